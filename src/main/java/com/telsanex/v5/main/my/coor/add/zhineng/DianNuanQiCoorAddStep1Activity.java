/*
 * Step one of adding an electric-heater host: the inherited next-step hook opens
 * DianNuanQiAddStep2Activity with the config mode, sub-type and ThinkID.
 */
package com.telsanex.v5.main.my.coor.add.zhineng;

import android.content.Intent;

import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep1Activity;

/**
 * 电暖器主机入网
 */
public class DianNuanQiCoorAddStep1Activity extends CoordinatorAddStep1Activity {

    @Override
    public void startNextActivity() {
        Intent intent = new Intent(DianNuanQiCoorAddStep1Activity.this, DianNuanQiAddStep2Activity.class);
        // The mode is passed on unchanged; if it is missing, step two gets 0 and leaves its
        // picture and texts unset.
        intent.putExtra("wifi_config_type", getIntent().getIntExtra("wifi_config_type", 0));
        intent.putExtra("coor_type", coorSubType);
        intent.putExtra("ThinkID", thinkId);
        startActivity(intent);
    }
}
