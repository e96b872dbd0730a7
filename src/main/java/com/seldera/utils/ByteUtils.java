package com.seldera.utils;

import java.io.ByteArrayOutputStream;

/**
 * Byte array helpers for card command packets.
 */
public class ByteUtils {

    /**
     * Two hex digits per byte, e.g. "0a1B" gives {0x0a, 0x1b}.
     */
    public static byte[] hexStringToByteArray(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * The value as an unsigned big-endian number of length bytes, e.g. (18, 1) gives {0x12}.
     */
    public static byte[] getBytesPositive(int value, int length) {
        byte[] bytes = new byte[length];
        for (int i = length - 1; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>>= 8;
        }
        return bytes;
    }

    public static byte[] concatAll(byte[] first, byte[]... rest) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(first, 0, first.length);
        for (byte[] bytes : rest) {
            out.write(bytes, 0, bytes.length);
        }
        return out.toByteArray();
    }
}
