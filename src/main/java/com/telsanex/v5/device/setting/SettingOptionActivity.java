/*
 * Lets the user move one device to another room and saves that choice to the server. On creation
 * it loads the device named by the "device_no" extra and its current room number, then builds one
 * list section per floor from the locally stored rooms, each sorted by order number. Tapping a row
 * only changes selectedRoomNo and redraws the check marks. Save sends the room change, first
 * asking for the password when required. On success it rewrites the local device record and
 * returns RESULT_OK to the caller.
 */
package com.telsanex.v5.device.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SystemPasswordUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.uimodule.sectionedrecyclerviewadapter.Section;
import com.telsanex.uimodule.sectionedrecyclerviewadapter.SectionParameters;
import com.telsanex.uimodule.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SettingOptionActivity extends ToolbarActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * 选项
     */
    private String[] mOptions;
    /**
     * 选项类型
     * 2：房间
     */
    private int mOptionType;

    /**
     * 选中索引
     */
    private int mSelectedIndex;
    private int previoudSelectedIndex;

    private Unbinder bind;

    /**
     * Device number from the "device_no" extra, sent with both the room and the name update
     * requests.
     */
    String deviceNo;

    /**
     * Local database copy of the device, whose room number, room name and floor are overwritten
     * and stored again after a successful room change.
     */
    TbDevice device;

    /**
     * Room number of the checked row. It starts as the device's current room and is replaced on
     * each tap; every row whose room number equals it shows the selected icon.
     */
    String selectedRoomNo = "";

    /**
     * Rooms grouped by floor key; the iteration order of its key set decides the order of the
     * sections on screen.
     */
    Map<String, List<TbRoom>> floorRoomsMap;

    private SectionedRecyclerViewAdapter adapter;

    /**
     * Finishes without calling setResult, so the caller receives RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting_select);
        // init must run first because initData uses recyclerview, which is bound there.
        init();
        initData();
    }

    @Override
    public void init() {
        bind = ButterKnife.bind(this);
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarLeftTextView(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Save goes through saveData, while Cancel only closes the screen.
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
        setToolbarTitle(R.string.room);
    }

    private void initData() {
        deviceNo = getIntent().getStringExtra("device_no");
        device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
        selectedRoomNo = device.getRoomNo();
        mOptions = getIntent().getStringArrayExtra("options");
        mOptionType = getIntent().getIntExtra("option_type", 0);
        mSelectedIndex = getIntent().getIntExtra("selected_index", 0);
        floorRoomsMap = RoomTaskHandler.getInstance().getFloorRoomsMapFromDBWithFirstDefault();
        adapter = new SectionedRecyclerViewAdapter();
        for(String key : floorRoomsMap.keySet()) {
            List<TbRoom> roomList = floorRoomsMap.get(key);
            // Sorts each floor's list in place by ascending order number, e.g. order numbers 3, 1,
            // 2 become 1, 2, 3; the lists inside floorRoomsMap are reordered too.
            Collections.sort(roomList, new Comparator<TbRoom>(){
                @Override
                public int compare(TbRoom o1, TbRoom o2) {
                    return o1.getOrderNo()-o2.getOrderNo();
                }
            });
            adapter.addSection(new FloorSection(key, roomList));
        }
        recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerview.setAdapter(adapter);
    }

    private void saveData() {
        // Only option type 2 is handled; for any other type Save does nothing.
        if (mOptionType == 2) {
            // When the password has expired and the house setting locks everything, the save is
            // paused here; checkPassWordState resumes it once the password is accepted.
            if(SystemPasswordUtils.isExpiredPassword(this)
                    && mCurHouseSetting!=null && mCurHouseSetting.isLockTotal()){
                showPassWordPage();
                return;
            }
            // If no stored room matches selectedRoomNo, the lookup yields null and
            // actionAddDevices returns without sending anything.
            actionAddDevices(RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(selectedRoomNo));
        }
    }

    private void actionAddDevices(final TbRoom tbRoom) {
        // Returns silently when there is no current house or no room number.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeId = mCurHouseInfo.getHomeID();
        if (tbRoom == null || tbRoom.getRoomNo() == null) {
            return;
        }
        final String roomNo = tbRoom.getRoomNo();
        final String roomName = tbRoom.getName();
        final String floorNo = tbRoom.getFloorNo();
        // The wait dialog is hidden again in onSuccess, onFail and onFinish, so it closes
        // whichever callback runs.
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        DeviceRequestUtils.updateRoom(getApplicationContext(), homeId, deviceNo, roomNo,
                new MyObserver(this) {
                    @Override
                    public void onSuccess(THResult result) {
                        hideWaitDialog();
                        // The local record changes only after the server accepts the move, and put
                        // stores it back so later database reads see the new room.
                        device.setRoomNo(roomNo);
                        device.setRoomName(roomName);
                        device.setFloorNo(floorNo);
                        DeviceTaskHandler.getInstance().put(device);
                        // Reuses the launching intent, so the caller gets back its own extras plus
                        // the unchanged selected_index.
                        Intent intent = getIntent();
                        intent.putExtra("selected_index", mSelectedIndex);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFail(Throwable e, String code) {
                        // Code 10033 gets a prompt dialog; every other code gets a toast.
                        if ("10033".equals(code)) {
                            DialogUtil.showPormptDialog(SettingOptionActivity.this, R.string.ERROR_CODE_10033);
                        } else {
                            // Looks up a string resource named after the server code, for example
                            // "ERROR_CODE_10050". An unknown code makes getIdentifier return 0 and
                            // falls back to ERROR_CODE_99.
                            int id = getResources().getIdentifier("ERROR_CODE_" + code, "string", getPackageName());
                            ToastUtils.myToast(SettingOptionActivity.this, id != 0 ? id : R.string.ERROR_CODE_99, false);
                        }
                        hideWaitDialog();
                    }

                    @Override
                    public void onFinish() {
                        hideWaitDialog();
                    }
                });
    }

    /**
     * Sends a new device name. On success it returns RESULT_OK with a fresh intent carrying
     * "edit_name". It does nothing without a current house or a device number.
     */
    public void actionUpdateName(final String newName) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeId = mCurHouseInfo.getHomeID();
        if (deviceNo == null) {
            return;
        }
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        DeviceRequestUtils.postUpdateDeviceName(getApplicationContext(), homeId, deviceNo, newName,
                new MyObserver(this) {
                    @Override
                    public void onSuccess(THResult result) {
                        Intent intent = new Intent();
                        intent.putExtra("edit_name", newName);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFail(Throwable e, String code) {
                    }

                    @Override
                    public void onFinish() {
                        hideWaitDialog();
                    }
                });
    }

    @Override
    public void checkPassWordState(boolean isTrue) {
        super.checkPassWordState(isTrue);
        if(isTrue){
            actionAddDevices(RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(selectedRoomNo));
        }
    }

    /**
     * One floor's section, with one row per room in roomList. Rows use item_option_room and the
     * header uses item_option_room_empty.
     */
    public class FloorSection extends Section {
        private List<TbRoom> roomList;
        private String floor;

        public FloorSection(String floor, List<TbRoom> roomList){
            super(SectionParameters.builder()
                    .itemResourceId(R.layout.item_option_room)
                    .headerResourceId(R.layout.item_option_room_empty)
                    .build());
            this.floor= floor;
            this.roomList = roomList;
        }

        @Override
        public int getContentItemsTotal() {
            return roomList.size();
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new RoomItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // position is the index inside this floor's list, not in the whole adapter.
            final TbRoom room = roomList.get(position);
            RoomItemViewHolder itemHolder = (RoomItemViewHolder) holder;
            String roomName = FloorRoomNameParse.parseRoomName(SettingOptionActivity.this, room);
            // The default room is labelled with the "not assigned" string instead of its parsed
            // name.
            if (room.isDefault()) {
                roomName = SettingOptionActivity.this.getResources().getString(R.string.not_assigned_device_room);
            }
            itemHolder.checkImage.setImageResource(selectedRoomNo.equals(room.getRoomNo())? R.mipmap.icon_tableviewcell_select : R.mipmap.icon_tableviewcell_unselect);
            itemHolder.leftText.setText(roomName);
            // Only a floor's first row gets the top divider, and only its last row gets the full
            // bottom divider instead of the padded one. For example, with three rooms, rows 0 and
            // 1 show the padded divider and row 2 the full one. A one-room floor shows both the
            // top and the full bottom divider.
            if(position == 0){
                itemHolder.dividerTop.setVisibility(View.VISIBLE);
            }else{
                itemHolder.dividerTop.setVisibility(View.GONE);
            }
            if(position == (roomList.size()-1)){
                itemHolder.dividerBottomPadding.setVisibility(View.GONE);
                itemHolder.dividerBottom.setVisibility(View.VISIBLE);
            }else {
                itemHolder.dividerBottom.setVisibility(View.GONE);
                itemHolder.dividerBottomPadding.setVisibility(View.VISIBLE);
            }

            // The listener is set on every bind because holders are recycled. Refreshing the whole
            // adapter redraws the other rows, so the previous check mark clears.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedRoomNo = room.getRoomNo();
                    adapter.notifyDataSetChanged();
                }
            });
        }

        /**
         * Binds its own views with ButterKnife in the constructor, from the row's root view.
         */
        public class RoomItemViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.check_image)
            AppCompatImageView checkImage;

            @BindView(R.id.left_text)
            HelveticaTextView leftText;

            @BindView(R.id.divider_top)
            View dividerTop;

            @BindView(R.id.divider_bottom_padding)
            View dividerBottomPadding;

            @BindView(R.id.divider_bottom)
            View dividerBottom;

            RoomItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
