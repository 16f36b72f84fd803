/*
 * Caches floors in a greenDAO table, with lookups, saves and deletions that all match rows by
 * FloorNo. A save reuses the stored row's id for the same FloorNo, so the table holds one row per
 * floor number. putInTx runs those single saves for a whole list through NetWorkModule.runInTx.
 */
package com.telsanex.networkmodule.network.task;

import android.text.TextUtils;

import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.floor.TbFloor;
import com.telsanex.networkmodule.greendao.TbFloorAreaDao;
import com.telsanex.networkmodule.greendao.TbFloorDao;

import java.util.List;

public class FloorTaskHandler  {

    private static volatile FloorTaskHandler instance;
    private final TbFloorDao tbFloorDao;
    private final TbFloorAreaDao tbFloorAreaDao;
    private static final Object object = new Object();
    private final String TAG = "FloorTaskHandler";

    /**
     * The DAOs are captured once, so the module's DaoSession must be ready before the first
     * getInstance call.
     */
    private FloorTaskHandler() {
        tbFloorDao = NetWorkModule.getInstance().getDaoSession().getTbFloorDao();
        tbFloorAreaDao = NetWorkModule.getInstance().getDaoSession().getTbFloorAreaDao();
    }

    public static FloorTaskHandler getInstance() {
        if (instance == null) {
            synchronized (object) {
                if (instance == null) {
                    instance = new FloorTaskHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Remove all the  TbFloor.
     */
    public void clearFloorsFromDB() {
        tbFloorDao.deleteAll();
    }

    /**
     * Get TbFloor by FloorNo.
     */
    public TbFloor get(String floorNo) {
        return tbFloorDao.queryBuilder().where(TbFloorDao.Properties.FloorNo.eq(floorNo)).unique();
    }

    public List<TbFloor> getAll() {
        // Floors are returned sorted by the FloorNo column, ascending.
        List<TbFloor> floorList = tbFloorDao.queryBuilder().orderAsc(TbFloorDao.Properties.FloorNo).list();
        return floorList;
    }
    /**
     * Get TbFloor by FloorNo.
     */
    public TbFloor getRoomFromDbByFloorNo(String floorNo) {
        return  tbFloorDao.queryBuilder().where(TbFloorDao.Properties.FloorNo.eq(floorNo)).unique();
    }

    /**
     * Insert or update a TbFloor.
     */
    public void put(TbFloor tbFloor) {
        // A null floor is ignored.
        if (tbFloor == null) return;
        String floorNO = tbFloor.getFloorNo();
        // A floor with an empty FloorNo skips the lookup and keeps its own id, so with a null id
        // it is inserted as a new row each time.
        if (floorNO != null && !TextUtils.isEmpty(floorNO)) {
            TbFloor tbFloorDB = tbFloorDao.queryBuilder().where(TbFloorDao.Properties.FloorNo.eq(tbFloor.getFloorNo())).unique();
            if (tbFloorDB != null) {
                tbFloor.setId(tbFloorDB.getId());
            }
        }
        // greenDAO's save inserts when the id is null and updates the row with that id otherwise.
        tbFloorDao.save(tbFloor);
    }

    /**
     * Insert TbFloor List to DB in one transaction.
     */
    public void putInTx(final List<TbFloor> tbFloors) {
        NetWorkModule.getInstance().runInTx(new Runnable() {
            @Override
            public void run() {
                for (TbFloor tbFloor : tbFloors
                ) {
                    // put skips null entries, so a null element in the list causes no failure.
                    put(tbFloor);
                }
            }
        });

    }

    /**
     * Delete the stored floor with the same FloorNo.
     */
    public void remove(TbFloor tbFloor) {
        if (tbFloor == null) return;
        // The stored row is found by FloorNo, so the passed object needs no id. Nothing happens if
        // no row matches.
        TbFloor dbFloor = tbFloorDao.queryBuilder().where(TbFloorDao.Properties.FloorNo.eq(tbFloor.getFloorNo())).unique();
        if (dbFloor != null) {
            tbFloorDao.delete(dbFloor);
        }
    }
}
