/*
 * Edits a device's variable ratio with a slider limited to 1–500 and sends the value to the
 * device. initView loads the device by the "device_no" extra and sets up the slider and toolbar.
 * initData moves the thumb to the stored "variableratio" value and relies on the device that
 * initView loaded. Each slider change updates ratio and the label. Save sends ratio and, on
 * success, writes it into the local device record and returns RESULT_OK.
 */
package com.telsanex.v5.device.setting;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.widget.RangeSeekBar;

public class VariableRationActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.tv_variable)
    TextView tvVariable;
    @BindView(R.id.range_seek_bar)
    RangeSeekBar<Integer> rangeSeekBar;

    private TbDevice device;

    private String deviceNo;

    /**
     * The value sent on Save. It starts at 1 and is replaced by initData and on every slider
     * change.
     */
    private int ratio = 1;

    @Override
    protected int getItemLayout() {
        return R.layout.activity_variable_ration;
    }


    @Override
    protected void initView() {
        deviceNo = getIntent().getStringExtra("device_no");
        device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(this.deviceNo);

        rangeSeekBar.setSingle(true);
        rangeSeekBar.setRangeValues(1, 500);
        // All three progress labels are set to empty text.
        initRangeSeekBar("", "", "");
        rangeSeekBar.setThumbDrag2(R.mipmap.img_devicesetting_value_drag_org);

        setToolbarLeftTextView(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionUpdateParameters(ratio);
            }
        });
    }

    private void initRangeSeekBar(String text1, String text2, String text3) {
        rangeSeekBar.setFirstProgressText(text1);
        rangeSeekBar.setSecondProgressText(text2);
        rangeSeekBar.setThirdProgressText(text3);
        rangeSeekBar.setNotifyWhileDragging(true);
        rangeSeekBar.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener<Integer>() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Integer minValue, Integer maxValue) {
                // Only the max value is read, since the bar is set to single mode; dragging to 120
                // shows 120 and sets ratio to 120.
                tvVariable.setText(getResources().getString(R.string.variable_ratio_now, ""+maxValue.intValue()));
                ratio = maxValue;
            }
        });
    }


    @Override
    protected void initData() {
        if (device == null) {
            return;
        }
        // The label text comes from getVariableRatio(), while the thumb position comes from the
        // "variableratio" value parsed below.
        String variableRatio = ""+device.getVariableRatio();
        // A missing or non-numeric stored value leaves the slider at the default ratio.
        try {
            ratio = Integer.valueOf(device.getValue("variableratio"));
        } catch (NumberFormatException e) {
            ratio = 1;
        }
        rangeSeekBar.setSelectedMaxValue(ratio);
        tvVariable.setText(getResources().getString(R.string.variable_ratio_now, variableRatio));
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.variable_ratio);
    }

    private void actionUpdateParameters(final int value) {
        // Returns silently when there is no current house or no device number.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeId = mCurHouseInfo.getHomeID();
        if (device == null || device.getDeviceNo() == null) {
            return;
        }
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        // The ratio is sent as decimal text, e.g. 120 becomes "120".
        OperateRequestUtils.operateDevice(this, homeId, deviceNo, "164", "1", String.valueOf(value),
                new MyObserver(this, true) {
                    @Override
                    public void onSuccess(THResult result) {
                        // Re-reads the device from the database instead of using the field. If the
                        // device is no longer stored, the local write is skipped, but the screen
                        // still returns RESULT_OK.
                        TbDevice tbDevice = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
                        if (tbDevice != null) {
                            // setValue takes the value first and the key second.
                            tbDevice.setValue(String.valueOf(value), "variableratio");
                            DeviceTaskHandler.getInstance().put(tbDevice);
                        }
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFail(Throwable e, String code) {

                    }

                    @Override
                    public void onFinish() {
                        hideWaitDialog();
                    }
                });
    }
}
