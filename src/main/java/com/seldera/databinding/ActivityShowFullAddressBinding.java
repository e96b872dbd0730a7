/*
 * Binds the activity_show_full_address layout to typed fields. inflate creates the tree and hands
 * its root to bind, which fetches a card view and a switch by ID. The root view is cast to
 * LinearLayout and stored twice, as getRoot's value and as the root field, so both refer to the
 * same object. Any required child that findViewById cannot find makes bind throw rather than
 * return.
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

public final class ActivityShowFullAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardviewShowFullAddress;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final Switch switchShowFullAddress;

  private ActivityShowFullAddressBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardviewShowFullAddress, @NonNull LinearLayout root,
      @NonNull Switch switchShowFullAddress) {
    this.rootView = rootView;
    this.cardviewShowFullAddress = cardviewShowFullAddress;
    this.root = root;
    this.switchShowFullAddress = switchShowFullAddress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShowFullAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowFullAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then attached only on request. Passing attachToParent as
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_show_full_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowFullAddressBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the ID of the first view not found.
    int id;
    // Breaking out of this block from any failed lookup skips the constructor call and falls
    // through to the exception, with id naming the view that was not found.
    missingId: {
      id = R.id.cardview_show_full_address;
      CardView cardviewShowFullAddress = rootView.findViewById(id);
      if (cardviewShowFullAddress == null) {
        break missingId;
      }

      LinearLayout root = (LinearLayout) rootView;

      id = R.id.switch_show_full_address;
      Switch switchShowFullAddress = rootView.findViewById(id);
      if (switchShowFullAddress == null) {
        break missingId;
      }

      return new ActivityShowFullAddressBinding((LinearLayout) rootView, cardviewShowFullAddress,
          root, switchShowFullAddress);
    }
    // getResourceName returns the package:type/entry form, so a missing switch yields a message
    // ending in something like <package>:id/switch_show_full_address.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
