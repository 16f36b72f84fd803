/*
 * Caches floor plans and their floor areas in two greenDAO tables, with lookups, deletions and
 * saves over them. Plans are matched by FloorNo and areas by RoomNo. Before writing, each put
 * method looks up a stored row with the same key and copies that row's id onto the incoming
 * object, so insertOrReplace overwrites the row instead of adding a second one. Saving a plan also
 * saves its floorareas list, stamping each area with the row id returned for the plan and with the
 * plan's FloorNo; that is how the two tables are linked. The home-scoped put sets HomeId on every
 * plan and runs the per-plan saves through NetWorkModule.runInTx.
 */
package com.telsanex.networkmodule.network.task;

import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.floorPlan.TbFloorArea;
import com.telsanex.networkmodule.bean.floorPlan.TbFloorPlan;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.greendao.TbFloorAreaDao;
import com.telsanex.networkmodule.greendao.TbFloorPlanDao;

import java.util.List;

public class FloorPlanTaskHandler {

    /**
     * volatile lets a thread that skips the synchronized block still see a fully constructed
     * handler.
     */
    private static volatile FloorPlanTaskHandler instance;
    private final TbFloorPlanDao tbFloorPlanDao;
    private final TbFloorAreaDao tbFloorAreaDao;
    private static final Object object = new Object();

    /**
     * Both DAOs are taken once from the module's DaoSession, so the session must exist before the
     * first getInstance call.
     */
    private FloorPlanTaskHandler() {
        tbFloorPlanDao = NetWorkModule.getInstance().getDaoSession().getTbFloorPlanDao();
        tbFloorAreaDao = NetWorkModule.getInstance().getDaoSession().getTbFloorAreaDao();
    }

    /**
     * Double-checked locking: the outer null test avoids locking once the instance exists, and the
     * inner test stops two threads that both passed the outer test from building two handlers.
     */
    public static FloorPlanTaskHandler getInstance() {
        if (instance == null) {
            synchronized (object) {
                if (instance == null) {
                    instance = new FloorPlanTaskHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Remove all the TbFloorArea.
     */
    public void clearFloorAreaFromDB() {
        tbFloorAreaDao.deleteAll();
    }

    public void clearFloorPlanFromDB() {
        tbFloorPlanDao.deleteAll();
    }

    public List<TbFloorPlan> getAll() {
        return tbFloorPlanDao.queryBuilder().list();
    }

    public List<TbFloorPlan> getAllByHomeId(String homeId) {
        // Plans of one home come back sorted by FloorNo ascending.
        return tbFloorPlanDao.queryBuilder().where(TbFloorPlanDao.Properties.HomeId.eq(homeId)).orderAsc(TbFloorPlanDao.Properties.FloorNo).list();
    }

    /**
     * get list of TbFloorArea by FloorNo
     */
    public List<TbFloorArea> getAreasByFloorNo(String floolrNo) {
        return tbFloorAreaDao.queryBuilder().where(TbFloorAreaDao.Properties.FloorNo.eq(floolrNo)).list();
    }


    /**
     * get TbFloorPlan by FloorNo
     */
    public TbFloorPlan getByFloorNo(String floolrNo) {
        // greenDAO's unique() returns null when no row matches and throws when more than one does,
        // so FloorNo is expected to be unique among stored plans.
        return tbFloorPlanDao.queryBuilder().where(TbFloorPlanDao.Properties.FloorNo.eq(floolrNo)).unique();
    }

    /**
     * get TbFloorPlan by FloorPlanNo
     */
    public TbFloorPlan getByFloorPlanNo(String floolrPlanNo) {
        return tbFloorPlanDao.queryBuilder().where(TbFloorPlanDao.Properties.FloorplanNo.eq(floolrPlanNo)).unique();
    }


    /**
     * get TbFloorArea by RoomNo
     */
    public TbFloorArea getByRoomNo(String roomNo) {
        return tbFloorAreaDao.queryBuilder().where(TbFloorAreaDao.Properties.RoomNo.eq(roomNo)).unique();
    }

    /**
     * save floor plan data to DB
     */
    public void put(List<TbFloorPlan> data) {
        // Each plan is saved on its own with no enclosing transaction, so a failure part way
        // leaves the earlier plans stored.
        for (TbFloorPlan floorPlan : data) {
            put(floorPlan);
        }
    }

    /**
     * save floor plan area data to DB
     */
    public void putAreaList(List<TbFloorArea> areaList) {
        for (TbFloorArea floorPlanArea : areaList) {
            put(floorPlanArea);
        }
    }

    public void remove(TbFloorPlan tbFloorPlan) {
        // An id of null or 0 marks a plan that was never loaded from the table, so the stored row
        // is found by FloorNo instead; nothing is deleted if none matches.
        if (tbFloorPlan.getId() == null || tbFloorPlan.getId() == 0) {
            TbFloorPlan tbScene = tbFloorPlanDao.queryBuilder().where(TbFloorPlanDao.Properties.FloorNo.eq(tbFloorPlan.getFloorNo())).unique();
            if (tbScene != null) {
                tbFloorPlanDao.delete(tbScene);
            }

        } else {
            tbFloorPlanDao.delete(tbFloorPlan);
        }

    }


    /**
     * delete TbFloorArea by FloorNo
     */
    public void removeAreaByFloorNo(String floorNo) {
        List<TbFloorArea> tbFloorAreaList = tbFloorAreaDao.queryBuilder().where(TbFloorAreaDao.Properties.FloorNo.eq(floorNo)).list();
        // With no matches the loop simply runs zero times. The floor plan row itself is kept.
        if (tbFloorAreaList != null) {
            for (TbFloorArea tbFloorArea :
                    tbFloorAreaList) {
                tbFloorAreaDao.delete(tbFloorArea);
            }
        }

    }

    /**
     * delete TbFloorArea by Room
     */
    public void removeAreaByRoomList(List<TbRoom> roomList) {
        // Deletes, for each room, every area whose RoomNo matches that room's RoomNo.
        for (TbRoom tbRoom :
                roomList) {
            removeAreaByRoomNo(tbRoom.getRoomNo());
        }
    }

    /**
     * delete TbFloorArea by Room
     */
    public void removeAreaByRoomNo(String roomNo) {
        List<TbFloorArea> tbFloorAreaList = tbFloorAreaDao.queryBuilder().where(TbFloorAreaDao.Properties.RoomNo.eq(roomNo)).list();

        if (tbFloorAreaList != null) {
            for (TbFloorArea tbFloorArea :
                    tbFloorAreaList) {
                tbFloorAreaDao.delete(tbFloorArea);
            }
        }
    }

    /**
     * delete TbFloorArea by FloorNo
     */
    public void removeAreasByFloorNo(String floorNo) {
        List<TbFloorArea> tbFloorAreaList = tbFloorAreaDao.queryBuilder().where(TbFloorAreaDao.Properties.FloorNo.eq(floorNo)).list();
        if (tbFloorAreaList != null && tbFloorAreaList.size() != 0) {
            for (TbFloorArea tbFloorArea :
                    tbFloorAreaList) {
                tbFloorAreaDao.delete(tbFloorArea);
            }
        }
    }


    /**
     * clear the floor plan fields of the TbFloorPlan with this FloorNo
     */
    public void removeByFloorNo(String floorNo) {
        TbFloorPlan tbFloorPlan = tbFloorPlanDao.queryBuilder().where(TbFloorPlanDao.Properties.FloorNo.eq(floorNo)).unique();
        if (tbFloorPlan != null) {
            // The plan row is kept but marked unused. put below finds it again by FloorNo and
            // overwrites it, and re-saves its areas if floorareas is set.
            tbFloorPlan.setFloorplanImageURL("");
            tbFloorPlan.setFloorplanNo("");
            tbFloorPlan.setIsUse("0");
            put(tbFloorPlan);
        }
    }

    /**
     * delete all TbFloorPlan of a home
     */
    public void removeByHomeId(String homeId) {
        List<TbFloorPlan> tbFloorPlan = tbFloorPlanDao.queryBuilder().where(TbFloorPlanDao.Properties.HomeId.eq(homeId)).list();
        // Deletes all plans of the home in one batch. Their areas are not touched.
        tbFloorPlanDao.deleteInTx(tbFloorPlan);
    }


    /**
     * save the floor plans of a home in one transaction; floor no "999" is stored as empty.
     */
    public void put(final List<TbFloorPlan> data, final String homeID) {
        NetWorkModule.getInstance().runInTx(new Runnable() {
            @Override
            public void run() {
                for (TbFloorPlan tbFloorPlan : data) {
                    tbFloorPlan.setHomeId(homeID);
                    // FloorNo "999" is stored as an empty string. Example: two incoming plans both
                    // with "999" both become "". The second then finds the first one's row by
                    // FloorNo "" and overwrites it, so only one row is left.
                    if ("999".equals(tbFloorPlan.getFloorNo())) {
                        tbFloorPlan.setFloorNo("");
                    }
                    put(tbFloorPlan);
                }
            }
        });
    }


    /**
     * insert or replace tbFloorArea
     */
    public void put(TbFloorArea tbFloorArea) {

        // Reusing the id of the area already stored for this RoomNo makes insertOrReplace
        // overwrite it. With no match the id stays as given.
        TbFloorArea dbTbFloorArea = tbFloorAreaDao.queryBuilder().where(TbFloorAreaDao.Properties.RoomNo.eq(tbFloorArea.getRoomNo())).unique();
        if (dbTbFloorArea != null) {
            tbFloorArea.setId(dbTbFloorArea.getId());
        }
        tbFloorAreaDao.insertOrReplace(tbFloorArea);
    }

    /**
     * insert or replace tbFloorArea list
     */
    public void put(final List<TbFloorArea> tbFloorAreaList, final long floorAreasId, final String floorNo) {
        for (TbFloorArea tbFloorArea : tbFloorAreaList) {
            // Every area is tied to its parent plan's row id and FloorNo before it is matched by
            // RoomNo and stored.
            tbFloorArea.setFloorAreasId(floorAreasId);
            tbFloorArea.setFloorNo(floorNo);
            put(tbFloorArea);
        }
    }

    /**
     * insert or replace tbFloorPlan together with its areas
     */
    public void put(TbFloorPlan tbFloorPlan) {

        // Taking the stored id for this FloorNo keeps one row per floor; without it
        // insertOrReplace would add a duplicate whenever the incoming id is null.
        TbFloorPlan tbFloorPlanDB = tbFloorPlanDao.queryBuilder().where(TbFloorPlanDao.Properties.FloorNo.eq(tbFloorPlan.getFloorNo())).unique();
        if (tbFloorPlanDB != null) {
            tbFloorPlan.setId(tbFloorPlanDB.getId());
        }

        // insertOrReplace returns the plan's row id, which is used as the floorAreasId of its
        // areas.
        long floorAreasId = tbFloorPlanDao.insertOrReplace(tbFloorPlan);
        // A plan without a floorareas list leaves the stored areas as they were.
        List<TbFloorArea> tbFloorAreaList = tbFloorPlan.floorareas;
        if (tbFloorAreaList != null) {
            put(tbFloorAreaList, floorAreasId, tbFloorPlan.getFloorNo());
        }
    }

}
