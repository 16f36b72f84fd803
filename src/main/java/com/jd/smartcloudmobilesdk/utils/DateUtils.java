/*
 * Formats epoch milliseconds in the US locale and default time zone, creating a new
 * SimpleDateFormat on each call.
 */
package com.jd.smartcloudmobilesdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /**
     * The request timestamp, to the second, e.g. "2024-05-01 08:30:00".
     */
    public static String getCurrentDate() {
        return format("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }
}
