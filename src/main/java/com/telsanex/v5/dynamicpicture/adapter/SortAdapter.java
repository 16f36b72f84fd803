/*
 * A RecyclerView adapter for a room's dynamic pictures. Adapter position 0 is a heading and
 * position n shows backgrounds[n - 1]. onMove reorders the shared list in place as rows are
 * dragged, and onSelectedChange, on the idle state after a move, renumbers the pictures and sends
 * the order through saveOrder. Hiding is toggled by the eye button or by onSwipe. The change is
 * shown at once, stored locally when the server succeeds, and undone when it fails. Both requests
 * need the house.
 */
package com.telsanex.v5.dynamicpicture.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.dynamicBackground.TbDynamicBackground;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DynamicBgRequestUtil;
import com.telsanex.networkmodule.network.task.DynamicBgTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.v5.R;

import java.util.Collections;
import java.util.List;

/**
 * A room's dynamic pictures under a heading row: dragging a picture moves it, and the new order
 * (orderNo 1, 2, ...) is saved when it is dropped; the eye button (or a swipe) hides or shows a
 * picture in the slide show.
 */
public class SortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelpInterface {

    private static final int TYPE_HEAD = 0;
    private static final int TYPE_ITEM = 1;

    private final TbHouseListInfo house;
    private final Context context;
    private final List<TbDynamicBackground> backgrounds;
    /**
     * Records that rows were dragged since the last drop, so the order is saved once per drag and
     * not after a plain selection.
     */
    private boolean moved;

    public SortAdapter(TbHouseListInfo house, Context context, List<TbDynamicBackground> backgrounds) {
        this.house = house;
        this.context = context;
        this.backgrounds = backgrounds;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the heading, so every later position is a picture.
        return position == 0 ? TYPE_HEAD : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The extra row is the heading, so an empty list still shows the heading.
        return backgrounds.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEAD) {
            TextView head = new TextView(context);
            head.setText(R.string.sort_dynamic_picture);
            // The heading is a TextView built in code with no layout, and it is never bound again.
            return new HeadViewHolder(head);
        }
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dynamic_picture_sorting, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (!(viewHolder instanceof ItemViewHolder)) return;
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        // The picture index is the adapter position minus one, because of the heading.
        TbDynamicBackground background = backgrounds.get(position - 1);
        Glide.with(context).load(background.getImageURL()).into(holder.image);
        // The number shown is the adapter position, so the pictures show 1, 2, ... in list order,
        // matching the orderNo that saveOrder gives them.
        holder.sort.setText(String.valueOf(position));
        holder.name.setText(nameOf(background));
        holder.hidden.setBackgroundResource(background.isHidden()
                ? R.drawable.btn_dynamic_picture_hidden : R.drawable.btn_dynamic_picture_show);
        holder.hidden.setOnClickListener(v -> toggleHidden(background));
    }

    /**
     * A scene picture ("P") is named by its scene, a whole-house one ("A") by its fixed scene; a
     * picture of device states has no name.
     */
    private String nameOf(TbDynamicBackground background) {
        String values = background.getDbValues();
        if ("P".equals(background.getType())) {
            TbPattern pattern = PatternTaskHandler.getInstance().getPatternFromDBByPatternNo(values);
            return pattern == null ? "" : pattern.getName();
        }
        if ("A".equals(background.getType())) {
            if ("A001".equals(values)) return context.getString(R.string.scene_close_all_lights);
            if ("A002".equals(values)) return context.getString(R.string.scene_open_all_lights);
            if ("A003".equals(values)) return context.getString(R.string.scene_close_all_devices);
        }
        return "";
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // The heading stays first.
        if (fromPosition < 1 || toPosition < 1) return;
        if (fromPosition < toPosition) {
            // Moving down rotates the range left by one. From 2 to 4, subList(1, 4) holds pictures
            // 1 to 3, and picture 1 ends at index 3.
            Collections.rotate(backgrounds.subList(fromPosition - 1, toPosition), -1);
        } else {
            // Moving up rotates right by one. From 4 to 2, subList(1, 4) moves picture 3 to index
            // 1.
            Collections.rotate(backgrounds.subList(toPosition - 1, fromPosition), 1);
        }
        notifyItemMoved(fromPosition, toPosition);
        moved = true;
    }

    @Override
    public void onSwipe(int position) {
        // A swipe on the heading is ignored.
        if (position < 1) return;
        toggleHidden(backgrounds.get(position - 1));
        notifyItemChanged(position);
    }

    @Override
    public void onSelectedChange(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        // The idle state after a drag marks the drop. The full refresh renews the numbers shown in
        // the rows before the order is saved.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE && moved) {
            moved = false;
            notifyDataSetChanged();
            saveOrder();
        }
    }

    /** Numbers the pictures in list order and saves that order. */
    void saveOrder() {
        for (int i = 0; i < backgrounds.size(); i++) {
            // Numbers start at 1 and follow list order. This happens even without a house,
            // although nothing is sent then.
            backgrounds.get(i).setOrderNo(i + 1);
        }
        if (house == null) return;
        DynamicBgRequestUtil.sort(context, house.getHomeID(), backgrounds, new MyObserver(context) {
            @Override
            public void onSuccess(THResult result) {
                for (TbDynamicBackground background : backgrounds) {
                    // The local copies are updated only after the server accepts the order.
                    DynamicBgTaskHandler.getInstance().updateDynamicBackgroundFromDB(background);
                }
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void toggleHidden(TbDynamicBackground background) {
        // Without a house, the state is not changed at all.
        if (house == null) return;
        // The old value is kept so that a failed request can put it back.
        String old = background.getIsHidden();
        // "1" means hidden and "0" means shown. The screen shows the new state before the server
        // answers.
        background.setIsHidden(background.isHidden() ? "0" : "1");
        notifyDataSetChanged();
        DynamicBgRequestUtil.hidden(context, house.getHomeID(), Collections.singletonList(background), new MyObserver(context) {
            @Override
            public void onSuccess(THResult result) {
                DynamicBgTaskHandler.getInstance().updateDynamicBackgroundFromDB(background);
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                // On failure the old value and the old icon come back, and the local database is
                // left as it was.
                background.setIsHidden(old);
                notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /** The heading row, which neither moves nor takes a dropped row. */
    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        HeadViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Holds the views of one picture row.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView sort;
        final TextView name;
        final TextView hidden;

        ItemViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            sort = view.findViewById(R.id.tv_sort);
            name = view.findViewById(R.id.tv_name);
            hidden = view.findViewById(R.id.tv_hidden);
            // The layout's top view is hidden in every row.
            view.findViewById(R.id.tv_top).setVisibility(View.GONE);
        }
    }
}
