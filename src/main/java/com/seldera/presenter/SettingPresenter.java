/*
 * Handles the settings screen's card operations on top of ChangeCardPresenter, whose fields and
 * registerEvent method it uses. Requests for the pairing password, paired devices, card info,
 * reset and firmware check go through React Native native modules, and their results arrive as
 * RNEvent objects on the main thread. handleRnEvent passes results to the parent while a card
 * check is in progress, and otherwise sends them by event name to view callbacks, writing card
 * state and paired devices to storage along the way. Removing the account clears stored data and
 * returns the view to device search.
 */
package com.seldera.presenter;

import android.content.Context;

import com.seldera.attribute.CommonAttribute;
import com.seldera.bean.CardInfo;
import com.seldera.ble.BleManager;
import com.seldera.cmd.CmdCancelResultCallback;
import com.seldera.event.RNEvent;
import com.seldera.rn.FirmwareUpdateModule;
import com.seldera.rn.SettingModule;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.utils.StringUtils;
import com.seldera.view.viewInterface.ISetting;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class SettingPresenter extends ChangeCardPresenter implements ISetting.Presenter {
    /**
     * Codes given to StringUtils.parseErrorMessage when the pairing-password or paired-devices
     * request fails.
     */
    private static final String ERROR_CODE_SHOW_PAIR_PWD = "50001";
    private static final String ERROR_CODE_SHOW_PAIRED_DEVICES = "50002";

    public SettingPresenter(ISetting.View view, Context context, ReactContext reactContext){
        super(view, context, reactContext);
    }

    @Override
    public List<String> getFiatRates() {
        return getSettingModel().getFiatRates();
    }

    @Override
    public void doGetCardInfo() {
        registerEvent("GET_CARD_INFO");
        mReactContext.getNativeModule(SettingModule.class).getCardInfo();
    }

    @Override
    public void showPairingPassword() {
        registerEvent("GET_PAIR_PWD");
        mReactContext.getNativeModule(SettingModule.class).getPairingPassword();
    }

    @Override
    public void showPairedDevices() {
        registerEvent("GET_PAIRED_DEVICES");
        mReactContext.getNativeModule(SettingModule.class).getPairedDevices();
    }

    /**
     * Both the allow-new-pairing and the full-address settings come from card info, so these
     * methods only refetch it; the result reaches the view through handleGetCardInfo.
     */
    @Override
    public void showAllowNewPairing() {
        doGetCardInfo();
    }

    @Override
    public void showFullAddress() { doGetCardInfo(); }

    @Override
    public void doCancel() {
        // Registered before the BLE cancel starts rather than in its callback.
        registerEvent("CANCEL_APDU");
        BleManager.getInstance().cancelCmd(true, new CmdCancelResultCallback() {
            @Override
            public void cmdCancelResult() {
                Timber.d("cmdCancelResult: ");
                mReactContext.getNativeModule(SettingModule.class).cancelAPDU();
            }
        });
    }

    @Override
    public void doResetPair() {
        registerEvent("RESET_PAIR");
        mReactContext.getNativeModule(SettingModule.class).resetPair();
    }

    @Override
    public void doRemoveAccount() {
        // The topic reset and data clearing happen even with no view attached; only the return to
        // device search needs the view.
        mReactContext.getNativeModule(SettingModule.class).resetFcmTopics();
        getSettingModel().clearData();

        if (mChangeCardView == null){
            return;
        }

        mChangeCardView.onShowSearchDeviceView();
    }

    @Override
    public void checkFirmwareUpdate(String seVersion){
        registerEvent("IS_NEED_FIRMWARE_UPDATE");
        mReactContext.getNativeModule(FirmwareUpdateModule.class).checkSeUpdate(seVersion);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRnEvent(RNEvent event) {
        ReadableMap rnResult = event.getResult();
        String eventName = rnResult.getString("event");
        String status = rnResult.getString("status");

        if (mChangeCardView == null) {
            return;
        }

        Timber.d("handleRnEvent: mChangeCardView != null");
        // During a card check the parent handles every result, including those named below, and
        // the connection check is skipped.
        if (mIsCheckingCard){
            super.handleRnEvent(event);
            return;
        }

        Timber.d("handleRnEvent: mIsCheckingCard is false");
        if (!mIsBluetoothConnected) {
            return;
        }

        Timber.d("handleRnEvent: mIsBluetoothConnected is false");
        // Results are dispatched by event name alone; no registration lookup is made in this
        // method.
        switch (eventName) {
            case "GET_PAIR_PWD":
                handleGetPairPwd(rnResult, status);
                break;
            case "GET_PAIRED_DEVICES":
                handleGetPairedDevices(rnResult, status);
                break;
            case "GET_CARD_INFO":
                handleGetCardInfo(rnResult, status);
                break;
            case "RESET_PAIR":
                // A cancelled reset produces no view update.
                if (CommonAttribute.DO_CANCELED.equals(status)) {
                    return;
                }

                if (mChangeCardView == null) {
                    return;
                }
                ((ISetting.View)mChangeCardView).onShowResetResult(status);
                break;
            case "IS_NEED_FIRMWARE_UPDATE":
                if ("success".equals(status)) {
                    ReadableMap data = rnResult.getMap("data");
                    // Missing data falls back to no update and a null firmware name; a failed
                    // check reports nothing to the view.
                    boolean isSENeedUpdate = false;
                    String firmwareName = null;

                    if (data != null) {
                        isSENeedUpdate = data.getBoolean("isNeedUpdate");
                        firmwareName = data.getString("OTACode");
                    }

                    if(mChangeCardView == null){
                        return;
                    }

                    ((ISetting.View)mChangeCardView).onCheckNeedSeUpdateResult(isSENeedUpdate, firmwareName);
                }
                break;
            case "CANCEL_APDU" :
                if (mChangeCardView == null) {
                    return;
                }
                ((ISetting.View)mChangeCardView).onResetCancel(status);
                break;
            default:
                break;
        }
    }

    /**
     * On success data is the password string itself; on failure the view gets a retry message
     * built with ERROR_CODE_SHOW_PAIR_PWD.
     */
    private void handleGetPairPwd(ReadableMap rnResult, String status) {
        if ("success".equals(status)) {
            String pairingPassword = rnResult.getString("data");

            // The callback below needs mChangeCardView to be an ISetting.View, or the cast throws
            // ClassCastException; retry messages use the base view type and need no cast.
            if (mChangeCardView == null) {
                return;
            }
            ((ISetting.View)mChangeCardView).onShowPairingPassword(pairingPassword);
        } else {
            String errorMsg = StringUtils.parseErrorMessage(mContext, rnResult, ERROR_CODE_SHOW_PAIR_PWD);

            if (mChangeCardView == null) {
                return;
            }
            mChangeCardView.onShowReTryView(errorMsg);
        }
    }

    private void handleGetPairedDevices(ReadableMap rnResult, String status) {
        if ("success".equals(status)) {
            // The stored list is cleared before the new result is added, so it matches the latest
            // result rather than accumulating entries.
            getSettingModel().deletePairedDevices();
            getSettingModel().addPairedDevices(rnResult);

            if (mChangeCardView == null) {
                return;
            }
            ((ISetting.View)mChangeCardView).onShowPairedDevices();
        } else {
            String errorMsg = StringUtils.parseErrorMessage(mContext, rnResult, ERROR_CODE_SHOW_PAIRED_DEVICES);

            if (mChangeCardView == null) {
                return;
            }
            mChangeCardView.onShowReTryView(errorMsg);
        }
    }

    /**
     * A success without a data map is treated like a failure, with 89000 given to
     * parseErrorMessage; otherwise the card fields are read, saved to preferences and then shown.
     */
    private void handleGetCardInfo(ReadableMap rnResult, String status) {
        if ("success".equals(status)) {
            ReadableMap data = rnResult.getMap("data");

            if (data == null) {
                String errorMessage = StringUtils.parseErrorMessage(mContext, rnResult, "89000");

                if (mChangeCardView == null) {
                    return;
                }
                mChangeCardView.onShowReTryView(errorMessage);
                return;
            }

            boolean isPair = data.getBoolean("pairStatus");
            boolean isFreeze = data.getBoolean("freezeStatus");
            // walletStatus is inverted into isEmptyWallet and inverted back when saved, so the
            // exist-wallet preference equals walletStatus.
            boolean isEmptyWallet = !data.getBoolean("walletStatus");
            boolean isCardRecognized = data.getBoolean("isCardRecognized");
            boolean isShowFullAddress = data.getBoolean("showFullAddress");
            String accountDigest = data.getString("accountDigest");
            int pairRemainTimes = data.getInt("pairRemainTimes");
            int seVersion = data.getInt("SEVersion");
            String mcuVersion = data.getString("MCUVersion");

            Timber.d("isPair: %s", isPair);
            Timber.d("isFreeze: %s", isFreeze);
            Timber.d("isEmptyWallet: %s", isEmptyWallet);
            Timber.d("isCardRecognized: %s", isCardRecognized);
            Timber.d("isShowFullAddress: %s", isShowFullAddress);
            Timber.d("accountDigest: %s", accountDigest);
            Timber.d("pairRemainTimes: %s", pairRemainTimes);
            Timber.d("seVersion: %s", seVersion);
            Timber.d("mcuVersion: %s", mcuVersion);

            // This CardInfo is not kept in a field; it goes only to onShowGetCardInfoResult.
            CardInfo cardInfo = new CardInfo();
            cardInfo.setPair(isPair);
            cardInfo.setFreeze(isFreeze);
            cardInfo.setEmptyWallet(isEmptyWallet);
            cardInfo.setCardRecognized(isCardRecognized);
            cardInfo.setShowFullAddress(isShowFullAddress);
            cardInfo.setAccountDigest(accountDigest);
            cardInfo.setPairRemainTimes(pairRemainTimes);
            cardInfo.setSeVersion(seVersion);
            cardInfo.setMcuVersion(mcuVersion);

            // Written before the view check, so the preferences update even when no view is
            // attached.
            SharedPreferencesUtils.restoreCardRecognizedPref(mContext, isCardRecognized);
            SharedPreferencesUtils.restoreExistWalletPref(mContext, !isEmptyWallet);
            SharedPreferencesUtils.restoreAccountDigestPref(mContext, accountDigest);
            SharedPreferencesUtils.restoreSeVersionPref(mContext, seVersion);
            SharedPreferencesUtils.restoreMcuVersionPref(mContext, mcuVersion);
            SharedPreferencesUtils.restoreShowFullAddress(mContext, isShowFullAddress);

            if (mChangeCardView == null) {
                return;
            }
            ((ISetting.View)mChangeCardView).onShowGetCardInfoResult(cardInfo);
        } else {
            String errorMessage = StringUtils.parseErrorMessage(mContext, rnResult, "89000");

            if (mChangeCardView == null) {
                return;
            }

            mChangeCardView.onShowReTryView(errorMessage);
        }
    }
}
