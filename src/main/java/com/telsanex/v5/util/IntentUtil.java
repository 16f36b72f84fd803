/*
 * Opens the control screen that fits a device's numeric type and subtype, in place of the current
 * screen. isNeedChangeControlView parses the type and hands the device to one private show method
 * for each type family. Each show method picks a target activity from the subtype and returns at
 * once if the calling activity is already that class. Otherwise it starts the target with the
 * device number in the "device_no" extra and finishes the caller. The static flag MyApp.NeedUDP is
 * read by the three quantized/gas methods, which then only show a toast and keep the current
 * screen.
 */
package com.telsanex.v5.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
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
import com.telsanex.v5.device.wireless.Wireless1KeysActivity;
import com.telsanex.v5.device.wireless.Wireless2KeysActivity;
import com.telsanex.v5.device.wireless.Wireless3KeysActivity;
import com.telsanex.v5.device.wireless.Wireless7KeysActivity;
import com.telsanex.v5.device.wireless.WirelessKHCurtainsActivity;
import com.telsanex.v5.device.wireless.WirelessRollerCurtainsActivity;

/**
 * Stateless helper whose methods are all static; it only reads the device and the calling
 * activity, plus MyApp.NeedUDP in three of them.
 */
public class IntentUtil {
    /**
     * Entry point for switching screens. An empty or null type returns without doing anything. For
     * any handled type the caller may be finished, so the caller should not touch its own state
     * after this call.
     */
    public static void isNeedChangeControlView(Activity activity, TbDevice device){
        if (TextUtils.isEmpty(device.getType()))
            return;
        // Integer.parseInt throws NumberFormatException for a type that is not a whole number, so
        // the type must be numeric. For example, type "10005" goes to showAirConditionDevice and
        // "9" goes to showAdjustLightDevice. The case order has no effect, because the values are
        // distinct.
        switch (Integer.parseInt(device.getType())){
            case 1:
                showPowerSupply(device, activity);
                break;
            case 2:
                showLightDevice(device, activity);
                break;
            case 3:
                showWirelessDevice(device, activity);
                break;
            case 4:
                showInfraredDevice(device, activity);
                break;
            case 5:
                showQuantizedBarDevice(device, activity);
                break;
            case 6:
                showQuantizedDevice(device, activity);
                break;
            case 7:
                showElectricMachineDevice(device, activity);
                break;
            case 10003:
                showDoorLockDevice(device, activity);
                break;
            case 10005:
                showAirConditionDevice(device, activity);
                break;
            case 10006:
                showFloorHeatingDevice(device, activity);
                break;
            case 10009:
                showAmplifierDevice(device, activity);
                break;
            case 10004:
                showAirFreshDevice(device, activity);
                break;
            case 9:
                showAdjustLightDevice(device, activity);
                break;
            case 10007:
                showGasDevicePage(device, activity);
                break;
            // Unlisted types, such as 8 or 10008, leave the caller open and start nothing.
            default:
                break;
        }
    }

    /**
     * Sends subtype 9091 to the bichromatic temperature page and every other subtype to the colour
     * lamp page.
     */
    private static void showAdjustLightDevice(TbDevice device, Activity activity) {
        Intent intent_adjust_bar;
        // The literal is on the left, so a null subtype falls into the else branch instead of
        // throwing.
        if ("9091".equals(device.getSubType())) {
            // Returning before finish() keeps the current page open, so a device already shown
            // there is not relaunched.
            if (activity instanceof BichromaticTempActivity) return;
            intent_adjust_bar = new Intent(activity, BichromaticTempActivity.class);
        }else {
            if (activity instanceof ColorLampNewActivity) return;
            intent_adjust_bar = new Intent(activity, ColorLampNewActivity.class);
        }
        intent_adjust_bar.putExtra("device_no", device.getDeviceNo());
        activity.startActivity(intent_adjust_bar);
        activity.finish();
    }

    private static void showAirConditionDevice(TbDevice device, Activity activity) {
        if (activity instanceof AirConditionPageActivity) return;
        Intent intent = new Intent(activity, AirConditionPageActivity.class);
        intent.putExtra("device_no", device.getDeviceNo());
        // Only the air-conditioner page is given this boolean extra, together with the device
        // number.
        intent.putExtra("do_not_need_replay", true);
        activity.startActivity(intent);
        activity.finish();
    }

    private static void showAirFreshDevice(TbDevice device, Activity activity) {
        // The subtype is parsed as an int, so a null or non-numeric subtype throws here before any
        // branch runs.
        int subType = Integer.parseInt(device.getSubType());
        Intent intent;
        // Subtype 9134 has no instanceof guard. Called from AirFreshPowerActivity, it starts a new
        // instance and finishes the old one.
        if (subType == 9134){
            intent = new Intent(activity, AirFreshPowerActivity.class);
        }else if (subType == 9044 || subType == 9154){
            if (activity instanceof AirFresh2PageActivity) return;
            intent = new Intent(activity, AirFresh2PageActivity.class);
        }else {
            if (activity instanceof AirFreshPageActivity) return;
            intent = new Intent(activity, AirFreshPageActivity.class);
        }

        intent.putExtra("device_no", device.getDeviceNo());
        activity.startActivity(intent);
        activity.finish();
    }

    private static void showAmplifierDevice(TbDevice device, Activity activity) {//音频设备
        Intent intent = null;
        String subType = device.getSubType();
        // Here subType.equals is called on the subtype itself, so the subtype must be non-null; a
        // null value throws NullPointerException. All fourteen codes in this list end in 9 and
        // share the music page.
        if (subType.equals("9009")||subType.equals("9019")||subType.equals("9029")||subType.equals("9039")||
                subType.equals("9049")||subType.equals("9059")||subType.equals("9069")||subType.equals("9109")
                ||subType.equals("9119")||subType.equals("9079")||subType.equals("9129")||subType.equals("9139")||
                subType.equals("9149")||subType.equals("9199")){
            if (activity instanceof MusicDeviceActivity) return;
            intent = new Intent(activity, MusicDeviceActivity.class);
        }else if (subType.equals("9089")){
            if (activity instanceof TelsaNexMusicActivity) return;
            intent = new Intent(activity, TelsaNexMusicActivity.class);
        }else if (subType.equals("9159")){//一路带音箱
            if (activity instanceof PlayerActivity) return;
            intent = new Intent(activity, PlayerActivity.class);
        }else if (subType.equals("9169")){//二路带音箱音频
            if (activity instanceof AmplifierActivity) return;
            intent = new Intent(activity, AmplifierActivity.class);
        }else if (subType.equals("9179")){//一路投影仪
            if (activity instanceof ProjectorActivity) return;
            intent = new Intent(activity, ProjectorActivity.class);
        }else if (subType.equals("9189")){//二路音箱切换器
            if (activity instanceof SequencerActivity) return;
            intent = new Intent(activity, SequencerActivity.class);
        }
        // An unmatched subtype, for example "9099", leaves intent null. Nothing is started, but
        // the caller is still finished below.
        if (intent != null){
            intent.putExtra("device_no", device.getDeviceNo());
            activity.startActivity(intent);
        }
        activity.finish();
    }


    /**
     * Unlike the other routes, this one never calls finish(). The door-lock page opens on top, and
     * going back returns to the caller.
     */
    private static void showDoorLockDevice(TbDevice device, Activity activity) {//门锁
        if (activity instanceof DoorLockActivity) return;
        Intent intent = new Intent(activity, DoorLockActivity.class);
        intent.putExtra("device_no", device.getDeviceNo());
        activity.startActivity(intent);
    }

    private static void showElectricMachineDevice(TbDevice device, Activity activity) {//电机
        Intent intent = null;
        String subType = device.getSubType();
        // Only the first comparison in each condition puts the literal on the left. A null subtype
        // still reaches subType.equals and throws. Each curtain kind accepts a 21xx code and one
        // or two 90xx codes; for example, 2101, 9020 and 9030 all open KHCurtainActivity.
        if ("2102".equals(subType)||subType.equals("9021")){
            if (activity instanceof RollerCurtainActivity) return;
            intent = new Intent(activity, RollerCurtainActivity.class);
        }else if ("2101".equals(subType)||subType.equals("9020")||subType.equals("9030")){
            if (activity instanceof KHCurtainActivity) return;
            intent = new Intent(activity, KHCurtainActivity.class);
        }else if ("2103".equals(subType)||subType.equals("9022"))
        {
            if (activity instanceof BlindCurtainActivity) return;
            intent = new Intent(activity, BlindCurtainActivity.class);
        }
        // As in the amplifier branch, a subtype matching no curtain kind starts nothing but still
        // finishes the caller.
        if (intent != null){
            intent.putExtra("device_no", device.getDeviceNo());
            activity.startActivity(intent);
        }
        activity.finish();
    }

    private static void showFloorHeatingDevice(TbDevice device, Activity activity) {
        Intent intent;
        // A floor-heating type with subtype 9106 is shown on the fresh-air power page; every other
        // subtype uses the floor-heating page.
        if (Integer.parseInt(device.getSubType()) == 9106){//新风
            if (activity instanceof AirFreshPowerActivity) return;
            intent = new Intent(activity, AirFreshPowerActivity.class);
        }else {
            if (activity instanceof FloorHeatingPageActivity) return;
            intent = new Intent(activity, FloorHeatingPageActivity.class);
        }
        intent.putExtra("device_no", device.getDeviceNo());
        activity.startActivity(intent);
        activity.finish();
    }

    private static void showGasDevicePage(TbDevice mTbDevice, Activity activity) {
        // The subtype is parsed before the NeedUDP check, so a non-numeric subtype throws even
        // when the toast branch would apply.
        int subType = Integer.parseInt(mTbDevice.getSubType());
        // While MyApp.NeedUDP is true, this page is not opened. A short toast is shown and the
        // caller stays open, because finish() is skipped.
        if (MyApp.NeedUDP) {
            ToastUtils.myToast(activity, R.string.udp_conntected, false);
            return;
        }
        // Only subtypes 9017 and 9007 open the quantized bar page. For any other subtype, for
        // example 9027, the caller is finished without a replacement.
        if (subType==9017 || subType==9007){
            if (activity instanceof QuantizedBarActivity) return;
            Intent intent = new Intent(activity, QuantizedBarActivity.class);
            intent.putExtra("device_no", mTbDevice.getDeviceNo());
            activity.startActivity(intent);
        }
        activity.finish();
    }

    /**
     * Maps infrared remote subtypes to pages by button layout. Subtypes 4028 and 4029, and any
     * unknown code, leave intent null.
     */
    private static void showInfraredDevice(TbDevice device, Activity activity) {//红外
        Intent intent = null;
        String subType = device.getSubType();
        if (subType.equals("4003")||subType.equals("4032")){
            if (activity instanceof InfraredAirConditionerActivity) return;
            intent = new Intent(activity, InfraredAirConditionerActivity.class);

        }else if (subType.equals("4006")||subType.equals("4030")){
            if (activity instanceof Infrared1KeysActivity) return;
            intent = new Intent(activity, Infrared1KeysActivity.class);

        }else if (subType.equals("4007")||subType.equals("4025")||subType.equals("4027")){
            if (activity instanceof Infrared7KeysActivity) return;
            intent = new Intent(activity, Infrared7KeysActivity.class);

        }else if (subType.equals("4029")||subType.equals("4028")){
            // no control page for these subtypes
        }else if (subType.equals("4026")){
            if (activity instanceof Infrared3KeysActivity) return;
            intent = new Intent(activity, Infrared3KeysActivity.class);
        }else if (subType.equals("4024")){
            // Subtypes 4024 and 4018 share one activity and are told apart only by the TYPE extra.
            // Because the guard checks the class alone, a 4024 device requested from the 18-key
            // page returns without switching.
            if (activity instanceof InfraredTypesKeysActivity) return;
            intent = new Intent(activity, InfraredTypesKeysActivity.class);
            intent.putExtra(InfraredTypesKeysActivity.TYPE,InfraredTypesKeysActivity.INFRARED_24_KEYS);

        }else if (subType.equals("4002")){
            if (activity instanceof InfraredTvKeysActivity) return;
            intent = new Intent(activity, InfraredTvKeysActivity.class);

        }else if (subType.equals("4009")){//9个按键的红外
            if (activity instanceof Infrared9KeysActivity) return;
            intent = new Intent(activity, Infrared9KeysActivity.class);
        }else if (subType.equals("4018")){//18个按键的红外
            if (activity instanceof InfraredTypesKeysActivity) return;
            intent = new Intent(activity, InfraredTypesKeysActivity.class);
            intent.putExtra(InfraredTypesKeysActivity.TYPE,InfraredTypesKeysActivity.INFRARED_18_KEYS);
        }
        if (intent != null){
            intent.putExtra("device_no", device.getDeviceNo());
            activity.overridePendingTransition(R.anim.screen_left_in, R.anim.screen_right_out);
            activity.startActivity(intent);
        }
        // Runs even when intent is null, so 4028, 4029 or an unknown subtype close the current
        // page and open nothing.
        activity.finish();

    }

    /**
     * Every subtype of the light type uses the same dimmer page; the subtype is never read.
     */
    private static void showLightDevice(TbDevice device, Activity activity) {
        if (activity instanceof DimmerLightsActivity) return;
        Intent intent = new Intent(activity, DimmerLightsActivity.class);
        intent.putExtra("device_no", device.getDeviceNo());
        activity.startActivity(intent);
        activity.finish();
    }

    private static void showPowerSupply(TbDevice device, Activity activity) {
        // Parsing here makes a non-numeric subtype throw before Utils.isP9 is consulted.
        int subType = Integer.parseInt(device.getSubType());
        //判断是否为P9设备
        if (Utils.isP9(device.getSubType())){
            // Utils.isP9 receives the raw subtype string and picks between the two power-supply
            // pages.
            if (activity instanceof PowerSupplyPageActivity) return;
            Intent intent = new Intent(activity, PowerSupplyPageActivity.class);
            intent.putExtra("device_no", device.getDeviceNo());
            activity.startActivity(intent);
        }else {
            if (activity instanceof PowerSupplyActivity) return;
            Intent intent = new Intent(activity, PowerSupplyActivity.class);
            intent.putExtra("device_no", device.getDeviceNo());
            activity.startActivity(intent);
        }
        activity.finish();
    }

    private static void showQuantizedBarDevice(TbDevice mTbDevice, Activity activity) {
        // The same NeedUDP gate as in showGasDevicePage applies here: a toast is shown, and the
        // caller stays open.
        if (MyApp.NeedUDP) {
            ToastUtils.myToast(activity, R.string.udp_conntected, false);
            return;
        }
        // This throws NumberFormatException for a non-numeric subtype, so such a device never
        // reaches the bar page.
        Integer.parseInt(mTbDevice.getSubType());
        if (activity instanceof QuantizedBarActivity) return;
        Intent intent = new Intent(activity, QuantizedBarActivity.class);
        intent.putExtra("device_no", mTbDevice.getDeviceNo());
        activity.startActivity(intent);
        activity.finish();
    }

    private static void showQuantizedDevice(TbDevice device, Activity activity) {
        // Same NeedUDP gate. When the flag is false, every subtype opens the line page.
        if (MyApp.NeedUDP) {
            ToastUtils.myToast(activity, R.string.udp_conntected, false);
            return;
        }
        if (activity instanceof QuantizedLineActivity) return;
        Intent intent = new Intent(activity, QuantizedLineActivity.class);
        intent.putExtra("device_no", device.getDeviceNo());
        activity.startActivity(intent);
        activity.finish();
    }

    private static void showWirelessDevice(TbDevice device, Activity activity) {//无线
        Intent  intent = null;
        String subType = device.getSubType();
        // subType.equals is called directly, so a null subtype throws here.
        if (subType.equals("5001")){
            if (activity instanceof WirelessKHCurtainsActivity) return;
            intent = new Intent(activity, WirelessKHCurtainsActivity.class);
        }else if (subType.equals("5002")){
            if (activity instanceof Wireless1KeysActivity) return;
            intent = new Intent(activity, Wireless1KeysActivity.class);
        }else if (subType.equals("5005")){
            if (activity instanceof Wireless3KeysActivity) return;
            intent = new Intent(activity, Wireless3KeysActivity.class);
        }else if (subType.equals("5006")){
            if (activity instanceof Wireless7KeysActivity) return;
            intent = new Intent(activity, Wireless7KeysActivity.class);
        }else if (subType.equals("5010")){
            if (activity instanceof WirelessRollerCurtainsActivity) return;
            intent = new Intent(activity, WirelessRollerCurtainsActivity.class);
        }else{
            // Any other subtype, including unknown ones, falls back to the two-key page. Because
            // of this, intent is never null when it reaches the next lines, unlike in the infrared
            // and curtain routes.
            if (activity instanceof Wireless2KeysActivity) return;
            intent = new Intent(activity, Wireless2KeysActivity.class);
        }
        intent.putExtra("device_no", device.getDeviceNo());
        activity.startActivity(intent);
        activity.finish();
    }
}
