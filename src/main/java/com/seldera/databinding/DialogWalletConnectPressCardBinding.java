/*
 * Inflates or binds the dialog_wallet_connect_press_card layout, exposing its ConstraintLayout
 * root, an ImageView and three TextViews. Inflation always goes through bind, which looks the four
 * children up in a fixed order and throws naming the first one missing, so no public field of a
 * returned binding is null.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class DialogWalletConnectPressCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout dialogChangeCardRoot;

  @NonNull
  public final ImageView imgCard;

  @NonNull
  public final TextView txtCancel;

  @NonNull
  public final TextView txtConfirmDeal;

  @NonNull
  public final TextView txtTitle;

  private DialogWalletConnectPressCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dialogChangeCardRoot, @NonNull ImageView imgCard,
      @NonNull TextView txtCancel, @NonNull TextView txtConfirmDeal, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    // dialogChangeCardRoot is the root view itself, cast once in bind and passed alongside
    // rootView.
    this.dialogChangeCardRoot = dialogChangeCardRoot;
    this.imgCard = imgCard;
    this.txtCancel = txtCancel;
    this.txtConfirmDeal = txtConfirmDeal;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWalletConnectPressCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWalletConnectPressCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false yields layout params from it without adding the view;
    // the flag is honoured by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_wallet_connect_press_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWalletConnectPressCardBinding bind(@NonNull View rootView) {
    // Every required child view must exist; otherwise the id of the missing one is reported.
    ConstraintLayout dialogChangeCardRoot = (ConstraintLayout) rootView;

    int id;
    // Lookups run img_card, txt_cancel, txt_confirm_deal, txt_title, each setting id first; if
    // txt_confirm_deal is absent, the exception names it and txt_title is not searched.
    missingId: {
      id = R.id.img_card;
      ImageView imgCard = rootView.findViewById(id);
      if (imgCard == null) {
        break missingId;
      }

      id = R.id.txt_cancel;
      TextView txtCancel = rootView.findViewById(id);
      if (txtCancel == null) {
        break missingId;
      }

      id = R.id.txt_confirm_deal;
      TextView txtConfirmDeal = rootView.findViewById(id);
      if (txtConfirmDeal == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      return new DialogWalletConnectPressCardBinding((ConstraintLayout) rootView,
          dialogChangeCardRoot, imgCard, txtCancel, txtConfirmDeal, txtTitle);
    }
    // Only reached through a break, so id is always the id of a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
