package com.telsanex.v5.app;

/**
 * The app as Robolectric runs it in tests (Robolectric picks Test + the manifest's application class):
 * the crash reporter's handler, which ends the process after reporting, is taken off again, so that a
 * failing test fails instead of ending the test JVM.
 */
public class TestMyApp extends MyApp {

    @Override
    public void onCreate() {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(before);
    }
}
