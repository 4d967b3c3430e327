/*
 * Checks StringHelper's two formatters by their exact output: amounts get a decimal comma, dots
 * between thousands and two decimals, and a CUIT gets dashes only when it has eleven digits.
 */
package com.norlezo.reportes.helper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The amount and CUIT formats every report shows. */
public class StringHelperTest {

    @Test
    public void formatAmountUsesDecimalCommaAndThousandDots() {
        assertEquals("1.234,50", StringHelper.formatAmount("1234.5"));
        assertEquals("1.234.567,00", StringHelper.formatAmount("1234567"));
        assertEquals("0,50", StringHelper.formatAmount("0.5"));
        assertEquals("-0,50", StringHelper.formatAmount("-0.5"));
        // A unit after a space is kept behind the formatted number; text that is not a number
        // comes back unchanged, and null gives an empty string.
        assertEquals("5,00 MM", StringHelper.formatAmount("5 MM"));
        assertEquals("abc", StringHelper.formatAmount("abc"));
        assertEquals("", StringHelper.formatAmount(null));
    }

    @Test
    public void cuitIsShownWithDashesOnlyWhenItHasElevenDigits() {
        assertEquals("20-12345678-9", StringHelper.getCuitFormat("20123456789"));
        assertEquals("2012345678", StringHelper.getCuitFormat("2012345678"));
    }
}
