/*
 * Maps TbMembers objects to rows of the TB_MEMBERS SQLite table for greenDAO's AbstractDao, which
 * drives inserts, loads and updates through the overrides here. Writes go through bindValues,
 * which fills statement parameters in column order. Reads go through readKey and readEntity, which
 * pull the same six columns back out of a cursor starting at a given offset. SQLite assigns the
 * long "_id" key on insert, and updateKeyAfterInsert copies it back into the entity so that getKey
 * and hasKey can report it.
 */
package com.telsanex.networkmodule.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telsanex.networkmodule.bean.member.TbMembers;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TB_MEMBERS".
*/
public class TbMembersDao extends AbstractDao<TbMembers, Long> {

    public static final String TABLENAME = "TB_MEMBERS";

    /**
     * Properties of entity TbMembers.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property carries its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal equals the column's position in createTable and its cursor offset, and
         * each bind index is the ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MmID = new Property(1, String.class, "mmID", false, "MM_ID");
        public final static Property MemberAccount = new Property(2, String.class, "memberAccount", false, "MEMBER_ACCOUNT");
        public final static Property MemberAccountName = new Property(3, String.class, "memberAccountName", false, "MEMBER_ACCOUNT_NAME");
        public final static Property Role = new Property(4, String.class, "role", false, "ROLE");
        public final static Property Memo = new Property(5, String.class, "memo", false, "MEMO");
    }

    public TbMembersDao(DaoConfig config) {
        super(config);
    }
    
    public TbMembersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TB_MEMBERS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MM_ID\" TEXT," + // 1: mmID
                "\"MEMBER_ACCOUNT\" TEXT," + // 2: memberAccount
                "\"MEMBER_ACCOUNT_NAME\" TEXT," + // 3: memberAccountName
                "\"ROLE\" TEXT," + // 4: role
                "\"MEMO\" TEXT);"); // 5: memo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_MEMBERS\"";
        db.execSQL(sql);
    }

    /**
     * Binds one entity's fields to parameters 1 to 6 in column order. Clearing first leaves every
     * skipped parameter as NULL, so a null field never inherits a value from an entity bound
     * earlier to the same statement. A null id goes in as NULL, which lets AUTOINCREMENT pick the
     * key.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TbMembers entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mmID = entity.getMmID();
        if (mmID != null) {
            stmt.bindString(2, mmID);
        }
 
        String memberAccount = entity.getMemberAccount();
        if (memberAccount != null) {
            stmt.bindString(3, memberAccount);
        }
 
        String memberAccountName = entity.getMemberAccountName();
        if (memberAccountName != null) {
            stmt.bindString(4, memberAccountName);
        }
 
        String role = entity.getRole();
        if (role != null) {
            stmt.bindString(5, role);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(6, memo);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for Android's own statement type; both must
     * bind the same indexes, or rows written by the two paths would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TbMembers entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String mmID = entity.getMmID();
        if (mmID != null) {
            stmt.bindString(2, mmID);
        }
 
        String memberAccount = entity.getMemberAccount();
        if (memberAccount != null) {
            stmt.bindString(3, memberAccount);
        }
 
        String memberAccountName = entity.getMemberAccountName();
        if (memberAccountName != null) {
            stmt.bindString(4, memberAccountName);
        }
 
        String role = entity.getRole();
        if (role != null) {
            stmt.bindString(5, role);
        }
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(6, memo);
        }
    }

    /**
     * The key sits at offset + 0, and a NULL there yields null rather than a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from six columns starting at offset, in the constructor's argument
     * order; each NULL column becomes a null field.
     */
    @Override
    public TbMembers readEntity(Cursor cursor, int offset) {
        TbMembers entity = new TbMembers( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mmID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // memberAccount
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // memberAccountName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // role
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // memo
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity, id included, from the same columns and order
     * as the constructor-based readEntity.
     */
    @Override
    public void readEntity(Cursor cursor, TbMembers entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMmID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMemberAccount(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMemberAccountName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRole(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMemo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /**
     * Stores the row id SQLite assigned on insert in the entity and returns it as the key, so the
     * object carries its key right after insert.
     */
    @Override
    protected final Long updateKeyAfterInsert(TbMembers entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives a null key instead of an exception.
     */
    @Override
    public Long getKey(TbMembers entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this needs a non-null entity. It reports false for an entity whose id is not
     * set yet.
     */
    @Override
    public boolean hasKey(TbMembers entity) {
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
