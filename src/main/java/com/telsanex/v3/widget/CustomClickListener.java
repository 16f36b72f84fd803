/*
 * Splits clicks into single and double by their gap from the previous click.
 */
package com.telsanex.v3.widget;

import android.view.View;

public abstract class CustomClickListener implements View.OnClickListener {

	private final static long DOUBLE_CLICK_TIME_DELTA = 300;// milliseconds

	long lastClickTime = 0;

	@Override
	public void onClick(View v) {
		long clickTime = System.currentTimeMillis();
		if (clickTime - lastClickTime < DOUBLE_CLICK_TIME_DELTA) {
			onDoubleClick(v);
		} else {
			onSingleClick(v);
		}
		// Updated on every click, so three clicks 200 ms apart give single, double, double.
		lastClickTime = clickTime;
	}

	public abstract void onSingleClick(View v);

	public abstract void onDoubleClick(View v);
}
