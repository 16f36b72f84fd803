/*
 * Represents one switch binding as exchanged in JSON and kept in the local database. Gson maps the
 * server's F-prefixed keys onto the string fields, SugarRecord supplies save and find, and
 * Serializable lets an instance travel as a Java-serialized object. Every field is a plain string
 * with an unguarded getter and setter, so any key missing from the JSON reads back as null.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

@SuppressWarnings("unused")
public class SwitchBinding extends SugarRecord implements Serializable {
    /**
     * The SerializedName value fixes the JSON key, while Sugar derives the table column from the
     * Java field name, so renaming a field changes the stored column but not the wire format.
     */
    @SerializedName("FSwitchNo")
    String switchNo;
    @SerializedName("FType")
    String type;//	 0 单控0～n键  1 联控0～n键 2 情景模式0～n键 3 百宝 鼠标手势和其他功能 4 联控全开 5 联控全关 6 无定义
    @SerializedName("FTypeNo")
    String typeNo;//当FType =0或1时：表示控制灯组 id 当FType=2时：表示情景模式控制  id 当FType=3时：表示百宝控制id
    @SerializedName("FDeviceKey")
    String deviceKey;
    @SerializedName("FDeviceValue")
    String deviceValue;
    @SerializedName("FInfo")
    String info;//        设备名称+地址
    @SerializedName("FState")
    String state;

    public String getSwitchNo() {
        return switchNo;
    }

    public void setSwitchNo(String switchNo) {
        this.switchNo = switchNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeNo() {
        return typeNo;
    }

    public void setTypeNo(String typeNo) {
        this.typeNo = typeNo;
    }

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public String getDeviceValue() {
        return deviceValue;
    }

    public void setDeviceValue(String deviceValue) {
        this.deviceValue = deviceValue;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
