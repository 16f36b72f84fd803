/*
 * Draws the Wi-Fi QR code for the robot to scan. Unless is_config_wifi is true, it polls the
 * server on a Timer to see whether the robot with this ThinkID is bound to the current home. A
 * successful check that carries xbInfo.terminalSequence starts a terminal lookup; the parsed
 * terminal is cached in CoordinatorTaskHandler and the success screen opens. Failed checks count
 * toward a retry limit, and a failure message recognised by CoordinatorAddUtils stops polling at
 * once with a toast. Every stop path cancels and nulls the shared Timer and TimerTask.
 */
package com.telsanex.v5.main.my.coor.add.xb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.WriterException;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.AnotherRequestUtils;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.my.coor.add.CoordinatorAddUtils;
import com.telsanex.v5.main.my.coor.add.DeviceAddStateActivity;
import com.telsanex.v5.main.my.coor.bean.RegWayResult;
import com.telsanex.v5.util.CodeUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能 ：【小白机器人】二维码匹配
 */
public class XBPairNetWorkStateActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.iv_scan_code)
    ImageView ivScanCode;

    //定时任务
    private Timer mRegisterTimer;
    private TimerTask mRegisterTask;
    /**
     * Counts poll responses, successful or failed, and showFailInfo gives up once this passes 20.
     */
    private int mRetryTimes = 0;

    private RegWayResult regWayResult;
    private String thinkId;
    private String wifiSsid;
    private String wifiPassword;


    @Override
    protected int getItemLayout() {
        return R.layout.activity_xb_pair_net_work_state;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        regWayResult = intent.getParcelableExtra("coordinator_result");
        thinkId = getIntent().getStringExtra("ThinkID");
        String qrcode = intent.getStringExtra("qrcode");
        wifiSsid = intent.getStringExtra("extra_wifi_ssid");
        wifiPassword = intent.getStringExtra("extra_wifi_password");
        // When true, no polling starts and only the QR code is shown.
        boolean isConfigWifi = intent.getBooleanExtra("is_config_wifi",false);
        initCode(qrcode);
        mRetryTimes = 0;
        if (!isConfigWifi){
            initTimer();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.robot_scan_title);
    }


    @Override
    public void onBackPressed() {
        // The task and the timer are cancelled before finishing, so no further ticks are scheduled
        // for this screen.
        if (mRegisterTask != null) {
            mRegisterTask.cancel();
            mRegisterTask = null;
        }
        if (mRegisterTimer != null) {
            mRegisterTimer.cancel();
            mRegisterTimer = null;
        }
        mRetryTimes = 0;
        finish();
    }

    private void initCode(String qrcode) {
        Bitmap codeBitmap = null;
        try {
            // The code is drawn as a 216 dp square, converted to pixels for the current density.
            codeBitmap = CodeUtils.createCode(this, qrcode, CodeUtils.dp2px(this, 216), CodeUtils.dp2px(this, 216));
            ivScanCode.setImageBitmap(codeBitmap);
        } catch (WriterException e) { e.printStackTrace(); }
        // codeBitmap stays null when createCode throws, and the user then sees a prompt that the
        // code could not be generated.
        if (codeBitmap == null) {
            DialogUtil.showPormptDialog(this, R.string.generate_qrcode_failed);
        }
    }


    private void initTimer() {
        //此处采用固定间隔时间去轮询此协调器的协调返回状态
        mRegisterTimer = new Timer();
        mRegisterTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the check is posted back to the UI
                // thread.
                runOnUiThread(() -> actionCheckBindingForXB());
            }
        };
        // The first check runs after 2 s, then every 5 s with fixed delay. If each response
        // arrives before the next tick, the 21st response lands about 2 + 20 × 5 = 102 s after
        // start.
        mRegisterTimer.schedule(mRegisterTask, 2000, 5000);
    }


    private void actionCheckBindingForXB() {
        // Without a home id the tick returns without counting, so the timer keeps firing.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        final String homeId = mCurHouseInfo.getHomeID();
        AnotherRequestUtils.checkBindingForXB(this, homeId, thinkId, new MyObserver<THResult>(this, false) {

            @Override
            public void onSuccess(THResult result) {

                // Success also counts toward the limit, because a body without a terminal sequence
                // ends in showFailInfo.
                mRetryTimes++;
                showSuccessInfo(result,homeId);
            }

            @Override
            public void onFail(Throwable e, String msg) {
                // A recognised error code ends polling at once, whatever the retry count.
                if(CoordinatorAddUtils.coorAddResult(msg)){
                    //释放轮询
                    if (mRegisterTask != null) {
                        mRegisterTask.cancel();
                        mRegisterTask = null;
                    }
                    if (mRegisterTimer != null) {
                        mRegisterTimer.cancel();
                        mRegisterTimer = null;
                    }
                    // getIdentifier returns 0 when no resource matches. For a message "12" it
                    // looks for ERROR_CODE_12 and falls back to ERROR_CODE_99 if that is absent.
                    int id = getResources().getIdentifier("ERROR_CODE_"+msg, "string", getPackageName());
                    ToastUtils.myToast(XBPairNetWorkStateActivity.this, id != 0 ? id : R.string.ERROR_CODE_99, false);
                    return;
                }
                mRetryTimes++;
                showFailInfo();
            }

            @Override
            public void onFinish() {

            }
        });

    }

    private void showSuccessInfo(THResult result, String homeId){
        // A missing result or body is handled like a failed check.
        if(result == null || result.getBody() == null){
            showFailInfo();
            return;
        }
        // A body without an xbInfo object yields null here, so it reaches showFailInfo below.
        JsonObject xbInfoJson = result.getBody().has("xbInfo") && result.getBody().get("xbInfo").isJsonObject()
                ? result.getBody().getAsJsonObject("xbInfo") : null;
        // A missing or empty terminalSequence means the robot is not bound yet, so this tick only
        // counts toward the limit.
        if(xbInfoJson == null || xbInfoJson.get("terminalSequence") == null || xbInfoJson.get("terminalSequence").getAsString().isEmpty()){
            showFailInfo();
        }else{
            //查询设备绑定成功
            String terminalSeq = xbInfoJson.get("terminalSequence").getAsString();
            // A second request fetches the full terminal record for the sequence reported by the
            // binding check.
            RequestUtils.getTerminal(this, homeId, terminalSeq, new MyObserver<THResult>(this,false) {
                @Override
                public void onSuccess(THResult result) {
                    showResultInfo(result);
                }

                @Override
                public void onFail(Throwable e, String msg) {
                    // This path does not increment mRetryTimes itself; the count was already
                    // raised by the binding response.
                    showFailInfo();
                }

                @Override
                public void onFinish() {

                }
            });
        }


    }


    private void showResultInfo(THResult result){
        if(result == null || result.getBody() == null){
            showFailInfo();
            return;
        }
        Gson gson = new Gson();
        // Gson returns null when the body has no terminal element, which sends the flow to
        // showFailInfo.
        TbCoordinator bindCoor = gson.fromJson(result.getBody().get("terminal"), TbCoordinator.class);
        if (bindCoor != null) {
            // The terminal is cached before the success screen opens.
            CoordinatorTaskHandler.getInstance().put(bindCoor);
            showSuccess(bindCoor.getTerminalSequence());
        } else {
            showFailInfo();
        }
    }

    private void showFailInfo() {
        // Below the limit nothing happens, and the next timer tick simply retries.
        if(mRetryTimes > 20){
            //释放轮询
            if (mRegisterTask != null) {
                mRegisterTask.cancel();
                mRegisterTask = null;
            }
            if (mRegisterTimer != null) {
                mRegisterTimer.cancel();
                mRegisterTimer = null;
            }
            //显示添加失败
            showFail();
        }
    }

    private void showSuccess(String deviceId) {
        //释放轮询
        if (mRegisterTask != null) {
            mRegisterTask.cancel();
            mRegisterTask = null;
        }
        if (mRegisterTimer != null) {
            mRegisterTimer.cancel();
            mRegisterTimer = null;
        }
        //跳转添加成功页面
        Intent mIntent = new Intent(XBPairNetWorkStateActivity.this, DeviceAddStateActivity.class);
        // The result screen receives the terminal sequence with code 0 and type "9"; the SMP flow
        // uses type "A".
        mIntent.putExtra("coordinator", deviceId);
        mIntent.putExtra("coordinator_result", 0);
        mIntent.putExtra("type","9");
        startActivity(mIntent);
    }

    private void showFail() {

        //释放轮询
        if (mRegisterTask != null) {
            mRegisterTask.cancel();
            mRegisterTask = null;
        }
        if (mRegisterTimer != null) {
            mRegisterTimer.cancel();
            mRegisterTimer = null;
        }


        //跳转显示失败页面
        Intent mIntent = new Intent(XBPairNetWorkStateActivity.this, DeviceAddStateActivity.class);
        // The failure screen receives only result code 1.
        mIntent.putExtra("coordinator_result", 1);
        startActivity(mIntent);
    }

    @OnClick(R.id.tv_xb_operate_prompt)
    public void xbPrompt() {
        // Explains how the robot should scan, using the xiaobai_scan2 illustration.
        DialogUtil.showXBPromptDialog(this, R.mipmap.xiaobai_scan2);
    }
}
