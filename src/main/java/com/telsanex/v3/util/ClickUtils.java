/*
 * Rejects repeat taps on the same pattern key that come within five seconds of the last accepted
 * tap, keeping one timestamp per key in a static map.
 */
package com.telsanex.v3.util;

import java.util.HashMap;

public class ClickUtils {
    private static long lastClickTime;
    private static HashMap<String, Long> hm_LastClickTime = new HashMap<String, Long>();

    /**
     * Returns true for a tap 1 to 4999 ms after the stored time and then leaves that time
     * unchanged. So taps at 0, 3000 and 6000 ms give false, true, false.
     */
    public static boolean isPatternFastClick(String patternNo) {
        long time = System.currentTimeMillis();
        if (hm_LastClickTime.containsKey(patternNo)) {
            long lastTime = hm_LastClickTime.get(patternNo);
            long timeD = time - lastTime;
            if (0 < timeD && timeD < 5000) {
                return true;
            }
        }
        hm_LastClickTime.put(patternNo, time);
        return false;
    }
}
