/*
 * Share record with Gson-mapped fields for the share number, link, type and start, end and limit
 * times, plus two static helpers that convert between a list position and a time value.
 * getWechatTime and getWechatTimeIndex undo each other only for positions 0 to 5.
 */
package com.telsanex.networkmodule.bean.share;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InternetShare implements Serializable {

    /**
     * Maps positions 0 to 5 to 10, 30, 60, 120, 180 and 1440 as strings; any other position,
     * negative ones included, falls back to "60", so position 9 returns "60" and
     * getWechatTimeIndex maps that back to 2, not 9.
     */
    public static String getWechatTime(int position) {
        if (position == 0) {
            return String.valueOf(10);
        }
        if (position == 1) {
            return String.valueOf(30);
        }
        if (position == 2) {
            return String.valueOf(60);
        }
        if (position == 3) {
            return String.valueOf(120);
        }
        if (position == 4) {
            return String.valueOf(180);
        }
        if (position == 5) {
            return String.valueOf(1440);
        }
        return String.valueOf(60);
    }

    public static int getWechatTimeIndex(String time) {
        // Integer.valueOf throws NumberFormatException for null, empty or non-numeric text such as
        // "1.5", so callers must pass a whole-number string.
        int min = Integer.valueOf(time);
        if (min == 10) {
            return 0;
        }
        if (min == 30) {
            return 1;
        }
        if (min == 60) {
            return 2;
        }
        if (min == 120) {
            return 3;
        }
        if (min == 180) {
            return 4;
        }
        if (min == 1440) {
            return 5;
        }
        // Any value outside the six known ones, such as 45, maps to index 0, the same index as 10.
        return 0;
    }

    /**
     * Each annotation names the JSON key Gson reads; here they equal the field names, so renaming
     * a field keeps the key.
     */
    @SerializedName("internetShareNo")
    private String internetShareNo;

    @SerializedName("shareEndTime")
    private String shareEndTime;

    @SerializedName("shareLimitTime")
    private String shareLimitTime;

    @SerializedName("shareLink")
    private String shareLink;

    @SerializedName("shareStartTime")
    private String shareStartTime;

    @SerializedName("type")
    private String type;

    @SerializedName("typeNo")
    private String typeNo;

    public String getInternetShareNo() {
        return internetShareNo;
    }

    public String getShareEndTime() {
        return shareEndTime;
    }

    public String getShareLimitTime() {
        return shareLimitTime;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getShareStartTime() {
        return shareStartTime;
    }

    public String getType() {
        return type;
    }

    public String getTypeNo() {
        return typeNo;
    }

    public void setInternetShareNo(String internetShareNo) {
        this.internetShareNo = internetShareNo;
    }

    public void setShareEndTime(String shareEndTime) {
        this.shareEndTime = shareEndTime;
    }

    public void setShareLimitTime(String shareLimitTime) {
        this.shareLimitTime = shareLimitTime;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public void setShareStartTime(String shareStartTime) {
        this.shareStartTime = shareStartTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeNo(String typeNo) {
        this.typeNo = typeNo;
    }
}
