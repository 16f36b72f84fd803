/*
 * Holds settings for one local pattern: its number, a device count, a sync flag and a
 * switch-setting flag, all as strings, plus a boxed id.
 */
package com.telsanex.networkmodule.bean.pattern;

public class TbLocalPattSetting {
    private Long id;
    private String localPatternNo;
    private String devicesNum;
    private String isSync;
    private String isHaveSwitchSetting;

    /**
     * Fills every field straight from the arguments with no checks; the empty constructor at the
     * end leaves all fields null.
     */
    public TbLocalPattSetting(Long id, String localPatternNo, String devicesNum, String isSync, String isHaveSwitchSetting) {
        this.id = id;
        this.localPatternNo = localPatternNo;
        this.devicesNum = devicesNum;
        this.isSync = isSync;
        this.isHaveSwitchSetting = isHaveSwitchSetting;
    }

    public String getDevicesNum() {
        return devicesNum;
    }
    public Long getId() {
        return id;
    }

    public String getIsHaveSwitchSetting() {
        return isHaveSwitchSetting;
    }

    public String getIsSync() {
        return isSync;
    }

    public String getLocalPatternNo() {
        return localPatternNo;
    }

    /**
     * Returns true only when isSync is exactly "0". A null value, "1" or any other text gives
     * false, so a missing flag yields false.
     */
    public boolean needSync() {
        return isSync != null && isSync.equals("0");
    }

    public void setDevicesNum(String devicesNum) {
        this.devicesNum = devicesNum;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsHaveSwitchSetting(String isHaveSwitchSetting) {
        this.isHaveSwitchSetting = isHaveSwitchSetting;
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }

    public void setLocalPatternNo(String localPatternNo) {
        this.localPatternNo = localPatternNo;
    }

    public TbLocalPattSetting() {
    }
}
