package com.telsanex.basemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button in the app's Helvetica font, chosen by the fontType attribute as in HelveticaTextView.
 */
public class HelveticaButton extends Button {

    public HelveticaButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        HelveticaTextView.setHelvetica(this, attrs);
    }
}
