package com.telsanex.v5.device.ys.util;

import java.util.Locale;

/**
 * Texts of the playback screens of recorded video.
 */
public class RemoteListContant {

    /**
     * A duration in seconds as shown beside the playback bar: "mm:ss", or "HH:mm:ss" from one
     * hour on; negative values show as 0.
     */
    public static String convToUIDuration(int seconds) {
        int s = Math.max(seconds, 0);
        int hours = s / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, s % 3600 / 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
