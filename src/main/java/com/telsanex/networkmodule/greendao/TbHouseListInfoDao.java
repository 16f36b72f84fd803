/*
 * Maps TbHouseListInfo objects to rows of the eleven-column TB_HOUSE_LIST_INFO table for
 * greenDAO's AbstractDao. Apart from the Long _id key, every column is TEXT and stored as the
 * entity's String values, with no conversion. bindValues writes the fields into statement
 * parameters in ordinal order, and the readEntity pair rebuilds or refills an entity from a cursor
 * using the same order. After an insert, the row key SQLite assigned is copied into the entity.
 * None of the entities or DAOs here uses a session, so the DaoSession argument only goes to the
 * base class.
 */
package com.telsanex.networkmodule.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telsanex.networkmodule.bean.house.TbHouseListInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TB_HOUSE_LIST_INFO".
*/
public class TbHouseListInfoDao extends AbstractDao<TbHouseListInfo, Long> {

    public static final String TABLENAME = "TB_HOUSE_LIST_INFO";

    /**
     * Properties of entity TbHouseListInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals run from 0 to 10 here, and several names are shared with TbHouseSettingDao
         * but sit at different positions. For example, Relation is 5 here and 4 there, so code
         * must not be copied between the two DAOs without checking.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HomeID = new Property(1, String.class, "homeID", false, "HOME_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property IsDefault = new Property(4, String.class, "isDefault", false, "IS_DEFAULT");
        public final static Property Relation = new Property(5, String.class, "relation", false, "RELATION");
        public final static Property HouseClassID = new Property(6, String.class, "houseClassID", false, "HOUSE_CLASS_ID");
        public final static Property HouseClassName = new Property(7, String.class, "houseClassName", false, "HOUSE_CLASS_NAME");
        public final static Property Location = new Property(8, String.class, "location", false, "LOCATION");
        public final static Property LocationCN = new Property(9, String.class, "locationCN", false, "LOCATION_CN");
        public final static Property AllowRadius = new Property(10, String.class, "allowRadius", false, "ALLOW_RADIUS");
    }

    public TbHouseListInfoDao(DaoConfig config) {
        super(config);
    }
    
    public TbHouseListInfoDao(DaoConfig config, DaoSession daoSession) {
        // Unlike the DAOs that keep daoSession, this one only passes the session to AbstractDao,
        // since no relation or attachEntity override needs it.
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The quoted names keep the column spelling exactly as given, and the positions follow the
        // Properties ordinals.
        db.execSQL("CREATE TABLE " + constraint + "\"TB_HOUSE_LIST_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"HOME_ID\" TEXT," + // 1: homeID
                "\"NAME\" TEXT," + // 2: name
                "\"IMAGE_URL\" TEXT," + // 3: imageUrl
                "\"IS_DEFAULT\" TEXT," + // 4: isDefault
                "\"RELATION\" TEXT," + // 5: relation
                "\"HOUSE_CLASS_ID\" TEXT," + // 6: houseClassID
                "\"HOUSE_CLASS_NAME\" TEXT," + // 7: houseClassName
                "\"LOCATION\" TEXT," + // 8: location
                "\"LOCATION_CN\" TEXT," + // 9: locationCN
                "\"ALLOW_RADIUS\" TEXT);"); // 10: allowRadius
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is missing raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_HOUSE_LIST_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbHouseListInfo entity) {
        // The reused statement is cleared so that every null field below ends up as NULL, not as a
        // value left over from an earlier entity.
        stmt.clearBindings();
 
        // A null id is not bound, so on insert SQLite picks a new rowid for the _id column.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String homeID = entity.getHomeID();
        if (homeID != null) {
            stmt.bindString(2, homeID);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
 
        // isDefault is stored as TEXT exactly as the getter returns it; the DAO neither parses nor
        // checks it.
        String isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindString(5, isDefault);
        }
 
        String relation = entity.getRelation();
        if (relation != null) {
            stmt.bindString(6, relation);
        }
 
        String houseClassID = entity.getHouseClassID();
        if (houseClassID != null) {
            stmt.bindString(7, houseClassID);
        }
 
        String houseClassName = entity.getHouseClassName();
        if (houseClassName != null) {
            stmt.bindString(8, houseClassName);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(9, location);
        }
 
        String locationCN = entity.getLocationCN();
        if (locationCN != null) {
            stmt.bindString(10, locationCN);
        }
 
        // This is the last column: allowRadius has ordinal 10, so it binds to parameter 11 and is
        // read from offset + 10.
        String allowRadius = entity.getAllowRadius();
        if (allowRadius != null) {
            stmt.bindString(11, allowRadius);
        }
    }

    /**
     * This repeats the DatabaseStatement binding with the same indices, so adding a column means
     * editing both overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TbHouseListInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String homeID = entity.getHomeID();
        if (homeID != null) {
            stmt.bindString(2, homeID);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(4, imageUrl);
        }
 
        String isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindString(5, isDefault);
        }
 
        String relation = entity.getRelation();
        if (relation != null) {
            stmt.bindString(6, relation);
        }
 
        String houseClassID = entity.getHouseClassID();
        if (houseClassID != null) {
            stmt.bindString(7, houseClassID);
        }
 
        String houseClassName = entity.getHouseClassName();
        if (houseClassName != null) {
            stmt.bindString(8, houseClassName);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(9, location);
        }
 
        String locationCN = entity.getLocationCN();
        if (locationCN != null) {
            stmt.bindString(10, locationCN);
        }
 
        String allowRadius = entity.getAllowRadius();
        if (allowRadius != null) {
            stmt.bindString(11, allowRadius);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id yields a null key and not 0, which keeps "no key" distinct from a stored key
        // of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TbHouseListInfo readEntity(Cursor cursor, int offset) {
        // Every argument checks isNull first, so SQL NULL columns become Java nulls and the
        // constructor receives all eleven values in ordinal order.
        TbHouseListInfo entity = new TbHouseListInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // homeID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imageUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // isDefault
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // relation
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // houseClassID
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // houseClassName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // location
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // locationCN
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // allowRadius
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TbHouseListInfo entity, int offset) {
        // This fills an existing object in place instead of constructing a new one; the positions
        // must match the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHomeID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsDefault(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRelation(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHouseClassID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHouseClassName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocation(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocationCN(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAllowRadius(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TbHouseListInfo entity, long rowId) {
        // rowId is what SQLite returned for the inserted row; storing it lets later updates or
        // deletes of this object address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TbHouseListInfo entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TbHouseListInfo entity) {
        // Unlike getKey, this calls getId without a null check, so the entity passed must not be
        // null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true declares that entities can be changed in place, which both the in-place
        // readEntity and updateKeyAfterInsert do.
        return true;
    }
    
}
