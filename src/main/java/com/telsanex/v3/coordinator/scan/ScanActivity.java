/*
 * Shows a live camera preview that decodes QR codes and turns each decoded text into the next
 * device-setup screen. onResume opens the camera once the preview surface exists, either directly
 * or later in surfaceCreated, and onPause closes it and clears the cached camera and flash state.
 * handleDecode beeps and vibrates, stores the text as this screen's result, then routes it either
 * locally by its prefix or through a background server lookup whose type code picks the screen.
 * Every setup screen is started with ADD_COORD_REQUEST_CODE, and an OK result from any of them is
 * passed back and closes this screen.
 */
package com.telsanex.v3.coordinator.scan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.telsanex.core.act.CoordAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.User;
import com.telsanex.core.result.CoordResult;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.coordinator.scan.yingshi.YingShiRegisterStep1Activity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.voice.GetXZAccessTokenTask;
import com.telsanex.v3.voice.VoiceWifiConfigActivity;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.zxing.CameraManager;
import com.telsanex.v3.widget.zxing.CaptureActivityHandler;
import com.telsanex.v3.widget.zxing.InactivityTimer;
import com.telsanex.v3.widget.zxing.ViewfinderView;

import java.io.IOException;
import java.util.Vector;

/**
 * 扫码界面
 */
public class ScanActivity extends ToolbarActivity implements SurfaceHolder.Callback {

    // region 变量
    /**
     * 摄像头
     */
    private Camera mCamera;
    /**
     * 摄像头参数
     */
    private Camera.Parameters mCameraParameters;
    /**
     * 扫描辅助类
     */
    private CaptureActivityHandler mHandler;
    /**
     * 预览Surface是否已创建
     */
    private boolean mHasSurface;
    /**
     * 闲置计时器
     */
    private InactivityTimer mInactivityTimer;
    /**
     * 声音播放对象
     */
    private MediaPlayer mMediaPlayer;
    /**
     * 是否开启声音
     */
    private boolean mIsPlayBeep;
    /**
     * 是否震动
     */
    private boolean mIsVibrate;
    /**
     * 解码格式
     */
    private Vector<BarcodeFormat> decodeFormats;
    /**
     * 字符集
     */
    private String characterSet;
    /**
     * 扫描框
     */
    private ViewfinderView mViewfinderView;
    /**
     * 添加设备请求码
     */
    public static final int ADD_COORD_REQUEST_CODE = 100;
    /**
     * 闪光灯是否亮起
     */
    private boolean mIsLightOn;
    /**
     * 是否为萤石注册
     */
    private boolean mIsRegisterInYingShi;
    // endregion

    // region 常量
    private static final float BEEP_VOLUME = 0.10f;
    /**
     * Passed to Vibrator.vibrate, which takes milliseconds, so each decode buzzes for 0.2 s.
     */
    private static final long VIBRATE_DURATION = 200L;
    // endregion

    private User mUser;
    /**
     * Written by doInBackground on each lookup and forwarded by onPostExecute and by the
     * manual-entry option, so manual entry receives whatever the last lookup left, or null if no
     * lookup has run yet.
     */
    private CoordResult mCoordResult;
    /**
     * Read from the "room" extra in init and forwarded unchanged to every setup screen started
     * from here.
     */
    private Room mRoom;

    /**
     * Rewinds the player after each playback so the same prepared player can be started again on
     * the next decode without preparing it again.
     */
    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {

        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        init();
    }

    @Override
    public void init() {
        // Defaults to false. When true, the add button is hidden and a type "7" lookup result goes
        // to the YingShi registration screen instead of the AP setup screen.
        mIsRegisterInYingShi = getIntent().getBooleanExtra("is_ying_shi_register", false);
        initToolbar();
        setToolbarTitle(R.string.scan_qrcode);
        setToolbarLeftButton();
        if (!mIsRegisterInYingShi) {
            setToolbarRightButton(R.drawable.button_add, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOptions();
                }
            });
        }

        mRoom = (Room) getIntent().getSerializableExtra("room");


        // The title and back icon are also set directly on the toolbar view, and the navigation
        // tap goes to onBackPressed, which here only finishes.
        HelveticaTextView toolbar_title = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.scan_qrcode);
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The user is read once at creation; its account and password are sent with every server
        // lookup in handleDecode.
        UserAct act = new UserAct(this);
        mUser = act.getUser();

        mViewfinderView = (ViewfinderView) findViewById(R.id.view_finder_view);
        // Starting false makes the first onResume register the surface callback instead of opening
        // the camera on a surface that does not exist yet.
        mHasSurface = false;
        mInactivityTimer = new InactivityTimer(this);
        // Must run before onResume, because initCamera and onPause both go through
        // CameraManager.get().
        CameraManager.init(getApplication());

        // 打开闪光灯
        findViewById(R.id.flash_light).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera is fetched lazily on the first flash tap after each resume, once the
                // preview has opened it. If it is still unavailable, the toast shows and the null dereference
                // below is swallowed by the catch.
                if (mCamera == null) {
                    mCamera = CameraManager.get().getCamera();
                    if (mCamera != null) {
                        mCameraParameters = mCamera.getParameters();
                    } else {
                        Toast.makeText(ScanActivity.this, R.string.camera_cannot_be_used, Toast.LENGTH_SHORT).show();
                    }
                }

                // Each tap flips between torch and off. Because onPause resets mIsLightOn to false
                // when the camera closes, the first tap after a resume always turns the torch on.
                try {
                    if (mIsLightOn) {
                        mCameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                        mCamera.setParameters(mCameraParameters);
                        mIsLightOn = false;
                    } else {
                        mCameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        mCamera.setParameters(mCameraParameters);
                        mIsLightOn = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // mHasSurface is true only between surfaceCreated and surfaceDestroyed, so a surface that
        // survived the pause is reused at once; otherwise the camera opens from surfaceCreated
        // once this callback fires.
        if (mHasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // These nulls reach CaptureActivityHandler only on the surfaceCreated path, because the
        // direct initCamera call above runs before they are reset.
        decodeFormats = null;
        characterSet = null;
        // The beep is on by default and switched off for the silent and vibrate ringer modes.
        // Vibration is always on.
        mIsPlayBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            mIsPlayBeep = false;
        }
        initBeepSound();
        mIsVibrate = true;

    }

    /**
     * 处理解码结果
     *
     * @param obj
     * @param barcode
     */
    public void handleDecode(Result obj, Bitmap barcode) {

        String resultString = obj.getText();
        mInactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        // Blank or whitespace-only text only shows a toast; no result is set and no screen is
        // started.
        if (resultString == null || resultString.trim().equals("")) {
            Toast.makeText(ScanActivity.this, R.string.scan_failed, Toast.LENGTH_SHORT).show();
        } else {
            Intent data = new Intent();
            Bundle b = new Bundle();
            b.putString("result", resultString);

            data.putExtras(b);

            // Set before any routing. If the user later backs out of a setup screen and then
            // leaves this one with back, the caller still gets RESULT_OK with the raw text under
            // "result". An OK result from a setup screen replaces it in onActivityResult.
            setResult(RESULT_OK, data);

            // Codes starting with "0117C" (case-insensitive) skip the server lookup. The ThinkID
            // joins the first and third "|"-separated fields, so "0117Cx|y|z" becomes "0117Cxz";
            // codes with fewer than three fields go on to the checks below.
            if (resultString.toUpperCase().startsWith("0117C") && resultString.split("\\|").length > 2) {
                Intent intent = new Intent(this, SmartLinkAPStep1Activity.class);
                intent.putExtra("ThinkID", resultString.split("\\|")[0] + resultString.split("\\|")[2]);
                intent.putExtra("room", mRoom);
                startActivityForResult(intent, ADD_COORD_REQUEST_CODE);
                return;
            }
            // Links on the telsanex.com.cn host always end here: only id=3 opens a screen, and
            // any other id does nothing. Other links fall through to the server lookup.
            if (resultString.toLowerCase().startsWith("http") || resultString.toLowerCase().startsWith("www")) {
                if (resultString.toLowerCase().contains("telsanex.com.cn")) {
                    Uri uri = Uri.parse(resultString);
                    String id = uri.getQueryParameter("id");
                    if ("3".equals(id)) {
                        Intent intent = new Intent(ScanActivity.this, SmartLinkStep2Activity.class);
                        intent.putExtra("room", mRoom);
                        startActivityForResult(intent, ADD_COORD_REQUEST_CODE);
                    }
                    return;
                }
            }
            // The lookup runs on the shared thread pool. doInBackground also stores its result in
            // mCoordResult, and onPostExecute forwards that field to the chosen screen.
            new AsyncTask<Void, Integer, CoordResult>() {
                @Override
                protected CoordResult doInBackground(Void... params) {
                    CoordAct act = new CoordAct(ScanActivity.this);
                    // Text with at least three "\r"-separated fields is treated as a YingShi code,
                    // and its second field is the serial. Example: "A\rB\rC" gives serial "B", but
                    // "A\rB\r" splits into only two fields, because trailing empty strings are
                    // dropped, and goes on to the length check. Only verify code 1 goes on to the
                    // registration-way lookup; any other code is wrapped in a bare CoordResult so
                    // onPostExecute shows its dialog.
                    if (resultString.split("\r").length > 2) {
                        String serial = resultString.split("\r")[1];

                        int code = act.verifyYingShi(mUser.getUserAccount(), mUser.getPassword(), serial);
                        if (code == 1) {
                            mCoordResult = act.getCoordRegWay(mUser.getUserAccount(), mUser.getPassword(), serial);
                        } else {
                            mCoordResult = new CoordResult();
                            mCoordResult.setCode(code);
                        }

                        return mCoordResult;
                    }
                    // Otherwise the whole text is looked up only when it is exactly 8, 13 or 19
                    // characters long. Any other length returns null, which onPostExecute reports
                    // as a gateway-ID mismatch.
                    if (resultString.length() == 19 || resultString.length() == 8 || resultString.length() == 13) {
                        mCoordResult = act.getCoordRegWay(mUser.getUserAccount(), mUser.getPassword(), resultString);
                        return mCoordResult;
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(CoordResult result) {
                    Log.d("resultString", "resultString: " + resultString);
                    // Only code 1 with a coord present leads to a screen. The type is taken from
                    // that coord for this text. Type "2", or any value without a case, starts
                    // nothing and leaves the scanner open.
                    if (result != null && result.getCode() == 1 && result.getCoord() != null) {
                        String type = result.getCoord().getType(resultString);
                        switch (type) {
                            case "1":
                                Intent step1 = new Intent(ScanActivity.this, ScanManuallyStep2Activity.class);
                                step1.putExtra("coordinator_result", mCoordResult);
                                // The raw text goes on as ThinkID; ScanManuallyStep2Activity uses
                                // its length to choose which coord field names the product.
                                step1.putExtra("ThinkID", resultString);
                                step1.putExtra("room", mRoom);
                                startActivityForResult(step1, ADD_COORD_REQUEST_CODE);
                                break;
                            case "3":
                                Intent intent = new Intent(ScanActivity.this, SmartLinkStep2Activity.class);
                                intent.putExtra("coordinator_result", mCoordResult);
                                intent.putExtra("ThinkID", resultString);
                                intent.putExtra("room", mRoom);
                                startActivityForResult(intent, ADD_COORD_REQUEST_CODE);
                                break;
                            case "2":
                                break;
                            case "4":
                                Intent intent1 = new Intent(ScanActivity.this, SmartLinkAPStep1Activity.class);
                                intent1.putExtra("coordinator_result", mCoordResult);
                                intent1.putExtra("ThinkID", resultString);
                                intent1.putExtra("room", mRoom);
                                startActivityForResult(intent1, ADD_COORD_REQUEST_CODE);
                                break;
                            case "5":
                                // Unlike the other cases, the Bluetooth screen gets no ThinkID,
                                // only the lookup result and the room.
                                Intent step4 = new Intent(ScanActivity.this, BluetoothActivity.class);
                                step4.putExtra("coordinator_result", mCoordResult);
                                step4.putExtra("room", mRoom);
                                startActivityForResult(step4, ADD_COORD_REQUEST_CODE);
                                break;
                            case "6":
                                Intent step5 = new Intent(ScanActivity.this, SmartLinkAPStep1Activity.class);
                                step5.putExtra("coordinator_result", mCoordResult);
                                // Joins the first and third "|"-separated fields, the same way as
                                // the local "0117C" path. Example: the 8-character text "ab|cd|ef"
                                // becomes "abef".
                                step5.putExtra("ThinkID", resultString.split("\\|")[0] + resultString.split("\\|")[2]);
                                step5.putExtra("room", mRoom);
                                startActivityForResult(step5, ADD_COORD_REQUEST_CODE);
                                break;
                            case "7":
                                // When the YingShi registration flag is set, this case forwards
                                // the "device_no" extra from this screen's own intent. Without the
                                // flag it falls through to the same AP setup screen as type "4".
                                if (mIsRegisterInYingShi) {
                                    Intent iYingShi = new Intent(ScanActivity.this,
                                            YingShiRegisterStep1Activity.class);
                                    iYingShi.putExtra("coordinator_result", mCoordResult);
                                    iYingShi.putExtra("ThinkID", resultString);
                                    iYingShi.putExtra("device_no", getIntent().getStringExtra("device_no"));
                                    iYingShi.putExtra("room", mRoom);
                                    startActivityForResult(iYingShi, ADD_COORD_REQUEST_CODE);
                                    break;
                                }

                                Intent intent2 = new Intent(ScanActivity.this, SmartLinkAPStep1Activity.class);
                                intent2.putExtra("coordinator_result", mCoordResult);
                                intent2.putExtra("ThinkID", resultString);
                                intent2.putExtra("room", mRoom);
                                startActivityForResult(intent2, ADD_COORD_REQUEST_CODE);
                                break;
                            case "8":
                                // Type "8" starts no screen here; it hands the room, the lookup
                                // result and this layout's progress bar to GetXZAccessTokenTask on
                                // the thread pool.
                                new GetXZAccessTokenTask(ScanActivity.this,
                                        (ProgressBar) findViewById(R.id.progressBar), mRoom, mCoordResult)
                                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                break;
                            case "9":
                                Intent voice = new Intent(ScanActivity.this, VoiceWifiConfigActivity.class);
                                voice.putExtra("coordinator_result", mCoordResult);
                                voice.putExtra("ThinkID", resultString);
                                voice.putExtra("room", mRoom);
                                // The Wi-Fi-config flag is copied from the intent that opened this
                                // screen and defaults to false.
                                voice.putExtra("is_config_wifi", getIntent().getBooleanExtra("is_config_wifi", false));
                                startActivityForResult(voice, ADD_COORD_REQUEST_CODE);
                                break;
                        }
                    } else {
                        // A non-null failed result shows a dialog for its code, which includes a
                        // YingShi verify code wrapped in doInBackground. Null means the text
                        // matched none of the formats looked up.
                        if (result != null)
                            AlertUtil.showDialog(ScanActivity.this, result.getCode());
                        else
                            AlertUtil.showDialog(ScanActivity.this, getResources().getString(R.string.gateway_id_does_not_match));
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * @功能描述 : 播放声音并震动
     */
    private void playBeepSoundAndVibrate() {
        // The beep plays only while the ringer allows it and a prepared player exists;
        // initBeepSound leaves the player null if loading fails.
        if (mIsPlayBeep && mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        if (mIsVibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * @param surfaceHolder
     * @功能描述 : 初始化Camera
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            // If the driver fails to open, no handler is created, so getHandler returns null and
            // nothing is decoded until a later resume succeeds.
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException | RuntimeException e) {
            return;
        }
        // Created at most once per resume. onPause quits and nulls it, so the next initCamera
        // builds a fresh one.
        if (mHandler == null) {
            mHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    /**
     * @功能描述 : 初始化声音
     */
    private void initBeepSound() {
        if (mIsPlayBeep && mMediaPlayer == null) {
            // While this screen is in front, the volume keys control the music stream, which is
            // the stream the beep plays on.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mMediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength());
                file.close();
                mMediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mMediaPlayer.prepare();
            } catch (IOException e) {
                // Dropping the player makes playBeepSoundAndVibrate skip the beep. mIsPlayBeep
                // stays true, so the next onResume tries to load it again because the player is
                // null.
                mMediaPlayer = null;
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard stops a repeated surfaceCreated from opening the camera twice while the flag
        // is still set.
        if (!mHasSurface) {
            mHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
        // camera on a destroyed surface.
        mHasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return mViewfinderView;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public void drawViewfinder() {
        mViewfinderView.drawViewfinder();
    }

    @Override
    protected void onDestroy() {
        // The inactivity timer is shut down only here, not in onPause.
        mInactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The decode handler is stopped before the camera driver closes. The cached camera, its
        // parameters and the flash flag are then cleared, so the next flash tap fetches the camera
        // again.
        if (mHandler != null) {
            mHandler.quitSynchronously();
            mHandler = null;
        }
        CameraManager.get().closeDriver();
        mCamera = null;
        mCameraParameters = null;
        mIsLightOn = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add_device) {
            showOptions();
        }
        // Returns true for every item, including those other than the add action.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_scan, menu);
        return true;
    }

    private void showOptions() {
        final String[] array = getResources().getStringArray(R.array.scan_options);
        // The adapter inflates a fresh item view on every call, ignoring convertView, then lets
        // ArrayAdapter fill it. getItem and getCount read the string array directly.
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this, R.layout.item_image_option, array) {
            @Override
            public String getItem(int position) {
                return array[position];
            }

            @Override
            public int getCount() {
                return array.length;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                convertView = LayoutInflater.from(ScanActivity.this).inflate(R.layout.item_image_option, null);
                return super.getView(position, convertView, parent);
            }
        };
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(this)
                .setAdapter(mAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface mDialog, int which) {
                        mDialog.dismiss();
                        // Only positions 0, 1 and 2 start a screen; any further entries in the
                        // array close the dialog and do nothing.
                        switch (which) {
                            case 0:
                                Intent intent = new Intent(ScanActivity.this, SmartLinkStep2Activity.class);
                                intent.putExtra("room", mRoom);
                                startActivityForResult(intent, ADD_COORD_REQUEST_CODE);
                                break;
                            case 1:
                                Intent intent1 = new Intent(ScanActivity.this, SmartLinkAPStep2Activity.class);
                                intent1.putExtra("room", mRoom);
                                startActivityForResult(intent1, ADD_COORD_REQUEST_CODE);
                                break;
                            case 2:
                                Intent step3 = new Intent(ScanActivity.this, ManuallyEnterActivity.class);
                                // Manual entry receives the result of the last lookup, or null if
                                // no lookup has finished in this screen.
                                step3.putExtra("coordinator_result", mCoordResult);
                                step3.putExtra("room", mRoom);
                                step3.putExtra("is_config_wifi", getIntent().getBooleanExtra("is_config_wifi", false));
                                startActivityForResult(step3, ADD_COORD_REQUEST_CODE);
                                break;
                        }
                    }
                });
        AlertDialog dialog = aBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }


    @Override
    public void onBackPressed() {
        // Back finishes at once. If a scan already succeeded, the RESULT_OK set in handleDecode is
        // what the caller receives.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results are passed on: the child's data replaces the scan result and this screen
        // closes. After a cancelled child the scanner stays open, and onResume reopens the camera.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
