package com.telsanex.networkmodule.bean.floorPlan;

import com.telsanex.networkmodule.greendao.DaoSession;
import com.telsanex.networkmodule.greendao.TbFloorAreaDao;
import com.telsanex.networkmodule.greendao.TbFloorPlanDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

@Entity
public class TbFloorPlan {

    @Id
    private Long id;

    //一个房屋同一楼层可以设置多张，该楼层平面图的主键ID
    private Long floorplansID;

    //同一楼层可以有多张平面图，平面图的序号是根据该楼层平面图数量来递增生成的。
    private String floorplanNo;

    //楼层号，传1代表:1F；传2代表:2F；依次类推
    private String floorNo;

    //楼层平面图设置后的图片URL（gif动态图的格式）,各版本从此字段取URL
    private String floorplanImageURL;

    //是否使用（0:不使用，1:使用）
    private String isUse;

    private String homeId;

    @ToMany(referencedJoinProperty = "floorAreasId")
    public List<TbFloorArea> floorareas;


    public Long getFloorplansID() {
        return this.floorplansID;
    }

    public void setFloorplansID(Long floorplansID) {
        this.floorplansID = floorplansID;
    }

    public String getFloorplanNo() {
        return this.floorplanNo;
    }

    public void setFloorplanNo(String floorplanNo) {
        this.floorplanNo = floorplanNo;
    }

    public String getFloorNo() {
        return floorNo == null ? "" : floorNo;
    }

    public void setFloorNo(String floorNo) {
        this.floorNo = floorNo;
    }

    public String getFloorplanImageURL() {
        return this.floorplanImageURL;
    }

    public void setFloorplanImageURL(String floorplanImageURL) {
        this.floorplanImageURL = floorplanImageURL;
    }

    public String getIsUse() {
        return this.isUse;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public String getHomeId() {
        return this.homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public TbFloorPlan(Long id, Long floorplansID, String homeId, String floorplanNo,
            String floorNo, String floorplanImageURL, String isUse) {
        this.id = id;
        this.floorplansID = floorplansID;
        this.homeId = homeId;
        this.floorplanNo = floorplanNo;
        this.floorNo = floorNo;
        this.floorplanImageURL = floorplanImageURL;
        this.isUse = isUse;
    }

    @Generated(hash = 1237154844)
    public TbFloorPlan() {
    }

    /**
     * Used for active entity operations.
     */
    @Generated(hash = 202843906)
    private transient TbFloorPlanDao myDao;

    @Generated(hash = 2069323356)
    public synchronized void resetFloorareas() {
        floorareas = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 1555685782)
    public List<TbFloorArea> getFloorareas() {
        if (floorareas == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TbFloorAreaDao targetDao = daoSession.getTbFloorAreaDao();
            List<TbFloorArea> floorareasNew = targetDao._queryTbFloorPlan_Floorareas(id);
            synchronized (this) {
                if (floorareas == null) {
                    floorareas = floorareasNew;
                }
            }
        }
        return floorareas;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 928243709)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getTbFloorPlanDao() : null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    @Generated(hash = 1485417091)
    private transient DaoSession daoSession;
}
