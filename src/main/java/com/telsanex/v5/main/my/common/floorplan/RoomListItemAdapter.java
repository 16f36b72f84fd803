/*
 * Lists a floor's rooms and marks each as set or not set, depending on whether a stored floor-plan
 * area carries its room number. The set of those room numbers is rebuilt only in
 * notifyDatasetChanged, which reads FloorPlanTaskHandler's areas for the floor; until that is
 * called, every row shows not set. Row taps and clear taps both go to one listener, with the
 * position and the room.
 */
package com.telsanex.v5.main.my.common.floorplan;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telsanex.networkmodule.bean.floorPlan.TbFloorArea;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.task.FloorPlanTaskHandler;
import com.telsanex.v5.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The rooms of one floor on its floor plan: each row tells whether the room's area is drawn on the
 * plan. A tap opens the room's area; a room with an area also offers to clear it.
 */
public class RoomListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final List<TbRoom> rooms;
    private final String floorNo;
    /**
     * Room numbers that have an area on this floor; several areas of one room collapse into one
     * entry.
     */
    private final Set<String> roomsWithArea = new HashSet<>();
    /**
     * May stay null, in which case taps are ignored.
     */
    private OnItemCliclListener listener;

    public RoomListItemAdapter(Context context, List<TbRoom> rooms, String floorNo) {
        this.context = context;
        // The list is kept, not copied, so the caller's changes to it show on the next redraw.
        this.rooms = rooms;
        this.floorNo = floorNo;
    }

    public void setOnItemCliclListener(OnItemCliclListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the floor's stored areas again before redrawing, so a cleared or newly drawn area shows.
     */
    public void notifyDatasetChanged() {
        // Cleared first so that a room whose area was removed no longer counts as set.
        roomsWithArea.clear();
        List<TbFloorArea> areas = FloorPlanTaskHandler.getInstance().getAreasByFloorNo(floorNo);
        // A floor with no stored areas (null) leaves every room not set.
        if (areas != null) {
            for (TbFloorArea area : areas) {
                roomsWithArea.add(area.getRoomNo());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RoomHolder(LayoutInflater.from(context).inflate(R.layout.item_floor_plan_room, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RoomHolder roomHolder = (RoomHolder) holder;
        TbRoom room = rooms.get(position);
        // A room counts as set when any area of the floor names its room number.
        boolean hasArea = roomsWithArea.contains(room.getRoomNo());
        roomHolder.name.setText(room.getName());
        roomHolder.state.setText(hasArea ? R.string.already_set : R.string.not_set);
        // GONE rather than INVISIBLE, so rows without an area take no space for the clear button.
        roomHolder.clear.setVisibility(hasArea ? View.VISIBLE : View.GONE);
        roomHolder.itemView.setOnClickListener(v -> {
            // position is the one captured when the row was bound.
            if (listener != null) listener.onClick(position, room);
        });
        roomHolder.clear.setOnClickListener(v -> {
            if (listener != null) listener.onDeleteItem(position, room);
        });
    }

    public interface OnItemCliclListener {
        void onClick(int position, TbRoom room);

        void onDeleteItem(int position, TbRoom room);
    }

    static class RoomHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView state;
        TextView clear;

        RoomHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_room_name);
            state = itemView.findViewById(R.id.tv_area_state);
            clear = itemView.findViewById(R.id.tv_clear);
        }
    }
}
