package com.telsanex.basemodule.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Spells Chinese text in lower-case pinyin without tones (ü as v); other characters are kept.
 * For a polyphonic character the first reading is used. Null spells as "".
 */
public class ChineseCharToEnUtil {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /** Initials, e.g. 客厅灯 gives ktd. */
    public static String getFirstSpell(String chinese) {
        return spell(chinese, true);
    }

    /** Full spelling, e.g. 客厅灯 gives ketingdeng. */
    public static String getFullSpell(String chinese) {
        return spell(chinese, false);
    }

    /** Full spelling, as getFullSpell. */
    public static String getPingYin(String chinese) {
        return spell(chinese, false);
    }

    private static String spell(String text, boolean initialsOnly) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] readings = null;
            try {
                readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (readings == null || readings.length == 0) {
                sb.append(c);
            } else {
                sb.append(initialsOnly ? readings[0].substring(0, 1) : readings[0]);
            }
        }
        return sb.toString();
    }
}
