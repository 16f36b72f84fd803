/*
 * A single-choice list of option strings: each row shows its text and a check image that is in the
 * selected state only for index selectedP, which starts at 0. Tapping a row other than the
 * selected one notifies the RecyclerViewOnClickListener, then moves the selection and redraws all
 * rows. Tapping the already selected row does nothing. setSelectedP moves the selection without
 * calling the listener, and the isRoom flag only decides which row layout is inflated.
 */
package com.telsanex.v5.device.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.RecViewholder> {
    private Context context;
    private String[] mOptions;
    private int selectedP = 0;
    private LayoutInflater layoutInflater;
    private boolean isRoom = false;
    private RecyclerViewOnClickListener listener;

    public OptionAdapter(Context context, String[] option, boolean isRoom) {
        this.context = context;
        mOptions = option;
        this.isRoom = isRoom;
        layoutInflater = LayoutInflater.from(context);
    }
    /**
     * With this constructor isRoom keeps its default of false, so rows use item_option.
     */
    public OptionAdapter(Context context, String[] option) {
        this.context = context;
        mOptions = option;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null array yields no rows rather than an exception.
        return mOptions == null ? 0 : mOptions.length;
    }

    public int getSelectedP() {
        return selectedP;
    }

    public void setRecyclerViewOnClick(RecyclerViewOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Every row is redrawn because the previously checked row also has to switch to the unselected
     * image.
     */
    public void setSelectedP(int selectedP){
        this.selectedP = selectedP;
        notifyDataSetChanged();
    }



    @Override
    public void onBindViewHolder(@NonNull final RecViewholder holder, final int position) {
        holder.text.setText(mOptions[position]);
        holder.checkImage.setImageResource(selectedP == position ? R.mipmap.icon_tableviewcell_select : R.mipmap.icon_tableviewcell_unselect);

        // With 3 rows, row 0 shows the top divider and the padded bottom divider, row 1 only the
        // padded one, and row 2 only the full bottom divider. A single row shows both the top and
        // the full bottom divider.
        holder.dividerTop.setVisibility(position == 0? View.VISIBLE: View.GONE);
        holder.dividerBottom.setVisibility(position == getItemCount() -1? View.VISIBLE: View.GONE);
        holder.dividerBottomPadding.setVisibility(position < getItemCount() -1? View.VISIBLE: View.GONE);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedP != position) {
                    // The listener runs before selectedP changes, so calling getSelectedP inside
                    // the callback still returns the previous row.
                    if (listener != null) listener.onClickItem(position);
                    selectedP = position;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @NonNull
    @Override
    public RecViewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = isRoom? layoutInflater.inflate(R.layout.item_option_room, viewGroup, false)
                : layoutInflater.inflate(R.layout.item_option, viewGroup, false);
        RecViewholder viewHolder = new RecViewholder(v);
        return viewHolder;
    }

    public class RecViewholder extends RecyclerView.ViewHolder {
        View dividerTop,itemView, dividerBottom,dividerBottomPadding;
        HelveticaTextView text;
        AppCompatImageView checkImage;
        public RecViewholder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            dividerTop = this.itemView.findViewById(R.id.divider_top);
            text = this.itemView.findViewById(R.id.left_text);
            checkImage = this.itemView.findViewById(R.id.check_image);
            dividerBottom = this.itemView.findViewById(R.id.divider_bottom);
            dividerBottomPadding = this.itemView.findViewById(R.id.divider_bottom_padding);
        }
    }

    public interface RecyclerViewOnClickListener {
        void onClickItem(int pos);
    }

}
