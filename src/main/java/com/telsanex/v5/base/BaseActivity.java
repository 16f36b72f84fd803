/*
 * Base screen that every activity extends: it keeps the current account, house and house setting,
 * and reacts to app-wide events by calling the server and showing dialogs. On create and resume it
 * reads the current account, house and house setting from the task handlers. From onResume to
 * onStop it is subscribed to EventBus, and from onResume to onPause it holds a broadcast receiver
 * for pushes and connectivity. Most handlers call the server, write the results to the local
 * database through the task handlers, then post an EventBus event or call a hook that subclasses
 * override. Static flags here (isActive, homeNeedActive) and on MyApp and MainActivity are shared
 * by all screens. They decide when the system password screen is opened and when data is synced
 * again.
 */
package com.telsanex.v5.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.dialog.CountTimeDialog;
import com.telsanex.basemodule.dialog.PushDialogQueueUtils;
import com.telsanex.basemodule.dialog.SwitchHouseDialogQueueUtils;
import com.telsanex.basemodule.dialog.WaitingDialog;
import com.telsanex.basemodule.utils.ChineseCharToEnUtil;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.LogUtils;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.SystemPasswordUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.CoordinatorBody;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.device.DeviceBody;
import com.telsanex.networkmodule.bean.device.TbDevSetting;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.house.HouseBody;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.house.TbHouseSetting;
import com.telsanex.networkmodule.bean.member.InviteMembers;
import com.telsanex.networkmodule.bean.pattern.TbPattSetting;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.bean.user.TbAccount;
import com.telsanex.networkmodule.event.AsyncDataEvent;
import com.telsanex.networkmodule.event.CloseAndReconnectEvent;
import com.telsanex.networkmodule.event.CoorSyncDataEvent;
import com.telsanex.networkmodule.event.CoordinatorDeviceEvent;
import com.telsanex.networkmodule.event.CoordinatorEvent;
import com.telsanex.networkmodule.event.DeviceEvent;
import com.telsanex.networkmodule.event.DialogEvent;
import com.telsanex.networkmodule.event.HouseNonExistent;
import com.telsanex.networkmodule.event.LinkageEvent;
import com.telsanex.networkmodule.event.ReceiveMessageEvent;
import com.telsanex.networkmodule.event.SceneEvent;
import com.telsanex.networkmodule.event.SystemUpdateEvent;
import com.telsanex.networkmodule.event.TokenErrorEvent;
import com.telsanex.networkmodule.event.UDPEvent;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.NetConstants;
import com.telsanex.networkmodule.network.request.MemberManagementRequestUtils;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.networkmodule.network.retrofit.RetrofitUtil;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.UserTaskHandler;
import com.telsanex.v3.wxapi.WXPayEntryActivity;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.device.ys.YSFloatVideoService;
import com.telsanex.v5.geofence.GeoFenceStateEvent;
import com.telsanex.v5.launch.LoginActivity;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.main.SystemPwdActivity;
import com.telsanex.v5.main.house.SwitchHouseActivity;
import com.telsanex.v5.main.my.accountset.AccountListActivity;
import com.telsanex.v5.main.my.coor.bean.FirmwareEvent;
import com.telsanex.v5.main.my.coor.bean.LocalPatternEvent;
import com.telsanex.v5.service.CoordinatorListEvent;
import com.telsanex.v5.service.HouseEvent;
import com.telsanex.v5.service.WebSocketService;
import com.telsanex.v5.udp.UDPClient;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.util.dbmanager.AsyncDBManager;
import com.telsanex.v5.util.systembar.StatusBarCompat;
import com.telsanex.v5.util.systembar.StatusBarUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses inherit both the lifecycle work and the event subscribers, so every resumed screen
 * runs the password and resync logic in onResume.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    /**
     * Request code used by showPassWordPage; onActivityResult passes the boolean result to
     * checkPassWordState only when the result code is 601.
     */
    public static final int CHANGE_PASSWORD_STATE = 801; //修改系统密码
    /**
     * When a result arrives with this request code and the current house has the lock screen on,
     * the system password screen is opened again.
     */
    public static final int REQUEST_FORGOT_PASSWORD = 311; //忘记密码
    /**
     * Shared by all instances: onResume sets it to false when the app comes back from the
     * background and to true when a screen resumes while the app is already active.
     */
    public static boolean homeNeedActive = true;
    /**
     * Shared foreground flag: onResume reads false as a return from the background. onStop clears
     * it once no screen of the app is in the foreground, and onPause clears it when the screen is
     * off.
     */
    public static boolean isActive = false;
    /**
     * Window in milliseconds within which isFastClick treats a second touch as a repeat.
     */
    private static final int CLICK_TIME = 1000;
    private static final String TAG = "BaseActivity";
    public TbAccount mCurAccount;
    public TbHouseListInfo mCurHouseInfo;
    public TbHouseSetting mCurHouseSetting;
    /**
     * Created on a worker thread by startUDP; connectUDP stops it and sets it back to null when it
     * switches back to the remote server.
     */
    UDPClient mUDPClient;
    /**
     * Time of the last accepted touch; it starts at 0, so the first touch is always accepted.
     */
    private long lastClickTime = 0;
    /**
     * Created lazily and reused; only one count dialog, under the tag "ct", is ever added.
     */
    private CountTimeDialog countTimeDialog;
    private Handler mHandler;
    /**
     * Invitation IDs whose dialog is open, so that repeated invitation checks do not stack a
     * second dialog for the same invitation.
     */
    private ArrayList<String> invitedMemberID = new ArrayList<>();
    private WaitingDialog waitingDialog;
    /**
     * A non-null value means a refresh is already posted, so further connectivity broadcasts do
     * not post another.
     */
    private UpdateDataRunnable updateDataRunnable;
    /**
     * Set once; later SystemUpdateEvents reuse this field and never build a second dialog.
     */
    private AlertDialog systemUpdateDialog;
    /**
     * Subclasses set this; while it is true, onResume returns before it schedules the password
     * screen on a return from the background, and it skips that resync too.
     */
    protected boolean isPasswordPending = false;
    /**
     * When true, dispatchTouchEvent drops touch-down events that isFastClick reports as repeats.
     */
    private boolean enableDouble = false;
    /**
     * Tracks whether bindService succeeded, so unBindWebSocketService only unbinds a live binding.
     */
    private boolean isBindService = false;

    /**
     * Only the first call to showSwitchHouseDialog on this instance starts showing the dialog
     * queue; later dialogs are only added to it.
     */
    public boolean isFirstSwitch = true;

    // 中断网络时需要更新界面
    private boolean needUpdate = false;

    /**
     * Starts an image picker; the chosen image comes back through onActivityResult under the given
     * request code.
     */
    public static void openPic(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The camera app writes the full-size photo to the given uri instead of returning a thumbnail
     * in the result.
     */
    public static void takePicture(Activity activity, Uri uri, int requestCode) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Registered in onResume and unregistered in onPause, so only the resumed screen handles
     * pushes and connectivity changes.
     */
    private BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String intentAction = intent.getAction();
            if (intentAction.equals("com.telsanex.v3.shownotification")) {
                String message = intent.getStringExtra("message_type");
                String type = intent.getStringExtra("type");
                // A push of type "10" fetches invitation records again, and type "13" shows the
                // reminder dialog that offers extended use. Any other type is queued as a plain
                // message dialog, and a DialogEvent is posted so that dialogShow displays the
                // queue.
                if ("10".equals(type)) {
                    checkInviteRecords();
                } else if ("13".equals(type)) {
                    showPhoneRemind(message);
                } else {
                    AlertDialog dlg = DialogUtil.showMessageDialog(context, message);
                    PushDialogQueueUtils.getInstance().addDialog(dlg);
                    EventBus.getDefault().post(new DialogEvent());
                }
            }
            // Example: connectivity is lost, so needUpdate becomes true; it comes back, so
            // updateData is posted for 1500 ms later and needUpdate becomes false; a second
            // "available" broadcast then does nothing.
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intentAction)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                    if (needUpdate) {
                        // The null check stops a second refresh from being queued while one is
                        // pending.
                        if (updateDataRunnable == null) {
                            updateDataRunnable = new UpdateDataRunnable();
                            getmHandler().postDelayed(updateDataRunnable, 1500);
                        }
                        needUpdate = false;
                    }
                } else {
                    needUpdate = true;
                    // Clearing the reference lets the next reconnection post a fresh runnable.
                    updateDataRunnable = null;
                }
            }
        }
    };

    /**
     * Only logs; the binding itself is what keeps the WebSocket service bound to this screen.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogUtils.i("websocket", "Activity onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LogUtils.i("websocket", "Activity onServiceDisconnected");
        }
    };

    /**
     * Created with the screen on the main thread, so delayed runnables posted to it run on the
     * main thread; messages sent to it reach mainHandlerMessage.
     */
    protected BaseHandler baseHandler = new BaseHandler(this);

    /**
     * Syncs every home item type for the target house in the foreground with a waiting dialog
     * shown. The switch happens only if onResult reports all item types synced; otherwise the
     * dialog is just hidden.
     */
    private void actionChangeHouse(String houseID) {
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        MyApp.isBackground = false;
        AsyncDBManager.syncDataFromServer(this, houseID, null, AsyncDBManager.SYNCS_DEFAULT_UNDER_HOME_ITEMS, false,
                new AsyncDBManager.SyncDataListener() {
                    @Override
                    public void onPrepare() {
                    }

                    @Override
                    public void onResult(int counts) {
                        // A partial sync (counts below getTypeCount) leaves the current house and
                        // screens unchanged.
                        if (counts == AsyncDBManager.getTypeCount()) {
                            EventBus.getDefault().post(new CloseAndReconnectEvent());
                            // The password screen finishes itself so that it does not sit over the
                            // new house.
                            if (BaseActivity.this instanceof SystemPwdActivity) {
                                finish();
                            }
                            // Other screens restart MainActivity with NEW_TASK|CLEAR_TASK, which
                            // removes every existing activity of the task; MainActivity itself
                            // gets a HouseEvent and reloads in place.
                            if (!(BaseActivity.this instanceof MainActivity)) {
                                Intent intent = new Intent(BaseActivity.this, MainActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            } else {
                                EventBus.getDefault().post(new HouseEvent());
                            }
                        }
                        hideWaitDialog();
                    }
                });
    }

    /**
     * Binds only once, only while the app is active and only from the main thread. startService
     * keeps the service running after an unbind, and the bindService result records whether a
     * binding exists.
     */
    private void bindWebSocketService() {
        if (!isBindService && isActive && isMainThread()) {
            Intent intent = new Intent(this, WebSocketService.class);
            startService(intent);
            isBindService = bindService(intent, conn, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Prompts only when the account has automatic house switching on. MyApp.isSwitchHouse is
     * cleared 4 seconds later; until then showSwitchHouseDialog queues no new prompts.
     */
    private void geoFenceStateIn(String houseID) {
        if (mCurAccount != null) {
            if (mCurAccount.ishouseIsAutoSwitchOpen()) {
                showSwitchHouseDialog(houseID);
            }
            if (MyApp.isSwitchHouse) {
                baseHandler.postDelayed(() -> MyApp.isSwitchHouse = false, 4000);
            }
        }
    }

    /**
     * Sends "1" to accept or "0" to reject. Only an accepted invitation whose response carries a
     * non-empty member homeID switches house, and that keeps the waiting dialog up until the sync
     * ends; every other outcome hides it.
     */
    private void inviteMemberHandle(String mmID, final String action) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeID = mCurHouseInfo.getHomeID();
        showWaitDialog(R.string.loading);
        Utils.hideSoftKeyboard(this);
        MemberManagementRequestUtils.acceptOrRejectInvitation(this, homeID, mmID, action, new MyObserver(this) {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(THResult result) {
                if (result != null && result.getBody() != null && result.getBody().get("member") != null) {
                    // "1" 表示接受邀请，接受后切换到该家庭
                    if (action.equals("1")) {
                        String newHomeID = result.getBody().get("member").getAsJsonObject().get("homeID")
                                .getAsString();
                        if (!TextUtils.isEmpty(newHomeID)) {
                            actionChangeHouse(newHomeID);
                        } else {
                            hideWaitDialog();
                        }
                    } else {
                        hideWaitDialog();
                    }
                } else {
                    hideWaitDialog();
                }
            }

            @Override
            public void onFail(Throwable throwable, String errorCode) {
                hideWaitDialog();
            }
        });
    }

    /**
     * An empty flag starts LAN discovery unless LAN mode is already on (MyApp.NeedUDP). A
     * non-empty flag returns to the remote server: it tells the subclass with state 1, clears LAN
     * mode, resets the base URL from the system property or its default, and rebuilds Retrofit so
     * that new requests use it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void connectUDP(UDPEvent event) {
        if (event.getFlag().isEmpty()) {
            if (!MyApp.NeedUDP) {
                startUDP();
            }
        } else {
            onUdpStateChange(1);
            MyApp.NeedUDP = false;
            NetConstants.BaseUrl = System.getProperty("telsanex.baseUrl", "https://server.example/api/V1/");
            if (RetrofitUtil.getInstance() != null) {
                RetrofitUtil.getInstance().initInstance();
                RetrofitUtil.getInstance();
            }
            // A background resync runs only when a UDP client existed, that is when the app had
            // been using the LAN server.
            if (mUDPClient != null) {
                mUDPClient.stopUDPSocket();
                mUDPClient = null;
                syncData(true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void coordinatorDeviceUpdate(CoordinatorDeviceEvent event) {
        updateCoordinatorDevice(event.getTerminal());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void coordinatorUpdate(CoordinatorEvent event) {
        updateCoordinator();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dialogShow(DialogEvent event) {
        PushDialogQueueUtils.getInstance().show(this);
    }

    /**
     * Example: touch-downs at 0, 400 and 1100 ms. The one at 400 is dropped, and the one at 1100
     * is accepted because 1100 − 0 ≥ 1000. Dropped downs never reach the views.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN && enableDouble) {
            if (isFastClick()) {
                return false;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * When the system font scale is not 1.0, the configuration is reset to defaults, which puts
     * fontScale back to 1.0. Text therefore ignores the user's font size; once reset, later calls
     * skip the update.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1.0f) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * Created lazily on the main looper; the wait and count dialog dismissals and the connectivity
     * refresh are posted here, and onPause removes the pending refresh.
     */
    public Handler getmHandler() {
        if (mHandler == null) {
            mHandler = new Handler(getMainLooper());
        }
        return mHandler;
    }

    /**
     * Dismissal runs 100 ms later and permits state loss, so it works even after
     * onSaveInstanceState.
     */
    public void hideCountTimeDialog() {
        if (countTimeDialog != null) {
            getmHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    countTimeDialog.dismissAllowingStateLoss();
                }
            }, 100);
        }
    }

    /**
     * The liveness check is repeated inside the runnable because the screen may finish or be
     * destroyed during the 100 ms delay.
     */
    public void hideWaitDialog() {
        if (waitingDialog != null) {
            getmHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (waitingDialog != null && !isFinishing() && !isDestroyed()) {
                        waitingDialog.dismissAllowingStateLoss();
                    }
                }
            }, 100);
        }
    }

    /**
     * Safety timeout started by every showWaitDialog. After 20 seconds it clears
     * MyApp.isSwitchAccount and dismisses the dialog, whether or not the request has ended.
     */
    public void hideWaitDialogToSafe() {
        if (waitingDialog != null && !isFinishing() && !isDestroyed()) {
            getmHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MyApp.isSwitchAccount = false;
                    if (waitingDialog != null && !isFinishing() && !isDestroyed()) {
                        waitingDialog.dismissAllowingStateLoss();
                    }
                }
            }, 20 * 1000);
        }
    }

    /**
     * MyApp.isNonExistent makes only the first such event act; while it is set, further events are
     * ignored. The handler then fetches the house list to choose a new house.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void houseNonExistent(HouseNonExistent event) {
        if (MyApp.isNonExistent) {
            return;
        }
        hideWaitDialog();
        MyApp.isNonExistent = true;
        ToastUtils.myToast(this, R.string.ERROR_CODE_10015, false);
        getNewHomes();
    }

    /**
     * Geofence events are ignored while the app is in the background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void invertSwitchHouse(GeoFenceStateEvent event) {
        if (!isActive) {
            return;
        }
        String houseID = event.getHomeID();
        geoFenceStateIn(houseID);
    }

    /**
     * Returns true for a touch within CLICK_TIME of the last accepted one; lastClickTime moves
     * forward only on accepted touches.
     */
    public boolean isFastClick() {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime < CLICK_TIME) {
            return true;
        }
        lastClickTime = nowTime;
        return false;
    }

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * 打开应用详情设置页
     */
    public void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

    /**
     * 创建网络及地理围栏广播过滤器，未注册任何接收器
     */
    @Deprecated
    protected void initIntentFilter() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("com.telsanex.v5.geofence.round");
    }

    protected void openWifiSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    /**
     * isActive is set here because this runs before onResume; onResume then treats the return from
     * the started screen as in-app navigation, not as a return from the background.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isActive = true;
        if (requestCode == REQUEST_FORGOT_PASSWORD) {
            if (mCurHouseSetting != null && mCurHouseSetting.isLockScreen()) {
                startActivity(new Intent(this, SystemPwdActivity.class));
            }
        }
        // With result code 601, the result intent must carry "result_state"; if it is missing, the
        // value is false.
        if (requestCode == CHANGE_PASSWORD_STATE && resultCode == 601) {
            boolean passwordOk = data.getBooleanExtra("result_state", false);
            checkPassWordState(passwordOk);
        }
    }

    /**
     * Pops the framework fragment back stack first; only when that stack is empty does the default
     * back action run.
     */
    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Calling getResources before super applies the font-scale reset to the new configuration.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.i(TAG, getLocalClassName());
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        StatusBarCompat.translucentStatusBar(this, true);
        StatusBarUtil.setImmersiveStatusBar(this, isImmersiveEnabled());

        mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(this);
        mCurHouseSetting = HomeTaskHandler.getInstance().getCurHouseSetting(this);
        // The setting is passed to setDaoSession only when a current house setting exists.
        if (mCurHouseSetting != null) {
            NetWorkModule.getInstance().setDaoSession(mCurHouseSetting);
        }
        mCurAccount = UserTaskHandler.getInstance().getCurAccount(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Unregistering here hands pushes to the next resumed screen, and a pending refresh is
     * cancelled. isActive is cleared only when the screen is off, so moving between the app's
     * screens keeps it true.
     */
    @Override
    protected void onPause() {
        unregisterReceiver(pushReceiver);
        super.onPause();
        if (updateDataRunnable != null) {
            getmHandler().removeCallbacks(updateDataRunnable);
            updateDataRunnable = null;
        }
        if (Utils.isScreenOff(this)) {
            isActive = false;
        }
    }

    @Override
    protected void onResume() {
        // Registered here and paired with the unregister call in onPause; each resume registers
        // again.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.telsanex.v3.shownotification");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The app sends the first itself and the system the second; from Android 13 on, other apps' broadcasts are not taken.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(pushReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(pushReceiver, intentFilter);
        }

        initIntentFilter();
        super.onResume();

        // Read here so that the shouldCheckPassword overloads see the current guest state; before
        // the first resume it is false.
        isGuestUser = SharedPreferenceUtils.getIsGuestUser(this);
        mCurHouseSetting = HomeTaskHandler.getInstance().getCurHouseSetting(this);
        if (mCurHouseSetting != null) {
            NetWorkModule.getInstance().setDaoSession(mCurHouseSetting);
        }

        // The guard is needed because onResume can run several times between onStart and onStop;
        // onStop unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // While MainActivity.sChangeHouse is set, the whole password and sync decision is skipped.
        // Otherwise there are three cases: first launch (sInitData false), return from the
        // background (isActive false), and resume while already active.
        if (!MainActivity.sChangeHouse) {
            // On first launch, when the lock screen is on, the password screen opens and sInitData
            // is set. Both stay undone if MainActivity finds a stored first start page longer than
            // 20 characters, or if the login or switch-house screen resumes before a house is
            // selected. A later resume then tries again.
            if (!MainActivity.sInitData) {
                // 首次进入（数据尚未初始化）
                MainActivity.sShowPasswordDialog = true;
                isActive = true;
                if (mCurHouseSetting != null && mCurHouseSetting.isLockScreen()) {
                    // These early returns also skip the sync below and the account and house
                    // refresh at the end of this method.
                    if (SharedPreferenceUtils.getFirstStartPage(this).length() > 20 && this instanceof MainActivity)
                        return;
                    if (!MyApp.isSelectedHouse) {
                        if (this instanceof LoginActivity || this instanceof SwitchHouseActivity) {
                            return;
                        }
                    }

                    MainActivity.sInitData = true;
                    startActivity(new Intent(this, SystemPwdActivity.class));
                } else {
                    MainActivity.sInitData = true;
                }
                // The foreground sync is skipped only when getNetWorkStart returns 1.
                int netState = NetWorkModule.getInstance().getNetWorkStart();
                if (netState != 1) {
                    syncData(false);
                }
            } else {
                Runnable checkPassword = () -> {
                    startActivity(new Intent(BaseActivity.this, SystemPwdActivity.class));
                };
                // Return from the background: the password screen opens 200 ms later when the lock
                // screen is on and a house is selected. One second later the running sync is
                // cancelled and a background resync starts; an invitation check follows unless LAN
                // mode is on.
                if (!isActive) { // 从后台返回到前台
                    isActive = true;
                    homeNeedActive = false;
                    if (mCurHouseSetting != null && mCurHouseSetting.isLockScreen() && MyApp.isSelectedHouse) {
                        if (isPasswordPending) {
                            return;
                        }
                        baseHandler.postDelayed(checkPassword, 200);
                    }

                    // Only the account list screen shows a loading dialog here;
                    // hideWaitDialogToSafe closes it after 20 seconds if the sync never finishes.
                    if (AccountListActivity.class.isInstance(this)) {
                        showWaitDialog(R.string.loading);
                    }

                    // Stays true until syncData reports a result or the 20-second wait-dialog
                    // timeout clears it.
                    MyApp.isSwitchAccount = true;
                    baseHandler.postDelayed(() -> {
                        // 停止进行中的同步任务
                        AsyncDBManager.clearDisposable();
                        int netState = NetWorkModule.getInstance().getNetWorkStart();
                        if (netState != 1) {
                            syncData(true);
                        }
                        if (MyApp.NeedUDP) {
                            return;
                        }
                        if (NetWorkModule.getInstance().getNetWorkStart() != 1) {
                            scheduleInviteCheck();
                        }
                    }, 1000);
                } else {
                    // Resumed while already active (moving within the app): if sShowPasswordDialog
                    // was false, it is set again and the lock screen opens after 200 ms, returning
                    // before the refresh below.
                    homeNeedActive = true;
                    if (!MainActivity.sShowPasswordDialog) {
                        MainActivity.sShowPasswordDialog = true;
                        if (mCurHouseSetting != null && mCurHouseSetting.isLockScreen()) {
                            baseHandler.postDelayed(checkPassword, 200);
                            return;
                        }
                    }
                }
            }
        }

        // Reloaded after the branches, so a house switched on another screen is picked up.
        mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(this);
        mCurAccount = UserTaskHandler.getInstance().getCurAccount(this);

        // A stored value of "13" triggers the activation page once; it is reset to "1" before the
        // page opens, and "1" is also the default.
        String canActivate = SharedPreferenceUtils.getSharedPreferenceString(this, "ali_notice_name", "ali_notice_key", "1");
        if ("13".equals(canActivate)) {
            SharedPreferenceUtils.saveSharedPreference(this, "ali_notice_name", "ali_notice_key", "1");
            showActivatePage();
        }
    }

    /**
     * MyApp.appAlive is set and background location is turned off while any screen is started.
     */
    @Override
    protected void onStart() {
        super.onStart();
        MyApp.appAlive = true;
        ((MyApp) getApplication()).disableBackgroundLocation(true);
    }

    /**
     * When no screen of the app is in the foreground, isActive is cleared, the floating video
     * service is stopped and background location is turned on (Android O and later). Every stop
     * unregisters EventBus, so hidden screens get no events.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!Utils.isAppOnForeground(this)) {
            isActive = false;
            final YSFloatVideoService videoService = YSFloatVideoService.getInstance();
            if (videoService != null) {
                videoService.stopService();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((MyApp) getApplication()).enableBackgroundLocation();
            }
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveSocketMessage(ReceiveMessageEvent event) {
        LogUtils.d("WebSocket", "receiveSocketMessage");
    }

    /**
     * Same reload as onCreate but through the application context; subclasses call it after
     * changing the current house.
     */
    public void refreshCurHouse() {
        mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(getApplication());
        mCurHouseSetting = HomeTaskHandler.getInstance().getCurHouseSetting(getApplication());
        if (mCurHouseSetting != null) {
            NetWorkModule.getInstance().setDaoSession(mCurHouseSetting);
        }
        mCurAccount = UserTaskHandler.getInstance().getCurAccount(getApplication());
    }

    public void setEnableDoubleClick(boolean enableDouble) {
        this.enableDouble = enableDouble;
    }

    /**
     * All three conditions must hold: the password check period has expired, the house locks the
     * whole app (isLockTotal), and the user is not a guest.
     */
    public boolean shouldCheckPassword() {
        return SystemPasswordUtils.isExpiredPassword(this)
                //判断 用户 是否打开了 密码锁定功能
                && mCurHouseSetting != null && mCurHouseSetting.isLockTotal()
                //用户不是访客
                && !isGuestUser;
    }

    /**
     * Adds the count dialog under the tag "ct" only when it is neither added nor found by tag;
     * otherwise only its text changes. executePendingTransactions flushes earlier commits so that
     * isAdded is current.
     */
    public void showCountTimeDialog(int txt, int type) {
        if (countTimeDialog == null) {
            countTimeDialog = CountTimeDialog.newInstance();
        }

        Fragment countDf = getSupportFragmentManager().findFragmentByTag("ct");
        getSupportFragmentManager().executePendingTransactions();
        if (!countTimeDialog.isAdded() && countDf == null) {
            countTimeDialog.setText(getString(txt), type);
            getSupportFragmentManager().beginTransaction().add(countTimeDialog, "ct").commitAllowingStateLoss();
        } else {
            countTimeDialog.setText(getString(txt), type);
        }
    }

    /**
     * An invitation already in invitedMemberID is ignored. Either button removes the ID before the
     * answer is sent, so a later check can show that invitation again.
     */
    public void showInviteMembersDialog(final InviteMembers member) {
        if (invitedMemberID.contains(member.getMmID())) {
            return;
        }
        invitedMemberID.add(member.getMmID());
        DialogUtil.showMessageDialog(this, R.string.prompt, member.getInviteInfo(),
                R.string.refuse, getResources().getColor(R.color.color_FF3B30),
                R.string.accept, (dlg, which) -> {
                    invitedMemberID.remove(member.getMmID());
                    inviteMemberHandle(member.getMmID(), "0");
                },
                (dlg, which) -> {
                    invitedMemberID.remove(member.getMmID());
                    inviteMemberHandle(member.getMmID(), "1");
                });
    }

    /**
     * Opens the password screen with page type 1; its answer returns through CHANGE_PASSWORD_STATE
     * to checkPassWordState.
     */
    public void showPassWordPage() {
        Intent pwdIntent = new Intent(this, SystemPwdActivity.class);
        pwdIntent.putExtra("password_page_type", 1);
        startActivityForResult(pwdIntent, CHANGE_PASSWORD_STATE);
    }

    /**
     * On the switch-house screen the house list reloads in place; elsewhere that screen opens one
     * second later with the action "non_existent".
     */
    public void showSwitchHouse() {
        if (this instanceof SwitchHouseActivity) {
            hideWaitDialog();
            ((SwitchHouseActivity) this).getNewHomes();
        } else {
            baseHandler.postDelayed(() -> {
                Intent intent = new Intent(BaseActivity.this, SwitchHouseActivity.class);
                intent.setAction("non_existent");
                startActivity(intent);
            }, 1000);
        }
    }

    /**
     * Acts only when the geofenced house differs from the current one and exists in the local
     * house list. The dialog is built first but is not queued while a switch is in progress.
     * Confirming marks the switch on both the queue and MyApp, then switches house.
     */
    public void showSwitchHouseDialog(String houseID) {
        mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(this);
        if (mCurHouseInfo != null && !mCurHouseInfo.getHomeID().equals(houseID)) {
            TbHouseListInfo houseListInfo = HomeTaskHandler.getInstance().getHouseListByHomeIdFromDB(houseID);
            if (houseListInfo != null) {
                AlertDialog dlg = DialogUtil.showMessageDialog(this, R.string.prompt,
                        getString(R.string.msg_auto_switch_house, houseListInfo.getName()),
                        R.string.cancel, R.string.house_change, (dialog, which) -> {
                            SwitchHouseDialogQueueUtils.getInstance().setSwitch(true);
                            MyApp.isSwitchHouse = true;
                            actionChangeHouse(houseID);
                            dialog.dismiss();
                        });
                if (MyApp.isSwitchHouse) {
                    return;
                }
                // The queue shows dialogs one after another; setSwitch(false) before the first
                // show marks that no switch has been chosen yet.
                SwitchHouseDialogQueueUtils.getInstance().addDialog(dlg);
                if (isFirstSwitch) {
                    isFirstSwitch = false;
                    SwitchHouseDialogQueueUtils.getInstance().setSwitch(false);
                    SwitchHouseDialogQueueUtils.getInstance().show(this);
                }
            }
        }
    }

    /**
     * Same add-once pattern as the count dialog, under the tag "wt"; every call also starts the
     * 20-second safety dismissal.
     */
    public void showWaitDialog(int txt) {
        if (waitingDialog == null) {
            waitingDialog = WaitingDialog.newInstance();
        }

        Fragment countDf = getSupportFragmentManager().findFragmentByTag("wt");
        getSupportFragmentManager().executePendingTransactions();
        if (!waitingDialog.isAdded() && countDf == null) {
            waitingDialog.setText(getString(txt));
            getSupportFragmentManager().beginTransaction().add(waitingDialog, "wt").commitAllowingStateLoss();
        } else {
            waitingDialog.setText(getString(txt));
        }

        hideWaitDialogToSafe();
    }

    /**
     * Needs a current house ID and a non-empty access token; otherwise nothing happens and no
     * AsyncDataEvent is posted. MyApp.isBackground is set to the mode passed in before the sync
     * starts.
     */
    public void syncData(boolean isBackground) {
        String token = SharedPreferenceUtils.getAccessToken(this);

        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null || token == null || token.isEmpty()) {
            return;
        }
        final String homeID = mCurHouseInfo.getHomeID();
        MyApp.isBackground = isBackground;
        AsyncDBManager.syncDataFromServer(this, homeID, null, AsyncDBManager.SYNCS_DEFAULT_UNDER_HOME_ITEMS, isBackground,
                new AsyncDBManager.SyncDataListener() {
                    @Override
                    public void onPrepare() {

                    }

                    @Override
                    public void onResult(int counts) {
                        hideWaitDialog();
                        MyApp.isSwitchAccount = false;
                        EventBus.getDefault().post(new AsyncDataEvent());

                    }
                });
    }

    /**
     * The event message is read as minutes; a non-numeric or null message falls back to 25.
     * Example: "10" gives 10 followed by the minutes string, inserted into the update notice.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void systemUpdate(SystemUpdateEvent event) {
        int time = 25;
        try {
            time = Integer.valueOf(event.getResult().getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String countTime = time + getString(R.string.min);

        String message = String.format(getString(R.string.ERROR_CODE_49997), countTime);
        // The dialog is built at most once per screen, so later update events show nothing new.
        if (systemUpdateDialog == null) {
            systemUpdateDialog = DialogUtil.showMessageDialog(this, message, (dialog, which) -> {
                dialog.dismiss();
            });
        }

    }

    /**
     * Logs in again with the stored username and password to get a new access token; stored values
     * are read up front so that the callback compares against the account that asked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tokenError(TokenErrorEvent event) {
        final String userName = SharedPreferenceUtils.getUsername(this);
        final String password = SharedPreferenceUtils.getPassword(this);
        RequestUtils.postUserLogin(this, userName, password, new MyObserver(this, false) {

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(THResult result) {
                String token = result.getBody().get("accessToken").getAsString();
                // Removes one leading and one trailing double quote, for example "\"abc\"" becomes
                // abc.
                token = token.replaceAll("^\"|\"$", "");
                // a logout (or an account change) that came meanwhile stands: its account no longer gets this token
                if (userName.equals(SharedPreferenceUtils.getUsername(getApplicationContext()))) {
                    SharedPreferenceUtils.saveAccessToken(getApplicationContext(), token);
                }
            }

            @Override
            public void onFail(Throwable throwable, String errorCode) {
                // Codes 10013 and 10009, or empty stored credentials, clear the username, password
                // and token and send the user to the login screen. Any other failure leaves
                // everything unchanged.
                if ("10013".equals(errorCode) || userName.isEmpty() || password.isEmpty() || "10009".equals(errorCode)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.myToast(BaseActivity.this, R.string.ERROR_CODE_10008, false);
                        }
                    });
                    SharedPreferenceUtils.saveUsername(getApplicationContext(), "");
                    SharedPreferenceUtils.savePassword(getApplicationContext(), "");
                    SharedPreferenceUtils.saveAccessToken(getApplicationContext(), "");
                    startActivity(new Intent(BaseActivity.this, LoginActivity.class));
                    finish();
                }
            }
        });
    }

    /**
     * Skipped in LAN mode or without a current house; each returned invitation goes to
     * showInviteMembersDialog, which drops duplicates.
     */
    protected void checkInviteRecords() {
        if (MyApp.NeedUDP) {
            return;
        }
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        MemberManagementRequestUtils.getInviteRecords(this, mCurHouseInfo.getHomeID(), new MyObserver(this) {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(THResult result) {
                // A body without "members" shows nothing.
                JsonElement jsonElement = result.getBody().get("members");
                if (jsonElement != null) {
                    List<InviteMembers> members = new Gson().fromJson(jsonElement.getAsJsonArray(),
                            new TypeToken<List<InviteMembers>>() {
                            }.getType());
                    if (members != null) {
                        for (InviteMembers member : members) {
                            showInviteMembersDialog(member);
                        }
                    }
                }
            }

            @Override
            public void onFail(Throwable throwable, String errorCode) {

            }
        });
    }

    /**
     * Hook that receives the password screen's boolean result from onActivityResult.
     */
    public void checkPassWordState(boolean testState) {
    }

    /**
     * Subscriber hook; subclasses override it to react while resumed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void coorSyncData(CoorSyncDataEvent event) {
    }

    /**
     * Subscriber hook for coordinator list events; empty here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void coordinatorListUpdate(CoordinatorListEvent event) {
    }

    /**
     * 获取家庭列表
     */
    private void getNewHomes() {
        RequestUtils.getHomes(this, new MyObserver(this, false) {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(THResult result) {
                if (result.getBody() == null) {
                    hideWaitDialog();
                    return;
                }
                try {
                    HouseBody body = new Gson().fromJson(result.getBody(), HouseBody.class);
                    if (body != null) {
                        new HouseListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, body);
                        List<TbHouseListInfo> list = body.getHouseListInfoList();
                        if (list.size() == 1) {
                            TbHouseListInfo info = list.get(0);
                            actionChangeHouse(info.getHomeID());
                        } else {
                            showSwitchHouse();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideWaitDialog();
                }
            }

            @Override
            public void onFail(Throwable throwable, String errorCode) {
                hideWaitDialog();
            }
        });
    }

    /**
     * Passed to StatusBarUtil in onCreate; subclasses return false to turn the immersive status
     * bar off.
     */
    protected boolean isImmersiveEnabled() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void firmwareUpdate(FirmwareEvent event) {
    }

    /**
     * 收到家庭更新事件时由子类处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void houseUpdate(HouseEvent event) {
    }

    public abstract void init();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void localPatterSync(LocalPatternEvent event) {
    }

    /**
     * Receives every message sent to baseHandler while this screen is still reachable.
     */
    public void mainHandlerMessage(Message msg) {
    }

    /**
     * Called after a fresh coordinator list is stored and before the device refresh starts.
     */
    protected void onCoordinatorUpdated() {
    }

    /**
     * Receives 0 when a LAN server is found (on the UI thread) and 1 when connectUDP switches back
     * to the remote server.
     */
    protected void onUdpStateChange(int state) {
    }

    /**
     * Runs 1.5 seconds after connectivity returns following a loss.
     */
    public void updateData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateDevice(DeviceEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateLinkage(LinkageEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateScene(SceneEvent event) {
    }

    /**
     * judge the pattern password locked or not
     *
     * @param data pattern
     * @return yes or no
     */
    public boolean shouldCheckPassword(TbPattern data) {
        NetWorkModule.getInstance().setDaoSession(data);
        TbPattSetting setting = data.getSetting();
        return SystemPasswordUtils.isExpiredPassword(this)
                //判断 用户 是否打开了 密码锁定功能
                && mCurHouseSetting != null && mCurHouseSetting.isLockSingle()
                //判断 控件 是否打开了密码锁定功能
                && setting != null && setting.isPasswordLock()
                //用户不是访客
                && !isGuestUser;
    }

    /**
     * judge the device password locked or not
     *
     * @param data device
     * @return yes or no
     */
    public boolean shouldCheckPassword(TbDevice data) {
        NetWorkModule.getInstance().setDaoSession(data);
        TbDevSetting setting = data.getSetting();
        return SystemPasswordUtils.isExpiredPassword(this)
                //判断 用户 是否打开了 密码锁定功能
                && mCurHouseSetting != null && mCurHouseSetting.isLockSingle()
                //判断 控件 是否打开了密码锁定功能
                && setting != null && setting.isPasswordLock()
                //用户不是访客
                && !isGuestUser;
    }

    /**
     * Unbinds only if a binding was recorded, then clears the flag so a later bind can happen.
     */
    private void unBindWebSocketService() {
        if (isBindService) {
            unbindService(conn);
            isBindService = false;
        }
    }

    /**
     * Needs a non-empty current house ID. The stored coordinators are replaced only when the
     * server returns at least one, so an empty list keeps the old ones. The hook and the device
     * refresh run in both cases.
     */
    private void updateCoordinator() {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null || mCurHouseInfo.getHomeID().isEmpty()) {
            return;
        }
        RequestUtils.getTerminals(this, mCurHouseInfo.getHomeID(), new MyObserver(this) {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(THResult result) {
                CoordinatorBody body = new Gson().fromJson(result.getBody(), CoordinatorBody.class);
                if (body != null && body.getCoordinatorList() != null) {
                    List<TbCoordinator> coordinators = body.getCoordinatorList();
                    if (coordinators.size() > 0) {
                        CoordinatorTaskHandler.getInstance().clearCoordsFromDB();
                        CoordinatorTaskHandler.getInstance().putInTx(coordinators);
                    }
                    onCoordinatorUpdated();
                    updateCoordinatorDevices();
                }
            }

            @Override
            public void onFail(Throwable throwable, String errorCode) {

            }
        });
    }

    /**
     * Requires a current house. Devices for the terminal are removed and replaced only when the
     * response holds at least one device.
     */
    private void updateCoordinatorDevice(final String terminal) {
        RequestUtils.getDevicesForTerminal(this, mCurHouseInfo.getHomeID(), terminal, new MyObserver(this, false) {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(THResult result) {
                if (result != null && result.getBody() != null && result.getBody().get("devices") != null) {
                    JsonElement jsonElement = result.getBody().get("devices");
                    List<TbDevice> devices = new Gson().fromJson(jsonElement, new TypeToken<List<TbDevice>>() {
                    }.getType());
                    if (devices.size() > 0) {
                        DeviceTaskHandler.getInstance().removeDevicesByTerminal(terminal);
                        DeviceTaskHandler.getInstance().put(devices);
                    }
                }
            }

            @Override
            public void onFail(Throwable throwable, String errorCode) {

            }
        });
    }

    /**
     * Stores all devices of the house without removing any first; an empty list changes nothing.
     */
    private void updateCoordinatorDevices() {
        RequestUtils.getDevices(this, mCurHouseInfo.getHomeID(), new MyObserver(this) {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(THResult result) {
                DeviceBody body = new Gson().fromJson(result.getBody(), DeviceBody.class);
                if (body != null && body.getDeviceList() != null) {
                    List<TbDevice> devices = body.getDeviceList();
                    if (devices.size() > 0) {
                        DeviceTaskHandler.getInstance().put(devices);
                    }
                }
            }

            @Override
            public void onFail(Throwable throwable, String errorCode) {

            }
        });
    }

    /**
     * start udp
     */
    private void startUDP() {
        new Thread(() -> {
            mUDPClient = new UDPClient(BaseActivity.this);
            mUDPClient.setOnUDPSocketInfoCall(new UDPClient.UDPSocketInfoCall() {
                @Override
                public void onConnect() {
                }

                @Override
                public void onConnectFailed() {
                }

                @Override
                public void onReceive(String message) {
                    // 第三段为局域网服务地址
                    String[] packetMessage = message.split(" ");
                    if (!NetConstants.BaseUrl.equals(packetMessage[2])) {
                        NetConstants.BaseUrl = "http://" + packetMessage[2] + "/";
                        if (RetrofitUtil.getInstance() != null) {
                            RetrofitUtil.getInstance().initInstance();
                            RetrofitUtil.getInstance();
                        }
                        MyApp.NeedUDP = true;
                        if (mUDPClient != null) {
                            mUDPClient.stopUDPSocket();
                        }

                        runOnUiThread(() -> onUdpStateChange(0));
                    }
                }

                @Override
                public void onDisconnect() {
                }

            });
            // Starts listening for the current house ID, so a current house must exist when
            // discovery starts.
            mUDPClient.startUDPSocket(mCurHouseInfo.getHomeID());
        }).start();
    }

    /**
     * Posted once per reconnection so that subclasses refresh through updateData on the main
     * thread.
     */
    private class UpdateDataRunnable implements Runnable {

        @Override
        public void run() {
            updateData();
        }
    }

    /**
     * doInBackground sorts lists of two or more entries by house name and returns null for no
     * input. onPostExecute replaces the stored house list only when the list is non-empty.
     */
    class HouseListTask extends AsyncTask<HouseBody, Void, List<TbHouseListInfo>> {

        @Override
        protected List<TbHouseListInfo> doInBackground(HouseBody... houseBodies) {
            if (houseBodies != null && houseBodies.length > 0) {
                List<TbHouseListInfo> info = null;
                try {
                    info = houseBodies[0].getHouseListInfoList();
                    if (info != null && info.size() >= 2) {
                        Collections.sort(info, new HouseComparator());
                    }
                } catch (Exception e) {
                    Log.e("", "");
                }
                return info;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<TbHouseListInfo> list) {
            super.onPostExecute(list);
            if (list != null && list.size() > 0) {
                HomeTaskHandler.getInstance().clearHouseListInfoFromDB();
                HomeTaskHandler.getInstance().putHouseListInfo(list);
            }
        }
    }

    /**
     * Compares house names after ChineseCharToEnUtil.getFullSpell, using a Collator for
     * Locale.CHINA.
     */
    private class HouseComparator implements Comparator<TbHouseListInfo> {
        @Override
        public int compare(TbHouseListInfo o1, TbHouseListInfo o2) {
            return Collator.getInstance(Locale.CHINA)
                    .compare(ChineseCharToEnUtil.getFullSpell(o1.getName()),
                            ChineseCharToEnUtil.getFullSpell(o2.getName()));
        }
    }

    private void showActivatePage() {
        startActivity(new Intent(this, WXPayEntryActivity.class));
    }

    /**
     * Touching outside does not close the reminder; confirming opens the activation page, and
     * changeColor runs after show.
     */
    private void showPhoneRemind(String msg) {
        AlertDialog dlg = DialogUtil.showMessageDialog(this, R.string.prompt, msg,
                R.string.cancel, R.string.extended_use,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showActivatePage();
                    }
                });
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        DialogUtil.changeColor(dlg);
    }

    /**
     * Delays the invitation check by one second and skips it while the house-non-existent flag is
     * set.
     */
    protected void scheduleInviteCheck() {
        Runnable runnable = () -> {
            checkInviteRecords();
        };
        if (!MyApp.isNonExistent) {
            baseHandler.postDelayed(runnable, 1000);
        }
    }

    /**
     * Static and holding only a weak reference, so pending messages do not keep a finished screen
     * alive; messages that arrive after the screen is collected are dropped.
     */
    private static class BaseHandler extends Handler {
        private WeakReference<BaseActivity> activityWeakReference;

        public BaseHandler(BaseActivity baseActivity) {
            activityWeakReference = new WeakReference<>(baseActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseActivity activityWeakReferenceMain = activityWeakReference.get();
            if (activityWeakReferenceMain != null) {
                activityWeakReferenceMain.mainHandlerMessage(msg);
            }
        }
    }

    //是否游客登录
    private boolean isGuestUser;
}
