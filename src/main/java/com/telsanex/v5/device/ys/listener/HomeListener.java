package com.telsanex.v5.device.ys.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports presses of the Home and Recent Apps keys, which the system announces as the closing of
 * its dialogs with the reason "homekey" or "recentapps".
 */
public class HomeListener {

    public static HomeKeyListener getInstance() {
        return new HomeKeyListener();
    }

    public static class HomeKeyListener extends BroadcastReceiver {

        public interface HomePressListener {
            void onHomePress();

            void onHomeRecentAppsPress();
        }

        private final List<HomePressListener> listeners = new ArrayList<>();
        private HomePressListener homeKeyListener;
        private boolean registered;

        /** Forgets the listener set by setHomeKeylistener. */
        public void init() {
            homeKeyListener = null;
        }

        /** The one main listener; a later call replaces it. */
        public void setHomeKeylistener(HomePressListener listener) {
            homeKeyListener = listener;
        }

        public void addHomeKeyListener(HomePressListener listener) {
            if (!listeners.contains(listener)) listeners.add(listener);
        }

        public void removeAllHomeKeyListener() {
            listeners.clear();
        }

        public void start(Context context) {
            if (registered) return;
            context.registerReceiver(this, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            registered = true;
        }

        public void stop(Context context) {
            if (!registered) return;
            context.unregisterReceiver(this);
            registered = false;
        }

        public void destroy() {
            homeKeyListener = null;
            listeners.clear();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            List<HomePressListener> all = new ArrayList<>(listeners);
            // The main listener is told once even when it was also added to the list.
            if (homeKeyListener != null && !all.contains(homeKeyListener)) all.add(0, homeKeyListener);
            for (HomePressListener listener : all) {
                if ("homekey".equals(reason)) listener.onHomePress();
                else if ("recentapps".equals(reason)) listener.onHomeRecentAppsPress();
            }
        }
    }
}
