/*
 * Binds the views of the dialog_change_card_by_pairing_password layout, a LinearLayout root
 * holding a password EditText and two message TextViews, into one object with a final field per
 * view. Either inflate overload creates the tree and hands it to bind. bind looks up each child
 * once, so callers read fields instead of calling findViewById.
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

public final class DialogChangeCardByPairingPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView: bind casts the root itself rather than searching for a child.
   */
  @NonNull
  public final LinearLayout dialogChangeCardRoot;

  @NonNull
  public final EditText etInputPassword;

  @NonNull
  public final TextView tvChangeCardMessage1;

  @NonNull
  public final TextView tvChangeCardMessage2;

  private DialogChangeCardByPairingPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogChangeCardRoot, @NonNull EditText etInputPassword,
      @NonNull TextView tvChangeCardMessage1, @NonNull TextView tvChangeCardMessage2) {
    this.rootView = rootView;
    this.dialogChangeCardRoot = dialogChangeCardRoot;
    this.etInputPassword = etInputPassword;
    this.tvChangeCardMessage1 = tvChangeCardMessage1;
    this.tvChangeCardMessage2 = tvChangeCardMessage2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeCardByPairingPasswordBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeCardByPairingPasswordBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. The parent, when given, only supplies layout params, and
    // the addView below does the attaching. attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_change_card_by_pairing_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeCardByPairingPasswordBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up. When a lookup fails, the exception below names the
    // first missing view in the order et_input_password, tv_change_card_message1,
    // tv_change_card_message2.
    int id;
    missingId: {
      LinearLayout dialogChangeCardRoot = (LinearLayout) rootView;

      id = R.id.et_input_password;
      EditText etInputPassword = rootView.findViewById(id);
      if (etInputPassword == null) {
        break missingId;
      }

      id = R.id.tv_change_card_message1;
      TextView tvChangeCardMessage1 = rootView.findViewById(id);
      if (tvChangeCardMessage1 == null) {
        break missingId;
      }

      id = R.id.tv_change_card_message2;
      TextView tvChangeCardMessage2 = rootView.findViewById(id);
      if (tvChangeCardMessage2 == null) {
        break missingId;
      }

      return new DialogChangeCardByPairingPasswordBinding((LinearLayout) rootView,
          dialogChangeCardRoot, etInputPassword, tvChangeCardMessage1, tvChangeCardMessage2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
