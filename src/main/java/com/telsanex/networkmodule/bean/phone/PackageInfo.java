/*
 * Describes one purchasable package as Gson reads it from JSON, with every price, duration and
 * count held as a string, plus a local selection flag. No field has @SerializedName, so JSON keys
 * must match the field names, and renaming a field changes which key it reads.
 */
package com.telsanex.networkmodule.bean.phone;

public class PackageInfo {

    /**
     * 套餐详情
     */
    private String detail;
    /**
     * 差额
     */
    private String differencePrice;
    /**
     * 原价
     */
    private String originalPrice;
    /**
     *
     * 实际价格
     */
    private String discountPrice;
    /**
     * 有效周期
     */
    private String effectiveDuration;
    /**
     * 有效周期单位
     */
    private String effectiveDurationUnit;
    /**
     * 有效时间
     */
    private String effectiveTimes;
    /**
     * 套餐名称
     */
    private String name;
    /**
     * 套餐编号
     */
    private String no;
    /**
     * 是否被选择
     */
    private boolean isSelected;




    public String getDetail() {
        return detail;
    }

    public String getDifferencePrice() {
        return differencePrice;
    }

    /**
     * Prices come back unparsed, so callers must convert them before any arithmetic and must
     * handle null or non-numeric text.
     */
    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getEffectiveDuration() {
        return effectiveDuration;
    }

    public String getEffectiveDurationUnit() {
        return effectiveDurationUnit;
    }

    public String getEffectiveTimes() {
        return effectiveTimes;
    }

    public String getName() {
        return name;
    }

    public String getNo() {
        return no;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    /**
     * False for a new object, and for JSON without an isSelected key, because Gson uses the
     * implicit no-arg constructor and leaves a missing boolean at its default.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDifferencePrice(String differencePrice) {
        this.differencePrice = differencePrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setEffectiveDuration(String effectiveDuration) {
        this.effectiveDuration = effectiveDuration;
    }

    public void setEffectiveDurationUnit(String effectiveDurationUnit) {
        this.effectiveDurationUnit = effectiveDurationUnit;
    }

    public void setEffectiveTimes(String effectiveTimes) {
        this.effectiveTimes = effectiveTimes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    /**
     * Only changes this object in memory; nothing here sends the choice anywhere.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

}
