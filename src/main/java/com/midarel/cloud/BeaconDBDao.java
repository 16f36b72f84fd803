/*
 * Stores beacon sightings in a SQLite table through greenDAO's AbstractDao, with the sighting's SN
 * string as the primary key. The Properties ordinals give each column's 0-based cursor offset, and
 * the SQL bind index is always that ordinal plus one. Writes go through bindValues, which turns a
 * BeaconSighting into statement parameters. Reads either build a new object with readBeacon or
 * refill an existing one with readBeaconInto, and both decode the same column layout. Booleans are
 * stored as INTEGER 0/1, and nullable wrapper fields are stored as SQL NULL.
 */
package com.midarel.cloud;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Maps BeaconSighting to the Beacon table, keyed by the string SN column; the column order here must
 * match Properties, createTable, bindValues and the cursor readers.
 */
class BeaconDBDao extends AbstractDao<BeaconSighting, String> {

    /**
     * Inserted into both the CREATE and DROP statements inside single quotes, so renaming it here
     * changes both.
     */
    public static final String TABLENAME = "Beacon";

    /**
     * Properties of entity Beacon.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Sn is the only property whose primary-key flag is true, which makes it the identity
         * returned by readKey and getKey.
         */
        public final static Property Sn = new Property(0, String.class, "sn", true, "SN");
        public final static Property FoundTime = new Property(1, long.class, "foundTime", false, "FOUND_TIME");
        public final static Property UpdateTime = new Property(2, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property UploadTime = new Property(3, long.class, "uploadTime", false, "UPLOAD_TIME");
        public final static Property Power = new Property(4, int.class, "power", false, "POWER");
        public final static Property Light = new Property(5, Double.class, "light", false, "LIGHT");
        public final static Property Temperature = new Property(6, Integer.class, "temperature", false, "TEMPERATURE");
        public final static Property Accelerometer = new Property(7, Integer.class, "accelerometer", false, "ACCELEROMETER");
        public final static Property FirmwareVersion = new Property(8, String.class, "firmwareVersion", false, "FIRMWARE_VERSION");
        public final static Property WorkMode = new Property(9, Integer.class, "workMode", false, "WORK_MODE");
        public final static Property TransmitPower = new Property(10, Integer.class, "transmitPower", false, "TRANSMIT_POWER");
        public final static Property AntennaType = new Property(11, Integer.class, "antennaType", false, "ANTENNA_TYPE");
        public final static Property AdvertisingInterval = new Property(12, Double.class, "advertisingInterval", false, "ADVERTISING_INTERVAL");
        /**
         * HasPassword and IsEncrypt are Boolean in Java but INTEGER in the table, holding 1 for
         * true and 0 for false.
         */
        public final static Property HasPassword = new Property(13, Boolean.class, "hasPassword", false, "HAS_PASSWORD");
        public final static Property IsEncrypt = new Property(14, Boolean.class, "isEncrypt", false, "IS_ENCRYPT");
        public final static Property Lat = new Property(15, Double.class, "lat", false, "LAT");
        public final static Property Lon = new Property(16, Double.class, "lon", false, "LON");
        public final static Property UMM = new Property(17, String.class, "UMM", false, "UMM");
    }


    public BeaconDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement can be run against a database that already has the
        // table without raising an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The first five columns are NOT NULL to match the primitive long and int fields, and the
        // remaining columns are nullable to match the wrapper-typed fields that the readers test
        // with isNull.
        db.execSQL("CREATE TABLE " + constraint + "'" + TABLENAME + "' (" + //
                "'SN' TEXT PRIMARY KEY NOT NULL ," + // 0: sn
                "'FOUND_TIME' INTEGER NOT NULL ," + // 1: foundTime
                "'UPDATE_TIME' INTEGER NOT NULL ," + // 2: updateTime
                "'UPLOAD_TIME' INTEGER NOT NULL ," + // 3: uploadTime
                "'POWER' INTEGER NOT NULL ," + // 4: power
                "'LIGHT' REAL," + // 5: light
                "'TEMPERATURE' INTEGER," + // 6: temperature
                "'ACCELEROMETER' INTEGER," + // 7: accelerometer
                "'FIRMWARE_VERSION' TEXT," + // 8: firmwareVersion
                "'WORK_MODE' INTEGER," + // 9: workMode
                "'TRANSMIT_POWER' INTEGER," + // 10: transmitPower
                "'ANTENNA_TYPE' INTEGER," + // 11: antennaType
                "'ADVERTISING_INTERVAL' REAL," + // 12: advertisingInterval
                "'HAS_PASSWORD' INTEGER," + // 13: hasPassword
                "'IS_ENCRYPT' INTEGER," + // 14: isEncrypt
                "'LAT' REAL," + // 15: lat
                "'LON' REAL," +  // 16: lon
                "'UMM' TEXT);");  // 17: umm
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BeaconSighting entity) {
        // Clearing first resets every parameter to NULL, so a value bound for an earlier entity
        // cannot carry over into a parameter that this entity leaves unbound.
        stmt.clearBindings();

        // If sn is null, index 1 stays NULL and the NOT NULL primary key rejects the row.
        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(1, sn);
        }
        // The four primitive fields are always bound, because their columns are NOT NULL and a
        // primitive cannot be null.
        stmt.bindLong(2, entity.getFoundTime());
        stmt.bindLong(3, entity.getUpdateTime());
        stmt.bindLong(4, entity.getUploadTime());
        stmt.bindLong(5, entity.getPower());

        Double light = entity.getLight();
        if (light != null) {
            // Each wrapper field is bound only when it is non-null. Otherwise its column stays
            // NULL and is read back as null.
            stmt.bindDouble(6, light);
        }

        Integer temperature = entity.getTemperature();
        if (temperature != null) {
            stmt.bindLong(7, temperature);
        }

        Integer accelerometer = entity.getAccelerometer();
        if (accelerometer != null) {
            stmt.bindLong(8, accelerometer);
        }

        String firmwareVersion = entity.getFirmwareVersion();
        if (firmwareVersion != null) {
            stmt.bindString(9, firmwareVersion);
        }

        Integer workMode = entity.getWorkMode();
        if (workMode != null) {
            stmt.bindLong(10, workMode);
        }

        Integer transmitPower = entity.getTransmitPower();
        if (transmitPower != null) {
            stmt.bindLong(11, transmitPower);
        }

        Integer antennaType = entity.getAntennaType();
        if (antennaType != null) {
            stmt.bindLong(12, antennaType);
        }

        Double advertisingInterval = entity.getAdvertisingInterval();
        if (advertisingInterval != null) {
            stmt.bindDouble(13, advertisingInterval);
        }

        Boolean hasPassword = entity.getHasPassword();
        if (hasPassword != null) {
            // A true value is written as 1 and read back as true, because the readers test
            // getShort != 0.
            stmt.bindLong(14, hasPassword ? 1L : 0L);
        }

        Boolean isEncrypt = entity.getIsEncrypt();
        if (isEncrypt != null) {
            stmt.bindLong(15, isEncrypt ? 1L : 0L);
        }

        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(16, lat);
        }

        Double lon = entity.getLon();
        if (lon != null) {
            stmt.bindDouble(17, lon);
        }

        String umm = entity.getUmm();
        if (umm != null) {
            // umm is the last column, at bind index 18 and ordinal 17.
            stmt.bindString(18, umm);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the cursor index of the SN column, so rows whose columns start after other
        // columns in a query still decode correctly.
        return readSn(cursor, offset);
    }
    public String readSn(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public BeaconSighting readEntity(Cursor cursor, int offset) {
        return readBeacon(cursor, offset);
    }

    /**
     * Builds a fresh entity from the 18 columns starting at offset. Nullable columns are checked
     * with isNull, so a NULL becomes a Java null and not 0.
     */
    public BeaconSighting readBeacon(Cursor cursor, int offset) {
        // Argument order must match the BeaconSighting constructor's parameter order; nothing here checks
        // it beyond the types.
        return new BeaconSighting(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // sn
                cursor.getLong(offset + 1), // foundTime
                cursor.getLong(offset + 2), // updateTime
                cursor.getLong(offset + 3), // uploadTime
                cursor.getInt(offset + 4), // power
                cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // light
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // temperature
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // accelerometer
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // firmwareVersion
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // workMode
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // transmitPower
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // antennaType
                cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // advertisingInterval
                cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // hasPassword
                cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isEncrypt
                cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // lat
                cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // lon
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // umm
        );
    }

    @Override
    public void readEntity(Cursor cursor, BeaconSighting entity, int offset) {
        // Refills an existing object instead of allocating one. It reads the same offsets as
        // readBeacon, so the two methods must change together.
        readBeaconInto(cursor, entity, offset);
    }

    public void readBeaconInto(Cursor cursor, BeaconSighting entity, int offset) {
        entity.setSn(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFoundTime(cursor.getLong(offset + 1));
        entity.setUpdateTime(cursor.getLong(offset + 2));
        entity.setUploadTime(cursor.getLong(offset + 3));
        entity.setPower(cursor.getInt(offset + 4));
        entity.setLight(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setTemperature(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setAccelerometer(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setFirmwareVersion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setWorkMode(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setTransmitPower(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setAntennaType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setAdvertisingInterval(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        // Any nonzero stored integer reads as true, not only 1.
        entity.setHasPassword(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setIsEncrypt(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setLat(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
        entity.setLon(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setUmm(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    protected String updateKeyAfterInsert(BeaconSighting entity, long rowId) {
        // rowId is ignored because the key is the entity's own SN, not SQLite's row id, so the key
        // is already known before the insert.
        return entity.getSn();
    }

    @Override
    public String getKey(BeaconSighting entity) {
        return extractKey(entity);
    }

    public String extractKey(BeaconSighting entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getSn() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that rows of this type may be updated after they are
        // inserted.
        return true;
    }
}
