/*
 * Vertical seek bar drawn entirely by this class: a rounded background track with a shadow, and a
 * gradient fill rising from the bottom of the track in proportion to progressRatio. The track
 * starts thumbWidth + edgePadding below the top and spans trackLength, which onSizeChanged derives
 * from the view height. progressRatio is the shared state: onTouchEvent sets it from the touch
 * position, setProgress sets it from a value, and drawSeekbarProgress reads it. Both setting paths
 * also keep the base SeekBar progress in step and report to the stored listener.
 */
package com.telsanex.v5.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.telsanex.v5.R;

/**
 * 灯光竖直滑动条
 */
public class LightVerticalSeekbar extends AppCompatSeekBar {

    protected Context context;

    protected int barWidth;       //seekbar宽度
    protected int viewWidth;      //view宽度
    protected int viewHeight;     //view高度
    protected int edgePadding;    //填充
    protected int trackLength;    //填充后slider轨道长度

    private int bgRadius;         //背景圆角
    private int bgColor;          //背景色

    /**
     * Fraction of the track that is filled, clamped to 0..1, where 1 fills the whole track.
     */
    float progressRatio;

    //控制线
    protected boolean showEdge;
    protected int lineColor;
    protected int secondaryColor;
    protected int tertiaryColor;

    private static final int DEFAULT_THUMB_STROK_WIDHT = 10;

    private int mStokeWidth = DEFAULT_THUMB_STROK_WIDHT;    //圆点边线宽度
    private int linePadding = 100;


    private float maxProgress = 100f;    //seekbar最高进度数值
    protected int progressColor;         //进度颜色
    private int thumbColor;              //圆点颜色

    private int thumbStrokeColor;        //圆点描边颜色
    private int thumbStrokeWidth;        //圆点描边宽度
    private int thumbWidth;              //圆点宽度
    private int shadowColor;             //阴影颜色

    protected Path roundPath;
    protected Paint bgPaint;  //背景paint
    protected Paint shadowPaint;  //阴影paint
    protected Paint linePaint;    //线条paint
    protected Paint progressPaint;//进度paint
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener;


    private RectF backgoundRectF;  //背景区域
    private RectF thumbRectF = new RectF();
    private RectF progressRectF;   //进度区域

    public LightVerticalSeekbar(Context context) {
        this(context, null);
    }

    public LightVerticalSeekbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightVerticalSeekbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        // Attributes are read by index into the LightVerticalSeekbar styleable array, and
        // dimensions are truncated to int. init must come after these reads, because it copies
        // bgColor, lineColor and progressColor into the paints.
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.LightVerticalSeekbar, defStyle, 0);
        bgColor = a.getColor(0, 0xffeeeeee);
        showEdge = a.getBoolean(3, false);
        lineColor = a.getColor(4, 0xff999999);
        secondaryColor = a.getColor(9, 0xff999999);
        tertiaryColor = a.getColor(2, 0xff999999);
        bgRadius = (int) a.getDimension(1, 0f);

        progressColor = a.getColor(6, 0xff2f9de3);

        barWidth = (int) a.getDimension(5, 10f);

        edgePadding = (int) a.getDimension(8, 0f);

        shadowColor = a.getColor(7, 0xffeeeeee);

        // 回收a
        a.recycle();

        init();

    }

    private void drawSeekbarBackground(Canvas canvas) {

        // The track rectangle is centred horizontally, barWidth wide, and runs down from
        // thumbWidth + edgePadding for trackLength.
        bgPaint.setColor(bgColor);
        int x = viewWidth / 2;
        int y = viewWidth / 2;
        //背景区域
        backgoundRectF = new RectF(viewWidth / 2 - barWidth / 2, thumbWidth + edgePadding,
                viewWidth / 2 + barWidth / 2, trackLength + thumbWidth + edgePadding);

        //绘制背景区域
        canvas.drawRoundRect(backgoundRectF, bgRadius, bgRadius, bgPaint);
    }

    private void drawSeekbarBackgroundShadow(Canvas canvas) {
        // The blur radius equals edgePadding. On many Android versions a shadow layer on a shape
        // only renders in software, and init sets software rendering.
        shadowPaint.setShadowLayer(edgePadding, 0, 0, shadowColor);
        shadowPaint.setColor(bgColor);
        int x = viewWidth / 2;
        int y = viewWidth / 2;
        //背景区域
        backgoundRectF = new RectF(viewWidth / 2 - barWidth / 2,
                thumbWidth + edgePadding,
                viewWidth / 2 + barWidth / 2,
                trackLength + thumbWidth + edgePadding);

        //绘制背景区域
        canvas.drawRoundRect(backgoundRectF, bgRadius, bgRadius, shadowPaint);

    }


    /**
     * 进度背景
     */
    private Path getProgressRoundPath() {
        roundPath.reset();
        // Builds a path inset by mStokeWidth on each side, with a corner radius of two thirds of
        // bgRadius using integer division; for example, bgRadius 10 gives 10 / 3 * 2 = 6.
        progressRectF = new RectF(viewWidth / 2 - barWidth / 2 + mStokeWidth,
                viewWidth / 2 + mStokeWidth,
                viewWidth / 2 + barWidth / 2 - mStokeWidth,
                viewHeight - viewWidth / 2 - mStokeWidth);
        roundPath.addRoundRect(progressRectF, bgRadius / 3 * 2, bgRadius / 3 * 2, Path.Direction.CW);
        return roundPath;
    }

    /**
     * Draws nothing here; onDraw calls it last, so an override paints over the progress fill.
     */
    protected void drawLine(Canvas canvas) {
    }


    /**
     * 背景区域
     */
    private Path getRoundPath() {
        roundPath.reset();
        roundPath.addRoundRect(backgoundRectF, bgRadius, bgRadius, Path.Direction.CW);
        return roundPath;
    }

    private void init()
    {
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        roundPath = new Path();

        bgPaint = new Paint();
        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
        progressPaint.setDither(true);
        progressPaint.setAntiAlias(true);

        shadowPaint = new Paint();
        shadowPaint.setDither(true);
        shadowPaint.setAntiAlias(true);

        bgPaint.setDither(true);
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);

        linePaint = new Paint();
        linePaint.setDither(true);
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);

        // The fill starts at whatever progress the base class holds after construction.
        progressRatio = (float) getProgress()/getMax();
        setLayerType(LAYER_TYPE_SOFTWARE, null);

    }

    // 画进度
    protected void drawSeekbarProgress(Canvas canvas) {

        bgPaint.clearShadowLayer();
        // SRC_IN keeps only the parts of the fill that land on pixels already drawn in the saved
        // layer, so the fill takes on the background's rounded corners.
        bgPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        float[] hsv = new float[3];
        Color.colorToHSV(progressColor,hsv);

        // The gradient runs from the progress colour, with its alpha dropped, at the top of the
        // fill to a variant at the bottom of the track whose green is raised by 40 and capped at
        // 255; for example, green 230 becomes 255.
        int red = Color.red(progressColor);
        int green = Color.green(progressColor);
        int blue = Color.blue(progressColor);

        hsv[2] = 1;
        int greenWithLight = green+ 40 > 255 ? 255 : green + 40;
        int bgColorStart = Color.rgb(red,green,blue);
        hsv[2] = 0.4f;
        int bgColorEnd = Color.rgb(red,greenWithLight,blue);

        int[]colors = {bgColorStart,bgColorEnd};
        // The top of the fill lies trackLength * (1 - progressRatio) below the track start; with
        // trackLength 200 and ratio 0.25, the fill covers the lowest 50 pixels.
        float middleGear =  trackLength * (1- progressRatio);
        Shader shader = new LinearGradient(0,edgePadding+middleGear + thumbWidth,0,
                edgePadding + trackLength + thumbWidth,colors,new float[]{0,1},
                Shader.TileMode.CLAMP);

        //进度条区域
        bgPaint.setShader(shader);

        RectF rectF = new RectF(
                (viewWidth / 2 - barWidth / 2),
                trackLength * (1 - progressRatio) + thumbWidth + edgePadding,
                (viewWidth / 2 + barWidth / 2),
                thumbWidth + edgePadding + trackLength
                );
        //绘制进度条
        canvas.drawRect(rectF,bgPaint);
        // Reset so that bgPaint draws plainly the next time drawSeekbarBackground uses it.
        bgPaint.setXfermode(null);
        bgPaint.setShader(null);
    }




    @Override
    protected void onDraw(Canvas canvas) {
        // Must run first, because it assigns backgoundRectF, which saveLayer then uses as its
        // bounds.
        drawSeekbarBackgroundShadow(canvas);

        canvas.saveLayer(backgoundRectF, bgPaint);

        drawSeekbarBackground(canvas);

        drawSeekbarProgress(canvas);
        drawLine(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // The track leaves thumbWidth plus edgePadding at both top and bottom; for example, height
        // 220 with thumbWidth 0 and edgePadding 10 gives 200.
        trackLength = viewHeight - (thumbWidth * 2 + edgePadding * 2);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true while disabled still consumes the touch, so no other view reacts to it.
        if (!isEnabled()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                event.getX();
                event.getY();
            // ACTION_DOWN falls through to this case, so a tap jumps the progress straight to the
            // touched point.
            case MotionEvent.ACTION_MOVE:
                // Distance from the track top is inverted: with thumbWidth 0, edgePadding 10 and
                // trackLength 200, y = 60 gives 1 - 50/200 = 0.75, which is progress 75 of max
                // 100. Touches above or below the track clamp to 1 or 0.
                float ratio = 1 - (float)((int)event.getY() - thumbWidth - edgePadding)/trackLength;
                progressRatio =  ratio > 1 ? 1: ratio;

                if (progressRatio > 1.0f) {
                    progressRatio = 1.0f;
                }
                if (progressRatio < 0) {
                    progressRatio = 0;
                    invalidate();
                }
                // 通过进度值更新滑块位置
                super.setProgress((int) (getMax() * progressRatio));
                invalidate();
                // Each move reports the change once, marked as coming from the user.
                if (onSeekBarChangeListener != null) {
                    onSeekBarChangeListener.onProgressChanged(this, getProgress(), true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (onSeekBarChangeListener != null) {
                    onSeekBarChangeListener.onStopTrackingTouch(this);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return true;
    }


    public void setProgressColor(int progressColor) {
        // drawSeekbarProgress reads progressColor on every draw, so invalidate is enough to
        // repaint in the new colour.
        this.progressColor = progressColor;
        invalidate();
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        // The listener is kept here and not passed to super, so it is reached only by the calls in
        // onTouchEvent and setProgress.
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    public void setShadowColor(int shadowColor) {
        // There is no invalidate here, so the new colour appears on the next redraw.
        this.shadowColor = shadowColor;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The ratio is taken from the requested value and then clamped to 0..1, and the listener
        // is told fromUser false.
        progressRatio = (float) progress / getMax();
        if (progressRatio < 0) {
            progressRatio = 0;
        }
        progressRatio = progressRatio > 1 ? 1 : progressRatio;

        invalidate();

        if (onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onProgressChanged(this, getProgress(), false);
        }
    }


    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
    }

    public void setThumbStrokeColor(int thumbStrokeColor) {
        this.thumbStrokeColor = thumbStrokeColor;
    }

}
