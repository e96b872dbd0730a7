/*
 * Typed view holder for the activity_add_token_scanner layout, whose main child is a
 * DecoratedBarcodeView scanner. inflate builds the tree and passes it to bind, which checks
 * img_back, ll_info and scanner in that order. bind stores them with the top-level
 * ConstraintLayout, which appears both as getRoot and as rootAddToken.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class ActivityAddTokenScannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final LinearLayout llInfo;

  /**
   * Same object as rootView: bind assigns the passed root to it instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout rootAddToken;

  @NonNull
  public final DecoratedBarcodeView scanner;

  private ActivityAddTokenScannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgBack, @NonNull LinearLayout llInfo,
      @NonNull ConstraintLayout rootAddToken, @NonNull DecoratedBarcodeView scanner) {
    this.rootView = rootView;
    this.imgBack = imgBack;
    this.llInfo = llInfo;
    this.rootAddToken = rootAddToken;
    this.scanner = scanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddTokenScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddTokenScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is added afterwards, so
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_add_token_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddTokenScannerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // A break leaves id set to the first of the three ids not found; for example, it is
    // R.id.ll_info when only the back image exists.
    missingId: {
      id = R.id.img_back;
      ImageView imgBack = rootView.findViewById(id);
      if (imgBack == null) {
        break missingId;
      }

      id = R.id.ll_info;
      LinearLayout llInfo = rootView.findViewById(id);
      if (llInfo == null) {
        break missingId;
      }

      // Casting the root needs no null check, but it throws ClassCastException if the layout's top
      // view is not a ConstraintLayout.
      ConstraintLayout rootAddToken = (ConstraintLayout) rootView;

      id = R.id.scanner;
      DecoratedBarcodeView scanner = rootView.findViewById(id);
      if (scanner == null) {
        break missingId;
      }

      return new ActivityAddTokenScannerBinding((ConstraintLayout) rootView, imgBack, llInfo,
          rootAddToken, scanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
