/*
 * Reuses the generic step-three screen to tell the user to wake the robot, showing a long-press
 * illustration loaded over the network. Confirming opens XBSetNetWorkWifiActivity with the
 * registration result, ThinkID and the incoming is_config_wifi flag.
 */
package com.telsanex.v5.main.my.coor.add.xb;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep3Activity;

/**
 * 功能 ： 【小白机器人】操作步骤二
 */
public class XBCoordinatorAddStep2Activity extends CoordinatorAddStep3Activity {

    @Override
    public void initView() {
        // The alternate action is hidden, which matches the empty handleOther below.
        tvOther.setVisibility(View.GONE);
        tvAddTitle.setText(R.string.wake_up_robot);
        tvYSReset.setText(R.string.wake_up_robot_message);
        ctvNextCheck.setText(R.string.wake_up_robot_ok_message);
        // Next starts unclickable, so the inherited check box has to enable it.
        tvNext.setClickable(false);

        // If the remote image fails, the bundled xiaobai_longpress drawable is shown;
        // DiskCacheStrategy.ALL lets Glide cache the image on disk.
        Glide.with(this)
                .load("http://images.example/controller/NetWorkConfig/xiaobai_longpress.png")
                .error(R.mipmap.xiaobai_longpress)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivYSReset);

    }

    @Override
    protected void handleOther() {
    }

    @Override
    protected void handleNext() {
        startWifiConfigActivity();
    }

    private void startWifiConfigActivity() {
        Intent mIntent = new Intent(XBCoordinatorAddStep2Activity.this, XBSetNetWorkWifiActivity.class);
        mIntent.putExtra("coordinator_result", coordinatorResult);
        // A missing flag defaults to false, which later lets the pairing screen poll the server.
        mIntent.putExtra("is_config_wifi", getIntent().getBooleanExtra("is_config_wifi", false));
        mIntent.putExtra("ThinkID", thinkId);
        startActivity(mIntent);
        //进行配网
    }
}
