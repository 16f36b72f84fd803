/*
 * Shows a single-choice list screen for one device setting. It loads the device, its settings and
 * its coordinator from the local database by the "device_no" extra, and fills a RecyclerView with
 * the strings a subclass returns from getOptionValues. The chosen row is kept in selectedIndex.
 * Subclasses supply the hint texts above and below the list, preselect the stored value in
 * applySelection through selectIndex, and send selectedIndex in save, which the toolbar's save
 * button calls. Cancel only goes back, so nothing is sent.
 */
package com.telsanex.v5.device.setting.options;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.device.TbDevSetting;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.device.TbDeviceSetting;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.device.adapter.OptionAdapter;

public abstract class BaseSettingOptionsActivity extends BaseSmallToolbarActivity {
    /**
     * Stays null when the "device_no" extra is empty or no stored device matches it; devSetting,
     * deviceSetting and coordinator are then not loaded through the device.
     */
    protected TbDevice device;
    protected String deviceNo;
    protected String coordinatorId;
    protected TbDeviceSetting deviceSetting;
    protected TbDevSetting devSetting;
    /**
     * Found through the device's terminal sequence, but replaced in initView when a non-empty
     * "coordinator" extra is given.
     */
    protected TbCoordinator coordinator;

    @BindView(R.id.rv_options)
    RecyclerView rvOptions;
    @BindView(R.id.tv_top)
    TextView tvTop;
    @BindView(R.id.tv_bottom)
    protected TextView tvBottom;

    /**
     * Null until initView builds it; selectIndex checks for this before marking a row.
     */
    OptionAdapter optionAdapter;

    /**
     * Row picked by the user or preselected through selectIndex; save sends this index.
     */
    protected int selectedIndex = 0;

    @Override
    protected int getItemLayout() {
        return R.layout.activity_setting_options;
    }


    @Override
    protected void initData() {
        deviceNo = getIntent().getStringExtra("device_no");
        // TextUtils.isEmpty treats a missing extra (null) and "" alike, so either skips every
        // database lookup.
        if (!TextUtils.isEmpty(deviceNo)) {
            device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
            if (device != null) {
                devSetting = device.getSetting();
                deviceSetting = DeviceTaskHandler.getInstance().getDeviceSettingFromDBByDeviceNo(deviceNo);
                coordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(device.getTerminalSequence());
            }
        }
        // Subclasses call selectIndex from here, which records selectedIndex and marks the row.
        applySelection();
    }


    @Override
    protected void initView() {
        deviceNo = getIntent().getStringExtra("device_no");
        coordinatorId = getIntent().getStringExtra("coordinator");
        if (!TextUtils.isEmpty(deviceNo)) {
            device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
            if (device != null) {
                devSetting = device.getSetting();
                deviceSetting = DeviceTaskHandler.getInstance().getDeviceSettingFromDBByDeviceNo(deviceNo);
                coordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(device.getTerminalSequence());
            }
        }
        if (!TextUtils.isEmpty(coordinatorId)) {
            // A non-empty "coordinator" extra takes precedence over the coordinator found through
            // the device, and it is looked up as a terminal sequence.
            coordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(coordinatorId);
        }
        rvOptions.setLayoutManager(new LinearLayoutManager(this));
        // Subclasses keep the array they return here, and their applySelection and save index into
        // it, so row positions and array positions must match.
        optionAdapter = new OptionAdapter(this, getOptionValues());
        optionAdapter.setRecyclerViewOnClick(new OptionAdapter.RecyclerViewOnClickListener() {
            @Override
            public void onClickItem(int position) {
                // Only records the tap; nothing is sent until save.
                selectedIndex = position;
            }
        });
        rvOptions.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvOptions.setAdapter(optionAdapter);

        setRightTextColor(true);
        setToolbarLeftTextView(R.string.cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                save();
            }

        });
        String topText = getTopText();
        // Null or empty text hides the label instead of leaving a blank row; OverTimeActivity
        // returns null for its bottom text.
        if (TextUtils.isEmpty(topText)) {
            tvTop.setVisibility(View.GONE);
        } else {
            tvTop.setVisibility(View.VISIBLE);
            tvTop.setText(topText);
        }

        String bottomText = getBottomText();
        if (TextUtils.isEmpty(bottomText)) {
            tvBottom.setVisibility(View.GONE);
        } else {
            tvBottom.setVisibility(View.VISIBLE);
            tvBottom.setText(bottomText);
        }
    }

    /**
     * Records the row in selectedIndex (a row in no option, -1, keeps it) and marks it in the
     * adapter.
     */
    public void selectIndex(int position) {
        if (position >= 0) {
            selectedIndex = position;
        }
        // Before initView builds the adapter, only selectedIndex is updated.
        if (optionAdapter != null) {
            optionAdapter.setSelectedP(position);
        }
    }

    protected abstract String getTopText();

    protected abstract String getBottomText();

    /**
     * Its order defines the row numbers stored in selectedIndex.
     */
    protected abstract String[] getOptionValues();

    /**
     * Called at the end of initData to preselect the device's stored value.
     */
    protected abstract void applySelection();

    /**
     * Runs from the toolbar's save button and should send the value for selectedIndex.
     */
    protected abstract void save();
}
