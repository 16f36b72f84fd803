/*
 * Lets the user pick a device's longest open time from a wheel of preset options and sends it to
 * the server. The base options screen calls applySelection to preselect the current value from the
 * device cache, and it calls save when the user confirms. save either sends at once or first shows
 * the password page, whose result comes back through checkPassWordState. A successful reply is
 * written into the DeviceTaskHandler cache before the screen closes with RESULT_OK.
 */
package com.telsanex.v5.device.setting.options;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.telsanex.basemodule.utils.SystemPasswordUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevLongestOpenTime;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.LongestOpenTimeRequestUtil;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.util.SettingUtils;

public class SetLongestOpenTimeActivity extends BaseSettingOptionsActivity {
    /**
     * 最大开启时间
     */
    private String[] mMaxOnTimeOptions;

    /**
     * Needs both a house ID and a device number, and silently does nothing without them. lot is
     * looked up from the selected wheel index. os is "0" only for index 0, which is the index
     * applySelection picks when the cached lot is "0" or nothing is cached, and "1" for any other
     * index.
     */
    private void actionSetLongestOpenTime() {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String houseId = mCurHouseInfo.getHomeID();
        if (device == null || device.getDeviceNo() == null) {
            return;
        }
        String deviceNo = device.getDeviceNo();
        String lot = String.valueOf(SettingUtils.getMaxOnTime(selectedIndex));
        String os = selectedIndex == 0 ? "0" : "1";

        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        // The reply's longestOpenTime element replaces the cached record, so applySelection shows
        // the new value the next time the screen opens. onFinish hides the wait dialog shown
        // above.
        LongestOpenTimeRequestUtil.setLongestOpenTime(this, houseId, deviceNo, lot, os, new MyObserver<THResult>(SetLongestOpenTimeActivity.this, true) {
            @Override
            public void onSuccess(THResult result) {
                if (result != null && result.getBody() != null && result.getBody().get("longestOpenTime") != null) {
                    JsonElement jsonElement = result.getBody().get("longestOpenTime");
                    TbDevLongestOpenTime longestOpenTime = new Gson().fromJson(jsonElement, TbDevLongestOpenTime.class);
                    if (longestOpenTime != null)
                        DeviceTaskHandler.getInstance().put(longestOpenTime);
                }
                setResult(RESULT_OK);
                SetLongestOpenTimeActivity.this.finish();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {

            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }


    @Override
    public void checkPassWordState(boolean equal) {
        super.checkPassWordState(equal);
        if (equal)
            actionSetLongestOpenTime();
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.max_on);
    }

    @Override
    protected String getTopText() {
        return getResources().getString(R.string.setting_max_on_time_hint);
    }

    @Override
    protected String[] getOptionValues() {
        mMaxOnTimeOptions = getResources().getStringArray(R.array.max_on_time_options);
        return mMaxOnTimeOptions;
    }

    @Override
    protected String getBottomText() {
        return "";
    }

    @Override
    protected void applySelection() {
        // A cached lot of "0", or no cached record at all, selects the first option. Any other lot
        // is mapped back to its wheel index.
        TbDevLongestOpenTime tbDevLongestOpenTime = DeviceTaskHandler.getInstance().getDevLongestOpenTimeByDeviceNo(device.getDeviceNo());
        if (tbDevLongestOpenTime != null && !tbDevLongestOpenTime.getLot().equals("0")) {
            int index = SettingUtils.getMaxOnTimeWheelIndex(tbDevLongestOpenTime.getLot());
            selectIndex(index);
        } else selectIndex(0);
    }

    @Override
    protected void save() {
        // The password page is needed only when the stored password is expired and the house
        // setting has isLockTotal set; otherwise the value is sent at once.
        if (SystemPasswordUtils.isExpiredPassword(SetLongestOpenTimeActivity.this) && mCurHouseSetting != null && mCurHouseSetting.isLockTotal())
            showPassWordPage();
        else
            actionSetLongestOpenTime();
    }

}
