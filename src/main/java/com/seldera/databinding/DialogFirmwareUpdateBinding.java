/*
 * Binds the dialog_firmware_update layout: its LinearLayout root, reachable as getRoot and as
 * dialogFirmwareUpdateRoot, plus one TextView, tvFirmwareMessage1. inflate creates the tree,
 * optionally adds it to a parent, and passes it to bind. bind finds the TextView once and throws
 * if it is absent.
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

public final class DialogFirmwareUpdateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogFirmwareUpdateRoot;

  @NonNull
  public final TextView tvFirmwareMessage1;

  private DialogFirmwareUpdateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogFirmwareUpdateRoot, @NonNull TextView tvFirmwareMessage1) {
    this.rootView = rootView;
    this.dialogFirmwareUpdateRoot = dialogFirmwareUpdateRoot;
    this.tvFirmwareMessage1 = tvFirmwareMessage1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFirmwareUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attachment happens through addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_firmware_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFirmwareUpdateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a non-LinearLayout root throws ClassCastException
      // even when the TextView exists.
      LinearLayout dialogFirmwareUpdateRoot = (LinearLayout) rootView;

      id = R.id.tv_firmware_message1;
      TextView tvFirmwareMessage1 = rootView.findViewById(id);
      if (tvFirmwareMessage1 == null) {
        break missingId;
      }

      return new DialogFirmwareUpdateBinding((LinearLayout) rootView, dialogFirmwareUpdateRoot,
          tvFirmwareMessage1);
    }
    // Reached only through break. id still holds R.id.tv_firmware_message1, the sole lookup, so
    // the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
