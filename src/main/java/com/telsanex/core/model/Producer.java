/*
 * Holds one record whose six string fields Gson fills from F-prefixed JSON keys through
 * @SerializedName, and which SugarRecord stores as a table row through its inherited save and find
 * methods. Every accessor reads or writes its field directly, with no default, trimming or null
 * handling, so a key missing from the JSON leaves its field null.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class Producer extends SugarRecord implements Serializable {

    /**
     * SugarRecord builds column names from the Java field names, not from these JSON keys.
     */
    @SerializedName("FDeviceNo")
    String deviceNo;
    @SerializedName("FService")
    String service;
    @SerializedName("FBrand")
    String brand;
    @SerializedName("FProductModel")
    String productModel;
    @SerializedName("FProductNo")
    String productNo;
    @SerializedName("FResName")
    String resName;

    public String getBrand() {
        return brand;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getProductModel() {
        return productModel;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public String getProductNo() {
        return productNo;
    }

    public void setProductNo(String productNo) {
        this.productNo = productNo;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }
}
