/*
 * Binds activity_enable_fingerprint, a LinearLayout root that contains a CardView and a Switch.
 * bind resolves both children once, so callers can use the fields directly.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ActivityEnableFingerprintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardviewFingerPrint;

  @NonNull
  public final Switch switchFingerPrint;

  /**
   * Called only from bind after both lookups succeed, so neither public field is ever null.
   */
  private ActivityEnableFingerprintBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardviewFingerPrint, @NonNull Switch switchFingerPrint) {
    this.rootView = rootView;
    this.cardviewFingerPrint = cardviewFingerPrint;
    this.switchFingerPrint = switchFingerPrint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEnableFingerprintBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container, so the root is left unattached and its layout_ attributes have
    // no parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEnableFingerprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so that bind receives it directly. The optional attach
    // follows, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_enable_fingerprint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEnableFingerprintBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardview_finger_print;
      // If the card is missing, the switch is never looked up, and the exception reports
      // cardview_finger_print.
      CardView cardviewFingerPrint = rootView.findViewById(id);
      if (cardviewFingerPrint == null) {
        break missingId;
      }

      id = R.id.switch_finger_print;
      Switch switchFingerPrint = rootView.findViewById(id);
      if (switchFingerPrint == null) {
        break missingId;
      }

      // rootView must really be a LinearLayout. Binding a tree whose IDs match but whose top
      // element has another type throws ClassCastException here.
      return new ActivityEnableFingerprintBinding((LinearLayout) rootView, cardviewFingerPrint,
          switchFingerPrint);
    }
    // Runs only after a break out of the block, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
