/*
 * Stores one coordinator's settings row as a greenDAO entity: counts, flags, versions and
 * addresses are all held as text, beside a to-one link to TbServerYSInfo through ysId and a
 * to-many list of SwitchPanelBinding rows queried by id. Both links load lazily from the
 * DaoSession passed to __setDaoSession and are cached in public fields. That call has to come
 * first, since loading a link, delete, refresh and update all throw DaoException while no session
 * is attached. getServerYSInfo loads again whenever ysId changes, while the binding list stays
 * cached until resetSwitchPanelBindings clears it.
 */
package com.telsanex.networkmodule.bean.coordinator;

import com.telsanex.networkmodule.greendao.DaoSession;
import com.telsanex.networkmodule.greendao.SwitchPanelBindingDao;
import com.telsanex.networkmodule.greendao.TbCoordSettingDao;
import com.telsanex.networkmodule.greendao.TbServerYSInfoDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class TbCoordSetting {
    /**
     * Primary key, and also the value the binding list is queried by when that list is first
     * loaded.
     */
    private Long id;
    /**
     * 终端序列号
     */
    private String terminalSequence;
    /**
     * 名称
     */
    private String name;
    /**
     * 设备使用数量
     */
    private String deviceUseNum;
    /**
     * 设备总数量
     */
    private String deviceAllNum;
    /**
     * 当前版本号
     */
    private String curVersion;
    /**
     * 是否有升级
     */
    private String hasUpgrade;
    /**
     * 网关运营商
     */
    private String isp;
    /**
     * 网关手机号
     */
    private String sim;
    /**
     * 未同步情景数量
     */
    private String localPatternNotSyncNum;
    /**
     * 本地情景数量
     */
    private String localPatternNum;
    /**
     * 是否允许本地情景
     */
    private String isSupportLocalPattern;
    /**
     * xbal类型
     */
    private String xbalType;
    /**
     * xbal类型编号
     */
    private String xbalTypeNo;
    /**
     * 电池电量
     */
    private String battery;

    private String yzSn;
    /**
     * mac地址
     */
    private String mac;

    /**
     * 局域网IP地址
     */
    private String localIPAddress;
    /**
     * 协调器类型
     */
    private String typeSelectName;
    /**
     * 是否低电量
     */
    private String isPowerLow;
    /**
     * 关联的云视信息
     */
    private Long ysId;
    /**
     * Cached target of the to-one link. Because the field is public, a direct read skips the lazy
     * load and gives null before the first getServerYSInfo call.
     */
    public TbServerYSInfo serverYSInfo;
    /**
     * 是否同步数据
     */
    private String isSyncData;
    /**
     * 信号值
     */
    private String signalValue;

    /**
     * 信号强度
     * */
    private String signalIntensity;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Key the cached serverYSInfo was loaded for; while it is null or differs from ysId,
     * getServerYSInfo queries again.
     */
    private transient Long serverYSInfo__resolvedKey;

    /**
     * Fills every column, ysId included, but neither link: the TbServerYSInfo object and the
     * binding list stay null until they are first read through an attached session.
     */
    public TbCoordSetting(Long id, String terminalSequence, String name, String deviceUseNum, String deviceAllNum,
            String curVersion, String hasUpgrade, String isp, String sim, String localPatternNotSyncNum,
            String localPatternNum, String isSupportLocalPattern, String xbalType, String xbalTypeNo,
            String battery, String yzSn, String mac, String localIPAddress, String typeSelectName,
            String isPowerLow, Long ysId, String isSyncData, String signalValue, String signalIntensity) {
        this.id = id;
        this.terminalSequence = terminalSequence;
        this.name = name;
        this.deviceUseNum = deviceUseNum;
        this.deviceAllNum = deviceAllNum;
        this.curVersion = curVersion;
        this.hasUpgrade = hasUpgrade;
        this.isp = isp;
        this.sim = sim;
        this.localPatternNotSyncNum = localPatternNotSyncNum;
        this.localPatternNum = localPatternNum;
        this.isSupportLocalPattern = isSupportLocalPattern;
        this.xbalType = xbalType;
        this.xbalTypeNo = xbalTypeNo;
        this.battery = battery;
        this.yzSn = yzSn;
        this.mac = mac;
        this.localIPAddress = localIPAddress;
        this.typeSelectName = typeSelectName;
        this.isPowerLow = isPowerLow;
        this.ysId = ysId;
        this.isSyncData = isSyncData;
        this.signalValue = signalValue;
        this.signalIntensity = signalIntensity;
    }

    /**
     * Leaves every field null, id and ysId included, with no session attached.
     */
    public TbCoordSetting() {
    }

    public String getBattery() {
        return battery;
    }

    public String getCurVersion() {
        return curVersion;
    }

    public String getDeviceAllNum() {
        return deviceAllNum;
    }

    public String getDeviceUseNum() {
        return deviceUseNum;
    }

    public String getHasUpgrade() {
        return hasUpgrade;
    }

    public Long getId() {
        return id;
    }

    public String getIsPowerLow() {
        return isPowerLow;
    }

    public String getIsSupportLocalPattern() {
        return isSupportLocalPattern;
    }

    public String getIsSyncData() {
        return isSyncData;
    }

    public String getIsp() {
        return isp;
    }

    public String getLocalIPAddress() {
        return localIPAddress;
    }

    public String getLocalPatternNotSyncNum() {
        return localPatternNotSyncNum;
    }

    public String getLocalPatternNum() {
        return localPatternNum;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    /** To-one relationship, resolved on first access. */
    public TbServerYSInfo getServerYSInfo() {
        // Compares ysId with the key of the last load. If the object was loaded for 5 and ysId is
        // still 5, the cached object comes back; after setYsId(7), the next call loads row 7. A
        // null ysId never counts as resolved, because the stored key is then null too, so each
        // call queries again.
        Long __key = this.ysId;
        if (serverYSInfo__resolvedKey == null || !serverYSInfo__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // Checked only on the path that needs a load, so an object that is already resolved is
            // still returned without a session.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TbServerYSInfoDao targetDao = daoSession.getTbServerYSInfoDao();
            TbServerYSInfo serverYSInfoNew = targetDao.load(__key);
            // The lookup above runs outside the lock; only the two assignments are synchronized,
            // so the object and its key change together, as they do in setServerYSInfo.
            synchronized (this) {
                serverYSInfo = serverYSInfoNew;
                serverYSInfo__resolvedKey = __key;
            }
        }
        return serverYSInfo;
    }

    public String getSignalIntensity() {
        return signalIntensity;
    }

    public String getSignalValue() {
        return signalValue;
    }

    public String getSim() {
        return sim;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SwitchPanelBinding> getSwitchPanelBindings() {
        // Once a list is stored it is returned as is, so rows written later are not seen until
        // resetSwitchPanelBindings sets it back to null.
        if (switchPanelBindings == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SwitchPanelBindingDao targetDao = daoSession.getSwitchPanelBindingDao();
            // The query runs outside the lock, so two threads arriving together may both run it.
            List<SwitchPanelBinding> switchPanelBindingsNew = targetDao._queryTbCoordSetting_SwitchPanelBindings(id);
            synchronized (this) {
                // Checked again under the lock, so the list stored first is kept and a second
                // thread's result is dropped.
                if (switchPanelBindings == null) {
                    switchPanelBindings = switchPanelBindingsNew;
                }
            }
        }
        return switchPanelBindings;
    }

    public String getTerminalSequence() {
        return terminalSequence;
    }

    public String getTypeSelectName() {
        return typeSelectName;
    }

    public String getXbalType() {
        return xbalType;
    }

    public String getXbalTypeNo() {
        return xbalTypeNo;
    }

    public Long getYsId() {
        return ysId;
    }

    public String getYzSn() {
        return yzSn;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public void setCurVersion(String curVersion) {
        this.curVersion = curVersion;
    }

    public void setDeviceAllNum(String deviceAllNum) {
        this.deviceAllNum = deviceAllNum;
    }

    public void setDeviceUseNum(String deviceUseNum) {
        this.deviceUseNum = deviceUseNum;
    }

    public void setHasUpgrade(String hasUpgrade) {
        this.hasUpgrade = hasUpgrade;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsPowerLow(String isPowerLow) {
        this.isPowerLow = isPowerLow;
    }

    public void setIsSupportLocalPattern(String isSupportLocalPattern) {
        this.isSupportLocalPattern = isSupportLocalPattern;
    }

    public void setIsSyncData(String isSyncData) {
        this.isSyncData = isSyncData;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public void setLocalIPAddress(String localIPAddress) {
        this.localIPAddress = localIPAddress;
    }

    public void setLocalPatternNotSyncNum(String localPatternNotSyncNum) {
        this.localPatternNotSyncNum = localPatternNotSyncNum;
    }

    public void setLocalPatternNum(String localPatternNum) {
        this.localPatternNum = localPatternNum;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void setServerYSInfo(TbServerYSInfo serverYSInfo) {
        // Sets the object, ysId and the resolved key together, so getServerYSInfo treats the
        // object as loaded and does not query. For example, an object with id 12 gives ysId 12 and
        // key 12. Passing null clears ysId and leaves the key null, so the next get queries again.
        synchronized (this) {
            this.serverYSInfo = serverYSInfo;
            ysId = (serverYSInfo == null) ? null : serverYSInfo.getId();
            serverYSInfo__resolvedKey = ysId;
        }
    }

    public void setSignalIntensity(String signalIntensity) {
        this.signalIntensity = signalIntensity;
    }

    public void setSignalValue(String signalValue) {
        this.signalValue = signalValue;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public void setTerminalSequence(String terminalSequence) {
        this.terminalSequence = terminalSequence;
    }

    public void setTypeSelectName(String typeSelectName) {
        this.typeSelectName = typeSelectName;
    }

    public void setXbalType(String xbalType) {
        this.xbalType = xbalType;
    }

    public void setXbalTypeNo(String xbalTypeNo) {
        this.xbalTypeNo = xbalTypeNo;
    }

    /**
     * Changes only the key. The cached serverYSInfo is kept until the next getServerYSInfo call
     * sees the mismatch and loads the new row.
     */
    public void setYsId(Long ysId) {
        this.ysId = ysId;
    }

    public void setYzSn(String yzSn) {
        this.yzSn = yzSn;
    }

    /** Used for active entity operations. */
    private transient TbCoordSettingDao myDao;
    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also nulls myDao, so delete, refresh and update throw again after
        // detaching.
        myDao = daoSession != null ? daoSession.getTbCoordSettingDao() : null;
    }

    /**
     * Cached to-many result, where null means not loaded; a direct read of this public field skips
     * the query.
     */
    public List<SwitchPanelBinding> switchPanelBindings;

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetSwitchPanelBindings() {
        // Takes the same lock the getter uses when it stores a loaded list.
        switchPanelBindings = null;
    }


    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Fails before any database call when no session is attached; the same check guards
        // refresh and update.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }
    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this entity's columns from the database, overwriting any values changed here but
        // not yet saved.
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current column values to the row keyed by id.
        myDao.update(this);
    }
}
