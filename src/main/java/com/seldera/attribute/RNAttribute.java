/*
 * Shared string constants: card and network error codes, operation status words, deep-link codes,
 * a number format pattern, environment names, derivation-path fields, mnemonic type codes and
 * WalletConnect request types. All values are strings, so callers compare them with String.equals
 * rather than ==.
 */
package com.seldera.attribute;

public class RNAttribute {
    //error code
    public static final String ERROR_CODE_BLUETOOTH_DISCONNECTED = "40000";
    /**
     * Error codes are kept as numeric strings rather than ints. Most have five digits, but the
     * last two entries, 602 and 600, have three, so code that slices or pads these values cannot
     * assume a fixed width.
     */
    public static final String ERROR_CODE_FIRMWARE_UPDATE_FAILURE = "10999";
    public static final String ERROR_CODE_GET_CARD_INFO = "89000";
    public static final String ERROR_CODE_A006_STATUS_A6_DISCONNECTED = "40116";
    public static final String ERROR_CODE_BTC_DOUBLE_SPEND = "31300";
    public static final String ERROR_CODE_BCH_DOUBLE_SPEND = "34300";
    public static final String ERROR_CODE_LTC_DOUBLE_SPEND = "33300";
    public static final String ERROR_CODE_XRP_SERVER_BUSY = "35100";
    public static final String ERROR_CODE_XRP_SERVER_BUSY1 = "35101";
    public static final String ERROR_CODE_GET_OMNI_UTXO_FAILED = "31077";
    public static final String ERROR_CODE_KINESIS_MEMO_INVALID = "42200";
    public static final String ERROR_CODE_XLM_MEMO_INVALID = "41200";
    public static final String ERROR_CODE_DEEP_LINK_RELAY_SERVER_FAILED = "13100";
    public static final String ERROR_CODE_CHANGELLY_SERVER_FAILED = "22100";
    public static final String ERROR_CODE_NOT_SUPPORT_BTC_BECH32 = "31339";
    public static final String ERROR_CODE_GETTOKENINFO_NO_CONTRACTDATA = "32103";
    public static final String ERROR_CODE_GETTOKENINFO_INVALID_FORMAT = "32200";
    public static final String ERROR_CODE_DERIVE_KEY_FAILED = "11020";
    public static final String ERROR_CODE_ZEN_DOUBLE_SPEND = "36300";
    public static final String ERROR_CODE_WALLET_DISCONNECTED = "14102";
    public static final String ERROR_CODE_NOT_SUPPORT_LTC_BECH32 = "33339";
    public static final String ERROR_CODE_COMPARE_FAILED = "11021";
    /**
     * These two codes are short, unlike the five-digit codes above them.
     */
    public static final String ERROR_CODE_GET_UTXO_FAILED = "602";
    public static final String ERROR_CODE_PREPARE_SIGN_DATA = "600";

    //status
    public static final String STATUS_SUCCESS = "success";
    /**
     * CommonAttribute.DO_CANCELED is defined as this constant, so changing this value changes that
     * one too.
     */
    public static final String STATUS_CANCELED = "canceled";
    public static final String STATUS_INSUFFICIENT = "insufficient";
    public static final String STATUS_FAILED = "failed";
    public static final String STATUS_HANDLED = "handled";
    /**
     * Unlike the one-word statuses above, this value is a whole sentence, so it must match the
     * source text exactly, including case and spaces.
     */
    public static final String GETCARDINFO_STATUS_RECREATE = "please recover your wallet";

    //deep link error code
    public static final String DEEP_LINK_ADDRESS_NO_FOUND = "0001";
    /**
     * Deep-link codes are four-digit strings with leading zeros, which storing them as numbers
     * would drop.
     */
    public static final String DEEP_LINK_MANUAL_CANCEL = "0000";

    //format
    public static final String DEFAULT_FORMAT = "#####.########";

    //env
    public static String DEVELOP_ENVIRONMENT = "development";
    /**
     * Both environment names are non-final, so any code can reassign them at run time.
     */
    public static String PRODUCTION_ENVIRONMENT = "production";

    //HD Wallet Derivation path
    public static final String HD_WALLET_DERIVATION_PATHS_CHAIN = "00";
    /**
     * Chain and account are both given as the two-character string "00".
     */
    public static final String HD_WALLET_DERIVATION_PATHS_ACCOUNT = "00";

    // mnemonic type
    public static final String MNEMONIC_TYPE_ENGLISH = "01";
    /**
     * Mnemonic types are two-digit strings from "01" to "03".
     */
    public static final String MNEMONIC_TYPE_NUMBER6 = "02";
    public static final String MNEMONIC_TYPE_NUMBER5 = "03";

    // WalletConnect
    public static final String WALLET_CONNECT_TYPE_CANCEL = "Cancel";
    /**
     * Mixes plain labels such as Cancel, Order and Transfer with Ethereum JSON-RPC method names.
     * Matching is case-sensitive, so "personal_sign" and "eth_signTypedData_v4" must be matched
     * exactly.
     */
    public static final String WALLET_CONNECT_TYPE_ORDER = "Order";
    public static final String WALLET_CONNECT_TYPE_TRANSFER = "Transfer";
    public static final String WALLET_CONNECT_TYPE_PERSONAL_SIGN = "personal_sign";
    public static final String WALLET_CONNECT_TYPE_ETH_SEND_TRANSACTION = "eth_sendTransaction";
    public static final String WALLET_CONNECT_TYPE_ETH_SIGN_TYPED_DATA = "eth_signTypedData";
    public static final String WALLET_CONNECT_TYPE_ETH_SIGN_TYPED_DATA_V4 = "eth_signTypedData_v4";
    public static final String WALLET_CONNECT_TYPE_SESSION_REQUEST = "session_request";
}
