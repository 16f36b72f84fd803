/*
 * Maps TbHouseSetting objects to rows of the thirteen-column tb_HouseSetting table for greenDAO,
 * and stores one nested SettingBean as text. Twelve fields are written and read directly. The
 * setting field goes through settingConverter: it is converted to a String when bound and
 * converted back when read from the cursor. The two-argument constructor keeps the DaoSession,
 * which attachEntity hands to each attached entity. Building an entity from a cursor always goes
 * through the in-place readEntity, so one method holds the whole column mapping.
 */
package com.telsanex.networkmodule.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telsanex.networkmodule.bean.house.SettingBean;
import com.telsanex.networkmodule.bean.house.SettingBeanPropertyConverter;
import com.telsanex.networkmodule.bean.house.TbHouseSetting;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "tb_HouseSetting".
*/
public class TbHouseSettingDao extends AbstractDao<TbHouseSetting, Long> {

    /**
     * The table name is mixed-case, unlike the other tables here, and it is always written quoted
     * in the SQL below.
     */
    public static final String TABLENAME = "tb_HouseSetting";

    /**
     * Properties of entity TbHouseSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals run from 0 to 12, with Setting last; a column inserted in the middle shifts
         * every later bind index and cursor position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HomeID = new Property(1, String.class, "homeID", false, "HOME_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property ImageUrl = new Property(3, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Relation = new Property(4, String.class, "relation", false, "RELATION");
        public final static Property HouseClassID = new Property(5, String.class, "houseClassID", false, "HOUSE_CLASS_ID");
        public final static Property HouseClassName = new Property(6, String.class, "houseClassName", false, "HOUSE_CLASS_NAME");
        public final static Property Location = new Property(7, String.class, "location", false, "LOCATION");
        public final static Property LocationCN = new Property(8, String.class, "locationCN", false, "LOCATION_CN");
        public final static Property AllowRadius = new Property(9, String.class, "allowRadius", false, "ALLOW_RADIUS");
        public final static Property BackGroundImage = new Property(10, String.class, "backGroundImage", false, "BACK_GROUND_IMAGE");
        public final static Property OverallRoomName = new Property(11, String.class, "overallRoomName", false, "OVERALL_ROOM_NAME");
        /**
         * Setting is declared with String.class because the column holds the converter's text,
         * while the entity field itself is a SettingBean.
         */
        public final static Property Setting = new Property(12, String.class, "setting", false, "SETTING");
    }

    /**
     * This is assigned only in the two-argument constructor; with the one-argument constructor it
     * stays null, and attachEntity passes that null on.
     */
    private DaoSession daoSession;

    /**
     * One converter instance is created per DAO and used on both the write path and the read path.
     */
    private final SettingBeanPropertyConverter settingConverter = new SettingBeanPropertyConverter();

    public TbHouseSettingDao(DaoConfig config) {
        super(config);
    }
    
    public TbHouseSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SETTING is a TEXT column, so the converter's output must be a String.
        db.execSQL("CREATE TABLE " + constraint + "\"tb_HouseSetting\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"HOME_ID\" TEXT," + // 1: homeID
                "\"NAME\" TEXT," + // 2: name
                "\"IMAGE_URL\" TEXT," + // 3: imageUrl
                "\"RELATION\" TEXT," + // 4: relation
                "\"HOUSE_CLASS_ID\" TEXT," + // 5: houseClassID
                "\"HOUSE_CLASS_NAME\" TEXT," + // 6: houseClassName
                "\"LOCATION\" TEXT," + // 7: location
                "\"LOCATION_CN\" TEXT," + // 8: locationCN
                "\"ALLOW_RADIUS\" TEXT," + // 9: allowRadius
                "\"BACK_GROUND_IMAGE\" TEXT," + // 10: backGroundImage
                "\"OVERALL_ROOM_NAME\" TEXT," + // 11: overallRoomName
                "\"SETTING\" TEXT);"); // 12: setting
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"tb_HouseSetting\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbHouseSetting entity) {
        // Clearing first matters because the statement is reused: any null field below, the
        // setting included, is stored as NULL.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so SQLite assigns a rowid on insert.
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
 
        String relation = entity.getRelation();
        if (relation != null) {
            stmt.bindString(5, relation);
        }
 
        String houseClassID = entity.getHouseClassID();
        if (houseClassID != null) {
            stmt.bindString(6, houseClassID);
        }
 
        String houseClassName = entity.getHouseClassName();
        if (houseClassName != null) {
            stmt.bindString(7, houseClassName);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(8, location);
        }
 
        String locationCN = entity.getLocationCN();
        if (locationCN != null) {
            stmt.bindString(9, locationCN);
        }
 
        String allowRadius = entity.getAllowRadius();
        if (allowRadius != null) {
            stmt.bindString(10, allowRadius);
        }
 
        String backGroundImage = entity.getBackGroundImage();
        if (backGroundImage != null) {
            stmt.bindString(11, backGroundImage);
        }
 
        String overallRoomName = entity.getOverallRoomName();
        if (overallRoomName != null) {
            stmt.bindString(12, overallRoomName);
        }
 
        // The converter runs only for a non-null SettingBean, so a null setting becomes a NULL
        // column without the converter being called.
        SettingBean setting = entity.getSetting();
        if (setting != null) {
            stmt.bindString(13, settingConverter.convertToDatabaseValue(setting));
        }
    }

    /**
     * This binds the same thirteen values as the DatabaseStatement overload, the converted setting
     * included, and the two must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TbHouseSetting entity) {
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
 
        String relation = entity.getRelation();
        if (relation != null) {
            stmt.bindString(5, relation);
        }
 
        String houseClassID = entity.getHouseClassID();
        if (houseClassID != null) {
            stmt.bindString(6, houseClassID);
        }
 
        String houseClassName = entity.getHouseClassName();
        if (houseClassName != null) {
            stmt.bindString(7, houseClassName);
        }
 
        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(8, location);
        }
 
        String locationCN = entity.getLocationCN();
        if (locationCN != null) {
            stmt.bindString(9, locationCN);
        }
 
        String allowRadius = entity.getAllowRadius();
        if (allowRadius != null) {
            stmt.bindString(10, allowRadius);
        }
 
        String backGroundImage = entity.getBackGroundImage();
        if (backGroundImage != null) {
            stmt.bindString(11, backGroundImage);
        }
 
        String overallRoomName = entity.getOverallRoomName();
        if (overallRoomName != null) {
            stmt.bindString(12, overallRoomName);
        }
 
        SettingBean setting = entity.getSetting();
        if (setting != null) {
            stmt.bindString(13, settingConverter.convertToDatabaseValue(setting));
        }
    }

    @Override
    protected final void attachEntity(TbHouseSetting entity) {
        super.attachEntity(entity);
        // This runs after the base attach step and gives the entity the session kept in the
        // daoSession field.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TbHouseSetting readEntity(Cursor cursor, int offset) {
        // This starts from the no-argument constructor and delegates, so the setters below,
        // converter call included, are the only place columns are read.
        TbHouseSetting entity = new TbHouseSetting();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TbHouseSetting entity, int offset) {
        // offset is added to each ordinal, so the entity can be read from a cursor whose columns
        // start after other data.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHomeID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRelation(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHouseClassID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHouseClassName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLocation(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocationCN(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAllowRadius(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBackGroundImage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOverallRoomName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // A NULL column is checked before converting, so the converter only ever receives a
        // non-null string read from position offset + 12.
        entity.setSetting(cursor.isNull(offset + 12) ? null : settingConverter.convertToEntityProperty(cursor.getString(offset + 12)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TbHouseSetting entity, long rowId) {
        // Copies the rowid SQLite gave the new row into the entity, so it no longer reports as
        // keyless.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TbHouseSetting entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TbHouseSetting entity) {
        // Unlike getKey, this has no null check, so the entity passed must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true declares that entities are changed in place, which readEntity and
        // updateKeyAfterInsert both do.
        return true;
    }
    
}
