/*
 * Lets the user choose whether the home page shows its buttons and which option each of the two
 * buttons (top and bottom) displays. The DeviceSetting arrives as the "device_setting" intent
 * extra; picker dialogs change only that in-memory copy and the labels on screen. Saving, from
 * either the toolbar text or the options menu, runs SetButtonShowingTask, which sends the choice
 * to the server with the stored user credentials. On status 200 the task writes the values into
 * DeviceSetting and the first AppDeviceSetting, raises the refresh flags of the other screens and
 * closes the activity; any other code shows an error dialog.
 */
package com.telsanex.v3.main.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.Switch;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.AppDeviceSetting;
import com.telsanex.core.model.DeviceSetting;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.ItemTextArrow;

import java.util.List;

public class ButtonSettingActivity extends ToolbarActivity implements View.OnClickListener {

    private ProgressBar mProgressBar;

    private Switch mSwitch;

    /**
     * Edited in place by the picker; nothing is persisted until SetButtonShowingTask gets status
     * 200.
     */
    private DeviceSetting mDeviceSetting;

    private ItemTextArrow mTopItem,mBottomItem;

    private HelveticaTextView mTopTextView,mBottomTextView;

    /**
     * Option labels; the array with fewer items is used when no power price is set.
     */
    private String [] mTopValues,mBottomValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_button_setting);
        init();
    }
    @Override
    public void init() {
        initToolbar();
        setToolbarTitle(R.string.homepage_button_show_setting);
        setToolbarLeftButton();
        // Reads the switch and current button keys at click time, so picker changes made before
        // saving are included.
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String showButton = mSwitch.isChecked()?"1":"0";
                new SetButtonShowingTask(showButton,mDeviceSetting.getButtonTop(),mDeviceSetting.getButtonBelow())
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        HelveticaTextView textView = (HelveticaTextView)toolbar.findViewById(R.id.toolbar_title);
        textView.setText(R.string.homepage_button_show_setting);
        Intent intent = getIntent();
        // The caller must supply this extra; it is dereferenced right away.
        mDeviceSetting = (DeviceSetting)intent.getSerializableExtra("device_setting");

        if (mDeviceSetting.isSetPowerPrice()){
            mTopValues = getResources().getStringArray(R.array.device_button_show_options);
            mBottomValues = getResources().getStringArray(R.array.device_button_show_options);
        } else {
            mTopValues = getResources().getStringArray(R.array.device_button_show_no_power_options);
            mBottomValues = getResources().getStringArray(R.array.device_button_show_no_power_options);
        }
        mProgressBar = (ProgressBar)findViewById(R.id.progressBar);

        mSwitch = (Switch)findViewById(R.id.switch_view);
        ColorUtils.setSwitchDrawable(this,mSwitch);

        mTopItem = (ItemTextArrow)findViewById(R.id.item_top);
        mBottomItem = (ItemTextArrow)findViewById(R.id.item_bottom);
        mTopTextView = (HelveticaTextView)mTopItem.findViewById(R.id.value);
        mBottomTextView = (HelveticaTextView)mBottomItem.findViewById(R.id.value);

        mTopItem.setOnClickListener(this);
        mBottomItem.setOnClickListener(this);

        // The stored key is 1-based, so index key - 1 is shown (moved down by 4 for keys 10 and up
        // without a power price), with a fallback when it is out of range. The bottom branch
        // indexes mTopValues; both arrays are loaded from the same resource.
        int topIndex = mDeviceSetting.getButtonTopKey()-1;
        int bottomIndex = mDeviceSetting.getButtonBottomKey()-1;
        if (!mDeviceSetting.isSetPowerPrice()&&topIndex>=9) {
            topIndex -= 4;
        }
        if (!mDeviceSetting.isSetPowerPrice()&&bottomIndex>=9) {
            bottomIndex -= 4;
        }
        // An index past the end shows the first option for the top button.
        if (mTopValues.length>topIndex) {
            mTopTextView.setText(mTopValues[topIndex]);
        } else {
            mTopTextView.setText(mTopValues[0]);
        }

        // An index past the end shows the fourth option for the bottom button.
        if (mBottomValues.length>bottomIndex) {
            mBottomTextView.setText(mTopValues[bottomIndex]);
        } else {
            mBottomTextView.setText(mTopValues[3]);
        }

        mSwitch.setChecked(mDeviceSetting.isShowButton());
    }

    /**
     * Shows a picker over values and, on OK, stores the chosen option into the top (type 1) or
     * bottom (type 2) button of mDeviceSetting. defaultIndex is the stored 1-based key minus one.
     */
    private void showNumberPicker(String[] values, final int type, int defaultIndex) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.single_number_picker, null);
        final NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.number_picker);
        // Blocking descendant focus stops the picker's text field from taking keyboard input, so a
        // value can only be chosen by scrolling.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPicker.setDisplayedValues(values);
        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(values.length - 1);
        builder.setView(view);
        // Same shift as in init, so the picker opens on the option currently shown.
        if (!mDeviceSetting.isSetPowerPrice()&&defaultIndex>=9) {
            numberPicker.setValue(defaultIndex-4);
        } else {
            numberPicker.setValue(defaultIndex);
        }

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        // Converts the picker index back to a stored key. Without a power price, indexes 5 and up
        // map to key index + 5, e.g. 5 becomes "10", which reopens at 10 − 1 − 4 = 5. Otherwise
        // the key is index + 1, e.g. 2 becomes "3".
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();

                Log.d("test", "test1111:" + numberPicker.getValue());
                if (type == 1) {
                    if (!mDeviceSetting.isSetPowerPrice() && numberPicker.getValue()>=5){
                        mDeviceSetting.setButtonTop(String.valueOf(numberPicker.getValue()+5));
                        mTopTextView.setText(mTopValues[numberPicker.getValue()]);
                    } else {
                        mDeviceSetting.setButtonTop(String.valueOf(numberPicker.getValue() + 1));
                        mTopTextView.setText(mTopValues[numberPicker.getValue()]);
                    }
                } else if (type == 2) {
                    if (!mDeviceSetting.isSetPowerPrice() && numberPicker.getValue()>=5){
                        mDeviceSetting.setButtonBelow(String.valueOf(numberPicker.getValue()+5));
                        mBottomTextView.setText(mBottomValues[numberPicker.getValue()]);
                    } else {
                        mDeviceSetting.setButtonBelow(String.valueOf(numberPicker.getValue() + 1));
                        mBottomTextView.setText(mBottomValues[numberPicker.getValue()]);
                    }
                }
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    @Override
    public void onClick(View v) {
        // Passes each button's current key minus one as the starting index.
        switch (v.getId()) {
            case R.id.item_top:
                showNumberPicker(mTopValues,1,mDeviceSetting.getButtonTopKey()-1);
                break;
            case R.id.item_bottom:
                showNumberPicker(mBottomValues,2,mDeviceSetting.getButtonBottomKey()-1);
                break;
            default:
                break;
        }
    }

    /**
     * Reuses the account menu's item as a Save button wired to the same task as the toolbar text.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_account, menu);
        MenuItem item = menu.findItem(R.id.action_change_account);
        item.setTitle(R.string.save);
        setRightText(item, R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String showButton = mSwitch.isChecked()?"1":"0";
                new SetButtonShowingTask(showButton,mDeviceSetting.getButtonTop(),mDeviceSetting.getButtonBelow())
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Sends the button settings off the UI thread. The progress bar is shown before the call and
     * hidden when it returns, and local state changes only on success.
     */
    class SetButtonShowingTask extends AsyncTask<Void,Void,Integer> {

        /**
         * Snapshot of the values taken when Save was pressed; onPostExecute writes exactly these
         * back.
         */
        String showButton;
        String topButton;
        String bottomButton;

        public SetButtonShowingTask(String showButton, String topButton, String bottomButton) {
            this.showButton = showButton;
            this.topButton = topButton;
            this.bottomButton = bottomButton;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Runs on the thread pool; the logged-in user's account and password from local storage
         * authenticate the request, and the returned value is a status code.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(ButtonSettingActivity.this).getUser();
            return new DeviceAct(ButtonSettingActivity.this).setButtonShowing(user.getUserAccount(), user.getPassword(),showButton,topButton,bottomButton);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            // 200 means the server accepted the change; any other code goes to AlertUtil and the
            // activity stays open.
            if (integer == 200) {
                mDeviceSetting.setIsShowButton(showButton);
                mDeviceSetting.setButtonTop(topButton);
                mDeviceSetting.setButtonBelow(bottomButton);

                mDeviceSetting.save();
                //更新 DeviceSettingActivity界面
                DeviceSettingActivity.sNeedUpdate = true;
                //刷新 HomeFragment界面
                HomeFragment.sNeedUpdate = true;

                // Only the first stored AppDeviceSetting is updated; if none exists, just the
                // DeviceSetting is saved.
                List<AppDeviceSetting> deviceSettings = AppDeviceSetting.listAll(AppDeviceSetting.class);
                if (deviceSettings.size()>0) {
                    AppDeviceSetting deviceSetting = deviceSettings.get(0);
                    deviceSetting.setIsShowButton(showButton);
                    deviceSetting.setButtonTop(topButton);
                    deviceSetting.setButtonBelow(bottomButton);
                    deviceSetting.save();
                }
               finish();
            } else {
                AlertUtil.showDialog(ButtonSettingActivity.this,integer);
            }
        }
    }

}
