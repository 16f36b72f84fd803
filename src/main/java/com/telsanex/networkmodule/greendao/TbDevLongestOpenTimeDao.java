/*
 * Stores TbDevLongestOpenTime objects in a five-column SQLite table: an autoincrement _id key and
 * four nullable text columns. The static schema helpers create and drop the table. The bindValues
 * pair writes fields into statement parameters 1 to 5, while readKey and the readEntity pair read
 * cursor columns offset to offset+4. Each column therefore keeps one position across Properties,
 * the CREATE statement, binding and reading.
 */
package com.telsanex.networkmodule.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telsanex.networkmodule.bean.device.TbDevLongestOpenTime;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TB_DEV_LONGEST_OPEN_TIME".
*/
public class TbDevLongestOpenTimeDao extends AbstractDao<TbDevLongestOpenTime, Long> {

    public static final String TABLENAME = "TB_DEV_LONGEST_OPEN_TIME";

    /**
     * Properties of entity TbDevLongestOpenTime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Only Id is the primary key, mapped to column "_id"; the other four are plain text
         * columns with no constraints.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DeviceNo = new Property(1, String.class, "deviceNo", false, "DEVICE_NO");
        public final static Property LotNo = new Property(2, String.class, "lotNo", false, "LOT_NO");
        public final static Property Lot = new Property(3, String.class, "lot", false, "LOT");
        public final static Property IsUse = new Property(4, String.class, "isUse", false, "IS_USE");
    };


    /**
     * Builds the DAO from its table configuration without a session.
     */
    public TbDevLongestOpenTimeDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Builds the DAO with a DaoSession so the base class can link loaded entities to it.
     */
    public TbDevLongestOpenTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Apart from the key, no column is NOT NULL or UNIQUE, so any number of rows may repeat
        // the same deviceNo or lotNo.
        db.execSQL("CREATE TABLE " + constraint + "\"TB_DEV_LONGEST_OPEN_TIME\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_NO\" TEXT," + // 1: deviceNo
                "\"LOT_NO\" TEXT," + // 2: lotNo
                "\"LOT\" TEXT," + // 3: lot
                "\"IS_USE\" TEXT);"); // 4: isUse
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_DEV_LONGEST_OPEN_TIME\"";
        db.execSQL(sql);
    }

    /**
     * Fills parameters 1 to 5, each the Properties ordinal plus one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TbDevLongestOpenTime entity) {
        // Clears leftover bindings so that null fields bind as NULL instead of reusing the
        // previous entity's values.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, and SQLite then assigns a new key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceNo = entity.getDeviceNo();
        if (deviceNo != null) {
            stmt.bindString(2, deviceNo);
        }
 
        String lotNo = entity.getLotNo();
        if (lotNo != null) {
            stmt.bindString(3, lotNo);
        }
 
        String lot = entity.getLot();
        if (lot != null) {
            stmt.bindString(4, lot);
        }
 
        String isUse = entity.getIsUse();
        if (isUse != null) {
            stmt.bindString(5, isUse);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for a raw SQLiteStatement; both must bind the same
     * indices in the same way.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TbDevLongestOpenTime entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String deviceNo = entity.getDeviceNo();
        if (deviceNo != null) {
            stmt.bindString(2, deviceNo);
        }
 
        String lotNo = entity.getLotNo();
        if (lotNo != null) {
            stmt.bindString(3, lotNo);
        }
 
        String lot = entity.getLot();
        if (lot != null) {
            stmt.bindString(4, lot);
        }
 
        String isUse = entity.getIsUse();
        if (isUse != null) {
            stmt.bindString(5, isUse);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check keeps a NULL key from reading as 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TbDevLongestOpenTime readEntity(Cursor cursor, int offset) {
        // Every column may be NULL, so each one is checked before reading. With offset 5, for
        // example, the id comes from column 5 and isUse from column 9.
        TbDevLongestOpenTime entity = new TbDevLongestOpenTime(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lotNo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // lot
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // isUse
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TbDevLongestOpenTime entity, int offset) {
        // Overwrites all five fields of an existing entity, setting null wherever the column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLotNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLot(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsUse(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TbDevLongestOpenTime entity, long rowId) {
        // Copies the inserted row's id into the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TbDevLongestOpenTime entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TbDevLongestOpenTime entity) {
        // Returns false until an insert has filled in the id.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports that entities may be changed in place, which the setter-based methods above
        // depend on.
        return true;
    }
    
}
