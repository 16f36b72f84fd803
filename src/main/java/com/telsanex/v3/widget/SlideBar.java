/*
 * A vertical letter index bar. Callers add letters one by one, and each addition grows the view's
 * height. onDraw spreads the letters evenly down that height, and touches map a y position to a
 * letter that is reported to the listener. The field choose holds the highlighted index, or -1 for
 * none, and touch handling passes it to drawing through invalidate. With fewer than ten letters
 * the bar draws them in a transparent colour and passes touches on.
 */
package com.telsanex.v3.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.telsanex.v3.R;

import java.util.ArrayList;
import java.util.List;

public class SlideBar extends View {
    private OnTouchLetterChangeListenner listenner;
    private List<String> letters = new ArrayList<>();
    private int choose = -1;
    private Paint paint = new Paint();
    private boolean showBg = false;

    public SlideBar(Context context) {
        super(context);
    }

    public SlideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public List<String> getLetters(){
        return letters;
    }

    public void addLetter(String letter){
        letters.add(letter);

        // The cast requires the view to sit in a RelativeLayout with layout params already set.
        // Each letter adds 15dp truncated to whole pixels, so at density 1.5 each adds 22 rather
        // than 22.5, and 12 letters give 264.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
        params.height = letters.size() * (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,15,getResources().getDisplayMetrics());
        setLayoutParams(params);
    }
    //小于10个字母不显示
    private static final int LEAST_NUMBER = 10;
    public void clearLetters(){
        // A new list replaces the old one, so a list obtained earlier from getLetters keeps its
        // letters; the height is left as it was and no redraw is requested.
        letters = new ArrayList<>();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        int singleHeight = 0;
        try {
            // With no letters the division throws ArithmeticException, which is swallowed, leaving
            // singleHeight 0 and the loop empty. A height of 300 with 20 letters gives 15 per
            // letter.
            singleHeight = height / letters.size();// 获取每一个字母的高度
        }catch (Exception e){

        }
        if (showBg) {
            canvas.drawColor(getResources().getColor(R.color.transparent));
        }

        //make a fixed width when less than 10 letters
        if (letters.size() < LEAST_NUMBER){
            width = 1;
        }
        // 遍历字母数组绘制
        for (int i = 0; i < letters.size(); i++) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);

            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,10,getResources().getDisplayMetrics()));

            if (letters.size() < LEAST_NUMBER) {
                paint.setColor(getResources().getColor(R.color.transparent));
            }else if (i == choose) {
                paint.setColor(getResources().getColor(R.color.main_color));
                paint.setFakeBoldText(true);
            }else {
                paint.setColor(getResources().getColor(R.color.gray));
            }
            // 计算绘制点的x,y
            float posX = width / 2 - paint.measureText(letters.get(i)) /2;
            // The baseline sits at the bottom of slot i: with singleHeight 15, letter 2 is drawn
            // at y 45.
            float posY = singleHeight * i + singleHeight;
            canvas.drawText(letters.get(i), posX, posY, paint);
            paint.reset();// 重置画笔
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //未超过10个，本view不响应touch事件
        if (letters.size() < LEAST_NUMBER){
            return false;
        }

        final float y = event.getY();
        final int oldChoose = choose;
        // 点击y坐标所占总高度的比例*letters数组的长度就等于点击字母的索引
        final int c = (int) (y / getHeight() * letters.size());// 点击字母的位置
        // touches above the bar are consumed without effect
        if (c < 0) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                showBg = true;
                // The selection changes only when a listener is set and the index differs, so
                // moves within one letter notify once.
                if (oldChoose != c && listenner != null) {
                    if (c >= 0 && c < letters.size()) {
                        choose = c;
                        listenner.onTouchLetterChange(event,letters.get(c));
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (oldChoose != c && listenner != null) {
                    if (c >= 0 && c < letters.size()) {
                        choose = c;
                        listenner.onTouchLetterChange(event,letters.get(c));
                        invalidate();
                    }
                }
                break;
            // Any other action, such as up or cancel, clears the highlight and reports the letter
            // under the finger once more if its index is in range.
            default:
                showBg = false;
                choose = -1;
                if (listenner != null && c < letters.size()) {
                    listenner.onTouchLetterChange(event,letters.get(c));
                }
                invalidate();
                break;
        }

        return true;
    }

    public void setOnTouchLetterChangeListenner(
            OnTouchLetterChangeListenner listenner) {
        this.listenner = listenner;
    }

    public interface OnTouchLetterChangeListenner {
        public void onTouchLetterChange(MotionEvent event, String s);
    }
}
