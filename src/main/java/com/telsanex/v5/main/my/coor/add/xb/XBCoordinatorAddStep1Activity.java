/*
 * Variant of the generic step-one screen that moves on to XBCoordinatorAddStep2Activity, carrying
 * the inherited registration result, ThinkID and scan result, with an empty device number.
 */
package com.telsanex.v5.main.my.coor.add.xb;

import android.content.Intent;

import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep1Activity;

/**
 * 功能 ： 【小白机器人】操作步骤一
 */
public class XBCoordinatorAddStep1Activity extends CoordinatorAddStep1Activity {

    @Override
    public void startNextActivity() {
        Intent mIntent = new Intent(XBCoordinatorAddStep1Activity.this, XBCoordinatorAddStep2Activity.class);
        mIntent.putExtra("coordinator_result", regWayResult);
        mIntent.putExtra("ThinkID", thinkId);
        mIntent.putExtra("scan_result", scanResult);
        mIntent.putExtra("device_no", "");
        startActivity(mIntent);
    }
}
