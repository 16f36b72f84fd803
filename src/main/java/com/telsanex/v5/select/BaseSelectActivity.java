/*
 * Base screen for choosing items, filtered by room, for a pattern or device. It sets up a cancel
 * or back button and a save button, reads the device and pattern numbers from the intent, and
 * loads either a server or a local pattern. It builds a room list with a whole-house entry and
 * floor header entries. That list feeds a horizontal room strip and a lazily created drop-down
 * picker, and mainHandlerMessage keeps the two in step. Subclasses supply the item list, the room
 * filter, the title, the save action and the response to a room change.
 */
package com.telsanex.v5.select;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsanex.basemodule.utils.PingYinSortUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.pattern.TbLocalPattern;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.main.my.coor.k8.K8ConditionerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能选择（房间、设备、情景、情景联动）
 *
 */
public abstract class BaseSelectActivity<T> extends ToolbarActivity {
    /**
     * Read from the "device_no" intent extra in init.
     */
    public String deviceNo;

    /**
     * Read from the "pattern_no" intent extra in init. It selects which server or local pattern is
     * loaded.
     */
    public String patternNo;

    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_room_list)
    RecyclerView rvRoomList;
    @BindView(R.id.iv_drop)
    ImageView ivDrop;
    @BindView(R.id.fl_filter)
    FrameLayout flFilter;

    /**
     * Set only for a server pattern. Its belong type decides how initRoomData builds the rooms.
     */
    public TbPattern mPattern;

    @BindView(R.id.rv_select_list)
    protected RecyclerView rvSelectList;

    @BindView(R.id.ll_rooms)
    RelativeLayout llRooms;

    @BindView(R.id.no_data_msg)
    TextView noDataMsg;

    @BindView(R.id.ll_top)
    protected LinearLayout topView;

    @BindView(R.id.show_no_device)
    protected HelveticaTextView showNoDevice;

    private List<TbRoom> roomList = new ArrayList<>();

    private List<T> dataList = new ArrayList<>();
    private List<T> selectList = new ArrayList<>();

    private RoomListAdapter mRoomAdapter;

    public TbDevice device;

    private TbRoom selectRoom;

    private boolean noData = false;
    /**
     * True when the "mb_panel" extra is set. Like "k8", it swaps the cancel text for the standard
     * left button.
     */
    protected boolean mbPanel;
    public View itemView;
    public LinearLayout wirelessRootLayout;
    public View rootView;
    public FrameLayout itemFragment;
    /**
     * Passed to SelectRoomView when the drop-down is first created.
     */
    protected String selectType = "1";
    private String floorNo;
    private String roomNo;
    private TbLocalPattern tbLocalPattern;

    private SelectRoomView selectRoomView;

    /**
     * Message 1 comes from the horizontal room list and updates the drop-down room picker. Message 35
     * comes from the drop-down picker and syncs the horizontal room list. Both then notify
     * onRoomSelected, even when the room is null.
     */
    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        int what = msg.what;
        if (what == 1) {
            selectRoom = (TbRoom) msg.obj;
            if (selectRoomView != null) {
                selectRoomView.setSelectRoom(selectRoom);
            }
            onRoomSelected(selectRoom);
        } else if (what == SelectRoomView.SelectFloorAdapter.MSG_LISTITEM_ROOM_CLICK) {
            if (mRoomAdapter != null) {
                selectRoom = (TbRoom) msg.obj;
                setSelectRoom(selectRoom);
            }
            onRoomSelected(selectRoom);
        }
    }
    protected abstract void initListView();

    @OnClick({R.id.et_search, R.id.rv_room_list, R.id.iv_drop, R.id.rv_select_list})
    public void onViewClicked(View view) {
        // Clicks on the room strip and on the select list reach the default branch and do nothing.
        switch (view.getId()) {
            case R.id.et_search:
                onSearchClicked();
                break;
            case R.id.iv_drop:
                showSelectFloorsView(llRooms);
                break;
            default:
                break;
        }
    }

    protected abstract void onSearchClicked();

    public void initRoomData(){
        // A local pattern's belong type overrides a server pattern's. With neither, or with an
        // unmatched type, roomList keeps its current contents.
        String type = "";
        if (mPattern != null){
            type = mPattern.getBelongType();
        }
        if (tbLocalPattern != null){
            type = tbLocalPattern.getBelongType();
        }
        // Type "0" shows every visible room from the database, in the order returned. The first
        // entry is preselected without calling onRoomSelected.
        if ("0".equals(type)){
            roomList = RoomTaskHandler.getInstance().getAllRoomsFromDB();
            roomList = customRooms(roomList);
            if (!roomList.isEmpty())
                selectRoom = roomList.get(0);
        }else if ("3".equals(type)){
            ivDrop.setVisibility(View.GONE);
            flFilter.setVisibility(View.GONE);
            if (mPattern != null){
                roomList = RoomTaskHandler.getInstance().getRoomsFromDBByFloorNo(mPattern.getBelongTypeNo());
            }
            if (tbLocalPattern != null){
                roomList = RoomTaskHandler.getInstance().getRoomsFromDBByFloorNo(tbLocalPattern.getBelongTypeNo());
            }
            roomList = customRooms(roomList);
            if (!roomList.isEmpty()){
                selectRoom = roomList.get(0);
                onRoomSelected(selectRoom);
            }
        }else if ("1".equals(type)){
            roomList = new ArrayList<>();
        }
        // The strip appears only with more than one entry, and floor headers count as entries.
        showRoomListView(roomList.size() > 1);
        if (mRoomAdapter != null) {
            mRoomAdapter.setDataSetList(roomList);
            mRoomAdapter.notifyDataSetChanged();
        }
    }

    //得到所有楼层（主要用于情景房间显示）
    private List<TbRoom> customRooms(List<TbRoom> rooms) {
        // Filters rooms through isRoomVisible into a new list, so the caller's list is not
        // resized.
        List<TbRoom> dataSetList = new ArrayList<>();
        for (TbRoom room : rooms){
            if (isRoomVisible(room))
                dataSetList.add(room);
        }
        String floorStr = "";
        // The default room is labelled whole house. Before the first room of each new non-empty
        // floor, a header entry carrying that floor number is inserted. Example: [default, A(1),
        // B(1), C(2)] becomes [default, F1, A, B, F2, C]. After an insert, i+1 is the room that
        // triggered it, and its floor now equals floorStr, so it is not headed twice. Rooms must
        // be grouped by floor, or a floor that reappears gets a second header. A null floor number
        // throws here.
        for (int i = 0; i < dataSetList.size(); i++) {
            TbRoom room = dataSetList.get(i);
            if (room.isDefault()) {
                room.setType(getResources().getString(R.string.whole_house));
            } else {
                String roomFloor = room.getFloorNo();
                if (!roomFloor.isEmpty()) {
                    if (!roomFloor.equals(floorStr)) {
                        floorStr = roomFloor;
                        TbRoom floor = new TbRoom();
                        //设置楼层
                        floor.setFloorNo(roomFloor);
                        floor.setType(getResources().getString(R.string.floor_name));
                        floor.setName("");
                        dataSetList.add(i, floor);
                    }
                }
            }
        }
        return dataSetList;
    }

    protected abstract boolean isRoomVisible(TbRoom tbRoom);

    protected abstract String getTitleText();

    protected abstract void save();

    protected void refeshTitle() {
        // The save text is highlighted only when the selection count is non-zero. The count suffix
        // is left off the title while the no-data message is shown.
        setRightTextColor(checkSelectNum() != 0);
        setToolbarTitle(getTitleText() + (noData ? "" : getString(R.string.selected_num, checkSelectNum())));
    }

    protected int checkSelectNum() {
        // Always 0 here, so the save text stays dim and the title shows zero until a subclass
        // overrides this.
        return 0;
    }

    public void showNoDataTv(String info, boolean noData) {
        noDataMsg.setText(info);
        this.noData = noData;
        // Shows either the no-data message or the top area, never both, then rebuilds the title.
        if (noData) {
            setRightTextColor(false);
        }
        noDataMsg.setVisibility(noData ? View.VISIBLE : View.GONE);
        topView.setVisibility(noData ? View.GONE : View.VISIBLE);
        refeshTitle();
    }

    protected abstract void onRoomSelected(TbRoom selectRoom);

    private void showSelectFloorsView(View anchorView) {
        // Built on first open with the rooms and selection at that moment. Later reassignments of
        // roomList are not passed to it.
        if (selectRoomView == null) {
            selectRoomView = new SelectRoomView(this, baseHandler, roomList, selectRoom,selectType);
        }
         selectRoomView.showAsDropDown(anchorView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void init() {
        // ButterKnife.bind must run before any view field is used. Everything below depends on it.
        setContentView(R.layout.activity_base_select);
        ButterKnife.bind(this, this);
        boolean k8 = getIntent().getBooleanExtra("k8", false);
        mbPanel = getIntent().getBooleanExtra("mb_panel", false);
        selectedStandradToolbar(true);
        initToolbar();
        // A "k8" or panel caller gets the standard left button. Other callers get a Cancel text
        // that closes the screen.
        if (k8 || mbPanel) {
            setToolbarLeftButton();
        } else {
            setToolbarLeftTextView(R.string.cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // Runs before any data is loaded, so the title first shows zero selected.
        refeshTitle();
        deviceNo = getIntent().getStringExtra("device_no");
        patternNo = getIntent().getStringExtra("pattern_no");
        boolean localPattern = getIntent().getBooleanExtra("local_pattern",false);

        // The strip adapter has to exist before initRoomData, which pushes rooms into it.
        // initListView runs last, after the rooms are known.
        initRoomList();

        if (patternNo != null && !localPattern) {
            mPattern = PatternTaskHandler.getInstance().getPatternFromDBByPatternNo(patternNo);
            initRoomData();
        }else if (localPattern){
            tbLocalPattern = PatternTaskHandler.getInstance().getLocalPatternFromDBByPatternNo(patternNo);
            initRoomData();
        }
        initListView();
    }

    public void initLocalPatternRoomData(ArrayList<TbDevice> localDevice){
        // Rooms are added to the current roomList, not to a fresh one. Devices whose room is
        // missing from the database are skipped, and each room number is added only once.
        ArrayList<String> roomNoList = new ArrayList<>();
        boolean isHaveDefaultRoom = false;
        for (TbDevice device : localDevice){
            String roomNo = device.getRoomNo();
            //房间号信息
            TbRoom roomInfo = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(roomNo);
            if (roomInfo == null) {
                continue;
            }
            if (!roomNoList.contains(roomNo)){
                roomNoList.add(roomNo);
                //房间信息
                roomList.add(roomInfo);
            }
            boolean isDefaultRoom = roomInfo.isDefault();
            if (isDefaultRoom)
                isHaveDefaultRoom = true;
        }
        //房间排序
        if (roomList.size() != 0)
            Collections.sort(roomList , new RoomFloorComparator());
        //默认房间处理
        if (!isHaveDefaultRoom){
            TbRoom defaultRoom = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
            roomList.add(0,defaultRoom);
        }
        //得到房间的楼层
        roomList = customRooms(roomList);
        if (!roomList.isEmpty()) {
            selectRoom = roomList.get(0);
            onRoomSelected(selectRoom);
        }
        // Unlike the other loaders, the strip is shown as soon as there is any entry.
        showRoomListView(roomList.size() > 0);
        if (mRoomAdapter != null) {
            mRoomAdapter.setDataSetList(roomList);
            mRoomAdapter.notifyDataSetChanged();
        }
    }

    protected void loadRoomsFromDevices(List<TbDevice> devices, String wallSwitchNo) {
        // Groups devices by room number in first-seen order. Only the room numbers are used
        // afterwards.
        Map<String, List<TbDevice>> roomDevices = new LinkedHashMap<>();
        for (TbDevice device : devices) {
            String roomNo = device.getRoomNo();
            List<TbDevice> devices1 = roomDevices.get(roomNo);
            if (devices1 == null) {
                devices1 = new ArrayList<>();
                roomDevices.put(roomNo, devices1);
            }
            devices1.add(device);
        }
        roomList = new ArrayList<>();
        for (String roomNo : roomDevices.keySet()) {
            TbRoom room = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(roomNo);
            if (room == null) {
                continue;
            }

            roomList.add(room);
        }
        // Only these two screens may gain a whole-house entry, and only when the wall switch flag
        // is "1".
        if (this instanceof K8ConditionerActivity || this instanceof SelectDeviceActivity) {
            roomList = addDefaultList(roomList, wallSwitchNo);
        }

        // Sorting puts the default room first and groups rooms by floor before headers are
        // inserted.
        Collections.sort(roomList, new RoomFloorComparator());
        roomList = customRooms(roomList);
        if (!roomList.isEmpty())
            selectRoom = roomList.get(0);
        // With three entries or fewer, headers included, the drop-down and filter are hidden.
        // Example: whole house, one floor header and one room is 3 entries.
        if (roomList.size() <= 3) {
            ivDrop.setVisibility(View.GONE);
            flFilter.setVisibility(View.GONE);
        }
        showRoomListView(roomList.size() > 1);
        if (mRoomAdapter != null) {
            mRoomAdapter.setDataSetList(roomList);
            mRoomAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Changes and returns the list passed in. The default room is appended at the end, and the
     * later sort moves it to the front.
     */
    private List<TbRoom> addDefaultList(List<TbRoom> rooms, String hasWall) {
        int defaultCount = 0;
        for (TbRoom room : rooms) {
            if (room.isDefault()) {
                defaultCount++;
            }
        }
        // hasWall is read only when no default room is present, and it must then be non-null.
        if (defaultCount == 0 && hasWall.equals("1")) {
            TbRoom defaultRoom = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
            defaultRoom.setType(getResources().getString(R.string.whole_house));
            defaultRoom.setIsDefault("1");
            rooms.add(defaultRoom);
        }

        return rooms;
    }

    public void hideRoomDrop(boolean hide){
        if (ivDrop != null){
            if (hide) {
                ivDrop.setVisibility(View.GONE);
                flFilter.setVisibility(View.GONE);
            }else {
                ivDrop.setVisibility(View.VISIBLE);
                flFilter.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initRoomList() {
        // 设置横向的布局管理器
        rvRoomList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRoomAdapter = new RoomListAdapter(this, baseHandler);
        rvRoomList.setAdapter(mRoomAdapter);
        mRoomAdapter.setDataSetList(roomList);
        mRoomAdapter.notifyDataSetChanged();
    }

    public void showRoomListView(boolean show) {
        llRooms.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showSearchEditView(boolean show) {
        etSearch.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    public void setSelectRoom(TbRoom selectRoom) {
        // Selects and scrolls to the first entry on the same floor with a matching room number. A
        // selection with a null room number matches an entry whose room number is also null. With
        // no match, or a null selectRoom, nothing changes. mRoomAdapter must be non-null.
        for (int i = 0; i < mRoomAdapter.getDataSetList().size(); i++) {
            TbRoom schoolInfoClassObject = mRoomAdapter.getDataSetList().get(i);
            if (selectRoom != null && selectRoom.getFloorNo().equals(schoolInfoClassObject.getFloorNo())) {
                if (selectRoom.getRoomNo() == null) {
                    if (schoolInfoClassObject.getRoomNo() == null) {
                        rvRoomList.scrollToPosition(i);
                        mRoomAdapter.setSelected(i);
                        return;
                    }
                } else {
                    if (schoolInfoClassObject.getRoomNo() != null) {
                        if (schoolInfoClassObject.getRoomNo().equals(selectRoom.getRoomNo())) {
                            rvRoomList.scrollToPosition(i);
                            mRoomAdapter.setSelected(i);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Order: null, then default rooms, then rooms with a floor number, then rooms without one.
     * Rooms on the same floor are ordered by orderNo. Floors are compared as integers, so "2"
     * comes before "10". A non-numeric floor number throws NumberFormatException.
     */
    private class RoomFloorComparator implements Comparator<TbRoom> {
        @Override
        public int compare(TbRoom lhs, TbRoom rhs) {

            if (lhs == null)
                return -1;
            if (rhs == null)
                return 1;
            if (lhs.isDefault()) {
                return -1;
            } else if (rhs.isDefault()) {
                return 1;
            }
            if (TextUtils.isEmpty(lhs.getFloorNo())) {
                if (lhs.getFloorNo().equals(rhs.getFloorNo())) {
                    return lhs.getOrderNo() - rhs.getOrderNo();
                } else {
                    return 1;
                }
            } else if (TextUtils.isEmpty(rhs.getFloorNo())) {
                if (lhs.getFloorNo().equals(rhs.getFloorNo())) {
                    return lhs.getOrderNo() - rhs.getOrderNo();
                } else {
                    return -1;
                }
            } else {
                if (lhs.getFloorNo().equals(rhs.getFloorNo())) {
                    return lhs.getOrderNo() - rhs.getOrderNo();
                } else {
                    return Integer.valueOf(lhs.getFloorNo()).compareTo(Integer.valueOf(
                        rhs.getFloorNo()));
                }
            }
        }
    }

    /**
     * Orders rooms by name using PingYinSortUtils.compareAllHanYuPinYin.
     */
    public class HanYuPinYinComparator implements Comparator<TbRoom> {
        @Override
        public int compare(TbRoom o1, TbRoom o2) {
            return PingYinSortUtils.compareAllHanYuPinYin(o1.getName(), o2.getName());
        }
    }
}
