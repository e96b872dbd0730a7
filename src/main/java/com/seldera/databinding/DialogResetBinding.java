/*
 * Inflates or binds the dialog_reset layout, keeping its LinearLayout root together with two
 * message TextViews. The one-argument inflate delegates with no parent, and the three-argument one
 * inflates and optionally attaches. Both hand the root to bind, which checks the children in order
 * before building the binding.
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

public final class DialogResetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogResetRoot;

  @NonNull
  public final TextView tvResetMessage1;

  @NonNull
  public final TextView tvResetMessage2;

  private DialogResetBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogResetRoot, @NonNull TextView tvResetMessage1,
      @NonNull TextView tvResetMessage2) {
    this.rootView = rootView;
    // dialogResetRoot and rootView refer to the same view, since bind passes the cast root for
    // both.
    this.dialogResetRoot = dialogResetRoot;
    this.tvResetMessage1 = tvResetMessage1;
    this.tvResetMessage2 = tvResetMessage2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogResetBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params derived from a container and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogResetBinding bind(@NonNull View rootView) {
    // Every required child view must exist; otherwise the id of the missing one is reported.
    LinearLayout dialogResetRoot = (LinearLayout) rootView;

    int id;
    missingId: {
      id = R.id.tv_reset_message1;
      TextView tvResetMessage1 = rootView.findViewById(id);
      if (tvResetMessage1 == null) {
        break missingId;
      }

      id = R.id.tv_reset_message2;
      TextView tvResetMessage2 = rootView.findViewById(id);
      if (tvResetMessage2 == null) {
        break missingId;
      }

      return new DialogResetBinding((LinearLayout) rootView, dialogResetRoot, tvResetMessage1,
          tvResetMessage2);
    }
    // Reached only through a break, so id holds the first missing child's id, for example
    // R.id.tv_reset_message1 if that lookup returned null; getResourceName turns it into a
    // readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
