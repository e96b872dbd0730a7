/*
 * Binds the receive screen layout, whose root is a CoordinatorLayout, to typed references. These
 * include a bottom sheet with its header, an add button, a frame, copy, QR-code and share images,
 * an address RecyclerView and three TextViews. inflate creates the tree and passes its root to
 * bind. bind looks up all eleven children in a fixed order and builds the instance through the
 * private constructor only when every one is found. Each field is final and set once, so an
 * instance stays tied to a single view tree.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;
import com.google.android.material.button.MaterialButton;

/**
 * Fields are public and final, so callers read them directly and can never swap a view for another
 * after construction.
 */
public final class FragmentReceiveBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout bottomSheetHeader;

  @NonNull
  public final MaterialButton btnAdd;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView imgCopy;

  @NonNull
  public final ImageView imgQrcode;

  @NonNull
  public final ImageView imgShare;

  @NonNull
  public final LinearLayout layoutBottomSheet;

  @NonNull
  public final RecyclerView recyclerviewReceiveAddress;

  @NonNull
  public final TextView tvMyAddressLabel;

  @NonNull
  public final TextView tvReceiveAddress;

  @NonNull
  public final TextView tvReceiveLabel;

  /**
   * Private, so instances come only from bind after all eleven lookups have returned non-null
   * views.
   */
  private FragmentReceiveBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout bottomSheetHeader, @NonNull MaterialButton btnAdd,
      @NonNull FrameLayout frame, @NonNull ImageView imgCopy, @NonNull ImageView imgQrcode,
      @NonNull ImageView imgShare, @NonNull LinearLayout layoutBottomSheet,
      @NonNull RecyclerView recyclerviewReceiveAddress, @NonNull TextView tvMyAddressLabel,
      @NonNull TextView tvReceiveAddress, @NonNull TextView tvReceiveLabel) {
    this.rootView = rootView;
    this.bottomSheetHeader = bottomSheetHeader;
    this.btnAdd = btnAdd;
    this.frame = frame;
    this.imgCopy = imgCopy;
    this.imgQrcode = imgQrcode;
    this.imgShare = imgShare;
    this.layoutBottomSheet = layoutBottomSheet;
    this.recyclerviewReceiveAddress = recyclerviewReceiveAddress;
    this.tvMyAddressLabel = tvMyAddressLabel;
    this.tvReceiveAddress = tvReceiveAddress;
    this.tvReceiveLabel = tvReceiveLabel;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReceiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so that the inflated root, not the parent, is returned and
   * passed to bind. parent still supplies layout params. When attaching is requested, addView is
   * called on parent, which then must be non-null.
   */
  @NonNull
  public static FragmentReceiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_receive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReceiveBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its ID.
    int id;
    // Lookups run in declaration order, and the first null breaks out with id still holding that
    // ID. For example, if img_qrcode is absent, copy and frame have already been found, the error
    // names img_qrcode, and the remaining five lookups are skipped.
    missingId: {
      id = R.id.bottom_sheet_header;
      ConstraintLayout bottomSheetHeader = rootView.findViewById(id);
      if (bottomSheetHeader == null) {
        break missingId;
      }

      id = R.id.btn_add;
      MaterialButton btnAdd = rootView.findViewById(id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = rootView.findViewById(id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.img_copy;
      ImageView imgCopy = rootView.findViewById(id);
      if (imgCopy == null) {
        break missingId;
      }

      id = R.id.img_qrcode;
      ImageView imgQrcode = rootView.findViewById(id);
      if (imgQrcode == null) {
        break missingId;
      }

      id = R.id.img_share;
      ImageView imgShare = rootView.findViewById(id);
      if (imgShare == null) {
        break missingId;
      }

      id = R.id.layout_bottom_sheet;
      LinearLayout layoutBottomSheet = rootView.findViewById(id);
      if (layoutBottomSheet == null) {
        break missingId;
      }

      id = R.id.recyclerview_receive_address;
      RecyclerView recyclerviewReceiveAddress = rootView.findViewById(id);
      if (recyclerviewReceiveAddress == null) {
        break missingId;
      }

      id = R.id.tv_my_address_label;
      TextView tvMyAddressLabel = rootView.findViewById(id);
      if (tvMyAddressLabel == null) {
        break missingId;
      }

      id = R.id.tv_receive_address;
      TextView tvReceiveAddress = rootView.findViewById(id);
      if (tvReceiveAddress == null) {
        break missingId;
      }

      id = R.id.tv_receive_label;
      TextView tvReceiveLabel = rootView.findViewById(id);
      if (tvReceiveLabel == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout and throws ClassCastException for
      // any other root type.
      return new FragmentReceiveBinding((CoordinatorLayout) rootView, bottomSheetHeader, btnAdd,
          frame, imgCopy, imgQrcode, imgShare, layoutBottomSheet, recyclerviewReceiveAddress,
          tvMyAddressLabel, tvReceiveAddress, tvReceiveLabel);
    }
    // getResourceName gives the readable package:id/entry name of the failed ID, and the missing
    // view is then reported as a NullPointerException at bind time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
