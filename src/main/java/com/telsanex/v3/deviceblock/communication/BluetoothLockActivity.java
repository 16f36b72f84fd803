/*
 * Shows a lock device's status panel and a slide-in message panel that lists lock logs fetched
 * from a server. initPopupWindow binds the views and routes their clicks to onClick. onClick runs
 * the panel animations, the lock or unlock option dialog and the two log tabs. Each tab click or
 * panel opening records the tab in mCurrentType and starts a GetLogsTask, which filters and
 * formats the returned items into a new list adapter. Lock actions are handed to tasks and dialogs
 * on the shared BluetoothHelper.
 */
package com.telsanex.v3.deviceblock.communication;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.os.AsyncTask;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Toast;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.gson.log.LogItem;
import com.telsanex.core.gson.log.LogResult;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.deviceblock.electricmachinery.DuyaCurtainsActitivy;
import com.telsanex.v3.main.home.BluetoothHelper;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class BluetoothLockActivity extends DuyaCurtainsActitivy implements
        XListView.IXListViewListener {
    /**
     * Page size asked for when a tab or the panel opens; a list of exactly this many entries turns
     * pull-to-load on, since more may exist.
     */
    private static final int INIT_LOG_SIZE = 100;
    
    /**
     * Log type codes sent to the server and compared with each item's log type; mCurrentType also
     * holds one of them as the selected tab.
     */
    private static final int UNPACKING_LOG = 1;
    private static final int ALERT_LOG = 2;
    
    public HelveticaTextView statusTextView;

    /**
     * Reloaded on every edit click; the dialog adapter reads this field on each call rather than
     * keeping its own array.
     */
    private String[] mLockItems;
    /**
     * Taken from the inherited bluetoothHelper in initPopupWindow, so it is null before that runs.
     */
    private BluetoothHelper mBluetoothHelper;

    /**
     * Height of the default display in pixels, used as the slide distance so a panel moves fully
     * off screen.
     */
    private int mScreenHeight;
    private View mStatusLayout;
    private View mMessageLayout;
    private ImageButton mUpControllerButton;
    private ImageButton mDownControllerButton;
    private XListView mMessageListView;
    
    private HelveticaTextView mUnpackingLogTextView;
    private HelveticaTextView mAlertLogTextView;
    
    /**
     * Starts on the unpacking tab; showDetail and onLoadMore fetch logs of whatever type this
     * holds.
     */
    private int mCurrentType = UNPACKING_LOG;

    @Override
    public void initPopupWindow() {
        mBluetoothHelper = bluetoothHelper;
        // The layout has to be set before the findViewById calls below can find these views.
        setupPopupWindow(R.layout.popup_window_communication_bluetooth);
        //screen height for the up and down animations.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        mScreenHeight = size.y;
        mUnpackingLogTextView = (HelveticaTextView) findViewById(R.id.btn_unpacking_log);
        mAlertLogTextView = (HelveticaTextView) findViewById(R.id.btn_alert_log);
        mMessageListView = (XListView) findViewById(R.id.list_message);
        statusTextView = (HelveticaTextView) findViewById(R.id.tv_status);
        mUpControllerButton = (ImageButton) findViewById(R.id.btn_controller_up);
        mDownControllerButton = (ImageButton) findViewById(R.id.btn_controller_down);
        mStatusLayout = findViewById(R.id.status_layout);
        mMessageLayout = findViewById(R.id.message_layout);
        
        // Both pull gestures start off; GetLogsTask.onPostExecute turns loading more on only after
        // a full page arrives.
        mMessageListView.setPullLoadEnable(false);
        mMessageListView.setPullRefreshEnable(false);
        mMessageListView.setXListViewListener(this);
        
        // The edit button, both controller buttons and both tabs all reach onClick below.
        editButton.setVisibility(View.VISIBLE);
        editButton.setOnClickListener(this);
        mUpControllerButton.setOnClickListener(this);
        mDownControllerButton.setOnClickListener(this);
        mUnpackingLogTextView.setOnClickListener(this);
        mAlertLogTextView.setOnClickListener(this);
        updateViews();
    }

    @Override
    public void updateViews() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // Passes 0 as the size argument instead of INIT_LOG_SIZE, and the task's result replaces
        // the list adapter rather than adding to it.
        new GetLogsTask(mCurrentType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }

    /**
     * Showing the detail fetches logs of the type of the tab last chosen, as held in mCurrentType.
     */
    private void showDetail(boolean show) {
        if (show) {
            Utils.setVisibilityView(mMessageLayout, View.VISIBLE);
            Utils.enableDisableView(statusTextView, false);
            // Each opening fetches the first page again, replacing what the list showed.
            new GetLogsTask(mCurrentType).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, INIT_LOG_SIZE);
        } else {
            Utils.enableDisableView(statusTextView, false);
            Utils.setVisibilityView(mMessageLayout, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The parent sees every click first; ids not matched below fall through the switch.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btn_controller_down:
            // Status layout slides in from one screen height above while the message layout drops
            // one screen height down; fillAfter keeps both at their end positions after the 400 ms
            // run.
            Animation downAnimation = new TranslateAnimation(0, 0, 0, mScreenHeight);
            downAnimation.setDuration(400);
            downAnimation.setFillAfter(true);
            Animation upAnimation = new TranslateAnimation(0, 0, -mScreenHeight, 0);
            upAnimation.setDuration(400);
            upAnimation.setFillAfter(true);
            
            mStatusLayout.startAnimation(upAnimation);
            mMessageLayout.startAnimation(downAnimation);
            
            // Hiding changes visibility only and starts no fetch.
            showDetail(false);
            break;

        case R.id.btn_controller_up:
            // The fetch starts before the animations, so the progress bar can appear while the
            // panel grows.
            showDetail(true);
            // Vertical scale grows from 0 to 1 about a pivot on the parent's bottom edge
            // (RELATIVE_TO_PARENT 1f); it has no fillAfter, unlike the status slide.
            ScaleAnimation detailAnimation = new ScaleAnimation(0f, 0, 0f, 1f, Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_PARENT, 1f);
            detailAnimation.setDuration(400);

            Animation hideAnimation = new TranslateAnimation(0, 0, 0, -mScreenHeight);
            hideAnimation.setDuration(400);
            hideAnimation.setFillAfter(true);
            mStatusLayout.startAnimation(hideAnimation);
            mMessageLayout.startAnimation(detailAnimation);
            break;

        case R.id.btn_edit:
            // Unlock options appear only when the device is password-locked and the stored user
            // has the single-lock flag; in every other case lock options appear. The dialog
            // callback reuses this value.
            boolean locked = (device.isPasswordLock() && new UserAct(this).getUser().isLockSingle());
            if (locked) {
                mLockItems = getResources().getStringArray(R.array.unlock_option);
            } else {
                mLockItems = getResources().getStringArray(R.array.lock_option);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mLockItems) {
                @Override
                public String getItem(int position) {
                    return mLockItems[position];
                }

                @Override
                public int getCount() {
                    return mLockItems.length;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    // A fresh item layout is inflated on each call and given to the base getView
                    // as the recycled view, so the base binds the text into it instead of
                    // inflating simple_list_item_1.
                    View view = LayoutInflater.from(BluetoothLockActivity.this)
                            .inflate(R.layout.item_image_option, null);
                    HelveticaTextView itemTextView = (HelveticaTextView) view.findViewById(R.id.item_id);
                    itemTextView.setTextColor(Color.DKGRAY);
                    convertView = super.getView(position, view, parent);
                    return convertView;
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setAdapter(adapter,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                            // Position 0 is the lock or unlock action. When unlocking, an expired
                            // password brings up the password dialog first; otherwise
                            // UpdateUserLockTask runs at once for this device.
                            case 0:
                                if (locked) {
                                    if (Utils.isExpiredPassword(BluetoothLockActivity.this)) {
                                        mBluetoothHelper.showPasswordDialog(null);
                                    } else {
                                        mBluetoothHelper.new UpdateUserLockTask(5, false, device.getDeviceNo())
                                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    }
                                } else {
                                    // Locking runs AddDeviceLockTask if the device is already
                                    // password-locked or the password has not expired. In the else
                                    // branch the expiry check has already returned true, so the
                                    // choice there turns on isLockSetting: set means the password
                                    // dialog, unset means setPassword.
                                    if (device.isPasswordLock() || !Utils.isExpiredPassword(BluetoothLockActivity.this)) {
                                        mBluetoothHelper.new AddDeviceLockTask(device.getDeviceNo())
                                                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                    } else {
                                        User user = new UserAct(BluetoothLockActivity.this).getUser();
                                        if (user.isLockSetting()
                                                && Utils.isExpiredPassword(BluetoothLockActivity.this)) {
                                            mBluetoothHelper.showPasswordDialog(null);
                                        } else {
                                            mBluetoothHelper.setPassword();
                                        }
                                    }
                                }
                                break;
                            case 1:// Cancel
                                dialog.dismiss();
                                break;
                            }
                        }
                    });
            AlertDialog dialog = builder.create();
            // Touching outside the dialog closes it without any action.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
            break;
        case R.id.btn_unpacking_log:
            // Restyles the tabs, records the selection for later fetches and loads the first page
            // of that type.
            setUnpackingLog(true);
            mCurrentType = UNPACKING_LOG;
            new GetLogsTask(UNPACKING_LOG).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, INIT_LOG_SIZE);
            break;
        case R.id.btn_alert_log:
            setUnpackingLog(false);
            mCurrentType = ALERT_LOG;
            new GetLogsTask(ALERT_LOG).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, INIT_LOG_SIZE);
            break;
        }
    }
    
    /**
     * The chosen tab gets its on drawable and white text; the other gets its off drawable and the
     * color ColorUtils returns for 0.
     */
    private void setUnpackingLog(boolean isUnpackingLog) {
        if(isUnpackingLog){
            mUnpackingLogTextView.setBackgroundResource(R.drawable.radio_left_on);
            mUnpackingLogTextView.setTextColor(getResources().getColor(R.color.white));
            mAlertLogTextView.setBackgroundResource(R.drawable.radio_right_off);
            mAlertLogTextView.setTextColor(ColorUtils.getColor(BluetoothLockActivity.this,0));
        }else{
            mUnpackingLogTextView.setBackgroundResource(R.drawable.radio_left_off);
            mUnpackingLogTextView.setTextColor(ColorUtils.getColor(BluetoothLockActivity.this,0));
            mAlertLogTextView.setBackgroundResource(R.drawable.radio_right_on);
            mAlertLogTextView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * The type is fixed when the task is built, so results are filtered against the requested type
     * even if the tab changes meanwhile. Tasks run on the thread pool and may overlap; whichever
     * finishes last sets the list.
     */
    class GetLogsTask extends AsyncTask<Integer, Void, LogResult> {
        int type;

        public GetLogsTask(int type) {
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task hides the bar when it finishes, so with overlapping tasks the first to
            // finish hides it.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected LogResult doInBackground(Integer... params) {
            // Runs off the main thread and reads the stored user's account and password on every
            // fetch; params[0] is the size, INIT_LOG_SIZE or 0.
            User user = new UserAct(BluetoothLockActivity.this).getUser();
            return new DeviceAct(BluetoothLockActivity.this).getLogsJsonFromServer(
                    user.getUserAccount(), user.getPassword(), device.getDeviceNo(), type, params[0]);
        }

        @Override
        protected void onPostExecute(LogResult result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // On failure a toast shows and the old list and pull-load setting stay as they were.
            if (!result.isSuccess()) {
                Toast.makeText(BluetoothLockActivity.this, R.string.get_log_failed,
                        Toast.LENGTH_SHORT).show();
            } else {
                final List<String> logs = new ArrayList<String>();
                ArrayList<LogItem> items = result.getBody().getLogs();
                String s = null;
                // Unpacking logs map action "0" to one label and any other value to a second;
                // alert logs map "0", "1" and any other value to three labels.
                for(LogItem item : items) {
                    if(type == UNPACKING_LOG) {
                        if(item.getAction().equals("0")){
                            s =  getResources().getString(R.string.unpacking_log_action_0);
                        }else{
                            s =  getResources().getString(R.string.unpacking_log_action_1);
                        }
                    }else{
                        if(item.getAction().equals("0")){
                            s =  getResources().getString(R.string.alert_log_action_0);
                        }else if(item.getAction().equals("1")){
                            s =  getResources().getString(R.string.alert_log_action_1);
                        }else{
                            s =  getResources().getString(R.string.alert_log_action_2);
                        }
                    }
                    // The label is built for every item, but only items whose log type parses to
                    // the requested type are kept; for example, with type 2 an item of type "1" is
                    // dropped.
                    if(type == Integer.valueOf(item.getLogType())){
                        // Each line reads as the label, " : ", then the item's datetime text.
                        logs.add(s +" : "+ item.getDatetime());
                    }
                }
                final String[] logArray = logs.toArray(new String[logs.size()]);

                ArrayAdapter<String> adapter = new ArrayAdapter<String>(BluetoothLockActivity.this,
                        R.layout.item_log, logArray) {
                    @Override
                    public String getItem(int position) {
                        return logArray[position];
                    }

                    @Override
                    public int getCount() {
                        return logArray.length;
                    }

                    @Override
                    public View getView(final int position, View convertView, ViewGroup parent) {
                        View view = LayoutInflater.from(BluetoothLockActivity.this).inflate(
                                R.layout.item_log, null);
                        convertView = super.getView(position, view, parent);
                        return convertView;
                    }
                };
                mMessageListView.setAdapter(adapter);
                // The count is taken after filtering: 100 kept entries turn loading on, but a full
                // server page with one item dropped gives 99 and turns it off.
                if(adapter.getCount() == INIT_LOG_SIZE){
                    mMessageListView.setPullLoadEnable(true);
                }else{
                    mMessageListView.setPullLoadEnable(false);
                }
            }
        }
    }
}
