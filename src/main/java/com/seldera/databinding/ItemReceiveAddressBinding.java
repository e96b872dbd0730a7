/*
 * Wraps the address row layout item_receive_address: inflate builds the view tree, and bind finds
 * the address and label text views in it by id and keeps them, with the root LinearLayout, in
 * final fields. The constructor is private, so every instance comes from bind, which throws if
 * either view is absent.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class ItemReceiveAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvReceiveAddress;

  @NonNull
  public final TextView tvReceiveLabel;

  private ItemReceiveAddressBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvReceiveAddress, @NonNull TextView tvReceiveLabel) {
    this.rootView = rootView;
    this.tvReceiveAddress = tvReceiveAddress;
    this.tvReceiveLabel = tvReceiveLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReceiveAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReceiveAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, because attachToRoot is false. The view is
    // added to the parent by addView below, and only when attachToParent is true. In that case the
    // parent must not be null.
    View root = inflater.inflate(R.layout.item_receive_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReceiveAddressBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be named in the exception.
    int id;
    // A null lookup breaks out of this labelled block. That skips the return and reaches the
    // throw, with id still holding the view that was not found. tv_receive_address is checked
    // before tv_receive_label, so when both are absent the exception names tv_receive_address.
    missingId: {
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

      // The root is cast to LinearLayout, so bind needs a tree whose root is a LinearLayout; any
      // other root type throws ClassCastException here.
      return new ItemReceiveAddressBinding((LinearLayout) rootView, tvReceiveAddress,
          tvReceiveLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
