/*
 * Three-key wireless remote whose buttons can show names stored locally as UICustom records.
 * initPopupWindow() marks the device as wireless and hands the fixed layout to the overload with
 * button text turned on. Each button's tag holds its key id "1" to "3". onLongClick reads the tag
 * to rename that key, and onClick sends the same id with an index one lower.
 */
package com.telsanex.v3.deviceblock.wireless;

import android.view.View;

import com.telsanex.core.act.UICustomAct;
import com.telsanex.core.model.UICustom;
import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.BaseBlockActivity;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.HelveticaButton;

public class Wireless3KeysActivity extends BaseBlockActivity implements View.OnClickListener, View.OnLongClickListener {
    public HelveticaButton button1;
    public HelveticaButton button2;
    public HelveticaButton button3;


    @Override
    public void initPopupWindow() {
        isWireless = true;
        initPopupWindow(R.layout.popup_window_3_keys, true);
    }

    /**
     * Inflates the given layout, wires all three buttons, and when showBtnText is true fills their
     * captions from stored names.
     */
    public void initPopupWindow(int layoutId, boolean showBtnText) {
        setupPopupWindow(layoutId);
        checkBox.setVisibility(View.VISIBLE);

        button1 = (HelveticaButton) findViewById(R.id.btn_1);
        button2 = (HelveticaButton) findViewById(R.id.btn_2);
        button3 = (HelveticaButton) findViewById(R.id.btn_3);

        // onLongClick reads these tags, so every button given that listener needs one.
        button1.setTag("1");
        button2.setTag("2");
        button3.setTag("3");

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);

        button1.setOnLongClickListener(this);
        button2.setOnLongClickListener(this);
        button3.setOnLongClickListener(this);

        ColorUtils.setLayerDrawable(this, button1, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
        ColorUtils.setLayerDrawable(this, button2, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
        ColorUtils.setLayerDrawable(this, button3, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);

        // Three separate lookups, each keyed by device number, view type and key id.
        UICustom custom1 = new UICustomAct(this).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), "1");
        UICustom custom2 = new UICustomAct(this).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), "2");
        UICustom custom3 = new UICustomAct(this).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), "3");

        // When showBtnText is false the lookups above still run, but their results are not used.
        if (showBtnText) {
            // A missing record or an empty name falls back to the generic custom caption.
            if (custom1 != null && !custom1.getName().isEmpty()) {
                button1.setText(custom1.getName());
            } else {
                button1.setText(R.string.custom);
            }

            if (custom2 != null && !custom2.getName().isEmpty()) {
                button2.setText(custom2.getName());
            } else {
                button2.setText(R.string.custom);
            }

            if (custom3 != null && !custom3.getName().isEmpty()) {
                button3.setText(custom3.getName());
            } else {
                button3.setText(R.string.custom);
            }
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Passes the pressed button itself, while the one-, two- and seven-key popups pass null.
        editButtonName(view.getTag().toString(), (HelveticaButton) view);
        return true;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {

            case R.id.btn_1:
                // Key id "1" pairs with index 0, and so on up to "3" with 2.
                controlDevice("1", true, 0);
                break;
            case R.id.btn_2:
                controlDevice("2", true, 1);
                break;
            case R.id.btn_3:
                controlDevice("3", true, 2);
                break;
        }
    }
}
