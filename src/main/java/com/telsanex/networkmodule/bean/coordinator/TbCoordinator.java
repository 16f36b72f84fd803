/*
 * Plain data holder describing one coordinator product: identity and sequence strings, logo and
 * image addresses, version and upgrade state, and flags kept as text, with no persistence or
 * relation logic. Two accessors do more than read a field: getPhysicalNum never returns null, and
 * isSlave turns the text flag into a boolean. orderNo starts at 99 unless a caller supplies
 * another value.
 */
package com.telsanex.networkmodule.bean.coordinator;

public class TbCoordinator {
    private Long id;
    /*产品型号*/
    private String productModel;
    /* WEB唯一标识*/
    private String thinkID;
    /*终端序列号*/
    private String terminalSequence;

    /**
     * Kept separate from terminalSequence; nothing in this class ties the two together.
     */
    private String coordSequence;
    /*名称*/
    private String name;
    /*产品类型*/
    private String productType;
    /*产家logo图片地址*/
    private String producerLogoUrl;
    /*产家logo模糊图片地址*/
    private String producerLogoScsUrl;
    /*产品LOGO图片地址*/
    private String productLogoUrl;
    /*产品图片地址*/
    private String productImgUrl;
    /*进度*/
    private String percent;
    /*升序*/
    private int orderNo = 99;
    /*主设备序列号*/
    private String masterSequence;
    /*是否是Slave设备*/
    private String isSlave;
    /*当前版本号*/
    private String curVersion;
    /*是否有升级*/
    private String hasUpgrade;
    /*是否支持的产品型号*/
    private String isRestriction;
    /*网关型号*/
    private String modelName;
    /*PHYSICALNUM*/
    private String physicalNum;
    /*是否绑定WebServer*/
    private String isBindingWs;
    /*是否是推荐入网型号*/
    private String isRecommend;

    /**
     * Takes every field, orderNo included, so the default of 99 applies only to objects built with
     * the no-argument constructor.
     */
    public TbCoordinator(Long id, String productModel, String thinkID, String terminalSequence, String coordSequence, String name, String productType, String producerLogoUrl, String producerLogoScsUrl, String productLogoUrl, String productImgUrl, String percent, int orderNo, String masterSequence, String isSlave, String curVersion, String hasUpgrade, String isRestriction, String modelName, String physicalNum, String isBindingWs, String isRecommend) {
        this.id = id;
        this.productModel = productModel;
        this.thinkID = thinkID;
        this.terminalSequence = terminalSequence;
        this.coordSequence = coordSequence;
        this.name = name;
        this.productType = productType;
        this.producerLogoUrl = producerLogoUrl;
        this.producerLogoScsUrl = producerLogoScsUrl;
        this.productLogoUrl = productLogoUrl;
        this.productImgUrl = productImgUrl;
        this.percent = percent;
        this.orderNo = orderNo;
        this.masterSequence = masterSequence;
        this.isSlave = isSlave;
        this.curVersion = curVersion;
        this.hasUpgrade = hasUpgrade;
        this.isRestriction = isRestriction;
        this.modelName = modelName;
        this.physicalNum = physicalNum;
        this.isBindingWs = isBindingWs;
        this.isRecommend = isRecommend;
    }

    /**
     * Leaves every string null and orderNo at 99.
     */
    public TbCoordinator() {
    }

    public String getCoordSequence() {
        return coordSequence;
    }

    public String getCurVersion() {
        return curVersion;
    }

    public String getHasUpgrade() {
        return hasUpgrade;
    }

    public Long getId() {
        return id;
    }

    public String getIsBindingWs() {
        return isBindingWs;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public String getIsRestriction() {
        return isRestriction;
    }

    /**
     * Raw flag text; isSlave gives the boolean reading of the same field.
     */
    public String getIsSlave() {
        return isSlave;
    }

    public String getMasterSequence() {
        return masterSequence;
    }

    public String getModelName() {
        return modelName;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns 99 when no value came through the full constructor or setOrderNo.
     */
    public int getOrderNo() {
        return orderNo;
    }

    public String getPercent() {
        return percent;
    }

    public String getPhysicalNum() {
        // Null and empty both map to "", so callers can use the result without a null check. Any
        // other text, including blanks such as " ", is returned unchanged.
        if (physicalNum != null && !physicalNum.isEmpty()) {
            return physicalNum;
        }

        return "";
    }

    public String getProducerLogoScsUrl() {
        return producerLogoScsUrl;
    }

    public String getProducerLogoUrl() {
        return producerLogoUrl;
    }

    public String getProductImgUrl() {
        return productImgUrl;
    }

    public String getProductLogoUrl() {
        return productLogoUrl;
    }

    public String getProductModel() {
        return productModel;
    }

    public String getProductType() {
        return productType;
    }

    public String getTerminalSequence() {
        return terminalSequence;
    }

    public String getThinkID() {
        return thinkID;
    }

    public boolean isSlave() {
        // Only the exact text "1" counts as slave; null, "0", "true" and " 1" all give false. The
        // null check runs before equals, so a null flag cannot throw.
        if (isSlave != null && isSlave.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    public void setCoordSequence(String coordSequence) {
        this.coordSequence = coordSequence;
    }

    public void setCurVersion(String curVersion) {
        this.curVersion = curVersion;
    }

    /**
     * Stored as given; unlike isSlave, this class offers no boolean reading of hasUpgrade.
     */
    public void setHasUpgrade(String hasUpgrade) {
        this.hasUpgrade = hasUpgrade;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsBindingWs(String isBindingWs) {
        this.isBindingWs = isBindingWs;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setIsRestriction(String isRestriction) {
        this.isRestriction = isRestriction;
    }

    /**
     * Stores the text as given; afterwards isSlave reports true only if it is exactly "1".
     */
    public void setIsSlave(String isSlave) {
        this.isSlave = isSlave;
    }

    public void setMasterSequence(String masterSequence) {
        this.masterSequence = masterSequence;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Overwrites the default of 99; any int is accepted.
     */
    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    /**
     * May be null or empty; getPhysicalNum returns "" in both cases.
     */
    public void setPhysicalNum(String physicalNum) {
        this.physicalNum = physicalNum;
    }

    public void setProducerLogoScsUrl(String producerLogoScsUrl) {
        this.producerLogoScsUrl = producerLogoScsUrl;
    }

    public void setProducerLogoUrl(String producerLogoUrl) {
        this.producerLogoUrl = producerLogoUrl;
    }

    public void setProductImgUrl(String productImgUrl) {
        this.productImgUrl = productImgUrl;
    }

    public void setProductLogoUrl(String productLogoUrl) {
        this.productLogoUrl = productLogoUrl;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setTerminalSequence(String terminalSequence) {
        this.terminalSequence = terminalSequence;
    }

    public void setThinkID(String thinkID) {
        this.thinkID = thinkID;
    }
}
