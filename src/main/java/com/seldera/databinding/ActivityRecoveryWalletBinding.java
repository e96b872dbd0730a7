/*
 * Inflates the wallet-recovery layout and gathers typed references to two buttons, a guideline, a
 * text view, an image view and the ConstraintLayout root. Both inflate overloads delegate to bind.
 * bind searches the tree for five children by ID in declared order and throws on the first one not
 * found. The root field is the same ConstraintLayout that getRoot returns, filled without a
 * lookup.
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

public final class ActivityRecoveryWalletBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btBasicRecovery;

  @NonNull
  public final Button btSecurityRecovery;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final TextView hs;

  @NonNull
  public final ImageView imgWallet;

  /**
   * Holds the same instance as rootView, readable as a public field as well as through getRoot.
   */
  @NonNull
  public final ConstraintLayout root;

  private ActivityRecoveryWalletBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btBasicRecovery, @NonNull Button btSecurityRecovery,
      @NonNull Guideline guideLine, @NonNull TextView hs, @NonNull ImageView imgWallet,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.btBasicRecovery = btBasicRecovery;
    this.btSecurityRecovery = btSecurityRecovery;
    this.guideLine = guideLine;
    this.hs = hs;
    this.imgWallet = imgWallet;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecoveryWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecoveryWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. When attachToParent is true the root is added afterwards,
    // so bind always receives the layout root.
    View root = inflater.inflate(R.layout.activity_recovery_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecoveryWalletBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it names the missing view. Of the five lookups,
    // bt_basic_recovery is checked first and img_wallet last.
    int id;
    missingId: {
      id = R.id.bt_basic_recovery;
      Button btBasicRecovery = (Button) rootView.findViewById(id);
      if (btBasicRecovery == null) {
        break missingId;
      }

      id = R.id.bt_security_recovery;
      Button btSecurityRecovery = (Button) rootView.findViewById(id);
      if (btSecurityRecovery == null) {
        break missingId;
      }

      id = R.id.guide_line;
      // The explicit cast fails with ClassCastException if the view found under this ID is not a
      // Guideline.
      Guideline guideLine = (Guideline) rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.hs;
      TextView hs = (TextView) rootView.findViewById(id);
      if (hs == null) {
        break missingId;
      }

      id = R.id.img_wallet;
      ImageView imgWallet = (ImageView) rootView.findViewById(id);
      if (imgWallet == null) {
        break missingId;
      }

      // Needs no null check because it is the root passed in, not a descendant.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new ActivityRecoveryWalletBinding((ConstraintLayout) rootView, btBasicRecovery,
          btSecurityRecovery, guideLine, hs, imgWallet, root);
    }
    // Resolves the int ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
