package com.telsanex.v3.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of labels: the centred label is the selection, drawn large and dark, its
 * neighbours smaller and fainter. Dragging scrolls the labels; on release the nearest label
 * snaps to the centre and is reported to the listener.
 */
public class PickerScrollView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTextSize;
    private final float mRowHeight;
    private List<String> mData = new ArrayList<>();
    private int mSelected;
    /** How far the labels are dragged from the selection, in pixels. */
    private float mOffset;
    private float mLastY;
    private onSelectListener mListener;

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = 20 * getResources().getDisplayMetrics().scaledDensity;
        mRowHeight = mTextSize * 2;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        mData = data;
        mSelected = Math.min(mSelected, Math.max(0, data.size() - 1));
        invalidate();
    }

    public void setSelected(int selected) {
        mSelected = selected;
        mOffset = 0;
        invalidate();
    }

    /** Selects the first label equal to text; an unknown text leaves the selection. */
    public void setSelected(String text) {
        int index = mData.indexOf(text);
        if (index >= 0) {
            setSelected(index);
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // Each full row dragged moves the selection one label, within the list.
                while (mOffset > mRowHeight / 2 && mSelected > 0) {
                    mSelected--;
                    mOffset -= mRowHeight;
                }
                while (mOffset < -mRowHeight / 2 && mSelected < mData.size() - 1) {
                    mSelected++;
                    mOffset += mRowHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mOffset = 0;
                invalidate();
                if (mListener != null && mSelected < mData.size()) {
                    mListener.onSelect(mData.get(mSelected));
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        for (int i = 0; i < mData.size(); i++) {
            float y = centerY + (i - mSelected) * mRowHeight + mOffset;
            float distance = Math.min(1f, Math.abs(y - centerY) / (getHeight() / 2f));
            mPaint.setTextSize(mTextSize * (1f - distance / 2));
            mPaint.setColor(Color.argb((int) (255 * (1f - distance * 0.8f)), 0x33, 0x33, 0x33));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            canvas.drawText(mData.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    public interface onSelectListener {
        void onSelect(String text);
    }
}
