/*
 * Settings screen with two switches, one for vibration feedback and one for audio feedback, each
 * stored through SystemPasswordPreferenceManager. initView reads both stored flags to set the
 * switches first, then attaches listeners that write each new value back 250 ms after the toggle.
 * The title and layout are supplied to BaseSmallToolbarActivity through getTitleText and
 * getItemLayout.
 */
package com.telsanex.v5.main.my.common;

import android.widget.CompoundButton;

import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.my.common.manager.SystemPasswordPreferenceManager;
import com.telsanex.v5.widget.ItemSwitch;

/**
 * 反馈和启动
 */
public class FeedbackStartupActivity extends BaseSmallToolbarActivity {

    private ItemSwitch mAudioFeedbackItem;
    private ItemSwitch mVibrationFeedbackItem;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.set_feedback);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_feedback_startup;
    }

    @Override
    protected void initView() {
        mVibrationFeedbackItem = findViewById(R.id.feedback_zd);
        mAudioFeedbackItem = findViewById(R.id.feedback_yx);
        // The switches are set before any listener is attached, so restoring stored values here is
        // not written back by the listeners below.
        boolean vibration = SystemPasswordPreferenceManager.getVibration(this);
        mVibrationFeedbackItem.setChecked(vibration);
        boolean audio = SystemPasswordPreferenceManager.getAudio(this);
        mAudioFeedbackItem.setChecked(audio);
        mVibrationFeedbackItem.setOnCheckedBoxCheckChange(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // The write runs 250 ms later on the switch's message queue. isChecked is captured
                // per event, so quick toggles each post their own write, and the last one posted
                // is stored last.
                buttonView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SystemPasswordPreferenceManager.setVibration(FeedbackStartupActivity.this,isChecked);
                    }},250);
            }
        });

        mAudioFeedbackItem.setOnCheckedBoxCheckChange(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                buttonView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Same delayed write as for vibration, but for the audio flag.
                        SystemPasswordPreferenceManager.setAudio(FeedbackStartupActivity.this,isChecked);
                    }},250);
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
