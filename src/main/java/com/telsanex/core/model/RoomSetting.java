/*
 * Holds a room's settings summary, parsed from JSON and stored as a Sugar ORM row. Only roomNo can
 * be set; the other fields are read back as raw strings, and isFavorite and isCustomImage are
 * never turned into booleans.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * The settings summary of one room.
 */
public class RoomSetting extends SugarRecord implements Serializable {
    @SerializedName("FRoomNo")
    String roomNo;
    @SerializedName("FName")
    String name;
    @SerializedName("FShareNum")
    String shareNumber;
    /**
     * The JSON key is spelled "FIsFavorties", and it must match exactly for Gson to fill this
     * field.
     */
    @SerializedName("FIsFavorties")
    String isFavorite;
    @SerializedName("FImage")
    String image;
    @SerializedName("FIsCustomImage")
    String isCustomImage;
    @SerializedName("FIdentifyIcon")
    String identifyIcon;

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getName() {
        return name;
    }

    public String getShareNumber() {
        return shareNumber;
    }

    public String getIsFavorite() {
        return isFavorite;
    }

    public String getImage() {
        return image;
    }

    public String getIsCustomImage() {
        return isCustomImage;
    }

    public String getIdentifyIcon() {
        return identifyIcon;
    }
}
