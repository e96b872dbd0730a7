/*
 * Wraps the layout item_search_device_for_change_card. inflate builds it, and bind looks up the
 * text view tv_search_device_name and keeps it beside the root FrameLayout in final fields. The
 * constructor is private, so every instance comes from bind, and bind throws a
 * NullPointerException naming the id when the view is missing.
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

public final class ItemSearchDeviceForChangeCardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvSearchDeviceName;

  private ItemSearchDeviceForChangeCardBinding(@NonNull FrameLayout rootView,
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
  public static ItemSearchDeviceForChangeCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchDeviceForChangeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false gives the view layout params from the
    // parent without adding it. The addView below attaches it only on request, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_search_device_for_change_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchDeviceForChangeCardBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // A failed lookup breaks out of this block past the return. id still holds the missing view,
    // so the throw can name it.
    missingId: {
      id = R.id.tv_search_device_name;
      TextView tvSearchDeviceName = rootView.findViewById(id);
      if (tvSearchDeviceName == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed.
      return new ItemSearchDeviceForChangeCardBinding((FrameLayout) rootView, tvSearchDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
