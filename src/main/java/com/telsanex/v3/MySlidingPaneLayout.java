/*
 * Sliding pane that only opens by drags starting near the left edge. Interception is allowed only
 * for touches left of a strip mSlideWidth dp wide, and setSlide(false) stops sliding in both touch
 * paths. The strip width is converted to pixels with dip2px on every check, so a new value from
 * setSlideWidth applies to the next touch.
 */
package com.telsanex.v3;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

/**
 * 
 * 自定义滑动窗口，重写MotionEvent。限定用户只能拖动抽屉的宽度范围的滑动 使拖动其他地方时抽屉不会打开
 * 
 * 
 */
class MySlidingPaneLayout extends SlidingPaneLayout {
	private float mWidth;
	/**
	 * Strip width in dp, not pixels; the default of 60 becomes 120 px at density 2.0.
	 */
	private int mSlideWidth = 60;
	private boolean mSlide = true;

	public MySlidingPaneLayout(Context context) {
		super(context);
		init(context, null, 0);
	}

	public MySlidingPaneLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public MySlidingPaneLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	public void setSlideWidth(int dp) {
		mSlideWidth = dp;
	}

	public int getSlideWidth() {
		return mSlideWidth;
	}

	public void setSlide(boolean slide) {
		mSlide = slide;
	}

	private void init(Context context, AttributeSet attrs, int defStyle) {
		// Skips the window service lookup while the view is shown in a layout editor.
		if (!isInEditMode()) {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display =wm.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			this.mWidth = size.x;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		
		switch (event.getActionMasked()){
		case MotionEvent.ACTION_DOWN:
			// A press right of the strip always goes to the superclass, even when sliding is off;
			// a press inside the strip falls through to the default branch.
			if (event.getX() > dip2px(mSlideWidth)) {
				handled = super.onTouchEvent(event);
				break;
			}
			// 在滑动宽度范围内按下时，按其他事件处理
		default:
			if (mSlide)
				handled = super.onTouchEvent(event);
			else 
				handled = mSlide;
			break;
		}
		return handled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean supInst = false;
		try {
			// The test is strict, so a touch exactly on the strip's pixel edge is not intercepted.
			if (mSlide && event.getX() < dip2px(mSlideWidth))
				supInst = super.onInterceptTouchEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
			// If the superclass throws, a touch inside the strip is still intercepted.
			if (mSlide && event.getX() < dip2px(mSlideWidth))
				supInst = true;
		}
		return supInst;
	}

	public int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: 60 dp at
		// density 1.5 is 90.0, plus 0.5 gives 90.5, truncated to 90.
		return (int) (dpValue * scale + 0.5f);
	}

}
