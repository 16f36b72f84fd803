/*
 * Lets the user toggle four voice-control categories (device, scene, linkage, timing) for the
 * device passed as "device". The switches stay hidden until GetVoiceSettingsTask loads the setting
 * string, whose first four characters set them, with '1' meaning on. A user toggle starts
 * SetVoiceSettingsTask, which uploads an eight-character string built from all four switch states
 * and reverts the toggled switch if the server does not answer 200. mAutoSwitch is the shared flag
 * that keeps programmatic setChecked calls from triggering uploads; the listener clears it after
 * each callback.
 */
package com.telsanex.v3.voice;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;

import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.BaseResponse;
import com.telsanex.core.model.Device;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.widget.HelveticaTextView;
import com.telsanex.v3.widget.ItemSwitch;

public class VoiceChoiceActivity extends ToolbarActivity implements CompoundButton.OnCheckedChangeListener {
    private Device mDevice;
    public static final int TYPE_DEVICE = 0;
    public static final int TYPE_SCENE = 1;
    public static final int TYPE_LINKAGE = 2;
    public static final int TYPE_TIMING = 3;
    private ProgressBar mProgressBar;
    private ItemSwitch mDeviceItem, mSceneItem, mLinkageItem, mTimingItem;
    /**
     * When true, the next checked-change callback skips uploading.
     */
    private boolean mAutoSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_choices);
        init();
    }

    @Override
    public void init() {
        //初始化Toolbar
        initToolbar();
        //设置标题
        setToolbarTitle(R.string.xz_voice_choice);
        setToolbarLeftButton();
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        HelveticaTextView toolbar_title = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        toolbar_title.setText(R.string.xz_voice_choice);

        mDevice = (Device) getIntent().getSerializableExtra("device");
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mDeviceItem = (ItemSwitch) findViewById(R.id.item_device);
        mSceneItem = (ItemSwitch) findViewById(R.id.item_scene);
        mLinkageItem = (ItemSwitch) findViewById(R.id.item_linkage);
        mTimingItem = (ItemSwitch) findViewById(R.id.item_timing);

        mDeviceItem.getSwitch().setOnCheckedChangeListener(this);
        // Each tag is an Integer type constant, which onCheckedChanged unboxes to pick the
        // category.
        mDeviceItem.getSwitch().setTag(TYPE_DEVICE);
        mSceneItem.getSwitch().setOnCheckedChangeListener(this);
        mSceneItem.getSwitch().setTag(TYPE_SCENE);
        mLinkageItem.getSwitch().setOnCheckedChangeListener(this);
        mLinkageItem.getSwitch().setTag(TYPE_LINKAGE);
        mTimingItem.getSwitch().setOnCheckedChangeListener(this);
        mTimingItem.getSwitch().setTag(TYPE_TIMING);

        mDeviceItem.setVisibility(View.GONE);
        mSceneItem.setVisibility(View.GONE);
        mLinkageItem.setVisibility(View.GONE);
        mTimingItem.setVisibility(View.GONE);

        // Loading starts only after listeners and tags are attached and the items are hidden.
        new GetVoiceSettingsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 退出Activity
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Requires every switch using this listener to carry an Integer tag.
        int type = (int) compoundButton.getTag();
        // GetVoiceSettingsTask sets mAutoSwitch before each setChecked, so loading settings
        // sends no upload.
        if (!mAutoSwitch) {
            switch (type) {
                case TYPE_DEVICE:
                case TYPE_SCENE:
                case TYPE_LINKAGE:
                case TYPE_TIMING:
                    // Passes the new state and the switch itself so a failed upload can flip it
                    // back.
                    new SetVoiceSettingsTask(type, isChecked, (Switch) compoundButton).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
            }
        }

        // Cleared after every callback, so each set of the flag suppresses exactly one state
        // change.
        mAutoSwitch = false;
    }

    class SetVoiceSettingsTask extends AsyncTask<Void, Void, Integer> {
        int type; //0:设备；1:情景模式；2:自动控制；3:定时
        boolean isChecked;
        Switch actionSwitch;
        String setting = "";//设置，0 位置：设备，1 位置：情景模式，2 位置：自动控制，3 位置：定时

        public SetVoiceSettingsTask(int type, boolean isChecked, Switch actionSwitch) {
            this.type = type;
            this.isChecked = isChecked;
            this.actionSwitch = actionSwitch;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
            // Runs on the UI thread after the listener fired, so the toggled switch already shows
            // its new state. For example, device on, scene off, linkage on and timing off gives
            // "1010" + "0000" = "10100000".
            setting += mDeviceItem.getSwitch().isChecked() ? "1" : "0";
            setting += mSceneItem.getSwitch().isChecked() ? "1" : "0";
            setting += mLinkageItem.getSwitch().isChecked() ? "1" : "0";
            setting += mTimingItem.getSwitch().isChecked() ? "1" : "0";
            setting += "0000";
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            //设置，0 位置：设备，1 位置：情景模式，2 位置：自动控制，3 位置：定时
            UserAct userAct = new UserAct(VoiceChoiceActivity.this);
            // Sends the full eight-character string for the device, not just the toggled category.
            return userAct.setVoiceSettings(userAct.getUser().getUserAccount(), userAct.getUser().getPassword(), mDevice.getDeviceNo(), setting);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            mProgressBar.setVisibility(View.GONE);
            // The flag is set before the revert so flipping the switch back does not start another
            // upload.
            if (integer != 200) {
                mAutoSwitch = true;
                actionSwitch.setChecked(isChecked ? false : true);
            }
        }
    }

    class GetVoiceSettingsTask extends AsyncTask<Void, Void, BaseResponse> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected BaseResponse doInBackground(Void... voids) {
            UserAct userAct = new UserAct(VoiceChoiceActivity.this);
            return userAct.getVoiceSettings(userAct.getUser().getUserAccount(), userAct.getUser().getPassword(), mDevice.getDeviceNo());
        }

        @Override
        protected void onPostExecute(BaseResponse baseResponse) {
            super.onPostExecute(baseResponse);
            mProgressBar.setVisibility(View.GONE);
            // On failure the switches keep their layout defaults but are still made visible below.
            if (baseResponse.getCode() != 200) {
                AlertUtil.showDialog(VoiceChoiceActivity.this, baseResponse.getCode());
            } else {
                try {
                    String setting = baseResponse.getMessage();
                    mAutoSwitch = true;
                    // The message needs at least four characters. For "1001…", device and timing
                    // turn on and scene and linkage turn off. A shorter string throws inside this
                    // try, leaving later switches unchanged.
                    mDeviceItem.getSwitch().setChecked(String.valueOf(setting.charAt(0)).equals("1") ? true : false);
                    mAutoSwitch = true;
                    mSceneItem.getSwitch().setChecked(String.valueOf(setting.charAt(1)).equals("1") ? true : false);
                    mAutoSwitch = true;
                    mLinkageItem.getSwitch().setChecked(String.valueOf(setting.charAt(2)).equals("1") ? true : false);
                    mAutoSwitch = true;
                    mTimingItem.getSwitch().setChecked(String.valueOf(setting.charAt(3)).equals("1") ? true : false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // setChecked calls the listener only when the state actually changes. The flag is
                // cleared here so a switch that already matched cannot leave it set and swallow
                // the user's next toggle.
                mAutoSwitch = false;
            }
            // Shown in both branches, after any loaded states are applied.
            mDeviceItem.setVisibility(View.VISIBLE);
            mSceneItem.setVisibility(View.VISIBLE);
            mLinkageItem.setVisibility(View.VISIBLE);
            mTimingItem.setVisibility(View.VISIBLE);
        }
    }
}
