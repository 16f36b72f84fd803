/*
 * Maps TbDynamicBackground objects to a fifteen-column SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long id. Most fields are nullable text that is bound only when
 * non-null and read back as null from NULL columns. The two primitive fields, orderNo (int) and
 * isChecked (boolean), are always bound and live in NOT NULL integer columns, with the boolean
 * stored as 1 or 0. Column order is shared by Properties, createTable, both bindValues overloads
 * and both readEntity methods, so all of them must change together. After an insert,
 * updateKeyAfterInsert copies the row id back into the entity.
 */
package com.telsanex.networkmodule.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telsanex.networkmodule.bean.dynamicBackground.TbDynamicBackground;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TB_DYNAMIC_BACKGROUND".
*/
public class TbDynamicBackgroundDao extends AbstractDao<TbDynamicBackground, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "TB_DYNAMIC_BACKGROUND";

    /**
     * Properties of entity TbDynamicBackground.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position: bind index = ordinal + 1, cursor column = offset
         * + ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DbNo = new Property(1, String.class, "dbNo", false, "DB_NO");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property BelongType = new Property(3, String.class, "belongType", false, "BELONG_TYPE");
        public final static Property BelongTypeNo = new Property(4, String.class, "belongTypeNo", false, "BELONG_TYPE_NO");
        public final static Property DeviceList = new Property(5, String.class, "deviceList", false, "DEVICE_LIST");
        public final static Property Actions = new Property(6, String.class, "actions", false, "ACTIONS");
        public final static Property DbValues = new Property(7, String.class, "dbValues", false, "DB_VALUES");
        public final static Property ImageName = new Property(8, String.class, "imageName", false, "IMAGE_NAME");
        public final static Property ImageURL = new Property(9, String.class, "imageURL", false, "IMAGE_URL");
        /**
         * Declared as primitive int, so the field always has a value and is bound without a null
         * check.
         */
        public final static Property OrderNo = new Property(10, int.class, "orderNo", false, "ORDER_NO");
        public final static Property IsHidden = new Property(11, String.class, "isHidden", false, "IS_HIDDEN");
        public final static Property Usage = new Property(12, String.class, "usage", false, "USAGE");
        public final static Property HomeId = new Property(13, String.class, "homeId", false, "HOME_ID");
        /**
         * Primitive boolean, stored as an INTEGER 1 or 0 rather than as text.
         */
        public final static Property IsChecked = new Property(14, boolean.class, "isChecked", false, "IS_CHECKED");
    }

    public TbDynamicBackgroundDao(DaoConfig config) {
        super(config);
    }
    
    public TbDynamicBackgroundDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left untouched, so the call can repeat; with
        // false a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the id of a deleted row when it assigns one for
        // a NULL id; ORDER_NO and IS_CHECKED are NOT NULL, which holds because their primitive
        // fields are always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"TB_DYNAMIC_BACKGROUND\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DB_NO\" TEXT," + // 1: dbNo
                "\"TYPE\" TEXT," + // 2: type
                "\"BELONG_TYPE\" TEXT," + // 3: belongType
                "\"BELONG_TYPE_NO\" TEXT," + // 4: belongTypeNo
                "\"DEVICE_LIST\" TEXT," + // 5: deviceList
                "\"ACTIONS\" TEXT," + // 6: actions
                "\"DB_VALUES\" TEXT," + // 7: dbValues
                "\"IMAGE_NAME\" TEXT," + // 8: imageName
                "\"IMAGE_URL\" TEXT," + // 9: imageURL
                "\"ORDER_NO\" INTEGER NOT NULL ," + // 10: orderNo
                "\"IS_HIDDEN\" TEXT," + // 11: isHidden
                "\"USAGE\" TEXT," + // 12: usage
                "\"HOME_ID\" TEXT," + // 13: homeId
                "\"IS_CHECKED\" INTEGER NOT NULL );"); // 14: isChecked
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists decides whether dropping a table that is not there is ignored or raises an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_DYNAMIC_BACKGROUND\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbDynamicBackground entity) {
        // Clearing resets all fifteen parameters to NULL, so a null text field skipped below is
        // stored as NULL rather than as a value left from an earlier entity bound to this
        // statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, and SQLite then assigns the next id.
            stmt.bindLong(1, id);
        }
 
        String dbNo = entity.getDbNo();
        if (dbNo != null) {
            stmt.bindString(2, dbNo);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String belongType = entity.getBelongType();
        if (belongType != null) {
            stmt.bindString(4, belongType);
        }
 
        String belongTypeNo = entity.getBelongTypeNo();
        if (belongTypeNo != null) {
            stmt.bindString(5, belongTypeNo);
        }
 
        String deviceList = entity.getDeviceList();
        if (deviceList != null) {
            stmt.bindString(6, deviceList);
        }
 
        String actions = entity.getActions();
        if (actions != null) {
            stmt.bindString(7, actions);
        }
 
        String dbValues = entity.getDbValues();
        if (dbValues != null) {
            stmt.bindString(8, dbValues);
        }
 
        String imageName = entity.getImageName();
        if (imageName != null) {
            stmt.bindString(9, imageName);
        }
 
        String imageURL = entity.getImageURL();
        if (imageURL != null) {
            stmt.bindString(10, imageURL);
        }

        // orderNo goes to parameter 11 with no null check; an unset int field is stored as 0.
        stmt.bindLong(11, entity.getOrderNo());
 
        String isHidden = entity.getIsHidden();
        if (isHidden != null) {
            stmt.bindString(12, isHidden);
        }
 
        String usage = entity.getUsage();
        if (usage != null) {
            stmt.bindString(13, usage);
        }
 
        String homeId = entity.getHomeId();
        if (homeId != null) {
            stmt.bindString(14, homeId);
        }

        // Booleans go in as integers: true binds 1 and false binds 0 at parameter 15.
        stmt.bindLong(15, entity.getIsChecked() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TbDynamicBackground entity) {
        // Must bind exactly what the DatabaseStatement overload binds, index for index, including
        // the 1/0 boolean.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String dbNo = entity.getDbNo();
        if (dbNo != null) {
            stmt.bindString(2, dbNo);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String belongType = entity.getBelongType();
        if (belongType != null) {
            stmt.bindString(4, belongType);
        }
 
        String belongTypeNo = entity.getBelongTypeNo();
        if (belongTypeNo != null) {
            stmt.bindString(5, belongTypeNo);
        }
 
        String deviceList = entity.getDeviceList();
        if (deviceList != null) {
            stmt.bindString(6, deviceList);
        }
 
        String actions = entity.getActions();
        if (actions != null) {
            stmt.bindString(7, actions);
        }
 
        String dbValues = entity.getDbValues();
        if (dbValues != null) {
            stmt.bindString(8, dbValues);
        }
 
        String imageName = entity.getImageName();
        if (imageName != null) {
            stmt.bindString(9, imageName);
        }
 
        String imageURL = entity.getImageURL();
        if (imageURL != null) {
            stmt.bindString(10, imageURL);
        }

        stmt.bindLong(11, entity.getOrderNo());
 
        String isHidden = entity.getIsHidden();
        if (isHidden != null) {
            stmt.bindString(12, isHidden);
        }
 
        String usage = entity.getUsage();
        if (usage != null) {
            stmt.bindString(13, usage);
        }
 
        String homeId = entity.getHomeId();
        if (homeId != null) {
            stmt.bindString(14, homeId);
        }

        // Same boolean encoding as the other overload, so rows written by either path read back
        // alike.
        stmt.bindLong(15, entity.getIsChecked() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; the id is column offset + 0,
        // null when NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TbDynamicBackground readEntity(Cursor cursor, int offset) {
        // Text columns are null-checked, but orderNo and isChecked are read directly because their
        // columns are NOT NULL; isChecked is true for any nonzero value, so a stored 1 reads back
        // as true.
        TbDynamicBackground entity = new TbDynamicBackground( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dbNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // belongType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // belongTypeNo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // deviceList
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // actions
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // dbValues
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // imageName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // imageURL
            cursor.getInt(offset + 10), // orderNo
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // isHidden
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // usage
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // homeId
            cursor.getShort(offset + 14) != 0 // isChecked
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TbDynamicBackground entity, int offset) {
        // Refreshes an existing instance from the current row, using the same column offsets as
        // the constructor path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDbNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBelongType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBelongTypeNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceList(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setActions(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDbValues(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImageName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImageURL(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Read without a null check, since ORDER_NO is declared NOT NULL.
        entity.setOrderNo(cursor.getInt(offset + 10));
        entity.setIsHidden(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUsage(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setHomeId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Decodes the stored integer: 0 gives false, anything else gives true.
        entity.setIsChecked(cursor.getShort(offset + 14) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TbDynamicBackground entity, long rowId) {
        // With INTEGER PRIMARY KEY AUTOINCREMENT, rowId is the id SQLite just assigned or
        // accepted.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TbDynamicBackground entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TbDynamicBackground entity) {
        // Dereferences the entity, so it expects a non-null argument; a null id means no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class change entities it handles, such as writing the key
        // back after an insert.
        return true;
    }
    
}
