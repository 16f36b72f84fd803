/*
 * Formats a camera's storage card and shows the progress. A click on the format switch starts a
 * one-second Timer. Each tick fetches the storage status list on a worker thread and posts to
 * sdHandler, which calls startUpdateUI on the main thread. startUpdateUI reads the first list
 * entry only: status 3 draws the progress, and status 0 restores the switch and, once a format was
 * seen running, stops polling. The last polled status, kept in the status field, lets
 * onBackPressed block leaving mid-format.
 */
package com.telsanex.v5.main.my.coor.ys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseActivity;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZStorageStatus;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FormatSDCardActivity extends BaseActivity {

    @BindView(R.id.tv_sd_card_name)
    TextView tvSDCardName;
    @BindView(R.id.tv_sd_card_init_progress)
    TextView tvSDCardInitProgress;
    @BindView(R.id.sb_sd_init_progress)
    SeekBar sbSDInitProgress;
    @BindView(R.id.action_format_switch)
    TextView actionFormatSwitch;

    private Unbinder bind;
    private String deviceSerial;
    private static final int SD_STATUS_INIT = 0x30;
    private final int MSG_REMOTELIST_UI_UPDATE = 101;
    private int status;

    /**
     * Written by the polling worker threads and read on the main thread; it is null until the
     * first successful fetch and keeps its last value when a later fetch throws.
     */
    List<EZStorageStatus> storageStatusList;

    @SuppressLint("HandlerLeak")
    private Handler sdHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startUpdateUI();
        }
    };

    private String tempSDName = "";

    private Timer timer;
    /**
     * Set once a poll reports status 3, so a status 0 read before formatting begins leaves the
     * timer running.
     */
    private boolean formatSeen;

    /**
     * Every call replaces any earlier Timer. Each tick, every second starting at once, spawns a
     * thread that fetches the storage status. The timer is cancelled once formatting completes
     * or the screen is destroyed.
     */
    private void startInitSD(){
        if (timer != null) {
            timer.cancel();
        }
        // Reset for each run, so a completed status left from an earlier format cannot stop the
        // new timer at its first poll.
        formatSeen = false;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Each tick starts its own thread, so the blocking SDK call does not hold up the
                // Timer's thread.
                new Thread(new Runnable(){
                    @Override
                    public void run() {
                        try {
                            storageStatusList = EZOpenSDK.getInstance().getStorageStatus(deviceSerial);
                        } catch (BaseException e) {
                            e.printStackTrace();
                        }
                        // The message is posted even when the fetch threw, so the UI redraws from
                        // the previous list; the null check skips posting once onDestroy has
                        // cleared the handler.
                        if(sdHandler != null)
                            sdHandler.sendEmptyMessage(MSG_REMOTELIST_UI_UPDATE);
                    }
                }).start();
            }
        }, 0, 1000);
    }


    private void startUpdateUI() {
        if (storageStatusList == null || storageStatusList.isEmpty()) {
            return;
        }
        final EZStorageStatus storageStatus = storageStatusList.get(0);

        int formatRate = storageStatus.getFormatRate();
        status = storageStatus.getStatus();
        if (status == 3) {//格式化中
            formatSeen = true;

            // With formatRate 45 the label reads the initialization text followed by "45%", and
            // the seek bar, whose max init sets to 100, moves to 45.
            String strIni = getString(R.string.initialization_in_progress) + formatRate + "%";
            tvSDCardInitProgress.setText(strIni);
            tvSDCardInitProgress.setTextColor(getResources().getColor(R.color.color_FC4D4D));
            sbSDInitProgress.setProgress(formatRate);

        } else if (status == 0) {//完成
            // Polling stops once a format seen in progress has completed.
            if (formatSeen && timer != null) {
                timer.cancel();
                timer = null;
            }
            // Drops update messages already queued; while no format has been seen, the timer keeps
            // posting new ones.
            sdHandler.removeMessages(MSG_REMOTELIST_UI_UPDATE);

            tvSDCardInitProgress.setVisibility(View.GONE);
            sbSDInitProgress.setVisibility(View.GONE);
            actionFormatSwitch.setVisibility(View.VISIBLE);
            actionFormatSwitch.setText(R.string.normal);
            actionFormatSwitch.setTextColor(getResources().getColor(R.color.color_000000));
            actionFormatSwitch.setBackgroundColor(getResources().getColor(R.color.transparent));

        }

        // The format request is sent once per storage name. The first poll always differs from the
        // initial "", so it starts formatting. tempSDName is set before the request thread
        // starts, so later polls do not send the request again, unless it fails: then the name
        // is cleared and the next poll sends it once more.
        if(!storageStatus.getName().equals(tempSDName)){
            tempSDName = storageStatus.getName();
            new Thread(new Runnable(){


                @Override
                public void run() {
                    try {
                        // Runs off the main thread because the SDK call blocks; the final
                        // storageStatus makes the thread format the entry that triggered it, by
                        // that entry's index.
                        EZOpenSDK.getInstance().formatStorage(deviceSerial,storageStatus.getIndex());
                    } catch (BaseException e) {
                        e.printStackTrace();
                        runOnUiThread(() -> tempSDName = "");
                    }
                }
            }).start();


        }
    }


    @Override
    public void init() {
        bind = ButterKnife.bind(this);

        getIntent().getStringExtra("sdName");
        deviceSerial = getIntent().getStringExtra("deviceSerial");

        sbSDInitProgress.setMax(100);

    }

    @Override
    public void onBackPressed() {
        // status holds the last polled value, so back presses are ignored until a poll reports a
        // state other than 3.
        if (status == 3) {
            //不允许关闭
            return;
        }

        if (storageStatusList != null && storageStatusList.size() > 0) {
            // Reads the first entry again rather than the status field; with no fetched list no
            // result is set, and the caller gets the default result.
            int status = storageStatusList.get(0).getStatus();
            Intent intent = new Intent();
            intent.putExtra("status", status);
            setResult(SD_STATUS_INIT, intent);
        }

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ys_sd_format_layout);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer and clearing sdHandler stop new ticks, and workers that finish
        // later skip their post.
        if (null != timer){
            timer.cancel();
            timer = null;
        }
        if (null != sdHandler){
            sdHandler.removeMessages(MSG_REMOTELIST_UI_UPDATE);
            sdHandler = null;
        }


        if (null != bind){
            bind.unbind();
        }
    }

    @OnClick({R.id.hb_alarm_btn_back, R.id.action_format_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hb_alarm_btn_back://返回
                onBackPressed();
                break;
            case R.id.action_format_switch://格式化

                // Starts polling; the switch stays hidden and the seek bar shown until a completed
                // status restores them.
                startInitSD();
                actionFormatSwitch.setVisibility(View.GONE);

                sbSDInitProgress.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
