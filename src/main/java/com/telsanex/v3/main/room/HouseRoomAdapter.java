/*
 * Turns a room list into single-line text rows and paints the row at mSelectedIndex with colour
 * slot 0. Every other row is transparent. A null list shows as empty, and setSelectedIndex redraws
 * so the highlight moves at once.
 */
package com.telsanex.v3.main.room;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telsanex.core.model.Room;
import com.telsanex.v3.util.ColorUtils;

import java.util.List;

/**
 * The rooms of a floor by name; the room whose plan areas are being chosen is marked in the main
 * colour (-1: none).
 */
public class HouseRoomAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Room> mRooms;
    /**
     * -1 matches no position, so no row is highlighted until an index is set.
     */
    private int mSelectedIndex = -1;

    public HouseRoomAdapter(Context context, List<Room> rooms) {
        mContext = context;
        mRooms = rooms;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        mSelectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives 0 rows, so getItem and getView are never called on it.
        return mRooms == null ? 0 : mRooms.size();
    }

    @Override
    public Object getItem(int position) {
        return mRooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The built-in layout's root is itself a TextView, which is why the cast below works.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(mRooms.get(position).getName());
        // The background is set on every bind, so a recycled row that was highlighted before loses
        // the highlight.
        convertView.setBackgroundColor(position == mSelectedIndex ? ColorUtils.getColor(mContext, 0) : Color.TRANSPARENT);
        return convertView;
    }
}
