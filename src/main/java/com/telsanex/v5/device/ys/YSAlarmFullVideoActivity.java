/*
 * Plays back the short piece of device-stored recording around one alarm, and lets the user pause,
 * seek, toggle sound, record a clip and take snapshots. initData parses the alarm time from the
 * intent into a 60-second window. onResume then runs GetStorageStatusTask, which searches the
 * device for recordings in that window, trims the first hit with getSplitRecordFile and starts an
 * EZPlayer through initEZPlayer. The player posts its events to playBackHandler, and a one-second
 * timer posts progress ticks there too; together they drive the shared status, notPause,
 * playFinished and loadFinished fields that every button handler and lifecycle callback reads.
 * Portrait and landscape layouts are rebuilt in code on each configuration change.
 */
package com.telsanex.v5.device.ys;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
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
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.device.ys.bean.AlarmMessageList;
import com.telsanex.v5.device.ys.listener.HomeListener;
import com.telsanex.v5.device.ys.util.RemoteListContant;
import com.telsanex.v5.util.EZUtils;
import com.telsanex.v5.util.ImageUtils;
import com.telsanex.v5.util.Utils;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.MediaScanner;
import com.videogo.util.SDCardUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements SurfaceHolder.Callback so the player's drawing surface follows the SurfaceView's
 * lifetime. The BindView fields below are filled by ButterKnife in init and cleared again by
 * unbind in onDestroy.
 */
public class YSAlarmFullVideoActivity extends BaseActivity implements SurfaceHolder.Callback {

    @BindView(R.id.tv_alarm_title)
    TextView tvAlarmTitle;
    @BindView(R.id.cl_alarm_title)
    RelativeLayout clAlarmTitle;
    @BindView(R.id.play_layout)
    RelativeLayout playLayout;
    @BindView(R.id.fullscreen_back_button)
    ImageView fullscreenBackButton;
    @BindView(R.id.fullscreen_begin_time_tv)
    TextView fullscreenBeginTimeTv;
    @BindView(R.id.fullscreen_progress_seekbar)
    SeekBar fullscreenProgressSeekbar;
    @BindView(R.id.fullscreen_end_time_tv)
    TextView fullscreenEndTimeTv;
    @BindView(R.id.fullscreen_realplay_video_btn)
    ImageView fullscreenRealplayVideoBtn;
    @BindView(R.id.iv_fullscreen_screenshot)
    ImageView ivFullscreenScreenshot;
    @BindView(R.id.fullscreen_button)
    ImageView fullscreenButton;
    @BindView(R.id.img_fullscreen_realplay_sound)
    ImageView imgFullscreenRealplaySound;
    @BindView(R.id.htl_single_wait)
    HelveticaTextView htlSingleWait;
    @BindView(R.id.pb_load)
    ProgressBar pbLoad;
    @BindView(R.id.rl_single_wait)
    RelativeLayout rlSingleWait;
    @BindView(R.id.realplay_sv)
    SurfaceView realplaySv;
    @BindView(R.id.realplay_record_iv)
    ImageView realPlayRecordIv;
    @BindView(R.id.realplay_record_tv)
    TextView realPlayRecordTv;
    @BindView(R.id.realplay_record_ly)
    RelativeLayout realPlayRecordLy;
    @BindView(R.id.realplay_capture_iv)
    ImageView realplayCaptureIv;
    @BindView(R.id.ll_capture)
    LinearLayout llCapture;
    @BindView(R.id.iv_pause_btn)
    ImageView ivPauseBtn;
    @BindView(R.id.rl_pause)
    RelativeLayout rlPause;
    @BindView(R.id.ll_video_fail)
    LinearLayout llVideoFail;
    @BindView(R.id.tv_message_video)
    TextView tvMessageVideo;
    @BindView(R.id.begin_time_tv)
    TextView beginTimeTv;
    @BindView(R.id.progress_seekbar)
    SeekBar progressSeekbar;
    @BindView(R.id.end_time_tv)
    TextView endTimeTv;
    @BindView(R.id.realplay_video_btn)
    ImageView realplayVideoBtn;
    @BindView(R.id.img_play)
    ImageView imgPlay;
    @BindView(R.id.img_realplay_sound)
    ImageView imgRealplaySound;
    @BindView(R.id.ys_alarm_fullscreen_play_video)
    RelativeLayout ysAlarmFullscreenPlayVideo;
    @BindView(R.id.img_fullscreen_play)
    ImageView imgFullscreenPlay;
    @BindView(R.id.alarm_play_menu)
    RelativeLayout alarmPlayMenu;
    @BindView(R.id.iv_screenshot)
    ImageView ivScreenshot;
    /**
     * Stays null until a recording has been found and initEZPlayer creates it; later restarts
     * reuse the same instance, and onDestroy hands it back to EZOpenSDK. Most handlers test it for
     * null for this reason.
     */
    private EZPlayer mPlayer = null;
    private int cameraNo;
    /**
     * Device serial read from the "ThinkIDYS" extra; it is the key for the saved verification code
     * and the target of every SDK search and player call.
     */
    private String thinkID;
    /**
     * Search result written on the GetStorageStatusTask background thread; only its first element
     * is ever played.
     */
    private List<EZDeviceRecordFile> mEZDeviceRecordFile;
    /**
     * Segment that is actually played: the first search hit after trimming by getSplitRecordFile.
     * All progress, seek and label math uses its stop minus start time, and it stays null until
     * the search succeeds.
     */
    private EZDeviceRecordFile currentClickItemFile;
    private SurfaceHolder mRealPlaySh = null;
    /**
     * True while the user wants playback running; cleared by pause, failure, segment end and the
     * verification-code state, and set again when play is pressed.
     */
    private boolean notPause = true;
    /**
     * Set when the segment has played to its end; checkCondition then refuses recording and
     * snapshots, and handleFirstFrame does not re-pause a restart.
     */
    private boolean playFinished = false;
    /**
     * False from the moment a player start or a seek drag begins until the first frame or a
     * failure arrives; checkCondition blocks snapshots and recording while it is false.
     */
    private boolean loadFinished = false;
    /**
     * Set by updateEncryptUI when playback needs a verification code; checkCondition then opens
     * the code screen instead of acting.
     */
    private boolean isEncrypt = false;
    /**
     * Search window built in initData, running from five seconds before the alarm time to 55
     * seconds after it.
     */
    private Calendar calendarStart;
    private Calendar calendarEnd;
    private TbDevice device;
    private boolean mIsRecording = false;
    /**
     * Marks playback stopped by failure or segment end, so a tap on the surface in landscape knows
     * to restart it through reConnectPlay.
     */
    private boolean isStop = false;
    /**
     * Last OSD time string seen by the timer; mRecordSecond only grows when this string changes,
     * so a stalled stream does not advance the record clock.
     */
    private String mRecordTime = null;
    private int mRecordSecond = 0;
    /**
     * Values used in the code: 0 before the first search, 1 stopped after failure, end or a pause
     * during loading, 3 paused by the user, 4 paused by onStop or closed, 5 playing. onResume, the
     * click handlers and the timer branch on these.
     */
    private int status = 0;// 0:初始  1：停止  3：暂停  4：切到后台或关闭  5：正在播放
    private String picPath;
    private String strRecordFile;
    /**
     * Holds the untrimmed start and stop of the found recording; startVideoActivity hands it on so
     * the next screen gets the whole file rather than the trimmed segment.
     */
    private EZDeviceRecordFile wholeVideoFile = new EZDeviceRecordFile();
    private LocalInfo localInfo = null;
    /**
     * Last orientation applied by setOrientation.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    private int mUiOptions = 0;
    /**
     * True in landscape; onBackPressed and the surface tap handler read it. onConfigurationChanged
     * assigns it after updateFullScreenUI has run.
     */
    private boolean isLand = false;
    /**
     * Timer and task are replaced together by startUpdateTimer and cancelled together by
     * stopUpdateTimer.
     */
    private Timer mUpdateTimer = null;
    private TimerTask mUpdateTimerTask = null;
    private HomeListener.HomeKeyListener homeKeyListener;
    /**
     * Set by the home-key callback; in onResume it selects the branch that only resumes a status-4
     * player and never starts a new search.
     */
    private boolean isHome = false;
    /**
     * Set when startVideoActivity tears the home listener down, telling onResume to rebuild it
     * through INIT_HOME_LISTENER.
     */
    private boolean isClearHomeListener = false;
    private String mVerifyCode;
    private AlarmMessageList alarmMessage;
    private String alarmVideoTime;
    private FullScreenMenuRunnable menuRunnable;
    private FullScreenBackRunnable backRunnable;
    private Unbinder bind;

    /**
     * Own message code for rebuilding the home-key listener; onResume posts it with a 1000 ms
     * delay.
     */
    private final int INIT_HOME_LISTENER = 200;
    /**
     * Time of the last accepted record-button tap, in epoch milliseconds; a later tap is compared
     * with it.
     */
    private long endTimeMillis;
    /**
     * True when the latest record tap came within 1000 ms of the previous accepted one;
     * stopRealPlayRecord then skips the thumbnail preview.
     */
    private boolean recordError;

    @Override
    public void init() {
        // Binding must come first because initView and the title line use bound views; the device
        // is loaded inside initData, so the title is set last.
        bind = ButterKnife.bind(this);
        initData();
        initView();
        tvAlarmTitle.setText(device.getName());
    }

    /**
     * Called on every onResume and undone in onDestroy or startVideoActivity; the filter matches
     * only the verification-code action.
     */
    private void initReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telsanex.v3.ys.verify.code");
        registerReceiver(ysReceiver, filter);
    }

    /**
     * Accepts only codes exactly six characters long. The code is saved under thinkID before the
     * restart because initEZPlayer reads it back from preferences, and a player must already
     * exist, which means a segment has been found to play.
     */
    private BroadcastReceiver ysReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction()
                    .equals("com.telsanex.v3.ys.verify.code")) {
                String verifyCode = intent.getStringExtra("ys_verify_code");
                if (null != verifyCode && verifyCode.length() == 6) {
                    if (mPlayer != null) {
                        SharedPreferenceUtils.saveYSCode(YSAlarmFullVideoActivity.this, thinkID, verifyCode);
                        initEZPlayer();
                    }

                }
            }
        }
    };

    /**
     * 定时更新CVR录像播放进度
     */
    private void startUpdateTimer() {
        // Cancelling the previous timer first keeps a single timer alive when onResume runs more
        // than once.
        stopUpdateTimer();
        mUpdateTimer = new Timer();
        // Runs on the Timer thread, so it only reads the player and counts seconds; every view
        // update is posted to the main thread as message 5000.
        mUpdateTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (mPlayer != null) {
                    if (mIsRecording) {
                        Calendar oSDTime = mPlayer.getOSDTime();
                        if (oSDTime != null) {
                            String temp = com.videogo.util.Utils.OSD2Time(oSDTime);
                            // One record second is counted per change of the formatted OSD time,
                            // not per tick, so the clock follows the video rather than wall time.
                            if (!TextUtils.equals(temp, mRecordTime)) {
                                mRecordSecond++;
                                mRecordTime = temp;
                            }
                        }
                    }
                }
                sendMessage(5000, 0, 0);
            }
        };
        // The first tick fires at once, then one every 1000 ms.
        mUpdateTimer.schedule(mUpdateTimerTask, 0, 1000);
    }

    /**
     * 停止计时器
     */
    private void stopUpdateTimer() {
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
     * Receives both the player's events (attached by setHandler in initEZPlayer) and this
     * activity's own messages; it runs on the main thread, so views can be changed here.
     */
    @SuppressLint("HandlerLeak")
    private Handler playBackHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //实况成功
                case 134:
                    //cvr正在播放成功
                    if (status == 5) {
                        // Only hides the overlays when handleFirstFrame has already marked
                        // playback as running.
                        updateSuccessUI();
                    }
                    break;
                // 第一帧填充成功
                case 205:
                    // handleFirstFrame decides whether the new frame means playing or an immediate
                    // re-pause.
                    handleFirstFrame(msg);
                    break;
                //cvr结束播放
                case 201:
                    handlePlaySegmentOver();
                    break;
                //定时刷新播放进度和录像时长
                case 5000:
                    updateRemotePlayUI();
                    break;
                //录像结束后显示录像缩略图
                case 101:
                    // Posted 200 ms after a recording stops. Builds a mini thumbnail of the saved
                    // clip, scales it to 100 by 57 pixels to fit the preview box, and shows it
                    // with a corner radius of width/16; if no thumbnail can be made, the preview
                    // box is hidden again.
                    final File fileCapture = new File(strRecordFile);
                    llCapture.setVisibility(View.VISIBLE);
                    realplayCaptureIv.bringToFront();
                    Bitmap createVideoThumbnail = ThumbnailUtils.createVideoThumbnail(fileCapture.getAbsolutePath(),
                            MediaStore.Video.Thumbnails.MINI_KIND);
                    Bitmap videoBitmap = ThumbnailUtils.extractThumbnail(createVideoThumbnail, 100, 57, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                    if (videoBitmap != null) {
                        // Only a clip that produced a thumbnail is passed to
                        // ImageUtils.addVedioToAlarm.
                        ImageUtils.addVedioToAlarm(YSAlarmFullVideoActivity.this, fileCapture);
                        realplayCaptureIv.setImageBitmap(ImageUtils.getRoundedCornerBitmap(videoBitmap, videoBitmap.getWidth() / 16));
                        Utils.ysCaptureEffect(YSAlarmFullVideoActivity.this);
                        startAnimation();
                    } else {
                        llCapture.setVisibility(View.GONE);
                    }
                    break;
                //cvr录像结束
                case 4012:
                    // For this message code only the arg1 value 380061 ends the segment; any other
                    // arg1 is ignored.
                    if (msg.arg1 == 380061) {
                        handlePlaySegmentOver();
                    }
                    break;
                //cvr播放结束
                case 380061:
                    handlePlaySegmentOver();
                    break;
                //cvr播放失败，加密
                case 206:
                    // The player supplies an ErrorInfo as msg.obj; handlePlayFail reads its
                    // errorCode.
                    ErrorInfo errorInfo = (ErrorInfo) msg.obj;
                    handlePlayFail(errorInfo);
                    break;
                // Rebuilds the home-key listener that startVideoActivity tore down; clearing
                // isClearHomeListener stops later onResume calls from repeating this.
                case INIT_HOME_LISTENER:
                    HomeKeyOnListener onListener = new HomeKeyOnListener();
                    homeKeyListener.init();
                    homeKeyListener.setHomeKeylistener(onListener);
                    homeKeyListener.setHomeKeylistener(onListener);
                    homeKeyListener.start(YSAlarmFullVideoActivity.this);
                    isClearHomeListener = false;
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Enables the seek bars and the full-recording button, then either re-pauses or marks status
     * 5, switches both play icons to the stop state, enables capture and recording and applies the
     * saved sound setting.
     */
    private void handleFirstFrame(Message msg) {
        setProgressBarStatus(true);
        loadFinished = true;
        isStop = false;
        tvMessageVideo.setEnabled(true);
        tvMessageVideo.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_shadow_bg));
        // A pause pressed during loading leaves notPause false; pausing here holds the video on
        // the first frame instead of letting it run.
        if (!notPause && !playFinished) {
            mPlayer.pausePlayback();
        } else {
            status = 5;
            imgPlay.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_stop));
            imgFullscreenPlay.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_stop));
            ivScreenshot.setEnabled(true);
            realplayVideoBtn.setEnabled(true);
            isEncrypt = false;
            updateSuccessUI();
            if (localInfo.isSoundOpen()) {
                if (mPlayer != null) {
                    mPlayer.openSound();
                }
            } else {
                if (mPlayer != null) {
                    mPlayer.closeSound();
                }
            }
        }
    }

    /**
     * Leaves playback stopped with status 1 and isStop set, so a later play press or landscape tap
     * restarts it, and closes any local recording still open.
     */
    private void handlePlayFail(ErrorInfo errorInfo) {
        notPause = false;
        loadFinished = true;
        status = 1;
        isStop = true;
        updateFailUI();
        if (mPlayer != null && mIsRecording) {
            mPlayer.stopLocalRecord();
        }
        // The two codes grouped below lead to the verification-code screen; every other code only
        // shows the failure view.
        switch (errorInfo.errorCode) {
            // 验证码错误或需要验证码
            case 400035:
            case 400036:
                String lastCode = SharedPreferenceUtils.getYSCode(YSAlarmFullVideoActivity.this, thinkID);
                updateEncryptUI();
                // A non-empty saved code means the device rejected it: the prompt leads to the
                // code screen, and the saved code is blanked so the next such failure opens the
                // screen directly.
                if (lastCode != null && lastCode.length() > 0) {
                    DialogUtil.showPormptDialog(this, R.string.ys_verify_error, R.string.ys_verify_retry,
                            (dialog, which) -> {
                                dialog.dismiss();
                                startActivity(new Intent(YSAlarmFullVideoActivity.this, YSVerifyCodeActivity.class));
                            });
                    SharedPreferenceUtils.saveYSCode(YSAlarmFullVideoActivity.this, thinkID, "");
                } else {
                    startActivity(new Intent(YSAlarmFullVideoActivity.this, YSVerifyCodeActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Pauses rather than stops the player at the end. Status 1 with isStop lets the play button or
     * a landscape tap restart from the beginning through reConnectPlay, and an open recording is
     * closed so its thumbnail appears.
     */
    private void handlePlaySegmentOver() {
        mPlayer.pausePlayback();
        notPause = false;
        isStop = true;
        playFinished = true;
        updateCompleteUI();
        if (mIsRecording) {
            stopRealPlayRecord();
        }
        loadFinished = true;
        status = 1;
    }

    /**
     * Tap handler for the video surface; it does nothing in portrait. In landscape while playing
     * it toggles the floating controls, while paused by the user it resumes, and after a stop it
     * restarts the segment.
     */
    private void updateFullScreenUIState() {
        if (!isLand) {
            return;
        }
        if (status == 5) {
            // Visible controls are hidden at once; hidden ones are shown and start a fresh 5000 ms
            // auto-hide countdown.
            if (ysAlarmFullscreenPlayVideo.getVisibility() == View.VISIBLE) {
                if (menuRunnable != null) {
                    ysAlarmFullscreenPlayVideo.removeCallbacks(menuRunnable);
                }
                hideFullScreenUI(false);
            } else {
                ysAlarmFullscreenPlayVideo.setVisibility(View.VISIBLE);
                fullscreenBackButton.setVisibility(View.VISIBLE);
                hideFullScreenUI(true);
            }
        }
        if (status == 3) {
            if (!notPause) {
                notPause = true;
                pbLoad.setVisibility(View.VISIBLE);
                htlSingleWait.setVisibility(View.VISIBLE);
                if (mPlayer != null) {
                    // Resuming seeks to the slider position instead of calling resumePlayback.
                    setSeekTime(progressSeekbar.getProgress());
                }
                status = 5;
            }
        }
        if (status == 1) {
            if (isStop) {
                isStop = false;
                pbLoad.setVisibility(View.VISIBLE);
                htlSingleWait.setVisibility(View.VISIBLE);
                if (mPlayer != null) {
                    reConnectPlay();
                }
                status = 5;
            }
        }
    }

    /**
     * Runs once a second from the timer message. The record clock blinks and advances while
     * recording; the progress bars only move while status is 5 and the player reports an OSD time.
     */
    private void updateRemotePlayUI() {
        if (mIsRecording) {
            updateRecordTime();
        }

        if (mPlayer != null && status == 5) {
            Calendar calendarOSDTime = mPlayer.getOSDTime();
            if (calendarOSDTime != null) {
                handlePlayProgress(calendarOSDTime);
            }
        }
    }

    /**
     * Landscape hides the portrait menu and title and shows the floating controls only while
     * playing; portrait restores menu and title and hides the floating controls.
     */
    private void updateFullScreenUI(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            alarmPlayMenu.setVisibility(View.GONE);
            clAlarmTitle.setVisibility(View.GONE);
            if (status == 5) {
                ysAlarmFullscreenPlayVideo.setVisibility(View.VISIBLE);
                hideFullScreenUI(true);
            } else {
                ysAlarmFullscreenPlayVideo.setVisibility(View.GONE);
            }
        } else {
            alarmPlayMenu.setVisibility(View.VISIBLE);
            clAlarmTitle.setVisibility(View.VISIBLE);
            ysAlarmFullscreenPlayVideo.setVisibility(View.GONE);
        }
    }

    /**
     * With true, both auto-hide runnables are cancelled and posted again 5000 ms out, so every
     * interaction restarts the countdown; with false, the back button and floating controls are
     * hidden at once.
     */
    private void hideFullScreenUI(boolean isShow) {
        if (isShow) {
            if (menuRunnable != null) {
                ysAlarmFullscreenPlayVideo.removeCallbacks(menuRunnable);
            }
            menuRunnable = new FullScreenMenuRunnable();
            ysAlarmFullscreenPlayVideo.postDelayed(menuRunnable, 5000);

            if (backRunnable != null) {
                fullscreenBackButton.removeCallbacks(backRunnable);
            }
            backRunnable = new FullScreenBackRunnable();
            fullscreenBackButton.postDelayed(backRunnable, 5000);
        } else {
            fullscreenBackButton.setVisibility(View.GONE);
            ysAlarmFullscreenPlayVideo.setVisibility(View.GONE);
        }
    }

    /**
     * The toast always appears; stopRealPlayRecord only runs if a recording was somehow marked
     * active.
     */
    private void handleRecordFail() {
        com.videogo.util.Utils.showToast(this, R.string.remoteplayback_record_fail);
        if (mIsRecording) {
            stopRealPlayRecord();
        }
    }

    /**
     * The path argument is not read here; strRecordFile already holds it for the thumbnail step.
     * Resets the record clock to "00:00" and swaps both record icons to the active state.
     */
    private void handleRecordSuccess(String recordFile) {
        mIsRecording = true;
        realPlayRecordLy.setVisibility(View.VISIBLE);
        realPlayRecordLy.bringToFront();
        realPlayRecordTv.setText("00:00");
        mRecordSecond = 0;
        realplayVideoBtn.setImageResource(R.mipmap.btn_camera_fullscreen_videoon);
        fullscreenRealplayVideoBtn.setImageResource(R.mipmap.btn_camera_fullscreen_videoon);
    }

    /**
     * Toggling the red dot each tick makes it blink.
     */
    private void updateRecordTime() {
        if (realPlayRecordIv.getVisibility() == View.VISIBLE) {
            realPlayRecordIv.setVisibility(View.INVISIBLE);
        } else {
            realPlayRecordIv.setVisibility(View.VISIBLE);
        }
        // Seconds are reduced modulo 3600 before splitting, so only minutes and seconds show: 3725
        // seconds leaves 125, printed as "02:05".
        int hour = mRecordSecond % 3600;
        int minute = hour / 60;
        int second = hour % 60;
        String time = String.format("%02d:%02d", minute, second);
        realPlayRecordTv.setText(time);
    }

    /**
     * Maps the player's OSD time onto the segment. Example: segment 10:00:00–10:01:00 and OSD
     * 10:00:30 give 100 × 30000 / 60000 = 50 on both bars and 30 seconds on the begin labels.
     */
    private void handlePlayProgress(Calendar osdTime) {
        long oSDTime = osdTime.getTimeInMillis();
        long start = currentClickItemFile.getStartTime()
                .getTimeInMillis();
        long stop = currentClickItemFile.getStopTime()
                .getTimeInMillis();
        int progress = (int) (100.0 * (oSDTime - start) / (stop - start));
        progressSeekbar.setProgress(progress);
        fullscreenProgressSeekbar.setProgress(progress);
        updateTimeBucketBeginTime((int) ((oSDTime - start) / 1000));
    }

    /**
     * Writes the same text to the portrait and landscape begin labels so they stay in step.
     */
    private void updateTimeBucketBeginTime(int seconds) {
        String time = RemoteListContant.convToUIDuration(seconds);
        beginTimeTv.setText(time);
        fullscreenBeginTimeTv.setText(time);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ys_alarm_play_video);
        init();
    }

    /**
     * Stops the timer and the player, closes any recording, releases the player, tears down the
     * home listener and drops pending handler messages. Nulling playBackHandler turns any later
     * sendMessage call into a no-op.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        closePlayBack();
        if (mPlayer != null) {
            if (mIsRecording) {
                stopRealPlayRecord();
            }
            EZOpenSDK.getInstance()
                    .releasePlayer(mPlayer);
        }
        isHome = false;
        homeKeyListener.stop(this);
        homeKeyListener.removeAllHomeKeyListener();
        homeKeyListener.destroy();
        if (playBackHandler != null) {
            playBackHandler.removeCallbacksAndMessages(null);
            playBackHandler = null;
        }
        if (bind != null) {
            bind.unbind();
        }
        if (ysReceiver != null) {
            unregisterReceiver(ysReceiver);
        }
    }

    /**
     * onResume is where the first search starts after onCreate, because the initial status 0 is
     * neither 1 nor 3.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // After a home-key press only a status-4 player is resumed, behind the loading overlay; no
        // new search is started.
        if (isHome) {
            if (status == 4 && mPlayer != null) {
                if (!localInfo.isSoundOpen()) {
                    mPlayer.openSound();
                }
                rlSingleWait.setVisibility(View.VISIBLE);
                llVideoFail.setVisibility(View.GONE);
                rlPause.setVisibility(View.GONE);
                pbLoad.setVisibility(View.VISIBLE);
                htlSingleWait.setVisibility(View.VISIBLE);
                mPlayer.resumePlayback();
                status = 5;
            }
        } else {
            if (status == 4 && mPlayer != null) {
                if (!localInfo.isSoundOpen()) {
                    mPlayer.openSound();
                }
                rlSingleWait.setVisibility(View.VISIBLE);
                llVideoFail.setVisibility(View.GONE);
                rlPause.setVisibility(View.GONE);
                pbLoad.setVisibility(View.VISIBLE);
                htlSingleWait.setVisibility(View.VISIBLE);
                mPlayer.resumePlayback();
                status = 5;
            } else if (status != 3 && status != 1) {
                // The search runs again on each such resume; a user pause (3) or a stop (1) is
                // left alone.
                new GetStorageStatusTask().execute();
            }
        }
        // The progress timer only restarts when playback is wanted.
        if (notPause || status == 6) {
            startUpdateTimer();
        }
        // The 1000 ms delay defers rebuilding the home listener that startVideoActivity removed.
        if (isClearHomeListener) {
            playBackHandler.sendEmptyMessageDelayed(INIT_HOME_LISTENER, 1000);
        }
        initReceiver();
    }

    /**
     * Only playback the user left running is paused and marked status 4, which is the value
     * onResume keys its resume path on. A recording is closed first so the clip is finished before
     * the player pauses.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (notPause) {
            status = 4;
            if (mPlayer != null) {
                if (mIsRecording) {
                    stopRealPlayRecord();
                }
                mPlayer.pausePlayback();
            }
        }
    }

    @Override
    @SuppressLint("SourceLockedOrientationActivity")
    public void onBackPressed() {
        if (isLand) {
            // In landscape the back key returns to portrait instead of leaving the screen.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
    }

    /**
     * Applies the fullscreen flag and the new layout sizes, then switches the overlays; isLand is
     * assigned last because updateFullScreenUI takes the orientation as a parameter instead.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mOrientation = newConfig.orientation;
        super.onConfigurationChanged(newConfig);
        setOrientation(newConfig.orientation);
        updateFullScreenUI(newConfig.orientation);
        isLand = (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    private void setOrientation(int orientation) {
        mOrientation = orientation;
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // FLAG_FULLSCREEN hides the status bar in landscape; portrait clears it.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        applyOrientationLayout(mOrientation);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Registers this activity as the surface callback so the player always draws on the
        // current holder.
        mRealPlaySh = realplaySv.getHolder();
        mRealPlaySh.addCallback(this);

        // The full-recording button stays disabled until handleFirstFrame enables it.
        tvMessageVideo.setEnabled(false);

        // Both seek bars run 0–100 as a percentage of the current segment.
        progressSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (currentClickItemFile == null) {
                    return;
                }
                long duration = currentClickItemFile.getStopTime()
                        .getTimeInMillis()
                        - currentClickItemFile.getStartTime()
                        .getTimeInMillis();
                // Labels follow the thumb while dragging. Example: a 60000 ms segment at progress
                // 25 shows 15 seconds on the left and 60 on the right.
                int left = (int) (duration * progress / 100) / 1000;
                int right = (int) (duration * 100 / 100) / 1000;
                String textLeft = RemoteListContant.convToUIDuration(left);
                String textRight = RemoteListContant.convToUIDuration(right);
                beginTimeTv.setText(textLeft);
                endTimeTv.setText(textRight);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Marks loading so checkCondition blocks capture and recording until the seek's
                // first frame arrives, and shows the stop icon because the seek will resume
                // playback.
                loadFinished = false;
                imgPlay.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_stop));
                imgFullscreenPlay.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_stop));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // A seek ends any recording first, so a clip never spans the jump.
                if (mIsRecording) {
                    stopRealPlayRecord();
                }
                setSeekTime(progress);
            }
        });

        // Same as the portrait bar, but it writes the landscape labels.
        fullscreenProgressSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (currentClickItemFile == null) {
                    return;
                }
                long duration = currentClickItemFile.getStopTime()
                        .getTimeInMillis()
                        - currentClickItemFile.getStartTime()
                        .getTimeInMillis();
                int left = (int) (duration * progress / 100) / 1000;
                int right = (int) (duration * 100 / 100) / 1000;
                String textLeft = RemoteListContant.convToUIDuration(left);
                String textRight = RemoteListContant.convToUIDuration(right);
                fullscreenBeginTimeTv.setText(textLeft);
                fullscreenEndTimeTv.setText(textRight);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                loadFinished = false;
                imgPlay.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_stop));
                imgFullscreenPlay.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_stop));
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (mIsRecording) {
                    stopRealPlayRecord();
                }
                // Dragging the landscape bar counts as interaction, so the 5000 ms auto-hide
                // countdown starts over.
                if (ysAlarmFullscreenPlayVideo.getVisibility() == View.VISIBLE) {
                    if (menuRunnable != null) {
                        ysAlarmFullscreenPlayVideo.removeCallbacks(menuRunnable);
                    }
                    hideFullScreenUI(true);
                }
                setSeekTime(progress);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Stores the screen size in LocalInfo, plus a navigation bar height of 25 dp converted
        // with the display density and rounded up.
        localInfo = LocalInfo.getInstance();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager manager = getWindowManager();
        manager.getDefaultDisplay()
                .getMetrics(displayMetrics);
        if (localInfo != null) {
            localInfo.setScreenWidthHeight(displayMetrics.widthPixels, displayMetrics.heightPixels);
            localInfo.setNavigationBarHeight((int) Math.ceil(25 * getApplication().getResources()
                    .getDisplayMetrics()
                    .density));
        }
        // Snapshot of the decor view's system UI flags at start-up.
        mUiOptions = getWindow().getDecorView()
                .getSystemUiVisibility();

        Intent intent = getIntent();
        // alarmMessage has to be present, since its alarm time is read below without a null check.
        alarmMessage = intent.getParcelableExtra("alarmMessage");
        thinkID = intent.getStringExtra("ThinkIDYS");
        // The camera number defaults to 1 when the extra is missing.
        cameraNo = intent.getIntExtra("yingshi_camera_no", 1);
        String deviceNo = intent.getStringExtra("device_no");
        // device comes from the local database by the "device_no" extra; the title, checkCondition
        // and startVideoActivity read it.
        device = DeviceTaskHandler.getInstance()
                .getDeviceFromDBByDeviceNo(deviceNo);

        alarmVideoTime = alarmMessage.getAlarmTime();

        calendarStart = Calendar.getInstance();
        calendarEnd = Calendar.getInstance();

        // Parses the alarm time as "yyyy-MM-dd HH:mm:ss" and widens it to a 60-second window.
        // Example: an alarm at 10:00:00 searches 09:59:55 to 10:00:55. If parsing fails, both
        // calendars keep the current time.
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date d = format.parse(alarmVideoTime);
            calendarStart.setTime(d);
            calendarEnd.setTime(d);

            calendarStart.add(Calendar.SECOND, -5);
            calendarEnd.add(Calendar.SECOND,55);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Starts the home-key listener for this screen; startVideoActivity tears it down and
        // INIT_HOME_LISTENER rebuilds it.
        homeKeyListener = HomeListener.getInstance();
        HomeKeyOnListener onListener = new HomeKeyOnListener();
        homeKeyListener.setHomeKeylistener(onListener);
        homeKeyListener.setHomeKeylistener(onListener);
        homeKeyListener.start(this);

        // Any connection type other than 3 only shows a toast; playback goes ahead anyway.
        if (ConnectionDetector.getConnectionType(this) != 3) {
            ToastUtils.myToast(this, getString(R.string.realplay_play_network_type));
        }
    }

    /**
     * Searches device storage for recordings in the alarm window off the main thread.
     * doInBackground returns the first hit, or null when nothing is found or the SDK throws
     * BaseException; onPostExecute then starts playback or reports the miss.
     */
    private class GetStorageStatusTask extends AsyncTask<Void, Void, EZDeviceRecordFile> {

        @Override
        protected EZDeviceRecordFile doInBackground(Void... params) {
            EZDeviceRecordFile file = null;
            try {
                mEZDeviceRecordFile = EZOpenSDK.getInstance()
                        .searchRecordFileFromDevice(thinkID, 1, calendarStart, calendarEnd);
                if (mEZDeviceRecordFile != null && mEZDeviceRecordFile.size() != 0) {
                    file = mEZDeviceRecordFile.get(0);
                }
                return file;
            } catch (BaseException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(EZDeviceRecordFile file) {
            // The search can outlive the activity; touching views after finish would fail.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (file != null) {
                // The seek bars stay disabled until handleFirstFrame enables them.
                setProgressBarStatus(false);
                // Copied before getSplitRecordFile, which gives the same file object new start and
                // stop Calendars; wholeVideoFile therefore keeps the full untrimmed span.
                wholeVideoFile.setStartTime(file.getStartTime());
                wholeVideoFile.setStopTime(file.getStopTime());
                EZDeviceRecordFile newRecordFile = getSplitRecordFile(file,
                        calendarStart, calendarEnd);
                currentClickItemFile = newRecordFile;
                long duration = currentClickItemFile.getStopTime()
                        .getTimeInMillis()
                        - currentClickItemFile.getStartTime()
                        .getTimeInMillis();
                // Initial labels show 0 on the left and the whole segment length in seconds on the
                // right.
                int left = (int) (duration * 0 / 100) / 1000;
                int right = (int) (duration * 100 / 100) / 1000;
                String textLeft = RemoteListContant.convToUIDuration(left);
                String textRight = RemoteListContant.convToUIDuration(right);
                beginTimeTv.setText(textLeft);
                endTimeTv.setText(textRight);
                // The first player start; later starts come from the verification receiver or
                // reConnectPlay.
                initEZPlayer();
            } else {
                // No recording matched: the wait overlay stays up with an error prompt, and no
                // player is created, so mPlayer stays null.
                rlSingleWait.setVisibility(View.VISIBLE);
                setProgressBarStatus(false);
                DialogUtil.showPormptDialog(YSAlarmFullVideoActivity.this, R.string.ys_alarm_file_error,
                        (dialog, which) -> {
                            dialog.dismiss();
                        });
            }
        }


    }

    /**
     * Switches both seek bars together; false while loading, true once the first frame arrives.
     */
    private void setProgressBarStatus(boolean status) {
        progressSeekbar.setClickable(status);
        progressSeekbar.setEnabled(status);
        progressSeekbar.setSelected(status);
        progressSeekbar.setFocusable(status);
        fullscreenProgressSeekbar.setClickable(status);
        fullscreenProgressSeekbar.setEnabled(status);
        fullscreenProgressSeekbar.setSelected(status);
        fullscreenProgressSeekbar.setFocusable(status);
    }

    /**
     * Trims a found recording to at most one minute from the window start, modifying and returning
     * the object passed in. The window end only decides whether the 60 s cap applies.
     */
    private EZDeviceRecordFile getSplitRecordFile(EZDeviceRecordFile recordFile,
                                                  Calendar localCal1, Calendar localCal2) {
        long timeStart = recordFile.getStartTime().getTimeInMillis();
        long timeStop = recordFile.getStopTime().getTimeInMillis();

        long timeToPlay1 = localCal1.getTime().getTime();
        long timeToPlay2 = localCal2.getTime().getTime();

        long newStartTime;
        long newStopTime;
        // Recordings shorter than 120000 ms (two minutes) are played whole.
        if (timeStop - timeStart < 120000) {
            return recordFile;
        }

        // The start becomes the later of the window start and the file start, so playback never
        // begins before the file.
        newStartTime = timeToPlay1 > timeStart ? timeToPlay1
                : timeStart;

        newStopTime = timeStop;

        // Example: file 09:58:00–10:05:00 with window 09:59:55–10:00:55 gives start 09:59:55 and
        // stop 10:05:00; since the window ends inside the file and over 60 s remain, the stop
        // becomes 10:00:55.
        boolean isBigThanOneMinute = (newStopTime - newStartTime) > 60000;

        // 最多截取一分钟
        if (timeToPlay2 <= timeStop && isBigThanOneMinute) {
            // The cap is skipped when the window runs past the file's end; the segment then runs
            // to the file's stop.
            newStopTime = newStartTime + 60000;
        }

        Date d = new Date(newStartTime);
        Calendar startTime = Calendar.getInstance();
        startTime.setTime(d);

        d = new Date(newStopTime);
        Calendar stopTime = Calendar.getInstance();
        stopTime.setTime(d);

        recordFile.setStartTime(startTime);
        recordFile.setStopTime(stopTime);

        return recordFile;
    }

    /**
     * Starts or restarts playback of currentClickItemFile, which must already be set. An existing
     * player has its recording and playback stopped and is reused; otherwise one is created for
     * thinkID and cameraNo.
     */
    private void initEZPlayer() {
        loadFinished = false;
        // Re-read every time, so a code saved by the receiver takes effect on this start.
        mVerifyCode = SharedPreferenceUtils.getYSCode(YSAlarmFullVideoActivity.this, thinkID);
        if (mPlayer != null) {
            mPlayer.stopLocalRecord();
            mPlayer.stopPlayback();
        } else {
            mPlayer = EZOpenSDK.getInstance()
                    .createPlayer(thinkID, cameraNo);
        }
        mPlayer.setPlayVerifyCode(mVerifyCode);
        // 加载框
        rlSingleWait.setVisibility(View.VISIBLE);
        llVideoFail.setVisibility(View.GONE);
        pbLoad.setVisibility(View.VISIBLE);
        htlSingleWait.setVisibility(View.VISIBLE);
        // Handler and surface are attached before startPlayback so events and frames of this start
        // reach playBackHandler and the current holder.
        mPlayer.setHandler(playBackHandler);
        // 预览
        mPlayer.setSurfaceHold(mRealPlaySh);
        // 开始回放
        mPlayer.startPlayback(currentClickItemFile);
    }

    /**
     * Called from the Timer thread as well; once onDestroy has nulled the handler, the message is
     * dropped.
     */
    private void sendMessage(int type, int status, int what) {
        if (playBackHandler != null) {
            Message msg = playBackHandler.obtainMessage();
            msg.what = type;
            msg.arg1 = status;
            msg.arg2 = what;
            playBackHandler.sendMessage(msg);
        }
    }

    /**
     * Opens YSVideoPlayActivity for the whole recording. Without network it only shows a prompt.
     * Otherwise it unregisters the code receiver and tears down the home listener, leaving
     * isClearHomeListener set so onResume rebuilds it.
     */
    private void startVideoActivity() {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            DialogUtil.showPormptDialog(this, R.string.connect_error, (dialog, which) -> {
                dialog.dismiss();
            });
            return;
        }
        if (ysReceiver != null) {
            unregisterReceiver(ysReceiver);
        }
        isClearHomeListener = true;
        homeKeyListener.stop(this);
        homeKeyListener.removeAllHomeKeyListener();
        homeKeyListener.destroy();

        // Running playback is paused as status 3 and an open recording is closed without a
        // thumbnail, so a later play press resumes by seeking.
        if (notPause) {
            rlPause.setVisibility(View.VISIBLE);
            rlPause.setBackgroundColor(getResources().getColor(R.color.transparent));
            ivPauseBtn.setBackgroundResource(R.mipmap.btn_camera_play2);
            notPause = false;
            imgPlay.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_play));
            imgFullscreenPlay.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_play));
            status = 3;
            if (mPlayer != null) {
                stopRemotePlayBackRecord();
                mPlayer.pausePlayback();
            }
        }

        // The start extra is the recording's start with hour and minute set to zero; seconds and
        // milliseconds are kept as they were. The end extra is the recording's stop.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(wholeVideoFile.getStartTime()
                .getTime());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);

        Intent intent = new Intent(this, YSVideoPlayActivity.class);
        intent.putExtra("ThinkIDYS", thinkID);
        intent.putExtra("yingshi_camera_no", cameraNo);
        intent.putExtra("device_no", device.getDeviceNo());
        intent.putExtra("startData", calendar);
        intent.putExtra("endData", wholeVideoFile.getStopTime());
        // Both the full recording and the trimmed alarm segment are passed on.
        intent.putExtra("file", wholeVideoFile);
        intent.putExtra("alarmVideo", currentClickItemFile);
        startActivity(intent);
    }

    /**
     * Fills both bars and shows the reset icon over a transparent pause layer, with play icons on
     * both buttons.
     */
    private void updateCompleteUI() {
        progressSeekbar.setProgress(100);
        fullscreenProgressSeekbar.setProgress(100);
        if (pbLoad.getVisibility() == View.VISIBLE) {
            pbLoad.setVisibility(View.GONE);
            htlSingleWait.setVisibility(View.GONE);
        }
        rlPause.setVisibility(View.VISIBLE);
        rlPause.setBackgroundColor(getResources().getColor(R.color.transparent));
        ivPauseBtn.setVisibility(View.VISIBLE);
        ivPauseBtn.setBackgroundResource(R.mipmap.btn_camera_reset);
        imgPlay.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_play));
        imgFullscreenPlay.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_play));
    }

    /**
     * Shows the lock icon on a solid background and marks playback as stopped and needing a code,
     * which checkCondition reads.
     */
    private void updateEncryptUI() {
        notPause = false;
        isEncrypt = true;
        rlPause.setVisibility(View.VISIBLE);
        rlPause.setBackgroundColor(getResources().getColor(R.color.color_242424));
        ivPauseBtn.setBackgroundResource(R.mipmap.icon_spcc_lock);
    }

    /**
     * Returns without change once the views are no longer bound. Otherwise it shows the failure
     * view inside the wait overlay, hides the spinner and shows play icons.
     */
    private void updateFailUI() {
        if (null == rlPause)
            return;
        if (rlPause.getVisibility() == View.VISIBLE) {
            rlPause.setVisibility(View.GONE);
            rlPause.setBackgroundColor(getResources().getColor(R.color.transparent));
            ivPauseBtn.setBackgroundResource(R.mipmap.btn_camera_play2);
        }
        rlSingleWait.setVisibility(View.VISIBLE);
        llVideoFail.setVisibility(View.VISIBLE);
        pbLoad.setVisibility(View.GONE);
        htlSingleWait.setVisibility(View.GONE);
        imgPlay.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_play));
        imgFullscreenPlay.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_play));
    }

    /**
     * Hides every overlay so the video is visible.
     */
    private void updateSuccessUI() {
        rlPause.setVisibility(View.GONE);
        rlPause.setBackgroundColor(getResources().getColor(R.color.transparent));
        ivPauseBtn.setBackgroundResource(R.mipmap.btn_camera_play2);
        rlSingleWait.setVisibility(View.GONE);
        llVideoFail.setVisibility(View.GONE);
        pbLoad.setVisibility(View.GONE);
        htlSingleWait.setVisibility(View.GONE);
    }

    /**
     * Restarts through initEZPlayer, optionally resets the pause state and the portrait bar, and
     * syncs both sound icons with the saved sound setting.
     */
    private void newPlayInit(boolean isNeedPlayBtn, boolean isNeedProgress) {

        initEZPlayer();

        if (isNeedPlayBtn) {
            resetPauseBtnUI();
        }

        if (isNeedProgress) {
            progressSeekbar.setProgress(0);
        }

        if (localInfo.isSoundOpen()) {
            imgRealplaySound.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_volume));
            imgFullscreenRealplaySound.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_volume));
        } else {
            imgRealplaySound.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_novolume));
            imgFullscreenRealplaySound.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_novolume));
        }
    }

    /**
     * Hands the new holder to the player if one exists and keeps it for later initEZPlayer calls.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mPlayer != null) {
            mPlayer.setSurfaceHold(holder);
        }
        mRealPlaySh = holder;
    }

    /**
     * Size changes need no action; the player keeps the same holder.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Detaches the player and forgets the holder, so an initEZPlayer call before the surface
     * returns passes null.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mPlayer != null) {
            mPlayer.setSurfaceHold(null);
        }
        mRealPlaySh = null;
    }

    /**
     * Toggles on notPause: the first branch pauses, the second resumes or restarts.
     */
    private void onPlayPauseBtnClick() {
        if (notPause) {
            rlPause.setVisibility(View.VISIBLE);
            rlPause.setBackgroundColor(getResources().getColor(R.color.transparent));
            ivPauseBtn.setVisibility(View.VISIBLE);
            ivPauseBtn.setBackgroundResource(R.mipmap.btn_camera_play2);
            notPause = false;
            imgPlay.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_play));
            imgFullscreenPlay.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_play));
            if (pbLoad.getVisibility() == View.VISIBLE) {
                pbLoad.setVisibility(View.GONE);
                htlSingleWait.setVisibility(View.GONE);
            }
            // Before playback has started (loading, failed or finished) there is no frame to hold,
            // so the player is stopped and status set to 1; while playing, status 3 and
            // pausePlayback keep the position for a seek-based resume.
            if (status != 5) {
                pauseStop();
            } else {
                status = 3;
                if (mPlayer != null) {
                    stopRemotePlayBackRecord();
                    mPlayer.pausePlayback();
                }
            }
            // Pausing hides the landscape controls at once.
            if (ysAlarmFullscreenPlayVideo.getVisibility() == View.VISIBLE) {
                if (menuRunnable != null) {
                    ysAlarmFullscreenPlayVideo.removeCallbacks(menuRunnable);
                }
                hideFullScreenUI(false);
            }
        } else {
            rlPause.setVisibility(View.GONE);
            notPause = true;
            imgPlay.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_stop));
            imgFullscreenPlay.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_stop));
            switch (status) {
                case 3://从暂停位置继续播放
                    pbLoad.setVisibility(View.VISIBLE);
                    htlSingleWait.setVisibility(View.VISIBLE);
                    if (mPlayer != null) {
                        loadFinished = false;
                        // The seek re-shows the loading overlay, and loadFinished stays false
                        // until the next first frame.
                        setSeekTime(progressSeekbar.getProgress());
                    }
                    status = 5;
                    break;
                default:
                    // From any status other than 3 the segment restarts from its beginning, but
                    // only once one has been found.
                    if (currentClickItemFile != null) {
                        playFinished = false;
                        loadFinished = false;
                        reConnectPlay();
                    }
            }
        }
    }

    /**
     * Hides the pause icon, resets the labels to 0 and the full segment length, restarts the
     * player through newPlayInit, then calls startPlayback on the same segment.
     */
    private void reConnectPlay() {
        ivPauseBtn.setVisibility(View.GONE);
        long duration = currentClickItemFile.getStopTime()
                .getTimeInMillis()
                - currentClickItemFile.getStartTime()
                .getTimeInMillis();
        int left = (int) (duration * 0 / 100) / 1000;
        int right = (int) (duration * 100 / 100) / 1000;
        String textLeft = RemoteListContant.convToUIDuration(left);
        String textRight = RemoteListContant.convToUIDuration(right);
        beginTimeTv.setText(textLeft);
        endTimeTv.setText(textRight);
        newPlayInit(false, false);
        mPlayer.startPlayback(currentClickItemFile);
    }

    /**
     * Closes the local recording, hides the record clock and restores both record icons;
     * mIsRecording is cleared so repeated calls do nothing.
     */
    private void stopRealPlayRecord() {
        if (mPlayer != null) {
            if (mIsRecording) {
                Utils.ysVideoEffect(this);
                mPlayer.stopLocalRecord();
                realPlayRecordLy.setVisibility(View.GONE);
                mIsRecording = false;
                realplayVideoBtn.setImageResource(R.mipmap.btn_camera_fullscreen_video);
                fullscreenRealplayVideoBtn.setImageResource(R.mipmap.btn_camera_fullscreen_video);
                // A rapid second tap sets recordError, and then no thumbnail is built for the
                // clip.
                if (recordError) {
                    return;
                }

                //录像截取
                playBackHandler.sendEmptyMessageDelayed(101, 200);
            }
        }
    }

    /**
     * Posted by hideFullScreenUI; the null check covers views cleared by unbind in onDestroy.
     */
    private class FullScreenBackRunnable implements Runnable {
        @Override
        public void run() {
            if (fullscreenBackButton != null) {
                fullscreenBackButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same pattern for the floating control bar.
     */
    private class FullScreenMenuRunnable implements Runnable {
        @Override
        public void run() {
            if (ysAlarmFullscreenPlayVideo != null) {
                ysAlarmFullscreenPlayVideo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Converts 0–100 progress into a wall-clock time inside the segment and seeks there, showing
     * the loading overlay. Nothing happens before a segment exists.
     */
    private void setSeekTime(int progress) {
        if (currentClickItemFile != null) {
            long startTime = currentClickItemFile.getStartTime()
                    .getTimeInMillis();
            // The duration is divided by 100 before multiplying: a 60000 ms segment at progress 40
            // gives 600 × 40 = 24000 ms after the start.
            long seekTime = startTime + progress * ((currentClickItemFile.getStopTime()
                    .getTimeInMillis() - startTime) / 100);
            if (mPlayer != null) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(seekTime));
                mPlayer.seekPlayback(calendar);

                rlSingleWait.setVisibility(View.VISIBLE);
                llVideoFail.setVisibility(View.GONE);
                rlPause.setVisibility(View.GONE);
                pbLoad.setVisibility(View.VISIBLE);
                htlSingleWait.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * getRealMetrics gives the full display size, which both layouts use for their widths and
     * heights.
     */
    protected void applyOrientationLayout(int orientation) {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay()
                .getRealMetrics(metric);
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landChange(metric);
        } else {
            portChange(metric);
        }
    }

    /**
     * In portrait the player area sits 60 dp below the title at full screen width, and the video
     * and its overlays are 204 dp high.
     */
    private void portChange(DisplayMetrics metric) {

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(metric.widthPixels, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.cl_alarm_title);
        layoutParams.topMargin = com.videogo.util.Utils.dip2px(this, 60);
        playLayout.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams portLayoutParams;
        portLayoutParams = new RelativeLayout.LayoutParams(metric.widthPixels, com.videogo.util.Utils.dip2px(YSAlarmFullVideoActivity.this, 204));
        realplaySv.setLayoutParams(portLayoutParams);
        rlPause.setLayoutParams(portLayoutParams);
        rlSingleWait.setLayoutParams(portLayoutParams);

        RelativeLayout.LayoutParams realPlayRecordLayoutParams = (RelativeLayout.LayoutParams) realPlayRecordLy
                .getLayoutParams();
        realPlayRecordLayoutParams.width = com.videogo.util.Utils.dip2px(YSAlarmFullVideoActivity.this, 60);
        realPlayRecordLayoutParams.height = com.videogo.util.Utils.dip2px(YSAlarmFullVideoActivity.this, 24);
        realPlayRecordLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
                RelativeLayout.TRUE);
        realPlayRecordLayoutParams.topMargin = com.videogo.util.Utils.dip2px(YSAlarmFullVideoActivity.this, 10);
        realPlayRecordLy.setLayoutParams(realPlayRecordLayoutParams);

        RelativeLayout.LayoutParams captureLayoutParams = (RelativeLayout.LayoutParams) llCapture
                .getLayoutParams();
        captureLayoutParams.width = com.videogo.util.Utils.dip2px(YSAlarmFullVideoActivity.this, 100);
        captureLayoutParams.height = com.videogo.util.Utils.dip2px(YSAlarmFullVideoActivity.this, 57);
        captureLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
                RelativeLayout.TRUE);
        // The capture preview is 100×57 dp, 120 dp from the top and 10 dp from the left; the
        // record clock is 60×24 dp, 10 dp from the top.
        captureLayoutParams.topMargin = com.videogo.util.Utils.dip2px(YSAlarmFullVideoActivity.this, 120);
        captureLayoutParams.leftMargin = com.videogo.util.Utils.dip2px(YSAlarmFullVideoActivity.this, 10);
        llCapture.setLayoutParams(captureLayoutParams);

        LinearLayout.LayoutParams captureImgLayoutParams = (LinearLayout.LayoutParams) realplayCaptureIv
                .getLayoutParams();
        captureImgLayoutParams.width = com.videogo.util.Utils.dip2px(YSAlarmFullVideoActivity.this, 100);
        captureImgLayoutParams.height = com.videogo.util.Utils.dip2px(YSAlarmFullVideoActivity.this, 57);
        realplayCaptureIv.setLayoutParams(captureImgLayoutParams);
    }

    /**
     * In landscape the player area, the video and its overlays fill the whole display.
     */
    private void landChange(DisplayMetrics metric) {

        RelativeLayout.LayoutParams portLayoutParams;
        portLayoutParams = new RelativeLayout.LayoutParams(metric.widthPixels, metric.heightPixels);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(metric.widthPixels, metric.heightPixels);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.topMargin = com.videogo.util.Utils.dip2px(this, 0);
        playLayout.setLayoutParams(layoutParams);
        realplaySv.setLayoutParams(portLayoutParams);
        rlPause.setLayoutParams(portLayoutParams);
        rlSingleWait.setLayoutParams(portLayoutParams);

        RelativeLayout.LayoutParams realPlayRecordLayoutParams = (RelativeLayout.LayoutParams) realPlayRecordLy.getLayoutParams();
        realPlayRecordLayoutParams.width = com.videogo.util.Utils.dip2px(YSAlarmFullVideoActivity.this, 60);
        realPlayRecordLayoutParams.height = com.videogo.util.Utils.dip2px(YSAlarmFullVideoActivity.this, 24);
        realPlayRecordLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        realPlayRecordLayoutParams.topMargin = com.videogo.util.Utils.dip2px(YSAlarmFullVideoActivity.this, 10);
        realPlayRecordLy.setLayoutParams(realPlayRecordLayoutParams);

        RelativeLayout.LayoutParams captureLayoutParams = (RelativeLayout.LayoutParams) llCapture.getLayoutParams();
        captureLayoutParams.width = com.videogo.util.Utils.dip2px(YSAlarmFullVideoActivity.this, 100);
        captureLayoutParams.height = com.videogo.util.Utils.dip2px(YSAlarmFullVideoActivity.this, 57);
        captureLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // Only the capture preview's top margin differs from portrait: 280 dp.
        captureLayoutParams.topMargin = com.videogo.util.Utils.dip2px(YSAlarmFullVideoActivity.this, 280);
        captureLayoutParams.leftMargin = com.videogo.util.Utils.dip2px(YSAlarmFullVideoActivity.this, 10);
        llCapture.setLayoutParams(captureLayoutParams);

        LinearLayout.LayoutParams captureImgLayoutParams = (LinearLayout.LayoutParams) realplayCaptureIv.getLayoutParams();
        captureImgLayoutParams.width = com.videogo.util.Utils.dip2px(YSAlarmFullVideoActivity.this, 100);
        captureImgLayoutParams.height = com.videogo.util.Utils.dip2px(YSAlarmFullVideoActivity.this, 57);
        realplayCaptureIv.setLayoutParams(captureImgLayoutParams);
    }

    /**
     * Marks playback as wanted and shows the stop icon on both play buttons.
     */
    private void resetPauseBtnUI() {
        notPause = true;
        imgPlay.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_stop));
        imgFullscreenPlay.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_stop));
    }

    /**
     * Stops the player fully and marks status 1, so the next play press restarts instead of
     * seeking.
     */
    private void pauseStop() {
        status = 1;
        stopRemoteListPlayer();
    }

    /**
     * Exceptions from stopping are printed and ignored so shutdown continues.
     */
    private void stopRemoteListPlayer() {
        try {
            if (mPlayer != null) {
                mPlayer.stopPlayback();
                mPlayer.stopLocalRecord();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The timer is cancelled in every case. Status 4 means onStop already paused the player, so it
     * is left for releasePlayer in onDestroy.
     */
    private void closePlayBack() {
        stopUpdateTimer();
        if (status == 4)
            return;
        stopRemoteListPlayer();
        status = 4;
    }

    /**
     * Needs a player; otherwise only a prompt is shown. Flips the sound flag kept in LocalInfo,
     * which handleFirstFrame and newPlayInit read, so the choice carries over to later restarts.
     */
    private void onSoundBtnClick() {
        if (mPlayer == null) {
            DialogUtil.showPormptDialog(YSAlarmFullVideoActivity.this, R.string.ys_fail_info, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            return;
        }
        // Touching the control while it is visible restarts its 5000 ms auto-hide countdown.
        if (ysAlarmFullscreenPlayVideo.getVisibility() == View.VISIBLE) {
            if (menuRunnable != null) {
                ysAlarmFullscreenPlayVideo.removeCallbacks(menuRunnable);
            }
            hideFullScreenUI(true);
        }
        if (localInfo.isSoundOpen()) {
            localInfo.setSoundOpen(false);
            if (mPlayer != null) {
                mPlayer.closeSound();
            }
            imgRealplaySound.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_novolume));
            imgFullscreenRealplaySound.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_novolume));
        } else {
            localInfo.setSoundOpen(true);
            if (mPlayer != null) {
                mPlayer.openSound();
            }
            imgRealplaySound.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_volume));
            imgFullscreenRealplaySound.setImageDrawable(getResources().getDrawable(R.mipmap.btn_camera_fullscreen_volume));
        }
    }

    /**
     * Returns true when recording or a snapshot must be refused. Checks run in order and the first
     * failure shows its message: network, device online, player present, loading done, not
     * finished, code needed, not paused, not stopped.
     */
    private boolean checkCondition() {
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            DialogUtil.showPormptDialog(this, R.string.connect_error, (dialog, which) -> {
                dialog.dismiss();
            });
            return true;
        }
        if (!device.isOnline()) {
            DialogUtil.showPormptDialog(this, R.string.ys_offline_info, (dialog, which) -> {
                dialog.dismiss();
            });
            return true;
        }
        if (mPlayer == null) {
            DialogUtil.showPormptDialog(this, R.string.ys_fail_info, (dialog, which) -> {
                dialog.dismiss();
            });
            return true;
        }
        if (!loadFinished) {
            DialogUtil.showPormptDialog(this, R.string.ys_playing_info, (dialog, which) -> {
                dialog.dismiss();
            });
            return true;
        }
        if (playFinished) {
            DialogUtil.showPormptDialog(this, R.string.ys_video_play_finish_info, (dialog, which) -> {
                dialog.dismiss();
            });
            return true;
        }
        // When a code is needed the code screen opens instead of a prompt.
        if (isEncrypt) {
            startActivity(new Intent(YSAlarmFullVideoActivity.this, YSVerifyCodeActivity.class));
            return true;
        }
        if (!notPause) {
            DialogUtil.showPormptDialog(this, R.string.ys_voice_video_fail_info, (dialog, which) -> {
                dialog.dismiss();
            });
            return true;
        }
        if (status == 1) {
            DialogUtil.showPormptDialog(this, R.string.ys_fail_info, (dialog, which) -> {
                dialog.dismiss();
            });
            return true;
        }
        return false;
    }

    /**
     * A tap while recording stops the recording. Otherwise it needs a usable SD card and at least
     * 10485760 (10 × 1024 × 1024) remaining as reported by SDCardUtil.
     */
    private void onRecordBtnClick() {
        if (mIsRecording) {
            stopRealPlayRecord();
            return;
        }
        if (!SDCardUtil.isSDCardUseable()) {
            com.videogo.util.Utils.showToast(this, R.string.remoteplayback_SDCard_disable_use);
            return;
        }

        if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
            com.videogo.util.Utils.showToast(this, R.string.remoteplayback_record_fail_for_memory);
            return;
        }

        if (mPlayer != null) {
            Date date = new Date();
            // Two brands matched by Build.BRAND save under DCIM directly, all others under
            // DCIM/Camera; the folder name is year, month and day digits and the file name hour,
            // minute, second and millisecond digits with ".mp4".
            if (Build.BRAND.toLowerCase().equals("meizu") || Build.BRAND.toLowerCase().equals("oppo")) {
                strRecordFile = Environment.getExternalStorageDirectory()
                        .getPath() + "/DCIM/" + "/EZOpenSDK/Records/"
                        + String.format("%tY", date) + String.format("%tm", date) + String.format("%td", date) + "/"
                        + String.format("%tH", date) + String.format("%tM", date) + String.format("%tS", date) + String.format("%tL", date)
                        + ".mp4";
            } else {
                strRecordFile = Environment.getExternalStorageDirectory()
                        .getPath() + "/DCIM/Camera/" + "/EZOpenSDK/Records/"
                        + String.format("%tY", date) + String.format("%tm", date) + String.format("%td", date) + "/"
                        + String.format("%tH", date) + String.format("%tM", date) + String.format("%tS", date) + String.format("%tL", date)
                        + ".mp4";
            }
            // startLocalRecordWithFile reports whether recording started; on failure only the
            // toast appears, since mIsRecording is still false.
            if (mPlayer.startLocalRecordWithFile(strRecordFile)) {
                handleRecordSuccess(strRecordFile);
            } else {
                handleRecordFail();
            }
            // A record tap in landscape restarts the control bar's auto-hide countdown.
            if (ysAlarmFullscreenPlayVideo.getVisibility() == View.VISIBLE) {
                if (menuRunnable != null) {
                    ysAlarmFullscreenPlayVideo.removeCallbacks(menuRunnable);
                }
                hideFullScreenUI(true);
            }
        }
    }

    /**
     * Uses the same storage checks as recording. The capture runs on a new thread; the file is
     * saved and media-scanned there, then showCapture is posted to the main thread.
     */
    private void onCapturePicBtnClick() {
        if (!SDCardUtil.isSDCardUseable()) {
            com.videogo.util.Utils.showToast(this, R.string.remoteplayback_SDCard_disable_use);
            return;
        }

        if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
            com.videogo.util.Utils.showToast(this, R.string.remoteplayback_capture_fail_for_memory);
            return;
        }
        if (mPlayer != null) {
            new Thread() {
                @Override
                public void run() {
                    final Bitmap bitmap = mPlayer.capturePicture();
                    try {
                        if (bitmap != null) {
                            Date date = new Date();
                            // The path follows the same brand and timestamp rules as recordings,
                            // ending in ".jpg".
                            if (Build.BRAND.toLowerCase().equals("meizu") || Build.BRAND.toLowerCase().equals("oppo")) {
                                picPath = Environment.getExternalStorageDirectory()
                                        .getPath() + "/DCIM/" + "/EZOpenSDK/CapturePicture/"
                                        + String.format("%tY", date) + String.format("%tm", date) + String.format("%td", date) + "/" + String.format("%tH", date)
                                        + String.format("%tM", date) + String.format("%tS", date) + String.format("%tL", date) + ".jpg";
                            } else {
                                picPath = Environment.getExternalStorageDirectory()
                                        .getPath() + "/DCIM/Camera/" + "/EZOpenSDK/CapturePicture/"
                                        + String.format("%tY", date) + String.format("%tm", date) + String.format("%td", date) + "/" + String.format("%tH", date)
                                        + String.format("%tM", date) + String.format("%tS", date) + String.format("%tL", date) + ".jpg";
                            }
                            if (TextUtils.isEmpty(picPath)) {
                                return;
                            }
                            EZUtils.saveCapturePictrue(picPath, bitmap);
                            new MediaScanner(YSAlarmFullVideoActivity.this).scanFile(picPath, "jpg");
                            // picPath is a field, so the posted runnable reads whatever value the
                            // latest capture thread wrote.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showCapture(picPath);
                                }
                            });
                        }
                    } catch (InnerException e) {
                        e.printStackTrace();
                    } finally {
                        // Recycling does not affect showCapture, which decodes the saved file
                        // rather than this bitmap.
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                    super.run();
                }
            }.start();
        }
    }

    /**
     * Restarts the control bar countdown, decodes the saved JPEG from disk, rounds its corners by
     * width/16, plays the capture effect and animates the preview; a missing file only prints the
     * exception.
     */
    private void showCapture(String picPath) {
        if (ysAlarmFullscreenPlayVideo.getVisibility() == View.VISIBLE) {
            if (menuRunnable != null) {
                ysAlarmFullscreenPlayVideo.removeCallbacks(menuRunnable);
            }
            hideFullScreenUI(true);
        }
        llCapture.setVisibility(View.VISIBLE);
        realplayCaptureIv.bringToFront();
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver()
                    .openInputStream(Uri.fromFile(new File(picPath))));
            realplayCaptureIv.setImageBitmap(ImageUtils.getRoundedCornerBitmap(bitmap, bitmap.getWidth() / 16));
            Utils.ysCaptureEffect(this);
            startAnimation();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits for the next layout pass so realplaySv reports real width and height; the listener
     * removes itself so it fires once.
     */
    private void startAnimation() {
        realplaySv.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        realplaySv.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        animation(realplaySv.getWidth(), realplaySv.getHeight());
                    }
                });
    }

    /**
     * Flies the preview box from double size near the top right of the video to its own place in
     * 1000 ms. Example: a 1080×612 surface starts it 490 px right and 266 px up.
     */
    private void animation(int width, int height) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(llCapture, "scaleX", 2, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(llCapture, "scaleY", 2, 1);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(llCapture, "translationX", (width / 2 - 50), 0);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(llCapture, "translationY", -(height / 2 - 40), 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY, translationX, translationY);
        animatorSet.setDuration(1000);
        animatorSet.start();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hides the preview after the flight, unless the activity is finishing or gone.
                if (!YSAlarmFullVideoActivity.this.isFinishing() && !YSAlarmFullVideoActivity.this.isDestroyed()) {
                    llCapture.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    /**
     * Closes the recording and hides the clock without changing the icons or showing a thumbnail;
     * used when pausing and when leaving for the full recording.
     */
    private void stopRemotePlayBackRecord() {
        if (!mIsRecording) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.stopLocalRecord();
        }
        realPlayRecordLy.setVisibility(View.GONE);
        mIsRecording = false;
    }

    /**
     * Dispatches every bound click; portrait and landscape copies of a control share one case.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @OnClick({R.id.fullscreen_back_button, R.id.fullscreen_button, R.id.img_fullscreen_realplay_sound,
            R.id.iv_fullscreen_screenshot, R.id.fullscreen_realplay_video_btn, R.id.iv_video_fail,
            R.id.img_play, R.id.iv_pause_btn, R.id.realplay_sv, R.id.img_realplay_sound,
            R.id.realplay_video_btn, R.id.iv_screenshot, R.id.tv_message_video, R.id.img_fullscreen_play,
            R.id.hb_alarm_btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fullscreen_back_button:
                if (backRunnable != null) {
                    fullscreenBackButton.removeCallbacks(backRunnable);
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                isLand = false;
                if (fullscreenProgressSeekbar != null) {
                    // Copies progress from the landscape bar back to the portrait bar when leaving
                    // fullscreen; the fullscreen button below copies the other way.
                    progressSeekbar.setProgress(fullscreenProgressSeekbar.getProgress());
                }
                break;
            case R.id.fullscreen_button:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                isLand = true;
                if (progressSeekbar != null) {
                    fullscreenProgressSeekbar.setProgress(progressSeekbar.getProgress());
                }
                break;
            case R.id.fullscreen_realplay_video_btn:
            case R.id.realplay_video_btn:
                if (checkCondition()) {
                    return;
                }
                // Record taps within 1000 ms of the last accepted tap set recordError and show a
                // prompt but still reach onRecordBtnClick; endTimeMillis only moves on accepted
                // taps. Example: accepted at 0 ms, a tap at 600 ms stops the recording without a
                // thumbnail.
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - endTimeMillis < 1000) {
                    recordError = true;
                    DialogUtil.showPormptDialog(this, R.string.ys_record_error, (dialog, which) -> dialog.dismiss());
                } else {
                    recordError = false;
                    endTimeMillis = currentTimeMillis;
                }
                onRecordBtnClick();
                break;
            case R.id.img_fullscreen_play:
            case R.id.img_play:
            case R.id.iv_pause_btn:
            case R.id.iv_video_fail:
                // Play and pause need a player; before the search has created one only a prompt is
                // shown.
                if (mPlayer == null) {
                    DialogUtil.showPormptDialog(YSAlarmFullVideoActivity.this, R.string.ys_fail_info, (dialog, which) -> {
                        dialog.dismiss();
                    });
                    return;
                }
                // An open recording is closed before toggling, so the clip ends at the current
                // point.
                if (mIsRecording) {
                    stopRealPlayRecord();
                }
                onPlayPauseBtnClick();
                break;
            case R.id.img_fullscreen_realplay_sound:
            case R.id.img_realplay_sound:
                onSoundBtnClick();
                break;
            case R.id.iv_fullscreen_screenshot:
            case R.id.iv_screenshot:
                if (checkCondition()) {
                    return;
                }
                onCapturePicBtnClick();
                break;
            // A tap on the video surface shows, hides or resumes through updateFullScreenUIState.
            case R.id.realplay_sv:
                updateFullScreenUIState();
                break;
            case R.id.tv_message_video:
                startVideoActivity();
                break;
            case R.id.hb_alarm_btn_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Home-key callback: a home press sets isHome and pauses the player, and onStop then marks
     * status 4 if playback was wanted, so onResume can resume it. Recent-apps presses are ignored.
     */
    class HomeKeyOnListener implements HomeListener.HomeKeyListener.HomePressListener {

        @Override
        public void onHomePress() {
            isHome = true;
            if (mPlayer != null) {
                mPlayer.pausePlayback();
            }
        }

        @Override
        public void onHomeRecentAppsPress() {
        }
    }
}
