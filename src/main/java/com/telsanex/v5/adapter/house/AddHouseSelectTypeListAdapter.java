/*
 * Shows a selectable list of house types from the base class's mDataList. Each row has the name, a
 * remaining-count line for types that are not free, and a checkbox mirroring the item's isChecked
 * flag. Clicking the checkbox or anywhere else on the row posts the same message to the Handler
 * given at construction, and the adapter itself never changes an item's flag.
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
import com.telsanex.networkmodule.bean.house.HouseClasss;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;

public class AddHouseSelectTypeListAdapter extends BaseAdapter<HouseClasss> {
    public AddHouseSelectTypeListAdapter(Activity activity, Handler mHandler) {
        super(activity, mHandler);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ShareRoomMSAdapterViewHolde viewHolder = (ShareRoomMSAdapterViewHolde) holder;
        // Positions index mDataList directly, as every row is a data row.
        HouseClasss houseClass = mDataList.get(position);
        String typeName = houseClass.getHouseClassName();
        boolean isChecked = houseClass.isChecked();
        viewHolder.mHouseName.setText(typeName);
        if (houseClass.isFree()) {
            // The count is hidden for free types and made visible again in the else branch,
            // so a recycled row that was last bound to a free type shows its count again.
            viewHolder.mNumberRemaining.setVisibility(View.GONE);
        } else {
            viewHolder.mNumberRemaining.setVisibility(View.VISIBLE);
            // Fills the number_remaining string resource with getCanAddNum as text; a count of 3
            // is passed as "3".
            viewHolder.mNumberRemaining.setText(String.format(mContext.getResources().getString(R.string.number_remaining),String.valueOf(houseClass.getCanAddNum())));
        }
        viewHolder.mCheckBox.setChecked(isChecked);
        viewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends what 1, with arg1 set to the position at bind time and obj to the bound
                // item, to mHandler through a pooled Message.
                Message msg = AddHouseSelectTypeListAdapter.this.mHandler.obtainMessage();
                msg.what = 1;
                msg.arg1 = position;
                msg.obj = houseClass;
                msg.sendToTarget();
            }
        });
        // Same message as the checkbox, so a tap anywhere on the row counts as a selection.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = AddHouseSelectTypeListAdapter.this.mHandler.obtainMessage();
                msg.what = 1;
                msg.arg1 = position;
                msg.obj = houseClass;
                msg.sendToTarget();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.iteam_add_house_type_select_list, parent, false);
        return new ShareRoomMSAdapterViewHolde(view);
    }


    /**
     * Looks up the three child views once per inflated row so binding reuses them.
     */
    public class ShareRoomMSAdapterViewHolde extends RecyclerView.ViewHolder {
        private HelveticaTextView mHouseName;
        private HelveticaTextView mNumberRemaining;
        private CheckBox mCheckBox;

        public ShareRoomMSAdapterViewHolde(View view) {
            super(view);
            mHouseName = (HelveticaTextView) view.findViewById(R.id.house_name_text);
            mNumberRemaining = (HelveticaTextView) view.findViewById(R.id.number_remaining_text);
            mCheckBox = (CheckBox) view.findViewById(R.id.check_select);
        }
    }
}
