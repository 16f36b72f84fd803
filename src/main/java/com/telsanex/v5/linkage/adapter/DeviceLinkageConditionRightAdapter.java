/*
 * Shows a list of strings in which one position can be highlighted. selectItem stores that index
 * and redraws every row. Each bind then gives the matching row a color_FFA200 background with
 * white text, and all other rows a transparent background with color_999999 text. Row taps are
 * registered as child clicks on ll_right_item, so they reach the base adapter's child-click
 * listener.
 */
package com.telsanex.v5.linkage.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

import java.util.List;

public class DeviceLinkageConditionRightAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    private Context mContext;
    /**
     * -1 matches no row, because positions start at 0. Until selectItem is called, nothing is
     * highlighted.
     */
    private int selectedP = -1;

    public DeviceLinkageConditionRightAdapter(int layoutResId, @Nullable List<String> data,Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    public void selectItem(int position) {
        selectedP = position;
        // A full refresh is needed so that the previously highlighted row is also redrawn in the
        // plain style.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_device_condition_right_name, item)
                .addOnClickListener(R.id.ll_right_item);
        helper.getView(R.id.ll_right_item).setSelected(true);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int positions) {
        // The base bind runs first, so convert sets the text before the position-based styling
        // below overrides its colors.
        super.onBindViewHolder(holder, positions);
        // Only the first row shows rl_position. The else branch hides it again on holders recycled
        // from position 0.
        if (positions == 0) {
            holder.getView(R.id.rl_position).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.rl_position).setVisibility(View.GONE);
        }
        if (positions == selectedP){
            ((HelveticaTextView)holder.getView(R.id.tv_device_condition_right_name)).setBackgroundColor(mContext.getResources().getColor(R.color.color_FFA200));
            ((HelveticaTextView)holder.getView(R.id.tv_device_condition_right_name)).setTextColor(ContextCompat.getColor(mContext,R.color.white));
        }else {
            ((HelveticaTextView)holder.getView(R.id.tv_device_condition_right_name)).setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            ((HelveticaTextView)holder.getView(R.id.tv_device_condition_right_name)).setTextColor(ContextCompat.getColor(mContext,R.color.color_999999));
        }
    }
}
