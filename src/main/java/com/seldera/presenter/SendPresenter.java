/*
 * Drives a send flow for several coin types. It loads the chosen coin's wallets and balances,
 * exchange rates and fee estimates, keeps the coin amount, fiat amount, fee text and fee bar in
 * step, validates a transfer and requests signing data. Each request to WalletModule or
 * PaymentModule is preceded by registerEvent with a name that matches a case in handleRnEvent. On
 * the main thread, handleRnEvent reads the result's "event" string and passes the result to a
 * private handler that updates the ISend.View, unless mIsCheckingCard sends it to
 * ChangeCardPresenter. Results are tied to requests through shared fields: mCoinType picks the
 * coin, mIsMax routes balance and fee results into the send-all path, mMinFee and mFeeRange shape
 * the fee bar, and mBitPayFee sets a lower bound for transaction fees.
 */
package com.seldera.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.seldera.AppInjections;
import com.seldera.R;
import com.seldera.bean.AddressBalance;
import com.seldera.bean.CalcTxFee;
import com.seldera.bean.PrepSignData;
import com.seldera.bean.TransactionFee;
import com.seldera.bean.TransferAddress;
import com.seldera.bean.Unspent;
import com.seldera.bean.Utxo;
import com.seldera.entity.ExchangeRate;
import com.seldera.entity.Wallet;
import com.seldera.event.RNEvent;
import com.seldera.model.CoinModel;
import com.seldera.model.SendModel;
import com.seldera.rn.PaymentModule;
import com.seldera.rn.WalletModule;
import com.seldera.utils.BigNumberUtils;
import com.seldera.utils.ProgressUtils;
import com.seldera.utils.StringUtils;
import com.seldera.view.viewInterface.ISend;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * @Flow: 1.get coin list, title switch default coin type
 * 2.get from address and calc address balance (calc current exchange rate)
 * 3.get address balance rpc 4.get current exchange rate rpc
 * 5.show address balance
 * 6.get transaction fee and fee bar range rpc
 * 7.get address list balance and exchange rate cache
 * 8.user component state control
 */
public class SendPresenter extends ChangeCardPresenter implements ISend.Presenter {
    /**
     * Passed to StringUtils.parseErrorMessage when a sign-data result carries no code that
     * handlePrepareSignData recognises.
     */
    private static final String ERROR_CODE_PREPARE_SIGN_DATA = "600";
    /**
     * Passed to StringUtils.parseErrorMessage by handleCalculatingFee when a fee calculation fails
     * outside the send-all flow.
     */
    private static final String ERROR_CODE_GET_CALCULATING_FEE = "601";

    private SendModel mSendModel;
    private CoinModel mCoinModel;
    /**
     * Coin on screen, set by setDefaultCoinType, setCoinType or getCoinData. Handlers read it when
     * the result arrives, not when the request was sent, so a result that comes in after a coin
     * switch is applied to the new coin.
     */
    private String mCoinType;
    /**
     * Holds the content given to getTransferInfo until handleGetTransferInfo runs; that handler
     * hands its params back to the view on failure and then clears it.
     */
    private TransferAddress mDecodeInputAddress;
    /**
     * Coin types whose loading failed, taken from the wallet model in the constructor and
     * consulted by setDefaultCoinType and isFailed.
     */
    private List<String> mFailedCoinList;
    /**
     * Lower end of the fee bar. It is recomputed by handleGetTxFee, handleCalculatingFee and
     * handleGetEstGas and always sent to the view together with mFeeRange.
     */
    private double mMinFee;
    /**
     * Fee bar width from mSendModel.getFeeRange. calcFeeBarProgress maps a fee onto the bar with
     * it, so it is 0 until the first fee result arrives.
     */
    private double mFeeRange;
    // locks that keep the fee text and fee seek bar (and the amount fields) from updating each other in a loop
    private boolean mIsFeeTextLocked = false;
    private boolean mIsFeeSeekBarLocked = false;
    /**
     * calcAmount holds mIsAmountLocked and calcFiatAmount holds mIsAmountExchangeRateLocked; each
     * of the two returns at once while the other's flag is set.
     */
    private boolean mIsAmountLocked = false;
    private boolean mIsAmountExchangeRateLocked = false;
    /**
     * True during a send-all flow. getAddressesBalanceByMax and setMax set it, and
     * handleGetBalance, handleCalculatingFee and handleGetEstGas read it to decide whether a
     * result should fill in the whole balance.
     */
    private boolean mIsMax = false;
    /**
     * Fee rate from the last raw payment request, kept as a decimal string. With the initial "0",
     * handleGetTxFee keeps any positive returned fee unchanged.
     */
    private String mBitPayFee = "0";

    /**
     * Balance of the chosen from addresses during a send-all flow. handleGetBalance stores it and
     * the later fee or gas handlers pass it to the view again; it is null until the first max
     * balance result.
     */
    private BigDecimal mMaxBalanceCurrency;

    /**
     * Builds the send and coin models from the context and reads the failed coin list once, for
     * later use by setDefaultCoinType and isFailed.
     */
    public SendPresenter(ISend.View changeView, Context context, ReactContext reactContext) {
        super(changeView, context, reactContext);
        mSendModel = new SendModel(context);
        mCoinModel = new CoinModel(context);
        mFailedCoinList = getWalletModel().getFailedCoins();
    }

    /**
     * Uses the first argument only when the wallet model knows that coin type; otherwise it falls
     * back to the first known type. For example, argument "C9" with types ["C1","C2"] selects
     * "C1". An empty type list makes get(0) throw. mCoinType is set before the view null check,
     * and a coin in the failed list gets a retry prompt instead of being shown as the default.
     */
    @Override
    public void setDefaultCoinType(String... coinType) {
        List<String> coinTypes = getWalletModel().getCoinTypes();
        if (coinType.length > 0 && coinTypes.contains(coinType[0])) {
            mCoinType = coinType[0];
        } else {
            mCoinType = coinTypes.get(0);
        }

        if (mFailedCoinList.contains(mCoinType)) {
            if (mChangeCardView == null) return;
            ((ISend.View) mChangeCardView).onShowReTryGetCoin(mCoinType);
        } else {
            if (mChangeCardView == null) return;
            ((ISend.View) mChangeCardView).onShowDefaultCoinType(mCoinType);
        }
    }

    //----------------------------------- init state to composite send component ----------------------------------
    private void doShowFromAddress() {
        // Shows the wallets of mCoinType and starts the first fee request from the first wallet. A
        // coin without a gas limit asks getTxFee with that wallet's address as both sender and
        // receiver and its whole stored balance as the amount. A gas coin asks getEstGas with no
        // receiver and a zero amount. With no wallets, no request is made and the view's progress
        // is dismissed.
        List<Wallet> wallets = mSendModel.getWalletsByMoney(mCoinType);
        Timber.d("doShowFromAddress - wallets is null: %s, coinType: %s", (wallets == null), mCoinType);

        if (wallets != null) {
            Timber.d("wallets size: %s", wallets.size());
        }

        if (mChangeCardView == null) return;
        ((ISend.View) mChangeCardView).onShowFromAddress(wallets);

        String fromAddress = "";
        if (null != wallets && !wallets.isEmpty()) {
            fromAddress = wallets.get(0).getAddress();
        }

        if (!CoinModel.hasGasLimit(mCoinType) && null != wallets && !wallets.isEmpty()) {
            String toAddress = wallets.get(0).getAddress();
            String balance = wallets.get(0).getCurrency();
            Timber.d("doShowFromAddress balance: %s", balance);
            // new BigDecimal throws when the stored currency is null or not numeric, so the first
            // wallet must hold a numeric balance string here.
            getTxFee(toAddress, toAddress, new BigDecimal(balance));
            return;
        } else {
            // This branch runs for gas coins that have a wallet and for any coin with no wallet;
            // in the second case fromAddress stays empty and only the progress is dismissed.
            if (fromAddress != null && fromAddress.length() > 0) {
                getEstGas(fromAddress, "", BigDecimal.ZERO, mCoinType);
            } else {
                ((ISend.View) mChangeCardView).dismissProgress();
            }
        }

        Timber.d("doShowFromAddress - end");
    }

    /**
     * Shows the stored balance of the first wallet of mCoinType and its fiat value from the cached
     * rate, or zero for both when there is no wallet. No request is made here, so the view gets
     * whatever updateWalletCurrency and updateExchangeRate last stored.
     */
    private void doShowAddressBalance() {
        Timber.d("doShowAddressBalance");

        if (mChangeCardView == null) return;
        final List<Wallet> wallets = mSendModel.getWalletsByMoney(mCoinType);
        if (null != wallets && !wallets.isEmpty()) {
            String address = wallets.get(0).getAddress();
            BigDecimal addressCurrency = mSendModel.getFromAddressCurrency(mCoinType, address);
            BigDecimal addressExchangeRate = mSendModel.getFromAddressExchangeRate(mCoinType, addressCurrency);
            ((ISend.View) mChangeCardView).onShowFromAddressBalance(addressCurrency);
            ((ISend.View) mChangeCardView).onShowFromAddressExchangeRate(addressExchangeRate);
        } else {
            ((ISend.View) mChangeCardView).onShowFromAddressBalance(BigDecimal.ZERO);
            ((ISend.View) mChangeCardView).onShowFromAddressExchangeRate(BigDecimal.ZERO);
        }
    }

    /**
     * Asks WalletModule whether the balance left after sending amountCurrency is acceptable;
     * handleRemainingBalance reports the answer. The amount is passed as a double, so digits
     * beyond double precision do not reach the module. Amounts that isValidAmount rejects return
     * without a call.
     */
    @Override
    public void checkRemainingBalance(String coinType, String fromAddress, String toAddress, BigDecimal amountCurrency) {
        registerEvent("CHECK_REMAINING_BALANCE");
        boolean isValidAmount = BigNumberUtils.isValidAmount(amountCurrency);

        if (!isValidAmount) {
            return;
        }

        mReactContext.getNativeModule(WalletModule.class)
                .checkRemainingBalance(coinType, fromAddress, toAddress, amountCurrency.doubleValue());
    }

    //----------------------------------- get balance ---------------------------------------------
    @Override
    public void getAddressesBalance(String coinType) {
        // Requests balances for the coin and address list that prepareGetBalanceData builds. This
        // method leaves mIsMax as it is, so handleGetBalance treats the answer as a send-all
        // balance if a max flow is still active.
        registerEvent("GET_BALANCE");
        List<AddressBalance> params = getWalletModel().prepareGetBalanceData();
        mReactContext.getNativeModule(WalletModule.class).getAddressesBalance(params);
    }

    /**
     * Starts the send-all flow. mIsMax is set before the request so that handleGetBalance takes
     * the max path, and only mCoinType balances of the given addresses are requested, in a single
     * AddressBalance entry.
     */
    @Override
    public void getAddressesBalanceByMax(List<String> fromAddresses) {
        registerEvent("GET_BALANCE");
        mIsMax = true;

        List<AddressBalance> params = new LinkedList<>();
        AddressBalance addressBalance = new AddressBalance();
        addressBalance.setCoinType(mCoinType);
        addressBalance.setAddresses(fromAddresses);
        params.add(addressBalance);

        Timber.d("getAddressesBalanceByMax addressBalances: %s", params);
        mReactContext.getNativeModule(WalletModule.class).getAddressesBalance(params);
    }

    //------------------------------------- exchange rate ----------------------------------------
    private void getExchangeRate() {
        // Requests rates for each coin type that has wallets in the wallet model; an empty map
        // still sends an empty list. handleGetExchangeRate handles the answer.
        registerEvent("GET_EXCHANGE_RATE");
        List<String> coinTypes = new LinkedList<>();

        Map<String, List<Wallet>> walletsMap = getWalletModel().getWalletsMap();
        if (!walletsMap.isEmpty()) {
            Set<String> keys = walletsMap.keySet();
            coinTypes.addAll(keys);
        }

        mReactContext.getNativeModule(PaymentModule.class).getExchangeRate(coinTypes);
    }

    //----------------------------------- decode transfer info ---------------------------------------
    @Override
    public void getTransferInfo(String content) {
        // Empty content returns before registerEvent. Otherwise the content is kept in
        // mDecodeInputAddress so that handleGetTransferInfo can give it back on failure, and
        // PaymentModule decodes it into address, options and others.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        registerEvent("GET_TRANSFER_INFO");
        mDecodeInputAddress = new TransferAddress();
        mDecodeInputAddress.setParams(content);
        mReactContext.getNativeModule(PaymentModule.class).getTransferInfo(mDecodeInputAddress);
    }

    //----------------------------------- get transaction fee ---------------------------------------
    @Override
    public void getCalcTxFee(BigDecimal amount, BigDecimal feeRate, boolean isMax, List<Utxo> utxoList) {
        // A gas coin is handed back to the view through callEstGasLimit, because its fee comes
        // from getEstGas. A coin for which isNeedCalculatingFee is false gets no request. The
        // amount is checked only when isMax is false, but the fee rate is always checked. Both go
        // out formatted to 8 decimals with Locale.US rather than the device locale.
        if (CoinModel.hasGasLimit(mCoinType)) {
            if (mChangeCardView == null) return;
            ((ISend.View) mChangeCardView).callEstGasLimit();
            return;
        }
        if (!CoinModel.isNeedCalculatingFee(mCoinType)) return;

        if (!isMax && !BigNumberUtils.isValidAmount(amount)) return;
        if (!BigNumberUtils.isValidAmount(feeRate)) return;

        Timber.d("getCalcTxFee: amount %s", amount.toPlainString());
        Timber.d("getCalcTxFee: fee %s", feeRate.toPlainString());
        Timber.d("getCalcTxFee: mIsMax %s", isMax);

        // Registered only after every check passes, so an early return registers nothing.
        registerEvent("GET_CALCULATING_FEE");

        CalcTxFee txFee = new CalcTxFee();
        txFee.setReadType(mCoinType);
        txFee.setAmount(BigNumberUtils.format(amount, 8, Locale.US));
        txFee.setFeeRate(BigNumberUtils.format(feeRate, 8, Locale.US));
        txFee.setMax(isMax);
        txFee.setUtxoses(utxoList);
        mReactContext.getNativeModule(PaymentModule.class).getTransactionFee(txFee);
    }

    /**
     * Asks PaymentModule for a gas price and gas limit, with the amount formatted to 18 decimals
     * instead of the 8 used by the other fee requests. doShowFromAddress calls it with an empty
     * receiver and a zero amount. handleGetEstGas handles the answer.
     */
    @Override
    public void getEstGas(String fromAddress, String toAddress, BigDecimal amount, String coinType) {
        registerEvent("GET_EST_GAS");
        mReactContext.getNativeModule(PaymentModule.class)
                .getEstGas(fromAddress, toAddress, BigNumberUtils.format(amount, 18, Locale.US), coinType);
    }

    /**
     * Converts a typed fiat amount into coin units with the cached rate for mCoinType, rounded to
     * decimal places. While the view is updated mIsAmountLocked is held, so a calcFiatAmount call
     * triggered by onCalcAmount returns early instead of rewriting the fiat field. The method does
     * nothing while calcFiatAmount holds its own flag.
     */
    @Override
    public void calcAmount(String amountExchangeRate, int decimal) {
        if (mIsAmountExchangeRateLocked) return;
        mIsAmountLocked = true;
        BigDecimal amountValue = BigNumberUtils.parse(amountExchangeRate, Locale.US);
        double exchangeRate = mSendModel.getExchangeRate(mCoinType);
        BigDecimal amountCurrency = mSendModel.calcAmount(amountValue, exchangeRate, decimal);

        if (mChangeCardView == null) return;
        ((ISend.View) mChangeCardView).onCalcAmount(amountCurrency);
        mIsAmountLocked = false;
    }

    /**
     * Mirrors calcAmount by converting a coin amount into fiat with the cached rate. While
     * onCalcFiatAmount runs it holds mIsAmountExchangeRateLocked, so a calcAmount call made back
     * from the view returns early.
     */
    @Override
    public void calcFiatAmount(BigDecimal amountCurrency) {
        if (mIsAmountLocked) return;
        mIsAmountExchangeRateLocked = true;

        double exchangeRate = mSendModel.getExchangeRate(mCoinType);
        BigDecimal fiatAmount = mSendModel.calcFiatAmount(amountCurrency, exchangeRate);

        if (mChangeCardView == null) return;
        ((ISend.View) mChangeCardView).onCalcFiatAmount(fiatAmount);
        mIsAmountExchangeRateLocked = false;
    }

    /**
     * Turns a fee bar value into a fee through mSendModel.calcFeeValue; calcToGasPriceByBar passes
     * the bar progress in this same argument position. mIsFeeTextLocked is held during
     * onCalcFeeValueByBar so that calcFeeBarProgress does not move the bar back. The method
     * returns at once while the bar flag is held.
     */
    @Override
    public void calcFeeValue(BigDecimal txFee, int decimal) {
        if (mIsFeeSeekBarLocked) return;

        mIsFeeTextLocked = true;
        BigDecimal value = mSendModel.calcFeeValue(txFee, decimal);

        if (mChangeCardView == null) return;
        ((ISend.View) mChangeCardView).onCalcFeeValueByBar(value);
        mIsFeeTextLocked = false;
    }

    /**
     * Works the other way from calcFeeValue: maps a typed fee to a bar position using mFeeRange
     * from the last fee result. The bar flag is held so that a calcFeeValue call made back from
     * the view does nothing.
     */
    @Override
    public void calcFeeBarProgress(BigDecimal txFee) {
        if (mIsFeeTextLocked) return;
        mIsFeeSeekBarLocked = true;

        int progress = mSendModel.calcFeeBarProgress(txFee, mFeeRange);
        if (mChangeCardView == null) return;
        ((ISend.View) mChangeCardView).onCalcFeeBarProgress(progress);
        mIsFeeSeekBarLocked = false;
    }

    /**
     * Shows the coin total that mSendModel.calcCurrencyTotal computes for coinType, then its fiat
     * value. The fiat step uses the rate for mCoinType, not for the coinType argument.
     */
    @Override
    public void calcCurrencyTotal(BigDecimal amountCurrency, BigDecimal txFee, String coinType) {
        BigDecimal currencyTotal = mSendModel.calcCurrencyTotal(amountCurrency, txFee, coinType);

        if (mChangeCardView == null) return;
        ((ISend.View) mChangeCardView).onCalcCurrencyTotal(currencyTotal);

        calcExchangeRateTotal(currencyTotal);
    }

    /**
     * Converts the coin total into fiat with the cached rate for mCoinType and shows it.
     */
    private void calcExchangeRateTotal(BigDecimal currencyTotal) {
        double exchangeRate = mSendModel.getExchangeRate(mCoinType);
        BigDecimal exchangeRateTotal = mSendModel.calcExchangeRateTotal(currencyTotal, exchangeRate);
        if (mChangeCardView == null) return;
        ((ISend.View) mChangeCardView).onCalcExchangeRateTotal(exchangeRateTotal);
    }

    /**
     * Checks a transfer in a fixed order and stops at the first failure, showing one error: blank
     * receiver, invalid amount, invalid fee (not checked for TRX-family coins), total above the
     * balance, parent-coin fee above the parent balance, then an amount at or above the ceiling.
     * Only when every check passes does it ask PaymentModule whether the receiver belongs to
     * mCoinType. Errors from an earlier run are cleared first so that old messages do not remain.
     */
    @Override
    public void validateData(String fromAddress, String toAddress, BigDecimal amountCurrency,
                             BigDecimal txFee, BigDecimal fromAddressCurrency) {

        Timber.d("validateData - fromAddress = %s", fromAddress);
        Timber.d("validateData - toAddress = %s", toAddress);
        Timber.d("validateData - amount = %s", amountCurrency.toPlainString());
        Timber.d("validateData - fee = %s", txFee.toPlainString());
        Timber.d("validateData - balanceCurrency = %s", fromAddressCurrency.toPlainString());

        // reset error msg
        if (mChangeCardView == null) return;
        ((ISend.View) mChangeCardView).onIsShowToAddressError(null);
        if (mChangeCardView == null) return;
        ((ISend.View) mChangeCardView).onIsShowAmountError(null, null);
        if (mChangeCardView == null) return;
        ((ISend.View) mChangeCardView).onIsShowFeeError(null);

        if (TextUtils.isEmpty(toAddress)) {
            Timber.d("validateData - toAddress is empty");
            if (mChangeCardView == null) return;
            ((ISend.View) mChangeCardView).onIsShowToAddressError(mContext.getString(R.string.cant_be_blank));
            return;
        }

        boolean isValidAmount = BigNumberUtils.isValidAmount(amountCurrency);
        if (!isValidAmount) {
            Timber.d("validateData - amount is empty or invalid");
            if (mChangeCardView == null) return;
            ((ISend.View) mChangeCardView).onIsShowAmountError(mContext.getString(R.string.cant_be_blank), mContext.getString(R.string.cant_be_blank));
            return;
        }

        // For TRX-family coins a zero or invalid fee passes, because isTrxFamily skips this check.
        isValidAmount = BigNumberUtils.isValidAmount(txFee);
        if (!isValidAmount && !CoinModel.isTrxFamily(mCoinType)) {
            Timber.d("validateData - fee is empty or invalid");
            if (mChangeCardView == null) return;
            ((ISend.View) mChangeCardView).onIsShowFeeError(mContext.getString(R.string.cant_be_blank));
            return;
        }

        String parentType = CoinModel.getParentCoinType(mCoinType);
        // When isValidAmount rejects the given balance, the total check is skipped and validation
        // goes on to the parent-coin check.
        isValidAmount = BigNumberUtils.isValidAmount(fromAddressCurrency);
        if (isValidAmount) {
            Timber.d("validateData - balance is valid");
            // coins with a parent coin pay the fee in the parent coin, so the fee is only added for the others
            BigDecimal currencyTotal = amountCurrency;
            if (TextUtils.isEmpty(parentType)) {
                currencyTotal = amountCurrency.add(txFee);
                Timber.d("validateData - total: %s", currencyTotal);
            }

            // Example: amount 1.0, fee 0.0001, balance 1.00005, no parent. The total 1.0001
            // exceeds the balance, so the figures go to captureEvent and the total error is shown.
            // With a parent coin the total is 1.0, which passes here.
            if (currencyTotal.compareTo(fromAddressCurrency) > 0) {
                // Reporting is wrapped in try so that a failure while sending the report cannot
                // stop the error from being shown.
                try {
                    Map<String, Object> extra = new HashMap<>();
                    extra.put("fromAddress", fromAddress);
                    extra.put("amount", amountCurrency.toPlainString());
                    extra.put("fee", txFee.toPlainString());
                    extra.put("balanceCurrency", fromAddressCurrency.toPlainString());
                    extra.put("currencyTotal", currencyTotal.toPlainString());
                    AppInjections.getSentryProxy()
                            .captureEvent("Event-Do-Not-Have-Enough-Fund", extra,
                                    SendPresenter.class.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mChangeCardView == null) return;
                ((ISend.View) mChangeCardView).onIsShowTotalCurrencyError(mContext.getString(R.string.validate_total_currency_str));
                return;
            }
        }

        // For a coin with a parent, the fee must be covered by the parent coin's balance at the
        // same from address. USDT coins add the fixed 5.46e-06 to the fee before comparing and get
        // their own message; other coins name the parent symbol.
        if (!TextUtils.isEmpty(parentType)) {
            BigDecimal totalFee = txFee;
            if (CoinModel.isUsdtCoin(mCoinType)) {
                totalFee = totalFee.add(new BigDecimal("5.46e-06"));
            }
            BigDecimal parentFromCurrency = mSendModel.getFromAddressCurrency(parentType, fromAddress);
            if (totalFee.compareTo(parentFromCurrency) > 0) {
                if (mChangeCardView == null) return;
                if (CoinModel.isUsdtCoin(mCoinType)) {
                    ((ISend.View) mChangeCardView).onIsShowTotalCurrencyError(mContext.getString(R.string.validate_btc_fee_str));
                } else {
                    ((ISend.View) mChangeCardView).onIsShowTotalCurrencyError(mContext.getString(R.string.validate_dynamic_coin_fee_str, mCoinModel.getSymbol(parentType)));
                }
                return;
            }
        }

        if (mChangeCardView == null) return;
        // The ceiling check comes before the address check, so an oversized amount shows a dialog
        // and no address request is sent.
        if(validateExceedAmount(amountCurrency)){
            ((ISend.View) mChangeCardView).showExceedMaxAmountDialog();
            return;
        }

        validateToAddress(mCoinType, toAddress);
    }

    // amounts of 100000000 or more are rejected
    private boolean validateExceedAmount(BigDecimal amount){
        BigDecimal max = new BigDecimal("100000000");
        // compareTo ignores scale, so 100000000.00 counts as equal and is rejected, while
        // 99999999.99999999 passes.
        int compareResult = amount.compareTo(max);
        return compareResult >= 0;
    }

    /**
     * Last step of validateData: it only starts the check in PaymentModule and shows nothing
     * itself. handleAddressValidation shows ADDRESS_VALIDATION results.
     */
    private void validateToAddress(String coinType, String toAddress) {
        mReactContext.getNativeModule(PaymentModule.class).checkAddressBelongCoinType(coinType, toAddress);
    }

    /**
     * A coin in the failed list stops here: the failure goes to captureMessage and the progress is
     * cancelled. A gas coin is handed to the view's callEstGasLimit. Any other coin asks
     * PaymentModule for a fee for the given addresses and the amount at 8 decimals, and
     * handleGetTxFee handles the result.
     */
    @Override
    public void getTxFee(String fromAddress, String toAddress, BigDecimal amountCurrency) {
        if (isFailed(mCoinType)) {
            Timber.e("isFailed(mCoinType): %s", isFailed(mCoinType));
            AppInjections.getSentryProxy().captureMessage("getTxFee failed, coinType: " + mCoinType);
            ProgressUtils.cancelProgress();
            return;
        }

        if (CoinModel.hasGasLimit(mCoinType)) {
            if (mChangeCardView == null) return;
            ((ISend.View) mChangeCardView).callEstGasLimit();
            return;
        }

        Timber.d("register event: GET_TX_FEE");
        registerEvent("GET_TX_FEE");
        TransactionFee txFee = new TransactionFee(mCoinType);
        txFee.setFromAddress(fromAddress);
        txFee.setToAddress(toAddress);

        txFee.setAmount(BigNumberUtils.format(amountCurrency, 8, Locale.US));
        Timber.d("SendPresenter - getTxFee - txFee: %s", txFee);
        mReactContext.getNativeModule(PaymentModule.class).getTransactionFee(txFee);
    }

    /**
     * A null or empty address list returns before registering. Otherwise it requests unspent
     * outputs of mCoinType for the addresses; handleGetUTXO turns them into Utxo objects, which
     * the view can pass to getCalcTxFee.
     */
    @Override
    public void getUnspent(List<String> fromAddress) {
        if (fromAddress == null || fromAddress.isEmpty()) return;

        registerEvent("GET_UTXO");
        Unspent unspent = new Unspent();
        unspent.setReadType(mCoinType);
        unspent.setFromAddress(fromAddress);
        mReactContext.getNativeModule(PaymentModule.class).getUnspent(unspent);
    }

    /**
     * Looks up key ids for the from addresses in the wallet model. The doPrepSignData methods take
     * this map and send nothing when it is empty.
     */
    @Override
    public Map<String, String> getKeyId(String coinType, List<String> fromAddress) {
        return getWalletModel().getKeyIdMap(coinType, fromAddress);
    }

    /**
     * Every doPrepSignData method rejects a blank receiver, amount or fee and an empty key map
     * before registering PREPARE_SIGN_DATA, so nothing is sent and no result follows; keyIdMap
     * must not be null. This one builds its data with getPrepSignDataByBtcFamily, including the
     * change address, which is not checked. handlePrepareSignData reports the outcome.
     */
    @Override
    public void doPrepSignDataByBtc(String coinType, Map<String, String> keyIdMap, String toAddress,
                                    String changeAddress, String amountCurrency, String txFee) {
        if (TextUtils.isEmpty(toAddress)
                || TextUtils.isEmpty(amountCurrency)
                || TextUtils.isEmpty(txFee)
                || keyIdMap.isEmpty()) {
            return;
        }

        registerEvent("PREPARE_SIGN_DATA");
        PrepSignData prepSignData = mSendModel.getPrepSignDataByBtcFamily(coinType, keyIdMap, toAddress, changeAddress, amountCurrency, txFee);
        mReactContext.getNativeModule(PaymentModule.class).prepSignData(prepSignData);
    }

    /**
     * Has the same guards plus non-blank gasLimit and gasPrice. getPrepSignDataWithGas builds the
     * data from the gas values and the fee, with no change address.
     */
    @Override
    public void doPrepSignDataWithGas(String coinType, Map<String, String> keyIdMap,
                                      String toAddress, String amountCurrency, String gasLimit,
                                      String gasPrice, String txFee) {
        Timber.d("doPrepSignDataByEth coinType: %s", coinType);
        Timber.d("doPrepSignDataByEth toAddress: %s", toAddress);
        Timber.d("doPrepSignDataByEth amount: %s", amountCurrency);
        Timber.d("doPrepSignDataByEth gasLimit: %s", gasLimit);
        Timber.d("doPrepSignDataByEth gasPrice: %s", gasPrice);
        Timber.d("doPrepSignDataByEth txFee: %s", txFee);
        Timber.d("doPrepSignDataByEth keyIdMap: %s", keyIdMap);

        if (TextUtils.isEmpty(toAddress)
                || TextUtils.isEmpty(amountCurrency)
                || TextUtils.isEmpty(gasLimit)
                || TextUtils.isEmpty(gasPrice)
                || TextUtils.isEmpty(txFee)
                || keyIdMap.isEmpty()) {
            return;
        }

        registerEvent("PREPARE_SIGN_DATA");
        PrepSignData prepSignData = mSendModel.getPrepSignDataWithGas(coinType, keyIdMap,
                toAddress, amountCurrency, gasLimit, gasPrice, txFee);
        mReactContext.getNativeModule(PaymentModule.class).prepSignData(prepSignData);
    }

    /**
     * Same guards and the same BTC-family builder as doPrepSignDataByBtc, with the change address
     * passed unchecked.
     */
    @Override
    public void doPrepSignDataByLtc(String coinType, Map<String, String> keyIdMap, String toAddress,
                                    String changeAddress, String amountCurrency, String txFee) {
        if (TextUtils.isEmpty(toAddress)
                || TextUtils.isEmpty(amountCurrency)
                || TextUtils.isEmpty(txFee)
                || keyIdMap.isEmpty()) {
            return;
        }

        registerEvent("PREPARE_SIGN_DATA");
        PrepSignData prepSignData = mSendModel.getPrepSignDataByBtcFamily(coinType, keyIdMap, toAddress, changeAddress, amountCurrency, txFee);
        mReactContext.getNativeModule(PaymentModule.class).prepSignData(prepSignData);
    }

    /**
     * A blank destination tag becomes "0" before the data is built; the tag is not among the
     * guarded inputs. The event is registered before that default is applied, which does not
     * change the request.
     */
    @Override
    public void doPrepSignDataByXrp(String coinType, Map<String, String> keyIdMap, String toAddress,
                                    String amountCurrency, String txFee, String destinationTag) {
        if (TextUtils.isEmpty(toAddress)
                || TextUtils.isEmpty(amountCurrency)
                || TextUtils.isEmpty(txFee)
                || keyIdMap.isEmpty()) {
            return;
        }

        registerEvent("PREPARE_SIGN_DATA");
        if (TextUtils.isEmpty(destinationTag)) {
            destinationTag = "0";
        }
        PrepSignData prepSignData = mSendModel.getPrepSignDataByXrp(coinType, keyIdMap, toAddress, amountCurrency, txFee, destinationTag);
        mReactContext.getNativeModule(PaymentModule.class).prepSignData(prepSignData);
    }

    /**
     * Same guards and the same BTC-family builder as doPrepSignDataByBtc.
     */
    @Override
    public void doPrepSignDataByBch(String coinType, Map<String, String> keyIdMap, String toAddress,
                                    String changeAddress, String amountCurrency, String txFee) {
        if (TextUtils.isEmpty(toAddress)
                || TextUtils.isEmpty(amountCurrency)
                || TextUtils.isEmpty(txFee)
                || keyIdMap.isEmpty()) {
            return;
        }

        registerEvent("PREPARE_SIGN_DATA");
        PrepSignData prepSignData = mSendModel.getPrepSignDataByBtcFamily(coinType, keyIdMap, toAddress, changeAddress, amountCurrency, txFee);
        mReactContext.getNativeModule(PaymentModule.class).prepSignData(prepSignData);
    }

    /**
     * Same guards and the same BTC-family builder as doPrepSignDataByBtc.
     */
    @Override
    public void doPrepSignDataByZen(String coinType, Map<String, String> keyIdMap, String toAddress,
                                    String changeAddress, String amountCurrency, String txFee) {
        if (TextUtils.isEmpty(toAddress)
                || TextUtils.isEmpty(amountCurrency)
                || TextUtils.isEmpty(txFee)
                || keyIdMap.isEmpty()) {
            return;
        }

        registerEvent("PREPARE_SIGN_DATA");
        PrepSignData prepSignData = mSendModel.getPrepSignDataByBtcFamily(coinType, keyIdMap, toAddress, changeAddress, amountCurrency, txFee);
        mReactContext.getNativeModule(PaymentModule.class).prepSignData(prepSignData);
    }

    /**
     * The memo goes to getPrepSignDataByBnbCoin as given and is not checked, so it may be empty or
     * null.
     */
    @Override
    public void doPrepSignDataByBnbCoin(String coinType, Map<String, String> keyIdMap, String toAddress,
                                        String amountCurrency, String txFee, String memo) {
        if (TextUtils.isEmpty(toAddress)
                || TextUtils.isEmpty(amountCurrency)
                || TextUtils.isEmpty(txFee)
                || keyIdMap.isEmpty()) {
            return;
        }

        registerEvent("PREPARE_SIGN_DATA");
        PrepSignData prepSignData = mSendModel.getPrepSignDataByBnbCoin(coinType, keyIdMap, toAddress, amountCurrency, txFee, memo);
        mReactContext.getNativeModule(PaymentModule.class).prepSignData(prepSignData);
    }

    /**
     * Uses the general getPrepSignData builder, which takes no change address.
     */
    @Override
    public void doPrepSignDataByIcx(String coinType, Map<String, String> keyIdMap, String toAddress, String amountCurrency, String txFee) {
        if (TextUtils.isEmpty(toAddress)
                || TextUtils.isEmpty(amountCurrency)
                || TextUtils.isEmpty(txFee)
                || keyIdMap.isEmpty()) {
            return;
        }

        registerEvent("PREPARE_SIGN_DATA");
        PrepSignData prepSignData = mSendModel.getPrepSignData(coinType, keyIdMap, toAddress, amountCurrency, txFee);
        mReactContext.getNativeModule(PaymentModule.class).prepSignData(prepSignData);
    }

    /**
     * Built with the BTC-family builder. For this coin type, validateData checks that the parent
     * coin covers the fee plus its fixed extra amount.
     */
    @Override
    public void doPrepSignDataByUsdt(String coinType, Map<String, String> keyIdMap, String toAddress,
                                     String changeAddress, String amountCurrency, String txFee) {
        if (TextUtils.isEmpty(toAddress)
                || TextUtils.isEmpty(amountCurrency)
                || TextUtils.isEmpty(txFee)
                || keyIdMap.isEmpty()) {
            return;
        }

        registerEvent("PREPARE_SIGN_DATA");
        PrepSignData prepSignData = mSendModel.getPrepSignDataByBtcFamily(coinType, keyIdMap, toAddress, changeAddress, amountCurrency, txFee);
        mReactContext.getNativeModule(PaymentModule.class).prepSignData(prepSignData);
    }

    /**
     * Passes every coin type from the wallet model to the view for the currency menu.
     */
    @Override
    public void showCurrencyMenu() {
        List<String> coinTypes = getWalletModel().getCoinTypes();
        if (mChangeCardView == null) return;
        ((ISend.View) mChangeCardView).onShowCurrencyMenu(coinTypes);
    }

    /**
     * ThreadMode.MAIN delivers results on the main thread, so handlers may call the view directly.
     * Results are dropped when the view is gone. While mIsCheckingCard is true, results go to
     * ChangeCardPresenter's handler instead of the switch. Otherwise the "event" string picks the
     * handler; unknown events are ignored, and a missing event throws at requireNonNull.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void handleRnEvent(RNEvent rnEvent) {
        ReadableMap result = rnEvent.getResult();
        Timber.d("handleRnEvent: result = %s", result.toString());
        if (mChangeCardView == null) {
            Timber.d("handleRnEvent: mChangeCardView == null");
            return;
        }
        if (mIsCheckingCard) {
            Timber.d("handleRnEvent: mIsCheckingCard is true");
            super.handleRnEvent(rnEvent);
            return;
        }

        String event = result.getString("event");
        String status = result.getString("status");

        Timber.d("handleRnEvent: result = %s", result.toString());

        Objects.requireNonNull(event);
        switch (event) {
            case "GET_EXCHANGE_RATE":
                handleGetExchangeRate(result, status);
                break;
            case "GET_UTXO":
                handleGetUTXO(result, status);
                break;
            case "GET_RAW_PAYMENT_REQUEST":
                handleGetRawPaymentRequest(result, status);
                break;
            case "GET_TRANSFER_INFO":
                handleGetTransferInfo(result, status);
                break;
            case "PREPARE_SIGN_DATA":
                handlePrepareSignData(result, status);
                break;
            case "GET_DOT_LOCKED_AMOUNT":
                handleGetLockedAmount(result, status);
                break;
            case "ADDRESS_VALIDATION":
                handleAddressValidation(result, status);
                break;
            case "GET_EST_GAS":
                handleGetEstGas(result, status);
                break;
            case "GET_CALCULATING_FEE":
                handleCalculatingFee(result, status);
                break;
            case "GET_TX_FEE":
                handleGetTxFee(result, status);
                break;
            case "GET_BALANCE":
                handleGetBalance(result, status);
                break;
            case "CHECK_REMAINING_BALANCE":
                handleRemainingBalance(result, status);
                break;
            default:
                break;
        }
    }

    /**
     * Only changes mCoinType; unlike getCoinData it reloads nothing.
     */
    @Override
    public void setCoinType(String coinType) {
        this.mCoinType = coinType;
    }

    /**
     * A null or empty failed list means no coin counts as failed; otherwise the answer is list
     * membership.
     */
    @Override
    public boolean isFailed(String coinType) {
        if (mFailedCoinList == null || mFailedCoinList.size() == 0) {
            return false;
        }
        return mFailedCoinList.contains(coinType);
    }

    /**
     * No other method here sets mIsMax to false, so the send-all flow stays active until the view
     * calls this.
     */
    @Override
    public void setMax(boolean max) {
        mIsMax = max;
    }

    /**
     * Computes the fee from gas limit and gas price through the model and shows it with the same
     * callback the fee bar uses. No lock is taken, so this call never returns early.
     */
    @Override
    public void calcEthFeeByGas(BigDecimal gasLimit, BigDecimal gasPrice, int decimal) {
        BigDecimal txFee = mSendModel.calcFeeByGasLimitAndPrice(gasLimit, gasPrice, decimal);
        if (mChangeCardView == null) return;
        ((ISend.View) mChangeCardView).onCalcFeeValueByBar(txFee);
    }

    /**
     * Same calculation as calcEthFeeByGas, returned instead of shown.
     */
    @Override
    public BigDecimal getFeeByGasLimitAndPrice(BigDecimal gasLimit, BigDecimal gasPrice, int decimal) {
        return mSendModel.calcFeeByGasLimitAndPrice(gasLimit, gasPrice, decimal);
    }

    /**
     * Starts from a bar position: the bar becomes a fee with feeDecimal, the fee becomes a gas
     * price for the given limit with decimal places, and the fee is computed again from that
     * rounded price. This keeps the fee, limit and price sent to the view consistent with each
     * other. The locks work as in calcFeeValue.
     */
    @Override
    public void calcToGasPriceByBar(BigDecimal gasLimit, BigDecimal progress, int decimal, int feeDecimal) {
        if (mIsFeeSeekBarLocked) return;

        mIsFeeTextLocked = true;
        BigDecimal fee = mSendModel.calcFeeValue(progress, feeDecimal);
        BigDecimal gasPrice = mSendModel.calcGasPrice(fee, gasLimit, decimal);
        BigDecimal txFee = mSendModel.calcFeeByGasLimitAndPrice(gasLimit, gasPrice, feeDecimal);

        if (mChangeCardView == null) return;
        ((ISend.View) mChangeCardView).onCalcFeeAndGasPrice(txFee, gasLimit, gasPrice);
        mIsFeeTextLocked = false;
    }

    /**
     * Works the other way from calcToGasPriceByBar: returns the gas price that gives txFee for
     * gasLimit, rounded to priceDecimal.
     */
    @Override
    public BigDecimal calcToGasPrice(BigDecimal txFee, BigDecimal gasLimit, int priceDecimal) {
        return mSendModel.calcGasPrice(txFee, gasLimit, priceDecimal);
    }

    /**
     * Entry point after a coin is chosen. It sets mCoinType first, because doShowFromAddress and
     * doShowAddressBalance read it. It shows wallets and starts the first fee estimate, shows the
     * cached balance, then requests fresh balances and, if asked, rates. The cached values appear
     * first and are replaced when the GET_BALANCE and GET_EXCHANGE_RATE results arrive.
     */
    @Override
    public void getCoinData(String defaultCoinType, boolean hasExchangeRate) {
        mCoinType = defaultCoinType;
        Timber.d("coin type: %s", defaultCoinType);

        Timber.d("do show from address");
        doShowFromAddress();

        Timber.d("do show address balance");
        doShowAddressBalance();

        Timber.d("get addresses balance");
        getAddressesBalance(defaultCoinType);

        if (hasExchangeRate) getExchangeRate();
    }

    /**
     * Handles three outcomes. On success, data holds a fee string that is parsed with Locale.US
     * and passed to the view. On insufficient, data holds a message shown in a dialog. Any other
     * status is searched for a code in a data map before falling back to the retry view built with
     * ERROR_CODE_PREPARE_SIGN_DATA.
     */
    private void handlePrepareSignData(ReadableMap result, String status) {
        if ("success".equals(status)) {
            String data = result.getString("data");
            BigDecimal txFee = BigNumberUtils.parse(data, Locale.US);

            if (mChangeCardView == null) return;
            ((ISend.View) mChangeCardView).onGetPrepSignDataResult(txFee);
        } else if ("insufficient".equals(status)) {
            String message = result.getString("data");
            if (mChangeCardView == null) return;
            ((ISend.View) mChangeCardView).onShowInSufficientDialog(message);
        } else {
            // The type is checked first because error data may be a plain value rather than a map.
            if (result.hasKey("data") && result.getType("data") == ReadableType.Map) {
                ReadableMap dataMap = result.getMap("data");
                if (dataMap != null && dataMap.hasKey("code")) {
                    String code = null;
                    // A code that is not a string makes getString throw; the catch leaves code
                    // null, so the generic message is used.
                    try {
                        code = dataMap.getString("code");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // "31300" maps to the double-spend message and "31339" or "33339" to the card
                    // update prompt; any other code falls through to the retry view.
                    if ("31300".equals(code)) {
                        if (mChangeCardView == null) return;
                        ((ISend.View) mChangeCardView).onShowInSufficientDialog(mContext.getString(R.string.tx_btc_double_spend_str));
                        return;
                    }

                    if ("31339".equals(code) || "33339".equals(code)) {
                        if (mChangeCardView == null) return;
                        ((ISend.View) mChangeCardView).onNeedUpdateCard(R.string.need_update_card_for_bech32);
                        return;
                    }

                }
            }

            String message = StringUtils.parseErrorMessage(mContext, result, ERROR_CODE_PREPARE_SIGN_DATA);
            if (mChangeCardView == null) return;
            mChangeCardView.onShowReTryView(message);
        }
    }

    /**
     * "handled" is treated like success; any other status changes nothing and tells the view
     * nothing. In the max path the result becomes the balance of the chosen addresses. A coin that
     * needs neither fee calculation nor gas shows it at once with a null fee; any other coin goes
     * to onDoCalculatingFee with the whole balance. Outside the max path, stored balances are
     * updated and shown again from storage.
     */
    private void handleGetBalance(ReadableMap result, String status) {
        if ("success".equals(status) || "handled".equals(status)) {
            Timber.d("handleGetBalance mIsMax: %s", mIsMax);

            if (mIsMax) {
                mMaxBalanceCurrency = getWalletModel().getAddressCurrencyByFromAddress(result, mCoinType);
                Timber.d("handleGetBalance mMaxBalanceCurrency: %s", mMaxBalanceCurrency);
                if (!CoinModel.isNeedCalculatingFee(mCoinType) && !CoinModel.hasGasLimit(mCoinType)) {
                    if (mChangeCardView == null) return;
                    ((ISend.View) mChangeCardView).onShowFromAddressByMaxBalance(mMaxBalanceCurrency, mCoinType, null);
                } else {
                    if (mChangeCardView == null) return;
                    ((ISend.View) mChangeCardView).onDoCalculatingFee(mMaxBalanceCurrency, true);
                }
            } else {
                getWalletModel().updateWalletCurrency(result);
                doShowAddressBalance();
            }
        }
    }

    /**
     * "failed" leaves everything as it is. On success, each entry with a non-empty coinType and
     * rate is parsed into a double and given to the wallet model; a non-numeric rate makes
     * parseDouble throw. For any status other than failed, the send model's rate for mCoinType is
     * then refreshed from the cache and the first wallet's fiat value is shown again.
     */
    private void handleGetExchangeRate(ReadableMap result, String status) {
        if ("failed".equals(status)) return;
        if ("success".equals(status)) {
            Map<String, Double> exchangeRateMap = new HashMap<>();
            ReadableArray data = result.getArray("data");
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    ReadableMap temp = data.getMap(i);
                    if (temp == null) continue;
                    String coinType = temp.getString("coinType");
                    String rate = temp.getString("rate");
                    if (!TextUtils.isEmpty(coinType)
                            && !TextUtils.isEmpty(rate)) {
                        exchangeRateMap.put(coinType, Double.parseDouble(rate));
                    }
                }
                getWalletModel().handleExchangeRate(exchangeRateMap);
            }
        }

        List<ExchangeRate> exchangeRates = getWalletModel().getExchangeRateByCoinType(mCoinType);
        if (null != exchangeRates && !exchangeRates.isEmpty()) {
            // Only the first cached rate entry for the coin is used.
            ExchangeRate exchangeRate = exchangeRates.get(0);
            mSendModel.updateExchangeRate(mCoinType, exchangeRate.getRates());
        }
        List<Wallet> wallets = mSendModel.getWalletsByMoney(mCoinType);
        if (null != wallets && !wallets.isEmpty()) {
            BigDecimal addressCurrency = mSendModel.getFromAddressCurrency(mCoinType, wallets.get(0).getAddress());
            BigDecimal addressExchangeRate = mSendModel.getFromAddressExchangeRate(mCoinType, addressCurrency);
            if (mChangeCardView == null) return;
            ((ISend.View) mChangeCardView).onShowFromAddressExchangeRate(addressExchangeRate);
        }
    }

    /**
     * A success with data passes address, options and others on as decoded. A success without
     * data, or any failure, gives the original content from mDecodeInputAddress back to the view,
     * so that field must still hold the request made by getTransferInfo.
     */
    private void handleGetTransferInfo(ReadableMap result, String status) {
        if ("success".equals(status)) {
            ReadableMap data = result.getMap("data");
            if (data == null) {
                if (mChangeCardView == null) return;
                ((ISend.View) mChangeCardView).onGetTransferInfoFail(mDecodeInputAddress.getParams());
                return;
            }
            String address = data.getString("address");
            ReadableMap options = data.getMap("options");
            String others = data.getString("others");

            if (mChangeCardView == null) return;
            ((ISend.View) mChangeCardView).onGetTransferInfo(address, options, others);
        } else {
            if (mChangeCardView == null) return;
            ((ISend.View) mChangeCardView).onGetTransferInfoFail(mDecodeInputAddress.getParams());
        }
        mDecodeInputAddress = null;
    }

    /**
     * Tells the view the fee request has finished before the status is read. On success, the
     * larger of the returned fee and mBitPayFee sets the value, the max and the min; for example,
     * a returned "0.0001" with mBitPayFee "0.0002" uses 0.0002. The comparison uses raw double
     * bits, which order the same way as the values when both are non-negative. new Double throws
     * if data is null or not numeric.
     */
    private void handleGetTxFee(ReadableMap result, String status) {
        ((ISend.View) mChangeCardView).onGetTransactionFeeComplete();
        if ("success".equals(status)) {
            String data = result.getString("data");
            BigDecimal value;
            int maxFee;
            if (Double.doubleToLongBits(new Double(data)) > Double.doubleToLongBits(new Double(mBitPayFee))) {
                value = BigNumberUtils.parse(data, Locale.US);
                maxFee = mSendModel.getMaxFee(data);
                mMinFee = mSendModel.getMinFee(data);
            } else {
                value = BigNumberUtils.parse(mBitPayFee, Locale.US);
                maxFee = mSendModel.getMaxFee(mBitPayFee);
                mMinFee = mSendModel.getMinFee(mBitPayFee);
            }

            // The bar range is derived from the max fee only, and the bar is then sent with
            // mMinFee as its lower end.
            mFeeRange = mSendModel.getFeeRange(maxFee);

            Timber.d("mMinFee: %s", mMinFee);
            Timber.d("maxFee: %s", maxFee);
            Timber.d("mFeeRange: %s", mFeeRange);
            Timber.d("GET_TX_FEE: %s", data);

            if (mChangeCardView == null) return;
            ((ISend.View) mChangeCardView).onFeeBarRange(mFeeRange, mMinFee);
            if (mChangeCardView == null) return;
            ((ISend.View) mChangeCardView).onGetFeeValue(value);
        } else {
            Timber.e("handleGetTxFee unsuccessful");
            if (mChangeCardView == null) return;
            ((ISend.View) mChangeCardView).onFeeBarRange(0, 0);
            if (mChangeCardView == null) return;
            ((ISend.View) mChangeCardView).onGetFeeValue(BigDecimal.ZERO);
            if (mChangeCardView == null) return;
            ((ISend.View) mChangeCardView).onGetFeeError();
        }
    }

    /**
     * On success, the returned fee sets min, max and range as in handleGetTxFee, but without the
     * mBitPayFee floor. In max mode the view gets the stored max balance with the fee cut to 8
     * decimals rounding down, so 0.000123456 becomes 0.00012345. Otherwise it gets the full fee.
     * On failure, max mode still shows the balance with a null fee and no retry view.
     */
    private void handleCalculatingFee(ReadableMap result, String status) {
        if ("success".equals(status)) {
            String data = result.getString("data");
            int maxFee = mSendModel.getMaxFee(data);
            mMinFee = mSendModel.getMinFee(data);
            mFeeRange = mSendModel.getFeeRange(maxFee);

            Timber.d("mMinFee: %s", mMinFee);
            Timber.d("maxFee: %s", maxFee);
            Timber.d("mFeeRange: %s", mFeeRange);

            if (mChangeCardView == null) return;
            ((ISend.View) mChangeCardView).onFeeBarRange(mFeeRange, mMinFee);
            if (mIsMax) {
                if (mChangeCardView == null) return;
                ((ISend.View) mChangeCardView).onShowFromAddressByMaxBalance(mMaxBalanceCurrency, mCoinType,
                        BigNumberUtils.parse(data, 8, RoundingMode.DOWN, Locale.US));
            } else {
                if (mChangeCardView == null) return;
                ((ISend.View) mChangeCardView).onCalcFeeValue(BigNumberUtils.parse(data, Locale.US));
            }
        } else {
            if (mIsMax) {
                if (mChangeCardView == null) return;
                ((ISend.View) mChangeCardView).onShowFromAddressByMaxBalance(mMaxBalanceCurrency, mCoinType, null);
                return;
            }
            String errorMsg = StringUtils.parseErrorMessage(mContext, result, ERROR_CODE_GET_CALCULATING_FEE);
            if (mChangeCardView == null) return;
            mChangeCardView.onShowReTryView(errorMsg);
        }
    }

    /**
     * Tells the view the request has finished before the status is read. A success without data
     * zeroes gas, bar and fee and shows the error, whatever mIsMax is. On failure, max mode shows
     * the stored balance with a null fee; outside max mode everything is zeroed and the error is
     * shown. In max mode a successful fee is sent both as the fee value and with the send-all
     * balance.
     */
    private void handleGetEstGas(ReadableMap result, String status) {
        ((ISend.View) mChangeCardView).onGetTransactionFeeComplete();
        if ("success".equals(status)) {
            ReadableMap data = result.getMap("data");
            if (data == null) {
                if (mChangeCardView == null) return;
                ((ISend.View) mChangeCardView).onGetDefaultGas(BigDecimal.ZERO, BigDecimal.ZERO);
                if (mChangeCardView == null) return;
                ((ISend.View) mChangeCardView).onFeeBarRange(0, 0);
                if (mChangeCardView == null) return;
                ((ISend.View) mChangeCardView).onGetFeeValue(BigDecimal.ZERO);
                if (mChangeCardView == null) return;
                ((ISend.View) mChangeCardView).onGetFeeError();
                return;
            }
            String gas = data.getString("gasPrice");
            String gasLimit = data.getString("gas");

            BigDecimal txFee;
            // The gas price is kept to 9 decimals and the gas limit to whole units, both rounded
            // down, before they are shown as defaults.
            BigDecimal bigGas = BigNumberUtils.parse(gas, 9, RoundingMode.DOWN, Locale.US);
            BigDecimal bigGasLimit = BigNumberUtils.parse(gasLimit, 0, RoundingMode.DOWN, Locale.US);

            if (mChangeCardView == null) return;
            ((ISend.View) mChangeCardView).onGetDefaultGas(bigGasLimit, bigGas);

            // The bar's minimum comes from a third of the returned price at a fixed limit of
            // 21000, and its maximum from the full estimate. For example, price 30 and limit 50000
            // give a minimum price of 10 (18 decimals, rounded down), a minimum fee at 8 decimals,
            // and a full fee for limit 50000 at 18 decimals.
            BigDecimal minGasPrice = bigGas.divide(new BigDecimal(3), 18, RoundingMode.DOWN);
            BigDecimal minTxFee = mSendModel.calcFeeByGasLimitAndPrice(new BigDecimal(21000), minGasPrice, 8);

            txFee = mSendModel.calcFeeByGasLimitAndPrice(bigGasLimit, bigGas, 18);
            mMinFee = mSendModel.getMinFee(minTxFee.toPlainString());
            int maxFee = mSendModel.getMaxFee(txFee.toPlainString());
            mFeeRange = mSendModel.getFeeRange(maxFee);

            Timber.d("mMinFee: %s", mMinFee);
            Timber.d("maxFee: %s", maxFee);
            Timber.d("mFeeRange: %s", mFeeRange);
            Timber.d("GET_EST_GAS: %s", txFee.toPlainString());

            if (mChangeCardView == null) return;
            ((ISend.View) mChangeCardView).onFeeBarRange(mFeeRange, mMinFee);
            if (mIsMax) {
                if (mChangeCardView == null) return;
                ((ISend.View) mChangeCardView).onGetFeeValue(txFee);
                if (mChangeCardView == null) return;
                ((ISend.View) mChangeCardView).onShowFromAddressByMaxBalance(mMaxBalanceCurrency, mCoinType, txFee);
            } else {
                if (mChangeCardView == null) return;
                ((ISend.View) mChangeCardView).onGetFeeValue(txFee);
            }
        } else {
            if (mIsMax) {
                if (mChangeCardView == null) return;
                ((ISend.View) mChangeCardView).onShowFromAddressByMaxBalance(mMaxBalanceCurrency, mCoinType, null);
                return;
            }
            if (mChangeCardView == null) return;
            ((ISend.View) mChangeCardView).onGetDefaultGas(BigDecimal.ZERO, BigDecimal.ZERO);
            if (mChangeCardView == null) return;
            ((ISend.View) mChangeCardView).onFeeBarRange(0, 0);
            if (mChangeCardView == null) return;
            ((ISend.View) mChangeCardView).onGetFeeValue(BigDecimal.ZERO);
            if (mChangeCardView == null) return;
            ((ISend.View) mChangeCardView).onGetFeeError();
        }
    }

    /**
     * Copies each output's address, txId, output_no, value and script_hex as strings into Utxo
     * objects and skips null entries. Null data and a failure both show the retry view with code
     * "602".
     */
    private void handleGetUTXO(ReadableMap result, String status) {
        if ("success".equals(status)) {
            ReadableArray data = result.getArray("data");
            if (data == null) {
                String errorMsg = StringUtils.parseErrorMessage(mContext, result, "602");
                if (mChangeCardView == null) return;
                mChangeCardView.onShowReTryView(errorMsg);
                return;
            }
            List<Utxo> utxoList = new LinkedList<>();
            for (int i = 0; i < data.size(); i++) {
                ReadableMap map = data.getMap(i);
                if (map == null) continue;
                Utxo unspent = new Utxo();
                unspent.setAddress(map.getString("address"));
                unspent.setTxId(map.getString("txId"));
                unspent.setOutputNo(map.getString("output_no"));
                unspent.setValue(map.getString("value"));
                unspent.setScriptHex(map.getString("script_hex"));
                utxoList.add(unspent);
            }

            if (mChangeCardView == null) return;
            ((ISend.View) mChangeCardView).onGetUtxo(utxoList);
        } else {
            String errorMsg = StringUtils.parseErrorMessage(mContext, result, "602");
            if (mChangeCardView == null) return;
            mChangeCardView.onShowReTryView(errorMsg);
        }
    }

    /**
     * Missing data gives the intermittent-API message with "901", whatever the status. On success,
     * isValid chooses between the success callback and a message naming the minimum amount from
     * data with the coin symbol. On failure, a string code from data fills the message, with "901"
     * used when the code is missing, not a string or empty.
     */
    private void handleRemainingBalance(ReadableMap result, String status) {
        ReadableMap data = result.getMap("data");
        if (data == null) {
            String message = mContext.getString(R.string.api_intermittent, "901");
            if (mChangeCardView == null) return;
            ((ISend.View) mChangeCardView).onCheckRemainingBalanceFailed(message);
            return;
        }

        if ("success".equals(status)) {
            boolean isValid = data.getBoolean("isValid");
            if (isValid) {
                if (mChangeCardView == null) return;
                ((ISend.View) mChangeCardView).onCheckRemainingBalanceSuccess();
            } else {
                if (mChangeCardView == null) return;
                String amount = data.getString("amount");
                ((ISend.View) mChangeCardView).onCheckRemainingBalanceFailed(
                        mContext.getString(R.string.validate_balance_mini_require,
                                amount, mCoinModel.getSymbol(mCoinType)));
            }
        } else {
            String code = null;
            if (data.hasKey("code") && data.getType("code") == ReadableType.String) {
                code = data.getString("code");
            }
            String message;
            if (!TextUtils.isEmpty(code)) {
                message = mContext.getString(R.string.api_intermittent, code);
            } else {
                message = mContext.getString(R.string.api_intermittent, "901");
            }
            if (mChangeCardView == null) return;
            ((ISend.View) mChangeCardView).onCheckRemainingBalanceFailed(message);
        }
    }

    /**
     * Reads a payment request whose rawBody is JSON holding outputs and requiredFeeRate; only the
     * first output's amount and address are used. An empty outputs array or malformed JSON throws
     * JSONException and reports failure. A success whose data lacks rawBody or headers makes no
     * view call. rawDataHead is built from the whole data map, not just headers.
     */
    private void handleGetRawPaymentRequest(ReadableMap result, String status) {
        ReadableMap data = result.getMap("data");
        if ("success".equals(status)) {
            if (data.hasKey("rawBody") && data.hasKey("headers")) {
                try {
                    String rawDataBody = data.getString("rawBody");
                    Timber.d("rawBody:" + rawDataBody);
                    JSONObject rawDataHead = new JSONObject(data.toHashMap());
                    JSONObject rawDataBodyJson = new JSONObject(rawDataBody);
                    JSONArray outputs = rawDataBodyJson.getJSONArray("outputs");
                    String requiredFeeRate = rawDataBodyJson.getString("requiredFeeRate");
                    JSONObject rawDataBodyOutputs = new JSONObject(outputs.get(0).toString());
                    String outputAmt = rawDataBodyOutputs.getString("amount");
                    String outputAddr = rawDataBodyOutputs.getString("address");

                    // convert the satoshi amount to coin units with 8 decimals
                    BigDecimal satoshi = new BigDecimal(outputAmt).movePointLeft(8)
                            .setScale(8, BigDecimal.ROUND_HALF_UP);

                    // requiredFeeRate is divided by 100 in float arithmetic, so "2" becomes about
                    // 0.02 and is shown as 0.02000000. The unrounded value goes into mBitPayFee,
                    // and handleGetTxFee then never uses a returned fee below it.
                    BigDecimal satoshiRequiredFeeRate = new BigDecimal(Float.parseFloat(requiredFeeRate) / Float.parseFloat("100"));
                    BigDecimal feeByRequiredRate = satoshiRequiredFeeRate.setScale(8, BigDecimal.ROUND_HALF_UP);

                    // keep the required fee rate as the lower bound for later fee results
                    mBitPayFee = String.valueOf(satoshiRequiredFeeRate);

                    ((ISend.View) mChangeCardView).onGetRawPaymentSuccess(
                            outputAddr, BigNumberUtils.thousandFormat(satoshi.toString()), feeByRequiredRate, rawDataHead.toString());

                } catch (JSONException err) {
                    Timber.d("err:" + err.toString());
                    if (mChangeCardView == null) return;
                    ((ISend.View) mChangeCardView).onGetRawPaymentFailed();
                }
            }
        } else {
            ((ISend.View) mChangeCardView).onGetRawPaymentFailed();
        }
    }

    /**
     * Asks WalletModule for the locked amount of one address under GET_DOT_LOCKED_AMOUNT;
     * handleGetLockedAmount handles the answer.
     */
    @Override
    public void getLockedAmount(String address) {
        registerEvent("GET_DOT_LOCKED_AMOUNT");
        mReactContext.getNativeModule(WalletModule.class).getLockedAmount(address);
    }

    /**
     * On success, lockedAmount is read from data as a double; any other status reports failure to
     * the view.
     */
    private void handleGetLockedAmount(ReadableMap result, String status) {
        ReadableMap map = result.getMap("data");
        if ("success".equals(status)) {
            double lockedAmount = map.getDouble("lockedAmount");
            Timber.d("lockedAmount: %s", lockedAmount);
            ((ISend.View) mChangeCardView).onGetLockedAmountSuccess(lockedAmount);
        } else {
            Timber.e("status: %s, result: %s", status, result);
            ((ISend.View) mChangeCardView).onGetLockedAmountFailure();
        }
    }

    /**
     * Only a success whose data is true counts as valid; false data and every other status fall
     * through to the invalid-address message.
     */
    private void handleAddressValidation(ReadableMap result, String status) {
        if ("success".equals(status)) {
            Boolean isValidated = result.getBoolean("data");
            Timber.d("isValidated: %s", isValidated);
            if (isValidated) {
                ((ISend.View) mChangeCardView).onAddressValidationSuccess();
                return;
            }
        }

        Timber.e("status: %s, result: %s", status, result);
        ((ISend.View) mChangeCardView).onAddressValidationFailed(
                mContext.getString(R.string.sn_X_con_title_invalidAddress));
    }

    /**
     * Fetches the payment request at url; handleGetRawPaymentRequest parses the answer and sets
     * mBitPayFee from it.
     */
    @Override
    public void getRawPaymentRequest(String url) {
        registerEvent("GET_RAW_PAYMENT_REQUEST");
        mReactContext.getNativeModule(WalletModule.class).getRawPaymentRequest(url);
    }

    /**
     * Clears the fee floor set by a raw payment request, so that handleGetTxFee again keeps any
     * positive returned fee.
     */
    @Override
    public void resetBitPayFee() {
        mBitPayFee = "0";
    }
}
