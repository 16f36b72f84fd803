/*
 * Lets the user choose a Wi-Fi network and enter its password before a subclass starts device
 * pairing. A broadcast receiver is built in initView and registered only between onResume and
 * onPause. It fills wifiList from scan results, stops the search spinner, and shows the connected
 * SSID through setWifiState. A network picked in WifiListActivity comes back through
 * onActivityResult into switchWifi, and after that, connection events no longer change the shown
 * name. Passwords are cached per SSID with SharedPreferenceUtils, loaded whenever the name changes
 * and saved by toSmartApView. Text watchers and onResume enable Next only for a real SSID with a
 * non-empty password while Wi-Fi is on, and onNext rechecks the password and location permissions
 * before calling startPairActivity.
 */
package com.telsanex.v5.main.my.coor.add;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.basemodule.dialog.PermissionDialog;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.my.coor.add.networks.WifiListActivity;
import com.telsanex.v5.util.LocationUtil;

import java.util.ArrayList;

/**
 * Subclasses supply startPairActivity and can read scanResult, deviceNo, ysDevice, ysBDevice and
 * thinkId, which are filled from the launching Intent.
 */
public abstract class SetNetWorkWifiActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.wifi_name)
    protected TextView wifiName;
    @BindView(R.id.search_state)
    ImageView searchState;
    @BindView(R.id.wifi_pwd)
    protected EditText wifiPwd;
    @BindView(R.id.pwd_see)
    ImageView pwdSee;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.wifi_name_layout)
    protected ConstraintLayout wifiNameLayout;

    /**
     * Read only by the supplicant log lines; switchWifi declares its own local of the same name.
     */
    private volatile String ssid = "";           // 当前ssid
    /**
     * Lock that guards rotateAnimation; setWifiState holds it while calling rotateImage, which
     * takes it again, and Java monitors allow that re-entry.
     */
    private final Object object = new Object();
    private boolean isLinked = false;               //是否已连接wifi
    /**
     * Set once the user picks a network from the list; nothing in this class clears it, so from
     * then on CONNECTED broadcasts no longer rewrite the name or password.
     */
    private boolean isSwitch = false;               //主动切换wifi
    /**
     * Latest scan results, replaced on each SCAN_RESULTS_AVAILABLE broadcast and handed to
     * WifiListActivity as a parcelable list.
     */
    private ArrayList<ScanResult> wifiList = new ArrayList<>();
    private WifiManager wifiManager;
    private IntentFilter mWifiConnectIntentFilter;
    private BroadcastReceiver mWifiConnectBroadcastReceiver;
    /**
     * Current spinner animation, if any; rotateImage replaces it and stopRotateImage cancels it.
     */
    private RotateAnimation rotateAnimation = null;
    protected String scanResult;
    protected String deviceNo;
    protected boolean ysDevice;
    protected boolean ysBDevice;
    protected String thinkId;
    /**
     * Request code for WifiListActivity; onActivityResult acts on this code alone.
     */
    public static final int SSID_RESULT = 1;
    private boolean showPwd = false;
    private static int MI_REQUEST_CODE = 102;
    /**
     * Both permission request codes get the same rationale handling in onRequestPermissionsResult.
     */
    private static final int WIFI_SCAN_PERMISSION_CODE = 2;
    private static final int WIFI_START_CONNECT_CODE = 3;

    @Override
    protected int getItemLayout() {
        return R.layout.activity_set_net_work_wifi;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.configure_wifi2);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // Requests both location permissions if either one is missing; the request does not block,
        // so the setup below runs whatever the user answers.
        if (ContextCompat.checkSelfPermission(SetNetWorkWifiActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(SetNetWorkWifiActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(SetNetWorkWifiActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION}, WIFI_SCAN_PERMISSION_CODE);
        }
        // Opens the network list with the current name and the last scan results; does nothing
        // while searchState is hidden, which setWifiState does when the connected SSID cannot be
        // read.
        wifiNameLayout.setOnClickListener(v -> {
            if (searchState.getVisibility() == View.GONE) {
                return;
            }
            Intent intent = new Intent(SetNetWorkWifiActivity.this, WifiListActivity.class);
            intent.putExtra("ssid", wifiName.getText().toString());
            intent.putParcelableArrayListExtra("wifi_list_data", wifiList);
            startActivityForResult(intent, SSID_RESULT);
        });
        // setOnClickListener marks the view clickable, so this call must come after it; the layout
        // stays unclickable until the first scan results arrive.
        wifiNameLayout.setClickable(false);
        // wifi管理
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Builds the receiver and filter that onResume registers and onPause unregisters.
        initWifiState();

        initIntentData();
        // Fills in a cached password for whatever name the layout shows at start; an empty result
        // leaves the field as it is.
        String pwd = SharedPreferenceUtils.getWifiPassword(this, wifiName.getText().toString());
        if (!pwd.isEmpty()) {
            wifiPwd.setText(pwd);
        }
        wifiPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled only when both fields have text, searchState is visible, the
                // name is neither placeholder string and Wi-Fi is on; if the outer test passes but
                // the inner one fails, the button keeps its previous state.
                if (wifiPwd.getText().length() != 0 && wifiName.getText().length() != 0 && searchState.getVisibility() == View.VISIBLE) {
                    if (!getResources().getString(R.string.no_wifi_state).equals(wifiName.getText().toString()) && !getResources().getString(R.string.searching_wifi).equals(wifiName.getText().toString()) && wifiManager.isWifiEnabled()) {
                        tvNext.setClickable(true);
                        tvNext.setBackgroundResource(R.drawable.btn_shadow_bg);
                    }
                } else {
                    tvNext.setClickable(false);
                    tvNext.setBackgroundResource(R.drawable.btn_bg_unclikable);
                }
            }
        });
        wifiName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same rule as the password watcher, except that searchState visibility is not
                // checked and every failing case disables Next.
                if (wifiPwd.getText().length() != 0 && wifiName.getText().length() != 0) {
                    if (!getResources().getString(R.string.no_wifi_state).equals(wifiName.getText().toString()) && !getResources().getString(R.string.searching_wifi).equals(wifiName.getText().toString()) && wifiManager.isWifiEnabled()) {
                        tvNext.setClickable(true);
                        tvNext.setBackgroundResource(R.drawable.btn_shadow_bg);
                    } else {
                        tvNext.setClickable(false);
                        tvNext.setBackgroundResource(R.drawable.btn_bg_unclikable);
                    }
                } else {
                    tvNext.setClickable(false);
                    tvNext.setBackgroundResource(R.drawable.btn_bg_unclikable);
                }
            }
        });
        pwdSee.setOnClickListener(v -> {
            // Toggles between plain and masked text, then puts the cursor back at the end of the
            // text.
            showPwd = !showPwd;
            wifiPwd.setTransformationMethod(showPwd ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            wifiPwd.setSelection(wifiPwd.getText().length());
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only on RESULT_OK from the list screen and is expected to carry the chosen
        // ScanResult under wifi_list_selected.
        if (requestCode == SSID_RESULT && resultCode == RESULT_OK) {
            // Set before switchWifi so that a CONNECTED broadcast arriving later leaves the user's
            // choice on screen.
            isSwitch = true;
            ScanResult scanResult = data.getParcelableExtra("wifi_list_selected");
            switchWifi(scanResult);
        }
    }

    @OnClick(R.id.tv_next)
    void onNext() {
        // Because of trim, a password made only of spaces, e.g. three spaces, counts as empty and
        // shows the message dialog.
        if (wifiPwd.getText().toString().trim().isEmpty()) {
            DialogUtil.showMessageDialog(this, getString(R.string.wifi_password_cannot_empty), (dialog, which) -> dialog.dismiss());
        } else {
            // Permissions are checked again because they may have been refused since initView.
            // When they are missing, this tap ends after the request, and the result callback does
            // not resume pairing, so Next must be tapped again.
            if (ContextCompat.checkSelfPermission(SetNetWorkWifiActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(SetNetWorkWifiActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(SetNetWorkWifiActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION}, WIFI_START_CONNECT_CODE);
                return;
            }
            startPairActivity();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with registerReceiver in onResume, so no broadcast updates the views while the
        // activity is paused.
        unregisterReceiver(mWifiConnectBroadcastReceiver);
    }

    // 动态权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When the system says a rationale should be shown for the first permission, which it does
        // after a plain denial, a dialog offers openAppSettings; grantResults is not read, and
        // after a grant no dialog appears.
        if (requestCode == WIFI_SCAN_PERMISSION_CODE) {
            if (permissions.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                DialogUtil.showGpsPermissionDialog(getSupportFragmentManager(), new PermissionDialog.PermissionDialogInterface() {
                    @Override
                    public void onClick(@NonNull DialogFragment dialog) {
                        dialog.dismiss();
                        openAppSettings();
                    }
                });
            }
        } else if (requestCode == WIFI_START_CONNECT_CODE) {
            if (permissions.length > 0 && ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                DialogUtil.showGpsPermissionDialog(getSupportFragmentManager(), new PermissionDialog.PermissionDialogInterface() {
                    @Override
                    public void onClick(@NonNull DialogFragment dialog) {
                        dialog.dismiss();
                        openAppSettings();
                    }
                });
            }
        }
    }

    // 页面可见
    @Override
    protected void onResume() {
        super.onResume();
        // Broadcasts are handled only while the activity is in the foreground.
        registerReceiver(mWifiConnectBroadcastReceiver, mWifiConnectIntentFilter);

        // A fresh scan on every resume; its SCAN_RESULTS_AVAILABLE broadcast refills wifiList and
        // unlocks the name layout.
        wifiManager.startScan();
        // Re-applies the Next rule, for example after Wi-Fi was turned on in system settings; when
        // either field is empty the button is left unchanged.
        if (wifiPwd.getText().length() != 0 && wifiName.getText().length() != 0) {
            if (!getResources().getString(R.string.no_wifi_state).equals(wifiName.getText().toString()) && !getResources().getString(R.string.searching_wifi).equals(wifiName.getText().toString()) && wifiManager.isWifiEnabled()) {
                tvNext.setClickable(true);
                tvNext.setBackgroundResource(R.drawable.btn_shadow_bg);
            } else {
                tvNext.setClickable(false);
                tvNext.setBackgroundResource(R.drawable.btn_bg_unclikable);
            }
        }
    }

    /**
     * Called by onNext once the password is not blank and both location permissions are granted.
     */
    public abstract void startPairActivity();

    private void initIntentData() {
        // Missing string extras come back null and missing booleans come back false.
        scanResult = getIntent().getStringExtra("scan_result");
        deviceNo = getIntent().getStringExtra("device_no");
        ysBDevice = getIntent().getBooleanExtra("ys_b_device", false);
        ysDevice = getIntent().getBooleanExtra("ys_device", false);
        thinkId = getIntent().getStringExtra("ThinkID");
    }

    private void initWifiState() {
        // 广播接收器
        mWifiConnectIntentFilter = new IntentFilter();
        mWifiConnectIntentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        mWifiConnectIntentFilter.addAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
        mWifiConnectIntentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mWifiConnectIntentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        mWifiConnectIntentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        mWifiConnectBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                // Clears before adding, so the list holds only the latest scan.
                if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) { // wifi列表
                    wifiList.clear();
                    wifiList.addAll(wifiManager.getScanResults());
                    wifiNameLayout.setClickable(true);
                    stopRotateImage();
                }

                // Any state other than ENABLED, including ENABLING and DISABLING, shows the
                // no-Wi-Fi placeholder and a warning icon; the name watcher treats that
                // placeholder as no network and disables Next.
                if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                    // wifi开关状态
                    if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN) != WifiManager.WIFI_STATE_ENABLED) {
                        // 没有wifi
                        ToastUtils.myToast(SetNetWorkWifiActivity.this, "没有wifi", false);
                        stopRotateImage();
                        wifiName.setText(getResources().getString(R.string.no_wifi_state));
                        searchState.setImageResource(R.drawable.icon_linkage_warning);
                    }
                } else if (WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION.equals(action)) {
                    // Only logged; neither this value nor an authentication error changes the
                    // views.
                    int linkWifiResult = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 1);

                    Log.e("wifidemo", ssid + "linkWifiResult:" + linkWifiResult);
                    if (linkWifiResult == WifiManager.ERROR_AUTHENTICATING) {
                        Log.e("wifidemo", ssid + "onReceive:密码错误");
                    }
                } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                    // 获取当前wifi名称
                    NetworkInfo.DetailedState state = ((NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO)).getDetailedState();

                    // setWifiState maps the detailed state to the icon, the spinner and the shown
                    // name.
                    setWifiState(state);
                }
            }
        };
    }

    private void rotateImage(ImageView imageView) {
        // Cancels any running spinner first, so only one animation is held and started at a time.
        synchronized (object) {
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
            }
            // One full turn every 500 ms around the view's pivot, repeated until stopRotateImage
            // cancels it.
            rotateAnimation = new RotateAnimation(0f, 359f, imageView.getPivotX(), imageView.getPivotY());
            rotateAnimation.setDuration(500);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            imageView.setAnimation(rotateAnimation);
            rotateAnimation.startNow();
        }
    }

    private void stopRotateImage() {
        synchronized (object) {
            // Does nothing before the first rotateImage call.
            if (rotateAnimation != null) {
                rotateAnimation.cancel();
            }
        }
    }


    /**
     * 根据网络当前状态设置图片与wifi名称
     *
     * @param state 网络当前状态
     */
    public synchronized void setWifiState(NetworkInfo.DetailedState state) {
        // Only SCANNING and CONNECTED change anything; the other states fall into empty branches.
        synchronized (object) {
            // Shows the searching placeholder with a spinning search icon, which the name watcher
            // treats as no network, so Next is disabled.
            if (state == NetworkInfo.DetailedState.SCANNING) {
                // 扫描中
                searchState.setImageResource(R.drawable.icon_tableviewcell_search);
                rotateImage(searchState);
                isLinked = false;
                wifiName.setText(getResources().getString(R.string.searching_wifi));
            } else if (state == NetworkInfo.DetailedState.CONNECTING || state == NetworkInfo.DetailedState.AUTHENTICATING) {
                // 连接中
            } else if (state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                // 连接中
            } else if (state == NetworkInfo.DetailedState.DISCONNECTING) {
                // 断开中
            } else if (state == NetworkInfo.DetailedState.CONNECTED) {
                if (isSwitch) {
                    return;
                }
                // 已连接
                searchState.setImageResource(R.drawable.icon_tableviewcell_disclosure);
                isLinked = true;

                // Strips all double quotes, so a quoted name such as "HomeNet" becomes HomeNet.
                String name = wifiManager.getConnectionInfo().getSSID().replaceAll("\"", "");
                // 像华为、红米手机需要开启定位才能获取到当前wifi
                if (!LocationUtil.isOPen(this)) {
                    // Hiding searchState blocks the name layout click and makes the password
                    // watcher keep Next disabled.
                    searchState.setVisibility(View.GONE);
                    wifiName.setText(R.string.wifi_connect_fail);
                } else {
                    // Android reports <unknown ssid> when the name cannot be read, and this case
                    // is handled like location being off.
                    if ("<unknown ssid>".equals(name)) {
                        searchState.setVisibility(View.GONE);
                        wifiName.setText(R.string.wifi_connect_fail);
                    } else {
                        wifiName.setText(name);
                        searchState.setVisibility(View.VISIBLE);
                    }
                }
                // wifi密码从缓存中读取
                String pwd = SharedPreferenceUtils.getWifiPassword(this, wifiName.getText().toString());
                if (!pwd.isEmpty()) {
                    wifiPwd.setText(pwd);
                }
            } else if (state == NetworkInfo.DetailedState.DISCONNECTED) {
                // 断开连接
            } else if (state == NetworkInfo.DetailedState.SUSPENDED) {
                // 悬浮状态 无网络
            } else if (state == NetworkInfo.DetailedState.FAILED) {
                // 错误
            } else if (state == NetworkInfo.DetailedState.IDLE) {

            }
        }
    }

    private void switchWifi(ScanResult scanResult) {
        searchState.setImageResource(R.drawable.icon_tableviewcell_disclosure);
        // Quotes are stripped the same way as in setWifiState, so the shown name, which is also
        // the password cache key, has the same form in both places.
        String ssid = scanResult.SSID.replaceAll("\"", "");
        wifiName.setText(ssid);
        // Cleared first so the previous network's password is not kept when nothing is cached for
        // the new one.
        wifiPwd.setText("");
        String password = SharedPreferenceUtils.getWifiPassword(this, wifiName.getText().toString());
        if (!password.isEmpty()) {
            wifiPwd.setText(password);
        }
    }

    // 跳转至当前应用的系统详情页面
    public void gotoAuthorize() {
        // Opens the system details page for this app, identified by a package URI;
        // onActivityResult ignores MI_REQUEST_CODE, so nothing happens here on return.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, MI_REQUEST_CODE);
    }

    public void showDialog() {
        // The negative button only dismisses the dialog; the positive button opens the app's
        // settings through gotoAuthorize and then dismisses it.
        DialogUtil.showMessageDialog(this, R.string.prompt, R.string.wifi_permission,
                R.string.cancel, R.string.go_set_floor_plan, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gotoAuthorize();
                        dialog.dismiss();
                    }
                });
    }

    // 保存wifi密码并跳转至设备配网页面
    public void toSmartApView() {
        // Saving under the shown SSID lets getWifiPassword prefill the field the next time this
        // network is shown.
        SharedPreferenceUtils.saveWifiPassword(this, wifiName.getText().toString(), wifiPwd.getText().toString());
        // BaseSmartAPActivity receives the same SSID and password as extras.
        Intent intent1 = new Intent(SetNetWorkWifiActivity.this, BaseSmartAPActivity.class);
        intent1.putExtra("extra_wifi_ssid", wifiName.getText().toString());
        intent1.putExtra("extra_wifi_password", wifiPwd.getText().toString());
        startActivity(intent1);
    }

    // 前往系统wifi设置
    public void toWifiSetting() {
        // Opens the system Wi-Fi list; when the user comes back, onResume scans again and
        // re-checks Next.
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }
}
