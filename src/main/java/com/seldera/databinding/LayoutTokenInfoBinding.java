/*
 * Binds the token-info layout, whose root is a ConstraintLayout, to typed fields: two dividers, a
 * guideline, two images and six text views. Both inflate methods create the layout without
 * attaching it and attach it by hand only on request, then hand the new root to bind. bind finds
 * each child by id in a fixed order and throws on the first missing one. tokenInfoContainer is not
 * looked up by id; it is the root itself under a second name.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class LayoutTokenInfoBinding implements ViewBinding {
  /**
   * Kept as a ConstraintLayout so that getRoot can return that type without a cast at the call
   * site.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView imgTokenIcon;

  @NonNull
  public final ImageView imgTokenType;

  /**
   * Always the same object as rootView, because bind assigns the root to it instead of searching
   * for a child.
   */
  @NonNull
  public final ConstraintLayout tokenInfoContainer;

  @NonNull
  public final TextView tvTokenName;

  @NonNull
  public final TextView tvTokenNameLabel;

  @NonNull
  public final TextView tvTokenSymbol;

  @NonNull
  public final TextView tvTokenSymbolLabel;

  @NonNull
  public final TextView tvTokenType;

  @NonNull
  public final TextView tvTokenTypeLabel;

  private LayoutTokenInfoBinding(@NonNull ConstraintLayout rootView, @NonNull View divider1,
      @NonNull View divider2, @NonNull Guideline guideline, @NonNull ImageView imgTokenIcon,
      @NonNull ImageView imgTokenType, @NonNull ConstraintLayout tokenInfoContainer,
      @NonNull TextView tvTokenName, @NonNull TextView tvTokenNameLabel,
      @NonNull TextView tvTokenSymbol, @NonNull TextView tvTokenSymbolLabel,
      @NonNull TextView tvTokenType, @NonNull TextView tvTokenTypeLabel) {
    this.rootView = rootView;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.guideline = guideline;
    this.imgTokenIcon = imgTokenIcon;
    this.imgTokenType = imgTokenType;
    this.tokenInfoContainer = tokenInfoContainer;
    this.tvTokenName = tvTokenName;
    this.tvTokenNameLabel = tvTokenNameLabel;
    this.tvTokenSymbol = tvTokenSymbol;
    this.tvTokenSymbolLabel = tvTokenSymbolLabel;
    this.tvTokenType = tvTokenType;
    this.tvTokenTypeLabel = tvTokenTypeLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTokenInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the layout with no parent and no attaching, so the caller must place getRoot into a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTokenInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching; a non-null parent still supplies the
    // LayoutParams type used for the root.
    View root = inflater.inflate(R.layout.layout_token_info, parent, false);
    // Attaching is done here by hand so that root is always the layout's own top view; with
    // attachToParent true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTokenInfoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Lookups run from divider_1 to tv_token_type_label; the first null exits the block with id
    // set to that lookup, e.g. a missing tv_token_symbol reports R.id.tv_token_symbol even if
    // later views also lack.
    missingId: {
      id = R.id.divider_1;
      View divider1 = rootView.findViewById(id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = rootView.findViewById(id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = (Guideline) rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.img_token_icon;
      ImageView imgTokenIcon = (ImageView) rootView.findViewById(id);
      if (imgTokenIcon == null) {
        break missingId;
      }

      id = R.id.img_token_type;
      ImageView imgTokenType = (ImageView) rootView.findViewById(id);
      if (imgTokenType == null) {
        break missingId;
      }

      // The root view is used as the container, so there is no lookup and no missing-view check
      // for it; a root that is not a ConstraintLayout fails here with a cast error.
      ConstraintLayout tokenInfoContainer = (ConstraintLayout) rootView;

      id = R.id.tv_token_name;
      TextView tvTokenName = (TextView) rootView.findViewById(id);
      if (tvTokenName == null) {
        break missingId;
      }

      id = R.id.tv_token_name_label;
      TextView tvTokenNameLabel = (TextView) rootView.findViewById(id);
      if (tvTokenNameLabel == null) {
        break missingId;
      }

      id = R.id.tv_token_symbol;
      TextView tvTokenSymbol = (TextView) rootView.findViewById(id);
      if (tvTokenSymbol == null) {
        break missingId;
      }

      id = R.id.tv_token_symbol_label;
      TextView tvTokenSymbolLabel = (TextView) rootView.findViewById(id);
      if (tvTokenSymbolLabel == null) {
        break missingId;
      }

      id = R.id.tv_token_type;
      TextView tvTokenType = (TextView) rootView.findViewById(id);
      if (tvTokenType == null) {
        break missingId;
      }

      id = R.id.tv_token_type_label;
      TextView tvTokenTypeLabel = (TextView) rootView.findViewById(id);
      if (tvTokenTypeLabel == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view.
      return new LayoutTokenInfoBinding((ConstraintLayout) rootView, divider1, divider2, guideline,
          imgTokenIcon, imgTokenType, tokenInfoContainer, tvTokenName, tvTokenNameLabel,
          tvTokenSymbol, tvTokenSymbolLabel, tvTokenType, tvTokenTypeLabel);
    }
    // getResourceName converts the id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
