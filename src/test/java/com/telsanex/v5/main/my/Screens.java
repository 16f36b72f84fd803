package com.telsanex.v5.main.my;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telsanex.v5.util.dbmanager.AsyncDBManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Logs in through the app's own sync path and opens screens the way their callers do. */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper until the condition holds (or 6 s pass): cloud answers come on other threads. */
    public static boolean until(BooleanSupplier done) throws InterruptedException {
        return until(done, 300);
    }

    private static boolean until(BooleanSupplier done, int rounds) throws InterruptedException {
        for (int i = 0; i < rounds && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // frames lay new list rows out
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }

    /** What LoginActivity does: log in, then sync the single house H1 of the seed account. */
    public static void login() throws Exception {
        logIn("13800000000");
        sync();
    }

    /** Logs a seed account in (password demo1234) and syncs what belongs to the account. */
    public static void logIn(String phone) throws Exception {
        testsupport.CloudSupport.start();
        Context c = RuntimeEnvironment.getApplication();
        int[] r = {0};
        AsyncDBManager.loginAccount(c, AsyncDBManager.TYPE_LOGIN_NOMAL, phone, "demo1234", null, listener(r));
        until(() -> r[0] != 0);
    }

    /** Syncs house H1 from the cloud into the app's database. */
    public static void sync() throws InterruptedException {
        int[] r = {0};
        AsyncDBManager.syncDataFromServer(RuntimeEnvironment.getApplication(), "H1", null,
                AsyncDBManager.SYNCS_DEFAULT_UNDER_HOME_ITEMS, true, listener(r));
        until(() -> r[0] == AsyncDBManager.getTypeCount());
    }

    private static AsyncDBManager.SyncDataListener listener(int[] r) {
        return new AsyncDBManager.SyncDataListener() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onResult(int n) {
                r[0] = n;
            }
        };
    }

    /** Extras as key/value pairs (String, int, boolean or Parcelable). */
    public static Intent intent(Class<?> screen, Object... extras) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            Object v = extras[i + 1];
            String k = (String) extras[i];
            if (v instanceof Integer) in.putExtra(k, (Integer) v);
            else if (v instanceof Boolean) in.putExtra(k, (Boolean) v);
            else if (v instanceof Parcelable) in.putExtra(k, (Parcelable) v);
            else in.putExtra(k, (String) v);
        }
        return in;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent in) throws Exception {
        Class<T> c = (Class<T>) Class.forName(in.getComponent().getClassName());
        T a = Robolectric.buildActivity(c, in).setup().get();
        idle();
        return a;
    }

    /** Lets the screen take the cloud's answers for a moment. */
    public static void idle() throws InterruptedException {
        until(() -> false, 15);
    }

    public static <T extends Activity> T open(Class<T> screen, Object... extras) throws Exception {
        return open(intent(screen, extras));
    }

    /** Opens each screen, given as an intent or as a class without extras. */
    public static void openAll(Object... screens) throws Exception {
        for (Object s : screens) open(s instanceof Intent ? (Intent) s : intent((Class<?>) s));
    }

    /** Opens the screen the activity started last. */
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent in = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started nothing", in);
        return open(in);
    }

    /** The texts of the shown TextViews. */
    public static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }
}
