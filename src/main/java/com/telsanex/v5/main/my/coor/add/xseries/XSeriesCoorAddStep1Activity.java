/*
 * Overrides the parent add step's final navigation so the X-series flow continues to
 * XSeriesCoorAddStep2Activity, passing on the parent's result, type and ThinkID.
 */
package com.telsanex.v5.main.my.coor.add.xseries;

import android.content.Intent;

import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep1Activity;

public class XSeriesCoorAddStep1Activity  extends CoordinatorAddStep1Activity{

    @Override
    public void startNextActivity() {
        Intent intent = new Intent(this, XSeriesCoorAddStep2Activity.class);
        intent.putExtra("coordinator_result", regWayResult);
        // The config type has no field here, so it is copied from the incoming intent and defaults
        // to 0 when absent.
        intent.putExtra("wifi_config_type", getIntent().getIntExtra("wifi_config_type",0));
        intent.putExtra("coor_type", coorSubType);
        intent.putExtra("ThinkID", thinkId);
        startActivity(intent);
    }

}
