/*
 * Inflates the share layout and binds a nested app bar, a share button, a warning image, a warning
 * container and two text views under a ConstraintLayout root. bind resolves each child by ID in
 * order and throws NullPointerException with the resource name of the first one missing. The app
 * bar view is found by ID and handed to AppbarBinding.bind, so the appbar field is a nested
 * binding rather than a plain view. The private constructor sets every field once.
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
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ActivityShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A binding object for the app bar's own views, not a view itself.
   */
  @NonNull
  public final AppbarBinding appbar;

  @NonNull
  public final Button btShare;

  @NonNull
  public final ImageView imgWarning;

  @NonNull
  public final ConstraintLayout layoutWarning;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final TextView textLabel;

  private ActivityShareBinding(@NonNull ConstraintLayout rootView, @NonNull AppbarBinding appbar,
      @NonNull Button btShare, @NonNull ImageView imgWarning,
      @NonNull ConstraintLayout layoutWarning, @NonNull TextView textContent,
      @NonNull TextView textLabel) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.btShare = btShare;
    this.imgWarning = imgWarning;
    this.layoutWarning = layoutWarning;
    this.textContent = textContent;
    this.textLabel = textLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below, so inflate returns the layout root that bind expects.
    View root = inflater.inflate(R.layout.activity_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareBinding bind(@NonNull View rootView) {
    // Names the lookup in progress, so after a break it identifies the view that was not found.
    int id;
    missingId: {
      id = R.id.appbar;
      // Fetched as a plain View because it goes to AppbarBinding.bind instead of being cast.
      View appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }
      // The nested binding is built here from the view just found, before bt_share and the
      // remaining lookups run.
      AppbarBinding binding_appbar = AppbarBinding.bind(appbar);

      id = R.id.bt_share;
      Button btShare = (Button) rootView.findViewById(id);
      if (btShare == null) {
        break missingId;
      }

      id = R.id.img_warning;
      ImageView imgWarning = (ImageView) rootView.findViewById(id);
      if (imgWarning == null) {
        break missingId;
      }

      id = R.id.layout_warning;
      // A ConstraintLayout found by ID inside the ConstraintLayout root. The cast throws
      // ClassCastException if the view under that ID is of another type.
      ConstraintLayout layoutWarning = (ConstraintLayout) rootView.findViewById(id);
      if (layoutWarning == null) {
        break missingId;
      }

      id = R.id.text_content;
      TextView textContent = (TextView) rootView.findViewById(id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.text_label;
      TextView textLabel = (TextView) rootView.findViewById(id);
      if (textLabel == null) {
        break missingId;
      }

      return new ActivityShareBinding((ConstraintLayout) rootView, binding_appbar, btShare,
          imgWarning, layoutWarning, textContent, textLabel);
    }
    // Converts the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
