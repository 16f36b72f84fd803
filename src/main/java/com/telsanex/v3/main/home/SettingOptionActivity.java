/*
 * Lets the user pick one entry from a list of option strings passed in the launching intent and,
 * on save, pushes the matching setting for a device, room or scene to the server through a
 * background AsyncTask. The intent's "option_type" picks which task runs, its "device" or
 * "pattern" extra picks the target, and "selected_index" seeds the checked row. The toolbar text
 * button and the menu item run the same dispatch: the task goes to a password dialog when the user
 * has a lock setting and the password check reports expiry, and otherwise runs at once on the
 * shared thread pool. Each task shows the progress bar while it works. A task that ends the flow
 * puts the result into the launching intent, sets RESULT_OK and finishes; on failure most tasks
 * show an error dialog and keep the screen open.
 */
package com.telsanex.v3.main.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.TimeSettingAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.DelaySetting;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceSetting;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice settings screen. All state comes from the launching intent in init(), and every
 * inner task reads and writes the activity fields below, so the tasks only make sense while this
 * activity instance is alive.
 */
public class SettingOptionActivity extends ToolbarActivity {

    private ListView mListView;
    private OptionAdapter mAdapter;
    /**
     * Selects the save action. Types 0, 1, 2, 3, 5, 6, 9 and 10 each have a branch in the save
     * handlers; any other value makes save do nothing.
     */
    private int mOptionType;
    private String[] mOptions;
    /**
     * Row index that save sends, except for type 5 with a device, where row clicks toggle the
     * device's hidden flags instead and this index keeps its initial value.
     */
    private int mSelectedIndex;
    private ProgressBar mProgressBar;
    /**
     * Exactly one of mDevice and mPattern is expected per screen; for types 5 and 6 the save
     * handlers test mDevice for null to choose between the device task and the scene task.
     */
    private Device mDevice;
    private Pattern mPattern;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_option);
        // init() must run after setContentView, because it looks up the progress bar, list view
        // and toolbar title inside the inflated layout.
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(getIntent().getStringExtra("title"));
        setToolbarLeftButton();
        // Save handler for the toolbar text button. It reads the option type, selection and target
        // fields at click time, so it works even though those fields are filled further down in
        // init().
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = new UserAct(SettingOptionActivity.this).getUser();
                // Delay option. The delay records for this device are loaded first so a switch-on
                // task can carry them and chain into the delay update when it succeeds.
                if (mOptionType == 0) {
                    List<DelaySetting> delaySettings = DelaySetting.find(DelaySetting.class, "type_no = ?", mDevice.getDeviceNo());
                    // A closed device is switched on first through ControlSwitchTask, whose
                    // onPostExecute then starts EditDelayTask; an open device goes straight to
                    // EditDelayTask with the chosen wheel index.
                    if (!mDevice.isOpen()) {
                        // The password dialog is only shown when both the user's lock setting is
                        // on and the stored password has expired; in that case the task object is
                        // handed to the dialog instead of being executed here.
                        if (user.isLockSetting() && Utils.isExpiredPassword(SettingOptionActivity.this)) {
                            DialogUtils.showPasswordDialog(SettingOptionActivity.this, 1,
                                    new ControlSwitchTask(delaySettings), null, null, null);
                        } else
                            new ControlSwitchTask(delaySettings).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        if (user.isLockSetting() && Utils.isExpiredPassword(SettingOptionActivity.this)) {
                            DialogUtils.showPasswordDialog(SettingOptionActivity.this, 1,
                                    new EditDelayTask(mSelectedIndex, true), null, null, null);
                        } else
                            new EditDelayTask(mSelectedIndex, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else if (mOptionType == 1) {
                    if (user.isLockSetting() && Utils.isExpiredPassword(SettingOptionActivity.this)) {
                        DialogUtils.showPasswordDialog(SettingOptionActivity.this, 1,
                                new SetMaxOnTimeTask(), null, null, null);
                    } else
                        new SetMaxOnTimeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (mOptionType == 2) {
                    // Builds the same room list the options were made from: the single rooms from
                    // the local database followed by the overall room, so the last option row,
                    // shown as the no-room label, maps to the overall room.
                    List<Room> rooms = new RoomAct(SettingOptionActivity.this).getSingleRoomsFromDB();
                    rooms.add(new RoomAct(SettingOptionActivity.this).getOverallRoom());
                    if (user.isLockSetting() && Utils.isExpiredPassword(SettingOptionActivity.this)) {
                        DialogUtils.showPasswordDialog(SettingOptionActivity.this, 1,
                                new AddRoomDeviceTask(rooms.get(mSelectedIndex)), null, null, null);
                    } else
                        new AddRoomDeviceTask(rooms.get(mSelectedIndex)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (mOptionType == 3) {
                    // Over-current options carry an "A" suffix that is stripped before sending, so
                    // an option "16A" sends "16".
                    String value = mOptions[mSelectedIndex];
                    if (user.isLockSetting() && Utils.isExpiredPassword(SettingOptionActivity.this)) {
                        DialogUtils.showPasswordDialog(SettingOptionActivity.this, 1,
                                new SetOverCurrentTask(value.replace("A","")), null, null, null);
                    } else
                        new SetOverCurrentTask(value.replace("A","")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (mOptionType == 5) {
                    // Hiding: with a device the hidden flags already toggled on mDevice are sent;
                    // without one the scene is sent with a visibility chosen from the selected
                    // row.
                    if (user.isLockSetting() && Utils.isExpiredPassword(SettingOptionActivity.this)) {
                        if (mDevice != null)
                            DialogUtils.showPasswordDialog(SettingOptionActivity.this, 1,
                                    new HideDeviceTask(), null, null, null);
                        else
                            DialogUtils.showPasswordDialog(SettingOptionActivity.this, 1,
                                    new HideSceneTask(), null, null, null);
                    } else {
                        if (mDevice != null)
                            new HideDeviceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else
                            new HideSceneTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                } else if (mOptionType == 6) {
                    // Lock option: row 0 means lock and any other row means unlock. Lock type 5
                    // with the device number is used for a device, type 6 with the pattern number
                    // for a scene.
                    if (mDevice != null) {
                        if (user.isLockSetting() && Utils.isExpiredPassword(SettingOptionActivity.this)) {
                            DialogUtils.showPasswordDialog(SettingOptionActivity.this, 1,
                                    new UpdateUserLockTask(5, mSelectedIndex == 0, mDevice.getDeviceNo())
                                    , null, null, null);
                        } else
                            new UpdateUserLockTask(5, mSelectedIndex == 0, mDevice.getDeviceNo()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        if (user.isLockSetting() && Utils.isExpiredPassword(SettingOptionActivity.this)) {
                            DialogUtils.showPasswordDialog(SettingOptionActivity.this, 1,
                                    new UpdateUserLockTask(6, mSelectedIndex == 0, mPattern.getPatternNo())
                                    , null, null, null);
                        } else
                            new UpdateUserLockTask(6, mSelectedIndex == 0, mPattern.getPatternNo()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else if (mOptionType == 9) {
                    if (user.isLockSetting() && Utils.isExpiredPassword(SettingOptionActivity.this)) {
                        DialogUtils.showPasswordDialog(SettingOptionActivity.this, 1,
                                new SetOvertimeTask(), null, null, null);
                    } else
                        new SetOvertimeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else if (mOptionType == 10){
                    // Control area option: the terminal sequence comes from the intent and the
                    // area type and number are worked out from the selection inside the task.
                    if (user.isLockSetting() && Utils.isExpiredPassword(SettingOptionActivity.this)) {
                        DialogUtils.showPasswordDialog(SettingOptionActivity.this, 1,
                                new SetControlAreaTask(getIntent().getStringExtra("terminal_sequence")), null, null, null);
                    } else
                        new SetControlAreaTask(getIntent().getStringExtra("terminal_sequence")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                }

            }
        });
        // Replaces the navigation icon and routes its tap through onBackPressed, which finishes
        // without setting a result.
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(getIntent().getStringExtra("title"));

        // The adapter reads mOptions.length, so the caller must supply the "options" extra; a
        // missing "option_type" or "selected_index" falls back to 0.
        mOptions = getIntent().getStringArrayExtra("options");
        mOptionType = getIntent().getIntExtra("option_type", 0);
        mSelectedIndex = getIntent().getIntExtra("selected_index", 0);

        // Both extras are read; whichever was not supplied stays null and decides the device
        // versus scene branches later.
        mDevice = (Device) getIntent().getSerializableExtra("device");
        mPattern = (Pattern) getIntent().getSerializableExtra("pattern");

        mListView = (ListView) findViewById(R.id.list_view);
        mAdapter = new OptionAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any row click switches the save text to its active colour; onCreateOptionsMenu
                // starts it inactive.
                setRightTextColor(true);
                // For device hiding, list rows map to hidden-flag types out of order: rows 0 to 4
                // give types 0, 3, 2, 1 and 4, and any later row falls back to type 0. Example:
                // row 1 toggles flag type 3.
                if (mDevice != null && mOptionType == 5) {
                    // Map the list position to the device's hidden-flag type
                    int type = 0;
                    switch (position) {
                        case 0:
                            type = 0;
                            break;
                        case 1:
                            type = 3;
                            break;
                        case 2:
                            type = 2;
                            break;
                        case 3:
                            type = 1;
                            break;
                        case 4:
                            type = 4;
                            break;
                    }
                    // Toggles the flag in memory only: a set flag becomes "0" and an unset one
                    // becomes "1". HideDeviceTask later sends the whole device, so these toggles
                    // are only kept if save succeeds.
                    mDevice.setHidden(type, mDevice.isHidden(type) ? "0" : "1");
                } else
                    mSelectedIndex = position;
                // Redraws all rows so the check marks follow either the new mSelectedIndex or the
                // new hidden flags.
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_setting_option, menu);
        // Same dispatch as the toolbar button, attached to the menu's save item. The only
        // difference is in the open-device delay case, where it tests whether delay records exist,
        // though both arms start the same EditDelayTask.
        setRightText(menu.findItem(R.id.action_save), R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                User user = new UserAct(SettingOptionActivity.this).getUser();
                if (mOptionType == 0) {
                    List<DelaySetting> delaySettings = DelaySetting.find(DelaySetting.class, "type_no = ?", mDevice.getDeviceNo());
                    if (!mDevice.isOpen()) {
                        if (user.isLockSetting() && Utils.isExpiredPassword(SettingOptionActivity.this)) {
                            DialogUtils.showPasswordDialog(SettingOptionActivity.this, 1,
                                    new ControlSwitchTask(delaySettings), null, null, null);
                        } else
                            new ControlSwitchTask(delaySettings).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        if (delaySettings.size() > 0) {
                            if (user.isLockSetting() && Utils.isExpiredPassword(SettingOptionActivity.this)) {
                                DialogUtils.showPasswordDialog(SettingOptionActivity.this, 1,
                                        new EditDelayTask(mSelectedIndex, true), null, null, null);
                            } else
                                new EditDelayTask(mSelectedIndex, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {
                            if (user.isLockSetting() && Utils.isExpiredPassword(SettingOptionActivity.this)) {
                                DialogUtils.showPasswordDialog(SettingOptionActivity.this, 1,
                                        new EditDelayTask(mSelectedIndex, true), null, null, null);
                            } else
                                new EditDelayTask(mSelectedIndex, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                    }
                } else if (mOptionType == 1) {
                    if (user.isLockSetting() && Utils.isExpiredPassword(SettingOptionActivity.this)) {
                        DialogUtils.showPasswordDialog(SettingOptionActivity.this, 1,
                                new SetMaxOnTimeTask(), null, null, null);
                    } else
                        new SetMaxOnTimeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (mOptionType == 2) {
                    List<Room> rooms = new RoomAct(SettingOptionActivity.this).getSingleRoomsFromDB();
                    rooms.add(new RoomAct(SettingOptionActivity.this).getOverallRoom());
                    if (user.isLockSetting() && Utils.isExpiredPassword(SettingOptionActivity.this)) {
                        DialogUtils.showPasswordDialog(SettingOptionActivity.this, 1,
                                new AddRoomDeviceTask(rooms.get(mSelectedIndex)), null, null, null);
                    } else
                        new AddRoomDeviceTask(rooms.get(mSelectedIndex)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (mOptionType == 3) {
                    String value = mOptions[mSelectedIndex];
                    if (user.isLockSetting() && Utils.isExpiredPassword(SettingOptionActivity.this)) {
                        DialogUtils.showPasswordDialog(SettingOptionActivity.this, 1,
                                new SetOverCurrentTask(value.replace("A","")), null, null, null);
                    } else
                        new SetOverCurrentTask(value.replace("A","")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (mOptionType == 5) {
                    if (user.isLockSetting() && Utils.isExpiredPassword(SettingOptionActivity.this)) {
                        if (mDevice != null)
                            DialogUtils.showPasswordDialog(SettingOptionActivity.this, 1,
                                    new HideDeviceTask(), null, null, null);
                        else
                            DialogUtils.showPasswordDialog(SettingOptionActivity.this, 1,
                                    new HideSceneTask(), null, null, null);
                    } else {
                        if (mDevice != null)
                            new HideDeviceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        else
                            new HideSceneTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }

                } else if (mOptionType == 6) {
                    if (mDevice != null) {
                        if (user.isLockSetting() && Utils.isExpiredPassword(SettingOptionActivity.this)) {
                            DialogUtils.showPasswordDialog(SettingOptionActivity.this, 1,
                                    new UpdateUserLockTask(5, mSelectedIndex == 0, mDevice.getDeviceNo())
                                    , null, null, null);
                        } else
                            new UpdateUserLockTask(5, mSelectedIndex == 0, mDevice.getDeviceNo()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        if (user.isLockSetting() && Utils.isExpiredPassword(SettingOptionActivity.this)) {
                            DialogUtils.showPasswordDialog(SettingOptionActivity.this, 1,
                                    new UpdateUserLockTask(6, mSelectedIndex == 0, mPattern.getPatternNo())
                                    , null, null, null);
                        } else
                            new UpdateUserLockTask(6, mSelectedIndex == 0, mPattern.getPatternNo()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else if (mOptionType == 9) {
                    if (user.isLockSetting() && Utils.isExpiredPassword(SettingOptionActivity.this)) {
                        DialogUtils.showPasswordDialog(SettingOptionActivity.this, 1,
                                new SetOvertimeTask(), null, null, null);
                    } else
                        new SetOvertimeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else if (mOptionType == 10) {
                    if (user.isLockSetting() && Utils.isExpiredPassword(SettingOptionActivity.this)) {
                        DialogUtils.showPasswordDialog(SettingOptionActivity.this, 1,
                                new SetControlAreaTask(getIntent().getStringExtra("terminal_sequence")), null, null, null);
                    } else
                        new SetControlAreaTask(getIntent().getStringExtra("terminal_sequence")).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
        // The save text starts in its inactive colour and is only switched when the user taps a
        // row.
        setRightTextColor(false);
        return true;
    }

    /**
     * Sends the chosen over-current value for mDevice. The value is already stripped of its unit
     * letter by the caller.
     */
    class SetOverCurrentTask extends AsyncTask<Void, Void, Integer> {

        String value;

        public SetOverCurrentTask(String value) {
            this.value = value;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(SettingOptionActivity.this).getUser();
            return new PlugAct(SettingOptionActivity.this).setDeviceOverCurrent(
                    user.getUserAccount(),
                    user.getPassword(),
                    mDevice.getDeviceNo(),
                    value);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            // Success for this server call is 1. The first local DeviceSetting row of the device,
            // if any, gets the new value stored under key "Z" and is saved, so the local copy
            // matches without a refresh.
            if (result == 1) {
                List<DeviceSetting> deviceSettings = DeviceSetting.find(DeviceSetting.class, "device_no = ?", mDevice.getDeviceNo());
                if (deviceSettings.size() != 0) {
                    deviceSettings.get(0).setValue(value, "Z");
                    deviceSettings.get(0).save();
                }
                // Returns the original intent with the current selection so the caller can update
                // its displayed value.
                Intent intent = getIntent();
                intent.putExtra("selected_index", mSelectedIndex);
                setResult(RESULT_OK, intent);
                SettingOptionActivity.this.finish();
            } else {
                AlertUtil.showDialog(SettingOptionActivity.this, result);
            }
        }
    }

    /**
     * Moves mDevice into the given room on the server, then mirrors the change locally.
     */
    class AddRoomDeviceTask extends AsyncTask<Void, Void, Integer> {

        Room room;

        public AddRoomDeviceTask(Room room) {
            this.room = room;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(SettingOptionActivity.this).getUser();
            List<Device> devices = new ArrayList<Device>();
            devices.add(mDevice);
            // The server call takes a list, so the single device is wrapped in a one-element list;
            // the trailing 1211 is passed through unchanged.
            return new RoomAct(SettingOptionActivity.this).addRoomDevicesFromServer(
                    user.getUserAccount(),
                    user.getPassword(),
                    room.getRoomNo(),
                    devices,
                    1211);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            if (result == 1) {
                // Copies room number, name and floor onto the device before storing it, so local
                // views grouped by room show the device in its new place.
                mDevice.setRoomNo(room.getRoomNo());
                mDevice.setRoomName(room.getName());
                mDevice.setFloor(room.getFloor());
                new DeviceAct(SettingOptionActivity.this).updateDevice(mDevice);
                HomeFragment.sNeedUpdate = true;
                Intent intent = getIntent();
                intent.putExtra("selected_index", mSelectedIndex);
                setResult(RESULT_OK, intent);
                SettingOptionActivity.this.finish();
            } else {
                AlertUtil.showDialog(SettingOptionActivity.this, result);
            }
        }
    }

    /**
     * Adds or clears the delay setting of mDevice. pickerValue is the wheel index from the option
     * list; isAdd false sends a zero time with the setting marked unused.
     */
    class EditDelayTask extends AsyncTask<Void, Void, Integer> {

        int pickerValue;
        boolean isAdd;

        public EditDelayTask(int pickerValue, boolean isAdd) {
            this.pickerValue = pickerValue;
            this.isAdd = isAdd;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(SettingOptionActivity.this).getUser();
            TimeSettingAct act = new TimeSettingAct(SettingOptionActivity.this);
            DelaySetting delaySetting = new DelaySetting();
            delaySetting.setTypeNo(mDevice.getDeviceNo());
            // The wheel index is turned into a time value through getDelayWheelTime; example:
            // index 3 gives 60 * 30 = 1800.
            if (isAdd)
                delaySetting.setTime(String.valueOf(getDelayWheelTime(pickerValue)));
            else
                delaySetting.setTime("0");
            delaySetting.setIsUse(isAdd);
            return act.addDelayTimeSetting(user.getUserAccount(), user.getPassword(), delaySetting, 3249);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            // Success for this call is 200, not 1. The device's delay flag and open state both
            // follow isAdd before the device is stored and the screen closes.
            if (result == 200) {
                HomeFragment.sNeedUpdate = true;
                mDevice.setDelaySetting(isAdd);
                mDevice.setOpen(isAdd);
                new DeviceAct(SettingOptionActivity.this).updateDevice(mDevice);
                updateDevice(mDevice);
                Intent intent = getIntent();
                intent.putExtra("selected_index", mSelectedIndex);
                setResult(RESULT_OK, intent);
                SettingOptionActivity.this.finish();
            } else {
                AlertUtil.showDialog(SettingOptionActivity.this, result);
            }
        }
    }

    /**
     * Switches mDevice to its next state. The key to send is chosen in the constructor from the
     * device's view type and current state; doInBackground then picks the server command shape per
     * device class, and onPostExecute stores the new state and continues with the delay setting.
     */
    class ControlSwitchTask extends AsyncTask<Void, Void, Integer> {

        String key;
        List<DelaySetting> delaySettings;

        /**
         * Key choice by device class. Three-state types cycle through 1, 2 and 3, two-state types
         * flip between 1 and 2 or between 0 and 1, and some types always send 1. For class 00007
         * view types not listed below, key is not assigned here.
         */
        public ControlSwitchTask() {
            String deviceViewType = mDevice.getViewType();
            if (Utils.getDeviceClass(deviceViewType).equals("00003")) {
                if (!deviceViewType.equals("5001") && !deviceViewType.equals("5010") && !deviceViewType.equals("5005")) {
                    if (deviceViewType.equals("5002") || deviceViewType.equals("5004") || deviceViewType.equals("5006"))
                        key = "1";
                    else {
                        key = mDevice.getStateInt() == 1 ? "2" : "1";
                    }
                } else {
                    // Cycles the current state: (state + 1) % 3, with 0 mapped to "3". Example:
                    // state 1 gives "2", state 2 gives 0 and so "3", state 0 gives "1".
                    int value = (mDevice.getStateInt() + 1) % 3;
                    if (value == 0)
                        key = "3";
                    else
                        key = String.valueOf(value);
                }
            } else if (Utils.getDeviceClass(deviceViewType).equals("00004")) {
                if (deviceViewType.equals("4003") || deviceViewType.equals("4032"))
                    key = mDevice.getStateInt() == 1 ? "2" : "1";
                else
                    key = "1";
            } else if (Utils.getDeviceClass(deviceViewType).equals("00007")) {
                if (deviceViewType.equals("9004")) {
                    int value = (mDevice.getStateInt() + 1) % 3;
                    if (value == 0)
                        key = "3";
                    else
                        key = String.valueOf(value);
                } else if (deviceViewType.equals("9020") || deviceViewType.equals("9021") || deviceViewType.equals("9022") || deviceViewType.equals("9120") || deviceViewType.equals("9030")) {
                    key = mDevice.isOpen() ? "0" : "1";

                }
            } else {
                key = mDevice.isOpen() ? "0" : "1";
            }
        }

        /**
         * Carries the device's delay records so that a successful switch-on can go on to save the
         * delay through EditDelayTask.
         */
        public ControlSwitchTask(List<DelaySetting> delaySettings) {
            this();
            this.delaySettings = delaySettings;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Starts at 0 and any exception during the server call is reported as 203, so
            // onPostExecute always gets a code to check against 1.
            Integer result = 0;
            try {
                PlugAct plugAct = new PlugAct(SettingOptionActivity.this);
                User user = new UserAct(SettingOptionActivity.this).getUser();
                String deviceView = mDevice.getViewType();
                // The branches are tested in order and the first match wins; class 00008 is
                // checked before the view types 9090 and 9092 and before class 00009, which use
                // the shorter call with only the key.
                if (Utils.getDeviceClass(deviceView).equals("00008")) {
                    if (deviceView.equals("9016") || deviceView.equals("9006") || deviceView.equals("9026") || deviceView.equals("9036") || deviceView.equals("9046")) {
                        result =
                                plugAct.handleDeviceSwitch(user.getUserAccount(),
                                        user.getPassword(),
                                        "5",
                                        mDevice.getDeviceNo(),
                                        "4",
                                        key,
                                        "");
                    } else if (deviceView.equals("9089")) {
                        // For view type 9089 the key is rebuilt from the device's "P" value rather
                        // than its state: "1" gives "2", anything else gives "1". onPostExecute
                        // writes this key back into "P".
                        key = mDevice.getValue("P").equals("1") ? "2" : "1";
                        result =
                                plugAct.handleDeviceSwitch(user.getUserAccount(),
                                        user.getPassword(),
                                        "5",
                                        mDevice.getDeviceNo(),
                                        "80",
                                        "1",
                                        key);
                    } else {
                        result =
                                plugAct.handleDeviceSwitch(user.getUserAccount(),
                                        user.getPassword(),
                                        "5",
                                        mDevice.getDeviceNo(),
                                        "16",
                                        !mDevice.isOpen() ? "1" : "0",
                                        "");
                    }
                } else if (deviceView.equals("9090") || deviceView.equals("9092") || Utils.getDeviceClass(deviceView).equals("00009")) {
                    result =
                            plugAct.handleDeviceSwitch(user.getUserAccount(),
                                    user.getPassword(),
                                    "5",
                                    mDevice.getDeviceNo(),
                                    key);
                } else if (Utils.getDeviceClass(deviceView).equals("00003")) {
                    // For view types 5001 and 5010 the cycled key is mapped to a command: key "1"
                    // sends "3", key "3" sends "1" and key "2" sends "2". Example: state 1 gives
                    // key "2" and command "2".
                    if (deviceView.equals("5001") || deviceView.equals("5010")) {
                        String cmd;
                        if (key.equals("1"))
                            cmd = "3";
                        else if (key.equals("3"))
                            cmd = "1";
                        else
                            cmd = "2";
                        result =
                                plugAct.handleDeviceSwitch(user.getUserAccount(),
                                        user.getPassword(),
                                        "5",
                                        mDevice.getDeviceNo(),
                                        cmd,
                                        "1",
                                        "");
                    } else {
                        result =
                                plugAct.handleDeviceSwitch(user.getUserAccount(),
                                        user.getPassword(),
                                        "5",
                                        mDevice.getDeviceNo(),
                                        key,
                                        "1",
                                        "");
                    }
                } else if (Utils.getDeviceClass(deviceView).equals("00003")) {
                    result =
                            plugAct.handleDeviceSwitch(user.getUserAccount(),
                                    user.getPassword(),
                                    "5",
                                    mDevice.getDeviceNo(),
                                    key,
                                    "1",
                                    "");
                } else if (Utils.getDeviceClass(deviceView).equals("00007")) {
                    if (deviceView.equals("9004")) {
                        result =
                                plugAct.handleDeviceSwitch(user.getUserAccount(),
                                        user.getPassword(),
                                        "5",
                                        mDevice.getDeviceNo(),
                                        "1",
                                        key,
                                        "");
                    } else {
                        result =
                                plugAct.handleDeviceSwitch(user.getUserAccount(),
                                        user.getPassword(),
                                        "5",
                                        mDevice.getDeviceNo(),
                                        "16",
                                        !mDevice.isOpen() ? "3" : "1",
                                        "");
                    }

                } else if (deviceView.equals("9027")) {
                    // View type 9027 always sends key "0" with command "33", and this key is what
                    // onPostExecute stores as the new state.
                    key = "0";
                    result = plugAct.handleDeviceSwitch(user.getUserAccount(),
                            user.getPassword(),
                            "5",
                            mDevice.getDeviceNo(),
                            "33",
                            key,
                            "");
                } else {
                    // Fallback branch: if the constructor left key null or empty, "1" is sent and
                    // later stored.
                    if (key == null || key.isEmpty())
                        key = "1";
                    result =
                            plugAct.handleDeviceSwitch(user.getUserAccount(),
                                    user.getPassword(),
                                    "5",
                                    mDevice.getDeviceNo(),
                                    key);
                }

            } catch (Exception e) {
                result = 203;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // On success (1) the key becomes the device's new state, or its "P" value for type
            // 9089, and the device is stored locally. On failure an error dialog is shown but the
            // code below still runs.
            if (result == 1) {
                if (mDevice.getViewType().equals("9089")) {
                    mDevice.setValue(key, "P");
                } else
                    mDevice.setState(key);
                new DeviceAct(SettingOptionActivity.this).updateDevice(mDevice);
                HomeFragment.sNeedUpdate = true;
            } else {
                AlertUtil.showDialog(SettingOptionActivity.this, result);
            }
            // Without delay records the progress bar is hidden here and stored delay records are
            // reconciled: a record in use is cleared on the server with EditDelayTask(0, false),
            // an unused one is deleted locally. This runs whatever the switch result was.
            if (delaySettings == null) {
                mProgressBar.setVisibility(View.GONE);
                List<DelaySetting> delaySettings = DelaySetting.find(DelaySetting.class, "type_no = ?", mDevice.getDeviceNo());
                if (delaySettings.size() > 0) {
                    if (delaySettings.get(0).getIsUse()) {
                        new EditDelayTask(0, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        DelaySetting.deleteAll(DelaySetting.class, "type_no = ?", mDevice.getDeviceNo());
                    }
                }
            } else {
                // With delay records, a failed switch ends the flow here; a successful one leaves
                // the progress bar visible because EditDelayTask hides it when it finishes.
                if (result != 1) {
                    mProgressBar.setVisibility(View.GONE);
                } else if (delaySettings.size() > 0) {
                    // Marks the first record in use in memory before starting the delay task with
                    // the chosen wheel index.
                    delaySettings.get(0).setIsUse(true);
                    new EditDelayTask(mSelectedIndex, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new EditDelayTask(mSelectedIndex, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }

    /**
     * Sends the maximum on time for mDevice. Row 0 sends time 0 with flag "0", and any other row
     * sends the mapped time with flag "1".
     */
    class SetMaxOnTimeTask extends AsyncTask<Void, Void, Integer> {

        String value;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            // The flag is computed on the UI thread before the background call, from the same
            // mSelectedIndex that doInBackground maps to a time.
            value = mSelectedIndex == 0 ? "0" : "1";
        }

        @Override
        protected Integer doInBackground(Void... params) {
            UserAct act = new UserAct(SettingOptionActivity.this);
            User user = act.getUser();
            DeviceAct deviceAct = new DeviceAct(SettingOptionActivity.this);
            return deviceAct.setMaxOnTimeFromServer(user.getUserAccount(),
                    user.getPassword(),
                    mDevice.getDeviceNo(),
                    String.valueOf(getMaxOnTime(mSelectedIndex)),
                    value);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            // Success for this call is 200; any other code is shown in an error dialog and the
            // screen stays open.
            if (integer != 200) {
                AlertUtil.showDialog(SettingOptionActivity.this, integer);
            } else {
                HomeFragment.sNeedUpdate = true;
                Intent intent = getIntent();
                intent.putExtra("selected_index", mSelectedIndex);
                setResult(RESULT_OK, intent);
                SettingOptionActivity.this.finish();
            }
        }
    }

    /**
     * Sends the overtime value mapped from the selected row. Unlike SetMaxOnTimeTask it sends no
     * on/off flag and does not raise HomeFragment.sNeedUpdate on success.
     */
    class SetOvertimeTask extends AsyncTask<Void, Void, Integer> {

        String value;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            value = mSelectedIndex == 0 ? "0" : "1";
        }

        @Override
        protected Integer doInBackground(Void... params) {
            UserAct act = new UserAct(SettingOptionActivity.this);
            User user = act.getUser();
            DeviceAct deviceAct = new DeviceAct(SettingOptionActivity.this);
            return deviceAct.setOvertimeFromServer(user.getUserAccount(),
                    user.getPassword(),
                    mDevice.getDeviceNo(),
                    String.valueOf(getOvertime(mSelectedIndex)));
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            if (integer != 200) {
                AlertUtil.showDialog(SettingOptionActivity.this, integer);
            } else {
                Intent intent = getIntent();
                intent.putExtra("selected_index", mSelectedIndex);
                setResult(RESULT_OK, intent);
                SettingOptionActivity.this.finish();
            }
        }
    }

    /**
     * Maps a list row to a max-on-time value: rows 1 to 18 give 3, 5, 10, 15, 30, 45, 60 and then
     * 120 up to 720 in steps of 60. Row 0 and any row outside 1 to 18 give 0. Example: row 8 gives
     * 120.
     */
    private int getMaxOnTime(int pickerValue) {
        int value = 0;
        switch (pickerValue) {
            case 1:
                value = 3;
                break;
            case 2:
                value = 5;
                break;
            case 3:
                value = 10;
                break;
            case 4:
                value = 15;
                break;
            case 5:
                value = 30;
                break;
            case 6:
                value = 45;
                break;
            case 7:
                value = 60;
                break;
            case 8:
                value = 120;
                break;
            case 9:
                value = 180;
                break;
            case 10:
                value = 240;
                break;
            case 11:
                value = 300;
                break;
            case 12:
                value = 360;
                break;
            case 13:
                value = 420;
                break;
            case 14:
                value = 480;
                break;
            case 15:
                value = 540;
                break;
            case 16:
                value = 600;
                break;
            case 17:
                value = 660;
                break;
            case 18:
                value = 720;
                break;
        }

        return value;
    }

    /**
     * Maps a list row to 60 times the row for rows 1 to 24; row 0 and any other row give 0.
     * Example: row 5 gives 300.
     */
    private int getOvertime(int pickerValue) {
        int value = 0;
        switch (pickerValue) {
            case 1:
                value = 60;
                break;
            case 2:
                value = 60 * 2;
                break;
            case 3:
                value = 60 * 3;
                break;
            case 4:
                value = 60 * 4;
                break;
            case 5:
                value = 60 * 5;
                break;
            case 6:
                value = 60 * 6;
                break;
            case 7:
                value = 60 * 7;
                break;
            case 8:
                value = 60 * 8;
                break;
            case 9:
                value = 60 * 9;
                break;
            case 10:
                value = 60 * 10;
                break;
            case 11:
                value = 60 * 11;
                break;
            case 12:
                value = 60 * 12;
                break;
            case 13:
                value = 60 * 13;
                break;
            case 14:
                value = 60 * 14;
                break;
            case 15:
                value = 60 * 15;
                break;
            case 16:
                value = 60 * 16;
                break;
            case 17:
                value = 60 * 17;
                break;
            case 18:
                value = 60 * 18;
                break;
            case 19:
                value = 60 * 19;
                break;
            case 20:
                value = 60 * 20;
                break;
            case 21:
                value = 60 * 21;
                break;
            case 22:
                value = 60 * 22;
                break;
            case 23:
                value = 60 * 23;
                break;
            case 24:
                value = 60 * 24;
                break;
        }

        return value;
    }

    /**
     * Maps a delay wheel index to a time: 0 gives 60, 1 gives 300, 2 gives 900, 3 gives 1800, 4
     * gives 3600, 5 gives 7200, 6 gives 14400. Any other index keeps the starting value 900.
     */
    private int getDelayWheelTime(int time) {
        int value = 60 * 15;
        switch (time) {
            case 0:
                value = 60;
                break;
            case 1:
                value = 60 * 5;
                break;
            case 2:
                value = 60 * 15;
                break;
            case 3:
                value = 60 * 30;
                break;
            case 4:
                value = 60 * 60;
                break;
            case 5:
                value = 60 * 60 * 2;
                break;
            case 6:
                value = 60 * 60 * 4;
                break;
        }

        return value;
    }


    /**
     * Sends mDevice, with the hidden flags toggled by row clicks, to the server. Success is 1.
     */
    class HideDeviceTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(SettingOptionActivity.this).getUser();
            return new DeviceAct(SettingOptionActivity.this)
                    .hideDeviceFromServer(
                            user.getUserAccount(),
                            user.getPassword(),
                            mDevice);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The home refresh flag is raised before the result is checked, so it is set even when
            // the server call fails.
            HomeFragment.sNeedUpdate = true;
            mProgressBar.setVisibility(View.GONE);
            if (result != 1)
                AlertUtil.showDialog(SettingOptionActivity.this, result);
            else {
                HomeFragment.sNeedUpdate = true;
                Intent intent = getIntent();
                intent.putExtra("selected_index", mSelectedIndex);
                setResult(RESULT_OK, intent);
                SettingOptionActivity.this.finish();
            }
        }
    }

    /**
     * Sends mPattern with its edit visibility taken from the selected row. Success is 1.
     */
    class HideSceneTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(SettingOptionActivity.this).getUser();
            // Row 0 sets the visibility to "1" and any other row sets "0"; the field is changed on
            // mPattern itself, from the background thread, before the call.
            mPattern.setIsEditVisible(mSelectedIndex == 0 ? "1" : "0");
            return new PatternAct(SettingOptionActivity.this).hidePatternFromServer(
                    user.getUserAccount(), user.getPassword(), mPattern);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressBar.setVisibility(View.GONE);
            if (result != 1)
                AlertUtil.showDialog(SettingOptionActivity.this, result);
            else {
                HomeFragment.sNeedUpdate = true;
                Intent intent = getIntent();
                intent.putExtra("selected_index", mSelectedIndex);
                setResult(RESULT_OK, intent);
                SettingOptionActivity.this.finish();
            }
        }
    }

    /**
     * Holds the row's check view so a recycled row skips the findViewById lookup.
     */
    class ViewHolder {
        CheckedTextView checkedTextView;
    }

    /**
     * Shows one checkable row per entry of mOptions; item ids are the positions.
     */
    class OptionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mOptions.length;
        }

        @Override
        public Object getItem(int position) {
            return mOptions[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // New rows are inflated once, get the theme check mark and keep their holder in the
            // view tag; recycled rows reuse the stored holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(SettingOptionActivity.this).inflate(R.layout.item_device_option, null);
                viewHolder = new ViewHolder();
                viewHolder.checkedTextView = (CheckedTextView) convertView.findViewById(R.id.checked_text_view);
                ColorUtils.setCheckMarkDrawable(SettingOptionActivity.this, viewHolder.checkedTextView);
                convertView.setTag(viewHolder);
            } else
                viewHolder = (ViewHolder) convertView.getTag();
            // In the room option the last row is shown with the no-room label instead of its
            // option text; it matches the overall room added last to the list in the save
            // handlers.
            if (position == mOptions.length - 1 && mOptionType == 2)
                viewHolder.checkedTextView.setText(R.string.no_room);
            else
                viewHolder.checkedTextView.setText(mOptions[position]);

            // For device hiding, each row shows its own hidden flag, using the same row-to-type
            // mapping as the click handler, so several rows can be checked at once.
            if (mDevice != null && mOptionType == 5) {
                int type = 0;
                switch (position) {
                    case 0:
                        type = 0;
                        break;
                    case 1:
                        type = 3;
                        break;
                    case 2:
                        type = 2;
                        break;
                    case 3:
                        type = 1;
                        break;
                    case 4:
                        type = 4;
                        break;
                }
                viewHolder.checkedTextView.setChecked(mDevice.isHidden(type));
            } else {
                // Every other option type is single choice: only the row at mSelectedIndex is
                // checked.
                if (position == mSelectedIndex)
                    viewHolder.checkedTextView.setChecked(true);
                else
                    viewHolder.checkedTextView.setChecked(false);
            }

            return convertView;
        }
    }

    /**
     * Sends a device or scene lock change for the current user. Only a result of 1 closes the
     * screen; any other result just hides the progress bar, with no dialog.
     */
    public class UpdateUserLockTask extends AsyncTask<Void, Integer, Integer> {
        int lockType; //5: device lock, 6: scene lock
        boolean isLock;

        String lockContent;
        public UpdateUserLockTask(int lockType, boolean isLock, String lockContent) {
            this.lockType = lockType;
            this.isLock = isLock;
            this.lockContent = lockContent;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            UserAct userAct = new UserAct(SettingOptionActivity.this);
            return userAct.updateUserLockToServer(userAct.getUser().getUserAccount(),
                    userAct.getUser().getPassword(),
                    lockType, isLock, lockContent);
        }

        @Override
        protected void onPostExecute(Integer value) {
            super.onPostExecute(value);
            mProgressBar.setVisibility(View.GONE);
            if (value == 1) {
                HomeFragment.sNeedUpdate = true;
                Intent intent = getIntent();
                intent.putExtra("selected_index", mSelectedIndex);
                setResult(RESULT_OK, intent);
                SettingOptionActivity.this.finish();
            }
        }
    }


    /**
     * Sets the control area for the terminal given by the caller. Type and typeNo are worked out
     * in doInBackground and returned to the caller on success instead of the selected index.
     */
    public class SetControlAreaTask extends AsyncTask<Void, Integer, Integer> {

        String type;
        String typeNo;
        String terminalSequence;

        public SetControlAreaTask(String terminalSequence) {
            this.terminalSequence = terminalSequence;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            UserAct userAct = new UserAct(SettingOptionActivity.this);

            // Index 0 means no specific area; later indexes map onto the "values" list
            if (mSelectedIndex == 0) {
                type = "0";
                typeNo = "";
            } else {
                // Rows after the intent's "separate_index" get type "1" and rows up to it get type
                // "2"; the area number comes from the "values" list, shifted by one for the
                // leading row. Example: separate_index 3 and row 5 give type "1" and
                // values.get(4); row 2 gives type "2" and values.get(1).
                if (mSelectedIndex > getIntent().getIntExtra("separate_index", 0))
                    type = "1";
                else
                    type = "2";

                typeNo = getIntent().getStringArrayListExtra("values").get(mSelectedIndex - 1);
            }

            return userAct.setControlArea(userAct.getUser().getUserAccount(),
                    userAct.getUser().getPassword(), terminalSequence, type, typeNo);
        }

        @Override
        protected void onPostExecute(Integer value) {
            super.onPostExecute(value);
            mProgressBar.setVisibility(View.GONE);
            // Success for this call is 200; any other code only hides the progress bar and leaves
            // the screen open.
            if (value == 200) {
                HomeFragment.sNeedUpdate = true;

                Intent intent = getIntent();
                intent.putExtra("type", type);
                intent.putExtra("type_no", typeNo);
                setResult(RESULT_OK, intent);
                SettingOptionActivity.this.finish();

            }
        }
    }


    /**
     * Finishes without setResult, so the caller receives the default RESULT_CANCELED and keeps its
     * previous value.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

}
