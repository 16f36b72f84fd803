package com.telsanex.v5.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Caps a field's length in bytes rather than characters: an ASCII character counts one and any
 * other (Chinese, symbols, emoji halves) counts two, so a limit of 20 takes 20 letters or 10
 * Chinese characters. Input that would pass the limit is cut to what still fits.
 */
public class EditTextLengthFilter implements InputFilter {

    private final int mMaxLength;

    public EditTextLengthFilter(int maxLength) {
        mMaxLength = maxLength;
    }

    private static int weight(char c) {
        return c < 128 ? 1 : 2;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int kept = 0;
        for (int i = 0; i < dest.length(); i++) {
            // The replaced range of dest does not count.
            if (i < dstart || i >= dend) {
                kept += weight(dest.charAt(i));
            }
        }
        int room = mMaxLength - kept;
        int i = start;
        while (i < end && room - weight(source.charAt(i)) >= 0) {
            room -= weight(source.charAt(i));
            i++;
        }
        if (i == end) {
            return null;
        }
        // Do not split a surrogate pair.
        if (i > start && Character.isHighSurrogate(source.charAt(i - 1))) {
            i--;
        }
        return source.subSequence(start, i);
    }
}
