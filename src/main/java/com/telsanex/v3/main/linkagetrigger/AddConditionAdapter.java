/*
 * Backs the condition picker as a two-group expandable list: group 0 holds a single time row, and
 * group 1 has one row per device that can act as a linkage condition. The constructor loads
 * devices from the local DB by category and belong number, then keeps only those
 * Utils.isLinkageCondition accepts. Ticks live in two places: the timeChecked field for the time
 * row and each Device's checked flag for device rows. Row clicks flip them and redraw, and the
 * activity reads them back through getTimeChecked and getDevices.
 */
package com.telsanex.v3.main.linkagetrigger;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Room;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

public class AddConditionAdapter extends BaseExpandableListAdapter {

    /**
     * Filtered devices, handed to the activity by reference through getDevices; their checked
     * flags record the user's picks.
     */
    private List<Device> mDevices;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Tick state of the single time row; false on every new adapter.
     */
    private boolean timeChecked;
    /**
     * Devices in this room show no room label in their rows.
     */
    private Room mOverallRoom;
    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;

    public AddConditionAdapter(Context context, int category, String belongNo){
        mContext = context;
        mInflater = LayoutInflater.from(context);

        mImageLoader = MyApplication.getImageLoader(context);

        timeChecked = false;

        mOverallRoom = new RoomAct(context).getOverallRoom();
        DeviceAct deviceAct = new DeviceAct(mContext);
        // A category other than 0, 1 or 3 leaves this list empty, so group 1 has no rows.
        List<Device> allDevices = new ArrayList<>();
        mDevices = new ArrayList<>();

        // 0: 全部设备, 1: 房间, 3: 楼层
        if(category == 0){
            allDevices = deviceAct.getAllDevices(null);
        } else if(category == 1){
            allDevices = new RoomAct(context).getRoomDevicesFromDB(belongNo);
        } else if(category == 3){
            allDevices = deviceAct.getDevicesByFloor(mContext, belongNo);
        }

        // Filtering here means group 1 child positions index this filtered list, not the loaded
        // one.
        for(Device d : allDevices) {
            if (Utils.isLinkageCondition(d)) {
                // 只保留可作为联动条件的设备

                mDevices.add(d);
            }
        }
    }

    public List<Device> getDevices() {
        return mDevices;
    }
    @Override
    public int getGroupCount() {
        // Fixed at two regardless of device count: group 0 is the time section, group 1 the device
        // section.
        return 2;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Group 0 always has exactly one child, the time row; group 1 may have none.
        return groupPosition == 0 ? 1 : mDevices.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Groups and children return positions rather than data objects, and ids equal positions,
        // hence hasStableIds is false.
        return groupPosition;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        ParentViewHolder parentViewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_linkage_add_group, null);
            parentViewHolder = new ParentViewHolder();
            parentViewHolder.imageView = (ImageView) view.findViewById(R.id.img_icon);
            parentViewHolder.textView = (HelveticaTextView) view.findViewById(R.id.tv_device);
            // Hidden once at inflation; recycled headers keep it hidden.
            view.findViewById(R.id.arrow).setVisibility(View.INVISIBLE);
            view.setTag(parentViewHolder);
        } else {
            parentViewHolder = (ParentViewHolder) view.getTag();
        }
        // The icon background must be a GradientDrawable; its fill is set on every bind because a
        // recycled header may have shown the other group.
        GradientDrawable shape = (GradientDrawable) parentViewHolder.imageView.getBackground();
        if (groupPosition == 0) {
            shape.setColor(ColorUtils.getColor(mContext, 0));
            HelveticaTextView textView = (HelveticaTextView) view.findViewById(R.id.icon_text);
            textView.setText(R.string.system_condition);
        } else {
            shape.setColor(Utils.getDeviceColor(mContext, "07"));
            HelveticaTextView textView = (HelveticaTextView) view.findViewById(R.id.icon_text);
            textView.setText(R.string.sensor);
        }

        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildViewHolder childViewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_add_linkage_device, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.imageView = (ImageView) view.findViewById(R.id.img_icon);
            childViewHolder.checkedTextView = (CheckedTextView) view.findViewById(R.id.tv_device);
            childViewHolder.nameTextView = (HelveticaTextView) view.findViewById(R.id.tv_device_name);
            childViewHolder.roomTextView = (HelveticaTextView) view.findViewById(R.id.tv_room);
            ColorUtils.setCheckMarkDrawable(mContext, childViewHolder.checkedTextView);

            view.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }
        // Reset first because a recycled row may still show the previous row's name and room
        // label.
        childViewHolder.nameTextView.setText("");
        childViewHolder.roomTextView.setVisibility(View.GONE);
        if (groupPosition == 0) {
            GradientDrawable shape = (GradientDrawable) childViewHolder.imageView.getBackground();
            shape.setColor(Utils.getDeviceColor(mContext, "05"));
            childViewHolder.nameTextView.setText(R.string.time);
            childViewHolder.imageView.setImageResource(R.drawable.icon_ld_time);
            childViewHolder.checkedTextView.setChecked(timeChecked);
            // Replaced on each bind; a click flips the field and redraws so the check mark follows
            // the new state.
            childViewHolder.checkedTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    timeChecked = !timeChecked;
                    notifyDataSetChanged();
                }
            });
        } else {
            final Device device = mDevices.get(childPosition);
            childViewHolder.nameTextView.setText(device.getName());
            // Each device needs a non-null room number here; only devices outside the overall room
            // get a visible room label.
            if (!device.getRoomNo().equals(mOverallRoom.getRoomNo())) {
                childViewHolder.roomTextView.setText(device.getRoomName());
                childViewHolder.roomTextView.setVisibility(View.VISIBLE);
            }
            GradientDrawable shape = (GradientDrawable) childViewHolder.imageView.getBackground();
            shape.setColor(Utils.getDeviceColor(mContext, Utils.getClass(device.getViewType())));

            int drawableId = Utils.getDeviceImage(device.getViewType());
            // Rebuilt for each row from this view type's drawable id; the field holds only the
            // latest options.
            mOptions = Utils.getImageOptions(drawableId, 10000);

            if (device.isCustomImage() && !device.getImage().isEmpty()) {
                mImageLoader.displayImage(ImageUtils.getImageUrl(device.getImage()), childViewHolder.imageView, mOptions);
            } else {
                mImageLoader.displayImage("drawable://" + drawableId, childViewHolder.imageView, mOptions);
            }

            childViewHolder.checkedTextView.setChecked(device.isChecked());
            // Captures this row's Device, so a tick writes straight onto the object the activity
            // reads on confirm.
            childViewHolder.checkedTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    device.setChecked(!device.isChecked());
                    notifyDataSetChanged();
                }
            });
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Read by the activity on confirm to decide whether to add the time condition.
     */
    public boolean getTimeChecked() {
        return timeChecked;
    }
    class ParentViewHolder {
        ImageView imageView;
        HelveticaTextView textView;
    }

    class ChildViewHolder {
        ImageView imageView;
        CheckedTextView checkedTextView;
        HelveticaTextView nameTextView;
        HelveticaTextView roomTextView;
    }
}
