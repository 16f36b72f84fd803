package com.telsanex.v5.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps an activity's content above the soft keyboard where adjustResize does not act (full
 * screen or translucent status bar windows): when the visible part of the window shrinks by more
 * than a quarter, the content is cut to the visible height, and given back its full height when
 * the keyboard goes.
 */
public class SoftKeyInputHidWidget {

    private final View mChildOfContent;
    private final FrameLayout.LayoutParams mChildParams;
    private int mUsableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new SoftKeyInputHidWidget(activity);
    }

    private SoftKeyInputHidWidget(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChildOfContent();
            }
        });
    }

    private void resizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The frame's bottom is where the keyboard starts; its top may sit under a status bar the
        // content draws behind, so the bottom alone is the usable height.
        int usableHeight = r.bottom;
        if (usableHeight == mUsableHeightPrevious) {
            return;
        }
        int fullHeight = mChildOfContent.getRootView().getHeight();
        if (fullHeight - usableHeight > fullHeight / 4) {
            mChildParams.height = usableHeight;
        } else {
            mChildParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        mChildOfContent.requestLayout();
        mUsableHeightPrevious = usableHeight;
    }
}
