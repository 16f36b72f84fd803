/*
 * First step of the door sensor pairing guide. It shows a title, a hint and an image, and keeps
 * Next disabled until the user ticks a confirmation box. onCreate sets the layout and then calls
 * init, which binds the views, reads the coordinator sequence from the launching intent and fills
 * in texts and image through initView. A Next tap counts only when the button is enabled and the
 * tap is not a fast repeat; it passes the same coordinator sequence to
 * DoorPairCoorAddStep2Activity.
 */
package com.telsanex.v5.main.my.coor.add.door;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseActivity;

/**
 * 门磁配对引导第一步
 */
public class DoorPairConnectActivity extends BaseActivity {
    /**
     * Held so that onDestroy can release the bindings made in init.
     */
    private Unbinder bind;
    @BindView(R.id.tv_add_title)
    protected TextView tvAddTitle;
    @BindView(R.id.iv_ys_reset)
    protected ImageView ivYSReset;
    @BindView(R.id.tv_ys_reset)
    protected TextView tvYSReset;
    @BindView(R.id.ctv_next_check)
    protected CheckedTextView ctvNextCheck;
    @BindView(R.id.tv_next)
    protected TextView tvNext;
    /**
     * Comes from the coordinator extra and is forwarded unchanged; it is null when the launcher
     * supplied no such extra.
     */
    public String coordSequence;


    @Override
    public void init() {
        // Binding must come first because every later line in init and initView uses bound views.
        bind = ButterKnife.bind(this);
        Intent intent = getIntent();
        // Matches Next's clickability and background to the box's current checked state before
        // initView sets the texts.
        tvNext.setClickable(ctvNextCheck.isChecked());
        tvNext.setBackgroundResource(ctvNextCheck.isChecked() ? R.drawable.btn_shadow_bg : R.drawable.btn_bg_unclikable);
        coordSequence = intent.getStringExtra("coordinator");
        tvNext.setClickable(ctvNextCheck.isChecked());
        initView();
    }

    protected void initView() {
        tvAddTitle.setText(R.string.scan_manually_step_1_title);
        tvYSReset.setText(R.string.door_pair_hint1);
        ctvNextCheck.setText(R.string.door_pair_click1);
        // Next starts unclickable, and only a tick on the box turns it on.
        tvNext.setClickable(false);
        // If the remote image fails to load, Glide shows the img_menci resource instead; the
        // source data is cached on disk.
        Glide.with(this).load("http://app-image.example/controller/NetWorkConfig/img_yanwubaojingqi").error(R.mipmap.img_menci).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivYSReset);
    }

    /**
     * 进入下一步指引
     */
    protected void goToNextStep() {
        Intent intent = new Intent(DoorPairConnectActivity.this, DoorPairCoorAddStep2Activity.class);
        intent.putExtra("coordinator",coordSequence);
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        finish();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_pair_connect);
        init();
    }

  @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
        }

    }

    @OnClick({R.id.hb_alarm_btn_back, R.id.ctv_next_check, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hb_alarm_btn_back:
                onBackPressed();
                break;
            case R.id.ctv_next_check:
                // The box is toggled by hand here, and Next's clickability and background are then
                // set from the new state. This keeps the button and the box in step after every
                // tap.
                ctvNextCheck.toggle();
                tvNext.setClickable(ctvNextCheck.isChecked());
                tvNext.setBackgroundResource(ctvNextCheck.isChecked() ? R.drawable.btn_shadow_bg : R.drawable.btn_bg_unclikable);
                break;
            case R.id.tv_next:
                // Next is ignored when isFastClick reports a rapid repeat tap.
                if (!isFastClick()) {
                    goToNextStep();
                }
                break;
        }
    }
}
