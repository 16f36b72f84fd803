/*
 * Draws a circular background 48 dp across with a small shadow and centres the single content view
 * inside it at half that size. Instances come only from the nested Builder, since the constructor
 * is package-private.
 */
package com.telsanex.uimodule.blursubaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A round menu button holding one content view. Theme 1 is dark, any other theme light.
 */
public class SubActionButton extends FrameLayout {

    SubActionButton(Context context, int theme, View contentView) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // For example, density 3 gives 144 px for the button and 72 px for its content.
        int size = Math.round(48 * density);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(theme == 1 ? Color.parseColor("#333333") : Color.WHITE);
        setBackground(background);
        setElevation(4 * density);
        setLayoutParams(new LayoutParams(size, size));
        setMinimumWidth(size);
        setMinimumHeight(size);
        if (contentView != null) {
            // The content view is moved here from any previous parent, since a view can have only
            // one parent.
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            int inner = size / 2;
            addView(contentView, new LayoutParams(inner, inner, Gravity.CENTER));
        }
        setClickable(true);
    }

    public static class Builder {
        private final Context context;
        /**
         * Left at 0 unless set, which gives the light look.
         */
        private int theme;
        private View contentView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public SubActionButton build() {
            return new SubActionButton(context, theme, contentView);
        }
    }
}
