/*
 * Maps TbDynamicBgTemplate objects to an SQLite table through greenDAO's AbstractDao, with a
 * primitive long id as the key. Because the id is primitive, it is always bound on insert, stored
 * in a NOT NULL primary key column and read without a null check. An entity's id therefore always
 * carries a value, and hasKey is not supported. The other six fields are nullable text columns,
 * bound only when non-null. Their order is shared by Properties, createTable, both bindValues
 * overloads and both readEntity methods.
 */
package com.telsanex.networkmodule.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telsanex.networkmodule.bean.dynamicBackground.TbDynamicBgTemplate;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TB_DYNAMIC_BG_TEMPLATE".
*/
public class TbDynamicBgTemplateDao extends AbstractDao<TbDynamicBgTemplate, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "TB_DYNAMIC_BG_TEMPLATE";

    /**
     * Properties of entity TbDynamicBgTemplate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is declared as primitive long, unlike the nullable Long keys of the other tables
         * here; ordinal 0 maps to "_id".
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property DbTemplateNo = new Property(1, String.class, "dbTemplateNo", false, "DB_TEMPLATE_NO");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property DeviceTypeSort = new Property(4, String.class, "deviceTypeSort", false, "DEVICE_TYPE_SORT");
        public final static Property MapURL = new Property(5, String.class, "mapURL", false, "MAP_URL");
        public final static Property ShowImageURL = new Property(6, String.class, "showImageURL", false, "SHOW_IMAGE_URL");
    }

    public TbDynamicBgTemplateDao(DaoConfig config) {
        super(config);
    }
    
    public TbDynamicBgTemplateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left untouched; with false a second call
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY NOT NULL and the id is always bound, so SQLite stores the
        // entity's value rather than choosing one; two inserts with the same id value, such as 0,
        // conflict.
        db.execSQL("CREATE TABLE " + constraint + "\"TB_DYNAMIC_BG_TEMPLATE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"DB_TEMPLATE_NO\" TEXT," + // 1: dbTemplateNo
                "\"NAME\" TEXT," + // 2: name
                "\"TYPE\" TEXT," + // 3: type
                "\"DEVICE_TYPE_SORT\" TEXT," + // 4: deviceTypeSort
                "\"MAP_URL\" TEXT," + // 5: mapURL
                "\"SHOW_IMAGE_URL\" TEXT);"); // 6: showImageURL
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists decides whether dropping a table that is not there is ignored or raises an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_DYNAMIC_BG_TEMPLATE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbDynamicBgTemplate entity) {
        // Clearing resets all seven parameters to NULL, so a null text field skipped below is
        // stored as NULL rather than as a value left over from a previous bind.
        stmt.clearBindings();

        // Always bound, whatever its value, because a primitive long cannot be null.
        stmt.bindLong(1, entity.getId());
 
        String dbTemplateNo = entity.getDbTemplateNo();
        if (dbTemplateNo != null) {
            stmt.bindString(2, dbTemplateNo);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String deviceTypeSort = entity.getDeviceTypeSort();
        if (deviceTypeSort != null) {
            stmt.bindString(5, deviceTypeSort);
        }
 
        String mapURL = entity.getMapURL();
        if (mapURL != null) {
            stmt.bindString(6, mapURL);
        }
 
        String showImageURL = entity.getShowImageURL();
        if (showImageURL != null) {
            stmt.bindString(7, showImageURL);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TbDynamicBgTemplate entity) {
        stmt.clearBindings();

        // Same rule as the DatabaseStatement overload: the id is bound every time, and the two
        // overloads must bind identically.
        stmt.bindLong(1, entity.getId());
 
        String dbTemplateNo = entity.getDbTemplateNo();
        if (dbTemplateNo != null) {
            stmt.bindString(2, dbTemplateNo);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String deviceTypeSort = entity.getDeviceTypeSort();
        if (deviceTypeSort != null) {
            stmt.bindString(5, deviceTypeSort);
        }
 
        String mapURL = entity.getMapURL();
        if (mapURL != null) {
            stmt.bindString(6, mapURL);
        }
 
        String showImageURL = entity.getShowImageURL();
        if (showImageURL != null) {
            stmt.bindString(7, showImageURL);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is needed because _id is NOT NULL; the key is boxed into a Long on
        // return.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public TbDynamicBgTemplate readEntity(Cursor cursor, int offset) {
        // Arguments follow the entity constructor order; only the text columns can come back as
        // null.
        TbDynamicBgTemplate entity = new TbDynamicBgTemplate( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dbTemplateNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceTypeSort
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // mapURL
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // showImageURL
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TbDynamicBgTemplate entity, int offset) {
        // Refreshes an existing instance from the current row at the same offsets as the
        // constructor path.
        entity.setId(cursor.getLong(offset + 0));
        entity.setDbTemplateNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceTypeSort(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMapURL(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShowImageURL(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TbDynamicBgTemplate entity, long rowId) {
        // Since the id was bound explicitly and _id aliases the row id, rowId here equals the id
        // that was bound.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TbDynamicBgTemplate entity) {
        // For a non-null entity the primitive id is boxed, so the key is never null; only a null
        // entity yields null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TbDynamicBgTemplate entity) {
        // Throws for every call, whatever entity is passed, so callers cannot use hasKey on this
        // DAO.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class change entities it handles, such as setting the key
        // after an insert.
        return true;
    }
    
}
