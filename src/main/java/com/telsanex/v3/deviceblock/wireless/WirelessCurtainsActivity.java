package com.telsanex.v3.deviceblock.wireless;

import android.view.View;

import com.telsanex.v3.R;
import com.telsanex.v3.util.ColorUtils;

/**
 * Wireless curtain remote: the three keys are up, pause and down, shown as pictures, not names.
 */
public class WirelessCurtainsActivity extends Wireless3KeysActivity {

    @Override
    public void initPopupWindow() {
        isWireless = true;
        super.initPopupWindow(R.layout.popup_window_curtains, false);
        ColorUtils.setLayerDrawable(this, button1, R.drawable.bg_curtain_up_pressed, R.drawable.bg_curtain_up);
        ColorUtils.setLayerDrawable(this, button2, R.drawable.bg_curtain_pause_pressed, R.drawable.bg_curtain_pause);
        ColorUtils.setLayerDrawable(this, button3, R.drawable.bg_curtain_down_pressed, R.drawable.bg_curtain_down);
    }

    @Override
    public boolean onLongClick(View view) {
        // The keys show pictures, so a new name has no label to go to.
        editButtonName(view.getTag().toString(), null);
        return true;
    }
}
