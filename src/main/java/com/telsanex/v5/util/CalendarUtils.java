/*
 * Static date helpers, each independent of the others: a short countdown text built from the gap
 * between two dates, the number of days in a month given a zero-based Calendar month and a year,
 * and a list of 30 consecutive days formatted from a starting calendar.
 */
package com.telsanex.v5.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CalendarUtils {

    public static String getDatePoor(Date endDate, Date nowDate) {

        // The fields come from the millisecond gap by integer division and remainders: 3,725,000
        // ms gives hour 1, min 2, sec 5 and the text 1:2'5". Hours are only the remainder within a
        // day, and a negative gap gives negative fields because % keeps the sign of the dividend.
        long diff = endDate.getTime() - nowDate.getTime();
        long day = diff / (24 * 60 * 60 * 1000);
        long hour = (diff % (24 * 60 * 60 * 1000) / (60 * 60 * 1000));
        long min = ((diff % (60 * 60 * 1000)) / (60 * 1000));
        long sec = (diff % (60 * 1000)) / 1000;
        // Leading zero fields are left out: 65,000 ms gives 1'5" and 5,000 ms gives 5".
        if (hour == 0 && min == 0) return sec + "\"";
        if (hour == 0) return min + "'" + sec + "\"";
        return hour + ":" + min + "'" + sec + "\"";
    }

    //判断一个月的天数
    public static int getDaysInMonth(int month, int year) {
        // month is zero-based as in Calendar, where JANUARY is 0. February uses the Gregorian leap
        // rule, so year 2000 gives 29 and year 1900 gives 28.
        switch (month) {
            case Calendar.JANUARY:
            case Calendar.MARCH:
            case Calendar.MAY:
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.OCTOBER:
            case Calendar.DECEMBER:
                return 31;
            case Calendar.APRIL:
            case Calendar.JUNE:
            case Calendar.SEPTEMBER:
            case Calendar.NOVEMBER:
                return 30;
            case Calendar.FEBRUARY:
                return (year % 4 == 0 && year % 100 != 0)
                        || (year % 400 == 0) ? 29 : 28;
            default:
                // Any month outside 0 to 11 throws.
                throw new IllegalArgumentException("Invalid Month");
        }
    }


    /**
     * 获取从指定日期起连续30天的日期
     */
    public static ArrayList<String> getPeriodTime(Calendar calendar) {
        ArrayList<String> periodTime = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String date = "";
        // The caller's calendar is moved in place and ends 29 days after where it started, so pass
        // a copy to keep the original; month and year roll over, so starting on a month's last day
        // continues with the first day of the next month.
        for (int i = 0; i < 30; i++) {
            if (i == 0) {
                calendar.add(Calendar.DATE, 0);//第一天为当前日期
                date = sdf.format(calendar.getTime());
            } else {
                calendar.add(Calendar.DATE, 1);//日期往后推一天
                date = sdf.format(calendar.getTime());
            }
            periodTime.add(date);
        }
        return periodTime;
    }


}
