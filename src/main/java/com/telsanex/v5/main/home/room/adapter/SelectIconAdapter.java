/*
 * Shows the room type options as a single-choice grid in which each item view is a TextView,
 * labelled from the room_options string array by position and given an icon looked up from the
 * data item. The selected index starts from the type passed to the constructor, matched when
 * setDataSetList runs; a tap moves the selection and reports it to the handler.
 */
package com.telsanex.v5.main.home.room.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseAdapter;
import com.telsanex.v5.util.Utils;

import java.util.List;

/**
 * 设置普通房间类型adapter
 */

public class SelectIconAdapter extends BaseAdapter<String> {

    /**
     * Index of the selected cell; stays 0 when no item matches defaultType.
     */
    private int selectedIndex = 0;

    private String defaultType = "";

    /**
     * The cell currently shown as selected, kept so a tap can unselect it without a full refresh.
     */
    private TextView selectTextView = null;

    public SelectIconAdapter(Context context, Handler handler, String type) {
        super(context, handler);
        defaultType = type;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_icon, parent, false);
        return new SwitchIconHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        TextView textView = (TextView) holder.itemView;
        // The label comes from the string array by position while the icon comes from dataList, so
        // the array needs at least as many entries as the data or this throws.
        String text = context.getResources().getStringArray(R.array.room_options)[position];
        textView.setText(text);

        int resId = Utils.getRoomImageRes(dataList.get(position));
        float width = context.getResources().getDimension(R.dimen.dp_50);

        Drawable drawable = context.getDrawable(resId);
        // setCompoundDrawables uses the drawable's bounds as they are, so they are set here to a
        // square of dp_50 per side.
        drawable.setBounds(0, 0, (int) width, (int) width);
        textView.setCompoundDrawables(null, drawable, null, null);

        if (selectedIndex == position) {
            textView.setSelected(true);
            selectTextView = textView;
        } else {
            textView.setSelected(false);
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectTextView != null) {
                    selectTextView.setSelected(false);
                }
                textView.setSelected(true);
                selectTextView = textView;

                selectedIndex = position;
                // The handler receives what 1, the position in arg1 and the chosen data item in
                // obj.
                Message message = handler.obtainMessage();
                message.what = 1;
                message.arg1 = position;
                message.obj = dataList.get(position);
                message.sendToTarget();
            }
        });
    }

    /**
     * If several entries equal defaultType the last one wins; the list must not be null since its
     * size is read.
     */
    @Override
    public void setDataSetList(List<String> dataSetList) {
        super.setDataSetList(dataSetList);
        for (int i = 0; i < dataSetList.size(); i++) {
            if (dataSetList.get(i).equals(defaultType)) {
                selectedIndex = i;
            }
        }
    }

    private class SwitchIconHolder extends RecyclerView.ViewHolder {
        private ImageView selected;
        private HelveticaTextView name;

        public SwitchIconHolder(View itemView) {
            super(itemView);
        }
    }
}
