/*
 * Lays out a row of tappable color swatches that scrolls sideways, rings the selected swatch in
 * yellow, and shows that swatch's name in a label placed under it. initView stores the bean list,
 * builds one child view per bean with createColorView, and stores a label x position on each bean.
 * onMeasure recomputes those positions from the measured width. setSelectPosition moves the
 * highlight, and showSelectedName or updateName then place the label. colorBeans, colorViews and
 * the container's children share the same indices, so initView must run before selection calls.
 * ColorLayoutForColorReplace changes the margins, the centring and the highlight style through
 * instanceof checks and overrides.
 */
package com.telsanex.v5.widget.itemview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.device.lamp.entity.ColorBeanWithNameColorPair;
import com.telsanex.v5.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ColorLayout extends HorizontalScrollView {

    protected Context context;
    protected View rootLayout;
    protected LinearLayout colorContainer;
    protected TextView nameView;
    /**
     * Replaced by reference in initView. Its index i matches colorViews index i and the
     * container's child i.
     */
    protected List<ColorBeanWithNameColorPair> colorBeans = new ArrayList<>();
    /**
     * Filled only by createColorView, in creation order. setSelectPosition looks items up here by
     * position.
     */
    protected List<View> colorViews = new ArrayList<>();
    /**
     * Starts as the display width and is replaced by the measured width in each onMeasure pass.
     */
    int screenWidth;
    /**
     * Width of one swatch slot, used in every label-position formula.
     */
    int itemWidth;
    /**
     * Left offset added to every label position. It depends on whether all swatches fit in
     * screenWidth.
     */
    int startOffset;
    /**
     * Last x read from a laid-out child, reused by showSelectedName when a child still reports x
     * == 0.
     */
    int lastLabelX;
    /**
     * -1 means no swatch is selected.
     */
    protected int selectPosition = -1;
    OnColorItemClickListener itemClickListener;
    /**
     * Optional. Long presses are consumed even when this is unset.
     */
    OnColorItemClickListener longClickListener;
    protected int colorCount;



    public ColorLayout(Context context) {
        this(context, null);
    }

    public ColorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Inflating with this as the parent attaches the layout's views directly to this scroll
        // view.
        rootLayout = LayoutInflater.from(context).inflate(R.layout.color_linearlayout, this);
        colorContainer = (LinearLayout) rootLayout.findViewById(R.id.color_main_layout);
        nameView = (TextView) rootLayout.findViewById(R.id.color_name);

        screenWidth = DensityUtils.getScreenWidth(context);

        itemWidth = (int) context.getResources().getDimension(R.dimen.dp_38);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The replace variant gets wider, equal margins and centred gravity. Others get 5dp on the
        // left and 6dp on the right.
        if (this instanceof ColorLayoutForColorReplace){
            layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.dp_30);
            layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.dp_30);
            layoutParams.gravity = Gravity.CENTER;


        }else {
            layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.dp_5);
            layoutParams.rightMargin = (int) getResources().getDimension(R.dimen.dp_6);
        }

        colorContainer.setLayoutParams(layoutParams);
    }

    /**
     * Builds the view for one bean, registers its click handlers, and appends it to colorViews.
     * The caller adds it to the container.
     */
    protected View createColorView(final int position) {

        ColorBeanWithNameColorPair bean = colorBeans.get(position);
        LayoutInflater from = LayoutInflater.from(context);
        View colorView = from.inflate(R.layout.color_view, null);
        FrameLayout colorFrameLayout = (FrameLayout) colorView.findViewById(R.id.color_framelayout);
        AppCompatImageView colorImageView = (CircleImageView) colorView.findViewById(R.id.color_view);
        ImageView outline = (CircleImageView)colorView.findViewById(R.id.color_outline);

        // Type 0 paints the bean's phone color. Any other type shows the drawable resource from
        // getSrc.
        if (bean.getType() == 0){
            colorImageView.setImageDrawable(new ColorDrawable(bean.getColorNameRgbPair().getPhoneColor()));
            // A swatch whose rgb string is "255:255:255" also gets the circle_white outline
            // background.
            if ("255:255:255".equals(bean.getColorNameRgbPair().getRgb())){
                outline.setBackground(getResources().getDrawable(R.drawable.circle_white));
            }
        }else {
            colorImageView.setImageDrawable(getResources().getDrawable(bean.getSrc()));
        }

        // The view is drawn selected at creation if its index already equals selectPosition.
        colorFrameLayout.setBackground(selectPosition == position?getResources().getDrawable(R.drawable.circle_yellow):null);

        colorFrameLayout.setOnClickListener(v -> {
            itemClickListener.itemClick(v,position);

        });

        colorView.setOnLongClickListener(new OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                if (longClickListener != null){

                    longClickListener.itemClick(v, position);
                }
                return true;
            }
        });

        // Appending means views must be created in index order after colorViews is cleared, which
        // initView does.
        colorViews.add(colorView);

        return colorView;
    }

    public int getSelectPosition(){
        return selectPosition;
    }

    /**
     * Rebuilds all swatches for a new list and gives each bean the x position where its name label
     * should start.
     */
    public void initView(List<ColorBeanWithNameColorPair> colors) {
        colorBeans = colors;
        colorCount = colors.size();

        // For example, screenWidth 1080, itemWidth 100 and 6 colors fit (1080 > 600), so
        // startOffset = 480 / 5 = 96. With 12 colors (1200 > 1080), startOffset = 120 / 4 = 30.
        if (screenWidth > itemWidth * colorCount) {
            startOffset = (screenWidth - itemWidth * colorCount) / 5;
        } else {
            startOffset = (itemWidth * colorCount - screenWidth) / 4;
        }

        // Both are cleared so the new views start again at index 0 and stay aligned with colors.
        colorViews.clear();
        colorContainer.removeAllViews();
        Rect rect = new Rect();
        TextPaint paint = nameView.getPaint();

        for (int i = 0; i < colors.size(); i++) {

            String name = colors.get(i).getColorNameRgbPair().getName();
            int length = name == null ? 0 : name.length();
            // Only the first item's name is shortened, to four characters plus "...", so "Crimson"
            // is measured as "Crim...".
            if (i == 0 && length > 4) {
                name = name.substring(0, 4).concat("...");
            }
            paint.getTextBounds(name, 0, name.length(), rect);
            int textWidth = rect.width() / 2;



            // This centres the label under slot i. With startOffset 96, itemWidth 100, i = 2 and a
            // 60px-wide text (half is 30), the position is 96 + 200 + 50 - 30 = 316.
            colors.get(i).setPosition(startOffset + itemWidth * i + itemWidth / 2 - textWidth);

            colorContainer.addView(createColorView(i));
        }

    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Positions from this pass use the width this view was given, not the display width.
        screenWidth = MeasureSpec.getSize(widthMeasureSpec);
        colorCount = colorBeans.size();
        if (screenWidth > itemWidth*colorCount) {
            // The replace variant centres the row (divide by 2). Others use a fifth of the spare
            // space, as in initView.
            if (this instanceof ColorLayoutForColorReplace){
                startOffset = (screenWidth - itemWidth * colorCount) / 2;
            }else {
                startOffset = (screenWidth - itemWidth * colorCount) / 5;
            }
        } else {
            startOffset = (itemWidth*colorCount - screenWidth) / 4;
        }
        Rect rect = new Rect();
        TextPaint paint = nameView.getPaint();

        for (int i = 0; i< colorBeans.size(); i++){
            String name = colorBeans.get(i).getColorNameRgbPair().getName();
            int length = name == null ? 0 : name.length();
            if (i == 0 && length > 4) {
                name = name.substring(0, 4).concat("...");
            }
            paint.getTextBounds(name, 0, name.length(), rect);
            int textWidth = rect.width() / 2;
            colorBeans.get(i).setPosition(startOffset + itemWidth*i + itemWidth/2 - textWidth);
        }

    }
    public void setOnColorItemClickListener(OnColorItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnLongClickListener(OnColorItemClickListener listener) {
        longClickListener = listener;
    }


    /**
     * Moves the yellow ring from the old index to the new one and shows the new name. An
     * out-of-range value, such as -1, clears the ring, hides the label and is still stored.
     */
    public void setSelectPosition(int selectPosition) {

        // Both checks guard colorViews lookups, which assume initView built one view per bean.
        if (selectPosition>= 0 && selectPosition < colorBeans.size()){
            if (this.selectPosition >= 0 && this.selectPosition < colorBeans.size()){
                FrameLayout fl = (FrameLayout) colorViews.get(this.selectPosition).findViewById(R.id.color_framelayout);
                fl.setBackground(null);
            }
            FrameLayout fl = (FrameLayout) colorViews.get(selectPosition).findViewById(R.id.color_framelayout);
            fl.setBackground(getResources().getDrawable(R.drawable.circle_yellow));

            this.selectPosition = selectPosition;

            showSelectedName();

        }else {
            if (this.selectPosition >= 0 && this.selectPosition < colorBeans.size()){
                FrameLayout fl = (FrameLayout) colorViews.get(this.selectPosition).findViewById(R.id.color_framelayout);
                fl.setBackground(null);
            }
            nameView.setVisibility(GONE);
            this.selectPosition = selectPosition;
        }

    }

    /**
     * Requires a valid selectPosition with a child already added at that index.
     */
    protected void showSelectedName(){
        int x = (int) colorContainer.getChildAt(selectPosition).getX();
        // When all swatches fit, the label follows the child's real x. Otherwise it uses the bean
        // position that onMeasure or initView stored.
        if (screenWidth > itemWidth * colorCount){
            // The child may not be laid out yet (x == 0); reuse the last known label position then
            if (x == 0 && selectPosition != 0){
                x = lastLabelX;
            }else {
                lastLabelX= x;
            }

            if (this instanceof ColorLayoutForColorReplace){
                // The replace variant shifts the label right by half a swatch width plus 5dp.
                x += colorContainer.getChildAt(selectPosition).getWidth()/2  + (int)getResources().getDimension(R.dimen.dp_5);
            }
        }else {
            x = colorBeans.get(selectPosition).getPosition();
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the left margin carries the x position. The top and bottom margins are fixed at
        // 12dp and 14dp.
        layoutParams.setMargins(x,(int)getResources().getDimension(R.dimen.dp_12),0 ,(int)getResources().getDimension(R.dimen.dp_14));
        nameView.setLayoutParams(layoutParams);
        String name = colorBeans.get(selectPosition).getColorNameRgbPair().getName();
        if (selectPosition == 0 && name.length() > 4){
            name = name.substring(0,4).concat("...");
        }
        nameView.setText(name);
        nameView.setVisibility(VISIBLE);
    }

    /**
     * Recomputes the label position for the given item and moves the label there, but only while
     * the label is visible.
     */
    public void updateName(int position){

        if (nameView != null && nameView.getVisibility() == VISIBLE){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            String name = colorBeans.get(position).getColorNameRgbPair().getName();
            int length = name == null ? 0 : name.length();
            Rect rect = new Rect();
            TextPaint paint = nameView.getPaint();
            paint.getTextBounds(name, 0, name.length(), rect);
            int textWidth = rect.width() / 2;
            // Uses the untruncated name's width, unlike initView and onMeasure, so the stored
            // position can differ for the first item.
            colorBeans.get(position).setPosition(startOffset + itemWidth * position + itemWidth / 2 - textWidth);
            layoutParams.setMargins(colorBeans.get(position).getPosition(),(int)getResources().getDimension(R.dimen.dp_12),0 ,(int)getResources().getDimension(R.dimen.dp_14));
            nameView.setLayoutParams(layoutParams);
            // The shortening depends on the selected index, not on position.
            if (selectPosition == 0 && length > 4){
                name = name.substring(0,4).concat("...");
            }
            nameView.setText(name);
        }
    }

    /**
     * Receives the tapped view and the item index it was built for.
     */
    public interface OnColorItemClickListener {
        void itemClick(View v, int position);
    }


}
