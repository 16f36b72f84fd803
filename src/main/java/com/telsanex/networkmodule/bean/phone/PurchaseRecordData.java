/*
 * Holds one entry of a purchase history, read from the data key of PurchaseRecordsBody, with every
 * value, amount, time and state included, kept as a raw string. None of the fields carries
 * @SerializedName, so each maps to a JSON key of the same name.
 */
package com.telsanex.networkmodule.bean.phone;

public class PurchaseRecordData {

    /**
     * 有效期
     */
    private String effectiveDuration;
    /**
     * 有效期单位
     */
    private String effectiveDurationUnit;

    /**
     * 有效次数
     */
    private String effectiveTimes;
    /**
     * 商品名称
     */
    private String goodsName;
    /**
     * 订单号
     */
    private String orderNo;
    /**
     * 支付金额
     */
    private String payAmount;
    /**
     * 支付时间
     */
    private String payTime;
    /**
     * 支付方式
     */
    private String payType;
    /**
     * 支付状态
     */
    private String state;

    public String getEffectiveDuration() {
        return effectiveDuration;
    }

    public String getEffectiveDurationUnit() {
        return effectiveDurationUnit;
    }

    public String getEffectiveTimes() {
        return effectiveTimes;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    /**
     * Not parsed, so formatting or summing amounts is left to the caller.
     */
    public String getPayAmount() {
        return payAmount;
    }

    /**
     * Returned exactly as received; no date format is applied or checked here.
     */
    public String getPayTime() {
        return payTime;
    }

    public String getPayType() {
        return payType;
    }

    /**
     * No set of allowed values is enforced; any string in the response is kept.
     */
    public String getState() {
        return state;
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

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setState(String state) {
        this.state = state;
    }

}
