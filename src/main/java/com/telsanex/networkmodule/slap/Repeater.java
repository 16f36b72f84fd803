package com.telsanex.networkmodule.slap;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs repeateAction every interval milliseconds on the given looper once resumeWithDelay has
 * been called, until pause.
 */
public abstract class Repeater {

    private final long interval;
    private final Handler handler;
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            repeateAction();
            handler.postDelayed(this, interval);
        }
    };

    public Repeater(long interval, Looper looper) {
        this.interval = interval;
        this.handler = new Handler(looper);
    }

    public abstract void repeateAction();

    public void pause() {
        handler.removeCallbacks(task);
    }

    /** (Re)starts the repetition; the first action runs one interval from now. */
    public void resumeWithDelay() {
        handler.removeCallbacks(task);
        handler.postDelayed(task, interval);
    }
}
