/*
 * Shows one of three device setting panels, chosen by the "control" extra: motion tracking, video
 * encryption or offline notification. init loads the stored server settings and the device serial
 * for the "coordinator" terminal, sets the visible switch from them, attaches listeners and starts
 * GetStorageStatusTask, which loads the device info and channel number. Toggling motion tracking
 * or offline notification sends a server request, and on success writes the new "0"/"1" value into
 * serverYSInfo and persists it. Encryption changes go through a confirmation dialog and
 * OpenEncryptTask, which calls the camera SDK. Turning encryption off needs a six-character verify
 * code, taken from shared preferences or from the broadcast ysReceiver handles.
 */
package com.telsanex.v5.main.my.coor.ys;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbServerYSInfo;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.YSRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.device.ys.YSVerifyCodeActivity;
import com.telsanex.v5.util.YSErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

public class YSEquipmentControlActivity extends BaseActivity {

    @BindView(R.id.tv_ys_control_title)
    TextView tvYSControlTitle;
    @BindView(R.id.cl_ys_move_track)
    ConstraintLayout clYSMoveTrack;
    @BindView(R.id.sw_ys_move)
    Switch swYSMove;
    @BindView(R.id.cl_ys_video_encryp)
    ConstraintLayout clYSVideoEncryp;
    @BindView(R.id.sw_video_encryp)
    Switch swVideoEncryp;
    @BindView(R.id.cl_ys_more_setting)
    ConstraintLayout clYSMoreSetting;
    @BindView(R.id.sw_offline_remind)
    Switch swOfflineRemind;

    private Unbinder bind;
    private TbServerYSInfo serverYSInfo;
    private String terminal;
    /**
     * Camera channel used by the move trace and mirror requests; it stays "1" until
     * GetStorageStatusTask reads the first camera's number.
     */
    private String channelNo = "1";
    private String deviceSerial;
    /**
     * Set only when device info loads with a readable camera list; while it is null,
     * OpenEncryptTask fails without calling the SDK.
     */
    private EZDeviceInfo mEZDeviceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ys_control_layout);
        init();
    }

    /**
     * Runs after init has set each switch from stored settings, so those setChecked calls fire no
     * listener and send no request.
     */
    private void initEvent() {
        //开启移动侦测
        swYSMove.setOnCheckedChangeListener((buttonView, isChecked) ->
                setMoveTraceStatus(isChecked ? "1" : "0"));

        // A click listener rather than a checked-change listener, so the setChecked calls that
        // revert this switch start no further encryption change; when it runs, the switch already
        // shows the requested state.
        swVideoEncryp.setOnClickListener(v -> {
            if(swVideoEncryp.isChecked()){
                setVideoEncrypt(true, R.string.video_encryption_start_info);
            }else{
                setVideoEncrypt(false, R.string.video_encryption_close_info);
            }
        });
        //离线通知
        swOfflineRemind.setOnCheckedChangeListener((buttonView, isChecked) ->
                setOfflineNotify(isChecked ? "1" : "0"));
    }

    private void setEncrypt(String encrypt) {
        String code = SharedPreferenceUtils.getYSCode(this, deviceSerial);
        // Only disabling needs a code: with none stored, the verify code screen opens and the
        // change continues in ysReceiver.
        if (encrypt.equals("0") && code.equals("")) {//取消加密
            startActivity(new Intent(this, YSVerifyCodeActivity.class));
            return;
        }
        // "1" maps to true (enable) and "0" to false; enabling passes the stored code as it is,
        // even when empty.
        new OpenEncryptTask(code).execute(!encrypt.equals("0"));
    }

    private void setMoveTraceStatus(String moveSwitch) {
        showWaitDialog(R.string.loading_waiting);
        YSRequestUtils.setMoveTraceSwitch(this, terminal, moveSwitch, channelNo, new MyObserver<THResult>(this, true) {

            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();

                // The stored value follows the switch only after the server has accepted it; on
                // failure only the wait dialog closes.
                serverYSInfo.setIsMoveTrace(moveSwitch);
                CoordinatorTaskHandler.getInstance().updateServerYSInfo(serverYSInfo);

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

    private void setOfflineNotify(String notifySwitch) {

        showWaitDialog(R.string.loading_waiting);
        YSRequestUtils.setNotifySwitch(this, terminal, notifySwitch, new MyObserver<THResult>(this, true) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();

                serverYSInfo.setIsOfflineNotify(notifySwitch);
                CoordinatorTaskHandler.getInstance().updateServerYSInfo(serverYSInfo);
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

    private void setVideoEncrypt(boolean isOpen, int subTile) {
        // One button reverts the switch to its state before the click, the other applies the
        // change through setEncrypt, with isOpen true mapping to "1".
        DialogUtil.showMessageDialog(this, R.string.prompt, subTile, (dialog, which) -> {
            dialog.dismiss();
            swVideoEncryp.setChecked(!isOpen);
        }, (dialog, which) -> {
            dialog.dismiss();
            setEncrypt(isOpen ? "1" : "0");
        });
    }

    private void setVideoMirror() {
        showWaitDialog(R.string.loading_waiting);
        // Sends the value "2" for the current channelNo and shows the flip toast only on success.
        YSRequestUtils.setMirrorChange(this, terminal, "2", channelNo, new MyObserver<THResult>(this, true) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                ToastUtils.myToast(YSEquipmentControlActivity.this, R.string.ys_device_flip, true);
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

    @Override
    public void init() {
        bind = ButterKnife.bind(this);
        terminal = getIntent().getStringExtra("coordinator");
        // Both lookups expect stored records for the terminal from the "coordinator" extra; the
        // serial is the coordinator's ThinkID.
        serverYSInfo = CoordinatorTaskHandler.getInstance().getYSCoordSettingFromDBWithTerminalSeq(terminal);

        deviceSerial = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(terminal).getThinkID();

        String control = getIntent().getStringExtra("control");
        if ("ptz".equals(control)) {
            tvYSControlTitle.setText(R.string.ptz_control);

            clYSMoveTrack.setVisibility(View.VISIBLE);
            clYSVideoEncryp.setVisibility(View.GONE);
            clYSMoreSetting.setVisibility(View.GONE);

            // A stored "0" means off and any other value on; the encryption and offline notify
            // values below follow the same rule.
            if (serverYSInfo.getIsMoveTrace().equals("0")) {
                swYSMove.setChecked(false);
            } else {
                swYSMove.setChecked(true);
            }
        } else if ("encryption".equals(control)) {
            tvYSControlTitle.setText(R.string.video_encryption);

            clYSMoveTrack.setVisibility(View.GONE);
            clYSVideoEncryp.setVisibility(View.VISIBLE);
            clYSMoreSetting.setVisibility(View.GONE);

            if (serverYSInfo.getIsEncrypt().equals("0")) {
                swVideoEncryp.setChecked(false);
            } else {
                swVideoEncryp.setChecked(true);
            }

            // Registered only for the encryption panel; onDestroy uses this panel's visibility to
            // decide whether to unregister, so the two must stay in step.
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.telsanex.v3.ys.verify.code");
            registerReceiver(ysReceiver, filter);
        } else if ("more".equals(control)) {
            tvYSControlTitle.setText(R.string.advanced_setting);

            clYSMoveTrack.setVisibility(View.GONE);
            clYSVideoEncryp.setVisibility(View.GONE);
            clYSMoreSetting.setVisibility(View.VISIBLE);

            if (serverYSInfo.getIsOfflineNotify().equals("0")) {
                swOfflineRemind.setChecked(false);
            } else {
                swOfflineRemind.setChecked(true);
            }

        }

        initEvent();
        // Runs for every panel, since OpenEncryptTask and the mirror and move trace requests
        // depend on the device info and channel it loads.
        new GetStorageStatusTask().execute();
    }

    private BroadcastReceiver ysReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("com.telsanex.v3.ys.verify.code")) {
                String code = intent.getStringExtra("ys_verify_code");
                // A missing code, or one not six characters long, cancels the disable and flips
                // the switch back.
                if (code == null || code.length() != 6) {
                    swVideoEncryp.setChecked(!swVideoEncryp.isChecked());
                    return;
                }
                new OpenEncryptTask(code).execute(false);
            }
        }
    };

    @SuppressLint("StaticFieldLeak")
    private class OpenEncryptTask extends AsyncTask<Boolean, Void, Boolean> {
        private String mValidateCode;
        private boolean bAction;
        /**
         * Stays 0 when the task fails before the SDK call, which selects the generic failure
         * prompt.
         */
        private int mErrorCode = 0;

        public OpenEncryptTask(String validateCode) {
            mValidateCode = validateCode;
        }

        @Override
        protected Boolean doInBackground(Boolean... params) {
            // Kept in the field so onPostExecute knows which way to update the device info, the
            // saved code and the settings.
            boolean bAction = params[0];
            this.bAction = bAction;
            if (mEZDeviceInfo == null) {
                return false;
            }
            try {
                EZOpenSDK.getInstance().setDeviceEncryptStatus(mEZDeviceInfo.getDeviceSerial(), mValidateCode, bAction);
                return true;
            } catch (BaseException e) {
                mErrorCode = e.getObject().errorCode;
                return false;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            showWaitDialog(R.string.setting_sensitivity);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            hideWaitDialog();

            if (result) {
                mEZDeviceInfo.setIsEncrypt(bAction ? 1 : 0);

                // Saved only after a successful disable, so the next disable in setEncrypt finds
                // the code and skips the verify code screen.
                if (!bAction) SharedPreferenceUtils.saveYSCode(YSEquipmentControlActivity.this, deviceSerial, mValidateCode);

                serverYSInfo.setIsEncrypt(bAction ? "1" : "0");
                CoordinatorTaskHandler.getInstance().updateServerYSInfo(serverYSInfo);
            } else {
                // Any failure reverts the switch; error code 120006 selects the network exception
                // prompt, and every other code the generic one.
                swVideoEncryp.setChecked(!swVideoEncryp.isChecked());
                if (mErrorCode == 120006) {
                    DialogUtil.showPormptDialog(YSEquipmentControlActivity.this, R.string.encrypt_password_open_fail_networkexception, (dialog, which) -> {
                        dialog.dismiss();
                    });
                } else {
                    DialogUtil.showPormptDialog(YSEquipmentControlActivity.this, R.string.encrypt_password_open_fail, (dialog, which) -> {
                        dialog.dismiss();
                    });
                }
            }

        }
    }

    @SuppressLint("StaticFieldLeak")
    private class GetStorageStatusTask extends AsyncTask<Void, Void, EZDeviceInfo> {

        @Override
        protected EZDeviceInfo doInBackground(Void... params) {
            try {
                return EZOpenSDK.getInstance().getDeviceInfo(deviceSerial);
            } catch (BaseException e) {
                e.printStackTrace();
                // doInBackground runs off the main thread, so the error dialog is posted to it;
                // returning null leaves mEZDeviceInfo and channelNo unchanged.
                runOnUiThread(() -> {
                    YSErrorInfo.showErrorInfo(YSEquipmentControlActivity.this, e.getErrorCode());
                });
                return null;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(EZDeviceInfo result) {
            if (result != null) {
                try {
                    // For a first camera numbered 2, channelNo becomes "2"; an empty or missing
                    // camera list throws here, resets channelNo to "1" and leaves mEZDeviceInfo
                    // null.
                    channelNo = String.valueOf(result.getCameraInfoList().get(0).getCameraNo());
                    mEZDeviceInfo = result;
                } catch (Exception e) {
                    channelNo = "1";
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Checked before unbind, which sets clYSVideoEncryp to null.
        if (null != ysReceiver && clYSVideoEncryp.getVisibility() == View.VISIBLE) {
            unregisterReceiver(ysReceiver);
        }

        if (bind != null) {
            bind.unbind();
        }
    }

    @OnClick({R.id.hb_alarm_btn_back, R.id.ita_screen_flip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hb_alarm_btn_back://返回
                onBackPressed();
                break;
            case R.id.ita_screen_flip:
                setVideoMirror();
                break;
            default:
                break;
        }
    }
}
