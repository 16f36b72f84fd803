package com.telsanex.basemodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telsanex.basemodule.R;

/**
 * TextView in the app's Helvetica font. The fontType attribute (normal, bold, italics) picks the
 * asset under fonts/; the three Helvetica views share setHelvetica.
 */
public class HelveticaTextView extends TextView {

    private static final String[] FONTS = {"Helvetica_LT.ttf", "Helvetica_LT_Bold.ttf", "Helvetica_LT_Oblique.ttf"};
    private static final Typeface[] TYPEFACES = new Typeface[FONTS.length];

    public HelveticaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHelvetica(this, attrs);
    }

    /**
     * Each typeface is loaded from the assets once and then reused.
     */
    static void setHelvetica(TextView view, AttributeSet attrs) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, R.styleable.Helvetica);
        int fontType = a.getInt(R.styleable.Helvetica_fontType, 0);
        a.recycle();
        view.setTypeface(typeface(view.getContext(), fontType));
    }

    private static Typeface typeface(Context context, int fontType) {
        if (TYPEFACES[fontType] == null) {
            TYPEFACES[fontType] = Typeface.createFromAsset(context.getAssets(), "fonts/" + FONTS[fontType]);
        }
        return TYPEFACES[fontType];
    }

    /** Switches this view to the bold Helvetica asset. */
    public void setBold() {
        setTypeface(typeface(getContext(), 1));
    }
}
