/*
 * Settings-style row that inflates a layout holding a title, two alternative value texts, a value
 * icon, two right-side images and top and bottom divider lines in full and padded forms. init
 * reads the XML attributes once at construction to fill the texts, colors, right image and divider
 * setup. The public methods later change single parts. Both value texts are filled together from
 * XML, and showValue1 or showValue2 picks which one is visible. Every view reference is assigned
 * in init, so each method needs an instance created outside the layout preview.
 */
package com.telsanex.v5.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class ItemIconArrow extends RelativeLayout {

    private ImageView mValueIconView;
    private ImageView rightTwoImage;
    private ImageView rightImage;
    private HelveticaTextView mValueTextView1;
    private HelveticaTextView mValueTextView2;
    private HelveticaTextView mTitleTextView;
    private Context mContext;

    public ItemIconArrow(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ItemIconArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ItemIconArrow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // In edit mode nothing is inflated, so every view field stays null and every setter
        // below would throw; only instances outside the layout preview are usable.
        if (isInEditMode()) return;
        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.item_setting_image, this);
        rightImage = (ImageView) findViewById(R.id.right_image);
        mValueIconView = (ImageView) findViewById(R.id.value);
        rightTwoImage = (ImageView) findViewById(R.id.right_two_image);
        mValueTextView1 = (HelveticaTextView) findViewById(R.id.value1);
        mValueTextView2 = (HelveticaTextView) findViewById(R.id.value2);
        mTitleTextView = (HelveticaTextView) findViewById(R.id.left_text);

        // Attributes are read from the Item styleable by index position. An attribute absent from
        // the XML yields null for strings and drawables and the given defaults for booleans and
        // ints. On a null result that part keeps the layout's own look.
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Item, defStyle, 0);
        try {
            String titleString = a.getString(5);
            String value1String = a.getString(9);
            String value1Color = a.getString(10);
            Drawable rightImageDrawable = a.getDrawable(7);
            boolean isShowBottom = a.getBoolean(1, true);
            int topMode = a.getInt(11, 0);
            int bottomMode = a.getInt(0, 0);

            if (titleString != null) {
                mTitleTextView.setText(titleString);
            }
            if (value1String != null) {
                // The same XML text goes into both value views, so either can be shown by
                // showValue1 or showValue2 without a second attribute.
                mValueTextView1.setText(value1String);
                mValueTextView2.setText(value1String);
            }
            if (value1Color != null) {
                // The color attribute is a string parsed by Color.parseColor, which throws
                // IllegalArgumentException for text it cannot parse. For example, "#FF0000"
                // parses. The same color is applied to both value views.
                mValueTextView1.setTextColor(Color.parseColor(value1Color));
                mValueTextView2.setTextColor(Color.parseColor(value1Color));
            }
            if (rightImageDrawable != null) {
                rightImage.setBackgroundDrawable(rightImageDrawable);
            } else {
                // Without a drawable the default disclosure icon is still installed but hidden, so
                // setRightImageVisibility(VISIBLE) later shows that default arrow.
                rightImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_tableviewcell_disclosure));
                rightImage.setVisibility(View.GONE);
            }
            // The visibility chosen from isShowBottom only lasts when bottomMode is outside 0 to
            // 2. With the default bottomMode of 0, the switch below hides the line again. For
            // example, with neither attribute set, the line is made VISIBLE here and then GONE.
            findViewById(R.id.divider_bottom).setVisibility(isShowBottom? View.VISIBLE : View.INVISIBLE);
            findViewById(R.id.divider_bottom).setVisibility(isShowBottom? View.VISIBLE : View.INVISIBLE);

            // topMode 0 hides both top lines, 1 shows only the padded line and 2 shows only the
            // full line. Any other value leaves the layout's visibility untouched.
            switch (topMode) {
                case 2:
                    findViewById(R.id.divider_top_padding).setVisibility(View.GONE);
                    findViewById(R.id.divider_top).setVisibility(View.VISIBLE);
                    break;
                case 1:
                    findViewById(R.id.divider_top).setVisibility(View.GONE);
                    findViewById(R.id.divider_top_padding).setVisibility(View.VISIBLE);
                    break;
                case 0:
                    findViewById(R.id.divider_top).setVisibility(View.GONE);
                    findViewById(R.id.divider_top_padding).setVisibility(View.GONE);
                    break;
            }

            // The same three cases as topMode, applied to the bottom full and padded lines.
            switch (bottomMode) {
                case 2:
                    findViewById(R.id.divider_bottom_padding).setVisibility(View.GONE);
                    findViewById(R.id.divider_bottom).setVisibility(View.VISIBLE);
                    break;
                case 1:
                    findViewById(R.id.divider_bottom).setVisibility(View.GONE);
                    findViewById(R.id.divider_bottom_padding).setVisibility(View.VISIBLE);
                    break;
                case 0:
                    findViewById(R.id.divider_bottom).setVisibility(View.GONE);
                    findViewById(R.id.divider_bottom_padding).setVisibility(View.GONE);
                    break;
            }
        } finally {
            // The TypedArray must be recycled even if reading or parsing throws, hence the finally
            // block.
            a.recycle();
        }
    }

    /**
     * These four setters let callers override the divider choice made from XML after construction.
     * They look the view up by id on each call instead of caching it.
     */
    public void setBottomFullLineVisibility(int visibility) {
        findViewById(R.id.divider_bottom).setVisibility(visibility);
    }

    public void setTopFullLineVisibility(int visibility) {
        findViewById(R.id.divider_top).setVisibility(visibility);
    }

    public void setTopPaddingLineVisibility(int visibility) {
        findViewById(R.id.divider_top_padding).setVisibility(visibility);
    }

    public void setBottomPaddingLineVisibility(int visibility) {
        findViewById(R.id.divider_bottom_padding).setVisibility(visibility);
    }

    public String getTitle() {
        return mTitleTextView.getText().toString();
    }

    public void setTitle(String title) {
        // A null title is ignored and the current text kept, unlike setValue1 and setValue2, which
        // hand their argument straight to the view.
        if (title != null) {
            mTitleTextView.setText(title);
        }
    }

    /**
     * Returns the value icon's current drawable, which is null if none has been set.
     */
    public Drawable getValue() {
        return mValueIconView.getDrawable();
    }

    public void setValue(int resId) {
        mValueIconView.setImageResource(resId);
    }

    public void setValue(Drawable draw) {
        mValueIconView.setImageDrawable(draw);
    }

    public String getValue1() {
        return mValueTextView1.getText().toString();
    }

    public void setValue1(String value) {
        mValueTextView1.setText(value);
    }

    public String getValue2() {
        return mValueTextView2.getText().toString();
    }

    public void setValue2(String value) {
        mValueTextView2.setText(value);
    }

    /**
     * showValue1 and showValue2 switch between the two value texts. init calls neither, so the
     * initial choice comes from the layout.
     */
    public void showValue1() {
        mValueTextView2.setVisibility(GONE);
        mValueTextView1.setVisibility(VISIBLE);
    }

    public void showValue2() {
        mValueTextView1.setVisibility(GONE);
        mValueTextView2.setVisibility(VISIBLE);
    }

    public void setRightImageVisibility(int visibility) {
        rightImage.setVisibility(visibility);
    }

    /**
     * mContext is set only inside init past the edit-mode check, so these resource setters need an
     * instance outside the layout preview.
     */
    public void setTitle(int resId) {
        mTitleTextView.setText(mContext.getResources().getString(resId));
    }

    public void setValue1(int resId) {
        mValueTextView1.setText(mContext.getResources().getString(resId));
    }

    public void setValue2(int resId) {
        mValueTextView2.setText(mContext.getResources().getString(resId));
    }

    /**
     * When isSubMember is true, only rightTwoImage shows. When it is false, the right image and
     * value icon show and rightTwoImage is hidden. Both image views get resId either way, so a
     * later call with the other flag shows the same picture.
     */
    public void showMemberIcon(boolean isSubMember,int resId){
        rightImage.setVisibility(isSubMember?GONE:VISIBLE);
        mValueIconView.setVisibility(isSubMember?GONE:VISIBLE);
        rightTwoImage.setVisibility(isSubMember?VISIBLE:GONE);
        mValueIconView.setImageResource(resId);
        rightTwoImage.setImageResource(resId);
    }
}
