/*
 * Lists MusicSouce items as source rows with an icon and a name, and forwards taps to a Handler as
 * messages. The current selection is held as a name: setSelectSource stores it and rebinds all
 * rows. During binding, the row whose name matches is selected and remembered in selectView, while
 * the others are unselected. Each row's click listener sends MSG_LISTITEM_SOURCE_CLICK with the
 * bound position in arg1 and the item in obj.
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

public class MusicSourceDeviceAdapter extends BaseAdapter<MusicOperateValueUtils.MusicSouce>  {

    /**
     * Message code for a source row tap: 0x0005, so a handler shared with MusicModeDeviceAdapter's
     * 0x0004 can tell the two apart.
     */
    public static final int MSG_LISTITEM_SOURCE_CLICK = 0x0005;

    /**
     * Selected item name, matched with equals against getName; set only by setSelectSource.
     */
    private String selectIndex = "";

    /**
     * Row view selected by the last matching bind, cleared when another bind matches.
     */
    private View selectView = null;

    public MusicSourceDeviceAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        final MusicOperateValueUtils.MusicSouce musicSouce = getDataSetList().get(position);
        MusicModeHolder musicModeHolder = (MusicModeHolder) holder;

        musicModeHolder.iv.setImageResource(musicSouce.getRes());
        musicModeHolder.tv.setText(musicSouce.getName());

        // Rows are recycled, so both branches set the selected state explicitly. Skipping the else
        // would leave an old highlight on a reused view.
        if(selectIndex.equals(musicSouce.getName())) {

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
                msg.what = MSG_LISTITEM_SOURCE_CLICK;//消息(一个整型值)
                // Captures the position at bind time. The handler receives that index in arg1 and
                // the item itself in obj.
                msg.arg1 = position;
                msg.obj = musicSouce;//消息(一个对象)
                msg.sendToTarget();
            }
        });


    }

    public void setSelectSource(String sourceStr) {
        selectIndex = sourceStr;

        // Rebinding every row is what moves the highlight to the row with the new name.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the item_music_mode layout, so the holder finds the same iv_music and tv_music
        // ids as the mode adapter.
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
