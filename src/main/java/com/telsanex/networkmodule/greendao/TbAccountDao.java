/*
 * Maps TbAccount onto the TB_ACCOUNT table for greenDAO. Properties gives each column its ordinal
 * and name, createTable builds the schema, bindValues writes an entity into a prepared statement,
 * and readEntity builds or refills one from a cursor row. Every method depends on the same column
 * order 0–7, so a column change must be made in all of them together. The balance travels as text
 * through PackageBalancePropertyConverter, and entities attached here receive the session that
 * TbAccount's relation and delete, refresh and update methods need.
 */
package com.telsanex.networkmodule.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telsanex.networkmodule.bean.user.TbAccount;
import com.telsanex.networkmodule.bean.phone.PackageBalance;
import com.telsanex.networkmodule.bean.phone.PackageBalancePropertyConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TB_ACCOUNT".
*/
public class TbAccountDao extends AbstractDao<TbAccount, Long> {

    public static final String TABLENAME = "TB_ACCOUNT";

    /**
     * Properties of entity TbAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals equal the cursor offsets used in readEntity and are one less than the bind
         * indices used in bindValues. Only the id is the primary key, stored as _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Phone = new Property(1, String.class, "phone", false, "PHONE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Password = new Property(3, String.class, "password", false, "PASSWORD");
        public final static Property Mail = new Property(4, String.class, "mail", false, "MAIL");
        public final static Property ImageUrl = new Property(5, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property HouseIsAutoSwitchOpen = new Property(6, String.class, "houseIsAutoSwitchOpen", false, "HOUSE_IS_AUTO_SWITCH_OPEN");
        /**
         * Declared as String because the column holds the converter's text form, not a
         * PackageBalance object.
         */
        public final static Property Balance = new Property(7, String.class, "balance", false, "BALANCE");
    }

    /**
     * Stays null when the config-only constructor is used. attachEntity then hands null to
     * TbAccount, leaving it detached, so its DAO-backed methods throw DaoException.
     */
    private DaoSession daoSession;

    /**
     * One converter instance serves both directions: entity to text in bindValues, text to entity
     * in readEntity.
     */
    private final PackageBalancePropertyConverter balanceConverter = new PackageBalancePropertyConverter();

    public TbAccountDao(DaoConfig config) {
        super(config);
    }
    
    public TbAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement succeeds on a database that already has the table,
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias of SQLite's rowid, so inserting an account with a
        // null id gets a fresh id assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"TB_ACCOUNT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PHONE\" TEXT," + // 1: phone
                "\"NAME\" TEXT," + // 2: name
                "\"PASSWORD\" TEXT," + // 3: password
                "\"MAIL\" TEXT," + // 4: mail
                "\"IMAGE_URL\" TEXT," + // 5: imageUrl
                "\"HOUSE_IS_AUTO_SWITCH_OPEN\" TEXT," + // 6: houseIsAutoSwitchOpen
                "\"BALANCE\" TEXT);"); // 7: balance
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_ACCOUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbAccount entity) {
        // Clearing first matters because statements are reused. A field that is null for this
        // entity is skipped below and so goes in as NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        // Bind indices are 1-based, hence ordinal + 1; for example, phone (ordinal 1) binds at 2
        // and balance (ordinal 7) at 8.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
 
        String mail = entity.getMail();
        if (mail != null) {
            stmt.bindString(5, mail);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }
 
        String houseIsAutoSwitchOpen = entity.getHouseIsAutoSwitchOpen();
        if (houseIsAutoSwitchOpen != null) {
            stmt.bindString(7, houseIsAutoSwitchOpen);
        }
 
        // The converter runs only for a non-null balance. A null balance is stored as NULL and
        // reads back as null without calling the converter.
        PackageBalance balance = entity.getBalance();
        if (balance != null) {
            stmt.bindString(8, balanceConverter.convertToDatabaseValue(balance));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TbAccount entity) {
        // Same binding as the DatabaseStatement overload, for the Android statement type. The two
        // must stay identical or writes differ by path.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(2, phone);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(4, password);
        }
 
        String mail = entity.getMail();
        if (mail != null) {
            stmt.bindString(5, mail);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(6, imageUrl);
        }
 
        String houseIsAutoSwitchOpen = entity.getHouseIsAutoSwitchOpen();
        if (houseIsAutoSwitchOpen != null) {
            stmt.bindString(7, houseIsAutoSwitchOpen);
        }
 
        PackageBalance balance = entity.getBalance();
        if (balance != null) {
            stmt.bindString(8, balanceConverter.convertToDatabaseValue(balance));
        }
    }

    @Override
    protected final void attachEntity(TbAccount entity) {
        super.attachEntity(entity);
        // Gives the entity the session so getThirdPartyAuth, isHaveOtherHouseAuth, delete, refresh
        // and update can reach their DAOs.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row at offset. A NULL there yields null rather than
        // 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TbAccount readEntity(Cursor cursor, int offset) {
        // Columns start at offset, which is non-zero when the account's columns follow other
        // columns in a cursor. For example, offset 3 reads phone from column 4. Arguments follow
        // the constructor's parameter order, which matches the column order.
        TbAccount entity = new TbAccount( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // phone
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // password
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mail
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // imageUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // houseIsAutoSwitchOpen
            cursor.isNull(offset + 7) ? null : balanceConverter.convertToEntityProperty(cursor.getString(offset + 7)) // balance
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TbAccount entity, int offset) {
        // Refills an existing object in place instead of creating one. Every field is overwritten,
        // so a NULL column clears the field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPhone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPassword(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHouseIsAutoSwitchOpen(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBalance(cursor.isNull(offset + 7) ? null : balanceConverter.convertToEntityProperty(cursor.getString(offset + 7)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TbAccount entity, long rowId) {
        // Writes SQLite's row id back into the entity so that later update or delete calls can
        // find the row by its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TbAccount entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TbAccount entity) {
        // greenDAO's save uses this to choose between update and insert. A null entity throws
        // NullPointerException here, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update statements for this entity, which TbAccount.update relies on.
        return true;
    }
    
}
