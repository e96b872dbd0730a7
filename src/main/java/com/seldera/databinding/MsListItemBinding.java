/*
 * Binds a layout made of a single TextView, which is both the root and the tvTintedSpinner field.
 * inflate creates it detached, adds it to the parent only when asked, and passes it to bind, which
 * needs no id lookups.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class MsListItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvTintedSpinner;

  private MsListItemBinding(@NonNull TextView rootView, @NonNull TextView tvTintedSpinner) {
    this.rootView = rootView;
    this.tvTintedSpinner = tvTintedSpinner;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MsListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to the branch below, so root is always the TextView itself and never
    // the parent.
    View root = inflater.inflate(R.layout.ms__list_item, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsListItemBinding bind(@NonNull View rootView) {
    // The only check bind makes, since there are no children to look up; a null root fails here
    // with "rootView" as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the spinner text view, so both fields hold the same object; a root that is not a
    // TextView fails with a cast error.
    TextView tvTintedSpinner = (TextView) rootView;

    return new MsListItemBinding((TextView) rootView, tvTintedSpinner);
  }
}
