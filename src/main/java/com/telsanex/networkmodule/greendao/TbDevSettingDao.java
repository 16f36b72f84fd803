/*
 * Maps TbDevSetting objects to rows of the TB_DEV_SETTING SQLite table for greenDAO, whose
 * AbstractDao calls these overrides when it inserts, updates, loads and refreshes entities. One
 * fixed column order is shared by Properties, createTable, both bindValues overloads and both
 * readEntity overloads: id is column 0 and SQL parameter 1, deviceNo is column 1 and parameter 2,
 * and so on through shareState at column 10 and parameter 11. Changing a column in one place but
 * not the others shifts every later value into the wrong field. The key is SQLite's row id, which
 * is written back into an entity after each insert.
 */
package com.telsanex.networkmodule.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telsanex.networkmodule.bean.device.TbDevSetting;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TB_DEV_SETTING".
 */
public class TbDevSettingDao extends AbstractDao<TbDevSetting, Long> {

    /**
     * createTable and dropTable hard-code this same name in their SQL, so renaming the table means
     * changing all three.
     */
    public static final String TABLENAME = "TB_DEV_SETTING";

    /**
     * Properties of entity TbDevSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds (ordinal, Java type, field name, primary-key flag, column name), and
         * the ordinal must equal the column's position in createTable and in the cursor reads. Id
         * is the only key and maps to the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * DEVICE_NO is created NOT NULL UNIQUE, so a query on this property matches at most one
         * row.
         */
        public final static Property DeviceNo = new Property(1, String.class, "deviceNo", false, "DEVICE_NO");
        public final static Property HiddenSetting = new Property(2, String.class, "hiddenSetting", false, "HIDDEN_SETTING");
        public final static Property IsHaveTimeSetting = new Property(3, String.class, "isHaveTimeSetting", false, "IS_HAVE_TIME_SETTING");
        public final static Property IsUsePasswordLock = new Property(4, String.class, "isUsePasswordLock", false, "IS_USE_PASSWORD_LOCK");
        public final static Property IsHaveSwitchSetting = new Property(5, String.class, "isHaveSwitchSetting", false, "IS_HAVE_SWITCH_SETTING");
        public final static Property IsHaveLinkage = new Property(6, String.class, "isHaveLinkage", false, "IS_HAVE_LINKAGE");
        public final static Property IsHaveBIShare = new Property(7, String.class, "isHaveBIShare", false, "IS_HAVE_BISHARE");
        public final static Property Battery = new Property(8, String.class, "battery", false, "BATTERY");
        public final static Property IsPowerLow = new Property(9, String.class, "isPowerLow", false, "IS_POWER_LOW");
        public final static Property ShareState = new Property(10, String.class, "shareState", false, "SHARE_STATE");
    }


    public TbDevSettingDao(DaoConfig config) {
        super(config);
    }

    /**
     * This form also hands the base class the session that owns this DAO; both constructors only
     * pass their arguments up.
     */
    public TbDevSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS, so running it against a
        // database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY is an alias for SQLite's row id, and AUTOINCREMENT stops the
        // ids of deleted rows from being reused. Because DEVICE_NO is UNIQUE, a plain insert of a
        // second row with an existing device number fails. Every other column is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"TB_DEV_SETTING\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_NO\" TEXT NOT NULL UNIQUE ," + // 1: deviceNo
                "\"HIDDEN_SETTING\" TEXT," + // 2: hiddenSetting
                "\"IS_HAVE_TIME_SETTING\" TEXT," + // 3: isHaveTimeSetting
                "\"IS_USE_PASSWORD_LOCK\" TEXT," + // 4: isUsePasswordLock
                "\"IS_HAVE_SWITCH_SETTING\" TEXT," + // 5: isHaveSwitchSetting
                "\"IS_HAVE_LINKAGE\" TEXT," + // 6: isHaveLinkage
                "\"IS_HAVE_BISHARE\" TEXT," + // 7: isHaveBIShare
                "\"BATTERY\" TEXT," + // 8: battery
                "\"IS_POWER_LOW\" TEXT," + // 9: isPowerLow
                "\"SHARE_STATE\" TEXT);"); // 10: shareState
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS keeps the drop from failing when the table is absent; otherwise the table and
        // all its rows are removed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_DEV_SETTING\"";
        db.execSQL(sql);
    }

    /**
     * Fills greenDAO's statement wrapper for an insert or update. Each parameter index is the
     * Property ordinal plus one because SQL parameters start at 1, so battery (ordinal 8) goes to
     * index 9.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TbDevSetting entity) {
        // Clearing first resets every parameter to NULL, so a field that is skipped below because
        // it is null is stored as NULL and does not keep the value bound on the statement's
        // previous use.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite then assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // This is bound with no null check, so deviceNo must be set before any insert or update,
        // matching the NOT NULL column; Android's bindString rejects a null value.
        stmt.bindString(2, entity.getDeviceNo());

        String hiddenSetting = entity.getHiddenSetting();
        if (hiddenSetting != null) {
            stmt.bindString(3, hiddenSetting);
        }

        String isHaveTimeSetting = entity.getIsHaveTimeSetting();
        if (isHaveTimeSetting != null) {
            stmt.bindString(4, isHaveTimeSetting);
        }

        String isUsePasswordLock = entity.getIsUsePasswordLock();
        if (isUsePasswordLock != null) {
            stmt.bindString(5, isUsePasswordLock);
        }

        String isHaveSwitchSetting = entity.getIsHaveSwitchSetting();
        if (isHaveSwitchSetting != null) {
            stmt.bindString(6, isHaveSwitchSetting);
        }

        String isHaveLinkage = entity.getIsHaveLinkage();
        if (isHaveLinkage != null) {
            stmt.bindString(7, isHaveLinkage);
        }

        String isHaveBIShare = entity.getIsHaveBIShare();
        if (isHaveBIShare != null) {
            stmt.bindString(8, isHaveBIShare);
        }

        String battery = entity.getBattery();
        if (battery != null) {
            stmt.bindString(9, battery);
        }

        String isPowerLow = entity.getIsPowerLow();
        if (isPowerLow != null) {
            stmt.bindString(10, isPowerLow);
        }

        String shareState = entity.getShareState();
        if (shareState != null) {
            stmt.bindString(11, shareState);
        }
    }

    /**
     * Same bindings for a raw Android SQLiteStatement. Both overloads must list the same fields at
     * the same indexes, or rows written by one path would differ from rows written by the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TbDevSetting entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getDeviceNo());

        String hiddenSetting = entity.getHiddenSetting();
        if (hiddenSetting != null) {
            stmt.bindString(3, hiddenSetting);
        }

        String isHaveTimeSetting = entity.getIsHaveTimeSetting();
        if (isHaveTimeSetting != null) {
            stmt.bindString(4, isHaveTimeSetting);
        }

        String isUsePasswordLock = entity.getIsUsePasswordLock();
        if (isUsePasswordLock != null) {
            stmt.bindString(5, isUsePasswordLock);
        }

        String isHaveSwitchSetting = entity.getIsHaveSwitchSetting();
        if (isHaveSwitchSetting != null) {
            stmt.bindString(6, isHaveSwitchSetting);
        }

        String isHaveLinkage = entity.getIsHaveLinkage();
        if (isHaveLinkage != null) {
            stmt.bindString(7, isHaveLinkage);
        }

        String isHaveBIShare = entity.getIsHaveBIShare();
        if (isHaveBIShare != null) {
            stmt.bindString(8, isHaveBIShare);
        }

        String battery = entity.getBattery();
        if (battery != null) {
            stmt.bindString(9, battery);
        }

        String isPowerLow = entity.getIsPowerLow();
        if (isPowerLow != null) {
            stmt.bindString(10, isPowerLow);
        }

        String shareState = entity.getShareState();
        if (shareState != null) {
            stmt.bindString(11, shareState);
        }
    }

    /**
     * The base class passes in the row id that SQLite returned. Since "_id" is that row id,
     * storing it on the object lets later updates, deletes and getKey calls on the same object
     * find its row.
     */
    @Override
    protected final Long updateKeyAfterInsert(TbDevSetting entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null both for a null entity and for one not yet inserted.
     */
    @Override
    public Long getKey(TbDevSetting entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this calls a method on the entity directly, so the argument must be non-null.
     */
    @Override
    public boolean hasKey(TbDevSetting entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets the base class write generated keys back into inserted entities and
     * update existing instances in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Builds a new entity from the row whose first column sits at offset. With offset 0, id comes
     * from column 0; in a joined query whose first 11 columns belong to another entity, offset is
     * 11 and id comes from column 11.
     */
    @Override
    public TbDevSetting readEntity(Cursor cursor, int offset) {
        TbDevSetting entity = new TbDevSetting(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // deviceNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hiddenSetting
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // isHaveTimeSetting
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // isUsePasswordLock
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isHaveSwitchSetting
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // isHaveLinkage
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // isHaveBIShare
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // battery
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // isPowerLow
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // shareState
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity, setting fields to null where the column is
     * NULL, so no stale value survives a refresh.
     */
    @Override
    public void readEntity(Cursor cursor, TbDevSetting entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceNo(cursor.getString(offset + 1));
        entity.setHiddenSetting(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsHaveTimeSetting(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsUsePasswordLock(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsHaveSwitchSetting(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsHaveLinkage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsHaveBIShare(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBattery(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsPowerLow(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setShareState(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, which gives the base class a row's id without building the
        // whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    

}
