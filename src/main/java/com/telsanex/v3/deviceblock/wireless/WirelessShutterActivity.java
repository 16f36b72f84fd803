package com.telsanex.v3.deviceblock.wireless;

import android.view.View;

import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.BaseBlockActivity;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.HelveticaButton;

/**
 * Three-key shutter remote: up, stop and down. Each key goes through controlDevice(String) and
 * then controlDevice(String, int), so a screen that sends the three states another way overrides
 * one of them.
 */
public class WirelessShutterActivity extends BaseBlockActivity {

    @Override
    public void initPopupWindow() {
        isWireless = true;
        setupPopupWindow(R.layout.popup_window_curtains);
        int[][] keys = {{R.id.btn_1, R.drawable.bg_curtain_up_pressed, R.drawable.bg_curtain_up},
                {R.id.btn_2, R.drawable.bg_curtain_pause_pressed, R.drawable.bg_curtain_pause},
                {R.id.btn_3, R.drawable.bg_curtain_down_pressed, R.drawable.bg_curtain_down}};
        for (int i = 0; i < keys.length; i++) {
            final String key = String.valueOf(i + 1);
            HelveticaButton button = (HelveticaButton) findViewById(keys[i][0]);
            ColorUtils.setLayerDrawable(this, button, keys[i][1], keys[i][2]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    controlDevice(key);
                }
            });
            button.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    editButtonName(key, null);
                    return true;
                }
            });
        }
    }

    /** state "1", "2" or "3": up, stop or down. */
    public void controlDevice(String state) {
        controlDevice(state, Integer.parseInt(state) - 1);
    }

    public void controlDevice(String key, int index) {
        controlDevice(key, true, index);
    }
}
