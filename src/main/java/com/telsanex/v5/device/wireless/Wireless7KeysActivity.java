/*
 * Shows a seven-button wireless remote screen and sends its key presses through the base class.
 * itemClick maps each button id to a key code from "1" to "7" and passes it to controlDevice.
 * itemLongClick maps the same ids to editButtonName unless a device group is set. onActivityResult
 * hands a returned UiCustom to updatemUiCustomList. Wireless7KeysActivity_ViewBinding fills the
 * button fields and calls both handlers from the same package, so the handlers must keep package
 * access and these signatures.
 */
package com.telsanex.v5.device.wireless;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.networkmodule.bean.device.UiCustom;
import com.telsanex.v5.R;
import com.telsanex.v5.device.BaseWirelessKeysActivity;

public class Wireless7KeysActivity extends BaseWirelessKeysActivity {

    @BindView(R.id.power_btn)
    AppCompatImageButton powerBtn;

    @BindView(R.id.menu_btn)
    AppCompatImageButton menuBtn;

    @BindView(R.id.btn_left)
    HelveticaButton btnLeft;

    @BindView(R.id.btn_up)
    HelveticaButton btnUp;

    @BindView(R.id.btn_down)
    HelveticaButton btnDown;

    @BindView(R.id.btn_right)
    HelveticaButton btnRight;

    @BindView(R.id.btn_center)
    HelveticaButton btnCenter;


    @Override
    public void initView() {
        isWireless = true;
    }

    @Override
    public int getItemLayout() {
        // The layout must contain all seven ids handled below, because the binding requires each
        // one.
        return R.layout.wireless7_keys_activity;
    }

    @Override
    public boolean haveStudyMode() {
        return true;
    }

    @Override
    protected void refreshDevice() {

    }

    @OnClick({R.id.btn_up, R.id.btn_down, R.id.btn_left, R.id.btn_right, R.id.btn_center, R.id.power_btn,
            R.id.menu_btn})
    void itemClick(View v) {
        switch (v.getId()) {
            case R.id.btn_up:
                controlDevice("3", false);
                break;
            case R.id.btn_down:
                controlDevice("4", false);
                break;
            case R.id.btn_left:
                controlDevice("5", false);
                break;
            case R.id.btn_right:
                controlDevice("6", false);
                break;
            case R.id.btn_center:
                controlDevice("7", false);
                break;
            case R.id.power_btn:
                // Power is the only key sent through the three-argument overload, with true and 0;
                // the other six keys use the two-argument form with false.
                controlDevice("1", true, 0);
                break;
            case R.id.menu_btn:
                controlDevice("2", false);
                break;
        }
    }


    @OnLongClick({R.id.btn_up, R.id.btn_down, R.id.btn_left, R.id.btn_right, R.id.btn_center, R.id.power_btn,
            R.id.menu_btn})
    boolean itemLongClick(View v) {
        // While a device group is set, the long press is still consumed, so renaming is blocked
        // and the platform does not also fire a click for the same press.
        if (deviceGroup != null)
            return true;
        switch (v.getId()) {
            case R.id.btn_up:
                // Each call passes the key code, an empty string and the same code as an int; for
                // example, btn_up gives "3", "", 3.
                editButtonName("3", "", 3);
                break;
            case R.id.btn_down:
                editButtonName("4", "", 4);
                break;
            case R.id.btn_left:
                editButtonName("5", "", 5);
                break;
            case R.id.btn_right:
                editButtonName("6", "", 6);
                break;
            case R.id.btn_center:
                editButtonName("7", "", 7);
                break;
            case R.id.power_btn:
                editButtonName("1", "", 1);
                break;
            case R.id.menu_btn:
                editButtonName("2", "", 2);
                break;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, or a null Intent, leaves the list unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The extra is read as a Serializable and cast to UiCustom; an object of another type
            // under this key would throw ClassCastException.
            UiCustom uiCustom = (UiCustom) data.getSerializableExtra("uicustom_data");
            updatemUiCustomList(uiCustom);
        }
    }
}
