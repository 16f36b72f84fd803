/*
 * Group version of the two-key wireless screen: on sends key "1" with index 0 and off sends key
 * "2" with index 1, both with true, and other clicks go to the parent.
 */
package com.telsanex.v3.devicegroupblock.wireless;

import android.view.View;

import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.wireless.Wireless2KeysActivity;

public class DGWireless2KeysActivity extends Wireless2KeysActivity {
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_on:
                controlDevice("1", true, 0);
                break;
            case R.id.tv_off:
                controlDevice("2", true, 1);
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
