/*
 * Shows a list of strings as tappable tiles, one per string, with at most one tile drawn as
 * selected. The selected index lives in selectedP, which each bind compares with the row position
 * to pick the yellow or white background and the text colour. A tap reports the position to the
 * optional listener, then moves the selection and rebinds all rows.
 */
package com.telsanex.v5.device.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

import java.util.List;

public class IconGridAdapter extends RecyclerView.Adapter<IconGridAdapter.RecViewholder> {


    private Context context;

    List<String> items;

    private LayoutInflater layoutInflater;

    private RecyclerViewOnClickListener listener;
    /**
     * Index of the highlighted tile. It starts at 0, so the first tile is highlighted until a tap
     * or setSelectedP changes it.
     */
    private int selectedP = 0;

    public IconGridAdapter(Context context, List<String> items) {

        super();
        this.context = context;
        this.items = items;

        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setRecyclerViewOnClick(RecyclerViewOnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the index and does not notify, so the highlight moves when rows are next bound.
     * Call notifyDataSetChanged afterwards to redraw at once.
     */
    public void setSelectedP(int selectedP) {
        this.selectedP = selectedP;
    }

    @Override
    public void onBindViewHolder(final @NonNull RecViewholder holder, final int position) {
        holder.iconBgLayout.setBackgroundResource(selectedP == position?
                R.drawable.yellow_radius2_white:R.drawable.white_radius2);
        holder.iconName.setTextColor(context.getResources().getColor(selectedP == position?
                R.color.color_FFA200: R.color.color_666666));
        holder.iconName.setText(items.get(position));
        // A tap on the tile that is already selected still reaches the listener. Example: with
        // selectedP 0, tapping tile 3 calls onClickItem(3), sets selectedP to 3 and rebinds every
        // row, so tile 0 turns white and tile 3 yellow.
        holder.iconBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onClickItem(position);
                selectedP = position;
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public RecViewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Passing the parent with attachToRoot false gives the row the parent's layout params and
        // leaves attaching it to RecyclerView.
        View view = layoutInflater.inflate(R.layout.item_device_icon, viewGroup, false);
        return new RecViewholder(view);
    }

    public class RecViewholder extends RecyclerView.ViewHolder {
        LinearLayout iconBgLayout;
        AppCompatImageView iconImage;
        HelveticaTextView iconName;
        View itemView;

        public RecViewholder(View itemView) {
            super(itemView);
            this.itemView = itemView;

            iconBgLayout = (LinearLayout) this.itemView.findViewById(R.id.icon_bg_layout);
            iconImage = (AppCompatImageView) this.itemView.findViewById(R.id.icon_image);
            iconName = (HelveticaTextView) this.itemView.findViewById(R.id.icon_name);

        }
    }

    public interface RecyclerViewOnClickListener {
        void onClickItem(int position);
    }
}
