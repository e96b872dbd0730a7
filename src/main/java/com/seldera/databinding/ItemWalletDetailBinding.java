/*
 * Gives typed access to the four child views of the item_wallet_detail layout and to its CardView
 * root. Both inflate overloads create the tree and delegate to bind. bind resolves img_edit_label,
 * tv_wallet_address, tv_wallet_currency and tv_wallet_label in that order, stopping at the first
 * ID it cannot find and throwing with that ID's resource name. Only bind calls the private
 * constructor, so every returned binding holds non-null views from one tree.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ItemWalletDetailBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgEditLabel;

  @NonNull
  public final TextView tvWalletAddress;

  @NonNull
  public final TextView tvWalletCurrency;

  @NonNull
  public final TextView tvWalletLabel;

  private ItemWalletDetailBinding(@NonNull CardView rootView, @NonNull ImageView imgEditLabel,
      @NonNull TextView tvWalletAddress, @NonNull TextView tvWalletCurrency,
      @NonNull TextView tvWalletLabel) {
    this.rootView = rootView;
    this.imgEditLabel = imgEditLabel;
    this.tvWalletAddress = tvWalletAddress;
    this.tvWalletCurrency = tvWalletCurrency;
    this.tvWalletLabel = tvWalletLabel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWalletDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is neither attached nor given layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWalletDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; the view joins parent solely through addView
    // below, which needs parent non-null.
    View root = inflater.inflate(R.layout.item_wallet_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWalletDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // If only tv_wallet_currency is missing, the first two lookups succeed and id is set to
    // R.id.tv_wallet_currency. The check then breaks out, and the message ends with
    // id/tv_wallet_currency.
    missingId: {
      id = R.id.img_edit_label;
      ImageView imgEditLabel = rootView.findViewById(id);
      if (imgEditLabel == null) {
        break missingId;
      }

      id = R.id.tv_wallet_address;
      TextView tvWalletAddress = rootView.findViewById(id);
      if (tvWalletAddress == null) {
        break missingId;
      }

      id = R.id.tv_wallet_currency;
      TextView tvWalletCurrency = rootView.findViewById(id);
      if (tvWalletCurrency == null) {
        break missingId;
      }

      id = R.id.tv_wallet_label;
      TextView tvWalletLabel = rootView.findViewById(id);
      if (tvWalletLabel == null) {
        break missingId;
      }

      // The CardView cast on the root runs only after all four children are found, so a wrong root
      // class surfaces as ClassCastException, not as the missing-view message.
      return new ItemWalletDetailBinding((CardView) rootView, imgEditLabel, tvWalletAddress,
          tvWalletCurrency, tvWalletLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
