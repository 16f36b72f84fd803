/*
 * Turns each adapter item into a checkable container view and keeps those containers in step with
 * the adapter's set of selected positions. setAdapter registers the layout as the adapter's data
 * listener and builds the tags at once. After that, each setSelectedList on the adapter calls
 * onChanged, which drops every container and rebuilds them, reading each checked state from that
 * set. A tap edits the same set through toggle, so taps and rebuilds agree on what is selected.
 */
package com.telsanex.uimodule.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * A FlowLayout of tags from a TagAdapter. A tap toggles the tag, tells the adapter through
 * onSelected or unSelected, then tells the OnTagClickListener. Selected tags are in the checked
 * state, which their own view takes up through duplicateParentState.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        /**
         * The returned boolean is not read by this layout.
         */
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * The listener is registered before the first build so that later setSelectedList calls on
     * this adapter redraw the tags; the adapter is used at once, so it must not be null.
     */
    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        tagAdapter.setOnDataChangedListener(this);
        onChanged();
    }

    /**
     * The adapter is held as a raw type, so passing getItem's result into getView is an unchecked
     * call.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onChanged() {
        // The rebuild discards the old containers, so the adapter's selected set is the only
        // record of which tags were checked.
        removeAllViews();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            final int position = i;
            View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            final TagView container = new TagView(getContext());
            // The adapter's own params are reused when the tag view has them, so its width, height
            // and margins survive the wrapping; otherwise the flow's defaults apply.
            LayoutParams lp = tagView.getLayoutParams() != null ? tagView.getLayoutParams() : generateDefaultLayoutParams();
            // The tag view takes its drawable state from the container, so the container's checked
            // state reaches the tag's selectors; being non-clickable, it leaves the tap to the
            // container's listener.
            tagView.setDuplicateParentStateEnabled(true);
            tagView.setClickable(false);
            // The tag's margins go to its container, which is what the flow places.
            container.setLayoutParams(generateLayoutParams(lp));
            // Only width and height are copied to the inner params, so the margins stay on the
            // container alone.
            container.addView(tagView, new FrameLayout.LayoutParams(lp.width, lp.height));
            container.setChecked(tagAdapter.getSelectedList().contains(i));
            // toggle runs first, so the click listener already sees the new selection in the
            // adapter's set.
            container.setOnClickListener(v -> {
                toggle(container, position);
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(container, position, this);
                }
            });
            addView(container);
        }
    }

    private void toggle(TagView container, int position) {
        // The tag view is the container's only child, added in onChanged.
        View tagView = container.getChildAt(0);
        boolean checked = !container.isChecked();
        container.setChecked(checked);
        if (checked) {
            // The set is updated before the callback, so onSelected and unSelected see the
            // position already added or removed.
            tagAdapter.getSelectedList().add(position);
            tagAdapter.onSelected(position, tagView);
        } else {
            tagAdapter.getSelectedList().remove(position);
            tagAdapter.unSelected(position, tagView);
        }
    }

    static class TagView extends FrameLayout implements Checkable {
        private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
        private boolean checked;

        TagView(Context context) {
            super(context);
        }

        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            // One extra state slot is asked for so that state_checked can be merged in; it is
            // added only while checked.
            int[] states = super.onCreateDrawableState(extraSpace + 1);
            if (checked) {
                mergeDrawableStates(states, CHECKED_STATE);
            }
            return states;
        }

        @Override
        public void setChecked(boolean checked) {
            // The drawable state is refreshed only on a real change.
            if (this.checked != checked) {
                this.checked = checked;
                refreshDrawableState();
            }
        }

        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void toggle() {
            setChecked(!checked);
        }
    }
}
