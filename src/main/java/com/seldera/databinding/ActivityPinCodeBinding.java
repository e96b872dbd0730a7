/*
 * Inflates the pin-code layout, whose root is a single FrameLayout exposed both through getRoot
 * and as the content field. bind does no child lookups, only a null check and a cast.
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

public final class ActivityPinCodeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout content;

  private ActivityPinCodeBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPinCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPinCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pin_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPinCodeBinding bind(@NonNull View rootView) {
    // With no child lookup that could fail, this check is the only guard against a null root. A
    // null reference would pass the cast silently and yield a holder whose fields are all null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // content and rootView refer to the same FrameLayout. The cast throws ClassCastException for
    // any other root type.
    FrameLayout content = (FrameLayout) rootView;

    return new ActivityPinCodeBinding((FrameLayout) rootView, content);
  }
}
