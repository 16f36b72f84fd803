/*
 * Lets the user tick which devices a member may use and hands the choice back to the caller.
 * initListView loads devices from the local database, drops four listed subtypes, sorts the rest
 * and restores ticks passed in under "device_list", then shows them in a three-column grid. Room,
 * floor and search screens change which subset the adapter shows, but every tick lives on the
 * shared TbDevice objects in allDevices. save turns each device into an authorization entry; when
 * a member was passed in, the server is updated before the lists are handed back through
 * DataHolder.
 */
package com.telsanex.v5.main.my.member;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;

import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.DevicePermissions;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.member.TbMembers;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.MemberManagementRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.select.BaseSelectActivity;
import com.telsanex.v5.select.SearchDeviceActivity;
import com.telsanex.v5.select.SelectDeviceAdapter;
import com.telsanex.v5.util.DataHolder;
import com.telsanex.v5.widget.recycler.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DevicePermissionsActivity extends BaseSelectActivity<TbDevice> {
  
    /**
     * Custom result code; InviteMemberActivity reads the DataHolder lists only when it receives
     * this value, so the two constants must stay equal.
     */
    public static final int PERMISSION_RESULT_CODE = 32;
    /**
     * Serves both as the request code for the search screen and as a handler message code checked
     * in mainHandlerMessage.
     */
    public static final int REQUEST_SEARCH_DEVICE = 16;
    /**
     * Member being edited, read from the "members" extra; when the caller passes none it stays
     * null and save hands the lists back without a server call.
     */
    private TbMembers mTbMembers;
    private List<TbDevice> allDevices = new ArrayList<>();
    private SelectDeviceAdapter selectDeviceAdapter;
    /**
     * Reused buffer for floor and room views; the adapter holds this same list, so it is cleared
     * and refilled in place and each refill must be followed by notifyDataSetChanged.
     */
    List<TbDevice> filteredDevices = new ArrayList<>();
    /**
     * Rebuilt on each save with one entry per device, and read by the caller under the
     * "memberList" key.
     */
    private ArrayList<DevicePermissions> devicePermissionsesList;


    /**
     * Counts ticks across allDevices rather than the visible subset, so devices hidden by a room
     * or floor filter still count.
     */
    @Override
    protected int checkSelectNum() {
        int selectedDevices=0;
        for (TbDevice device:allDevices){
            if(device.isChecked()){
                selectedDevices++;
            }
        }
        return selectedDevices;
    }

    @Override
    protected void initListView() {

        // Must run first: it replaces allDevices with a new list, and the adapter and room setup
        // below need that new list.
        initData();
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 3, OrientationHelper.VERTICAL, false);
        int spacingInPixels = DensityUtils.dip2px(this, 8);
        int recycleViewHeight = DensityUtils.dip2px(this, 8);
        // Adds the spacing decoration only when none exists, so a repeated call doesn't stack
        // extra gaps between cells.
        if (rvSelectList.getItemDecorationCount() == 0) {
            rvSelectList.addItemDecoration(new SpacesItemDecoration(spacingInPixels, recycleViewHeight));
        }

        rvSelectList.setHasFixedSize(true);
        rvSelectList.setLayoutManager(layoutManager);
        selectDeviceAdapter = new SelectDeviceAdapter(this,baseHandler);
        rvSelectList.setAdapter(selectDeviceAdapter);
        selectDeviceAdapter.setDataSetList(allDevices);
        selectDeviceAdapter.notifyDataSetChanged();

        initLocalPatternRoomData((ArrayList<TbDevice>)allDevices);
    }

    private void initData() {
        // Fresh list from the database; devices whose subtype is one of the four listed codes are
        // removed, while null entries are skipped by the check and stay in the list.
        allDevices = DeviceTaskHandler.getInstance().getDevicesAllOrderFromDB();
        for (Iterator<TbDevice> iterator = allDevices.iterator(); iterator.hasNext(); ) {
            TbDevice value = iterator.next();
            if (value == null) {
                continue;
            }
            if ("9099".equals(value.getSubType()) || "9501".equals(value.getSubType()) || "9601".equals(value.getSubType()) || "9701".equals(value.getSubType())) {
                iterator.remove();
            }
        }
        // Orders by floor number, then room number, both compared as strings, then orderNo, then
        // resourceNo parsed as an integer. For two devices on the same floor, room and order,
        // resourceNo "9" sorts before "10" because 9 - 10 = -1, though as strings "10" would come
        // first.
        Collections.sort(allDevices,(deviceOne, deviceTwo) -> {
            int floorCompare = deviceOne.getFloorNo().compareTo(deviceTwo.getFloorNo());
            int roomCompare = deviceOne.getRoomNo().compareTo(deviceTwo.getRoomNo());
            int deviceOrderCompare = deviceOne.getOrderNo() - deviceTwo.getOrderNo();
            int deviceNoCompare = Integer.parseInt(deviceOne.getResourceNo()) - Integer.parseInt(deviceTwo.getResourceNo());
            if (floorCompare == 0) {
                if (roomCompare == 0) {
                    if (deviceOrderCompare == 0) {
                        return deviceNoCompare;
                    } else {
                        return deviceOrderCompare;
                    }
                } else {
                    return roomCompare;
                }

            } else {
                return floorCompare;
            }
        });

        Intent intent=getIntent();
        mTbMembers=intent.getParcelableExtra("members");

        // Restores ticks from the caller's previous visit by matching deviceNo; devices absent
        // from the passed list keep the state loaded from the database.
        ArrayList<TbDevice> selectedDevices=intent.getParcelableArrayListExtra("device_list");
        if (selectedDevices!=null&&selectedDevices.size()>0){
            for (TbDevice selected:selectedDevices){
                for (TbDevice device:allDevices){
                    if(device.getDeviceNo().equals(selected.getDeviceNo())){
                        device.setChecked(selected.isChecked());
                    }
                }
            }
        }

        refeshTitle();
        setRightTextColor(true);
        // With no devices the search box and the right-hand text are hidden and a no-device
        // message is shown instead.
        if(allDevices.size()>=1){
            showSearchEditView(true);
            showRightTextView(true);
        }else{
            showSearchEditView(false);
            showNoDataTv(getString(R.string.no_device),true);
            showRightTextView(false);
        }
    }


    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        // Handler messages share the value 16 with the search request code; such a message redraws
        // the title and the right text colour.
        if (msg.what==REQUEST_SEARCH_DEVICE){
            refeshTitle();
            setRightTextColor(true);
        }
    }
    @Override
    protected String getTitleText() {
        return getString(R.string.devices_select);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The search screen returns devices under "select_devices_no"; their ticks are copied onto
        // the matching objects in allDevices by deviceNo, and devices with no match are ignored.
        if(requestCode==REQUEST_SEARCH_DEVICE&&resultCode==RESULT_OK&&data!=null){
            ArrayList<TbDevice> devices=data.getParcelableArrayListExtra("select_devices_no");
            if(devices!=null&&devices.size()>0){
                for (TbDevice device:devices){
                    TbDevice temp= getDeviceFromList(device.getDeviceNo());
                    if(temp!=null){
                        temp.setChecked(device.isChecked());
                    }
                }
                // Whether the adapter shows the full or a filtered list, it holds these same
                // objects, so one notify shows the new ticks.
                selectDeviceAdapter.notifyDataSetChanged();
                refeshTitle();
                setRightTextColor(true);
            }

        }

    }
    /**
     * Linear search by deviceNo that returns the first match, or null when none matches.
     */
    private TbDevice getDeviceFromList(String deviceNo){
        for (TbDevice device:allDevices){
            if(device.getDeviceNo().equals(deviceNo))
                return device;
        }
        return null;
    }

    @Override
    protected void onSearchClicked() {

        Intent searchIntent=new Intent(DevicePermissionsActivity.this,SearchDeviceActivity.class);
        // Passes the full list rather than the filtered one, so the search covers every device.
        searchIntent.putParcelableArrayListExtra("all_device_search",(ArrayList<TbDevice>)allDevices);
        startActivityForResult(searchIntent,REQUEST_SEARCH_DEVICE);
    }

    @Override
    protected void onRoomSelected(TbRoom room) {
        // The room type is compared with localized strings: the whole-house entry shows every
        // device, a floor entry filters by floorNo, and anything else filters by roomNo.
        if (room.getType().equals(getResources().getString(R.string.whole_house))) {
            selectDeviceAdapter.setDataSetList(allDevices);
            selectDeviceAdapter.notifyDataSetChanged();
        } else if (room.getType().equals(getResources().getString(R.string.floor_name))) {
            getFloorDevices(room.getFloorNo());
            selectDeviceAdapter.setDataSetList(filteredDevices);
            selectDeviceAdapter.notifyDataSetChanged();
        } else {
            getRoomDevices(room.getRoomNo());
            selectDeviceAdapter.setDataSetList(filteredDevices);
            selectDeviceAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取某一楼层的所有设备
     *
     * @param floorNo
     */
    private void getFloorDevices(String floorNo) {
        // On floor "1", devices in the default room are left out even when their floorNo matches;
        // on other floors only floorNo decides. A device with floorNo "1" in the default room
        // appears under the whole-house entry but not under floor 1.
        filteredDevices.clear();
        TbRoom tbdefaultRoom = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
        String defaultRoomNo = tbdefaultRoom.getRoomNo();

        for (TbDevice device : allDevices) {
            if ("1".equals(floorNo) && device.getRoomNo().equals(defaultRoomNo)) {

            } else if (floorNo.equals(device.getFloorNo())) {
                filteredDevices.add(device);
            }
        }
    }

    /**
     * 获取某一房间的所有设备
     *
     * @param roomNo
     */
    private void getRoomDevices(String roomNo) {
        filteredDevices.clear();
        for (TbDevice device : allDevices) {
            if (roomNo.equals(device.getRoomNo())) {
                filteredDevices.add(device);
            }
        }
    }

    @Override
    protected void save() {
        saveDevicePermission();
    }

    /**
     * 把设备的勾选对应上bean的授权状态
     */
    private void saveDevicePermission(){
        // One entry per device in allDevices, ticked or not, so devices hidden by a filter are
        // sent too: ticked becomes "1", unticked "0".
        devicePermissionsesList=new ArrayList<>();
        for (TbDevice device:allDevices){
            DevicePermissions devicePermissions=new DevicePermissions();
            devicePermissions.setDeviceNo(device.getDeviceNo());
            if(device.isChecked())
                devicePermissions.setIsAuthorization("1");
            else devicePermissions.setIsAuthorization("0");

            devicePermissionsesList.add(devicePermissions);
        }
        // With a member, the server is updated first and the lists are handed back only on
        // success; without one they are handed back at once.
        if(mTbMembers!=null){
            updateDevicePermissions();
        }else{
            updateDevicePermission();
        }


    }

    /**
     * 更新权限
     */
    private void updateDevicePermissions(){
        // Without a current house or home id the method returns quietly, so the screen stays open
        // and nothing is saved.
        TbHouseListInfo houseInfo=mCurHouseInfo;
        if(houseInfo==null)
            return;
        if(houseInfo.getHomeID()==null){
            return;
        }
        String homeId=houseInfo.getHomeID();
        showWaitDialog(R.string.loading);
        MemberManagementRequestUtils.updatePermissions(this, homeId, mTbMembers.getMmID(), devicePermissionsesList, new MyObserver(this) {
            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }

            @Override
            public void onSuccess(THResult thResult) {
                hideWaitDialog();
                updateDevicePermission();
            }

            @Override
            public void onFinish() {

            }
        });
    }
    private void updateDevicePermission(){
        Intent intent = new Intent();
        // The lists travel through DataHolder under "memberList" and "device_list" rather than in
        // the intent, which carries no extras; the caller reads them by these keys.
        DataHolder.getInstance().setData("memberList",devicePermissionsesList);
        DataHolder.getInstance().setData("device_list",(ArrayList<TbDevice>)allDevices);
        setResult(PERMISSION_RESULT_CODE, intent);
        finish();
    }

    @Override
    protected boolean isRoomVisible(TbRoom room) {
        // Decides whether a room or floor entry is offered: never for null, always for the default
        // room, for a floor when any device has its floorNo, and for a room when any device has
        // its roomNo.
        if (room == null) {
            return false;
        }
        if (room.isDefault()) {
            return true;
        }
        if (getResources().getString(R.string.floor_name).equals(room.getType())) {
            for (TbDevice device : allDevices) {
                if (room.getFloorNo().equals(device.getFloorNo())) {
                    return true;
                }
            }
        } else {
            for (TbDevice device : allDevices) {
                if (room.getRoomNo().equals(device.getRoomNo())) {
                    return true;
                }
            }
        }
        return false;
    }

}
