/*
 * Wraps the layout item_select_address_single: a ConstraintLayout root holding a radio button and
 * three text views, for the address, its currency and its label. inflate builds the tree, and bind
 * looks up the four views in order before creating the binding through the private constructor. If
 * any lookup fails, bind throws a NullPointerException carrying the resource name of the first
 * missing id.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ItemSelectAddressSingleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton radioSelectAddress;

  @NonNull
  public final TextView tvSelectAddress;

  @NonNull
  public final TextView tvSelectAddressCurrency;

  @NonNull
  public final TextView tvSelectAddressLabel;

  /**
   * Each view is kept as given in a final public field, so a binding's references stay fixed once
   * it is made.
   */
  private ItemSelectAddressSingleBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton radioSelectAddress, @NonNull TextView tvSelectAddress,
      @NonNull TextView tvSelectAddressCurrency, @NonNull TextView tvSelectAddressLabel) {
    this.rootView = rootView;
    this.radioSelectAddress = radioSelectAddress;
    this.tvSelectAddress = tvSelectAddress;
    this.tvSelectAddressCurrency = tvSelectAddressCurrency;
    this.tvSelectAddressLabel = tvSelectAddressLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectAddressSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectAddressSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent only supplies layout params. The view is attached by
    // addView below, only when attachToParent is true, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.item_select_address_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectAddressSingleBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // Lookups go radio_select_address, tv_select_address, tv_select_address_currency,
    // tv_select_address_label. A null result breaks out with id at the failing view. If the radio
    // button and the label are both absent, for example, the first lookup already fails, so the
    // message names radio_select_address.
    missingId: {
      id = R.id.radio_select_address;
      RadioButton radioSelectAddress = rootView.findViewById(id);
      if (radioSelectAddress == null) {
        break missingId;
      }

      id = R.id.tv_select_address;
      TextView tvSelectAddress = rootView.findViewById(id);
      if (tvSelectAddress == null) {
        break missingId;
      }

      id = R.id.tv_select_address_currency;
      TextView tvSelectAddressCurrency = rootView.findViewById(id);
      if (tvSelectAddressCurrency == null) {
        break missingId;
      }

      id = R.id.tv_select_address_label;
      TextView tvSelectAddressLabel = rootView.findViewById(id);
      if (tvSelectAddressLabel == null) {
        break missingId;
      }

      // Only reached when all four views were found. A root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new ItemSelectAddressSingleBinding((ConstraintLayout) rootView, radioSelectAddress,
          tvSelectAddress, tvSelectAddressCurrency, tvSelectAddressLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
