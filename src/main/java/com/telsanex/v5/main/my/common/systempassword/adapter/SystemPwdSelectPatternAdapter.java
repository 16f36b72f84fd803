/*
 * Flat RecyclerView adapter over TbPattern items. Each row shows a grey icon by pattern type, the
 * floor or room text, the name and a switch set from the stored password-lock setting. Switch
 * clicks are not handled here but posted to the constructor's Handler with the row position and
 * the new checked state.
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

import com.telsanex.networkmodule.bean.pattern.TbPattSetting;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.util.PatternIconUtil;

public class SystemPwdSelectPatternAdapter extends BaseAdapter<TbPattern>{

    public SystemPwdSelectPatternAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceSelectedViewHolder viewHolder = (DeviceSelectedViewHolder) holder;
        // position indexes straight into the base class's data list, so it must lie within the
        // list's size.
        TbPattern pattern = getDataSetList().get(position);
        viewHolder.ivIcon.setImageResource(PatternIconUtil.getSceneIconGary(pattern.getType()));
        // Builds the floor or room text using the context passed to the constructor.
        viewHolder.tvFloor.setText(FloorRoomNameParse.parseSceneBelongType(context, pattern));
        viewHolder.tvName.setText(pattern.getName());
        TbPattSetting tbPattSetting = PatternTaskHandler.getInstance().getPatternSettingFromDBByPatternNo(pattern.getPatternNo());
        viewHolder.swEnable.setChecked(tbPattSetting.isPasswordLock());
        viewHolder.swEnable.setOnClickListener(view -> {
            Message message = handler.obtainMessage();
            // This is the same what code, 16, that the device adapter posts; the handler reads
            // arg1 as a position in this adapter's list.
            message.what = 16;
            message.arg1 = position;
            // The switch flips before this listener runs, so obj holds the new state as a boxed
            // Boolean.
            message.obj = viewHolder.swEnable.isChecked();
            message.sendToTarget();
        });
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_pattern_left, parent, false);
        return new DeviceSelectedViewHolder(view);
    }


    /**
     * Holds the four views of a pattern row, which ButterKnife.bind looks up once when the holder
     * is created.
     */
    class DeviceSelectedViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_floor)
        TextView tvFloor;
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
