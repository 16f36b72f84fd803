/*
 * Shows five setting entries for one device and sends each tap to a sub-screen or to deletion. On
 * creation it clears the shared sNeedUpdate flag and starts GetSettingTask. That task reads the
 * stored credentials, fetches the device's settings into mResult and, when the reply holds a
 * device, replaces mDevice and the title. onResume fetches again only if a sub-screen set the flag
 * in the meantime. The timing entry needs mResult, and deletion runs DeleteDeviceTask only after a
 * confirm dialog.
 */
package com.telsanex.v3.main.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.User;
import com.telsanex.core.result.DeviceSettingResult;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.coordinator.icon.IconListActivity;
import com.telsanex.v3.coordinator.info.InfoActivity;
import com.telsanex.v3.coordinator.linkage.LinkageActivity;
import com.telsanex.v3.main.coordinator.TimingListActivity;
import com.telsanex.v3.util.AlertUtil;

/**
 * The settings of one device ("device" extra): its icon, details, timers and linkages, and
 * deleting it (the result then carries "delete_device"). The timers come with the settings read
 * from the cloud, read again on return once a sub-screen has set {@link #sNeedUpdate}.
 */
public class DeviceSettingActivity extends ToolbarActivity {

    /** Set by a screen that changed this device's settings. */
    public static boolean sNeedUpdate;

    /**
     * The order of these string ids is the row order. open() matches on the id, not the position,
     * and sends any id it does not match to deletion.
     */
    private static final int[] ITEMS = {R.string.device_icon, R.string.info, R.string.timing, R.string.linkage, R.string.delete};

    /**
     * Starts as the intent's device and becomes the server's copy after a successful fetch. Its
     * number keys every server call below.
     */
    private Device mDevice;
    /**
     * Stays null until a fetch returns code 1. A later failed fetch leaves the previous reply in
     * place.
     */
    private DeviceSettingResult mResult;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_option);
        init();
    }

    @Override
    public void init() {
        // The "device" extra must be present, because getName() below dereferences it.
        mDevice = (Device) getIntent().getSerializableExtra("device");
        initToolbar();
        setToolbarTitle(mDevice.getName());
        setToolbarLeftButton();
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Labels are resolved in ITEMS order, so row position i maps back to ITEMS[i] in the click
        // handler.
        String[] names = new String[ITEMS.length];
        for (int i = 0; i < ITEMS.length; i++) {
            names[i] = getString(ITEMS[i]);
        }
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(ITEMS[position]);
            }
        });
        // Cleared before the first fetch so that a flag left over from an earlier screen cannot
        // cause a second fetch in the onResume that follows onCreate.
        sNeedUpdate = false;
        // The thread-pool executor lets this fetch run alongside other AsyncTasks instead of
        // waiting behind them on the default serial executor.
        new GetSettingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag before fetching means one change causes exactly one refetch.
        if (sNeedUpdate) {
            sNeedUpdate = false;
            new GetSettingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void open(int item) {
        Intent intent;
        if (item == R.string.device_icon) {
            intent = new Intent(this, IconListActivity.class);
        } else if (item == R.string.info) {
            intent = new Intent(this, InfoActivity.class);
        } else if (item == R.string.linkage) {
            intent = new Intent(this, LinkageActivity.class);
        } else if (item == R.string.timing) {
            // The timers come with the settings; until those arrive there is nothing to show.
            if (mResult == null) {
                return;
            }
            // The timing list gets the whole fetched reply, because the timers travel inside it.
            intent = new Intent(this, TimingListActivity.class).putExtra("timing_setting_result", mResult);
        } else {
            confirmDelete();
            return;
        }
        // Every sub-screen gets the current device, which may be the server's refreshed copy, and
        // the caller's "hidden_type", or 0 when the caller gave none.
        intent.putExtra("device", mDevice);
        intent.putExtra("hidden_type", getIntent().getIntExtra("hidden_type", 0));
        startActivity(intent);
    }

    private void confirmDelete() {
        // Shared devices cannot be deleted here, so the alert is shown instead of the confirm
        // dialog.
        if (mDevice.isSharedDevice()) {
            AlertUtil.showAlert(this, R.string.invalid_operator_shared_device);
            return;
        }
        // Nothing is sent until the user confirms. Cancel only closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.delete)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new DeleteDeviceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }).create().show();
    }

    class GetSettingTask extends AsyncTask<Void, Void, DeviceSettingResult> {

        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected DeviceSettingResult doInBackground(Void... params) {
            // Credentials are read on the background thread, fresh for each fetch.
            User user = new UserAct(DeviceSettingActivity.this).getUser();
            return new DeviceAct(DeviceSettingActivity.this).getDeviceSettingFromServer(user.getUserAccount(), user.getPassword(), mDevice.getDeviceNo());
        }

        @Override
        protected void onPostExecute(DeviceSettingResult result) {
            mProgressBar.setVisibility(View.GONE);
            // Code 1 means success. Any other code is handed to AlertUtil to choose the message.
            if (result.getCode() == 1) {
                mResult = result;
                if (result.getDevice() != null) {
                    // The toolbar title follows the server's name for the device.
                    mDevice = result.getDevice();
                    setToolbarTitle(mDevice.getName());
                }
            } else {
                AlertUtil.showDialog(DeviceSettingActivity.this, result.getCode());
            }
        }
    }

    class DeleteDeviceTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(DeviceSettingActivity.this).getUser();
            return new DeviceAct(DeviceSettingActivity.this).delDeviceFromServer(user.getUserAccount(), user.getPassword(), mDevice.getDeviceNo());
        }

        @Override
        protected void onPostExecute(Integer result) {
            mProgressBar.setVisibility(View.GONE);
            // On success the caller gets back its own starting intent with "delete_device" set to
            // true added.
            if (result == 1) {
                setResult(RESULT_OK, getIntent().putExtra("delete_device", true));
                finish();
            } else {
                // On failure the screen stays open, and the code picks the message.
                AlertUtil.showDialog(DeviceSettingActivity.this, result);
            }
        }
    }
}
