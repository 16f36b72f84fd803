/*
 * Turns chart x-axis positions into axis labels, using the data-type code fixed at construction: 1
 * gives hours of the day, 5 gives weekdays, 2 gives a day of the month only when it falls on a
 * Sunday, and 3 gives month numbers. Any other code, and a negative weekday remainder, falls back
 * to the library's default formatting.
 */
package com.telsanex.v5.device.quantized.formatters;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.Calendar;

public class LineTimeValueFormatter extends ValueFormatter {

    private final int dataType;

    public LineTimeValueFormatter(int dataType) {
        this.dataType = dataType;
    }

    @Override
    public String getFormattedValue(float value) {
        if (dataType == 1) {
            int tempValue = (int) value % 24;
            return tempValue == 0 ? "0时" : tempValue + "时";
        } else if (dataType == 5) {
            // Remainder 0 is Monday, so position 8 gives 8 % 7 = 1, Tuesday.
            switch ((int) value % 7) {
                case 0:
                    return "周一";
                case 1:
                    return "周二";
                case 2:
                    return "周三";
                case 3:
                    return "周四";
                case 4:
                    return "周五";
                case 5:
                    return "周六";
                case 6:
                    return "周日";
            }
        } else if (dataType == 2) {
            // Positions are 0-based, so adding 1 gives a day number. Each block of 31 is one
            // month: block 0 is two months back, block 1 is the previous month, and later blocks
            // are the current month. For example, position 35 gives 36, which is block 1, day 5 of
            // last month.
            int tempValue = (int) value + 1;
            int start = tempValue / 31;
            Calendar calendar = Calendar.getInstance();
            if (start == 1) {
                calendar.add(Calendar.MONTH, -1);
            } else if (start == 0) {
                calendar.add(Calendar.MONTH, -2);
            }

            int monthDays = calendar.getActualMaximum(Calendar.DATE);
            tempValue = tempValue % 31;

            // Day numbers past the month's length, such as 31 in a 30-day month, get an empty
            // label, and so do days that are not Sundays.
            if (tempValue <= monthDays) {
                calendar.set(Calendar.DATE, tempValue);
                if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    String value1 = tempValue == 0 ? "31" : tempValue + "";
                    return value1 + "日";
                }

            }
            return "";
        } else if (dataType == 3) {
            // Position 11 gives 12 % 12 = 0, which is shown as "12".
            int tempValue = ((int) value + 1) % 12;
            return tempValue == 0 ? "12" : tempValue + "";
        }

        return super.getFormattedValue(value);
    }
}
