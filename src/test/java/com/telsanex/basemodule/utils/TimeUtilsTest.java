/*
 * Checks TimeUtils' pattern-based formatting and parsing, its failure values, the list of days
 * between two dates, and the countdown strings.
 */
package com.telsanex.basemodule.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;

public class TimeUtilsTest {

    @Test
    public void formatsAndParsesByPattern() {
        // The one-argument form uses the "yyyy-MM-dd HH:mm:ss" layout that millis2String writes
        // back.
        long millis = TimeUtils.string2Millis("2024-03-05 07:08:09");
        assertEquals("2024-03-05 07:08:09", TimeUtils.millis2String(millis));
        Date date = TimeUtils.string2Date("2024/03/05 07:00:00", TimeUtils.getHFormat());
        assertEquals("2024年3月5日 07:00", TimeUtils.date2String(date, TimeUtils.getHMFormat()));
        // The share picker turns its hour text into the server's format.
        Date picked = TimeUtils.getDate("2024年3月5日 07:00", TimeUtils.getHMFormat(), 0L, 1);
        assertEquals("2024/03/05 07:00:00", TimeUtils.getString(picked, TimeUtils.getHFormat(), 0L, 1));
    }

    @Test
    public void unparsableTextGivesNoTime() {
        // Unparsable text gives -1 millis from string2Millis and null from string2Date.
        assertEquals(-1, TimeUtils.string2Millis("not a time"));
        assertNull(TimeUtils.string2Date("2024-03", TimeUtils.getDefFormat()));
    }

    @Test
    public void listsEveryDayWithItsWeekday() {
        // Both ends are inclusive: January 1 to 3 gives three entries, each with its weekday.
        ArrayList<String> days = TimeUtils.getBetweenDate(
                TimeUtils.string2Millis("2010年1月1日 周五", TimeUtils.getYEFormat()),
                TimeUtils.string2Millis("2010年1月3日 周日", TimeUtils.getYEFormat()));
        assertEquals("[2010年1月1日 周五, 2010年1月2日 周六, 2010年1月3日 周日]", days.toString());
    }

    @Test
    public void formatsCountdowns() {
        // 3723000 ms is 1 h 2 min 3 s. 125999 ms is 2 min 5.999 s, and the fraction is dropped,
        // giving 05.
        assertEquals("01:02:03", TimeUtils.getTimeHMS(3723000));
        assertEquals("02:05", TimeUtils.getTimeMS(125999));
    }
}
