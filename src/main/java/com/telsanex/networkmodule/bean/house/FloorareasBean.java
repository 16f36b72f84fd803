/*
 * Holds one room area of a floor plan: its id, its number within the plan, its room number and the
 * room outline as a comma-separated coordinate string, as in the sample above.
 */
package com.telsanex.networkmodule.bean.house;

/**
 * {
 * "floorareasID": "1",
 * "floorareaNo": "1",
 * "floorNo": "1",
 * "roomNo": "1",
 * "selectArea": "100,0,180,160,145,210,20,200"
 * }
 */

public class FloorareasBean {
    private String floorareasID;

    //房间编号，在楼层平面图内唯一。按该楼层的房间数量来递增
    private String floorareaNo;

    //房间号，在该房屋/项目唯一，可以同其他房屋/项目房间号
    private String roomNo;

    //房间选择区域:按逗号分割为o{x1,y1,x2,y2,...,xn,yn};按比例（遍历每个点，xn＝x/img.width ,yn＝y/img.height）取值百分比，适应不同尺寸，
    private String selectArea;

    /**
     * Sets all four fields at once. The no-argument constructor at the end leaves every field null
     * until its setter is called.
     */
    public FloorareasBean(String floorareasID, String floorareaNo, String roomNo, String selectArea) {
        this.floorareasID = floorareasID;
        this.floorareaNo = floorareaNo;
        this.roomNo = roomNo;
        this.selectArea = selectArea;
    }

    public String getFloorareaNo() {
        return floorareaNo;
    }

    public String getFloorareasID() {
        return floorareasID;
    }

    public String getRoomNo() {
        return roomNo;
    }

    /**
     * Returns the outline string exactly as stored, with no splitting or scaling here. In the
     * sample "100,0,180,160,145,210,20,200", the eight numbers pair up as four points: (100,0),
     * (180,160), (145,210) and (20,200). Turning them into fractions of the image size is left to
     * the caller.
     */
    public String getSelectArea() {
        return selectArea;
    }

    public void setFloorareaNo(String floorareaNo) {
        this.floorareaNo = floorareaNo;
    }

    public void setFloorareasID(String floorareasID) {
        this.floorareasID = floorareasID;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public void setSelectArea(String selectArea) {
        this.selectArea = selectArea;
    }

    public FloorareasBean() {
    }
}
