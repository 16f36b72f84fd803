/*
 * Shake-to-find screen. An accelerometer listener filters the change in acceleration magnitude
 * and, past a threshold, plays a split animation with sounds. When the top half finishes,
 * GetDevicesTask sends the ids of the most recently scanned beacons to the server. It then
 * replaces the locally stored BeaconDevice and BeaconPattern rows with the reply and opens
 * BeaconDeviceActivity. Beacon scanning starts only on API 18+ with Bluetooth on; otherwise a
 * dialog asks the user to enable Bluetooth. mIsShaking blocks overlapping shakes, and mBeacons
 * carries scan results from the scanner listener to the task.
 */
package com.telsanex.v3.main.setting.beacon;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.midarel.beacon.kit.Beacon;
import com.midarel.beacon.kit.BeaconManagerListener;
import com.midarel.cloud.MidarelManager;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.BeaconDevice;
import com.telsanex.core.model.BeaconPattern;
import com.telsanex.core.model.User;
import com.telsanex.core.util.HttpUtils;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shake界面
 */
public class ShakeViewActivity extends ToolbarActivity {
    /**
     * Filtered acceleration change: each sensor event scales the old value by 0.9 and adds the new
     * magnitude delta.
     */
    private float mAccel;
    private float mAccelCurrent;
    private float mAccelLast;
    private SensorManager mSensorManager;
    private SoundPool mSndPool;
    /**
     * Sound ids: key 0 is the start sound and key 1 the end sound. loadSound fills them on a
     * background thread.
     */
    private HashMap<Integer, Integer> mSoundPoolMap = new HashMap<Integer, Integer>();
    private ImageView mBgImageView;
    private HelveticaTextView mDescTextView;
    /**
     * Set when a shake is detected and cleared when the top animation ends, so shakes during the
     * roughly 1200 ms animation are ignored.
     */
    private boolean mIsShaking;
    private ProgressBar mProgressBar;
    /**
     * Stops a second Bluetooth dialog from opening when onResume runs again while one is showing.
     * Every way the dialog can close resets it.
     */
    private boolean mShowBluetoothDialog;
    /**
     * Latest non-empty scan result; read by GetDevicesTask when the shake animation ends.
     */
    private List<Beacon> mBeacons;
    private MidarelManager midarelManager;
    private BeaconManagerListener beaconManagerListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake_view);
        midarelManager = MidarelManager.getInstance(getApplicationContext());
        init();
        loadSound();
    }
    @Override
    protected void onDestroy() {

        // The scanning service is stopped and the manager dropped once the screen is destroyed.
        super.onDestroy();
        if (midarelManager != null) {
            midarelManager.stopService();
            midarelManager = null;
        }

    }
    /**
     * Rebuilt on every onResume, before startMidarelService registers it with the manager.
     */
    private void initMidarelListener() {
        beaconManagerListener = new BeaconManagerListener() {
            @Override
            public void onNewBeacon(final Beacon beacon) {
                Log.d("Beacon", "new Beacon: " + beacon);
            }

            @Override
            public void onGoneBeacon(final Beacon beacon) {
                Log.d("Beacon", "gone Beacon: " + beacon);
            }

            // Keeps the latest scanned beacons for the next shake lookup
            @Override
            public void onUpdateBeacon(ArrayList<Beacon> beacons) {

                // A null or empty update keeps the previous list, so a scan cycle that sees
                // nothing does not wipe earlier results.
                if(beacons != null && beacons.size() > 0){
                    mBeacons = beacons;
                }else{
                    Log.e("beacons","wu");
                }
            }
        };

    }

    private void startMidarelService() {

        // Below API 18 nothing is scanned, mBeacons stays null, and any shake ends with the
        // no-beacon message.
        if (Build.VERSION.SDK_INT >= 18) {

            try {
                // Scan and pause periods are all 2000 ms, in both foreground and background.
                midarelManager.setForegroundScanPeriod(2000);
                midarelManager.setBackgroundScanPeriod(2000);
                midarelManager.setForegroundBetweenScanPeriod(2000);
                midarelManager.setBackgroundBetweenScanPeriod(2000);
                midarelManager.setBeaconManagerListener(beaconManagerListener);
                midarelManager.startService();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
    /**
     * Moves the top layout up and the bottom layout down by half the background image height, then
     * back (one reverse repeat of 600 ms each). With an 800 px image, the top goes to -400 px and
     * returns. Only the top animation's listener drives the sounds, the status text and the
     * lookup.
     */
    public void translate() {

        // 上半部分
        TranslateAnimation topAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -(mBgImageView.getHeight() / 2));
        topAnimation.setDuration(600);
        topAnimation.setRepeatCount(1);
        topAnimation.setRepeatMode(Animation.REVERSE);

        findViewById(R.id.top_layout).setAnimation(topAnimation);
        findViewById(R.id.top_layout).startAnimation(topAnimation);
        topAnimation.setInterpolator(new DecelerateInterpolator(1.5f));

        topAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

                // Plays the start sound at volume 0.2 and rate 0.6.
                mSndPool.play(mSoundPoolMap.get(0), 0.2F, 0.2F, 0, 0, 0.6F);
                findViewById(R.id.top_line).setVisibility(View.VISIBLE);
                findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                mDescTextView.setVisibility(View.VISIBLE);
                mDescTextView.setText(R.string.shake_finding);

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Cleared here, before the lookup finishes, so a new shake is possible while the
                // request is still running.
                mIsShaking = false;
                findViewById(R.id.top_line).setVisibility(View.GONE);
                findViewById(R.id.bottom_line).setVisibility(View.GONE);
                // Uses the thread pool executor, so the task runs in parallel with other
                // AsyncTasks instead of waiting in the serial queue.
                new GetDevicesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mSndPool.play(mSoundPoolMap.get(1), 0.2F, 0.2F, 0, 0, 0.6F);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });

        // 下半部分
        TranslateAnimation bottomAnimation = new TranslateAnimation(
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE,mBgImageView.getHeight() / 2);
        bottomAnimation.setDuration(600);
        bottomAnimation.setInterpolator(new DecelerateInterpolator(2.0f));
        bottomAnimation.setRepeatCount(1);
        bottomAnimation.setRepeatMode(Animation.REVERSE);

        findViewById(R.id.bottom_layout).setAnimation(bottomAnimation);
        findViewById(R.id.bottom_layout).startAnimation(bottomAnimation);
    }
    private void loadSound() {

        // At most two streams at once, on the system audio stream.
        mSndPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
        new Thread() {

            @Override
            public void run() {

                mSoundPoolMap.put(0, mSndPool.load(ShakeViewActivity.this, R.raw.shakestart, 1));
                mSoundPoolMap.put(1, mSndPool.load(ShakeViewActivity.this, R.raw.shakeend, 1));
            }
        }.start();

    }
    private final SensorEventListener mSensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent se) {

            float x = se.values[0];
            float y = se.values[1];
            float z = se.values[2];
            mAccelLast = mAccelCurrent;
            // Magnitude of the acceleration vector; at rest it is close to gravity, about 9.8.
            mAccelCurrent = (float) Math.sqrt((double) (x * x + y * y + z * z));
            float delta = mAccelCurrent - mAccelLast;
            // Example: with mAccel 0, a reading jumping from 9.8 to 25 gives a delta of 15.2 and
            // mAccel 15.2, which passes 12 and triggers. Steady readings give a delta of 0, so
            // mAccel shrinks by 10% each event.
            mAccel = mAccel * 0.9f + delta; // perform low-cut filter
            if (mAccel > 12 && !mIsShaking) {

                mIsShaking = true;
                // Hidden before translate(), whose animation start shows it again with the
                // searching text.
                mProgressBar.setVisibility(View.GONE);
                translate();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Override
    protected void onResume() {
        if (Build.VERSION.SDK_INT >= 18) {

            // On API 18+, Bluetooth state decides whether scanning starts now or the enable prompt
            // is shown.
            BluetoothManager bluetoothManager = (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            boolean isBTEnable = bluetoothAdapter.isEnabled();
            initMidarelListener();
            if (isBTEnable) {
                startMidarelService();
            }else if (!mShowBluetoothDialog && !isFinishing()) {
                mShowBluetoothDialog = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle(R.string.prompt)
                        .setMessage(R.string.device_bluetooth_not_open)
                        .setNeutralButton(R.string.ok,
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int which) {
                                        mShowBluetoothDialog = false;
                                        Intent enableBtIntent = new Intent(
                                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                        // After the user answers the system prompt, this activity
                                        // resumes, and onResume checks Bluetooth again and starts
                                        // scanning if it is now on.
                                        startActivityForResult(enableBtIntent,
                                                200);
                                    }
                                });
                AlertDialog dialog = builder.create();
                dialog.show();
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mShowBluetoothDialog = false;

                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mShowBluetoothDialog = false;
                    }
                });
            }
        }

        super.onResume();
        // Registered on every resume and removed in onPause, so shakes are only read while the
        // screen is in front.
        mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {

        mSensorManager.unregisterListener(mSensorListener);
        super.onPause();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.shake);
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.shake);

        mBgImageView = (ImageView) findViewById(R.id.iv_bg);
        mDescTextView = (HelveticaTextView) findViewById(R.id.tv_desc);

        // registerListener runs here and again in onResume.
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);

        mAccel = 0.00f;
        // Both readings start at gravity, so the first event gives a delta near 0 instead of about
        // 9.8 and cannot trigger a false shake.
        mAccelCurrent = SensorManager.GRAVITY_EARTH;
        mAccelLast = SensorManager.GRAVITY_EARTH;

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressBar.setVisibility(View.GONE);
        // Multiplying by opaque white tints the spinner's indeterminate drawable.
        mProgressBar.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF, android.graphics.PorterDuff.Mode.MULTIPLY);


    }




    @Override
    public void onBackPressed() {

        finish();
    }
    /**
     * Looks up the beacons seen in the last scan and acts on the server reply on the main thread.
     */
    class GetDevicesTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {

            String sResult=null;
            // Without scanned beacons, no request is made and null is returned, which
            // onPostExecute shows as no beacon.
            if(mBeacons!=null&& mBeacons.size()!=0) {
                User user = new UserAct(ShakeViewActivity.this).getUser();
                ArrayList<String> beconIds = new ArrayList<String>();
                String hexString;

                for (Beacon b : mBeacons) {
                    // Each id is the serial number followed by the minor value in lowercase hex
                    // with no padding, for example minor 255 gives "ff" and minor 10 gives "a".
                    hexString = Integer.toString(b.getMinor(), 16);
                    String beconId = b.getSerialNumber() + hexString;
                    beconIds.add(beconId);


                }
                DeviceAct deviceAct = new DeviceAct(ShakeViewActivity.this);
                // Sends the stored user's account and password with the id list.
                sResult = deviceAct.getBeaconDevices(user.getUserAccount(), user.getPassword(), beconIds);
            }
            return sResult;
        }
        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            if (result != null) {
                try {
                    new UserAct(ShakeViewActivity.this).getUser();
                    JSONObject json = new JSONObject(result);
                    // The reply must hold an "Ibeaconshares" array whose entries each have
                    // "devices" and "patterns" arrays. A missing key throws, and the catch below
                    // shows no beacon.
                    JSONArray jsonIbeaconshares = json.getJSONArray("Ibeaconshares");
                    ArrayList<BeaconDevice> allDevices = new ArrayList<>();
                    List<BeaconPattern> allPatterns = new ArrayList<>();
                    if (jsonIbeaconshares.length() > 0) {

                        JSONObject jsonIbeaconshare;
                        JSONArray devices;
                        JSONArray patterns;
                        List<BeaconDevice> deviceList;
                        List<BeaconPattern> patternList;
                        for (int i = 0; i < jsonIbeaconshares.length(); i++) {

                            jsonIbeaconshare = (JSONObject) jsonIbeaconshares.get(i);
                            devices = jsonIbeaconshare.getJSONArray("devices");
                            patterns = jsonIbeaconshare.getJSONArray("patterns");

                            deviceList = new ArrayList<BeaconDevice>(Arrays.asList(HttpUtils.getJsonData(
                                    devices.toString(), BeaconDevice[].class)));
                            patternList = new ArrayList<BeaconPattern>(Arrays.asList(HttpUtils.getJsonData(
                                    patterns.toString(), BeaconPattern[].class)));
                            allDevices.addAll(deviceList);
                            allPatterns.addAll(patternList);
                        }
                    }
                    Log.d("flag", "-------------->onPostExecute: "+allDevices.size()+"  "+allPatterns.size());
                    // A reply with no devices and no patterns counts as no beacon found.
                    if (allDevices.size() == 0 && allPatterns.size() == 0) {
                        mDescTextView.setText(R.string.no_beacon);
                        mProgressBar.setVisibility(View.GONE);

                        Log.d("flag", "-------------->onPostExecute: 无");
                    }
                    else
                    {
                        // The status text and spinner update 500 ms later, on the main thread's
                        // handler.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                mDescTextView.setText(R.string.shake_desc);
                                mProgressBar.setVisibility(View.GONE);
                            }
                        }, 500);

                        // All stored devices are deleted first, then the new ones saved, so the
                        // local table holds only this lookup's devices.
                        BeaconDevice.deleteAll(BeaconDevice.class);
                        for (BeaconDevice list : allDevices) {
                            list.save();
                            Log.d("flag", "-------------->onPostExecute: 11111"+list.toString());
                        }
                        // Patterns are replaced the same way. BeaconSceneFragment reads these rows
                        // when building its list.
                        BeaconPattern.deleteAll(BeaconPattern.class);
                        for (BeaconPattern pattern : allPatterns) {
                            pattern.save();
                            Log.d("flag", "-------------->onPostExecute: 2222"+pattern.toString());
                        }

                        Intent intent = new Intent(ShakeViewActivity.this, BeaconDeviceActivity.class);
                        startActivity(intent);
                    }
                } catch (Exception e) {

                    // Any failure while parsing or saving ends with the same no-beacon message.
                    mDescTextView.setText(R.string.no_beacon);
                    mProgressBar.setVisibility(View.GONE);

                }
            } else {
                mDescTextView.setText(R.string.no_beacon);
                mProgressBar.setVisibility(View.GONE);


            }
        }
    }


}
