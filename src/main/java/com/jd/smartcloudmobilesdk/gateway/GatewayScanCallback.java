package com.jd.smartcloudmobilesdk.gateway;

import java.util.List;

/**
 * Sub-devices found by a gateway scan, on the main thread; onScanFinish ends the scan at its
 * timeout.
 */
public interface GatewayScanCallback {
    void onScanResult(List<GatewayScanDevice> devices);

    void onError(int errorCode, String errorInfo);

    void onScanFinish();
}
