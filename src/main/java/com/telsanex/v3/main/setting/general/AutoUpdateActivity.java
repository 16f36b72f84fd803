/*
 * Edits a device auto-update schedule: an on/off switch plus start and end times picked from a
 * fixed list. The screen first shows values from the locally stored DeviceAutoUpdate rows, or
 * 01:00 to 05:00 when there are none. GetAutoUpdateTask then asks the server and, on result 200,
 * rereads the local rows. Each change to the switch or a time runs SetAutoUpdateTask, which sends
 * the values currently displayed; on 200 it replaces all local rows with one new record and keeps
 * it in mDeviceAutoUpdate for the picker.
 */
package com.telsanex.v3.main.setting.general;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.Switch;

import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.DeviceAutoUpdate;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.ItemSwitch;
import com.telsanex.v3.widget.ItemTextArrow;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AutoUpdateActivity extends ToolbarActivity implements View.OnClickListener {
    /**
     * These choose which of the two times the shared picker dialog edits.
     */
    private static final int TYPE_START_TIME = 0;
    private static final int TYPE_END_TIME = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_auto_update);
        init();
    }

    private Switch mSwitch;
    /**
     * The two time text views hold the working copy of the schedule; both tasks and the picker's
     * validation read them rather than mDeviceAutoUpdate.
     */
    private HelveticaTextView mStartTimeTextView;
    private HelveticaTextView mEndTimeTextView;
    /**
     * Null until a local row is found or a save succeeds; whether it is set decides how the picker
     * chooses its starting position.
     */
    private DeviceAutoUpdate mDeviceAutoUpdate;
    private NumberPicker mNumberPicker;
    private ProgressBar mProgressBar;
    private ItemSwitch mSwitchItem;
    private ItemTextArrow mStartTimeItem;
    private ItemTextArrow mEndTimeItem;

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.device_auto_update);
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.device_auto_update);
        mSwitchItem = (ItemSwitch) findViewById(R.id.item_switch);
        mStartTimeItem = (ItemTextArrow) findViewById(R.id.item_start_time);
        mEndTimeItem = (ItemTextArrow) findViewById(R.id.item_end_time);
        mSwitch = mSwitchItem.getSwitch();
        mStartTimeTextView = (HelveticaTextView) mStartTimeItem.findViewById(R.id.value);
        mEndTimeTextView = (HelveticaTextView) mEndTimeItem.findViewById(R.id.value);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mSwitch.setOnClickListener(this);
        mStartTimeItem.setOnClickListener(this);
        mEndTimeItem.setOnClickListener(this);

        // Only the first row is used. The save path deletes all rows before saving one, so after a
        // save there is a single row.
        List<DeviceAutoUpdate> deviceAutoUpdates = DeviceAutoUpdate.listAll(DeviceAutoUpdate.class);
        if (deviceAutoUpdates != null && deviceAutoUpdates.size() > 0) {
            mDeviceAutoUpdate = deviceAutoUpdates.get(0);
            mSwitch.setChecked(mDeviceAutoUpdate.isUse());
            mStartTimeTextView.setText(mDeviceAutoUpdate.getStartTime());
            mEndTimeTextView.setText(mDeviceAutoUpdate.getEndTime());
        } else {
            // These defaults are shown when nothing is stored locally; the switch keeps its layout
            // state.
            mStartTimeTextView.setText("01:00");
            mEndTimeTextView.setText("05:00");
        }
        // The server fetch starts after the local values are shown, so the screen fills at once
        // and may be overwritten when the task finishes.
        new GetAutoUpdateTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showNumberPicker(final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.single_number_picker, null);
        // Kept in a field so the confirm listener can read the chosen index.
        mNumberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
        // Blocks editing of the picker's text field, so values can come only from the displayed
        // array.
        mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        final String[] values = getResources().getStringArray(R.array.device_auto_update_time);
        mNumberPicker.setDisplayedValues(values);
        mNumberPicker.setMaxValue(values.length - 1);
        mNumberPicker.setMinValue(0);
        builder.setView(view);
        // With a stored schedule, the picker starts at the entry equal to the current text, and
        // the loop sets nothing if no entry matches. Without one, a start time begins at the first
        // entry and an end time at the last.
        if (mDeviceAutoUpdate != null) {
            for (int i = 0; i < values.length; i++) {
                if (type == TYPE_START_TIME) {
                    if (mStartTimeTextView.getText().toString().equals(values[i])) {
                        mNumberPicker.setValue(i);
                        break;
                    }
                } else if (type == TYPE_END_TIME) {
                    if (mEndTimeTextView.getText().toString().equals(values[i])) {
                        mNumberPicker.setValue(i);
                        break;
                    }
                }
            }

        } else {
            if (type == TYPE_START_TIME)
                mNumberPicker.setValue(0);
            else
                mNumberPicker.setValue(values.length - 1);
        }
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                try {
                    Date dateStart;
                    Date dateEnd;
                    if (type == TYPE_START_TIME) {
                        // The new value is paired with the other, unchanged time so the two can be
                        // compared.
                        dateStart = format.parse(values[mNumberPicker.getValue()]);
                        dateEnd = format.parse(mEndTimeTextView.getText().toString());
                    } else {
                        dateStart = format.parse(mStartTimeTextView.getText().toString());
                        dateEnd = format.parse(values[mNumberPicker.getValue()]);
                    }
                    // Start must be strictly earlier than end on the HH:mm clock, so equal times
                    // and windows crossing midnight are refused. For example, start 23:00 with end
                    // 05:00 parses to a later start and shows the alert.
                    if (dateStart.getTime() >= dateEnd.getTime()) {
                        AlertUtil.showAlert(AutoUpdateActivity.this, R.string.update_invalid_time_setting);
                    } else {
                        // The text view is updated before the save task starts, because
                        // SetAutoUpdateTask takes its times from the text views in onPreExecute.
                        if (type == TYPE_START_TIME)
                            mStartTimeTextView.setText(values[mNumberPicker.getValue()]);
                        else
                            mEndTimeTextView.setText(values[mNumberPicker.getValue()]);
                        // The switch is passed as null, so a failed save started from here does
                        // not flip the switch.
                        new SetAutoUpdateTask(null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AlertUtil.showAlert(AutoUpdateActivity.this, R.string.update_invalid_time_setting);
                }
            }
        });
        mNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_start_time:
                showNumberPicker(TYPE_START_TIME);
                break;
            case R.id.item_end_time:
                showNumberPicker(TYPE_END_TIME);
                break;
            case R.id.switch_view:
                // The switch has already toggled when this click arrives, so the task sends the
                // new state. Passing the switch lets a failed save flip it back.
                new SetAutoUpdateTask(mSwitch).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }

    class GetAutoUpdateTask extends AsyncTask<String, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(String... params) {
            UserAct userAct = new UserAct(AutoUpdateActivity.this);
            // A fresh UserAct is built on the background thread, and the user's stored credentials
            // are sent with the request.
            return userAct.getDeviceAutoUpdate(userAct.getUser().getUserAccount(), userAct.getUser().getPassword());
        }

        @Override
        protected void onPostExecute(Integer result) {
            mProgressBar.setVisibility(View.GONE);
            // Only 200 is treated as success; every other code goes to AlertUtil.showDialog.
            if (result == 200) {
                List<DeviceAutoUpdate> deviceAutoUpdates = DeviceAutoUpdate.listAll(DeviceAutoUpdate.class);
                if (deviceAutoUpdates != null && deviceAutoUpdates.size() > 0) {
                    mDeviceAutoUpdate = deviceAutoUpdates.get(0);
                    mSwitch.setChecked(mDeviceAutoUpdate.isUse());
                    mStartTimeTextView.setText(mDeviceAutoUpdate.getStartTime());
                    mEndTimeTextView.setText(mDeviceAutoUpdate.getEndTime());
                }
            } else {
                AlertUtil.showDialog(AutoUpdateActivity.this, result);
            }
        }
    }

    class SetAutoUpdateTask extends AsyncTask<String, Integer, Integer> {
        String startTime;
        String endTime;
        boolean isUse;
        Switch switchView;

        /**
         * switchView is non-null only when the save was triggered by the switch itself.
         */
        public SetAutoUpdateTask(Switch switchView) {
            this.switchView = switchView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            // The values are captured on the UI thread, so the background call and the local save
            // after it use the same snapshot.
            startTime = mStartTimeTextView.getText().toString();
            endTime = mEndTimeTextView.getText().toString();
            isUse = mSwitch.isChecked();
        }

        @Override
        protected Integer doInBackground(String... params) {
            UserAct userAct = new UserAct(AutoUpdateActivity.this);
            return userAct.setDeviceAutoUpdate(userAct.getUser().getUserAccount(), userAct.getUser().getPassword(), startTime, endTime, isUse);
        }

        @Override
        protected void onPostExecute(Integer result) {
            mProgressBar.setVisibility(View.GONE);
            if (result == 200) {
                DeviceAutoUpdate deviceAutoUpdate = new DeviceAutoUpdate();
                // The switch state is stored as the string 1 or 0.
                deviceAutoUpdate.setIsUse(isUse ? "1" : "0");
                deviceAutoUpdate.setStartTime(startTime);
                deviceAutoUpdate.setEndTime(endTime);
                // Deleting every row before saving keeps the local table to this one schedule,
                // which init and GetAutoUpdateTask read as the first row.
                DeviceAutoUpdate.deleteAll(DeviceAutoUpdate.class);
                deviceAutoUpdate.save();
                mDeviceAutoUpdate = deviceAutoUpdate;
            } else {
                if (switchView != null) {
                    // Undoes the switch toggle after a failed save, so the switch shows its state
                    // from before the click.
                    switchView.setChecked(!switchView.isChecked());
                }
                AlertUtil.showDialog(AutoUpdateActivity.this, result);
            }
        }
    }
}
