/*
 * Holds typed references to the views of the activity_write_down layout: two buttons, two
 * guidelines, a LinearLayout for the seed and four text views. Both inflate overloads build the
 * view tree and pass it to bind, which looks up every required child by ID and returns a holder.
 * bind can also wrap a tree that was inflated elsewhere. The fields are final and set once, and
 * the root ConstraintLayout is reachable both through getRoot and through the root field.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ActivityWriteDownBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btSendSeed;

  @NonNull
  public final Button btWriteDownNumber;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final LinearLayout llSeed;

  /**
   * Same object as rootView, because bind fills both from the single view it is given.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView tvDescription1;

  @NonNull
  public final TextView tvDescription2;

  @NonNull
  public final TextView tvLabelOr;

  @NonNull
  public final TextView tvWriteDownTitle;

  private ActivityWriteDownBinding(@NonNull ConstraintLayout rootView, @NonNull Button btSendSeed,
      @NonNull Button btWriteDownNumber, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull LinearLayout llSeed, @NonNull ConstraintLayout root,
      @NonNull TextView tvDescription1, @NonNull TextView tvDescription2,
      @NonNull TextView tvLabelOr, @NonNull TextView tvWriteDownTitle) {
    this.rootView = rootView;
    this.btSendSeed = btSendSeed;
    this.btWriteDownNumber = btWriteDownNumber;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.llSeed = llSeed;
    this.root = root;
    this.tvDescription1 = tvDescription1;
    this.tvDescription2 = tvDescription2;
    this.tvLabelOr = tvLabelOr;
    this.tvWriteDownTitle = tvWriteDownTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWriteDownBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout params from the XML are not applied until a
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWriteDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to inflate is always false, so parent only supplies layout params.
    // Attaching happens through addView below, which throws NullPointerException if attachToParent
    // is true while parent is null.
    View root = inflater.inflate(R.layout.activity_write_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWriteDownBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores an ID in id before searching, so a break leaves id holding the first view
    // that findViewById could not find in rootView or its descendants. Once one view is missing,
    // the later views are not searched.
    missingId: {
      id = R.id.bt_send_seed;
      Button btSendSeed = rootView.findViewById(id);
      if (btSendSeed == null) {
        break missingId;
      }

      id = R.id.bt_write_down_number;
      Button btWriteDownNumber = rootView.findViewById(id);
      if (btWriteDownNumber == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.ll_seed;
      LinearLayout llSeed = rootView.findViewById(id);
      if (llSeed == null) {
        break missingId;
      }

      // This view is not searched by ID: the root is rootView itself, and the cast throws
      // ClassCastException if bind is handed a view that is not a ConstraintLayout.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tv_description_1;
      TextView tvDescription1 = rootView.findViewById(id);
      if (tvDescription1 == null) {
        break missingId;
      }

      id = R.id.tv_description_2;
      TextView tvDescription2 = rootView.findViewById(id);
      if (tvDescription2 == null) {
        break missingId;
      }

      id = R.id.tv_label_or;
      TextView tvLabelOr = rootView.findViewById(id);
      if (tvLabelOr == null) {
        break missingId;
      }

      id = R.id.tv_write_down_title;
      TextView tvWriteDownTitle = rootView.findViewById(id);
      if (tvWriteDownTitle == null) {
        break missingId;
      }

      return new ActivityWriteDownBinding((ConstraintLayout) rootView, btSendSeed, btWriteDownNumber,
          guidelineEnd, guidelineStart, llSeed, root, tvDescription1, tvDescription2, tvLabelOr,
          tvWriteDownTitle);
    }
    // Reached only by a break; getResourceName turns the missing ID into its full resource name,
    // so the exception message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
