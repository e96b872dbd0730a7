/*
 * Wraps the dialog_firmware_update_recharging layout, which exposes no child views, only its
 * LinearLayout root under two names: getRoot and dialogFirmwareUpdateRoot. inflate creates the
 * tree and bind only checks and casts it.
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

public final class DialogFirmwareUpdateRechargingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogFirmwareUpdateRoot;

  private DialogFirmwareUpdateRechargingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogFirmwareUpdateRoot) {
    this.rootView = rootView;
    this.dialogFirmwareUpdateRoot = dialogFirmwareUpdateRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFirmwareUpdateRechargingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFirmwareUpdateRechargingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false. The addView below does the attaching and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_firmware_update_recharging, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFirmwareUpdateRechargingBinding bind(@NonNull View rootView) {
    // Without this guard a null root would pass the cast silently and yield a binding of nulls,
    // because there are no lookups to catch it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout dialogFirmwareUpdateRoot = (LinearLayout) rootView;

    return new DialogFirmwareUpdateRechargingBinding((LinearLayout) rootView,
        dialogFirmwareUpdateRoot);
  }
}
