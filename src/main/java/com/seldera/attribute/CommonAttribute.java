package com.seldera.attribute;

import java.util.Currency;
import java.util.Locale;

/**
 * App-wide constants. The device name fields are not final, so any code can reassign them at
 * runtime. The BLE state codes run from 500 to 509 and must stay distinct, because states are told
 * apart only by equality.
 */
public class CommonAttribute {
    //device name
    public static String DEVICE_NAME_COOLWALLET_S = "CoolWalletS CWS";
    public static String DEVICE_NAME_COOLWALLET_PRO = "CoolWallet CWP";

    //BIP44 & SLIP0010
    public static final String BIP44 = "BIP44";
    public static final String SLIP0010 = "SLIP0010";

    //DUST
    public static final double DUST_AMOUNT = 0.00000546;

    //language
    public static final String THAILAND_CODE = "th";

    //bluetooth
    public static final int BLE_CONNECTING = 500;
    public static final int BLE_CONNECTED = 501;
    public static final int BLE_DISCONNECTED = 502;
    public static final int BLE_ALREADY_CONNECTED = 503;
    public static final int BLE_CONNECT_TOO_LONG = 504;
    public static final int BLE_DISCOVER_SERVICES_FAILED = 505;
    public static final int BLE_UUID_COUNT_WRONG = 506;
    public static final int BLE_GATT_IS_NULL = 507;
    public static final int BLE_DISABLE = 508;
    public static final int BLE_ERROR_133 = 509;

    public static final String BITPAY_URL = "https://bitpay.com";
    public static final String BITPAY_URL_SPLIT_SYMBOL = ":?r=";
    // BitPay payment requests are accepted for Bitcoin only
    public static final String[] BITPAY_SUPPORT_LIST = {CoinAttribute.COIN_TYPE_BTC};

    //transaction type, stored in TX_HISTORY.TX_TYPE
    public static final String TYPE_SEND = "SEND";
    public static final String TYPE_RECEIVE = "RECEIVE";

    //RN status of a cancelled card operation
    public static final String DO_CANCELED = RNAttribute.STATUS_CANCELED;

    //account digest the card reports for an empty wallet
    public static final String ACCOUNT_DIGEST_EMPTY_WALLET = "0000000000";

    //minimum balance (reserve) of an account
    public static final Integer XRP_MIN = 1;
    public static final Double XLM_MIN = 1.0;
    public static final Double KINESIS_MIN = 1.0;

    //true: a wallet row opens the coin page; false: it expands to list its addresses
    public static boolean openNewCoinPage = false;

    public enum SendType {
        Default("default"),
        BitPay("bitpay");

        public final String label;

        SendType(String label) {
            this.label = label;
        }
    }

    /**
     * Symbol of a fiat currency code, e.g. "USD" gives "$" and "EUR" gives "€". An unknown code is
     * returned as it is.
     */
    public static String getFiatSymbol(String fiatCurrency) {
        try {
            return Currency.getInstance(fiatCurrency).getSymbol(Locale.US);
        } catch (RuntimeException e) {
            return fiatCurrency;
        }
    }
}
