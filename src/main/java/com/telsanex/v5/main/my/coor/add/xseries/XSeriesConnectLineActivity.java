/*
 * Reuses the CoordinatorAddStep3Activity screen as a wired-connection instruction page for
 * X-series controllers. initView replaces its title, hint and check texts and loads a cable
 * diagram. handleNext carries the parent's add state forward to XSeriesCoorAddStep1Activity. The
 * "other" text is hidden and its handler does nothing.
 */
package com.telsanex.v5.main.my.coor.add.xseries;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep3Activity;

public class XSeriesConnectLineActivity extends CoordinatorAddStep3Activity {

    @Override
    protected void initView() {
        tvAddTitle.setText(R.string.connect_new);
        tvOther.setVisibility(View.GONE);
        tvYSReset.setText(R.string.connect_anzhaotu);
        ctvNextCheck.setText(R.string.connect_croorect);
        // Next starts unclickable, and this class does not enable it again.
        tvNext.setClickable(false);
        // Glide shows the bundled x_cablenetwork image if the remote one fails, and keeps the
        // downloaded source in its disk cache.
        Glide.with(this)
                .load("http://app-images.example/controller/NetWorkConfig/X_cablenetwork.png")
                .error(R.mipmap.x_cablenetwork)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivYSReset);
    }

    @Override
    protected void handleNext() {
        // All four extras come from the parent's fields. XSeriesCoorAddStep1Activity reads
        // wifi_config_type back from this intent.
        Intent intent = new Intent(this, XSeriesCoorAddStep1Activity.class);
        intent.putExtra("coordinator_result",coordinatorResult);
        intent.putExtra("wifi_config_type", wifiConfigType);
        intent.putExtra("coor_type", coorType);
        intent.putExtra("ThinkID",thinkId);
        startActivity(intent);
    }

    @Override
    protected void handleOther() {

    }
}
