/*
 * Lets the user mark cells of a COUNT × COUNT grid laid over the image's on-screen bounds, on top
 * of the TouchImageView base. pointList holds the user's cells, drawn with areaPaint.
 * otherPointList holds blocked cells set through addOtherPointArea; they are drawn with otherPaint
 * and can't be selected. A short tap toggles one cell. After the long-press callback, dragging
 * adds every free cell the finger passes, fixTransPoint fills any cells skipped between move
 * events, and a direction image follows the finger. Each draw refreshes curRectF and disW/disH,
 * which later hit tests rely on. getCurValues exports the selection.
 */
package com.telsanex.uimodule.touchimageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.telsanex.uimodule.R;

import java.util.ArrayList;
import java.util.List;

public class GridLineImageView extends TouchImageView {
	public static final int COUNT = 40;
	private Paint linePaint;
	private Paint areaPaint;
	private Paint otherPaint;

	private Paint imgPaint;
	private Bitmap directBmp;
	private float directR;

	/**
	 * Set by the long-press callback and cleared on up or cancel. While it is set, moves add
	 * cells, the direction image is drawn, and the closing up is not treated as a tap.
	 */
	private volatile boolean longPress = false;
	private volatile float disH;
	private volatile float disW;
	private volatile float imgHeight;
	private volatile float imgWidth;
	/**
	 * Kept in insertion order, which getCurValues follows; canAddPointSet keeps duplicates out
	 * during taps and drags.
	 */
	private List<Point> pointList = new ArrayList<>();
	private List<Point> otherPointList = new ArrayList<>();
	private volatile RectF curRectF = new RectF();
	private PointF curLongPoint = new PointF();

	public GridLineImageView(Context context) {
		super(context);
	}

	public GridLineImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridLineImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	private void addCurPointByClick(Point point) {
		pointList.add(point);
		invalidate();
	}

	/**
	 * Returns the cell under (x, y) only when it is already selected, otherwise null.
	 */
	private Point canDeletePoint(float x, float y) {
		if (curRectF == null) {
			return null;
		}
		float xLen = x - curRectF.left;
		float yLen = y - curRectF.top;

		int xIndex = (int) Math.floor(xLen / disW);
		int yIndex = (int) Math.floor(yLen / disH);

		Point point = new Point(xIndex, yIndex);
		if (pointList.contains(point)) {
			return point;
		} else {
			return null;
		}
	}

	/**
	 * Draws the bitmap scaled into a square of side 2 × directR centred on the last touch: directR
	 * 100 at (300, 400) fills 200..400 by 300..500.
	 */
	private void drawCircleDirection(Canvas canvas) {
		if(this.directBmp == null) {
			return;
		}
		RectF rectf = new RectF();
		rectf.left = (this.curLongPoint.x - this.directR);
		rectf.top = (this.curLongPoint.y - this.directR);
		rectf.right = (this.curLongPoint.x + this.directR);
		rectf.bottom = (this.curLongPoint.y + this.directR);

		canvas.drawBitmap(this.directBmp, null, rectf, this.imgPaint);
	}

	private void drawGridCurItem(Canvas canvas, float x, float y) {
		drawGridItem(canvas, x, y, this.pointList, this.areaPaint);
	}

	private void drawGridItem(Canvas canvas, float x, float y, List<Point> pointList, Paint paint) {
		for (Point point : pointList) {
			RectF rectf = new RectF();
			rectf.left = (x + this.disW * point.x);
			rectf.right = (rectf.left + this.disW);
			rectf.top = (y + this.disH * point.y);
			rectf.bottom = (rectf.top + this.disH);
			canvas.drawRect(rectf, paint);
		}
	}

	/**
	 * curRectF is refreshed in place by getCurImgRect. The direction image is drawn first, so
	 * cells and grid lines paint over it.
	 */
	private void drawGridLine(Canvas paramCanvas) {
		getCurImgRect();
		if (curRectF == null) {
			return;
		}
		// 长按时画出按下位置的方向圈
 		if (this.longPress) {
			drawCircleDirection(paramCanvas);
		}
		drawGridCurItem(paramCanvas, curRectF.left, curRectF.top);
		drawGridOtherItem(paramCanvas, curRectF.left, curRectF.top);
		// The literal 40 equals COUNT; it yields 41 lines per direction, covering both edges.
		for (int i = 0; i <= 40; i++) {
			paramCanvas.drawLine(curRectF.left + this.disW * i, curRectF.top,
					curRectF.left + this.disW * i, curRectF.bottom, this.linePaint);
			paramCanvas.drawLine(curRectF.left, curRectF.top + this.disH * i,
					curRectF.right, curRectF.top + this.disH * i, this.linePaint);
		}
	}

	private void drawGridOtherItem(Canvas canvas, float x, float y) {
		drawGridItem(canvas, x, y, this.otherPointList, this.otherPaint);
	}

	// 移动超过一个格子时，按步长补充中间经过的格子
	private void fixTransPoint(float leftOffset, float topOffset) {
		// Example: with disW 20 and a move of 65 px right, max is 3, so points at about 21.7, 43.3
		// and 65 px are filled in. max comes from the offset sizes, so moves in any direction
		// are filled in.
		if ((Math.abs(leftOffset) < disW) && (Math.abs(topOffset) < disH)) {
			return;
		}

		int max = (int) Math.max(Math.abs(leftOffset) / this.disW, Math.abs(topOffset) / this.disH);
		float leftTemp;
		float topTemp;
		for (int i = 1; i <= max; i++) {
			// Interpolated points start from the previous position (curLongPoint minus the
			// offset), so they lie between the two positions.
			leftTemp = curLongPoint.x - leftOffset + leftOffset * i / max;
			topTemp = curLongPoint.y - topOffset + topOffset * i / max;
			// Passing remove = false means a filled-in point never clears an already selected
			// cell; points outside the image are skipped.
			updatePoint(leftTemp, topTemp, false);
		}
	}

	private void removeCurPointByClick(Point point) {
		pointList.remove(point);
		invalidate();
	}

	/**
	 * A tap (remove true) on a selected cell clears it. Otherwise a free, unblocked cell inside
	 * the image is added. Points outside the image do nothing.
	 */
	private void updatePoint(float x, float y, boolean remove) {
		if (!isInImagRect(x, y)) {
			return;
		}

		Point deletePoint = canDeletePoint(x, y);
		if (remove && (deletePoint != null)) {
			removeCurPointByClick(deletePoint);
			return;
		}

		Point addPoint = canAddPointSet(x, y);
		if (addPoint != null) {
			addCurPointByClick(addPoint);
		}
	}

	/**
	 * Replaces the blocked set; cells already in pointList are kept even if they are now blocked.
	 */
	public void addOtherPointArea(List<Point> otherPoints) {
		this.otherPointList.clear();
		this.otherPointList.addAll(otherPoints);
		invalidate();
	}

	/**
	 * Returns null for blocked or already selected cells. Indices are not range-checked here, so
	 * callers run isInImagRect first.
	 */
	public Point canAddPointSet(float x, float y) {
		if (curRectF == null) {
			return null;
		}
		float xLen = x - curRectF.left;
		float yLen = y - curRectF.top;

		int xIndex = (int) Math.floor(xLen / this.disW);
		int yIndex = (int) Math.floor(yLen / this.disH);

		Point point = new Point(xIndex, yIndex);
		if (this.otherPointList.contains(point)) {
			return null;
		}

		if (pointList.contains(point)) {
			return null;
		}

		return point;
	}

	public void clearPintArea() {
		pointList.clear();
		invalidate();
	}

	public RectF getCurImgRect() {
		Drawable imgDb = getDrawable();
		if (imgDb == null) {
			return null;
		}
		Rect drawbleRect = imgDb.copyBounds();
		float[] mProcessVals = new float[]{drawbleRect.left, drawbleRect.top, drawbleRect.right, drawbleRect.bottom};
		Matrix matrix = getImageMatrix();
		matrix.mapPoints(mProcessVals);

		curRectF.left = mProcessVals[0];
		curRectF.top = mProcessVals[1];
		curRectF.right = mProcessVals[2];
		curRectF.bottom = mProcessVals[3];

		imgWidth = (mProcessVals[2] - mProcessVals[0]);
		imgHeight = (mProcessVals[3] - mProcessVals[1]);
		disW = (imgWidth / COUNT);
		disH = (imgHeight / COUNT);

		return curRectF;
	}

	/**
	 * Each cell becomes row × COUNT + column, so (3, 2) gives 83. Values are joined with commas in
	 * selection order, and an empty selection gives "". Each call also writes the result to the
	 * log.
	 */
	public String getCurValues() {
		StringBuilder sb = new StringBuilder();
		boolean first = true;
		for (Point item : pointList) {
			int value = item.y * COUNT + item.x;
			sb.append((first ? "" : ",") + value);
			first = false;
		}
		Log.e("GridLineImageView", "getCurValues: " + sb.toString());
		return sb.toString();
	}

	@SuppressLint("ClickableViewAccessibility")
	protected void initPaint() {
		this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.linePaint.setColor(Color.parseColor("#dedddc"));
		this.linePaint.setStrokeWidth(2.5f);

		this.areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.areaPaint.setColor(Color.parseColor("#a0ffa200"));
		this.areaPaint.setStyle(Paint.Style.FILL);

		this.otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.otherPaint.setColor(Color.parseColor("#a04a4a4a"));
		this.otherPaint.setStyle(Paint.Style.FILL);

		this.imgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.imgPaint.setFilterBitmap(true);

		// Both listeners are registered through super, and the direction radius is half the dp_125
		// dimension.
		super.setOnTouchListener(new SimpleOnTouchListener());
		super.setOnLongPressListener(new OnSimpleLongPressListener());
		this.directBmp = BitmapFactory.decodeResource(getResources(), R.mipmap.img_padding);
		this.directR = (getResources().getDimension(R.dimen.dp_125) / 2.0f);
	}

	/**
	 * Replaces the selection without checking it against the blocked cells.
	 */
	public void initPintArea(List<Point> selfPoints) {
		this.pointList.clear();
		this.pointList.addAll(selfPoints);
		invalidate();
	}

	public boolean isInImagRect(float x, float y) {
		if (curRectF == null) {
			return false;
		}
		return (x >= curRectF.left) && (x <= curRectF.right) && (y >= curRectF.top) && (y <= curRectF.bottom);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawGridLine(canvas);
	}

	public void onSingleClick(float x, float y) {
		updatePoint(x, y, true);
		invalidate();
	}

	class OnSimpleLongPressListener implements TouchImageView.OnLongPressListener {
		/**
		 * Records where the press happened so the direction image is drawn there right away.
		 */
		public void onLongPress(MotionEvent event) {
			curLongPoint.x = event.getX();
			curLongPoint.y = event.getY();
			longPress = true;
			invalidate();
		}
	}

	class SimpleOnTouchListener implements View.OnTouchListener {
		private long lastTime;
		private PointF last = new PointF();

		SimpleOnTouchListener() {
		}

		/**
		 * Returns false, so the view's own onTouchEvent also handles every event.
		 */
		public boolean onTouch(View v, MotionEvent event) {
			curLongPoint.x = (event.getX());
			curLongPoint.y = (event.getY());
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					lastTime = System.currentTimeMillis();
					last.set(curLongPoint);
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					if (longPress) {
						// The offset is measured from the last handled move, not from the down
						// point. The gap is filled first, then the current cell, and the base is
						// then reset so the next offset covers only the new movement.
						float leftOffset = curLongPoint.x - last.x;
						float topOffset = curLongPoint.y - last.y;
						fixTransPoint(leftOffset, topOffset);
						updatePoint(curLongPoint.x, curLongPoint.y, false);
						last.set(curLongPoint);
					}
					break;
				}
				case MotionEvent.ACTION_UP: {
					float leftOffset = curLongPoint.x - last.x;
					float topOffset = curLongPoint.y - last.y;
					boolean offset = (Math.abs(leftOffset) < 10f) && (Math.abs(topOffset) < 10f);
					// A tap needs no long press, under 10 px of movement on each axis, and under
					// 100 ms since the down event.
					if ((!longPress) && offset && (System.currentTimeMillis() - lastTime < 100)) {
						onSingleClick(event.getX(), event.getY());
					}
					longPress = false;
					break;
				}
				case MotionEvent.ACTION_CANCEL: {
					longPress = false;
					break;
				}
				default:
					break;
			}
			// Redraws on every event so the direction image follows the finger.
			invalidate();
			return false;
		}
	}
}
