/*
 * Lets the user choose a countdown delay for a device and sends it with
 * CountDownRequestUtils.setCountDownForNoOperate. The chosen row is turned into a delay through
 * SettingUtils.getDelayWheelTime. On success, the countdown returned by the server is stored on
 * the device and saved locally, and the screen closes with RESULT_OK. The stored countdown is
 * preselected through getDelayWheelIndex.
 */
package com.telsanex.v5.device.setting.options;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.telsanex.basemodule.utils.SystemPasswordUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevCountDown;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.CountDownRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.util.SettingUtils;

public class CountDownActivity extends BaseSettingOptionsActivity {
    String[] options;

    @Override
    public void checkPassWordState(boolean isSuccess) {
        super.checkPassWordState(isSuccess);
        if (isSuccess) {
            actionSetCountDownForNoOperate(selectedIndex);
        }
    }

    /**
     * progress is a row index, not a time; getDelayWheelTime converts it into the delay, which is
     * sent as a string.
     */
    private void actionSetCountDownForNoOperate(int progress) {
        // Without a current house or a loaded device nothing is sent and the screen stays open.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }

        String houseId = mCurHouseInfo.getHomeID();
        if (device == null || device.getDeviceNo() == null) {
            return;
        }

        String deviceNo = device.getDeviceNo();
        final String delayTime = String.valueOf(SettingUtils.getDelayWheelTime(progress));

        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        CountDownRequestUtils.setCountDownForNoOperate(this, houseId, deviceNo, delayTime, new MyObserver(CountDownActivity.this) {
            @Override
            public void onFinish() {
                hideWaitDialog();
            }

            @Override
            public void onFail(Throwable e, String errorMessage) {

            }

            @Override
            public void onSuccess(THResult result) {
                // The cached countdown is replaced only when the reply body has a "countDown"
                // element; the screen closes with RESULT_OK either way.
                if (result != null && result.getBody() != null && result.getBody().get("countDown") != null) {
                    JsonElement json = result.getBody().get("countDown");
                    TbDevCountDown countDown = new Gson().fromJson(json, TbDevCountDown.class);
                    if (countDown != null) {
                        device.setCountDown(countDown);
                        DeviceTaskHandler.getInstance().put(device);
                    }
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.countdown);
    }

    @Override
    protected String getTopText() {
        return getResources().getString(R.string.setting_countdown_hint);
    }

    @Override
    protected String getBottomText() {
        return "";
    }

    @Override
    protected String[] getOptionValues() {
        options = getResources().getStringArray(R.array.delay_options);
        return options;
    }

    @Override
    protected void applySelection() {
        if (device == null) return;
        TbDevCountDown countDown = device.getCountDown();
        // A missing countdown and a delay of "0" both preselect row 2.
        if (countDown == null || countDown.getDelayTime().equals("0")) {
            selectIndex(2);
        }else {
            selectIndex(SettingUtils.getDelayWheelIndex(countDown.getDelayTime()));
        }
    }

    @Override
    protected void save() {
        // The password page is shown only when the password has expired and the house setting is
        // locked; otherwise the request goes out at once.
        if (SystemPasswordUtils.isExpiredPassword(this)
                && mCurHouseSetting != null
                && mCurHouseSetting.isLockTotal()) {
            showPassWordPage();
        } else {
            actionSetCountDownForNoOperate(selectedIndex);
        }
    }

}
