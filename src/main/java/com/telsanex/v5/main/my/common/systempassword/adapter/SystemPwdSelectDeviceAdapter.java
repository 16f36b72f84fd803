/*
 * Flat RecyclerView adapter over TbDevice items. Each row shows the device's icon and name and a
 * switch reflecting its stored password-lock setting. There is no listener interface: a switch
 * click posts a message to the Handler given to the constructor. The message carries the row
 * position and the new checked state, and the owner of that handler decides what to do with them.
 */
package com.telsanex.v5.main.my.common.systempassword.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.networkmodule.bean.device.TbDevSetting;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;
import com.telsanex.v5.util.DeviceIconUtils;

public class SystemPwdSelectDeviceAdapter extends BaseAdapter<TbDevice>{

    public SystemPwdSelectDeviceAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceSelectedViewHolder viewHolder = (DeviceSelectedViewHolder) holder;
        TbDevice device = getDataSetList().get(position);
        // parseInt on type and subtype throws NumberFormatException unless both strings are
        // decimal integers.
        viewHolder.ivIcon.setImageResource(
                DeviceIconUtils.getDeviceIconRes(Integer.parseInt(device.getType()), Integer.parseInt(device.getSubType())));
        viewHolder.tvName.setText(device.getName());
        TbDevSetting tbDevSetting = DeviceTaskHandler.getInstance().getDevSettingFromDBByDeviceNo(device.getDeviceNo());
        viewHolder.swEnable.setChecked(tbDevSetting.isPasswordLock());
        viewHolder.swEnable.setOnClickListener(view -> {
            Message message = handler.obtainMessage();
            // The receiving handler tells this event apart by what 16, so the value must match
            // what that handler checks.
            message.what = 16;
            // The position captured at bind time lets the handler find the device in the same data
            // list.
            message.arg1 = position;
            // A boxed Boolean holding the state after the click, since the switch toggles before
            // its listener runs.
            message.obj = viewHolder.swEnable.isChecked();
            message.sendToTarget();
        });
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent supplies only
        // layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_left, parent, false);
        return new DeviceSelectedViewHolder(view);
    }


    class DeviceSelectedViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.sw_enable)
        Switch swEnable;

        public DeviceSelectedViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
