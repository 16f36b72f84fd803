/*
 * Draws an "or" icon over the rows of a linkage condition list, placed 32 px above a row's bottom
 * so that a taller bitmap crosses into the next row. On every draw pass, onDrawOver reloads the
 * conditions and start-up state from the adapter. It maps adapter positions from 2 upward to
 * conditions and decides row by row whether to draw. The constructor also registers a swipe
 * listener on the adapter that records a swiping flag and a position.
 */
package com.telsanex.v5.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telsanex.networkmodule.bean.linkage.LinkageCondition;
import com.daimajia.swipe.SwipeLayout;
import com.telsanex.v5.R;
import com.telsanex.v5.linkage.adapter.LinkageEditAdapter;

import java.util.List;

public class ItemDecorationForDrawBitmapOverNextItem extends RecyclerView.ItemDecoration {
    private Paint paint;
    Bitmap linkageIcon;
    LinkageEditAdapter linkageAdapter;
    Canvas canvas;
    RecyclerView recyclerView;
    RecyclerView.State state;
    private Context mContext;
    private List<LinkageCondition> mConditions;
    private List<LinkageCondition> mIsStartUpList;
    private boolean mNotIsStartUpOrOnlyOne;
    private int mNotIsStartUpIndex;

    public ItemDecorationForDrawBitmapOverNextItem(Context context, final LinkageEditAdapter linkageAdapter) {
        mContext = context;
        paint = new Paint();
        this.linkageAdapter = linkageAdapter;
        paint.setColor(ContextCompat.getColor(context, R.color.white));
        // Decoded once here and reused on every draw.
        linkageIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_linkage_or);
        this.linkageAdapter.setOnLinkageSwipelayoutItemListener(new LinkageEditAdapter.OnLinkageSwipeLayoutItemListener() {
            @Override
            public void onUpdate(SwipeLayout swipeLayout, int type, int dpLeftOffset, int pos, List<LinkageCondition> mConditions, boolean mNotIsStartUpOrOnlyOne) {
                isSwiping = true;
                // Adding 2 turns the condition index into the adapter position, matching the two
                // leading rows that onDrawOver skips.
                swPosition = pos + 2;
            }

            @Override
            public void onHandRelease(SwipeLayout swipeLayout, float xVel, float yvel) {
            }
        });
    }

    private int mLeftOffset;
    private boolean isSwiping = false;
    private int swPosition;
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        this.canvas = c;
        this.recyclerView = parent;
        this.state = state;
        super.onDrawOver(c, parent, state);

        // Counts only attached rows, so icons are drawn only for rows currently on screen.
        final int childCount = parent.getChildCount();
        final int paddingLeft = parent.getPaddingLeft();
        mConditions = linkageAdapter.getConditions();
        if (mConditions == null) {
            return;
        }
        mIsStartUpList = linkageAdapter.getIsStartUpList();

        mNotIsStartUpOrOnlyOne = linkageAdapter.getIsStartUp();
        mNotIsStartUpIndex = linkageAdapter.getNotIsStartUp();
        // Checked after the state fields are refreshed, so they stay current even when nothing is
        // drawn.
        if (linkageAdapter.isHideLinkageItem) {
            return;
        }
        for (int index = 0; index < childCount; index++) {
            View child = parent.getChildAt(index);
            int i = parent.getChildAdapterPosition(child);
            // Adapter positions 0 and 1 are skipped and position i maps to condition i - 2.
            if (i<=1 ) {
                continue;
            }
            // Positions past the conditions are skipped; with 3 conditions, only positions 2 to 4
            // can get an icon.
            if (i>=mConditions.size()+2) {
                continue;
            }

            int childBottom = child.getBottom();
            LinkageCondition linkageCondition = mConditions.get(i - 2);

            // Start-up conditions marked "1", when there is more than one of them, get an icon
            // under each except the one whose index equals the last index of the start-up list;
            // e.g. start-ups at indices 0 and 1 give an icon only under index 0.
            if (mIsStartUpList.size() > 1  && linkageCondition.getIsStartup() != null
                    && linkageCondition.getIsStartup().equals("1")) {
                if (i - 2 == mIsStartUpList.size() - 1) {
                    continue;
                }
                // The 46 and 32 offsets are raw pixels, not scaled for density.
                c.drawBitmap(linkageIcon, paddingLeft + 46, childBottom - 32, paint);
                continue;
            }

//            仅仅一个点击启动、联动则不显示"或"或不显示条件Or选择器 ！！
            if (linkageCondition.getType() == null)  continue;
            if (mNotIsStartUpOrOnlyOne) continue;
            // Other conditions get an icon only past mNotIsStartUpIndex and never under the last
            // condition; e.g. mNotIsStartUpIndex 1 with 5 conditions gives icons under indices 2
            // and 3.
            if (  mNotIsStartUpIndex < i - 2 && i - 2 != mConditions.size() - 1) {
                c.drawBitmap(linkageIcon, paddingLeft + 46, childBottom - 32, paint);
            }


        }
    }
}
