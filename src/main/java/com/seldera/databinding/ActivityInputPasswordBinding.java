/*
 * Binds the password input layout, whose root is a LinearLayout holding a pair button, a text
 * field and four text views. The inflate overloads build R.layout.activity_input_password and call
 * bind. bind finds each child by id in a fixed order, throws for the first one missing, and builds
 * the instance from what it found. The root LinearLayout is kept twice, privately for getRoot and
 * as the public llInputPassword field, and both are the same object.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ActivityInputPasswordBinding implements ViewBinding {
  /**
   * Same object as llInputPassword, because bind passes the root to both constructor parameters.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btInputPasswordPair;

  @NonNull
  public final EditText etInputPassword;

  @NonNull
  public final LinearLayout llInputPassword;

  @NonNull
  public final TextView tvInputPasswordErrorMsg;

  @NonNull
  public final TextView tvInputPasswordMsg1;

  @NonNull
  public final TextView tvInputPasswordMsg2;

  @NonNull
  public final TextView tvLastPairMsg;

  /**
   * The constructor is private, so instances come only from bind, which calls it only after every
   * lookup has succeeded.
   */
  private ActivityInputPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull Button btInputPasswordPair, @NonNull EditText etInputPassword,
      @NonNull LinearLayout llInputPassword, @NonNull TextView tvInputPasswordErrorMsg,
      @NonNull TextView tvInputPasswordMsg1, @NonNull TextView tvInputPasswordMsg2,
      @NonNull TextView tvLastPairMsg) {
    this.rootView = rootView;
    this.btInputPasswordPair = btInputPasswordPair;
    this.etInputPassword = etInputPassword;
    this.llInputPassword = llInputPassword;
    this.tvInputPasswordErrorMsg = tvInputPasswordErrorMsg;
    this.tvInputPasswordMsg1 = tvInputPasswordMsg1;
    this.tvInputPasswordMsg2 = tvInputPasswordMsg2;
    this.tvLastPairMsg = tvLastPairMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInputPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInputPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so a given parent only supplies layout params for the root.
    View root = inflater.inflate(R.layout.activity_input_password, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInputPasswordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported below.
    int id;
    missingId: {
      id = R.id.bt_input_password_pair;
      Button btInputPasswordPair = rootView.findViewById(id);
      if (btInputPasswordPair == null) {
        break missingId;
      }

      id = R.id.et_input_password;
      EditText etInputPassword = rootView.findViewById(id);
      if (etInputPassword == null) {
        break missingId;
      }

      // There is no lookup for this view: the root is cast and used directly, so it can never be
      // reported as missing. A root that is not a LinearLayout throws ClassCastException here,
      // after only the button and the text field have been checked.
      LinearLayout llInputPassword = (LinearLayout) rootView;

      id = R.id.tv_input_password_error_msg;
      TextView tvInputPasswordErrorMsg = rootView.findViewById(id);
      if (tvInputPasswordErrorMsg == null) {
        break missingId;
      }

      id = R.id.tv_input_password_msg1;
      TextView tvInputPasswordMsg1 = rootView.findViewById(id);
      if (tvInputPasswordMsg1 == null) {
        break missingId;
      }

      id = R.id.tv_input_password_msg2;
      TextView tvInputPasswordMsg2 = rootView.findViewById(id);
      if (tvInputPasswordMsg2 == null) {
        break missingId;
      }

      id = R.id.tv_last_pair_msg;
      TextView tvLastPairMsg = rootView.findViewById(id);
      if (tvLastPairMsg == null) {
        break missingId;
      }

      // (LinearLayout) rootView is the same object as llInputPassword, so getRoot() ==
      // llInputPassword holds for every instance.
      return new ActivityInputPasswordBinding((LinearLayout) rootView, btInputPasswordPair,
          etInputPassword, llInputPassword, tvInputPasswordErrorMsg, tvInputPasswordMsg1,
          tvInputPasswordMsg2, tvLastPairMsg);
    }
    // The resulting message reads, e.g., "Missing required view with ID:
    // com.seldera:id/tv_last_pair_msg".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
