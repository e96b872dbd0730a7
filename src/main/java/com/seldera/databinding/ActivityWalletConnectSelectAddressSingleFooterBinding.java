/*
 * Binds the activity_wallet_connect_select_address_single_footer layout, whose root element is a
 * single MaterialTextView. inflate creates that view and hands it to bind. bind performs no ID
 * lookups and wraps the same view as both the root and hintTextView.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;
import com.google.android.material.textview.MaterialTextView;

import java.util.Objects;

public final class ActivityWalletConnectSelectAddressSingleFooterBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  @NonNull
  public final MaterialTextView hintTextView;

  private ActivityWalletConnectSelectAddressSingleFooterBinding(@NonNull MaterialTextView rootView,
      @NonNull MaterialTextView hintTextView) {
    this.rootView = rootView;
    this.hintTextView = hintTextView;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWalletConnectSelectAddressSingleFooterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalletConnectSelectAddressSingleFooterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only after inflation and only when asked, so parent can be null unless
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_wallet_connect_select_address_single_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWalletConnectSelectAddressSingleFooterBinding bind(@NonNull View rootView) {
    // With no child lookups there is no missing-ID path. A null argument fails here with a
    // NullPointerException whose message is "rootView".
    Objects.requireNonNull(rootView, "rootView");

    // The root itself is the hint text, so no search is needed; a root of another type throws
    // ClassCastException.
    MaterialTextView hintTextView = (MaterialTextView) rootView;

    return new ActivityWalletConnectSelectAddressSingleFooterBinding((MaterialTextView) rootView, hintTextView);
  }
}
