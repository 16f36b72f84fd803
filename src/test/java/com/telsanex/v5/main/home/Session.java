package com.telsanex.v5.main.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v5.util.dbmanager.AsyncDBManager;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.robolectric.Robolectric;

import testsupport.CloudSupport;

/** Logs the stand-in's demo account in and loads its house, as LoginActivity does. */
public final class Session {

    private Session() {
    }

    public static String logIn(Context context) throws Exception {
        CloudSupport.start();
        logInAs(context, "13800000000");
        String homeID = HomeTaskHandler.getInstance().getHouseListFromDB().get(0).getHomeID();
        load(context, homeID);
        return homeID;
    }

    /** Logs one of the stand-in's accounts (password demo1234) in, as LoginActivity does. */
    public static void logInAs(Context context, String phone) {
        int[] result = {0};
        AsyncDBManager.setIsSync(false);
        AsyncDBManager.loginAccount(context, AsyncDBManager.TYPE_LOGIN_NOMAL, phone, "demo1234", null, listener(result));
        await(() -> result[0] != 0);
    }

    /** Loads one house's items, as LoginActivity and the house switcher do. */
    public static void load(Context context, String homeID) {
        int[] result = {0};
        AsyncDBManager.syncDataFromServer(context, homeID, null, AsyncDBManager.SYNCS_DEFAULT_UNDER_HOME_ITEMS, false, listener(result));
        await(() -> result[0] != 0);
    }

    private static AsyncDBManager.SyncDataListener listener(int[] result) {
        return new AsyncDBManager.SyncDataListener() {
            public void onPrepare() {
            }

            public void onResult(int r) {
                result[0] = r;
            }
        };
    }

    /** Sends one of the app's requests and waits for the stand-in's answer body (null on a refusal). */
    public static JsonObject call(Context context, Consumer<MyObserver> request) {
        Object[] answer = {null};
        request.accept(new MyObserver<THResult>(context) {
            public void onSuccess(THResult result) {
                answer[0] = result.getBody();
            }

            public void onFail(Throwable e, String errorMsg) {
                answer[0] = "failed";
            }

            public void onFinish() {
            }
        });
        await(() -> answer[0] != null);
        return answer[0] instanceof JsonObject ? (JsonObject) answer[0] : null;
    }

    /** Opens a screen with the extras its callers pass and lets the stand-in's replies land. */
    public static <T extends Activity> T open(Class<T> screen, Intent extras) {
        T activity = Robolectric.buildActivity(screen, extras.setClassName("com.telsanex.v3", screen.getName())).setup().get();
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
        return activity;
    }

    /** Runs the main looper until the condition holds (replies of the stand-in come on other threads), 30 s at most. */
    public static void await(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 30_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) step();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for about 3 s while the stand-in's replies land. */
    public static void settle() {
        for (int i = 0; i < 300; i++) step();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
