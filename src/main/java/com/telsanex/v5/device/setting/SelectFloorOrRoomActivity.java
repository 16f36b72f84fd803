/*
 * Lets the user pick where a pattern is copied to: the whole house, one floor or one room. On
 * create it reads the pattern number from the intent and asks the server for the home's floors and
 * rooms. It groups them into an insertion-ordered map, and each key becomes one list section.
 * Tapping an enabled row makes it the single selection, redraws every row and enables Save. Saving
 * may first go through the password page; the copy request then closes the screen once the
 * returned pattern is cached.
 */
package com.telsanex.v5.device.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telsanex.basemodule.utils.SystemPasswordUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.pattern.CopyLocalPatternFloorRoomsBody;
import com.telsanex.networkmodule.bean.pattern.FloorRoomsBean;
import com.telsanex.networkmodule.bean.pattern.RoomItem;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.LocalPatternRequestUtils;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.uimodule.sectionedrecyclerviewadapter.Section;
import com.telsanex.uimodule.sectionedrecyclerviewadapter.SectionParameters;
import com.telsanex.uimodule.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.util.ParseNumToCN;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectFloorOrRoomActivity extends ToolbarActivity {
    private Unbinder bind;
    private Context mContext;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private int mSelectedIndex;
    private int previoudSelectedIndex;
    private int mOptionType;
    private String[] mOptions;
    private SectionedRecyclerViewAdapter adapter;

    private final String ALL_HOUSE = "全宅";//全宅
    private final String FLOOR = "楼层"; // 楼层
    String patternNo;

    /**
     * The one chosen row. It stays null until a tap, and while it is null Save is disabled and
     * saveData does nothing.
     */
    RoomItem selectedItem;

    /**
     * Keyed by floor number, with a reserved key for the whole-house row. As a LinkedHashMap it
     * iterates in first-insertion order, which becomes the section order on screen.
     */
    Map<String, List<RoomItem>> floorRoomsMap = new LinkedHashMap<>();

    public static void startAct(Context context, String patternNo) {
        Intent intent = new Intent(context, SelectFloorOrRoomActivity.class);
        intent.putExtra("pattern_no", patternNo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting_select);
        // init binds the views before initData starts the request, because the success handler
        // needs the bound list view.
        init();
        initData();

    }

    private void initData() {
        patternNo = getIntent().getStringExtra("pattern_no");
        getFloorRooms();

    }

    private void getFloorRooms() {
        // Without a home id or a pattern number it returns before any dialog or request, so the
        // list stays empty.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeId = mCurHouseInfo.getHomeID();
        if (patternNo == null || patternNo.isEmpty()) {
            return;
        }
        showWaitDialog(R.string.loading);
        LocalPatternRequestUtils.getCopyLocalPatternRoomsAndFloors(mContext, homeId, patternNo, new MyObserver(mContext) {
            @Override
            public void onSuccess(final THResult thResult) {
                hideWaitDialog();
                JsonObject json = thResult.getBody();
                if (json != null) {
                    floorRoomsMap.clear();
                    // whole-house entry comes first, under a reserved key
                    TbRoom roomDb = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
                    // Passes "1" in the third slot, the slot floor rows fill from the floor's
                    // enable flag, so the whole-house row can be tapped.
                    RoomItem allItem = new RoomItem(roomDb.getRoomNo(), roomDb.getName(), "1");
                    allItem.setType("全宅");
                    List<RoomItem> allList = new ArrayList<>();
                    allList.add(allItem);
                    floorRoomsMap.put("-99999", allList);

                    CopyLocalPatternFloorRoomsBody floorRoomsBody = new Gson().fromJson(json, CopyLocalPatternFloorRoomsBody.class);
                    if (floorRoomsBody.getFloorRooms() != null) {
                    for (FloorRoomsBean floor : floorRoomsBody.getFloorRooms()) {
                        // Floors with an empty number are skipped; a null number is not caught
                        // here and gets put under a null key.
                        if (floor.getFloorNo() != null && floor.getFloorNo().isEmpty()) {
                            continue;
                        }

                        List<RoomItem> floorRoomList = new ArrayList<>();
                        // Floor header rows are added only when the response lists more than two
                        // floors. The floor number goes into the row's room-number slot, and
                        // saveAction later reads it back as the target floor.
                        if (floorRoomsBody.getFloorRooms().size() > 2) {
                            RoomItem floorItem = new RoomItem(floor.getFloorNo(), "", floor.getEnable());
                            floorItem.setType("楼层");
                            floorRoomList.add(floorItem);
                        }
                        if (floor.getRooms() != null) {
                            floorRoomList.addAll(floor.getRooms());
                        }
                        floorRoomsMap.put(floor.getFloorNo(), floorRoomList);
                    }
                    }

                }
                // This runs even when the body is null; the sections then come from whatever the
                // map already holds, which is nothing on the first load.
                adapter = new SectionedRecyclerViewAdapter();
                for (String floor : floorRoomsMap.keySet()) {
                    List<RoomItem> rooms = floorRoomsMap.get(floor);
                    adapter.addSection(new FloorRoomsSection(floor, rooms));
                }
                recyclerview.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
                recyclerview.setAdapter(adapter);

            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }


    @Override
    public void init() {
        bind = ButterKnife.bind(this);
        mContext = this;

        selectedStandradToolbar(true);
        initToolbar();
        setToolbarTitle(R.string.room_select);
        setToolbarLeftTextView(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });
        initSaveBtnState();
    }


    private void initSaveBtnState() {
        if (selectedItem == null) {
            setToolbarRightTextViewEnable(false);
        } else {
            setToolbarRightTextViewEnable(true);
        }
    }


    /**
     * A negative number uses its absolute value, converted by ParseNumToCN, in the under-floor
     * string, zero uses the ground-floor string, and a positive number uses the floor string. For
     * example, "-2" puts the converted 2 into R.string.under_floor_lou. Non-integer text prints a
     * stack trace and returns "", as an empty string does; null throws at isEmpty.
     */
    public static String parseFloorNo(Context context, String floorNo) {
        if (floorNo.isEmpty()) {
            return "";
        }
        try {
            int floor = Integer.parseInt(floorNo);
            String floorNoStr;

            if (floor < 0) {
                floorNoStr = ParseNumToCN.numberToChinese(Math.abs(floor));
                floorNoStr = String.format(context.getResources().getString(R.string.under_floor_lou), floorNoStr);
            } else if (floor == 0) {
                floorNoStr = context.getResources().getString(R.string.g_floor);
            } else {
                floorNoStr = ParseNumToCN.numberToChinese(Math.abs(floor));
                floorNoStr = String.format(context.getResources().getString(R.string.floor_lou), floorNoStr);
            }
            return floorNoStr;

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * One section per map key: a header layout, then one row per RoomItem of that key, all sharing
     * the same row layout.
     */
    class FloorRoomsSection extends Section {
        private List<RoomItem> roomList;
        private String floor;

        public FloorRoomsSection(String floor, List<RoomItem> roomList) {
            super(SectionParameters.builder()
                    .itemResourceId(R.layout.item_option_room)
                    .headerResourceId(R.layout.item_option_room_empty)
                    .build());
            this.floor = floor;
            this.roomList = roomList;
        }

        @Override
        public int getContentItemsTotal() {
            return roomList.size(); // number of items of this section
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            // return a custom instance of ViewHolder for the items of this section
            return new RoomItemViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final RoomItem item = roomList.get(position);
            RoomItemViewHolder itemHolder = (RoomItemViewHolder) holder;

            String name;
            // The map size includes the whole-house entry, so names get a floor prefix only when
            // there are at least two floor entries. For example, house plus floors "1" and "2"
            // gives size 3, and a room in floor "2" shows the floor-2 label before its name. House
            // plus one floor gives size 2, and rooms show their bare names.
            if (floorRoomsMap.size() > 2) {
                name = parseRoomName(floor, item);
            } else {
                name = item.getRoomName();
            }



            int imageRes;
            // A null or "0" enable flag shows the not-selectable icon. Any other value shows
            // select or unselect, depending on whether the row's room number equals the current
            // selection's.
            if (item.getEnable() == null || item.getEnable().equals("0")) {
                imageRes = R.mipmap.icon_tableviewcell_noselect;
            } else {
                if (selectedItem != null && selectedItem.getRoomNo().equals(item.getRoomNo())) {
                    imageRes = R.mipmap.icon_tableviewcell_select;
                } else {
                    imageRes = R.mipmap.icon_tableviewcell_unselect;
                }
            }

            itemHolder.checkImage.setImageResource(imageRes);
            itemHolder.leftText.setText(name);

            // Only the first row of a section shows the top divider, and only the last row swaps
            // the padded bottom divider for the full one.
            if (position == 0) {
                itemHolder.dividerTop.setVisibility(View.VISIBLE);
            } else {
                itemHolder.dividerTop.setVisibility(View.GONE);
            }

            if (position == roomList.size() - 1) {
                itemHolder.dividerBottomPadding.setVisibility(View.GONE);
                itemHolder.dividerBottom.setVisibility(View.VISIBLE);
            } else {
                itemHolder.dividerBottom.setVisibility(View.GONE);
                itemHolder.dividerBottomPadding.setVisibility(View.VISIBLE);
            }
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap counts only when the flag is exactly "1". The whole list is then
                    // redrawn, so the old row loses its check mark, and Save is enabled.
                    if ("1".equals(item.getEnable())) {
                        selectedItem = item;
                        adapter.notifyDataSetChanged();
                        initSaveBtnState();
                    }
                }
            });


        }

        public class RoomItemViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.divider_top)
            View dividerTop;
            @BindView(R.id.left_text)
            HelveticaTextView leftText;
            @BindView(R.id.check_image)
            AppCompatImageView checkImage;
            @BindView(R.id.divider_bottom_padding)
            View dividerBottomPadding;
            @BindView(R.id.divider_bottom)
            View dividerBottom;

            RoomItemViewHolder(View v) {
                super(v);
                ButterKnife.bind(this, v);
            }
        }
    }

    /**
     * The whole-house row keeps its own name, a floor header shows only the floor label from
     * FloorRoomNameParse, and a room shows that label followed by its name.
     */
    private String parseRoomName(String floorNo, RoomItem room) {
        if (room.getType() != null && room.getType().equals("全宅")) {
            return room.getRoomName();
        } else if (room.getType() != null && room.getType().equals("楼层")) {
            return FloorRoomNameParse.parseFloorNo(mContext, floorNo);
        } else {
            return FloorRoomNameParse.parseFloorNo(mContext, floorNo) + room.getRoomName();
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * If the password is expired and the inherited house setting reports isLockTotal, the save
     * waits for the password page, whose result returns through checkPassWordState.
     */
    private void saveData() {
        if (selectedItem == null) {
            return;
        }
        if (SystemPasswordUtils.isExpiredPassword(SelectFloorOrRoomActivity.this) && mCurHouseSetting != null && mCurHouseSetting.isLockTotal()) {
            showPassWordPage();
        } else {
            saveAction(selectedItem);
        }

    }

    @Override
    public void checkPassWordState(boolean isSuc) {
        super.checkPassWordState(isSuc);
        // Only a successful check goes on to copy; on failure the screen stays open and keeps its
        // selection.
        if (isSuc) {
            saveAction(selectedItem);

        }

    }

    private void saveAction(RoomItem selectedItem) {
        if (selectedItem == null) {
            return;
        }
        String floorNo = "";
        String roomNo = "";

        // The whole-house row sends empty floor and room numbers. A floor header sends its floor
        // number, held in its room-number slot, and a room sends only its room number.
        if (selectedItem.getType() != null && selectedItem.getType().equals("全宅")) {
            floorNo = "";
            roomNo = "";
        } else if (selectedItem.getType() != null && selectedItem.getType().equals("楼层")) {
            floorNo = selectedItem.getRoomNo();
            roomNo = "";
        } else {
            roomNo = selectedItem.getRoomNo();
            floorNo = "";
        }

        // These checks run after the numbers are chosen, so missing home or pattern data returns
        // silently with no dialog or request.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeId = mCurHouseInfo.getHomeID();
        if (patternNo == null || patternNo.isEmpty()) {
            return;
        }
        showWaitDialog(R.string.loading);
        LocalPatternRequestUtils.copyForLocal(mContext, homeId, floorNo, roomNo, patternNo, new MyObserver(mContext) {
            @Override
            public void onSuccess(final THResult thResult) {
                hideWaitDialog();
                // The copied pattern comes under the body's "pattern" key. If that key is absent,
                // the dialog still closes, but no toast is shown, nothing is cached and the screen
                // stays open.
                JsonElement json = thResult.getBody().get("pattern");
                if (json != null) {
                    ToastUtils.myToast(mContext, R.string.copy_success, true);
                    Gson gson = new Gson();
                    TbPattern tbPattern = gson.fromJson(json, TbPattern.class);
                    PatternTaskHandler.getInstance().put(tbPattern);
                    SelectFloorOrRoomActivity.this.finish();
                }


            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in init; unbinding it again would throw.
        bind.unbind();
    }
}
