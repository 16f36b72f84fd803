/*
 * Runs live playback of a single cloud camera through the EZ Open SDK player and keeps the
 * portrait and landscape control overlays in step with the stream. On creation it loads the local
 * device record, then a background task fetches the SDK device info and device list. initState
 * prunes that list against the local database, and updateStatus then either shows the offline
 * panel or starts playback, going through the lens-cover query first for PTZ-capable cameras. SDK
 * callbacks and a one-second timer post Message codes to handleMessage, which drives the success,
 * failure, recording and quality-change UI. Shared flags such as playStatus, isCover, isEncrypt,
 * isOnline and mIsRecording gate every control through conditionJudge and onViewClicked.
 */
package com.telsanex.v5.device.ys;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.telsanex.basemodule.utils.ActivityForeground;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.LogUtils;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ThreadPoolUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbCoordSetting;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.coordinator.TbServerYSInfo;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.networkmodule.network.request.YSRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.device.setting.DeviceSettingActivity;
import com.telsanex.v5.device.ys.bean.ServerYSInfo;
import com.telsanex.v5.util.EZUtils;
import com.telsanex.v5.util.ImageUtils;
import com.telsanex.v5.util.YSErrorInfo;
import com.telsanex.v5.widget.YSControlItemView;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.MediaScanner;
import com.videogo.util.SDCardUtil;
import com.videogo.util.Utils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

/**
 * 播放
 */
public class YSLivePlayActivity extends ToolbarActivity
        implements Handler.Callback {

    private static final String TAG = "YSLivePlayActivity";

    /**
     * Request code for the multi-device picker opened by switchScreen; onActivityResult matches on
     * it to swap to the chosen device.
     */
    private int CHANGE_DEVICE_REQUEST_CODE = 16;


    /**
     * 本地信息
     */
    private LocalInfo mLocalInfo;

    /**
     * Recreated by every startRealPlay call, with any previous player released first; null until
     * the first play attempt, which is why most callers null-check it.
     */
    private EZPlayer mEZPlayer;

    /**
     * First camera of mEZDeviceInfo, captured in startRealPlay to build the player; only index 0
     * of the camera list is ever used here.
     */
    private EZCameraInfo mCameraInfo;

    /**
     * Device serial of mCameraInfo, passed to createPlayer together with the camera number.
     */
    private String mThinkID;

    /**
     * Local coordinator record for the current device. GetStorageStatusTask needs it to query the
     * SDK, and its terminal sequence is used for lens-cover, offline-time and notify requests.
     */
    private TbCoordinator coordinator;

    //监测平台里的设备信息
    private EZDeviceInfo mEZDeviceInfo;

    //监测平台里的设备信息 列表
    private List<EZDeviceInfo> mEZDeviceList;

    //监测平台里的设备信息 列表
    public HashMap<
            Integer,  //指序号
            EZDeviceInfo  //视频监控
            >
            mEZDeviceInfoMap = new HashMap<>();


    /**
     * Created in startRealPlay immediately before the player so the player can post its events
     * here; it is non-null whenever mEZPlayer is non-null, which stopRealPlayRecord and
     * setQualityMode rely on.
     */
    private Handler mHandler;


    //播放状态：0 加载 1 播放 2 停止 4 失败
    private int playStatus = 0;

    /**
     * Set by handlePlayFail and updateRealPlayFailUI for the encrypted-stream error codes, and
     * cleared only by handlePlaySuccess; while true, conditionJudge sends the user to the
     * verify-code screen instead of running the action.
     */
    private boolean isEncrypt = false; //是否加密
    private boolean isMute = false; //是否静音
    /**
     * Mirrors the server lens-cover status; while true, startRealPlay refuses to play PTZ devices
     * and most controls are dimmed through onlineOrOffline(false).
     */
    private boolean isCover = false; //镜头是否遮挡
    /**
     * True between the uncover request in setSceneSwitch and the next play success, play failure
     * or request failure; conditionJudge blocks actions while it is set.
     */
    private boolean isOpening = false; //镜头是否正在开启
    private boolean isOnline = false;  //设备在线状态
    /**
     * Tracks the orientation this screen requested, not the orientation actually reported;
     * onBackPressed, stopVoiceTalk and onStop use it to pick the landscape or portrait layout.
     */
    private boolean isLand = false;     //播放是否是横屏 页面的状态

    /**
     * Posted once per second by the update timer to refresh the record clock on the main thread.
     */
    public static final int MSG_PLAY_UI_UPDATE = 200;
    /**
     * Posted from the setQualityMode worker thread; handleMessage restarts the stream so the new
     * level takes effect.
     */
    public static final int MSG_SET_VEDIOMODE_SUCCESS = 105;
    public static final int MSG_SET_VEDIOMODE_FAIL = 106;
    /**
     * Removed in onDestroy so that no delayed auto-start can reach a destroyed screen;
     * handleMessage routes it to startRealPlay.
     */
    public static final int MSG_AUTO_START_PLAY = 202;
    public static final int MSG_HIDE_PTZ_DIRECTION = 204; //hide 方向
    public static final int MSG_CLOSE_PTZ_PROMPT = 203; // 关闭PTZ提示

    /**
     * Counts timer ticks up to 5; updateRealPlayUI wraps it back to 0, and the capture and record
     * handlers reset it to 0.
     */
    private int mControlDisplaySec = 0;
    /**
     * True only between a successful startLocalRecordWithFile and stopRealPlayRecord; while true,
     * the update timer advances mRecordSecond.
     */
    private boolean mIsRecording = false;  //是否录像

    /**
     * Set when the verify-code screen is opened after an encrypted-stream failure; onResume then
     * skips a replay while isEncrypt is still true, and leaving for storage or alarm screens
     * clears it.
     */
    private boolean isVerifyCode = false;

    /**
     * Keeps updateFullScreenBottomUI from opening the verify-code screen again on every tap; the
     * broadcast receiver clears it once a code arrives.
     */
    private boolean isShowVerifyCode = false;

    /**
     * Set on play failure; a landscape tap in updateFullScreenBottomUI retries playback only while
     * playStatus is 4 and this flag is set, then clears it.
     */
    private boolean isPause = false;

    /**
     * Set when playback is stopped on purpose (pause, switch screen); a landscape tap on the video
     * restarts playback once and clears it.
     */
    private boolean isStop = false;

    /**
     * Set when the lens is found or made covered; a landscape tap then sends an uncover request
     * once and clears it.
     */
    private boolean isShowOcclusion = false;

    /**
     * Last OSD time string read from the player; the record counter only advances when this string
     * changes, so the clock follows the stream's own seconds rather than timer ticks.
     */
    private String mRecordTime = null;
    /**
     * Seconds of the current local recording, reset to 0 by handleRecordSuccess and formatted by
     * updateRecordTime.
     */
    private int mRecordSecond = 0;

    /**
     * Time of the last lens-cover toggle; onViewClicked rejects another toggle within 5000 ms, so
     * a tap at 3 s after the last one shows a failure prompt and sends nothing.
     */
    private long switchEndTimeMillis = 0; //遮挡变化时间
    /**
     * Time of the last accepted record tap; a tap under 1000 ms later sets recordError instead of
     * updating it.
     */
    private long endTimeMillis = 0;  //录像时间
    /**
     * When true, stopRealPlayRecord skips posting the thumbnail message, so a too-quick stop shows
     * no preview.
     */
    private boolean recordError = false; //录像时间间隔过短

    /**
     * Path of the file passed to startLocalRecordWithFile; handleMessage case 101 reads it later
     * to build the thumbnail.
     */
    private String strRecordFile; //本地录像文件名
    /**
     * Written on the capture worker thread and then read on the UI thread through showCapture.
     */
    private String picPath = "";

    /**
     * Timer and task are created together by startUpdateTimer and cancelled together by
     * stopUpdateTimer.
     */
    private Timer mUpdateTimer = null;
    private TimerTask mUpdateTimerTask = null;

    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;  //方向

    /**
     * Quality labels from resources, indexed in reverse of the SDK level: the label shown is entry
     * length - level - 1.
     */
    private String[] mQualityModelOptions;

    /**
     * Holder of the playback surface; the callback added in startRealPlay keeps it and the
     * player's surface in step as the surface is created and destroyed.
     */
    private SurfaceHolder mRealPlaySh;

    /**
     * Integer form of the current SDK video level, used both to pick a label and to preselect the
     * quality picker.
     */
    private int qualityIndex = 0;

    /**
     * Level chosen in the picker; setQualityMode overwrites it with FLUNET when the SDK call
     * fails, so the labels then show that level.
     */
    private EZConstants.EZVideoLevel mCurrentQulityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;

    private boolean isFirstMul = false;

    /**
     * Set true in init so the first onResume skips replay, since GetStorageStatusTask drives the
     * first play; onResume clears it.
     */
    private boolean isFirstOpen = false;  //第一次开启

    /**
     * Computed once in init; when false, startRealPlay shows a network-type toast once per screen,
     * gated by isFirstShow.
     */
    private boolean isWLan = true;  //网络类型 wifi 为true

    private boolean isFirstShow = true;

    /**
     * Pending auto-hide tasks; each is removed and replaced whenever its overlay is shown again,
     * so only the newest 5-second countdown stays live.
     */
    private FullScreenMenuRunnable menuRunnable;

    private FullScreenBackRunnable backRunnable;

    private VoiceRunnable voiceRunnable;

    private PTZRunnable ptzRunnable;

    /**
     * Local device record loaded from the device_no extra; it may be replaced in onResume and
     * onActivityResult after settings changes or a device switch.
     */
    private TbDevice tbDevice;

    /**
     * Taken from the intent and used only to choose the initial control layout; updateStatus later
     * reapplies the layout from the SDK device info.
     */
    private boolean isSupportPTZ;

    /**
     * Views from here down are bound by ButterKnife in onCreate and unbound in onDestroy, so none
     * of them may be touched before bind or after unbind.
     */
    @BindView(R.id.realplay_sv)
    SurfaceView mRealPlaySv;

    @BindView(R.id.iv_pause_btn)
    ImageView ivPauseBtn;

    @BindView(R.id.tv_view_help)
    TextView tvHelpView;

    @BindView(R.id.lay_ys_play_info)
    RelativeLayout layOffLineInfo;

    @BindView(R.id.fullscreen_button)
    ImageView mFullscreenButton;

    @BindView(R.id.tv_start_off_line_info)
    TextView tvOffLineNotify;

    @BindView(R.id.tv_off_line_time)
    TextView tvOffLineTime;

    @BindView(R.id.btn_realplay_quality)
    Button mRealPlayQualityBtn;

    @BindView(R.id.img_play)
    ImageView mRealPlayBtn;

    @BindView(R.id.img_realplay_sound)
    ImageView mRealPlaySoundBtn;

    @BindView(R.id.tv_play_word)
    TextView tvPlayWord;

    @BindView(R.id.tv_realplay_sound_word)
    TextView tvRealPlaySoundWord;

    @BindView(R.id.img_multi_screen)
    ImageView mRealMultiScreenBtn;

    @BindView(R.id.img_fullscreen_play)
    ImageView mRealFullscreenPlayBtn;

    @BindView(R.id.btn_fullscreen_realplay_quality)
    TextView mRealFullscreenPlayQualityBtn;

    @BindView(R.id.img_fullscreen_realplay_sound)
    ImageView mRealFullscreenPlaySoundBtn;

    @BindView(R.id.iv_fullscreen_screenshot)
    ImageView mRealFullscreenPlayCaptureBtn;

    @BindView(R.id.fullscreen_realplay_video_btn)
    ImageView mRealFullscreenPlayRecordBtn;

    @BindView(R.id.fullscreen_realplay_talk_btn)
    ImageView mRealFullscreenPlayTalkBtn;

    @BindView(R.id.fullscreen_realplay_ptz_btn)
    ImageView mRealFullscreenPlayPtzBtn;

    @BindView(R.id.realplay_record_iv)
    ImageView mRealPlayRecordIv;

    @BindView(R.id.realplay_record_tv)
    TextView mRealPlayRecordTv;

    @BindView(R.id.realplay_record_ly)
    RelativeLayout mRealPlayRecordLy;

    @BindView(R.id.play_layout)
    RelativeLayout mRealPlayRl;

    @BindView(R.id.realplay_voice_tv)
    TextView realplayVoiceTv;

    @BindView(R.id.iv_ys_cloud_videotape)
    ImageView ivYSCloudVideotape;

    @BindView(R.id.ys_videotape)
    YSControlItemView ysVideotape;

    @BindView(R.id.iv_ys_cloud_screenshot)
    ImageView ivYSCloudScreenshot;

    @BindView(R.id.fullscreen_close_btn)
    ImageView fullscreenCloseBtn;

    @BindView(R.id.ptz_control_ly_fullscreen)
    RelativeLayout ptzControlLyFullscreen;

    @BindView(R.id.ptz_left_btn_fullscreen)
    HelveticaButton ptzLeftBtnFullscreen;

    @BindView(R.id.ptz_right_btn_fullscreen)
    HelveticaButton ptzRightBtnFullscreen;

    @BindView(R.id.ptz_bottom_btn_fullscreen)
    HelveticaButton ptzBottomBtnFullscreen;

    @BindView(R.id.ptz_top_btn_fullscreen)
    HelveticaButton ptzTopBtnFullscreen;

    @BindView(R.id.iv_ys_fullscreen_videotape)
    ImageView ivYSFullscreenVideotape;

    @BindView(R.id.fullscreen_back_button)
    ImageView mFullscreenBackButton;

    @BindView(R.id.iv_ys_fullscreen_screenshot)
    ImageView ivYSFullscreenScreenshot;

    @BindView(R.id.ez_fullscreen_menu_layout)
    RelativeLayout ezFullscreenMenuLayout;

    @BindView(R.id.iv_ys_fullscreen_talk_close)
    ImageView ivYSFullscreenTalkClose;

    @BindView(R.id.ys_fullscreen_talk_btn)
    TextView ysFullscreenTalkBtn;

    @BindView(R.id.ys_cloud_control_fullscreen_layout)
    RelativeLayout ysCloudControlFullscreenLayout;

    @BindView(R.id.htl_single_wait)
    HelveticaTextView htlSingleWait;

    @BindView(R.id.rl_single_wait)
    RelativeLayout rlSingleWait;

    @BindView(R.id.ll_video_fail)
    LinearLayout llVideoFail;

    @BindView(R.id.iv_camera_status)
    ImageView ivCameraStatus;

    @BindView(R.id.pb_load)
    ProgressBar pbLoad;

    @BindView(R.id.play_menu_layout)
    ConstraintLayout playMenuLayout;

    @BindView(R.id.ys_cloud_control_layout)
    RelativeLayout ysCloudControlLayout;

    @BindView(R.id.ptz_control_ly)
    RelativeLayout ptzControlLy;

    @BindView(R.id.ptz_close_btn)
    ImageView ptzCloseBtn;

    @BindView(R.id.talkback_control_btn)
    LinearLayout talkbackControlBtn;

    @BindView(R.id.ptz_top_btn)
    HelveticaButton ptzTopBtn;

    @BindView(R.id.ptz_right_btn)
    HelveticaButton ptzRightBtn;

    @BindView(R.id.ptz_bottom_btn)
    HelveticaButton ptzBottomBtn;

    @BindView(R.id.ptz_left_btn)
    HelveticaButton ptzLeftBtn;

    @BindView(R.id.tv_talk_control_info)
    TextView tvTalkControlInfo;

    @BindView(R.id.tv_talk_prompt_info)
    TextView tvTalkPromptInfo;

    @BindView(R.id.rl_fullscreen_talk)
    RelativeLayout rlFullscreenTalk;

    @BindView(R.id.rl_vedio_voice_record)
    RelativeLayout rlVedioVoiceRecord;

    @BindView(R.id.ys_cloud_control)
    YSControlItemView ysCloudControl;

    @BindView(R.id.ys_voice_control)
    YSControlItemView ysVoiceControl;

    @BindView(R.id.ys_camera_occlusion)
    YSControlItemView ysCameraOcclusion;

    @BindView(R.id.ys_screenshot)
    YSControlItemView ysScreenshot;

    @BindView(R.id.ys_video_storage)
    YSControlItemView ysVideoStorage;

    @BindView(R.id.ys_alarm_information)
    YSControlItemView ysAlarmInformation;

    @BindView(R.id.ll_capture)
    LinearLayout llCapture;

    @BindView(R.id.realplay_capture_iv)
    ImageView mRealPlayCaptureIv;

    @BindView(R.id.iv_video_fail)
    ImageView ivVideoFail;

    private Unbinder bind;

    /**
     * Receives player events, timer ticks and internal messages on the main thread. Every branch
     * returns false, so Handler's own handleMessage still runs after this callback.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Drops any event that arrives while the activity is finishing, so no view is updated
        // after finish.
        if (isFinishing()) {
            return false;
        }
        switch (msg.what) {
            case MSG_SET_VEDIOMODE_SUCCESS:
                handleSetVedioModeSuccess();
                break;
            case MSG_SET_VEDIOMODE_FAIL:
                handleSetVedioModeFail(msg.arg1);
                break;
            // The four listed error codes only reschedule the direction-hint message through
            // setPtzDirectionIv; any other code goes to the shared PTZ error handler with the
            // whole message.
            case 124:
                // 云台控制 错误
                if (msg.arg1 == 380515 || msg.arg1 == 380516 || msg.arg1 == 380517 || msg.arg1 == 380518) {
                    setPtzDirectionIv(-1, msg.arg1);
                } else {
                    YSErrorInfo.handlePtzControlFail(this, msg);
                }
                break;
            case MSG_PLAY_UI_UPDATE:
                updateRealPlayUI();
                break;
            // Posted 200 ms after stopRealPlayRecord so that the recording file exists when the
            // thumbnail is read from strRecordFile.
            case 101: {
                // 录像结束后显示录像缩略图
                File file = new File(strRecordFile);
                llCapture.setVisibility(View.VISIBLE);
                mRealPlayCaptureIv.bringToFront();
                // The frame is scaled to 100 by 57, the same numbers used for the thumbnail view's
                // size; a null result means no frame could be read, and the thumbnail box is
                // hidden again.
                Bitmap bitmap = ThumbnailUtils.extractThumbnail(
                        ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), 1), 100, 57, 2);
                if (bitmap != null) {
                    // The recording is registered and animated only when a thumbnail exists;
                    // otherwise the code falls through to hide the box.
                    ImageUtils.addVedioToAlarm(this, file);
                    mRealPlayCaptureIv.setImageBitmap(ImageUtils.getRoundedCornerBitmap(bitmap,
                            bitmap.getWidth() / 16));
                    startAnimation();
                    break;
                }
                llCapture.setVisibility(View.GONE);
                break;
            }
            // Play success and failure events reach the screen here; they pass the whole message
            // so the failure path can read the ErrorInfo in msg.obj.
            case 102:
                handlePlaySuccess(msg);
                break;
            case 103:
                handlePlayFail(msg);
                break;
            case 113:
                handleVoiceTalkSucceed();
                break;
            case 114:
                // Voice-talk failures carry an ErrorInfo in msg.obj, which is cast here without a
                // null check.
                final ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                YSErrorInfo.handleVoiceTalkFailed(this, errorInfo);
                break;
            case 115:
                handleVoiceTalkStoped();
                break;
            case MSG_AUTO_START_PLAY:
                startRealPlay();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Called from onCreate after views are bound; it sets up the toolbar, picks the control layout
     * and starts the asynchronous device lookup that ends in the first play attempt.
     */
    @Override
    public void init() {
        selectedStandradToolbar(true);
        initToolbar();
        toolbarView.setVisibility(View.GONE);
        // Settings are opened for result with request code 19; onActivityResult reacts to a result
        // code of 19 carrying delete_device.
        setToolbarRightButton(R.drawable.btn_nav_icon_set, v -> {
            Intent intent = new Intent(this, DeviceSettingActivity.class);
            intent.putExtra("device_no", tbDevice == null ? "" : tbDevice.getDeviceNo());
            intent.putExtra("do_not_need_replay", true);
            startActivityForResult(intent, 19);
        });
        setToolbarTitle(tbDevice == null ? "" : tbDevice.getName());
        setToolbarLeftButton();
        // initData must run before the layout choice and the storage task, because it loads
        // coordinator, which the task needs.
        initData();
        // The intent flag only gives the first layout; updateStatus applies the layout again once
        // the SDK reports PTZ support.
        if (isSupportPTZ) {
            defaultViewPosition();
        } else {
            changeViewPosition();
        }
        //获取网络状态
        isWLan = ConnectionDetector.getConnectionType(this) == 3;
        isFirstOpen = true;
        // The task runs off the main thread and calls initState on success, which is the only
        // start of playback on first open.
        new GetStorageStatusTask().execute();
    }

    /**
     * Records the screen size in LocalInfo, loads the coordinator and quality labels, and attaches
     * the shared touch listener to all eight PTZ buttons. It stops after LocalInfo setup when no
     * local device was found.
     */
    private void initData() {
        mLocalInfo = LocalInfo.getInstance();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (mLocalInfo != null) {
            mLocalInfo.setScreenWidthHeight(metrics.widthPixels, metrics.heightPixels);
            // Stores 25 dp converted to pixels and rounded up, so a density of 3.0 gives 75.
            mLocalInfo.setNavigationBarHeight((int) Math.ceil(getResources().getDisplayMetrics().density * 25));
        }
        if (tbDevice == null) {
            return;
        }
        // If no coordinator matches the terminal sequence, coordinator stays null and
        // GetStorageStatusTask returns without querying the SDK.
        coordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(tbDevice.getTerminalSequence());
        playStatus = 0;
        mQualityModelOptions = getResources().getStringArray(R.array.ys_quality);
        // On first open mEZDeviceInfo is still null here, so the quality defaults to HD until
        // updateCommonUI or a level change reads the camera's real level.
        if (mEZDeviceInfo != null) {
            mCurrentQulityMode = mEZDeviceInfo.getCameraInfoList().get(0).getVideoLevel();
            qualityIndex = mCurrentQulityMode.getVideoLevel();
        }
        // One listener handles both portrait and fullscreen PTZ buttons; it tells them apart by
        // view id.
        ptzTopBtn.setOnTouchListener(mOnTouchListener);
        ptzBottomBtn.setOnTouchListener(mOnTouchListener);
        ptzLeftBtn.setOnTouchListener(mOnTouchListener);
        ptzRightBtn.setOnTouchListener(mOnTouchListener);
        ptzTopBtnFullscreen.setOnTouchListener(mOnTouchListener);
        ptzBottomBtnFullscreen.setOnTouchListener(mOnTouchListener);
        ptzLeftBtnFullscreen.setOnTouchListener(mOnTouchListener);
        ptzRightBtnFullscreen.setOnTouchListener(mOnTouchListener);
    }

    /**
     * Called from every onResume; the filter includes the verify-code broadcast action, so a code
     * entered on the verify screen reaches ysReceiver.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction("com.telsanex.v3.ys.verify.code");
        registerReceiver(ysReceiver, filter);
    }

    /**
     * Handles two returns: the settings screen reporting a deleted device, and the multi-device
     * picker reporting a new device to show.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This branch checks the result code, not the request code; a result of 19 with
        // delete_device true leaves this screen through onBackPressed.
        if (resultCode == 19 && data != null) {
            if (data.getBooleanExtra("delete_device", false)) {
                onBackPressed();
            }
        }
        // The picker returns the chosen serial as ThinkID; the local coordinator and device are
        // reloaded from it before the SDK entry is matched.
        if (requestCode == CHANGE_DEVICE_REQUEST_CODE) {
            if (resultCode == RESULT_OK && data != null) {
                String thinkID = data.getStringExtra("ThinkID");
                coordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithThinkID(thinkID);
                tbDevice = DeviceTaskHandler.getInstance().getDeviceFromDB(coordinator.getTerminalSequence());
                // Scans the whole list with no break, so if serials repeat, the last matching
                // entry becomes mEZDeviceInfo; with no match, the previous device info is kept.
                for (EZDeviceInfo deviceInfo : mEZDeviceList) {
                    if (deviceInfo.getDeviceSerial().equals(thinkID)) {
                        mEZDeviceInfo = deviceInfo;
                    }
                }
                ivPauseBtn.setVisibility(View.GONE);
                // updateStatus decides between the offline panel and a fresh play attempt for the
                // newly selected device.
                updateStatus(coordinator, tbDevice);
            }
        }
    }

    /**
     * Back first leaves landscape; in portrait, an open talk panel asks for confirmation, then
     * stops talk before finishing, so the microphone session is not left open.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onBackPressed() {
        // Only the requested orientation is changed here; onConfigurationChanged then rebuilds the
        // portrait layout.
        if (isLand) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isLand = false; //当前是竖屏
        } else {
            if (talkbackControlBtn.getVisibility() == View.VISIBLE) {
                DialogUtil.showPormptDialog(this, R.string.voice_talk, R.string.ok, (dialog, which) -> {
                    stopVoiceTalk();
                    dialog.dismiss();
                    finish();
                });
            } else {
                finish();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Stored before super so that anything triggered during the base handling sees the new
        // orientation.
        mOrientation = newConfig.orientation;
        super.onConfigurationChanged(newConfig);
        //此方法是在手机横竖屏切换的时候调用
        setOrientation(newConfig.orientation);
        // Runs after setOrientation so the overlays are switched once the surface and thumbnail
        // have been resized for the new orientation.
        updateFullScreenUI(newConfig.orientation);
    }

    /**
     * Views are bound before init because init and initData touch bound views immediately.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ys_live_play_activity);
        bind = ButterKnife.bind(this);
        Intent intent = getIntent();
        String device_no = intent.getStringExtra("device_no");
        intent.getStringExtra("home_id");
        isSupportPTZ = intent.getBooleanExtra("is_support_ptz", false);
        // A missing or unknown device_no leaves tbDevice null; init then shows an empty title and
        // initData skips all device setup.
        tbDevice = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(device_no);
        init();
    }

    /**
     * Tears down in a fixed order: playback and timer first, then the player's sound and native
     * resources, then pending handler messages, the receiver and the view bindings.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopSingleRealPlay sets playStatus to 2 and releases the player, but only when
        // mEZDeviceInfo is loaded.
        stopSingleRealPlay();
        stopUpdateTimer();
        if (mEZPlayer != null) {
            mEZPlayer.closeSound();
            mEZPlayer.release();
        }
        // Only the auto-start and PTZ-hint messages are removed here; stopUpdateTimer has already
        // removed the UI-update message.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_AUTO_START_PLAY);
            mHandler.removeMessages(MSG_HIDE_PTZ_DIRECTION);
            mHandler.removeMessages(MSG_CLOSE_PTZ_PROMPT);
        }
        if (ysReceiver != null) {
            unregisterReceiver(ysReceiver);
        }
        if (bind != null) {
            bind.unbind();
        }
        // Releases the shared thread pool used by initState's filtering task.
        ThreadPoolUtils.getInstance().releaseNow();
    }

    /**
     * Makes the surface visible again and, after the first open, either resumes voice talk on a
     * still-playing stream or restarts playback; it also re-registers the broadcast receiver.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mRealPlaySv.setVisibility(View.VISIBLE);
        // The first onResume after onCreate does nothing here, because GetStorageStatusTask starts
        // playback once device info arrives.
        if (!isFirstOpen) {
            // After onStop, playStatus is 2, so normally startRealPlay runs; the stream is left
            // alone only while still playing or while an encrypted stream waits for a code that
            // has not been entered.
            if (playStatus == 1 || (isEncrypt && !isVerifyCode)) {
                // Talk is restarted only if a talk panel is still visible; onStop deliberately
                // leaves those panels shown for this check.
                if (mEZDeviceInfo != null && mEZPlayer != null && (talkbackControlBtn.getVisibility() == View.VISIBLE
                        || ysCloudControlFullscreenLayout.getVisibility() == View.VISIBLE)) {
                    mEZPlayer.startVoiceTalk();
                }
            } else {
                // When playback later succeeds, setRealPlaySuccessUI restarts voice talk if a talk
                // panel is visible, which restores a talk session interrupted by onStop.
                startRealPlay();
            }
            // Reloads the device because the settings screen may have renamed it, when initData
            // found its coordinator.
            if (coordinator != null) {
                tbDevice = DeviceTaskHandler.getInstance().getDeviceFromDB(coordinator.getTerminalSequence());
            }
            setToolbarTitle(tbDevice == null ? "" : tbDevice.getName());
        } else {
            isFirstOpen = false;
        }
        // Registered on each resume; actionGetVideoStroage, actionGetAlarmMessage and switchScreen
        // unregister it before leaving so that the next resume can register it again.
        initReceiver();
        if (mRealPlaySv != null) {
            final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mRealPlaySv.getWindowToken(), 0);
        }
    }

    /**
     * Handles the verify-code broadcast and screen-off; the screen-on action is in the filter but
     * no branch acts on it.
     */
    private BroadcastReceiver ysReceiver = new BroadcastReceiver() {
        @SuppressLint("SourceLockedOrientationActivity")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // The code is accepted only if it has exactly 6 characters and device info is loaded;
            // it is stored per device serial so startRealPlay can hand it to the player.
            if (action.equals("com.telsanex.v3.ys.verify.code")) {
                String verifyCode = intent.getStringExtra("ys_verify_code");
                isLand = false; //当前是竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // Portrait is forced first so the play attempt below runs with the portrait
                // layout.
                if (verifyCode != null && verifyCode.length() == 6 && mEZDeviceInfo != null) {
                    SharedPreferenceUtils.saveYSCode(YSLivePlayActivity.this, mEZDeviceInfo.getDeviceSerial(), verifyCode);
                    // PTZ devices must re-read their lens-cover status before playing, because a
                    // covered lens blocks playback; other devices play directly.
                    if (mEZDeviceInfo.isSupportPTZ()) {
                        TbCoordinator coordFromDBWithThinkID = CoordinatorTaskHandler.getInstance().getCoordFromDBWithThinkID(mEZDeviceInfo.getDeviceSerial());
                        getSceneSwitch(coordFromDBWithThinkID);
                    } else {
                        playVideoWithoutPTZ();
                    }
                }
                // Cleared even when the code is rejected, so a later landscape tap can open the
                // verify screen again.
                isShowVerifyCode = false;
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Screen-off stops and releases the player only when a stream is loading or
                // playing on an online device.
                if (playStatus != 2 && isOnline) {
                    stopSingleRealPlay();
                }
            }
        }
    };

    /**
     * Stops recording, voice talk and the stream when the screen is no longer visible, and marks
     * playStatus 2 so that onResume restarts playback.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mEZPlayer != null) {
            mEZPlayer.closeSound();
            // Before device data has loaded there is nothing else to stop, so only the sound is
            // closed.
            if (mEZDeviceList == null) {
                return;
            }
            // Recording is stopped first so the local file is closed before the stream stops.
            stopRealPlayRecord();
            // The talk panels are shown again after stopping talk; onResume and
            // setRealPlaySuccessUI read their visibility to restart talk on return.
            if (talkbackControlBtn.getVisibility() == View.VISIBLE || ysCloudControlFullscreenLayout.getVisibility() == View.VISIBLE) {

                stopVoiceTalk();
                rlVedioVoiceRecord.setVisibility(View.VISIBLE);
                realplayVoiceTv.setVisibility(View.VISIBLE);
                if (isLand) {
                    ezFullscreenMenuLayout.setVisibility(View.INVISIBLE);
                    ysCloudControlFullscreenLayout.setVisibility(View.VISIBLE);
                } else {
                    talkbackControlBtn.setVisibility(View.VISIBLE);
                }
            }
            if (mEZPlayer != null) {
                mEZPlayer.stopRealPlay();
            }
            // Setting 2 makes onResume take the startRealPlay path instead of resuming talk.
            playStatus = 2;
            mRealPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_small_play_copy));
            tvPlayWord.setText(R.string.yz_play);

        }
    }

    /**
     * One handler serves every control in both orientations. Each action first checks device
     * state, mostly through conditionJudge, and returns early with a prompt when the action is not
     * allowed.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @OnClick({R.id.fullscreen_close_btn, R.id.img_fullscreen_realplay_sound, R.id.img_realplay_sound,
            R.id.btn_realplay_quality, R.id.btn_fullscreen_realplay_quality, R.id.fullscreen_realplay_ptz_btn,
            R.id.iv_ys_cloud_screenshot, R.id.iv_ys_cloud_videotape, R.id.realplay_sv,
            R.id.iv_ys_fullscreen_talk_close, R.id.fullscreen_button, R.id.iv_fullscreen_screenshot, R.id.iv_ys_fullscreen_screenshot,
            R.id.iv_ys_fullscreen_videotape, R.id.fullscreen_realplay_talk_btn, R.id.fullscreen_realplay_video_btn, R.id.img_multi_screen,
            R.id.fullscreen_back_button, R.id.ptz_close_btn, R.id.ys_cloud_control, R.id.ys_voice_control, R.id.ys_camera_occlusion,
            R.id.ys_screenshot, R.id.ys_videotape, R.id.ys_video_storage, R.id.ys_alarm_information, R.id.iv_pause_btn,
            R.id.tv_view_help, R.id.tv_start_off_line_info, R.id.iv_video_fail, R.id.img_play, R.id.img_fullscreen_play})
    public void onViewClicked(View view) {
        // Until GetStorageStatusTask has produced device info, every control only shows the
        // offline prompt.
        if (mEZDeviceInfo == null) {
            DialogUtil.showPormptDialog(this, R.string.ys_offline_info);
            return;
        }
        switch (view.getId()) {
            case R.id.fullscreen_close_btn:
            case R.id.iv_ys_fullscreen_talk_close:
                //关闭云台控制界面
                hideFullScreenUI(true, true);
                closeFullscreenPtzPopupWindow();
                break;
            case R.id.img_fullscreen_realplay_sound:
            case R.id.img_realplay_sound:
                // Sound toggling checks online and cover state directly rather than through
                // conditionJudge, so it works while the stream is stopped or loading.
                if (!isOnline) {
                    DialogUtil.showPormptDialog(this, R.string.ys_offline_info);
                    return;
                }
                if (isCover) {
                    DialogUtil.showPormptDialog(this, R.string.ys_fail_info);
                    return;
                }
                //点击声音开启关闭时回调
                onSoundBtnClick();
                break;
            case R.id.fullscreen_realplay_talk_btn:  //横屏的语音对讲
                // Type 0 lets talk start while the stream is stopped, but not while it is loading,
                // failed, covered or encrypted.
                if (conditionJudge(0)) {
                    return;
                }
                // Without microphone permission, voicePermissionIsGranted has already shown a
                // prompt, so the handler just stops.
                if (!voicePermissionIsGranted()) {
                    return;
                }
                //关闭显示
                hideFullScreenUI(false, false);
                // The back button stays visible, but hideFullScreenUI below only schedules its
                // hiding.
                mFullscreenBackButton.setVisibility(View.VISIBLE);
                openFullscreenTalkPopupWindow(true);
                break;
            case R.id.fullscreen_realplay_video_btn:
            case R.id.iv_ys_cloud_videotape:
            case R.id.iv_ys_fullscreen_videotape:
            case R.id.ys_videotape:
                //录像
                if (conditionJudge(3)) {
                    return;
                }
                // Two record taps less than 1000 ms apart set recordError, and the record toggle
                // still runs; for example, stopping 600 ms after starting stops the file but skips
                // its thumbnail.
                long timeMillis = System.currentTimeMillis();
                if (timeMillis - endTimeMillis < 1000) {
                    recordError = true;
                    DialogUtil.showPormptDialog(this, R.string.ys_record_error);
                } else {
                    recordError = false;
                    endTimeMillis = timeMillis;
                }
                // onRecordBtnClick toggles: it stops an active recording or starts a new one.
                onRecordBtnClick();
                break;
            case R.id.btn_realplay_quality:  //清晰度变化   竖屏
            case R.id.btn_fullscreen_realplay_quality:
                // The quality picker is offered under the same conditions as talk (type 0).
                if (!conditionJudge(0)) {
                    showQualityPicker();
                }
                break;
            case R.id.img_play:   //开始播放
            case R.id.img_fullscreen_play:  //横屏的 开始播放
            case R.id.iv_video_fail:
            case R.id.iv_pause_btn:
                if (!isOnline) {
                    DialogUtil.showPormptDialog(this, R.string.ys_offline_info);
                    return;
                }
                if (isCover) {
                    DialogUtil.showPormptDialog(this, R.string.ys_fail_info);
                    return;
                }
                // The fullscreen overlays are cleared before toggling, so they do not linger over
                // a stopped or restarting stream.
                if (mRealFullscreenPlayBtn.getVisibility() == View.VISIBLE) {
                    hideFullScreenUI(false, false);
                }
                // Any active recording is closed before the stream is toggled, so the file is
                // finalised while frames are still arriving.
                if (mIsRecording) {
                    stopRealPlayRecord();
                }
                // startOrStop pauses while playing or loading and starts otherwise.
                startOrStop();
                break;
            case R.id.fullscreen_button:
                // Only the requested orientation changes here; onConfigurationChanged rebuilds the
                // layout when the change arrives.
                isLand = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case R.id.iv_ys_fullscreen_screenshot:
            case R.id.iv_ys_cloud_screenshot:
            case R.id.iv_fullscreen_screenshot:
            case R.id.ys_screenshot:
                // Screenshots use type 3, which also refuses while the stream is stopped.
                if (conditionJudge(3)) {
                    return;
                }
                //截图回调
                onCapturePicBtnClick();
                break;
            case R.id.fullscreen_realplay_ptz_btn:
                if (conditionJudge(3)) {
                    return;
                }
                // Hides the regular landscape overlays before showing the fullscreen PTZ pad,
                // keeping the back button.
                hideFullScreenUI(false, false);
                mFullscreenBackButton.setVisibility(View.VISIBLE);
                openFullscreenPtzPopupWindow();
                break;
            case R.id.img_multi_screen:
                //多屏
                switchScreen();
                // switchScreen needs the filtered device list and may only stop a recording
                // instead of leaving.
                break;
            case R.id.fullscreen_back_button:
                isLand = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;

            case R.id.ptz_close_btn: //竖屏关闭云台控制
                closePtzPopupWindow();
                break;
            case R.id.ys_cloud_control:  //云台控制
                if (conditionJudge(3)) {
                    return;
                }
                openPtzPopupWindow();
                break;
            case R.id.ys_camera_occlusion:
                //摄像机遮挡
                if (conditionJudge(1)) {
                    return;
                }
                // Type 1 skips the cover check in conditionJudge, so a covered lens can be
                // uncovered; toggles closer than 5000 ms apart are refused.
                long curTime = System.currentTimeMillis();
                if (curTime - switchEndTimeMillis < 5000) {
                    DialogUtil.showPormptDialog(this, R.string.ys_fail_info);
                    return;
                }
                switchEndTimeMillis = curTime;
                // Requests the opposite of the current state: "0" when covered and "1" when not.
                setSceneSwitch(String.valueOf(1 - (isCover ? 1 : 0)));
                break;
            case R.id.ys_video_storage:
                //存储
                if (mIsRecording) {
                    stopRealPlayRecord();
                }
                // The coordinator and device are looked up again by serial, so they follow the
                // device currently shown rather than the original intent extra; a missing
                // coordinator is not handled here.
                TbCoordinator coordFromDBWithThinkID = CoordinatorTaskHandler.getInstance().getCoordFromDBWithThinkID(mEZDeviceInfo.getDeviceSerial());
                TbDevice deviceFromDB = DeviceTaskHandler.getInstance().getDeviceFromDB(coordFromDBWithThinkID.getTerminalSequence());
                actionGetVideoStroage(mEZDeviceInfo, deviceFromDB);
                break;
            case R.id.ys_alarm_information: //报警信息
                if (mIsRecording) {
                    stopRealPlayRecord();
                }
                TbCoordinator coordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithThinkID(mEZDeviceInfo.getDeviceSerial());
                TbDevice tbDevice = DeviceTaskHandler.getInstance().getDeviceFromDB(coordinator.getTerminalSequence());
                actionGetAlarmMessage(tbDevice, coordinator, mEZDeviceInfo);
                break;

            case R.id.realplay_sv:  //播放界面
                // A tap on the video only changes anything in landscape; see
                // updateFullScreenBottomUI.
                updateFullScreenBottomUI();
                break;

            case R.id.ys_voice_control:   //语音对讲 竖屏
                if (conditionJudge(0)) {
                    return;
                }
                if (!voicePermissionIsGranted()) {
                    return;
                }
                openTalkPopupWindow(true);
                break;
            case R.id.tv_view_help:   //获取帮助
                // isFastClick, presumably from the base activity, drops rapid repeats so that the
                // help screen is not opened twice.
                if (isFastClick()) {
                    return;
                }
                isLand = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                startActivity(new Intent(this, YSViewHelpActivity.class));
                break;
            case R.id.tv_start_off_line_info:
                if (isFastClick()) {
                    return;
                }
                showDeviceOfflineInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Handles a tap on the video in landscape: it toggles whichever overlay set is showing, and
     * for an online device it also retries a blocked state once, such as an encrypted stream, a
     * failed or stopped play, or a covered lens.
     */
    private void updateFullScreenBottomUI() {
        // Portrait taps are ignored here.
        if (!isLand) {
            return;
        }
        if (isOnline) {
            /**
             * 设备在线时
             */
            if (rlFullscreenTalk.getVisibility() == View.VISIBLE) {//语音置为bottom
                // With the talk pad up, a tap toggles the shared fullscreen control strip: hide it
                // and the back button if shown, or show them and restart their 5-second hide
                // timers.
                if (ysCloudControlFullscreenLayout.getVisibility() == View.VISIBLE) {
                    hideFullScreenVoicePTZ(true, false);
                    hideFullScreenUI(false, false);
                } else {
                    ysCloudControlFullscreenLayout.setVisibility(View.VISIBLE);
                    mFullscreenBackButton.setVisibility(View.VISIBLE);
                    hideFullScreenVoicePTZ(true, true);
                    hideFullScreenUI(false, true);
                }
            } else if (ptzControlLyFullscreen.getVisibility() == View.VISIBLE) {  //PTZ置为bottom状态
                // Same toggle as for talk, but it uses the PTZ auto-hide runnable.
                if (ysCloudControlFullscreenLayout.getVisibility() == View.VISIBLE) {
                    hideFullScreenVoicePTZ(false, false);
                    hideFullScreenUI(false, false);
                } else {
                    ysCloudControlFullscreenLayout.setVisibility(View.VISIBLE);
                    mFullscreenBackButton.setVisibility(View.VISIBLE);
                    hideFullScreenVoicePTZ(false, true);
                    hideFullScreenUI(false, true);
                }
            } else if (ezFullscreenMenuLayout.getVisibility() == View.VISIBLE || mFullscreenBackButton.getVisibility() == View.VISIBLE) {
                // Any visible standard overlay is hidden at once on tap.
                hideFullScreenUI(false, false);
            } else {
                // The menu is only offered while playing or loading; for a stopped or failed
                // stream it stays hidden.
                if (playStatus == 1 || playStatus == 0) {
                    ezFullscreenMenuLayout.setVisibility(View.VISIBLE);
                    mFullscreenBackButton.setVisibility(View.VISIBLE);
                    hideFullScreenUI(true, true);

                } else {
                    ezFullscreenMenuLayout.setVisibility(View.GONE);
                }
            }

            // An encrypted stream opens the verify-code screen only once until the receiver clears
            // isShowVerifyCode.
            if (isEncrypt && !isShowVerifyCode) { //是加密
                isShowVerifyCode = true;
                startActivity(new Intent(this, YSVerifyCodeActivity.class));
            }

            // Retries a failed play once per failure; isPause is set by handlePlayFail and cleared
            // here.
            if (playStatus == 4 && isPause) {   //视频流加密
                isPause = false;
                startRealPlay();
            }

            // Restarts a stream the user stopped; isStop is set by pauseSingleRealPlay and
            // switchScreen.
            if (playStatus == 2 && isStop) {  //其他失败
                isStop = false;
                startRealPlay();
            }
            // Sends one uncover request while the lens is covered; isShowOcclusion is set when
            // cover status becomes 1.
            if (isCover && isShowOcclusion) {   //遮挡
                isShowOcclusion = false;
                setSceneSwitch("0");
            }
        } else {
            //设备不在线时
            if (mFullscreenBackButton.getVisibility() == View.VISIBLE) {
                // For an offline device a tap only toggles the back button, and a shown back
                // button hides itself after 5 seconds.
                mFullscreenBackButton.setVisibility(View.GONE);
            } else {
                mFullscreenBackButton.setVisibility(View.VISIBLE);
                hideFullScreenUI(false, true);
            }
        }
    }

    /**
     * Opens the storage screen for the given device after a network check, passing the first
     * camera's number, the SDK serial and the local device number.
     */
    private void actionGetVideoStroage(EZDeviceInfo ezDeviceInfo, TbDevice tbDevice) {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            DialogUtil.showPormptDialog(this, R.string.connect_error,
                    (dialog, which) -> {
                        dialog.dismiss();
                    });
            return;
        }
        // Leaving for storage clears isVerifyCode, so onResume treats an encrypted stream like any
        // other stopped stream.
        isVerifyCode = false;
        // Unregistered here because onResume registers it again on return.
        if (ysReceiver != null) {
            unregisterReceiver(ysReceiver);
        }
        //跳转至存储界面
        Intent intent = new Intent(this, YSVideoStorageActivity2.class);
        // Only the first camera of the device is shown or passed on anywhere on this screen.
        intent.putExtra("yingshi_camera_no", ezDeviceInfo.getCameraInfoList().get(0).getCameraNo());
        intent.putExtra("ThinkIDYS", ezDeviceInfo.getDeviceSerial());
        intent.putExtra("device_no", tbDevice.getDeviceNo());
        startActivity(intent);
    }

    /**
     * Opens the alarm-message screen for the given device after a network check, passing the
     * coordinator's identifiers and the SDK's PTZ flag.
     */
    private void actionGetAlarmMessage(TbDevice tbDevice, TbCoordinator coordinator, EZDeviceInfo ezDeviceInfo) {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            DialogUtil.showPormptDialog(this, R.string.connect_error,
                    (dialog, which) -> {
                        dialog.dismiss();
                    });
            return;
        }
        // Same receiver and verify-flag handling as actionGetVideoStroage.
        isVerifyCode = false;
        if (ysReceiver != null) {
            unregisterReceiver(ysReceiver);
        }
        //跳转至报警信息界面
        Intent intent = new Intent(this, YSAlarmMessageActivity2.class);
        intent.putExtra("terminal_sequence", coordinator.getTerminalSequence());
        // The camera number is passed as the fixed value 1 here, unlike the storage screen, which
        // reads it from the camera list.
        intent.putExtra("yingshi_camera_no", 1);
        intent.putExtra("ThinkIDYS", coordinator.getThinkID());
        intent.putExtra("device_no", tbDevice.getDeviceNo());
        intent.putExtra("is_support_ptz", ezDeviceInfo.isSupportPTZ());
        startActivity(intent);
    }

    /**
     * 切换设备
     */
    private void switchScreen() {
        // The list is only set once GetStorageStatusTask succeeds; until then a toast asks the
        // user to wait.
        if (mEZDeviceList == null) {
            ToastUtils.myToast(this, getString(R.string.loading_data));
            return;
        }
        // When recording, the first tap only stops the recording; a second tap is needed to leave.
        if (mIsRecording) {  //录像
            stopRealPlayRecord();
            return;
        }
        //关闭云台
        if (ptzCloseBtn.getVisibility() == View.VISIBLE) {
            // Closes the portrait PTZ pad, which also stops any voice talk in progress.
            closePtzPopupWindow();
        }
        // A playing stream is stopped and marked user-stopped, so a later landscape tap or
        // onResume can restart it.
        if (playStatus == 1) {  //视频播放  结束
            playStatus = 2;
            isStop = true;
            if (mEZPlayer != null) {
                stopRealPlayRecord();
                mEZPlayer.stopRealPlay();
            }
        }
        if (ysReceiver != null) {
            unregisterReceiver(ysReceiver);
        }
        Intent intent = new Intent(this, MultiYSPlayActivity.class);
        intent.putExtra("device_no", tbDevice.getDeviceNo());
        intent.putParcelableArrayListExtra("ys_multi", (ArrayList<? extends Parcelable>) mEZDeviceList);
        // The picker returns through onActivityResult with CHANGE_DEVICE_REQUEST_CODE.
        startActivityForResult(intent, CHANGE_DEVICE_REQUEST_CODE);
    }

    /**
     * With isShow false it hides the back button and the fullscreen menu at once. With isShow true
     * it keeps them and restarts their 5-second auto-hide: the back button always, and the menu
     * too when isMenu is true.
     */
    private void hideFullScreenUI(boolean isMenu, boolean isShow) {
        // No hiding is scheduled on this path, so a pending runnable from an earlier call may
        // still fire later.
        if (!isShow) {
            mFullscreenBackButton.setVisibility(View.GONE);
            ezFullscreenMenuLayout.setVisibility(View.GONE);
            return;
        }
        // Removing the old runnable before posting a new one means repeated calls push the hide
        // back rather than stacking several hides.
        if (isMenu) {
            if (menuRunnable != null) {
                ezFullscreenMenuLayout.removeCallbacks(menuRunnable);
            }
            menuRunnable = new FullScreenMenuRunnable();
            ezFullscreenMenuLayout.postDelayed(menuRunnable, 5000);
        }
        if (backRunnable != null) {
            mFullscreenBackButton.removeCallbacks(backRunnable);
        }
        backRunnable = new FullScreenBackRunnable();
        mFullscreenBackButton.postDelayed(backRunnable, 5000);

    }

    /**
     * Schedules or performs hiding of the shared fullscreen control strip; isVoice only chooses
     * which runnable and view hold the 5-second timer. With isShow false the strip is hidden at
     * once in both cases.
     */
    private void hideFullScreenVoicePTZ(boolean isVoice, boolean isShow) {
        if (isVoice) {
            if (isShow) {
                if (voiceRunnable != null) {
                    realplayVoiceTv.removeCallbacks(voiceRunnable);
                }
                voiceRunnable = new VoiceRunnable();
                realplayVoiceTv.postDelayed(voiceRunnable, 5000);
            } else {
                ysCloudControlFullscreenLayout.setVisibility(View.GONE);
            }
        } else {
            if (isShow) {
                if (ptzRunnable != null) {
                    ptzControlLyFullscreen.removeCallbacks(ptzRunnable);
                }
                ptzRunnable = new PTZRunnable();
                ptzControlLyFullscreen.postDelayed(ptzRunnable, 5000);
            } else {
                ysCloudControlFullscreenLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns true, after showing a prompt, when an action must not run. Checks run in a fixed
     * order: network, device online, encrypted stream, failed play, covered lens, lens opening,
     * loading, then stopped stream. Type 1 skips the cover check; types 2 and 3 are refused while
     * stopped, while type 0 is allowed then.
     */
    private boolean conditionJudge(int type) {
        // Network availability is checked first, so offline phones never see the device-state
        // prompts.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            DialogUtil.showPormptDialog(this, R.string.connect_error,
                    (dialog, which) -> {
                        dialog.dismiss();
                    });
            return true;
        }
        if (!isOnline) {
            DialogUtil.showPormptDialog(this, R.string.ys_offline_info);
            return true;
        }
        // Encryption outranks the play-failure check, so an encrypted failure sends the user to
        // the verify screen and shows the lock icon.
        if (isEncrypt) {
            updateEncyptUI();
            startActivity(new Intent(this, YSVerifyCodeActivity.class));
            return true;
        }
        // playStatus 4 is set by handlePlayFail; any action type is refused after a failed play.
        if (playStatus == 4) {
            DialogUtil.showPormptDialog(this, R.string.ys_play_fail_info);
            return true;
        }
        // Type 1 is the lens-cover toggle, which must still work on a covered lens.
        if (isCover) {
            if (type != 1) {
                DialogUtil.showPormptDialog(this, R.string.ys_camera_fail_info);
                return true;
            }
        }
        // Blocks actions while an uncover request is pending; isOpening is cleared on play success
        // or failure.
        if (isOpening) {
            DialogUtil.showPormptDialog(this, R.string.ys_camera_opening_info,
                    (dialog, which) -> {
                        dialog.dismiss();
                    });
            return true;
        }
        // Loading refuses every type, including type 0.
        if (playStatus == 0) {
            DialogUtil.showPormptDialog(this, R.string.ys_playing_info,
                    (dialog, which) -> {
                        dialog.dismiss();
                    });
            return true;
        }
        // A stopped stream refuses types 2 and 3; type 0 passes, so talk and quality changes work
        // while stopped.
        if (playStatus == 2) {
            if (type == 2) {
                DialogUtil.showPormptDialog(this, R.string.ys_fail_info,
                        (dialog, which) -> {
                            dialog.dismiss();
                        });
                return true;
            }
            if (type == 3) {
                DialogUtil.showPormptDialog(this, R.string.ys_voice_video_fail_info,
                        (dialog, which) -> {
                            dialog.dismiss();
                        });
                return true;
            }
        }
        return false;
    }

    /**
     * 开始播放 视频编码错误   视频码流加密   视频不存在
     *
     * @param msg
     */
    private void handlePlayFail(Message msg) {
        // Handles a player failure message. It stops any talk, shows the failure overlay or the
        // lock icon, marks the state failed, and then lets updateRealPlayFailUI react to the
        // specific error code.
        isOpening = false;
        // A message without an ErrorInfo leaves code 0, which matches no special case below.
        int code = 0;
        if (msg.obj != null) {
            ErrorInfo errorInfo = (ErrorInfo) msg.obj;
            code = errorInfo.errorCode;
            LogUtil.debugLog(TAG, "handlePlayFail:" + errorInfo.errorCode);
        }
        // Talk cannot continue without a stream, so it is stopped, and the portrait talk button is
        // shown again afterwards.
        if (talkbackControlBtn.getVisibility() == View.VISIBLE || ysCloudControlFullscreenLayout.getVisibility() == View.VISIBLE) {
            stopVoiceTalk();
            talkbackControlBtn.setVisibility(View.VISIBLE);
        }
        // Cleared so a landscape tap after a failure does not send an uncover request.
        isShowOcclusion = false;
        rlSingleWait.setVisibility(View.VISIBLE);
        llVideoFail.setVisibility(View.VISIBLE);
        ivCameraStatus.setVisibility(View.GONE);
        ivPauseBtn.setVisibility(View.GONE);
        pbLoad.setVisibility(View.GONE);
        htlSingleWait.setVisibility(View.GONE);
        // For these two codes the lock icon replaces the retry view and isEncrypt is set, so
        // conditionJudge routes actions to code entry.
        if (code == 400035 || code == 400036) {
            llVideoFail.setVisibility(View.GONE);
            ivPauseBtn.setVisibility(View.VISIBLE);
            ivPauseBtn.setBackgroundResource(R.mipmap.icon_spcc_lock);
            isEncrypt = true;
        }
        // The quality buttons are disabled on every failure, not only for encrypted streams.
        encryptStatus(true);
        // Set before updateRealPlayFailUI, which changes it to 2 for the two encrypted codes when
        // the screen is in the foreground; in the background it stays 4.
        playStatus = 4;   //失败状态
        isPause = true;
        updateRealPlayFailUI(code); //失败失败
        // For an uncovered encrypted stream the play buttons are restored to full opacity, so
        // tapping play can retry once a code is entered.
        if (isEncrypt && !isCover) {
            mRealPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_small_play_copy));
            tvPlayWord.setText(R.string.yz_play);
            mRealPlayBtn.setAlpha(1f);
            mRealFullscreenPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_play));
            mRealFullscreenPlayBtn.setAlpha(1f);
        }
    }

    /**
     * true disables both quality buttons and shows them dimmed; false enables and restores them.
     * Used for encrypted or failed streams and on play success.
     */
    private void encryptStatus(boolean is) {
        //加密状态
        if (is) {
            mRealPlayQualityBtn.setClickable(false);
            mRealFullscreenPlayQualityBtn.setClickable(false);
            mRealPlayQualityBtn.setTextColor(getResources().getColor(R.color.color_40D8D8D8));
            mRealFullscreenPlayQualityBtn.setBackgroundResource(R.drawable.ys_fullscreen_qulity_circle_bg_offline);
        } else {
            mRealPlayQualityBtn.setClickable(true);
            mRealFullscreenPlayQualityBtn.setClickable(true);
            mRealPlayQualityBtn.setTextColor(getResources().getColor(R.color.color_D8D8D8));
            mRealFullscreenPlayQualityBtn.setBackgroundResource(R.drawable.ys_fullscreen_qulity_circle_bg);
        }
    }

    /**
     * Clears every retry and blocking flag before updating the UI, so none of the one-shot retries
     * in updateFullScreenBottomUI fire after a good play.
     */
    private void handlePlaySuccess(Message msg) {
        LogUtil.d(TAG, "handlePlaySuccess");
        isEncrypt = false;
        isPause = false;
        isShowOcclusion = false;
        isStop = false;
        isOpening = false;
        setRealPlaySuccessUI(msg);
    }

    /**
     * Shows the lock icon over the video without changing playStatus; conditionJudge calls it
     * before opening the verify screen.
     */
    private void updateEncyptUI() {
        rlSingleWait.setVisibility(View.VISIBLE);
        ivCameraStatus.setVisibility(View.GONE);
        pbLoad.setVisibility(View.GONE);
        htlSingleWait.setVisibility(View.GONE);
        llVideoFail.setVisibility(View.GONE);
        ivPauseBtn.setVisibility(View.VISIBLE);
        ivPauseBtn.setBackgroundResource(R.mipmap.icon_spcc_lock);
    }

    /**
     * Switches the overlay to the playing state, starts the once-a-second timer, and resets
     * controls from the local device's online flag, the cover state and the saved mute flag; it
     * also restarts talk if a talk panel is still visible.
     */
    private void setRealPlaySuccessUI(Message msg) {
        layOffLineInfo.setVisibility(View.GONE);
        rlSingleWait.setVisibility(View.GONE);
        ivPauseBtn.setBackgroundResource(R.mipmap.btn_camera_play2);
        // The timer is started before the lookups below, so it runs even if they return early.
        playStatus = 1;
        startUpdateTimer();
        // The device is looked up again by SDK serial; if the coordinator or device is missing,
        // the remaining control updates are skipped.
        String thinkID = mEZDeviceInfo.getDeviceSerial();
        TbCoordinator coordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithThinkID(thinkID);
        if (coordinator == null) {
            return;
        }
        TbDevice tbDevice = DeviceTaskHandler.getInstance().getDeviceFromDB(coordinator.getTerminalSequence());
        if (tbDevice == null) {
            return;
        }
        // For PTZ devices an online camera with a covered lens is shown as unavailable; other
        // devices follow only the online flag.
        if (mEZDeviceInfo.isSupportPTZ()) {
            if (tbDevice.isOnline()) {
                onlineOrOffline(!isCover);
            } else {
                onlineOrOffline(false);
            }
        } else {
            onlineOrOffline(tbDevice.isOnline());
        }
        // isEncrypt was just cleared by handlePlaySuccess, so this re-enables the quality buttons.
        encryptStatus(isEncrypt);
        if (mEZPlayer != null) {
            // isMute is taken from the last setRealPlaySound call; it is not read from LocalInfo
            // here.
            if (!isMute) { //非静音
                mEZPlayer.openSound();
                mRealPlaySoundBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_small_volume_copy));
                tvRealPlaySoundWord.setText(R.string.sound);
                mRealFullscreenPlaySoundBtn.setImageDrawable(getResources()
                        .getDrawable(R.mipmap.btn_camera_fullscreen_volume));
            } else {
                mEZPlayer.closeSound();
                mRealPlaySoundBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_small_novolume));
                tvRealPlaySoundWord.setText(R.string.yz_mute);
                mRealFullscreenPlaySoundBtn.setImageDrawable(getResources()
                        .getDrawable(R.mipmap.btn_camera_fullscreen_novolume));
            }
            // The portrait quality button stays dim and unclickable while covered or offline,
            // overriding what onlineOrOffline set.
            mRealPlayQualityBtn.setTextColor(isCover || !tbDevice.isOnline() ? getResources().getColor(R.color.color_40D8D8D8)
                    : getResources().getColor(R.color.color_D8D8D8));
            if (tbDevice.isOnline()) {
                mRealPlayQualityBtn.setClickable(!isCover);
            } else {
                mRealPlayQualityBtn.setClickable(tbDevice.isOnline());
            }
            // Resumes a talk session interrupted by onStop or play failure, both of which leave a
            // talk panel visible.
            if (talkbackControlBtn.getVisibility() == View.VISIBLE || ysCloudControlFullscreenLayout.getVisibility() == View.VISIBLE) {
                //开始对讲
                mEZPlayer.startVoiceTalk();
                rlVedioVoiceRecord.setVisibility(View.VISIBLE);
                realplayVoiceTv.setVisibility(View.VISIBLE);
            }
            // Refreshes the quality labels and the play or stop icons; it runs only when a player
            // exists.
            updateCommonUI(tbDevice.isOnline());
        } else {
            mRealPlayQualityBtn.setTextColor(isCover || !tbDevice.isOnline() ? getResources().getColor(R.color.color_40D8D8D8)
                    : getResources().getColor(R.color.color_D8D8D8));
            if (tbDevice.isOnline()) {
                mRealPlayQualityBtn.setClickable(!isCover);
            } else {
                mRealPlayQualityBtn.setClickable(tbDevice.isOnline());
            }
        }

    }

    /**
     * Shows the camera's current quality label in both orientations and sets the play button to
     * stop or play from playStatus, dimmed when offline or covered.
     */
    private void updateCommonUI(boolean isOnline) {
        if (mEZDeviceInfo != null) {
            // Reads the level again from the SDK camera info, so the label follows the device
            // rather than the last picker choice.
            qualityIndex = mEZDeviceInfo.getCameraInfoList().get(0).getVideoLevel().getVideoLevel();
            mRealPlayQualityBtn.setText(mQualityModelOptions[mQualityModelOptions.length
                    - qualityIndex - 1]);
            mRealFullscreenPlayQualityBtn.setText(mQualityModelOptions[mQualityModelOptions.length
                    - qualityIndex - 1]);
        }
        // Only an online, uncovered camera gets full-opacity buttons; a stopped or failed stream
        // shows the play icon, any other state shows stop.
        if (isOnline && !isCover) {
            if (playStatus == 2 || playStatus == 4) {
                mRealPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_small_play_copy));
                tvPlayWord.setText(R.string.yz_play);
                mRealFullscreenPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_play));
            } else {
                mRealPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_small_stop_copy));
                tvPlayWord.setText(R.string.stop);
                mRealFullscreenPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_stop));
            }
            mRealPlayBtn.setAlpha(1f);
            mRealFullscreenPlayBtn.setAlpha(1f);
        } else {
            mRealPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_small_play_copy));
            tvPlayWord.setText(R.string.yz_play);
            mRealPlayBtn.setAlpha(0.5f);
            mRealFullscreenPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_play));
            mRealFullscreenPlayBtn.setAlpha(0.5f);
        }
    }

    /**
     * Runs a task every 1000 ms, starting immediately, on the Timer's own thread; it only counts
     * and posts MSG_PLAY_UI_UPDATE, leaving all view work to the main thread.
     */
    private void startUpdateTimer() {
        // Cancels any earlier timer first, so repeated play successes never leave two timers
        // running.
        stopUpdateTimer();
        mUpdateTimer = new Timer();
        mUpdateTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Counts to 5 and stops; updateRealPlayUI then wraps it to 0, so the value cycles
                // from 0 to 5.
                if (mControlDisplaySec < 5) {
                    mControlDisplaySec++;
                }

                // The record seconds are read from the player's OSD clock; a tick whose time
                // string matches the previous one adds nothing, so a stalled stream does not
                // advance the record clock.
                if (mEZPlayer != null && mIsRecording) {
                    Calendar time = mEZPlayer.getOSDTime();
                    if (time != null) {
                        String strTempTime = Utils.OSD2Time(time);

                        if (!TextUtils.equals(strTempTime, mRecordTime)) {
                            mRecordTime = strTempTime;
                            mRecordSecond++;
                        }
                    }
                }

                // mHandler may be replaced by startRealPlay; the tick goes to whichever handler is
                // current.
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(MSG_PLAY_UI_UPDATE);
                }
            }
        };
        // Delay 0 and period 1000 ms: the first tick is immediate, then one per second.
        mUpdateTimer.schedule(mUpdateTimerTask, 0, 1000);
    }

    /**
     * Runs on the main thread for each timer tick; the record label is refreshed only while
     * recording.
     */
    private void updateRealPlayUI() {
        if (mControlDisplaySec == 5) {
            mControlDisplaySec = 0;
        }
        //录像中
        if (mIsRecording) {
            updateRecordTime();
        }
    }

    /**
     * Formats mRecordSecond as minutes and seconds within the current hour; hours are dropped, so
     * 3725 seconds gives 125 and shows 02:05. The red dot toggles each call, so it blinks once per
     * tick.
     */
    private void updateRecordTime() {
        // The modulo keeps only the position inside the current hour.
        int h = mRecordSecond % 3600;
        int m = h / 60;
        int s = h % 60;
        String strTime = String.format("%02d:%02d", m, s);
        // Flipping visibility each tick gives a one-second blink.
        if (mRealPlayRecordIv.getVisibility() == View.VISIBLE) {
            mRealPlayRecordIv.setVisibility(View.INVISIBLE);
        } else {
            mRealPlayRecordIv.setVisibility(View.VISIBLE);
        }
        mRealPlayRecordTv.setText(strTime);
    }


    /**
     * Fetches the SDK device info and device list off the main thread; on success onPostExecute
     * hands over to initState, and on an SDK error the error text and the offline panel are shown
     * on the UI thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetStorageStatusTask extends AsyncTask<Void, Void, EZDeviceInfo> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected EZDeviceInfo doInBackground(Void... voids) {
            // Without a local coordinator nothing can be queried, and initState never runs.
            if (coordinator == null) {
                return null;
            }
            try {
                // Both fields are written here on the worker thread and read later on the UI
                // thread from initState.
                mEZDeviceInfo = EZOpenSDK.getInstance().getDeviceInfo(coordinator.getThinkID());
                // The list is requested with arguments 0 and 20; initState filters it against the
                // local database afterwards.
                mEZDeviceList = EZOpenSDK.getInstance().getDeviceList(0, 20);
            } catch (BaseException e) {
                e.printStackTrace();
                // The exception is shown on the UI thread because views cannot be touched from
                // doInBackground.
                runOnUiThread(() -> {
                    YSErrorInfo.showErrorInfo(YSLivePlayActivity.this, e.getErrorCode());
                    layOffLineInfo.setVisibility(View.VISIBLE);
                });
                return null;
            }
            return mEZDeviceInfo;
        }

        /**
         * A null result, from a missing coordinator or an SDK error, leaves the screen without a
         * play attempt.
         */
        @Override
        protected void onPostExecute(EZDeviceInfo deviceInfo) {
            if (deviceInfo != null) {
                initState();
            }
        }
    }

    /**
     * Puts the current device under key 0 of mEZDeviceInfoMap, sets the online flag, then on a
     * pool thread removes list entries with no local coordinator, no device, or a device whose
     * isUse is "0", before calling updateStatus on the UI thread.
     */
    private void initState() {
        // Both the SDK list and the local device are needed; if either is missing, no play attempt
        // follows.
        if (mEZDeviceList == null || tbDevice == null) {
            return;
        }
        // Key 0 always holds the current device; the loop below fills keys from 1 upward with the
        // kept list entries.
        mEZDeviceInfoMap.put(0, mEZDeviceInfo);
        playStatus = 0;
        // Taken from the local database, not from the SDK status.
        isOnline = tbDevice.isOnline();
        /**
         * 过滤掉没注册的设备
         */
        ThreadPoolUtils.getInstance().postSingle(() -> {
            // The latch counts the original list size and the loop counts it down once per
            // iteration; since every iteration either removes an entry or advances i, the loop
            // runs exactly that many times.
            CountDownLatch latch = new CountDownLatch(mEZDeviceList.size());
            // 删除后后面的元素前移，所以只有保留时才前进
            for (int i = 1; i < mEZDeviceList.size() + 1; ) {
                // i is one-based and the list index is i - 1. Example: list [A without
                // coordinator, B, C] removes A at i=1, keeps B as key 1, keeps C as key 2, then
                // stops at i=3 because the size is now 2.
                TbCoordinator coordinator1 = CoordinatorTaskHandler.getInstance()
                        .getCoordFromDBWithThinkID(mEZDeviceList.get(i - 1).getDeviceSerial());
                // Counted down before the checks, so each iteration counts whatever its outcome.
                latch.countDown();
                if (coordinator1 == null) {
                    mEZDeviceList.remove(i - 1);
                } else {
                    TbDevice device = DeviceTaskHandler.getInstance().getDeviceFromDB(coordinator1.getTerminalSequence());
                    // Devices whose isUse is "0" are dropped the same way as ones missing from the
                    // database.
                    if (device == null || device.getIsUse().equals("0")) {
                        mEZDeviceList.remove(i - 1);
                    } else {
                        // Only kept entries advance i, so the map keys stay consecutive from 1.
                        mEZDeviceInfoMap.put(i, mEZDeviceList.get(i - 1));
                        i++;
                    }
                }
            }
            // The latch is already at zero when the loop ends, so await returns at once; the UI
            // update is posted to the main thread.
            try {
                latch.await();
                // Uses the fields coordinator and tbDevice, not the loop's local coordinator1.
                runOnUiThread(() -> updateStatus(coordinator, tbDevice));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * 成功、失败后滑道每个设备修改状态
     *
     * @param coordinator
     * @param tbDevice
     */
    private void updateStatus(TbCoordinator coordinator, TbDevice tbDevice) {
        // Returns without any change until device info is loaded, or once the activity is
        // finishing or destroyed.
        if (mEZDeviceInfo == null || isFinishing() || isDestroyed()) {
            return;
        }
        // An offline device dims and disables the controls, shows the offline panel and fetches
        // the last offline time for it.
        if (!tbDevice.isOnline()) {
            isOnline = false;
            mRealPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_small_play_copy));
            tvPlayWord.setText(R.string.yz_play);
            mRealPlayBtn.setAlpha(0.5f);
            mRealPlaySoundBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_small_volume_copy));
            tvRealPlaySoundWord.setText(R.string.sound);
            mRealPlayQualityBtn.setTextColor(getResources().getColor(R.color.color_40D8D8D8));
            onlineOrOffline(false);
            // Needs coordinator to be non-null; callers pass the field or a freshly loaded
            // coordinator.
            getOffLineTime(coordinator.getTerminalSequence());
            rlSingleWait.setVisibility(View.GONE);
            layOffLineInfo.setVisibility(View.VISIBLE);
            // The layout follows the SDK's PTZ flag here, which may differ from the intent flag
            // used in init.
            if (mEZDeviceInfo.isSupportPTZ()) {
                defaultViewPosition();
            } else {
                changeViewPosition();
            }
        } else {
            // Online PTZ devices must learn their cover status before play, because getSceneSwitch
            // decides between showing the cover state and playing.
            isOnline = true;
            // Non-PTZ devices skip the cover query and start playing directly through
            // playVideoWithoutPTZ.
            if (mEZDeviceInfo.isSupportPTZ()) {
                defaultViewPosition();
                getSceneSwitch(coordinator);
            } else {
                changeViewPosition();
                playVideoWithoutPTZ();
            }
        }
    }

    /**
     * Layout for cameras without PTZ: hides the PTZ and lens-cover items and places the other five
     * in two rows; row one has voice at the start, screenshot centred and record at the end, and
     * row two has storage at the start and alarms centred.
     */
    private void changeViewPosition() {
        ysCloudControl.setVisibility(View.GONE);
        ysCameraOcclusion.setVisibility(View.GONE);
        // The set is cloned from the current layout and each item is cleared before reconnecting,
        // so no constraint from defaultViewPosition survives a switch.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(playMenuLayout);
        constraintSet.clear(R.id.ys_cloud_control);
        constraintSet.clear(R.id.ys_voice_control);
        constraintSet.clear(R.id.ys_camera_occlusion);
        constraintSet.clear(R.id.ys_screenshot);
        constraintSet.clear(R.id.ys_videotape);
        constraintSet.clear(R.id.ys_video_storage);
        constraintSet.clear(R.id.ys_alarm_information);
        // Each item wraps its content; centring comes from connecting both START and END to the
        // parent.
        constraintSet.constrainWidth(R.id.ys_voice_control, ConstraintSet.WRAP_CONTENT);
        constraintSet.constrainHeight(R.id.ys_voice_control, ConstraintSet.WRAP_CONTENT);
        constraintSet.connect(R.id.ys_voice_control, ConstraintSet.START, R.id.play_menu_layout, ConstraintSet.START);
        constraintSet.connect(R.id.ys_voice_control, ConstraintSet.TOP, R.id.play_menu_layout, ConstraintSet.TOP,
                Utils.dip2px(this, 10));
        constraintSet.constrainWidth(R.id.ys_screenshot, ConstraintSet.WRAP_CONTENT);
        constraintSet.constrainHeight(R.id.ys_screenshot, ConstraintSet.WRAP_CONTENT);
        constraintSet.connect(R.id.ys_screenshot, ConstraintSet.START, R.id.play_menu_layout, ConstraintSet.START);
        constraintSet.connect(R.id.ys_screenshot, ConstraintSet.END, R.id.play_menu_layout, ConstraintSet.END);
        constraintSet.connect(R.id.ys_screenshot, ConstraintSet.TOP, R.id.play_menu_layout, ConstraintSet.TOP,
                Utils.dip2px(this, 10));
        constraintSet.constrainWidth(R.id.ys_videotape, ConstraintSet.WRAP_CONTENT);
        constraintSet.constrainHeight(R.id.ys_videotape, ConstraintSet.WRAP_CONTENT);
        constraintSet.connect(R.id.ys_videotape, ConstraintSet.END, R.id.play_menu_layout, ConstraintSet.END);
        constraintSet.connect(R.id.ys_videotape, ConstraintSet.TOP, R.id.play_menu_layout, ConstraintSet.TOP,
                Utils.dip2px(this, 10));
        // Row two hangs from the bottom of the voice item with an 8 dp gap, so it moves with row
        // one's height.
        constraintSet.constrainWidth(R.id.ys_video_storage, ConstraintSet.WRAP_CONTENT);
        constraintSet.constrainHeight(R.id.ys_video_storage, ConstraintSet.WRAP_CONTENT);
        constraintSet.connect(R.id.ys_video_storage, ConstraintSet.START, R.id.play_menu_layout, ConstraintSet.START);
        constraintSet.connect(R.id.ys_video_storage, ConstraintSet.TOP, R.id.ys_voice_control, ConstraintSet.BOTTOM,
                Utils.dip2px(this, 8));
        constraintSet.constrainWidth(R.id.ys_alarm_information, ConstraintSet.WRAP_CONTENT);
        constraintSet.constrainHeight(R.id.ys_alarm_information, ConstraintSet.WRAP_CONTENT);
        constraintSet.connect(R.id.ys_alarm_information, ConstraintSet.START, R.id.play_menu_layout, ConstraintSet.START);
        constraintSet.connect(R.id.ys_alarm_information, ConstraintSet.END, R.id.play_menu_layout, ConstraintSet.END);
        constraintSet.connect(R.id.ys_alarm_information, ConstraintSet.TOP, R.id.ys_voice_control, ConstraintSet.BOTTOM,
                Utils.dip2px(this, 8));
        constraintSet.applyTo(playMenuLayout);
    }

    /**
     * Layout for PTZ cameras: shows all seven items in three rows; row one has PTZ, voice and lens
     * cover, row two has screenshot, record and storage, and row three has alarms alone at the
     * start.
     */
    private void defaultViewPosition() {
        ysCloudControl.setVisibility(View.VISIBLE);
        ysCameraOcclusion.setVisibility(View.VISIBLE);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(playMenuLayout);
        constraintSet.clear(R.id.ys_cloud_control);
        constraintSet.clear(R.id.ys_voice_control);
        constraintSet.clear(R.id.ys_camera_occlusion);
        constraintSet.clear(R.id.ys_screenshot);
        constraintSet.clear(R.id.ys_videotape);
        constraintSet.clear(R.id.ys_video_storage);
        constraintSet.clear(R.id.ys_alarm_information);
        // Cleared and rebuilt the same way as in changeViewPosition, so the two layouts can
        // replace each other in any order.
        constraintSet.constrainWidth(R.id.ys_cloud_control, ConstraintSet.WRAP_CONTENT);
        constraintSet.constrainHeight(R.id.ys_cloud_control, ConstraintSet.WRAP_CONTENT);
        constraintSet.connect(R.id.ys_cloud_control, ConstraintSet.START, R.id.play_menu_layout, ConstraintSet.START);
        constraintSet.connect(R.id.ys_cloud_control, ConstraintSet.TOP, R.id.play_menu_layout, ConstraintSet.TOP,
                Utils.dip2px(this, 10));
        constraintSet.constrainWidth(R.id.ys_voice_control, ConstraintSet.WRAP_CONTENT);
        constraintSet.constrainHeight(R.id.ys_voice_control, ConstraintSet.WRAP_CONTENT);
        constraintSet.connect(R.id.ys_voice_control, ConstraintSet.START, R.id.play_menu_layout, ConstraintSet.START);
        constraintSet.connect(R.id.ys_voice_control, ConstraintSet.END, R.id.play_menu_layout, ConstraintSet.END);
        constraintSet.connect(R.id.ys_voice_control, ConstraintSet.TOP, R.id.play_menu_layout, ConstraintSet.TOP,
                Utils.dip2px(this, 10));
        constraintSet.constrainWidth(R.id.ys_camera_occlusion, ConstraintSet.WRAP_CONTENT);
        constraintSet.constrainHeight(R.id.ys_camera_occlusion, ConstraintSet.WRAP_CONTENT);
        constraintSet.connect(R.id.ys_camera_occlusion, ConstraintSet.END, R.id.play_menu_layout, ConstraintSet.END);
        constraintSet.connect(R.id.ys_camera_occlusion, ConstraintSet.TOP, R.id.play_menu_layout, ConstraintSet.TOP,
                Utils.dip2px(this, 10));
        // Row two hangs from the voice item, with an 8 dp gap for screenshot and record.
        constraintSet.constrainWidth(R.id.ys_screenshot, ConstraintSet.WRAP_CONTENT);
        constraintSet.constrainHeight(R.id.ys_screenshot, ConstraintSet.WRAP_CONTENT);
        constraintSet.connect(R.id.ys_screenshot, ConstraintSet.START, R.id.play_menu_layout, ConstraintSet.START);
        constraintSet.connect(R.id.ys_screenshot, ConstraintSet.TOP, R.id.ys_voice_control, ConstraintSet.BOTTOM,
                Utils.dip2px(this, 8));
        constraintSet.constrainWidth(R.id.ys_videotape, ConstraintSet.WRAP_CONTENT);
        constraintSet.constrainHeight(R.id.ys_videotape, ConstraintSet.WRAP_CONTENT);
        constraintSet.connect(R.id.ys_videotape, ConstraintSet.START, R.id.play_menu_layout, ConstraintSet.START);
        constraintSet.connect(R.id.ys_videotape, ConstraintSet.END, R.id.play_menu_layout, ConstraintSet.END);
        constraintSet.connect(R.id.ys_videotape, ConstraintSet.TOP, R.id.ys_voice_control, ConstraintSet.BOTTOM,
                Utils.dip2px(this, 8));
        // Storage uses a 10 dp gap under the voice item, not 8 dp like the other row-two items.
        constraintSet.constrainWidth(R.id.ys_video_storage, ConstraintSet.WRAP_CONTENT);
        constraintSet.constrainHeight(R.id.ys_video_storage, ConstraintSet.WRAP_CONTENT);
        constraintSet.connect(R.id.ys_video_storage, ConstraintSet.END, R.id.play_menu_layout, ConstraintSet.END);
        constraintSet.connect(R.id.ys_video_storage, ConstraintSet.TOP, R.id.ys_voice_control, ConstraintSet.BOTTOM,
                Utils.dip2px(this, 10));
        // Alarms sit under the screenshot item, which makes a third row.
        constraintSet.constrainWidth(R.id.ys_alarm_information, ConstraintSet.WRAP_CONTENT);
        constraintSet.constrainHeight(R.id.ys_alarm_information, ConstraintSet.WRAP_CONTENT);
        constraintSet.connect(R.id.ys_alarm_information, ConstraintSet.START, R.id.play_menu_layout, ConstraintSet.START);
        constraintSet.connect(R.id.ys_alarm_information, ConstraintSet.TOP, R.id.ys_screenshot, ConstraintSet.BOTTOM,
                Utils.dip2px(this, 8));
        constraintSet.applyTo(playMenuLayout);
    }

    /**
     * Fetches the coordinator's settings from the server, saves them locally and shows the last
     * offline time from them, with its final colon part removed.
     */
    private void getOffLineTime(String terminalSequence) {
        // mCurHouseInfo is read before the terminal sequence is checked, so it must be set
        // whenever this runs.
        String homeID = mCurHouseInfo.getHomeID();
        if (terminalSequence == null || terminalSequence.isEmpty()) {
            return;
        }
        // Failure is ignored: the offline-time label simply keeps its previous text.
        CoordinatorRequestUtils.getTerminalSetting(this, homeID, terminalSequence,
                new MyObserver<THResult>(this, true) {
                    @Override
                    public void onSuccess(THResult result) {
                        // Without a setting object in the body, nothing is stored or shown.
                        JsonElement main_setting = result.getBody().get("setting");
                        if (main_setting != null) {
                            Gson gson = new Gson();
                            TbCoordSetting tbCoordSetting = gson.fromJson(main_setting, TbCoordSetting.class);
                            // The server copy replaces the local settings before the offline time
                            // is read from it.
                            CoordinatorTaskHandler.getInstance().updateCoordSettingFromServer(tbCoordSetting);
                            TbServerYSInfo serverYSInfo = tbCoordSetting.serverYSInfo;
                            if (serverYSInfo != null) {
                                String offlineTime = serverYSInfo.getLastOfflineTime();
                                String offlineTimeFormate = "";
                                // Everything from the last colon on is cut; a value such as
                                // 12:30:45 becomes 12:30, and an empty or null value leaves only
                                // the label prefix.
                                if (offlineTime != null && offlineTime.length() != 0) {
                                    offlineTimeFormate = offlineTime.substring(0, offlineTime.lastIndexOf(":"));
                                }
                                // The label prefix is shown even when the time is empty.
                                tvOffLineTime.setText(getResources().getString(R.string.off_line_time) + offlineTimeFormate);
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFail(Throwable e, String errorMsg) {

                    }
                });
    }

    /**
     * Shows the loading overlay, asks the server for the lens-cover status of the given
     * coordinator's terminal, and hands the status to playVideoFromStatus, which decides whether
     * to show the cover state or play.
     */
    private void getSceneSwitch(TbCoordinator coordinator) {
        /**
         * 获取镜头遮挡状态 0不遮挡 1遮挡
         */
        rlSingleWait.setVisibility(View.VISIBLE);
        // The overlay stays until the request succeeds or fails, covering the empty video area in
        // the meantime.
        pbLoad.setVisibility(View.VISIBLE);
        ivPauseBtn.setVisibility(View.GONE);
        ivCameraStatus.setVisibility(View.GONE);
        htlSingleWait.setText(getResources().getString(R.string.loading));
        htlSingleWait.setVisibility(View.VISIBLE);
        // The coordinator must be non-null here; the receiver path passes the result of a serial
        // lookup straight in.
        YSRequestUtils.getSceneSwitch(this, coordinator.getTerminalSequence(), new MyObserver<THResult>(this) {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(THResult result) {
                rlSingleWait.setVisibility(View.GONE);
                // The status comes from the serverYSInfo object in the body; a body without it
                // fails during parsing.
                ServerYSInfo ysInfo = new Gson().fromJson(result.getBody().get("serverYSInfo"), ServerYSInfo.class);
                String status = ysInfo.getSceneSwitchStatus();
                playVideoFromStatus(status);
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                // A failed query only hides the overlay, with no play attempt and no prompt.
                runOnUiThread(() -> rlSingleWait.setVisibility(View.GONE));
            }
        });
    }

    /**
     * Acts on a lens-cover status: "1" marks the lens covered and stops the stream, "0" marks it
     * uncovered and starts play, or stops it when already playing. Any other value only hides the
     * offline panel.
     */
    private void playVideoFromStatus(String status) {
        // Hidden first, because an online device with a known cover status is no longer shown as
        // offline.
        layOffLineInfo.setVisibility(View.GONE);
        // Covered: controls are disabled before the stop, and isShowOcclusion lets a later
        // landscape tap request an uncover.
        if (status.equals("1")) {
            onlineOrOffline(false);
            stopSingleRealPlayFromStatus();
            isCover = true;
            /**
             * 遮挡下开时
             */
            isShowOcclusion = true;
            ysCameraOcclusion.setControlImage(getResources().getDrawable(R.drawable.btn_camera_show_selector));
        } else if (status.equals("0")) {
            // Uncovered: the lens-cover item goes back to its normal label and icon, and the
            // controls become active again.
            isCover = false;
            isShowOcclusion = false;
            ysCameraOcclusion.setControlName(getResources().getString(R.string.camera_occlusion));
            mFullscreenButton.setClickable(true);
            ysVoiceControl.setClickable(true);
            onlineOrOffline(true);
            ysCameraOcclusion.setControlImage(getResources().getDrawable(R.drawable.btn_camera_hide_selector));
            // When the stream is already playing it is stopped rather than restarted, so this call
            // acts as a toggle.
            if (playStatus == 1) {
                isOpening = false;
                stopSingleRealPlay();
            } else {
                startRealPlay();
            }
        }
    }

    /**
     * Enables the controls and starts play for devices without PTZ; like the uncovered branch of
     * playVideoFromStatus, it stops the stream instead when it is already playing.
     */
    private void playVideoWithoutPTZ() {
        mRealPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_small_stop_copy));
        tvPlayWord.setText(R.string.stop);
        mRealPlayBtn.setAlpha(1f);
        mRealPlaySoundBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_small_volume_copy));
        tvRealPlaySoundWord.setText(R.string.sound);
        mRealPlaySoundBtn.setAlpha(1f);
        mRealPlayQualityBtn.setTextColor(getResources().getColor(R.color.color_D8D8D8));
        mFullscreenButton.setClickable(true);
        ysVoiceControl.setClickable(true);
        onlineOrOffline(true);
        // The stop path releases the player, so a later start builds a new one.
        if (playStatus == 1) {
            stopSingleRealPlay();
        } else {
            startRealPlay();
        }
    }

    /**
     * Sends a lens-cover change ("1" to cover, "0" to uncover) for the current coordinator.
     * onSubscribe shows the waiting state before the request runs, success goes to
     * updateCameraOcclusion, and failure restores the previous look.
     */
    private void setSceneSwitch(String status) {
        // Uses the field coordinator, so it acts on the device loaded in initData or
        // onActivityResult.
        YSRequestUtils.setSceneSwitch(this, coordinator.getTerminalSequence(), status, "1",
                new MyObserver<THResult>(this, false) {
                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(THResult result) {
                        hideWaitDialog();
                        // The server code decides success; the status sent is passed on so the UI
                        // follows the request.
                        updateCameraOcclusion(result.getCode(), status);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // The waiting overlay is set up before the request so the user sees
                        // progress at once.
                        rlSingleWait.setVisibility(View.VISIBLE);
                        ivPauseBtn.setVisibility(View.GONE);
                        pbLoad.setVisibility(View.VISIBLE);
                        // Uncovering sets isOpening, which makes conditionJudge block other
                        // actions until the next play result or a failure.
                        if (isCover) {
                            isOpening = true;
                            showWaitDialog(R.string.camera_opening);
                            htlSingleWait.setText(getResources().getString(R.string.lens_open));
                            ivCameraStatus.setVisibility(View.GONE);
                        } else {
                            showWaitDialog(R.string.camera_occlusioning);
                            htlSingleWait.setText(getResources().getString(R.string.camera_lens_closed));
                        }
                    }

                    @Override
                    public void onFail(Throwable e, String errorMsg) {
                        // isOpening is cleared here, because no play result will follow a failed
                        // request.
                        hideWaitDialog();
                        isOpening = false;
                        runOnUiThread(() -> {
                            failUpdateCameraOcclusion();
                        });
                    }
                });
    }

    /**
     * Shows the failure prompt and puts the overlay back to the state isCover still describes,
     * which was not changed by the failed request.
     */
    private void failUpdateCameraOcclusion() {
        DialogUtil.showPormptDialog(this, R.string.ys_fail_info,
                (dialog, which) -> {
                    dialog.dismiss();
                });
        // Covered: the closed-lens overlay and the open label return. Uncovered: the overlay is
        // hidden.
        if (isCover) {
            rlSingleWait.setVisibility(View.VISIBLE);
            ivCameraStatus.setVisibility(View.VISIBLE);
            htlSingleWait.setText(getResources().getString(R.string.camera_lens_closed));
            pbLoad.setVisibility(View.GONE);
            ysCameraOcclusion.setControlName(getResources().getString(R.string.camera_open));
        } else {
            rlSingleWait.setVisibility(View.GONE);
            ysCameraOcclusion.setControlName(getResources().getString(R.string.camera_occlusion));
        }
    }

    /**
     * On a success code, flips isCover and the lens-cover item, then applies the requested status
     * through playVideoFromStatus; any other code shows a failure prompt and changes nothing.
     */
    private void updateCameraOcclusion(String code, String status) {
        // Only the exact string "10000" counts as success here.
        if (code.equals("10000")) {
            // The flip here is based on the old isCover; playVideoFromStatus then sets it again
            // from status, so the two agree when the request matched the old state.
            if (!isCover) {
                isCover = true;
                isShowOcclusion = true;
                rlSingleWait.setVisibility(View.VISIBLE);
                ivCameraStatus.setVisibility(View.VISIBLE);
                ivPauseBtn.setVisibility(View.GONE);
                pbLoad.setVisibility(View.GONE);
                ysCameraOcclusion.setControlName(getResources().getString(R.string.camera_open));
                ysCameraOcclusion.setControlImage(getResources().getDrawable(R.drawable.btn_camera_hide_selector));
            } else {
                isCover = false;
                isShowOcclusion = false;
                rlSingleWait.setVisibility(View.GONE);
                ysCameraOcclusion.setControlName(getResources().getString(R.string.camera_occlusion));
                ysCameraOcclusion.setControlImage(getResources().getDrawable(R.drawable.btn_camera_show_selector));
            }
            // For "1" this stops the stream; for "0" it starts play, or stops it if it was already
            // playing.
            playVideoFromStatus(status);
        } else {
            DialogUtil.showPormptDialog(this, R.string.ys_fail_info,
                    (dialog, which) -> {
                        dialog.dismiss();
                    });
        }
    }

    /**
     * Sets the clickability, icons and opacity of the play, sound and quality controls in both
     * orientations together. true gives the active stop and sound icons at full opacity; false
     * gives the play and mute icons at half opacity and unclickable.
     */
    private void onlineOrOffline(boolean is) {
        if (is) {
            mRealPlayBtn.setClickable(true);
            mRealPlaySoundBtn.setClickable(true);
            mRealPlayQualityBtn.setClickable(true);
            mRealFullscreenPlayBtn.setClickable(true);
            mRealFullscreenPlaySoundBtn.setClickable(true);
            mRealFullscreenPlayQualityBtn.setClickable(true);
            mRealPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_small_stop_copy));
            tvPlayWord.setText(R.string.stop);
            mRealPlayBtn.setAlpha(1f);
            mRealFullscreenPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_stop));
            mRealFullscreenPlayBtn.setAlpha(1f);
            mRealPlaySoundBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_small_volume_copy));
            tvRealPlaySoundWord.setText(R.string.sound);
            mRealPlaySoundBtn.setAlpha(1f);
            mRealFullscreenPlaySoundBtn.setImageDrawable(getResources()
                    .getDrawable(R.mipmap.btn_camera_fullscreen_volume));
            mRealFullscreenPlaySoundBtn.setAlpha(1f);
            mRealPlayQualityBtn.setTextColor(getResources().getColor(R.color.color_D8D8D8));
            mRealFullscreenPlayQualityBtn.setTextColor(getResources().getColor(R.color.black));
            mRealFullscreenPlayQualityBtn.setBackgroundResource(R.drawable.ys_fullscreen_qulity_circle_bg);
        } else {
            mRealPlayBtn.setClickable(false);
            mRealPlaySoundBtn.setClickable(false);
            mRealPlayQualityBtn.setClickable(false);
            mRealFullscreenPlayBtn.setClickable(false);
            mRealFullscreenPlaySoundBtn.setClickable(false);
            mRealFullscreenPlayQualityBtn.setClickable(false);
            mRealPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_small_play_copy));
            tvPlayWord.setText(R.string.yz_play);
            mRealPlayBtn.setAlpha(0.5f);
            mRealFullscreenPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_play));
            mRealFullscreenPlayBtn.setAlpha(0.5f);
            mRealPlaySoundBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_small_novolume));
            tvRealPlaySoundWord.setText(R.string.yz_mute);
            mRealPlaySoundBtn.setAlpha(0.5f);
            mRealFullscreenPlaySoundBtn.setImageDrawable(getResources()
                    .getDrawable(R.mipmap.btn_camera_fullscreen_novolume));
            mRealFullscreenPlaySoundBtn.setAlpha(0.5f);
            mRealPlayQualityBtn.setTextColor(getResources().getColor(R.color.color_40D8D8D8));
            mRealFullscreenPlayQualityBtn.setBackgroundResource(R.drawable.ys_fullscreen_qulity_circle_bg_offline);
        }
    }

    /**
     * Stops the stream for a covered lens without releasing the player, and shows the closed-lens
     * overlay with the camera icon.
     */
    private void stopSingleRealPlayFromStatus() {
        playStatus = 2;   //播放状态变成结束  方便回调判断
        // Recording is stopped before the stream so the file is closed while the player is still
        // alive.
        if (mEZPlayer != null) {
            stopRealPlayRecord();
            mEZPlayer.stopRealPlay();
        }
        rlSingleWait.setVisibility(View.VISIBLE);
        ivPauseBtn.setVisibility(View.GONE);
        htlSingleWait.setText(getResources().getString(R.string.camera_lens_closed));
        htlSingleWait.setVisibility(View.VISIBLE);
        ivCameraStatus.setVisibility(View.VISIBLE);
        ysCameraOcclusion.setControlName(getResources().getString(R.string.camera_open));
        pbLoad.setVisibility(View.GONE);
        mRealFullscreenPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_play));

    }

    /**
     * Applies the sound flag kept in LocalInfo to the player, updates isMute and the icons in both
     * orientations, and re-enables the sound buttons; it does nothing until a player exists.
     */
    private void setRealPlaySound() {
        if (mEZPlayer != null) {
            // The flag lives in LocalInfo, so onSoundBtnClick flips it there first and this method
            // then follows it.
            if (mLocalInfo.isSoundOpen()) {
                isMute = false;
                mEZPlayer.openSound();
                mRealPlaySoundBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_small_volume_copy));
                tvRealPlaySoundWord.setText(R.string.sound);
                mRealFullscreenPlaySoundBtn.setImageDrawable(getResources()
                        .getDrawable(R.mipmap.btn_camera_fullscreen_volume));
            } else {
                isMute = true;
                mEZPlayer.closeSound();
                mRealPlaySoundBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_small_novolume));
                tvRealPlaySoundWord.setText(R.string.yz_mute);
                mRealFullscreenPlaySoundBtn.setImageDrawable(getResources()
                        .getDrawable(R.mipmap.btn_camera_fullscreen_novolume));
            }
            mRealPlaySoundBtn.setClickable(true);
            mRealFullscreenPlaySoundBtn.setClickable(true);
            mRealPlaySoundBtn.setAlpha(1f);
            mRealFullscreenPlaySoundBtn.setAlpha(1f);
        }
    }

    /**
     * Portrait sizing: the video surface and the overlay that covers it get the full screen width
     * and 204 dp of height, and the capture thumbnail is placed 120 dp from the top and 10 dp from
     * the left.
     */
    private void portChange(DisplayMetrics metrics) {
        int[] localDisplaySize = new int[]{metrics.widthPixels, metrics.heightPixels};
        // The same params object is given to both views so the waiting overlay always matches the
        // video area exactly.
        RelativeLayout.LayoutParams realplaySvlp = new RelativeLayout.LayoutParams(localDisplaySize[0],
                Utils.dip2px(this, 204)); // 竖屏

        mRealPlaySv.setLayoutParams(realplaySvlp);
        rlSingleWait.setLayoutParams(realplaySvlp);

        RelativeLayout.LayoutParams capturelp = (RelativeLayout.LayoutParams) llCapture.getLayoutParams();
        capturelp.width = Utils.dip2px(this, 100);
        capturelp.height = Utils.dip2px(this, 57);
        capturelp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        // 204 - 84 gives a 120 dp top margin, which puts the 57 dp thumbnail inside the 204 dp
        // video area.
        capturelp.topMargin = Utils.dip2px(this, 204 - 84);
        capturelp.leftMargin = Utils.dip2px(this, 10);
        llCapture.setLayoutParams(capturelp);
        LinearLayout.LayoutParams playCaptureP = (LinearLayout.LayoutParams) mRealPlayCaptureIv.getLayoutParams();
        playCaptureP.width = Utils.dip2px(this, 100);
        playCaptureP.height = Utils.dip2px(this, 57);
        mRealPlayCaptureIv.setLayoutParams(playCaptureP);

    }

    /**
     * Landscape sizing: the surface and overlay fill the whole real display, the thumbnail moves
     * to 280 dp from the top, and the fullscreen PTZ button and its parent are shown only for PTZ
     * cameras.
     */
    private void landChange(DisplayMetrics metrics) {
        int[] localDisplaySize = new int[]{metrics.widthPixels, metrics.heightPixels};
        // Uses the real metrics from applyOrientationLayout, so system bars are included in the
        // size.
        RelativeLayout.LayoutParams realplaySvlp = new RelativeLayout.LayoutParams(localDisplaySize[0],
                localDisplaySize[1]); // 横屏

        mRealPlaySv.setLayoutParams(realplaySvlp);
        rlSingleWait.setLayoutParams(realplaySvlp);
        RelativeLayout.LayoutParams capturelp = (RelativeLayout.LayoutParams) llCapture.getLayoutParams();
        capturelp.width = Utils.dip2px(this, 100);
        capturelp.height = Utils.dip2px(this, 57);
        capturelp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        // 204 + 76 gives a 280 dp top margin in landscape.
        capturelp.topMargin = Utils.dip2px(this, 204 + 76);
        capturelp.leftMargin = Utils.dip2px(this, 10);
        llCapture.setLayoutParams(capturelp);
        LinearLayout.LayoutParams playCaptureP = (LinearLayout.LayoutParams) mRealPlayCaptureIv.getLayoutParams();
        playCaptureP.width = Utils.dip2px(this, 100);
        playCaptureP.height = Utils.dip2px(this, 57);
        mRealPlayCaptureIv.setLayoutParams(playCaptureP);
        // Reads mEZDeviceInfo without a null check, so this needs device info to be loaded before
        // the first rotation to landscape.
        if (mEZDeviceInfo.isSupportPTZ()) {
            mRealFullscreenPlayPtzBtn.setVisibility(View.VISIBLE);
            ((View) mRealFullscreenPlayPtzBtn.getParent()).setVisibility(View.VISIBLE);
        } else {
            mRealFullscreenPlayPtzBtn.setVisibility(View.GONE);
            ((View) mRealFullscreenPlayPtzBtn.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Checks storage, then captures a frame on a new thread, saves it as a JPEG in a folder named
     * for the day and a file named for the time, asks the media scanner to index it, and shows it
     * through showCapture on the UI thread.
     */
    private void onCapturePicBtnClick() {
        mControlDisplaySec = 0;
        // A missing or unusable card stops the capture with a toast.
        if (!SDCardUtil.isSDCardUseable()) {
            Utils.showToast(this, R.string.remoteplayback_SDCard_disable_use);
            return;
        }
        // Requires at least 10 * 1024 * 1024 = 10,485,760 bytes free.
        if (SDCardUtil.getSDCardRemainSize() < 10 * 1024 * 1024) {
            Utils.showToast(this, R.string.remoteplayback_capture_fail_for_memory);
            return;
        }
        if (mEZPlayer != null) {
            // capturePicture and the file write happen off the main thread; only showCapture
            // returns to it.
            new Thread() {
                @Override
                public void run() {
                    // A null bitmap means no frame was available; nothing is saved or shown then.
                    Bitmap mOPBitmap = mEZPlayer.capturePicture();
                    if (mOPBitmap != null) {
                        try {
                            Date d = new Date();
                            // The brand decides the base folder: meizu and oppo save under DCIM
                            // directly, other brands under DCIM/Camera. The folder is year, month
                            // and day, and the file is hour, minute, second and millisecond, so
                            // 09:05:07.042 gives 090507042.jpg.
                            if (Build.BRAND.toLowerCase().equals("meizu") || Build.BRAND.toLowerCase().equals("oppo")) {
                                picPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + "/EZOpenSDK/CapturePicture/" + String.format("%tY", d) + String.format("%tm", d) +
                                        String.format("%td", d) +
                                        "/" + String.format("%tH", d) + String.format("%tM", d) + String.format("%tS", d) + String.format("%tL", d) + ".jpg";
                            } else {
                                picPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + "/EZOpenSDK/CapturePicture/" + String.format("%tY", d) + String.format("%tm", d) +
                                        String.format("%td", d) +
                                        "/" + String.format("%tH", d) + String.format("%tM", d) + String.format("%tS", d) + String.format("%tL", d) + ".jpg";
                            }

                            // The path is built just above, so this check only guards against it
                            // being empty.
                            if (TextUtils.isEmpty(picPath)) {
                                mOPBitmap.recycle();
                                return;
                            }
                            // The file is written before the UI is told about it, because
                            // showCapture decodes the picture from this file.
                            EZUtils.saveCapturePictrue(picPath, mOPBitmap);
                            // Scanning makes the new JPEG visible to gallery apps.
                            MediaScanner mediaScanner = new MediaScanner(YSLivePlayActivity.this);
                            mediaScanner.scanFile(picPath, "jpg");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showCapture(picPath);
                                }
                            });
                        } catch (InnerException e) {
                            e.printStackTrace();
                        } finally {
                            // Recycling the capture is fine because showCapture reads the saved
                            // file, not this bitmap.
                            if (mOPBitmap != null) {
                                mOPBitmap.recycle();
                            }
                        }
                    }
                    super.run();
                }
            }.start();
        }
    }

    /**
     * Shows the saved picture as a rounded thumbnail with an effect and a fly-in animation. While
     * fullscreen overlays are up, their auto-hide timers are restarted so the overlays stay in
     * view during the animation.
     */
    private void showCapture(String picPath) {

        // Restarts the menu's 5-second hide rather than leaving the old countdown running.
        if (ezFullscreenMenuLayout.getVisibility() == View.VISIBLE) {
            if (menuRunnable != null) {
                ezFullscreenMenuLayout.removeCallbacks(menuRunnable);
            }
            hideFullScreenUI(true, true);
        }
        // With the control strip up, both the back-button and PTZ timers are cancelled and then
        // restarted on the voice runnable.
        if (ysCloudControlFullscreenLayout.getVisibility() == View.VISIBLE) {
            if (backRunnable != null) {
                mFullscreenBackButton.removeCallbacks(backRunnable);
            }
            if (ptzRunnable != null) {
                ptzControlLyFullscreen.removeCallbacks(ptzRunnable);
            }
            hideFullScreenUI(false, true);
            hideFullScreenVoicePTZ(true, true);
        }
        llCapture.setVisibility(View.VISIBLE);
        mRealPlayCaptureIv.bringToFront();
        try {
            // A missing file only logs; the thumbnail box then stays visible with whatever image
            // it had.
            Bitmap bitmap = BitmapFactory.decodeStream(this.getContentResolver().openInputStream(Uri.fromFile(new File(picPath))));
            // The corner radius is one sixteenth of the width, so a 1920-pixel-wide picture gets
            // 120-pixel corners.
            mRealPlayCaptureIv.setImageBitmap(ImageUtils.getRoundedCornerBitmap(bitmap, bitmap.getWidth() / 16));
            com.telsanex.v5.util.Utils.ysCaptureEffect(this);
            startAnimation();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Waits for the next layout pass so that the play area's width and height are measured before
     * the animation uses them.
     */
    private void startAnimation() {
        mRealPlayRl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the animation starts once per call and not on
                // every later layout.
                mRealPlayRl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                animation(mRealPlayRl.getWidth(), mRealPlayRl.getHeight());
            }
        });
    }

    /**
     * Shrinks the thumbnail from double size to normal over 1000 ms while sliding it from about
     * the middle of the play area to its resting place, then hides it when done.
     */
    private void animation(int width, int height) {
        AnimatorSet animatorSet = new AnimatorSet();//组合动画

        // Scale goes from 2.0 to 1.0 on both axes at the same time.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(llCapture, "scaleX", 2.0f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(llCapture, "scaleY", 2.0f, 1.0f);
        // Starts the thumbnail half the play area's width minus 50 to the right; 50 and 28 are
        // half of the 100 and 57 used for the thumbnail size. A 1080-pixel-wide area starts 490
        // pixels right.
        ObjectAnimator translateX = ObjectAnimator.ofFloat(llCapture, "translationX", (width / 2 - 50), 0.0f);
        // Starts half the height minus 28 above the resting place; a 600-pixel-high area starts
        // 272 pixels up.
        ObjectAnimator translateY = ObjectAnimator.ofFloat(llCapture, "translationY", -(height / 2 - 28), 0.0f);

        animatorSet.playTogether(scaleX, scaleY, translateX, translateY);//设置动画
        // The duration is set after playTogether; all four animators share it.
        animatorSet.setDuration(1000);
        animatorSet.start();//启动动画
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The box is hidden only while the activity is alive, since the views may be
                // unbound after destroy.
                if (!isFinishing() && !isDestroyed()) {
                    llCapture.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Toggles local recording: it stops an active recording, or checks storage and starts a new
     * MP4 whose path is built like the screenshot path, then updates the recording UI for success
     * or failure.
     */
    private void onRecordBtnClick() {
        mControlDisplaySec = 0;
        // Stopping needs no storage check, so it is done first.
        if (mIsRecording) {
            stopRealPlayRecord();
            return;
        }

        // Same storage checks as a screenshot: a usable card and at least 10 MiB free.
        if (!SDCardUtil.isSDCardUseable()) {
            Utils.showToast(this, R.string.remoteplayback_SDCard_disable_use);
            return;
        }
        if (SDCardUtil.getSDCardRemainSize() < 10 * 1024 * 1024) {
            Utils.showToast(this, R.string.remoteplayback_record_fail_for_memory);
            return;
        }
        if (mEZPlayer != null) {
            // The folder and file name follow the same date and time pattern as screenshots, under
            // Records with an mp4 extension.
            Date d = new Date();
            if (Build.BRAND.toLowerCase().equals("meizu") || Build.BRAND.toLowerCase().equals("oppo")) {
                String path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/";
                strRecordFile = path + "/EZOpenSDK/Records/" + String.format("%tY", d) + String.format("%tm", d) + String.format("%td", d) +
                        "/" + String.format("%tH", d) + String.format("%tM", d) + String.format("%tS", d) + String.format("%tL", d) + ".mp4";
            } else {
                String path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
                strRecordFile = path + "/EZOpenSDK/Records/" + String.format("%tY", d) + String.format("%tm", d) + String.format("%td", d) +
                        "/" + String.format("%tH", d) + String.format("%tM", d) + String.format("%tS", d) + String.format("%tL", d) + ".mp4";
            }

            // Restarts the menu's hide timer so the menu stays up while recording starts.
            if (ezFullscreenMenuLayout.getVisibility() == View.VISIBLE) {
                if (menuRunnable != null) {
                    ezFullscreenMenuLayout.removeCallbacks(menuRunnable);
                }
                hideFullScreenUI(true, true);
            }
            // strRecordFile is kept after this call; the thumbnail message reads it once recording
            // stops.
            boolean bResult = mEZPlayer.startLocalRecordWithFile(strRecordFile);
            if (bResult) {
                handleRecordSuccess(strRecordFile);
            } else {
                handleRecordFail();
            }
            // With the fullscreen strip up, its timers are reset, and the PTZ runnable is
            // scheduled again.
            if (ysCloudControlFullscreenLayout.getVisibility() == View.VISIBLE) {
                if (backRunnable != null) {
                    mFullscreenBackButton.removeCallbacks(backRunnable);
                }
                if (ptzRunnable != null) {
                    ptzControlLyFullscreen.removeCallbacks(ptzRunnable);
                }
                hideFullScreenUI(false, true);
                hideFullScreenVoicePTZ(false, true);
            }
        }
    }


    /**
     * Flips the shared sound flag in LocalInfo, keeps the fullscreen menu up by restarting its
     * timer, then applies the flag to the player and icons.
     */
    private void onSoundBtnClick() {
        // The flag is global to LocalInfo, so the new choice is also the starting state for the
        // next play.
        if (mLocalInfo.isSoundOpen()) {
            mLocalInfo.setSoundOpen(false);
        } else {
            mLocalInfo.setSoundOpen(true);
        }

        if (ezFullscreenMenuLayout.getVisibility() == View.VISIBLE) {
            if (menuRunnable != null) {
                ezFullscreenMenuLayout.removeCallbacks(menuRunnable);
            }
            hideFullScreenUI(true, true);
        }
        // Does nothing when no player exists; the flag is still flipped and applies at the next
        // play.
        setRealPlaySound();
    }


    /**
     * A failed start only shows a toast unless a recording was already marked active, in which
     * case it is stopped cleanly.
     */
    private void handleRecordFail() {
        Utils.showToast(this, R.string.remoteplayback_record_fail);
        if (mIsRecording) {
            stopRealPlayRecord();
        }
    }

    /**
     * Marks recording active, shows the record strip with the clock at 00:00, switches every
     * record icon to the active state and resets the second counter that the timer advances.
     */
    private void handleRecordSuccess(String RecordFile) {
        if (mEZDeviceInfo == null) {
            return;
        }
        // Set before the counter reset below; the timer thread checks this flag before touching
        // mRecordSecond.
        mIsRecording = true;
        rlVedioVoiceRecord.setVisibility(View.VISIBLE);
        mRealPlayRecordLy.setVisibility(View.VISIBLE);
        mRealPlayRecordLy.bringToFront();
        mRealPlayRecordTv.setText("00:00");
        ysVideotape.setControlImage(getResources().getDrawable(R.mipmap.btn_camera_videoon));
        ysVideotape.setControlBg(R.drawable.ys_control_click_outline_bg);
        ysVideotape.setControlNameColor(getResources().getColor(R.color.white));
        ivYSCloudVideotape.setBackgroundResource(R.mipmap.btn_camera_fullscreen_videoon);
        mRealFullscreenPlayRecordBtn.setBackgroundResource(R.mipmap.btn_camera_fullscreen_videoon);
        ivYSFullscreenVideotape.setBackgroundResource(R.mipmap.btn_camera_fullscreen_videoon);
        // Reset last; mRecordTime is kept, so the first tick whose OSD time differs from the old
        // one starts the count.
        mRecordSecond = 0;
    }

    /**
     * Stops local recording, puts every record icon back, and posts the thumbnail message 200 ms
     * later unless the stop came too soon after the last start. It does nothing without a player
     * or while not recording.
     */
    private void stopRealPlayRecord() {
        if (mEZPlayer != null) {
            // Safe to call at any time: every stop, pause and lifecycle path calls it before
            // stopping the stream.
            if (!mIsRecording) {
                return;
            }
            com.telsanex.v5.util.Utils.ysVideoEffect(this);
            // The sound effect plays before the record stops.
            mEZPlayer.stopLocalRecord();
            ysVideotape.setControlImage(getResources().getDrawable(R.drawable.btn_camera_video_selector));
            ysVideotape.setControlBg(R.drawable.ys_control_bg);
            ysVideotape.setControlNameColor(getResources().getColorStateList(R.color.ys_control_text_color_selector));
            ivYSCloudVideotape.setBackgroundResource(R.drawable.btn_camera_fullscreen_video_selector);
            mRealFullscreenPlayRecordBtn.setBackgroundResource(R.drawable.btn_camera_fullscreen_video_selector);
            ivYSFullscreenVideotape.setBackgroundResource(R.drawable.btn_camera_fullscreen_video_selector);
            mIsRecording = false;
            mRealPlayRecordLy.setVisibility(View.GONE);
            // The record and voice areas share one strip, which is hidden only when the voice
            // label is also hidden.
            if (realplayVoiceTv.getVisibility() == View.GONE) {
                rlVedioVoiceRecord.setVisibility(View.GONE);
            }
            // recordError came from a tap under 1000 ms after the previous one; no thumbnail is
            // shown for such a stop.
            if (recordError) {
                return;
            }
            // 稍后显示录像缩略图
            mHandler.sendEmptyMessageDelayed(101, 200);
        }
    }


    /**
     * Toggles playback from the play buttons: a loading or playing stream is paused, and a stopped
     * or failed stream is started again.
     */
    private void startOrStop() {
        if (ezFullscreenMenuLayout.getVisibility() == View.VISIBLE) {
            if (menuRunnable != null) {
                ezFullscreenMenuLayout.removeCallbacks(menuRunnable);
            }
            hideFullScreenUI(true, true);
        }
        // Clearing this lets updateRealPlayFailUI open the verify screen on an encrypted failure.
        isFirstMul = false;
        llVideoFail.setVisibility(View.GONE);
        // Loading counts as playing here, so a tap during loading cancels the attempt.
        if (playStatus == 1 || playStatus == 0) {   //播放或加载中则暂停
            pauseSingleRealPlay();
        } else {
            startRealPlay();
        }
    }

    /**
     * Stops the stream without releasing the player and shows the pause button, unless the lens is
     * covered; isStop lets a landscape tap restart it.
     */
    private void pauseSingleRealPlay() {
        // The state changes before the null check, so the screen counts as stopped even when no
        // device info is loaded.
        playStatus = 2;   //播放状态

        // Marks a deliberate stop that updateFullScreenBottomUI may restart once.
        isStop = true;
        if (mEZDeviceInfo == null) {
            return;
        }
        if (mEZPlayer != null) {
            stopRealPlayRecord();
            mEZPlayer.stopRealPlay();
        }
        rlSingleWait.setVisibility(View.VISIBLE);
        pbLoad.setVisibility(View.GONE);
        htlSingleWait.setVisibility(View.GONE);
        llVideoFail.setVisibility(View.GONE);
        // A covered lens keeps its camera icon instead of a pause button.
        if (!isCover) {
            ivPauseBtn.setVisibility(View.VISIBLE);
        }
        mRealFullscreenPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_play));
        mRealPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_small_play_copy));
        tvPlayWord.setText(R.string.yz_play);
        mRealPlayBtn.setAlpha(1f);
        mRealFullscreenPlayBtn.setAlpha(1f);
    }


    /**
     * Starts a fresh stream: it refuses offline devices, covered PTZ lenses and missing network,
     * then releases any old player, builds a new one with a new handler, applies a saved verify
     * code for encrypted devices, attaches the surface and starts play. The SDK later reports
     * success or failure through handleMessage.
     */
    private void startRealPlay() {
        if (mEZDeviceInfo == null) {
            return;
        }

        if (isFinishing() || isDestroyed()) {
            return;
        }
        // An offline device shows the offline panel instead of playing.
        if (!isOnline) {
            layOffLineInfo.setVisibility(View.VISIBLE);
            onlineOrOffline(false);
            return;
        }
        // A covered lens is never played; the old player is stopped and released instead.
        if (mEZDeviceInfo.isSupportPTZ()) {
            if (isCover) {
                onlineOrOffline(false);
                showCameraStatus();
                return;
            }
        }
        // Read before the network check; it is only used when the device reports encryption.
        String code = SharedPreferenceUtils.getYSCode(this, mEZDeviceInfo.getDeviceSerial());
        // No network shows a toast and returns without changing playStatus.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            ToastUtils.myToast(this, getString(R.string.realplay_play_fail_becauseof_network), false);
            return;
        }
        // The network-type toast is shown once per screen instance, then isFirstShow blocks it.
        if (!isWLan) {
            if (isFirstShow) {
                ToastUtils.myToast(this, getString(R.string.realplay_play_network_type));
                isFirstShow = false;
            }

        }
        llVideoFail.setVisibility(View.GONE);
        ivPauseBtn.setVisibility(View.GONE);
        ivCameraStatus.setVisibility(View.GONE);
        rlSingleWait.setVisibility(View.VISIBLE);
        pbLoad.setVisibility(View.VISIBLE);
        htlSingleWait.setText(getResources().getString(R.string.video_stream_encryption));
        htlSingleWait.setVisibility(View.VISIBLE);
        // The quality buttons stay disabled until handlePlaySuccess enables them.
        encryptStatus(true); //禁止清晰度按钮的点击
        // The old player is released before a new one is made, so two players never hold the
        // surface.
        if (mEZPlayer != null) {
            mEZPlayer.release();
        }
        // A fresh handler per attempt; events from the new player arrive here through
        // handleMessage.
        mHandler = new Handler(this);
        // Only the first camera is played, as everywhere else on this screen.
        mCameraInfo = mEZDeviceInfo.getCameraInfoList().get(0);
        mThinkID = mCameraInfo.getDeviceSerial();
        mEZPlayer = EZOpenSDK.getInstance().createPlayer(mThinkID, mCameraInfo.getCameraNo());
        //设备视频流加密
        if (mEZDeviceInfo.getIsEncrypt() == 1) {
            // The stored code is passed even when empty; a wrong or missing code returns through
            // the failure path with the encrypted error codes.
            mEZPlayer.setPlayVerifyCode(code);
        }
        // The handler must be set before startRealPlay so that no success or failure event is
        // missed.
        mEZPlayer.setHandler(mHandler);
        mRealPlaySh = mRealPlaySv.getHolder();
        // Loading state: conditionJudge refuses actions until a play result arrives.
        playStatus = 0;
        // Each call adds a new callback to the same holder; each callback sends surface changes to
        // whichever player is current.
        mRealPlaySh.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder arg0) {
                // A surface created after play starts is handed to the player here.
                if (mEZPlayer != null) mEZPlayer.setSurfaceHold(arg0);
                mRealPlaySh = arg0;
            }

            @Override
            public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder arg0) {
                // The player is detached from a destroyed surface so that it stops drawing into
                // it.
                if (mEZPlayer != null) {
                    mEZPlayer.setSurfaceHold(null);
                }
                mRealPlaySh = null;
            }
        });
        // If the surface already exists, the holder is attached now; otherwise the callback does
        // it when the surface appears.
        mEZPlayer.setSurfaceHold(mRealPlaySh);

        // Exceptions are only logged; the icons below still switch to stop, and SDK failures
        // arrive later as messages.
        try {
            mEZPlayer.startRealPlay();
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        mRealPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_small_stop_copy));
        tvPlayWord.setText(R.string.stop);
        mRealFullscreenPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_stop));

    }

    /**
     * Stops and releases the player for a covered lens and marks the stream stopped, without
     * touching the overlay, which the caller already handles.
     */
    private void showCameraStatus() {
        playStatus = 2;
        if (mEZPlayer != null) {
            stopRealPlayRecord();
            mEZPlayer.stopRealPlay();
            mEZPlayer.release();
        }

    }

    /**
     * Stops and releases the player, then shows the stopped overlay with a pause button unless the
     * lens is covered. Unlike pauseSingleRealPlay, it releases the player and does not set isStop.
     */
    private void stopSingleRealPlay() {
        playStatus = 2;   //播放状态变成结束  方便回调判断
        if (mEZDeviceInfo == null) {
            return;
        }
        if (mEZPlayer != null) {
            stopRealPlayRecord();
            mEZPlayer.stopRealPlay();
            // After release, the next start must build a new player, which startRealPlay always
            // does.
            mEZPlayer.release();
        }
        rlSingleWait.setVisibility(View.VISIBLE);
        pbLoad.setVisibility(View.GONE);
        htlSingleWait.setVisibility(View.GONE);
        llVideoFail.setVisibility(View.GONE);
        if (!isCover) {
            ivPauseBtn.setVisibility(View.VISIBLE);
        }
        mRealFullscreenPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_play));
        mRealPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_small_play_copy));
        tvPlayWord.setText(R.string.yz_play);
    }

    /**
     * Hides the talk and voice panels and, when a player exists, ends the talk session and
     * restores the sound choice. In landscape the menu returns in place of the talk panel.
     */
    private void stopVoiceTalk() {
        ysCloudControlFullscreenLayout.setVisibility(View.GONE);
        realplayVoiceTv.setVisibility(View.GONE);
        // The shared record and voice strip is hidden only when no recording is shown.
        if (mRealPlayRecordLy.getVisibility() == View.GONE) {
            rlVedioVoiceRecord.setVisibility(View.GONE);
        }
        // The panels are hidden even without a player, but the SDK call and sound restore need
        // both device info and a player.
        if (mEZDeviceInfo != null && mEZPlayer != null) {
            LogUtil.debugLog(TAG, "stopVoiceTalk");
            if (isLand) {
                ezFullscreenMenuLayout.setVisibility(View.VISIBLE);
            }
            talkbackControlBtn.setVisibility(View.GONE);
            // handleVoiceTalkStoped is called directly as well as when the SDK reports the stop,
            // so sound comes back at once.
            mEZPlayer.stopVoiceTalk();
            handleVoiceTalkStoped();
        }
    }


    /**
     * Restores sound from the LocalInfo flag, but only while the stream is playing; talk mutes the
     * speaker while the talk button is held.
     */
    private void handleVoiceTalkStoped() {
        if (playStatus == 1) {
            if (mEZPlayer == null) return;
            if (mLocalInfo.isSoundOpen()) {
                mEZPlayer.openSound();
            } else {
                mEZPlayer.closeSound();
            }
        }
    }

    private void handleVoiceTalkSucceed() {
    }

    /**
     * Asks for nothing itself: on Android 6 and later, with a target of at least that level, a
     * missing microphone permission shows a prompt whose button opens app settings, and the method
     * returns false.
     */
    private boolean voicePermissionIsGranted() {
        // Older platforms or older targets get microphone access at install time, so the check is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // The prompt only leads to settings; the permission state is read again the next
                // time talk is tried.
                DialogUtil.showPormptDialog(this, R.string.voice_permission_ungranted, R.string.ys_open,
                        (dialog, which) -> {
                            openAppSettings();
                            dialog.dismiss();
                        });
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the portrait talk pad in place of the control menu and starts voice talk when isClick
     * is true. Rotation calls it with false, so no new talk session is started then.
     */
    private void openTalkPopupWindow(boolean isClick) {
        // Returns only when both the player and device info are missing; with device info but no
        // player, the pad is still shown.
        if (mEZPlayer == null && mEZDeviceInfo == null) {
            return;
        }
        playMenuLayout.setVisibility(View.GONE);
        ysCloudControlLayout.setVisibility(View.VISIBLE);
        ptzControlLy.setVisibility(View.GONE);
        rlVedioVoiceRecord.setVisibility(View.VISIBLE);
        realplayVoiceTv.setVisibility(View.VISIBLE);
        // The shared touch listener handles press-to-talk on this button.
        talkbackControlBtn.setOnTouchListener(mOnTouchListener);
        talkbackControlBtn.setVisibility(View.VISIBLE);
        if (mEZPlayer != null) {
            // A rotation only moves the pad between layouts and keeps the existing talk session.
            if (!isClick) {
                return;
            }
            com.telsanex.v5.util.Utils.ysVideoEffect(this);
            mEZPlayer.startVoiceTalk();
        }
    }

    /**
     * Swaps the control menu for the PTZ pad and hides the talk button, so the two pads never
     * share the panel.
     */
    private void openPtzPopupWindow() {
        playMenuLayout.setVisibility(View.GONE);
        ysCloudControlLayout.setVisibility(View.VISIBLE);
        ptzControlLy.setVisibility(View.VISIBLE);
        talkbackControlBtn.setVisibility(View.GONE);
    }

    /**
     * Returns from either pad to the control menu, first stopping talk if a talk button is showing
     * in either orientation.
     */
    private void closePtzPopupWindow() {
        // Talk is stopped before the views are hidden so the microphone session ends with the pad.
        if (talkbackControlBtn.getVisibility() == View.VISIBLE || ivYSFullscreenTalkClose.getVisibility() == View.VISIBLE) {
            stopVoiceTalk();
        }
        ysCloudControlLayout.setVisibility(View.GONE);
        ptzControlLy.setVisibility(View.GONE);
        playMenuLayout.setVisibility(View.VISIBLE);
        talkbackControlBtn.setVisibility(View.GONE);
        rlFullscreenTalk.setVisibility(View.GONE);
    }

    /**
     * Shows the landscape PTZ pad in the shared control strip and restarts the PTZ and back-button
     * hide timers.
     */
    private void openFullscreenPtzPopupWindow() {
        ezFullscreenMenuLayout.setVisibility(View.GONE);
        ysCloudControlFullscreenLayout.setVisibility(View.VISIBLE);
        fullscreenCloseBtn.setVisibility(View.VISIBLE);
        ptzControlLyFullscreen.setVisibility(View.VISIBLE);
        rlFullscreenTalk.setVisibility(View.GONE);
        tvTalkPromptInfo.setVisibility(View.GONE);
        // The PTZ pad hides itself 5 seconds after the last touch release.
        hideFullScreenVoicePTZ(false, true);
        if (backRunnable != null) {
            mFullscreenBackButton.removeCallbacks(backRunnable);
        }
        hideFullScreenUI(false, true);
    }

    /**
     * Returns landscape to the standard menu; if the fullscreen talk pad was open, its prompt is
     * hidden and talk is stopped.
     */
    private void closeFullscreenPtzPopupWindow() {
        ezFullscreenMenuLayout.setVisibility(View.VISIBLE);
        ysCloudControlFullscreenLayout.setVisibility(View.GONE);
        fullscreenCloseBtn.setVisibility(View.GONE);
        ptzControlLyFullscreen.setVisibility(View.GONE);
        // Talk is stopped only when the talk pad is visible, so closing the PTZ pad alone leaves
        // no talk call.
        if (rlFullscreenTalk.getVisibility() == View.VISIBLE) {
            rlFullscreenTalk.setVisibility(View.GONE);
            tvTalkPromptInfo.setVisibility(View.GONE);
            stopVoiceTalk();
        }
    }

    /**
     * Landscape version of openTalkPopupWindow: it shows the fullscreen talk pad in the shared
     * strip, restarts the hide timers, and starts talk only when isClick is true.
     */
    private void openFullscreenTalkPopupWindow(boolean isClick) {
        if (mEZPlayer == null && mEZDeviceInfo == null) {
            return;
        }
        rlVedioVoiceRecord.setVisibility(View.VISIBLE);
        realplayVoiceTv.setVisibility(View.VISIBLE);
        ezFullscreenMenuLayout.setVisibility(View.GONE);
        ysCloudControlFullscreenLayout.setVisibility(View.VISIBLE);
        fullscreenCloseBtn.setVisibility(View.GONE);
        ptzControlLyFullscreen.setVisibility(View.GONE);
        rlFullscreenTalk.setVisibility(View.VISIBLE);
        // The fullscreen talk button uses the same press-to-talk listener as the portrait one.
        ysFullscreenTalkBtn.setOnTouchListener(mOnTouchListener);
        if (backRunnable != null) {
            mFullscreenBackButton.removeCallbacks(backRunnable);
        }
        hideFullScreenUI(false, true);
        hideFullScreenVoicePTZ(true, true);
        // As in portrait, false is used on rotation so an existing talk session continues.
        if (mEZPlayer != null) {
            if (!isClick) {
                return;
            }
            com.telsanex.v5.util.Utils.ysVideoEffect(this);
            mEZPlayer.startVoiceTalk();
        }
    }

    /**
     * Shared listener for press-to-talk and the PTZ arrows in both orientations. Press starts the
     * action, release or cancel ends it. It returns false, dropping the gesture, when the device
     * records are missing or the device is offline.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Reads mEZDeviceInfo without a null check, so the listener relies on the controls
            // only being reachable once device info is loaded.
            TbCoordinator coordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithThinkID(mEZDeviceInfo.getDeviceSerial());
            if (coordinator == null) {
                return false;
            }
            TbDevice tbDevice = DeviceTaskHandler.getInstance().getDeviceFromDB(coordinator.getTerminalSequence());
            if (tbDevice == null) {
                return false;
            }
            int nAction = event.getAction();
            // Returning false on the press means the view gets no release for this gesture, so no
            // stop command is needed.
            if (!tbDevice.isOnline()) {
                DialogUtil.showPormptDialog(YSLivePlayActivity.this, R.string.ys_offline_info);
                return false;
            }
            // Returns true for every action below, so the view keeps receiving the gesture through
            // to the release.
            switch (nAction) {
                case MotionEvent.ACTION_DOWN:
                    // Pressing in landscape cancels the pending PTZ auto-hide, so the pad stays up
                    // while a button is held.
                    if (ysCloudControlFullscreenLayout.getVisibility() == View.VISIBLE) {
                        if (ptzRunnable != null) {
                            ptzControlLyFullscreen.removeCallbacks(ptzRunnable);
                        }
                    }
                    switch (v.getId()) {
                        case R.id.talkback_control_btn:
                        case R.id.ys_fullscreen_talk_btn:
                            tvTalkControlInfo.setVisibility(View.VISIBLE);
                            tvTalkPromptInfo.setVisibility(View.VISIBLE);
                            // Speaker sound is closed while talking on a playing stream, so the
                            // device audio is not picked up again by the phone's microphone.
                            if (playStatus == 1) {
                                mEZPlayer.closeSound();
                            }
                            // Talk status true while held; the release case sets it back to false.
                            mEZPlayer.setVoiceTalkStatus(true);
                            break;
                        case R.id.ptz_top_btn:
                        case R.id.ptz_top_btn_fullscreen:
                            // Direction values 0 to 3 only schedule the hint message; the SDK
                            // command is sent by ptzOption.
                            setPtzDirectionIv(0);
                            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandUp, EZConstants.EZPTZAction.EZPTZActionSTART);
                            break;
                        case R.id.ptz_right_btn:
                        case R.id.ptz_right_btn_fullscreen:
                            setPtzDirectionIv(3);
                            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandRight, EZConstants.EZPTZAction.EZPTZActionSTART);
                            break;
                        case R.id.ptz_bottom_btn:
                        case R.id.ptz_bottom_btn_fullscreen:
                            setPtzDirectionIv(1);
                            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandDown, EZConstants.EZPTZAction.EZPTZActionSTART);
                            break;
                        case R.id.ptz_left_btn:
                        case R.id.ptz_left_btn_fullscreen:
                            setPtzDirectionIv(2);
                            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandLeft, EZConstants.EZPTZAction.EZPTZActionSTART);
                            break;
                        default:
                            break;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Release in landscape restarts the 5-second PTZ auto-hide that the press
                    // cancelled.
                    if (ysCloudControlFullscreenLayout.getVisibility() == View.VISIBLE) {
                        hideFullScreenVoicePTZ(false, true);
                    }
                    switch (v.getId()) {
                        case R.id.ptz_top_btn:
                        case R.id.ptz_top_btn_fullscreen:
                            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandUp, EZConstants.EZPTZAction.EZPTZActionSTOP);
                            break;
                        case R.id.ptz_right_btn:
                        case R.id.ptz_right_btn_fullscreen:
                            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandRight, EZConstants.EZPTZAction.EZPTZActionSTOP);
                            break;
                        case R.id.ptz_bottom_btn:
                        case R.id.ptz_bottom_btn_fullscreen:
                            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandDown, EZConstants.EZPTZAction.EZPTZActionSTOP);
                            break;
                        case R.id.ptz_left_btn:
                        case R.id.ptz_left_btn_fullscreen:
                            ptzOption(EZConstants.EZPTZCommand.EZPTZCommandLeft, EZConstants.EZPTZAction.EZPTZActionSTOP);
                            break;
                        case R.id.talkback_control_btn:
                        case R.id.ys_fullscreen_talk_btn:
                            tvTalkControlInfo.setVisibility(View.GONE);
                            tvTalkPromptInfo.setVisibility(View.GONE);
                            // Sound is reopened on release only while playing, matching the press
                            // that closed it.
                            if (playStatus == 1) {
                                mEZPlayer.openSound();
                            }
                            mEZPlayer.setVoiceTalkStatus(false);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            // Consumes the event so that views under the button do not react to it.
            return true;
        }
    };

    /**
     * Sends one PTZ command on a new thread. A start shows a wait dialog, the dialog is closed
     * after the call either way, and SDK errors are mapped to direction messages on the UI thread.
     */
    private void ptzOption(final EZConstants.EZPTZCommand paramPTZCommand, final EZConstants.EZPTZAction ptzAction) {
        // Only a start shows the dialog, so the stop sent on release never waits.
        if (ptzAction.equals(EZConstants.EZPTZAction.EZPTZActionSTART)) {
            showWaitDialog(R.string.wait_info);
        }
        // controlPTZ blocks on the network, so it runs off the main thread; a start and its stop
        // may run on separate threads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean bResult = false;
                try {
                    if (mEZDeviceInfo != null) {
                        // Uses the first camera and passes the fixed last argument 1 with every
                        // command.
                        bResult = EZOpenSDK.getInstance().controlPTZ(mEZDeviceInfo.getDeviceSerial(), mEZDeviceInfo.getCameraInfoList().get(0).getCameraNo(), paramPTZCommand, ptzAction, 1);
                    }
                    hideWaitDialog();

                } catch (BaseException e) {
                    hideWaitDialog();
                    // Errors go back to the UI thread because dialogs must be shown there.
                    runOnUiThread(() -> updatePTZState(e.getErrorCode()));
                    e.printStackTrace();
                }
                LogUtil.i(TAG, "controlPTZ ptzCtrl result: " + bResult);
            }
        }).start();
    }

    /**
     * Shows a direction-specific message for four SDK error codes; any other code shows nothing.
     */
    private void updatePTZState(int code) {
        if (160002 == code) {
            DialogUtil.showPormptDialog(this, R.string.ys_ptz_up_fail_info);
        }
        if (160003 == code) {
            DialogUtil.showPormptDialog(this, R.string.ys_ptz_down_fail_info);
        }
        if (160004 == code) {
            DialogUtil.showPormptDialog(this, R.string.ys_ptz_left_fail_info);
        }
        if (160005 == code) {
            DialogUtil.showPormptDialog(this, R.string.ys_ptz_right_fail_info);
        }
    }

    /**
     * Convenience form with no error; it always schedules the hint message.
     */
    private void setPtzDirectionIv(int direction) {
        setPtzDirectionIv(direction, 0);
    }

    /**
     * Schedules MSG_HIDE_PTZ_DIRECTION 500 ms later after removing any earlier one, unless
     * direction is -1 with no error, which only removes the pending message. A PTZ error from
     * handleMessage passes -1 with a code, so it schedules the message as well.
     */
    private void setPtzDirectionIv(int direction, int errorCode) {
        // Example: (-1, 0) only clears; (-1, code) and (0, 0) both reschedule.
        if (direction == -1 || errorCode != 0) {
            if (errorCode != 0) {
                mHandler.removeMessages(MSG_HIDE_PTZ_DIRECTION);
                Message msg = new Message();
                msg.what = MSG_HIDE_PTZ_DIRECTION;
                msg.arg1 = 1;
                mHandler.sendMessageDelayed(msg, 500);
            } else {
                mHandler.removeMessages(MSG_HIDE_PTZ_DIRECTION);
            }
        } else {
            mHandler.removeMessages(MSG_HIDE_PTZ_DIRECTION);
            Message msg = new Message();
            msg.what = MSG_HIDE_PTZ_DIRECTION;
            msg.arg1 = 1;
            mHandler.sendMessageDelayed(msg, 500);
        }
    }

    /**
     * 切换 竖屏 横屏
     *
     * @param orientation
     */
    private void setOrientation(int orientation) {
        // Toggles the window's fullscreen flag with orientation, then resizes the video area and
        // thumbnail for it.
        mOrientation = orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 设置全屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            // 取消全屏设置
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
        applyOrientationLayout(mOrientation);
    }

    /**
     * Measures the real display, system bars included, and applies the landscape or portrait
     * sizing.
     */
    protected void applyOrientationLayout(int orientation) {
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        // getRealMetrics is used here, while initData uses getMetrics, so landscape sizing covers
        // the full panel.
        getWindowManager().getDefaultDisplay().getRealMetrics(localDisplayMetrics);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            landChange(localDisplayMetrics);
        } else {
            portChange(localDisplayMetrics);
        }
    }

    /**
     * Moves the open pad across orientations: portrait talk or PTZ becomes its fullscreen version
     * in landscape and the reverse in portrait. Otherwise it shows the standard landscape menu or
     * returns to the plain portrait menu, and it swaps the toolbar and back button.
     */
    private void updateFullScreenUI(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            mFullscreenBackButton.setVisibility(View.VISIBLE);
            toolbar.setVisibility(View.GONE);
            // Portrait talk is read from its button; the fullscreen pad is opened with false so
            // the running talk session continues.
            boolean isFullscreenTalk = talkbackControlBtn.getVisibility() == View.VISIBLE;
            if (isFullscreenTalk) {  //语音
                openFullscreenTalkPopupWindow(false);
                hideFullScreenUI(false, true);
            } else if (ptzControlLy.getVisibility() == View.VISIBLE) {  //云台
                // Portrait PTZ is checked after talk, so with both visible the talk pad wins.
                openFullscreenPtzPopupWindow();
                hideFullScreenUI(false, true);
            } else {
                ysCloudControlFullscreenLayout.setVisibility(View.GONE);
                // The landscape menu appears only for an online device that is playing or loading.
                if (playStatus == 1 || playStatus == 0) {
                    if (isOnline) {
                        ezFullscreenMenuLayout.setVisibility(View.VISIBLE);
                    } else {
                        ezFullscreenMenuLayout.setVisibility(View.GONE);
                    }
                } else {
                    ezFullscreenMenuLayout.setVisibility(View.GONE);
                }
                hideFullScreenUI(true, true);
            }
        } else {  //竖屏
            // Read before closePtzPopupWindow, which hides rlFullscreenTalk; reading it afterwards
            // would always give false.
            boolean isFullscreenTalk = rlFullscreenTalk.getVisibility() == View.VISIBLE;
            // The fullscreen close button is only shown with the PTZ pad, so it marks an open
            // fullscreen PTZ pad to bring back in portrait.
            if (fullscreenCloseBtn.getVisibility() == View.VISIBLE) {
                closeFullscreenPtzPopupWindow();
                openPtzPopupWindow();

            } else {
                closePtzPopupWindow();
            }
            // Reopens the portrait talk pad with false, so no new talk session is started by the
            // rotation.
            if (isFullscreenTalk) {
                openTalkPopupWindow(false);
            }
            mFullscreenBackButton.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            ezFullscreenMenuLayout.setVisibility(View.GONE);

            ysCloudControlFullscreenLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a play-failure code to a toast or, for the two encrypted-stream codes, to the verify
     * flow. It does nothing while the activity is not in the foreground, so background failures
     * show no message.
     */
    private void updateRealPlayFailUI(int paramInt) {
        // The early return also skips the playStatus change for encrypted codes, so playStatus
        // stays 4.
        if (!ActivityForeground.isForeground(this)) {
            return;
        }
        LogUtil.i(TAG, "updateRealPlayFailUI: errorCode:" + paramInt);
        String errorStr = null;
        switch (paramInt) {
            case 380045:
                errorStr = getString(R.string.remoteplayback_over_link);
                break;
            case 390037:
                errorStr = getString(R.string.ys_vtdu_stream_req_tmout);
                break;
            case 400034:
                errorStr = getString(R.string.realplay_fail_connect_device);
                break;
            // Encrypted stream: isEncrypt is set and playStatus becomes 2, which overrides the 4
            // from handlePlayFail.
            case 400035:
            case 400036:
                isEncrypt = true;   //视频流加密
                encryptStatus(true);
                // 2 rather than 4, so conditionJudge does not treat an encrypted stream as a
                // failed play.
                playStatus = 2;
                String code = SharedPreferenceUtils.getYSCode(this, mEZDeviceInfo.getDeviceSerial());
                // A stored code that was just rejected is offered for retry through a prompt and
                // then cleared, so the next attempt starts without it.
                if (code != null && code.length() > 0) {
                    DialogUtil.showPormptDialog(this, R.string.ys_verify_error, R.string.ys_verify_retry,
                            (dialog, which) -> {
                                dialog.dismiss();
                                isVerifyCode = true;   //验证码
                                startActivity(new Intent(this, YSVerifyCodeActivity.class));
                            }).show();
                    // Cleared after the prompt is shown, not in its button, so the stale code is
                    // gone even if the prompt is dismissed.
                    SharedPreferenceUtils.saveYSCode(this, mEZDeviceInfo.getDeviceSerial(), "");
                } else {
                    //视频加密
                    if (mEZDeviceInfo != null && !isFirstMul) {
                        // No stored code opens the verify screen directly, unless isFirstMul is
                        // set.
                        isVerifyCode = true;
                        startActivity(new Intent(this, YSVerifyCodeActivity.class));
                    }
                }
                break;
            case 400901:
                //设备不存在
                errorStr = getString(R.string.realplay_fail_device_not_exist);
                break;
            case 400903:
                errorStr = getString(R.string.ys_close_binding);
                break;
            default:
                break;
        }
        // Codes not listed leave errorStr null, so no toast is shown for them.
        if (errorStr != null && !TextUtils.isEmpty(errorStr)) {
            ToastUtils.myToast(this, errorStr, false);
        }
    }

    /**
     * Posted by hideFullScreenUI with isMenu true; it hides the landscape menu after 5 seconds
     * unless replaced first.
     */
    private class FullScreenMenuRunnable implements Runnable {

        @Override
        public void run() {
            if (ezFullscreenMenuLayout != null) {
                ezFullscreenMenuLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posted by hideFullScreenUI on every show call; it hides the back button after 5 seconds.
     */
    private class FullScreenBackRunnable implements Runnable {

        @Override
        public void run() {
            if (mFullscreenBackButton != null) {
                mFullscreenBackButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posted for the voice case of hideFullScreenVoicePTZ; it hides the shared control strip.
     */
    private class VoiceRunnable implements Runnable {

        @Override
        public void run() {
            if (ysCloudControlFullscreenLayout != null) {
                ysCloudControlFullscreenLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posted for the PTZ case; it hides the same strip as VoiceRunnable but is held on the PTZ
     * view, so the two timers can be cancelled separately.
     */
    private class PTZRunnable implements Runnable {

        @Override
        public void run() {
            if (ysCloudControlFullscreenLayout != null) {
                ysCloudControlFullscreenLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens a wheel picker on the current level. Wheel positions 0 to 3 map to SUPERCLEAR, HD,
     * BALANCED and FLUNET, and a pick shows the waiting overlay and sends the level through
     * setQualityMode. Nothing happens until a player exists.
     */
    private void showQualityPicker() {
        if (mEZPlayer == null) {
            return;
        }
        if (ezFullscreenMenuLayout.getVisibility() == View.VISIBLE) {
            if (menuRunnable != null) {
                ezFullscreenMenuLayout.removeCallbacks(menuRunnable);
            }
            hideFullScreenUI(true, true);
        }
        // The initial position uses the same reversed index as the labels: with four labels, level
        // 2 starts the wheel at position 1.
        DialogUtil.showPickerDialog(getSupportFragmentManager(), mQualityModelOptions, mQualityModelOptions.length - qualityIndex - 1,
                (wheelPosition, belowIndex, isPrime) -> {
                    // Positions outside 0 to 3 keep the previous mCurrentQulityMode, which is then
                    // sent again.
                    switch (wheelPosition) {
                        case 0:
                            mCurrentQulityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_SUPERCLEAR;
                            break;
                        case 1:
                            mCurrentQulityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;
                            break;
                        case 2:
                            mCurrentQulityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED;
                            break;
                        case 3:
                            mCurrentQulityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET;
                            break;
                        default:
                            break;
                    }
                    rlSingleWait.setVisibility(View.VISIBLE);
                    pbLoad.setVisibility(View.VISIBLE);
                    ivPauseBtn.setVisibility(View.GONE);
                    ivCameraStatus.setVisibility(View.GONE);
                    htlSingleWait.setText(getResources().getString(R.string.setting_video_level));
                    htlSingleWait.setVisibility(View.VISIBLE);
                    // The overlay stays until the worker thread in setQualityMode hides it.
                    setQualityMode(mCurrentQulityMode);
                });
    }

    /**
     * Sends the level to the SDK on a new thread and posts success or failure to the handler;
     * either way, the waiting overlay is hidden on the UI thread.
     */
    private void setQualityMode(final EZConstants.EZVideoLevel level) {
        // Without a network, a toast is shown and the waiting overlay set by the picker stays
        // visible.
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            Utils.showToast(YSLivePlayActivity.this, R.string.realplay_set_fail_network);
            return;
        }

        if (mEZPlayer != null) {
            // setVideoLevel blocks on the network, so it runs off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (mEZDeviceInfo != null) {
                        try {
                            EZOpenSDK.getInstance().setVideoLevel(mEZDeviceInfo.getDeviceSerial(), mEZDeviceInfo.getCameraInfoList().get(0).getCameraNo(), level.getVideoLevel());
                            // Stored only after the SDK accepts the level, so a failure never
                            // records it.
                            mCurrentQulityMode = level;
                            Message _msg = Message.obtain();
                            _msg.what = MSG_SET_VEDIOMODE_SUCCESS;
                            mHandler.sendMessage(_msg);
                            LogUtil.i(TAG, "setQualityMode success");
                        } catch (BaseException e) {
                            // On failure the level falls back to FLUNET, which setVideoLevel then
                            // shows on the labels.
                            mCurrentQulityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET;
                            e.printStackTrace();
                            Message _msg = Message.obtain();
                            _msg.what = MSG_SET_VEDIOMODE_FAIL;
                            mHandler.sendMessage(_msg);
                            LogUtil.i(TAG, "setQualityMode fail");
                        }
                        // Runs for both outcomes, after the message is posted.
                        runOnUiThread(() -> {
                            rlSingleWait.setVisibility(View.GONE);
                        });
                    }
                }
            }) {

            }.start();
        }
    }

    /**
     * The error code is not used; any failure stops the stream and shows the fallback level
     * through setVideoLevel.
     */
    private void handleSetVedioModeFail(int paramInt) {
        setVideoLevel();
    }

    /**
     * Applies a changed level: a playing or stopped stream is stopped and restarted so the SDK
     * streams at the new level. Then the quality button is enabled from the device status, and the
     * camera info and labels take the new level.
     */
    private void handleSetVedioModeSuccess() {
        // A loading or failed stream is not restarted; the new level applies at the next start.
        if ((this.playStatus == 2) || (this.playStatus == 1)) {
            if ((mEZDeviceInfo == null) || (mEZPlayer == null)) {
                return;
            }
            stopUpdateTimer();
            playStatus = 2;
            if (mEZDeviceInfo == null) {
                return;
            }
            if (mEZPlayer != null) {
                stopRealPlayRecord();
                mEZPlayer.stopRealPlay();
            }
            mRealFullscreenPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_play));
            mRealPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_small_play_copy));
            tvPlayWord.setText(R.string.yz_play);
            startRealPlay();
        }
        // The quality button is enabled only when the device info status equals 1.
        if (mEZDeviceInfo.getStatus() == 1) {
            mRealPlayQualityBtn.setEnabled(true);
            mRealPlayQualityBtn.setTextColor(getResources().getColor(R.color.color_D8D8D8));
        } else {
            mRealPlayQualityBtn.setEnabled(false);
            mRealPlayQualityBtn.setTextColor(getResources().getColor(R.color.color_40D8D8D8));
        }
        // Writes the level into the cached camera info so updateCommonUI later shows the same
        // label.
        mEZDeviceInfo.getCameraInfoList().get(0).setVideoLevel(mCurrentQulityMode.getVideoLevel());
        qualityIndex = mCurrentQulityMode.getVideoLevel();
        // Same reversed lookup as elsewhere: label index = length - level - 1.
        mRealPlayQualityBtn.setText(mQualityModelOptions[(mQualityModelOptions.length - qualityIndex - 1)]);
        mRealFullscreenPlayQualityBtn.setText(mQualityModelOptions[(mQualityModelOptions.length - qualityIndex - 1)]);
    }

    /**
     * Failure path for a level change: stops the stream with full-opacity play buttons, so the
     * user can restart by hand. It then updates the button state and labels from
     * mCurrentQulityMode, which setQualityMode has already set to FLUNET.
     */
    private void setVideoLevel() {
        if ((mEZDeviceInfo == null) || (mEZPlayer == null)) {
            return;
        }
        stopUpdateTimer();
        playStatus = 2;
        if (mEZDeviceInfo == null) {
            return;
        }
        if (mEZPlayer != null) {
            stopRealPlayRecord();
            mEZPlayer.stopRealPlay();
        }
        mRealFullscreenPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_play));
        mRealFullscreenPlayBtn.setAlpha(1f);
        mRealPlayBtn.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_small_play_copy));
        tvPlayWord.setText(R.string.yz_play);
        mRealPlayBtn.setAlpha(1f);

        // Enabled only when the device info status equals 1, the same as on success.
        if (mEZDeviceInfo.getStatus() == 1) {
            mRealPlayQualityBtn.setEnabled(true);
            mRealPlayQualityBtn.setTextColor(getResources().getColor(R.color.color_D8D8D8));
        } else {
            mRealPlayQualityBtn.setEnabled(false);
            mRealPlayQualityBtn.setTextColor(getResources().getColor(R.color.color_40D8D8D8));
        }
        // The cached camera level is overwritten with the fallback, so later label refreshes agree
        // with it.
        mEZDeviceInfo.getCameraInfoList().get(0).setVideoLevel(mCurrentQulityMode.getVideoLevel());
        qualityIndex = mCurrentQulityMode.getVideoLevel();
        mRealPlayQualityBtn.setText(mQualityModelOptions[(mQualityModelOptions.length - qualityIndex - 1)]);
        mRealFullscreenPlayQualityBtn.setText(mQualityModelOptions[(mQualityModelOptions.length - qualityIndex - 1)]);
    }

    /**
     * Removes queued UI-update messages before cancelling, so no tick already posted is handled
     * after the stop.
     */
    private void stopUpdateTimer() {
        // The handler may still be null before the first play; the timer fields are then null as
        // well.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_PLAY_UI_UPDATE);
        }
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }

        if (mUpdateTimerTask != null) {
            mUpdateTimerTask.cancel();
            mUpdateTimerTask = null;
        }
    }

    /**
     * Confirms with the user, then asks the server to switch offline notifications on ("1") for
     * the current coordinator; the reply is shown through updateOfflineNotify.
     */
    private void showDeviceOfflineInfo() {
        DialogUtil.showPormptDialog(this, R.string.open_device_offline_notify_info, R.string.ok,
                (dialog, which) -> {
                    // Uses the field coordinator, which must be loaded by the time the offline
                    // panel is shown.
                    YSRequestUtils.setNotifySwitch(this, coordinator.getTerminalSequence(), "1", new MyObserver<THResult>(this) {
                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onSuccess(THResult result) {
                            updateOfflineNotify(result);

                        }

                        @Override
                        public void onFail(Throwable e, String errorMsg) {

                        }
                    });
                });
    }

    /**
     * Reads the notify switch from serverYSInfo in the reply; 1 changes the button to its done
     * state, and any other value shows a toast that the switch is not open.
     */
    private void updateOfflineNotify(THResult result) {
        TbServerYSInfo notifyInfo = new Gson().fromJson(result.getBody().get("serverYSInfo"), TbServerYSInfo.class);
        // A reply without serverYSInfo fails here, because notifyInfo is not null-checked.
        if (notifyInfo.getNoticeSwitch() == 1) {
            tvOffLineNotify.setText(getResources().getString(R.string.ys_end_device_offline_notify));
            tvOffLineNotify.setBackgroundResource(R.drawable.btn_bg_freeze);
        } else {
            ToastUtils.myToast(this, getResources().getString(R.string.switch_is_not_open));
        }
    }
}
