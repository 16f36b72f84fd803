/*
 * Checks that GUIDUtil, in both its secure and its non-secure mode, returns uppercase version-4
 * UUID strings, and that two secure calls differ.
 */
package com.telsanex.core.util;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GUIDUtilTest {

    /**
     * The 4 at the start of the third group marks version 4. The third group of the pattern begins
     * with 4 and the fourth begins with 8, 9, A or B.
     */
    private static final String VERSION_4 = "[0-9A-F]{8}-[0-9A-F]{4}-4[0-9A-F]{3}-[89AB][0-9A-F]{3}-[0-9A-F]{12}";

    @Test
    public void guidsAreRandomVersion4() {
        String secure = GUIDUtil.getRandomGUID(true);
        String fast = GUIDUtil.getRandomGUID(false);
        assertTrue(secure, secure.matches(VERSION_4));
        assertTrue(fast, fast.matches(VERSION_4));
        assertNotEquals(secure, GUIDUtil.getRandomGUID(true));
    }
}
