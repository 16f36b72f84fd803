/*
 * Checks the pinyin helpers on a Chinese phrase: initials only, full syllables, Latin letters and
 * digits kept as they are, and an empty string for null.
 */
package com.telsanex.basemodule.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChineseCharToEnUtilTest {

    @Test
    public void spellsInitialsAndFullPinyinKeepingOtherCharacters() {
        assertEquals("ktd", ChineseCharToEnUtil.getFirstSpell("客厅灯"));
        assertEquals("ketingdeng", ChineseCharToEnUtil.getPingYin("客厅灯"));
        assertEquals("A1lv", ChineseCharToEnUtil.getFullSpell("A1绿"));
        assertEquals("", ChineseCharToEnUtil.getFirstSpell(null));
    }
}
