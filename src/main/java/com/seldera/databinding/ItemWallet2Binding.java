/*
 * Wraps the wallet card layout item_wallet_2: a CardView root holding four guidelines, two images,
 * three linear layouts, a frame layout called mask, a MaterialButton and four text views for
 * currency name, balance, USD balance and rate. inflate builds the tree and passes it to bind,
 * which finds each child by id in a fixed order and only then calls the private constructor. The
 * cardviewItemWallet field is the root itself rather than a looked-up child. The first missing
 * view stops binding with a NullPointerException that names its id.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;
import com.google.android.material.button.MaterialButton;

public final class ItemWallet2Binding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Filled from the root by a cast in bind, so it is the same object that getRoot() returns.
   */
  @NonNull
  public final CardView cardviewItemWallet;

  /**
   * One of four Guideline references, bottom, end, start and top, each found by its own id. Every
   * one is required: a layout without any of them fails in bind.
   */
  @NonNull
  public final Guideline guideLineBottom;

  @NonNull
  public final Guideline guideLineEnd;

  @NonNull
  public final Guideline guideLineStart;

  @NonNull
  public final Guideline guideLineTop;

  @NonNull
  public final ImageView imgRefresh;

  @NonNull
  public final ImageView imgWalletCurrency;

  @NonNull
  public final LinearLayout llWalletCurrencyInfo;

  @NonNull
  public final LinearLayout llWalletCurrencyRate;

  @NonNull
  public final LinearLayout llWalletDetail;

  /**
   * Unlike the root-derived fields, this FrameLayout is found by the id mask, so it is a separate
   * child view and its absence makes bind throw.
   */
  @NonNull
  public final FrameLayout mask;

  /**
   * Declared as MaterialButton, so the view with id tv_market_analysis must be that type for the
   * assignment in bind to succeed.
   */
  @NonNull
  public final MaterialButton tvMarketAnalysis;

  @NonNull
  public final TextView tvWalletCurrencyBalance;

  @NonNull
  public final TextView tvWalletCurrencyBalanceUsd;

  @NonNull
  public final TextView tvWalletCurrencyName;

  @NonNull
  public final TextView tvWalletCurrencyRate;

  /**
   * Stores all seventeen arguments unchanged in final fields, so the view references are fixed for
   * the binding's lifetime.
   */
  private ItemWallet2Binding(@NonNull CardView rootView, @NonNull CardView cardviewItemWallet,
      @NonNull Guideline guideLineBottom, @NonNull Guideline guideLineEnd,
      @NonNull Guideline guideLineStart, @NonNull Guideline guideLineTop,
      @NonNull ImageView imgRefresh, @NonNull ImageView imgWalletCurrency,
      @NonNull LinearLayout llWalletCurrencyInfo, @NonNull LinearLayout llWalletCurrencyRate,
      @NonNull LinearLayout llWalletDetail, @NonNull FrameLayout mask,
      @NonNull MaterialButton tvMarketAnalysis, @NonNull TextView tvWalletCurrencyBalance,
      @NonNull TextView tvWalletCurrencyBalanceUsd, @NonNull TextView tvWalletCurrencyName,
      @NonNull TextView tvWalletCurrencyRate) {
    this.rootView = rootView;
    this.cardviewItemWallet = cardviewItemWallet;
    this.guideLineBottom = guideLineBottom;
    this.guideLineEnd = guideLineEnd;
    this.guideLineStart = guideLineStart;
    this.guideLineTop = guideLineTop;
    this.imgRefresh = imgRefresh;
    this.imgWalletCurrency = imgWalletCurrency;
    this.llWalletCurrencyInfo = llWalletCurrencyInfo;
    this.llWalletCurrencyRate = llWalletCurrencyRate;
    this.llWalletDetail = llWalletDetail;
    this.mask = mask;
    this.tvMarketAnalysis = tvMarketAnalysis;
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
  public static ItemWallet2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWallet2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent contributes layout params only. addView attaches the
    // view when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_wallet_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWallet2Binding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // Breaks out of this block on the first null lookup. id then holds that view's id, and the
    // throw reports it.
    missingId: {
      // Taken from the root by a cast, not by id, so this field can never be the missing view. A
      // non-CardView root throws ClassCastException here, before any lookup runs.
      CardView cardviewItemWallet = (CardView) rootView;

      // The guidelines are checked first, bottom, end, start, top. If both guide_line_start and
      // img_refresh were missing, for example, the message would name guide_line_start.
      id = R.id.guide_line_bottom;
      Guideline guideLineBottom = rootView.findViewById(id);
      if (guideLineBottom == null) {
        break missingId;
      }

      id = R.id.guide_line_end;
      Guideline guideLineEnd = rootView.findViewById(id);
      if (guideLineEnd == null) {
        break missingId;
      }

      id = R.id.guide_line_start;
      Guideline guideLineStart = rootView.findViewById(id);
      if (guideLineStart == null) {
        break missingId;
      }

      id = R.id.guide_line_top;
      Guideline guideLineTop = rootView.findViewById(id);
      if (guideLineTop == null) {
        break missingId;
      }

      id = R.id.img_refresh;
      ImageView imgRefresh = rootView.findViewById(id);
      if (imgRefresh == null) {
        break missingId;
      }

      id = R.id.img_wallet_currency;
      ImageView imgWalletCurrency = rootView.findViewById(id);
      if (imgWalletCurrency == null) {
        break missingId;
      }

      id = R.id.ll_wallet_currency_info;
      LinearLayout llWalletCurrencyInfo = rootView.findViewById(id);
      if (llWalletCurrencyInfo == null) {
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

      // mask is looked up by id here, unlike the root-derived card above.
      id = R.id.mask;
      FrameLayout mask = rootView.findViewById(id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.tv_market_analysis;
      MaterialButton tvMarketAnalysis = rootView.findViewById(id);
      if (tvMarketAnalysis == null) {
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

      // Reached only after all fifteen id lookups succeed. rootView and cardviewItemWallet receive
      // the same CardView.
      return new ItemWallet2Binding((CardView) rootView, cardviewItemWallet, guideLineBottom,
          guideLineEnd, guideLineStart, guideLineTop, imgRefresh, imgWalletCurrency,
          llWalletCurrencyInfo, llWalletCurrencyRate, llWalletDetail, mask, tvMarketAnalysis,
          tvWalletCurrencyBalance, tvWalletCurrencyBalanceUsd, tvWalletCurrencyName,
          tvWalletCurrencyRate);
    }
    // getResourceName turns the numeric id into its resource name for the message. Because id was
    // last set by the failing lookup, the message names the view that was actually missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
