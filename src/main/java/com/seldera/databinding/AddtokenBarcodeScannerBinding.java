/*
 * Binds the barcode surface and the CustomViewFinder overlay of the addtoken_barcode_scanner
 * layout. inflate puts the layout straight into a caller's container and binds against that
 * container, so the container itself becomes the root. bind alone does the same for a container
 * that is already filled.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;
import com.seldera.view.addtoken.CustomViewFinder;
import com.journeyapps.barcodescanner.BarcodeView;

import java.util.Objects;

public final class AddtokenBarcodeScannerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final BarcodeView zxingBarcodeSurface;

  @NonNull
  public final CustomViewFinder zxingViewfinderView;

  private AddtokenBarcodeScannerBinding(@NonNull View rootView,
      @NonNull BarcodeView zxingBarcodeSurface,
      @NonNull CustomViewFinder zxingViewfinderView) {
    this.rootView = rootView;
    this.zxingBarcodeSurface = zxingBarcodeSurface;
    this.zxingViewfinderView = zxingViewfinderView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AddtokenBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails at once with the message "parent" when no container is given.
    Objects.requireNonNull(parent, "parent");
    // With a non-null root, this two-argument inflate attaches the views to parent. The return
    // value is therefore not needed, and parent is passed to bind.
    inflater.inflate(R.layout.addtoken_barcode_scanner, parent);
    return bind(parent);
  }

  @NonNull
  public static AddtokenBarcodeScannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.zxing_barcode_surface;
      BarcodeView zxingBarcodeSurface = rootView.findViewById(id);
      if (zxingBarcodeSurface == null) {
        break missingId;
      }

      id = R.id.zxing_viewfinder_view;
      CustomViewFinder zxingViewfinderView = rootView.findViewById(id);
      if (zxingViewfinderView == null) {
        break missingId;
      }

      // rootView stays a plain View with no cast, so any container holding both IDs works.
      return new AddtokenBarcodeScannerBinding(rootView, zxingBarcodeSurface, zxingViewfinderView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
