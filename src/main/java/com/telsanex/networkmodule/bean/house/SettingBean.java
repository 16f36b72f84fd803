/*
 * Holds a home's settings and display flags, each flag a raw string that the field comments read
 * as "1" for yes. It also holds a currency code, a location, scheme data, lock settings and an
 * unread message count. The getters and setters only store and return values, and none of them
 * compares or converts a flag. Gson uses the field names as JSON keys.
 * SettingBeanPropertyConverter writes the bean as JSON with nulls kept, and reads stored text back
 * only when it contains both "isConfig" and "isUseFloorPlan".
 */
package com.telsanex.networkmodule.bean.house;

/**
 * {
 * "currency":"CNY",
 * "homeID":"...",
 * "isConfig":"1",
 * "isEnergyButtonShow":"1",
 * "isDefault":"1",
 * "energyButtonTopShow":"1",
 * "location":"广东省 广州市",
 * "energyButtonBelowShow":"1",
 * "configAuth":"1",
 * "isSetPowerPricing":"1",
 * "isLinkageAppPush":"1",//智能化时是否与app推送联动功能
 * "isVoiceAuth":"0",//是否验证声音,1:是
 * "isSortingChange":"1", //是否显示可以变更排序(1:是)
 * "isSortingType":"1", //设备排序方式( 1：按用户自定义,2：按时间排，3：按字母排)
 * "schemeID":"...",//方案ID(CS,ZZ)
 * "schemeLogoURL":"home_cs_logo.png",
 * "lockSetting":"0",//高级设置界面是否显示门锁锁设置
 * "lockPassword":"..."
 * }
 */
public class SettingBean {

    /**
     * Returns the raw string without any check, like every getter here. A flag absent from the
     * JSON comes back null, not "0".
     */
    public String getConfigAuth() {
        return configAuth;
    }

    public String getCurrency() {
        return currency;
    }

    public String getEnergyButtonBelowShow() {
        return energyButtonBelowShow;
    }

    public String getEnergyButtonTopShow() {
        return energyButtonTopShow;
    }

    public String getHomeID() {
        return homeID;
    }

    public String getIsConfig() {
        return isConfig;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getIsEnergyButtonShow() {
        return isEnergyButtonShow;
    }

    public String getIsLinkageAppPush() {
        return isLinkageAppPush;
    }

    public String getIsSetPowerPricing() {
        return isSetPowerPricing;
    }

    public String getIsSortingChange() {
        return isSortingChange;
    }


    /**
     * Returns the sorting code unparsed, so a code outside 1, 2 and 3, or a null, reaches the
     * caller unchanged.
     */
    public String getIsSortingType() {
        return isSortingType;
    }

    /**
     * Callers must compare this string themselves, for example against "1", because the class has
     * no boolean helper for it.
     */
    public String getIsUseFloorPlan() {
        return isUseFloorPlan;
    }

    public String getIsVoiceAuth() {
        return isVoiceAuth;
    }

    public String getLocation() {
        return location;
    }

    public String getLockPassword() {
        return lockPassword;
    }

    public String getLockSetting() {
        return lockSetting;
    }

    public String getSchemeID() {
        return schemeID;
    }

    public String getSchemeLogoURL() {
        return schemeLogoURL;
    }

    public String getWaterButtonShow() {
        return waterButtonShow;
    }

    public void setConfigAuth(String configAuth) {
        this.configAuth = configAuth;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setEnergyButtonBelowShow(String energyButtonBelowShow) {
        this.energyButtonBelowShow = energyButtonBelowShow;
    }

    public void setEnergyButtonTopShow(String energyButtonTopShow) {
        this.energyButtonTopShow = energyButtonTopShow;
    }

    public void setHomeID(String homeID) {
        this.homeID = homeID;
    }

    public void setIsConfig(String isConfig) {
        this.isConfig = isConfig;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setIsEnergyButtonShow(String isEnergyButtonShow) {
        this.isEnergyButtonShow = isEnergyButtonShow;
    }

    public void setIsLinkageAppPush(String isLinkageAppPush) {
        this.isLinkageAppPush = isLinkageAppPush;
    }

    public void setIsSetPowerPricing(String isSetPowerPricing) {
        this.isSetPowerPricing = isSetPowerPricing;
    }

    public void setIsSortingChange(String isSortingChange) {
        this.isSortingChange = isSortingChange;
    }

    public void setIsSortingType(String isSortingType) {
        this.isSortingType = isSortingType;
    }

    public void setIsUseFloorPlan(String isUseFloorPlan) {
        this.isUseFloorPlan = isUseFloorPlan;
    }

    public void setIsVoiceAuth(String isVoiceAuth) {
        this.isVoiceAuth = isVoiceAuth;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLockPassword(String lockPassword) {
        this.lockPassword = lockPassword;
    }

    public void setLockSetting(String lockSetting) {
        this.lockSetting = lockSetting;
    }

    public void setSchemeID(String schemeID) {
        this.schemeID = schemeID;
    }

    public void setSchemeLogoURL(String schemeLogoURL) {
        this.schemeLogoURL = schemeLogoURL;
    }

    public void setWaterButtonShow(String waterButtonShow) {
        this.waterButtonShow = waterButtonShow;
    }

    /**
     * Unlike the flags, this is a primitive int, so a count absent from the JSON reads as 0 rather
     * than null.
     */
    public int getMessageNum() {
        return messageNum;
    }


    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    private String configAuth;        //语音配置授权

    private String currency;        //币种( CNY：人民币)
    private String energyButtonBelowShow;   //是否显示下方能耗数据详情(1:是)
    private String energyButtonTopShow;     //是否显示能耗数据(1:是)
    private String homeID;
    /**
     * The field name is also the JSON key, and the converter reads stored text back only when
     * "isConfig" appears in it. Renaming this field would make saved settings load as null.
     */
    private String isConfig;            //是否允许控制业主
    private String isDefault;            //是否默认房屋
    private String isEnergyButtonShow;        //能耗开关（1:是）
    private String isLinkageAppPush;     // "isLinkageAppPush":"1",//智能化时是否与app推送联动功能
    private String isSetPowerPricing;    //是否可以设置电价(1:是)
    /**
     * This is the second key the converter requires. Because the converter serializes nulls, the
     * key is written even when the value is null, so a saved bean stays readable.
     */
    private String isUseFloorPlan;        //是否允许开启平面图功能，1、是，这个字段只给cs方案（在控制界面房屋名右边显示不显示图标）

    private String isSortingType;//设备排序方式( 1：按用户自定义,2：按时间排，3：按字母排)
    private String isSortingChange;  //是否显示可以变更排序(1:是)
    private String isVoiceAuth;//语音（默认不授权是1,授权是0）
    private String schemeID;//方案ID(CS,ZZ)

    private String location;//房屋所在位置
    private String schemeLogoURL;//首页图标位置

    private String lockSetting;//高级设置界面是否显示门锁锁设置(0时不显示)
    private String lockPassword;//门锁锁密码

    /**
     * Has no comment or sample value. Gson reads it from the key "waterButtonShow", and it stays
     * null when that key is missing.
     */
    private String waterButtonShow;

    private int messageNum;//未读消息数

}
