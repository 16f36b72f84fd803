/*
 * Lets the user turn three display bindings of a switch panel terminal on or off (bind type "5"
 * for time, "4" for temperature, "3" for power) and, for power, choose a statistics cycle and a
 * scope of whole house, one floor or one room. initView reads the terminal, any existing binding
 * and the two flags from the intent. initState then calls initPowerData, which fills the power
 * labels and calls initRoomData to build the picker data. Switch clicks and picker choices all go
 * through actionSetSwitchPanelBinding or actionSwitchPanelCancelBinding. Those send the request,
 * keep switchPanelBinding in step after power changes succeed, and undo the switch when a request
 * fails.
 */
package com.telsanex.v5.main.my.coor.k8;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.SwitchPanelBinding;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.widget.ItemTextArrow;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class K8ShowParamsActivity extends BaseSmallToolbarActivity {
    @BindView(R.id.sw_time)
    Switch swTime;
    @BindView(R.id.sw_temperature)
    Switch swTemperature;
    @BindView(R.id.sw_power)
    Switch swPower;
    @BindView(R.id.cl_power)
    ConstraintLayout clPower;
    @BindView(R.id.ita_power_cycle)
    ItemTextArrow itaPowerCycle;
    @BindView(R.id.tv_cycle_info)
    TextView tvCycleInfo;
    @BindView(R.id.ita_power_select_room)
    ItemTextArrow itaPowerSelectRoom;
    /**
     * Cycle labels for the picker, loaded in initState; indices 0 to 3 map to cycle codes through
     * postionToSelectNum.
     */
    private String[] timeArr;
    /**
     * Cycle code sent as boundValue with every power binding; it is one of "1", "5", "2" or "3",
     * as produced by postionToSelectNum.
     */
    private String selectDay = "2";
    /**
     * Floor number to rooms; after initRoomData each list starts with an "all" placeholder room,
     * so picker index options2 addresses it directly.
     */
    private Map<String, List<TbRoom>> roomsMapFromDB;
    /**
     * Floor display name to room names with "all" at index 0, plus a leading "all" floor entry;
     * insertion order matches floorNameList and floorNoList, so all three share the picker's
     * first-column index.
     */
    private LinkedHashMap<String, String[]> roomsMap;
    /**
     * Parallel to floorNoList; index 0 is the whole-house entry, whose floor number is "".
     */
    private ArrayList<String> floorNameList;
    private ArrayList<String> floorNoList;
    /**
     * Room of the current room-level binding, used to preselect the room picker.
     */
    private TbRoom oldBindingRoom;
    /**
     * Current binding state; initPowerData creates an empty one if the intent had none, and power
     * requests update it on success.
     */
    private SwitchPanelBinding switchPanelBinding;
    private String terminal;

    @Override
    protected int getItemLayout() {
        return R.layout.k8_params_layout;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        terminal = getIntent().getStringExtra("terminal_sequence");

        switchPanelBinding = getIntent().getParcelableExtra("SwitchPanelBinding");
        boolean showTemperature = intent.getBooleanExtra("showTemperature", false);
        boolean showTime = intent.getBooleanExtra("showTime", false);
        mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(this);
        swTime.setChecked(showTime);
        swTemperature.setChecked(showTemperature);
        // Listeners react only to clicks, so the setChecked calls in initState and in the request
        // callbacks never send a request.
        initEvent();
        initState();
    }

    @Override
    protected void initData() {

    }

    private void initEvent() {
        // A Switch toggles before its click listener runs, so isChecked is already the new state;
        // failure callbacks set it back.
        swTime.setOnClickListener(view -> {
            if (swTime.isChecked()) {
                actionSetSwitchPanelBinding("5", "", "", "", false);
            } else {
                actionSwitchPanelCancelBinding("5");
            }
        });
        swTemperature.setOnClickListener(view -> {
            if (swTemperature.isChecked()) {
                actionSetSwitchPanelBinding("4", "", "", "", false);
            } else {
                actionSwitchPanelCancelBinding("4");
            }
        });
        swPower.setOnClickListener(view -> {
            if (swPower.isChecked()) {
                // Turning power on binds the whole house (type number "1") with the current cycle
                // code.
                actionSetSwitchPanelBinding("3", "", "1", selectDay, false);
            } else {
                actionSwitchPanelCancelBinding("3");
            }
        });
    }

    private void initState() {
        timeArr = getResources().getStringArray(R.array.k8_time);
        // The power section is shown only when the existing binding is a power binding; otherwise
        // the labels are reset and the section hidden, but initPowerData still runs so the room
        // data gets built.
        if (switchPanelBinding == null || !switchPanelBinding.getBundType().equals("3")) {
            swPower.setChecked(false);
            itaPowerCycle.setValue(R.string.month);
            itaPowerSelectRoom.setValue(R.string.all);
            initPowerData("1");
            clPower.setVisibility(View.GONE);
        } else {
            swPower.setChecked(true);
            initPowerData(switchPanelBinding.getBoundTypeNo());
            clPower.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the scope by bound type number: "1" is the whole house, "2" a floor parsed from
     * boundTypeValue, "3" a room looked up by room number and prefixed with its floor name. It
     * then sets the cycle and rebuilds room data.
     */
    private void initPowerData(String boundTypeNo) {
        if (switchPanelBinding == null) {
            switchPanelBinding = new SwitchPanelBinding();
        }
        if (boundTypeNo.equals("1")) {
            itaPowerSelectRoom.setValue(R.string.all);
        } else if (boundTypeNo.equals("2")) {
            if (TextUtils.isEmpty(switchPanelBinding.getBoundTypeValue())) {
                itaPowerSelectRoom.setValue("");
            } else {
                itaPowerSelectRoom.setValue(FloorRoomNameParse.parseFloorNo(this, switchPanelBinding.getBoundTypeValue()));
            }
        } else if (boundTypeNo.equals("3")) {
            TbRoom roomFromDbByRoomNo = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(switchPanelBinding.getBoundTypeValue());
            if (roomFromDbByRoomNo != null) {
                String floorName = FloorRoomNameParse.parseFloorNo(this, roomFromDbByRoomNo.getFloorNo());
                // Removing the nameless-floor text means a room on an unnamed floor shows only its
                // own name.
                String floorStr = floorName.replace(getString(R.string.nameless_floor), "");
                itaPowerSelectRoom.setValue(floorStr + roomFromDbByRoomNo.getName());
                oldBindingRoom = roomFromDbByRoomNo;

            }
        }
        if (!TextUtils.isEmpty(switchPanelBinding.getBoundValue())) {
            // A stored code becomes a picker index, for example "5" gives position 1 and label
            // timeArr[1]; an unknown number gives position 0, and text that is not a number makes
            // parseInt throw.
            itaPowerCycle.setValue(timeArr[selectNumTopostion(Integer.parseInt(switchPanelBinding.getBoundValue()))]);
            selectDay = switchPanelBinding.getBoundValue();

        } else {
            // With no stored cycle the default is code "3" at index 3.
            selectDay = "3";
            itaPowerCycle.setValue(timeArr[3]);
        }
        initRoomData();
    }

    /**
     * Builds the picker data. Example: a database map {"F1": [A, B]} gives floorNoList ["", "F1"],
     * roomsMap {all: [all], name(F1): [all, A, B]} and roomsMapFromDB {"F1": [placeholder, A, B],
     * "": [placeholder]}.
     */
    private void initRoomData() {
        roomsMapFromDB = RoomTaskHandler.getInstance().getFloorRoomsMapFromDBNoDefault();
        roomsMap = new LinkedHashMap<String, String[]>();
        floorNameList = new ArrayList<>();
        floorNoList = new ArrayList<>();

        floorNameList.add(0, getResources().getString(R.string.all));
        floorNoList.add(0, "");
        roomsMap.put(getResources().getString(R.string.all), new String[]{getResources().getString(R.string.all)});

        // The key order of the database map fixes the floor order in the picker.
        for (String floorNoName : roomsMapFromDB.keySet()) {
            List<TbRoom> rooms = roomsMapFromDB.get(floorNoName);
            // One extra slot so index 0 can hold the "all" label in front of the room names.
            String[] roomNames = new String[rooms.size() + 1];
            for (int i = 1; i < rooms.size() + 1; i++) {
                roomNames[i] = rooms.get(i - 1).getName();
            }
            roomNames[0] = getResources().getString(R.string.all);
            roomsMap.put(FloorRoomNameParse.parseFloorNo(this, floorNoName), roomNames);
            floorNameList.add(FloorRoomNameParse.parseFloorNo(this, floorNoName));
            floorNoList.add(floorNoName);
        }

        // Insert an "all" placeholder room into every floor's room list
        for (String floorNo : floorNoList) {
            // Real floors take this branch; the whole-house entry "" normally takes the else
            // branch and gets a one-item list, so lookups by any floorNoList entry return a list.
            if (roomsMapFromDB.containsKey(floorNo)) {
                List<TbRoom> tbRooms = roomsMapFromDB.get(floorNo);
                TbRoom tbRoom = new TbRoom();
                tbRoom.setFloorNo(getString(R.string.all));
                tbRoom.setName(getString(R.string.all));
                tbRoom.setRoomNo("000000000");
                // The placeholder goes at index 0 for every list size, matching the "all" label
                // at index 0 in roomsMap.
                tbRooms.add(0, tbRoom);
                roomsMapFromDB.put(floorNo, tbRooms);
            } else {
                List<TbRoom> tbRooms = new ArrayList<>();
                TbRoom tbRoom = new TbRoom();
                tbRoom.setFloorNo(getString(R.string.all));
                tbRoom.setName(getString(R.string.all));
                tbRoom.setRoomNo("000000000");
                tbRooms.add(tbRoom);
                roomsMapFromDB.put(floorNo, tbRooms);
            }
        }
    }

    @OnClick({R.id.ita_power_cycle, R.id.ita_power_select_room})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ita_power_cycle:
                selectTime();
                break;
            case R.id.ita_power_select_room:
                selectRoom();
                break;
        }
    }

    private void selectRoom() {
        int lastFloorNoPosition = 0;
        int lastRoomNoPosition = 0;
        // floorNoList is null until initRoomData has run.
        if (floorNoList == null) {
            return;
        }
        if (oldBindingRoom != null) {
            for (int i = 0; i < floorNoList.size(); i++) {
                // An empty floor number on the bound room matches the "" entry at index 0.
                if (TextUtils.isEmpty(oldBindingRoom.getFloorNo()) && floorNoList.get(i).equals("")) {
                    lastFloorNoPosition = i;
                } else if (!TextUtils.isEmpty(oldBindingRoom.getFloorNo()) && floorNoList.get(i).equals(oldBindingRoom.getFloorNo())) {
                    lastFloorNoPosition = i;
                }
            }
        } else if (switchPanelBinding != null && switchPanelBinding.getBoundTypeNo().equals("2")) {
            // Floor bindings are matched by parsed display name, because only floorNameList holds
            // names.
            for (int i = 0; i < floorNameList.size(); i++) {
                if (TextUtils.isEmpty(switchPanelBinding.getBoundTypeValue()) && floorNameList.get(i).equals("")) {
                    lastFloorNoPosition = i;
                } else if (floorNameList.get(i).equals(FloorRoomNameParse.parseFloorNo(this, switchPanelBinding.getBoundTypeValue()))) {
                    lastFloorNoPosition = i;
                }
            }
        }

        // The second loop in initRoomData guarantees a list for every floorNoList entry; real
        // rooms start at index 1 after the placeholder.
        List<TbRoom> tbRooms = roomsMapFromDB.get(floorNoList.get(lastFloorNoPosition));
        if (oldBindingRoom != null) {
            for (int i = 0; i < tbRooms.size(); i++) {
                if (tbRooms.get(i).getRoomNo().equals(oldBindingRoom.getRoomNo())) {
                    lastRoomNoPosition = i;
                }
            }
        }

        DialogUtil.showPickerDialog(getSupportFragmentManager(), roomsMap,
                lastFloorNoPosition, lastRoomNoPosition, (options1, options2, options3) -> {
                    // First column 0 binds the whole house (type number "1"); room column 0 on a
                    // floor binds that floor (type number "2", value its floor number); anything
                    // else binds that room (type number "3", value its room number).
                    if (options1 == 0 || options2 == 0) {
                        itaPowerSelectRoom.setValue(floorNameList.get(options1));
                        if (options1 == 0) {
                            actionSetSwitchPanelBinding("3", "", "1", selectDay, true);
                        } else if (options2 == 0) {
                            actionSetSwitchPanelBinding("3", !floorNoList.get(options1).equals("") ? floorNoList.get(options1) : "", "2", selectDay, true);
                        }
                    } else {
                        String pr = floorNameList.get(options1).replace(getString(R.string.nameless_floor), "")
                                + Objects.requireNonNull(roomsMap.get(floorNameList.get(options1)))[options2];
                        itaPowerSelectRoom.setValue(pr);
                        // Example: options1 = 1, options2 = 2 picks the second real room of
                        // floorNoList[1], because both lists carry "all" at index 0.
                        TbRoom room = roomsMapFromDB.get(floorNoList.get(options1)).get(options2);
                        actionSetSwitchPanelBinding("3", room.getRoomNo(), "3", selectDay, true);
                        oldBindingRoom = room;
                    }
                });

    }

    /**
     * The starting index comes from the stored power binding, or index 2 with code "2" when there
     * is none. A choice is turned back into a code and resent together with the current scope.
     */
    private void selectTime() {
        int selectNumTopostion;
        if (switchPanelBinding != null && switchPanelBinding.getBundType().equals("3")) {
            if (!TextUtils.isEmpty(switchPanelBinding.getBoundValue())) {
                selectNumTopostion = selectNumTopostion(Integer.parseInt(switchPanelBinding.getBoundValue()));
                selectDay = switchPanelBinding.getBoundValue();
            } else {
                // With no stored cycle the picker starts at index 0 and selectDay keeps its value.
                selectNumTopostion = 0;
            }
        } else {
            selectNumTopostion = 2;
            selectDay = "2";
        }
        DialogUtil.showPickerDialog(getSupportFragmentManager(), timeArr, selectNumTopostion, (options1, options2, options3) -> {

                    selectDay = String.valueOf(postionToSelectNum(options1));
                    itaPowerCycle.setValue(timeArr[options1]);
                    if (switchPanelBinding != null) {
                        // Reuses the stored scope so that changing the cycle keeps the selected
                        // house, floor or room.
                        actionSetSwitchPanelBinding("3", switchPanelBinding.getBoundTypeValue(), switchPanelBinding.getBoundTypeNo(), selectDay, true);
                    } else {
                        actionSetSwitchPanelBinding("3", "", "1", selectDay, true);
                    }
                }
        );
    }

    /**
     * Picker index to cycle code: 0→1, 1→5, 2→2, 3→3; any other index gives 1. selectNumTopostion
     * below is the inverse and sends unknown codes to 0.
     */
    private int postionToSelectNum(int pos) {
        int selectNum = 1;
        switch (pos) {
            case 0:
                selectNum = 1;
                break;
            case 1:
                selectNum = 5;
                break;
            case 2:
                selectNum = 2;
                break;
            case 3:
                selectNum = 3;
                break;
        }
        return selectNum;
    }

    private int selectNumTopostion(int selectNum) {
        int postion = 0;
        switch (selectNum) {
            case 1:
                postion = 0;
                break;
            case 5:
                postion = 1;
                break;
            case 2:
                postion = 2;
                break;
            case 3:
                postion = 3;
                break;
        }
        return postion;
    }

    /**
     * Returns without sending anything when no current home ID is known, leaving the switch as
     * clicked. On success only power bindings are cached locally and the power section is shown.
     * On failure the switch for the bind type is unchecked, and for power the section is hidden.
     */
    private void actionSetSwitchPanelBinding(String bindType, String typeValue, String typeNo,
                                             String boundValue, boolean isShowDialog) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeId = mCurHouseInfo.getHomeID();
        showWaitDialog(R.string.loading);
        CoordinatorRequestUtils.switchPanelBinding(this,
                homeId, terminal, bindType, typeNo, typeValue, boundValue, new MyObserver(this) {
                    @Override
                    public void onSuccess(THResult result) {
                        hideWaitDialog();
                        // Time and temperature bindings are tracked only by their switch states.
                        if (switchPanelBinding != null && bindType.equals("3")) {
                            switchPanelBinding.setBundType(bindType);
                            switchPanelBinding.setBoundTypeValue(typeValue);
                            switchPanelBinding.setBoundTypeNo(typeNo);
                            switchPanelBinding.setBoundValue(boundValue);
                        }
                        if (bindType.equals("3")) {
                            clPower.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFail(Throwable e, String tip) {
                        hideWaitDialog();
                        if (bindType.equals("3")) {
                            clPower.setVisibility(View.GONE);
                            swPower.setChecked(false);
                        } else if (bindType.equals("4")) {
                            swTemperature.setChecked(false);
                        } else if (bindType.equals("5")) {
                            swTime.setChecked(false);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                }
        );
    }

    /**
     * Unbinds one type. If the power unbind succeeds, the cycle resets to code "2" with the month
     * label and scope "all", and the section is hidden. On failure the matching switch is checked
     * again.
     */
    private void actionSwitchPanelCancelBinding(String bindType) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeId = mCurHouseInfo.getHomeID();
        showWaitDialog(R.string.loading);
        CoordinatorRequestUtils.switchPanelCancelBinding(this, homeId, terminal, bindType, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                if (bindType.equals("3")) {
                    selectDay = "2";
                    itaPowerCycle.setValue(R.string.month);
                    itaPowerSelectRoom.setValue(getString(R.string.all));
                    clPower.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFail(Throwable e, String tip) {
                hideWaitDialog();
                if (bindType.equals("3")) {
                    clPower.setVisibility(View.VISIBLE);
                    swPower.setChecked(true);
                } else if (bindType.equals("4")) {
                    swTemperature.setChecked(true);
                } else if (bindType.equals("5")) {
                    swTime.setChecked(true);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Returns a key-sorted TreeMap copy, or null for a null or empty map.
     */
    private Map<String, List<TbRoom>> sortMapByKey(Map<String, List<TbRoom>> treeMap) {
        if (treeMap == null || treeMap.isEmpty()) {
            return null;
        }
        Map<String, List<TbRoom>> sort_treeMap = new TreeMap<String, List<TbRoom>>(
                (key1, key2) -> key1.compareTo(key2));
        sort_treeMap.putAll(treeMap);
        return sort_treeMap;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.show_str_setting);
    }
}
