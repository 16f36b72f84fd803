/*
 * Carries an update's version, notes, sizes and download or patch URLs between components by
 * parceling its public fields; the Parcel constructor reads them back in the order writeToParcel
 * writes them.
 */
package com.qihoo.appstore.updatelib;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An available update of this app, handed to CheckUpdateAcitivty as the "UpdateInfo" extra.
 */
public class AppInfo implements Parcelable {
    public String versioName;
    public int versionCode;
    public String updateComment;
    public long size;
    public String downloadUrl;
    public boolean isPatchUpdate;
    public long patchUpdateSize;
    public String patchUrl;
    public boolean enableUpdateByAppstore;
    public boolean isGift;

    public AppInfo() {
    }

    /**
     * Reads must match writeToParcel field for field, in type and order; an added field has to go
     * at the same position in both methods.
     */
    AppInfo(Parcel in) {
        versioName = in.readString();
        versionCode = in.readInt();
        updateComment = in.readString();
        size = in.readLong();
        downloadUrl = in.readString();
        // Booleans travel as ints, 1 for true and 0 for false, and any nonzero value reads back as
        // true.
        isPatchUpdate = in.readInt() != 0;
        patchUpdateSize = in.readLong();
        patchUrl = in.readString();
        enableUpdateByAppstore = in.readInt() != 0;
        isGift = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(versioName);
        out.writeInt(versionCode);
        out.writeString(updateComment);
        out.writeLong(size);
        out.writeString(downloadUrl);
        out.writeInt(isPatchUpdate ? 1 : 0);
        out.writeLong(patchUpdateSize);
        out.writeString(patchUrl);
        out.writeInt(enableUpdateByAppstore ? 1 : 0);
        out.writeInt(isGift ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds parcelled AppInfo objects through this static field, which it finds by the
     * exact name CREATOR.
     */
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
