/*
 * Lists houses from the base class's mDataList with a checkbox marking the current house, which is
 * read once at construction. When a row is tapped it posts what 1 with the position and house to
 * the Handler. Only positions whose getItemViewType is 1 are bound, and every view type is
 * inflated from the same item_switch_house layout.
 */
package com.telsanex.v5.adapter.house;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;

public class SearchHouseAdapter extends BaseAdapter<TbHouseListInfo> {

    private boolean isSwitchAccount;
    private TbHouseListInfo mCurHouse;

    private boolean isHaveOtherHouseAuth;

    public SearchHouseAdapter(Activity activity, Handler mHandler, boolean isHaveOtherHouseAuth, boolean isSwitchAccount) {
        super(activity, mHandler);
        this.isHaveOtherHouseAuth = isHaveOtherHouseAuth;
        this.isSwitchAccount = isSwitchAccount;
        // Snapshot of the current house; null leaves every checkbox unchecked.
        mCurHouse = HomeTaskHandler.getInstance().getCurHouse(activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows of any other type keep the inflated layout's defaults, with no text or click
        // listener set.
        if (getItemViewType(position) == 1) {
            SwitchHouseHolder viewHolder = (SwitchHouseHolder) holder;
            TbHouseListInfo house = mDataList.get(position);
            String houseId = house.getHomeID();
            String name = house.getName();
            viewHolder.name.setText(name);
            // In switch-account mode no row is checked; otherwise only the row whose HomeID equals
            // the current house's is checked. The else branch resets recycled rows.
            if (!isSwitchAccount && mCurHouse != null && mCurHouse.getHomeID().equals(houseId)) {
                viewHolder.check.setChecked(true);
            } else {
                viewHolder.check.setChecked(false);
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = SearchHouseAdapter.this.mHandler.obtainMessage();
                    msg.what = 1;
                    msg.arg1 = position;
                    // obj carries the item itself, so the receiver needs no lookup by position.
                    msg.obj = house;
                    msg.sendToTarget();
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_switch_house, parent, false);
        SwitchHouseHolder holder = new SwitchHouseHolder(view);
        return holder;
    }

    private class SwitchHouseHolder extends RecyclerView.ViewHolder {
        private HelveticaTextView name;
        private CheckBox check;

        public SwitchHouseHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            check = itemView.findViewById(R.id.check);
        }
    }
}
