/*
 * Shows a list of titles as tappable labels with one highlighted at index selectedP. Each bind
 * compares that index with the position to choose a yellow background and white text, or the
 * unselected style. Tapping a different label tells the optional listener, moves the selection and
 * rebinds all rows, while tapping the selected label does nothing.
 */
package com.telsanex.v5.device.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

import java.util.List;

public class IconTitleAdapter extends RecyclerView.Adapter<IconTitleAdapter.RecViewholder> {


    private Context context;

    private List<String> titles;

    private LayoutInflater layoutInflater;

    private RecyclerViewOnClickListener listener;
    /**
     * Starts at 0, so the first title is highlighted until it is changed.
     */
    private int selectedP = 0;

    public IconTitleAdapter(Context context, List<String> titles) {

        super();
        this.context = context;
        this.titles = titles;

        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        return titles.size();
    }

    public void setRecyclerViewOnClick(RecyclerViewOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the index without notifying, so the highlight moves on the next bind. Follow this
     * with notifyDataSetChanged to redraw now.
     */
    public void setSelectedP(int selectedP) {
        this.selectedP = selectedP;
    }

    @Override
    public void onBindViewHolder(final @NonNull RecViewholder holder, final int position) {
        holder.titleView.setText(titles.get(position));

        holder.titleView.setBackgroundResource(selectedP == position? R.drawable.yellow_radius2:R.drawable.floor_bg_unselect);
        holder.titleView.setTextColor(selectedP == position?
                Color.WHITE: context.getResources().getColor(R.color.color_959595));
        holder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guard stops repeated taps on the current title from reaching the listener
                // again. Example: with selectedP 2, tapping title 2 is ignored, while tapping
                // title 4 calls onClickItem(4) and highlights title 4.
                if(selectedP != position){
                    if (listener != null)
                        listener.onClickItem(position);
                    selectedP = position;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @NonNull
    @Override
    public RecViewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = layoutInflater.inflate(R.layout.item_icon_title_container, viewGroup, false);
        return new RecViewholder(view);
    }

    public class RecViewholder extends RecyclerView.ViewHolder {
        HelveticaTextView titleView;
        View itemView;

        public RecViewholder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            titleView = (HelveticaTextView) this.itemView.findViewById(R.id.htv_icon_title);

        }
    }

    public interface RecyclerViewOnClickListener {
        void onClickItem(int position);
    }
}
