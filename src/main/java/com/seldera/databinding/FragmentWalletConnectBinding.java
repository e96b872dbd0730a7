/*
 * Binds the layout R.layout.fragment_wallet_connect, rooted in a ConstraintLayout, to twelve typed
 * view fields. inflate creates the tree, optionally adds it to a parent, then calls bind. bind
 * looks up every child by id in a fixed order and either builds the binding or throws, naming the
 * first id it could not find. Unlike the settings and wallet bindings, no field points at the
 * root; each field comes from a child lookup.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FragmentWalletConnectBinding implements ViewBinding {
  /**
   * Reachable only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btConfirm;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imgAddress;

  @NonNull
  public final ImageView imgScan;

  /**
   * Typed as CardView: the view with this id must be a CardView, or the implicit cast when bind
   * assigns the findViewById result throws ClassCastException.
   */
  @NonNull
  public final CardView llScanQrCode;

  @NonNull
  public final CardView llSelectAddress;

  @NonNull
  public final CircularProgressIndicator progressLoading;

  @NonNull
  public final TextView txtReadyToConnect;

  @NonNull
  public final TextView txtSelectAddress;

  @NonNull
  public final TextView txtSelectedAddress;

  @NonNull
  public final TextView txtStep1QrCode;

  /**
   * Only bind calls this; the argument order must match there, since runs of parameters share a
   * type, such as the two Guidelines and the four TextViews.
   */
  private FragmentWalletConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btConfirm, @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull ImageView imgAddress, @NonNull ImageView imgScan, @NonNull CardView llScanQrCode,
      @NonNull CardView llSelectAddress, @NonNull CircularProgressIndicator progressLoading,
      @NonNull TextView txtReadyToConnect, @NonNull TextView txtSelectAddress,
      @NonNull TextView txtSelectedAddress, @NonNull TextView txtStep1QrCode) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imgAddress = imgAddress;
    this.imgScan = imgScan;
    this.llScanQrCode = llScanQrCode;
    this.llSelectAddress = llSelectAddress;
    this.progressLoading = progressLoading;
    this.txtReadyToConnect = txtReadyToConnect;
    this.txtSelectAddress = txtSelectAddress;
    this.txtSelectedAddress = txtSelectedAddress;
    this.txtStep1QrCode = txtStep1QrCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalletConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalletConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the inflated root rather than parent is what
    // reaches bind.
    View root = inflater.inflate(R.layout.fragment_wallet_connect, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWalletConnectBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Ordered lookups: if img_address and progress_loading are both missing, only img_address is
    // reported.
    missingId: {
      id = R.id.bt_confirm;
      // The search covers rootView and its descendants only.
      Button btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      Guideline guidelineEnd = rootView.findViewById(id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = rootView.findViewById(id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.img_address;
      ImageView imgAddress = rootView.findViewById(id);
      if (imgAddress == null) {
        break missingId;
      }

      id = R.id.img_scan;
      ImageView imgScan = rootView.findViewById(id);
      if (imgScan == null) {
        break missingId;
      }

      id = R.id.ll_scan_qr_code;
      CardView llScanQrCode = rootView.findViewById(id);
      if (llScanQrCode == null) {
        break missingId;
      }

      id = R.id.ll_select_address;
      CardView llSelectAddress = rootView.findViewById(id);
      if (llSelectAddress == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      CircularProgressIndicator progressLoading = rootView.findViewById(id);
      if (progressLoading == null) {
        break missingId;
      }

      id = R.id.txt_ready_to_connect;
      TextView txtReadyToConnect = rootView.findViewById(id);
      if (txtReadyToConnect == null) {
        break missingId;
      }

      id = R.id.txt_select_address;
      TextView txtSelectAddress = rootView.findViewById(id);
      if (txtSelectAddress == null) {
        break missingId;
      }

      id = R.id.txt_selected_address;
      TextView txtSelectedAddress = rootView.findViewById(id);
      if (txtSelectedAddress == null) {
        break missingId;
      }

      id = R.id.txt_step_1_qr_code;
      TextView txtStep1QrCode = rootView.findViewById(id);
      if (txtStep1QrCode == null) {
        break missingId;
      }

      // The cast of the root happens here, after all lookups have succeeded.
      return new FragmentWalletConnectBinding((ConstraintLayout) rootView, btConfirm, guidelineEnd,
          guidelineStart, imgAddress, imgScan, llScanQrCode, llSelectAddress, progressLoading,
          txtReadyToConnect, txtSelectAddress, txtSelectedAddress, txtStep1QrCode);
    }
    // Reached only by a break; id still holds the failed lookup's id, turned into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
