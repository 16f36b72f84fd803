/*
 * Lets the user pick devices from the local database and move them into the room whose number
 * arrives in the "room_no" intent extra. initListView loads that room and all devices and shows
 * the devices in a three-column grid through SelectDeviceAdapter. checkSelectNum rebuilds
 * selectList from each device's checked flag, and save sends that list. It sends either at once or
 * after the password page, in which case checkPassWordState resumes the add on a pass. After the
 * server accepts, each selected device gets the room's fields, its check is cleared, it is stored
 * locally and the screen closes with RESULT_OK.
 */
package com.telsanex.v5.main.house.manager.rooms;

import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;

import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.RoomRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.select.BaseSelectActivity;
import com.telsanex.v5.select.SelectDeviceAdapter;
import com.telsanex.v5.widget.recycler.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class RoomAddDeviceActivity extends BaseSelectActivity<TbDevice> {
    SelectDeviceAdapter adapter;
    private TbRoom tbRoom;
    /**
     * Devices shown in the grid; checkSelectNum scans these same objects for their checked flag.
     */
    ArrayList<TbDevice> devices = new ArrayList<>();
    /**
     * Checked devices as of the last checkSelectNum call; both save and the password callback send
     * this list.
     */
    private List<TbDevice> selectList = new ArrayList<>();

    @Override
    protected String getTitleText() {
        return getString(R.string.devices_select);
    }

    @Override
    protected void initListView() {
        showSearchEditView(false);
        showRoomListView(false);
        // When the extra is missing or empty, tbRoom stays null and actionAddDevices later does
        // nothing.
        String room_no = getIntent().getStringExtra("room_no");
        if (!TextUtils.isEmpty(room_no)){
            tbRoom = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(room_no);
        }

        //获取设备
        devices.clear();
        // Cleared before filling so a repeated initListView call does not list any device twice.
        devices.addAll( DeviceTaskHandler.getInstance().getDevicesNoAttrOrderFromDB());
        if (devices.isEmpty())
            setRightTextColor(false);

        // Three columns, scrolling vertically, with 8dp gaps converted to pixels for the current
        // screen density.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        int spaceGapH = DensityUtils.dip2px(this, 8);
        int spaceGapV = DensityUtils.dip2px(this, 8);

        if (rvSelectList.getItemDecorationCount() == 0) // 避免重复添加间距
            rvSelectList.addItemDecoration(new SpacesItemDecoration(spaceGapH, spaceGapV));
        // 设置布局管理器
        rvSelectList.setHasFixedSize(true);
        rvSelectList.setLayoutManager(gridLayoutManager);
        // 设置适配器
        adapter = new SelectDeviceAdapter(this, baseHandler);
        rvSelectList.setAdapter(adapter);
        adapter.setDataSetList(devices);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int checkSelectNum() {
        // Cleared first so repeated calls do not pile up duplicates; the returned count always
        // equals selectList.size().
        selectList.clear();
        int count = 0;
        for (TbDevice device: devices){
            if (device.isChecked()){
                count++;
                selectList.add(device);
            }
        }
        return count;
    }

    @Override
    protected boolean isRoomVisible(TbRoom room) {
        return false;
    }

    @Override
    protected void onRoomSelected(TbRoom room) {

    }

    @Override
    protected void onSearchClicked() {

    }

    @Override
    protected void save() {
        // With nothing checked, only a toast is shown and no request is made.
        if (selectList.isEmpty()){
            ToastUtils.myToast(this, R.string.pattern_add_device_at_least_one_message, false);
        }else {
            if (shouldCheckPassword()) {
                showPassWordPage();
            } else {
                actionAddDevices(selectList);
            }
        }
    }

    @Override
    public void checkPassWordState(boolean pass) {
        super.checkPassWordState(pass);
        // Only a passed check continues, and it sends selectList as it stood when save ran.
        if (pass){
            actionAddDevices(selectList);
        }
    }

    private void actionAddDevices(List<TbDevice> devices) {
        // Returns silently with no home id, no room number or an empty list; no dialog or message
        // appears in those cases.
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
            String homeId = mCurHouseInfo.getHomeID();
            if (tbRoom != null && tbRoom.getRoomNo() != null) {

                // Room fields are copied into locals so the anonymous observer can write them into
                // the devices on success.
                String room_no = tbRoom.getRoomNo();
                String roomName = tbRoom.getName();
                String floorNo = tbRoom.getFloorNo();
                if (devices!=null && devices.size() > 0) {
                    showWaitDialog(R.string.hiflying_smartlinker_waiting);
                    // onFinish hides the wait dialog; on failure the devices and the screen stay
                    // unchanged.
                    RoomRequestUtils.addDevices(RoomAddDeviceActivity.this, homeId, room_no, devices, new MyObserver<THResult>(RoomAddDeviceActivity.this, true) {
                        @Override
                        public void onFinish() {
                            hideWaitDialog();
                        }

                        @Override
                        public void onSuccess(THResult result) {
                            updateDevices(devices,room_no, roomName, floorNo);
                        }

                        @Override
                        public void onFail(Throwable e, String errorMsg) {
                        }
                    });
                }
            }
        }
    }

    /**
     * 更新设备所在房间信息
     */
    private void updateDevices(List<TbDevice> list, String room_no, String roomName, String floorNo) {
        // These are the same objects held in the grid list, so the grid's data changes too.
        for (TbDevice device:list){
            device.setRoomNo(room_no);
            device.setRoomName(roomName);
            device.setFloorNo(floorNo);
            device.setChecked(false);//重置设备选择状态
        }
        // Stored locally first, then RESULT_OK is set before leaving so the caller receives it.
        DeviceTaskHandler.getInstance().put(list);
        setResult(RESULT_OK);
        onBackPressed();
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        // The title is refreshed on every item-check message from the adapter.
        if (msg.what == SelectDeviceAdapter.MSG_LISTITEM_ITEM_CHECKED) {
            refeshTitle();
        }
    }
}
