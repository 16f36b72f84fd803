package app.smartconfig.task;

import com.jd.smartcloudmobilesdk.adapter.JDSmartConfig;

/**
 * Busy loop with no delay: oneStepConfig is called back to back while the task remains active.
 */
public class SmartConfigThread extends Thread {
    public final ConfigTask task;

    public SmartConfigThread(ConfigTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        // Keep sending the one-step config payload until the task is stopped or cancelled
        while (true) {
            ConfigTask configTask = this.task;
            // Re-read on every pass so that a stop or cancel set on another thread ends the loop
            // after the current send.
            if (configTask.stopped || configTask.cancelled) {
                return;
            }
            // Returns immediately once the flags are set; the payload itself is never changed
            // here.
            JDSmartConfig.getInstance().oneStepConfig(this.task.payload);
        }
    }
}
