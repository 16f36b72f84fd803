/*
 * Lets the user choose a dimming period and sends it through OperateRequestUtils.operateDevice
 * with the codes "160" and "0". On success, the value is cached under the device's "periodvalue"
 * key and the screen closes with RESULT_OK. The list of choices depends on the coordinator's
 * product model. save takes the number from the chosen option's text and, if needed, goes through
 * the password page first.
 */
package com.telsanex.v5.device.setting.options;

import com.telsanex.basemodule.utils.SystemPasswordUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;

public class DimmingCycleActivity extends BaseSettingOptionsActivity {
    /**
     * Value to send; save sets it before any password check so checkPassWordState can send it.
     * Saving row 0 leaves it unchanged, which is "0" on a fresh screen.
     */
    private String cycleValue = "0";
    String[] options;
    String currentValue = "";

    @Override
    public void checkPassWordState(boolean isSuccess) {
        super.checkPassWordState(isSuccess);
        if (isSuccess){
            actionSetDimmingCycleCurrent(cycleValue);
        }
    }

    private void actionSetDimmingCycleCurrent(String selectedValue) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }

        String houseId = mCurHouseInfo.getHomeID();
        if (device == null || device.getDeviceNo() == null) {
            return;
        }
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        // Sends the deviceNo taken from the intent extra, not the device's own number.
        OperateRequestUtils.operateDevice(this, houseId, deviceNo, "160", "0", selectedValue, new MyObserver(DimmingCycleActivity.this, true) {
            @Override
            public void onFinish() {
                hideWaitDialog();
            }

            @Override
            public void onFail(Throwable e, String errorMessage) {

            }

            @Override
            public void onSuccess(THResult result) {
                // Cached under "periodvalue", the key that applySelection reads the next time the
                // screen opens.
                device.setValue(selectedValue, "periodvalue");
                DeviceTaskHandler.getInstance().put(device);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.dimming_cycle);
    }

    @Override
    protected String getTopText() {
        return "";
    }

    @Override
    protected String getBottomText() {
        return "";
    }

    @Override
    protected String[] getOptionValues() {
        // With no coordinator, or a model not named here, the default list is used; the chosen
        // array is kept in options for save and getSelectIndex.
        if (coordinator != null && coordinator.getProductModel().equals("THL-S64")) {
            options = getResources().getStringArray(R.array.dimming_cycle_option_dalin);
        } else if (coordinator != null && (coordinator.getProductModel().equals("THL-S4") || coordinator.getProductModel().equals("THL-H4") || "P2WC".equals(coordinator.getProductModel()))) {
            options = getResources().getStringArray(R.array.dimming_cycle_option_pd4s);
        } else {
            options = getResources().getStringArray(R.array.dimming_cycle_options);
        }
        return options;
    }

    @Override
    protected void applySelection() {
        currentValue = device.getValue("periodvalue");
        // Values below 0.01 count as zero: "0.005" becomes 0.5, which is cast to 0 and selects row
        // 0.
        if ((int) (Float.parseFloat(currentValue) * 100f) == 0) {
            selectIndex(0);
        } else {
            selectIndex(getSelectIndex(currentValue));
        }
    }

    @Override
    protected void save() {
        if (selectedIndex != 0) {
            // Keeps the text before the first "秒", so an option reading "2秒" sends "2"; the option
            // text must contain that character.
            cycleValue = options[selectedIndex].substring(0, options[selectedIndex].indexOf("秒"));
        }
        if (SystemPasswordUtils.isExpiredPassword(this)
                && mCurHouseSetting != null
                && mCurHouseSetting.isLockTotal()) {
            showPassWordPage();
        } else {
            actionSetDimmingCycleCurrent(cycleValue);
        }
    }

    /**
     * The first option whose text contains the value wins, so a stored "1" would match an option
     * "10秒" if it came earlier; with no match, row 0 is chosen.
     */
    private int getSelectIndex(String value) {
        for (int i = 0; i < options.length; i++) {
            if (options[i].contains(value)) {
                return i;
            }
        }
        return 0;
    }
}
