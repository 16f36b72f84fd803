/*
 * Binds a list of strings to RecyclerView rows built from the platform's one-line list layout, and
 * passes each click to the listener together with the dialog given at construction.
 */
package com.telsanex.basemodule.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * The rows of the list dialog: one text per entry. A tap hands the row's position and the dialog
 * to the listener, which closes the dialog itself.
 */
public class MyArrayAdapter extends RecyclerView.Adapter<MyArrayAdapter.ItemHolder> {

    private final Context context;
    private final List<String> list;
    private final OnItemClickListener listener;
    private final AlertDialog dialog;

    public MyArrayAdapter(Context context, List<String> list, OnItemClickListener listener, AlertDialog dialog) {
        this.context = context;
        // The list is kept by reference, not copied, so a change to it shows only after the
        // adapter is notified.
        this.list = list;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        holder.text.setText(list.get(position));
        // The click listener is set again on each bind, so a recycled row reports its current
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, so it follows later moves; it can be
                // RecyclerView.NO_POSITION, -1, while an update is pending.
                listener.onItemClick(holder.getAdapterPosition(), dialog);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ItemHolder(View itemView) {
            super(itemView);
            // text1 is the text view inside simple_list_item_1.
            text = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, AlertDialog dialog);
    }
}
