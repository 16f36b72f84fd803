/*
 * Maps ThirdPartyAuth objects to rows of the five-column THIRD_PARTY_AUTH table for greenDAO and
 * back again. Each field sits at one column position that every part must agree on: the Property
 * ordinal, the order in createTable, the 1-based bind index in bindValues and the cursor offset in
 * readEntity. The key is "_id", an INTEGER PRIMARY KEY, so an entity inserted with a null id gets
 * its row id from SQLite, and updateKeyAfterInsert writes that id back. A cached query lists the
 * rows that share one PARTY_AUTH_ID value.
 */
package com.telsanex.networkmodule.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telsanex.networkmodule.bean.user.ThirdPartyAuth;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "THIRD_PARTY_AUTH".
*/
public class ThirdPartyAuthDao extends AbstractDao<ThirdPartyAuth, Long> {

    public static final String TABLENAME = "THIRD_PARTY_AUTH";

    /**
     * Properties of entity ThirdPartyAuth.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal must match the column's position in createTable and its offset in
         * readEntity; the true flag marks id as the primary key stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * This is the column that _queryTbAccount_ThirdPartyAuth filters on.
         */
        public final static Property PartyAuthID = new Property(1, Long.class, "partyAuthID", false, "PARTY_AUTH_ID");
        public final static Property Phone = new Property(2, String.class, "phone", false, "PHONE");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property IsUse = new Property(4, String.class, "isUse", false, "IS_USE");
    }

    /**
     * Built lazily on the first call under synchronized(this), then shared, with each thread
     * taking its own copy through forCurrentThread.
     */
    private Query<ThirdPartyAuth> tbAccount_ThirdPartyAuthQuery;

    public ThirdPartyAuthDao(DaoConfig config) {
        super(config);
    }
    
    public ThirdPartyAuthDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because "_id" is INTEGER PRIMARY KEY it stands for SQLite's rowid, so inserting NULL
        // there gives the row the next free id.
        db.execSQL("CREATE TABLE " + constraint + "\"THIRD_PARTY_AUTH\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PARTY_AUTH_ID\" INTEGER," + // 1: partyAuthID
                "\"PHONE\" TEXT," + // 2: phone
                "\"TYPE\" TEXT," + // 3: type
                "\"IS_USE\" TEXT);"); // 4: isUse
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THIRD_PARTY_AUTH\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ThirdPartyAuth entity) {
        // The statement can be reused. Null fields are skipped below, so they end up NULL only
        // because every binding is cleared first.
        stmt.clearBindings();
 
        // Bind index is the Property ordinal plus one: id 1, partyAuthID 2, phone 3, type 4, isUse
        // 5.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long partyAuthID = entity.getPartyAuthID();
        if (partyAuthID != null) {
            stmt.bindLong(2, partyAuthID);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(3, phone);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String isUse = entity.getIsUse();
        if (isUse != null) {
            stmt.bindString(5, isUse);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ThirdPartyAuth entity) {
        // Same bindings for the platform SQLiteStatement; keep both overloads in step whenever a
        // column changes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long partyAuthID = entity.getPartyAuthID();
        if (partyAuthID != null) {
            stmt.bindLong(2, partyAuthID);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(3, phone);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String isUse = entity.getIsUse();
        if (isUse != null) {
            stmt.bindString(5, isUse);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; offset lets them start later in the
        // cursor, e.g. after another table's columns in a join.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ThirdPartyAuth readEntity(Cursor cursor, int offset) {
        // With offset 0, id comes from column 0 and isUse from column 4; with offset 5 they come
        // from columns 5 to 9. The isNull checks keep SQL NULL as Java null.
        ThirdPartyAuth entity = new ThirdPartyAuth( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // partyAuthID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // phone
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // isUse
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ThirdPartyAuth entity, int offset) {
        // Refills an existing instance in place, using the same column order as the constructor
        // call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPartyAuthID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsUse(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ThirdPartyAuth entity, long rowId) {
        // The row id SQLite returns is the "_id" value, so storing it here gives a newly inserted
        // entity its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ThirdPartyAuth entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ThirdPartyAuth entity) {
        // Unlike getKey, this dereferences the entity, so it must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "thirdPartyAuth" to-many relationship of TbAccount. */
    public List<ThirdPartyAuth> _queryTbAccount_ThirdPartyAuth(Long partyAuthID) {
        // Only the lazy build is locked, so two threads cannot both build the query; the query
        // itself runs outside the lock.
        synchronized (this) {
            if (tbAccount_ThirdPartyAuthQuery == null) {
                QueryBuilder<ThirdPartyAuth> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; each call fills in the real value.
                queryBuilder.where(Properties.PartyAuthID.eq(null));
                tbAccount_ThirdPartyAuthQuery = queryBuilder.build();
            }
        }
        // The per-thread copy lets setParameter run without clashing with other threads using the
        // same query.
        Query<ThirdPartyAuth> query = tbAccount_ThirdPartyAuthQuery.forCurrentThread();
        query.setParameter(0, partyAuthID);
        // Loads every row whose PARTY_AUTH_ID equals the given value as a new entity.
        return query.list();
    }

}
