/*
 * Shows the share channels for either a pattern or a device, each with a count, and lets the user
 * open a sharing screen for a channel. The "type" extra chooses the mode: "P" means pattern, and
 * any other value means device. The setting is first looked up in the local store by pattern or
 * device number. If it is found, the list and its click handling are built at once; if not, a
 * background task fetches it and rebuilds the list when it finishes. Each row opens ShareActivity
 * or ShareIBeaconActivity with request code 700, and any result that comes back starts a fresh
 * fetch so the counts are current.
 */
package com.telsanex.v3.share;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceSetting;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.PatternSetting;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

public class ShareListActivity extends ToolbarActivity {

    private ListView mListView;
    /**
     * Row values for the list built in init; the background tasks build their own local lists
     * instead. The size of the list decides the adapter's layout: more than two entries selects
     * the four-row device layout.
     */
    private List<String> values = new ArrayList<String>();
    private Device mDevice;
    private Pattern mPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_list);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.share_to);
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ((HelveticaTextView)toolbar.findViewById(R.id.toolbar_title)).setText(R.string.share_to);

        // Both extras are always read, but init uses only the one that matches type.
        // onActivityResult instead chooses its task by whichever of the two is non-null, checking
        // the device first.
        mDevice = (Device) getIntent().getSerializableExtra("device");
        mPattern = (Pattern) getIntent().getSerializableExtra("pattern");
        String type = getIntent().getStringExtra("type");
        mListView = (ListView) findViewById(R.id.listView);
        // The "type" extra is required: if it is missing, getStringExtra gives null and this
        // equals call throws.
        if(type.equals("P")) {
            if (mPattern != null) {
                // Only the first matching setting is used, even if the store holds several rows
                // for this pattern number.
                List<PatternSetting> patternSettings = PatternSetting.find(PatternSetting.class, "pattern_no = ?", mPattern.getPatternNo());
                if (patternSettings.size() > 0) {
                    PatternSetting mSetting = patternSettings.get(0);
                    // The list is cleared first so the rows never hold more than the two pattern
                    // values.
                    values.clear();
                    values.add(mSetting.getShareAppNumber());
                    String shareAppNo = mSetting.getShareAppNumber();
                    String shareNo = mSetting.getShareNumber();
                    Log.d("flag","-------------->init: shareIbeaconNo===="+mSetting.getIbeaconShareNumber());

                    // The second row is the remainder: the total share number minus the app
                    // shares. For example, a total of "10" and app shares of "3" give "7". Both
                    // strings must parse as integers, or Integer.valueOf throws
                    // NumberFormatException.
                    values.add(String.valueOf(Integer.valueOf(shareNo) - Integer.valueOf(shareAppNo)));
                    // Two values make the adapter use its pattern layout, with the app row first
                    // and the iBeacon row second.
                    mListView.setAdapter(new ShareListAdapter(this, values));
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Row 0 opens ShareActivity with share_type 0, and row 1 opens the
                            // iBeacon screen. The request code 700 is not checked when the result
                            // comes back.
                            if (position == 0) {
                                Intent shareIntent = new Intent(ShareListActivity.this, ShareActivity.class);
                                shareIntent.putExtra("share_type", position);
                                shareIntent.putExtra("pattern", mPattern);
                                ShareListActivity.this.startActivityForResult(shareIntent, 700);
                            } else if (position == 1) {
                                Intent intent = new Intent(ShareListActivity.this, ShareIBeaconActivity.class);
                                intent.putExtra("pattern", mPattern);
                                ShareListActivity.this.startActivityForResult(intent, 700);
                            }
                        }
                    });
                } else {
                    // No cached setting exists, so the list stays empty until GetPatternInfoTask
                    // fills it; that happens only when the fetch returns 1.
                    new GetPatternInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }else {
            if (mDevice != null) {
                List<DeviceSetting> deviceSettings = DeviceSetting.find(DeviceSetting.class, "device_no = ?", mDevice.getDeviceNo());
                if (deviceSettings.size() > 0) {
                    DeviceSetting mSetting = deviceSettings.get(0);
                    // The device class comes from the view type. Only classes "00001" and "00002"
                    // get the WeChat rows and the remainder row; every other class shows just the
                    // app row.
                    String deviceClass = Utils.getDeviceClass(mDevice.getViewType());
                    values.clear();
                    values.add(mSetting.getShareAppNumber());
                    if (deviceClass.equals("00001") || deviceClass.equals("00002")) {
                        values.add(mSetting.getWechatShareNumber());
                        values.add(mSetting.getWechatFriendsShareNumber());
                        Integer shareAppNo = Integer.valueOf(mSetting.getShareAppNumber());
                        Integer shareNo = Integer.valueOf(mSetting.getShareNumber());
                        Integer shareWc = Integer.valueOf(mSetting.getWechatShareNumber());
                        Integer shareVf = Integer.valueOf(mSetting.getWechatFriendsShareNumber());
                        // The remainder is the total minus the app, WeChat and WeChat-friends
                        // counts. For example, 20 - 5 - 3 - 2 = 10, shown at row 3. All four
                        // strings must parse as integers.
                        values.add(String.valueOf(shareNo - shareAppNo-shareWc-shareVf));
                    }
                    // For other device classes the list holds one value, so the adapter falls back
                    // to its "P" layout and shows only the app row.
                    mListView.setAdapter(new ShareListAdapter(this, values));
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Rows 0 to 2 pass their position as share_type, so ShareActivity
                            // receives 0, 1 or 2 to pick the channel. Row 3 is the iBeacon screen.
                            if (position == 0 || position == 1 || position == 2) {
                                Intent shareIntent = new Intent(ShareListActivity.this, ShareActivity.class);
                                shareIntent.putExtra("share_type", position);
                                shareIntent.putExtra("device", mDevice);
                                ShareListActivity.this.startActivityForResult(shareIntent, 700);
                            }
                            if(position == 3){
                                Intent intent = new Intent(ShareListActivity.this, ShareIBeaconActivity.class);
                                intent.putExtra("device", mDevice);
                                ShareListActivity.this.startActivityForResult(intent, 700);
                            }
                        }
                    });
                } else {
                    // The list is rebuilt only when GetDeviceSettingTask reports status 200.
                    new GetDeviceSettingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are ignored, so returning from either share screen, even
        // after a cancel, reloads the counts. The device is checked before the pattern.
        if (mDevice != null) {
            new GetDeviceSettingTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else if(mPattern != null){
            new GetPatternInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Asks the server for the device's settings on a thread-pool thread, using the stored user's
     * account and password. The call returns a status code, and on success the setting is read
     * back from the local store rather than taken from the call itself.
     */
    class GetDeviceSettingTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            User user = new UserAct(ShareListActivity.this).getUser();
            // mDevice must be non-null here; both places that start this task check it first.
            return new DeviceAct(ShareListActivity.this).getDeviceSetting(user.getUserAccount(), user.getPassword(), mDevice.getDeviceNo());
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // Only status 200 counts as success. Any other status leaves the current list as it
            // is.
            if (integer == 200) {
                List<DeviceSetting> deviceSettings = DeviceSetting.find(DeviceSetting.class, "device_no = ?", mDevice.getDeviceNo());
                if (deviceSettings.size() > 0) {
                    DeviceSetting setting = deviceSettings.get(0);
                    // This local list hides the field of the same name, so the values field kept
                    // from init is left untouched.
                    List<String> values = new ArrayList<String>();
                    values.add(setting.getShareAppNumber());
                    String deviceClass = Utils.getDeviceClass(mDevice.getViewType());
                    if (deviceClass.equals("00001") || deviceClass.equals("00002")) {
                        values.add(setting.getWechatShareNumber());
                        values.add(setting.getWechatFriendsShareNumber());
                        Integer shareAppNo = Integer.valueOf(setting.getShareAppNumber());
                        Integer shareNo = Integer.valueOf(setting.getShareNumber());
                        Integer shareWc = Integer.valueOf(setting.getWechatShareNumber());
                        Integer shareVf = Integer.valueOf(setting.getWechatFriendsShareNumber());
                        values.add(String.valueOf(shareNo - shareAppNo-shareWc-shareVf));
                    }
                    // A new adapter and click listener replace the old ones; the listener's row
                    // mapping is the same as the device branch of init.
                    mListView.setAdapter(new ShareListAdapter(ShareListActivity.this, values));
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (position == 0 || position == 1 || position == 2) {
                                Intent shareIntent = new Intent(ShareListActivity.this, ShareActivity.class);
                                shareIntent.putExtra("share_type", position);
                                shareIntent.putExtra("device", mDevice);
                                ShareListActivity.this.startActivityForResult(shareIntent, 700);
                            }
                            if(position == 3){
                                Intent intent = new Intent(ShareListActivity.this, ShareIBeaconActivity.class);
                                intent.putExtra("device", mDevice);
                                ShareListActivity.this.startActivityForResult(intent, 700);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * The pattern counterpart of GetDeviceSettingTask. Its success code is 1, not 200, and
     * mPattern must be non-null, which both callers check.
     */
    class GetPatternInfoTask extends AsyncTask<Void, Void, Integer> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(ShareListActivity.this).getUser();
            return new PatternAct(ShareListActivity.this).getPatternSettingInfo(user.getUserAccount(), user.getPassword(), mPattern.getPatternNo());
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (integer == 1) {
                List<PatternSetting> patternSettings = PatternSetting.find(PatternSetting.class, "pattern_no = ?", mPattern.getPatternNo());
                if (patternSettings.size() > 0) {
                    PatternSetting mSetting = patternSettings.get(0);
                    List<String> values = new ArrayList<String>();
                    values.add(mSetting.getShareAppNumber());
                    String shareAppNo = mSetting.getShareAppNumber();
                    String shareNo = mSetting.getShareNumber();
                    // Same remainder as in init: total share number minus app shares, and both
                    // must parse as integers.
                    values.add(String.valueOf(Integer.valueOf(shareNo) - Integer.valueOf(shareAppNo)));
                    Log.d("flag","-------------->onPostExecute: shareIbeacon===="+mSetting.getIbeaconShareNumber());

                    mListView.setAdapter(new ShareListAdapter(ShareListActivity.this, values));
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (position == 0) {
                                Intent shareIntent = new Intent(ShareListActivity.this, ShareActivity.class);
                                shareIntent.putExtra("share_type", position);
                                shareIntent.putExtra("pattern", mPattern);
                                ShareListActivity.this.startActivityForResult(shareIntent, 700);
                            }
                            if (position == 1) {
                                Intent intent = new Intent(ShareListActivity.this, ShareIBeaconActivity.class);
                                intent.putExtra("pattern", mPattern);
                                ShareListActivity.this.startActivityForResult(intent, 700);
                            }
                        }
                    });
                }
            }
        }
    }
}
