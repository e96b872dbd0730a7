/*
 * Binds the views of the dialog_ble_connect layout: a LinearLayout root, an inner LinearLayout, a
 * RecyclerView and two text views. The inflate overloads create the tree and hand it to bind. bind
 * confirms every child by ID and returns the holder, or throws naming the first absent child. The
 * root LinearLayout is exposed both through getRoot and through the dialogBleConnectRoot field.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class DialogBleConnectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView; bind takes both from the view passed in.
   */
  @NonNull
  public final LinearLayout dialogBleConnectRoot;

  @NonNull
  public final LinearLayout llRecyclerviewBleBondedDevice;

  @NonNull
  public final RecyclerView recyclerviewBleBondedDevice;

  @NonNull
  public final TextView tvLastBleDeviceName;

  @NonNull
  public final TextView tvPleaseSwitchOn;

  private DialogBleConnectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogBleConnectRoot,
      @NonNull LinearLayout llRecyclerviewBleBondedDevice,
      @NonNull RecyclerView recyclerviewBleBondedDevice, @NonNull TextView tvLastBleDeviceName,
      @NonNull TextView tvPleaseSwitchOn) {
    this.rootView = rootView;
    this.dialogBleConnectRoot = dialogBleConnectRoot;
    this.llRecyclerviewBleBondedDevice = llRecyclerviewBleBondedDevice;
    this.recyclerviewBleBondedDevice = recyclerviewBleBondedDevice;
    this.tvLastBleDeviceName = tvLastBleDeviceName;
    this.tvPleaseSwitchOn = tvPleaseSwitchOn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBleConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: no parent is used, so nothing is attached and no parent layout params
    // apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBleConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached. attachToParent only controls the addView call
    // below, which needs a non-null parent whenever the flag is true.
    View root = inflater.inflate(R.layout.dialog_ble_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBleConnectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast comes first, before any lookup, so a root of another type fails with
      // ClassCastException rather than with the missing-view exception below.
      LinearLayout dialogBleConnectRoot = (LinearLayout) rootView;

      id = R.id.ll_recyclerview_ble_bonded_device;
      LinearLayout llRecyclerviewBleBondedDevice = rootView.findViewById(id);
      if (llRecyclerviewBleBondedDevice == null) {
        break missingId;
      }

      id = R.id.recyclerview_ble_bonded_device;
      RecyclerView recyclerviewBleBondedDevice = rootView.findViewById(id);
      if (recyclerviewBleBondedDevice == null) {
        break missingId;
      }

      id = R.id.tv_last_ble_device_name;
      TextView tvLastBleDeviceName = rootView.findViewById(id);
      if (tvLastBleDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_please_switch_on;
      TextView tvPleaseSwitchOn = rootView.findViewById(id);
      if (tvPleaseSwitchOn == null) {
        break missingId;
      }

      return new DialogBleConnectBinding((LinearLayout) rootView, dialogBleConnectRoot,
          llRecyclerviewBleBondedDevice, recyclerviewBleBondedDevice, tvLastBleDeviceName,
          tvPleaseSwitchOn);
    }
    // Runs only after a break, when id holds the ID of the first of the four children for which
    // findViewById returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
