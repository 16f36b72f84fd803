/*
 * Shows pattern items as expandable groups, with each item's devices as checkable child rows. The
 * first group type is the overall item, which gets a fixed icon and also shows each device's room
 * name. Clicking a group checkbox sets all of its devices to the group's new state. Clicking a
 * device toggles it. Either click then copies the state to every device with the same device
 * number in any group. Each group's checkbox is then recomputed from its devices, and the list is
 * redrawn. All state lives in the caller's PatternItem and Device objects, which the adapter
 * changes in place.
 */
package com.telsanex.v3.main.pattern;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.PatternItem;
import com.telsanex.core.model.Room;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.List;

public class AddPatternDeviceAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The caller's list, stored by reference, so the caller reads the selections from these same
     * objects. Group positions index this list, and child positions index each item's device list.
     */
    private List<PatternItem> mPatternItems;
    private ImageLoader mImageLoader;
    private Room mOverallRoom;
    /**
     * Rebuilt on every child bind from that device's default image, so it only holds the options
     * of the last row drawn.
     */
    private DisplayImageOptions mOptions; //图片加载

    public AddPatternDeviceAdapter(Context context, List<PatternItem> patterns) {
        mContext = context;
        mPatternItems = patterns;
        mInflater = LayoutInflater.from(context);
        mImageLoader = MyApplication.getImageLoader(context);

        RoomAct roomAct = new RoomAct(context);
        mOverallRoom = roomAct.getOverallRoom();
    }

    @Override
    public int getGroupCount() {
        return mPatternItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose device list is empty reports zero children, so expanding it shows nothing.
        return mPatternItems.get(groupPosition).getDevices().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the position as a boxed Integer, not the PatternItem, so callers must look items
        // up in mPatternItems themselves.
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

    /**
     * Ids are plain positions, so they do not stay attached to an item when the list changes.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int itemPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        ParentViewHolder parentViewHolder;
        final PatternItem patternItem = mPatternItems.get(itemPosition);
        // Only new rows are inflated and set up, including the checkmark drawable. Recycled rows
        // take their holder from the tag and skip the findViewById calls.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_group, null);

            parentViewHolder = new ParentViewHolder();
            parentViewHolder.imageView = (ImageView) view.findViewById(R.id.img_icon);
            parentViewHolder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            parentViewHolder.numberTextView = (HelveticaTextView) view.findViewById(R.id.tv_number);
            parentViewHolder.nameTextView = (HelveticaTextView) view.findViewById(R.id.tv_device);

            ColorUtils.setCheckMarkDrawable(mContext, parentViewHolder.checkBox); //绘制 checkbox

            view.setTag(parentViewHolder);
        } else {
            parentViewHolder = (ParentViewHolder) view.getTag();
        }
        // The overall group always uses the fixed rounded icon on colour 1. Other groups load a
        // remote image only when the image is non-empty and flagged custom; otherwise they use the
        // room icon for getIdentifyIcon().
        if(patternItem.isOverall()){
            parentViewHolder.imageView.setImageBitmap(ImageUtils.getRoundedCornerBitmap(mContext, R.drawable.icon_fj_mr, 18));
            parentViewHolder.imageView.setBackgroundColor(ColorUtils.getColor(mContext, 1));
        }else{
            if(!TextUtils.isEmpty(patternItem.getImage()) && patternItem.isCustomImage()){
                mImageLoader.displayImage(ImageUtils.getImageUrl(patternItem.getImage()), parentViewHolder.imageView, Utils.getImageOptions(2));
            }else{
                Utils.setRoomIcon(mContext, patternItem.getIdentifyIcon(), parentViewHolder.imageView);
            }

        }
        // The checked state and a new listener are set on every bind. A recycled row must not keep
        // the previous item's state or a listener that captured the previous item.
        parentViewHolder.checkBox.setChecked(patternItem.isChecked()); //checkbox
        // Example: room group A holds d1 and d2, and the overall group holds d1, d2 and d3.
        // Checking A checks d1 and d2 in both groups. The overall group stays unchecked because d3
        // is still unchecked.
        parentViewHolder.checkBox.setOnClickListener(new View.OnClickListener() { //checkbox 点击事件
            @Override
            public void onClick(View view) {
                //设置本房间（组）状态
                patternItem.setChecked(!patternItem.isChecked());
                //设置本房间（组）子设备状态，并同步到其他房间（组）中的相同设备
                List<Device>tempDevices = patternItem.getDevices();
                for(Device tempDevice : tempDevices){ //同步本房间（组）的子设备
                    tempDevice.setChecked(patternItem.isChecked());
                    syncCheckedDevice(tempDevice);
                }
                // A group click can complete or break other groups that share devices, so every
                // group is recomputed before the redraw.
                syncCheckedGroup();
                notifyDataSetChanged(); //刷新
            }
        });
        view.setBackgroundColor(mContext.getResources().getColor(R.color.default_background));
        // The overall group shows a fixed string; other groups show their room name.
        if (patternItem.isOverall()) {
            parentViewHolder.nameTextView.setText(R.string.all_devices);
        } else {
            parentViewHolder.nameTextView.setText(patternItem.getRoomName());
        }
        //设置数字
        parentViewHolder.numberTextView.setText(String.valueOf(patternItem.getDevices().size()));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildViewHolder childViewHolder;
        // The device is looked up again on every bind, so the click listener below captures the
        // device this row now shows.
        final Device device = mPatternItems.get(groupPosition).getDevices().get(childPosition);
        if (view == null) {
            view = mInflater.inflate(R.layout.item_add_device, null);
            childViewHolder = new ChildViewHolder();
            childViewHolder.imageView = (ImageView) view.findViewById(R.id.img_icon);
            childViewHolder.checkedTextView = (CheckedTextView) view.findViewById(R.id.tv_device);
            childViewHolder.roomNameTextView = (HelveticaTextView)view.findViewById(R.id.tv_room);

            ColorUtils.setCheckMarkDrawable(mContext, childViewHolder.checkedTextView);

            view.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }

        String floor=""; //设备楼层

        //设备名称
        String deviceName = device.getName();
        // Room names appear only in the overall group. They are hidden there when the name is null
        // or equals the all_controll string.
        if (mPatternItems.get(groupPosition).isOverall()) {
            if(device.getRoomName()==null || device.getRoomName().equals(mContext.getResources().getString(R.string.all_controll))){
                childViewHolder.roomNameTextView.setText("");
                childViewHolder.roomNameTextView.setVisibility(View.GONE);
            }else {
                childViewHolder.roomNameTextView.setVisibility(View.VISIBLE);
                childViewHolder.roomNameTextView.setText(device.getRoomName());
            }
        }else{
            childViewHolder.roomNameTextView.setVisibility(View.GONE);
        }
        CharSequence name = Utils.getMultiplyText(mContext, deviceName, floor, R.color.dimgray, R.color.right_light_gray, 16,13);
        childViewHolder.checkedTextView.setText(name);

        String viewType = device.getViewType();

        //设置左侧设备图标背景颜色
        GradientDrawable roundRectShape = (GradientDrawable) childViewHolder.imageView.getBackground().mutate();
        String pattern = Utils.getClass(viewType);
        roundRectShape.setColor(Utils.getDeviceColor(mContext, pattern));

        //根据设备类型获得对应的默认图标
        int devImg = Utils.getDeviceImage(device.getViewType()) ;
        mOptions = Utils.getImageOptions(devImg, 10000);
         if (device.isCustomImage() && !device.getImage().isEmpty()) {
            mImageLoader.displayImage(ImageUtils.getImageUrl(device.getImage()), childViewHolder.imageView, mOptions);
        } else {
            mImageLoader.displayImage("drawable://" + devImg, childViewHolder.imageView, mOptions);
        }

        // As in the group view, the state and listener are reset on every bind because rows are
        // recycled.
        childViewHolder.checkedTextView.setChecked(device.isChecked());
        childViewHolder.checkedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The device's own state is toggled first; the loops below copy that new value
                // outward.
                device.setChecked(!device.isChecked()); //设置自己的状态
                //同步到个房间（组）中设备状态
                for(PatternItem patternItem : mPatternItems){
                    List<Device> devices = patternItem.getDevices();
                    for(Device tempDevice : devices){
                        if(tempDevice.getDeviceNo().equals(device.getDeviceNo())){
                            tempDevice.setChecked(device.isChecked());
                        }
                    }
                }
                syncCheckedDevice(device);
                // Recomputes every group, because the toggle can complete or break any group that
                // contains this device number.
                syncCheckedGroup();
                notifyDataSetChanged();
            }
        });
        return view;
    }

    class ParentViewHolder {
        ImageView imageView;
        CheckBox checkBox;
        HelveticaTextView numberTextView;
        HelveticaTextView nameTextView;
    }

    class ChildViewHolder {
        ImageView imageView;
        CheckedTextView checkedTextView;
        HelveticaTextView roomNameTextView;
    }

    /**
     * A group ends up checked only when none of its devices is unchecked. A group with no devices
     * keeps isCheckedAll true and so becomes checked.
     */
    private void syncCheckedGroup(){
        for(PatternItem patternItem : mPatternItems){
            List<Device>tempDevices = patternItem.getDevices();
            boolean isCheckedAll = true;
            for(Device tempDevice : tempDevices){
                if(!tempDevice.isChecked()){
                    patternItem.setChecked(false);
                    isCheckedAll = false;
                    break;
                }
            }
            patternItem.setChecked(isCheckedAll);
        }
    }

    /**
     * Matches by device number across all groups, including the passed device itself, and writes
     * that device's current checked state into each match.
     */
    private void syncCheckedDevice(Device device){
        for(PatternItem patternItem : mPatternItems){ //所有房间
            List<Device> devices = patternItem.getDevices(); //房间的设备
            for(Device tempDevice : devices){ //单个房间的设备
                if(device.getDeviceNo().equals(tempDevice.getDeviceNo())){
                    tempDevice.setChecked(device.isChecked());
                }
            }
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected.
        return true;
    }

}
