/*
 * Models one device step inside a local pattern as read from JSON, with Gson @SerializedName keys
 * that equal the field names, including the nested device and its command result. All scalar
 * values are kept as strings, even numbers such as action and delay, and getActionInt and
 * compareTo parse them on demand. compareTo lets a list of steps be sorted by delay in ascending
 * numeric order. The class is Serializable, so Java serialization writes it together with its
 * nested objects.
 */
package com.telsanex.networkmodule.bean.pattern;

import com.google.gson.annotations.SerializedName;
import com.telsanex.networkmodule.bean.device.DeviceCmdsResult;
import com.telsanex.networkmodule.bean.device.TbDevice;

import java.io.Serializable;

/**
 * Java serialization also writes device and deviceCmdsResult. TbDevice and DeviceCmdsResult must
 * therefore be Serializable too, or writing throws NotSerializableException.
 */
public class LocalPatternDeviceItem implements Serializable, Comparable<LocalPatternDeviceItem> {

    /**
     * action : 0
     * actionName : 打开
     * delayTime : 1000
     * device : {"deviceNo":"a7b42509","deviceName":"二位墙壁开关","deviceType":"0x0202","gwMAC":"","linkageAttr":"1","channel":"1","baseType":"0","funCodeSupport":"","mainVersion":"1.0.1.0","devStatus":"1","alertStatus":"","onlineStatus":"1"}
     * deviceNo : a7b42509
     * key : 15
     * keyName : 填充值
     * localPatternItemNo : u151ecsw
     * value : 1
     * deviceCmdsResult : {"cmds":[{"cmd":"FE","level":"0","orderNo":"1","keys":[{"cmdNo":"1","key":"0A","keyName":"启动键","value":"1","status":"0","wname":"开关","minValue":"","maxValue":""},{"cmdNo":"2","key":"F0","keyName":"撤防","value":"1","status":"1","wname":"撤防","minValue":"","maxValue":""},{"cmdNo":"3","key":"F1","keyName":"布防","value":"0","status":"1","wname":"布防","minValue":"","maxValue":""}]},{"cmd":"FF","level":"0","orderNo":"2","keys":[{"cmdNo":"4","key":"0A","keyName":"启动键","value":"1","status":"0","wname":"开关","minValue":"","maxValue":""}]},{"cmd":"FD","level":"0","orderNo":"3","keys":[{"cmdNo":"5","key":"14","keyName":"灯灭闪动计数","value":"0","status":"0","wname":"空调温度+","minValue":"","maxValue":""},{"cmdNo":"6","key":"15","keyName":"灯灭闪动间隔时间","value":"100","status":"0","wname":"空调温度-","minValue":"","maxValue":""},{"cmdNo":"7","key":"16","keyName":"闪动时灯亮间隔时间","value":"100","status":"0","wname":"空调风速调解","minValue":"","maxValue":""},{"cmdNo":"8","key":"17","keyName":"当前灯灭状态","value":"0","status":"0","wname":"空调模式调解","minValue":"","maxValue":""}]},{"cmd":"FC","level":"99","orderNo":"4","keys":[{"cmdNo":"9","key":"1E","keyName":"设备地址","value":"0","status":"0","wname":"空调开关","minValue":"","maxValue":""}]}]}
     */

    @SerializedName("action")
    private String action;
    @SerializedName("actionName")
    private String actionName;
    /**
     * Kept as text such as "1000"; only compareTo reads it as a number.
     */
    @SerializedName("delayTime")
    private String delayTime;
    /**
     * Filled from the nested device JSON object, and left null when that key is absent.
     */
    @SerializedName("device")
    private TbDevice device;
    /**
     * Nested command tree for the device, parsed from the deviceCmdsResult object.
     */
    @SerializedName("deviceCmdsResult")
    private DeviceCmdsResult deviceCmdsResult;
    @SerializedName("deviceNo")
    private String deviceNo;
    @SerializedName("key")
    private String key;
    @SerializedName("keyName")
    private String keyName;
    @SerializedName("localPatternItemNo")
    private String localPatternItemNo;
    @SerializedName("value")
    private String value;

    public String getAction() {
        return action;
    }
    /**
     * Parses action as an int and falls back to 0 for null, empty or non-numeric text: "1" gives 1
     * and "abc" gives 0. Because of the fallback, a real 0 and a bad value look the same to
     * callers.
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

    public String getLocalPatternItemNo() {
        return localPatternItemNo;
    }

    public String getValue() {
        return value;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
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

    public void setLocalPatternItemNo(String localPatternItemNo) {
        this.localPatternItemNo = localPatternItemNo;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Orders by numeric delay, not by text. For "500" against "1000", it compares 500 to 1000 and
     * returns a negative value, whereas a string compare would put "1000" first. Unlike
     * PatternDeviceItem, there is no empty-string guard, so an empty, null or non-numeric
     * delayTime on either side throws NumberFormatException and aborts a sort.
     */
    @Override
    public int compareTo(LocalPatternDeviceItem another) {
        return Integer.valueOf(this.delayTime).compareTo(Integer.valueOf(another.delayTime));
    }
}
