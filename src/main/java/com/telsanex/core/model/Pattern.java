/*
 * Holds one pattern as a stored row. Gson fills it from the JSON key on each field, and
 * SugarRecord saves it. Most flags and counters are strings of "0", "1" or a decimal number, and
 * the boolean and int helpers convert them when read. updatePattern is the write path: it finds an
 * existing row by pattern_no and copies every mapped field of this object onto it, or saves this
 * object as a new row when no row matches. Several getters turn null into "0" or "" so that
 * callers comparing strings need no null checks of their own.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

public class Pattern extends SugarRecord implements Serializable {

    @SerializedName("FPatternNo")
    String patternNo;
    @SerializedName("FType")
    String type;
    @SerializedName("FBelongNo")
    String belongNo;
    @SerializedName("FName")
    String name;
    @SerializedName("FIdentifyIcon")
    String identifyIcon;
    @SerializedName("FImage")
    String image;
    @SerializedName("FImageName")
    String imageName;
    /**
     * The "0" defaults hold when the JSON omits a key, because Gson builds the object through the
     * public no-arg constructor; an explicit JSON null still leaves the field null, which is why
     * some getters guard against null.
     */
    @SerializedName("FIsCustomImage")
    String isCustomImage = "0";
    @SerializedName("FIsFavorties")
    String isFavorties = "0";
    @SerializedName("FIsTimeSetting")
    String isTimeSetting = "0";
    @SerializedName("FIsDelaySetting")
    String isDelaySetting = "0";
    @SerializedName("FIsSwitchBind")
    String isSwitchBind = "0";
    @SerializedName("FIsEditVisible")
    String isEditVisible = "0";
    @SerializedName("FHasItem")
    String hasItem = "0";
    @SerializedName("FDevCount")
    String devCount = "0";
    @SerializedName("FLkgCount")
    String lkgCount = "0";
    /**
     * Defaults to 99 when FSeq is absent from the JSON.
     */
    @SerializedName("FSeq")
    int seq = 99;
    @SerializedName("FIsPassWordLock")
    String isPassWordLock = "0"; // "0" : 不锁 "1" : 锁定

    @SerializedName("FDeviceItemNum")
    String deviceItemNum = "0"; // 设备数量
    @SerializedName("FLinkageItemNum")
    String linkageItemNum = "0"; // 联动数量
    @SerializedName("FTimeSettingTotalNum")
    String timeSettingTotalNum = "0"; // 定时总数
    @SerializedName("FTimeSettingUseNum")
    String timeSettingUseNum = "0";

    /**
     * Has no default, so it stays null until JSON or setIbeaconShareNo supplies it.
     */
    @SerializedName("FIbeaconShareNo")
    String ibeaconShareNo;

    // 共享状态: 1: 分享中, 2: 被分享
    @SerializedName("FShareState")
    String shareState = "0";

    /**
     * Uses the same codes as shareState, since isSharingPattern tests "1" on both fields and
     * isSharedPattern tests "2" on both.
     */
    @SerializedName("FIbeaconShareState")
    String beaconShareState = "0";


    /**
     * Upserts by patternNo. Only the first matching row is updated, and rows that share the same
     * patternNo are left as they are. The fetched row p keeps its stored id, so p.save()
     * overwrites that row instead of adding a new one. isChecked is not copied.
     */
    public void updatePattern() {
        List<Pattern> patternList = Pattern.find(Pattern.class, "pattern_no = ?", patternNo);
        if (patternList != null && patternList.size() > 0) {
            Pattern p = patternList.get(0);
            // 根据条件进行 update
            p.setPatternNo(patternNo);
            p.setType(type);
            p.setBelongNo(belongNo);
            p.setName(name);
            p.setIdentifyIcon(identifyIcon);
            p.setImage(image);
            p.setImageName(imageName);
            p.setIsCustomImage(isCustomImage);
            p.setIsFavorties(isFavorties);
            p.setIsTimeSetting(isTimeSetting);
            p.setIsDelaySetting(isDelaySetting);
            p.setIsSwitchBind(isSwitchBind);
            p.setIsEditVisible(isEditVisible);
            p.setHasItem(hasItem);
            p.setDevCount(devCount);
            p.setLkgCount(lkgCount);
            p.setSeq(seq);
            p.setIsPassWordLock(isPassWordLock);
            p.setDeviceItemNum(deviceItemNum);
            p.setLinkageItemNum(linkageItemNum);
            p.setTimeSettingTotalNum(timeSettingTotalNum);
            p.setTimeSettingUseNum(timeSettingUseNum);
            p.setShareState(shareState);
            p.setBeaconShareState(beaconShareState);
            p.setIbeaconShareNo(ibeaconShareNo);

            p.save();

        } else {
            // No stored row has this patternNo, so this object is saved itself.
            save();
        }
    }

    public String getIbeaconShareNo() {
        return ibeaconShareNo;
    }

    public void setIbeaconShareNo(String ibeaconShareNo) {
        this.ibeaconShareNo = ibeaconShareNo;
    }

    /**
     * The getters map null to "0", so a null state counts as not sharing. Example: shareState "0"
     * and beaconShareState "1" gives true.
     */
    public boolean isSharingPattern() {
        return getShareState().equals("1") || getBeaconShareState().equals("1");
    }

    /**
     * Tested independently of isSharingPattern, so one state of "1" and the other of "2" makes
     * both methods return true.
     */
    public boolean isSharedPattern() {
        return getShareState().equals("2") || getBeaconShareState().equals("2");
    }

    public String getShareState() {
        return shareState == null ? "0" : shareState;
    }

    public void setShareState(String shareState) {
        this.shareState = shareState;
    }

    public String getBeaconShareState() {
        return beaconShareState == null ? "0" : beaconShareState;
    }

    public void setBeaconShareState(String beaconShareState) {
        this.beaconShareState = beaconShareState;
    }

    /**
     * Selection flag with no SerializedName annotation. updatePattern leaves it out of the fields
     * it copies.
     */
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getDeviceItemNum() {
        return deviceItemNum;
    }

    /**
     * Parses deviceItemNum and returns 0 when parsing throws, which covers null, empty and
     * non-numeric text. Examples: "12" gives 12, "" gives 0, "abc" gives 0.
     */
    public int getDeviceItemNumInt() {
        int size = 0;
        try {
            size = Integer.valueOf(deviceItemNum);
        } catch (Exception ignore) {}
        return size;
    }

    public void setDeviceItemNum(String FDeviceItemNum) {
        this.deviceItemNum = FDeviceItemNum;
    }

    public String getLinkageItemNum() {
        return linkageItemNum;
    }

    public void setLinkageItemNum(String FLinkageItemNum) {
        this.linkageItemNum = FLinkageItemNum;
    }

    public String getTimeSettingTotalNum() {
        return timeSettingTotalNum;
    }

    public void setTimeSettingTotalNum(String FTimeSettingTotalNum) {
        this.timeSettingTotalNum = FTimeSettingTotalNum;
    }

    public String getTimeSettingUseNum() {
        return timeSettingUseNum;
    }

    public void setTimeSettingUseNum(String FTimeSettingUseNum) {
        this.timeSettingUseNum = FTimeSettingUseNum;
    }

    public String getIsPassWordLock() {
        return isPassWordLock;
    }

    public void setIsPassWordLock(String FIsPassWordLock) {
        this.isPassWordLock = FIsPassWordLock;
    }

    /**
     * Only the exact text "1" counts as locked. Unlike isCustomImage, this has no null guard, so
     * isPassWordLock must be non-null here.
     */
    public boolean isPasswordLock() {
        return isPassWordLock.equals("1");
    }

    /**
     * Writes the same "1"/"0" text that isPasswordLock reads.
     */
    public void setIsPasswordLock(boolean isPasswordLock) {
        this.isPassWordLock = isPasswordLock ? "1" : "0";
    }

    /**
     * Gson and SugarRecord both create instances through this no-arg constructor, which is what
     * lets the field defaults take effect.
     */
    public Pattern() {
    }


    public String getPatternNo() {
        return patternNo;
    }

    public void setPatternNo(String fPatternNo) {
        this.patternNo = fPatternNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String fType) {
        this.type = fType;
    }

    public String getBelongNo() {
        return belongNo;
    }

    public void setBelongNo(String fBelongNo) {
        this.belongNo = fBelongNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String fName) {
        this.name = fName;
    }

    /**
     * Null becomes "", so callers can compare or test for emptiness directly.
     */
    public String getIdentifyIcon() {
        return identifyIcon == null ? "" : identifyIcon;
    }

    public void setIdentifyIcon(String fIdentifyIcon) {
        this.identifyIcon = fIdentifyIcon;
    }

    public String getImage() {
        return image == null ? "" : image;
    }

    public void setImage(String fImage) {
        this.image = fImage;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String fImageName) {
        this.imageName = fImageName;
    }

    /**
     * Null becomes "0". isCustomImage below is true only for the exact text "1".
     */
    public String getIsCustomImage() {
        return isCustomImage == null ? "0" : isCustomImage;
    }

    public boolean isCustomImage() {
        return isCustomImage != null && isCustomImage.equals("1") ? true : false;
    };

    public void setIsCustomImage(String fIsCustomImage) {
        this.isCustomImage = fIsCustomImage;
    }

    public String getIsFavorties() {
        return isFavorties;
    }

    public void setIsFavorties(String fIsFavorties) {
        this.isFavorties = fIsFavorties;
    }

    public String getIsTimeSetting() {
        return isTimeSetting;
    }

    /**
     * Null or any text other than "1" counts as no time setting.
     */
    public boolean isTimeSetting() {
        return isTimeSetting != null && isTimeSetting.equals("1") ? true : false;
    };

    public void setIsTimeSetting(String fIsTimeSetting) {
        this.isTimeSetting = fIsTimeSetting;
    }

    public String getIsDelaySetting() {
        return isDelaySetting;
    }

    public void setIsDelaySetting(String fIsDelaySetting) {
        this.isDelaySetting = fIsDelaySetting;
    }

    public String getIsSwitchBind() {
        return isSwitchBind;
    }

    public void setIsSwitchBind(String fIsSwitchBind) {
        this.isSwitchBind = fIsSwitchBind;
    }

    public String getIsEditVisible() {
        return isEditVisible;
    }

    /**
     * The logic is inverted: "0", the default, means visible, and any other value means hidden.
     * The field must be non-null.
     */
    public boolean isVisible() {
        return isEditVisible.equals("0") ? true : false;
    };

    public void setIsEditVisible(String fIsEditVisible) {
        this.isEditVisible = fIsEditVisible;
    }

    public String getHasItem() {
        return hasItem;
    }

    public void setHasItem(String fHasItem) {
        this.hasItem = fHasItem;
    }

    public String getDevCount() {
        return devCount;
    }

    /**
     * Uses the same parse-or-0 rule as getDeviceItemNumInt: "3" gives 3, and null or "x" gives 0.
     */
    public int getDevCountSize() {
        int size = 0;
        try {
            size = Integer.valueOf(devCount);
        } catch (Exception e) {

        }
        return size;
    };

    public void setDevCount(String fDevCount) {
        this.devCount = fDevCount;
    }

    public String getLkgCount() {
        return lkgCount;
    }

    public void setLkgCount(String fLkgCount) {
        this.lkgCount = fLkgCount;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int fSeq) {
        this.seq = fSeq;
    }

}
