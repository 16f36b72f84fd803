/*
 * Edit text that keeps the cursor collapsed: while it is enabled and focused, any selection
 * shrinks to its end point, and otherwise the cursor jumps to the end of the text.
 */
package com.telsanex.v5.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * Desc:    重写editText  hasFocus保持光标在文字尾部
 */

public class LastSelectionEditText extends AppCompatEditText {

    public LastSelectionEditText(Context context) {
        super(context);
    }

    public LastSelectionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the attribute constructor puts the cursor at the end at creation.
        setSelection(getText().length());
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (isEnabled() && hasFocus() && hasFocusable()) {
            setSelection(selEnd);
        } else {
            setSelection(getText().length());
        }
    }

}
