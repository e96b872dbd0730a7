/*
 * Binds the landing page layout, a RelativeLayout root with a single required ImageView. inflate
 * builds R.layout.activity_landing_page and calls bind. bind looks the image up by id and either
 * returns a binding holding the image and the root or throws naming the missing id.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ActivityLandingPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgCwLogo;

  private ActivityLandingPageBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgCwLogo) {
    this.rootView = rootView;
    this.imgCwLogo = imgCwLogo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLandingPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLandingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent without
    // attaching it. attachToParent then adds the root by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_landing_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLandingPageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported below.
    int id;
    missingId: {
      id = R.id.img_cw_logo;
      ImageView imgCwLogo = rootView.findViewById(id);
      if (imgCwLogo == null) {
        break missingId;
      }

      // The root is cast only once the image is found, so a missing image is reported before a
      // root of the wrong type can fail.
      return new ActivityLandingPageBinding((RelativeLayout) rootView, imgCwLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
