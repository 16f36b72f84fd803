/*
 * Overrides only startNextActivity, so the shared CoordinatorAddStep1Activity flow ends by opening
 * PSeriesCoorAddStep3Activity with the wiring type, coorSubType and thinkId.
 */
package com.telsanex.v5.main.my.coor.add.pseries;

import android.content.Intent;

import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep1Activity;

/**
 * 类描述：子类，完成后跳转到P系列添加的下一步
 */
public class PSeriesCoorAddStep2Activity extends CoordinatorAddStep1Activity {

    @Override
    public void startNextActivity() {
        Intent intent = new Intent(this, PSeriesCoorAddStep3Activity.class);
        // Read from this screen's own Intent, defaulting to 0.
        intent.putExtra("wifi_config_type", getIntent().getIntExtra("wifi_config_type",0));
        intent.putExtra("coor_type", coorSubType);
        intent.putExtra("ThinkID",thinkId);
        startActivity(intent);
    }

}
