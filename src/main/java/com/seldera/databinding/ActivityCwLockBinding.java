/*
 * Inflates the activity_cw_lock layout, or wraps a tree that is already inflated, and keeps direct
 * references to its LinearLayout root and three TextViews. Both inflate overloads end in bind,
 * which resolves each child by ID once, so callers can read the public fields instead of searching
 * the hierarchy again.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ActivityCwLockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCwLock1;

  @NonNull
  public final TextView tvCwLock2;

  @NonNull
  public final TextView tvCwLock3;

  /**
   * Private, so instances come only from bind, after all three views have been checked for null.
   */
  private ActivityCwLockBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCwLock1,
      @NonNull TextView tvCwLock2, @NonNull TextView tvCwLock3) {
    this.rootView = rootView;
    this.tvCwLock1 = tvCwLock1;
    this.tvCwLock2 = tvCwLock2;
    this.tvCwLock3 = tvCwLock3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCwLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCwLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given false even when the caller asks to attach, because inflating with true
    // would return the parent and not the layout root that bind needs. The parent still supplies
    // layout parameters. When attachToParent is true, parent must be non-null, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.activity_cw_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCwLockBinding bind(@NonNull View rootView) {
    int id;
    // The block is left at the first missing view, and id still holds that view's ID. For example,
    // if only tv_cw_lock3 is absent, the message ends with its name in package:id/tv_cw_lock3
    // form.
    missingId: {
      id = R.id.tv_cw_lock1;
      TextView tvCwLock1 = rootView.findViewById(id);
      if (tvCwLock1 == null) {
        break missingId;
      }

      id = R.id.tv_cw_lock2;
      TextView tvCwLock2 = rootView.findViewById(id);
      if (tvCwLock2 == null) {
        break missingId;
      }

      id = R.id.tv_cw_lock3;
      TextView tvCwLock3 = rootView.findViewById(id);
      if (tvCwLock3 == null) {
        break missingId;
      }

      // If the layout's top element is not a LinearLayout, this cast throws ClassCastException.
      return new ActivityCwLockBinding((LinearLayout) rootView, tvCwLock1, tvCwLock2, tvCwLock3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
