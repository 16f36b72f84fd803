/*
 * Shows a room filter with two panes: a list of floors and a tag grid of the rooms on the chosen
 * floor, where the user checks rooms on any floor and then reports the result. Rooms are loaded
 * from RoomTaskHandler into allRooms. customRooms adds a floor entry wherever the floor number
 * changes, and initRooms then checks every room. Choosing a floor filters allRooms into roomList,
 * puts an "all" tag in front and rebuilds the TagAdapter. The adapter's callbacks write the
 * checked flag onto the shared TbRoom objects, so checks carry over when the user switches floors.
 * Save reports noRooms when every room is checked, or otherwise the checked rooms.
 */
package com.telsanex.v5.widget.itemview;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.uimodule.flowlayout.FlowLayout;
import com.telsanex.uimodule.flowlayout.TagAdapter;
import com.telsanex.uimodule.flowlayout.TagFlowLayout;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.util.ParseNumToCN;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class MultiSelectRoomView extends  FrameLayout{

    /**
     * Index into floors and floorsIndex for the current floor, and the highlighted row of the
     * floor list. 0 is the entry with the empty floor number, where the "all" tag acts on allRooms
     * rather than only on the visible tags. It is set from indexOf, so it is -1 when a floor
     * number is not in floorsIndex.
     */
    private int selectFloor = 0;
    private List<TbRoom> roomList = new ArrayList<>();
    /**
     * floorsIndex and floors are kept parallel: floorsIndex holds the raw floor number and floors
     * holds the display name at the same position. Index 0 is "" in floorsIndex.
     */
    private List<String> floorsIndex = new ArrayList<>();
    private List<String> floors = new ArrayList<>();
    /**
     * Holds every room from the database plus the inserted floor entries. The checked flags on
     * these objects are the selection, and all floors share them.
     */
    private List<TbRoom> allRooms;
    /**
     * When true, customRooms inserts no floor entries.
     */
    private boolean isHideFloor = false;


    @BindView(R.id.rv_floor_list)
    RecyclerView rvFloorList;
    @BindView(R.id.tfl_room)
    TagFlowLayout tflRoom;
    @BindView(R.id.tv_filter_reset)
    TextView tvFilterReset;
    @BindView(R.id.tv_filter_save)
    TextView tvFilterSave;
    @BindView(R.id.cl_filter_room)
    ConstraintLayout clFilterRoom;

    private TagAdapter<TbRoom> tagAdapter;
    SelectFloorAdapter floorAdapter;
    private OnSelectRoomListener listener;

    public MultiSelectRoomView(@NonNull Context context) {
        super(context);
    }

    public void setListener(OnSelectRoomListener listener) {
        this.listener = listener;
    }

    public MultiSelectRoomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_room_filter,this);
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ButterKnife.bind(this,view);
        // Order matters: floorsIndex must be filled and floorAdapter created before selectedFloor
        // runs, because selectedFloor looks the floor up in floorsIndex and refreshes
        // floorAdapter.
        initRooms();
        initFloorListData();
        initFloorList();
        selectedFloor("");

    }

    /**
     * Ignores the "all" tag (type "-1") so that its own state never counts. Returns true for an
     * empty list.
     */
    private boolean isAllSelected(List<TbRoom> tbRooms){
        for (TbRoom room : tbRooms){
            if ("-1".equals(room.getType()))
                continue;
            if (!room.isChecked())
                return false;
        }
        return true;

    }

    /**
     * Inserts the "all" tag at position 0 of the given list and works out its checked state. On
     * floor 0 the check covers every room in allRooms. On other floors it covers only the list,
     * for example 3 rooms with positions 1 to 3 checked give selectList [1,2,3], and 3 equals 4
     * minus 1, so the tag is checked and the selection becomes {0,1,2,3}.
     */
    private void initAllButton(List<TbRoom> roomList){
        TbRoom roomAll = new TbRoom();
        roomAll.setType("-1");
        roomAll.setName(getContext().getString(R.string.all_floor));
        roomList.add(0,roomAll);
        List<Integer> selectList = getSelectCount(roomList);
        if (selectFloor == 0){
            if (isAllSelected(allRooms)){
                roomAll.setChecked(true);
                selectList.add(0);
            }else {
                roomAll.setChecked(false);
            }
        }else {
            if (selectList.size() == roomList.size() - 1){
                roomAll.setChecked(true);
                selectList.add(0);
            }else {
                roomAll.setChecked(false);
            }
        }
        // Runs before tflRoom.setAdapter, so the adapter already holds its selection when it is
        // attached.
        tagAdapter.setSelectedList(new HashSet<Integer>(selectList));
    }

    /**
     * 初始化楼层列表
     */
    private void initFloorList() {
        rvFloorList.setLayoutManager(new LinearLayoutManager(getContext()));
        floorAdapter = new SelectFloorAdapter(getContext(), null);
        rvFloorList.setAdapter(floorAdapter);
        floorAdapter.setDataSetList(floors);
        floorAdapter.notifyDataSetChanged();
    }

    private void initFloorListData(){
        floors.clear();
        floorsIndex.clear();
        // Entries with an empty floor number are skipped, so only real floors get a row after
        // index 0.
        List<TbRoom> floorsList = RoomTaskHandler.getInstance().getFloorRoomsFromDB();
        for (TbRoom room : floorsList){
            if (!room.getFloorNo().isEmpty()) {
                floorsIndex.add(room.getFloorNo());
                String floorName = FloorRoomNameParse.parseFloorNo(getContext(), room.getFloorNo());
                floors.add(floorName);
            }
        }

        TbRoom tbRoom = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
        // If no default room exists, index 0 of floors gets the generic "all floors" label so it
        // stays aligned with floorsIndex.
        if (tbRoom != null)
            floors.add(0, tbRoom.getName());
        else
            floors.add(0, getContext().getString(R.string.all_floor));
        // Pairs row 0 with the floor number "". selectedFloor("") maps this to selectFloor 0 and
        // collects the rooms whose floor number is empty.
        floorsIndex.add(0,"");
        rvFloorList.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化房间列表
     */
    private void initFlowLayout(List<TbRoom> list) {
        // Position 0 is always the "all" tag that initAllButton inserted. Each callback sets the
        // TbRoom flags first and then resets the adapter's selection from them.
        tagAdapter = new TagAdapter<TbRoom>(list) {
            @Override
            public void onSelected(int position, View view) {
                if (position == 0){//点击全选
                    // On floor 0, checking "all" checks the rooms on every floor, not only the
                    // visible ones.
                    if (selectFloor == 0){
                        selectAllRooms(true);
                    }
                    List<Integer> selectPosition = new ArrayList<>();
                    // Selects every position, including the "all" tag, and checks every visible
                    // room.
                    for (int i = 0; i < list.size(); i++){
                        selectPosition.add(i);
                        selectFloorAllRooms(list,true);
                    }
                    setSelectedList(new HashSet<>(selectPosition));
                }else {//点击其他
                    if (selectFloor == 0){
                        list.get(position).setChecked(true);
                        // On floor 0 the "all" tag turns on only when the rooms on every floor are
                        // checked. On other floors, from the else branch, only the visible rooms
                        // are considered.
                        if (isAllSelected(allRooms)){
                            list.get(0).setChecked(true);
                            setSelectedList(new HashSet<Integer>(getSelectCount(list)));
                        }
                    }else {
                        list.get(position).setChecked(true);
                        if (isAllSelected(list)){
                            list.get(0).setChecked(true);
                            setSelectedList(new HashSet<Integer>(getSelectCount(list)));
                        }
                    }
                }
            }

            @Override
            public void unSelected(int position, View view) {
                if (position == 0){//点击全不选
                    // Unchecking "all" on floor 0 clears every room. On other floors it clears
                    // only the visible ones.
                    if (selectFloor == 0){
                        selectAllRooms(false);
                    }
                    selectFloorAllRooms(list,false);
                    tagAdapter.setSelectedList(new HashSet<>());
                }else {
                    // Unchecking one room also unchecks the "all" tag. For example, unchecking
                    // position 2 in {0,1,2,3} leaves the selection [1,3].
                    list.get(position).setChecked(false);
                    if (!isAllSelected(list)) {
                        list.get(0).setChecked(false);
                        setSelectedList(new HashSet<Integer>(getSelectCount(list)));
                    }
                }
            }

            @Override
            public View getView(FlowLayout parent, int position, TbRoom room) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tv_room_select, tflRoom, false);
                // Floor entries and the default room show the R.string.whole text instead of their
                // own name.
                if (getContext().getString(R.string.floor_name).equals(room.getType())){//楼层
                    tv.setText(getContext().getString(R.string.whole));
                }else {//房间
                    if (room.isDefault())
                        tv.setText(getContext().getString(R.string.whole));
                    else
                    tv.setText(room.getName());
                }
                return tv;
            }
        };
        initAllButton(list);
        tflRoom.setAdapter(tagAdapter);
        tflRoom.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                return false;
            }
        });
    }

    /**
     * Sets the flag on every item, the "all" tag included.
     */
    private void selectFloorAllRooms(List<TbRoom> list,boolean isAdd){
        for (TbRoom room : list){
            room.setChecked(isAdd);
        }
    }

    private void selectAllRooms(boolean isAdd){
        if (isAdd){
            for (TbRoom room : allRooms){
                room.setChecked(true);
            }
        }else {
            for (TbRoom room : allRooms){
                room.setChecked(false);
            }
        }
    }

    /**
     * Returns the positions of the checked items, not a count. The adapters use these positions as
     * their selection set.
     */
    private List<Integer> getSelectCount(List<TbRoom> list){
        List<Integer> selectList = new ArrayList<>();
        for (int i = 0; i < list.size();i++){

            if (list.get(i).isChecked()){
                selectList.add(i);
            }
        }
        return selectList;
    }
    /**
     * Collects the inserted floor entries, which are recognised by their floor_name type.
     */
    private List<TbRoom> getFloorRooms(){
        List<TbRoom> floorRooms = new ArrayList<>();
        for (TbRoom room : allRooms){
            if (getContext().getString(R.string.floor_name).equals(room.getType())){
                floorRooms.add(room);
            }
        }
        return floorRooms;
    }

    private void initRooms(){
        // Reloads from the database on each call and replaces allRooms, so earlier checks are
        // lost, and then checks every room.
        allRooms = RoomTaskHandler.getInstance().getAllRoomsFromDB();
        customRooms(allRooms);

        for (TbRoom tbRoom : allRooms){
            tbRoom.setChecked(true);
        }
    }

    /**
     * 默认房间设为全屋，并在每个楼层的房间前插入一个楼层项
     */
    private List<TbRoom> customRooms(List<TbRoom> rooms) {
        // Starts from a sentinel so that the first room's floor always differs from it. Floor
        // numbers ["1","1","2"] become [F1, r, r, F2, r]: each entry is inserted at i, and the
        // next pass reaches the shifted room, which matches curFloorNo. The default room gets the
        // floor number "", so it falls under row 0.
        String curFloorNo = "-9999";
        for (int i = 0; i < rooms.size(); i++) {
            TbRoom room = rooms.get(i);
            if (room.isDefault()) {
                //默认房间为全屋
                room.setType(getContext().getResources().getString(R.string.whole_house));
                room.setFloorNo("");
            } else if (!isHideFloor) {
                String floorNo = room.getFloorNo();
                if (floorNo != null && !floorNo.equals(curFloorNo)) {
                    //楼层不一致
                    TbRoom floorRoom = new TbRoom();
                    floorRoom.setFloorNo(floorNo);
                    floorRoom.setType(getContext().getResources().getString(R.string.floor_name));
                    floorRoom.setName(getContext().getResources().getString(R.string.all_floor));
                    rooms.add(i, floorRoom);
                    curFloorNo = floorNo;
                }
            }
        }
        return rooms;
    }

    /**
     * For "" the floor entries are left out. For a real floor the floor entry has the same floor
     * number, so it is shown among that floor's tags. Rooms with a null floor number never match.
     */
    private List<TbRoom> getRoomsByFloorNo(String floorNo) {
        List<TbRoom> tbRooms = new ArrayList<>();
        for (TbRoom tbRoom : allRooms) {
            if (floorNo.equals(tbRoom.getFloorNo())) {
                if (TextUtils.isEmpty(floorNo)) {
                    if (!getContext().getString(R.string.floor_name).equals(tbRoom.getType())) {
                        //全部楼层，且不是楼层本身
                        tbRooms.add(tbRoom);
                    }
                } else {
                    tbRooms.add(tbRoom);
                }
            }

        }
        return tbRooms;
    }

    /**
     * 选中某个楼层
     */
    public void selectedFloor(String floorNo){
        // Gives -1 when floorNo is not in floorsIndex, and then no floor row is highlighted.
        selectFloor = floorsIndex.indexOf(floorNo);
        if (roomList != null) {
            // Clears the list that the previous adapter was built on before it is replaced.
            roomList.clear();
        }
        roomList = getRoomsByFloorNo(floorNo);
        floorAdapter.notifyDataSetChanged();
        // A new TagAdapter is built for each floor change, from the current checked flags.
        initFlowLayout(roomList);

    }

    /**
     * Turns a floor row back into a floor number by parsing its display name. Row 0 maps to "". A
     * name containing the under_g text loses its first two characters and its last one, the rest
     * is converted with cnNumber2Int, and the result gets a "-" prefix. The g_floor text maps to
     * "0". For any other name only the last character is dropped before conversion.
     */
    private void selectedData(int position){
        if (position == 0){
            selectedFloor("");
        }else {
            String floorNo = floors.get(position);
            if (floorNo.contains(getContext().getResources().getString(R.string.under_g))) {//负楼层
                String no = "-" + ParseNumToCN.cnNumber2Int(floorNo.substring(2, floorNo.length() - 1));
                selectedFloor(no);
            }
            else if (floorNo.contains(getContext().getResources().getString(R.string.g_floor)))//G楼层
                selectedFloor(0+"");
            else {//正楼层
                String no = "" + ParseNumToCN.cnNumber2Int(floorNo.substring(0, floorNo.length() - 1));
                selectedFloor(no);
            }
        }
    }


    /**
     * Rebuilds everything in the same order as initView, so all checks are reset to selected.
     */
    public void refeshData(){
        initRooms();
        initFloorListData();
        initFloorList();
        selectedFloor("");
    }

    /**
     * Only reloads the rooms; the floor list and the tags are not rebuilt until selectedFloor or
     * refeshData runs.
     */
    public void hideFloor(boolean isHide){
        isHideFloor = isHide;
        initRooms();
    }

    @OnClick({R.id.tv_filter_reset, R.id.tv_filter_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_filter_reset://重置
                // Checks every room, then reloads the current floor so the tags show the new
                // state.
                selectAllRooms(true);
                selectedData(selectFloor);
                break;
            case R.id.tv_filter_save://确认
                if (listener != null){
                    // All rooms checked means no filter, which is reported as noRooms. Otherwise
                    // the checked objects from allRooms are passed on, which can include floor
                    // entries and the default room.
                    if (isAllSelected(allRooms)){
                        listener.noRooms();
                    }else {
                        List<TbRoom> rooms = new ArrayList<>();
                        for (TbRoom room : allRooms){
                            if (room.isChecked())
                                rooms.add(room);
                        }
                        listener.onSelectRooms(rooms);
                    }

                }
                break;
        }
    }

    public class SelectFloorAdapter extends BaseAdapter<String> {
        public static final int MSG_LISTITEM_ROOM_CLICK = 35;

        public SelectFloorAdapter(Context context, Handler handler) {
            super(context, handler);
        }


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_select_floor, parent, false);
            return new RecViewholder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position, @NonNull List<Object> payloads) {
            super.onBindViewHolder(holder, position, payloads);
            RecViewholder recViewholder = (RecViewholder) holder;
            recViewholder.floorNameView.setText(getDataSetList().get(position));

            // Compares against the outer view's selectFloor, so only one row is highlighted at a
            // time.
            if (position == selectFloor) {
                recViewholder.floorNameView.setSelected(true);
                recViewholder.selectLineView.setVisibility(View.VISIBLE);
            } else {
                recViewholder.floorNameView.setSelected(false);
                recViewholder.selectLineView.setVisibility(View.GONE);
            }

            recViewholder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Highlights the row at once; selectedData then sets selectFloor again through
                    // selectedFloor's indexOf lookup.
                    selectFloor = position;
                    notifyDataSetChanged();
                    selectedData(position);
                }
            });
        }

        public class RecViewholder extends RecyclerView.ViewHolder {
            View itemView;
            HelveticaTextView floorNameView;
            View selectLineView;

            public RecViewholder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                floorNameView = (HelveticaTextView) this.itemView.findViewById(R.id.tv_floor);
                selectLineView = this.itemView.findViewById(R.id.v_select_line);
            }
        }

    }

    public interface OnSelectRoomListener{
        void noRooms();
        void onSelectRooms(List<TbRoom> rooms);
    }
}
