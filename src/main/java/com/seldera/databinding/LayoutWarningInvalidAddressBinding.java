/*
 * Binds the invalid-address warning layout, rooted in a ConstraintLayout, to an icon, a title and
 * a description. inflate creates the root without attaching it, adds it to the parent only when
 * asked, and passes it to bind. bind looks up the three children by id and throws on the first one
 * missing; warningContainer is the root itself, not a looked-up child.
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

public final class LayoutWarningInvalidAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgWarningIcon;

  @NonNull
  public final TextView tvWarningDescription;

  @NonNull
  public final TextView tvWarningTitle;

  @NonNull
  public final ConstraintLayout warningContainer;

  private LayoutWarningInvalidAddressBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgWarningIcon, @NonNull TextView tvWarningDescription,
      @NonNull TextView tvWarningTitle, @NonNull ConstraintLayout warningContainer) {
    this.rootView = rootView;
    this.imgWarningIcon = imgWarningIcon;
    this.tvWarningDescription = tvWarningDescription;
    this.tvWarningTitle = tvWarningTitle;
    this.warningContainer = warningContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWarningInvalidAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller gets a detached root to place itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWarningInvalidAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; false stops the inflater from adding the
    // root, which is done below if requested.
    View root = inflater.inflate(R.layout.layout_warning_invalid_address, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWarningInvalidAddressBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Order is icon, description, title; e.g. if the icon is found but tv_warning_description is
    // not, id stays at R.id.tv_warning_description and the title is never searched.
    missingId: {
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

      // Same object as the root, so warningContainer and getRoot both return it; a root of another
      // type fails with a cast error.
      ConstraintLayout warningContainer = (ConstraintLayout) rootView;

      return new LayoutWarningInvalidAddressBinding((ConstraintLayout) rootView, imgWarningIcon,
          tvWarningDescription, tvWarningTitle, warningContainer);
    }
    // The id left by the failed lookup is turned into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
