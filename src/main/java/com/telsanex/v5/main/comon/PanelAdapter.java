/*
 * RecyclerView adapter that draws each coordinator as a row with name, ThinkID, logo and a
 * checkbox. The checkbox state comes from a map keyed by terminal sequence, which the activity
 * hands in through setFlag and shares. Tapping a row clears every flag, sets the tapped one,
 * redraws the whole list and posts MSG_PANEL_ITEM_CLICK with the terminal sequence through the
 * handler given to the constructor. Together these steps keep at most one row checked and keep the
 * activity's selection in step with the list.
 */
package com.telsanex.v5.main.comon;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;

import java.util.HashMap;
import java.util.Map;

public class PanelAdapter extends BaseAdapter<TbCoordinator> {

    /**
     * The activity's mainHandlerMessage compares msg.what with this value, so the two must stay
     * equal.
     */
    public static final int MSG_PANEL_ITEM_CLICK = 1;
    /**
     * Replaced by setFlag; until then it is an empty private map and every row shows unchecked.
     */
    private Map<String, Boolean> panelList = new HashMap<>();

    public PanelAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    /**
     * Stores the caller's map itself, so flag changes made on click are visible to the caller.
     */
    public void setFlag(Map<String, Boolean> map) {
        panelList = map;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.item_panel_layout,
                parent, false);
        PanelViewHolder holder = new PanelViewHolder(rootView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PanelViewHolder viewHolder = (PanelViewHolder) holder;
        final TbCoordinator coordinator = getDataSetList().get(position);
        viewHolder.tvCoorName.setText(coordinator.getName());
        TextPaint textPaint = viewHolder.tvCoorName.getPaint();
        // Non-slave coordinators get a bold name; the flag is set both ways because holders are
        // reused.
        if (!coordinator.isSlave()) {
            textPaint.setFakeBoldText(true);
        } else {
            textPaint.setFakeBoldText(false);
        }

        // 设置ThinkID
        String thinkID = context.getResources().getString(R.string.thinkid) + ":" + coordinator.getThinkID();
        viewHolder.tvThinkID.setText(thinkID);

        // The default controller image shows while loading and when the logo URL fails.
        Glide.with(context).load(coordinator.getProductLogoUrl()) .centerCrop()
                .placeholder(R.mipmap.img_controller_default)
                .error(R.mipmap.img_controller_default)
                .into(viewHolder.ivCoorImage);

        ConstraintLayout.LayoutParams lp1 = (ConstraintLayout.LayoutParams) viewHolder.ivCoorImage.getLayoutParams();
        // The 23dp inset is reapplied on every bind so that recycled rows keep it.
        lp1.leftMargin = DensityUtils.dip2px(context, 23);
        viewHolder.ivCoorImage.setLayoutParams(lp1);

        ConstraintLayout.LayoutParams lp2 = (ConstraintLayout.LayoutParams) viewHolder.dividerTop.getLayoutParams();
        // The first row's top divider runs full width, and later rows are inset by 16dp.
        if (position == 0) {
            lp2.leftMargin = DensityUtils.dip2px(context, 0);
        } else {
            lp2.leftMargin = DensityUtils.dip2px(context, 16);
        }
        viewHolder.dividerTop.setLayoutParams(lp2);

        // Only the last row shows a bottom divider; GONE is set explicitly because a reused holder
        // may have been the last row before.
        if (position == getDataSetList().size() - 1) {
            viewHolder.dividerBottom.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dividerBottom.setVisibility(View.GONE);
        }
        // A terminal sequence missing from the map shows unchecked rather than failing on a null
        // Boolean.
        viewHolder.cbPanel.setChecked(panelList.get(coordinator.getTerminalSequence())!=null? panelList.get(coordinator.getTerminalSequence()):false);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing before setting leaves exactly the tapped row true, giving single
                // choice.
                clearCheck();
                panelList.put(coordinator.getTerminalSequence(),true);
                // A full redraw is needed so that the previously checked row also loses its check.
                PanelAdapter.this.notifyDataSetChanged();
                Message msg = handler.obtainMessage();
                msg.what = MSG_PANEL_ITEM_CLICK;
                // The terminal sequence travels as msg.obj and becomes the activity's selected
                // terminal.
                msg.obj = coordinator.getTerminalSequence();
                msg.sendToTarget();
            }
        });
    }


    /**
     * Sets every value to false; put on existing keys does not change the map's structure, so it
     * is allowed while iterating its entry set.
     */
    private void clearCheck() {
        for (Map.Entry<String, Boolean> entry : panelList.entrySet()) {
            panelList.put(entry.getKey(),false);
        }
    }

    class PanelViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.divider_top)
        FrameLayout dividerTop;
        @BindView(R.id.divider_bottom)
        FrameLayout dividerBottom;
        @BindView(R.id.iv_coor_image)
        ImageView ivCoorImage;
        @BindView(R.id.tv_coor_name)
        TextView tvCoorName;
        @BindView(R.id.tv_think_id)
        TextView tvThinkID;
        @BindView(R.id.cb_panel)
        CheckBox cbPanel;

        public PanelViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills the annotated fields through the generated
            // PanelAdapter$PanelViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
