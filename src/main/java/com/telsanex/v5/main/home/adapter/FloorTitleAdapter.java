/*
 * RecyclerView adapter for a row of floor-name labels with one selected entry. The selected label
 * is white on a selected background; the others are grey. Tapping a label reports its position to
 * the listener, moves the selection and redraws every row. type 1 switches to the rectangular item
 * layout and backgrounds; the constructor that takes a RecyclerView leaves type at 0.
 */
package com.telsanex.v5.main.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

import java.util.ArrayList;
import java.util.List;

public class FloorTitleAdapter extends RecyclerView.Adapter<FloorTitleAdapter.RecViewholder> {
    private Context context;
    private List<String> floors;
    private RecyclerViewOnClickListener listener;

    /**
     * Index into floors of the highlighted label; starts at the first entry.
     */
    private int selectedP = 0;
    private RecyclerView rvFloorList;

    private LayoutInflater layoutInflater;
    private volatile int type = 0;

    public FloorTitleAdapter(Context context, ArrayList<String> floors, int type) {
        this.context = context;
        this.floors = floors;
        layoutInflater = LayoutInflater.from(context);
        this.type = type;
    }

    public FloorTitleAdapter(Context context, RecyclerView rvFloorList, ArrayList<String> floors) {
        this.context = context;
        this.rvFloorList = rvFloorList;
        this.floors = floors;

        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return floors.size();
    }

    /**
     * Throws IndexOutOfBoundsException when floors is empty or selectedP is past its end.
     */
    public String getSelectValues() {
        return floors.get(selectedP);
    }

    /**
     * Neither this nor setSelectedP refreshes the list; the rows change only after the adapter is
     * notified.
     */
    public void setFloors(ArrayList<String> floors) {
        this.floors = floors;
    }

    public void setRecyclerViewOnClick(RecyclerViewOnClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedP(int selectedP) {
        this.selectedP = selectedP;
    }

    static public interface RecyclerViewOnClickListener {
        void onClickItem(int position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecViewholder holder, int position) {
        holder.htvFloor.setText(floors.get(position));

        if (type == 1) {
            holder.htvFloor.setBackgroundResource(selectedP == position ? R.drawable.floor_rect_bg_selected : R.drawable.floor_rect_bg_unselect);
        } else {
            holder.htvFloor.setBackgroundResource(selectedP == position ? R.drawable.floor_bg_selected : R.drawable.floor_bg_unselect);
        }

        holder.htvFloor.setTextColor(selectedP == position ? Color.WHITE : context.getResources().getColor(R.color.color_959595));
        // The listener runs before selectedP changes, so calling getSelectValues inside
        // onClickItem still returns the previous selection. The full redraw afterwards rebinds
        // every row, which also renews each captured position.
        holder.htvFloor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickItem(position);
                }
                selectedP = position;
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public RecViewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Either layout must contain a view with id htv_floor, because the holder looks it up.
        if (type == 1) {
            View view = layoutInflater.inflate(R.layout.item_floor_container_rect, parent, false);
            return new RecViewholder(view);
        } else {
            View view = layoutInflater.inflate(R.layout.item_floor_container, parent, false);
            return new RecViewholder(view);
        }
    }

    public class RecViewholder extends RecyclerView.ViewHolder {
        View itemView;
        HelveticaTextView htvFloor;

        public RecViewholder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // The cast throws ClassCastException if the htv_floor view is not a HelveticaTextView.
            htvFloor = (HelveticaTextView) this.itemView.findViewById(R.id.htv_floor);
        }
    }
}
