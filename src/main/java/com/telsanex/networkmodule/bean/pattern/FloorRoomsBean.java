/*
 * Describes one floor: its number and enable flag as text, plus the rooms on it as RoomItem
 * objects. setRooms stores the list passed in and getRooms returns that same list, so changes to
 * it show through this object.
 */
package com.telsanex.networkmodule.bean.pattern;

import java.util.List;

public class FloorRoomsBean{

        private String enable;
        private String floorNo;
        private List<RoomItem> rooms;

        public String getEnable() {
            return enable;
        }

        public String getFloorNo() {
            return floorNo;
        }

        public List<RoomItem> getRooms() {
            return rooms;
        }

        public void setEnable(String enable) {
            this.enable = enable;
        }

        public void setFloorNo(String floorNo) {
            this.floorNo = floorNo;
        }

        public void setRooms(List<RoomItem> rooms) {
            this.rooms = rooms;
        }
    }
