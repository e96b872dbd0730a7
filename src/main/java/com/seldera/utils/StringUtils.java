package com.seldera.utils;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.seldera.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Text helpers: hex output of card data, card names, dates and RN error codes.
 */
public class StringUtils {

    /**
     * Each byte as two upper-case hex digits followed by a space, e.g. {0x90, 0x00} gives
     * "90 00 ". Null gives "".
     */
    public static String byte2HexString(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X ", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * The bytes as upper-case hex digits without separators. Null gives "".
     */
    public static String byte2HexStringNotEmpty(byte[] bytes) {
        return byte2HexString(bytes).replace(" ", "");
    }

    /**
     * The value in lower-case hex, zero-padded to at least width digits, e.g. (1, 4) gives "0001".
     */
    public static String algorismToHEXString(int value, int width) {
        return String.format("%0" + width + "x", value);
    }

    /**
     * Formats epoch seconds with the given SimpleDateFormat pattern.
     */
    public static String timeStamp2String(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    /**
     * The card id of a BLE device name: the part after the model prefix, e.g. "CoolWalletS
     * CWS123456" gives "CWS123456". A name without a space is returned as it is, null as null.
     */
    public static String formatCoolWalletName(String deviceName) {
        if (deviceName == null) return null;
        return deviceName.substring(deviceName.indexOf(' ') + 1);
    }

    /**
     * The string "code" of a failed RN result's data map, or null when there is none.
     */
    public static String fetchErrorCode(ReadableMap result) {
        if (result == null || !result.hasKey("data") || result.getType("data") != ReadableType.Map) {
            return null;
        }
        ReadableMap data = result.getMap("data");
        if (data == null || !data.hasKey("code") || data.getType("code") != ReadableType.String) {
            return null;
        }
        return data.getString("code");
    }

    /**
     * The retry message for a failed RN result, carrying the result's error code or, without one,
     * defaultErrorCode.
     */
    public static String parseErrorMessage(Context context, ReadableMap result, String defaultErrorCode) {
        String code = fetchErrorCode(result);
        return context.getString(R.string.pls_retry_with_error_code, TextUtils.isEmpty(code) ? defaultErrorCode : code);
    }
}
