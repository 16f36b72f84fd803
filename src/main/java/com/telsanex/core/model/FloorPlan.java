/*
 * Holds one floor plan record: its number, the floor it belongs to, its image, an in-use flag and
 * a time value, all as Gson-mapped strings stored via SugarRecord. Only getFloorId changes a value
 * on the way out.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

public class FloorPlan extends SugarRecord implements Serializable {
    @SerializedName("FFPNo")
    String planNo;

    @SerializedName("FFloorID")
    String floorId;

    @SerializedName("FFPImage")
    String image;

    @SerializedName("FIsUse")
    String isUse;
    
    @SerializedName("FLMT")
    String time;

    public String getPlanNo() {
        return planNo;
    }

    public void setPlanNo(String planNo) {
        this.planNo = planNo;
    }

    /**
     * Null reads as an empty string, so callers can compare it without a null check.
     */
    public String getFloorId() {
        return floorId == null?"":floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIsUse() {
        return isUse;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
