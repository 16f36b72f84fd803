/*
 * Integer codes for device types: small base category codes, five-digit codes from 10001 upward,
 * and string forms of three of them.
 */
package com.telsanex.networkmodule.network.utils;

public class TypeUtil {
    public static final int TYPE_CENTER_HOT_WATER = 10001;
    public static final int TYPE_IOT_H = 10095;
    public static final int TYPE_IOT_AIR = 10096;
    public static final int TYPE_IOT = 10097;
    public static final int TYPE_SPEECH_RECOGNITION = 10098;
    public static final int TYPE_VIDEO = 10099;

    /**
     * Small category codes, where 8 is not assigned.
     */
    public static final int TYPE_POWER_SUPPLY = 1;
    public static final int TYPE_LIGHT = 2;
    public static final int TYPE_WIRELESS = 3;
    public static final int TYPE_INFRARED = 4;
    public static final int TYPE_TRIGGER_SENSOR = 5;
    public static final int TYPE_QUANTIZED_SENSOR = 6;
    public static final int TYPE_ELECTRIC_MACHINERY = 7;
    public static final int TYPE_ADJUSTABLE_LIGHT = 9;

    public static final int TYPE_ADJUSTABLE_AIR_CONDITIONING = 10002;//可调空调
    public static final int TYPE_DOOR_LOCK = 10003;//门锁

    public static final int FRESH_AIR = 10004;//新风
    /**
     * Each _STR constant must match the digits of the int above it, so change both together.
     */
    public static final String FRESH_AIR_STR = "10004";

    public static final int CENTRAL_AIR_CONDITIONING = 10005;//中央空调
    public static final String CENTRAL_AIR_CONDITIONING_STR = "10005";

    public static final int FLOOR_HEATING = 10006;//地暖
    public static final String FLOOR_HEATING_STR = "10006";

    public static final int TYPE_GAS_VALVE = 10007;//燃气阀
    public static final int TYPE_AMPLIFIER = 10009;//功放
}
