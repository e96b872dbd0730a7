/*
 * Central table of constants keyed by coin: a string code per coin, a display name, a ticker
 * symbol, transaction-explorer URL prefixes, two precision values and two arrays that group codes.
 * Nothing is computed here; other code compares a coin's code with these strings and picks the
 * matching name, symbol or URL. Codes, names and symbols are separate constants, so adding a coin
 * means adding each one it needs and, where it applies, listing its code in a group array.
 */
package com.seldera.attribute;

public class CoinAttribute {
    /**
     * Codes are plain strings of differing length and shape, so matching must use string equality
     * on the exact text, including letter case as in "3C" or "4A".
     */
    public static final String COIN_TYPE_ZEN = "79";
    public static final String COIN_TYPE_BTC_TEST = "01";
    public static final String COIN_TYPE_BTC = "00";
    public static final String COIN_TYPE_BCH = "91";
    public static final String COIN_TYPE_LTC = "02";
    public static final String COIN_TYPE_RIPPLE = "90";
    public static final String COIN_TYPE_ETHER = "3C";
    public static final String COIN_TYPE_ICX = "4A";
    public static final String COIN_TYPE_BSC_BNB = "3EC";
    public static final String COIN_TYPE_BNB_COIN = "CA";
    /**
     * Codes with a "CD:" prefix carry a token name after it, so COIN_TYPE_BNB_MITH and
     * COIN_TYPE_BUSD share a prefix and only the full string tells them apart.
     */
    public static final String COIN_TYPE_BNB_MITH = "CD:MITH-C76";
    public static final String COIN_TYPE_USDT_COIN = "C8";
    /**
     * These three codes are the same text as their symbols, unlike the other codes.
     */
    public static final String COIN_TYPE_STELLAR = "XLM";
    public static final String COIN_TYPE_BUSD = "CD:BUSD-BD1";
    public static final String COIN_TYPE_SGB = "27A";
    public static final String COIN_TYPE_KINESIS_SILVER = "KAG";
    public static final String COIN_TYPE_KINESIS_GOLD = "KAU";

    /**
     * Only these two coins get a precision constant here, and both are 18.
     */
    public static final int PRECISION_BSC_BNB = 18;
    public static final int PRECISION_SGB = 18;

    public static final String NAME_BTC = "Bitcoin";
    public static final String NAME_BCH = "Bitcoin Cash";
    public static final String NAME_LTC = "Litecoin";
    public static final String NAME_XRP = "XRP";
    public static final String NAME_ETH = "Ethereum";
    public static final String NAME_BSC_BNB = "BSC";
    public static final String NAME_ZEN = "ZEN";
    public static final String NAME_ICX = "Icon";
    public static final String NAME_BNB_COIN = "BNB";
    public static final String NAME_BNB_MITH = "Mithril Token";
    public static final String NAME_USDT_COIN = "Tether (OMNI)";
    public static final String NAME_STELLAR = "Stellar";
    public static final String NAME_BUSD = "Binance USD (BEP-2)";
    public static final String NAME_SGB = "Songbird";
    public static final String NAME_KINESIS_SILVER = "Kinesis Silver";
    public static final String NAME_KINESIS_GOLD = "Kinesis Gold";

    public static final String SYMBOL_BTC = "BTC";
    public static final String SYMBOL_BCH = "BCH";
    public static final String SYMBOL_LTC = "LTC";
    public static final String SYMBOL_XRP = "XRP";
    public static final String SYMBOL_ETH = "ETH";
    /**
     * SYMBOL_BSC_BNB and SYMBOL_BNB_COIN are both "BNB", so a symbol alone cannot pick one coin;
     * use the code instead.
     */
    public static final String SYMBOL_BSC_BNB = "BNB";
    public static final String SYMBOL_ZEN = "ZEN";
    public static final String SYMBOL_ICX = "ICX";
    public static final String SYMBOL_BNB_COIN = "BNB";
    public static final String SYMBOL_BNB_MITH = "MITH";
    public static final String SYMBOL_USDT_COIN = "USDT";
    public static final String SYMBOL_STELLAR = "XLM";
    public static final String SYMBOL_BUSD = "BUSD";
    /**
     * SYMBOL_USD has no matching code or name constant.
     */
    public static final String SYMBOL_USD = "USD";
    public static final String SYMBOL_SGB = "SGB";
    public static final String SYMBOL_KINESIS_SILVER = "KAG";
    public static final String SYMBOL_KINESIS_GOLD = "KAU";

    /**
     * Groups five codes, the test code among them; a code has to be listed here to count as a
     * member of this group.
     */
    public static String[] BTC_FAMILY = {COIN_TYPE_BTC, COIN_TYPE_BTC_TEST, COIN_TYPE_LTC, COIN_TYPE_BCH,
            COIN_TYPE_ZEN};
    /**
     * Lists three codes through the constants above, so changing a constant's value also changes
     * this group.
     */
    public static String[] Exchange_Not_Support = {COIN_TYPE_BUSD, COIN_TYPE_KINESIS_GOLD, COIN_TYPE_KINESIS_SILVER};

    /**
     * Prefixes are per network, and one prefix can serve several codes, as tx_history_kinesis_url
     * does for both KAG and KAU; the test code has its own prefix.
     */
    public static final String tx_history_btc_url = "https://www.blockchain.com/btc/tx/";
    public static final String tx_history_bch_url = "https://www.blockchain.com/bch/tx/";
    public static final String tx_history_btc_test_url = "https://testnet.blockchain.info/tx/";
    public static final String tx_history_eth_url = "https://etherscan.io/tx/";
    public static final String tx_history_xrp_url = "https://xrpcharts.ripple.com/#/transactions/";
    public static final String tx_history_bnb_url = "https://explorer.binance.org/tx/";
    public static final String tx_history_bsc_bnb_url = "https://bscscan.com/txs/";
    public static final String tx_history_ltc_url = "https://live.blockcypher.com/ltc/tx/";
    public static final String tx_history_zen_url = "https://explorer.zensystem.io/tx/";
    public static final String tx_history_icx_url = "https://bicon.tracker.solidwallet.io/transaction/";
    public static final String tx_history_usdt_url = "https://omniexplorer.info/tx/";
    public static final String tx_history_stellar_url = "https://steexp.com/tx/";
    public static final String tx_history_sgb_url = "https://songbird-explorer.flare.network/txs";
    public static final String tx_history_kinesis_url = "https://explorer.kinesis.money/transaction/";

}
