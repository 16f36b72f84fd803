/*
 * Keeps the local pattern tables in step with incoming pattern data and reads them back in the
 * orders the app lists them. Writes are upserts keyed by pattern number: a put looks up the stored
 * row with the same number, copies its id onto the incoming entity, then saves, and a pattern's
 * embedded setting is upserted first so that its row id can be stored on the pattern. One shared
 * instance holds six DAOs taken from the module's DaoSession, so that session must exist before
 * getInstance is first called. Favourite reads walk patterns together with their settings and
 * write each favourite setting back with its hidden flag set to "0". The sort argument picks one
 * of three favourite orderings, two of which group patterns by floor and room through
 * RoomTaskHandler.
 */
package com.telsanex.networkmodule.network.task;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.pattern.TbLocalPattSetting;
import com.telsanex.networkmodule.bean.pattern.TbLocalPattern;
import com.telsanex.networkmodule.bean.pattern.TbLocalPatternSetting;
import com.telsanex.networkmodule.bean.pattern.TbPattSetting;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.bean.pattern.TbPatternSetting;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.greendao.TbLocalPattSettingDao;
import com.telsanex.networkmodule.greendao.TbLocalPatternDao;
import com.telsanex.networkmodule.greendao.TbLocalPatternSettingDao;
import com.telsanex.networkmodule.greendao.TbPattSettingDao;
import com.telsanex.networkmodule.greendao.TbPatternDao;
import com.telsanex.networkmodule.greendao.TbPatternSettingDao;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.greendao.query.WhereCondition;
import org.reactivestreams.Subscription;

public class PatternTaskHandler {
    private final String TAG = PatternTaskHandler.class.getSimpleName();
    /**
     * BelongType values. An ALL_SCENE pattern is matched by BelongType alone; for the other three,
     * BelongTypeNo holds the room number, type or floor number that the queries below compare
     * against.
     */
    public static final int ALL_SCENE = 0;
    public static final int ROOM_SCENE = 1;
    public static final int TYPE_SCENE = 2;
    public static final int FOOLR_SCENE = 3;
    /**
     * volatile is what lets the unlocked first check in getInstance see a fully built instance
     * written by another thread.
     */
    private static volatile PatternTaskHandler instance;
    private final TbPatternDao tbPatternDao;
    private final TbPattSettingDao tbPattSettingDao;
    private final TbPatternSettingDao tbPatternSettingDao;
    private final TbLocalPatternDao tbLocalPatternDao;
    private final TbLocalPattSettingDao tbLocalPattSettingDao;
    private final TbLocalPatternSettingDao tbLocalPatternSettingDao;

    /**
     * Each DAO is fetched once here and kept for the life of the singleton, so NetWorkModule must
     * already have a DaoSession when the first getInstance call arrives.
     */
    private PatternTaskHandler() {
        tbPatternDao = NetWorkModule.getInstance().getDaoSession().getTbPatternDao();
        tbPattSettingDao = NetWorkModule.getInstance().getDaoSession().getTbPattSettingDao();
        tbPatternSettingDao = NetWorkModule.getInstance().getDaoSession().getTbPatternSettingDao();
        tbLocalPatternDao = NetWorkModule.getInstance().getDaoSession().getTbLocalPatternDao();
        tbLocalPattSettingDao = NetWorkModule.getInstance().getDaoSession().getTbLocalPattSettingDao();
        tbLocalPatternSettingDao = NetWorkModule.getInstance().getDaoSession().getTbLocalPatternSettingDao();
    }

    /**
     * Lock used only by getInstance, so creation is serialised without locking the class.
     */
    private static final Object object = new Object();

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops a second thread that waited on the lock from building another one.
     */
    public static PatternTaskHandler getInstance() {
        if (instance == null) {
            synchronized (object) {
                if (instance == null) {
                    instance = new PatternTaskHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Empties the six tables one after another, with no shared transaction, so a failing deleteAll
     * leaves the earlier tables empty and the later ones untouched.
     */
    public void clearAllDBData() {
        clearPatternFromDB();
        clearPattSettingFromDB();
        clearPatternSettingFromDB();
        clearLocalPatternFromDB();
        clearLocalPattSettingFromDB();
        clearLocalPatternSettingFromDB();
    }

    public void clearPatternFromDB() {
        tbPatternDao.deleteAll();
    }

    public void clearPattSettingFromDB() {
        tbPattSettingDao.deleteAll();
    }

    public void clearPatternSettingFromDB() {
        tbPatternSettingDao.deleteAll();
    }

    public void clearLocalPatternFromDB() {
        tbLocalPatternDao.deleteAll();
    }

    public void clearLocalPattSettingFromDB() {
        tbLocalPattSettingDao.deleteAll();
    }

    public void clearLocalPatternSettingFromDB() {
        tbLocalPatternSettingDao.deleteAll();
    }

    //TbLocalPatternSetting
    public void put(TbLocalPatternSetting tbLocalPatternSetting) {
        // A null entity is ignored and nothing is written.
        if (tbLocalPatternSetting != null) {
            String localPatternNo = tbLocalPatternSetting.getLocalPatternNo();
            // greenDAO's unique() returns null when no row matches and throws when more than one
            // does, so this upsert relies on at most one row per LocalPatternNo.
            TbLocalPatternSetting oldTbLocalPatternSetting = tbLocalPatternSettingDao.queryBuilder().where(TbLocalPatternSettingDao.Properties.LocalPatternNo.eq(localPatternNo)).unique();
            if (oldTbLocalPatternSetting != null) {
                tbLocalPatternSetting.setId(oldTbLocalPatternSetting.getId());
            }
            // With the stored id copied over, save updates that row; without it the entity is
            // inserted as a new row.
            tbLocalPatternSettingDao.save(tbLocalPatternSetting);
        }
    }

    //TbLocalPattSetting
    public Long put(TbLocalPattSetting tbLocalPattSetting) {
        // -1 is returned only for a null argument; otherwise the value is the row id from
        // insertOrReplace.
        long result = -1;
        if (tbLocalPattSetting != null) {
            TbLocalPattSetting oldTbLocalPattSetting = tbLocalPattSettingDao.queryBuilder().where(TbLocalPattSettingDao.Properties.LocalPatternNo.eq(tbLocalPattSetting.getLocalPatternNo())).unique();
            if (oldTbLocalPattSetting != null) {
                tbLocalPattSetting.setId(oldTbLocalPattSetting.getId());
            }
            // insertOrReplace returns the row id, which put(TbLocalPattern) stores as the
            // pattern's LocalSettingId.
            result = tbLocalPattSettingDao.insertOrReplace(tbLocalPattSetting);
        }
        return result;
    }

    //TbLocalPattern
    public void put(TbLocalPattern tbLocalPattern) {
        if (tbLocalPattern != null) {
            String localPatternNo = tbLocalPattern.getLocalPatternNo();
            // With no number, the pattern is saved as it stands: no lookup of an existing row and
            // no write of its local setting.
            if (localPatternNo != null) {
                TbLocalPattern oldTbLocalPattern = tbLocalPatternDao.queryBuilder().where(TbLocalPatternDao.Properties.LocalPatternNo.eq(localPatternNo)).unique();
                if (oldTbLocalPattern != null) {
                    tbLocalPattern.setId(oldTbLocalPattern.getId());
                }
                TbLocalPattSetting tbLocalPattSetting = tbLocalPattern.localSetting;
                if (tbLocalPattSetting != null) {
                    // The setting is stamped with the pattern's number before its own upsert, so
                    // it is found by the same key as the pattern and replaces that pattern's
                    // earlier setting.
                    tbLocalPattSetting.setLocalPatternNo(localPatternNo);
                    // The argument here is never null, so id is always a real row id, never -1.
                    long id = put(tbLocalPattSetting);
                    tbLocalPattern.setLocalSettingId(id);
                }
            }
            tbLocalPatternDao.save(tbLocalPattern);
        }
    }

    //TbPattern
    public void put(TbPattern tbPattern) {
        // A null pattern or a null or empty PatternNo writes nothing, neither pattern nor setting.
        if (tbPattern == null || TextUtils.isEmpty(tbPattern.getPatternNo())) {
            return;
        }
        String patternNo = tbPattern.getPatternNo();
        if (patternNo != null && !patternNo.isEmpty()) {
            TbPattern oldTbPattern;
            TbPattSetting tbPattSetting;
            oldTbPattern = tbPatternDao.queryBuilder().where(TbPatternDao.Properties.PatternNo.eq(patternNo)).unique();
            if (oldTbPattern != null) {
                tbPattern.setId(oldTbPattern.getId());
            }
            // The embedded setting is written before the pattern so that its row id can be set as
            // SettingId; the pattern row is saved last.
            tbPattSetting = tbPattern.setting;
            if (tbPattSetting != null) {
                tbPattSetting.setPatternNo(patternNo);
                long id = put(tbPattSetting);
                tbPattern.setSettingId(id);
            }
            patternNo = tbPattern.getPatternNo();
            if (patternNo != null && !patternNo.isEmpty()) {
                tbPatternDao.save(tbPattern);
            }
        }
    }

    /**
     * Updates only the OrderNo of a pattern already stored under the same PatternNo; every other
     * stored field stays as it was, and a number with no stored row is ignored rather than
     * inserted.
     */
    private void putJustOrderNo(TbPattern tbPattern) {
        if (tbPattern == null) {
            return;
        }
        Cursor cursor = tbPatternDao.queryBuilder()
                .where(TbPatternDao.Properties.PatternNo.eq(tbPattern.getPatternNo()))
                .buildCursor().query();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        TbPattern oldTbPattern;
        // The stored row is changed and saved, not the argument, so the argument's other fields
        // never reach the database.
        oldTbPattern = tbPatternDao.queryBuilder().where(TbPatternDao.Properties.PatternNo.eq(tbPattern.getPatternNo())).unique();
        if (oldTbPattern != null) {
            oldTbPattern.setOrderNo(tbPattern.getOrderNo());
            tbPatternDao.save(oldTbPattern);
        }
    }

    public Long put(TbPattSetting tbPattSetting) {
        long result = -1;
        if (tbPattSetting != null) {
            TbPattSetting oldPattSetting = tbPattSettingDao.queryBuilder().where(TbPattSettingDao.Properties.PatternNo.eq(tbPattSetting.getPatternNo())).unique();
            // The stored id is copied only for a non-empty PatternNo; with an empty one no id is
            // taken from the stored row, so insertOrReplace acts on whatever id the incoming
            // setting already carries.
            if (oldPattSetting != null && !tbPattSetting.getPatternNo().isEmpty()) {
                tbPattSetting.setId(oldPattSetting.getId());
            }
            // Row id of the written setting; put(TbPattern) keeps it as SettingId.
            result = tbPattSettingDao.insertOrReplace(tbPattSetting);
        }
        return result;
    }

    /**
     * Upserts each setting in turn inside one runInTx block, keyed by PatternNo like
     * put(TbPattSetting).
     */
    public void putInTxTbDevSetting(List<TbPattSetting> tbPattSettingList) {
        NetWorkModule.getInstance().runInTx(() -> {
            for (TbPattSetting tbPattSetting : tbPattSettingList) {
                put(tbPattSetting);
            }
        });
    }

    /**
     * Applies putJustOrderNo to each pattern inside one runInTx block, so only order numbers
     * change.
     */
    public void putInTxJustOrderNo(List<TbPattern> tbPattern) {
        NetWorkModule.getInstance().runInTx(() -> {
            for (int i = 0; i < tbPattern.size(); i++) {
                putJustOrderNo(tbPattern.get(i));
            }
        });
    }

    /**
     * Deletes the stored local pattern with the same LocalPatternNo; its row in the local pattern
     * setting table is left in place.
     */
    public void remove(TbLocalPattern tbLocalPattern) {
        if (tbLocalPattern == null || TextUtils.isEmpty(tbLocalPattern.getLocalPatternNo())) {
            return;
        }
        String localPatternNo = tbLocalPattern.getLocalPatternNo();
        TbLocalPattern oldTbLocalPattern = tbLocalPatternDao.queryBuilder().where(TbLocalPatternDao.Properties.LocalPatternNo.eq(localPatternNo)).unique();
        if (oldTbLocalPattern != null) {
            tbLocalPatternDao.delete(oldTbLocalPattern);
        }
    }

    public void updateLocalPatternFromServer(List<TbLocalPattern> tbLocalPatternList) {
        // Runs asynchronously: items are emitted on the computation scheduler and each put runs on
        // the io scheduler, so this method returns before any pattern is saved. RxJava's
        // fromIterable rejects a null list with a NullPointerException.
        Flowable.fromIterable(tbLocalPatternList)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .subscribe(new FlowableSubscriber<TbLocalPattern>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests every item at once, so items are not held back by backpressure.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(TbLocalPattern tbLocalPattern) {
                        put(tbLocalPattern);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // An error is only logged; patterns saved before it stay saved and the
                        // caller is not told.
                        Log.e(TAG, t.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Upserts each pattern, with its embedded setting, through put(TbPattern) inside one runInTx
     * block.
     */
    public void updatePatternFromServer(List<TbPattern> patterns) {
        NetWorkModule.getInstance().runInTx(() -> {
            for (TbPattern pattern : patterns) {
                put(pattern);
            }
        });


    }

    /**
     * Same upsert pattern as the puts above, for the TbPatternSetting table: the row with this
     * PatternNo keeps its id and is replaced by the incoming values.
     */
    public void updatePatternSettingFromServer(TbPatternSetting tbPatternSetting) {
        if (tbPatternSetting != null) {
            TbPatternSetting oldTbPatternSetting;
            String patternNo = tbPatternSetting.getPatternNo();
            oldTbPatternSetting = tbPatternSettingDao.queryBuilder().where(TbPatternSettingDao.Properties.PatternNo.eq(patternNo)).unique();
            if (oldTbPatternSetting != null) {
                tbPatternSetting.setId(oldTbPatternSetting.getId());
            }
            tbPatternSettingDao.insertOrReplace(tbPatternSetting);
        }
    }

    /**
     * Does the same upsert as put(TbLocalPattSetting) keyed by LocalPatternNo, but returns
     * nothing.
     */
    public void updatelocalPatternSettingFromServer(TbLocalPattSetting tbLocalPattSetting) {
        if (tbLocalPattSetting != null) {
            TbLocalPattSetting oldTbLocalPattSetting;
            String localPatternNo = tbLocalPattSetting.getLocalPatternNo();
            oldTbLocalPattSetting = tbLocalPattSettingDao.queryBuilder().where(TbLocalPattSettingDao.Properties.LocalPatternNo.eq(localPatternNo)).unique();
            if (oldTbLocalPattSetting != null) {
                tbLocalPattSetting.setId(oldTbLocalPattSetting.getId());
            }
            tbLocalPattSettingDao.insertOrReplace(tbLocalPattSetting);
        }
    }

    /**
     * 根据 PatternNo 获取 TbPattern
     *
     * @param deviceNo 场景No
     */
    public TbPattern getPatternFromDBByPatternNo(String deviceNo) {
        // The parameter is matched against the PatternNo column; unique() gives null when no
        // pattern has it.
        TbPattern tbPattern = tbPatternDao.queryBuilder().where(TbPatternDao.Properties.PatternNo.eq(deviceNo)).unique();
        return tbPattern;
    }

    /**
     * 根据 LocalPatternNo 获取 TbLocalPattern
     *
     * @param patternNo 场景No
     */
    public TbLocalPattern getLocalPatternFromDBByPatternNo(String patternNo) {
        TbLocalPattern tbLocalPattern = tbLocalPatternDao.queryBuilder().where(TbLocalPatternDao.Properties.LocalPatternNo.eq(patternNo)).unique();
        return tbLocalPattern;
    }

    /**
     * 根据 patternname 获取 TbPattern
     *
     * @param name 场景name
     */
    public TbPattern getPatternFromDBByPatternName(String name) {
        // A raw SQL condition is built because greenDAO's property eq() cannot add a collation;
        // COLLATE NOCASE makes the match ignore letter case, so "Home" finds "home". unique()
        // throws if two stored names differ only in case.
        String propName = TbPatternDao.Properties.Name.columnName;
        String name_ = propName + "=? COLLATE NOCASE";
        TbPattern tbPattern = tbPatternDao.queryBuilder()
                .where(new WhereCondition.StringCondition(name_, name))
                .unique();
        return tbPattern;
    }

    /**
     * Case-insensitive name match further limited to one BelongTypeNo, for example one room number
     * or one floor number.
     */
    public TbPattern getPatternFromDBByPatternNameAndBelongTypeNo(String name, String belongTypeNo) {
        String propName = TbPatternDao.Properties.Name.columnName;
        String name_ = propName + "=? COLLATE NOCASE";
        TbPattern tbPattern = tbPatternDao.queryBuilder()
                .where(new WhereCondition.StringCondition(name_, name))
                .where(TbPatternDao.Properties.BelongTypeNo.eq(belongTypeNo))
                .unique();
        return tbPattern;
    }

    /**
     * The roomNo argument is compared against the BelongTypeNo column, so this runs the same query
     * as the method above.
     */
    public TbPattern getPatternFromDBByPatternNameAndRoomNo(String name, String roomNo) {
        String propName = TbPatternDao.Properties.Name.columnName;
        String name_ = propName + "=? COLLATE NOCASE";
        TbPattern tbPattern = tbPatternDao.queryBuilder()
                .where(new WhereCondition.StringCondition(name_, name))
                .where(TbPatternDao.Properties.BelongTypeNo.eq(roomNo))
                .unique();
        return tbPattern;
    }

    /**
     * Returns a list rather than unique(), so several case-insensitive matches with BelongType "0"
     * come back without throwing.
     */
    public List<TbPattern> getPatternFromDBByPatternNameByDefault(String name) {
        String propName = TbPatternDao.Properties.Name.columnName;
        String name_ = propName + "=? COLLATE NOCASE";
        List<TbPattern> listTbPattern = tbPatternDao.queryBuilder()
                .where(new WhereCondition.StringCondition(name_, name))
                .where(TbPatternDao.Properties.BelongType.eq("0")).build().list();

        return listTbPattern;
    }

    /**
     * Number of patterns whose name matches in any letter case; 0 means none.
     */
    public long getPatternFromDBByPatternNameCount(String name) {
        String propName = TbPatternDao.Properties.Name.columnName;
        String name_ = propName + "=? COLLATE NOCASE";
        long count = tbPatternDao.queryBuilder().where(new WhereCondition.StringCondition(name_, name)).count();
        return count;
    }

    /**
     * 根据 PatternNo 获取 TbPattSetting
     *
     * @param patternNo 场景No
     */
    public TbPattSetting getPatternSettingFromDBByPatternNo(String patternNo) {
        TbPattSetting tbPattSetting = tbPattSettingDao.queryBuilder().where(TbPattSettingDao.Properties.PatternNo.eq(patternNo)).unique();
        return tbPattSetting;
    }

    /**
     * Every stored pattern setting, in no requested order.
     */
    public List<TbPattSetting> getTbPattSettingFromDB() {
        List<TbPattSetting> tbPattSettings = tbPattSettingDao.queryBuilder().list();
        return tbPattSettings;
    }

    public TbPatternSetting getPatternSetByPatternNo(String patternNo) {
        TbPatternSetting tbPatternSetting = tbPatternSettingDao.queryBuilder().where(TbPatternSettingDao.Properties.PatternNo.eq(patternNo)).unique();
        return tbPatternSetting;
    }

    public TbLocalPattSetting getLocalPatternSetByPatternNo(String patternNo) {
        TbLocalPattSetting tbLocalPattSetting = tbLocalPattSettingDao.queryBuilder().where(TbLocalPattSettingDao.Properties.LocalPatternNo.eq(patternNo)).unique();
        return tbLocalPattSetting;
    }


    /**
     * Deletes the stored pattern and the setting row stored under the same PatternNo; the setting
     * is found by number, not through the stored SettingId.
     */
    public void deletePattern(TbPattern tbPattern) {
        if (tbPattern == null || TextUtils.isEmpty(tbPattern.getPatternNo())) {
            return;
        }
        String patternNo = tbPattern.getPatternNo();
        TbPattern tbPattern1 = tbPatternDao.queryBuilder().where(TbPatternDao.Properties.PatternNo.eq(patternNo)).unique();

        if (tbPattern1 != null) {
            long settingId = tbPattern1.getSettingId();
            // The setting is deleted before the pattern.
            TbPattSetting setting = tbPattSettingDao.queryBuilder().where(TbPattSettingDao.Properties.PatternNo.eq(tbPattern1.getPatternNo())).unique();

            if (setting != null) {
                tbPattSettingDao.delete(setting);
            }
            tbPatternDao.delete(tbPattern1);
        }
    }

    /**
     * Deletes only the pattern row; its TbPattSetting row stays in the table.
     */
    public void remove(TbPattern tbPattern) {
        if (tbPattern == null || TextUtils.isEmpty(tbPattern.getPatternNo())) {
            return;
        }
        String patternNo = tbPattern.getPatternNo();
        TbPattern oldTbPattern = tbPatternDao.queryBuilder().where(TbPatternDao.Properties.PatternNo.eq(patternNo)).unique();
        if (oldTbPattern != null) {
            tbPatternDao.delete(oldTbPattern);
        }
    }

    //getSceneAllFromDB
    public List<TbPattern> getSceneAllFromDB() {
        // Patterns come back grouped by BelongType (0, 1, 2, 3) and ordered by OrderNo inside each
        // group.
        List<TbPattern> patternList = tbPatternDao.queryBuilder().orderAsc(TbPatternDao.Properties.BelongType).orderAsc(TbPatternDao.Properties.OrderNo).list();
        return patternList;
    }

    public List<TbPattern> getSceneListByDeviceNo(String deviceNo) {
        // Returns every stored pattern sorted by OrderNo alone.
        List<TbPattern> patternList = tbPatternDao.queryBuilder().orderAsc(TbPatternDao.Properties.OrderNo).list();
        return patternList;
    }

    public List<TbPattern> getSceneAllOrderFromDB() {
        // Only ALL_SCENE patterns; OrderNo ties fall back to Type and then PatternNo, so the order
        // is fixed for equal order numbers.
        List<TbPattern> patternList = tbPatternDao.queryBuilder()
                .where(TbPatternDao.Properties.BelongType.eq(0))
                .orderAsc(TbPatternDao.Properties.OrderNo)
                .orderAsc(TbPatternDao.Properties.Type)
                .orderAsc(TbPatternDao.Properties.PatternNo)
                .list();
        return patternList;
    }

    /**
     * Favourites are patterns whose setting has IsFavorties "1"; they keep getSceneAllFromDB's
     * BelongType-then-OrderNo order.
     */
    private List<TbPattern> getFrequentlySceneFromDB() {
        List<TbPattern> list = getSceneAllFromDB();
        List<TbPattern> patternList = new ArrayList<>();
        for (TbPattern tdp : list) {
            // Each pattern is passed to setDaoSession before getSetting reads its linked setting.
            NetWorkModule.getInstance().setDaoSession(tdp);
            TbPattSetting ts = tdp.getSetting();
            // Reading is not side-effect free: each favourite setting is given IsHidden "0" and
            // written back through put(TbPattSetting).
            if (ts != null && "1".equals(ts.getIsFavorties())) {
                ts.setIsHidden("0");
                put(ts);
                patternList.add(tdp);
            }
        }
        return patternList;
    }

    /**
     * Room patterns for one room number, ordered by OrderNo, then Type, then PatternNo.
     */
    public List<TbPattern> getRoomSceneFromDB(String roomNo) {
        List<TbPattern> patternList = tbPatternDao.queryBuilder()
                .where(TbPatternDao.Properties.BelongType.eq(ROOM_SCENE), TbPatternDao.Properties.BelongTypeNo.eq(roomNo))
                .orderAsc(TbPatternDao.Properties.OrderNo)
                .orderAsc(TbPatternDao.Properties.Type)
                .orderAsc(TbPatternDao.Properties.PatternNo)
                .list();
        return patternList;
    }

    /**
     * Type patterns for one type value, ordered by OrderNo only.
     */
    public List<TbPattern> getTypeSceneFromDB(String type) {
        List<TbPattern> patternList = tbPatternDao.queryBuilder().where(TbPatternDao.Properties.BelongType.eq(TYPE_SCENE), TbPatternDao.Properties.BelongTypeNo.eq(type)).orderAsc(TbPatternDao.Properties.OrderNo).list();
        return patternList;
    }

    public List<TbPattern> getFloorSceneFromDB(String type) {

        // "10000" is the number that stands for the empty floor number (see floorOrder), so it is
        // turned back into "" before matching BelongTypeNo. A null type throws here.
        if (type.equals(String.valueOf(10000))) {
            type = "";
        }

        List<TbPattern> patternList = tbPatternDao.queryBuilder().where(TbPatternDao.Properties.BelongType.eq(FOOLR_SCENE)
                , TbPatternDao.Properties.BelongTypeNo.eq(type))
                .orderAsc(TbPatternDao.Properties.OrderNo)
                .orderAsc(TbPatternDao.Properties.Type)
                .orderAsc(TbPatternDao.Properties.PatternNo)
                .list();

        return patternList;
    }

    /**
     * sort 0 keeps the BelongType-then-OrderNo order, 1 groups floors numerically and rooms by
     * floor, 2 follows the floor and room map from RoomTaskHandler. Any other value returns an
     * empty list without touching the database.
     */
    public List<TbPattern> getFrequentlySceneFromDBByOrder(int sort) {
        List<TbPattern> patternList = new ArrayList<>();
        if (sort == 0) {
            patternList = getFrequentlySceneFromDB();
        } else if (sort == 1) {
            patternList = getFrequentlySceneFromDBByOrder1();
        } else if (sort == 2) {
            patternList = getFrequentlySceneFromDBByOrder2();
        }
        return patternList;
    }

    /**
     * Example: "3" gives 3 and "" gives 10000, so a floor with no number sorts after floors up to
     * 9999.
     */
    private static int floorOrder(String floorNo) {
        return "".equals(floorNo) ? 10000 : Integer.valueOf(floorNo);
    }

    private List<TbPattern> getFrequentlySceneFromDBByOrder1() {

        List<TbPattern> orderList = new ArrayList<>();
        // The loop order fixes the output order: all ALL_SCENE favourites first, then floor
        // favourites, then room favourites. Type patterns are not queried here.
        int[] list = new int[]{ALL_SCENE, FOOLR_SCENE, ROOM_SCENE};
        for (int l : list) {
            List<TbPattern> patternList = tbPatternDao.queryBuilder()
                    .where(TbPatternDao.Properties.BelongType.eq(l))
                    .orderAsc(TbPatternDao.Properties.OrderNo)
                    .orderAsc(TbPatternDao.Properties.Type)
                    .orderAsc(TbPatternDao.Properties.PatternNo)
                    .list();
            // Floor favourites are collected with their floor numbers; the set keeps each floor
            // once however many favourites it has.
            if (l == FOOLR_SCENE) {
                Set<String> floorNos = new HashSet<>();
                List<TbPattern> tbRooms = new ArrayList<>();
                for (TbPattern r : patternList) {
                    NetWorkModule.getInstance().setDaoSession(r);
                    TbPattSetting ts = r.getSetting();
                    if (ts != null && "1".equals(ts.getIsFavorties())) {
                        ts.setIsHidden("0");
                        put(ts);
                        floorNos.add(r.getBelongTypeNo());
                        tbRooms.add(r);
                    }
                }
                List<String> floorNoList = new ArrayList<>(floorNos);
                // Floor numbers are ordered by their numeric value, so "2" sorts before "10". The
                // empty floor number sorts as 10000, the number that stands for it elsewhere. Any
                // other floor number that is null or not an integer makes Integer.valueOf throw. A
                // null entry is skipped only later, when the sorted list is walked.
                Collections.sort(floorNoList, (o, t1) -> floorOrder(o) - floorOrder(t1));
                // For floors "10", "2" and "", patterns come out for "2", then "10", then "";
                // inside one floor they keep the query order of OrderNo, Type, PatternNo.
                for (String f : floorNoList) {
                    if (f == null) {
                        continue;
                    }
                    for (TbPattern device : tbRooms) {
                        if (f.equals(device.getBelongTypeNo())) {
                            orderList.add(device);
                        }
                    }
                }
            } else if (l == ROOM_SCENE) {
                Set<String> roomnos = new HashSet<>();
                List<TbPattern> tbRooms = new ArrayList<>();
                for (TbPattern r : patternList) {
                    NetWorkModule.getInstance().setDaoSession(r);
                    TbPattSetting ts = r.getSetting();
                    if (ts != null && "1".equals(ts.getIsFavorties())) {
                        ts.setIsHidden("0");
                        put(ts);
                        roomnos.add(r.getBelongTypeNo());
                        tbRooms.add(r);
                    }
                }
                // Each distinct room number is looked up through RoomTaskHandler; a number with no
                // stored room is dropped, and so are the favourites that belong to it.
                List<TbRoom> roomList = new ArrayList<>();
                for (String roomNo : roomnos) {
                    if (roomNo == null) {
                        continue;
                    }
                    TbRoom tbRoom = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(roomNo);
                    if (tbRoom != null) {
                        roomList.add(tbRoom);
                    }
                }
                // Rooms sort by floor number and then by room order number. The empty floor
                // number sorts as 10000, after every numbered floor.
                Collections.sort(roomList, (o, t1) -> {
                    int tmp = floorOrder(o.getFloorNo()) - floorOrder(t1.getFloorNo());
                    int orderTmp = o.getOrderNo() - t1.getOrderNo();
                    return tmp == 0 ? orderTmp : tmp;
                });
                // Inside each room the favourites keep the query order. Example: rooms A (floor
                // "1", order 2) and B (floor "1", order 1) have equal floors, so order decides and
                // B's patterns come first.
                for (TbRoom room : roomList) {
                    for (TbPattern device : tbRooms) {
                        if (room.getRoomNo().equals(device.getBelongTypeNo())) {
                            orderList.add(device);
                        }
                    }
                }
            } else {
                // ALL_SCENE patterns need no grouping: each favourite is added in query order
                // after the same hidden-flag write.
                for (TbPattern tdp : patternList) {
                    NetWorkModule.getInstance().setDaoSession(tdp);
                    TbPattSetting ts = tdp.getSetting();
                    if (ts != null && "1".equals(ts.getIsFavorties())) {
                        ts.setIsHidden("0");
                        put(ts);
                        orderList.add(tdp);
                    }
                }
            }
        }

        return orderList;
    }

    /**
     * Reads every pattern once, keeps the favourites, then places them by walking the
     * floor-to-rooms map. Favourites of TYPE_SCENE, or whose room or floor is not in the map, are
     * left out of the result.
     */
    private List<TbPattern> getFrequentlySceneFromDBByOrder2() {
        List<TbPattern> orderList = new ArrayList<>();
        List<TbPattern> patternList = tbPatternDao.queryBuilder()
                .orderAsc(TbPatternDao.Properties.OrderNo)
                .orderAsc(TbPatternDao.Properties.Type)
                .orderAsc(TbPatternDao.Properties.PatternNo)
                .list();
        List<TbPattern> tbPatterns = new ArrayList<>();
        for (TbPattern r : patternList) {
            NetWorkModule.getInstance().setDaoSession(r);
            TbPattSetting ts = r.getSetting();
            if (ts != null && "1".equals(ts.getIsFavorties())) {
                ts.setIsHidden("0");
                put(ts);
                tbPatterns.add(r);
            }
        }
        // Floors are visited in the map's key iteration order, and rooms in each floor's list
        // order.
        Map<String, List<TbRoom>> map = RoomTaskHandler.getInstance().getFloorRoomsMapFromDBWithFloorsAndDefault();
        Set<String> floors = map.keySet();
        for (TbPattern tdp : tbPatterns) {
            // BelongType is compared as text here, so ALL_SCENE is matched as "0".
            if (String.valueOf(ALL_SCENE).equals(tdp.getBelongType())) {
                orderList.add(tdp);
            }
        }
        for (String f : floors) {
            // The "-99999" key is skipped, so none of its rooms or floor entries add patterns.
            if (f.equals("-99999")) {
                continue;
            }
            List<TbRoom> roomList = map.get(f);

            if (roomList == null)
                continue;

            for (TbRoom room : roomList) {
                // A room with a number collects the room favourites whose BelongTypeNo equals that
                // number, in query order.
                if (room.getRoomNo() != null && !room.getRoomNo().isEmpty()) {
                    for (TbPattern tbPattern : tbPatterns) {
                        if (String.valueOf(ROOM_SCENE).equals(tbPattern.getBelongType())) {
                            if (tbPattern.getBelongTypeNo().equals(room.getRoomNo())) {
                                orderList.add(tbPattern);
                            }
                        }
                    }
                } else {
                    // A map entry without a room number stands for its floor: it collects the
                    // floor favourites whose BelongTypeNo equals the entry's FloorNo.
                    for (TbPattern tdp : tbPatterns) {
                        if (String.valueOf(FOOLR_SCENE).equals(tdp.getBelongType())) {
                            if (tdp.getBelongTypeNo().equals(room.getFloorNo())) {
                                orderList.add(tdp);
                            }
                        }
                    }
                }
            }
        }
        return orderList;
    }
}
