/*
 * Step one of adding a smart-socket host: the inherited next-step hook opens
 * ChazuoCoorAddStep2Activity with the config mode, sub-type and ThinkID.
 */
package com.telsanex.v5.main.my.coor.add.zhineng;

import android.content.Intent;

import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep1Activity;

/**
 * 智能插座主机入网
 */
public class ChazuoCoorAddStep1Activity extends CoordinatorAddStep1Activity {

    @Override
    public void startNextActivity() {
        Intent intent = new Intent(ChazuoCoorAddStep1Activity.this, ChazuoCoorAddStep2Activity.class);
        // The mode is passed on unchanged; if it is missing, step two gets 0, which neither of its
        // mode branches handles.
        intent.putExtra("wifi_config_type", getIntent().getIntExtra("wifi_config_type", 0));
        intent.putExtra("coor_type", coorSubType);
        intent.putExtra("ThinkID", thinkId);
        startActivity(intent);
    }
}
