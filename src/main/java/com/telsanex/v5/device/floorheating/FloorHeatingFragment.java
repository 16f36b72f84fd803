/*
 * Shows and controls one floor-heating device, or a group of them, loaded from the local database
 * by the device number passed to newInstance. updateDeviceStatus copies the device's subtype,
 * online/open flags, mode or lock value and temperatures into fields, and initStatus renders those
 * fields onto the scroller, info text, mode list, power button and parent activity. User actions
 * (scroller release, power tap, mode tap posted through the handler) go through
 * actionOperateDevice, whose observers write the accepted value back to the cached device and
 * database and refresh the view. onResume and incoming DeviceEvents reload the device from the
 * database and re-run that update-and-render pair.
 */
package com.telsanex.v5.device.floorheating;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.ams.common.global.AmsGlobalHolder;
import com.google.gson.Gson;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.automaticdevicegenerate.TbAutomaticDeviceGenerateConfig;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.pattern.TbDeviceGroup;
import com.telsanex.networkmodule.event.DeviceEvent;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.uimodule.bubbleupview.FloorNumberScroller;
import com.telsanex.uimodule.bubbleupview.ScrollRuleView;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.main.home.room.utils.FloorHeatingUtil;
import com.telsanex.v5.util.FloorHeatingValueUtils;
import com.telsanex.v5.util.systembar.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FloorHeatingFragment extends BaseFragment {


    private static final String DEVICE_NO = "device_no";
    @BindView(R.id.floor_heating_number)
    FloorNumberScroller numberScroller;
    @BindView(R.id.floor_heating_power)
    HelveticaButton power;
    @BindView(R.id.floor_heating_info)
    HelveticaTextView info;
    @BindView(R.id.up_image)
    AppCompatImageView upImage;
    @BindView(R.id.scroll_rule_view)
    ScrollRuleView scrollRuleView;
    /**
     * Device number from the fragment arguments; actionOperateDevice sends nothing while it is
     * empty.
     */
    private String deviceNo;
    /**
     * True only when the device reports online; with no group set, every control toasts an error
     * while this is false.
     */
    private boolean isOnline = false;
    /**
     * Integer form of the device subtype, -1 until a device is read; 9006 selects half-degree
     * temperature steps, and several subtypes choose between "mode" and "panellock" keys.
     */
    private int subType = -1;
    /**
     * Online and switched on, and forced false by initStatus when the device reports a
     * malfunction; temperature and mode commands are refused while false.
     */
    private boolean showOpen = false;
    @BindView(R.id.rv_floor_heating_mode)
    RecyclerView recyclerView;

    private FloorHeatingDeviceAdapter floorHeatingDeviceAdapter;
    /**
     * When non-null, commands go to every device in the group, the group's name is used as the
     * title, and accepted values are also written to each group member.
     */
    public TbDeviceGroup deviceGroup;
    private TbDevice device;
    /**
     * Current "mode" value for subtypes 9006/9016 and "panellock" value otherwise; used to pick
     * the selected entry in the mode list.
     */
    private String mode = "";
    private String state = "";
    private String modeState = "";
    /**
     * Last accepted target temperature; scroller releases equal to it send no request, and a
     * failed request snaps the scroller back to it.
     */
    private float tempSetting;
    private float curTemp;
    /**
     * Temperature range shown by the scroller; these defaults stay in force when no device config
     * is found in initData.
     */
    private int miniTemp = 5;
    private int maxTemp = 35;

    /**
     * Mode or lock entries shown in the horizontal list, filled once by initData; entries can be
     * null when a configured key has no source in the lookup map.
     */
    private List<FloorHeatingValueUtils.FloorHeatingSource> listMode = new ArrayList<>();


    public static FloorHeatingFragment newInstance(String deviceNo) {
        FloorHeatingFragment fragment = new FloorHeatingFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_NO, deviceNo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            deviceNo = getArguments().getString(DEVICE_NO);
            if (deviceNo != null && !TextUtils.isEmpty(deviceNo)) {
                device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_floor_heating, container, false);
        ButterKnife.bind(this, layoutView);
        initView();
        return layoutView;
    }

    @Override
    public void init() {
    }

    /**
     * The adapter posts MSG_FLOORHEATING_MODE_CLICK with the tapped entry in message.obj; that
     * entry is sent as a mode or lock command.
     */
    @Override
    public void mainHandleMessage(Message message) {
        super.mainHandleMessage(message);
        FloorHeatingValueUtils.FloorHeatingSource floorHeatingSource = (FloorHeatingValueUtils.FloorHeatingSource) message.obj;
        switch (message.what) {
            case FloorHeatingDeviceAdapter.MSG_FLOORHEATING_MODE_CLICK:
                // 切换模式，锁都在其中
                Log.e("lake", "mainHandlerMessage: " + floorHeatingSource.getName());
                lockDevice(floorHeatingSource);
                break;
            default:
                break;
        }

    }


    /**
     * Order matters: updateDeviceStatus must run before initNumberPicker so subType picks the
     * right step size, and initData later reloads the range and rebuilds the scroller before
     * initStatus moves it to the stored target temperature.
     */
    private void initView() {
        startDrawableAnimation((AnimationDrawable) upImage.getBackground());
        floorHeatingDeviceAdapter = new FloorHeatingDeviceAdapter(getActivity(), handler);
        updateDeviceStatus(device);
        initNumberPicker();
        numberScroller.setOnTouchListener(new FloorNumberScroller.OnTouchListener() {
            @Override
            public void onActionDown(float y) {
                scrollRuleView.setStartY(y);

            }

            @Override
            public void onActionMove(float y) {
                scrollRuleView.updateLineView(y);
            }

            @Override
            public void onActionUpOrCancel() {
                scrollRuleView.cancelScroll();
            }
        });
        numberScroller.setOnScrollListener(new FloorNumberScroller.OnScrollListener() {
            @Override
            public void onScrollStateChange(FloorNumberScroller view, int scrollState) {
                // Acts only when the scroll state returns to 0, so one request is sent per
                // released drag rather than one per step.
                if (scrollState == 0) {
                    Log.e("lake", "onScrollStateChange: " + numberScroller.getValue());
                    if (((deviceGroup == null) && !isOnline)) {
                        ToastUtils.myToast(getActivity(), getResources().getString(R.string.device_19997_error), false);
                        return;
                    }
                    if (!showOpen) {
                        ToastUtils.myToast(getActivity(), getResources().getString(R.string.device_offline_error), false);
                        return;
                    }
                    // Scroller index 0 is the top of the range. Example with range 5..35: subtype
                    // 9006 maps index 10 to 5 + (70 - 10 - 10) * 0.5 = 30.0; other subtypes map
                    // index 15 to 35 - 15 = 20.
                    float curValue = 0;
                    if (subType == 9006) {
                        curValue = miniTemp + (maxTemp * 2 - miniTemp * 2 - numberScroller.getValue()) * 0.5f;
                    } else {
                        curValue = maxTemp - numberScroller.getValue();
                    }
                    if (tempSetting != curValue) {
                        setTemp(curValue);
                    }
                }

            }
        });

        initRecycler();
        initData();
        initStatus();
    }

    /**
     * Reads every field from the device without touching views; the subtype string must parse as
     * an integer and the "temperature" and "currenttemp" values as floats.
     */
    private synchronized void updateDeviceStatus(TbDevice device) {
        if (device != null) {
            subType = Integer.parseInt(device.getSubType());
            isOnline = device.isOnline();
            // showOpen requires both online and open, so an offline device that was last reported
            // open still counts as closed.
            showOpen = isOnline && device.isOpen();
            String title = (deviceGroup == null) ? (device.getName()) : (deviceGroup.getName());
            ((FloorHeatingPageActivity) getActivity()).setTitleName(title);
            mode = getLockOrModeValue(subType);
            tempSetting = Float.parseFloat(device.getValue("temperature"));
            curTemp = Float.parseFloat(device.getValue("currenttemp"));
            state = initState(subType);
            modeState = initModeStr(subType);
        }
    }


    /**
     * Refresh entry used for device events: copy state into fields, then redraw.
     */
    private void shouldUpdateDevice(TbDevice device) {
        updateDeviceStatus(device);
        initStatus();
    }

    /**
     * Re-enables the parent's bubble view only when the device is online and switched on; onStop
     * always turns it off.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (isOnline && showOpen) {
            ((FloorHeatingPageActivity) getActivity()).setBubbleUpView(true);

        }


    }

    protected void startDrawableAnimation(final AnimationDrawable animationDrawable) {
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    @Override
    public void onStop() {
        ((FloorHeatingPageActivity) getActivity()).setBubbleUpView(false);
        super.onStop();
    }

    /**
     * Re-reading the device on every resume keeps the page in step with changes made while it was
     * in the background.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(deviceNo)) {
            updateDevice(new DeviceEvent(deviceNo));
        }
    }

    /**
     * Sends the target temperature as the float's string form, e.g. 30.0f becomes "30.0", through
     * address "6" with parameter "1".
     */
    private void setTemp(float curValue) {
        final float finalCurValue = curValue;
        final String curTemp = curValue + "";
        showWaitDialog(R.string.loading_waiting);

        // address "6" sets the target temperature
        actionOperateDevice("6", "1", curTemp, false, new MyObserver(getActivity()) {
            @Override
            public void onSuccess(THResult t) {
                // On success the accepted value is written to tempSetting, to every group member
                // and the group's first online device, and to this device, then persisted.
                tempSetting = finalCurValue;
                if (deviceGroup != null) {
                    List<TbDevice> devices = deviceGroup.getDevices();
                    if (devices != null) {
                        DeviceTaskHandler.getInstance().put(devices, curTemp, "temperature");
                        deviceGroup.getFirstOnlineDevice().setValue(curTemp, "temperature");
                    }
                }
                device.setValue(curTemp, "temperature");
                DeviceTaskHandler.getInstance().putJustState(device);
                hideWaitDialog();

            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                // Restores the scroller to the previous accepted value, since it still shows the
                // rejected one.
                setNumberPicker(tempSetting);
                hideWaitDialog();
            }

            // The wait dialog is hidden in success, failure and finish callbacks alike.
            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });

    }

    /**
     * Inverse of the release mapping: with range 5..35, subtype 9006 turns 30.0 into index 70 - 60
     * = 10, and other subtypes turn 20 into index 35 - 20 = 15; the cast truncates any fraction.
     */
    private void setNumberPicker(float curValue) {
        if (subType == 9006) {
            numberScroller.setValue((int) (maxTemp * 2 - curValue * 2));
        } else {
            numberScroller.setValue((int) (maxTemp - curValue));
        }
    }


    /**
     * 锁设备
     */
    private void lockDevice(FloorHeatingValueUtils.FloorHeatingSource floorHeatingSource) {
        // The entry's key is used as the command address and its value as the command value; the
        // request is refused by actionOperateDevice when the device is offline or switched off.
        actionOperateDevice(floorHeatingSource.getKey()
                , "1",
                floorHeatingSource.getValue()
                , false, new MyObserver(getActivity()) {
                    @Override
                    public void onSuccess(THResult t) {
                        // On success the new value becomes the selected entry, is stored under
                        // "mode" or "panellock" by subtype, and the device is saved.
                        mode = floorHeatingSource.getValue();
                        initSubBtnStatus();
                        setValueToKey(floorHeatingSource.getValue(), subType);
                        DeviceTaskHandler.getInstance().put(device);

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFail(Throwable e, String errorMsg) {

                    }
                });

    }

    /**
     * Subtypes 9006 and 9016 keep the list selection under "mode"; every other subtype keeps it
     * under "panellock", matching getLockOrModeValue.
     */
    private void setValueToKey(String value, int subType) {
        if (subType == 9006 || subType == 9016) {
            if (deviceGroup != null) {
                List<TbDevice> devices = deviceGroup.getDevices();
                if (devices != null) {
                    DeviceTaskHandler.getInstance().put(devices, value, "mode");
                    deviceGroup.getFirstOnlineDevice().setValue(value, "mode");
                }
            }
            device.setValue(value, "mode");
        } else {
            if (deviceGroup != null) {
                List<TbDevice> devices = deviceGroup.getDevices();
                if (devices != null) {
                    DeviceTaskHandler.getInstance().put(devices, value, "panellock");
                    deviceGroup.getFirstOnlineDevice().setValue(value, "panellock");
                }
            }
            device.setValue(value, "panellock");
        }

    }

    private String getLockOrModeValue(int subType) {
        if (subType == 9006 || subType == 9016) {
            return device.getValue("mode");
        } else {
            return device.getValue("panellock");
        }
    }

    /**
     * Builds the mode list and temperature range from the subtype's generated config; with no
     * device, no subtype or no config it returns before touching the adapter or range.
     */
    private void initData() {
        int style = 1;
        TbAutomaticDeviceGenerateConfig config = null;
        if (device != null && device.getSubType() != null) {
            config = DeviceTaskHandler.getInstance().getDeviceConfigFromDbBySubtype(device.getSubType());
        }
        if (config == null) {
            return;
        }
        // The config's style is JSON parsed into an untyped Map, so the "mode" array arrives as a
        // List and is turned back into keys through its toString.
        Map map = new Gson().fromJson(config.getStyle(), Map.class);
        if (map.containsKey("mode") && !map.get("mode").toString().equals("[]")) {
            // A list printed as "[a, b]" loses its brackets and spaces and is split into the keys
            // "a" and "b"; a single element is kept as a one-item array.
            String replace = map.get("mode").toString().replace("[", "").replace("]", "").replace(" ", "");
            String[] split = replace.contains(",") ? replace.split(",") : new String[]{replace};
            // && binds tighter than ||, so lock entries are used when style is "0" for any subtype
            // except 9006, or whenever the subtype is one of 9036, 9046, 9026, 9076, 9086 or 9096;
            // in every other case mode entries are used and style stays 1.
            if (map.containsKey("style") && map.get("style").toString().equals("0") && subType != 9006
                    || subType == 9036 || subType == 9046 || subType == 9026 || subType == 9076
                    || subType == 9086 || subType == 9096) {
                for (String sp : split) {
                    listMode.add(FloorHeatingValueUtils.getLockSourceMap().get(sp));
                }
                style = 0;
            } else {
                for (String sp : split) {
                    listMode.add(FloorHeatingValueUtils.getModeSourceMap().get(sp));
                }
            }
        }
        // The range is read from the device only after the list is built, then the scroller is
        // rebuilt because its entries depend on it.
        miniTemp = FloorHeatingValueUtils.getMinTemperature(device);
        maxTemp = FloorHeatingValueUtils.getMaxTemperature(device);
        floorHeatingDeviceAdapter.setDataSetList(listMode);
        floorHeatingDeviceAdapter.initType(style);
        floorHeatingDeviceAdapter.notifyDataSetChanged();
        initNumberPicker();

    }

    /**
     * Subtype 9006 shows the room temperature with its fraction, e.g. 21.5; others drop it, so
     * 21.5 shows as 21; state and mode text follow on separate lines, the mode line only when
     * non-empty.
     */
    private void initInfoStatus() {
        String temp = "";

        if (subType == 9006) {
            temp += curTemp;
        } else {
            temp += ((int) curTemp);

        }
        state = initState(subType);
        modeState = initModeStr(subType);
        info.setText(getResources().getString(R.string.temp_inside) + ":  " + temp + "℃" + "\n"
                + state + (!TextUtils.isEmpty(modeState) ? ("\n" + modeState) : ""));

    }

    /**
     * Displayed values are cleared before the range changes and set again only after min, max and
     * the starting value are in place, so the label array is swapped as a whole.
     */
    private void initNumberPicker() {
        numberScroller.setDisplayedValues(null);
        numberScroller.setMinValue(0);
        String[] numbers = null;
        if (subType == 9006) {
            numbers = new String[maxTemp * 2 - miniTemp * 2 + 1];
            for (int i = 0; i < maxTemp * 2 - miniTemp * 2 + 1; i++) {
                // Labels run downward from maxTemp: with range 5..35, subtype 9006 gets 61 labels
                // 35.0, 34.5 … 5.0 and other subtypes get 31 labels 35 … 5.
                numbers[i] = (maxTemp - i * 0.5) + "";
            }
            numberScroller.setMaxValue(maxTemp * 2 - miniTemp * 2);
            // Starts at the middle index (30 for 9006, 15 otherwise, both meaning 20 degrees with
            // range 5..35) until initStatus moves it to the stored target.
            numberScroller.setValue((maxTemp * 2 - miniTemp * 2) / 2);
        } else {
            numbers = new String[maxTemp - miniTemp + 1];
            for (int i = 0; i < maxTemp - miniTemp + 1; i++) {
                numbers[i] = (maxTemp - i) + "";
            }
            numberScroller.setMaxValue(maxTemp - miniTemp);
            numberScroller.setValue((maxTemp - miniTemp) / 2);
        }
        numberScroller.setDisplayedValues(numbers);
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(floorHeatingDeviceAdapter);

    }


    /**
     * Common send path for every command: needs a device number and house info, refuses when there
     * is no group and the device is offline, and refuses when switched off unless isClose is true,
     * which lets the power command switch a closed device on.
     */
    public void actionOperateDevice(String address, String params, String values, boolean isClose, MyObserver observer) {
        if (!TextUtils.isEmpty(deviceNo) && (mCurHouseInfo != null)) {
            if ((deviceGroup == null) && !isOnline) {
                ToastUtils.myToast(getActivity(), getResources().getString(R.string.device_19997_error), false);
                return;
            }
            if (!isClose && !showOpen) {
                ToastUtils.myToast(getActivity(), getResources().getString(R.string.device_offline_error), false);
                return;
            }
            String houseId = mCurHouseInfo.getHomeID();
            if (!TextUtils.isEmpty(deviceNo) && !TextUtils.isEmpty(houseId)) {
                // Without a group the command goes to this device number; with a group it goes to
                // the group's whole device list with the same address, parameter and value.
                if (deviceGroup == null) {
                    OperateRequestUtils.operateDevice(getActivity(), houseId, deviceNo,
                            address, params, values, observer);
                } else {
                    List<TbDevice> devices = deviceGroup.getDevices();
                    OperateRequestUtils.actionOperateDevices(getActivity(), houseId, devices, address, params, values, observer);
                }
            }
        }
    }

    /**
     * Status bar is set even when there is no device; everything after that needs one.
     */
    private void initStatus() {

        setBackground();
        if (device == null) {
            return;
        }
        if (isOnline) {
            // A reported malfunction turns showOpen off, so the page renders as inactive and
            // commands other than power are refused.
            if (FloorHeatingUtil.getInstance().hasProblem(device, device.getSubType())) {
                if (showOpen) {
                    showOpen = false;
                }
                // Looks for a string resource named "malfunctioncode_e" plus the code;
                // getIdentifier returns 0 when none exists, and the raw code is shown instead.
                String mcode = device.getValue("malfunctioncode");
                int stringId = getResources().getIdentifier("malfunctioncode_e" + mcode, "string",
                        AmsGlobalHolder.getPackageName());
                ((FloorHeatingPageActivity) getActivity()).setWaringInfo(getResources().getString(R.string.floor_heating_error_code) + ";"
                        + getResources().getString(R.string.error_code)
                        + (stringId != 0 ? getResources().getString(stringId) : mcode));
            } else {
                ((FloorHeatingPageActivity) getActivity()).setWaringInfo("");
            }

        } else {
            ((FloorHeatingPageActivity) getActivity()).setWaringInfo("");
        }

        initInfoStatus();
        // Moves the scroller to the stored target temperature, replacing the middle value set by
        // initNumberPicker.
        setNumberPicker(tempSetting);
        ((FloorHeatingPageActivity) getActivity()).setBubbleUpView(isOnline);
        ((FloorHeatingPageActivity) getActivity()).showActiveState(isOnline && showOpen);
        numberScroller.showOpenTextColor(isOnline && showOpen);
        info.setTextColor(isOnline && showOpen ? Color.WHITE : Color.parseColor("#4b4b4b"));
        scrollRuleView.showOpenLineColor(isOnline && showOpen);
        power.setBackgroundResource(isOnline && showOpen ? R.mipmap.btn_devicecontrol_power_on2 : R.mipmap.btn_devicecontrol_power_off);

        initSubBtnStatus();


    }

    /**
     * Marks the first entry whose value equals the current mode or lock value, skipping null
     * entries, then passes the online and open flags to the adapter for drawing.
     */
    private void initSubBtnStatus() {
        for (FloorHeatingValueUtils.FloorHeatingSource floorHeatingSource : listMode) {
            if (floorHeatingSource != null && floorHeatingSource.getValue().equals(mode)) {
                floorHeatingDeviceAdapter.setSelectSource(floorHeatingSource);
                break;
            }
        }
        floorHeatingDeviceAdapter.showOpenStatus(showOpen);
        floorHeatingDeviceAdapter.showOnline(isOnline);
        floorHeatingDeviceAdapter.notifyDataSetChanged();
    }


    /**
     * Only subtypes 9006, 9016, 9026, 9056 and 9076 have a state line: closed when offline or off,
     * otherwise chosen by whether "warmstate" is "1".
     */
    private String initState(int subType) {
        if (subType == 9006 || subType == 9016
                || subType == 9026 || subType == 9056 || subType == 9076) {
            if (!isOnline) {
                return getString(R.string.heating_status_close);
            }
            if (!showOpen) {
                return getString(R.string.heating_status_close);
            }
            if ("1".equals(device.getValue("warmstate"))) {
                return getString(R.string.heating_status);
            } else {
                return getString(R.string.warming_status);
            }
        }
        return "";
    }

    /**
     * Only subtype 9056 shows a heating-model line, chosen by whether "heatingmodel" is "1"; other
     * subtypes get an empty string, which initInfoStatus leaves out.
     */
    private String initModeStr(int subType) {
        switch (subType) {
            case 9056:
                if (device.getValue("heatingmodel").equals("1")) {
                    return getResources().getString(R.string.floor_heating_qiangnuan);
                } else {
                    return getResources().getString(R.string.floor_heating_floor_h);
                }
            default:
                return "";
        }
    }


    /**
     * Transparent status bar in both cases; the immersive flag is false only when the device is
     * online and switched on.
     */
    public void setBackground() {
        StatusBarUtil.setStatusBarColor(getActivity(),
                getResources().getColor(R.color.transparent));
        if (isOnline && showOpen) {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), false);
        } else {
            StatusBarUtil.setImmersiveStatusBar(getActivity(), true);
        }
    }


    @OnClick({R.id.floor_heating_power})
    void openClick() {
        // A group bypasses the online check here; the switched-off check in actionOperateDevice is
        // skipped because openDevice sends with isClose true.
        if (((deviceGroup == null) && !isOnline)) {
            ToastUtils.myToast(getActivity(), getResources().getString(R.string.device_19997_error), false);
            return;
        }
        openDevice(!showOpen);
    }

    @OnClick(R.id.up_image)
    void onViewClick() {
        // While MyApp.NeedUDP is set the page switch is refused with a toast; otherwise the parent
        // pager moves to item 1.
        if (MyApp.NeedUDP) {
            ToastUtils.myToast(activity, R.string.udp_conntected, false);
        } else if (getActivity() != null) {
            ((FloorHeatingPageActivity) getActivity()).setViewPagerCurrentItem(1);
        }
    }

    /**
     * showOpen is flipped before the request so initStatus in onSuccess draws the new state;
     * onFail flips it back without redrawing.
     */
    private void openDevice(final boolean isOpen) {
        showOpen = isOpen;
        // Address "4" carries the on/off state in the parameter ("1" on, "0" off) with value "0".
        final String curValue = showOpen ? "1" : "0";
        // address "4" switches the device on or off
        actionOperateDevice("4", curValue, "0", true, new MyObserver(getActivity()) {
            @Override
            public void onSuccess(THResult t) {
                initStatus();
                if (deviceGroup != null) {
                    List<TbDevice> devices = deviceGroup.getDevices();
                    if (devices != null) {
                        // Every group member and the group's first online device receive the new
                        // open flag before the list is saved.
                        for (int i = 0; i < devices.size(); i++) {
                            devices.get(i).setOpen(curValue.equals("1") ? true : false);
                        }
                        DeviceTaskHandler.getInstance().putInTxJustStates(devices);
                        deviceGroup.getFirstOnlineDevice().setOpen(curValue.equals("1") ? true : false);
                    }
                }
                device.setOpen(showOpen);
                DeviceTaskHandler.getInstance().putJustState(device);
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                showOpen = !showOpen;
            }

            @Override
            public void onFinish() {
            }
        });

    }

    /**
     * 自定义事件更新
     */
    @Override
    public void updateDevice(DeviceEvent mEvent) {
        super.updateDevice(mEvent);
        // Events for other device numbers are ignored; a matching event reloads the device from
        // the database and redraws only if it is still found.
        if (device != null && mEvent.getDeviceNo().equals(device.getDeviceNo())) {
            device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(mEvent.getDeviceNo());
            if (device != null) {
                shouldUpdateDevice(device);
            }
        }
    }
}
