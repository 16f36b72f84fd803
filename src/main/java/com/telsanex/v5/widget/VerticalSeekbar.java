package com.telsanex.v5.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The curtains' vertical position bar: a LightVerticalSeekbar, so setProgress also reports to the
 * listener and the screens' percentage labels follow it.
 */
public class VerticalSeekbar extends LightVerticalSeekbar {

    public VerticalSeekbar(Context context) {
        super(context);
    }

    public VerticalSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
