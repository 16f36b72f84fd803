/*
 * Sets up the greenDAO database at schema version 9. createAllTables and dropAllTables create or
 * drop the tables of thirty DAOs, and the constructor registers the same thirty DAO classes so
 * that sessions can reach them. OpenHelper creates every table when a database is first made,
 * while DevOpenHelper handles an upgrade by dropping all tables and recreating them, so stored
 * rows are lost. newDevSession joins these steps: it opens a writable database through
 * DevOpenHelper, wraps it in a DaoMaster and returns a session. Every session shares the master's
 * database and DAO config map.
 */
package com.telsanex.networkmodule.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 9): knows all DAOs.
*/ 
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both helpers and to the base class. Raising it makes the platform helper call
     * onUpgrade on an existing database with a lower stored version, and under DevOpenHelper that
     * wipes all tables.
     */
    public static final int SCHEMA_VERSION = 9;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // The flag goes unchanged to each DAO. The same thirty DAOs appear here, in dropAllTables
        // and in the constructor, so an added entity needs a line in all three places.
        TbAutomaticDeviceGenerateConfigDao.createTable(db, ifNotExists);
        SwitchPanelBindingDao.createTable(db, ifNotExists);
        TbCoordinatorDao.createTable(db, ifNotExists);
        TbCoordSettingDao.createTable(db, ifNotExists);
        TbManufacturerDao.createTable(db, ifNotExists);
        TbServerYSInfoDao.createTable(db, ifNotExists);
        TbDeviceDao.createTable(db, ifNotExists);
        TbDeviceSettingDao.createTable(db, ifNotExists);
        TbDevLongestOpenTimeDao.createTable(db, ifNotExists);
        TbDevSettingDao.createTable(db, ifNotExists);
        TbDynamicBackgroundDao.createTable(db, ifNotExists);
        TbDynamicBgTemplateDao.createTable(db, ifNotExists);
        TbFloorDao.createTable(db, ifNotExists);
        TbFloorAreaDao.createTable(db, ifNotExists);
        TbFloorPlanDao.createTable(db, ifNotExists);
        FloorareasBeanDao.createTable(db, ifNotExists);
        FloorplansBeanDao.createTable(db, ifNotExists);
        TbHouseListInfoDao.createTable(db, ifNotExists);
        TbHouseSettingDao.createTable(db, ifNotExists);
        TbMembersDao.createTable(db, ifNotExists);
        TbLocalPatternDao.createTable(db, ifNotExists);
        TbLocalPatternSettingDao.createTable(db, ifNotExists);
        TbLocalPattSettingDao.createTable(db, ifNotExists);
        TbPatternDao.createTable(db, ifNotExists);
        TbPatternSettingDao.createTable(db, ifNotExists);
        TbPattSettingDao.createTable(db, ifNotExists);
        TbRoomDao.createTable(db, ifNotExists);
        TbSchemeDao.createTable(db, ifNotExists);
        TbAccountDao.createTable(db, ifNotExists);
        ThirdPartyAuthDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Uses the same DAOs in the same order as createAllTables. With ifExists true, a table
        // missing from an older schema does not stop the remaining drops.
        TbAutomaticDeviceGenerateConfigDao.dropTable(db, ifExists);
        SwitchPanelBindingDao.dropTable(db, ifExists);
        TbCoordinatorDao.dropTable(db, ifExists);
        TbCoordSettingDao.dropTable(db, ifExists);
        TbManufacturerDao.dropTable(db, ifExists);
        TbServerYSInfoDao.dropTable(db, ifExists);
        TbDeviceDao.dropTable(db, ifExists);
        TbDeviceSettingDao.dropTable(db, ifExists);
        TbDevLongestOpenTimeDao.dropTable(db, ifExists);
        TbDevSettingDao.dropTable(db, ifExists);
        TbDynamicBackgroundDao.dropTable(db, ifExists);
        TbDynamicBgTemplateDao.dropTable(db, ifExists);
        TbFloorDao.dropTable(db, ifExists);
        TbFloorAreaDao.dropTable(db, ifExists);
        TbFloorPlanDao.dropTable(db, ifExists);
        FloorareasBeanDao.dropTable(db, ifExists);
        FloorplansBeanDao.dropTable(db, ifExists);
        TbHouseListInfoDao.dropTable(db, ifExists);
        TbHouseSettingDao.dropTable(db, ifExists);
        TbMembersDao.dropTable(db, ifExists);
        TbLocalPatternDao.dropTable(db, ifExists);
        TbLocalPatternSettingDao.dropTable(db, ifExists);
        TbLocalPattSettingDao.dropTable(db, ifExists);
        TbPatternDao.dropTable(db, ifExists);
        TbPatternSettingDao.dropTable(db, ifExists);
        TbPattSettingDao.dropTable(db, ifExists);
        TbRoomDao.dropTable(db, ifExists);
        TbSchemeDao.dropTable(db, ifExists);
        TbAccountDao.dropTable(db, ifExists);
        ThirdPartyAuthDao.dropTable(db, ifExists);
    }

    /**
     * Opens or creates a writable database under the given name through DevOpenHelper, so a schema
     * upgrade on this path discards all data. It returns a session with session-scoped identity.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb runs onCreate or onUpgrade, as needed, before it returns.
        Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    /**
     * WARNING: Drops all table on Upgrade!
     */
    public static class DevOpenHelper extends DaoMaster.OpenHelper {
        /**
         * Version is fixed to SCHEMA_VERSION by OpenHelper. The factory overload also hands a
         * custom cursor factory to the platform helper.
         */
        public DevOpenHelper(android.content.Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(android.content.Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Passes true so that tables absent from the old schema are skipped. Every row in
            // every table is discarded.
            dropAllTables(db, true);
            // Recreates the tables through OpenHelper.onCreate. Its ifNotExists false is fine here
            // because every table was just dropped.
            onCreate(db);
        }
    }

    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(android.content.Context context, String name) {
            // Fixes the version to SCHEMA_VERSION, so callers cannot open the database at another
            // version.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(android.content.Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only on a newly created, empty database.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's StandardDatabase adapter and delegates to the
        // Database constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The base class keeps db and the schema version. Each registerDaoClass adds that DAO's
        // config to daoConfigMap, which both newSession overloads pass to DaoSession.
        super(db, SCHEMA_VERSION);
        registerDaoClass(TbAutomaticDeviceGenerateConfigDao.class);
        registerDaoClass(SwitchPanelBindingDao.class);
        registerDaoClass(TbCoordinatorDao.class);
        registerDaoClass(TbCoordSettingDao.class);
        registerDaoClass(TbManufacturerDao.class);
        registerDaoClass(TbServerYSInfoDao.class);
        registerDaoClass(TbDeviceDao.class);
        registerDaoClass(TbDeviceSettingDao.class);
        registerDaoClass(TbDevLongestOpenTimeDao.class);
        registerDaoClass(TbDevSettingDao.class);
        registerDaoClass(TbDynamicBackgroundDao.class);
        registerDaoClass(TbDynamicBgTemplateDao.class);
        registerDaoClass(TbFloorDao.class);
        registerDaoClass(TbFloorAreaDao.class);
        registerDaoClass(TbFloorPlanDao.class);
        registerDaoClass(FloorareasBeanDao.class);
        registerDaoClass(FloorplansBeanDao.class);
        registerDaoClass(TbHouseListInfoDao.class);
        registerDaoClass(TbHouseSettingDao.class);
        registerDaoClass(TbMembersDao.class);
        registerDaoClass(TbLocalPatternDao.class);
        registerDaoClass(TbLocalPatternSettingDao.class);
        registerDaoClass(TbLocalPattSettingDao.class);
        registerDaoClass(TbPatternDao.class);
        registerDaoClass(TbPatternSettingDao.class);
        registerDaoClass(TbPattSettingDao.class);
        registerDaoClass(TbRoomDao.class);
        registerDaoClass(TbSchemeDao.class);
        registerDaoClass(TbAccountDao.class);
        registerDaoClass(ThirdPartyAuthDao.class);
    }
    
    public DaoSession newSession() {
        // Session scope means that, within one session, loading the same key returns the same
        // cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope, for example IdentityScopeType.None to skip
        // entity caching. The database and config map are the same ones the default overload uses.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
