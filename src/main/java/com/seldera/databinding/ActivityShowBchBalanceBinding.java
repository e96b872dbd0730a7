/*
 * Binds the activity_show_bch_balance layout to typed fields. Both inflate overloads build the
 * view tree and pass its root to bind. bind looks up a card view and a switch by ID and returns an
 * immutable holder. The root itself must be a LinearLayout, and it serves as both getRoot's result
 * and the root field. If a required child is absent, bind throws a NullPointerException naming
 * that resource instead of returning a partial binding.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ActivityShowBchBalanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardviewShowBchBalance;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Switch switchShowBchBalance;

  private ActivityShowBchBalanceBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardviewShowBchBalance, @NonNull LinearLayout root,
      @NonNull Switch switchShowBchBalance) {
    this.rootView = rootView;
    this.cardviewShowBchBalance = cardviewShowBchBalance;
    this.root = root;
    this.switchShowBchBalance = switchShowBchBalance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowBchBalanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowBchBalanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent forced to false lets the parent supply layout params without
    // adding the view. The view is added only in the branch below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_show_bch_balance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowBchBalanceBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID of the first view not found.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return and landing on the
    // throw with id still holding the ID just tried. For example, a missing switch leaves id at
    // R.id.switch_show_bch_balance.
    missingId: {
      id = R.id.cardview_show_bch_balance;
      CardView cardviewShowBchBalance = rootView.findViewById(id);
      if (cardviewShowBchBalance == null) {
        break missingId;
      }

      // The layout's root element carries the root ID itself, so it is taken by casting rather
      // than searched for; a non-LinearLayout root throws ClassCastException here.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.switch_show_bch_balance;
      Switch switchShowBchBalance = rootView.findViewById(id);
      if (switchShowBchBalance == null) {
        break missingId;
      }

      return new ActivityShowBchBalanceBinding((LinearLayout) rootView, cardviewShowBchBalance,
          root, switchShowBchBalance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
