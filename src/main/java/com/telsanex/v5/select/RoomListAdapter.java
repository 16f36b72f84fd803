/*
 * Binds a list of rooms into rows whose text shows the room name. Every room except the default
 * one gets a parsed floor label in front of its name. One row stays highlighted through selectPos.
 * Tapping a row moves the highlight, posts the room to the handler given at construction and
 * rebinds every row, while setSelected moves the highlight from code without posting anything.
 */
package com.telsanex.v5.select;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;

public class RoomListAdapter extends BaseAdapter<TbRoom> {

    /**
     * Position of the highlighted row; starting at 0 highlights the first row until a tap or
     * setSelected changes it.
     */
    public int selectPos = 0;

    public RoomListAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RoomViewholder roomViewholder = (RoomViewholder) holder;
        final TbRoom room = getDataSetList().get(position);
        String roomName = room.getName();
        // A room with no name is shown with the all_floor string, and it still gets the floor
        // prefix unless it is the default room.
        if (TextUtils.isEmpty(roomName)){
            roomName = context.getResources().getString(R.string.all_floor);
        }

        if (room.isDefault()){
            roomViewholder.roomName.setText(roomName);
        }else {
            String roomFullName = FloorRoomNameParse.parseFloorNo(context, room.getFloorNo()) + roomName;
            roomViewholder.roomName.setText(roomFullName);
        }

        // Both branches are set because rows are recycled, and a reused view could otherwise keep
        // the selected state of the row it last showed.
        if (selectPos == position) {
            roomViewholder.roomName.setSelected(true);
        } else {
            roomViewholder.roomName.setSelected(false);
        }


        roomViewholder.roomName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPos = position;

                // The handler receives what 1, the tapped position in arg1 and the room itself in
                // obj.
                Message message = handler.obtainMessage();
                message.what = 1;
                message.arg1 = position;
                message.obj = room;
                message.sendToTarget();

                // Rebinding all rows clears the old highlight: with selectPos 0, tapping row 2
                // sets it to 2, so row 0 rebinds unselected and row 2 selected.
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View roomView = LayoutInflater.from(context).inflate(R.layout.item_room_container, parent, false);
        return new RoomListAdapter.RoomViewholder(roomView);
    }

    public void setSelected(int pos) {
        selectPos = pos;
        notifyDataSetChanged();
    }

    public class RoomViewholder extends RecyclerView.ViewHolder {
        View itemView;
        HelveticaTextView roomName;

        public RoomViewholder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            roomName = (HelveticaTextView) this.itemView.findViewById(R.id.htv_room);
        }
    }

}
