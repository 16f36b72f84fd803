/*
 * Lists TbDevice rows where at most one row is the chosen device, tracked by its number in
 * deviceNo. Every bind compares the row's number with deviceNo and sets both the item's checked
 * flag and the view's check mark. When a total list has been supplied, every other device in it is
 * unchecked too. A tap on a different row makes it the chosen one and rebinds all rows. A tap on
 * the chosen row toggles it and clears the choice. Each tap posts a message with the row position.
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

import java.util.List;

public class SelectK8DeviceAdapter extends BaseAdapter<TbDevice> {

    public static final int MSG_LISTITEM_ITEM_CHECKED = 0x10;
    /**
     * The chosen device number. It starts from the TbDevice passed to the constructor and can be
     * replaced with setDeviceNo. It stays null when neither supplies one.
     */
    private String deviceNo;
    /**
     * An optional wider list, set through setTotalList, whose entries are unchecked on bind unless
     * they match deviceNo.
     */
    private List<TbDevice> totalDevices;
    public SelectK8DeviceAdapter(Context context, Handler mainHandler,TbDevice tbDevice) {
        super(context, mainHandler);
        if(null != tbDevice) {
            deviceNo= tbDevice.getDeviceNo();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final DeviceSelectedGridViewHolder viewHolder = (DeviceSelectedGridViewHolder) holder;
        final TbDevice item = getDataSetList().get(position);
        viewHolder.deviceItem.setTbDevice(item);
        // With no chosen number, bind leaves every checked flag and check mark as it was.
        if(null != deviceNo){
            // Example: deviceNo "A" on a row with number "A" becomes checked, and a row with "B"
            // becomes unchecked.
            if(this.deviceNo.equals(item.getDeviceNo())){
                item.setChecked(true);
                viewHolder.deviceItem.setCheck(true);
            }else{
                viewHolder.deviceItem.setCheck(false);
                item.setChecked(false);
            }
            //修改上次选中的属性
            if(null != totalDevices){
                for(int i = 0;i<totalDevices.size();i++){
                    TbDevice device = totalDevices.get(i);
                    if(!this.deviceNo.equals(device.getDeviceNo())){
                        device.setChecked(false);
                    }
                }
            }
        }

        viewHolder.deviceItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the chosen row flips its flag, for example from checked to unchecked,
                // and copies the flag to the view without rebinding other rows.
                if(null != deviceNo && deviceNo.equals(item.getDeviceNo())){
                    item.setChecked(!item.isChecked());
                    viewHolder.deviceItem.setCheck(item.isChecked());
                    // deviceNo becomes an empty string, which is non-null. Later binds still take
                    // the matching branch and uncheck each row whose number differs from it.
                    deviceNo="";
                }else{
                    // Example: deviceNo "A" and a tap on row "B" set deviceNo to "B". The full
                    // rebind then checks "B" and unchecks "A".
                    deviceNo = item.getDeviceNo();
                    notifyDataSetChanged();
                }
                // The message is posted after both branches, so the handler is told of every tap,
                // whichever branch ran.
                Message message = handler.obtainMessage();
                message.what = MSG_LISTITEM_ITEM_CHECKED;
                message.arg1 = position;
                message.sendToTarget();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_device_list_selectable,parent,false);
        return new DeviceSelectedGridViewHolder(view);
    }

    /**
     * This replaces the chosen number, but the rows are not redrawn until the next bind.
     */
    public void setDeviceNo(String device){
        this.deviceNo = device;
    }

    public void setTotalList(List<TbDevice> totalDevices){
        this.totalDevices = totalDevices;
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
