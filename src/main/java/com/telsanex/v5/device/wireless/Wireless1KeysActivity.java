/*
 * Screen for a one-key wireless device. A tap sends a control for key "1", and a long press opens
 * renaming for that key unless a device group is shown. A result from the rename screen is merged
 * into the custom UI list. The layout and study-mode answers are read by the base class.
 */
package com.telsanex.v5.device.wireless;

import android.content.Intent;
import android.support.v7.widget.AppCompatImageButton;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.telsanex.networkmodule.bean.device.UiCustom;
import com.telsanex.v5.R;
import com.telsanex.v5.device.BaseWirelessKeysActivity;

public class Wireless1KeysActivity extends BaseWirelessKeysActivity {

    @BindView(R.id.wireless1_btn)
    AppCompatImageButton wireless1Btn;

    @Override
    public void initView() {
        // Marks this screen as wireless for the base class before any key is used.
        isWireless = true;
    }

    @OnLongClick(R.id.wireless1_btn)
    boolean itemLongClick(View view) {
        // When a device group is shown, the long press is consumed without opening the rename
        // screen.
        if (deviceGroup != null) {
            return true;
        }

        // Key "1", an empty starting name and request code 1, which comes back to
        // onActivityResult.
        editButtonName("1", "", 1);
        return true;
    }

    @OnClick(R.id.wireless1_btn)
    void itemClick(View view) {
        controlDevice("1", true);
    }

    @Override
    public int getItemLayout() {
        return R.layout.wireless1_keys_activity;
    }

    @Override
    public boolean haveStudyMode() {
        return true;
    }

    @Override
    protected void refreshDevice() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries data is used. The returned name is not applied here,
        // since the single key is an image button with no text.
        if (resultCode == RESULT_OK && data != null) {
            UiCustom uiCustom = (UiCustom) data.getSerializableExtra("uicustom_data");
            updatemUiCustomList(uiCustom);
        }
    }
}
