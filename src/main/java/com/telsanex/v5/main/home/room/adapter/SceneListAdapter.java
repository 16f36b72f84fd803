/*
 * Shows a room's scenes as a grid: shown patterns first, then an optional blank cell, a toggle
 * button and, when expanded, the hidden patterns. setScenes splits the input into a shown and a
 * hidden list and fixes hidePosition, the adapter position of the toggle, which getItemCount,
 * getItemViewType and onBindViewHolder all use to map positions onto the two lists. Drag callbacks
 * through onMove reorder only the shown list and rewrite its order numbers, while setSortState
 * turns the wiggle animation on and collapses the hidden part. Clicks go to the listener from
 * setListener; toggling is reported to the ShowOrHideItemListener.
 */
package com.telsanex.v5.main.home.room.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.networkmodule.NetWorkModule;
import com.telsanex.networkmodule.bean.pattern.TbDeviceGroup;
import com.telsanex.networkmodule.bean.pattern.TbPattSetting;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.dynamicpicture.adapter.ItemTouchHelpInterface;
import com.telsanex.v5.main.home.OnRecyclerCallback;
import com.telsanex.v5.main.home.room.ShowOrHideItemListener;
import com.telsanex.v5.widget.itemview.SceneItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/***************************************************************************
 * 描述：情景详细列表adapter
 ****************************************************************************/

public class SceneListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelpInterface {
    private static final String TAG = "SceneListAdapter";
    /**
     * View types: a scene cell, the show/hide toggle, and an empty cell filling the gap before the
     * toggle.
     */
    private static final int ITEM = 0;
    private static final int HIDEBTN = 1;
    private static final int DEFAULT = 2;
    /**
     * Positions below hidePosition index into the shown list, positions after it into the hidden
     * list; setScenes refills both.
     */
    private List<TbPattern> tbPatternsShow = new ArrayList<>();
    private List<TbPattern> tbPatternsHide = new ArrayList<>();
    private OnRecyclerCallback.OnNormalCallback<TbPattern> listener;
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Adapter position of the toggle, -1 until setScenes runs and always an even number after
     * that.
     */
    private int hidePosition = -1;
    /**
     * True while the hidden patterns are expanded below the toggle.
     */
    private boolean showHide = false;
    private boolean showFloorInfo = false;
    private boolean hideSet = false;

    private ShowOrHideItemListener showOrHideItemListener;

    public void setShowOrHideItemListener(ShowOrHideItemListener showOrHideItemListener) {
        this.showOrHideItemListener = showOrHideItemListener;
    }

    public SceneListAdapter(Context context, List<TbPattern> tbPatterns) {
        this.context = context;
        setScenes(tbPatterns);
        Log.e(TAG, "SceneListAdapter: hidePosition=" + hidePosition);
        Log.e(TAG, "SceneListAdapter: 隐藏条数tbPatternsHide0=" + tbPatternsHide.size());
        if (tbPatternsHide.size() != 0) {
            tbPatternsHide = sortHiddenPatterns(tbPatternsHide);
        }
        Log.e(TAG, "SceneListAdapter: 隐藏条数tbPatternsHide1=" + tbPatternsHide.size());
        // The inflater is only needed by onCreateViewHolder, so it can be set after the lists are
        // filled.
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * True while drag sorting is on; read when a cell attaches to pick its animation, and makes
     * the toggle ignore clicks.
     */
    private boolean isSort = false;

    /**
     * Rewrites orderNo to match the list index for every slot between the two positions,
     * inclusive, since only those changed. Example: a move from 1 to 3 sets orderNo 1, 2 and 3 on
     * the items now at indices 1, 2 and 3.
     */
    private void refreshSort(int fromPosition, int toPosition) {
        if (fromPosition >= toPosition) {
            for (int i = toPosition; i <= fromPosition; i++) {
                tbPatternsShow.get(i).setOrderNo(i);
            }
        } else {
            for (int i = fromPosition; i <= toPosition; i++) {
                tbPatternsShow.get(i).setOrderNo(i);
            }
        }
    }

    /**
     * For cells that must not wiggle: the rotation runs from 0 to 0 degrees, so the view carries a
     * repeating animation but does not move; false clears any animation.
     */
    private void setDefaultSortAnimate(boolean isAnimate, LinearLayout rlSceneItem) {
        if (isAnimate) {
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.REVERSE);
            rotateAnimation.setDuration(60);
            rlSceneItem.setAnimation(rotateAnimation);
            rotateAnimation.startNow();
        } else {
            rlSceneItem.clearAnimation();
        }
    }

    /**
     * Wiggle for sortable cells: rotates between -1 and +1 degree about the centre, reversing
     * every 70 ms with no end until clearAnimation is called.
     */
    private void setSortAnimate(boolean isAnimate, LinearLayout rlSceneItem) {
        if (isAnimate) {
            RotateAnimation rotateAnimation = new RotateAnimation(-1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.REVERSE);
            rotateAnimation.setDuration(70);
            rlSceneItem.setAnimation(rotateAnimation);
            rotateAnimation.startNow();
        } else {
            rlSceneItem.clearAnimation();
        }
    }

    /**
     * Sorts in place and returns the same list, by orderNo, then type read as an integer, then
     * patternNo. The type is parsed for every compared pair before orderNo is checked, so each
     * type must be a numeric string or the sort throws NumberFormatException.
     */
    private List<TbPattern> sortHiddenPatterns(List<TbPattern> tbPatterns) {
        Collections.sort(tbPatterns, (p1, p2) -> {
            int result = p1.getOrderNo() - p2.getOrderNo();
            int typeResult = Integer.parseInt(p1.getType()) - Integer.parseInt(p2.getType());
            int nameResult = p1.getPatternNo().compareTo(p2.getPatternNo());
            if (result == 0) {
                if (typeResult == 0) {
                    return nameResult;
                } else
                    return typeResult;
            }
            return result;
        });
        return tbPatterns;
    }

    public int getHidePosition() {
        return hidePosition;
    }

    /**
     * Example with 5 shown patterns: hidePosition is 6, so positions 0 to 4 are ITEM, 5 is
     * DEFAULT, 6 is HIDEBTN and 7 onward are hidden patterns as ITEM. With no hidden patterns
     * getItemCount stops at the shown size, so only ITEM is reached.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= tbPatternsShow.size() && position < hidePosition) {
            return DEFAULT;
        } else if (position == hidePosition) {
            return HIDEBTN;
        }
        return ITEM;
    }

    /**
     * Ids follow position, so an item's id changes when it moves or the lists are refilled.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Without hidden patterns there is no toggle, so only the shown list counts. Otherwise the
     * count runs up to and including the toggle, plus every hidden pattern when expanded: 5 shown
     * and 3 hidden give 7 collapsed or 10 expanded.
     */
    @Override
    public int getItemCount() {
        if (tbPatternsShow.size() == 0 && tbPatternsHide.size() == 0)
            return 0;
        if (tbPatternsHide.size() == 0)
            return tbPatternsShow.size();
        if (showHide) {
            return hidePosition + tbPatternsHide.size() + 1;
        } else {
            return hidePosition + 1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM) {
            View itemView = layoutInflater.inflate(R.layout.item_scene_list, parent, false);
            return new GridViewHolder(itemView);
        } else if (viewType == HIDEBTN) {
            View itemView = layoutInflater.inflate(R.layout.item_hide_list, parent, false);
            return new HideViewHolder(itemView);
        } else {
            View itemView = layoutInflater.inflate(R.layout.item_scene_default, parent, false);
            return new DefaultViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof GridViewHolder) {
            GridViewHolder gridHolder = (GridViewHolder) holder;
            TbPattern item;
            // Positions after the toggle map to the hidden list: with hidePosition 6, position 7
            // reads hidden index 0.
            if (position < hidePosition) {
                item = tbPatternsShow.get(position);
            } else {
                item = tbPatternsHide.get(position - hidePosition - 1);
                if (showHide) {
                    gridHolder.sceneItem.setVisibility(View.VISIBLE);
                } else {
                    gridHolder.sceneItem.setVisibility(View.GONE);
                }
            }

            gridHolder.sceneItem.setPattern(item, showFloorInfo);
            gridHolder.sceneItem.hideSet(hideSet);

            // The attach listener is kept in the view tag so a recycled view drops its old
            // listener before gaining a new one; without this each rebind would add another
            // listener to the same view.
            if (gridHolder.itemView.getTag() != null) {
                gridHolder.itemView.removeOnAttachStateChangeListener((View.OnAttachStateChangeListener) gridHolder.itemView.getTag());
            }
            View.OnAttachStateChangeListener attachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!(item instanceof TbDeviceGroup) && position < tbPatternsShow.size()) {
                        setSortAnimate(isSort, gridHolder.rlSceneItem);
                    } else {
                        setDefaultSortAnimate(isSort, gridHolder.rlSceneItem);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            };
            gridHolder.itemView.addOnAttachStateChangeListener(attachListener);
            gridHolder.itemView.setTag(attachListener);

            // These lambdas capture item and position from this bind, so each rebind replaces them
            // with ones for the new item.
            gridHolder.sceneItem.setSettingClickListener((View view) -> {
                if (listener != null) {
                    listener.onItemIconClickListener(view, item);
                }
            });

            gridHolder.sceneItem.setOnLongClickListener((View v) -> {
                // Groups return false, so the long press is not consumed and the listener never
                // hears of it; other patterns are reported with their holder, and true is returned
                // whether or not a listener is set.
                if (item instanceof TbDeviceGroup) {
                    return false;
                }
                if (listener != null) {
                    listener.onItemLongClickListener(v, item, holder);
                }
                return true;
            });

            gridHolder.sceneItem.setOnClickListener((View v) -> {
                if (listener != null) {
                    listener.onItemClickListener(v, item, position);
                }
            });
        }

        if (holder instanceof HideViewHolder) {
            HideViewHolder hideHolder = (HideViewHolder) holder;
            // Rotation is reset from showHide on every bind because a recycled toggle view keeps
            // its last rotation.
            hideHolder.initStatues();
            hideHolder.btnHide.setOnClickListener((View v) -> {
                if (isSort) {
                    return;
                }
                showHide = !showHide;
                hideHolder.showRotaAnimation();
                notifyDataSetChanged();
                if (showOrHideItemListener != null) {
                    // getItemCount is read after showHide flips, so it reflects the new state:
                    // hidePosition 6 with 3 hidden, now expanded, gives count 10 and min(9, 11) =
                    // 9.
                    showOrHideItemListener.showChanged(showHide, Math.min(getItemCount() - 1, hidePosition + 5), hidePosition);
                }
            });
        }
    }


    /**
     * Holder for scene cells, used for both shown and hidden patterns.
     */
    class GridViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.scenne_item)
        SceneItemView sceneItem;
        @BindView(R.id.rl_scene_item)
        LinearLayout rlSceneItem;

        public GridViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class HideViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_hide_framlayout)
        FrameLayout btnHide;

        public HideViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void initStatues() {
            if (showHide) {
                btnHide.setRotation(180);
            } else {
                btnHide.setRotation(0);
            }
        }

        /**
         * Spins the toggle from 180 to 360 degrees about its pivot in 300 ms; the final frame is
         * kept only when the list is now expanded.
         */
        public void showRotaAnimation() {
            RotateAnimation rotateAnimation = new RotateAnimation(180f, 360, btnHide
                    .getPivotX(), btnHide.getPivotY());

            rotateAnimation.setDuration(300);
            rotateAnimation.setFillAfter(showHide);
            btnHide.setAnimation(rotateAnimation);
            rotateAnimation.startNow();
        }
    }

    /**
     * Empty cell with no bound views, filling the slot between the last shown pattern and the
     * toggle when the shown count is odd.
     */
    class DefaultViewHolder extends RecyclerView.ViewHolder {

        public DefaultViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

    public void setListener(OnRecyclerCallback.OnNormalCallback<TbPattern> listener) {
        this.listener = listener;
    }

    /**
     * Splits patterns into shown and hidden without notifying the view, so callers other than the
     * constructor must refresh afterwards. A null list leaves both lists empty, and null entries
     * are skipped.
     */
    public void setScenes(List<TbPattern> tbPatterns) {
        tbPatternsShow.clear();
        tbPatternsHide.clear();
        if (tbPatterns == null) {
            return;
        }
        for (TbPattern pattern : tbPatterns) {
            if (pattern == null) {
                continue;
            }
            NetWorkModule.getInstance().setDaoSession(pattern);
            TbPattSetting setting = pattern.getSetting();
            // A pattern with no setting or no isHidden value is always shown. With NeedUDP set,
            // isHidden "1" alone hides it; otherwise isFavorties must also be "0".
            if (MyApp.NeedUDP) {
                if (setting != null && setting.getIsHidden() != null && "1".equals(setting.getIsHidden())) {
                    tbPatternsHide.add(pattern);
                    continue;
                }
            } else {
                if (setting != null && setting.getIsHidden() != null && "1".equals(setting.getIsHidden())
                        && "0".equals(setting.getIsFavorties()))
                { //不是关注的也不显示
                    tbPatternsHide.add(pattern);
                    continue;
                }

            }
            tbPatternsShow.add(pattern);

        }
        if (tbPatternsHide.size() != 0) {
            tbPatternsHide = sortHiddenPatterns(tbPatternsHide);
        }
        // Rounds the shown count up to an even number: 5 shown gives ceil(2.5) * 2 = 6, 4 shown
        // gives 4, none gives 0.
        hidePosition = (int) Math.ceil(tbPatternsShow.size() / 2f) * 2;
    }

    @Override
    public void onSwipe(int direction) {

    }

    @Override
    public void onMove(int srcPosition, int targetPosition) {
        // Moves are refused when the target is the toggle or beyond, when either position lies
        // outside the shown list, or when either pattern is a device group, so groups never change
        // place.
        if (hidePosition != -1 && targetPosition >= hidePosition) {
            return;
        }
        if (tbPatternsShow.size() <= srcPosition || tbPatternsShow.size() <= targetPosition) {
            return;
        }
        if (tbPatternsShow.get(srcPosition) instanceof TbDeviceGroup || tbPatternsShow.get(targetPosition)
                instanceof TbDeviceGroup) {
            return;
        }
        Log.e(TAG, tbPatternsShow.size() + "====" + srcPosition + "===" + targetPosition);
        // Adjacent swaps shift the dragged item step by step: from 1 to 3, swapping (1,2) then
        // (2,3) puts it at 3 and moves the former items at 2 and 3 up to 1 and 2.
        if (srcPosition < targetPosition) {
            for (int i = srcPosition; i < targetPosition; i++) {
                Collections.swap(tbPatternsShow, i, i + 1);
            }
        } else {
            for (int i = srcPosition; i > targetPosition; i--) {
                Collections.swap(tbPatternsShow, i, i - 1);
            }
        }
        // orderNo is rewritten before the view hears of the move, so getSortPattern already holds
        // the new order.
        refreshSort(srcPosition, targetPosition);
        notifyItemMoved(srcPosition, targetPosition);
    }

    @Override
    public void onSelectedChange(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        Log.e(TAG, tbPatternsShow.size() + "====" + actionState);
    }

    /**
     * Entering sort mode collapses the hidden patterns; the full refresh rebinds cells with the
     * new state.
     */
    public void setSortState(boolean isSort) {
        this.isSort = isSort;
        if (isSort) {
            showHide = false;
        }
        notifyDataSetChanged();
    }

    /**
     * Neither this setter nor setHideSet refreshes the view; the value is applied at the next
     * bind.
     */
    public void setShowFloor(boolean showFloor) {
        this.showFloorInfo = showFloor;
    }

    public void setHideSet(boolean hideSet) {
        this.hideSet = hideSet;
    }


    /**
     * Returns the shown list itself, not a copy, with orderNo updated by any drags so far.
     */
    public List<TbPattern> getSortPattern() {
        return tbPatternsShow;
    }

}
