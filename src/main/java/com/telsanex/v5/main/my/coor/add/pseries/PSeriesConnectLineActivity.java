/*
 * Reuses the CoordinatorAddStep3Activity screen to show cable-connection texts and an instruction
 * image, then passes the inherited coordinatorResult, wifiConfigType, coorType and thinkId on to
 * PSeriesCoorAddStep2Activity. PSeriesCoorAddStep1Activity opens it when wifiConfigType is 0.
 */
package com.telsanex.v5.main.my.coor.add.pseries;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep3Activity;

/**
 * 类描述：P系列的网关，需要连接网线
 */
public class PSeriesConnectLineActivity extends CoordinatorAddStep3Activity {

    @Override
    protected void initView() {
        tvAddTitle.setText(R.string.connect_new);
        tvOther.setVisibility(View.GONE);
        tvYSReset.setText(R.string.connect_anzhaotu);
        ctvNextCheck.setText(R.string.connect_croorect);
        // tvNext is made unclickable here, and nothing in this class enables it again.
        tvNext.setClickable(false);

        // Glide falls back to the packaged p8ds_cablenetwork image if the download fails, and
        // DiskCacheStrategy.SOURCE caches the downloaded original.
        Glide.with(this)
                .load("http://app-images.example/controller/NetWorkConfig/P8DS_cablenetwork.png")
                .error(R.mipmap.p8ds_cablenetwork)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivYSReset);
    }

    @Override
    protected void handleOther() {

    }

    @Override
    protected void handleNext() {
        Intent intent = new Intent(this, PSeriesCoorAddStep2Activity.class);
        intent.putExtra("coordinator_result", coordinatorResult);
        intent.putExtra("wifi_config_type", wifiConfigType);
        intent.putExtra("coor_type", coorType);
        intent.putExtra("ThinkID",thinkId);
        startActivity(intent);
    }


}
