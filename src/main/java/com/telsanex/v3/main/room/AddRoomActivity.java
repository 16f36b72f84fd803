/*
 * Lets the user set up a new room with a name, icon, floor and favorite mark, then sends it to the
 * server in the background and returns RESULT_OK to the caller on success. init wires the views
 * and builds the floor list. Tapping the icon or floor row opens a NumberPicker dialog whose OK
 * button writes the choice back into mIdentifyIcon, the name field, the floor label or the
 * checkbox. Saving from the toolbar or from the options menu runs the same validation and starts
 * AddRoomTask, which builds a Room from those fields. Any result other than 1 is passed to
 * AlertUtil as an error code.
 */
package com.telsanex.v3.main.room;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.ProgressBar;

import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v5.widget.EditTextLengthFilter;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.Arrays;

public class AddRoomActivity extends ToolbarActivity implements View.OnClickListener {
    /**
     * Selects the branch showNumberPicker takes: TYPE_NAME picks the room icon and may replace the
     * name, TYPE_FLOOR picks the floor.
     */
    private static final int TYPE_NAME = 0;
    private static final int TYPE_FLOOR = 1;
    private ImageView mImageView;
    private HelveticaEditText mNameTextView;
    private HelveticaTextView mFloorTextView;
    private CheckBox mMarkCheckBox;
    private NumberPicker mNumberPicker;
    private String[] mRoomValues;
    private String[] mFloorValues;
    private ProgressBar mProgressBar;

    /**
     * Three-digit, zero-padded icon number. "001" matches picker index 0, and index n maps to n+1
     * padded to three digits.
     */
    private String mIdentifyIcon = "001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_room);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.add_room);
        setToolbarLeftButton();
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The second check catches names made only of whitespace, which the first check
                // lets through.
                if (mNameTextView.getText().toString().isEmpty() || mNameTextView.getText().toString().trim().isEmpty()) {
                    AlertUtil.showAlert(AddRoomActivity.this, R.string.empty_room_name);
                    return;
                }
                // When Utils.isValidInput returns false, the method stops here and no room is
                // added.
                if (!Utils.isValidInput(AddRoomActivity.this, mNameTextView.getText())) {
                    return;
                }
                // Each tap starts a new task, and the task reads the name and checkbox state when
                // it is constructed on the UI thread.
                new AddRoomTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.add_room);
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mImageView = (ImageView) findViewById(R.id.img_room);
        mNameTextView = (HelveticaEditText) findViewById(R.id.tv_name_value);
        mFloorTextView = (HelveticaTextView) findViewById(R.id.tv_floor_value);
        mMarkCheckBox = (CheckBox) findViewById(R.id.checkbox);
        ColorUtils.setCheckMarkDrawable(this, mMarkCheckBox);

        findViewById(R.id.icon_layout).setOnClickListener(this);
        findViewById(R.id.name_layout).setOnClickListener(this);
        findViewById(R.id.floor_layout).setOnClickListener(this);

        Utils.setRoomIcon(this, mIdentifyIcon, mImageView);

        // mRoomValues[0] serves as the default room name and also marks a name the user has not
        // edited, which the icon picker checks.
        mRoomValues = getResources().getStringArray(R.array.room_options);

        // "no floor", -5F..-1F, G, 1F..100F
        mFloorValues = new String[107];
        // Layout of mFloorValues: index 0 is no floor, 1 to 5 are -5F to -1F, 6 is G, and 7 to 106
        // are 1F to 100F. That is 1+5+1+100 = 107 entries, the size of the array.
        int index = 0;
        mFloorValues[index++] = getResources().getString(R.string.no_floor);
        for (int i = -5; i < 0; i++) {
            mFloorValues[index++] = i + "F";
        }
        mFloorValues[index++] = "G";
        for (int i = 1; i <= 100; i++) {
            mFloorValues[index++] = i + "F";
        }

        // Prefills the name with the first room option and puts the cursor at its end.
        mNameTextView.setText(mRoomValues[0]);
        mNameTextView.setSelection(mNameTextView.getText().length());
        setRightTextColor(true);
        mNameTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals(mRoomValues[0])) {
                    setRightTextColor(true);
                } else {
                    setRightTextColor(true);
                }
            }
        });

        // The length limit comes from a resource, and setFilters replaces any filters the field
        // had before.
        int maxLength = getResources().getInteger(R.integer.edit_text_name_max_length);
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new EditTextLengthFilter(maxLength);
        mNameTextView.setFilters(FilterArray);
    }

    /**
     * Builds a modal picker over values with indexes 0 to values.length-1. The picker is kept in
     * mNumberPicker so that the OK handler can read its current index.
     */
    private void showNumberPicker(final String[] values, final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this)
                .inflate(R.layout.single_number_picker, null);
        mNumberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
        // Blocking descendant focus keeps the picker's inner text field from taking focus or
        // opening the keyboard, so the value changes only by scrolling.
        mNumberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mNumberPicker.setDisplayedValues(values);
        mNumberPicker.setMinValue(0);
        mNumberPicker.setMaxValue(values.length - 1);
        builder.setView(view);
        if (type == TYPE_NAME) {
            builder.setTitle(R.string.house_name);
            try {
                // Restores the current icon: "010" parses to 10 and selects index 9. A value that
                // does not parse falls back to index 0.
                mNumberPicker.setValue(Integer.valueOf(mIdentifyIcon).intValue() - 1);
            } catch (Exception e) {
                e.printStackTrace();
                mNumberPicker.setValue(0);
            }
        } else {
            builder.setTitle(R.string.add_floor);
            // Restores the current floor; text not in the list selects index 0.
            int position = Arrays.asList(values).indexOf(mFloorTextView.getText().toString());
            if (position < 0) {
                position = 0;
            }
            mNumberPicker.setValue(position);
        }
        builder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (type == TYPE_NAME) {
                            // The name follows the chosen icon's label only while it still equals
                            // the default, so a name the user typed is kept.
                            if (mNameTextView.getText().toString().equals(mRoomValues[0])) {
                                mNameTextView.setText(values[mNumberPicker.getValue()]);
                            }
                            // Pads to three digits: index 4 gives 5 and "005", index 11 gives 12
                            // and "012". An index of 99 or more would give a four-digit string.
                            if (mNumberPicker.getValue() + 1 < 10) {
                                mIdentifyIcon = "00" + (mNumberPicker.getValue() + 1);
                            } else {
                                mIdentifyIcon = "0" + (mNumberPicker.getValue() + 1);
                            }
                            Utils.setRoomIcon(AddRoomActivity.this, mIdentifyIcon, mImageView);
                        } else {
                            mFloorTextView.setText(values[mNumberPicker.getValue()]);
                            // Index 0 is no floor, so the favorite mark is disabled and cleared
                            // there. It is enabled again for any real floor.
                            if(mNumberPicker.getValue() == 0) {
                                mMarkCheckBox.setEnabled(false);
                                mMarkCheckBox.setChecked(false);
                                mMarkCheckBox.setTextColor(getResources().getColor(R.color.right_light_gray));
                            } else {
                                mMarkCheckBox.setEnabled(true);
                                mMarkCheckBox.setTextColor(ColorUtils.getColor(AddRoomActivity.this, 0));
                            }
                        }
                        // Keeps the cursor at the end of the name after a possible replacement.
                        mNameTextView.setSelection(mNameTextView.getText().toString().length());
                    }
                });
        mNumberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The Save item in the options menu repeats the toolbar's validation and starts the same
        // task.
        getMenuInflater().inflate(R.menu.menu_account, menu);
        menu.findItem(R.id.action_change_account).setTitle(R.string.save);
        setRightText(menu.findItem(R.id.action_change_account), R.string.save, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mNameTextView.getText().toString().isEmpty() || mNameTextView.getText().toString().trim().isEmpty()) {
                    AlertUtil.showAlert(AddRoomActivity.this, R.string.empty_room_name);
                    return;
                }
                if (!Utils.isValidInput(AddRoomActivity.this, mNameTextView.getText())) {
                    return;
                }
                new AddRoomTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        setRightTextColor(true);
        return true;
    }

    /**
     * The fields are set when the task object is created on the UI thread, so name and checked
     * hold the values from the moment Save was pressed.
     */
    class AddRoomTask extends AsyncTask<Void, Void, Integer> {
        String name = mNameTextView.getText().toString();
        boolean checked = mMarkCheckBox.isChecked();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            RoomAct act = new RoomAct(AddRoomActivity.this);
            User user = new UserAct(AddRoomActivity.this).getUser();

            Room room = new Room();
            room.setName(name);
            // getFloor returns "" for no floor, "0" for G, and otherwise the label without its
            // trailing F. The same string is stored in both floor fields.
            room.setFloor(getFloor());
            room.setFloorInteger(getFloor());
            room.setImageName("");
            room.setImage("");
            // Rooms created here have no custom image, color or priority and are never the overall
            // room; only the name, floor, icon number and favorite flag vary.
            room.setIsCustomImage("0");
            room.setIdentifyIcon(mIdentifyIcon);
            room.setIdentifyColor("");
            room.setViewPriority("");
            // The favorite mark is stored as "1" when checked and "0" otherwise.
            room.setIsFavorties(checked ? "1" : "0");
            room.setIsOverall("0");
            // The server call returns 1 on success; onPostExecute treats any other value as an
            // error code.
            return act.addRoomFromServer(user.getUserAccount(), user.getPassword(), room);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            // On success the launching intent is returned with RESULT_OK so the caller can
            // refresh, and the screen closes.
            if (result == 1) {
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);
                finish();
            } else {
                AlertUtil.showDialog(AddRoomActivity.this, result);
            }
        }
    }

    /**
     * Turns the floor label back into the server's floor string: "12F" becomes "12", "-3F" becomes
     * "-3", "G" becomes "0" and the no-floor label becomes "". Any other text loses its last
     * character.
     */
    private String getFloor() {
        String floorTxt = mFloorTextView.getText().toString();
        String result = "";
        if (floorTxt.equals(getResources().getString(R.string.no_floor))) {
            result = "";
        } else if (floorTxt.equals("G")) {
            result = "0";
        } else {
            result = floorTxt.substring(0, floorTxt.length() - 1);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without saving.
        finish();
    }

    @Override
    public void onClick(final View v) {
        // Only the icon and floor rows open a picker; any other view this listener receives takes
        // no action.
        switch (v.getId()) {
            case R.id.icon_layout:
                showNumberPicker(mRoomValues, TYPE_NAME);
                break;
            case R.id.floor_layout:
                showNumberPicker(mFloorValues, TYPE_FLOOR);
                break;
        }
    }
}
