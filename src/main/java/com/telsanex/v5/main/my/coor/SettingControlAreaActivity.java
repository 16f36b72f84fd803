/*
 * Lets the user pick which area a coordinator acts on: the whole house, one floor, or one room.
 * The picked area is sent to the server, and the choice is saved to the local coordinator setting.
 * initView reads the coordinator setting for the terminal given in the intent. initRoomData then
 * builds one list of rooms with a floor header entry before each floor, plus two matching arrays
 * for that list: display labels (options) and area numbers (values). It also restores the saved
 * selection. Saving runs through an optional password check into areaLimitForXB, which maps the
 * selected list position to a type code and number.
 */
package com.telsanex.v5.main.my.coor;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbCoordSetting;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.AnotherRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.device.adapter.OptionAdapter;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;

import java.util.ArrayList;
import java.util.List;

public class SettingControlAreaActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.rv_control_area_list)
    RecyclerView rvControlAreaList;


    private List<TbRoom> roomList;
    /**
     * After initRoomData this holds the database rooms plus inserted floor header entries, in the
     * same order as options and values, so one adapter position indexes all three.
     */
    private List<TbRoom> allRoomsFromDB;


    /**
     * Adapter position of the chosen entry; it stays 0, the whole-house entry, unless restored
     * from the saved setting or changed by a click.
     */
    private int selectedIndex;
    private String xbalType;
    private String typeNo;
    private String[] options;
    private OptionAdapter adapter;
    private ArrayList<String> values;
    private TbCoordSetting tbCoordSetting;
    private String terminal;
    /**
     * type and typeNo are fields rather than locals so the success callback can write the values
     * that were actually sent into the stored setting.
     */
    private String type;

    @Override
    protected int getItemLayout() {
        return R.layout.coordinator_control_area_layout;
    }

    @Override
    protected void initData() { }

    @Override
    protected void initView(){
        terminal = getIntent().getStringExtra("terminal_sequence");
        tbCoordSetting = CoordinatorTaskHandler.getInstance().getCoordSettingFromDBWithTerminalSeq(terminal);
        if(tbCoordSetting != null){
            xbalType = tbCoordSetting.getXbalType();
        }
        // Must run before the adapter is built, because it fills options and the restored
        // selectedIndex that the adapter uses.
        initRoomData();
        setRightTextColor(true);
        setToolbarRightTextView(R.string.save, view -> {
            if(shouldCheckPassword()){
                showPassWordPage();
            }else {
                areaLimitForXB();
            }
        });
        adapter = new OptionAdapter(this,options,true);
        // A click only records the position; nothing is sent until save is pressed.
        adapter.setRecyclerViewOnClick(view1 -> selectedIndex = view1);
        rvControlAreaList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        adapter.setSelectedP(selectedIndex);
        rvControlAreaList.setAdapter(adapter);

    }

    @Override
    protected String getTitleText() { return getString(R.string.control_area); }

    @Override
    public void checkPassWordState(boolean success) {
        super.checkPassWordState(success);
        if(success){
            areaLimitForXB();
        }
    }

    private void areaLimitForXB() {
        // Without a home ID the save does nothing: no dialog and no request.
        if(mCurHouseInfo != null && mCurHouseInfo.getHomeID()!=null){
            String homeId = mCurHouseInfo.getHomeID();
            showWaitDialog(R.string.loading);
            type = "";
            typeNo = "";
            // Position 0 sends type "0" with an empty number (whole house); floor headers send "2"
            // with the floor number and ordinary rooms send "1" with the room number.
            if(selectedIndex == 0){
                type = "0";
                typeNo = "";
            }else{
                if(allRoomsFromDB.get(selectedIndex).getType().equals(getResources().getString(R.string.floor_name))){
                    type = "2";
                }else{
                    type = "1";
                }
                typeNo = values.get(selectedIndex);
            }
            AnotherRequestUtils.areaLimitForXB(this, homeId, terminal, type, typeNo, new MyObserver(this) {
                @Override
                public void onSuccess(THResult result) {
                    hideWaitDialog();
                    // The local setting changes only after the server accepts, so reopening the
                    // screen restores the confirmed choice.
                    if(tbCoordSetting!=null){
                        tbCoordSetting.setXbalType(type);
                        tbCoordSetting.setXbalTypeNo(typeNo);
                        CoordinatorTaskHandler.getInstance().updateCoordSettingFromServer(tbCoordSetting);
                    }
                    finish();
                }

                @Override
                public void onFinish() { }

                // On failure the screen stays open with the selection intact, so the user can
                // press save again.
                @Override
                public void onFail(Throwable throwable,String errorCode) {
                    hideWaitDialog();
                }
            });
        }
    }

    private void initRoomData() {
        roomList = RoomTaskHandler.getInstance().getFloorRoomsFromDB();
        allRoomsFromDB = RoomTaskHandler.getInstance().getAllRoomsFromDB();
        // customRooms inserts headers into allRoomsFromDB in place; its return value is not needed
        // here.
        customRooms(allRoomsFromDB);
        values = new ArrayList<>();
        options = new String[allRoomsFromDB.size()];
        TbRoom room;
        // The index runs from 1 to size and subtracts 1, so it visits each entry once, from 0 to
        // size - 1.
        for (int i = 1; i < allRoomsFromDB.size() + 1; i++) {
            room = allRoomsFromDB.get(i - 1);
            options[i - 1] = FloorRoomNameParse.getFloorRoomCn(this,room);
            // 楼层或房间的NO
            if (room.getType().equals(getResources().getString(R.string.floor_name))) {
                values.add(room.getFloorNo());
            } else {
                values.add(room.getRoomNo());
            }
        }
        // Position 0 is labelled with the default room's name whatever entry the list holds there.
        options[0] = RoomTaskHandler.getInstance().getDefaultRoomFromDB().getName();
        // If no entry matches the saved number, or xbalType is null, selectedIndex keeps 0 and the
        // whole house is shown as selected.
        if(xbalType!=null){
            if(xbalType.equals("0")){
                selectedIndex = 0;
            }else if(xbalType.equals("1")){
                // For type "1" the stored number is resolved through the room table first; a room
                // no longer there matches no entry.
                TbRoom tbRoom = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(tbCoordSetting.getXbalTypeNo());
                // The loop has no break, so if several entries carry the same number, the last one
                // wins.
                for (int i = 0; i <values.size() ; i++) {
                    if(tbRoom != null && values.get(i).equals(tbRoom.getRoomNo())){
                        selectedIndex = i;
                    }
                }
            }else if(xbalType.equals("2")){
                // Floor numbers are compared directly with the saved number, since header entries
                // carry only a floor number.
                for (int i = 0; i <values.size() ; i++) {
                    if(values.get(i).equals(tbCoordSetting.getXbalTypeNo())){
                        selectedIndex = i;
                    }
                }
            }
        }
    }

    /**
     * Walks the list and inserts a header entry, typed with the floor_name string and given an
     * empty name, before the first room of each new non-empty floor number. Example: [default,
     * A(floor 1), B(floor 1), C(floor 2)] becomes [default, header 1, A, B, header 2, C].
     */
    private List<TbRoom> customRooms(List<TbRoom> roomFromDB) {
            String lastFloor = "";
            for (int i = 0; i < roomFromDB.size(); i++) {
                TbRoom room = roomFromDB.get(i);
                // The default room gets the whole_house type, so it never starts a floor group
                // and, in initRoomData, contributes its room number to values.
                if (room.isDefault()) {
                    room.setType(getResources().getString(R.string.whole_house));
                } else {
                    String curFloor = room.getFloorNo();
                    // insert a floor header entry before the first room of each floor
                    if (!curFloor.isEmpty() && !curFloor.equals(lastFloor)) {
                        lastFloor = curFloor;
                        TbRoom newRoom = new TbRoom();
                        newRoom.setFloorNo(curFloor);
                        newRoom.setType(getResources().getString(R.string.floor_name));
                        newRoom.setName("");
                        // After insertion the header sits at index i and the current room moves to
                        // i + 1, which the next pass visits again; its floor then equals
                        // lastFloor, so no second header is added.
                        roomFromDB.add(i, newRoom);
                    }
                }
            }
        return roomFromDB;
    }
}
