/*
 * Holds one record of ten string fields that Gson reads from F-prefixed JSON keys and SugarRecord
 * persists as a row. The accessors pass values through unchanged and supply no default for null.
 * The flag-like fields isUse and isCustomImage stay raw strings, with no boolean reader like the
 * one Room offers.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class Resource extends SugarRecord implements Serializable {

    @SerializedName("FResourceNo")
    String resourceNo;

    @SerializedName("FName")
    String name;

    @SerializedName("FViewType")
    String viewType;

    @SerializedName("FResTypeCode")
    String resTypeCode;

    /**
     * Kept as the raw string sent in FIsUse; nothing here turns it into a boolean.
     */
    @SerializedName("FIsUse")
    String isUse;

    @SerializedName("FImage")
    String image;

    /**
     * No default is set, so unlike Room and the two share-management classes, a record without
     * FIsCustomImage keeps null here.
     */
    @SerializedName("FIsCustomImage")
    String isCustomImage;

    @SerializedName("FLocation")
    String location;

    /**
     * Read from the same JSON key, FRoomNo, as Room.roomNo, the value Room.updateRoom matches rows
     * on.
     */
    @SerializedName("FRoomNo")
    String roomNo;

    @SerializedName("FRoomName")
    String roomName;

    public String getResourceNo() {
        return resourceNo;
    }

    public void setResourceNo(String fResourceNo) {
        this.resourceNo = fResourceNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String fName) {
        this.name = fName;
    }

    public String getResTypeCode() {
        return resTypeCode;
    }

    public void setResTypeCode(String fResTypeCode) {
        this.resTypeCode = fResTypeCode;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String fViewType) {
        this.viewType = fViewType;
    }

    public String getIsUse() {
        return isUse;
    }

    public void setIsUse(String fIsUse) {
        this.isUse = fIsUse;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String FImage) {
        this.image = FImage;
    }

    public String getIsCustomImage() {
        return isCustomImage;
    }

    public void setIsCustomImage(String FIsCustomImage) {
        this.isCustomImage = FIsCustomImage;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String FLocation) {
        this.location = FLocation;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String FRoomNo) {
        this.roomNo = FRoomNo;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String FRoomName) {
        this.roomName = FRoomName;
    }
}
