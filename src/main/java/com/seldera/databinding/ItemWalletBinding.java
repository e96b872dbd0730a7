/*
 * Holds typed references to the views of the item_wallet layout, so callers can reach them without
 * doing their own lookups. Both inflate overloads build the view tree and hand its root to bind.
 * bind looks up each required child by ID and throws at the first one that is absent, naming it.
 * Otherwise it passes every view to the private constructor. Because only bind constructs
 * instances, every field of a returned binding is non-null, and each points into the one tree
 * whose root getRoot returns.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ItemWalletBinding implements ViewBinding {
  /**
   * Top of the bound tree and the value getRoot returns; it is the same object as
   * cardviewItemWallet.
   */
  @NonNull
  private final CardView rootView;

  /**
   * The layout's root is exposed under its own field name, so this and rootView always refer to
   * the same CardView.
   */
  @NonNull
  public final CardView cardviewItemWallet;

  @NonNull
  public final ImageView imgRefresh;

  @NonNull
  public final ImageView imgWalletCurrency;

  @NonNull
  public final LinearLayout llWalletCurrencyRate;

  @NonNull
  public final LinearLayout llWalletDetail;

  @NonNull
  public final FrameLayout mask;

  @NonNull
  public final TextView tvWalletCurrencyBalance;

  @NonNull
  public final TextView tvWalletCurrencyBalanceUsd;

  @NonNull
  public final TextView tvWalletCurrencyName;

  @NonNull
  public final TextView tvWalletCurrencyRate;

  /**
   * Private, so bind is the only way to build a binding, and every reference passed here has
   * already been checked for null.
   */
  private ItemWalletBinding(@NonNull CardView rootView, @NonNull CardView cardviewItemWallet,
      @NonNull ImageView imgRefresh, @NonNull ImageView imgWalletCurrency,
      @NonNull LinearLayout llWalletCurrencyRate, @NonNull LinearLayout llWalletDetail,
      @NonNull FrameLayout mask, @NonNull TextView tvWalletCurrencyBalance,
      @NonNull TextView tvWalletCurrencyBalanceUsd, @NonNull TextView tvWalletCurrencyName,
      @NonNull TextView tvWalletCurrencyRate) {
    this.rootView = rootView;
    this.cardviewItemWallet = cardviewItemWallet;
    this.imgRefresh = imgRefresh;
    this.imgWalletCurrency = imgWalletCurrency;
    this.llWalletCurrencyRate = llWalletCurrencyRate;
    this.llWalletDetail = llWalletDetail;
    this.mask = mask;
    this.tvWalletCurrencyBalance = tvWalletCurrencyBalance;
    this.tvWalletCurrencyBalanceUsd = tvWalletCurrencyBalanceUsd;
    this.tvWalletCurrencyName = tvWalletCurrencyName;
    this.tvWalletCurrencyRate = tvWalletCurrencyRate;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWalletBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no layout parameters from a
    // container; the caller must add getRoot to a view group itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout parameters for that
    // parent without adding the view. Attaching happens next only when asked, and parent must be
    // non-null when attachToParent is true or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWalletBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // Any break skips the return and lands below the block, with id still holding the lookup that
    // failed. For example, if img_refresh is found but img_wallet_currency is not, id equals
    // R.id.img_wallet_currency and the message names that entry.
    missingId: {
      // The root itself is taken as the card, so no lookup is needed, but a root of any other
      // class makes this cast throw ClassCastException.
      CardView cardviewItemWallet = (CardView) rootView;

      id = R.id.img_refresh;
      // findViewById searches rootView and all its descendants, and the result is cast to the
      // declared type. A view with this ID but another class throws ClassCastException rather than
      // breaking out.
      ImageView imgRefresh = rootView.findViewById(id);
      if (imgRefresh == null) {
        break missingId;
      }

      id = R.id.img_wallet_currency;
      ImageView imgWalletCurrency = rootView.findViewById(id);
      if (imgWalletCurrency == null) {
        break missingId;
      }

      id = R.id.ll_wallet_currency_rate;
      LinearLayout llWalletCurrencyRate = rootView.findViewById(id);
      if (llWalletCurrencyRate == null) {
        break missingId;
      }

      id = R.id.ll_wallet_detail;
      LinearLayout llWalletDetail = rootView.findViewById(id);
      if (llWalletDetail == null) {
        break missingId;
      }

      id = R.id.mask;
      FrameLayout mask = rootView.findViewById(id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.tv_wallet_currency_balance;
      TextView tvWalletCurrencyBalance = rootView.findViewById(id);
      if (tvWalletCurrencyBalance == null) {
        break missingId;
      }

      id = R.id.tv_wallet_currency_balance_usd;
      TextView tvWalletCurrencyBalanceUsd = rootView.findViewById(id);
      if (tvWalletCurrencyBalanceUsd == null) {
        break missingId;
      }

      id = R.id.tv_wallet_currency_name;
      TextView tvWalletCurrencyName = rootView.findViewById(id);
      if (tvWalletCurrencyName == null) {
        break missingId;
      }

      id = R.id.tv_wallet_currency_rate;
      TextView tvWalletCurrencyRate = rootView.findViewById(id);
      if (tvWalletCurrencyRate == null) {
        break missingId;
      }

      // The cast on rootView repeats the earlier one, so the first two arguments are the same
      // object.
      return new ItemWalletBinding((CardView) rootView, cardviewItemWallet, imgRefresh,
          imgWalletCurrency, llWalletCurrencyRate, llWalletDetail, mask, tvWalletCurrencyBalance,
          tvWalletCurrencyBalanceUsd, tvWalletCurrencyName, tvWalletCurrencyRate);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the exception
    // says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
