/*
 * Maps TbCoordSetting objects to and from rows of an SQLite table through greenDAO's AbstractDao,
 * which calls the bind, read and key hooks here during inserts, updates and loads. Column
 * positions are the shared contract: the column order in createTable, the 1-based bind indexes,
 * the 0-based cursor offsets and the Properties ordinals must all agree. Ids are assigned by
 * SQLite on insert and written back to the entity. Deep loads left-join the TB_SERVER_YSINFO row
 * named by YS_ID, read both column blocks side by side from one cursor, and need the DaoSession
 * given to the two-argument constructor. The static createTable and dropTable manage the schema
 * without needing an instance.
 */
package com.telsanex.networkmodule.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telsanex.networkmodule.bean.coordinator.TbCoordSetting;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/** 
 * DAO for table "TB_COORD_SETTING".
*/
public class TbCoordSettingDao extends AbstractDao<TbCoordSetting, Long> {

    /**
     * Table name constant; it must match the literal quoted in createTable, dropTable and the deep
     * SELECT, which spell the name out instead of reading this field.
     */
    public static final String TABLENAME = "TB_COORD_SETTING";

    /**
     * Session handed to each attached entity and used by the deep-load methods to reach the info
     * DAO; it stays null when the one-argument constructor is used.
     */
    private DaoSession daoSession;


    /**
     * Builds the DAO without a session, so deep loads, which dereference daoSession, must not be
     * used on an instance created this way.
     */
    public TbCoordSettingDao(DaoConfig config) {
        super(config);
    }

    /**
     * Session-aware constructor; the session is also kept in this class's own field because
     * attachEntity and the deep-load code read daoSession directly.
     */
    public TbCoordSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so repeated
        // calls leave an existing table and its rows untouched; with false the statement fails if
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Position n in this column list is cursor offset n in readEntity, bind index n+1 in
        // bindValues and ordinal n in Properties. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an
        // insert with the id left unbound gets a new rowid from SQLite; YS_ID is the only other
        // integer column, and every other field, counts and flags included, is stored as TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"TB_COORD_SETTING\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TERMINAL_SEQUENCE\" TEXT," + // 1: terminalSequence
                "\"NAME\" TEXT," + // 2: name
                "\"DEVICE_USE_NUM\" TEXT," + // 3: deviceUseNum
                "\"DEVICE_ALL_NUM\" TEXT," + // 4: deviceAllNum
                "\"CUR_VERSION\" TEXT," + // 5: curVersion
                "\"HAS_UPGRADE\" TEXT," + // 6: hasUpgrade
                "\"ISP\" TEXT," + // 7: isp
                "\"SIM\" TEXT," + // 8: sim
                "\"LOCAL_PATTERN_NOT_SYNC_NUM\" TEXT," + // 9: localPatternNotSyncNum
                "\"LOCAL_PATTERN_NUM\" TEXT," + // 10: localPatternNum
                "\"IS_SUPPORT_LOCAL_PATTERN\" TEXT," + // 11: isSupportLocalPattern
                "\"XBAL_TYPE\" TEXT," + // 12: xbalType
                "\"XBAL_TYPE_NO\" TEXT," + // 13: xbalTypeNo
                "\"BATTERY\" TEXT," + // 14: battery
                "\"YZ_SN\" TEXT," + // 15: yzSn
                "\"MAC\" TEXT," + // 16: mac
                "\"LOCAL_IPADDRESS\" TEXT," + // 17: localIPAddress
                "\"TYPE_SELECT_NAME\" TEXT," + // 18: typeSelectName
                "\"IS_POWER_LOW\" TEXT," + // 19: isPowerLow
                "\"YS_ID\" INTEGER," + // 20: ysId
                "\"IS_SYNC_DATA\" TEXT," + // 21: isSyncData
                "\"SIGNAL_VALUE\" TEXT," + // 22: signalValue
                "\"SIGNAL_INTENSITY\" TEXT);"); // 23: signalIntensity
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table makes the statement fail; with true it
        // does nothing in that case. Existing rows are lost either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_COORD_SETTING\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbCoordSetting entity) {
        // The statement is reused across entities, so clearing first makes a field that is null
        // now become NULL instead of keeping the previous entity's bound value.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one above the column's position in createTable; an id left
        // unbound is NULL, which lets SQLite assign a new key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String terminalSequence = entity.getTerminalSequence();
        if (terminalSequence != null) {
            stmt.bindString(2, terminalSequence);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String deviceUseNum = entity.getDeviceUseNum();
        if (deviceUseNum != null) {
            stmt.bindString(4, deviceUseNum);
        }
 
        String deviceAllNum = entity.getDeviceAllNum();
        if (deviceAllNum != null) {
            stmt.bindString(5, deviceAllNum);
        }
 
        String curVersion = entity.getCurVersion();
        if (curVersion != null) {
            stmt.bindString(6, curVersion);
        }
 
        String hasUpgrade = entity.getHasUpgrade();
        if (hasUpgrade != null) {
            stmt.bindString(7, hasUpgrade);
        }
 
        String isp = entity.getIsp();
        if (isp != null) {
            stmt.bindString(8, isp);
        }
 
        String sim = entity.getSim();
        if (sim != null) {
            stmt.bindString(9, sim);
        }
 
        String localPatternNotSyncNum = entity.getLocalPatternNotSyncNum();
        if (localPatternNotSyncNum != null) {
            stmt.bindString(10, localPatternNotSyncNum);
        }
 
        String localPatternNum = entity.getLocalPatternNum();
        if (localPatternNum != null) {
            stmt.bindString(11, localPatternNum);
        }
 
        String isSupportLocalPattern = entity.getIsSupportLocalPattern();
        if (isSupportLocalPattern != null) {
            stmt.bindString(12, isSupportLocalPattern);
        }
 
        String xbalType = entity.getXbalType();
        if (xbalType != null) {
            stmt.bindString(13, xbalType);
        }
 
        String xbalTypeNo = entity.getXbalTypeNo();
        if (xbalTypeNo != null) {
            stmt.bindString(14, xbalTypeNo);
        }
 
        String battery = entity.getBattery();
        if (battery != null) {
            stmt.bindString(15, battery);
        }
 
        String yzSn = entity.getYzSn();
        if (yzSn != null) {
            stmt.bindString(16, yzSn);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(17, mac);
        }
 
        String localIPAddress = entity.getLocalIPAddress();
        if (localIPAddress != null) {
            stmt.bindString(18, localIPAddress);
        }
 
        String typeSelectName = entity.getTypeSelectName();
        if (typeSelectName != null) {
            stmt.bindString(19, typeSelectName);
        }
 
        String isPowerLow = entity.getIsPowerLow();
        if (isPowerLow != null) {
            stmt.bindString(20, isPowerLow);
        }
 
        // ysId matches a TB_SERVER_YSINFO _id in the deep join; when it is null the LEFT JOIN
        // finds no match and the T0 columns come back NULL.
        Long ysId = entity.getYsId();
        if (ysId != null) {
            stmt.bindLong(21, ysId);
        }
 
        String isSyncData = entity.getIsSyncData();
        if (isSyncData != null) {
            stmt.bindString(22, isSyncData);
        }
 
        String signalValue = entity.getSignalValue();
        if (signalValue != null) {
            stmt.bindString(23, signalValue);
        }
 
        String signalIntensity = entity.getSignalIntensity();
        if (signalIntensity != null) {
            stmt.bindString(24, signalIntensity);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for the platform SQLiteStatement; any
     * column added or reordered must change both methods identically.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TbCoordSetting entity) {
        // Cleared for the same reason as in the other overload: a reused statement must not carry
        // values from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String terminalSequence = entity.getTerminalSequence();
        if (terminalSequence != null) {
            stmt.bindString(2, terminalSequence);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String deviceUseNum = entity.getDeviceUseNum();
        if (deviceUseNum != null) {
            stmt.bindString(4, deviceUseNum);
        }
 
        String deviceAllNum = entity.getDeviceAllNum();
        if (deviceAllNum != null) {
            stmt.bindString(5, deviceAllNum);
        }
 
        String curVersion = entity.getCurVersion();
        if (curVersion != null) {
            stmt.bindString(6, curVersion);
        }
 
        String hasUpgrade = entity.getHasUpgrade();
        if (hasUpgrade != null) {
            stmt.bindString(7, hasUpgrade);
        }
 
        String isp = entity.getIsp();
        if (isp != null) {
            stmt.bindString(8, isp);
        }
 
        String sim = entity.getSim();
        if (sim != null) {
            stmt.bindString(9, sim);
        }
 
        String localPatternNotSyncNum = entity.getLocalPatternNotSyncNum();
        if (localPatternNotSyncNum != null) {
            stmt.bindString(10, localPatternNotSyncNum);
        }
 
        String localPatternNum = entity.getLocalPatternNum();
        if (localPatternNum != null) {
            stmt.bindString(11, localPatternNum);
        }
 
        String isSupportLocalPattern = entity.getIsSupportLocalPattern();
        if (isSupportLocalPattern != null) {
            stmt.bindString(12, isSupportLocalPattern);
        }
 
        String xbalType = entity.getXbalType();
        if (xbalType != null) {
            stmt.bindString(13, xbalType);
        }
 
        String xbalTypeNo = entity.getXbalTypeNo();
        if (xbalTypeNo != null) {
            stmt.bindString(14, xbalTypeNo);
        }
 
        String battery = entity.getBattery();
        if (battery != null) {
            stmt.bindString(15, battery);
        }
 
        String yzSn = entity.getYzSn();
        if (yzSn != null) {
            stmt.bindString(16, yzSn);
        }
 
        String mac = entity.getMac();
        if (mac != null) {
            stmt.bindString(17, mac);
        }
 
        String localIPAddress = entity.getLocalIPAddress();
        if (localIPAddress != null) {
            stmt.bindString(18, localIPAddress);
        }
 
        String typeSelectName = entity.getTypeSelectName();
        if (typeSelectName != null) {
            stmt.bindString(19, typeSelectName);
        }
 
        String isPowerLow = entity.getIsPowerLow();
        if (isPowerLow != null) {
            stmt.bindString(20, isPowerLow);
        }
 
        // Bound with bindLong to match the INTEGER type of YS_ID, like the id at index 1.
        Long ysId = entity.getYsId();
        if (ysId != null) {
            stmt.bindLong(21, ysId);
        }
 
        String isSyncData = entity.getIsSyncData();
        if (isSyncData != null) {
            stmt.bindString(22, isSyncData);
        }
 
        String signalValue = entity.getSignalValue();
        if (signalValue != null) {
            stmt.bindString(23, signalValue);
        }
 
        String signalIntensity = entity.getSignalIntensity();
        if (signalIntensity != null) {
            stmt.bindString(24, signalIntensity);
        }
    }

    /**
     * Runs when greenDAO attaches an entity to this DAO; after the base attach it gives the entity
     * the same session this DAO holds.
     */
    @Override
    protected final void attachEntity(TbCoordSetting entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key is always the first column of this entity's block; offset lets it be read where that
     * block does not start at column 0, as in a joined result.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from 24 consecutive cursor columns starting at offset; isNull is checked
     * first so a NULL id or ysId stays null instead of reading back as 0.
     */
    @Override
    public TbCoordSetting readEntity(Cursor cursor, int offset) {
        // Argument order must equal the column order; since almost every column is a String, a
        // shift here would silently put values into the wrong fields rather than fail.
        TbCoordSetting entity = new TbCoordSetting( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // terminalSequence
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceUseNum
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // deviceAllNum
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // curVersion
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // hasUpgrade
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // isp
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sim
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // localPatternNotSyncNum
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // localPatternNum
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // isSupportLocalPattern
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // xbalType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // xbalTypeNo
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // battery
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // yzSn
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // mac
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // localIPAddress
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // typeSelectName
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // isPowerLow
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // ysId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // isSyncData
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // signalValue
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // signalIntensity
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance in place with the same column mapping as the constructing
     * readEntity, so callers keep the object they already hold.
     */
    @Override
    public void readEntity(Cursor cursor, TbCoordSetting entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTerminalSequence(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceUseNum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceAllNum(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCurVersion(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHasUpgrade(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsp(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSim(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocalPatternNotSyncNum(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocalPatternNum(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsSupportLocalPattern(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setXbalType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setXbalTypeNo(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBattery(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setYzSn(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMac(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLocalIPAddress(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setTypeSelectName(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setIsPowerLow(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // Same NULL guard as the id: without isNull, a NULL YS_ID would read back as 0.
        entity.setYsId(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setIsSyncData(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setSignalValue(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSignalIntensity(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
     }
    
    /**
     * Called after an insert; for an INTEGER PRIMARY KEY the rowId equals _id, so the entity gets
     * its id. Example: inserting an entity with a null id into a table whose highest _id ever used
     * is 7 gives rowId 8.
     */
    @Override
    protected final Long updateKeyAfterInsert(TbCoordSetting entity, long rowId) {
        entity.setId(rowId);
        // The same value is returned as the entity's key.
        return rowId;
    }
    
    /**
     * A null entity yields a null key here instead of throwing.
     */
    @Override
    public Long getKey(TbCoordSetting entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity, so it expects a non-null argument; it is true only
     * once an id is set.
     */
    @Override
    public boolean hasKey(TbCoordSetting entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true lets greenDAO run updates for this entity type.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Cache for the deep SELECT prefix; the column lists of both tables do not change while the
     * DAO lives, so one build is enough.
     */
    private String selectDeep;

    /** Builds (once) the SELECT joining the linked TB_SERVER_YSINFO row. */
    protected String buildSelectDeepSql() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Alias T holds this entity's 24 columns first, so they occupy cursor positions 0 to
            // 23 and the entity can be read starting at offset 0.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            // The T0 columns follow from position 24 onward; loadCurrentDeep relies on this order
            // to find where the info row begins.
            SqlUtils.appendColumns(builder, "T0", daoSession.getTbServerYSInfoDao().getAllColumns());
            builder.append(" FROM TB_COORD_SETTING T");
            // LEFT JOIN keeps settings rows whose YS_ID is null or has no matching info row; their
            // T0 columns come back NULL.
            builder.append(" LEFT JOIN TB_SERVER_YSINFO T0 ON T.\"YS_ID\"=T0.\"_id\"");
            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        } 
        return selectDeep;
    }
    
    /**
     * Reads one joined row: the settings entity from position 0, then the linked info entity right
     * after the settings columns. Example: with 24 settings columns, offset is 24, so the info row
     * starts at cursor column 24.
     */
    protected TbCoordSetting loadCurrentDeep(Cursor cursor, boolean lock) {
        // lock is true for single loads and false inside loadAllDeepFromCursor, which already
        // holds the identity-scope lock for the whole batch.
        TbCoordSetting entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        // loadCurrentOther reads the info entity through its own DAO from offset onward, and the
        // result is attached to the settings entity.
        entity.setServerYSInfo(loadCurrentOther(daoSession.getTbServerYSInfoDao(), cursor, offset));

        return entity;    
    }
    
    /**
     * Loads one entity by primary key together with its linked info row; a null key returns null
     * without querying.
     */
    public TbCoordSetting loadDeep(Long key) {
        // Guards that the key is a single column, since the WHERE clause below binds exactly one
        // argument.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // A new builder copies the cached prefix, so the WHERE clause never ends up in selectDeep.
        StringBuilder builder = new StringBuilder(buildSelectDeepSql());
        builder.append("WHERE ");
        // Appends the key condition on alias T with a ? placeholder, giving a query that ends in
        // WHERE T."_id"=?.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is sent as text, e.g. 42 becomes "42"; SQLite applies the INTEGER column's
        // affinity when comparing it with _id.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // moveToFirst is false on an empty result, meaning no row has this key.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // More than one row for a single key is rejected rather than silently picking the
                // first.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Exactly one row; lock is true because no batch lock is held here.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new TbCoordSetting objects. */
    public List<TbCoordSetting> loadAllDeepFromCursor(Cursor cursor) {
        // The row count is read once, up front, to size the list and to reserve identity-scope
        // room for the whole batch.
        int count = cursor.getCount();
        List<TbCoordSetting> list = new ArrayList<TbCoordSetting>(count);
        
        // Reading always starts from the first row, whatever the cursor's current position; an
        // empty cursor skips the block and never takes the lock.
        if (cursor.moveToFirst()) {
            // identityScope is null when no identity cache is configured; entities are then built
            // without it.
            if (identityScope != null) {
                // Locking once around the whole loop replaces a lock per row, which is why
                // loadCurrentDeep is called with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps an exception while reading a row from leaving the
                // scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // The list holds one entity per row, in cursor order, and is empty for an empty cursor.
        return list;
    }
    
    /**
     * Wraps loadAllDeepFromCursor so the cursor is always closed, even if reading a row throws.
     */
    protected List<TbCoordSetting> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TbCoordSetting> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the SELECT prefix, so it must start with its own
        // keyword and name columns through alias T or T0, e.g. WHERE T."NAME"=? with selectionArg
        // {"lobby"}; an empty string returns every joined row.
        Cursor cursor = db.rawQuery(buildSelectDeepSql() + where, selectionArg);
        // The helper closes the cursor once all rows are read.
        return loadDeepAllAndCloseCursor(cursor);
    }
 
    /**
     * Properties of entity TbCoordSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag true map id to column _id; every ordinal here must
         * equal the column position used by bindValues and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TerminalSequence = new Property(1, String.class, "terminalSequence", false, "TERMINAL_SEQUENCE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property DeviceUseNum = new Property(3, String.class, "deviceUseNum", false, "DEVICE_USE_NUM");
        public final static Property DeviceAllNum = new Property(4, String.class, "deviceAllNum", false, "DEVICE_ALL_NUM");
        public final static Property CurVersion = new Property(5, String.class, "curVersion", false, "CUR_VERSION");
        public final static Property HasUpgrade = new Property(6, String.class, "hasUpgrade", false, "HAS_UPGRADE");
        public final static Property Isp = new Property(7, String.class, "isp", false, "ISP");
        public final static Property Sim = new Property(8, String.class, "sim", false, "SIM");
        public final static Property LocalPatternNotSyncNum = new Property(9, String.class, "localPatternNotSyncNum", false, "LOCAL_PATTERN_NOT_SYNC_NUM");
        public final static Property LocalPatternNum = new Property(10, String.class, "localPatternNum", false, "LOCAL_PATTERN_NUM");
        public final static Property IsSupportLocalPattern = new Property(11, String.class, "isSupportLocalPattern", false, "IS_SUPPORT_LOCAL_PATTERN");
        public final static Property XbalType = new Property(12, String.class, "xbalType", false, "XBAL_TYPE");
        public final static Property XbalTypeNo = new Property(13, String.class, "xbalTypeNo", false, "XBAL_TYPE_NO");
        public final static Property Battery = new Property(14, String.class, "battery", false, "BATTERY");
        public final static Property YzSn = new Property(15, String.class, "yzSn", false, "YZ_SN");
        public final static Property Mac = new Property(16, String.class, "mac", false, "MAC");
        public final static Property LocalIPAddress = new Property(17, String.class, "localIPAddress", false, "LOCAL_IPADDRESS");
        public final static Property TypeSelectName = new Property(18, String.class, "typeSelectName", false, "TYPE_SELECT_NAME");
        public final static Property IsPowerLow = new Property(19, String.class, "isPowerLow", false, "IS_POWER_LOW");
        /**
         * YsId is the property to filter on when selecting settings by their linked info row.
         */
        public final static Property YsId = new Property(20, Long.class, "ysId", false, "YS_ID");
        public final static Property IsSyncData = new Property(21, String.class, "isSyncData", false, "IS_SYNC_DATA");
        public final static Property SignalValue = new Property(22, String.class, "signalValue", false, "SIGNAL_VALUE");
        /**
         * Ordinal 23 is the last column; a new property would take ordinal 24 and needs matching
         * changes in createTable, both bindValues methods and both readEntity methods.
         */
        public final static Property SignalIntensity = new Property(23, String.class, "signalIntensity", false, "SIGNAL_INTENSITY");
    }
 
}
