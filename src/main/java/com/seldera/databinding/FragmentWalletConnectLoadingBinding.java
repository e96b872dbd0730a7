/*
 * Binds the layout R.layout.fragment_wallet_connect_loading, rooted in a ConstraintLayout, to six
 * required child views: a button, three guidelines, an image and a text view. inflate builds the
 * tree and optionally attaches it, then bind resolves each child by id in order. bind throws on
 * the first child missing and otherwise passes them all to the private constructor.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class FragmentWalletConnectLoadingBinding implements ViewBinding {
  /**
   * Returned by getRoot; no public field aliases it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btDisconnect;

  /**
   * Uses R.id.guide_line, the same id constant FragmentWalletBinding uses; each lookup is confined
   * to its own tree, so the two do not interfere.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final Guideline guideLineEnd;

  @NonNull
  public final Guideline guideLineStart;

  @NonNull
  public final ImageView imgDontLeave;

  @NonNull
  public final TextView txtMessage;

  /**
   * Three Guideline parameters sit side by side, so their order must match the call in bind
   * exactly.
   */
  private FragmentWalletConnectLoadingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btDisconnect, @NonNull Guideline guideLine, @NonNull Guideline guideLineEnd,
      @NonNull Guideline guideLineStart, @NonNull ImageView imgDontLeave,
      @NonNull TextView txtMessage) {
    this.rootView = rootView;
    this.btDisconnect = btDisconnect;
    this.guideLine = guideLine;
    this.guideLineEnd = guideLineEnd;
    this.guideLineStart = guideLineStart;
    this.imgDontLeave = imgDontLeave;
    this.txtMessage = txtMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWalletConnectLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWalletConnectLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; parent only supplies LayoutParams, and the inflated root goes
    // to bind.
    View root = inflater.inflate(R.layout.fragment_wallet_connect_loading, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWalletConnectLoadingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups stop at the first null; with both guide_line and txt_message missing, only
    // guide_line is reported.
    missingId: {
      id = R.id.bt_disconnect;
      Button btDisconnect = rootView.findViewById(id);
      if (btDisconnect == null) {
        break missingId;
      }

      id = R.id.guide_line;
      Guideline guideLine = rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.guide_line_end;
      Guideline guideLineEnd = rootView.findViewById(id);
      if (guideLineEnd == null) {
        break missingId;
      }

      id = R.id.guide_line_start;
      Guideline guideLineStart = rootView.findViewById(id);
      if (guideLineStart == null) {
        break missingId;
      }

      id = R.id.img_dont_leave;
      ImageView imgDontLeave = rootView.findViewById(id);
      if (imgDontLeave == null) {
        break missingId;
      }

      id = R.id.txt_message;
      TextView txtMessage = rootView.findViewById(id);
      if (txtMessage == null) {
        break missingId;
      }

      // Reached only when all six children were found.
      return new FragmentWalletConnectLoadingBinding((ConstraintLayout) rootView, btDisconnect,
          guideLine, guideLineEnd, guideLineStart, imgDontLeave, txtMessage);
    }
    // Converts the first missing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
