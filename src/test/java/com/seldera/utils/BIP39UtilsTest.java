/*
 * Tests RecoveryModel's phrase checks, where true means that the phrase or the typed input has an
 * error.
 */
package com.seldera.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seldera.model.RecoveryModel;

import org.junit.Test;

public class BIP39UtilsTest {

    private final RecoveryModel recovery = new RecoveryModel(null);

    @Test
    public void recoveryPhraseIsCheckedWordByWordAgainstTheListOrAsDigitGroups() {
        assertFalse(recovery.isCheckSeed("abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"));
        assertFalse(recovery.isCheckSeed("Zoo zone abandon"));
        // One word missing from the list, such as abandonn, is enough for true, and groups made
        // only of digits pass.
        assertTrue(recovery.isCheckSeed("abandon abandonn about"));
        assertFalse(recovery.isCheckSeed("12345 54321 00001"));
        assertFalse(recovery.isCheckSeed("123456 654321"));
        assertTrue(recovery.isCheckSeed("abandon 12345"));

        // A word is judged only once a space follows it: the unfinished zo passes, but zo followed
        // by a space fails.
        assertTrue(recovery.isInputSeedError("abandon zo "));
        assertFalse(recovery.isInputSeedError("abandon zo"));
        assertFalse(recovery.isInputSeedError("abandon zoo "));
    }
}
