/*
 * Binds the activity_verification_mnemonic layout to typed fields. The fields are a
 * ConstraintLayout root, a verify button, two LinearLayout containers, two guidelines and two text
 * views. inflate builds the tree and hands its root to bind. bind resolves each child by ID in a
 * fixed order and stops at the first one missing. llVerification is not searched for; it is the
 * root itself, so it and getRoot return the same ConstraintLayout.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ActivityVerificationMnemonicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btVerify;

  @NonNull
  public final LinearLayout gridViewAllSeed;

  @NonNull
  public final LinearLayout gridViewUserOrder;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ConstraintLayout llVerification;

  @NonNull
  public final TextView tvClearAll;

  @NonNull
  public final TextView tvText;

  private ActivityVerificationMnemonicBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btVerify, @NonNull LinearLayout gridViewAllSeed,
      @NonNull LinearLayout gridViewUserOrder, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ConstraintLayout llVerification,
      @NonNull TextView tvClearAll, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.btVerify = btVerify;
    this.gridViewAllSeed = gridViewAllSeed;
    this.gridViewUserOrder = gridViewUserOrder;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.llVerification = llVerification;
    this.tvClearAll = tvClearAll;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVerificationMnemonicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVerificationMnemonicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attaching happens in the branch below. That branch calls addView
    // on parent, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_verification_mnemonic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVerificationMnemonicBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID of the first view not found.
    int id;
    // Lookups run in the order bt_verify, gridView_all_seed, gridView_user_order, guideline_end,
    // guideline_start, tv_clearAll, tv_text. If both grid containers were absent, id would still
    // stop at R.id.gridView_all_seed, the first missing, and the error would name only that one.
    missingId: {
      id = R.id.bt_verify;
      Button btVerify = rootView.findViewById(id);
      if (btVerify == null) {
        break missingId;
      }

      id = R.id.gridView_all_seed;
      LinearLayout gridViewAllSeed = rootView.findViewById(id);
      if (gridViewAllSeed == null) {
        break missingId;
      }

      id = R.id.gridView_user_order;
      LinearLayout gridViewUserOrder = rootView.findViewById(id);
      if (gridViewUserOrder == null) {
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

      // The root element carries the llVerification ID, so the cast stands in for a lookup. It
      // throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout llVerification = (ConstraintLayout) rootView;

      id = R.id.tv_clearAll;
      TextView tvClearAll = rootView.findViewById(id);
      if (tvClearAll == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = rootView.findViewById(id);
      if (tvText == null) {
        break missingId;
      }

      // Reaching this return means every ID above was found, so each field passed to the
      // constructor is non-null as its annotation claims.
      return new ActivityVerificationMnemonicBinding((ConstraintLayout) rootView, btVerify,
          gridViewAllSeed, gridViewUserOrder, guidelineEnd, guidelineStart, llVerification,
          tvClearAll, tvText);
    }
    // id still holds the last assigned ID, which is the lookup that just failed; getResourceName
    // turns it into a readable package:id/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
