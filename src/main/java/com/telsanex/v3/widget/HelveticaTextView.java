/*
 * Text view that sets its typeface from a Helvetica font file in assets/fonts, chosen by the same
 * attribute and values as HelveticaButton.
 */
package com.telsanex.v3.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telsanex.v3.R;

public class HelveticaTextView extends TextView {

	private static final int NORMAL = 0;
	private static final int BOLD = 1;
	private static final int ITALICS = 2;

	public HelveticaTextView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public HelveticaTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public HelveticaTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	public void init(Context context, AttributeSet attrs, int defStyleAttr) {
		// Skipped in the layout editor preview, where the default typeface stays.
		if (isInEditMode()) {
			return;
		}

		String fontName = "Helvetica_LT.ttf";
		if (attrs != null) {
			TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Helvetica, defStyleAttr, 0);
			// For example, value 1 loads fonts/Helvetica_LT_Bold.ttf, while a value outside 0 to 2
			// falls to default and keeps the regular file.
			int fontId = a.getInteger(0, 0);
			switch (fontId) {
			case NORMAL:
				fontName = "Helvetica_LT.ttf";
				break;
			case BOLD:
				fontName = "Helvetica_LT_Bold.ttf";
				break;
			case ITALICS:
				fontName = "Helvetica_LT_Oblique.ttf";
				break;
			default:
				break;
			}
		}

		// createFromAsset throws if the file is missing from assets/fonts.
		Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
		setTypeface(typeface, defStyleAttr);
	}
}
