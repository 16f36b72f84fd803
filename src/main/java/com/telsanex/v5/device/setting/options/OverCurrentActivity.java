/*
 * Lets the user choose an over-current limit and sends the chosen option, with its "A" removed,
 * through OperateRequestUtils.operateDevice with the codes "160" and "0". On success, the value is
 * cached under the device's "loadsetting" key and the screen closes with RESULT_OK. The stored
 * value is preselected by matching it, with "A" added back, against the option texts. The bottom
 * label opens a help page in WebViewActivity.
 */
package com.telsanex.v5.device.setting.options;

import android.content.Intent;

import com.telsanex.basemodule.utils.SystemPasswordUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.main.WebViewActivity;

public class OverCurrentActivity extends BaseSettingOptionsActivity {
    /**
     * Option texts with an "A" suffix, filled by getOptionValues and read by applySelection, save
     * and checkPassWordState.
     */
    private String[] mCurrentValues;

    @Override
    public void checkPassWordState(boolean isSuccess) {
        super.checkPassWordState(isSuccess);
        if (isSuccess) {
            // replace removes every "A", so an option "16A" sends "16".
            actionSetOverCurrent(mCurrentValues[selectedIndex].replace("A", ""));
        }
    }

    private void actionSetOverCurrent(String value) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }

        final String selectedValue = value;
        String houseId = mCurHouseInfo.getHomeID();
        if (device == null || device.getDeviceNo() == null) {
            return;
        }

        String deviceNo = device.getDeviceNo();
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        OperateRequestUtils.operateDevice(this, houseId, deviceNo, "160", "0", value, new MyObserver(OverCurrentActivity.this, true) {
            @Override
            public void onFinish() {
                hideWaitDialog();
            }

            @Override
            public void onFail(Throwable e, String errorMessage) {

            }

            @Override
            public void onSuccess(THResult result) {
                // Stored without the "A", the form that applySelection compares after adding "A"
                // back.
                device.setValue(selectedValue, "loadsetting");
                DeviceTaskHandler.getInstance().put(device);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.over_current);
    }

    @Override
    protected String getTopText() {
        return getResources().getString(R.string.setting_over_current_hint);
    }

    @Override
    protected String getBottomText() {
        return getResources().getString(R.string.learn_more);
    }

    @Override
    protected String[] getOptionValues() {
        mCurrentValues = getResources().getStringArray(R.array.current_options);
        return mCurrentValues;
    }

    @Override
    protected void applySelection() {
        // Taps on the bottom label open the help page.
        tvBottom.setOnClickListener( v -> {openMoreWebPage();});
        String value = device.getValue("loadsetting");
        // A stored "0" preselects row 2.
        if (!value.equals("0")) {
            for (int i = 0; i < mCurrentValues.length; i++) {
                if (mCurrentValues[i].equals(value + "A")) {
                    selectIndex(i);
                    return;
                }
            }
            // With no match, selectedIndex keeps its earlier value (0 on a fresh screen), so
            // saving without a tap sends row 0.
            selectIndex(-1);
        } else {
            selectIndex(2);
        }
    }

    @Override
    protected void save() {
        if (SystemPasswordUtils.isExpiredPassword(this)
                && mCurHouseSetting != null
                && mCurHouseSetting.isLockTotal()) {
            showPassWordPage();
        } else {
            actionSetOverCurrent(mCurrentValues[selectedIndex].replace("A", ""));
        }
    }

    /**
     * Opens WebViewActivity with a title, a flag allowing back navigation and a fixed help link.
     */
    private void openMoreWebPage() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("webview_title", getResources().getString(R.string.over_current_instriction));
        intent.putExtra("can_back", true);
        String webViewUrl = "http://faq.vendor.example/#/mobile/problemhelp?problemID=fa259a6e-a2b2-4725-8057-e4db981e4a8c";
        intent.putExtra("webview_url", webViewUrl);
        startActivity(intent);
    }
}
