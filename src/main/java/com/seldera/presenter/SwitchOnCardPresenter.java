/*
 * Base for card presenters that need the app and React contexts, a one-shot event registry and
 * card-info persistence. Subclasses call registerEvent before a native request and
 * isRegisteredEvent when the reply arrives. isRegisteredEvent admits a fixed set of always-on
 * events and otherwise consumes one matching registration. saveCardInfoData copies the fields of a
 * card-info reply into shared preferences.
 */
package com.seldera.presenter;

import android.content.Context;

import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.view.viewInterface.IBluetooth;
import com.seldera.view.viewInterface.ISwitchOnCard;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SwitchOnCardPresenter extends BluetoothPresenter implements ISwitchOnCard.Presenter {

  protected ReactContext mReactContext;
  protected Context mContext;

  private final static String TAG = "SwitchOnCardPresenter";
  /**
   * Pending event names, created on first registration; duplicates are kept, one entry per
   * expected reply.
   */
  private List<String> mRegisteredEventList;

  SwitchOnCardPresenter(IBluetooth.View bluetoothView, Context context,
      ReactContext reactContext) {
    super(bluetoothView);
    this.mContext = context;
    this.mReactContext = reactContext;
  }

  void saveCardInfoData(ReadableMap result) {
    ReadableMap data = result.getMap("data");
    if (data == null) {
      return;
    }

    // Negated here and negated again when stored, so the preference receives the card's
    // walletStatus unchanged: true in data gives false here and true saved.
    boolean walletStatus = !data.getBoolean("walletStatus");
    boolean isCardRecognized = data.getBoolean("isCardRecognized");
    boolean showFullAddress = data.getBoolean("showFullAddress");
    String accountDigest = data.getString("accountDigest");
    int SEVersion = data.getInt("SEVersion");
    String MCUVersion = data.getString("MCUVersion");
    SharedPreferencesUtils.restoreCardRecognizedPref(this.mContext, isCardRecognized);
    SharedPreferencesUtils.restoreExistWalletPref(this.mContext, !walletStatus);
    SharedPreferencesUtils.restoreAccountDigestPref(this.mContext, accountDigest);
    SharedPreferencesUtils.restoreSeVersionPref(this.mContext, SEVersion);
    SharedPreferencesUtils.restoreMcuVersionPref(this.mContext, MCUVersion);
    SharedPreferencesUtils.restoreShowFullAddress(this.mContext, showFullAddress);
  }

  protected final void registerEvent(String event) {
    Timber.d("registerEvent: event = %s", event);
    if (this.mRegisteredEventList == null) {
      this.mRegisteredEventList = new ArrayList<>();
    }
    this.mRegisteredEventList.add(event);
  }

  final boolean isRegisteredEvent(String event) {
    // These seven events pass on every call without needing a registration and without consuming
    // one, so repeated progress updates keep arriving.
    if ("PROGRESS".equals(event) || "TX_PREP_COMPLETE".equals(event) ||
        "TX_AUTHORIZE".equals(event) || "FIRMWARE_UPDATE_CANCEL".equals(event) ||
        "TIMEOUT_CANCEL".equals(event) || "WALLET_CONNECT_NOTIFY_ERROR".equals(event) ||
        "WALLET_CONNECT_NOTIFY".equals(event)) {
      return true;
    }

    if (this.mRegisteredEventList == null) {
      Timber.w("event list is null ");
      return false;
    }

    if (this.mRegisteredEventList.contains(event)) {
      // Removes one occurrence, so an event registered twice is admitted twice and a third reply
      // is rejected.
      this.mRegisteredEventList.remove(event);
      return true;
    } else {
      Timber.w("event = %s is not registered ", event);
      return false;
    }
  }
}
