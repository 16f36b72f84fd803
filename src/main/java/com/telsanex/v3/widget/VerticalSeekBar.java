package com.telsanex.v3.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The v3 layouts' name for the app's vertical seek bar.
 */
public class VerticalSeekBar extends com.telsanex.v5.widget.itemview.VerticalSeekBar {

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
