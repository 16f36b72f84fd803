package com.telsanex.v5.util;

/**
 * Converts between whole numbers and Chinese numerals, as floor names are written
 * (12 is "十二", 105 is "一百零五").
 */
public class ParseNumToCN {
    private static final String DIGITS = "零一二三四五六七八九";
    private static final String[] UNITS = {"", "十", "百", "千"};

    /**
     * The Chinese numeral of a number from 0 up; ten to nineteen drop the leading "一".
     */
    public static String numberToChinese(int number) {
        if (number == 0) {
            return "零";
        }
        if (number >= 10000) {
            int low = number % 10000;
            return numberToChinese(number / 10000) + "万"
                    + (low == 0 ? "" : (low < 1000 ? "零" : "") + numberToChinese(low));
        }
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        for (int unit = 3, scale = 1000; unit >= 0; unit--, scale /= 10) {
            int digit = number / scale % 10;
            if (digit == 0) {
                // A gap inside the number is read as one "零": 1005 is "一千零五".
                zero = sb.length() > 0;
                continue;
            }
            if (zero) {
                sb.append('零');
                zero = false;
            }
            sb.append(DIGITS.charAt(digit)).append(UNITS[unit]);
        }
        return number >= 10 && number < 20 ? sb.substring(1) : sb.toString();
    }

    /**
     * The number a Chinese numeral stands for; "两" counts as two, other characters are skipped,
     * and text without a numeral gives 0.
     */
    public static int cnNumber2Int(String chinese) {
        int result = 0, section = 0, digit = 0;
        for (int i = 0; i < chinese.length(); i++) {
            char c = chinese.charAt(i);
            int d = c == '两' ? 2 : DIGITS.indexOf(c);
            if (d >= 0) {
                digit = d;
                continue;
            }
            int unit = c == '十' ? 10 : c == '百' ? 100 : c == '千' ? 1000 : c == '万' ? 10000 : 0;
            if (unit == 10000) {
                result += (section + digit) * unit;
                section = 0;
            } else if (unit > 0) {
                // A bare "十" as in "十二" means one ten.
                section += (digit == 0 && unit == 10 ? 1 : digit) * unit;
            }
            if (unit > 0) {
                digit = 0;
            }
        }
        return result + section + digit;
    }
}
