/*
 * Shows the result screen after adding or reconnecting a coordinator and routes the user onward.
 * initView reads the intent extras and, through initSPData, preference values plus rooms looked up
 * in the local database, then sets the image, message, button text and visibility for the case
 * given by the result code. Two navigation chains read those fields: showFailBackPage for the back
 * button and toCoorManagerView for completion. Each tries room, quick room, coordinator device
 * sequence, device number and terminal sequence in that order. On a plain add the name field is
 * prefilled, and confirming it either navigates at once or sends a rename request, saves the new
 * name locally and then navigates.
 */
package com.telsanex.v5.main.my.coor.add;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.device.setting.DeviceSettingActivity;
import com.telsanex.v5.main.home.activity.FloorAndRoomActivity;
import com.telsanex.v5.main.home.activity.QuickDevicesActivity;
import com.telsanex.v5.main.my.coor.CoorManagerActivity;
import com.telsanex.v5.main.my.coor.CoordinatorAddActivity;
import com.telsanex.v5.main.my.coor.CoordinatorDataSyncActivity;
import com.telsanex.v5.main.my.coor.CoordinatorDeviceActivity;
import com.telsanex.v5.main.my.coor.CoordinatorSettingActivity;
import com.telsanex.v5.main.my.coor.add.qrcode.QrcodeScanActivity;
import com.telsanex.v5.widget.EditTextLengthFilter;

public class DeviceAddStateActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.iv_add_device_pic)
    ImageView ivAddDevicePic;

    @BindView(R.id.tv_add_device_state_info)
    TextView tvAddDeviceStateInfo;

    @BindView(R.id.cl_add_device_name)
    ConstraintLayout clAddDeviceName;

    @BindView(R.id.tv_add_device_name)
    EditText tvAddDeviceName;

    @BindView(R.id.tv_add_device_state)
    TextView tvAddDeviceState;

    @BindView(R.id.tv_add_device_fail_back)
    TextView tvAddDeviceFailBack;

    /**
     * Coordinator terminal sequence from the "coordinator" extra, used to look up the stored
     * TbCoordinator and passed to the rename request.
     */
    private String terminal;

    /**
     * Result code from the intent, -1 when absent: 1 means failure, 2 to 4 mean reconnect success,
     * and any other value, including -1, is handled as a fresh successful add.
     */
    private int resultType;

    /**
     * When true, completion goes straight to the data sync screen instead of the room or device
     * chain.
     */
    private boolean coordinatorSyncFlag;

    private String deviceNo;

    private String terminalSequence;

    /**
     * Stays null unless a non-empty room number was stored in preferences and the database lookup
     * found it.
     */
    private TbRoom room;

    private TbRoom quickRoom;

    private String coorTerminalSeq;

    private String coordinatorType;

    @Override
    protected String getTitleText() {
        return getString(R.string.add_coor_state);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.device_add_layout;
    }


    // 禁用返回键
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void initView() {
        hideToolbarLeftButtonAndText();
        Intent intent = getIntent();
        terminal = intent.getStringExtra("coordinator");
        // The -1 default falls through to the final else branch, so a missing extra shows the
        // add-success layout.
        resultType = intent.getIntExtra("coordinator_result", -1);

        // Must run before any click, because both navigation chains and the sync flag depend on
        // the fields it fills.
        initSPData();
        // Only read in the failure branch: a value of 1 hides the retry button, leaving only the
        // back button.
        int result = intent.getIntExtra("coordinator_result_connect", -1);
        coordinatorType = intent.getStringExtra("type");
        if (resultType == 1) {  //添加失败
            clAddDeviceName.setVisibility(View.GONE);
            tvAddDeviceFailBack.setVisibility(View.VISIBLE);
            ivAddDevicePic.setBackgroundResource(R.drawable.icon_failed);
            tvAddDeviceStateInfo.setText(R.string.tip_add_device_fail);
            tvAddDeviceStateInfo.setTextColor(getResources().getColor(R.color.color_D0021B));
                // Example: result 1 gives GONE, so only tvAddDeviceFailBack is offered; any other
                // value, including -1, shows the retry button as well.
                tvAddDeviceState.setVisibility(result == 1 ? View.GONE : View.VISIBLE);
            tvAddDeviceState.setText(R.string.tip_add_device_again);
        } else if (resultType == 2) {   //重连成功
            clAddDeviceName.setVisibility(View.GONE);
            tvAddDeviceFailBack.setVisibility(View.GONE);
            ivAddDevicePic.setBackgroundResource(R.drawable.icon_success);
            tvAddDeviceStateInfo.setText(R.string.coor_reconnect_success);
            tvAddDeviceStateInfo.setTextColor(getResources().getColor(R.color.color_FFA200));
            tvAddDeviceState.setText(R.string.ok);
        } else if (resultType == 3) {   //重连成功，并提示
            clAddDeviceName.setVisibility(View.GONE);
            tvAddDeviceFailBack.setVisibility(View.GONE);
            ivAddDevicePic.setBackgroundResource(R.drawable.icon_success);
            tvAddDeviceStateInfo.setText(R.string.coor_reconnect_success);
            tvAddDeviceStateInfo.setTextColor(getResources().getColor(R.color.color_FFA200));
            tvAddDeviceState.setText(R.string.ok);
            // Same layout as case 2, plus a toast with a fixed error text; case 4 differs only in
            // which error string it shows.
            ToastUtils.myToast(this, getResources().getString(R.string.ERROR_CODE_10021), false);
        } else if (resultType == 4) {   //重连成功，并提示
            clAddDeviceName.setVisibility(View.GONE);
            tvAddDeviceFailBack.setVisibility(View.GONE);
            ivAddDevicePic.setBackgroundResource(R.drawable.icon_success);
            tvAddDeviceStateInfo.setText(R.string.coor_reconnect_success);
            tvAddDeviceStateInfo.setTextColor(getResources().getColor(R.color.color_FFA200));
            tvAddDeviceState.setText(R.string.ok);
            ToastUtils.myToast(this, getResources().getString(R.string.ERROR_CODE_10089), false);
        } else {  //添加成功
            clAddDeviceName.setVisibility(View.VISIBLE);
            // Prefills the name field according to the coordinator type extra.
            updateCoordinatorName(coordinatorType);
            tvAddDeviceFailBack.setVisibility(View.GONE);
            ivAddDevicePic.setBackgroundResource(R.drawable.icon_success);
            tvAddDeviceStateInfo.setText(R.string.coor_add_success);
            tvAddDeviceStateInfo.setTextColor(getResources().getColor(R.color.color_FFA200));
            tvAddDeviceState.setText(R.string.ok);
        }
    }


    // 初始化EditText控件
    private void initEditText() {
        int deviceRoomLength = getResources().getInteger(R.integer.edit_text_name_max_length);
        InputFilter[] contactFilters = {new EditTextLengthFilter(deviceRoomLength)};
        tvAddDeviceName.setFilters(contactFilters);

    }

    /**
     * Each call pairs a preference file name with a key. The two room numbers are resolved to
     * TbRoom objects only when non-empty, so room and quickRoom stay null otherwise.
     */
    private void initSPData() {
        coordinatorSyncFlag = SharedPreferenceUtils.getSharedPreferenceBoolean(this, "coordinator_sync_name",
                "coordinator_sync_key");
        deviceNo = SharedPreferenceUtils.getSharedPreferenceString(this, "ys_c_setting_name", "ys_c_setting_key");
        terminalSequence = SharedPreferenceUtils.getSharedPreferenceString(this, "ys_c_coor_setting_name", "ys_c_coor_setting_key");
        String addRoomNo = SharedPreferenceUtils.getSharedPreferenceString(this, "coordinator_add_room_name", "coordinator_add_room_key");
        String addQuickRoomNo = SharedPreferenceUtils.getSharedPreferenceString(this, "coordinator_add_quick_room_name", "coordinator_add_quick_room_key");
        coorTerminalSeq = SharedPreferenceUtils.getSharedPreferenceString(this, "coordinator_add_coor_device_name", "coordinator_add_coor_device_key");
        if (addRoomNo != null && !addRoomNo.isEmpty()) {
            room = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(addRoomNo);
        }
        if (addQuickRoomNo != null && !addQuickRoomNo.isEmpty()) {
            quickRoom = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(addQuickRoomNo);
        }
    }

    /**
     * The first non-empty destination wins. CLEAR_TOP with SINGLE_TOP brings an existing instance
     * of the target forward and removes the activities above it, this screen included.
     */
    private void showFailBackPage() {
        if (room != null) {
            showRoomPage(room);
        } else if (quickRoom != null) {
            Intent intent = new Intent(this, QuickDevicesActivity.class);
            intent.putExtra("room", quickRoom);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (coorTerminalSeq != null && !coorTerminalSeq.isEmpty()) {
            Intent intent = new Intent(this, CoordinatorDeviceActivity.class);
            intent.putExtra("coordinator", coorTerminalSeq);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (deviceNo != null && !deviceNo.isEmpty()) {
            Intent intent = new Intent(this, DeviceSettingActivity.class);
            intent.putExtra("device_no", deviceNo);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (terminalSequence != null && !terminalSequence.isEmpty()) {
            Intent intent = new Intent(this, CoordinatorSettingActivity.class);
            intent.putExtra("coordinator", terminalSequence);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else {
            // When no destination applies, it writes the sync flag read at startup back to
            // preferences before returning to the add screen.
            SharedPreferenceUtils.saveSharedPreference(this, "coordinator_sync_name", "coordinator_sync_key", coordinatorSyncFlag);
            Intent intent = new Intent(this, CoordinatorAddActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    /**
     * An empty name shows an error toast. If no stored coordinator matches the terminal, the
     * method does nothing. An unchanged name skips the network call and navigates directly.
     */
    private void toChangeCoordianatorName() {
        String coorName = tvAddDeviceName.getText().toString();
        if (!TextUtils.isEmpty(coorName)) {
            TbCoordinator coordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(terminal);
            if (coordinator != null) {
                if (coorName.equals(coordinator.getName())) {
                    toCoorManagerView();
                } else {
                    // Uses the current house's home ID as the scope of the rename request.
                    updateCoordinatorName(mCurHouseInfo.getHomeID(), coorName, coordinator);
                }
            }
        } else {
            ToastUtils.myToast(this, getResources().getString(R.string.ERROR_CODE_124), false);
        }
    }

    /**
     * Mirrors showFailBackPage's priority chain but ends at the coordinator manager and writes no
     * preference; a set sync flag bypasses the chain entirely.
     */
    private void toCoorManagerView() {
        if (coordinatorSyncFlag) {
            //直接进入数据界面
            showDataSyncView();
        } else {
            if (room != null) {
                showRoomPage(room);
            } else if (quickRoom != null) {
                Intent intent = new Intent(this, QuickDevicesActivity.class);
                intent.putExtra("room", quickRoom);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else if (coorTerminalSeq != null && !coorTerminalSeq.isEmpty()) {
                Intent intent = new Intent(this, CoordinatorDeviceActivity.class);
                intent.putExtra("coordinator", coorTerminalSeq);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else if (deviceNo != null && !deviceNo.isEmpty()) {
                Intent intent = new Intent(this, DeviceSettingActivity.class);
                intent.putExtra("device_no", deviceNo);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else if (terminalSequence != null && !terminalSequence.isEmpty()) {
                Intent intent = new Intent(this, CoordinatorSettingActivity.class);
                intent.putExtra("coordinator", terminalSequence);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, CoorManagerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        }
    }

    /**
     * The coordinator extras are added only when the terminal is non-empty and found in the
     * database; otherwise the sync screen starts without them.
     */
    private void showDataSyncView() {
        Intent intent = new Intent(this, CoordinatorDataSyncActivity.class);
        if (terminal != null && !terminal.isEmpty()) {
            TbCoordinator coordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(terminal);
            if (coordinator != null) {
                intent.putExtra("coordinator", coordinator.getTerminalSequence());
                intent.putExtra("coordinator_sequence", coordinator.getCoordSequence());
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void showRoomPage(TbRoom room) {
        Intent intent = new Intent(this, FloorAndRoomActivity.class);
        // A room whose type equals the localized whole-house string is opened by floor only; any
        // other room adds its room number, so FloorAndRoomActivity can select it.
        if (room.getType().equals(getResources().getString(R.string.whole_house))) {
            intent.putExtra("floorNo", room.getFloorNo());
        } else {
            intent.putExtra("floorNo", room.getFloorNo());
            intent.putExtra("roomNo", room.getRoomNo());
        }
        intent.putExtra("areaSettingImageURL", room.getAreaSettingImageURL());
        intent.putExtra("allRoomsFromDB", room);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void initData() {

    }

    /**
     * Both buttons share this handler; the view id decides which action runs.
     */
    @OnClick({R.id.tv_add_device_state, R.id.tv_add_device_fail_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add_device_state: // 完成
                // For types "7", "9" and "A" a failed add restarts QR scanning. For other types a
                // failed add returns RESULT_OK to the caller and closes this screen.
                if ("7".equals(coordinatorType) || "9".equals(coordinatorType) || "A".equals(coordinatorType)) {
                    if (resultType == 1) {  //添加失败，重新添加
                        Intent intent = new Intent(this, QrcodeScanActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else if (resultType == 2 || resultType == 3 || resultType == 4) {
                        toCoorManagerView();
                    } else {
                        toChangeCoordianatorName();
                    }
                } else {
                    if (resultType == 1) {  //添加失败
                        setResult(RESULT_OK);
                        finish();
                    } else if (resultType == 2 || resultType == 3 || resultType == 4) {
                        toCoorManagerView();
                    } else {
                        toChangeCoordianatorName();
                    }
                }
                break;
            case R.id.tv_add_device_fail_back: // 返回
                showFailBackPage();
                break;
        }
    }


    // 修改协调器名称
    private void updateCoordinatorName(String homeId, final String coordName, final TbCoordinator coordinator) {
        showWaitDialog(R.string.hiflying_smartlinker_waiting);

        RequestUtils.updateName(this, homeId, terminal, coordName, new MyObserver(this) {
            @Override
            public void onFail(Throwable e, String errorCode) {
                DeviceAddStateActivity.this.hideWaitDialog();
            }

            @Override
            public void onSuccess(THResult thResult) {
                coordinator.setName(coordName);
                CoordinatorTaskHandler.getInstance().put(coordinator);
                toCoorManagerView();
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * Chooses the prefill text by type. For "7" it uses the stored coordinator name, or a fixed
     * string when no terminal is known. "9" and "A" always get fixed resource names. Other types
     * get the stored name and the length filter, for example a known terminal whose stored
     * coordinator is found.
     */
    private void updateCoordinatorName(String type) {
        if (type.equals("7")) {
            if (terminal != null && !terminal.isEmpty()) {
                TbCoordinator coordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(terminal);
                if (coordinator != null) {
                    tvAddDeviceName.setText(coordinator.getName());
                }
            } else {
                tvAddDeviceName.setText(R.string.ys_camera_ysv_010a);
            }
        } else if (type.equals("9")) {
            tvAddDeviceName.setText(R.string.gzxb);
        } else if (type.equals("A")) {
            tvAddDeviceName.setText(R.string.apple_home_cloud_controller);
        } else {
            if (terminal != null && !terminal.isEmpty()) {
                TbCoordinator coordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(terminal);
                if (coordinator != null) {
                    tvAddDeviceName.setText(coordinator.getName());
                }
                initEditText();
            }
        }
    }
}
