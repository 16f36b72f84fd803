/*
 * Lists the rooms found by a search in a RecyclerView; each row shows the room name and a checkbox
 * set from the room's checked state. Rows come from the list held by BaseAdapter, read through
 * getDataSetList. Tapping a row toggles its checkbox and reports the position and new state to the
 * Handler. updateLine then chooses which divider lines frame the row.
 */
package com.telsanex.v5.main.my.member.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;

public class RoomSearchAdapter extends BaseAdapter<TbRoom> {

    private LayoutInflater inflater;

    public RoomSearchAdapter(Context context, Handler handler) {
        super(context, handler);
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_search_room, parent, false);
        return new SearchRoomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchRoomViewHolder viewHolder = (SearchRoomViewHolder) holder;
        TbRoom room = getDataSetList().get(position);
        viewHolder.tvRoomName.setText(room.getName());
        viewHolder.cbRoom.setChecked(room.isChecked());
        // The checkbox is not clickable itself, so the row listener is the only path that toggles
        // it and sends the message.
        viewHolder.cbRoom.setClickable(false);
        viewHolder.clRoom.setOnClickListener(v -> {
            // Only the view is toggled here. Updating the TbRoom checked flag is left to the
            // message receiver, and a rebind resets the box from the room.
            viewHolder.cbRoom.toggle();
            // The message carries what 1, the position in arg1 and the new checked state in obj.
            Message message = handler.obtainMessage();
            message.what = 1;
            message.arg1 = position;
            message.obj = viewHolder.cbRoom.isChecked();
            message.sendToTarget();
        });
        updateLine(viewHolder, position);
    }

    /**
     * The first row gets the top line and the inset bottom line, the last row gets only the full
     * bottom line, and other rows get only the inset line.
     */
    private void updateLine(SearchRoomViewHolder holder, int position) {
        if (position == 0) {
            holder.dividerTop.setVisibility(View.VISIBLE);
            holder.dividerPaddingBottom.setVisibility(View.VISIBLE);
            holder.dividerBottom.setVisibility(View.GONE);
        } else if (position == getDataSetList().size() - 1) {
            holder.dividerTop.setVisibility(View.GONE);
            holder.dividerPaddingBottom.setVisibility(View.GONE);
            holder.dividerBottom.setVisibility(View.VISIBLE);
        } else {
            holder.dividerTop.setVisibility(View.GONE);
            holder.dividerPaddingBottom.setVisibility(View.VISIBLE);
            holder.dividerBottom.setVisibility(View.GONE);
        }
        // A single row first matches the position 0 branch, so this block resets it to the top and
        // full bottom lines with no inset line.
        if (getDataSetList().size() == 1) {
            holder.dividerTop.setVisibility(View.VISIBLE);
            holder.dividerPaddingBottom.setVisibility(View.GONE);
            holder.dividerBottom.setVisibility(View.VISIBLE);
        }
        // With two rows, row 0 keeps the top and inset lines and row 1 gets only the full bottom
        // line.
        if (getDataSetList().size() == 2) {
            if (position == 0) {
                holder.dividerTop.setVisibility(View.VISIBLE);
                holder.dividerPaddingBottom.setVisibility(View.VISIBLE);
                holder.dividerBottom.setVisibility(View.GONE);
            } else if (position == 1) {
                holder.dividerTop.setVisibility(View.GONE);
                holder.dividerPaddingBottom.setVisibility(View.GONE);
                holder.dividerBottom.setVisibility(View.VISIBLE);
            }
        }
    }

    public class SearchRoomViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cl_room)
        ConstraintLayout clRoom;
        @BindView(R.id.divider_top)
        FrameLayout dividerTop;
        @BindView(R.id.tv_room_name)
        TextView tvRoomName;
        @BindView(R.id.cb_room)
        CheckBox cbRoom;
        @BindView(R.id.divider_padding_bottom)
        FrameLayout dividerPaddingBottom;
        @BindView(R.id.divider_bottom)
        FrameLayout dividerBottom;

        public SearchRoomViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
