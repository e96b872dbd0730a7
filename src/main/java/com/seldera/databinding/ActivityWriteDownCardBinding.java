/*
 * Holds typed references to the views of the activity_write_down_card layout: one button, two
 * guidelines, an image and five text views. The inflate overloads create the tree and pass it to
 * bind. bind finds each child by ID in a fixed order and builds the holder, or throws naming the
 * first child that is absent. The root ConstraintLayout is kept privately and returned by getRoot,
 * and the fields never change after construction.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ActivityWriteDownCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btWriteDownNumber;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgWriteDown;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tvTitle;

  private ActivityWriteDownCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btWriteDownNumber, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView imgWriteDown, @NonNull TextView tv1,
      @NonNull TextView tv2, @NonNull TextView tv3, @NonNull TextView tv4,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btWriteDownNumber = btWriteDownNumber;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgWriteDown = imgWriteDown;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWriteDownCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWriteDownCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so the parent's layout params still apply. addView then
    // attaches only when asked, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.activity_write_down_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWriteDownCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is reassigned before each lookup, so when a lookup returns null the break carries that
    // view's ID out of the block for the error message.
    missingId: {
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

      id = R.id.img_write_down;
      ImageView imgWriteDown = rootView.findViewById(id);
      if (imgWriteDown == null) {
        break missingId;
      }

      id = R.id.tv_1;
      TextView tv1 = rootView.findViewById(id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_2;
      TextView tv2 = rootView.findViewById(id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_3;
      TextView tv3 = rootView.findViewById(id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv_4;
      TextView tv4 = rootView.findViewById(id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast happens only here, after all nine lookups succeed, and it throws
      // ClassCastException when rootView is not a ConstraintLayout.
      return new ActivityWriteDownCardBinding((ConstraintLayout) rootView, btWriteDownNumber,
          guidelineEnd, guidelineStart, imgWriteDown, tv1, tv2, tv3, tv4, tvTitle);
    }
    // Builds the message from the resource name of the first missing ID. For example, if tv_1 and
    // tv_2 were found but tv_3 was not, the name for tv_3 is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
