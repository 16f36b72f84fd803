/*
 * Wraps the TbFloor list that Gson reads from a JSON object's "floors" key. If that key is absent,
 * the list stays null.
 */
package com.telsanex.networkmodule.bean.floor;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FloorBody implements Serializable {

    @SerializedName("floors")
    private List<TbFloor> floors;

    public List<TbFloor> getFloors() {
        return floors;
    }

    public void setFloors(List<TbFloor> floors) {
        this.floors = floors;
    }

}
