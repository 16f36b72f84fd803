/*
 * Fills a RecyclerView with floor-heating sources and turns taps into handler messages. In
 * MODE_TYPE every data-set entry gets a row, and a tap reports that entry. In LOCK_TYPE one row
 * shows the selected source, or the first entry when none is set, and a tap reports the entry
 * after the selected one, wrapping to the start. Icons and text colour follow showOpen. The
 * setters only store values and do not notify the list, so the list must be refreshed before
 * changes show.
 */
package com.telsanex.v5.device.floorheating;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;
import com.telsanex.v5.util.FloorHeatingValueUtils.FloorHeatingSource;

public class FloorHeatingDeviceAdapter extends BaseAdapter<FloorHeatingSource> {
    /**
     * The message what for a tap; arg1 carries the bound position and obj carries a
     * FloorHeatingSource.
     */
    public static final int MSG_FLOORHEATING_MODE_CLICK = 0x0101;

    /**
     * The selected source object. In lock mode, binding fills it with the first entry when it is
     * null.
     */
    private FloorHeatingSource selectIndex;
    /**
     * showOpen switches every row between its normal icon with white text and its off icon with
     * grey text.
     */
    private boolean isOnline = false, showOpen = false;
    public static final int LOCK_TYPE = 0, MODE_TYPE = 1;
    /**
     * Defaults to one row per entry until initType selects lock mode.
     */
    private int mode = MODE_TYPE;

    public FloorHeatingDeviceAdapter(Context context, Handler h) {
        super(context, h);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_floor_list_btn, parent, false);
        return new FloorHeatingModeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final FloorHeatingSource info;
        if (mode == LOCK_TYPE) {
            // In lock mode position is ignored. getItemCount returns 0 when there is no selection
            // and no data, so get(0) is only reached when an entry exists.
            info = selectIndex == null ? getDataSetList().get(0) : selectIndex;
            selectIndex = info;
        } else
            info = getDataSetList().get(position);

        FloorHeatingModeHolder fmh = (FloorHeatingModeHolder) holder;
        fmh.iv.setImageResource(showOpen ? info.getNormalRes() : info.getOffRes());
        fmh.tv.setText(info.getName());
        fmh.tv.setTextColor(showOpen ? 0xffffffff : Color.parseColor("#7e7e7e"));
        // The selected row is matched by name and gets its on icon only while showOpen is true.
        if (selectIndex != null && showOpen) {
            if (selectIndex.getName().equals(info.getName()))
                fmh.iv.setImageResource(info.getOnRes());
        }

        // A final local is used so the listener captures the entry shown on this row.
        final FloorHeatingSource clicked = info;
        fmh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message message = handler.obtainMessage();
                message.what = MSG_FLOORHEATING_MODE_CLICK;
                message.arg1 = position;
                message.obj = clicked;

                // In lock mode a click cycles to the entry after the selected one
                if (mode == LOCK_TYPE) {
                    // Example: with entries [A, B, C] and B selected, the loop sets index 2 and
                    // reports C. With C selected it wraps to 0 and reports A. With no selection or
                    // no match by value, index stays 0 and reports A.
                    int index = 0;
                    for (int i = 0; i < dataSet.size(); i++) {
                        FloorHeatingSource b = dataSet.get(i);
                        if (selectIndex != null && selectIndex.getValue().equals(b.getValue())) {
                            index = i != dataSet.size() - 1 ? i + 1 : 0;
                            break;
                        }
                    }
                    // In lock mode this replaces the bound entry with the next one, while arg1
                    // still holds the bound position.
                    message.obj = dataSet.get(index);
                }
                message.sendToTarget();
            }
        });
    }

    @Override
    public int getItemCount() {
        // Lock mode shows one item when a source is selected or the data set has an entry to fall back to.
        if (mode == LOCK_TYPE)
            return selectIndex != null || (dataSet != null && !dataSet.isEmpty()) ? 1 : 0;
        return dataSet != null ? dataSet.size() : 0;
    }

    private class FloorHeatingModeHolder extends RecyclerView.ViewHolder {
        private TextView tv;
        private ImageView iv;

        public FloorHeatingModeHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_floor_heating_btn);
            tv = itemView.findViewById(R.id.tv_floor_heating_btn);
        }
    }

    public void showOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public void initType(int mode) {
        // Values outside LOCK_TYPE..MODE_TYPE are ignored and the current mode is kept.
        if (mode >= LOCK_TYPE && mode <= MODE_TYPE)
            this.mode = mode;
    }

    public void showOpenStatus(boolean show) {
        this.showOpen = show;
    }

    /**
     * Sets the source that is highlighted and that is used as the starting point for lock-mode
     * cycling.
     */
    public void setSelectSource(FloorHeatingSource source) {
        selectIndex = source;
    }
}
