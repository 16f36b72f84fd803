/*
 * Image view that shades chosen cells of a 40-column grid over its image, and reports taps, double
 * taps and long presses with their coordinates to a listener. setSelectedArea stores cell numbers
 * and triggers a redraw, and onDraw paints them once and then drops them. All touches pass through
 * a GestureDetector whose callbacks forward to the TouchEventInterface.
 */
package com.telsanex.v3.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.telsanex.v3.R;

import java.util.ArrayList;
import java.util.List;

public class CustomTouchableImageView extends ImageView {
	private GestureDetector mGestureDetector;
	private TouchEventInterface mInterface;
	private List<String> mSelectedArea;
	private int mRectWidth;
	private Paint mDrawPaint;

	/**
	 * Each entry is a cell number as a decimal string; rectWidth is the cell size in pixels.
	 */
	public void setSelectedArea(List<String> selectedArea, int rectWidth) {
		mSelectedArea = selectedArea;
		mRectWidth = rectWidth;
		invalidate();
	}

	public void setInterface(TouchEventInterface _Interface) {
		this.mInterface = _Interface;
	}

	public CustomTouchableImageView(Context context) {
		super(context);
		init(context, null, 0);
	}

	public CustomTouchableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	public CustomTouchableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs, defStyleAttr);
	}

	private void init(Context context, AttributeSet attrs, int defStyleAttr) {
		if (isInEditMode()) {
			return;
		}
		mGestureDetector = new GestureDetector(context, new GestureListener());
		mDrawPaint = new Paint();
		mDrawPaint.setColor(context.getResources().getColor(R.color.grey));
		mDrawPaint.setAlpha(150);
		mDrawPaint.setStrokeWidth(1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// super.onTouchEvent is never called, so plain OnClickListeners set on this view do not
		// fire.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
		super.onDraw(canvas);
		if (mSelectedArea != null && mSelectedArea.size() > 0) {
			for (String area : mSelectedArea) {
				try {
					int gridNum = Integer.valueOf(area);
					// Cells are numbered row by row, 40 per row: cell 85 is column 5, row 2, and
					// with rectWidth 10 it draws the rect (50,20)-(60,30).
					int columnNum = gridNum % 40;
					int rowNum = gridNum / 40;
					canvas.drawRect(mRectWidth * columnNum, mRectWidth * rowNum, mRectWidth * (columnNum + 1), mRectWidth * (rowNum + 1), mDrawPaint);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The selection is cleared after one draw, so a later redraw shows only the image
			// until setSelectedArea is called again.
			mSelectedArea = new ArrayList<String>();
		}
	}

	public interface TouchEventInterface {
		public void onClick(float x, float y);

		public void onDoubleClick(float x, float y);

		public void onLongPress(float x, float y);
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent event) {
			// Returning true from onDown lets the detector go on to report taps and long presses.
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			mInterface.onDoubleClick(x, y);
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			mInterface.onClick(x, y);
			return true;
		}

		@Override
		public void onLongPress(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			mInterface.onLongPress(x, y);
		}
	}

}
