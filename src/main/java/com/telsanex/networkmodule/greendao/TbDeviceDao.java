/*
 * Maps TbDevice objects to rows of the TB_DEVICE table for greenDAO and loads devices together
 * with their linked setting and longest-open-time rows. Writing goes through bindValues, which
 * fills a statement's 1-based parameter slots in the column order declared by Properties and
 * createTable. Reading goes through readKey and readEntity, which take cursor positions as an
 * offset plus the same 0-based order. The deep-load methods build one cached SELECT that LEFT
 * JOINs the two related tables, then split each cursor row by column counts. They rely on the
 * DaoSession given to the two-argument constructor.
 */
package com.telsanex.networkmodule.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telsanex.networkmodule.bean.device.DevCountDownPropertyConverter;
import com.telsanex.networkmodule.bean.device.TbDevCountDown;
import com.telsanex.networkmodule.bean.device.TbDevLongestOpenTime;
import com.telsanex.networkmodule.bean.device.TbDevSetting;
import com.telsanex.networkmodule.bean.device.TbDevice;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "TB_DEVICE".
*/
public class TbDeviceDao extends AbstractDao<TbDevice, Long> {

    /**
     * Table name used by greenDAO; the SQL strings below spell the same name out literally, so
     * renaming the table means editing them too.
     */
    public static final String TABLENAME = "TB_DEVICE";

    /**
     * Properties of entity TbDevice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property CountDown = new Property(0, String.class, "countDown", false, "COUNT_DOWN");
        /**
         * Id is the only Property flagged as primary key, and its column is "_id" at position 1
         * rather than 0, because COUNT_DOWN comes first.
         */
        public final static Property Id = new Property(1, Long.class, "id", true, "_id");
        public final static Property DeviceNo = new Property(2, String.class, "deviceNo", false, "DEVICE_NO");
        public final static Property ResourceNo = new Property(3, String.class, "resourceNo", false, "RESOURCE_NO");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property SubType = new Property(6, String.class, "subType", false, "SUB_TYPE");
        public final static Property RoomNo = new Property(7, String.class, "roomNo", false, "ROOM_NO");
        public final static Property RoomName = new Property(8, String.class, "roomName", false, "ROOM_NAME");
        public final static Property FloorNo = new Property(9, String.class, "floorNo", false, "FLOOR_NO");
        public final static Property TerminalSequence = new Property(10, String.class, "terminalSequence", false, "TERMINAL_SEQUENCE");
        public final static Property CoordSequence = new Property(11, String.class, "coordSequence", false, "COORD_SEQUENCE");
        public final static Property Value = new Property(12, String.class, "value", false, "VALUE");
        public final static Property IsOnline = new Property(13, String.class, "isOnline", false, "IS_ONLINE");
        public final static Property State = new Property(14, String.class, "state", false, "STATE");
        public final static Property DefaultName = new Property(15, String.class, "defaultName", false, "DEFAULT_NAME");
        public final static Property IsCustomImage = new Property(16, String.class, "isCustomImage", false, "IS_CUSTOM_IMAGE");
        public final static Property CustomImageURL = new Property(17, String.class, "customImageURL", false, "CUSTOM_IMAGE_URL");
        public final static Property ImageLocation = new Property(18, String.class, "imageLocation", false, "IMAGE_LOCATION");
        /**
         * The int and long properties from here (orderNo through longestOpenTimeId) map to NOT
         * NULL columns, which is why bindValues binds them with no null check.
         */
        public final static Property OrderNo = new Property(19, int.class, "orderNo", false, "ORDER_NO");
        public final static Property OrderNoF = new Property(20, int.class, "orderNoF", false, "ORDER_NO_F");
        public final static Property OrderNoC = new Property(21, int.class, "orderNoC", false, "ORDER_NO_C");
        public final static Property OrderNoD = new Property(22, int.class, "orderNoD", false, "ORDER_NO_D");
        public final static Property OrderNoK = new Property(23, int.class, "orderNoK", false, "ORDER_NO_K");
        public final static Property IsUse = new Property(24, String.class, "isUse", false, "IS_USE");
        public final static Property DeviceClass = new Property(25, String.class, "deviceClass", false, "DEVICE_CLASS");
        public final static Property SensorState = new Property(26, String.class, "sensorState", false, "SENSOR_STATE");
        public final static Property RouteNum = new Property(27, String.class, "routeNum", false, "ROUTE_NUM");
        public final static Property IsReversal = new Property(28, String.class, "isReversal", false, "IS_REVERSAL");
        public final static Property SelUICustomKey = new Property(29, String.class, "selUICustomKey", false, "SEL_UICUSTOM_KEY");
        public final static Property IsSupport = new Property(30, String.class, "isSupport", false, "IS_SUPPORT");
        public final static Property Hidden = new Property(31, String.class, "hidden", false, "HIDDEN");
        public final static Property SettingId = new Property(32, long.class, "settingId", false, "SETTING_ID");
        public final static Property LongestOpenTimeId = new Property(33, long.class, "longestOpenTimeId", false, "LONGEST_OPEN_TIME_ID");
        /**
         * The three boolean properties are stored as INTEGER 0 or 1, not as text.
         */
        public final static Property IsChecked = new Property(34, boolean.class, "isChecked", false, "IS_CHECKED");
        public final static Property IsEmpty = new Property(35, boolean.class, "isEmpty", false, "IS_EMPTY");
        public final static Property IsOnlineTem = new Property(36, boolean.class, "isOnlineTem", false, "IS_ONLINE_TEM");
        public final static Property LightControlType = new Property(37, String.class, "lightControlType", false, "LIGHT_CONTROL_TYPE");
    }

    /**
     * Turns the TbDevCountDown object into the single string stored in COUNT_DOWN and back again;
     * both bindValues overloads and both readEntity methods use this one instance.
     */
    private final DevCountDownPropertyConverter countDownConverter = new DevCountDownPropertyConverter();
    /**
     * Stays null when the one-argument constructor is used; attachEntity and every deep-load
     * method read it.
     */
    private DaoSession daoSession;

    /**
     * Cache for the joined SELECT text; getSelectDeep builds it on first use and returns the same
     * string afterwards.
     */
    private String selectDeep;

    public TbDeviceDao(DaoConfig config) {
        super(config);
    }

    public TbDeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists; without it,
        // creating an existing table fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Property ordinals. DEVICE_NO is NOT NULL UNIQUE, so two
        // rows with the same device number violate the constraint. "_id" is INTEGER PRIMARY KEY,
        // so in SQLite it is the rowid, which is what updateKeyAfterInsert stores back.
        db.execSQL("CREATE TABLE " + constraint + "\"TB_DEVICE\" (" + //
                "\"COUNT_DOWN\" TEXT," + // 0: countDown
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 1: id
                "\"DEVICE_NO\" TEXT NOT NULL UNIQUE ," + // 2: deviceNo
                "\"RESOURCE_NO\" TEXT," + // 3: resourceNo
                "\"NAME\" TEXT," + // 4: name
                "\"TYPE\" TEXT," + // 5: type
                "\"SUB_TYPE\" TEXT," + // 6: subType
                "\"ROOM_NO\" TEXT," + // 7: roomNo
                "\"ROOM_NAME\" TEXT," + // 8: roomName
                "\"FLOOR_NO\" TEXT," + // 9: floorNo
                "\"TERMINAL_SEQUENCE\" TEXT," + // 10: terminalSequence
                "\"COORD_SEQUENCE\" TEXT," + // 11: coordSequence
                "\"VALUE\" TEXT," + // 12: value
                "\"IS_ONLINE\" TEXT," + // 13: isOnline
                "\"STATE\" TEXT," + // 14: state
                "\"DEFAULT_NAME\" TEXT," + // 15: defaultName
                "\"IS_CUSTOM_IMAGE\" TEXT," + // 16: isCustomImage
                "\"CUSTOM_IMAGE_URL\" TEXT," + // 17: customImageURL
                "\"IMAGE_LOCATION\" TEXT," + // 18: imageLocation
                "\"ORDER_NO\" INTEGER NOT NULL ," + // 19: orderNo
                "\"ORDER_NO_F\" INTEGER NOT NULL ," + // 20: orderNoF
                "\"ORDER_NO_C\" INTEGER NOT NULL ," + // 21: orderNoC
                "\"ORDER_NO_D\" INTEGER NOT NULL ," + // 22: orderNoD
                "\"ORDER_NO_K\" INTEGER NOT NULL ," + // 23: orderNoK
                "\"IS_USE\" TEXT," + // 24: isUse
                "\"DEVICE_CLASS\" TEXT," + // 25: deviceClass
                "\"SENSOR_STATE\" TEXT," + // 26: sensorState
                "\"ROUTE_NUM\" TEXT," + // 27: routeNum
                "\"IS_REVERSAL\" TEXT," + // 28: isReversal
                "\"SEL_UICUSTOM_KEY\" TEXT," + // 29: selUICustomKey
                "\"IS_SUPPORT\" TEXT," + // 30: isSupport
                "\"HIDDEN\" TEXT," + // 31: hidden
                "\"SETTING_ID\" INTEGER NOT NULL ," + // 32: settingId
                "\"LONGEST_OPEN_TIME_ID\" INTEGER NOT NULL ," + // 33: longestOpenTimeId
                "\"IS_CHECKED\" INTEGER NOT NULL ," + // 34: isChecked
                "\"IS_EMPTY\" INTEGER NOT NULL ," + // 35: isEmpty
                "\"IS_ONLINE_TEM\" INTEGER NOT NULL ," + // 36: isOnlineTem
                "\"LIGHT_CONTROL_TYPE\" TEXT);"); // 37: lightControlType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists a missing table is not an error; the related tables are not dropped here.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_DEVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TbDevice entity) {
        // Null fields are skipped below and leave their slot unbound, which writes NULL. Clearing
        // first stops a reused statement from keeping a value bound for an earlier entity in a
        // slot that is now skipped.
        stmt.clearBindings();
 
        TbDevCountDown countDown = entity.getCountDown();
        if (countDown != null) {
            // Slot 1 holds the converter's string form of the countdown; a null countdown leaves
            // COUNT_DOWN NULL.
            stmt.bindString(1, countDownConverter.convertToDatabaseValue(countDown));
        }
 
        Long id = entity.getId();
        // A null id leaves slot 2 NULL, so SQLite assigns a new key on insert.
        if (id != null) {
            stmt.bindLong(2, id);
        }
        // Bound with no null check because DEVICE_NO is NOT NULL, so every entity must carry a
        // device number before it is written.
        stmt.bindString(3, entity.getDeviceNo());
 
        String resourceNo = entity.getResourceNo();
        if (resourceNo != null) {
            stmt.bindString(4, resourceNo);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        String subType = entity.getSubType();
        if (subType != null) {
            stmt.bindString(7, subType);
        }
 
        String roomNo = entity.getRoomNo();
        if (roomNo != null) {
            stmt.bindString(8, roomNo);
        }
 
        String roomName = entity.getRoomName();
        if (roomName != null) {
            stmt.bindString(9, roomName);
        }
 
        String floorNo = entity.getFloorNo();
        if (floorNo != null) {
            stmt.bindString(10, floorNo);
        }
 
        String terminalSequence = entity.getTerminalSequence();
        if (terminalSequence != null) {
            stmt.bindString(11, terminalSequence);
        }
 
        String coordSequence = entity.getCoordSequence();
        if (coordSequence != null) {
            stmt.bindString(12, coordSequence);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(13, value);
        }
 
        String isOnline = entity.getIsOnline();
        if (isOnline != null) {
            stmt.bindString(14, isOnline);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(15, state);
        }
 
        String defaultName = entity.getDefaultName();
        if (defaultName != null) {
            stmt.bindString(16, defaultName);
        }
 
        String isCustomImage = entity.getIsCustomImage();
        if (isCustomImage != null) {
            stmt.bindString(17, isCustomImage);
        }
 
        String customImageURL = entity.getCustomImageURL();
        if (customImageURL != null) {
            stmt.bindString(18, customImageURL);
        }
 
        String imageLocation = entity.getImageLocation();
        if (imageLocation != null) {
            stmt.bindString(19, imageLocation);
        }
        // The five order numbers are primitives and are always bound, matching their NOT NULL
        // columns; slots 20 to 24 are ordinals 19 to 23 plus one.
        stmt.bindLong(20, entity.getOrderNo());
        stmt.bindLong(21, entity.getOrderNoF());
        stmt.bindLong(22, entity.getOrderNoC());
        stmt.bindLong(23, entity.getOrderNoD());
        stmt.bindLong(24, entity.getOrderNoK());
 
        String isUse = entity.getIsUse();
        if (isUse != null) {
            stmt.bindString(25, isUse);
        }
 
        String deviceClass = entity.getDeviceClass();
        if (deviceClass != null) {
            stmt.bindString(26, deviceClass);
        }
 
        String sensorState = entity.getSensorState();
        if (sensorState != null) {
            stmt.bindString(27, sensorState);
        }
 
        String routeNum = entity.getRouteNum();
        if (routeNum != null) {
            stmt.bindString(28, routeNum);
        }
 
        String isReversal = entity.getIsReversal();
        if (isReversal != null) {
            stmt.bindString(29, isReversal);
        }
 
        String selUICustomKey = entity.getSelUICustomKey();
        if (selUICustomKey != null) {
            stmt.bindString(30, selUICustomKey);
        }
 
        String isSupport = entity.getIsSupport();
        if (isSupport != null) {
            stmt.bindString(31, isSupport);
        }
 
        String hidden = entity.getHidden();
        if (hidden != null) {
            stmt.bindString(32, hidden);
        }
        // settingId and longestOpenTimeId are always bound; they are the foreign values that
        // getSelectDeep joins on "_id" of the two related tables.
        stmt.bindLong(33, entity.getSettingId());
        stmt.bindLong(34, entity.getLongestOpenTimeId());
        // Booleans become 1 or 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(35, entity.getIsChecked() ? 1L: 0L);
        stmt.bindLong(36, entity.getIsEmpty() ? 1L: 0L);
        stmt.bindLong(37, entity.getIsOnlineTem() ? 1L: 0L);
 
        String lightControlType = entity.getLightControlType();
        if (lightControlType != null) {
            // Slot 38 is the last column; this slot count must stay equal to the column count in
            // createTable.
            stmt.bindString(38, lightControlType);
        }
    }

    /**
     * Same binding order as the DatabaseStatement overload, but for a plain Android
     * SQLiteStatement; any change to one overload must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TbDevice entity) {
        // Cleared for the same reason as in the other overload: skipped null fields must not
        // inherit an earlier entity's values.
        stmt.clearBindings();
 
        TbDevCountDown countDown = entity.getCountDown();
        if (countDown != null) {
            stmt.bindString(1, countDownConverter.convertToDatabaseValue(countDown));
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
        // Not null-checked, just as in the other overload, so a device number is required here
        // too.
        stmt.bindString(3, entity.getDeviceNo());
 
        String resourceNo = entity.getResourceNo();
        if (resourceNo != null) {
            stmt.bindString(4, resourceNo);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        String subType = entity.getSubType();
        if (subType != null) {
            stmt.bindString(7, subType);
        }
 
        String roomNo = entity.getRoomNo();
        if (roomNo != null) {
            stmt.bindString(8, roomNo);
        }
 
        String roomName = entity.getRoomName();
        if (roomName != null) {
            stmt.bindString(9, roomName);
        }
 
        String floorNo = entity.getFloorNo();
        if (floorNo != null) {
            stmt.bindString(10, floorNo);
        }
 
        String terminalSequence = entity.getTerminalSequence();
        if (terminalSequence != null) {
            stmt.bindString(11, terminalSequence);
        }
 
        String coordSequence = entity.getCoordSequence();
        if (coordSequence != null) {
            stmt.bindString(12, coordSequence);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(13, value);
        }
 
        String isOnline = entity.getIsOnline();
        if (isOnline != null) {
            stmt.bindString(14, isOnline);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(15, state);
        }
 
        String defaultName = entity.getDefaultName();
        if (defaultName != null) {
            stmt.bindString(16, defaultName);
        }
 
        String isCustomImage = entity.getIsCustomImage();
        if (isCustomImage != null) {
            stmt.bindString(17, isCustomImage);
        }
 
        String customImageURL = entity.getCustomImageURL();
        if (customImageURL != null) {
            stmt.bindString(18, customImageURL);
        }
 
        String imageLocation = entity.getImageLocation();
        if (imageLocation != null) {
            stmt.bindString(19, imageLocation);
        }
        stmt.bindLong(20, entity.getOrderNo());
        stmt.bindLong(21, entity.getOrderNoF());
        stmt.bindLong(22, entity.getOrderNoC());
        stmt.bindLong(23, entity.getOrderNoD());
        stmt.bindLong(24, entity.getOrderNoK());
 
        String isUse = entity.getIsUse();
        if (isUse != null) {
            stmt.bindString(25, isUse);
        }
 
        String deviceClass = entity.getDeviceClass();
        if (deviceClass != null) {
            stmt.bindString(26, deviceClass);
        }
 
        String sensorState = entity.getSensorState();
        if (sensorState != null) {
            stmt.bindString(27, sensorState);
        }
 
        String routeNum = entity.getRouteNum();
        if (routeNum != null) {
            stmt.bindString(28, routeNum);
        }
 
        String isReversal = entity.getIsReversal();
        if (isReversal != null) {
            stmt.bindString(29, isReversal);
        }
 
        String selUICustomKey = entity.getSelUICustomKey();
        if (selUICustomKey != null) {
            stmt.bindString(30, selUICustomKey);
        }
 
        String isSupport = entity.getIsSupport();
        if (isSupport != null) {
            stmt.bindString(31, isSupport);
        }
 
        String hidden = entity.getHidden();
        if (hidden != null) {
            stmt.bindString(32, hidden);
        }
        stmt.bindLong(33, entity.getSettingId());
        stmt.bindLong(34, entity.getLongestOpenTimeId());
        // Stored as 1 or 0, matching the INTEGER NOT NULL column.
        stmt.bindLong(35, entity.getIsChecked() ? 1L: 0L);
        stmt.bindLong(36, entity.getIsEmpty() ? 1L: 0L);
        stmt.bindLong(37, entity.getIsOnlineTem() ? 1L: 0L);
 
        String lightControlType = entity.getLightControlType();
        if (lightControlType != null) {
            stmt.bindString(38, lightControlType);
        }
    }

    /**
     * Runs when an entity is loaded or inserted through this DAO and hands the entity this DAO's
     * session; with the one-argument constructor that session is null.
     */
    @Override
    protected final void attachEntity(TbDevice entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at offset + 1, not offset + 0, because COUNT_DOWN is column 0; a NULL
        // "_id" gives a null key.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public TbDevice readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one row starting at offset, so the same code works for a plain
        // row (offset 0) and for the TB_DEVICE part of a joined row. Nullable columns are checked
        // with isNull first. DEVICE_NO and the numeric columns are read directly because they are
        // declared NOT NULL. COUNT_DOWN goes back through the converter.
        TbDevice entity = new TbDevice( //
            cursor.isNull(offset + 0) ? null : countDownConverter.convertToEntityProperty(cursor.getString(offset + 0)), // countDown
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
            cursor.getString(offset + 2), // deviceNo
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // resourceNo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // subType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // roomNo
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // roomName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // floorNo
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // terminalSequence
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // coordSequence
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // value
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // isOnline
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // state
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // defaultName
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // isCustomImage
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // customImageURL
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // imageLocation
            cursor.getInt(offset + 19), // orderNo
            cursor.getInt(offset + 20), // orderNoF
            cursor.getInt(offset + 21), // orderNoC
            cursor.getInt(offset + 22), // orderNoD
            cursor.getInt(offset + 23), // orderNoK
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // isUse
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // deviceClass
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // sensorState
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // routeNum
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // isReversal
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // selUICustomKey
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // isSupport
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // hidden
            cursor.getLong(offset + 32), // settingId
            cursor.getLong(offset + 33), // longestOpenTimeId
            cursor.getShort(offset + 34) != 0, // isChecked
            cursor.getShort(offset + 35) != 0, // isEmpty
            cursor.getShort(offset + 36) != 0, // isOnlineTem
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37) // lightControlType
        );
        // The returned object is new; whether it enters the identity scope is decided by the
        // inherited load methods that call this.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TbDevice entity, int offset) {
        // Refills an existing entity in place, in the same column order as the constructor call
        // above. Every field is overwritten, so a NULL column clears any value the entity had
        // before.
        entity.setCountDown(cursor.isNull(offset + 0) ? null : countDownConverter.convertToEntityProperty(cursor.getString(offset + 0)));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDeviceNo(cursor.getString(offset + 2));
        entity.setResourceNo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRoomNo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setRoomName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFloorNo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTerminalSequence(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCoordSequence(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setValue(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsOnline(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setState(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setDefaultName(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsCustomImage(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCustomImageURL(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setImageLocation(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setOrderNo(cursor.getInt(offset + 19));
        entity.setOrderNoF(cursor.getInt(offset + 20));
        entity.setOrderNoC(cursor.getInt(offset + 21));
        entity.setOrderNoD(cursor.getInt(offset + 22));
        entity.setOrderNoK(cursor.getInt(offset + 23));
        entity.setIsUse(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setDeviceClass(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSensorState(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setRouteNum(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setIsReversal(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setSelUICustomKey(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setIsSupport(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setHidden(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setSettingId(cursor.getLong(offset + 32));
        entity.setLongestOpenTimeId(cursor.getLong(offset + 33));
        // As in readEntity above, any nonzero stored value reads as true.
        entity.setIsChecked(cursor.getShort(offset + 34) != 0);
        entity.setIsEmpty(cursor.getShort(offset + 35) != 0);
        entity.setIsOnlineTem(cursor.getShort(offset + 36) != 0);
        entity.setLightControlType(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
     }
    

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TbDevice entity, long rowId) {
        // rowId is the value SQLite gave the new row. Because "_id" is the rowid, it equals the
        // stored key: an entity inserted with a null id and given rowId 7 ends up with id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TbDevice entity) {
        // A null entity yields a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True means loaded entities may be refilled in place through readEntity(Cursor, TbDevice,
        // int).
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(TbDevice entity) {
        // Unlike getKey this calls getId directly, so the entity must not be null.
        return entity.getId() != null;
    }

    /**
     * The query selects every TB_DEVICE column under alias T, then every setting column under T0,
     * then every longest-open-time column under T1. The SQL ends with a trailing space, so callers
     * can append a clause such as "WHERE ..." directly. The order of the three column groups must
     * match the offsets loadCurrentDeep walks.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Column lists come from each DAO's getAllColumns, so the joined row's layout follows
            // the related DAOs and is not fixed here.
            SqlUtils.appendColumns(builder, "T", this.getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getTbDevSettingDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getTbDevLongestOpenTimeDao().getAllColumns());

            builder.append(" FROM TB_DEVICE T");

            // LEFT JOINs keep a device row even when no setting or longest-open-time row has a
            // matching "_id"; the joined columns then come back NULL.
            builder.append(" LEFT JOIN TB_DEV_SETTING T0 ON T.\"SETTING_ID\"=T0.\"_id\"");
            builder.append(" LEFT JOIN TB_DEV_LONGEST_OPEN_TIME T1 ON T.\"LONGEST_OPEN_TIME_ID\"=T1.\"_id\"");

            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    /**
     * Splits one joined row into three entities. The device takes columns 0 to 37; its own column
     * count, 38, is the start of the setting columns. That start plus the setting DAO's column
     * count is where the longest-open-time columns begin. lock is passed through to loadCurrent,
     * and loadAllDeepFromCursor passes false because it already holds the identity-scope lock.
     */
    protected TbDevice loadCurrentDeep(Cursor cursor, boolean lock) {
        TbDevice entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        TbDevSetting setting = loadCurrentOther(daoSession.getTbDevSettingDao(), cursor, offset);
         // When no related object is returned, the device's setting is left as it was rather than
         // set to null.
         if(setting != null) {
            entity.setSetting(setting);
        }
        offset += daoSession.getTbDevSettingDao().getAllColumns().length;

        TbDevLongestOpenTime longestOpenTime = loadCurrentOther(daoSession.getTbDevLongestOpenTimeDao(), cursor, offset);
         // Same rule as for the setting: nothing is returned, nothing is assigned.
         if(longestOpenTime != null) {
            entity.setLongestOpenTime(longestOpenTime);
        }

        return entity;    
    }

    /**
     * Loads one device by key with both related objects. It returns null for a null key or when no
     * row matches. It throws IllegalStateException when more than one row comes back, for example
     * when a join multiplies a row.
     */
    public TbDevice loadDeep(Long key) {
        // Deep loading by key needs exactly one primary-key column; this DAO has one, "_id".
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the T-qualified key condition with a "?" placeholder, filled by keyArray below
        // as the key's decimal string.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
            
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because this single load does not hold the identity-scope lock
            // itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new TbDevice objects. */
    public List<TbDevice> loadAllDeepFromCursor(Cursor cursor) {
        // Each cursor row must have the joined layout from getSelectDeep, since loadCurrentDeep
        // reads the related columns at fixed offsets. An empty cursor skips the loop and the
        // locking and returns an empty list.
        int count = cursor.getCount();
        List<TbDevice> list = new ArrayList<TbDevice>(count);
        
        if (cursor.moveToFirst()) {
            IdentityScope<Long, TbDevice> identityScope = this.identityScope;
            if (identityScope != null) {
                // The identity scope is locked once for the whole batch and room is reserved for
                // count entries. Each row is then loaded with lock false, and the finally block
                // unlocks even if a row fails to load.
                identityScope.lock();
                this.identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (this.identityScope != null) {
                    this.identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Same as loadAllDeepFromCursor, but the cursor is always closed afterwards, even when loading
     * throws.
     */
    protected List<TbDevice> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TbDevice> queryDeep(String where, String... selectionArg) {
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
