/*
 * Process-wide singleton that keeps the application context and one shared greenDAO database
 * session, and reports the current connection type. init must run before the other methods: it
 * supplies the context that getNetWorkStart queries and the session that runInTx and the
 * setDaoSession overloads hand out.
 */
package com.telsanex.networkmodule;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telsanex.networkmodule.bean.coordinator.TbCoordSetting;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.floorPlan.TbFloorPlan;
import com.telsanex.networkmodule.bean.house.TbHouseSetting;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.bean.user.TbAccount;
import com.telsanex.networkmodule.database.LocalDataBase;
import com.telsanex.networkmodule.greendao.DaoSession;

public class NetWorkModule {

    private Context mContext;

    private DaoSession daoSession;
    private static NetWorkModule instance;

    private static Object lock = new Object();

    private static final String TAG = "NetWorkModule";

    public static final int NETWORK_MOBILE = 0;//移动网络
    public static final int NETWORK_NONE = 1;//无网络
    public static final int NETWORW_WIFI = 2;//wifi


    private NetWorkModule() {

    }

    /**
     * The second null check inside the lock means two threads that both pass the first check still
     * create only one instance.
     */
    public static NetWorkModule getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new NetWorkModule();
                }
            }

        }
        return instance;
    }

    /*访问数据库的方法合集*/
    public DaoSession getDaoSession() {
        return daoSession;
    }

    /*获取网络状态*/
    public int getNetWorkStart() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        // A missing or disconnected active network returns NETWORK_NONE, and so does a connected
        // network of any type other than Wi-Fi or mobile.
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORW_WIFI;
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_MOBILE;
            }
        }
        return NETWORK_NONE;

    }

    public void init(Context context) {
        // Keeping the application context rather than the caller's stops the long-lived singleton
        // from holding onto a shorter-lived context.
        this.mContext = context.getApplicationContext();
        daoSession = LocalDataBase.getInstance().getDaoSession(context);
    }

    public void runInTx(Runnable runnable) {
        // All database work in the runnable runs in one transaction, committed if it returns
        // normally and rolled back if it throws.
        daoSession.runInTx(runnable);
    }

    /**
     * Each overload binds the shared session to an entity of its type, e.g. one built with new
     * rather than loaded by a query.
     */
    public void setDaoSession(TbDevice device) {
        device.__setDaoSession(daoSession);
    }

    public void setDaoSession(TbPattern pattern) {
        pattern.__setDaoSession(daoSession);
    }

    public void setDaoSession(TbHouseSetting house) {
        house.__setDaoSession(daoSession);
    }

    public void setDaoSession(TbFloorPlan floorPlan) {
        floorPlan.__setDaoSession(daoSession);
    }

    public void setDaoSession(TbCoordSetting coordserver) {
        coordserver.__setDaoSession(daoSession);
    }

    public void setDaoSession(TbAccount tbAccount) {
        tbAccount.__setDaoSession(daoSession);
    }

}
