/*
 * Turns a list of TimeAxisInfo entries into timeline rows for a RecyclerView. Each row is inflated
 * from item_time_line_layout, and its holder finds the TimeLineItemView through ButterKnife.
 * Binding then fills that view from the entry at the row's position. Check changes in a row are
 * reported as messages through the base adapter's sendMessage, not through a callback interface.
 */
package com.telsanex.v5.main.time;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.networkmodule.bean.timesetting.TimeAxisInfo;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;
import com.telsanex.v5.widget.itemview.TimeLineItemView;

public class TimeLineAdapter extends BaseAdapter<TimeAxisInfo> {
    /**
     * Message code sent when a row's check state changes, together with 1 for checked or 0 for
     * unchecked and the row's item view.
     */
    public static final int MSG_LISTITEM_ITEM_CHECK = 1;
    private boolean isOrdinaryMembers;
    public TimeLineAdapter(Context context, Handler handler, boolean isOrdinaryMembers) {
        super(context, handler);
        // Passed unchanged to every row's setTimeAxisInfo.
        this.isOrdinaryMembers = isOrdinaryMembers;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater
                .from(context)
                .inflate(R.layout.item_time_line_layout, parent, false);

        return new TimeLineItemViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder,position);
        final TimeLineItemViewHolder itemHolder = (TimeLineItemViewHolder) holder;
        itemHolder.timeLineItemView.setTimeAxisInfo(getDataSetList().get(position),isOrdinaryMembers);
        // The listener is replaced on every bind, so a recycled row never keeps a listener from an
        // earlier bind.
        itemHolder.timeLineItemView.setListener(new TimeLineItemView.OnCheckChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sendMessage(MSG_LISTITEM_ITEM_CHECK, isChecked ? 1 : 0, itemHolder.timeLineItemView);
            }
        });

        // The cast requires the item view's parent in the row layout to be a RelativeLayout;
        // otherwise binding throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemHolder
                .timeLineItemView.getLayoutParams();

        // Only the last row gets a 20dp bottom margin; with 5 entries, position 4 gets it. The
        // else branch resets the margin to 0 because a recycled view may still carry it from when
        // it was last.
        if (position ==getDataSetList().size()-1) {
            layoutParams.bottomMargin = DensityUtils.dip2px(context, 20);
        } else {
            layoutParams.bottomMargin = 0;
        }
        itemHolder.timeLineItemView.setLayoutParams(layoutParams);
    }

    class TimeLineItemViewHolder extends RecyclerView.ViewHolder{

        public TimeLineItemViewHolder(View itemView) {
            super(itemView);
            // Fills timeLineItemView through the matching binding class.
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.item_timeline)
        TimeLineItemView timeLineItemView;
    }
}
