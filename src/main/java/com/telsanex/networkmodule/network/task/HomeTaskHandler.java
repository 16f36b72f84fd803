/*
 * Caches the user's homes in two greenDAO tables: a short list entry per home and a fuller house
 * setting per home, both matched by HomeID. Refreshing a home from the server saves its setting,
 * updates or creates its list entry from that setting, records it as the current home in shared
 * preferences, replaces the cached floor plans, and renames the default room. The current home
 * read from shared preferences drives getCurHouse and getCurHouseSetting. List refreshes either
 * diff the incoming homes against the stored ones and remove what disappeared, or delete the whole
 * table and save the new list.
 */
package com.telsanex.networkmodule.network.task;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.R;
import com.telsanex.networkmodule.bean.floorPlan.TbFloorPlan;
import com.telsanex.networkmodule.bean.house.SettingBean;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.house.TbHouseSetting;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.greendao.TbFloorAreaDao;
import com.telsanex.networkmodule.greendao.TbFloorPlanDao;
import com.telsanex.networkmodule.greendao.TbHouseListInfoDao;
import com.telsanex.networkmodule.greendao.TbHouseSettingDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeTaskHandler {

    private static volatile HomeTaskHandler instance;
    private final TbHouseListInfoDao tbHouseListInfoDao;
    private final TbHouseSettingDao tbHouseSettingDao;
    private final TbFloorPlanDao tbFloorPlanDao;
    private final TbFloorAreaDao tbFloorAreaDao;
    private final String TAG = "HomeTaskHandler";
    /**
     * The house setting saved last. Its setting part is kept only on the object, and the session keeps objects no
     * one holds only weakly: held here, it stays the object the screens read back.
     */
    private TbHouseSetting savedHouseSetting;
    /**
     * Lock used only by getInstance.
     */
    private static final Object object = new Object();

    /**
     * All four DAOs come from the module's DaoSession, which must already exist when getInstance
     * is first called.
     */
    private HomeTaskHandler() {
        tbHouseListInfoDao = NetWorkModule.getInstance().getDaoSession().getTbHouseListInfoDao();
        tbHouseSettingDao = NetWorkModule.getInstance().getDaoSession().getTbHouseSettingDao();
        tbFloorPlanDao = NetWorkModule.getInstance().getDaoSession().getTbFloorPlanDao();
        tbFloorAreaDao = NetWorkModule.getInstance().getDaoSession().getTbFloorAreaDao();
    }


    /**
     * 由家庭设置信息组建家庭列表信息
     */
    private TbHouseListInfo createHouseInfo(TbHouseSetting tbHouseSetting) {
        // Copies seven fields from the setting, including IsDefault, into a new, unsaved list
        // entry with no id.
        TbHouseListInfo houseListInfo = new TbHouseListInfo();
        houseListInfo.setHomeID(tbHouseSetting.getHomeID());
        houseListInfo.setImageUrl(tbHouseSetting.getImageUrl());
        houseListInfo.setRelation(tbHouseSetting.getRelation());
        houseListInfo.setHouseClassID(tbHouseSetting.getHouseClassID());
        houseListInfo.setHouseClassName(tbHouseSetting.getHouseClassName());
        houseListInfo.setName(tbHouseSetting.getName());
        houseListInfo.setIsDefault(tbHouseSetting.getIsDefault());
        return houseListInfo;
    }

    /**
     * Double-checked locking on the volatile instance: only the first callers take the lock.
     */
    public static HomeTaskHandler getInstance() {
        if (instance == null) {
            synchronized (object) {
                if (instance == null) {
                    instance = new HomeTaskHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 对比两个list里面是否有相同的对象
     *
     * @param list1 当前最新的数据
     * @param list2 数据库中的数据
     * @return 返回list1中不在list2里的数据
     */
    private List<TbHouseListInfo> listCompare(List<TbHouseListInfo> list1, List<TbHouseListInfo> list2) {
        // Homes are matched by HomeID.
        Map<String, Integer> map = new HashMap<>(list2.size());
        // The map's value only marks presence. Example: list1 = [A, B, C], list2 = [B]; the map
        // holds B, so the result is [A, C]. Repeats in list1 are all kept.
        List<TbHouseListInfo> result = new ArrayList<>();

        for (TbHouseListInfo home : list2) {
            map.put(home.getHomeID(), 1);
        }

        for (TbHouseListInfo home : list1) {
            Integer count = map.get(home.getHomeID());
            if (count == null) {
                result.add(home);
            }
        }
        return result;
    }


    public void clearHouseCacheInfo(Context mContext) {
        // Clears the cached data of every handler, but the home list table is left as it is. The
        // context is not used.
        getInstance().clearHouseSettingFromDB();
        DeviceTaskHandler.getInstance().clearAllDBData();
        PatternTaskHandler.getInstance().clearAllDBData();
        RoomTaskHandler.getInstance().clearRoomsFromDB();
        FloorTaskHandler.getInstance().clearFloorsFromDB();
        CoordinatorTaskHandler.getInstance().clearCoordsFromDB();
        CoordinatorTaskHandler.getInstance().clearCoordSettingsFromDB();
        FloorPlanTaskHandler.getInstance().clearFloorAreaFromDB();
        FloorPlanTaskHandler.getInstance().clearFloorPlanFromDB();
    }

    /*Remove all the TbHouseListInfo.*/
    public void clearHouseListInfoFromDB() {
        tbHouseListInfoDao.deleteAll();
    }


    /*Remove all the TbHouseSetting.*/
    public void clearHouseSettingFromDB() {
        tbHouseSettingDao.deleteAll();
    }

    /**
     * 获取当前家庭信息
     */
    public TbHouseListInfo getCurHouse(Context mContext) {
        // An empty saved home id means no current home, so no query is made.
        String curHouse = SharedPreferenceUtils.getCurHouse(mContext);
        if (curHouse.isEmpty()) {
            return null;
        }
        Cursor cursor = tbHouseListInfoDao.queryBuilder().where(TbHouseListInfoDao.Properties.HomeID.eq(curHouse)).buildCursor().query();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        try {
            // Any exception from the lookup, such as unique() finding two rows with this HomeID,
            // gives null rather than an error.
            return tbHouseListInfoDao.queryBuilder().where(TbHouseListInfoDao.Properties.HomeID.eq(curHouse)).build().unique();

        } catch (Exception e) {
            return null;
        }


    }

    public TbHouseSetting getCurHouseSetting(Context mContext) {
        String curHouse = SharedPreferenceUtils.getCurHouse(mContext);
        // TextUtils.isEmpty also returns true for null, so an unset home id returns null here.
        if (TextUtils.isEmpty(curHouse))
            return null;
        Cursor cursor = tbHouseSettingDao.queryBuilder().where(TbHouseSettingDao.Properties.HomeID.eq(curHouse)).buildCursor().query();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        try {
            // As in getCurHouse, a failing lookup returns null instead of throwing.
            return tbHouseSettingDao.queryBuilder().where(TbHouseSettingDao.Properties.HomeID.eq(curHouse)).build().unique();
        } catch (Exception e) {
            return null;
        }

    }


    /**
     * 通过家庭ID获取家庭信息
     */
    public TbHouseListInfo getHouseListByHomeIdFromDB(String homeID) {
        return tbHouseListInfoDao.queryBuilder().where(TbHouseListInfoDao.Properties.HomeID.eq(homeID)).build().unique();
    }

    /**
     * 获取所有当前用户的家庭。
     */
    public List<TbHouseListInfo> getHouseListFromDB() {
        return tbHouseListInfoDao.queryBuilder().build().list();
    }

    //获取城市家庭，等于0的就是城市家庭，非0就是其他用户共享的。
    public long getMianHouseSizeFromDB() {
        if (null != tbHouseListInfoDao) {
            // Counts stored homes whose Relation is "0". With no such rows the result is 0.
            return tbHouseListInfoDao.queryBuilder().where(TbHouseListInfoDao.Properties.Relation.eq("0")).count();
        }
        return 0;
    }

    public void putHouseListInfo(List<TbHouseListInfo> houseListInfoList) {
        if (houseListInfoList != null) {
            //数据对比
            List<TbHouseListInfo> dbTbHouseListInfo = getHouseListFromDB();
            // This yields the stored homes that are no longer in the incoming list, and those are
            // removed before the whole list is saved again.
            List<TbHouseListInfo> data = listCompare(dbTbHouseListInfo, houseListInfoList);
            // Stored homes missing from the incoming list are removed from both tables before the
            // incoming homes are saved.
            for (int i = 0; i < data.size(); i++) {
                removeTbHouseByHomeId(data.get(i).getHomeID());
            }
            for (TbHouseListInfo houseListInfo : houseListInfoList
            ) {
                putHouseListInfo(houseListInfo);
            }
        }
    }


    /**
     * Saves each home without removing stored homes that are absent from the list.
     */
    public void putHouseListInfoFromFile(List<TbHouseListInfo> houseListInfoList) {
        if (houseListInfoList != null) {
            for (TbHouseListInfo houseListInfo : houseListInfoList
            ) {
                putHouseListInfo(houseListInfo);
            }
        }
    }

    /**
     * 插入家庭信息
     */
    public void putHouseSetting(TbHouseSetting tbHouseSetting) {
        if (tbHouseSetting == null)
            return;
        String homeID = tbHouseSetting.getHomeID();

        // A setting without a HomeID cannot be matched later, so it is not stored.
        if (TextUtils.isEmpty(homeID)) {
            return;
        }
        TbHouseSetting houseListInfoDB = tbHouseSettingDao.queryBuilder().where(TbHouseSettingDao.Properties.HomeID.eq(homeID)).build().unique();
        if (houseListInfoDB != null) {
            // Reusing the stored row's id makes insertOrReplace overwrite the setting for this
            // home rather than add a second one.
            tbHouseSetting.setId(houseListInfoDB.getId());
        }
        tbHouseSettingDao.insertOrReplace(tbHouseSetting);
        savedHouseSetting = tbHouseSetting;
    }

    /**
     * 插入homeID 和 SettingBean
     */
    public long putHouseSettingBeans(String homeID, SettingBean settingsBean) {
        TbHouseSetting tbHouseSetting;
        // -1 signals that nothing was written: empty home id, null setting bean, or no setting
        // stored for this home. Otherwise the result is the row id from insertOrReplace.
        if (TextUtils.isEmpty(homeID))
            return -1;
        if (settingsBean == null)
            return -1;
        // Only an existing setting is updated. The setting bean is never saved for a home that has
        // no row yet.
        if ((tbHouseSetting = tbHouseSettingDao.queryBuilder().where(TbHouseSettingDao.Properties.HomeID.eq(homeID)).unique()) != null) {
            tbHouseSetting.setSetting(settingsBean);
        } else {
            return -1;
        }
        long l = tbHouseSettingDao.insertOrReplace(tbHouseSetting);
        return l;
    }

    public void removeTbHouseByHomeId(String homeId) {

        TbHouseListInfo tbHouseListInfo = null;
        // A null id skips the lookup, so nothing is deleted. The setting removal below then also
        // finds nothing.
        if (homeId != null) {
            tbHouseListInfo = tbHouseListInfoDao.queryBuilder().where(TbHouseListInfoDao.Properties.HomeID.eq(homeId)).build().unique();
        }
        if (tbHouseListInfo != null)
            tbHouseListInfoDao.delete(tbHouseListInfo);

        // The home's setting is removed as well, even when it had no list entry.
        removeTbHouseSettingByHomeId(homeId);

    }

    public void removeTbHouseSettingByHomeId(String homeId) {
        TbHouseSetting houseSetting = null;
        if (homeId != null) {
            houseSetting = tbHouseSettingDao.queryBuilder().where(TbHouseSettingDao.Properties.HomeID.eq(homeId)).build().unique();
        }
        if (houseSetting != null)
            tbHouseSettingDao.delete(houseSetting);
    }

    /**
     * 刷新服务器返回的家庭信息
     */
    public void updateHouseInfoFromServer(Context context, TbHouseSetting tbHouseSetting) {
        // The steps run in this order: setting first, then the list entry built from it, then the
        // current-home preference.
        if (tbHouseSetting == null)
            return;
        String HomeID = tbHouseSetting.getHomeID();
        //更新数据
        //保存设置信息
        putHouseSetting(tbHouseSetting);
        //更新家庭列表中家庭部分信息
        updateHousePartOfData(tbHouseSetting);
        //记录当前家庭
        SharedPreferenceUtils.saveCurHouse(context.getApplicationContext(), HomeID);

        if (tbHouseSetting.floorplans != null) {
            // clearFloorPlanFromDB deletes the floor plans of every home, not just this one, and
            // leaves floor areas in place. An empty floorplans list therefore clears all plans and
            // adds none, while a null list keeps the cache unchanged.
            FloorPlanTaskHandler.getInstance().clearFloorPlanFromDB();
            //服务器返回的楼层平面图数据
            List<TbFloorPlan> tbFloorPlans = tbHouseSetting.floorplans;
            //缓存楼层数据
            FloorPlanTaskHandler.getInstance().put(tbFloorPlans, HomeID);
        }
        //获取默认的系统房间
        TbRoom systemRoom = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
        //修改系统房间名称
        if (systemRoom != null && systemRoom.isDefault()) {
            // An empty or missing name from the server falls back to the localized whole-house
            // string.
            if (tbHouseSetting.getOverallRoomName() == null || tbHouseSetting.getOverallRoomName().isEmpty()) {
                systemRoom.setName(context.getResources().getString(R.string.whole_house));
            } else {
                systemRoom.setName(tbHouseSetting.getOverallRoomName());
            }
            // The default room is only renamed when the room lookup returns one that reports
            // isDefault.
            RoomTaskHandler.getInstance().put(context, systemRoom);
        }
    }


    /**
     * 更新家庭列表
     */
    public void updateHouseListInfoFromServer(List<TbHouseListInfo> houseListInfoList) {
        // The input is checked before the old list is deleted, so a null list or one containing
        // an empty HomeID leaves the table as it was.
        if (houseListInfoList == null) {
            return;
        }
        boolean isHaveEmpty = false;
        for (TbHouseListInfo houseListInfo : houseListInfoList) {
            String HomeId = houseListInfo.getHomeID();
            if (HomeId == null || HomeId.isEmpty()) {
                isHaveEmpty = true;
            }
        }
        if (isHaveEmpty) {
            return;
        }
        // The whole table is replaced: every stored entry is deleted first, then the new list is
        // saved.
        List<TbHouseListInfo> houseListInfoDBList = tbHouseListInfoDao.loadAll();
        if (houseListInfoDBList != null && houseListInfoDBList.size() != 0) {
            tbHouseListInfoDao.deleteInTx(houseListInfoDBList);
        }
        try {
            // A failure while saving is printed and swallowed, so the call returns normally.
            tbHouseListInfoDao.saveInTx(houseListInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新家庭列表中数据
     */
    public void updateHousePartOfData(TbHouseSetting tbHouseSetting) {
        if (tbHouseSetting == null)
            return;
        TbHouseListInfo tbHouseDB;
        // Settings without a HomeID change nothing.
        String HomeID = tbHouseSetting.getHomeID();
        if (TextUtils.isEmpty(HomeID))
            return;
        tbHouseDB = tbHouseListInfoDao.queryBuilder().where(TbHouseListInfoDao.Properties.HomeID.eq(HomeID)).build().unique();
        if (tbHouseDB != null) {
            // Only five display fields are refreshed on an existing entry; its IsDefault is left
            // as stored.
            tbHouseDB.setImageUrl(tbHouseSetting.getImageUrl());
            tbHouseDB.setName(tbHouseSetting.getName());
            tbHouseDB.setRelation(tbHouseSetting.getRelation());
            tbHouseDB.setHouseClassID(tbHouseSetting.getHouseClassID());
            tbHouseDB.setHouseClassName(tbHouseSetting.getHouseClassName());
            if (tbHouseDB.getHomeID() == null) {
                return;
            }
            tbHouseListInfoDao.save(tbHouseDB);
        } else {
            if (tbHouseSetting.getHomeID() == null) {
                return;
            }
            // When the home has no list entry yet, one is built from the setting, IsDefault
            // included, and inserted.
            TbHouseListInfo houseListInfo = createHouseInfo(tbHouseSetting);
            if (houseListInfo != null && (houseListInfo.getHomeID() != null && !houseListInfo.getHomeID().isEmpty())) {
                tbHouseListInfoDao.save(houseListInfo);
            }
        }
    }

    /**
     * 缓存家庭列表
     */
    public void putHouseListInfo(TbHouseListInfo tbHouseListInfo) {
        if (tbHouseListInfo != null) {
            // Entries are matched by HomeID; reusing the stored id makes save update that row.
            TbHouseListInfo tbHouseDB = tbHouseListInfoDao.queryBuilder().where(TbHouseListInfoDao.Properties.HomeID.eq(tbHouseListInfo.getHomeID())).unique();
            if (tbHouseDB != null) {
                tbHouseListInfo.setId(tbHouseDB.getId());
            }
            // Entries without a HomeID are never written.
            if (tbHouseListInfo.getHomeID() != null && !tbHouseListInfo.getHomeID().isEmpty()) {
                tbHouseListInfoDao.save(tbHouseListInfo);
            }
        }
    }

    /**
     * 先查找家庭列表数据库中有没有该数据。
     * ①如果有删除数据库中旧数据。
     * ②插入新的数据到家庭列表中。
     */
    public void updateHouseListInfoFromServer(TbHouseListInfo tbHouseListInfo) {

        if (tbHouseListInfo != null) {
            String HouseId = tbHouseListInfo.getHomeID();
            TbHouseListInfo tbHouseListDB;
            tbHouseListDB = tbHouseListInfoDao.queryBuilder().where(TbHouseListInfoDao.Properties.HomeID.eq(HouseId)).unique();
            // The stored row is deleted by its key, and then the incoming object is saved by its
            // own id. Example: an incoming entry with a null id is inserted as a new row after the
            // old row with the same HomeID is removed.
            if (tbHouseListDB != null) {
                tbHouseListInfoDao.deleteByKey(tbHouseListDB.getId());
            }
            tbHouseListInfoDao.save(tbHouseListInfo);
        }
    }

}
