/*
 * Models one device step of a pattern as read from JSON. It has the same shape as
 * LocalPatternDeviceItem, plus the room the device sits in, a list of devices that may be added,
 * and a local isOpen flag. Gson maps each annotated field by its key, and numeric values such as
 * action and delayTime stay strings that getActionInt and compareTo parse when needed. compareTo
 * sorts steps by delay and, unlike the local variant, accepts empty delays by placing them first.
 */
package com.telsanex.networkmodule.bean.pattern;

import com.google.gson.annotations.SerializedName;
import com.telsanex.networkmodule.bean.device.DeviceCmdsResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.room.TbRoom;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so every nested type held here (TbDevice, DeviceCmdsResult, TbRoom and
 * the devices in addableDevices) must also be serializable for Java serialization to succeed.
 */
public class PatternDeviceItem  implements Serializable,Comparable<PatternDeviceItem>{

    /**
     * action : 0
     * actionName : 打开
     * delayTime : 0
     * device : {"deviceNo":"968b7433","deviceName":"奔驰燃气自定义","deviceType":"0x0000","gwMAC":"","linkageAttr":"","channel":"","baseType":"","funCodeSupport":"","mainVersion":"","devStatus":"","alertStatus":""}
     * deviceNo : 968b7433
     * key : a
     * keyName : 控制
     * patternItemNo : bq3g6cvg
     * room : {"name":"新房间","no":"g0ga05lg"}
     * value : 1
     * deviceCmdsResult : {"cmds":[{"level":"0","cmd":"FE","keys":[{"minValue":"","cmdNo":"9f00815a","status":"0","value":50,"key":"05","useableValue":"","keyName":"状态"}],"orderNo":"o03hubmp"},{"level":"0","cmd":"FF","orderNo":"khbv22io","keys":[{"useableValue":"","maxValue":"","minValue":"","key":"06","cmdNo":"814266ff","value":2,"keyName":"窗户","status":"0"},{"useableValue":"","maxValue":"","minValue":"","key":"07","cmdNo":"a6f36e71","value":2,"keyName":"车门","status":"0"},{"useableValue":"","maxValue":"","minValue":"","key":"08","cmdNo":"1d62ea73","value":100,"keyName":"钥匙","status":"0"},{"useableValue":"","maxValue":"","minValue":"","key":"09","cmdNo":"e305d20c","value":100,"keyName":"剩余电量","status":"0"},{"useableValue":"","maxValue":"","minValue":"","key":"0B","cmdNo":"b1ed1987","value":100,"keyName":"剩余气量","status":"0"}]},{"level":"0","cmd":"FF","orderNo":"k2kbg4jc","keys":[{"useableValue":"","maxValue":"","minValue":"","key":"0A","cmdNo":"4f8a2285","value":0,"keyName":"设备开关","status":"1"}]},{"level":"99","cmd":"FC","orderNo":"bjp0ca4d","keys":[{"useableValue":"","maxValue":"","minValue":"","key":"1E","cmdNo":"25cf5d69","value":0,"keyName":"设备地址","status":"0"},{"useableValue":"","maxValue":"","minValue":"","key":"A7","cmdNo":"fc048d07","value":8,"keyName":"剩余电量","status":"1"},{"useableValue":"","maxValue":"","minValue":"","key":"A8","cmdNo":"67353673","value":8,"keyName":"剩余电量","status":"1"}]}]}
     */

    @SerializedName("action")
    private String action;
    @SerializedName("actionName")
    private String actionName;
    /**
     * Delay kept as text, such as "0" in the sample above; compareTo reads it as an int.
     */
    @SerializedName("delayTime")
    private String delayTime;
    @SerializedName("device")
    private TbDevice device;
    @SerializedName("deviceCmdsResult")
    private DeviceCmdsResult deviceCmdsResult;
    @SerializedName("deviceNo")
    private String deviceNo;
    @SerializedName("key")
    private String key;
    @SerializedName("keyName")
    private String keyName;
    @SerializedName("patternItemNo")
    private String patternItemNo;
    /**
     * Room object parsed from the nested room JSON, and null when that key is absent.
     */
    @SerializedName("room")
    private TbRoom room;
    @SerializedName("value")
    private String value;
    /**
     * List of TbDevice under the addableDevices key. It stays null, not empty, when the key is
     * missing.
     */
    @SerializedName("addableDevices")
    private List<TbDevice> addableDevices;
    private boolean isOpen = false;

    public String getAction() {
        return action;
    }

    /**
     * Returns action as an int, or 0 when action is null, empty or not a number: "2" gives 2 and
     * "x" gives 0.
     */
    public int getActionInt() {
        try {
            return Integer.valueOf(action);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getActionName() {
        return actionName;
    }

    /**
     * Returns the held list itself, so callers that modify it change this item.
     */
    public List<TbDevice> getAddableDevices() {
        return addableDevices;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public TbDevice getDevice() {
        return device;
    }

    public DeviceCmdsResult getDeviceCmdsResult() {
        return deviceCmdsResult;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public String getKey() {
        return key;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getPatternItemNo() {
        return patternItemNo;
    }

    public TbRoom getRoom() {
        return room;
    }

    public String getValue() {
        return value;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setAddableDevices(List<TbDevice> addableDevices) {
        this.addableDevices = addableDevices;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public void setDevice(TbDevice device) {
        this.device = device;
    }

    public void setDeviceCmdsResult(DeviceCmdsResult deviceCmdsResult) {
        this.deviceCmdsResult = deviceCmdsResult;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setPatternItemNo(String patternItemNo) {
        this.patternItemNo = patternItemNo;
    }

    public void setRoom(TbRoom room) {
        this.room = room;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int compareTo(PatternDeviceItem another) {
        // An empty delay sorts before any numeric delay, and two empty delays compare equal.
        // A null delay throws NullPointerException.
        if(this.delayTime.isEmpty() || another.delayTime.isEmpty()){
            // Traces: "" against "" gives 0, "" against "300" gives -1, and "300" against "" gives
            // 1, so empty delays gather at the front of a sorted list.
            return this.delayTime.isEmpty() ? (another.delayTime.isEmpty() ? 0 : -1) : 1;
        }
        // Both delays are non-empty here and are compared as numbers, so "200" sorts before
        // "1000". Text that is not a number, such as "1s", still throws NumberFormatException.
        return Integer.valueOf(this.delayTime).compareTo(Integer.valueOf(another.delayTime));
    }
}
