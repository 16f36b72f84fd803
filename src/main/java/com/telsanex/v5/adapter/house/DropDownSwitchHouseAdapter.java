/*
 * Fills a drop-down list of houses and marks the current house with a visible icon. On a tap it
 * posts what 1 with the position and house to the Handler, then closes the SwitchHouseView. The
 * current house is read once in the constructor, so a later change elsewhere shows only in a new
 * adapter.
 */
package com.telsanex.v5.adapter.house;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;
import com.telsanex.v5.main.house.SwitchHouseView;

/**
 * 顶部 切换家庭 下拉列表数据类
 */
public class DropDownSwitchHouseAdapter extends BaseAdapter<TbHouseListInfo> {

    /**
     * Snapshot from HomeTaskHandler; when it is null no row is marked.
     */
    private TbHouseListInfo mCurHouse;

    private SwitchHouseView mSwitchHouseView;

    public DropDownSwitchHouseAdapter(SwitchHouseView view, Context context, Handler myHandler) {
        super(context, myHandler);
        this.mCurHouse = HomeTaskHandler.getInstance().getCurHouse(context);
        this.mSwitchHouseView = view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        SwitchHouseHolder viewHolder = (SwitchHouseHolder) holder;
        TbHouseListInfo house = mDataList.get(position);
        String name = house.getName();
        viewHolder.name.setText(name);
        // Rows match by HomeID. INVISIBLE keeps the icon's space in the layout, and the else
        // branch clears the mark on recycled rows.
        if (mCurHouse != null && mCurHouse.getHomeID().equals(house.getHomeID())) {
            viewHolder.selected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selected.setVisibility(View.INVISIBLE);
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = DropDownSwitchHouseAdapter.this.mHandler.obtainMessage();
                msg.what = 1;
                msg.arg1 = position;
                msg.obj = house;
                msg.sendToTarget();
                // With no view passed in, only the message is sent and nothing is dismissed.
                if (mSwitchHouseView != null) {
                    mSwitchHouseView.dismiss();
                }
            }
        });
    }

    private class SwitchHouseHolder extends RecyclerView.ViewHolder {
        private HelveticaTextView name;
        private ImageView selected;

        public SwitchHouseHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            selected = itemView.findViewById(R.id.iv_select);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_switch_house_drop, parent, false);
        SwitchHouseHolder holder = new SwitchHouseHolder(view);
        return holder;
    }
}
