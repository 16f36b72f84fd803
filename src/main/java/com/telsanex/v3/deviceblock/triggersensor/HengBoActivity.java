/*
 * Shows a popup for a sensor device with one status label that either offers a code check or
 * reports whether someone is present. initPopupWindow inflates the layout, binds the label, shows
 * the inherited edit button and then calls updateViews. updateViews chooses one of three states
 * from the device: a code check is needed, the sensor value is "0", or any other sensor value.
 */
package com.telsanex.v3.deviceblock.triggersensor;

import android.os.AsyncTask;
import android.view.View;

import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.communication.LockActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.HelveticaTextView;

public class HengBoActivity extends LockActivity {

    private HelveticaTextView mStatusTextView;

    @Override
    public void initPopupWindow() {
        setupPopupWindow(R.layout.popup_window_hengbo);
        mStatusTextView = (HelveticaTextView) findViewById(R.id.tv_hengbo_status);
        // editButton comes from LockActivity; this popup makes it visible and routes its clicks
        // through this activity's onClick.
        editButton.setVisibility(View.VISIBLE);

        editButton.setOnClickListener(this);

        // Must run after mStatusTextView is assigned above, because updateViews writes to it
        // straight away.
        updateViews();
    }

    @Override
    public void updateViews() {

        // The code-check state takes priority, so the sensor value is ignored until
        // isNeedCheckCode() returns false.
        if (device.isNeedCheckCode()) {

            mStatusTextView.setText(R.string.click_to_check_code);
            mStatusTextView.setTextColor(getResources().getColor(R.color.white));
            mStatusTextView.setBackgroundResource(R.drawable.square_angle_outline_white);

            mStatusTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Shared devices get an alert instead, and no task is started.
                    if (device.isSharedDevice()) {
                        AlertUtil.showAlert(HengBoActivity.this, R.string.invalid_operator_shared_device);
                    } else {
                        // Runs on the thread pool, so it does not wait behind other AsyncTasks on
                        // the default serial executor.
                        new CheckCodeTask("1", 5000, 8).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            });

        } else {

            // Only the exact string "0" counts as empty; every other value falls to the occupied
            // branch.
            if (device.getSensorStateValue().equals("0")) {
                mStatusTextView.setText(R.string.nobody);
                mStatusTextView.setTextColor(ColorUtils.getColor(this, 0));
                mStatusTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
                // Removes the click listener the code-check state may have set, so tapping a plain
                // status no longer starts a check.
                mStatusTextView.setOnClickListener(null);

            } else {
                // Text color is not set here, so the label keeps whatever color a previous call
                // gave it.
                mStatusTextView.setText(R.string.haspeople);
                mStatusTextView.setBackgroundColor(getResources().getColor(R.color.transparent));
                mStatusTextView.setOnClickListener(null);

            }
        }

    }

}
