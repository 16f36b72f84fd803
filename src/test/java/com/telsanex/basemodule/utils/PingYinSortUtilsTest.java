/*
 * Checks PingYinSortUtils.compareAllHanYuPinYin as a list comparator mixing Chinese, Latin and
 * null names.
 */
package com.telsanex.basemodule.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PingYinSortUtilsTest {

    @Test
    public void sortsChineseAndLatinNamesByPinyin() {
        List<String> names = Arrays.asList("张三", "卧室", "Bob", "阿明", "李四", null);
        names.sort(PingYinSortUtils::compareAllHanYuPinYin);
        // null sorts first. The others follow their spelling: a(ming), b(ob), li, wo, zhang, so
        // Latin and Chinese names interleave.
        assertEquals(Arrays.asList(null, "阿明", "Bob", "李四", "卧室", "张三"), names);
    }

    @Test
    public void sameSpellingStillOrdersDifferentNames() {
        // 一 and 衣 are both spelled yi.
        assertTrue(PingYinSortUtils.compareAllHanYuPinYin("一", "衣") != 0);
        assertEquals(0, PingYinSortUtils.compareAllHanYuPinYin("客厅", "客厅"));
    }
}
