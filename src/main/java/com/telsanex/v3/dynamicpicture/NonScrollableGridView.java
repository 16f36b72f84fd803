/*
 * A GridView that measures itself tall enough for all its rows, showing every item at full height
 * instead of scrolling.
 */
package com.telsanex.v3.dynamicpicture;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.GridView;

public class NonScrollableGridView extends GridView {
	private DisplayMetrics mMetric;
	public NonScrollableGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMetric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(mMetric);
	}
	@Override  
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec this large lets the grid report its full content height, which is then
		// copied into its layout params.
		int expandSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
		ViewGroup.LayoutParams params = getLayoutParams(); 
		params.height = getMeasuredHeight();
	}
}
