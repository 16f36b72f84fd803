package com.telsanex.v5.util;

import java.util.Locale;

/**
 * Number parsing for device values, and the digit forms the voice control matches device names in.
 */
public class NumberUtil {
    private static final String CN_DIGITS = "零一二三四五六七八九";

    /**
     * The whole part of a device value such as "60" or "59.5"; text that is no number throws
     * NumberFormatException.
     */
    public static int toInt(String value) {
        return (int) Double.parseDouble(value.trim());
    }

    /**
     * Each Arabic digit replaced by its Chinese digit, e.g. "2" gives "二"; other characters stay.
     */
    public static String toChinese(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(c >= '0' && c <= '9' ? CN_DIGITS.charAt(c - '0') : c);
        }
        return sb.toString();
    }

    /**
     * Latin letters in upper case, so "Led灯二" and "LED灯二" compare equal.
     */
    public static String toUpperCase(String text) {
        return text.toUpperCase(Locale.ROOT);
    }

    /**
     * Whether the text holds an Arabic digit.
     */
    public static boolean isContainsNum(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.isDigit(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
