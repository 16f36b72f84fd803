package com.telsanex.v5.main.my.coor.add.p9s;

import android.content.Intent;

import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep1Activity;

/**
 * Replaces the base step-1 navigation so the next screen is P9sCoorAddStep2Activity, forwarding
 * regWayResult, wifiConfigType, coorSubType and thinkId as extras.
 */
public class P9sCoorAddStep1Activity extends CoordinatorAddStep1Activity {

    @Override
    public void startNextActivity(){
        Intent intent1 = new Intent(this,P9sCoorAddStep2Activity.class);
        intent1.putExtra("coordinator_result",regWayResult);
        // coorSubType is sent under "coor_type", the key the following screens are given coorType
        // under.
        intent1.putExtra("wifi_config_type", wifiConfigType);
        intent1.putExtra("coor_type",coorSubType);
        intent1.putExtra("ThinkID", thinkId);
        startActivity(intent1);
    }
}
