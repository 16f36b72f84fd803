/*
 * Shows three tabs, each a DeviceFragment titled camera, comfort or music, and builds each tab's
 * device list on request. getDeviceData picks a device set from the TbRoom passed in the intent:
 * the whole house, one floor or one room. It keeps only the devices whose class suits the tab,
 * puts online devices ahead of offline ones, and orders each group by class. It also pushes a sort
 * type and a device flag into the matching fragment. init must bind the views and read the room
 * before any tab or list is built.
 */
package com.telsanex.v5.main.home.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.uimodule.tablayout.CommonTabLayout;
import com.telsanex.uimodule.tablayout.listener.CustomTabEntity;
import com.telsanex.uimodule.tablayout.listener.OnTabSelectListener;
import com.telsanex.uimodule.tablayout.utils.TabEntity;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.main.CoordinatorProductModel;
import com.telsanex.v5.main.home.room.adapter.RoomFragmentPageAdapter;
import com.telsanex.v5.main.home.room.fragment.DeviceFragment;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.widget.ViewPagerSlide;

import java.util.ArrayList;
import java.util.List;

public class QuickDevicesActivity extends ToolbarActivity {

    @BindView(R.id.vp_content)
    ViewPagerSlide vpContent;
    @BindView(R.id.comfort_fragment_tab)
    CommonTabLayout comfortFragmentTab;

    /**
     * Index order matches tabTitle: 0 is camera, 1 is comfort and 2 is music. getDeviceData relies
     * on this order when it picks the fragment to configure.
     */
    private ArrayList<BaseFragment> fragmentList;
    private TbRoom tbRoom;

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private String[] tabTitle;
    private DeviceFragment deviceFragment;
    private Unbinder bind;

    /**
     * 智能家居设备排序
     */
    private List<TbDevice> getSortDevices(List<TbDevice> devices, String device) {
        // Returns a new list. For the camera and music tabs the input order is kept as given. For
        // any other tab, devices of class 10005 come first, then 10006, then all the rest, each
        // group in its original order. Example: classes [10006, 10005, 7, 10005] become [10005,
        // 10005, 10006, 7].
        List<TbDevice> sortDeviceList = new ArrayList<>();
        List<TbDevice> listLight = new ArrayList<>();
        List<TbDevice> listOutlet = new ArrayList<>();
        List<TbDevice> rest = new ArrayList<>();

        if (getResources().getString(R.string.camera).equals(device) || getResources().
                getString(R.string.music).equals(device)) {
            sortDeviceList.addAll(devices);
        } else {
            for (TbDevice tbDevice : devices) {
                if (Utils.getDeviceClass(tbDevice.getType()) == 10005) {
                    listLight.add(tbDevice);
                } else if (Utils.getDeviceClass(tbDevice.getType()) == 10006) {
                    listOutlet.add(tbDevice);
                } else {
                    rest.add(tbDevice);
                }
            }
            sortDeviceList.addAll(listLight);
            sortDeviceList.addAll(listOutlet);
            sortDeviceList.addAll(rest);
        }
        return sortDeviceList;
    }

    private void initTab() {
        fragmentList = new ArrayList<>();
        tabTitle = new String[]{getResources().getString(R.string.camera),
                getResources().getString(R.string.comfort_title),
                getResources().getString(R.string.music)};

        // The list is cleared before refilling so that calling initTab again does not duplicate
        // the tabs.
        mTabEntities.clear();
        for (String title : tabTitle) {
            mTabEntities.add(new TabEntity(title, 0, 0));
            fragmentList.add(DeviceFragment.newInstance(title));
        }

        FragmentManager fm = getSupportFragmentManager();
        RoomFragmentPageAdapter roomFragmentPageAdapter = new RoomFragmentPageAdapter(fm, tabTitle, fragmentList);
        vpContent.setAdapter(roomFragmentPageAdapter);
        vpContent.setSlide(false);
        // A limit of 2 keeps pages up to two positions away from the current one alive, so all
        // three fragments stay created while the user switches tabs.
        vpContent.setOffscreenPageLimit(2);

        comfortFragmentTab.bringToFront();
        comfortFragmentTab.setTabData(mTabEntities);
        // Selecting a tab moves the pager to the same index; reselecting the current tab does
        // nothing.
        comfortFragmentTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vpContent.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    /**
     * Requires that init has run, so tbRoom and fragmentList are set. title must equal one of the
     * three tab strings for the class filter to keep anything. Any other title returns an empty
     * list, yet still configures the fragment at index 2.
     */
    public List<TbDevice> getDeviceData(String title) {
        List<TbDevice> dataList = new ArrayList<>();
        List<TbDevice> serverCacheList = new ArrayList<>();

        // This stored int only matters in the whole-house case, where a value of 1 sets deviceFlag
        // to 1; otherwise that case keeps the flag at 0.
        int key = SharedPreferenceUtils.getSharedPreferenceInt(this,
                "floor_count_name", "floor_count_key");
        int sortTypeLast;
        int deviceFlag = 0;

        // The room type chooses both the source and two settings. Whole house reads all devices
        // with sort type 0. A floor reads devices by floor number with sort type 1 and flag 1.
        // Anything else reads by room number with sort type 2 and flag 2.
        if (tbRoom.getType().equals(getResources().getString(R.string.whole_house))) {
            serverCacheList = DeviceTaskHandler.getInstance().getDevicesAllOrderFromDB();
            sortTypeLast = 0;
            if (key == 1) {
                deviceFlag = 1;
            }
        } else if (tbRoom.getType().equals(getResources().getString(R.string.floor_name))) {
            serverCacheList = DeviceTaskHandler.getInstance().
                    getFloorDevicesFromDB(tbRoom.getFloorNo());
            sortTypeLast = 1;
            deviceFlag = 1;
        } else {
            serverCacheList = DeviceTaskHandler.getInstance().
                    getRoomDevicesFromDB(tbRoom.getRoomNo());
            sortTypeLast = 2;
            deviceFlag = 2;
        }

        // A device is kept only when its class suits the tab: 10099 for camera, 10004, 10005 or
        // 10006 for comfort, and 10009 for music.
        for (TbDevice device : serverCacheList) {
            if (Utils.getDeviceClass(device.getType()) == 10099 &&
                    getResources().getString(R.string.camera).equals(title)) {
                dataList.add(device);
            } else if ((Utils.getDeviceClass(device.getType()) == 10004 ||
                    Utils.getDeviceClass(device.getType()) == 10005 ||
                    Utils.getDeviceClass(device.getType()) == 10006) &&
                    getResources().getString(R.string.comfort_title).equals(title)) {
                dataList.add(device);
            } else if (Utils.getDeviceClass(device.getType()) == 10009 &&
                    getResources().getString(R.string.music).equals(title)) {
                dataList.add(device);
            }
        }

        List<TbDevice> onlineDevice = new ArrayList<>();
        List<TbDevice> offlineDevice = new ArrayList<>();
        for (TbDevice device : dataList) {
            // Null entries from the database list are skipped rather than sorted.
            if (device == null) {
                continue;
            }

            if (getResources().getString(R.string.camera).equals(title)) {
                TbCoordinator mCoordinator = CoordinatorTaskHandler.getInstance().
                        getCoordFromDBWithTerminalSeq(device.getTerminalSequence());
                // A camera whose coordinator has the YSV_A product model is marked online on the
                // device object itself. It therefore lands in the online group below, whatever its
                // stored state was.
                if (mCoordinator != null && mCoordinator.getProductModel()
                        .equals(CoordinatorProductModel.YSV_A.getProductModel())) {
                    device.setIsOnline("1");
                }
            }

            if (device.isOnline()) {
                onlineDevice.add(device);
            } else {
                offlineDevice.add(device);
            }
        }
        // Online devices come before offline ones, and getSortDevices orders each group
        // separately. Example for comfort: online [10006, 10005] and offline [10005] give [10005,
        // 10006, 10005].
        List<TbDevice> sortList = new ArrayList<>();
        sortList.addAll(getSortDevices(onlineDevice, title));
        sortList.addAll(getSortDevices(offlineDevice, title));

        // Maps the title back to its fragment index, with any title other than camera or comfort
        // falling to 2.
        int index = 2;
        if (getResources().getString(R.string.camera).equals(title)) {
            index = 0;
        } else if (getResources().getString(R.string.comfort_title).equals(title)) {
            index = 1;
        }
        deviceFragment = (DeviceFragment) fragmentList.get(index);
        if (deviceFragment != null) {
            deviceFragment.setSortType(sortTypeLast);
            deviceFragment.setDeviceFlag(deviceFlag);
        }
        return sortList;
    }

    @Override
    public void init() {
        // Binding comes first because initTab uses vpContent and comfortFragmentTab. The room is
        // read here so it is set before any getDeviceData call.
        bind = ButterKnife.bind(this);
        tbRoom = getIntent().getParcelableExtra("room");
        initTab();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, since ButterKnife.bind looks the views up in it.
        setContentView(R.layout.quick_devices_layout);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding releases the two view fields bound in init.
        if (bind != null) {
            bind.unbind();
        }
    }


    /**
     * The header's back button behaves like the system back key and finishes the activity.
     */
    @OnClick(R.id.head_back_layout)
    public void onClick() {
        onBackPressed();
    }
}
