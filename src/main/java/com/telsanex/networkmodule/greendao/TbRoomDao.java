/*
 * Maps TbRoom objects to the SQLite table TB_ROOM through greenDAO's AbstractDao, keyed by a Long
 * in the "_id" column. Twelve columns are nullable TEXT; orderNo (an int) and isChecked (a
 * boolean) go to INTEGER NOT NULL columns and are bound and read without null checks. createTable
 * and dropTable run DDL directly, while AbstractDao calls the overridden hooks: bindValues to fill
 * insert and update statements, readKey and readEntity to rebuild objects from cursor rows, and
 * updateKeyAfterInsert to store the row id SQLite assigns. All of them share the column order
 * given by the Properties ordinals 0 to 13, so every one must change when a column is added or
 * moved.
 */
package com.telsanex.networkmodule.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telsanex.networkmodule.bean.room.TbRoom;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TB_ROOM".
*/
public class TbRoomDao extends AbstractDao<TbRoom, Long> {

    /**
     * Must match the quoted "TB_ROOM" literal in createTable and dropTable.
     */
    public static final String TABLENAME = "TB_ROOM";

    /**
     * Properties of entity TbRoom.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the ordinal, which is both the column's position in
         * CREATE TABLE and its cursor offset in readEntity; only Id, in column "_id", is the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * String properties are stored as TEXT, so QueryBuilder range conditions on them compare
         * text, for example "10" before "9".
         */
        public final static Property RoomNo = new Property(1, String.class, "roomNo", false, "ROOM_NO");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property FloorNo = new Property(4, String.class, "floorNo", false, "FLOOR_NO");
        public final static Property IsCustomImage = new Property(5, String.class, "isCustomImage", false, "IS_CUSTOM_IMAGE");
        public final static Property CustomImageUrl = new Property(6, String.class, "customImageUrl", false, "CUSTOM_IMAGE_URL");
        public final static Property IsDefault = new Property(7, String.class, "isDefault", false, "IS_DEFAULT");
        public final static Property IsFavorties = new Property(8, String.class, "isFavorties", false, "IS_FAVORTIES");
        /**
         * OrderNo (int) and IsChecked (boolean) are the only primitive properties; primitives
         * cannot be null, which is why their columns are NOT NULL and they are bound without
         * checks.
         */
        public final static Property OrderNo = new Property(9, int.class, "orderNo", false, "ORDER_NO");
        public final static Property AreaSettingImageURL = new Property(10, String.class, "areaSettingImageURL", false, "AREA_SETTING_IMAGE_URL");
        public final static Property HomestayShareCount = new Property(11, String.class, "homestayShareCount", false, "HOMESTAY_SHARE_COUNT");
        public final static Property IsChecked = new Property(12, boolean.class, "isChecked", false, "IS_CHECKED");
        public final static Property ShareState = new Property(13, String.class, "shareState", false, "SHARE_STATE");
    }

    /**
     * The two-argument form below also passes the owning DaoSession to AbstractDao.
     */
    public TbRoomDao(DaoConfig config) {
        super(config);
    }
    
    public TbRoomDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "TB_ROOM" and an
        // existing table is kept; with false, execSQL fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ORDER_NO and IS_CHECKED are NOT NULL to match their primitive fields; a row inserted by
        // other SQL without them is rejected. AUTOINCREMENT has SQLite assign _id when it is bound
        // as NULL and never reuse a deleted row's id.
        db.execSQL("CREATE TABLE " + constraint + "\"TB_ROOM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ROOM_NO\" TEXT," + // 1: roomNo
                "\"NAME\" TEXT," + // 2: name
                "\"TYPE\" TEXT," + // 3: type
                "\"FLOOR_NO\" TEXT," + // 4: floorNo
                "\"IS_CUSTOM_IMAGE\" TEXT," + // 5: isCustomImage
                "\"CUSTOM_IMAGE_URL\" TEXT," + // 6: customImageUrl
                "\"IS_DEFAULT\" TEXT," + // 7: isDefault
                "\"IS_FAVORTIES\" TEXT," + // 8: isFavorties
                "\"ORDER_NO\" INTEGER NOT NULL ," + // 9: orderNo
                "\"AREA_SETTING_IMAGE_URL\" TEXT," + // 10: areaSettingImageURL
                "\"HOMESTAY_SHARE_COUNT\" TEXT," + // 11: homestayShareCount
                "\"IS_CHECKED\" INTEGER NOT NULL ," + // 12: isChecked
                "\"SHARE_STATE\" TEXT);"); // 13: shareState
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail; an existing table is
        // removed with all its rows.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_ROOM\"";
        db.execSQL(sql);
    }

    /**
     * SQLite parameters are 1-based, so each column binds at its ordinal plus one: roomNo, ordinal
     * 1, at index 2, and shareState, ordinal 13, at index 14.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TbRoom entity) {
        // Clearing first matters because the statement is reused; a skipped null field then stays
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so AUTOINCREMENT picks the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String roomNo = entity.getRoomNo();
        if (roomNo != null) {
            stmt.bindString(2, roomNo);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String floorNo = entity.getFloorNo();
        if (floorNo != null) {
            stmt.bindString(5, floorNo);
        }
 
        String isCustomImage = entity.getIsCustomImage();
        if (isCustomImage != null) {
            stmt.bindString(6, isCustomImage);
        }
 
        String customImageUrl = entity.getCustomImageUrl();
        if (customImageUrl != null) {
            stmt.bindString(7, customImageUrl);
        }
 
        String isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindString(8, isDefault);
        }
 
        String isFavorties = entity.getIsFavorties();
        if (isFavorties != null) {
            stmt.bindString(9, isFavorties);
        }

        // Bound every time, since an int has no null; this keeps ORDER_NO's NOT NULL constraint
        // satisfied.
        stmt.bindLong(10, entity.getOrderNo());
 
        String areaSettingImageURL = entity.getAreaSettingImageURL();
        if (areaSettingImageURL != null) {
            stmt.bindString(11, areaSettingImageURL);
        }
 
        String homestayShareCount = entity.getHomestayShareCount();
        if (homestayShareCount != null) {
            stmt.bindString(12, homestayShareCount);
        }

        // SQLite has no boolean type, so true is stored as 1 and false as 0; readEntity turns any
        // nonzero value back into true.
        stmt.bindLong(13, entity.getIsChecked() ? 1L: 0L);
 
        String shareState = entity.getShareState();
        if (shareState != null) {
            stmt.bindString(14, shareState);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for the plain Android SQLiteStatement; AbstractDao
     * may use either, so indexes and the unconditional orderNo and isChecked bindings must stay
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TbRoom entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String roomNo = entity.getRoomNo();
        if (roomNo != null) {
            stmt.bindString(2, roomNo);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }
 
        String floorNo = entity.getFloorNo();
        if (floorNo != null) {
            stmt.bindString(5, floorNo);
        }
 
        String isCustomImage = entity.getIsCustomImage();
        if (isCustomImage != null) {
            stmt.bindString(6, isCustomImage);
        }
 
        String customImageUrl = entity.getCustomImageUrl();
        if (customImageUrl != null) {
            stmt.bindString(7, customImageUrl);
        }
 
        String isDefault = entity.getIsDefault();
        if (isDefault != null) {
            stmt.bindString(8, isDefault);
        }
 
        String isFavorties = entity.getIsFavorties();
        if (isFavorties != null) {
            stmt.bindString(9, isFavorties);
        }

        stmt.bindLong(10, entity.getOrderNo());
 
        String areaSettingImageURL = entity.getAreaSettingImageURL();
        if (areaSettingImageURL != null) {
            stmt.bindString(11, areaSettingImageURL);
        }
 
        String homestayShareCount = entity.getHomestayShareCount();
        if (homestayShareCount != null) {
            stmt.bindString(12, homestayShareCount);
        }

        stmt.bindLong(13, entity.getIsChecked() ? 1L: 0L);
 
        String shareState = entity.getShareState();
        if (shareState != null) {
            stmt.bindString(14, shareState);
        }
    }

    /**
     * Returns null when _id is NULL. offset is where this table's columns start in the row, 0 for
     * a plain select.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Reads columns offset through offset+13 in constructor order. Nullable String columns go
     * through isNull so SQL NULL becomes Java null, while orderNo and isChecked are read directly
     * because their columns are NOT NULL; with offset 0, shareState comes from column 13.
     */
    @Override
    public TbRoom readEntity(Cursor cursor, int offset) {
        TbRoom entity = new TbRoom( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // roomNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // floorNo
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // isCustomImage
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // customImageUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // isDefault
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // isFavorties
            cursor.getInt(offset + 9), // orderNo
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // areaSettingImageURL
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // homestayShareCount
            cursor.getShort(offset + 12) != 0, // isChecked
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // shareState
        );
        return entity;
    }
     
    /**
     * Refills an existing TbRoom from the row with the same offsets as the constructor form; every
     * field is overwritten, and nullable ones become null when their column is NULL.
     */
    @Override
    public void readEntity(Cursor cursor, TbRoom entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoomNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFloorNo(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsCustomImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCustomImageUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsDefault(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIsFavorties(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // No isNull check here because ORDER_NO is NOT NULL.
        entity.setOrderNo(cursor.getInt(offset + 9));
        entity.setAreaSettingImageURL(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setHomestayShareCount(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Reverses the 1/0 encoding from bindValues: a stored 1 gives true, 0 gives false.
        entity.setIsChecked(cursor.getShort(offset + 12) != 0);
        entity.setShareState(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /**
     * _id is an INTEGER PRIMARY KEY and so equals the SQLite row id; an insert that gets row id 12
     * sets the entity's id to 12 and returns 12.
     */
    @Override
    protected final Long updateKeyAfterInsert(TbRoom entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields null here; hasKey below does not allow a null entity, because it calls
     * getId on it.
     */
    @Override
    public Long getKey(TbRoom entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * AbstractDao.save uses this to choose update (id present) or insert (id null).
     */
    @Override
    public boolean hasKey(TbRoom entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true allows AbstractDao's update calls for TbRoom.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
