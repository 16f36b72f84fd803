/*
 * Wraps a centred TextView in a frame with a rounded background of 4 dp corners. The text colour
 * is the inverse of the background, so it stays readable in both themes. The Builder is the only
 * way to create one.
 */
package com.telsanex.uimodule.blursubaction;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A text row of a list menu. Theme 1 is dark, any other theme light.
 */
public class SubListActionButton extends FrameLayout {

    SubListActionButton(Context context, int theme, String text) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(4 * density);
        background.setColor(theme == 1 ? Color.parseColor("#333333") : Color.WHITE);
        setBackground(background);
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(theme == 1 ? Color.WHITE : Color.parseColor("#333333"));
        textView.setGravity(Gravity.CENTER);
        int padding = Math.round(12 * density);
        // Horizontal padding is twice the vertical, 24 dp by 12 dp, for example 48 by 24 px at
        // density 2.
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        // The row wraps its text, so its size follows the text length.
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setClickable(true);
    }

    public static class Builder {
        private final Context context;
        private int theme;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        /**
         * Takes only the text; the TextView itself is created in the constructor.
         */
        public Builder setTextView(String text) {
            this.text = text;
            return this;
        }

        public SubListActionButton build() {
            return new SubListActionButton(context, theme, text);
        }
    }
}
