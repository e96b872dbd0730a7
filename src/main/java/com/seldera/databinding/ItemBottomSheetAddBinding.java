/*
 * Gives typed access to the item_bottom_sheet_add layout: an icon image and an action label under
 * a LinearLayout root. inflate creates the tree and passes it to bind, which checks the two IDs in
 * order. The holder's fields are final and set once through the private constructor.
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

public final class ItemBottomSheetAddBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgBottomSheetIcon;

  @NonNull
  public final TextView tvBottomSheetAction;

  /**
   * Only bind calls this, so neither view argument is ever null.
   */
  private ItemBottomSheetAddBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgBottomSheetIcon, @NonNull TextView tvBottomSheetAction) {
    this.rootView = rootView;
    this.imgBottomSheetIcon = imgBottomSheetIcon;
    this.tvBottomSheetAction = tvBottomSheetAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBottomSheetAddBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, leaving the caller to place the
    // returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomSheetAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the item root, which is what bind expects,
    // rather than the parent.
    View root = inflater.inflate(R.layout.item_bottom_sheet_add, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomSheetAddBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    // If both views are missing, only img_bottom_sheet_icon is reported, because the icon is
    // checked first and the break ends the search.
    missingId: {
      id = R.id.img_bottom_sheet_icon;
      ImageView imgBottomSheetIcon = rootView.findViewById(id);
      if (imgBottomSheetIcon == null) {
        break missingId;
      }

      id = R.id.tv_bottom_sheet_action;
      TextView tvBottomSheetAction = rootView.findViewById(id);
      if (tvBottomSheetAction == null) {
        break missingId;
      }

      // Both lookups succeeded. The cast throws ClassCastException if the layout's top view is not
      // a LinearLayout.
      return new ItemBottomSheetAddBinding((LinearLayout) rootView, imgBottomSheetIcon,
          tvBottomSheetAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
