/*
 * Binds a bottom-sheet item layout, rooted in a LinearLayout, to its icon and text views. inflate
 * creates the root detached, adds it to the parent only on request, and passes it to bind. bind
 * looks up the icon and then the text by id and throws, naming the id, on the first one missing.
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

public final class ViewBottomSheetItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bottomSheetItemIcon;

  @NonNull
  public final TextView bottomSheetItemText;

  private ViewBottomSheetItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView bottomSheetItemIcon, @NonNull TextView bottomSheetItemText) {
    this.rootView = rootView;
    this.bottomSheetItemIcon = bottomSheetItemIcon;
    this.bottomSheetItemText = bottomSheetItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomSheetItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a root with no parent; the caller is responsible for placing it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomSheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops the inflater from attaching, so the root returned here is the item's own
    // LinearLayout and the parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.view_bottom_sheet_item, parent, false);
    // A true flag calls addView on parent, so parent must not be null in that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomSheetItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // The icon is searched first; if it is missing, id stays at R.id.bottomSheetItem_icon and the
    // text view is never searched.
    missingId: {
      id = R.id.bottomSheetItem_icon;
      ImageView bottomSheetItemIcon = (ImageView) rootView.findViewById(id);
      if (bottomSheetItemIcon == null) {
        break missingId;
      }

      id = R.id.bottomSheetItem_text;
      TextView bottomSheetItemText = (TextView) rootView.findViewById(id);
      if (bottomSheetItemText == null) {
        break missingId;
      }

      // Built only when both views exist; the root is cast to LinearLayout, which fails if the
      // layout's top view is of another type.
      return new ViewBottomSheetItemBinding((LinearLayout) rootView, bottomSheetItemIcon,
          bottomSheetItemText);
    }
    // getResourceName maps the failed id back to its package:type/name text for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
