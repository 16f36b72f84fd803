package com.telsanex.v5.main.my.coor.add.p9s;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep3Activity;

/**
 * Step-3 variant for the cable connection step. It hides tvOther, sets cable-specific texts, and
 * loads a bundled image chosen by whether coorType is 23. On next it moves to
 * P9sCoorAddStep1Activity, carrying the coordinator result, config type, coorType and thinkId.
 */
public class P9sCoorConnectLineActivity extends CoordinatorAddStep3Activity {

    @Override
    protected void initView(){
        tvOther.setVisibility(View.GONE);
        tvAddTitle.setText(R.string.connect_new);
        tvYSReset.setText(R.string.connect_anzhaotu);
        ctvNextCheck.setText(R.string.connect_croorect);
        // Any coorType other than 23 uses the second image.
        if (coorType == 23){
            Glide.with(this).load(R.mipmap.h900_cablenetwork).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivYSReset);
        }else {
            Glide.with(this).load(R.mipmap.p9s_cablenetwork).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivYSReset);
        }
    }

    @Override
    protected void handleNext(){
        // The extras are those P9sCoorAddStep1Activity later forwards, under the same keys, to
        // P9sCoorAddStep2Activity.
        Intent intent = new Intent(this,P9sCoorAddStep1Activity.class);
        intent.putExtra("coordinator_result",coordinatorResult);
        intent.putExtra("wifi_config_type", wifiConfigType);
        intent.putExtra("coor_type", coorType);
        intent.putExtra("ThinkID", thinkId);
        startActivity(intent);
    }

    @Override
    protected void handleOther() {
    }
}
