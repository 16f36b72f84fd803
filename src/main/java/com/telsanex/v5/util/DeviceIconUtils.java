/*
 * Maps a numeric device class and a type code to an int icon value. It does this through a switch
 * that calls the getInstance() singleton of a per-category helper and returns whatever that helper
 * gives. Three variants share the same class-to-helper table: one ignores device state, one takes
 * separate open and online flags, and the timeline one passes its single open flag in both
 * positions. Classes without a case, such as 8, fall to OtherUtil. For classes 5, 10007 and 10095
 * to 10099, every variant returns the default icon, so here their icon never reflects state.
 */
package com.telsanex.v5.util;

import com.telsanex.v5.main.home.room.utils.AdjustableLightUtil;
import com.telsanex.v5.main.home.room.utils.AirConditioningUtil;
import com.telsanex.v5.main.home.room.utils.AmplifierUtil;
import com.telsanex.v5.main.home.room.utils.DoorLookUtil;
import com.telsanex.v5.main.home.room.utils.ElectricMachineUtil;
import com.telsanex.v5.main.home.room.utils.FloorHeatingUtil;
import com.telsanex.v5.main.home.room.utils.FreshAirUtil;
import com.telsanex.v5.main.home.room.utils.GasCheckUtil;
import com.telsanex.v5.main.home.room.utils.IOTUtil;
import com.telsanex.v5.main.home.room.utils.InfraredUtil;
import com.telsanex.v5.main.home.room.utils.LightUtil;
import com.telsanex.v5.main.home.room.utils.OtherUtil;
import com.telsanex.v5.main.home.room.utils.QuantizedSensorUtil;
import com.telsanex.v5.main.home.room.utils.SpeechRecognitionUtil;
import com.telsanex.v5.main.home.room.utils.TriggerSensorUtil;
import com.telsanex.v5.main.home.room.utils.TypePowerSupplyUtil;
import com.telsanex.v5.main.home.room.utils.WirelessUtil;
import com.telsanex.v5.main.home.room.utils.YsVideoUtil;

/**
 * Holds only static methods and no fields, so the methods can be called in any order. None of them
 * checks deviceClass or type for validity; an unknown class simply gets the OtherUtil icon.
 */
public class DeviceIconUtils {

    /**
     * 获取设备彩色Icon（无状态）
     */
    public static int getDeviceIconRes(int deviceClass, int type) {
        // Icon for a device with no state. Helpers that take open and online flags get false for
        // both, so the result is the closed, offline icon as that helper defines it. Helpers that
        // offer getTypeDefaultIcon are asked for that instead.
        int icon;

        // deviceClass alone picks the helper; type is forwarded unchanged and interpreted only by
        // that helper.
        switch(deviceClass) {
            case 1:
                icon = TypePowerSupplyUtil.getInstance().getTypeIcon(false, false, type);
                break;
            case 2:
                icon = LightUtil.getInstance().getTypeIcon(false, false, type);
                break;
            case 3:
                icon = WirelessUtil.getInstance().getTypeDefaultIcon(type);
                break;
            case 4:
                icon = InfraredUtil.getInstance().getTypeDefaultIcon(type);
                break;
            case 5:
                icon = TriggerSensorUtil.getInstance().getTypeDefaultIcon(type);
                break;
            case 6:
                // Class 6 is the only case here that asks for the black variant rather than a
                // default or false/false state icon.
                icon = QuantizedSensorUtil.getInstance().getTypeIconBlack(type);
                break;
            case 7:
                icon = ElectricMachineUtil.getInstance().getTypeIcon(false, false, type);
                break;
            case 9:
                icon = AdjustableLightUtil.getInstance().getTypeIcon(false, false, type);
                break;
            case 10002:
                // The air conditioning helper takes no type, so every type under class 10002 gets
                // the same icon. Class 10005 below makes the identical call, and fresh air (10004)
                // likewise ignores type.
                icon = AirConditioningUtil.getInstance().getTypeIcon(false, false);
                break;
            case 10003:
                // The door helper takes only one flag plus the type, so just false is passed.
                icon = DoorLookUtil.getInstance().getTypeIcon(false, type);
                break;
            case 10004:
                icon = FreshAirUtil.getInstance().getTypeIcon(false, false);
                break;
            case 10005:
                icon = AirConditioningUtil.getInstance().getTypeIcon(false, false);
                break;
            case 10006:
                icon = FloorHeatingUtil.getInstance().getTypeIcon(false, false, type);
                break;
            case 10007:
                icon = GasCheckUtil.getInstance().getTypeDefaultIcon(type);
                break;
            case 10095:
                // Classes 10095, 10096 and 10097 all make this same IOT helper call, so for them
                // the type alone picks the icon.
                icon = IOTUtil.getInstance().getTypeDefaultIcon(type);
                break;
            case 10098:
                icon = SpeechRecognitionUtil.getInstance().getTypeDefaultIcon(type);
                break;
            case 10099:
                icon = YsVideoUtil.getInstance().getTypeDefaultIcon(type);
                break;
            case 10096:
                icon = IOTUtil.getInstance().getTypeDefaultIcon(type);
                break;
            case 10097:
                icon = IOTUtil.getInstance().getTypeDefaultIcon(type);
                break;
            case 10009:
                icon = AmplifierUtil.getInstance().getTypeIcon(false, false, type);
                break;
            // Any class not listed, including 0, 8 or negative values, lands here rather than
            // failing.
            default:
                icon = OtherUtil.getInstance().getTypeIcon(false, false, type);
                break;
        }
        return icon;
    }

    /**
     * 获取设备彩色Icon(有状态)
     */
    public static int getStatesDeviceIconRes(boolean isOpen, boolean isOnline, int deviceClass, int type) {
        // Same class-to-helper table as getDeviceIconRes, but the caller's open and online flags
        // reach the helpers that accept them. The wireless, infrared and door helpers take only
        // the open flag, so online state does not change their icon here.
        int icon;
        switch (deviceClass) {
            case 1:
                icon = TypePowerSupplyUtil.getInstance().getTypeIcon(isOpen, isOnline, type);
                break;
            case 2:
                icon = LightUtil.getInstance().getTypeIcon(isOpen, isOnline, type);
                break;
            case 3:
                icon = WirelessUtil.getInstance().getTypeIcon(isOpen, type);
                break;
            case 4:
                icon = InfraredUtil.getInstance().getTypeIcon(isOpen, type);
                break;
            case 5:
                // Trigger sensors keep the default icon even when state is supplied; isOpen and
                // isOnline are unused for this class.
                icon = TriggerSensorUtil.getInstance().getTypeDefaultIcon(type);
                break;
            case 6:
                // Unlike the stateless variant, class 6 uses the state-aware icon here instead of
                // the black one.
                icon = QuantizedSensorUtil.getInstance().getTypeIcon(isOpen, isOnline, type);
                break;
            case 7:
                icon = ElectricMachineUtil.getInstance().getTypeIcon(isOpen, isOnline, type);
                break;
            case 9:
                icon = AdjustableLightUtil.getInstance().getTypeIcon(isOpen, isOnline, type);
                break;
            case 10002:
                icon = AirConditioningUtil.getInstance().getTypeIcon(isOpen, isOnline);
                break;
            case 10003:
                icon = DoorLookUtil.getInstance().getTypeIcon(isOpen, type);
                break;
            case 10004:
                icon = FreshAirUtil.getInstance().getTypeIcon(isOpen, isOnline);
                break;
            case 10005:
                icon = AirConditioningUtil.getInstance().getTypeIcon(isOpen, isOnline);
                break;
            case 10006:
                icon = FloorHeatingUtil.getInstance().getTypeIcon(isOpen, isOnline, type);
                break;
            case 10007:
                icon = GasCheckUtil.getInstance().getTypeDefaultIcon(type);
                break;
            case 10095:
                icon = IOTUtil.getInstance().getTypeDefaultIcon(type);
                break;
            case 10098:
                icon = SpeechRecognitionUtil.getInstance().getTypeDefaultIcon(type);
                break;
            case 10099:
                icon = YsVideoUtil.getInstance().getTypeDefaultIcon(type);
                break;
            case 10096:
                icon = IOTUtil.getInstance().getTypeDefaultIcon(type);
                break;
            case 10097:
                icon = IOTUtil.getInstance().getTypeDefaultIcon(type);
                break;
            case 10009:
                icon = AmplifierUtil.getInstance().getTypeIcon(isOpen, isOnline, type);
                break;
            default:
                icon = OtherUtil.getInstance().getTypeIcon(isOpen, isOnline, type);
                break;
        }
        return icon;
    }

    /**
     * 获取时间线中设备的Icon，开关状态同时作为在线状态
     */
    public static int getTimeLineStatesDeviceIconRes(boolean isOpen, int deviceClass, int type) {
        // A timeline entry carries a single switch state, so isOpen fills both the open and the
        // online argument, and a closed device is drawn as closed and offline. For example,
        // isOpen=false with class 2 calls LightUtil.getTypeIcon(false, false, type), the same icon
        // getDeviceIconRes gives.
        int icon;
        switch (deviceClass) {
            case 1:
                icon = TypePowerSupplyUtil.getInstance().getTypeIcon(isOpen, isOpen, type);
                break;
            case 2:
                icon = LightUtil.getInstance().getTypeIcon(isOpen, isOpen, type);
                break;
            case 3:
                // Wireless and infrared use dedicated timeline icon methods here rather than the
                // getTypeIcon used by getStatesDeviceIconRes.
                icon = WirelessUtil.getInstance().getTimeLineTypeIcon(isOpen, type);
                break;
            case 4:
                icon = InfraredUtil.getInstance().getTimeLineTypeIcon(isOpen, type);
                break;
            case 5:
                icon = TriggerSensorUtil.getInstance().getTypeDefaultIcon(type);
                break;
            case 6:
                icon = QuantizedSensorUtil.getInstance().getTypeIcon(isOpen, isOpen, type);
                break;
            case 7:
                icon = ElectricMachineUtil.getInstance().getTypeIcon(isOpen, isOpen, type);
                break;
            case 9:
                icon = AdjustableLightUtil.getInstance().getTypeIcon(isOpen, isOpen, type);
                break;
            case 10002:
                icon = AirConditioningUtil.getInstance().getTypeIcon(isOpen, isOpen);
                break;
            case 10003:
                icon = DoorLookUtil.getInstance().getTypeIcon(isOpen, type);
                break;
            case 10004:
                icon = FreshAirUtil.getInstance().getTypeIcon(isOpen, isOpen);
                break;
            case 10005:
                icon = AirConditioningUtil.getInstance().getTypeIcon(isOpen, isOpen);
                break;
            case 10006:
                icon = FloorHeatingUtil.getInstance().getTypeIcon(isOpen, isOpen, type);
                break;
            case 10007:
                icon = GasCheckUtil.getInstance().getTypeDefaultIcon(type);
                break;
            case 10095:
                icon = IOTUtil.getInstance().getTypeDefaultIcon(type);
                break;
            case 10098:
                icon = SpeechRecognitionUtil.getInstance().getTypeDefaultIcon(type);
                break;
            case 10099:
                icon = YsVideoUtil.getInstance().getTypeDefaultIcon(type);
                break;
            case 10096:
                icon = IOTUtil.getInstance().getTypeDefaultIcon(type);
                break;
            case 10097:
                icon = IOTUtil.getInstance().getTypeDefaultIcon(type);
                break;
            case 10009:
                icon = AmplifierUtil.getInstance().getTypeIcon(isOpen, isOpen, type);
                break;
            default:
                // Unknown classes also get the doubled flag when falling back to OtherUtil.
                icon = OtherUtil.getInstance().getTypeIcon(isOpen, isOpen, type);
                break;
        }
        return icon;
    }

}
