/*
 * Checks that getFiatSymbol turns USD, EUR and TWD into their symbols and returns an unknown code
 * such as ABC unchanged.
 */
package com.seldera.attribute;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommonAttributeTest {

    @Test
    public void fiatSymbolOfAKnownCurrencyAndTheCodeItselfOtherwise() {
        assertEquals("$", CommonAttribute.getFiatSymbol("USD"));
        assertEquals("€", CommonAttribute.getFiatSymbol("EUR"));
        assertEquals("NT$", CommonAttribute.getFiatSymbol("TWD"));
        assertEquals("ABC", CommonAttribute.getFiatSymbol("ABC"));
    }
}
