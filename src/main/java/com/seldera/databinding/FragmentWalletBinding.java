/*
 * Wraps the wallet screen's layout, whose root is a CoordinatorLayout, in an object with one typed
 * field per required child view. inflate builds the tree from R.layout.fragment_wallet, attaches
 * it to a parent only on request, and passes the root to bind. bind resolves nine children by id,
 * stops with an exception at the first one missing, and otherwise calls the private constructor.
 * The coordinator field is the root itself rather than a looked-up child.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;

public final class FragmentWalletBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as coordinator.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final MaterialButton btnReceive;

  @NonNull
  public final MaterialButton btnSend;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Filled by casting the root rather than by a lookup, so it equals getRoot().
   */
  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * A ConstraintLayout guideline; bind still requires it to be present like every visible child.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final RecyclerView recyclerviewWallet;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvTotalAssetsLabel;

  @NonNull
  public final TextView tvTotalCurrencyExchangeRate;

  /**
   * The argument order must match the call in bind; several parameters share a type, so a swapped
   * pair would still compile.
   */
  private FragmentWalletBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull MaterialButton btnReceive, @NonNull MaterialButton btnSend,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull CoordinatorLayout coordinator,
      @NonNull Guideline guideLine, @NonNull RecyclerView recyclerviewWallet,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvTotalAssetsLabel,
      @NonNull TextView tvTotalCurrencyExchangeRate) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btnReceive = btnReceive;
    this.btnSend = btnSend;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.guideLine = guideLine;
    this.recyclerviewWallet = recyclerviewWallet;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvTotalAssetsLabel = tvTotalAssetsLabel;
    this.tvTotalCurrencyExchangeRate = tvTotalCurrencyExchangeRate;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent, if given, only supplies LayoutParams. Attaching happens
    // next so that the inflated root, not parent, goes to bind.
    View root = inflater.inflate(R.layout.fragment_wallet, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWalletBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Ordered lookups; only the first missing id is reported, even if several are absent.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.btn_receive;
      MaterialButton btnReceive = rootView.findViewById(id);
      if (btnReceive == null) {
        break missingId;
      }

      id = R.id.btn_send;
      MaterialButton btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // id is left at R.id.collapsing_toolbar here; no break can read it before it is reassigned.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = R.id.guide_line;
      Guideline guideLine = rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.recyclerview_wallet;
      RecyclerView recyclerviewWallet = rootView.findViewById(id);
      if (recyclerviewWallet == null) {
        break missingId;
      }

      // Unlike the snake_case ids around it, this R.id constant is named swipeRefreshLayout.
      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_total_assets_label;
      TextView tvTotalAssetsLabel = rootView.findViewById(id);
      if (tvTotalAssetsLabel == null) {
        break missingId;
      }

      id = R.id.tv_total_currency_exchange_rate;
      TextView tvTotalCurrencyExchangeRate = rootView.findViewById(id);
      if (tvTotalCurrencyExchangeRate == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed.
      return new FragmentWalletBinding((CoordinatorLayout) rootView, appbar, btnReceive, btnSend,
          collapsingToolbar, coordinator, guideLine, recyclerviewWallet, swipeRefreshLayout,
          tvTotalAssetsLabel, tvTotalCurrencyExchangeRate);
    }
    // Turns the first missing id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
