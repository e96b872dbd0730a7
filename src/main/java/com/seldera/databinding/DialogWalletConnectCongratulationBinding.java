/*
 * Inflates or binds the dialog_wallet_connect_congratulation layout, keeping its MaterialCardView
 * root with an ImageView, two TextViews and one MaterialButton. bind resolves the four children in
 * order and returns a binding once all are found; otherwise it throws with the missing view's
 * resource name. The inflate overloads differ only in whether a parent supplies layout params and
 * receives the view.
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

public final class DialogWalletConnectCongratulationBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Refers to the same view as rootView; bind supplies the cast root for both.
   */
  @NonNull
  public final MaterialCardView dialogChangeCardRoot;

  @NonNull
  public final ImageView imgCongratulation;

  @NonNull
  public final TextView txtCongratulation;

  /**
   * Typed as MaterialButton, so the view with id txt_ok must be one for bind to succeed.
   */
  @NonNull
  public final MaterialButton txtOk;

  @NonNull
  public final TextView txtTitle;

  private DialogWalletConnectCongratulationBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView dialogChangeCardRoot, @NonNull ImageView imgCongratulation,
      @NonNull TextView txtCongratulation, @NonNull MaterialButton txtOk,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.dialogChangeCardRoot = dialogChangeCardRoot;
    this.imgCongratulation = imgCongratulation;
    this.txtCongratulation = txtCongratulation;
    this.txtOk = txtOk;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWalletConnectCongratulationBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no container-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWalletConnectCongratulationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_wallet_connect_congratulation, parent, false);
    // The view was inflated with attach false, so it is added only once here; parent must be
    // non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWalletConnectCongratulationBinding bind(@NonNull View rootView) {
    // Every required child view must exist; otherwise the id of the missing one is reported.
    MaterialCardView dialogChangeCardRoot = (MaterialCardView) rootView;

    int id;
    // Each step assigns id before calling findViewById, so on break id names the failed lookup;
    // for example, with img_congratulation present and txt_congratulation absent, the error names
    // txt_congratulation and txt_ok is never searched.
    missingId: {
      id = R.id.img_congratulation;
      ImageView imgCongratulation = rootView.findViewById(id);
      if (imgCongratulation == null) {
        break missingId;
      }

      id = R.id.txt_congratulation;
      TextView txtCongratulation = rootView.findViewById(id);
      if (txtCongratulation == null) {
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

      return new DialogWalletConnectCongratulationBinding((MaterialCardView) rootView,
          dialogChangeCardRoot, imgCongratulation, txtCongratulation, txtOk, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
