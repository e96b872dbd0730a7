/*
 * Wraps the activity_allow_new_pair layout, a card and a Switch, in typed fields. inflate creates
 * the tree, and bind confirms both children exist before building the holder. The top LinearLayout
 * is stored twice, as rootView for getRoot and as the public root field.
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

public final class ActivityAllowNewPairBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardviewAllowNewPairing;

  @NonNull
  public final LinearLayout root;

  /**
   * The view with this id must be an android.widget.Switch or a subclass, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final Switch switchAllowNewPairing;

  private ActivityAllowNewPairBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardviewAllowNewPairing, @NonNull LinearLayout root,
      @NonNull Switch switchAllowNewPairing) {
    this.rootView = rootView;
    this.cardviewAllowNewPairing = cardviewAllowNewPairing;
    this.root = root;
    this.switchAllowNewPairing = switchAllowNewPairing;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAllowNewPairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAllowNewPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; parent.addView runs only when attachToParent is true,
    // which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_allow_new_pair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAllowNewPairBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cardview_allow_new_pairing;
      CardView cardviewAllowNewPairing = rootView.findViewById(id);
      if (cardviewAllowNewPairing == null) {
        break missingId;
      }

      // The root field is the passed view itself, cast without a lookup.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.switch_allow_new_pairing;
      Switch switchAllowNewPairing = rootView.findViewById(id);
      if (switchAllowNewPairing == null) {
        break missingId;
      }

      return new ActivityAllowNewPairBinding((LinearLayout) rootView, cardviewAllowNewPairing, root,
          switchAllowNewPairing);
    }
    // Builds the error from the resource name of whichever id was being looked up at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
