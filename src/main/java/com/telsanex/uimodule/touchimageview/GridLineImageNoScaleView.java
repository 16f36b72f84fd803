/*
 * Draws the image clipped to a rounded-corner outline, lays a COUNT × COUNT grid over the image's
 * on-screen bounds, and fills each cell whose (column, row) is a key in pointMap. Every draw calls
 * getCurImgRect, which maps the drawable bounds through the image matrix into curRectF and sets
 * the cell size disW/disH. A short tap is turned into a cell with those same values; the cell's
 * string, or null, goes to OnImageClickListener. Corner radii are read from layout attributes at
 * construction, and the view size that the clip path needs is cached in onLayout.
 */
package com.telsanex.uimodule.touchimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telsanex.uimodule.R;

import java.util.HashMap;
import java.util.Map;

public class GridLineImageNoScaleView extends AppCompatImageView {
	/**
	 * Cells per side; cell size is the mapped image width or height divided by this, and COUNT + 1
	 * lines are drawn in each direction.
	 */
	public static final int COUNT = 40;
	private Paint areaPaint;
	private Paint linePaint;
	/**
	 * Cell size in view pixels, rewritten on each draw; hit tests use the values from the last
	 * draw, and both stay 0 until the first one.
	 */
	private volatile float disH;
	private volatile float disW;
	private volatile float imgHeight;
	private volatile float imgWidth;
	private int defaultRadius = 0;
	private int radius;
	private int leftTopRadius;
	private int rightTopRadius;
	private int rightBottomRadius;
	private int leftBottomRadius;

	private float width;
	private float height;

	private OnImageClickListener onImageClickListener;
	/**
	 * Keys are (column, row) grid cells; Point compares by x and y, so a freshly built Point finds
	 * its entry.
	 */
	private Map<Point, String> pointMap = new HashMap<>();
	private volatile RectF curRectF = new RectF();
	private PointF curLongPoint = new PointF();

	public GridLineImageNoScaleView(Context context) {
		this(context, null);
	}

	public GridLineImageNoScaleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GridLineImageNoScaleView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initPaint();
		initRadius(context, attrs);
	}

	/**
	 * Clips the canvas to a rectangle whose corners are quadratic curves; it runs before
	 * super.onDraw so both the image and the grid are clipped. If the radii on one side exceed the
	 * view size, no clip is applied: width 100 with top-left 60 and top-right 50 gives w = 110, so
	 * the view draws square.
	 */
	private void drawCircle(Canvas canvas) {
		int w = Math.max(leftTopRadius, leftBottomRadius) + Math.max(rightTopRadius, rightBottomRadius);
		int h = Math.max(leftTopRadius, rightTopRadius) + Math.max(leftBottomRadius, rightBottomRadius);

		if (width < w || height <= h) {
			return;
		}

		Path path = new Path();
		path.moveTo(leftTopRadius, 0);
		path.lineTo(width - rightTopRadius, 0);
		path.quadTo(width, 0, width, rightTopRadius);
		path.lineTo(width, height - rightBottomRadius);
		path.quadTo(width, height, width - rightBottomRadius, height);
		path.lineTo(leftBottomRadius, height);
		path.quadTo(0, height, 0, height - leftBottomRadius);
		path.lineTo(0, leftTopRadius);
		path.quadTo(0, 0, leftTopRadius, 0);
		canvas.clipPath(path);
	}

	private void drawGridCurItem(Canvas canvas, float x, float y) {
		drawGridItem(canvas, x, y, pointMap, this.areaPaint);
	}

	/**
	 * Only the keys are used here. Each key becomes one cell rectangle offset from (x, y): with
	 * disW = disH = 10, origin (50, 20) and key (3, 2), the rectangle is left 80, top 40, right
	 * 90, bottom 50.
	 */
	private void drawGridItem(Canvas canvas, float x, float y, Map<Point, String> infoMap, Paint paint) {
		for (Map.Entry<Point, String> infoEntry : infoMap.entrySet()) {
			Point point = infoEntry.getKey();

			RectF rectf = new RectF();
			rectf.left = x + (this.disW * point.x);
			rectf.right = rectf.left + this.disW;
			rectf.top = y + (this.disH * point.y);
			rectf.bottom = rectf.top + this.disH;
			canvas.drawRect(rectf, paint);
		}
	}

	private void drawGridLine(Canvas paramCanvas) {
		// Refreshes curRectF, disW and disH from the current image matrix, then paints the keyed
		// cells and the grid lines. Taps are
		// hit-tested against these values, so they must be recomputed on every draw.
		RectF rectF = getCurImgRect();
		if (rectF == null) {
			return;
		}
		drawGridCurItem(paramCanvas, rectF.left, rectF.top);
		// The loop runs to COUNT inclusive, so both outer edges get a line.
		for (int i = 0; i <= COUNT; i++) {
			float lineX = rectF.left + disW * i;
			paramCanvas.drawLine(lineX, rectF.top, lineX, rectF.bottom, linePaint);
			float lineY = rectF.top + disH * i;
			paramCanvas.drawLine(rectF.left, lineY, rectF.right, lineY, linePaint);
		}
	}

	/**
	 * Floor maps a position to its cell: with left 50 and disW 10, x = 87 gives xLen 37 and column
	 * 3. Positions left of or above the image give negative indices. A cell with no key yields
	 * null.
	 */
	private String getPointRoomNo(float x, float y) {
		if (curRectF == null) {
			return null;
		}
		float xLen = x - curRectF.left;
		float yLen = y - curRectF.top;

		int xIndex = (int) Math.floor(xLen / disW);
		int yIndex = (int) Math.floor(yLen / disH);

		Point point = new Point(xIndex, yIndex);
		String roomNo = pointMap.get(point);
		if (roomNo != null) {
			return roomNo;
		} else {
			return null;
		}
	}

	/**
	 * Below API 18, clipPath is not supported on hardware-accelerated canvases, so the view falls
	 * back to a software layer.
	 */
	private void initRadius(Context context, AttributeSet attrs) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
		radius = ta.getDimensionPixelOffset(R.styleable.RoundCornerImageView_whole_radius, defaultRadius);

		leftTopRadius = ta.getDimensionPixelOffset(R.styleable.RoundCornerImageView_left_top_radius, defaultRadius);
		rightTopRadius = ta.getDimensionPixelOffset(R.styleable.RoundCornerImageView_right_top_radius, defaultRadius);
		rightBottomRadius = ta.getDimensionPixelOffset(R.styleable.RoundCornerImageView_right_bottom_radius, defaultRadius);
		leftBottomRadius = ta.getDimensionPixelOffset(R.styleable.RoundCornerImageView_left_bottom_radius, defaultRadius);

		// A corner whose attribute is absent, or equals the default 0, takes the whole radius:
		// whole 16 with left_top 8 gives 8 at the top left and 16 elsewhere.
		if (defaultRadius == leftTopRadius) {
			leftTopRadius = radius;
		}
		if (defaultRadius == rightTopRadius) {
			rightTopRadius = radius;
		}
		if (defaultRadius == rightBottomRadius) {
			rightBottomRadius = radius;
		}
		if (defaultRadius == leftBottomRadius) {
			leftBottomRadius = radius;
		}

		ta.recycle();
	}

	/**
	 * The listener also receives null when the tapped cell has no key.
	 */
	private void onSingleClick(float x, float y) {
		String roomNo = getPointRoomNo(x, y);
		if (onImageClickListener != null) {
			onImageClickListener.onPointClick(roomNo);
		}
	}

	/**
	 * Returns the shared curRectF, which is changed in place on every call. With no drawable it
	 * returns null and leaves the previous rect and cell size as they were.
	 */
	public RectF getCurImgRect() {
		Drawable imgDb = getDrawable();
		if (imgDb == null) {
			return null;
		}

		Rect drawbleRect = imgDb.copyBounds();
		// mapPoints treats the array as two (x, y) pairs. Bounds 0,0,100,50 under scale 2 and
		// translate (10, 0) map to 10,0,210,100, which gives disW 5 and disH 2.5.
		float[] mProcessVals = new float[]{drawbleRect.left, drawbleRect.top, drawbleRect.right, drawbleRect.bottom};
		Matrix matrix = getImageMatrix();
		matrix.mapPoints(mProcessVals);

		curRectF.left = mProcessVals[0];
		curRectF.top = mProcessVals[1];
		curRectF.right = mProcessVals[2];
		curRectF.bottom = mProcessVals[3];

		imgWidth = mProcessVals[2] - mProcessVals[0];
		imgHeight = mProcessVals[3] - mProcessVals[1];
		disW = imgWidth / COUNT;
		disH = imgHeight / COUNT;
		return curRectF;
	}

	protected void initPaint() {
		this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.linePaint.setColor(Color.parseColor("#dedddc"));
		this.linePaint.setStrokeWidth(2.5f);

		this.areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.areaPaint.setColor(Color.parseColor("#a0ffa200"));
		this.areaPaint.setStyle(Paint.Style.FILL);

		// Installed from the constructor, so every instance handles taps through this listener.
		super.setOnTouchListener(new SimpleOnTouchListener());
	}

	/**
	 * Replaces every key instead of merging, then redraws.
	 */
	public void initPintArea(Map<Point, String> otherPoints) {
		this.pointMap.clear();
		this.pointMap.putAll(otherPoints);
		invalidate();
	}

	/**
	 * Edges count as inside; the test uses the rect from the last draw.
	 */
	public boolean isInImagRect(float x, float y) {
		if (curRectF == null) {
			return false;
		}
		return (x >= curRectF.left) && (x <= curRectF.right) && (y >= curRectF.top) && (y <= curRectF.bottom);
	}

	/**
	 * The order is clip, then image, then grid, so the grid lies on top and is clipped too.
	 */
	protected void onDraw(Canvas canvas) {
		drawCircle(canvas);
		super.onDraw(canvas);
		drawGridLine(canvas);
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Cached for drawCircle, which builds the clip path from these values.
		width = getWidth();
		height = getHeight();
	}

	public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
		this.onImageClickListener = onImageClickListener;
	}

	public interface OnImageClickListener {
		void onPointClick(String roomNo);
	}

	/**
	 * A tap is an up event less than 200 ms after the down and under 10 px from it on each axis.
	 * Returning true means the view's own onTouchEvent never sees these events.
	 */
	class SimpleOnTouchListener implements View.OnTouchListener {
		private long lastTime;

		private PointF last = new PointF();

		SimpleOnTouchListener() {
		}

		public boolean onTouch(View v, MotionEvent event) {
			curLongPoint.x = event.getX();
			curLongPoint.y = event.getY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					lastTime = System.currentTimeMillis();
					last.set(curLongPoint);
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					break;
				}
				case MotionEvent.ACTION_UP: {
					float leftOffset = curLongPoint.x - last.x;
					float topOffset = curLongPoint.y - last.y;
					boolean offset = (Math.abs(leftOffset) < 10f) && (Math.abs(topOffset) < 10f);
					if (offset && (System.currentTimeMillis() - lastTime < 200)) {
						onSingleClick(event.getX(), event.getY());
					}
					break;
				}
				case MotionEvent.ACTION_CANCEL: {
					break;
				}
				default:
					break;
			}
			return true;
		}
	}
}
