/*
 * Lets the user edit the start time, end time and weekday repeat of a LinkageCondition that
 * arrives in the launching Intent under "linkage_time", then returns the edited object as the
 * activity result. init loads the condition into two "HH:mm" text views and seven day check boxes,
 * and wires up 24-hour time pickers and the check box styling. Both OK handlers, the toolbar text
 * and the options-menu item, copy the displayed text and a seven-character "1"/"0" repeat string
 * back into the condition. They then put it on the original Intent together with the "position"
 * extra and finish with RESULT_OK. Back finishes without setting a result.
 */
package com.telsanex.v3.main.linkagetrigger;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TimePicker;

import com.telsanex.core.model.LinkageCondition;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.HelveticaTextView;

/**
 * Implements the checked-change listener itself so that every day box restyles when it is toggled
 * after loading.
 */
public class LinkageEditTimeActivity extends ToolbarActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Monday to Sunday; this order fixes each day's position in the repeat string that the OK
     * handlers build.
     */
    private CheckBox mMondayCheckBox;
    private CheckBox mTuesdayCheckBox;
    private CheckBox mWednesdayCheckBox;
    private CheckBox mThursdayCheckBox;
    private CheckBox mFridayCheckBox;
    private CheckBox mSaturdayCheckBox;
    private CheckBox mSundayCheckBox;

    /**
     * These views hold the times as "HH:mm" text, and that text is what gets saved into the
     * condition and parsed to seed the pickers.
     */
    private HelveticaTextView mStartTimeTextView;
    private HelveticaTextView mEndTimeTextView;

    /**
     * Read from the Intent in init, changed in place by the OK handlers and sent back as the
     * result extra.
     */
    private LinkageCondition mCondition;

    /**
     * Minutes since midnight, e.g. "07:30" gives 7*60+30=450; the pickers keep these in step with
     * the text views.
     */
    private int mStartTime;
    private int mEndTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before init, because init looks up every view with
        // findViewById.
        setContentView(R.layout.activity_linkage_time);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.modify_time);
        setToolbarLeftButton();
        // Repeat is built by concatenating the day flags Monday first, e.g. Monday, Wednesday and
        // Sunday checked gives "1010001".
        setToolbarRightTextView(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reusing the launching Intent means any other extras it carried go back to the
                // caller along with the edited condition.
                Intent intent = getIntent();
                mCondition.setStartTime(mStartTimeTextView.getText().toString());
                mCondition.setEndTime(mEndTimeTextView.getText().toString());
                mCondition.setRepeat(getChecked(mMondayCheckBox) + getChecked(mTuesdayCheckBox) +
                        getChecked(mWednesdayCheckBox) + getChecked(mThursdayCheckBox) +
                        getChecked(mFridayCheckBox) + getChecked(mSaturdayCheckBox) +
                        getChecked(mSundayCheckBox));
                intent.putExtra("linkage_time", mCondition);
                // Echoes the caller's position so it knows which entry was edited; -1 if none was
                // supplied.
                intent.putExtra("position", getIntent().getIntExtra("position", -1));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        ((HelveticaTextView) toolbar.findViewById(R.id.toolbar_title)).setText(R.string.modify_time);
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The extra is required: if it is missing, mCondition is null and the setText calls below
        // throw NullPointerException.
        mCondition = (LinkageCondition) getIntent().getSerializableExtra("linkage_time");

        mMondayCheckBox = (CheckBox) findViewById(R.id.checkbox_monday);
        mTuesdayCheckBox = (CheckBox) findViewById(R.id.checkbox_tuesday);
        mWednesdayCheckBox = (CheckBox) findViewById(R.id.checkbox_wednesday);
        mThursdayCheckBox = (CheckBox) findViewById(R.id.checkbox_thursday);
        mFridayCheckBox = (CheckBox) findViewById(R.id.checkbox_friday);
        mSaturdayCheckBox = (CheckBox) findViewById(R.id.checkbox_saturday);
        mSundayCheckBox = (CheckBox) findViewById(R.id.checkbox_sunday);
        mStartTimeTextView = (HelveticaTextView) findViewById(R.id.tv_start_time);
        mEndTimeTextView = (HelveticaTextView) findViewById(R.id.tv_end_time);

        mStartTimeTextView.setText(mCondition.getStartTime());
        mEndTimeTextView.setText(mCondition.getEndTime());
        // Each day getter must return a non-null string; only "1" counts as checked, and any other
        // value leaves the box unchecked.
        mMondayCheckBox.setChecked(mCondition.getMonday().equals("1"));
        mTuesdayCheckBox.setChecked(mCondition.getTuesday().equals("1"));
        mWednesdayCheckBox.setChecked(mCondition.getWednesday().equals("1"));
        mThursdayCheckBox.setChecked(mCondition.getThursday().equals("1"));
        mFridayCheckBox.setChecked(mCondition.getFriday().equals("1"));
        mSaturdayCheckBox.setChecked(mCondition.getSaturday().equals("1"));
        mSundayCheckBox.setChecked(mCondition.getSunday().equals("1"));

        // Both times must be "H:mm"-style text; a value with no colon throws
        // ArrayIndexOutOfBoundsException and a non-numeric part throws NumberFormatException.
        mStartTime = Integer.valueOf(mCondition.getStartTime().split(":")[0]) * 60 +
                Integer.valueOf(mCondition.getStartTime().split(":")[1]);
        mEndTime = Integer.valueOf(mCondition.getEndTime().split(":")[0]) * 60 +
                Integer.valueOf(mCondition.getEndTime().split(":")[1]);

        findViewById(R.id.start_time_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the time currently shown, not on mStartTime, and the final
                // true selects 24-hour mode.
                new TimePickerDialog(LinkageEditTimeActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        String hour = String.valueOf(hourOfDay);
                        String min = String.valueOf(minute);
                        // Zero-padding keeps the text in two-digit "HH:mm" form, e.g. 9 and 5
                        // become "09:05", which is the form that gets saved and parsed again next
                        // time.
                        if (hour.length() == 1) {
                            hour = "0" + hour;
                        }
                        if (min.length() == 1) {
                            min = "0" + min;
                        }
                        // Same conversion as on load, e.g. 18:45 gives 1125.
                        mStartTime = hourOfDay * 60 + minute;
                        mStartTimeTextView.setText(hour + ":" + min);
                    }
                }, Integer.valueOf(mStartTimeTextView.getText().toString().split(":")[0]),
                        Integer.valueOf(mStartTimeTextView.getText().toString().split(":")[1]), true).show();
            }
        });

        // Mirrors the start-time handler, but it reads and writes the end-time view and mEndTime.
        findViewById(R.id.end_time_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimePickerDialog(LinkageEditTimeActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        String hour = String.valueOf(hourOfDay);
                        String min = String.valueOf(minute);
                        if (hour.length() == 1) {
                            hour = "0" + hour;
                        }
                        if (min.length() == 1) {
                            min = "0" + min;
                        }
                        // Keeps mEndTime in minutes, e.g. 23:00 gives 1380.
                        mEndTime = hourOfDay * 60 + minute;
                        mEndTimeTextView.setText(hour + ":" + min);
                    }
                }, Integer.valueOf(mEndTimeTextView.getText().toString().split(":")[0]),
                        Integer.valueOf(mEndTimeTextView.getText().toString().split(":")[1]), true).show();
            }
        });

        // Gives each box its checked and outline drawables before the explicit styling below sets
        // the current look.
        ColorUtils.setLayerDrawable(this, mMondayCheckBox, R.drawable.square_checked_middle, R.drawable.square_outline_middle, true);
        ColorUtils.setLayerDrawable(this, mTuesdayCheckBox, R.drawable.square_checked_middle, R.drawable.square_outline_middle, true);
        ColorUtils.setLayerDrawable(this, mThursdayCheckBox, R.drawable.square_checked_middle, R.drawable.square_outline_middle, true);
        ColorUtils.setLayerDrawable(this, mWednesdayCheckBox, R.drawable.square_checked_middle, R.drawable.square_outline_middle, true);
        ColorUtils.setLayerDrawable(this, mFridayCheckBox, R.drawable.square_checked_middle, R.drawable.square_outline_middle, true);
        ColorUtils.setLayerDrawable(this, mSaturdayCheckBox, R.drawable.square_checked_middle, R.drawable.square_outline_middle, true);
        ColorUtils.setLayerDrawable(this, mSundayCheckBox, R.drawable.square_checked_middle, R.drawable.square_outline_middle, true);
        // The initial look has to be applied by hand because the listeners are attached only
        // further down, so the setChecked calls during loading did not reach onCheckedChanged;
        // checked boxes get the filled square and white text, unchecked ones the outline and black
        // text.
        if (mMondayCheckBox.isChecked()) {
            mMondayCheckBox.setTextColor(getResources().getColor(R.color.white));
            mMondayCheckBox.setBackgroundResource(R.drawable.square_checked_middle);
        } else {
            mMondayCheckBox.setTextColor(getResources().getColor(R.color.black));
            mMondayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
        }
        if (mTuesdayCheckBox.isChecked()) {
            mTuesdayCheckBox.setTextColor(getResources().getColor(R.color.white));
            mTuesdayCheckBox.setBackgroundResource(R.drawable.square_checked_middle);
        } else {
            mTuesdayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
            mTuesdayCheckBox.setTextColor(getResources().getColor(R.color.black));
        }
        if (mWednesdayCheckBox.isChecked()) {
            mWednesdayCheckBox.setTextColor(getResources().getColor(R.color.white));
            mWednesdayCheckBox.setBackgroundResource(R.drawable.square_checked_middle);
        } else {
            mWednesdayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
            mWednesdayCheckBox.setTextColor(getResources().getColor(R.color.black));
        }
        if (mThursdayCheckBox.isChecked()) {
            mThursdayCheckBox.setTextColor(getResources().getColor(R.color.white));
            mThursdayCheckBox.setBackgroundResource(R.drawable.square_checked_middle);
        } else {
            mThursdayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
            mThursdayCheckBox.setTextColor(getResources().getColor(R.color.black));
        }
        if (mFridayCheckBox.isChecked()) {
            mFridayCheckBox.setTextColor(getResources().getColor(R.color.white));
            mFridayCheckBox.setBackgroundResource(R.drawable.square_checked_middle);
        } else {
            mFridayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
            mFridayCheckBox.setTextColor(getResources().getColor(R.color.black));
        }
        if (mSaturdayCheckBox.isChecked()) {
            mSaturdayCheckBox.setTextColor(getResources().getColor(R.color.white));
            mSaturdayCheckBox.setBackgroundResource(R.drawable.square_checked_middle);
        } else {
            mSaturdayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
            mSaturdayCheckBox.setTextColor(getResources().getColor(R.color.black));
        }
        if (mSundayCheckBox.isChecked()) {
            mSundayCheckBox.setTextColor(getResources().getColor(R.color.white));
            mSundayCheckBox.setBackgroundResource(R.drawable.square_checked_middle);
        } else {
            mSundayCheckBox.setBackgroundResource(R.drawable.square_outline_middle);
            mSundayCheckBox.setTextColor(getResources().getColor(R.color.black));
        }
        // Listeners are attached last so that loading the saved state does not pass through
        // onCheckedChanged; from here on each toggle restyles its box.
        mMondayCheckBox.setOnCheckedChangeListener(this);
        mTuesdayCheckBox.setOnCheckedChangeListener(this);
        mWednesdayCheckBox.setOnCheckedChangeListener(this);
        mThursdayCheckBox.setOnCheckedChangeListener(this);
        mFridayCheckBox.setOnCheckedChangeListener(this);
        mSaturdayCheckBox.setOnCheckedChangeListener(this);
        mSundayCheckBox.setOnCheckedChangeListener(this);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The account menu resource is reused only for its action_change_account item, which is
        // retitled and turned into a second OK button.
        getMenuInflater().inflate(R.menu.menu_account, menu);
        menu.findItem(R.id.action_change_account).setTitle(R.string.ok);
        // Runs the same save-and-return steps as the toolbar OK handler, so any change to the
        // result format has to be made in both places.
        setRightText(menu.findItem(R.id.action_change_account), R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                mCondition.setStartTime(mStartTimeTextView.getText().toString());
                mCondition.setEndTime(mEndTimeTextView.getText().toString());
                mCondition.setRepeat(getChecked(mMondayCheckBox) + getChecked(mTuesdayCheckBox) +
                        getChecked(mWednesdayCheckBox) + getChecked(mThursdayCheckBox) +
                        getChecked(mFridayCheckBox) + getChecked(mSaturdayCheckBox) +
                        getChecked(mSundayCheckBox));
                intent.putExtra("linkage_time", mCondition);
                intent.putExtra("position", getIntent().getIntExtra("position", -1));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Returning true makes the menu, and with it this OK item, appear.
        return true;
    }

    /**
     * Maps one day to its character in the repeat string: "1" if checked, "0" otherwise.
     */
    private String getChecked(CheckBox checkBox) {
        return checkBox.isChecked() ? "1" : "0";
    }

    /**
     * Only finishes, so no result is set here and the caller gets the platform's default cancel
     * result with no edited condition.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Applies the same styling rule as the initial setup, filled square with white text when
     * checked and outline with black text when not, to whichever day box changed.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        buttonView.setBackgroundResource(isChecked ? R.drawable.square_checked_middle : R.drawable.square_outline_middle);
        buttonView.setTextColor(isChecked ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black));
    }
}
