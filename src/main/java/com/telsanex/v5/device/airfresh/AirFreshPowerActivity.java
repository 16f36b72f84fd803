/*
 * Shows a full-screen power toggle for one air-fresh device. initPopupWindow sets the layout,
 * binds the views, styles the toolbar and calls initView. initView reads the online, open and
 * sub-type state and the "filterpressure" and "electalarm" values into the toolbar tip, colors and
 * power icon. A tap sends an operate request only when it is not a fast click and the device is
 * online; for sub type 0x2392 it first checks the switch-panel binding. On success the sent
 * command is written back to device and handed to DeviceTaskHandler. onResume and refreshDevice
 * re-read the device.
 */
package com.telsanex.v5.device.airfresh;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.event.DeviceEvent;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.device.BaseBlockActivity;
import com.telsanex.v5.main.comon.CommonDeviceCallBack;
import com.telsanex.v5.main.comon.CommonDeviceUtils;
import com.telsanex.v5.util.systembar.StatusBarUtil;
import com.telsanex.v5.widget.itemview.PowerView;

public class AirFreshPowerActivity extends BaseBlockActivity {

    @BindView(R.id.tv_water_valve)
    HelveticaTextView tvWaterValve;
    @BindView(R.id.power_view)
    PowerView powerView;
    @BindView(R.id.power_tv)
    HelveticaTextView powerTv;
    @BindView(R.id.power_root_layout)
    LinearLayout powerRootLayout;
    private Unbinder bind;
    /**
     * Holds the open state read in initView; openDevice sends command "0" when it is true and "1"
     * otherwise.
     */
    private volatile boolean showOpen = false;
    /**
     * Sub type 0x2392 selects the water-valve path: the valve text, a binding check before each
     * toggle, and watch type "4" instead of "16".
     */
    private int subType = 0;
    private volatile boolean isOnline = false;

    @Override
    protected boolean isImmersiveEnabled() {
        return false;
    }


    /**
     * 查询水阀绑定的开关信息
     */
    private void checkSwitchPanelBindingInfo(String deviceAddress) {
        // The dialog is hidden in the callback whatever the result code is.
        showWaitDialog(R.string.loading_waiting);//显示等待对话框
        CommonDeviceUtils.checkSwitchPanelBindingInfo(this, deviceAddress, 0, new CommonDeviceCallBack() {
            @Override
            public void onCallBack(int resultCode) {
                hideWaitDialog();//隐藏等待对话框
                // Any nonzero result code drops the toggle silently.
                if (resultCode == 0) {
                    openDevice();
                }
            }
        });
    }


    private void initView() {
        if (device == null) {
            return;
        }
        isOnline = device.isOnline();
        showOpen = device.isOpen();
        deviceNo = device.getDeviceNo();
        // An empty sub type counts as 0; a non-numeric one throws here.
        subType = TextUtils.isEmpty(device.getSubType()) ? 0 : Integer.parseInt(device.getSubType());
        String waterState = "";
        if (device != null) {
            // Only this sub type shows the valve text. A "watercontrol" value of "0" shows the
            // close string; any other value, such as "50", goes into the format as it is.
            if (subType == 0x2392) {
                waterState = device.getValue("watercontrol");
                String formatString = String.format(getString(R.string.water_valve_state), waterState.equals("0") ? getString(R.string.close) : waterState);
                tvWaterValve.setText(formatString);

            }
        }

        // Passes true when either alarm value differs from "0". The text below joins both alarm
        // strings with a full-width comma when both are set, shows one when only that one is set,
        // and is empty when neither is.
        setToolbarLeftTitleText(!device.getValue("filterpressure").equals("0") || !device.getValue("electalarm").equals("0"));
        if (!device.getValue("filterpressure").equals("0") && !device.getValue("electalarm").equals("0")){
            String tipString = getString(R.string.air_pressure) + "，" + getString(R.string.air_elect_alarm);
            setToolbarLeftTitleText(tipString, getResources().getColor(R.color.color_FFFFFF));
        }else if (!device.getValue("filterpressure").equals("0")){
            setToolbarLeftTitleText(getString(R.string.air_pressure), getResources().getColor(R.color.color_FFFFFF));
        }else if (!device.getValue("electalarm").equals("0")){
            setToolbarLeftTitleText(getString(R.string.air_elect_alarm), getResources().getColor(R.color.color_FFFFFF));
        }else{
            setToolbarLeftTitleText("", getResources().getColor(R.color.color_FFFFFF));
        }
        setBackground();
        // The icon shows on only when the device is both online and open.
        powerView.setData(device.isOnline() && device.isOpen() ? true : false);
        powerView.setOnPowerClickListener(new PowerView.OnPowerClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastClick()) {
                    return;
                }
                //设备在线才可以操作
                if (isDeviceOnline()) {
                    if (device != null && subType == 0x2392) {
                        checkSwitchPanelBindingInfo(deviceNo);
                    } else {
                        openDevice();
                    }
                }
            }
        });
    }

    private void openDevice() {
        // For example, sub type 0x2392 with showOpen true gives watch type "4" and command "0";
        // any other sub type with showOpen false gives "16" and "1".
        String watchType = subType == 0x2392 ? "4" : "16";
        String commandId = showOpen ? "0" : "1";
        if (!TextUtils.isEmpty(deviceNo)) {
            // Returns before the animation starts, so nothing needs stopping.
            if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
                return;
            }
            String MasterID = mCurHouseInfo.getHomeID();
            powerView.startAnim(device.isOnline() && device.isOpen() ? true : false);
            OperateRequestUtils.operateDevice(this, MasterID, deviceNo, watchType, commandId, "0", new MyObserver(this) {
                @Override
                public void onFail(Throwable e, String errorMsg) {
                    // device is unchanged on failure, so the icon and colors return to the
                    // previous state.
                    powerView.stopAnim(device.isOnline() && device.isOpen() ? true : false);
                    setBackground();
                }

                @Override
                public void onSuccess(THResult result) {
                    // 成功，就同步到数据中
                    device.setOpen("1".equals(commandId));
                    powerView.stopAnim(device.isOnline() && device.isOpen() ? true : false);
                    DeviceTaskHandler.getInstance().putJustState(device);
                    setBackground();
                }

                @Override
                public void onFinish() {
                }
            });

        }
    }

    @Override
    public void initPopupWindow() {
        if (device == null) {
            return;
        }
        // The layout must be in place before ButterKnife.bind, and initView must come after
        // binding because it writes to the bound views.
        setupPopupWindow(getLayout());
        bind = ButterKnife.bind(this);
        selectedStandradToolbar(true);
        initToolbar();
        toolbarTitleText.setTextColor(getResources().getColor(R.color.white));
        toolbar.setBackground(null);
        setToolbarRightButton(R.drawable.btn_nav_icon_set_white, v -> showDeviceSettingView());
        setToolbarLeftButton(R.drawable.btn_nav_icon_back_white, v -> onBackPressed());
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the status bar, which setBackground had colored.
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // bind is set only in initPopupWindow; if device was null there, it stays null.
        if (bind != null) {
            bind.unbind();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(deviceNo)) {
            DeviceEvent deviceEvent = new DeviceEvent(deviceNo);
            updateDevice(deviceEvent);
        }
        // The group name, when a group is set, takes priority over the device name.
        if (deviceGroup != null) {
            setToolbarLeftText(deviceGroup.getName(), -1);
        } else {
            setToolbarLeftText(device == null ? "" : device.getName(), -1);
        }
    }

    @Override
    protected void refreshDevice() {
        // Rerunning initView also sets a fresh power click listener.
        if (device != null) {
            initView();
        }
    }



    public int getLayout() {
        return R.layout.power_supply_activity;
    }

    public void setBackground() {
        // Only online and open together give the color_FFA200 look with already_open. Any other
        // case, including online but closed, uses color_494848 and already_closed.
        if (device.isOnline() && device.isOpen()) {
            powerRootLayout.setBackgroundColor(getResources().getColor(R.color.color_FFA200));
            powerTv.setText(R.string.already_open);
            powerTv.setTextColor(getResources().getColor(R.color.color_FFFFFF));
            StatusBarUtil.setStatusBarColor(AirFreshPowerActivity.this, getResources().getColor(R.color.color_FFA200));
        } else {
            powerRootLayout.setBackgroundColor(getResources().getColor(R.color.color_494848));
            powerTv.setText(R.string.already_closed);
            powerTv.setTextColor(getResources().getColor(R.color.color_CECECE));
            StatusBarUtil.setStatusBarColor(AirFreshPowerActivity.this, getResources().getColor(R.color.color_494848));

        }
    }
}
