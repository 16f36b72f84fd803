/*
 * Runs configuration by device scanning alone: start begins the scan and stop ends it.
 */
package app.smartconfig.task;

public class SimpleConfigTask extends BaseConfigTask {

    @Override
    public void start() {
        super.start();
        startScan();
    }

    @Override
    public void stop() {
        super.stop();
        stopScan();
    }

}
