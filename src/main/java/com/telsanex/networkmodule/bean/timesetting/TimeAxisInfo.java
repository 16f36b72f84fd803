/*
 * Models one scheduled device action placed on a time axis: its floor, room, device key, command
 * and value, plus four flags for how the entry is treated. Its point in time comes from joining
 * the date and time strings and parsing them. compareTo orders entries by that parsed instant, so
 * lists of them sort chronologically. Every field, including the nested DeviceCmdsResult and
 * TbDevice, travels through Android Parcels. writeToParcel and the Parcel constructor must handle
 * the fields in exactly the same sequence.
 */
package com.telsanex.networkmodule.bean.timesetting;

import android.os.Parcel;
import android.os.Parcelable;

import com.telsanex.basemodule.utils.TimeUtils;
import com.telsanex.networkmodule.bean.device.DeviceCmdsResult;
import com.telsanex.networkmodule.bean.device.TbDevice;

/**
 * 分时任务详情
 */
public class TimeAxisInfo implements Parcelable, Comparable<TimeAxisInfo> {

    private boolean isHideTime = false;

    /**
     * Expected as HH:mm (24-hour), because it is the second half of the text that getTimeMillis
     * parses.
     */
    private String time;
    private String floor;
    private String room;
    private String name;
    private String key;
    private String action;
    private String value;

    private String isUse;
    private String type;
    private String typeNo;
    private String timeSettingNo;

    private String belongType;
    private String belongTypeNo;

    private String isSwitchSettingLinkage;

    private DeviceCmdsResult deviceCmdsResult;

    private TbDevice tbDevice;

    /**
     * Expected in the yyyy年MM月dd日 layout, because getTimeMillis joins it with time before parsing.
     */
    private String date;

    private boolean isNow = false;
    private boolean isLast = false;

    /**
     * Starts as true, unlike isHideTime, isNow and isLast, which start false. The Parcel
     * constructor overwrites all four from the stream.
     */
    private boolean isHistory = true;

    /**
     * Builds date, a single space, then time, and parses that with the pattern yyyy年MM月dd日 HH:mm,
     * so both parts must follow that layout. For example, a date in the year-month-day form with a
     * time of 08:30 gives the millis of 08:30 on that day. The value is recomputed on every call
     * and never stored.
     */
    public long getTimeMillis() {
        return TimeUtils.string2Millis(date + " " + time, "yyyy年MM月dd日 HH:mm");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.time);
        dest.writeString(this.floor);
        dest.writeString(this.room);
        dest.writeString(this.name);
        dest.writeString(this.key);
        dest.writeString(this.action);
        dest.writeString(this.value);
        dest.writeString(this.isUse);
        dest.writeString(this.type);
        dest.writeString(this.typeNo);
        dest.writeString(this.timeSettingNo);
        dest.writeString(this.belongType);
        dest.writeString(this.belongTypeNo);
        dest.writeString(this.isSwitchSettingLinkage);
        // Nested objects are written with the caller's flags. The constructor reads each one back
        // with its own class's loader so its Creator can be found.
        dest.writeParcelable(this.deviceCmdsResult, flags);
        dest.writeString(this.date);
        // Each boolean travels as one byte, 1 for true and 0 for false. The four bytes follow date
        // here, not the declaration order, and the reader matches that order.
        dest.writeByte(this.isHideTime ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLast ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHistory ? (byte) 1 : (byte) 0);
        // tbDevice is last in the stream, after the flag bytes. A new field added here must also
        // be read last in the constructor.
        dest.writeParcelable(this.tbDevice, flags);
    }

    protected TimeAxisInfo(Parcel in) {
        this.time = in.readString();
        this.floor = in.readString();
        this.room = in.readString();
        this.name = in.readString();
        this.key = in.readString();
        this.action = in.readString();
        this.value = in.readString();
        this.isUse = in.readString();
        this.type = in.readString();
        this.typeNo = in.readString();
        this.timeSettingNo = in.readString();
        this.belongType = in.readString();
        this.belongTypeNo = in.readString();
        this.isSwitchSettingLinkage = in.readString();
        this.deviceCmdsResult = in.readParcelable(DeviceCmdsResult.class.getClassLoader());
        this.date = in.readString();
        // Any non-zero byte reads back as true.
        this.isHideTime = in.readByte() != 0;
        this.isNow = in.readByte() != 0;
        this.isLast = in.readByte() != 0;
        this.isHistory = in.readByte() != 0;
        this.tbDevice = in.readParcelable(TbDevice.class.getClassLoader());
    }

    /**
     * DayOfTimeAxisInfo passes this Creator to createTypedArrayList to rebuild its entry list.
     */
    public static final Creator<TimeAxisInfo> CREATOR = new Creator<TimeAxisInfo>() {
        @Override
        public TimeAxisInfo createFromParcel(Parcel source) {
            return new TimeAxisInfo(source);
        }

        @Override
        public TimeAxisInfo[] newArray(int size) {
            return new TimeAxisInfo[size];
        }
    };

    public String getAction() {
        return action;
    }

    public String getBelongType() {
        return belongType;
    }

    public String getBelongTypeNo() {
        return belongTypeNo;
    }

    public String getDate() {
        return date;
    }

    public DeviceCmdsResult getDeviceCmdsResult() {
        return deviceCmdsResult;
    }

    public String getFloor() {
        return floor;
    }

    public String getIsSwitchSettingLinkage() {
        return isSwitchSettingLinkage;
    }

    public String getIsUse() {
        return isUse;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getRoom() {
        return room;
    }

    public TbDevice getTbDevice() {
        return tbDevice;
    }

    public String getTime() {
        return time;
    }

    public String getTimeSettingNo() {
        return timeSettingNo;
    }

    public String getType() {
        return type;
    }

    public String getTypeNo() {
        return typeNo;
    }

    public String getValue() {
        return value;
    }

    public boolean isHideTime() {
        return isHideTime;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public boolean isLast() {
        return isLast;
    }

    public boolean isNow() {
        return isNow;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBelongType(String belongType) {
        this.belongType = belongType;
    }

    public void setBelongTypeNo(String belongTypeNo) {
        this.belongTypeNo = belongTypeNo;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeviceCmdsResult(DeviceCmdsResult deviceCmdsResult) {
        this.deviceCmdsResult = deviceCmdsResult;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setHideTime(boolean hideTime) {
        isHideTime = hideTime;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    public void setIsSwitchSettingLinkage(String isSwitchSettingLinkage) {
        this.isSwitchSettingLinkage = isSwitchSettingLinkage;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLast(boolean last) {
        isLast = last;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNow(boolean now) {
        isNow = now;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setTbDevice(TbDevice tbDevice) {
        this.tbDevice = tbDevice;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeSettingNo(String timeSettingNo) {
        this.timeSettingNo = timeSettingNo;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeNo(String typeNo) {
        this.typeNo = typeNo;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int compareTo(TimeAxisInfo o) {
        // Orders by the parsed instant, earlier first. Two entries with the same date and time
        // compare as 0 even when their other fields differ. Each comparison parses both strings
        // again.
        return Long.compare(getTimeMillis(), o.getTimeMillis());
    }

}
