/*
 * Builds a ten-key infrared air-conditioner popup with fixed labels; no stored names are loaded
 * for its keys. initPopupWindow installs the layout and shows the inherited checkbox. It then
 * registers this activity for clicks and long clicks on btn_1 to btn_10 and sets their
 * backgrounds. A tap sends the key's id string through controlDevice, and a long press calls
 * editButtonName with the same id and a null button.
 */
package com.telsanex.v3.deviceblock.infrared;

import android.view.View;

import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.BaseBlockActivity;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.HelveticaButton;

/**
 * Serves as the long-click listener for all ten keys; its click handling comes through the base
 * class's onClick.
 */
public class InfraredAirConditionerActivity extends BaseBlockActivity implements View.OnLongClickListener {

	@Override
    public void initPopupWindow() {
        // Runs before any findViewById call here, so the lookups below happen after this layout is
        // set up.
        setupPopupWindow(R.layout.popup_window_air_conditioner_infrared);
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
        ColorUtils.setLayerDrawable(this, btn2, R.drawable.square_angle_green, R.drawable.square_angle_outline_fat);
        ColorUtils.setLayerDrawable(this, btn3, R.drawable.square_angle_green, R.drawable.square_angle_outline_fat);
        ColorUtils.setLayerDrawable(this, btn4, R.drawable.square_angle_green, R.drawable.square_angle_outline_fat);
        ColorUtils.setLayerDrawable(this, btn5, R.drawable.square_angle_green, R.drawable.square_angle_outline_fat);
        ColorUtils.setLayerDrawable(this, btn6, R.drawable.square_angle_green, R.drawable.square_angle_outline_fat);
        ColorUtils.setLayerDrawable(this, btn7, R.drawable.square_angle_green, R.drawable.square_angle_outline_fat);
        ColorUtils.setLayerDrawable(this, btn8, R.drawable.square_angle_green, R.drawable.square_angle_outline_fat);
        ColorUtils.setLayerDrawable(this, btn9, R.drawable.square_angle_green, R.drawable.square_angle_outline_fat);
        ColorUtils.setLayerDrawable(this, btn10, R.drawable.square_angle_green, R.drawable.square_angle_outline_fat);
    }

	@Override
	public void onClick(View v) {
        // The base class handles the click first; ids not matched below do nothing further here.
        super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_1:
			{
                // Key 1 passes true and keys 2 to 10 pass false. Unlike the nine-key screen, this
                // screen uses only the two-argument controlDevice.
                controlDevice("1", true);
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

    @Override
    public boolean onLongClick(View v) {
        // Passes null instead of the held view, so editButtonName gets the key id but no button
        // reference. Returning true for every view consumes the long press, so no click follows
        // it.
        switch (v.getId()) {
            case R.id.btn_1:
            {
                editButtonName("1", null);
                break;
            }
            case R.id.btn_2:
            {
                editButtonName("2", null);
                break;
            }
            case R.id.btn_3:
            {
                editButtonName("3", null);
                break;
            }
            case R.id.btn_4:
            {
                editButtonName("4", null);
                break;
            }
            case R.id.btn_5:
            {
                editButtonName("5", null);
                break;
            }
            case R.id.btn_6:
            {
                editButtonName("6", null);
                break;
            }
            case R.id.btn_7:
            {
                editButtonName("7", null);
                break;
            }
            case R.id.btn_8:
            {
                editButtonName("8", null);
                break;
            }
            case R.id.btn_9:
            {
                editButtonName("9", null);
                break;
            }
            case R.id.btn_10:
            {
                editButtonName("10", null);
                break;
            }
        }
        return true;
    }
}
