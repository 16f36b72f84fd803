/*
 * Lets the user pick a start and end time within the last seven days and returns both as strings
 * to the caller. onCreate inflates the layout and calls init, which binds the views, fills the
 * day, hour and minute lookup arrays in initData and shows a default range from six days ago to
 * now. Tapping either time row runs selectPickers, which maps the shown text back to picker
 * indexes and writes the picked value back in the same "yyyy/MM/dd  HH:mm" form. The OK button
 * runs checkTime, which parses both texts with that pattern, so initData, selectPickers and
 * checkTime must all keep it, including the double space.
 */
package com.telsanex.v5.device.ys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 报警消息时间段选择
 */
public class AlarmMessageSelectActivity extends ToolbarActivity {

    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    /**
     * Set by checkTime from the parsed texts and compared as epoch milliseconds.
     */
    private Date mEndTime;
    private Date mStartTime;

    /**
     * Seven "MM/dd" day labels shown in the picker, oldest first: index 6 is today and index 0 is
     * six days ago.
     */
    private String[] timeStringArr = new String[7];
    /**
     * The same seven days in the same order as timeStringArr, but as "yyyy/MM/dd"; a picker day
     * index maps to the full date through this array.
     */
    private String[] timeStringArrTemp = new String[7];
    /**
     * Holds "00" to "23", so the index equals the hour and text and picker position convert both
     * ways.
     */
    private String[] hourStringArr = new String[24];
    /**
     * Holds "00" to "59", indexed the same way as hourStringArr.
     */
    private String[] minuteStringArr = new String[60];
    private String startTime;
    private String endTime;
    private Unbinder bind;

    /**
     * One handler for all four bound clicks; the binding class forwards each of them here.
     */
    @OnClick({R.id.start_time_layout, R.id.tv_alarm_select_back, R.id.tv_alarm_select_ok, R.id.end_time_layout})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.start_time_layout:
                selectPickers(1);
                break;
            case R.id.tv_alarm_select_back:
                onBackPressed();
                break;
            case R.id.tv_alarm_select_ok:
                checkTime();
                break;
            case R.id.end_time_layout:
                selectPickers(2);
                break;
            default:
                break;
        }
    }

    /**
     * 比较时间
     */

    private void checkTime() {
        String startTimeString = tvStartTime.getText().toString();
        String endTimeString = tvEndTime.getText().toString();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd  HH:mm");
        try {
            mStartTime = simpleDateFormat.parse(startTimeString);
            mEndTime = simpleDateFormat.parse(endTimeString);
        } catch (Exception e) {
        }
        // The comparison is strictly greater, so equal start and end times are accepted, while a
        // reversed range only shows a prompt and leaves the screen open.
        if (mStartTime.getTime() > mEndTime.getTime()) {
            DialogUtil.showPormptDialog(AlarmMessageSelectActivity.this, R.string.update_invalid_time_setting, (dialog, which) -> {
                dialog.dismiss();
            });
        } else {
            // The caller receives the texts exactly as shown, in "yyyy/MM/dd  HH:mm" form, under
            // result code 2.
            Intent intent = new Intent();
            intent.putExtra("start_time", tvStartTime.getText().toString());
            intent.putExtra("end_time", tvEndTime.getText().toString());
            setResult(2, intent);
            finish();
        }
    }


    private void initData() {
        long currentTime = System.currentTimeMillis();
        // 6 * 24 * 60 * 60 * 1000 = 518,400,000 ms, six days, so the default range spans today
        // plus the six days before it, matching the seven picker days.
        startTime = new SimpleDateFormat("yyyy/MM/dd  HH:mm").format(currentTime - 6 * 24 * 60 * 60 * 1000);
        endTime = new SimpleDateFormat("yyyy/MM/dd  HH:mm").format(currentTime);
        for (int i = 0; i < 7; i++) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd  HH:mm");
            String selectTime = sdf.format(new Date(currentTime - (i * 24 * 60 * 60 * 1000)));
            // Splitting "MM/dd  HH:mm" on a single space leaves the date as element 0; filling
            // from 6 - i puts i = 0, the current day, last.
            timeStringArr[6 - i] = selectTime.split(" ")[0];
            SimpleDateFormat sdfTemp = new SimpleDateFormat("yyyy/MM/dd  HH:mm");
            String selectTimeTemp = sdfTemp.format(new Date(currentTime - (i * 24 * 60 * 60 * 1000)));
            timeStringArrTemp[6 - i] = selectTimeTemp.split(" ")[0];
        }
        for (int i = 0; i < 24; i++) {
            // Zero-pads single digits so 7 becomes "07", matching the HH and mm fields that
            // selectPickers compares against.
            if (i < 10) {
                hourStringArr[i] = "0" + i;
            } else {
                hourStringArr[i] = "" + i;
            }
        }
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                minuteStringArr[i] = "0" + i;
            } else {
                minuteStringArr[i] = "" + i;
            }
        }
    }

    /**
     * A flag of 1 edits the start time and any other value edits the end time.
     */
    private void selectPickers(int flag) {
        String selectTime;
        if (flag == 1) {
            selectTime = tvStartTime.getText().toString();
        } else {
            selectTime = tvEndTime.getText().toString();
        }
        // Splits on the two spaces the pattern puts between date and time; for example the text
        // "<date>  09:30" gives hour "09" and minute "30".
        String selectDay = selectTime.split("  ")[0];   //选择的日期
        String selectHM = selectTime.split("  ")[1];
        String selectHour = selectHM.split(":")[0];
        String selectMinute = selectHM.split(":")[1];
        int minute;
        int hour;
        int day = 0;
        // A day not among the seven, such as a date left in the text from before the arrays were
        // built, falls back to index 0, the oldest day; hour and minute fall back to 0 the same
        // way.
        for (int i = 0; i < timeStringArrTemp.length; i++) {
            if (timeStringArrTemp[i].equals(selectDay)) {
                day = i;
                break;
            }
        }
        hour = 0;
        for (int i = 0; i < hourStringArr.length; i++) {
            if (hourStringArr[i].equals(selectHour)) {
                hour = i;
                break;
            }
        }
        minute = 0;
        for (int i = 0; i < minuteStringArr.length; i++) {
            if (minuteStringArr[i].equals(selectMinute)) {
                minute = i;
                break;
            }
        }
        DialogUtil.showTimePickerDialog(getSupportFragmentManager(), timeStringArr,
                day, hour, minute, (day1, hour1, minute1) -> {
                    // Rebuilds the text from the picked indexes in the same pattern it was read
                    // in, so the row can be reopened here and parsed by checkTime.
                    String timeString = timeStringArrTemp[day1] + "  " + hourStringArr[hour1] + ":" + minuteStringArr[minute1];
                    if (flag == 1) {
                        tvStartTime.setText(timeString);
                    } else {
                        tvEndTime.setText(timeString);
                    }

                });

    }

    @Override
    public void init() {
        // The views must be bound before the defaults from initData are written into them.
        bind = ButterKnife.bind(this);
        initData();
        tvStartTime.setText(startTime);
        tvEndTime.setText(endTime);
    }

    @Override
    public void onBackPressed() {
        // Finishes without setResult, so the caller gets no times.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ys_alarm_message_select_layout);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind!=null){
            bind.unbind();
        }
    }
}
