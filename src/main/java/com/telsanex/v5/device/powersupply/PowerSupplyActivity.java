/*
 * Shows a full-screen power switch for a single device. initPopupWindow sets up the layout and
 * white toolbar buttons, then calls initView, which shows the on or off state and installs the
 * click handler. A click on an online device sends a toggle through actionControlDevice. That
 * method animates the power view, marks the screen as operating and, on success, stores the new
 * state and repaints. refreshDevice also runs on every resume and redraws only when no command is
 * in flight and the device's on state differs from what powerView shows.
 */
package com.telsanex.v5.device.powersupply;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.device.BaseBlockActivity;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.util.systembar.StatusBarUtil;
import com.telsanex.v5.widget.itemview.PowerView;

/**
 * 单品模块     电源
 */
public class PowerSupplyActivity extends BaseBlockActivity {

    private static final String TAG = "PowerSupplyActivity";
    public boolean isHandling;
    @BindView(R.id.power_view)
    PowerView powerView;
    @BindView(R.id.power_tv)
    HelveticaTextView powerTv;
    @BindView(R.id.power_root_layout)
    LinearLayout powerRootLayout;

    private Unbinder bind;
    /**
     * This is true from the start of a request until onSuccess or onFail, and refreshDevice
     * returns early while it is set.
     */
    boolean operating = false;
    protected long lastActionTime = 0;

    public int getLayout() {
        return R.layout.power_supply_activity;
    }

    @Override
    public void initPopupWindow() {
        // Without a device nothing is bound, and both refreshDevice and onDestroy allow for that.
        if (device == null) {
            return;
        }
        setupPopupWindow(getLayout());
        bind = ButterKnife.bind(this);
        selectedStandradToolbar(true);
        initToolbar();
        // The white title and the removed toolbar background let the root layout color set by
        // setBackground show through.
        toolbarTitleText.setTextColor(getResources().getColor(R.color.white));
        toolbar.setBackground(null);
        setToolbarRightButton(R.drawable.btn_nav_icon_set_white, v -> {
            showDeviceSettingView();
        });
        setToolbarLeftButton(R.drawable.btn_nav_icon_back_white, v -> {
            onBackPressed();
        });
        initView();
    }

    public void initView() {
        setBackground();
        // The view shows on only when the device is both online and open, so an offline device
        // always shows as off.
        powerView.setData(device.isOnline() && device.isOpen());
        powerView.setOnPowerClickListener(new PowerView.OnPowerClickListener() {
            @Override
            public void onClick(View v) {
                lastActionTime = System.currentTimeMillis();
                if (isFastClick()) {
                    return;
                }
                // Clicks on an offline device send nothing.
                if (isDeviceOnline()) {
                    // For subtypes that Utils.isP9 accepts, an overload state of 1 or a lock
                    // setting of 1 shows a prompt and blocks the command. Overload is checked
                    // first, so when both are set only the overload message appears.
                    if (Utils.isP9(device.getSubType())) {
                        int overloadstate = device.getIntegerValue("overloadstate");
                        int locksetting = device.getIntegerValue("locksetting");
                        if (overloadstate == 1) {
                            DialogUtil.showPormptDialog(PowerSupplyActivity.this, R.string.overload_message, R.string.i_see, (dialog, which) -> dialog.dismiss());
                            return;
                        } else if (locksetting == 1) {
                            DialogUtil.showPormptDialog(PowerSupplyActivity.this, R.string.lock_message, R.string.i_see, (dialog, which) -> dialog.dismiss());
                            return;
                        }
                    }

                    // Sends a toggle with flag "0", value "0" when the device is open and "1" when
                    // it is closed, and an empty reserve. For example, an open device sends "0",
                    // and onSuccess then stores "0" through setState.
                    actionControlDevice("0", device.isOpen() ? "0" : "1", "");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StatusBarUtil.setImmersiveStatusBar(this, true);
        if (bind != null)
            bind.unbind();
    }


    @Override
    protected void onResume() {
        super.onResume();
        String name = "";
        if (deviceGroup != null) {
            name = deviceGroup.getName();
        } else if (device != null) {
            name = device.getName();
        }
        setToolbarLeftText(name, -1);
        refreshDevice();
    }

    @Override
    protected void refreshDevice() {
        long now = System.currentTimeMillis();
        if (operating) {
            return;
        }
        if (device == null) {
            return;
        }

        boolean newIsOn = device.isOnline() && device.isOpen();
        // For example, an online and open device gives true, and if powerView already shows on,
        // nothing is redrawn. A null powerView means the views were never bound.
        if (powerView == null || newIsOn == powerView.isOn()) {
            return;
        }
        // Besides redrawing, initView registers the click listener again each time.
        initView();
    }

    /**
     * showErrorInf
     * 提示错误信息
     */
    private void showErrorInfo(Throwable throwable, String errorCode) {
        // With no throwable, a numeric errorCode selects the string resource ERROR_CODE_<n>, so
        // "12" or "012" looks up ERROR_CODE_12. A throwable, a null or non-numeric code, or a
        // missing resource all fall back to ERROR_CODE_99.
        String errorMessage = "";
        int resId = 0;
        if (throwable == null) {
            try {
                int errorNumber = Integer.parseInt(errorCode);
                resId = getResources().getIdentifier("ERROR_CODE_" + errorNumber, "string", getPackageName());
            } catch (NumberFormatException ignored) {
            }
        }
        if (resId != 0) {
            errorMessage = getResources().getString(resId);
        } else {
            errorMessage = getResources().getString(getResources().getIdentifier("ERROR_CODE_99", "string", getPackageName()));
        }
        ToastUtils.myToast(this, errorMessage, false);
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return false;
    }

    /**
     * 操作device
     *
     * @param flag
     */
    public void actionControlDevice(String flag, String value, String reserve) {
        // Requires a current home id and a device number, and without either the method returns
        // before any animation or state change.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String houseID = mCurHouseInfo.getHomeID();
        if (device == null || device.getDeviceNo() == null) {
            return;
        }
        String deviceNO = device.getDeviceNo();
        // The animation starts from the state before the command, and operating then blocks
        // refreshDevice until a response arrives.
        powerView.startAnim(device.isOnline() && device.isOpen());
        operating = true;
        OperateRequestUtils.operateDevice(this, houseID, deviceNO, flag, value, reserve, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                lastActionTime = System.currentTimeMillis();
                // Saves the sent value as the device state before stopAnim and setBackground read
                // isOpen.
                device.setState(value);
                DeviceTaskHandler.getInstance().put(device);
                powerView.stopAnim(device.isOnline() && device.isOpen());
                setBackground();
                operating = false;
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(Throwable e, String errorCode) {
                // The state is not changed on this path, so the view stops and repaints from
                // whatever state the device already had.
                showErrorInfo(e, errorCode);
                powerView.stopAnim(device.isOnline() && device.isOpen());
                setBackground();
                operating = false;
            }
        });
    }


    /**
     * Colors the root layout, the label and the status bar for on (online and open) or off. It
     * reads device without a null check, so callers must already have a device.
     */
    public void setBackground() {
        if (device.isOnline() && device.isOpen()) {
            powerRootLayout.setBackgroundColor(getResources().getColor(R.color.color_FFA200));
            powerTv.setText("已开启");
            powerTv.setTextColor(getResources().getColor(R.color.color_FFFFFF));
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.color_FFA200));
        } else {
            powerRootLayout.setBackgroundColor(getResources().getColor(R.color.color_494848));
            powerTv.setText("已关闭");
            powerTv.setTextColor(getResources().getColor(R.color.color_CECECE));
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.color_494848));
        }
    }
}
