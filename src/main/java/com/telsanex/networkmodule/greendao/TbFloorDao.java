/*
 * Maps TbFloor objects to rows of the three-column TB_FLOOR table through the hooks that
 * greenDAO's AbstractDao calls. Writes go through bindValues, which copies each getter into a
 * statement parameter. Reads go through readKey and readEntity, which take columns from a cursor
 * starting at a given offset. The Properties ordinals fix one column order, which createTable, the
 * bind indices (ordinal plus one) and the cursor positions (offset plus ordinal) must all follow.
 * When an inserted entity has no id, the row key SQLite assigns is written back to it.
 */
package com.telsanex.networkmodule.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telsanex.networkmodule.bean.floor.TbFloor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TB_FLOOR".
*/
public class TbFloorDao extends AbstractDao<TbFloor, Long> {

    public static final String TABLENAME = "TB_FLOOR";

    /**
     * Properties of entity TbFloor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name, and
         * only Id is flagged as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FloorNo = new Property(1, String.class, "floorNo", false, "FLOOR_NO");
        public final static Property AreaSettingImageURL = new Property(2, String.class, "areaSettingImageURL", false, "AREA_SETTING_IMAGE_URL");
    }

    public TbFloorDao(DaoConfig config) {
        super(config);
    }
    
    public TbFloorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS, so running it against a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TB_FLOOR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FLOOR_NO\" TEXT," + // 1: floorNo
                "\"AREA_SETTING_IMAGE_URL\" TEXT);"); // 2: areaSettingImageURL
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_FLOOR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbFloor entity) {
        // Cached statements are reused across entities, so old bindings are cleared first; any
        // field skipped below is then written as NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so on insert SQLite picks a new rowid for the
        // INTEGER PRIMARY KEY.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String floorNo = entity.getFloorNo();
        if (floorNo != null) {
            stmt.bindString(2, floorNo);
        }
 
        String areaSettingImageURL = entity.getAreaSettingImageURL();
        if (areaSettingImageURL != null) {
            stmt.bindString(3, areaSettingImageURL);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, so a column change must be made in
     * both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TbFloor entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String floorNo = entity.getFloorNo();
        if (floorNo != null) {
            stmt.bindString(2, floorNo);
        }
 
        String areaSettingImageURL = entity.getAreaSettingImageURL();
        if (areaSettingImageURL != null) {
            stmt.bindString(3, areaSettingImageURL);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the key be read when this entity's columns do not start at cursor column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TbFloor readEntity(Cursor cursor, int offset) {
        TbFloor entity = new TbFloor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // floorNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // areaSettingImageURL
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TbFloor entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFloorNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAreaSettingImageURL(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TbFloor entity, long rowId) {
        // rowId is what SQLite returned for the new row; storing it lets later updates and deletes
        // of this object find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TbFloor entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TbFloor entity) {
        // Unlike getKey, this has no null check, so the entity passed must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
