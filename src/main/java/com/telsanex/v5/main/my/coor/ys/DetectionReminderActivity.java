/*
 * Builds four rows in code under one container, fills them from the camera's settings cached in
 * the local database, and sends each switch change to the cloud. Each switch calls its setter with
 * "1" or "0". The setter shows a wait dialog and passes a Saved observer whose store() writes just
 * the changed field. Saved then writes the whole cached object back and calls initData, so the
 * rows always show what is stored, and on failure the switch goes back to the stored value. The
 * two arrow rows open their own screens with the terminal and the current value.
 */
package com.telsanex.v5.main.my.coor.ys;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbServerYSInfo;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.YSRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.widget.ItemSwitch;
import com.telsanex.v5.widget.ItemTextArrow;

/**
 * A camera's detection reminder ("coordinator" extra: its terminal sequence): motion detection
 * and the alarm push are switched here; the sensitivity and the alarm sound have their own
 * screens. Every change is stored in the camera's cached settings once the cloud accepts it.
 */
public class DetectionReminderActivity extends BaseSmallToolbarActivity {

    /**
     * Terminal sequence from the intent. It is the key for the cached settings and for every
     * request.
     */
    private String terminal;
    /**
     * Cached settings, read again in each initData. The click handlers and Saved read and write
     * this same object, and it stays null when nothing is cached.
     */
    private TbServerYSInfo serverYSInfo;
    private ItemSwitch detectionSwitch;
    private ItemSwitch messageSwitch;
    private ItemTextArrow sensitivityItem;
    private ItemTextArrow voiceItem;

    @Override
    protected String getTitleText() {
        return getString(R.string.alarm_information);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.layout_item_rows;
    }

    @Override
    protected void initView() {
        terminal = getIntent().getStringExtra("coordinator");
        LinearLayout rows = findViewById(R.id.ll_rows);
        detectionSwitch = (ItemSwitch) getLayoutInflater().inflate(R.layout.item_switch_row, rows, false);
        detectionSwitch.setTitle(R.string.alarm_trigger);
        // The value sent is the state the switch reports at click time: checked sends "1",
        // unchecked sends "0".
        detectionSwitch.setOnClickListener(v -> setDetection(detectionSwitch.isChecked() ? "1" : "0"));
        messageSwitch = (ItemSwitch) getLayoutInflater().inflate(R.layout.item_switch_row, rows, false);
        messageSwitch.setTitle(R.string.alarm_information);
        messageSwitch.setOnClickListener(v -> setMessageRemind(messageSwitch.isChecked() ? "1" : "0"));
        sensitivityItem = (ItemTextArrow) getLayoutInflater().inflate(R.layout.item_my_row, rows, false);
        sensitivityItem.setTitle(R.string.setting_sensitivity);
        // The current value is read from the cached settings at click time, so it follows the last
        // initData.
        sensitivityItem.setOnClickListener(v -> openSetting(YSRemindValueActivity.class, "remindValue", serverYSInfo.getRemindValue()));
        voiceItem = (ItemTextArrow) getLayoutInflater().inflate(R.layout.item_my_row, rows, false);
        voiceItem.setTitle(R.string.bjq);
        voiceItem.setOnClickListener(v -> openSetting(YSVoiceTypeActivity.class, "voiceType", serverYSInfo.getRemindVoiceType()));
        // The order of addView sets the on-screen order: detection, message, sensitivity, sound.
        rows.addView(detectionSwitch);
        rows.addView(messageSwitch);
        rows.addView(sensitivityItem);
        rows.addView(voiceItem);
    }

    /**
     * Redrawn on every return, since the sensitivity and sound screens store their choice.
     */
    @Override
    protected void initData() {
        serverYSInfo = CoordinatorTaskHandler.getInstance().getYSCoordSettingFromDBWithTerminalSeq(terminal);
        // Without cached settings the rows keep their inflated state.
        if (serverYSInfo == null) return;
        // Anything but "0" reads as on, null included; for example "1" and a missing status both
        // check the switch.
        detectionSwitch.setChecked(!"0".equals(serverYSInfo.getCheckRemindStatus()));
        messageSwitch.setChecked(!"0".equals(serverYSInfo.getIsMessageRemind()));
        sensitivityItem.setValue(sensitivityName(serverYSInfo.getRemindValue()));
        // Sensitivity and sound only matter while detection is on.
        int more = detectionSwitch.isChecked() ? View.VISIBLE : View.GONE;
        // The message switch is hidden along with the two arrow rows, so turning detection off
        // leaves only the detection row.
        messageSwitch.setVisibility(more);
        sensitivityItem.setVisibility(more);
        voiceItem.setVisibility(more);
    }

    /**
     * The sensitivity screen's three bands: 1 or less low, 3 middle, 6 high.
     */
    private String sensitivityName(String remindValue) {
        // Worked: "3" gives middle and "6" gives high. Any other non-empty value, such as "1" or
        // "0", falls to low. Null or empty shows blank.
        if (remindValue == null || remindValue.isEmpty()) return "";
        if ("3".equals(remindValue)) return getString(R.string.middle);
        if ("6".equals(remindValue)) return getString(R.string.high);
        return getString(R.string.low);
    }

    private void openSetting(Class<?> screen, String key, String value) {
        // While isFastClick reports a recent tap, nothing opens.
        if (isFastClick()) return;
        Intent intent = new Intent(this, screen);
        // The opened screen gets the terminal under the same "coordinator" key and the current
        // value under its own key.
        intent.putExtra("coordinator", terminal);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    private void setDetection(String status) {
        showWaitDialog(R.string.loading_waiting);
        // The anonymous Saved captures status and stores it only once the request succeeds.
        YSRequestUtils.setCheckRemindSwitch(this, terminal, status, new Saved() {
            @Override
            void store() {
                serverYSInfo.setCheckRemindStatus(status);
            }
        });
    }

    private void setMessageRemind(String status) {
        showWaitDialog(R.string.loading_waiting);
        YSRequestUtils.setMessageRemind(this, terminal, status, new Saved() {
            @Override
            void store() {
                serverYSInfo.setIsMessageRemind(status);
            }
        });
    }

    /**
     * Stores the accepted change and redraws; a refused one redraws the stored state.
     */
    private abstract class Saved extends MyObserver<THResult> {
        Saved() {
            super(DetectionReminderActivity.this, true);
        }

        abstract void store();

        @Override
        public void onSuccess(THResult result) {
            hideWaitDialog();
            // store() runs before the write-back, so the database receives the changed field;
            // initData then reads it again and redraws.
            store();
            CoordinatorTaskHandler.getInstance().updateServerYSInfo(serverYSInfo);
            initData();
        }

        @Override
        public void onFail(Throwable e, String errorMsg) {
            hideWaitDialog();
            // Nothing was stored, so reading again puts the switch back to its cached state.
            initData();
        }

        /**
         * No work is done here, because both outcomes hide the dialog themselves.
         */
        @Override
        public void onFinish() {
        }
    }
}
