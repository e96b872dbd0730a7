/*
 * Binds a warning layout, rooted in a ConstraintLayout, to a title, a description, an icon and a
 * TextView field named btnMore. The inflate methods create the root detached, attach it to the
 * parent only on request, and pass it to bind. bind resolves the four children by id in order and
 * throws, naming the id, on the first one it cannot find.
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
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class LayoutWarningOnlyOnCwpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnMore;

  @NonNull
  public final ImageView imgWarningIcon;

  @NonNull
  public final TextView tvWarningDescription;

  @NonNull
  public final TextView tvWarningTitle;

  private LayoutWarningOnlyOnCwpBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnMore, @NonNull ImageView imgWarningIcon,
      @NonNull TextView tvWarningDescription, @NonNull TextView tvWarningTitle) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.imgWarningIcon = imgWarningIcon;
    this.tvWarningDescription = tvWarningDescription;
    this.tvWarningTitle = tvWarningTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWarningOnlyOnCwpBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root; the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWarningOnlyOnCwpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the parent, if given, only supplies the root's
    // layout parameters.
    View root = inflater.inflate(R.layout.layout_warning_only_on_cwp, parent, false);
    // parent is called on directly here, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWarningOnlyOnCwpBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // btn_more is checked first, then icon, description and title; the block is left with id equal
    // to the first lookup that returned null.
    missingId: {
      id = R.id.btn_more;
      TextView btnMore = (TextView) rootView.findViewById(id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.img_warning_icon;
      ImageView imgWarningIcon = (ImageView) rootView.findViewById(id);
      if (imgWarningIcon == null) {
        break missingId;
      }

      id = R.id.tv_warning_description;
      TextView tvWarningDescription = (TextView) rootView.findViewById(id);
      if (tvWarningDescription == null) {
        break missingId;
      }

      id = R.id.tv_warning_title;
      TextView tvWarningTitle = (TextView) rootView.findViewById(id);
      if (tvWarningTitle == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the root is cast to ConstraintLayout, which
      // fails if the layout's top view is of another type.
      return new LayoutWarningOnlyOnCwpBinding((ConstraintLayout) rootView, btnMore, imgWarningIcon,
          tvWarningDescription, tvWarningTitle);
    }
    // Turns the failed id into its resource name so the exception names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
