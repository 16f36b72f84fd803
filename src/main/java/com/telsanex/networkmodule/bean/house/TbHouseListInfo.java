package com.telsanex.networkmodule.bean.house;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class TbHouseListInfo {

    @Id
    private Long id;

    private String homeID;//房屋ID

    private String name;//房屋名称

    private String imageUrl;//房屋图片地址

    private String isDefault;//是否是默认房屋( 1:默认房屋)

    private String relation;//当前账号与该房屋的关系  Own:拥有者    Visitor:访客

    private String houseClassID;//房屋类别

    private String houseClassName;//房屋类别名称

    private String location;//房屋位置

    private String locationCN;//房屋完整位置中文

    private String allowRadius;//允许位置误差范围,以米为单位

    public TbHouseListInfo(Long id, String homeID, String name, String imageUrl,
            String isDefault, String relation, String houseClassID, String houseClassName,
            String location, String locationCN, String allowRadius) {
        this.id = id;
        this.homeID = homeID;
        this.name = name;
        this.imageUrl = imageUrl;
        this.isDefault = isDefault;
        this.relation = relation;
        this.houseClassID = houseClassID;
        this.houseClassName = houseClassName;
        this.location = location;
        this.locationCN = locationCN;
        this.allowRadius = allowRadius;
    }

    public String getAllowRadius() {
        return this.allowRadius;
    }

    public String getHomeID() {
        return this.homeID;
    }

    public String getHouseClassID() {
        return this.houseClassID;
    }

    public String getHouseClassName() {
        return this.houseClassName;
    }

    public Long getId() {
        return this.id;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getIsDefault() {
        return this.isDefault;
    }

    public String getLocation() {
        return this.location;
    }

    public String getLocationCN() {
        return this.locationCN;
    }

    public String getName() {
        return this.name;
    }

    public String getRelation() {
        return this.relation;
    }

    public void setAllowRadius(String allowRadius) {
        this.allowRadius = allowRadius;
    }

    public void setHomeID(String homeID) {
        this.homeID = homeID;
    }

    public void setHouseClassID(String houseClassID) {
        this.houseClassID = houseClassID;
    }

    public void setHouseClassName(String houseClassName) {
        this.houseClassName = houseClassName;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationCN(String locationCN) {
        this.locationCN = locationCN;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    @Generated(hash = 477820995)
    public TbHouseListInfo() {
    }
}
