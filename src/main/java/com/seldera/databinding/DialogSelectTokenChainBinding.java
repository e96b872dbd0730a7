/*
 * Inflates or binds the dialog_select_token_chain layout, keeping its LinearLayout root, one
 * TextView and four BottomSheetItemView options. The inflate overloads feed the inflated root into
 * bind, which resolves the five children in a fixed order and throws naming the first missing id.
 * Only when all five are found does it build the binding through the private constructor, so every
 * public field is non-null.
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
import com.seldera.view.custcomView.BottomSheetItemView;

public final class DialogSelectTokenChainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by R.id.bottomSheetItem_text anywhere under the root, not necessarily as a direct child.
   */
  @NonNull
  public final TextView bottomSheetItemText;

  /**
   * Each option field is typed as BottomSheetItemView, so the layout element with that id must be
   * that view or a subclass, or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final BottomSheetItemView selectTokenChainDialogOptionBep20;

  @NonNull
  public final BottomSheetItemView selectTokenChainDialogOptionCancel;

  @NonNull
  public final BottomSheetItemView selectTokenChainDialogOptionErc20;

  @NonNull
  public final BottomSheetItemView selectTokenChainDialogOptionTrc20;

  private DialogSelectTokenChainBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bottomSheetItemText,
      @NonNull BottomSheetItemView selectTokenChainDialogOptionBep20,
      @NonNull BottomSheetItemView selectTokenChainDialogOptionCancel,
      @NonNull BottomSheetItemView selectTokenChainDialogOptionErc20,
      @NonNull BottomSheetItemView selectTokenChainDialogOptionTrc20) {
    this.rootView = rootView;
    this.bottomSheetItemText = bottomSheetItemText;
    this.selectTokenChainDialogOptionBep20 = selectTokenChainDialogOptionBep20;
    this.selectTokenChainDialogOptionCancel = selectTokenChainDialogOptionCancel;
    this.selectTokenChainDialogOptionErc20 = selectTokenChainDialogOptionErc20;
    this.selectTokenChainDialogOptionTrc20 = selectTokenChainDialogOptionTrc20;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectTokenChainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent applies neither layout params from a container nor attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectTokenChainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attach is false here, and any attaching
    // is done by addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_select_token_chain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectTokenChainBinding bind(@NonNull View rootView) {
    // Every required child view must exist; otherwise the id of the missing one is reported.
    int id;
    // Every lookup sets id before searching, so on break id identifies the failed one; for
    // example, if bep20 is found but cancel is not, the message names
    // selectTokenChainDialog_option_cancel and the later ids are never searched.
    missingId: {
      id = R.id.bottomSheetItem_text;
      TextView bottomSheetItemText = rootView.findViewById(id);
      if (bottomSheetItemText == null) {
        break missingId;
      }

      id = R.id.selectTokenChainDialog_option_bep20;
      BottomSheetItemView selectTokenChainDialogOptionBep20 = rootView.findViewById(id);
      if (selectTokenChainDialogOptionBep20 == null) {
        break missingId;
      }

      id = R.id.selectTokenChainDialog_option_cancel;
      BottomSheetItemView selectTokenChainDialogOptionCancel = rootView.findViewById(id);
      if (selectTokenChainDialogOptionCancel == null) {
        break missingId;
      }

      id = R.id.selectTokenChainDialog_option_erc20;
      BottomSheetItemView selectTokenChainDialogOptionErc20 = rootView.findViewById(id);
      if (selectTokenChainDialogOptionErc20 == null) {
        break missingId;
      }

      id = R.id.selectTokenChainDialog_option_trc20;
      BottomSheetItemView selectTokenChainDialogOptionTrc20 = rootView.findViewById(id);
      if (selectTokenChainDialogOptionTrc20 == null) {
        break missingId;
      }

      // The root cast requires the layout's root element to be a LinearLayout.
      return new DialogSelectTokenChainBinding((LinearLayout) rootView, bottomSheetItemText,
          selectTokenChainDialogOptionBep20, selectTokenChainDialogOptionCancel,
          selectTokenChainDialogOptionErc20, selectTokenChainDialogOptionTrc20);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
