/*
 * Maps a device power code to an enum step.
 */
package com.midarel.beacon.kit.constants;

import java.io.Serializable;

/**
 * 发射功率档位，设备以档位码 0..7 表示
 */
public enum TransmitPower implements Serializable {
    DBM_MINUS_30,
    DBM_MINUS_20,
    DBM_MINUS_16,
    DBM_MINUS_12,
    DBM_MINUS_8,
    DBM_MINUS_4,
    DBM_0,
    DBM_4,
    UNKNOWN;

    public static TransmitPower getTransmitPower(int value) {
        // UNKNOWN's ordinal, 8, caps the range: code 6 gives DBM_0, while 8 or -1 gives UNKNOWN.
        return value >= 0 && value < UNKNOWN.ordinal() ? values()[value] : UNKNOWN;
    }
}
