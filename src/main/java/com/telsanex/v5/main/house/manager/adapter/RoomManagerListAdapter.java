/*
 * Flattens a map of floor to rooms into one scrolling list, in which each floor gives a title row
 * followed by its rooms in ascending orderNo. Three parallel lists (roomType, floors, roomList)
 * are indexed by adapter position and must stay the same length and aligned. Binding fills title
 * or room rows and sends taps, swipe deletes and drag completion to a RoomManagerInterface
 * listener. Drags reorder rooms only within one floor and rewrite orderNo. getSortRooms then
 * returns the rooms in their new order. An open swipe row is closed when the user starts dragging
 * the list.
 */
package com.telsanex.v5.main.house.manager.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.networkmodule.bean.room.TbRoom;
import com.daimajia.swipe.SwipeLayout;
import com.telsanex.uimodule.swipelayout.adapters.RecyclerSwipeAdapter;
import com.telsanex.v5.R;
import com.telsanex.v5.dynamicpicture.adapter.ItemTouchHelpInterface;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.util.MyRecycleview;
import com.telsanex.v5.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class RoomManagerListAdapter extends RecyclerSwipeAdapter implements ItemTouchHelpInterface {

    public static final int TYPE_TITLE = 0;
    public static final int TYPE_ROOM = 1;
    private RoomManagerInterface listerner;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * The map's keySet iteration order decides the floor order in the list. An empty map makes the
     * adapter report no rows at all.
     */
    private Map<String, List<TbRoom>> rooms;
    private ArrayList<String> floors = new ArrayList<>();
    private RecyclerView mRvRoomList;
    private MyRecycleview mLinearLayoutManager;
    private boolean mScrollListenerAdded;
    private boolean isGuestUser;

    /**
     * Holds the row type per position: one TYPE_TITLE per floor, then one TYPE_ROOM per room.
     * floors holds each row's floor key and roomList holds each row's TbRoom at the same index.
     */
    private ArrayList<Integer> roomType = new ArrayList<>();
    private ArrayList<TbRoom> roomList = new ArrayList<>();

    public RoomManagerListAdapter(Context context, Map<String, List<TbRoom>> rooms, RecyclerView mRvRoomList, MyRecycleview linearLayoutManager, boolean isGuestUser) {
        this.context = context;
        this.rooms = rooms;
        this.mRvRoomList = mRvRoomList;
        this.mLinearLayoutManager = linearLayoutManager;
        this.isGuestUser = isGuestUser;

        this.layoutInflater = LayoutInflater.from(context);

        for (String floor : rooms.keySet()) {
            List<TbRoom> tbRooms = rooms.get(floor);
            // A floor whose list is null gets no title row either, so it disappears from the list
            // entirely.
            if (tbRooms == null) continue;
            /**
             * 将楼层的房间按照房间的拖动排序，从小到大排序
             */
            Collections.sort(tbRooms, new Comparator<TbRoom>() {
                @Override
                public int compare(TbRoom tbRoom1, TbRoom tbRoom2) {
                    // Subtraction gives ascending orderNo: a room with orderNo 1 sorts before one
                    // with orderNo 2. This sorts the caller's own list in place.
                    return tbRoom1.getOrderNo() - tbRoom2.getOrderNo();
                }
            });

            roomType.add(TYPE_TITLE);
            floors.add(floor);
            // A blank TbRoom fills the title row's slot so roomList stays aligned. Elsewhere title
            // placeholders are told apart from real rooms by a null room number. Example: {"1":
            // [A(2), B(1)], "2": [C]} gives rows title, B, A, title, C, with floors
            // "1","1","1","2","2".
            TbRoom tbRoom = new TbRoom();
            roomList.add(tbRoom);
            for (TbRoom tbRoom1 : tbRooms) {
                roomType.add(TYPE_ROOM);
                floors.add(floor);
                roomList.add(tbRoom1);
            }
        }
    }

    /**
     * Writes each room's absolute list position as its orderNo over the inclusive range between
     * the two positions, in either drag direction, and skips title placeholders. After swapping
     * rows 1 and 2 (B, A to A, B), A gets orderNo 1 and B gets orderNo 2.
     */
    private void refreshSort(int start,int end) {
        if(start >= end) {
            for(int i = end; i <= start; i++) {
                TbRoom tbRoom = roomList.get(i);
                if (tbRoom.getRoomNo() != null) {
                    tbRoom.setOrderNo(i);
                }
            }
        } else {
            for(int i = start; i<=end; i++) {
                TbRoom tbRoom = roomList.get(i);
                if (tbRoom.getRoomNo() != null) {
                    tbRoom.setOrderNo(i);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if (rooms.size() > 0)
            return roomType.size();
        else
            return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (rooms.size() == 0)
            return -1;
        else if (roomType.get(position) == TYPE_TITLE)
            return TYPE_TITLE;
        else if (roomType.get(position) == TYPE_ROOM)
            return TYPE_ROOM;
        else
            return super.getItemViewType(position);
    }

    /**
     * Returns the real rooms in current list order across all floors, leaving out title
     * placeholders. After a drag, this is the order to persist.
     */
    public List<TbRoom> getSortRooms() {
        List<TbRoom> tbRooms = new ArrayList<>();
        for (TbRoom tbRoom : roomList) {
            if (tbRoom.getRoomNo() == null)
                continue;
            tbRooms.add(tbRoom);
        }
        return tbRooms;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FloorViewHolder) {
            FloorViewHolder viewHolder = (FloorViewHolder) holder;
            // The title row's floors entry is its own floor key, which is formatted for display.
            viewHolder.tvFloor.setText(FloorRoomNameParse.parseFloorNo(context, floors.get(position)));
            viewHolder.ivRightArrow.setVisibility(isGuestUser ? View.GONE : View.VISIBLE);

            viewHolder.clFloor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listerner != null) {
                        // Reads the floor from the title row's own floor entry.
                        String floorNo = floors.get(position);
                        // A floor tap is reported as a synthetic TbRoom carrying only the floor
                        // number, the floor_name string as its type and an empty name. The
                        // listener has to recognise this shape to tell it from a real room.
                        TbRoom tbRoom = new TbRoom();
                        tbRoom.setFloorNo(floorNo);
                        tbRoom.setType(context.getResources().getString(R.string.floor_name));
                        tbRoom.setName("");
                        listerner.onItemClick(tbRoom);
                    }
                }
            });

        } else if (holder instanceof RoomViewHolder) {
            final TbRoom room = roomList.get(position);
            final RoomViewHolder viewHolder = (RoomViewHolder) holder;

            viewHolder.ivRoom.setImageResource(Utils.getRoomImageRes(room.getType()));
            viewHolder.tvRoomName.setText(room.getName());
            viewHolder.ivRightArrow.setVisibility(isGuestUser ? View.GONE : View.VISIBLE);
            viewHolder.swipeLayout.setLeftSwipeEnabled(!isGuestUser);
            viewHolder.swipeLayout.setRightSwipeEnabled(!isGuestUser);

            // The last row, and any room whose next row belongs to another floor, gets the
            // full-width divider. Rooms followed by a room on the same floor get the padded
            // divider. In the example above, A at position 2 is followed by floor "2" and gets the
            // full divider.
            if (position != roomList.size() - 1) {
                int i = position + 1;
                if (i < floors.size()) {
                    String nextFloor = floors.get(i);
                    String lastFloor = floors.get(position);

                    if (nextFloor.equals(lastFloor)) {
                        viewHolder.dividerFullBottom.setVisibility(View.GONE);
                        viewHolder.dividerPaddingBottom.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.dividerFullBottom.setVisibility(View.VISIBLE);
                        viewHolder.dividerPaddingBottom.setVisibility(View.GONE);

                    }
                }
            } else {
                viewHolder.dividerFullBottom.setVisibility(View.VISIBLE);
                viewHolder.dividerPaddingBottom.setVisibility(View.GONE);
            }

            viewHolder.clDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a row first collapses any swiped-open row, so an open delete button
                    // is not left showing.
                    if (mItemManger.hasOpen())
                        mItemManger.closeAllItems();
                    if (listerner != null) {
                        listerner.onItemClick(room);
                    }
                }
            });

            viewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open rows are closed before the delete callback, so the row that was swiped
                    // open does not stay expanded.
                    mItemManger.closeAllItems();
                    if (listerner != null) {
                        listerner.onItemDelete(room);
                    }
                }
            });

            //此处需要绑定当前的ViewHolder（itemView是表示的布局）
            mItemManger.bind(viewHolder.itemView, position);
            //拖动列表时，若有展开的侧滑项则禁止滚动并全部关闭
            if (!mScrollListenerAdded) {
            // The flag is set on the first room bind, so the scroll listener is added only once
            // even though this method runs for every row.
            mScrollListenerAdded = true;
            mRvRoomList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Scrolling is re-enabled when the list settles, undoing the lock applied
                        // when a drag began while a row was open.
                        mLinearLayoutManager.setScrollEnabled(true);
                    } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING && mItemManger.hasOpen()) {
                        mLinearLayoutManager.setScrollEnabled(false);
                        mItemManger.closeAllItems();
                    }

                }
            });
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than TYPE_TITLE, including the -1 returned for an empty map, inflates a
        // room row.
        if (viewType == TYPE_TITLE) {
            View floorHead = layoutInflater.inflate(R.layout.item_room_head, parent, false);
            return new FloorViewHolder(floorHead);
        } else {

            View roomDetail = layoutInflater.inflate(R.layout.item_room, parent, false);
            return new RoomViewHolder(roomDetail);
        }
    }

    @Override
    public void onMove(int srcPosition, int targetPosition) {
        String mSrcFloor = floors.get(srcPosition);
        String mTargetFloor = floors.get(targetPosition);
        // Moves are allowed only between two room rows of the same floor. Because both rows share
        // the same floor and the same type, swapping roomList alone keeps all three parallel lists
        // aligned. For example, moving row 2 onto row 4 in the example above is ignored because
        // those rows are on different floors.
        if (mSrcFloor.equals(mTargetFloor) && getItemViewType(srcPosition) != TYPE_TITLE && getItemViewType(targetPosition) != TYPE_TITLE) {
            Collections.swap(roomList, srcPosition, targetPosition);
            // orderNo is rewritten after the swap, so each moved room's new position is recorded
            // before the UI is notified.
            refreshSort(srcPosition,targetPosition);
            notifyItemMoved(srcPosition, targetPosition);
        }
    }

    @Override
    public void onSelectedChange(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // The listener is told only when the drag is released (idle state). It receives the action
        // state through the parameter named orderNo.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            if (listerner != null) {
                listerner.sortListener(actionState);
            }
        }
    }

    @Override
    public void onSwipe(int position) {

    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe container id, which must match the id bound in
        // RoomViewHolder.
        return R.id.swipe_layout;
    }

    public void setOnRoomManagerInterface(RoomManagerInterface listerner) {
        this.listerner = listerner;
    }

    /**
     * Callbacks from the list to its host: a room or floor tap, a delete request from a swiped
     * row, and the end of a drag reorder.
     */
    public interface RoomManagerInterface {
        void onItemClick(TbRoom room);

        void onItemDelete(TbRoom roomDelete);

        void sortListener(int orderNo);
    }

    /**
     * Title row holder. ButterKnife.bind fills the annotated fields from the row's layout, and any
     * missing id throws.
     */
    class FloorViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cl_floor)
        ConstraintLayout clFloor;
        @BindView(R.id.tv_floor)
        TextView tvFloor;
        @BindView(R.id.iv_right_arrow)
        ImageView ivRightArrow;

        public FloorViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class RoomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.divider_full_bottom)
        View dividerFullBottom;
        @BindView(R.id.divider_padding_bottom)
        View dividerPaddingBottom;
        @BindView(R.id.swipe_layout)
        SwipeLayout swipeLayout;
        @BindView(R.id.delete_image)
        ImageView deleteImage;
        @BindView(R.id.cl_device)
        ConstraintLayout clDevice;
        @BindView(R.id.iv_room)
        ImageView ivRoom;
        @BindView(R.id.tv_room_name)
        TextView tvRoomName;
        @BindView(R.id.iv_right_arrow)
        ImageView ivRightArrow;


        public RoomViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
