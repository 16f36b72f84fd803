/*
 * First P-series step, shown in CoordinatorAddStep3Activity's layout: initView fills texts and an
 * instruction image according to wifiConfigType, and handleNext picks the following screen by the
 * same value. Only values 0 and 2 are handled. Value 0 leads through PSeriesConnectLineActivity
 * before PSeriesCoorAddStep2Activity, while 2 goes straight to PSeriesCoorAddStep2Activity. For
 * any other value the views keep their default texts and the next action starts nothing.
 */
package com.telsanex.v5.main.my.coor.add.pseries;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep3Activity;

/**
 * 类描述：P系列添加，拨片设置步骤
 */
public class PSeriesCoorAddStep1Activity extends CoordinatorAddStep3Activity {

    @Override
    protected void initView() {
        // Both branches hide tvOther and make tvNext unclickable. They differ only in the hint
        // strings and the image, and each uses a packaged mipmap when the download fails.
        switch (wifiConfigType) {
            case 0:
                tvAddTitle.setText(R.string.title_bopian);
                tvOther.setVisibility(View.GONE);
                tvYSReset.setText(R.string.link_hint10);
                ctvNextCheck.setText(R.string.link_check10);
                tvNext.setClickable(false);

                Glide.with(this)
                        .load("http://app-images.example/controller/NetWorkConfig/p8_youxianbopian.png")
                        .error(R.mipmap.p8_youxianbopian)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ivYSReset);
                break;
            case 2:
                tvAddTitle.setText(R.string.title_bopian);
                tvOther.setVisibility(View.GONE);
                tvYSReset.setText(R.string.link_hint5);
                ctvNextCheck.setText(R.string.link_check5);
                tvNext.setClickable(false);

                Glide.with(this)
                        .load("http://app-images.example/controller/NetWorkConfig/P8DS_bopain.png")
                        .error(R.mipmap.p8ds_bopian)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(ivYSReset);
                break;
        }

    }

    @Override
    protected void handleOther() {

    }

    @Override
    protected void handleNext() {

        switch (wifiConfigType) {
            case 0:
                // The wired path forwards all four values, because PSeriesConnectLineActivity
                // passes coordinatorResult, wifiConfigType, coorType and thinkId on to step 2.
                Intent intent1 = new Intent(this, PSeriesConnectLineActivity.class);
                intent1.putExtra("coordinator_result", coordinatorResult);
                intent1.putExtra("wifi_config_type", wifiConfigType);
                intent1.putExtra("coor_type", coorType);
                intent1.putExtra("ThinkID",thinkId);
                startActivity(intent1);
                break;
            case 2:
                // This path sends only wifi_config_type and coor_type; step 2 reads
                // wifi_config_type with a default of 0.
                Intent intent = new Intent(this, PSeriesCoorAddStep2Activity.class);
                intent.putExtra("wifi_config_type", wifiConfigType);
                intent.putExtra("coor_type", coorType);
                startActivity(intent);
                break;
        }
    }
}
