/*
 * Runs a floating live-video window as a started service that draws straight onto a system overlay
 * and plays a camera stream through an EZPlayer. onStartCommand takes the camera and device info
 * from the intent extras, looks up the matching TbDevice for its room label, and starts playback.
 * The player reports back through mHandler, and handleMessage either reveals the video or maps the
 * failure code to a toast, a verify-code prompt or a login page. A broadcast carrying a newly
 * entered verify code restarts playback. Touches drag the small window, a double tap swaps it for
 * a full-screen landscape layout, and mStatus gates every start and stop.
 */
package com.telsanex.v5.device.ys;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.LogUtils;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.widget.itemview.SurfaceViewItem;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZGlobalSDK;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZAreaInfo;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;

import java.util.List;

public class YSFloatVideoService extends Service implements
        SurfaceHolder.Callback,
        Handler.Callback {

    /**
     * Created on the first startRealPlay call and reused by later calls; released only in
     * onDestroy.
     */
    private EZPlayer mEZPlayer = null;
    private LocalInfo mLocalInfo = null;
    private WindowManager windowManager;
    /**
     * Layout of the overlay window; requestLand and requestPort replace this object, and the touch
     * listener always moves whichever one is current.
     */
    private WindowManager.LayoutParams mParams;

    private Handler mHandler = null;
    private EZCameraInfo mCameraInfo = null;
    private EZDeviceInfo mDeviceInfo = null;
    /**
     * Verify code for encrypted devices, read once from SharedPreferences and reloaded after the
     * receiver stores a newly entered code.
     */
    private String mVerifyCode;
    private TbDevice mDevice = null;

    private static final int MSGTYPE_PLAY_SUCCESS = 102;
    private static final int MSGTYPE_PLAY_FAIL = 103;

    /**
     * Playback state shared by the start, stop and failure paths; startRealPlay refuses to run
     * while it is START or PLAYING, and onStartCommand only starts play from PLAY, CLOSE or ERROR.
     */
    private int mStatus = REALPLAY_STATUS_PLAY;

    private static final int REALPLAY_STATUS_PLAY = 0;   // 初始状态
    private static final int REALPLAY_STATUS_START = 1;  // 开始播放
    private static final int REALPLAY_STATUS_STOP = 2;   // 停止播放
    private static final int REALPLAY_STATUS_PLAYING = 3;// 播放中
    private static final int REALPLAY_STATUS_CLOSE = 4;  // 关闭播放
    private static final int REALPLAY_STATUS_ERROR = 5;


    private View rootView;
    private ConstraintLayout clFloat;
    private ConstraintLayout rlFloatPlay;
    private SurfaceViewItem svFloatPlay;
    private ImageView ivYSFloatBack;
    private TextView tvYSFloatStatus, tvYSLandFloatStatus, tvYSFloatPosition, tvYSLandFloatPosition;
    private String floorRoomName;
    /**
     * True while the full-screen landscape layout is shown; dragging and position saving are
     * skipped in that mode.
     */
    private boolean isLand = false;

    /**
     * downTimeMillis is the time of the latest press and currentTimeMillis the time of the latest
     * press or release; a press more than 2000 ms after the previous event resets the tap count.
     */
    private long downTimeMillis = 0;
    private long currentTimeMillis = 0;
    /**
     * Times of the first and second press of a tap pair; they must be under 1000 ms apart for a
     * double tap to switch layouts.
     */
    private long downFirstTimeMillis;
    private long downSecondTimeMillis;

    /**
     * Set on each start command and cleared in onDestroy, so getInstance returns null before the
     * first start and after the service is destroyed.
     */
    private static YSFloatVideoService sService;

    /**
     * Returning null means the service can only be started, never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Lets other code reach the running service, for example to call stopService or
     * getCurrentDevice.
     */
    public static YSFloatVideoService getInstance() {
        return sService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager)
                getSystemService(Context.WINDOW_SERVICE);

        // Listens for the broadcast sent after the user enters a verify code; it stays registered
        // until stopService unregisters it.
        ysReceiver = new ScreenReceiver();
        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction("com.telsanex.v3.ys.verify.code");
        registerReceiver(ysReceiver, screenStatusIF);

        // The small window starts as a non-focusable, wrap-content overlay; the type passed here
        // is replaced just below by the one the API level allows.
        mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSPARENT);

        // From API 26 on, an overlay must use TYPE_APPLICATION_OVERLAY; older releases keep
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= 26) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        mParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // Centered horizontally and placed 80 dp below the top of the screen.
        mParams.y = Utils.dip2px(this,80f);
        rootView = LayoutInflater.from(this).inflate(R.layout.ys_float_screen_play, null);
        clFloat = rootView.findViewById(R.id.cl_float);
        rlFloatPlay = rootView.findViewById(R.id.rl_float_play);
        svFloatPlay = rootView.findViewById(R.id.sv_float_play);
        tvYSFloatStatus = rootView.findViewById(R.id.tv_ys_float_status);
        tvYSLandFloatStatus = rootView.findViewById(R.id.tv_ys_land_float_status);
        tvYSFloatPosition = rootView.findViewById(R.id.tv_ys_float_position);
        tvYSLandFloatPosition = rootView.findViewById(R.id.tv_ys_land_float_position);
        ivYSFloatBack = rootView.findViewById(R.id.iv_ys_float_back);
        // The view is added to the window manager before any video plays, so the window is visible
        // as soon as the service is created.
        windowManager.addView(rootView, mParams);

        svFloatPlay.getHolder().addCallback(this);
        // Both views stay black until handlePlaySuccess turns them transparent, so no stale pixels
        // show before the first frame arrives.
        svFloatPlay.setBackgroundColor(getResources().getColor(R.color.color_000000));
        clFloat.setBackgroundColor(getResources().getColor(R.color.color_000000));

        initEvent();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initEvent() {
        // Drags the portrait window and counts taps to spot a double tap; it works on raw screen
        // coordinates measured from where the press began.
        svFloatPlay.setOnTouchListener(new View.OnTouchListener() {
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = mParams.x;
                        initialY = mParams.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        downTimeMillis = System.currentTimeMillis();
                        // A press more than 2000 ms after the previous press or release starts a
                        // fresh tap count; the first comparison guards against a clock that has
                        // moved backwards.
                        if (downTimeMillis > currentTimeMillis &&
                                downTimeMillis - currentTimeMillis > 2000) {
                            count = 0;
                        }
                        // The count runs 1 on the first press and 2 on the second; because DOWN
                        // falls through into the UP branch, the layout switch fires on the second
                        // press itself, not on its release.
                        count++;
                        if (count == 1) {
                            downFirstTimeMillis = System.currentTimeMillis();
                        }
                        if (count == 2) {
                            downSecondTimeMillis = System.currentTimeMillis();
                        }
                        // falls through
                    case MotionEvent.ACTION_UP:
                        // Example: first press at 0 ms gives count 1 and nothing happens; a second
                        // press at 600 ms gives count 2, the gap is under 1000 ms, so the layout
                        // switches and count returns to 0, and the release that follows hits the
                        // else branch and keeps it at 0.
                        currentTimeMillis = System.currentTimeMillis();
                        if (count == 1) {
                            // first tap: wait for a possible second one
                        } else if (count == 2) {
                            // double tap toggles landscape / portrait
                            if (downSecondTimeMillis - downFirstTimeMillis < 1000) {
                                setRequestedOrientation(!isLand);
                            }
                            count = 0;
                        } else {
                            count = 0;
                        }

                        // Stores where the window ends up, on both press and release. Example: the
                        // window was at x 0 and the finger went down at raw x 100 and up at raw x
                        // 160, so 60 is saved under end_x.
                        if (!isLand) {
                            int latest_y = initialY + (int) (event.getRawY() - initialTouchY);
                            int latest_x = initialX + (int) (event.getRawX() - initialTouchX);
                            SharedPreferenceUtils.saveSharedPreference(YSFloatVideoService.this,
                                    "end_x", "end_x", latest_x);
                            SharedPreferenceUtils.saveSharedPreference(YSFloatVideoService.this,
                                    "end_y", "end_y", latest_y);
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:
                        return true;
                }
                // In landscape the full-screen window stays put, so the event is not consumed and
                // no move is applied.
                if (isLand) return false;
                mParams.x = initialX + (int) (event.getRawX() - initialTouchX);
                mParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                // A drag of more than 20 px to the right or downward cancels any pending double
                // tap, so dragging the window does not also switch its layout.
                if (event.getRawX() - initialTouchX > 20 ||
                        event.getRawY() - initialTouchY > 20) {
                    count = 0;
                }

                windowManager.updateViewLayout(rootView, mParams);
                return true;
            }
        });
        // The back icon, shown only in landscape, closes the whole service, not just the landscape
        // view.
        ivYSFloatBack.setOnClickListener(v -> stopService());
    }

    /**
     * Switches between the two layouts and the matching labels; the local floorRoomName hides the
     * field of the same name and is copied from it, so a location label is only shown when one is
     * known.
     */
    private void setRequestedOrientation(boolean isLand) {
        String floorRoomName;
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        if (isLand) {
            requestLand(screenWidth, screenHeight);
            ivYSFloatBack.setVisibility(View.VISIBLE);
            floorRoomName = this.floorRoomName;
            if (floorRoomName != null && !floorRoomName.isEmpty()) {
                tvYSLandFloatPosition.setVisibility(View.VISIBLE);
            }
            tvYSFloatStatus.setVisibility(View.GONE);
            tvYSLandFloatStatus.setVisibility(View.VISIBLE);
            tvYSFloatPosition.setVisibility(View.GONE);
        } else {
            requestPort();
            ivYSFloatBack.setVisibility(View.GONE);
            tvYSLandFloatPosition.setVisibility(View.GONE);
            tvYSFloatStatus.setVisibility(View.VISIBLE);
            tvYSLandFloatStatus.setVisibility(View.GONE);
            floorRoomName = this.floorRoomName;
            if (floorRoomName != null && !floorRoomName.isEmpty()) {
                tvYSFloatPosition.setVisibility(View.VISIBLE);
            }
        }
        // Stored only after the new layout is in place, because the touch listener reads the field
        // once this call returns.
        this.isLand = isLand;
    }


    /**
     * Rebuilds the window as a full-screen landscape overlay: the view is removed, both containers
     * are sized and rotated by 90 degrees, and the view is added again with new params.
     */
    private void requestLand(int screenWidth, int screenHeight) {
        windowManager.removeView(rootView);

        // The outer container and the surface are each rotated a quarter turn, and the surface
        // gets swapped dimensions so the rotated video fills the screen.
        rlFloatPlay.setRotation(90);
        ConstraintSet set = new ConstraintSet();
        set.clone(clFloat);
        set.clear(R.id.rl_float_play);
        // Example: with display metrics of 1080 by 2340, the container is set to 1080 wide and
        // 2340 high, and the surface below it to 2340 wide and 1080 high before it is rotated.
        set.constrainWidth(R.id.rl_float_play, screenWidth);
        set.constrainHeight(R.id.rl_float_play, screenHeight);
        set.connect(R.id.rl_float_play, ConstraintSet.START, R.id.cl_float, ConstraintSet.START);
        set.connect(R.id.rl_float_play, ConstraintSet.END, R.id.cl_float, ConstraintSet.END);
        set.connect(R.id.rl_float_play, ConstraintSet.TOP, R.id.cl_float, ConstraintSet.TOP);
        set.connect(R.id.rl_float_play, ConstraintSet.BOTTOM, R.id.cl_float, ConstraintSet.BOTTOM);
        set.applyTo(clFloat);

        ConstraintSet set1 = new ConstraintSet();
        set1.clone(rlFloatPlay);
        set1.clear(R.id.sv_float_play);
        svFloatPlay.setRotation(90);
        set1.constrainWidth(R.id.sv_float_play, screenHeight);
        set1.constrainHeight(R.id.sv_float_play, screenWidth);
        set1.connect(R.id.sv_float_play, ConstraintSet.START, R.id.rl_float_play, ConstraintSet.START);
        set1.connect(R.id.sv_float_play, ConstraintSet.END, R.id.rl_float_play, ConstraintSet.END);
        set1.connect(R.id.sv_float_play, ConstraintSet.TOP, R.id.rl_float_play, ConstraintSet.TOP);
        set1.connect(R.id.sv_float_play, ConstraintSet.BOTTOM, R.id.rl_float_play, ConstraintSet.BOTTOM);
        set1.applyTo(rlFloatPlay);

        // A full-screen window; it has no FLAG_NOT_FOCUSABLE, unlike the portrait window.
        mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION);
        if (Build.VERSION.SDK_INT >= 26) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            mParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
            mParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                    | WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }
        // Anchored at the top-left corner, with the landscape orientation requested for this
        // window.
        mParams.gravity = Gravity.START | Gravity.TOP;
        mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        windowManager.addView(rootView, mParams);
    }

    /**
     * Restores the small portrait window: the view is removed, the rotation is set back to -90
     * degrees, the container is set to 328 by 184 dp with the surface wrapping its content, and
     * the view is added again.
     */
    private void requestPort() {
        windowManager.removeView(rootView);

        rlFloatPlay.setRotation(-90);
        ConstraintSet set = new ConstraintSet();
        set.clone(clFloat);
        set.clear(R.id.rl_float_play);
        set.constrainWidth(R.id.rl_float_play, Utils.dip2px(this,328f));
        set.constrainHeight(R.id.rl_float_play, Utils.dip2px(this,184f));
        set.connect(R.id.rl_float_play, ConstraintSet.START, R.id.cl_float, ConstraintSet.START);
        set.connect(R.id.rl_float_play, ConstraintSet.END, R.id.cl_float, ConstraintSet.END);
        set.connect(R.id.rl_float_play, ConstraintSet.TOP, R.id.cl_float, ConstraintSet.TOP);
        set.connect(R.id.rl_float_play, ConstraintSet.BOTTOM, R.id.cl_float, ConstraintSet.BOTTOM);
        set.applyTo(clFloat);

        svFloatPlay.setRotation(-90);
        ConstraintSet set1 = new ConstraintSet();
        set1.clone(rlFloatPlay);
        set1.clear(R.id.sv_float_play);
        set1.constrainWidth(R.id.sv_float_play, ConstraintSet.WRAP_CONTENT);
        set1.constrainHeight(R.id.sv_float_play, ConstraintSet.WRAP_CONTENT);
        set1.connect(R.id.sv_float_play, ConstraintSet.START, R.id.rl_float_play, ConstraintSet.START);
        set1.connect(R.id.sv_float_play, ConstraintSet.END, R.id.rl_float_play, ConstraintSet.END);
        set1.connect(R.id.sv_float_play, ConstraintSet.TOP, R.id.rl_float_play, ConstraintSet.TOP);
        set1.connect(R.id.sv_float_play, ConstraintSet.BOTTOM, R.id.rl_float_play, ConstraintSet.BOTTOM);
        set1.applyTo(rlFloatPlay);

        // Same window setup as onCreate, but with flags that are then replaced to add hardware
        // acceleration and full screen while staying non-focusable; x and y start at 0, so the
        // saved drag offset is not reapplied.
        mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                , PixelFormat.TRANSPARENT);

        if (Build.VERSION.SDK_INT >= 26) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        mParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        mParams.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        windowManager.addView(rootView, mParams);
    }

    /**
     * Number of presses counted towards a double tap; it is read and reset only by the touch
     * listener.
     */
    private int count = 0;

    /**
     * Each start command loads the camera and device, updates the location labels and tries to
     * start play; START_STICKY asks the system to restart the service after it is killed, in which
     * case the intent can be null.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sService = this;
        // A restart with no intent keeps whatever state is already loaded and starts nothing.
        if (intent == null) {
            return Service.START_STICKY;
        }
        mCameraInfo = intent.getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        mDeviceInfo = intent.getParcelableExtra("com.videogo.EXTRA_DEVICE_INFO");
        String deviceNo = intent.getStringExtra("device_no");

        // The device is looked up by the device_no extra and used for the room label and for the
        // state reset in stopService.
        mDevice = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
        floorRoomName = FloorRoomNameParse.getDeviceFloorRoomName(this, mDevice);
        // With no room name both location labels are hidden; otherwise only the portrait one is
        // shown, because the landscape one appears when setRequestedOrientation switches layouts.
        if (floorRoomName.isEmpty()) {
            tvYSFloatPosition.setVisibility(View.GONE);
            tvYSLandFloatPosition.setVisibility(View.GONE);
        }else {
            tvYSFloatPosition.setVisibility(View.VISIBLE);
        }
        tvYSFloatPosition.setText(floorRoomName);
        tvYSLandFloatPosition.setText(floorRoomName);
        initData();
        initView();
        // A device whose status is not 1 is not played: any running play is stopped and a "device
        // not exist" toast is shown instead.
        if (mCameraInfo != null && mDeviceInfo != null) {
            if (mDeviceInfo.getStatus() != 1) {
                if (mStatus != REALPLAY_STATUS_STOP) {
                    stopRealPlay();
                }
                ToastUtils.myToast(getApplicationContext(), getString(R.string.realplay_fail_device_not_exist), false);
                return Service.START_STICKY;
            }
        }
        // A start command while play is starting or running leaves it alone; after a failure the
        // state is STOP, which is not in this list, so a new start command does not replay.
        if (mStatus == REALPLAY_STATUS_PLAY
                || mStatus == REALPLAY_STATUS_CLOSE
                || mStatus == REALPLAY_STATUS_ERROR) {
            startRealPlay();
        }
        return Service.START_STICKY;
    }

    private void initView() {

    }

    /**
     * Returns the device loaded by the most recent start command, or null if no lookup has
     * happened.
     */
    public TbDevice getCurrentDevice() {
        return mDevice;
    }

    /**
     * Gives the player library the screen size and a fixed bar height, creates the handler that
     * gets playback messages, and loads the stored verify code for encrypted devices.
     */
    private void initData() {
        mLocalInfo = LocalInfo.getInstance();
        Display disp = ((WindowManager) (getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
        mLocalInfo.setScreenWidthHeight(disp.getWidth(), disp.getHeight());
        // 25 dp converted to pixels and rounded up; for example a density of 2.75 gives 68.75,
        // which becomes 69.
        int statusBarHeight = (int) Math.ceil(25 * getResources().getDisplayMetrics().density);
        mLocalInfo.setNavigationBarHeight(statusBarHeight);
        mHandler = new Handler(this);
        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction(Intent.ACTION_USER_PRESENT);
        screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
        // The code is only read when none is loaded yet, so a code set by the receiver is not
        // replaced here.
        if (mDeviceInfo != null) {
            if (mDeviceInfo.getIsEncrypt() == 1 && mVerifyCode == null) {
                mVerifyCode = SharedPreferenceUtils.getYSCode(this,
                        mCameraInfo.getDeviceSerial());
            }
        }
    }

    /**
     * Ends playback and the service: play is stopped, the service is asked to stop, the device is
     * stored as state 0 locally and sent through putJustState, the receiver is unregistered, and
     * the overlay is removed.
     */
    public void stopService() {
        stopVideo();
        stopSelf();
        // The preference key and the name are both the device's terminal sequence, and 0 is
        // written under it.
        if (mDevice != null) {
            SharedPreferenceUtils.saveSharedPreference(this,
                    mDevice.getTerminalSequence(), mDevice.getTerminalSequence(), 0);
            mDevice.setState("0");
            DeviceTaskHandler.getInstance().putJustState(mDevice);
        }
        // The receiver is set to null after it is unregistered, so a second call does not
        // unregister it again.
        if (ysReceiver != null) {
            unregisterReceiver(ysReceiver);
            ysReceiver = null;
        }
        if (rootView != null) {
            windowManager.removeView(rootView);
        }
    }

    //handler处理
    @Override
    public boolean handleMessage(Message msg) {
        // Only the success and failure codes are handled; any other message is ignored.
        switch (msg.what) {
            case MSGTYPE_PLAY_SUCCESS:
                handlePlaySuccess(msg);
                break;
            case MSGTYPE_PLAY_FAIL:
                handlePlayFail(msg.obj);
                break;
            default:
                break;
        }
        // Returning false lets the Handler also run its own handleMessage for the same message.
        return false;
    }

    /**
     * The first successful play clears the black backgrounds so the video shows through, marks the
     * state PLAYING and turns sound on.
     */
    private void handlePlaySuccess(Message msg) {
        svFloatPlay.setBackgroundColor(getResources().getColor(R.color.transparent));
        clFloat.setBackgroundColor(getResources().getColor(R.color.transparent));
        mStatus = REALPLAY_STATUS_PLAYING;
        mEZPlayer.openSound();
    }

    /**
     * A failure with no ErrorInfo attached uses code 0, which falls through to the generic
     * play-fail tip.
     */
    private void handlePlayFail(Object obj) {
        int errorCode = 0;
        if (obj != null)
            errorCode = ((ErrorInfo) obj).errorCode;
        stopRealPlay();
        updateRealPlayFailUI(errorCode);
    }

    /**
     * Starts live play unless play is already starting or running; it checks the network and the
     * loaded camera and device info first, and each check shows a toast and returns when it fails.
     */
    private void startRealPlay() {
        if (mStatus == REALPLAY_STATUS_START || mStatus == REALPLAY_STATUS_PLAYING) {
            return;
        }
        if (!ConnectionDetector.isNetworkAvailable(this)) {
            ToastUtils.myToast(getApplicationContext(),
                    getString(R.string.realplay_play_fail_becauseof_network), false);
            return;
        }
        if (mCameraInfo == null || mDeviceInfo == null) {
            ToastUtils.myToast(getApplicationContext(), getString(R.string.realplay_play_fail), false);
            return;
        }

        // The state is set to START before the player is created, which stops a second call from
        // starting another play at the same time.
        mStatus = REALPLAY_STATUS_START;
        if (mCameraInfo != null) {
            if (mEZPlayer == null) {
                mEZPlayer = EZOpenSDK.getInstance().createPlayer(
                        mCameraInfo.getDeviceSerial(), mCameraInfo.getCameraNo());
            }
            if (mEZPlayer == null) {
                return;
            }
            // For an encrypted device the verify code is loaded now if it is still missing, then
            // given to the player before play starts.
            if (mDeviceInfo != null && mDeviceInfo.getIsEncrypt() == 1 && mVerifyCode == null) {
                mVerifyCode = SharedPreferenceUtils.getYSCode(this,
                        mCameraInfo.getDeviceSerial());
            }
            if (mDeviceInfo.getIsEncrypt() == 1) {
                mEZPlayer.setPlayVerifyCode(mVerifyCode);
            }
            if (mHandler != null) {
                mEZPlayer.setHandler(mHandler);
            }
            // The holder may still be null if the surface is not ready yet; surfaceCreated passes
            // it to the player once it exists.
            mEZPlayer.setSurfaceHold(mRealPlaySh);

            // Errors thrown here are only logged; failures the player reports through mHandler go
            // through handlePlayFail.
            try {
                mEZPlayer.startRealPlay();
            }catch (Exception e){
                LogUtils.e(e.getMessage());
            }
        }
    }

    /**
     * Public stop that does nothing when no camera was loaded; the state ends as CLOSE, one of the
     * states from which onStartCommand will start play again.
     */
    public void stopVideo() {
        if (mCameraInfo == null) return;
        if (mStatus != REALPLAY_STATUS_STOP) {
            stopRealPlay();
            mStatus = REALPLAY_STATUS_CLOSE;
        }
    }

    /**
     * Sets the state to STOP even when there is no player, so callers can use it to reset the
     * state.
     */
    private void stopRealPlay() {
        mStatus = REALPLAY_STATUS_STOP;
        if (mEZPlayer != null) {
            mEZPlayer.stopRealPlay();
        }
    }

    /**
     * Maps a play failure code to a user action: a verify-code prompt, a login page, a fixed
     * message, a localized tip, or nothing at all.
     */
    private void updateRealPlayFailUI(int errorCode) {
        String errorModel = null;
        if (errorCode == 400035 || errorCode == 400036) {
            // verify code missing or wrong
            String playerCode;
            playerCode = SharedPreferenceUtils.getYSCode(this,
                    mCameraInfo.getDeviceSerial());
            // If a stored code exists it was rejected, so a retry dialog opens the entry screen;
            // if not, the entry screen opens directly.
            if (playerCode != null && playerCode.length() > 0) {
                DialogUtil.showPormptFloatDialog(getApplicationContext(),
                        R.string.ys_verify_error, R.string.ys_verify_retry, (dialog, which) -> {
                            dialog.dismiss();
                            Intent intent = new Intent(YSFloatVideoService.this, YSVerifyCodeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            rootView.setVisibility(View.GONE);
                        });

                // The stored code is overwritten with an empty string, so the next such failure
                // skips the dialog and opens the entry screen straight away.
                SharedPreferenceUtils.saveYSCode(this,
                        mCameraInfo.getDeviceSerial(), "");
                return;
            } else {
                Intent intent = new Intent(YSFloatVideoService.this, YSVerifyCodeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // The overlay is hidden while the code is entered; ScreenReceiver makes it visible
                // again when the code broadcast arrives.
                rootView.setVisibility(View.GONE);
            }
        } else if (errorCode == 101011 || errorCode == 120005) {
            // no tip for these errors
        } else if (errorCode == 400034) {
            errorModel = getString(R.string.realplay_fail_connect_device);
        } else if (errorCode == 400901) {
            // The camera is marked as not shared before the "device not exist" tip is shown.
            if (mCameraInfo != null) {
                mCameraInfo.setIsShared(0);
            }
            errorModel = getString(R.string.realplay_fail_device_not_exist);
        } else if (errorCode == 380045) {
            errorModel = getString(R.string.remoteplayback_over_link);
        } else if (errorCode == 400902) {
            // The area list is fetched over the network off the main thread, and the login page
            // opens for the first area; if the fetch throws, the plain login page opens instead.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<EZAreaInfo> list = EZGlobalSDK.getInstance().getAreaList();
                        if (null != list) {
                            LogUtil.debugLog("application", "list count: " + list.size());
                            EZAreaInfo areaInfo = list.get(0);
                            EZGlobalSDK.getInstance().openLoginPage(areaInfo.getId());
                        }
                    } catch (BaseException e) {
                        e.printStackTrace();
                        EZOpenSDK.getInstance().openLoginPage();
                    }
                }
            }).start();
            return;
        } else if (errorCode == 400903) {
            errorModel = "请在萤石客户端关闭终端绑定";
        } else {
            errorModel = Utils.getErrorTip(this, R.string.realplay_play_fail, errorCode);
        }
        // Codes that set no message, such as 101011 and 120005, end here without a toast.
        if (!TextUtils.isEmpty(errorModel)) {
            ToastUtils.myToast(getApplicationContext(), errorModel, false);
        }
    }


    /**
     * Keeps the holder for later startRealPlay calls and passes it straight to a player that
     * already exists.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(holder);
        }
        mRealPlaySh = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * Detaches the player from the destroyed surface so it stops drawing into it, and clears the
     * stored holder.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(null);
        }
        mRealPlaySh = null;
    }

    /**
     * Holder of the current video surface, or null while no surface exists.
     */
    private SurfaceHolder mRealPlaySh = null;


    private ScreenReceiver ysReceiver;

    /**
     * Runs after stopSelf: it releases the player, drops pending handler messages and clears the
     * static instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mEZPlayer != null) mEZPlayer.release();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        sService = null;
    }

    /**
     * Handles the verify-code broadcast sent from the code entry screen.
     */
    public class ScreenReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The overlay is shown again on every broadcast received, even one without a valid
            // code.
            rootView.setVisibility(View.VISIBLE);
            if (action.equals("com.telsanex.v3.ys.verify.code")) {
                String playerCode = intent.getStringExtra("ys_verify_code");
                // Only a code of exactly 6 characters is stored for the camera's serial.
                if (null != playerCode && playerCode.length() == 6) {
                    SharedPreferenceUtils.saveYSCode(YSFloatVideoService.this,
                            mCameraInfo.getDeviceSerial(), playerCode);
                    // Play is restarted only if a player was already created; startRealPlay still
                    // returns early when play is starting or running.
                    if (mEZPlayer != null) {
                        mVerifyCode = SharedPreferenceUtils.getYSCode(
                                YSFloatVideoService.this,
                                mCameraInfo.getDeviceSerial());
                        startRealPlay();
                    }
                }
            }
        }
    }

}
