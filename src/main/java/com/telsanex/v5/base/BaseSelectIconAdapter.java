package com.telsanex.v5.base;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Grid of icons to choose one from. Each row (getItemLayout) is a TextView that shows the item's
 * icon above its name and is selected while its item is the chosen one. A tap chooses the item
 * and sends what 1 with the position and the item to the handler.
 */
public abstract class BaseSelectIconAdapter extends BaseAdapter<String> {

    private String selectedType;

    public BaseSelectIconAdapter(Context context, Handler handler, String selectedType) {
        super(context, handler);
        this.selectedType = selectedType;
    }

    protected abstract String getItemName(int position);

    protected abstract int getItemLayout();

    protected abstract int getIconRes(String item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(getItemLayout(), parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        String item = dataList.get(position);
        textView.setText(getItemName(position));
        textView.setCompoundDrawablesWithIntrinsicBounds(0, getIconRes(item), 0, 0);
        textView.setSelected(item.equals(selectedType));
        textView.setOnClickListener(v -> {
            selectedType = item;
            notifyDataSetChanged();
            handler.obtainMessage(1, position, 0, item).sendToTarget();
        });
    }
}
