/*
 * Opens the control screen that fits a device, picked first by its category code and then by its
 * subtype code. startDeviceActivity parses the category string and hands off to one private helper
 * per category. Each helper reads device.getSubType(), chooses an Activity class, puts the device
 * number under the "device_no" extra (and for some categories extra flags), then calls
 * context.startActivity. The class holds no fields, so calls need no set order and share no state.
 * Some helpers start nothing when the subtype matches none of their codes.
 */
package com.telsanex.v5.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.v5.device.AmplifierActivity.AmplifierActivity;
import com.telsanex.v5.device.airconditioner.AirConditionPageActivity;
import com.telsanex.v5.device.airfresh.AirFresh2PageActivity;
import com.telsanex.v5.device.airfresh.AirFreshPageActivity;
import com.telsanex.v5.device.airfresh.AirFreshPowerActivity;
import com.telsanex.v5.device.bichromatic.BichromaticTempActivity;
import com.telsanex.v5.device.curtain.BlindCurtainActivity;
import com.telsanex.v5.device.curtain.KHCurtainActivity;
import com.telsanex.v5.device.curtain.RollerCurtainActivity;
import com.telsanex.v5.device.doorlock.DoorLockActivity;
import com.telsanex.v5.device.floorheating.FloorHeatingPageActivity;
import com.telsanex.v5.device.infrared.Infrared1KeysActivity;
import com.telsanex.v5.device.infrared.Infrared3KeysActivity;
import com.telsanex.v5.device.infrared.Infrared7KeysActivity;
import com.telsanex.v5.device.infrared.Infrared9KeysActivity;
import com.telsanex.v5.device.infrared.InfraredAirConditionerActivity;
import com.telsanex.v5.device.infrared.InfraredTvKeysActivity;
import com.telsanex.v5.device.infrared.InfraredTypesKeysActivity;
import com.telsanex.v5.device.lamp.DimmerLightsActivity;
import com.telsanex.v5.device.lamp.colorlampnew.ColorLampNewActivity;
import com.telsanex.v5.device.music.MusicDeviceActivity;
import com.telsanex.v5.device.music.TelsaNexMusicActivity;
import com.telsanex.v5.device.player.PlayerActivity;
import com.telsanex.v5.device.powersupply.PowerSupplyActivity;
import com.telsanex.v5.device.powersupply.PowerSupplyPageActivity;
import com.telsanex.v5.device.projector.ProjectorActivity;
import com.telsanex.v5.device.quantized.QuantizedBarActivity;
import com.telsanex.v5.device.quantized.QuantizedLineActivity;
import com.telsanex.v5.device.sequencer.SequencerActivity;
import com.telsanex.v5.device.setting.DeviceSettingActivity;
import com.telsanex.v5.device.wireless.Wireless1KeysActivity;
import com.telsanex.v5.device.wireless.Wireless2KeysActivity;
import com.telsanex.v5.device.wireless.Wireless3KeysActivity;
import com.telsanex.v5.device.wireless.Wireless7KeysActivity;
import com.telsanex.v5.device.wireless.WirelessKHCurtainsActivity;
import com.telsanex.v5.device.wireless.WirelessRollerCurtainsActivity;

/**
 * Stateless helper; startDeviceActivity is its only public method, and every launch path goes
 * through it.
 */
public class IntentUtils {


    /**
     * A null or empty deviceType returns before anything is parsed. Any other text goes to
     * Integer.parseInt, so non-numeric text such as "abc" or " 2" throws NumberFormatException to
     * the caller. A number with no case, such as 8, falls out of the switch and nothing is
     * started. device is not checked here; each helper dereferences it.
     */
    public static void startDeviceActivity(Context context, TbDevice device, String deviceType) {
        if (TextUtils.isEmpty(deviceType)) {
            return;
        }
        // The string is parsed once and the int picks the branch, e.g. "10009" gives 10009 and
        // reaches the amplifier helper.
        int type = Integer.parseInt(deviceType);
        switch (type) {
            case 1:                                                         //电源
                showPowerSupply(context, device);
                break;
            case 2:                                                         //照明
                showLightDevice(context, device);
                break;
            case 3:                                                         //无线开关
                showWirelessDevice(context, device);
                break;
            case 4:                                                         //红外
                showInfraredDevice(context, device);
                break;
            case 5:                                                         //量化
                showQuantizedBarDevice(context, device);
                break;
            case 6:
                showQuantizedDevice(context, device);
                break;
            case 7:                                                         //窗帘，开合帘，卷闸帘，窗帘代替页面
                showElectricMachineDevice(context, device);
                break;
            case 10009:                                                     //音频
                showAmplifierDevice(context, device);
                break;
            case 9:                                                         //局部可调灯（单双色，RGB）
                showAdjustLightDevice(context, device);
                break;
            case 10003:                                                     //门锁
                showDoorLockDevice(context, device);
                break;
            case 10004:                                                     //新风
                showAirFreshDevice(context, device);
                break;
            case 10005:                                                     //空调
                showAirConditionDevice(context, device);
                break;
            case 10006:                                                     //地暖
                showFloorHeatingDevice(context, device);
                break;
            case 10098:
            case 10099:
                // 无对应页面
                break;
            // Category 10007 starts a screen only for the two subtypes its helper accepts.
            case 10007:
                showGasDevicePage(context, device);
                break;
        }
    }

    /**
     * 燃气设备
     */
    private static void showGasDevicePage(Context context, TbDevice device) {
        // The subtype is parsed as an int, so a non-numeric subtype throws here. Only 9017 and
        // 9007 open a screen, and they reuse the quantized bar page; any other subtype returns
        // silently.
        int type = Integer.parseInt(device.getSubType());
        if(type == 9017 || type == 9007){
            Intent intent = new Intent(context, QuantizedBarActivity.class);
            intent.putExtra("device_no", device.getDeviceNo());
            context.startActivity(intent);
        }
    }

    /**
     * 开燃气关闭（原地暖） 跳转到新风页面
     */
    private static void showFloorHeatingDevice(Context context, TbDevice device) {
        Intent intent = null;
        // Subtype 9106 is sent to AirFreshPowerActivity and every other numeric subtype to
        // FloorHeatingPageActivity, so this helper always starts a screen once the parse succeeds.
        int type = Integer.parseInt(device.getSubType());
        if (type == 9106) {
            intent = new Intent(context, AirFreshPowerActivity.class);
        } else {
            intent = new Intent(context, FloorHeatingPageActivity.class);
        }
        intent.putExtra("device_no", device.getDeviceNo());
        context.startActivity(intent);
    }

    private static void showAirConditionDevice(Context context, TbDevice device) {
        Intent intent = new Intent(context, AirConditionPageActivity.class);
        intent.putExtra("device_no", device.getDeviceNo());
        intent.putExtra("do_not_need_replay", true);//设置空调设备不需要重新获取设备状态
        context.startActivity(intent);
    }

    private static void showAirFreshDevice(Context context, TbDevice device) {
        Intent intent = null;
        int type = Integer.parseInt(device.getSubType());
        // Subtypes 9044 and 9154 open AirFresh2PageActivity; every other numeric subtype gets
        // AirFreshPageActivity, so no subtype is left without a page.
        if (type == 9044 || type == 9154) {
            intent = new Intent(context, AirFresh2PageActivity.class);
        } else {
            intent = new Intent(context, AirFreshPageActivity.class);
        }
        intent.putExtra("device_no", device.getDeviceNo());
        context.startActivity(intent);
    }

    private static void showDoorLockDevice(Context context, TbDevice device) {
        Intent intent = new Intent(context, DoorLockActivity.class);
        intent.putExtra("device_no", device.getDeviceNo());
        context.startActivity(intent);
    }

    private static void showAdjustLightDevice(Context context, TbDevice device) {
        Intent intent;
        // The constant is compared first, so a null subtype does not throw and simply falls to
        // ColorLampNewActivity; only "9091" opens BichromaticTempActivity.
        if ("9091".equals(device.getSubType())) {
            intent = new Intent(context, BichromaticTempActivity.class);
        } else {
            intent = new Intent(context, ColorLampNewActivity.class);
        }
        intent.putExtra("device_no", device.getDeviceNo());
        context.startActivity(intent);
    }

    private static void showAmplifierDevice(Context context, TbDevice device) {
        Intent intent = null;
        String type = device.getSubType();
        // The subtype string is compared directly, so a null subtype throws NullPointerException
        // at the first equals. Fourteen codes share MusicDeviceActivity; the remaining branches
        // each map one code to its own screen.
        if (type.equals("9009")
                || type.equals("9019")
                || type.equals("9029")
                || type.equals("9039")
                || type.equals("9049")
                || type.equals("9059")
                || type.equals("9069")
                || type.equals("9109")
                || type.equals("9119")
                || type.equals("9079")
                || type.equals("9129")
                || type.equals("9139")
                || type.equals("9149")
                || type.equals("9199")
        ) {
            intent = new Intent(context, MusicDeviceActivity.class);
        } else if (type.equals("9089")) {
            intent = new Intent(context, TelsaNexMusicActivity.class);
        } else if (type.equals("9159")) {
            intent = new Intent(context, PlayerActivity.class);
        } else if (type.equals("9169")) {
            intent = new Intent(context, AmplifierActivity.class);
        } else if (type.equals("9179")) {
            intent = new Intent(context, ProjectorActivity.class);
        } else if (type.equals("9189")) {
            intent = new Intent(context, SequencerActivity.class);
        }

        // A subtype outside every branch, e.g. "9099", leaves intent null and nothing starts.
        // Every audio screen that does start gets hidden_type 0 next to the device number.
        if (intent != null) {
            intent.putExtra("device_no", device.getDeviceNo());
            intent.putExtra("hidden_type",0);
            context.startActivity(intent);
        }
    }

    private static void showElectricMachineDevice(Context context, TbDevice device) {
        String type = device.getSubType();
        Intent intent = null;

        // Each branch accepts one 21xx code or one or two 90xx codes for the same screen, e.g.
        // "9030" opens KHCurtainActivity. The first operand is null-tolerant, but a null subtype
        // still throws at type.equals in the same condition.
        if ("2102".equals(type) || type.equals("9021")) {
            intent = new Intent(context, RollerCurtainActivity.class);
        } else if ("2101".equals(type) || type.equals("9020") || type.equals("9030")) {
            intent = new Intent(context, KHCurtainActivity.class);
        } else if ("2103".equals(type) || type.equals("9022")) {
            intent = new Intent(context, BlindCurtainActivity.class);
        }
        // An unmatched subtype such as "2104" leaves intent null and the helper returns without
        // launching; matched screens receive hidden_type 0.
        if (intent != null) {
            intent.putExtra("device_no", device.getDeviceNo());
            intent.putExtra("hidden_type",0);
            context.startActivity(intent);
        }


    }

    private static void showQuantizedBarDevice(Context context, TbDevice device) {
        Integer.parseInt(device.getSubType());
        Intent intent;
        // Whatever the numeric subtype, the quantized bar page is opened.
        intent = new Intent(context, QuantizedBarActivity.class);
        intent.putExtra("device_no", device.getDeviceNo());
        context.startActivity(intent);
    }

    private static void showQuantizedDevice(Context context, TbDevice device) {
        Intent intent;
        // The subtype is never read, so every category-6 device opens the quantized line page.
        intent = new Intent(context, QuantizedLineActivity.class);
        intent.putExtra("device_no", device.getDeviceNo());
        context.startActivity(intent);
    }

    private static void showPowerSupply(Context context, TbDevice device) {
        Intent intent;
        int type = Integer.parseInt(device.getSubType());
        // These four subtypes use the quantized bar page instead of a power page; every branch
        // below attaches device_no the same way.
        if (type == 3001
                || type == 3101
                || type == 3021
                || type == 3121) {
            intent = new Intent(context, QuantizedBarActivity.class);
            intent.putExtra("device_no", device.getDeviceNo());
            context.startActivity(intent);
        } else {
            // The raw subtype string goes to Utils.isP9, and its answer alone decides between the
            // two power pages.
            if (Utils.isP9(device.getSubType())) {
                intent = new Intent(context, PowerSupplyPageActivity.class);
                intent.putExtra("device_no", device.getDeviceNo());
                context.startActivity(intent);
            } else {
                intent = new Intent(context, PowerSupplyActivity.class);
                intent.putExtra("device_no", device.getDeviceNo());
                context.startActivity(intent);
            }
        }


    }

    private static void showWirelessDevice(Context context, TbDevice device) {
        String type = device.getSubType();
        Intent intent = null;
        // Five codes have their own screens; the final else catches every other subtype, e.g.
        // "5003", and opens the two-key page, so this helper always launches something. A null
        // subtype throws at the first equals.
        if (type.equals("5002")) {
            intent = new Intent(context, Wireless1KeysActivity.class);
        } else if (type.equals("5005")) {
            intent = new Intent(context, Wireless3KeysActivity.class);
        } else if (type.equals("5006")) {
            intent = new Intent(context, Wireless7KeysActivity.class);
        } else if (type.equals("5001")) {
            intent = new Intent(context, WirelessKHCurtainsActivity.class);
        } else if (type.equals("5010")) {
            intent = new Intent(context, WirelessRollerCurtainsActivity.class);
        } else {
            intent = new Intent(context, Wireless2KeysActivity.class);
        }

        intent.putExtra("device_no", device.getDeviceNo());
        context.startActivity(intent);
    }

    private static void showInfraredDevice(Context context, TbDevice device) {
        String type = device.getSubType();
        Intent intent = null;
        // "4006" and "4030" share the one-key page; the branches below map the other listed codes,
        // and an unlisted code leaves intent null.
        if (type.equals("4006")|| type.equals("4030")) {
            intent = new Intent(context, Infrared1KeysActivity.class);
        } else if (type.equals("4026")) {
            intent = new Intent(context, Infrared3KeysActivity.class);
        } else if (type.equals("4007")
                || type.equals("4025")
                || type.equals("4027")) {
            intent = new Intent(context, Infrared7KeysActivity.class);
        } else if (type.equals("4009")) {
            intent = new Intent(context, Infrared9KeysActivity.class);
        } else if (type.equals("4003")|| type.equals("4032")) {
            intent = new Intent(context, InfraredAirConditionerActivity.class);
        }else if(type.equals("4024")){
            // 4024 and 4018 share one Activity class; the TYPE extra, set to a constant from that
            // class, tells it which key layout to show.
            intent = new Intent(context, InfraredTypesKeysActivity.class);
            intent.putExtra(InfraredTypesKeysActivity.TYPE, InfraredTypesKeysActivity.INFRARED_24_KEYS);
        }else if(type.equals("4018")){
            intent = new Intent(context, InfraredTypesKeysActivity.class);
            intent.putExtra(InfraredTypesKeysActivity.TYPE, InfraredTypesKeysActivity.INFRARED_18_KEYS);
        }else if(type.equals("4002")){
            intent = new Intent(context, InfraredTvKeysActivity.class);
        }else if(type.equals("4029") || type.equals("4028")){
            // 无对应页面
            intent = null;
        }

        // The device number is added only when a screen was chosen, so unlisted codes and
        // 4028/4029 start nothing.
        if (intent != null) {
            intent.putExtra("device_no", device.getDeviceNo());
            context.startActivity(intent);
        }
    }

    private static void showLightDevice(Context context, TbDevice device) {
        // Every category-2 device goes to the dimmer page without reading the subtype.
        Intent intent = new Intent(context, DimmerLightsActivity.class);
        intent.putExtra("device_no", device.getDeviceNo());
        context.startActivity(intent);
    }
    
    private  void showDeviceSettingView(Context context, TbDevice tbDevice) {
		Intent intent = new Intent(context, DeviceSettingActivity.class);
		intent.putExtra("device_no", tbDevice.getDeviceNo());
		context.startActivity(intent);
	}
    
}
