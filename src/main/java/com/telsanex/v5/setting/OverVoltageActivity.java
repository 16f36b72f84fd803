package com.telsanex.v5.setting;

import android.widget.Switch;
import android.widget.TextView;

import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.widget.RangeSeekBar;

import java.util.Locale;

/**
 * Voltage protection of a socket (the "device_no" extra): the switch turns the cut-off on
 * ("voverrunaction" 2) or off (1) at once; the range between 187 and 253 V is saved as the lower
 * ("vlowersetting", key 161) and upper ("vuppersetting", key 162) limits, and restore puts back
 * 202 to 237 V. A stored "0" stands for the device's default limit.
 */
public class OverVoltageActivity extends BaseFitSettingActivity {

    public static final float RANGE_MIN = 187f, RANGE_MAX = 253f;
    public static final String RESTORE_LOWER = "202", RESTORE_UPPER = "237";

    private RangeSeekBar<Float> rangeSeekBar;
    private TextView tvLabel;
    private Switch switchView;

    @Override
    public int getItemLayout() {
        return R.layout.activity_over_voltage;
    }

    @Override
    public void initView() {
        setToolbarTitle(R.string.over_voltage_setting);
        rangeSeekBar = findViewById(R.id.range_seek_bar);
        tvLabel = findViewById(R.id.tv_label);
        switchView = findViewById(R.id.switch_view);
        if (device == null) return;
        switchView.setChecked("2".equals(device.getValue("voverrunaction")));
        switchView.setOnCheckedChangeListener((button, checked) -> {
            if (checked != "2".equals(device.getValue("voverrunaction"))) send("163", checked ? "2" : "1", "voverrunaction", null);
        });
        rangeSeekBar.setRangeValues(RANGE_MIN, RANGE_MAX);
        rangeSeekBar.setNotifyWhileDragging(true);
        rangeSeekBar.setOnRangeSeekBarChangeListener((bar, min, max) -> showRange(min, max));
        showLimits(limit("vlowersetting", device.getDefaultBelowVoltage()), limit("vuppersetting", device.getDefaultOverVoltage()));
        setToolbarRightTextView(R.string.save, v -> saveLimits(
                String.valueOf(Math.round(rangeSeekBar.getSelectedMinValue())),
                String.valueOf(Math.round(rangeSeekBar.getSelectedMaxValue())), true));
        findViewById(R.id.btn_restore).setOnClickListener(v -> DialogUtil.showMessageDialog(this, R.string.prompt,
                R.string.restore_param_message, (dialog, which) -> dialog.dismiss(), (dialog, which) -> {
                    dialog.dismiss();
                    saveLimits(RESTORE_LOWER, RESTORE_UPPER, false);
                }));
    }

    /** A stored limit, or the default when the device stores "0". */
    private float limit(String name, int defaultValue) {
        String value = device.getValue(name);
        return "0".equals(value) || value.isEmpty() ? defaultValue : Float.parseFloat(value);
    }

    private void showLimits(float lower, float upper) {
        rangeSeekBar.setSelectedMinValue(lower);
        rangeSeekBar.setSelectedMaxValue(upper);
        rangeSeekBar.notifyDataChanged();
        showRange(lower, upper);
    }

    private void showRange(float min, float max) {
        tvLabel.setText(String.format(Locale.getDefault(), getString(R.string.current_voltage), Math.round(min), Math.round(max)));
    }

    /** The lower limit goes first; the upper one only once it is taken. */
    private void saveLimits(String lower, String upper, boolean close) {
        send("161", lower, "vlowersetting", () -> send("162", upper, "vuppersetting", () -> {
            showLimits(Float.parseFloat(lower), Float.parseFloat(upper));
            if (close) finish();
        }));
    }

    /**
     * Sends one setting (action 0) and keeps it in the device's values once taken; a result of OK
     * tells the settings page to show it.
     */
    private void send(String key, String value, String name, Runnable next) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        OperateRequestUtils.operateDevice(this, mCurHouseInfo.getHomeID(), deviceNo, key, "0", value, new MyObserver(this, false) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                device.setValue(value, name);
                DeviceTaskHandler.getInstance().put(device);
                setResult(RESULT_OK);
                if (next != null) next.run();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
                ToastUtils.myToast(OverVoltageActivity.this, R.string.set_failed, false);
                if ("voverrunaction".equals(name)) switchView.setChecked("2".equals(device.getValue(name)));
                else showLimits(limit("vlowersetting", device.getDefaultBelowVoltage()), limit("vuppersetting", device.getDefaultOverVoltage()));
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
