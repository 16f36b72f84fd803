/*
 * Holds one action step of a linkage, filled by Gson from JSON and passed between Android
 * components as a Parcelable. The no-arg constructor gives each instance a random tag and defaults
 * of delayTime "0" and orderNo "00". The Parcel constructor and writeToParcel must handle fields
 * in the same order, so changing one means changing the other at the same position. Some getters
 * return fallbacks instead of null: action, key and value give "0", and actName and keyName give
 * "". compareTo sorts steps by delayTime read as a whole number.
 */
package com.telsanex.networkmodule.bean.linkage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telsanex.networkmodule.bean.device.DeviceCmdsResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.pattern.TbPattern;

import java.util.List;
import java.util.UUID;

/**
 * Summary:关联买家秀执行项
 */

public class LinkageExecute implements Parcelable, Comparable<LinkageExecute> {

    /**
     * Android uses this factory to rebuild objects from a Parcel: createFromParcel hands the
     * parcel to the Parcel constructor, and newArray makes an empty typed array of the requested
     * size.
     */
    public static final Creator<LinkageExecute> CREATOR = new Creator<LinkageExecute>() {
        @Override
        public LinkageExecute createFromParcel(Parcel source) {
            return new LinkageExecute(source);
        }

        @Override
        public LinkageExecute[] newArray(int size) {
            return new LinkageExecute[size];
        }
    };
    /**
     * Has no SerializedName, so Gson reads and writes it under its field name; it is also the
     * first value written to and read from a Parcel.
     */
    public String UNIQUE_TAG;
    @SerializedName("action")
    private String action;
    @SerializedName("actName")
    private String actName;
    @SerializedName("contacts")
    private List<Contacts> contacts;
    @SerializedName("delayTime")
    private String delayTime;
    @SerializedName("deviceCmdsResult")
    private DeviceCmdsResult deviceCmdsResult;
    @SerializedName("device")
    private TbDevice device;
    @SerializedName("executeNo")
    private String executeNo;
    @SerializedName("key")
    private String key;
    @SerializedName("keyName")
    private String keyName;
    @SerializedName("message")
    private String message;
    @SerializedName("orderNo")
    private String orderNo;
    @SerializedName("pattern")
    private TbPattern pattern;
    @SerializedName("type")
    private String type;
    @SerializedName("typeNo")
    private String typeNo;
    @SerializedName("value")
    private String value;

    /**
     * Gson calls this no-arg constructor when it builds an object, so delayTime "0" and orderNo
     * "00" remain whenever the JSON leaves those keys out.
     */
    public LinkageExecute() {
        // A fresh random UUID tells apart instances whose other fields are all equal, such as two
        // copies of the same action.
        UNIQUE_TAG = UUID.randomUUID().toString();
        this.delayTime = "0";
        this.orderNo = "00";
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; if one read is moved or left
     * out, every later field gets another field's data.
     */
    public LinkageExecute(Parcel in) {
        this.UNIQUE_TAG = in.readString();
        this.executeNo = in.readString();
        this.type = in.readString();
        this.typeNo = in.readString();
        this.key = in.readString();
        this.action = in.readString();
        this.value = in.readString();
        this.message = in.readString();
        this.delayTime = in.readString();
        this.orderNo = in.readString();
        // Pairs with writeTypedList in writeToParcel, using the Contacts CREATOR to rebuild each
        // element.
        this.contacts = in.createTypedArrayList(Contacts.CREATOR);
        // The class loader is passed so that Android can find the nested Parcelable class while
        // reading it.
        this.device = in.readParcelable(TbDevice.class.getClassLoader());
        this.pattern = in.readParcelable(TbPattern.class.getClassLoader());
        this.keyName = in.readString();
        this.actName = in.readString();
        this.deviceCmdsResult = in.readParcelable(DeviceCmdsResult.class.getClassLoader());
    }

    public String getActName() {
        return actName == null ? "" : actName;
    }

    /**
     * Returns "0" when the field is null or empty, for example action "" gives "0"; the stored
     * field is left unchanged.
     */
    public String getAction() {
        return action == null || action.isEmpty() ? "0" : action;
    }

    public List<Contacts> getContacts() {
        return contacts;
    }

    public String getDelayTime() {
        return delayTime;
    }

    public TbDevice getDevice() {
        return device;
    }

    public DeviceCmdsResult getDeviceCmdsResult() {
        return deviceCmdsResult;
    }

    public String getExecuteNo() {
        return executeNo;
    }

    /**
     * Same rule as getAction: a null or empty key is reported as "0".
     */
    public String getKey() {
        return key == null || key.isEmpty() ? "0" : key;
    }

    public String getKeyName() {
        return keyName == null ? "" : keyName;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public TbPattern getPattern() {
        return pattern;
    }

    public String getType() {
        return type;
    }

    public String getTypeNo() {
        return typeNo;
    }

    public String getUNIQUE_TAG() {
        return UNIQUE_TAG;
    }

    /**
     * A null or empty value is reported as "0", the same way as action and key.
     */
    public String getValue() {
        return value == null || value.isEmpty() ? "0" : value;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setContacts(List<Contacts> contacts) {
        this.contacts = contacts;
    }

    public void setDelayTime(String delayTime) {
        this.delayTime = delayTime;
    }

    public void setDevice(TbDevice device) {
        this.device = device;
    }

    public void setDeviceCmdsResult(DeviceCmdsResult deviceCmdsResult) {
        this.deviceCmdsResult = deviceCmdsResult;
    }

    public void setExecuteNo(String executeNo) {
        this.executeNo = executeNo;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPattern(TbPattern pattern) {
        this.pattern = pattern;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeNo(String typeNo) {
        this.typeNo = typeNo;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.UNIQUE_TAG);
        dest.writeString(this.executeNo);
        dest.writeString(this.type);
        dest.writeString(this.typeNo);
        dest.writeString(this.key);
        dest.writeString(this.action);
        dest.writeString(this.value);
        dest.writeString(this.message);
        dest.writeString(this.delayTime);
        dest.writeString(this.orderNo);
        dest.writeTypedList(this.contacts);
        dest.writeParcelable(this.device, flags);
        dest.writeParcelable(this.pattern, flags);
        dest.writeString(this.keyName);
        dest.writeString(this.actName);
        dest.writeParcelable(this.deviceCmdsResult, flags);
    }

    @Override
    public int compareTo(LinkageExecute another) {
        // Compares numerically only when both delays are non-empty, so "5" sorts before "30",
        // while a plain string comparison would put "30" first.
        if (!this.delayTime.isEmpty() && !another.delayTime.isEmpty()) {
            Integer min = Integer.valueOf(this.delayTime);
            Integer max = Integer.valueOf(another.delayTime);
            return min.compareTo(max);
        }
        // If either delay is empty, the two steps count as equal and keep their relative place
        // under a stable sort.
        return 0;
    }
}
