/*
 * Stores TbScheme objects as rows of the SQLite table TB_SCHEME through greenDAO's AbstractDao,
 * keyed by a caller-supplied text id. The table has 26 columns: a TEXT primary key, the two NOT
 * NULL integer columns ORDER_NO and COLOR_ORDER, and nullable TEXT for all the rest. One column
 * order runs through the whole class, so the Properties ordinals, the CREATE TABLE column list,
 * the 1-based statement parameters in both bindValues methods and the cursor positions in
 * readEntity all have to agree. If a column is added, removed or moved in any one of these places,
 * every other place must change the same way, or values will land in the wrong fields.
 */
package com.telsanex.networkmodule.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telsanex.networkmodule.bean.system.TbScheme;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TB_SCHEME".
*/
public class TbSchemeDao extends AbstractDao<TbScheme, String> {

    /**
     * Holds the same table name that createTable and dropTable write out literally, so a rename
     * has to change all three.
     */
    public static final String TABLENAME = "TB_SCHEME";

    /**
     * Properties of entity TbScheme.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the only property with the primary-key flag set to true; the ordinal is
         * both the cursor position relative to offset and one less than the statement parameter
         * index.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property SchemeNo = new Property(1, String.class, "schemeNo", false, "SCHEME_NO");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        /**
         * The fifteen colour properties take consecutive ordinals 3 to 17, which makes their bind
         * indices 4 to 18.
         */
        public final static Property Color_1 = new Property(3, String.class, "color_1", false, "COLOR_1");
        public final static Property Color_2 = new Property(4, String.class, "color_2", false, "COLOR_2");
        public final static Property Color_3 = new Property(5, String.class, "color_3", false, "COLOR_3");
        public final static Property Color_4 = new Property(6, String.class, "color_4", false, "COLOR_4");
        public final static Property Color_5 = new Property(7, String.class, "color_5", false, "COLOR_5");
        public final static Property Color_6 = new Property(8, String.class, "color_6", false, "COLOR_6");
        public final static Property Color_7 = new Property(9, String.class, "color_7", false, "COLOR_7");
        public final static Property Color_8 = new Property(10, String.class, "color_8", false, "COLOR_8");
        public final static Property Color_9 = new Property(11, String.class, "color_9", false, "COLOR_9");
        public final static Property Color_10 = new Property(12, String.class, "color_10", false, "COLOR_10");
        public final static Property Color_11 = new Property(13, String.class, "color_11", false, "COLOR_11");
        public final static Property Color_12 = new Property(14, String.class, "color_12", false, "COLOR_12");
        public final static Property Color_13 = new Property(15, String.class, "color_13", false, "COLOR_13");
        public final static Property Color_14 = new Property(16, String.class, "color_14", false, "COLOR_14");
        public final static Property Color_15 = new Property(17, String.class, "color_15", false, "COLOR_15");
        public final static Property MLogo = new Property(18, String.class, "mLogo", false, "M_LOGO");
        public final static Property SLogo = new Property(19, String.class, "sLogo", false, "S_LOGO");
        /**
         * For URL the field name and the column name are the same text, unlike the other
         * properties, whose column names are upper snake case.
         */
        public final static Property URL = new Property(20, String.class, "URL", false, "URL");
        /**
         * OrderNo and ColorOrder are primitive ints, so their columns are declared NOT NULL and
         * they are the only fields read without a null check.
         */
        public final static Property OrderNo = new Property(21, int.class, "orderNo", false, "ORDER_NO");
        public final static Property ColorOrder = new Property(22, int.class, "colorOrder", false, "COLOR_ORDER");
        public final static Property Custom = new Property(23, String.class, "custom", false, "CUSTOM");
        public final static Property HomeId = new Property(24, String.class, "homeId", false, "HOME_ID");
        public final static Property IsUse = new Property(25, String.class, "isUse", false, "IS_USE");
    }


    /**
     * Builds the DAO without a session.
     */
    public TbSchemeDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the other constructor, but also passes the DaoSession to AbstractDao.
     */
    public TbSchemeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists true gives "CREATE TABLE IF NOT EXISTS \"TB_SCHEME\" (...", so
        // it is harmless to run on a database that already has the table; false makes the
        // statement fail if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The trailing index comments give each column's ordinal; the columns are listed in the
        // same order as Properties, and readEntity relies on that order when it reads by position.
        db.execSQL("CREATE TABLE " + constraint + "\"TB_SCHEME\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"SCHEME_NO\" TEXT," + // 1: schemeNo
                "\"NAME\" TEXT," + // 2: name
                "\"COLOR_1\" TEXT," + // 3: color_1
                "\"COLOR_2\" TEXT," + // 4: color_2
                "\"COLOR_3\" TEXT," + // 5: color_3
                "\"COLOR_4\" TEXT," + // 6: color_4
                "\"COLOR_5\" TEXT," + // 7: color_5
                "\"COLOR_6\" TEXT," + // 8: color_6
                "\"COLOR_7\" TEXT," + // 9: color_7
                "\"COLOR_8\" TEXT," + // 10: color_8
                "\"COLOR_9\" TEXT," + // 11: color_9
                "\"COLOR_10\" TEXT," + // 12: color_10
                "\"COLOR_11\" TEXT," + // 13: color_11
                "\"COLOR_12\" TEXT," + // 14: color_12
                "\"COLOR_13\" TEXT," + // 15: color_13
                "\"COLOR_14\" TEXT," + // 16: color_14
                "\"COLOR_15\" TEXT," + // 17: color_15
                "\"M_LOGO\" TEXT," + // 18: mLogo
                "\"S_LOGO\" TEXT," + // 19: sLogo
                "\"URL\" TEXT," + // 20: URL
                "\"ORDER_NO\" INTEGER NOT NULL ," + // 21: orderNo
                "\"COLOR_ORDER\" INTEGER NOT NULL ," + // 22: colorOrder
                "\"CUSTOM\" TEXT," + // 23: custom
                "\"HOME_ID\" TEXT," + // 24: homeId
                "\"IS_USE\" TEXT);"); // 25: isUse
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_SCHEME\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbScheme entity) {
        // A null field skips its bind call, so the reused statement has to be cleared first;
        // otherwise that parameter would keep the previous entity's value, where after clearing it
        // binds as SQL NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 as NULL, and the PRIMARY KEY NOT NULL constraint then
        // rejects the row on insert.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String schemeNo = entity.getSchemeNo();
        if (schemeNo != null) {
            stmt.bindString(2, schemeNo);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        // Each parameter index is the property ordinal plus one; for example, color_1 has ordinal
        // 3 and binds to index 4.
        String color_1 = entity.getColor_1();
        if (color_1 != null) {
            stmt.bindString(4, color_1);
        }
 
        String color_2 = entity.getColor_2();
        if (color_2 != null) {
            stmt.bindString(5, color_2);
        }
 
        String color_3 = entity.getColor_3();
        if (color_3 != null) {
            stmt.bindString(6, color_3);
        }
 
        String color_4 = entity.getColor_4();
        if (color_4 != null) {
            stmt.bindString(7, color_4);
        }
 
        String color_5 = entity.getColor_5();
        if (color_5 != null) {
            stmt.bindString(8, color_5);
        }
 
        String color_6 = entity.getColor_6();
        if (color_6 != null) {
            stmt.bindString(9, color_6);
        }
 
        String color_7 = entity.getColor_7();
        if (color_7 != null) {
            stmt.bindString(10, color_7);
        }
 
        String color_8 = entity.getColor_8();
        if (color_8 != null) {
            stmt.bindString(11, color_8);
        }
 
        String color_9 = entity.getColor_9();
        if (color_9 != null) {
            stmt.bindString(12, color_9);
        }
 
        String color_10 = entity.getColor_10();
        if (color_10 != null) {
            stmt.bindString(13, color_10);
        }
 
        String color_11 = entity.getColor_11();
        if (color_11 != null) {
            stmt.bindString(14, color_11);
        }
 
        String color_12 = entity.getColor_12();
        if (color_12 != null) {
            stmt.bindString(15, color_12);
        }
 
        String color_13 = entity.getColor_13();
        if (color_13 != null) {
            stmt.bindString(16, color_13);
        }
 
        String color_14 = entity.getColor_14();
        if (color_14 != null) {
            stmt.bindString(17, color_14);
        }
 
        String color_15 = entity.getColor_15();
        if (color_15 != null) {
            stmt.bindString(18, color_15);
        }
 
        String mLogo = entity.getMLogo();
        if (mLogo != null) {
            stmt.bindString(19, mLogo);
        }
 
        String sLogo = entity.getSLogo();
        if (sLogo != null) {
            stmt.bindString(20, sLogo);
        }
 
        // The local variable shadows nothing here, but it has the same name as the URL property
        // constant, so it is only a value holder.
        String URL = entity.getURL();
        if (URL != null) {
            stmt.bindString(21, URL);
        }
        // The int values widen to long for bindLong and are always bound, which keeps them in line
        // with the NOT NULL integer columns.
        stmt.bindLong(22, entity.getOrderNo());
        stmt.bindLong(23, entity.getColorOrder());
 
        String custom = entity.getCustom();
        if (custom != null) {
            stmt.bindString(24, custom);
        }
 
        String homeId = entity.getHomeId();
        if (homeId != null) {
            stmt.bindString(25, homeId);
        }
 
        // isUse is the last column, ordinal 25, so it binds to index 26, the highest parameter in
        // the statement.
        String isUse = entity.getIsUse();
        if (isUse != null) {
            stmt.bindString(26, isUse);
        }
    }

    /**
     * Does the same work as the DatabaseStatement overload for the raw Android SQLiteStatement;
     * the two bodies are copies, so any change to one must be made in the other too.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TbScheme entity) {
        // Cleared for the same reason as in the other overload: skipped nulls must not inherit
        // values from an earlier bind.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String schemeNo = entity.getSchemeNo();
        if (schemeNo != null) {
            stmt.bindString(2, schemeNo);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String color_1 = entity.getColor_1();
        if (color_1 != null) {
            stmt.bindString(4, color_1);
        }
 
        String color_2 = entity.getColor_2();
        if (color_2 != null) {
            stmt.bindString(5, color_2);
        }
 
        String color_3 = entity.getColor_3();
        if (color_3 != null) {
            stmt.bindString(6, color_3);
        }
 
        String color_4 = entity.getColor_4();
        if (color_4 != null) {
            stmt.bindString(7, color_4);
        }
 
        String color_5 = entity.getColor_5();
        if (color_5 != null) {
            stmt.bindString(8, color_5);
        }
 
        String color_6 = entity.getColor_6();
        if (color_6 != null) {
            stmt.bindString(9, color_6);
        }
 
        String color_7 = entity.getColor_7();
        if (color_7 != null) {
            stmt.bindString(10, color_7);
        }
 
        String color_8 = entity.getColor_8();
        if (color_8 != null) {
            stmt.bindString(11, color_8);
        }
 
        String color_9 = entity.getColor_9();
        if (color_9 != null) {
            stmt.bindString(12, color_9);
        }
 
        String color_10 = entity.getColor_10();
        if (color_10 != null) {
            stmt.bindString(13, color_10);
        }
 
        String color_11 = entity.getColor_11();
        if (color_11 != null) {
            stmt.bindString(14, color_11);
        }
 
        String color_12 = entity.getColor_12();
        if (color_12 != null) {
            stmt.bindString(15, color_12);
        }
 
        String color_13 = entity.getColor_13();
        if (color_13 != null) {
            stmt.bindString(16, color_13);
        }
 
        String color_14 = entity.getColor_14();
        if (color_14 != null) {
            stmt.bindString(17, color_14);
        }
 
        String color_15 = entity.getColor_15();
        if (color_15 != null) {
            stmt.bindString(18, color_15);
        }
 
        String mLogo = entity.getMLogo();
        if (mLogo != null) {
            stmt.bindString(19, mLogo);
        }
 
        String sLogo = entity.getSLogo();
        if (sLogo != null) {
            stmt.bindString(20, sLogo);
        }
 
        String URL = entity.getURL();
        if (URL != null) {
            stmt.bindString(21, URL);
        }
        // Like the other overload, the two int columns are bound at indices 22 and 23 without a
        // null check.
        stmt.bindLong(22, entity.getOrderNo());
        stmt.bindLong(23, entity.getColorOrder());
 
        String custom = entity.getCustom();
        if (custom != null) {
            stmt.bindString(24, custom);
        }
 
        String homeId = entity.getHomeId();
        if (homeId != null) {
            stmt.bindString(25, homeId);
        }
 
        String isUse = entity.getIsUse();
        if (isUse != null) {
            stmt.bindString(26, isUse);
        }
    }

    /**
     * Returning true lets AbstractDao run updates on TbScheme rows as well as inserts.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; offset lets the entity's columns begin at any
        // position in the cursor, and a NULL there comes back as a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TbScheme readEntity(Cursor cursor, int offset) {
        // The arguments follow ordinal order, so this call depends on TbScheme having a
        // constructor that takes these 26 values in exactly this order.
        TbScheme entity = new TbScheme( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // schemeNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // color_1
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // color_2
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // color_3
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // color_4
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // color_5
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // color_6
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // color_7
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // color_8
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // color_9
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // color_10
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // color_11
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // color_12
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // color_13
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // color_14
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // color_15
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // mLogo
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // sLogo
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // URL
            cursor.getInt(offset + 21), // orderNo
            cursor.getInt(offset + 22), // colorOrder
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // custom
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // homeId
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // isUse
        );
        // Returns a new object for each call; nothing is cached in this method.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TbScheme entity, int offset) {
        // Overwrites every field of an existing entity in place from the cursor row; fields whose
        // column is NULL are set back to null rather than left as they were.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSchemeNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setColor_1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setColor_2(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setColor_3(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setColor_4(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setColor_5(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setColor_6(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setColor_7(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setColor_8(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setColor_9(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setColor_10(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setColor_11(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setColor_12(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setColor_13(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setColor_14(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setColor_15(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setMLogo(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSLogo(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setURL(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        // getInt is called without an isNull check because both integer columns are NOT NULL in
        // the schema.
        entity.setOrderNo(cursor.getInt(offset + 21));
        entity.setColorOrder(cursor.getInt(offset + 22));
        entity.setCustom(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setHomeId(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        // isUse is read from offset + 25, the last column, which matches bind index 26.
        entity.setIsUse(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(TbScheme entity, long rowId) {
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TbScheme entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TbScheme entity) {
        // Reports a key only when the id is non-null; an entity with no id has nothing to look up
        // or update by.
        return entity.getId() != null;
    }

}
