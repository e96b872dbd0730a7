/*
 * Binds one history row layout, item_history_data, whose CardView root contains four text views
 * and a LinearLayout. bind looks them up in field order, from img_unconfirmed to tv_history_type,
 * and stops at the first absent ID with a NullPointerException that names it. On success it
 * returns a holder whose fields are final and point into that one tree.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ItemHistoryDataBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Typed as TextView, so the view under img_unconfirmed must be a TextView or a subclass, or the
   * lookup throws ClassCastException.
   */
  @NonNull
  public final TextView imgUnconfirmed;

  @NonNull
  public final TextView tvHistoryCurrency;

  @NonNull
  public final TextView tvHistoryDate;

  /**
   * Typed as LinearLayout, so the view under this ID is a container, not a text view.
   */
  @NonNull
  public final LinearLayout tvHistoryLinearlayout;

  @NonNull
  public final TextView tvHistoryType;

  /**
   * Private; bind is the only caller and passes only views it has found.
   */
  private ItemHistoryDataBinding(@NonNull CardView rootView, @NonNull TextView imgUnconfirmed,
      @NonNull TextView tvHistoryCurrency, @NonNull TextView tvHistoryDate,
      @NonNull LinearLayout tvHistoryLinearlayout, @NonNull TextView tvHistoryType) {
    this.rootView = rootView;
    this.imgUnconfirmed = imgUnconfirmed;
    this.tvHistoryCurrency = tvHistoryCurrency;
    this.tvHistoryDate = tvHistoryDate;
    this.tvHistoryLinearlayout = tvHistoryLinearlayout;
    this.tvHistoryType = tvHistoryType;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryDataBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout size attributes are not applied until the view is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHistoryDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here. Attaching happens below so that the inflated item
    // root, not parent, reaches bind.
    View root = inflater.inflate(R.layout.item_history_data, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent set to true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHistoryDataBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // The five lookups run in a fixed order. A layout missing both tv_history_date and
    // tv_history_type therefore reports tv_history_date.
    missingId: {
      id = R.id.img_unconfirmed;
      TextView imgUnconfirmed = rootView.findViewById(id);
      if (imgUnconfirmed == null) {
        break missingId;
      }

      id = R.id.tv_history_currency;
      TextView tvHistoryCurrency = rootView.findViewById(id);
      if (tvHistoryCurrency == null) {
        break missingId;
      }

      id = R.id.tv_history_date;
      TextView tvHistoryDate = rootView.findViewById(id);
      if (tvHistoryDate == null) {
        break missingId;
      }

      id = R.id.tv_history_linearlayout;
      LinearLayout tvHistoryLinearlayout = rootView.findViewById(id);
      if (tvHistoryLinearlayout == null) {
        break missingId;
      }

      id = R.id.tv_history_type;
      TextView tvHistoryType = rootView.findViewById(id);
      if (tvHistoryType == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's top view is not a CardView.
      return new ItemHistoryDataBinding((CardView) rootView, imgUnconfirmed, tvHistoryCurrency,
          tvHistoryDate, tvHistoryLinearlayout, tvHistoryType);
    }
    // This exception also escapes both inflate overloads.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
