package com.velmevan.smartconfig.lib;

/**
 * Fires when no device answered within SMART_CONFIG_TIMEOUT.
 */
class TimeoutTask implements Runnable {
    private final SmartConfigActivity activity;

    TimeoutTask(SmartConfigActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onSingleConfigTimeout();
    }
}
