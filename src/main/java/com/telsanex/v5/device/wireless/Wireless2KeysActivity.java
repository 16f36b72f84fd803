/*
 * Screen for a two-key wireless device with "on" and "off" text buttons. A tap sends the control
 * for the key that was pressed. A long press opens renaming with the button's current text, unless
 * a device group is shown. The rename result is merged into the custom UI list and, when it has a
 * non-empty name, becomes the text of the button chosen by the request code.
 */
package com.telsanex.v5.device.wireless;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.networkmodule.bean.device.UiCustom;
import com.telsanex.v5.R;
import com.telsanex.v5.device.BaseWirelessKeysActivity;

public class Wireless2KeysActivity extends BaseWirelessKeysActivity {

    @BindView(R.id.tv_on_text)
    HelveticaButton tvOnText;
    @BindView(R.id.tv_off_text)
    HelveticaButton tvOffText;

    @Override
    public void initView() {
        // Marks this screen as wireless for the base class.
        isWireless = true;
    }

    @OnLongClick({R.id.tv_on_text, R.id.tv_off_text})
    boolean itemLongClick(View view) {
        // With a device group, long presses are consumed and no rename happens.
        if (deviceGroup != null) {
            return true;
        }

        String editname;
        // The key string and the request code match: on is "1" with code 1, off is "2" with code
        // 2. onActivityResult uses the code to pick the button.
        switch (view.getId()) {
            case R.id.tv_on_text:
                // The button's current label is passed in as the starting name.
                editname = tvOnText.getText().toString();
                editButtonName("1", editname, 1);
                break;
            case R.id.tv_off_text:
                editname = tvOffText.getText().toString();
                editButtonName("2", editname, 2);
                break;
            default:
                break;
        }
        return true;
    }

    @OnClick({R.id.tv_on_text, R.id.tv_off_text})
    void itemClick(View view) {
        // The key is one-based and the third argument is zero-based: "1" goes with 0 and "2" goes
        // with 1.
        switch (view.getId()) {
            case R.id.tv_on_text:
                controlDevice("1", true, 0);
                break;
            case R.id.tv_off_text:
                controlDevice("2", true, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemLayout() {
        return R.layout.wireless2_keys_activity;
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
        if (resultCode == RESULT_OK && data != null) {
            // Name typed on the rename screen; it can be missing or empty.
            String editname = data.getStringExtra("edit_name");
            UiCustom uiCustom = (UiCustom) data.getSerializableExtra("uicustom_data");
            // The returned custom entry is merged even when no name came back.
            updatemUiCustomList(uiCustom);
            if (editname != null && !editname.isEmpty()) {
                // Request code 1 renames the on button and 2 renames the off button; any other
                // code changes neither.
                if (requestCode == 1 && tvOnText != null) {
                    tvOnText.setText(editname);
                }

                if (requestCode == 2) {
                    tvOffText.setText(editname);
                }
            }
        }
    }
}
