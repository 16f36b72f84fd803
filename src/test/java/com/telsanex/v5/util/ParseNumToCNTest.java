/*
 * Checks conversion between integers and Chinese numerals in both directions.
 */
package com.telsanex.v5.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ParseNumToCNTest {

    @Test
    public void writesFloorNumbersInChinese() {
        assertEquals("一", ParseNumToCN.numberToChinese(1));
        assertEquals("十二", ParseNumToCN.numberToChinese(12));
        assertEquals("二十", ParseNumToCN.numberToChinese(20));
        assertEquals("一百零五", ParseNumToCN.numberToChinese(105));
        assertEquals("一千零一十", ParseNumToCN.numberToChinese(1010));
    }

    @Test
    public void readsBackWhatItWrites() {
        // Round-trips every value from 0 to 20000, so the parser must accept each form the writer
        // produces, including the inserted zero seen in 105 and 1010.
        for (int i = 0; i <= 20000; i++) {
            assertEquals(i, ParseNumToCN.cnNumber2Int(ParseNumToCN.numberToChinese(i)));
        }
        // The alternate character for two is read as well.
        assertEquals(200, ParseNumToCN.cnNumber2Int("两百"));
    }

    @Test
    public void keepsTheLastDigitBeforeACharacterItSkips() {
        // The character after twelve is skipped, and the value read up to that point is kept.
        assertEquals(12, ParseNumToCN.cnNumber2Int("十二楼"));
    }
}
