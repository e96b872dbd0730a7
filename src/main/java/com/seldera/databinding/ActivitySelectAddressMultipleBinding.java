/*
 * Inflates the multiple-address selection layout and binds its done button, recycler view and two
 * text views under a LinearLayout root. Each inflate overload ends in bind, which resolves the
 * four children by ID in field order. It builds the holder when all are present and otherwise
 * throws NullPointerException naming the first ID not found. Callers get the root through getRoot
 * and reach the children through public final fields that never change after construction.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ActivitySelectAddressMultipleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btSelectAddressMultipleDone;

  @NonNull
  public final RecyclerView recyclerviewMultipleAddress;

  @NonNull
  public final TextView tvSelectAddressMultipleCurrency;

  @NonNull
  public final TextView tvSelectAddressMultipleExchangeRate;

  /**
   * Private, so instances come only from bind, which has already confirmed every argument is
   * non-null.
   */
  private ActivitySelectAddressMultipleBinding(@NonNull LinearLayout rootView,
      @NonNull Button btSelectAddressMultipleDone,
      @NonNull RecyclerView recyclerviewMultipleAddress,
      @NonNull TextView tvSelectAddressMultipleCurrency,
      @NonNull TextView tvSelectAddressMultipleExchangeRate) {
    this.rootView = rootView;
    this.btSelectAddressMultipleDone = btSelectAddressMultipleDone;
    this.recyclerviewMultipleAddress = recyclerviewMultipleAddress;
    this.tvSelectAddressMultipleCurrency = tvSelectAddressMultipleCurrency;
    this.tvSelectAddressMultipleExchangeRate = tvSelectAddressMultipleExchangeRate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectAddressMultipleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and attachToParent false, so the
    // returned root is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectAddressMultipleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout root rather than the parent. bind needs
    // that, since it casts the view to LinearLayout.
    View root = inflater.inflate(R.layout.activity_select_address_multiple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectAddressMultipleBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, and a break leaves it at the first failure. For example,
    // if recyclerview_multiple_address is missing, the two text views are never searched.
    int id;
    missingId: {
      id = R.id.bt_select_address_multiple_done;
      Button btSelectAddressMultipleDone = (Button) rootView.findViewById(id);
      if (btSelectAddressMultipleDone == null) {
        break missingId;
      }

      id = R.id.recyclerview_multiple_address;
      RecyclerView recyclerviewMultipleAddress = (RecyclerView) rootView.findViewById(id);
      if (recyclerviewMultipleAddress == null) {
        break missingId;
      }

      id = R.id.tv_select_address_multiple_currency;
      TextView tvSelectAddressMultipleCurrency = (TextView) rootView.findViewById(id);
      if (tvSelectAddressMultipleCurrency == null) {
        break missingId;
      }

      id = R.id.tv_select_address_multiple_exchange_rate;
      TextView tvSelectAddressMultipleExchangeRate = (TextView) rootView.findViewById(id);
      if (tvSelectAddressMultipleExchangeRate == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded.
      return new ActivitySelectAddressMultipleBinding((LinearLayout) rootView,
          btSelectAddressMultipleDone, recyclerviewMultipleAddress, tvSelectAddressMultipleCurrency,
          tvSelectAddressMultipleExchangeRate);
    }
    // getResourceName converts the numeric ID into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
