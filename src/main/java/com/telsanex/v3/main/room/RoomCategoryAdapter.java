/*
 * Binds a list of rooms to rows that each show a colored round room icon and a checkable room
 * name. A row is checked when its room's icon identifier equals the one passed to the constructor.
 * Row views are recycled through a ViewHolder stored in the view's tag.
 */
package com.telsanex.v3.main.room;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.nhaarman.listviewanimations.ArrayAdapter;
import com.telsanex.core.model.Room;
import com.telsanex.v3.R;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class RoomCategoryAdapter extends ArrayAdapter<Room> {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<Room> mRooms;
    /**
     * A row is checked when its room's icon identifier equals this string, so every room sharing
     * that identifier shows as checked.
     */
    private String mCurrentRoomIdentifyIcon;

    public RoomCategoryAdapter(Context context, String currentRoomIdentifyIcon, ArrayList<Room> rooms) {
        super(rooms);
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mCurrentRoomIdentifyIcon = currentRoomIdentifyIcon;
        mRooms = rooms;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Room room = mRooms.get(position);
        final ViewHolder viewHolder;
        // Inflation, view lookups and the check-mark drawable happen only for fresh rows. Recycled
        // rows reuse the holder kept in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_add_device, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img_icon);
            viewHolder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.tv_device);
            ColorUtils.setCheckMarkDrawable(mContext, viewHolder.checkedTextView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The icon's background is cast to GradientDrawable and recolored on every bind, because a
        // recycled row still carries the previous room's color.
        GradientDrawable bgShape = (GradientDrawable)viewHolder.imageView.getBackground();
        bgShape.setColor(Utils.getRoomColor(mContext, room.getIdentifyIcon()));
        Utils.setRoomIcon(mContext, room.getIdentifyIcon(), viewHolder.imageView, true);
        viewHolder.checkedTextView.setText(room.getName());
        // equals is called on the room's identifier, so that identifier must be non-null. A null
        // current identifier leaves every row unchecked.
        viewHolder.checkedTextView.setChecked(room.getIdentifyIcon().equals(mCurrentRoomIdentifyIcon));
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
        CheckedTextView checkedTextView;
    }

}
