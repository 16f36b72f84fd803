/*
 * Holds one device's display and sharing settings as strings, and its getters turn them into
 * flags, counts and totals for the UI. Most fields use plain getters and setters. Several getters
 * return "0" in place of null, so getTotalShareNum can parse them as numbers. hiddenSetting is a
 * five-character string of '0'/'1' flags: isHidden reads one position and setHidden rewrites one
 * position. internetShareNum packs the QR share count for each type into one string;
 * getInternetShareNum(String) searches it and getTotalInternetShareNum sums it.
 */
package com.telsanex.networkmodule.bean.device;

/**
 * 设备设置信息。
 */
public class TbDeviceSetting {
    private Long id;
    private String deviceNo;
    private String hiddenSetting;             //对某个设备中的balance，full，感应开光按钮、设置按钮 是否隐藏 0显示，1隐藏，顺序为 balance，full，pir、方向、设置

    private String timeOutRemind;            //展示时间提示，以分钟为单位
    private String timeSettingNum;          //定时设置数目 0置灰，1 红色，其他显示数字
    private String switchSettingNum;        //普通开光设置数目 0置灰，1 红色，其他显示数字
    private String beaconShareNum;          //Beacon分享数目 0置灰，1 红色，其他显示数字
    private String internetShareNum;        //二维码分享数目 0置灰，1 红色，其他显示数字
    private String battery;                    //电池电量 0耗尽,1低，2 正常

    private String calibrateValue;            //校正值 DeviceTempCalibration
    private String isSetPowerPricing;         //是否设置了电费 0 没有，1 有
    private String calculationType;            //计费方式 0未计费，1峰谷电价计费 2恒定电价计费
    private String unitPrice;                //恒定电价各 - 上传的服务器 "500|600"
    private String appShareNum;              //公共分享数目 0置灰，1 红色，其他显示数字,用于设备的分享数目、水电煤的分享数目、
    // 窗帘有多项时，为上面几项之和，当用于多项中时，为单项的分享数目

    private String patternsNum;                //情景数目 0置灰，1 红色，其他显示数字
    private String linkageNum;                //联动数目 0置灰，1 红色，其他显示数字
    private String shareAppNum;                //灯光内置APP 分享数目 0置灰，1 红色，其他显示数字

    /**
     * Assigns every field exactly as given, with no defaults or checks; the null fallbacks are
     * applied only in the getters.
     */
    public TbDeviceSetting(Long id, String deviceNo, String hiddenSetting, String timeOutRemind, String timeSettingNum
            , String switchSettingNum, String beaconShareNum, String internetShareNum, String battery, String calibrateValue, String isSetPowerPricing
            , String calculationType, String unitPrice, String appShareNum, String patternsNum, String linkageNum, String shareAppNum) {

        this.id = id;
        this.deviceNo = deviceNo;
        this.hiddenSetting = hiddenSetting;
        this.timeOutRemind = timeOutRemind;
        this.timeSettingNum = timeSettingNum;
        this.switchSettingNum = switchSettingNum;
        this.beaconShareNum = beaconShareNum;
        this.internetShareNum = internetShareNum;
        this.battery = battery;
        this.calibrateValue = calibrateValue;
        this.isSetPowerPricing = isSetPowerPricing;
        this.calculationType = calculationType;
        this.unitPrice = unitPrice;
        this.appShareNum = appShareNum;
        this.patternsNum = patternsNum;
        this.linkageNum = linkageNum;
        this.shareAppNum = shareAppNum;
    }

    public String getAppShareNum() {
        return appShareNum;
    }

    public void setAppShareNum(String appShareNum) {
        this.appShareNum = appShareNum;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public String getBeaconShareNum() {
        // A null count reads as "0" so getTotalShareNum can parse it; an empty string is still
        // returned unchanged.
        if(beaconShareNum == null){
            return "0";
        }
        return beaconShareNum;
    }

    public void setBeaconShareNum(String beaconShareNum) {
        this.beaconShareNum = beaconShareNum;
    }

    public String getCalculationType() {
        // An unset billing type reads as "0", the same as the not-billed case.
        if(calculationType == null){
            return "0";
        }
        return calculationType;
    }

    public void setCalculationType(String calculationType) {
        this.calculationType = calculationType;
    }

    public String getCalibrateValue() {
        // A null or whitespace-only calibration reads as "0"; any other text is returned
        // untrimmed.
        if(calibrateValue == null || calibrateValue.trim().isEmpty()){
            return "0";
        }
        return calibrateValue;
    }

    public void setCalibrateValue(String calibrateValue) {
        this.calibrateValue = calibrateValue;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public String getHiddenSetting() {
        return hiddenSetting;
    }

    /**
     * 获取隐藏按钮标识
     * @param index    0 全关，1 全开 2 PIR  3 全停 4 设置
     * @return 是否隐藏这个按钮
     */
    public boolean isHidden(int index){
        // Reads the one flag character at index, e.g. "01000" with index 1 gives true. A null
        // hiddenSetting or an index past its end throws inside the try, and the result is false,
        // so missing settings read as shown.
        try {
            String isHide = hiddenSetting.substring(index,index+1);
            return isHide.equals("1");
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }
    /**
     * 将对应位置的设置为隐藏或显示
     * @param index   0 全关，1 全开 2 PIR  3 全停 4 设置
     * @param isHidden  "1" 隐藏，其他 显示
     */
    public void setHidden(int index , String isHidden){
        // Any stored value that is not exactly five characters, null included, is replaced by
        // all-shown flags before the write, so flags held in a string of the wrong length are
        // lost.
        if (hiddenSetting == null || hiddenSetting.length() != 5){
            hiddenSetting = "00000";
        }
        try {
            StringBuilder hiddenBuilder = new StringBuilder(hiddenSetting);
            // Any value other than "1" shows the button. A null isHidden throws here, and the
            // catch then leaves only the reset above in place.
            char showFlag = isHidden.equals("1")? '1' : '0';
            // Example: "00000" with index 2 and "1" becomes "00100"; an index outside 0 to 4
            // throws, and the exception is only logged.
            hiddenBuilder.setCharAt(index,showFlag);
            hiddenSetting = hiddenBuilder.toString();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setHiddenSetting(String hiddenSetting) {
        this.hiddenSetting = hiddenSetting;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInternetShareNum() {
        return internetShareNum;
    }

    public void setInternetShareNum(String internetShareNum) {
        this.internetShareNum = internetShareNum;
    }

    /**
     * 根据类型获取多项分享中的数目
     * @param shareType  "01" 设备触发 ， "02" 摄像头 ， "03" 控制分享
     * @return 分享数目，没有找到时为空字符串
     */
    public String getInternetShareNum(String shareType) {
        // A null or empty string means no QR shares, reported as an empty string, the same as an
        // unmatched type.
        if(internetShareNum == null || internetShareNum.isEmpty()){
            return "";
        }
        //格式："03&地址:2|02&地址:0|01&地址:1"
        String[] shares = internetShareNum.split("\\|");
        if(shares == null || shares.length <= 0){
            return "";
        }
        for (int i = 0; i < shares.length; i++) {
            // Each entry is type&address:count, and only the text before the first '&' is
            // compared. For example, "02" against "03&a:2|02&a:0" matches the second entry and
            // returns "0"; the first matching entry wins.
            String[] itemNum = shares[i].split(":");
            if (itemNum[0].split("&")[0].equals(shareType)){
                return shares[i].split(":")[1];
            }
        }
        return "";
    }

    /**
     * 对二维码数字进行求和
     * @return  二维码的总数
     */
    public int getTotalInternetShareNum() {
        int totalNums = 0;
        // A null or empty string counts as zero shares.
        if(internetShareNum == null || internetShareNum.isEmpty()){
            return totalNums;
        }
        //格式："03&地址:2|02&地址:0|01&地址:1"
        String[] shares = internetShareNum.split("\\|");
        if(shares == null || shares.length <= 0){
            return totalNums;
        }
        for (int i = 0; i < shares.length; i++) {
            // Adds the count after ':' of every entry, e.g. "03&a:2|02&a:0|01&a:1" gives 2+0+1=3.
            // A non-numeric count makes Integer.valueOf throw, and that exception is not caught
            // here.
            int num = Integer.valueOf(shares[i].split(":")[1]);
            totalNums = totalNums + num;
        }
        return totalNums;
    }

    public String getIsSetPowerPricing() {
        return isSetPowerPricing;
    }

    /**
     * 是否设置过电价
     * @return  true 设置过，false 未设置过
     */
    public boolean isSetPowerPricing() {
        // Only the exact string "1" counts as set; null, "0" or any other value gives false.
        return isSetPowerPricing != null && isSetPowerPricing.equals("1");
    }


    public void setIsSetPowerPricing(String isSetPowerPricing) {
        this.isSetPowerPricing = isSetPowerPricing;
    }

    public String getLinkageNum() {
        return linkageNum;
    }

    public void setLinkageNum(String linkageNum) {
        this.linkageNum = linkageNum;
    }

    public String getPatternsNum() {
        return patternsNum;
    }

    public void setPatternsNum(String patternsNum) {
        this.patternsNum = patternsNum;
    }

    public String getShareAppNum() {
        // Null reads as "0" so getTotalShareNum can add it.
        if(shareAppNum == null){
            return "0";
        }
        return shareAppNum;
    }

    public void setShareAppNum(String shareAppNum) {
        this.shareAppNum = shareAppNum;
    }

    public String getSwitchSettingNum() {
        return switchSettingNum;
    }

    public void setSwitchSettingNum(String switchSettingNum) {
        this.switchSettingNum = switchSettingNum;
    }

    public String getTimeOutRemind() {
        return timeOutRemind;
    }

    public int getTimeOutRemindInt(){
        // Converts stored minutes to whole hours by integer division, e.g. "90" gives 1 and "30"
        // gives 0. Null or non-numeric text makes Integer.valueOf throw, and the result falls back
        // to 12.
        try {
            int hour = Integer.valueOf(timeOutRemind) / 60;
            return hour;
        }catch (Exception e){
            return 12;
        }
    }

    public void setTimeOutRemind(String timeOutRemind) {
        this.timeOutRemind = timeOutRemind;
    }

    public String getTimeSettingNum() {
        return timeSettingNum;
    }

    public void setTimeSettingNum(String timeSettingNum) {
        this.timeSettingNum = timeSettingNum;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    /**
     * Leaves every field null, so the getters with fallbacks report "0" or false until values are
     * set.
     */
    public TbDeviceSetting() {

    }

    /**
     * 获取所有类型分享的总数
     * @return 内置APP分享、二维码分享与Beacon分享数目之和
     */
    public int getTotalShareNum(){
        // Sums the app, QR and Beacon counts, e.g. "1", "03&a:2|01&a:1" and a null Beacon count
        // give 1+3+0=4. Null app or Beacon counts read as 0 through their getters, but an empty or
        // non-numeric string makes Integer.valueOf throw.
        return Integer.valueOf(getShareAppNum()) + getTotalInternetShareNum() + Integer.valueOf(getBeaconShareNum());
    }



}
