/*
 * Holds the settings and status of one terminal as delivered in JSON, with Gson mapping the
 * F-prefixed keys onto string fields and SugarRecord persisting them. Every field stays a raw
 * string. getXbType, getLocalPatternNumber and getHasUpgrade turn null into "0", getIsp and getSim
 * turn it into "", and the other getters return the field as is, null included.
 * isSupportLocalPattern and getSyncNumberInt read fields as a boolean and an int. Setters store
 * their argument unchanged, so a default shown by a getter is never written back to the field.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

@SuppressWarnings("unused")
public class TerminalSetting extends SugarRecord implements Serializable {

    @SerializedName("FSIM")
    String sim;
    @SerializedName("FMAC")
    String mac;
    @SerializedName("FBattery")
    String yzBattery;
    @SerializedName("FYZSN")
    String yzSn;
    @SerializedName("FXBALType")
    String xbType;//0 未知,1这工具.2这灯,3这插
    @SerializedName("FXBALTypeNo")
    String xbTypeNo;//, 第一次设置时默认00000，更换时需要调用扫描接口
    @SerializedName("FLocalPatternNum")
    String localPatternNumber;
    @SerializedName("FIsSupportLocalPattern")
    String isSupportLocalPattern;
    @SerializedName("FTerminalSequence")
    String terminalSequence;
    @SerializedName("FName")
    String name;
    @SerializedName("FDescribe")
    String describe;
    @SerializedName("FProductLogoNew")
    String smallLogo;
    @SerializedName("FProductLogoscsNew")
    String logo;
    @SerializedName("FProductImgNew")
    String productImage;
    @SerializedName("FResourceUseNum")
    String useNumber;
    @SerializedName("FResourceAllNum")
    String allNumber;
    @SerializedName("FCurVersion")
    String currentVersion;
    @SerializedName("FHasUpgrade")
    String hasUpgrade;
    @SerializedName("FISP")
    String isp;
    @SerializedName("FLocalPatternNotSyncNum")
    String syncNumber;

    /**
     * Falls back to "0" only when the field is null, so callers always get a type code; an empty
     * string is passed through unchanged.
     */
    public String getXbType() {
        return xbType==null?"0":xbType;
    }

    public void setXbType(String xbType) {
        this.xbType = xbType;
    }

    public String getXbTypeNo() {
        return xbTypeNo;
    }

    public void setXbTypeNo(String xbTypeNo) {
        this.xbTypeNo = xbTypeNo;
    }


    public String getIsSupportLocalPattern() {
        return isSupportLocalPattern;
    }

    /**
     * True only for the exact text "1"; null, "0", " 1" or any other value reads as false, while
     * getIsSupportLocalPattern above returns the raw string.
     */
    public boolean isSupportLocalPattern() {
        return isSupportLocalPattern != null && isSupportLocalPattern.equals("1");
    }

    public void setIsSupportLocalPattern(String localPattern) {
        this.isSupportLocalPattern = localPattern;
    }

    public String getSyncNumber() {
        return syncNumber;
    }

    /**
     * Parses the count as a decimal int and returns 0 whenever parsing fails: null, "", "2.0" and
     * values beyond the int range all give 0, while "5" gives 5.
     */
    public int getSyncNumberInt() {
        int number = 0;
        try {
            number = Integer.valueOf(syncNumber);
        } catch (Exception ignored) {
        }
        return number;
    }

    public void setSyncNumber(String syncNumber) {
        this.syncNumber = syncNumber;
    }

    /**
     * Null becomes "0" only in the returned value; the field keeps null, so saving the record
     * stores null unless the setter was called.
     */
    public String getLocalPatternNumber() {
        return localPatternNumber==null?"0":localPatternNumber;
    }

    public void setLocalPatternNumber(String localPatternNumber) {
        this.localPatternNumber = localPatternNumber;
    }

    /**
     * Null becomes an empty string; getSim below follows the same rule.
     */
    public String getIsp() {
        return isp==null?"":isp;
    }

    public void setIsp(String simCard) {
        this.isp = simCard;
    }

    public String getSim() {
        return sim==null?"":sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getTerminalSequence() {
        return terminalSequence;
    }

    public void setTerminalSequence(String terminalSequence) {
        this.terminalSequence = terminalSequence;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getSmallLogo() {
        return smallLogo;
    }

    public void setSmallLogo(String smallLogo) {
        this.smallLogo = smallLogo;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getUseNumber() {
        return useNumber;
    }

    public void setUseNumber(String useNumber) {
        this.useNumber = useNumber;
    }

    public String getAllNumber() {
        return allNumber;
    }

    public void setAllNumber(String allNumber) {
        this.allNumber = allNumber;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    /**
     * Returns "0" for a null field; any non-null text, including "", is returned as is.
     */
    public String getHasUpgrade() {
        return hasUpgrade==null?"0":hasUpgrade;
    }

    public void setHasUpgrade(String hasUpgrade) {
        this.hasUpgrade = hasUpgrade;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getYzBattery() {
        return yzBattery;
    }

    public void setYzBattery(String yzBattery) {
        this.yzBattery = yzBattery;
    }

    public String getYzSn() {
        return yzSn;
    }

    public void setYzSn(String yzSn) {
        this.yzSn = yzSn;
    }
}
