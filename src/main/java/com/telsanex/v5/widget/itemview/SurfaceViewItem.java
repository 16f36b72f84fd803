package com.telsanex.v5.widget.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * The floating video window's play surface; the service attaches the player through its holder.
 */
public class SurfaceViewItem extends SurfaceView {

    public SurfaceViewItem(Context context) {
        super(context);
    }

    public SurfaceViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
