/*
 * Lets the user edit a linkage condition whose start and end are set as offsets from sunrise or
 * sunset, together with the weekdays it repeats on. init reads the condition from the launching
 * intent, turns its stored offset values into labels through parallel string arrays, restores the
 * weekday boxes and requests today's sun times for the house. Picker choices and weekday clicks
 * only change the views and the per-day flags. Save runs checkTime, which rebuilds the condition
 * from the current labels and boxes, converts the offsets to clock times using the fetched sun
 * times, and returns everything to the caller as the activity result.
 */
package com.telsanex.v5.linkage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.telsanex.basemodule.dialog.PickerDialog;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.linkage.LinkageCondition;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.TimeSettingRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The view fields are filled by the generated binding in init and cleared by it in onDestroy, so
 * no view may be touched outside that span.
 */
public class LinkageEditSunTimeActivity extends ToolbarActivity {

    @BindView(R.id.rl_start_sun_time)
    RelativeLayout rlStartSunTime;
    @BindView(R.id.tv_start_sun_time)
    TextView tvStartSunTime;
    @BindView(R.id.rl_end_sun_time)
    RelativeLayout rlEndSunTime;
    @BindView(R.id.tv_end_sun_time)
    TextView tvEndSunTime;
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
     * Unbinder returned by ButterKnife.bind in init; onDestroy calls unbind on it.
     */
    private Unbinder bind;

    /**
     * The condition being edited, taken from the intent in init, changed in place by checkTime and
     * sent back under "linkage_sun_time".
     */
    private LinkageCondition mCondition;
    /**
     * Combined labels shown by the picker; a chosen label is later looked up in mSunriseOptions or
     * mSunsetOptions, so each one must also appear in one of those lists.
     */
    private List<String> riseSetOptions;
    /**
     * Parallel lists: the label at index i of mSunriseOptions or mSunsetOptions stands for the
     * stored value at index i of mSunRiseSetValue, and both init and checkTime convert through
     * that shared index.
     */
    private List<String> mSunriseOptions;
    private List<String> mSunsetOptions;
    private List<String> mSunRiseSetValue;
    /**
     * Epoch milliseconds of today's sunrise and sunset from the server; they stay 0 until a
     * request succeeds, and checkTime adds the offsets to them.
     */
    private long mSunriseTime;
    private long mSunsetTime;
    private String mLatitude;
    private String mLongitude;

    /**
     * Number of weekdays currently selected; numInitTotal seeds it in init and numTotal keeps it
     * in step on each accepted click, which lets onClick refuse to clear the last selected day.
     */
    int checkedCount = 0;
    /**
     * Per-day selection flags; onClick toggles these and then pushes them into the boxes, and
     * updateWeeks reads them for its workday and weekend cases.
     */
    private boolean sunChecked;
    private boolean wenChecked;
    private boolean thuChecked;
    private boolean monChecked;
    private boolean tueChecked;
    private boolean friChecked;
    private boolean satChecked;

    /**
     * Requests sunrise and sunset for today at the current house; returns quietly when there is no
     * house or home id, and sends nothing when either coordinate is empty.
     */
    private void actionGetSunTime() {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }

        String homeId = mCurHouseInfo.getHomeID();
        // The house location is read as "latitude:longitude", taking the parts before and after
        // the first colon.
        mLatitude = mCurHouseInfo.getLocation().split(":")[0];
        mLongitude = mCurHouseInfo.getLocation().split(":")[1];

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Current local date and time, formatted "yyyy-MM-dd HH:mm", is sent as the day to compute
        // for.
        String date = simpleDateFormat.format(new Date());

        if (!mLatitude.isEmpty() && !mLongitude.isEmpty()) {
            TimeSettingRequestUtils.getSunTime(this, homeId, mLatitude, mLongitude, date, new MyObserver(this, true) {
                @Override
                public void onSuccess(THResult result) {
                    // Walks body, then "sunTime", then its sunriseTime and sunsetTime strings,
                    // checking each level; a missing level leaves the stored times unchanged.
                    if (result != null && result.getBody() != null && result.getBody().get("sunTime") != null) {
                        JsonObject jsonObject = result.getBody().get("sunTime").getAsJsonObject();
                        if (jsonObject != null) {
                            String sunriseTimeString = jsonObject.get("sunriseTime").getAsString();
                            String sunsetTimeString = jsonObject.get("sunsetTime").getAsString();
                            if (sunriseTimeString != null && sunsetTimeString != null) {
                                try {
                                    // Server times use "yyyy/MM/dd HH:mm:ss", a different pattern
                                    // from the request date. Both strings are parsed before either
                                    // field is assigned, so a ParseException on either leaves both
                                    // times at their previous values.
                                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                    Date sunriseDay = simpleDateFormat1.parse(sunriseTimeString);
                                    Date sunsetDay = simpleDateFormat1.parse(sunsetTimeString);
                                    mSunriseTime = sunriseDay.getTime();
                                    mSunsetTime = sunsetDay.getTime();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // Failure and completion need no handling here; the sun times simply keep their
                // previous values.
                @Override
                public void onFail(Throwable e, String errorMsg) {
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    //确定时间
    private void checkTime() {
        // The launching intent is reused as the result intent, so the extras it arrived with go
        // back to the caller along with those added below.
        Intent data = getIntent();

        // Repeat mask of seven '0'/'1' digits from getChecked, Monday first and Sunday last; for
        // example only Monday and Friday checked gives "1000100".
        mCondition.setRepeat(String.format("%s%s%s%s%s%s%s",
                getChecked(cbMonday), getChecked(cbTuesday),
                getChecked(cbWednesday), getChecked(cbThursday),
                getChecked(cbFriday), getChecked(cbSaturday),
                getChecked(cbSunday)));

        // Type "1" is chosen when the label contains the sunrise word; every other label is stored
        // as type "2", the sunset side.
        mCondition.setStartType(tvStartSunTime.getText().toString().contains(getString(R.string.sun_rise)) ? "1" : "2");
        mCondition.setEndType(tvEndSunTime.getText().toString().contains(getString(R.string.sun_rise)) ? "1" : "2");

        // The label's index in its own list is also its index in mSunRiseSetValue, which yields
        // the stored offset value.
        int startIndex = tvStartSunTime.getText().toString().contains(getString(R.string.sun_rise))
                ? mSunriseOptions.indexOf(tvStartSunTime.getText().toString())
                : mSunsetOptions.indexOf(tvStartSunTime.getText().toString());
        mCondition.setStartConditionVal(mSunRiseSetValue.get(startIndex));
        int endIndex = tvEndSunTime.getText().toString().contains(getString(R.string.sun_rise))
                ? mSunriseOptions.indexOf(tvEndSunTime.getText().toString())
                : mSunsetOptions.indexOf(tvEndSunTime.getText().toString());
        mCondition.setEndConditionVal(mSunRiseSetValue.get(endIndex));

        String st = "";
        String et = "";

        // Stored values are minutes: multiplying by 1000 and 60 gives milliseconds, which are
        // added to the fetched sunrise or sunset epoch and formatted "HH:mm". If sunrise were
        // 06:10 and the value "30", the start time would become "06:40".
        if (!mCondition.getStartConditionVal().isEmpty()) {
            st = mCondition.getStartType().equals("1") ? new SimpleDateFormat("HH:mm")
                    .format(new Date(mSunriseTime
                            + Long.valueOf( mCondition.getStartConditionVal()) * 1000 * 60)) : new SimpleDateFormat("HH:mm")
                    .format(new Date(mSunsetTime
                            + Long.valueOf( mCondition.getStartConditionVal()) * 1000 * 60));
        }
        if (!mCondition.getEndConditionVal().isEmpty()) {

            et = mCondition.getEndType().equals("1") ? new SimpleDateFormat("HH:mm")
                    .format(new Date(mSunriseTime
                            + Long.valueOf( mCondition.getEndConditionVal()) * 1000 * 60)) : new SimpleDateFormat("HH:mm")
                    .format(new Date(mSunsetTime
                            + Long.valueOf( mCondition.getEndConditionVal()) * 1000 * 60));
        }
        // An empty condition value leaves its clock time as an empty string.
        mCondition.setStartTime("" + st);
        mCondition.setEndTime("" + et);

        data.putExtra("linkage_sun_time", mCondition);
        // Echoes the caller's position (-1 when it sent none) and its tag extras back unchanged,
        // and adds the raw sunrise and sunset epochs.
        data.putExtra("position", getIntent().getIntExtra("position", -1));
        data.putExtra("linkage_sun_time_start", mSunriseTime);
        data.putExtra("linkage_sun_time_end", mSunsetTime);

        data.putExtra("child_linkage_unique_tag", getIntent().getStringExtra("child_linkage_unique_tag"));
        data.putExtra("child_linkage_tag", getIntent().getIntExtra("child_linkage_tag",0));

        // RESULT_OK marks a saved edit; onBackPressed finishes without setting a result.
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Gives one digit of the repeat mask: "1" when checked, "0" otherwise.
     */
    private String getChecked(CheckBox cb) {
        return cb.isChecked() ? "1" : "0";
    }

    /**
     * Used only in init to count days that start selected, so it only ever increments.
     */
    private void numInitTotal(boolean isCheck) {
        if (isCheck)
            checkedCount++;
    }

    /**
     * Adjusts the count after a toggle: plus one when newly selected, minus one when cleared.
     */
    private void numTotal(boolean isCheck) {
        if (isCheck)
            checkedCount++;
        else
            checkedCount--;
    }

    /**
     * Type 0 edits the start label and any other value edits the end label. The picker opens at
     * the current label's position in riseSetOptions, and a pick only sets the text view;
     * mCondition is untouched until checkTime reads the labels.
     */
    private void showNumberPicker(int type) {
        final String[] options = riseSetOptions.toArray(new String[riseSetOptions.size()]);
        int checkIndex = type == 0 ? riseSetOptions.indexOf(tvStartSunTime.getText().toString()) : riseSetOptions.indexOf(tvEndSunTime.getText().toString());

        DialogUtil.showPickerDialog(getSupportFragmentManager(), options, checkIndex, new PickerDialog.PickerDialogInterface() {
            @Override
            public void onPickerSelected(int firstIndex, int secondIndex, int thirdIndex) {
                if (type == 0) {
                    tvStartSunTime.setText(options[firstIndex]);
                } else {
                    tvEndSunTime.setText(options[firstIndex]);
                }
            }
        });
    }

    /**
     * Builds the repeat summary: day names in Sunday-first order joined by commas, unless a
     * special text applies. The workday and weekend cases read the per-day flags rather than the
     * boxes, so the flags must be updated before this runs.
     */
    private void updateWeeks() {
        StringBuilder strBuilder = new StringBuilder();
        getString(R.string.timeing_repeat);
        strBuilder.append(cbSunday.isChecked() ? getString(R.string.sun) + "," : "");
        strBuilder.append(cbMonday.isChecked() ? getString(R.string.mon) + "," : "");
        strBuilder.append(cbTuesday.isChecked() ? getString(R.string.tue) + "," : "");
        strBuilder.append(cbWednesday.isChecked() ? getString(R.string.wen) + "," : "");
        strBuilder.append(cbThursday.isChecked() ? getString(R.string.thu) + "," : "");
        strBuilder.append(cbFriday.isChecked() ? getString(R.string.fri) + "," : "");
        strBuilder.append(cbSaturday.isChecked() ? getString(R.string.sat) + "," : "");

        if (strBuilder.length() == 21) {
            tvSunSetWeek.setText(getString(R.string.timing_week_day));
        } else {
            if (monChecked && tueChecked && wenChecked && thuChecked && friChecked && !satChecked && !sunChecked) {
                tvSunSetWeek.setText(getResources().getString(R.string.timing_workday));
            } else if (!monChecked && !tueChecked && !wenChecked && !thuChecked && !friChecked && satChecked && sunChecked) {
                tvSunSetWeek.setText(getResources().getString(R.string.timing_weekend));
            } else {
                // Removes the comma left after the last appended name.
                String weeks = strBuilder.substring(0, strBuilder.length() - 1);
                tvSunSetWeek.setText(weeks);
            }
        }
    }

    @Override
    public void init() {
        // Binding must happen first, because every view field is null until then; onCreate calls
        // init only after setContentView, so the views can be found.
        bind = ButterKnife.bind(this);
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarLeftTextView(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setToolbarTitle(R.string.sun_system_time);

        setRightTextColor(true);
        // Save rejects a start label equal to the end label with a toast and stays open; otherwise
        // checkTime commits and closes.
        setToolbarRightTextView(R.string.save, view -> {
            if (tvStartSunTime.getText().toString().equals(tvEndSunTime.getText().toString())) {
                ToastUtils.myToast(LinkageEditSunTimeActivity.this, R.string.start_time_not_later_equal_end_time, false);
                return;
            }
            checkTime();
        });

        // The caller must supply the condition, since the lines below dereference it.
        mCondition = getIntent().getParcelableExtra("linkage_sun_time");

        riseSetOptions = Arrays.asList(getResources().getStringArray(R.array.rise_set_options));
        mSunriseOptions = Arrays.asList(getResources().getStringArray(R.array.sunrise_options));
        mSunsetOptions = Arrays.asList(getResources().getStringArray(R.array.sunset_options));
        mSunRiseSetValue = Arrays.asList(getResources().getStringArray(R.array.sun_rise_set_value));

        String startConditionVal = mCondition.getStartConditionVal();
        String endConditionVal = mCondition.getEndConditionVal();

        // An empty or absent stored value falls back to the exact-sunrise or exact-sunset string
        // resource, which is then looked up in mSunRiseSetValue like any stored value.
        if (startConditionVal == null || startConditionVal.isEmpty()) {
            startConditionVal = getString(R.string.exact_time_sunrise);
        }
        if (endConditionVal == null || endConditionVal.isEmpty()) {
            endConditionVal = getString(R.string.exact_time_sunset);
        }

        // Stored value, then its index in mSunRiseSetValue, then the label at that index in the
        // sunrise list for type "1" or the sunset list otherwise.
        tvStartSunTime.setText(mCondition.getStartType().equals("1")
                ? mSunriseOptions.get(mSunRiseSetValue.indexOf(startConditionVal))
                : mSunsetOptions.get(mSunRiseSetValue.indexOf(startConditionVal)));

        tvEndSunTime.setText(mCondition.getEndType().equals("1")
                ? mSunriseOptions.get(mSunRiseSetValue.indexOf(endConditionVal))
                : mSunsetOptions.get(mSunRiseSetValue.indexOf(endConditionVal)));

        // Each day field of the condition holds "1" when that day is selected.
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
        // The count is seeded from the restored flags before updateWeeks renders the summary from
        // them.
        numInitTotal(sunChecked);
        numInitTotal(monChecked);
        numInitTotal(tueChecked);
        numInitTotal(wenChecked);
        numInitTotal(thuChecked);
        numInitTotal(friChecked);
        numInitTotal(satChecked);
        updateWeeks();

        // Sun times arrive asynchronously and are only read when Save runs checkTime.
        actionGetSunTime();
    }

    /**
     * Closes without setResult, so the caller receives a cancelled result and none of the edits.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linkage_sun_time);
        init();
    }

    @OnClick({R.id.cb_friday, R.id.cb_monday, R.id.cb_saturday, R.id.cb_sunday,
            R.id.cb_thursday, R.id.cb_tuesday, R.id.cb_wednesday, R.id.rl_start_sun_time,
            R.id.rl_end_sun_time})
    public void onClick(View view) {
        // For each weekday, when fewer than two days are selected and this day is one of them, the
        // box is forced back on and nothing else changes, so the last selected day cannot be
        // cleared: with only Friday selected, tapping it leaves it checked. Otherwise the flag
        // flips, the box is set from the flag, the count is adjusted and the summary is redrawn.
        switch (view.getId()) {
            case R.id.cb_friday:
                if (checkedCount < 2 && friChecked) {
                    cbFriday.setChecked(true);
                    return;
                } else {
                    friChecked = !friChecked;
                    cbFriday.setChecked(friChecked);
                }
                numTotal(friChecked);
                updateWeeks();
                break;
            case R.id.cb_monday:
                if (checkedCount < 2 && monChecked) {
                    cbMonday.setChecked(true);
                    return;
                } else {
                    monChecked = !monChecked;
                    cbMonday.setChecked(monChecked);
                }
                numTotal(monChecked);
                updateWeeks();
                break;
            case R.id.cb_saturday:
                if (checkedCount < 2 && satChecked) {
                    cbSaturday.setChecked(true);
                    return;
                } else {
                    satChecked = !satChecked;
                    cbSaturday.setChecked(satChecked);
                }
                numTotal(satChecked);
                updateWeeks();
                break;
            case R.id.cb_sunday:
                if (checkedCount < 2 && sunChecked) {
                    cbSunday.setChecked(true);
                    return;
                } else {
                    sunChecked = !sunChecked;
                    cbSunday.setChecked(sunChecked);
                }
                numTotal(sunChecked);
                updateWeeks();
                break;
            case R.id.cb_thursday:
                if (checkedCount < 2 && thuChecked) {
                    cbThursday.setChecked(true);
                    return;
                } else {
                    thuChecked = !thuChecked;
                    cbThursday.setChecked(thuChecked);
                }
                numTotal(thuChecked);
                updateWeeks();
                break;
            case R.id.cb_tuesday:
                if (checkedCount < 2 && tueChecked) {
                    cbTuesday.setChecked(true);
                    return;
                } else {
                    tueChecked = !tueChecked;
                    cbTuesday.setChecked(tueChecked);
                }
                numTotal(tueChecked);
                updateWeeks();
                break;
            case R.id.cb_wednesday:
                if (checkedCount < 2 && wenChecked) {
                    cbWednesday.setChecked(true);
                    return;
                } else {
                    wenChecked = !wenChecked;
                    cbWednesday.setChecked(wenChecked);
                }
                numTotal(wenChecked);
                updateWeeks();
                break;
            // Tapping a time row opens the picker: 0 for the start label, 1 for the end label.
            case R.id.rl_start_sun_time:
                showNumberPicker(0);
                break;
            case R.id.rl_end_sun_time:
                showNumberPicker(1);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings made in init; unbind throws if the bindings were already
        // cleared.
        bind.unbind();
    }
}
