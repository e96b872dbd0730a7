/*
 * Maps the views of the confirmation screen's layout resource onto typed, final fields, so callers
 * reach each widget without repeated lookups. Callers start at one of the two inflate methods, or
 * call bind directly on an existing view tree; inflate builds the tree from
 * R.layout.activity_confirm and hands its root to bind. bind looks up every required id under the
 * root in a fixed order and passes the results to the private constructor, so every instance holds
 * the full set of views. If any id is absent, bind throws a NullPointerException naming that id
 * instead of returning a partly filled object.
 */
package com.seldera.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.seldera.R;

/**
 * Holds one reference per required view; all fields are final and set once in the constructor, so
 * the same view objects are returned for the life of the instance.
 */
public final class ActivityConfirmBinding implements ViewBinding {
  /**
   * Top of the bound tree; bind casts the view it receives to ScrollView to fill this, so a root
   * of another type fails with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout TotalContent;

  /**
   * Not the raw included view but a nested binding built by AppbarBinding.bind from the view found
   * under R.id.appbar, so its contents are reached through that object.
   */
  @NonNull
  public final AppbarBinding appbar;

  @NonNull
  public final Button btConfirm;

  @NonNull
  public final View dividerContract;

  @NonNull
  public final View dividerFee;

  @NonNull
  public final View dividerFrom;

  @NonNull
  public final ImageView iconBitPay;

  @NonNull
  public final LinearLayout layoutAmount;

  @NonNull
  public final LinearLayout layoutContract;

  @NonNull
  public final LinearLayout layoutFee;

  @NonNull
  public final LinearLayout layoutFrom;

  @NonNull
  public final LinearLayout layoutTo;

  @NonNull
  public final LinearLayout layoutTotal;

  @NonNull
  public final View lineDust;

  @NonNull
  public final LinearLayout llConfirmDetailFromAddress;

  @NonNull
  public final LinearLayout llConfirmTx;

  @NonNull
  public final LinearLayout llDust;

  @NonNull
  public final LinearLayout llTag;

  @NonNull
  public final TextView sendBitpay;

  @NonNull
  public final ImageView tooltipsDust;

  @NonNull
  public final TextView tvConfirmDetailAmount;

  @NonNull
  public final TextView tvConfirmDetailAmountTitle;

  @NonNull
  public final TextView tvConfirmDetailExchangeRate;

  @NonNull
  public final TextView tvConfirmDetailFee;

  @NonNull
  public final TextView tvConfirmDetailFeeTitle;

  @NonNull
  public final TextView tvConfirmDetailFromAddress;

  @NonNull
  public final TextView tvConfirmDetailFromAddressTitle;

  @NonNull
  public final TextView tvConfirmDetailMore;

  @NonNull
  public final TextView tvConfirmDetailSendAddress;

  @NonNull
  public final TextView tvConfirmDetailTag;

  @NonNull
  public final TextView tvConfirmDetailTargetAddressTitle;

  @NonNull
  public final TextView tvConfirmDetailTotal;

  @NonNull
  public final TextView tvContractAddress;

  @NonNull
  public final TextView tvContractTitle;

  @NonNull
  public final TextView tvDustAmount;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvTagTitle;

  @NonNull
  public final TextView tvTextTotal;

  @NonNull
  public final View viewTag;

  /**
   * Private, so instances come only from bind, which has already checked that none of the views is
   * null; the arguments are stored as given, in the same order as the fields.
   */
  private ActivityConfirmBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout TotalContent, @NonNull AppbarBinding appbar, @NonNull Button btConfirm,
      @NonNull View dividerContract, @NonNull View dividerFee, @NonNull View dividerFrom,
      @NonNull ImageView iconBitPay, @NonNull LinearLayout layoutAmount,
      @NonNull LinearLayout layoutContract, @NonNull LinearLayout layoutFee,
      @NonNull LinearLayout layoutFrom, @NonNull LinearLayout layoutTo,
      @NonNull LinearLayout layoutTotal, @NonNull View lineDust,
      @NonNull LinearLayout llConfirmDetailFromAddress, @NonNull LinearLayout llConfirmTx,
      @NonNull LinearLayout llDust, @NonNull LinearLayout llTag, @NonNull TextView sendBitpay,
      @NonNull ImageView tooltipsDust, @NonNull TextView tvConfirmDetailAmount,
      @NonNull TextView tvConfirmDetailAmountTitle,
      @NonNull TextView tvConfirmDetailExchangeRate, @NonNull TextView tvConfirmDetailFee,
      @NonNull TextView tvConfirmDetailFeeTitle, @NonNull TextView tvConfirmDetailFromAddress,
      @NonNull TextView tvConfirmDetailFromAddressTitle, @NonNull TextView tvConfirmDetailMore,
      @NonNull TextView tvConfirmDetailSendAddress, @NonNull TextView tvConfirmDetailTag,
      @NonNull TextView tvConfirmDetailTargetAddressTitle,
      @NonNull TextView tvConfirmDetailTotal, @NonNull TextView tvContractAddress,
      @NonNull TextView tvContractTitle, @NonNull TextView tvDustAmount,
      @NonNull TextView tvMessage, @NonNull TextView tvTagTitle, @NonNull TextView tvTextTotal,
      @NonNull View viewTag) {
    this.rootView = rootView;
    this.TotalContent = TotalContent;
    this.appbar = appbar;
    this.btConfirm = btConfirm;
    this.dividerContract = dividerContract;
    this.dividerFee = dividerFee;
    this.dividerFrom = dividerFrom;
    this.iconBitPay = iconBitPay;
    this.layoutAmount = layoutAmount;
    this.layoutContract = layoutContract;
    this.layoutFee = layoutFee;
    this.layoutFrom = layoutFrom;
    this.layoutTo = layoutTo;
    this.layoutTotal = layoutTotal;
    this.lineDust = lineDust;
    this.llConfirmDetailFromAddress = llConfirmDetailFromAddress;
    this.llConfirmTx = llConfirmTx;
    this.llDust = llDust;
    this.llTag = llTag;
    this.sendBitpay = sendBitpay;
    this.tooltipsDust = tooltipsDust;
    this.tvConfirmDetailAmount = tvConfirmDetailAmount;
    this.tvConfirmDetailAmountTitle = tvConfirmDetailAmountTitle;
    this.tvConfirmDetailExchangeRate = tvConfirmDetailExchangeRate;
    this.tvConfirmDetailFee = tvConfirmDetailFee;
    this.tvConfirmDetailFeeTitle = tvConfirmDetailFeeTitle;
    this.tvConfirmDetailFromAddress = tvConfirmDetailFromAddress;
    this.tvConfirmDetailFromAddressTitle = tvConfirmDetailFromAddressTitle;
    this.tvConfirmDetailMore = tvConfirmDetailMore;
    this.tvConfirmDetailSendAddress = tvConfirmDetailSendAddress;
    this.tvConfirmDetailTag = tvConfirmDetailTag;
    this.tvConfirmDetailTargetAddressTitle = tvConfirmDetailTargetAddressTitle;
    this.tvConfirmDetailTotal = tvConfirmDetailTotal;
    this.tvContractAddress = tvContractAddress;
    this.tvContractTitle = tvContractTitle;
    this.tvDustAmount = tvDustAmount;
    this.tvMessage = tvMessage;
    this.tvTagTitle = tvTagTitle;
    this.tvTextTotal = tvTextTotal;
    this.viewTag = viewTag;
  }

  /**
   * Satisfies ViewBinding.getRoot with the narrower ScrollView return type, giving the outermost
   * view of the bound tree, which is the one a caller attaches or shows.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the root is inflated detached, and with no parent to build
   * them from, the inflater does not create layout params for the root from its layout attributes.
   */
  @NonNull
  public static ActivityConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds it; parent may be null only when attachToParent is false,
   * because the attach step calls parent.addView on it directly.
   */
  @NonNull
  public static ActivityConfirmBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed here, so the inflater returns the layout's own root rather than the
    // parent. When a parent is given, it only supplies layout params for that root, and attaching
    // is done by hand below so that bind always receives the layout root.
    View root = inflater.inflate(R.layout.activity_confirm, parent, false);
    // Adds root as the last child of parent, using the layout params set during inflation if there
    // are any.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a missing view still throws even though the root has
    // already been added to the parent.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a ScrollView and which contains every required id,
   * whether it came from inflate or from a view inflated elsewhere. Lookups go through
   * findViewById on the root, so each id may sit at any depth, and the first match found is taken.
   */
  @NonNull
  public static ActivityConfirmBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; it is set before each findViewById so that, after a
    // break, it still names the view that was not found.
    int id;
    // Labeled block: any null lookup breaks out to the throw below, while success returns from
    // inside, so the code after the block runs only on failure.
    missingId: {
      // Lookups run in the order of the fields; when several ids are absent, only the first one in
      // this order is reported.
      id = R.id.TotalContent;
      LinearLayout TotalContent = rootView.findViewById(id);
      if (TotalContent == null) {
        break missingId;
      }

      id = R.id.appbar;
      // Looked up as a plain View; typed access to it comes from the nested binding created from
      // it next.
      View appbar = rootView.findViewById(id);
      if (appbar == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, on the included subtree found just
      // above.
      AppbarBinding binding_appbar = AppbarBinding.bind(appbar);

      id = R.id.bt_confirm;
      // findViewById is generic, so each result is assigned straight to its widget type; a view of
      // another class under this id throws ClassCastException at the assignment.
      Button btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.divider_contract;
      View dividerContract = rootView.findViewById(id);
      if (dividerContract == null) {
        break missingId;
      }

      id = R.id.divider_fee;
      View dividerFee = rootView.findViewById(id);
      if (dividerFee == null) {
        break missingId;
      }

      id = R.id.divider_from;
      View dividerFrom = rootView.findViewById(id);
      if (dividerFrom == null) {
        break missingId;
      }

      id = R.id.icon_bitPay;
      ImageView iconBitPay = rootView.findViewById(id);
      if (iconBitPay == null) {
        break missingId;
      }

      id = R.id.layout_amount;
      LinearLayout layoutAmount = rootView.findViewById(id);
      if (layoutAmount == null) {
        break missingId;
      }

      id = R.id.layout_contract;
      LinearLayout layoutContract = rootView.findViewById(id);
      if (layoutContract == null) {
        break missingId;
      }

      id = R.id.layout_fee;
      LinearLayout layoutFee = rootView.findViewById(id);
      if (layoutFee == null) {
        break missingId;
      }

      id = R.id.layout_from;
      LinearLayout layoutFrom = rootView.findViewById(id);
      if (layoutFrom == null) {
        break missingId;
      }

      id = R.id.layout_to;
      LinearLayout layoutTo = rootView.findViewById(id);
      if (layoutTo == null) {
        break missingId;
      }

      id = R.id.layout_total;
      LinearLayout layoutTotal = rootView.findViewById(id);
      if (layoutTotal == null) {
        break missingId;
      }

      id = R.id.line_dust;
      View lineDust = rootView.findViewById(id);
      if (lineDust == null) {
        break missingId;
      }

      id = R.id.ll_confirm_detail_from_address;
      LinearLayout llConfirmDetailFromAddress = rootView.findViewById(id);
      if (llConfirmDetailFromAddress == null) {
        break missingId;
      }

      id = R.id.ll_confirm_tx;
      LinearLayout llConfirmTx = rootView.findViewById(id);
      if (llConfirmTx == null) {
        break missingId;
      }

      id = R.id.ll_dust;
      LinearLayout llDust = rootView.findViewById(id);
      if (llDust == null) {
        break missingId;
      }

      id = R.id.ll_tag;
      LinearLayout llTag = rootView.findViewById(id);
      if (llTag == null) {
        break missingId;
      }

      id = R.id.sendBitpay;
      TextView sendBitpay = rootView.findViewById(id);
      if (sendBitpay == null) {
        break missingId;
      }

      id = R.id.tooltips_dust;
      ImageView tooltipsDust = rootView.findViewById(id);
      if (tooltipsDust == null) {
        break missingId;
      }

      id = R.id.tv_confirm_detail_amount;
      TextView tvConfirmDetailAmount = rootView.findViewById(id);
      if (tvConfirmDetailAmount == null) {
        break missingId;
      }

      id = R.id.tv_confirm_detail_amount_title;
      TextView tvConfirmDetailAmountTitle = rootView.findViewById(id);
      if (tvConfirmDetailAmountTitle == null) {
        break missingId;
      }

      id = R.id.tv_confirm_detail_exchange_rate;
      TextView tvConfirmDetailExchangeRate = rootView.findViewById(id);
      if (tvConfirmDetailExchangeRate == null) {
        break missingId;
      }

      id = R.id.tv_confirm_detail_fee;
      TextView tvConfirmDetailFee = rootView.findViewById(id);
      if (tvConfirmDetailFee == null) {
        break missingId;
      }

      id = R.id.tv_confirm_detail_fee_title;
      TextView tvConfirmDetailFeeTitle = rootView.findViewById(id);
      if (tvConfirmDetailFeeTitle == null) {
        break missingId;
      }

      id = R.id.tv_confirm_detail_from_address;
      TextView tvConfirmDetailFromAddress = rootView.findViewById(id);
      if (tvConfirmDetailFromAddress == null) {
        break missingId;
      }

      id = R.id.tv_confirm_detail_from_address_title;
      TextView tvConfirmDetailFromAddressTitle = rootView.findViewById(id);
      if (tvConfirmDetailFromAddressTitle == null) {
        break missingId;
      }

      id = R.id.tv_confirm_detail_more;
      TextView tvConfirmDetailMore = rootView.findViewById(id);
      if (tvConfirmDetailMore == null) {
        break missingId;
      }

      id = R.id.tv_confirm_detail_send_address;
      TextView tvConfirmDetailSendAddress = rootView.findViewById(id);
      if (tvConfirmDetailSendAddress == null) {
        break missingId;
      }

      id = R.id.tv_confirm_detail_tag;
      TextView tvConfirmDetailTag = rootView.findViewById(id);
      if (tvConfirmDetailTag == null) {
        break missingId;
      }

      id = R.id.tv_confirm_detail_target_address_title;
      TextView tvConfirmDetailTargetAddressTitle = rootView.findViewById(id);
      if (tvConfirmDetailTargetAddressTitle == null) {
        break missingId;
      }

      id = R.id.tv_confirm_detail_total;
      TextView tvConfirmDetailTotal = rootView.findViewById(id);
      if (tvConfirmDetailTotal == null) {
        break missingId;
      }

      id = R.id.tv_contract_address;
      TextView tvContractAddress = rootView.findViewById(id);
      if (tvContractAddress == null) {
        break missingId;
      }

      id = R.id.tv_contract_title;
      TextView tvContractTitle = rootView.findViewById(id);
      if (tvContractTitle == null) {
        break missingId;
      }

      id = R.id.tv_dust_amount;
      TextView tvDustAmount = rootView.findViewById(id);
      if (tvDustAmount == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_tag_title;
      TextView tvTagTitle = rootView.findViewById(id);
      if (tvTagTitle == null) {
        break missingId;
      }

      id = R.id.tv_text_total;
      TextView tvTextTotal = rootView.findViewById(id);
      if (tvTextTotal == null) {
        break missingId;
      }

      id = R.id.view_tag;
      View viewTag = rootView.findViewById(id);
      if (viewTag == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view; the cast assumes the layout root is
      // a ScrollView.
      return new ActivityConfirmBinding((ScrollView) rootView, TotalContent, binding_appbar,
          btConfirm, dividerContract, dividerFee, dividerFrom, iconBitPay, layoutAmount,
          layoutContract, layoutFee, layoutFrom, layoutTo, layoutTotal, lineDust,
          llConfirmDetailFromAddress, llConfirmTx, llDust, llTag, sendBitpay, tooltipsDust,
          tvConfirmDetailAmount, tvConfirmDetailAmountTitle, tvConfirmDetailExchangeRate,
          tvConfirmDetailFee, tvConfirmDetailFeeTitle, tvConfirmDetailFromAddress,
          tvConfirmDetailFromAddressTitle, tvConfirmDetailMore, tvConfirmDetailSendAddress,
          tvConfirmDetailTag, tvConfirmDetailTargetAddressTitle, tvConfirmDetailTotal,
          tvContractAddress, tvContractTitle, tvDustAmount, tvMessage, tvTagTitle, tvTextTotal,
          viewTag);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message;
    // it throws Resources.NotFoundException if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    // For example, when only the view with id bt_confirm is absent, the message names that id and
    // no binding is created; the same exception type is used whichever view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
