/*
 * Maps a device interval code to an enum step.
 */
package com.midarel.beacon.kit.constants;

import java.io.Serializable;

/**
 * 广播间隔档位，设备以档位码 0..5 表示
 */
public enum AdvertisingInterval implements Serializable {
    MS_100,
    MS_200,
    MS_500,
    MS_1000,
    MS_2000,
    MS_5000,
    UNKNOWN;

    public static AdvertisingInterval getAdvertisingInterval(int value) {
        // UNKNOWN's ordinal, 6, caps the range: code 3 gives MS_1000, while 6 or -1 gives UNKNOWN.
        return value >= 0 && value < UNKNOWN.ordinal() ? values()[value] : UNKNOWN;
    }
}
