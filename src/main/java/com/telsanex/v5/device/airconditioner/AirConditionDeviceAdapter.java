/*
 * Lists air-conditioner options, each with an icon and a name, in a RecyclerView and reports taps
 * to the Handler given at construction. setSelectTag chooses which of the three message codes
 * (mode, speed or wind direction) a tap sends, by matching a label against string resources.
 * setSelectSource records the name of the option to highlight. onBindViewHolder compares each
 * item's name with that name and marks only the match as selected. Call setSelectTag before the
 * user can tap; until a label matches, messages go out with what equal to -1.
 */
package com.telsanex.v5.device.airconditioner;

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
import com.telsanex.v5.util.AirOperateValueUtils;

public class AirConditionDeviceAdapter extends BaseAdapter<AirOperateValueUtils.AirConditionSource> {

    /**
     * Message code used for every tap; stays -1 until setSelectTag matches one of the three
     * labels.
     */
    private int tag;
    private Context context;
    /**
     * Codes the Handler's owner checks in msg.what to see which setting a tap belongs to.
     */
    public static final int MSG_AIRCONDITION_MODE_CLICK = 0x101;
    public static final int MSG_AIRCONDITION_SPEED_CLICK = 0x102;
    public static final int MSG_AIRCONDITION_DIRECTION_CLICK = 0x103;

    public AirConditionDeviceAdapter(Context context, Handler handler) {
        super(context, handler);
        tag = -1;
        selectIndex = "";
        selectView = null;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the item_music_mode row layout; the holder finds its icon and label through
        // iv_music and tv_music.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_music_mode, parent, false);
        return new AirConditionModeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        // Declared final so the click listener below can send this exact item as the message
        // object.
        final AirOperateValueUtils.AirConditionSource source = getDataSetList().get(position);
        AirConditionModeHolder myHolder = (AirConditionModeHolder) holder;

        myHolder.iv.setImageResource(source.getRes());
        myHolder.tv.setText(source.getName());
        // Items are matched by name, not by position; the view that was highlighted before is
        // cleared so only one row shows as selected.
        if (selectIndex.equals(source.getName())) {
            if (selectView != null) {
                selectView.setSelected(false);
            }
            myHolder.itemView.setSelected(true);
            // Remembers the highlighted row so that the next match or setSelectSource can clear
            // it.
            selectView = myHolder.itemView;
        } else {
            myHolder.itemView.setSelected(false);
        }

        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The message carries what set to the current tag, arg1 set to the row position
                // and obj set to the tapped source; the Handler decides what to do with it.
                Message message = mHandler.obtainMessage();
                message.what = tag;
                message.arg1 = position;
                message.obj = source;
                message.sendToTarget();
            }
        });

    }

    /**
     * Caches the icon and label views of one row so onBindViewHolder does not look them up on
     * every bind.
     */
    private class AirConditionModeHolder extends RecyclerView.ViewHolder {
        private ImageView iv;
        private TextView tv;

        public AirConditionModeHolder(View itemView) {
            super(itemView);

            iv = (ImageView) itemView.findViewById(R.id.iv_music);
            tv = (TextView) itemView.findViewById(R.id.tv_music);
        }
    }

    /**
     * Name of the option to highlight, compared with AirConditionSource.getName().
     */
    private String selectIndex;
    private View selectView;

    /**
     * Clears the current highlight at once, but the new one appears only when rows are bound
     * again, because this method does not notify the adapter itself.
     */
    public void setSelectSource(String sourceName) {
        if (selectView != null) {
            selectView.setSelected(false);
        }
        selectIndex = sourceName;
    }

    /**
     * The three checks are independent; a label that matches none of them leaves tag unchanged, so
     * taps keep the previous code.
     */
    public void setSelectTag(String nameTag) {
        if (context.getResources().getString(R.string.air_condition_mode).equals(nameTag)){
            tag = MSG_AIRCONDITION_MODE_CLICK;
        }
        if(context.getResources().getString(R.string.air_condition_speed).equals(nameTag)){
            tag = MSG_AIRCONDITION_SPEED_CLICK;
        }
        if (context.getResources().getString(R.string.air_condition_wind).equals(nameTag)){
            tag = MSG_AIRCONDITION_DIRECTION_CLICK;
        }
    }

}
