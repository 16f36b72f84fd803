/*
 * Shows one area (the whole house, a floor or a single room, chosen by the type of the TbRoom
 * passed in the intent) as a tabbed screen of scene and device fragments, plus a linkage fragment
 * for users who are neither ordinary members nor guests, under a header that shows either a static
 * picture or a pager of dynamic backgrounds. The area type drives almost every branch: it picks
 * the database queries that load devices and scenes, the belong-type code sent with network calls
 * and the entries of the add menu. onResume reloads the room record and header data. Device events
 * patch the cached device list, which initEvent scans to decide which header buttons and readings
 * to show. While tvSortFinish is visible the screen is in sort mode, and most tab, toolbar and
 * header actions return early until sorting is finished.
 */
package com.telsanex.v5.main.home.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.telsanex.basemodule.dialog.MyArrayAdapter;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.LogUtils;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevSetting;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.dynamicBackground.TbDynamicBackground;
import com.telsanex.networkmodule.bean.floor.TbFloor;
import com.telsanex.networkmodule.bean.pattern.TbDeviceGroup;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.event.DeviceEvent;
import com.telsanex.networkmodule.event.UDPEvent;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.request.SwitchHouseRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.FloorTaskHandler;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.uimodule.tablayout.CommonTabLayout;
import com.telsanex.uimodule.tablayout.listener.CustomTabEntity;
import com.telsanex.uimodule.tablayout.listener.OnTabSelectListener;
import com.telsanex.uimodule.tablayout.utils.TabEntity;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.main.home.energy.BaseEnergyActivity;
import com.telsanex.v5.main.home.room.activity.RoomSettingActivity;
import com.telsanex.v5.main.home.room.adapter.RoomFragmentPageAdapter;
import com.telsanex.v5.main.home.room.fragment.DeviceFragment;
import com.telsanex.v5.main.home.room.fragment.LinkageFragment;
import com.telsanex.v5.main.home.room.fragment.SceneFragment;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.main.home.room.utils.PatternGroupUtil;
import com.telsanex.v5.main.house.manager.rooms.RoomAddDeviceActivity;
import com.telsanex.v5.main.my.coor.CoordinatorAddActivity;
import com.telsanex.v5.scene.AddPatternActivity;
import com.telsanex.v5.util.DeviceInfoUtils;
import com.telsanex.v5.util.DynamicPictureUtils;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.util.info.EnvironmentInfo;
import com.telsanex.v5.widget.DoubleClickListener;
import com.telsanex.v5.widget.HorizontalScrollbar;
import com.telsanex.v5.widget.RecyclerHeader;
import com.telsanex.v5.widget.ViewPagerSlide;

import gorden.refresh.JRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Registered as the page listener of the dynamic-background pager and as the change listener of
 * the scrollbar hs, so either one can move the other and the "n/total" index label stays in step.
 */
public class FloorAndRoomActivity extends ToolbarActivity implements ViewPager.OnPageChangeListener, HorizontalScrollbar.ScrollerChangeListener {
    /**
     * Request codes read back in onActivityResult: the settings result may close this screen, and
     * the add-scene and add-device results switch to the scene tab or the device tab.
     */
    public static final int REQUEST_CODE_SETTING = 20;
    public static final int REQUEST_CODE_ADD_PATTERN = 21;
    public static final int REQUEST_CODE_ADD_DEVICE = 22;
    @BindView(R.id.iv_home_comfort)
    ImageView ivHomeComfort;
    @BindView(R.id.iv_home_light)
    ImageView ivHomeLight;
    @BindView(R.id.iv_home_energy)
    ImageView ivHomeEnergy;
    /**
     * Visible only in sort mode; the tab listener, toolbar buttons, header buttons, double-tap
     * handler and app-bar listener all check it and do nothing while it shows.
     */
    @BindView(R.id.tv_sort_finish)
    TextView tvSortFinish;
    @BindView(R.id.room_fragment_tab)
    CommonTabLayout roomFragmentTab;
    @BindView(R.id.vp_content)
    ViewPagerSlide vpContent;
    @BindView(R.id.abl_state)
    AppBarLayout ablState;
    @BindView(R.id.srl_device)
    JRefreshLayout srlDevice;
    @BindView(R.id.htv_temp)
    HelveticaTextView htvTemp;
    @BindView(R.id.htv_power)
    HelveticaTextView htvPower;
    @BindView(R.id.htv_humidity)
    HelveticaTextView htvHumidity;
    @BindView(R.id.htv_pm)
    HelveticaTextView htvPm;
    /**
     * Shown whenever MyApp.NeedUDP is set; onResume and connectUDP both recompute it.
     */
    @BindView(R.id.ll_udp_info)
    LinearLayout llUDPInfo;
    /**
     * Pager of dynamic background pictures, filled by initRoomBackground; it is only made visible
     * when at least one picture exists.
     */
    @BindView(R.id.vp_dynamic)
    ViewPager vpDynamic;
    @BindView(R.id.ctv_index)
    TextView ctvIndex;
    @BindView(R.id.rl_seek)
    RelativeLayout rlSeek;
    @BindView(R.id.hs)
    HorizontalScrollbar hs;
    @BindView(R.id.root)
    ViewGroup root;
    @BindView(R.id.iv_floor_room_bg)
    ImageView ivFloorRoomBg;
    @BindView(R.id.tv_current)
    TextView tvCurrent;
    /**
     * Shown only in dynamic-background mode, next to the double-tap pager pages.
     */
    @BindView(R.id.tv_double)
    TextView tvDouble;

    private LinkageFragment linkageFragment;
    private SceneFragment sceneFragment;
    private DeviceFragment deviceFragment;
    private RoomFragmentPageAdapter pageAdapter;
    /**
     * Page order is scene, device, then linkage (if present); tab positions 0, 1 and 2 throughout
     * this class assume that order.
     */
    private ArrayList<BaseFragment> fragmentList;
    private String[] tabTitle;
    /**
     * Replaced on each initRoomDeviceData call and patched in place by initEvent when a device
     * event arrives; header buttons and readings are computed from it.
     */
    private List<TbDevice> roomDevicesFromDB = new ArrayList<>();
    /**
     * Cache of the last scene query; getPatternData returns it unchanged when tbRoom is null.
     */
    private List<TbPattern> roomSceneFromDB = new ArrayList<>();
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private TbRoom tbRoom;
    private Unbinder bind;
    private boolean isOrdinaryMembers;
    private boolean isGuestUser;
    private String roomNo;
    private String floorNo;
    /**
     * Contents are cleared and refilled by initRoomBackground, and the pager adapter reads this
     * same list object, so its size is the page count.
     */
    private List<TbDynamicBackground> dynamicBackgrounds = new ArrayList<>();
    private TopDynamicAdapter topDynamicAdapter;
    /**
     * Index of the active dynamic picture within dynamicBackgrounds; stays -1 until
     * praseCurrentDynamicBackground finds a match, and keeps its old value when no picture
     * matches.
     */
    private int currentDynamicBg = -1;
    /**
     * Becomes true on the first onResume and nothing here resets it; before that, tab changes do
     * not call the fragments' onResume by hand.
     */
    private boolean isResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.floor_room_activity);
        init();
    }

    /**
     * Remembers which tab started a sort that needed a password (0 scene, 1 device, 2 linkage) so
     * checkPassWordState can run that sort once login succeeds.
     */
    private int flag = 0;

    /**
     * Called after the password page; on success it runs the sort recorded in flag, for example
     * flag 1 calls the device fragment's sort.
     */
    @Override
    public void checkPassWordState(boolean hasLogin) {
        super.checkPassWordState(hasLogin);
        if (hasLogin) {
            if (flag == 0) {
                sceneFragment.actionSortScene();
            } else if (flag == 1) {
                deviceFragment.actionSortScene();
            } else if (flag == 2) {
                linkageFragment.actionSortLinkage();
            }
        }
    }

    /**
     * Builds the whole screen: binds views, sets up toolbar buttons by role, reads the area from
     * the intent, builds the fragments and tabs, then starts CurrentPageTask to pick the first tab
     * once device groups are known.
     */
    @Override
    public void init() {
        bind = ButterKnife.bind(this);
        selectedStandradToolbar(true);
        initToolbar();

        // Role is computed from mCurHouseInfo as the base class holds it at this point; it is
        // refreshed from HomeTaskHandler a few lines later.
        isOrdinaryMembers = Utils.judgeIsOrdinaryMembers(mCurHouseInfo);
        isGuestUser = SharedPreferenceUtils.getIsGuestUser(this);
        if (!isOrdinaryMembers) {
            // Add and settings buttons exist only for users who are not ordinary members; both
            // ignore taps in sort mode and fast repeat taps.
            setToolbarRightButton(R.drawable.btn_nav_icon_add, view -> {
                if (tvSortFinish.getVisibility() == View.VISIBLE) return;
                if (isFastClick()) return;
                showAddDiaolg();
            });

            setToolbarRightTwoButton(R.drawable.btn_nav_icon_set, view -> {
                if (tvSortFinish.getVisibility() == View.VISIBLE) return;
                if (isFastClick()) return;
                openSettingRoomView();
            });

            // Guests keep the buttons but with them hidden, together with the container of the
            // second button.
            toolbarRightButton.setVisibility(isGuestUser ? View.GONE : View.VISIBLE);
            toolbarRightTwoBtn.setVisibility(isGuestUser ? View.GONE : View.VISIBLE);
            ((View) toolbarRightTwoBtn.getParent()).setVisibility(isGuestUser ? View.GONE : View.VISIBLE);
        }

        Intent intent = getIntent();
        // The room extra must be present: its type is compared right away to choose the fragment
        // setup.
        tbRoom = intent.getParcelableExtra("allRoomsFromDB");
        roomNo = intent.getStringExtra("roomNo");
        floorNo = intent.getStringExtra("floorNo");

        // Back sets RESULT_OK first, so the caller always receives OK from this button.
        setToolbarLeftButton(R.drawable.btn_nav_icon_back, view -> {
            setResult(RESULT_OK);
            onBackPressed();
        });

        toolbarTextBack.setMaxEms(6);
        toolbarTextBack.setEllipsize(TextUtils.TruncateAt.END);

        mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(this);

        fragmentList = new ArrayList<>();
        sceneFragment = new SceneFragment();
        deviceFragment = new DeviceFragment();
        // Area codes for the linkage fragment only: whole house is 0 with an empty number, a floor
        // is 3 with the floor number, a room is 1 with the room number. Other calls in this class
        // use different codes for the same areas.
        int belong_type = 0;
        String typeNo = "";
        if (getResources().getString(R.string.whole_house).equals(tbRoom.getType())) {
            //whole_house
            belong_type = 0;
            typeNo = "";
        } else if (getResources().getString(R.string.floor_name).equals(tbRoom.getType())) {
            //floor
            belong_type = 3;
            typeNo = floorNo;
        } else {
            //room
            belong_type = 1;
            typeNo = roomNo;
        }
        fragmentList.add(sceneFragment);
        fragmentList.add(deviceFragment);

        // The linkage page and its third tab title are added only for users who are neither
        // ordinary members nor guests, so tabTitle and fragmentList always have the same length, 2
        // or 3.
        if (!isOrdinaryMembers && !isGuestUser) {
            if (linkageFragment == null) {
                linkageFragment = LinkageFragment.newInstance(belong_type, typeNo);
                linkageFragment.showFloor(false);
            }
            fragmentList.add(linkageFragment);
            tabTitle = new String[]{getResources().getString(R.string.main_all_scene),
                    getResources().getString(R.string.tb_device), getResources().getString(R.string.linkage)};
        } else {
            tabTitle = new String[]{getResources().getString(R.string.main_all_scene),
                    getResources().getString(R.string.tb_device)};
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        pageAdapter = new RoomFragmentPageAdapter(fragmentManager, tabTitle, fragmentList);
        vpContent.setAdapter(pageAdapter);

        mTabEntities.clear();
        // One tab entry per title, built after clearing so repeated calls do not duplicate tabs.
        for (String title : tabTitle) {
            mTabEntities.add(new TabEntity(title, 0, 0));
        }
        roomFragmentTab.bringToFront();
        roomFragmentTab.setTabData(mTabEntities);
        // In sort mode a tab tap is ignored entirely. Leaving the device tab turns off
        // pull-to-refresh and hides the device fragment's close controls before the page changes.
        roomFragmentTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (tvSortFinish.getVisibility() == View.VISIBLE) return;
                if (position != 1) {
                    srlDevice.setRefreshEnable(false);
                    if (deviceFragment != null) {
                        deviceFragment.hideAllClose();
                    }
                }
                vpContent.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });


        // Pull-to-refresh starts disabled; only the app bar offset listener in initClick turns it
        // on.
        srlDevice.setRefreshEnable(false);

        // A limit of 2 keeps all three pages alive, so switching tabs does not recreate the
        // fragments.
        vpContent.setOffscreenPageLimit(2);
        vpContent.setCurrentItem(0);
        vpContent.setSlide(false);

        // Environment readings stay hidden until initEvent, DevicePowerTask or getHumidityPMInfo
        // have a non-empty value to show.
        htvTemp.setVisibility(View.GONE);
        htvHumidity.setVisibility(View.GONE);
        htvPm.setVisibility(View.GONE);
        htvPower.setVisibility(View.GONE);

        // Runs on the thread pool so device grouping does not block the main thread; initClick
        // sets listeners while the task runs.
        new CurrentPageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        initClick();
    }

    /**
     * Sends a global operate with state "1" for this area: source type 0 with no number for the
     * whole house, 2 with the floor number, or 1 with the room number.
     */
    public void closeAllDevice() {
        String st = String.valueOf(1);
        if (tbRoom.getType().equals(getResources().getString(R.string.whole_house))) {
            actionCloseAllLights(0, "", st, roomDevicesFromDB);
        } else if (tbRoom.getType().equals(getResources().getString(R.string.floor_name))) {
            actionCloseAllLights(2, tbRoom.getFloorNo(), st, roomDevicesFromDB);
        } else {
            actionCloseAllLights(1, tbRoom.getRoomNo(), st, roomDevicesFromDB);
        }
    }

    /**
     * Loads device groups in the background (getPatternGroup also reloads the device list), then
     * chooses the first tab and fills the header through initEvent.
     */
    private class CurrentPageTask extends AsyncTask<Void, Void, List<TbDeviceGroup>> {

        @Override
        protected List<TbDeviceGroup> doInBackground(Void... voids) {
            return getPatternGroup();
        }

        @Override
        protected void onPostExecute(List<TbDeviceGroup> tbDeviceGroups) {
            super.onPostExecute(tbDeviceGroups);
            // The activity may have closed while the task ran; touching views after that is
            // skipped.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // getPatternData queries scenes again on the main thread. Example: 0 scenes and 2
            // device groups opens the scene tab; 0 scenes and 0 groups opens the device tab.
            if (getPatternData() != null && (getPatternData().size() != 0 || tbDeviceGroups.size() != 0)) {
                vpContent.setCurrentItem(0);
                roomFragmentTab.setCurrentTab(0);
                srlDevice.setRefreshEnable(false);
            } else {
                vpContent.setCurrentItem(1);
                roomFragmentTab.setCurrentTab(1);
            }
            initEvent(null);
        }
    }

    /**
     * Builds the power text off the main thread from the activity's current device list and shows
     * it when done.
     */
    private class DevicePowerTask extends AsyncTask<Void, Void, String> {
        private List<TbDevice> roomDevices;

        public DevicePowerTask(List<TbDevice> roomDevicesFromDB) {
            this.roomDevices = roomDevicesFromDB;
        }

        @Override
        protected String doInBackground(Void... voids) {
            return DeviceInfoUtils.getPowerInfo(roomDevicesFromDB);
        }

        @Override
        protected void onPostExecute(String power) {
            super.onPostExecute(power);
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // Shows the power label only when the text is non-empty and the user is not an
            // ordinary member; an empty result leaves the label as it was.
            if (!power.isEmpty() && !isOrdinaryMembers) {
                if (htvPower != null) {
                    htvPower.setVisibility(View.VISIBLE);
                    htvPower.setText(power);
                }
            }
        }
    }

    /**
     * Sets the listeners that depend on tab, refresh and app bar state.
     */
    private void initClick() {
        vpContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Once the activity has been resumed, selecting the scene or device page calls
                // that fragment's onResume directly so it reloads; the linkage page gets no such
                // call.
                if (isResume) {
                    if (i == 0) {
                        sceneFragment.onResume();
                    } else if (i == 1) {
                        deviceFragment.onResume();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        srlDevice.setHeaderView(new RecyclerHeader(FloorAndRoomActivity.this));
        // Pull-to-refresh re-sorts the device fragment's online devices; refreshComplete is the
        // public hook that ends the spinner.
        srlDevice.setJRefreshListener(new JRefreshLayout.JRefreshListener() {
            @Override
            public void onRefresh(JRefreshLayout jrefreshLayout) {
                deviceFragment.sortOnlineDevices();
            }
        });

        ablState.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                LogUtils.d("AppBarLayout distance=" + verticalOffset);
                if (tvSortFinish != null && tvSortFinish.getVisibility() == View.VISIBLE) {
                    return;
                }
                // Refresh is enabled only while the app bar is fully expanded (offset 0), the
                // device tab is selected, the device fragment shows at least one device and the
                // user is not an ordinary member; any other offset disables it.
                if (verticalOffset == 0 && roomFragmentTab.getCurrentTab() == 1 && deviceFragment.getShowDevicesCount() > 0 && !isOrdinaryMembers) {
                    srlDevice.setRefreshEnable(true);
                } else {
                    srlDevice.setRefreshEnable(false);
                }
            }
        });
    }

    /**
     * Blocked while MyApp.NeedUDP is set. Each area type loads its own string array and maps item
     * positions to actions, so the array order and the cases below must match.
     */
    private void showAddDiaolg() {
        if (MyApp.NeedUDP) {
            ToastUtils.myToast(this, R.string.udp_conntected, false);
            return;
        }
        // Whole house: positions 0 and 1 add a scene with add types 0 and 1, 2 adds a linkage, 3
        // adds a controller.
        if (tbRoom.getType().equals(getResources().getString(R.string.whole_house))) {
            DialogUtil.showListDialog(this, Arrays.asList(getResources().getStringArray(R.array.whole_house_add)), new MyArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, AlertDialog dialog) {
                    switch (position) {
                        case 0:
                            showAddPatternDialog(0);
                            break;
                        case 1:
                            showAddPatternDialog(1);
                            break;
                        case 2:
                            showAddLinkageDialog();
                            break;
                        case 3:
                            showAddControllerDialog();
                            break;
                    }
                    // The dialog closes after any tap, including positions that no case handles.
                    dialog.dismiss();
                }
            });
        } else if (tbRoom.getType().equals(getResources().getString(R.string.floor_name))) {
            // Floor menu has no add-device or add-controller entry.
            DialogUtil.showListDialog(this, Arrays.asList(getResources().getStringArray(R.array.floor_add)), new MyArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, AlertDialog dialog) {
                    switch (position) {
                        case 0:
                            showAddPatternDialog(0);
                            break;
                        case 1:
                            showAddPatternDialog(1);
                            break;
                        case 2:
                            showAddLinkageDialog();
                            break;
                    }
                    dialog.dismiss();
                }
            });
        } else {
            // Only the room menu offers add device, at position 2, which moves linkage to 3 and
            // controller to 4.
            DialogUtil.showListDialog(this, Arrays.asList(getResources().getStringArray(R.array.room_add)), new MyArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, AlertDialog dialog) {
                    switch (position) {
                        case 0:
                            showAddPatternDialog(0);
                            break;
                        case 1:
                            showAddPatternDialog(1);
                            break;
                        case 2:
                            showAddDeviceDialog();
                            break;
                        case 3:
                            showAddLinkageDialog();
                            break;
                        case 4:
                            showAddControllerDialog();
                            break;
                    }
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * The add type (0 or 1 from the menus) goes to AddPatternActivity; a RESULT_OK reply switches
     * to the scene tab.
     */
    private void showAddPatternDialog(int type) {
        Intent intent = new Intent(this, AddPatternActivity.class);
        intent.putExtra("room", tbRoom);
        intent.putExtra("pattern_add_type", type);
        startActivityForResult(intent, REQUEST_CODE_ADD_PATTERN);
    }

    /**
     * Needs a room number, so it is reachable only from the room menu; RESULT_OK switches to the
     * device tab.
     */
    private void showAddDeviceDialog() {
        Intent intent = new Intent(this, RoomAddDeviceActivity.class);
        intent.putExtra("room_no", tbRoom.getRoomNo());
        startActivityForResult(intent, REQUEST_CODE_ADD_DEVICE);
    }

    /**
     * Resets the coordinator-add preference keys and stores this room number before opening
     * CoordinatorAddActivity, which is started without a result.
     */
    private void showAddControllerDialog() {
        SharedPreferenceUtils.saveSharedPreference(this, "add_type_name", "add_type_key", false);
        SharedPreferenceUtils.saveSharedPreference(this, "coordinator_sync_name", "coordinator_sync_key", false);
        SharedPreferenceUtils.saveSharedPreference(this, "coordinator_add_room_name", "coordinator_add_room_key", tbRoom.getRoomNo());
        SharedPreferenceUtils.saveSharedPreference(this, "coordinator_add_quick_room_name", "coordinator_add_quick_room_key", "");
        SharedPreferenceUtils.saveSharedPreference(this, "coordinator_add_coor_device_name", "coordinator_add_coor_device_key", "");
        SharedPreferenceUtils.saveSharedPreference(this, "ys_c_setting_name", "ys_c_setting_key", "");
        SharedPreferenceUtils.saveSharedPreference(this, "ys_c_coor_setting_name", "ys_c_coor_setting_key", "");
        Intent intent = new Intent(this, CoordinatorAddActivity.class);
        startActivity(intent);
    }

    /**
     * linkageFragment is created in init only for users who are neither ordinary members nor
     * guests, the same users who see the add button.
     */
    private void showAddLinkageDialog() {
        if (deviceFragment != null) {
            deviceFragment.hideAllClose();
        }
        linkageFragment.addDefaultLinkage(this);
    }

    /**
     * Passes the room straight from the intent extra, not the tbRoom that onResume may have
     * reloaded.
     */
    private void openSettingRoomView() {
        if (MyApp.NeedUDP) {
            ToastUtils.myToast(this, R.string.udp_conntected, false);
            return;
        }
        Intent intent = new Intent(this, RoomSettingActivity.class);
        intent.putExtra("room", (TbRoom) getIntent().getParcelableExtra("allRoomsFromDB"));
        startActivityForResult(intent, REQUEST_CODE_SETTING);
    }

    /**
     * Settings returns close this screen with RESULT_OK when the result is OK, or when a floor is
     * shown and the floor-hide preference is set, even on cancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_SETTING) {
            boolean floorHideState = SharedPreferenceUtils.getFloorHideState(this);
            if (resultCode == RESULT_OK || (floorHideState && tbRoom != null && getResources().getString(R.string.floor_name).equals(tbRoom.getType()))) {
                setResult(RESULT_OK);
                finish();
            }
        }
        if (requestCode == REQUEST_CODE_ADD_PATTERN && resultCode == RESULT_OK) {
            roomFragmentTab.setCurrentTab(0);
            vpContent.setCurrentItem(0);
        }
        if (requestCode == REQUEST_CODE_ADD_DEVICE && resultCode == RESULT_OK) {
            roomFragmentTab.setCurrentTab(1);
            vpContent.setCurrentItem(1);
        }
    }

    /**
     * Converts dp to whole pixels with the display density, truncating; for example 10 dp at
     * density 2.0 gives 20.
     */
    public int dip2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    /**
     * Header buttons and the sort-finish button; each header action is ignored in sort mode, and
     * energy is also blocked in UDP mode.
     */
    @OnClick({R.id.tv_sort_finish, R.id.iv_home_comfort, R.id.iv_home_light, R.id.iv_home_energy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_home_energy:
                if (MyApp.NeedUDP) {
                    ToastUtils.myToast(this, R.string.udp_conntected, false);
                    return;
                }
                if (tvSortFinish.getVisibility() == View.VISIBLE) return;
                startEnergy();
                break;
            case R.id.iv_home_comfort:
                if (tvSortFinish.getVisibility() == View.VISIBLE) return;
                startQuickActivity();
                break;
            case R.id.iv_home_light:
                if (tvSortFinish.getVisibility() == View.VISIBLE) return;
                // The light button sends operate state "2", while closeAllDevice sends "1"; source
                // type and number follow the same per-area choice.
                String st = String.valueOf(2);
                if (tbRoom.getType().equals(getResources().getString(R.string.whole_house))) {
                    actionCloseAllLights(0, "", st, roomDevicesFromDB);
                } else if (tbRoom.getType().equals(getResources().getString(R.string.floor_name))) {
                    actionCloseAllLights(2, tbRoom.getFloorNo(), st, roomDevicesFromDB);
                } else {
                    actionCloseAllLights(1, tbRoom.getRoomNo(), st, roomDevicesFromDB);
                }
                break;
            // Finishing a sort applies to whichever page is current; when a password is required,
            // the page index is saved in flag and the sort runs later in checkPassWordState.
            case R.id.tv_sort_finish:
                if (vpContent.getCurrentItem() == 0) {
                    if (shouldCheckPassword()) {
                        flag = 0;
                        showPassWordPage();
                    } else {
                        sceneFragment.actionSortScene();
                    }
                } else if (vpContent.getCurrentItem() == 1) {
                    if (shouldCheckPassword()) {
                        flag = 1;
                        showPassWordPage();
                    } else {
                        deviceFragment.actionSortScene();
                    }
                } else if (vpContent.getCurrentItem() == 2) {
                    if (shouldCheckPassword()) {
                        flag = 2;
                        showPassWordPage();
                    } else {
                        linkageFragment.actionSortLinkage();
                    }
                }
                break;
        }
    }

    private void startQuickActivity() {
        Intent intent = new Intent(this, QuickDevicesActivity.class);
        intent.putExtra("room", tbRoom);
        startActivity(intent);
    }

    /**
     * Energy uses its own belong_type strings: "1" whole house, "2" floor, "3" room, each with the
     * matching number or an empty one.
     */
    private void startEnergy() {
        Intent intent = new Intent(this, BaseEnergyActivity.class);
        if (tbRoom.getType().equals(getResources().getString(R.string.whole_house))) {
            //whole_house
            intent.putExtra("belong_type", "1");
            intent.putExtra("type_no", "");
        } else if (tbRoom.getType().equals(getResources().getString(R.string.floor_name))) {
            //floor
            intent.putExtra("belong_type", "2");
            intent.putExtra("type_no", tbRoom.getFloorNo());
        } else {
            //room
            intent.putExtra("belong_type", "3");
            intent.putExtra("type_no", tbRoom.getRoomNo());
        }
        startActivity(intent);
    }


    /**
     * Reloads the area record and refreshes background, title, UDP banner and environment data
     * each time the screen returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        this.isResume = true;
        if (tbRoom != null) {
            // For the whole house the record is fetched by room number, its image URL copied, then
            // the record is fetched again and its type is set back to the whole-house string,
            // because the type comparisons in this class depend on that value.
            if (getResources().getString(R.string.whole_house).equals(tbRoom.getType())) {
                final TbRoom tbRoom = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(this.tbRoom.getRoomNo());
                if (tbRoom == null) {
                    // Returning here skips the title, UDP banner and environment refresh for this
                    // resume.
                    return;
                }
                this.tbRoom.setAreaSettingImageURL(tbRoom.getAreaSettingImageURL());
                this.tbRoom = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(this.tbRoom.getRoomNo());
                this.tbRoom.setType(getResources().getString(R.string.whole_house));
            } else if (getResources().getString(R.string.floor_name).equals(tbRoom.getType())) {
                // A floor keeps its TbRoom object; only the image URL is taken from the floor
                // record.
                final TbFloor tbFloor = FloorTaskHandler.getInstance().getRoomFromDbByFloorNo(this.tbRoom.getFloorNo());
                if (tbFloor == null) {
                    return;
                }
                this.tbRoom.setAreaSettingImageURL(tbFloor.getAreaSettingImageURL());
            } else {
                // A room is replaced by its database copy, which can be null if the room no longer
                // exists.
                this.tbRoom = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(this.tbRoom.getRoomNo());
            }
            if (this.tbRoom != null) {
                initRoomBackground(this.tbRoom.getAreaSettingImageURL());
                mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(this);
                String floorNo = FloorRoomNameParse.parseFloorNo(this, this.tbRoom.getFloorNo());
                int size = FloorTaskHandler.getInstance().getAll().size();
                // The floor label prefix is dropped when the room is a default one, or when the
                // floor count is 2 and the area is not a floor; otherwise the title is the floor
                // label followed by the name.
                setToolbarLeftText((this.tbRoom.isDefault() || size == 2 && !getResources().getString(R.string.floor_name).equals(this.tbRoom.getType()) ? "" : floorNo) + this.tbRoom.getName());
            } else {
                // A room that is missing from the database shows this error and leaves the screen.
                ToastUtils.myToast(this, R.string.ERROR_CODE_10043, false);
                onBackPressed();
            }
        } else {
            // With no room extra, only the floor background can be shown, looked up by the floor
            // number extra.
            TbFloor floor = FloorTaskHandler.getInstance().getRoomFromDbByFloorNo(floorNo);
            if (floor != null) {
                initRoomBackground(floor.getAreaSettingImageURL());
            }
        }
        llUDPInfo.setVisibility(MyApp.NeedUDP ? View.VISIBLE : View.GONE);

        //更新温湿度PM
        if (roomDevicesFromDB != null && roomDevicesFromDB.size() != 0) {
            // initEvent is skipped while the device list is still empty, which is the case before
            // CurrentPageTask has loaded it.
            initEvent(null);
        }
        getHumidityPMInfo();
    }

    /**
     * Queries the database again on every call, replacing roomDevicesFromDB, then returns the new
     * list.
     */
    public List<TbDevice> getDeviceData() {
        initRoomDeviceData();
        return roomDevicesFromDB;
    }

    /**
     * Each call re-queries scenes for the area and replaces roomSceneFromDB; with no room it
     * returns the previous list.
     */
    public List<TbPattern> getPatternData() {
        if (tbRoom == null) {
            return roomSceneFromDB;
        }

        if (tbRoom.getType().equals(getResources().getString(R.string.whole_house))) {
            roomSceneFromDB = PatternTaskHandler.getInstance().getSceneAllOrderFromDB();

        } else if (tbRoom.getType().equals(getResources().getString(R.string.floor_name))) {
            String floorNo = tbRoom.getFloorNo();
            roomSceneFromDB = PatternTaskHandler.getInstance().getFloorSceneFromDB(floorNo);

        } else { //room
            String roomNo = tbRoom.getRoomNo();
            roomSceneFromDB = PatternTaskHandler.getInstance().getRoomSceneFromDB(roomNo);

        }
        return roomSceneFromDB;
    }

    /**
     * Reloads devices first, so calling this also refreshes roomDevicesFromDB.
     */
    public List<TbDeviceGroup> getPatternGroup() {
        return PatternGroupUtil.initDeviceGroups(getDeviceData(), this);
    }

    public void initLinkageTab() {
        roomFragmentTab.setCurrentTab(2);
        vpContent.setCurrentItem(2);
    }

    /**
     * false collapses the app bar; true leaves sort mode and clears the tab's sort state.
     */
    public void dragPager(boolean scrollEnable) {
        if (!scrollEnable) {
            ablState.setExpanded(false);
        } else {
            tvSortFinish.setVisibility(View.GONE);
            roomFragmentTab.setSortState(false);
        }
    }

    /**
     * Hides the device fragment's close controls whenever the activity leaves the foreground.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (deviceFragment != null) {
            deviceFragment.hideAllClose();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in init.
        bind.unbind();
    }

    @Override
    public void connectUDP(UDPEvent e) {
        super.connectUDP(e);
        llUDPInfo.setVisibility(MyApp.NeedUDP ? View.VISIBLE : View.GONE);
    }

    /**
     * Looks up the changed device in the database, patches the cached list and recomputes the
     * header. If the device drives a dynamic background, the active picture is recomputed and the
     * pager jumps to it without animation.
     */
    @Override
    public void updateDevice(DeviceEvent e) {
        super.updateDevice(e);
        String deviceNo = e.getDeviceNo();
        TbDevice tbDevice = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
        initEvent(tbDevice);

        // mCurHouseInfo is dereferenced here without a check, so a house must be loaded when
        // device events arrive.
        if (DynamicPictureUtils.isHasDynamic(this, mCurHouseInfo.getHomeID(), tbRoom)) {
            if (DynamicPictureUtils.isDynamicDevice(this, mCurHouseInfo.getHomeID(), tbRoom, deviceNo)) {
                praseCurrentDynamicBackground();
                vpDynamic.setCurrentItem(currentDynamicBg, false);
                tvCurrent.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toggles the scrollbar panel; the index label's selected state mirrors whether the panel is
     * shown.
     */
    @OnClick(R.id.ctv_index)
    public void onViewClicked() {
        if (ctvIndex.isSelected()) {
            ctvIndex.setSelected(false);
            rlSeek.setVisibility(View.GONE);
        } else {
            ctvIndex.setSelected(true);
            rlSeek.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


    }

    /**
     * Keeps the scrollbar and label in step with the pager; for example page 2 of 5 shows "3/5".
     * The jump-back button shows only when the viewed page is not the active picture.
     */
    @Override
    public void onPageSelected(int position) {
        hs.setCurrent(position);
        ctvIndex.setText((position + 1) + "/" + dynamicBackgrounds.size());
        if (currentDynamicBg == position) {
            tvCurrent.setVisibility(View.GONE);
        } else {
            tvCurrent.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Copies a changed device's state into the cached list, then scans the list to decide which
     * header buttons to show and refreshes temperature and power.
     */
    private void initEvent(TbDevice device) {
        if (device != null) {
            // Every cached entry with the same device number is updated, not only the first.
            for (TbDevice tbDevice : roomDevicesFromDB) {
                if (tbDevice.getDeviceNo().equals(device.getDeviceNo())) {
                    tbDevice.setState(device.getState());
                    tbDevice.setValue(device.getValue());
                    tbDevice.setIsOnline(device.getIsOnline());
                }
            }
        }

        boolean hasEnergy = false;
        boolean hasLight = false;
        for (TbDevice tbDevice : roomDevicesFromDB) {
            // A light counts only if its subtype has a light, it is online and open, its hidden
            // value is set, and it is not hidden; the first match stops further light checks.
            if (!hasLight) {
                if (Utils.hasLight(tbDevice.getSubType())) {
                    if (tbDevice.onlineState() && tbDevice.isOpen()) {
                        if (tbDevice.getHidden() != null) {
                            if (!tbDevice.isHidden()) {
                                hasLight = true;
                            }
                        }
                    }

                }
            }

            // Any device whose subtype has energy data shows the energy button; online state is
            // not checked.
            if (!hasEnergy) {
                if (Utils.hasEnergy(tbDevice.getSubType())) {
                    hasEnergy = true;
                }
            }
        }

        // Ordinary members never see the light or energy buttons; the light row goes INVISIBLE so
        // it keeps its space, while the energy row goes GONE.
        if (hasLight && !isOrdinaryMembers) {
            ivHomeLight.setBackgroundResource(R.drawable.btn_roommanagement_lighton);
            ivHomeLight.setVisibility(View.VISIBLE);
            ((View) ivHomeLight.getParent()).setVisibility(View.VISIBLE);
        } else {
            ivHomeLight.setVisibility(View.INVISIBLE);
            ((View) ivHomeLight.getParent()).setVisibility(View.INVISIBLE);
        }
        if (hasEnergy && !isOrdinaryMembers) {
            ivHomeEnergy.setImageResource(R.drawable.icon_roommanagement_energy);
            ivHomeEnergy.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_pic_icon_bg));
            ivHomeEnergy.setVisibility(View.VISIBLE);
            ((View) ivHomeEnergy.getParent()).setVisibility(View.VISIBLE);
        } else {
            ivHomeEnergy.setVisibility(View.GONE);
            ((View) ivHomeEnergy.getParent()).setVisibility(View.GONE);
        }
        // The comfort button is always shown, whatever the devices and role.
        ivHomeComfort.setImageResource(R.mipmap.icon_roommanagement_device);
        ivHomeComfort.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_pic_icon_bg));
        ivHomeComfort.setVisibility(View.VISIBLE);
        ((View) ivHomeComfort.getParent()).setVisibility(View.VISIBLE);

        // Temperature is shown only when non-empty and for non-ordinary members; an empty value
        // leaves the label unchanged.
        String temp = DeviceInfoUtils.getTemperature(roomDevicesFromDB);
        if (!isFinishing() && !isDestroyed()) {
            if (!temp.isEmpty() && !isOrdinaryMembers) {
                if (htvTemp != null) {
                    htvTemp.setVisibility(View.VISIBLE);
                    htvTemp.setText(temp);
                }
            }

            // Power is computed in the background on every call, including each device event.
            new DevicePowerTask(roomDevicesFromDB).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Requests humidity and PM readings from the server; skipped in UDP mode and for ordinary
     * members, and skipped when no home ID is known.
     */
    private void getHumidityPMInfo() {
        if (MyApp.NeedUDP) return;
        if (isOrdinaryMembers) return;

        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
            String homeID = mCurHouseInfo.getHomeID();
            //房间 楼层
            String bt = "";
            String tn = floorNo;

            // The request scope comes from the intent extras: a non-empty room number gives "1"
            // with that room; otherwise the whole house gives "0" with an empty number, and any
            // other type gives "2" with the floor number.
            if (roomNo != null && !roomNo.isEmpty()) {
                bt = "1";
                tn = roomNo;
            } else {
                if (tbRoom.getType().equals(getResources().getString(R.string.whole_house))) {
                    bt = "0";
                    tn = "";
                } else {
                    bt = "2";
                    tn = floorNo;
                }
            }

            SwitchHouseRequestUtils.getEnvironmentInfo(this, homeID, bt, tn, new MyObserver(FloorAndRoomActivity.this) {
                @Override
                public void onFail(Throwable e, String errorMsg) {
                    showErrorInfo(e, errorMsg);
                }

                @Override
                public void onSuccess(THResult result) {
                    // Both readings are shown only when the body has an environmentInfo object and
                    // each formatted value is non-empty; nothing is hidden when values are
                    // missing.
                    JsonElement environmentInfo = result.getBody().get("environmentInfo");
                    if (environmentInfo != null) {
                        Gson gson = new Gson();
                        EnvironmentInfo environmentInfo1 = gson.fromJson(environmentInfo, EnvironmentInfo.class);
                        if (environmentInfo1 != null) {
                            String humidity = environmentInfo1.getHumility(FloorAndRoomActivity.this, false);
                            if (!humidity.isEmpty()) {
                                htvHumidity.setVisibility(View.VISIBLE);
                                htvHumidity.setText(humidity);
                            }

                            String pm = environmentInfo1.getPM(FloorAndRoomActivity.this, false);
                            if (!pm.isEmpty()) {
                                htvPm.setVisibility(View.VISIBLE);
                                htvPm.setText(pm);
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {

                }
            });

        }
    }

    /**
     * Turns a failure into a toast. With no exception, errorMsg is read as a numeric code and
     * mapped to the string resource ERROR_CODE_<code>; for example "10043" shows ERROR_CODE_10043.
     * An unknown code shows the raw message. Any exception shows ERROR_CODE_99.
     */
    private void showErrorInfo(Throwable e, String errorMsg) {
        try {
            String string;
            if (e == null) {
                int errCode = Integer.parseInt(errorMsg);
                Resources resources = getResources();
                int identifier = resources.getIdentifier("ERROR_CODE_" + errCode, "string", getPackageName());
                string = identifier != 0 ? getResources().getString(identifier) : errorMsg;
            } else {
                string = getResources().getString(getResources().getIdentifier("ERROR_CODE_99", "string", getPackageName()));
            }
            ToastUtils.myToast(this, string, false);
        } catch (NumberFormatException e1) {
            ToastUtils.myToast(this, errorMsg, false);
        }
    }

    /**
     * Loads the area's devices and tells the device fragment how to sort and which device flag to
     * use: whole house uses sort type 0 with flag 1 when exactly one floor is stored, otherwise 0;
     * a floor uses 1 and 1; a room uses 2 and 2.
     */
    private void initRoomDeviceData() {
        int floor_count = SharedPreferenceUtils.getSharedPreferenceInt(this,
                "floor_count_name",
                "floor_count_key");

        // With no room the previous list and fragment settings stay as they were.
        if (tbRoom == null) return;
        int deviceFlag = 0;
        int sortType;
        if (tbRoom.getType().equals(getResources().getString(R.string.whole_house))) {
            roomDevicesFromDB = DeviceTaskHandler.getInstance().getDevicesAllOrderFromDB();
            if (floor_count == 1) {
                deviceFlag = 1;
            } else {
                deviceFlag = 0;
            }
            sortType = 0;
        } else if (tbRoom.getType().equals(getResources().getString(R.string.floor_name))) {
            String floorNo = tbRoom.getFloorNo();
            roomDevicesFromDB = DeviceTaskHandler.getInstance().getFloorDevicesFromDB(floorNo);
            sortType = 1;
            deviceFlag = 1;
        } else { //room
            String roomNo = tbRoom.getRoomNo();
            roomDevicesFromDB = DeviceTaskHandler.getInstance().getRoomDevicesFromDB(roomNo);
            sortType = 2;
            deviceFlag = 2;
        }
        if (deviceFragment != null) {
            deviceFragment.setSortType(sortType);
            deviceFragment.setDeviceFlag(deviceFlag);
        }
    }

    /**
     * Uses the dynamic picture pager when the house has dynamic pictures for this area and at
     * least one exists; otherwise, or with an empty list, it falls back to the static image at
     * imgUrl.
     */
    private void initRoomBackground(String imgUrl) {
        mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(this);
        if (mCurHouseInfo != null && DynamicPictureUtils.isHasDynamic(this, mCurHouseInfo.getHomeID(), tbRoom)) {
            List<TbDynamicBackground> droomimgs = DynamicPictureUtils.getDynamicBackgrounds(this, mCurHouseInfo.getHomeID(), tbRoom, false);
            if (droomimgs.isEmpty()) {
                noDynamicBg(imgUrl);
                return;
            }
            dynamicBackgrounds.clear();
            dynamicBackgrounds.addAll(droomimgs);
            // The active index is found before the pager is set up, so the pager and scrollbar can
            // open at that picture.
            praseCurrentDynamicBackground();
            if (topDynamicAdapter == null) {
                topDynamicAdapter = new TopDynamicAdapter();
            }
            ctvIndex.setVisibility(View.VISIBLE);
            // The label starts at "1/total"; onPageSelected updates it when the pager moves.
            ctvIndex.setText("1/" + dynamicBackgrounds.size());
            tvCurrent.setVisibility(View.GONE);
            // The jump-back button returns the pager to the active picture.
            tvCurrent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vpDynamic.setCurrentItem(currentDynamicBg);
                }
            });
            vpDynamic.setAdapter(topDynamicAdapter);
            vpDynamic.setVisibility(View.VISIBLE);
            // A limit of 100 keeps up to 100 pages on each side in memory, so pictures are not
            // reloaded when swiping back.
            vpDynamic.setOffscreenPageLimit(100);
            vpDynamic.addOnPageChangeListener(this);
            vpDynamic.setCurrentItem(currentDynamicBg);
            hs.setCurrent(currentDynamicBg);
            ivFloorRoomBg.setVisibility(View.GONE);
            hs.setSum(dynamicBackgrounds.size());
            hs.setChangeListener(this);
            tvDouble.setVisibility(View.VISIBLE);
        } else {
            noDynamicBg(imgUrl);
        }
    }

    /**
     * Static mode hides all dynamic controls and loads the area picture with Glide, using the
     * default room image as placeholder and on error, and caching on disk.
     */
    private void noDynamicBg(String imgUrl) {
        tvDouble.setVisibility(View.GONE);
        ctvIndex.setVisibility(View.GONE);
        tvCurrent.setVisibility(View.GONE);
        vpDynamic.setVisibility(View.INVISIBLE);
        ivFloorRoomBg.setVisibility(View.VISIBLE);
        Glide.with(this).load(imgUrl)
                .placeholder(R.mipmap.img_room_default_default)
                .error(R.mipmap.img_room_default_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(ivFloorRoomBg);
    }

    /**
     * Attached to every dynamic page; a double tap runs the action of the picture at the pager's
     * current position, unless sort mode is on.
     */
    private DoubleClickListener doubleClickListener = new DoubleClickListener() {
        @Override
        public void onDoubleClick(View v) {
            if (tvSortFinish.getVisibility() == View.VISIBLE) return;

            int currentItem = vpDynamic.getCurrentItem();
            TbDynamicBackground tbDynamicBackground = dynamicBackgrounds.get(currentItem);
            praseDynamicActionAuto(tbDynamicBackground);
        }
    };

    /**
     * Runs the action stored on a dynamic picture. dbValues starting with "A00" or longer than 10
     * characters means an area-wide action: A001 sends status 2, A002 status 3, A003 status 1, and
     * any other value is sent as a scene number. Otherwise the picture controls the devices in its
     * semicolon-separated device list.
     */
    private void praseDynamicActionAuto(TbDynamicBackground tbDynamicBackground) {
        List<String> isStates = new ArrayList<>();
        List<String> states = new ArrayList<>();
        List<String> extra = new ArrayList<>();
        List<String> controlNos = new ArrayList<>();
        String dbValues = tbDynamicBackground.getDbValues();
        String action = tbDynamicBackground.getActions();

        if (dbValues.startsWith("A00") || dbValues.length() > 10) {
            // The area codes come from DynamicPictureUtils, not from the mappings used elsewhere
            // in this class.
            String belongType = DynamicPictureUtils.praseBelongType(this, tbRoom);
            String typeNo = DynamicPictureUtils.praseTypeNo(this, tbRoom);

            if (dbValues.equals("A001")) {
                actionOperateGlobal(belongType, typeNo, 2);
            } else if (dbValues.equals("A002")) {
                actionOperateGlobal(belongType, typeNo, 3);
            } else if (dbValues.equals("A003")) {
                actionOperateGlobal(belongType, typeNo, 1);
            } else {
                actionOperatePattern(dbValues);
            }
        } else {
            String deviceList = tbDynamicBackground.getDeviceList();
            // Device i takes its operate value from character i of the actions string. For
            // example, list "d1;d2" with actions "10" gives d1 '1' and d2 '0'. A device missing
            // from the database is skipped but still uses up its index, so later devices keep
            // their own characters.
            List<String> deviceNos = Arrays.asList(deviceList.split(";"));

            for (int i = 0; i < deviceNos.size(); i++) {
                String deviceNo = deviceNos.get(i);
                TbDevice deviceFromDBByDeviceNo = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);

                if (deviceFromDBByDeviceNo != null) {
                    controlNos.add(deviceNo);
                    // The actions string needs at least as many characters as the device list has
                    // entries, or charAt throws.
                    String operateVal = String.valueOf(action.charAt(i));
                    String subType = deviceFromDBByDeviceNo.getSubType();
                    // Each subtype group needs a different mix of values. This group always gets
                    // "1", with the third value "1" when the operate value is '1' and "3"
                    // otherwise.
                    if (subType.equals("5001") || subType.equals("5010")) {
                        isStates.add("1");
                        states.add("");
                        extra.add(operateVal.equals("1") ? "1" : "3");
                    } else if (subType.equals("9004")) {
                        // This subtype carries the on or off choice in its first value, "1" or
                        // "3", with a fixed "1" last.
                        isStates.add(operateVal.equals("1") ? "1" : "3");
                        states.add("");
                        extra.add("1");
                    } else if (subType.equals("2101") || subType.equals("2102") || subType.equals("2103")
                            || subType.equals("9020") || subType.equals("9021") || subType.equals("9022")
                            || subType.equals("9030")) {
                        // This group passes the operate character unchanged, with "16" as the last
                        // value.
                        isStates.add(operateVal);
                        states.add("");
                        extra.add("16");
                    } else {
                        isStates.add(operateVal);
                        states.add("0");
                        extra.add("0");
                    }
                }
            }
            // The call passes the lists as (extra, isStates, states), while actionControlDevices
            // declares (isStates, states, extra). Devices skipped above leave no entry in any of
            // the lists, so controlNos lines up with the three lists by index.
            actionControlDevices(controlNos, extra, isStates, states);
        }
    }

    /**
     * Inflates one page per dynamic picture and loads its image with Glide; page count is the live
     * size of dynamicBackgrounds.
     */
    public class TopDynamicAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return dynamicBackgrounds.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == (View) o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_dynamic_room_vp, null);
            // Each page gets the shared double-tap listener, which reads the pager's current item
            // rather than this position.
            view.setOnClickListener(doubleClickListener);
            // Binding to the adapter points ivImg at the page just inflated, so it must be used
            // before the next page is created.
            ButterKnife.bind(this, view);
            TbDynamicBackground tbDynamicBackground = dynamicBackgrounds.get(position);
            Glide.with(container.getContext())
                    .load(tbDynamicBackground.getImageURL())
                    .into(ivImg);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @BindView(R.id.iv_img)
        ImageView ivImg;
    }

    /**
     * Called when the scrollbar moves. Page listeners are cleared first so setCurrentItem does not
     * call onPageSelected and push the position back into hs; this activity is then re-registered.
     * Clearing removes every page listener on vpDynamic, not only this one.
     */
    @Override
    public void onCurrentChange(int currentPosition) {
        vpDynamic.clearOnPageChangeListeners();
        vpDynamic.setCurrentItem(currentPosition);
        if (currentDynamicBg == currentPosition) {
            tvCurrent.setVisibility(View.GONE);
        } else {
            tvCurrent.setVisibility(View.VISIBLE);
        }
        tvCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vpDynamic.setCurrentItem(currentDynamicBg);
            }
        });
        ctvIndex.setText((currentPosition + 1) + "/" + dynamicBackgrounds.size());
        vpDynamic.addOnPageChangeListener(this);
    }

    /**
     * Finds the position of the active dynamic picture in dynamicBackgrounds by dbNo. When the
     * active picture is hidden, a non-hidden one chosen by DynamicPictureUtils is used instead.
     * For example, with [a, b, c] and b active, currentDynamicBg becomes 1.
     */
    private void praseCurrentDynamicBackground() {
        // mCurHouseInfo must be set before this is called; both callers have used it just before.
        TbDynamicBackground current = DynamicPictureUtils.getCurrentDynamicPicture(this, mCurHouseInfo.getHomeID(), tbRoom);
        if (current != null) {
            int position = 0;
            if (current.isHidden()) {
                TbDynamicBackground notHideDynamicPicture = DynamicPictureUtils.getCurrentNotHideDynamicPicture(this, mCurHouseInfo.getHomeID(), tbRoom, current);
                for (TbDynamicBackground background : dynamicBackgrounds) {
                    // Assumes the non-hidden replacement is not null whenever the active picture
                    // is hidden.
                    if (background.getDbNo().equals(notHideDynamicPicture.getDbNo())) {
                        currentDynamicBg = position;
                        return;
                    }
                    position++;
                }
            } else {
                for (TbDynamicBackground background : dynamicBackgrounds) {
                    if (background.getDbNo().equals(current.getDbNo())) {
                        currentDynamicBg = position;
                        return;
                    }
                    position++;
                }
            }
        }
    }

    /**
     * Entered by the fragments: shows the finish button, puts the tabs in sort state and turns off
     * pull-to-refresh.
     */
    public void setSortState() {
        tvSortFinish.setVisibility(View.VISIBLE);
        roomFragmentTab.setSortState(true);
        srlDevice.setRefreshEnable(false);
    }

    public void refreshComplete() {
        srlDevice.refreshComplete(true);
    }

    /**
     * Sends one control request for all listed devices, with a wait dialog hidden in onFinish;
     * nothing is done on success or failure beyond that. The four lists are read by index, so
     * entry i of each belongs to deviceNoList entry i.
     */
    private void actionControlDevices(List<String> deviceNoList, List<String> isStates, List<String> states, List<String> extra) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }

        String siteId = mCurHouseInfo.getHomeID();
        showWaitDialog(R.string.hiflying_smartlinker_waiting);

        OperateRequestUtils.operateDevices(this, siteId, deviceNoList, isStates, states, extra, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {

            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {

            }
        });
    }

    /**
     * Runs a scene by number for the current home; returns early with no home ID or no number.
     */
    private void actionOperatePattern(String patternNo) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }

        String siteId = mCurHouseInfo.getHomeID();
        if (patternNo == null) {
            return;
        }

        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        OperateRequestUtils.operatePattern(this, siteId, patternNo, "", new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {

            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {

            }
        });
    }

    /**
     * Sends an area-wide operate with the numeric status as a string; the dialog is hidden in
     * onFinish.
     */
    private void actionOperateGlobal(String belongType, String typeNo, int status) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }

        String siteId = mCurHouseInfo.getHomeID();
        String operateValue = String.valueOf(status);

        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        OperateRequestUtils.operateGlobal(this, siteId, belongType, typeNo, operateValue, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {

            }
        });
    }


    /**
     * Sends a global operate for the area, then on success hides the device close controls for
     * states "1" and "2", hides the light button and updates stored device states in the
     * background. The dialog is hidden in each callback, so the calls must tolerate being made
     * twice.
     */
    public void actionCloseAllLights(final int soureType, final String soureNo, final String operateState, final List<TbDevice> tbDevices) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }

        String siteId = mCurHouseInfo.getHomeID();
        // A null number is sent as an empty string and also used for the local room or floor
        // match.
        final String typeNo = soureNo == null ? "" : soureNo;
        //更新数据库
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        OperateRequestUtils.operateGlobal(this, siteId, String.valueOf(soureType), typeNo, operateState, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                if ("1".equals(operateState) || "2".equals(operateState)) {
                    deviceFragment.hideAllClose();
                }
                ivHomeLight.setVisibility(View.INVISIBLE);
                ((View) ivHomeLight.getParent()).setVisibility(View.INVISIBLE);

                // An empty or null list skips the local update, so the device fragment is not told
                // to reload.
                if (tbDevices != null && !tbDevices.isEmpty()) {
                    new OperateGlobalTask(soureType, typeNo, tbDevices)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }
        });
    }

    /**
     * Applies the closed state locally inside one database transaction: each device that should
     * close and needs no password check is matched by scope (1 room number, 2 floor number, 0 all
     * devices). Devices with no setting, no hidden setting, a hidden setting or a password lock
     * are skipped; the rest are stored with state "0".
     */
    @SuppressLint("StaticFieldLeak")
    private class OperateGlobalTask extends AsyncTask<Void, Void, Integer> {
        int soureType;
        String soureNo;
        List<TbDevice> tbDevices;

        @Override
        protected Integer doInBackground(Void... voids) {
            try {
                NetWorkModule.getInstance().runInTx(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < tbDevices.size(); i++) {
                            TbDevice device = tbDevices.get(i);
                            if (DeviceInfoUtils.isShouldClose(device) && !shouldCheckPassword(device)) {
                                if (soureType == 1) {
                                    if (device.getRoomNo() != null && device.getRoomNo().equals(soureNo)) {
                                        // The device is attached to the module's session before
                                        // its setting is read.
                                        NetWorkModule.getInstance().setDaoSession(device);
                                        TbDevSetting devSetting = device.getSetting();
                                        if (devSetting == null || devSetting.getHiddenSetting() == null || devSetting.isHidden()) {
                                            continue;
                                        }
                                        if (devSetting.isPasswordLock()) continue;
                                        device.setState("0");
                                        DeviceTaskHandler.getInstance().put(device);
                                    }
                                } else if (soureType == 2) {
                                    if (device.getFloorNo() != null && device.getFloorNo().equals(soureNo)) {
                                        NetWorkModule.getInstance().setDaoSession(device);
                                        TbDevSetting devSetting = device.getSetting();
                                        if (devSetting == null || devSetting.getHiddenSetting() == null || devSetting.isHidden()) {
                                            continue;
                                        }
                                        if (devSetting.isPasswordLock()) continue;
                                        device.setState("0");
                                        DeviceTaskHandler.getInstance().put(device);
                                    }
                                } else if (soureType == 0) {
                                    NetWorkModule.getInstance().setDaoSession(device);
                                    TbDevSetting devSetting = device.getSetting();
                                    if (devSetting == null || devSetting.getHiddenSetting() == null || devSetting.isHidden()) {
                                        continue;
                                    }
                                    if (devSetting.isPasswordLock()) continue;
                                    device.setState("0");
                                    DeviceTaskHandler.getInstance().put(device);
                                }
                            }
                        }
                    }
                });
                // 1 means the transaction finished; any exception is printed and reported as -1,
                // and the fragment is then not refreshed.
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }


        //开闭类型   0表示该品牌全体设备   1表示指定房间 ，2表示指定楼层
        private OperateGlobalTask(int soureType, String soureNo, List<TbDevice> tbDevices) {
            this.soureType = soureType;
            this.soureNo = soureNo;
            this.tbDevices = tbDevices;
        }

        @Override
        protected void onPostExecute(Integer code) {
            super.onPostExecute(code);
            // Only a completed update makes the device fragment reload its data.
            if (code == 1) {
                if (deviceFragment != null) {
                    deviceFragment.updateData();
                }
            }
        }
    }


}
