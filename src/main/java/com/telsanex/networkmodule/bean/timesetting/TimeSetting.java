/*
 * Describes one time-setting record exchanged as JSON through Gson. Shared fields (record number,
 * type, trigger, coordinates, zone, sunrise and sunset times) sit beside two parallel action slots
 * whose fields end in _1 and _2. Values are kept as strings, and the boolean accessors turn them
 * into true or false. Only the exact text "1" counts as on for the use flags, while any positive
 * integer counts as on for the sun-time flags. Several getters, mostly for the second slot, return
 * "" in place of null, while the first slot's key, action, value, precision and show-time getters
 * return null as is. The record also passes through Android Parcels, field by field in a fixed
 * order.
 */
package com.telsanex.networkmodule.bean.timesetting;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TimeSetting implements Parcelable {

    /**
     * Each SerializedName fixes the JSON key, so renaming a Java field does not change the key on
     * the wire. The keys must keep matching what the other side sends.
     */
    @SerializedName("timeSettingNo")
    private String timeSettingNo;
    @SerializedName("type")
    private String type;
    @SerializedName("typeNo")
    private String typeNo;
    @SerializedName("trigger")
    private String trigger;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("zone")
    private String zone;
    /**
     * First action slot. The key_2 through isActionUse_2 fields below form a second slot of the
     * same shape.
     */
    @SerializedName("key_1")
    private String key_1;
    @SerializedName("action_1")
    private String action_1;
    @SerializedName("actName_1")
    private String actName_1;
    @SerializedName("value_1")
    private String value_1;
    /**
     * Numeric text. isUseSuntime_1() treats any value above zero as on.
     */
    @SerializedName("isUseSuntime_1")
    private String isUseSuntime_1;
    @SerializedName("precision_1")
    private String precision_1;
    @SerializedName("showTime_1")
    private String showTime_1;
    /**
     * Kept as text. isActionUse_1() reads it as on only when it equals "1".
     */
    @SerializedName("isActionUse_1")
    private String isActionUse_1;
    @SerializedName("key_2")
    private String key_2;
    @SerializedName("action_2")
    private String action_2;
    @SerializedName("actName_2")
    private String actName_2;
    @SerializedName("value_2")
    private String value_2;
    @SerializedName("isUseSuntime_2")
    private String isUseSuntime_2;
    @SerializedName("precision_2")
    private String precision_2;
    @SerializedName("showTime_2")
    private String showTime_2;
    @SerializedName("isActionUse_2")
    private String isActionUse_2;
    @SerializedName("isUse")
    private String isUse;
    @SerializedName("sunriseTime")
    private String sunriseTime;
    @SerializedName("sunsetTime")
    private String sunsetTime;

    public TimeSetting() {
    }

    /**
     * Null becomes "" here, so callers can concatenate or compare the name without a null check.
     */
    public String getActName_1() {
        return actName_1 == null ? "" : actName_1;
    }

    public String getActName_2() {
        return actName_2 == null ? "" : actName_2;
    }

    /**
     * Unlike getAction_2, this returns null when unset, so code that treats both slots alike must
     * allow for that difference.
     */
    public String getAction_1() {
        return action_1;
    }

    public String getAction_2() {
        return action_2 == null ? "" : action_2;
    }

    /**
     * Returns the raw text, or "" when absent. isActionUse_1() gives the boolean reading.
     */
    public String getIsActionUse_1() {
        return isActionUse_1 == null ? "" : isActionUse_1;
    }

    public String getIsActionUse_2() {
        return isActionUse_2 == null ? "" : isActionUse_2;
    }

    /**
     * Raw text, possibly null. isUse() is the boolean form.
     */
    public String getIsUse() {
        return isUse;
    }

    public String getIsUseSuntime_1() {
        return isUseSuntime_1;
    }

    public String getIsUseSuntime_2() {
        return isUseSuntime_2 == null ? "" : isUseSuntime_2;
    }

    public String getKey_1() {
        return key_1;
    }

    public String getKey_2() {
        return key_2 == null ? "" : key_2;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPrecision_1() {
        return precision_1;
    }

    public String getPrecision_2() {
        return precision_2 == null ? "" : precision_2;
    }

    public String getShowTime_1() {
        return showTime_1;
    }

    public String getShowTime_2() {
        return showTime_2 == null ? "" : showTime_2;
    }

    public String getSunriseTime() {
        return sunriseTime;
    }

    public String getSunsetTime() {
        return sunsetTime;
    }

    public String getTimeSettingNo() {
        return timeSettingNo;
    }

    public String getTrigger() {
        return trigger;
    }

    public String getType() {
        return type;
    }

    public String getTypeNo() {
        return typeNo;
    }

    public String getValue_1() {
        return value_1;
    }

    public String getValue_2() {
        return value_2 == null ? "" : value_2;
    }

    public String getZone() {
        return zone;
    }

    /**
     * Exact match only: "1" gives true, while null, "", "0", "true" and " 1" all give false.
     */
    public boolean isActionUse_1() {
        return isActionUse_1 != null && isActionUse_1.equals("1");
    }

    public boolean isActionUse_2() {
        return isActionUse_2 != null && isActionUse_2.equals("1");
    }

    public boolean isUse() {
        return isUse != null && isUse.equals("1");
    }

    public boolean isUseSuntime_1() {
        // Null or empty text returns false at once, before any parsing.
        if (isUseSuntime_1 == null || isUseSuntime_1.isEmpty()) {
            return false;
        }

        // This local shadows the field, so inside the try block "this." is needed to reach the
        // stored string.
        int isUseSuntime_1 = 0;
        try {
            // Integer.valueOf accepts only an optional sign and digits. "2" gives 2 and so true,
            // while "0" and "-1" give false. "yes" or "1.0" throw, get logged, and leave 0, so the
            // result is false.
            isUseSuntime_1 = Integer.valueOf(this.isUseSuntime_1);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return isUseSuntime_1 > 0 ? true : false;
    }

    /**
     * Same rules as isUseSuntime_1, applied to the second slot's text.
     */
    public boolean isUseSuntime_2() {
        if (isUseSuntime_2 == null || isUseSuntime_2.isEmpty()) {
            return false;
        }

        int isUseSuntime_2 = 0;
        try {
            isUseSuntime_2 = Integer.valueOf(this.isUseSuntime_2);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return isUseSuntime_2 > 0 ? true : false;
    }

    public void setActName_1(String actName_1) {
        this.actName_1 = actName_1;
    }

    public void setActName_2(String actName_2) {
        this.actName_2 = actName_2;
    }

    public void setAction_1(String action_1) {
        this.action_1 = action_1;
    }

    public void setAction_2(String action_2) {
        this.action_2 = action_2;
    }

    public void setIsActionUse_1(String isActionUse_1) {
        this.isActionUse_1 = isActionUse_1;
    }

    public void setIsActionUse_2(String isActionUse_2) {
        this.isActionUse_2 = isActionUse_2;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public void setIsUseSuntime_1(String isUseSuntime_1) {
        this.isUseSuntime_1 = isUseSuntime_1;
    }

    public void setIsUseSuntime_2(String isUseSuntime_2) {
        this.isUseSuntime_2 = isUseSuntime_2;
    }

    public void setKey_1(String key_1) {
        this.key_1 = key_1;
    }

    public void setKey_2(String key_2) {
        this.key_2 = key_2;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setPrecision_1(String precision_1) {
        this.precision_1 = precision_1;
    }

    public void setPrecision_2(String precision_2) {
        this.precision_2 = precision_2;
    }

    public void setShowTime_1(String showTime_1) {
        this.showTime_1 = showTime_1;
    }

    public void setShowTime_2(String showTime_2) {
        this.showTime_2 = showTime_2;
    }

    public void setSunriseTime(String sunriseTime) {
        this.sunriseTime = sunriseTime;
    }

    public void setSunsetTime(String sunsetTime) {
        this.sunsetTime = sunsetTime;
    }

    public void setTimeSettingNo(String timeSettingNo) {
        this.timeSettingNo = timeSettingNo;
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeNo(String typeNo) {
        this.typeNo = typeNo;
    }

    public void setValue_1(String value_1) {
        this.value_1 = value_1;
    }

    public void setValue_2(String value_2) {
        this.value_2 = value_2;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Twenty-six strings in one fixed order. The Parcel constructor reads them back in the
        // same order, so a new field must be added at the same position in both.
        dest.writeString(this.timeSettingNo);
        dest.writeString(this.type);
        dest.writeString(this.typeNo);
        dest.writeString(this.trigger);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.zone);
        dest.writeString(this.key_1);
        dest.writeString(this.action_1);
        dest.writeString(this.actName_1);
        dest.writeString(this.value_1);
        dest.writeString(this.isUseSuntime_1);
        dest.writeString(this.precision_1);
        dest.writeString(this.showTime_1);
        dest.writeString(this.isActionUse_1);
        dest.writeString(this.key_2);
        dest.writeString(this.action_2);
        dest.writeString(this.actName_2);
        dest.writeString(this.value_2);
        dest.writeString(this.isUseSuntime_2);
        dest.writeString(this.precision_2);
        dest.writeString(this.showTime_2);
        dest.writeString(this.isActionUse_2);
        dest.writeString(this.isUse);
        dest.writeString(this.sunriseTime);
        dest.writeString(this.sunsetTime);
    }

    protected TimeSetting(Parcel in) {
        this.timeSettingNo = in.readString();
        this.type = in.readString();
        this.typeNo = in.readString();
        this.trigger = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
        this.zone = in.readString();
        this.key_1 = in.readString();
        this.action_1 = in.readString();
        this.actName_1 = in.readString();
        this.value_1 = in.readString();
        this.isUseSuntime_1 = in.readString();
        this.precision_1 = in.readString();
        this.showTime_1 = in.readString();
        this.isActionUse_1 = in.readString();
        this.key_2 = in.readString();
        this.action_2 = in.readString();
        this.actName_2 = in.readString();
        this.value_2 = in.readString();
        this.isUseSuntime_2 = in.readString();
        this.precision_2 = in.readString();
        this.showTime_2 = in.readString();
        this.isActionUse_2 = in.readString();
        this.isUse = in.readString();
        this.sunriseTime = in.readString();
        this.sunsetTime = in.readString();
    }

    /**
     * Android uses this Creator to rebuild instances from a Parcel, and newArray sizes the arrays
     * for typed lists.
     */
    public static final Creator<TimeSetting> CREATOR = new Creator<TimeSetting>() {
        @Override
        public TimeSetting createFromParcel(Parcel source) {
            return new TimeSetting(source);
        }

        @Override
        public TimeSetting[] newArray(int size) {
            return new TimeSetting[size];
        }
    };
}
