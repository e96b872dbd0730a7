/*
 * Gives callers direct fields for the label input field, its TextInputLayout and the address text
 * of the dialog_wallet_edit_label layout. The layout can be inflated through either inflate
 * method, both of which finish in bind, or an existing tree can be passed to bind. bind takes the
 * root as a LinearLayout, then requires each of the three children in turn and throws on the first
 * one that is missing.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogWalletEditLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView, since bind fills both from the root view.
   */
  @NonNull
  public final LinearLayout dialogWalletEditLabelRoot;

  @NonNull
  public final EditText etWalletDialogLabel;

  @NonNull
  public final TextInputLayout tilEtWalletLabel;

  @NonNull
  public final TextView tvWalletDialogAddress;

  private DialogWalletEditLabelBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogWalletEditLabelRoot, @NonNull EditText etWalletDialogLabel,
      @NonNull TextInputLayout tilEtWalletLabel, @NonNull TextView tvWalletDialogAddress) {
    this.rootView = rootView;
    this.dialogWalletEditLabelRoot = dialogWalletEditLabelRoot;
    this.etWalletDialogLabel = etWalletDialogLabel;
    this.tilEtWalletLabel = tilEtWalletLabel;
    this.tvWalletDialogAddress = tvWalletDialogAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching the root, for callers that place the view
   * themselves.
   */
  @NonNull
  public static DialogWalletEditLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWalletEditLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachToRoot stays false and addView below does
    // any attaching, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_wallet_edit_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWalletEditLabelBinding bind(@NonNull View rootView) {
    int id;
    // Every break in this block follows an assignment to id, so id holds the ID of the lookup that
    // failed whenever control leaves by break.
    missingId: {
      // Cast before any lookup and outside the missing-ID path, so a root of another type throws
      // ClassCastException and not the exception below.
      LinearLayout dialogWalletEditLabelRoot = (LinearLayout) rootView;

      id = R.id.et_wallet_dialog_label;
      EditText etWalletDialogLabel = rootView.findViewById(id);
      if (etWalletDialogLabel == null) {
        break missingId;
      }

      id = R.id.til_et_wallet_label;
      TextInputLayout tilEtWalletLabel = rootView.findViewById(id);
      if (tilEtWalletLabel == null) {
        break missingId;
      }

      id = R.id.tv_wallet_dialog_address;
      TextView tvWalletDialogAddress = rootView.findViewById(id);
      if (tvWalletDialogAddress == null) {
        break missingId;
      }

      return new DialogWalletEditLabelBinding((LinearLayout) rootView, dialogWalletEditLabelRoot,
          etWalletDialogLabel, tilEtWalletLabel, tvWalletDialogAddress);
    }
    // Only reachable through a break; reports the missing view by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
