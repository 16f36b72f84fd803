/*
 * Feeds an expandable list with one group row, "overall device", and one child row per
 * EnergyDevice. Each row is a check box that marks whether a device is counted in statistics.
 * Child rows read the device's name, colour and image from the local Device table by device
 * number. Ticking a child sets that device's flag, and ticking the group sets every device's flag.
 * Both then call notifyDataSetChanged, which redraws the group with its check derived from all the
 * flags.
 */
package com.telsanex.v3.main.home;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.gson.power.EnergyDevice;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Room;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.ImageUtils;
import com.telsanex.v3.util.Utils;

import java.util.ArrayList;

public class AddEnergyDeviceAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * The caller's objects are changed in place by setIsStatistics, so the caller sees the choices
     * without any copy-back.
     */
    private ArrayList<EnergyDevice> mDevices;
    /**
     * Shared by every row and overwritten on each child draw with that device's default image.
     */
    private DisplayImageOptions mOptions;
    private ImageLoader mImageLoader;
    private Room mOverallRoom;
    /**
     * Becomes true once the last child has been drawn and is never reset.
     */
    private boolean mIsFinish;

    public AddEnergyDeviceAdapter(Context context, ArrayList<EnergyDevice> dtos) {
        mContext = context;
        mDevices = dtos;
        mInflater = LayoutInflater.from(context);
        mImageLoader = MyApplication.getImageLoader(context);
        mOverallRoom = new RoomAct(context).getOverallRoom();
    }

    @Override
    public int getGroupCount() {
        // There is always exactly one group, so group position is always 0.
        return 1;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mDevices.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Groups and children are returned as their positions, not as devices.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_add_device, null);
            holder = new ParentViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.tv_device);

            ColorUtils.setCheckMarkDrawable(mContext, holder.checkedTextView);
            convertView.setTag(holder);
        } else {
            holder = (ParentViewHolder) convertView.getTag();
        }

        // The group's icon and colour are set only until the last child has been drawn once; after
        // that, the recycled view keeps what it already shows and only texts and check states are
        // refreshed.
        if (!mIsFinish) {
            mImageLoader.displayImage("drawable://2130837676", holder.imageView, mOptions);

            // Assumes the icon's background is a GradientDrawable; the cast fails otherwise.
            GradientDrawable background = (GradientDrawable) holder.imageView.getBackground();
            background.setColor(ColorUtils.getColor(mContext, 0));

            mOptions = Utils.getImageOptions(R.drawable.bg_default_user, 10000);
            holder.imageView.setImageResource(R.drawable.pic_home);

            holder.checkedTextView.setChecked(true);
        }

        // The group is checked only when every device is flagged. With three devices, one
        // unflagged, it shows unchecked, and an empty list leaves it checked.
        holder.checkedTextView.setChecked(true);
        for (EnergyDevice dto : mDevices) {
            if (!dto.isStatistics()) {
                holder.checkedTextView.setChecked(false);
                break;
            }
        }

        holder.checkedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CheckedTextView checkedTextView = (CheckedTextView) view;
                // The new state is written to all devices, and the redraw recomputes the same
                // state in the loop above.
                checkedTextView.setChecked(!checkedTextView.isChecked());

                for (EnergyDevice device : mDevices) {
                    device.setIsStatistics(checkedTextView.isChecked() ? "1" : "0");
                }

                notifyDataSetChanged();
            }
        });

        convertView.setBackgroundColor(mContext.getResources().getColor(R.color.default_background));

        holder.checkedTextView.setText(R.string.overall_device);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final EnergyDevice device = mDevices.get(childPosition);
        ChildViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_add_device, null);
            holder = new ChildViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.tv_device);

            ColorUtils.setCheckMarkDrawable(mContext, holder.checkedTextView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // The device must exist in the local table, because dev is used without a null check. The
        // second text part is always empty.
        Device dev = new DeviceAct(mContext).getDeviceFromDB(device.getDeviceNo());
        String deviceName = dev.getName();
        String floorName = "";

        holder.checkedTextView.setText(Utils.getMultiplyText(mContext, deviceName, floorName,
                R.color.dimgray, R.color.right_light_gray, 16, 13));

        GradientDrawable background = (GradientDrawable) holder.imageView.getBackground();
        // The background colour comes from the class of the device's view type.
        background.setColor(Utils.getDeviceColor(mContext, Utils.getClass(dev.getViewType())));

        int defaultResId = Utils.getDeviceImage(dev.getViewType());
        mOptions = Utils.getImageOptions(defaultResId, 10000);

        // A custom image is loaded only when the device is flagged custom and has a non-empty
        // image name; otherwise the view type's default drawable is shown, and the same drawable
        // is the placeholder.
        if (dev.isCustomImage() && !dev.getImage().isEmpty()) {
            mImageLoader.displayImage(ImageUtils.getImageUrl(dev.getImage()), holder.imageView, mOptions);
        } else {
            mImageLoader.displayImage("drawable://" + defaultResId, holder.imageView, mOptions);
        }

        holder.checkedTextView.setChecked(device.isStatistics());
        holder.checkedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CheckedTextView) v).setChecked(!((CheckedTextView) v).isChecked());
                device.setIsStatistics(((CheckedTextView) v).isChecked() ? "1" : "0");
                notifyDataSetChanged();
            }
        });

        // Drawing the last child ends the first full pass and stops later group icon setup.
        if (childPosition == mDevices.size() - 1) {
            mIsFinish = true;
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ParentViewHolder {
        ImageView imageView;
        CheckedTextView checkedTextView;
    }

    class ChildViewHolder {
        ImageView imageView;
        CheckedTextView checkedTextView;
    }

    private void syncCheckedGroup() {
    }

    private void syncCheckedDevice(Device dev) {
    }
}
