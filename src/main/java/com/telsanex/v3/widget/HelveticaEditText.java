package com.telsanex.v3.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The v3 layouts' name for the app's Helvetica edit text.
 */
public class HelveticaEditText extends com.telsanex.basemodule.view.HelveticaEditText {

    public HelveticaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
