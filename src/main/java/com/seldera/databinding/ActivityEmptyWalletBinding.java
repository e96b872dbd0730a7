/*
 * Wraps the activity_empty_wallet layout: a ConstraintLayout root that holds two buttons and a
 * Guideline. inflate creates the hierarchy, and bind looks up each child in a fixed order and
 * fails at the first one that is absent. Only when all three are found does it build the binding,
 * whose references are all final.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ActivityEmptyWalletBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btCreateWallet;

  @NonNull
  public final Button btRecoverWallet;

  /**
   * bind requires this like any other child, so removing the guideline from the layout makes bind
   * throw even though no code reads it as a button.
   */
  @NonNull
  public final Guideline horizontalGuideLine;

  /**
   * Points at the same ConstraintLayout as rootView. Both come from the view passed to bind.
   */
  @NonNull
  public final ConstraintLayout root;

  private ActivityEmptyWalletBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btCreateWallet, @NonNull Button btRecoverWallet,
      @NonNull Guideline horizontalGuideLine, @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.btCreateWallet = btCreateWallet;
    this.btRecoverWallet = btRecoverWallet;
    this.horizontalGuideLine = horizontalGuideLine;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmptyWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmptyWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root itself rather than the parent, so bind searches the right tree.
    // The caller-requested attach happens afterwards through addView.
    View root = inflater.inflate(R.layout.activity_empty_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmptyWalletBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of lookups matters only for the report. If both buttons are absent, the
      // exception names bt_create_wallet, because the block exits at the first null.
      id = R.id.bt_create_wallet;
      Button btCreateWallet = rootView.findViewById(id);
      if (btCreateWallet == null) {
        break missingId;
      }

      id = R.id.bt_recover_wallet;
      Button btRecoverWallet = rootView.findViewById(id);
      if (btRecoverWallet == null) {
        break missingId;
      }

      id = R.id.horizontal_guide_line;
      Guideline horizontalGuideLine = rootView.findViewById(id);
      if (horizontalGuideLine == null) {
        break missingId;
      }

      // A cast, not a lookup. A root that is not a ConstraintLayout throws ClassCastException
      // here, after all three children were found.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new ActivityEmptyWalletBinding((ConstraintLayout) rootView, btCreateWallet,
          btRecoverWallet, horizontalGuideLine, root);
    }
    // getResourceName turns the int ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
