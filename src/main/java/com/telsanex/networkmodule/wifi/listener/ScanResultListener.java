package com.telsanex.networkmodule.wifi.listener;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.util.List;

/**
 * Reports of a WifiHelper: scan results, the network joined, and a refused location permission
 * (Android returns no scan results without it).
 */
public interface ScanResultListener {
    /**
     * @param scanResults The results list of near layer wifi ap
     * @param isFinished  Whether the scanning is finished
     */
    void resultSuc(List<ScanResult> scanResults, boolean isFinished);

    void connectedWifiCallback(WifiInfo wifiInfo);

    void permissionFailed();
}
