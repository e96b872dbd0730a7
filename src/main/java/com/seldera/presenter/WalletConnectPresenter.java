/*
 * Connects the WalletConnect screen to the React Native layer. The send and cancel methods first
 * register the event name they expect a reply under, then pass the request to WalletConnectModule,
 * or to BleManager and then SettingModule. Replies come back as sticky RNEvent objects on the main
 * thread. handleRnEvent routes each registered reply by its event name, and card steps only act
 * while the inherited Bluetooth flag is set. Notify replies are parsed, by sign type, into
 * label/value rows for the IWalletConnect view, and error replies share one mapping from error
 * code to a problem or disconnect callback.
 */
package com.seldera.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.seldera.R;
import com.seldera.ble.BleManager;
import com.seldera.cmd.CmdCancelResultCallback;
import com.seldera.entity.WalletConnectNotifyData;
import com.seldera.event.RNEvent;
import com.seldera.rn.SettingModule;
import com.seldera.rn.WalletConnectModule;
import com.seldera.utils.BigNumberUtils;
import com.seldera.utils.StringUtils;
import com.seldera.view.viewInterface.IWalletConnect;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Relies on state from CheckCardPresenter (mBluetoothView, mIsBluetoothConnected, mContext,
 * mReactContext) and casts the shared view to IWalletConnect.View before every WalletConnect
 * callback.
 */
public class WalletConnectPresenter extends CheckCardPresenter implements IWalletConnect.Presenter {

    private static final String TAG = "WalletConnectPresenter";

    public WalletConnectPresenter(IWalletConnect.View view, Context context, ReactContext reactContext) {
        super(view, context, reactContext);
    }

    @Override
    public void sendWalletConnectConfirm(ReadableMap signData, String keyId) {
        // Registers the reply's event name before sending, because handleRnEvent drops any event
        // that isRegisteredEvent rejects; the reply then reaches handleWalletConnectConfirm.
        registerEvent("WALLET_CONNECT_CONFIRM");
        new WalletConnectModule(mReactContext).sendWalletConnectConfirm(signData, keyId);
    }

    @Override
    public void sendWalletConnectReject() {
        // Same register-then-send order; the reply goes to handleWalletConnectRejectRequest.
        registerEvent("WALLET_CONNECT_REJECT_REQUEST");
        new WalletConnectModule(mReactContext).sendWalletConnectReject();
    }

    @Override
    public void killWalletConnectSession() {
        // Same register-then-send order; the reply goes to handleKillWalletConnectSession.
        registerEvent("WALLET_CONNECT_KILL_SESSION");
        new WalletConnectModule(mReactContext).killWalletConnectSession();
    }

    /**
     * Sticky delivery on the main thread lets a reply posted before this subscriber registered
     * still arrive, and lets view callbacks run directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @Override
    public void handleRnEvent(RNEvent rnEvent) {
        // Removes the sticky copy so the same reply is not delivered again to a later
        // registration.
        EventBus.getDefault().removeStickyEvent(rnEvent);
        ReadableMap result = rnEvent.getResult();
        Log.w(TAG, "handleRnEvent: result = " + result.toString());
        // With no attached view, every event is dropped after the sticky copy is removed.
        if (mBluetoothView == null) {
            return;
        }

        Log.w(TAG, "handleRnEvent: mBluetoothView is not null ");
        String event = result.getString("event");
        String status = result.getString("status");
        // Names that were not registered through registerEvent stop here, so unrelated replies do
        // not drive this screen.
        if (!isRegisteredEvent(event)) {
            return;
        }

        Log.w(TAG, "handleRnEvent: is registered event");
        switch (event) {
            // Card prompts (press card, submit, cancel) act only while Bluetooth is connected;
            // otherwise the event is ignored without any view callback.
            case "TX_PREP_COMPLETE":
                if (!mIsBluetoothConnected) {
                    return;
                }

                Log.w(TAG, "handleRnEvent: mIsBluetoothConnected is true ");
                ((IWalletConnect.View) mBluetoothView).onShowPressCard();
                break;
            case "TX_AUTHORIZE":
                if (!mIsBluetoothConnected) {
                    return;
                }

                Log.w(TAG, "handleRnEvent: mIsBluetoothConnected is true ");
                ((IWalletConnect.View) mBluetoothView).onShowTxSubmit();
                break;
            case "CANCEL_APDU":
                if (!mIsBluetoothConnected) {
                    return;
                }

                Log.w(TAG, "handleRnEvent: mIsBluetoothConnected is true ");
                ((IWalletConnect.View) mBluetoothView).onTxCancel(status);
                break;
            // Notify, reject, kill-session and notify-error replies are handled whatever the
            // Bluetooth state, since they only update the WalletConnect view.
            case "WALLET_CONNECT_NOTIFY":
                handleWalletConnectNotify(result, status);
                break;
            case "WALLET_CONNECT_CONFIRM":
                if (!mIsBluetoothConnected) {
                    return;
                }

                Log.w(TAG, "handleRnEvent: mIsBluetoothConnected is true ");
                handleWalletConnectConfirm(result, status);
                break;
            case "WALLET_CONNECT_REJECT_REQUEST":
                handleWalletConnectRejectRequest(result, status);
                break;
            case "WALLET_CONNECT_KILL_SESSION":
                handleKillWalletConnectSession(result, status);
                break;
            case "WALLET_CONNECT_NOTIFY_ERROR":
                handleWalletConnectNotifyError(result);
                break;
            // Any other registered name is passed to CheckCardPresenter, again only while
            // Bluetooth is connected.
            default:
                if (!mIsBluetoothConnected) {
                    return;
                }

                Log.w(TAG, "handleRnEvent: mIsBluetoothConnected is true ");
                super.handleRnEvent(rnEvent);
                break;
        }
    }

    /**
     * Reads the "signType" string that showWalletConnectNotifyData uses to pick a parser.
     */
    private Object getValue(ReadableMap readableMap) {
        return getValue(readableMap, "signType", ReadableType.String);
    }

    /**
     * Returns null when the key is absent or holds a different type, so callers get null rather
     * than an exception from a mismatched getter.
     */
    private Object getValue(ReadableMap readableMap, String key, ReadableType type) {
        if (!readableMap.hasKey(key)) {
            return null;
        }

        if (readableMap.getType(key) != type) {
            return null;
        }

        switch (type) {
            case Boolean:
                return readableMap.getBoolean(key);
            case Number:
                // Numbers come back as Double, which is why the parsers cast Number fields to
                // Double.
                return readableMap.getDouble(key);
            case String:
                return readableMap.getString(key);
            case Map:
                return readableMap.getMap(key);
            case Array:
                return readableMap.getArray(key);
            default:
                return null;
        }
    }

    /**
     * Follows data → data → msgs[0], then outputs[0] (recipient and coins[0]) and inputs[0]
     * (sender). A missing map or array surfaces as a NullPointerException, which
     * handleWalletConnectNotify catches.
     */
    private List<WalletConnectNotifyData> parseTransferData(ReadableMap result) throws NullPointerException {
        ReadableMap dataTransferData = result.getMap("data");
        String txFees = (String) getValue(dataTransferData, "txFee", ReadableType.String);

        ReadableMap dataTransferDataData = dataTransferData.getMap("data");
        String memo = (String) getValue(dataTransferDataData, "memo", ReadableType.String);

        ReadableArray dataTransferDataDataMsgs = (ReadableArray) getValue(dataTransferDataData, "msgs", ReadableType.Array);
        ReadableMap dataTransferDataDataMsgsMap0 = dataTransferDataDataMsgs.getMap(0);
        ReadableArray dataTransferDataDataMsgsOutputs = (ReadableArray) getValue(dataTransferDataDataMsgsMap0, "outputs", ReadableType.Array);
        ReadableMap dataTransferDataDataMsgsMap0Outputs0 = dataTransferDataDataMsgsOutputs.getMap(0);
        String address = (String) getValue(dataTransferDataDataMsgsMap0Outputs0, "address", ReadableType.String);

        ReadableArray dataTransferDataDataMsgsInputs = (ReadableArray) getValue(dataTransferDataDataMsgsMap0, "inputs", ReadableType.Array);
        ReadableMap dataTransferDataDataMsgsMap0Inputs0 = dataTransferDataDataMsgsInputs.getMap(0);
        String myAddress = (String) getValue(dataTransferDataDataMsgsMap0Inputs0, "address", ReadableType.String);

        ReadableArray dataTransferDataDataMsgsOutputs0Coins = (ReadableArray) getValue(dataTransferDataDataMsgsMap0Outputs0, "coins", ReadableType.Array);
        ReadableMap dataTransferDataDataMsgsOutputs0Coins0 = dataTransferDataDataMsgsOutputs0Coins.getMap(0);
        String denom = (String) getValue(dataTransferDataDataMsgsOutputs0Coins0, "denom", ReadableType.String);
        Double amount = (Double) getValue(dataTransferDataDataMsgsOutputs0Coins0, "amount", ReadableType.Number);

        // Both amount and fee are divided by 10^8 to scale 8, rounding down; for example an amount
        // of 150000000 gives 1.50000000 and a fee of 37500 gives 0.00037500.
        BigDecimal money = new BigDecimal(amount);
        BigDecimal moneyConfirm = money.divide(new BigDecimal(100000000), 8, RoundingMode.DOWN);
        // The fee arrives as a string, so a missing txFee fails inside the BigDecimal constructor.
        BigDecimal fees = new BigDecimal(txFees).divide(new BigDecimal(100000000), 8, RoundingMode.DOWN);

        List<WalletConnectNotifyData> data = new ArrayList<>();
        data.add(new WalletConnectNotifyData(mContext.getString(R.string.asset), denom));
        data.add(new WalletConnectNotifyData(mContext.getString(R.string.tv_confirm_to_address_str), address));
        data.add(new WalletConnectNotifyData(mContext.getString(R.string.tv_receive_my_address_str), myAddress));
        data.add(new WalletConnectNotifyData(mContext.getString(R.string.tv_confirm_amount_str), BigNumberUtils.format(moneyConfirm, 8)));
        data.add(new WalletConnectNotifyData(mContext.getString(R.string.tv_confirm_fee_str), BigNumberUtils.format(fees, 8)));
        data.add(new WalletConnectNotifyData(mContext.getString(R.string.memo), memo));

        return data;
    }

    /**
     * Reads the first message of data → data → msgs and builds the rows: order id, side, pair,
     * sender, price, quantity and total.
     */
    private List<WalletConnectNotifyData> parseOrderData(ReadableMap result) throws NullPointerException {
        ReadableMap dataOrderData = result.getMap("data");
        ReadableMap dataOrderDataData = dataOrderData.getMap("data");
        ReadableArray dataOrderDataDataMsgs = (ReadableArray) getValue(dataOrderDataData, "msgs", ReadableType.Array);
        ReadableMap dataOrderDataDataMsgsMap0 = dataOrderDataDataMsgs.getMap(0);

        String orderId = (String) getValue(dataOrderDataDataMsgsMap0, "id", ReadableType.String);
        String symbol = (String) getValue(dataOrderDataDataMsgsMap0, "symbol", ReadableType.String);
        Double side = (Double) getValue(dataOrderDataDataMsgsMap0, "side", ReadableType.Number);
        String myAddress = (String) getValue(dataOrderDataDataMsgsMap0, "sender", ReadableType.String);
        Double price = (Double) getValue(dataOrderDataDataMsgsMap0, "price", ReadableType.Number);
        Double volume = (Double) getValue(dataOrderDataDataMsgsMap0, "quantity", ReadableType.Number);

        // Symbol, side, price and quantity are required; each missing one is thrown as
        // NullPointerException so the caller shows a problem instead of partial rows.
        if (TextUtils.isEmpty(symbol)) {
            throw new NullPointerException();
        }

        if (side == null) {
            throw new NullPointerException();
        }

        if (price == null) {
            throw new NullPointerException();
        }

        if (volume == null) {
            throw new NullPointerException();
        }

        // Price and quantity are each scaled down by 10^8 to 8 places and then multiplied; for
        // example 250000000 and 300000000 give 2.5 × 3 = 7.5 as the total.
        BigDecimal pricePerBigDecimal = new BigDecimal(price);
        BigDecimal pricePer = pricePerBigDecimal.divide(new BigDecimal(100000000), 8, RoundingMode.DOWN);
        BigDecimal volumeBigDecimal = new BigDecimal(volume);
        BigDecimal quantity = volumeBigDecimal.divide(new BigDecimal(100000000), 8, RoundingMode.DOWN);
        BigDecimal amount = pricePer.multiply(quantity);

        List<WalletConnectNotifyData> data = new ArrayList<>();
        data.add(new WalletConnectNotifyData(mContext.getString(R.string.order_id), orderId));

        // The Double side is unboxed and compared with 1: a value of 1 is shown as buy, and any
        // other number as sell.
        if (side == 1) {
            data.add(new WalletConnectNotifyData(mContext.getString(R.string.buy_sell), mContext.getString(R.string.buy)));
        } else {
            data.add(new WalletConnectNotifyData(mContext.getString(R.string.buy_sell), mContext.getString(R.string.sell)));
        }

        // Splits at the first underscore, so "ABC_XYZ" becomes "ABC/XYZ" and "A_B_C" becomes
        // "A/B_C".
        String targetCurrency = symbol.substring(0, symbol.indexOf("_"));
        String baseCurrency = symbol.substring(symbol.indexOf("_") + 1);
        data.add(new WalletConnectNotifyData(mContext.getString(R.string.pair), targetCurrency + "/" + baseCurrency));
        data.add(new WalletConnectNotifyData(mContext.getString(R.string.tv_receive_my_address_str), myAddress));
        data.add(new WalletConnectNotifyData(mContext.getString(R.string.price), BigNumberUtils.format(pricePer, 8)));
        data.add(new WalletConnectNotifyData(mContext.getString(R.string.quantity), BigNumberUtils.format(quantity, 8)));
        data.add(new WalletConnectNotifyData(mContext.getString(R.string.tv_send_total_str), BigNumberUtils.format(amount, 8)));

        return data;
    }

    /**
     * Cancel rows show the referenced order id, the pair and the sender, all taken from msgs[0];
     * only the symbol is required.
     */
    private List<WalletConnectNotifyData> parseCancelData(ReadableMap result) throws NullPointerException {
        ReadableMap dataCancelData = result.getMap("data");
        ReadableMap dataCancelDataData = dataCancelData.getMap("data");
        ReadableArray dataCancelDataMsgs = (ReadableArray) getValue(dataCancelDataData, "msgs", ReadableType.Array);
        ReadableMap dataCancelDMsgsMap0 = dataCancelDataMsgs.getMap(0);
        String orderId = (String) getValue(dataCancelDMsgsMap0, "refid", ReadableType.String);
        String symbol = (String) getValue(dataCancelDMsgsMap0, "symbol", ReadableType.String);
        String myAddress = (String) getValue(dataCancelDMsgsMap0, "sender", ReadableType.String);

        if (symbol == null) {
            throw new NullPointerException();
        }

        List<WalletConnectNotifyData> data = new ArrayList<>();
        data.add(new WalletConnectNotifyData(mContext.getString(R.string.order_id), orderId));
        // Every underscore is replaced, so "A_B_C" becomes "A/B/C", unlike the first-underscore
        // split in parseOrderData.
        data.add(new WalletConnectNotifyData(mContext.getString(R.string.pair), symbol.replace("_", "/")));
        data.add(new WalletConnectNotifyData(mContext.getString(R.string.tv_receive_my_address_str), myAddress));

        return data;
    }

    /**
     * Reads from, to and a hex value from data → data and turns the value into a whole-unit amount
     * with 18 decimals.
     */
    private List<WalletConnectNotifyData> parseEthSignTransaction(ReadableMap result) throws NullPointerException {
        Log.w(TAG, "parseEthSignTransaction: result = " + result.toString());
        ReadableMap ethSignData = result.getMap("data");
        ReadableMap ethSignDataData = ethSignData.getMap("data");

        String from = (String) getValue(ethSignDataData, "from", ReadableType.String);
        String to = (String) getValue(ethSignDataData, "to", ReadableType.String);
        String value = (String) getValue(ethSignDataData, "value", ReadableType.String);

        try {
            // Strips "0x", parses base 16 and divides by 10^18 to scale 18, so "0x1" becomes
            // 0.000000000000000001. If parsing fails, including a null value, the exception is
            // caught and the raw value is shown.
            BigInteger bigInteger = new BigInteger(value.replace("0x", ""), 16);
            double decimals = Math.pow(10, 18);
            BigDecimal weiBigDecimal = new BigDecimal(bigInteger);
            BigDecimal decimalsBigDecimal = new BigDecimal(decimals);
            value = BigNumberUtils.format(BigNumberUtils.divide(new BigDecimal[]{weiBigDecimal, decimalsBigDecimal}, 18, RoundingMode.DOWN), 18);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<WalletConnectNotifyData> data = new ArrayList<>();
        data.add(new WalletConnectNotifyData(mContext.getString(R.string.tv_from), from));
        data.add(new WalletConnectNotifyData(mContext.getString(R.string.tv_to), to));
        data.add(new WalletConnectNotifyData(mContext.getString(R.string.joyso_value), value));

        return data;
    }

    /**
     * Shows the second element of data → data → params under the message label; the first element
     * is not used.
     */
    private List<WalletConnectNotifyData> parseEthSignTypedData(ReadableMap result) {
        ReadableArray ethSignTypedDataParams = result.getMap("data").getMap("data").getArray("params");
        String address = ethSignTypedDataParams.getString(1);
        List<WalletConnectNotifyData> data = new ArrayList<>();
        data.add(new WalletConnectNotifyData(mContext.getString(R.string.message), address));
        return data;
    }

    private List<WalletConnectNotifyData> parsePersonalSign(ReadableMap result) throws NullPointerException {
        Log.w(TAG, "parsePersonalSign: result = " + result.toString());
        // For personal_sign, the first element of params is the one shown as the message.
        ReadableArray personalSignDataParams = result.getMap("data").getMap("data").getArray("params");
        String walletAddressMessage = personalSignDataParams.getString(0);

        List<WalletConnectNotifyData> data = new ArrayList<>();
        data.add(new WalletConnectNotifyData(mContext.getString(R.string.message), walletAddressMessage));

        return data;
    }

    @Override
    public void doCancel() {
        registerEvent("CANCEL_APDU");
        // Registers CANCEL_APDU first, then cancels the current Bluetooth command. Only after the
        // cancel result callback fires is SettingModule told to cancel, and its CANCEL_APDU reply
        // is turned into onTxCancel(status).
        BleManager.getInstance().cancelCmd(true, new CmdCancelResultCallback() {
            @Override
            public void cmdCancelResult() {
                mReactContext.getNativeModule(SettingModule.class).cancelAPDU();
            }
        });
    }

    /**
     * On success the payload is parsed and shown. Otherwise the error code is mapped: empty gives
     * onShowProblem(null), "14102" gives onWalletDisconnected, and any other code gives
     * onShowProblem with that code.
     */
    private void handleWalletConnectNotify(ReadableMap result, String status) {
        if ("success".equals(status)) {
            try {
                // A NullPointerException thrown from any parser ends here and is reported as
                // onShowProblem("9000").
                showWalletConnectNotifyData(result);
            } catch (NullPointerException ex) {
                ((IWalletConnect.View) mBluetoothView).onShowProblem("9000");
            }
        } else {
            String message = StringUtils.fetchErrorCode(result);
            if (TextUtils.isEmpty(message)) {
                ((IWalletConnect.View) mBluetoothView).onShowProblem(null);
            } else if ("14102".equals(message)) {
                ((IWalletConnect.View) mBluetoothView).onWalletDisconnected(message);
            } else {
                ((IWalletConnect.View) mBluetoothView).onShowProblem(message);
            }
        }
    }

    /**
     * Chooses a parser from signType, ignoring case. An unknown or missing mode leaves the row
     * list null: a "session_request" type returns without calling the view, and any other type
     * still calls the view with a null list.
     */
    private void showWalletConnectNotifyData(ReadableMap result) throws NullPointerException {
        ReadableMap data = result.getMap("data");
        String mode = (String) getValue(data);
        List<WalletConnectNotifyData> dataList = null;

        if ("Transfer".equalsIgnoreCase(mode)) {
            dataList = parseTransferData(result);
        } else if ("Cancel".equalsIgnoreCase(mode)) {
            dataList = parseCancelData(result);
        } else if ("Order".equalsIgnoreCase(mode)) {
            dataList = parseOrderData(result);
        } else if ("eth_sendTransaction".equalsIgnoreCase(mode)) {
            dataList = parseEthSignTransaction(result);
        } else if ("personal_sign".equalsIgnoreCase(mode)) {
            dataList = parsePersonalSign(result);
        } else if ("eth_signTypedData".equalsIgnoreCase(mode) ||
                "eth_signTypedData_v4".equalsIgnoreCase(mode)) {
            dataList = parseEthSignTypedData(result);
        } else {
            // Reached for unknown modes; getString reads "type" directly, so its result is only
            // compared here and never passed on.
            String type = data.getString("type");
            if ("session_request".equalsIgnoreCase(type)) {
                return;
            }
        }

        ((IWalletConnect.View) mBluetoothView).onShowWalletConnectNotifyData(data, dataList);
    }

    /**
     * A "canceled" confirm reply produces no view callback; "success" shows the congratulation
     * screen, and any other status uses the shared error-code mapping.
     */
    private void handleWalletConnectConfirm(ReadableMap result, String status) {
        if ("canceled".equals(status)) {
            return;
        }

        if ("success".equals(status)) {
            ((IWalletConnect.View) mBluetoothView).onShowCongratulation();
        } else {
            String message = StringUtils.fetchErrorCode(result);
            if (TextUtils.isEmpty(message)) {
                ((IWalletConnect.View) mBluetoothView).onShowProblem(null);
            } else if ("14102".equals(message)) {
                ((IWalletConnect.View) mBluetoothView).onWalletDisconnected(message);
            } else {
                ((IWalletConnect.View) mBluetoothView).onShowProblem(message);
            }
        }
    }

    /**
     * Has no status check, so every notify-error reply goes straight to the error-code mapping.
     */
    private void handleWalletConnectNotifyError(ReadableMap result) {
        String message = StringUtils.fetchErrorCode(result);
        if (TextUtils.isEmpty(message)) {
            ((IWalletConnect.View) mBluetoothView).onShowProblem(null);
        } else if ("14102".equals(message)) {
            ((IWalletConnect.View) mBluetoothView).onWalletDisconnected(message);
        } else {
            ((IWalletConnect.View) mBluetoothView).onShowProblem(message);
        }
    }

    /**
     * A successful reject is reported through onCancelSuccess, the same callback used when a
     * session is killed.
     */
    private void handleWalletConnectRejectRequest(ReadableMap result, String status) {
        if ("success".equals(status)) {
            ((IWalletConnect.View) mBluetoothView).onCancelSuccess();
        } else {
            String message = StringUtils.fetchErrorCode(result);
            if (TextUtils.isEmpty(message)) {
                ((IWalletConnect.View) mBluetoothView).onShowProblem(null);
            } else if ("14102".equals(message)) {
                ((IWalletConnect.View) mBluetoothView).onWalletDisconnected(message);
            } else {
                ((IWalletConnect.View) mBluetoothView).onShowProblem(message);
            }
        }
    }

    /**
     * A successful session kill also calls onCancelSuccess, so the view cannot tell it apart from
     * a reject by the callback alone.
     */
    private void handleKillWalletConnectSession(ReadableMap result, String status) {
        if ("success".equals(status)) {
            ((IWalletConnect.View) mBluetoothView).onCancelSuccess();
        } else {
            String message = StringUtils.fetchErrorCode(result);
            if (TextUtils.isEmpty(message)) {
                ((IWalletConnect.View) mBluetoothView).onShowProblem(null);
            } else if ("14102".equals(message)) {
                ((IWalletConnect.View) mBluetoothView).onWalletDisconnected(message);
            } else {
                ((IWalletConnect.View) mBluetoothView).onShowProblem(message);
            }
        }
    }
}
