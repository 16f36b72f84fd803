/*
 * Runs a camera session that steps a room or scene through device on/off combinations and scene
 * commands, photographing each state and storing every JPEG on disk and as a DynamicPicture row.
 * init builds mSortedActions from the intent's device and pattern lists, deletes earlier pictures
 * for the same account, type and type number, and wires up the preview and buttons. In timed mode
 * a single-thread executor calls takePicture repeatedly, and each call sends the next step's
 * commands, waits, shoots and advances mFinishSize. In manual mode each press takes a picture and
 * moves the on/off labels to the next step. Each picture reaches saveImage through
 * MyPictureCallback, possibly after a storage permission prompt, and once mImageSize pictures are
 * saved the preview grid opens; its OK result finishes this activity.
 */
package com.telsanex.v3.dynamicpicture;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PictureCallback;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Config;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DynamicPicture;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.Constants;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Owns the Camera between init and either surfaceDestroyed or onDestroy; both release it and set
 * mCamera to null, and that null is what lets onResume reopen it through init.
 */
public class DynamicPictureActivity extends Activity {
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 555;
    /**
     * Also used as the request code for the preview grid activity, which onActivityResult checks
     * for.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE = 666;
    /**
     * Generated once per activity instance and put in front of every saved file name, so two
     * pictures of the same step within one instance share a name and the later one overwrites the
     * file.
     */
    private String mUUID = UUID.randomUUID().toString();
    /**
     * Interval setting: showIntervalLayout displays its argument minus 1 and treats 2 as manual
     * mode, and the timed loop sleeps (mIntervalSeconds + 1) seconds, so the default 5 waits 6 s
     * before each shot.
     */
    private int mIntervalSeconds = 5;
    /**
     * Target picture count from the image_size extra; the timed loop stops when mFinishSize
     * reaches it, and the preview grid opens when mUrls reaches it.
     */
    private int mImageSize;
    /**
     * Index of the next entry in mSortedActions to run; each takePicture call that does work
     * advances it by one, and it is shown as the first half of the tv_count counter.
     */
    private int mFinishSize;
    /**
     * Copy of mFinishSize taken when a picture arrives, so saveImage still files the picture under
     * the right step when it runs later after a permission prompt.
     */
    private int mShotFinishSize;
    private String mType;
    private String mTypeNo;
    private String mAccount;
    private AlertDialog mDialog;
    private ArrayList<CharSequence> mDeviceNumbers;
    private NumberPicker mNumberPicker;
    private Camera mCamera;
    private boolean mIsInit;
    private ExecutorService pool = null;
    private SurfaceView surfaceView;
    /**
     * JPEG bytes of the latest picture, kept so that saveImage can run later from
     * onRequestPermissionsResult.
     */
    private byte[] mData;
    private List<String> mActions;
    private List<String> mKeyNums;
    private List<String> mValues;
    private List<String> mSelectDeviceNumbers;
    /**
     * Parallel to mSelectDeviceNumbers: one action type entry per selected device.
     */
    private List<String> mActionTypes;
    private HelveticaTextView mOnTextView;
    private HelveticaTextView mOffTextView;
    private boolean mIsRunning = true;
    /**
     * Body of the timed run on the single pool thread; each takePicture call sends one step, waits
     * and shoots, so the loop ends when mFinishSize reaches mImageSize or when onDestroy clears
     * mIsRunning.
     */
    private Runnable mRunnable = new Runnable() {
        public void run() {
            while (mIsRunning && mFinishSize < mImageSize) {
                takePicture();
            }
        }
    };
    private ArrayList<CharSequence> mSelectedScenes;
    /**
     * Run order: the A001-A003 scene numbers, then every device on/off string, then the remaining
     * pattern numbers; indexed by mFinishSize in takePicture and by sequence in saveImage.
     */
    private ArrayList<String> mSortedActions;
    /**
     * True while takePicture is handling a step; manual button presses are ignored while it is
     * set.
     */
    private boolean mIsTakingPicture;
    private ImageButton mActionButton;
    /**
     * Absolute paths of the files saved in this run, handed to the preview grid.
     */
    private ArrayList<CharSequence> mUrls;
    private boolean mIsManually;
    private HelveticaTextView mIntervalTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dynamic_picture);

        mOnTextView = (HelveticaTextView) findViewById(R.id.tv_on);
        mOffTextView = (HelveticaTextView) findViewById(R.id.tv_off);
        mActionButton = (ImageButton) findViewById(R.id.btn_action);
        // This only asks; the grant arrives in onRequestPermissionsResult, which calls init, while
        // a permission already held is handled by onResume.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST_CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mCamera is null on first start and after surfaceDestroyed or onDestroy released it, so
        // coming back to the activity rebuilds the whole session through init.
        if (mCamera == null && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            init();
        }
    }

    /**
     * Called from onResume whenever no camera is held, so the camera, the executor, the action
     * list and the stored pictures are all set up again each time the camera has to be reopened.
     */
    public void init() {
        //打开默认摄像头，初始化摄像头
        try {
            // Camera.open throws a RuntimeException when it cannot connect; the dialog then offers
            // only a button that finishes the activity, cannot be cancelled, and init returns
            // before touching any other state.
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            if (!isFinishing()) {
                Dialog dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.prompt)
                        .setMessage(R.string.open_camera_permission)
                        .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .create();
                dialog.setCancelable(false);
                dialog.show();
            }
            return;
        }

        mFinishSize = 0;
        mIntervalTextView = (HelveticaTextView) findViewById(R.id.tv_interval);
        // On the first init the interval shows as the stored 5, because showIntervalLayout
        // displays its argument minus 1; later inits pass the stored value unchanged, as picked in
        // the number picker.
        if (!mIsInit) {
            showIntervalLayout(mIntervalSeconds + 1);
        } else {
            showIntervalLayout(mIntervalSeconds);
        }
        mIsInit = true;

        mIntervalTextView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showNumberPicker();
            }
        });
        // Re-enabled here because starting a run or switching to manual mode disables the interval
        // control.
        mIntervalTextView.setEnabled(true);
        mIntervalTextView.setClickable(true);
        mFinishSize = 0;
        mUrls = new ArrayList<CharSequence>();
        // image_size defaults to 0 when absent; device_no_list and pattern_no_list are iterated
        // below without a null check, so the caller must supply both.
        mImageSize = getIntent().getIntExtra("image_size", 0);
        mDeviceNumbers = getIntent().getCharSequenceArrayListExtra("device_no_list");
        mSelectedScenes = getIntent().getCharSequenceArrayListExtra("pattern_no_list");

        mSelectDeviceNumbers = new ArrayList<String>();
        mActionTypes = new ArrayList<String>();
        for (CharSequence deviceNo : mDeviceNumbers) {
            mSelectDeviceNumbers.add(deviceNo.toString());
            // "5" is the action type sent for every device through handleDevices.
            mActionTypes.add("5");
        }
        mType = getIntent().getStringExtra("type");
        mTypeNo = getIntent().getStringExtra("type_no");
        mAccount = new UserAct(this).getUser().getUserAccount();
        int deviceSize = mDeviceNumbers.size();

        List<String> ordinaryActions = new ArrayList<String>();
        mSortedActions = new ArrayList<String>();

        // Builds every on/off string for the selected devices, one character per device in list
        // order. With 3 devices i runs 0..7; i = 1 gives "1", padded to "001", and i = 5 gives
        // "101".
        for (int i = 0; i < Math.pow(2, mDeviceNumbers.size()); i++) {
            String s = "";
            String string = Integer.toString(i, 2);

            String preFixString = "";
            for (int j = 0; j < deviceSize - string.length(); j++) {
                preFixString = preFixString + "0";
            }
            String pre = preFixString + string;

            // Copies pre character by character, so s ends up equal to pre.
            for (int j = 0; j < pre.length(); j++) {
                if (i == 6) {
                    Log.d("", "");
                }
                s = s + String.valueOf(pre.charAt(j));
            }
            ordinaryActions.add(s); // 灯光组合
        }

        // Scene numbers A001-A003 go first in the run order and keep the order they have in
        // pattern_no_list.
        for (CharSequence sequence : mSelectedScenes) {
            String patternNo = sequence.toString();
            if (patternNo.equals("A003") || patternNo.equals("A002") || patternNo.equals("A001")) {
                mSortedActions.add(patternNo); // 将执行操作指令放在最前面
            }
        }
        // 按开启设备数量由少到多排列灯光组合
        for (int i = 0; i <= deviceSize; i++) {
            // A string is added only in the pass whose i equals the value Utils.find returns for
            // it, so strings are grouped by that value from 0 up to deviceSize, each appears at
            // most once, and within a group they keep ascending binary order.
            for (int j = 0; j < Math.pow(2, mDeviceNumbers.size()); j++) {
                if (Utils.find(ordinaryActions.get(j), "1") == i) {
                    mSortedActions.add(ordinaryActions.get(j));
                }
            }
        }
        // All other pattern numbers are appended after the device strings.
        for (CharSequence sequence : mSelectedScenes) {
            String patternNo = sequence.toString();
            if (!(patternNo.equals("A003") || patternNo.equals("A002") || patternNo.equals("A001"))) {
                mSortedActions.add(patternNo);
            }
        }

        // 删除同一场景的图片数据
        List<DynamicPicture> dynamicPictures = DynamicPicture.find(
                DynamicPicture.class, "user_account = ? and type = ? and type_no = ? and usage = ?",
                mAccount, mType, mTypeNo, "0");
        File file;
        for (DynamicPicture dynamicPicture : dynamicPictures) {
            // Looks each file up in the per-account folder that saveImage writes to; the files are
            // deleted first and then their rows, and only rows with usage "0" are affected.
            file = new File(Constants.getDynamicImagePath(this) + "/" + mAccount + "/" +
                    dynamicPicture.getImageName());
            file.delete();
        }
        for (DynamicPicture dynamicPicture : dynamicPictures) {
            dynamicPicture.delete();
        }

        // One worker thread, so timed runs queued by repeated presses run one after another and
        // never in parallel.
        pool = Executors.newFixedThreadPool(1);
        //拍照过程屏幕一直处于高亮
        surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        surfaceView.getHolder().setKeepScreenOn(true);
        //Surface类型
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // The preview callback is attached only when the camera permission is held; otherwise the
        // permission result calls init again.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST_CAMERA);
        } else {
            surfaceView.getHolder().addCallback(new SurfaceCallback());
        }

        ((HelveticaTextView) findViewById(R.id.tv_count)).setText(mFinishSize + "/" + mImageSize);

        // In manual mode a press shoots directly on the UI thread unless takePicture is still
        // busy; in timed mode it focuses once and queues mRunnable on the pool.
        mActionButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mCamera != null) {
                    mIntervalTextView.setEnabled(false);
                    mIntervalTextView.setClickable(false);
                    if (mIsManually) {
                        if (!mIsTakingPicture) {
                            takePicture();
                        }
                    } else {
                        if (mFinishSize == 0) {
                            mUrls = new ArrayList<CharSequence>(); // mUrls is cleared only before the run starts
                        }
                        // The run starts when focusing completes, whatever success reports.
                        mCamera.autoFocus(new AutoFocusCallback() {

                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                mIsRunning = true;
                                pool.execute(mRunnable);
                            }
                        });
                    }
                }
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // 功能提示
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(this)
                    .setTitle(R.string.prompt)
                    .setMessage(R.string.dynamic_picture_make_message)
                    .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
                    ).create();
            mDialog.show();
        }
    }

    /**
     * Picker values run from 2 to 30, and NumberPicker displays values[value - 2], so 2 shows the
     * manual label and any other value v shows v - 1; the chosen value is stored unchanged in
     * mIntervalSeconds.
     */
    public void showNumberPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.single_number_picker, null);
        mNumberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
        mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        String[] values = new String[30];
        values[0] = getString(R.string.manually_take_picture);
        // Starts at 4 (shown as "3") unless mIntervalSeconds lies in 2..30; in that case the
        // picker opens one above it, so the default 5 opens at 6, shown as "5".
        int value = 4;
        for (int i = 2; i <= 30; i++) {
            values[i - 1] = String.valueOf(i);
            if (i == mIntervalSeconds) {
                value = i + 1;
            }
        }
        mNumberPicker.setDisplayedValues(values);

        mNumberPicker.setMinValue(2);
        mNumberPicker.setMaxValue(30);
        mNumberPicker.setValue(value);
        builder.setView(view);
        // 点击取消
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // 点击确定
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Takes effect through showIntervalLayout; picking 2 switches to manual
                        // mode and runs the first step at once.
                        mIntervalSeconds = mNumberPicker.getValue();
                        showIntervalLayout(mIntervalSeconds);
                    }
                });

        mNumberPicker
                .setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                    }
                });
        builder.create().show();
    }

    /**
     * The argument 2 enters manual mode, disables the interval control and calls takePicture once;
     * with mFinishSize at 0 that call only shows the first step's labels and advances the counter,
     * without shooting. Any other value shows seconds - 1 as the interval, for example 6 as 5.
     */
    private void showIntervalLayout(int seconds) {
        if (seconds == 2) {
            mIsManually = true;
            mIntervalTextView.setText(R.string.manually_take_picture);
            findViewById(R.id.manually_layout).setVisibility(View.VISIBLE);
            mIntervalTextView.setEnabled(false);
            mIntervalTextView.setClickable(false);
            if (mFinishSize == 0) {
                mUrls = new ArrayList<CharSequence>();
            }
            mIsRunning = true;
            takePicture();
        } else {
            mIsManually = false;
            findViewById(R.id.manually_layout).setVisibility(View.GONE);
            mIntervalTextView.setText(String.format(getString(R.string.dynamic_picture_interval),
                    String.valueOf(seconds - 1)));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // A camera grant runs init; a denial only shows a toast and leaves the activity without a
        // camera.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    init();
                } else {
                    Toast.makeText(this, "no permission", Toast.LENGTH_SHORT).show();
                }
                break;
            case MY_PERMISSIONS_REQUEST_WRITE:
                // Resumes saving the picture held in mData once the storage permission is granted.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveImage();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Clearing mIsRunning and calling shutdownNow end the timed run: shutdownNow interrupts
        // the worker's sleeps, whose exceptions are only logged, and the loop exits when the
        // current takePicture call returns. The camera is released last.
        super.onDestroy();
        mIsRunning = false;
        if (pool != null) {
            pool.shutdownNow();
        }
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Binds the camera preview to the surface: parameters are set when the surface is created, the
     * preview restarts on each change, and destruction releases the camera so that onResume
     * reopens it.
     */
    private final class SurfaceCallback implements Callback {

        // Surface尺寸或格式变化时调用该方法
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            System.out.println("surfaceChanged");
            try {
                mCamera.setPreviewDisplay(holder);
                mCamera.startPreview();
            } catch (IOException | RuntimeException e) {
                e.printStackTrace();
            }
        }

        // Surface创建时调用该方法
        public void surfaceCreated(SurfaceHolder holder) {
            try {
                System.out.println("surfaceCreated");
                Camera.Parameters parameters = mCamera.getParameters();// 获取各项参数
                // setParameters throws for a size the device does not support; the catch only logs
                // it, and the camera keeps its previous parameters.
                parameters.setPictureSize(1024, 768); // 设置保存的图片尺寸
                parameters.setJpegQuality(50); // 设置照片质量
                mCamera.setParameters(parameters);// 将参数设置到我的camera
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Surface销毁时调用该方法
        public void surfaceDestroyed(SurfaceHolder holder) {
            System.out.println("surfaceDestroyed");
            if (mCamera != null) {
                mCamera.release(); // 释放照相机
                mCamera = null;
            }
        }
    }

    /**
     * 拍照后保存图片的操作
     */
    private final class MyPictureCallback implements PictureCallback {

        /**
         * Stores the bytes and a snapshot of mFinishSize, then saves at once if the storage
         * permission is held; otherwise the save waits for the permission result. A second picture
         * that arrives before the grant replaces mData.
         */
        public void onPictureTaken(byte[] data, Camera camera) {
            mData = data;
            mShotFinishSize = mFinishSize;
            if (ContextCompat.checkSelfPermission(DynamicPictureActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(DynamicPictureActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_WRITE);
            } else {
                saveImage();
            }
        }
    }

    /**
     * Performs one step of the session at index mFinishSize. In timed mode (pool thread) it sends
     * the step's commands, advances the counter, sleeps for the interval, shoots and sleeps 3 s.
     * In manual mode (UI thread) it relabels the on/off text, shoots when mFinishSize is above 0,
     * and then advances.
     */
    private void takePicture() {
        // When mFinishSize equals the list size, only manual mode does anything further, taking
        // the final picture for the last step shown.
        if (mFinishSize <= mSortedActions.size()) {
            if (mFinishSize == mSortedActions.size()) { // 拍最后一张
                if (mIsManually) {
                    // 开始拍照时摄像头预览处于暂停状态,执行此方法恢复预览
                    try {
                        mCamera.startPreview();
                        mCamera.takePicture(null, null, new MyPictureCallback());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // 为了保证拍照操作完成
                    try {
                        // Blocks the calling thread for 2 s; mFinishSize then reaches the list
                        // size plus 1, so later calls fail the outer check and do nothing.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    mFinishSize++;
                }
            } else {
                // 拍照时禁止手动拍照操作
                mIsTakingPicture = true;
                mActions = new ArrayList<String>();
                mKeyNums = new ArrayList<String>();
                mValues = new ArrayList<String>();
                String pageName = mSortedActions.get(mFinishSize);
                String onDevices = "";
                String offDevices = "";
                if (mIsManually) {
                    // Entries longer than 10 characters are treated as scene patterns and labelled
                    // with the stored pattern's name, or with empty text if none is found.
                    if (pageName.length() > 10) {
                        Pattern pattern = new PatternAct(this).getPatternFromDB(pageName);
                        if (pattern != null) {
                            mOnTextView.setText(pattern.getName());
                        } else {
                            mOnTextView.setText("");
                        }
                        mOffTextView.setText("");
                    } else {
                        if (pageName.equals("A003") || pageName.equals("A002")
                                || pageName.equals("A001")) {
                            if (pageName.equals("A001")) {
                                mOnTextView.setText(R.string.scene_close_all_lights);
                            } else if (pageName.equals("A002")) {
                                mOnTextView.setText(R.string.scene_open_all_lights);
                            } else if (pageName.equals("A003")) {
                                mOnTextView.setText(R.string.scene_close_all_devices);
                            } else {
                                mOnTextView.setText("");
                            }
                            mOffTextView.setText("");
                        } else {
                            // Builds space-separated name lists from the step's string: character
                            // i of pageName is the on/off flag of the i-th selected device, and
                            // devices missing from the database are left out.
                            DeviceAct deviceAct = new DeviceAct(this);
                            Device device;
                            for (int i = 0; i < mSelectDeviceNumbers.size(); i++) {
                                device = deviceAct.getDeviceFromDB(mSelectDeviceNumbers.get(i));
                                if (device != null) {
                                    String deviceName = device.getName();
                                    if (String.valueOf(pageName.charAt(i)).equals("1")) {
                                        onDevices = onDevices + deviceName + " ";
                                    } else {
                                        offDevices = offDevices + deviceName + " ";
                                    }
                                }
                            }
                            mOnTextView.setText(String.format(getString(R.string.dynamic_pictures_on),
                                    onDevices));
                            mOffTextView
                                    .setText(String.format(getString(R.string.dynamic_pictures_off),
                                            offDevices));
                        }
                    }
                } else {
                    // Device strings (no A00 prefix, at most 10 characters) become per-device
                    // commands; each device found adds one entry to each of mActions, mKeyNums and
                    // mValues, keeping them aligned, and a device missing from the database adds
                    // none.
                    if (!pageName.startsWith("A00") && (pageName.length() <= 10)) {
                        Device device;
                        for (int i = 0; i < mSelectDeviceNumbers.size(); i++) {
                            device = new DeviceAct(this).getDeviceFromDB(mSelectDeviceNumbers.get(i));
                            if (device != null) {
                                String action = String.valueOf(pageName.charAt(i));
                                String terminalType = device.getViewType();
                                // By view type: 5001 and 5010 always send action 1 and carry
                                // on/off in the key number (1 on, 3 off); 9004 carries on/off in
                                // the action (1 or 3) with key 1; 9020, 9021, 9022 and 9030 send
                                // the raw flag with key 16; any other type sends the raw flag with
                                // key and value "0".
                                if (terminalType.equals("5001") || terminalType.equals("5010")) {
                                    mActions.add("1");
                                    mValues.add("");
                                    mKeyNums.add(action.equals("1") ? "1" : "3");
                                } else if (terminalType.equals("9004")) {
                                    action = action.equals("1") ? "1" : "3";
                                    mActions.add(action);
                                    mValues.add("");
                                    mKeyNums.add("1");
                                } else if (terminalType.equals("9020") || terminalType.equals("9021") || terminalType.equals("9022")
                                        || terminalType.equals("9030")) {
                                    mActions.add(action);
                                    mValues.add("");
                                    mKeyNums.add("16");
                                } else {
                                    mActions.add(action);
                                    mValues.add("0");
                                    mKeyNums.add("0");
                                }
                            }
                        }
                        User user = new UserAct(this).getUser();
                        new DeviceAct(this).handleDevices(user.getUserAccount(),
                                user.getPassword(), mActionTypes, mActions, mKeyNums, mValues, mSelectDeviceNumbers);
                    } else {
                        RoomAct roomAct = new RoomAct(this);
                        User user = new UserAct(this).getUser();
                        int type;
                        // Maps mType "1" and "2" to 1 and 2; any other value becomes 4.
                        if (mType.equals("1")) {
                            type = 1;
                        } else if (mType.equals("2")) {
                            type = 2;
                        } else {
                            type = 4;
                        }
                        if (pageName.equals("A001")) {
                            roomAct.handleRoomAllDevices(user.getUserAccount(), user.getPassword(),
                                    type, mTypeNo, 2);// 关闭所有灯
                        } else if (pageName.equals("A002")) {
                            roomAct.handleRoomAllDevices(user.getUserAccount(), user.getPassword(),
                                    type, mTypeNo, 3);// 打开所有灯
                        } else if (pageName.equals("A003")) {
                            roomAct.handleRoomAllDevices(user.getUserAccount(), user.getPassword(),
                                    type, mTypeNo, 1);// 关闭所有设备
                        } else {

                            // Any other entry is run as a stored scene pattern by its number.
                            new PatternAct(this).execute(user.getUserAccount(),
                                    user.getPassword(), pageName);
                        }
                    }
                }

                // Timed mode counts the step before shooting, so MyPictureCallback snapshots a
                // value one above the step's index and saveImage subtracts 1; for example, step 0
                // raises mFinishSize to 1 and is saved with sequence 0.
                if (!mIsManually) {
                    mFinishSize++;
                    // The counter view is updated through runOnUiThread because this branch runs
                    // on the pool thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((HelveticaTextView) findViewById(R.id.tv_count)).setText
                                    (mFinishSize + "/" + mImageSize);
                        }
                    });
                    try {
                        Thread.sleep((mIntervalSeconds + 1) * 1000);//拍照间隔延长1s
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    try {
                        // 开始拍照时摄像头预览处于暂停状态,执行此方法恢复预览
                        mCamera.startPreview();
                        mCamera.takePicture(null, null, new MyPictureCallback());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // 为了保证拍照操作完成
                    try {
                        // Each timed step therefore takes (mIntervalSeconds + 1) + 3 seconds plus
                        // the command time, which is about 9 s with the default 5.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                } else {
                    // The first manual call (mFinishSize 0) shoots nothing because no step has
                    // been shown yet; later calls shoot the state set up for the step shown
                    // before, which saveImage reaches by subtracting 2.
                    if (mFinishSize > 0) {
                        try {
                            mCamera.startPreview();
                            mCamera.takePicture(null, null, new MyPictureCallback());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // 为了保证拍照操作完成
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                    mFinishSize++;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((HelveticaTextView) findViewById(R.id.tv_count)).setText
                                    (mFinishSize + "/" + mImageSize);
                        }
                    });
                }

                // Cleared even when nothing was shot, which lets manual presses through again.
                mIsTakingPicture = false;
            }
        }
    }

    /**
     * Writes mData to the account folder under the dynamic image path, restarts the preview,
     * records the picture as a DynamicPicture row with usage "0", and removes both its local and
     * remote URLs from ImageLoader's caches so that a file reusing a name is not shown from a
     * stale cached copy. Any exception is only logged, and the steps already done stay in place.
     */
    private void saveImage() {
        try {
            File dir = new File(Constants.getDynamicImagePath(this), mAccount);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String dbType = "";
            String actions = "";
            String dbValues = "";
            String deviceList = "";
            // Works out which action this picture belongs to from mFinishSize as it was when the
            // picture was taken. For example, in auto mode with mFinishSize = 3 the index is 2; in
            // manual mode it is 1.
            int sequence = mShotFinishSize - 1;
            if (mIsManually) {
                sequence = sequence - 1;
            }
            String patternNo = mSortedActions.get(sequence);
            String fileName;
            // Device strings are stored as type "R", with the string as actions and the devices
            // joined by ";" (devices a, b, c give "a;b;c") and a file named after the UUID and the
            // string, such as _101.jpg; A001-A003 become type "A" and other patterns "P", both
            // keeping the number in dbValues.
            if (!patternNo.startsWith("A00") && patternNo.length() <= 10) {
                dbType = "R";
                for (int i = 0; i < patternNo.length(); i++) {
                    actions = actions + patternNo.charAt(i);
                }
                for (int i = 0; i < mDeviceNumbers.size(); i++) {
                    if (i != mDeviceNumbers.size() - 1) {
                        deviceList = deviceList + mDeviceNumbers.get(i) + ";";
                    } else {
                        deviceList = deviceList + mDeviceNumbers.get(i);
                    }
                }
                fileName = mUUID + "_" + actions + ".jpg";
            } else {
                dbValues = patternNo;
                if (patternNo.equals("A001") || patternNo.equals("A002") || patternNo.equals("A003")) {
                    dbType = "A";
                } else {
                    dbType = "P";
                }
                fileName = mUUID + "_" + patternNo + ".jpg";
            }
            File jpgFile = new File(dir.getAbsoluteFile(), fileName);
            System.out.println("dynamic image: " + jpgFile.getAbsolutePath());
            FileOutputStream outStream = new FileOutputStream(jpgFile);
            outStream.write(mData); // 将拍摄的内容写到outputStream对象上
            outStream.close(); // 关闭输出流

            // 拍照结束，重新恢复预览
            mCamera.startPreview();
            mUrls.add(jpgFile.getAbsolutePath());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time = sdf.format(new Date());
            DynamicPicture dynamicPicture = new DynamicPicture();
            dynamicPicture.setUserAccount(mAccount);
            dynamicPicture.setDbType(dbType);
            dynamicPicture.setType(mType);
            dynamicPicture.setTypeNo(mTypeNo);
            dynamicPicture.setDeviceList(deviceList);
            dynamicPicture.setActions(actions);
            dynamicPicture.setDbValues(dbValues);
            dynamicPicture.setImageName(fileName);
            dynamicPicture.setTime(time);
            dynamicPicture.setUsing("0");
            dynamicPicture.setSequence(sequence);
            dynamicPicture.setIsHidden("0");
            dynamicPicture.save();

            // 更新缓存
            String cacheImageUrl = "file://" + jpgFile.getAbsolutePath();
            // Needs at least one Config row; otherwise get(0) throws, and the outer catch skips
            // the cache update and the grid launch after the file and row are already saved.
            Config config = Config.listAll(Config.class).get(0);
            String dynamicImageUrl = config.getDynamicBackgroundUrl();
            String imageUrl = dynamicImageUrl + new UserAct(this).getUser().getUserAccount()
                    + "/" + dynamicPicture.getImageName();
            MemoryCacheUtils.removeFromCache(imageUrl, ImageLoader.getInstance().getMemoryCache());
            DiskCacheUtils.removeFromCache(imageUrl, ImageLoader.getInstance().getDiskCache());
            MemoryCacheUtils.removeFromCache(cacheImageUrl, ImageLoader.getInstance().getMemoryCache());
            DiskCacheUtils.removeFromCache(cacheImageUrl, ImageLoader.getInstance().getDiskCache());

            // Completion is judged by the number of saved files, not by mFinishSize, so the grid
            // opens on the mImageSize-th save.
            if (mUrls.size() >= mImageSize) {
                Intent intent = new Intent(DynamicPictureActivity.this,
                        DynamicPicturePreviewGridActivity.class);
                intent.putCharSequenceArrayListExtra("images", mUrls);
                intent.putExtra("type", mType);
                intent.putExtra("type_no", mTypeNo);
                intent.putExtra("play_sound", true);
                intent.putCharSequenceArrayListExtra("device_no_list",
                        mDeviceNumbers);
                startActivityForResult(intent, MY_PERMISSIONS_REQUEST_WRITE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns this activity's own launch intent as the result, so the caller gets back the
        // extras it sent.
        if (resultCode == RESULT_OK && requestCode == MY_PERMISSIONS_REQUEST_WRITE) {
            Intent intent = getIntent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming ACTION_DOWN makes the activity keep receiving the rest of any touch that no
        // view handled.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result;
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // The headset button acts as the shutter in manual mode only; volume key presses and
        // releases are both consumed, so they neither change the volume nor reach other handlers.
        switch (keyCode) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
                if (action == KeyEvent.ACTION_DOWN) {
                    if (mIsManually) {
                        mActionButton.performClick();
                    }
                }
                result = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                result = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
                result = true;
                break;
            default:
                result = super.dispatchKeyEvent(event);
                break;
        }
        return result;
    }
}
