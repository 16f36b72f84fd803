/*
 * A variant of the color row used for color replacement. Swatch colors come from each bean's rgb
 * string, and the row is centred when it fits. Selecting an item hides its swatch and shows a
 * background image tinted with curColor, framed by an arc-shaped drawable. ColorLayoutViewHolder
 * looks up an item's parts each time one is needed. setCurColor must be called before a selection
 * to affect its tint.
 */
package com.telsanex.v5.widget.itemview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telsanex.uimodule.shapes.ArcShapeWithoutCenter;
import com.telsanex.v5.R;
import com.telsanex.v5.device.lamp.entity.ColorBeanWithNameColorPair;
import com.telsanex.v5.util.ColorUtils;
import com.telsanex.v5.widget.CircleImageView;

import java.util.List;

public class ColorLayoutForColorReplace extends ColorLayout{

    public ColorLayoutForColorReplace(Context context) {
        this(context, null);
    }

    public ColorLayoutForColorReplace(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorLayoutForColorReplace(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Tint applied to the selected item's background image. It is read only in setSelectPosition.
     */
    private int curColor = 0;

    /**
     * Inflates the replace-specific item layout. Unlike the parent, it has no white outline and
     * takes the color from the rgb string.
     */
    @Override
    protected View createColorView(final int position) {

        ColorBeanWithNameColorPair bean = colorBeans.get(position);
        LayoutInflater from = LayoutInflater.from(context);
        View convertView = from.inflate(R.layout.color_view_for_color_replace, null);
        ColorLayoutViewHolder colorLayoutViewHolder = new ColorLayoutViewHolder(convertView);
        AppCompatImageView colorImageView = colorLayoutViewHolder.colorView;
        if (bean.getType() == 0){
            colorImageView.setImageDrawable(new ColorDrawable(ColorUtils.rgbToColor(bean.getColorNameRgbPair().getRgb())));
        }else {
            colorImageView.setImageDrawable(getResources().getDrawable(bean.getSrc()));
        }

        // As in the parent, an item whose index already equals selectPosition starts with the
        // yellow ring.
        colorLayoutViewHolder.colorFrame.setBackground(selectPosition == position?getResources().getDrawable(R.drawable.circle_yellow):null);

        colorLayoutViewHolder.colorFrame.setOnClickListener(v -> {
            itemClickListener.itemClick(v,position);
        });

        convertView.setOnLongClickListener(new OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                if (longClickListener != null){

                    longClickListener.itemClick(v, position);
                }
                return true;
            }
        });

        // Appended in creation order so its colorViews index matches position.
        colorViews.add(convertView);

        return convertView;
    }

    /**
     * Same flow as the parent, except that startOffset centres a fitting row (divide by 2) and
     * names are never shortened before measuring.
     */
    @Override
    public void initView(List<ColorBeanWithNameColorPair> colors) {
        colorBeans = colors;
        colorCount = colors.size();
        if (screenWidth > itemWidth * colorCount) {
            // For example, screenWidth 1080, itemWidth 100 and 6 colors give startOffset = 480 / 2
            // = 240.
            startOffset = (screenWidth - itemWidth * colorCount) / 2;
        } else {
            startOffset = (itemWidth * colorCount - screenWidth) / 4;
        }
        colorViews.clear();
        colorContainer.removeAllViews();
        Rect rect = new Rect();
        TextPaint paint = nameView.getPaint();

        for (int i = 0; i < colors.size(); i++) {

            String name = colors.get(i).getColorNameRgbPair().getName();

            int length = name == null ? 0 : name.length();
            paint.getTextBounds(name, 0, name.length(), rect);
            int textWidth = rect.width() / 2;
            colors.get(i).setPosition(startOffset + itemWidth * i + itemWidth / 2 - textWidth);

            colorContainer.addView(createColorView(i));
        }

    }

    public void setCurColor(int curColor) {
        this.curColor = curColor;
    }

    /**
     * Reselecting the current index does nothing. A new valid index restores the old item's plain
     * look and highlights the new one.
     */
    @Override
    public void setSelectPosition(int selectPosition) {
        if (selectPosition >= 0 && selectPosition < colorBeans.size()){
            if (selectPosition != this.selectPosition){
                if (this.selectPosition  >= 0 && this.selectPosition < colorBeans.size()){
                    View view = colorViews.get(this.selectPosition);
                    ColorLayoutViewHolder holder = new ColorLayoutViewHolder(view);
                    holder.colorFrame.setBackground(null);
                    // Hiding the tinted background and showing the swatch again returns the old
                    // item to its unselected look.
                    holder.colorViewBg.setVisibility(View.INVISIBLE);
                    holder.colorView.setVisibility(View.VISIBLE);
                }

                ColorLayoutViewHolder holder = new ColorLayoutViewHolder(colorViews.get(selectPosition));

                // The frame is drawn with an ArcShapeWithoutCenter built from the values 295 and
                // 310.
                holder.colorFrame.setBackground(
                        new ShapeDrawable(
                                new ArcShapeWithoutCenter(295F, 310F)));
                // The tint is read at selection time, so a later setCurColor only shows after
                // another selection change.
                holder.colorViewBg.setColorFilter(curColor);
                holder.colorViewBg.setVisibility(View.VISIBLE);
                holder.colorView.setVisibility(View.INVISIBLE);
                this.selectPosition = selectPosition;
                showSelectedName();

            }

        }else {
            // The out-of-range branch only hides the label and stores the value. It does not touch
            // item views.
            nameView.setVisibility(View.GONE);
            this.selectPosition = selectPosition;
        }

    }

    /**
     * Looks up the background image, the swatch and the frame by id on each construction. A new
     * holder is made on every use, and none is cached.
     */
    public static class ColorLayoutViewHolder {
        public ImageView colorViewBg;
        public CircleImageView colorView;
        FrameLayout colorFrame;
        private View rootView;

        public ColorLayoutViewHolder(View rootView) {
            this.rootView = rootView;
            colorViewBg = (ImageView)this.rootView.findViewById(R.id.color_view_bg);
            colorView = (CircleImageView)this.rootView.findViewById(R.id.color_view);
            colorFrame = (FrameLayout) this.rootView.findViewById(R.id.color_framelayout);
        }
    }
}
