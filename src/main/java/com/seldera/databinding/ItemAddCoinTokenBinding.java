/*
 * Binds the item_add_coin_token layout to typed fields. inflate creates the tree under an optional
 * parent, and bind resolves a check box, an image, a frame mask and five text views by ID, in
 * field order. It stops at the first ID that is absent. constraintLayoutCoin is not looked up,
 * because it is the root view itself. All fields are final, and the private constructor leaves
 * bind as the only way to build an instance.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class ItemAddCoinTokenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCheckBox checkbox;

  @NonNull
  public final ConstraintLayout constraintLayoutCoin;

  @NonNull
  public final ImageView imgCoin;

  @NonNull
  public final FrameLayout maskSelected;

  @NonNull
  public final TextView tvCoinSymbolName;

  @NonNull
  public final TextView tvCoinTokenType;

  @NonNull
  public final TextView tvInfoRequireCwp;

  @NonNull
  public final TextView tvInfoRequireCwpLearnMore;

  @NonNull
  public final TextView tvWarningSeVersion;

  /**
   * Only bind calls this, and only after every lookup has returned a non-null view.
   */
  private ItemAddCoinTokenBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCheckBox checkbox, @NonNull ConstraintLayout constraintLayoutCoin,
      @NonNull ImageView imgCoin, @NonNull FrameLayout maskSelected,
      @NonNull TextView tvCoinSymbolName, @NonNull TextView tvCoinTokenType,
      @NonNull TextView tvInfoRequireCwp, @NonNull TextView tvInfoRequireCwpLearnMore,
      @NonNull TextView tvWarningSeVersion) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.constraintLayoutCoin = constraintLayoutCoin;
    this.imgCoin = imgCoin;
    this.maskSelected = maskSelected;
    this.tvCoinSymbolName = tvCoinSymbolName;
    this.tvCoinTokenType = tvCoinTokenType;
    this.tvInfoRequireCwp = tvInfoRequireCwp;
    this.tvInfoRequireCwpLearnMore = tvInfoRequireCwpLearnMore;
    this.tvWarningSeVersion = tvWarningSeVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAddCoinTokenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater generates no LayoutParams for the root, so its layout size
    // attributes take effect only once it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddCoinTokenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root rather than parent; attaching
    // is left to the next step.
    View root = inflater.inflate(R.layout.item_add_coin_token, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddCoinTokenBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // Every break leaves id set to the ID searched last, so the message built after the block
    // names the view that was not found.
    missingId: {
      id = R.id.checkbox;
      MaterialCheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      // This cast runs only after the checkbox lookup succeeds. If the checkbox is missing, the
      // missing-view error is thrown before a non-ConstraintLayout root can cause a
      // ClassCastException.
      ConstraintLayout constraintLayoutCoin = (ConstraintLayout) rootView;

      // findViewById searches rootView and all its descendants and returns null when no view
      // carries the ID. Its generic result is cast to the variable's type, so a view of another
      // class under this ID throws ClassCastException instead.
      id = R.id.img_coin;
      ImageView imgCoin = rootView.findViewById(id);
      if (imgCoin == null) {
        break missingId;
      }

      id = R.id.mask_selected;
      FrameLayout maskSelected = rootView.findViewById(id);
      if (maskSelected == null) {
        break missingId;
      }

      id = R.id.tv_coin_symbol_name;
      TextView tvCoinSymbolName = rootView.findViewById(id);
      if (tvCoinSymbolName == null) {
        break missingId;
      }

      id = R.id.tv_coin_token_type;
      TextView tvCoinTokenType = rootView.findViewById(id);
      if (tvCoinTokenType == null) {
        break missingId;
      }

      id = R.id.tv_info_require_cwp;
      TextView tvInfoRequireCwp = rootView.findViewById(id);
      if (tvInfoRequireCwp == null) {
        break missingId;
      }

      id = R.id.tv_info_require_cwp_learn_more;
      TextView tvInfoRequireCwpLearnMore = rootView.findViewById(id);
      if (tvInfoRequireCwpLearnMore == null) {
        break missingId;
      }

      id = R.id.tv_warning_se_version;
      TextView tvWarningSeVersion = rootView.findViewById(id);
      if (tvWarningSeVersion == null) {
        break missingId;
      }

      // Reached only when all seven lookups have found their views.
      return new ItemAddCoinTokenBinding((ConstraintLayout) rootView, checkbox,
          constraintLayoutCoin, imgCoin, maskSelected, tvCoinSymbolName, tvCoinTokenType,
          tvInfoRequireCwp, tvInfoRequireCwpLearnMore, tvWarningSeVersion);
    }
    // getResourceName turns the numeric ID into its package:type/name form, for example
    // com.seldera:id/img_coin.
    String missingId = rootView.getResources().getResourceName(id);
    // The same exception also escapes both inflate overloads, so a layout that lacks one of these
    // IDs fails at inflation time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
