/*
 * Builds the settings rows in code and hides every row but the background unless the passed room
 * is a real, editable room. Each row's click is dropped while isFastClick reports a rapid repeat.
 * initData reads the room from the local store and shows its name and floor; changeFloor calls it
 * again after a move. Floor changes and deletion go to the cloud first. The shared Done observer
 * then hides the wait dialog, applies the local change on success and posts RoomListEvent so the
 * room lists refresh.
 */
package com.telsanex.v5.main.home.room.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.RoomRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.main.house.manager.rooms.AddRoomActivity;
import com.telsanex.v5.service.RoomListEvent;
import com.telsanex.v5.widget.ItemTextArrow;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改房间: the settings of the room passed as "room". A room's name, icon and background open
 * their screens, which save themselves; its floor is moved here, its sharing opens the share
 * list, and it can be deleted, which answers RESULT_OK so the room page closes. A floor or the
 * whole house (no room of its own to edit) only has its background.
 */
public class RoomSettingActivity extends BaseSmallToolbarActivity {

    /**
     * Starts as the parceled room and is replaced by the stored copy in initData.
     */
    private TbRoom mRoom;
    private boolean isRoom;
    private ItemTextArrow nameItem;
    private ItemTextArrow floorItem;

    @Override
    protected String getTitleText() {
        return getString(R.string.room_setting);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.layout_item_rows;
    }

    @Override
    protected void initView() {
        mRoom = getIntent().getParcelableExtra("room");
        if (mRoom == null) {
            finish();
            return;
        }
        // A real room has a room number, is not a default room and is not typed as the whole
        // house.
        isRoom = !TextUtils.isEmpty(mRoom.getRoomNo()) && !mRoom.isDefault()
                && !getString(R.string.whole_house).equals(mRoom.getType());
        LinearLayout rows = findViewById(R.id.ll_rows);
        nameItem = addRow(rows, R.string.room_name, () -> open(RoomNameActivity.class));
        ItemTextArrow iconItem = addRow(rows, R.string.room_icon, () -> open(RoomIconActivity.class));
        addRow(rows, R.string.room_bg, () -> open(RoomBackgroundActivity.class));
        // The floor is picked through AddRoomActivity's chooser, which hands the choice to
        // changeFloor.
        floorItem = addRow(rows, R.string.floor_name, () -> AddRoomActivity.chooseFloor(this, mRoom.getFloorNo(), this::changeFloor));
        ItemTextArrow shareItem = addRow(rows, R.string.share_room_setting, () -> open(RoomShareListActivity.class));
        ItemTextArrow deleteItem = addRow(rows, R.string.delete, this::confirmDelete);
        int roomOnly = isRoom ? View.VISIBLE : View.GONE;
        nameItem.setVisibility(roomOnly);
        iconItem.setVisibility(roomOnly);
        floorItem.setVisibility(roomOnly);
        shareItem.setVisibility(roomOnly);
        deleteItem.setVisibility(roomOnly);
    }

    /**
     * Rows are appended in call order, so the calls above set the order on screen.
     */
    private ItemTextArrow addRow(LinearLayout rows, int title, Runnable action) {
        // inflated: an ItemTextArrow built without attributes stays empty
        ItemTextArrow item = (ItemTextArrow) getLayoutInflater().inflate(R.layout.item_room_setting_row, rows, false);
        item.setTitle(title);
        item.setOnClickListener(v -> {
            if (!isFastClick()) action.run();
        });
        rows.addView(item);
        return item;
    }

    /**
     * The name and icon screens store their change, so the room is read again on return.
     */
    @Override
    protected void initData() {
        // Non-rooms have their name and floor rows hidden, so nothing is loaded.
        if (!isRoom) return;
        TbRoom stored = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(mRoom.getRoomNo());
        // Keeps the parceled room if the store has no entry for its number.
        if (stored != null) mRoom = stored;
        nameItem.setValue(mRoom.getName());
        floorItem.setValue(FloorRoomNameParse.parseFloorNo(this, mRoom.getFloorNo()));
    }

    private void open(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("room", mRoom);
        startActivity(intent);
    }

    private void changeFloor(String floorNo) {
        // Picking the current floor, or having no current house, does nothing and sends no
        // request.
        if (floorNo.equals(mRoom.getFloorNo()) || mCurHouseInfo == null) return;
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        RoomRequestUtils.changeFloor(this, mCurHouseInfo.getHomeID(), mRoom.getRoomNo(), floorNo, new Done() {
            @Override
            void done() {
                // The local copy changes only after the cloud accepts; initData then shows the new
                // floor.
                mRoom.setFloorNo(floorNo);
                RoomTaskHandler.getInstance().updateRoom(mRoom);
                initData();
            }
        });
    }

    private void confirmDelete() {
        // The dialog message quotes the count of devices stored locally for the room.
        long deviceCount = DeviceTaskHandler.getInstance().getRoomDeviceCountFromDB(mRoom.getRoomNo());
        DialogUtil.showWarningDialog(this, R.string.room_alert_delete_title,
                getString(R.string.room_alert_delete_msg, String.valueOf(deviceCount)), null, (dialog, which) -> {
                    // When shouldCheckPassword is true, deletion waits for the password page,
                    // whose outcome arrives in checkPassWordState.
                    if (shouldCheckPassword()) {
                        showPassWordPage();
                    } else {
                        deleteRoom();
                    }
                });
    }

    @Override
    public void checkPassWordState(boolean pass) {
        super.checkPassWordState(pass);
        // Only a passed check deletes.
        if (pass) deleteRoom();
    }

    private void deleteRoom() {
        // Without a current house there is no home ID to send, so nothing happens.
        if (mCurHouseInfo == null) return;
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        RoomRequestUtils.delete(this, mCurHouseInfo.getHomeID(), mRoom.getRoomNo(), new Done() {
            @Override
            void done() {
                // The local store drops the room only after the cloud delete succeeds.
                RoomTaskHandler.getInstance().deleteRoom(mRoom);
                ToastUtils.myToast(RoomSettingActivity.this, R.string.room_delete_success, true);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * On the cloud's acceptance runs the local change and tells the room lists.
     */
    private abstract class Done extends MyObserver<THResult> {
        Done() {
            super(RoomSettingActivity.this);
        }

        abstract void done();

        @Override
        public void onSuccess(THResult result) {
            hideWaitDialog();
            // done() runs before the event is posted, so listeners read the updated local store.
            done();
            EventBus.getDefault().post(new RoomListEvent());
        }

        @Override
        public void onFail(Throwable e, String errorMsg) {
            // A failure only hides the dialog; nothing local changes and this class shows no
            // message.
            hideWaitDialog();
        }

        @Override
        public void onFinish() {
        }
    }
}
