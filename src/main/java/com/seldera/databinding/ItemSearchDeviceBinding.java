/*
 * Wraps the device row layout item_search_device. inflate builds the view tree, and bind finds the
 * single text view tv_search_device_name in it and keeps it with the root FrameLayout. The
 * constructor is private, so every instance comes from bind, which throws when the text view
 * cannot be found.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ItemSearchDeviceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvSearchDeviceName;

  private ItemSearchDeviceBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvSearchDeviceName) {
    this.rootView = rootView;
    this.tvSearchDeviceName = tvSearchDeviceName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params, and attachToRoot stays
    // false. Attaching happens through addView, only when attachToParent is true, and that case
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_search_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchDeviceBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // When the one lookup fails, the break skips the return and lands on the throw, whose message
    // carries the resource name of tv_search_device_name.
    missingId: {
      id = R.id.tv_search_device_name;
      TextView tvSearchDeviceName = rootView.findViewById(id);
      if (tvSearchDeviceName == null) {
        break missingId;
      }

      // This cast requires the bound tree's root to be a FrameLayout.
      return new ItemSearchDeviceBinding((FrameLayout) rootView, tvSearchDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
