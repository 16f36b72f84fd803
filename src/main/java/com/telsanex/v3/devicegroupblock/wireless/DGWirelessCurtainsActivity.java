/*
 * Curtain screen for a device group, built on the three-key group screen. Buttons 1 to 3 keep
 * sending keys "1" to "3" but are drawn as up, pause and down, and a long press renames a button
 * instead of sending a command.
 */
package com.telsanex.v3.devicegroupblock.wireless;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;

import com.telsanex.v3.R;
import com.telsanex.v3.util.ColorUtils;

public class DGWirelessCurtainsActivity extends DGWireless3KeysActivity {
    @Override
    public void initPopupWindow() {
        // isWireless is set first so it is already in place while the parent builds the popup from
        // the curtains layout.
        isWireless = true;
        super.initPopupWindow(R.layout.popup_window_curtains, false);

        ColorUtils.setLayerDrawable(DGWirelessCurtainsActivity.this, button1, R.drawable.bg_curtain_up_pressed, R.drawable.bg_curtain_up);
        ColorUtils.setLayerDrawable(DGWirelessCurtainsActivity.this, button2, R.drawable.bg_curtain_pause_pressed, R.drawable.bg_curtain_pause);
        ColorUtils.setLayerDrawable(DGWirelessCurtainsActivity.this, button3, R.drawable.bg_curtain_down_pressed, R.drawable.bg_curtain_down);
    }

    @Override
    public boolean onLongClick(View v) {
        // The button's tag is the key for the name edit; a view without a tag would throw here.
        editButtonName(v.getTag().toString(), null);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // Repeats the checkbox hiding that the parent overload already does.
        super.onCreate(savedInstanceState, persistentState);
        if (checkBox != null) {
            checkBox.setVisibility(View.GONE);
        }
    }
}
