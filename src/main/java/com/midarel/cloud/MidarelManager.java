/*
 * Drives the scan cycle on a main-thread handler. startService finds the Bluetooth adapter and
 * posts startScan; startScan begins a scan and schedules endScan; endScan stops the scan, calls
 * deliver and schedules the next startScan. The scan callback only fills the locked scanned map.
 * deliver drains that map and keeps known, lastSeen and firstSeen in step, adding keys together
 * and dropping them together once a beacon is gone. stopService breaks the cycle.
 */
package com.midarel.cloud;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.midarel.beacon.kit.Beacon;
import com.midarel.beacon.kit.BeaconManagerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Scans for beacons in cycles: a scan period, then a pause. After each scan the listener gets the
 * beacons of that scan, beacons seen for the first time, and beacons unseen for GONE_MILLIS. The
 * foreground periods apply while the app is in front, the background ones otherwise. With the
 * cloud service enabled every sighting is stored for the beacon cloud.
 */
public class MidarelManager {
    /**
     * A beacon is dropped at the first deliver where now minus its last sighting reaches 30000 ms;
     * with 1100 ms foreground scans and no pause, that is about the 28th scan after it was last
     * seen.
     */
    public static final long GONE_MILLIS = 30000;
    public static MidarelManager instance;

    public final Context context;
    /**
     * Every runnable and deliver run on the main looper, so known, lastSeen and firstSeen need no
     * lock; only scanned, which the scan callback writes, is guarded.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public BeaconManagerListener listener;
    /**
     * Periods are in milliseconds and are read at each start or end, so a setter call takes effect
     * from the next step of the cycle.
     */
    public long foregroundScanPeriod = 1100;
    public long foregroundBetweenScanPeriod = 0;
    public long backgroundScanPeriod = 10000;
    public long backgroundBetweenScanPeriod = 300000;
    public boolean cloudServiceEnable;
    public boolean running;
    public BluetoothAdapter adapter;
    public DaoSession daoSession;
    /**
     * Keyed by MAC address, so a beacon heard several times in one scan appears once, with its
     * latest reading, in the order it was first heard.
     */
    public final Map<String, Beacon> scanned = new LinkedHashMap<>();
    public final Map<String, Long> lastSeen = new HashMap<>();
    public final Map<String, Long> firstSeen = new HashMap<>();
    public final Map<String, Beacon> known = new HashMap<>();

    public final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            Beacon beacon = Beacon.fromScan(device, rssi, scanRecord);
            if (beacon != null) {
                synchronized (scanned) {
                    scanned.put(beacon.getMacAddress(), beacon);
                }
            }
        }
    };

    public final Runnable startScan = new Runnable() {
        @Override
        public void run() {
            // When running is false, as after startService found no adapter, this run posts
            // nothing, so the cycle ends here.
            if (running && adapter != null) {
                adapter.startLeScan(scanCallback);
                // isForeground is asked at each start, so a move to the background switches to the
                // 10000 ms scan from the next cycle on.
                handler.postDelayed(endScan, isForeground() ? foregroundScanPeriod : backgroundScanPeriod);
            }
        }
    };

    public final Runnable endScan = new Runnable() {
        @Override
        public void run() {
            if (adapter != null) {
                adapter.stopLeScan(scanCallback);
            }
            deliver(System.currentTimeMillis());
            handler.postDelayed(startScan, isForeground() ? foregroundBetweenScanPeriod : backgroundBetweenScanPeriod);
        }
    };

    public MidarelManager(Context context) {
        this.context = context;
    }

    public static synchronized MidarelManager getInstance(Context context) {
        if (instance == null) {
            instance = new MidarelManager(context.getApplicationContext());
        }
        return instance;
    }

    public void setBeaconManagerListener(BeaconManagerListener listener) {
        this.listener = listener;
    }

    public void setForegroundScanPeriod(long period) {
        foregroundScanPeriod = period;
    }

    public void setForegroundBetweenScanPeriod(long period) {
        foregroundBetweenScanPeriod = period;
    }

    public void setBackgroundScanPeriod(long period) {
        backgroundScanPeriod = period;
    }

    public void setBackgroundBetweenScanPeriod(long period) {
        backgroundBetweenScanPeriod = period;
    }

    public void setCloudServiceEnable(boolean enable) {
        cloudServiceEnable = enable;
    }

    public void startService() {
        if (running) {
            return;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        // running stays false without an adapter; startScan is still posted but does nothing, and
        // a later startService call can try again.
        running = adapter != null;
        handler.post(startScan);
    }

    public void stopService() {
        running = false;
        handler.removeCallbacks(startScan);
        handler.removeCallbacks(endScan);
        if (adapter != null) {
            adapter.stopLeScan(scanCallback);
        }
    }

    public boolean isForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        // Lower importance numbers are more prominent, so only foreground importance or above
        // counts as being in front.
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /** Ends one scan: reports and forgets what it found. */
    public void deliver(long now) {
        ArrayList<Beacon> beacons;
        // Copying and clearing under the lock lets the scan callback keep adding; sightings that
        // arrive after this point go to the next deliver.
        synchronized (scanned) {
            beacons = new ArrayList<>(scanned.values());
            scanned.clear();
        }
        for (Beacon beacon : beacons) {
            String mac = beacon.getMacAddress();
            boolean isNew = !known.containsKey(mac);
            known.put(mac, beacon);
            lastSeen.put(mac, now);
            if (isNew) {
                firstSeen.put(mac, now);
                if (listener != null) {
                    listener.onNewBeacon(beacon);
                }
            }
            if (cloudServiceEnable) {
                record(beacon, now);
            }
        }
        // Runs after this scan's beacons got a lastSeen equal to now, so none of them can be gone;
        // the iterator's remove avoids a ConcurrentModificationException.
        for (Iterator<Map.Entry<String, Long>> iterator = lastSeen.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, Long> entry = iterator.next();
            // For example, last seen at 10000 and now 40000 gives 30000, which reaches GONE_MILLIS
            // and drops the beacon.
            if (now - entry.getValue() >= GONE_MILLIS) {
                iterator.remove();
                firstSeen.remove(entry.getKey());
                Beacon gone = known.remove(entry.getKey());
                if (listener != null) {
                    listener.onGoneBeacon(gone);
                }
            }
        }
        // Called after every onNewBeacon and onGoneBeacon of this round; the list may be empty.
        if (listener != null) {
            listener.onUpdateBeacon(beacons);
        }
    }

    /** Stores one sighting; uploadTime 0 marks it as not yet sent to the cloud. */
    public void record(Beacon beacon, long now) {
        if (daoSession == null) {
            // The database is opened on the first recorded sighting; onCreate builds the table
            // only when the file is new.
            SQLiteDatabase db = new SQLiteOpenHelper(context, "midarel_cloud.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    BeaconDBDao.createTable(db, true);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
            daoSession = new DaoSession(db);
        }
        String umm = beacon.getProximityUUID() + "_" + beacon.getMajor() + "_" + beacon.getMinor();
        // insertOrReplace overwrites a stored row with the same key, so repeated scans update that
        // row instead of adding rows.
        daoSession.insertOrReplace(new BeaconSighting(beacon.getSerialNumber(), firstSeen.get(beacon.getMacAddress()), now, 0,
                beacon.getBatteryLevel(), null, beacon.getTemperature(), null, null, null, null, null, null,
                null, null, null, null, umm));
    }
}
