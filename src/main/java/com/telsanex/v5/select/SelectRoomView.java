/*
 * Full-screen popup that lets the user pick a floor from a vertical list and then a room on that
 * floor from a tag flow layout, reporting the pick to a Handler. The constructor builds the floor
 * labels and their parallel floor-number index from allRooms, wires the floor adapter, and
 * preselects the floor of the given room. Every floor change goes through selectedFloor, which
 * refilters roomList and rebuilds the tag adapter. Showing the popup dims the host window with a
 * short animation, and dismissing it restores the window.
 */
package com.telsanex.v5.select;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.uimodule.flowlayout.FlowLayout;
import com.telsanex.uimodule.flowlayout.TagAdapter;
import com.telsanex.uimodule.flowlayout.TagFlowLayout;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;
import com.telsanex.v5.util.ParseNumToCN;
import com.telsanex.v5.widget.RoundLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectRoomView extends PopupWindow implements ValueAnimator.AnimatorUpdateListener {

    private List<TbRoom> roomList = new ArrayList<>();
    private List<String> floors = new ArrayList<>();
    /**
     * Floor numbers parallel to floors, so a row position maps to the key that selectedFloor
     * searches for; an empty string stands for the whole-house row.
     */
    private List<String> floorsIndex = new ArrayList<>();
    private String belongType = "1";
    /**
     * Row highlighted by the floor adapter; it is -1 when the floor number is not in floorsIndex,
     * which leaves no row highlighted.
     */
    private int selectFloor = 0;
    private TbRoom selectRoom;
    /**
     * Held by reference, not copied; all filtering reads from this list.
     */
    private List<TbRoom> allRooms;



    @BindView(R.id.rv_floor_list)
    RecyclerView rvFloorList;
    @BindView(R.id.fl_room)
    TagFlowLayout flRoom;
    @BindView(R.id.cl_parent)
    ConstraintLayout clParent;
    @BindView(R.id.ll_list)
    RoundLinearLayout llList;

    private Activity mContext;
    private Handler mHandler;

    private Unbinder unbinder;
    private View mPopView;
    SelectFloorAdapter floorAdapter;
    private TagAdapter<TbRoom> tagAdapter;

    public SelectRoomView(Activity context, Handler handler, List<TbRoom> roomList, TbRoom selectRoom, String belongType) {
        super(context);
        this.mContext = context;
        this.mHandler = handler;
        this.allRooms = roomList;
        this.selectRoom = selectRoom;

        if (!this.roomList.isEmpty()) {
            this.roomList.clear();
        }
        this.belongType = belongType;
        // initView reads allRooms, selectRoom and belongType, so they are assigned before this
        // call.
        initView(mContext);
    }

    /**
     * Inserts a floor-header entry before the first room of each run with a new floor number,
     * mutating and returning the same list; rooms on floors 1,1,2 become header1,1,1,header2,2.
     * After an insert the loop meets the same room again at i+1, where its floor now equals
     * preFloor, so each run gets one header.
     */
    private List<TbRoom> customRooms(List<TbRoom> rooms) {
        String preFloor = "";
        for (int i = 0; i < rooms.size(); i++) {
            TbRoom room = rooms.get(i);
            if (room.isDefault()) {
                room.setType(mContext.getResources().getString(R.string.whole_house));
            }
            String floorNo = room.getFloorNo();
            if (floorNo.isEmpty()) {

            } else if (!floorNo.equals(preFloor)) {
                TbRoom floorRoom = new TbRoom();
                floorRoom.setFloorNo(floorNo);
                floorRoom.setType(mContext.getResources().getString(R.string.floor_name));
                floorRoom.setName(mContext.getResources().getString(R.string.all_floor));
                rooms.add(i, floorRoom);
                preFloor = floorNo;
            }
        }
        return rooms;
    }

    /**
     * Returns the floor-header entries (type equal to the floor_name string) in list order; their
     * floor numbers drive the floor list.
     */
    private List<TbRoom> getFloorRooms() {
        List<TbRoom> rooms = new ArrayList<>();
        for (TbRoom room : this.allRooms) {
            if (mContext.getString(R.string.floor_name).equals(room.getType())) {
                rooms.add(room);
            }

        }
        return rooms;
    }

    /**
     * Default rooms are skipped even if their floor number matches; an empty result leaves the tag
     * layout empty.
     */
    private List<TbRoom> getRoomsByFloorNo(String floorNo) {
        List<TbRoom> rooms = new ArrayList<>();
        for (TbRoom room : this.allRooms) {
            if (room.isDefault())
                continue;
            if (floorNo.equals(room.getFloorNo())) {
                rooms.add(room);
            }

        }
        return rooms;
    }

    private void initClick() {
        clParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initFloorList() {
        rvFloorList.setLayoutManager(new LinearLayoutManager(mContext));
        floorAdapter = new SelectFloorAdapter(mContext, mHandler);
        rvFloorList.setAdapter(floorAdapter);
        floorAdapter.setDataSetList(floors);
        floorAdapter.notifyDataSetChanged();

        // A missing room, or the default room, opens on the whole-house key "".
        if (selectRoom == null)
            selectedFloor("");
        else if (selectRoom.isDefault()) {
            selectedFloor("");
        } else {
            selectedFloor(selectRoom.getFloorNo());
        }
    }

    /**
     * Must run before initFloorList, which hands floors to the adapter and looks up floorsIndex.
     * Headers with an empty floor number are skipped, so parseFloorNo never parses an empty string
     * here.
     */
    private void initFloorListData() {
        List<TbRoom> rooms = getFloorRooms();
        for (TbRoom room : rooms) {
            if (!room.getFloorNo().isEmpty()) {
                floorsIndex.add(room.getFloorNo());
                String floorName = parseFloorNo(room.getFloorNo());
                floors.add(floorName);

            }
        }
        // For belong type 1 the whole-house row is put first in both lists, keeping floors and
        // floorsIndex aligned position by position.
        if (belongType.equals("1")) {
            TbRoom def = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
            floors.add(0, def.getName());
            floorsIndex.add(0, "");
        }
        rvFloorList.setVisibility(View.VISIBLE);
    }

    /**
     * Called on each floor change; it replaces the tag adapter for the given rooms and marks the
     * preselected room.
     */
    private void initFlowLayout(final List<TbRoom> rooms) {

        tagAdapter = new TagAdapter<TbRoom>(rooms) {
            @Override
            public View getView(FlowLayout parent, int position, TbRoom room) {
                TextView item = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv_room_select, flRoom, false);
                // Floor headers and the default room both show the all_floor label; other rooms
                // show their name.
                if (mContext.getString(R.string.floor_name).equals(room.getType())) {
                    item.setText(mContext.getString(R.string.all_floor));
                } else {
                    if (room.isDefault()) {
                        item.setText(mContext.getString(R.string.all_floor));
                    } else
                        item.setText(room.getName());
                }

                return item;
            }
        };
        // With no room number, position 0 is marked when the first room's floor matches, and a
        // mismatch stops the scan. With a room number, the position with an equal room number is
        // marked. Example: selectRoom on floor 2 without a room number and rooms [A(2), B(2)]
        // marks position 0.
        if (selectRoom != null) {
            for (int i = 0; i < rooms.size(); i++) {
                if (selectRoom.getFloorNo().equals(rooms.get(i).getFloorNo()) && selectRoom.getRoomNo() == null) {
                    tagAdapter.setSelectedList(0);
                    break;
                } else if (selectRoom.getRoomNo() != null) {
                    if (rooms.get(i) == null) {
                        break;
                    }
                    if (selectRoom.getRoomNo().equals(rooms.get(i).getRoomNo())) {
                        tagAdapter.setSelectedList(i);
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        flRoom.setAdapter(tagAdapter);
        flRoom.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The popup closes first, then the handler gets what 35, arg1 as the tapped
                // position and obj as that room.
                dismiss();
                final Message m = mHandler.obtainMessage();
                m.what = SelectFloorAdapter.MSG_LISTITEM_ROOM_CLICK;
                m.arg1 = position;
                m.obj = rooms.get(position);
                m.sendToTarget();
                return false;
            }
        });
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mPopView = inflater.inflate(R.layout.view_select_room, null);
        setContentView(mPopView);
        // Binding fills rvFloorList, flRoom, clParent and llList, which every later step uses.
        ButterKnife.bind(this, mPopView);
        setAnimationStyle(0);
        measureLayout();
        // Lets the popup window extend past the screen edges.
        setClippingEnabled(false);
        setBackgroundDrawable(new BitmapDrawable());

        // Data first, then the adapter and preselection, then the background-tap dismissal.
        initFloorListData();
        initFloorList();
        initClick();
    }


    private void measureLayout() {
        // Both dimensions match the parent, so the popup covers the window and taps on clParent
        // outside the list dismiss it.
        setHeight(ConstraintLayout.LayoutParams.MATCH_PARENT);
        setWidth(ConstraintLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * Negative numbers use the under-floor format with the Chinese numeral of the absolute value,
     * zero uses the G-floor string, and positives use the floor format. Example: "-2" formats
     * numberToChinese(2) into under_floor_lou. A non-numeric string throws NumberFormatException.
     */
    private String parseFloorNo(String floorNo) {
        int no = Integer.parseInt(floorNo);
        if (no < 0) {
            String zewnNumber = ParseNumToCN.numberToChinese(Math.abs(no));
            String result = String.format(mContext.getResources().getString(R.string.under_floor_lou), zewnNumber);
            return result;
        } else if (no == 0) {
            return mContext.getResources().getString(R.string.g_floor);
        } else {
            String zewnNumber = ParseNumToCN.numberToChinese(Math.abs(no));
            String result = String.format(mContext.getResources().getString(R.string.floor_lou), zewnNumber);
            return result;
        }
    }

    /**
     * Reverses parseFloorNo on the label text: the under-ground form drops two leading characters
     * and one trailing character before the numeral is parsed, and the positive form drops one
     * trailing character. For belong type "1", row 0 is the whole-house entry.
     */
    private void selectedData(int position) {

        if (belongType.equals("1") && position == 0) {
            selectedFloor("");
            return;
        }
        // Example: a label built from "-2" is cut to its numeral, parsed back to 2 and becomes
        // "-2", the same key stored in floorsIndex.
        String floorStr = floors.get(position);
        if (floorStr.contains(mContext.getResources().getString(R.string.under_g))) {
            floorStr = floorStr.substring(2, floorStr.length() - 1);
            int num = ParseNumToCN.cnNumber2Int(floorStr);
            floorStr = "-" + num;
        } else if (floorStr.contains(mContext.getResources().getString(R.string.g_floor))) {
            floorStr = "0";
        } else {
            floorStr = floorStr.substring(0, floorStr.length() - 1);
            int num = ParseNumToCN.cnNumber2Int(floorStr);
            floorStr = num + "";
        }
        selectedFloor(floorStr);
    }

    /**
     * Sets the alpha of the whole host window, which dims what lies behind the popup; nothing
     * happens when no activity is held.
     */
    private void setBackgroundAlpha(float bg_a) {
        if (mContext != null) {
            WindowManager.LayoutParams lp = mContext
                    .getWindow().getAttributes();
            lp.alpha = bg_a;
            mContext.getWindow().setAttributes(lp);
        }
    }

    private void setBackgroundAlphaAnim() {
        // One run from full to half opacity over 100 ms, applied frame by frame in
        // onAnimationUpdate.
        ValueAnimator anim = ValueAnimator.ofFloat(1.0f, 0.5f);
        anim.setRepeatCount(0);
        anim.setDuration(100);
        anim.addUpdateListener(this);
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
    }

    @Override
    public void dismiss() {
        // Restores full window alpha on every dismissal, whether from a tag tap or a background
        // tap.
        super.dismiss();
        setBackgroundAlpha(1f);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float a = (Float) animation.getAnimatedValue();
        setBackgroundAlpha(a);
    }

    /**
     * Finds the row to highlight, refills roomList and rebuilds the tag layout. An empty floor
     * number shows only the first entry of allRooms as the whole-house choice. With no rooms it
     * returns before touching the adapter or the layout; otherwise floorAdapter must already
     * exist.
     */
    public void selectedFloor(String floorNo) {
        if (allRooms.isEmpty()) return;
        selectFloor = floorsIndex.indexOf(floorNo);
        if (roomList != null) {
            roomList.clear();
        }
        if (floorNo.isEmpty()) {
            TbRoom room = allRooms.get(0);
            roomList.clear();
            roomList.add(room);
        } else {
            // Replaces roomList with a new list instead of refilling the old one.
            roomList = getRoomsByFloorNo(floorNo);
        }
        floorAdapter.notifyDataSetChanged();
        initFlowLayout(roomList);
    }

    /**
     * selectRoom must be non-null, since isDefault is called on it.
     */
    public void setSelectRoom(TbRoom selectRoom) {
        this.selectRoom = selectRoom;
        if (selectRoom.isDefault()) {
            selectedFloor("");
        } else {
            selectedFloor(selectRoom.getFloorNo());
        }
    }

    /**
     * The popup is shown full screen at the top of the root view, and only the list panel is moved
     * so its top matches the anchor's visible top in global coordinates. Dimming starts before the
     * window appears.
     */
    @Override
    public void showAsDropDown(View v) {
        setBackgroundAlphaAnim();
        Rect posi = new Rect();
        v.getGlobalVisibleRect(posi);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) llList.getLayoutParams();
        DensityUtils.getStatusBarHeight(mContext);
        lp.topMargin = posi.top;
        llList.setLayoutParams(lp);
        super.showAtLocation(v.getRootView(), Gravity.TOP, 0, 0);
    }

    public class SelectFloorAdapter extends BaseAdapter<String> {

        /**
         * Message code for a room tag tap, read by the handler passed to the popup.
         */
        public static final int MSG_LISTITEM_ROOM_CLICK = 35;

        public SelectFloorAdapter(Context context, Handler mHandler) {
            super(context, mHandler);
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_select_floor, parent, false);
            RecViewholder vh = new RecViewholder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position, @NonNull List payloads) {
            super.onBindViewHolder(holder, position, payloads);
            String item = getDataSetList().get(position);
            RecViewholder vh = ((RecViewholder) holder);
            vh.floorText.setText(item);
            if (position == selectFloor) {
                vh.floorText.setSelected(true);
                vh.selectLine.setVisibility(View.VISIBLE);
            } else {
                vh.floorText.setSelected(false);
                vh.selectLine.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped row is highlighted at once; selectedData then recomputes
                    // selectFloor from floorsIndex when it reaches selectedFloor.
                    selectFloor = position;
                    notifyDataSetChanged();
                    selectedData(position);
                }
            });
        }

        /**
         * Caches the floor label and the underline shown only on the selected row.
         */
        public class RecViewholder extends RecyclerView.ViewHolder {
            View itemView;
            HelveticaTextView floorText;
            View selectLine;

            public RecViewholder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                floorText = (HelveticaTextView) this.itemView.findViewById(R.id.tv_floor);
                selectLine = this.itemView.findViewById(R.id.v_select_line);
            }
        }
    }


}
