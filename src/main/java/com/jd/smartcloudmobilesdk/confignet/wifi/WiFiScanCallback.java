/*
 * Each call receives a whole list of scanned devices. WiFiConfigCallback extends this interface to
 * report configured devices.
 */
package com.jd.smartcloudmobilesdk.confignet.wifi;

import java.util.List;

public interface WiFiScanCallback {
    void onScanResult(List<WiFiScanDevice> devices);
}
