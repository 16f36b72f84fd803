/*
 * Second step of adding a coordinator: shows the activation screen and copies the registration
 * result, scan text, room, device flags and ThinkID from the launching intent into fields. A
 * subclass then fills the views in initView. Taps on back or the activation text go through
 * onViewClicked, which hands activation to the subclass's startActivation.
 */
package com.telsanex.v5.main.my.coor.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.main.my.coor.bean.RegWayResult;

public abstract class CoordinatorAddStep2Activity extends BaseActivity {

    @BindView(R.id.tv_activation_device)
    protected TextView tvActivationDevice;
    @BindView(R.id.iv_activation)
    protected ImageView ivActivation;
    @BindView(R.id.tv_activation)
    protected TextView tvActivation;
    private Unbinder bind;
    public String scanResult;
    public RegWayResult regWayResult;
    public String roomNo;
    public boolean ysBDevice;
    public boolean ysDevice;
    public String thinkId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_link_ap_step2_layout);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null)
            bind.unbind();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void init() {
        // Views are bound before the extras are read and before initView runs, so subclasses can
        // use the bound views and the fields there.
        bind = ButterKnife.bind(this);
        Intent intent = getIntent();
        regWayResult = intent.getParcelableExtra("coordinator_result");
        scanResult = intent.getStringExtra("scan_result");
        roomNo = intent.getStringExtra("room");
        ysBDevice = intent.getBooleanExtra("ys_b_device", false);
        ysDevice = intent.getBooleanExtra("ys_device", false);
        thinkId = getIntent().getStringExtra("ThinkID");
        initView();
    }

    protected abstract void initView();


    @OnClick({R.id.hb_alarm_btn_back, R.id.tv_activation})
    public void onViewClicked(View view) {
        // The repeat-tap guard covers both the back button and activation.
        if (isFastClick()) return;
        switch (view.getId()) {
            case R.id.hb_alarm_btn_back:
                onBackPressed();
                break;
            case R.id.tv_activation:
                startActivation();
                break;
        }
    }

    /**
     * Runs on an activation tap that has passed the repeat-tap guard.
     */
    protected abstract void startActivation();
}
