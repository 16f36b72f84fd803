/*
 * Carries one trade as five strings that Gson binds to JSON keys of the same names, with the
 * amount kept as text.
 */
package com.telsanex.networkmodule.bean.phone;

public class PhoneTradeInfo {

    private String amount;
    private String goodsName;
    private String orderNo;
    private String platformType;
    private String tradeNo;

    /**
     * Returned as text; numeric use needs parsing and null handling by the caller.
     */
    public String getAmount() {
        return amount;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getPlatformType() {
        return platformType;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

}
