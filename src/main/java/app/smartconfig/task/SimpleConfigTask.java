package app.smartconfig.task;

/**
 * Does no sending of its own; it only passes on the base start and stop events.
 */
public class SimpleConfigTask extends BaseConfigTask {

    @Override
    public void startConfig() {
        super.startConfig();
        notifyStarted();
    }

    @Override
    public void stopConfig() {
        super.stopConfig();
        notifyStopped();
    }

}
