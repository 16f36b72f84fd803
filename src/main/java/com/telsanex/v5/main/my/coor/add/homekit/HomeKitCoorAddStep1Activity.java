/*
 * Reuses the CoordinatorAddStep3Activity screen as the cable wiring step for a HomeKit
 * coordinator. initView retitles the screen, hides the alternate action and loads the instruction
 * picture from the network, falling back to the bundled homekit_cablenetwork image if the load
 * fails. On next, handleNext forwards the inherited pairing values to HomeKitCoorAddStep2Activity.
 */
package com.telsanex.v5.main.my.coor.add.homekit;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep3Activity;

public class HomeKitCoorAddStep1Activity extends CoordinatorAddStep3Activity {

    @Override
    protected void initView() {
        // 仿照Step3界面
        tvAddTitle.setText(R.string.connect_new);
        tvOther.setVisibility(View.GONE);
        tvYSReset.setText(R.string.connect_anzhaotu);
        ctvNextCheck.setText(R.string.connect_croorect);
        // Next starts out not clickable, like the other screens built on this parent.
        tvNext.setClickable(false);

        // 取得显示图片
        Glide.with(this)
                .load("http://images.example/controller/NetWorkConfig/homekit_cablenetwork.png")
                .error(R.mipmap.homekit_cablenetwork)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivYSReset);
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
        Intent intent = new Intent(this, HomeKitCoorAddStep2Activity.class);
        // 获得网关配网信息
        intent.putExtra("coordinator_result", coordinatorResult);
        // These are the same extra keys the host flow passes, so the shared pairing step reads
        // them the same way.
        intent.putExtra("wifi_config_type", wifiConfigType);
        intent.putExtra("coor_type", coorType);
        intent.putExtra("ThinkID", thinkId);

        startActivity(intent);
    }
}
