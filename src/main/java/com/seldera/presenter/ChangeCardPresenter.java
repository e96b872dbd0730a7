/*
 * Drives the card-change check for a hardware card over the React Native bridge. Each request
 * first tells the view which event name to expect through registerEvent, then calls a native
 * module, and the replies are fed into handleRnEvent. Replies chain into further requests:
 * IS_APPLET_EXIST, then GET_CARD_INFO, then optionally IS_NEED_FIRMWARE_UPDATE, then a match test
 * against stored preferences that either prompts the user or pushes balances through
 * UPDATE_BALANCE. The flags mIsCheckingCard, mIsShowPairRemainTimes and
 * mIsNeedUpdateBalanceOnCard, together with the last parsed mCardInfo, carry state between those
 * separate replies. A reply is acted on only after startCheckCard has run and Bluetooth has been
 * marked connected.
 */
package com.seldera.presenter;

import android.content.Context;
import android.util.Log;

import com.seldera.attribute.CommonAttribute;
import com.seldera.bean.AddressBalance;
import com.seldera.bean.CardInfo;
import com.seldera.bean.RegisterDevice;
import com.seldera.bean.UpdateBalance;
import com.seldera.ble.BleManager;
import com.seldera.event.RNEvent;
import com.seldera.model.SettingModel;
import com.seldera.model.WalletModel;
import com.seldera.rn.FirmwareUpdateModule;
import com.seldera.rn.SettingModule;
import com.seldera.rn.WalletModule;
import com.seldera.utils.DateUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.utils.StringUtils;
import com.seldera.view.viewInterface.IChangeCard;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ChangeCardPresenter implements IChangeCard.Presenter {

    private static final String TAG = "ChangeCardPresenter";

    /**
     * Fallback code handed to StringUtils.parseErrorMessage when a SETUP_ACCOUNT reply fails.
     */
    private static final String ERROR_CODE_SETUP_ACCOUNT = "1000";

    /**
     * Receives every callback and may be null, so each callback site checks it first and stops
     * silently when it is missing.
     */
    IChangeCard.View mChangeCardView;

    protected Context mContext;
    protected ReactContext mReactContext;

    /**
     * Changed only through setBluetoothConnected; while it is false, handleRnEvent ignores every
     * reply.
     */
    protected boolean mIsBluetoothConnected = false;

    private WalletModel mWalletModel;
    private SettingModel mSettingModel;

    /**
     * Gate for handleRnEvent, which drops replies while this is false. Set by startCheckCard and
     * cleared by stopCheckCard, by checkBalanceOnCardIsNeedUpdate when nothing needs syncing, and
     * by handleUpdateBalance.
     */
    boolean mIsCheckingCard = false;

    /**
     * Chooses the branch handleGetCardInfo takes. True shows only the remaining pairing attempts;
     * false continues to the firmware and validity checks. doGetCardInfo sets it on every request,
     * and the show branch resets it to false.
     */
    private boolean mIsShowPairRemainTimes = true;

    /**
     * Tells handleUpdateBalance why UPDATE_BALANCE was sent. It is true when
     * checkBalanceOnCardIsNeedUpdate pushed pending wallet changes to a matched card, and false
     * when the balance chain follows a card change. startCheckCard resets it to false.
     */
    private boolean mIsNeedUpdateBalanceOnCard = false;

    /**
     * Card state from the last successful GET_CARD_INFO reply. It is null until such a reply
     * arrives and is read later by checkCardInfoIsValid, handleSetupAccount and
     * handleUpdateBalance.
     */
    private CardInfo mCardInfo = null;

    /**
     * Package-private, so instances are created from within this package. The models are not built
     * here but on first use through the lazy getters.
     */
    ChangeCardPresenter(IChangeCard.View changeCardView, Context context, ReactContext reactContext) {
        mChangeCardView = changeCardView;
        mContext = context;
        mReactContext = reactContext;
    }

    @Override
    public void setChangeCardView(IChangeCard.View changeCardView) {
        mChangeCardView = changeCardView;
    }

    @Override
    public void setBluetoothConnected(boolean isBluetoothConnected) {
        mIsBluetoothConnected = isBluetoothConnected;
    }

    @Override
    public void startCheckCard() {
        // Must be true before the IS_APPLET_EXIST reply reaches handleRnEvent, which drops replies
        // while it is false.
        mIsCheckingCard = true;
        // Clears any stale true left by an earlier check, so handleUpdateBalance does not take the
        // sync branch by mistake.
        mIsNeedUpdateBalanceOnCard = false;

        checkCard();
    }

    @Override
    public void stopCheckCard() {
        mIsCheckingCard = false;
    }

    private void checkCard() {
        // Same pattern as every request below: register the event name with the view, then ask the
        // native module. The answer returns as an IS_APPLET_EXIST reply.
        registerEvent("IS_APPLET_EXIST");
        mReactContext.getNativeModule(FirmwareUpdateModule.class).checkAppletExist();
    }

    @Override
    public void getAddressesBalance() {
        registerEvent("GET_BALANCE");
        // The GET_BALANCE reply goes to handleGetBalance, which always follows with
        // updateBalances.
        List<AddressBalance> datas = getWalletModel().prepareGetBalanceData();
        mReactContext.getNativeModule(WalletModule.class).getAddressesBalance(datas);
    }

    /**
     * Sends per-currency totals to the card; the UPDATE_BALANCE reply finishes the check in
     * handleUpdateBalance.
     */
    protected void updateBalances(Map<String, BigDecimal> totalCurrencyMap) {
        registerEvent("UPDATE_BALANCE");
        List<UpdateBalance> data = getWalletModel().prepareUpdateBalanceData(totalCurrencyMap);
        mReactContext.getNativeModule(WalletModule.class).updateBalance(data, mContext);
    }

    @Override
    public void resetPair() {
        registerEvent("RESET_PAIR");
        mReactContext.getNativeModule(SettingModule.class).resetPair();
    }

    @Override
    public void updateKeyId() {
        registerEvent("UPDATE_KEYID");
        // Sends each address's last key id. The UPDATE_KEYID reply starts getAddressesBalance, the
        // first step of the chain GET_BALANCE, UPDATE_BALANCE, handleUpdateBalance.
        List<String> data = getWalletModel().getAddressLastKeyIds();
        mReactContext.getNativeModule(SettingModule.class).updateKeyId(data);
    }

    @Override
    public void setupAccount(String[] addresses) {
        registerEvent("SETUP_ACCOUNT");
        List walletNames = new ArrayList<>();
        // Null or empty addresses leave the list empty, but the native setupAccount call is still
        // made.
        if (addresses != null && addresses.length > 0) {
            List<String> addressesFilter = Arrays.asList(addresses);
            walletNames.addAll(addressesFilter);
        }
        mReactContext.getNativeModule(WalletModule.class).setupAccount(walletNames, false);
    }

    @Override
    public void removeAccount() {
        // Clears settings locally without any bridge call, so no reply is awaited and the view
        // goes straight to device search.
        getSettingModel().clearData();
        if (mChangeCardView == null) return;
        mChangeCardView.onShowSearchDeviceView();
    }

    @Override
    public void registerDevice(final RegisterDevice device) {
        registerEvent("REGISTER_DEVICE");
        mReactContext.getNativeModule(SettingModule.class).registerDevice(device);
    }

    @Override
    public void showPairRemainTimes() {
        // Both entry points share one request; only the flag decides what handleGetCardInfo does
        // with the reply.
        doGetCardInfo(true);
    }

    @Override
    public void getCardInfo() {
        doGetCardInfo(false);
    }

    private void doGetCardInfo(boolean isShowPairRemainTimes) {
        registerEvent("GET_CARD_INFO");
        mReactContext.getNativeModule(SettingModule.class).getCardInfo();
        // Stored after the request is issued; handleGetCardInfo reads it when the GET_CARD_INFO
        // reply is handled.
        mIsShowPairRemainTimes = isShowPairRemainTimes;
    }

    /**
     * The SE version arrives as a decimal string, for example 35 becomes "35". The reply is
     * handled by handleIsNeedFirmwareUpdate.
     */
    private void checkFirmwareUpdate(final String seVersion) {
        registerEvent("IS_NEED_FIRMWARE_UPDATE");
        mReactContext.getNativeModule(FirmwareUpdateModule.class).checkSeUpdate(seVersion);
    }

    protected void registerEvent(final String event) {
        if (mChangeCardView == null) return;
        mChangeCardView.onRegisterEvent(event);
    }

    /**
     * Built on the first call and reused afterwards, so all wallet calls share one WalletModel
     * bound to mContext.
     */
    WalletModel getWalletModel() {
        if (mWalletModel == null) {
            mWalletModel = new WalletModel(mContext);
        }
        return mWalletModel;
    }

    SettingModel getSettingModel() {
        if (mSettingModel == null) {
            mSettingModel = new SettingModel(mContext);
        }
        return mSettingModel;
    }

    /**
     * Single entry point for bridge replies. A reply is ignored unless a view is set, a check is
     * running and Bluetooth is connected. Otherwise the event name picks the handler, and unknown
     * names fall through to the empty default.
     */
    protected void handleRnEvent(final RNEvent event) {
        final ReadableMap result = event.getResult();
        Log.w(TAG, "handleRnEvent: result = " + result.toString());

        if (mChangeCardView == null) return;
        Log.w(TAG, "handleRnEvent: mChangeCardView != null");

        if (!mIsCheckingCard) return;
        Log.w(TAG, "handleRnEvent: mIsCheckingCard is true");

        if (!mIsBluetoothConnected) {
            return;
        }
        Log.w(TAG, "handleRnEvent: mIsBluetoothConnected is true");

        // A null event name makes the string switch throw NullPointerException.
        final String funcName = result.getString("event");
        final String status = result.getString("status");
        switch (funcName) {
            case "IS_APPLET_EXIST":
                // The check fails when the call failed or reports no applet; only success with
                // data true reaches onAppletChecked.
                boolean isSuccess = "success".equals(status);
                if (!isSuccess || !result.getBoolean("data")) {
                    if (mChangeCardView == null) return;
                    mChangeCardView.onCardCheckFailed();
                    return;
                }
                if (mChangeCardView == null) return;
                mChangeCardView.onAppletChecked();
                break;
            case "GET_CARD_INFO":
                handleGetCardInfo(result, status);

                break;
            case "IS_NEED_FIRMWARE_UPDATE":
                handleIsNeedFirmwareUpdate(result, status);

                break;
            case "SETUP_ACCOUNT":
                handleSetupAccount(result, status);

                break;
            case "GET_BALANCE":
                handleGetBalance(result, status);
                break;
            case "UPDATE_KEYID":
                // A finished key-id update starts the balance fetch whatever its status.
                getAddressesBalance();

                break;
            case "UPDATE_BALANCE":
                handleUpdateBalance();

                break;
            case "RESET_PAIR":
                // A cancelled reset leaves local data untouched. Any other status, failure
                // included, clears settings and reports the reset.
                if (CommonAttribute.DO_CANCELED.equals(status)) return;
                getSettingModel().clearData();
                if (mChangeCardView == null) return;
                mChangeCardView.onCardReset();

                break;
            case "REGISTER_DEVICE":
                handleRegisterDevice(result, status);
                break;
            case "PROGRESS":
                int progressData = result.getInt("data");
                if (mChangeCardView == null) return;
                mChangeCardView.onProgressUpdated(progressData);
                break;
            default:
        }
    }

    /**
     * On success, parses the card flags into mCardInfo; walletStatus is inverted, so walletStatus
     * false means an empty wallet. It then either shows the remaining pairing attempts or goes on
     * toward checkCardInfoIsValid, possibly by way of a firmware check. On failure, it pulls a
     * message out of data, which may be a string or a map with a message field.
     */
    private void handleGetCardInfo(ReadableMap result, String status) {
        boolean isSuccess = "success".equals(status);
        if (isSuccess) {
            final ReadableMap data = result.getMap("data");
            assert data != null;
            boolean isPair = data.getBoolean("pairStatus");
            boolean isFreeze = data.getBoolean("freezeStatus");
            boolean isEmptyWallet = !data.getBoolean("walletStatus");
            boolean isCardRecognized = data.getBoolean("isCardRecognized");
            boolean isShowFullAddress = data.getBoolean("showFullAddress");
            String accountDigest = data.getString("accountDigest");
            int pairRemainTimes = data.getInt("pairRemainTimes");

            int seVersion = data.getInt("SEVersion");
            String mcuVersion = data.getString("MCUVersion");

            mCardInfo = new CardInfo();
            mCardInfo.setPair(isPair);
            mCardInfo.setFreeze(isFreeze);
            mCardInfo.setEmptyWallet(isEmptyWallet);
            mCardInfo.setCardRecognized(isCardRecognized);
            mCardInfo.setShowFullAddress(isShowFullAddress);
            mCardInfo.setAccountDigest(accountDigest);
            mCardInfo.setPairRemainTimes(pairRemainTimes);
            mCardInfo.setSeVersion(seVersion);
            mCardInfo.setMcuVersion(mcuVersion);

            if (mIsShowPairRemainTimes) {
                if (mChangeCardView == null) return;
                mChangeCardView.onShowPairRemainTimes(pairRemainTimes);
                // Resetting the flag means a later GET_CARD_INFO reply, without a new
                // showPairRemainTimes call, continues to the validity checks.
                mIsShowPairRemainTimes = false;
            } else {
                // Firmware is checked only when a new time stamp is due and the card's digest
                // equals the stored one. For example, the same digest with a new stamp sends
                // IS_NEED_FIRMWARE_UPDATE. That handler calls checkCardInfoIsValid itself, so the
                // return here skips the call below.
                if (isNeedCheckFirmwareHasNewVersion()) {
                    String lastAccountDigest = SharedPreferencesUtils.readAccountDigestPref(mContext);
                    if (lastAccountDigest.equals(accountDigest)) {
                        checkFirmwareUpdate(String.valueOf(seVersion));
                        return;
                    }
                }
                checkCardInfoIsValid();
            }
        } else {
            // Error text comes from data when it is a string, or from data.message when data is a
            // map holding a string message; every other shape leaves it empty.
            String errorMessage = "";
            if (result.hasKey("data")) {
                if (result.getType("data") == ReadableType.String) {
                    errorMessage = result.getString("data");
                } else {
                    ReadableMap data = result.getMap("data");
                    if (data == null) {
                        errorMessage = "";
                    } else {
                        if (data.hasKey("message")
                                && data.getType("message") == ReadableType.String) {
                            errorMessage = data.getString("message");
                        } else {
                            errorMessage = "";
                        }
                    }
                }
            }
            // Only this exact message makes the view force a card reset. Any other failure is
            // turned into display text by StringUtils.parseErrorMessage with a fixed code and
            // offered for retry.
            if (errorMessage != null && errorMessage.equals("please recover your wallet")) {
                if (mChangeCardView == null) return;
                mChangeCardView.onForceResetCard();
            } else {
                errorMessage = StringUtils.parseErrorMessage(mContext, result, "89000");
                if (mChangeCardView == null) return;
                mChangeCardView.onShowReTryView(errorMessage);
            }
        }
    }

    /**
     * Compares the current DateUtils.getNow() string with the stored firmware-check stamp; any
     * difference means a check is due.
     */
    private boolean isNeedCheckFirmwareHasNewVersion() {
        String nowTime = DateUtils.getNow();
        String lastTimeCheckTime = SharedPreferencesUtils.readFirmwareCheckStampPref(mContext);
        return !nowTime.equals(lastTimeCheckTime);
    }

    /**
     * Expects mCardInfo to be set. The card matches when its digest equals the stored digest, it
     * is recognised, and the stored device address equals the connected BLE device address. A
     * match saves the card's display and version settings and runs the balance sync check with no
     * prompt. Otherwise the view prompts according to card state.
     */
    private void checkCardInfoIsValid() {
        boolean isRestoreComplete = true;

        String restoredAccountDigest = SharedPreferencesUtils.readAccountDigestPref(mContext);
        CardInfo currConnectedDevice = SharedPreferencesUtils.readConnectDevicePref(mContext);
        if (mCardInfo.getAccountDigest().equals(restoredAccountDigest)
                && mCardInfo.isCardRecognized()
                && currConnectedDevice.getAddress().equals(BleManager.getInstance().getConnectedDevice().getAddress())) {
            // False here marks a matched card; the return below then skips the prompt chain.
            isRestoreComplete = false;

            SharedPreferencesUtils.restoreShowFullAddress(mContext, mCardInfo.isShowFullAddress());
            SharedPreferencesUtils.restoreSeVersionPref(mContext, mCardInfo.getSeVersion());
            SharedPreferencesUtils.restoreMcuVersionPref(mContext, mCardInfo.getMcuVersion());

            checkBalanceOnCardIsNeedUpdate();
        }
        if (!isRestoreComplete) return;

        // Tested in order: an unpaired card and a paired empty wallet both get the empty-wallet
        // prompt before recognition or freeze are considered.
        if (!mCardInfo.isPair()) {
            if (mChangeCardView == null) return;
            mChangeCardView.onShowConfirmChangeEmptyWalletCard();
        } else if (mCardInfo.isEmptyWallet()) {
            if (mChangeCardView == null) return;
            mChangeCardView.onShowConfirmChangeEmptyWalletCard();
        } else if (mCardInfo.isCardRecognized()) {
            if (mChangeCardView == null) return;
            // Passes both the card's digest and the stored one, so the view can show the two side
            // by side.
            mChangeCardView.onShowConfirmChangeCard(mCardInfo.getAccountDigest(), restoredAccountDigest);
        } else if (mCardInfo.isFreeze()) {
            if (mChangeCardView == null) return;
            mChangeCardView.onShowChangeLockCard();
        } else {
            if (mChangeCardView == null) return;
            mChangeCardView.onShowChangeCardNeedPairingPassword(mCardInfo.getAccountDigest());
        }
    }

    /**
     * When the wallet has pending changes, this sets the sync flag and sends the totals, and
     * handleUpdateBalance then marks them synced. Otherwise the check ends here.
     */
    private void checkBalanceOnCardIsNeedUpdate() {
        mIsNeedUpdateBalanceOnCard = getWalletModel().hasNeedUpdateInWallet();
        Log.w(TAG, "checkBalanceOnCardIsNeedUpdate: " + mIsNeedUpdateBalanceOnCard);
        if (mIsNeedUpdateBalanceOnCard) {
            Map<String, BigDecimal> totalCurrencyMap = getWalletModel().getTotalCurrencyMap();
            updateBalances(totalCurrencyMap);
        } else {
            mIsCheckingCard = false;
            if (mChangeCardView == null) return;
            mChangeCardView.onCardChecked();
        }
    }

    /**
     * A failed check skips the view callback but still continues to checkCardInfoIsValid. Success
     * without a data map reports false.
     */
    private void handleIsNeedFirmwareUpdate(ReadableMap result, String status) {
        boolean isSuccess = "success".equals(status);
        if (isSuccess) {
            final ReadableMap data = result.getMap("data");
            boolean isNeedUpdate = false;
            if (data != null) {
                isNeedUpdate = data.getBoolean("isNeedUpdate");
            }
            if (mChangeCardView == null) return;
            mChangeCardView.onFirmwareVersionChecked(isNeedUpdate);
        }

        checkCardInfoIsValid();
    }

    private void handleSetupAccount(ReadableMap result, String status) {
        boolean isSetupAccountSuccess = "success".equals(status);
        if (isSetupAccountSuccess) {
            // On success, clears change-card settings, adds HD wallets from the reply and then the
            // plain wallets, and gives the view mCardInfo. That value is null if no GET_CARD_INFO
            // reply has succeeded.
            getSettingModel().clearDataForChangeCard();
            getWalletModel().addHdWallets(result);
            getWalletModel().addWallets();

            if (mChangeCardView == null) return;
            mChangeCardView.onSetupAccount(mCardInfo);
        } else {
            String errorMessage = StringUtils.parseErrorMessage(mContext, result, ERROR_CODE_SETUP_ACCOUNT);
            if (mChangeCardView == null) return;
            mChangeCardView.onShowReTryView(errorMessage);
        }
    }

    /**
     * Even a failed fetch continues to updateBalances, using whatever totals the wallet model
     * already holds.
     */
    private void handleGetBalance(ReadableMap result, String status) {
        boolean isSuccess = "success".equals(status);
        if (isSuccess) {
            getWalletModel().updateWalletCurrency(result);
        }

        Map<String, BigDecimal> totalCurrencyMap = getWalletModel().getTotalCurrencyMap();
        updateBalances(totalCurrencyMap);
    }

    /**
     * Ends the check in both branches. With the sync flag false, the card's settings and digest
     * are saved, so the stored digest becomes this card's, and the view is told the card changed.
     * With it true, pending wallet updates are marked done, the flag is reset and the view is told
     * the check passed.
     */
    private void handleUpdateBalance() {
        mIsCheckingCard = false;
        Log.w(TAG, "handleUpdateBalance: mIsNeedUpdateBalanceOnCard = " + mIsNeedUpdateBalanceOnCard);
        if (!mIsNeedUpdateBalanceOnCard) {
            if (mCardInfo != null) {
                SharedPreferencesUtils.restoreShowFullAddress(mContext, mCardInfo.isShowFullAddress());
                SharedPreferencesUtils.restoreSeVersionPref(mContext, mCardInfo.getSeVersion());
                SharedPreferencesUtils.restoreMcuVersionPref(mContext, mCardInfo.getMcuVersion());

                SharedPreferencesUtils.restoreAccountDigestPref(mContext, mCardInfo.getAccountDigest());
            }

            if (mChangeCardView == null) return;
            mChangeCardView.onCardChanged();
        } else {
            getWalletModel().updateNeedUpdateInWallet();

            mIsNeedUpdateBalanceOnCard = false;

            if (mChangeCardView == null) return;
            mChangeCardView.onCardChecked();
        }
    }

    /**
     * Extracts the message the same way as the GET_CARD_INFO failure path. It runs for any status
     * and passes both status and message to the view.
     */
    private void handleRegisterDevice(ReadableMap result, String status) {
        String errorMessage = "";
        if (result.hasKey("data")) {
            if (result.getType("data") == ReadableType.String) {
                errorMessage = result.getString("data");
            } else {
                ReadableMap data = result.getMap("data");
                if (data == null) {
                    errorMessage = "";
                } else {
                    if (data.hasKey("message")
                            && data.getType("message") == ReadableType.String) {
                        errorMessage = data.getString("message");
                    } else {
                        errorMessage = "";
                    }
                }
            }
        }
        if (mChangeCardView == null) return;
        mChangeCardView.onRegisterDevice(status, errorMessage);
    }

}
