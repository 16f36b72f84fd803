/*
 * Replaces the pairing step: on MIUI, showDialog runs when WifiUtil.checkMIwifiPermission returns
 * true, and every other case goes straight to toSmartApView.
 */
package com.telsanex.v5.main.my.coor.add.pseries;

import com.telsanex.networkmodule.wifi.Utils.WifiUtil;
import com.telsanex.v5.main.my.coor.add.SetNetWorkWifiActivity;

public class PSeriesSetNetWorkWifiActivity extends SetNetWorkWifiActivity {

    @Override
    public void startPairActivity() {
        if (WifiUtil.isMIUI()) {
            if (WifiUtil.checkMIwifiPermission(this)) {
                showDialog();
            }else {
                toSmartApView();
            }
        }else{
            toSmartApView();
        }
    }
}
