/*
 * Maps TbManufacturer objects to TB_MANUFACTURER rows and back for greenDAO's AbstractDao. The
 * base class calls bindValues to fill insert and update statements, updateKeyAfterInsert to keep
 * the new row id, and readKey and readEntity to turn cursor rows into objects. Apart from the
 * autoincrement _id, the eight columns are nullable TEXT. Each field sits at the same position
 * everywhere: its Properties ordinal, its place in CREATE TABLE, its bind index minus one, and its
 * offset from the row's first column.
 */
package com.telsanex.networkmodule.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telsanex.networkmodule.bean.coordinator.TbManufacturer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TB_MANUFACTURER".
*/
public class TbManufacturerDao extends AbstractDao<TbManufacturer, Long> {

    public static final String TABLENAME = "TB_MANUFACTURER";

    /**
     * Properties of entity TbManufacturer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id property is the primary key and maps to the _id column, not to a column named ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property TerminalSequence = new Property(1, String.class, "terminalSequence", false, "TERMINAL_SEQUENCE");
        public final static Property No = new Property(2, String.class, "no", false, "NO");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property ImageURL = new Property(4, String.class, "imageURL", false, "IMAGE_URL");
        public final static Property Describe = new Property(5, String.class, "describe", false, "DESCRIBE");
        public final static Property Website = new Property(6, String.class, "website", false, "WEBSITE");
        public final static Property StorageName = new Property(7, String.class, "storageName", false, "STORAGE_NAME");
        /**
         * The last ordinal is 8, so a row spans nine columns, from offset to offset + 8.
         */
        public final static Property IsRestriction = new Property(8, String.class, "isRestriction", false, "IS_RESTRICTION");
    }

    public TbManufacturerDao(DaoConfig config) {
        super(config);
    }
    
    public TbManufacturerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement is CREATE TABLE IF NOT EXISTS, so it is safe to
        // repeat on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column name is double-quoted, so each is read strictly as an identifier.
        db.execSQL("CREATE TABLE " + constraint + "\"TB_MANUFACTURER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TERMINAL_SEQUENCE\" TEXT," + // 1: terminalSequence
                "\"NO\" TEXT," + // 2: no
                "\"NAME\" TEXT," + // 3: name
                "\"IMAGE_URL\" TEXT," + // 4: imageURL
                "\"DESCRIBE\" TEXT," + // 5: describe
                "\"WEBSITE\" TEXT," + // 6: website
                "\"STORAGE_NAME\" TEXT," + // 7: storageName
                "\"IS_RESTRICTION\" TEXT);"); // 8: isRestriction
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_MANUFACTURER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbManufacturer entity) {
        // Clearing earlier bindings matters because skipped null fields would otherwise keep
        // whatever the statement held for the last entity.
        stmt.clearBindings();
 
        // Leaving a null id unbound lets AUTOINCREMENT assign the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Text fields are bound only when non-null. An unbound parameter stores NULL.
        String terminalSequence = entity.getTerminalSequence();
        if (terminalSequence != null) {
            stmt.bindString(2, terminalSequence);
        }
 
        String no = entity.getNo();
        if (no != null) {
            stmt.bindString(3, no);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String imageURL = entity.getImageURL();
        if (imageURL != null) {
            stmt.bindString(5, imageURL);
        }
 
        String describe = entity.getDescribe();
        if (describe != null) {
            stmt.bindString(6, describe);
        }
 
        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(7, website);
        }
 
        String storageName = entity.getStorageName();
        if (storageName != null) {
            stmt.bindString(8, storageName);
        }
 
        // isRestriction is the last field, at ordinal 8, hence bind index 9.
        String isRestriction = entity.getIsRestriction();
        if (isRestriction != null) {
            stmt.bindString(9, isRestriction);
        }
    }

    /**
     * Repeats the DatabaseStatement binding for a raw SQLiteStatement. Both overloads must bind
     * the same fields at the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TbManufacturer entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String terminalSequence = entity.getTerminalSequence();
        if (terminalSequence != null) {
            stmt.bindString(2, terminalSequence);
        }
 
        String no = entity.getNo();
        if (no != null) {
            stmt.bindString(3, no);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String imageURL = entity.getImageURL();
        if (imageURL != null) {
            stmt.bindString(5, imageURL);
        }
 
        String describe = entity.getDescribe();
        if (describe != null) {
            stmt.bindString(6, describe);
        }
 
        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(7, website);
        }
 
        String storageName = entity.getStorageName();
        if (storageName != null) {
            stmt.bindString(8, storageName);
        }
 
        String isRestriction = entity.getIsRestriction();
        if (isRestriction != null) {
            stmt.bindString(9, isRestriction);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is always the first of this entity's columns, so the key is read at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TbManufacturer readEntity(Cursor cursor, int offset) {
        // Each of the nine columns is read with an isNull guard, so NULL becomes a null field. For
        // example, with offset 0 the WEBSITE value comes from position 6.
        TbManufacturer entity = new TbManufacturer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // terminalSequence
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // no
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imageURL
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // describe
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // website
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // storageName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // isRestriction
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TbManufacturer entity, int offset) {
        // Overwrites all nine fields of an existing instance from the current row, in column
        // order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTerminalSequence(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImageURL(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescribe(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWebsite(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStorageName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsRestriction(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TbManufacturer entity, long rowId) {
        // rowId is the id SQLite assigned. Writing it back lets later updates and deletes find the
        // row, and the base class files the entity under the returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TbManufacturer entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TbManufacturer entity) {
        // Requires a non-null entity. An entity with no id yet is treated as unsaved.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits in-place update and refresh of manufacturer entities.
        return true;
    }
    
}
