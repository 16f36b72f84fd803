/*
 * Shows a live video stream from one camera through EZOpenSDK, with four direction buttons that
 * start pan/tilt movement on press and stop it on release. init reads the device records from
 * intent extras and the local database, records screen metrics, wires the buttons and calls
 * startRealPlay. startRealPlay builds a fresh EZPlayer whose results come back as messages to
 * handleMessage, which hides the loading view and either opens sound or maps the error code to a
 * toast or to the verify-code flow. When a verify code is needed, the user is sent to
 * YSVerifyCodeActivity, and a broadcast carrying a 6-character code stores it under the device
 * serial and restarts playback. onResume and onStop toggle sound, and onDestroy unregisters the
 * receiver, releases the player, drops pending messages and unbinds views.
 */
package com.telsanex.v5.device.ys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.LogUtils;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.device.setting.DeviceSettingActivity;
import com.telsanex.v5.util.YSErrorInfo;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;

public class EZRealPlayActivity extends BaseActivity implements Handler.Callback {

    @BindView(R.id.tv_ys_device_name)
    TextView tvYSDeviceName;
    @BindView(R.id.realplay_sv)
    SurfaceView realplaySv;
    @BindView(R.id.cl_loading)
    ConstraintLayout clLoading;
    @BindView(R.id.ptz_top_btn)
    HelveticaButton ptzTopBtn;
    @BindView(R.id.ptz_bottom_btn)
    HelveticaButton ptzBottomBtn;
    @BindView(R.id.ptz_left_btn)
    HelveticaButton ptzLeftBtn;
    @BindView(R.id.ptz_right_btn)
    HelveticaButton ptzRightBtn;
    @BindView(R.id.iv_ys_lock)
    ImageView ivYSLock;

    /**
     * Returned by ButterKnife.bind in init and released in onDestroy, which clears the bound view
     * fields.
     */
    private Unbinder bind;
    /**
     * Replaced on each startRealPlay call; the previous instance is stopped and released first, so
     * at most one player is streaming.
     */
    private EZPlayer player;
    /**
     * 为了获取当前屏幕信息，拿到当前的屏幕分辨率
     */
    private LocalInfo mLocalInfo = null;
    /**
     * Supplies the serial and camera number passed to createPlayer; if it is null, startRealPlay
     * only shows a failure toast.
     */
    private EZCameraInfo cameraInfo;
    /**
     * Supplies the serial used as the key for the stored verify code, the encryption flag, the
     * status checked on touch, and the first camera number used for pan/tilt.
     */
    private EZDeviceInfo deviceInfo;
    /**
     * Created in startRealPlay with this activity as its callback, so every player message is
     * routed to handleMessage.
     */
    private Handler mHandler;
    private SurfaceHolder mRealPlaySh;
    private TbDevice tbDevice;
    /**
     * Set to true only by the verify-code error codes; while true, any touch on a direction button
     * opens the verify screen instead of moving the camera.
     */
    private boolean isEncrypt = false;//视频是否加密
    /**
     * Limits the status-2 prompt to one dialog per press; it is reset on UP or CANCEL.
     */
    private boolean isShow = false;
    /**
     * 广播接收，验证码广播事件监听
     */
    private BroadcastReceiver ysReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            // Must match the action registered in onCreate, or the code never arrives.
            if (intent.getAction().equals("com.telsanex.v3.ys.verify.code")) {
                String verifyCode = intent.getStringExtra("ys_verify_code");
                // Codes whose length is not exactly 6, or that arrive before deviceInfo is known,
                // are dropped without feedback.
                if (verifyCode != null && verifyCode.length() == 6 && deviceInfo != null) {
                    // Stored before restarting, because startRealPlay reads the code back from
                    // SharedPreferences rather than taking it as an argument.
                    SharedPreferenceUtils.saveYSCode(EZRealPlayActivity.this, deviceInfo.getDeviceSerial(), verifyCode);
                    startRealPlay();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ys_c_play_layout);
        init();
        //增加广播接收，验证码广播事件监听
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telsanex.v3.ys.verify.code");
        // Registered for the whole activity lifetime and unregistered in onDestroy.
        registerReceiver(ysReceiver, filter);
    }

    @OnClick({R.id.hb_alarm_btn_back, R.id.iv_ys_lock, R.id.iv_ys_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hb_alarm_btn_back:
                onBackPressed();
                break;
            case R.id.iv_ys_lock:
                // Retries playback with whatever code is currently stored for this device.
                startRealPlay();
                break;
            case R.id.iv_ys_setting:
                Intent intent = new Intent(this, DeviceSettingActivity.class);
                // Sends an empty device number when the local record was not found.
                intent.putExtra("device_no", tbDevice != null ? tbDevice.getDeviceNo() : "");
                intent.putExtra("do_not_need_replay", true);
                startActivityForResult(intent, 19);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 19 with delete_device set closes this screen; every other result leaves
        // playback as it is.
        if (resultCode == 19 && data != null) {
            if (data.getBooleanExtra("delete_device", false)) {
                onBackPressed();
            }
        }
    }

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Checked before the action switch, so each touch event while encrypted starts the
            // verify screen and no START or STOP command is sent; returning false leaves the event
            // to the view's own handling.
            if (isEncrypt) {
                Intent intent = new Intent(EZRealPlayActivity.this, YSVerifyCodeActivity.class);
                startActivity(intent);
                return false;
            }
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A device whose status is 2 gets the ys_offline_info prompt instead of a
                    // START command, while the UP branch below still sends STOP.
                    if (deviceInfo != null && deviceInfo.getStatus() == 2) {
                        if (isShow) {
                            return false;
                        }
                        isShow = true;
                        DialogUtil.showPormptDialog(EZRealPlayActivity.this, R.string.ys_offline_info);
                        return false;
                    }
                    switch (v.getId()) {
                        case R.id.ptz_top_btn:
                            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandUp, EZConstants.EZPTZAction.EZPTZActionSTART);
                            break;
                        case R.id.ptz_bottom_btn:
                            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandDown, EZConstants.EZPTZAction.EZPTZActionSTART);
                            break;
                        case R.id.ptz_left_btn:
                            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandLeft, EZConstants.EZPTZAction.EZPTZActionSTART);
                            break;
                        case R.id.ptz_right_btn:
                            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandRight, EZConstants.EZPTZAction.EZPTZActionSTART);
                            break;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Cleared so that the next press can show the status-2 prompt again.
                    isShow = false;
                    switch (v.getId()) {
                        case R.id.ptz_top_btn:
                            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandUp, EZConstants.EZPTZAction.EZPTZActionSTOP);
                            break;
                        case R.id.ptz_bottom_btn:
                            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandDown, EZConstants.EZPTZAction.EZPTZActionSTOP);
                            break;
                        case R.id.ptz_left_btn:
                            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandLeft, EZConstants.EZPTZAction.EZPTZActionSTOP);
                            break;
                        case R.id.ptz_right_btn:
                            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandRight, EZConstants.EZPTZAction.EZPTZActionSTOP);
                            break;
                    }
                    break;
            }
            // Consuming the event keeps this listener receiving the rest of the gesture, so the
            // matching UP or CANCEL sends STOP.
            return true;
        }
    };

    /**
     * Sends one pan/tilt command on a new thread, keeping the SDK call off the UI thread; the wait
     * dialog is shown only for START but hidden after every call, and a BaseException is only
     * printed.
     */
    private void ptzOption(final EZConstants.EZPTZCommand command, final EZConstants.EZPTZAction action) {
        if (action.equals(EZConstants.EZPTZAction.EZPTZActionSTART)) {
            showWaitDialog(R.string.wait_info);
        }
        Thread nt = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (deviceInfo != null) {
                        // Uses the first camera in deviceInfo's list, not cameraInfo; nothing is
                        // sent while deviceInfo is null.
                        EZOpenSDK.getInstance().controlPTZ(deviceInfo.getDeviceSerial(), deviceInfo.getCameraInfoList().get(0).getCameraNo(), command, action, 1);
                    }
                    hideWaitDialog();
                } catch (BaseException e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        });
        nt.start();
    }

    @Override
    public void init() {
        // Must run first, because every later line uses the bound views.
        bind = ButterKnife.bind(this);
        Intent intent = getIntent();
        String deviceNo = intent.getStringExtra("device_no");
        // May yield null, in which case the name label and the settings extra fall back to an
        // empty string.
        tbDevice = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
        // Missing extras leave these fields null, and startRealPlay then only shows the failure
        // toast.
        deviceInfo = intent.getParcelableExtra("com.videogo.EXTRA_DEVICE_INFO");
        cameraInfo = intent.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        tvYSDeviceName.setText(tbDevice != null ? tbDevice.getName() : "");
        mLocalInfo = LocalInfo.getInstance();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (mLocalInfo != null) {
            mLocalInfo.setScreenWidthHeight(displayMetrics.widthPixels, displayMetrics.heightPixels);
            // Converts 25 dp to pixels and rounds up; for example, density 1.5 gives ceil(37.5) =
            // 38 and density 3.0 gives 75.
            mLocalInfo.setNavigationBarHeight((int) Math.ceil(25 * getResources().getDisplayMetrics().density));
        }
        // One shared listener serves all four buttons and tells them apart by view id.
        ptzTopBtn.setOnTouchListener(mOnTouchListener);
        ptzBottomBtn.setOnTouchListener(mOnTouchListener);
        ptzLeftBtn.setOnTouchListener(mOnTouchListener);
        ptzRightBtn.setOnTouchListener(mOnTouchListener);
        startRealPlay();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive while the activity is finishing are ignored.
        if (isFinishing()) {
            return false;
        }
        switch (msg.what) {
            case 102: // 播放成功
                handlePlaySuccess();
                break;
            case 103: // 播放失败
                handlePlayFail(msg.obj);
                break;
            case 202:
                // Message 202 restarts playback from scratch with a new player.
                startRealPlay();
                break;
            case 124: // 云台控制失败，以下错误码不提示
                if (msg.arg1 != 380515
                        && msg.arg1 != 380516
                        && msg.arg1 != 380517
                        && msg.arg1 != 380518) {
                    YSErrorInfo.handlePtzControlFail(this, msg);
                }
                break;
        }
        return false;
    }

    private void startRealPlay() {
        if (cameraInfo == null || deviceInfo == null) {
            ToastUtils.myToast(this, R.string.realplay_play_fail, false);
            return;
        }
        // Read before the network check; it can be empty after a rejected code has been cleared.
        String ysCode = SharedPreferenceUtils.getYSCode(this, deviceInfo.getDeviceSerial());
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            ToastUtils.myToast(this, getString(R.string.realplay_play_fail_becauseof_network), false);
            return;
        }
        // The loading view stays up until message 102 or 103 hides it.
        ivYSLock.setVisibility(View.GONE);
        clLoading.setVisibility(View.VISIBLE);
        // A new Handler is created on each call, bound to the calling thread's looper.
        mHandler = new Handler(this);
        if (player != null) {
            player.stopRealPlay();
            player.release();
        }
        player = EZOpenSDK.getInstance().createPlayer(cameraInfo.getDeviceSerial(), cameraInfo.getCameraNo());
        // The stored code is applied only when the device flag is 1; otherwise the player starts
        // without one.
        if (deviceInfo.getIsEncrypt() == 1) {
            player.setPlayVerifyCode(ysCode);
        }
        player.setHandler(mHandler);
        mRealPlaySh = realplaySv.getHolder();
        // Keeps whichever player the field currently holds attached to the surface as it is
        // created and destroyed.
        mRealPlaySh.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setSurfaceHold(holder);
                }
                mRealPlaySh = holder;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    player.setSurfaceHold(null);
                }
                mRealPlaySh = null;
            }
        });
        // Attaches the holder now as well, for the case where the surface already exists and
        // surfaceCreated will not fire again.
        player.setSurfaceHold(mRealPlaySh);
        try {
            // Exceptions thrown here are only logged; normal outcomes arrive later as message 102
            // or 103.
            player.startRealPlay();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    private void handlePlayFail(Object obj) {
        clLoading.setVisibility(View.GONE);
        // Stays 0 when no ErrorInfo is attached, which matches no case below, so only the loading
        // view is hidden.
        int errorCode = 0;
        if (obj != null) {
            ErrorInfo errorInfo = (ErrorInfo) obj;
            errorCode = errorInfo.errorCode;
        }
        if (player != null) {
            player.stopRealPlay();
        }
        // Cleared on every failure and set again only by the verify-code cases in
        // updateRealPlayFailUI.
        isEncrypt = false;
        updateRealPlayFailUI(errorCode);
    }

    private void updateRealPlayFailUI(int errorCode) {
        String info = null;

        switch (errorCode) {
            case 380045:
                info = getString(R.string.remoteplayback_over_link);
                break;
            case 400035: // 需要验证码
            case 400036: // 验证码错误
                ivYSLock.setVisibility(View.VISIBLE);
                isEncrypt = true;
                String ysCode = SharedPreferenceUtils.getYSCode(this, deviceInfo.getDeviceSerial());
                // A stored code means the one just tried was rejected, so a retry dialog is shown
                // and the code is cleared; for example, a first failure with "123456" stored shows
                // the dialog, and the next failure finds an empty code and opens the verify screen
                // directly.
                if (ysCode != null && ysCode.length() > 0) {
                    DialogUtil.showPormptDialog(this, R.string.ys_verify_error, R.string.ys_verify_retry, ((dialog, which) -> {
                        dialog.dismiss();
                        startActivity(new Intent(this, YSVerifyCodeActivity.class));
                    })).show();
                    SharedPreferenceUtils.saveYSCode(this, deviceInfo.getDeviceSerial(), "");
                } else {
                    if (deviceInfo != null) {
                        Intent intent = new Intent(this, YSVerifyCodeActivity.class);
                        startActivity(intent);
                    }
                }
                break;

            case 400901:
                info = getString(R.string.realplay_fail_device_not_exist);
                break;
            case 400034:
                info = getString(R.string.realplay_fail_connect_device);
                break;
            case 400903:
                info = getString(R.string.ys_close_binding);
                break;
            case 390037:
                info = getString(R.string.ys_vtdu_stream_req_tmout);
                break;
            default:
                break;
        }
        // info is null for the verify-code cases and for unlisted codes, so those show no toast.
        if (info != null && !TextUtils.isEmpty(info)) {
            ToastUtils.myToast(this, info, false);
        }
    }

    private void handlePlaySuccess() {
        clLoading.setVisibility(View.GONE);
        // Clearing isEncrypt here lets the direction buttons send commands again after a code has
        // been accepted.
        player.openSound();
        isEncrypt = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ysReceiver != null) {
            unregisterReceiver(ysReceiver);
        }
        if (player != null) {
            player.closeSound();
            player.release();
        }
        if (mHandler != null) {
            // Dropping queued messages keeps handleMessage from touching released views or the
            // player after teardown.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (bind != null) {
            bind.unbind();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only sound is toggled here; the stream itself keeps running while the activity is
        // stopped.
        if (player != null) {
            player.openSound();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (player != null) {
            player.closeSound();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
