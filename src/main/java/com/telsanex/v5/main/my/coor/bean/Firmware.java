/*
 * Holds one device's firmware upgrade data (identifier, current and target versions, progress,
 * change notes and state), all as strings, and lets it travel between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the six fields in the same order, because a
 * Parcel stores values by position rather than by name. CREATOR is what Android calls to rebuild
 * an instance or an array of them.
 */
package com.telsanex.v5.main.my.coor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/*
 * 固件升级相关
 */

public class Firmware implements Parcelable{
    private String terminalSequence;//ThinkID
    private String curVersion;//当前版本
    private String upgradeVersion;//升级版本
    /**
     * Progress is kept as text, so callers must parse it before doing any arithmetic.
     */
    private String updatePercent;//更新百分比
    private String updateContent;//更新内容
    private String upgradeState;//升级状态

    /**
     * Leaves every field null; values come from the setters or from the Parcel constructor.
     */
    public Firmware() {
    }

    public String getCurVersion() {
        return curVersion;
    }

    public String getTerminalSequence() {
        return terminalSequence;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getUpdatePercent() {
        return updatePercent;
    }

    public String getUpgradeState() {
        return upgradeState;
    }

    public String getUpgradeVersion() {
        return upgradeVersion;
    }

    public void setCurVersion(String curVersion) {
        this.curVersion = curVersion;
    }

    public void setTerminalSequence(String terminalSequence) {
        this.terminalSequence = terminalSequence;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setUpdatePercent(String updatePercent) {
        this.updatePercent = updatePercent;
    }

    public void setUpgradeState(String upgradeState) {
        this.upgradeState = upgradeState;
    }

    public void setUpgradeVersion(String upgradeVersion) {
        this.upgradeVersion = upgradeVersion;
    }
    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is terminalSequence, curVersion, upgradeVersion, updatePercent,
        // updateContent, upgradeState; writeString also accepts null and readString returns it as
        // null.
        dest.writeString(this.terminalSequence);
        dest.writeString(this.curVersion);
        dest.writeString(this.upgradeVersion);
        dest.writeString(this.updatePercent);
        dest.writeString(this.updateContent);
        dest.writeString(this.upgradeState);
    }
    /**
     * Reads must follow the exact write order; swapping two reads would silently put, for example,
     * the current version into upgradeVersion.
     */
    protected Firmware(Parcel in) {
        this.terminalSequence = in.readString();
        this.curVersion = in.readString();
        this.upgradeVersion = in.readString();
        this.updatePercent = in.readString();
        this.updateContent = in.readString();
        this.upgradeState = in.readString();
    }
    public static final Creator<Firmware> CREATOR = new Creator<Firmware>() {
        @Override
        public Firmware createFromParcel(Parcel source) {
            return new Firmware(source);
        }

        @Override
        public Firmware[] newArray(int size) {
            // Returns an array of nulls, sized for the parcel reader to fill.
            return new Firmware[size];
        }
    };
}
