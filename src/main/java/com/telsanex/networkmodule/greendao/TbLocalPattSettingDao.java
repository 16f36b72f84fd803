/*
 * Maps TbLocalPattSetting objects to rows of the TB_LOCAL_PATT_SETTING table and back through the
 * hooks that greenDAO's AbstractDao calls. On insert the base class calls bindValues and then
 * updateKeyAfterInsert to copy the new row id into the object. On load it calls readKey and
 * readEntity on a cursor positioned at the row. Column position is the contract shared by every
 * method: the Properties ordinals, the CREATE TABLE order, the 1-based bind indexes and the
 * 0-based cursor offsets all follow one sequence, with id first.
 */
package com.telsanex.networkmodule.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telsanex.networkmodule.bean.pattern.TbLocalPattSetting;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TB_LOCAL_PATT_SETTING".
*/
public class TbLocalPattSettingDao extends AbstractDao<TbLocalPattSetting, Long> {

    public static final String TABLENAME = "TB_LOCAL_PATT_SETTING";

    /**
     * Properties of entity TbLocalPattSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key. Each ordinal equals the column's cursor offset and is one
         * less than its bind index, so Properties.IsSync (ordinal 3) is bound at index 4 and read
         * at offset + 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LocalPatternNo = new Property(1, String.class, "localPatternNo", false, "LOCAL_PATTERN_NO");
        public final static Property DevicesNum = new Property(2, String.class, "devicesNum", false, "DEVICES_NUM");
        public final static Property IsSync = new Property(3, String.class, "isSync", false, "IS_SYNC");
        public final static Property IsHaveSwitchSetting = new Property(4, String.class, "isHaveSwitchSetting", false, "IS_HAVE_SWITCH_SETTING");
    }

    public TbLocalPattSettingDao(DaoConfig config) {
        super(config);
    }
    
    public TbLocalPattSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, a row inserted with no bound id gets a
        // fresh id from SQLite. The other four columns are nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"TB_LOCAL_PATT_SETTING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOCAL_PATTERN_NO\" TEXT," + // 1: localPatternNo
                "\"DEVICES_NUM\" TEXT," + // 2: devicesNum
                "\"IS_SYNC\" TEXT," + // 3: isSync
                "\"IS_HAVE_SWITCH_SETTING\" TEXT);"); // 4: isHaveSwitchSetting
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping an absent table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_LOCAL_PATT_SETTING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbLocalPattSetting entity) {
        // A statement can be reused for several entities, so old bindings are cleared first.
        // Otherwise a null field here would silently keep the value bound for the previous entity.
        stmt.clearBindings();
 
        // A null id is left unbound and stored as NULL, which lets AUTOINCREMENT choose the id. An
        // id that is already set is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each text field follows the same rule: a null value stays unbound and ends up as SQL
        // NULL.
        String localPatternNo = entity.getLocalPatternNo();
        if (localPatternNo != null) {
            stmt.bindString(2, localPatternNo);
        }
 
        String devicesNum = entity.getDevicesNum();
        if (devicesNum != null) {
            stmt.bindString(3, devicesNum);
        }
 
        String isSync = entity.getIsSync();
        if (isSync != null) {
            stmt.bindString(4, isSync);
        }
 
        String isHaveSwitchSetting = entity.getIsHaveSwitchSetting();
        if (isHaveSwitchSetting != null) {
            stmt.bindString(5, isHaveSwitchSetting);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload above, but for a plain Android
     * SQLiteStatement. The two overloads must keep identical index order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TbLocalPattSetting entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String localPatternNo = entity.getLocalPatternNo();
        if (localPatternNo != null) {
            stmt.bindString(2, localPatternNo);
        }
 
        String devicesNum = entity.getDevicesNum();
        if (devicesNum != null) {
            stmt.bindString(3, devicesNum);
        }
 
        String isSync = entity.getIsSync();
        if (isSync != null) {
            stmt.bindString(4, isSync);
        }
 
        String isHaveSwitchSetting = entity.getIsHaveSwitchSetting();
        if (isHaveSwitchSetting != null) {
            stmt.bindString(5, isHaveSwitchSetting);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row: 0 for a plain load,
        // larger when the row comes from a join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TbLocalPattSetting readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first, so a NULL cell yields a null field. Values are
        // passed to the constructor in column order.
        TbLocalPattSetting entity = new TbLocalPattSetting( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // localPatternNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // devicesNum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // isSync
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // isHaveSwitchSetting
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TbLocalPattSetting entity, int offset) {
        // Overwrites every field of an existing object from the row, for cases where the caller
        // already holds the instance.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocalPatternNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDevicesNum(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsSync(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsHaveSwitchSetting(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TbLocalPattSetting entity, long rowId) {
        // rowId is the id SQLite gave the inserted row. Storing it lets later updates and deletes
        // find that row, and the returned key is what the base class files the entity under.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TbLocalPattSetting entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TbLocalPattSetting entity) {
        // Unlike getKey, this requires a non-null entity. An entity whose id is still null counts
        // as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class update and refresh entities of this type in place.
        return true;
    }
    
}
