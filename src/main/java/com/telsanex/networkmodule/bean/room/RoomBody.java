/*
 * Response body that Gson fills with a transfer flag string and a room list read from the JSON key
 * rooms.
 */
package com.telsanex.networkmodule.bean.room;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RoomBody implements Serializable {
    private String isTransfer;

    /**
     * The JSON name rooms differs from the field name, so this annotation is what binds them.
     */
    @SerializedName("rooms")
    private List<TbRoom> roomList;

    public String getIsTransfer() {
        return isTransfer;
    }

    public List<TbRoom> getRoomList() {
        return roomList;
    }

    public void setIsTransfer(String isTransfer) {
        this.isTransfer = isTransfer;
    }

    public void setRoomList(List<TbRoom> roomList) {
        this.roomList = roomList;
    }

}
