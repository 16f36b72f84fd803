/*
 * Models a linkage entry tied to a pattern item, with key, action, value, delay, first-condition
 * fields, a device and an order number, read from JSON through Gson keys. It travels between
 * Android components as a Parcel: writeToParcel and the Parcel constructor walk the twelve fields
 * in one fixed order, and CREATOR wraps that constructor. clone gives a shallow copy, and
 * compareTo sorts entries by numeric delay with empty delays first.
 */
package com.telsanex.networkmodule.bean.pattern;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telsanex.networkmodule.bean.device.TbDevice;

/**
 * Implements Cloneable so that super.clone inside clone copies the object instead of throwing.
 */
public class PatternLinkageItem implements Parcelable,Comparable<PatternLinkageItem>,Cloneable {

    /**
     * patternItemNo : blmkoe08
     * linkageNo : 9ovnooqy
     * linkageName : 场景启动测试
     * key : 05
     * action : 0
     * value : 60
     * delayTime : 10000
     * firstConditionType : 0
     * firstConditionTypeNo : qlk80z2x
     * device : {"deviceNo":"7f7f2756","deviceName":"红外入侵探测器","deviceType":"0x0401","gwMAC":"","linkageAttr":"1","channel":"2","baseType":"0","funCodeSupport":"","mainVersion":"1.0.1.0","devStatus":"","alertStatus":""}
     * orderNo : 0
     */

    @SerializedName("patternItemNo")
    private String patternItemNo;
    @SerializedName("linkageNo")
    private String linkageNo;
    @SerializedName("linkageName")
    private String linkageName;
    @SerializedName("key")
    private String key;
    @SerializedName("action")
    private String action;
    @SerializedName("value")
    private String value;
    @SerializedName("delayTime")
    private String delayTime;
    @SerializedName("firstConditionType")
    private String firstConditionType;
    @SerializedName("firstConditionTypeNo")
    private String firstConditionTypeNo;
    @SerializedName("device")
    private TbDevice device;
    @SerializedName("orderNo")
    private String orderNo;
    /**
     * Selection flag, carried through JSON under isChecked and through the Parcel as a single
     * byte.
     */
    @SerializedName("isChecked")
    private boolean isChecked;

    /**
     * The only declared constructor, and it is protected. It must read exactly what writeToParcel
     * writes, in the same order: nine strings, the device Parcelable, orderNo, then one byte for
     * isChecked. Reordering either side shifts every later field.
     */
    protected PatternLinkageItem(Parcel in) {
        patternItemNo = in.readString();
        linkageNo = in.readString();
        linkageName = in.readString();
        key = in.readString();
        action = in.readString();
        value = in.readString();
        delayTime = in.readString();
        firstConditionType = in.readString();
        firstConditionTypeNo = in.readString();
        // Uses TbDevice's class loader so the nested Parcelable can be rebuilt. A null device
        // written by writeParcelable reads back as null.
        device = in.readParcelable(TbDevice.class.getClassLoader());
        orderNo = in.readString();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        isChecked = in.readByte() != 0;
    }

    /**
     * Makes a field-by-field shallow copy. Strings are immutable, but the copy and the original
     * share the same TbDevice, so changing that device through one shows in the other. isChecked
     * is copied by value and can be toggled on each copy independently.
     */
    @Override
    public Object clone() {
        PatternLinkageItem patternLinkageItem = null;
        try{
            patternLinkageItem = (PatternLinkageItem)super.clone();
        }catch(CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return patternLinkageItem;
    }

    public static final Creator<PatternLinkageItem> CREATOR = new Creator<PatternLinkageItem>() {
        @Override
        public PatternLinkageItem createFromParcel(Parcel in) {
            return new PatternLinkageItem(in);
        }

        @Override
        public PatternLinkageItem[] newArray(int size) {
            return new PatternLinkageItem[size];
        }
    };

    public String getAction() {
        return action;
    }

    /**
     * Parses action to an int, with 0 for null or non-numeric text: "0" and "abc" both give 0.
     */
    public int getActionInt() {
        try {
            return Integer.valueOf(action);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getDelayTime() {
        return delayTime;
    }

    public TbDevice getDevice() {
        return device;
    }

    public String getFirstConditionType() {
        return firstConditionType;
    }

    public String getFirstConditionTypeNo() {
        return firstConditionTypeNo;
    }

    public String getKey() {
        return key;
    }

    public String getLinkageName() {
        return linkageName;
    }

    public String getLinkageNo() {
        return linkageNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPatternItemNo() {
        return patternItemNo;
    }

    public String getValue() {
        return value;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public void setDevice(TbDevice device) {
        this.device = device;
    }

    public void setFirstConditionType(String firstConditionType) {
        this.firstConditionType = firstConditionType;
    }

    public void setFirstConditionTypeNo(String firstConditionTypeNo) {
        this.firstConditionTypeNo = firstConditionTypeNo;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLinkageName(String linkageName) {
        this.linkageName = linkageName;
    }

    public void setLinkageNo(String linkageNo) {
        this.linkageNo = linkageNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPatternItemNo(String patternItemNo) {
        this.patternItemNo = patternItemNo;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the contract that the Parcel constructor reads back, and flags are passed
     * on to the nested device.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(patternItemNo);
        dest.writeString(linkageNo);
        dest.writeString(linkageName);
        dest.writeString(key);
        dest.writeString(action);
        dest.writeString(value);
        dest.writeString(delayTime);
        dest.writeString(firstConditionType);
        dest.writeString(firstConditionTypeNo);
        dest.writeParcelable(device, flags);
        dest.writeString(orderNo);
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }
    @Override
    public int compareTo(PatternLinkageItem another) {
        // An empty delay sorts before any non-empty one; a null delayTime throws
        // NullPointerException.
        if(this.delayTime.isEmpty() || another.delayTime.isEmpty()){
            // Evaluates Boolean.compare(another empty, this empty). For "" against "10000" that is
            // compare(false, true) = -1, for "10000" against "" it is 1, and two empty delays give
            // 0.
            return Boolean.compare(another.delayTime.isEmpty(), this.delayTime.isEmpty());
        }
        // Non-empty delays compare as integers, so "10000" sorts after "500"; non-numeric text
        // throws NumberFormatException.
        return Integer.valueOf(this.delayTime).compareTo(Integer.valueOf(another.delayTime));
    }
}
