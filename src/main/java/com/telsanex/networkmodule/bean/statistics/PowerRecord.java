/*
 * Holds one statistics record that Gson fills from the JSON keys recordTime and value1 to value5.
 * Every value is kept as a string and converted only when it is read. The fields are shifted by
 * one against the keys: key value1 lands in field value, value2 in value1, and so on up to value5
 * in value4. Float getters round by formatting with Locale.US and reparsing, while string getters
 * format with the default locale. Missing data comes back as a sentinel that differs by method:
 * -999, "-999", "0.0", 0 or -Float.MAX_VALUE.
 */
package com.telsanex.networkmodule.bean.statistics;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Locale;

public class PowerRecord implements Serializable {

    /**
     * 记录时间（到天的格式）
     */
    @SerializedName("recordTime")
    private String recordTime;

    /**
     * 有功电度总和（/1000，保留两位小数，kwh）
     */
    @SerializedName("value1")
    private String value;

    /**
     * 当前电价（/1000，保留三位小数，元/kwh）
     */
    @SerializedName("value2")
    private String value1;

    /**
     * Filled from JSON key value3 and read through getValue2 and getFloatValue2.
     */
    @SerializedName("value3")
    private String value2;

    /**
     * Filled from JSON key value4; getValue3 reports it as "0.0" when missing, unlike the -999
     * used for value1 and value2.
     */
    @SerializedName("value4")
    private String value3;

    /**
     * 采集设备编号
     */
    @SerializedName("value5")
    private String value4;

    public String getDateTime() {
        return value1;
    }

    /**
     * Delegates straight to getFloatValue1, so it shares its -999 sentinel and comma handling.
     */
    public float getFValue1(boolean useThreeDecimals) {
        return getFloatValue1(useThreeDecimals);
    }

    public float getFValue2(boolean useThreeDecimals) {
        return getFloatValue2(useThreeDecimals);
    }

    /**
     * Parses value1 as it stands, with no rounding and no comma split. Null or empty gives 0,
     * while text that is not a number, such as "1.2,1.3", throws NumberFormatException because
     * nothing here catches it.
     */
    public float getFloatPrice() {
        return value1 != null && !value1.isEmpty() ? Float.valueOf(value1) : 0;
    }

    /**
     * Unlike getFloatPrice, a parse failure is caught and also yields 0, so 0 can mean empty,
     * unparseable or a real zero.
     */
    public float getFloatValue() {
        try {
            return value != null && !value.isEmpty() ? Float.valueOf(value) : 0;
        } catch (Exception e) {
            return Float.valueOf(0);
        }
    }

    /**
     * 逗号分隔的值只取第一项。
     */
    public float getFloatValue1(boolean useThreeDecimals) {
        // -999 marks a missing value so callers can tell it apart from a real reading of zero.
        if (value1 == null || value1.isEmpty()) {
            return -999;
        }
        if (value1.contains(",")) {
            // The first item is parsed without the rounding below, e.g. "12.345,13" gives 12.345.
            return Float.parseFloat(value1.split(",")[0]);
        } else {
            if (useThreeDecimals) {
                // Rounds by formatting then reparsing, e.g. "1.23456" becomes 1.235. String.format
                // uses Locale.US, so the decimal separator is always a dot.
                return Float.valueOf(String.format(Locale.US, "%.03f", Float.valueOf(value1)));
            } else {
                // Two decimals: "1.23456" becomes 1.23.
                return Float.valueOf(String.format(Locale.US, "%.02f", Float.valueOf(value1)));
            }
        }
    }

    public float getFloatValue1Add() {
        try {
            if (value1 == null || value1.isEmpty()) {
                // -Float.MAX_VALUE is below any parsed reading, so a missing value never wins a
                // larger-than comparison.
                return -Float.MAX_VALUE;
            }
            return Float.valueOf(value1);
        } catch (Exception e) {
            // An unparseable value yields 0, not the missing sentinel above.
            return Float.valueOf(0);
        }
    }

    /**
     * Same rounding and -999 rule as getFloatValue1 but with no comma handling, so "1,2" in value2
     * throws NumberFormatException.
     */
    public float getFloatValue2(boolean useThreeDecimals) {
        if (value2 == null || value2.isEmpty()) {
            return -999;
        }
        if (useThreeDecimals) {
            return Float.valueOf(String.format(Locale.US, "%.03f", Float.valueOf(value2)));
        } else {
            return Float.valueOf(String.format(Locale.US, "%.02f", Float.valueOf(value2)));
        }
    }

    public float getFloatValue3(boolean useThreeDecimals) {
        if (value3 == null || value3.isEmpty()) {
            return -999;
        }
        if (useThreeDecimals) {
            return Float.valueOf(String.format(Locale.US, "%.03f", Float.valueOf(value3)));
        } else {
            return Float.valueOf(String.format(Locale.US, "%.02f", Float.valueOf(value3)));
        }
    }

    public String getRecordTime() {
        return recordTime;
    }

    public String getValue() {
        return value;
    }

    /**
     * Two decimals, with a missing value reported as "-999".
     */
    public String getValue1() {
        return getValue1(false, false);
    }

    public String getValue2() {
        return getValue2(false, false);
    }

    public String getValue3() {
        return getValue3(false);
    }

    public String getValue4() {
        return value4;
    }

    /**
     * True only when all five value fields are null or empty; recordTime is not checked.
     */
    public boolean hasNoValues() {
        return TextUtils.isEmpty(value) &&
                TextUtils.isEmpty(value1) &&
                TextUtils.isEmpty(value2) &&
                TextUtils.isEmpty(value3) &&
                TextUtils.isEmpty(value4);
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public void setValue2(String value2) {
        this.value2 = value2;
    }

    public void setValue3(String value3) {
        this.value3 = value3;
    }

    public void setValue4(String value4) {
        this.value4 = value4;
    }

    /**
     * isCompare picks the missing-value text: "0.0" when true, "-999" otherwise. Whitespace-only
     * input also counts as missing.
     */
    public String getValue1(boolean useThreeDecimals, boolean isCompare) {
        if (value1 == null || value1.trim().isEmpty() || TextUtils.isEmpty(value1)) {
            if (isCompare) {
                return "0.0";
            } else {
                return "-999";
            }
        }
        if (value1.contains(",")) {
            // Returns the first item verbatim, without formatting, e.g. "0.5,0.6" gives "0.5".
            return value1.split(",")[0];
        } else {
            if (useThreeDecimals) {
                // No Locale is passed, so the decimal separator follows the device locale and may
                // differ from the Locale.US float getters.
                return String.format("%.03f", Float.valueOf(value1));
            } else {
                return String.format("%.02f", Float.valueOf(value1));
            }
        }
    }

    public String getValue2(boolean useThreeDecimals, boolean isCompare) {
        if (value2 == null || value2.trim().isEmpty()) {
            if (isCompare) {
                return "0.0";
            } else {
                return "-999";
            }
        }
        if (useThreeDecimals) {
            return String.format("%.03f", Float.valueOf(value2));
        } else {
            return String.format("%.02f", Float.valueOf(value2));
        }
    }

    /**
     * Has no isCompare flag, so a missing value is always "0.0".
     */
    public String getValue3(boolean useThreeDecimals) {
        if (value3 == null || value3.trim().isEmpty()) {
            return "0.0";
        }
        if (useThreeDecimals) {
            return String.format("%.03f", Float.valueOf(value3));
        } else {
            return String.format("%.02f", Float.valueOf(value3));
        }
    }

    /**
     * Two-decimal rounding, returning -999 when value3 is missing.
     */
    public float getFloatValue3() {
        return getFloatValue3(false);
    }

}
