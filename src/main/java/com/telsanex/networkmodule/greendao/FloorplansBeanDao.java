/*
 * Maps FloorplansBean objects to rows of a five-column SQLite table keyed by a text ID the caller
 * supplies, using greenDAO's AbstractDao for inserts, reads and identity tracking. bindValues
 * writes an entity into a statement by parameter index, and readKey and readEntity read it back
 * from cursor columns starting at an offset, in the order fixed by the Properties ordinals. The
 * DAO keeps the DaoSession it was built with and hands it to each entity as that entity is
 * attached, so the entity can reach the session later.
 */
package com.telsanex.networkmodule.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telsanex.networkmodule.bean.house.FloorplansBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FLOORPLANS_BEAN".
 */
public class FloorplansBeanDao extends AbstractDao<FloorplansBean, String> {

    public static final String TABLENAME = "FLOORPLANS_BEAN";

    /**
     * Properties of entity FloorplansBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property FloorplansID = new Property(0, String.class, "floorplansID", true, "FLOORPLANS_ID");
        public final static Property FloorplanNo = new Property(1, String.class, "floorplanNo", false, "FLOORPLAN_NO");
        /**
         * The only non-string column: a primitive int stored as INTEGER NOT NULL, so neither
         * binding nor reading has a null case for it.
         */
        public final static Property FloorNo = new Property(2, int.class, "floorNo", false, "FLOOR_NO");
        public final static Property FloorplanImageURL = new Property(3, String.class, "floorplanImageURL", false, "FLOORPLAN_IMAGE_URL");
        public final static Property IsUse = new Property(4, String.class, "isUse", false, "IS_USE");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity then passes null to every entity.
     */
    private DaoSession daoSession;


    public FloorplansBeanDao(DaoConfig config) {
        super(config);
    }

    public FloorplansBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // FLOOR_NO is declared NOT NULL to match its primitive int field; every other non-key
        // column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FLOORPLANS_BEAN\" (" + //
                "\"FLOORPLANS_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: floorplansID
                "\"FLOORPLAN_NO\" TEXT," + // 1: floorplanNo
                "\"FLOOR_NO\" INTEGER NOT NULL ," + // 2: floorNo
                "\"FLOORPLAN_IMAGE_URL\" TEXT," + // 3: floorplanImageURL
                "\"IS_USE\" TEXT);"); // 4: isUse
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FLOORPLANS_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FloorplansBean entity) {
        // Clears old bindings so that any string field skipped below as null ends up NULL in the
        // row.
        stmt.clearBindings();
 
        String floorplansID = entity.getFloorplansID();
        if (floorplansID != null) {
            stmt.bindString(1, floorplansID);
        }
 
        String floorplanNo = entity.getFloorplanNo();
        if (floorplanNo != null) {
            stmt.bindString(2, floorplanNo);
        }
        // Bound unconditionally because an int cannot be null; it widens to long for bindLong, so
        // floor 3 is stored as the integer 3.
        stmt.bindLong(3, entity.getFloorNo());
 
        String floorplanImageURL = entity.getFloorplanImageURL();
        if (floorplanImageURL != null) {
            stmt.bindString(4, floorplanImageURL);
        }
 
        String isUse = entity.getIsUse();
        if (isUse != null) {
            stmt.bindString(5, isUse);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FloorplansBean entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; parameter indexes
        // 1 to 5 must stay identical in both.
        stmt.clearBindings();
 
        String floorplansID = entity.getFloorplansID();
        if (floorplansID != null) {
            stmt.bindString(1, floorplansID);
        }
 
        String floorplanNo = entity.getFloorplanNo();
        if (floorplanNo != null) {
            stmt.bindString(2, floorplanNo);
        }
        stmt.bindLong(3, entity.getFloorNo());
 
        String floorplanImageURL = entity.getFloorplanImageURL();
        if (floorplanImageURL != null) {
            stmt.bindString(4, floorplanImageURL);
        }
 
        String isUse = entity.getIsUse();
        if (isUse != null) {
            stmt.bindString(5, isUse);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FloorplansBean readEntity(Cursor cursor, int offset) {
        // Reads five columns from offset onward. floorNo is read with getInt and no null check,
        // because its column cannot hold NULL.
        FloorplansBean entity = new FloorplansBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // floorplansID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // floorplanNo
            cursor.getInt(offset + 2), // floorNo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // floorplanImageURL
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // isUse
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FloorplansBean entity, int offset) {
        // Overwrites an existing instance field by field, using the same offsets as the
        // constructor path above.
        entity.setFloorplansID(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFloorplanNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFloorNo(cursor.getInt(offset + 2));
        entity.setFloorplanImageURL(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsUse(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(FloorplansBean entity, long rowId) {
        // Returns the entity's own text ID; the SQLite rowId is ignored and nothing is written
        // back.
        return entity.getFloorplansID();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(FloorplansBean entity) {
        if(entity != null) {
            return entity.getFloorplansID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(FloorplansBean entity) {
        // Dereferences entity directly, so a null argument throws, unlike getKey above.
        return entity.getFloorplansID() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    protected final void attachEntity(FloorplansBean entity) {
        // The base class is called first and the session is set afterwards. Without the second
        // step the entity would hold no session for later lookups.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }
    
}
