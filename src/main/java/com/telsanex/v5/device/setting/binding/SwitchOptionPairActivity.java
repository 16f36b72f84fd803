/*
 * Runs one switch pairing and then opens PairStatusActivity with the outcome. initView chooses
 * between two paths. On the MB panel path, mbBind reads the panel extras, startMBBind sends the
 * request and pollCheckStatus polls. On the switch path, startPair sends the request for the
 * device, scene, local scene or linkage named by bindType, and checkStatus polls. Pending polls
 * are re-posted one second apart through postDelayCheck and CheckBindRunnable, each time with one
 * fewer retry, while a countdown view ends the page with pairStatus when it reaches zero. A state
 * of "3" on the switch path asks whether to overwrite an existing binding, and coverBind then
 * either completes the pairing or returns to the binding list.
 */
package com.telsanex.v5.device.setting.binding;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.SwitchPanelBinding;
import com.telsanex.networkmodule.bean.device.DeviceActChild;
import com.telsanex.networkmodule.bean.device.SwitchBinding;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.BindingRequestUitls;
import com.telsanex.uimodule.timecountdown.CircleCountDownTimeView;
import com.telsanex.v5.R;

public class SwitchOptionPairActivity extends BaseBindingActivity {
    @BindView(R.id.ll_bind)
    LinearLayout llBind;

    @BindView(R.id.htv_mb_info)
    HelveticaTextView htvMBInfo;

    @BindView(R.id.pair_countDownTime)
    CircleCountDownTimeView circleCountDownTimeView;

    private String resTypeCode;
    private String terminal;
    private String type;
    private SwitchPanelBinding switchPanelBinding;
    private boolean mbPanel;
    /**
     * With 8, a poll runs at most nine times (8 down to 0), with a one-second wait before each
     * retry; a miss at 0 shows failure.
     */
    private static final int BIND_START_CHECK_COUNT = 8;
    private String key;
    private DeviceActChild curSelected;
    /**
     * The default "0" is replaced by the binding_action_AUTO extra in initView, which is null if
     * that extra is absent.
     */
    private String isAutoOpen = "0";
    /**
     * Cached from getmHandler() in initView. postDelayCheck and onDetachedFromWindow both use it,
     * so it must be set before either runs.
     */
    private Handler mHandler;
    /**
     * Written by a successful poll and read by the countdown listener when it reaches zero.
     */
    private volatile boolean pairStatus = false;
    private static final String COVER_OK = "1";//用户选择对码,覆盖原来的
    private static final String COVER_CANCEL = "0";//用户选择取消
    /**
     * Static lock shared by all instances; showResultPage also holds the instance monitor.
     */
    private static final Object object = new Object();

    private class CheckBindRunnable implements Runnable {
        private String switchNo;
        private int times;

        public CheckBindRunnable(String switchNo, int times) {
            this.switchNo = switchNo;
            this.times = times;
        }

        @Override
        public void run() {
            // mbPanel selects the MB poll, which ignores switchNo, or the switch-number poll.
            if (mbPanel)
                pollCheckStatus(times);
            else
                checkStatus(switchNo, times);
        }
    }

    private CheckBindRunnable checkBindRunnable;

    @Override
    public int getItemLayout() {
        return R.layout.activity_device_option_pair;
    }

    @Override
    public void initView() {
        mHandler = getmHandler();
        Intent intent = getIntent();
        key = intent.getStringExtra("binding_key");
        curSelected = intent.getParcelableExtra("binding_action");
        isAutoOpen = intent.getStringExtra("binding_action_AUTO");
        mbPanel = intent.getBooleanExtra("mb_panel", false);
        // mbBind must run before startMBBind, because it fills terminal and switchPanelBinding,
        // which the request and every later poll read.
        if (mbPanel) {
            mbBind();
            startMBBind();
        } else {
            setToolbarTitle(getString(R.string.switch_pairing));
            // If homeId is empty or the bind target cannot be found, startPair sends nothing, and
            // only the countdown ends the page, with pairStatus still false.
            startPair(key, curSelected);
        }

        isShow = false;
        circleCountDownTimeView.setOnProgressCountListener(currentTime -> {
            if (currentTime == 0) {
                Log.e("lake", "倒计时结束！");
                showResultPage(pairStatus);
            }
        });
        circleCountDownTimeView.startCountAnimation();
    }

    private void mbBind() {
        //当MB设备对码时状态
        setToolbarTitle(getString(R.string.bind));
        toolbarRightButton.setVisibility(View.GONE);
        ((View) toolbarRightButton.getParent()).setVisibility(View.GONE);
        // On the MB path the normal binding layout is hidden and the MB info text is shown
        // instead.
        llBind.setVisibility(View.GONE);
        htvMBInfo.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        terminal = intent.getStringExtra("terminal_sequence");
        resTypeCode = intent.getStringExtra("resTypeCode");
        switchPanelBinding = intent.getParcelableExtra("SwitchPanelBinding");
        type = intent.getStringExtra("type");
    }

    /**
     * 跳转到绑定列表页面
     */
    private void showBindListPage() {
        // Carries the same target extras as the switch branch of showResultPage, chosen by
        // bindType; an unknown bindType opens the list with none of them.
        Intent intent = new Intent(SwitchOptionPairActivity.this, SwitchBindingActivity.class);
        if ("R".equals(bindType)) {
            //设备
            intent.putExtra("device_no", deviceNo);
            intent.putExtra("bind_type", "R");
        } else if ("P".equals(bindType)) {
            //场景
            intent.putExtra("pattern_no", SwitchOptionPairActivity.this.patternNo);
            intent.putExtra("bind_type", "P");
        } else if ("N".equals(bindType)) {
            //本地场景
            intent.putExtra("pattern_no", SwitchOptionPairActivity.this.patternNo);
            intent.putExtra("bind_type", "N");
        } else if ("L".equals(bindType)) {
            //联动
            intent.putExtra("linkage_no", linkageNo);
            intent.putExtra("linkage", linkage);
            intent.putExtra("bind_type", "L");
        }

        startActivity(intent);
        finish();
    }

    /**
     * Lets showResultPage open the status page at most once. initView resets it before the
     * countdown starts.
     */
    private boolean isShow = false;

    private synchronized void showResultPage(boolean status) {
        synchronized (object) {
            // The first caller wins, whether a poll, coverBind or the countdown; later calls do
            // nothing.
            if (!isShow) {
                isShow = true;
                Intent intent = new Intent(SwitchOptionPairActivity.this, PairStatusActivity.class);
                intent.putExtra("binding_status", status);

                // Forwards the inputs this page was started with: the panel data on the MB path,
                // and otherwise the key, the action, the auto flag and the bind target.
                if(mbPanel){
                    intent.putExtra("terminal_sequence", terminal);
                    intent.putExtra("SwitchPanelBinding", switchPanelBinding);
                    intent.putExtra("resTypeCode", resTypeCode);
                    intent.putExtra("type", type);
                    intent.putExtra("mb_panel", true);
                }else {
                    intent.putExtra("binding_key", key);
                    intent.putExtra("binding_action", curSelected);
                    intent.putExtra("binding_action_AUTO", isAutoOpen);

                    if ("R".equals(bindType)) {
                        //设备
                        intent.putExtra("device_no", deviceNo);
                        intent.putExtra("bind_type", "R");
                    } else if ("P".equals(bindType)) {
                        //场景
                        intent.putExtra("pattern_no", SwitchOptionPairActivity.this.patternNo);
                        intent.putExtra("bind_type", "P");
                    } else if ("N".equals(bindType)) {
                        //本地场景
                        intent.putExtra("pattern_no", SwitchOptionPairActivity.this.patternNo);
                        intent.putExtra("bind_type", "N");
                    } else if ("L".equals(bindType)) {
                        //联动
                        intent.putExtra("linkage_no", linkageNo);
                        intent.putExtra("linkage", linkage);
                        intent.putExtra("bind_type", "L");
                    }
                }
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * 启用MB绑定
     */
    private void startMBBind() {
        // If homeId is empty, nothing is sent, and the countdown then ends the page with failure.
        if (TextUtils.isEmpty(homeId)) {
            return;
        }

        BindingRequestUitls.SwitchPanelBindingForPX(this, homeId, terminal, switchPanelBinding, new MyObserver(this) {
            @Override
            public void onFail(Throwable e, String errorMsg) {
                showResultPage(false);
            }

            @Override
            public void onSuccess(THResult result) {
                pollCheckStatus(BIND_START_CHECK_COUNT);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 轮询判断MB绑定结果
     */
    private void pollCheckStatus(int times) {
        // Passes "1" where the unbind page's poll passes "2", together with the bound type and
        // route number from the SwitchPanelBinding extra.
        BindingRequestUitls.checkSwitchPanelBindingForPX(this, homeId, terminal, "1", switchPanelBinding.getBoundType(), switchPanelBinding.getPanelRouteNum(), new MyObserver(this) {
            @Override
            public void onFail(Throwable e, String errorMsg) {
                if (times > 0) {
                    postDelayCheck("", times - 1);
                } else {
                    showResultPage(false);
                }
            }

            @Override
            public void onSuccess(THResult result) {
                JsonElement state = result.getBody().get("state");
                String i = state.getAsString();
                // Any state other than "1" uses up a retry. A null state schedules nothing, which
                // leaves the countdown to end the page.
                if (i != null) {
                    if ("1".equals(i)) {
                        pairStatus = true;
                        showResultPage(true);
                    } else {
                        if (times > 0) {
                            postDelayCheck("", times - 1);
                        } else {
                            showResultPage(false);
                        }
                    }
                }

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 启动绑定
     */
    private void startPair(String key, DeviceActChild deviceActChild) {
        if (TextUtils.isEmpty(homeId)) {
            return;
        }

        // bindNo starts empty and stays empty if bindType matches none of R, P, N or L. For each
        // known type, a missing target object or number returns before any request is sent.
        String bindNo = "";
        if ("R".equals(bindType)) {
            //为空时设备无法找到
            if (device == null || TextUtils.isEmpty(this.deviceNo)) {
                return;
            }

            bindNo = this.deviceNo;
        } else if ("P".equals(bindType)) {
            //为空时场景无法找到
            if (pattern == null || TextUtils.isEmpty(patternNo)) {
                return;
            }

            bindNo = patternNo;
        } else if ("N".equals(bindType)) {
            //为空时本地场景无法找到
            if (localPattern == null || TextUtils.isEmpty(patternNo)) {
                return;
            }

            bindNo = patternNo;
        } else if ("L".equals(bindType)) {
            //为空时联动无法找到
            if (linkage == null || TextUtils.isEmpty(linkageNo)) {
                return;
            }

            bindNo = linkageNo;
        }

        // Sends the bind with the chosen target, the key, and the selected action and value. If
        // the request fails, failure is shown at once.
        BindingRequestUitls.startBind(this, homeId, bindType, bindNo, key, deviceActChild.getAction(), deviceActChild.getValue(), isAutoOpen, new MyObserver(this) {
            @Override
            public void onFail(Throwable e, String errorMsg) {
                showResultPage(false);
            }

            @Override
            public void onSuccess(THResult result) {
                JsonElement switchSetting = result.getBody().get("switchSetting");
                // Gson maps the switchSetting member onto SwitchBinding. A null result or an empty
                // switch number ends with failure, because polling needs that number.
                SwitchBinding switchBinding = new Gson().fromJson(switchSetting, SwitchBinding.class);

                if (switchBinding == null) {
                    Log.e("lake", "switchBinding==null！");
                    showResultPage(false);
                    return;
                }
                String switchNo = switchBinding.getSwitchNo();
                if (TextUtils.isEmpty(switchNo)) {
                    Log.e("lake", "switchNo==null！");
                    showResultPage(false);
                    return;
                }

                // Polling starts with the full eight retries, using the switch number the server
                // returned.
                checkStatus(switchNo, BIND_START_CHECK_COUNT);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 延时查询
     */
    private void postDelayCheck(String i, int time) {
        // Only one delayed check is kept: the previous one is removed before the new one is posted
        // one second later.
        if (checkBindRunnable != null) {
            mHandler.removeCallbacks(checkBindRunnable);
        }
        checkBindRunnable = new CheckBindRunnable(i, time);
        mHandler.postDelayed(checkBindRunnable, 1000);
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the countdown and drops any queued check, so no poll fires from this page after
        // the window is detached.
        circleCountDownTimeView.stopAnimation();
        if (checkBindRunnable != null) {
            mHandler.removeCallbacks(checkBindRunnable);
        }
        super.onDetachedFromWindow();
    }

    /**
     * 轮询判断绑定结果
     */
    public void checkStatus(String switchNo, int i) {
        if (TextUtils.isEmpty(homeId)) {
            return;
        }

        if (TextUtils.isEmpty(switchNo)) {
            return;
        }

        BindingRequestUitls.checkBind(this, homeId, switchNo, new MyObserver(this) {
            @Override
            public void onFail(Throwable e, String errorMsg) {
                if (i > 0) {
                    postDelayCheck(switchNo, i - 1);
                } else {
                    showResultPage(false);
                }
            }

            @Override
            public void onSuccess(THResult result) {

                JsonObject switchSetting = result.getBody().get("switchSetting").getAsJsonObject();

                // Handles the outcomes as follows: "1" succeeds, "3" asks about overwriting, and
                // "-1" retries until i reaches 0. A missing value or any other state schedules
                // nothing, so the countdown decides.
                if (switchSetting != null && switchSetting.get("state") != null) {
                    String statusString = switchSetting.get("state").getAsString();
                    if ("1".equals(statusString)) {
                        pairStatus = true;
                        showResultPage(true);
                    } else if ("3".equals(statusString)) {
                        //覆盖绑定！
                        showCoverBindDialog(switchNo);
                    } else if ("-1".equals(statusString)) {
                        //绑定失败
                        if (i > 0) {
                            postDelayCheck(switchNo, i - 1);
                        } else {
                            showResultPage(false);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void showCoverBindDialog(String switchNo) {
        // Stops the countdown before the question is shown. The first listener passed sends
        // COVER_CANCEL and the second sends COVER_OK.
        circleCountDownTimeView.stopAnimation();
        DialogUtil.showMessageDialog(this, R.string.prompt, R.string.cover_switch_banding, (dialog, which) -> coverBind(switchNo, COVER_CANCEL), (dialog, which) -> coverBind(switchNo, COVER_OK), false);
    }

    /**
     * 覆盖绑定
     */
    private void coverBind(String switchNo, String confirmFlag) {
        if (TextUtils.isEmpty(homeId)) {
            return;
        }

        if (TextUtils.isEmpty(switchNo)) {
            return;
        }

        BindingRequestUitls.coverBind(this, homeId, switchNo, confirmFlag, new MyObserver(this) {
            @Override
            public void onFail(Throwable e, String errorMsg) {
                showResultPage(false);
            }

            @Override
            public void onSuccess(THResult result) {
                // A successful cancel returns to the binding list instead of the status page, and
                // a successful overwrite counts as paired. If either request fails, failure is
                // shown.
                if (COVER_CANCEL.equals(confirmFlag)) {
                    showBindListPage();
                } else {
                    //成功
                    showResultPage(true);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
