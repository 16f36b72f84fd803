/*
 * Shows and edits the list of timings for one device, or for one pattern when the
 * "is_pattern_timing" extra is set; that flag decides which result type the list is read from.
 * Tapping a row opens AddTimingActivity to edit it, and the add button or menu opens it empty.
 * onActivityResult then adds the returned setting, or replaces the edited one, in mTimeSettings.
 * Long-pressing a row offers delete choices, and a delete runs DeleteTimingTask in the background,
 * sometimes after a password prompt. On back, the adapter's timing flag is written to the pattern
 * or device record and the device is returned to the caller.
 */
package com.telsanex.v3.main.coordinator;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.TimeSettingAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.TimeSetting;
import com.telsanex.core.model.User;
import com.telsanex.core.result.DeviceSettingResult;
import com.telsanex.core.result.PatternResult;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.main.home.DeviceSettingActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.DialogUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

public class TimingListActivity extends ToolbarActivity {

    /**
     * Add uses this code when intent2AddTiming gets null and edit uses the other code otherwise;
     * onActivityResult picks its branch by the code.
     */
    private static final int ADD_DEVICE_REQUEST_CODE = 100;
    private static final int EDIT_DEVICE_REQUEST_CODE = 200;

    private ListView mListView;
    private ProgressBar mProgressBar;
    private TimingAdapter mAdapter;
    /**
     * Comes from the intent and may be null. Item-click positions index it directly, so its order
     * must match the adapter's rows.
     */
    private List<TimeSetting> mTimeSettings;
    private Device mDevice;
    /**
     * Also passed to the adapter and to AddTimingActivity, and it decides where onBackPressed
     * stores the timing flag.
     */
    private boolean mIsPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timing);

        init();
    }

    @Override
    public void init() {
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        mIsPattern = getIntent().getBooleanExtra("is_pattern_timing", false);
        mDevice = (Device) getIntent().getSerializableExtra("device");

        // The "timing_setting_result" extra must match the flag's type: a PatternResult when true,
        // a DeviceSettingResult otherwise, or the cast fails.
        if(mIsPattern){
            PatternResult patternResult = (PatternResult) getIntent().getSerializableExtra("timing_setting_result");
            mTimeSettings = patternResult.getTimeSettings();
        }else{
            DeviceSettingResult deviceSettingResult = (DeviceSettingResult) getIntent().getSerializableExtra("timing_setting_result");
            mTimeSettings = deviceSettingResult.getTimeSettings();
        }

        initToolbar();
        setToolbarTitle(mDevice.getName() + " " + getString(R.string.timing));
        setToolbarLeftButton();
        setToolbarRightButton(R.drawable.button_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent2AddTiming(null);
            }
        });

        // The title is also set on the toolbar's own title view. The navigation icon is replaced
        // so that back goes through onBackPressed and the timing flag gets saved.
        HelveticaTextView titleTv = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTv.setText(mDevice.getName() + " " + getString(R.string.timing));
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mListView = (ListView) findViewById(R.id.timing_list);
        // With no timings, no adapter is built and the add screen opens at once. A cancel there
        // closes this screen only when the list is null, not when it is merely empty.
        if(mTimeSettings != null && mTimeSettings.size() != 0) {
            mAdapter = new TimingAdapter(mTimeSettings, this, mProgressBar, mIsPattern);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    TimeSetting timeSetting = mTimeSettings.get(position);
                    intent2AddTiming(timeSetting);
                }
            });

            mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    Object o = parent.getAdapter().getItem(position);

                    if (o != null) {
                        showLongClickItems(parent, view, position, id);
                    }

                    // Returning true consumes the long press, so the normal item click does not
                    // also fire.
                    return true;
                }
            });
        } else {
            intent2AddTiming(null);
        }
    }

    /**
     * Builds a dialog from the delete_choices array, where index 0 is the delete action and any
     * other index just dismisses.
     */
    private void showLongClickItems(final AdapterView<?> parent, final View view, final int position, final long id){
        // 抓目前按到對象
        final TimeSetting timeSetting =(TimeSetting) parent.getAdapter().getItem(position);

        final String[] choices = this.getResources().getStringArray(R.array.delete_choices);

        // adapter的內容
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_image_option, choices) {
            public String getItem(int i) {
                return choices[i];
            }
            public int getCount() {
                return choices.length;
            }

            // A fresh row is inflated on every call rather than recycled, so the red colour given
            // to row 0 never carries over to other rows; super then fills in the choice text.
            public View getView(int position, View convertView, ViewGroup parent){
                LayoutInflater inflater = LayoutInflater.from(TimingListActivity.this);
                convertView = inflater.inflate(R.layout.item_image_option, null);

                HelveticaTextView textView = (HelveticaTextView) convertView.findViewById(R.id.item_id);

                if (position == 0)
                    textView.setTextColor(getResources().getColor(R.color.red));

                return super.getView(position, convertView, parent);
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // When the user locks settings and the password has expired, the
                                // task is handed to the password dialog instead of running at
                                // once.
                                if (new UserAct(TimingListActivity.this).getUser().isLockSetting() && Utils.isExpiredPassword(TimingListActivity.this)) {
                                    DialogUtils.showPasswordDialog(TimingListActivity.this, 1, new DeleteTimingTask(timeSetting), null, null, null);
                                } else {
                                    new DeleteTimingTask(timeSetting).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                }

                                break;
                            default:
                                dialog.dismiss();
                                break;
                        }
                    }
                });

        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Deletes one timing on the server by its number, using the stored account and password. A
     * result of 1 means success, and any other code is shown by AlertUtil.
     */
    class DeleteTimingTask extends AsyncTask<Void, Void, Integer> {
        TimeSetting timeSetting;

        public DeleteTimingTask(TimeSetting timeSetting) {
            this.timeSetting = timeSetting;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            int result;

            UserAct userAct = new UserAct(TimingListActivity.this);
            User user = userAct.getUser();

            if (user != null) {
                TimeSettingAct timeSettingAct = new TimeSettingAct(TimingListActivity.this);
                result = timeSettingAct.delTimeSetting(user.getUserAccount(), user.getPassword(), timeSetting.getTimeSettingNo());
            } else {
                // With no stored user, this code goes to AlertUtil just as a server code would.
                result = 204;
            }

            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            mProgressBar.setVisibility(View.GONE);

            // On success, only the deleted row is dropped from the adapter, and
            // DeviceSettingActivity is flagged to reload its data.
            if (result == 1) {
                mAdapter.removeTiming(timeSetting);
                DeviceSettingActivity.sNeedUpdate = true;
            } else {
                AlertUtil.showDialog(TimingListActivity.this, result);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled add that was started because the list was null leaves this screen. The
        // RESULT_OK block below is skipped in that case.
        if (resultCode != RESULT_OK && requestCode == ADD_DEVICE_REQUEST_CODE && mTimeSettings == null) {
            onBackPressed();
        }

        if (resultCode == RESULT_OK) {
            if (requestCode == ADD_DEVICE_REQUEST_CODE) {
                // The adapter and both listeners are rebuilt here because, when init found no
                // timings, none of them were ever set.
                TimeSetting timeSetting = (TimeSetting) data.getSerializableExtra("time_setting");

                if (mTimeSettings == null) {
                    mTimeSettings = new ArrayList<>();
                }

                mTimeSettings.add(timeSetting);
                mAdapter = new TimingAdapter(mTimeSettings, this, mProgressBar, mIsPattern);
                mListView.setAdapter(mAdapter);
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        TimeSetting timeSetting = mTimeSettings.get(position);
                        intent2AddTiming(timeSetting);
                    }
                });
                mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        Object o = parent.getAdapter().getItem(position);

                        if (o != null) {
                            showLongClickItems(parent, view, position, id);
                        }

                        return true;
                    }
                });

            } else if(requestCode == EDIT_DEVICE_REQUEST_CODE) {
                // The match is on getTimeSettingNo. Replacing by remove and add moves the edited
                // entry to the end: editing A in [A, B, C] gives [B, C, A'].
                TimeSetting timeSetting = (TimeSetting) data.getSerializableExtra("time_setting");
                TimeSetting matched = null;
                for (TimeSetting ts : mTimeSettings) {
                    if (ts.getTimeSettingNo().equals(timeSetting.getTimeSettingNo())) {
                        matched = ts;
                        break;
                    }
                }

                // Nothing to replace when the edited setting is not in the list
                if (matched == null) {
                    return;
                }

                mTimeSettings.remove(matched);
                mTimeSettings.add(timeSetting);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_timing, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_add) {
            intent2AddTiming(null);
        }
        // Returns true for every item, handled or not.
        return true;
    }

    /**
     * A null setting means add and a non-null one means edit; the request code tells
     * onActivityResult which it was.
     */
    public void intent2AddTiming(TimeSetting timeSetting){
        Intent i = new Intent(this, AddTimingActivity.class);
        i.putExtra("device", mDevice);
        i.putExtra("time_setting", timeSetting);
        i.putExtra("is_pattern_timing", mIsPattern);

        if (timeSetting == null) {
            startActivityForResult(i, ADD_DEVICE_REQUEST_CODE);
        } else {
            startActivityForResult(i, EDIT_DEVICE_REQUEST_CODE);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();

        // With no adapter, no timing state is known, so the device goes back unchanged and nothing
        // is stored.
        if (mAdapter != null) {
            mDevice.setTimeSetting(mAdapter.isTimeSetting());

            if (mIsPattern) {
                // For a pattern, the pattern record with the device's number is updated with "1"
                // or "0"; if none is found, nothing is stored.
                Pattern pattern = new PatternAct(this).getPatternFromDB(mDevice.getDeviceNo());

                if (pattern != null) {
                    pattern.setIsTimeSetting(mAdapter.isTimeSetting() ? "1" : "0");
                    new PatternAct(this).updatePattern(pattern);
                }
            } else {
                new DeviceAct(this).updateDevice(mDevice);
            }
        }

        // The device goes back in the intent that started this activity, always with RESULT_OK,
        // even when nothing changed.
        intent.putExtra("device", mDevice);
        setResult(RESULT_OK, intent);
        finish();
    }
}
