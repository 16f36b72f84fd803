/*
 * Shared base for the scan and bind controllers: a main-looper Handler, a log tag from the class's
 * simple name, and one GatewayBinder per instance.
 */
package app.gateway;

import android.os.Handler;
import android.os.Looper;

public class BindBase {
    public final String logTag = this.getClass().getSimpleName();
    public Handler handler;
    public GatewayBinder binder = new GatewayBinder();

    public BindBase() {
        handler = new Handler(Looper.getMainLooper());
    }
}
