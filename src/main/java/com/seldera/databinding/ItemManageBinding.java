/*
 * Binds the item_manage layout: a CardView root holding a coin image, a delete image, a
 * FrameLayout mask, a material switch and two text views. bind resolves them by ID in field order
 * and throws a NullPointerException naming the first absent ID. llItem is not looked up; it is the
 * root card itself, so llItem and getRoot return one object.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ItemManageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgCoin;

  @NonNull
  public final ImageView imgDeleteCoin;

  /**
   * Holds the same CardView object as rootView.
   */
  @NonNull
  public final CardView llItem;

  @NonNull
  public final FrameLayout maskActivated;

  @NonNull
  public final SwitchMaterial switchCoin;

  @NonNull
  public final TextView tvCoinName;

  @NonNull
  public final TextView tvCoinSymbol;

  /**
   * Private; instances exist only after bind has found every child view.
   */
  private ItemManageBinding(@NonNull CardView rootView, @NonNull ImageView imgCoin,
      @NonNull ImageView imgDeleteCoin, @NonNull CardView llItem,
      @NonNull FrameLayout maskActivated, @NonNull SwitchMaterial switchCoin,
      @NonNull TextView tvCoinName, @NonNull TextView tvCoinSymbol) {
    this.rootView = rootView;
    this.imgCoin = imgCoin;
    this.imgDeleteCoin = imgDeleteCoin;
    this.llItem = llItem;
    this.maskActivated = maskActivated;
    this.switchCoin = switchCoin;
    this.tvCoinName = tvCoinName;
    this.tvCoinSymbol = tvCoinSymbol;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemManageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root has no LayoutParams until the caller adds it to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the card root rather than parent.
    View root = inflater.inflate(R.layout.item_manage, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemManageBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Every lookup searches the whole tree under rootView, so these views may sit at any depth
      // inside the card.
      id = R.id.img_coin;
      ImageView imgCoin = rootView.findViewById(id);
      if (imgCoin == null) {
        break missingId;
      }

      id = R.id.img_delete_coin;
      ImageView imgDeleteCoin = rootView.findViewById(id);
      if (imgDeleteCoin == null) {
        break missingId;
      }

      // This cast runs after the two image lookups. With a non-CardView root and a missing image,
      // the missing image is reported rather than a ClassCastException.
      CardView llItem = (CardView) rootView;

      id = R.id.mask_activated;
      FrameLayout maskActivated = rootView.findViewById(id);
      if (maskActivated == null) {
        break missingId;
      }

      id = R.id.switch_coin;
      // The found view must be a SwitchMaterial or a subclass of it; a view of another class under
      // switch_coin throws ClassCastException.
      SwitchMaterial switchCoin = rootView.findViewById(id);
      if (switchCoin == null) {
        break missingId;
      }

      id = R.id.tv_coin_name;
      TextView tvCoinName = rootView.findViewById(id);
      if (tvCoinName == null) {
        break missingId;
      }

      id = R.id.tv_coin_symbol;
      TextView tvCoinSymbol = rootView.findViewById(id);
      if (tvCoinSymbol == null) {
        break missingId;
      }

      // Reached only when all six lookups have succeeded.
      return new ItemManageBinding((CardView) rootView, imgCoin, imgDeleteCoin, llItem,
          maskActivated, switchCoin, tvCoinName, tvCoinSymbol);
    }
    // The resource name of whichever of the six IDs failed first goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
