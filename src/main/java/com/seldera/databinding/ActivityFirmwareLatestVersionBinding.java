/*
 * Binds activity_firmware_latest_version, exposing the two TextViews under its LinearLayout root.
 * Both must exist, or bind throws and names the first one it could not find.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ActivityFirmwareLatestVersionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMcuVersion;

  @NonNull
  public final TextView tvSeVersion;

  /**
   * Reached only through bind, so both TextViews are known to be non-null when stored.
   */
  private ActivityFirmwareLatestVersionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvMcuVersion, @NonNull TextView tvSeVersion) {
    this.rootView = rootView;
    this.tvMcuVersion = tvMcuVersion;
    this.tvSeVersion = tvSeVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFirmwareLatestVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirmwareLatestVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root instead of the parent, which it would get by attaching during
    // inflation. bind needs the root, so attaching is done afterwards through addView.
    View root = inflater.inflate(R.layout.activity_firmware_latest_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirmwareLatestVersionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Example: if tv_mcu_version resolves and tv_se_version does not, id is R.id.tv_se_version
      // when the block is left, so that name appears in the message.
      id = R.id.tv_mcu_version;
      TextView tvMcuVersion = rootView.findViewById(id);
      if (tvMcuVersion == null) {
        break missingId;
      }

      id = R.id.tv_se_version;
      TextView tvSeVersion = rootView.findViewById(id);
      if (tvSeVersion == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the top element is not a LinearLayout, even
      // after both TextViews are found.
      return new ActivityFirmwareLatestVersionBinding((LinearLayout) rootView, tvMcuVersion,
          tvSeVersion);
    }
    // Reached only through a break, because the normal path returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
