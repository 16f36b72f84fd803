package com.midarel.beacon.kit;

/**
 * Firmware checks: the V4 connection protocol needs firmware 4.0 or later.
 */
class VersionUtils {

    static boolean isAbove4_0(Beacon beacon) {
        return beacon.firmwareMajor >= 4;
    }
}
