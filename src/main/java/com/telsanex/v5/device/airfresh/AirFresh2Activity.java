/*
 * Screen for a fresh-air unit with separate intake and exhaust fan speeds, a horizontal list of
 * modes, a power button, the current temperature and a popup of sensor readings. initView copies
 * the device's state into fields, and onAttachedToWindow then builds the views from those fields.
 * Speed taps, mode taps (posted by the adapter through baseHandler) and power taps all send
 * commands through actionOperateDevice. Its observers write the new value back into device and
 * push it to DeviceTaskHandler on success, or restore the previous selection on failure.
 * refreshDevice re-reads the device and resyncs every view from the same fields.
 */
package com.telsanex.v5.device.airfresh;

import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.uimodule.stepperswitch.WindSpeedGroupView;
import com.telsanex.v5.R;
import com.telsanex.v5.device.BaseWirelessKeysActivity;
import com.telsanex.v5.util.AirFreshOperateValueUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新风机二代（提供温度、湿度、PM2.5信息）
 */
public class AirFresh2Activity extends BaseWirelessKeysActivity {

    //进气档位初始化选择
    @BindView(R.id.wind_speed_group1)
    WindSpeedGroupView windSpeedGroup1View;
    //排气档位初始化选择
    @BindView(R.id.wind_speed_group2)
    WindSpeedGroupView windSpeedGroup2View;

    @BindView(R.id.rv_air_fresh2_mode)
    RecyclerView recyclerView;

    @BindView(R.id.air_fresh2_btn_open)
    ImageView btnOpen;
    @BindView(R.id.air_fresh2_btn_open_text)
    HelveticaTextView btnOpenText;
    @BindView(R.id.air_fresh2_temp_value)
    HelveticaTextView tempValue;
    @BindView(R.id.air_fresh2_show_info_btn)
    ImageView infoBtn;

    /**
     * Power state as shown. openDevice flips it before the request and flips it back on failure.
     * When false, it blocks every command sent with allowFilter false.
     */
    private volatile boolean showOpen = false;
    /**
     * When false, actionOperateDevice shows a toast and sends nothing, for every command including
     * power.
     */
    private volatile boolean isOnline = false;
    private int subType;
    /**
     * Passed to showGroupType on both selectors; initData sets it to 2 for subType 9044 and 1
     * otherwise.
     */
    private int windType = 1;//子类型 9044 时为 2
    /**
     * Index in airFreshAccountList of the last intake speed the device accepted. The selector is
     * snapped back to it when a change is refused or fails.
     */
    private volatile int curPosition = 0;
    /**
     * Same as curPosition, but for the exhaust selector and pAirFreshAccountList.
     */
    private volatile int pCurPosition = 0;
    private String speed;
    private String pSpeed;
    private String deviceNo;
    private int curTemp;

    /**
     * Raw mode value from the device; together with subType 9044 and power on, the value "12"
     * locks the intake selector.
     */
    private String mode = "";

    private AirFreshDeviceAdapter airFreshDeviceAdapter;
    private PopupWindow popupWindow;
    HelveticaTextView popInfoText;

    /**
     * Filled in initData for the current subType; a selector's button position is used directly as
     * an index into this list.
     */
    private List<AirFreshOperateValueUtils.AirFreshAccount> airFreshAccountList = new ArrayList<>();
    private List<AirFreshOperateValueUtils.AirFreshAccount> pAirFreshAccountList = new ArrayList<>();

    public AirFresh2Activity() {
        // The adapter gets baseHandler so that mode clicks come back as MSG_AIRFRESH_MODE_CLICK
        // messages in mainHandlerMessage.
        airFreshDeviceAdapter = new AirFreshDeviceAdapter(this, baseHandler);
    }

    @Override
    public void initView() {
        initRecycler();
        if (device != null) {
            // An empty subtype becomes -1, which matches no special case; any other non-numeric
            // text would make parseInt throw.
            subType = Integer.parseInt(TextUtils.isEmpty(device.getSubType()) ? "-1" : device.getSubType());
            isOnline = device.isOnline();
            showOpen = device.isOpen();
            deviceNo = device.getDeviceNo();

            speed = device.getValue("windspeed");
            pSpeed = device.getValue("exhaustwindspeed");
            curTemp = device.getIntegerValue("currenttemp");

            mode = device.getValue("mode");

            setCurrentTemp();
        }
    }

    private void setCurrentTemp() {
        // curTemp is an int from getIntegerValue, so a reading of 23 shows as "23℃".
        tempValue.setText(curTemp + "℃");
    }

    @Override
    public int getItemLayout() {
        return R.layout.activity_airfresh2;
    }

    @Override
    public boolean haveStudyMode() {
        return false;
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        // For MSG_AIRFRESH_MODE_CLICK, msg.obj carries the mode entry the user tapped.
        AirFreshOperateValueUtils.AirFreshAccount airFreshAccount = (AirFreshOperateValueUtils.AirFreshAccount) msg.obj;

        switch (msg.what) {
            case AirFreshDeviceAdapter.MSG_AIRFRESH_MODE_CLICK:
                changeWindMode(airFreshAccount);
                break;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // initData needs subType, speed and pSpeed from initView; initPopWindow must run before
        // the info button can open popupWindow.
        initData();
        initPopWindow();
        initMode();
        initEvent();
    }

    private void initEvent() {
        windSpeedGroup1View.setOnSelectChangedListener(new WindSpeedGroupView.OnSelectChangedListener() {
            @Override
            public void onDeviceNotOpen() {
                if (!isOnline) {
                    ToastUtils.myToast(AirFresh2Activity.this, getResources().getString(R.string.device_19997_error), false);
                } else {
                    ToastUtils.myToast(AirFresh2Activity.this, getResources().getString(R.string.device_offline_error), false);
                }
            }

            @Override
            public void onSelected(String key, int position) {
                Log.e("lake", "onSelected1: " + key + ":" + airFreshAccountList.get(position).name);

                // With the unit on, subType 9044 and mode "12", intake changes are refused: the
                // button is put back on curPosition and no command is sent.
                if (showOpen && subType == 9044 && "12".equals(mode)) {
                    windSpeedGroup1View.selectBtn(curPosition);
                    ToastUtils.myToast(AirFresh2Activity.this, R.string.valid_mode_message, false);
                } else {
                    AirFreshOperateValueUtils.AirFreshAccount account = airFreshAccountList.get(position);
                    // Group 0 means intake, stored under "windspeed"; the exhaust listener below
                    // uses group 1.
                    changeWindSpeed(account, position, 0);
                }
            }
        });
        windSpeedGroup2View.setOnSelectChangedListener(new WindSpeedGroupView.OnSelectChangedListener() {
            @Override
            public void onDeviceNotOpen() {
                if (!isOnline) {
                    ToastUtils.myToast(AirFresh2Activity.this, getResources().getString(R.string.device_19997_error), false);
                } else {
                    ToastUtils.myToast(AirFresh2Activity.this, getResources().getString(R.string.device_offline_error), false);
                }
            }

            @Override
            public void onSelected(String key, int position) {
                Log.e("lake", "onSelected2: " + key + ":" + pAirFreshAccountList.get(position).name);
                AirFreshOperateValueUtils.AirFreshAccount account = pAirFreshAccountList.get(position);
                changeWindSpeed(account, position, 1);
            }
        });
        infoBtn.setOnClickListener(view -> {
            // Ignores taps while the popup is already open, so it is not shown twice.
            if (popupWindow.isShowing()) {
                return;
            }
            //弹窗显示在指定控件的指定位置，参数为 相对位置控件， gravity,x和 y，指相对于相对位置控件的x和y
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int) getResources().getDimension(R.dimen.dp_135));
        });
    }

    private void initMode() {
        recyclerView.setAdapter(airFreshDeviceAdapter);
        List<AirFreshOperateValueUtils.AirFreshModeAccount> accountList = AirFreshOperateValueUtils.getAirfreshModeList(this, subType);
        // A null or empty mode list for this subType leaves the adapter without data.
        if (accountList != null && accountList.size() != 0)
            setModeAdapter(accountList);
    }

    private void initPopWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.air_fresh2_pop_window, null);
        popInfoText = contentView.findViewById(R.id.pop_info);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //取得点击外部关闭的事件
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        // Fills the text once here; refreshDevice calls updatePopInfo again to keep it current.
        updatePopInfo();
    }

    private void updatePopInfo() {
        String info = "";
        // Each pair of lines is skipped when its value is exactly "0". For example, with
        // currenttemp "23" and every other reading "0", info becomes "当前温度：23℃\n当前温度均值：23℃\n"; the
        // last newline is then removed.
        info += device.getValue("currenttemp").equals("0") ? "" : "当前温度：" + device.getValue("currenttemp") + "℃\n";
        info += device.getValue("currenttemp").equals("0") ? "" : "当前温度均值：" + device.getValue("currenttemp") + "℃\n";
        info += device.getValue("outdoortemp").equals("0") ? "" : "室外温度：" + device.getValue("outdoortemp") + "℃\n";
        info += device.getValue("outdoortemp").equals("0") ? "" : "室外温度均值：" + device.getValue("outdoortemp") + "℃\n";
        info += device.getValue("humidity").equals("0") ? "" : "当前湿度：" + device.getValue("humidity") + "%\n";
        info += device.getValue("humidity").equals("0") ? "" : "当前湿度均值：" + device.getValue("humidity") + "%\n";
        info += device.getValue("outdoorhumidity").equals("0") ? "" : "室外湿度：" + device.getValue("outdoorhumidity") + "%\n";
        info += device.getValue("outdoorhumidity").equals("0") ? "" : "室外湿度均值：" + device.getValue("outdoorhumidity") + "%\n";
        info += device.getValue("pm25").equals("0") ? "" : "当前PM2.5：" + device.getValue("pm25") + "μg/m³\n";
        info += device.getValue("pm25").equals("0") ? "" : "当前PM2.5均值：" + device.getValue("pm25") + "μg/m³";

        // Happens only when every reading is "0"; a placeholder text is shown instead of an empty
        // popup.
        if (TextUtils.isEmpty(info)) {
            popInfoText.setText("暂无数据");
        } else {
            if (info.charAt(info.length() - 1) == '\n')
                info = info.substring(0, info.length() - 1);
            popInfoText.setText(info);
        }
    }

    private void initData() {
        // Reset first so a stale value is not kept for a subType other than 9044.
        windType = 1;
        if (subType == 9044)
            windType = 2;
        windSpeedGroup1View.showGroupType(windType);
        windSpeedGroup2View.showGroupType(windType);
        windSpeedGroup1View.showStateOpen(showOpen);
        windSpeedGroup2View.showStateOpen(showOpen);
        showBtnState(showOpen);
        // Both lists must be loaded before initSelector, which searches them for the device's
        // current value.
        airFreshAccountList = AirFreshOperateValueUtils.getAirFreshSpeedList(this, subType);
        initSelector(airFreshAccountList, speed, windSpeedGroup1View, 0);
        pAirFreshAccountList = AirFreshOperateValueUtils.getAirFreshPSpeedList(this, subType);
        initSelector(pAirFreshAccountList, pSpeed, windSpeedGroup2View, 1);
    }

    private void initSelector(List<AirFreshOperateValueUtils.AirFreshAccount> accountList,
                              String value, WindSpeedGroupView wView, int group) {
        AirFreshOperateValueUtils.AirFreshAccount curAF = null;
        if (group == 0) {
            // The source map is keyed by raw device value, and the entry it returns is then
            // matched against accountList by its value field.
            curAF = AirFreshOperateValueUtils.getAirFreshSpeedSourceMap(this).get(value);
        } else {
            curAF = AirFreshOperateValueUtils.getAirFreshPSpeedSourceMap(this).get(value);
        }

        // A value of "0" with no entry selects the first button and records index 0. Any other
        // unknown value leaves the selection and the stored position as they were.
        if (curAF == null && "0".equals(value)) {// 指令为0且无对应档位时选中第一个
            wView.selectBtn(0);
            if (group == 0)
                curPosition = 0;
            else
                pCurPosition = 0;
        }

        if (curAF != null) {
            for (int i = 0; i < accountList.size(); i++) {
                // The first entry whose value matches wins. If none matches, the stored position
                // is not changed.
                if (curAF.value.equals(accountList.get(i).value)) {
                    wView.selectBtn(i);
                    if (group == 0)
                        curPosition = i;
                    else
                        pCurPosition = i;
                    return;
                }
            }
        }
    }

    private void setModeAdapter(List<AirFreshOperateValueUtils.AirFreshModeAccount> modeList) {
        airFreshDeviceAdapter.setDataSetList(modeList);
        // mode is re-read from device here, so it also covers any change since initView.
        mode = device.getValue("mode");
        AirFreshOperateValueUtils.AirFreshAccount curMode = AirFreshOperateValueUtils.getAirFreshModeSourceMap(this).get(mode);
        // The adapter selects by name; an empty name is used when no mode entry matches the value.
        airFreshDeviceAdapter.setSelectSource(curMode != null ? curMode.getName() : "");
        airFreshDeviceAdapter.notifyDataSetChanged();
    }

    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * The selector already shows the new button when this runs. Success stores position and value;
     * failure moves the button back to the stored position. Group 1 is exhaust
     * ("exhaustwindspeed"), anything else is intake ("windspeed").
     */
    private void changeWindSpeed(final AirFreshOperateValueUtils.AirFreshAccount operateAccount, final int position, final int group) {
        String key = operateAccount.getKey();
        String action = operateAccount.getAction();
        final String value = operateAccount.getValue();

        actionOperateDevice(key, action, value, false, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                if (group == 1) {
                    pCurPosition = position;
                    // setValue takes the value first and the key second.
                    device.setValue(value, "exhaustwindspeed");
                    DeviceTaskHandler.getInstance().putJustState(device);
                } else {
                    curPosition = position;
                    device.setValue(value, "windspeed");
                    DeviceTaskHandler.getInstance().putJustState(device);
                }
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                if (group == 1)
                    windSpeedGroup2View.selectBtn(pCurPosition);
                else
                    windSpeedGroup1View.selectBtn(curPosition);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * The mode highlight changes only after success, through updateModeSelect; after a failure the
     * adapter is left unchanged.
     */
    private void changeWindMode(final AirFreshOperateValueUtils.AirFreshAccount operateAccount) {
        String key = operateAccount.getKey();
        String action = operateAccount.getAction();
        final String value = operateAccount.getValue();

        actionOperateDevice(key, action, value, false, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                device.setValue(value, "mode");
                DeviceTaskHandler.getInstance().putJustState(device);
                updateModeSelect();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void updateModeSelect() {
        String value = device.getValue("mode");
        AirFreshOperateValueUtils.AirFreshAccount curMode = AirFreshOperateValueUtils.getAirFreshModeSourceMap(this).get(value);
        airFreshDeviceAdapter.setSelectSource(curMode != null ? curMode.getName() : "");
        airFreshDeviceAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.air_fresh2_btn_open)
    void openClick() {
        // When offline, only a toast is shown; otherwise the power state is toggled.
        if (isOnline) {
            openDevice(!showOpen);
        } else {
            ToastUtils.myToast(AirFresh2Activity.this, getResources().getString(R.string.device_19997_error), false);
        }
    }

    /**
     * Updates are optimistic: showOpen and the button change before the request. It is sent with
     * key "16", action "1" for on or "0" for off, and allowFilter true so switching on is allowed
     * while the unit is off.
     */
    private void openDevice(final boolean open) {
        showOpen = open;
        showBtnState(showOpen);
        actionOperateDevice("16", showOpen ? "1" : "0", "0", true, new MyObserver(this) {

            @Override
            public void onSuccess(THResult result) {
                // The speed selectors learn the new power state only after the device confirms it.
                windSpeedGroup1View.showStateOpen(showOpen);
                windSpeedGroup2View.showStateOpen(showOpen);
                device.setOpen(showOpen);
                DeviceTaskHandler.getInstance().putJustState(device);
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                // 开关失败，回退
                showOpen = !showOpen;
            }

            @Override
            public void onFinish() {
                // Redraws the button from showOpen. For example, tapping on while off sets it
                // true; a failure sets it back to false, and the power-on text is shown again
                // here.
                showBtnState(showOpen);
            }
        });
    }

    private void showBtnState(boolean open) {
        // When on, the image and text offer switching off; when off, they offer switching on.
        btnOpen.setImageResource(open ? R.mipmap.btn_equipmentcontrol_power_off : R.mipmap.btn_equipmentcontrol_power_off2);
        btnOpenText.setText(open ? R.string.power_off : R.string.power_on);
    }

    @Override
    protected void refreshDevice() {
        if (device != null) {
            // Same reads as initView, plus updatePopInfo so the popup follows new sensor values.
            subType = Integer.parseInt(TextUtils.isEmpty(device.getSubType()) ? "-1" : device.getSubType());
            isOnline = device.isOnline();
            showOpen = device.isOpen();
            deviceNo = device.getDeviceNo();

            speed = device.getValue("windspeed");
            pSpeed = device.getValue("exhaustwindspeed");
            curTemp = device.getIntegerValue("currenttemp");

            mode = device.getValue("mode");

            setCurrentTemp();
            updatePopInfo();
        }

        // Runs even when device is null, redrawing from the values last stored.
        windSpeedGroup1View.showStateOpen(showOpen);
        windSpeedGroup2View.showStateOpen(showOpen);
        showBtnState(showOpen);

        // Reuses the lists loaded in initData rather than reloading them for a new subType.
        initSelector(airFreshAccountList, speed, windSpeedGroup1View, 0);
        initSelector(pAirFreshAccountList, pSpeed, windSpeedGroup2View, 1);

        updateModeSelect();
    }

    public void actionOperateDevice(String key, String action, String value, boolean allowFilter, MyObserver myObserver) {
        // Without a device number or a current house, nothing is sent, no toast is shown and the
        // observer is never called.
        if (!TextUtils.isEmpty(deviceNo) && mCurHouseInfo != null) {
            if (!isOnline) {
                ToastUtils.myToast(AirFresh2Activity.this, getResources().getString(R.string.device_19997_error), false);
                return;
            }
            // Only commands with allowFilter false, which here means every command except power,
            // are refused while the unit is off.
            if (!allowFilter) {
                if (!showOpen) {
                    ToastUtils.myToast(AirFresh2Activity.this, getResources().getString(R.string.device_offline_error), false);
                    return;
                }
            }
            String homeId = mCurHouseInfo.getHomeID();

            // An empty home id also means nothing is sent and no callback is made.
            if (!TextUtils.isEmpty(deviceNo) && !TextUtils.isEmpty(homeId)) {
                OperateRequestUtils.operateDevice(this, homeId, deviceNo, key, action, value, myObserver);
            }
        }
    }
}
