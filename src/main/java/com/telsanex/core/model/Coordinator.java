/*
 * Holds one coordinator record: Gson fills it from JSON using the F-prefixed keys, and Sugar ORM
 * stores it as a table row. Most fields are raw strings. A few helpers turn them into booleans or
 * defaults, pick a type code by the length of a device number, or derive a small bus address from
 * the terminal sequence. updateCoordinator writes the record by matching on terminalSequence: it
 * overwrites the first stored row with that sequence, or inserts this object when none exists.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

/**
 * 协调器
 */
public class Coordinator extends SugarRecord implements Serializable {
    /**
     * The type codes are Strings because getType hands back the String fields regWay or
     * mappingType, not a number.
     */
    public static final String TYPE_CABLE_REGISTER = "1";//有线注册
    public static final String TYPE_NO_NAME = "2"; //无线注册
    public static final String TYPE_SMART_LINK = "3";//smartlink 大C
    public static final String TYPE_AP = "4"; // SmartLink/ AP C
    public static final String TYPE_BLUE_TOOTH_SAFE = "5";//蓝牙加密 C7
    public static final String TYPE_YUN_ZI = "6";
    public static final String TYPE_YING_SHI = "7";
    public static final String TYPE_XIAO_ZHI = "8";
    public static final String TYPE_XIAO_BAI = "9";

    /**
     * getType returns this when the device number is not 19 characters long.
     */
    @SerializedName("FMappingType")
    String mappingType;
    @SerializedName("FMappingValue")
    String mappingValue;
    @SerializedName("FProductLogoscsNew")
    String productScsLogoNew; // 新图片地址

    @SerializedName("FCoordSequence")
    String coordSequence;//协调器序列号

    /**
     * Serves as the lookup key in updateCoordinator and as the source of the hex digits in
     * getAddress.
     */
    @SerializedName("FTerminalSequence")
    String terminalSequence;
    @SerializedName("FName")
    String name;
    @SerializedName("FPrefix")
    String prefix;
    @SerializedName("FLocation")
    String location;//位置

    @SerializedName("FProductModel")
    String productModel;
    @SerializedName("FModel")
    String model; //型号

    @SerializedName("FProductNo")
    String productNo;//产 品 编 号

    @SerializedName("FImageFrom")
    String imageFrom;//是否来自异次元

    @SerializedName("FProductType")
    String productType;

    @SerializedName("FProductLogo")
    String productLogo;//产 品 LOGO 地址

    @SerializedName("FProductSelLogo")
    String productSelLogo;

    @SerializedName("FProductLogoNew")
    String productLogoNew;

    @SerializedName("FProductImg")
    String productImg;//网关 图片链接地址

    @SerializedName("FProductImgNew")
    String productImgNew;//默认地址图像地址

    @SerializedName("FSiteImage")
    String siteImage; //网关 图片链接地址

    @SerializedName("FDescribe")
    String describe;

    /**
     * Kept as the raw string; isSlave() treats only the exact value "1" as true.
     */
    @SerializedName("FIsSlave")
    String isSlave;//是否从机
    @SerializedName("FCurVersion")
    String currentVersion;
    /**
     * The getter turns null into "0", so a record whose JSON lacked FHasUpgrade reads as "0".
     */
    @SerializedName("FHasUpgrade")
    String hasUpgrade;//是否升级
    /**
     * Compared against the lowercase literal "true" in isRestriction(), not against "1" like the
     * other flags.
     */
    @SerializedName("IsRestriction")
    String isRestriction;// true 异次元
    @SerializedName("FThinkID")
    String thinkId;
    /**
     * A primitive int, so it reads 0 rather than null when the JSON omits the key.
     */
    @SerializedName("FNotEnableCount")
    int notEnableCount; //无效数
    @SerializedName("FSeq")
    int sequence;//次序
    @SerializedName("FIsBindingWS")
    String isBindingWs;//联动场景 判断，字符类型
    @SerializedName("FIsRecommend")
    String isRecommend;//是否是推荐设备
    @SerializedName("FISP")
    String isp; // 移动运营商
    @SerializedName("FSIM")
    String sim; // SIM卡

    @SerializedName("FBattery")
    String yzBattery; // 电量
    @SerializedName("FYZSN")
    String yzSn; // 序列号

    public String getProductScsLogoNew() {
        return productScsLogoNew;
    }

    public void setProductScsLogoNew(String productScsLogoNew) {
        this.productScsLogoNew = productScsLogoNew;
    }

    public String getMappingType() {
        return mappingType;
    }

    public void setMappingType(String mappingType) {
        this.mappingType = mappingType;
    }

    public String getMappingValue() {
        return mappingValue;
    }

    public void setMappingValue(String mappingValue) {
        this.mappingValue = mappingValue;
    }

    public String getProductLogoNew() {
        return productLogoNew;
    }

    public void setProductLogoNew(String productLogoNew) {
        this.productLogoNew = productLogoNew;
    }

    public String getSiteImage() {
        return siteImage;
    }

    public void setSiteImage(String siteImage) {
        this.siteImage = siteImage;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getIsSlave() {
        return isSlave;
    }

    /**
     * Null maps to false, and any value other than exactly "1" ("0", "true", "") is also false.
     */
    public boolean isSlave() {
        //异次元会出现为空的情况
        if (isSlave==null){
            return false;
        }
        return isSlave.equals("1");
    }

    public void setIsSlave(String isSlave) {
        this.isSlave = isSlave;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getHasUpgrade() {
        // Substituting "0" for null lets callers compare the result without a null check.
        if (hasUpgrade == null) {
            return "0";
        }
        return hasUpgrade;
    }

    public void setHasUpgrade(String hasUpgrade) {
        this.hasUpgrade = hasUpgrade;
    }

    public String getIsRestriction() {
        return isRestriction;
    }

    public void setIsRestriction(String isRestriction) {
        this.isRestriction = isRestriction;
    }

    public String getThinkId() {
        return thinkId;
    }

    public void setThinkId(String thinkId) {
        this.thinkId = thinkId;
    }

    public int getNotEnableCount() {
        return notEnableCount;
    }

    public void setNotEnableCount(int notEnableCount) {
        this.notEnableCount = notEnableCount;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getIsBindingWs() {
        return isBindingWs;
    }

    public void setIsBindingWs(String isBindingWs) {
        this.isBindingWs = isBindingWs;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getCoordSequence() {
        return coordSequence;
    }

    public void setCoordSequence(String coordSequence) {
        this.coordSequence = coordSequence;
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

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public String getImageFrom() {
        return imageFrom;
    }

    public void setImageFrom(String imageFrom) {
        this.imageFrom = imageFrom;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getProductLogo() {
        return productLogo;
    }

    public void setProductLogo(String productLogo) {
        this.productLogo = productLogo;
    }

    public String getProductSelLogo() {
        return productSelLogo;
    }

    public void setProductSelLogo(String productSelLogo) {
        this.productSelLogo = productSelLogo;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public String getPercentage() {
        return percentage;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    /**
     * Declared below its accessors but still mapped by Gson to FPercent and copied in
     * updateCoordinator.
     */
    @SerializedName("FPercent")
    String percentage;//升级百分比

    public String getRegWay() {
        return regWay;
    }

    public void setRegWay(String regWay) {
        this.regWay = regWay;
    }

    /**
     * getType returns this for 19-character device numbers.
     */
    @SerializedName("FRegWay")
    String regWay;
    @SerializedName("FIsActive")
    String isActive;

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public String getProductImgNew() {
        return productImgNew;
    }

    public void setProductImgNew(String productImgNew) {
        this.productImgNew = productImgNew;
    }

    /**
     * Chooses the field only by deviceNo.length(): a 19-character number returns regWay and any
     * other length returns mappingType. deviceNo must not be null, or length() throws.
     */
    public String getType(String deviceNo){
        if (deviceNo.length()==19){//无线注册的没有配置网关的信息 FMappingType
            return regWay;
        }else {
            return mappingType;
        }
    }

    /**
     * Null maps to false. Matching uses equals("true"), which is case sensitive, so "True" or "1"
     * also give false.
     */
    public boolean isRestriction() {
        //异次元会出现为空的情况
        if (isRestriction == null) {
            return false;
        }
        return isRestriction.equals("true");
    }
    /**
     * Reads the last two characters of terminalSequence as hex, keeps the low five bits and adds
     * one, so a successful result falls in 1..32. For example, "...3F" gives 0x3F = 63, then 63 &
     * 0x1F = 31, then 32. "...20" gives 32, then 0, then 1.
     */
    public int getAddress() {
        int address = 0;
        try {
            address = Integer.parseInt(terminalSequence.substring(terminalSequence.length() - 2), 16);
            // Masking with 0x1F folds values above 31 back into 0..31 before the +1 shift. For
            // example, 0x41 = 65 becomes 1 and then 2.
            address = (address & 0x1F) + 1;
        } catch (Exception e) {
            // A null, one-character or non-hex sequence lands here and leaves address at 0, a
            // value outside the 1..32 range of a successful result.
            e.printStackTrace();
        }
        return address;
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

    /**
     * 更新网关信息
     */
    public void updateCoordinator() {
        // 根据网关序列号查询单个网关信息
        List<Coordinator> results = find(Coordinator.class, "terminal_sequence = ?", terminalSequence);
        // Sugar ORM maps the field terminalSequence to the column terminal_sequence, which the
        // query matches against. When several rows share the sequence, only the first returned row
        // is updated.
        if (results != null && results.size() > 0) {
            // Every persisted field of this object is copied onto the loaded row. A new field
            // added to the class must also be copied here, or an update will keep its old stored
            // value.
            Coordinator coordinator = results.get(0);
            coordinator.setMappingType(mappingType);
            coordinator.setMappingValue(mappingValue);
            coordinator.setProductScsLogoNew(productScsLogoNew);
            coordinator.setCoordSequence(coordSequence);
            coordinator.setTerminalSequence(terminalSequence);
            coordinator.setName(name);
            coordinator.setPrefix(prefix);
            coordinator.setLocation(location);
            coordinator.setProductModel(productModel);
            coordinator.setModel(model);
            coordinator.setProductNo(productNo);
            coordinator.setImageFrom(imageFrom);
            coordinator.setProductType(productType);
            coordinator.setProductLogo(productLogo);
            coordinator.setProductSelLogo(productSelLogo);
            coordinator.setProductImg(productImg);
            coordinator.setPercentage(percentage);
            coordinator.setRegWay(regWay);
            coordinator.setIsActive(isActive);
            coordinator.setProductImgNew(productImgNew);
            coordinator.setProductLogoNew(productLogoNew);
            coordinator.setSiteImage(siteImage);
            coordinator.setDescribe(describe);
            coordinator.setIsSlave(isSlave);
            coordinator.setCurrentVersion(currentVersion);
            coordinator.setHasUpgrade(hasUpgrade);
            coordinator.setIsRestriction(isRestriction);
            coordinator.setThinkId(thinkId);
            coordinator.setNotEnableCount(notEnableCount);
            coordinator.setSequence(sequence);
            coordinator.setIsBindingWs(isBindingWs);
            coordinator.setIsRecommend(isRecommend);
            coordinator.setIsp(isp);
            coordinator.setSim(sim);
            coordinator.setYzSn(yzSn);
            coordinator.setYzBattery(yzBattery);
            // Saving the loaded row reuses its existing id, so the stored record is overwritten in
            // place instead of duplicated.
            coordinator.save();
        } else {
            // No row has this sequence, so this object itself is saved as a new row.
            save();
        }

    }
}
