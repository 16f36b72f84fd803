/*
 * Holds one linkage record as received from the server and as stored locally. Gson fills each
 * field from the JSON key in its @SerializedName, and extending SugarRecord lets Sugar ORM save
 * and load the same fields as table columns. Every field except isChecked is a String, so yes/no
 * flags such as isUse or isAppNotify arrive and stay as text rather than booleans. Most accessors
 * pass values through unchanged; getConditionType and isCustomImage instead turn null into a
 * usable value.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole Linkage be written with Java serialization. Any field
 * added later must itself be serializable or marked transient for that to keep working.
 */
public class Linkage extends SugarRecord implements Serializable {

    /**
     * The same FLinkageNo JSON key is bound in LinkageCondition, LinkageExecute and
     * LinkageTrigger, so this value is what ties those records to this linkage.
     */
    @SerializedName("FLinkageNo")
    String linkageNo;

    @SerializedName("FName")
    String name;

    @SerializedName("FDeviceNo")
    String deviceNo;

    @SerializedName("FAttr")
    String attr;

    @SerializedName("FCondition")
    String condition;

    @SerializedName("FBound")
    String bound;

    @SerializedName("FIsDateRegion")
    String isDateRegion;

    @SerializedName("FStartDate")
    String startDate;

    @SerializedName("FEndDate")
    String endDate;

    @SerializedName("FIsTimeRegion")
    String isTimeRegion;

    @SerializedName("FStartTime")
    String startTime;

    @SerializedName("FEndTime")
    String endTime;

    @SerializedName("FIsAppNotify")
    String isAppNotify;

    @SerializedName("FIsEmailNotify")
    String isEmailNotify;

    @SerializedName("FIsPhoneNotify")
    String isPhoneNotify;

    @SerializedName("FIsSMSNotify")
    String isSMSNotify;

    /**
     * The key FIsFavorties must stay exactly as spelled, because Gson matches JSON keys character
     * for character. The Java field name is not bound by the JSON, but it also names the Sugar ORM
     * column.
     */
    @SerializedName("FIsFavorties")
    String isFavorties;

    @SerializedName("FIsUse")
    String isUse;

    @SerializedName("FImage")
    String image;

    @SerializedName("FIsCustomImage")
    String isCustomImage;

    @SerializedName("FViewType")
    String viewType;

    @SerializedName("FLocation")
    String location;

    @SerializedName("FDeviceName")
    String deviceName;

    @SerializedName("FRoomName")
    String roomName;

    @SerializedName("FActName")
    String actName;

    @SerializedName("FMsgContent")
    String msgContent;

    @SerializedName("FConditionType")
    String conditionType;

    @SerializedName("FSelUICustomKey")
    String selUICustomKey;

    /**
     * Unlike the server fields, this boolean defaults to false when the JSON lacks the key. Gson
     * reads and writes it under the plain name isChecked. Both setIsChecked and setChecked write
     * this same field.
     */
    @SerializedName("isChecked")
    boolean isChecked;

    /**
     * Returns an empty string instead of null, so callers can call equals or isEmpty on the result
     * without a null check. The stored field itself is left null.
     */
    public String getConditionType() {
        return conditionType == null ? "" : conditionType;
    }

    public void setConditionType(String conditionType) {
        this.conditionType = conditionType;
    }

    public String getSelUICustomKey() {
        return selUICustomKey;
    }

    public void setSelUICustomKey(String selUICustomKey) {
        this.selUICustomKey = selUICustomKey;
    }

    public String getLinkageNo() {
        return linkageNo;
    }

    public void setLinkageNo(String fLinkageNo) {
        this.linkageNo = fLinkageNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String fName) {
        this.name = fName;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String fDeviceNo) {
        this.deviceNo = fDeviceNo;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String fAttr) {
        this.attr = fAttr;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String fCondition) {
        this.condition = fCondition;
    }

    public String getBound() {
        return bound;
    }

    public void setBound(String fBound) {
        this.bound = fBound;
    }

    public String getIsDateRegion() {
        return isDateRegion;
    }

    public void setIsDateRegion(String fIsDateRegion) {
        this.isDateRegion = fIsDateRegion;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String fStartDate) {
        this.startDate = fStartDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String fEndDate) {
        this.endDate = fEndDate;
    }

    public String getIsTimeRegion() {
        return isTimeRegion;
    }

    public void setIsTimeRegion(String fIsTimeRegion) {
        this.isTimeRegion = fIsTimeRegion;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String fStartTime) {
        this.startTime = fStartTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String fEndTime) {
        this.endTime = fEndTime;
    }

    public String getIsAppNotify() {
        return isAppNotify;
    }

    public void setIsAppNotify(String fIsAppNotify) {
        this.isAppNotify = fIsAppNotify;
    }

    public String getIsEmailNotify() {
        return isEmailNotify;
    }

    public void setIsEmailNotify(String fIsEmailNotify) {
        this.isEmailNotify = fIsEmailNotify;
    }

    public String getIsPhoneNotify() {
        return isPhoneNotify;
    }

    public void setIsPhoneNotify(String fIsPhoneNotify) {
        this.isPhoneNotify = fIsPhoneNotify;
    }

    public String getIsSMSNotify() {
        return isSMSNotify;
    }

    public void setIsSMSNotify(String fIsSMSNotify) {
        this.isSMSNotify = fIsSMSNotify;
    }

    public String getIsFavorties() {
        return isFavorties;
    }

    public void setIsFavorties(String fIsFavorties) {
        this.isFavorties = fIsFavorties;
    }

    public String getIsUse() {
        return isUse;
    }

    public void setIsUse(String fIsUse) {
        this.isUse = fIsUse;
    }

    /**
     * Same effect as setChecked further down; either name may be used.
     */
    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIsCustomImage() {
        return isCustomImage;
    }

    public void setIsCustomImage(String isCustomImage) {
        this.isCustomImage = isCustomImage;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String fDeviceName) {
        this.deviceName = fDeviceName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String fRoomName) {
        this.roomName = fRoomName;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String fViewType) {
        this.viewType = fViewType;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String fActName) {
        this.actName = fActName;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String fMsgContent) {
        this.msgContent = fMsgContent;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * True only when the stored text is exactly "1"; null, "0", "" or any other text all give
     * false. Unlike getIsCustomImage, which returns the raw string, this never needs a null check.
     */
    public boolean isCustomImage() {
        return isCustomImage != null && isCustomImage.equals("1");
    }
}
