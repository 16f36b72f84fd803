/*
 * Shows a voice box's block popup with its device picture and online status, and opens the
 * matching setting screen from the settings button. initPopupWindow must run before updateViews,
 * since it looks up the status view that updateViews writes to.
 */
package com.telsanex.v3.voice;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.BaseBlockActivity;
import com.telsanex.v3.util.Utils;

/**
 * Block of a voice box ("9098" or "9108"): its picture and whether it is online. Its settings are
 * the voice box's own setting screen.
 */
public class VoiceBlockActivity extends BaseBlockActivity {

    private TextView mStatusTextView;

    @Override
    public void initPopupWindow() {
        setupPopupWindow(R.layout.popup_window_voice);
        ((ImageView) findViewById(R.id.img_device)).setImageResource(Utils.getDeviceImage(device.getViewType()));
        mStatusTextView = (TextView) findViewById(R.id.tv_status);
        // Fills in the status at once, because the view has only just been looked up.
        updateViews();
    }

    @Override
    public void updateViews() {
        // Needs initPopupWindow to have run first, or mStatusTextView is still null.
        mStatusTextView.setText(device.isOnline() ? R.string.device_online : R.string.offline);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_setting) {
            // Only view type "9098" gets the XZ screen; every other type, not just "9108", gets
            // the XB screen.
            Intent intent = new Intent(this, device.getViewType().equals("9098")
                    ? XZVoiceSettingActivity.class : XBVoiceSettingActivity.class);
            intent.putExtra("device", device);
            // Passes on this activity's own hidden_type, or 0 when it was started without one.
            intent.putExtra("hidden_type", getIntent().getIntExtra("hidden_type", 0));
            startActivityForResult(intent, SETTING_REQUEST_CODE);
        } else {
            super.onClick(v);
        }
    }
}
