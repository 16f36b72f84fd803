/*
 * Lazily created singleton that reads and writes TbRoom rows through the greenDAO TbRoomDao taken
 * from NetWorkModule's DaoSession. Read methods query rooms, re-sort them in memory by numeric
 * floor and order, and group them into LinkedHashMaps keyed by FloorNo. Some of these variants
 * skip the default room, and others place it under a fixed first key. Write methods match an
 * incoming room to a stored one by RoomNo, so a save replaces that row rather than adding a second
 * one; put also renames the default room from the current house setting. Two nested comparators
 * supply pinyin-name ordering and floor-then-order ordering.
 */
package com.telsanex.networkmodule.network.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telsanex.basemodule.utils.PingYinSortUtils;
import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.R;
import com.telsanex.networkmodule.bean.house.TbHouseSetting;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.greendao.TbRoomDao;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.WhereCondition;
import org.reactivestreams.Subscription;

/**
 * 房间
 */

public class RoomTaskHandler {
    /**
     * Double-checked locking: volatile lets threads that skip the synchronized block see a fully
     * constructed handler.
     */
    private static volatile RoomTaskHandler instance = null;

    private static final Object object = new Object();
    private final String TAG = this.getClass().getSimpleName();

    /**
     * Fetched once in the constructor, so NetWorkModule's DaoSession must exist before the first
     * getInstance call.
     */
    private final TbRoomDao tbRoomDao;

    private RoomTaskHandler() {
        tbRoomDao = NetWorkModule.getInstance().getDaoSession().getTbRoomDao();
    }

    public static RoomTaskHandler getInstance() {
        if (instance == null) {
            synchronized (object) {
                // The second null check, inside the lock, stops two threads that both saw null
                // from each building a handler.
                if (instance == null) {
                    instance = new RoomTaskHandler();
                }
            }
        }
        return instance;
    }

    /**
     * clear rooms from local db
     */
    public void clearRoomsFromDB() {
        // Removes every room row, the default room included; clearAccountCacheInfo calls this on
        // logout.
        tbRoomDao.deleteAll();
    }

    public void deleteRoom(final TbRoom paramTbRoom) {
        tbRoomDao.delete(paramTbRoom);
    }

    public List<TbRoom> getAllRoomsFromDB() {
        // The SQL OrderNo order only survives as a tie-breaker, because Collections.sort is stable
        // and RoomFloorComparator reorders by default flag and floor first.
        List<TbRoom> localList = tbRoomDao.queryBuilder().orderAsc(TbRoomDao.Properties.OrderNo).list();
        Collections.sort(localList, new RoomFloorComparator());
        return localList;
    }

    /**
     * greenDAO's unique() fails on more than one match, so when two or more rows are flagged
     * default the first listed is returned instead; with none flagged, unique() gives null.
     */
    public TbRoom getDefaultRoomFromDB() {
        if (tbRoomDao.queryBuilder().where(TbRoomDao.Properties.IsDefault.eq("1")).count() > 1) {
            return tbRoomDao.queryBuilder().where(TbRoomDao.Properties.IsDefault.eq("1")).list().get(0);
        } else {
            return tbRoomDao.queryBuilder().where(TbRoomDao.Properties.IsDefault.eq("1")).unique();
        }
    }

    /**
     * Returns one room per floor, skipping the default room: after the sort each room is put into
     * a LinkedHashMap by FloorNo, so on a shared floor the last room in OrderNo order wins, while
     * the floor keeps the position of its first insertion. E.g. floor "1" with OrderNo 1, 2, 3
     * yields only the room with OrderNo 3.
     */
    public List<TbRoom> getFloorRoomsFromDB() {
        // The query's FloorNo order is on the stored string, so the sort below re-sorts by numeric
        // floor. A room with an empty FloorNo sorts before every numbered floor, and a non-numeric
        // FloorNo throws NumberFormatException.
        List<TbRoom> localList = tbRoomDao.queryBuilder().orderAsc(TbRoomDao.Properties.FloorNo).orderAsc(TbRoomDao.Properties.OrderNo).list();

        Collections.sort(localList, new Comparator<TbRoom>() {
            @Override
            public int compare(final TbRoom o1, final TbRoom o2) {
                if (o1.getFloorNo().isEmpty() || o2.getFloorNo().isEmpty()) {
                    return o1.getFloorNo().isEmpty() ? (o2.getFloorNo().isEmpty() ? 0 : -1) : 1;
                } else {
                    return Integer.parseInt(o1.getFloorNo()) - Integer.parseInt(o2.getFloorNo());
                }
            }
        });

        List<TbRoom> tbRoomList = new ArrayList<>();
        if (localList == null) {
            return null;
        }

        Map<String, TbRoom> floorsMap = new LinkedHashMap<>();
        for (TbRoom tbRoom : localList) {
            // The default room never stands for a floor.
            if (tbRoom.isDefault()) continue;
            String floorNo = tbRoom.getFloorNo();
            floorsMap.put(floorNo, tbRoom);
        }

        for (String floorNo : floorsMap.keySet()) {
            tbRoomList.add(floorsMap.get(floorNo));
        }

        return tbRoomList;
    }

    /**
     * Groups the non-default rooms into one list per FloorNo. Map iteration follows the numeric
     * sort, with the empty-floor group first. Within each list, rooms are in OrderNo order,
     * because the stable sort keeps the SQL order of rooms on the same floor.
     */
    public Map<String, List<TbRoom>> getFloorRoomsMapFromDB() {
        List<TbRoom> localList = tbRoomDao.queryBuilder().orderAsc(TbRoomDao.Properties.FloorNo).orderAsc(TbRoomDao.Properties.OrderNo).list();
        Collections.sort(localList, new Comparator<TbRoom>() {
            @Override
            public int compare(final TbRoom o1, final TbRoom o2) {
                if (o1.getFloorNo().isEmpty() || o2.getFloorNo().isEmpty()) {
                    return o1.getFloorNo().isEmpty() ? (o2.getFloorNo().isEmpty() ? 0 : -1) : 1;
                } else {
                    // E.g. "2" against "10" gives 2 - 10 = -8, so floor 2 comes first, whereas the
                    // SQL string order had "10" ahead.
                    return Integer.parseInt(o1.getFloorNo()) - Integer.parseInt(o2.getFloorNo());
                }
            }
        });
        if (localList == null) {
            return null;
        } else {
            Map<String, List<TbRoom>> localMap = new LinkedHashMap<>();
            for (TbRoom tbRoom : localList) {
                if (tbRoom.isDefault()) continue;
                String floorNo = tbRoom.getFloorNo();
                List<TbRoom> rooms = localMap.get(floorNo);
                if (rooms == null) {
                    rooms = new ArrayList<>();
                    localMap.put(floorNo, rooms);
                }
                rooms.add(tbRoom);
            }
            return localMap;
        }
    }

    /**
     * Unlike the other grouping methods, this sorts the plain OrderNo query and moves rooms with
     * an empty FloorNo after numbered floors: an empty o1 returns 1 and an empty o2 returns -1.
     */
    public Map<String, List<TbRoom>> getFloorRoomsMapFromDBNoDefault() {
        List<TbRoom> localList = tbRoomDao.queryBuilder().orderAsc(TbRoomDao.Properties.OrderNo).list();
        Collections.sort(localList, new Comparator<TbRoom>() {
            @Override
            public int compare(final TbRoom o1, final TbRoom o2) {
                if (o1.getFloorNo().isEmpty()) {
                    return 1;
                } else if (o2.getFloorNo().isEmpty()) {
                    return -1;
                } else {
                    return Integer.parseInt(o1.getFloorNo()) - Integer.parseInt(o2.getFloorNo());
                }
            }
        });
        if (localList == null) {
            return null;
        } else {
            Map<String, List<TbRoom>> localMap = new LinkedHashMap<>();
            for (TbRoom tbRoom : localList) {
                String floorNo = tbRoom.getFloorNo();
                List<TbRoom> rooms = localMap.get(floorNo);
                // A default room adds nothing to any group.
                if (tbRoom.isDefault()) continue;
                if (rooms == null) {
                    rooms = new ArrayList<>();
                    localMap.put(floorNo, rooms);
                }
                rooms.add(tbRoom);
            }
            return localMap;
        }
    }

    /**
     * Same grouping as getFloorRoomsMapFromDB, except that the default room first gets a
     * one-element list under the key "-99999". Because a LinkedHashMap keeps the order of first
     * insertion, that group precedes every floor. If no room is flagged default, the list holds a
     * single null.
     */
    public Map<String, List<TbRoom>> getFloorRoomsMapFromDBWithFirstDefault() {
        List<TbRoom> localList = tbRoomDao.queryBuilder().orderAsc(TbRoomDao.Properties.FloorNo).orderAsc(TbRoomDao.Properties.OrderNo).list();
        Collections.sort(localList, new Comparator<TbRoom>() {
            @Override
            public int compare(final TbRoom o1, final TbRoom o2) {
                if (o1.getFloorNo().isEmpty() || o2.getFloorNo().isEmpty()) {
                    return o1.getFloorNo().isEmpty() ? (o2.getFloorNo().isEmpty() ? 0 : -1) : 1;
                } else {
                    return Integer.parseInt(o1.getFloorNo()) - Integer.parseInt(o2.getFloorNo());
                }
            }
        });
        if (localList == null) {
            return null;
        } else {
            Map<String, List<TbRoom>> localMap = new LinkedHashMap<>();
            List<TbRoom> defaultRoom = new ArrayList<>();
            defaultRoom.add(getDefaultRoomFromDB());
            localMap.put("-99999", defaultRoom);

            for (TbRoom tbRoom : localList) {
                String floorNo;
                // The default room is skipped here because it already sits in the first group.
                if (tbRoom.isDefault()) {
                    continue;
                } else {
                    floorNo = tbRoom.getFloorNo();
                }

                List<TbRoom> rooms = localMap.get(floorNo);
                if (rooms == null) {
                    rooms = new ArrayList<>();
                    localMap.put(floorNo, rooms);
                }
                rooms.add(tbRoom);
            }
            return localMap;
        }
    }

    /**
     * Like getFloorRoomsMapFromDBWithFirstDefault, but each floor's list starts with a placeholder
     * TbRoom that carries only that FloorNo, followed by the real rooms. E.g. two rooms on floor
     * "1" give a list of three: the placeholder, then the two rooms in OrderNo order.
     */
    public Map<String, List<TbRoom>> getFloorRoomsMapFromDBWithFloorsAndDefault() {
        List<TbRoom> localList = tbRoomDao.queryBuilder().orderAsc(TbRoomDao.Properties.FloorNo).orderAsc(TbRoomDao.Properties.OrderNo).list();
        Collections.sort(localList, new Comparator<TbRoom>() {
            @Override
            public int compare(final TbRoom o1, final TbRoom o2) {
                if (o1.getFloorNo().isEmpty() || o2.getFloorNo().isEmpty()) {
                    return o1.getFloorNo().isEmpty() ? (o2.getFloorNo().isEmpty() ? 0 : -1) : 1;
                } else {
                    return Integer.parseInt(o1.getFloorNo()) - Integer.parseInt(o2.getFloorNo());
                }
            }
        });
        if (localList == null) {
            return null;
        } else {
            Map<String, List<TbRoom>> localMap = new LinkedHashMap<>();
            List<TbRoom> defaultRoom = new ArrayList<>();
            defaultRoom.add(getDefaultRoomFromDB());
            localMap.put("-99999", defaultRoom);

            for (TbRoom tbRoom : localList) {
                String floorNo;
                if (tbRoom.isDefault()) {
                    continue;
                } else {
                    floorNo = tbRoom.getFloorNo();
                }
                List<TbRoom> rooms = localMap.get(floorNo);
                if (rooms == null) {
                    rooms = new ArrayList<>();
                    // The placeholder is created only when a floor is first seen, so each floor
                    // list has one, at index 0; the "-99999" group gets none.
                    TbRoom floor = new TbRoom();
                    floor.setFloorNo(floorNo);
                    rooms.add(floor);
                    localMap.put(floorNo, rooms);
                }
                rooms.add(tbRoom);
            }
            return localMap;
        }
    }

    public TbRoom getRoomFromDbByRoomName(String roomName) {
        String ingorecase = " COLLATE NOCASE";
        // A raw SQL condition makes the name match case-insensitive through SQLite's COLLATE
        // NOCASE, while roomName is still bound as a parameter; unique() expects at most one
        // match.
        WhereCondition temp = new WhereCondition.StringCondition(TbRoomDao.Properties.Name.columnName
                + "=?" + ingorecase, roomName);
        return tbRoomDao.queryBuilder().where(temp).unique();
    }

    public TbRoom getRoomFromDbByRoomNameAndFloorNo(String roomName, String floorNo) {
        String ingorecase = " COLLATE NOCASE";
        WhereCondition temp = new WhereCondition.StringCondition(TbRoomDao.Properties.Name.columnName
                + "=?" + ingorecase, roomName);
        // Same case-insensitive name match narrowed to one floor, so rooms with equal names on
        // different floors can be told apart.
        return tbRoomDao.queryBuilder().where(temp, TbRoomDao.Properties.FloorNo.eq(floorNo)).unique();
    }

    public TbRoom getRoomFromDbByRoomNo(String roomNo) {
        // RoomNo is the key that put and updateRoomFromServer use to find the stored copy of a
        // room.
        return tbRoomDao.queryBuilder().where(TbRoomDao.Properties.RoomNo.eq(roomNo)).unique();
    }

    /**
     * get one room from local db by room id
     */
    public TbRoom getRoomFronDbById(final long id) {
        return tbRoomDao.queryBuilder().where(TbRoomDao.Properties.Id.eq(id)).unique();
    }

    public List<TbRoom> getRoomsFromDBByFloorNo(String floorNo) {
        // Excludes the default room and returns rows in OrderNo order only, with no floor re-sort.
        return tbRoomDao.queryBuilder().where(TbRoomDao.Properties.FloorNo.eq(floorNo), TbRoomDao.Properties.IsDefault.notEq("1")).orderAsc(TbRoomDao.Properties.OrderNo).list();
    }

    public List<TbRoom> getSingleRoomsFromDB() {
        // All rooms except the default, re-sorted by RoomFloorComparator: numbered floors ascend,
        // rooms on one floor follow OrderNo, and rooms with no floor come last, ordered by pinyin
        // name.
        List<TbRoom> localList = tbRoomDao.queryBuilder().where(TbRoomDao.Properties.IsDefault.notEq("1")).orderAsc(TbRoomDao.Properties.OrderNo).list();
        Collections.sort(localList, new RoomFloorComparator());
        return localList;
    }

    /**
     * Upsert keyed on RoomNo: copying the stored row's id makes save() update that row instead of
     * inserting another.
     */
    public void put(Context context, TbRoom paramTbRoom) {
        String roomNo = paramTbRoom.getRoomNo();
        TbRoom temp = tbRoomDao
                .queryBuilder()
                .where(TbRoomDao.Properties.RoomNo.eq(roomNo))
                .unique();
        if (temp != null) {
            paramTbRoom.setId(temp.getId());
        }
        // For the default room, the supplied name is replaced by the current house setting's
        // overall room name when that is non-empty, otherwise by the whole_house string resource.
        if (paramTbRoom.isDefault()) {
            TbHouseSetting tbHouseSetting = HomeTaskHandler.getInstance().getCurHouseSetting(context);
            if (tbHouseSetting != null && tbHouseSetting.getOverallRoomName() != null && !tbHouseSetting.getOverallRoomName().isEmpty()) {
                paramTbRoom.setName(tbHouseSetting.getOverallRoomName());
            } else {
                paramTbRoom.setName(context.getResources().getString(R.string.whole_house));
            }
        }
        tbRoomDao.save(paramTbRoom);
    }

    public void updateRoom(TbRoom paramTbRoom) {
        tbRoomDao.update(paramTbRoom);
    }

    /**
     * add or update room(s) retrived from server into local db
     */
    public void updateRoomFromServer(List<TbRoom> rooms) {
        // Returns at once: rooms are emitted on the computation scheduler and saved on the io
        // scheduler. For each room with a RoomNo, any stored row with that RoomNo is deleted
        // before the save. Unlike put, the default room is not renamed here.
        Flowable.fromIterable(rooms)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.computation())
                .subscribe(new FlowableSubscriber<TbRoom>() {
                    @Override
                    public void onError(Throwable error) {
                        // Failures are only logged, and rooms saved before the failure are not
                        // rolled back.
                        Log.e(TAG, error.getMessage());
                    }

                    @Override
                    public void onSubscribe(Subscription s) {
                        // Unbounded demand, so every room in the list is delivered without waiting
                        // for further requests.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(TbRoom o) {
                        if (o != null) {
                            String roomNo = o.getRoomNo();
                            if (roomNo != null) {
                                // remove if duplicate room in db
                                TbRoom tbRoom = tbRoomDao
                                        .queryBuilder()
                                        .where(TbRoomDao.Properties.RoomNo.eq(roomNo))
                                        .unique();
                                if (tbRoom != null) {
                                    tbRoomDao.delete(tbRoom);
                                }
                            }
                            tbRoomDao.save(o);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * add or update room(s) retrived from server into local db synchronously
     */
    public void updateRoomFromServerSync(Context context, List<TbRoom> rooms) {
        // Each room goes through put, so RoomNo matching and default-room naming apply, unlike in
        // updateRoomFromServer.
        NetWorkModule.getInstance().runInTx(() -> {
            for (TbRoom room : rooms) {
                put(context, room);
            }
        });
    }

    /**
     * Inner (non-static) class, so an instance needs an enclosing RoomTaskHandler; it orders rooms
     * only by pinyin name.
     */
    public class HanYuPinYinComparator implements Comparator<TbRoom> {
        public int compare(TbRoom arg0, TbRoom arg1) {
            return PingYinSortUtils.compareAllHanYuPinYin(arg0.getName(), arg1.getName());
        }
    }

    /**
     * The default room sorts before all others, then numbered floors ascend, and rooms on the same
     * floor go by OrderNo. Rooms with an empty FloorNo sort after numbered floors and are ordered
     * among themselves by pinyin name. E.g. floors "1", "", "2" sort to "1", "2", "".
     */
    public static class RoomFloorComparator implements Comparator<TbRoom> {
        public int compare(TbRoom arg0, TbRoom arg1) {
            if (arg0.isDefault()) {
                return -1;
            } else if (arg1.isDefault()) {
                return 1;
            } else {
                if (TextUtils.isEmpty(arg0.getFloorNo())) {
                    if (arg0.getFloorNo().equals(arg1.getFloorNo())) {
                        return PingYinSortUtils.compareAllHanYuPinYin(arg0.getName(), arg1.getName());
                    } else {
                        return 1;
                    }
                } else {
                    if (TextUtils.isEmpty(arg1.getFloorNo())) {
                        if (arg0.getFloorNo().equals(arg1.getFloorNo())) {
                            return PingYinSortUtils.compareAllHanYuPinYin(arg0.getName(), arg1.getName());
                        } else {
                            return -1;
                        }
                    } else {
                        if (arg0.getFloorNo().equals(arg1.getFloorNo())) {
                            // Subtraction of order numbers, e.g. 3 against 5 gives -2, putting the
                            // room with OrderNo 3 first.
                            return arg0.getOrderNo() - arg1.getOrderNo();
                        } else {
                            // Floors compare as integers, so "9" precedes "10".
                            return Integer.valueOf(arg0.getFloorNo()).compareTo(Integer.valueOf(arg1.getFloorNo()));
                        }
                    }
                }
            }
        }
    }
}
