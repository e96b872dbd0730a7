/*
 * Binds the dialog_press_card layout: a LinearLayout root, exposed as getRoot and
 * dialogPressCardRoot, containing a nested LinearLayout llBackground and the TextViews tvAmount
 * and tvSendTo. inflate builds the tree and bind resolves the three children once, throwing if one
 * is absent.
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

public final class DialogPressCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView; bind casts the root instead of searching for a child.
   */
  @NonNull
  public final LinearLayout dialogPressCardRoot;

  @NonNull
  public final LinearLayout llBackground;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvSendTo;

  private DialogPressCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogPressCardRoot, @NonNull LinearLayout llBackground,
      @NonNull TextView tvAmount, @NonNull TextView tvSendTo) {
    this.rootView = rootView;
    this.dialogPressCardRoot = dialogPressCardRoot;
    this.llBackground = llBackground;
    this.tvAmount = tvAmount;
    this.tvSendTo = tvSendTo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPressCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPressCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation. The addView below attaches the root when requested and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_press_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPressCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast first, so a non-LinearLayout root fails with ClassCastException before any lookup.
      LinearLayout dialogPressCardRoot = (LinearLayout) rootView;

      // Searched in order ll_background, tv_amount, tv_send_to. id tracks the current one, so the
      // exception names the first absent view.
      id = R.id.ll_background;
      LinearLayout llBackground = rootView.findViewById(id);
      if (llBackground == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = rootView.findViewById(id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_send_to;
      TextView tvSendTo = rootView.findViewById(id);
      if (tvSendTo == null) {
        break missingId;
      }

      return new DialogPressCardBinding((LinearLayout) rootView, dialogPressCardRoot, llBackground,
          tvAmount, tvSendTo);
    }
    // Only reachable by break. getResourceName turns the stored id into its full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
