/*
 * Second door sensor pairing step. It overrides three hooks of CoordinatorAddStep3Activity to
 * supply door-specific texts and image. Next forwards the coordinator extra to
 * DoorPairNetWorkStateActivity, and the other action opens a WebViewActivity help page looked up
 * under the THA-S01 key.
 */
package com.telsanex.v5.main.my.coor.add.door;

import android.content.Intent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telsanex.v5.R;
import com.telsanex.v5.main.WebViewActivity;
import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep3Activity;
import com.telsanex.v5.main.my.coor.add.CoordinatorAddUtils;

public class DoorPairCoorAddStep2Activity extends CoordinatorAddStep3Activity {

    @Override
    protected void initView() {
        tvAddTitle.setText(R.string.door_pair_title);
        tvYSReset.setText(R.string.door_pair_hint2);
        ctvNextCheck.setText(R.string.door_pair_click2);
        // Next starts unclickable in this step.
        tvNext.setClickable(false);
        Glide.with(this).load("http://app-image.example/controller/NetWorkConfig/img_yanwubaojingqi")
                .error(R.mipmap.mc_wake_up).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivYSReset);
    }

    @Override
    protected void handleNext() {
        Intent intent = new Intent(this, DoorPairNetWorkStateActivity.class);
        // The extra is read straight from this activity's intent, so a missing value is forwarded
        // as null.
        intent.putExtra("coordinator",getIntent().getStringExtra("coordinator"));
        startActivity(intent);
    }

    @Override
    protected void handleOther() {
        Intent intent = new Intent(this, WebViewActivity.class);
        // can_back and the title go with the URL so the web page shows the wrong-state help title.
        intent.putExtra("webview_title",getResources().getString(R.string.link_btn2_wrong_tip));
        intent.putExtra("can_back",true);
        intent.putExtra("webview_url",CoordinatorAddUtils.getAnotherStateHelp().get("THA-S01"))   ;
        startActivity(intent);
    }
}
