/*
 * Inflates the pairing-password layout and keeps a typed reference to its one required text view
 * beside the LinearLayout root. Both inflate overloads end in bind, which looks up the text view
 * by ID and throws NullPointerException naming the resource if it is absent.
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

public final class ActivityPairingPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPairingPassword;

  private ActivityPairingPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPairingPassword) {
    this.rootView = rootView;
    this.tvPairingPassword = tvPairingPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPairingPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPairingPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView call below, so the inflated layout root, not the parent,
    // reaches bind.
    View root = inflater.inflate(R.layout.activity_pairing_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPairingPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_pairing_password;
      TextView tvPairingPassword = (TextView) rootView.findViewById(id);
      if (tvPairingPassword == null) {
        break missingId;
      }

      // The root cast assumes the layout's outermost element is a LinearLayout; any other view
      // type raises ClassCastException here.
      return new ActivityPairingPasswordBinding((LinearLayout) rootView, tvPairingPassword);
    }
    // Reached only through the break, with id still set to the text view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
