/*
 * Runs one switch-unbinding attempt and then opens PairStatusActivity with the outcome. initView
 * picks one of two paths from the mb_panel extra: an MB panel unbind through unbindMBPanel and
 * pollCheckUnbind, or a switch-number unbind through deleteBind and checkDeleteBind. Each poll
 * that sees no result yet calls checkDeleteDelay, which schedules a CheckDeleteBindRunnable to
 * re-enter the same poll two seconds later with one fewer retry. A countdown view runs alongside
 * and, when it reaches zero, shows the page with whatever deleteSuccess holds. Whichever of the
 * poll or the countdown reaches showResultPage first decides the page.
 */
package com.telsanex.v5.device.setting.binding;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.BindingRequestUitls;
import com.telsanex.uimodule.timecountdown.CircleCountDownTimeView;
import com.telsanex.v5.R;

public class SwitchOptionDeleteBindPairActivity extends BaseBindingActivity {
    private String resTypeCode;
    private String terminal;
    private String type;
    private String panelRouteNum;
    private boolean mbPanel;

    @BindView(R.id.htv_bind)
    HelveticaTextView htvBind;

    @BindView(R.id.delete_pair_countDownTime)
    CircleCountDownTimeView circleCountDownTimeView;

    /**
     * Static lock shared by every instance of this activity; showResultPage also holds the
     * instance monitor.
     */
    private static final Object object = new Object();
    private String switchNo;

    /**
     * Set only when a poll reports the unbind as done; the countdown listener reads it, so a timer
     * that ends later still reports success.
     */
    private volatile boolean deleteSuccess = false;

    /**
     * Guards showResultPage so the status page is opened at most once, whether the poll or the
     * countdown gets there first.
     */
    private boolean isShow = false;

    /**
     * Counts retries after the first check. With 4, a poll runs at most five times (4, 3, 2, 1,
     * 0), with a two-second wait before each retry, and a miss at 0 shows failure.
     */
    private static final int BIND_DELETE_CHECK_COUNT = 4;

    class CheckDeleteBindRunnable implements Runnable {
        private String switchNo;
        private int times;

        public CheckDeleteBindRunnable(String switchNo, int times) {
            this.switchNo = switchNo;
            this.times = times;
        }

        @Override
        public void run() {
            // The same runnable serves both paths: mbPanel selects the MB poll, which ignores
            // switchNo, or the switch-number poll.
            if(mbPanel)
                pollCheckUnbind(times);
            else
                checkDeleteBind(switchNo,times);
        }
    }

    private CheckDeleteBindRunnable checkDeleteBindRunnable;

    @Override
    public int getItemLayout() {
        return R.layout.activity_device_option_delete_bind_pair;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.switch_unbinding));

        Intent intent = getIntent();
        mbPanel = intent.getBooleanExtra("mb_panel", false);

        // MB path: the panel identifiers come from the intent and are kept so showResultPage can
        // pass them on. The toolbar's right button and its parent are hidden.
        if(mbPanel){
            terminal = intent.getStringExtra("terminal_sequence");
            resTypeCode = intent.getStringExtra("resTypeCode");
            type = intent.getStringExtra("mb_bound_type");
            panelRouteNum = intent.getStringExtra("mb_panel_route_num");
            htvBind.setText(R.string.mb_unbind_info);
            toolbarRightButton.setVisibility(View.GONE);
            ((View) toolbarRightButton.getParent()).setVisibility(View.GONE);
            unbindMBPanel();
        }else{
            switchNo = intent.getStringExtra("binding_delete_no");
            // If homeId or switchNo is empty, deleteBind sends nothing, and only the countdown
            // ends the page, with deleteSuccess still false.
            deleteBind(switchNo);
        }

        isShow = false;
        // Reaching zero reports the current flag. If a poll has already opened the result page,
        // this call does nothing because of isShow.
        circleCountDownTimeView.setOnProgressCountListener(currentTime -> {
            if (currentTime == 0) {
                showResultPage(deleteSuccess);
            }
        });
        circleCountDownTimeView.startCountAnimation();
    }

    private synchronized void showResultPage(boolean status) {
        synchronized (object) {
            // The isFinishing check stops a timer or callback that arrives after finish() from
            // starting a second page.
            if (!isShow&& !isFinishing()) {
                isShow = true;
                Intent intent = new Intent(SwitchOptionDeleteBindPairActivity.this, PairStatusActivity.class);
                intent.putExtra("binding_status", status);
                if(mbPanel){
                    intent.putExtra("terminal_sequence", terminal);
                    intent.putExtra("mb_bound_type", type);
                    intent.putExtra("resTypeCode", resTypeCode);
                    intent.putExtra("mb_panel_route_num", panelRouteNum);
                }else{
                    intent.putExtra("binding_delete_no", switchNo);
                }
                intent.putExtra("binding_type", 1);
                intent.putExtra("mb_panel", mbPanel);
                startActivity(intent);
                finish();
            }
        }
    }

    private void unbindMBPanel(){
        // Falls back to the current house's ID when the inherited homeId is empty; pollCheckUnbind
        // reuses this value.
        if(homeId==null || homeId.isEmpty()){
            homeId = mCurHouseInfo.getHomeID();
        }
        BindingRequestUitls.switchPanelCancelBindingForPX(this, homeId, terminal, type, panelRouteNum, new MyObserver(this) {
            @Override
            public void onFail(Throwable e, String errorMsg) {
                showResultPage(false);
            }

            @Override
            public void onSuccess(THResult result) {
                // The unbind request was accepted, and the result is then confirmed by polling,
                // starting with the full retry count.
                pollCheckUnbind(BIND_DELETE_CHECK_COUNT);
            }

            @Override
            public void onFinish() {

            }
        });
    }
    /**
     * 轮询判断MB解绑结果
     */
    private void pollCheckUnbind(int retry){
        // Passes "2" where the pairing page's poll passes "1". A body state of "1" counts as
        // unbound.
        BindingRequestUitls.checkSwitchPanelBindingForPX(this, homeId, terminal, "2", type, panelRouteNum, new MyObserver(this) {
            @Override
            public void onFail(Throwable e, String errorMsg) {
                if(retry>0){
                    checkDeleteDelay("",retry-1);
                }else{
                    showResultPage(false);
                }
            }

            @Override
            public void onSuccess(THResult result) {
                JsonElement state = result.getBody().get("state");
                String i = state.getAsString();

                // Any other state is treated as pending and is retried until retry reaches 0.
                if (i != null && i.equals("1")) {
                    deleteSuccess = true;
                    showResultPage(true);
                } else {
                    if (retry > 0) {
                        checkDeleteDelay("", retry - 1);
                    } else {
                        //小于0本地标识为删除失败
                        showResultPage(false);
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Cancels any queued check before posting the new one, so at most one delayed poll is pending.
     * On the MB path switchNo is empty and unused.
     */
    private void checkDeleteDelay(String switchNo, int time) {
        if (checkDeleteBindRunnable != null) {
            getmHandler().removeCallbacks(checkDeleteBindRunnable);
        }
        checkDeleteBindRunnable = new CheckDeleteBindRunnable(switchNo, time);
        getmHandler().postDelayed(checkDeleteBindRunnable, 2 * 1000);
    }

    /**
     * 轮询判断解绑结果
     */
    private void checkDeleteBind(String switchNo, int retry) {
        // Returns without scheduling a retry when homeId or switchNo is empty, so the countdown
        // alone ends the page.
        if (TextUtils.isEmpty(homeId)) {
            return;
        }

        if (TextUtils.isEmpty(switchNo)) {
            return;
        }

        BindingRequestUitls.checkDeleteBind(this, homeId, switchNo, new MyObserver(this) {
            @Override
            public void onFail(Throwable e, String errorMsg) {
                if (retry > 0) {
                    checkDeleteDelay(switchNo, retry - 1);
                } else {
                    //小于0本地标识为删除失败
                    showResultPage(false);
                }
            }

            @Override
            public void onSuccess(THResult result) {
                JsonObject switchSetting = result.getBody().get("switchSetting").getAsJsonObject();

                // A missing switchSetting or state counts as not yet known and uses up a retry.
                if (switchSetting == null || switchSetting.get("state") == null) {
                    if (retry > 0) {
                        checkDeleteDelay(switchNo, retry - 1);
                    } else {
                        //小于0本地标识为删除失败
                        showResultPage(false);
                    }
                } else {
                    // Only "-1" is treated as pending. Any other state value, for example "0", is
                    // taken as a completed unbind.
                    switch (switchSetting.get("state").getAsString()) {
                        case "-1":
                            if (retry > 0) {
                                checkDeleteDelay(switchNo, retry - 1);
                            } else {
                                //小于0本地标识为删除失败
                                showResultPage(false);
                            }

                            break;
                        default:
                            deleteSuccess = true;
                            //当返回其他参数，本地标识为删除成功
                            showResultPage(true);
                            break;
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * 解绑
     */
    private void deleteBind(String switchNo) {
        if (TextUtils.isEmpty(homeId)) {
            return;
        }

        if (TextUtils.isEmpty(switchNo)) {
            return;
        }

        // Sends the unbind. If the request fails, the failure page is shown at once with no
        // polling.
        BindingRequestUitls.deleteBind(this, homeId, switchNo, new MyObserver(this) {
            @Override
            public void onFail(Throwable e, String errorMsg) {
                showResultPage(false);
            }

            @Override
            public void onSuccess(THResult result) {
                checkDeleteBind(switchNo, BIND_DELETE_CHECK_COUNT);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
