/*
 * Holds the coin image and text of the item_new_coin layout under a LinearLayout root. inflate
 * builds the tree, and bind checks img_coin and then txt_coin, failing with the resource name of
 * the first one not found.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ItemNewCoinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgCoin;

  @NonNull
  public final TextView txtCoin;

  /**
   * Only bind calls this, after both lookups have returned non-null views.
   */
  private ItemNewCoinBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgCoin,
      @NonNull TextView txtCoin) {
    this.rootView = rootView;
    this.imgCoin = imgCoin;
    this.txtCoin = txtCoin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNewCoinBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNewCoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams; returning the item root rather than parent lets bind work
    // on the right tree.
    View root = inflater.inflate(R.layout.item_new_coin, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNewCoinBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Other bindings use the same R.id.img_coin constant. findViewById searches only under
      // rootView, so each binding finds the copy in its own tree.
      id = R.id.img_coin;
      ImageView imgCoin = rootView.findViewById(id);
      if (imgCoin == null) {
        break missingId;
      }

      id = R.id.txt_coin;
      TextView txtCoin = rootView.findViewById(id);
      if (txtCoin == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemNewCoinBinding((LinearLayout) rootView, imgCoin, txtCoin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
