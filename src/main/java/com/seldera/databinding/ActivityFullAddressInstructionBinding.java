/*
 * Holds typed references to the views of the full address instruction layout so callers can reach
 * them without doing their own lookups. Either inflate overload builds the tree from
 * R.layout.activity_full_address_instruction and hands its root to bind, and bind can also be
 * called on a tree inflated elsewhere. bind looks up each required child by id in a fixed order.
 * It stops at the first one not found and throws; otherwise it passes every view to the private
 * constructor. The root ConstraintLayout is stored twice, once as the value getRoot returns and
 * once as the public rootView field, and both refer to one object.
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
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class ActivityFullAddressInstructionBinding implements ViewBinding {
  /**
   * Returned by getRoot. The constructor is only called from bind, and bind fills this with the
   * same ConstraintLayout as the public rootView field, so the two fields always refer to one
   * view.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final Button btnDisplayAddress;

  @NonNull
  public final MaterialButton btnSkip;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgDisplayAddress;

  /**
   * This view is not found by id. bind casts the view it was given, so this is the tree's root
   * itself rather than one of its children.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  /**
   * The constructor is private, so the only way to get an instance is bind, which both inflate
   * overloads also end in. It only stores the views it is given.
   */
  private ActivityFullAddressInstructionBinding(@NonNull ConstraintLayout rootView_,
      @NonNull AppBarLayout appbar, @NonNull Button btnDisplayAddress,
      @NonNull MaterialButton btnSkip, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView imgDisplayAddress,
      @NonNull ConstraintLayout rootView, @NonNull MaterialToolbar toolbar,
      @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView_ = rootView_;
    this.appbar = appbar;
    this.btnDisplayAddress = btnDisplayAddress;
    this.btnSkip = btnSkip;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgDisplayAddress = imgDisplayAddress;
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  /**
   * Inflates with no parent. The root therefore gets no layout params from a container and is not
   * attached to one.
   */
  @NonNull
  public static ActivityFullAddressInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullAddressInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A given parent still lets the inflater build layout
    // params for the root, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_full_address_instruction, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullAddressInstructionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported below.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_display_address;
      Button btnDisplayAddress = rootView.findViewById(id);
      if (btnDisplayAddress == null) {
        break missingId;
      }

      id = R.id.btn_skip;
      MaterialButton btnSkip = rootView.findViewById(id);
      if (btnSkip == null) {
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

      id = R.id.img_display_address;
      ImageView imgDisplayAddress = rootView.findViewById(id);
      if (imgDisplayAddress == null) {
        break missingId;
      }

      // The cast comes after the first six lookups. A missing appbar, button, guideline or image
      // is therefore reported by id before a root of the wrong type can fail here with a
      // ClassCastException.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. (ConstraintLayout) rootView and rootView_ are
      // the same object, passed both as the private root and as the public rootView field.
      return new ActivityFullAddressInstructionBinding((ConstraintLayout) rootView, appbar,
          btnDisplayAddress, btnSkip, guidelineEnd, guidelineStart, imgDisplayAddress, rootView_,
          toolbar, tvDescription, tvTitle);
    }
    // The message carries the full resource name, e.g. "Missing required view with ID:
    // com.seldera:id/btn_skip".
    String missingId = rootView.getResources().getResourceName(id);
    // No argument was null, yet a layout lacking any required id surfaces as a
    // NullPointerException. A caller that wants to catch this case must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
