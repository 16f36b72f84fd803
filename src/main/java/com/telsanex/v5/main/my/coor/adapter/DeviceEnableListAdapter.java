/*
 * Drives a device-enable checklist: row 0 is one "all devices" switch, and every later row shows a
 * device's icon, name and in-use check. onBindViewHolder fills each row according to the type from
 * getItemViewType. It also wires the row's check view so that a tap flips it locally and posts a
 * Message through handler. Row 0's check comes from the allSelected flag set by setAllSelected,
 * while device rows read each device's isUse value.
 */
package com.telsanex.v5.main.my.coor.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;
import com.telsanex.v5.util.DeviceIconUtils;
import com.telsanex.v5.util.Utils;

public class DeviceEnableListAdapter extends BaseAdapter<TbDevice> {
    private boolean allSelected = false;
    /**
     * View type of row 0, and also the what code of every click Message, whichever row was tapped.
     */
    private final static int DEVICE_ENABLE_ALL = 0x30;
    private final static int DEVICE_ENABLE_SINGLE = 0x31;

    public DeviceEnableListAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final DeviceEnableViewHolde holde = (DeviceEnableViewHolde) holder;
        // An entry is read even for row 0, so the data list must hold an entry at index 0 that
        // stands for the all-row.
        final TbDevice device = getDataSetList().get(position);
        if (getItemViewType(position) == DEVICE_ENABLE_ALL) {
            holde.ivDeviceIcon.setVisibility(View.GONE);
            holde.tvItemDevice.setChecked(allSelected);
            holde.tvDeviceName.setText(R.string.all_device_enable);
        } else if (getItemViewType(position) == DEVICE_ENABLE_SINGLE) {
            holde.ivDeviceIcon.setVisibility(View.VISIBLE);
            // getSubType() must be a decimal string, or parseInt throws NumberFormatException.
            holde.ivDeviceIcon.setBackgroundResource(DeviceIconUtils.getDeviceIconRes(Utils.getDeviceClass(device.getType()),
                    Integer.parseInt(device.getSubType())));
            // Only the exact string "1" counts as in use; any other value leaves the row
            // unchecked.
            holde.tvItemDevice.setChecked(device.getIsUse().equals("1"));
            holde.tvDeviceName.setText(device.getName());
        }
        //判断是否是最后一项
        if (position != 0 && position == getDataSetList().size() - 1) {
            holde.flLine.setVisibility(View.VISIBLE);
        } else {
            holde.flLine.setVisibility(View.GONE);
        }
        //判断是否是第一项
        if (position != 0) {
            holde.flTop.setVisibility(View.VISIBLE);
        } else {
            holde.flTop.setVisibility(View.GONE);
        }

        holde.tvItemDevice.setOnClickListener(v -> {
            // Toggling before reading the state means obj carries the new state, so tapping an
            // unchecked row sends 1.
            holde.tvItemDevice.toggle();
            boolean isChecked = holde.tvItemDevice.isChecked();
            Message message = handler.obtainMessage();
            // The receiver can tell the all-row from device rows only by arg1, which is 0 for the
            // all-row and otherwise the position captured when the row was last bound.
            message.what = DEVICE_ENABLE_ALL;
            message.obj = isChecked ? 1 : 0;
            message.arg1 = position;
            message.sendToTarget();
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_device_enable_layout, parent, false);
        DeviceEnableViewHolde viewHolder = new DeviceEnableViewHolde(view);
        return viewHolder;
    }

    /**
     * Only stores the flag, so row 0 shows the new value after its next bind.
     */
    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? DEVICE_ENABLE_ALL : DEVICE_ENABLE_SINGLE;
    }

    public class DeviceEnableViewHolde extends RecyclerView.ViewHolder {

        private FrameLayout flTop;
        private ImageView ivDeviceIcon;
        private TextView tvDeviceName;
        private CheckedTextView tvItemDevice;
        private FrameLayout flLine;

        public DeviceEnableViewHolde(View view) {
            super(view);
            flTop = view.findViewById(R.id.fl_top);
            ivDeviceIcon = view.findViewById(R.id.iv_device_icon);
            tvDeviceName = view.findViewById(R.id.tv_device_name);
            tvItemDevice = view.findViewById(R.id.tv_item_device);
            flLine = view.findViewById(R.id.fl_line);

        }
    }
}
