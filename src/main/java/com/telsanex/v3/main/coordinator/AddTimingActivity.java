/*
 * Creates or edits one scheduled timing entry for a device: either a start/end pair or, in pattern
 * mode, a single execute time. init reads the intent extras, wires the listeners, starts the
 * location lookup through setSunsets and then fills the widgets through initTimingSetting. A known
 * location lets setLocation compute today's sunrise and sunset, so the sun-relative options can
 * show real clock times. The dialogs write each choice into its label and into the shared fields
 * mShowTime, mShowTime1, mPrecision and mPrecision1. On OK the input is checked, then an
 * AddTimingSettingTask or UpdateTimingSettingTask copies the widget state into a TimeSetting on
 * the UI thread, sends it in the background, and on success returns it to the caller under the
 * "time_setting" extra.
 */
package com.telsanex.v3.main.coordinator;

import android.Manifest;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import com.luckycatlabs.sunrisesunset.SunriseSunsetCalculator;
import com.luckycatlabs.sunrisesunset.dto.Location;
import com.telsanex.core.act.TimeSettingAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.BaseResponse;
import com.telsanex.core.model.DevActChild;
import com.telsanex.core.model.DevactModel;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.TimeSetting;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.main.home.DeviceSettingActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Serves as the one click listener and the one checked-change listener for its widgets; both
 * callbacks branch on which view fired.
 */
public class AddTimingActivity extends ToolbarActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private RelativeLayout mOnSunriseLayout;
    private RelativeLayout mOnSunsetLayout;
    private RelativeLayout mOnLayout;
    private RelativeLayout mOffSunriseLayout;
    private RelativeLayout mOffSunsetLayout;
    private RelativeLayout mOffLayout;

    private RelativeLayout mSunsetsOnLayout;
    private RelativeLayout mSunsetsOffLayout;

    private HelveticaTextView mModelOnText;
    private HelveticaTextView mModelOffText;

    private HelveticaTextView mOnSunriseText;
    private HelveticaTextView mOnSunriseTimeText;
    private HelveticaTextView mOnSunsetText;
    private HelveticaTextView mOnSunsetTimeText;
    private HelveticaTextView mOnText;
    private HelveticaTextView mOnTimeText;

    private HelveticaTextView mOffSunriseText;
    private HelveticaTextView mOffSunriseTimeText;
    private HelveticaTextView mOffSunsetText;
    private HelveticaTextView mOffSunsetTimeText;
    private HelveticaTextView mOffText;
    private HelveticaTextView mOffTimeText;

    private RadioButton mOnTimeRadioButton;
    private RadioButton mOnSunsetsRadioButton;
    private RadioButton mOffTimeRadioButton;
    private RadioButton mOffSunsetsRadioButton;

    private CheckBox mOnSunriseCheckBox;
    private CheckBox mOnSunsetCheckBox;
    private CheckBox mOnCheckBox;

    private CheckBox mOffSunriseCheckBox;
    private CheckBox mOffSunsetCheckBox;
    private CheckBox mOffCheckBox;

    private CheckBox mSingleCheckBox;
    private CheckBox mMondayCheckBox;
    private CheckBox mTuesdayCheckBox;
    private CheckBox mWednesdayCheckBox;
    private CheckBox mThursdayCheckBox;
    private CheckBox mFridayCheckBox;
    private CheckBox mSaturdayCheckBox;
    private CheckBox mSundayCheckBox;
    private ProgressBar mProgressBar;
    private NumberPicker mNumberPicker;

    private List<String> mSunriseOptions;
    private List<String> mSunsetOptions;
    private List<String> mTimingModelOptions;
    private List<String> mTimingModelValues;
    /**
     * Sun offsets in minutes. They are matched to the sunrise and sunset option arrays by index,
     * so both resource arrays must hold 13 entries in the same order. Index 6 is the zero offset.
     */
    private List<String> mPrecisions = Arrays.asList("-120", "-90", "-60", "-45", "-30", "-15", "0",
            "15", "30", "45", "60", "90", "120");

    private LocationManager mLocationManager;
    /**
     * Kept in a field so that onPause can remove the same listener that was registered.
     */
    private LocationListener mLocationListener;
    /**
     * The provider whose last known fix is read right after updates are requested.
     */
    private String mProvider;

    /**
     * The setting being edited; null means a new entry is created.
     */
    private TimeSetting mTimeSetting;
    /**
     * The device from the "device" extra. init dereferences it without a null check, so the extra
     * is required.
     */
    private Device mDevice;

    /**
     * Picker kinds. The sun values 0, 1, 3 and 4 are also compared as plain numbers in
     * showNumberPicker.
     */
    private static final int TYPE_SUNRISE_ON = 0;
    private static final int TYPE_SUNSET_ON = 1;
    private static final int TYPE_ON = 2;
    private static final int TYPE_SUNRISE_OFF = 3;
    private static final int TYPE_SUNSET_OFF = 4;
    private static final int TYPE_OFF = 5;
    private static final int TYPE_TIMING_MODE_ON = 6;
    private static final int TYPE_TIMING_MODE_OFF = 7;

    /**
     * False while init restores state. Radio clicks and checkbox events caused by that restore
     * therefore skip their alerts and their mutual-exclusion rules.
     */
    private boolean mInit;
    /**
     * Pattern mode edits only the start half, and when adding it submits through the pattern call.
     */
    private boolean mIsPattern;
    /**
     * Set once any fix arrives. It decides whether the sun radio buttons can open their layout and
     * whether the update task overwrites the stored sun times.
     */
    private boolean mHasLocation;
    private double mLatitude;
    private double mLongitude;
    /**
     * Epoch milliseconds of today's sunrise and sunset. Both stay 0 until a location is known, and
     * getTime treats that as "no sun time".
     */
    private long mSunriseTime;
    private long mSunsetTime;
    /**
     * The start and end times, in "HH:mm", that get submitted. They follow whichever of the fixed
     * time or the sun time is active for each half.
     */
    private String mShowTime;
    private String mShowTime1;
    /**
     * The start and end sun offsets as minute strings taken from mPrecisions, such as "-30".
     */
    private String mPrecision;
    private String mPrecision1;
    /**
     * The setting handed back to the caller once a task succeeds.
     */
    private TimeSetting mReturnTimingSetting;


    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 100;
    /**
     * The device's action layout flag. "2" means two-level "action:child" choices and "1" means
     * single-level; any other value leaves the mode labels without a picker.
     */
    private String mDevActMultiply;
    /**
     * Library location built from the latest fix and passed to the sun calculator.
     */
    private Location mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up every view.
        setContentView(R.layout.activity_add_timing);
        init();
    }

    @Override
    public void init() {
        mInit = false;
        // Either extra may be absent: no "time_setting" means add mode, and "is_pattern_timing"
        // defaults to false.
        mTimeSetting = (TimeSetting) getIntent().getSerializableExtra("time_setting");
        mIsPattern = getIntent().getBooleanExtra("is_pattern_timing", false);
        initToolbar();
        if (mTimeSetting == null) {
            setToolbarTitle(R.string.add_timing);
        } else {
            setToolbarTitle(R.string.edit_timing);
        }
        setToolbarLeftButton();
        // The OK action validates first; pattern mode checks only the start half. It then picks
        // add or update by whether a setting was passed in. If the user has locked settings and
        // the password has expired, the new task is handed unstarted to the password dialog
        // instead of being run here.
        setToolbarRightTextView(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsPattern) {
                    if (isPatternValid()) {
                        UserAct act = new UserAct(AddTimingActivity.this);
                        User user = act.getUser();
                        if (mTimeSetting == null) {
                            if (user.isLockSetting() && Utils.isExpiredPassword(AddTimingActivity.this)) {
                                DialogUtils.showPasswordDialog(AddTimingActivity.this, 1, new AddTimingSettingTask(), null, null, null);
                            } else {
                                new AddTimingSettingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        } else {
                            if (user.isLockSetting() && Utils.isExpiredPassword(AddTimingActivity.this)) {
                                DialogUtils.showPasswordDialog(AddTimingActivity.this, 1, new UpdateTimingSettingTask(), null, null, null);
                            } else {
                                new UpdateTimingSettingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    }
                } else {
                    if (isValid()) {
                        UserAct act = new UserAct(AddTimingActivity.this);
                        User user = act.getUser();
                        if (mTimeSetting == null) {
                            if (user.isLockSetting() && Utils.isExpiredPassword(AddTimingActivity.this)) {
                                DialogUtils.showPasswordDialog(AddTimingActivity.this, 1, new AddTimingSettingTask(), null, null, null);
                            } else {
                                new AddTimingSettingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        } else {
                            if (user.isLockSetting() && Utils.isExpiredPassword(AddTimingActivity.this)) {
                                DialogUtils.showPasswordDialog(AddTimingActivity.this, 1, new UpdateTimingSettingTask(), null, null, null);
                            } else {
                                new UpdateTimingSettingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    }
                }
            }
        });
        // The toolbar's title view is also set directly, to the same add or edit text.
        HelveticaTextView textView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        if (mTimeSetting == null) {
            textView.setText(R.string.add_timing);
        } else {
            textView.setText(R.string.edit_timing);
        }
        // Back in the toolbar goes through onBackPressed, which closes the screen without a
        // result.
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The tasks show this while a request runs and hide it again in onPostExecute.
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // These option lists drive the sun pickers and labels, and they must line up index by
        // index with mPrecisions.
        mSunriseOptions = Arrays.asList(getResources().getStringArray(R.array.sunrise_options));
        mSunsetOptions = Arrays.asList(getResources().getStringArray(R.array.sunset_options));

        mDevice = (Device) getIntent().getSerializableExtra("device");

        mOnSunriseText = (HelveticaTextView) findViewById(R.id.sunrise_on_text);
        mOnSunriseTimeText = (HelveticaTextView) findViewById(R.id.sunrise_on_time);
        mOnSunsetText = (HelveticaTextView) findViewById(R.id.sunset_on_text);
        mOnSunsetTimeText = (HelveticaTextView) findViewById(R.id.sunset_on_time);
        mOnText = (HelveticaTextView) findViewById(R.id.open_text);
        mOnTimeText = (HelveticaTextView) findViewById(R.id.open_time);

        mOffSunriseText = (HelveticaTextView) findViewById(R.id.sunrise_off_text);
        mOffSunriseTimeText = (HelveticaTextView) findViewById(R.id.sunrise_off_time);
        mOffSunsetText = (HelveticaTextView) findViewById(R.id.sunset_off_text);
        mOffSunsetTimeText = (HelveticaTextView) findViewById(R.id.sunset_off_time);
        mOffText = (HelveticaTextView) findViewById(R.id.tv_end_time_label);
        mOffTimeText = (HelveticaTextView) findViewById(R.id.off_time);

        mModelOnText = (HelveticaTextView) findViewById(R.id.model_on);
        mModelOffText = (HelveticaTextView) findViewById(R.id.model_off);

        mOnTimeRadioButton = (RadioButton) findViewById(R.id.radio_on_time);
        mOnSunsetsRadioButton = (RadioButton) findViewById(R.id.radio_on_sunsets);
        mOffTimeRadioButton = (RadioButton) findViewById(R.id.radio_on_time_off);
        mOffSunsetsRadioButton = (RadioButton) findViewById(R.id.radio_on_sunsets_off);

        mOnSunriseCheckBox = (CheckBox) findViewById(R.id.sunrise_checkbox_on);
        mOnSunsetCheckBox = (CheckBox) findViewById(R.id.sunset_checkbox_on);
        mOnCheckBox = (CheckBox) findViewById(R.id.open_checkbox);

        mOffSunriseCheckBox = (CheckBox) findViewById(R.id.sunrise_checkbox_off);
        mOffSunsetCheckBox = (CheckBox) findViewById(R.id.sunset_checkbox_off);
        mOffCheckBox = (CheckBox) findViewById(R.id.off_checkbox);

        mSingleCheckBox = (CheckBox) findViewById(R.id.checkbox_single);
        mMondayCheckBox = (CheckBox) findViewById(R.id.checkbox_monday);
        mTuesdayCheckBox = (CheckBox) findViewById(R.id.checkbox_tuesday);
        mWednesdayCheckBox = (CheckBox) findViewById(R.id.checkbox_wednesday);
        mThursdayCheckBox = (CheckBox) findViewById(R.id.checkbox_thursday);
        mFridayCheckBox = (CheckBox) findViewById(R.id.checkbox_friday);
        mSaturdayCheckBox = (CheckBox) findViewById(R.id.checkbox_saturday);
        mSundayCheckBox = (CheckBox) findViewById(R.id.checkbox_sunday);

        mOnSunriseLayout = (RelativeLayout) findViewById(R.id.open_sunrise_layout);
        mOnSunsetLayout = (RelativeLayout) findViewById(R.id.open_sunset_layout);
        mOnLayout = (RelativeLayout) findViewById(R.id.start_time_layout);

        mOffSunriseLayout = (RelativeLayout) findViewById(R.id.off_sunrise_layout);
        mOffSunsetLayout = (RelativeLayout) findViewById(R.id.off_sunset_layout);
        mOffLayout = (RelativeLayout) findViewById(R.id.end_time_layout);

        mSunsetsOnLayout = (RelativeLayout) findViewById(R.id.sunsets_open_layout);
        mSunsetsOffLayout = (RelativeLayout) findViewById(R.id.sunsets_off_layout);

        // Read before initTimingSetting and onClick, which both branch on it.
        mDevActMultiply = mDevice.getIsMuti();

        // The mode labels and the time and sun rows open their pickers through onClick.
        mModelOnText.setOnClickListener(this);
        mModelOffText.setOnClickListener(this);

        mOnSunriseLayout.setOnClickListener(this);
        mOnSunsetLayout.setOnClickListener(this);
        mOnLayout.setOnClickListener(this);

        mOffSunriseLayout.setOnClickListener(this);
        mOffSunsetLayout.setOnClickListener(this);
        mOffLayout.setOnClickListener(this);


        // The radios use click events, not checked-change events. performClick in
        // initTimingSetting therefore runs the same layout switch as a tap.
        mOnTimeRadioButton.setOnClickListener(this);
        mOnSunsetsRadioButton.setOnClickListener(this);
        mOffTimeRadioButton.setOnClickListener(this);
        mOffSunsetsRadioButton.setOnClickListener(this);

        // Only the sun checkboxes get the listener here. The day checkboxes get it at the end of
        // initTimingSetting, after their restored state is set.
        mOnSunriseCheckBox.setOnCheckedChangeListener(this);
        mOnSunsetCheckBox.setOnCheckedChangeListener(this);
        mOffSunriseCheckBox.setOnCheckedChangeListener(this);
        mOffSunsetCheckBox.setOnCheckedChangeListener(this);

        // The location lookup starts before the widgets are filled. A last known fix can therefore
        // already set mHasLocation and the sun times that initTimingSetting uses for its sun radio
        // clicks and time labels.
        setSunsets();
        initTimingSetting();

        // From here on, checkbox and radio events are handled as user actions.
        mInit = true;

        // In pattern mode the start mode label becomes fixed, non-clickable text and the whole end
        // half is hidden.
        if (mIsPattern) {
            mModelOnText.setEnabled(false);
            mModelOnText.setBackgroundDrawable(null);
            findViewById(R.id.off_label_layout).setVisibility(View.GONE);
            findViewById(R.id.end_time_layout).setVisibility(View.GONE);
        }

        // Paints the day row once, because the day checkboxes were checked before they had a
        // listener to draw their backgrounds. The single-run box uses the left-edge drawable and
        // Sunday the right-edge one. Any checked weekday resets the single-run box to its outline.
        if (mSingleCheckBox.isChecked()) {
            mMondayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
            mTuesdayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
            mWednesdayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
            mThursdayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
            mFridayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
            mSaturdayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
            mSundayCheckBox.setBackgroundResource(R.drawable.square_outline_right);
            mSingleCheckBox.setBackgroundResource(R.drawable.square_checked_left);
        } else {
            if (mMondayCheckBox.isChecked()) {
                mMondayCheckBox.setBackgroundResource(R.drawable.square_checked_middle);
                mSingleCheckBox.setBackgroundResource(R.drawable.square_outline_left);
            } else {
                mMondayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
            }

            if (mTuesdayCheckBox.isChecked()) {
                mTuesdayCheckBox.setBackgroundResource(R.drawable.square_checked_middle);
                mSingleCheckBox.setBackgroundResource(R.drawable.square_outline_left);
            } else {
                mTuesdayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
            }

            if (mWednesdayCheckBox.isChecked()) {
                mWednesdayCheckBox.setBackgroundResource(R.drawable.square_checked_middle);
                mSingleCheckBox.setBackgroundResource(R.drawable.square_outline_left);
            } else {
                mWednesdayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
            }

            if (mThursdayCheckBox.isChecked()) {
                mThursdayCheckBox.setBackgroundResource(R.drawable.square_checked_middle);
                mSingleCheckBox.setBackgroundResource(R.drawable.square_outline_left);
            } else {
                mThursdayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
            }

            if (mFridayCheckBox.isChecked()) {
                mFridayCheckBox.setBackgroundResource(R.drawable.square_checked_middle);
                mSingleCheckBox.setBackgroundResource(R.drawable.square_outline_left);
            } else {
                mFridayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
            }

            if (mSaturdayCheckBox.isChecked()) {
                mSaturdayCheckBox.setBackgroundResource(R.drawable.square_checked_middle);
                mSingleCheckBox.setBackgroundResource(R.drawable.square_outline_left);
            } else {
                mSaturdayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
            }

            if (mSundayCheckBox.isChecked()) {
                mSundayCheckBox.setBackgroundResource(R.drawable.square_checked_right);
                mSingleCheckBox.setBackgroundResource(R.drawable.square_outline_left);
            } else {
                mSundayCheckBox.setBackgroundResource(R.drawable.square_outline_right);
            }
        }
    }

    /**
     * With the time radio on, the start half is valid only when its open checkbox is ticked. With
     * the sun radio on, sunrise or sunset must be ticked. With neither radio checked it counts as
     * valid.
     */
    private boolean isValidOn() {
        return mOnTimeRadioButton.isChecked() ? mOnCheckBox.isChecked() :
                !mOnSunsetsRadioButton.isChecked() || mOnSunriseCheckBox.isChecked() || mOnSunsetCheckBox.isChecked();
    }

    private boolean isValidOff() {
        return mOffTimeRadioButton.isChecked() ? mOffCheckBox.isChecked() :
                !mOffSunsetsRadioButton.isChecked() || mOffSunriseCheckBox.isChecked() || mOffSunsetCheckBox.isChecked();
    }

    /**
     * Returns true when either the start or the end half is valid, and shows the alert only when
     * both fail. For example, a ticked end sunset with an unticked start time still passes.
     */
    private boolean isValid() {
        boolean on = false;
        boolean off = false;
        if (!isValidOn()) {
            off = isValidOff();
            if (!off) {
                AlertUtil.showAlert(this, R.string.at_leaset_one_time);
            } else {
                on = true;
            }
        } else {
            on = true;
        }
        return on;
    }

    /**
     * Pattern mode has no end half, so only the start half is checked.
     */
    private boolean isPatternValid() {
        boolean on = false;
        if (!isValidOn()) {
            AlertUtil.showAlert(this, R.string.at_leaset_one_time);
        } else {
            on = true;
        }
        return on;
    }

    private void setBackground() {

        mModelOnText.setTextColor(ColorUtils.getColor(this, 0));
        mModelOffText.setTextColor(ColorUtils.getColor(this, 0));

        mModelOnText.setTextColor(new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        getResources().getColor(R.color.white),
                        getResources().getColor(R.color.white),
                        ColorUtils.getColor(this, 0)
                }
        ));

        mModelOffText.setTextColor(new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{
                        getResources().getColor(R.color.white),
                        getResources().getColor(R.color.white),
                        ColorUtils.getColor(this, 0)
                }
        ));

        ColorUtils.setLayerDrawable(this, mModelOnText, R.drawable.layout_outline_open_pressed, R.drawable.layout_outline_open_normal, true);
        ColorUtils.setLayerDrawable(this, mModelOffText, R.drawable.layout_outline_open_pressed, R.drawable.layout_outline_open_normal, true);

        ColorUtils.setCheckBoxButton(this, mOnSunriseCheckBox, R.drawable.bg_checkbox_checked, R.drawable.bg_checkbox_outline);
        ColorUtils.setCheckBoxButton(this, mOnSunsetCheckBox, R.drawable.bg_checkbox_checked, R.drawable.bg_checkbox_outline);
        ColorUtils.setCheckBoxButton(this, mOffSunriseCheckBox, R.drawable.bg_checkbox_checked, R.drawable.bg_checkbox_outline);
        ColorUtils.setCheckBoxButton(this, mOffSunsetCheckBox, R.drawable.bg_checkbox_checked, R.drawable.bg_checkbox_outline);
        ColorUtils.setCheckBoxButton(this, mOnCheckBox, R.drawable.bg_checkbox_checked, R.drawable.bg_checkbox_outline);
        ColorUtils.setCheckBoxButton(this, mOffCheckBox, R.drawable.bg_checkbox_checked, R.drawable.bg_checkbox_outline);

        ColorUtils.setLayerDrawable(this, mSingleCheckBox, R.drawable.square_checked_left, R.drawable.square_outline_left, true);
        ColorUtils.setLayerDrawable(this, mMondayCheckBox, R.drawable.square_checked_middle, R.drawable.square_outline_middle, true);
        ColorUtils.setLayerDrawable(this, mTuesdayCheckBox, R.drawable.square_checked_middle, R.drawable.square_outline_middle, true);
        ColorUtils.setLayerDrawable(this, mThursdayCheckBox, R.drawable.square_checked_middle, R.drawable.square_outline_middle, true);
        ColorUtils.setLayerDrawable(this, mWednesdayCheckBox, R.drawable.square_checked_middle, R.drawable.square_outline_middle, true);
        ColorUtils.setLayerDrawable(this, mFridayCheckBox, R.drawable.square_checked_middle, R.drawable.square_outline_middle, true);
        ColorUtils.setLayerDrawable(this, mSaturdayCheckBox, R.drawable.square_checked_middle, R.drawable.square_outline_middle, true);
        ColorUtils.setLayerDrawable(this, mSundayCheckBox, R.drawable.square_checked_right, R.drawable.square_outline_right, true);

        Drawable checkedEnable = getResources().getDrawable(R.drawable.button_ds_sz_on);
        Drawable checkedDisable = getResources().getDrawable(R.drawable.button_ds_sz_off2);
        Drawable uncheckedEnable = getResources().getDrawable(R.drawable.button_ds_sz);
        Drawable uncheckedDisable = getResources().getDrawable(R.drawable.button_ds_sz_off);

        ColorUtils.makeImageColor(this, checkedEnable);
        ColorUtils.makeImageColor(this, uncheckedEnable);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, checkedEnable);
        drawable.addState(new int[]{android.R.attr.state_checked, -android.R.attr.state_enabled}, checkedDisable);
        drawable.addState(new int[]{-android.R.attr.state_checked, android.R.attr.state_enabled}, uncheckedEnable);
        drawable.addState(new int[]{-android.R.attr.state_checked, -android.R.attr.state_enabled}, uncheckedDisable);

        mOnTimeRadioButton.setButtonDrawable(drawable);
        mOffTimeRadioButton.setButtonDrawable(drawable);

        checkedEnable = getResources().getDrawable(R.drawable.button_ds_rcrl_on);
        checkedDisable = getResources().getDrawable(R.drawable.button_ds_rcrl_off2);
        uncheckedEnable = getResources().getDrawable(R.drawable.button_ds_rcrl);
        uncheckedDisable = getResources().getDrawable(R.drawable.button_ds_rcrl_off);

        drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_checked, android.R.attr.state_enabled}, checkedEnable);
        drawable.addState(new int[]{android.R.attr.state_checked, -android.R.attr.state_enabled}, checkedDisable);
        drawable.addState(new int[]{-android.R.attr.state_checked, android.R.attr.state_enabled}, uncheckedEnable);
        drawable.addState(new int[]{-android.R.attr.state_checked, -android.R.attr.state_enabled}, uncheckedDisable);

        mOnSunsetsRadioButton.setButtonDrawable(drawable);
        mOffSunsetsRadioButton.setButtonDrawable(drawable);
    }

    /**
     * New entries get defaults, and edits copy the stored setting into the widgets. The day
     * listeners are attached only afterwards, so restoring the check states does not fire the
     * single-versus-weekday exclusion.
     */
    private void initTimingSetting() {
        if (mTimeSetting == null) {
            // A new entry starts as a single run, with fixed times on both halves.
            mSingleCheckBox.setChecked(true);
            mSingleCheckBox.setTextColor(getResources().getColor(R.color.white));
            mOnTimeRadioButton.performClick();
            mOffTimeRadioButton.performClick();
            // The end time defaults to 15 minutes after the start: 15 * 60 * 1000 = 900000 ms, so
            // a start of 23:50 gives an end of 00:05.
            mOnTimeText.setText(new SimpleDateFormat("HH:mm").format(new Date()));
            mOffTimeText.setText(new SimpleDateFormat("HH:mm").format(new Date(new Date().getTime() + 15 * 60 * 1000)));
            // Passing "0" as the sun flag makes getSunsetsText return the option at index 6, the
            // zero offset.
            mOnSunriseText.setText(getSunsetsText(TYPE_SUNRISE_ON, "0", "0"));
            mOnSunsetText.setText(getSunsetsText(TYPE_SUNSET_ON, "0", "0"));
            mOffSunriseText.setText(getSunsetsText(TYPE_SUNRISE_ON, "0", "0"));
            mOffSunsetText.setText(getSunsetsText(TYPE_SUNSET_ON, "0", "0"));
            mShowTime = mOnTimeText.getText().toString();
            mShowTime1 = mOffTimeText.getText().toString();
            mPrecision = "0";
            mPrecision1 = "0";
            mOnSunsetCheckBox.setChecked(false);
            mOnSunriseCheckBox.setChecked(false);
            mOnCheckBox.setChecked(true);
            mOffSunriseCheckBox.setChecked(false);
            mOffSunsetCheckBox.setChecked(false);
            mOffCheckBox.setChecked(true);

            // The mode labels default to the first stored action. For the two-level layout they
            // read "action:child": the start uses the first child, and the end uses the second
            // child, or the first again if there is only one. Single-level uses the first and
            // second rows in the same way. An empty table leaves the labels as they are.
            List<DevactModel> list = DevactModel.listAll(DevactModel.class);
            if (mDevActMultiply.equals("2")) {
                if (list.size() > 0) {
                    List<DevActChild> children = DevActChild.find(DevActChild.class, "parent_key = ?", list.get(0).getKey());
                    if (children.size() > 0) {
                        mModelOnText.setText(list.get(0).getValue() + ":" + children.get(0).getValue());
                        if (children.size() > 1) {
                            mModelOffText.setText(list.get(0).getValue() + ":" + children.get(1).getValue());
                        } else {
                            mModelOffText.setText(list.get(0).getValue() + ":" + children.get(0).getValue());
                        }
                    }
                }
            } else {
                if (list.size() > 0) {
                    mModelOnText.setText(list.get(0).getValue());
                    if (list.size() > 1) {
                        mModelOffText.setText(list.get(1).getValue());
                    } else {
                        mModelOffText.setText(list.get(0).getValue());
                    }
                }
            }

        } else {
            // The restored show times and offsets become the values submitted, unless the user
            // changes them.
            mShowTime = mTimeSetting.getShowTime();
            mShowTime1 = mTimeSetting.getShowTime1();
            mPrecision = mTimeSetting.getPrecision();
            mPrecision1 = mTimeSetting.getPrecision1();

            // performClick checks the radio and runs onClick, which switches the visible layout
            // and syncs mShowTime. Without a location, the sun radio ends up checked but the
            // layouts are not switched, because mInit is still false.
            if (mTimeSetting.isUseSunTime()) {
                mOnSunsetsRadioButton.performClick();
            } else {
                mOnTimeRadioButton.performClick();
            }
            if (mTimeSetting.isUseSunTime1()) {
                mOffSunsetsRadioButton.performClick();
            } else {
                mOffTimeRadioButton.performClick();
            }
            // The offset labels come from the stored sun flag ("1" for sunrise, "2" for sunset)
            // and the stored precision. A precision not found in mPrecisions gives index -1, and
            // the list lookup then throws.
            mOnSunriseText.setText(getSunsetsText(TYPE_SUNRISE_ON, mTimeSetting.getIsUseSunTime(), mTimeSetting.getPrecision()));
            mOnSunsetText.setText(getSunsetsText(TYPE_SUNSET_ON, mTimeSetting.getIsUseSunTime(), mTimeSetting.getPrecision()));
            mOffSunriseText.setText(getSunsetsText(TYPE_SUNRISE_ON, mTimeSetting.getIsUseSunTime1(), mTimeSetting.getPrecision1()));
            mOffSunsetText.setText(getSunsetsText(TYPE_SUNSET_ON, mTimeSetting.getIsUseSunTime1(), mTimeSetting.getPrecision1()));

            mOnTimeText.setText(mTimeSetting.getShowTime());
            mOffTimeText.setText(mTimeSetting.getShowTime1());

            // Each sun time label maps its offset label back to minutes and then to milliseconds.
            // If no sun time has been computed yet, getTime shifts the stored time instead: a
            // stored 06:10 with the "-30" option shows 05:40.
            mOnSunriseTimeText.setText(getTime(mTimeSetting.getSunriseTime(), mSunriseTime, Long.valueOf(mPrecisions.get(mSunriseOptions.indexOf(mOnSunriseText.getText().toString()))) * 1000 * 60));
            mOffSunriseTimeText.setText(getTime(mTimeSetting.getSunriseTime(), mSunriseTime, Long.valueOf(mPrecisions.get(mSunriseOptions.indexOf(mOffSunriseText.getText().toString()))) * 1000 * 60));
            mOnSunsetTimeText.setText(getTime(mTimeSetting.getSunsetTime(), mSunsetTime, Long.valueOf(mPrecisions.get(mSunsetOptions.indexOf(mOnSunsetText.getText().toString()))) * 1000 * 60));
            mOffSunsetTimeText.setText(getTime(mTimeSetting.getSunsetTime(), mSunsetTime, Long.valueOf(mPrecisions.get(mSunsetOptions.indexOf(mOffSunsetText.getText().toString()))) * 1000 * 60));

            // A sun checkbox is ticked only when its sun kind is the stored one and that half is
            // in use.
            mOnSunriseCheckBox.setChecked(mTimeSetting.getIsUseSunTime().equals("1") && mTimeSetting.isActionUse());
            mOnSunsetCheckBox.setChecked(mTimeSetting.getIsUseSunTime().equals("2") && mTimeSetting.isActionUse());
            mOnCheckBox.setChecked(mTimeSetting.isActionUse());
            mOffSunriseCheckBox.setChecked(mTimeSetting.getIsUseSunTime1().equals("1") && mTimeSetting.isActionUse1());
            mOffSunsetCheckBox.setChecked(mTimeSetting.getIsUseSunTime1().equals("2") && mTimeSetting.isActionUse1());
            mOffCheckBox.setChecked(mTimeSetting.isActionUse1());

            String trigger = mTimeSetting.getcTrigger();

            // The day string holds eight "1"/"0" flags: single run, then Monday through Sunday, as
            // produced by getWeekTriggerSetting. Any other length leaves every day box unchecked.
            if (trigger.length() == 8) {
                mSingleCheckBox.setChecked("1".equals(trigger.substring(0, 1)));
                mMondayCheckBox.setChecked("1".equals(trigger.substring(1, 2)));
                mTuesdayCheckBox.setChecked("1".equals(trigger.substring(2, 3)));
                mWednesdayCheckBox.setChecked("1".equals(trigger.substring(3, 4)));
                mThursdayCheckBox.setChecked("1".equals(trigger.substring(4, 5)));
                mFridayCheckBox.setChecked("1".equals(trigger.substring(5, 6)));
                mSaturdayCheckBox.setChecked("1".equals(trigger.substring(6, 7)));
                mSundayCheckBox.setChecked("1".equals(trigger.substring(7, 8)));

                // Checked boxes get white text and unchecked ones get t_black.
                mSingleCheckBox.setTextColor("1".equals(trigger.substring(0, 1)) ? getResources().getColor(R.color.white) : getResources().getColor(R.color.t_black));
                mMondayCheckBox.setTextColor("1".equals(trigger.substring(1, 2)) ? getResources().getColor(R.color.white) : getResources().getColor(R.color.t_black));
                mTuesdayCheckBox.setTextColor("1".equals(trigger.substring(2, 3)) ? getResources().getColor(R.color.white) : getResources().getColor(R.color.t_black));
                mWednesdayCheckBox.setTextColor("1".equals(trigger.substring(3, 4)) ? getResources().getColor(R.color.white) : getResources().getColor(R.color.t_black));
                mThursdayCheckBox.setTextColor("1".equals(trigger.substring(4, 5)) ? getResources().getColor(R.color.white) : getResources().getColor(R.color.t_black));
                mFridayCheckBox.setTextColor("1".equals(trigger.substring(5, 6)) ? getResources().getColor(R.color.white) : getResources().getColor(R.color.t_black));
                mSaturdayCheckBox.setTextColor("1".equals(trigger.substring(6, 7)) ? getResources().getColor(R.color.white) : getResources().getColor(R.color.t_black));
                mSundayCheckBox.setTextColor("1".equals(trigger.substring(7, 8)) ? getResources().getColor(R.color.white) : getResources().getColor(R.color.t_black));
            }

            if (!mIsPattern) {
                DevactModel action = DevactModel.find(DevactModel.class, "key = ?", String.valueOf(mTimeSetting.getFirstLayerModeKey(mDevice))).get(0);
                List<DevactModel> list1 = DevactModel.find(DevactModel.class, "key = ?", String.valueOf(mTimeSetting.getFirstLayerModeKey1(mDevice)));
                DevactModel action1;
                if (list1 == null || list1.size() == 0) {
                    action1 = action;
                } else {
                    action1 = list1.get(0);
                }

                List<DevActChild> child = DevActChild.find(DevActChild.class, "parent_key = ?", action.getKey());
                List<DevActChild> child1 = DevActChild.find(DevActChild.class, "parent_key = ?", action1.getKey());

                if (mTimeSetting == null) {
                    if (mDevActMultiply.equals("2")) {
                        for (DevActChild devActChild : child) {
                            if (devActChild.getKey().equals(mTimeSetting.getValue())) {
                                mModelOnText.setText(action.getValue() + ":" + devActChild.getValue());
                            }
                        }
                        for (DevActChild devActChild : child1) {
                            if (devActChild.getKey().equals(mTimeSetting.getValue1())) {
                                mModelOffText.setText(action1.getValue() + ":" + devActChild.getValue());
                            }
                        }
                    } else if (mDevActMultiply.equals("1")) {
                        mModelOnText.setText(action.getValue());
                        mModelOffText.setText(action1.getValue());
                    }
                } else {
                    // For an existing setting, the mode labels show the stored action names as
                    // they are.
                    mModelOnText.setText(mTimeSetting.getActName());
                    mModelOffText.setText(mTimeSetting.getActName1());
                }
            } else {
                // In pattern mode the start label shows the stored action name, and the start time
                // comes from the execute time, which replaces the show time set above.
                mModelOnText.setText(mTimeSetting.getActName());
                mOnTimeText.setText(mTimeSetting.getExecuteTime());
            }
        }
        mSingleCheckBox.setOnCheckedChangeListener(this);
        mMondayCheckBox.setOnCheckedChangeListener(this);
        mTuesdayCheckBox.setOnCheckedChangeListener(this);
        mWednesdayCheckBox.setOnCheckedChangeListener(this);
        mThursdayCheckBox.setOnCheckedChangeListener(this);
        mFridayCheckBox.setOnCheckedChangeListener(this);
        mSaturdayCheckBox.setOnCheckedChangeListener(this);
        mSundayCheckBox.setOnCheckedChangeListener(this);

        // In pattern mode the label is always the fixed execute text, whatever was restored.
        if (mIsPattern) {
            mModelOnText.setText(R.string.execute);
            mModelOnText.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
    }

    /**
     * Seeds the clock dialog from the current label, parsed as "HH:mm"; a label that does not
     * parse starts it at 00:00. The chosen time is zero-padded, so 7 and 5 become "07:05", and it
     * updates both the label and mShowTime or mShowTime1.
     */
    private void showTimePicker(final int type) {
        int hour = 0;
        int minute = 0;
        try {
            if (type == TYPE_ON) {
                hour = Integer.valueOf(mOnTimeText.getText().toString().split(":")[0]);
                minute = Integer.valueOf(mOnTimeText.getText().toString().split(":")[1]);
            } else {
                hour = Integer.valueOf(mOffTimeText.getText().toString().split(":")[0]);
                minute = Integer.valueOf(mOffTimeText.getText().toString().split(":")[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String hourStr = String.valueOf(hourOfDay);
                String minuteStr = String.valueOf(minute);
                if (hourOfDay < 10) {
                    hourStr = "0" + hourStr;
                }
                if (minute < 10) {
                    minuteStr = "0" + minuteStr;
                }
                String time = hourStr + ":" + minuteStr;
                if (type == TYPE_ON) {
                    mOnTimeText.setText(time);
                    mShowTime = time;
                } else {
                    mOffTimeText.setText(time);
                    mShowTime1 = time;
                }
            }
        }, hour, minute, true);
        // Cancel only closes the dialog; the label and fields keep their values.
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Lists the sunrise options for types 0 and 3 and the sunset options for types 1 and 4, and
     * preselects the entry equal to the current label. On OK, the chosen index picks the offset in
     * mPrecisions and getTime turns it into the shown time. With today's sunset at 18:40 and the
     * "+15" entry, 18:40 plus 900000 ms gives 18:55. Without a sun time, the offset shifts the
     * label's current value, so repeated choices add up.
     */
    private void showNumberPicker(final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.single_number_picker, null);
        mNumberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
        // Stops the picker's text field from taking focus, so no keyboard opens and values can
        // only be scrolled.
        mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (type == 3 || type == 0) {
            mNumberPicker.setDisplayedValues(mSunriseOptions.toArray(new String[mSunriseOptions.size()]));
            mNumberPicker.setMaxValue(mSunriseOptions.size() - 1);
            for (int j = 0; j < mSunriseOptions.size(); j++) {
                if (type == 0) {
                    if (mOnSunriseText.getText().toString().equals(mSunriseOptions.get(j))) {
                        mNumberPicker.setValue(j);
                    }
                } else if (type == 3) {
                    if (mOffSunriseText.getText().toString().equals(mSunriseOptions.get(j))) {
                        mNumberPicker.setValue(j);
                    }
                }
            }
        } else if (type == 4 || type == 1) {
            mNumberPicker.setDisplayedValues(mSunsetOptions.toArray(new String[mSunsetOptions.size()]));
            mNumberPicker.setMaxValue(mSunsetOptions.size() - 1);
            for (int j = 0; j < mSunsetOptions.size(); j++) {
                if (type == 1) {
                    if (mOnSunsetText.getText().toString().equals(mSunsetOptions.get(j))) {
                        mNumberPicker.setValue(j);
                    }
                } else if (type == 4) {
                    if (mOffSunsetText.getText().toString().equals(mSunsetOptions.get(j))) {
                        mNumberPicker.setValue(j);
                    }
                }

            }
        }
        mNumberPicker.setMinValue(0);
        builder.setView(view);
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
                int newVal = mNumberPicker.getValue();
                if (type == TYPE_SUNRISE_ON) {
                    mOnSunriseText.setText(mSunriseOptions.get(newVal));
                    // indexOf on the chosen text returns its first position, which equals newVal
                    // unless the option array repeats an entry.
                    mPrecision = mPrecisions.get(mSunriseOptions.indexOf(mSunriseOptions.get(newVal)));
                    mShowTime = getTime(mOnSunriseTimeText.getText().toString(), mSunriseTime, Long.valueOf(mPrecision) * 1000 * 60);
                    mOnSunriseTimeText.setText(mShowTime);
                } else if (type == TYPE_SUNRISE_OFF) {
                    mOffSunriseText.setText(mSunriseOptions.get(newVal));
                    mPrecision1 = mPrecisions.get(mSunriseOptions.indexOf(mSunriseOptions.get(newVal)));
                    mShowTime1 = getTime(mOffSunriseTimeText.getText().toString(), mSunriseTime, Long.valueOf(mPrecision1) * 1000 * 60);
                    mOffSunriseTimeText.setText(mShowTime1);
                } else if (type == TYPE_SUNSET_ON) {
                    mOnSunsetText.setText(mSunsetOptions.get(newVal));
                    mPrecision = mPrecisions.get(mSunsetOptions.indexOf(mSunsetOptions.get(newVal)));
                    mShowTime = getTime(mOnSunsetTimeText.getText().toString(), mSunsetTime, Long.valueOf(mPrecision) * 1000 * 60);
                    mOnSunsetTimeText.setText(mShowTime);
                } else if (type == TYPE_SUNSET_OFF) {
                    mOffSunsetText.setText(mSunsetOptions.get(newVal));
                    mPrecision1 = mPrecisions.get(mSunsetOptions.indexOf(mSunsetOptions.get(newVal)));
                    mShowTime1 = getTime(mOffSunsetTimeText.getText().toString(), mSunsetTime, Long.valueOf(mPrecision1) * 1000 * 60);
                    mOffSunsetTimeText.setText(mShowTime1);
                }
            }
        });
        mNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Single-level mode picker over every stored action's value. The current label, up to any ":",
     * decides the preselected row, and OK writes the chosen value into the start or end label.
     */
    private void showPicker(final int type) {
        mTimingModelOptions = new ArrayList<>();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.single_number_picker, null);
        final NumberPicker picker = (NumberPicker) view.findViewById(R.id.number_picker);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Rebuilt from the database each time the dialog opens, so the list matches the current
        // rows.
        List<DevactModel> list = DevactModel.listAll(DevactModel.class);
        for (DevactModel devactModel : list) {
            mTimingModelOptions.add(devactModel.getValue());
        }
        picker.setDisplayedValues(mTimingModelOptions.toArray(new String[mTimingModelOptions.size()]));
        picker.setMaxValue(mTimingModelOptions.size() - 1);
        picker.setMinValue(0);
        builder.setView(view);
        // Only the text before ":" is compared, so a two-level "action:child" label still finds
        // its action. With no match the wheel stays at its first row.
        for (int j = 0; j < mTimingModelOptions.size(); j++) {
            if (type == TYPE_TIMING_MODE_ON) {
                if (mTimingModelOptions.get(j).equals(mModelOnText.getText().toString().split(":")[0])) {
                    picker.setValue(j);
                    break;
                }
            } else {
                if (mTimingModelOptions.get(j).equals(mModelOffText.getText().toString().split(":")[0])) {
                    picker.setValue(j);
                    break;
                }
            }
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
                if (type == TYPE_TIMING_MODE_ON) {
                    mModelOnText.setText(mTimingModelOptions.get(picker.getValue()));
                } else if (type == TYPE_TIMING_MODE_OFF) {
                    mModelOffText.setText(mTimingModelOptions.get(picker.getValue()));
                }
            }
        });
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Two-level picker. The first wheel lists the stored actions, and the second lists the sub
     * values of whichever action the first one shows. The current "action:child" label is split on
     * ":" to preselect both wheels. OK joins the two choices back into "action:child" for the
     * start or end label.
     */
    private void showDoublePicker(final int type) {
        mTimingModelOptions = new ArrayList<>();
        mTimingModelValues = new ArrayList<>();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.double_number_picker, null);
        final NumberPicker picker1 = (NumberPicker) view.findViewById(R.id.number_picker1);
        final NumberPicker picker2 = (NumberPicker) view.findViewById(R.id.number_picker2);
        picker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        List<DevactModel> list = DevactModel.listAll(DevactModel.class);
        for (DevactModel devactModel : list) {
            mTimingModelOptions.add(devactModel.getValue());
        }
        picker1.setDisplayedValues(mTimingModelOptions.toArray(new String[mTimingModelOptions.size()]));
        picker1.setMaxValue(mTimingModelOptions.size() - 1);
        picker1.setMinValue(0);
        builder.setView(view);
        for (int j = 0; j < mTimingModelOptions.size(); j++) {
            if (type == TYPE_TIMING_MODE_ON) {
                if (mTimingModelOptions.get(j).equals(mModelOnText.getText().toString().split(":")[0])) {
                    picker1.setValue(j);
                    break;
                }
            } else {
                if (mTimingModelOptions.get(j).equals(mModelOffText.getText().toString().split(":")[0])) {
                    picker1.setValue(j);
                    break;
                }
            }
        }

        // The sub values are loaded for the preselected action before the second wheel is
        // preselected. mTimingModelValues is shared with setNumberPicker2 and the OK handler, so
        // the OK text always comes from the list of the action now shown.
        DevactModel action = DevactModel.find(DevactModel.class, "value = ?", mTimingModelOptions.get(picker1.getValue())).get(0);
        mTimingModelValues = action.getSubValues();
        // When the list grows, the labels are replaced before the maximum is raised; when it
        // shrinks, the maximum is lowered first. Either way, the displayed array is never shorter
        // than the value range at any step.
        if (mTimingModelValues.size() - 1 > picker2.getMaxValue()) {
            picker2.setDisplayedValues(mTimingModelValues.toArray(new String[mTimingModelValues.size()]));
            picker2.setMaxValue(mTimingModelValues.size() - 1);
        } else {
            picker2.setMaxValue(mTimingModelValues.size() - 1);
            picker2.setDisplayedValues(mTimingModelValues.toArray(new String[mTimingModelValues.size()]));
        }
        try {
            picker2.setDisplayedValues(mTimingModelValues.toArray(new String[mTimingModelValues.size()]));
            picker2.setMaxValue(mTimingModelValues.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < mTimingModelValues.size(); i++) {
            if (type == TYPE_TIMING_MODE_ON) {
                if (mTimingModelValues.get(i).equals(mModelOnText.getText().toString().split(":")[1])) {
                    picker2.setValue(i);
                    Log.d("", "");
                    break;
                }
            } else {
                if (mTimingModelValues.get(i).equals(mModelOffText.getText().toString().split(":")[1])) {
                    picker2.setValue(i);
                    break;
                }
            }
        }
        // init
        setNumberPicker2(type, picker1, picker2, false);

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // OK reads mTimingModelValues, which setNumberPicker2 refreshed on the latest change of
        // the first wheel.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (type == TYPE_TIMING_MODE_ON) {
                    mModelOnText.setText(mTimingModelOptions.get(picker1.getValue()) +
                            ":" + mTimingModelValues.get(picker2.getValue()));
                } else if (type == TYPE_TIMING_MODE_OFF) {
                    mModelOffText.setText(mTimingModelOptions.get(picker1.getValue()) +
                            ":" + mTimingModelValues.get(picker2.getValue()));
                }
            }
        });
        // Turning the first wheel reloads the second wheel for the new action and moves it back to
        // its first entry.
        picker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setNumberPicker2(type, picker1, picker2, true);
            }
        });
        picker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Looks up the action named by the first wheel, loads its sub values into mTimingModelValues,
     * and resizes the second wheel in the same order as showDoublePicker. The second wheel is
     * reset to 0 only when initPicker2 is true, and the start and end cases both do the same.
     */
    private void setNumberPicker2(int type, NumberPicker picker1, NumberPicker picker2, boolean initPicker2) {
        DevactModel action = DevactModel.find(DevactModel.class, "value = ?", mTimingModelOptions.get(picker1.getValue())).get(0);
        mTimingModelValues = action.getSubValues();
        if (mTimingModelValues.size() - 1 > picker2.getMaxValue()) {
            picker2.setDisplayedValues(mTimingModelValues.toArray(new String[mTimingModelValues.size()]));
            picker2.setMaxValue(mTimingModelValues.size() - 1);
        } else {
            picker2.setMaxValue(mTimingModelValues.size() - 1);
            picker2.setDisplayedValues(mTimingModelValues.toArray(new String[mTimingModelValues.size()]));
        }
        if (initPicker2) {
            if (type == TYPE_TIMING_MODE_ON) {
                picker2.setValue(0);
            } else {
                picker2.setValue(0);
            }
        }
    }

    /**
     * Builds an "HH:mm" string. With a computed sun time (anything above 1 ms), the result is that
     * time plus the offset. Otherwise the offset is added to curTime and wraps past midnight, so
     * "00:10" with -15 minutes gives "23:55". A null curTime gives "", and text that does not
     * parse is returned unchanged.
     */
    private String getTime(String curTime, long sunsetsTime, long precision) {
        if (sunsetsTime > 1) {
            curTime = new SimpleDateFormat("HH:mm").format(new Date(sunsetsTime + precision));
        } else {
            if (curTime == null) {
                curTime = "";
            } else {
                try {
                    Date date = new SimpleDateFormat("HH:mm").parse(curTime);
                    curTime = new SimpleDateFormat("HH:mm").format(new Date(date.getTime() + precision));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return curTime;
    }

    /**
     * Maps a stored sun flag and precision to an offset label. The matching flag ("1" for sunrise
     * types, "2" for sunset types) picks the option at the precision's index in mPrecisions. Any
     * other flag gives the zero-offset entry at index 6.
     */
    private String getSunsetsText(int type, String isUseSunTime, String precision) {
        if (type == TYPE_SUNRISE_ON || type == TYPE_SUNRISE_OFF) {
            return isUseSunTime.equals("1") && type == TYPE_SUNRISE_ON ? mSunriseOptions.get(mPrecisions.indexOf(precision)) :
                    isUseSunTime.equals("1") && type == TYPE_SUNRISE_OFF ? mSunsetOptions.get(mPrecisions.indexOf(precision)) : mSunriseOptions.get(6);
        } else {
            return isUseSunTime.equals("2") && type == TYPE_SUNSET_ON ? mSunsetOptions.get(mPrecisions.indexOf(precision)) :
                    isUseSunTime.equals("2") && type == TYPE_SUNSET_OFF ? mSunsetOptions.get(mPrecisions.indexOf(precision)) : mSunsetOptions.get(6);
        }
    }

    /**
     * If both the GPS and network providers are off, a dialog offers the system location settings
     * under request code 333, and onActivityResult runs this method again on return. Otherwise it
     * creates the listener. On API 23 and up, if neither fine nor coarse permission is held, it
     * asks for coarse location and continues in onRequestPermissionsResult.
     */
    private void setSunsets() {
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        mProvider = LocationManager.NETWORK_PROVIDER;
        boolean gpsEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!gpsEnabled && !isNetworkEnabled) {
            AlertUtil.showDialog(this, R.string.no_location_alert, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 333);
                    dialog.dismiss();
                }
            });
        } else {
            mLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(android.location.Location location) {
                    // Every new fix recomputes today's sun times and rewrites the four sun time
                    // labels.
                    setLocation(location);
                    Log.d("ssssss3 LOCATION ", "setLocationsss");
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    Log.d("", "");
                }

                @Override
                public void onProviderEnabled(String provider) {
                    Log.d("", "");
                }

                @Override
                public void onProviderDisabled(String provider) {
                    Log.d("", "");
                }
            };

            // The request is made only when both fine and coarse are missing; holding either one
            // lets requestLocation go ahead.
            if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);
            } else {
                requestLocation();
            }
        }
    }

    /**
     * Set once updates are first requested. onPause and onResume use it so they remove and
     * re-register the listener only after that point.
     */
    private boolean isRequestLocationed = false;

    /**
     * Called from setSunsets, from the permission result and from onResume, so it checks
     * permission again itself. Updates are requested at most every 1000 ms and 1000 m. Exceptions
     * from the location manager are printed and ignored.
     */
    private void requestLocation() {

        try {
            if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);
            } else {
                isRequestLocationed = true;
                boolean hasGPS = getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
                boolean isOpenGPS = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (hasGPS) {
                    if (isOpenGPS) {
                        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            // GPS is used only when the hardware exists, the provider is on and
                            // fine location is granted.
                            // Network updates are requested in every case.
                            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1000, mLocationListener);
                        }
                    }
                }
                mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1000, mLocationListener);

                // mProvider is the network provider, so only a cached network fix is applied at
                // once, letting sun times appear before a fresh update.
                android.location.Location location = mLocationManager.getLastKnownLocation(mProvider);
                if (location != null) {
                    setLocation(location);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Computes today's official sunrise and sunset for the fix in the device's default time zone
     * and stores them as epoch milliseconds. It shows them unshifted in all four sun labels, and
     * from here on mHasLocation lets the sun radios open their layout.
     */
    private void setLocation(android.location.Location location) {
        mHasLocation = true;
        mLatitude = location.getLatitude();
        mLongitude = location.getLongitude();
        mLocation = new Location(location.getLatitude(), location.getLongitude());
        SunriseSunsetCalculator calculator = new SunriseSunsetCalculator(mLocation, TimeZone.getDefault());
        // Each call uses a fresh Calendar for the current moment, so the times are for today; they
        // are computed again on every new fix.
        mSunriseTime = calculator.getOfficialSunriseCalendarForDate(Calendar.getInstance()).getTime().getTime();
        mSunsetTime = calculator.getOfficialSunsetCalendarForDate(Calendar.getInstance()).getTime().getTime();
        mOnSunriseTimeText.setText(new SimpleDateFormat("HH:mm").format(new Date(mSunriseTime)));
        mOffSunriseTimeText.setText(new SimpleDateFormat("HH:mm").format(new Date(mSunriseTime)));
        mOnSunsetTimeText.setText(new SimpleDateFormat("HH:mm").format(new Date(mSunsetTime)));
        mOffSunsetTimeText.setText(new SimpleDateFormat("HH:mm").format(new Date(mSunsetTime)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 333 is the request code used when setSunsets opens the location settings.
        if (requestCode == 333) {
            setSunsets();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, matching the single coarse permission that was
        // requested.
        if (requestCode == PERMISSION_REQUEST_COARSE_LOCATION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestLocation();
        }
    }

    /**
     * Adds a second OK action through the menu. In both modes it runs the full two-half isValid
     * check, then the same add-or-update and password flow as the toolbar action.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_account, menu);
        menu.findItem(R.id.action_change_account).setTitle(R.string.ok);
        setRightText(menu.findItem(R.id.action_change_account), R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    UserAct act = new UserAct(AddTimingActivity.this);
                    User user = act.getUser();
                    if (mTimeSetting == null) {
                        if (user.isLockSetting() && Utils.isExpiredPassword(AddTimingActivity.this)) {
                            DialogUtils.showPasswordDialog(AddTimingActivity.this, 1, new AddTimingSettingTask(), null, null, null);
                        } else {
                            new AddTimingSettingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else {
                        if (user.isLockSetting() && Utils.isExpiredPassword(AddTimingActivity.this)) {
                            DialogUtils.showPasswordDialog(AddTimingActivity.this, 1, new UpdateTimingSettingTask(), null, null, null);
                        } else {
                            new UpdateTimingSettingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            }
        });
        return true;
    }

    /**
     * Eight "1"/"0" flags in the order single, Monday through Sunday. For example, Monday and
     * Friday only give "01000100". initTimingSetting reads the same layout.
     */
    private String getWeekTriggerSetting() {
        StringBuilder builder = new StringBuilder();
        builder.append(mSingleCheckBox.isChecked() ? "1" : "0");
        builder.append(mMondayCheckBox.isChecked() ? "1" : "0");
        builder.append(mTuesdayCheckBox.isChecked() ? "1" : "0");
        builder.append(mWednesdayCheckBox.isChecked() ? "1" : "0");
        builder.append(mThursdayCheckBox.isChecked() ? "1" : "0");
        builder.append(mFridayCheckBox.isChecked() ? "1" : "0");
        builder.append(mSaturdayCheckBox.isChecked() ? "1" : "0");
        builder.append(mSundayCheckBox.isChecked() ? "1" : "0");
        return builder.toString();
    }

    /**
     * Creates a new setting. onPreExecute gathers all widget state on the UI thread into ts,
     * doInBackground only sends it, and onPostExecute returns it to the caller.
     */
    class AddTimingSettingTask extends AsyncTask<Void, Void, BaseResponse> {
        TimeSetting ts;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            // Fields are read here and not in doInBackground because widgets may only be touched
            // on the UI thread.
            ts = new TimeSetting();
            ts.setTypeNo(mDevice.getDeviceNo());
            ts.setTrigger(getWeekTriggerSetting());
            ts.setcTrigger(getWeekTriggerSetting());
            ts.setIsUse("1");
            ts.setIsFavorties("0");
            // Without a fix the coordinates are still 0 and are sent as "0.0".
            ts.setLatitude(String.valueOf(mLatitude));
            ts.setLongitude(String.valueOf(mLongitude));
            ts.setZoneInfo(TimeZone.getDefault().getID());
            ts.setActName(mModelOnText.getText().toString());
            ts.setActName1(mModelOffText.getText().toString());
            // Sun flag: "0" for fixed time, "1" for sunrise, "2" for sunset. If the sun radio is
            // on with neither box ticked, no flag is set.
            if (mOnTimeRadioButton.isChecked()) {
                ts.setIsUseSunTime("0");
            } else if (mOnSunriseCheckBox.isChecked()) {
                ts.setIsUseSunTime("1");
            } else if (mOnSunsetCheckBox.isChecked()) {
                ts.setIsUseSunTime("2");
            }

            // Pattern entries reuse the start time for both show times and for the execute time,
            // and mark only the start half as in use.
            if (mIsPattern) {
                ts.setShowTime(mShowTime);
                ts.setShowTime1(mShowTime);
                ts.setExecuteTime(mShowTime);
                ts.setPrecision(mPrecision);
                ts.setPrecision1(mPrecision1);
                ts.setIsActionUse("1");
                ts.setIsActionUse1("0");
                ts.setAction("1");
                ts.setAction1("");
                ts.setValue("");
                ts.setValue1("");
            } else {
                // Placeholder actions: "1" for the start and "0" for the end, or "-1" when nothing
                // in that half is ticked. The device action lookup below replaces them for the "1"
                // and "2" layouts.
                ts.setAction(mOnSunriseCheckBox.isChecked() || mOnSunsetCheckBox.isChecked() || mOnCheckBox.isChecked() ? "1" : "-1");
                ts.setPrecision(mPrecision);
                ts.setShowTime(mShowTime);
                // A half is in use when its active radio has a matching tick: the open box for the
                // time radio, or sunrise or sunset for the sun radio.
                ts.setIsActionUse(mOnTimeRadioButton.isChecked() && mOnCheckBox.isChecked() ||
                        mOnSunsetsRadioButton.isChecked() && (mOnSunriseCheckBox.isChecked() ||
                        mOnSunsetCheckBox.isChecked()) ? "1" : "0");

                ts.setAction1(mOffSunriseCheckBox.isChecked() || mOffSunsetCheckBox.isChecked() || mOffCheckBox.isChecked() ? "0" : "-1");
                if (mOffTimeRadioButton.isChecked()) {
                    ts.setIsUseSunTime1("0");
                } else if (mOffSunriseCheckBox.isChecked()) {
                    ts.setIsUseSunTime1("1");
                } else if (mOffSunsetCheckBox.isChecked()) {
                    ts.setIsUseSunTime1("2");
                }
                ts.setPrecision1(mPrecision1);
                ts.setShowTime1(mShowTime1);
                ts.setIsActionUse1(mOffTimeRadioButton.isChecked() && mOffCheckBox.isChecked() ||
                        mOffSunsetsRadioButton.isChecked() && (mOffSunriseCheckBox.isChecked() ||
                                mOffSunsetCheckBox.isChecked()) ? "1" : "0");

                // The mode labels are matched back to rows by their text before any ":". Each
                // lookup expects a matching row, because get(0) on an empty result throws.
                DevactModel action = DevactModel.find(DevactModel.class, "value = ?", mModelOnText.getText().toString().split(":")[0]).get(0);
                DevactModel action1 = DevactModel.find(DevactModel.class, "value = ?", mModelOffText.getText().toString().split(":")[0]).get(0);

                // The two-level layout also matches the text after ":" to a child of that action
                // and sends the child keys as values; the single-level layout sends empty values.
                if (mDevActMultiply.equals("2")) {
                    DevActChild child = DevActChild.find(DevActChild.class, "value = ? and parent_key = ?", mModelOnText.getText().toString().split(":")[1], action.getKey()).get(0);
                    DevActChild child1 = DevActChild.find(DevActChild.class, "value = ? and parent_key = ?", mModelOffText.getText().toString().split(":")[1], action1.getKey()).get(0);
                    ts.setAction(action.getKey());
                    ts.setAction1(action1.getKey());
                    ts.setValue(child.getKey());
                    ts.setValue1(child1.getKey());
                    ts.setKeyNumStr(action.getKey());
                    ts.setKeyNum1(action1.getKey());
                } else if (mDevActMultiply.equals("1")) {
                    ts.setAction(action.getKey());
                    ts.setAction1(action1.getKey());
                    ts.setValue("");
                    ts.setValue1("");
                    ts.setKeyNumStr(action.getKey());
                    ts.setKeyNum1(action1.getKey());
                }
            }
        }

        @Override
        protected BaseResponse doInBackground(Void... params) {
            // The user is read again in the background to get the account and password for the
            // request.
            UserAct act = new UserAct(AddTimingActivity.this);
            User user = act.getUser();
            // Keeps ts for onPostExecute, which adds the server-assigned number to it.
            mReturnTimingSetting = ts;
            TimeSettingAct act1 = new TimeSettingAct(AddTimingActivity.this);
            // Pattern entries go to the pattern add call and all others to the device add call,
            // both signed with the stored account and password.
            return mIsPattern ? act1.addPatternTimeSetting(user.getUserAccount(), user.getPassword(), ts) : act1.addDeviceTimeSetting(user.getUserAccount(), user.getPassword(), ts);
        }

        @Override
        protected void onPostExecute(BaseResponse response) {
            mProgressBar.setVisibility(View.GONE);
            // 200 means success, and the message carries the new setting's number. That number is
            // stored on the returned setting before it goes back in the "time_setting" extra, and
            // the static sNeedUpdate flag on DeviceSettingActivity is set. Any other code is shown
            // in a dialog and the screen stays open.
            if (response.getCode() == 200) {
                DeviceSettingActivity.sNeedUpdate = true;
                Intent intent = getIntent();
                mReturnTimingSetting.setTimeSettingNo(response.getMessage());
                intent.putExtra("time_setting", mReturnTimingSetting);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                AlertUtil.showDialog(AddTimingActivity.this, response.getCode());
            }
        }
    }

    /**
     * Edits mTimeSetting in place with the same widget rules as the add task, so the object
     * returned to the caller is the same one that was passed in.
     */
    class UpdateTimingSettingTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            mTimeSetting.setTypeNo(mDevice.getDeviceNo());
            // The day string is written to both trigger fields, the same as when adding.
            mTimeSetting.setTrigger(getWeekTriggerSetting());
            mTimeSetting.setcTrigger(getWeekTriggerSetting());
            mTimeSetting.setIsUse("1");
            mTimeSetting.setActName(mModelOnText.getText().toString());
            mTimeSetting.setActName1(mModelOffText.getText().toString());
            mTimeSetting.setIsFavorties(mTimeSetting.getIsFavorties());
            // A coordinate of 0, meaning no fix arrived, keeps the stored value.
            mTimeSetting.setLatitude(mLatitude != 0 ? String.valueOf(mLatitude) : String.valueOf(mTimeSetting.getLatitude()));
            mTimeSetting.setLongitude(mLongitude != 0 ? String.valueOf(mLongitude) : String.valueOf(mTimeSetting.getLongitude()));
            mTimeSetting.setZoneInfo(TimeZone.getDefault().getID());
            // Uses the same sun flag encoding as the add task.
            if (mOnTimeRadioButton.isChecked()) {
                mTimeSetting.setIsUseSunTime("0");
            } else if (mOnSunriseCheckBox.isChecked()) {
                mTimeSetting.setIsUseSunTime("1");
            } else if (mOnSunsetCheckBox.isChecked()) {
                mTimeSetting.setIsUseSunTime("2");
            }

            // Pattern edits go through the same device update call as other edits.
            if (mIsPattern) {
                mTimeSetting.setShowTime(mShowTime);
                mTimeSetting.setShowTime1(mShowTime);
                mTimeSetting.setExecuteTime(mShowTime);
                mTimeSetting.setPrecision(mPrecision);
                mTimeSetting.setPrecision1(mPrecision1);
                mTimeSetting.setIsActionUse("1");
                mTimeSetting.setIsActionUse1("0");
                mTimeSetting.setAction("1");
                mTimeSetting.setAction1("");
                mTimeSetting.setValue("");
                mTimeSetting.setValue1("");
            } else {
                mTimeSetting.setUserAccount(mTimeSetting.getUserAccount());
                mTimeSetting.setType(mTimeSetting.getType());
                mTimeSetting.setKeyNum(mTimeSetting.getKeyNum());
                mTimeSetting.setAction(mOnSunriseCheckBox.isChecked() || mOnSunsetCheckBox.isChecked() || mOnCheckBox.isChecked() ? "1" : "-1");
                mTimeSetting.setValue(mTimeSetting.getValue());
                if (mOnTimeRadioButton.isChecked()) {
                    mTimeSetting.setIsUseSunTime("0");
                } else if (mOnSunriseCheckBox.isChecked()) {
                    mTimeSetting.setIsUseSunTime("1");
                } else if (mOnSunsetCheckBox.isChecked()) {
                    mTimeSetting.setIsUseSunTime("2");
                }
                mTimeSetting.setPrecision(mPrecision);
                mTimeSetting.setShowTime(mShowTime);
                mTimeSetting.setIsActionUse(mOnTimeRadioButton.isChecked() && mOnCheckBox.isChecked() ||
                        mOnSunsetsRadioButton.isChecked() && (mOnSunriseCheckBox.isChecked() ||
                        mOnSunsetCheckBox.isChecked()) ? "1" : "0");

                mTimeSetting.setKeyNum1(mTimeSetting.getKeyNum1());
                mTimeSetting.setAction1(mOffSunriseCheckBox.isChecked() || mOffSunsetCheckBox.isChecked() || mOffCheckBox.isChecked() ? "0" : "-1");
                mTimeSetting.setValue1(mTimeSetting.getValue1());
                if (mOffTimeRadioButton.isChecked()) {
                    mTimeSetting.setIsUseSunTime1("0");
                } else if (mOffSunriseCheckBox.isChecked()) {
                    mTimeSetting.setIsUseSunTime1("1");
                } else if (mOffSunsetCheckBox.isChecked()) {
                    mTimeSetting.setIsUseSunTime1("2");
                }
                mTimeSetting.setPrecision1(mPrecision1);
                mTimeSetting.setShowTime1(mShowTime1);
                mTimeSetting.setIsActionUse1(mOffTimeRadioButton.isChecked() && mOffCheckBox.isChecked() ||
                        mOffSunsetsRadioButton.isChecked() && (mOffSunriseCheckBox.isChecked() ||
                                mOffSunsetCheckBox.isChecked()) ? "1" : "0");
                // The stored sun times are replaced only when a location is known.
                if (mHasLocation) {
                    // Stored as "HH:mm" in the device's default time zone, unshifted by the
                    // offsets.
                    mTimeSetting.setSunriseTime(new SimpleDateFormat("HH:mm").format(new Date(mSunriseTime)));
                    mTimeSetting.setSunsetTime(new SimpleDateFormat("HH:mm").format(new Date(mSunsetTime)));
                }

                // Like the add task, each lookup expects a row whose value matches the label text
                // before ":".
                DevactModel action = DevactModel.find(DevactModel.class, "value = ?", mModelOnText.getText().toString().split(":")[0]).get(0);
                DevactModel action1 = DevactModel.find(DevactModel.class, "value = ?", mModelOffText.getText().toString().split(":")[0]).get(0);

                if (mDevActMultiply.equals("2")) {
                    DevActChild child = DevActChild.find(DevActChild.class, "value = ? and parent_key = ?", mModelOnText.getText().toString().split(":")[1], action.getKey()).get(0);
                    DevActChild child1 = DevActChild.find(DevActChild.class, "value = ? and parent_key = ?", mModelOffText.getText().toString().split(":")[1], action1.getKey()).get(0);
                    mTimeSetting.setAction(action.getKey());
                    mTimeSetting.setAction1(action1.getKey());
                    mTimeSetting.setValue(child.getKey());
                    mTimeSetting.setValue1(child1.getKey());
                    mTimeSetting.setKeyNumStr(action.getKey());
                    mTimeSetting.setKeyNum1(action1.getKey());
                } else if (mDevActMultiply.equals("1")) {
                    mTimeSetting.setAction(action.getKey());
                    mTimeSetting.setAction1(action1.getKey());
                    mTimeSetting.setValue("");
                    mTimeSetting.setValue1("");
                    mTimeSetting.setKeyNumStr(action.getKey());
                    mTimeSetting.setKeyNum1(action1.getKey());
                }
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            UserAct act = new UserAct(AddTimingActivity.this);
            User user = act.getUser();

            mReturnTimingSetting = mTimeSetting;
            TimeSettingAct act1 = new TimeSettingAct(AddTimingActivity.this);
            // Returns the update call's status code, and onPostExecute treats 1 as success.
            return act1.updateDeviceTimeSetting(user.getUserAccount(), user.getPassword(), mTimeSetting);
        }

        @Override
        protected void onPostExecute(Integer result) {
            mProgressBar.setVisibility(View.GONE);
            // On success the edited object goes back in the intent and the screen finishes;
            // otherwise the status code is shown and the screen stays open.
            if (result.intValue() == 1) {
                DeviceSettingActivity.sNeedUpdate = true;
                Intent intent = getIntent();
                intent.putExtra("time_setting", mReturnTimingSetting);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                AlertUtil.showDialog(AddTimingActivity.this, result.intValue());
            }
        }
    }

    /**
     * Finishes without setting a result, so the caller receives RESULT_CANCELED and nothing is
     * saved.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Handles both the day row and the sun checkboxes. First, unticking the last checked day ticks
     * it again, so at least one day stays on. After init: ticking the single box clears every
     * weekday, ticking a weekday clears the single box, and the sunrise and sunset boxes of one
     * half exclude each other while copying their time into mShowTime or mShowTime1. Last, the day
     * backgrounds are redrawn for the new state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!mSingleCheckBox.isChecked() && !mMondayCheckBox.isChecked() && !mTuesdayCheckBox.isChecked() && !mWednesdayCheckBox.isChecked()
                && !mThursdayCheckBox.isChecked() && !mFridayCheckBox.isChecked() && !mSaturdayCheckBox.isChecked() && !mSundayCheckBox.isChecked()) {
            buttonView.setChecked(true);
            mMondayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
            mTuesdayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
            mWednesdayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
            mThursdayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
            mFridayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
            mSaturdayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
            mSundayCheckBox.setBackgroundResource(R.drawable.square_outline_right);
            mSingleCheckBox.setBackgroundResource(R.drawable.square_checked_left);
        } else if (isChecked && mInit) {
            // Each weekday unticked here re-enters this listener with isChecked false, which sets
            // its text to t_black and its outline drawable.
            if (buttonView == mSingleCheckBox) {
                mMondayCheckBox.setChecked(false);
                mTuesdayCheckBox.setChecked(false);
                mWednesdayCheckBox.setChecked(false);
                mThursdayCheckBox.setChecked(false);
                mFridayCheckBox.setChecked(false);
                mSaturdayCheckBox.setChecked(false);
                mSundayCheckBox.setChecked(false);
                buttonView.setTextColor(getResources().getColor(R.color.white));
            } else if (buttonView == mMondayCheckBox || buttonView == mTuesdayCheckBox || buttonView == mWednesdayCheckBox
                    || buttonView == mThursdayCheckBox || buttonView == mFridayCheckBox || buttonView == mSaturdayCheckBox
                    || buttonView == mSundayCheckBox) {
                // Unticking the single box re-enters this listener; since a weekday is now ticked,
                // the last-day guard does not fire.
                mSingleCheckBox.setChecked(false);
                buttonView.setTextColor(getResources().getColor(R.color.white));
            } else if (buttonView == mOnSunriseCheckBox) {
                // Ticking one sun kind unticks the other, so a half never has both ticked, and its
                // time label becomes the time submitted for that half.
                mOnSunsetCheckBox.setChecked(false);
                mShowTime = mOnSunriseTimeText.getText().toString();
            } else if (buttonView == mOnSunsetCheckBox) {
                mOnSunriseCheckBox.setChecked(false);
                mShowTime = mOnSunsetTimeText.getText().toString();
            } else if (buttonView == mOffSunriseCheckBox) {
                mOffSunsetCheckBox.setChecked(false);
                mShowTime1 = mOffSunriseTimeText.getText().toString();
            } else if (buttonView == mOffSunsetCheckBox) {
                mOffSunriseCheckBox.setChecked(false);
                mShowTime1 = mOffSunsetTimeText.getText().toString();
            }
        } else {
            buttonView.setTextColor(getResources().getColor(R.color.t_black));
        }
        // Backgrounds follow the new state: the left-edge set for the single box, the middle set
        // for Monday to Saturday, and the right-edge set for Sunday.
        if (isChecked) {
            if (buttonView == mSingleCheckBox) {
                mMondayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
                mTuesdayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
                mWednesdayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
                mThursdayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
                mFridayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
                mSaturdayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
                mSundayCheckBox.setBackgroundResource(R.drawable.square_outline_right);
                mSingleCheckBox.setBackgroundResource(R.drawable.square_checked_left);
            } else if (buttonView == mMondayCheckBox || buttonView == mTuesdayCheckBox || buttonView == mThursdayCheckBox ||
                    buttonView == mWednesdayCheckBox || buttonView == mFridayCheckBox || buttonView == mSaturdayCheckBox) {
                buttonView.setBackgroundResource(R.drawable.square_checked_middle);
                mSingleCheckBox.setBackgroundResource(R.drawable.square_outline_left);
            } else if (buttonView == mSundayCheckBox) {
                buttonView.setBackgroundResource(R.drawable.square_checked_right);
                mSingleCheckBox.setBackgroundResource(R.drawable.square_outline_left);
            }
        } else {
            // An unticked weekday gets its outline drawable back; the single box keeps its
            // drawable until another box repaints it.
            if (buttonView == mMondayCheckBox || buttonView == mThursdayCheckBox || buttonView == mTuesdayCheckBox || buttonView == mWednesdayCheckBox ||
                    buttonView == mFridayCheckBox || buttonView == mSaturdayCheckBox) {
                buttonView.setBackgroundResource(R.drawable.square_outline_middle);
            } else if (buttonView == mSundayCheckBox) {
                mSundayCheckBox.setBackgroundResource(R.drawable.square_outline_right);
            }
        }
    }

    /**
     * Routes taps by view id to the pickers and to the radio handlers.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.model_on:
                // The picker kind follows the device's action layout; for values other than "1" or
                // "2" the tap does nothing.
                if (mDevActMultiply.equals("2")) {
                    showDoublePicker(TYPE_TIMING_MODE_ON);
                } else if (mDevActMultiply.equals("1")) {
                    showPicker(TYPE_TIMING_MODE_ON);
                }
                break;
            // Switching to fixed time shows the time row and, if the open box is ticked, makes the
            // shown time the one submitted.
            case R.id.radio_on_time:
                mSunsetsOnLayout.setVisibility(View.GONE);
                mOnLayout.setVisibility(View.VISIBLE);
                if (mOnCheckBox.isChecked()) {
                    mShowTime = mOnTimeText.getText().toString();
                }
                break;
            // The sun layout opens only with a known location. Without one, after init, the user
            // is alerted and the time radio is clicked back on; during init nothing happens, so
            // the restore shows no alert.
            case R.id.radio_on_sunsets:
                if (mHasLocation) {
                    mSunsetsOnLayout.setVisibility(View.VISIBLE);
                    mOnLayout.setVisibility(View.GONE);
                    if (mOnSunriseCheckBox.isChecked()) {
                        mShowTime = mOnSunriseTimeText.getText().toString();
                    } else if (mOnSunsetCheckBox.isChecked()) {
                        mShowTime = mOnSunsetTimeText.getText().toString();
                    }
                } else {
                    if (mInit) {
                        AlertUtil.showAlert(this, R.string.no_location_alert);
                        mOnTimeRadioButton.performClick();
                    }
                }
                break;
            case R.id.start_time_layout:
                showTimePicker(TYPE_ON);
                break;
            case R.id.open_sunrise_layout:
                showNumberPicker(TYPE_SUNRISE_ON);
                break;
            case R.id.open_sunset_layout:
                showNumberPicker(TYPE_SUNSET_ON);
                break;
            case R.id.model_off:
                if (mDevActMultiply.equals("2")) {
                    showDoublePicker(TYPE_TIMING_MODE_OFF);
                } else if (mDevActMultiply.equals("1")) {
                    showPicker(TYPE_TIMING_MODE_OFF);
                }
                break;
            // Mirrors the start radios for the end half and writes mShowTime1 instead.
            case R.id.radio_on_time_off:
                mSunsetsOffLayout.setVisibility(View.GONE);
                mOffLayout.setVisibility(View.VISIBLE);
                if (mOffCheckBox.isChecked()) {
                    mShowTime1 = mOffTimeText.getText().toString();
                }
                break;
            case R.id.radio_on_sunsets_off:
                if (mHasLocation) {
                    mSunsetsOffLayout.setVisibility(View.VISIBLE);
                    mOffLayout.setVisibility(View.GONE);
                    if (mOffSunriseCheckBox.isChecked()) {
                        mShowTime1 = mOffSunriseTimeText.getText().toString();
                    } else if (mOffSunsetCheckBox.isChecked()) {
                        mShowTime1 = mOffSunsetTimeText.getText().toString();
                    }
                } else {
                    if (mInit) {
                        AlertUtil.showAlert(this, R.string.no_location_alert);
                        mOffTimeRadioButton.performClick();
                    }
                }
                break;
            case R.id.end_time_layout:
                showTimePicker(TYPE_OFF);
                break;
            case R.id.off_sunrise_layout:
                showNumberPicker(TYPE_SUNRISE_OFF);
                break;
            case R.id.off_sunset_layout:
                showNumberPicker(TYPE_SUNSET_OFF);
                break;
            default:
                break;
        }
    }

    /**
     * Stops location updates while the screen is hidden, but only once they have been requested.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isRequestLocationed) {
            mLocationManager.removeUpdates(mLocationListener);
        }
    }

    /**
     * Restarts updates through requestLocation, which also checks permission again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isRequestLocationed) {
            requestLocation();
        }
    }
}
