/*
 * Controls one air-freshener device: power, panel lock, wind speed and mode. onCreate loads the
 * device record from the database, initView copies its values into fields, and onResume builds the
 * speed group, mode list, listeners and lock button from those fields before refreshing from the
 * latest record. Every user action goes through actionOperateDevice, and each success callback
 * writes the new value back into the device record and hands it to DeviceTaskHandler so later
 * refreshes see it. Mode taps arrive from the adapter as handler messages handled in
 * mainHandleMessage.
 */
package com.telsanex.v5.device.airfresh;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.event.DeviceEvent;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.uimodule.stepperswitch.WindSpeedGroupView;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.util.AirFreshOperateValueUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AirFreshFragment extends BaseFragment {

    private static final String DEVICE_NO = "device_no";
    @BindView(R.id.up_image) AppCompatImageView upImage;
    @BindView(R.id.wind_speed_group) WindSpeedGroupView windSpeedGroupView;
    @BindView(R.id.air_fresh_btn_open) ImageView btnOpen;
    @BindView(R.id.rv_air_fresh_mode) RecyclerView recyclerView;
    @BindView(R.id.air_fresh_temp_view) HelveticaTextView tempView;
    @BindView(R.id.air_fresh_temp_value) HelveticaTextView tempValue;
    @BindView(R.id.air_fresh_btn_open_text) HelveticaTextView btnOpenText;
    @BindView(R.id.air_fresh_btn_lock) ImageView airFreshBtnLock;
    @BindView(R.id.air_fresh_btn_lock_text) TextView airFreshBtnLockText;

    private String deviceNo;

    private AirFreshDeviceAdapter airFreshDeviceAdapter;

    /**
     * Power state as displayed; true only when the device is online and open, and flipped by
     * openDevice before the request answers.
     */
    private volatile boolean showOpen = false;
    private volatile boolean isOnline = false;
    private TbDevice device;
    private int subType; // 设备子类型
    /**
     * Layout type passed to WindSpeedGroupView.showGroupType, chosen per subtype in initData.
     */
    private int windType = 1;
    /**
     * Index of the last confirmed speed in airFreshAccountList; used to snap the speed group back
     * when a change is refused or fails.
     */
    private volatile int curPosition = 0;
    private String speed;
    private String curTemp;
    private String mode = "";
    private String panelLock;

    /**
     * Speed entries for the current subtype, index-aligned with the speed group's buttons, so a
     * button's selectPosition indexes straight into this list.
     */
    private List<AirFreshOperateValueUtils.AirFreshAccount> airFreshAccountList = new ArrayList<>();

    /**
     * Puts the device number in the arguments bundle, from which onCreate reads it back, also
     * after the system recreates the fragment.
     */
    public static AirFreshFragment newInstance(String deviceId) {
        AirFreshFragment speedFragment = new AirFreshFragment();
        Bundle args = new Bundle();
        args.putString(DEVICE_NO, deviceId);
        speedFragment.setArguments(args);
        return speedFragment;
    }

    /**
     * 修改模式值并更新ui
     */
    private void changeWindMode(final AirFreshOperateValueUtils.AirFreshAccount item) {
        String mode_key = item.getKey();
        String mode_action = item.getAction();
        final String mode_value = item.getValue();
        actionOperateDevice(mode_key, mode_action, mode_value, false, new MyObserver(getActivity()) {
            @Override
            public void onSuccess(THResult response) {
                // The mode field and the record change only on success; updateModeSelect reads the
                // mode back from the record, so setValue must run before it.
                mode = mode_value;
                device.setValue(mode_value, "mode");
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

    /**
     * Sends the chosen speed. On success the index becomes the confirmed one; on failure the group
     * is reselected at the old curPosition. Example: speed at index 1, user taps index 3, request
     * fails, so button 1 is selected again.
     */
    private void changeWindSpeed(final AirFreshOperateValueUtils.AirFreshAccount item, final int position) {
        String mode_key = item.getKey();
        String mode_action = item.getAction();
        final String mode_value = item.getValue();

        actionOperateDevice(mode_key, mode_action, mode_value, false, new MyObserver(getActivity()) {
            @Override
            public void onSuccess(THResult response) {
                curPosition = position;
                device.setValue(mode_value, "windspeed");
                DeviceTaskHandler.getInstance().putJustState(device);
            }
            @Override
            public void onFail(Throwable e, String errorMsg) {
                windSpeedGroupView.selectBtn(curPosition);
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * Runs on every resume and needs subType, showOpen and speed already filled in by initView.
     * windType starts at 1 and is overridden per subtype, e.g. 9034 gives 3 and 9144 gives 4; the
     * checks don't overlap, so at most one override applies.
     */
    private void initData() {
        // 根据设备类型设置风速显示格式
        windType = 1;

        if (subType == 9054 ||
                subType == 9084) {
            windType = 0;
        }

        if (subType == 9034 ||
                subType == 9014 ||
                subType == 9094) {
            windType = 3;
        }
        if (subType == 9144){
            windType = 4;
        }
        windSpeedGroupView.showGroupType(windType);
        windSpeedGroupView.showStateOpen(showOpen);
        showBtnState(showOpen);

        // 设置风量设置列表和初始值显示
        airFreshAccountList = AirFreshOperateValueUtils.getAirFreshSpeedList(getActivity(), subType);

        // 更新风量选择
        initSelector(airFreshAccountList, speed);
    }

    private void initEvent() {

        windSpeedGroupView.setOnSelectChangedListener(new WindSpeedGroupView.OnSelectChangedListener(){
            @Override
            public void onSelected(String selectIndex, int selectPosition) {
                // For subtype 9064 while powered on, speed can change only in modes "9" or "10";
                // otherwise the group reverts to the confirmed index and a toast explains why.
                if (showOpen && subType == 9064 &&
                   !"9".equals(mode) && !"10".equals(mode)){
                    windSpeedGroupView.selectBtn(curPosition);
                    ToastUtils.myToast(getActivity(), R.string.valid_mode_message, false);
                }else {
                    Log.e("lake", "onSelected: " + selectIndex + ":" + airFreshAccountList.get(selectPosition).name);
                    AirFreshOperateValueUtils.AirFreshAccount accountItem = airFreshAccountList
                            .get(selectPosition);
                    changeWindSpeed(accountItem, selectPosition);
                }
            }

            @Override
            public void onDeviceNotOpen() {
                // Called when a speed button is pressed while the group shows the device closed;
                // which message appears depends on isOnline.
                if (!isOnline){
                    ToastUtils.myToast(getActivity(), getResources().getString(R
                            .string.device_19997_error), false);
                }else {
                    ToastUtils.myToast(getActivity(), getResources().getString(R
                            .string.device_offline_error), false);
                }
            }
        });
    }

    /**
     * Lock controls appear only for subtype 9104. The icon uses the active resource only while
     * online and powered on, else the default one; if panelLock has no entry, icon and text keep
     * their old content but are still made visible.
     */
    private void initLockBtnState() {
        if (subType == 9104){
            Map<String, AirFreshOperateValueUtils.LockSource> airFreshLockSource = AirFreshOperateValueUtils.
                    getLockSourceMap(getActivity());
            AirFreshOperateValueUtils.LockSource lockSource = airFreshLockSource.get(panelLock);
            if (lockSource != null) {
                airFreshBtnLock.setImageResource(isOnline && showOpen ? lockSource
                        .getResId() : lockSource.getDefaultRes());
                airFreshBtnLockText.setText(lockSource.getName());
            }
            airFreshBtnLock.setVisibility(View.VISIBLE);
            airFreshBtnLockText.setVisibility(View.VISIBLE);
        }
    }


    /**
     * For subtype 9064 the entry with value "2" gets the smart-mode name and icon. The adapter
     * highlights by name, so setModeAdapter and updateModeSelect apply the same renaming to the
     * selected name; changing one place alone leaves that mode unhighlighted.
     */
    private void initMode() {
        recyclerView.setAdapter(airFreshDeviceAdapter);
        List<AirFreshOperateValueUtils.AirFreshModeAccount> modeAccountList = AirFreshOperateValueUtils
                .getAirfreshModeList(getActivity(), subType);
        for (AirFreshOperateValueUtils.AirFreshModeAccount item : modeAccountList){
            if (subType == 9064 &&
                    item.getValue().equals("2")){
                item.setName(getString(R.string.mode_smart));
                item.setImg(R.mipmap.icon_devicecontrol_freshair_zhineng);
            }
        }

        // With no modes the adapter gets no data and the row stays empty.
        if (modeAccountList == null || modeAccountList.size() == 0) return;
        setModeAdapter(modeAccountList);
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Maps the raw speed value through the source map, then selects the first list entry with the
     * same value and records its index. "0" with no mapping selects the first button; any other
     * unmapped or unmatched value leaves the selection and curPosition unchanged. Example: if the
     * mapped value equals list item 2, button 2 is selected and curPosition becomes 2.
     */
    private void initSelector(List<AirFreshOperateValueUtils.AirFreshAccount> list, String value) {
        Map<String, AirFreshOperateValueUtils.AirFreshAccount> sourceMap = AirFreshOperateValueUtils.
                getAirFreshSpeedSourceMap(getActivity());
        AirFreshOperateValueUtils.AirFreshAccount valueSource = sourceMap.get(value);
        if (valueSource == null){
            if ("0".equals(value)) {
                windSpeedGroupView.selectBtn(0);
                curPosition = 0;
            }
        }
        if (valueSource != null) {
            for (int i = 0; i < list.size(); i ++) {
                if (valueSource.value.equals(list.get(i).value)) {
                    windSpeedGroupView.selectBtn(i);
                    curPosition = i;
                    break;
                }
            }
        }
    }

    /**
     * The lock entry for the current panelLock supplies the key and value to send, and on success
     * panelLock takes that value, so each entry describes the state reached by pressing from its
     * own state. Nothing is sent when the current value has no entry.
     */
    private void lockDevice(){
        Map<String, AirFreshOperateValueUtils.LockSource> airFreshLockSource = AirFreshOperateValueUtils.
                getLockSourceMap(getActivity());
        final AirFreshOperateValueUtils.LockSource source = airFreshLockSource.get(panelLock);
        if (source == null) return;
        actionOperateDevice(source.getKey(), "1", source.getValue(), false, new MyObserver(getActivity()) {
            @Override
            public void onSuccess(THResult response) {
                panelLock = source.getValue();
                // Runs after panelLock changes so the icon and text come from the new state's
                // entry.
                initLockBtnState();
                device.setValue(panelLock, "panellock");
                DeviceTaskHandler.getInstance().put(device);
            }
            @Override
            public void onFail(Throwable e, String errorMsg) {

            }
            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Updates the button before the request so it reacts at once; onFail reverts showOpen and
     * onFinish redraws with the final value. Passing true skips actionOperateDevice's powered-on
     * check, which would otherwise block turning the device on. Example: closed device tapped,
     * button shows on, request fails, showOpen returns to false and the off look is restored.
     */
    private void openDevice(boolean state) {
        showOpen = state;
        showBtnState(showOpen);
        actionOperateDevice("16", showOpen ? "1" : "0", "0", true, new MyObserver(getActivity()) {
            @Override
            public void onSuccess(THResult response) {
                // The speed group and the stored record change only once the request succeeds.
                windSpeedGroupView.showStateOpen(showOpen);
                device.setOpen(showOpen);
                DeviceTaskHandler.getInstance().putJustState(device);
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                showOpen = !showOpen;
            }

            @Override
            public void onFinish() {
                showBtnState(showOpen);
            }
        });
    }

    private void setCurrentTemp(){
        tempValue.setText(curTemp + "℃");
    }

    /**
     * Loads the mode list, then derives the highlighted name from the mode field; an unknown mode
     * falls back to an empty name.
     */
    private void setModeAdapter(List<AirFreshOperateValueUtils.AirFreshModeAccount> list) {
        airFreshDeviceAdapter.setDataSetList(list);
        Map<String, AirFreshOperateValueUtils.AirFreshModeAccount> modeSourceMap = AirFreshOperateValueUtils.
                getAirFreshModeSourceMap(getActivity());
        AirFreshOperateValueUtils.AirFreshModeAccount modeSource = modeSourceMap.get(mode);
        String name = modeSource != null ? modeSource.getName() : "";
        if (subType == 9064 &&
                mode.equals("2")){
            name = getString(R.string.mode_smart);
        }
        airFreshDeviceAdapter.setSelectSource(name);
        airFreshDeviceAdapter.notifyDataSetChanged();
    }

    /**
     * true means powered on, so the button offers power off.
     */
    private void showBtnState(boolean state){
        btnOpen.setImageResource(state ? R.mipmap.btn_equipmentcontrol_power_off2 : R.mipmap.btn_equipmentcontrol_power_off);
        btnOpenText.setText(state ? R.string.power_off : R.string.power_on);
    }

    /**
     * Unlike setModeAdapter it reads the mode from the device record, not the mode field, so
     * callers must update the record first. The list contents stay as set by initMode.
     */
    private void updateModeSelect(){
        String value = device.getValue("mode");
        Map<String, AirFreshOperateValueUtils.AirFreshModeAccount> modeSourceMap = AirFreshOperateValueUtils.
                getAirFreshModeSourceMap(getActivity());
        AirFreshOperateValueUtils.AirFreshModeAccount modeSource = modeSourceMap.get(value);
        String name = modeSource != null ? modeSource.getName() : "";
        if (subType == 9064 &&
                value.equals("2")){
            name = getString(R.string.mode_smart);
        }
        airFreshDeviceAdapter.setSelectSource(name);
        airFreshDeviceAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.air_fresh_btn_lock)
    void lockClick() {
        // An offline device gets a toast instead of a lock request.
        if (isOnline) {
            lockDevice();
        }else {
            ToastUtils.myToast(getActivity(), getResources().getString(R
                    .string.device_19997_error), false);
        }
    }
    @OnClick(R.id.air_fresh_btn_open)
    void openClick() {
        if (isOnline) {
            // Toggles power relative to the displayed state.
            openDevice(!showOpen);
        }else {
            ToastUtils.myToast(getActivity(), getResources().getString(R
                    .string.device_19997_error), false);
        }
    }

    @OnClick(R.id.up_image)
    void onViewClick() {
        // While MyApp.NeedUDP is set the second page is not opened; otherwise the host activity,
        // which must be an AirFreshPageActivity, switches its pager to item 1.
        if (MyApp.NeedUDP) {
            ToastUtils.myToast(activity, R.string.udp_conntected, false);
            return;
        }
        if (getActivity() != null) {
            ((AirFreshPageActivity) getActivity()).setViewPagerCurrentItem(1);
        }
    }

    /**
     * Starts the background animation only if present and not already running, so repeated resumes
     * don't restart it.
     */
    protected void startDrawableAnimation(AnimationDrawable animationDrawable) {
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }
    /**
     * Returns without sending when the device number, house info or home id is missing, so the
     * observer is never called then. With isOnLine false the device must also be shown powered on,
     * else a toast appears; speed, mode and lock pass false, power passes true.
     */
    public void actionOperateDevice(final String key, final String action, String value, final boolean isOnLine, final MyObserver observer) {
        if (TextUtils.isEmpty(deviceNo) || mCurHouseInfo == null) return;
        if (!isOnLine && !showOpen){
            ToastUtils.myToast(getActivity(), getResources().getString(R.string.device_offline_error), false);
            return;
        }
        String mHomeId = mCurHouseInfo.getHomeID();
        if (TextUtils.isEmpty(deviceNo) || TextUtils.isEmpty(mHomeId)) return;
        OperateRequestUtils.operateDevice(getActivity(), mHomeId, deviceNo, key, action, value, observer);
    }

    @Override
    public void mainHandleMessage(Message msg) {
        super.mainHandleMessage(msg);
        AirFreshOperateValueUtils.AirFreshAccount item = (AirFreshOperateValueUtils
                .AirFreshAccount) msg.obj;
        // Adapter mode taps arrive here through the handler given to the adapter in initView;
        // other codes are ignored.
        switch (msg.what) {
            case AirFreshDeviceAdapter.MSG_AIRFRESH_MODE_CLICK:
                changeWindMode(item);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The record loads only when a device number was passed; otherwise device stays null and
        // initView fills no state.
        if (getArguments() != null) {
            deviceNo = getArguments().getString(DEVICE_NO);
            if (!TextUtils.isEmpty(deviceNo)) {
                device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_air_fresh, container, false);
        // Views must be bound before initView touches them.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        // Runs after onCreateView, so initView's fields are set; updateDevice then re-reads the
        // record to catch changes made while paused.
        super.onResume();
        initData();
        initMode();
        initEvent();
        initLockBtnState();
        if (!TextUtils.isEmpty(deviceNo)) {
            updateDevice(new DeviceEvent(deviceNo));
        }
    }

    public void initView() {

        startDrawableAnimation((AnimationDrawable) upImage.getBackground());
        airFreshDeviceAdapter = new AirFreshDeviceAdapter(getActivity(), handler);
        initRecycler();

        // An empty subtype parses as -1, which matches no subtype check; showOpen is false for an
        // offline device even if the record says open. Subtypes without a chart hide the
        // temperature views and the up arrow.
        if (device != null) {
            subType = Integer.parseInt(TextUtils.isEmpty(device.getSubType()) ? "-1" : device.getSubType());
            isOnline = device.isOnline();
            showOpen = device.isOnline() && device.isOpen();
            deviceNo = device.getDeviceNo();
            speed = device.getValue("windspeed");
            curTemp = device.getValue("currenttemp");
            mode = device.getValue("mode");
            panelLock = device.getValue("panellock");
            setCurrentTemp();

            // 检查是否有图表界面，如没有隐藏相应控件
            if (AirFreshOperateValueUtils.hasNoChart(subType)) {
                tempView.setVisibility(View.GONE);
                tempValue.setVisibility(View.GONE);
                upImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void updateDevice(DeviceEvent deviceEvent) {
        super.updateDevice(deviceEvent);
        // Events for other devices are ignored.
        if (!deviceNo.equals(deviceEvent.getDeviceNo())){
            return;
        }
        // The record is re-read only if one was loaded before, so a fragment opened without a
        // device keeps its empty state.
        if (device != null) {
            device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
            subType = Integer.parseInt(TextUtils.isEmpty(device.getSubType()) ? "-1" : device.getSubType());
            isOnline = device.isOnline();
            showOpen = device.isOnline() && device.isOpen();
            deviceNo = device.getDeviceNo();
            speed = device.getValue("windspeed");
            curTemp = device.getValue("currenttemp");
            mode = device.getValue("mode");
            panelLock = device.getValue("panellock");
            setCurrentTemp();
        }
        windSpeedGroupView.showStateOpen(showOpen);
        showBtnState(showOpen);
        // 更新风量选择
        initSelector(airFreshAccountList, speed);
        updateModeSelect();
    }
}
