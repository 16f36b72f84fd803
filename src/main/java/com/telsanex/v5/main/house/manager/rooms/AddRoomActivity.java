/*
 * Builds a new room from defaults and lets the user change its name and icon on picker screens
 * started for a result, and its floor in a wheel dialog. On save it sends the room to the cloud.
 * mRoom is the one shared draft: each picker gets it as the "room" extra, and a successful picker
 * hands back a room that replaces it whole, after which showRoom redraws the name and floor rows.
 * Saving asks for the password first when required, and checkPassWordState resumes the add once
 * the check passes.
 */
package com.telsanex.v5.main.house.manager.rooms;

import android.content.Intent;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.RoomRequestUtils;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.home.room.activity.RoomIconActivity;
import com.telsanex.v5.main.home.room.activity.RoomNameActivity;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.service.RoomListEvent;
import com.telsanex.v5.widget.ItemTextArrow;

import org.greenrobot.eventbus.EventBus;

/**
 * Adds a room to the current house: its name and icon are picked on the room name and icon
 * screens (in their add mode, which hand the choice back), its floor from the floor list. The
 * room the cloud answers is stored and the room lists are told.
 */
public class AddRoomActivity extends BaseSmallToolbarActivity {

    /**
     * Request codes for the name and icon screens; onActivityResult accepts either and treats both
     * results alike.
     */
    private static final int REQUEST_NAME = 1;
    private static final int REQUEST_ICON = 2;
    /**
     * The floors a room can be on: five below ground, ground ("0") and a hundred above.
     */
    private static final int LOWEST_FLOOR = -5;
    /**
     * Together these bounds give 100 - (-5) + 1 = 106 floors, indexed from 0 at floor -5.
     */
    private static final int HIGHEST_FLOOR = 100;

    private TbRoom mRoom;
    private ItemTextArrow nameItem;
    private ItemTextArrow floorItem;

    @Override
    protected String getTitleText() {
        return getString(R.string.add_room);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.layout_item_rows;
    }

    @Override
    protected void initView() {
        // The draft starts from the first room name option and floor 1, so saving without opening
        // any picker still sends a complete room.
        mRoom = new TbRoom();
        mRoom.setName(getResources().getStringArray(R.array.room_options)[0]);
        mRoom.setType("001");
        mRoom.setFloorNo("1");
        LinearLayout rows = findViewById(R.id.ll_rows);
        nameItem = addRow(rows, R.string.room_name, () -> openChoice(RoomNameActivity.class, RoomNameActivity.ACTION_ADD, REQUEST_NAME));
        addRow(rows, R.string.room_icon, () -> openChoice(RoomIconActivity.class, RoomIconActivity.ACTION_ADD, REQUEST_ICON));
        floorItem = addRow(rows, R.string.floor_name, this::chooseFloor);
        setRightTextColor(true);
        setToolbarRightTextView(R.string.save, v -> save());
        showRoom();
    }

    @Override
    protected void initData() {
    }

    private ItemTextArrow addRow(LinearLayout rows, int title, Runnable action) {
        // inflated: an ItemTextArrow built without attributes stays empty
        ItemTextArrow item = (ItemTextArrow) getLayoutInflater().inflate(R.layout.item_room_setting_row, rows, false);
        item.setTitle(title);
        // Taps that isFastClick reports as too quick are dropped, so a double tap cannot open a
        // screen twice.
        item.setOnClickListener(v -> {
            if (!isFastClick()) action.run();
        });
        rows.addView(item);
        return item;
    }

    private void showRoom() {
        nameItem.setValue(mRoom.getName());
        floorItem.setValue(FloorRoomNameParse.parseFloorNo(this, mRoom.getFloorNo()));
    }

    /**
     * Passes the whole draft so the chosen screen can show it; the action puts that screen in add
     * mode, and its answer comes back to onActivityResult.
     */
    private void openChoice(Class<?> screen, String action, int requestCode) {
        Intent intent = new Intent(this, screen);
        intent.setAction(action);
        intent.putExtra("room", mRoom);
        startActivityForResult(intent, requestCode);
    }

    private void chooseFloor() {
        // Only the floor number changes here; name and icon stay as picked.
        chooseFloor(this, mRoom.getFloorNo(), floorNo -> {
            mRoom.setFloorNo(floorNo);
            showRoom();
        });
    }

    /**
     * Shows the floor picker on the given floor and answers the chosen floor number.
     */
    public static void chooseFloor(BaseSmallToolbarActivity activity, String current, FloorListener listener) {
        // One name per floor from LOWEST_FLOOR up; index i stands for floor LOWEST_FLOOR + i, so
        // index 0 is -5, index 5 is "0" and index 6 is "1".
        String[] names = new String[HIGHEST_FLOOR - LOWEST_FLOOR + 1];
        int position = 0;
        for (int i = 0; i < names.length; i++) {
            names[i] = FloorRoomNameParse.parseFloorNo(activity, String.valueOf(LOWEST_FLOOR + i));
            // The wheel opens on the current floor; if current matches no floor in the range, or
            // is null, it opens at index 0, which is floor -5.
            if (String.valueOf(LOWEST_FLOOR + i).equals(current)) position = i;
        }
        // Only the first wheel's index is used, turned back into a floor number; for example,
        // select1 = 7 answers "2".
        DialogUtil.showPickerDialog(activity.getSupportFragmentManager(), names, position,
                (select1, select2, select3) -> listener.onFloor(String.valueOf(LOWEST_FLOOR + select1)));
    }

    public interface FloorListener {
        void onFloor(String floorNo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without data, leaves the draft untouched.
        if ((requestCode == REQUEST_NAME || requestCode == REQUEST_ICON) && resultCode == RESULT_OK && data != null) {
            TbRoom room = data.getParcelableExtra("room");
            if (room != null) {
                // The returned room replaces the draft whole, so it carries whatever floor was
                // sent along with it.
                mRoom = room;
                showRoom();
            }
        }
    }

    private void save() {
        // Without a current house with an id there is nowhere to add the room, so the tap does
        // nothing.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        if (shouldCheckPassword()) {
            showPassWordPage();
            return;
        }
        addRoom();
    }

    @Override
    public void checkPassWordState(boolean pass) {
        super.checkPassWordState(pass);
        if (pass) addRoom();
    }

    private void addRoom() {
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        RoomRequestUtils.addRoom(this, mCurHouseInfo.getHomeID(), mRoom.getName(), mRoom.getType(), mRoom.getFloorNo(),
                "0", null, new MyObserver(this) {
                    @Override
                    public void onSuccess(THResult result) {
                        hideWaitDialog();
                        // The cloud answers the new room under "room"; the room lists are told.
                        JsonElement room = result.getBody() == null ? null : result.getBody().get("room");
                        // A missing body, or a "room" that is not a JSON object, skips the local
                        // store but still refreshes the room lists and closes the screen.
                        if (room != null && room.isJsonObject()) {
                            RoomTaskHandler.getInstance().put(AddRoomActivity.this, new Gson().fromJson(room, TbRoom.class));
                        }
                        EventBus.getDefault().post(new RoomListEvent());
                        finish();
                    }

                    @Override
                    public void onFail(Throwable e, String errorMsg) {
                        // On failure the screen stays open with the draft intact, so save can be
                        // tapped again.
                        hideWaitDialog();
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
