/*
 * Binds the controls of the layout_send_eth_gas layout after inflating it directly into a
 * caller-supplied parent. The controls are two NumberEditTextView inputs, two LinearLayouts, a
 * Switch and an ImageView. inflate requires a non-null parent, adds the layout's views to it and
 * passes parent to bind. bind finds the six children by ID in order and throws, naming the first
 * one missing. getRoot therefore returns the parent, not a view built here.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;
import com.seldera.view.custcomView.NumberEditTextView;

import java.util.Objects;

public final class LayoutSendEthGasBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Typed as the app's NumberEditTextView. If the view with ID et_eth_gas_limit is of another
   * class, bind throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final NumberEditTextView etEthGasLimit;

  @NonNull
  public final NumberEditTextView etEthGasPrice;

  @NonNull
  public final LinearLayout llEthAdvanceFee;

  @NonNull
  public final LinearLayout llEthAdvanceFeeBar;

  /**
   * This is the platform's android.widget.Switch, so the layout must use that class or a subclass
   * for switch_eth_advance_fee.
   */
  @NonNull
  public final Switch switchEthAdvanceFee;

  @NonNull
  public final ImageView tooltipsEthGas;

  private LayoutSendEthGasBinding(@NonNull View rootView,
      @NonNull NumberEditTextView etEthGasLimit, @NonNull NumberEditTextView etEthGasPrice,
      @NonNull LinearLayout llEthAdvanceFee, @NonNull LinearLayout llEthAdvanceFeeBar,
      @NonNull Switch switchEthAdvanceFee, @NonNull ImageView tooltipsEthGas) {
    this.rootView = rootView;
    this.etEthGasLimit = etEthGasLimit;
    this.etEthGasPrice = etEthGasPrice;
    this.llEthAdvanceFee = llEthAdvanceFee;
    this.llEthAdvanceFeeBar = llEthAdvanceFeeBar;
    this.switchEthAdvanceFee = switchEthAdvanceFee;
    this.tooltipsEthGas = tooltipsEthGas;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSendEthGasBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with a NullPointerException whose message is parent.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent, this inflate overload attaches the new views to it immediately.
    inflater.inflate(R.layout.layout_send_eth_gas, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutSendEthGasBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // For instance, with et_eth_gas_limit present and et_eth_gas_price absent, id holds
    // R.id.et_eth_gas_price at the break. The exception names it, and the later IDs are not
    // checked.
    missingId: {
      id = R.id.et_eth_gas_limit;
      NumberEditTextView etEthGasLimit = rootView.findViewById(id);
      if (etEthGasLimit == null) {
        break missingId;
      }

      id = R.id.et_eth_gas_price;
      NumberEditTextView etEthGasPrice = rootView.findViewById(id);
      if (etEthGasPrice == null) {
        break missingId;
      }

      id = R.id.ll_eth_advance_fee;
      LinearLayout llEthAdvanceFee = rootView.findViewById(id);
      if (llEthAdvanceFee == null) {
        break missingId;
      }

      id = R.id.ll_eth_advance_fee_bar;
      LinearLayout llEthAdvanceFeeBar = rootView.findViewById(id);
      if (llEthAdvanceFeeBar == null) {
        break missingId;
      }

      id = R.id.switch_eth_advance_fee;
      Switch switchEthAdvanceFee = rootView.findViewById(id);
      if (switchEthAdvanceFee == null) {
        break missingId;
      }

      id = R.id.tooltips_eth_gas;
      ImageView tooltipsEthGas = rootView.findViewById(id);
      if (tooltipsEthGas == null) {
        break missingId;
      }

      // rootView is kept as given, so bind can also be called on any View that already contains
      // these six IDs.
      return new LayoutSendEthGasBinding(rootView, etEthGasLimit, etEthGasPrice, llEthAdvanceFee,
          llEthAdvanceFeeBar, switchEthAdvanceFee, tooltipsEthGas);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
