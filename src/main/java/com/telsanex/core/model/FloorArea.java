/*
 * Links a room to an area selection on one floor; Gson parses it from JSON and Sugar ORM stores it
 * as a row. The selection is held as a single string, and the time comes from the "FLMT" key.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * The grid areas of a floor plan selected for one room.
 */
public class FloorArea extends SugarRecord implements Serializable {
    @SerializedName("FAreaNo")
    String areaNo;
    /**
     * Stays null when the JSON has no "FFloorID"; reading it through getFloorId gives "" in that
     * case.
     */
    @SerializedName("FFloorID")
    String floorId;
    @SerializedName("FRoomNo")
    String roomNo;
    @SerializedName("FSelArea")
    String selectedArea;
    /**
     * The "FLMT" value is kept as raw text; nothing here parses it.
     */
    @SerializedName("FLMT")
    String time;

    public void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public String getSelectedArea() {
        return selectedArea;
    }

    public void setSelectedArea(String selectedArea) {
        this.selectedArea = selectedArea;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFloorId() {
        // Like FloorPlan, a missing floor id reads as "".
        return floorId == null ? "" : floorId;
    }
}
