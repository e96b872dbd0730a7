/*
 * Wraps the fragement_react layout, whose LinearLayout root must contain a ReactRootView with the
 * fragment_react_root ID. Both inflate methods finish in bind. bind throws if that child is
 * missing and otherwise returns an object holding the root and the child.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;
import com.facebook.react.ReactRootView;

public final class FragementReactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ReactRootView fragmentReactRoot;

  private FragementReactBinding(@NonNull LinearLayout rootView,
      @NonNull ReactRootView fragmentReactRoot) {
    this.rootView = rootView;
    this.fragmentReactRoot = fragmentReactRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragementReactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragementReactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Gets layout params from parent without attaching; attaching is done by addView when
    // requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragement_react, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragementReactBinding bind(@NonNull View rootView) {
    int id;
    // The single required lookup; on a null result id still names it for the message below.
    missingId: {
      id = R.id.fragment_react_root;
      ReactRootView fragmentReactRoot = rootView.findViewById(id);
      if (fragmentReactRoot == null) {
        break missingId;
      }

      // The root is cast only here, after the lookup, so a root of another type throws
      // ClassCastException even though the child was found.
      return new FragementReactBinding((LinearLayout) rootView, fragmentReactRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
