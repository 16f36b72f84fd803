/*
 * Waiting screen for door sensor pairing. It starts a countdown set to 30, asks the server to
 * search for the sensor and, once that request succeeds, polls the pair state every 5 seconds on a
 * Timer thread. A poll whose state is not "0" stops polling, stores the returned coordinator and
 * its devices in the task handlers, and opens DoorPairStateActivity with result 2 and the terminal
 * sequence. A failed request, a seventh "0" reply or the countdown reaching zero stops polling and
 * opens the same screen with result 1.
 */
package com.telsanex.v5.main.my.coor.add.door;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.uimodule.timecountdown.CircleCountDownTimeView;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 门磁配对等待界面，轮询配对结果后跳转结果页
 */
public class DoorPairNetWorkStateActivity extends BaseActivity {
    private Unbinder bind;
    @BindView(R.id.tv_add_title)
    TextView tvAddTitle;
    @BindView(R.id.imageView11)
    ImageView imageViewPic;
    @BindView(R.id.pair_countDownTime)
    CircleCountDownTimeView pairCountDownTime;
    public String coordSequence;
    private Timer mTimer;
    private TimerTask mTask;
    /**
     * Start of the pair check in whole seconds, held as a string; it is set just before the search
     * request and sent with every poll.
     */
    private String startCheckTimeStamp;
    /**
     * Counts the polls that replied with state "0"; stopTimer resets it.
     */
    private int resetCount = 0;

    private void initView() {
        pairCountDownTime.setTime(30);
        pairCountDownTime.startCountAnimation();
        // When the countdown reaches zero, polling stops and the failure screen opens. This is the
        // only way out when no search request was sent.
        pairCountDownTime.setOnProgressCountListener(progress -> {
            if (progress <= 0) {
                stopTimer();
                pairFail();
            }
        });
        Glide.with(DoorPairNetWorkStateActivity.this).load(R.mipmap.icon2).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageViewPic);
    }

    private void pairFail() {
        Intent intent = new Intent(DoorPairNetWorkStateActivity.this, DoorPairStateActivity.class);
        intent.putExtra("coordinator_result", 1);
        startActivity(intent);
    }

    private void pairSuccess(String sequence) {
        Intent intent = new Intent(DoorPairNetWorkStateActivity.this, DoorPairStateActivity.class);
        intent.putExtra("coordinator_result", 2);
        intent.putExtra("coordinator", sequence);
        startActivity(intent);
    }


    private void searchDevice() {
        // Without a non-empty home id, no request is sent and polling never starts.
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null && !mCurHouseInfo.getHomeID().isEmpty()) {
            // The current time in seconds minus five. For example, at 100,900 ms this gives 100 −
            // 5 = "95".
            startCheckTimeStamp = String.valueOf(System.currentTimeMillis()/1000 - 5);
            CoordinatorRequestUtils.findDeviceOfSensorDoor(this, mCurHouseInfo.getHomeID(), coordSequence, new MyObserver(DoorPairNetWorkStateActivity.this) {
                @Override
                public void onFail(Throwable e, String errorMsg) {
                    pairFail();
                }

                @Override
                public void onSuccess(THResult thResult) {
                    // Polling starts only after the search request succeeds.
                    startTimeTask();
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    private void startCheckPairState() {
        // Called from the Timer task, so it runs on the timer's background thread, once every 5
        // seconds.
        CoordinatorRequestUtils.checkPairDoorOfSensorState(DoorPairNetWorkStateActivity.this, mCurHouseInfo.getHomeID(), coordSequence, startCheckTimeStamp, new MyObserver(DoorPairNetWorkStateActivity.this) {
            @Override
            public void onFail(Throwable e, String errorMsg) {
                stopTimer();
                pairFail();
            }

            @Override
            public void onSuccess(THResult thResult) {
                // State "0" means no result yet; any other value is handled as paired.
                String state = thResult.getBody().get("state").getAsString();
                if ("0".equals(state)) {
                    // The check runs before the increment, so the seventh "0" reply fails: replies
                    // one to six see counts 0 to 5. stopTimer sets the count to 0 before the
                    // increment runs.
                    if (resetCount == 6) {
                        stopTimer();
                        pairFail();
                    }
                    resetCount++;

                } else {
                    stopTimer();
                    // The terminal object is parsed as the coordinator and its devices array as
                    // the device list. If the coordinator is null, the timer stays stopped and no
                    // result screen opens, so only the countdown can end this screen.
                    TbCoordinator coordinator = new Gson().fromJson(thResult.getBody().get("terminal"), TbCoordinator.class);
                    if (coordinator != null) {
                        List<TbDevice> list = new Gson().fromJson(thResult.getBody().get("terminal").getAsJsonObject().get("devices"),
                                new TypeToken<List<TbDevice>>(){}.getType());
                        // Devices are stored before the coordinator, and both before the success
                        // screen opens.
                        if (list != null)DeviceTaskHandler.getInstance().put(list);
                        CoordinatorTaskHandler.getInstance().put(coordinator);
                        pairSuccess(coordinator.getTerminalSequence());
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void startTimeTask() {
        // Each call makes a new Timer; the first poll runs at once (delay 0) and then every 5000
        // ms.
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                startCheckPairState();
            }
        };
        mTimer.schedule(mTask, 0, 5000);
    }

    /**
     * The timer and task are cancelled and nulled, so a second call finds both null and skips
     * them. Resetting the count lets a later polling run start again from zero.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        resetCount = 0;
    }

    @Override
    public void init() {
        // Binding comes first because the following lines use bound views.
        bind = ButterKnife.bind(this);
        tvAddTitle.setText(R.string.pair_device);
        coordSequence = getIntent().getStringExtra("coordinator");
        // The search request goes out before initView starts the countdown.
        searchDevice();
        initView();
    }

    @OnClick(R.id.hb_alarm_btn_back)
    public void onViewClicked(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_pair_net_work_state);
        init();
    }

    @Override
    protected void onDestroy() {
        // Stops polling and the countdown animation so a destroyed activity sends no more requests
        // and opens no more screens, then releases the views.
        super.onDestroy();
        resetCount = 0;
        stopTimer();
        if (pairCountDownTime != null) {
            pairCountDownTime.stopAnimation();
        }
        if (bind != null) {
            bind.unbind();
        }
    }
}
