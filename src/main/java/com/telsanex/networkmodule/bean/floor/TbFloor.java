package com.telsanex.networkmodule.bean.floor;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

import java.io.Serializable;

@Entity
public class TbFloor implements Serializable {

    @Id
    private Long id;

    //楼层号，传1代表:1F；传2代表:2F；依次类推
    private String floorNo;

    //{"floorId"："1", "floorNo":"1", "areaSettingImageURL":"十楼主楼层平面图底图.jpg"}
    private String areaSettingImageURL = "http://app-image.example/area/default/floor_def_v1.jpg";

    public TbFloor(Long id, String floorNo, String areaSettingImageURL) {
        this.id = id;
        this.floorNo = floorNo;
        this.areaSettingImageURL = areaSettingImageURL;
    }

    public String getAreaSettingImageURL() {
        return this.areaSettingImageURL;
    }
    public String getFloorNo() {
        return this.floorNo;
    }
    public Long getId() {
        return this.id;
    }

    public void setAreaSettingImageURL(String areaSettingImageURL) {
        this.areaSettingImageURL = areaSettingImageURL;
    }

    public void setFloorNo(String floorNo) {
        this.floorNo = floorNo;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Generated(hash = 2096316179)
    public TbFloor() {
    }
}
