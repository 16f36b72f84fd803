/*
 * Shows MusicSouce items as icon-and-name rows and reports taps to the owner through a Handler.
 * onBindViewHolder fills a row from its list item and marks it selected when its name equals the
 * string last given to setSelectSource. It also attaches a click listener that posts a message
 * carrying the row position and the item. setSelectSource stores that name and rebinds every row,
 * so the selection follows the name rather than a position.
 */
package com.telsanex.v5.device.music;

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
import com.telsanex.v5.util.MusicOperateValueUtils;

public class MusicModeDeviceAdapter extends BaseAdapter<MusicOperateValueUtils.MusicSouce>  {

    /**
     * Message code for a mode row tap: 0x0004 here, distinct from the 0x0005 used by
     * MusicSourceDeviceAdapter.
     */
    public static final int MSG_LISTITEM_MODE_CLICK = 0x0004;

    /**
     * Name of the selected item, compared with each item's getName; changed only through
     * setSelectSource.
     */
    private String selectIndex = "";

    /**
     * Last row view marked selected, so the next matching bind can clear it before selecting its
     * own row.
     */
    private View selectView = null;

    public MusicModeDeviceAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final MusicOperateValueUtils.MusicSouce musicSource = getDataSetList().get(position);
        MusicModeHolder musicModeHolder = (MusicModeHolder) holder;

        musicModeHolder.iv.setImageResource(musicSource.getRes());
        musicModeHolder.tv.setText(musicSource.getName());

        // Example: after setSelectSource("X"), the row named X clears the old selectView, sets
        // itself selected and becomes selectView. Every other bound row is set unselected, which
        // also resets recycled views that were selected before.
        if(selectIndex.equals(musicSource.getName())) {

            if(selectView != null) {
                selectView.setSelected(false);
            }

            musicModeHolder.itemView.setSelected(true);

            selectView = musicModeHolder.itemView;
        } else {
            musicModeHolder.itemView.setSelected(false);
        }

        musicModeHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_LISTITEM_MODE_CLICK;//消息(一个整型值)
                // position is the value at bind time. arg1 carries it and obj carries the item,
                // and sendToTarget delivers the message on mHandler's thread.
                msg.arg1 = position;
                msg.obj = musicSource;//消息(一个对象)
                msg.sendToTarget();
            }
        });


    }

    public void setSelectSource(String sourceStr) {
        selectIndex = sourceStr;

        // The full rebind is what applies the new name; without it, only rows bound later would
        // show the change.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_music_mode, parent, false);
        return new MusicModeHolder(v);
    }

    private class MusicModeHolder extends RecyclerView.ViewHolder  {

        private TextView tv;

        private ImageView iv;

        public MusicModeHolder(View itemView) {
            super(itemView);

            iv =  itemView.findViewById(R.id.iv_music);
            tv = itemView.findViewById(R.id.tv_music);

        }
    }
}
