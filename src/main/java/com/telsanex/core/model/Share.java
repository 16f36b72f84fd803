/*
 * Holds one share record that Gson fills from F-prefixed JSON keys and SugarRecord stores as a
 * row. Static tables convert a share time limit in minutes to a list index and back.
 * getShareTimeIndex picks a table by shareType: types "1" and "2" use the getWechatTimeIndex table
 * of short limits, and all other types use the getTimeIndex table, which runs from one day to one
 * year. Several getters replace null with "" or trim, and getFloor replaces a blank floor with
 * "10000".
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class Share extends SugarRecord implements Serializable {

    @SerializedName("FShareNo")
    String shareNo;

    @SerializedName("FPatternNo")
    String patternNo;

    @SerializedName("FShareType")
    String shareType;

    @SerializedName("FShareState")
    String shareState;

    @SerializedName("FSharePassWord")
    String sharePassword;

    @SerializedName("FIsUsePassWord")
    String isUsePassword;

    @SerializedName("FValue")
    String value;

    @SerializedName("FUserAccountMaster")
    String masterAccount;

    @SerializedName("FUserAccountSlave")
    String slaveAccount;

    @SerializedName("FName")
    String name;

    @SerializedName("FRoomName")
    String roomName;

    @SerializedName("FFloor")
    String floor;

    @SerializedName("FDeviceNo")
    String deviceNo;

    @SerializedName("FFamilyImage")
    String familyImage;

    @SerializedName("FRoomNo")
    String roomNo;

    @SerializedName("FShareStartTime")
    String startTime;

    @SerializedName("FShareTimeLimit")
    String limitTime;

    @SerializedName("FShareEndTime")
    String endTime;


    public String getPatternNo() {
        return patternNo;
    }

    public void setPatternNo(String patternNo) {
        this.patternNo = patternNo;
    }

    /**
     * Null reads as "", so callers can call equals on the result without a null check.
     */
    public String getShareState() {
        return shareState == null ? "" : shareState;
    }

    public void setShareState(String shareState) {
        this.shareState = shareState;
    }

    public String getIsUsePassword() {
        return isUsePassword;
    }

    public void setIsUsePassword(String isUsePassword) {
        this.isUsePassword = isUsePassword;
    }

    public String getSharePassword() {
        return sharePassword;
    }

    public void setSharePassword(String sharePassword) {
        this.sharePassword = sharePassword;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getMasterAccount() {
        return masterAccount;
    }

    public void setMasterAccount(String masterAccount) {
        this.masterAccount = masterAccount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    /**
     * A null or whitespace-only floor reads as "10000", so "  " gives "10000"; any other value is
     * returned untrimmed.
     */
    public String getFloor() {
        return floor == null || floor.trim().isEmpty() ? String.valueOf(10000) : floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getShareType() {
        return shareType == null ? "" : shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getShareNo() {
        return shareNo;
    }

    public void setShareNo(String shareNo) {
        this.shareNo = shareNo;
    }

    /**
     * Null becomes "" and surrounding spaces are trimmed, so " abc " gives "abc".
     */
    public String getSlaveAccount() {
        return slaveAccount == null ? "" : slaveAccount.trim();
    }

    public void setSlaveAccount(String slaveAccount) {
        this.slaveAccount = slaveAccount;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getFamilyImage() {
        return familyImage == null ? "" : familyImage.trim();
    }

    public void setFamilyImage(String familyImage) {
        this.familyImage = familyImage;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLimitTime() {
        return limitTime;
    }

    /**
     * Returns 0 when anything fails: a null shareType or limitTime, or a non-numeric limit, throws
     * inside the try, the exception is printed, and the index stays 0. For example, type "1" with
     * limit "60" gives 2, and type "0" with limit "10080" also gives 2.
     */
    public int getShareTimeIndex() {
        int timeIndex = 0;
        try {
            if (shareType.equals("1") || shareType.equals("2"))
                timeIndex = getWechatTimeIndex(limitTime);
            else
                timeIndex = getTimeIndex(limitTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeIndex;
    }

    /**
     * Maps a limit in minutes to an index: 1440 to 1, 10080 to 2, 43200 to 3, 129600 to 4 and
     * 525600 to 5; any other number gives 0. A null or non-numeric string makes Integer.valueOf
     * throw NumberFormatException, which is not caught here.
     */
    public static int getTimeIndex(String shareLimitTime) {
        int timeIndex = 0;
        switch (Integer.valueOf(shareLimitTime)) {
            case 1440: // 1 day
                timeIndex = 1;
                break;
            case 10080: // 1 week
                timeIndex = 2;
                break;
            case 43200: // 1 month
                timeIndex = 3;
                break;
            case 129600: // 3 months
                timeIndex = 4;
                break;
            case 525600: // 1 year
                timeIndex = 5;
                break;
            default:
                break;
        }
        return timeIndex;
    }

    /**
     * Inverse of getTimeIndex for indexes 1 to 5. Index 0 and any other index give "0", so an
     * unlisted limit round-trips to "0"; for example, getTime(getTimeIndex("999")) is "0".
     */
    public static String getTime(int index) {
        switch (index) {
            case 0:
            default:
                return "0";
            case 1:
                return String.valueOf(1440);
            case 2:
                return String.valueOf(10080);
            case 3:
                return String.valueOf(43200);
            case 4:
                return String.valueOf(129600);
            case 5:
                return String.valueOf(525600);
        }
    }

    /**
     * Maps 10, 30, 60, 120, 180 and 1440 minutes to indexes 0 through 5. An unlisted number also
     * gives 0, the same index as 10. Parsing failures propagate as in getTimeIndex.
     */
    public static int getWechatTimeIndex(String shareLimitTime) {
        int timeIndex = 0;
        switch (Integer.valueOf(shareLimitTime)) {
            case 10: // 10 min
                timeIndex = 0;
                break;
            case 30: // 30 min
                timeIndex = 1;
                break;
            case 60: // 1 hr
                timeIndex = 2;
                break;
            case 120: // 2 hrs
                timeIndex = 3;
                break;
            case 180: // 3 hrs
                timeIndex = 4;
                break;
            case 1440: // 1 day
                timeIndex = 5;
                break;
            default:
                break;
        }
        return timeIndex;
    }

    /**
     * Inverse of getWechatTimeIndex for indexes 0 to 5, but an out-of-range index gives "60". For
     * example, index 7 gives "60", while an unlisted limit such as "45" round-trips through index
     * 0 to "10".
     */
    public static String getWechatTime(int index) {
        switch (index) {
            case 0:
                return String.valueOf(10);
            case 1:
                return String.valueOf(30);
            case 2:
                return String.valueOf(60);
            case 3:
                return String.valueOf(120);
            case 4:
                return String.valueOf(180);
            case 5:
                return String.valueOf(1440);
            default:
                return String.valueOf(60);
        }
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
