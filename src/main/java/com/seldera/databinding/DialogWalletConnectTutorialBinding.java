/*
 * Gives callers direct fields for the button, the checkbox, the image and the two step texts of
 * the dialog_wallet_connect_tutorial layout. Both inflate methods end in bind, and bind also works
 * on a view tree the caller already has. bind checks the children in a fixed order and stops at
 * the first missing one. The object it returns only holds those references.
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
import com.google.android.material.checkbox.MaterialCheckBox;

public final class DialogWalletConnectTutorialBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final MaterialCheckBox checkDisableShow;

  /**
   * Holds the same object as rootView, taken from the root itself in bind and not from a child
   * lookup.
   */
  @NonNull
  public final MaterialCardView dialogChangeCardRoot;

  @NonNull
  public final ImageView imgPc;

  @NonNull
  public final TextView txtStep1;

  @NonNull
  public final TextView txtStep2;

  /**
   * Private, so the only way to get an instance is through bind, after each field has passed its
   * null check.
   */
  private DialogWalletConnectTutorialBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnOk, @NonNull MaterialCheckBox checkDisableShow,
      @NonNull MaterialCardView dialogChangeCardRoot, @NonNull ImageView imgPc,
      @NonNull TextView txtStep1, @NonNull TextView txtStep2) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.checkDisableShow = checkDisableShow;
    this.dialogChangeCardRoot = dialogChangeCardRoot;
    this.imgPc = imgPc;
    this.txtStep1 = txtStep1;
    this.txtStep2 = txtStep2;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWalletConnectTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWalletConnectTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params but never attaches there; when attachToParent is
    // true, addView attaches the root instead, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_wallet_connect_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWalletConnectTutorialBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each findViewById, so when a lookup returns null and breaks out, id still
    // holds that view's ID. For example, with btn_ok present but check_disable_show absent, the
    // exception names check_disable_show.
    missingId: {
      id = R.id.btn_ok;
      MaterialButton btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.check_disable_show;
      MaterialCheckBox checkDisableShow = rootView.findViewById(id);
      if (checkDisableShow == null) {
        break missingId;
      }

      // Cast from the root rather than found by ID; a root of another type throws
      // ClassCastException here, and the lookups after it never run.
      MaterialCardView dialogChangeCardRoot = (MaterialCardView) rootView;

      id = R.id.img_pc;
      ImageView imgPc = rootView.findViewById(id);
      if (imgPc == null) {
        break missingId;
      }

      id = R.id.txt_step1;
      TextView txtStep1 = rootView.findViewById(id);
      if (txtStep1 == null) {
        break missingId;
      }

      id = R.id.txt_step2;
      TextView txtStep2 = rootView.findViewById(id);
      if (txtStep2 == null) {
        break missingId;
      }

      return new DialogWalletConnectTutorialBinding((MaterialCardView) rootView, btnOk,
          checkDisableShow, dialogChangeCardRoot, imgPc, txtStep1, txtStep2);
    }
    // Only a break reaches this point; the resource name of the ID left in id goes into the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
