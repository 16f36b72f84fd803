/*
 * Supplies two pages for the activity's vertical pager: a control page with current and set
 * temperature, power, plus and minus buttons, and a chart page. The views of page 0 are kept in
 * fields that setValues, showNumberPicker and onClick all use, so they are valid only after that
 * page has been created. Every user command becomes a ControlDeviceTask, sent only while
 * Utils.isDeviceOnline(device) holds; temperature commands also need activity.isDeviceOpen().
 * setValues also rebuilds mTemperatures, the list the picker shows and indexes.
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
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;

import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceGroup;
import com.telsanex.v3.R;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaButton;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.Arrays;

public class AOSmithPagerAdapter extends WarmPagerAdapter implements View.OnClickListener {

    private boolean mIsUpdate;
    /**
     * Holds the temperature strings "15" through "75", one per degree, where index = degrees - 15;
     * for example, index 10 holds "25".
     */
    private String[] mTemperatures;
    private CheckedTextView mPowerTextView;
    private HelveticaTextView mCurrentTemperatureTextView;
    private HelveticaTextView mSetTemperatureTextView;
    private HelveticaButton mAddButton;
    private HelveticaButton mMinusButton;
    private LinearLayout mTemperatureLayout;
    private NumberPicker mNumberPicker;
    private String mViewType;

    public AOSmithPagerAdapter(Context context, Device device, DeviceGroup deviceGroup) {
        super(context, device, deviceGroup);
        this.context = context;
        // The context must be an AirConditionerActivity, or this cast throws ClassCastException.
        // The adapter reaches back into it for the pager, chart, title and background.
        this.activity = (AirConditionerActivity) context;
        inflater = LayoutInflater.from(context);

        this.device = device;
        this.deviceGroup = deviceGroup;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes ViewPager discard and recreate every page whenever
        // notifyDataSetChanged is called, so views and fields are rebuilt from the current device
        // state.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Show 2 total pages.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        if (position == 0) {
            // Inflated with no parent; the view joins the container at the end of this method.
            view = inflater.inflate(R.layout.popup_window_ao_smith, null);

            mCurrentTemperatureTextView = (HelveticaTextView) view.findViewById(R.id.tv_current_temperature);
            mSetTemperatureTextView = (HelveticaTextView) view.findViewById(R.id.tv_set_temperature);
            mPowerTextView = (CheckedTextView) view.findViewById(R.id.tv_power);
            mAddButton = (HelveticaButton) view.findViewById(R.id.btn_add);
            mMinusButton = (HelveticaButton) view.findViewById(R.id.btn_minus);
            mTemperatureLayout = (LinearLayout) view.findViewById(R.id.temperature_layout);
            upControllerButton = (ImageButton) view.findViewById(R.id.btn_controller_up);
            bgLayout = (RelativeLayout) view.findViewById(R.id.bg);

            // These are stored on the activity rather than here, and each new page 0 replaces the
            // previous references.
            activity.image1 = (ImageView) view.findViewById(R.id.img_1);
            activity.image2 = (ImageView) view.findViewById(R.id.img_2);
            activity.image3 = (ImageView) view.findViewById(R.id.img_3);

            mViewType = device.getViewType();

            mPowerTextView.setOnClickListener(this);
            upControllerButton.setOnClickListener(this);
            mAddButton.setOnClickListener(this);
            mMinusButton.setOnClickListener(this);
            mTemperatureLayout.setOnClickListener(this);

            // setValues needs the power view, both temperature views and mTemperatureLayout, so it
            // runs only after all of them are found above.
            setValues(view);

            ColorUtils.setCheckedTextViewTop(context, mPowerTextView, R.drawable.bg_air_conditioner_power_off_pressed, R.drawable.bg_air_conditioner_power_off);
            ColorUtils.setLayerDrawable(context, mAddButton, R.drawable.bg_btn_add_pressed, R.drawable.bg_btn_add);
            ColorUtils.setLayerDrawable(context, mMinusButton, R.drawable.bg_btn_minus_pressed, R.drawable.bg_btn_minus);
        } else if (position == 1) {
            view = inflater.inflate(R.layout.pager_block_chart, null);

            titleTextView = (HelveticaTextView) view.findViewById(R.id.tv_total_consumption);
            downControllerButton = (ImageButton) view.findViewById(R.id.btn_controller_down);
            downControllerButton.setOnClickListener(this);
            // Page 1 hands chart setup to the activity, together with the inflated view.
            activity.setupChart(view);
        }
        container.addView(view);
        return view;
    }

    public void setBackground(String mode, boolean open) {
        // In every mode, the background is shown exactly when the device is online and open is
        // true.
        if (mode.equals("1")) {
            if (device.isOnline() && open) {
                activity.showBackground(bgLayout, true);
            } else {
                activity.showBackground(bgLayout, false);
            }
        } else if (mode.equals("2")) {
            if (device.isOnline() && open) {
                activity.showBackground(bgLayout, true);
            } else {
                activity.showBackground(bgLayout, false);
            }
        } else {
            if (device.isOnline() && open) {
                activity.showBackground(bgLayout, true);
            } else {
                activity.showBackground(bgLayout, false);
            }
        }
    }

    @Override
    public void setValues(View view) {
        setBackground("1", device.isOpen());

        if (device.isOnline()) {
            if (device.isOpen()) {
                // For an online, open device, the "H" value picks the label: "1" gives the heating
                // text, and anything else gives the warming text.
                if (device.getValue("H").equals("1")) {
                    mPowerTextView.setText(R.string.heating_status);
                } else {
                    mPowerTextView.setText(R.string.warming_status);
                }
            } else {
                mPowerTextView.setText(R.string.already_closed);
            }
        } else {
            // An offline device is shown as closed, with the view unchecked, whatever isOpen()
            // reports.
            mPowerTextView.setChecked(false);
            mPowerTextView.setText(R.string.already_closed);
        }

        activity.setTitle();

        mCurrentTemperatureTextView.setText(device.getValue("V") + "℃");
        // getSetTemperature must give an integer, with or without a ℃ sign, or Integer.valueOf
        // throws NumberFormatException. The round trip also normalises the value, so "045℃"
        // becomes "45℃".
        mSetTemperatureTextView.setText(Integer.valueOf(device.getSetTemperature(mViewType).replace("℃", "")) + "℃");

        // There are 61 slots for 15..75 inclusive; i - 15 maps 15 to index 0 and 75 to index 60.
        mTemperatures = new String[61];
        for (int i = 15; i <= 75; i++) {
            mTemperatures[i - 15] = String.valueOf(i);
        }

        boolean isOpen = device.isOnline() && device.isOpen() ? true : false;
        setBlockOutline(isOpen, view);
    }

    @Override
    public void setBlockOutline(boolean isOpen, View view) {
        if (view != null) {
            mTemperatureLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.layout_outline_close));
            view.findViewById(R.id.right_layout).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_white_add_minus));
        }
    }

    @Override
    public void showNumberPicker(int mode, DialogInterface.OnClickListener p) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.tempset);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.single_number_picker,
                null);
        mNumberPicker = (NumberPicker) v.findViewById(R.id.number_picker);
        mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // The picker indexes mTemperatures, which setValues fills, so page 0 must be bound first.
        // Min 0 and max length - 1 cover all 61 entries.
        mNumberPicker.setDisplayedValues(mTemperatures);
        mNumberPicker.setMinValue(0);

        mNumberPicker.setMaxValue(mTemperatures.length - 1);
        // The device's "T" value is matched as an exact string; for example, "40" selects index
        // 25.
        mNumberPicker.setValue(Arrays.asList(mTemperatures).indexOf(device
                .getValue("T")));

        builder.setView(v);
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // The caller's listener handles OK. It reads mNumberPicker, which this method reassigns on
        // every call, so it sees the picker of the latest dialog.
        builder.setPositiveButton(R.string.ok, p);

        mNumberPicker
                .setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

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
            case R.id.btn_controller_down:
                // The arrow buttons move the vertical pager between the control page (0) and the
                // chart page (1).
                activity.verticalPager.setCurrentItem(0);
                break;
            case R.id.temperature_layout:
                if (activity.isDeviceOpen()) {
                    showNumberPicker(0, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The picker value is an index, turned back into degrees through
                            // mTemperatures; for example, 10 gives "25".
                            String temperature = mTemperatures[mNumberPicker
                                    .getValue()];
                            if (Utils.isDeviceOnline(device)) {
                                new ControlDeviceTask("2", "1", temperature).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }
                        }
                    });
                }
                break;
            case R.id.btn_add:
                // The sound plays before the open and online checks, so it plays even when nothing
                // is sent.
                Utils.addButtonSound(context, "sound/sb.WAV");
                if (activity.isDeviceOpen()) {
                    // The new setting is checked against the device maximum before sending. With a
                    // set temperature of 75 and a maximum of 75, 76 is over the limit, so a dialog
                    // appears and nothing is sent; the return ends onClick as break would.
                    int temperature = device.getIntegerSetTemperature() + 1;
                    if (temperature > device.getMaxTemperature()) {
                        AlertUtil.showDialog(
                                context,
                                context.getResources()
                                        .getString(R.string.beyond_the_limited_temperature));
                        return;
                    }

                    if (Utils.isDeviceOnline(device)) {
                        new ControlDeviceTask("2", "1", String.valueOf(temperature)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
                break;
            case R.id.btn_minus:
                Utils.addButtonSound(context, "sound/sb.WAV");
                if (activity.isDeviceOpen()) {
                    // Works like the plus button: with a set temperature of 15 and a minimum of
                    // 15, 14 is below the limit, so the dialog shows instead.
                    int temperature = device.getIntegerSetTemperature() - 1;
                    if (temperature < device.getMinTemperature()) {
                        AlertUtil.showDialog(
                                context,
                                context.getResources()
                                        .getString(R.string.beyond_the_limited_temperature));
                        return;
                    }
                    if (Utils.isDeviceOnline(device)) {
                        new ControlDeviceTask("2", "1", String.valueOf(temperature)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
                break;
            case R.id.tv_power:
                // Toggle power.
                Utils.addButtonSound(context, "sound/sb.WAV");
                if (Utils.isDeviceOnline(device)) {
                    // Sends "0" while the device reports open and "1" otherwise, so each tap asks
                    // for the opposite state. Unlike the temperature commands, it does not require
                    // activity.isDeviceOpen().
                    new ControlDeviceTask("1", device.isOpen() ? "0" : "1", "", true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                break;
            case R.id.btn_controller_up:
                activity.verticalPager.setCurrentItem(1);
                break;
        }
    }
}
