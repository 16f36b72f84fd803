/*
 * Lazily created singleton that keeps TbAccount rows and their ThirdPartyAuth rows in the greenDAO
 * database, matching accounts by phone number. Saving first looks up the stored account with that
 * phone and copies its id so that save() updates it. The account is then saved, and only after
 * that are its third-party auths stamped with the account's phone and id. The logged-in phone
 * comes from the username in SharedPreferenceUtils; clearAccountCacheInfo blanks the stored
 * credentials and current house, removes that account and clears the house, device, pattern, room,
 * floor, coordinator and floor-plan data through their handlers.
 */
package com.telsanex.networkmodule.network.task;

import android.content.Context;
import android.database.Cursor;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.user.TbAccount;
import com.telsanex.networkmodule.bean.user.ThirdPartyAuth;
import com.telsanex.networkmodule.greendao.TbAccountDao;
import com.telsanex.networkmodule.greendao.ThirdPartyAuthDao;

import java.util.Iterator;
import java.util.List;

public class UserTaskHandler {
    private static volatile UserTaskHandler instance = null;

    private static final Object object = new Object();

    private final TbAccountDao tbAccountDao;
    private final ThirdPartyAuthDao thirdPartyAuthDao;

    private UserTaskHandler() {
        tbAccountDao = NetWorkModule.getInstance().getDaoSession().getTbAccountDao();
        thirdPartyAuthDao = NetWorkModule.getInstance().getDaoSession().getThirdPartyAuthDao();
    }

    public static UserTaskHandler getInstance() {
        if (instance == null) {
            synchronized (object) {
                if (instance == null) {
                    instance = new UserTaskHandler();
                }
            }
        }
        return instance;
    }

    /**
     * Saves each auth stamped with the given phone and account id. An auth is matched to a stored
     * row by Type alone, so it reuses the id of the stored auth of that type, and unique() expects
     * at most one per type.
     */
    private void put(final List<ThirdPartyAuth> thirdPartyAuthList, final String phone, final long partyAuthId) {
        NetWorkModule.getInstance().runInTx(() -> {
            for (ThirdPartyAuth thirdPartyAuth : thirdPartyAuthList) {
                thirdPartyAuth.setPhone(phone);
                thirdPartyAuth.setPartyAuthID(partyAuthId);
                ThirdPartyAuth temp = thirdPartyAuthDao
                        .queryBuilder()
                        .where(ThirdPartyAuthDao.Properties.Type.eq(thirdPartyAuth.getType()))
                        .unique();
                if (temp != null) {
                    thirdPartyAuth.setId(temp.getId());
                }
                thirdPartyAuthDao.save(thirdPartyAuth);
            }
        });
    }

    /**
     * Deletes one account for the stored username: the first one listed when several rows share
     * the phone, otherwise the unique match; if none is found, nothing is deleted.
     */
    public void cleanAccountsFromDB(final Context context) {
        String username = SharedPreferenceUtils.getUsername(context);
        TbAccount tbAccount;
        if (tbAccountDao.queryBuilder().where(TbAccountDao.Properties.Phone.eq(username)).count() > 1) {
            tbAccount = tbAccountDao.queryBuilder().where(TbAccountDao.Properties.Phone.eq(username)).list().get(0);
        } else {
            tbAccount = tbAccountDao.queryBuilder().where(TbAccountDao.Properties.Phone.eq(username)).unique();
        }
        if (tbAccount != null) {
            tbAccountDao.deleteByKey(tbAccount.getId());
        }
    }

    public void cleanAccountsFromDBbyPhone(final String phone) {
        // Every account with this phone is deleted, one delete per row.
        List<TbAccount> tbAccounts = tbAccountDao.queryBuilder().where(TbAccountDao.Properties.Phone.eq(phone)).build().list();
        for (TbAccount tbAccount : tbAccounts) {
            tbAccountDao.deleteByKey(tbAccount.getId());
        }

    }

    /**
     * clear the cache info when logout
     */
    public void clearAccountCacheInfo(final Context context) {
        SharedPreferenceUtils.saveAccessToken(context.getApplicationContext(), "");
        // Must run before the username is blanked below, because it finds the account by the
        // stored username.
        cleanAccountsFromDB(context);
        // clear username & password
        SharedPreferenceUtils.saveUsername(context.getApplicationContext(), "");
        SharedPreferenceUtils.savePassword(context.getApplicationContext(), "");
        SharedPreferenceUtils.saveCurHouse(context.getApplicationContext(), "");
        // clear local db
        HomeTaskHandler.getInstance().clearHouseListInfoFromDB();
        HomeTaskHandler.getInstance().clearHouseSettingFromDB();
        DeviceTaskHandler.getInstance().clearAllDBData();
        PatternTaskHandler.getInstance().clearAllDBData();
        RoomTaskHandler.getInstance().clearRoomsFromDB();
        FloorTaskHandler.getInstance().clearFloorsFromDB();
        CoordinatorTaskHandler.getInstance().clearCoordsFromDB();
        CoordinatorTaskHandler.getInstance().clearCoordSettingsFromDB();
        FloorPlanTaskHandler.getInstance().clearFloorAreaFromDB();
        FloorPlanTaskHandler.getInstance().clearFloorPlanFromDB();
    }

    public List<TbAccount> getAccountAll() {
        // Accounts ordered by name; rows with a null or empty phone are removed from this list in
        // place through the iterator before it is returned.
        List<TbAccount> localList = tbAccountDao.queryBuilder().orderAsc(TbAccountDao.Properties.Name).list();
        if (localList == null) {
            return null;
        }
        Iterator<TbAccount> it = localList.iterator();
        while (it.hasNext()) {
            TbAccount account = it.next();
            if (account == null || (account.getPhone() == null) || account.getPhone().isEmpty()) {
                it.remove();
            }
        }
        return localList;
    }

    public TbAccount getCurAccount(final Context context) {
        TbAccount tbAccount = null;
        String username = SharedPreferenceUtils.getUsername(context);
        Cursor cursor = tbAccountDao.queryBuilder().where(TbAccountDao.Properties.Phone.eq(username)).buildCursor().query();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        try {
            // Takes the first row when several share the stored username as phone; any exception
            // from these queries is swallowed, leaving the result null.
            if (tbAccountDao.queryBuilder().where(TbAccountDao.Properties.Phone.eq(username)).count() > 1) {
                tbAccount = tbAccountDao.queryBuilder().where(TbAccountDao.Properties.Phone.eq(username)).list().get(0);
            } else {
                tbAccount = tbAccountDao.queryBuilder().where(TbAccountDao.Properties.Phone.eq(username)).unique();
            }
        } catch (Exception e) {
        }

        return tbAccount;
    }

    public void remove(TbAccount tbAccount) {
        if (tbAccount != null) {
            TbAccount localAccount;
            // The given entity is deleted by its own key, but only when some stored account has
            // the same phone.
            if (tbAccountDao.queryBuilder().where(TbAccountDao.Properties.Phone.eq(tbAccount.getPhone())).count() > 1) {
                localAccount = tbAccountDao.queryBuilder().where(TbAccountDao.Properties.Phone.eq(tbAccount.getPhone())).list().get(0);
            } else {
                localAccount = tbAccountDao.queryBuilder().where(TbAccountDao.Properties.Phone.eq(tbAccount.getPhone())).unique();
            }
            if (localAccount != null) {
                tbAccountDao.delete(tbAccount);
            }
        }
    }

    /**
     * Upsert by phone: when several stored rows share the phone, the first one listed supplies the
     * id.
     */
    public void update(TbAccount tbAccount) {
        if (tbAccount != null) {
            TbAccount temp;
            if (tbAccountDao.queryBuilder()
                    .where(TbAccountDao.Properties.Phone.eq(tbAccount.getPhone()))
                    .count() > 1) {
                temp = tbAccountDao.queryBuilder()
                        .where(TbAccountDao.Properties.Phone.eq(tbAccount.getPhone()))
                        .list()
                        .get(0);
            } else {
                temp = tbAccountDao.queryBuilder()
                        .where(TbAccountDao.Properties.Phone.eq(tbAccount.getPhone()))
                        .unique();
            }
            // Taking the stored id turns save() into an update for that phone. The id is needed
            // before put() so the auths get the right PartyAuthID; a new account gets it by being
            // saved first.
            if (temp != null) {
                tbAccount.setId(temp.getId());

            }
            tbAccountDao.save(tbAccount);
            // Errors while saving auths are printed and caught, so update() still returns normally
            // after the account row was saved.
            try {
                final List<ThirdPartyAuth> thirdPartyAuthList = tbAccount.getThirdPartyAuth();
                if (thirdPartyAuthList != null) {
                    put(thirdPartyAuthList, tbAccount.getPhone(), tbAccount.getId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updateAccountInfoFromDB(TbAccount tbAccount) {
        if (tbAccount != null) {
            // Replaces rather than merges: every row with this phone is removed before the given
            // entity is saved.
            cleanAccountsFromDBbyPhone(tbAccount.getPhone());
            tbAccountDao.save(tbAccount);
        }
    }

    public void updateAccountInfoFromServer(final Context context, TbAccount tbAccount) {
        if (tbAccount != null) {
            TbAccount temp;
            final String username = SharedPreferenceUtils.getUsername(context);
            // Matches on the stored username rather than on the incoming account's phone, so the
            // server record takes over the logged-in user's row id.
            if (tbAccountDao.queryBuilder()
                    .where(TbAccountDao.Properties.Phone.eq(username))
                    .count() > 1) {
                temp = tbAccountDao.queryBuilder()
                        .where(TbAccountDao.Properties.Phone.eq(username))
                        .list()
                        .get(0);
            } else {
                temp = tbAccountDao.queryBuilder()
                        .where(TbAccountDao.Properties.Phone.eq(username))
                        .unique();
            }
            if (temp != null) {
                tbAccount.setId(temp.getId());
            }

            tbAccountDao.save(tbAccount);
            // Auths are saved with the incoming phone and id; unlike in update(), errors here are
            // not caught.
            final List<ThirdPartyAuth> thirdPartyAuthList = tbAccount.getThirdPartyAuth();
            if (thirdPartyAuthList != null) {
                put(thirdPartyAuthList, tbAccount.getPhone(), tbAccount.getId());
            }
        }
    }

    private void put(final ThirdPartyAuth thirdPartyAuth) {
        // Single-auth variant that matches the stored row by Phone rather than Type, then saves
        // with that id.
        ThirdPartyAuth temp = thirdPartyAuthDao
                .queryBuilder()
                .where(ThirdPartyAuthDao.Properties.Phone.eq(thirdPartyAuth.getPhone()))
                .unique();
        if (temp != null) {
            thirdPartyAuth.setId(temp.getId());
        }
        thirdPartyAuthDao.save(thirdPartyAuth);
    }

    public void put(final List<TbAccount> accounts) {
        // Each account goes through update(), all inside one runInTx block.
        NetWorkModule.getInstance().runInTx(() -> {
            for (TbAccount account : accounts) {
                update(account);
            }
        });
    }
}
