/*
 * Shows five setting entries for one scene and sends each tap to a sub-screen or to deletion.
 * GetPatternTask refetches the scene's settings on every onResume, the first one included, and
 * keeps a code-1 reply in mResult. The timing entry does nothing until that reply exists. It
 * reuses the device timing screen by wrapping the scene in a Device built from its number and
 * name. Deletion needs a scene that is not shared and a confirmation, and then DeletePatternTask
 * finishes the screen with RESULT_OK.
 */
package com.telsanex.v3.main.pattern;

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

import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.User;
import com.telsanex.core.result.PatternResult;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.coordinator.icon.SceneIconListActivity;
import com.telsanex.v3.main.coordinator.TimingListActivity;
import com.telsanex.v3.util.AlertUtil;

/**
 * The settings of one scene ("pattern" extra, with "linkage_type" and "belong_no" of the list it
 * was opened from): its devices, linkages, icon and timers, and deleting it (the result then
 * carries "delete").
 */
public class PatternSettingActivity extends ToolbarActivity {

    /**
     * Rows appear in this order. open() matches by id and sends any id it does not match to
     * deletion.
     */
    private static final int[] ITEMS = {R.string.device_combinations, R.string.linkage, R.string.device_icon, R.string.timing, R.string.delete};

    /**
     * Taken from the intent and never replaced, so the title and name stay the ones the caller
     * passed in.
     */
    private Pattern mPattern;
    /**
     * Stays null until a fetch returns code 1. A failed refetch keeps the previous reply.
     */
    private PatternResult mResult;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_option);
        init();
    }

    @Override
    public void init() {
        // The "pattern" extra must be present, because getName() below dereferences it.
        mPattern = (Pattern) getIntent().getSerializableExtra("pattern");
        initToolbar();
        setToolbarTitle(mPattern.getName());
        setToolbarLeftButton();
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume without a flag, so changes made in any sub-screen are picked up
        // when the user comes back.
        new GetPatternTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void open(int item) {
        Intent intent;
        if (item == R.string.device_combinations) {
            // The device list is keyed by the scene number alone.
            intent = new Intent(this, PatternDeviceListActivity.class).putExtra("pattern_no", mPattern.getPatternNo());
        } else if (item == R.string.linkage) {
            // The linkage list also gets the context this screen was opened with. Each of those
            // extras is null when the caller left it out.
            intent = new Intent(this, PatternLinkageListActivity.class)
                    .putExtra("pattern_no", mPattern.getPatternNo())
                    .putExtra("linkage_type", getIntent().getStringExtra("linkage_type"))
                    .putExtra("belong_no", getIntent().getStringExtra("belong_no"));
        } else if (item == R.string.device_icon) {
            // The icon screen takes the whole scene object rather than its number.
            intent = new Intent(this, SceneIconListActivity.class).putExtra("pattern", mPattern);
        } else if (item == R.string.timing) {
            // The timers come with the scene's settings; until those arrive there is nothing to show.
            if (mResult == null) {
                return;
            }
            // The timing list reads the scene as a device: its number, its name, isMuti "1" (as SceneAdapter passes it).
            Device device = new Device();
            device.setDeviceNo(mPattern.getPatternNo());
            device.setName(mPattern.getName());
            device.setIsMuti("1");
            // "is_pattern_timing" tells the timing list that its device is a scene. The fetched
            // reply supplies the timers.
            intent = new Intent(this, TimingListActivity.class)
                    .putExtra("device", device)
                    .putExtra("is_pattern_timing", true)
                    .putExtra("timing_setting_result", mResult);
        } else {
            confirmDelete();
            return;
        }
        startActivity(intent);
    }

    private void confirmDelete() {
        // Shared scenes are blocked with the same message used for shared devices.
        if (mPattern.isSharedPattern()) {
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
                        new DeletePatternTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }).create().show();
    }

    class GetPatternTask extends AsyncTask<Void, Void, PatternResult> {

        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected PatternResult doInBackground(Void... params) {
            // Credentials are read on the background thread for each fetch.
            User user = new UserAct(PatternSettingActivity.this).getUser();
            return new PatternAct(PatternSettingActivity.this).getPatternFromServer(user.getUserAccount(), user.getPassword(), mPattern.getPatternNo());
        }

        @Override
        protected void onPostExecute(PatternResult result) {
            mProgressBar.setVisibility(View.GONE);
            // Code 1 means success. Other codes go to AlertUtil and leave mResult as it was.
            if (result.getCode() == 1) {
                // Only the reply is kept here. mPattern and the title are not changed.
                mResult = result;
            } else {
                AlertUtil.showDialog(PatternSettingActivity.this, result.getCode());
            }
        }
    }

    class DeletePatternTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected void onPreExecute() {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(PatternSettingActivity.this).getUser();
            return new PatternAct(PatternSettingActivity.this).delPatternFromServer(user.getUserAccount(), user.getPassword(), mPattern.getPatternNo());
        }

        @Override
        protected void onPostExecute(Integer result) {
            mProgressBar.setVisibility(View.GONE);
            // On success the caller gets back its own starting intent with "delete" set to true
            // added.
            if (result == 1) {
                setResult(RESULT_OK, getIntent().putExtra("delete", true));
                finish();
            } else {
                // On failure the screen stays open, and the code picks the message.
                AlertUtil.showDialog(PatternSettingActivity.this, result);
            }
        }
    }
}
