/*
 * Adapts a floor's room list for the drag-and-drop list, drawing each row with the room name, an
 * icon and a visible grip handle. The list is the caller's own instance, so swapItems, which the
 * drag library calls as rows pass each other, reorders the caller's data directly. Row ids come
 * from each Room's hashCode and are declared stable, so the list tracks a room across swaps rather
 * than a position.
 */
package com.telsanex.v3.main.room;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nhaarman.listviewanimations.itemmanipulation.dragdrop.GripView;
import com.nhaarman.listviewanimations.util.Swappable;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.model.Room;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.List;

public class RoomSortingAdapter extends BaseAdapter implements Swappable {

    private static final String NAMELESS = "nameless";
    private LayoutInflater mInflater;
    private List<Room> mRooms;
    private Context mContext;
    private ProgressBar mProgressBar;
    private ImageLoader mImageLoader;

    public RoomSortingAdapter(Context context, List<Room> rooms, ProgressBar progressBar) {
        this.mContext = context;
        this.mProgressBar = progressBar;
        this.mInflater = LayoutInflater.from(context);
        this.mRooms = rooms;
        mImageLoader = MyApplication.getImageLoader(context);
    }

    @Override
    public Object getItem(int position) {
        return mRooms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id follows the Room object, so it moves with the row when swapItems reorders the
        // list.
        return getItem(position).hashCode();
    }

    @Override
    public int getCount() {
        return mRooms.size();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Room room = mRooms.get(position);
        ViewHolder holder = null;
        // Child views are looked up only for newly inflated rows; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_room, null);
            holder = new ViewHolder();
            holder.nameTextView = (HelveticaTextView) convertView.findViewById(R.id.name);
            holder.valueTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_count);
            holder.iconImageView = (ImageView) convertView.findViewById(R.id.left_image);
            holder.gripView = (GripView) convertView.findViewById(R.id.list_row_draganddrop_touchview);
            // The grip must be visible, because the activity's draggable manager starts drags only
            // from this view.
            holder.gripView.setVisibility(View.VISIBLE);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTextView.setText(room.getName());
        // A remote image loads only when the room has an image name and is flagged custom; the
        // built-in icon resource for its identify code goes into the loader options.
        if (!TextUtils.isEmpty(room.getImage()) && room.isCustomImage()) {
            mImageLoader.displayImage(ImageUtils.getImageUrl(room.getImage()), holder.iconImageView, Utils.getImageOptions(Utils.getRoomImageRes(room.getIdentifyIcon()), 0));
        } else {
            // Otherwise the built-in icon for the identify code is set directly.
            Utils.setRoomIcon(mContext, room.getIdentifyIcon(), holder.iconImageView);
        }
        // The count field of item_room has no use while sorting, so it is hidden on every bind.
        holder.valueTextView.setVisibility(View.GONE);
        return convertView;
    }

    public class ViewHolder {
        HelveticaTextView nameTextView;
        HelveticaTextView valueTextView;
        ImageView iconImageView;
        GripView gripView;
    }

    @Override
    public void swapItems(int positionOne, int positionTwo) {
        // A second index at or past the end is ignored, and the list is left unchanged.
        if (positionTwo < mRooms.size()) {
            // set returns the old element, so for [A,B,C] and swap(0,1) this gives [B,B,C] with A
            // kept, and the next set makes [B,A,C].
            Room firstItem = mRooms.set(positionOne, (Room) getItem(positionTwo));
            this.notifyDataSetChanged();
            mRooms.set(positionTwo, firstItem);
        }
    }
}
