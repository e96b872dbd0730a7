/*
 * Builds the pre-sign payload for the transaction confirm screen and sends it to the PaymentModule
 * native module. doPreSignData packs its arguments into a PrepSignDataInput. Coins with a gas
 * limit go to the gas-based builder. Other coins are dispatched on their coin type code to a
 * SendModel builder. A type that yields no payload throws IllegalArgumentException.
 * SIGN_AND_TRANSFER is registered before the native call, and the overridden result handlers run
 * the base behaviour and then pass the result to the view for reporting.
 */
package com.seldera.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.seldera.bean.PrepSignData;
import com.seldera.model.CoinModel;
import com.seldera.rn.PaymentModule;
import com.seldera.utils.CoinUtils;
import com.seldera.view.viewInterface.IBaseConfirm;
import com.seldera.view.viewInterface.IConfirm;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class ConfirmPresenter extends BaseConfirmPresenter implements IConfirm.Presenter {

    /**
     * mSendModel, mReactContext and mBluetoothView used below all come from BaseConfirmPresenter.
     */
    public ConfirmPresenter(IBaseConfirm.View bluetoothView, Context context, String coinType, List<String> hdKeyIdList, ReactContext reactContext) {
        super(bluetoothView, context, coinType, hdKeyIdList, reactContext);
    }

    /**
     * Each builder reads only some of these values. gasLimit and gasPrice are used only for gas
     * coins, changeAddress only for the BTC-family codes, destinationTag only for 3C and 90, memo
     * only for BNB-style coins, and memoType and memoInput only for KAG, KAU and XLM.
     */
    @Override
    public void doPreSignData(String coinType, Map<String, String> keyIdMap, String address,
                              String changeAddress, String amount, String gasLimit, String gasPrice, String fee, 
                              String destinationTag, String memo, String memoType, String memoInput) {
        PrepSignDataInput prepSignDataInput = new PrepSignDataInput(coinType, keyIdMap, address,
                                                                    changeAddress, amount, gasLimit, gasPrice,
                                                                    fee, destinationTag, memo, memoType, memoInput);
        // Logs the inputs at debug level before the payload is built.
        Timber.d("doPreSignData: coinType: %s", coinType);
        Timber.d("doPreSignData: keyIdMap: %s", keyIdMap);
        Timber.d("doPreSignData: toAddress: %s", address);
        Timber.d("doPreSignData: changeAddress: %s", changeAddress);
        Timber.d("doPreSignData: amount: %s", amount);
        Timber.d("doPreSignData: gasLimit: %s", gasLimit);
        Timber.d("doPreSignData: gasPrice: %s", gasPrice);
        Timber.d("doPreSignData: txFee: %s", fee);

        PrepSignData prepSignData;
        // This check runs first, so a coin with a gas limit never reaches the type code switch,
        // even if its code appears there.
        if (CoinModel.hasGasLimit(coinType)) {
            prepSignData = prepSignDataForEvm(prepSignDataInput);
        } else {
            prepSignData = prepSignDataForOtherCoins(prepSignDataInput);
        }

        // A null payload means no case matched or the chosen builder returned null. Throwing here
        // also means nothing is registered and nothing is sent.
        if (prepSignData == null) {
            throw new IllegalArgumentException("CoinType is not supported");
        }

        // Registered before the native call so the event name is already recorded when the reply
        // arrives.
        registerEvent("SIGN_AND_TRANSFER");
        mReactContext.getNativeModule(PaymentModule.class).prepSignData(prepSignData);
    }

    private PrepSignData prepSignDataForEvm(
            PrepSignDataInput prepSignDataInput) {
        // changeAddress, destinationTag and the memo fields are not passed on this path.
        return mSendModel.getPrepSignDataWithGas(prepSignDataInput.coinType, prepSignDataInput.keyIdMap,
                                                 prepSignDataInput.toAddress, prepSignDataInput.amount,
                                                 prepSignDataInput.gasLimit, prepSignDataInput.gasPrice, prepSignDataInput.txFee);
    }

    private PrepSignData prepSignDataForOtherCoins(
            PrepSignDataInput prepSignDataInput) {
        String coinType = prepSignDataInput.coinType;
        PrepSignData prepSignData = null;
        // Codes are matched as exact, case-sensitive strings.
        switch (coinType) {
            case "76": 
            case "C3": 
            case "CA": {
                // These codes take the plain memo field.
                prepSignData = mSendModel.getPrepSignDataByBnbCoin(prepSignDataInput.coinType, prepSignDataInput.keyIdMap,
                                                                   prepSignDataInput.toAddress, prepSignDataInput.amount,
                                                                   prepSignDataInput.txFee, prepSignDataInput.memo);
                break;
            }
            
            case "3C":
            case "90": {
                // A null or empty destination tag is sent as "0"; for example, "" becomes "0",
                // while "12345" is passed unchanged.
                String tag = TextUtils.isEmpty(prepSignDataInput.destinationTag) ? "0" : prepSignDataInput.destinationTag;
                prepSignData = mSendModel.getPrepSignDataByXrp(prepSignDataInput.coinType, prepSignDataInput.keyIdMap,
                                                               prepSignDataInput.toAddress, prepSignDataInput.amount,
                                                               prepSignDataInput.txFee, tag);
                break;
            }
            case "00":
            case "02":
            case "79":
            case "91":
            case "C8": {
                // This is the only builder that receives changeAddress.
                prepSignData = mSendModel.getPrepSignDataByBtcFamily(prepSignDataInput.coinType, prepSignDataInput.keyIdMap,
                                                                     prepSignDataInput.toAddress, prepSignDataInput.changeAddress,
                                                                     prepSignDataInput.amount, prepSignDataInput.txFee);
                break;
            }
            case "KAG":
            case "KAU":
            case "XLM": {
                // These codes use memoType and memoInput instead of memo.
                prepSignData = mSendModel.getPrepSignDataByMemoType(prepSignDataInput.coinType, prepSignDataInput.keyIdMap, 
                                                                    prepSignDataInput.toAddress, prepSignDataInput.amount, 
                                                                    prepSignDataInput.txFee, prepSignDataInput.memoType, 
                                                                    prepSignDataInput.memoInput);
                break;
            }

            case "4A":
            case "162": 
            case "1B2": {
                // The plain builder receives only the recipient, amount and fee.
                prepSignData = mSendModel.getPrepSignData(prepSignDataInput.coinType, prepSignDataInput.keyIdMap,
                                                          prepSignDataInput.toAddress, prepSignDataInput.amount,
                                                          prepSignDataInput.txFee);
                break;
            }
            default:
                // Unlisted codes are first tested as BEP2 tokens, then as TRC20 tokens. A code
                // that is neither leaves prepSignData null, which makes doPreSignData throw.
                boolean isBep2 = CoinModel.isBnbToken(coinType);
                if (isBep2) {
                    Timber.d("doPreSignData is BEP2 token");
                    prepSignData = mSendModel.getPrepSignDataByBnbCoin(prepSignDataInput.coinType, prepSignDataInput.keyIdMap,
                                                                       prepSignDataInput.toAddress, prepSignDataInput.amount,
                                                                       prepSignDataInput.txFee, prepSignDataInput.memo);
                    // This break leaves the whole switch, so the TRC20 test is not reached.
                    break;
                }
                
                boolean isTrc20 = CoinUtils.INSTANCE.isTrc20Token(coinType);
                if (isTrc20) {
                    Timber.d("doPreSignData is TRC20 token");
                    prepSignData = mSendModel.getPrepSignData(prepSignDataInput.coinType, prepSignDataInput.keyIdMap,
                                                              prepSignDataInput.toAddress, prepSignDataInput.amount,
                                                              prepSignDataInput.txFee);
                    break;
                }
        }

        return prepSignData;
    }

    
    // region Log for Sentry
    @Override
    protected void handleDoTransaction(ReadableMap result, String status) {
        // The base handling runs before the report.
        super.handleDoTransaction(result, status);

        logResult(result, status);
    }

    @Override
    protected void handleSendAndTransfer(ReadableMap result, String status) {
        super.handleSendAndTransfer(result, status);

        // The report is sent after the base handling.
        logResult(result, status);
    }

    /**
     * While a view exists, a DO_TRANSACTION-END report is always sent. A view that also implements
     * IConfirm.View additionally gets the result together with its status. Both overridden
     * handlers send the same label.
     */
    private void logResult(ReadableMap result, String status) {
        if (mBluetoothView != null) {
            ((IBaseConfirm.View) mBluetoothView).onReportToSentry("DO_TRANSACTION-END", result);
            
            // The instanceof check guards the narrower cast.
            if (mBluetoothView instanceof IConfirm.View) {
                ((IConfirm.View) mBluetoothView).onReportDoTransactionToSentry(result, status);
            } 
        }
    }
    // endregion
    
    private static class PrepSignDataInput {
        /**
         * The address and fee parameters are stored as toAddress and txFee.
         */
        public PrepSignDataInput(String coinType, Map<String, String> keyIdMap,
                                 String toAddress, String changeAddress, String amount, 
                                 String gasLimit, String gasPrice, 
                                 String txFee, String destinationTag, String memo,
                                 String memoType, String memoInput) {
            this.coinType = coinType;
            this.keyIdMap = keyIdMap;
            this.toAddress = toAddress;
            this.changeAddress = changeAddress;
            this.amount = amount;
            this.gasLimit = gasLimit;
            this.gasPrice = gasPrice;
            this.txFee = txFee;
            this.destinationTag = destinationTag;
            this.memo = memo;
            this.memoType = memoType;
            this.memoInput = memoInput;
        }

        /**
         * The fields are final and private, yet the outer class reads them directly, as Java
         * allows for a nested class.
         */
        private final String coinType;
        private final Map<String, String> keyIdMap;
        private final String toAddress;
        private final String changeAddress;
        private final String amount;
        private final String gasLimit;
        private final String gasPrice;
        private final String txFee;
        private final String destinationTag;
        private final String memo;
        private final String memoType;
        private final String memoInput;
    }
}
