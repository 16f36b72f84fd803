/*
 * Runs a step-by-step setup screen for a device whose view type is "9021" or "9022", using a
 * non-swipe pager of step pages inside a popup. Setup starts in updateValues, which calls setPage
 * to build the pages and adapter, and setPage calls updatePager to set up the edit button and
 * status text for the current page. The edit button's menu and the adapter's callbacks start two
 * background tasks. CheckCodeTask runs the code check or clear, and ControlDeviceTask sends switch
 * commands. When a task finishes, its result moves the pager and saves device state through
 * DeviceAct. mPager, mAdapter, mViewType and the inherited device are shared by all of these
 * steps.
 */
package com.telsanex.v3.deviceblock.electricmachinery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.BaseBlockActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.NonSwipeViewPager;

import java.util.ArrayList;

/**
 * Implements the adapter's callback interface, so the step pages call back into showDetail,
 * checkCode and controlDevice.
 */
public class DuyaCurtainsSettingActivity extends BaseBlockActivity implements DuyaPagerAdapter.HandleDeviceInterface {

    /**
     * Stays null until updateValues first runs, and initPopupWindow relies on that to detect the
     * first call.
     */
    private NonSwipeViewPager mPager;
    private HelveticaTextView mStatusTextView;

    /**
     * Chooses the page count and the menu options; a value other than "9021" or "9022" gives five
     * pages and no edit menu.
     */
    private String mViewType;
    /**
     * Replaced on every setPage call; the menu actions write its init flag.
     */
    private DuyaPagerAdapter mAdapter;

    @Override
    public void initPopupWindow() {
        // Builds the popup on the first call or while on page 0 or 1; on any later setup page
        // nothing is rebuilt.
        if (mPager == null || (mPager.getCurrentItem() == 0 || mPager.getCurrentItem() == 1)) {
            setupPopupWindow(R.layout.popup_window_duya_blinds);
            updateValues();
        }
    }

    @Override
    public void updateValues() {
        // Looked up again on each call, so the fields refer to the views of the layout that was
        // just set up.
        mPager = (NonSwipeViewPager) findViewById(R.id.view_pager);
        mStatusTextView = (HelveticaTextView) findViewById(R.id.tv_status);

        mViewType = device.getViewType();
        Log.d("DUYA", "value: " + device.getValue() + ", " + device.getViewType());

        // Resets the pager only on pages 0 and 1. A device that needs a code check starts at page
        // 0, and any other device starts at page 1.
        if (mPager.getCurrentItem() < 2) {
            if (device.isNeedCheckCode())
                setPage(device.isNeedCheckCode(), 0);
            else
                setPage(device.isNeedCheckCode(), 1);
        }
    }

    /**
     * Throws away the old adapter and pages, builds a new set and jumps to position.
     */
    private void setPage(boolean checkCode, int position) {
        editButton.setVisibility(View.VISIBLE);
        soundButton.setVisibility(View.GONE);
        ((View) soundButton.getParent()).setVisibility(View.GONE);
        findViewById(R.id.layout_9021).setVisibility(View.GONE);
        findViewById(R.id.layout_9022).setVisibility(View.GONE);
        mPager.setVisibility(View.VISIBLE);

        // Pages 2 to 4 all use the step_3 layout. "9021" gets indices 0–4, and "9022" adds index 5
        // with the step_4 layout, which menu option 2 jumps to.
        ArrayList<View> views = new ArrayList<View>();
        views.add(LayoutInflater.from(this).inflate(R.layout.item_blinds_step_1, null));
        views.add(LayoutInflater.from(this).inflate(R.layout.item_blinds_step_2, null));
        views.add(LayoutInflater.from(this).inflate(R.layout.item_blinds_step_3, null));
        views.add(LayoutInflater.from(this).inflate(R.layout.item_blinds_step_3, null));
        views.add(LayoutInflater.from(this).inflate(R.layout.item_blinds_step_3, null));
        if (mViewType.equals("9022"))
            views.add(LayoutInflater.from(this).inflate(R.layout.item_blinds_step_4, null));

        mAdapter = new DuyaPagerAdapter(this, views, mPager, mViewType, device, this);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(position);

        // Must follow setCurrentItem so the edit button and status match the new page.
        updatePager();
    }

    /**
     * Shows the edit button only on pages 0 and 1. The listener keeps the position it was given,
     * so updatePager has to run again after each page change to refresh it.
     */
    private void setEditButton(final int position) {
        if (position == 0 || position == 1) {
            editButton.setVisibility(View.VISIBLE);
            editButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    final DeviceAct deviceAct = new DeviceAct(DuyaCurtainsSettingActivity.this);
                    // Reads a fresh copy from the database into a local variable that hides the
                    // field. The online test uses this copy and the shared test uses the field; a
                    // device missing from the database counts as offline.
                    final Device device = deviceAct.getDeviceFromDB(DuyaCurtainsSettingActivity.this.device.getDeviceNo());
                    if (DuyaCurtainsSettingActivity.this.device.isSharedDevice()) {
                        AlertUtil.showAlert(DuyaCurtainsSettingActivity.this, R.string.invalid_operator_shared_device);
                    }
                    else {
                        String[] status = null;
                        // Page 0 always offers the code-check options; page 1 offers the online or
                        // offline list for the view type.
                        if (position == 0)
                            status = getResources().getStringArray(R.array.check_codes_options);
                        else if (device != null && device.isOnline()) {
                            if (mViewType.equals("9021"))
                                status = getResources().getStringArray(R.array.blinds_options_online_9021);
                            else if (mViewType.equals("9022"))
                                status = getResources().getStringArray(R.array.blinds_options_online);
                        } else {
                            if (mViewType.equals("9021"))
                                status = getResources().getStringArray(R.array.blinds_options_9021);
                            else if (mViewType.equals("9022"))
                                status = getResources().getStringArray(R.array.blinds_options);
                        }

                        // status stays null for an unknown view type, and then no dialog is shown.
                        if (status != null) {
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(DuyaCurtainsSettingActivity.this, R.layout.item_image_option, status);
                            AlertDialog.Builder builder = new AlertDialog.Builder(DuyaCurtainsSettingActivity.this).setAdapter(adapter,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // For "9021", choice 0 either checks the code and
                                            // moves to page 1 (on page 0) or sends key 176, action
                                            // 1, value 1. Choice 1 opens page 2, and choice 2
                                            // clears the code when the device is offline.
                                            if (mViewType.equals("9021")) {
                                                switch (which) {
                                                    case 0:
                                                        if (position == 0) {
                                                            new CheckCodeTask("1", true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                            // This flag is set before the task can finish,
                                                            // because onPostExecute is queued on this same UI
                                                            // thread.
                                                            mAdapter.init = true;
                                                        } else
                                                            new ControlDeviceTask("176", "1", "1").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                                                        break;
                                                    case 1:
                                                        // On page 0 this choice does nothing.
                                                        if (position != 0) {
                                                            mAdapter.init = false;
                                                            mPager.setCurrentItem(2);
                                                            updatePager();
                                                        }
                                                        break;
                                                    case 2:
                                                        // Clears only when the database copy is missing or
                                                        // offline.
                                                        if (device == null || !device.isOnline())
                                                            new CheckCodeTask("0", false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                        break;
                                                }
                                            } else if (mViewType.equals("9022")) {
                                                // For "9022", choice 0 checks the code or sends key
                                                // 176 with value 2. Choice 1 sends value 1, choice 2
                                                // jumps to page 5, choice 3 opens page 2 and choice
                                                // 4 clears the code. Choices 2 and 3 ignore
                                                // position, so they move the pager even from page 0.
                                                switch (which) {
                                                    case 0:
                                                        if (position == 0) {
                                                            new CheckCodeTask("1", true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                            mAdapter.init = true;
                                                        } else
                                                            new ControlDeviceTask("176", "1", "2").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                        break;

                                                    case 1:
                                                        if (position != 0)
                                                            new ControlDeviceTask("176", "1", "1").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                        break;

                                                    case 2:
                                                        mPager.setCurrentItem(5);
                                                        updatePager();
                                                        break;
                                                    case 3:
                                                        mAdapter.init = false;
                                                        mPager.setCurrentItem(2);
                                                        updatePager();
                                                        break;
                                                    case 4:
                                                        if (device == null || !device.isOnline())
                                                            new CheckCodeTask("0", false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                                        break;
                                                }
                                            }
                                            // Runs for every choice, including those that did
                                            // nothing.
                                            dialog.dismiss();
                                        }
                                    });

                            AlertDialog dialog = builder.create();
                            // Tapping outside the dialog closes it and takes no action.
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                        }
                    }
                }
            });
        } else {
            // Hidden from page 2 onward.
            editButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void showDetail() {
        // Saves the current device, then rebuilds the pages at page 1 whatever its code-check
        // state is.
        new DeviceAct(this).updateDevice(device);

        setPage(false, 1);
    }

    @Override
    public void checkCode(boolean nextStep) {
        // Action "1" asks for a code check; nextStep decides whether success moves to page 1 or
        // only shows a toast.
        new CheckCodeTask("1", nextStep).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Must be called after every page change. It refreshes the edit button and then sets the title
     * and status text for the page.
     */
    private void updatePager() {
        setEditButton(mPager.getCurrentItem());

        switch (mPager.getCurrentItem()) {
            case 0:
                setTitle();
                mStatusTextView.setText("");
                // INVISIBLE rather than GONE keeps the view's space in the layout.
                mStatusTextView.setVisibility(View.INVISIBLE);
                break;
            case 1:
                setTitle();
                mStatusTextView.setText("");
                mStatusTextView.setVisibility(View.INVISIBLE);
                break;
            case 2:
                mStatusTextView.setText(R.string.blinds_set_up_title);
                mStatusTextView.setVisibility(View.VISIBLE);
                break;
            case 3:
                mStatusTextView.setText(R.string.blinds_set_down_title);
                mStatusTextView.setVisibility(View.VISIBLE);
                break;
            case 4:
                setTitle();
                mStatusTextView.setText("");
                mStatusTextView.setVisibility(View.INVISIBLE);
                break;
            case 5:
                // Only "9022" builds page 5, and there it shows the angle title.
                mStatusTextView.setVisibility(View.VISIBLE);
                if (mViewType.equals("9021")) {
                    setTitle();
                    mStatusTextView.setText("");
                } else if (mViewType.equals("9022"))
                    mStatusTextView.setText(R.string.blinds_set_angle_title);

                break;
            case 6:
                setTitle();
                mStatusTextView.setVisibility(View.VISIBLE);
                mStatusTextView.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void controlDevice(String keyNumber, String action, String value) {
        // A null key means the adapter only changed page, so only the UI is refreshed.
        if (keyNumber != null)
            new ControlDeviceTask(keyNumber, action, value).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            updatePager();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Sends one switch command with the given key, action and value. On success, certain key and
     * value pairs move the pager or save device values.
     */
    public class ControlDeviceTask extends AsyncTask<Void, Void, Integer> {

        String keyNumber, action, value;

        public ControlDeviceTask(String keyNumber, String action, String value) {
            this.value = value;
            this.action = action;
            this.keyNumber = keyNumber;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground starts.
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Integer doInBackground(Void... params) {

            try {
                PlugAct plugAct = new PlugAct(DuyaCurtainsSettingActivity.this);
                User user = new UserAct(DuyaCurtainsSettingActivity.this).getUser();

                // Uses type "5" with the device number, while CheckCodeTask uses "1" with the
                // resource number.
                return plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "5", device.getDeviceNo(),
                        keyNumber, action, value);
            } catch (Exception e) {
                // Any exception, including a null user, becomes 203, which onPostExecute hands to
                // showDialog.
                return 203;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            progressBar.setVisibility(View.GONE);
            // 1 means success; any other code goes to AlertUtil.showDialog.
            if (result == 1) {
                DeviceAct deviceAct = new DeviceAct(DuyaCurtainsSettingActivity.this);
                // Key 16 with action 5 stores the value and sets the state to "0" only for value
                // "0"; for example, value "50" gives state "1". The pages are rebuilt only if an
                // adapter already exists.
                if (keyNumber.equals("16") && action.equals("5")) {
                    device.setVValue(value);
                    device.setState(value.equals("0") ? "0" : "1");
                    deviceAct.updateDevice(device);

                    if (mAdapter != null) {
                        if (device.isNeedCheckCode())
                            setPage(device.isNeedCheckCode(), 0);
                        else
                            setPage(device.isNeedCheckCode(), 1);
                    }
                } else if (keyNumber.equals("208") && value.equals("240")) {
                    // Value 240 rebuilds the pages from scratch at page 2.
                    setPage(true, 2);
                } else if (keyNumber.equals("208") && (value.equals("1") || value.equals("2"))) {
                    // Values 1 and 2 move one step forward, for example from page 2 to page 3.
                    mPager.setCurrentItem(mPager.getCurrentItem() + 1);
                    updatePager();
                } else if (keyNumber.equals("32") && Integer.valueOf(value) <= 180) {
                    device.setValue(value, "A");
                    deviceAct.updateDevice(device);
                }
            } else
                AlertUtil.showDialog(DuyaCurtainsSettingActivity.this, result);
        }
    }

    /**
     * Sends command 160 with the action to the device's resource, then checks the code up to time
     * times, waiting milliseconds after each failed check.
     */
    public class CheckCodeTask extends AsyncTask<Void, Void, Integer> {
        /**
         * With the defaults there are three checks and up to three 2000 ms sleeps, about 6 s in
         * the worst case.
         */
        int milliseconds = 2000;
        int time = 3;
        String action;
        boolean nextStep;

        public CheckCodeTask(String action) {
            this.action = action;
        }

        /**
         * This constructor leaves nextStep false, so success only shows a toast.
         */
        public CheckCodeTask(String action, int milliseconds, int time) {
            this.action = action;
            this.milliseconds = milliseconds;
            this.time = time;
        }

        public CheckCodeTask(String action, boolean nextStep) {
            this.action = action;
            this.nextStep = nextStep;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                PlugAct plugAct = new PlugAct(DuyaCurtainsSettingActivity.this);
                User user = new UserAct(DuyaCurtainsSettingActivity.this).getUser();

                int result = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "1",
                        String.valueOf(device.getResourceNo()), "160", action, "");
                // Checking starts only if the command returned 1; any other code is returned
                // unchanged.
                if (result == 1) {
                    for (int i = 0; i < time; i++) {

                        result = new DeviceAct(DuyaCurtainsSettingActivity.this).checkCode(user.getUserAccount(),
                                user.getPassword(), device.getDeviceNo(), action);
                        // 200 means the device confirmed the code.
                        if (result == 200) {
                            return result;
                        }
                        Thread.sleep(milliseconds);
                    }

                    // Negative sentinel returned when all checks are used up; onPostExecute shows
                    // a check or clear failure for it.
                    return -100;
                } else
                    return result;
            } catch (Exception e) {
                // Also covers an interrupted sleep.
                return 203;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            progressBar.setVisibility(View.GONE);
            if (result == 200) {
                // Saves the confirmed action under "C" and writes the device to the database.
                device.setValue(action, "C");
                new DeviceAct(DuyaCurtainsSettingActivity.this).updateDevice(device);

                // A check started from the flow moves to page 1; otherwise a toast reports
                // success.
                if (nextStep) {
                    mPager.setCurrentItem(1);
                    updatePager();
                } else {
                    if (action.equals("1"))
                        Toast.makeText(DuyaCurtainsSettingActivity.this, R.string.check_code_success, Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(DuyaCurtainsSettingActivity.this, R.string.clear_code_success, Toast.LENGTH_SHORT).show();
                }

                // The popup is closed after any success, including the case that just moved to
                // page 1.
                if (popupWindow != null && popupWindow.isShowing())
                    popupWindow.dismiss();
            } else if (result < 0) {
                // Negative results show a check or clear failure message, chosen by the action.
                if (action.equals("1"))
                    AlertUtil.showAlert(DuyaCurtainsSettingActivity.this, R.string.check_code_failed);
                else
                    AlertUtil.showAlert(DuyaCurtainsSettingActivity.this, R.string.clear_code_failed);
            } else
                AlertUtil.showDialog(DuyaCurtainsSettingActivity.this, result);
        }

    }

}
