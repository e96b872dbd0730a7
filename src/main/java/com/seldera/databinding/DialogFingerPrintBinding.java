/*
 * Wraps the dialog_finger_print layout, whose only bound view is its LinearLayout root, exposed
 * both through getRoot and through dialogPressCardRoot. inflate builds the tree and bind checks
 * it, with no child lookups at all.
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

public final class DialogFingerPrintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogPressCardRoot;

  private DialogFingerPrintBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogPressCardRoot) {
    this.rootView = rootView;
    this.dialogPressCardRoot = dialogPressCardRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFingerPrintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFingerPrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_finger_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFingerPrintBinding bind(@NonNull View rootView) {
    // Explicit null guard, since bind makes no lookups that would fail on a null view. Without it
    // a null root would pass the cast without error and yield a binding holding null. The message
    // is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a LinearLayout.
    LinearLayout dialogPressCardRoot = (LinearLayout) rootView;

    return new DialogFingerPrintBinding((LinearLayout) rootView, dialogPressCardRoot);
  }
}
