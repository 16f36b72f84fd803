/*
 * Provides a screen for adjusting the sensor thresholds of one linkage condition with a range seek
 * bar and sending them back to the server. init reads the condition from the launching intent and
 * looks up its device. It then sets up the bar's range, colours and labels for the condition's
 * view type and starts GetParametersTask, whose result fills mSensorSettings and places the thumbs
 * through setSensorSettings. The Sure action runs UpdateParametersTask, which writes the thumb
 * positions into the same settings array and posts it; the restore button runs
 * RestoreParametersTask, which reloads the settings and thumbs. All three tasks share
 * mSensorSettings, mSeekBar and the progress bar.
 */
package com.telsanex.v3.main.linkagetrigger;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.BaseResponse;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.LinkageCondition;
import com.telsanex.core.model.SensorSetting;
import com.telsanex.core.model.User;
import com.telsanex.core.util.HttpUtils;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v5.widget.RangeSeekBar;

/**
 * Activity that edits one linkage condition's parameters; a successful update, or a back press,
 * returns RESULT_OK with the launching intent.
 */
public class ParameterAdjustmentActivity extends ToolbarActivity {

    /**
     * Three bands under the bar. Their layout weights are reset on every thumb move, so each
     * band's width follows its part of the range.
     */
    private HelveticaTextView mRange1TextView;
    private HelveticaTextView mRange2TextView;
    private HelveticaTextView mRange3TextView;
    /**
     * Float-valued range bar. Its absolute range is set in init from the view type, and the
     * selected values are later set from the fetched settings.
     */
    private RangeSeekBar<Float> mSeekBar;
    private ProgressBar mProgressBar;
    /**
     * The condition passed in by the caller. Its device number keys all three server calls, and
     * its view type drives the bar setup.
     */
    private LinkageCondition mCondition;
    private Device mDevice;
    /**
     * Null until GetParametersTask or RestoreParametersTask succeeds. Both Sure handlers check it,
     * so an update can't start before settings are loaded. UpdateParametersTask changes its
     * elements in place.
     */
    private SensorSetting[] mSensorSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parameter_adjustment);
        init();
    }

    /**
     * Builds the whole screen and then starts the first fetch. The listener and bar configuration
     * are set before GetParametersTask runs, so the fetched values land on a bar that already has
     * its range.
     */
    @Override
    public void init() {
        initToolbar();
        HelveticaTextView title = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        // The navigation icon calls finish() directly, so unlike onBackPressed it sets no result
        // for the caller.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The intent must carry a LinkageCondition under "linkage_condition"; the next line
        // dereferences it without a check.
        mCondition = (LinkageCondition) getIntent().getSerializableExtra("linkage_condition");
        // The device comes from the local database and may be absent. The title falls back to an
        // empty string here, and the settings and update code fall back to the condition's view type.
        mDevice = new DeviceAct(this).getDeviceFromDB(mCondition.getDeviceNo());
        if (mDevice != null) {
            title.setText(mDevice.getName());
            setToolbarTitle(mDevice.getName());
        } else {
            title.setText("");
            setToolbarTitle("");
        }
        setToolbarLeftButton();
        // One of two Sure actions; onCreateOptionsMenu wires a menu item to the same guarded task
        // start.
        setToolbarRightTextView(R.string.sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSensorSettings != null) {
                    new UpdateParametersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        mRange1TextView = (HelveticaTextView) findViewById(R.id.tv_range_1);
        mRange2TextView = (HelveticaTextView) findViewById(R.id.tv_range_2);
        mRange3TextView = (HelveticaTextView) findViewById(R.id.tv_range_3);
        mSeekBar = (RangeSeekBar<Float>) findViewById(R.id.range_seek_bar);
        HelveticaTextView mTitleTextView = (HelveticaTextView) findViewById(R.id.tv_title);
        // The condition's view type picks every branch in init. setSensorSettings and the update
        // task use the device's view type instead when the device was found.
        String viewType = mCondition.getViewType();
        // Makes the change listener fire during a drag, so the band widths track the thumbs live
        // rather than only on release.
        mSeekBar.setNotifyWhileDragging(true);
        // Only codes 7001 and 7010 get value type 1. These are the codes with the small ranges
        // 0..3 and 0..0.3, and the update task writes them without truncating to an integer.
        if (viewType.equals("7001") || viewType.equals("7010")) {
            mSeekBar.setValueType(1);
        }
        // Resizes the three bands from the bar's absolute range and the current thumb values. It
        // reads the view type captured above, so it keeps using the condition's code even when the
        // device's code differs.
        mSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Float>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Float minValue, Float maxValue) {
                LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) mRange1TextView.getLayoutParams();
                LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) mRange2TextView.getLayoutParams();
                LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) mRange3TextView.getLayoutParams();
                // The 6xxx codes use a single thumb with a reversed range (600 to 30, set below),
                // so only two bands are sized and the third is zeroed.
                if (viewType.equals("6001") ||
                        viewType.equals("6002") ||
                        viewType.equals("6003") ||
                        viewType.equals("6005") ||
                        viewType.equals("6006") ||
                        viewType.equals("6008") ||
                        viewType.equals("6009") ||
                        viewType.equals("6010") ||
                        viewType.equals("6011") ||
                        viewType.equals("6004") ||
                        viewType.equals("6007")) {
                    // Example with the 600..30 range and the thumb at 200: band 1 gets weight 600
                    // - 200 = 400, band 2 gets 200 - 30 = 170, and band 3 gets 0 and is hidden.
                    param1.weight = bar.getAbsoluteMinValue().floatValue() - maxValue;
                    param2.weight = maxValue - bar.getAbsoluteMaxValue().floatValue();
                    param3.weight = 0;
                    mRange1TextView.setLayoutParams(param1);
                    mRange2TextView.setLayoutParams(param2);
                    mRange3TextView.setLayoutParams(param3);
                } else {
                    // Three contiguous bands: below the low thumb, between the thumbs, and above
                    // the high thumb. Example on the 8..50 range with thumbs at 18 and 30: the
                    // weights are 10, 12 and 20.
                    param1.weight = minValue - bar.getAbsoluteMinValue().floatValue();
                    param2.weight = maxValue - minValue;
                    param3.weight = bar.getAbsoluteMaxValue().floatValue() - maxValue;
                    mRange1TextView.setLayoutParams(param1);
                    mRange2TextView.setLayoutParams(param2);
                    mRange3TextView.setLayoutParams(param3);
                }
            }
        });
        // Each branch sets the absolute range, thumb and band colours, band labels and the heading
        // for one view type group. A code that matches no branch keeps the bar's own defaults.
        if (viewType.equals("6001") ||
                viewType.equals("6002") ||
                viewType.equals("6003") ||
                viewType.equals("6005") ||
                viewType.equals("6006") ||
                viewType.equals("6008") ||
                viewType.equals("6009") ||
                viewType.equals("6010") ||
                viewType.equals("6011") ||
                viewType.equals("6004") ||
                viewType.equals("6007")) {
            // Single-thumb mode; the absolute range is given high-to-low as 600 then 30, which the
            // weight formula in the listener above relies on.
            mSeekBar.setSingle(true);
            mSeekBar.setRangeValues(600f, 30f);
            mSeekBar.setThumb1Color(ColorUtils.getColor(this, 0));
            mSeekBar.setThumb2Color(ColorUtils.getColor(this, 0));
            mRange1TextView.setBackgroundColor(ColorUtils.getColor(this, 0));
            mRange3TextView.setVisibility(View.GONE);
            mRange2TextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.square_thin_outline));
            ColorUtils.setDrawableColor(this, mRange2TextView.getBackground(), false);
            mTitleTextView.setText(R.string.custom_sensor_sensitivity);
        } else if (viewType.equals("7004")) {
            mSeekBar.setRangeValues(0f, 100f);
            mRange1TextView.setText(R.string.verydry);
            mRange2TextView.setText(R.string.moderate);
            mRange3TextView.setText(R.string.moist);
            mSeekBar.setThumb1Color(Color.parseColor("#E5BE9C"));
            mSeekBar.setThumb2Color(Color.parseColor("#D5E29C"));
            mRange1TextView.setBackgroundColor(Color.parseColor("#E5BE9C"));
            mRange2TextView.setBackgroundColor(Color.parseColor("#D5E29C"));
            mRange3TextView.setBackgroundColor(Color.parseColor("#CCED9A"));
            mTitleTextView.setText(R.string.custom_humidity);
        } else if (viewType.equals("7003") || Utils.getResourceTypeCode(mCondition.getViewType()).equals("10005") || Utils.getResourceTypeCode(mCondition.getViewType()).equals("10006")) {
            mSeekBar.setRangeValues(8f, 50f);
            mRange1TextView.setText(R.string.cold);
            mRange2TextView.setText(R.string.moderate);
            mRange3TextView.setText(R.string.veryhot);
            mSeekBar.setThumb1Color(Color.parseColor("#29ABE2"));
            mSeekBar.setThumb2Color(Color.parseColor("#F7D679"));
            mRange1TextView.setBackgroundColor(Color.parseColor("#29ABE2"));
            mRange2TextView.setBackgroundColor(Color.parseColor("#F7D679"));
            mRange3TextView.setBackgroundColor(Color.parseColor("#F99755"));
            mTitleTextView.setText(R.string.custom_temperature);
        } else if (viewType.equals("7007")) {
            mSeekBar.setRangeValues(0f, 360f);
            mRange1TextView.setText(R.string.dusky);
            mRange2TextView.setText(R.string.moderate);
            mRange3TextView.setText(R.string.bright);
            mSeekBar.setThumb1Color(Color.parseColor("#AAAAAA"));
            mSeekBar.setThumb2Color(Color.parseColor("#CCCCCC"));
            mRange1TextView.setBackgroundColor(Color.parseColor("#AAAAAA"));
            mRange2TextView.setBackgroundColor(Color.parseColor("#CCCCCC"));
            mRange3TextView.setBackgroundColor(Color.parseColor("#EEEEEE"));
            mTitleTextView.setText(R.string.custom_illumination);
        } else if (viewType.equals("7006")) {
            mSeekBar.setRangeValues(0f, 3000f);
            mRange1TextView.setText(R.string.linkage_nice);
            mRange2TextView.setText(R.string.linkage_ok);
            mRange3TextView.setText(R.string.linkage_hypoxia);
            mSeekBar.setThumb1Color(getResources().getColor(R.color.normal_air_color));
            mSeekBar.setThumb2Color(getResources().getColor(R.color.blue_color));
            mRange1TextView.setBackgroundColor(getResources().getColor(R.color.normal_air_color));
            mRange2TextView.setBackgroundColor(getResources().getColor(R.color.blue_color));
            mRange3TextView.setBackgroundColor(getResources().getColor(R.color.bad_air_color));
            mTitleTextView.setText(R.string.custom_co2);
        } else if (viewType.equals("7005")) {
            mSeekBar.setRangeValues(0f, 300f);
            mRange1TextView.setText(R.string.linkage_nice);
            mRange2TextView.setText(R.string.linkage_ok);
            mRange3TextView.setText(R.string.linkage_bad);
            mSeekBar.setThumb1Color(getResources().getColor(R.color.normal_air_color));
            mSeekBar.setThumb2Color(getResources().getColor(R.color.blue_color));
            mRange1TextView.setBackgroundColor(getResources().getColor(R.color.normal_air_color));
            mRange2TextView.setBackgroundColor(getResources().getColor(R.color.blue_color));
            mRange3TextView.setBackgroundColor(getResources().getColor(R.color.bad_air_color));
            mTitleTextView.setText(R.string.custom_pm25);
        } else if (viewType.equals("7001")) {
            mSeekBar.setRangeValues(0f, 3f);
            mRange1TextView.setText(R.string.linkage_nice);
            mRange2TextView.setText(R.string.linkage_ok);
            mRange3TextView.setText(R.string.linkage_bad);
            mSeekBar.setThumb1Color(getResources().getColor(R.color.normal_air_color));
            mSeekBar.setThumb2Color(getResources().getColor(R.color.blue_color));
            mRange1TextView.setBackgroundColor(getResources().getColor(R.color.normal_air_color));
            mRange2TextView.setBackgroundColor(getResources().getColor(R.color.blue_color));
            mRange3TextView.setBackgroundColor(getResources().getColor(R.color.bad_air_color));
            mTitleTextView.setText(R.string.custom_tvoc);
        } else if (viewType.equals("7010")) {
            mSeekBar.setRangeValues(0f, 0.3f);
            mRange1TextView.setText(R.string.linkage_nice);
            mRange2TextView.setText(R.string.linkage_ok);
            mRange3TextView.setText(R.string.linkage_bad);
            mSeekBar.setThumb1Color(getResources().getColor(R.color.normal_air_color));
            mSeekBar.setThumb2Color(getResources().getColor(R.color.blue_color));
            mRange1TextView.setBackgroundColor(getResources().getColor(R.color.normal_air_color));
            mRange2TextView.setBackgroundColor(getResources().getColor(R.color.blue_color));
            mRange3TextView.setBackgroundColor(getResources().getColor(R.color.bad_air_color));
            mTitleTextView.setText(R.string.custom_pa);
        } else if (viewType.equals("7009")) {
            mSeekBar.setRangeValues(30f, 130f);
            mRange1TextView.setText(R.string.noise_nice);
            mRange2TextView.setText(R.string.noise);
            mRange3TextView.setText(R.string.noise_bad);
            mSeekBar.setThumb1Color(getResources().getColor(R.color.noise_1));
            mSeekBar.setThumb2Color(getResources().getColor(R.color.noise_2));
            mRange1TextView.setBackgroundColor(getResources().getColor(R.color.noise_1));
            mRange2TextView.setBackgroundColor(getResources().getColor(R.color.noise_2));
            mRange3TextView.setBackgroundColor(getResources().getColor(R.color.noise_3));
            mTitleTextView.setText(R.string.custom_noise);
        }
        // Restore asks for confirmation first; the reload task starts only from the dialog's
        // positive click.
        findViewById(R.id.btn_restore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertUtil.showDialog(ParameterAdjustmentActivity.this, R.string.restore_param_message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new RestoreParametersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                });
            }
        });
        findViewById(R.id.btn_restore).setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_circle_primary));
        ColorUtils.setDrawableColor(this, findViewById(R.id.btn_restore).getBackground(), true);
        // Starts the first fetch once the bar is configured. Until it returns, mSensorSettings
        // stays null and Sure does nothing.
        new GetParametersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Copies the fetched settings onto the thumbs. The branch is chosen by the device's view type
     * (or the condition's when the device is absent), while the earlier setup used the condition's
     * view type, so both must fall into the same group for the range and the values to match.
     */
    private void setSensorSettings() {
        // When the device was found, its view type replaces the condition's here. The
        // resource-type checks below still read the condition's code, so the two sources are mixed
        // within one test.
        String viewType = mDevice != null ? mDevice.getViewType() : mCondition.getViewType();
        if (viewType.equals("6001") ||
                viewType.equals("6002") ||
                viewType.equals("6003") ||
                viewType.equals("6005") ||
                viewType.equals("6006") ||
                viewType.equals("6008") ||
                viewType.equals("6009") ||
                viewType.equals("6010") ||
                viewType.equals("6011") ||
                viewType.equals("6004") ||
                viewType.equals("6007")) {
            // In single mode, the low value is pinned to the absolute minimum, and only the
            // sensitivity of element 0 positions the thumb.
            mSeekBar.setSelectedMinValue(mSeekBar.getAbsoluteMinValue());
            mSeekBar.setSelectedMaxValue(Float.valueOf(mSensorSettings[0].getSensitivity()));
        } else if (viewType.equals("7004") || viewType.equals("7003") || Utils.getResourceTypeCode(mCondition.getViewType()).equals("10005") || Utils.getResourceTypeCode(mCondition.getViewType()).equals("10006")) {
            // The two-thumb groups read only the middle element (index 1), whose start and end
            // bound the middle band; elements 0 and 2 are written but not read back here.
            mSeekBar.setSelectedMinValue(Float.valueOf(mSensorSettings[1].getStartValue()));
            mSeekBar.setSelectedMaxValue(Float.valueOf(mSensorSettings[1].getEndValue()));
        } else if (viewType.equals("7007") || viewType.equals("7006") || viewType.equals("7005")) {
            // Stored values are multiplied by 100 for display; a stored start of "1.5" puts the
            // low thumb at 150.
            mSeekBar.setSelectedMinValue(Float.valueOf(mSensorSettings[1].getStartValue()) * 100);
            mSeekBar.setSelectedMaxValue(Float.valueOf(mSensorSettings[1].getEndValue()) * 100);
        } else if (viewType.equals("7001") || viewType.equals("7010")) {
            mSeekBar.setSelectedMinValue(Float.valueOf(mSensorSettings[1].getStartValue()));
            mSeekBar.setSelectedMaxValue(Float.valueOf(mSensorSettings[1].getEndValue()));
        } else if (viewType.equals("7009")) {
            mSeekBar.setSelectedMinValue(Float.valueOf(mSensorSettings[1].getStartValue()));
            mSeekBar.setSelectedMaxValue(Float.valueOf(mSensorSettings[1].getEndValue()));
        }
    }

    /**
     * Copies the thumb positions into mSensorSettings and posts the whole array. A 200 result
     * closes the screen through onBackPressed; any other code is shown in a dialog.
     */
    class UpdateParametersTask extends AsyncTask<Void, Void, Integer> {

        /**
         * Thumb values captured on the UI thread in onPreExecute, so doInBackground doesn't read
         * the view.
         */
        float minValue;
        float maxValue;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            minValue = mSeekBar.getSelectedMinValue();
            maxValue = mSeekBar.getSelectedMaxValue();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(ParameterAdjustmentActivity.this).getUser();
            // Uses the same view type source as setSensorSettings, so values go back to the
            // elements and the scale they were read from.
            String viewType = mDevice != null ? mDevice.getViewType() : mCondition.getViewType();
            if (viewType.equals("6001") ||
                    viewType.equals("6002") ||
                    viewType.equals("6003") ||
                    viewType.equals("6005") ||
                    viewType.equals("6006") ||
                    viewType.equals("6008") ||
                    viewType.equals("6009") ||
                    viewType.equals("6010") ||
                    viewType.equals("6011") ||
                    viewType.equals("6004") ||
                    viewType.equals("6007")) {
                // Single mode sends only the upper thumb, truncated to an int and written as the
                // sensitivity of elements 0 and 1. For example, 245.8 becomes "245". The array
                // needs at least two elements.
                mSensorSettings[0].setSensitivity(String.valueOf((int) maxValue));
                mSensorSettings[1].setSensitivity(String.valueOf((int) maxValue));
            } else if (viewType.equals("7004") || viewType.equals("7003") || Utils.getResourceTypeCode(mCondition.getViewType()).equals("10005") || Utils.getResourceTypeCode(mCondition.getViewType()).equals("10006")) {
                // The low thumb becomes the end of band 0 and the start of band 1; the high thumb
                // becomes the end of band 1 and the start of band 2. Values are truncated to ints,
                // so 18.7 and 30.2 give "18" and "30". The array needs at least three elements.
                mSensorSettings[0].setEndValue(String.valueOf((int) minValue));
                mSensorSettings[1].setStartValue(String.valueOf((int) minValue));
                mSensorSettings[1].setEndValue(String.valueOf((int) maxValue));
                mSensorSettings[2].setStartValue(String.valueOf((int) maxValue));
            } else if (viewType.equals("7007") || viewType.equals("7006") || viewType.equals("7005")) {
                // Reverses the times-100 display scale; a thumb at 150 is stored as "1.5".
                mSensorSettings[0].setEndValue(String.valueOf(minValue / 100));
                mSensorSettings[1].setStartValue(String.valueOf(minValue / 100));
                mSensorSettings[1].setEndValue(String.valueOf(maxValue / 100));
                mSensorSettings[2].setStartValue(String.valueOf(maxValue / 100));
            } else if (viewType.equals("7001") || viewType.equals("7010")) {
                // No truncation or scaling here, so a thumb at 0.12 is stored as "0.12".
                mSensorSettings[0].setEndValue(String.valueOf(minValue));
                mSensorSettings[1].setStartValue(String.valueOf(minValue));
                mSensorSettings[1].setEndValue(String.valueOf(maxValue));
                mSensorSettings[2].setStartValue(String.valueOf(maxValue));
            } else if (viewType.equals("7009")) {
                mSensorSettings[0].setEndValue(String.valueOf(minValue));
                mSensorSettings[1].setStartValue(String.valueOf(minValue));
                mSensorSettings[1].setEndValue(String.valueOf(maxValue));
                mSensorSettings[2].setStartValue(String.valueOf(maxValue));
            }
            // The array was already changed in place above, so the local settings hold the new
            // values whatever status this call returns.
            return new DeviceAct(ParameterAdjustmentActivity.this).updateParameters(user.getUserAccount(), user
                    .getPassword(), mSensorSettings);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            // Only status 200 counts as success; the Integer is unboxed for this comparison.
            if (result == 200) {
                onBackPressed();
            } else {
                AlertUtil.showDialog(ParameterAdjustmentActivity.this, result.intValue());
            }
        }
    }

    /**
     * Asks the server to restore the device's parameters and, on status 200, parses the returned
     * settings and moves the thumbs to them.
     */
    class RestoreParametersTask extends AsyncTask<Void, Void, BaseResponse> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected BaseResponse doInBackground(Void... params) {
            User user = new UserAct(ParameterAdjustmentActivity.this).getUser();
            return new DeviceAct(ParameterAdjustmentActivity.this).restoreParameters(user.getUserAccount(), user
                    .getPassword(), mCondition.getDeviceNo());
        }

        @Override
        protected void onPostExecute(BaseResponse result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            if (result.getCode() == 200) {
                // The restored settings replace the array in full, so any unsent edits to the old
                // one are dropped.
                mSensorSettings = HttpUtils.getJsonData(result.getMessage(), SensorSetting[].class);
                // Turns off the bar's limit while setSensorSettings places the restored values and
                // turns it back on afterwards. The redraw request comes last, after both are done.
                mSeekBar.setIsHaveLimit(false);
                setSensorSettings();
                mSeekBar.setIsHaveLimit(true);
                mSeekBar.notifyDataChanged();
            } else {
                AlertUtil.showDialog(ParameterAdjustmentActivity.this, result.getCode());
            }
        }
    }

    /**
     * Loads the current linkage parameters for the condition's device; on 200 it fills
     * mSensorSettings, which also enables the Sure actions.
     */
    class GetParametersTask extends AsyncTask<Void, Void, BaseResponse> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected BaseResponse doInBackground(Void... params) {
            User user = new UserAct(ParameterAdjustmentActivity.this).getUser();
            return new DeviceAct(ParameterAdjustmentActivity.this).getLinkageParameters(user.getUserAccount(), user
                    .getPassword(), mCondition.getDeviceNo());
        }

        @Override
        protected void onPostExecute(BaseResponse result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            if (result.getCode() == 200) {
                // The response message is parsed as a JSON array of SensorSetting;
                // setSensorSettings then reads elements by fixed index.
                mSensorSettings = HttpUtils.getJsonData(result.getMessage(), SensorSetting[].class);
                setSensorSettings();
                mSeekBar.notifyDataChanged();
            } else {
                AlertUtil.showDialog(ParameterAdjustmentActivity.this, result.getCode());
            }
        }
    }

    /**
     * Reuses the account menu and relabels its item as Sure. The item starts the same guarded
     * update as the toolbar action in init.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_account, menu);
        menu.findItem(R.id.action_change_account).setTitle(R.string.sure);
        setRightText(menu.findItem(R.id.action_change_account), R.string.sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSensorSettings != null) {
                    new UpdateParametersTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        return true;
    }

    /**
     * Returns the launching intent unchanged with RESULT_OK. The update task calls this after a
     * 200 status, so a plain back press gives the caller the same result.
     */
    @Override
    public void onBackPressed() {
        Intent data = getIntent();
        setResult(RESULT_OK, data);
        finish();
    }
}
