/*
 * Builds React Native maps for requests that pair a source coin with a target coin and emits each
 * one to JavaScript as a named event. It also forwards address-option and unspent-output lookups
 * to PaymentModule. Each emitting method packs its arguments under a top-level data key, logs the
 * map and hands it to the inherited sendEvent together with the context stored at construction.
 * That context is the only shared state, and it serves both emitting and looking up PaymentModule.
 * getExchangeAmount and getTargetTxFeeAmount write identical utxo entries, so any change to that
 * shape must be made in both.
 */
package com.seldera.rn;

import android.text.TextUtils;

import com.seldera.bean.TransferAddress;
import com.seldera.bean.Unspent;
import com.seldera.bean.Utxo;
import com.seldera.entity.Coin;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;

import java.util.List;

import timber.log.Timber;

public class ChangellyModule  extends CommonModule{
    /**
     * Context passed to every sendEvent call and used to look up PaymentModule; it is taken here
     * rather than handed to the superclass constructor.
     */
    private ReactContext mReactContext;
    private final static String TAG = "ChangellyModule";

    public ChangellyModule(ReactContext reactContext) {
        super();
        mReactContext = reactContext;
    }

    /**
     * Only coins with both a non-empty coinType and a non-empty symbol are sent; others are
     * dropped without notice. An empty or fully filtered list still emits an event with an empty
     * coinList array, while a null list throws at the loop.
     */
    public void getCurrencies(List<Coin> coinList){
        WritableMap  writableMap = Arguments.createMap();
        WritableMap  writableMapData = Arguments.createMap();
        WritableArray writableCoinArray = new WritableNativeArray();
        for (Coin coin: coinList){
            if(!TextUtils.isEmpty(coin.getCoinType()) && !TextUtils.isEmpty(coin.getSymbol())) {
                WritableMap coinWritableMap = Arguments.createMap();
                coinWritableMap.putString("coinType", coin.getCoinType());
                coinWritableMap.putString("symbol", coin.getSymbol());
                writableCoinArray.pushMap(coinWritableMap);
            }
        }
        writableMapData.putArray("coinList",writableCoinArray);
        writableMap.putMap("data",writableMapData);
        Timber.d("getCurrencies: writableMap = %s", writableMap.toString());
        sendEvent(mReactContext, "CHANGELLY_GET_CURRENCIES", writableMap);
    }


    /**
     * Emits data holding srcCoin and targetCoin, each with coinType and symbol. The strings are
     * passed through without any checking here.
     */
    public void getMinAmount(String srcCoinType, String srcCoinSymbol , String targetCoinType,String targetCoinSymbol)
    {
        WritableMap  writableMap = Arguments.createMap();
        WritableMap  writableMapData = Arguments.createMap();

        WritableMap  srcCoinWritableMap = Arguments.createMap();
        srcCoinWritableMap.putString("coinType", srcCoinType);
        srcCoinWritableMap.putString("symbol", srcCoinSymbol);

        WritableMap  targetCoinWritableMap = Arguments.createMap();
        targetCoinWritableMap.putString("coinType", targetCoinType);
        targetCoinWritableMap.putString("symbol", targetCoinSymbol);

        writableMapData.putMap("srcCoin", srcCoinWritableMap);
        writableMapData.putMap("targetCoin", targetCoinWritableMap);
        writableMap.putMap("data",writableMapData);

        Timber.d("getMinAmount: writableMap = %s", writableMap.toString());
        sendEvent(mReactContext, "CHANGELLY_GET_MIN_AMOUNT", writableMap);



    }


    /**
     * Uses the same srcCoin and targetCoin shape as getMinAmount, plus depositAmount and a utxos
     * array. A null or empty utxoList still yields an empty utxos array, so the key is always
     * present.
     */
    public void getExchangeAmount(String srcCoinType, String srcCoinSymbol,String targetCoinType, String targetCoinSymbol,String depositAmount,List<Utxo> utxoList) {
        WritableMap writableMap = Arguments.createMap();
        WritableMap writableMapData = Arguments.createMap();
        writableMapData.putString("depositAmount", depositAmount);

        WritableMap srcCoinWritableMap = Arguments.createMap();
        WritableMap targetCoinWritableMap = Arguments.createMap();
        srcCoinWritableMap.putString("coinType", srcCoinType);
        srcCoinWritableMap.putString("symbol", srcCoinSymbol);
        targetCoinWritableMap.putString("coinType", targetCoinType);
        targetCoinWritableMap.putString("symbol", targetCoinSymbol);

        writableMapData.putMap("srcCoin", srcCoinWritableMap);
        writableMapData.putMap("targetCoin", targetCoinWritableMap);

        WritableArray writableArray = new WritableNativeArray();
        if (utxoList != null && utxoList.size() > 0) {
            for (Utxo utxo : utxoList) {
                WritableMap utxoWritableMap = Arguments.createMap();
                utxoWritableMap.putString("address", utxo.getAddress());
                utxoWritableMap.putString("txId", utxo.getTxId());
                // The keys output_no and script_hex are snake case, unlike the camel-case keys
                // elsewhere in the payload, so JS readers must match them exactly.
                utxoWritableMap.putString("output_no", utxo.getOutputNo());
                utxoWritableMap.putString("value", utxo.getValue());
                utxoWritableMap.putString("script_hex", utxo.getScriptHex());
                writableArray.pushMap(utxoWritableMap);
            }

        }
        writableMapData.putArray("utxos",writableArray);
        writableMap.putMap("data",writableMapData);

        Timber.d("getExchangeAmount: writableMap = %s", writableMap.toString());
        sendEvent(mReactContext, "CHANGELLY_GET_EXCHANGE_AMOUNT", writableMap);

    }

    /**
     * Unlike the other builders, this one sends flat fields instead of nested coin maps: amount,
     * readType, srcType and apiName. It also emits under its own event name rather than the prefix
     * shared by the rest of the class.
     */
    public void getTargetTxFeeAmount(String typeName,String srcCoinType,String targetCoinType,String depositAmount,List<Utxo> utxoList)
    {
        WritableMap writableMap = Arguments.createMap();
        WritableMap writableMapData = Arguments.createMap();
        writableMapData.putString("amount", depositAmount);

        // targetCoinType goes out under readType and srcCoinType under srcType, so JS sees
        // different key names than the parameter names.
        writableMapData.putString("readType",targetCoinType);
        writableMapData.putString("srcType",srcCoinType);
        writableMapData.putString("apiName",typeName);

        WritableArray writableArray = new WritableNativeArray();
        if (utxoList != null && utxoList.size() > 0) {
            for (Utxo utxo : utxoList) {
                WritableMap utxoWritableMap = Arguments.createMap();
                utxoWritableMap.putString("address", utxo.getAddress());
                utxoWritableMap.putString("txId", utxo.getTxId());
                utxoWritableMap.putString("output_no", utxo.getOutputNo());
                utxoWritableMap.putString("value", utxo.getValue());
                utxoWritableMap.putString("script_hex", utxo.getScriptHex());
                writableArray.pushMap(utxoWritableMap);
            }
        }
        writableMapData.putArray("utxos",writableArray);
        writableMap.putMap("data",writableMapData);


        Timber.d("getTargetTxFeeAmount: writableMap = %s", writableMap.toString());
        sendEvent(mReactContext, "SHAPESHIFT_TARGET_TX_FEE_AMOUNT", writableMap);

    }

    /**
     * amount and depositAmount travel as separate strings. destTag and rsAddress are set to empty
     * strings on every call, so JS always finds those keys present.
     */
    public void createTransaction(String srcCoinType, String srcCoinSymbol, String targetCoinType,String targetCoinSymbol,String amount,String depositAmount,String withdrawal,String returnAddress) {
        WritableMap writableMap = Arguments.createMap();
        WritableMap writableMapData = Arguments.createMap();

        writableMapData.putString("amount", amount);
        writableMapData.putString("depositAmount", depositAmount);
        writableMapData.putString("withdrawal", withdrawal);

        WritableMap srcTokenWritableMap = Arguments.createMap();
        WritableMap targetTokenWritableMap = Arguments.createMap();
        srcTokenWritableMap.putString("coinType", srcCoinType);
        srcTokenWritableMap.putString("symbol", srcCoinSymbol);
        targetTokenWritableMap.putString("coinType", targetCoinType);
        targetTokenWritableMap.putString("symbol", targetCoinSymbol);

        writableMapData.putMap("srcCoin",srcTokenWritableMap);
        writableMapData.putMap("targetCoin",targetTokenWritableMap);
        writableMapData.putString("returnAddress",returnAddress);
        writableMapData.putString("destTag","");
        writableMapData.putString("rsAddress","");
        writableMap.putMap("data",writableMapData);
        Timber.d("createTransaction: writableMap = %s", writableMap.toString());

        sendEvent(mReactContext, "CHANGELLY_CREATE_TX", writableMap);


    }

    /**
     * Wraps the raw option string in a TransferAddress and passes it to
     * PaymentModule.getTransferInfo; nothing is emitted from this class. PaymentModule must be
     * registered with the context for getNativeModule to return it.
     */
    public void extractAddressOption(String addressOption)
    {
        TransferAddress transferAddress = new TransferAddress();
        transferAddress.setParams(addressOption);
        PaymentModule paymentModule = mReactContext.getNativeModule(PaymentModule.class);
        paymentModule.getTransferInfo(transferAddress);

    }
    /**
     * Copies readTyp and the address list into an Unspent and hands it to
     * PaymentModule.getUnspent. This method itself returns nothing and emits no event.
     */
    public void getUnspent(String readTyp,List<String> addressList) {

        Unspent unspent = new Unspent();
        unspent.setReadType(readTyp);
        unspent.setFromAddress(addressList);
        PaymentModule paymentModule = mReactContext.getNativeModule(PaymentModule.class);
        paymentModule.getUnspent(unspent);
    }

}
