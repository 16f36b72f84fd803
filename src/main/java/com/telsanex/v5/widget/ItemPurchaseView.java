/*
 * Two-column row showing a left and a right text, each with its own color, taken from PurchaseItem
 * XML attributes at construction. Both shorter constructors chain into the three-argument one,
 * which inflates the layout and then applies the attributes. The setters later change the right
 * text or recolor both texts at once.
 */
package com.telsanex.v5.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telsanex.v5.R;

public class ItemPurchaseView extends FrameLayout {

    private TextView tvLeftText;
    private TextView tvRightText;

    public ItemPurchaseView(Context context) {
        this(context, null);
    }


    public ItemPurchaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyle) {
        View view;
        // Inflating with this as root attaches the layout and returns this, so the lookups below
        // search the row itself.
        view = LayoutInflater.from(context).inflate(R.layout.item_purchase_view, this);
        tvLeftText = view.findViewById(R.id.tv_left_text);
        tvRightText = view.findViewById(R.id.tv_right_text);
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.PurchaseItem, defStyle, 0);
        try {
            // A missing text attribute gives null, which TextView shows as empty text.
            String tlText = a.getString(0);
            String rText = a.getString(2);
            // Each color falls back to color_4B4B4B when its attribute is absent. getColor(int) is
            // the Resources call that takes no theme.
            int color = a.getInt(1,
                    context.getResources().getColor(R.color.color_4B4B4B));
            int color2 = a.getInt(3,
                    context.getResources().getColor(R.color.color_4B4B4B));
            // The null checks let construction go on when the layout lacks either id. That text is
            // then skipped here and in the setters.
            if (tvLeftText != null) {
                tvLeftText.setText(tlText);
                tvLeftText.setTextColor(color);
            }
            if (tvRightText != null) {
                tvRightText.setText(rText);
                tvRightText.setTextColor(color2);
            }
        } finally {
            a.recycle();
        }
    }

    public ItemPurchaseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs, defStyle);
    }

    public void setRightText(String text) {
        if (tvRightText != null)
            tvRightText.setText(text);
    }
    /**
     * Recolors both texts together. No setter recolors one side alone.
     */
    public void setTextColor(int color) {
        if (tvLeftText != null)
            tvLeftText.setTextColor(color);
        if (tvRightText != null)
            tvRightText.setTextColor(color);
    }

    /**
     * TextView resolves resId as a string resource.
     */
    public void setRightText(int resId) {
        if (tvRightText != null)
            tvRightText.setText(resId);
    }
}
