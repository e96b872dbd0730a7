/*
 * Drives the card firmware update and the account rebuild that follows it through React Native
 * modules. Each request method first registers the event it expects and then calls a native
 * module. handleRnEvent drops results that arrive with no view, without Bluetooth, or for events
 * that were not registered, sends known events to private handlers, and passes the rest to
 * CheckCardPresenter. Balance refresh is a chain: an UPDATE_KEYID result starts a balance fetch
 * when the network is up, a GET_BALANCE result starts updateBalance, and UPDATE_BALANCE ends with
 * onFinishUpdateBalance.
 */
package com.seldera.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.seldera.AppInjections;
import com.seldera.bean.AddressBalance;
import com.seldera.bean.CardInfo;
import com.seldera.bean.TotalWallet;
import com.seldera.bean.UpdateBalance;
import com.seldera.event.RNEvent;
import com.seldera.model.CoinModel;
import com.seldera.model.FirmwareUpdateModel;
import com.seldera.model.WalletModel;
import com.seldera.rn.FirmwareUpdateModule;
import com.seldera.rn.SettingModule;
import com.seldera.rn.WalletModule;
import com.seldera.utils.HttpUtils;
import com.seldera.utils.SharedPreferencesUtils;
import com.seldera.utils.StringUtils;
import com.seldera.view.viewInterface.ICheckCard;
import com.seldera.view.viewInterface.IFirmwareUpdate;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class FirmwareUpdatePresenter extends CheckCardPresenter implements IFirmwareUpdate.Presenter {
    private static final String TAG = "FirmwareUpdatePresenter";
    /**
     * Fallback codes given to StringUtils.parseErrorMessage, one for each step that can fail:
     * account setup, the check for an update, and the update itself.
     */
    private static final String ERROR_CODE_SETUP_ACCOUNT = "1000";
    private static final String ERROR_CODE_CHECK_FIRMWARE_UPDATE = "1002";
    private static final String ERROR_CODE_FIRMWARE_UPDATE = "1003";

    private FirmwareUpdateModel mFirmwareUpdateModel;
    private WalletModel mWalletModel;
    /**
     * Tells the next GET_CARD_INFO result apart: false means the card check before updating, true
     * means the wallet check after updating.
     */
    private boolean mIsFinishUpdateFirmware = false;

    public FirmwareUpdatePresenter(IFirmwareUpdate.View firmUpdateView,
                                   Context context,
                                   ReactContext reactContext) {
        super(firmUpdateView, context, reactContext);
        mFirmwareUpdateModel = new FirmwareUpdateModel(context);
        mWalletModel = new WalletModel(context);
    }

    @Override
    public void doFirmwareUpdate(String cardId, String cardSeVersion, String otaCode) {
        // Registered before the call, since handleRnEvent drops any result for which
        // isRegisteredEvent is false.
        registerEvent("FIRMWARE_UPDATE");
        mReactContext.getNativeModule(FirmwareUpdateModule.class).seFirmwareUpdate(cardId, cardSeVersion, otaCode);
    }

    @Override
    public void doRemoveAccount() {
        // Clears stored data first, then sends the view back to device search.
        mFirmwareUpdateModel.clearData();
        ((IFirmwareUpdate.View)mBluetoothView).onShowSearchDeviceView();
    }

    @Override
    public void getCardInfo() {
        super.getCardInfo();
        // Marks the coming card info result as the pre-update check, which stores preferences and
        // calls onCardChecked.
        mIsFinishUpdateFirmware = false;
    }

    @Override
    public void checkFirmwareUpdate(String seVersion) {
        registerEvent("IS_NEED_FIRMWARE_UPDATE");
        mReactContext.getNativeModule(FirmwareUpdateModule.class).checkSeUpdate(seVersion);
    }

    @Override
    public void checkWalletOnCard() {
        super.getCardInfo();
        // Marks the coming card info result as the post-update check, which is reported to Sentry
        // and ends in onFinishGetCardInfo.
        mIsFinishUpdateFirmware = true;
    }

    @Override
    protected boolean isCardInfoValid(CardInfo cardInfo) {
        // Accepts any card info, so card info never counts as invalid for this presenter.
        return true;
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void handleRnEvent(RNEvent rnEvent) {
        ReadableMap result = rnEvent.getResult();
        Timber.d("handleRnEvent: result = %s", result.toString());
        if (mBluetoothView == null) {
            return;
        }
        if (!mIsBluetoothConnected) {
            return;
        }

        String event = result.getString("event");
        String status = result.getString("status");
        // Unregistered events stop here, so even the events the default branch would pass to super
        // need registering first.
        if (!isRegisteredEvent(event)) {
            return;
        }
        // Fails fast with NullPointerException instead of switching on a null event.
        Objects.requireNonNull(event);
        switch (event) {
            case "FIRMWARE_UPDATE":
                handleFirmwareUpdate(result, status);
                break;
            case "FIRMWARE_UPDATE_CANCEL":
                ((IFirmwareUpdate.View) mBluetoothView).onFirmwareUpdateCanceled();
                break;
            case "PROGRESS":
                int updateProgress = result.getInt("data");
                ((IFirmwareUpdate.View)mBluetoothView).onUpdateProgress(updateProgress);
                break;
            case "IS_NEED_FIRMWARE_UPDATE":
                handleIsNeedFirmwareUpdate(result, status);
                break;
            case "SETUP_ACCOUNT":
                handleSetupAccount(result, status);
                break;
            case "UPDATE_KEYID":
                handleUpdateKeyId();
                break;
            case "UPDATE_BALANCE":
                ((IFirmwareUpdate.View)mBluetoothView).onFinishUpdateBalance();
                break;
            case "DERIVE_ACC_PUBKEYS":
                handleDeriveAccountPublicKeys(result, status);
                break;
            case "GET_BALANCE":
                handleGetBalance(result, status);
                break;
            case "GET_CARD_INFO":
                handleGetCardInfo(result, status);
                break;
            case "IS_APPLET_EXIST":
                if ("success".equals(status)) {
                    // The applet check succeeds only when the status is "success" and data is
                    // true; a false result or any other status calls onCardCheckFailed.
                    if (!(boolean) result.getBoolean("data")){
                        ((ICheckCard.View)mBluetoothView).onCardCheckFailed();
                        return;
                    }
                    ((IFirmwareUpdate.View)mBluetoothView).onAppletChecked();
                } else {
                    ((ICheckCard.View)mBluetoothView).onCardCheckFailed();
                }
                break;
            default:
                // Registered events that are not handled here go to CheckCardPresenter's handler.
                super.handleRnEvent(rnEvent);
        }
    }

    /**
     * Totals each currency, builds the update data from those totals, and sends it to
     * WalletModule. The UPDATE_BALANCE reply ends the chain with onFinishUpdateBalance.
     */
    private void updateBalance() {
        registerEvent("UPDATE_BALANCE");
        Map<String, BigDecimal> currencyMap = mWalletModel.getTotalCurrencyMap();
        List<UpdateBalance> updateBalances = mWalletModel.prepareUpdateBalanceData(currencyMap);
        mReactContext.getNativeModule(WalletModule.class).updateBalance(updateBalances, mContext);
    }

    @Override
    public void doSetupAccount(String[] currencyArray) {
        registerEvent("SETUP_ACCOUNT");
        List<String> coinList = new ArrayList<>();

        // A null or empty array gives an empty coin list, which is still sent.
        if (currencyArray != null && currencyArray.length > 0) {
            coinList.addAll(Arrays.asList(currencyArray));
        }

        mReactContext.getNativeModule(WalletModule.class).setupAccount(coinList, false);
    }

    @Override
    public void doDeriveAccountExtPubKey() {
        registerEvent("DERIVE_ACC_PUBKEYS");
        Timber.d("doDeriveAccountPublicKeys - FirmwareUpdatePresenter");
        Map<String, BigDecimal> currencyMap = mWalletModel.getTotalCurrencyMap();
        List<TotalWallet> totalWalletList = mWalletModel.getTotalWallets(currencyMap);
        Timber.d("doDeriveAccountPublicKeys - total wallets size: %s", totalWalletList.size());
        List<String> coinList = new ArrayList<>();
        for (TotalWallet wallet : totalWalletList) {
            String coinCode = wallet.getCoinType();
            boolean isEtherToken = CoinModel.isEtherToken(coinCode);
            boolean isOmniToken = CoinModel.isOmniToken(coinCode);
            boolean isBnbToken = CoinModel.isBnbToken(coinCode);
            boolean isFailed = wallet.isFailed();

            // Only coins that are not Omni, BNB or Ether tokens and whose wallet has not failed
            // are derived. For example, a BTC wallet, an Ether token and a failed wallet give the
            // list [BTC].
            if (!isOmniToken && !isBnbToken && !isEtherToken && !isFailed) {
                coinList.add(coinCode);
            }
        }
        Timber.d("doDeriveAccountPublicKeys - coinCodeList: %s", coinList);
        mReactContext.getNativeModule(WalletModule.class).deriveAccountExtPubKey(coinList);
    }

    @Override
    public void updateKeyId() {
        registerEvent("UPDATE_KEYID");
        // The UPDATE_KEYID reply goes to handleUpdateKeyId, which starts the balance fetch.
        List<String> keyIdList = mWalletModel.getAddressLastKeyIds();
        mReactContext.getNativeModule(SettingModule.class).updateKeyId(keyIdList);
    }

    @Override
    public void deleteAccount() {
        mWalletModel.deleteHdWallets();
    }

    private void getAddressesBalance() {
        registerEvent("GET_BALANCE");
        List<AddressBalance> addressBalanceList = mWalletModel.prepareGetBalanceData();
        mReactContext.getNativeModule(WalletModule.class).getAddressesBalance(addressBalanceList);
    }

    private void handleGetCardInfo(ReadableMap result, String status){
        if ("success".equals(status)){
            ReadableMap data = result.getMap("data");
            Objects.requireNonNull(data);
            final boolean isPair = data.getBoolean("pairStatus");
            final boolean isFreeze = data.getBoolean("freezeStatus");
            // walletStatus is inverted: a false walletStatus means the card holds no wallet.
            final boolean isEmptyWallet = !data.getBoolean("walletStatus");
            final boolean isCardRecognized = data.getBoolean("isCardRecognized");
            final boolean isShowFullAddress = data.getBoolean("showFullAddress");
            final String accountDigest = data.getString("accountDigest");
            final int pairRemainTimes = data.getInt("pairRemainTimes");
            final int seVersion = data.getInt("SEVersion");
            final String mcuVersion = data.getString("MCUVersion");

            Timber.d("isPair: %s", isPair);
            Timber.d("isFreeze: %s", isFreeze);
            Timber.d("isEmptyWallet: %s", isEmptyWallet);
            Timber.d("isCardRecognized: %s", isCardRecognized);
            Timber.d("isShowFullAddress: %s", isShowFullAddress);
            Timber.d("accountDigest: %s", accountDigest);
            Timber.d("pairRemainTimes: %s", pairRemainTimes);

            // Before updating, the card's display, SE and MCU settings are saved to preferences.
            // After updating, they are reported to Sentry and the view learns whether the wallet
            // is empty.
            if (!mIsFinishUpdateFirmware) {
                SharedPreferencesUtils.restoreShowFullAddress(mContext, isShowFullAddress);
                SharedPreferencesUtils.restoreSeVersionPref(mContext, seVersion);
                SharedPreferencesUtils.restoreMcuVersionPref(mContext, mcuVersion);
                ((IFirmwareUpdate.View)mBluetoothView).onCardChecked();
            } else {
                Map<String, Object> extras = new HashMap<>();
                extras.put("isEmptyWallet", String.valueOf(isEmptyWallet));
                extras.put("seVersion", String.valueOf(seVersion));
                extras.put("mcuVersion", mcuVersion);
                AppInjections.getSentryProxy().captureEvent("Get Card Info After Updating Firmware", extras, FirmwareUpdatePresenter.class.getName());
                ((IFirmwareUpdate.View) mBluetoothView).onFinishGetCardInfo(isEmptyWallet);
            }
        } else {
            // On failure after an update, the view is told the wallet is empty (true).
            if (!mIsFinishUpdateFirmware) {
                ((IFirmwareUpdate.View)mBluetoothView).onCardCheckFailed();
            } else {
                ((IFirmwareUpdate.View) mBluetoothView).onFinishGetCardInfo(true);
            }
        }
        // Reset after every card info result, success or not, so a single checkWalletOnCard
        // affects only the next result.
        mIsFinishUpdateFirmware = false;
    }

    private void handleIsNeedFirmwareUpdate(ReadableMap result, String status){
        if ("success".equals(status)) {
            ReadableMap data = result.getMap("data");
            Objects.requireNonNull(data);
            final boolean isNeedUpdate = data.getBoolean("isNeedUpdate");
            final String otaCode = data.getString("OTACode");

            ((IFirmwareUpdate.View)mBluetoothView).onCheckNeedSeUpdateResult(isNeedUpdate, otaCode);
        } else {
            String messageId = StringUtils.parseErrorMessage(mContext, result, ERROR_CODE_CHECK_FIRMWARE_UPDATE);
            ((IFirmwareUpdate.View)mBluetoothView).onShowReTryView(messageId);
        }
    }

    private void handleFirmwareUpdate(ReadableMap result, String status){
        if ("success".equals(status)) {
            ReadableMap data = result.getMap("data");
            Objects.requireNonNull(data);
            final int version = data.getInt("SEVersion");
            final String mcuVersion = data.getString("MCUVersion");

            // After a successful update, the new SE and MCU versions from the card replace the
            // stored ones before the view shows the result.
            SharedPreferencesUtils.restoreMcuVersionPref(mContext, mcuVersion);
            SharedPreferencesUtils.restoreSeVersionPref(mContext, version);

            ((IFirmwareUpdate.View) mBluetoothView).onShowSeUpdateResult(status, String.valueOf(version), mcuVersion, false);
        } else {
            String messageId = StringUtils.parseErrorMessage(mContext, result, ERROR_CODE_FIRMWARE_UPDATE);
            ((IFirmwareUpdate.View)mBluetoothView).onShowReTryView(messageId);
        }
    }

    private void handleSetupAccount(ReadableMap result, String status){
        if ("success".equals(status)) {
            // The new instance is not kept; only the work its constructor does has any effect.
            new CoinModel(mContext, false);
            // Stored HD wallets are replaced: the old ones are deleted, then new ones are added
            // from the result before the wallets are added.
            mWalletModel.deleteHdWallets();
            mWalletModel.addHdWallets(result);
            mWalletModel.addWallets();
            // Only the Sentry reporting sits in this try; an exception there is printed, and the
            // view is still told the progress is finished.
            try {
                ReadableArray array = result.getArray("data");
                if (array == null){
                    return;
                }
                Map<String, Object> paramMap = new HashMap<>();
                for (int i = 0; i < array.size(); i++){
                    if (array.getMap(i) != null){
                        ReadableMap wallet = array.getMap(i);
                        Objects.requireNonNull(wallet);
                        String coinType = wallet.getString("coinType");
                        // Keyed by coin type, so a later entry with the same coin type replaces
                        // the earlier one.
                        paramMap.put(coinType, wallet.toString());
                    }
                }
                CardInfo cardInfo = SharedPreferencesUtils.readConnectDevicePref(mContext);
                // The card id is set on Sentry only when the stored device name is not empty.
                if (!TextUtils.isEmpty(cardInfo.getName())) {
                    AppInjections.getSentryProxy().setCardId(cardInfo.getName());
                }
                AppInjections.getSentryProxy().captureEvent("Setup Account After Updating Firmware", paramMap, FirmwareUpdatePresenter.class.getName());
            } catch (Exception e){
                e.printStackTrace();
            }
            ((IFirmwareUpdate.View)mBluetoothView).onUpdateProgressFinish();
        } else {
            String messageId = StringUtils.parseErrorMessage(mContext, result, ERROR_CODE_SETUP_ACCOUNT);
            ((IFirmwareUpdate.View)mBluetoothView).onShowReTryView(messageId);
        }
    }

    private void handleDeriveAccountPublicKeys(ReadableMap result, String status) {
        Timber.d("handleDeriveAccountPublicKeys, Status: %s", status);
        // Statuses other than "success" and "failed" make no view call.
        if ("success".equals(status)) {
            ((IFirmwareUpdate.View) mBluetoothView).onFinishDeriveAccountPublicKey();
        } else if ("failed".equals(status)) {
            String errorCode = StringUtils.fetchErrorCode(result);
            ((IFirmwareUpdate.View) mBluetoothView).onShowDeriveAccountPublicFailed(errorCode);
        }
    }

    private void handleUpdateKeyId() {
        // Without a network connection, the balance fetch is skipped and the view is told at once
        // that the balance update is finished.
        if (HttpUtils.isNetworkAvailable(mContext)) {
            getAddressesBalance();
        } else {
            ((IFirmwareUpdate.View)mBluetoothView).onFinishUpdateBalance();
        }
    }

    private void handleGetBalance(ReadableMap result, String status) {
        // "failed" ends the chain. "success" saves the fetched currency values first, and any
        // other status goes on to updateBalance without saving anything.
        if ("failed".equals(status)) {
            ((IFirmwareUpdate.View)mBluetoothView).onFinishUpdateBalance();
        } else if ("success".equals(status)) {
            mWalletModel.updateWalletCurrency(result);
            updateBalance();
        } else{
            updateBalance();
        }
    }
}
