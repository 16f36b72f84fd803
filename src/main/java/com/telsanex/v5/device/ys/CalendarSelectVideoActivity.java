/*
 * Lets the user choose one calendar day plus an hour and minute and hands them back to the caller.
 * init binds the views, sets this activity as the DayPickerView's controller with a year offset,
 * scrolls the calendar, and fills the two NumberPickers from string-array resources through
 * initData. Confirming runs finishCalendarActivity, which reads the first selected day and the two
 * picker positions, puts them into the launching intent and finishes; cancel or back finishes
 * without a result. Picker values are indexes into hourOptions and minuteOptions, so those arrays
 * and the pickers' ranges must stay in step.
 */
package com.telsanex.v5.device.ys;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.widget.date.DatePickerController;
import com.telsanex.v5.widget.date.DayPickerView;
import com.telsanex.v5.widget.date.SimpleMonthAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 月日历选择
 */
public class CalendarSelectVideoActivity extends BaseActivity implements DatePickerController {


    private Unbinder unbinder;
    @BindView(R.id.pickerView)
    DayPickerView pickerView;
    @BindView(R.id.np_hour)
    NumberPicker npHour;
    @BindView(R.id.np_min)
    NumberPicker npMin;

    private ArrayList<String> mPickerOptionMinuteRight;
    private ArrayList<String> mPickerOptionhourRight;

    /**
     * Returned by getMaxYear to the DayPickerView that uses this activity as controller.
     */
    private int maxYear = 2100;

    /**
     * Passed to setController and also used to compute the initial scroll position.
     */
    private int offSetYear = -30;
    /**
     * 小时、分钟
     */
    private String[] hourOptions;
    /**
     * Displayed values of npMin; a picker value is an index into this array, as hourOptions is for
     * npHour.
     */
    private String[] minuteOptions;

    @OnClick({R.id.tv_ys_storage_cancel, R.id.tv_ys_storage_calendar_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ys_storage_cancel:
                onBackPressed();
                break;
            case R.id.tv_ys_storage_calendar_ok:     //日历点击确定
                finishCalendarActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {

    }

    @Override
    public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {

    }

    /**
     * 将所选日期和时间返回给调用方
     */
    private void finishCalendarActivity() {
        // Only the first selected day is returned.
        SimpleMonthAdapter.CalendarDay calendarDay = pickerView.getSelectedDays().getFirst();
        String time1 = hourOptions[npHour.getValue()];
        String time2 = minuteOptions[npMin.getValue()];
        Intent intent = getIntent();
        intent.putExtra("day", calendarDay);
        // The hour and minute strings are joined with no separator, so the caller receives one
        // string built from the two option arrays.
        intent.putExtra("date", time1 + time2);
        // Result code 0, with the extras added to the same intent that started this activity.
        setResult(0, intent);
        finish();
    }

    private void initData() {

        setNumberPickerDividerColor(npHour);
        setNumberPickerDividerColor(npMin);

        mPickerOptionhourRight = new ArrayList<>();
        mPickerOptionhourRight.add(getString(R.string.hour));
        mPickerOptionMinuteRight = new ArrayList<>();
        mPickerOptionMinuteRight.add(getString(R.string.minute));

        hourOptions = getResources().getStringArray(R.array.hour_options);
        npHour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        npHour.setDisplayedValues(hourOptions);
        // With min 0 and max length - 1, every picker value is a valid index into hourOptions.
        npHour.setMaxValue(hourOptions.length - 1);
        npHour.setMinValue(0);
        npHour.setValue(0);

        minuteOptions = getResources().getStringArray(R.array.minute_options);
        npMin.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        npMin.setDisplayedValues(minuteOptions);
        npMin.setMaxValue(minuteOptions.length - 1);
        npMin.setMinValue(0);
        npMin.setValue(0);
    }

    /**
     * Replaces the picker's divider drawable through reflection: the private field
     * mSelectionDivider is found by name and set to a solid ColorDrawable; if no such field exists
     * nothing changes, and failures are printed and ignored.
     */
    private void setNumberPickerDividerColor(NumberPicker numberPicker) {
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.color_DCDCDC));
                    pf.set(numberPicker, colorDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                // Stops after the first field with that name.
                break;
            }
        }
    }

    @Override
    public int getMaxYear() {
        return maxYear;
    }

    @Override
    public void init() {
        unbinder = ButterKnife.bind(this);
        pickerView.setController(this, offSetYear);

        // With offSetYear = -30 the position is (0 - (-30)) * 12 = 360, the year offset scaled by
        // twelve.
        pickerView.scrollToPosition((0 - offSetYear) * 12);

        // Turning off wrapping stops the wheels from scrolling past the last option round to the
        // first.
        npHour.setWrapSelectorWheel(false);
        npMin.setWrapSelectorWheel(false);

        // initData runs after binding because it configures the bound pickers.
        initData();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ys_calendar_picker_layout);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
