/*
 * Wraps the layout item_select_address_mutiple: a CardView root holding a check box and three text
 * views, for the address, its currency and its label. inflate builds the tree and passes it to
 * bind. bind looks the four views up one at a time and, only if all are found, hands them to the
 * private constructor. Otherwise it throws a NullPointerException naming the first view it could
 * not find.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ItemSelectAddressMutipleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CheckBox checkboxSelectAddress;

  @NonNull
  public final TextView tvSelectAddress;

  @NonNull
  public final TextView tvSelectAddressCurrency;

  @NonNull
  public final TextView tvSelectAddressLabel;

  /**
   * Each argument is stored as passed, and the public fields are final, so a binding's views never
   * change after construction.
   */
  private ItemSelectAddressMutipleBinding(@NonNull CardView rootView,
      @NonNull CheckBox checkboxSelectAddress, @NonNull TextView tvSelectAddress,
      @NonNull TextView tvSelectAddressCurrency, @NonNull TextView tvSelectAddressLabel) {
    this.rootView = rootView;
    this.checkboxSelectAddress = checkboxSelectAddress;
    this.tvSelectAddress = tvSelectAddress;
    this.tvSelectAddressCurrency = tvSelectAddressCurrency;
    this.tvSelectAddressLabel = tvSelectAddressLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectAddressMutipleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectAddressMutipleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params from it
    // without adding the view. addView below attaches the view only when attachToParent is true,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_select_address_mutiple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectAddressMutipleBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // The lookups run in a fixed order: checkbox_select_address, tv_select_address,
    // tv_select_address_currency, tv_select_address_label. The first null breaks out of the block,
    // so id names that view. For example, if only the currency view is missing, the first two
    // lookups pass, id becomes tv_select_address_currency, and that name ends up in the message.
    missingId: {
      id = R.id.checkbox_select_address;
      CheckBox checkboxSelectAddress = rootView.findViewById(id);
      if (checkboxSelectAddress == null) {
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

      // Reached only when all four lookups returned non-null views. The root must be a CardView
      // for this cast to succeed.
      return new ItemSelectAddressMutipleBinding((CardView) rootView, checkboxSelectAddress,
          tvSelectAddress, tvSelectAddressCurrency, tvSelectAddressLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
