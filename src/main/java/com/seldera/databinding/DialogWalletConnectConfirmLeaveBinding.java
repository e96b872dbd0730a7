/*
 * Inflates or binds the dialog_wallet_connect_confirm_leave layout, exposing its MaterialCardView
 * root, an ImageView, two MaterialButtons and two TextViews. Both inflate overloads end in bind,
 * which looks the five children up one by one and throws naming the first missing id, so a
 * returned binding has every field set.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class DialogWalletConnectConfirmLeaveBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView dialogChangeCardRoot;

  @NonNull
  public final ImageView imgDoor;

  /**
   * txtCancel and txtOk are typed as MaterialButton, so the layout elements with those ids must be
   * MaterialButtons; otherwise the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialButton txtCancel;

  @NonNull
  public final TextView txtLeave;

  @NonNull
  public final MaterialButton txtOk;

  @NonNull
  public final TextView txtTitle;

  private DialogWalletConnectConfirmLeaveBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView dialogChangeCardRoot, @NonNull ImageView imgDoor,
      @NonNull MaterialButton txtCancel, @NonNull TextView txtLeave, @NonNull MaterialButton txtOk,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    // dialogChangeCardRoot and rootView are the same MaterialCardView, both taken from the root
    // passed to bind.
    this.dialogChangeCardRoot = dialogChangeCardRoot;
    this.imgDoor = imgDoor;
    this.txtCancel = txtCancel;
    this.txtLeave = txtLeave;
    this.txtOk = txtOk;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWalletConnectConfirmLeaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWalletConnectConfirmLeaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only lends layout params to the inflated root; attaching is a separate addView step
    // below that requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_wallet_connect_confirm_leave, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWalletConnectConfirmLeaveBinding bind(@NonNull View rootView) {
    // Every required child view must exist; otherwise the id of the missing one is reported.
    MaterialCardView dialogChangeCardRoot = (MaterialCardView) rootView;

    int id;
    // The lookup order is img_door, txt_cancel, txt_leave, txt_ok, txt_title; for example, a
    // layout lacking txt_leave and txt_title stops at txt_leave and reports only that id.
    missingId: {
      id = R.id.img_door;
      ImageView imgDoor = rootView.findViewById(id);
      if (imgDoor == null) {
        break missingId;
      }

      id = R.id.txt_cancel;
      MaterialButton txtCancel = rootView.findViewById(id);
      if (txtCancel == null) {
        break missingId;
      }

      id = R.id.txt_leave;
      TextView txtLeave = rootView.findViewById(id);
      if (txtLeave == null) {
        break missingId;
      }

      id = R.id.txt_ok;
      MaterialButton txtOk = rootView.findViewById(id);
      if (txtOk == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      return new DialogWalletConnectConfirmLeaveBinding((MaterialCardView) rootView,
          dialogChangeCardRoot, imgDoor, txtCancel, txtLeave, txtOk, txtTitle);
    }
    // getResourceName turns the integer id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
