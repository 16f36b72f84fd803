package com.telsanex.networkmodule.database;

import android.content.Context;

import com.telsanex.networkmodule.greendao.DaoMaster;
import com.telsanex.networkmodule.greendao.DaoSession;

/**
 * Opens the module's SQLite database once per process.
 */
public class LocalDataBase {

    private static final String DB_NAME = "telsanex.db";
    private static final LocalDataBase instance = new LocalDataBase();

    private DaoSession daoSession;

    private LocalDataBase() {
    }

    public static LocalDataBase getInstance() {
        return instance;
    }

    /**
     * The first call opens (and creates or upgrades) the database; later calls return the same
     * session.
     */
    public synchronized DaoSession getDaoSession(Context context) {
        if (daoSession == null) {
            daoSession = DaoMaster.newDevSession(context.getApplicationContext(), DB_NAME);
        }
        return daoSession;
    }
}
