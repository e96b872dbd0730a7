/*
 * Binds a layout that consists of a single FrameLayout. bind does no child lookups, so the same
 * root view serves as both getRoot and fragmentContent.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class FragmentMarketplaceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout fragmentContent;

  private FragmentMarketplaceBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout fragmentContent) {
    this.rootView = rootView;
    this.fragmentContent = fragmentContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarketplaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarketplaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_marketplace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarketplaceBinding bind(@NonNull View rootView) {
    // The only failure bind checks for is a null argument, since there are no child IDs that could
    // be missing.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // fragmentContent is the root itself, cast to FrameLayout. A root of any other type throws
    // ClassCastException here.
    FrameLayout fragmentContent = (FrameLayout) rootView;

    return new FragmentMarketplaceBinding((FrameLayout) rootView, fragmentContent);
  }
}
