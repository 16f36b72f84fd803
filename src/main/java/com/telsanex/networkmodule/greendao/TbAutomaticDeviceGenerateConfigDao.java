/*
 * Maps TbAutomaticDeviceGenerateConfig objects to rows of one SQLite table through greenDAO's
 * AbstractDao, keyed by a nullable Long id. The static createTable and dropTable manage the
 * schema. The Properties ordinals fix each column's position, and the bind and read methods move
 * fields in that same order: the bind index is the ordinal plus one, and the cursor column is the
 * offset plus the ordinal. On insert the base class binds the entity, runs the statement and
 * passes the new row id to updateKeyAfterInsert, which writes it into the entity. A column change
 * has to be made in Properties, createTable, both bindValues overloads and both readEntity methods
 * together.
 */
package com.telsanex.networkmodule.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telsanex.networkmodule.bean.automaticdevicegenerate.TbAutomaticDeviceGenerateConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TB_AUTOMATIC_DEVICE_GENERATE_CONFIG".
*/
public class TbAutomaticDeviceGenerateConfigDao extends AbstractDao<TbAutomaticDeviceGenerateConfig, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "TB_AUTOMATIC_DEVICE_GENERATE_CONFIG";

    /**
     * Properties of entity TbAutomaticDeviceGenerateConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position and must agree with the numbering in
         * createTable and the offsets read below; only Id is marked as the primary key, stored in
         * the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SubType = new Property(1, String.class, "subType", false, "SUB_TYPE");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Group = new Property(4, String.class, "group", false, "GROUP");
        public final static Property Style = new Property(5, String.class, "style", false, "STYLE");
    }

    public TbAutomaticDeviceGenerateConfigDao(DaoConfig config) {
        super(config);
    }
    
    public TbAutomaticDeviceGenerateConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so it
        // can run on every open; with false a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the SQLite row id, so a row inserted with a NULL id gets
        // one assigned; SUB_TYPE UNIQUE makes a plain insert of a second row with an equal subType
        // fail, while several NULL subTypes are allowed.
        db.execSQL("CREATE TABLE " + constraint + "\"TB_AUTOMATIC_DEVICE_GENERATE_CONFIG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SUB_TYPE\" TEXT UNIQUE ," + // 1: subType
                "\"TYPE\" TEXT," + // 2: type
                "\"NAME\" TEXT," + // 3: name
                "\"GROUP\" TEXT," + // 4: group
                "\"STYLE\" TEXT);"); // 5: style
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists decides whether dropping a table that is not there is ignored or raises an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_AUTOMATIC_DEVICE_GENERATE_CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbAutomaticDeviceGenerateConfig entity) {
        // Clearing first resets every parameter to NULL, so a field skipped below because it is
        // null is written as NULL rather than keeping a value bound for an earlier entity on the
        // same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are one-based, one more than the Properties ordinal: id has ordinal 0
            // and is bound at 1. A null id leaves the parameter NULL, so SQLite picks the row id.
            stmt.bindLong(1, id);
        }
 
        String subType = entity.getSubType();
        if (subType != null) {
            stmt.bindString(2, subType);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String group = entity.getGroup();
        if (group != null) {
            stmt.bindString(5, group);
        }
 
        String style = entity.getStyle();
        if (style != null) {
            stmt.bindString(6, style);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TbAutomaticDeviceGenerateConfig entity) {
        // Binds exactly as the DatabaseStatement overload does, but on a raw Android statement;
        // the two must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String subType = entity.getSubType();
        if (subType != null) {
            stmt.bindString(2, subType);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String group = entity.getGroup();
        if (group != null) {
            stmt.bindString(5, group);
        }
 
        String style = entity.getStyle();
        if (style != null) {
            stmt.bindString(6, style);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, which is not zero when other
        // columns come before it; the key is read from offset + 0 and is null when the stored id
        // is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TbAutomaticDeviceGenerateConfig readEntity(Cursor cursor, int offset) {
        // Arguments follow the entity constructor's parameter order, and each NULL column becomes
        // null; with offset 3, for example, subType is read from cursor column 4.
        TbAutomaticDeviceGenerateConfig entity = new TbAutomaticDeviceGenerateConfig( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // subType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // group
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // style
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TbAutomaticDeviceGenerateConfig entity, int offset) {
        // Refills an existing instance from the current row, reading the same columns as the
        // constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroup(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStyle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TbAutomaticDeviceGenerateConfig entity, long rowId) {
        // rowId is the row id SQLite reports for the insert, and because _id is INTEGER PRIMARY
        // KEY it equals the stored id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TbAutomaticDeviceGenerateConfig entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TbAutomaticDeviceGenerateConfig entity) {
        // Unlike getKey this dereferences the entity, so it expects a non-null argument; a null id
        // reports that the entity has no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class change entities it handles, such as setting the key
        // after an insert.
        return true;
    }
    
}
