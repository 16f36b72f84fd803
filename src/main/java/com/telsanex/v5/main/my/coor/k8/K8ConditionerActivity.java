/*
 * Lets the user pick one device of a given resource type code, shown in a three-column grid, and
 * bind it to a panel slot. The slot is titled conditioner, warmer or fresh air depending on the
 * "type" extra. initListView reads the intent extras, loads and filters the devices through
 * initData, and wires up the adapter. Room choices narrow the grid, and adapter messages update
 * the right toolbar button. save, possibly after a password check, calls saveDevice. In mbPanel
 * mode saveDevice hands the binding to SwitchOptionPairActivity; otherwise it sends a bind or
 * cancel request and finishes on success.
 */
package com.telsanex.v5.main.my.coor.k8;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.SwitchPanelBinding;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.device.setting.binding.SwitchOptionPairActivity;
import com.telsanex.v5.select.BaseSelectActivity;
import com.telsanex.v5.select.SearchK8DeviceActivity;
import com.telsanex.v5.select.SelectK8DeviceAdapter;
import com.telsanex.v5.widget.recycler.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class K8ConditionerActivity extends BaseSelectActivity<TbDevice> {

    /**
     * Full device list for this screen, replaced in initData. Each device's check flag stores the
     * selection, which the adapter, getSelectItem and the search screen all read.
     */
    ArrayList<TbDevice> deviceList = new ArrayList<>();
    /**
     * Reusable buffer for floor or room filtering. The adapter is handed this same list, so
     * clearing and refilling it changes what the adapter shows.
     */
    List<TbDevice> floorRoomDevices = new ArrayList<>();
    private String resTypeCode;
    private SelectK8DeviceAdapter selectDeviceAdapter;
    private String type;
    private String terminal;
    private SwitchPanelBinding switchPanelBinding;
    private TbDevice bindDevice;
    /**
     * Route number of the panel. It comes from the "mb_panel_route_num" extra and defaults to 1.
     */
    private int panelRouteNum;


    public static final int REQUEST_SEARCH_DEVICE = 0x30;


    /**
     * Resets every device's check flag. onDestroy calls it so that no selection stays set on these
     * objects afterwards.
     */
    private void clearAllDeviceCheckState() {
        for (TbDevice tbDevice : deviceList) {
            if (tbDevice.isChecked()) {
                tbDevice.setChecked(false);
            }
        }
    }

    /**
     * Single selection: the matching device gets the given check state and every other device is
     * unchecked. The adapter's remembered device number follows, and is empty when unchecked.
     * devices_no must not be null; an empty number changes nothing.
     */
    private void getDeviceFromList(String devices_no, boolean checked) {

        if (!devices_no.isEmpty()) {
            for (TbDevice mDevice : deviceList) {
                if (mDevice.getDeviceNo().equals(devices_no)) {
                    mDevice.setChecked(checked);
                    if (!checked) {
                        selectDeviceAdapter.setDeviceNo("");
                    } else {
                        selectDeviceAdapter.setDeviceNo(devices_no);
                    }
                } else {
                    mDevice.setChecked(false);
                }
            }

            // Enables the right button even when the result unchecked the device, because in
            // non-mbPanel mode saving with nothing checked cancels the binding.
            setRightTextColor(true);
            selectDeviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the device list for one floor. Floor "1" leaves out devices in the default room. For
     * example, a device in the default room on floor 1 is missing from the floor 1 view but still
     * appears in the whole-house view. Other floors take every device whose floor number matches.
     */
    private void getFloorDevices(String floorNo) {
        floorRoomDevices.clear();
        // The default room is read from the database once, before the loop, and only matters for
        // floor "1".
        String defaultRoomNo = RoomTaskHandler.getInstance().getDefaultRoomFromDB().getRoomNo();
        for (TbDevice mDevice : deviceList) {
            if ("1".equals(floorNo)) {
                if (!mDevice.getRoomNo().equals(defaultRoomNo)) {
                    if (floorNo.equals(mDevice.getFloorNo()))
                        floorRoomDevices.add(mDevice);
                }
            } else {
                if (floorNo.equals(mDevice.getFloorNo()))
                    floorRoomDevices.add(mDevice);
            }
        }
    }

    /**
     * Fills the shared buffer with devices whose room number equals roomNo.
     */
    private void getRoomDevices(String roomNo) {
        floorRoomDevices.clear();
        for (TbDevice mDevice : deviceList) {
            if (roomNo.equals(mDevice.getRoomNo()))
                floorRoomDevices.add(mDevice);
        }
    }

    /**
     * Returns the first checked device, or null when none is checked. In non-mbPanel mode,
     * saveDevice treats null as a request to cancel the binding.
     */
    private TbDevice getSelectItem() {
        TbDevice tbDevice = null;
        for (TbDevice temp : deviceList) {
            if (temp.isChecked()) {
                tbDevice = temp;
                break;
            }
        }
        return tbDevice;
    }

    private void initData() {
        // The cast requires the handler to return an ArrayList.
        deviceList = (ArrayList<TbDevice>) DeviceTaskHandler.getInstance().getDeviceFromDBByType(resTypeCode);
        if (deviceList != null && deviceList.size() > 0) {
            String deviceNo = "";
            ArrayList<TbDevice> filterDevices = new ArrayList<>();
            // Skips devices with empty numbers and drops a device only when its number equals the
            // one just before it. For example, numbers A, A, B, A become A, B, A.
            for (TbDevice t : deviceList) {
                String newDeviceNo = t.getDeviceNo();
                if (newDeviceNo.isEmpty()) {
                    continue;
                }
                if (!newDeviceNo.equals(deviceNo)) {
                    filterDevices.add(t);
                    deviceNo = newDeviceNo;
                }
            }
            deviceList = filterDevices;
            if (deviceList.size() >= 1) {
                showSearchEditView(true);
            } else {
                showSearchEditView(false);
            }
            // Passes the filtered list to the base class so it can build the room choices.
            loadRoomsFromDevices(deviceList, "1");
        } else {
            showNoDevice.setVisibility(View.VISIBLE);
            topView.setVisibility(View.GONE);
            rvSelectList.setVisibility(View.GONE);
            showSearchEditView(false);
        }
    }

    /**
     * In mbPanel mode a null selection does nothing. Otherwise null sends a cancel-binding
     * request, and a device sends a bind request.
     */
    private void saveDevice(TbDevice tbDevice) {
        if (mbPanel) {
            if (tbDevice != null) {
                setMbPanelBinding(tbDevice);
            }
        } else {
            if (tbDevice == null) {
                switchPanelCancelBinding();
            } else {
                setSwitchPanelBinding(tbDevice);
            }
        }
    }

    /**
     * Reuses the binding received in the intent, or creates a new one. It fills the binding from
     * the chosen device and passes it on to SwitchOptionPairActivity. This screen stays open
     * afterwards.
     */
    private void setMbPanelBinding(TbDevice tbDevice) {
        if (switchPanelBinding == null)
            switchPanelBinding = new SwitchPanelBinding();
        switchPanelBinding.setBoundType(type);
        switchPanelBinding.setBoundTypeNo(tbDevice.getTerminalSequence());
        switchPanelBinding.setBoundTypeValue(tbDevice.getRouteNum());
        switchPanelBinding.setBoundValue("");
        // The binding stores the panel route number as text, so the int is converted.
        switchPanelBinding.setPanelRouteNum(String.valueOf(panelRouteNum));

        Intent intent = new Intent(this, SwitchOptionPairActivity.class);
        intent.putExtra("terminal_sequence", terminal);
        intent.putExtra("SwitchPanelBinding", switchPanelBinding);
        intent.putExtra("resTypeCode", resTypeCode);
        intent.putExtra("type", type);
        intent.putExtra("mb_panel", true);
        startActivity(intent);
    }


    /**
     * switch button binding
     */
    private void setSwitchPanelBinding(TbDevice tbDevice) {

        // The request is sent only when the current house has a home ID; otherwise nothing happens
        // and no dialog appears. Success closes the screen, while failure only hides the dialog so
        // the user can pick again.
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
            String homeID = mCurHouseInfo.getHomeID();
            showWaitDialog(R.string.loading);
            CoordinatorRequestUtils.switchPanelBinding(this, homeID, terminal, type, tbDevice.getTerminalSequence(), tbDevice.getRouteNum(), "", new MyObserver(this) {
                @Override
                public void onSuccess(THResult result) {
                    hideWaitDialog();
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
    /**
     * Removes the panel's binding for this terminal and type, using the same home ID guard and
     * dialog handling as the bind request.
     */
    private void switchPanelCancelBinding() {

        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
            String homeID = mCurHouseInfo.getHomeID();
            showWaitDialog(R.string.loading);
            CoordinatorRequestUtils.switchPanelCancelBinding(this, homeID, terminal, type, new MyObserver(this) {
                @Override
                public void onSuccess(THResult result) {
                    hideWaitDialog();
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

    /**
     * The default room is always listed. A floor entry is listed if any device has its floor
     * number, and a room if any device has its room number. Unlike getFloorDevices, floor "1" here
     * counts default-room devices too.
     */
    @Override
    protected boolean isRoomVisible(TbRoom room) {
        if (room.isDefault()) {
            return true;
        }
        if (getResources().getString(R.string.floor_name).equals(room.getType())) {
            for (TbDevice mDevice : deviceList) {
                if (room.getFloorNo().equals(mDevice.getFloorNo()))
                    return true;
            }
        } else {
            for (TbDevice mDevice : deviceList) {
                if (room.getRoomNo().equals(mDevice.getRoomNo()))
                    return true;
            }
        }
        return false;
    }

    @Override
    protected void onRoomSelected(TbRoom room) {
        // Room kinds are told apart by comparing against localized resource strings. The
        // whole-house entry shows the full list, and anything that is not whole house or floor is
        // treated as a room.
        if (room.getType().equals(getResources().getString(R.string.whole_house))) {
            selectDeviceAdapter.setDataSetList(deviceList);
            selectDeviceAdapter.notifyDataSetChanged();
        } else if (room.getType().equals(getResources().getString(R.string.floor_name))) {

            getFloorDevices(room.getFloorNo());
            selectDeviceAdapter.setDataSetList(floorRoomDevices);
            selectDeviceAdapter.notifyDataSetChanged();
        } else {
            getRoomDevices(room.getRoomNo());
            selectDeviceAdapter.setDataSetList(floorRoomDevices);
            selectDeviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void checkPassWordState(boolean bCheck) {
        super.checkPassWordState(bCheck);
        // Saving happens only once the password check has passed.
        if (bCheck) {
            saveDevice(getSelectItem());
        }
    }

    @Override
    protected void initListView() {
        // The type must be read before the title is chosen. "0" selects conditioner, "1" warmer,
        // and anything else fresh air.
        type = getIntent().getStringExtra("type");
        if ("0".equals(type)) {
            setToolbarTitle(R.string.conditioner);
        } else if ("1".equals(type)) {
            setToolbarTitle(R.string.warmer);
        } else {
            setToolbarTitle(R.string.fresh_air);
        }

        if (mbPanel) {
            updateToolbarRightTextView(R.string.bind);
            if ("0".equals(type)) {
                setToolbarTitle(getString(R.string.choose) + getString(R.string.conditioner));
            } else if ("1".equals(type)) {
                setToolbarTitle(getString(R.string.choose) + getString(R.string.warmer));
            } else {
                setToolbarTitle(getString(R.string.choose) + getString(R.string.fresh_air));
            }
        }

        // The current house is needed later by the bind and cancel requests for the home ID.
        mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(this);
        terminal = getIntent().getStringExtra("terminal_sequence");
        resTypeCode = getIntent().getStringExtra("resTypeCode");
        panelRouteNum = getIntent().getIntExtra("mb_panel_route_num", 1);
        switchPanelBinding = getIntent().getParcelableExtra("SwitchPanelBinding");
        if (switchPanelBinding != null) {
            // Looks up the currently bound device before the adapter is created, so the adapter
            // can receive it.
            bindDevice = DeviceTaskHandler.getInstance().getDeviceForDbByCoordtionRouteNum(switchPanelBinding.getBoundTypeNo(), switchPanelBinding.getBoundTypeValue());
        }
        // Must run before the adapter is set up, because it replaces deviceList.
        initData();
        // Three columns in a vertical grid (orientation 1), not reversed.
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 3, 1, false);
        int horizontalSpacing = DensityUtils.dip2px(this, 8.0F);
        int verticalSpacing = DensityUtils.dip2px(this, 8.0F);

        // Adds the spacing decoration only once, so calling this method again does not stack the
        // gaps.
        if (rvSelectList.getItemDecorationCount() == 0) {
            rvSelectList.addItemDecoration(new SpacesItemDecoration(horizontalSpacing, verticalSpacing));
        }
        rvSelectList.setHasFixedSize(true);
        rvSelectList.setLayoutManager(mGridLayoutManager);

        selectDeviceAdapter = new SelectK8DeviceAdapter(this, baseHandler, bindDevice);
        rvSelectList.setAdapter(selectDeviceAdapter);

        selectDeviceAdapter.setDataSetList(deviceList);
        selectDeviceAdapter.setTotalList(deviceList);
        selectDeviceAdapter.notifyDataSetChanged();

        // The right button starts disabled until a selection is made.
        setRightTextColor(false);
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);

        // After the adapter reports a check change, checked devices are counted. In mbPanel mode
        // the button is enabled only for at least one checked device. Otherwise it is always
        // enabled, since an empty selection means cancel.
        if (msg.what == SelectK8DeviceAdapter.MSG_LISTITEM_ITEM_CHECKED) {
            int num = 0;
            for (int i = 0; i < deviceList.size(); i++) {
                TbDevice tbDevice = deviceList.get(i);
                if (tbDevice.isChecked()) {
                    num++;
                }
            }

            if (mbPanel) {
                if (num == 0) {
                    setRightTextColor(false);
                } else {
                    setRightTextColor(true);
                }
            } else {
                setRightTextColor(true);
            }
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.devices_select);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only handles a confirmed result from the search screen that came back with data.
        if (requestCode == REQUEST_SEARCH_DEVICE && resultCode == RESULT_OK && data != null) {
            String devices_no = data.getStringExtra("select_devices_no");
            boolean check = data.getBooleanExtra("device_check", false);
            getDeviceFromList(devices_no, check);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        clearAllDeviceCheckState();
    }

    @Override
    protected void onSearchClicked() {
        Intent intent = new Intent(this, SearchK8DeviceActivity.class);
        // Search runs over the full list, whatever room or floor is currently shown.
        intent.putParcelableArrayListExtra("all_device_search", deviceList);
        startActivityForResult(intent, REQUEST_SEARCH_DEVICE);
    }

    @Override
    protected void save() {
        // When a password is required, saving is deferred to checkPassWordState once the password
        // page reports its outcome.
        if (shouldCheckPassword()) {
            showPassWordPage();
        } else {
            saveDevice(getSelectItem());
        }
    }
}
