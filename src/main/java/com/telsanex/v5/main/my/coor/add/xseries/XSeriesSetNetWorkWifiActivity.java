/*
 * Changes the pairing step of the Wi-Fi setup for X-series controllers so it goes to the SmartAP
 * view. On MIUI, if checkMIwifiPermission returns true, a dialog is shown instead.
 */
package com.telsanex.v5.main.my.coor.add.xseries;

import com.telsanex.networkmodule.wifi.Utils.WifiUtil;
import com.telsanex.v5.main.my.coor.add.SetNetWorkWifiActivity;

public class XSeriesSetNetWorkWifiActivity extends SetNetWorkWifiActivity{


    @Override
    public void startPairActivity() {
        if (WifiUtil.isMIUI()){
            if (WifiUtil.checkMIwifiPermission(this)){
                showDialog();
            }else {
                toSmartApView();
            }

        }else {
            toSmartApView();
        }
    }
}
