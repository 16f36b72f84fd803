/*
 * Edits one device's ratio value and submits it to the device service, allowing only whole numbers
 * from 1 to MAX_VALUE. The device arrives as the serializable extra "device". A text field and a
 * single-thumb seek bar mirror each other: the field writes to the bar through a TextWatcher, and
 * the bar writes back through its change listener. The toolbar text button and the options-menu
 * item run the same check and start UpdateParametersTask. On result 1 the task stores the new
 * value in the local device record and finishes with RESULT_OK; any other result is shown in a
 * dialog and the screen stays open.
 */
package com.telsanex.v3.main.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ProgressBar;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v5.widget.RangeSeekBar;

/**
 * 变比设置界面.
 */
public class VariableRatioActivity extends ToolbarActivity {

    /**
     * Upper bound for both the seek bar range and any value accepted on confirm; the lower bound
     * is 1 in every check.
     */
    public static final int MAX_VALUE = 500;

    /**
     * Its device number keys both the remote update and the local DB lookup after success.
     */
    private Device mDevice;

    private HelveticaTextView mRange1TextView;
    private HelveticaTextView mRange2TextView;
    private HelveticaTextView mRange3TextView;

    /**
     * Used with only its max thumb (see setSingle below), so getSelectedMaxValue is the current
     * ratio.
     */
    private RangeSeekBar<Float> mSeekBar;



    private HelveticaEditText mValueEditText;

    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_variable_ratio);
        init();
    }

    @Override
    public void init(){
        initToolbar();
        final HelveticaTextView toolbarTitle = (HelveticaTextView)toolbar.findViewById(R.id.toolbar_title);
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        // Must be present, since init reads its ratio and "R" value without a null check.
        mDevice = (Device) getIntent().getSerializableExtra("device");



        toolbarTitle.setText(R.string.variable_ratio_setting);
        setToolbarTitle(R.string.variable_ratio_setting);
        setToolbarLeftButton();
        setToolbarRightTextView(R.string.sure, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts from the thumb value, so an unparsable field falls back to it: with the
                // field empty and the thumb at 120, 120 is submitted.
                int value = mSeekBar.getSelectedMaxValue().intValue();
                try {
                    value = Integer.valueOf(mValueEditText.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Out-of-range typed values are rejected, not clamped: "0" or "600" shows the
                // alert and sends nothing.
                if (value >= 1 && value <= MAX_VALUE) {
                    new UpdateParametersTask(value).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    AlertUtil.showAlert(VariableRatioActivity.this, R.string.variable_ratio_alert);
                }

            }
        });
        mRange1TextView  = (HelveticaTextView) findViewById(R.id.tv_range_1);
        mRange2TextView  = (HelveticaTextView) findViewById(R.id.tv_range_2);
        mRange3TextView  = (HelveticaTextView) findViewById(R.id.tv_range_3);
        mSeekBar = (RangeSeekBar) findViewById(R.id.range_seek_bar);
        // Lets the listener below fire during a drag, so the text field follows the thumb live.
        mSeekBar.setNotifyWhileDragging(true);
        mValueEditText = (HelveticaEditText) findViewById(R.id.et_value);
        // Set before the TextWatcher is attached, so this initial text does not move the seek bar.
        mValueEditText.setText(String.valueOf(mDevice.getVariableRatio()));
        mValueEditText.setSelection(mValueEditText.getText().length());
        mValueEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a whole number from 1 to MAX_VALUE moves the thumb. Text such as "", "-" or
                // "abc" throws and is ignored, and "700" parses but is skipped, so the bar keeps
                // its last valid value while the user types.
                try {
                    int min = Integer.valueOf(s.toString());
                    if (min >= 1 && min <= MAX_VALUE)
                        mSeekBar.setSelectedMaxValue((float)min);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mSeekBar.setSingle(true);
        // Same bounds as the confirm check, so any thumb position is a submittable value.
        mSeekBar.setRangeValues(1.0f, (float)MAX_VALUE);
        mSeekBar.setThumb1Color(ColorUtils.getColor(this, 0));
        mSeekBar.setThumb2Color(ColorUtils.getColor(this, 0));
        mRange1TextView.setBackgroundColor(ColorUtils.getColor(this, 0));
        mRange2TextView.setVisibility(View.GONE);
        mRange3TextView.setVisibility(View.GONE);
        // The stored "R" value places the thumb; it must parse as a float or Float.valueOf throws
        // and init fails. This runs before the change listener is attached.
        mSeekBar.setSelectedMaxValue(Float.valueOf(mDevice.getValue("R")));
        mSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Float>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, Float minValue, Float maxValue) {
                // Writes the thumb's whole-number value back and puts the cursor at the end so
                // typing appends; a thumb at 37.8 shows as 37.
                mValueEditText.setText(String.valueOf(mSeekBar.getSelectedMaxValue().intValue()));
                mValueEditText.setSelection(mValueEditText.getText().length());
            }
        });
    }
    /**
     * Reuses the menu_account item as a second confirm button with the same validation and submit
     * code as the toolbar text button, so a change to one must be made in the other.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_account, menu);
        MenuItem item = menu.findItem(R.id.action_change_account);
        item.setTitle(R.string.sure);
        setRightText(menu.findItem(R.id.action_change_account), R.string.sure, new OnClickListener() {
            @Override
            public void onClick(View v) {
                int value = mSeekBar.getSelectedMaxValue().intValue();
                try {
                    value = Integer.valueOf(mValueEditText.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (value >= 1 && value <= MAX_VALUE) {
                    new UpdateParametersTask(value).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    AlertUtil.showAlert(VariableRatioActivity.this, R.string.variable_ratio_alert);
                }
            }
        });

        return true;
    }

    @Override
    public void onBackPressed() {
        // Closes without setResult, so the caller receives RESULT_CANCELED and nothing is saved.
        finish();
    }

    class UpdateParametersTask extends AsyncTask<Void, Void, Integer> {
        String value;
        public UpdateParametersTask(int v) {
            super();
            // The ratio is sent and stored as its decimal string, e.g. 120 becomes "120".
            value = String.valueOf(v);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            UserAct userAct = new UserAct(VariableRatioActivity.this);
            User user = userAct.getUser();
            DeviceAct deviceAct = new DeviceAct(VariableRatioActivity.this);
            // Runs off the UI thread with the saved account and password from UserAct; the three
            // fixed string arguments go to the call unchanged, and its integer result code reaches
            // onPostExecute.
            int result = deviceAct.updateVariableRatio(user.getUserAccount(), user.getPassword(),
                    mDevice.getDeviceNo(), "5", "1", "164", value);
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            // Only 1 counts as success; every other code is handed to AlertUtil.showDialog.
            if (result == 1) {
                DeviceAct act = new DeviceAct(VariableRatioActivity.this);
                Device device = act.getDeviceFromDB(mDevice.getDeviceNo());
                // If the device is no longer in the local DB the cache update is skipped, yet the
                // screen still closes with RESULT_OK.
                if (device != null) {
                    // Stored under "R", the key init reads to place the thumb, so reopening the
                    // screen shows the new value.
                    device.setValue(value, "R");
                    act.updateDevice(device);
                }
                // The launching intent goes back unchanged, so the caller learns only RESULT_OK,
                // not the value.
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                finish();
            } else {
                AlertUtil.showDialog(VariableRatioActivity.this, result);
            }
        }
    }
}
