package com.telsanex.v5.main.my.coor.add.p9s;

import com.telsanex.networkmodule.wifi.Utils.WifiUtil;
import com.telsanex.v5.main.my.coor.add.SetNetWorkWifiActivity;

/**
 * Chooses how pairing starts. On MIUI, when checkMIwifiPermission returns true, it shows a dialog;
 * in every other case it goes straight to toSmartApView.
 */
public class P9sSetNetWorkWifiActivity extends SetNetWorkWifiActivity {

    @Override
    public void startPairActivity() {
        if (WifiUtil.isMIUI()) {
            if (WifiUtil.checkMIwifiPermission(this)){
                showDialog();
            }else{
                toSmartApView();
            }
        } else {
            toSmartApView();
        }
    }
}
