/*
 * Holds the root of the dialog_firmware_update_remind_charging layout, a LinearLayout bound under
 * getRoot and dialogFirmwareUpdateRoot, with no child views looked up. inflate builds the tree and
 * bind turns it into the binding.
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

public final class DialogFirmwareUpdateRemindChargingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogFirmwareUpdateRoot;

  private DialogFirmwareUpdateRemindChargingBinding(@NonNull LinearLayout rootView,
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
  public static DialogFirmwareUpdateRemindChargingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root's layout attributes get no container params and the
    // view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFirmwareUpdateRemindChargingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_firmware_update_remind_charging, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFirmwareUpdateRemindChargingBinding bind(@NonNull View rootView) {
    // This is the only check in bind: a null root throws NullPointerException naming the
    // parameter, rather than producing a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException.
    LinearLayout dialogFirmwareUpdateRoot = (LinearLayout) rootView;

    return new DialogFirmwareUpdateRemindChargingBinding((LinearLayout) rootView,
        dialogFirmwareUpdateRoot);
  }
}
