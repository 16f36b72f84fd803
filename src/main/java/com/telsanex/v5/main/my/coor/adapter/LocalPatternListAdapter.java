/*
 * Lists local patterns in a RecyclerView, with one LocalPatternItemView per row. Data arrives only
 * through setPatterns, which replaces the list and redraws every row; the constructor keeps just
 * the context and an inflater. Each bind passes the pattern and the showFloorInfo flag to the item
 * view. It also routes the row's settings, click and long-click events to the OnNormalCallback set
 * with setListener, which may be absent.
 */
package com.telsanex.v5.main.my.coor.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.networkmodule.bean.pattern.TbLocalPattern;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.OnRecyclerCallback;
import com.telsanex.v5.widget.itemview.LocalPatternItemView;

import java.util.List;

public class LocalPatternListAdapter extends RecyclerView.Adapter {
    /**
     * Null until setPatterns is called; until then the count is 0 and binds return at once.
     */
    private List<TbLocalPattern> tbPatterns;
    private OnRecyclerCallback.OnNormalCallback<TbLocalPattern> listener;
    private Context context;
    private boolean showFloorInfo = false;
    private LayoutInflater layoutInflater;

    public LocalPatternListAdapter(Context context, List<TbLocalPattern> list) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public int getItemCount() {
        if (tbPatterns == null) return 0;
        return tbPatterns.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (tbPatterns == null) return;
        GridViewHolder gridViewHolder = (GridViewHolder) holder;
        TbLocalPattern tbPattern = tbPatterns.get(position);

        gridViewHolder.sceneItem.setPattern(tbPattern,showFloorInfo);
        // Each handler reads listener when the event fires, so a callback set after binding is
        // still used.
        gridViewHolder.sceneItem.setSettingClickListener(view -> {
            if (listener != null) {
                listener.onItemIconClickListener(view, tbPattern);
            }
        });

        gridViewHolder.sceneItem.setOnLongClickListener(view -> {
            if (listener != null) {
                listener.onItemLongClickListener(view, tbPattern, holder);
            }
            // Returns true even with no listener, so a long press is always consumed and never
            // falls through to the click handler.
            return true;
        });
        gridViewHolder.sceneItem.setOnClickListener(view -> {
            if (listener != null) {
                // position is the index captured at bind time.
                listener.onItemClickListener(view, tbPattern, position);

            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_local_scene_list, parent, false);
        return new GridViewHolder(view);
    }

    class GridViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.scenne_item)
        LocalPatternItemView sceneItem;

        public GridViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setListener(OnRecyclerCallback.OnNormalCallback<TbLocalPattern> listener) {
        this.listener = listener;
    }

    public void setPatterns(List<TbLocalPattern> patterns) {
        this.tbPatterns = patterns;
        notifyDataSetChanged();
    }

    /**
     * Takes effect only when rows are next bound, for example by a later setPatterns.
     */
    public void setShowFloor(boolean showFloor) {
        this.showFloorInfo = showFloor;
    }
}
