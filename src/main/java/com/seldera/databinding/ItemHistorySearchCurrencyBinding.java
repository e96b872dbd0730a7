/*
 * Wraps the item_history_search_currency layout, whose root is a single Button. bind does no ID
 * lookups and only exposes that root, so it never fails on a missing child view.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

import java.util.Objects;

public final class ItemHistorySearchCurrencyBinding implements ViewBinding {
  @NonNull
  private final Button rootView;

  @NonNull
  public final Button btHistorySearchCurrency;

  private ItemHistorySearchCurrencyBinding(@NonNull Button rootView,
      @NonNull Button btHistorySearchCurrency) {
    this.rootView = rootView;
    // Holds the same Button object as rootView and getRoot.
    this.btHistorySearchCurrency = btHistorySearchCurrency;
  }

  @Override
  @NonNull
  public Button getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistorySearchCurrencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistorySearchCurrencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the Button itself, not parent, is returned and passed to bind.
    View root = inflater.inflate(R.layout.item_history_search_currency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistorySearchCurrencyBinding bind(@NonNull View rootView) {
    // A null rootView throws NullPointerException with the message "rootView" here, before the
    // cast.
    Objects.requireNonNull(rootView, "rootView");

    // Throws ClassCastException if the root view is not a Button.
    Button btHistorySearchCurrency = (Button) rootView;

    return new ItemHistorySearchCurrencyBinding((Button) rootView, btHistorySearchCurrency);
  }
}
