/*
 * Binds the views of the dialog_cw_guideline layout, whose root is a ConstraintLayout, exposing a
 * title, a description and negative and positive MaterialButtons as final fields. The inflate
 * overloads build the tree and pass it to bind, which resolves each view once and fails fast if
 * any is absent.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;
import com.google.android.material.button.MaterialButton;

public final class DialogCwGuidelineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton dialogBtnNegative;

  @NonNull
  public final MaterialButton dialogBtnPositive;

  @NonNull
  public final TextView tvDialogDescription;

  @NonNull
  public final TextView tvDialogTitle;

  private DialogCwGuidelineBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton dialogBtnNegative, @NonNull MaterialButton dialogBtnPositive,
      @NonNull TextView tvDialogDescription, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.dialogBtnNegative = dialogBtnNegative;
    this.dialogBtnPositive = dialogBtnPositive;
    this.tvDialogDescription = tvDialogDescription;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCwGuidelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCwGuidelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the addView branch below is the only place the root joins
    // parent. A null parent with attachToParent true fails there with NullPointerException.
    View root = inflater.inflate(R.layout.dialog_cw_guideline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCwGuidelineBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before calling findViewById. The first null breaks out of the block, and
    // the resource name of that id goes into the message. For example, if both buttons exist but
    // tv_dialog_description is missing, tv_dialog_title is never searched.
    missingId: {
      id = R.id.dialog_btn_negative;
      MaterialButton dialogBtnNegative = rootView.findViewById(id);
      if (dialogBtnNegative == null) {
        break missingId;
      }

      id = R.id.dialog_btn_positive;
      MaterialButton dialogBtnPositive = rootView.findViewById(id);
      if (dialogBtnPositive == null) {
        break missingId;
      }

      id = R.id.tv_dialog_description;
      TextView tvDialogDescription = rootView.findViewById(id);
      if (tvDialogDescription == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = rootView.findViewById(id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes only after all four lookups succeed, so a root of another
      // type throws ClassCastException here rather than a missing-view error.
      return new DialogCwGuidelineBinding((ConstraintLayout) rootView, dialogBtnNegative,
          dialogBtnPositive, tvDialogDescription, tvDialogTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
