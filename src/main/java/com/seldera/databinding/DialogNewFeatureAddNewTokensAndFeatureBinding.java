/*
 * Binds the dialog_new_feature_add_new_tokens_and_feature layout, a ConstraintLayout root holding
 * three Buttons, a banner ImageView, a RecyclerView and three TextViews, to one object with a
 * final field per view. The two inflate overloads build the tree and pass it to bind. bind
 * resolves the eight children in a fixed order and throws on the first one it cannot find, so a
 * binding that exists has every field non-null.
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

public final class DialogNewFeatureAddNewTokensAndFeatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btEnable;

  @NonNull
  public final Button btGoToCoinDisplay;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ImageView imgBanner;

  /**
   * Only the view is bound here; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView recyclerCoinList;

  @NonNull
  public final TextView tvCoinIsAvailable;

  @NonNull
  public final TextView tvNewCoinsAdded;

  @NonNull
  public final TextView tvUpdateFirmware;

  private DialogNewFeatureAddNewTokensAndFeatureBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btEnable, @NonNull Button btGoToCoinDisplay, @NonNull Button btnOk,
      @NonNull ImageView imgBanner, @NonNull RecyclerView recyclerCoinList,
      @NonNull TextView tvCoinIsAvailable, @NonNull TextView tvNewCoinsAdded,
      @NonNull TextView tvUpdateFirmware) {
    this.rootView = rootView;
    this.btEnable = btEnable;
    this.btGoToCoinDisplay = btGoToCoinDisplay;
    this.btnOk = btnOk;
    this.imgBanner = imgBanner;
    this.recyclerCoinList = recyclerCoinList;
    this.tvCoinIsAvailable = tvCoinIsAvailable;
    this.tvNewCoinsAdded = tvNewCoinsAdded;
    this.tvUpdateFirmware = tvUpdateFirmware;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewFeatureAddNewTokensAndFeatureBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewFeatureAddNewTokensAndFeatureBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false, so attaching happens at the addView below. The parent, if any,
    // supplies layout params for the root.
    View root = inflater.inflate(R.layout.dialog_new_feature_add_new_tokens_and_feature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewFeatureAddNewTokensAndFeatureBinding bind(@NonNull View rootView) {
    int id;
    // The eight lookups run in declaration order: bt_enable, bt_goToCoinDisplay, btn_ok,
    // img_banner, recycler_coin_list, tv_coin_is_available, tv_new_coins_added,
    // tv_update_firmware. id is reassigned before each one, so after a break it holds the id that
    // returned null.
    missingId: {
      id = R.id.bt_enable;
      Button btEnable = rootView.findViewById(id);
      if (btEnable == null) {
        break missingId;
      }

      id = R.id.bt_goToCoinDisplay;
      Button btGoToCoinDisplay = rootView.findViewById(id);
      if (btGoToCoinDisplay == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.img_banner;
      ImageView imgBanner = rootView.findViewById(id);
      if (imgBanner == null) {
        break missingId;
      }

      id = R.id.recycler_coin_list;
      // findViewById is generic, so a view with this id but another type throws ClassCastException
      // at this assignment instead of the missing-view error.
      RecyclerView recyclerCoinList = rootView.findViewById(id);
      if (recyclerCoinList == null) {
        break missingId;
      }

      id = R.id.tv_coin_is_available;
      TextView tvCoinIsAvailable = rootView.findViewById(id);
      if (tvCoinIsAvailable == null) {
        break missingId;
      }

      id = R.id.tv_new_coins_added;
      TextView tvNewCoinsAdded = rootView.findViewById(id);
      if (tvNewCoinsAdded == null) {
        break missingId;
      }

      id = R.id.tv_update_firmware;
      TextView tvUpdateFirmware = rootView.findViewById(id);
      if (tvUpdateFirmware == null) {
        break missingId;
      }

      return new DialogNewFeatureAddNewTokensAndFeatureBinding((ConstraintLayout) rootView,
          btEnable, btGoToCoinDisplay, btnOk, imgBanner, recyclerCoinList, tvCoinIsAvailable,
          tvNewCoinsAdded, tvUpdateFirmware);
    }
    // getResourceName gives the full package:type/entry name. For example, if img_banner is absent
    // the message ends with id/img_banner, and the five lookups after it are never made.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
