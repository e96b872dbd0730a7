/*
 * Wraps activity_firmware_update, a ScrollView whose descendants hold the update buttons, the
 * version rows with their images, a progress bar with its labels, and several panels. inflate
 * builds the tree, and bind resolves nineteen child views in a fixed sequence. At the first one
 * that is absent it stops, with that view's ID kept in id for the error message. The binding keeps
 * no state beyond these final references and the ScrollView root that getRoot returns.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ActivityFirmwareUpdateBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btFirmUpdate;

  @NonNull
  public final Button btFirmUpdateComplete;

  @NonNull
  public final Button btFirmUpdateRetry;

  @NonNull
  public final ImageView imgMcuVersion;

  @NonNull
  public final ImageView imgSeVersion;

  @NonNull
  public final LinearLayout llDoUpdate;

  @NonNull
  public final LinearLayout llFirmwareNeedRecovery;

  @NonNull
  public final LinearLayout llFirmwareUpdateComplete;

  @NonNull
  public final LinearLayout llFirmwareUpdateInfo;

  /**
   * Typed as ConstraintLayout, unlike the LinearLayout panels beside it. The generic result of
   * findViewById is cast to this type in bind, so a different class under
   * ll_firmware_update_result fails there with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout llFirmwareUpdateResult;

  @NonNull
  public final LinearLayout llFirmwareUpdateRetry;

  /**
   * Also a ConstraintLayout, and the same type rule applies to ll_progressbar.
   */
  @NonNull
  public final ConstraintLayout llProgressbar;

  @NonNull
  public final ProgressBar progressBarFirmwareUpdate;

  /**
   * Unlike rootView, this is a view found by R.id.root inside the ScrollView, not the ScrollView
   * itself.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvFirmwareUpdateName;

  @NonNull
  public final TextView tvFirmwareUpdateProgress;

  @NonNull
  public final TextView tvMcuVersion;

  @NonNull
  public final TextView tvSeVersion;

  @NonNull
  public final TextView txtDeriveNewAddressAfterReset;

  /**
   * Takes the root plus nineteen views in field order, and bind passes them by position. Many
   * parameters share a type, such as the seven LinearLayouts and six TextViews, so swapping two of
   * them here or in the call still compiles but binds the wrong view.
   */
  private ActivityFirmwareUpdateBinding(@NonNull ScrollView rootView,
      @NonNull Button btFirmUpdate, @NonNull Button btFirmUpdateComplete,
      @NonNull Button btFirmUpdateRetry, @NonNull ImageView imgMcuVersion,
      @NonNull ImageView imgSeVersion, @NonNull LinearLayout llDoUpdate,
      @NonNull LinearLayout llFirmwareNeedRecovery, @NonNull LinearLayout llFirmwareUpdateComplete,
      @NonNull LinearLayout llFirmwareUpdateInfo, @NonNull ConstraintLayout llFirmwareUpdateResult,
      @NonNull LinearLayout llFirmwareUpdateRetry, @NonNull ConstraintLayout llProgressbar,
      @NonNull ProgressBar progressBarFirmwareUpdate, @NonNull LinearLayout root,
      @NonNull TextView tvFirmwareUpdateName, @NonNull TextView tvFirmwareUpdateProgress,
      @NonNull TextView tvMcuVersion, @NonNull TextView tvSeVersion,
      @NonNull TextView txtDeriveNewAddressAfterReset) {
    this.rootView = rootView;
    this.btFirmUpdate = btFirmUpdate;
    this.btFirmUpdateComplete = btFirmUpdateComplete;
    this.btFirmUpdateRetry = btFirmUpdateRetry;
    this.imgMcuVersion = imgMcuVersion;
    this.imgSeVersion = imgSeVersion;
    this.llDoUpdate = llDoUpdate;
    this.llFirmwareNeedRecovery = llFirmwareNeedRecovery;
    this.llFirmwareUpdateComplete = llFirmwareUpdateComplete;
    this.llFirmwareUpdateInfo = llFirmwareUpdateInfo;
    this.llFirmwareUpdateResult = llFirmwareUpdateResult;
    this.llFirmwareUpdateRetry = llFirmwareUpdateRetry;
    this.llProgressbar = llProgressbar;
    this.progressBarFirmwareUpdate = progressBarFirmwareUpdate;
    this.root = root;
    this.tvFirmwareUpdateName = tvFirmwareUpdateName;
    this.tvFirmwareUpdateProgress = tvFirmwareUpdateProgress;
    this.tvMcuVersion = tvMcuVersion;
    this.tvSeVersion = tvSeVersion;
    this.txtDeriveNewAddressAfterReset = txtDeriveNewAddressAfterReset;
  }

  /**
   * Returns the ScrollView, which is a different object from the public root field.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so that bind receives the ScrollView and not the parent.
    // Attaching follows only on request, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_firmware_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirmwareUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Each of the nineteen lookups reassigns id first. For example, if everything through
    // ll_progressbar exists but progressBar_firmware_update does not, the block exits there and
    // the message names progressBar_firmware_update. The six lookups after it never run.
    missingId: {
      id = R.id.bt_firm_update;
      Button btFirmUpdate = rootView.findViewById(id);
      if (btFirmUpdate == null) {
        break missingId;
      }

      id = R.id.bt_firm_update_complete;
      Button btFirmUpdateComplete = rootView.findViewById(id);
      if (btFirmUpdateComplete == null) {
        break missingId;
      }

      id = R.id.bt_firm_update_retry;
      Button btFirmUpdateRetry = rootView.findViewById(id);
      if (btFirmUpdateRetry == null) {
        break missingId;
      }

      id = R.id.img_mcu_version;
      ImageView imgMcuVersion = rootView.findViewById(id);
      if (imgMcuVersion == null) {
        break missingId;
      }

      id = R.id.img_se_version;
      ImageView imgSeVersion = rootView.findViewById(id);
      if (imgSeVersion == null) {
        break missingId;
      }

      id = R.id.ll_do_update;
      LinearLayout llDoUpdate = rootView.findViewById(id);
      if (llDoUpdate == null) {
        break missingId;
      }

      id = R.id.ll_firmware_need_recovery;
      LinearLayout llFirmwareNeedRecovery = rootView.findViewById(id);
      if (llFirmwareNeedRecovery == null) {
        break missingId;
      }

      id = R.id.ll_firmware_update_complete;
      LinearLayout llFirmwareUpdateComplete = rootView.findViewById(id);
      if (llFirmwareUpdateComplete == null) {
        break missingId;
      }

      id = R.id.ll_firmware_update_info;
      LinearLayout llFirmwareUpdateInfo = rootView.findViewById(id);
      if (llFirmwareUpdateInfo == null) {
        break missingId;
      }

      id = R.id.ll_firmware_update_result;
      ConstraintLayout llFirmwareUpdateResult = rootView.findViewById(id);
      if (llFirmwareUpdateResult == null) {
        break missingId;
      }

      id = R.id.ll_firmware_update_retry;
      LinearLayout llFirmwareUpdateRetry = rootView.findViewById(id);
      if (llFirmwareUpdateRetry == null) {
        break missingId;
      }

      id = R.id.ll_progressbar;
      ConstraintLayout llProgressbar = rootView.findViewById(id);
      if (llProgressbar == null) {
        break missingId;
      }

      id = R.id.progressBar_firmware_update;
      ProgressBar progressBarFirmwareUpdate = rootView.findViewById(id);
      if (progressBarFirmwareUpdate == null) {
        break missingId;
      }

      // This is the only binding in the set that searches for root instead of taking it from
      // rootView. Its absence is therefore reported as a missing view, like any other child.
      id = R.id.root;
      LinearLayout root = rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }

      id = R.id.tv_firmware_update_name;
      TextView tvFirmwareUpdateName = rootView.findViewById(id);
      if (tvFirmwareUpdateName == null) {
        break missingId;
      }

      id = R.id.tv_firmware_update_progress;
      TextView tvFirmwareUpdateProgress = rootView.findViewById(id);
      if (tvFirmwareUpdateProgress == null) {
        break missingId;
      }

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

      // The last lookup. Reaching the return below means all nineteen children were found.
      id = R.id.txt_derive_new_address_after_reset;
      TextView txtDeriveNewAddressAfterReset = rootView.findViewById(id);
      if (txtDeriveNewAddressAfterReset == null) {
        break missingId;
      }

      // A top element that is not a ScrollView throws ClassCastException here, after every lookup
      // has succeeded.
      return new ActivityFirmwareUpdateBinding((ScrollView) rootView, btFirmUpdate,
          btFirmUpdateComplete, btFirmUpdateRetry, imgMcuVersion, imgSeVersion, llDoUpdate,
          llFirmwareNeedRecovery, llFirmwareUpdateComplete, llFirmwareUpdateInfo,
          llFirmwareUpdateResult, llFirmwareUpdateRetry, llProgressbar, progressBarFirmwareUpdate,
          root, tvFirmwareUpdateName, tvFirmwareUpdateProgress, tvMcuVersion, tvSeVersion,
          txtDeriveNewAddressAfterReset);
    }
    // getResourceName converts the int saved in id into a readable package:id/name string, and the
    // NullPointerException carries it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
