/*
 * Maps FloorareasBean objects to rows of a four-column SQLite table keyed by a text ID the caller
 * supplies, through greenDAO's AbstractDao. The base class calls bindValues to fill insert and
 * update statements, readKey and the readEntity overloads to rebuild objects from cursor rows, and
 * the key methods to track identity. Column order comes from the Properties ordinals: statement
 * parameter n holds ordinal n-1, and cursor column offset+n holds ordinal n. A query built once
 * and then reused looks up rows by FLOORAREAS_ID for the floorareas relation of FloorplansBean.
 */
package com.telsanex.networkmodule.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telsanex.networkmodule.bean.house.FloorareasBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "FLOORAREAS_BEAN".
 */
public class FloorareasBeanDao extends AbstractDao<FloorareasBean, String> {

    public static final String TABLENAME = "FLOORAREAS_BEAN";

    /**
     * Properties of entity FloorareasBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make this the entity key. The column is TEXT NOT
         * NULL, so each stored row needs an ID set by the caller before insert.
         */
        public final static Property FloorareasID = new Property(0, String.class, "floorareasID", true, "FLOORAREAS_ID");
        public final static Property FloorareaNo = new Property(1, String.class, "floorareaNo", false, "FLOORAREA_NO");
        public final static Property RoomNo = new Property(2, String.class, "roomNo", false, "ROOM_NO");
        public final static Property SelectArea = new Property(3, String.class, "selectArea", false, "SELECT_AREA");
    }

    /**
     * Built on the first relation lookup and reused afterwards; its creation is guarded by
     * synchronized(this).
     */
    private Query<FloorareasBean> floorplansBean_FloorareasQuery;

    public FloorareasBeanDao(DaoConfig config) {
        super(config);
    }

    public FloorareasBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so a call on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FLOORAREAS_BEAN\" (" + //
                "\"FLOORAREAS_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: floorareasID
                "\"FLOORAREA_NO\" TEXT," + // 1: floorareaNo
                "\"ROOM_NO\" TEXT," + // 2: roomNo
                "\"SELECT_AREA\" TEXT);"); // 3: selectArea
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FLOORAREAS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FloorareasBean entity) {
        // Clearing first means any parameter skipped below for a null field reads as NULL rather
        // than a value left from an earlier binding.
        stmt.clearBindings();
 
        String floorareasID = entity.getFloorareasID();
        if (floorareasID != null) {
            // Parameter indexes are 1-based, so index 1 holds ordinal 0. A null ID leaves this
            // parameter NULL, and the NOT NULL primary key then rejects the insert.
            stmt.bindString(1, floorareasID);
        }
 
        String floorareaNo = entity.getFloorareaNo();
        if (floorareaNo != null) {
            stmt.bindString(2, floorareaNo);
        }
 
        String roomNo = entity.getRoomNo();
        if (roomNo != null) {
            stmt.bindString(3, roomNo);
        }
 
        String selectArea = entity.getSelectArea();
        if (selectArea != null) {
            stmt.bindString(4, selectArea);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FloorareasBean entity) {
        // Same bindings as the DatabaseStatement overload above, for Android's SQLiteStatement;
        // the two must change together when a column is added or reordered.
        stmt.clearBindings();
 
        String floorareasID = entity.getFloorareasID();
        if (floorareasID != null) {
            stmt.bindString(1, floorareasID);
        }
 
        String floorareaNo = entity.getFloorareaNo();
        if (floorareaNo != null) {
            stmt.bindString(2, floorareaNo);
        }
 
        String roomNo = entity.getRoomNo();
        if (roomNo != null) {
            stmt.bindString(3, roomNo);
        }
 
        String selectArea = entity.getSelectArea();
        if (selectArea != null) {
            stmt.bindString(4, selectArea);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the key is the first of
        // them; a NULL column yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FloorareasBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from four consecutive columns starting at offset, turning each SQL
        // NULL into Java null.
        FloorareasBean entity = new FloorareasBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // floorareasID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // floorareaNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // roomNo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // selectArea
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FloorareasBean entity, int offset) {
        // Refills an existing instance in place with the same column mapping, so a caller holding
        // that object sees the stored values.
        entity.setFloorareasID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFloorareaNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRoomNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSelectArea(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(FloorareasBean entity, long rowId) {
        // The key is the caller's text ID, so the SQLite rowId is ignored and the entity is left
        // unchanged.
        return entity.getFloorareasID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(FloorareasBean entity) {
        // Returns null for a null entity; hasKey below has no such check and dereferences its
        // argument.
        if(entity != null) {
            return entity.getFloorareasID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(FloorareasBean entity) {
        return entity.getFloorareasID() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "floorareas" to-many relationship of FloorplansBean. */
    public List<FloorareasBean> _queryFloorplansBean_Floorareas(String floorareasID) {
        // Only the first caller builds the query. Its condition uses null as a placeholder that
        // setParameter replaces on each call.
        synchronized (this) {
            if (floorplansBean_FloorareasQuery == null) {
                QueryBuilder<FloorareasBean> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.FloorareasID.eq(null));
                floorplansBean_FloorareasQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query instance, so setting the parameter here
        // does not disturb a caller on another thread. Because FLOORAREAS_ID is the primary key,
        // the list holds at most one row.
        Query<FloorareasBean> query = floorplansBean_FloorareasQuery.forCurrentThread();
        query.setParameter(0, floorareasID);
        return query.list();
    }

}
