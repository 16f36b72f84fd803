/*
 * Checks Utils.getFormatNumber: whole numbers get grouping commas, decimals get two places, and
 * text that is not a number gives "0".
 */
package com.telsanex.core.util;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import org.junit.BeforeClass;
import org.junit.Test;

public class UtilsTest {

    @BeforeClass
    public static void dotLocale() {
        // Fixes the default locale so the grouping and decimal marks are the US comma and point.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void formatsWholeAndDecimalNumbers() {
        assertEquals("1,234,567", Utils.getFormatNumber("1234567"));
        assertEquals("0.50", Utils.getFormatNumber("0.5"));
        assertEquals("0", Utils.getFormatNumber("not a number"));
    }
}
