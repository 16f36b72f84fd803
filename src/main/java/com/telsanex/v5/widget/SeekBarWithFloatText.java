/*
 * Builds a slider with a floating label: a custom text view on top draws a label that follows the
 * thumb, and a SeekBar below it sorts its progress into low, middle and high bands taken from
 * string resources. The constructor first creates the children, then installs one SeekBar
 * listener. That listener relabels on every progress change, snaps the thumb to 0, 50 or 100 on
 * release, and forwards each event to an optional OnFloatSeekBarChangeListener. The inner
 * ProgressTextView reads the outer seekBarMax and its own measured width before every draw to turn
 * progress into an x position. Start and end text views get the min and max values but stay
 * hidden.
 */
package com.telsanex.v5.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.telsanex.v5.R;
import com.videogo.util.Utils;

import java.lang.reflect.Field;

public class SeekBarWithFloatText extends RelativeLayout
{
    private SeekBar                   mSeekBar;
    private TextView                  mTvStart;
    private TextView                  mTvEnd;
    /**
     * Also the scale for label placement: ProgressTextView divides its usable width by this value
     * before each draw.
     */
    private int                       seekBarMax         = 100;
    private int                       seekBarMin         = 0;
    private int                       thumDrawable       = -1;
    private int                       seekBarDrawable    = -1;
    private int                       mProgress;
    private ProgressTextView          textView;
    private Context                   mContext;
    private OnFloatSeekBarChangeListener floatSeekBarChangeListener = null;
    
    public SeekBarWithFloatText(Context context)
    {
        this(context, null);
    }
    
    public SeekBarWithFloatText(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    
    public SeekBarWithFloatText(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        addChildens();
        // ProgressTextView passes this straight to its Paint, so it is a size in pixels, not sp.
        textView.setTextSize(39);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                textView.setVisibility(View.VISIBLE); 
                int progress=seekBar.getProgress();
                String string=mContext.getString(R.string.low);
                // Because progress is an int, the bands are 0 to 22 for low, 23 to 72 for middle
                // and 73 and up for high; releasing at 60, for example, gives middle and snaps to
                // 50.
                if(progress<22.5){
                    string=mContext.getString(R.string.low);
                    // When the value actually changes, this programmatic setProgress runs
                    // onProgressChanged synchronously as a non-user change. That relabels the text
                    // and notifies onFloatProgressChanged before onFloatStopTrackingTouch below.
                    mSeekBar.setProgress(0);
                }else if(progress>=22.5&&progress<72.5){
                    string=mContext.getString(R.string.middle);
                    mSeekBar.setProgress(50);
                }else if(progress>=72.5){
                    string=mContext.getString(R.string.high);
                    mSeekBar.setProgress(100);
                }
                // Reads the progress back after the snap, so the label is drawn at 0, 50 or 100
                // rather than at the released position.
                textView.setProgress(seekBar.getProgress(), string);
                if (floatSeekBarChangeListener != null)
                {
                    floatSeekBarChangeListener.onFloatStopTrackingTouch(seekBar);
                }
                
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                if (floatSeekBarChangeListener != null)
                {
                    floatSeekBarChangeListener.onFloatStartTrackingTouch(seekBar);
                }
            }
            
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if (fromUser)
                {
                    // Only drags update mProgress; programmatic changes, including the snap on
                    // release, leave it unchanged.
                    mProgress = progress;
                }
                String string=mContext.getString(R.string.low);
                // Same bands as on release but without snapping, so the label text changes live
                // while dragging.
                if(progress<22.5){
                    string=mContext.getString(R.string.low);
                }else if(progress>=22.5&&progress<72.5){
                    string=mContext.getString(R.string.middle);
                }else if(progress>=72.5){
                    string=mContext.getString(R.string.high);
                }
                // The label is updated before the external listener runs, so a listener that calls
                // setTextView overrides it for this frame.
                textView.setProgress(seekBar.getProgress(), string);
                if (floatSeekBarChangeListener != null)
                {
                    floatSeekBarChangeListener.onFloatProgressChanged(seekBar, progress, fromUser);
                }
                
            }
        });
        
        // Both end labels are created GONE in addChildens, so these texts only show if their
        // visibility is changed.
        mTvStart.setText(seekBarMin + "");
        mTvEnd.setText(seekBarMax + "");
        
    }
    
    /**
     * The label view and the SeekBar get generated ids before the end labels are built, because
     * those labels use RelativeLayout.BELOW with the SeekBar's id.
     */
    private void addChildens()
    {
        textView = new ProgressTextView(mContext);
        textView.setId(View.generateViewId());
        // The label row is 17dp tall, 7dp from the top; the SeekBar's 32dp top margin places it
        // below that row (7 + 17 = 24dp).
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, Utils.dip2px(mContext, 17));
        layoutParams.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        layoutParams.topMargin = Utils.dip2px(mContext, 7);
        textView.setLayoutParams(layoutParams);
        addView(textView);
        
        mSeekBar = new SeekBar(mContext);
        mSeekBar.setId(View.generateViewId());
        mSeekBar.setMax(seekBarMax);
        mSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.ys_adjust_sensitivity_progress));
        mSeekBar.setThumb(getResources().getDrawable(R.drawable.ys_adjust_sensitivity));
        // seekBarDrawable starts at -1, so a background is applied only when it holds a positive
        // resource id at this point.
        if (seekBarDrawable > 0)
        {
            mSeekBar.setBackgroundResource(seekBarDrawable);
        }
        mSeekBar.setPadding(0,Utils.dip2px(mContext, 0), 0,Utils.dip2px(mContext, 0));
        mSeekBar.setThumbOffset(0);
        // remove split track line
        mSeekBar.setSplitTrack(false);
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params2.height = Utils.dip2px(mContext, 26);
        params2.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        params2.topMargin = Utils.dip2px(mContext, 32);
        mSeekBar.setLayoutParams(params2);
        
        // ProgressBar.mMaxHeight limits the track height
        try
        {
            // Two superclass steps go from SeekBar through AbsSeekBar to ProgressBar. If the field
            // lookup or write fails, the stack trace is printed and the track keeps its default
            // height.
            Field field = mSeekBar.getClass().getSuperclass().getSuperclass().getDeclaredField("mMaxHeight");
            field.setAccessible(true);
            field.set(mSeekBar, Utils.dip2px(mContext, 2));
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        addView(mSeekBar);
        
        // The start label is pinned left under the SeekBar and the end label right; both are
        // hidden.
        mTvStart = new TextView(mContext);
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
        layoutParams2.addRule(RelativeLayout.BELOW, mSeekBar.getId());
        mTvStart.setLayoutParams(layoutParams2);
        mTvStart.setVisibility(GONE);
        addView(mTvStart);
        
        mTvEnd = new TextView(mContext);
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
        layoutParams1.addRule(RelativeLayout.BELOW, mSeekBar.getId());
        mTvEnd.setLayoutParams(layoutParams1);
        mTvEnd.setVisibility(GONE);
        addView(mTvEnd);
    }
    
    /**
     * The listener on progress bar with float textView
     * 
     * @param floatSeekBarChangeListener
     */
    public void setFloatSeekBarChangeListener(OnFloatSeekBarChangeListener floatSeekBarChangeListener)
    {
        this.floatSeekBarChangeListener = floatSeekBarChangeListener;
    }
    
    /**
     * Also drives the label: SeekBar reports this as a non-user change, which relabels and
     * notifies the listener when the value differs.
     */
    public void setProgress(int progress)
    {
        this.mProgress = progress;
        mSeekBar.setProgress(progress);
    }
    
    /**
     * SeekBar clamps any current progress above the new max. The label's per-unit width is
     * recomputed from seekBarMax at the next pre-draw.
     */
    public void setSeekBarMax(int max){
        this.seekBarMax =max;
        mSeekBar.setMax(seekBarMax);
        mTvEnd.setText(max + "");
    }
    
    public void setSeekBarMin(int min)
    {
        this.seekBarMin = min;
        mTvStart.setText(min + "");
    }
    
    /**
     * Draws the given text at the given progress without moving the SeekBar; the next progress
     * change overwrites it.
     */
    public void setTextView( int progress, String text)
    {
        textView.setProgress(progress, text);
    }
    
    public void setThumDrawable(int thumb)
    {
        this.thumDrawable = thumb;
        invalidate();
    }
    
    /**
     * Draws one line of centered bold text whose horizontal position tracks a progress value, kept
     * inside the view's width.
     */
    class ProgressTextView extends View
    {
        private int   mCurProgress      = 0;
        private String     mProgressText      = "";
        private Paint      mPaint;
        private int        mTextSize          = 12;
        private String     mTextColor         = "#000000";
        private int        mHeight;
        /**
         * Horizontal inset at both ends of the track; the one-argument constructor used by the
         * outer view leaves it at 0.
         */
        private float      mThumbOffset;
        private float      thumWidth;
        private int        mWidth;
        private double     mOneProgressWidth;
        
        public ProgressTextView(Context context)
        {
            super(context);
            initObserver();
        }
        
        @RequiresApi(api = Build.VERSION_CODES.M)
        public ProgressTextView(Context context, AttributeSet attrs)
        {
            super(context, attrs);
            if (context != null)
            {
                if (attrs != null)
                {
                    mThumbOffset = thumWidth / 2;
                }
            }
            initObserver();
        }
        
        /** 数据初始化 */
        private void initData()
        {
            // Pixels per progress unit: for example, a width of 1000, an offset of 0 and a max of
            // 100 give 10, so progress 50 maps to x = 500.
            mOneProgressWidth = (mWidth - (mThumbOffset * 2)) * 1.0 / (double) (seekBarMax);
        }
        
        
        private void initObserver()
        {
            //viewTreeObserver 观察view
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
            {
                @Override
                public boolean onPreDraw()
                {
                    // The baseline sits 5dp above the bottom, leaving room for descenders within
                    // the 17dp row.
                    mHeight = getMeasuredHeight()-Utils.dip2px(mContext, 5);
                    mWidth = getMeasuredWidth();
                    // Width, paint and scale are refreshed before every frame, so size changes and
                    // setSeekBarMax take effect without extra calls.
                    initPaint();
                    initData();
                    // Returning true lets the pending draw go ahead.
                    return true;
                }
            });
        }
        
        private void initPaint()
        {
            //文字画笔
            mPaint = new Paint();
            mPaint.setTextSize(mTextSize);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTypeface(Typeface.DEFAULT_BOLD);
            mPaint.setColor(Color.parseColor(mTextColor));
        }
        
        public void setTextSize(int textSize)
        {
            this.mTextSize = textSize;
            invalidate();
        }
        
        @Override
        protected void onDraw(Canvas canvas)
        {
            // The paint is rebuilt each draw so that a new mTextSize set by setTextSize is picked
            // up.
            initPaint();
            drawText(canvas);
            super.onDraw(canvas);
        }
        
        public void setProgress( int cur, String text)
        {
            this.mCurProgress = cur;
            this.mProgressText = text;
            invalidate();
        }
        
        private void drawText(Canvas canvas)
        {
            // Centre x of the text before clamping, for example 1000 at progress 100 with 10 px
            // per unit.
            float x = (float) (mCurProgress * mOneProgressWidth);
            float middleOffset = mPaint.measureText(mProgressText) / 2;
            float textEndX = x + middleOffset;
            // Keeps the right edge inside the track: with width 1000 and text 60 wide (half 30), x
            // = 1000 gives an end of 1030, so x moves back to 970.
            if (textEndX > mWidth - mThumbOffset)
            {
                x -= textEndX - (mWidth - mThumbOffset);
            }
            // Keeps the left edge inside: at progress 0, x = 0 is less than the half width of 30,
            // so x moves to 30.
            if (x + mThumbOffset < middleOffset)
            {
                x += middleOffset - (x + mThumbOffset);
            }
            
            // At exactly 0 or 100 the whole text is nudged 5dp inward from that end; the vertical
            // shift of 5 is in raw pixels.
            if(mCurProgress==0)
                canvas.translate(mThumbOffset+Utils.dip2px(mContext, 5), 5);
            else if(mCurProgress==100)
                canvas.translate(mThumbOffset-Utils.dip2px(mContext, 5), 5);
            else
                canvas.translate(mThumbOffset, 5);
            // Paint.Align.CENTER makes x the text's centre and mHeight its baseline.
            canvas.drawText(mProgressText, x, mHeight, mPaint);
        }
    }
    
    /**
     * Receives the inner SeekBar's events after the label has been updated; on release, any
     * snap-triggered progress change arrives before the stop notification.
     */
    public interface OnFloatSeekBarChangeListener
    {
        /**
         * Notification that the progress level has changed. Clients can use the fromUser parameter to distinguish user-initiated changes from those that occurred programmatically.
         * 
         * @param seekBar the seekbar whose progress has changed
         * @param progress the current progress level
         * @param fromUser True if the progress change was initiated by the user.
         */
        public void onFloatProgressChanged(SeekBar seekBar, int progress, boolean fromUser);
        
        /**
         * Notification that the user has started a touch gesture.
         * 
         * @param seekBar The seekbar in which the touch gesture began
         */
        public void onFloatStartTrackingTouch(SeekBar seekBar);
        
        /**
         * Notification that the user has finished a touch gesture.
         * 
         * @param seekBar The seekbar in which the touch gesture began
         */
        public void onFloatStopTrackingTouch(SeekBar seekBar);
    }
    
}
