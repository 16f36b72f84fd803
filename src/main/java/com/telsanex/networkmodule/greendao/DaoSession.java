/*
 * Wires up the greenDAO data-access objects for thirty entity tables within one database session.
 * The constructor takes a map of per-DAO configuration templates and clones each one. It gives
 * each clone an identity scope of the requested type, builds the DAO from that clone and this
 * session, and then registers the DAO under its entity class. The cloned configs and the DAOs are
 * final fields set only in the constructor, so each getter hands back the same instance for as
 * long as the session lives. clear() works on those same cloned configs, dropping cached entities
 * without touching the database, the DAOs or their registrations.
 */
package com.telsanex.networkmodule.greendao;

import com.telsanex.networkmodule.bean.automaticdevicegenerate.TbAutomaticDeviceGenerateConfig;
import com.telsanex.networkmodule.bean.coordinator.SwitchPanelBinding;
import com.telsanex.networkmodule.bean.coordinator.TbCoordSetting;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.coordinator.TbManufacturer;
import com.telsanex.networkmodule.bean.coordinator.TbServerYSInfo;
import com.telsanex.networkmodule.bean.device.TbDevLongestOpenTime;
import com.telsanex.networkmodule.bean.device.TbDevSetting;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.device.TbDeviceSetting;
import com.telsanex.networkmodule.bean.dynamicBackground.TbDynamicBackground;
import com.telsanex.networkmodule.bean.dynamicBackground.TbDynamicBgTemplate;
import com.telsanex.networkmodule.bean.floor.TbFloor;
import com.telsanex.networkmodule.bean.floorPlan.TbFloorArea;
import com.telsanex.networkmodule.bean.floorPlan.TbFloorPlan;
import com.telsanex.networkmodule.bean.house.FloorareasBean;
import com.telsanex.networkmodule.bean.house.FloorplansBean;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.house.TbHouseSetting;
import com.telsanex.networkmodule.bean.member.TbMembers;
import com.telsanex.networkmodule.bean.pattern.TbLocalPattSetting;
import com.telsanex.networkmodule.bean.pattern.TbLocalPattern;
import com.telsanex.networkmodule.bean.pattern.TbLocalPatternSetting;
import com.telsanex.networkmodule.bean.pattern.TbPattSetting;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.bean.pattern.TbPatternSetting;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.bean.system.TbScheme;
import com.telsanex.networkmodule.bean.user.TbAccount;
import com.telsanex.networkmodule.bean.user.ThirdPartyAuth;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One cloned configuration per entity table, owned by this session. Each carries that table's
     * identity scope, which the matching DAO reads and clear() empties. Adding a table means
     * keeping seven places in step: a config field, a DAO field, a clone-and-init pair, a
     * construction, a registration, a clear call and a getter.
     */
    private final DaoConfig tbAutomaticDeviceGenerateConfigDaoConfig;
    private final DaoConfig switchPanelBindingDaoConfig;
    private final DaoConfig tbCoordinatorDaoConfig;
    private final DaoConfig tbCoordSettingDaoConfig;
    private final DaoConfig tbManufacturerDaoConfig;
    private final DaoConfig tbServerYSInfoDaoConfig;
    private final DaoConfig tbDeviceDaoConfig;
    private final DaoConfig tbDeviceSettingDaoConfig;
    private final DaoConfig tbDevLongestOpenTimeDaoConfig;
    private final DaoConfig tbDevSettingDaoConfig;
    private final DaoConfig tbDynamicBackgroundDaoConfig;
    private final DaoConfig tbDynamicBgTemplateDaoConfig;
    private final DaoConfig tbFloorDaoConfig;
    private final DaoConfig tbFloorAreaDaoConfig;
    private final DaoConfig tbFloorPlanDaoConfig;
    private final DaoConfig floorareasBeanDaoConfig;
    private final DaoConfig floorplansBeanDaoConfig;
    private final DaoConfig tbHouseListInfoDaoConfig;
    private final DaoConfig tbHouseSettingDaoConfig;
    private final DaoConfig tbMembersDaoConfig;
    private final DaoConfig tbLocalPatternDaoConfig;
    private final DaoConfig tbLocalPatternSettingDaoConfig;
    private final DaoConfig tbLocalPattSettingDaoConfig;
    private final DaoConfig tbPatternDaoConfig;
    private final DaoConfig tbPatternSettingDaoConfig;
    private final DaoConfig tbPattSettingDaoConfig;
    private final DaoConfig tbRoomDaoConfig;
    private final DaoConfig tbSchemeDaoConfig;
    private final DaoConfig tbAccountDaoConfig;
    private final DaoConfig thirdPartyAuthDaoConfig;

    /**
     * The DAOs built on the configs above, one per entity. Each receives this session as its owner
     * alongside its own cloned config.
     */
    private final TbAutomaticDeviceGenerateConfigDao tbAutomaticDeviceGenerateConfigDao;
    private final SwitchPanelBindingDao switchPanelBindingDao;
    private final TbCoordinatorDao tbCoordinatorDao;
    private final TbCoordSettingDao tbCoordSettingDao;
    private final TbManufacturerDao tbManufacturerDao;
    private final TbServerYSInfoDao tbServerYSInfoDao;
    private final TbDeviceDao tbDeviceDao;
    private final TbDeviceSettingDao tbDeviceSettingDao;
    private final TbDevLongestOpenTimeDao tbDevLongestOpenTimeDao;
    private final TbDevSettingDao tbDevSettingDao;
    private final TbDynamicBackgroundDao tbDynamicBackgroundDao;
    private final TbDynamicBgTemplateDao tbDynamicBgTemplateDao;
    private final TbFloorDao tbFloorDao;
    private final TbFloorAreaDao tbFloorAreaDao;
    private final TbFloorPlanDao tbFloorPlanDao;
    private final FloorareasBeanDao floorareasBeanDao;
    private final FloorplansBeanDao floorplansBeanDao;
    private final TbHouseListInfoDao tbHouseListInfoDao;
    private final TbHouseSettingDao tbHouseSettingDao;
    private final TbMembersDao tbMembersDao;
    private final TbLocalPatternDao tbLocalPatternDao;
    private final TbLocalPatternSettingDao tbLocalPatternSettingDao;
    private final TbLocalPattSettingDao tbLocalPattSettingDao;
    private final TbPatternDao tbPatternDao;
    private final TbPatternSettingDao tbPatternSettingDao;
    private final TbPattSettingDao tbPattSettingDao;
    private final TbRoomDao tbRoomDao;
    private final TbSchemeDao tbSchemeDao;
    private final TbAccountDao tbAccountDao;
    private final ThirdPartyAuthDao thirdPartyAuthDao;

    /**
     * Requires daoConfigMap to hold an entry for each of the thirty DAO classes named below. A
     * missing key makes get return null, and the following clone call then throws
     * NullPointerException, so the session cannot be built at all. The type argument is applied
     * uniformly, so every table gets the same kind of identity scope. The steps run in three
     * passes: configs first, then DAOs, then registration. Each DAO reads its already initialised
     * config, and each registration needs the DAO instance.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        // Hands the database to the base session, whose generic insert, update, delete and query
        // helpers run against it. Java requires this call before any field is assigned.
        super(db);

        // Cloning keeps the identity scope created on the next line on this session's own copy
        // rather than on the map's entry. Two sessions built from the same map therefore do not
        // share cached entities. For example, two sessions that each load the row with key 5 under
        // a Session scope get two separate objects, one per session.
        tbAutomaticDeviceGenerateConfigDaoConfig = daoConfigMap.get(TbAutomaticDeviceGenerateConfigDao.class).clone();
        // With IdentityScopeType.None no scope is created and every load builds a new object. With
        // Session, repeated loads of the same key in this session return the same cached instance
        // until clear() runs.
        tbAutomaticDeviceGenerateConfigDaoConfig.initIdentityScope(type);

        switchPanelBindingDaoConfig = daoConfigMap.get(SwitchPanelBindingDao.class).clone();
        switchPanelBindingDaoConfig.initIdentityScope(type);

        tbCoordinatorDaoConfig = daoConfigMap.get(TbCoordinatorDao.class).clone();
        tbCoordinatorDaoConfig.initIdentityScope(type);

        tbCoordSettingDaoConfig = daoConfigMap.get(TbCoordSettingDao.class).clone();
        tbCoordSettingDaoConfig.initIdentityScope(type);

        tbManufacturerDaoConfig = daoConfigMap.get(TbManufacturerDao.class).clone();
        tbManufacturerDaoConfig.initIdentityScope(type);

        tbServerYSInfoDaoConfig = daoConfigMap.get(TbServerYSInfoDao.class).clone();
        tbServerYSInfoDaoConfig.initIdentityScope(type);

        tbDeviceDaoConfig = daoConfigMap.get(TbDeviceDao.class).clone();
        tbDeviceDaoConfig.initIdentityScope(type);

        tbDeviceSettingDaoConfig = daoConfigMap.get(TbDeviceSettingDao.class).clone();
        tbDeviceSettingDaoConfig.initIdentityScope(type);

        tbDevLongestOpenTimeDaoConfig = daoConfigMap.get(TbDevLongestOpenTimeDao.class).clone();
        tbDevLongestOpenTimeDaoConfig.initIdentityScope(type);

        // TbDevSetting and TbDeviceSetting above are separate entities with separate configs and
        // DAOs. The same holds for the TbPattSetting/TbPatternSetting and
        // TbLocalPattSetting/TbLocalPatternSetting pairs, so a change to one does not reach its
        // look-alike.
        tbDevSettingDaoConfig = daoConfigMap.get(TbDevSettingDao.class).clone();
        tbDevSettingDaoConfig.initIdentityScope(type);

        tbDynamicBackgroundDaoConfig = daoConfigMap.get(TbDynamicBackgroundDao.class).clone();
        tbDynamicBackgroundDaoConfig.initIdentityScope(type);

        tbDynamicBgTemplateDaoConfig = daoConfigMap.get(TbDynamicBgTemplateDao.class).clone();
        tbDynamicBgTemplateDaoConfig.initIdentityScope(type);

        tbFloorDaoConfig = daoConfigMap.get(TbFloorDao.class).clone();
        tbFloorDaoConfig.initIdentityScope(type);

        tbFloorAreaDaoConfig = daoConfigMap.get(TbFloorAreaDao.class).clone();
        tbFloorAreaDaoConfig.initIdentityScope(type);

        tbFloorPlanDaoConfig = daoConfigMap.get(TbFloorPlanDao.class).clone();
        tbFloorPlanDaoConfig.initIdentityScope(type);

        // FloorareasBean and FloorplansBean get their own configs and DAOs, separate from
        // TbFloorArea and TbFloorPlan just above, even though the names overlap.
        floorareasBeanDaoConfig = daoConfigMap.get(FloorareasBeanDao.class).clone();
        floorareasBeanDaoConfig.initIdentityScope(type);

        floorplansBeanDaoConfig = daoConfigMap.get(FloorplansBeanDao.class).clone();
        floorplansBeanDaoConfig.initIdentityScope(type);

        tbHouseListInfoDaoConfig = daoConfigMap.get(TbHouseListInfoDao.class).clone();
        tbHouseListInfoDaoConfig.initIdentityScope(type);

        tbHouseSettingDaoConfig = daoConfigMap.get(TbHouseSettingDao.class).clone();
        tbHouseSettingDaoConfig.initIdentityScope(type);

        tbMembersDaoConfig = daoConfigMap.get(TbMembersDao.class).clone();
        tbMembersDaoConfig.initIdentityScope(type);

        tbLocalPatternDaoConfig = daoConfigMap.get(TbLocalPatternDao.class).clone();
        tbLocalPatternDaoConfig.initIdentityScope(type);

        tbLocalPatternSettingDaoConfig = daoConfigMap.get(TbLocalPatternSettingDao.class).clone();
        tbLocalPatternSettingDaoConfig.initIdentityScope(type);

        tbLocalPattSettingDaoConfig = daoConfigMap.get(TbLocalPattSettingDao.class).clone();
        tbLocalPattSettingDaoConfig.initIdentityScope(type);

        tbPatternDaoConfig = daoConfigMap.get(TbPatternDao.class).clone();
        tbPatternDaoConfig.initIdentityScope(type);

        tbPatternSettingDaoConfig = daoConfigMap.get(TbPatternSettingDao.class).clone();
        tbPatternSettingDaoConfig.initIdentityScope(type);

        tbPattSettingDaoConfig = daoConfigMap.get(TbPattSettingDao.class).clone();
        tbPattSettingDaoConfig.initIdentityScope(type);

        tbRoomDaoConfig = daoConfigMap.get(TbRoomDao.class).clone();
        tbRoomDaoConfig.initIdentityScope(type);

        tbSchemeDaoConfig = daoConfigMap.get(TbSchemeDao.class).clone();
        tbSchemeDaoConfig.initIdentityScope(type);

        tbAccountDaoConfig = daoConfigMap.get(TbAccountDao.class).clone();
        tbAccountDaoConfig.initIdentityScope(type);

        // This is the last clone-and-init pair. From here on, each of the thirty configs has been
        // through initIdentityScope, which the DAO constructors below rely on.
        thirdPartyAuthDaoConfig = daoConfigMap.get(ThirdPartyAuthDao.class).clone();
        thirdPartyAuthDaoConfig.initIdentityScope(type);

        // Each DAO takes its cloned, already initialised config, so it works against this
        // session's identity scope. The base DAO picks up the config's scope when it is
        // constructed. A DAO built before its config's initIdentityScope call would therefore run
        // without that scope.
        tbAutomaticDeviceGenerateConfigDao = new TbAutomaticDeviceGenerateConfigDao(tbAutomaticDeviceGenerateConfigDaoConfig, this);
        switchPanelBindingDao = new SwitchPanelBindingDao(switchPanelBindingDaoConfig, this);
        tbCoordinatorDao = new TbCoordinatorDao(tbCoordinatorDaoConfig, this);
        tbCoordSettingDao = new TbCoordSettingDao(tbCoordSettingDaoConfig, this);
        tbManufacturerDao = new TbManufacturerDao(tbManufacturerDaoConfig, this);
        tbServerYSInfoDao = new TbServerYSInfoDao(tbServerYSInfoDaoConfig, this);
        tbDeviceDao = new TbDeviceDao(tbDeviceDaoConfig, this);
        tbDeviceSettingDao = new TbDeviceSettingDao(tbDeviceSettingDaoConfig, this);
        tbDevLongestOpenTimeDao = new TbDevLongestOpenTimeDao(tbDevLongestOpenTimeDaoConfig, this);
        tbDevSettingDao = new TbDevSettingDao(tbDevSettingDaoConfig, this);
        tbDynamicBackgroundDao = new TbDynamicBackgroundDao(tbDynamicBackgroundDaoConfig, this);
        tbDynamicBgTemplateDao = new TbDynamicBgTemplateDao(tbDynamicBgTemplateDaoConfig, this);
        tbFloorDao = new TbFloorDao(tbFloorDaoConfig, this);
        tbFloorAreaDao = new TbFloorAreaDao(tbFloorAreaDaoConfig, this);
        tbFloorPlanDao = new TbFloorPlanDao(tbFloorPlanDaoConfig, this);
        floorareasBeanDao = new FloorareasBeanDao(floorareasBeanDaoConfig, this);
        floorplansBeanDao = new FloorplansBeanDao(floorplansBeanDaoConfig, this);
        tbHouseListInfoDao = new TbHouseListInfoDao(tbHouseListInfoDaoConfig, this);
        tbHouseSettingDao = new TbHouseSettingDao(tbHouseSettingDaoConfig, this);
        tbMembersDao = new TbMembersDao(tbMembersDaoConfig, this);
        tbLocalPatternDao = new TbLocalPatternDao(tbLocalPatternDaoConfig, this);
        tbLocalPatternSettingDao = new TbLocalPatternSettingDao(tbLocalPatternSettingDaoConfig, this);
        tbLocalPattSettingDao = new TbLocalPattSettingDao(tbLocalPattSettingDaoConfig, this);
        tbPatternDao = new TbPatternDao(tbPatternDaoConfig, this);
        tbPatternSettingDao = new TbPatternSettingDao(tbPatternSettingDaoConfig, this);
        tbPattSettingDao = new TbPattSettingDao(tbPattSettingDaoConfig, this);
        tbRoomDao = new TbRoomDao(tbRoomDaoConfig, this);
        tbSchemeDao = new TbSchemeDao(tbSchemeDaoConfig, this);
        tbAccountDao = new TbAccountDao(tbAccountDaoConfig, this);
        thirdPartyAuthDao = new ThirdPartyAuthDao(thirdPartyAuthDaoConfig, this);

        // Registration fills the base session's class-to-DAO map. This lets generic calls such as
        // insert(entity) or getDao(Class) pick the right DAO from the entity's class. An entity
        // class left out here can still be used through its getter, but not through those generic
        // calls.
        registerDao(TbAutomaticDeviceGenerateConfig.class, tbAutomaticDeviceGenerateConfigDao);
        registerDao(SwitchPanelBinding.class, switchPanelBindingDao);
        registerDao(TbCoordinator.class, tbCoordinatorDao);
        registerDao(TbCoordSetting.class, tbCoordSettingDao);
        registerDao(TbManufacturer.class, tbManufacturerDao);
        registerDao(TbServerYSInfo.class, tbServerYSInfoDao);
        registerDao(TbDevice.class, tbDeviceDao);
        registerDao(TbDeviceSetting.class, tbDeviceSettingDao);
        registerDao(TbDevLongestOpenTime.class, tbDevLongestOpenTimeDao);
        registerDao(TbDevSetting.class, tbDevSettingDao);
        registerDao(TbDynamicBackground.class, tbDynamicBackgroundDao);
        registerDao(TbDynamicBgTemplate.class, tbDynamicBgTemplateDao);
        registerDao(TbFloor.class, tbFloorDao);
        registerDao(TbFloorArea.class, tbFloorAreaDao);
        registerDao(TbFloorPlan.class, tbFloorPlanDao);
        registerDao(FloorareasBean.class, floorareasBeanDao);
        registerDao(FloorplansBean.class, floorplansBeanDao);
        registerDao(TbHouseListInfo.class, tbHouseListInfoDao);
        registerDao(TbHouseSetting.class, tbHouseSettingDao);
        registerDao(TbMembers.class, tbMembersDao);
        registerDao(TbLocalPattern.class, tbLocalPatternDao);
        registerDao(TbLocalPatternSetting.class, tbLocalPatternSettingDao);
        registerDao(TbLocalPattSetting.class, tbLocalPattSettingDao);
        registerDao(TbPattern.class, tbPatternDao);
        registerDao(TbPatternSetting.class, tbPatternSettingDao);
        registerDao(TbPattSetting.class, tbPattSettingDao);
        registerDao(TbRoom.class, tbRoomDao);
        registerDao(TbScheme.class, tbSchemeDao);
        registerDao(TbAccount.class, tbAccountDao);
        registerDao(ThirdPartyAuth.class, thirdPartyAuthDao);
    }
    
    /**
     * Empties the identity scope held by each of the thirty configs, so later loads read rows from
     * the database again instead of returning cached objects. Entity objects already handed out
     * remain usable, but they are no longer the instance a load of their key returns. Configs set
     * up with IdentityScopeType.None hold no scope, and clearing them does nothing. Nothing is
     * written or rolled back, and the DAOs and registrations stay in place.
     */
    public void clear() {
        tbAutomaticDeviceGenerateConfigDaoConfig.clearIdentityScope();
        switchPanelBindingDaoConfig.clearIdentityScope();
        tbCoordinatorDaoConfig.clearIdentityScope();
        tbCoordSettingDaoConfig.clearIdentityScope();
        tbManufacturerDaoConfig.clearIdentityScope();
        tbServerYSInfoDaoConfig.clearIdentityScope();
        tbDeviceDaoConfig.clearIdentityScope();
        tbDeviceSettingDaoConfig.clearIdentityScope();
        tbDevLongestOpenTimeDaoConfig.clearIdentityScope();
        tbDevSettingDaoConfig.clearIdentityScope();
        tbDynamicBackgroundDaoConfig.clearIdentityScope();
        tbDynamicBgTemplateDaoConfig.clearIdentityScope();
        tbFloorDaoConfig.clearIdentityScope();
        tbFloorAreaDaoConfig.clearIdentityScope();
        tbFloorPlanDaoConfig.clearIdentityScope();
        floorareasBeanDaoConfig.clearIdentityScope();
        floorplansBeanDaoConfig.clearIdentityScope();
        tbHouseListInfoDaoConfig.clearIdentityScope();
        tbHouseSettingDaoConfig.clearIdentityScope();
        tbMembersDaoConfig.clearIdentityScope();
        tbLocalPatternDaoConfig.clearIdentityScope();
        tbLocalPatternSettingDaoConfig.clearIdentityScope();
        tbLocalPattSettingDaoConfig.clearIdentityScope();
        tbPatternDaoConfig.clearIdentityScope();
        tbPatternSettingDaoConfig.clearIdentityScope();
        tbPattSettingDaoConfig.clearIdentityScope();
        tbRoomDaoConfig.clearIdentityScope();
        tbSchemeDaoConfig.clearIdentityScope();
        tbAccountDaoConfig.clearIdentityScope();
        // Last config cleared. A table added to the constructor but not listed here would keep its
        // cached objects across clear() calls.
        thirdPartyAuthDaoConfig.clearIdentityScope();
    }

    /**
     * Getters return the DAO fields set in the constructor and never build new ones. Repeated
     * calls for the same table yield one shared instance, tied to this session's identity scope.
     */
    public FloorareasBeanDao getFloorareasBeanDao() {
        return floorareasBeanDao;
    }

    public FloorplansBeanDao getFloorplansBeanDao() {
        return floorplansBeanDao;
    }

    public SwitchPanelBindingDao getSwitchPanelBindingDao() {
        return switchPanelBindingDao;
    }

    public TbAccountDao getTbAccountDao() {
        return tbAccountDao;
    }

    public TbAutomaticDeviceGenerateConfigDao getTbAutomaticDeviceGenerateConfigDao() {
        return tbAutomaticDeviceGenerateConfigDao;
    }

    public TbCoordSettingDao getTbCoordSettingDao() {
        return tbCoordSettingDao;
    }

    public TbCoordinatorDao getTbCoordinatorDao() {
        return tbCoordinatorDao;
    }

    public TbDevLongestOpenTimeDao getTbDevLongestOpenTimeDao() {
        return tbDevLongestOpenTimeDao;
    }

    public TbDevSettingDao getTbDevSettingDao() {
        return tbDevSettingDao;
    }

    public TbDeviceDao getTbDeviceDao() {
        return tbDeviceDao;
    }

    public TbDeviceSettingDao getTbDeviceSettingDao() {
        return tbDeviceSettingDao;
    }

    public TbDynamicBackgroundDao getTbDynamicBackgroundDao() {
        return tbDynamicBackgroundDao;
    }

    public TbDynamicBgTemplateDao getTbDynamicBgTemplateDao() {
        return tbDynamicBgTemplateDao;
    }

    public TbFloorAreaDao getTbFloorAreaDao() {
        return tbFloorAreaDao;
    }

    public TbFloorDao getTbFloorDao() {
        return tbFloorDao;
    }

    public TbFloorPlanDao getTbFloorPlanDao() {
        return tbFloorPlanDao;
    }

    public TbHouseListInfoDao getTbHouseListInfoDao() {
        return tbHouseListInfoDao;
    }

    public TbHouseSettingDao getTbHouseSettingDao() {
        return tbHouseSettingDao;
    }

    /**
     * Returns the DAO for TbLocalPattSetting, a different table from the one behind
     * getTbLocalPatternSettingDao just below.
     */
    public TbLocalPattSettingDao getTbLocalPattSettingDao() {
        return tbLocalPattSettingDao;
    }

    public TbLocalPatternDao getTbLocalPatternDao() {
        return tbLocalPatternDao;
    }

    public TbLocalPatternSettingDao getTbLocalPatternSettingDao() {
        return tbLocalPatternSettingDao;
    }

    public TbManufacturerDao getTbManufacturerDao() {
        return tbManufacturerDao;
    }

    public TbMembersDao getTbMembersDao() {
        return tbMembersDao;
    }

    /**
     * Returns the DAO for TbPattSetting, which is distinct from the TbPatternSetting DAO returned
     * by getTbPatternSettingDao.
     */
    public TbPattSettingDao getTbPattSettingDao() {
        return tbPattSettingDao;
    }

    public TbPatternDao getTbPatternDao() {
        return tbPatternDao;
    }

    public TbPatternSettingDao getTbPatternSettingDao() {
        return tbPatternSettingDao;
    }

    public TbRoomDao getTbRoomDao() {
        return tbRoomDao;
    }

    public TbSchemeDao getTbSchemeDao() {
        return tbSchemeDao;
    }

    public TbServerYSInfoDao getTbServerYSInfoDao() {
        return tbServerYSInfoDao;
    }

    /**
     * Returns the same DAO object that the base session uses when it is handed a ThirdPartyAuth
     * entity, since both come from the single instance built and registered in the constructor.
     */
    public ThirdPartyAuthDao getThirdPartyAuthDao() {
        return thirdPartyAuthDao;
    }

}
