/*
 * Supplies the send screen's numbers and payloads from the local database: wallets and balances by
 * coin type, conversions between coin amounts and fiat values, fee and gas arithmetic, and the
 * PrepSignData objects that carry a transfer on to signing. Every fiat conversion combines a
 * per-coin rate from the ExchangeRate table with the rate of the user's chosen local currency,
 * which getFiatRate looks up from preferences and the FiatRate table. Most calculators return zero
 * instead of failing when a rate or an input is zero or invalid, so callers should read zero as
 * "nothing to show". The gas price and gas fee helpers undo each other through the same factor of
 * 10^9.
 */
package com.seldera.model;

import android.content.Context;
import android.text.TextUtils;

import com.seldera.MainApplication;
import com.seldera.bean.PrepSignData;
import com.seldera.entity.DaoSession;
import com.seldera.entity.ExchangeRate;
import com.seldera.entity.ExchangeRateDao;
import com.seldera.entity.FiatRate;
import com.seldera.entity.FiatRateDao;
import com.seldera.entity.Wallet;
import com.seldera.entity.WalletDao;
import com.seldera.utils.BigNumberUtils;
import com.seldera.utils.SharedPreferencesUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SendModel {

    /**
     * Kept so that getFiatRate can read the local currency preference on every conversion.
     */
    private Context context;

    private WalletDao walletDao;
    private ExchangeRateDao exchangeRateDao;
    private FiatRateDao fiatRateDao;

    public SendModel(Context context) {

        this.context = context;
        // The application context must be a MainApplication, or this cast throws
        // ClassCastException; all three DAOs come from its single shared DaoSession.
        DaoSession daoSession = ((MainApplication) context.getApplicationContext()).getDaoSession();
        this.walletDao = daoSession.getWalletDao();
        this.exchangeRateDao = daoSession.getExchangeRateDao();
        this.fiatRateDao = daoSession.getFiatRateDao();

    }

    /**
     * 获取该币种的钱包列表
     *
     */
    public List<Wallet> getWallets(String coinType) {

        // Ascending KeyIndex keeps wallets in a stable order across calls.
        return walletDao.queryBuilder()
                .where(WalletDao.Properties.CoinType.eq(coinType))
                .orderAsc(WalletDao.Properties.KeyIndex)
                .list();

    }

    public List<Wallet> getWalletsByMoney(String coinType) {

        // Only the exact strings "0" and "0.0" are filtered out, so a balance stored in any other
        // spelling of zero still passes.
        return walletDao.queryBuilder()
                .where(WalletDao.Properties.CoinType.eq(coinType))
                .where(WalletDao.Properties.Currency.notEq("0"))
                .where(WalletDao.Properties.Currency.notEq("0.0"))
                .orderAsc(WalletDao.Properties.KeyIndex)
                .list();

    }

    public BigDecimal getFromAddressCurrency(String coinType, String fromAddress) {

        Wallet wallet = null;

        // Address alone may not be unique across coins, so the coin type is matched too; if
        // several rows match, the first one returned is used.
        List<Wallet> wallets = walletDao.queryBuilder()
                .where(WalletDao.Properties.CoinType.eq(coinType))
                .where(WalletDao.Properties.Address.eq(fromAddress))
                .list();

        if (null != wallets && !wallets.isEmpty()) {

            wallet = wallets.get(0);

        }

        if (null != wallet) {

            if (TextUtils.isEmpty(wallet.getCurrency())) {

                return BigDecimal.ZERO;

            } else {

                // Locale.US makes the stored balance parse with a dot as the decimal separator,
                // whatever the device locale is.
                return BigNumberUtils.parse(wallet.getCurrency(), Locale.US);

            }

        }

        return BigDecimal.ZERO;

    }

    /**
     * Returns currency × coin rate × local fiat rate, for example 2 coins × 100 × 7 = 1400, or
     * zero when any factor is zero, missing or invalid.
     */
    public BigDecimal getFromAddressExchangeRate(String coinType, BigDecimal currency) {

        double fiatRates = getFiatRate();

        if (fiatRates == 0) {

            return BigDecimal.ZERO;

        }

        if (!BigNumberUtils.isValidAmount(currency)) {

            return BigDecimal.ZERO;

        }

        List<ExchangeRate> exchangeRates = exchangeRateDao.queryBuilder()
                .where(ExchangeRateDao.Properties.CoinType.eq(coinType))
                .list();

        // Stays 0.0 when the coin has no stored rate, which sends the method down the zero branch
        // below.
        double rates = 0.0;

        if (null != exchangeRates && !exchangeRates.isEmpty()) {

            rates = exchangeRates.get(0).getRates();

        }

        if (rates == 0) {

            return BigDecimal.ZERO;

        } else {

            // new BigDecimal(double) keeps the exact binary value of the double, so a rate such as
            // 0.1 brings in extra digits that later rounding must absorb.
            return BigNumberUtils.multiply(new BigDecimal[]{currency, new BigDecimal(rates), new BigDecimal(fiatRates)});

        }

    }

    /**
     * Turns a fiat amount back into a coin amount, using the same two rates as calcFiatAmount, cut
     * to amountDecimal places and rounded down. Returns zero when a rate or the input is zero, and
     * null if the division throws.
     */
    public BigDecimal calcAmount(BigDecimal fiatSend, double exchangeRate, int amountDecimal) {

        double fiatRates = getFiatRate();

        if (exchangeRate == 0) {

            return BigDecimal.ZERO;

        }

        if (fiatRates == 0) {

            return BigDecimal.ZERO;

        }

        if (BigNumberUtils.isZero(fiatSend)) {

            return BigDecimal.ZERO;

        }

        try {

            return BigNumberUtils.divide(new BigDecimal[]{fiatSend, new BigDecimal(exchangeRate), new BigDecimal(fiatRates)},
                    amountDecimal, RoundingMode.DOWN);

        } catch (Exception e) {

            e.printStackTrace();

        }

        // Reached only after an exception, so callers must handle a null result.
        return null;

    }

    /**
     * Multiplies the coin amount by the coin rate and the local fiat rate. Returns zero when any
     * of these is zero, and null if the multiplication throws.
     */
    public BigDecimal calcFiatAmount(BigDecimal amount, double exchangeRate) {

        double fiatRates = getFiatRate();

        if (exchangeRate == 0) {

            return BigDecimal.ZERO;

        }

        if (fiatRates == 0) {

            return BigDecimal.ZERO;

        }

        if (BigNumberUtils.isZero(amount)) {

            return BigDecimal.ZERO;

        }

        try {

            return BigNumberUtils.multiply(new BigDecimal[]{amount, new BigDecimal(exchangeRate), new BigDecimal(fiatRates)});

        } catch (Exception e) {

            e.printStackTrace();

        }

        return null;

    }

    /**
     * Parses the text with a US locale and divides it by 10^7 to 18 decimal places, rounding down;
     * for example "25000" gives 0.0025.
     */
    public BigDecimal calcFeeValue(String feeValueInSatoshi) {

        BigDecimal feeValue;

        BigDecimal transactionFee = BigNumberUtils.parse(feeValueInSatoshi, Locale.US);

        if (BigNumberUtils.isZero(transactionFee)) {

            return BigDecimal.ZERO;

        } else {

            // Without an explicit scale, a quotient with no exact decimal form would make
            // BigDecimal.divide throw ArithmeticException.
            feeValue = transactionFee.divide(new BigDecimal(1e7), 18, RoundingMode.DOWN);

        }

        return feeValue;

    }

    /**
     * Same scaling as the String overload, but the caller picks the number of decimals and any
     * invalid amount returns zero.
     */
    public BigDecimal calcFeeValue(BigDecimal feeValueInSatoshi, int feeMaxDecimal) {

        BigDecimal feeValue;

        BigDecimal transactionFee = feeValueInSatoshi;

        if (!BigNumberUtils.isValidAmount(transactionFee)) {

            return BigDecimal.ZERO;

        } else {

            feeValue = transactionFee.divide(new BigDecimal(1e7), feeMaxDecimal, RoundingMode.DOWN);

        }

        return feeValue;

    }

    /**
     * Gas price = fee × 10^9 ÷ gasLimit, rounded down to gasPriceMaxDecimal places; for example a
     * fee of 0.00042 with gasLimit 21000 gives 420000 ÷ 21000 = 20.
     */
    public BigDecimal calcGasPrice(BigDecimal fee, BigDecimal gasLimit, int gasPriceMaxDecimal) {

        BigDecimal result;

        if (BigNumberUtils.isZero(fee)) {

            return BigDecimal.ZERO;

        }

        if (BigNumberUtils.isZero(gasLimit)) {

            return BigDecimal.ZERO;

        }

        // Multiplying before dividing keeps precision, because only the final division is rounded.
        result = fee.multiply(new BigDecimal(1000000000));

        result = result.divide(gasLimit, gasPriceMaxDecimal, RoundingMode.DOWN);

        return result;

    }

    /**
     * Fee = gasLimit × gasPrice ÷ 10^9, the reverse of calcGasPrice; for example 21000 × 20 =
     * 420000 gives 0.00042.
     */
    public BigDecimal calcFeeByGasLimitAndPrice(BigDecimal gasLimit, BigDecimal gasPrice, int feeMaxDecimal) {

        BigDecimal feeValue = BigDecimal.ZERO;

        BigDecimal transactionFee;

        if (BigNumberUtils.isZero(gasPrice)) {

            return feeValue;

        }

        if (BigNumberUtils.isZero(gasLimit)) {

            return feeValue;

        }

        transactionFee = gasLimit.multiply(gasPrice);

        if (BigNumberUtils.isZero(transactionFee)) {

            return feeValue;

        } else {

            feeValue = transactionFee.divide(new BigDecimal(1000000000), feeMaxDecimal, RoundingMode.DOWN);

        }

        return feeValue;

    }

    /**
     * Scales the fee back up by 10^7 and divides by defaultFee; for example a fee of 0.0025 with
     * defaultFee 500 gives 25000 ÷ 500 = 50.
     */
    public int calcFeeBarProgress(BigDecimal feeValue, double defaultFee) {

        if (!BigNumberUtils.isValidAmount(feeValue)) {

            return 0;

        }

        if (defaultFee == 0) {

            return 0;

        }

        // The double arithmetic can land just under a whole number, and the int cast truncates
        // toward zero.
        return (int) (feeValue.doubleValue() * 1e7 / defaultFee);

    }

    /**
     * Returns the amount plus the fee only when CoinModel reports no parent coin type for
     * coinType; otherwise the amount is returned without the fee. Invalid inputs count as zero.
     */
    public BigDecimal calcCurrencyTotal(BigDecimal fiatTotal, BigDecimal feeValue, String coinType) {

        try {

            BigDecimal amount = fiatTotal;
            BigDecimal transactionFee = feeValue;

            if (!BigNumberUtils.isValidAmount(amount)) {

                amount = BigDecimal.ZERO;

            }

            if (!BigNumberUtils.isValidAmount(transactionFee)) {

                transactionFee = BigDecimal.ZERO;

            }

            String parentCoinType = CoinModel.getParentCoinType(coinType);

            // 不存在则相同
            if (TextUtils.isEmpty(parentCoinType)) {

                amount = amount.add(transactionFee);

            }

            return amount;

        } catch (Exception e) {

            e.printStackTrace();

        }

        return BigDecimal.ZERO;

    }

    /**
     * Returns the rate of the first FiatRate row whose name matches the local currency preference,
     * or 1 when no row matches, so that missing data leaves values unconverted instead of zeroing
     * them.
     */
    private double getFiatRate() {

        String rateName = SharedPreferencesUtils.readLocalCurrencyPref(context);

        List<FiatRate> fiatRates = fiatRateDao.queryBuilder()
                .where(FiatRateDao.Properties.Name.eq(rateName))
                .list();

        if (fiatRates.size() > 0) {

            return fiatRates.get(0).getRates();

        } else {

            return 1;

        }

    }

    /**
     * Same product as getFromAddressExchangeRate, but the caller passes in the coin rate.
     */
    public BigDecimal calcExchangeRateTotal(BigDecimal total, double usdRate) {

        double fiatRates = getFiatRate();

        if (usdRate == 0) {

            return BigDecimal.ZERO;

        }

        if (fiatRates == 0) {

            return BigDecimal.ZERO;

        }

        if (!BigNumberUtils.isValidAmount(total)) {

            return BigDecimal.ZERO;

        }

        return BigNumberUtils.multiply(new BigDecimal[]{total, new BigDecimal(usdRate), new BigDecimal(fiatRates)});

    }

    /**
     * Slider maximum = txFee × 10^7 × 10, truncated to int; for example "0.0025" gives 250000. If
     * Double.parseDouble rejects the text, BigNumberUtils.parse is used instead.
     */
    public int getMaxFee(String txFee) {

        double maxFee;

        try {

            maxFee = Double.parseDouble(txFee);

        } catch (Exception e) {

            maxFee = BigNumberUtils.parse(txFee).doubleValue();
            e.printStackTrace();

        }

        // The cast truncates, and any product beyond the int range clamps to Integer.MAX_VALUE.
        maxFee = (int) (maxFee * 1e7 * 10.0);

        return (int) maxFee;

    }

    /**
     * The lower bound is a third of the given fee, for example "0.003" gives 0.001.
     */
    public double getMinFee(String txFee) {

        double minFee;

        try {

            minFee = Double.parseDouble(txFee);

        } catch (Exception e) {

            minFee = BigNumberUtils.parse(txFee).doubleValue();
            e.printStackTrace();

        }

        minFee /= 3;

        return minFee;

    }

    /**
     * Step size is one hundredth of the maximum, for example 250000 gives 2500.0.
     */
    public double getFeeRange(int maxFee) {

        return maxFee / 100.0;

    }

    /**
     * Changes only the first stored row for the coin and never inserts one, so a coin with no rate
     * row stays unrated.
     */
    public void updateExchangeRate(String coinType, double newRate) {

        List<ExchangeRate> exchangeRates = exchangeRateDao.queryBuilder()
                .where(ExchangeRateDao.Properties.CoinType.eq(coinType))
                .list();

        if (null != exchangeRates && !exchangeRates.isEmpty()) {

            ExchangeRate exchangeRate = exchangeRates.get(0);

            exchangeRate.setRates(newRate);

            exchangeRateDao.update(exchangeRate);

        }

    }


    /**
     * Returns 0 when no rate is stored, which the fiat calculators treat as "no conversion".
     */
    public double getExchangeRate(String coinType) {

        List<ExchangeRate> exchangeRates = exchangeRateDao.queryBuilder()
                .where(ExchangeRateDao.Properties.CoinType.eq(coinType))
                .list();

        if (null != exchangeRates && !exchangeRates.isEmpty()) {

            return exchangeRates.get(0).getRates();

        }

        return 0;

    }

    /**
     * The coin type is stored through setReadType; amount and fee are passed on as the caller's
     * text, unchanged.
     */
    public PrepSignData getPrepSignData(String coinType, Map<String, String> fromAddress, String toAddress, String number, String txFee) {

        PrepSignData prepSignData = new PrepSignData();

        prepSignData.setReadType(coinType);
        prepSignData.setFromAddress(fromAddress);
        prepSignData.setToAddress(toAddress);
        prepSignData.setAmount(number);
        prepSignData.setTxFee(txFee);

        return prepSignData;

    }

    // BTC家族需要加找零地址
    public PrepSignData getPrepSignDataByBtcFamily(String coinType, Map<String, String> fromAddress, String toAddress, String changeAddress, String number, String txFee) {

        PrepSignData prepSignData = getPrepSignData(coinType, fromAddress, toAddress, number, txFee);

        prepSignData.setChangeAddress(changeAddress);

        return prepSignData;

    }

    // XRP需要加Tag
    public PrepSignData getPrepSignDataByXrp(String coinType, Map<String, String> fromAddress, String toAddress, String number, String txFee, String tag) {

        PrepSignData prepSignData = getPrepSignData(coinType, fromAddress, toAddress, number, txFee);

        // The tag must be numeric text, because Double.parseDouble throws NumberFormatException on
        // null or non-numeric input.
        prepSignData.setDestinationTag(Double.parseDouble(tag));

        return prepSignData;

    }

    // BNB需要加Memo
    public PrepSignData getPrepSignDataByBnbCoin(String coinType, Map<String, String> fromAddress, String toAddress, String number, String txFee, String memo) {

        PrepSignData prepSignData = getPrepSignData(coinType, fromAddress, toAddress, number, txFee);

        prepSignData.setMemo(memo);

        return prepSignData;

    }

    // 需要加GasLimit和GasPrice
    public PrepSignData getPrepSignDataWithGas(String coinType, Map<String, String> fromAddress, String toAddress, String number, String gasLimit, String gasPrice, String txFee) {

        PrepSignData prepSignData = getPrepSignData(coinType, fromAddress, toAddress, number, txFee);

        prepSignData.setGasLimit(gasLimit);
        prepSignData.setGasPrice(gasPrice);

        return prepSignData;

    }

    // 需要加MemoType和Memo内容
    public PrepSignData getPrepSignDataByMemoType(String coinType, Map<String, String> fromAddress, String toAddress, String number, String txFee, String memoType, String memoInput) {

        // Sets the same five base fields as getPrepSignData without calling it, so any change to
        // those base fields has to be made here as well.
        PrepSignData prepSignData = new PrepSignData();

        prepSignData.setReadType(coinType);
        prepSignData.setFromAddress(fromAddress);
        prepSignData.setToAddress(toAddress);
        prepSignData.setAmount(number);
        prepSignData.setTxFee(txFee);

        prepSignData.setMemoType(memoType);
        prepSignData.setMemoInput(memoInput);

        return prepSignData;

    }

}
