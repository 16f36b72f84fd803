/*
 * Restarts the legacy LE scan off the main thread: a scan marked as running is stopped first and
 * the thread waits 500 ms, then startLeScan begins with the manager's callback and its result is
 * stored in scanning.
 */
package app.ble.gatt;

import android.os.AsyncTask;

public class ScanTask extends AsyncTask<Void, Void, Boolean> {

    public final BleGattManager manager;

    public ScanTask(final BleGattManager manager) {
        this.manager = manager;
    }

    @Override
    public Boolean doInBackground(final Void... params) {
        if (manager.scanning) {
            manager.stopScan();
            try {
                Thread.sleep(500);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
            
        }
        return manager.bluetoothAdapter.startLeScan(manager.leScanCallback);
    }

    @Override
    public void onPostExecute(final Boolean result) {
        manager.scanning = result;
    }
}
