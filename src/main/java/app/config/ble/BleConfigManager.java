/*
 * Starts BLE device scanning through the SDK's BleService. The first connect call only stores the
 * scan callback and binds the service. onServiceConnected then builds a BleConfigSession around
 * the service's marker, registers it on the service and calls connect again, which now starts the
 * scan. A disconnect stops scanning and drops the session, so the next connect binds again.
 */
package app.config.ble;

import app.ble.gatt.BleMarker;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.jd.smartcloudmobilesdk.confignet.ble.base.BleScanCallback;
import com.jd.smartcloudmobilesdk.confignet.ble.core.BleService;
import com.jd.smartcloudmobilesdk.init.JDSmartSDK;

public class BleConfigManager {

    public BleConfigSession session;
    public BleScanCallback scanCallback;
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        public BleService service;
        public BleMarker marker;
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            this.service = ((BleService.LocalBinder) service).getService();
            this.marker = this.service.bleMarker;
            session = new BleConfigSession();
            session.bleManager = marker;
            this.service.configSession = session;
            // Reuses the callback stored by the first connect; since the session now exists, this
            // call scans instead of binding again.
            connect(scanCallback);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (session != null){
                session.stopScan();
            }
            this.service = null;
            session = null;
        }
    };

    /**
     * Starts scanning; without a session the BLE service is bound first and the scan
     * starts once it is connected.
     */
    public void connect(BleScanCallback callback) {
        // Kept on the manager so that onServiceConnected can hand it to the session once binding
        // completes.
        this.scanCallback = callback;
        if (session != null) {
            session.scanCallback = scanCallback;
            session.startScan();
        } else if (session == null) {
            Context context = JDSmartSDK.getInstance().getContext();
            Intent intent = new Intent(context, BleService.class);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }
}
