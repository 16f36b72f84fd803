/*
 * Builds a settings row from the item_account layout, with a title, three value texts, a right
 * arrow image, a second right image that Glide loads from a string, and a red dot. init follows
 * the same steps as ItemSwitch. It inflates the layout, finds the views by id and reads the same
 * Item attribute positions, plus a right arrow drawable at position 7. Callers then switch between
 * value views with showValue1, showValue2 and showMemberValue. Every setValue2 form also forces
 * the third value visible.
 */
package com.telsanex.v5.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;

public class ItemTextArrow extends RelativeLayout {

    /**
     * Only the first alternative value is a HelveticaTextView. The main and third value views are
     * handled as plain TextViews, which is why getValueTextView returns a TextView.
     */
    private HelveticaTextView mValueTextView1;
    private TextView mValueTextView;
    private TextView mValueTextView2;
    private HelveticaTextView mTitleTextView;
    private ImageView rightImage;
    private ImageView rightTwoImage;
    private ImageView redDot;
    private Context mContext;

    public ItemTextArrow(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ItemTextArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ItemTextArrow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // In the layout editor the view stays empty. All view fields remain null, and every
        // accessor below would then throw.
        if (isInEditMode()) return;

        mContext = context;

        LayoutInflater.from(context).inflate(R.layout.item_account, this);

        mValueTextView = (TextView) findViewById(R.id.value);
        mValueTextView1 = (HelveticaTextView) findViewById(R.id.value1);
        mValueTextView2 = (TextView) findViewById(R.id.value2);
        mTitleTextView = (HelveticaTextView) findViewById(R.id.left_text);
        rightImage = (ImageView) findViewById(R.id.right_image);
        rightTwoImage = (ImageView) findViewById(R.id.right_two_image);
        redDot = (ImageView) findViewById(R.id.red_dot);

        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Item, defStyle, 0);

        try {
            String titleText = a.getString(5);
            String valueText = a.getString(9);
            String valueColorStr = a.getString(10);
            Drawable rightImageDrawable = a.getDrawable(7);
            boolean bottomDividerEnabled = a.getBoolean(1, true);

            int topDividerStyle = a.getInt(11, 0);
            int bottomDividerStyle = a.getInt(0, 0);

            if (titleText != null) {
                mTitleTextView.setText(titleText);
            }

            if (valueText != null) {
                mValueTextView.setText(valueText);
                mValueTextView1.setText(valueText);
                mValueTextView2.setText(valueText);
            }

            if (valueColorStr != null) {
                mValueTextView.setTextColor(Color.parseColor(valueColorStr));
                mValueTextView1.setTextColor(Color.parseColor(valueColorStr));
                mValueTextView2.setTextColor(Color.parseColor(valueColorStr));
            }

            // A given drawable becomes the arrow background, and the arrow keeps its layout
            // visibility. Without one the default arrow is installed but made GONE, so unlike in
            // ItemSetting, where it is INVISIBLE, it takes no space.
            if (rightImageDrawable != null) {
                rightImage.setBackgroundDrawable(rightImageDrawable);
            } else {
                rightImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_tableviewcell_disclosure));
                rightImage.setVisibility(View.GONE);
            }

            // Same order as in ItemSwitch: the bottom flag sets both full lines, and the style
            // switches below override them for styles 0 to 2.
            findViewById(R.id.divider_top).setVisibility(bottomDividerEnabled ? VISIBLE : INVISIBLE);
            findViewById(R.id.divider_bottom).setVisibility(bottomDividerEnabled ? VISIBLE : INVISIBLE);

            switch (topDividerStyle) {
                case 0:
                    findViewById(R.id.divider_top).setVisibility(GONE);
                    findViewById(R.id.divider_top_padding).setVisibility(GONE);
                    break;
                case 1:
                    findViewById(R.id.divider_top).setVisibility(GONE);
                    findViewById(R.id.divider_top_padding).setVisibility(VISIBLE);
                    break;
                case 2:
                    findViewById(R.id.divider_top).setVisibility(VISIBLE);
                    findViewById(R.id.divider_top_padding).setVisibility(GONE);
                    break;
            }
            switch (bottomDividerStyle) {
                case 0:
                    findViewById(R.id.divider_bottom).setVisibility(GONE);
                    findViewById(R.id.divider_bottom_padding).setVisibility(GONE);
                    break;
                case 1:
                    findViewById(R.id.divider_bottom).setVisibility(GONE);
                    findViewById(R.id.divider_bottom_padding).setVisibility(VISIBLE);
                    break;
                case 2:
                    findViewById(R.id.divider_bottom).setVisibility(VISIBLE);
                    findViewById(R.id.divider_bottom_padding).setVisibility(GONE);
                    break;
            }

        } finally {
            a.recycle();
        }

    }

    public String getTitle() {
        return mTitleTextView.getText().toString();
    }

    public String getValue() {
        return mValueTextView.getText().toString();
    }

    public String getValue1() {
        return mValueTextView1.getText().toString();
    }

    public String getValue2() {
        return mValueTextView2.getText().toString();
    }

    /**
     * Returns the view itself, so a caller can change it in ways the setters here do not cover.
     */
    public TextView getValueTextView() {
        return mValueTextView;
    }

    public void setBottomFullLineVisibility(int v) {
        findViewById(R.id.divider_bottom).setVisibility(v);
    }

    public void setBottomPaddingLineVisibility(int v) {
        findViewById(R.id.divider_bottom_padding).setVisibility(v);
    }

    /**
     * isShow controls only visibility, and the load runs either way. Glide shows
     * img_controller_default while loading and again when the load fails, and
     * DiskCacheStrategy.ALL keeps the result in its disk cache.
     */
    public void setLogo(String s, boolean isShow) {
        rightTwoImage.setVisibility(isShow ? VISIBLE : GONE);

        Glide.with(mContext)
                .load(s)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.img_controller_default)
                .error(R.mipmap.img_controller_default)
                .into(rightTwoImage);
    }

    /**
     * Limits only the main value text to 8 ems. No ellipsis or line limit is set, unlike
     * setTitleMaxEms.
     */
    public void setMaxEms() {
        mValueTextView.setMaxEms(8);
    }

    public void setRedDotVisible(int v) {
        redDot.setVisibility(v);
    }

    public void setRightImageVisibility(int v) {
        rightImage.setVisibility(v);
    }

    public void setTitle(String s) {
        if (s != null) {
            mTitleTextView.setText(s);
        }
    }

    /**
     * Keeps the title to one line of at most 8 ems, ending in an ellipsis when the text is cut.
     */
    public void setTitleMaxEms() {
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTitleTextView.setMaxLines(1);
        mTitleTextView.setMaxEms(8);
    }

    public void setTopFullLineVisibility(int v) {
        findViewById(R.id.divider_top).setVisibility(v);
    }

    public void setTopPaddingLineVisibility(int v) {
        findViewById(R.id.divider_top_padding).setVisibility(v);
    }

    public void setValue(String s) {
        mValueTextView.setText(s);
    }

    public void setValue1(String s) {
        mValueTextView1.setText(s);
    }

    /**
     * Shows the third value without hiding the other two, so it can appear next to the main value.
     */
    public void setValue2(String s, int color) {
        mValueTextView2.setVisibility(View.VISIBLE);
        mValueTextView2.setTextColor(color);
        mValueTextView2.setText(s);
    }

    /**
     * When b is true the third value shows and both the main value and the arrow are GONE. When b
     * is false it is the other way round. Both value views get s, so either state displays the
     * same text.
     */
    public void showMemberValue(boolean b, String s) {
        mValueTextView.setVisibility(b ? GONE : VISIBLE);
        rightImage.setVisibility(b ? GONE : VISIBLE);
        mValueTextView2.setVisibility(b ? VISIBLE : GONE);
        mValueTextView.setText(s);
        mValueTextView2.setText(s);
    }

    public void showValue1() {
        mValueTextView.setVisibility(View.GONE);
        mValueTextView2.setVisibility(View.GONE);
        mValueTextView1.setVisibility(View.VISIBLE);
    }

    public void showValue2() {
        mValueTextView.setVisibility(View.GONE);
        mValueTextView1.setVisibility(View.GONE);
        mValueTextView2.setVisibility(View.VISIBLE);
    }

    public void setTitle(int resId) {
        mTitleTextView.setText(mContext.getResources().getString(resId));
    }

    /**
     * The colour is set before the text and stays in effect for later setValue calls that pass no
     * colour.
     */
    public void setValue(String s, int color) {
        mValueTextView.setTextColor(color);
        mValueTextView.setText(s);
    }

    public void setValue(int resId) {
        mValueTextView.setText(mContext.getResources().getString(resId));
    }

    public void setValue1(int resId) {
        mValueTextView1.setText(mContext.getResources().getString(resId));
    }

    /**
     * Like the other setValue2 forms, this forces the view visible. setValue and setValue1 never
     * change visibility.
     */
    public void setValue2(String s) {
        mValueTextView2.setVisibility(View.VISIBLE);
        mValueTextView2.setText(s);
    }

    public void setValue2(int resId) {
        mValueTextView2.setVisibility(View.VISIBLE);
        mValueTextView2.setText(mContext.getResources().getString(resId));
    }
}
