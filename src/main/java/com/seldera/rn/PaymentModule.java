/*
 * Bridges native payment screens to the JavaScript side of a React Native app by packing request
 * data into WritableMap payloads and emitting them as named device events through sendEvent. No
 * method here returns a value, so replies have to come back through some other path. Every request
 * except cancelTransaction nests its fields under a "data" key. prepSignData first fills in
 * decimals from CoinModel, then picks a payload shape by coin type and sends it as
 * SIGN_AND_TRANSFER. doTransaction and cancelTransaction then emit DO_TRANSACTION and CANCEL_TX.
 * The React context captured in the constructor is used for every emit.
 */
package com.seldera.rn;

import android.text.TextUtils;

import com.seldera.attribute.CommonAttribute;
import com.seldera.bean.CalcTxFee;
import com.seldera.bean.PrepSignData;
import com.seldera.bean.Transaction;
import com.seldera.bean.TransactionFee;
import com.seldera.bean.TransferAddress;
import com.seldera.bean.Unspent;
import com.seldera.bean.Utxo;
import com.seldera.model.CoinModel;
import com.seldera.utils.CoinUtils;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.List;
import java.util.Map;

import timber.log.Timber;

@ReactModule(name = "PaymentModule")
public class PaymentModule extends ReactContextBaseJavaModule {
  /**
   * Kept so sendEvent can reach the JS device event emitter; every caller of sendEvent passes this
   * field.
   */
  private ReactContext reactContext;
  /**
   * Used only by prepSignData, to look up a coin type's decimals before the payload is built.
   */
  private CoinModel coinModel;

  public PaymentModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
    this.coinModel = new CoinModel(reactContext);
  }

  @Override
  public String getName() {
    // Must match the name in @ReactModule, since JavaScript finds the native module by this
    // string.
    return "PaymentModule";
  }

  /**
   * Asks RN for the exchange rates of the given coin types.
   *
   * @param coinTypeList coin types to request rates for
   */
  public void getExchangeRate(List<String> coinTypeList) {
    // Payload is {data: [coinType, ...]} in list order; an empty list still emits the event with
    // an empty array.
    WritableMap writableMap = Arguments.createMap();
    WritableArray coinTypes = new WritableNativeArray();
    for (String coinType : coinTypeList) {
      coinTypes.pushString(coinType);
    }
    writableMap.putArray("data", coinTypes);
    sendEvent(reactContext, "GET_EXCHANGE_RATE", writableMap);
  }

  /**
   * Asks RN to check the ERC20 contract at the given address.
   *
   * @param address the address to check
   */
  public void checkERC20Contract(String address) {

    WritableMap writableMap = Arguments.createMap();
    WritableMap json = Arguments.createMap();
    json.putString("address", address);
    writableMap.putMap("data", json);
    sendEvent(reactContext, "CHECK_ERC20_CONTRACT", writableMap);
  }

  // Asks RN whether the address belongs to the given coin type
  public void checkAddressBelongCoinType(String coinType, String address) {
    WritableMap writableMap = Arguments.createMap();
    WritableMap json = Arguments.createMap();
    json.putString("coinType", coinType);
    json.putString("address", address);
    writableMap.putMap("data", json);
    sendEvent(reactContext, "ADDRESS_VALIDATION", writableMap);
  }

  // Asks RN for the token info of the given address
  public void getTokenInfo(String address) {
    WritableMap writableMap = Arguments.createMap();
    WritableMap json = Arguments.createMap();
    json.putString("address", address);
    writableMap.putMap("data", json);
    sendEvent(reactContext, "GET_TOKEN_INFO", writableMap);
  }

  /**
   * Forwards the params string as is, nested as data.params, so parsing it is left to the JS side.
   */
  public void getTransferInfo(TransferAddress transferAddress) {
    WritableMap writableMap = Arguments.createMap();
    WritableMap json = Arguments.createMap();
    json.putString("params", transferAddress.getParams());
    writableMap.putMap("data", json);
    sendEvent(reactContext, "GET_TRANSFER_INFO", writableMap);
  }

  /**
   * Account-style fee request: the sender address appears twice, as tx.from and as data.address,
   * and the coin type travels as readType.
   */
  public void getTransactionFee(TransactionFee transactionFee) {
    WritableMap writableMap = Arguments.createMap();
    WritableMap json = Arguments.createMap();
    WritableMap tx = Arguments.createMap();
    tx.putString("to", transactionFee.getToAddress());
    tx.putString("from", transactionFee.getFromAddress());
    tx.putString("amount", transactionFee.getAmount());
    json.putString("readType", transactionFee.getCoinType());
    json.putString("type", transactionFee.getTxType());
    json.putString("address", transactionFee.getFromAddress());
    json.putMap("tx", tx);
    writableMap.putMap("data", json);
    Timber.d("getTransactionFee - GET_TX_FEE - writableMap: %s", writableMap);
    sendEvent(reactContext, "GET_TX_FEE", writableMap);
  }

  /**
   * Payload is {data: {readType, fromAddress: [...]}}, with addresses in the order the Unspent
   * list returns them.
   */
  public void getUnspent(Unspent unspent) {
    WritableMap holder = Arguments.createMap();
    WritableArray addresses = new WritableNativeArray();
    for (String fromAddress : unspent.getFromAddress()) {
      addresses.pushString(fromAddress);
    }

    WritableMap writableMap = Arguments.createMap();
    writableMap.putString("readType", unspent.getReadType());
    writableMap.putArray("fromAddress", addresses);
    holder.putMap("data", writableMap);
    sendEvent(reactContext, "GET_UTXO", holder);
  }

  /**
   * Overload for UTXO-based fees: each Utxo becomes a map whose output and script keys use
   * snake_case ("output_no", "script_hex"), while isMax is sent as a real boolean rather than a
   * string.
   */
  public void getTransactionFee(CalcTxFee calcTxFee) {
    WritableMap writableMap = Arguments.createMap();
    WritableArray utxoses = new WritableNativeArray();
    for (Utxo utxo : calcTxFee.getUtxoses()) {
      WritableMap writableMapUtxo = Arguments.createMap();
      writableMapUtxo.putString("address", utxo.getAddress());
      writableMapUtxo.putString("txId", utxo.getTxId());
      writableMapUtxo.putString("output_no", utxo.getOutputNo());
      writableMapUtxo.putString("value", utxo.getValue());
      writableMapUtxo.putString("script_hex", utxo.getScriptHex());
      utxoses.pushMap(writableMapUtxo);
    }
    WritableMap data = Arguments.createMap();
    data.putString("readType", calcTxFee.getReadType());
    data.putString("amount", calcTxFee.getAmount());
    data.putString("feeRate", calcTxFee.getFeeRate());
    data.putBoolean("isMax", calcTxFee.isMax());
    data.putArray("utxos", utxoses);
    writableMap.putMap("data", data);
    Timber.d("getTransactionFee: writableMap %s", writableMap.toString());
    sendEvent(reactContext, "GET_CALCULATING_FEE", writableMap);
  }

  /**
   * Sends the coin type under the key "coinType" here, unlike most other requests, which use
   * "readType".
   */
  public void getEstGas(String fromAddress, String toAddress, String amount, String type) {
    WritableMap writableMap = Arguments.createMap();
    WritableMap holder = Arguments.createMap();
    holder.putString("from", fromAddress);
    holder.putString("to", toAddress);
    holder.putString("amount", amount);
    holder.putString("coinType", type);
    writableMap.putMap("data", holder);
    Timber.d("getEstGas: writableMap = %s", writableMap.toString());
    sendEvent(reactContext, "GET_EST_GAS", writableMap);
  }

  /**
   * Sets decimals only when CoinModel knows them, so hasDecimal later tells the EVM and default
   * builders whether to add the field. The checks run in order: hasGasLimit wins over isBnbToken,
   * and both win over the switch. A code listed in the switch therefore still goes down the EVM
   * path if hasGasLimit accepts it.
   */
  public void prepSignData(PrepSignData prepSignData) {
    String coinType = prepSignData.getReadType();
    Integer decimal = coinModel.getNullableDecimal(coinType);
    if (decimal != null) {
      prepSignData.setDecimal(decimal);
    }
    if (CoinModel.hasGasLimit(coinType)) {
      prepSignDataForEvmNetwork(prepSignData, coinType);
    } else if (CoinModel.isBnbToken(coinType)) {
      prepSignDataByBnbCoin(prepSignData);
    } else {
      // Reached only when neither CoinModel check matched; a null coinType here would make the
      // String switch throw NullPointerException.
      switch (coinType) {
        case "KAG":
        case "KAU":
        case "XLM":
          prepSignDataByMemoType(prepSignData);
          break;
        case "90":
          prepSignDataByXrp(prepSignData);
          break;
        case "4A":
          prepSignDataByIcx(prepSignData);
          break;
        case "00":
        case "02":
        case "79":
        case "91":
        case "C8":
          prepSignDataByBtcFamily(prepSignData);
          break;
        // These three codes share the builder used for isBnbToken coin types.
        case "76":
        case "C3":
        case "CA":
          prepSignDataByBnbCoin(prepSignData);
          break;
        // Any code not listed falls through to the default builder, which sends decimals as a
        // string.
        default:
          prepSignDataDefault(prepSignData);
          break;
      }
    }
  }

  /**
   * Every from-address entry becomes one input {address, keyId}, so multi-input spends are
   * supported; input order follows the map's iteration order.
   */
  private void prepSignDataByBtcFamily(PrepSignData prepSignData) {
    WritableMap writableMap = Arguments.createMap();
    WritableArray inputs = new WritableNativeArray();
    Map<String, String> map = prepSignData.getFromAddress();
    for (String address : map.keySet()) {
      WritableMap fromAddress = Arguments.createMap();
      String keyId = map.get(address);
      fromAddress.putString("address", address);
      fromAddress.putString("keyId", keyId);
      inputs.pushMap(fromAddress);
    }
    WritableMap holder = Arguments.createMap();
    holder.putString("readType", prepSignData.getReadType());
    holder.putString("txFee", prepSignData.getTxFee());
    holder.putArray("fromAddress", inputs);
    holder.putString("toAddress", prepSignData.getToAddress());
    holder.putString("changeAddress", prepSignData.getChangeAddress());
    holder.putString("amount", prepSignData.getAmount());
    // The change key id is looked up in the same from-address map, so it is null when the change
    // address is not one of the inputs.
    holder.putString("changeKeyId", map.get(prepSignData.getChangeAddress()));
    writableMap.putMap("data", holder);
    Timber.d("prepSignDataByBtcFamily: writableMap = %s", writableMap.toString());
    sendEvent(reactContext, "SIGN_AND_TRANSFER", writableMap);
  }

  /**
   * Only one sender is used: the loop overwrites on each entry, so the last address in iteration
   * order wins. An empty map leaves both values as "" and still sends the event.
   */
  private void prepSignDataForEvmNetwork(PrepSignData prepSignData, String coinType) {
    String keyId = "";
    String fromAddress = "";
    Map<String, String> map = prepSignData.getFromAddress();
    for (String address : map.keySet()) {
      fromAddress = address;
      keyId = map.get(address);
    }
    // keyId is null only when the chosen address maps to null; the method then returns quietly and
    // no event is emitted.
    if (keyId == null) {
      return;
    }
    WritableMap writableMap;
    // Long key ids are rebuilt as the main coin type followed by their last 8 characters
    String defaultKeyId = CoinUtils.INSTANCE.getMainCoinType(coinType);
    // Example: a 12-character keyId keeps its last 8 characters after the main coin type prefix,
    // while a keyId of 10 or fewer characters is sent unchanged.
    writableMap =
        createWritableMapWithGas(
            prepSignData, fromAddress, (keyId.length() > 10 ? (defaultKeyId + keyId.substring(keyId.length() - 8)) : keyId));

    Timber.d("prepSignDataForEvmNetwork: coinType=%s writableMap %s", coinType, writableMap.toString());
    sendEvent(reactContext, "SIGN_AND_TRANSFER", writableMap);
  }

  /**
   * gas and gasPrice are left out when null or empty, because TextUtils.isEmpty treats both the
   * same. Decimals are written as an int here, unlike prepSignDataDefault.
   */
  private WritableMap createWritableMapWithGas(
      PrepSignData prepSignData, String fromAddress, String keyId) {
    WritableMap writableMap = Arguments.createMap();

    WritableMap holder = Arguments.createMap();
    holder.putString("readType", prepSignData.getReadType());
    holder.putString("txFee", prepSignData.getTxFee());
    if (!TextUtils.isEmpty(prepSignData.getGasLimit())) {
      holder.putString("gas", prepSignData.getGasLimit());
    }
    if (!TextUtils.isEmpty(prepSignData.getGasPrice())) {
      holder.putString("gasPrice", prepSignData.getGasPrice());
    }
    if (prepSignData.hasDecimal()) {
      holder.putInt("decimals", prepSignData.getDecimal());
    }
    // Both addresses are trimmed and lowercased, so a null toAddress throws here before anything
    // is sent.
    holder.putString("fromAddress", fromAddress.trim().toLowerCase());
    holder.putString("toAddress", prepSignData.getToAddress().trim().toLowerCase());
    holder.putString("amount", prepSignData.getAmount());
    holder.putString("keyId", keyId);
    writableMap.putMap("data", holder);
    return writableMap;
  }

  /**
   * Same last-entry-wins sender choice as the EVM path, without the keyId rewrite.
   */
  private void prepSignDataByXrp(PrepSignData prepSignData) {
    String keyId = "";
    String fromAddress = "";
    Map<String, String> map = prepSignData.getFromAddress();
    for (String address : map.keySet()) {
      fromAddress = address;
      keyId = map.get(address);
    }
    WritableMap writableMap = Arguments.createMap();
    WritableMap holder = Arguments.createMap();
    holder.putString("readType", prepSignData.getReadType());
    holder.putString("txFee", prepSignData.getTxFee());
    holder.putString("fromAddress", fromAddress);
    holder.putString("toAddress", prepSignData.getToAddress());
    holder.putString("amount", prepSignData.getAmount());
    holder.putString("keyId", keyId);
    // Written with putDouble, so JS receives the destination tag as a number, not a string.
    holder.putDouble("destinationTag", prepSignData.getDestinationTag());
    writableMap.putMap("data", holder);
    Timber.d("prepSignDataByXrp: writableMap = %s", writableMap.toString());
    sendEvent(reactContext, "SIGN_AND_TRANSFER", writableMap);
  }

  /**
   * Sender chosen as in the other single-sender builders; memo is normalized so JS always gets a
   * string.
   */
  private void prepSignDataByBnbCoin(PrepSignData prepSignData) {
    WritableMap writableMap = Arguments.createMap();
    String keyId = "";
    String fromAddress = "";
    Map<String, String> map = prepSignData.getFromAddress();
    for (String address : map.keySet()) {
      fromAddress = address;
      keyId = map.get(address);
    }
    WritableMap holder = Arguments.createMap();
    holder.putString("readType", prepSignData.getReadType());
    holder.putString("txFee", prepSignData.getTxFee());
    holder.putString("fromAddress", fromAddress);
    holder.putString("keyId", keyId);
    holder.putString("toAddress", prepSignData.getToAddress());
    holder.putString("amount", prepSignData.getAmount());
    // Null and empty memos both become "", so the "memo" key is always present.
    if (TextUtils.isEmpty(prepSignData.getMemo())) {
      holder.putString("memo", "");
    } else {
      holder.putString("memo", prepSignData.getMemo());
    }
    writableMap.putMap("data", holder);
    Timber.d("prepSignDataByBnbCoin: writableMap %s", writableMap.toString());
    sendEvent(reactContext, "SIGN_AND_TRANSFER", writableMap);
  }

  /**
   * Plainest single-sender payload: no memo, gas or decimals fields.
   */
  private void prepSignDataByIcx(PrepSignData prepSignData) {
    WritableMap writableMap = Arguments.createMap();
    String keyId = "";
    String fromAddress = "";
    Map<String, String> map = prepSignData.getFromAddress();
    for (String address : map.keySet()) {
      fromAddress = address;
      keyId = map.get(address);
    }
    WritableMap holder = Arguments.createMap();
    holder.putString("readType", prepSignData.getReadType());
    holder.putString("txFee", prepSignData.getTxFee());
    holder.putString("fromAddress", fromAddress);
    holder.putString("keyId", keyId);
    holder.putString("toAddress", prepSignData.getToAddress());
    holder.putString("amount", prepSignData.getAmount());
    writableMap.putMap("data", holder);
    Timber.d("prepSignDataByIcx: writableMap %s", writableMap.toString());
    sendEvent(reactContext, "SIGN_AND_TRANSFER", writableMap);
  }

  /**
   * Only key ids are sent, never the addresses. Null or empty key ids are skipped, so the
   * inputsInfo array may be shorter than the map or empty.
   */
  public void doTransaction(Transaction transaction, String sendType, String... strings) {
    WritableMap writableMap = Arguments.createMap();
    WritableArray keyIds = new WritableNativeArray();
    Map<String, String> map = transaction.getKeyId();
    for (String address : map.keySet()) {
      String keyId = map.get(address);
      if (TextUtils.isEmpty(keyId)) {
        continue;
      }
      // Unlike the EVM sign path, which prefixes with getMainCoinType, this rewrite uses a fixed
      // "3C" and applies only when isEthFamily accepts the coin type; e.g. a 12-character id keeps
      // its last 8 characters after "3C".
      if (keyId.length() > 10 && CoinModel.isEthFamily(transaction.getCoinType())) {
        keyId = "3C" + keyId.substring(keyId.length() - 8);
      }
      keyIds.pushString(keyId);
    }

    WritableMap holder = Arguments.createMap();
    holder.putString("coinType", transaction.getCoinType());
    holder.putArray("inputsInfo", keyIds);
    // Only the first optional string is sent, as "response"; any further arguments are ignored.
    if (strings.length > 0) {
      holder.putString("response", strings[0]);
    }
    // sendType must not be null, since equals is called on it.
    holder.putBoolean("isBitPayFlow", sendType.equals(CommonAttribute.SendType.BitPay.label));
    writableMap.putMap("data", holder);
    sendEvent(reactContext, "DO_TRANSACTION", writableMap);
  }

  /**
   * Used for the KAG, KAU and XLM codes; memoType and memoInput are passed through without the
   * empty-to-"" handling the BNB builder applies.
   */
  private void prepSignDataByMemoType(PrepSignData prepSignData) {
    WritableMap writableMap = Arguments.createMap();
    String keyId = "";
    String fromAddress = "";
    Map<String, String> map = prepSignData.getFromAddress();
    for (String address : map.keySet()) {
      fromAddress = address;
      keyId = map.get(address);
    }
    WritableMap holder = Arguments.createMap();
    holder.putString("readType", prepSignData.getReadType());
    holder.putString("txFee", prepSignData.getTxFee());
    holder.putString("fromAddress", fromAddress);
    holder.putString("keyId", keyId);
    holder.putString("toAddress", prepSignData.getToAddress());
    holder.putString("amount", prepSignData.getAmount());
    holder.putString("memoType", prepSignData.getMemoType());
    holder.putString("memoInput", prepSignData.getMemoInput());
    writableMap.putMap("data", holder);
    Timber.d("prepSignDataByMemoType: writableMap %s", writableMap.toString());
    sendEvent(reactContext, "SIGN_AND_TRANSFER", writableMap);
  }

  /**
   * Fallback for unlisted codes; decimals, when known, are sent as a string, e.g. 18 becomes "18".
   */
  private void prepSignDataDefault(PrepSignData prepSignData) {
    WritableMap writableMap = Arguments.createMap();
    String fromAddress = "";
    String keyId = "";
    Map<String, String> map = prepSignData.getFromAddress();
    for (String address : map.keySet()) {
      fromAddress = address;
      keyId = map.get(address);
    }
    WritableMap holder = Arguments.createMap();
    holder.putString("readType", prepSignData.getReadType());
    holder.putString("keyId", keyId);
    holder.putString("txFee", prepSignData.getTxFee());
    holder.putString("fromAddress", fromAddress);
    holder.putString("toAddress", prepSignData.getToAddress());
    holder.putString("amount", prepSignData.getAmount());
    if (prepSignData.hasDecimal()) {
      holder.putString("decimals", String.valueOf(prepSignData.getDecimal()));
    }
    writableMap.putMap("data", holder);
    Timber.d("prepSignDatDefault writableMap %s", writableMap.toString());
    sendEvent(reactContext, "SIGN_AND_TRANSFER", writableMap);
  }

  public void cancelTransaction() {
    // Sends the event with null params, since the cancel request carries no data.
    sendEvent(reactContext, "CANCEL_TX", null);
  }

  /**
   * Emits through RCTDeviceEventEmitter, so JS listeners subscribe by these exact event names; the
   * reactContext parameter shadows the field.
   */
  private void sendEvent(
      ReactContext reactContext, String eventName, WritableMap params) {
    reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
  }
}
