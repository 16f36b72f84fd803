package com.midarel.beacon.kit;

import java.util.ArrayList;

/**
 * Scan results of MidarelManager on the main thread: every scan cycle's beacons, and beacons that
 * appear or have not been seen for a while.
 */
public interface BeaconManagerListener {
    void onUpdateBeacon(ArrayList<Beacon> beacons);

    void onNewBeacon(Beacon beacon);

    void onGoneBeacon(Beacon beacon);
}
