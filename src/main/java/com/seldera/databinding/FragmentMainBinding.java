/*
 * Binds the main screen layout, whose root is a CoordinatorLayout, to typed references. Besides a
 * BottomNavigationView and a FrameLayout, it holds a nested AppbarBinding built from an included
 * sub-layout. inflate creates the tree and passes its root to bind, which looks up the children in
 * order. The root also serves as the mainContent field, so the instance refers to that view twice.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class FragmentMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A nested binding object rather than a view. Its own fields come from AppbarBinding.bind, run
   * on the view found under R.id.appbar.
   */
  @NonNull
  public final AppbarBinding appbar;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final FrameLayout fragmentContent;

  @NonNull
  public final CoordinatorLayout mainContent;

  private FragmentMainBinding(@NonNull CoordinatorLayout rootView, @NonNull AppbarBinding appbar,
      @NonNull BottomNavigationView bottomNavigation, @NonNull FrameLayout fragmentContent,
      @NonNull CoordinatorLayout mainContent) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.bottomNavigation = bottomNavigation;
    this.fragmentContent = fragmentContent;
    this.mainContent = mainContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the inflated root, not the parent, is returned, then attaches
    // it manually when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.appbar;
      // Looked up as a plain View because only its presence is checked here. AppbarBinding.bind
      // then does the lookups inside that subtree before bottom_navigation is searched.
      View appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }
      AppbarBinding binding_appbar = AppbarBinding.bind(appbar);

      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = rootView.findViewById(id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.fragment_content;
      FrameLayout fragmentContent = rootView.findViewById(id);
      if (fragmentContent == null) {
        break missingId;
      }

      // No lookup is made here. mainContent is the root itself, so binding.mainContent and getRoot
      // return the same object.
      CoordinatorLayout mainContent = (CoordinatorLayout) rootView;

      return new FragmentMainBinding((CoordinatorLayout) rootView, binding_appbar, bottomNavigation,
          fragmentContent, mainContent);
    }
    // The labeled block leaves id at the first ID not found, and that ID's resource name becomes
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
