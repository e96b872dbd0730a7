/*
 * Binds the history detail layout to typed fields. The layout is a ScrollView holding one button,
 * two dividers, a set of LinearLayout containers and many title and value text views. The inflate
 * overloads build the tree from R.layout.activity_history_detail and call bind. bind runs
 * twenty-five findViewById lookups in a fixed order and either builds an instance holding all of
 * them or throws for the first id not found. Nothing is looked up again later: every field is
 * final and refers to a view found under the tree's root at bind time, so a binding belongs to the
 * one tree it was made from.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;
import com.google.android.material.button.MaterialButton;

public final class ActivityHistoryDetailBinding implements ViewBinding {
  /**
   * getRoot returns this ScrollView. bind casts the view it is given, so a root of another type
   * fails with ClassCastException, but only after every id lookup has passed.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnFullInfo;

  /**
   * This field is typed as plain View, so a view of any class carrying this id satisfies bind; the
   * same holds for dividerFee.
   */
  @NonNull
  public final View dividerAmount;

  @NonNull
  public final View dividerFee;

  @NonNull
  public final LinearLayout llAmount;

  @NonNull
  public final LinearLayout llConfirmations;

  @NonNull
  public final LinearLayout llFee;

  @NonNull
  public final LinearLayout llMyAddress;

  @NonNull
  public final LinearLayout llTargetAddress;

  @NonNull
  public final LinearLayout llTxId;

  /**
   * This is not the binding's root. It is a LinearLayout found by the id root, while getRoot
   * returns the ScrollView. If the ScrollView itself matched that id, the assignment in bind would
   * fail with ClassCastException, so the match has to be a descendant.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvAmountTitle;

  @NonNull
  public final TextView tvConfirmations;

  @NonNull
  public final TextView tvConfirmationsTitle;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvFee;

  @NonNull
  public final TextView tvFeeTitle;

  @NonNull
  public final TextView tvMyAddress;

  @NonNull
  public final TextView tvMyAddressTitle;

  @NonNull
  public final TextView tvTargetAddress;

  @NonNull
  public final TextView tvTargetAddressTitle;

  @NonNull
  public final TextView tvTotalAmount;

  @NonNull
  public final TextView tvTotalTitle;

  @NonNull
  public final TextView tvTxId;

  @NonNull
  public final TextView tvTxIdTitle;

  /**
   * The constructor is private and called only from bind after all twenty-five lookups succeed, so
   * no field of an instance is ever null.
   */
  private ActivityHistoryDetailBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnFullInfo, @NonNull View dividerAmount, @NonNull View dividerFee,
      @NonNull LinearLayout llAmount, @NonNull LinearLayout llConfirmations,
      @NonNull LinearLayout llFee, @NonNull LinearLayout llMyAddress,
      @NonNull LinearLayout llTargetAddress, @NonNull LinearLayout llTxId,
      @NonNull LinearLayout root, @NonNull TextView tvAmount, @NonNull TextView tvAmountTitle,
      @NonNull TextView tvConfirmations, @NonNull TextView tvConfirmationsTitle,
      @NonNull TextView tvDate, @NonNull TextView tvFee, @NonNull TextView tvFeeTitle,
      @NonNull TextView tvMyAddress, @NonNull TextView tvMyAddressTitle,
      @NonNull TextView tvTargetAddress, @NonNull TextView tvTargetAddressTitle,
      @NonNull TextView tvTotalAmount, @NonNull TextView tvTotalTitle, @NonNull TextView tvTxId,
      @NonNull TextView tvTxIdTitle) {
    this.rootView = rootView;
    this.btnFullInfo = btnFullInfo;
    this.dividerAmount = dividerAmount;
    this.dividerFee = dividerFee;
    this.llAmount = llAmount;
    this.llConfirmations = llConfirmations;
    this.llFee = llFee;
    this.llMyAddress = llMyAddress;
    this.llTargetAddress = llTargetAddress;
    this.llTxId = llTxId;
    this.root = root;
    this.tvAmount = tvAmount;
    this.tvAmountTitle = tvAmountTitle;
    this.tvConfirmations = tvConfirmations;
    this.tvConfirmationsTitle = tvConfirmationsTitle;
    this.tvDate = tvDate;
    this.tvFee = tvFee;
    this.tvFeeTitle = tvFeeTitle;
    this.tvMyAddress = tvMyAddress;
    this.tvMyAddressTitle = tvMyAddressTitle;
    this.tvTargetAddress = tvTargetAddress;
    this.tvTargetAddressTitle = tvTargetAddressTitle;
    this.tvTotalAmount = tvTotalAmount;
    this.tvTotalTitle = tvTotalTitle;
    this.tvTxId = tvTxId;
    this.tvTxIdTitle = tvTxIdTitle;
  }

  /**
   * The return type narrows ViewBinding.getRoot, so callers get a ScrollView without casting.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): there is no parent, no attaching, and no parent layout
   * params for the root.
   */
  @NonNull
  public static ActivityHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater attaches nothing itself. A non-null parent only supplies layout params for the
    // root, and attachToParent decides below whether addView runs.
    View root = inflater.inflate(R.layout.activity_history_detail, parent, false);
    if (attachToParent) {
      // This needs a non-null parent whenever attachToParent is true; with null it throws a
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    // Whether or not the tree was attached, bind searches only under root, so attaching does not
    // change which views are found.
    return bind(root);
  }

  @NonNull
  public static ActivityHistoryDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view, which is then reported below.
    int id;
    missingId: {
      // The order of these checks decides only which id is named when several are missing. For
      // example, a layout lacking both divider_fee and tv_date reports divider_fee, the earlier
      // check. If several views share one id, findViewById returns the first it meets in the tree,
      // and only that one is bound.
      id = R.id.btn_full_info;
      MaterialButton btnFullInfo = rootView.findViewById(id);
      if (btnFullInfo == null) {
        break missingId;
      }

      id = R.id.divider_amount;
      View dividerAmount = rootView.findViewById(id);
      if (dividerAmount == null) {
        break missingId;
      }

      id = R.id.divider_fee;
      View dividerFee = rootView.findViewById(id);
      if (dividerFee == null) {
        break missingId;
      }

      id = R.id.ll_amount;
      LinearLayout llAmount = rootView.findViewById(id);
      if (llAmount == null) {
        break missingId;
      }

      id = R.id.ll_confirmations;
      LinearLayout llConfirmations = rootView.findViewById(id);
      if (llConfirmations == null) {
        break missingId;
      }

      id = R.id.ll_fee;
      LinearLayout llFee = rootView.findViewById(id);
      if (llFee == null) {
        break missingId;
      }

      id = R.id.ll_my_address;
      LinearLayout llMyAddress = rootView.findViewById(id);
      if (llMyAddress == null) {
        break missingId;
      }

      id = R.id.ll_target_address;
      LinearLayout llTargetAddress = rootView.findViewById(id);
      if (llTargetAddress == null) {
        break missingId;
      }

      id = R.id.ll_txId;
      LinearLayout llTxId = rootView.findViewById(id);
      if (llTxId == null) {
        break missingId;
      }

      // This is an ordinary child lookup like the others. Its result is stored in the public field
      // root, which is distinct from the ScrollView passed in as rootView.
      id = R.id.root;
      LinearLayout root = rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }

      id = R.id.tv_amount;
      TextView tvAmount = rootView.findViewById(id);
      if (tvAmount == null) {
        break missingId;
      }

      id = R.id.tv_amount_title;
      TextView tvAmountTitle = rootView.findViewById(id);
      if (tvAmountTitle == null) {
        break missingId;
      }

      id = R.id.tv_confirmations;
      TextView tvConfirmations = rootView.findViewById(id);
      if (tvConfirmations == null) {
        break missingId;
      }

      id = R.id.tv_confirmations_title;
      TextView tvConfirmationsTitle = rootView.findViewById(id);
      if (tvConfirmationsTitle == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_fee;
      TextView tvFee = rootView.findViewById(id);
      if (tvFee == null) {
        break missingId;
      }

      id = R.id.tv_fee_title;
      TextView tvFeeTitle = rootView.findViewById(id);
      if (tvFeeTitle == null) {
        break missingId;
      }

      id = R.id.tv_my_address;
      TextView tvMyAddress = rootView.findViewById(id);
      if (tvMyAddress == null) {
        break missingId;
      }

      id = R.id.tv_my_address_title;
      TextView tvMyAddressTitle = rootView.findViewById(id);
      if (tvMyAddressTitle == null) {
        break missingId;
      }

      id = R.id.tv_target_address;
      TextView tvTargetAddress = rootView.findViewById(id);
      if (tvTargetAddress == null) {
        break missingId;
      }

      id = R.id.tv_target_address_title;
      TextView tvTargetAddressTitle = rootView.findViewById(id);
      if (tvTargetAddressTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_amount;
      TextView tvTotalAmount = rootView.findViewById(id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      id = R.id.tv_total_title;
      TextView tvTotalTitle = rootView.findViewById(id);
      if (tvTotalTitle == null) {
        break missingId;
      }

      id = R.id.tv_txId;
      TextView tvTxId = rootView.findViewById(id);
      if (tvTxId == null) {
        break missingId;
      }

      id = R.id.tv_txId_title;
      TextView tvTxIdTitle = rootView.findViewById(id);
      if (tvTxIdTitle == null) {
        break missingId;
      }

      // The cast to ScrollView happens only here, after all twenty-five children are found.
      return new ActivityHistoryDetailBinding((ScrollView) rootView, btnFullInfo, dividerAmount,
          dividerFee, llAmount, llConfirmations, llFee, llMyAddress, llTargetAddress, llTxId, root,
          tvAmount, tvAmountTitle, tvConfirmations, tvConfirmationsTitle, tvDate, tvFee, tvFeeTitle,
          tvMyAddress, tvMyAddressTitle, tvTargetAddress, tvTargetAddressTitle, tvTotalAmount,
          tvTotalTitle, tvTxId, tvTxIdTitle);
    }
    // The name resolves to the full form, e.g. "com.seldera:id/tv_txId", which ends up in the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    // This is reached only through a break, with id still holding the id of the lookup that
    // failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
