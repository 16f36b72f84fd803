/*
 * Turns a JSON reply from the speech-understanding service into a spoken answer and, when the
 * reply names a device or scene found in the local database, hands that object to an
 * OperateInterface callback. getAnswerResult parses the JSON with Gson and resets
 * isReturnImmediately. It then dispatches on the intent of the first semantic result to one
 * handler per intent. Each device handler resolves the target through getParseDevice, picks out
 * its own value slot and calls the callback, which clears isReturnImmediately. One USTbean is
 * reused across calls and always leaves with non-empty text, because an empty answer is replaced
 * by the unknown-error string. setOperateInterface must be called before parsing, or devices are
 * found and the success text is returned but nothing is operated.
 */
package com.telsanex.v5.voice;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.speech.bean.USTbean;
import com.telsanex.speech.interfaces.AnalysisAiuiAnswerResult;
import com.telsanex.v5.R;
import com.telsanex.v5.util.NumberUtil;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.voice.bean.AiuiBean;

import java.util.Iterator;
import java.util.List;

/**
 * <p>AIUI信息解析</p>
 */

public class AiuiPrase implements AnalysisAiuiAnswerResult{

    /**
     * tag
     */
    private static final String TAG = AiuiPrase.class.getSimpleName();

    //房间的key
    private static final String KEY_ROOM = "room";

    //楼层的key
    private static final String KEY_FLOOR = "floor";

    //设备的key
    private static final String KEY_DEVICE = "device";

    //情景的key
    private static final String KEY_SENCE = "sence";

    //打开设备的key
    private static final String INTENT_OPEN_DEVICE = "open_device";

    //关闭设备的key
    private static final String INTENT_CLOSE_DEVICE = "close_device";

    //亮度调节的key
    private static final String INTENT_LIGHT_BRIGHTNESS = "Light_Brightness";

    //亮度调节的key
    private static final String KEY_BRIGHTNESS_UP = "brightnessup";

    //温度调节
    private static final String INTENT_TEMPERATURE_CHANGE = "Temperature_Change";

    /**
     * Slot name whose normalized value carries the requested temperature number; it is forwarded
     * as slotsName together with that value.
     */
    private static final String KEY_NUMBER = "number";

    //空调模式
    private static final String INTENT_AIR_MODE = "Air_Mode";

    /**
     * Slot carrying the requested air-conditioner mode, read only by parseDeviceModeControl.
     */
    private static final String KEY_AIR_MODE = "air_mode";

    //空调风速或,节能,etc.
    private static final String INTENT_AIR_WIND_SPEED = "Air_WindSpeed";

    /**
     * This slot and the one below are treated alike by parseDeviceWindSpeedControl, which forwards
     * whichever of the two appears last in the slot list.
     */
    private static final String KEY_AIR_WIND_SPEED = "air_windspeed";
    private static final String KEY_AIR_DO = "air_do";

    //播放音乐
    private static final String INTENT_MUSIC_PLAY = "Music_Play";

    //暂停音乐
    private static final String INTENT_PAUSE_DEVICE = "pause_device";

    //音乐控制
    private static final String INTENT_MUSIC_CONTROL = "Music_Control";

    /**
     * Slot whose normalized value holds the playback command forwarded by parseDeviceMusicControl.
     */
    private static final String KEY_MUSIC_CONTROL = "musiccontrol";

    //音量调节
    private static final String INTENT_MUSIC_VOLUME = "Music_Volume";

    /**
     * Slot whose normalized value holds the volume change forwarded by
     * parseDeviceMusicVolumeControl.
     */
    private static final String KEY_MUSIC_VOLUME_CHANGE = "volumechange";

    //情景模式
    private static final String INTENT_EXCUTE_SENCE = "excute_sence";

    /**
     * Created once in the constructor and returned by every getAnswerResult call, so question and
     * text are overwritten each time; a caller holding an earlier result sees it change on the
     * next parse.
     */
    private USTbean usTbean;

    //是否立即返回
    private boolean isReturnImmediately = true;

    /**
     * Used only to load the reply strings from resources.
     */
    private Context context;

    /**
     * May be null; handlers then skip the callback and leave isReturnImmediately true, but still
     * set the success text.
     */
    private OperateInterface operateInterface;

    public AiuiPrase(Context context){
        this.context = context;
        usTbean = new USTbean();
    }

    /**
     * 获取解析的设备
     * @param slots             参数集合
     * @return                  解析的设备
     */
    private TbDevice getParseDevice(List<AiuiBean.SemanticBean.SlotsBean> slots){
        // Each matching slot overwrites the previous value, so with duplicate slot names the last
        // one wins; a slot that is absent leaves its variable empty.
        String roomName = "";
        String floorName = "";
        String deviceName = "";
        String deviceNo = "";
        for (AiuiBean.SemanticBean.SlotsBean slotsBean : slots) {
            switch (slotsBean.getName()){
                case KEY_DEVICE:
                    deviceName = slotsBean.getValue();
                    deviceNo = slotsBean.getNormValue();
                    break;
                case KEY_ROOM:
                    roomName = slotsBean.getNormValue();
                    break;
                case KEY_FLOOR:
                    floorName = slotsBean.getNormValue();
                    break;
            }

        }
        //获取用户说的设备名字
        deviceName = getParseDeviceName(deviceName);

        // Which lookup runs depends on which of name, room and floor are non-empty after
        // normalization; any branch may leave the device null.
        TbDevice device = null;
        // With no spoken name, the device slot's normalized value is used directly as a device
        // number.
        if(TextUtils.isEmpty(deviceName)){
            device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
        }else {
            //只有设备名字
            if(TextUtils.isEmpty(roomName) && TextUtils.isEmpty(floorName)){

                // A name held by exactly one device is resolved by device number; with zero or
                // several matches, the online-device lookup by name alone is used instead.
                long deviceCount = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNameCount(deviceName);
                //说明设备名字是具有唯一性的
                if(deviceCount == 1){
                    device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
                }else {
                    //没有房间楼层，取集合第一个
                    device = DeviceTaskHandler.getInstance().getOnlineDeviceFromDBByDeviceNameAndRoom(deviceName);
                }

            }else if(TextUtils.isEmpty(roomName) && !TextUtils.isEmpty(floorName)){
                //有楼层
                device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNameAndRoom(deviceName,floorName);
            }else if(!TextUtils.isEmpty(roomName) && !TextUtils.isEmpty(floorName)){
                //都有
                device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNameFloorAndRoom(deviceName,floorName,roomName);
            }else if(!TextUtils.isEmpty(roomName) && TextUtils.isEmpty(floorName)){
                //有房间
                device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNameAndRoom(deviceName,roomName);
            }
        }

        // Null when nothing matched; every caller treats null as "no device" and gives no
        // callback.
        return device;
    }

    /**
     * 获取语音中的设备名字
     * 有些名字中带有数字，如叶片一，影响准确性
     * @param currentDeviceName             用户语音的设备名字
     * @return                              判断后的设备名字
     */
    private String getParseDeviceName(String currentDeviceName){
        //当前设备的名字集合
        List<TbDevice> tbDevices = DeviceTaskHandler.getInstance().getDevicesAllOrderFromDB();
        // Scans every stored device so that a spoken name using number words can be mapped back to
        // a stored name written with digits.
        for (TbDevice tbDevice : tbDevices) {

            //不支持语音控制的过滤掉
            if(!Utils.isSupportVoice(tbDevice.getType(),tbDevice.getSubType())){
                // Devices failing Utils.isSupportVoice for their type and subtype are never used
                // as a match.
                continue;
            }

            // Only stored names containing a digit are rewritten and compared; when no stored name
            // has one, the spoken name is returned unchanged.
            String name = tbDevice.getName();
            if(NumberUtil.isContainsNum(name)){
                // Runs again for each digit-bearing name, so the returned name is passed through
                // NumberUtil.toUpperCase whenever at least one such device exists, even without a
                // match.
                currentDeviceName = NumberUtil.toUpperCase(currentDeviceName);

                // Builds the stored name with each digit replaced by NumberUtil.toChinese of that
                // digit, e.g. "ab1" becomes "ab" plus toChinese("1"); both branches below take one
                // character, because substring(index) at the last index is a single character.
                StringBuilder tbDeviceName = new StringBuilder();
                for(int index = 0; index< name.length(); index++ ){
                    char code = name.charAt(index);
                    if (Character.isDigit(code)) {
                        if(index< name.length() - 1){
                            String str = name.substring(index,index+1);
                            tbDeviceName.append(NumberUtil.toChinese(str));
                        }else {
                            String str = name.substring(index);
                            tbDeviceName.append(NumberUtil.toChinese(str));
                        }
                    }else {
                        if(index< name.length() - 1){
                            String str = name.substring(index,index+1);
                            tbDeviceName.append(str);
                        }else {
                            String str = name.substring(index);
                            tbDeviceName.append(str);
                        }
                    }
                }
                // Both sides go through NumberUtil.toUpperCase so that case differences do not
                // stop a match.
                String newTbDeviceName = NumberUtil.toUpperCase(tbDeviceName.toString());
                // The loop does not stop at a match; later devices are compared against the
                // replaced name, so a later match can replace it again.
                if(currentDeviceName.equals(newTbDeviceName)){
                    currentDeviceName = name;
                }
            }

        }
        // Either a stored device name that matched, or the spoken name, possibly uppercased.
        return currentDeviceName;
    }

    /**
     * 解析亮度调节
     * @param slots             参数集合
     */
    private void parseDeviceLightControl(List<AiuiBean.SemanticBean.SlotsBean> slots){

        // Resolves the target device first; the brightness slot is read separately and, if absent,
        // empty name and value are forwarded.
        TbDevice device = getParseDevice(slots);
        String slotsName = "";
        String slotsValue = "";
        for (AiuiBean.SemanticBean.SlotsBean slotsBean : slots) {
            switch (slotsBean.getName()){
                case KEY_BRIGHTNESS_UP:
                    slotsValue = slotsBean.getNormValue();
                    slotsName = slotsBean.getName();
                    break;
            }
        }

        // Setting isReturnImmediately to false tells the caller an operation is pending; an empty
        // text here becomes the unknown-error string in getAnswerResult.
        if(device != null){
            if(operateInterface != null){
                isReturnImmediately = false;
                operateInterface.onOperateDevicePower(device,true,slotsName,slotsValue);
            }
            usTbean.text = context.getResources().getString(R.string.voice_excute_ok);
        }else {
            usTbean.text = "";
        }
    }

    /**
     * 解析空调模式
     * @param slots             参数集合
     */
    private void parseDeviceModeControl(List<AiuiBean.SemanticBean.SlotsBean> slots){
        // Same flow as the brightness handler, forwarding the air-mode slot's normalized value
        // with isOpen true.
        TbDevice device = getParseDevice(slots);
        String slotsName = "";
        String slotsValue = "";
        for (AiuiBean.SemanticBean.SlotsBean slotsBean : slots) {
            switch (slotsBean.getName()){
                case KEY_AIR_MODE:
                    slotsValue = slotsBean.getNormValue();
                    slotsName = slotsBean.getName();
                    break;
            }
        }

        if(device != null){
            if(operateInterface != null){
                isReturnImmediately = false;
                operateInterface.onOperateDevicePower(device,true,slotsName,slotsValue);
            }
            usTbean.text = context.getResources().getString(R.string.voice_excute_ok);
        }else {
            usTbean.text = "";
        }
    }


    /**
     * 解析风扇风速
     * @param slots             参数集合
     */
    private void parseDeviceWindSpeedControl(List<AiuiBean.SemanticBean.SlotsBean> slots){
        // Same flow, forwarding the wind-speed or other air slot; the slot name forwarded tells
        // the callback which of the two was meant.
        TbDevice device = getParseDevice(slots);
        String slotsName = "";
        String slotsValue = "";
        for (AiuiBean.SemanticBean.SlotsBean slotsBean : slots) {
            switch (slotsBean.getName()){
                case KEY_AIR_WIND_SPEED:
                case KEY_AIR_DO:
                    slotsValue = slotsBean.getNormValue();
                    slotsName = slotsBean.getName();
                    break;
            }
        }

        if(device != null){
            if(operateInterface != null){
                isReturnImmediately = false;
                operateInterface.onOperateDevicePower(device,true,slotsName,slotsValue);
            }
            usTbean.text = context.getResources().getString(R.string.voice_excute_ok);
        }else {
            usTbean.text = "";
        }
    }

    /**
     * 解析设置温度
     * @param slots             参数集合
     */
    private void parseDeviceTemperatureControl(List<AiuiBean.SemanticBean.SlotsBean> slots){

        // Same flow, forwarding the number slot's normalized value as the target temperature.
        TbDevice device = getParseDevice(slots);
        String slotsName = "";
        String slotsValue = "";
        for (AiuiBean.SemanticBean.SlotsBean slotsBean : slots) {
            switch (slotsBean.getName()){
                case KEY_NUMBER:
                    slotsValue = slotsBean.getNormValue();
                    slotsName = slotsBean.getName();
                    break;
            }
        }

        if(device != null){
            if(operateInterface != null){
                isReturnImmediately = false;
                operateInterface.onOperateDevicePower(device,true,slotsName,slotsValue);
            }
            usTbean.text = context.getResources().getString(R.string.voice_excute_ok);
        }else {
            usTbean.text = "";
        }
    }

    /**
     * 解析播放音乐
     * @param slots             参数集合
     */
    private void parseDeviceMusicPlayControl(List<AiuiBean.SemanticBean.SlotsBean> slots){

        // Forwards the device slot itself, whose normalized value is also what getParseDevice uses
        // as the device number.
        TbDevice device = getParseDevice(slots);
        String slotsName = "";
        String slotsValue = "";
        for (AiuiBean.SemanticBean.SlotsBean slotsBean : slots) {
            switch (slotsBean.getName()){
                case KEY_DEVICE:
                    slotsValue = slotsBean.getNormValue();
                    slotsName = slotsBean.getName();
                    break;
            }
        }

        if(device != null){
            if(operateInterface != null){
                isReturnImmediately = false;
                operateInterface.onOperateDevicePower(device,true,slotsName,slotsValue);
            }
            usTbean.text = context.getResources().getString(R.string.voice_excute_ok);
        }else {
            usTbean.text = "";
        }
    }

    /**
     * 解析音乐控制
     * @param slots             参数集合
     */
    private void parseDeviceMusicControl(List<AiuiBean.SemanticBean.SlotsBean> slots){
        // Same flow, forwarding the playback command slot.
        TbDevice device = getParseDevice(slots);
        String slotsName = "";
        String slotsValue = "";
        for (AiuiBean.SemanticBean.SlotsBean slotsBean : slots) {
            switch (slotsBean.getName()){
                case KEY_MUSIC_CONTROL:
                    slotsValue = slotsBean.getNormValue();
                    slotsName = slotsBean.getName();
                    break;
            }
        }

        if(device != null){
            if(operateInterface != null){
                isReturnImmediately = false;
                operateInterface.onOperateDevicePower(device,true,slotsName,slotsValue);
            }
            usTbean.text = context.getResources().getString(R.string.voice_excute_ok);
        }else {
            usTbean.text = "";
        }
    }

    /**
     * 解析音乐音量控制
     * @param slots             参数集合
     */
    private void parseDeviceMusicVolumeControl(List<AiuiBean.SemanticBean.SlotsBean> slots){

        // Same flow, forwarding the volume change slot.
        TbDevice device = getParseDevice(slots);
        String slotsName = "";
        String slotsValue = "";
        for (AiuiBean.SemanticBean.SlotsBean slotsBean : slots) {
            switch (slotsBean.getName()){
                case KEY_MUSIC_VOLUME_CHANGE:
                    slotsValue = slotsBean.getNormValue();
                    slotsName = slotsBean.getName();
                    break;
            }
        }

        if(device != null){
            if(operateInterface != null){
                isReturnImmediately = false;
                operateInterface.onOperateDevicePower(device,true,slotsName,slotsValue);
            }
            usTbean.text = context.getResources().getString(R.string.voice_excute_ok);
        }else {
            usTbean.text = "";
        }
    }

    /**
     * 解析当前场景模式
     * @param slots             参数集合
     */
    private void prasePatternControl(List<AiuiBean.SemanticBean.SlotsBean> slots){
        // The room slot yields both a number (normalized value) and a spoken name (raw value); the
        // floor slot's normalized value is used as the floor number.
        String currentRoomName = "";
        String currentFloorNo = "";
        String currentPatternName = "";

        String currentRoomNo = "";
        for (AiuiBean.SemanticBean.SlotsBean slotsBean : slots) {
            switch (slotsBean.getName()){
                case KEY_SENCE:
                    // Scene lookup uses the spoken value rather than the normalized one.
                    currentPatternName = slotsBean.getValue();
                    break;
                case KEY_ROOM:
                    currentRoomNo = slotsBean.getNormValue();
                    currentRoomName = slotsBean.getValue();
                    break;
                case KEY_FLOOR:
                    currentFloorNo = slotsBean.getNormValue();
                    break;
            }

        }
        TbPattern tbPattern = null;

        //只有模式情景
        if(TextUtils.isEmpty(currentRoomNo) && TextUtils.isEmpty(currentFloorNo)){

            // A unique scene name is fetched directly; otherwise the first entry of the
            // default-ordered list is taken, and an empty or null list leaves no scene.
            long patternCount = PatternTaskHandler.getInstance().getPatternFromDBByPatternNameCount(currentPatternName);
            //模式名字是具有唯一性
            if(patternCount == 1){
                tbPattern = PatternTaskHandler.getInstance().getPatternFromDBByPatternName(currentPatternName);
            }else {
                //根据条件返回模式
                List<TbPattern> tbPatterns = PatternTaskHandler.getInstance().getPatternFromDBByPatternNameByDefault(currentPatternName);
                if(tbPatterns != null && !tbPatterns.isEmpty()){
                    tbPattern = tbPatterns.get(0);
                }
            }

        }else if(TextUtils.isEmpty(currentRoomNo) && !TextUtils.isEmpty(currentFloorNo)){
            //有楼层
            tbPattern = PatternTaskHandler.getInstance().getPatternFromDBByPatternNameAndBelongTypeNo(currentPatternName, currentFloorNo);
        }else if(!TextUtils.isEmpty(currentRoomNo) && !TextUtils.isEmpty(currentFloorNo)){
            //都有
            TbRoom currentRoom = RoomTaskHandler.getInstance().getRoomFromDbByRoomNameAndFloorNo(currentRoomName,currentFloorNo);
            // The room number from the slot only chooses the branch; the scene lookup uses the
            // number of the room found by name.
            if(currentRoom != null){
                tbPattern = PatternTaskHandler.getInstance().getPatternFromDBByPatternNameAndBelongTypeNo(currentPatternName,currentRoom.getRoomNo());
            }
        }else if(!TextUtils.isEmpty(currentRoomNo) && TextUtils.isEmpty(currentFloorNo)){
            //有房间
            TbRoom currentRoom = RoomTaskHandler.getInstance().getRoomFromDbByRoomName(currentRoomName);
            if(currentRoom != null){
                tbPattern = PatternTaskHandler.getInstance().getPatternFromDBByPatternNameAndBelongTypeNo(currentPatternName,currentRoom.getRoomNo());
            }
        }

        // Unlike the device handlers, a missing scene sets the unknown-error text directly instead
        // of an empty string.
        if(tbPattern != null){
            if(operateInterface != null){
                isReturnImmediately = false;
                operateInterface.onOperatePattern(tbPattern);
            }
            usTbean.text = context.getResources().getString(R.string.voice_excute_ok);
        }else {
            usTbean.text = context.getResources().getString(R.string.voice_error_unknow);
        }
    }

    /**
     * 解析当前暂停设备
     * @param slots             参数集合
     */
    private void prasePauseDeviceControl(List<AiuiBean.SemanticBean.SlotsBean> slots){
        // Reports success with the same voice_open_ok text as open and close.
        TbDevice device = getParseDevice(slots);
        if(device != null){
            if(operateInterface!=null){
                isReturnImmediately = false;
                operateInterface.onOperateDevicePause(device);
            }
            usTbean.text = context.getResources().getString(R.string.voice_open_ok);
        }else {
            usTbean.text = "";
        }
    }

    /**
     * 解析当前设备
     * @param slots             参数集合
     */
    private void praseDeviceControl(List<AiuiBean.SemanticBean.SlotsBean> slots,boolean isOpen){

        // Open and close differ only in isOpen; no slot name or value is forwarded.
        TbDevice device = getParseDevice(slots);

        if(device != null){
            if(operateInterface!=null){
                isReturnImmediately = false;
                operateInterface.onOperateDevicePower(device,isOpen,"","");
            }
            usTbean.text = context.getResources().getString(R.string.voice_open_ok);
        }else {
            usTbean.text = "";
        }

    }

    /**
     * 解析当前AIUI的结果
     *
     * @param semanticBeans             获取到的结果
     */
    private void praseAiuiResult(List<AiuiBean.SemanticBean> semanticBeans){
        // An empty semantic list gives the unknown-error reply without touching
        // isReturnImmediately.
        if(semanticBeans.isEmpty()){
            usTbean.text = context.getResources().getString(R.string.voice_error_unknow);
            return;
        }

        // Only the first semantic result is acted on; any further results are ignored.
        AiuiBean.SemanticBean semanticBean = semanticBeans.get(0);

        switch (semanticBean.getIntent()){
            case INTENT_OPEN_DEVICE:
                //解析当前设备
                praseDeviceControl(semanticBean.getSlots(),true);
                break;
            case INTENT_CLOSE_DEVICE:
                //关闭当前设备
                praseDeviceControl(semanticBean.getSlots(),false);
                break;
            case INTENT_LIGHT_BRIGHTNESS:
                //调节亮度
                parseDeviceLightControl(semanticBean.getSlots());
                break;
            case INTENT_TEMPERATURE_CHANGE:
                //调节温度
                parseDeviceTemperatureControl(semanticBean.getSlots());
                break;
            case INTENT_AIR_MODE:
                //空调模式
                parseDeviceModeControl(semanticBean.getSlots());
                break;
            case INTENT_AIR_WIND_SPEED:
                //调节风速
                parseDeviceWindSpeedControl(semanticBean.getSlots());
                break;
            case INTENT_MUSIC_PLAY:
                //调节播放音乐
                parseDeviceMusicPlayControl(semanticBean.getSlots());
                break;
            case INTENT_MUSIC_CONTROL:
                //调节播放控制
                parseDeviceMusicControl(semanticBean.getSlots());
                break;
            case INTENT_MUSIC_VOLUME:
                parseDeviceMusicVolumeControl(semanticBean.getSlots());
                //音量媒体控制
                break;
            case INTENT_EXCUTE_SENCE:
                //情景模式
                prasePatternControl(semanticBean.getSlots());
                break;
            case INTENT_PAUSE_DEVICE:
                //暂停当前设备
                prasePauseDeviceControl(semanticBean.getSlots());
                break;
            // An intent outside the listed ones calls no handler, so no callback runs and
            // isReturnImmediately stays true.
            default:
                usTbean.text = context.getResources().getString(R.string.voice_error_unknow);
                break;
        }
    }

    @Override
    public USTbean getAnswerResult(String result) {

        // A new Gson instance is built on each call; the whole reply maps onto AiuiBean.
        Gson gson = new Gson();
        AiuiBean aiuiBean = gson.fromJson(result,AiuiBean.class);
        // The recognized text is copied before the rc check, so it is returned even when
        // understanding failed.
        usTbean.question = aiuiBean.getText();
        // Reset before dispatch so a false left by the previous call does not carry over; only a
        // handler that actually calls the callback sets it false again.
        isReturnImmediately = true;

        if(aiuiBean.getRc() == 0){
            //RC为零，语音无误
            praseAiuiResult(aiuiBean.getSemantic());
        }else {
            usTbean.text = context.getResources().getString(R.string.voice_error_unknow);
        }

        // Catches the empty text that device handlers set when no device matched, so the caller
        // always gets something to speak.
        if(TextUtils.isEmpty(usTbean.text)){
            usTbean.text = context.getResources().getString(R.string.voice_error_unknow);
        }
        // Returns the shared instance, not a copy.
        return usTbean;
    }

    @Override
    public boolean isReturnImmediately() {
        // Meaningful only after getAnswerResult; false means a callback was made for the last
        // reply.
        return this.isReturnImmediately;
    }

    @Override
    public void sendUSTbean(USTbean usTbean) {

    }


    /**
     * Takes effect on the next parse; passing null stops all callbacks.
     */
    public void setOperateInterface(OperateInterface operateInterface) {
        this.operateInterface = operateInterface;
    }
}
