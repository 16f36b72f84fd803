/*
 * Persists TbDeviceSetting objects in the TB_DEVICE_SETTING SQLite table through greenDAO's
 * AbstractDao, which calls these overrides to bind values for inserts and updates and to build or
 * refresh entities from query cursors. Seventeen columns keep one fixed order across Properties,
 * createTable, both bindValues overloads and both readEntity overloads: a column's cursor index
 * equals its Property ordinal, and its SQL parameter index is one higher. Every non-key value,
 * including the ones whose names end in Num and the unit price, is stored and read back as text,
 * so any numeric parsing happens in code that uses the entity. The key is SQLite's row id, which
 * is copied into the entity after each insert.
 */
package com.telsanex.networkmodule.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telsanex.networkmodule.bean.device.TbDeviceSetting;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TB_DEVICE_SETTING".
 */
public class TbDeviceSettingDao extends AbstractDao<TbDeviceSetting, Long> {

    /**
     * createTable and dropTable repeat this name literally in their SQL, so all three must change
     * together.
     */
    public static final String TABLENAME = "TB_DEVICE_SETTING";

    /**
     * Properties of entity TbDeviceSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are (ordinal, Java type, field name, primary-key flag, column name).
         * Ordinals run from 0 to 16 with no gaps and must match the column order in createTable
         * and in both readEntity methods. Id is the only key and maps to "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * DeviceNo is the column created NOT NULL UNIQUE, so at most one row exists per device
         * number.
         */
        public final static Property DeviceNo = new Property(1, String.class, "deviceNo", false, "DEVICE_NO");
        public final static Property HiddenSetting = new Property(2, String.class, "hiddenSetting", false, "HIDDEN_SETTING");
        public final static Property TimeOutRemind = new Property(3, String.class, "timeOutRemind", false, "TIME_OUT_REMIND");
        public final static Property TimeSettingNum = new Property(4, String.class, "timeSettingNum", false, "TIME_SETTING_NUM");
        public final static Property SwitchSettingNum = new Property(5, String.class, "switchSettingNum", false, "SWITCH_SETTING_NUM");
        public final static Property BeaconShareNum = new Property(6, String.class, "beaconShareNum", false, "BEACON_SHARE_NUM");
        public final static Property InternetShareNum = new Property(7, String.class, "internetShareNum", false, "INTERNET_SHARE_NUM");
        public final static Property Battery = new Property(8, String.class, "battery", false, "BATTERY");
        public final static Property CalibrateValue = new Property(9, String.class, "calibrateValue", false, "CALIBRATE_VALUE");
        public final static Property IsSetPowerPricing = new Property(10, String.class, "isSetPowerPricing", false, "IS_SET_POWER_PRICING");
        public final static Property CalculationType = new Property(11, String.class, "calculationType", false, "CALCULATION_TYPE");
        /**
         * UnitPrice, like the other non-key properties, is a String over a TEXT column, so
         * QueryBuilder comparisons on it compare text rather than numbers: "10" sorts before "9".
         */
        public final static Property UnitPrice = new Property(12, String.class, "unitPrice", false, "UNIT_PRICE");
        public final static Property AppShareNum = new Property(13, String.class, "appShareNum", false, "APP_SHARE_NUM");
        public final static Property PatternsNum = new Property(14, String.class, "patternsNum", false, "PATTERNS_NUM");
        public final static Property LinkageNum = new Property(15, String.class, "linkageNum", false, "LINKAGE_NUM");
        public final static Property ShareAppNum = new Property(16, String.class, "shareAppNum", false, "SHARE_APP_NUM");
    }


    /**
     * Passes only the configuration to the base class; the other constructor also passes the
     * owning session.
     */
    public TbDeviceSettingDao(DaoConfig config) {
        super(config);
    }

    public TbDeviceSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Only adds IF NOT EXISTS when asked. Without it, calling createTable on a database that
        // already has the table raises an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY is SQLite's row id, and AUTOINCREMENT keeps ids of deleted
        // rows from coming back. DEVICE_NO is NOT NULL and UNIQUE, so a plain insert with a device
        // number already in the table fails. The 15 columns after it are nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"TB_DEVICE_SETTING\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DEVICE_NO\" TEXT NOT NULL UNIQUE ," + // 1: deviceNo
                "\"HIDDEN_SETTING\" TEXT," + // 2: hiddenSetting
                "\"TIME_OUT_REMIND\" TEXT," + // 3: timeOutRemind
                "\"TIME_SETTING_NUM\" TEXT," + // 4: timeSettingNum
                "\"SWITCH_SETTING_NUM\" TEXT," + // 5: switchSettingNum
                "\"BEACON_SHARE_NUM\" TEXT," + // 6: beaconShareNum
                "\"INTERNET_SHARE_NUM\" TEXT," + // 7: internetShareNum
                "\"BATTERY\" TEXT," + // 8: battery
                "\"CALIBRATE_VALUE\" TEXT," + // 9: calibrateValue
                "\"IS_SET_POWER_PRICING\" TEXT," + // 10: isSetPowerPricing
                "\"CALCULATION_TYPE\" TEXT," + // 11: calculationType
                "\"UNIT_PRICE\" TEXT," + // 12: unitPrice
                "\"APP_SHARE_NUM\" TEXT," + // 13: appShareNum
                "\"PATTERNS_NUM\" TEXT," + // 14: patternsNum
                "\"LINKAGE_NUM\" TEXT," + // 15: linkageNum
                "\"SHARE_APP_NUM\" TEXT);"); // 16: shareAppNum
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an error; with it true,
        // that case is silently skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TB_DEVICE_SETTING\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity's fields to greenDAO's statement wrapper for insert and update. Parameter
     * index equals ordinal plus one: unitPrice, ordinal 12, is bound at 13, and shareAppNum,
     * ordinal 16, at 17.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TbDeviceSetting entity) {
        // Resets all 17 parameters to NULL first, because this statement is reused. Without the
        // reset, a null field skipped below would silently keep the value bound for the previously
        // written entity.
        stmt.clearBindings();

        Long id = entity.getId();
        // An entity without an id leaves parameter 1 NULL, so SQLite picks the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // deviceNo is always bound with no null check, so callers must set it before saving;
        // Android's bindString rejects a null value, and the column is NOT NULL anyway.
        stmt.bindString(2, entity.getDeviceNo());

        String hiddenSetting = entity.getHiddenSetting();
        if (hiddenSetting != null) {
            stmt.bindString(3, hiddenSetting);
        }

        String timeOutRemind = entity.getTimeOutRemind();
        if (timeOutRemind != null) {
            stmt.bindString(4, timeOutRemind);
        }

        String timeSettingNum = entity.getTimeSettingNum();
        if (timeSettingNum != null) {
            stmt.bindString(5, timeSettingNum);
        }

        String switchSettingNum = entity.getSwitchSettingNum();
        if (switchSettingNum != null) {
            stmt.bindString(6, switchSettingNum);
        }

        String beaconShareNum = entity.getBeaconShareNum();
        if (beaconShareNum != null) {
            stmt.bindString(7, beaconShareNum);
        }

        String internetShareNum = entity.getInternetShareNum();
        if (internetShareNum != null) {
            stmt.bindString(8, internetShareNum);
        }

        String battery = entity.getBattery();
        if (battery != null) {
            stmt.bindString(9, battery);
        }

        String calibrateValue = entity.getCalibrateValue();
        if (calibrateValue != null) {
            stmt.bindString(10, calibrateValue);
        }

        String isSetPowerPricing = entity.getIsSetPowerPricing();
        if (isSetPowerPricing != null) {
            stmt.bindString(11, isSetPowerPricing);
        }

        String calculationType = entity.getCalculationType();
        if (calculationType != null) {
            stmt.bindString(12, calculationType);
        }

        String unitPrice = entity.getUnitPrice();
        if (unitPrice != null) {
            stmt.bindString(13, unitPrice);
        }

        String appShareNum = entity.getAppShareNum();
        if (appShareNum != null) {
            stmt.bindString(14, appShareNum);
        }

        String patternsNum = entity.getPatternsNum();
        if (patternsNum != null) {
            stmt.bindString(15, patternsNum);
        }

        String linkageNum = entity.getLinkageNum();
        if (linkageNum != null) {
            stmt.bindString(16, linkageNum);
        }

        String shareAppNum = entity.getShareAppNum();
        if (shareAppNum != null) {
            stmt.bindString(17, shareAppNum);
        }
    }

    /**
     * Mirrors the wrapper overload for a plain Android SQLiteStatement. Any column added or moved
     * has to be changed identically in both overloads, or the two write paths would store
     * different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TbDeviceSetting entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getDeviceNo());

        String hiddenSetting = entity.getHiddenSetting();
        if (hiddenSetting != null) {
            stmt.bindString(3, hiddenSetting);
        }

        String timeOutRemind = entity.getTimeOutRemind();
        if (timeOutRemind != null) {
            stmt.bindString(4, timeOutRemind);
        }

        String timeSettingNum = entity.getTimeSettingNum();
        if (timeSettingNum != null) {
            stmt.bindString(5, timeSettingNum);
        }

        String switchSettingNum = entity.getSwitchSettingNum();
        if (switchSettingNum != null) {
            stmt.bindString(6, switchSettingNum);
        }

        String beaconShareNum = entity.getBeaconShareNum();
        if (beaconShareNum != null) {
            stmt.bindString(7, beaconShareNum);
        }

        String internetShareNum = entity.getInternetShareNum();
        if (internetShareNum != null) {
            stmt.bindString(8, internetShareNum);
        }

        String battery = entity.getBattery();
        if (battery != null) {
            stmt.bindString(9, battery);
        }

        String calibrateValue = entity.getCalibrateValue();
        if (calibrateValue != null) {
            stmt.bindString(10, calibrateValue);
        }

        String isSetPowerPricing = entity.getIsSetPowerPricing();
        if (isSetPowerPricing != null) {
            stmt.bindString(11, isSetPowerPricing);
        }

        String calculationType = entity.getCalculationType();
        if (calculationType != null) {
            stmt.bindString(12, calculationType);
        }

        String unitPrice = entity.getUnitPrice();
        if (unitPrice != null) {
            stmt.bindString(13, unitPrice);
        }

        String appShareNum = entity.getAppShareNum();
        if (appShareNum != null) {
            stmt.bindString(14, appShareNum);
        }

        String patternsNum = entity.getPatternsNum();
        if (patternsNum != null) {
            stmt.bindString(15, patternsNum);
        }

        String linkageNum = entity.getLinkageNum();
        if (linkageNum != null) {
            stmt.bindString(16, linkageNum);
        }

        String shareAppNum = entity.getShareAppNum();
        if (shareAppNum != null) {
            stmt.bindString(17, shareAppNum);
        }
    }

    /**
     * Receives the row id SQLite returned for the insert. Because "_id" is that row id, setting it
     * on the entity makes hasKey true and lets later updates and deletes of this same object
     * target its row.
     */
    @Override
    protected final Long updateKeyAfterInsert(TbDeviceSetting entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Gives the same null for a null entity as for an entity that has never been inserted.
     */
    @Override
    public Long getKey(TbDeviceSetting entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null entity, since it reads the id without first checking the argument.
     */
    @Override
    public boolean hasKey(TbDeviceSetting entity) {
        return entity.getId() != null;
    }

    /**
     * True lets the base class put generated keys into inserted entities and refresh existing
     * instances in place instead of only building new ones.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Creates an entity from the 17 columns starting at offset; for example, with offset 5, id is
     * read from column 5 and shareAppNum from column 21. The constructor's argument order must
     * match the column order exactly.
     */
    @Override
    public TbDeviceSetting readEntity(Cursor cursor, int offset) {
        TbDeviceSetting entity = new TbDeviceSetting(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // deviceNo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // hiddenSetting
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // timeOutRemind
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // timeSettingNum
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // switchSettingNum
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // beaconShareNum
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // internetShareNum
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // battery
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // calibrateValue
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // isSetPowerPricing
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // calculationType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // unitPrice
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // appShareNum
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // patternsNum
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // linkageNum
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // shareAppNum
        );
        return entity;
    }
     
    /**
     * Refills an existing instance from the row at offset, setting each field to null where its
     * column is NULL, so a refresh clears values that were removed in the database.
     */
    @Override
    public void readEntity(Cursor cursor, TbDeviceSetting entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDeviceNo(cursor.getString(offset + 1));
        entity.setHiddenSetting(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimeOutRemind(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimeSettingNum(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSwitchSettingNum(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBeaconShareNum(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setInternetShareNum(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setBattery(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCalibrateValue(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsSetPowerPricing(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCalculationType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setUnitPrice(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAppShareNum(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPatternsNum(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLinkageNum(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setShareAppNum(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check keeps a NULL key as null instead of the 0 that getLong would return, so
        // an unsaved row is not mistaken for row id 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    

}
