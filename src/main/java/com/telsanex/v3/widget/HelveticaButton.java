/*
 * Button that loads a Helvetica font from assets, picking regular, bold or oblique from a styled
 * attribute, and sizes itself by its background instead of the usual minimum width and height.
 */
package com.telsanex.v3.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

import com.telsanex.v3.R;

public class HelveticaButton extends Button {

	private static final int NORMAL = 0;
	private static final int BOLD = 1;
	private static final int ITALICS = 2;

	public HelveticaButton(Context context) {
		super(context);
		init(context, null, 0);
	}

	public HelveticaButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public HelveticaButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	@Override
	protected int getSuggestedMinimumHeight() {
		// Expects a background drawable; its minimum size becomes the suggested minimum used in
		// measuring.
		return this.getBackground().getMinimumHeight();
	}

	@Override
	protected int getSuggestedMinimumWidth() {
		return this.getBackground().getMinimumWidth();
	}

	@Override
	public void setMinWidth(int minpixels) {
		// The requested value is ignored and the minimum is always 0, which leaves the background
		// as the only minimum.
		super.setMinWidth(0);
	}

	@Override
	public void setMinHeight(int minpixels) {
		super.setMinHeight(0);
	}

	private void init(Context context, AttributeSet attrs, int defStyleAttr) {
		if (isInEditMode()) {
			return;
		}

		String fontName = "Helvetica_LT.ttf";
		if (attrs != null) {
			TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Helvetica, defStyleAttr, 0);
			// Attribute index 0 of the Helvetica styleable selects the face: 0 regular, 1 bold, 2
			// oblique; any other value, or no attributes, keeps regular.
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

		Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/" + fontName);
		setTypeface(typeface, defStyleAttr);
	}

}
