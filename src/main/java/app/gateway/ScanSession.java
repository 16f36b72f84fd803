package app.gateway;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;

/**
 * State of one gateway scan: the timer that repeats the scan command, whether it was stopped, and
 * the main-looper handler its results are posted on. filterByProduct keeps only devices of
 * productUuid.
 */
public class ScanSession {
    public final String productUuid;
    public final int status;
    public volatile boolean stopped;
    public Timer timer;
    public boolean filterByProduct;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ScanSession(String productUuid, int status) {
        this.productUuid = productUuid;
        this.status = status;
    }
}
