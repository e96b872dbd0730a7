/*
 * Finishes a backup by recovering the wallet on the card and rebuilding local wallet data through
 * a chain of React Native requests whose results arrive in handleRnEvent. doRecoveryWallet and
 * doSetupAccount each report their result to the view. updateKeyId starts the sync chain:
 * UPDATE_KEYID fetches all balances, GET_BALANCE stores them and sends UPDATE_BALANCE, and
 * UPDATE_BALANCE requests card info, whose handling here ends by showing the wallet. Results are
 * dropped when the view is null, Bluetooth is disconnected, or the event was not registered.
 */
package com.seldera.presenter;

import android.content.Context;
import android.util.Log;

import com.seldera.bean.AddressBalance;
import com.seldera.bean.CardInfo;
import com.seldera.bean.RecoverWallet;
import com.seldera.bean.UpdateBalance;
import com.seldera.event.RNEvent;
import com.seldera.model.CoinModel;
import com.seldera.model.RecoveryModel;
import com.seldera.model.WalletModel;
import com.seldera.rn.SettingModule;
import com.seldera.rn.WalletModule;
import com.seldera.utils.StringUtils;
import com.seldera.view.viewInterface.IBackupFinish;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BackupFinishPresenter extends CheckCardPresenter
        implements IBackupFinish.Presenter {

    private static final String TAG = "BackupFinishPresenter";

    /** ERROR CODE */
    private static final String ERROR_CODE_RECOVERY_WALLET = "1000";
    /**
     * Codes passed to StringUtils.parseErrorMessage with a failed result: 1000 for recovery, 1001
     * for account setup.
     */
    private static final String ERROR_CODE_SETUP_ACCOUNT = "1001";

    private RecoveryModel mRecoveryModel;
    private WalletModel mWalletModel;

    public BackupFinishPresenter(IBackupFinish.View backupFinishView,
                                 Context context,
                                 ReactContext reactContext
    ) {

        super(backupFinishView, context, reactContext);
        mWalletModel = new WalletModel(context);
        mRecoveryModel = new RecoveryModel(context);
    }

    @Override
    public void doRecoveryWallet(RecoverWallet recoverWallet) {
        registerEvent("RECOVER_WALLET");
        final WalletModule walletModule = mReactContext.getNativeModule(WalletModule.class);
        walletModule.recoverWallet(recoverWallet);
    }

    /**
     * The array is copied into an ArrayList before being passed on, and each element is one coin
     * code to set up.
     */
    @Override
    public void doSetupAccount(String[] coinCodes) {
        registerEvent("SETUP_ACCOUNT");
        final List<String> list = new ArrayList<>(Arrays.asList(coinCodes));
        final WalletModule walletModule = mReactContext.getNativeModule(WalletModule.class);
        walletModule.setupAccount(list, false);
    }

    @Override
    public void updateKeyId() {
        registerEvent("UPDATE_KEYID");

        final List<String> addressesLastIds = mWalletModel.getAddressLastKeyIds();
        final SettingModule settingModule = mReactContext.getNativeModule(SettingModule.class);
        settingModule.updateKeyId(addressesLastIds);
    }

    /**
     * Called only from the UPDATE_KEYID case, with balance data for every wallet as prepared by
     * WalletModel.
     */
    private void getAddressesBalance() {
        registerEvent("GET_BALANCE");

        final List<AddressBalance> addressesBalance = mWalletModel.prepareGetBalanceData();
        final WalletModule walletModule = mReactContext.getNativeModule(WalletModule.class);
        walletModule.getAddressesBalance(addressesBalance);
    }

    public void updateBalance(Map<String, BigDecimal> totalCurrencyMap) {
        registerEvent("UPDATE_BALANCE");

        List<UpdateBalance> prepareUpdateBalanceList = mWalletModel.prepareUpdateBalanceData(totalCurrencyMap);
        final WalletModule walletModule = mReactContext.getNativeModule(WalletModule.class);
        walletModule.updateBalance(prepareUpdateBalanceList, mContext);
    }
    /**
     * recovery model to get mnemonic type from user input
     * @param mnemonics string
     * @return mnemonic type
     */
    @Override
    public String getMnemonicType(String mnemonics) {
        return mRecoveryModel.getMnemonicType(mnemonics);
    }

    /**
     * Each handled event is one step of a request chain. The guards return silently, so a result
     * that arrives after a disconnect leaves the chain stopped at that step.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRnEvent(RNEvent rnEvent) {

        final ReadableMap result = rnEvent.getResult();
        Log.w(TAG, "handleRnEvent: result = " + result.toString());
        if (mBluetoothView == null) return;
        Log.w(TAG, "handleRnEvent: mBluetoothView is not null ");
        if(!mIsBluetoothConnected) return;
        Log.w(TAG, "handleRnEvent: mIsBluetoothConnected is true ");
        String event = result.getString("event");
        String status = result.getString("status");

        if(!isRegisteredEvent(event)) return;
        Log.w(TAG, "handleRnEvent: is registered event");
        switch (Objects.requireNonNull(event)) {
            case "SETUP_ACCOUNT":
                handleSetupAccount(result,  status);
                break;

            case "RECOVER_WALLET":
                handleRecoveryWallet(result, status);
                break;

            // The totals are sent even when the fetch failed, using the currency values
            // WalletModel already held.
            case "GET_BALANCE":
                if ("success".equals(status)) {
                    mWalletModel.updateWalletCurrency(result);
                }
                updateBalance(mWalletModel.getTotalCurrencyMap());
                break;

            case "UPDATE_KEYID":
                getAddressesBalance();
                break;

            case "PROGRESS":
                int progress = result.getInt("data");
                ((IBackupFinish.View) mBluetoothView).onUpdateProgress(progress);
                break;

            // Last step of the sync chain: a finished balance update triggers a card info request
            // instead of notifying the view directly.
            case "UPDATE_BALANCE":
                super.getCardInfo();
                break;
            default:
                super.handleRnEvent(rnEvent);
                break;
        }
    }

    /**
     * Success only notifies the view; wallet data is rebuilt in handleSetupAccount, not here.
     */
    private void handleRecoveryWallet(ReadableMap result, String status) {

        if ("success".equals(status)) {
            ((IBackupFinish.View) mBluetoothView).onRecoveryWallet();
        } else {
            final String errorMessage = StringUtils.parseErrorMessage(mContext, result, ERROR_CODE_RECOVERY_WALLET);
            ((IBackupFinish.View) mBluetoothView).onShowReTryView(errorMessage);
        }
    }

    private void handleSetupAccount(ReadableMap result, String status) {
        if ("success".equals(status)) {
            final CoinModel coinModel = new CoinModel(mContext, true);
            // Existing HD wallets are deleted before the result is added, so setup replaces the
            // stored set rather than appending to it.
            mWalletModel.deleteHdWallets();
            mWalletModel.addHdWallets(result);
            mWalletModel.addWallets();
            ((IBackupFinish.View) mBluetoothView).onUpdateProgressFinish();
        } else {
            final String errorMessage = StringUtils.parseErrorMessage(mContext, result, ERROR_CODE_SETUP_ACCOUNT);
            ((IBackupFinish.View) mBluetoothView).onShowReTryView(errorMessage);
        }
    }

    /**
     * Card info counts as valid exactly when the card is recognized; no other CardInfo field is
     * checked here.
     */
    @Override
    protected boolean isCardInfoValid(CardInfo cardInfo) {
        return cardInfo.isCardRecognized();
    }
    /**
     * After the parent's handling, the view is told to show the wallet, which ends the chain
     * started by updateKeyId.
     */
    @Override
    protected void handleGetCardInfo(ReadableMap result){
        super.handleGetCardInfo(result);
        ((IBackupFinish.View) mBluetoothView).onShowWallet();
    }

}
