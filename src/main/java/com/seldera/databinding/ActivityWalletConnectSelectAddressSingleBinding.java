/*
 * Binds the activity_wallet_connect_select_address_single layout. The fields are a
 * ConstraintLayout root with an included app bar, a done button, a coin image, a RecyclerView of
 * addresses and a coin label. inflate builds the tree and hands its root to bind. bind resolves
 * the children by ID in sequence and nests an AppbarBinding for the included bar. The first child
 * absent stops the binding with a NullPointerException naming its resource.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ActivityWalletConnectSelectAddressSingleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding for the included layout rather than a plain view, so its children are
   * reached through this object.
   */
  @NonNull
  public final AppbarBinding appbar;

  @NonNull
  public final Button btSelectAddressSingleDone;

  @NonNull
  public final ImageView imgCoin;

  @NonNull
  public final RecyclerView recyclerviewSingleAddress;

  @NonNull
  public final TextView txtCoin;

  private ActivityWalletConnectSelectAddressSingleBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppbarBinding appbar, @NonNull Button btSelectAddressSingleDone,
      @NonNull ImageView imgCoin, @NonNull RecyclerView recyclerviewSingleAddress,
      @NonNull TextView txtCoin) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btSelectAddressSingleDone = btSelectAddressSingleDone;
    this.imgCoin = imgCoin;
    this.recyclerviewSingleAddress = recyclerviewSingleAddress;
    this.txtCoin = txtCoin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWalletConnectSelectAddressSingleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalletConnectSelectAddressSingleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, then added to parent only when requested; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_wallet_connect_select_address_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWalletConnectSelectAddressSingleBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID of the first view not found.
    int id;
    missingId: {
      id = R.id.appbar;
      // The included layout's root is fetched as a plain View because its own binding class
      // resolves its children.
      View appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }
      // AppbarBinding.bind runs before the remaining lookups. Any exception it throws escapes
      // directly, bypassing this method's missing-ID message, and the later views are not checked.
      AppbarBinding binding_appbar = AppbarBinding.bind(appbar);

      id = R.id.bt_select_address_single_done;
      Button btSelectAddressSingleDone = rootView.findViewById(id);
      if (btSelectAddressSingleDone == null) {
        break missingId;
      }

      id = R.id.img_coin;
      ImageView imgCoin = rootView.findViewById(id);
      if (imgCoin == null) {
        break missingId;
      }

      id = R.id.recyclerview_single_address;
      RecyclerView recyclerviewSingleAddress = rootView.findViewById(id);
      if (recyclerviewSingleAddress == null) {
        break missingId;
      }

      id = R.id.txt_coin;
      TextView txtCoin = rootView.findViewById(id);
      if (txtCoin == null) {
        break missingId;
      }

      // Reached only after all five IDs resolve; the unchecked cast requires the layout root to be
      // a ConstraintLayout.
      return new ActivityWalletConnectSelectAddressSingleBinding((ConstraintLayout) rootView, binding_appbar, btSelectAddressSingleDone,
          imgCoin, recyclerviewSingleAddress, txtCoin);
    }
    // id names the first lookup that returned null, in the order appbar, done button, img_coin,
    // recyclerview_single_address, txt_coin.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
