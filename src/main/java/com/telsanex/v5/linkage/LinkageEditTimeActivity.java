/*
 * Lets the user edit a time condition of a linkage rule, either a single trigger time or a
 * start-to-end range, plus the weekdays it repeats on. init reads the condition from the launching
 * intent and fills the views and day fields. changeStatus and checkStartEndTime keep a summary
 * line in step with the chosen mode and times. Picker dialogs and checkbox clicks update the text
 * views and the mirrored fields. Saving copies those texts and a seven-digit repeat mask back into
 * the condition and returns it through the same intent, while the day handlers use
 * selectedDayCount to keep at least one day ticked.
 */
package com.telsanex.v5.linkage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telsanex.basemodule.dialog.PickerDialog;
import com.telsanex.basemodule.dialog.TimePickerDialog;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.linkage.LinkageCondition;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;

public class LinkageEditTimeActivity extends ToolbarActivity {

    @BindView(R.id.rl_system_status)
    RelativeLayout rlSystemStatus;
    @BindView(R.id.tv_system_time_status)
    TextView tvSystemTimeStatus;
    @BindView(R.id.tv_system_time)
    TextView tvSystemTime;
    @BindView(R.id.ll_system_point)
    LinearLayout llSystemPoint;
    @BindView(R.id.tv_system_time_point)
    TextView tvSystemTimePoint;
    @BindView(R.id.tv_system_time_unit)
    TextView tvSystemTimeUnit;
    @BindView(R.id.tv_to)
    TextView tvTO;
    @BindView(R.id.ll_system_end_point)
    LinearLayout llSystemEndPoint;
    @BindView(R.id.tv_system_time_end_point)
    TextView tvSystemTimeEndPoint;
    @BindView(R.id.tv_sun_set_week)
    TextView tvSunSetWeek;
    @BindView(R.id.cb_sunday)
    CheckBox cbSunday;
    @BindView(R.id.cb_monday)
    CheckBox cbMonday;
    @BindView(R.id.cb_tuesday)
    CheckBox cbTuesday;
    @BindView(R.id.cb_wednesday)
    CheckBox cbWednesday;
    @BindView(R.id.cb_thursday)
    CheckBox cbThursday;
    @BindView(R.id.cb_friday)
    CheckBox cbFriday;
    @BindView(R.id.cb_saturday)
    CheckBox cbSaturday;

    /**
     * Condition received from the intent as "linkage_time". It is edited in place and sent back as
     * the result, so when it is absent, saving does nothing.
     */
    private LinkageCondition mCondition;
    /**
     * Mirrors of the seven day checkboxes. The day handlers and the workday and weekend tests in
     * updateWeeks read these rather than the views.
     */
    private boolean sunChecked, monChecked, tueChecked, wenChecked, thuChecked, friChecked, satChecked;
    /**
     * Times used by changeStatus to build the summary text. The pickers and the mode dialog
     * refresh them from the time views.
     */
    private String startTime, endTime;
    /**
     * When the intent carries this tag, the mode row ignores clicks, so only the times and days
     * can be changed.
     */
    private String uniqueUUID;
    private Unbinder bind;
    /**
     * Number of ticked days, seeded by initCheckData and moved by numTotal. The day handlers use
     * it to refuse unticking the last remaining day.
     */
    int selectedDayCount = 0;

    @OnClick({R.id.rl_system_status,
            R.id.ll_system_point,
            R.id.ll_system_end_point,
            R.id.cb_sunday,
            R.id.cb_monday,
            R.id.cb_tuesday,
            R.id.cb_wednesday,
            R.id.cb_thursday,
            R.id.cb_friday,
            R.id.cb_saturday})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_system_status:
                // A non-null tag locks the single or range mode in place.
                if (uniqueUUID != null)
                    return;
                showSystemTimeStatusDialog();
                break;
            case R.id.ll_system_point:
                showStartTimeDialog(0);
                break;
            case R.id.ll_system_end_point:
                showStartTimeDialog(1);
                break;
            case R.id.cb_sunday:
                // A day may change when it is being ticked, or when at least two are ticked, so
                // unticking always leaves one. Example: with only Monday ticked, the count is 1
                // and monChecked is true, so the else branch runs. With Monday and Tuesday ticked,
                // unticking Monday drops the count to 1. The other six cases follow the same
                // pattern.
                if (selectedDayCount >= 2 || !sunChecked) {
                    sunChecked = !sunChecked;
                    // Sets the box from the field, overriding whatever state the click itself
                    // left, so the view and the field agree.
                    cbSunday.setChecked(sunChecked);
                    numTotal(sunChecked);
                    updateWeeks();
                }else {
                    // For a refused untick, puts the tick back on the box.
                    cbSunday.setChecked(true);
                }
                break;
            case R.id.cb_monday:
                if (selectedDayCount >= 2 || !monChecked) {
                    monChecked = !monChecked;
                    cbMonday.setChecked(monChecked);
                    numTotal(monChecked);
                    updateWeeks();
                }else {
                    cbMonday.setChecked(true);
                }
                break;
            case R.id.cb_tuesday:
                if (selectedDayCount >= 2 || !tueChecked) {
                    tueChecked = !tueChecked;
                    cbTuesday.setChecked(tueChecked);
                    numTotal(tueChecked);
                    updateWeeks();
                }else {
                    cbTuesday.setChecked(true);
                }
                break;
            case R.id.cb_wednesday:
                if (selectedDayCount >= 2 || !wenChecked) {
                    wenChecked = !wenChecked;
                    cbWednesday.setChecked(wenChecked);
                    numTotal(wenChecked);
                    updateWeeks();
                }else {
                    cbWednesday.setChecked(true);
                }
                break;
            case R.id.cb_thursday:
                if (selectedDayCount >= 2 || !thuChecked) {
                    thuChecked = !thuChecked;
                    cbThursday.setChecked(thuChecked);
                    numTotal(thuChecked);
                    updateWeeks();
                }else {
                    cbThursday.setChecked(true);
                }
                break;
            case R.id.cb_friday:
                if (selectedDayCount >= 2 || !friChecked) {
                    friChecked = !friChecked;
                    cbFriday.setChecked(friChecked);
                    numTotal(friChecked);
                    updateWeeks();
                }else {
                    cbFriday.setChecked(true);
                }
                break;
            case R.id.cb_saturday:
                if (selectedDayCount >= 2 || !satChecked) {
                    satChecked = !satChecked;
                    cbSaturday.setChecked(satChecked);
                    numTotal(satChecked);
                    updateWeeks();
                }else {
                    cbSaturday.setChecked(true);
                }
                break;
        }
    }

    /**
     * Keeps selectedDayCount in step with one toggle. Call it after the day field has been
     * flipped, passing the new value.
     */
    private void numTotal(boolean isCheck) {
        if (isCheck)
            selectedDayCount++;
        else
            selectedDayCount--;
    }

    @Override
    public void init() {
        // Binding must come first because every later step reads the bound views. The views exist
        // because onCreate sets the layout before calling init.
        bind = ButterKnife.bind(this);
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarLeftTextView(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setToolbarTitle(R.string.system_time);
        setRightTextColor(true);
        setToolbarRightTextView(R.string.save, (v) -> {
            // The times are compared as displayed text, so equal strings block saving. This runs
            // in both modes, including when the end row is hidden.
            if (tvSystemTimePoint.getText().toString().equals(tvSystemTimeEndPoint.getText().toString())) {
                ToastUtils.myToast(this, R.string.start_time_not_later_equal_end_time, false);
            } else {
                checkTime();
            }
        });
        // Both extras are read here, and the whole intent is reused as the result in checkTime.
        uniqueUUID = getIntent().getStringExtra("child_linkage_unique_tag");
        mCondition = getIntent().getParcelableExtra("linkage_time");
        // Without a condition, the views keep their layout contents, the day fields stay false and
        // the count stays 0.
        if (mCondition == null)
            return;

        // An empty stored time falls back to a resource default.
        startTime = TextUtils.isEmpty(mCondition.getStartTime()) ? getString(R.string.default_start_time) : mCondition.getStartTime();
        endTime = TextUtils.isEmpty(mCondition.getEndTime()) ? getString(R.string.default_end_time) : mCondition.getEndTime();

        tvSystemTimePoint.setText(startTime);
        // A stored flag of "0" selects range mode. The mode dialog writes index 0 for the same
        // mode, so the two agree.
        changeStatus(mCondition.getIsStartup().equals("0"));

        initCheckData();
    }

    private void initCheckData() {
        // Only "1" counts as ticked; any other value leaves the day off.
        sunChecked = mCondition.getSunday().equals("1");
        monChecked = mCondition.getMonday().equals("1");
        tueChecked = mCondition.getTuesday().equals("1");
        wenChecked = mCondition.getWednesday().equals("1");
        thuChecked = mCondition.getThursday().equals("1");
        friChecked = mCondition.getFriday().equals("1");
        satChecked = mCondition.getSaturday().equals("1");

        cbSunday.setChecked(sunChecked);
        cbMonday.setChecked(monChecked);
        cbTuesday.setChecked(tueChecked);
        cbWednesday.setChecked(wenChecked);
        cbThursday.setChecked(thuChecked);
        cbFriday.setChecked(friChecked);
        cbSaturday.setChecked(satChecked);

        // Counts only upward, so this relies on selectedDayCount starting at 0 and on init running
        // once.
        numInitTotal(sunChecked);
        numInitTotal(monChecked);
        numInitTotal(tueChecked);
        numInitTotal(wenChecked);
        numInitTotal(thuChecked);
        numInitTotal(friChecked);
        numInitTotal(satChecked);

        updateWeeks();
    }

    private void numInitTotal(boolean isCheck) {
        if (isCheck)
            selectedDayCount++;
    }

    private void updateWeeks() {
        StringBuilder weekSb = new StringBuilder();
        getString(R.string.timeing_repeat);
        // Builds a comma-terminated list of the ticked day labels in Sunday-first order, read from
        // the checkbox states.
        weekSb.append(cbSunday.isChecked() ? getString(R.string.sun) + "," : "");
        weekSb.append(cbMonday.isChecked() ? getString(R.string.mon) + "," : "");
        weekSb.append(cbTuesday.isChecked() ? getString(R.string.tue) + "," : "");
        weekSb.append(cbWednesday.isChecked() ? getString(R.string.wen) + "," : "");
        weekSb.append(cbThursday.isChecked() ? getString(R.string.thu) + "," : "");
        weekSb.append(cbFriday.isChecked() ? getString(R.string.fri) + "," : "");
        weekSb.append(cbSaturday.isChecked() ? getString(R.string.sat) + "," : "");
        //全选
        if (weekSb.length() == 21) {
            tvSunSetWeek.setText(getString(R.string.timing_week_day));
        }
        //周一到周五
        else if (monChecked && tueChecked && wenChecked && thuChecked && friChecked && !satChecked && !sunChecked) {
            // The workday and weekend tests use the day fields, which the click handlers keep
            // equal to the boxes.
            tvSunSetWeek.setText(getResources().getString(R.string.timing_workday));
        }
        //周末
        else if (!monChecked && !tueChecked && !wenChecked && !thuChecked && !friChecked && satChecked && sunChecked) {
            tvSunSetWeek.setText(getResources().getString(R.string.timing_weekend));
        }
        //其他
        else {
            // Cuts the last character, the comma that follows the final label.
            String day = weekSb.substring(0, weekSb.length() - 1);
            tvSunSetWeek.setText(day);
        }
    }

    private void checkTime() {
        if (mCondition == null)
            return;

        // The launching intent is reused, so its original extras travel back together with the
        // updated ones.
        Intent intent = getIntent();
        mCondition.setStartTime(tvSystemTimePoint.getText().toString());
        mCondition.setEndTime(tvSystemTimeEndPoint.getText().toString());
        // The repeat mask is Monday first and Sunday last, with one "0" or "1" per day; Monday and
        // Friday ticked give "1000100". updateWeeks lists days Sunday first, so the two orders
        // differ.
        mCondition.setRepeat(getChecked(cbMonday) + getChecked(cbTuesday) + getChecked(cbWednesday) + getChecked(cbThursday) + getChecked(cbFriday) + getChecked(cbSaturday) + getChecked(cbSunday));
        intent.putExtra("linkage_time", mCondition);
        // Echoes the caller's list position (default -1) and both tags, so the caller can find
        // which entry was edited.
        intent.putExtra("position", getIntent().getIntExtra("position", -1));
        intent.putExtra("child_linkage_unique_tag", uniqueUUID);
        intent.putExtra("child_linkage_tag", getIntent().getIntExtra("child_linkage_tag", 0));
        // The result is OK only from here; onBackPressed finishes without setting a result.
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Zero-pads both parts to two digits: (7, 5) gives "07:05" and (13, 30) gives "13:30". This is
     * the "HH:mm" form that showStartTimeDialog and checkStartEndTime split on ":".
     */
    private String formatTimeFromDialog(int hours, int minute) {
        String hoursStr;
        String minuteStr;
        if (hours < 10) {
            hoursStr = "0" + hours;
        } else {
            hoursStr = "" + hours;
        }
        if (minute < 10) {
            minuteStr = "0" + minute;
        } else {
            minuteStr = "" + minute;
        }
        return hoursStr + ":" + minuteStr;
    }

    /**
     * Gives one digit of the repeat mask built in checkTime.
     */
    private String getChecked(CheckBox checkBox) {
        return checkBox.isChecked() ? "1" : "0";
    }

    /**
     * True shows the start-to-end range with the end row visible; false shows a single time and
     * hides the end row and the "to" label. The summary is built from the startTime and endTime
     * fields, not from the views.
     */
    private void changeStatus(boolean isRegular) {
        if (isRegular) {
            tvSystemTimeStatus.setText(getString(R.string.at_this_point_just));
            String timeTotal = getString(R.string.do_action_time) + " " + startTime + getString(R.string.to) + endTime;
            tvSystemTime.setText(timeTotal);
            tvTO.setVisibility(View.VISIBLE);
            // The end text is written only in range mode, so in single mode the end view keeps its
            // earlier text.
            llSystemEndPoint.setVisibility(View.VISIBLE);
            tvSystemTimeEndPoint.setText(endTime);
            tvSystemTimeUnit.setText(getString(R.string.update_start_time));
            // Runs after the status label is set above, because checkStartEndTime decides the mode
            // from that label's text.
            checkStartEndTime();
        } else {
            tvSystemTimeStatus.setText(getString(R.string.become));
            String timeTotal = getString(R.string.do_action_point) + " " + startTime;
            tvSystemTime.setText(timeTotal);
            tvTO.setVisibility(View.GONE);
            llSystemEndPoint.setVisibility(View.GONE);
            tvSystemTimeUnit.setText(getString(R.string.action_time));
        }
    }

    private void checkStartEndTime() {
        // Both texts are expected in "HH:mm" form. The start must split into two parts, since
        // starts[1] is read without a length check.
        String[] starts = tvSystemTimePoint.getText().toString().split(":");
        String[] ends = tvSystemTimeEndPoint.getText().toString().split(":");
        // The mode is detected by comparing the status label with the range string, so the label
        // must be set before this runs.
        if (!tvSystemTimeStatus.getText().toString().equals(getString(R.string.at_this_point_just))) {
            String timeTotal = getString(R.string.do_action_point) + " " + tvSystemTimePoint.getText().toString();
            tvSystemTime.setText(timeTotal);
            return;
        }
        // An end text without ":" or with fewer than two parts leaves the summary unchanged.
        if (!tvSystemTimeEndPoint.getText().toString().contains(":"))
            return;
        if (ends.length < 2)
            return;
        // A start later than the end means the range crosses midnight. For example, 22:00 to 06:00
        // has 22 > 6, and 08:30 to 08:15 has equal hours with 30 > 15, so both get the tomorrow
        // label. Equal times take the else branch.
        if (Integer.parseInt(starts[0]) > Integer.parseInt(ends[0])
                || (Integer.parseInt(starts[0]) == Integer.parseInt(ends[0]) && Integer.parseInt(starts[1]) > Integer.parseInt(ends[1]))) {
            String timeTotal = getString(R.string.do_action_time) + " "
                    + tvSystemTimePoint.getText().toString() + " "
                    + getResources().getString(R.string.to) + " "
                    + getResources().getString(R.string.tomorrow_time) + tvSystemTimeEndPoint.getText().toString();
            tvSystemTime.setText(timeTotal);
        } else {
            String timeTotal = getString(R.string.do_action_time) + " "
                    + tvSystemTimePoint.getText().toString() + " "
                    + getResources().getString(R.string.to) + " "
                    + tvSystemTimeEndPoint.getText().toString();
            tvSystemTime.setText(timeTotal);
        }
    }

    private void showStartTimeDialog(int status) {
        int hour = 0;
        int minute = 0;
        if (status == 0) {
            // Seeds the picker with the current text, which must be in "HH:mm" form or the parsing
            // throws.
            hour = Integer.valueOf(tvSystemTimePoint.getText().toString().split(":")[0]);
            minute = Integer.valueOf(tvSystemTimePoint.getText().toString().split(":")[1]);
        } else {
            hour = Integer.valueOf(tvSystemTimeEndPoint.getText().toString().split(":")[0]);
            minute = Integer.valueOf(tvSystemTimeEndPoint.getText().toString().split(":")[1]);
        }
        // The callback captures status, so one listener serves both rows: 0 means start and
        // anything else means end.
        DialogUtil.showTimePickerDialog(getSupportFragmentManager(), hour, minute, new TimePickerDialog.TimeDialogInterface() {
            @Override
            public void onTimeSelected(int type, int hour, int minute) {
                if (status == 0) {
                    tvSystemTimePoint.setText(formatTimeFromDialog(hour, minute));
                    // The field is updated along with the view, so a later mode change builds its
                    // summary with the new time.
                    startTime = formatTimeFromDialog(hour, minute);
                } else {
                    tvSystemTimeEndPoint.setText(formatTimeFromDialog(hour, minute));
                    endTime = formatTimeFromDialog(hour, minute);
                }
                // Refreshes the summary after either time changes, adding or removing the tomorrow
                // label.
                checkStartEndTime();
            }
        });
    }

    private void showSystemTimeStatusDialog() {
        // Order matters: index 0 is range mode and index 1 is single mode, and the index is stored
        // directly as the startup flag.
        String[] items = new String[]{getString(R.string.at_this_point_just), getString(R.string.become)};
        int position = 0;
        // Preselects the entry that matches the current label.
        if (!tvSystemTimeStatus.getText().toString().equals(getString(R.string.at_this_point_just)))
            position = 1;
        DialogUtil.showPickerDialog(getSupportFragmentManager(), items, position, new PickerDialog.PickerDialogInterface() {
            @Override
            public void onPickerSelected(int i, int endIndex, int endIndex1) {
                tvSystemTimeStatus.setText(items[i]);
                // Re-reads the start time from the view before changeStatus builds the summary
                // from the field.
                startTime = tvSystemTimePoint.getText().toString();
                // Writes the chosen index straight into the condition, so "0" means range mode,
                // matching the test in init.
                mCondition.setIsStartup(String.valueOf(i));
                changeStatus(i == 0);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult returns RESULT_CANCELED to the caller, so the edits are
        // dropped.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before init so that ButterKnife can find the views.
        setContentView(R.layout.activity_linkage_system_time);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound views and detaches the click listeners. bind is set only in init, which
        // onCreate always calls.
        bind.unbind();
    }
}
