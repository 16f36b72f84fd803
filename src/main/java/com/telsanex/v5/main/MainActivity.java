/*
 * Hosts the main screen: a bottom radio group picks one of four fragments (home, intelligence,
 * time, my) shown in the frame layout. An int flag records which fragment is showing, so repeated
 * selections and UDP-state updates can be filtered. onCreate runs a one-time first-start reset and
 * starts the product config service. It then calls init, which builds the fragments, wires the
 * listener, picks the start tab and sets up house geofences from stored account and house
 * settings. A voice button passes a record-audio permission check before opening a speech bottom
 * sheet; its show and dismiss callbacks toggle a refresh flag and post a voice control event, and
 * the lifecycle hides and reshows it.
 */
package com.telsanex.v5.main;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.Constants.SpConstants;
import com.telsanex.basemodule.dialog.PermissionDialog;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.linkage.GeographicalLinkages;
import com.telsanex.networkmodule.event.VoiceControlEvent;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.LinkageRequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.UserTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.main.home.HomeFragment;
import com.telsanex.v5.main.intelligence.GuideDialog;
import com.telsanex.v5.main.intelligence.IntelligenceFragment;
import com.telsanex.v5.main.my.MyFragment;
import com.telsanex.v5.main.time.TimeFragment;
import com.telsanex.v5.map.MapGeoFenceManager;
import com.telsanex.v5.service.HouseEvent;
import com.telsanex.v5.service.ProductConfigService;
import com.telsanex.v5.util.FileUtils;
import com.telsanex.v5.util.FragmentUtil;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.util.WeakHandler;
import com.telsanex.v5.voice.XFSpeakBottomSheet;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Listens to its own radio group and to the voice sheet's show and dismiss events.
 */
public class MainActivity extends ToolbarActivity implements RadioGroup.OnCheckedChangeListener,
        DialogInterface.OnDismissListener, DialogInterface.OnShowListener {

    @BindView(R.id.root)
    ViewGroup root;
    @BindView(R.id.fl_main)
    FrameLayout flMain;
    @BindView(R.id.rb_home)
    RadioButton rbHome;
    @BindView(R.id.rb_intelligence)
    RadioButton rbIntelligence;
    @BindView(R.id.rb_time)
    RadioButton rbTime;
    @BindView(R.id.rb_my)
    RadioButton rbMy;
    @BindView(R.id.rg_main)
    RadioGroup radioGroup;
    protected WeakHandler handler;
    /**
     * Created anew on each openVoiceView and kept so onStop and onResume can hide and reshow it.
     */
    XFSpeakBottomSheet voiceSheet;
    /**
     * Set in onStop when an open sheet is dismissed, so onResume reopens it and then clears this
     * flag.
     */
    private boolean isNeedShowVoiceView = false;
    /**
     * False while the voice sheet is showing and true otherwise; exposed through
     * isNeedRefreshView().
     */
    private boolean isNeedRefreshView = true;
    /**
     * Static, so it keeps the last launch's isSyncData extra across instances of this activity.
     */
    public static boolean sInitData = false;

    /**
     * Index 0 is home, 1 intelligence, 2 time and 3 my; the casts in this class assume these
     * types, and the slots stay null until init runs.
     */
    Fragment[] fragments = new Fragment[4];
    public static boolean sShowPasswordDialog = false;
    private boolean checkPwd = false;
    /**
     * Makes setFirstStatePage apply the stored start page only on the first init of this instance.
     */
    private boolean isFirstRun = true;
    public static boolean sChangeHouse = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // The default of true means a missing key counts as a first start; the key is then written
        // false, so the version reset runs only until that flag is stored.
        if (SharedPreferenceUtils.getSharedPreferenceBoolean(this, "first_start_name",
                "first_start_key", true)) {
            SharedPreferenceUtils.saveAutomaticDeviceGenerationCurrentVersion(this, "");
            SharedPreferenceUtils.saveSharedPreference(this, "first_start_name",
                    "first_start_key", false);
        }
        startService(new Intent(this, ProductConfigService.class));
        init();
        handler = new WeakHandler();
        // A missing extra defaults to false.
        sInitData = getIntent().getBooleanExtra("isSyncData", false);
        scheduleInviteCheck();
        //打开应用的时候，立即获取账户列表
        FileUtils.loadAccountsFromFile(this, "accountList.txt");
        UserTaskHandler.getInstance().getAccountAll();
        // Overwrites currentHouse.txt with a freshly constructed house info each time the activity
        // is created.
        FileUtils.saveToSdCard(this, new TbHouseListInfo(), "currentHouse.txt");
    }

    @Override
    protected void onUdpStateChange(int udpState) {
        super.onUdpStateChange(udpState);
        // Only the home fragment shows UDP state, so updates are forwarded only while it is the
        // current tab (flag 0).
        if (flag == 0) {
            ((HomeFragment) fragments[0]).updateUDPUI(udpState);
        }
    }

    /**
     * Current tab marker: 0 is home, -1 intelligence, -2 time and 4 my. Starting at -5 matches no
     * tab, so the first home check in init is not swallowed by the early return.
     */
    private int flag = -5;

    private void initFragment() {
        fragments[0] = HomeFragment.newInstance();
        fragments[1] = IntelligenceFragment.newInstance();
        fragments[2] = TimeFragment.newInstance();
        fragments[3] = MyFragment.newInstance();
    }

    public boolean getCheckPwd() {
        return checkPwd;
    }

    @Override
    public void houseUpdate(HouseEvent houseEvent) {
        super.houseUpdate(houseEvent);
        // A house update always returns to the home tab; checking rb_home fires onCheckedChanged,
        // which swaps in the home fragment before refreshView runs.
        if (flag != 0) {
            radioGroup.check(R.id.rb_home);
        }
        ((HomeFragment) fragments[0]).refreshView();
        // Clears the switch-in-progress flag once the home view is refreshed.
        MyApp.isSwitchHouse = false;
    }

    @Override
    public void init() {
        // Fragments must exist before the listener is set and home is checked, because the
        // listener puts fragments[0] into the frame.
        initFragment();
        radioGroup.setOnCheckedChangeListener(this);
        radioGroup.check(R.id.rb_home);
        initGeoFence();
        SharedPreferenceUtils.saveSwitchHouse(this, false);
        if (isFirstRun) {
            Log.e("lake", "main onCreate: isFristRun");

            setFirstStatePage();
            isFirstRun = false;
        }
        MyApp.isSelectedHouse = true;
        mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(this);
        // Stores whether the user is only an ordinary member of the current house, read just
        // above.
        SharedPreferenceUtils.saveOrdinaryMember(this, Utils.judgeIsOrdinaryMembers(mCurHouseInfo));

    }

    /**
     * Each matching check below fires onCheckedChanged, so when several match, the last one wins.
     * Page "3" with isGuide true selects intelligence, page "3" with isGuide false selects time,
     * and page "4" with isGuide false opens the voice flow instead of a tab.
     */
    public void setFirstStatePage() {
        String firstStartPage = SharedPreferenceUtils.getFirstStartPage(this);
        boolean isGuide = SharedPreferenceUtils.getSharedPreferenceBoolean(this, "intelligence_guide_name",
                "intelligence_guide_key", true);
        // A value of "0", or one longer than 20 characters, falls back to home and marks the first
        // sub page for initialisation.
        if ("0".equals(firstStartPage) || firstStartPage.length() > 20) {
            SpConstants.initFirstSubPage = true;
            Log.e("lake", "main onCreate: " + SpConstants.initFirstSubPage);
            radioGroup.check(R.id.rb_home);
        }
        // The guide flag defaults to true, so while it is unset or true the intelligence tab is
        // chosen whatever page is stored.
        if ("2".equals(firstStartPage) || isGuide) {
            radioGroup.check(R.id.rb_intelligence);
        }
        if ("3".equals(firstStartPage) && !isGuide) {
            radioGroup.check(R.id.rb_time);
        }
        if ("4".equals(firstStartPage) && !isGuide) {
            checkPermissions();
        }
    }

    private void initGeoFence() {
        // The switch state is read once into a local, so the second block still sees it after it
        // is saved as false.
        mCurAccount = UserTaskHandler.getInstance().getCurAccount(this);
        if (mCurAccount != null) {
            boolean accountSwitchState = SharedPreferenceUtils.getAccountSwitchState(this);
            // With automatic house switching on and the switch state set, fences are registered
            // for every house in the local database and the state is consumed; otherwise all house
            // fences are removed.
            if (mCurAccount.ishouseIsAutoSwitchOpen() && accountSwitchState) {
                List<TbHouseListInfo> houseList = HomeTaskHandler.getInstance().getHouseListFromDB();
                isFirstSwitch = true;
                MapGeoFenceManager.getInstance(this).addGeoFenceWithHouseList(houseList);
                SharedPreferenceUtils.saveAccountSwitchState(this, false);
            } else {
                MapGeoFenceManager.getInstance(this).deleteHouseGeoFence();
            }
            // Linkage fences are reloaded only for a house with an id, only when its user is not
            // an ordinary member, and only when the switch state read above was set.
            if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null &&
                    !Utils.judgeIsOrdinaryMembers(mCurHouseInfo) && accountSwitchState) {
                String houseId = mCurHouseInfo.getHomeID();
                // A paused fence location is resumed and its flag cleared before the linkage
                // fences are requested.
                if (SharedPreferenceUtils.getSharedPreferenceBoolean(this, "pause_fence_location_name",
                        "pause_fence_location_key")) {
                    MapGeoFenceManager.getInstance(this).resumeGeoFence();
                    SharedPreferenceUtils.saveSharedPreference(this, "pause_fence_location_name",
                            "pause_fence_location_key", false);
                }
                //重新加载当前账户地理围栏
                linkagesGeoFence(houseId);
                SharedPreferenceUtils.saveAccountSwitchState(this, false);
            }
        }
    }

    /**
     * Assumes init has already filled fragments[1].
     */
    public void updateLinkageFilter() {
        ((IntelligenceFragment) fragments[1]).initLinkageFilter();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int i) {
        switch (i) {
            case R.id.rb_home:
                // Re-selecting the current tab does nothing; this return also ends the nested
                // callback when another case calls radioGroup.check(R.id.rb_home).
                if (flag == 0) {
                    return;
                }
                flag = 0;
                FragmentUtil.replaceFragmentToActivity(getSupportFragmentManager(),
                        fragments, 0, R.id.fl_main);
                break;
            case R.id.rb_intelligence:
                // While UDP mode is active this tab is refused: the selection moves back to home
                // or my according to flag and a toast is shown. Because flag is already 0 for
                // home, the nested callback returns at once.
                if (MyApp.NeedUDP) {
                    if (flag == 0) {
                        radioGroup.check(R.id.rb_home);
                    } else if (flag == 4) {
                        radioGroup.check(R.id.rb_my);
                    }
                    ToastUtils.myToast(this, R.string.udp_conntected, false);
                    return;
                }
                if (flag == -1) {
                    return;
                }
                // Hides home's house view, shows the guide dialog if needed, then marks the tab
                // and swaps in fragment 1.
                hideHomeView();
                initGuideState();
                flag = -1;
                FragmentUtil.replaceFragmentToActivity(getSupportFragmentManager(),
                        fragments, 1, R.id.fl_main);
                break;
            case R.id.rb_time:
                // Same UDP refusal as the intelligence tab.
                if (MyApp.NeedUDP) {
                    if (flag == 0) {
                        radioGroup.check(R.id.rb_home);
                    } else if (flag == 4) {
                        radioGroup.check(R.id.rb_my);
                    }
                    ToastUtils.myToast(this, R.string.udp_conntected, false);
                    return;
                }
                if (flag == -2) {
                    return;
                }
                hideHomeView();
                flag = -2;
                FragmentUtil.replaceFragmentToActivity(getSupportFragmentManager(),
                        fragments, 2, R.id.fl_main);
                break;
            case R.id.rb_my:
                // The my tab has no UDP or repeat check, so selecting it always replaces the
                // fragment.
                hideHomeView();
                flag = 4;
                FragmentUtil.replaceFragmentToActivity(getSupportFragmentManager(),
                        fragments, 3, R.id.fl_main);
                break;


        }
    }

    private void initGuideState() {
        // The guide dialog opens each time the tab is entered while the guide flag is true or
        // unset.
        if (SharedPreferenceUtils.getSharedPreferenceBoolean(this, "intelligence_guide_name",
                "intelligence_guide_key", true)) {
            new GuideDialog(this).show();
        }
    }


    private void hideHomeView() {
        if (fragments[0] != null) {
            ((HomeFragment) fragments[0]).hideHouseView();
        }
    }

    public void updateMyData() {
        ((MyFragment) fragments[3]).updateUI();
    }

    /**
     * Permissions the voice sheet needs, requested as one group.
     */
    private static String[] PERMISSIONS_GROUP_AUDIO = {
            Manifest.permission.RECORD_AUDIO,     //录音权限
    };

    /**
     * Links the request made in checkPermissions to its branch in onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 101;

    private void checkPermissions() {
        try {
            boolean hasNoPermission = false;
            // On the first permission not granted, the whole group is requested and the loop
            // stops; the sheet then opens only from onRequestPermissionsResult. If all are
            // granted, it opens at once.
            for (String permission : PERMISSIONS_GROUP_AUDIO) {
                if (ContextCompat.checkSelfPermission(MainActivity.this, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this,
                            PERMISSIONS_GROUP_AUDIO, REQUEST_PERMISSIONS_CODE);
                    hasNoPermission = true;
                    break;
                }
            }
            if (!hasNoPermission) {
                openVoiceView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            for (String aPermissions : permissions) {
                Log.e("lake", "onRequestPermissionsResult: " + aPermissions);
            }
            for (int grantResult : grantResults) {
                Log.e("lake", "onRequestPermissionsResult: " + grantResult);
            }
            // Re-checks RECORD_AUDIO itself rather than reading grantResults, which are only
            // logged; if it is still denied, a dialog offers to open the app settings.
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                openVoiceView();
            } else {
                DialogUtil.showMikePermissionDialog(getSupportFragmentManager(), new PermissionDialog.PermissionDialogInterface() {
                    @Override
                    public void onClick(DialogFragment dialog) {
                        openAppSettings();
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    private void openVoiceView() {
        // Builds a new sheet attached to the root view, with this activity receiving its show and
        // dismiss events.
        voiceSheet = new XFSpeakBottomSheet(this, root);
        voiceSheet.setOnDismissListener(this);
        voiceSheet.setOnShowListener(this);
        voiceSheet.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 30 and RESULT_OK reruns the geofence setup.
        if (requestCode == 30 && resultCode == Activity.RESULT_OK) {
            initGeoFence();
        }
    }

    /**
     * 地理围栏逻辑
     */
    private void linkagesGeoFence(String homeID) {
        // Requests the position linkage conditions for the house; failures and completion are
        // ignored.
        LinkageRequestUtils.getPositionLinkageCondition(this, homeID, new MyObserver(this) {
            @Override
            public void onSuccess(THResult thResult) {
                // Gson parses the body's geographicalLinkages element into a typed list through
                // the TypeToken; a null element yields a null list, and then nothing is
                // registered.
                JsonElement linkageElement = thResult.getBody().get("geographicalLinkages");
                List<GeographicalLinkages> linkageList = new Gson().fromJson(linkageElement,
                        new TypeToken<List<GeographicalLinkages>>() {
                        }.getType());
                if (linkageList != null) {
                    String username = SharedPreferenceUtils.getUsername(MainActivity.this);
                    // Fences are registered under the stored username.
                    MapGeoFenceManager.getInstance(MainActivity.this).addGeoFenceWithLinkageList(username, linkageList);
                }
            }

            @Override
            public void onFail(Throwable throwable, String message) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Dismissal re-enables view refresh and posts a VoiceControlEvent to EventBus subscribers.
        isNeedRefreshView = true;
        EventBus.getDefault().post(new VoiceControlEvent());
    }

    public boolean isNeedRefreshView() {
        return isNeedRefreshView;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        isNeedRefreshView = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the add type flag is stored as false, the my tab is selected on resume.
        if (!SharedPreferenceUtils.getSharedPreferenceBoolean(this,
                "add_type_name", "add_type_key", true)) {
            radioGroup.check(R.id.rb_my);
        }
        // Reshows a sheet that onStop dismissed, then clears the request.
        if (voiceSheet != null && isNeedShowVoiceView) {
            //需要触发UI的操作放在UI线程中
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    voiceSheet.show();
                    isNeedShowVoiceView = false;
                }
            });

        }
        String isTransfer = SharedPreferenceUtils.getSharedPreferenceString(this, "is_transfer_name", "is_transfer_key");
        boolean isFloorTransferShow = SharedPreferenceUtils.getSharedPreferenceBoolean(this,
                "is_transfer_show_name", "is_transfer_show_key", false);
        // The floor transfer prompt appears once: the shown flag is saved before the dialog, so
        // later resumes skip it.
        if (isTransfer.equals("1") && !isFloorTransferShow) {
            SharedPreferenceUtils.saveSharedPreference(this, "is_transfer_show_name", "is_transfer_show_key", true);
            DialogUtil.showFloorTransferPromptDialog(MainActivity.this);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // An open sheet is dismissed when the activity stops and marked for reshowing in onResume.
        if (voiceSheet != null && voiceSheet.isShowing()) {
            isNeedShowVoiceView = true;
            voiceSheet.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭APP时，将该状态重置
        MyApp.isNonExistent = false;
    }

    @OnClick(R.id.iv_voice)
    public void onViewClicked() {
        // Voice is blocked while UDP mode is active, and rapid repeat taps are dropped by
        // isFastClick before the permission flow starts.
        if (MyApp.NeedUDP) {
            ToastUtils.myToast(this, R.string.udp_conntected, false);
            return;
        }
        if (isFastClick()) {
            return;
        }
        hideHomeView();
        checkPermissions();
    }

    public void setCheckPwd(boolean checkPwd) {
        this.checkPwd = checkPwd;
    }

    /**
     * Delegates to the home fragment and does nothing if it has not been created.
     */
    public void startRoomActivity(Intent intent) {
        if (fragments[0] != null) {
            ((HomeFragment) fragments[0]).startRoomActivity(intent);
        }
    }
}
