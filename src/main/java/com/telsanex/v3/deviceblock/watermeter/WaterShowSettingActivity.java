/*
 * Lets the user choose how water-meter readings are displayed, then saves that choice to the
 * server and to local storage. The DeviceSetting arrives in the "device_setting" intent extra. Its
 * display type is a 1-based key, while the label array and the picker are 0-based, so values shift
 * by one in both directions. Picking a value only changes the in-memory setting and the label.
 * Save, from either the toolbar text or the menu item, runs SetWaterShowingTask. On result 200,
 * the task stores the setting locally, raises refresh flags and closes the screen.
 */
package com.telsanex.v3.deviceblock.watermeter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.ProgressBar;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.AppDeviceSetting;
import com.telsanex.core.model.DeviceSetting;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.main.home.DeviceSettingActivity;
import com.telsanex.v3.main.home.HomeFragment;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.ItemTextArrow;

import java.util.List;

public class WaterShowSettingActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * Display labels from resources; index i stands for type key i + 1.
     */
    private String[] mWaterTypeShowValues;

    private ItemTextArrow mWaterShowItem;
    private HelveticaTextView mWaterShowTextView;

    private ProgressBar mProgressBar;

    /**
     * Edited in place by the picker and written to storage only after the server accepts the
     * change.
     */
    private DeviceSetting mDeviceSetting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_water_show_setting);
        init();
    }

    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.water_show_setting);
        setToolbarLeftButton();
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever type string the setting holds at that moment: the last picker
                // choice, or the original value if nothing was picked.
                new SetWaterShowingTask(mDeviceSetting.getWaterShowType()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.water_show_setting);

        // The caller must supply this extra, because the default-value check and every later step
        // read it.
        mDeviceSetting = (DeviceSetting) getIntent().getSerializableExtra("device_setting");

        mWaterTypeShowValues = getResources().getStringArray(R.array.water_show_options);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);

        mWaterShowItem = (ItemTextArrow) findViewById(R.id.item_water_show);
        mWaterShowTextView = (HelveticaTextView) mWaterShowItem.findViewById(R.id.value);

        mWaterShowItem.setOnClickListener(this);

        // 设置默认值
        if (mDeviceSetting.getWaterShowTypeKey() > 0 && mWaterTypeShowValues.length > mDeviceSetting.getWaterShowTypeKey() - 1) {
            // Key 2 with three labels gives index 1 (3 > 1 passes). Key 0, or key 4 with three
            // labels (3 > 3 fails), uses the else branch and shows the first label.
            mWaterShowTextView.setText(mWaterTypeShowValues[mDeviceSetting.getWaterShowTypeKey() - 1]);
        } else {
            mWaterShowTextView.setText(mWaterTypeShowValues[0]);
        }

    }

    /**
     * Opens a dialog with a wheel over the given labels, starting at the 0-based currentIndex;
     * only OK changes anything.
     */
    private void showNumberPicker(String[] waterTypeValues, int currentIndex) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = LayoutInflater.from(this).inflate(R.layout.single_number_picker, null);
        final NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.number_picker);

        // Blocking descendant focus stops the picker's inner text field from taking focus, so
        // values can only be scrolled, not typed.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        numberPicker.setDisplayedValues(waterTypeValues);
        numberPicker.setMinValue(0);
        // The range 0..length-1 matches the displayed array exactly; NumberPicker needs at least
        // max - min + 1 displayed values.
        numberPicker.setMaxValue(waterTypeValues.length - 1);

        builder.setView(view);
        // Set after the range so the starting index is checked against the real bounds.
        numberPicker.setValue(currentIndex);

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

                Log.d("test", "test1111:" + numberPicker.getValue());
                // Stores the index plus one as a string, so picking index 2 stores "3". The
                // setting stays in memory until a save succeeds.
                mDeviceSetting.setWaterShowType(String.valueOf(numberPicker.getValue() + 1));
                mWaterShowTextView.setText(mWaterTypeShowValues[numberPicker.getValue()]);
            }
        });

        builder.create().show();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.item_water_show:

                // Converts the stored 1-based key into the picker's 0-based index.
                showNumberPicker(mWaterTypeShowValues, mDeviceSetting.getWaterShowTypeKey() - 1);
                break;

            default:
                break;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_account, menu);

        MenuItem menuItem = menu.findItem(R.id.action_change_account);
        menuItem.setTitle(R.string.save);

        // The menu item runs the same save as the toolbar text.
        setRightText(menu.findItem(R.id.action_change_account), R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SetWaterShowingTask(mDeviceSetting.getWaterShowType()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        return true;
    }

    @Override
    public void onBackPressed() {
        // Closes without saving, so any picker choice not yet saved is dropped.
        finish();
    }

    /**
     * Shows the progress bar, calls the server off the UI thread, then handles the result code
     * back on the UI thread.
     */
    class SetWaterShowingTask extends AsyncTask<Void, Void, Integer> {
        /**
         * Captured when the task is built, so picker changes made while a request is in flight do
         * not change what is sent.
         */
        String waterShowType;

        public SetWaterShowingTask(String waterShowType) {
            this.waterShowType = waterShowType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            int resultCode;
            // Reads the stored user and sends its account and password along with the chosen type.
            User user = new UserAct(WaterShowSettingActivity.this).getUser();

            resultCode = new DeviceAct(WaterShowSettingActivity.this).setWaterTypeShowing(user.getUserAccount(), user.getPassword(), waterShowType);

            return resultCode;
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            super.onPostExecute(resultCode);

            mProgressBar.setVisibility(View.GONE);

            // Only 200 counts as success; any other code goes to AlertUtil.showDialog, and the
            // screen stays open so the user can retry.
            if (resultCode == 200) {

                // Writes the sent value back to the setting before save() persists it.
                mDeviceSetting.setWaterShowType(waterShowType);
                mDeviceSetting.save();

                // 更新DeviceSettingActivity中的数据
                DeviceSettingActivity.sNeedUpdate = true;
                HomeFragment.sNeedUpdate = true;

                // 更新Application中的数据
                List<AppDeviceSetting> appDeviceSettings = AppDeviceSetting.listAll(AppDeviceSetting.class);
                // Only the first stored AppDeviceSetting row is updated; if there are none, this
                // step is skipped.
                if (appDeviceSettings.size() > 0) {
                    AppDeviceSetting appDeviceSetting = appDeviceSettings.get(0);
                    appDeviceSetting.setWaterShowType(waterShowType);
                    appDeviceSetting.save();
                }

                // Closes the screen only on success.
                WaterShowSettingActivity.this.finish();
            } else {
                AlertUtil.showDialog(WaterShowSettingActivity.this, resultCode);
            }
        }

    }
}
