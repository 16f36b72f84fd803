/*
 * Shows one local pattern's sync to the current home and lets the user start a new sync. initView
 * reads the pattern number from the "pattern_no" extra, asks the server for the current sync
 * status and starts a spinning icon. Status from that query, from the sync request's callbacks and
 * from incoming LocalPatternEvent objects all goes through setLayouts. setLayouts picks the
 * visible panel from a state code "0" to "3", or opens the success dialog when an event reports
 * 100 percent. The result dialog's button either re-queries the status or retries the sync.
 * currnentPercent is shared with the animation listener, which stops the spinner once it reads
 * "100".
 */
package com.telsanex.v5.main.my.coor.localPattern;

import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.LocalPatternRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.my.coor.bean.LocalPatternEvent;

import io.reactivex.disposables.Disposable;

public class LocalPatternSyncActivity extends BaseSmallToolbarActivity {
    /**
     * These fields are filled by the binding class, which also routes this button's clicks to
     * syncLocalPattern.
     */
    @BindView(R.id.hb_sync_local_pattern)
    HelveticaButton hbSyncLocalPattern;
    @BindView(R.id.cl_loading_progress)
    ConstraintLayout clLoadingProgress;
    @BindView(R.id.tv_update_progress)
    TextView tvUpdateProgress;
    @BindView(R.id.sb_load_progress)
    SeekBar sbLoadProgress;
    @BindView(R.id.iv_load_anim)
    ImageView ivLoadAnim;
    @BindView(R.id.cl_lasted_version)
    ConstraintLayout clLastedVersion;
    /**
     * Spins ivLoadAnim without end until its repeat listener sees a percent of "100".
     */
    private RotateAnimation rotaAnimation;
    /**
     * Written only by the state "1" branch of setLayouts; it starts empty, so the spinner keeps
     * turning until a 100 is recorded.
     */
    private String currnentPercent = "";
    /**
     * Kept so that a new result dismisses the old dialog instead of stacking a second one.
     */
    private AlertDialog dialog;
    /**
     * Stays null until initView runs; both requests are skipped while it is null.
     */
    private String localPatternNo;

    @OnClick(R.id.hb_sync_local_pattern)
    public void syncLocalPattern(){
        actionSyncLocalPattern();
    }

    /**
     * 同步
     */
    private void actionSyncLocalPattern() {
        // Without a home ID and a pattern number the tap does nothing, and no wait dialog is
        // shown.
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null && localPatternNo != null) {
            String homeID = mCurHouseInfo.getHomeID();
            showWaitDialog(R.string.loading);
            LocalPatternRequestUtils.syncForLocal(this, homeID,localPatternNo, new MyObserver(this) {
                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    // Shows the progress panel at 0 before any reply arrives: state "1" sets the
                    // bar to 0, the text to "0%" and currnentPercent to "0".
                    setLayouts("1","0",false);
                }

                @Override
                public void onSuccess(THResult data) {
                    // Success changes no panel here, so the progress panel set in onSubscribe
                    // stays visible.
                    hideWaitDialog();
                }

                @Override
                public void onFail(Throwable e, String errorMsg) {
                    hideWaitDialog();
                    // State "2" hides every panel and opens the failure dialog; it is posted to
                    // the UI thread because it changes views.
                    runOnUiThread(()->{
                        setLayouts("2","0",false);
                    });
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    /**
     * 获取情景同步
     */
    private void actionGetLocalPatternSync() {
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null && localPatternNo != null) {
            String homeID = mCurHouseInfo.getHomeID();
            showWaitDialog(R.string.loading);
            LocalPatternRequestUtils.getSyncInfoForLocal(this, homeID,localPatternNo, new MyObserver(this) {
                @Override
                public void onSuccess(THResult data) {
                    hideWaitDialog();
                    JsonObject body = data.getBody();
                    // A missing or null "syncInfo" member leaves syncInfo null, so nothing changes.
                    JsonObject syncInfo = body.has("syncInfo") && body.get("syncInfo").isJsonObject()
                            ? body.getAsJsonObject("syncInfo") : null;
                    if (syncInfo != null) {
                        // Both values are read as strings, and empty ones become "0" below, so an
                        // empty state shows the latest-version panel.
                        String states = syncInfo.get("state").getAsString();
                        String percent = syncInfo.get("updatePercent").getAsString();

                        if (states==null||states.isEmpty()){
                            states="0";
                        }
                        if (percent==null||percent.isEmpty()){
                            percent="0";
                        }
                        // isUpdate is false, so a queried percent of 100 never opens the success
                        // dialog. For example, state "1" with percent "40" shows the progress
                        // panel reading "40%".
                        setLayouts(states,percent,false);
                    }

                }

                @Override
                public void onFail(Throwable e, String errorMsg) {
                    hideWaitDialog();
                }

                @Override
                public void onFinish() {

                }
            });
        }

    }

    @Override
    protected int getItemLayout() {
        return R.layout.local_pattern_sync_layout;
    }

    @Override
    protected void initData() {

    }

    private void initAnimation() {
        ivLoadAnim.setImageResource(R.drawable.icon_upgrade_download);
        // Turns a full circle about the image's center every 1500 ms and repeats without end.
        rotaAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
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
                // This is checked only at each repeat, so the spinner stops at most one turn,
                // about 1.5 s, after the percent reaches "100".
                if (currnentPercent.equals("100")) {
                    rotaAnimation.cancel();
                    ivLoadAnim.setBackgroundResource(R.drawable.icon_upgrade_down);
                }
            }
        });
        rotaAnimation.start();
        ivLoadAnim.setAnimation(rotaAnimation);
    }


    private void showUpdateResult(boolean isSuccess) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The button closes the dialog. After success it re-queries the status; after failure it
        // starts the sync again.
        dialog = DialogUtil.showFirmwareUpdateDialog(this, isSuccess,
                R.string.scene_synced, isSuccess ? R.string.local_pattern_sync_success : R.string.local_pattern_sync_fail, view -> {
                    dialog.dismiss();
                    if (isSuccess){
                        actionGetLocalPatternSync();
                    }else {
                        actionSyncLocalPattern();
                    }
                });
    }

    @Override
    protected void initView() {
        // The number must be read before the status query, which is skipped while it is null.
        localPatternNo=getIntent().getStringExtra("pattern_no");
        actionGetLocalPatternSync();
        initAnimation();
    }

    @Override
    public void localPatterSync(LocalPatternEvent event) {
        super.localPatterSync(event);
        // Only events pass isUpdate as true, so only they can open the success dialog at 100
        // percent.
        setLayouts(event.getUpdateState(),event.getUpdatePercent(),true);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.sync_local_scene);
    }


    public void setLayouts(String updateState, String updatePercent,boolean isUpdate) {
        // This is tested before the state, so an event at "100" opens the success dialog whatever
        // its state. A state outside "0" to "3" changes nothing.
        if (updatePercent.equals("100")&&isUpdate) {
            hbSyncLocalPattern.setVisibility(View.GONE);
            clLoadingProgress.setVisibility(View.GONE);
            clLastedVersion.setVisibility(View.GONE);
            showUpdateResult(true);
        } else if (updateState.equals("0")) {
            hbSyncLocalPattern.setVisibility(View.GONE);
            clLoadingProgress.setVisibility(View.GONE);
            clLastedVersion.setVisibility(View.VISIBLE);
        } else if (updateState.equals("1")) {
            hbSyncLocalPattern.setVisibility(View.GONE);
            clLoadingProgress.setVisibility(View.VISIBLE);
            clLastedVersion.setVisibility(View.GONE);
            // For example, "65" sets the bar to 65, shows "65%" and stores "65" for the animation
            // listener.
            sbLoadProgress.setProgress(Integer.valueOf(updatePercent));
            tvUpdateProgress.setText(updatePercent + "%");
            currnentPercent = updatePercent;
        } else if (updateState.equals("2")) {
            hbSyncLocalPattern.setVisibility(View.GONE);
            clLoadingProgress.setVisibility(View.GONE);
            clLastedVersion.setVisibility(View.GONE);
            showUpdateResult(false);
        }else if (updateState.equals("3")) {
            hbSyncLocalPattern.setVisibility(View.VISIBLE);
            clLoadingProgress.setVisibility(View.GONE);
            clLastedVersion.setVisibility(View.GONE);
        }

    }
}
