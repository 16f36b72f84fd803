/*
 * Binds the candidate devices to list rows that show an icon, the name, a room label and the slot
 * number chosen for the device. It keeps the same mDevices and mOrders list objects the activity
 * passes in, so the activity edits mOrders and calls notifyDataSetChanged to redraw the badges.
 * Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.telsanex.v3.dynamicpicture;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Room;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.List;

public class DynamicPictureTemplateSelectionAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<Device> mDevices;
    private List<String> mOrders;
    private ImageLoader mImageLoader;
    /**
     * Room whose number marks devices not tied to a specific room; rows for those devices hide the
     * room label.
     */
    private Room mOverallRoom;
    private DisplayImageOptions mOptions;
    private String mType;

    public DynamicPictureTemplateSelectionAdapter(Context context, List<Device> usrDeviceList, List<String> orderList, String type) {
        super();
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDevices = usrDeviceList;
        mOrders = orderList;
        mImageLoader = MyApplication.getImageLoader(context);
        mOverallRoom = new RoomAct(context).getOverallRoom();
        mType = type;
    }

    @Override
    public Object getItem(int position) {
        return mDevices.get(position);
    }

    /**
     * Ids come from the device's hashCode, and hasStableIds reports them as stable, so a device's
     * id stays the same only while its hashCode does.
     */
    @Override
    public long getItemId(int position) {
        return getItem(position).hashCode();
    }

    @Override
    public int getCount() {
        return mDevices.size();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        // Inflates the row and caches its child views on first use; recycled rows reuse the holder
        // stored in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_dynamic_picture_template_selection, null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img_icon);
            viewHolder.orderTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_device);
            viewHolder.nameTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_device_name);
            viewHolder.roomTextView = (HelveticaTextView) convertView.findViewById(R.id.tv_room);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Resets fields that a recycled row may still show from its previous device.
        viewHolder.nameTextView.setText("");
        viewHolder.roomTextView.setVisibility(View.GONE);

        Device device = mDevices.get(position);
        viewHolder.nameTextView.setText(device.getName());
        viewHolder.roomTextView.setVisibility(device.getRoomNo().equals(mOverallRoom.getRoomNo()) ? View.GONE : View.VISIBLE);

        // For devices in a real room the label depends on the scope: hidden for a room scope
        // ("1"), the room name alone for a floor scope ("2"), and otherwise the floor text from
        // Utils.arabic2ChineseFloor followed by the room name.
        if (!device.getRoomNo().equals(mOverallRoom.getRoomNo())) {
            if (mType.equals("1")) {         //如果选择房间
                viewHolder.roomTextView.setVisibility(View.GONE);
            } else if (mType.equals("2")) {   //如果选择楼层
                viewHolder.roomTextView.setText(device.getRoomName());
            } else {
                viewHolder.roomTextView.setText(Utils.arabic2ChineseFloor(mContext, device.getFloor()) + device.getRoomName());
            }
        }

        // The icon background in the row layout must be a GradientDrawable or this cast throws;
        // its fill takes the colour Utils.getDeviceColor gives for the device class.
        GradientDrawable bgShape = (GradientDrawable) viewHolder.imageView.getBackground();
        bgShape.setColor(Utils.getDeviceColor(mContext, Utils.getClass(device.getViewType())));

        int drawableId = Utils.getDeviceImage(device.getViewType());
        mOptions = Utils.getImageOptions(drawableId, 10000);
        if (device.isCustomImage() && !device.getImage().isEmpty()) {
            mImageLoader.displayImage(ImageUtils.getImageUrl(device.getImage()), viewHolder.imageView, mOptions);
        } else {
            mImageLoader.displayImage("drawable://" + drawableId, viewHolder.imageView, mOptions);
        }

        // Shows the slot badge only for devices that have a slot.
        if (!mOrders.get(position).isEmpty()) {
            viewHolder.orderTextView.setVisibility(View.VISIBLE);
            viewHolder.orderTextView.setText(String.valueOf(mOrders.get(position)));
        } else {
            viewHolder.orderTextView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Flips the device's checked flag and redraws the list.
     */
    public void updateView(Device device) {
        device.setChecked(!device.isChecked());
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView imageView;
        HelveticaTextView orderTextView;
        HelveticaTextView nameTextView;
        HelveticaTextView roomTextView;
    }

}
