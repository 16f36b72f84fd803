/*
 * Shows one live camera stream in a tile, with overlays for loading, lens-closed status, play
 * failure, a verification lock and offline state. A caller binds the tile with setEZDevice, which
 * either queries the scene-switch status over the network or goes straight to startRealPlay.
 * startRealPlay builds an EZOpenSDK player tied to the SurfaceView and to a Handler, and the
 * player's results come back through handleMessage to swap overlays. Taps on the overlays re-open
 * the lens, retry play or ask the listener for a verification code, reporting the position given
 * in setListener. releaseYS stops the player and removes pending auto-play messages.
 */
package com.telsanex.v5.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.YSRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.device.ys.bean.ServerYSInfo;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.util.ConnectionDetector;

import io.reactivex.disposables.Disposable;

public class YSSurfaceView extends FrameLayout implements Handler.Callback {

    @BindView(R.id.sv_ys)
    SurfaceView svYS;
    @BindView(R.id.rl_outline)
    RelativeLayout rlOutline;
    @BindView(R.id.htl_camera_status)
    HelveticaTextView htlCameraStatus;
    @BindView(R.id.iv_camera_status)
    ImageView ivCameraStatus;
    @BindView(R.id.iv_video_fail)
    ImageView ivVideoFail;
    @BindView(R.id.ll_video_fail)
    LinearLayout llVideoFail;
    @BindView(R.id.htl_mul_wait)
    HelveticaTextView htlMulWait;
    @BindView(R.id.iv_encrypt_btn)
    ImageView ivEncryptBtn;
    @BindView(R.id.pb_load)
    ProgressBar pbLoad;
    @BindView(R.id.htv_offline_info)
    HelveticaTextView htvOfflineInfo;

    private View itemView;
    private Context context;

    /**
     * Message code that handleMessage answers by restarting play; releaseYS removes any such
     * message still queued.
     */
    public static final int MSG_AUTO_START_PLAY = 202;

    /**
     * True while the tile is highlighted through setOutLine; the overlay actions of a tap on
     * rl_outline only run when it is set.
     */
    private boolean showOutLine = false;

    private EZDeviceInfo ezDeviceInfo;                      // 萤石设备
    private TbDevice device;                                // 系统设备
    private EZCameraInfo mCameraInfo;
    private EZPlayer player;
    private SurfaceHolder playHolder;
    /*** 监控点位编号*/
    private int flag;
    /**
     * Copy of ezDeviceInfo.getStatus() taken in setEZDevice; startRealPlay checks it for 2 before
     * building a player.
     */
    private int onlineStatus;
    /**
     * Recreated on each startRealPlay and handed to the player, which posts play results to it;
     * because it is built with this as callback, those results arrive in handleMessage on the
     * thread that created it.
     */
    private Handler mHandler;

    private YSPlayFailClickListener clickListener;

    /**
     * Receives taps from the tile: selected reports which tile was touched, and encrypt asks for a
     * verification code; both get the flag given in setListener.
     */
    public interface YSPlayFailClickListener {
        void selected(int position);

        void encrypt(int position);
    }

    public YSSurfaceView(@NonNull Context context) {
        this(context, null);
    }

    public YSSurfaceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YSSurfaceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        // With this as root and attachment on, inflate returns this view, so the bound fields are
        // looked up inside the tile itself.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_ys_surface, this);
        ButterKnife.bind(this, itemView);
    }

    /**
     * 根据状态值，直接播放
     *
     * @param switchStatus 1：关闭 0：打开
     */
    private void playVideoFromStatus(String switchStatus) {
        // "1" shows the camera-status overlay and its container and drops the loading views
        // instead of playing. A value other than "1" or "0" changes nothing, which leaves the
        // loading views from getSceneSwitch on screen. switchStatus must not be null, since equals
        // is called on it.
        if (switchStatus.equals("1")) {
            ivCameraStatus.setVisibility(VISIBLE);
            ((View) ivCameraStatus.getParent()).setVisibility(VISIBLE);
            htlCameraStatus.setVisibility(VISIBLE);
            pbLoad.setVisibility(GONE);
            htlMulWait.setVisibility(GONE);
        } else if (switchStatus.equals("0")) {
            startRealPlay();
        }
    }

    private void getSceneSwitch(TbDevice device) {
        // Shows the loading text and hides the lock and camera-status overlays before the request,
        // so the tile reads as loading until a reply arrives.
        pbLoad.setVisibility(VISIBLE);
        ivEncryptBtn.setVisibility(GONE);
        ivCameraStatus.setVisibility(GONE);
        ((View) ivCameraStatus.getParent()).setVisibility(GONE);
        htlCameraStatus.setVisibility(GONE);
        htlMulWait.setText(getResources().getString(R.string.loading));
        htlMulWait.setVisibility(VISIBLE);
        YSRequestUtils.getSceneSwitch(context, device.getTerminalSequence(), new MyObserver<THResult>(context, false) {
            @Override
            public void onSuccess(THResult result) {
                // Reads the serverYSInfo entry of the reply body as JSON and maps it onto
                // ServerYSInfo.
                ServerYSInfo serverYSInfo = new Gson().fromJson(result.getBody().get("serverYSInfo"), ServerYSInfo.class);
                String switchStatus = serverYSInfo.getSceneSwitchStatus();

                playVideoFromStatus(switchStatus);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                pbLoad.setVisibility(GONE);
                htlMulWait.setVisibility(GONE);
                startRealPlay();
            }
        });
    }

    private void setSceneSwitch() {
        // Sends the switch change for this terminal and starts play once it succeeds; it needs
        // device to have been set by setEZDevice.
        YSRequestUtils.setSceneSwitch(context, device.getTerminalSequence(), "0", "1", new MyObserver<THResult>(context, false) {
            @Override
            public void onSubscribe(Disposable d) {
                // The overlay switches to the lens-open text with a spinner as soon as the request
                // is subscribed, before any reply.
                super.onSubscribe(d);
                pbLoad.setVisibility(VISIBLE);
                htlMulWait.setVisibility(VISIBLE);
                htlMulWait.setText(getResources().getString(R.string.lens_open));
                ivCameraStatus.setVisibility(GONE);
                ((View) ivCameraStatus.getParent()).setVisibility(GONE);
                htlCameraStatus.setVisibility(GONE);
            }

            @Override
            public void onSuccess(THResult result) {
                pbLoad.setVisibility(GONE);
                htlMulWait.setVisibility(GONE);
                // Resets the wait text to the loading string for the next time it is shown.
                htlMulWait.setText(getResources().getString(R.string.loading));
                ivCameraStatus.setVisibility(GONE);
                ((View) ivCameraStatus.getParent()).setVisibility(GONE);
                htlCameraStatus.setVisibility(GONE);

                startRealPlay();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                // On failure the camera-status overlay comes back, so the user can tap it again to
                // retry.
                pbLoad.setVisibility(GONE);
                htlMulWait.setVisibility(GONE);
                htlMulWait.setText(getResources().getString(R.string.loading));
                ivCameraStatus.setVisibility(VISIBLE);
                ((View) ivCameraStatus.getParent()).setVisibility(VISIBLE);
                htlCameraStatus.setVisibility(VISIBLE);
            }
        });
    }

    @OnClick({R.id.rl_outline, R.id.iv_camera_status, R.id.iv_video_fail, R.id.iv_encrypt_btn, R.id.htl_camera_status})
    public void onViewClicked(View view) {
        // One tap on rl_outline can fire several overlay checks when more than one overlay is
        // visible. Each of them acts only while the tile is highlighted, but selected(flag) is
        // reported on every tap. For example, on an unhighlighted tile showing the fail layout a
        // tap only calls selected; after setOutLine(true) the same tap also calls startRealPlay.
        switch (view.getId()) {
            case R.id.rl_outline:
                if (ivCameraStatus.getVisibility() == VISIBLE) {
                    if (showOutLine) {
                        setSceneSwitch();
                    }
                }

                if (ivEncryptBtn.getVisibility() == VISIBLE) {
                    if (showOutLine) {
                        if (clickListener != null) {
                            clickListener.encrypt(flag);
                        }
                    }
                }

                if (llVideoFail.getVisibility() == VISIBLE) {
                    if (showOutLine) {
                        startRealPlay();
                    }
                }

                if (clickListener != null) {
                    clickListener.selected(flag);
                }
                break;

            case R.id.iv_camera_status:
            case R.id.htl_camera_status:
                // Selection is reported before the lens switch request, so the listener learns
                // which tile is acting.
                if (ivCameraStatus.getVisibility() == VISIBLE) {
                    if (clickListener != null) {
                        clickListener.selected(flag);
                    }
                    setSceneSwitch();
                }
                break;

            case R.id.iv_video_fail:
                if (llVideoFail.getVisibility() == VISIBLE) {
                    if (clickListener != null) {
                        clickListener.selected(flag);
                    }
                    startRealPlay();
                }
                break;

            case R.id.iv_encrypt_btn:
                // Reports the selection first, then asks the listener for a verification code for
                // this position.
                if (ivEncryptBtn.getVisibility() == VISIBLE) {
                    if (clickListener != null) {
                        clickListener.selected(flag);
                    }

                    if (clickListener != null) {
                        clickListener.encrypt(flag);
                    }
                }
                break;

            default:
                break;
        }
    }

    public void setListener(YSPlayFailClickListener listener, int flag) {
        this.clickListener = listener;
        // flag is stored only to be passed back to the listener; nothing here looks anything up
        // with it.
        this.flag = flag;
    }

    /**
     * 设置高亮边框
     */
    public void setOutLine(boolean showOutLine) {
        // A null background removes the highlight frame.
        rlOutline.setBackgroundDrawable(showOutLine ? context.getResources().getDrawable(R.drawable.ys_surfaceview_outline) : null);
        this.showOutLine = showOutLine;
    }

    /**
     * 设置Camera状态
     */
    public void setEZDevice(@NonNull EZDeviceInfo ezDeviceInfo, TbDevice device) {
        // This must run before startRealPlay, getSceneSwitch or setSceneSwitch use the device;
        // startRealPlay returns early while ezDeviceInfo is null.
        this.ezDeviceInfo = ezDeviceInfo;
        this.device = device;
        this.onlineStatus = ezDeviceInfo.getStatus();

        switch (ezDeviceInfo.getStatus()) {
            // Only status 1 leads to play. With PTZ support the scene switch is queried first and
            // play follows from its answer; without it, play starts at once.
            case 1:
                if (ezDeviceInfo.isSupportPTZ()) {  //查询状态值
                    getSceneSwitch(device);

                } else {
                    startRealPlay();
                }
                break;

            // Any other status shows the offline text and hides every other overlay without
            // creating a player.
            default:
                htvOfflineInfo.setVisibility(VISIBLE);
                pbLoad.setVisibility(GONE);
                ivCameraStatus.setVisibility(GONE);
                ((View) ivCameraStatus.getParent()).setVisibility(GONE);
                htlCameraStatus.setVisibility(GONE);
                ivEncryptBtn.setVisibility(GONE);
                llVideoFail.setVisibility(GONE);
                break;
        }
    }


    public String getDeviceSerial() {
        // Returns null until setEZDevice has run.
        if (ezDeviceInfo == null) {
            return null;
        }
        return ezDeviceInfo.getDeviceSerial();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Dispatches the play results that the player posts to mHandler, plus the auto-start
        // request.
        switch (msg.what){
            // 播放成功
            case 102:
                handlePlaySuccess(msg);
                break;

            // 播放失败
            case 103:
                handlePlayFail(msg);
                break;

            case MSG_AUTO_START_PLAY:
                startRealPlay();
                break;

            default:
                break;
        }
        // Returning false lets the Handler go on to its own handleMessage, which a plain Handler
        // leaves empty.
        return false;
    }

    private void handlePlaySuccess(Message msg) {
        // Clears every overlay so that only the video surface remains visible.
        ivCameraStatus.setVisibility(GONE);
        ((View) ivCameraStatus.getParent()).setVisibility(GONE);
        llVideoFail.setVisibility(GONE);
        ivEncryptBtn.setVisibility(GONE);
        pbLoad.setVisibility(GONE);
        htvOfflineInfo.setVisibility(GONE);
        htlCameraStatus.setVisibility(GONE);
        htlMulWait.setVisibility(GONE);
    }

    private void handlePlayFail(Message msg) {
        // 得到当前错误码
        int errorCode = 0;

        // A missing obj leaves errorCode at 0, which matches neither code below, so only the
        // generic fail layout shows. A non-null obj must be an ErrorInfo, or the cast throws.
        Object obj = msg.obj;
        if (obj != null) {
            ErrorInfo errorInfo = (ErrorInfo) msg.obj;
            errorCode = errorInfo.errorCode;
        }

        htvOfflineInfo.setVisibility(GONE);
        llVideoFail.setVisibility(VISIBLE);
        pbLoad.setVisibility(GONE);
        htlMulWait.setVisibility(GONE);

        // 验证码错误
        if((errorCode == 400035) || (errorCode == 400036)) {
            // These two codes replace the generic fail layout with the lock button, whose tap
            // leads to encrypt(flag).
            llVideoFail.setVisibility(GONE);
            ivEncryptBtn.setVisibility(VISIBLE);
            ivEncryptBtn.setBackgroundResource(R.mipmap.icon_spcc_lock);
        }

        updateRealPlayFailUI(errorCode);
    }

    /**
     * 播放出错时，若已保存的验证码无效则提示重新输入
     *
     * @param errorCode 出错码
     */
    private void updateRealPlayFailUI(int errorCode) {
        // The dialog appears only when a code was saved for this serial, so a failure with no
        // saved code just leaves the lock button. The saved code is then cleared, so a repeat
        // failure does not prompt again until a new code is saved.
        if((errorCode == 400035) || (errorCode == 400036)) {
            String verifyCode = SharedPreferenceUtils.getYSCode(context, ezDeviceInfo.getDeviceSerial());
            if (verifyCode != null && verifyCode.length() > 0) {
                DialogUtil.showPormptDialog(context, R.string.ys_verify_error, R.string.ys_verify_retry, (dialog, which) -> {
                    // Confirming closes the dialog and asks the listener for a new code.
                    dialog.dismiss();
                    if (clickListener != null) {
                        clickListener.encrypt(flag);
                    }
                }).show();
                SharedPreferenceUtils.saveYSCode(context, ezDeviceInfo.getDeviceSerial(), "");
            }
        }
    }

    public void startRealPlay() {
        if (ezDeviceInfo == null) {
            return;
        }

        // Status 2 shows the offline text and stops before any player is built. The cached
        // onlineStatus is used, so a changed status needs setEZDevice to run again.
        if(onlineStatus == 2) {
            htvOfflineInfo.setVisibility(VISIBLE);
            ivEncryptBtn.setVisibility(GONE);
            return;
        }

        // The saved code is read here and applied below only to encrypted devices.
        String verifyCode = SharedPreferenceUtils.getYSCode(context, ezDeviceInfo.getDeviceSerial());

        // The network check comes before any overlay change, so a failed check leaves the tile as
        // it was and only shows a toast.
        if (!ConnectionDetector.isNetworkAvailable(context)) {
            ToastUtils.myToast(context, R.string.realplay_play_fail_becauseof_network, false);
            return;
        }

        llVideoFail.setVisibility(GONE);
        ivEncryptBtn.setVisibility(GONE);
        pbLoad.setVisibility(VISIBLE);
        ivCameraStatus.setVisibility(GONE);
        ((View) ivCameraStatus.getParent()).setVisibility(GONE);
        htlCameraStatus.setVisibility(GONE);
        // Shows the encryption wait text with the spinner until handleMessage reports success or
        // failure.
        htlMulWait.setText(getResources().getString(R.string.video_stream_encryption));
        htlMulWait.setVisibility(VISIBLE);

        // A fresh Handler and player are created on every call; the previous player is stopped
        // and released first.
        if (player != null) {
            player.stopRealPlay();
            player.release();
            player = null;
        }
        mHandler = new Handler(this);
        // Plays the first camera of the device; an empty camera list makes get(0) throw.
        mCameraInfo = ezDeviceInfo.getCameraInfoList().get(0);
        String deviceSerial = mCameraInfo.getDeviceSerial();
        player = EZOpenSDK.getInstance().createPlayer(deviceSerial, mCameraInfo.getCameraNo());

        if (ezDeviceInfo.getIsEncrypt() == 1) {
            player.setPlayVerifyCode(verifyCode);
        }
        player.setHandler(mHandler);

        // playHolder starts as the view's current holder; the callback keeps it and the player's
        // surface in step as the surface is created and destroyed.
        playHolder = svYS.getHolder();
        playHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setSurfaceHold(holder);
                }
                playHolder = holder;
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    player.setSurfaceHold(null);
                }
                playHolder = null;
            }
        });

        // The surface is attached before startRealPlay so frames have a target; if the surface is
        // not yet created, surfaceCreated attaches it later.
        player.setSurfaceHold(playHolder);
        try {
            player.startRealPlay();
        } catch (Exception e) {

        }
    }

    /**
     * Stops the stream but keeps the player, which the next startRealPlay releases before building
     * a new one. It does nothing before setEZDevice or before any play.
     */
    public void pauseSingleRealPlay() {
        if (ezDeviceInfo == null) {
            return;
        }

        if (player != null) {
            llVideoFail.setVisibility(GONE);
            ivEncryptBtn.setVisibility(GONE);
            ivCameraStatus.setVisibility(GONE);
            ((View) ivCameraStatus.getParent()).setVisibility(GONE);
            htlCameraStatus.setVisibility(GONE);
            player.stopRealPlay();
        }
    }

    public void releaseYS() {
        if (player != null) {
            // Sound is closed before the stream is stopped and the player released. Removing
            // MSG_AUTO_START_PLAY keeps a queued message from restarting play after release.
            player.closeSound();
            player.stopRealPlay();
            player.release();
        }

        if (mHandler != null) {
            mHandler.removeMessages(MSG_AUTO_START_PLAY);
        }
    }
}
