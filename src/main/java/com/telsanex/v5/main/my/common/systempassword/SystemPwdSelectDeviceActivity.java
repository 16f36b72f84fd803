/*
 * Lists the devices that have a stored setting, grouped under their room's name, with the room
 * names as an index on the right. Each switch writes isPasswordLock into the stored device setting
 * at once and records "1" or "0" under the device number in selectedNOList. Save sends that map to
 * the server with "R", while back puts back the snapshot taken in initData and leaves. The search
 * screen gets the listed devices, and on its RESULT_OK the map is refilled from the stored
 * settings of every listed device.
 */
package com.telsanex.v5.main.my.common.systempassword;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;

import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevSetting;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.UserRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.linkage.adapter.DeviceLinkageConditionRightAdapter;
import com.telsanex.v5.linkage.bean.ScrollDeviceBean;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.main.my.common.systempassword.adapter.SystemPwdLeftDeviceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Which devices ask for the system password, grouped by room like the scene screen. Switches take
 * effect in the local settings at once; save sends them ("R" for devices), back restores the
 * settings as they were loaded.
 */
public class SystemPwdSelectDeviceActivity extends BaseSystemPwdSelectActivity<TbDevice> {

    /**
     * Request code for the device search; only a RESULT_OK answer to it refreshes the map.
     */
    public static final int REQUEST_SEARCH_DEVICE = 0X11;
    private final List<ScrollDeviceBean> leftData = new ArrayList<>();
    /**
     * Room names, one per group that has at least one listed device, in room order.
     */
    private final List<String> keyList = new ArrayList<>();
    /**
     * Left-list index of each group header, parallel to keyList.
     */
    private final List<Integer> headerPositions = new ArrayList<>();
    /**
     * Device number to "1" (asks for the password) or "0"; only devices switched here, or
     * refreshed after a search, are sent.
     */
    private final HashMap<String, String> selectedNOList = new HashMap<>();
    /**
     * Every listed device, in list order, handed to the search screen.
     */
    private ArrayList<TbDevice> devices = new ArrayList<>();
    /**
     * Stored settings as they were on loading, put back by onBackPressed.
     */
    private List<TbDevSetting> defaultSettings;
    private SystemPwdLeftDeviceAdapter leftAdapter;
    private DeviceLinkageConditionRightAdapter rightAdapter;
    private LinearLayoutManager leftManager;

    @Override
    protected int getTitleRes() {
        return R.string.select_devices;
    }

    @Override
    protected void initData() {
        // Snapshot taken before any switch changes the stored settings.
        defaultSettings = DeviceTaskHandler.getInstance().getDevSettingAllOrderFromDB();
        // All lists are emptied first so that a second load does not append the groups twice.
        devices.clear();
        leftData.clear();
        keyList.clear();
        headerPositions.clear();
        List<TbDevice> all = DeviceTaskHandler.getInstance().getDevicesAllOrderFromDB();
        for (TbRoom room : RoomTaskHandler.getInstance().getAllRoomsFromDB()) {
            String title = FloorRoomNameParse.parseRoomName(this, room);
            // A room's header is added only with its first matching device, so rooms without one
            // get no group; for example, room A with two devices and room B with one give leftData
            // [A, a1, a2, B, b1] and headerPositions [0, 3].
            boolean headerAdded = false;
            for (TbDevice device : all) {
                // Only devices with a local setting carry the password switch.
                if (!room.getRoomNo().equals(device.getRoomNo())
                        || DeviceTaskHandler.getInstance().getDevSettingFromDBByDeviceNo(device.getDeviceNo()) == null) {
                    continue;
                }
                if (!headerAdded) {
                    headerPositions.add(leftData.size());
                    keyList.add(title);
                    leftData.add(new ScrollDeviceBean(true, title));
                    headerAdded = true;
                }
                leftData.add(new ScrollDeviceBean(new ScrollDeviceBean.ScrollItemBean(device, title)));
                devices.add(device);
            }
        }
        initLists();
    }

    private void initLists() {
        // Adapters and listeners are made once; later calls only replace the data.
        if (leftAdapter == null) {
            leftManager = new LinearLayoutManager(this);
            rvLeftList.setLayoutManager(leftManager);
            leftAdapter = new SystemPwdLeftDeviceAdapter(R.layout.layout_item_left, R.layout.layout_item_left_title, null);
            rvLeftList.setAdapter(leftAdapter);
            leftAdapter.setRecyclerViewOnClick((device, isChecked) -> {
                selectedNOList.put(device.getDeviceNo(), isChecked ? "1" : "0");
                // Every listed device had a stored setting when loaded, and this lookup relies on
                // that.
                TbDevSetting setting = DeviceTaskHandler.getInstance().getDevSettingFromDBByDeviceNo(device.getDeviceNo());
                setting.setIsPasswordLock(isChecked);
                DeviceTaskHandler.getInstance().put(setting);
            });
            rvRightList.setLayoutManager(new LinearLayoutManager(this));
            rightAdapter = new DeviceLinkageConditionRightAdapter(R.layout.layout_linkage_item_device_right, null, this);
            rvRightList.setAdapter(rightAdapter);
            rightAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (view.getId() == R.id.ll_right_item) {
                    rightAdapter.selectItem(position);
                    // The tapped position is the group number, so headerPositions gives the left
                    // row of that group's header.
                    leftManager.scrollToPositionWithOffset(headerPositions.get(position), 0);
                }
            });
        }
        leftAdapter.setNewData(leftData);
        rightAdapter.setNewData(keyList);
        // The index starts on the first group.
        rightAdapter.selectItem(0);
    }

    @Override
    protected void doSearch() {
        Intent intent = new Intent(this, SystemPwdSearchDeviceActivity.class);
        intent.putParcelableArrayListExtra("all_device_search", devices);
        startActivityForResult(intent, REQUEST_SEARCH_DEVICE);
    }

    /**
     * The search screen stores its switches itself; they are sent with this screen's on save.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH_DEVICE && resultCode == RESULT_OK) {
            // Every listed device gets an entry, switched or not, since the result does not say
            // which ones the search changed.
            for (TbDevice device : devices) {
                TbDevSetting setting = DeviceTaskHandler.getInstance().getDevSettingFromDBByDeviceNo(device.getDeviceNo());
                selectedNOList.put(device.getDeviceNo(), setting.isPasswordLock() ? "1" : "0");
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (defaultSettings != null) {
            // Undoes every setting change stored since initData's snapshot.
            DeviceTaskHandler.getInstance().putInTxTbDevSetting(defaultSettings);
        }
        finish();
    }

    @Override
    protected void onSave() {
        // Without a current house id nothing is sent and the screen stays open.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        showWaitDialog(R.string.loading_text_setting);
        UserRequestUtils.enableDevicesAndPatternsIsPassWordLock(this, mCurHouseInfo.getHomeID(), "R", selectedNOList, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                // The stored settings already hold the switches, so a successful send only closes
                // the screen; a failure keeps it open with the switches still stored.
                finish();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
