/*
 * Builds a greenDAO session on an open database and registers a BeaconDBDao as the DAO for
 * BeaconSighting entities.
 */
package com.midarel.cloud;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * The beacon cloud database session; it holds the BeaconSighting DAO.
 */
public class DaoSession extends AbstractDaoSession {

    public DaoSession(SQLiteDatabase db) {
        super(db);
        DaoConfig config = new DaoConfig(db, BeaconDBDao.class);
        // With session scope, repeated loads of one key within this session return the same cached
        // object.
        config.initIdentityScope(IdentityScopeType.Session);
        registerDao(BeaconSighting.class, new BeaconDBDao(config, this));
    }
}
