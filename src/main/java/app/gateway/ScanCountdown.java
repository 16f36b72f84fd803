package app.gateway;

import android.os.CountDownTimer;

/**
 * Ends a gateway scan when its time is up: the scan is stopped and the callback told it finished.
 */
public class ScanCountdown extends CountDownTimer {
    public final ScanController controller;

    /**
     * timeout is the scan's whole length, the same as millisInFuture.
     */
    public ScanCountdown(ScanController controller, long millisInFuture, long countDownInterval, long timeout) {
        super(millisInFuture, countDownInterval);
        this.controller = controller;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        controller.timeoutTimer = null;
        controller.stopScan(false);
        if (controller.scanCallback != null) {
            controller.scanCallback.onScanFinish();
        }
    }
}
