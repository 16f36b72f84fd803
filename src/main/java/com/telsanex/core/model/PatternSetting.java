/*
 * Holds one pattern's settings and counters as a stored, Gson-mapped row, including per-channel
 * share counts. Getters for share counts turn null into "0". The timing and switch counts are
 * normalised by parsing them and printing them back, so bad text also becomes "0". The remaining
 * fields are returned exactly as stored.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class PatternSetting extends SugarRecord implements Serializable {
    @SerializedName("FPatternNo")
    String patternNo;
    @SerializedName("FName")
    String name;
    @SerializedName("FIsCustomImage")
    String isCustomImage;
    @SerializedName("FIdentifyIcon")
    String identifyIcon;
    @SerializedName("FImage")
    String image;
    @SerializedName("FIsEditVisible")
    String isEditVisible;

    /**
     * Read from FTimeSettingTotalNum, the same JSON key that Pattern maps to timeSettingTotalNum.
     */
    @SerializedName("FTimeSettingTotalNum")
    String timingNumber;

    /**
     * Uses the same JSON keys as Pattern's deviceItemNum and linkageItemNum.
     */
    @SerializedName("FDeviceItemNum")
    String deviceNumber;
    @SerializedName("FLinkageItemNum")
    String linkageNumber;
    @SerializedName("FSwitchNum")
    String switchNumber;
    @SerializedName("FShareNum")
    String shareNumber;
    @SerializedName("FWeiXinShareNum") // 微信
    String wechatShareNumber;
    @SerializedName("FWeixinCircleShareNum") // 朋友圈
    String wechatFriendsShareNumber;
    @SerializedName("FAPPShareNum")
    String shareAppNumber;
    @SerializedName("FIbeaconShareNum")
    String ibeaconShareNumber;

    public PatternSetting() {
    }

    /**
     * Only null becomes "0"; an empty string is returned unchanged.
     */
    public String getShareAppNumber() {
        return shareAppNumber == null ? "0" : shareAppNumber;
    }

    public void setShareAppNumber(String fShareAppNumber) {
        this.shareAppNumber = fShareAppNumber;
    }

    public String getWechatShareNumber() {
        return wechatShareNumber == null ? "0" : wechatShareNumber;
    }

    public void setWechatShareNumber(String wechatShareNumber) {
        this.wechatShareNumber = wechatShareNumber;
    }

    public String getWechatFriendsShareNumber() {
        return wechatFriendsShareNumber == null ? "0" : wechatFriendsShareNumber;
    }

    public void setWechatFriendsShareNumber(String fShareWeiXinNumber) {
        this.wechatFriendsShareNumber = fShareWeiXinNumber;
    }

    public String getIbeaconShareNumber() {
        return ibeaconShareNumber == null ? "0" : ibeaconShareNumber;
    }

    public void setIbeaconShareNumber(String ibeaconShareNumber) {
        this.ibeaconShareNumber = ibeaconShareNumber;
    }

    public String getShareNumber() {
        return shareNumber == null ? "0" : shareNumber;
    }

    public void setShareNumber(String shareNumber) {
        this.shareNumber = shareNumber;
    }

    public String getPatternNo() {
        return patternNo;
    }

    public void setPatternNo(String fPatternNo) {
        this.patternNo = fPatternNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String fName) {
        this.name = fName;
    }

    public String getIsCustomImage() {
        return isCustomImage;
    }

    public void setIsCustomImage(String fIsCustomImage) {
        this.isCustomImage = fIsCustomImage;
    }

    public String getIdentifyIcon() {
        return identifyIcon;
    }

    public void setIdentifyIcon(String fIdentifyIcon) {
        this.identifyIcon = fIdentifyIcon;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String fImage) {
        this.image = fImage;
    }

    public String getIsEditVisible() {
        return isEditVisible;
    }

    public void setIsEditVisible(String fIsEditVisible) {
        this.isEditVisible = fIsEditVisible;
    }

    /**
     * Parsing and printing back normalises the text: "007" becomes "7". Null, empty, non-numeric
     * or padded text such as " 7" makes parsing throw, so "0" is returned.
     */
    public String getTimingNumber() {
        String size = "0";
        try {
            size = String.valueOf(Integer.valueOf(timingNumber));
        } catch (Exception e) {
        }
        return size;
    }

    public void setTimingNumber(String fTimingNumber) {
        this.timingNumber = fTimingNumber;
    }

    /**
     * Returned raw, without the null-to-"0" rule the share counts use.
     */
    public String getDeviceNumber() {
        return deviceNumber;
    }

    public void setDeviceNumber(String fDeviceNumber) {
        this.deviceNumber = fDeviceNumber;
    }

    public String getLinkageNumber() {
        return linkageNumber;
    }

    public void setLinkageNumber(String fLinkageNumber) {
        this.linkageNumber = fLinkageNumber;
    }

    /**
     * Same normalisation as getTimingNumber: "03" gives "3", and null or "x" gives "0".
     */
    public String getSwitchNumber() {
        String size = "0";
        try {
            size = String.valueOf(Integer.valueOf(switchNumber));
        } catch (Exception e) {
        }
        return size;
    }

    public void setSwitchNumber(String fSwitchNumber) {
        this.switchNumber = fSwitchNumber;
    }


}
