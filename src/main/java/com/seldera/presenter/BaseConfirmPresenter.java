/*
 * Drives a transaction confirm screen by sending requests to the React Native native modules and
 * handling their replies, which arrive as RNEvent results on the main thread. Each request first
 * registers its event name, and handleRnEvent drops any reply whose event is not registered, so a
 * request must be issued before its reply can be handled. A successful DO_TRANSACTION or
 * SIGN_AND_TRANSFER stores the outcome and starts a balance fetch, which is followed by a balance
 * update. The stored outcome is shown to the view only when the UPDATE_BALANCE reply arrives.
 * Registered events this class does not name go to CheckCardPresenter.
 */
package com.seldera.presenter;

import android.content.Context;

import com.seldera.bean.AddressBalance;
import com.seldera.bean.Transaction;
import com.seldera.bean.UpdateBalance;
import com.seldera.ble.BleManager;
import com.seldera.cmd.CmdCancelResultCallback;
import com.seldera.event.RNEvent;
import com.seldera.model.SendModel;
import com.seldera.model.WalletModel;
import com.seldera.rn.PaymentModule;
import com.seldera.rn.SettingModule;
import com.seldera.rn.WalletModule;
import com.seldera.utils.BigNumberUtils;
import com.seldera.utils.StringUtils;
import com.seldera.view.viewInterface.IBaseConfirm;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class BaseConfirmPresenter extends CheckCardPresenter implements IBaseConfirm.Presenter {

    /**
     * Fallback codes passed to StringUtils.parseErrorMessage when the matching step reports a
     * failure.
     */
    private static final String ERROR_TX_PREP_COMPLETE = "1000";
    private static final String ERROR_TX_AUTHORIZE = "1001";
    private static final String ERROR_DO_TRANSACTION = "1002";

    SendModel mSendModel;
    private String mCoinType;
    private List<String> mFromAddressList;
    /**
     * Outcome of a successful transaction, held from the DO_TRANSACTION or SIGN_AND_TRANSFER reply
     * until handleUpdateBalance shows it and resets both fields to empty strings.
     */
    private String mTxStatus;
    private String mTxErrorMessage;

    private WalletModel mWalletModel;

    /**
     * Package-private, so only presenters in this package can build it; addressList is later
     * handed to prepareDoTransactionData as the source addresses for coinType.
     */
    BaseConfirmPresenter(IBaseConfirm.View confirmView, Context context, String coinType, List<String> addressList, ReactContext reactContext) {
        super(confirmView, context, reactContext);
        mCoinType = coinType;
        mFromAddressList = addressList;
        mWalletModel = new WalletModel(context);
        mSendModel = new SendModel(context);
    }

    /**
     * Second step after a successful transaction: registering GET_BALANCE before calling the
     * module lets handleGetBalance receive the reply.
     */
    private void getAddressesBalance() {
        registerEvent("GET_BALANCE");
        if(mBluetoothView!=null){
            ((IBaseConfirm.View)mBluetoothView).onReportToSentry("GET_BALANCE-START",null);
        }
        List<AddressBalance> addressBalanceList = mWalletModel.prepareGetBalanceData();
        mReactContext.getNativeModule(WalletModule.class).getAddressesBalance(addressBalanceList);
    }

    /**
     * Third step: pushes the totals collected by handleGetBalance to the wallet module; its
     * UPDATE_BALANCE reply is what finally shows the stored transaction result.
     */
    private void updateBalance(Map<String, BigDecimal> totalBalance) {
        registerEvent("UPDATE_BALANCE");
        if(mBluetoothView!=null){
            ((IBaseConfirm.View)mBluetoothView).onReportToSentry("UPDATE_BALANCE-START",null);
        }
        List<UpdateBalance> dataList = mWalletModel.prepareUpdateBalanceData(totalBalance);
        mReactContext.getNativeModule(WalletModule.class).updateBalance(dataList, mContext);
    }

    /**
     * Starts the send: builds the transaction from the coin type and source addresses given to the
     * constructor and hands it, with the PIN and card key value, to the payment module.
     */
    @Override
    public void prepareDoTx(String pin, String encKeyInCard) {
        registerEvent("DO_TRANSACTION");
        if(mBluetoothView!=null){
            ((IBaseConfirm.View)mBluetoothView).onReportToSentry("DO_TRANSACTION-START",null);
        }
        Transaction tx = mWalletModel.prepareDoTransactionData(mCoinType, mFromAddressList);
        mReactContext.getNativeModule(PaymentModule.class).doTransaction(tx, pin, encKeyInCard);
    }

    @Override
    public void doCancel() {
        registerEvent("CANCEL_APDU");
        if(mBluetoothView!=null){
            ((IBaseConfirm.View)mBluetoothView).onReportToSentry("CANCEL_APDU-START",null);
        }
        // The BLE command is cancelled first; the native module's cancelAPDU runs only once
        // BleManager reports the cancel through the callback, and its CANCEL_APDU reply goes to
        // handleCancelAPDU.
        BleManager bleManager = BleManager.getInstance();
        bleManager.cancelCmd(true, new CmdCancelResultCallback() {
            @Override
            public void cmdCancelResult() {
                mReactContext.getNativeModule(SettingModule.class).cancelAPDU();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void handleRnEvent(RNEvent rnEvent) {
        ReadableMap map = rnEvent.getResult();
        Timber.d("handleRnEvent: result = %s", map.toString());
        // Replies are dropped, not queued, while there is no view or the BLE link is marked
        // disconnected, so a reply arriving in either state is lost.
        if (null == mBluetoothView) {
            return;
        }
        Timber.d("handleRnEvent: mBluetoothView != null");
        if(!mIsBluetoothConnected){
            return;
        }
        Timber.d("handleRnEvent: mIsBluetoothConnected is true");

        String event = map.getString("event");
        String status = map.getString("status");
        // Only events previously passed to registerEvent are handled; anything else posted to the
        // bus is ignored here.
        if (!isRegisteredEvent(event)) {
            return;
        }

        Timber.d("handleRnEvent: is registered event");
        switch (event) {
            case "PREPARE_SIGN_DATA":
                handlePrepareSignData(map, status);
                break;
            case "DO_TRANSACTION":
                handleDoTransaction(map, status);
                break;
            case "TX_PREP_COMPLETE":
                handleTxPrepComplete(map, status);
                break;
            case "CANCEL_APDU":
                handleCancelAPDU(map, status);
                break;
            case "TX_AUTHORIZE":
                handleTxAuthorize(map, status);
                break;
            case "GET_BALANCE":
                handleGetBalance(map, status);
                break;
            case "UPDATE_BALANCE":
                handleUpdateBalance(map);
                break;
            case "SIGN_AND_TRANSFER":
                handleSendAndTransfer(map, status);
                break;
            default:
                super.handleRnEvent(rnEvent);
        }
    }

    private void handlePrepareSignData(ReadableMap map, String status) {
        if ("success".equals(status)) {
            String fee = map.getString("data");
            // The fee arrives as text and is parsed with Locale.US rather than the device locale.
            BigDecimal minerFee = BigNumberUtils.parse(fee, Locale.US);
            if (mBluetoothView != null) {
                ((IBaseConfirm.View) mBluetoothView).onGetPrepSignDataResult(minerFee);
            }
        } else if ("insufficient".equals(status)) {
            // For the insufficient status, data carries the dialog title rather than a fee.
            String title = map.getString("data");
            if (mBluetoothView != null) {
                ((IBaseConfirm.View) mBluetoothView).onShowInSufficientDialog(title);
            }
        } else {
            String message = StringUtils.parseErrorMessage(mContext, map, "600");
            if (mBluetoothView != null) {
                ((IBaseConfirm.View) mBluetoothView).onShowReTryView(message);
            }
        }
    }

    @Override
    public Map<String, String> getKeyId(String coinType, List<String> address) {
        return mWalletModel.getKeyIdMap(coinType, address);
    }

    @Override
    public void getCardInfo() {
        super.getCardInfo();
    }

    /**
     * Both success, which first stores the fetched currencies in the wallet model, and handled,
     * which reuses the totals already there, continue to updateBalance. Any other status shows
     * that status and its data to the view, so the stored transaction result is not shown on this
     * path.
     */
    private void handleGetBalance(ReadableMap map, String status) {
        if ("success".equals(status)) {
            mWalletModel.updateWalletCurrency(map);
            Map<String, BigDecimal> totalBalance = mWalletModel.getTotalCurrencyMap();
            if(mBluetoothView!=null){
                ((IBaseConfirm.View)mBluetoothView).onReportToSentry("UPDATE_BALANCE-START",null);
            }
            updateBalance(totalBalance);
        } else if("handled".equals(status)){
            Map<String, BigDecimal> totalBalance = mWalletModel.getTotalCurrencyMap();
            if(mBluetoothView!=null){
                ((IBaseConfirm.View)mBluetoothView).onReportToSentry("UPDATE_BALANCE-START",null);
            }
            updateBalance(totalBalance);
        } else {
            String message = map.getString("data");
            if (mBluetoothView != null) {
                ((IBaseConfirm.View) mBluetoothView).onShowTxResult(status,message);
            }
        }
        if(mBluetoothView!=null){
            ((IBaseConfirm.View)mBluetoothView).onReportToSentry("GET_BALANCE-END",map);
        }
    }

    protected void handleDoTransaction(ReadableMap map, String status) {
        // Canceled replies are ignored here; the view hears of a cancel through handleCancelAPDU.
        if ("canceled".equals(status)) {
            return;
        }
        if ("success".equals(status)) {
            mTxStatus = status;
            mTxErrorMessage = "";
            getAddressesBalance();
        } else {
            // A failed transaction is shown at once, with no balance refresh and without setting
            // mTxStatus.
            mTxErrorMessage = StringUtils.parseErrorMessage(mContext, map, ERROR_DO_TRANSACTION);
            if (mBluetoothView != null) {
                ((IBaseConfirm.View) mBluetoothView).onShowTxResult(status,mTxErrorMessage);
            }
        }
    }

    private void handleTxPrepComplete(ReadableMap map, String status) {
        if ("success".equals(status)) {
            if (mBluetoothView != null) {
                ((IBaseConfirm.View) mBluetoothView).onShowPressCardDialog();
            }
        } else {
            String message = StringUtils.parseErrorMessage(mContext, map, ERROR_TX_PREP_COMPLETE);
            if (mBluetoothView != null) {
                ((IBaseConfirm.View) mBluetoothView).onShowReTryView(message);
            }
        }
        if(mBluetoothView!=null){
            ((IBaseConfirm.View)mBluetoothView).onReportToSentry("TX_PREP_COMPLETE-END",map);
        }
    }

    private void handleTxAuthorize(ReadableMap map, String status) {
        if ("success".equals(status)) {
            if (mBluetoothView != null) {
                ((IBaseConfirm.View) mBluetoothView).onShowTxSubmit();
            }
        } else {
            String message = StringUtils.parseErrorMessage(mContext, map, ERROR_TX_AUTHORIZE);
            if (mBluetoothView != null) {
                ((IBaseConfirm.View) mBluetoothView).onShowReTryView(message);
            }
        }
        if(mBluetoothView!=null){
            ((IBaseConfirm.View)mBluetoothView).onReportToSentry("TX_AUTHORIZE-END",map);
        }
    }

    private void handleCancelAPDU(ReadableMap map, String status) {
        if(mBluetoothView!=null){
            ((IBaseConfirm.View)mBluetoothView).onTxCancel(status);
            ((IBaseConfirm.View)mBluetoothView).onReportToSentry("CANCEL_APDU-END",map);
        }
    }

    /**
     * Example: after a DO_TRANSACTION success, mTxStatus is success and the message empty; this
     * call shows that pair to the view and then clears both fields to empty strings.
     */
    private void handleUpdateBalance(ReadableMap map) {
        if (mBluetoothView != null) {
            ((IBaseConfirm.View) mBluetoothView).onShowTxResult(mTxStatus,mTxErrorMessage);
        }
        mTxErrorMessage = "";
        mTxStatus="";
        if(mBluetoothView!=null){
            ((IBaseConfirm.View)mBluetoothView).onReportToSentry("UPDATE_BALANCE-END",map);
        }
    }

    /**
     * Same flow as handleDoTransaction for a combined sign and send, except that an insufficient
     * status opens the insufficient dialog with the title from data, and other failures open the
     * retry view with fallback code 600 instead of showing a direct result.
     */
    protected void handleSendAndTransfer(ReadableMap map, String status) {
        if ("canceled".equals(status)) {
            return;
        }
        if ("success".equals(status)) {
            mTxStatus = status;
            mTxErrorMessage = "";
            getAddressesBalance();
        } else if ("insufficient".equals(status)) {
            String title = map.getString("data");
            if (mBluetoothView != null) {
                ((IBaseConfirm.View) mBluetoothView).onShowInSufficientDialog(title);
            }
        } else {
            String message = StringUtils.parseErrorMessage(mContext, map, "600");
            if (mBluetoothView != null) {
                ((IBaseConfirm.View) mBluetoothView).onShowReTryView(message);
            }
        }
    }

}
