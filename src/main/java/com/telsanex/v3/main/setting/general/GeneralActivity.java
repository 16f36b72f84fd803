/*
 * Builds the general settings screen and saves its choices to the "general" shared preferences or,
 * for the action interval, to the user account. init reads the device count and the single-room
 * floors and uses them to choose the home-page tabs (mTabs). It then builds the room, floor and
 * category lists that getSubTabs hands out for each tab. The home-setting dialog uses two linked
 * pickers: changing the first reloads the second through setNumberPicker2. On confirm it stores
 * both indices and a room number, floor or category value. The action-interval picker sends its
 * value to the server in UpdateActionIntervalTask, and the feedback switches write their booleans
 * directly.
 */
package com.telsanex.v3.main.setting.general;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.Toast;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.main.room.HouseSettingActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.SharedPreferenceUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaEditText;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.ItemSwitch;
import com.telsanex.v3.widget.ItemTextArrow;

import java.util.ArrayList;
import java.util.List;

public class GeneralActivity extends ToolbarActivity implements View.OnClickListener {

    private ItemTextArrow mActionIntervalItem;
    private ItemSwitch mVibrationFeedbackItem;
    private ItemSwitch mAudioFeedbackItem;
    private ItemTextArrow mHomeSettingItem;
    private ItemTextArrow mSwitchHuntItem;
    private ItemTextArrow mCustomItem;
    private ItemTextArrow mAboutItem;
    private NumberPicker mNumberPicker1;
    private NumberPicker mNumberPicker2;

    private UserAct mUserAct;
    /**
     * Labels for the first home-page picker, with one to four entries. Three or more devices add
     * Room, 20 or more add Category, and Floor is appended only when at least one floor label
     * exists.
     */
    private String[] mTabs;
    private String[] mSubTabs;
    /**
     * Parallel to mRoomNumbers: index 0 is the list entry, and each later index is one room in
     * floor order, so a second-picker index selects both a label and a room number.
     */
    private String[] mRoomNames;
    private String[] mRoomNumbers;
    private String[] mCategories;
    /**
     * Parallel to mIntegerFloors: mFloors holds the de-duplicated display labels and
     * mIntegerFloors holds the raw floor value of the first room seen with each label.
     */
    private String[] mFloors;
    private String[] mIntegerFloors;
    /**
     * The device count picks one of three bands (below 3, 3 to 19, 20 or more). init, getSubTabs
     * and the save handler must all use the same thresholds.
     */
    private int mDevicesCount;
    private ItemTextArrow mDeviceAutoUpdate;
    private ItemTextArrow mOpenHomePage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.general);
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        HelveticaTextView tbTitle = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        tbTitle.setText(R.string.general);

        mUserAct = new UserAct(this);
        mVibrationFeedbackItem = (ItemSwitch) findViewById(R.id.item_vibration_feedback);
        mAudioFeedbackItem = (ItemSwitch) findViewById(R.id.item_audio_feedback);
        mActionIntervalItem = (ItemTextArrow) findViewById(R.id.item_action_interval);
        mSwitchHuntItem = (ItemTextArrow) findViewById(R.id.item_switch_hunt);

        mHomeSettingItem = (ItemTextArrow) findViewById(R.id.item_home_setting);
        mAboutItem = (ItemTextArrow) findViewById(R.id.item_about);
        mCustomItem = (ItemTextArrow) findViewById(R.id.item_custom);
        mDeviceAutoUpdate = (ItemTextArrow) findViewById(R.id.item_auto_update);

        mActionIntervalItem.setOnClickListener(this);
        mSwitchHuntItem.setOnClickListener(this);
        mHomeSettingItem.setOnClickListener(this);
        mAboutItem.setOnClickListener(this);
        mCustomItem.setOnClickListener(this);
        mDeviceAutoUpdate.setOnClickListener(this);


        if (MyApplication.sIsTablet){
            findViewById(R.id.item_house_chart).setVisibility(View.GONE);
        }else{
            findViewById(R.id.item_house_chart).setOnClickListener(this);
        }

        if (new UserAct(this).getUser().getIsConfig().equals("1")) {
            findViewById(R.id.item_advanced).setVisibility(View.VISIBLE);
            findViewById(R.id.item_advanced).setOnClickListener(this);
        } else {
            findViewById(R.id.item_advanced).setVisibility(View.GONE);
        }

        // Must run before the tab choice below, because whether a Floor tab exists depends on
        // mFloors being empty.
        setFloors();
        mDevicesCount = new DeviceAct(this).getAllDevices(null, 0).size();
        // Example: 10 devices whose rooms give two floor labels fall in the middle band with a
        // non-empty mFloors, so mTabs becomes All, Room, Floor.
        if (mDevicesCount < 3) {
            mTabs = new String[1];
            mTabs[0] = getResources().getString(R.string.all);
        } else if (mDevicesCount < 20) {
            if (mFloors == null || mFloors.length == 0) {
                mTabs = new String[2];
                mTabs[0] = getResources().getString(R.string.all);
                mTabs[1] = getResources().getString(R.string.room);
            }else{
                mTabs = new String[3];
                mTabs[0] = getResources().getString(R.string.all);
                mTabs[1] = getResources().getString(R.string.room);
                mTabs[2] = getResources().getString(R.string.floor_name);
            }
        }  else {
            if (mFloors == null || mFloors.length == 0) {
                mTabs = new String[3];
                mTabs[0] = getResources().getString(R.string.all);
                mTabs[1] = getResources().getString(R.string.room);
                mTabs[2] = getResources().getString(R.string.category);
            }else{
                mTabs = new String[4];
                mTabs[0] = getResources().getString(R.string.all);
                mTabs[1] = getResources().getString(R.string.room);
                mTabs[2] = getResources().getString(R.string.category);
                mTabs[3] = getResources().getString(R.string.floor_name);
            }
        }

        // Both lists must be filled before getSubTabs is called just below, since it returns these
        // arrays directly.
        setRoomNames();
        setCategories();

        int index1 = SharedPreferenceUtils.getSharedPreferenceInt(this, "general", SharedPreferenceUtils.getHomePageValue(this), 0);
        int index2 = SharedPreferenceUtils.getSharedPreferenceInt(this, "general", SharedPreferenceUtils.getHomeSubPageIndex(this), 0);
        // Stored indices may point past the current lists if devices or floors changed since they
        // were saved. For example, a saved tab index of 3 with only 2 tabs now falls back to 0,
        // and the sub index is checked against the corrected tab.
        if (index1 >= mTabs.length) {
            index1 = 0;
        }
        if (index2 >= getSubTabs(index1).length) {
            index2 = 0;
        }
        mActionIntervalItem.setValue(String.format(getResources().getString(R.string.seconds), mUserAct.getUser().getIntervalTime()));
        mHomeSettingItem.setValue(mTabs[index1] + "-" + getSubTabs(index1)[index2]);
        ((HelveticaTextView)mHomeSettingItem.findViewById(R.id.value)).setTextColor(getResources().getColor(R.color.grey));

        Switch vibrationFeedback = mVibrationFeedbackItem.getSwitch();
        Switch audioFeedback = mAudioFeedbackItem.getSwitch();
        // Vibration is read through the overload without a default, while audio defaults to on
        // when nothing is stored.
        vibrationFeedback.setChecked(SharedPreferenceUtils.getSharedPreferenceBoolean(this, "general", "vibration"));
        audioFeedback.setChecked(SharedPreferenceUtils.getSharedPreferenceBoolean(this, "general", "audio", true));

        // Each toggle writes through at once, so no save step is needed when leaving the screen.
        vibrationFeedback.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                SharedPreferenceUtils.saveSharedPreference(GeneralActivity.this, "general", "vibration", isChecked);
            }
        });
        audioFeedback.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                SharedPreferenceUtils.saveSharedPreference(GeneralActivity.this, "general", "audio", isChecked);
            }
        });
    }

    /**
     * Get sub tab's
     */
    private String[] getSubTabs(int index1) {
        if (mDevicesCount < 3) {
            return new String[]{getString(R.string.main_all_device)};
        } else if (mDevicesCount < 20) {
            if (index1 == 0) {
                return new String[]{getString(R.string.main_all_device)};
            } else if (index1 == 1) {
                return mRoomNames;
            }
            else if (index1 == 2) {
                return mFloors;
            }
        } else {
            if (index1 == 0) {
                return new String[]{getString(R.string.main_all_device)};
            } else if (index1 == 1) {
                return mRoomNames;
            } else if (index1 == 2) {
                return mCategories;
            }else if (index1 == 3) {
                return mFloors;
            }
        }
        return new String[]{getString(R.string.main_all_device)};
    }

    /**
     * Fills mRoomNames and mRoomNumbers in step. Each label is the room's floor label followed by
     * its name. The leading list entry gets an empty room number, so choosing it stores "" as the
     * sub-page value.
     */
    private void setRoomNames() {
        List<String> roomNames = new ArrayList<>();
        List<String> roomNumbers = new ArrayList<>();
        RoomAct roomAct = new RoomAct(this);
        List<Room> rooms = roomAct.getRoomsSortByFloorFromDB();
        roomNames.add(getString(R.string.list));
        roomNumbers.add("");
        for (Room room : rooms) {
            roomNames.add(Utils.arabic2ChineseFloor(this, room.getFloor()) + room.getName());
            roomNumbers.add(room.getRoomNo());
        }
        mRoomNames = roomNames.toArray(new String[roomNames.size()]);
        mRoomNumbers = roomNumbers.toArray(new String[roomNumbers.size()]);
    }

    private void setCategories() {
        mCategories = getResources().getStringArray(R.array.category_setting_options);
    }

    /**
     * Set floor information
     */
    public void setFloors() {
        List<String> stringFloors = new ArrayList<>();
        List<String> floors = new ArrayList<>();
        RoomAct roomAct = new RoomAct(this);
        List<Room> rooms = roomAct.getSingleRoomsFromDB();
        for (Room room : rooms) {
            String floorName = Utils.arabic2ChineseFloor(this, room.getFloor());
            // Rooms are de-duplicated by display label rather than raw floor value, so two raw
            // values that map to the same label produce one entry holding the first raw value.
            if (stringFloors.indexOf(floorName) < 0 && !floorName.trim().isEmpty()) {
                stringFloors.add(floorName);
                floors.add(room.getFloor());
            }
        }
        mFloors = stringFloors.toArray(new String[stringFloors.size()]);
        mIntegerFloors = floors.toArray(new String[floors.size()]);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.item_action_interval) {
            showActionIntervalDialog();
        } else if (id == R.id.item_switch_hunt) {
        } else if (id == R.id.item_home_setting) {
            showHomeSettingDialog();

        } else if (id == R.id.item_about) {

            Intent intent = new Intent(this, AboutUsActivity.class);
            startActivity(intent);

        } else if (id == R.id.item_custom) {
            Intent intent = new Intent(this, CustomActivity.class);
            startActivity(intent);

        } else if (id == R.id.item_advanced) {
            showPasswordDialog();

        } else if (id == R.id.item_house_chart) {
            Intent intent = new Intent(this, HouseSettingActivity.class);
            startActivityForResult(intent, 300);

        }  else if (id == R.id.item_auto_update) {
            Intent intent = new Intent(this, AutoUpdateActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void showPasswordDialog() {
        if (dialog == null || !dialog.isShowing()) {
            View v = LayoutInflater.from(this).inflate(R.layout.dialog_password, null);
            dialog = Utils.getPasswordDialog(this, v);

           final HelveticaEditText etPassword = (HelveticaEditText) v.findViewById(R.id.et_password);
            // The forgot-password link is hidden because this dialog only gates the advanced
            // screen.
            v.findViewById(R.id.forget_password).setVisibility(View.GONE);

            dialog.setCancelable(true);
            etPassword.requestFocus();
            Utils.showKeyboard(this);


            etPassword.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    String input = s.toString();
                    // The text is checked only when it reaches exactly four characters. A match
                    // opens AdvancedActivity, and any other four-character entry closes the dialog
                    // with an error toast, so each attempt needs the dialog reopened.
                    if (input.length() == 4) {
                        if (input.equals("1698")) {
                            Intent color = new Intent(GeneralActivity.this, AdvancedActivity.class);
                            startActivity(color);
                            dialog.dismiss();

                        } else {
                            dialog.dismiss();
                            Toast.makeText(GeneralActivity.this, R.string.error_password, Toast.LENGTH_LONG).show();

                        }
                    }


                }
            });


            // Asks for the soft keyboard to be shown along with the dialog so the focused field
            // can be typed into at once.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog.show();
        }
    }

    /**
     * Opens the two-picker home-page dialog. The first picker starts at the stored tab index, and
     * the second is filled for that tab before the dialog is shown.
     */
    private void showHomeSettingDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.double_number_picker, null);
        mNumberPicker1 = (NumberPicker) view.findViewById(R.id.number_picker1);
        mNumberPicker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mNumberPicker1.setDisplayedValues(mTabs);
        mNumberPicker1.setMinValue(0);
        mNumberPicker1.setMaxValue(mTabs.length - 1);
        mNumberPicker1.setValue(SharedPreferenceUtils.getSharedPreferenceInt(this, "general", SharedPreferenceUtils.getHomePageValue(this), 0));
        mNumberPicker2 = (NumberPicker) view.findViewById(R.id.number_picker2);
        mNumberPicker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mNumberPicker2.setMinValue(0);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Must come after the first picker's value is set, so the sub list matches the stored tab.
        // Passing false restores the stored sub index instead of resetting it.
        setNumberPicker2(false);
        builder.setView(view);
        builder.setTitle(R.string.home_setting);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both indices are stored so that init and the next dialog can restore the
                // selection.
                SharedPreferenceUtils.saveSharedPreference(GeneralActivity.this, "general", SharedPreferenceUtils.getHomePageValue(GeneralActivity.this), mNumberPicker1.getValue());
                SharedPreferenceUtils.saveSharedPreference(GeneralActivity.this, "general", SharedPreferenceUtils.getHomeSubPageIndex(GeneralActivity.this), mNumberPicker2.getValue());

                // mSubTabs is the array from the most recent setNumberPicker2 call, so it matches
                // the tab currently selected in the first picker.
                mHomeSettingItem.setValue(mTabs[mNumberPicker1.getValue()] + "-" + mSubTabs[mNumberPicker2.getValue()]);


                int showDevicesType = mNumberPicker1.getValue();
                // The sub-page value is cleared first, so the All tab and the list entry (room
                // number "") end up stored as an empty value.
                SharedPreferenceUtils.saveSharedPreference(GeneralActivity.this, "general", SharedPreferenceUtils.getHomeSubPageValue(GeneralActivity.this),"");
                    // These device-count bands must match getSubTabs. There, tab 2 means floors
                    // for 3 to 19 devices and categories for 20 or more, so the same picker index
                    // is read from a different array in each band.
                    if (mDevicesCount >= 3&&mDevicesCount<20) {
                        if (showDevicesType == 1) {
                            SharedPreferenceUtils.saveSharedPreference(GeneralActivity.this, "general", SharedPreferenceUtils.getHomeSubPageValue(GeneralActivity.this), mRoomNumbers[mNumberPicker2.getValue()]);
                        } else if (showDevicesType == 2) {
                            // In the 3 to 19 band the displayed floor label is stored. In the 20+
                            // band the raw floor value from mIntegerFloors is stored instead.
                            SharedPreferenceUtils.saveSharedPreference(GeneralActivity.this, "general", SharedPreferenceUtils.getHomeSubPageValue(GeneralActivity.this), mFloors[mNumberPicker2.getValue()]);
                        }
                    }
                    else if (mDevicesCount >= 20){
                        if (showDevicesType == 1) {
                            SharedPreferenceUtils.saveSharedPreference(GeneralActivity.this, "general", SharedPreferenceUtils.getHomeSubPageValue(GeneralActivity.this),mRoomNumbers[mNumberPicker2.getValue()]);
                        } else if (showDevicesType == 2) {
                            SharedPreferenceUtils.saveSharedPreference(GeneralActivity.this, "general", SharedPreferenceUtils.getHomeSubPageValue(GeneralActivity.this), mCategories[mNumberPicker2.getValue()]);
                        }else if (showDevicesType == 3) {
                            SharedPreferenceUtils.saveSharedPreference(GeneralActivity.this, "general", SharedPreferenceUtils.getHomeSubPageValue(GeneralActivity.this), mIntegerFloors[mNumberPicker2.getValue()]);
                        }
                    }
                dialog.dismiss();
            }
        });

        // Changing the tab swaps the second picker's list and moves it back to index 0, because
        // the old index may not exist in the new list.
        mNumberPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                setNumberPicker2(true);
            }
        });
        builder.create().show();
    }

    /**
     * Loads the sub list for the first picker's current tab into the second picker. NumberPicker
     * reads its displayed values across the min-to-max range, so the order matters. When the list
     * grows (for example from 1 entry to 5 rooms) the new array is set before the max rises from 0
     * to 4. When it shrinks, the max drops first, so the range never exceeds the array being
     * shown.
     */
    private void setNumberPicker2(boolean changeValue) {
        mSubTabs = getSubTabs(mNumberPicker1.getValue());
        if (mSubTabs.length - 1 > mNumberPicker2.getMaxValue()) {
            mNumberPicker2.setDisplayedValues(mSubTabs);
            mNumberPicker2.setMaxValue(mSubTabs.length - 1);
        } else {
            mNumberPicker2.setMaxValue(mSubTabs.length - 1);
            mNumberPicker2.setDisplayedValues(mSubTabs);
        }
        if (changeValue) {
            mNumberPicker2.setValue(0);
        } else {
            mNumberPicker2.setValue(SharedPreferenceUtils.getSharedPreferenceInt(this, "general", SharedPreferenceUtils.getHomeSubPageIndex(this), 0));
        }
    }

    /**
     * Opens a 0 to 60 picker that starts at the user's stored interval. It reuses mNumberPicker1,
     * which UpdateActionIntervalTask later reads.
     */
    private void showActionIntervalDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.single_number_picker, null);
        mNumberPicker1 = (NumberPicker) view.findViewById(R.id.number_picker);
        mNumberPicker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        mNumberPicker1.setMaxValue(60);
        mNumberPicker1.setMinValue(0);
        mNumberPicker1.setValue(Integer.valueOf(mUserAct.getUser().getIntervalTime()));
        builder.setView(view);
        builder.setTitle(R.string.action_interval);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the thread-pool executor so this task is not queued behind other AsyncTasks
                // on the default serial executor.
                new UpdateActionIntervalTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                dialog.dismiss();
            }
        });


        builder.create().show();
    }

    /**
     * Sends the new action interval for the current user's account and updates the row only when
     * the server reply allows it.
     */
    class UpdateActionIntervalTask extends AsyncTask<String, Integer, Integer> {

        int value;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The picker value is read here, on the UI thread, because doInBackground runs off the
            // UI thread.
            value = mNumberPicker1.getValue();
        }

        @Override
        protected Integer doInBackground(String... param) {
            // A new User carries only the interval. The account and password come from the user
            // already stored by UserAct.
            User user = new User();
            user.setIntervalTime(String.valueOf(value));
            return mUserAct.updateUserSetting(mUserAct.getUser().getUserAccount(), mUserAct.getUser().getPassword(), user);
        }

        @Override
        protected void onPostExecute(Integer errorCode) {
            // An error code of 1 is handled as success. Any other code is passed to AlertUtil to
            // show a dialog, and the row keeps its old value.
            if (errorCode == 1) {
                mActionIntervalItem.setValue(String.format(getResources().getString(R.string.seconds), String.valueOf(mNumberPicker1.getValue())));
                Toast.makeText(getApplicationContext(), R.string.toast_interval_success, Toast.LENGTH_SHORT).show();
            } else {
                AlertUtil.showDialog(GeneralActivity.this, errorCode);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }



}
