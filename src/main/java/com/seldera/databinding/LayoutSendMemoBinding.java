/*
 * Binds et_memo and ll_send_memo after the layout_send_memo layout is inflated straight into a
 * parent given by the caller. inflate adds the views to parent and binds against parent, so
 * getRoot returns that parent.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

import java.util.Objects;

public final class LayoutSendMemoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText etMemo;

  @NonNull
  public final LinearLayout llSendMemo;

  private LayoutSendMemoBinding(@NonNull View rootView, @NonNull EditText etMemo,
      @NonNull LinearLayout llSendMemo) {
    this.rootView = rootView;
    this.etMemo = etMemo;
    this.llSendMemo = llSendMemo;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSendMemoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message parent, before anything is inflated.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_send_memo, parent);
    // findViewById on parent searches all of its descendants. These IDs must not also appear on
    // views already in parent, or another view with the same ID may be bound instead.
    return bind(parent);
  }

  @NonNull
  public static LayoutSendMemoBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first view that is missing.
    int id;
    // Order is et_memo, then ll_send_memo; if both are missing, only et_memo is named.
    missingId: {
      id = R.id.et_memo;
      EditText etMemo = rootView.findViewById(id);
      if (etMemo == null) {
        break missingId;
      }

      id = R.id.ll_send_memo;
      LinearLayout llSendMemo = rootView.findViewById(id);
      if (llSendMemo == null) {
        break missingId;
      }

      return new LayoutSendMemoBinding(rootView, etMemo, llSendMemo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
