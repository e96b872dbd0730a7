/*
 * Binds the activity_web_view layout to typed fields. The fields are a CoordinatorLayout root with
 * an app bar, a toolbar, a LinearLayout and a WebView. inflate builds the tree and passes its root
 * to bind. bind finds each child by ID in order and takes the root itself as rootCoordinator, so
 * that field and getRoot refer to the same view. Any child not found makes bind throw a
 * NullPointerException naming its resource rather than return a partial binding.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityWebViewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final LinearLayout llFirstPairPassword;

  @NonNull
  public final CoordinatorLayout rootCoordinator;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webview;

  private ActivityWebViewBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull LinearLayout llFirstPairPassword, @NonNull CoordinatorLayout rootCoordinator,
      @NonNull Toolbar toolbar, @NonNull WebView webview) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.llFirstPairPassword = llFirstPairPassword;
    this.rootCoordinator = rootCoordinator;
    this.toolbar = toolbar;
    this.webview = webview;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and joined to parent only when attachToParent is true. A
    // null parent then fails at addView.
    View root = inflater.inflate(R.layout.activity_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID of the first view not found.
    int id;
    // Lookups go appbar, ll_first_pair_password, toolbar, webview. If the toolbar and WebView are
    // both absent, id stops at R.id.toolbar, so only that ID is reported.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.ll_first_pair_password;
      LinearLayout llFirstPairPassword = rootView.findViewById(id);
      if (llFirstPairPassword == null) {
        break missingId;
      }

      // The root element carries the coordinator ID, so it is cast rather than searched for; a
      // root of another type throws ClassCastException.
      CoordinatorLayout rootCoordinator = (CoordinatorLayout) rootView;

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      // All four lookups succeeded to get here, so every field passed in is non-null; the root is
      // cast again for the private rootView field.
      return new ActivityWebViewBinding((CoordinatorLayout) rootView, appbar, llFirstPairPassword,
          rootCoordinator, toolbar, webview);
    }
    // getResourceName turns the failed ID into its package:id/name form for the message, for
    // example ending in id/webview when only the WebView is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
