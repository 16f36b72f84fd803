/*
 * Supplies one section of a sectioned RecyclerView: a header titled with the tb_device string and
 * one selectable row per device in the given list. A row click toggles that row unless six devices
 * are already checked and this one is not. In that case the MaxDeviceChecked callback, if set, is
 * notified instead. The checked count is recomputed on every click from each TbDevice's isChecked.
 */
package com.telsanex.v5.dynamicpicture.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.uimodule.sectionedrecyclerviewadapter.Section;
import com.telsanex.uimodule.sectionedrecyclerviewadapter.SectionParameters;
import com.telsanex.v5.R;
import com.telsanex.v5.select.itemview.SelectableDeviceItemView;

import java.util.List;

public class DeviceSection extends Section {
    private CheckedChangeListener changeListener;
    private MaxDeviceChecked maxDeviceChecked;
    /**
     * Held by reference; its size sets the row count and item positions index straight into it.
     */
    List<TbDevice> devices;
    Context context;
    public DeviceSection(Context context, List<TbDevice> devices){
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_device_list_selectable)
                .headerResourceId(R.layout.item_dynamic_select_head)
                .build());
        this.devices = devices;
        this.context = context;
    }
    @Override
    public int getContentItemsTotal() {
        return devices.size();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        // Header and item holders bind their views with ButterKnife in their constructors.
        return new HeaderViewHolder(view);    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new DeviceSelectedGridViewHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
        headerViewHolder.tvGroup.setText(context.getString(R.string.tb_device));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final DeviceSelectedGridViewHolder itemHolder = (DeviceSelectedGridViewHolder) holder;
        final TbDevice device = devices.get(position);
        itemHolder.deviceItem.setTbDevice(device);
        itemHolder.deviceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with six devices checked, clicking an unchecked one calls
                // onMaxNumDevice and leaves it unchanged. Clicking a checked one still toggles it,
                // so unchecking is never blocked.
                if(getCheckedDevice()>= 6&&!device.isChecked()){
                    if(maxDeviceChecked != null){
                        maxDeviceChecked.onMaxNumDevice();
                    }
                }else{
                    itemHolder.deviceItem.toggleCheck();
                }
            }
        });
    }
    /**
     * Counts devices whose isChecked is true; a null list counts as zero.
     */
    private int getCheckedDevice(){
        int num = 0;
        if(devices != null){
            for (TbDevice device:devices
                 ) {
                if(device.isChecked()){
                    num++;
                }
            }
        }
        return num;
    }
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_group)
        TextView tvGroup;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class DeviceSelectedGridViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.device_item)
        SelectableDeviceItemView deviceItem;

        public DeviceSelectedGridViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Optional; when unset, a click over the limit does nothing.
     */
    public void setMaxDeviceChecked(MaxDeviceChecked maxDeviceChecked) {
        this.maxDeviceChecked = maxDeviceChecked;
    }

    /**
     * Notified when a click would check a seventh device.
     */
    public interface MaxDeviceChecked{
        void onMaxNumDevice();
    }

}
