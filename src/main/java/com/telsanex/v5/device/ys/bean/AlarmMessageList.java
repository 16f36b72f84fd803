/*
 * Holds one alarm message record as strings plus a nullable check flag, with getters and setters,
 * and carries it across Android Parcel boundaries. writeToParcel writes ten strings and one byte
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order.
 */
package com.telsanex.v5.device.ys.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AlarmMessageList implements Parcelable {

    String alarmID;
    String terminalSequence;
    String sn;

    String alarmTime;
    String alarmType;
    String channelNo;

    String description;
    String encryptType;
    String alarmPicUrl;
    String isRead;
    /**
     * Boxed so it can be null; the parcel code keeps that third state instead of folding it into
     * false.
     */
    Boolean isCheck;

    /**
     * No-argument constructor for building an instance field by field with the setters.
     */
    public AlarmMessageList(){}

    public String getAlarmID() {
        return alarmID;
    }

    public String getAlarmPicUrl() {
        return alarmPicUrl;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public String getChannelNo() {
        return channelNo;
    }

    public String getDescription() {
        return description;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public Boolean getIsCheck() {
        return isCheck;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getSn() {
        return sn;
    }

    public String getTerminalSequence() {
        return terminalSequence;
    }

    public void setAlarmID(String alarmID) {
        this.alarmID = alarmID;
    }

    public void setAlarmPicUrl(String alarmPicUrl) {
        this.alarmPicUrl = alarmPicUrl;
    }

    public void setAlarmTime(String time) {
        this.alarmTime = time;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEncryptType(String encryptType) {
        this.encryptType = encryptType;
    }

    public void setIsCheck(Boolean isCheck) {
        this.isCheck = isCheck;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTerminalSequence(String terminalSequence) {
        this.terminalSequence = terminalSequence;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the parcel layout: the Parcel constructor reads the same ten
        // strings in the same sequence, so adding, removing or reordering a field must be done in
        // both places, or every later field shifts.
        dest.writeString(this.alarmID);
        dest.writeString(this.terminalSequence);
        dest.writeString(this.sn);
        dest.writeString(this.alarmTime);
        dest.writeString(this.alarmType);
        dest.writeString(this.channelNo);
        dest.writeString(this.description);
        dest.writeString(this.encryptType);
        dest.writeString(this.alarmPicUrl);
        dest.writeString(this.isRead);
        // Encodes the three states of isCheck in one byte: null as 0, true as 1, false as 2.
        dest.writeByte(this.isCheck == null ? (byte) 0 : this.isCheck ? (byte) 1 : (byte) 2);
    }

    protected AlarmMessageList(Parcel in) {
        this.alarmID = in.readString();
        this.terminalSequence = in.readString();
        this.sn = in.readString();
        this.alarmTime = in.readString();
        this.alarmType = in.readString();
        this.channelNo = in.readString();
        this.description = in.readString();
        this.encryptType = in.readString();
        this.alarmPicUrl = in.readString();
        this.isRead = in.readString();
        byte tmpIsCheck = in.readByte();
        // Decodes the byte written above: 0 gives null, 1 gives true, and 2 (or any other value)
        // gives false.
        this.isCheck = tmpIsCheck == 0 ? null : tmpIsCheck == 1;
    }

    /**
     * Lets Android rebuild instances from a Parcel by delegating to the protected Parcel
     * constructor; newArray only allocates an array of nulls of the requested length.
     */
    public static final Creator<AlarmMessageList> CREATOR = new Creator<AlarmMessageList>() {
        @Override
        public AlarmMessageList createFromParcel(Parcel source) {
            return new AlarmMessageList(source);
        }

        @Override
        public AlarmMessageList[] newArray(int size) {
            return new AlarmMessageList[size];
        }
    };
}
