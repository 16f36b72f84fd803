package com.telsanex.v3.widget.observalview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Tab page under a flexible header image: its Scrollable S reports scrolling here, and the page
 * moves the header through updateFlexibleSpace.
 */
public abstract class FlexibleSpaceWithImageBaseFragment<S extends Scrollable> extends Fragment
        implements ObservableScrollViewCallbacks {

    /** Key of the scroll offset a page is created with. */
    public static final String ARG_SCROLL_Y = "ARG_SCROLL_Y";

    public void setArguments(int scrollY) {
        // kept beside the arguments the page was made with
        Bundle args = getArguments();
        if (args == null) setArguments(args = new Bundle());
        args.putInt(ARG_SCROLL_Y, scrollY);
    }

    /** Scrolls the page's list to scrollY; rows start counting once past threshold. */
    public abstract void setScrollY(int scrollY, int threshold);

    public void updateFlexibleSpace(int scrollY) {
        View view = getView();
        if (view != null) {
            updateFlexibleSpace(scrollY, view);
        }
    }

    public abstract void updateFlexibleSpace(int scrollY, View view);

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        updateFlexibleSpace(scrollY);
    }
}
