/*
 * Shows a list of KeyBean as ShadowBtnView keys, labelling each with its name, or an empty string
 * when the name is null. A tap or long press passes the button and its list position to the single
 * OnItemClickListener. That listener must be set before the first tap, since it is called without
 * a null check. The caller's list object is kept itself, so the caller's edits appear after
 * notifyDataSetChanged.
 */
package com.telsanex.v5.device.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsanex.networkmodule.bean.device.KeyBean;
import com.telsanex.uimodule.shadowbtn.ShadowBtnView;
import com.telsanex.v5.R;

import java.util.ArrayList;
import java.util.List;

public class KeyAdapter extends RecyclerView.Adapter<KeyAdapter.KeyViewholder> {

    private Context context;
    private List<KeyBean> dataList = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;

    public KeyAdapter(Context context, List<KeyBean> data) {
        this.context = context;
        dataList = data;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final KeyViewholder holder, final int position) {
        KeyBean bean = dataList.get(position);
        // The position is stored as an Integer tag so that code holding only the button can find
        // its dataList index.
        holder.button.setTag(position);
        holder.button.setText(bean.getName() == null? "" :bean.getName());

        // The lambdas capture the position at bind time and are replaced on every bind, so a
        // recycled holder reports its current row.
        holder.button.setOnClickListener(v -> onItemClickListener.onItemClick(holder.button, position));
        holder.button.setOnLongClickListener(v -> {
            onItemClickListener.onItemLongClick(holder.button, position);
            return true;
        });


    }

    @NonNull
    @Override
    public KeyViewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = layoutInflater.inflate(R.layout.item_key, viewGroup, false);
        KeyViewholder viewHolder = new KeyViewholder(v);
        return viewHolder;
    }

    public class KeyViewholder extends RecyclerView.ViewHolder {

        ShadowBtnView button;

        public KeyViewholder(@NonNull View itemView) {
            super(itemView);
            button = itemView.findViewById(R.id.key_btn);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);

        void onItemLongClick(View view, int pos);
    }
}
