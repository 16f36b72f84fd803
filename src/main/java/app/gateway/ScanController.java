/*
 * Holds scan state and stops scanning: stopScan marks the shared ScanSession stopped and cancels
 * its timer, so a ScanTimerTask already running discards its result, and when asked also cancels
 * the overall timeout timer.
 */
package app.gateway;

import android.os.CountDownTimer;

import com.jd.smartcloudmobilesdk.gateway.GatewayScanCallback;

public class ScanController extends BindBase {
    public CountDownTimer timeoutTimer;
    public ScanSession scanSession;
    public GatewayScanCallback scanCallback;

    public ScanController() {
        super();
    }


    public final void stopScan(boolean cancelTimeoutTimer) {
        if (cancelTimeoutTimer && timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        if (scanSession != null) {
            scanSession.stopped = true;
            if (scanSession.timer != null) {
                scanSession.timer.cancel();
                scanSession.timer = null;
            }
        }
    }
}
