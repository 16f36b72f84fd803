package com.jd.smartcloudmobilesdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A task run on its own thread (see app.device.PollingThread), which posts its end to the main
 * looper through mainHandler. cancelled asks the running work to stop.
 */
public abstract class AsyncTask<Params, Progress, Result> {
    public volatile boolean cancelled;
    public Thread thread;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
}
