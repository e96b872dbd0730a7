/*
 * Binds the dialog_change_card layout: a LinearLayout root and one message TextView. inflate
 * builds the tree and passes it to bind, which requires the message view and otherwise throws with
 * that view's resource name. The root is kept as rootView and again as dialogChangeCardRoot, both
 * the same object.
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

public final class DialogChangeCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogChangeCardRoot;

  @NonNull
  public final TextView tvChangeCardMessage1;

  private DialogChangeCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogChangeCardRoot, @NonNull TextView tvChangeCardMessage1) {
    this.rootView = rootView;
    this.dialogChangeCardRoot = dialogChangeCardRoot;
    this.tvChangeCardMessage1 = tvChangeCardMessage1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a standalone tree with no parent, ready to be placed by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by inflate itself. addView attaches it when asked, and that
    // path needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_change_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeCardBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The root is taken by cast, not by ID. A root that is not a LinearLayout throws
      // ClassCastException before the message lookup runs.
      LinearLayout dialogChangeCardRoot = (LinearLayout) rootView;

      id = R.id.tv_change_card_message1;
      TextView tvChangeCardMessage1 = rootView.findViewById(id);
      if (tvChangeCardMessage1 == null) {
        break missingId;
      }

      return new DialogChangeCardBinding((LinearLayout) rootView, dialogChangeCardRoot,
          tvChangeCardMessage1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
