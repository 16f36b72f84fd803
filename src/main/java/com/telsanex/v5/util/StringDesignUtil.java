package com.telsanex.v5.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Styled text.
 */
public class StringDesignUtil {

    /**
     * The text with the characters from start up to end drawn in color.
     */
    public static SpannableStringBuilder getSpannableStringBuilder(String text, int color, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
