/*
 * Binds the activity_show_wallet layout: a LinearLayout root that holds a FrameLayout named
 * content and a ReactRootView. inflate builds the tree and passes its root to bind. bind requires
 * both children, looking up content first and then the React root. The first one absent aborts the
 * binding with a NullPointerException that names its resource.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;
import com.facebook.react.ReactRootView;

public final class ActivityShowWalletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final ReactRootView showWalletReactRoot;

  private ActivityShowWalletBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout content,
      @NonNull ReactRootView showWalletReactRoot) {
    this.rootView = rootView;
    this.content = content;
    this.showWalletReactRoot = showWalletReactRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params during inflation. The view is attached only when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_show_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowWalletBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID of the first view not found.
    int id;
    // If content is missing, the ReactRootView is never looked up, and the error names
    // R.id.content.
    missingId: {
      id = R.id.content;
      FrameLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.show_wallet_react_root;
      ReactRootView showWalletReactRoot = rootView.findViewById(id);
      if (showWalletReactRoot == null) {
        break missingId;
      }

      // The unchecked cast requires the layout root to be a LinearLayout; otherwise a
      // ClassCastException is thrown here instead of the missing-view exception.
      return new ActivityShowWalletBinding((LinearLayout) rootView, content, showWalletReactRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
