/*
 * Maps TbServerYSInfo objects to the SQLite table TB_SERVER_YSINFO through greenDAO's AbstractDao;
 * the key is a Long in "_id" and the other eleven fields are nullable Strings in TEXT columns.
 * createTable and dropTable run DDL on a Database directly, while AbstractDao drives the
 * overridden hooks: bindValues writes an entity into insert and update statements, readKey and the
 * two readEntity forms rebuild it from a cursor row, and updateKeyAfterInsert records the id
 * SQLite assigned. The hooks all depend on one column order, the Properties ordinals 0 to 11, so a
 * schema change must touch the DDL, both bind overloads and both read methods alike.
 */
package com.telsanex.networkmodule.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telsanex.networkmodule.bean.coordinator.TbServerYSInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TB_SERVER_YSINFO".
*/
public class TbServerYSInfoDao extends AbstractDao<TbServerYSInfo, Long> {

    /**
     * Must match the quoted "TB_SERVER_YSINFO" literal in createTable and dropTable.
     */
    public static final String TABLENAME = "TB_SERVER_YSINFO";

    /**
     * Properties of entity TbServerYSInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the ordinal, which is also the CREATE TABLE position and
         * readEntity's cursor offset; Id, in "_id", is the only primary-key property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * As Strings in TEXT columns, this and the later properties compare as text in
         * QueryBuilder range conditions, so "10" sorts before "9".
         */
        public final static Property TerminalSequence = new Property(1, String.class, "terminalSequence", false, "TERMINAL_SEQUENCE");
        public final static Property CheckRemindStatus = new Property(2, String.class, "checkRemindStatus", false, "CHECK_REMIND_STATUS");
        public final static Property RemindVoiceType = new Property(3, String.class, "remindVoiceType", false, "REMIND_VOICE_TYPE");
        public final static Property RemindValue = new Property(4, String.class, "remindValue", false, "REMIND_VALUE");
        public final static Property IsMessageRemind = new Property(5, String.class, "isMessageRemind", false, "IS_MESSAGE_REMIND");
        public final static Property IsEncrypt = new Property(6, String.class, "isEncrypt", false, "IS_ENCRYPT");
        public final static Property IsOfflineNotify = new Property(7, String.class, "isOfflineNotify", false, "IS_OFFLINE_NOTIFY");
        public final static Property IsMoveTrace = new Property(8, String.class, "isMoveTrace", false, "IS_MOVE_TRACE");
        public final static Property RecordVideoType = new Property(9, String.class, "recordVideoType", false, "RECORD_VIDEO_TYPE");
        public final static Property IsOnline = new Property(10, String.class, "isOnline", false, "IS_ONLINE");
        public final static Property LastOfflineTime = new Property(11, String.class, "lastOfflineTime", false, "LAST_OFFLINE_TIME");
    }

    /**
     * The two-argument form below also passes the owning DaoSession to AbstractDao.
     */
    public TbServerYSInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TbServerYSInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true yields CREATE TABLE IF NOT EXISTS "TB_SERVER_YSINFO", which leaves an existing
        // table in place; false makes execSQL fail when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite assigns _id through AUTOINCREMENT when it is bound as NULL and never hands out a
        // deleted row's id again; every other column is unconstrained TEXT and may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TB_SERVER_YSINFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TERMINAL_SEQUENCE\" TEXT," + // 1: terminalSequence
                "\"CHECK_REMIND_STATUS\" TEXT," + // 2: checkRemindStatus
                "\"REMIND_VOICE_TYPE\" TEXT," + // 3: remindVoiceType
                "\"REMIND_VALUE\" TEXT," + // 4: remindValue
                "\"IS_MESSAGE_REMIND\" TEXT," + // 5: isMessageRemind
                "\"IS_ENCRYPT\" TEXT," + // 6: isEncrypt
                "\"IS_OFFLINE_NOTIFY\" TEXT," + // 7: isOfflineNotify
                "\"IS_MOVE_TRACE\" TEXT," + // 8: isMoveTrace
                "\"RECORD_VIDEO_TYPE\" TEXT," + // 9: recordVideoType
                "\"IS_ONLINE\" TEXT," + // 10: isOnline
                "\"LAST_OFFLINE_TIME\" TEXT);"); // 11: lastOfflineTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // true makes a missing table a no-op; false makes execSQL fail on it; an existing table is
        // removed together with its rows.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_SERVER_YSINFO\"";
        db.execSQL(sql);
    }

    /**
     * Binds each field at its ordinal plus one, because SQLite parameters are 1-based:
     * terminalSequence, ordinal 1, at index 2, and lastOfflineTime, ordinal 11, at index 12.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TbServerYSInfo entity) {
        // Needed because AbstractDao reuses the statement: after clearing, a null field is left
        // unbound and written as NULL, instead of repeating the value bound for the previous
        // entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // With no id, parameter 1 stays NULL and AUTOINCREMENT supplies the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String terminalSequence = entity.getTerminalSequence();
        if (terminalSequence != null) {
            stmt.bindString(2, terminalSequence);
        }
 
        String checkRemindStatus = entity.getCheckRemindStatus();
        if (checkRemindStatus != null) {
            stmt.bindString(3, checkRemindStatus);
        }
 
        String remindVoiceType = entity.getRemindVoiceType();
        if (remindVoiceType != null) {
            stmt.bindString(4, remindVoiceType);
        }
 
        String remindValue = entity.getRemindValue();
        if (remindValue != null) {
            stmt.bindString(5, remindValue);
        }
 
        String isMessageRemind = entity.getIsMessageRemind();
        if (isMessageRemind != null) {
            stmt.bindString(6, isMessageRemind);
        }
 
        String isEncrypt = entity.getIsEncrypt();
        if (isEncrypt != null) {
            stmt.bindString(7, isEncrypt);
        }
 
        String isOfflineNotify = entity.getIsOfflineNotify();
        if (isOfflineNotify != null) {
            stmt.bindString(8, isOfflineNotify);
        }
 
        String isMoveTrace = entity.getIsMoveTrace();
        if (isMoveTrace != null) {
            stmt.bindString(9, isMoveTrace);
        }
 
        String recordVideoType = entity.getRecordVideoType();
        if (recordVideoType != null) {
            stmt.bindString(10, recordVideoType);
        }
 
        String isOnline = entity.getIsOnline();
        if (isOnline != null) {
            stmt.bindString(11, isOnline);
        }
 
        String lastOfflineTime = entity.getLastOfflineTime();
        if (lastOfflineTime != null) {
            stmt.bindString(12, lastOfflineTime);
        }
    }

    /**
     * Plain Android SQLiteStatement version of the method above; AbstractDao may call either, so
     * their indexes and null checks must not drift apart.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TbServerYSInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String terminalSequence = entity.getTerminalSequence();
        if (terminalSequence != null) {
            stmt.bindString(2, terminalSequence);
        }
 
        String checkRemindStatus = entity.getCheckRemindStatus();
        if (checkRemindStatus != null) {
            stmt.bindString(3, checkRemindStatus);
        }
 
        String remindVoiceType = entity.getRemindVoiceType();
        if (remindVoiceType != null) {
            stmt.bindString(4, remindVoiceType);
        }
 
        String remindValue = entity.getRemindValue();
        if (remindValue != null) {
            stmt.bindString(5, remindValue);
        }
 
        String isMessageRemind = entity.getIsMessageRemind();
        if (isMessageRemind != null) {
            stmt.bindString(6, isMessageRemind);
        }
 
        String isEncrypt = entity.getIsEncrypt();
        if (isEncrypt != null) {
            stmt.bindString(7, isEncrypt);
        }
 
        String isOfflineNotify = entity.getIsOfflineNotify();
        if (isOfflineNotify != null) {
            stmt.bindString(8, isOfflineNotify);
        }
 
        String isMoveTrace = entity.getIsMoveTrace();
        if (isMoveTrace != null) {
            stmt.bindString(9, isMoveTrace);
        }
 
        String recordVideoType = entity.getRecordVideoType();
        if (recordVideoType != null) {
            stmt.bindString(10, recordVideoType);
        }
 
        String isOnline = entity.getIsOnline();
        if (isOnline != null) {
            stmt.bindString(11, isOnline);
        }
 
        String lastOfflineTime = entity.getLastOfflineTime();
        if (lastOfflineTime != null) {
            stmt.bindString(12, lastOfflineTime);
        }
    }

    /**
     * Returns null for a NULL _id. offset marks the first of this table's columns in the row and
     * is 0 when only this table is selected.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Reads twelve consecutive columns starting at offset; with offset 0, id is column 0 and
     * lastOfflineTime column 11, and with offset 3 they are columns 3 and 14. A column that is
     * NULL gives a Java null for that field.
     */
    @Override
    public TbServerYSInfo readEntity(Cursor cursor, int offset) {
        TbServerYSInfo entity = new TbServerYSInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // terminalSequence
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // checkRemindStatus
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // remindVoiceType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // remindValue
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isMessageRemind
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // isEncrypt
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // isOfflineNotify
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // isMoveTrace
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // recordVideoType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // isOnline
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // lastOfflineTime
        );
        return entity;
    }
     
    /**
     * Same mapping as the constructor form, but it writes into an existing object, overwriting all
     * twelve fields, so nothing from its earlier state survives.
     */
    @Override
    public void readEntity(Cursor cursor, TbServerYSInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTerminalSequence(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCheckRemindStatus(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemindVoiceType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemindValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsMessageRemind(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsEncrypt(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsOfflineNotify(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsMoveTrace(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRecordVideoType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsOnline(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLastOfflineTime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /**
     * An insert that gets row id 42 stores 42 in the entity and returns it; _id is an INTEGER
     * PRIMARY KEY, so the row id is the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(TbServerYSInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives null here, whereas hasKey below calls getId on its argument directly.
     */
    @Override
    public Long getKey(TbServerYSInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * AbstractDao.save updates when this returns true and inserts when the id is still null.
     */
    @Override
    public boolean hasKey(TbServerYSInfo entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true allows AbstractDao's update calls for TbServerYSInfo.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
