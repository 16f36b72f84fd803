/*
 * Group version of the one-key wireless screen: the power checkbox sends key "1" with true through
 * the inherited controlDevice, and other clicks go to the parent.
 */
package com.telsanex.v3.devicegroupblock.wireless;

import android.view.View;

import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.wireless.Wireless1KeysActivity;

public class DGWireless1KeysActivity extends Wireless1KeysActivity {

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.power_checkbox:
                controlDevice("1", true);
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
