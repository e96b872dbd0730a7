/*
 * Gives typed access to a memo-type row holding an EditText, a LinearLayout and a MaterialSpinner.
 * inflate puts the layout's views straight into the caller's parent, then passes that parent to
 * bind, so the parent itself becomes the binding's root. bind finds each view by id in a fixed
 * order and throws on the first one it cannot find.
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
import com.seldera.view.custcomView.MaterialSpinner;

import java.util.Objects;

public final class LayoutSendMemoTypeBinding implements ViewBinding {
  /**
   * The view the ids were searched under; after inflate this is the caller's parent, not a view
   * created from this layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final EditText etMemoType;

  @NonNull
  public final LinearLayout llSendMemoType;

  @NonNull
  public final MaterialSpinner spinnerMemoType;

  private LayoutSendMemoTypeBinding(@NonNull View rootView, @NonNull EditText etMemoType,
      @NonNull LinearLayout llSendMemoType, @NonNull MaterialSpinner spinnerMemoType) {
    this.rootView = rootView;
    this.etMemoType = etMemoType;
    this.llSendMemoType = llSendMemoType;
    this.spinnerMemoType = spinnerMemoType;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSendMemoTypeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the layout's views are added straight into it and no separate
    // root is returned; a null parent fails here with "parent" as the message.
    Objects.requireNonNull(parent, "parent");
    // Inflating with a parent and no attach flag attaches the new views to parent, so they are
    // already under it when bind searches.
    inflater.inflate(R.layout.layout_send_memo_type, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutSendMemoTypeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Returning from inside the block skips the throw; leaving the block means id still holds the
    // failed lookup, e.g. a missing spinner leaves id at R.id.spinner_memo_type.
    missingId: {
      id = R.id.et_memo_type;
      EditText etMemoType = (EditText) rootView.findViewById(id);
      if (etMemoType == null) {
        break missingId;
      }

      id = R.id.ll_send_memo_type;
      LinearLayout llSendMemoType = (LinearLayout) rootView.findViewById(id);
      if (llSendMemoType == null) {
        break missingId;
      }

      id = R.id.spinner_memo_type;
      MaterialSpinner spinnerMemoType = (MaterialSpinner) rootView.findViewById(id);
      if (spinnerMemoType == null) {
        break missingId;
      }

      return new LayoutSendMemoTypeBinding(rootView, etMemoType, llSendMemoType, spinnerMemoType);
    }
    // getResourceName turns the numeric id back into its package:type/name text so the message
    // names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
