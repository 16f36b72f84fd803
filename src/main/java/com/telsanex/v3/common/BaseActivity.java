/*
 * Base for the app's screens. It fixes portrait orientation and a full-screen layout, and wraps
 * activity launches and finishes with animations. While resumed, it listens for in-app broadcasts
 * that carry TCP socket messages, UDP frames, socket status and offline notices; it parses them,
 * writes the changes into the local device store through DeviceAct, then pushes them through
 * updateDevice to the current screen and to every attached AllDeviceFragment. The static sActive
 * flag marks the app as in use, and the first resume after it was cleared starts wake-word
 * listening, may show the lock password dialog and reloads device lists.
 */
package com.telsanex.v3.common;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.telsanex.core.act.CoordAct;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.DelaySetting;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.LocalPattern;
import com.telsanex.core.model.SimpleResponse;
import com.telsanex.core.model.User;
import com.telsanex.core.result.CoordResult;
import com.telsanex.core.util.EncryptUtil;
import com.telsanex.core.util.HttpUtils;
import com.telsanex.v3.ParallaxSwipeBackActivity;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.deviceblock.BaseBlockActivity;
import com.telsanex.v3.launch.IntroActivity;
import com.telsanex.v3.main.coordinator.CoordinatorFragment;
import com.telsanex.v3.main.coordinator.FirmwareUpdateActivity;
import com.telsanex.v3.main.home.AllDeviceFragment;
import com.telsanex.v3.main.home.BluetoothHelper;
import com.telsanex.v3.main.pattern.LocalPatternSyncActivity;
import com.telsanex.v3.push.GuestRecordTask;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.util.VoiceUtils;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;

import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must implement init. Bluetooth helpers are only created once initBluetooth runs after
 * setDevices has supplied a list.
 */
public abstract class BaseActivity extends ParallaxSwipeBackActivity {

    private static final String TAG = "BaseActivity";
    /**
     * Request code used by the prompt in initBluetooth that asks the user to switch Bluetooth on.
     */
    public static final int REQUEST_ENABLE_BT = 200;
    /**
     * When a request with this code returns, onActivityResult shows the lock password dialog again
     * if the user's screen lock is on.
     */
    public static final int REQUEST_FORGOT_PASSWORD = 311;
    /**
     * Static, so it is shared by every screen built on this class. onResume sets it, and onPause
     * or onStop clear it only when the screen is off or the app has left the foreground, so moving
     * between the app's own screens keeps it true.
     */
    public static boolean sActive = false;
    /**
     * Fragment that receives socket status changes and is re-initialised after a coordinator
     * reload; the receiver and the status handlers check it for null before use.
     */
    public BaseFragment baseFragment;
    public UpdateListViewInterface updateListViewInterface;
    /**
     * Points to this activity from onCreate until onDestroy; the instanceof checks on it decide
     * which screen-specific handler gets an update.
     */
    private BaseActivity mActivity;
    /**
     * Device list that initBluetooth checks for Bluetooth-capable devices; it stays null until
     * setDevices is called.
     */
    public List<Device> devices;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothHelper bluetoothHelper;
    public Toolbar toolbar;
    public HelveticaTextView titleTextView;
    public ImageView titleImageView;
    public PopupWindow popupWindow;
    public boolean isHomePage = true;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * While this is true, updateUDPDeviceInfo drops every incoming frame.
     */
    public boolean isHandling = false;
    /**
     * Holds the lock password dialog so that showPasswordDialog can tell whether one is already
     * showing and avoid stacking a second.
     */
    public AlertDialog dialog;
    //-----------------------断开或建立socket通讯，广播接收器----------------------------//
    private BroadcastReceiver socketReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every branch runs on the main thread, so any exception from a handler is caught and
            // printed here instead of crashing the app.
            try {
                String action = intent.getAction();
                if (action.equals("com.telsanex.v3.updatedevicestcp")) {
                    String socketStr = intent.getStringExtra("socket_string");
                    // The extra may bundle several JSON messages; handleSocketResponse splits them
                    // apart.
                    handleSocketResponse(socketStr);
                } else if (action.equals("com.telsanex.v3.updateui")) {
                    boolean connected = intent.getBooleanExtra("socket_connected", false);
                    if (baseFragment != null) {
                        baseFragment.updateSocketStatus(connected);
                    }
                } else if (action.equals("com.telsanex.v3.refreshdata")) {
                    // Only reaches a subclass's own override, since the base version does nothing.
                    updateDevices();

                } else if (action.equals("com.telsanex.v3.updatedevicesoffline")) {
                    setAllDeviceOffline();
                    if (baseFragment != null)
                        baseFragment.updateSocketStatus(false);
                } else if (action.equals("com.telsanex.v3.updatedevicesupd")) {
                    // The sender address travels as a serializable extra next to the hex frame
                    // string.
                    InetAddress ip = (InetAddress) intent.getSerializableExtra("udp_address");
                    String socketStr = intent.getStringExtra("udp_string");
                    updateUDPDeviceInfo(ip, socketStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Marks every stored device offline on a worker thread, then updates the UI on the main thread
     * once that finishes.
     */
    public void setAllDeviceOffline() {
        new mSetAllDeviceOfflineAsyncTask().execute();
    }

    /**
     * Hook for the refresh broadcast; it does nothing here, so a subclass must override it to
     * reload its data.
     */
    public void updateDevices() {

    }

    public void setUpdateStatusInterface(UpdateListViewInterface updateListViewInterface) {
        this.updateListViewInterface = updateListViewInterface;
    }

    /**
     * Runs only when MyApplication.sIsFluent is false, on API 18 or later, and when the current
     * device list contains a beacon or one of the listed view types. The first call creates the
     * helper. If Bluetooth is off, that call shows a prompt whose button launches the system
     * enable request and returns. A later call, with the helper already present, starts the
     * helper's service and the LE scan. So with Bluetooth already on, scanning begins only on the
     * second call.
     */
    public void initBluetooth() {
        if (!MyApplication.sIsFluent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && hasBluetoothDevices(devices)) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null && bluetoothHelper == null) {
                bluetoothHelper = new BluetoothHelper(this, bluetoothAdapter, baseFragment);
                bluetoothHelper.unlock = true;
                if (!bluetoothAdapter.isEnabled()) {
                    AlertUtil.showAlert(BaseActivity.this, R.string.device_bluetooth_not_open, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //弹出打开手机蓝牙的弹窗
                            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
                        }
                    });
                    return;
                }
            } else if (bluetoothAdapter != null) {
                bluetoothHelper.initService();
                bluetoothAdapter.startLeScan(bluetoothHelper.leScanCallback);
            }
        }
    }

    public void setStatus(Device device) {
        if (bluetoothHelper != null && popupWindow != null && device.getCoordSequence() != null &&
                bluetoothHelper.getPopupDevice() != null && bluetoothHelper.getPopupDevice().getCoordSequence() != null
                && popupWindow.isShowing() && bluetoothHelper.getPopupDevice().getCoordSequence().equals(device.getCoordSequence())) {
        }
    }

    public void setDevices(List<Device> devices) {
        this.devices = devices;
    }

    /**
     * Returns true at the first beacon found and logs its name; a null or empty list gives false.
     */
    public boolean hasBeaconDevices(List<Device> devices) {
        if (devices != null)
            for (Device device : devices) {
                if (device.isBeacon()) {
                    Log.d(TAG, "device: " + device.getName());
                    return true;
                }
            }
        return false;
    }

    public void setFragment(BaseFragment fragment) {
        this.baseFragment = fragment;
    }

    /**
     * First forwards the change to this screen when it is a BaseBlockActivity, then to each
     * fragment in the static registry that is still added. An exception ends the loop, so
     * fragments after the failing one do not get that update.
     */
    public void updateDevice(Device device) {
        try {
            if (mActivity != null && mActivity instanceof BaseBlockActivity) {
                ((BaseBlockActivity) mActivity).updateSocket(device);
            }

            Log.d("AllDeviceFragment", "AllDeviceFragment: " + MyApplication.sDeviceFragments.size());

            for (AllDeviceFragment allDeviceFragment : MyApplication.sDeviceFragments) {
                if (allDeviceFragment != null && allDeviceFragment.isAdded()) {
                    allDeviceFragment.updateListView(device);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * From API 19 on, content is laid out behind the status bar; the orientation is forced to
     * portrait only if it differs, which avoids a needless request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 19 ) {
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        mActivity = this;
    }

    /**
     * Calls screenshots with true from KitKat on and with false below that, before launching, then
     * plays the start animation. The two-argument overloads below route through this method when
     * asked to.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            screenshots(this, true);
        } else {
            screenshots(this, false);
        }
        super.startActivityForResult(intent, requestCode);
        Utils.startAnimationActivity(this);
    }

    /**
     * With true, the launch goes through this object's startActivity(Intent). With false, the
     * superclass version is called directly and then the start animation plays.
     */
    public void startActivity(Intent intent, boolean whether) {
        if (whether) {
            startActivity(intent);
        } else {
            super.startActivity(intent);
            Utils.startAnimationActivity(this);
        }
    }

    /**
     * With true, the launch goes through the override above, which adds the screenshots step and
     * the animation. With false, it skips the screenshots step but still plays the animation.
     */
    public void startActivityForResult(Intent intent, int resultCode, boolean whether) {
        if (whether) {
            startActivityForResult(intent, resultCode);
        } else {
            super.startActivityForResult(intent, resultCode);
            Utils.startAnimationActivity(this);
        }
    }

    /**
     * Pops a fragment off the back stack before letting Back close the activity.
     */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Keeps the screen below in place while this one slides out to the right.
        overridePendingTransition(R.anim.screen_hold, R.anim.screen_right_out);
    }

    public void refreshToolbar() {
    }

    /**
     * The receiver is registered here and unregistered in onPause, so a screen handles these
     * broadcasts only while it is resumed.
     */
    @Override
    protected void onResume() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telsanex.v3.updatedevicestcp");
        filter.addAction("com.telsanex.v3.updateui");
        filter.addAction("com.telsanex.v3.refreshdata");
        filter.addAction("com.telsanex.v3.updatedevicesoffline");
        filter.addAction("com.telsanex.v3.updatedevicesupd");
        // Only the app itself sends these; from Android 13 on, the receiver takes no broadcast of other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(socketReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(socketReceiver, filter);
        }
        super.onResume();

        Log.d("BaseActivity", "sActive: " + sActive + ", " + baseFragment);

        // Only the first resume after sActive was cleared restarts wake-word listening, asks for
        // the lock password when the user enabled screen lock, and starts a data reload in every
        // attached AllDeviceFragment on the thread pool.
        if (!sActive) {
            sActive = true;
            VoiceUtils.getInstance(BaseActivity.this).startWakeupListen();
            User user = new UserAct(BaseActivity.this).getUser();
            if (user != null) {
                if (user.isLockScreen()) {
                    showPasswordDialog();
                }
            }


            for (AllDeviceFragment allDeviceFragment : MyApplication.sDeviceFragments) {
                if (allDeviceFragment != null && allDeviceFragment.isAdded()) {
                    allDeviceFragment.new GetDataTask(true, true, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }

    /**
     * The receiver must be unregistered to match the registration in onResume. sActive is cleared
     * only when the screen is off, so the next screen's onResume does not show the lock dialog
     * again.
     */
    @Override
    protected void onPause() {
        unregisterReceiver(socketReceiver);
        super.onPause();

        if (Utils.isScreenOff(this)) {
            sActive = false;
        }
    }

    /**
     * When the app is no longer in the foreground, the voice helper is released and sActive is
     * cleared.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!Utils.isAppOnForeground(this)) {
            sActive = false;
            if (VoiceUtils.getInstance(BaseActivity.this) != null)
                VoiceUtils.getInstance(BaseActivity.this).release();
        }

        // When the app is inactive and the stored user's account equals "10000000000", a
        // GuestRecordTask is sent with the saved start time and the current time. Its type
        // argument is "2" when MyApplication.sVerify is set and "3" otherwise.
        if (!sActive) {
            String time = SharedPreferenceUtils.getSharedPreferenceString(this, "guest_record_name", "guest_record_key");
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time2 = formatter.format(new Date());
            User user = new UserAct(this).getUser();
            if (user != null && user.getUserAccount().equals("10000000000")) {
                if (MyApplication.sVerify) {
                    new GuestRecordTask(BaseActivity.this, "2", time, time2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new GuestRecordTask(BaseActivity.this, "3", time, time2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }

    /**
     * The platform delivers results before onResume. Setting sActive here keeps a return from
     * another screen, such as the Bluetooth enable prompt, from showing the lock dialog. A return
     * from the forgot-password flow asks for the password again if the lock is still on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sActive = true;
        if (requestCode == REQUEST_FORGOT_PASSWORD) {
            User user = new UserAct(this).getUser();
            if (user != null) {
                if (user.isLockScreen()) {
                    showPasswordDialog();
                }
            }
        }
    }

    public abstract void init();

    /**
     * Like hasBeaconDevices, but also matches devices whose view type is "9003" or "9053"; this is
     * the check initBluetooth uses.
     */
    public boolean hasBluetoothDevices(List<Device> devices) {
        if (devices != null)
            for (Device device : devices) {
                if (device.isBeacon() || device.getViewType().equals("9003") || device.getViewType().equals("9053")) {
                    Log.d(TAG, "device: " + device.getName());
                    return true;
                }
            }
        return false;
    }

    public void showPasswordDialog() {

        // If the dialog is already showing, it is not created again; the dialog cannot be
        // cancelled, so only a correct password or a lockout closes it.
        if (dialog == null || !dialog.isShowing()) {
            final View v = LayoutInflater.from(this).inflate(R.layout.dialog_password, null);
            dialog = Utils.getPasswordDialog(this, v);
            final HelveticaEditText et_password = (HelveticaEditText) v.findViewById(R.id.et_password);
            dialog.setCancelable(false);

            // Focuses the field and opens the keyboard at once, so the user can type without
            // tapping.
            et_password.requestFocus();
            Utils.showKeyboard(BaseActivity.this);

            et_password.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String pass = s.toString();
                    // The password is checked only once exactly four characters are typed. The MD5
                    // of the input is compared without regard to case against the stored lock
                    // value.
                    if (pass.length() == 4) {
                        String currentPass = new UserAct(BaseActivity.this).getUser().getPassWordLock();
                        if (currentPass != null && EncryptUtil.getMD5ofStr(pass).equalsIgnoreCase(currentPass)) {
                            dialog.dismiss();
                            Utils.hideSoftKeyboard(BaseActivity.this);
                            sActive = true;
                            // A correct password resets the remaining-attempts counter to 5 and
                            // stores the unlock time in milliseconds.
                            SharedPreferenceUtils.saveSharedPreference(BaseActivity.this, "wrong_times_name", "wrong_times_key", 5);
                            SharedPreferenceUtils.saveSharedPreference(BaseActivity.this, "lock_name", "lock_key", System.currentTimeMillis());
                        } else {
                            HelveticaTextView wrongHint = (HelveticaTextView) v.findViewById(R.id.wrong_password_hint);
                            wrongHint.setVisibility(View.VISIBLE);
                            // Attempts left come from preferences, defaulting to 5. For example, a
                            // stored 5 becomes 4 after one wrong entry and is shown in the hint;
                            // after the fifth wrong entry in a row it reaches 0.
                            int wrongTime = SharedPreferenceUtils.getSharedPreferenceInt(BaseActivity.this, "wrong_times_name", "wrong_times_key", 5);
                            wrongTime--;
                            if (wrongTime == 0) {
                                // At zero the user is logged out, the counter is reset to 5, every
                                // User row is deleted, and IntroActivity starts in a new task that
                                // clears this one.
                                Utils.logout(BaseActivity.this);
                                Utils.hideSoftKeyboard(BaseActivity.this);
                                SharedPreferenceUtils.saveSharedPreference(BaseActivity.this, "wrong_times_name", "wrong_times_key", 5);
                                User.deleteAll(User.class);
                                Intent intent = new Intent(BaseActivity.this, IntroActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                BaseActivity.this.startActivity(intent, false);
                            } else {
                                wrongHint.setText(getResources().getString(R.string.password_wrong_hint, wrongTime));
                                SharedPreferenceUtils.saveSharedPreference(BaseActivity.this, "wrong_times_name", "wrong_times_key", wrongTime);
                                // Clearing the field calls afterTextChanged again with length 0,
                                // which does nothing, and the user can try again.
                                et_password.setText("");
                            }
                        }
                    }
                }
            });
            // Makes the keyboard show together with the dialog window.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mActivity = null;
        // The adapter is only assigned inside initBluetooth, which creates the helper in the same
        // step when the adapter is non-null, so the helper exists whenever this stops the scan.
        if (bluetoothAdapter != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            bluetoothAdapter.stopLeScan(bluetoothHelper.leScanCallback);
            bluetoothAdapter = null;
        }
    }

    /**
     * Hook that does nothing here; screens that show device lists can override it.
     */
    public void updateListView(Device device) {

    }

    // UDP frames are hex strings starting with "7e" and ending with "0d"; the function code sits at offset 4
    private void updateUDPDeviceInfo(InetAddress ipAddress, String UDPStr) {
        // Layout used below: chars 6–22 hold the coordinator sequence, 22–24 the resource type in
        // hex, 24–26 the resource number, and the rest up to the last two chars the value.
        if (UDPStr.length() >= 20 && UDPStr.startsWith("7e") && UDPStr.endsWith("0d") && !isHandling) {
            String functionCode = UDPStr.substring(4, 6);
            DeviceAct deviceAct = new DeviceAct(this);
            if (functionCode.equals("0c") || functionCode.equals("0d")) {
                String coordSequenceStr = UDPStr.substring(6, 22);
                // The resource type is turned from hex into a decimal string before the database
                // lookup; for example, "0a" becomes "10".
                String resourceTypeStr = String.valueOf(Utils.hex2Integer(UDPStr.substring(22, 24)));
                String resourceNoStr = UDPStr.substring(24, 26);
                String value = UDPStr.substring(26, UDPStr.length() - 2);
                Device device = deviceAct.getDevicesByFSequenceFromDB(coordSequenceStr, resourceTypeStr);
                // Only resource number "02" is handled. A value of "00" closes the device and "ff"
                // opens it; any other value only marks the device online.
                if (device != null && resourceNoStr.equals("02")) {
                    device.setIsOnline("1");
                    if (value.equals("00")) {
                        device.setOpen(false);
                    } else if (value.equals("ff")) {
                        device.setOpen(true);
                    }
                    deviceAct.updateDevice(device);
                    updateDevice(device);
                }
            } else if (functionCode.equals("01") || functionCode.equals("03")) {
                String preResult = UDPStr.substring(6, 22);
                List<Device> devices = deviceAct.getDevicesByCoordSequenceFromDB(preResult);
                for (Device device : devices) {
                    device.setIsOnline("1");
                    deviceAct.updateDevice(device);
                    updateDevice(device);
                }
            }
        }
    }


    /**
     * Messages are split on "&excision&", parsed into SimpleResponse one by one and dispatched on
     * the head code. A message that fails to parse is skipped, and the rest are still handled.
     */
    public void handleSocketResponse(String socketResponse) {
        String[] responses = socketResponse.split("&excision&");
        DeviceAct deviceAct = new DeviceAct(this);
        for (String response : responses) {
            Log.d("SOCKET", "socket Response: " + response);
            SimpleResponse simpleResponse = HttpUtils.getJsonData(response, SimpleResponse.class);
            if (simpleResponse != null) {
                // Status "200" marks the socket connected and schedules a keepalive on the
                // application timer every 20 seconds, starting after 20 seconds. Status "204"
                // clears sHasSocket, but only while a fragment is attached. Any other status sends
                // the handshake again, wrapped as "#LINK#...#".
                if (simpleResponse.getHead().getCode().equals("100000")) {
                    try {
                        if (simpleResponse.getHead().getStatus().equals("200")) {
                            if (baseFragment != null)
                                baseFragment.updateSocketStatus(true);
                            ((MyApplication) getApplication()).getTimer().scheduleAtFixedRate(new TimerTask() {
                                @Override
                                public synchronized void run() {
                                    ((MyApplication) getApplication()).sendSocketStr("#KEEPALIVE##");
                                }
                            }, 20000L, 20000L);

                        } else if (simpleResponse.getHead().getStatus().equals("204")) {
                            if (baseFragment != null) {
                                MyApplication.sHasSocket = false;
                                baseFragment.updateSocketStatus(false);
                            }

                        } else {
                            String shakeHand = "#LINK#" + ((MyApplication) getApplication()).makeHandShakeJsonStr() + "#";
                            ((MyApplication) getApplication()).sendSocketStr(shakeHand);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (simpleResponse.getHead().getCode().equals("100001")) {
                    // The stored device is found by the resource number of the incoming one, and
                    // its state, value and online flag are copied over. A closed device also has
                    // its delay flag reset. The DelaySetting rows for the incoming device number
                    // are deleted either way.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject json = jsonObject.getJSONObject("body").getJSONObject("device");
                        Device device = HttpUtils.getJsonData(json, Device.class);
                        Device deviceOld = new DeviceAct(this).getDeviceByResourceNoFromDB(device.getResourceNoStr());
                        if (deviceOld != null) {
                            deviceOld.setState(device.getState());
                            deviceOld.setValue(device.getValue());
                            deviceOld.setIsOnline(device.getIsOnline());
                            if (!device.isOpen()) {
                                deviceOld.setIsDelaySetting("0");
                            }
                            DelaySetting.deleteAll(DelaySetting.class, "type_no = ?", device.getDeviceNo());
                            deviceAct.updateDevice(deviceOld);
                            updateDevice(deviceOld);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("SOCKET", "received: " + e.toString());
                    }

                } else if (simpleResponse.getHead().getCode().equals("100002")) {
                    // Same matching as the branch above, but only the sensor state is copied
                    // before the delay cleanup and the save.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject json = jsonObject.getJSONObject("body").getJSONObject("device");
                        Device device = HttpUtils.getJsonData(json, Device.class);
                        Device deviceOld = new DeviceAct(this).getDeviceByResourceNoFromDB(device.getResourceNoStr());
                        if (deviceOld != null) {
                            deviceOld.setSensorStateValue(device.getSensorState());
                            if (!device.isOpen()) {
                                deviceOld.setIsDelaySetting("0");
                            }
                            DelaySetting.deleteAll(DelaySetting.class, "type_no = ?", device.getDeviceNo());
                            deviceAct.updateDevice(deviceOld);
                            updateDevice(deviceOld);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("SOCKET", "received: " + e.toString());
                    }

                } else if (simpleResponse.getHead().getCode().equals("100003")) {
                    // Only an offline coordinator ("0") is acted on. Each of its devices goes
                    // offline, loses its delay flag and its DelaySetting rows, and is saved and
                    // pushed to the UI; an online status changes nothing here.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject json = jsonObject.getJSONObject("body").getJSONObject("coord");
                        String coordSequence = json.getString("FCoordSequence");
                        List<Device> devices = new DeviceAct(this).getDevicesByCoordSequenceFromDB(coordSequence);
                        if (new JSONObject(response).getJSONObject("body").getJSONObject("coord")
                                .getString("FIsOnline").equals("0")) {
                            for (Device device : devices) {
                                device.setIsOnline("0");
                                device.setIsDelaySetting("0");
                                DelaySetting.deleteAll(DelaySetting.class, "type_no = ?", device.getDeviceNo());
                                deviceAct.updateDevice(device);
                                updateDevice(device);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("SOCKET", "received: " + e.toString());
                    }

                } else if (simpleResponse.getHead().getCode().equals("100004")) {
                    // Existing rows with the same type number are deleted before the new one is
                    // saved, so one delay setting is kept per device. The device's delay flag then
                    // follows the setting's use flag, "1" or "0".
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject json = jsonObject.getJSONObject("body").getJSONObject("delaysetting");
                        DelaySetting delaySetting = HttpUtils.getJsonData(json.toString(), DelaySetting.class);
                        DelaySetting.deleteAll(DelaySetting.class, "type_no = ?", delaySetting.getTypeNo());
                        delaySetting.save();
                        Device device = new DeviceAct(this).getDeviceFromDB(delaySetting.getTypeNo());
                        if (device != null) {
                            device.setIsDelaySetting(delaySetting.getIsUse() ? "1" : "0");
                            deviceAct.updateDevice(device);
                            updateDevice(device);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("SOCKET", "received: " + e.toString());
                    }
                } else if (simpleResponse.getHead().getCode().equals("100005")) {
                    // A reload flag of "1" fetches the coordinator list from the server again in
                    // the background.
                    try {
                        String isReload = simpleResponse.getBody().getJSONObject("reloading").getString("FIsReload");
                        if (isReload.equals("1")) {
                            new UpdateCoordsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (simpleResponse.getHead().getCode().equals("100006")) {
                    // Firmware progress is forwarded only when the current screen is
                    // FirmwareUpdateActivity; otherwise the message is dropped.
                    try {
                        if (mActivity != null && mActivity instanceof FirmwareUpdateActivity) {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject json = jsonObject.getJSONObject("body").getJSONObject("firmwareinfo");
                            ((FirmwareUpdateActivity) mActivity).setLayouts(json, true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (simpleResponse.getHead().getCode().equals("100007")) {
                    // Handled only on LocalPatternSyncActivity. An empty state or percent becomes
                    // "0". At "100", the first stored pattern with that number is marked synced
                    // even if another pattern is on screen, but the layout is updated only for the
                    // pattern being shown.
                    try {
                        if (mActivity != null && mActivity instanceof LocalPatternSyncActivity) {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject json = jsonObject.getJSONObject("body").getJSONObject("localPattern");
                            String patternNo = json.getString("FLPatternNo");
                            String state = json.getString("FUpgradeState");
                            String percent = json.getString("FUpdatePercent");
                            if (state == null || state.isEmpty()) {
                                state = "0";
                            }
                            if (percent == null || percent.isEmpty()) {
                                percent = "0";
                            }
                            if (percent.equals("100")) {
                                List<LocalPattern> localPatterns = LocalPattern.find(LocalPattern.class, "pattern_no = ?", patternNo);
                                if (localPatterns.size() > 0) {
                                    LocalPattern localPattern = localPatterns.get(0);
                                    localPattern.setIsSync("1");
                                    localPattern.save();
                                }
                            }

                            if (patternNo.equals(((LocalPatternSyncActivity) mActivity).getPatternNo())) {
                                ((LocalPatternSyncActivity) mActivity).setLayouts(state, percent, true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else if (simpleResponse.getHead().getCode().equals("100008")) {
                    // Copies the selected custom key into the stored device. updateDevice then
                    // receives the incoming device rather than the stored one, and is called even
                    // when no stored match exists.
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject json = jsonObject.getJSONObject("body").getJSONObject("device");
                        Device device = HttpUtils.getJsonData(json, Device.class);
                        Device deviceOld = new DeviceAct(this).getDeviceByResourceNoFromDB(device.getResourceNoStr());
                        if (deviceOld != null) {
                            deviceOld.setSelUICustomKey(device.getSelUICustomKey());
                            deviceAct.updateDevice(deviceOld);
                        }
                        updateDevice(device);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("SOCKET", "received: " + e.toString());
                    }

                }
            }
        }


    }

    /**
     * Listener a screen can register through setUpdateStatusInterface to get single-device updates
     * and full refresh requests.
     */
    public interface UpdateListViewInterface {

        void updateListView(Device device);

        void refreshData();
    }

    /**
     * Fetches coordinators and devices from the server with the stored account and password on a
     * worker thread. On result code 1, it re-initialises the current fragment and, for a
     * CoordinatorFragment, starts that fragment's own reload task.
     */
    class UpdateCoordsTask extends AsyncTask<Void, Void, CoordResult> {

        @Override
        protected CoordResult doInBackground(Void... voids) {
            User user = new UserAct(BaseActivity.this).getUser();
            CoordResult coordResult = new CoordAct(BaseActivity.this).getCoordDevicesFromServer(user.getUserAccount(), user.getPassword());
            return coordResult;
        }

        @Override
        protected void onPostExecute(CoordResult coordResult) {
            super.onPostExecute(coordResult);
            // Any other result code leaves the UI unchanged. Exceptions from the fragment calls
            // are caught so that a detached fragment does not crash the app.
            if (coordResult.getCode() == 1) {
                try {
                    baseFragment.init();
                    if (baseFragment instanceof CoordinatorFragment) {
                        ((CoordinatorFragment) baseFragment).new UpdateCoordsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Splits the work so that database writes run on a worker thread and the UI is notified on the
     * main thread.
     */
    private class mSetAllDeviceOfflineAsyncTask extends AsyncTask<Void, Void, Void> {
        private List<Device> devices;
        private boolean isSetAllDeviceOfflineing = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!isSetAllDeviceOfflineing) {
                isSetAllDeviceOfflineing = true;
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Each device is flagged offline and saved one by one in the background.
            devices = new DeviceAct(BaseActivity.this).getAllDevices(null);
            DeviceAct deviceAct = new DeviceAct(BaseActivity.this);
            for (Device device : devices) {
                device.setIsOnline("0");
                deviceAct.updateDevice(device);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the main thread, so updateDevice can drive the fragments' list
            // views from here.
            for (Device device : devices) {
                updateDevice(device);
            }
            isSetAllDeviceOfflineing = false;
        }
    }
}
