/*
 * A settings row showing a title on the left, a value on the right and an optional trailing image,
 * built by inflating a row layout and filling it from the Item styleable. It holds two value text
 * views that always get the same initial text and colour. showValue1 switches which one is
 * visible, and the setValue and setValue1 pairs write to each view separately. All view fields are
 * assigned only in init outside edit mode, so the setters and getters expect a view created at
 * runtime.
 */
package com.telsanex.v3.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telsanex.v3.R;

public class ItemTextArrow extends RelativeLayout {
    private TextView mValueTextView;
    private TextView mValueTextView1;
    private TextView mTitleTextView;
    private Context mContext;

    public ItemTextArrow(Context context) {
        super(context);
        init(context,null,0);
    }

    public ItemTextArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs, 0);
    }

    public ItemTextArrow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs, defStyle);
    }

    private void init(Context context,AttributeSet attrs, int defStyle) {
        if (!isInEditMode()) {
            // mContext is set only on this path, so setValue(int) and setValue1(int) need a view
            // outside the layout preview.
            mContext = context;
            LayoutInflater.from(context).inflate(R.layout.item_account, this);

            mValueTextView = (TextView) findViewById(R.id.value);
            mValueTextView1 = (TextView) findViewById(R.id.value1);
            mTitleTextView = (TextView) findViewById(R.id.left_text);

            final TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.Item, defStyle, 0);

            try {
                // Item styleable indices 0, 1, 2, 5 and 7 are used as title, value, text colour,
                // right image and divider flag.
                String leftText = a.getString(0);
                String rightText = a.getString(1);
                String colorHex = a.getString(2);
                final Drawable right_image = a.getDrawable(5);
                final boolean divider = a.getBoolean(7,true);

                if (leftText != null) {
                    mTitleTextView.setText(leftText);
                }

                if (rightText != null) {
                    mValueTextView.setText(rightText);
                    mValueTextView1.setText(rightText);
                }
                if (colorHex != null) {
                    // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
                    // IllegalArgumentException on a string it cannot read, which makes
                    // construction of the view fail.
                    mValueTextView.setTextColor(Color.parseColor(colorHex));
                    mValueTextView1.setTextColor(Color.parseColor(colorHex));
                }

                if (right_image != null) {
                    findViewById(R.id.right_image).setBackgroundDrawable(right_image);
                } else {
                    // The chevron stays installed but INVISIBLE, so a later
                    // setRightImageVisibility(View.VISIBLE) shows it without supplying a drawable.
                    findViewById(R.id.right_image).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_chevron));
                    findViewById(R.id.right_image).setVisibility(View.INVISIBLE);
                }
                findViewById(R.id.divider).setVisibility(divider ? View.VISIBLE : View.INVISIBLE);

            } finally {
                a.recycle();
            }
        }
    }

    public void setRightImageVisibility(int visiable){
        findViewById(R.id.right_image).setVisibility(visiable);
    }

    /**
     * Hides the first value with GONE so it takes no space, and shows the second; this class has
     * no method to switch back.
     */
    public void showValue1(){
        mValueTextView.setVisibility(GONE);
        mValueTextView1.setVisibility(VISIBLE);
    }
    public void setValue(String value){
        mValueTextView.setText(value);
    }
    public void setValue1(String value1){
        mValueTextView1.setText(value1);
    }
    public void setValue(int stringId){
        mValueTextView.setText(mContext.getResources().getString(stringId));
    }
    public void setValue1(int stringId){
        mValueTextView1.setText(mContext.getResources().getString(stringId));
    }

    /**
     * Returns the current text even when that view is hidden; for example, after showValue1,
     * getValue still reports the first view's text.
     */
    public String getValue(){
        return mValueTextView.getText().toString();
    }
    public String getValue1(){
        return mValueTextView1.getText().toString();
    }

    public String getTitle(){
        return mTitleTextView.getText().toString();
    }
}
