/*
 * Binds the scanner screen's layout to typed final fields: a ConstraintLayout holding an app bar,
 * a toolbar, three images and a barcode view from the journeyapps library. inflate builds the tree
 * from R.layout.activity_custom_scanner, and bind looks up the six required ids, throwing a
 * NullPointerException that names the first missing one.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class ActivityCustomScannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as the AppBarLayout view itself, not wrapped in a nested binding.
   */
  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgBack2;

  @NonNull
  public final ImageView imgCbxpitapyIcon;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final DecoratedBarcodeView zxingBarcodeScanner;

  private ActivityCustomScannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull ImageView imgBack, @NonNull ImageView imgBack2,
      @NonNull ImageView imgCbxpitapyIcon, @NonNull MaterialToolbar toolbar,
      @NonNull DecoratedBarcodeView zxingBarcodeScanner) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.imgBack = imgBack;
    this.imgBack2 = imgBack2;
    this.imgCbxpitapyIcon = imgCbxpitapyIcon;
    this.toolbar = toolbar;
    this.zxingBarcodeScanner = zxingBarcodeScanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent may be null only when attachToParent is false; otherwise addView is called on it after
   * inflation.
   */
  @NonNull
  public static ActivityCustomScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_custom_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a ConstraintLayout root, as the cast on return shows, containing all six ids at any
   * depth.
   */
  @NonNull
  public static ActivityCustomScannerBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so that the failure path can report it.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.img_back;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.img_back2;
      ImageView imgBack2 = rootView.findViewById(id);
      if (imgBack2 == null) {
        break missingId;
      }

      id = R.id.img_cbxpitapy_icon;
      ImageView imgCbxpitapyIcon = rootView.findViewById(id);
      if (imgCbxpitapyIcon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The last lookup; the DecoratedBarcodeView is stored as found, with no scanning set up
      // here.
      id = R.id.zxing_barcode_scanner;
      DecoratedBarcodeView zxingBarcodeScanner = rootView.findViewById(id);
      if (zxingBarcodeScanner == null) {
        break missingId;
      }

      // Every required view was found; the cast throws ClassCastException if the root is some
      // other type.
      return new ActivityCustomScannerBinding((ConstraintLayout) rootView, appbar, imgBack,
          imgBack2, imgCbxpitapyIcon, toolbar, zxingBarcodeScanner);
    }
    // Converts the missing id to its resource name; the exception then ends bind without creating
    // a binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
