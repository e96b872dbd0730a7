/*
 * Accepts a seed sum only if it parses as an integer from 1 to MAX_SEED_SUM inclusive; unparsable
 * or null input stays 0 and fails.
 */
package com.seldera.utils;

public class SeedUtils {
    public static int MAX_SEED_SUM = 2399976;
    public static boolean isValidSeedSum(String seedSum) {
        int num = 0;
        try {
            num = Integer.parseInt(seedSum);
        } catch (NumberFormatException e) {
        }

        if (num <= 0) return false;
        return num <= MAX_SEED_SUM;
    }
}
