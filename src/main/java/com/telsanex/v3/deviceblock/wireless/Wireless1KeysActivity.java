/*
 * Single-key wireless remote popup: tapping the power checkbox sends key "1", and a long press
 * opens renaming for key "1".
 */
package com.telsanex.v3.deviceblock.wireless;

import android.view.View;
import android.widget.CheckBox;

import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.BaseBlockActivity;
import com.telsanex.v3.util.ColorUtils;

public class Wireless1KeysActivity extends BaseBlockActivity {

    private CheckBox mPowerCheckbox;

    @Override
    public void initPopupWindow() {
        isWireless = true;
        setupPopupWindow(R.layout.popup_window_1_keys);

        mPowerCheckbox = (CheckBox) findViewById(R.id.power_checkbox);
        mPowerCheckbox.setOnClickListener(this);

        ColorUtils.setCheckBoxButton(this, mPowerCheckbox, R.drawable.bg_power_pressed, R.drawable.bg_power);

        // checkBox comes from BaseBlockActivity and is shown for this layout.
        checkBox.setVisibility(View.VISIBLE);

        mPowerCheckbox.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                editButtonName("1", null);
                // Returning true consumes the long press, so no ordinary click fires after it.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the key specific to this layout is sent.
        super.onClick(view);

        switch (view.getId()) {

            case R.id.power_checkbox:
                controlDevice("1", true);
                break;
        }
    }
}
