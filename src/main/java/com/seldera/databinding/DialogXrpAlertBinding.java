/*
 * Gives callers direct fields for the checkbox and message text of the dialog_xrp_alert layout,
 * plus its LinearLayout root. Both inflate methods delegate to bind, which also accepts an already
 * inflated tree. bind requires both children and throws on the first that is absent.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class DialogXrpAlertBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialCheckBox checkDisableShow;

  /**
   * Holds the same object as rootView; bind takes it from the root, not from a lookup.
   */
  @NonNull
  public final LinearLayout dialogChangeCardRoot;

  @NonNull
  public final TextView tvChangeCardMessage1;

  private DialogXrpAlertBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCheckBox checkDisableShow, @NonNull LinearLayout dialogChangeCardRoot,
      @NonNull TextView tvChangeCardMessage1) {
    this.rootView = rootView;
    this.checkDisableShow = checkDisableShow;
    this.dialogChangeCardRoot = dialogChangeCardRoot;
    this.tvChangeCardMessage1 = tvChangeCardMessage1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogXrpAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogXrpAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching is left to addView below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_xrp_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogXrpAlertBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it naming the view that was missing. For
    // example, if check_disable_show is found but tv_change_card_message1 is not, the message
    // names tv_change_card_message1.
    missingId: {
      id = R.id.check_disable_show;
      MaterialCheckBox checkDisableShow = rootView.findViewById(id);
      if (checkDisableShow == null) {
        break missingId;
      }

      // Cast from the root; a root that is not a LinearLayout throws ClassCastException here,
      // before the second lookup.
      LinearLayout dialogChangeCardRoot = (LinearLayout) rootView;

      id = R.id.tv_change_card_message1;
      TextView tvChangeCardMessage1 = rootView.findViewById(id);
      if (tvChangeCardMessage1 == null) {
        break missingId;
      }

      return new DialogXrpAlertBinding((LinearLayout) rootView, checkDisableShow,
          dialogChangeCardRoot, tvChangeCardMessage1);
    }
    // Reached only by a break; the exception message names the missing ID by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
