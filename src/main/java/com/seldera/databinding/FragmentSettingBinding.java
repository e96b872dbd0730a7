/*
 * Holds typed references to the views of the settings layout so callers can reach them without
 * repeated lookups. Either inflate method builds the tree from R.layout.fragment_setting, adds it
 * to a parent only on request, and hands the root to bind. bind finds each required child by id
 * and passes them all to the private constructor. It throws on the first child that cannot be
 * found, so a returned binding has every field set. The root must be a ScrollView: it is cast
 * twice, once as the root and once as llSetting, so both refer to the same object.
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

/**
 * Instances are only created through bind, so every field holds a view taken from the same root;
 * all fields are final and never reassigned.
 */
public final class FragmentSettingBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; kept private, although llSetting exposes the
   * same object publicly.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout llAppVersion;

  @NonNull
  public final LinearLayout llCardSerialNo;

  @NonNull
  public final LinearLayout llExchangeCurrency;

  @NonNull
  public final LinearLayout llFirmwareUpdate;

  /**
   * Not a lookup result: bind fills this with the root view itself, so it is the same object as
   * rootView.
   */
  @NonNull
  public final ScrollView llSetting;

  /**
   * Each TextView field below comes from the R.id constant with the matching snake_case name, for
   * example tvPinCode from R.id.tv_pin_code.
   */
  @NonNull
  public final TextView tvAllowNewPairing;

  @NonNull
  public final TextView tvAppVersion;

  @NonNull
  public final TextView tvCardSerialNo;

  @NonNull
  public final TextView tvDeviceLists;

  @NonNull
  public final TextView tvExchangeCurrency;

  @NonNull
  public final TextView tvFeedback;

  @NonNull
  public final TextView tvFirmwareUpdateBadge;

  @NonNull
  public final TextView tvManageWallet;

  @NonNull
  public final TextView tvNotification;

  @NonNull
  public final TextView tvPinCode;

  @NonNull
  public final TextView tvRemoveAccount;

  @NonNull
  public final TextView tvResetCard;

  @NonNull
  public final TextView tvShowBchBalance;

  @NonNull
  public final TextView tvShowFullAddress;

  @NonNull
  public final TextView tvShowPairingPassword;

  @NonNull
  public final TextView tvTxAuthentication;

  /**
   * Only bind calls this, after checking that every argument is non-null. The parameter order must
   * match the argument list built there, because many parameters share a type and a swapped pair
   * would still compile.
   */
  private FragmentSettingBinding(@NonNull ScrollView rootView, @NonNull LinearLayout llAppVersion,
      @NonNull LinearLayout llCardSerialNo, @NonNull LinearLayout llExchangeCurrency,
      @NonNull LinearLayout llFirmwareUpdate, @NonNull ScrollView llSetting,
      @NonNull TextView tvAllowNewPairing, @NonNull TextView tvAppVersion,
      @NonNull TextView tvCardSerialNo, @NonNull TextView tvDeviceLists,
      @NonNull TextView tvExchangeCurrency, @NonNull TextView tvFeedback,
      @NonNull TextView tvFirmwareUpdateBadge, @NonNull TextView tvManageWallet,
      @NonNull TextView tvNotification, @NonNull TextView tvPinCode,
      @NonNull TextView tvRemoveAccount, @NonNull TextView tvResetCard,
      @NonNull TextView tvShowBchBalance, @NonNull TextView tvShowFullAddress,
      @NonNull TextView tvShowPairingPassword, @NonNull TextView tvTxAuthentication) {
    this.rootView = rootView;
    this.llAppVersion = llAppVersion;
    this.llCardSerialNo = llCardSerialNo;
    this.llExchangeCurrency = llExchangeCurrency;
    this.llFirmwareUpdate = llFirmwareUpdate;
    this.llSetting = llSetting;
    this.tvAllowNewPairing = tvAllowNewPairing;
    this.tvAppVersion = tvAppVersion;
    this.tvCardSerialNo = tvCardSerialNo;
    this.tvDeviceLists = tvDeviceLists;
    this.tvExchangeCurrency = tvExchangeCurrency;
    this.tvFeedback = tvFeedback;
    this.tvFirmwareUpdateBadge = tvFirmwareUpdateBadge;
    this.tvManageWallet = tvManageWallet;
    this.tvNotification = tvNotification;
    this.tvPinCode = tvPinCode;
    this.tvRemoveAccount = tvRemoveAccount;
    this.tvResetCard = tvResetCard;
    this.tvShowBchBalance = tvShowBchBalance;
    this.tvShowFullAddress = tvShowFullAddress;
    this.tvShowPairingPassword = tvShowPairingPassword;
    this.tvTxAuthentication = tvTxAuthentication;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so parent only supplies LayoutParams for the root.
    // Attaching is done on the next lines so that bind receives the inflated root; the inflater
    // would return parent instead if it attached.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws only after the root has already been
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // Lookups run in this fixed order and stop at the first null. If tv_feedback and tv_pin_code
    // are both missing, only tv_feedback is reported.
    missingId: {
      id = R.id.ll_app_version;
      // findViewById searches rootView and its descendants only, so a view with this id elsewhere
      // in the window is not found.
      LinearLayout llAppVersion = rootView.findViewById(id);
      if (llAppVersion == null) {
        break missingId;
      }

      id = R.id.ll_card_serial_no;
      LinearLayout llCardSerialNo = rootView.findViewById(id);
      if (llCardSerialNo == null) {
        break missingId;
      }

      id = R.id.ll_exchange_currency;
      LinearLayout llExchangeCurrency = rootView.findViewById(id);
      if (llExchangeCurrency == null) {
        break missingId;
      }

      id = R.id.ll_firmware_update;
      LinearLayout llFirmwareUpdate = rootView.findViewById(id);
      if (llFirmwareUpdate == null) {
        break missingId;
      }

      // No lookup is made for this field; the root itself is cast. id keeps
      // R.id.ll_firmware_update here, which nothing reads, because no break can happen before the
      // next assignment.
      ScrollView llSetting = (ScrollView) rootView;

      id = R.id.tv_allow_new_pairing;
      TextView tvAllowNewPairing = rootView.findViewById(id);
      if (tvAllowNewPairing == null) {
        break missingId;
      }

      id = R.id.tv_app_version;
      TextView tvAppVersion = rootView.findViewById(id);
      if (tvAppVersion == null) {
        break missingId;
      }

      id = R.id.tv_card_serial_no;
      TextView tvCardSerialNo = rootView.findViewById(id);
      if (tvCardSerialNo == null) {
        break missingId;
      }

      id = R.id.tv_device_lists;
      TextView tvDeviceLists = rootView.findViewById(id);
      if (tvDeviceLists == null) {
        break missingId;
      }

      id = R.id.tv_exchange_currency;
      TextView tvExchangeCurrency = rootView.findViewById(id);
      if (tvExchangeCurrency == null) {
        break missingId;
      }

      id = R.id.tv_feedback;
      TextView tvFeedback = rootView.findViewById(id);
      if (tvFeedback == null) {
        break missingId;
      }

      id = R.id.tv_firmware_update_badge;
      TextView tvFirmwareUpdateBadge = rootView.findViewById(id);
      if (tvFirmwareUpdateBadge == null) {
        break missingId;
      }

      id = R.id.tv_manage_wallet;
      TextView tvManageWallet = rootView.findViewById(id);
      if (tvManageWallet == null) {
        break missingId;
      }

      id = R.id.tv_notification;
      TextView tvNotification = rootView.findViewById(id);
      if (tvNotification == null) {
        break missingId;
      }

      id = R.id.tv_pin_code;
      TextView tvPinCode = rootView.findViewById(id);
      if (tvPinCode == null) {
        break missingId;
      }

      id = R.id.tv_remove_account;
      TextView tvRemoveAccount = rootView.findViewById(id);
      if (tvRemoveAccount == null) {
        break missingId;
      }

      id = R.id.tv_reset_card;
      TextView tvResetCard = rootView.findViewById(id);
      if (tvResetCard == null) {
        break missingId;
      }

      id = R.id.tv_show_bch_balance;
      TextView tvShowBchBalance = rootView.findViewById(id);
      if (tvShowBchBalance == null) {
        break missingId;
      }

      id = R.id.tv_show_full_address;
      TextView tvShowFullAddress = rootView.findViewById(id);
      if (tvShowFullAddress == null) {
        break missingId;
      }

      id = R.id.tv_show_pairing_password;
      TextView tvShowPairingPassword = rootView.findViewById(id);
      if (tvShowPairingPassword == null) {
        break missingId;
      }

      id = R.id.tv_tx_authentication;
      TextView tvTxAuthentication = rootView.findViewById(id);
      if (tvTxAuthentication == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again and passed as both
      // rootView and llSetting.
      return new FragmentSettingBinding((ScrollView) rootView, llAppVersion, llCardSerialNo,
          llExchangeCurrency, llFirmwareUpdate, llSetting, tvAllowNewPairing, tvAppVersion,
          tvCardSerialNo, tvDeviceLists, tvExchangeCurrency, tvFeedback, tvFirmwareUpdateBadge,
          tvManageWallet, tvNotification, tvPinCode, tvRemoveAccount, tvResetCard, tvShowBchBalance,
          tvShowFullAddress, tvShowPairingPassword, tvTxAuthentication);
    }
    // Reached only through a break, with id holding the first missing view's id; getResourceName
    // turns it into the package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
