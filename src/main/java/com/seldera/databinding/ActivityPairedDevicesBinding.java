/*
 * Inflates the paired-devices layout and keeps typed references to its list view, two linear
 * layouts and a text view, so callers can reach them without repeated lookups. Both inflate
 * overloads end in bind. bind looks up each required child by resource ID under the given root and
 * either builds the holder or throws. The root is a LinearLayout that also serves as the
 * llPairedDevices field, so getRoot and that field return the same object.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ActivityPairedDevicesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listviewPairedDevices;

  @NonNull
  public final LinearLayout llMyDavice;

  @NonNull
  public final LinearLayout llPairedDevices;

  @NonNull
  public final TextView tvPairedDevicesMyDavice;

  private ActivityPairedDevicesBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listviewPairedDevices, @NonNull LinearLayout llMyDavice,
      @NonNull LinearLayout llPairedDevices, @NonNull TextView tvPairedDevicesMyDavice) {
    this.rootView = rootView;
    this.listviewPairedDevices = listviewPairedDevices;
    this.llMyDavice = llMyDavice;
    this.llPairedDevices = llPairedDevices;
    this.tvPairedDevicesMyDavice = tvPairedDevicesMyDavice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPairedDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachment off, the inflater has no parent from which to create
    // layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPairedDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here, even when attachToParent is true, so inflate returns the layout
    // root rather than the parent. The explicit addView below does the attaching, which keeps the
    // value handed to bind the layout root.
    View root = inflater.inflate(R.layout.activity_paired_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPairedDevicesBinding bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that after any break it still holds the ID of
    // the first lookup that failed, and the message below can name it.
    int id;
    missingId: {
      id = R.id.listview_paired_devices;
      ListView listviewPairedDevices = (ListView) rootView.findViewById(id);
      if (listviewPairedDevices == null) {
        break missingId;
      }

      id = R.id.ll_my_davice;
      LinearLayout llMyDavice = (LinearLayout) rootView.findViewById(id);
      if (llMyDavice == null) {
        break missingId;
      }

      // No lookup is needed because this field is the root view itself. The cast throws
      // ClassCastException if a root of another type is passed.
      LinearLayout llPairedDevices = (LinearLayout) rootView;

      id = R.id.tv_paired_devices_my_davice;
      TextView tvPairedDevicesMyDavice = (TextView) rootView.findViewById(id);
      if (tvPairedDevicesMyDavice == null) {
        break missingId;
      }

      return new ActivityPairedDevicesBinding((LinearLayout) rootView, listviewPairedDevices,
          llMyDavice, llPairedDevices, tvPairedDevicesMyDavice);
    }
    // getResourceName turns the failing int ID into its package:type/entry name, so a missing list
    // view is reported by name rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
