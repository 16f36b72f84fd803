/*
 * Drives a two-page vertical pager for one fresh-air device, or for a device group, inside
 * AirConditionerActivity. Page 0 inflates a detail layout picked by the device's view-type code
 * and fills its labels from the device's single-letter values. Page 1 shows a consumption chart.
 * Taps open number-picker dialogs or send commands straight away through ControlDeviceTask or
 * ControlDeviceGroupTask, which run on the thread pool. When the server returns success, the task
 * writes the new value into the cached Device objects, saves them, and redraws the page-0 view
 * held in detailView.
 */
package com.telsanex.v3.deviceblock.communication;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceGroup;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.Arrays;

public class NewWindPagerAdapter extends WarmPagerAdapter implements View.OnClickListener {

    /**
     * These constants select what showNumberPicker loads into the picker. TYPE_MODE also branches
     * on viewType, so it yields the four-entry list for 9044 and the five-entry list for any other
     * type.
     */
    public static final int TYPE_TEMPERATURE = 0;
    public static final int TYPE_SPEED = 1;
    public static final int TYPE_EXHAUST = 2;
    public static final int TYPE_MODE = 3;

    /**
     * Copied from the device once, in the constructor. Every layout, option array and command
     * branch compares against this copy, so a later change to the device's view type is not picked
     * up.
     */
    public String viewType;
    private HelveticaTextView mWindSpeedTextView;
    private HelveticaTextView mTemperatureTextView;
    private CheckedTextView mPowerTextView;
    private CheckedTextView mModeTextView;
    /**
     * Replaced on every showNumberPicker call. The positive-button listeners passed in by onClick
     * read the chosen index from this field when the user confirms, so they always see the picker
     * from the most recent dialog.
     */
    public NumberPicker numberPicker;
    private CheckedTextView mVentingTextView;
    private HelveticaTextView mAirVolumeTextView;
    private HelveticaTextView mPMTextView;
    private HelveticaTextView mHumidityTextView;
    private HelveticaTextView mInnerTemperatureTextView;
    private HelveticaTextView mOuterTemperatureTextView;
    private HelveticaTextView mInnerAverageTemperatureTextView;
    private HelveticaTextView mOuterHumidityTextView;

    /**
     * Filled as a side effect of getSpeed, from the array for the current viewType.
     * showNumberPicker(TYPE_SPEED) reads it, so getSpeed must have run first. setValues calls it
     * while page 0 is built.
     */
    private String[] mSpeeds;
    /**
     * Loaded only when page 0 is built for view type 9044. setValues (exhaust label) and the
     * TYPE_EXHAUST picker read it.
     */
    private String[] mModeOptions;

    /**
     * The context is cast to AirConditionerActivity, so any other Context type makes this
     * constructor throw ClassCastException. The fields passed to super are assigned again here,
     * and viewType is captured from the device.
     */
    public NewWindPagerAdapter(Context context, Device device, DeviceGroup deviceGroup) {
        super(context, device, deviceGroup);
        this.context = context;
        activity = (AirConditionerActivity) context;
        inflater = LayoutInflater.from(context);
        this.device = device;
        this.deviceGroup = deviceGroup;
        this.viewType = device.getViewType();
    }



    /**
     * POSITION_NONE makes ViewPager treat every page as changed whenever notifyDataSetChanged is
     * called. Both pages are then destroyed and re-instantiated, which rebinds the views and
     * redraws them from the current device state.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Two fixed pages: index 0 is the device detail view and index 1 is the chart view.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page key, so identity comparison
        // is enough.
        return view == object;
    }

    /**
     * Builds one page, adds it to the container and returns it as its own key. Page 0 chooses a
     * layout by view type and binds both type-specific and shared views. Page 1 hands its layout
     * to the activity's chart setup.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        // Each view-type code has its own layout. A layout that lacks a sensor label leaves the
        // matching field null, and setValues skips null fields.
        if (position == 0){
            if (viewType.equals("9014")){
                view = inflater.inflate(R.layout.popup_window_hds_new_wind, null);
            } else if (viewType.equals("9034")) {
                view = inflater.inflate(R.layout.popup_window_mrd_new_wind, null);
                mPMTextView = (HelveticaTextView) view.findViewById(R.id.tv_pm);
                mHumidityTextView = (HelveticaTextView) view.findViewById(R.id.tv_humidity);
            } else if (viewType.equals("9044")) {
                view = inflater.inflate(R.layout.popup_window_ls_new_wind, null);
                mInnerTemperatureTextView = (HelveticaTextView) view.findViewById(R.id.tv_inner_temperature);
                mInnerAverageTemperatureTextView = (HelveticaTextView) view.findViewById(R.id.tv_inner_average_temperature);
                // For 9044 the mode field is bound to the exhaust control, not a mode control. Its
                // exhaust labels come from mModeOptions, loaded on the next line.
                mModeTextView = (CheckedTextView) view.findViewById(R.id.tv_exhaust);
                mVentingTextView = (CheckedTextView) view.findViewById(R.id.tv_venting);
                mModeOptions = context.getResources().getStringArray(R.array.exhaust_9044_options);
            } else if (viewType.equals("9054")){
                view = inflater.inflate(R.layout.popup_window_lsw_new_wind, null);
            } else if (viewType.equals("9064")) {
                view = inflater.inflate(R.layout.popup_window_bl_new_wind, null);
                mOuterTemperatureTextView = (HelveticaTextView) view.findViewById(R.id.tv_outer_temperature);
                mOuterHumidityTextView = (HelveticaTextView) view.findViewById(R.id.tv_outer_humidity);
                // For 9064 the same mModeTextView field is bound to tv_mode instead. setValues
                // checks the view type to decide which meaning applies.
                mModeTextView = (CheckedTextView) view.findViewById(R.id.tv_mode);
            }
            // Kept so that the control tasks can redraw this page after a successful command.
            detailView = view;

            // These views are looked up in whichever layout was inflated. Listeners are attached
            // to power, the up button and air volume without null checks, so every page-0 layout
            // must contain those ids.
            mAirVolumeTextView = (HelveticaTextView) view.findViewById(R.id.tv_air_volume);
            mPowerTextView = (CheckedTextView) view.findViewById(R.id.tv_power);
            upControllerButton = (ImageButton) view.findViewById(R.id.btn_controller_up);
            bgLayout = (RelativeLayout) view.findViewById(R.id.bg);
            mTemperatureTextView = (HelveticaTextView) view.findViewById(R.id.tv_temperature);
            mWindSpeedTextView = (HelveticaTextView) view.findViewById(R.id.tv_wind_speed);
            bgLayout = (RelativeLayout) view.findViewById(R.id.bg);
            // The three image views are stored on the activity, so the activity can reach them
            // directly from its own code.
            activity.image1 = (ImageView) view.findViewById(R.id.img_1);
            activity.image2 = (ImageView) view.findViewById(R.id.img_2);
            activity.image3 = (ImageView) view.findViewById(R.id.img_3);

            mPowerTextView.setOnClickListener(this);
            upControllerButton.setOnClickListener(this);
            mAirVolumeTextView.setOnClickListener(this);

            // Called only after every view above has been bound, so the first refresh can already
            // reach all of them.
            updateView();
        } else if (position == 1){
            // The chart page. Its down button returns the pager to page 0, and the activity fills
            // the chart from this view.
            view = inflater.inflate(R.layout.pager_block_chart, null);
            titleTextView = (HelveticaTextView) view.findViewById(R.id.tv_total_consumption);
            downControllerButton = (ImageButton) view.findViewById(R.id.btn_controller_down);
            downControllerButton.setOnClickListener(this);
            activity.setupChart(view);
            // Sets the activity status label to the Celsius sign, with colour index 0 from
            // ColorUtils.
            activity.setStatus("\u2103", ColorUtils.getColor(context, 0));
        }
        container.addView(view);
        return view;
    }

    /**
     * Switches the page-0 background through the activity. Every mode branch shows the background
     * only when the device is online and the open flag passed in is true, and hides it otherwise.
     * mode must not be null, because equals is called on it.
     */
    public void setBackground(String mode, boolean open) {
        if (mode.equals("1")){
            if (device.isOnline() && open){
                activity.showBackground(bgLayout, true);
            } else {
                activity.showBackground(bgLayout, false);
            }
        } else if (mode.equals("2")){
            if (device.isOnline() && open){
                activity.showBackground(bgLayout, true);
            } else {
                activity.showBackground(bgLayout, false);
            }
        } else {
            if (device.isOnline() && open){
                activity.showBackground(bgLayout, true);
            } else {
                activity.showBackground(bgLayout, false);
            }
        }
    }

    /**
     * Copies the device state into every bound page-0 view. Fields left null by the chosen layout
     * are skipped. Sensor values stored as "0" are shown as the no-data string, and other values
     * get a unit appended: for example, H "45" becomes "45%". It ends by refreshing the outline
     * and background.
     */
    @Override
    public void setValues(View view) {
        if (mWindSpeedTextView != null){
            mWindSpeedTextView.setText(String.format(context.getResources().getString(R.string.new_wind_speed), getSpeed()));
        }
        if (mTemperatureTextView != null){
            mTemperatureTextView.setText(device.getCurrentFloatTemperature());
        }
        if (mPowerTextView != null){
            ColorUtils.setCheckedTextViewTop(context, mPowerTextView, R.drawable.bg_air_conditioner_power_off_pressed, R.drawable.bg_air_conditioner_power_off);
        }
        // getSpeed always returns an entry of mSpeeds, so this check passes whenever the array is
        // non-empty. Each call also reloads mSpeeds for the current viewType.
        if (getSpeed() != null){
            mAirVolumeTextView.setText(String.format(context.getResources().getString(R.string.new_wind_speed), getSpeed()));
        }
        if (mPMTextView != null){
            mPMTextView.setText(device.getValue("P").equals("0") ? context.getString(R.string.no_data):device.getValue("P"));
        }
        if (mHumidityTextView != null){
            mHumidityTextView.setText(device.getValue("H").equals("0") ? context.getString(R.string.no_data):device.getValue("H") + "%");
        }
        if (mInnerTemperatureTextView != null){
            mInnerTemperatureTextView.setText(device.getValue("V").equals("0") ? context.getString(R.string.no_data):device.getValue("V") + "\u2103");
        }
        if (mOuterTemperatureTextView != null){
            mOuterTemperatureTextView.setText(device.getValue("v").equals("0") ? context.getString(R.string.no_data):device.getValue("v") + "\u2103");
        }
        if (mInnerAverageTemperatureTextView != null){
            mInnerAverageTemperatureTextView.setText(device.getValue("v").equals("0") ? context.getString(R.string.no_data):device.getValue("v") + "\u2103");
        }
        if (mOuterHumidityTextView != null){
            mOuterHumidityTextView.setText(device.getValue("h").equals("0") ? context.getString(R.string.no_data):device.getValue("h") + "%");
        }
        // mModeTextView has two meanings. For 9064 it is the mode button, showing one of modes 2,
        // 7, 8, 9 or 10 with a matching icon. For 9044 it is the exhaust button, labelled from
        // value G. The listener is set again on every refresh.
        if (mModeTextView != null){
            if (device.getViewType().equals("9064")){
                String mode = device.getValue("M");
                mModeTextView.setOnClickListener(this);
                // Example: M "8" sets the saving icon and text. Any mode outside the five handled
                // codes leaves the icon and text from the previous refresh unchanged.
                if (mode.equals("2")){
                    mModeTextView.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.bg_mode_smart_off), null,null);
                    mModeTextView.setText(R.string.mode_smart);
                    ColorUtils.setCheckedTextViewTop(context, mModeTextView, R.drawable.bg_mode_smart_pressed, R.drawable.bg_mode_smart_off);
                } else if (mode.equals("7")){
                    mModeTextView.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.bg_mode_strong_off), null,null);
                    mModeTextView.setText(R.string.mode_strong);
                    ColorUtils.setCheckedTextViewTop(context, mModeTextView, R.drawable.bg_mode_strong_pressed, R.drawable.bg_mode_strong_off);
                } else if (mode.equals("8")){
                    mModeTextView.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.bg_mode_saving_off), null,null);
                    mModeTextView.setText(R.string.mode_saving);
                    ColorUtils.setCheckedTextViewTop(context, mModeTextView, R.drawable.bg_mode_saving_pressed, R.drawable.bg_mode_saving_off);
                } else if (mode.equals("9")){
                    mModeTextView.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.bg_mode_ventilation_off), null,null);
                    mModeTextView.setText(R.string.mode_ventilation);
                    ColorUtils.setCheckedTextViewTop(context, mModeTextView, R.drawable.bg_mode_ventilation_pressed_off, R.drawable.bg_mode_ventilation_off);
                } else if (mode.equals("10")){
                    mModeTextView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.bg_mode_exhaust_off), null, null);
                    mModeTextView.setText(R.string.mode_exhaust);
                    ColorUtils.setCheckedTextViewTop(context, mModeTextView, R.drawable.bg_mode_exhaust_pressed, R.drawable.bg_mode_exhaust_off);
                }
            } else {
                // G values "1" to "4" pick entries 0 to 3 of mModeOptions. For example, G "3"
                // gives the label exhaust(<third option>). Any other G leaves an empty label
                // inside the brackets.
                String exhaust = "";
                String exhaustString = device.getValue("G");
                if (exhaustString.equals("1")){
                    exhaust = mModeOptions[0];
                } else if (exhaustString.equals("2")){
                    exhaust = mModeOptions[1];
                } else if (exhaustString.equals("3")){
                    exhaust = mModeOptions[2];
                } else if (exhaustString.equals("4")){
                    exhaust = mModeOptions[3];
                }
                mModeTextView.setText(context.getResources().getString(R.string.exhaust) + "(" + exhaust + ")");
                ColorUtils.setCheckedTextViewTop(context, mModeTextView, R.drawable.bg_mode_exhaust_pressed, R.drawable.bg_mode_exhaust_off);
                mModeTextView.setOnClickListener(this);
            }
        }
        // For 9044 this button shows the current ventilation mode: M codes 2, 6, 11 and 12 map to
        // entries 0 to 3 of ls_mode_options. For other types it is an on/off toggle driven by
        // value T.
        if (mVentingTextView != null){
            if (viewType.equals("9044")){
                String mode  = device.getValue("M");
                String[] modes = context.getResources().getStringArray(R.array.ls_mode_options);
                if (mode.equals("2")){
                    mVentingTextView.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.bg_new_wind_auto_off), null,null);
                    ColorUtils.setCheckedTextViewTop(context, mVentingTextView, R.drawable.bg_new_wind_auto_pressed, R.drawable.bg_new_wind_auto_off);
                    mVentingTextView.setText(modes[0]);
                } else if (mode.equals("6")){
                    mVentingTextView.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.bg_new_wind_manully_off), null,null);
                    ColorUtils.setCheckedTextViewTop(context, mVentingTextView, R.drawable.bg_new_wind_manully_pressed, R.drawable.bg_new_wind_manully_off);
                    mVentingTextView.setText(modes[1]);
                } else if (mode.equals("11")){
                    mVentingTextView.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.bg_new_wind_cq_off), null,null);
                    ColorUtils.setCheckedTextViewTop(context, mVentingTextView, R.drawable.bg_new_wind_cq_pressed, R.drawable.bg_new_wind_cq_off);
                    mVentingTextView.setText(modes[2]);
                } else if (mode.equals("12")){
                    mVentingTextView.setCompoundDrawablesWithIntrinsicBounds(null,context.getResources().getDrawable(R.drawable.bg_new_wind_fd_off), null,null);
                    ColorUtils.setCheckedTextViewTop(context, mVentingTextView, R.drawable.bg_new_wind_fd_pressed, R.drawable.bg_new_wind_fd_off);
                    mVentingTextView.setText(modes[3]);
                }
            } else {
                // T "0" shows the off icons, and every other T value shows the on icons.
                if (device.getValue("T").equals("0")) {
                    mVentingTextView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.bg_venting_off), null, null);
                    ColorUtils.setCheckedTextViewTop(context, mVentingTextView, R.drawable.bg_venting_off_pressed, R.drawable.bg_venting_off);
                } else {
                    mVentingTextView.setCompoundDrawablesWithIntrinsicBounds(null, context.getResources().getDrawable(R.drawable.bg_venting_on), null, null);
                    ColorUtils.setCheckedTextViewTop(context, mVentingTextView, R.drawable.bg_venting_on_pressed, R.drawable.bg_venting_on);
                }
            }
            mVentingTextView.setOnClickListener(this);
        }
        // Passes the combined online-and-open state, but setBlockOutline below reads the device
        // directly for the background.
        setBlockOutline(device.isOnline() && device.isOpen(), view);
    }

    /**
     * Always gives the air-volume label the closed outline drawable. It then refreshes the
     * background from the device's current mode and open flag; the open argument is not read.
     */
    @Override
    public void setBlockOutline(boolean open, View view) {
        mAirVolumeTextView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_outline_close));
        setBackground(device.getMode(), device.isOpen());
    }

    /**
     * Builds and shows a single-picker dialog whose range and labels depend on type. The listener
     * runs on OK, and cancel only dismisses. Because the picker is kept in numberPicker, the
     * listener must read its chosen index from that field.
     */
    @Override
    public void showNumberPicker(final int type, DialogInterface.OnClickListener listener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View numberPickerView = LayoutInflater.from(context).inflate(R.layout.single_number_picker, null);
        numberPicker = (NumberPicker) numberPickerView.findViewById(R.id.number_picker);
        // Blocking descendant focus stops the picker's inner text field from taking focus, so
        // values change only by scrolling, not by typing.
        numberPicker.setDescendantFocusability(numberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Temperature uses plain integers from the device's minimum to maximum, starting at the
        // current set temperature.
        if (type == TYPE_TEMPERATURE){
            numberPicker.setMinValue(device.getMinTemperature());
            numberPicker.setMaxValue(device.getMaxTemperature());
            numberPicker.setValue(device.getIntegerSetTemperature());
        } else if (type == TYPE_SPEED){
            // Displayed values are set before the range. Each range is 0 to length - 1, so the
            // label array always covers every index. getSpeed both refreshes mSpeeds and returns
            // one of its entries, so indexOf finds it; if a label repeats, the first match wins.
            numberPicker.setDisplayedValues(mSpeeds);
            numberPicker.setMinValue(0);
            numberPicker.setMaxValue(mSpeeds.length - 1);
            numberPicker.setValue(Arrays.asList(mSpeeds).indexOf(getSpeed()));
        } else if (type == TYPE_EXHAUST){
            numberPicker.setDisplayedValues(mModeOptions);
            numberPicker.setMinValue(0);
            numberPicker.setMaxValue(mModeOptions.length - 1);
            // G must hold a number, because Integer.valueOf throws on anything else. Example: G
            // "3" starts the picker at index 2, the third exhaust option.
            numberPicker.setValue(Integer.valueOf(device.getValue("G")) - 1);
        } else if (type == TYPE_MODE){
            // Maps the stored M code to a picker index. For 9044 the order is 2, 6, 11, 12 → 0 to
            // 3. For other types it is 2, 7, 8, 9, 10 → 0 to 4. The onClick listeners reverse
            // these same tables. An unmatched code leaves the index unset by this code.
            if (viewType.equals("9044")){
                String[] modes = context.getResources().getStringArray(R.array.ls_mode_options);
                numberPicker.setDisplayedValues(modes);
                numberPicker.setMinValue(0);
                numberPicker.setMaxValue(modes.length - 1);
                String mode = device.getValue("M");
                if (mode.equals("2")){
                    numberPicker.setValue(0);
                } else if (mode.equals("6")){
                    numberPicker.setValue(1);
                } else if (mode.equals("11")){
                    numberPicker.setValue(2);
                } else if (mode.equals("12")){
                    numberPicker.setValue(3);
                }
            } else {
                String[] modes = context.getResources().getStringArray(R.array.bl_mode_options);
                numberPicker.setDisplayedValues(modes);
                numberPicker.setMinValue(0);
                numberPicker.setMaxValue(modes.length - 1);
                String mode = device.getValue("M");
                if (mode.equals("2")){
                    numberPicker.setValue(0);
                } else if (mode.equals("7")){
                    numberPicker.setValue(1);
                } else if (mode.equals("8")){
                    numberPicker.setValue(2);
                } else if (mode.equals("9")){
                    numberPicker.setValue(3);
                } else if (mode.equals("10")){
                    numberPicker.setValue(4);
                }
            }
        }
        builder.setView(numberPickerView);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        // The caller's listener reads numberPicker.getValue() when the user confirms.
        builder.setPositiveButton(R.string.ok, listener);
        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {

            }
        });
        builder.create().show();
    }

    /**
     * Turns the device's raw F value into a speed label and reloads mSpeeds for the current
     * viewType as a side effect. If viewType matches none of the five codes, mSpeeds keeps its
     * previous array.
     */
    private String getSpeed(){
        String wind = device.getF();
        if (viewType.equals("9034")){
            mSpeeds = context.getResources().getStringArray(R.array.wind_speed_9034_options);
        } else if (viewType.equals("9014")){
            mSpeeds = context.getResources().getStringArray(R.array.air_conditioner_wind_speed_9012_options);
        } else if (viewType.equals("9044")){
            mSpeeds = context.getResources().getStringArray(R.array.wind_speed_9044_options);
        } else if (viewType.equals("9054")){
            mSpeeds = context.getResources().getStringArray(R.array.wind_speed_9054_options);
        } else if (viewType.equals("9064")){
            mSpeeds = context.getResources().getStringArray(R.array.wind_speed_9064_options);
        }
        // Example traces: F "2" gives mSpeeds[1]. F "3" gives mSpeeds[1] for 9054 and mSpeeds[2]
        // otherwise. F "5" on 9034 and F "4" on 9044 give mSpeeds[3]. Anything else falls back to
        // mSpeeds[0]. These match the values the speed listeners in onClick send back.
        if (wind.equals("1")){
            wind = mSpeeds[0];
        } else if (wind.equals("2")){
            wind = mSpeeds[1];
        } else if (wind.equals("3")){
            if (viewType.equals("9054")){
                wind = mSpeeds[1];
            } else {
                wind = mSpeeds[2];
            }
        } else if ((wind.equals("5") && viewType.equals("9034")) || (wind.equals("4") && viewType.equals("9044"))){
            wind = mSpeeds[3];
        } else {
            wind = mSpeeds[0];
        }
        return wind;
    }

    /**
     * Handles every click in the adapter. The up and down buttons move the activity's vertical
     * pager and then reach the switch below, where no case matches. Other ids send commands for
     * the single device when deviceGroup is null, and for the whole group otherwise.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_controller_up){
            activity.verticalPager.setCurrentItem(1);
        } else if (view.getId() == R.id.btn_controller_down){
            activity.verticalPager.setCurrentItem(0);
        }
        if (deviceGroup == null){
            switch (view.getId()){
                case R.id.tv_power:
                    Utils.addButtonSound(context, "sound/sb.WAV");
                    // The power toggle is sent only when Utils reports the device online; the
                    // command turns it off if it is open and on if not.
                    if (Utils.isDeviceOnline(device)){
                        new ControlDeviceTask("16", device.isOpen() ? "0" : "1", "").
                                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    break;
                case R.id.tv_air_volume:
                    // For 9064, speed can be changed only in modes 9 and 10. For 9044, speed is
                    // refused in mode 12. Either case shows an alert and leaves the switch without
                    // opening the picker.
                    if (viewType.equals("9064")){
                        String mode = device.getValue("M");
                        if (!mode.equals("9") && !mode.equals("10")){
                            AlertUtil.showAlert(context, R.string.valid_mode_message);
                            break;
                        }
                    }
                    if (viewType.equals("9044") && device.getValue("M").equals("12")){
                        AlertUtil.showAlert(context, R.string.valid_mode_message);
                        break;
                    }
                    // View type 9054 opens the speed picker even when the activity reports the
                    // device closed. Every other type needs it open.
                    if (viewType.equals("9054") || activity.isDeviceOpen()){
                        showNumberPicker(TYPE_SPEED, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                if (Utils.isDeviceOnline(device)){
                                    String value = "";
                                    // For 9054, index 0 sends "1" and any other index sends "3",
                                    // matching getSpeed, which reads F "3" as mSpeeds[1]. For
                                    // 9034, index 3 sends "5". Otherwise the index plus one is
                                    // sent: for example, index 2 sends "3".
                                    if (numberPicker.getValue() == 0){
                                        value = "1";
                                    } else {
                                        value = "3";
                                    }
                                    if (viewType.equals("9054")){
                                        new ControlDeviceTask("48", "1", value).
                                                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    } else if (viewType.equals("9034") && numberPicker.getValue() == 3){
                                        new ControlDeviceTask("48", "1", "5").
                                                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    } else {
                                        new ControlDeviceTask("48", "1", String.valueOf(numberPicker.getValue() + 1)).
                                                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                }
                            }
                        });
                    }
                    break;
                case R.id.tv_exhaust:
                    if (activity.isDeviceOpen()){
                        showNumberPicker(TYPE_EXHAUST, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // The exhaust index is sent plus one, the reverse of the G - 1
                                // used to start the picker: index 0 sends G "1".
                                new ControlDeviceTask("49", "1", String.valueOf(numberPicker.getValue() + 1)).
                                        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        });
                    }
                    break;
                case R.id.tv_mode:
                    if (activity.isDeviceOpen()){
                        showNumberPicker(TYPE_MODE, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Reverses the 9064 mode table: indices 1 to 4 send 7, 8, 9 and
                                // 10, and index 0 or anything else sends 2. Key 32 is stored into
                                // M on success.
                                String m = "";
                                if (numberPicker.getValue() == 1){
                                    m = "7";
                                } else if (numberPicker.getValue() == 2){
                                    m = "8";
                                } else if (numberPicker.getValue() == 3){
                                    m = "9";
                                } else if (numberPicker.getValue() == 4){
                                    m = "10";
                                } else if (numberPicker.getValue() == 0) {
                                    m = "2";
                                } else {
                                    m = "2";
                                }
                                new ControlDeviceTask("32", "1", m).
                                        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        });
                    }
                    break;
                case R.id.tv_venting:
                    if (activity.isDeviceOpen()){
                        // For 9044 the venting button chooses among four ventilation modes:
                        // indices 1 to 3 send 6, 11 and 12, and everything else sends 2. Other
                        // types simply flip T between "0" and "1" with key 50.
                        if (viewType.equals("9044")){
                            showNumberPicker(TYPE_MODE, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    String m = "";
                                    if (numberPicker.getValue() == 1){
                                        m = "6";
                                    } else if (numberPicker.getValue() == 2){
                                        m = "11";
                                    } else if (numberPicker.getValue() == 3){
                                        m = "12";
                                    } else if (numberPicker.getValue() == 0) {
                                        m = "2";
                                    } else {
                                        m = "2";
                                    }
                                    new ControlDeviceTask("32", "1", m).
                                            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            });
                        } else {
                            new ControlDeviceTask("50", "1", device.getValue("T").equals("0") ? "1" : "0").
                                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                    break;
            }
        } else {
            // The group branch mirrors the single-device one, but sends through
            // ControlDeviceGroupTask. Mode and venting state are read from the group's first
            // online device, or from the adapter's device.
            switch (view.getId()){
                case R.id.tv_power:
                    Utils.addButtonSound(context, "sound/sb.WAV");
                    // The power toggle follows the first online device's open flag, and no online
                    // check is made first.
                    new ControlDeviceGroupTask("16", deviceGroup.getFirstOnlineDevice().isOpen() ? "0" : "1", "").
                            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                case R.id.tv_air_volume:
                    if (viewType.equals("9064")){
                        String mode = device.getValue("M");
                        if (!mode.equals("9") && !mode.equals("10")){
                            AlertUtil.showAlert(context, R.string.valid_mode_message);
                            break;
                        }
                    }
                    if (viewType.equals("9044") && device.getValue("M").equals("12")){
                        AlertUtil.showAlert(context, R.string.valid_mode_message);
                        break;
                    }
                    // Unlike the single-device branch, the group branch requires the device to be
                    // open for every view type, so the inner 9054 test never widens access here.
                    if (activity.isDeviceOpen()){
                        if (viewType.equals("9054") || activity.isDeviceOpen()){
                            showNumberPicker(TYPE_SPEED, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    if (Utils.isDeviceOnline(device)){
                                        String value = "";
                                        if (numberPicker.getValue() == 0){
                                            value = "1";
                                        } else {
                                            value = "3";
                                        }
                                        if (viewType.equals("9054")){
                                            new ControlDeviceGroupTask("48", "1", value).
                                                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        } else if (viewType.equals("9034") && numberPicker.getValue() == 3){
                                            new ControlDeviceGroupTask("48", "1", "5").
                                                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        } else {
                                            new ControlDeviceGroupTask("48", "1", String.valueOf(numberPicker.getValue() + 1)).
                                                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                        }
                                    }
                                }
                            });
                        }
                    }
                    break;
                case R.id.tv_exhaust:
                    if (activity.isDeviceOpen()){
                        showNumberPicker(TYPE_EXHAUST, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                new ControlDeviceGroupTask("49", "1", String.valueOf(numberPicker.getValue() + 1)).
                                        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        });
                    }
                    break;
                case R.id.tv_mode:
                    if (activity.isDeviceOpen()){
                        // There is no dialog for group mode. Each tap moves to the next mode in
                        // the cycle 2 → 7 → 8 → 9 → 10 → 2, and any other current code restarts at
                        // 2.
                        String m = device.getValue("M");
                        String mode = "2";
                        if (m.equals("2")){
                            mode = "7";
                        } else if (m.equals("7")){
                            mode = "8";
                        } else if (m.equals("8")){
                            mode = "9";
                        } else if (m.equals("9")){
                            mode = "10";
                        } else if (m.equals("10")){
                            mode = "2";
                        }
                        new ControlDeviceGroupTask("32", "1", mode).
                                executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    break;
                case R.id.tv_venting:
                    if (activity.isDeviceOpen()){
                        if (viewType.equals("9044")){
                            showNumberPicker(TYPE_MODE, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    String m = "";
                                    if (numberPicker.getValue() == 1){
                                        m = "6";
                                    } else if (numberPicker.getValue() == 2){
                                        m = "11";
                                    } else if (numberPicker.getValue() == 3){
                                        m = "12";
                                    } else if (numberPicker.getValue() == 0) {
                                        m = "2";
                                    } else {
                                        m = "2";
                                    }
                                    new ControlDeviceGroupTask("32", "1", m).
                                            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }
                            });
                        } else {
                            // The new T value is the flip of the first online device's T, then
                            // applied to the group.
                            new ControlDeviceGroupTask("50", "1", deviceGroup.getFirstOnlineDevice().getValue("T").equals("0") ? "1" : "0").
                                    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Sends one control command for the single device and, on success, mirrors it into the local
     * cache. keyNo selects the device value to update, action is "1" or "0", and value is the new
     * code string.
     */
    class ControlDeviceTask extends AsyncTask<Void, Void, Integer> {

        String keyNo;
        String action;
        String value;

        public ControlDeviceTask(String keyNo, String action, String value) {
            this.keyNo = keyNo;
            this.action = action;
            this.value = value;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Key 16 (power) starts the activity's switch animation. Every other key shows the
            // progress bar instead. onPostExecute clears both.
            if (keyNo.equals("16")){
                activity.startSwitch = true;
                activity.startAnim(0);
            } else {
                activity.progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            try {
                PlugAct dao = new PlugAct(context);
                UserAct userAct = new UserAct(context);
                User user = userAct.getUser();
                // Credentials come from the locally stored user. Any exception, including a
                // missing user, is turned into result 203, which onPostExecute passes to
                // AlertUtil.showDialog.
                return dao.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "5", device.getDeviceNo(), keyNo, action, value);
            } catch (Exception e) {
                return 203;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            activity.progressBar.setVisibility(View.GONE);
            activity.startSwitch = false;
            // Only result 1 counts as success. keyNo decides what is cached: key 16 sets the open
            // flag from action; keys 32 and 5 set M, 48 sets F, 49 sets G, 50 and 64 set T, 80
            // sets W and 144 sets S. Other keys change nothing.
            if (result == 1){
                if (keyNo.equals("16")){
                    device.setOpen(action.equals("1") ? true : false);
                } else if (keyNo.equals("32") || keyNo.equals("5")){
                    device.setValue(value, "M");
                } else if (keyNo.equals("48")){
                    device.setValue(value, "F");
                } else if (keyNo.equals("49")){
                    device.setValue(value, "G");
                } else if (keyNo.equals("50")){
                    device.setValue(value, "T");
                } else if (keyNo.equals("64")){
                    device.setValue(value, "T");
                } else if (keyNo.equals("80")){
                    device.setValue(value, "W");
                } else if (keyNo.equals("144")){
                    device.setValue(value, "S");
                }
                // The updated device is saved before the page is redrawn, so the stored copy
                // matches what is shown.
                DeviceAct dao = new DeviceAct(context);
                dao.updateDevice(device);
                setValues(detailView);
                setBackground(device.getMode(), device.isOpen());
            } else {
                AlertUtil.showDialog(context, result);
            }
        }
    }

    /**
     * Group counterpart of ControlDeviceTask. It sends one command addressed by the group's device
     * number and, on success, applies the same keyNo mapping to every member of the group.
     */
    class ControlDeviceGroupTask extends AsyncTask<Void, Void, Integer> {

        String keyNo;
        String action;
        String value;

        public ControlDeviceGroupTask(String keyNo, String action, String value) {
            this.keyNo = keyNo;
            this.action = action;
            this.value = value;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar is shown for every key, power included; the switch animation is not
            // used for groups.
            activity.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            try {
                PlugAct dao = new PlugAct(context);
                UserAct userAct = new UserAct(context);
                User user = userAct.getUser();
                // "9" and the group's device number address the request, where the single-device
                // task uses "5" and the device number.
                return dao.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "9", deviceGroup.getFDeviceNo(), keyNo, action, value);
            } catch (Exception e){
                return 203;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            activity.progressBar.setVisibility(View.GONE);
            if (result == 1){
                // Each member gets the new value and is saved through DeviceAct, one at a time.
                for (Device device : deviceGroup.getDevices()){
                    if (keyNo.equals("16")){
                        device.setOpen(action.equals("1") ? true : false);
                    } else if (keyNo.equals("32") || keyNo.equals("5")){
                        device.setValue(value, "M");
                    } else if (keyNo.equals("48")){
                        device.setValue(value, "F");
                    } else if (keyNo.equals("49")){
                        device.setValue(value, "G");
                    } else if (keyNo.equals("50")){
                        device.setValue(value, "T");
                    } else if (keyNo.equals("64")){
                        device.setValue(value, "T");
                    } else if (keyNo.equals("80")){
                        device.setValue(value, "W");
                    } else if (keyNo.equals("144")){
                        device.setValue(value, "S");
                    }
                    DeviceAct dao = new DeviceAct(context);
                    dao.updateDevice(device);
                }

                // The same update is then applied to the device returned by getFirstOnlineDevice.
                // onClick reads this device's state for the next group toggle.
                if (keyNo.equals("16")){
                    deviceGroup.getFirstOnlineDevice().setOpen(action.equals("1") ? true : false);
                } else if (keyNo.equals("32") || keyNo.equals("5")){
                    deviceGroup.getFirstOnlineDevice().setValue(value, "M");
                } else if (keyNo.equals("48")){
                    deviceGroup.getFirstOnlineDevice().setValue(value, "F");
                } else if (keyNo.equals("49")){
                    deviceGroup.getFirstOnlineDevice().setValue(value, "G");
                } else if (keyNo.equals("50")){
                    deviceGroup.getFirstOnlineDevice().setValue(value, "T");
                } else if (keyNo.equals("64")){
                    deviceGroup.getFirstOnlineDevice().setValue(value, "T");
                } else if (keyNo.equals("80")){
                    deviceGroup.getFirstOnlineDevice().setValue(value, "W");
                } else if (keyNo.equals("144")){
                    deviceGroup.getFirstOnlineDevice().setValue(value, "S");
                }

                // The redraw uses the adapter's own device, so page 0 shows that device's cached
                // values after the group update.
                setValues(detailView);
                setBackground(device.getMode(), device.isOpen());
            } else {
                AlertUtil.showDialog(context, result);
            }
        }
    }

}
