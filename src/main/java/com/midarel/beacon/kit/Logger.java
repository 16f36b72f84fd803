/*
 * Logs through android.util.Log at debug and error level, with no switch.
 */
package com.midarel.beacon.kit;

import android.util.Log;

class Logger {

    static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
