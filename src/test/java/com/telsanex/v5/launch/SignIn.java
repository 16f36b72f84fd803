package com.telsanex.v5.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.v5.util.dbmanager.AsyncDBManager;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Logs the seed account in and syncs house H1 through the calls LoginActivity makes, against the stand-in. */
public final class SignIn {

    private SignIn() {
    }

    public static Context demo() throws Exception {
        if (!login("13800000000", "demo1234")) throw new AssertionError("the seed account does not log in");
        Context c = RuntimeEnvironment.getApplication();
        AtomicInteger done = new AtomicInteger();
        SharedPreferenceUtils.saveUsername(c, "13800000000");
        SharedPreferenceUtils.savePassword(c, "demo1234");
        AsyncDBManager.syncDataFromServer(c, "H1", null, AsyncDBManager.SYNCS_DEFAULT_UNDER_HOME_ITEMS, true, listener(done));
        await(done);
        return c;
    }

    /** Logs in through AsyncDBManager as LoginActivity does; true once the account's data is stored. */
    public static boolean login(String account, String password) throws Exception {
        testsupport.CloudSupport.start();
        AtomicInteger done = new AtomicInteger();
        AsyncDBManager.loginAccount(RuntimeEnvironment.getApplication(), 1, account, password, null, listener(done));
        try {
            await(done);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }

    private static AsyncDBManager.SyncDataListener listener(final AtomicInteger done) {
        done.set(-1);
        return new AsyncDBManager.SyncDataListener() {
            public void onPrepare() {
            }

            public void onResult(int result) {
                done.set(result);
            }
        };
    }

    private static void await(AtomicInteger done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30_000; done.get() != AsyncDBManager.getTypeCount() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        if (done.get() != AsyncDBManager.getTypeCount()) throw new AssertionError("sync ended at " + done.get());
    }

    /** Opens each screen with its intent (setup runs create, start and resume), failing with the screen's name. */
    @SuppressWarnings("unchecked")
    public static void open(Intent... intents) throws Exception {
        for (Intent i : intents) {
            try {
                Robolectric.buildActivity((Class<Activity>) Class.forName(i.getComponent().getClassName()), i).setup();
                settle();
            } catch (RuntimeException e) {
                throw new AssertionError(i.getComponent().getShortClassName() + " does not open", e);
            }
        }
    }

    /** An observer for requests whose answer the test reads back from the stand-in's state instead. */
    public static MyObserver<THResult> quiet(Context c) {
        return new MyObserver<THResult>(c) {
            public void onSuccess(THResult result) {
            }

            public void onFail(Throwable e, String errorMsg) {
            }

            public void onFinish() {
            }
        };
    }

    /** Runs the main looper while background requests answer. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
    }
}
