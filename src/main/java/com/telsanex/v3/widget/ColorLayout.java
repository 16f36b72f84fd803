/*
 * Layout that inflates a fixed palette view and paints its eleven child views from a ColorScheme,
 * one colour per view in order.
 */
package com.telsanex.v3.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.telsanex.core.model.ColorScheme;
import com.telsanex.v3.R;

public class ColorLayout extends RelativeLayout {

	
	public ColorLayout(Context context) {
		super(context);
		init(context, null, 0);
	}

	public ColorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public ColorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}
	
	private void init(Context context, AttributeSet attrs, int defStyleAttr) {
		// Skipped in the layout editor preview, so no child views exist there.
		if(isInEditMode()) {
			return;
		}
		// Children are added directly to this layout, so findViewById in setColor finds them here.
		LayoutInflater.from(context).inflate(R.layout.color, this);
	}
	
	/**
	 * Each colour string must be in a form Color.parseColor accepts, such as "#RRGGBB" or a named
	 * colour; otherwise it throws IllegalArgumentException and the views after it stay unchanged.
	 */
	public void setColor(ColorScheme color) {
		// view1 through view11 take color1 through color11 in that order.
		findViewById(R.id.view1).setBackgroundColor(Color.parseColor(color.getColor1()));
		findViewById(R.id.view2).setBackgroundColor(Color.parseColor(color.getColor2()));
		findViewById(R.id.view3).setBackgroundColor(Color.parseColor(color.getColor3()));
		findViewById(R.id.view4).setBackgroundColor(Color.parseColor(color.getColor4()));
		findViewById(R.id.view5).setBackgroundColor(Color.parseColor(color.getColor5()));
		findViewById(R.id.view6).setBackgroundColor(Color.parseColor(color.getColor6()));
		findViewById(R.id.view7).setBackgroundColor(Color.parseColor(color.getColor7()));
		findViewById(R.id.view8).setBackgroundColor(Color.parseColor(color.getColor8()));
		findViewById(R.id.view9).setBackgroundColor(Color.parseColor(color.getColor9()));
		findViewById(R.id.view10).setBackgroundColor(Color.parseColor(color.getColor10()));
		findViewById(R.id.view11).setBackgroundColor(Color.parseColor(color.getColor11()));
	}

}
