/*
 * Holds one timed action as exchanged in JSON and stored through SugarRecord. It records when and
 * how the action fires (UTC time and weekday strings, start date, repeat flag, sun-time use with
 * coordinates and zone) and two action sets, the second carrying the same fields with a 1 suffix.
 * Values stay as text except keyNum, which is an int. Null-defaulting getters, string-to-boolean
 * helpers and the two getFirstLayerModeKey variants turn that text into what callers read. Setters
 * store values unchanged, so defaults from getters never reach the stored row.
 */
package com.telsanex.core.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;
import com.telsanex.core.util.Constants;

import java.io.Serializable;
import java.util.Arrays;

@SuppressWarnings("ALL")
public class TimeSetting extends SugarRecord implements Serializable {
    @SerializedName("FTimeSettingNo")
    String timeSettingNo;

    @SerializedName("FUserAccount")
    String userAccount;
    @SerializedName("FType")
    String type;
    @SerializedName("FTypeNo")
    String typeNo;
    @SerializedName("FActType")
    String actType; //(1：灯组     2：情景模式   ,3百宝   4.联控全开  5 联控全关)
    @SerializedName("FActName")
    String actName;//(灯组名称   , 情景模式名称 ，百宝名称)
    @SerializedName("FActType1")
    String actType1;
    @SerializedName("FActName1")
    String actName1;

    @SerializedName("FIsUseSunTime")
    String isUseSunTime;  //1：使用  0：不适用
    @SerializedName("FPrecision")
    String precision;//0：精确时间 1：前5分钟随机 2：后5分钟随机
    @SerializedName("FShowTime")
    String showTime;

    @SerializedName("FIsActionUse")
    String isActionUse;//0:关闭 1：开启
    @SerializedName("FCTrigger")
    String cTrigger;//0：设备触发   1：亮度触发
    /**
     * Kept as an int; setKeyNumStr converts text input into it, and both getFirstLayerModeKey
     * variants turn it back into text.
     */
    @SerializedName("FKeyNum")
    int keyNum = 0;//灯数

    @SerializedName("FIsUseSunTime1")
    String isUseSunTime1;  //1：使用  0：不适用
    @SerializedName("FPrecision1")
    String precision1;//0：精确时间 1：前5分钟随机 2：后5分钟随机
    @SerializedName("FShowTime1")
    String showTime1;
    @SerializedName("FIsActionUse1")
    String isActionUse1;//0:关闭 1：开启
    @SerializedName("FAction1")
    String action1;
    @SerializedName("FLatitude")//纬度
    String latitude;
    @SerializedName("FLongitude")
    String longitude;//经度
    @SerializedName("FZoneInfo")
    String zoneInfo;//时区 东八区 +08:00     坐标定位时手机时区
    @SerializedName("FSunriseTime")
    String sunriseTime;//时间点      时限单位为 分钟
    @SerializedName("FSunsetTime")
    String sunsetTime;//时间点      时限单位为 分钟

    @SerializedName("FIsFavorties")
    String isFavorties;//      是否加入收藏：值为 0，否，1，是    (1 ，预置（日出，日落）加入，添加）
    @SerializedName("FValue")
    String value;//属性值，0~100
    @SerializedName("FValue1")
    String value1;//属性值，0~100

    @SerializedName("FExecuteTime")
    String executeTime;
    @SerializedName("FUTCFireTime")
    String UTCFireTime;//["10:01"],
    @SerializedName("FStartDate")
    String startDate;
    @SerializedName("FTrigger")
    String trigger;//0为，没有重复，1为重复
    @SerializedName("FUTCFireWeek")
    String UTCFireWeek;//utc周期时间
    @SerializedName("FAction")
    String action;//0~1,取值0，1
    @SerializedName("FIsUse")
    String isUse;//(取值为 0 不开启  1开起)

    /**
     * Picks the value that represents this setting's first action for the given device. When
     * device.getIsMuti() is "1", view type "00001" yields action, "00002" yields value, and a type
     * listed in ADJUST_COLOR_LIGHT yields value only when value is non-empty. Everything else, and
     * any device whose flag is not "1", yields keyNum as text. Example: flag "1", a color-light
     * type, value "" and keyNum 3 give "3".
     */
    public String getFirstLayerModeKey(Device device) {
        return device.getIsMuti().equals("1") ? (device.getViewType().equals("00001") ? action : (device.getViewType().equals("00002") ? value : (Arrays.asList(Constants.ADJUST_COLOR_LIGHT).contains(device.getViewType()) && !TextUtils.isEmpty(value) ? value : String.valueOf(keyNum)))) : String.valueOf(keyNum);
    }

    /**
     * Makes the same choice from type lists instead of fixed codes, checked in the order
     * ADJUST_LIGHT, ADJUST_COLOR_LIGHT, SOCKET, so a type in more than one list takes the earliest
     * match. Unlike the method above, a matched light type returns value even when it is empty or
     * null, and socket types return action. Example: flag "1", an ADJUST_LIGHT type and value null
     * give null rather than keyNum.
     */
    public String getFirstLayerModeKey1(Device device) {
        String deviceType = device.getViewType();
        return device.getIsMuti().equals("1") ? (Arrays.asList(Constants.ADJUST_LIGHT).contains(deviceType) ? value : (Arrays.asList(Constants.ADJUST_COLOR_LIGHT).contains(deviceType) ?  value : (Arrays.asList(Constants.SOCKET).contains(deviceType) ?  action : String.valueOf(keyNum)))) : String.valueOf(keyNum);
    }

    public String getActType1() {
        return actType1;
    }

    public void setActType1(String actType1) {
        this.actType1 = actType1;
    }

    /**
     * Replaces every space with a colon on the way out, so "07 30" becomes "07:30"; null passes
     * through as null, and the stored text keeps its spaces.
     */
    public String getActName1() {
        return actName1 == null ? actName1 : actName1.replace(" ", ":");
    }

    public void setActName1(String actName1) {
        this.actName1 = actName1;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    /**
     * Returns "0" for null so the flag always reads as a code; the boolean isUseSunTime below
     * parses the raw field instead.
     */
    public String getIsUseSunTime() {
        return isUseSunTime == null ? "0" : isUseSunTime;
    }

    /**
     * True only when the text parses to an integer above zero, such as "1" or "2"; null, blank and
     * "0" give false. Only the emptiness test trims, so non-numeric text such as "a", or text with
     * spaces such as " 1", makes Integer.valueOf throw NumberFormatException; the field must hold
     * bare digits or be blank.
     */
    public boolean isUseSunTime() {
        return isUseSunTime != null && !isUseSunTime.trim().equals("") && Integer.valueOf(isUseSunTime) > 0;
    }

    /**
     * Applies the same parsing rules to the second action set's sun-time flag.
     */
    public boolean isUseSunTime1() {
        return isUseSunTime1 != null && !isUseSunTime1.trim().equals("") && Integer.valueOf(isUseSunTime1) > 0;
    }

    public void setIsUseSunTime(String isUseSunTime) {
        this.isUseSunTime = isUseSunTime;
    }

    public String getPrecision() {
        return precision == null ? "0" : precision;
    }

    public void setPrecision(String precision) {
        this.precision = precision;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public String getIsActionUse() {
        return isActionUse;
    }

    public void setIsActionUse(String isActionUse) {
        this.isActionUse = isActionUse;
    }

    public String getKeyNum1() {
        return keyNum1;
    }

    public void setKeyNum1(String keyNum1) {
        this.keyNum1 = keyNum1;
    }

    /**
     * Although declared among the methods, this field is persisted and serialized like the others;
     * it is a string, unlike the int keyNum.
     */
    @SerializedName("FKeyNum1")
    String keyNum1;//灯数

    public String getIsUseSunTime1() {
        return isUseSunTime1 == null ? "0" : isUseSunTime1;
    }

    public void setIsUseSunTime1(String isUseSunTime1) {
        this.isUseSunTime1 = isUseSunTime1;
    }

    public String getPrecision1() {
        return precision1 == null ? "0" : precision1;
    }

    public void setPrecision1(String precision1) {
        this.precision1 = precision1;
    }

    public String getShowTime1() {
        return showTime1;
    }

    public void setShowTime1(String showTime1) {
        this.showTime1 = showTime1;
    }

    public String getIsActionUse1() {
        return isActionUse1;
    }

    public void setIsActionUse1(String isActionUse1) {
        this.isActionUse1 = isActionUse1;
    }

    public String getAction1() {
        return action1;
    }

    /**
     * Both action-use checks accept only the exact text "1"; null or any other value means off.
     */
    public boolean isActionUse() {
        return isActionUse != null && isActionUse.equals("1");
    }

    public boolean isActionUse1() {
        return isActionUse1 != null && isActionUse1.equals("1");
    }

    public void setAction1(String action1) {
        this.action1 = action1;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getZoneInfo() {
        return zoneInfo;
    }

    public void setZoneInfo(String zoneInfo) {
        this.zoneInfo = zoneInfo;
    }


    public String getSunriseTime() {
        return sunriseTime;
    }

    public void setSunriseTime(String sunriseTime) {
        this.sunriseTime = sunriseTime;
    }

    public String getSunsetTime() {
        return sunsetTime;
    }

    public void setSunsetTime(String sunsetTime) {
        this.sunsetTime = sunsetTime;
    }

    public String getIsFavorties() {
        return isFavorties;
    }

    public void setIsFavorties(String isFavorties) {
        this.isFavorties = isFavorties;
    }

    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public String getTimeSettingNo() {
        return timeSettingNo;
    }

    public void setTimeSettingNo(String timeSettingNo) {
        this.timeSettingNo = timeSettingNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeNo() {
        return typeNo;
    }

    public void setTypeNo(String typeNo) {
        this.typeNo = typeNo;
    }

    public String getActType() {
        return actType;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }

    /**
     * Same space-to-colon rewrite as getActName1, applied to the first action's name.
     */
    public String getActName() {
        return actName == null ? actName : actName.replace(" ", ":");
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(String executeTime) {
        this.executeTime = executeTime;
    }

    public String getUTCFireTime() {
        return UTCFireTime;
    }

    public void setUTCFireTime(String UTCFireTime) {
        this.UTCFireTime = UTCFireTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getTrigger() {
        return trigger;
    }

    public void setTrigger(String trigger) {
        this.trigger = trigger;
    }

    public String getcTrigger() {
        return cTrigger;
    }

    public void setcTrigger(String cTrigger) {
        this.cTrigger = cTrigger;
    }

    public String getUTCFireWeek() {
        return UTCFireWeek;
    }

    public void setUTCFireWeek(String UTCFireWeek) {
        this.UTCFireWeek = UTCFireWeek;
    }

    public int getKeyNum() {
        return keyNum;
    }


    public void setKeyNum(int keyNum) {
        this.keyNum = keyNum;
    }

    /**
     * Parses the text as a float and floors it, so "2.9" stores 2, "-0.5" stores -1 and "1e10"
     * saturates to Integer.MAX_VALUE. Null or non-numeric text throws from Float.valueOf and
     * leaves keyNum unchanged.
     */
    public void setKeyNumStr(String keyNumStr) {
        this.keyNum = (int) Math.floor(Float.valueOf(keyNumStr));
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getIsUse() {
        return isUse;
    }

    /**
     * Only the exact text "1" counts as enabled.
     */
    public boolean isUse() {
        return isUse != null && isUse.equals("1");
    }

    /**
     * Writes "1" for true and "0" for false, so a value set here always reads back the same
     * through isUse.
     */
    public void setUse(boolean use) {
        isUse = use ? "1" : "0";
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }
}
