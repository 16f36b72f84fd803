/*
 * Models one trigger condition of a linkage: numbering, type codes, the relation to the other
 * conditions, value bounds, a time window, a weekday repeat mask, Bluetooth or geographic data and
 * an optional TbDevice. It is mapped to JSON through Gson names and passed between components as a
 * Parcelable. Several getters substitute defaults: getRelation, getEndTime and the weekday getters
 * never return the raw missing value. Linkage.getErrorCode reads relation, isStartup and type from
 * these objects and may overwrite relation, and compareTo orders conditions by orderNo.
 */
package com.telsanex.networkmodule.bean.linkage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.telsanex.networkmodule.bean.device.TbDevice;

public class LinkageCondition implements Parcelable, Comparable<LinkageCondition> {

    /**
     * conditionNo : 001
     * type : 04030400
     * typeNo : 100001
     * relation : 0
     * conditionKey : !!G!7B
     * conditionSelectMode : 0
     * startConditionVal : 819200
     * endConditionVal : 4095
     * startType : +1
     * endType : UTC
     * startTime : 20:00
     * repeat : precise
     * orderNo : 99 联动条件排列位置
     */

    //联动条件编号
    @SerializedName("conditionNo")
    private String conditionNo;
    //条件种类编号
    @SerializedName("type")
    private String type;
    //条件种类类型编号(时间联动特有) T-普通循环(普通时间联动),U-普通循环(特定日),V-天天循环(日出日落) ；
    // W-周循环(周一-周日),X-月循环(日期)；	Y-精确时间(24小时) ,Y-精确时间(日期)	Y-精确时间(月份)
    @SerializedName("typeNo")
    private String typeNo;
    //联动条件之间关系, 为空时按 "0" 处理
    @SerializedName("relation")
    private String relation;
    //是否为定值条件			1	0否1是
    @SerializedName("isStartup")
    private String isStartup;
    //条件项的key值, 时间联动控件不传 例如(&0U7B)
    @SerializedName("conditionKey")
    private String conditionKey;
    //联动条件选项 （0 :可选,1:不可选，2:下限选项，3:上限选项） 时间联动控件不传['0'-'1'-'2'-'3']
    @SerializedName("conditionSelectMode")
    private String conditionSelectMode;
    //联动条件下限 例如(xxxxxxyy,xxx/yy)
    @SerializedName("startConditionVal")
    private String startConditionVal;
    //联动条件上限(选项,值之类,当条件为单选时，这里不传) 时间联动控件不传 例如(xxxxxxyy,xxx/yy)
    @SerializedName("endConditionVal")
    private String endConditionVal;
    //开始上下限 时间联动控件不传['+1','+0','0']
    @SerializedName("startType")
    private String startType;
    //结束上下限 时间联动控件不传['+1','+0','0']
    @SerializedName("endType")
    private String endType;
    //经纬度（地理位置联动时使用）
    @SerializedName("longitudeAndlatitude")
    private String longitudeAndlatitude;
    //地理位置（地理位置联动关联数据）
    @SerializedName("geographicalPosition")
    private String geographicalPosition;
    //开始时间 (特定时间联动控件专用)  例如19:00
    @SerializedName("startTime")
    private String startTime;
    //结束时间 (特定时间联动控件专用)  例如19:00, 为空时按 23:59 处理
    @SerializedName("endTime")
    private String endTime;
    //重复日期, 每一位依次对应周一到周日
    @SerializedName("repeat")
    private String repeat;

    /**
     * 排列位置
     */
    @SerializedName("orderNo")
    private String orderNo = "99";
    //蓝牙设备的mac
    @SerializedName("mac")
    private String mac;
    //手机名称
    @SerializedName("phoneName")
    private String phoneName;
    /**
     * Nested device object, parcelled last through writeParcelable and read back with TbDevice's
     * class loader; it may be null.
     */
    @SerializedName("device")
    private TbDevice device;

    /**
     * Reads in exactly writeToParcel's order, which differs from the declaration order: mac and
     * phoneName follow typeNo, and orderNo and device come last. Moving a line on only one side
     * shifts every later field. orderNo takes the parcelled value, replacing the "99" default.
     */
    public LinkageCondition(Parcel in) {
        this.conditionNo = in.readString();
        this.type = in.readString();
        this.typeNo = in.readString();
        this.mac = in.readString();
        this.phoneName = in.readString();
        this.relation = in.readString();
        this.isStartup = in.readString();
        this.conditionKey = in.readString();
        this.conditionSelectMode = in.readString();
        this.startConditionVal = in.readString();
        this.endConditionVal = in.readString();
        this.startType = in.readString();
        this.endType = in.readString();
        this.longitudeAndlatitude = in.readString();
        this.geographicalPosition = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.repeat = in.readString();
        this.orderNo = in.readString();
        this.device = in.readParcelable(TbDevice.class.getClassLoader());
    }

    public static final Creator<LinkageCondition> CREATOR = new Creator<LinkageCondition>() {
        @Override
        public LinkageCondition createFromParcel(Parcel in) {
            return new LinkageCondition(in);
        }

        @Override
        public LinkageCondition[] newArray(int size) {
            return new LinkageCondition[size];
        }
    };

    public String getConditionKey() {
        return conditionKey;
    }

    public String getConditionNo() {
        return conditionNo;
    }

    public String getConditionSelectMode() {
        return conditionSelectMode;
    }

    public TbDevice getDevice() {
        return device;
    }

    public String getEndConditionVal() {
        return endConditionVal;
    }

    public String getEndTime() {
        // Unlike getStartTime, which returns the raw value, this getter never yields null or an
        // empty string.
        return (endTime != null && !endTime.isEmpty()) ? endTime : "23:59";
    }

    public String getEndType() {
        return endType;
    }

    /**
     * Index 4 of repeat. A null repeat throws NullPointerException and one shorter than five
     * characters throws StringIndexOutOfBoundsException; both are caught and give "0". Example:
     * repeat "1111100" gives "1" here and "0" from getSaturday.
     */
    public String getFriday() {
        try {
            return repeat.substring(4, 5);
        } catch (Exception e) {
            return "0";
        }
    }

    public String getGeographicalPosition() {
        return geographicalPosition;
    }

    public String getIsStartup() {
        return isStartup;
    }

    public String getLongitudeAndlatitude() {
        return longitudeAndlatitude;
    }

    public String getMac() {
        return mac;
    }

    /**
     * Each weekday getter reads one character of repeat, Monday at index 0 through Sunday at index
     * 6, and returns "0" on any exception. Example: repeat "1010100" yields Monday "1", Tuesday
     * "0", Wednesday "1", Sunday "0"; a null or empty repeat yields "0" for every day.
     */
    public String getMonday() {
        try {
            return repeat.substring(0, 1);
        } catch (Exception e) {
            return "0";
        }
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPhoneName() {
        return phoneName;
    }

    public String getRelation() {
        // Linkage.getErrorCode counts and removes conditions by this value, so an unset relation
        // behaves exactly like "0" there.
        return (relation != null && !relation.isEmpty()) ? relation : "0";
    }

    /**
     * Returns the stored value with no default, so null and empty stay distinguishable from an
     * explicit "0"; writeToParcel also sends this raw value.
     */
    public String getRelationOriginal() {
        return relation;
    }

    public String getRepeat() {
        return repeat;
    }

    public String getSaturday() {
        try {
            return repeat.substring(5, 6);
        } catch (Exception e) {
            return "0";
        }
    }

    public String getStartConditionVal() {
        return startConditionVal;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStartType() {
        return startType;
    }

    /**
     * Needs at least seven characters; a six-character repeat such as "111111" gives "0" here
     * while the other six days read normally.
     */
    public String getSunday() {
        try {
            return repeat.substring(6, 7);
        } catch (Exception e) {
            return "0";
        }
    }

    public String getThursday() {
        try {
            return repeat.substring(3, 4);
        } catch (Exception e) {
            return "0";
        }
    }

    public String getTuesday() {
        try {
            return repeat.substring(1, 2);
        } catch (Exception e) {
            return "0";
        }
    }

    public String getType() {
        return type;
    }

    public String getTypeNo() {
        return typeNo;
    }

    public String getWednesday() {
        try {
            return repeat.substring(2, 3);
        } catch (Exception e) {
            return "0";
        }
    }

    public void setConditionKey(String conditionKey) {
        this.conditionKey = conditionKey;
    }

    public void setConditionNo(String conditionNo) {
        this.conditionNo = conditionNo;
    }

    public void setConditionSelectMode(String conditionSelectMode) {
        this.conditionSelectMode = conditionSelectMode;
    }

    public void setDevice(TbDevice device) {
        this.device = device;
    }

    public void setEndConditionVal(String endConditionVal) {
        this.endConditionVal = endConditionVal;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setEndType(String endType) {
        this.endType = endType;
    }

    public void setGeographicalPosition(String geographicalPosition) {
        this.geographicalPosition = geographicalPosition;
    }

    public void setIsStartup(String isStartup) {
        this.isStartup = isStartup;
    }

    public void setLongitudeAndlatitude(String longitudeAndlatitude) {
        this.longitudeAndlatitude = longitudeAndlatitude;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setRepeat(String repeat) {
        this.repeat = repeat;
    }

    public void setStartConditionVal(String startConditionVal) {
        this.startConditionVal = startConditionVal;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStartType(String startType) {
        this.startType = startType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeNo(String typeNo) {
        this.typeNo = typeNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the parcel format shared with the Parcel constructor; flags are passed on
     * to the nested TbDevice.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.conditionNo);
        dest.writeString(this.type);
        dest.writeString(this.typeNo);
        dest.writeString(this.mac);
        dest.writeString(this.phoneName);
        dest.writeString(this.relation);
        dest.writeString(this.isStartup);
        dest.writeString(this.conditionKey);
        dest.writeString(this.conditionSelectMode);
        dest.writeString(this.startConditionVal);
        dest.writeString(this.endConditionVal);
        dest.writeString(this.startType);
        dest.writeString(this.endType);
        dest.writeString(this.longitudeAndlatitude);
        dest.writeString(this.geographicalPosition);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeString(this.repeat);
        dest.writeString(this.orderNo);
        dest.writeParcelable(this.device, flags);
    }

    /**
     * Used for building a condition by hand or by reflection-based deserialization; orderNo starts
     * at "99" here.
     */
    public LinkageCondition() {
    }

    /**
     * Compares orderNo numerically in ascending order, so a condition left at the "99" default
     * sorts after those numbered 0 to 98. Example: "7" sorts before "12", though as text "12"
     * would come first. Both values must parse as integers.
     */
    @Override
    public int compareTo(LinkageCondition another) {
        int result = Integer.valueOf(orderNo).compareTo(Integer.valueOf(another.orderNo));
        return result;
    }

}
