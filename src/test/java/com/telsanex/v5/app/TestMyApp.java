package com.telsanex.v5.app;

/**
 * The app as Robolectric runs it in tests (Robolectric picks Test + the manifest's application class):
 * the crash reporter's handler, which ends the process after reporting, is taken off again, so that a
 * failing test fails instead of ending the test JVM. ButterKnife's click guard is let go again: an earlier
 * test that ended right after a click took the guard's release with its looper, and every later click
 * would be ignored.
 */
public class TestMyApp extends MyApp {

    @Override
    public void onCreate() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(before);
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
