/*
 * Shows a gas valve's state in a popup and sends open or close commands for it. initPopupWindow
 * binds the views, hides the start-time layout and routes both buttons to this activity's onClick.
 * It then calls updateViews, which must run after the views exist because it writes to them. On
 * each valve button click, the base class gets the view first, then a sound plays, and a command
 * is sent only when the activity's own online check passes.
 */
package com.telsanex.v3.deviceblock;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telsanex.v3.R;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaTextView;

public class GasValveActivity extends BaseBlockActivity {

    private LinearLayout mOpenLayout;
    private ImageView mImage;
    private HelveticaTextView mStatusTextView;
    private HelveticaButton mOpenButton;
    private HelveticaButton mCloseButton;

    @Override
    public void initPopupWindow() {
        setupPopupWindow(R.layout.popup_window_gas_valve);
        mImage = (ImageView) findViewById(R.id.img_device);
        mOpenLayout = (LinearLayout) findViewById(R.id.start_time_layout);
        mStatusTextView = (HelveticaTextView) findViewById(R.id.tv_device_status);
        mOpenButton = (HelveticaButton) findViewById(R.id.btn_device_open);
        mCloseButton = (HelveticaButton) findViewById(R.id.btn_device_close);
        mOpenLayout.setVisibility(View.GONE);

        mOpenButton.setOnClickListener(this);
        mCloseButton.setOnClickListener(this);

        ColorUtils.setLayerDrawable(this, mOpenButton, R.drawable.bg_circle_main_color, R.drawable.bg_thin_outline_white);
        ColorUtils.setLayerDrawable(this, mCloseButton, R.drawable.bg_circle_main_color, R.drawable.bg_thin_outline_white);

        updateViews();
    }

    @Override
    public void updateViews() {
        // The image and status text follow device.isOpen() alone; online state plays no part here.
        if (device.isOpen()) {
            mImage.setImageResource(R.drawable.pop_sb_mq_kqx);
            mStatusTextView.setText(R.string.gas_valve_open);
        } else {
            mStatusTextView.setText(R.string.gas_valve_close);
            mImage.setImageResource(R.drawable.pop_sb_mq_gbx);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first, including the two valve buttons handled below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_device_open:
                Utils.addButtonSound(this, "sound/sb.WAV");
                if (isDeviceOnline()) {
                    // When the activity-level check passes but Utils.isDeviceOnline(device) does
                    // not, the command goes through udpSocket instead of a ControlDeviceTask. On
                    // these two paths, open sends "1" or "01" and close sends "0" or "00".
                    if (Utils.isDeviceOnline(device)) {
                        new ControlDeviceTask(device, "33", "1", device.getDeviceNo(), "", false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        udpSocket.control("01", "01");
                    }
                }
                break;
            case R.id.btn_device_close:
                Utils.addButtonSound(this, "sound/sb.WAV");
                if (isDeviceOnline()) {
                    if (Utils.isDeviceOnline(device)) {
                        new ControlDeviceTask(device, "33", "0", device.getDeviceNo(), "", false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        udpSocket.control("01", "00");
                    }
                }
                break;
        }
    }
}
