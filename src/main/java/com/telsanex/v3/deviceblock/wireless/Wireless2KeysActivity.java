/*
 * Two-key wireless remote popup with on and off keys. A tap sends key "1" (on) or "2" (off)
 * through controlDevice, with extra index 0 or 1. A long press on either key opens renaming for
 * the same key id.
 */
package com.telsanex.v3.deviceblock.wireless;

import android.view.View;
import android.widget.CheckedTextView;

import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.BaseBlockActivity;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.HelveticaTextView;

public class Wireless2KeysActivity extends BaseBlockActivity {

    private CheckedTextView mOnTextView;
    private CheckedTextView mOffTextView;

    @Override
    public void initPopupWindow() {
        isWireless = true;
        setupPopupWindow(R.layout.popup_window_2_keys);

        mOnTextView = (CheckedTextView) findViewById(R.id.tv_on);
        mOffTextView = (CheckedTextView) findViewById(R.id.tv_off);
        // Sets the initial checked look once: on is checked and off is unchecked. Nothing in this
        // class changes them afterwards.
        mOnTextView.setChecked(true);
        mOffTextView.setChecked(false);

        mOnTextView.setOnClickListener(this);
        mOffTextView.setOnClickListener(this);

        checkBox.setVisibility(View.VISIBLE);

        HelveticaTextView onTextView = (HelveticaTextView) findViewById(R.id.tv_on_text);
        // A separate caption view next to the on key is colored white.
        onTextView.setTextColor(getResources().getColor(R.color.white));

        // Each key gets pressed and normal drawables for its top image.
        ColorUtils.setCheckedTextViewTop(this, mOnTextView, R.drawable.bg_on_pressed, R.drawable.bg_on);
        ColorUtils.setCheckedTextViewTop(this, mOffTextView, R.drawable.bg_off_pressed, R.drawable.bg_off);

        mOnTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                editButtonName("1", null);
                // Returning true consumes the long press, so it does not also send the key.
                return true;
            }
        });

        mOffTextView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                editButtonName("2", null);
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {

            case R.id.tv_on:
                // Key ids are 1-based strings, while the last argument counts from zero: "1" pairs
                // with 0 and "2" with 1.
                controlDevice("1", true, 0);
                break;

            case R.id.tv_off:
                controlDevice("2", true, 1);
                break;

            default:
                break;
        }
    }

}
