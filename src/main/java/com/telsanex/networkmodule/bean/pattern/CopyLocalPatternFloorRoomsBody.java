/*
 * Wraps a list of floor entries, each carrying its own rooms, under the single field floorRooms.
 */
package com.telsanex.networkmodule.bean.pattern;

import java.util.List;

public class CopyLocalPatternFloorRoomsBody {
    private List<FloorRoomsBean> floorRooms;

    public List<FloorRoomsBean> getFloorRooms() {
        return floorRooms;
    }

    public void setFloorRooms(List<FloorRoomsBean> floorRooms) {
        this.floorRooms = floorRooms;
    }
}
