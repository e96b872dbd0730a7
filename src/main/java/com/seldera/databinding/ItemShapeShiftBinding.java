/*
 * Wraps the layout item_shape_shift: a FrameLayout root holding a coin image, a linear layout and
 * a currency text view. inflate builds the tree and bind collects the views. The image, linear
 * layout and text view are looked up by id, while the mask field is simply the root itself. The
 * constructor is private, and bind throws a NullPointerException naming the first id it cannot
 * find.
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
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ItemShapeShiftBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgCoin;

  @NonNull
  public final LinearLayout llRoot;

  /**
   * Holds the same object as rootView, since bind fills it from the root rather than from a
   * lookup.
   */
  @NonNull
  public final FrameLayout mask;

  @NonNull
  public final TextView tvCurrency;

  private ItemShapeShiftBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgCoin,
      @NonNull LinearLayout llRoot, @NonNull FrameLayout mask, @NonNull TextView tvCurrency) {
    this.rootView = rootView;
    this.imgCoin = imgCoin;
    this.llRoot = llRoot;
    this.mask = mask;
    this.tvCurrency = tvCurrency;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShapeShiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShapeShiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params only, because attachToRoot is false. addView attaches the
    // view when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_shape_shift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShapeShiftBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // Lookups run img_coin, then ll_root, then tv_currency. The first null breaks out with id
    // naming that view.
    missingId: {
      id = R.id.img_coin;
      ImageView imgCoin = rootView.findViewById(id);
      if (imgCoin == null) {
        break missingId;
      }

      id = R.id.ll_root;
      LinearLayout llRoot = rootView.findViewById(id);
      if (llRoot == null) {
        break missingId;
      }

      // mask takes no lookup, so it can never be the view reported as missing. The cast requires
      // the root to be a FrameLayout.
      FrameLayout mask = (FrameLayout) rootView;

      id = R.id.tv_currency;
      TextView tvCurrency = rootView.findViewById(id);
      if (tvCurrency == null) {
        break missingId;
      }

      // Passing the root both as rootView and as mask means getRoot() and mask refer to one
      // FrameLayout.
      return new ItemShapeShiftBinding((FrameLayout) rootView, imgCoin, llRoot, mask, tvCurrency);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
