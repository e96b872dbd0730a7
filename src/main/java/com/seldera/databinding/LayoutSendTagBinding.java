/*
 * Gives typed access to a tag row of an EditText and a LinearLayout that is added into an existing
 * parent. inflate attaches the layout's views to the parent and then binds against that parent, so
 * the parent is what getRoot returns.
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

public final class LayoutSendTagBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText etSendTag;

  @NonNull
  public final LinearLayout llSendTag;

  private LayoutSendTagBinding(@NonNull View rootView, @NonNull EditText etSendTag,
      @NonNull LinearLayout llSendTag) {
    this.rootView = rootView;
    this.etSendTag = etSendTag;
    this.llSendTag = llSendTag;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSendTagBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The views go straight into parent with no standalone root, so a null parent is rejected here
    // before inflating.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.layout_send_tag, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutSendTagBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Ids are tried in order, et_send_tag first; if it exists but ll_send_tag does not, id is left
    // at R.id.ll_send_tag and the exception names that view.
    missingId: {
      id = R.id.et_send_tag;
      EditText etSendTag = (EditText) rootView.findViewById(id);
      if (etSendTag == null) {
        break missingId;
      }

      id = R.id.ll_send_tag;
      LinearLayout llSendTag = (LinearLayout) rootView.findViewById(id);
      if (llSendTag == null) {
        break missingId;
      }

      return new LayoutSendTagBinding(rootView, etSendTag, llSendTag);
    }
    // The numeric id is turned back into its resource name so the error message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
