/*
 * Shows a list of TbDevice rows, each inflated as a selectable device item view. On bind, the
 * row's device is passed to its item view and a click listener is attached. The listener toggles
 * the view's check mark and then posts a message to the handler given at construction. The adapter
 * keeps no selection of its own; the check state is left to the item view.
 */
package com.telsanex.v5.select;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;
import com.telsanex.v5.select.itemview.SelectableDeviceItemView;

public class SelectDeviceAdapter extends BaseAdapter<TbDevice> {

    /**
     * This value goes in Message.what for a row tap; arg1 carries the row's position.
     * SelectK8DeviceAdapter uses the same number.
     */
    public static final int MSG_LISTITEM_ITEM_CHECKED = 0x10;
    public SelectDeviceAdapter(Context context, Handler mainHandler) {
        super(context, mainHandler);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DeviceSelectedGridViewHolder viewHolder = (DeviceSelectedGridViewHolder) holder;
        TbDevice device = getDataSetList().get(position);
        // The click listener is attached again on every bind, so a recycled holder replaces the
        // listener it had for its earlier row.
        viewHolder.deviceItem.setTbDevice(device);

        viewHolder.deviceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle happens before the message is posted, so the handler sees the view
                // already switched.
                viewHolder.deviceItem.toggleCheck();

                Message message = handler.obtainMessage();
                message.what = MSG_LISTITEM_ITEM_CHECKED;
                // arg1 is the position this row had when it was bound, as captured by the
                // listener.
                message.arg1 = position;
                message.sendToTarget();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_device_list_selectable,parent,false);
        return new DeviceSelectedGridViewHolder(view);
    }

    class DeviceSelectedGridViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.device_item)
        SelectableDeviceItemView deviceItem;

        public DeviceSelectedGridViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
