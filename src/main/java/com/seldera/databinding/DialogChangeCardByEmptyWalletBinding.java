/*
 * Binds the dialog_change_card_by_empty_wallet layout, a LinearLayout root with a single message
 * TextView. Each inflate overload builds the tree and passes it to bind. bind finds the message
 * view by ID and returns the holder, or throws naming that ID if the view is missing. The root is
 * stored twice, as rootView and as dialogChangeCardByEmptyWalletRoot.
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

public final class DialogChangeCardByEmptyWalletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogChangeCardByEmptyWalletRoot;

  @NonNull
  public final TextView tvChangeCardByEmptyWalletMessage1;

  private DialogChangeCardByEmptyWalletBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogChangeCardByEmptyWalletRoot,
      @NonNull TextView tvChangeCardByEmptyWalletMessage1) {
    this.rootView = rootView;
    this.dialogChangeCardByEmptyWalletRoot = dialogChangeCardByEmptyWalletRoot;
    this.tvChangeCardByEmptyWalletMessage1 = tvChangeCardByEmptyWalletMessage1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangeCardByEmptyWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangeCardByEmptyWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps parent's layout params without attaching. The addView below
    // attaches only when requested, and it needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_change_card_by_empty_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangeCardByEmptyWalletBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Taken by cast rather than lookup, so a wrong root type throws ClassCastException instead
      // of a missing-view error.
      LinearLayout dialogChangeCardByEmptyWalletRoot = (LinearLayout) rootView;

      id = R.id.tv_change_card_by_empty_wallet_message1;
      TextView tvChangeCardByEmptyWalletMessage1 = rootView.findViewById(id);
      if (tvChangeCardByEmptyWalletMessage1 == null) {
        break missingId;
      }

      return new DialogChangeCardByEmptyWalletBinding((LinearLayout) rootView,
          dialogChangeCardByEmptyWalletRoot, tvChangeCardByEmptyWalletMessage1);
    }
    // The only ID that can be reported here is the message view's, because the root is obtained by
    // cast and never by lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
