package com.telsanex.basemodule.utils;

/**
 * Orders names by their pinyin spelling, so Chinese names sort as in a dictionary among latin
 * ones.
 */
public class PingYinSortUtils {

    /**
     * Compares the full pinyin of both names ignoring case, then the names themselves, so that
     * different names with the same spelling still differ; null counts as "".
     */
    public static int compareAllHanYuPinYin(String first, String second) {
        int result = ChineseCharToEnUtil.getPingYin(first).compareToIgnoreCase(ChineseCharToEnUtil.getPingYin(second));
        if (result != 0) {
            return result;
        }
        return (first == null ? "" : first).compareTo(second == null ? "" : second);
    }
}
