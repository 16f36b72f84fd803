/*
 * Reuses the CoordinatorAddStep3Activity screen as the wiring step for an edge host. initView
 * retitles the screen, hides the alternate action and shows the bundled bianyuanzhuji picture,
 * with the original image cached. handleNext passes the inherited coordinator result, Wi-Fi config
 * type, coordinator type and ThinkID on to HostCoorAddStep1Activity.
 */
package com.telsanex.v5.main.my.coor.add.host;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep3Activity;

/**
 * 边缘主机连线
 */
public class HostConnectLineActivity extends CoordinatorAddStep3Activity {

    @Override
    protected void initView() {

        // 仿照Step3界面
        tvAddTitle.setText(R.string.connect_new);
        tvOther.setVisibility(View.GONE);
        tvYSReset.setText(R.string.connect_anzhaotu);
        ctvNextCheck.setText(R.string.connect_croorect);
        tvNext.setClickable(false);

        // 取得显示图片
        Glide.with(this).load(R.mipmap.bianyuanzhuji).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivYSReset);
    }

    /**
     * Left empty because tvOther is hidden in initView.
     */
    @Override
    protected void handleOther() {
    }

    @Override
    protected void handleNext() {
        // 跳转主控连线准备完成
        Intent intent = new Intent(this, HostCoorAddStep1Activity.class);
        // 获得网关配网信息
        intent.putExtra("coordinator_result", coordinatorResult);
        // These are the same keys the HomeKit flow uses, so the next step reads both flows alike.
        intent.putExtra("wifi_config_type", wifiConfigType);
        intent.putExtra("coor_type", coorType);
        intent.putExtra("ThinkID", thinkId);

        startActivity(intent);
    }
}
