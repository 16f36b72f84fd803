/*
 * Maps TbPatternSetting objects to rows of the SQLite table TB_PATTERN_SETTING through greenDAO's
 * AbstractDao, keyed by a Long stored in the "_id" column. createTable and dropTable run DDL
 * directly on a Database. The overridden hooks are called by AbstractDao: bindValues fills insert
 * and update statements, readKey and both readEntity methods turn cursor rows back into objects,
 * and updateKeyAfterInsert copies the new row id into the entity. Every hook relies on one column
 * order, the ordinals 0 to 9 in Properties, so adding or moving a column means changing the DDL,
 * both bindValues overloads, both readEntity methods and the ordinals together.
 */
package com.telsanex.networkmodule.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telsanex.networkmodule.bean.pattern.TbPatternSetting;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TB_PATTERN_SETTING".
*/
public class TbPatternSettingDao extends AbstractDao<TbPatternSetting, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable, which repeat it as a
     * literal.
     */
    public static final String TABLENAME = "TB_PATTERN_SETTING";

    /**
     * Properties of entity TbPatternSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal; it must equal the column's position
         * in CREATE TABLE and its cursor offset in readEntity. Only Id is flagged as primary key,
         * and it maps to "_id" rather than "ID".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * This and the remaining properties are Strings in TEXT columns, so QueryBuilder range
         * conditions on them compare text, not numbers: "10" sorts before "9".
         */
        public final static Property PatternNo = new Property(1, String.class, "patternNo", false, "PATTERN_NO");
        public final static Property DevicesNum = new Property(2, String.class, "devicesNum", false, "DEVICES_NUM");
        public final static Property IsHidden = new Property(3, String.class, "isHidden", false, "IS_HIDDEN");
        public final static Property TimeSettingNum = new Property(4, String.class, "timeSettingNum", false, "TIME_SETTING_NUM");
        public final static Property SwitchSettingNum = new Property(5, String.class, "switchSettingNum", false, "SWITCH_SETTING_NUM");
        public final static Property LinkagesNum = new Property(6, String.class, "linkagesNum", false, "LINKAGES_NUM");
        public final static Property BeaconShareNum = new Property(7, String.class, "beaconShareNum", false, "BEACON_SHARE_NUM");
        public final static Property InternetShareNum = new Property(8, String.class, "internetShareNum", false, "INTERNET_SHARE_NUM");
        public final static Property ShareAppNum = new Property(9, String.class, "shareAppNum", false, "SHARE_APP_NUM");
    }

    /**
     * The two-argument form below also passes the owning DaoSession to AbstractDao.
     */
    public TbPatternSettingDao(DaoConfig config) {
        super(config);
    }
    
    public TbPatternSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS "TB_PATTERN_SETTING", so
        // an existing table is left alone; with false, an existing table makes execSQL fail. The
        // trailing space keeps the clause apart from the quoted name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite choose the id when _id is bound as NULL and never reuse ids
        // of deleted rows; the other columns have no constraints and may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TB_PATTERN_SETTING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PATTERN_NO\" TEXT," + // 1: patternNo
                "\"DEVICES_NUM\" TEXT," + // 2: devicesNum
                "\"IS_HIDDEN\" TEXT," + // 3: isHidden
                "\"TIME_SETTING_NUM\" TEXT," + // 4: timeSettingNum
                "\"SWITCH_SETTING_NUM\" TEXT," + // 5: switchSettingNum
                "\"LINKAGES_NUM\" TEXT," + // 6: linkagesNum
                "\"BEACON_SHARE_NUM\" TEXT," + // 7: beaconShareNum
                "\"INTERNET_SHARE_NUM\" TEXT," + // 8: internetShareNum
                "\"SHARE_APP_NUM\" TEXT);"); // 9: shareAppNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail; either way, an
        // existing table loses all its rows.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_PATTERN_SETTING\"";
        db.execSQL(sql);
    }

    /**
     * SQLite parameter indexes start at 1, so each column binds at its Property ordinal plus one:
     * patternNo, ordinal 1, binds at index 2, and shareAppNum, ordinal 9, at index 10.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TbPatternSetting entity) {
        // The statement is reused from entity to entity, so earlier bindings are cleared first; a
        // null field is then left unbound, which SQLite reads as NULL. Without this call, a null
        // field would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving parameter 1 NULL for a new entity lets AUTOINCREMENT assign the key on insert.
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
 
        String timeSettingNum = entity.getTimeSettingNum();
        if (timeSettingNum != null) {
            stmt.bindString(5, timeSettingNum);
        }
 
        String switchSettingNum = entity.getSwitchSettingNum();
        if (switchSettingNum != null) {
            stmt.bindString(6, switchSettingNum);
        }
 
        String linkagesNum = entity.getLinkagesNum();
        if (linkagesNum != null) {
            stmt.bindString(7, linkagesNum);
        }
 
        String beaconShareNum = entity.getBeaconShareNum();
        if (beaconShareNum != null) {
            stmt.bindString(8, beaconShareNum);
        }
 
        String internetShareNum = entity.getInternetShareNum();
        if (internetShareNum != null) {
            stmt.bindString(9, internetShareNum);
        }
 
        String shareAppNum = entity.getShareAppNum();
        if (shareAppNum != null) {
            stmt.bindString(10, shareAppNum);
        }
    }

    /**
     * Same bindings for the plain Android SQLiteStatement; AbstractDao may use either overload, so
     * both must keep the same indexes and null checks.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TbPatternSetting entity) {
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
 
        String timeSettingNum = entity.getTimeSettingNum();
        if (timeSettingNum != null) {
            stmt.bindString(5, timeSettingNum);
        }
 
        String switchSettingNum = entity.getSwitchSettingNum();
        if (switchSettingNum != null) {
            stmt.bindString(6, switchSettingNum);
        }
 
        String linkagesNum = entity.getLinkagesNum();
        if (linkagesNum != null) {
            stmt.bindString(7, linkagesNum);
        }
 
        String beaconShareNum = entity.getBeaconShareNum();
        if (beaconShareNum != null) {
            stmt.bindString(8, beaconShareNum);
        }
 
        String internetShareNum = entity.getInternetShareNum();
        if (internetShareNum != null) {
            stmt.bindString(9, internetShareNum);
        }
 
        String shareAppNum = entity.getShareAppNum();
        if (shareAppNum != null) {
            stmt.bindString(10, shareAppNum);
        }
    }

    /**
     * Returns null when _id is NULL. The offset is the index where this table's columns start in
     * the row, 0 for a plain select of this table.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from columns offset through offset+9 in constructor argument order; with
     * offset 0, id comes from column 0 and shareAppNum from column 9. Each isNull check turns SQL
     * NULL into Java null instead of leaving it to getLong or getString.
     */
    @Override
    public TbPatternSetting readEntity(Cursor cursor, int offset) {
        TbPatternSetting entity = new TbPatternSetting( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // patternNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // devicesNum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // isHidden
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // timeSettingNum
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // switchSettingNum
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // linkagesNum
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // beaconShareNum
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // internetShareNum
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // shareAppNum
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing object from the row, with the same offsets as the
     * constructor form; any field whose column is NULL becomes null.
     */
    @Override
    public void readEntity(Cursor cursor, TbPatternSetting entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPatternNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDevicesNum(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsHidden(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimeSettingNum(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSwitchSettingNum(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLinkagesNum(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBeaconShareNum(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setInternetShareNum(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setShareAppNum(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /**
     * _id is an INTEGER PRIMARY KEY, so it holds the SQLite row id; if an insert gets row id 7,
     * the entity's id becomes 7 and 7 is returned.
     */
    @Override
    protected final Long updateKeyAfterInsert(TbPatternSetting entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null for a null entity, whereas hasKey below calls getId on its argument and so
     * needs a non-null entity.
     */
    @Override
    public Long getKey(TbPatternSetting entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * AbstractDao.save updates when this is true and inserts otherwise.
     */
    @Override
    public boolean hasKey(TbPatternSetting entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true allows AbstractDao's update calls for this entity type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
