/*
 * Inflates or binds the dialog_switch_on_card layout, exposing its LinearLayout root, an ImageView
 * and a TextView. bind confirms both children exist before building the binding, and otherwise
 * throws with the missing id's resource name.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

public final class DialogSwitchOnCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout dialogPressCardRoot;

  @NonNull
  public final ImageView openCard;

  @NonNull
  public final TextView tvSwitchOnCard;

  private DialogSwitchOnCardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout dialogPressCardRoot, @NonNull ImageView openCard,
      @NonNull TextView tvSwitchOnCard) {
    this.rootView = rootView;
    // dialogPressCardRoot holds the same view as rootView, because bind casts the root once and
    // passes it twice.
    this.dialogPressCardRoot = dialogPressCardRoot;
    this.openCard = openCard;
    this.tvSwitchOnCard = tvSwitchOnCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSwitchOnCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSwitchOnCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards keeps layout params from the parent while
    // leaving attaching to the flag, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_switch_on_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSwitchOnCardBinding bind(@NonNull View rootView) {
    // Every required child view must exist; otherwise the id of the missing one is reported.
    LinearLayout dialogPressCardRoot = (LinearLayout) rootView;

    int id;
    // open_card is checked before tv_switch_on_card; if both are missing, only open_card is
    // reported, because the first break ends the search.
    missingId: {
      id = R.id.open_card;
      ImageView openCard = rootView.findViewById(id);
      if (openCard == null) {
        break missingId;
      }

      id = R.id.tv_switch_on_card;
      TextView tvSwitchOnCard = rootView.findViewById(id);
      if (tvSwitchOnCard == null) {
        break missingId;
      }

      return new DialogSwitchOnCardBinding((LinearLayout) rootView, dialogPressCardRoot, openCard,
          tvSwitchOnCard);
    }
    // id holds the last id assigned before the break, which is the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
