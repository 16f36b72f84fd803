/*
 * Controls an air-fresh device: power through a button, wind speed through a WindSpeedGroupView,
 * and work mode through a horizontal RecyclerView of modes. initView and refreshDevice copy
 * subtype, online, open, speed, temperature and mode from the device into fields.
 * onAttachedToWindow then builds the speed group, mode list and listeners from those fields. Each
 * command goes through actionOperateDevice to OperateRequestUtils. On success the cached device is
 * updated and handed to DeviceTaskHandler; on failure the on-screen selection or power state is
 * rolled back. Mode clicks arrive from the adapter as handler messages.
 */
package com.telsanex.v5.device.airfresh;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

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

public class AirFreshActivity extends BaseWirelessKeysActivity {
    @BindView(R.id.wind_speed_group)
    WindSpeedGroupView windSpeedGroupView;
    @BindView(R.id.rv_air_fresh_mode)
    RecyclerView recyclerView;
    @BindView(R.id.air_fresh_btn_open)
    ImageView btnOpen;
    @BindView(R.id.air_fresh_btn_open_text)
    HelveticaTextView btnOpenText;
    @BindView(R.id.air_fresh_temp_value)
    HelveticaTextView tempValue;

    private String deviceNo;
    private int subType;
    /**
     * showOpen is the power state the screen believes in; actionOperateDevice also uses it to
     * refuse commands while the device is off.
     */
    private volatile boolean showOpen = false;
    private volatile boolean isOnline = false;
    private String speed;
    private int curTemp;
    /**
     * windType picks the layout passed to showGroupType; initData sets it from the subtype and
     * falls back to 1.
     */
    private int windType = 1;
    /**
     * curPosition is the index in airFreshAccountList of the last confirmed speed, used to snap
     * the group back after a rejected or failed change.
     */
    private volatile int curPosition = 0;
    private String mode = "";
    private List<AirFreshOperateValueUtils.AirFreshAccount> airFreshAccountList = new ArrayList<>();
    private AirFreshDeviceAdapter airFreshDeviceAdapter = new AirFreshDeviceAdapter(this, baseHandler);


    private void setCurrentTemp() {
        // For example, curTemp 23 is shown as "23℃".
        tempValue.setText(curTemp + "\u2103");
    }

    private void setModeAdapter(List<AirFreshOperateValueUtils.AirFreshModeAccount> list) {
        airFreshDeviceAdapter.setDataSetList(list);
        // The stored mode value is looked up in the mode source map to find the name to highlight;
        // an unknown or null mode clears the highlight with "".
        AirFreshOperateValueUtils.AirFreshModeAccount account = AirFreshOperateValueUtils.getAirFreshModeSourceMap(this).get(mode);
        airFreshDeviceAdapter.setSelectSource(account != null ? account.getName() : "");
        airFreshDeviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        initRecycler();
        if (device != null) {
            // An empty subtype becomes -1, which matches none of the model checks; a non-numeric
            // subtype throws NumberFormatException.
            subType = Integer.parseInt(TextUtils.isEmpty(device.getSubType()) ? "-1" : device.getSubType());
            isOnline = device.isOnline();
            showOpen = device.isOpen();
            deviceNo = device.getDeviceNo();
            speed = device.getValue("windspeed");
            curTemp = device.getIntegerValue("currenttemp");
            mode = device.getValue("mode");
            setCurrentTemp();
        }
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        // The cast runs before the what check, so every message reaching this override must carry
        // an AirFreshAccount or null in obj.
        AirFreshOperateValueUtils.AirFreshAccount account = (AirFreshOperateValueUtils.AirFreshAccount) msg.obj;
        if (msg.what == AirFreshDeviceAdapter.MSG_AIRFRESH_MODE_CLICK) {
            changeWindMode(account);
        }
    }

    @Override
    protected void refreshDevice() {
        if (device != null) {
            // Same field copy as initView; after it, the switch, power button, speed selection and
            // mode highlight are all redrawn from the new values.
            subType = Integer.parseInt(TextUtils.isEmpty(device.getSubType()) ? "-1" : device.getSubType());
            isOnline = device.isOnline();
            showOpen = device.isOpen();
            deviceNo = device.getDeviceNo();
            speed = device.getValue("windspeed");
            curTemp = device.getIntegerValue("currenttemp");
            mode = device.getValue("mode");
            setCurrentTemp();
        }
        windSpeedGroupView.showStateOpen(showOpen);
        showBtnState(showOpen);
        // airFreshAccountList stays empty until initData fills it, so before then only a speed of
        // "0" changes the selection.
        initSelector(airFreshAccountList, speed);
        updateModeSelect();
    }

    @Override
    public boolean haveStudyMode() {
        return false;
    }

    @Override
    public int getItemLayout() {
        return R.layout.activity_airfresh;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        initData();
        initMode();
        initEvent();
    }

    private void initEvent() {
        windSpeedGroupView.setOnSelectChangedListener(new WindSpeedGroupView.OnSelectChangedListener() {
            @Override
            public void onSelected(String s, int position) {
                //9064、9154型号仅在模式9、10下可手动调节风速
                if (showOpen && (subType == 9064 || subType == 9154)) {
                    // The rejected tap is undone by reselecting curPosition, so the group keeps
                    // showing the last confirmed speed.
                    if (!"9".equals(mode) && !"10".equals(mode)) {
                        windSpeedGroupView.selectBtn(curPosition);
                        ToastUtils.myToast(AirFreshActivity.this, R.string.valid_mode_message, false);
                        return;
                    }
                }
                Log.e("lake", "onSelected: " + s + ":" + airFreshAccountList.get(position).name);
                // position indexes airFreshAccountList, so the group's buttons must line up with
                // the list returned for this subtype.
                AirFreshOperateValueUtils.AirFreshAccount account = airFreshAccountList.get(position);
                changeWindSpeed(account, position);
            }

            @Override
            public void onDeviceNotOpen() {
                if (!isOnline) {
                    ToastUtils.myToast(AirFreshActivity.this, getResources().getString(R.string.device_19997_error), false);
                } else {
                    ToastUtils.myToast(AirFreshActivity.this, getResources().getString(R.string.device_offline_error), false);
                }
            }
        });
    }

    private void initMode() {
        recyclerView.setAdapter(airFreshDeviceAdapter);
        List<AirFreshOperateValueUtils.AirFreshModeAccount> modeAccountList = AirFreshOperateValueUtils.getAirfreshModeList(this, subType);
        // With no modes for this subtype the adapter stays attached but gets no data.
        if (modeAccountList == null || modeAccountList.size() == 0) {
            return;
        }
        setModeAdapter(modeAccountList);
    }

    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Resolves the speed string to an account through the speed source map, then selects the first
     * list entry with the same value. A speed of "0" with no map entry selects button 0. A known
     * speed with no matching entry leaves the selection and curPosition unchanged.
     */
    private void initSelector(List<AirFreshOperateValueUtils.AirFreshAccount> list, String speed) {
        AirFreshOperateValueUtils.AirFreshAccount account =
                AirFreshOperateValueUtils.getAirFreshSpeedSourceMap(this).get(speed);
        if (account == null) {
            if ("0".equals(speed)) {
                windSpeedGroupView.selectBtn(0);
                curPosition = 0;
            }
        }
        if (account != null) {
            for (int i = 0; i < list.size(); i++) {
                if (account.value.equals(list.get(i).value)) {
                    windSpeedGroupView.selectBtn(i);
                    curPosition = i;
                    break;
                }
            }
        }
    }

    private void initData() {
        windType = 1;
        // The subtype decides windType: 9054 and 9084 give 0; 9034, 9014 and 9094 give 3; 9144
        // gives 4; every other subtype keeps 1.
        if (subType == 9054 || subType == 9084) {
            windType = 0;
        }
        if (subType == 9034 || subType == 9014) {
            windType = 3;
        }

        if (subType == 9094) {
            windType = 3;
        }

        if (subType == 9144) {
            windType = 4;
        }

        windSpeedGroupView.showGroupType(windType);
        windSpeedGroupView.showStateOpen(showOpen);
        showBtnState(showOpen);
        airFreshAccountList = AirFreshOperateValueUtils.getAirFreshSpeedList(this, subType);
        initSelector(airFreshAccountList, speed);
    }

    private void showBtnState(boolean isOpen) {
        // The text names the action the button will perform, so an open device shows the power-off
        // label.
        btnOpen.setImageResource(isOpen ? R.mipmap.btn_equipmentcontrol_power_off : R.mipmap.btn_equipmentcontrol_power_off2);
        btnOpenText.setText(isOpen ? R.string.power_off : R.string.power_on);
    }

    @OnClick(R.id.air_fresh_btn_open)
    void openClick() {
        // Only online devices can be toggled; an offline one gets a toast and no request.
        if (isOnline) {
            openDevice(!showOpen);
        } else {
            ToastUtils.myToast(this, getResources().getString(R.string.device_19997_error), false);
        }
    }

    //设置开关状态
    private void openDevice(boolean open) {
        // The change is shown before the request is sent. onFail flips showOpen back and onFinish
        // redraws the button. If actionOperateDevice returns early, no callback runs and the
        // flipped state stays.
        showOpen = open;
        showBtnState(showOpen);
        // ignoreOffline is true, so turning on is allowed while showOpen is still false; operate
        // is "1" to open and "0" to close.
        actionOperateDevice("16",
                open ? "1" : "0", "0", true, new MyObserver(this) {
                    @Override
                    public void onSuccess(THResult result) {
                        windSpeedGroupView.showStateOpen(showOpen);
                        device.setOpen(showOpen);
                        DeviceTaskHandler.getInstance().putJustState(device);
                    }

                    @Override
                    public void onFail(Throwable e, String cmd) {
                        showOpen = !showOpen;
                    }

                    @Override
                    public void onFinish() {
                        showBtnState(showOpen);
                    }
                });
    }

    // 设置风速
    private void changeWindSpeed(AirFreshOperateValueUtils.AirFreshAccount account, final int position) {
        String key = account.getKey();
        String operate = account.getAction();
        final String value = account.getValue();
        // ignoreOffline is false, so a speed change while the device is off gets only the offline
        // toast, and the observer is never called.
        actionOperateDevice(key, operate, value, false, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                // curPosition moves only on success, so onFail can restore the previous button.
                curPosition = position;
                device.setValue(value, "windspeed");
                DeviceTaskHandler.getInstance().putJustState(device);
            }

            @Override
            public void onFail(Throwable e, String cmd) {
                windSpeedGroupView.selectBtn(curPosition);
            }

            @Override
            public void onFinish() {

            }
        });
    }


    // 设置工作模式
    private void changeWindMode(AirFreshOperateValueUtils.AirFreshAccount account) {
        String key = account.getKey();
        String operate = account.getAction();
        final String value = account.getValue();
        // On failure nothing is touched, so the highlighted mode stays the old one.
        actionOperateDevice(key, operate, value, false, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                mode = value;
                device.setValue(value, "mode");
                DeviceTaskHandler.getInstance().putJustState(device);
                // Runs after device.setValue, because updateModeSelect reads the mode from the
                // device, not from the field.
                updateModeSelect();
            }

            @Override
            public void onFail(Throwable e, String cmd) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void updateModeSelect() {
        // Needs a non-null device; a mode missing from the source map clears the highlight.
        String value = device.getValue("mode");
        AirFreshOperateValueUtils.AirFreshModeAccount modeAccount = AirFreshOperateValueUtils.getAirFreshModeSourceMap(this).get(value);
        airFreshDeviceAdapter.setSelectSource(modeAccount != null ? modeAccount.getName() : "");
        airFreshDeviceAdapter.notifyDataSetChanged();
    }

    public void actionOperateDevice(String key, String operate, String value, boolean ignoreOffline, MyObserver observer) {
        // Checks run in order: device number and house, then the power gate unless ignoreOffline,
        // then the home ID. Any early return skips every observer callback.
        if (TextUtils.isEmpty(deviceNo) || mCurHouseInfo == null) {
            return;
        }
        if (!ignoreOffline && !showOpen) {
            ToastUtils.myToast(this, getResources().getString(R.string.device_offline_error), false);
            return;
        }
        String homeID = mCurHouseInfo.getHomeID();
        if (TextUtils.isEmpty(deviceNo) || TextUtils.isEmpty(homeID)) {
            return;
        }
        OperateRequestUtils.operateDevice(this, homeID, deviceNo, key, operate, value, observer);

    }
}
