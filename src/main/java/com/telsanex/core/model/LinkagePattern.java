/*
 * Groups a room's Pattern entries with its name and identifyIcon, which Gson reads from the
 * FRoomName, FIdentifyIcon and patterns keys and Sugar ORM can persist. Accessors return and store
 * values unchanged, so getPatterns yields null if the JSON had no patterns key.
 */
package com.telsanex.core.model;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;

import java.io.Serializable;
import java.util.List;

public class LinkagePattern extends SugarRecord implements Serializable {

    @SerializedName("FIdentifyIcon")
    String identifyIcon;

    @SerializedName("FRoomName")
    String roomName;

    @SerializedName("patterns")
    List<Pattern> patterns;

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String fRoomName) {
        this.roomName = fRoomName;
    }

    public String getIdentifyIcon() {
        return identifyIcon;
    }

    public void setIdentifyIcon(String fIdentifyIcon) {
        this.identifyIcon = fIdentifyIcon;
    }

    public List<Pattern> getPatterns() {
        return patterns;
    }

    public void setPatterns(List<Pattern> patterns) {
        this.patterns = patterns;
    }
}
