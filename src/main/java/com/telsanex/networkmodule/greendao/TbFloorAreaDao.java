/*
 * Maps TbFloorArea objects to an SQLite table through greenDAO's AbstractDao and runs the lookup
 * that lists every area whose FLOOR_AREAS_ID equals a given parent id. That lookup resolves a
 * to-many relationship held by another entity. The query is built once on first use, stored in a
 * field under a lock and then reused, with each thread getting its own instance through
 * forCurrentThread. Column order is shared by Properties, createTable, both bindValues overloads
 * and both readEntity methods, so all of them must change together.
 */
package com.telsanex.networkmodule.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telsanex.networkmodule.bean.floorPlan.TbFloorArea;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "TB_FLOOR_AREA".
*/
public class TbFloorAreaDao extends AbstractDao<TbFloorArea, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "TB_FLOOR_AREA";

    /**
     * Properties of entity TbFloorArea.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Nullable link column; it is the value the relationship query below filters on.
         */
        public final static Property FloorAreasId = new Property(1, Long.class, "floorAreasId", false, "FLOOR_AREAS_ID");
        public final static Property HomeId = new Property(2, String.class, "homeId", false, "HOME_ID");
        public final static Property FloorareaNo = new Property(3, String.class, "floorareaNo", false, "FLOORAREA_NO");
        public final static Property FloorNo = new Property(4, String.class, "floorNo", false, "FLOOR_NO");
        public final static Property RoomNo = new Property(5, String.class, "roomNo", false, "ROOM_NO");
        /**
         * The column name is exactly selectArea, matching createTable, so queries must reference
         * it through this Property.
         */
        public final static Property SelectArea = new Property(6, String.class, "selectArea", false, "selectArea");
    }

    /**
     * Starts null, is built on the first call of _queryTbFloorPlan_Floorareas and is reused after
     * that.
     */
    private Query<TbFloorArea> tbFloorPlan_FloorareasQuery;

    public TbFloorAreaDao(DaoConfig config) {
        super(config);
    }
    
    public TbFloorAreaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left untouched; with false a second call
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the row id, so a NULL id gets one assigned on insert;
        // FLOOR_AREAS_ID has no constraint and can be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TB_FLOOR_AREA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FLOOR_AREAS_ID\" INTEGER," + // 1: floorAreasId
                "\"HOME_ID\" TEXT," + // 2: homeId
                "\"FLOORAREA_NO\" TEXT," + // 3: floorareaNo
                "\"FLOOR_NO\" TEXT," + // 4: floorNo
                "\"ROOM_NO\" TEXT," + // 5: roomNo
                "\"selectArea\" TEXT);"); // 6: selectArea
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists decides whether dropping a table that is not there is ignored or raises an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_FLOOR_AREA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbFloorArea entity) {
        // Clearing resets all seven parameters to NULL, so any null field skipped below, including
        // a null floorAreasId, is stored as NULL rather than as an earlier entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long floorAreasId = entity.getFloorAreasId();
        if (floorAreasId != null) {
            // The link is bound as an integer at parameter 2 only when present.
            stmt.bindLong(2, floorAreasId);
        }
 
        String homeId = entity.getHomeId();
        if (homeId != null) {
            stmt.bindString(3, homeId);
        }
 
        String floorareaNo = entity.getFloorareaNo();
        if (floorareaNo != null) {
            stmt.bindString(4, floorareaNo);
        }
 
        String floorNo = entity.getFloorNo();
        if (floorNo != null) {
            stmt.bindString(5, floorNo);
        }
 
        String roomNo = entity.getRoomNo();
        if (roomNo != null) {
            stmt.bindString(6, roomNo);
        }
 
        String selectArea = entity.getSelectArea();
        if (selectArea != null) {
            stmt.bindString(7, selectArea);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TbFloorArea entity) {
        // Must bind exactly what the DatabaseStatement overload binds, index for index.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long floorAreasId = entity.getFloorAreasId();
        if (floorAreasId != null) {
            stmt.bindLong(2, floorAreasId);
        }
 
        String homeId = entity.getHomeId();
        if (homeId != null) {
            stmt.bindString(3, homeId);
        }
 
        String floorareaNo = entity.getFloorareaNo();
        if (floorareaNo != null) {
            stmt.bindString(4, floorareaNo);
        }
 
        String floorNo = entity.getFloorNo();
        if (floorNo != null) {
            stmt.bindString(5, floorNo);
        }
 
        String roomNo = entity.getRoomNo();
        if (roomNo != null) {
            stmt.bindString(6, roomNo);
        }
 
        String selectArea = entity.getSelectArea();
        if (selectArea != null) {
            stmt.bindString(7, selectArea);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; the id is column offset + 0,
        // null when NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TbFloorArea readEntity(Cursor cursor, int offset) {
        // Arguments follow the entity constructor order, and every column, including the two
        // integer ones, turns NULL into null.
        TbFloorArea entity = new TbFloorArea( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // floorAreasId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // homeId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // floorareaNo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // floorNo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // roomNo
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // selectArea
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TbFloorArea entity, int offset) {
        // Refreshes an existing instance from the current row at the same offsets as the
        // constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFloorAreasId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setHomeId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFloorareaNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFloorNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRoomNo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSelectArea(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TbFloorArea entity, long rowId) {
        // rowId is the row id SQLite reports for the insert, and it equals _id because _id is
        // INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TbFloorArea entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TbFloorArea entity) {
        // Dereferences the entity, so it expects a non-null argument; a null id means no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class change entities it handles, such as writing the key
        // back after an insert.
        return true;
    }
    
    /** Internal query to resolve the "floorareas" to-many relationship of TbFloorPlan. */
    public List<TbFloorArea> _queryTbFloorPlan_Floorareas(Long floorAreasId) {
        // The lock covers only the null check and the build, so two threads calling at once cannot
        // both build and overwrite the cached query.
        synchronized (this) {
            if (tbFloorPlan_FloorareasQuery == null) {
                QueryBuilder<TbFloorArea> queryBuilder = queryBuilder();
                // The condition on FLOOR_AREAS_ID is the query's only parameter, index 0, which
                // each call sets below.
                queryBuilder.where(Properties.FloorAreasId.eq(null));
                tbFloorPlan_FloorareasQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance tied to the calling thread, so setting its
        // parameter does not affect another thread running the same cached query.
        Query<TbFloorArea> query = tbFloorPlan_FloorareasQuery.forCurrentThread();
        // Binds the requested parent id; for example, 5 selects every row whose FLOOR_AREAS_ID is
        // 5.
        query.setParameter(0, floorAreasId);
        // Runs the query and loads every matching row into a list, which is empty when nothing
        // matches.
        return query.list();
    }

}
