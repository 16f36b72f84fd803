/*
 * Describes a manufacturer that Gson fills from "F"-prefixed keys or that the setters build field
 * by field. The class has no getters, and its fields are package-private.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A manufacturer as the coordinator lookup returns it.
 */
public class Manufacturer implements Serializable {
    @SerializedName("FName")
    String name;
    @SerializedName("FManufacturerNo")
    String manufacturerNo;
    @SerializedName("FManufacturerName")
    String manufacturerName;
    @SerializedName("FManufacturerImage")
    String manufacturerImage;
    @SerializedName("FManufacturerDescribe")
    String manufacturerDescribe;
    /**
     * Stored exactly as given; nothing here checks the form of the URL.
     */
    @SerializedName("FManufacturerURL")
    String manufacturerURL;
    /**
     * Kept as raw text and never parsed here.
     */
    @SerializedName("FDate")
    String date;

    public void setName(String name) {
        this.name = name;
    }

    public void setManufacturerNo(String manufacturerNo) {
        this.manufacturerNo = manufacturerNo;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public void setManufacturerImage(String manufacturerImage) {
        this.manufacturerImage = manufacturerImage;
    }

    public void setManufacturerDescribe(String manufacturerDescribe) {
        this.manufacturerDescribe = manufacturerDescribe;
    }

    public void setManufacturerURL(String manufacturerURL) {
        this.manufacturerURL = manufacturerURL;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
