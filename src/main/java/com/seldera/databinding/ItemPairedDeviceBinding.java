/*
 * Binds the item_paired_device layout, a LinearLayout root with a check box and a device name text
 * view. inflate and bind share one path: bind throws NullPointerException naming cb_paired_device
 * or tv_paired_device_name, whichever is found missing first.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ItemPairedDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbPairedDevice;

  @NonNull
  public final TextView tvPairedDeviceName;

  /**
   * Private; bind is the only caller and passes only views it has found.
   */
  private ItemPairedDeviceBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbPairedDevice,
      @NonNull TextView tvPairedDeviceName) {
    this.rootView = rootView;
    this.cbPairedDevice = cbPairedDevice;
    this.tvPairedDeviceName = tvPairedDeviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPairedDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPairedDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the item root, not parent, comes back and is passed to bind.
    View root = inflater.inflate(R.layout.item_paired_device, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPairedDeviceBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The check box is looked up first, so when both IDs are absent the error names
      // cb_paired_device.
      id = R.id.cb_paired_device;
      CheckBox cbPairedDevice = rootView.findViewById(id);
      if (cbPairedDevice == null) {
        break missingId;
      }

      id = R.id.tv_paired_device_name;
      TextView tvPairedDeviceName = rootView.findViewById(id);
      if (tvPairedDeviceName == null) {
        break missingId;
      }

      // The holder keeps only these final references, which point into the tree under rootView.
      return new ItemPairedDeviceBinding((LinearLayout) rootView, cbPairedDevice,
          tvPairedDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
