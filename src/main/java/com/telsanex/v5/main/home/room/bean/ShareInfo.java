/*
 * Holds the name, phone, memo, start time and end time of one share as plain strings, and
 * implements Parcelable so the platform can flatten an instance into a Parcel and rebuild it
 * through CREATOR.
 */
package com.telsanex.v5.main.home.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享信息
 */

public class ShareInfo implements Parcelable {
    private String endTime;
    private String shareMemo;
    private String shareName;
    private String sharePhone;
    private String startTime;

    public ShareInfo() {
    }

    public String getEndTime() {
        return this.endTime;
    }

    public String getShareMemo() {
        return this.shareMemo;
    }

    public String getShareName() {
        return this.shareName;
    }

    public String getSharePhone() {
        return this.sharePhone;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setEndTime(String str) {
        this.endTime = str;
    }

    public void setShareMemo(String str) {
        this.shareMemo = str;
    }

    public void setShareName(String str) {
        this.shareName = str;
    }

    public void setSharePhone(String str) {
        this.sharePhone = str;
    }

    public void setStartTime(String str) {
        this.startTime = str;
    }

    /**
     * Writes the five strings in a fixed order: name, phone, memo, start time, end time. The
     * Parcel constructor reads them back by position in the same order, so adding or reordering a
     * field means changing both places together, or values land in the wrong fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shareName);
        dest.writeString(this.sharePhone);
        dest.writeString(this.shareMemo);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds an instance by reading strings in the order writeToParcel wrote them. A null field
     * survives the round trip as null, because Parcel string writes and reads keep null.
     */
    protected ShareInfo(Parcel in) {
        this.shareName = in.readString();
        this.sharePhone = in.readString();
        this.shareMemo = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
    }

    /**
     * The platform looks up this factory by the name CREATOR to unparcel ShareInfo objects;
     * newArray only allocates an array whose slots are all null.
     */
    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel in) {
            return new ShareInfo(in);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
}
