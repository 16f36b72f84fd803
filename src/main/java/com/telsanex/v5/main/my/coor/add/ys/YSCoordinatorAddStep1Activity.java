/*
 * Finishes step one of the YS coordinator add flow by passing the scan, registration result,
 * ThinkID and YS device-type flags to step two.
 */
package com.telsanex.v5.main.my.coor.add.ys;

import android.content.Intent;

import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep1Activity;

public class YSCoordinatorAddStep1Activity extends CoordinatorAddStep1Activity {

    @Override
    public void startNextActivity() {
        Intent intent = new Intent(this, YSCoordinatorAddStep2Activity.class);
        intent.putExtra("coordinator_result", regWayResult);
        intent.putExtra("scan_result", scanResult);
        intent.putExtra("ThinkID", thinkId);
        intent.putExtra("ys_b_device", ysBDevice);
        intent.putExtra("ys_device", ysDevice);
        // Room goes as an empty string here; step two's registration reads its room name from
        // shared preferences instead.
        intent.putExtra("room","");
        startActivity(intent);
    }
}
