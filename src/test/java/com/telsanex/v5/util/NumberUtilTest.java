/*
 * Checks NumberUtil's integer parsing and its conversion of the digits inside names into spoken
 * Chinese.
 */
package com.telsanex.v5.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NumberUtilTest {

    @Test
    public void toIntKeepsTheWholePartAndRejectsText() {
        assertEquals(60, NumberUtil.toInt("60"));
        // The fractional part is dropped rather than rounded, so 59.9 gives 59.
        assertEquals(59, NumberUtil.toInt("59.9"));
        try {
            NumberUtil.toInt("bright");
            throw new AssertionError("text parsed");
        } catch (NumberFormatException expected) {
            // callers fall back to their defaults
        }
    }

    @Test
    public void spokenFormOfNamesWithDigits() {
        assertTrue(NumberUtil.isContainsNum("灯12"));
        assertFalse(NumberUtil.isContainsNum("客厅灯"));
        // Digits are converted one by one, so 12 becomes one-two, not twelve.
        assertEquals("灯一二", NumberUtil.toChinese("灯12"));
    }
}
