/*
 * Stores TbPattSetting objects in the TB_PATT_SETTING table through greenDAO's AbstractDao, with
 * one long "_id" key and ten text columns. bindValues writes an entity's fields into statement
 * parameters 1 to 11. readKey and readEntity read them back from a cursor at any start offset,
 * which lets TbPatternDao pull a setting out of the right-hand half of its joined rows. SQLite
 * fills in the key on insert, and updateKeyAfterInsert writes it back. Property ordinals,
 * createTable column order, bind indexes and cursor offsets share one numbering and have to change
 * together.
 */
package com.telsanex.networkmodule.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telsanex.networkmodule.bean.pattern.TbPattSetting;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TB_PATT_SETTING".
*/
public class TbPattSettingDao extends AbstractDao<TbPattSetting, Long> {

    /**
     * The table name used by createTable and dropTable; TbPatternDao's deep select joins to this
     * table under the alias T0.
     */
    public static final String TABLENAME = "TB_PATT_SETTING";

    /**
     * Properties of entity TbPattSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 10 are also the cursor offsets read below, and each bind index is the
         * ordinal plus one. Adding a column therefore needs matching changes in createTable, both
         * bindValues methods and both readEntity methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PatternNo = new Property(1, String.class, "patternNo", false, "PATTERN_NO");
        public final static Property DevicesNum = new Property(2, String.class, "devicesNum", false, "DEVICES_NUM");
        /**
         * Flag-like fields such as this one are declared as String and stored as TEXT, so their
         * values go in and come back as the same text, with no boolean conversion.
         */
        public final static Property IsHidden = new Property(3, String.class, "isHidden", false, "IS_HIDDEN");
        public final static Property IsFavorties = new Property(4, String.class, "isFavorties", false, "IS_FAVORTIES");
        public final static Property IsUsePasswordLock = new Property(5, String.class, "isUsePasswordLock", false, "IS_USE_PASSWORD_LOCK");
        public final static Property IsHaveTimeSetting = new Property(6, String.class, "isHaveTimeSetting", false, "IS_HAVE_TIME_SETTING");
        public final static Property IsHaveSwitchSetting = new Property(7, String.class, "isHaveSwitchSetting", false, "IS_HAVE_SWITCH_SETTING");
        public final static Property LinkagesNum = new Property(8, String.class, "linkagesNum", false, "LINKAGES_NUM");
        /**
         * The column name differs in spelling from the field name, so SQL must use
         * IS_HAVE_BISHARE; referring to this Property keeps that mapping in one place.
         */
        public final static Property IsHaveBIShare = new Property(9, String.class, "isHaveBIShare", false, "IS_HAVE_BISHARE");
        public final static Property ShareState = new Property(10, String.class, "shareState", false, "SHARE_STATE");
    }

    public TbPattSettingDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session is passed only to the base class; unlike TbPatternDao, this DAO keeps no copy
     * and has no attachEntity override.
     */
    public TbPattSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when ifNotExists is true; otherwise creating over an
        // existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TB_PATT_SETTING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PATTERN_NO\" TEXT," + // 1: patternNo
                "\"DEVICES_NUM\" TEXT," + // 2: devicesNum
                "\"IS_HIDDEN\" TEXT," + // 3: isHidden
                "\"IS_FAVORTIES\" TEXT," + // 4: isFavorties
                "\"IS_USE_PASSWORD_LOCK\" TEXT," + // 5: isUsePasswordLock
                "\"IS_HAVE_TIME_SETTING\" TEXT," + // 6: isHaveTimeSetting
                "\"IS_HAVE_SWITCH_SETTING\" TEXT," + // 7: isHaveSwitchSetting
                "\"LINKAGES_NUM\" TEXT," + // 8: linkagesNum
                "\"IS_HAVE_BISHARE\" TEXT," + // 9: isHaveBIShare
                "\"SHARE_STATE\" TEXT);"); // 10: shareState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is false, a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_PATT_SETTING\"";
        db.execSQL(sql);
    }

    /**
     * Clears all 11 parameters first, then binds only the non-null fields, so each null field is
     * written as NULL rather than a value left over from an earlier entity. A null id goes in as
     * NULL so AUTOINCREMENT chooses the key, while a non-null id is written as given.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TbPattSetting entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String patternNo = entity.getPatternNo();
        if (patternNo != null) {
            stmt.bindString(2, patternNo);
        }
 
        String devicesNum = entity.getDevicesNum();
        if (devicesNum != null) {
            stmt.bindString(3, devicesNum);
        }
 
        String isHidden = entity.getIsHidden();
        if (isHidden != null) {
            stmt.bindString(4, isHidden);
        }
 
        String isFavorties = entity.getIsFavorties();
        if (isFavorties != null) {
            stmt.bindString(5, isFavorties);
        }
 
        String isUsePasswordLock = entity.getIsUsePasswordLock();
        if (isUsePasswordLock != null) {
            stmt.bindString(6, isUsePasswordLock);
        }
 
        String isHaveTimeSetting = entity.getIsHaveTimeSetting();
        if (isHaveTimeSetting != null) {
            stmt.bindString(7, isHaveTimeSetting);
        }
 
        String isHaveSwitchSetting = entity.getIsHaveSwitchSetting();
        if (isHaveSwitchSetting != null) {
            stmt.bindString(8, isHaveSwitchSetting);
        }
 
        String linkagesNum = entity.getLinkagesNum();
        if (linkagesNum != null) {
            stmt.bindString(9, linkagesNum);
        }
 
        String isHaveBIShare = entity.getIsHaveBIShare();
        if (isHaveBIShare != null) {
            stmt.bindString(10, isHaveBIShare);
        }
 
        String shareState = entity.getShareState();
        if (shareState != null) {
            stmt.bindString(11, shareState);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must bind the
     * same fields to the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TbPattSetting entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String patternNo = entity.getPatternNo();
        if (patternNo != null) {
            stmt.bindString(2, patternNo);
        }
 
        String devicesNum = entity.getDevicesNum();
        if (devicesNum != null) {
            stmt.bindString(3, devicesNum);
        }
 
        String isHidden = entity.getIsHidden();
        if (isHidden != null) {
            stmt.bindString(4, isHidden);
        }
 
        String isFavorties = entity.getIsFavorties();
        if (isFavorties != null) {
            stmt.bindString(5, isFavorties);
        }
 
        String isUsePasswordLock = entity.getIsUsePasswordLock();
        if (isUsePasswordLock != null) {
            stmt.bindString(6, isUsePasswordLock);
        }
 
        String isHaveTimeSetting = entity.getIsHaveTimeSetting();
        if (isHaveTimeSetting != null) {
            stmt.bindString(7, isHaveTimeSetting);
        }
 
        String isHaveSwitchSetting = entity.getIsHaveSwitchSetting();
        if (isHaveSwitchSetting != null) {
            stmt.bindString(8, isHaveSwitchSetting);
        }
 
        String linkagesNum = entity.getLinkagesNum();
        if (linkagesNum != null) {
            stmt.bindString(9, linkagesNum);
        }
 
        String isHaveBIShare = entity.getIsHaveBIShare();
        if (isHaveBIShare != null) {
            stmt.bindString(10, isHaveBIShare);
        }
 
        String shareState = entity.getShareState();
        if (shareState != null) {
            stmt.bindString(11, shareState);
        }
    }

    /**
     * Reads the key from the first column of this entity's block. In TbPatternDao's join that
     * block starts at offset 12, so the key comes from column 12. A NULL there, as when the LEFT
     * JOIN finds no setting, gives null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Creates a new entity from columns offset through offset + 10, matching the constructor's
     * argument order. With offset 12 in the joined pattern query, shareState is taken from column
     * 22.
     */
    @Override
    public TbPattSetting readEntity(Cursor cursor, int offset) {
        TbPattSetting entity = new TbPattSetting( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // patternNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // devicesNum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // isHidden
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // isFavorties
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isUsePasswordLock
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // isHaveTimeSetting
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // isHaveSwitchSetting
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // linkagesNum
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // isHaveBIShare
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // shareState
        );
        return entity;
    }
     
    /**
     * Refreshes an existing entity in place from the same eleven columns, replacing every field,
     * so a NULL column resets that field to null.
     */
    @Override
    public void readEntity(Cursor cursor, TbPattSetting entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPatternNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDevicesNum(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsHidden(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsFavorties(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsUsePasswordLock(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsHaveTimeSetting(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsHaveSwitchSetting(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLinkagesNum(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setIsHaveBIShare(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setShareState(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /**
     * Copies the row id produced by the insert into the entity and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(TbPattSetting entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Tolerates a null entity by returning a null key.
     */
    @Override
    public Long getKey(TbPattSetting entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Requires a non-null entity. It returns true only once an id is set, either by the caller or
     * by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(TbPattSetting entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true marks entities of this table as updatable to the base class.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
