/*
 * Wraps activity_enable_pin_code: a LinearLayout root with an inner LinearLayout and a Material
 * switch. bind checks the inner layout, takes the root by cast, then checks the switch, and
 * creates the binding only if every step passes.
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
import com.google.android.material.switchmaterial.SwitchMaterial;

public final class ActivityEnablePinCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llFirmwareNeedRecovery;

  /**
   * The same instance as rootView. bind gets it by casting, not by findViewById.
   */
  @NonNull
  public final LinearLayout root;

  /**
   * Typed as the Material Components SwitchMaterial, so switch_pin_cde in the layout must be that
   * class or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final SwitchMaterial switchPinCde;

  private ActivityEnablePinCodeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llFirmwareNeedRecovery, @NonNull LinearLayout root,
      @NonNull SwitchMaterial switchPinCde) {
    this.rootView = rootView;
    this.llFirmwareNeedRecovery = llFirmwareNeedRecovery;
    this.root = root;
    this.switchPinCde = switchPinCde;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnablePinCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnablePinCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout root reaches bind. A true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_enable_pin_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnablePinCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_firmware_need_recovery;
      LinearLayout llFirmwareNeedRecovery = rootView.findViewById(id);
      if (llFirmwareNeedRecovery == null) {
        break missingId;
      }

      // The cast sits between the two lookups, so a root that is not a LinearLayout throws
      // ClassCastException before switch_pin_cde is checked.
      LinearLayout root = (LinearLayout) rootView;

      // id is reassigned before each lookup, so a missing switch is reported as switch_pin_cde and
      // not under the earlier ID.
      id = R.id.switch_pin_cde;
      SwitchMaterial switchPinCde = rootView.findViewById(id);
      if (switchPinCde == null) {
        break missingId;
      }

      return new ActivityEnablePinCodeBinding((LinearLayout) rootView, llFirmwareNeedRecovery,
          root, switchPinCde);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
