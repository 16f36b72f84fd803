/*
 * Overrides the first add step so that it moves on to RSeriesCoorAddStep2Activity. It forwards the
 * wifi_config_type it received, defaulting to 0, and the inherited coorSubType as coor_type.
 */
package com.telsanex.v5.main.my.coor.add.rseries.smartlink;

import android.content.Intent;

import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep1Activity;

public class RSeriesCoorAddStep1Activity extends CoordinatorAddStep1Activity {

    @Override
    public void startNextActivity() {
        Intent intent = new Intent(this, RSeriesCoorAddStep2Activity.class);
        intent.putExtra("wifi_config_type", getIntent().getIntExtra("wifi_config_type", 0));
        intent.putExtra("coor_type", coorSubType);
        startActivity(intent);
    }
}
