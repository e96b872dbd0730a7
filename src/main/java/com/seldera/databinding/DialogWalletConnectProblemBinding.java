/*
 * Gives callers direct fields for the button, image and three text views of the
 * dialog_wallet_connect_problem layout, so they need no repeated lookups. Both inflate methods end
 * in bind, and a caller that already has the view tree can call bind directly. bind looks up every
 * required child once, throws if any is absent, and builds an object that only holds the view
 * references it found.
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

public final class DialogWalletConnectProblemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnOk;

  /**
   * Holds the same object as rootView, because bind takes it from the root itself and not from a
   * child lookup.
   */
  @NonNull
  public final MaterialCardView dialogChangeCardRoot;

  @NonNull
  public final ImageView imgProblem;

  @NonNull
  public final TextView txtError;

  @NonNull
  public final TextView txtProblem;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so instances come only from bind, after every reference has been checked for null.
   */
  private DialogWalletConnectProblemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnOk, @NonNull MaterialCardView dialogChangeCardRoot,
      @NonNull ImageView imgProblem, @NonNull TextView txtError, @NonNull TextView txtProblem,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.dialogChangeCardRoot = dialogChangeCardRoot;
    this.imgProblem = imgProblem;
    this.txtError = txtError;
    this.txtProblem = txtProblem;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWalletConnectProblemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWalletConnectProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it; attachToRoot stays false
    // and any attaching is done by addView below, so parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.dialog_wallet_connect_problem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWalletConnectProblemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this labeled block
    // leaves id naming the view that was missing. For example, if btn_ok is found but img_problem
    // is not, the message names img_problem.
    missingId: {
      id = R.id.btn_ok;
      MaterialButton btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a MaterialCardView fails here with
      // ClassCastException instead of taking the missing-ID path.
      MaterialCardView dialogChangeCardRoot = (MaterialCardView) rootView;

      id = R.id.img_problem;
      ImageView imgProblem = rootView.findViewById(id);
      if (imgProblem == null) {
        break missingId;
      }

      id = R.id.txt_error;
      TextView txtError = rootView.findViewById(id);
      if (txtError == null) {
        break missingId;
      }

      id = R.id.txt_problem;
      TextView txtProblem = rootView.findViewById(id);
      if (txtProblem == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      return new DialogWalletConnectProblemBinding((MaterialCardView) rootView, btnOk,
          dialogChangeCardRoot, imgProblem, txtError, txtProblem, txtTitle);
    }
    // Reached only through a break; turns the failing ID into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
