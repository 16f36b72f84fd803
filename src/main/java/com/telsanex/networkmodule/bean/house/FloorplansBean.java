package com.telsanex.networkmodule.bean.house;

import com.telsanex.networkmodule.greendao.DaoSession;
import com.telsanex.networkmodule.greendao.FloorareasBeanDao;
import com.telsanex.networkmodule.greendao.FloorplansBeanDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;

/**
 * {
 * "floorplansID": "1",
 * "floorplanNo": "1",
 * "floorNo": "1",
 * "floorplanUrl": "十楼主楼层平面图底图.jpg",
 * "isUse": "1"
 * }
 */
@Entity
public class FloorplansBean {
    @Id
    private String floorplansID;

    //同一楼层可以有多张平面图，平面图的序号是根据该楼层平面图数量来递增生成的。
    private String floorplanNo;

    //楼层号，传1代表:1F；传2代表:2F；依次类推
    private int floorNo;

    //楼层平面图设置后的图片URL（gif动态图的格式）,各版本从此字段取URL
    private String floorplanImageURL;

    //是否使用（0:不使用，1:使用）
    private String isUse;

    @ToMany(referencedJoinProperty = "floorareasID")
    private List<FloorareasBean> floorareas;

    public FloorplansBean(String floorplansID, String floorplanNo, int floorNo, String floorplanImageURL, String isUse) {
        this.floorplansID = floorplansID;
        this.floorplanNo = floorplanNo;
        this.floorNo = floorNo;
        this.floorplanImageURL = floorplanImageURL;
        this.isUse = isUse;
    }

    public int getFloorNo() {
        return floorNo;
    }

    public String getFloorplanImageURL() {
        return floorplanImageURL;
    }

    public String getFloorplanNo() {
        return floorplanNo;
    }

    public String getFloorplansID() {
        return floorplansID;
    }

    public String getIsUse() {
        return isUse;
    }

    public void setFloorNo(int floorNo) {
        this.floorNo = floorNo;
    }

    public void setFloorplanImageURL(String floorplanImageURL) {
        this.floorplanImageURL = floorplanImageURL;
    }

    public void setFloorplanNo(String floorplanNo) {
        this.floorplanNo = floorplanNo;
    }

    public void setFloorplansID(String floorplansID) {
        this.floorplansID = floorplansID;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public FloorplansBean() {
    }

    @Generated(hash = 965813328)
    public synchronized void resetFloorareas() {
        floorareas = null;
    }

    /**
     * Used for active entity operations.
     */
    @Generated(hash = 1866954818)
    private transient FloorplansBeanDao myDao;

    @Generated(hash = 531807644)
    private transient DaoSession daoSession;

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 1736785966)
    public List<FloorareasBean> getFloorareas() {
        if (floorareas == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FloorareasBeanDao targetDao = daoSession.getFloorareasBeanDao();
            List<FloorareasBean> floorareasNew = targetDao
                    ._queryFloorplansBean_Floorareas(floorplansID);
            synchronized (this) {
                if (floorareas == null) {
                    floorareas = floorareasNew;
                }
            }
        }
        return floorareas;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated(hash = 2141254444)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFloorplansBeanDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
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
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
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
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }


}
