/*
 * Builds a ten-key infrared remote popup in which keys 2 to 10 carry user-editable labels.
 * initPopupWindow installs the layout and shows the inherited checkbox. It then labels each key
 * from a stored UICustom record, registers this activity as click and long-click listener on every
 * key, and sets the backgrounds. A tap sends the key's id string through controlDevice. A long
 * press passes the same id string and the pressed button to editButtonName, so both switches must
 * keep their id strings matched.
 */
package com.telsanex.v3.deviceblock.infrared;

import android.view.View;

import com.telsanex.core.act.UICustomAct;
import com.telsanex.core.model.UICustom;
import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.BaseBlockActivity;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.HelveticaButton;

/**
 * Implements OnLongClickListener itself so one onLongClick serves all ten keys; click handling
 * comes through the base class's onClick, which is why setOnClickListener(this) compiles.
 */
public class Infrared9KeysActivity extends BaseBlockActivity implements View.OnLongClickListener {

	@Override
	public void initPopupWindow() {
		// Runs before any findViewById call here, so the lookups below happen after this layout is
		// set up.
		setupPopupWindow(R.layout.popup_window_9_keys);
		// checkBox is an inherited field; this popup makes it visible.
		checkBox.setVisibility(View.VISIBLE);
        // init views
        HelveticaButton btn1 = (HelveticaButton) findViewById(R.id.btn_1);
        HelveticaButton btn2 = (HelveticaButton) findViewById(R.id.btn_2);
        HelveticaButton btn3 = (HelveticaButton) findViewById(R.id.btn_3);
        HelveticaButton btn4 = (HelveticaButton) findViewById(R.id.btn_4);
        HelveticaButton btn5 = (HelveticaButton) findViewById(R.id.btn_5);
        HelveticaButton btn6 = (HelveticaButton) findViewById(R.id.btn_6);
        HelveticaButton btn7 = (HelveticaButton) findViewById(R.id.btn_7);
        HelveticaButton btn8 = (HelveticaButton) findViewById(R.id.btn_8);
        HelveticaButton btn9 = (HelveticaButton) findViewById(R.id.btn_9);
        HelveticaButton btn10 = (HelveticaButton) findViewById(R.id.btn_10);
        // set button name
		UICustom custom1 = new UICustomAct(this).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), "1");
		UICustom custom2 = new UICustomAct(this).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), "2");
		UICustom custom3 = new UICustomAct(this).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), "3");
		UICustom custom4 = new UICustomAct(this).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), "4");
		UICustom custom5 = new UICustomAct(this).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), "5");
		UICustom custom6 = new UICustomAct(this).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), "6");
		UICustom custom7 = new UICustomAct(this).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), "7");
        UICustom custom8 = new UICustomAct(this).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), "8");
		UICustom custom9 = new UICustomAct(this).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), "9");
		UICustom custom10 = new UICustomAct(this).getUICustomFromDB(device.getDeviceNo(), device.getViewType(), "10");
		// Label rule for keys 2 to 10: a record with a non-empty name shows that name, while a
		// missing record (null) or an empty name falls back to R.string.custom. For example,
		// custom2 with name "" leaves btn2 showing the custom string. Key 1 is not relabelled and
		// keeps its layout text.
		if(custom2 != null && !custom2.getName().isEmpty()) {
			btn2.setText(custom2.getName());
		} else {
			btn2.setText(R.string.custom);
		}
		if(custom3 != null && !custom3.getName().isEmpty()) {
			btn3.setText(custom3.getName());
		} else {
			btn3.setText(R.string.custom);
		}
		if(custom4 != null && !custom4.getName().isEmpty()) {
			btn4.setText(custom4.getName());
		} else {
			btn4.setText(R.string.custom);
		}
		if(custom5 != null && !custom5.getName().isEmpty()) {
			btn5.setText(custom5.getName());
		} else {
			btn5.setText(R.string.custom);
		}
		if(custom6 != null && !custom6.getName().isEmpty()) {
			btn6.setText(custom6.getName());
		} else {
			btn6.setText(R.string.custom);
		}
		if(custom7 != null && !custom7.getName().isEmpty()) {
			btn7.setText(custom7.getName());
		} else {
			btn7.setText(R.string.custom);
		}
		if(custom8 != null && !custom8.getName().isEmpty()) {
			btn8.setText(custom8.getName());
		} else {
			btn8.setText(R.string.custom);
		}
		if(custom9 != null && !custom9.getName().isEmpty()) {
			btn9.setText(custom9.getName());
		} else {
			btn9.setText(R.string.custom);
		}
		if(custom10 != null && !custom10.getName().isEmpty()) {
			btn10.setText(custom10.getName());
		} else {
			btn10.setText(R.string.custom);
		}
        // set listeners
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn3.setOnClickListener(this);
        btn4.setOnClickListener(this);
        btn5.setOnClickListener(this);
        btn6.setOnClickListener(this);
        btn7.setOnClickListener(this);
        btn8.setOnClickListener(this);
        btn9.setOnClickListener(this);
        btn10.setOnClickListener(this);
        // Long clicks go to onLongClick below, which consumes them, so a long press does not also
        // fire a tap.
        btn1.setOnLongClickListener(this);
        btn2.setOnLongClickListener(this);
        btn3.setOnLongClickListener(this);
        btn4.setOnLongClickListener(this);
        btn5.setOnLongClickListener(this);
        btn6.setOnLongClickListener(this);
        btn7.setOnLongClickListener(this);
        btn8.setOnLongClickListener(this);
        btn9.setOnLongClickListener(this);
        btn10.setOnLongClickListener(this);
        // set background
        ColorUtils.setLayerDrawable(this, btn1, R.drawable.bg_power_pressed, R.drawable.bg_power);
        ColorUtils.setLayerDrawable(this, btn2, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
        ColorUtils.setLayerDrawable(this, btn3, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
        ColorUtils.setLayerDrawable(this, btn4, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
        ColorUtils.setLayerDrawable(this, btn5, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
        ColorUtils.setLayerDrawable(this, btn6, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
        ColorUtils.setLayerDrawable(this, btn7, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
        ColorUtils.setLayerDrawable(this, btn8, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
        ColorUtils.setLayerDrawable(this, btn9, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
        ColorUtils.setLayerDrawable(this, btn10, R.drawable.bg_ring_white_pressed, R.drawable.bg_ring_white);
	}

    @Override
    public boolean onLongClick(View v) {
        // Maps the pressed view's id to its key string and passes the button itself along, so
        // editButtonName receives the exact view that was held. Returning true for every view,
        // matched or not, consumes the long press, so Android does not also deliver a click.
        switch (v.getId()) {
            case R.id.btn_1:
            {
                editButtonName("1", (HelveticaButton) v);
                break;
            }
            case R.id.btn_2:
            {
                editButtonName("2", (HelveticaButton) v);
                break;
            }
            case R.id.btn_3:
            {
                editButtonName("3", (HelveticaButton) v);
                break;
            }
            case R.id.btn_4:
            {
                editButtonName("4", (HelveticaButton) v);
                break;
            }
            case R.id.btn_5:
            {
                editButtonName("5", (HelveticaButton) v);
                break;
            }
            case R.id.btn_6:
            {
                editButtonName("6", (HelveticaButton) v);
                break;
            }
            case R.id.btn_7:
            {
                editButtonName("7", (HelveticaButton) v);
                break;
            }
            case R.id.btn_8:
            {
                editButtonName("8", (HelveticaButton) v);
                break;
            }
            case R.id.btn_9:
            {
                editButtonName("9", (HelveticaButton) v);
                break;
            }
            case R.id.btn_10:
            {
                editButtonName("10", (HelveticaButton) v);
                break;
            }
        }
        return true;
    }

	@Override
	public void onClick(View v) {
        // The base class handles the click first; ids not matched by the switch below then fall
        // through with no further effect.
        super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_1:
			{
                // Key 1 alone uses the three-argument controlDevice with true and 0; keys 2 to 10
                // pass false and no third argument.
                controlDevice("1", true, 0);
				break;
			}
			case R.id.btn_2:
			{
                controlDevice("2", false);
				break;
			}
			case R.id.btn_3:
			{
                controlDevice("3", false);
				break;
			}
			case R.id.btn_4:
			{
                controlDevice("4", false);
				break;
			}
			case R.id.btn_5:
			{
                controlDevice("5", false);
				break;
			}
			case R.id.btn_6:
			{
                controlDevice("6", false);
				break;
			}
			case R.id.btn_7:
			{
                controlDevice("7", false);
				break;
			}
			case R.id.btn_8:
			{
                controlDevice("8", false);
				break;
			}
			case R.id.btn_9:
			{
                controlDevice("9", false);
				break;
			}
			case R.id.btn_10:
			{
                controlDevice("10", false);
				break;
			}
		}
	}
}
