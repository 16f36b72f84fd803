/*
 * Grid view whose touch input can be switched off; because the flag starts false, touches are
 * dropped until setTouchAble(true) is called.
 */
package com.telsanex.v3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class DisTouchGridView extends GridView {
	private boolean mTouchAble;

	public DisTouchGridView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public DisTouchGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public DisTouchGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	private void init(Context context, AttributeSet attrs, int defStyleAttr) {
		if (isInEditMode()) {
			return;
		}
	}
	
	public void setTouchAble(boolean touchAble){
		mTouchAble = touchAble;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (!mTouchAble) {
			// Returning false leaves the event unhandled here, so neither the grid nor its items
			// see it, and it goes back to the parent.
			return false;
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}
}
