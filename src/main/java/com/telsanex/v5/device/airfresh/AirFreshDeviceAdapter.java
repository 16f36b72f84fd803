/*
 * Shows air-freshener modes as a horizontal list of icon-and-label rows and reports taps back to
 * the owning screen. Each bind fills the row's icon and name, highlights the row whose name equals
 * the chosen name, and installs a click listener that posts the position and item as a handler
 * message. setSelectSource changes the chosen name; the caller must then refresh the list for the
 * new highlight to appear.
 */
package com.telsanex.v5.device.airfresh;

import android.content.Context;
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
import com.telsanex.v5.util.AirFreshOperateValueUtils;

public class AirFreshDeviceAdapter extends BaseAdapter<AirFreshOperateValueUtils.AirFreshModeAccount> {

    public static final int MSG_AIRFRESH_MODE_CLICK = 0x101;

    private int tag = -1;

    /**
     * Holds a mode name, not a position; onBindViewHolder compares it with each item's name using
     * equals.
     */
    private String selectIndex = "";

    private Context context;

    /**
     * Row view that was last highlighted, kept so its highlight can be cleared when another row
     * takes it or the chosen name changes.
     */
    private View selectView = null;

    public AirFreshDeviceAdapter(Context mContext, Handler eventHandler) {
        super(mContext, eventHandler);
        this.context = mContext;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final AirFreshOperateValueUtils.AirFreshModeAccount item = getDataSetList().get(position);
        AirFreshModeHolder viewholder = (AirFreshModeHolder) holder;
        viewholder.iv.setImageResource(item.getImg());
        viewholder.tv.setText(item.getName());

        // Only one row stays highlighted: the previous view is unselected before this one is
        // marked. Non-matching rows are unselected explicitly because recycled views may still
        // carry an old selected state.
        if (selectIndex.equals(item.getName())) {
            if (selectView != null) {
                selectView.setSelected(false);
            }
            viewholder.itemView.setSelected(true);
            selectView = viewholder.itemView;
        } else {
            viewholder.itemView.setSelected(false);
        }
        viewholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message carries the adapter position in arg1 and the item in obj; the
                // fragment's mainHandleMessage picks it up by MSG_AIRFRESH_MODE_CLICK.
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_AIRFRESH_MODE_CLICK;
                msg.arg1 = position;
                msg.obj = item;
                msg.sendToTarget();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View viewItem = LayoutInflater.from(mContext).inflate(R.layout.item_music_mode, parent, false);
        return new AirFreshModeHolder(viewItem);
    }

    /**
     * Clears the current highlight at once, but the new name shows only after the caller calls
     * notifyDataSetChanged, as the fragment does.
     */
    public void setSelectSource(String index) {
        if (selectView != null) {
            selectView.setSelected(false);
        }
        selectIndex = index;
    }


    /**
     * Caches the icon and label views of one row.
     */
    private class AirFreshModeHolder extends RecyclerView.ViewHolder {

        private ImageView iv;
        private TextView tv;

        public AirFreshModeHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView.findViewById(R.id.iv_music);
            tv = (TextView) itemView.findViewById(R.id.tv_music);
        }
    }
}
