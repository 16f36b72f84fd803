/*
 * A settings row that inflates a shared row layout into itself and fills its title, left and right
 * images and divider from the Item styleable attributes. Every constructor passes into init, which
 * reads the attributes once and recycles the TypedArray. The class keeps no fields, so callers
 * reach the children through findViewById after construction.
 */
package com.telsanex.v3.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.telsanex.v3.R;

public class ItemSetting extends RelativeLayout {

    public ItemSetting(Context context) {
        super(context);
        init(context,null, 0);
    }

    public ItemSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs, 0);
    }

    public ItemSetting(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs, defStyle);
    }

    private void init(Context context,AttributeSet attrs, int defStyle) {
        // Nothing is inflated in the editor preview, so findViewById on this view finds no children
        // then.
        if (!isInEditMode()) {
            LayoutInflater.from(context).inflate(R.layout.item_arrow_small_image, this);
            // With the null attrs from the one-argument constructor, the getters below return
            // their defaults: null for the string and drawables, and true for the divider flag.
            final TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.Item, defStyle, 0);

            try {

                final String name = a.getString(0);
                final Drawable left_image = a.getDrawable(3);
                final Drawable right_image = a.getDrawable(5);
                final boolean divider = a.getBoolean(7,true);


                if (name != null) {
                    ((HelveticaTextView) findViewById(R.id.name)).setText(name);
                }

                if (left_image != null) {
                    findViewById(R.id.left_image).setBackgroundDrawable(left_image);
                }

                if (right_image != null) {
                    findViewById(R.id.right_image).setBackgroundDrawable(right_image);
                } else {
                    // Without a configured right image the chevron is still installed but hidden
                    // with INVISIBLE rather than GONE, so the row keeps the image's space and
                    // making it visible later shows the chevron.
                    findViewById(R.id.right_image).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_chevron));
                    findViewById(R.id.right_image).setVisibility(View.INVISIBLE);
                }

                findViewById(R.id.divider).setVisibility(divider ? View.VISIBLE : View.INVISIBLE);

            } finally {
                // Recycling in finally returns the array even when a getter or setter above
                // throws; the array must not be used after this.
                a.recycle();
            }
        }
    }

}
