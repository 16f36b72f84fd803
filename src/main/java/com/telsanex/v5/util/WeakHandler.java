package com.telsanex.v5.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the main thread for posting delayed work. Unlike an anonymous Handler subclass
 * declared in a screen, it holds no reference to the screen that creates it, so a pending
 * message keeps only its own Runnable alive.
 */
public class WeakHandler extends Handler {

    public WeakHandler() {
        super(Looper.getMainLooper());
    }
}
