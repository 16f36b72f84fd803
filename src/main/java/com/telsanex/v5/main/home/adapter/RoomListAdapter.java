package com.telsanex.v5.main.home.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.telsanex.networkmodule.bean.house.TbHouseSetting;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.v5.R;

import java.util.List;

/**
 * The home page's rooms as a grid of cards, the rows of RoomPicAdapter without their pictures.
 * With the house's floor plan switched on, the selected floor's plan (or every floor's) heads the
 * list as a full-width row of view type 16, and the rooms' positions count after it.
 */
public class RoomListAdapter extends RoomPicAdapter {

    public static final int TYPE_FLOOR_PLAN = 16;

    private boolean floorPlanOn;
    /**
     * While a device push redraws rows, the floor plan row keeps its pages.
     */
    private boolean isUpdate;

    public RoomListAdapter(Context context, List<TbRoom> rooms, boolean isOrdinary) {
        super(context, rooms, isOrdinary);
    }

    public void setUpdate(boolean update) {
        isUpdate = update;
    }

    public void setFloor(String floorNo) {
        setCurrentSelectedFloor(floorNo);
    }

    /**
     * @param isUse the house setting's floor plan switch, "1" for on
     */
    public void setCurrentSelectedFloor(String floorNo, TbHouseSetting houseSetting, String isUse) {
        setCurrentSelectedFloor(floorNo);
        floorPlanOn = houseSetting != null && "1".equals(isUse);
    }

    @Override
    protected int headerCount() {
        return floorPlanOn ? 1 : 0;
    }

    @Override
    protected boolean showsPicture() {
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerCount() ? TYPE_FLOOR_PLAN : 0;
    }

    @Override
    public long getItemId(int position) {
        return position < headerCount() ? TYPE_FLOOR_PLAN : super.getItemId(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FLOOR_PLAN) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_floor_plan, parent, false)) {
            };
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (getItemViewType(position) != TYPE_FLOOR_PLAN) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        ViewPager pager = (ViewPager) holder.itemView;
        if (isUpdate && pager.getAdapter() != null) {
            return;
        }
        FloorPlanAdapter floorPlanAdapter = new FloorPlanAdapter(context, floorNo, isOrdinary);
        floorPlanAdapter.setOnFloorPlanClickListener(new FloorPlanAdapter.OnFloorPlanClickListener() {
            @Override
            public void onFloorPlanItemClick(TbRoom room) {
                if (itemClickListener != null) itemClickListener.onFloorPlanItemClickListener(room);
            }

            @Override
            public void onFloorPlanOpen(String floor) {
                if (itemClickListener != null) itemClickListener.onFloorPlanOpen(floor);
            }

            /**
             * Setting plans up is asked for as opening with no floor.
             */
            @Override
            public void onFloorPlanSet() {
                if (itemClickListener != null) itemClickListener.onFloorPlanOpen("");
            }
        });
        pager.setAdapter(floorPlanAdapter);
    }
}
