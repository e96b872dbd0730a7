/*
 * Declares the contract between the send screen and its presenter. Presenter covers fee and gas
 * estimation, amount and fiat conversion, input validation, balance and UTXO lookups, and
 * preparing sign data for each chain; View declares the callbacks that show these results. Most
 * Presenter methods return void, so a caller gets nothing back from the call itself, and View
 * supplies methods such as onGetFeeValue, onDataValidated and onGetPrepSignDataResult for
 * delivering outcomes. Both nested interfaces extend their IChangeCard counterparts, so an
 * implementation must also provide those members.
 */
package com.seldera.view.viewInterface;

import com.seldera.bean.Utxo;
import com.seldera.entity.Wallet;
import com.facebook.react.bridge.ReadableMap;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public interface ISend {

  interface Presenter extends IChangeCard.Presenter {

    /**
     * The amount is a String here, while getCalcTxFee and validateData take a BigDecimal amount.
     */
    void getTxFee(String toAddress, String amount, BigDecimal feeRate);

    void getEstGas(String coinType, String contractAddress, BigDecimal amount, String toAddress);

    /**
     * utxoList has the same element type as the list delivered to View.onGetUtxo.
     */
    void getCalcTxFee(BigDecimal amount, BigDecimal fee, boolean isAll, List<Utxo> utxoList);

    void getCoinData(String fiat, boolean isRefresh);

    void getRawPaymentRequest(String url);

    void validateData(String toAddress, String memo, BigDecimal amount, BigDecimal fee, BigDecimal feeRate);

    void checkRemainingBalance(String chainType, String address, String toAddress, BigDecimal amount);

    void setMax(boolean isMax);

    void calcAmount(String chainType, int currencyNumber);

    void calcFiatAmount(BigDecimal totalFee);

    /**
     * Returns its result directly, and the map has the same type as the keyIdMap argument of every
     * doPrepSignData method, so it can be passed straight into them.
     */
    Map<String, String> getKeyId(String chainType, List<String> address);

    /**
     * The doPrepSignData variants differ only in their trailing arguments. This one and ByBnbCoin
     * take amount, data and decimal, and this one also takes networkType. ByLtc, ByBch, ByZen and
     * ByBtc take decimal, fee and rate, ByUsdt takes amount, fee and rate, and ByIcx takes amount
     * and timeStamp.
     */
    void doPrepSignDataWithGas(String chainType, Map<String, String> keyIdMap, String toAddress,
                               String amount, String data, String decimal,String networkType);

    void doPrepSignDataByIcx(String chainType, Map<String, String> keyIdMap, String toAddress,
                             String amount, String timeStamp);

    void doPrepSignDataByBnbCoin(String chainType, Map<String, String> keyIdMap, String toAddress,
                                 String amount, String data, String decimal);

    void doPrepSignDataByLtc(String chainType, Map<String, String> keyIdMap, String toAddress,
                             String decimal, String fee, String rate);

    void doPrepSignDataByBch(String chainType, Map<String, String> keyIdMap, String toAddress,
                             String decimal, String fee, String rate);

    /**
     * Unlike the other variants, the first argument is a source address rather than a chain type.
     */
    void doPrepSignDataByXrp(String fromAddress, Map<String, String> keyIdMap, String address,
                             String amount, String fee, String network);

    void doPrepSignDataByZen(String chainType, Map<String, String> keyIdMap, String toAddress,
                             String decimal, String fee, String rate);

    void doPrepSignDataByUsdt(String chainType, Map<String, String> keyIdMap, String toAddress,
                              String amount, String fee, String rate);

    void doPrepSignDataByBtc(String chaintype, Map<String, String> keyIdMap, String toAddress,
                             String decimal, String fee, String rate);

    void setCoinType(String coinType);

    /**
     * Like calcToGasPrice, getKeyId and isFailed, this returns its value directly instead of
     * through a View callback.
     */
    BigDecimal getFeeByGasLimitAndPrice(BigDecimal gas, BigDecimal price, int scale);

    BigDecimal calcToGasPrice(BigDecimal amount, BigDecimal fee, int gas);

    void getUnspent(List<String> coinType);

    void calcCurrencyTotal(BigDecimal amount, BigDecimal fee, String type);

    void calcFeeValue(BigDecimal gasPrice, int halfActivity);

    void calcToGasPriceByBar(BigDecimal gasLimit, BigDecimal currentPrice, int process, int gasUnit);

    void calcFeeBarProgress(BigDecimal gasPrice);

    void calcEthFeeByGas(BigDecimal gasLimit, BigDecimal gasPrice, int halfActivity);

    void getTransferInfo(String address);

    boolean isFailed(String status);

    void getLockedAmount(String coinType);

    void getAddressesBalance(String coinType);

    void getAddressesBalanceByMax(List<String> address);
    /**
     * Varargs, so it can be called with zero, one or several coin types, and an implementation has
     * to cope with an empty array.
     */
    void setDefaultCoinType(String... type);

    void showCurrencyMenu();

    void resetBitPayFee();
  }

  /**
   * Several callbacks come as success and failure pairs, such as onGetRawPaymentSuccess and
   * onGetRawPaymentFailed or onCheckRemainingBalanceSuccess and onCheckRemainingBalanceFailed, so
   * a view has to handle both paths.
   */
  interface View extends IChangeCard.View {

    void onDoCalculatingFee(BigDecimal balance, boolean isMax);

    void onGetFeeValue(BigDecimal value);

    void onCalcFeeValue(BigDecimal value);

    void onCalcFeeValueByBar(BigDecimal value);

    void onGetFeeError();

    void onGetTransactionFeeComplete();

    void onIsShowFeeError(String message);

    void onShowInSufficientDialog(String availableFee);

    void onGetUtxo(List<Utxo> utxoList);

    void onGetRawPaymentSuccess(String receiveAddress, String coinType, BigDecimal amount, String memo);

    void onGetRawPaymentFailed();

    void onShowFromAddress(List<Wallet> addressList);

    void onShowFromAddressBalance(BigDecimal amount);

    void onShowFromAddressByMaxBalance(BigDecimal maxBalance, String state, BigDecimal gasPrice);

    void onShowFromAddressExchangeRate(BigDecimal exchangeRate);

    void onDataValidated();

    void onIsShowToAddressError(String message);

    void onIsShowAmountError(String title, String message);

    void onIsShowTotalCurrencyError(String message);

    void onCalcAmount(BigDecimal amount);

    void onCalcFiatAmount(BigDecimal fiatAmount);

    void callEstGasLimit();

    void onGetPrepSignDataResult(BigDecimal value);

    void onCalcCurrencyTotal(BigDecimal value);

    void onCalcExchangeRateTotal(BigDecimal value);

    /**
     * The fee bar works in double and an int progress position, while fee values elsewhere in this
     * View are BigDecimal.
     */
    void onFeeBarRange(double minValue, double range);

    void onCalcFeeBarProgress(int value);

    void onCalcFeeAndGasPrice(BigDecimal fee, BigDecimal price, BigDecimal unit);

    /**
     * orderDetail is a React Native bridge ReadableMap, so its fields are read by key rather than
     * through typed accessors.
     */
    void onGetTransferInfo(String status, ReadableMap orderDetail, String forexId);

    void onGetTransferInfoFail(String code);

    void dismissProgress();

    void showExceedMaxAmountDialog();

    void onGetDefaultGas(BigDecimal gas, BigDecimal price);

    void onGetLockedAmountFailure();

    /**
     * The locked amount arrives as a double, unlike the BigDecimal balances in the other
     * callbacks.
     */
    void onGetLockedAmountSuccess(double amount);

    void onAddressValidationSuccess();

    void onAddressValidationFailed(String code);

    void onShowCurrencyMenu(List<String> currencies);

    void onShowDefaultCoinType(String type);

    void onShowReTryGetCoin(String message);

    void onCheckRemainingBalanceSuccess();

    void onCheckRemainingBalanceFailed(String message);

    void onShowConfirmView();

    void onNeedUpdateCard(int cardCount);
  }
}
