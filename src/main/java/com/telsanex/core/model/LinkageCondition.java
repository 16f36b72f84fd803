/*
 * Describes one condition of a linkage, linked to its parent by linkageNo. Gson fills the fields
 * from F-prefixed JSON keys, and Sugar ORM persists them. The repeat field packs a weekly schedule
 * as one character per day, which the seven day getters slice out. Several getters substitute
 * defaults for missing text: times fall back to a full-day window of 00:00 to 23:59, and
 * relationType and isCustomImage fall back to "0". Those defaults exist only on the read path; the
 * fields stay null, so anything that reads fields directly, such as Gson or Sugar ORM, still sees
 * null.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * 联动条件
 */
public class LinkageCondition extends SugarRecord implements Serializable {

    @SerializedName("FRelationType")
    String relationType;

    @SerializedName("FViewType")
    String viewType;

    @SerializedName("FConditionNo")
    String conditionNo;

    /**
     * Uses the same FLinkageNo key as Linkage, LinkageExecute and LinkageTrigger, which is how a
     * condition is matched to its linkage.
     */
    @SerializedName("FLinkageNo")
    String linkageNo;

    @SerializedName("FConditionKey")
    String conditionKey;

    @SerializedName("FDeviceNo")
    String deviceNo;

    @SerializedName("FRoomNo")
    String roomNo;

    @SerializedName("FStartTime")
    String startTime;

    @SerializedName("FEndTime")
    String endTime;

    @SerializedName("FLocation")
    String location;

    @SerializedName("FIsStartup")
    String isStartup;

    @SerializedName("FConditionType")
    String conditionType;

    @SerializedName("FIsMuti")
    String isMuti;

    /**
     * Read as at least seven characters, Monday at index 0 through Sunday at index 6. For example,
     * "1010100" yields "1" for Monday, Wednesday and Friday and "0" for the other four days.
     */
    @SerializedName("FRepeat")
    String repeat;

    @SerializedName("FRoomName")
    String roomName;

    @SerializedName("FImage")
    String image;

    @SerializedName("FIsCustomImage")
    String isCustomImage;

    @SerializedName("FSelUICustomKey")
    String selUICustomKey;

    @SerializedName("FSeq")
    String seq;

    /**
     * Reads the first character of repeat. A null or empty repeat throws inside the try, and the
     * caught exception leaves the default "0", so a missing schedule reads as an unselected day.
     */
    public String getMonday() {
        String monday = "0";
        try {
            monday = repeat.substring(0, 1);
        } catch (Exception e) {
        }
        return monday;
    }

    /**
     * Same pattern as getMonday, one index later, and each following day shifts one more place. A
     * repeat too short for the day, such as "11" for getFriday at index 4, returns "0" instead of
     * throwing.
     */
    public String getTuesday() {
        String monday = "0";
        try {
            monday = repeat.substring(1, 2);
        } catch (Exception e) {
        }
        return monday;
    }

    public String getWednesday() {
        String monday = "0";
        try {
            monday = repeat.substring(2, 3);
        } catch (Exception e) {
        }
        return monday;
    }

    public String getThursday() {
        String monday = "0";
        try {
            monday = repeat.substring(3, 4);
        } catch (Exception e) {
        }
        return monday;
    }

    public String getFriday() {
        String monday = "0";
        try {
            monday = repeat.substring(4, 5);
        } catch (Exception e) {
        }
        return monday;
    }

    public String getSaturday() {
        String monday = "0";
        try {
            monday = repeat.substring(5, 6);
        } catch (Exception e) {
        }
        return monday;
    }

    public String getSunday() {
        String monday = "0";
        try {
            monday = repeat.substring(6, 7);
        } catch (Exception e) {
        }
        return monday;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public String getConditionKey() {
        return conditionKey;
    }

    public void setConditionKey(String conditionKey) {
        this.conditionKey = conditionKey;
    }

    public String getLinkageNo() {
        return linkageNo;
    }

    public void setLinkageNo(String linkageNo) {
        this.linkageNo = linkageNo;
    }

    /**
     * Null or empty gives "00:00", which pairs with the "23:59" from getEndTime so an unset window
     * spans the whole day.
     */
    public String getStartTime() {
        return startTime == null || startTime.isEmpty() ? "00:00" : startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRepeat() {
        return repeat;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getSelUICustomKey() {
        return selUICustomKey;
    }

    public void setSelUICustomKey(String selUICustomKey) {
        this.selUICustomKey = selUICustomKey;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    /**
     * Null becomes "0", but an empty string passes through unchanged. This differs from
     * getStartTime, getEndTime and getRelationType, which also treat empty as missing.
     */
    public String getIsCustomImage() {
        return isCustomImage == null ? "0" : isCustomImage;
    }

    public void setIsCustomImage(String isCustomImage) {
        this.isCustomImage = isCustomImage;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getEndTime() {
        return endTime == null || endTime.isEmpty() ? "23:59" : endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getConditionType() {
        return conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public String getIsMuti() {
        return isMuti;
    }

    public void setIsMuti(String isMuti) {
        this.isMuti = isMuti;
    }

    /**
     * Both null and empty become "0".
     */
    public String getRelationType() {
        return relationType == null || relationType.isEmpty() ? "0" : relationType;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public String getConditionNo() {
        return conditionNo;
    }

    public void setConditionNo(String conditionNo) {
        this.conditionNo = conditionNo;
    }

    public String getIsStartup() {
        return isStartup;
    }

    public void setIsStartup(String isStartup) {
        this.isStartup = isStartup;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }
}
