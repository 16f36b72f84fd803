/*
 * Draws a rounded track split into sum equal segments with a one-segment-wide thumb, and lets the
 * user drag the thumb to pick a segment index. onMeasure and setSum size the thumb as width / sum
 * and center it on segment current. While the finger is down or moving, the thumb follows it and
 * refeshCurrentIndex maps its position back to an index, notifying the listener on change. On
 * release, setCurrent snaps the thumb to that segment's center.
 */
package com.telsanex.v5.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.telsanex.v5.R;

public class HorizontalScrollbar extends View{
    private final  static String TAG = "HorizontalScrollbar";
    private Paint backgroundPaint;
    private Paint thumbPaint;
    private int radious = 2;
    private RectF backgoundRectF;
    private RectF thumbRectF;
    private int sum = 0;
    /**
     * Width from the last measure spec; it is 0 until the first onMeasure, and setSum relies on
     * it.
     */
    private float width;
    private float selectIndex = 0;
    private float thumbWidth = 0;
    private float thumbX = 0;
    /**
     * Selected segment index; refeshCurrentIndex keeps it within 0..sum-1, but setCurrent stores
     * whatever it is given.
     */
    private int current;
    private boolean isTouched =  false;
    /**
     * When true, the thumb rect starts at x = 0, so the whole span left of the thumb is filled
     * like a progress bar.
     */
    private boolean showLeft = false;
    private ScrollerChangeListener changeListener ;

    public HorizontalScrollbar(Context context) {
        this(context, null);
    }

    public HorizontalScrollbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalScrollbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void drawBackgroundProgress(Canvas canvas){
        int width = getWidth();
        int height = getHeight();
        backgoundRectF = new RectF(0,0,width,height);
        canvas.drawRoundRect(backgoundRectF,radious,radious,backgroundPaint);
    }

    private void drawThumb( Canvas canvas){
        // Clamps the thumb center so the thumb stays inside the view; e.g. width 300, thumbWidth
        // 100 and thumbX 20 give thumbX 50.
        if (thumbX-thumbWidth/2<0) {
            thumbX = thumbWidth/2;
        }
        if (thumbX+thumbWidth/2>getWidth()) {
            thumbX = getWidth()-thumbWidth/2;
        }
        // With sum of 0 or 1, only the track is drawn.
        if (sum>1){
            float left = showLeft ? 0 : thumbX-thumbWidth/2;
            thumbRectF = new RectF(left,0,thumbX+thumbWidth/2,getHeight());
            canvas.drawRoundRect(thumbRectF,radious,radious,thumbPaint);
        }


    }

    private void initView(Context context) {
        backgroundPaint = new Paint();
        backgroundPaint.setColor(Color.parseColor("#33FFA200"));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither(true);

        thumbPaint = new Paint();
        thumbPaint.setColor(Color.parseColor("#FFFFA200"));
        thumbPaint.setAntiAlias(true);
        thumbPaint.setDither(true);

        // Corner radius in pixels from the dp_2 dimension, truncated to int.
        radious = (int) context.getResources().getDimension(R.dimen.dp_2);

    }


    private void refeshCurrentIndex(){
        if (sum<=0) {
            return;
        }
        // getWidth() / sum is integer division before widening to float; e.g. width 305 and sum 3
        // give 101.
        float itemWdith = getWidth()/sum;
        // E.g. thumbX 250 with segment width 101 gives index 2.
        int index = (int)(thumbX/itemWdith);
        if (index<0) {
            index = 0;
        }
        if (index>sum-1) {
            index = sum-1;
        }
        // The listener fires only when the index actually changes, so dragging within one segment
        // produces no callbacks.
        if (current!=index){
            current = index;
            if (changeListener!=null){
                changeListener.onCurrentChange(current);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackgroundProgress(canvas);
        drawThumb(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.width = MeasureSpec.getSize(widthMeasureSpec);
        if (sum<=0) {
            return;
        }
        // E.g. width 300, sum 3 and current 1 give thumbWidth 100 and thumbX 150.
        thumbWidth = width/sum;
        thumbX = current*thumbWidth + thumbWidth/2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // DOWN and MOVE break out to move the thumb under the finger; UP and any other action
        // return before that.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouched = true;
                event.getX();
                event.getY();
                break;
            case MotionEvent.ACTION_UP:

                this.setCurrent(current);
                isTouched = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                break;
            default:
                return true;
        }
        // The raw finger x is stored unclamped; drawThumb clamps it at draw time.
        thumbX = event.getX();
        refeshCurrentIndex();
        invalidate();
//        使用requestDisallowInterceptTouchEvent（true），使viewgroup无权拦截我们传递的这些事件。
        ViewParent parent = getParent();
        if (parent!=null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    public void setChangeListener(ScrollerChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setCurrent(int current) {
        this.current = current;
        // Does not notify the listener; an index outside 0..sum-1 ends up with the thumb clamped
        // to an edge when drawn.
        thumbX = current*thumbWidth + thumbWidth/2;
        invalidate();
    }

    public void setShowLeftColor(boolean show){
        this.showLeft = show;
    }

    public void setSum(int sum) {
        this.sum = sum;
        // If called before measuring, width is 0 and thumbWidth stays 0 until onMeasure recomputes
        // it.
        thumbWidth = width/sum;
        thumbX = current*thumbWidth + thumbWidth/2;
        invalidate();
    }

    public interface ScrollerChangeListener{
        public void onCurrentChange(int index);
    }
}
