/*
 * A settings row with a switch. init inflates the row layout, keeps references to the switch and
 * the description text, styles the switch through ColorUtils, then sets the title and divider from
 * the Item styleable. Callers reach the switch through getSwitch to read it or attach listeners,
 * and setDescription reveals the description line.
 */
package com.telsanex.v3.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.telsanex.v3.R;
import com.telsanex.v3.util.ColorUtils;

public class ItemSwitch extends RelativeLayout {

    private Switch mSwitch;
    private HelveticaTextView mDescriptionTextView;

    public ItemSwitch(Context context) {
        super(context);
        init(context,null, 0);
    }

    public ItemSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs, 0);
    }

    public ItemSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs, defStyle);
    }

    private void init(Context context,AttributeSet attrs, int defStyle) {
        // In edit mode nothing is inflated, so mSwitch and mDescriptionTextView stay null.
        if (!isInEditMode()) {
            LayoutInflater.from(context).inflate(R.layout.item_switch, this);

            mSwitch = (Switch) findViewById(R.id.switch_view);
            // Styling works on the switch found in the layout just inflated, so it must come after
            // the inflate call.
            ColorUtils.setSwitchDrawable(context,mSwitch);

            mDescriptionTextView = (HelveticaTextView) findViewById(R.id.tv_description);

            final TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.Item, defStyle, 0);
            try {

                final String name = a.getString(0);
                final boolean divider = a.getBoolean(7,true);


                if (name != null) {
                    ((HelveticaTextView) findViewById(R.id.name)).setText(name);
                }

                findViewById(R.id.divider).setVisibility(divider ? View.VISIBLE : View.INVISIBLE);

            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Returns null in the layout preview.
     */
    public Switch getSwitch(){
        return mSwitch;
    }

    /**
     * Makes the description visible on each call, and nothing in this class hides it again.
     * mDescriptionTextView is assigned only in init outside edit mode, so this needs a view
     * created at runtime.
     */
    public void setDescription(String description){
        mDescriptionTextView.setVisibility(View.VISIBLE);
        mDescriptionTextView.setText(description);
    }
}
