/*
 * Keeps its own house list rather than a base-class one, replaces it wholesale through updateData,
 * and derives each row's view type from the list size. The current house comes from the saved
 * currentHouse.txt file, falling back to HomeTaskHandler when that holds no usable ID, and stays
 * fixed for the adapter's life. All taps go to the Handler as messages whose what is one of the
 * three public codes. setDefaultSwitch only changes stored state, so the header shows it after the
 * next bind.
 */
package com.telsanex.v5.adapter.house;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.util.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an optional header row with the auto-switch toggle, then one row per house, then the
 * add-house foot row (MSG_LISTITEM_FOOTVIEW_CLICK). The header exists only when the list does not
 * hold exactly one house.
 */
public class SwitchHouseAdapter extends RecyclerView.Adapter {

    /**
     * Message what codes the owning Handler switches on: foot tap, house tap and auto-switch
     * toggle.
     */
    public static final int MSG_LISTITEM_FOOTVIEW_CLICK = 0;
    public static final int MSG_LISTITEM_ITEM_CLICK = 1;
    public static final int MSG_LISTITEM_SWITCH_CLICK = 48;
    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int TYPE_TITLE = 0;
    private final int VIEWTYPE_NOMAL = 1;
    private final int TYPE_FOOT = 2;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * updateData replaces this reference with the caller's list, and getDataSetList hands the same
     * object back.
     */
    protected List<TbHouseListInfo> houseList = new ArrayList<TbHouseListInfo>();
    private Handler mHandler;
    private TbHouseListInfo mCurHouse;

    private boolean isAutoSwitch;
    private boolean isSwitchAccount;


    public SwitchHouseAdapter(Activity activity, Handler mHandler, boolean isAutoSwitch, boolean isSwitchAccount) {
        mContext = activity;
        this.mHandler = mHandler;
        this.isAutoSwitch = isAutoSwitch;
        this.isSwitchAccount = isSwitchAccount;

        TbHouseListInfo house = FileUtils.loadTbHouseListInfoFromFile(activity, "currentHouse.txt");

        // A missing file result, or one with a null or empty HomeID, falls back to the current
        // house held by HomeTaskHandler.
        if (house == null || house.getHomeID() == null || house.getHomeID().isEmpty()) {
            mCurHouse = HomeTaskHandler.getInstance().getCurHouse(activity);
        } else {
            mCurHouse = house;
        }

        inflater = LayoutInflater.from(mContext);
    }

    public List<TbHouseListInfo> getDataSetList() {
        return houseList;
    }

    @Override
    public int getItemCount() {
        // With exactly one house there is no header; the foot row comes last. With 0 houses the
        // count is 2, the header and the foot row. With 3 houses the count is 5.
        if (houseList.size() == 1) {
            return houseList.size() + 1;
        } else {
            return houseList.size() + 2;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The foot is tested first. With 0 houses, position 0 is the header and position 1 the
        // foot; with 1 house, position 0 is the house and position 1 the foot.
        if (position == getItemCount() - 1) {
            return TYPE_FOOT;
        }
        if (houseList.size() == 1) {
            return VIEWTYPE_NOMAL;
        } else {
            if (position == 0) {
                return TYPE_TITLE;
            } else {
                return VIEWTYPE_NOMAL;
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == TYPE_FOOT) {
            // The foot message carries no position or data.
            holder.itemView.setOnClickListener(view -> mHandler.sendEmptyMessage(MSG_LISTITEM_FOOTVIEW_CLICK));
        }

        if (getItemViewType(position) == TYPE_TITLE) {
            final SwitchHouseTitleHolder viewHolder = (SwitchHouseTitleHolder) holder;

            // The header also exists with 0 houses, and there the toggle row is hidden; with 2 or
            // more houses it shows.
            viewHolder.automaticSwitchHouse.setVisibility(houseList.size() < 2 ? View.GONE : View.VISIBLE);
            viewHolder.switchView.setChecked(isAutoSwitch);
            viewHolder.switchView.setOnClickListener(view -> {
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_LISTITEM_SWITCH_CLICK;
                msg.arg1 = position;
                // A Switch flips its state before the click listener runs, so obj is the new
                // Boolean value.
                msg.obj = viewHolder.switchView.isChecked();
                msg.sendToTarget();
            });
        }

        if (getItemViewType(position) == VIEWTYPE_NOMAL) {
            final int mposition;
            // Skips the header: with 3 houses, position 2 maps to index 1; with 1 house there is
            // no header and the index equals the position.
            if (houseList.size() > 1) {
                mposition = position - 1;
            } else {
                mposition = position;
            }

            SwitchHouseHolder viewHolder = (SwitchHouseHolder) holder;
            TbHouseListInfo house = houseList.get(mposition);
            String houseId = house.getHomeID();
            String name = house.getName();
            viewHolder.name.setText(name);
            // In switch-account mode no house is checked; otherwise the one whose HomeID matches
            // the current house is checked.
            if (!isSwitchAccount && mCurHouse != null && mCurHouse.getHomeID().equals(houseId)) {
                viewHolder.check.setChecked(true);
            } else {
                viewHolder.check.setChecked(false);
            }

            // The last house hides its bottom frame, and the else branch restores it on recycled
            // rows.
            if (mposition == houseList.size() - 1) {
                viewHolder.flBottom.setVisibility(View.GONE);
            } else {
                viewHolder.flBottom.setVisibility(View.VISIBLE);
            }


            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_LISTITEM_ITEM_CLICK;
                    // arg1 is position minus one for every list size, while obj carries the bound
                    // house itself.
                    msg.arg1 = position - 1;
                    msg.obj = house;
                    msg.sendToTarget();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than title and foot gets a house row.
        if (viewType == TYPE_TITLE) {
            return new SwitchHouseTitleHolder(inflater.inflate(R.layout.item_switch_house_title, parent, false));
        }
        if (viewType == TYPE_FOOT) {
            // ViewHolder is abstract, hence the empty anonymous subclass for the static foot row.
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_switch_house_foot, parent, false)) {
            };
        }
        View view = inflater.inflate(R.layout.item_switch_house, parent, false);
        SwitchHouseHolder holder = new SwitchHouseHolder(view);
        return holder;
    }

    /**
     * 设置切换家庭默认值
     **/
    public void setDefaultSwitch(boolean isAutoSwitch) {
        this.isAutoSwitch = isAutoSwitch;
    }

    /**
     * Keeps the caller's list and redraws everything, recomputing the header and foot layout.
     */
    public void updateData(List<TbHouseListInfo> houseList) {
        this.houseList = houseList;
        notifyDataSetChanged();
    }

    private class SwitchHouseHolder extends RecyclerView.ViewHolder {
        private HelveticaTextView name;
        private CheckBox check;
        private FrameLayout flBottom;

        public SwitchHouseHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            check = itemView.findViewById(R.id.check);
            flBottom = itemView.findViewById(R.id.fl_bottom);
        }
    }


    private class SwitchHouseTitleHolder extends RecyclerView.ViewHolder {
        private LinearLayout automaticSwitchHouse;
        private Switch switchView;

        public SwitchHouseTitleHolder(@NonNull View itemView) {
            super(itemView);
            automaticSwitchHouse = itemView.findViewById(R.id.automatic_switching_house_layout);
            switchView = itemView.findViewById(R.id.switch_view);
        }
    }
}
