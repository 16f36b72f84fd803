package com.telsanex.networkmodule.bean.floorPlan;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

@Entity
public class TbFloorArea {

    @Id
    private Long id;

    private Long floorAreasId;

    private String homeId;

    //楼层区域编号
    private String floorareaNo;

    private String floorNo;

    private String roomNo;

    @Property(nameInDb = "selectArea")
    private String selectArea;

    public Long getFloorAreasId() {
        return this.floorAreasId;
    }

    public String getFloorNo() {
        return this.floorNo;
    }

    public String getFloorareaNo() {
        return this.floorareaNo;
    }

    public String getHomeId() {
        return this.homeId;
    }

    public Long getId() {
        return this.id;
    }

    public String getRoomNo() {
        return this.roomNo;
    }

    public String getSelectArea() {
        return this.selectArea;
    }

    public void setFloorAreasId(Long floorAreasId) {
        this.floorAreasId = floorAreasId;
    }

    public void setFloorNo(String floorNo) {
        this.floorNo = floorNo;
    }

    public void setFloorareaNo(String floorareaNo) {
        this.floorareaNo = floorareaNo;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    public void setSelectArea(String selectArea) {
        this.selectArea = selectArea;
    }

    public TbFloorArea(Long id, Long floorAreasId, String homeId, String floorareaNo,
            String floorNo, String roomNo, String selectArea) {
        this.id = id;
        this.floorAreasId = floorAreasId;
        this.homeId = homeId;
        this.floorareaNo = floorareaNo;
        this.floorNo = floorNo;
        this.roomNo = roomNo;
        this.selectArea = selectArea;
    }

    @Generated(hash = 1393231428)
    public TbFloorArea() {
    }
}
