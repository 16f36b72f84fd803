package com.telsanex.v3.widget.util.rangeseekbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The v3 layouts' name for the app's range seek bar; the screens use it as
 * com.telsanex.v5.widget.RangeSeekBar.
 */
public class RangeSeekBar<T extends Number> extends com.telsanex.v5.widget.RangeSeekBar<T> {

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
