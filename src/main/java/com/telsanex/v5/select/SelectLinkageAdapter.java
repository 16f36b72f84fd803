/*
 * Shows linkages as rows with a floor and room label, a name and a checkbox, and mirrors each
 * checkbox into the item's checked flag. The checkbox cannot be clicked directly. A tap on the row
 * clicks it in code, which toggles it, and the checked-change listener then writes the new state
 * to the item. After that, a message with the row position and the item is posted to the handler
 * given at construction.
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
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.networkmodule.bean.pattern.PatternLinkageItem;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;

public class SelectLinkageAdapter extends BaseAdapter<PatternLinkageItem> {

    /**
     * The Message.what value SelectLinkageActivity checks before refreshing its title.
     */
    public static final int MSG_LINKAGE_ITEM_CHECKED = 0x889;

    public SelectLinkageAdapter(Context context, Handler mainHandler) {
        super(context, mainHandler);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        super.onBindViewHolder(holder, i);
        final LinkageViewHolder LinkageViewHolder = (LinkageViewHolder) holder;
        final PatternLinkageItem item = getDataSetList().get(i);
        final int checkBoxIndex = i;

        LinkageViewHolder.setValues(item);

        // The old listener is removed first. Otherwise setting the check state on a recycled
        // holder would write into the item it showed before.
        LinkageViewHolder.rightCheck.setOnCheckedChangeListener(null);
        LinkageViewHolder.rightCheck.setChecked(item.isChecked());
        LinkageViewHolder.itemView.setOnClickListener(v -> {
            // performClick toggles the checkbox even though it is not clickable. Its listener,
            // attached below, updates the item before the message is built.
            LinkageViewHolder.rightCheck.performClick();

            Message message = handler.obtainMessage();
            message.what = MSG_LINKAGE_ITEM_CHECKED;
            message.arg1 = checkBoxIndex;
            // Besides the position, the message carries the tapped item itself.
            message.obj = item;
            message.sendToTarget();
        });
        // The listener is attached only after the initial setChecked, so binding never changes an
        // item's flag by itself.
        LinkageViewHolder.rightCheck.setOnCheckedChangeListener((buttonView, isChecked) -> item.setChecked(isChecked));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_linkage_select_layout, viewGroup, false);
        LinkageViewHolder holder = new LinkageViewHolder(view);
        return holder;
    }

    class LinkageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.linkage_floor_name)
        TextView linkageFloorName;
        @BindView(R.id.linkage_name)
        TextView linkageName;
        @BindView(R.id.right_check)
        CheckBox rightCheck;

        public LinkageViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Direct taps on the checkbox are turned off, so the row click is the only way to
            // toggle it.
            rightCheck.setClickable(false);
        }

        public void setValues(PatternLinkageItem item) {
            // The floor and room label is built from the device attached to the linkage.
            // SelectLinkageActivity attaches one only for a first condition of type "R".
            String floorRoomName = FloorRoomNameParse.getDeviceFloorRoomNameBySelect(SelectLinkageAdapter.this.context, item.getDevice());
            linkageFloorName.setText(floorRoomName);
            linkageName.setText(item.getLinkageName());
        }
    }
}
