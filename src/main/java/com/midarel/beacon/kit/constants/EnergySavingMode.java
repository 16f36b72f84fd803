/*
 * Turns a numeric energy-saving mode code into one of three constants, with a catch-all for
 * unrecognised codes.
 */
package com.midarel.beacon.kit.constants;

import java.io.Serializable;

public enum  EnergySavingMode implements Serializable {

    /**
     * 未开启节能模式
     */
    DISABLED,

    /**
     * 光线感应模式
     */
    LIGHT_SENSOR,

    /**
     * 未知模式
     */
    UNKNOWN;

    /**
     * 获取模式类型
     * @param value 模式码
     * @return 模式类型枚举
     */
    public static EnergySavingMode getEnergySavingMode(int value){
        switch (value){
            case 0:
                return DISABLED;
            case 1:
                return LIGHT_SENSOR;
            // Any code other than 0 or 1, such as 2 or -1, maps to UNKNOWN instead of throwing.
            default:
                return UNKNOWN;
        }
    }
}
