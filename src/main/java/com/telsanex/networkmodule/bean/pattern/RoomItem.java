/*
 * Describes one room by its number, name, type and enable flag, all kept as strings.
 */
package com.telsanex.networkmodule.bean.pattern;

public class RoomItem {

            /**
             * roomNo : 12la81dv
             * roomName : 123fsfs
             * type : 1
             * enable : 0
             */

            public RoomItem(String roomNo, String roomName, String enable) {
                // The constructor sets number, name and enable but not type, which stays null
                // until setType is called. No no-argument constructor is declared, so every
                // instance is built through this one.
                this.roomNo = roomNo;
                this.roomName = roomName;
                this.enable = enable;
            }

            private String roomNo;
            private String roomName;
            /**
             * The only field the constructor leaves unset; treat it as possibly null.
             */
            private String type;
            private String enable;

            public String getEnable() {
                return enable;
            }

            public String getRoomName() {
                return roomName;
            }

            public String getRoomNo() {
                return roomNo;
            }

            public String getType() {
                return type;
            }

            public void setEnable(String enable) {
                this.enable = enable;
            }

            public void setRoomName(String roomName) {
                this.roomName = roomName;
            }

            public void setRoomNo(String roomNo) {
                this.roomNo = roomNo;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
