/*
 * Builds one TextView per tab entry, each with an equal share of the width, and restyles all of
 * them through updateTabs whenever the data, the selection or the sort state changes. A tap goes
 * through onTabClick, which reports either a new tab or a repeated tap to the listener. onDraw
 * draws the underline beneath the view that getCurrentTabView returns, and a subclass may replace
 * that drawing and the text colours.
 */
package com.telsanex.uimodule.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsanex.uimodule.tablayout.listener.CustomTabEntity;
import com.telsanex.uimodule.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equally wide tabs with a line under the selected one. Tapping another tab selects it
 * and tells the listener; setCurrentTab moves the selection without telling it. In sort state
 * only the selected tab is shown and taps are ignored.
 */
public class CommonTabLayout extends LinearLayout {
    protected static final int COLOR_SELECTED = Color.parseColor("#333333");
    protected static final int COLOR_UNSELECTED = Color.parseColor("#999999");
    protected static final int COLOR_INDICATOR = Color.parseColor("#FFA200");

    protected final List<CustomTabEntity> tabEntities = new ArrayList<>();
    protected final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    private int currentTab;
    private boolean sortState;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        // ViewGroups skip onDraw by default; this turns it on so the underline is drawn.
        setWillNotDraw(false);
        density = context.getResources().getDisplayMetrics().density;
        indicatorPaint.setColor(COLOR_INDICATOR);
    }

    public void setTabData(List<? extends CustomTabEntity> tabs) {
        tabEntities.clear();
        // The entries are copied into this view's list, so later changes to the caller's list do
        // not reach the tabs until setTabData is called again.
        tabEntities.addAll(tabs);
        removeAllViews();
        for (int i = 0; i < tabEntities.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(tabEntities.get(i).getTabTitle());
            tab.setOnClickListener(v -> onTabClick(position));
            // A width of 0 with weight 1 gives every tab the same width: four tabs in a 400px row
            // get 100px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // A selection past the new end falls back to the first tab: with tab 3 selected and then
        // two entries set, it becomes 0. With no entries it stays 0, and getCurrentTabView returns
        // null.
        if (currentTab >= tabEntities.size()) {
            currentTab = 0;
        }
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabs();
    }

    public void setSortState(boolean sortState) {
        this.sortState = sortState;
        updateTabs();
    }

    private void onTabClick(int position) {
        if (sortState) {
            return;
        }
        if (position == currentTab) {
            if (listener != null) {
                listener.onTabReselect(position);
            }
            return;
        }
        // setCurrentTab restyles the tabs first, so the listener sees them already showing the new
        // selection.
        setCurrentTab(position);
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is one of the TextViews that setTabData added, in the same order as
            // tabEntities, which is what makes the cast and the index lookup line up.
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == currentTab;
            tab.setSelected(selected);
            tab.setTextColor(selectedTextColor(selected));
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
            // INVISIBLE rather than GONE keeps the hidden tabs' space, so the selected tab stays
            // where it was.
            tab.setVisibility(sortState && !selected ? INVISIBLE : VISIBLE);
            CustomTabEntity entity = tabEntities.get(i);
            int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            // An icon id of 0 leaves the tab with no drawable above its title.
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
        invalidate();
    }

    protected int selectedTextColor(boolean selected) {
        return selected ? COLOR_SELECTED : COLOR_UNSELECTED;
    }

    /**
     * The selected tab view, or null before any tab data is set.
     */
    protected View getCurrentTabView() {
        return currentTab < getChildCount() ? getChildAt(currentTab) : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = getCurrentTabView();
        if (tab == null) {
            return;
        }
        float width = 16 * density;
        // The 16dp line is centred under the tab. With density 2, a tab at left 100 that is 200
        // wide gives a 32px line from 184 to 216, 6px tall at the bottom edge.
        float left = tab.getLeft() + (tab.getWidth() - width) / 2;
        canvas.drawRect(left, getHeight() - 3 * density, left + width, getHeight(), indicatorPaint);
    }
}
