/*
 * Builds all of its state in initView. It reads every device from the database and applies the
 * caller's choices. It then checks each floor's rooms with isRoomGranted and shows them in an
 * expandable list with every floor open. The adapter reports box taps through baseHandler, and
 * mainHandlerMessage updates the shared TbRoom objects before redrawing. Saving turns the checked
 * rooms back into a grant for every device, sends it when a member is given, and hands both lists
 * back before closing; a failed send keeps the screen open.
 */
package com.telsanex.v5.main.my.member;

import android.content.Intent;
import android.os.Message;
import android.widget.ExpandableListView;

import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.DevicePermissions;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.member.TbMembers;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.MemberManagementRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.main.my.member.adapter.RoomPermissionAdapter;
import com.telsanex.v5.util.DataHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A member's rights by room: the floors and their rooms with check boxes. A checked room grants
 * every device in it. Saving answers the caller as the device permission screen does: for a
 * member being edited ("members") the rights are sent first; the list of every device with its
 * grant goes back through DataHolder ("memberList", "device_list") with PERMISSION_RESULT_CODE.
 */
public class RoomPermissionsActivity extends BaseSmallToolbarActivity {

    /**
     * The result code the caller tests for. The answer itself is carried by DataHolder.
     */
    public static final int PERMISSION_RESULT_CODE = 32;

    /**
     * Insertion order follows the room map, so position i in floorNames names the i-th group the
     * adapter shows and the floor index used in handler messages.
     */
    private final LinkedHashMap<String, List<TbRoom>> floorAndRooms = new LinkedHashMap<>();
    private final ArrayList<String> floorNames = new ArrayList<>();
    /**
     * Devices read from the database at start. Their checked states are the working grants and are
     * rewritten on save.
     */
    private ArrayList<TbDevice> allDevices;
    private TbMembers mTbMembers;
    private RoomPermissionAdapter adapter;

    @Override
    protected String getTitleText() {
        return getString(R.string.room_select);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_room_permissions;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        mTbMembers = intent.getParcelableExtra("members");
        allDevices = new ArrayList<>(DeviceTaskHandler.getInstance().getDevicesAllOrderFromDB());
        // The caller's earlier choices, matched by device number.
        ArrayList<TbDevice> selected = intent.getParcelableArrayListExtra("device_list");
        if (selected != null) {
            for (TbDevice choice : selected) {
                for (TbDevice device : allDevices) {
                    // A device absent from the caller's list keeps the checked state it was read
                    // with.
                    if (device.getDeviceNo().equals(choice.getDeviceNo())) {
                        device.setChecked(choice.isChecked());
                    }
                }
            }
        }
        Map<String, List<TbRoom>> rooms = RoomTaskHandler.getInstance().getFloorRoomsMapFromDBNoDefault();
        for (Map.Entry<String, List<TbRoom>> entry : rooms.entrySet()) {
            // Floor keys are turned into display names, which key the map and label the groups.
            String floorName = FloorRoomNameParse.parseFloorNo(this, entry.getKey());
            for (TbRoom room : entry.getValue()) {
                // Rooms start checked from the device grants applied just above, so those must be
                // set first.
                room.setChecked(isRoomGranted(room.getRoomNo()));
            }
            floorNames.add(floorName);
            floorAndRooms.put(floorName, entry.getValue());
        }
        ExpandableListView listView = findViewById(R.id.elv_room_permission);
        adapter = new RoomPermissionAdapter(this, baseHandler, floorAndRooms, floorNames);
        listView.setAdapter(adapter);
        // Every floor starts expanded.
        for (int i = 0; i < floorNames.size(); i++) {
            listView.expandGroup(i);
        }
        setRightTextColor(true);
        setToolbarRightTextView(R.string.save, v -> save());
    }

    @Override
    protected void initData() {
    }

    /**
     * A room counts as granted when it has devices and every one of them is checked.
     */
    private boolean isRoomGranted(String roomNo) {
        // Worked: a room with two devices, both checked, is granted. If one is unchecked, the room
        // is not granted. A room with no devices is never granted.
        boolean any = false;
        for (TbDevice device : allDevices) {
            if (roomNo.equals(device.getRoomNo())) {
                if (!device.isChecked()) return false;
                any = true;
            }
        }
        return any;
    }

    /**
     * Message 1: a floor's box (arg1 the floor) sets all its rooms; message 2: a room's box (arg1
     * the floor, arg2 the room). obj is the new state.
     */
    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        if (msg.what != 1 && msg.what != 2) return;
        // arg1 picks the floor by its position in floorNames, matching the adapter's group order.
        List<TbRoom> rooms = floorAndRooms.get(floorNames.get(msg.arg1));
        boolean checked = (Boolean) msg.obj;
        if (msg.what == 1) {
            for (TbRoom room : rooms) {
                room.setChecked(checked);
            }
        } else {
            // arg2 is the room's position within that floor's list.
            rooms.get(msg.arg2).setChecked(checked);
        }
        // The rooms are the same objects the adapter holds, so one redraw shows the change.
        adapter.notifyDataSetChanged();
    }

    private void save() {
        List<String> grantedRooms = new ArrayList<>();
        for (List<TbRoom> rooms : floorAndRooms.values()) {
            for (TbRoom room : rooms) {
                if (room.isChecked()) grantedRooms.add(room.getRoomNo());
            }
        }
        ArrayList<DevicePermissions> permissions = new ArrayList<>();
        for (TbDevice device : allDevices) {
            // A device is granted exactly when its room is checked. For example, with room A
            // checked and B not, A's devices send "1", B's send "0", and a device whose room is in
            // no list sends "0".
            device.setChecked(grantedRooms.contains(device.getRoomNo()));
            DevicePermissions permission = new DevicePermissions();
            permission.setDeviceNo(device.getDeviceNo());
            permission.setIsAuthorization(device.isChecked() ? "1" : "0");
            permissions.add(permission);
        }
        // Without a member, the grants go straight back to the caller with no request.
        if (mTbMembers == null) {
            returnPermissions(permissions);
            return;
        }
        // Without a home ID nothing is sent and the screen stays open.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        showWaitDialog(R.string.loading);
        MemberManagementRequestUtils.updatePermissions(this, mCurHouseInfo.getHomeID(), mTbMembers.getMmID(), permissions, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                returnPermissions(permissions);
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                // On failure the screen stays open with the choices kept, so save can be tapped
                // again.
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void returnPermissions(ArrayList<DevicePermissions> permissions) {
        // Both lists go through DataHolder under fixed keys; the result intent itself is empty.
        DataHolder.getInstance().setData("memberList", permissions);
        DataHolder.getInstance().setData("device_list", allDevices);
        setResult(PERMISSION_RESULT_CODE, new Intent());
        finish();
    }
}
