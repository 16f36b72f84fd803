/*
 * Carries one shared-room record as twelve string fields: room, floor, share number, name and
 * link, key, memo, state, type and the start and end times. Each field is a plain string with a
 * getter and setter and no validation, so callers own any parsing of times or states.
 * writeToParcel and the Parcel constructor are a matched pair that moves all twelve fields through
 * a Parcel by position.
 */
package com.telsanex.v5.main.home.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 房间共享的类
 */

public class ShareRooms implements Parcelable {
    private String endTime;
    private String floorNo;
    private String name;
    private String roomNo;
    private String shareKey;
    private String shareLink;
    private String shareMemo;
    private String shareName;
    private String shareNo;
    private String startTime;
    private String state;
    private String type;

    public ShareRooms() {
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getFloorNo() {
        return this.floorNo;
    }

    public String getName() {
        return this.name;
    }

    public String getRoomNo() {
        return this.roomNo;
    }

    public String getShareKey() {
        return this.shareKey;
    }

    public String getShareLink() {
        return this.shareLink;
    }

    public String getShareMemo() {
        return this.shareMemo;
    }

    public String getShareName() {
        return this.shareName;
    }

    public String getShareNo() {
        return this.shareNo;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getState() {
        return this.state;
    }

    public String getType() {
        return this.type;
    }

    public void setEndTime(String str) {
        this.endTime = str;
    }

    public void setFloorNo(String str) {
        this.floorNo = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setRoomNo(String str) {
        this.roomNo = str;
    }

    public void setShareKey(String str) {
        this.shareKey = str;
    }

    public void setShareLink(String str) {
        this.shareLink = str;
    }

    public void setShareMemo(String str) {
        this.shareMemo = str;
    }

    public void setShareName(String str) {
        this.shareName = str;
    }

    public void setShareNo(String str) {
        this.shareNo = str;
    }

    public void setStartTime(String str) {
        this.startTime = str;
    }

    public void setState(String str) {
        this.state = str;
    }

    public void setType(String str) {
        this.type = str;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the wire format: roomNo, name, type, floorNo, shareNo, shareName,
     * shareLink, startTime, endTime, state, shareMemo, shareKey. It must stay in step with the
     * Parcel constructor, which reads by position. A field inserted here but not there shifts
     * every later value; for example, shareMemo's text would be read into state.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roomNo);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.floorNo);
        dest.writeString(this.shareNo);
        dest.writeString(this.shareName);
        dest.writeString(this.shareLink);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.state);
        dest.writeString(this.shareMemo);
        dest.writeString(this.shareKey);
    }

    /**
     * Reads the twelve strings back by position, in exactly the writeToParcel order. Nothing tags
     * the values, so their order is the only thing that ties each value to its field.
     */
    protected ShareRooms(Parcel in) {
        this.roomNo = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.floorNo = in.readString();
        this.shareNo = in.readString();
        this.shareName = in.readString();
        this.shareLink = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.state = in.readString();
        this.shareMemo = in.readString();
        this.shareKey = in.readString();
    }

    /**
     * The platform unparcels ShareRooms instances through this public static CREATOR; newArray
     * allocates an array of the requested size with every slot null.
     */
    public static final Parcelable.Creator<ShareRooms> CREATOR = new Parcelable.Creator<ShareRooms>() {
        @Override
        public ShareRooms createFromParcel(Parcel source) {
            return new ShareRooms(source);
        }

        @Override
        public ShareRooms[] newArray(int size) {
            return new ShareRooms[size];
        }
    };
}
