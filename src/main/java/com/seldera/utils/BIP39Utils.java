/*
 * Tells whether one typed recovery-phrase item is a known word or a digit group. The word set is
 * read once, on the first isSearchSeedWords call, and kept in sWords for later calls, while the
 * number checks use only a regex.
 */
package com.seldera.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

/**
 * Checks single items of a typed recovery phrase: BIP39 English words (word list shipped as the
 * resource bip39_english.txt beside this class) or number groups of 5 or 6 digits.
 */
public class BIP39Utils {

    private static Set<String> sWords;

    public static boolean isSearchSeedWords(String word) {
        return getWords().contains(word);
    }

    public static boolean isSearchSeedNumbers(String item) {
        // The pattern must match the whole string, so "12345" passes, but "123456" or " 12345"
        // fails.
        return item.matches("[0-9]{5}");
    }

    public static boolean isMatchNumbers6(String item) {
        return item.matches("[0-9]{6}");
    }

    private static synchronized Set<String> getWords() {
        if (sWords == null) {
            Set<String> words = new HashSet<>();
            try (InputStream in = BIP39Utils.class.getResourceAsStream("bip39_english.txt");
                 BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // The lines are trimmed but the looked-up word is not, and the match is
                    // case-sensitive.
                    words.add(line.trim());
                }
            } catch (IOException e) {
                // A read error surfaces as an unchecked exception, and because sWords stays null,
                // the next call tries again.
                throw new UncheckedIOException(e);
            }
            sWords = words;
        }
        return sWords;
    }
}
