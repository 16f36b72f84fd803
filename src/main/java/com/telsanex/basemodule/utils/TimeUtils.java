package com.telsanex.basemodule.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date parsing and formatting by pattern. Patterns are read in the Chinese locale, so weekdays are
 * written as 周一..周日; a text that does not parse gives -1 (millis) or null (Date).
 */
public class TimeUtils {

    /** yyyy-MM-dd HH:mm:ss, used by the one-argument methods. */
    public static String getDefFormat() {
        return "yyyy-MM-dd HH:mm:ss";
    }

    /** Share start and end times as exchanged with the server. */
    public static String getHFormat() {
        return "yyyy/MM/dd HH:mm:ss";
    }

    /** Date with hour and minute, as shown in the time pickers. */
    public static String getHMFormat() {
        return "yyyy年M月d日 HH:mm";
    }

    /** Date with hour only. */
    public static String getYMDFormat() {
        return "yyyy年M月d日 HH";
    }

    /** Date with weekday, e.g. 2010年1月1日 周五. */
    public static String getYEFormat() {
        return "yyyy年M月d日 E";
    }

    /** Month, day and time of a share period. */
    public static String getMDHFormat() {
        return "M月d日 HH:mm";
    }

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    public static String date2String(Date date, String pattern) {
        return format(pattern).format(date);
    }

    public static String millis2String(long millis) {
        return date2String(new Date(millis), getDefFormat());
    }

    public static String getNowString(String pattern) {
        return date2String(new Date(), pattern);
    }

    public static Date string2Date(String time) {
        return string2Date(time, getDefFormat());
    }

    public static Date string2Date(String time, String pattern) {
        try {
            return format(pattern).parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static long string2Millis(String time) {
        return string2Millis(time, getDefFormat());
    }

    public static long string2Millis(String time, String pattern) {
        Date date = string2Date(time, pattern);
        return date == null ? -1 : date.getTime();
    }

    /** Parses a text in the hour-and-minute picker format. */
    public static Date stringToDate(String time) {
        return string2Date(time, getHMFormat());
    }

    /** Parses a share time as sent by the server. */
    public static Calendar stringToCalendar(String time) {
        Date date = string2Date(time, getHFormat());
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * Parses the time and shifts it by timeSpan units, unit being the length of one unit in
     * milliseconds (1 for milliseconds, 1000 for seconds).
     */
    public static Date getDate(String time, String pattern, long timeSpan, int unit) {
        return new Date(string2Millis(time, pattern) + timeSpan * unit);
    }

    /** Formats the date shifted by timeSpan units of unit milliseconds. */
    public static String getString(Date date, String pattern, long timeSpan, int unit) {
        return date2String(new Date(date.getTime() + timeSpan * unit), pattern);
    }

    /** Milliseconds from now until millis; negative once it has passed. */
    public static long getBetweenTimeByNow(long millis) {
        return millis - System.currentTimeMillis();
    }

    /** Every day from start to end inclusive, in the weekday format. */
    public static ArrayList<String> getBetweenDate(long startMillis, long endMillis) {
        ArrayList<String> days = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        SimpleDateFormat format = format(getYEFormat());
        while (calendar.getTimeInMillis() <= endMillis) {
            days.add(format.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** A duration as HH:mm:ss, e.g. 3723000 gives 01:02:03. */
    public static String getTimeHMS(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** A duration under an hour as mm:ss, e.g. 125000 gives 02:05. */
    public static String getTimeMS(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds % 3600 / 60, seconds % 60);
    }
}
