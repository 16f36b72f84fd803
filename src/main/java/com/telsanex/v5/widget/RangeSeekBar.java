/*
 * A horizontal range picker drawn as a rounded bar split into up to three coloured segments, with
 * one or two thumb images above it, marker bitmaps below it and the selected values printed beside
 * the thumbs. Both selections are stored as fractions of the range (normalizedMinValue and
 * normalizedMaxValue, 0 to 1); normalizedToScreen and screenToNormalized map them to x
 * coordinates, and normalizedToValue turns them back into the number class chosen by NumberType
 * from the absolute minimum. Touch events pick a thumb in evalPressedThumb, move it through
 * trackTouchEvent and the clamping setters, and report to the listener on release or, if enabled,
 * while moving. onDraw recomputes padding and the bar rectangle from the current width, and the
 * coordinate mappings read that padding, so they depend on the last draw pass.
 */
package com.telsanex.v5.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.v5.R;

import java.math.BigDecimal;

/**
 * T fixes the class returned by the selected-value getters; when init finds no AttributeSet it
 * stores Integer bounds, and attribute values arrive as Integer or Float.
 */
public class RangeSeekBar<T extends Number> extends AppCompatImageView {

    /**
     * Extra height in dp that onMeasure adds to the thumb image, bar and drag marker heights.
     */
    public static final int HEIGHT_IN_DP = 30;
    public static final int INVALID_POINTER_ID = 255;//进度条无效指针ID
    /**
     * Together with the shift below it, this extracts the pointer index from an action code in
     * onSecondaryPointerUp: keep bits 8 to 15, then shift right by 8, e.g. action 0x0106 gives
     * index 1.
     */
    public static final int ACTION_POINTER_INDEX_MASK = 0x0000ff00;//ACTION Pointer 索引面具
    public static final int ACTION_POINTER_INDEX_SHIFT = 8;//ACTION Pointer 索引偏移
    /**
     * Added to the measured width of each value label in onDraw; at 0 dp it adds nothing.
     */
    public static final int TEXT_LATERAL_PADDING_IN_DP = 0;
    /**
     * Converted to INITIAL_PADDING in init; it is the base of the horizontal padding computed in
     * onDraw.
     */
    private static final int INITIAL_PADDING_IN_DP = 0;//initial padding
    private static final int DEFAULT_TEXT_SIZE_IN_DP = 12;//默认文字大小
    /**
     * Summed with the text size and the top distance into mTextOffset, the y at which the thumb
     * images are drawn.
     */
    private static final int DEFAULT_TEXT_DISTANCE_TO_BUTTON_IN_DP = 8;//文字距离按钮默认
    /**
     * These two Integer bounds are the range used when no attributes are given, and the fallbacks
     * for a missing min or max attribute.
     */
    public static final Integer DEFAULT_MINIMUM = 0;//默认最小值
    public static final Integer DEFAULT_MAXIMUM = 100;//默认最大值
    public static final int DEFAULT_COLOR = Color.argb(0xff, 0x33,0xb5,0xe5);
    private static final int DEFAULT_TEXT_DISTANCE_TO_TOP_IN_DP = 8;//文字距离顶部默认
    public static final int ACTION_POINTER_UP = 0x6;//动作指针
    private final int LINE_HEIGHT_IN_DP = 1;//线高度在DP
    /**
     * Shared paint for the thumb bitmaps and the value text; onDraw resets its size, style and
     * colour on each pass.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);//画笔
    /**
     * Reused rectangle: init fixes its top and bottom below the thumb images, and onDraw sets left
     * and right first to the full bar for clipping and segments, then to the selection's slot
     * edges.
     */
    private RectF mRect;//矩形区域
    private OnRangeSeekBarChangeListener<T> listener;//拖拽监听
    private float INITIAL_PADDING;
    /**
     * Horizontal inset in px, recomputed in onDraw; it is 0 until the first draw, so mappings done
     * before then use no inset.
     */
    private float padding;
    /**
     * Double copies of the absolute bounds, used by all value and fraction arithmetic;
     * setValuePrimAndNumberType keeps them in step with the T fields.
     */
    private double absoluteMinValuePrim;//最小值原始值
    private double absoluteMaxValuePrim;//最大值原始值
    /**
     * x of the latest down event, compared against the touch slop in ACTION_MOVE and replaced when
     * pointers change.
     */
    private float mDownMotionX;//按下动作X
    private T absoluteMinValue;//最大值最小值
    private T absoluteMaxValue;
    /**
     * Top y of the thumb images, computed in init from the text size and two dp distances.
     */
    private int mTextOffset;
    /**
     * Selected positions as fractions of the range, 0 at the minimum and 1 at the maximum; these,
     * not the typed values, are saved in instance state.
     */
    private double normalizedMinValue = 0d;//标准化最小值
    private double normalizedMaxValue = 1d;//标准化最大值
    /**
     * Thumb moved by the current gesture, null when the touch did not land on a thumb; ACTION_UP
     * clears it.
     */
    private Thumb pressedThumb = null;// Button未按下
    private boolean notifyWhileDragging = false;//拖拽通知
    /**
     * Derived from the absolute minimum's class; decides which Number class normalizedToValue
     * returns.
     */
    private RangeSeekBar.NumberType numberType;
    /**
     * Distance in px a finger must move before a move counts as a drag.
     */
    private int mScaledTouchSlop;
    private boolean mIsDragging;
    private Bitmap thumbImage1;// Button默认左
    private Bitmap thumbPressedImage1;
    private Bitmap thumbDisabledImage1;
    private Bitmap thumbImage2;//Button默认右
    private Bitmap thumbPressedImage2;
    private Bitmap thumbDisabledImage2;
    private Bitmap thumbDrag1;//Button拖动标记左
    private Bitmap thumbDrag2;//Button拖动标记右
    /**
     * Thumb sizes come from the first left thumb image; every thumb bitmap is decoded from the
     * same resource, so these sizes apply to all of them.
     */
    private float thumbHalfHeight;//Button半高
    private float thumbHalfWidth;//Button半宽
    private float thumbHeight;//Button高度
    private float thumbWidth;//Button宽度
    private float thumbDragHeight;//Button拖动高度
    private float thumbDragWidth;//Button拖动宽度
    private int mDistanceToTop;//顶点到上部距离
    private boolean mSingleThumb;//是否为单点滑块
    private int mTextSize;
    private String firstStr;//线条开始文字
    private String secondStr;//线条中间文字
    private String thirdStr;//线条后面文字
    private Paint firstPaint;
    private Paint secondPaint;
    private Paint thirdPaint;
    /**
     * Bar height in px, replaced in init from a dimension resource. Half of it is the corner
     * radius and also the offset between a fraction's mapped x and the thumb centre.
     */
    private int progressHeight = 100;//进度条高度
    /**
     * Reused for the rounded clip outline so onDraw does not allocate a path each frame.
     */
    private Path mPath =new Path();//曲线路径
    private Paint thumbDrag1Paint;
    private Paint thumbDrag2Paint;
    /**
     * Id of the pointer whose down x is tracked; ACTION_DOWN, ACTION_POINTER_DOWN and
     * onSecondaryPointerUp update it.
     */
    private int mActivePointerId = 255;
    private Paint mTextPaint;
    /**
     * Chooses how onDraw formats the value labels: 1 as float, 2 as double, anything else as int.
     */
    private int mValueType;
    /**
     * When true the setters keep min at or below max; when false each fraction is only clamped to
     * 0..1, so the thumbs may cross.
     */
    private boolean isHaveLimit = true;//拖动范围是否限制平分
    /**
     * Stroke paint for the rounded outline drawn only in single-thumb mode.
     */
    private Paint backgroundPaint;//单点背景线的画笔

    /**
     * No invalidate here, so the new format shows at the next redraw.
     */
    public void setValueType(int valueType) {
        mValueType = valueType;
    }

    /**
     * Each constructor delegates to init; without an AttributeSet the range becomes the Integer
     * defaults 0 to 100.
     */
    public RangeSeekBar(Context context) {
        super(context);
        init(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);

    }

    /**
     * Loads bitmaps, range, labels and sizes. In the layout editor it returns at once and leaves
     * bitmaps, paints and the range unset.
     */
    private void init(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }

        //decode相关位图
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Mutable decoding lets setBitmapColor rewrite pixels in place later; setPixels needs a
        // mutable bitmap.
        options.inMutable = true;
        // Each thumb state gets its own decode of the same resource, so recolouring one bitmap
        // does not change another.
        thumbImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.img_devicesetting_value_show, options);
        thumbPressedImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.img_devicesetting_value_show, options);
        thumbDisabledImage1 = BitmapFactory.decodeResource(getResources(), R.drawable.img_devicesetting_value_show, options);
        thumbImage2 = BitmapFactory.decodeResource(getResources(), R.drawable.img_devicesetting_value_show, options);
        thumbPressedImage2 = BitmapFactory.decodeResource(getResources(), R.drawable.img_devicesetting_value_show, options);
        thumbDisabledImage2 = BitmapFactory.decodeResource(getResources(), R.drawable.img_devicesetting_value_show, options);
        thumbDrag1 = BitmapFactory.decodeResource(getResources(), R.mipmap.img_devicesetting_value_drag, options);
        thumbDrag2 = BitmapFactory.decodeResource(getResources(), R.mipmap.img_devicesetting_value_drag_red, options);

        thumbWidth = thumbImage1.getWidth();//获取按钮宽度
        thumbHalfWidth = 0.5f * thumbWidth;//按钮宽度*0.5f
        thumbHalfHeight = 0.5f * thumbImage1.getHeight();//按钮高度*0.5f
        thumbHeight = thumbImage1.getHeight();//按钮高度
        thumbDragHeight = thumbDrag1.getHeight();//按钮拖动高度
        thumbDragWidth = thumbDrag1.getWidth();//按钮拖动宽度

        // Bar height taken from a dimension resource, overriding the field's initial value.
        progressHeight = (int) getResources().getDimension(R.dimen.dp_40);//进度条高度

        if (attrs == null) {
            setRangeToDefaultValues();//获取默认值
        } else {
            final TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.RangeSeekBar, 0, 0);

            // Styleable index 1 gives the minimum and index 0 the maximum; missing entries fall
            // back to 0 and 100 as Integer.
            final T min = extractNumericValueFromAttributes(arr, 1, DEFAULT_MINIMUM);//从属性中取得数字值
            final T max = extractNumericValueFromAttributes(arr, 0, DEFAULT_MAXIMUM);//从属性中取得数字值
            setRangeValues(min, max);//设置值范围
            // Indices 4, 2, 3 and 5 give single-thumb mode and the three segment labels; a missing
            // label stays null and drawText treats null as empty.
            mSingleThumb = arr.getBoolean(4, false);//单点模板
            firstStr = arr.getString(2);
            secondStr = arr.getString(3);
            thirdStr = arr.getString(5);
            // The TypedArray is recycled only after every attribute has been read.
            arr.recycle();
        }
        // In the attribute branch setRangeValues has already done this, so it repeats with the
        // same values; in the default branch setRangeToDefaultValues did it too.
        setValuePrimAndNumberType();//设置最大最小值

        INITIAL_PADDING = DensityUtils.dip2px(context, INITIAL_PADDING_IN_DP);
        mTextSize = DensityUtils.dip2px(context, DEFAULT_TEXT_SIZE_IN_DP);
        mDistanceToTop = DensityUtils.dip2px(context, DEFAULT_TEXT_DISTANCE_TO_TOP_IN_DP);
        // If dip2px gives 16, 24 and 16 px, the thumbs start 56 px below the top of the view.
        mTextOffset = DensityUtils.dip2px(context, DEFAULT_TEXT_DISTANCE_TO_BUTTON_IN_DP) + mTextSize + mDistanceToTop;// 画框位置

        DensityUtils.dip2px(context, LINE_HEIGHT_IN_DP);

        // make RangeSeekBar focusable
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Device-scaled slop, read once; ACTION_MOVE compares it with the x distance from the down
        // point.
        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        // Width is still 0 before layout, so left and right here are placeholders that onDraw
        // replaces; only top and bottom, which place the bar right under the thumb images, last.
        mRect = new RectF(padding,
                mTextOffset + thumbHeight,
                getWidth() - padding,
                mTextOffset + thumbHeight + progressHeight);

        initPaint();
    }

    /**
     * Creates the three segment paints with fixed colours parsed from hex strings, a centred white
     * label paint, a 1 px stroke paint for the single-mode outline and plain paints for the marker
     * bitmaps; the public colour setters later change the segment paints.
     */
    private  void initPaint() {

        firstPaint =new Paint();
        firstPaint.setDither(true);//防抖动
        firstPaint.setAntiAlias(true);//抗锯齿
        firstPaint.setColor(Color.parseColor("#FFFFD758"));

        secondPaint =new Paint();
        secondPaint.setDither(true);
        secondPaint.setAntiAlias(true);
        secondPaint.setColor(Color.parseColor("#FFFFA200"));

        thirdPaint =new Paint();
        thirdPaint.setDither(true);
        thirdPaint.setAntiAlias(true);
        thirdPaint.setColor(Color.parseColor("#FFD0021B"));

        mTextPaint = new Paint();
        mTextPaint.setDither(true);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor( Color.WHITE);
        // Centre alignment makes the x passed in drawText the label's midpoint.
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(getResources().getDimension(R.dimen.sp_17));

        backgroundPaint =new Paint();
        backgroundPaint.setDither(true);//防抖动
        backgroundPaint.setAntiAlias(true);//抗锯齿
        backgroundPaint.setColor(Color.parseColor("#FFFFA200"));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(1);

        thumbDrag1Paint =new Paint();
        thumbDrag1Paint.setDither(true);//防抖动
        thumbDrag1Paint.setAntiAlias(true);//抗锯齿

        thumbDrag2Paint =new Paint();
        thumbDrag2Paint.setDither(true);//防抖动
        thumbDrag2Paint.setAntiAlias(true);//抗锯齿
    }

    /**
     * 请求父视图不要拦截触摸事件，由本控件自行处理拖动
     */
    private void attemptClaimDrag() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Rebuilds the shared path as mRect with corners of half the bar height, giving rounded ends;
     * integer division drops the half pixel, so a height of 81 gives radius 40.
     */
    private Path getRoundPath() {
        mPath.reset();
        mPath.addRoundRect(mRect,progressHeight/2,progressHeight/2, Path.Direction.CW);
        return mPath;
    }

    /**
     * Fills from the bar's left edge to the min thumb centre, the mapped x plus half the bar
     * height, and only in two-thumb mode.
     */
    private void drawFirstProgress(Canvas canvas) {
        if (!mSingleThumb) {
            RectF rectF = new RectF(mRect.left, mRect.top, normalizedToScreen(normalizedMinValue) + progressHeight/2, mRect.bottom);
            canvas.drawRect(rectF, firstPaint);
            drawText(canvas,rectF,firstStr);
        }
    }

    /**
     * Fills between the two thumb centres in two-thumb mode, or from the bar's left edge to the
     * max thumb centre in single mode; both cases use secondPaint and secondStr.
     */
    private void drawSecondProgress(Canvas canvas) {
        if (!mSingleThumb) {
            RectF rectF = new RectF(normalizedToScreen(normalizedMinValue) + progressHeight/2, mRect.top, normalizedToScreen(normalizedMaxValue)+ progressHeight/2, mRect.bottom);
            canvas.drawRect(rectF, secondPaint);
            drawText(canvas,rectF,secondStr);
        } else {
            RectF rectF = new RectF(mRect.left, mRect.top, normalizedToScreen(normalizedMaxValue)+ progressHeight/2, mRect.bottom);
            canvas.drawRect(rectF, secondPaint);
            drawText(canvas,rectF,secondStr);
        }
    }

    /**
     * Centres a label in the rectangle; text wider than the rectangle becomes an ellipsis, and an
     * ellipsis that still does not fit becomes empty, so a segment of zero or negative width gets
     * no visible text.
     */
    private void drawText(Canvas canvas, RectF rectF, String text) {
        // 未设置文字时按空字符串处理
        if (text == null) {
            text = "";
        }
        //文字过长处理
        if(mTextPaint.measureText(text) > rectF.width()){
            text = "...";
            if(mTextPaint.measureText(text) > rectF.width()){
                //省略号都显示不下，区域太小则隐藏省略号
                text = "";
            }
        }
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        // Moves from the vertical centre to the baseline: half the font's full height minus its
        // descent below the baseline. E.g. top -20 and bottom 5 give 12.5 - 5 = 7.5, so the
        // baseline sits 7.5 px below the centre.
        float distance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        float baseline = rectF.centerY() + distance;
        canvas.drawText(text,rectF.centerX(),baseline,mTextPaint);
    }

    /**
     * Fills from the max thumb centre to the bar's right edge, only in two-thumb mode.
     */
    private void drawThirdProgress(Canvas canvas) {
        if (!mSingleThumb) {
            RectF rectF = new RectF(normalizedToScreen(normalizedMaxValue)+ progressHeight/2, mRect.top, mRect.right, mRect.bottom);
            canvas.drawRect(rectF, thirdPaint);
            drawText(canvas,rectF,thirdStr);
        }
    }

    /**
     * 绘制第一个按钮（总是默认按钮为左侧和第一个）
     * @param screenCoord
     * @param pressed
     * @param canvas
     * @param areSelectedValuesDefault
     */
    private void drawThumb1(float screenCoord, boolean pressed, Canvas canvas, boolean areSelectedValuesDefault) {
        // The disabled image wins over the pressed one; onDraw passes false, so its calls choose
        // between pressed and normal. The bitmap is centred on the thumb centre and its top sits
        // at mTextOffset.
        canvas.drawBitmap(areSelectedValuesDefault ? thumbDisabledImage1 : (pressed ? thumbPressedImage1 : thumbImage1), screenCoord - thumbHalfWidth + progressHeight/2,  mTextOffset, paint);
    }

    /**
     * 绘制第二个按钮
     * @param screenCoord
     * @param pressed
     * @param canvas
     * @param areSelectedValuesDefault
     */
    private void drawThumb2(float screenCoord, boolean pressed, Canvas canvas, boolean areSelectedValuesDefault) {
        canvas.drawBitmap(areSelectedValuesDefault ? thumbDisabledImage2 : (pressed ? thumbPressedImage2 : thumbImage2), screenCoord - thumbHalfWidth + progressHeight/2, mTextOffset, paint);
    }

    /**
     * The marker hangs from the bar's bottom edge, centred on the min thumb and moved 2 px left,
     * and raised by an amount derived from a dimension resource.
     */
    private void drawThumbDrag1(float screenCoord, Canvas canvas) {
        canvas.drawBitmap(thumbDrag1, screenCoord - thumbDragWidth/2 + progressHeight / 2 - 2,
                mRect.bottom - DensityUtils.dip2px(getContext(),getResources().getDimension(R.dimen.dp_0_5)), thumbDrag1Paint);
    }
    /**
     * The max marker moves 2 px left in single mode and 2 px right in two-thumb mode, so with both
     * thumbs on the same value the two markers sit 4 px apart.
     */
    private void drawThumbDrag2(float screenCoord, Canvas canvas) {
        Bitmap thumbDrag = this.thumbDrag2;
        if (mSingleThumb){
            canvas.drawBitmap(thumbDrag, screenCoord - thumbDragWidth/2 + progressHeight / 2 - 2, mRect.bottom - DensityUtils.dip2px(getContext(),getResources().getDimension(R.dimen.dp_0_5)), thumbDrag2Paint);
        }else{
            canvas.drawBitmap(thumbDrag, screenCoord - thumbDragWidth/2 + progressHeight / 2 + 2, mRect.bottom - DensityUtils.dip2px(getContext(),getResources().getDimension(R.dimen.dp_0_5)), thumbDrag2Paint);
        }
    }

    /**
     * 决定哪个（如果有）的拇指被压。
     * @param touchX 屏幕坐标触摸事件的x坐标.
     * @return
     */
    private Thumb evalPressedThumb(float touchX) {
        Thumb result = null;
        // Both tests use the same half-thumb hit width, so two thumbs closer than one thumb width
        // can both report a hit.
        boolean minThumbPressed = isInThumbRange(touchX, normalizedMinValue);
        boolean maxThumbPressed = isInThumbRange(touchX, normalizedMaxValue);
        if (minThumbPressed && maxThumbPressed) {
            // 两个按钮都在触摸范围内时，按触摸点位于控件左半或右半决定
            result = (touchX / getWidth() > 0.5f) ? Thumb.MIN : Thumb.MAX;
        } else if (minThumbPressed) {
            result = Thumb.MIN;
        } else if (maxThumbPressed) {
            result = Thumb.MAX;
        }
        return result;
    }

    /**
     * 决定拇指实际是否与触摸坐标指定的值范围内
     * @param screenCoordinate
     * @param normalizedThumbValue
     * @return
     */
    private boolean isInThumbRange(float screenCoordinate, double normalizedThumbValue) {
        // Hit test: the touch must lie within half a thumb width of the thumb centre, which is
        // the slot edge returned by normalizedToScreen plus half the bar height.
        return Math.abs(screenCoordinate - (normalizedToScreen(normalizedThumbValue) + progressHeight / 2)) <= thumbHalfWidth;
    }
    /**
     * Sets normalized max value to value so that 0 <= value <= 1. The View will get invalidated when calling this method.
     * @param value The new normalized max value to set.
     */
    private void setNormalizedMaxValue(double value) {
        // With the limit on, the value is first raised to the current min, then clamped to 0..1:
        // min 0.4 and value 0.3 give 0.4.
        if (isHaveLimit) {
            normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(value, normalizedMinValue)));
            invalidate();
        } else {
            normalizedMaxValue = Math.max(0d, Math.min(1d, value));
            invalidate();
        }
    }

    /**
     * Sets normalized min value to value so that 0 <= value <= 1. The View will get invalidated when calling this method.
     *
     * @param value The new normalized min value to set.
     */
    private void setNormalizedMinValue(double value) {
        // With the limit on, the value is first lowered to the current max, then clamped to 0..1:
        // max 0.6 and value 0.9 give 0.6.
        if (isHaveLimit) {
            normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(value, normalizedMaxValue)));
            invalidate();
        } else {
            normalizedMinValue = Math.max(0d, Math.min(1d, value));
            invalidate();
        }

    }

    /**
     * sets the range to DEFAULT_MINIMUM and DEFAULT_MAXIMUM.
     */
    private void setRangeToDefaultValues(){
        // The unchecked casts store Integer objects whatever T is, so numberType becomes INTEGER
        // and the getters return Integer.
        this.absoluteMinValue = (T) DEFAULT_MINIMUM;
        this.absoluteMaxValue = (T) DEFAULT_MAXIMUM;
        setValuePrimAndNumberType();
    }

    /**
     * Initializes 1) the primitive min and max fields from absoluteMinValue and absoluteMaxValue
     * and 2) this.numberType
     */
    private void setValuePrimAndNumberType() {
        // Must run after any change to the absolute bounds, because every conversion reads these
        // primitive copies and numberType rather than the T fields.
        absoluteMinValuePrim = this.absoluteMinValue.doubleValue();
        absoluteMaxValuePrim = this.absoluteMaxValue.doubleValue();
        // The class comes from the minimum only; the maximum's class is not checked.
        numberType = RangeSeekBar.NumberType.fromNumber(this.absoluteMinValue);
    }

    /**
     * Converts a value between absolute minimum and maximum into a normalized value between 0 and 1.
     *
     * @param value The value to convert
     * @return The normalized value
     */
    private double valueToNormalized(T value) {
        if (0 == absoluteMaxValuePrim - absoluteMinValuePrim) {
            // prevent division by zero, simply return 0.
            return 0d;
        }
        // E.g. range 10 to 50 and value 20 give (20 - 10) / 40 = 0.25. The result is not clamped
        // here; callers hand it to setters that clamp to 0..1.
        return (value.doubleValue() - absoluteMinValuePrim) / (absoluteMaxValuePrim - absoluteMinValuePrim);
    }

    /**
     * converts normalized range between 0 and 1 inclusive to an actual typed value, rounded to two decimals
     * @param normalized The normalized value  0.0 到 1.0
     * @return The value in the (inclusive) range of min to max.
     */
    private T normalizedToValue(double normalized) {
        // E.g. range 10 to 50 and fraction 0.25 give 20.
        double value = absoluteMinValuePrim + (normalized) * (absoluteMaxValuePrim - absoluteMinValuePrim);

        // Rounding to two decimals happens in double before the cast, so integer classes then
        // truncate: one third of 0 to 10 gives 3.33, then 3 for INTEGER.
        return (T) numberType.toNumber(Math.round(value * 100.0) / 100.0);
    }

    /**
     * 触摸事件处理程序的这个视图覆盖。
     * @param event The motion event.
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, leaving the event to others, and no thumb state changes.
        if (!isEnabled())
            return false;

        //解决单点多点触摸
        final int action = event.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // 主手指按下:

                mActivePointerId = event.getPointerId(event.getPointerCount() - 1);

                event.findPointerIndex(mActivePointerId);
                // getX() without an index reads pointer index 0, the only pointer of a down event.
                mDownMotionX = event.getX();

                // Fixes which thumb this gesture moves until ACTION_UP clears it.
                pressedThumb = evalPressedThumb(mDownMotionX);

                // 如果没有按下Button，我们就可以了。
                // 这允许UI继续传递事件，例如到ScrollView。
                if (pressedThumb == null) {
                    return super.onTouchEvent(event);
                }

                // Button 按下
                setPressed(true);
                invalidate();
                startDragging();
                trackTouchEvent(event);
                attemptClaimDrag();

                break;
            case MotionEvent.ACTION_MOVE://手指
                if (pressedThumb != null) {
                    // mIsDragging is already true for gestures that began on a thumb; the slop
                    // branch runs only when dragging was cleared while a thumb stays selected, as
                    // after ACTION_CANCEL, which leaves pressedThumb set.
                    if (mIsDragging) {
                        trackTouchEvent(event);
                    } else {
                        // 移动距离超过阈值后才开始拖动
                        event.findPointerIndex(mActivePointerId);
                        final float x = event.getX();

                        if (Math.abs(x - mDownMotionX) > mScaledTouchSlop) {
                            setPressed(true);
                            invalidate();
                            startDragging();
                            trackTouchEvent(event);
                            attemptClaimDrag();
                        }
                    }

                    // Sent on every move while a thumb is selected, even before the slop is passed
                    // and when the values did not change.
                    if (notifyWhileDragging && listener != null) {
                        listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Leaves the thumbs where the last move put them, keeps pressedThumb and makes no
                // listener call.
                if (mIsDragging) {
                    stopDragging();
                    setPressed(false);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    trackTouchEvent(event);
                    stopDragging();
                    setPressed(false);
                } else {
                    // 未超过拖动阈值时按点击处理，直接跳到抬起的位置
                    startDragging();
                    trackTouchEvent(event);
                    stopDragging();
                }

                // Clearing the thumb ends the gesture; the listener then receives the final values
                // whether or not notifyWhileDragging is set. If no thumb was selected,
                // trackTouchEvent moved nothing and the listener still gets the current values.
                pressedThumb = null;
                invalidate();
                if (listener != null) {
                    listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
                }

                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The new finger is taken as the last pointer of the event, not from the index in
                // the action, and becomes the active pointer; the selected thumb does not change.
                final int index =event.getPointerCount()-1;
                mDownMotionX = event.getX(index);
                mActivePointerId = event.getPointerId(index);
                invalidate();
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                invalidate();
                break;
        }
        return true;
    }

    /**
     * When the active pointer lifts, the other of the first two pointers takes over: index 0 hands
     * off to 1, any other index to 0. E.g. with pointers 0 and 1 down and pointer 0 lifting,
     * pointer 1 becomes active and its x becomes the new down x.
     */
    private final void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & ACTION_POINTER_INDEX_MASK) >> ACTION_POINTER_INDEX_SHIFT;

        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mDownMotionX = ev.getX(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    /**
     * These two only toggle the flag that onTouchEvent reads to choose between tracking and the
     * slop test.
     */
    void startDragging() {
        mIsDragging = true;
    }

    void stopDragging() {
        mIsDragging = false;
    }

    /**
     * Tracks触摸事件拇指是否应移动和移动它们
     * @param event
     */
    private final void trackTouchEvent(MotionEvent event) {
        event.findPointerIndex(mActivePointerId);//指针索引
        final float x = event.getX();

        // In single-thumb mode a MIN selection moves nothing; only the max thumb, the one onDraw
        // shows, can move.
        if (Thumb.MIN.equals(pressedThumb) && !mSingleThumb) {
            setNormalizedMinValue(screenToNormalized(x));//标准化最小值
        } else if (Thumb.MAX.equals(pressedThumb)) {
            setNormalizedMaxValue(screenToNormalized(x));//标准化最大值
        }
    }

    /**
     * Converts screen space x-coordinates into normalized values.
     * @param screenCoord The x-coordinate in screen space to convert.
     * @return The normalized value.
     */
    private double screenToNormalized(float screenCoord) {
        // E.g. width 1000, padding 60 and bar height 80 leave 1000 - 120 - 80 = 800 px of travel,
        // and x 500 gives (500 - 60 - 40) / 800 = 0.5. Clamping to 0..1 pins the thumb at an end
        // when the touch goes past it.
        int width = getWidth();
        if (width <= 2 * padding) {
            // prevent division by zero, simply return 0.
            return 0d;
        } else {
            double result = (screenCoord - padding - progressHeight / 2) / (width - 2 * padding - progressHeight);
            return Math.min(1d, Math.max(0d, result));
        }
    }

    /**
     * Converts a normalized value into a screen space x-coordinate.
     * @param normalizedCoord The normalized value to convert.
     * @return The x-coordinate in screen space.
     */
    private float normalizedToScreen(double normalizedCoord) {
        // Inverse of screenToNormalized without the half-height offset: it returns the left edge
        // of the thumb's slot, so callers add progressHeight / 2 for the centre. With the numbers
        // above, 0.5 gives 60 + 400 = 460 and a centre of 500.
        return (float) (padding + normalizedCoord * (getWidth() - 2 * padding - progressHeight));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(mTextSize);
        paint.setStyle(Paint.Style.FILL);//设置画笔模式为填充
        paint.setColor(Color.BLACK);//设置画笔颜色为黑色
        paint.setAntiAlias(true);

        float firstValueSize = Math.max(paint.measureText(""), paint.measureText(""));

        float firstValueX = 0;
        float firstValueY = mTextOffset + thumbHalfHeight + mTextSize / 3;
        canvas.drawText("", firstValueX, firstValueY, paint);

        float secondValueX = getWidth() - firstValueSize;
        float secondValueY = firstValueY;
        canvas.drawText("", secondValueX, secondValueY, paint);

        // update the padding based on the size of the values shown
        padding = INITIAL_PADDING + firstValueSize + progressHeight / 2;
        mRect.left = padding;
        mRect.right = getWidth() - padding;

        // The outline is drawn before clipping, so its stroke is not cut by the clip path.
        if (mSingleThumb) {
            canvas.drawRoundRect(mRect, progressHeight/2, progressHeight/2, backgroundPaint);
        }
        // Clipping to the rounded path rounds the outer corners of the rectangular segments;
        // restore removes the clip before thumbs, markers and labels are drawn.
        canvas.save();
        canvas.clipPath(getRoundPath());
        drawFirstProgress(canvas);
        drawSecondProgress(canvas);
        drawThirdProgress(canvas);
        canvas.restore();

        //绘制高亮（bordered）部分的数轴 the line in between the buttons
        mRect.left = normalizedToScreen(normalizedMinValue);//标准化左坐标
        mRect.right = normalizedToScreen(normalizedMaxValue);//标准化右坐标

        paint.setColor(DEFAULT_COLOR);//默认颜色
        //绘制丁标
        if (!mSingleThumb) {
            drawThumb1(normalizedToScreen(normalizedMinValue), Thumb.MIN.equals(pressedThumb), canvas, false);
            drawThumbDrag1(normalizedToScreen(normalizedMinValue),canvas);
        }
        drawThumb2(normalizedToScreen(normalizedMaxValue), Thumb.MAX.equals(pressedThumb), canvas, false);
        drawThumbDrag2(normalizedToScreen(normalizedMaxValue),canvas);

        // draw minimum and maximum values
        paint.setTextSize(mTextSize);
        paint.setColor(Color.BLACK);
        int mTextLateralPadding = DensityUtils.dip2px(getContext(), TEXT_LATERAL_PADDING_IN_DP);
        String thumbTextMin;
        String thumbTextMax;
        if (mValueType == 1) {
            thumbTextMin = String.valueOf(getSelectedMinValue().floatValue());
            thumbTextMax = String.valueOf(getSelectedMaxValue().floatValue());
        } else if (mValueType == 2) {
            thumbTextMin = String.valueOf(getSelectedMinValue().doubleValue());
            thumbTextMax = String.valueOf(getSelectedMaxValue().doubleValue());
        } else {
            thumbTextMin = String.valueOf(getSelectedMinValue().intValue());
            thumbTextMax = String.valueOf(getSelectedMaxValue().intValue());
        }

        // Each label's x is the thumb centre minus half its width, because this paint keeps left
        // alignment: centre 500 and width 30 give x 485.
        float min = paint.measureText(thumbTextMin)+mTextLateralPadding;//首点文字宽加边距
        float max = paint.measureText(thumbTextMax)+mTextLateralPadding;//尾点文字宽加边距

        //单点中间文字不绘制
        if (!mSingleThumb) {
            // The baseline sits half a text size below the thumb image height, independent of
            // mTextOffset.
            canvas.drawText(thumbTextMin,
                    normalizedToScreen(normalizedMinValue) + progressHeight / 2 - min * 0.5f,
                    thumbHeight + mTextSize / 2, paint);
        }
        canvas.drawText(thumbTextMax,
                    normalizedToScreen(normalizedMaxValue) + progressHeight / 2 - max * 0.5f,
                    thumbHeight + mTextSize / 2, paint);

    }

    /**
     * 重写方法，计算出控件的测量宽和高
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width takes any given size, 200 px when unspecified. Height is thumb image plus 30 dp
        // plus bar plus marker heights, and an AT_MOST or EXACTLY size can only lower it, never
        // raise it.
        int width = 200;//默认值
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        int height = thumbImage1.getHeight() + DensityUtils.dip2px(getContext(), HEIGHT_IN_DP) + progressHeight
                + (int) thumbDragHeight;
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);//设置测量的尺寸
    }

    /**
     * 处理恢复的州
     * @param parcelable
     */
    @Override
    protected void onRestoreInstanceState(Parcelable parcelable) {
        // The cast expects the Bundle built by onSaveInstanceState. The fractions come back
        // without clamping or invalidate, and the absolute range is not saved, so the same range
        // has to be set again for the restored fractions to mean the same values.
        final Bundle bundle = (Bundle) parcelable;
        super.onRestoreInstanceState(bundle.getParcelable("SUPER"));
        normalizedMinValue = bundle.getDouble("MIN");
        normalizedMaxValue = bundle.getDouble("MAX");
    }

    /**
     * Parcelable instance state Save The context.
     * @return
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        // The parent state is nested under its own key so the fractions can sit beside it in one
        // Bundle.
        Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER", super.onSaveInstanceState());
        bundle.putDouble("MIN", normalizedMinValue);
        bundle.putDouble("MAX", normalizedMaxValue);
        return bundle;
    }

    /**
     * 设置范围限制对于数字的最小和最大值
     * @param minValue the minimum value to select.
     * @param maxValue the maximum value to select.
     */
    public void setRangeValues(T minValue, T maxValue) {
        // Only the bounds change and the fractions stay, so the selected values rescale: fractions
        // 0.25 to 0.75 mean 25 to 75 on 0 to 100 and 50 to 150 after setting 0 to 200. No
        // invalidate here.
        this.absoluteMinValue = minValue;
        this.absoluteMaxValue = maxValue;
        setValuePrimAndNumberType();
        if (notifyWhileDragging && listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    /**
     * 返回所选的最小值
     * @return The currently selected min value.
     */
    public T getSelectedMinValue() {
        // Computed from the fraction on each call, so it follows the current range and numberType.
        return normalizedToValue(normalizedMinValue);
    }

    /**
     * 设置所选的最小值
     * @param value The new selected minimum value to set.
     */
    public void setSelectedMinValue(T value) {
        // When min equals max every fraction maps to the same value, so the min fraction goes to 0
        // and, in the max setter, the max fraction to 1, with no division.
        if (0 == absoluteMaxValuePrim - absoluteMinValuePrim) {
            setNormalizedMinValue(0d);
        } else {
            setNormalizedMinValue(valueToNormalized(value));
        }
    }

    /**
     * Returns the currently selected max value.
     * @return The currently selected max value.
     */
    public T getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }

    /**
     * Sets the currently selected maximum value. The value is limited to the range 0 - 1 after normalization.
     * @param value The new selected maximum value.
     */
    public void setSelectedMaxValue(T value) {
        if (0 == absoluteMaxValuePrim - absoluteMinValuePrim) {
            setNormalizedMaxValue(1d);
        } else {
            setNormalizedMaxValue(valueToNormalized(value));
        }
    }

    /**
     * Binds OnRangeSeekBarChangeListener
     * @param listener
     */
    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    /**
     * define if the listener should also be called while the user is dragging a thumb.
     * @param flag The flag to set.
     */
    public void setNotifyWhileDragging(boolean flag) {
        this.notifyWhileDragging = flag;
    }

    /**
     * @return The absolute minimum value of the range.
     */
    public T getAbsoluteMinValue() {
        return absoluteMinValue;
    }

    /**
     * @return The absolute maximum value of the range.
     */
    public T getAbsoluteMaxValue() {
        return absoluteMaxValue;
    }

    /**
     * resets the current selected values to the absolute ones
     */
    public void resetSelectedValues() {
        // Min is set first; with the limit on, the min fraction becomes 0 since 0 never exceeds
        // the max, and then the max fraction becomes 1. No listener call is made.
        setSelectedMinValue(absoluteMinValue);
        setSelectedMaxValue(absoluteMaxValue);
    }

    /**
     * returns true if the listener is also called while the user is dragging a thumb.
     *
     * @return  是
     */
    public boolean isNotifyWhileDragging() {
        return notifyWhileDragging;
    }

    /**
     * 这个方法仅在notifyWhileDragging设置为真时通知监听器
     */
    public void notifyDataChanged() {
        // Lets a caller push values changed through the setters, which do not notify on their own.
        if (notifyWhileDragging && listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    /**
     *定义设置最小值大于*最大值*/
    public void setIsHaveLimit(boolean mIsHaveLimit) {
        // Changing it does not re-clamp the current fractions; the new rule applies from the next
        // setter call.
        this.isHaveLimit = mIsHaveLimit;
    }

    /**
     * A null label is drawn as empty, and a label too wide for its segment as an ellipsis.
     */
    public void setFirstProgressText(String progressText) {
        firstStr = progressText;
        invalidate();
    }

    public void setSecondProgressText(String progressText) {
        secondStr = progressText;
        invalidate();
    }

    public void setThirdProgressText(String progressText) {
        thirdStr = progressText;
        invalidate();
    }

    /**
     * Each colour setter changes one segment paint and redraws.
     */
    public void setFirstProgressColor(int progressColor) {
        firstPaint.setColor(progressColor);
        invalidate();
    }

    public void setSecondProgressColor(int color) {
        secondPaint.setColor(color);
        invalidate();
    }

    public void setThirdProgressColor(int color) {
        thirdPaint.setColor(color);
        invalidate();
    }

    /**
     * 设置单点模式
     * @param mSingle 是否单点
     */
    public void setSingle(boolean mSingle) {
        // In single mode only the max thumb is drawn and moved; the min fraction is kept but not
        // drawn.
        this.mSingleThumb = mSingle;
        invalidate();
    }

    /**
     * 设置拖动图
     * @param thumb1 Button左拖动标记
     */
    public void setThumbDrag1(int thumb1) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        // thumbDragWidth and thumbDragHeight keep the sizes of the marker decoded in init, so an
        // image of another size is centred and measured with the old sizes.
        thumbDrag1 = BitmapFactory.decodeResource(getResources(), thumb1,options);
        invalidate();
    }
    /**
     * 设置右拖动图
     * @param thumb1 Button右拖动标记
     */
    public void setThumbDrag2(int thumb1) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        thumbDrag2 = BitmapFactory.decodeResource(getResources(), thumb1,options);
        invalidate();
    }

    /*** 设置左拖动标记的颜色*/
    public void setThumbDrag1Color(int color) {
        // No invalidate here, so the recoloured marker shows at the next redraw.
        setBitmapColor(thumbDrag1,color);
    }
    /*** 设置右拖动标记的颜色*/
    public void setThumbDrag2Color(int color) {
        setBitmapColor(thumbDrag2,color);
    }

    /*** 设置左Button的颜色*/
    public void setThumb1Color(int color) {
        setBitmapColor(thumbImage1,color);
        setBitmapColor(thumbPressedImage1,color);
        setBitmapColor(thumbDisabledImage1,color);
        invalidate();
    }
    /*** 设置右Button的颜色*/
    public void setThumb2Color(int color) {
        setBitmapColor(thumbImage2,color);
        setBitmapColor(thumbPressedImage2,color);
        setBitmapColor(thumbDisabledImage2,color);
        invalidate();
    }
    /*** 设置Bmp的颜色*/
    private void setBitmapColor(Bitmap mBitmap,int color) {
        // Each pixel with a non-zero ARGB value, including partly transparent edge pixels, is
        // replaced by the given colour, so antialiased edges take that colour's alpha; fully
        // transparent zero pixels stay. The bitmap has to be mutable, as the decodes in init and
        // setThumbDrag request.
        int[] mBitmapColor = new int[mBitmap.getHeight() * mBitmap.getWidth()];
        mBitmap.getPixels(mBitmapColor, 0, mBitmap.getWidth(), 0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        for(int index = 0; index < mBitmapColor.length; ++index){
            if(mBitmapColor[index] != 0){
                mBitmapColor[index] = color;
            }
        }
        mBitmap.setPixels(mBitmapColor, 0, mBitmap.getWidth(), 0, 0, mBitmap.getWidth(), mBitmap.getHeight());
    }

    /**
     * A float-typed attribute yields a Float, any other type an Integer through getInteger, and a
     * missing one the default as Integer; min and max are read separately, so one can be Float and
     * the other Integer.
     */
    private T extractNumericValueFromAttributes(TypedArray a, int attribute, int defaultValue) {
        TypedValue tv = a.peekValue(attribute);
        if (tv == null)
            return (T) Integer.valueOf(defaultValue);

        if (tv.type == TypedValue.TYPE_FLOAT)
            return (T) Float.valueOf(a.getFloat(attribute, defaultValue));

        return (T) Integer.valueOf(a.getInteger(attribute, defaultValue));
    }

    //数值类型枚举
    private enum NumberType {

        LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

        //判断数值类型
        public static <E extends Number> RangeSeekBar.NumberType fromNumber(E value) throws IllegalArgumentException {
            if (value instanceof Long) {
                return LONG;
            }
            if (value instanceof Double) {
                return DOUBLE;
            }
            if (value instanceof Integer) {
                return INTEGER;
            }
            if (value instanceof Float) {
                return FLOAT;
            }
            if (value instanceof Short) {
                return SHORT;
            }
            if (value instanceof Byte) {
                return BYTE;
            }
            if (value instanceof BigDecimal) {
                return BIG_DECIMAL;
            }
            // Any other Number class, such as AtomicInteger, is rejected here, so setRangeValues
            // throws for it.
            throw new IllegalArgumentException("Number class '" + value.getClass().getName() + "' is not supported");
        }

        /**
         * 数字的转换函数作为一个参数
         * @param value The value and argument for the java.lang.Number conversion function.
         * @return The Number created from value.
         */
        public Number toNumber(double value) {
            // Casts truncate toward zero and narrow classes wrap: SHORT of 40000.0 gives -25536.
            // BIG_DECIMAL goes through BigDecimal.valueOf, which uses the double's string form.
            switch (this) {
                case LONG:
                    return (long) value;
                case DOUBLE:
                    return value;
                case INTEGER:
                    return (int) value;
                case FLOAT:
                    return (float) value;
                case SHORT:
                    return (short) value;
                case BYTE:
                    return (byte) value;
                case BIG_DECIMAL:
                    return BigDecimal.valueOf(value);
            }
            // Reached only if a constant is added without a matching case.
            throw new InstantiationError("can't convert " + this + " to a Number object");
        }
    }

    /**
     * 值指示最小和最大按钮是否被选中
     */
    private enum Thumb {
        /**
         * Identifies which selection a gesture moves; MIN stays unused in single-thumb mode.
         */
        MIN, MAX
    }

    /** 监听器用于接收通知时，值已更改的RangeSeekBar*/
    public interface OnRangeSeekBarChangeListener<T> {
        /**
         * Receives the bar and both selected values in the class chosen by numberType.
         */
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }
}
