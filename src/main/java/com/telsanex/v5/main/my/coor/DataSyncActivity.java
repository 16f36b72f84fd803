/*
 * Shows the progress of a coordinator data sync and ends it with a success or failure dialog.
 * Progress arrives two ways: as CoorSyncDataEvent pushes routed through the coorSyncData override,
 * and as the terminal state in replies to syncHostData requests. Both feed setLayouts, which turns
 * state "0" into a percent update and "1" or "2" into the result dialog. initView reads the
 * starting state and coordinator ids from the intent, starts the spinning icon and starts a Timer
 * that polls the WebSocket status. Once the socket is connected and progress is still zero, it
 * fires one sync request; after ten failed polls it gives up with a toast.
 */
package com.telsanex.v5.main.my.coor;

import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.JsonElement;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.event.CoorSyncDataEvent;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.networkmodule.websocket.WsManager;
import com.telsanex.networkmodule.websocket.common.WsStatus;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;

import java.util.Timer;
import java.util.TimerTask;

public class DataSyncActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.cl_loading_progress)
    ConstraintLayout clLoadingProgress;
    @BindView(R.id.tv_update_progress)
    TextView tvUpdateProgress;
    @BindView(R.id.sb_load_progress)
    SeekBar sbLoadProgress;
    @BindView(R.id.iv_load_anim)
    ImageView ivLoadAnim;
    private RotateAnimation rotaAnimation;
    /**
     * Last percent string shown; the animation listener compares it with "100" on each repeat to
     * decide when to stop spinning.
     */
    private String currnentPercent = "";

    /**
     * Kept in a field so the dialog's own click handler can dismiss it.
     */
    private AlertDialog dialog;
    //获取协调器ID
    private String coordSequence = "";
    /**
     * Terminal sequence from the "coordinator" extra; sent with every sync request and saved to
     * preferences whichever button the result dialog shows.
     */
    private String terminalSeq = "";

    //定时检查连接状态
    private TimerTask mTask;
    private Timer mTimer;
    /**
     * Failed polls since the timer started; stopTimer sets it back to 0.
     */
    private int resetCount = 0;

    //检查连接状态
    private void checkSocketState() {
        // Runs on the UI thread from the timer. Once connected, a sync is requested only if the
        // bar is still at 0, so a start state or pushed event that already moved it is not
        // re-requested; polling stops either way.
        if (WsManager.getInstance().getStatus() == WsStatus.CONNECT_SUCCESS) {
            if (sbLoadProgress.getProgress() == 0) {
                syncData();
            }
            stopTimer();
        } else {
            resetCount = resetCount + 1;
            // With a 10 s delay and a 2 s period, the tenth failed poll lands about 28 s after
            // startTimeTask (10 + 9 × 2), and polling then stops for good.
            if (resetCount == 10) {
                stopTimer();
                //失败
                ToastUtils.myToast(DataSyncActivity.this, R.string.data_sync_fail, false);
            }
        }
    }

    private void initAnimation() {
        ivLoadAnim.setImageResource(R.drawable.icon_upgrade_download);
        // One full turn every 1.5 s, repeated until the listener cancels it.
        rotaAnimation = new RotateAnimation(0f, 360f,
                Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
        rotaAnimation.setDuration(1500);
        rotaAnimation.setRepeatCount(Animation.INFINITE);
        rotaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Checked only at a repeat, so after progress hits 100 the icon finishes its
                // current turn (up to 1.5 s) before it stops and the finished icon is set as
                // background.
                if (currnentPercent.equals("100")) {
                    rotaAnimation.cancel();
                    ivLoadAnim.setBackgroundResource(R.drawable.icon_upgrade_down);
                }
            }
        });
        rotaAnimation.start();
        ivLoadAnim.setAnimation(rotaAnimation);
    }

    //设置布局
    private void setLayouts(String state, String percent) {
        // State "0" carries a percent to show, "1" opens the success dialog and "2" the failure
        // dialog; any other value changes nothing.
        if (state.equals("0")) {
            showUpdateProgress(percent);
        } else if (state.equals("1")) {
            showUpdateResult(true);
        } else if (state.equals("2")) {
            showUpdateResult(false);
        }
    }

    //显示更新进度
    private void showUpdateProgress(String percent) {
        // percent must parse as an int, as the callers' "0" and "100" do.
        sbLoadProgress.setProgress(Integer.valueOf(percent));
        tvUpdateProgress.setText(String.format(getString(R.string.percentage), percent));

        // At 100 the progress panel is hidden after 500 ms, so the full bar is seen briefly first.
        if (percent.equals("100")) {
            Handler handler = new Handler();
            handler.postDelayed(() -> clLoadingProgress.setVisibility(View.GONE), 500);
        }
        // Stored after the views are updated; the animation listener reads it on its next repeat.
        currnentPercent = percent;
    }

    //显示同步结果对话框
    private void showUpdateResult(boolean result) {
        // Success and failure share one dialog helper; only the result flag and title string
        // differ.
        dialog = DialogUtil.showFirmwareUpdateDialog(this, result, R.string.data_sync_success_info,
                result ? R.string.data_sync_success : R.string.data_sync_fail, clickView -> {
                    dialog.dismiss();
                    SharedPreferenceUtils.saveSharedPreference(this, "coordinator_terminal_name", "coordinator_terminal_key", terminalSeq);
                    if (result) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // A failed sync's button retries through coorSyncData(), which shows a
                        // wait dialog while the request runs.
                        coorSyncData();

                    }
                });
        // Hidden at once, unlike the 500 ms delayed hide in showUpdateProgress.
        clLoadingProgress.setVisibility(View.GONE);
    }

    /**
     * Receives sync events dispatched by the base class; super runs first, then the event's state
     * and percent go to setLayouts.
     */
    @Override
    public void coorSyncData(CoorSyncDataEvent coorSyncDataEvent) {
        super.coorSyncData(coorSyncDataEvent);
        setLayouts(coorSyncDataEvent.getSyncState(), coorSyncDataEvent.getSyncPercent());

    }

    private void startTimeTask() {
        // A fresh Timer and task on each call; stopTimer cancels and clears both.
        mTimer = new Timer();
        mTask = new TimerTask() {
            @Override
            public void run() {
                //计时时间到，但可能还没准备好连接
                runOnUiThread(() -> {
                    // TimerTask runs on the Timer's own thread, so the check is posted to the UI
                    // thread, where the views and the counter are touched.
                    checkSocketState();
                });
            }
        };
        // First check after 10 s, then one every 2 s.
        mTimer.schedule(mTask, 10000, 2000);//延时10000ms后执行，2000ms执行一次
    }

    //隐藏/关闭定时器
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        // Reset so a later startTimeTask gets the full budget of ten polls again.
        resetCount = 0;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_data_sync;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {

        //获取当前的同步状态
        int syncState = 0;
        try {
            // A missing or non-numeric "sync_state" extra makes parseInt throw, which leaves
            // syncState at 0 and starts the screen at 0%.
            syncState = Integer.parseInt(getIntent().getStringExtra("sync_state"));
        } catch (Exception e) {

        }
        //获取协调器ID
        coordSequence = getIntent().getStringExtra("coordinator_sequence");
        // The "coordinator" extra is the terminal sequence; "coordinator_sequence" above is the
        // one the request guards check.
        terminalSeq = getIntent().getStringExtra("coordinator");
        //显示动画
        initAnimation();
        //设置布局
        setLayouts(syncState < 100 ? "0" : "1", syncState >= 100 ? "100" : "0");
        //开始定时任务
        startTimeTask();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.data_sync);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels polling so no timer tick reaches this activity's views after it is destroyed.
        stopTimer();
    }

    private void coorSyncData(){
        // Without a house, its home id or a coordinator sequence, nothing is sent and no wait
        // dialog appears.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null || coordSequence.isEmpty()) {
            return;
        }
        showWaitDialog(R.string.loading);
        // The wait dialog is hidden in both onSuccess and onFail; onFinish does nothing here.
        CoordinatorRequestUtils.syncHostData(this, mCurHouseInfo.getHomeID(), coordSequence, terminalSeq, new MyObserver(this) {
            @Override
            public void onSuccess(THResult thResult) {
                hideWaitDialog();
                // Reads body.terminal.state; a reply without it is shown as a failed sync.
                String terminalState = getTerminalState(thResult);
                if (terminalState == null) {
                    showUpdateResult(false);
                    return;
                }
                // Example: a state of "42" gives setLayouts("0", "0"); "100" or more gives ("1",
                // "100") and the success dialog; an unparsable state stays 0 and is handled like
                // "42".
                int syncState = 0;
                try {
                    syncState = Integer.parseInt(terminalState);
                } catch (Exception e) {

                }
                //设置布局
                setLayouts(syncState < 100 ? "0" : "1", syncState >= 100 ? "100" : "0");
            }

            @Override
            public void onFail(Throwable throwable, String message) {
                hideWaitDialog();
                showUpdateResult(false);

            }

            @Override
            public void onFinish() {

            }
        });
    }

    //执行数据同步
    private void syncData() {
        // Same guard and request as coorSyncData but without a wait dialog, since it is started
        // from the timer in the background.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null || coordSequence.isEmpty()) {
            return;
        }
        CoordinatorRequestUtils.syncHostData(this, mCurHouseInfo.getHomeID(), coordSequence, terminalSeq, new MyObserver(this) {
            @Override
            public void onSuccess(THResult thResult) {
                String terminalState = getTerminalState(thResult);
                if (terminalState == null) {
                    showUpdateResult(false);
                    return;
                }
                int syncState = 0;
                try {
                    syncState = Integer.parseInt(terminalState);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                //设置布局
                setLayouts(syncState < 100 ? "0" : "1", syncState >= 100 ? "100" : "0");
            }

            @Override
            public void onFail(Throwable throwable, String message) {
                showUpdateResult(false);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /** body.terminal.state of a sync reply, or null when the reply holds none. */
    private static String getTerminalState(THResult thResult) {
        // Each step tolerates absence: no body, no "terminal", a terminal that is not an object,
        // or a missing or JSON-null state all give null.
        JsonElement terminal = thResult.getBody() == null ? null : thResult.getBody().get("terminal");
        JsonElement state = terminal != null && terminal.isJsonObject() ? terminal.getAsJsonObject().get("state") : null;
        return state == null || state.isJsonNull() ? null : state.getAsString();
    }
}
