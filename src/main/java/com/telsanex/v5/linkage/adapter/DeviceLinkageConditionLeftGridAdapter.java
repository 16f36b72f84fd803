/*
 * Shows a flat list of devices as grid cells, each holding a selectable device item. A device
 * whose type is null stays in the list as a blank placeholder cell. Tapping a visible cell toggles
 * its check and passes the device to the listener. ButterKnife fills the holder's view field in
 * the holder's constructor.
 */
package com.telsanex.v5.linkage.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.v5.R;
import com.telsanex.v5.select.itemview.SelectableDeviceItemView;

import java.util.List;

public class DeviceLinkageConditionLeftGridAdapter extends RecyclerView.Adapter<DeviceLinkageConditionLeftGridAdapter.DeviceConditionGridHolder> {

    private Context mContext;
    private List<TbDevice> mTbDevices;

    private DeviceLinkageConditionLeftGridAdapter.RecyclerViewGridOnClickListener listener;

    /**
     * The list reference is stored as given, so it must not be null (getItemCount calls size on
     * it). Later changes to the caller's list appear here once the adapter is notified.
     */
    public DeviceLinkageConditionLeftGridAdapter(Context mContext, List<TbDevice> tbDevices) {
        this.mContext = mContext;
        this.mTbDevices = tbDevices;
    }

    @Override
    public int getItemCount() {
        return mTbDevices.size();
    }

    public void setRecyclerViewGridOnClick(DeviceLinkageConditionLeftGridAdapter.RecyclerViewGridOnClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public DeviceConditionGridHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_linkage_item_device_left_grid, null);
        return new DeviceConditionGridHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DeviceConditionGridHolder holder, int position) {
        final TbDevice device = mTbDevices.get(position);
        // 空占位，设备item不显示
        if (device.getType() == null) {
            holder.deviceItem.setVisibility(View.GONE);
            return;
        }
        // This is required because a recycled holder may still be GONE from an earlier placeholder
        // position.
        holder.deviceItem.setVisibility(View.VISIBLE);

        SelectableDeviceItemView deviceItemView = holder.deviceItem;
        deviceItemView.setTbDevice(device);
        deviceItemView.setTempVisible(false);
        deviceItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the device is reported. Unlike the section adapter, the listener does not
                // get the checked state and must track it itself.
                holder.deviceItem.toggleCheck();
                if (listener != null) {
                    listener.onClickItem(device);
                }
            }
        });
    }

    class DeviceConditionGridHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.device_item)
        SelectableDeviceItemView deviceItem;

        public DeviceConditionGridHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public interface RecyclerViewGridOnClickListener {
        void onClickItem(TbDevice tbDevice);
    }
}
