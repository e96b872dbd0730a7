/*
 * Inflates the single-address selection layout and binds its done button and recycler view under a
 * LinearLayout root. Both inflate overloads delegate to bind, which checks the button first and
 * the recycler view second and throws on the first missing ID.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ActivitySelectAddressSingleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btSelectAddressSingleDone;

  @NonNull
  public final RecyclerView recyclerviewSingleAddress;

  /**
   * Private; bind is the only caller and passes only views it has already found.
   */
  private ActivitySelectAddressSingleBinding(@NonNull LinearLayout rootView,
      @NonNull Button btSelectAddressSingleDone,
      @NonNull RecyclerView recyclerviewSingleAddress) {
    this.rootView = rootView;
    this.btSelectAddressSingleDone = btSelectAddressSingleDone;
    this.recyclerviewSingleAddress = recyclerviewSingleAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectAddressSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectAddressSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment goes through addView below rather than through inflate, so the layout root is the
    // value given to bind.
    View root = inflater.inflate(R.layout.activity_select_address_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectAddressSingleBinding bind(@NonNull View rootView) {
    // Set before each lookup so the failure path knows which ID was missing. If the button is
    // absent, the recycler view is never looked up.
    int id;
    missingId: {
      id = R.id.bt_select_address_single_done;
      Button btSelectAddressSingleDone = (Button) rootView.findViewById(id);
      if (btSelectAddressSingleDone == null) {
        break missingId;
      }

      id = R.id.recyclerview_single_address;
      RecyclerView recyclerviewSingleAddress = (RecyclerView) rootView.findViewById(id);
      if (recyclerviewSingleAddress == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the layout's outermost view is not a
      // LinearLayout.
      return new ActivitySelectAddressSingleBinding((LinearLayout) rootView,
          btSelectAddressSingleDone, recyclerviewSingleAddress);
    }
    // Turns the failing ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
