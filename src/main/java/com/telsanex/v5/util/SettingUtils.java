package com.telsanex.v5.util;

import android.content.Context;
import android.text.TextUtils;

import com.telsanex.v5.R;

import java.util.Locale;

/**
 * Maps the rows of the device setting pickers to the values sent to the server, and back. The
 * tables follow the option arrays in res/values/arrays.xml row for row.
 */
public class SettingUtils {
    /** Countdown delays in seconds, one per row of delay_options (delay_value_options). */
    private static final int[] DELAY_SECONDS = {60, 300, 900, 1800, 3600, 7200, 14400};
    /** Row picked when a delay is not in the table, as the screens pick with no countdown. */
    private static final int DEFAULT_DELAY_INDEX = 2;
    /** Overtime reminders in hours, one per row of over_time_options; 0 is off. */
    private static final int[] OVERTIME_HOURS = {0, 1, 2, 3, 4, 6, 8, 12, 24};
    /** Longest open times in minutes, one per row of max_on_time_options; 0 is off. */
    private static final int[] MAX_ON_MINUTES = {0, 3, 5, 10, 15, 30, 45, 60, 120, 180, 240, 300, 360, 420,
            480, 540, 600, 660, 720};

    public static int getDelayWheelTime(int index) {
        return DELAY_SECONDS[index];
    }

    /**
     * The row of a delay given in seconds, or row 2 when no row has it.
     */
    public static int getDelayWheelIndex(String delaySeconds) {
        int index = indexOf(DELAY_SECONDS, delaySeconds);
        return index >= 0 ? index : DEFAULT_DELAY_INDEX;
    }

    /** The reminder in minutes, as the device setting keeps it (timeOutRemind) and shows it back in hours. */
    public static int getOvertime(int index) {
        return OVERTIME_HOURS[index] * 60;
    }

    public static int getMaxOnTime(int index) {
        return MAX_ON_MINUTES[index];
    }

    /**
     * The row of a longest open time given in minutes, or row 0 (off) when no row has it.
     */
    public static int getMaxOnTimeWheelIndex(String minutes) {
        return Math.max(indexOf(MAX_ON_MINUTES, minutes), 0);
    }

    private static int indexOf(int[] table, String value) {
        for (int i = 0; i < table.length; i++) {
            if (String.valueOf(table[i]).equals(value)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A sensor's calibration as NumericalCalibrationActivity shows it: an offset with one decimal
     * for temperature (7003) and humidity (7004), three for TVOC (7001) and formaldehyde (7010),
     * and a whole percentage for the other sensors. No calibration reads as 0.
     */
    public static String getCalibrationValue(String calibrateValue, int subType) {
        float value = TextUtils.isEmpty(calibrateValue) ? 0 : Float.parseFloat(calibrateValue);
        if (subType == 7003 || subType == 7004) {
            return String.format(Locale.getDefault(), "%.1f", value);
        } else if (subType == 7001 || subType == 7010) {
            return String.format(Locale.getDefault(), "%.3f", value);
        }
        return String.valueOf(Math.round(value));
    }

    /**
     * The unit of getCalibrationValue.
     */
    public static String getCalibrationUnit(int subType) {
        if (subType == 7003) {
            return "℃";
        } else if (subType == 7001 || subType == 7010) {
            return "mg/m³";
        }
        return "%";
    }

    /**
     * The option of device_button_show_options stored as "1" to "4"; a value below 1 shows the
     * first option.
     */
    public static String getShowButtonText(Context context, String showButton) {
        return getOption(context.getResources().getStringArray(R.array.device_button_show_options), showButton);
    }

    /**
     * The option of water_show_options stored as "1" or "2".
     */
    public static String getWaterShowButtonText(Context context, String waterShowButton) {
        return getOption(context.getResources().getStringArray(R.array.water_show_options), waterShowButton);
    }

    private static String getOption(String[] options, String value) {
        int index = TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value) - 1;
        return options[Math.min(Math.max(index, 0), options.length - 1)];
    }
}
