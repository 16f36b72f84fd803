/*
 * Shows one air conditioner, identified by a device number, and sends its control commands.
 * onCreate loads the device record and its type config from the local database. initView and
 * initData fill the dial, buttons and option lists from them. Clicks on list items reach
 * mainHandleMessage through the adapter's handler. Each command goes through actionOperateDevice,
 * which checks connection and power state before sending. On success the callback updates the
 * cached TbDevice and stores it through DeviceTaskHandler, and updateDevice redraws everything
 * from the database whenever a DeviceEvent for this device number arrives.
 */
package com.telsanex.v5.device.airconditioner;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.automaticdevicegenerate.TbAutomaticDeviceGenerateConfig;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.event.DeviceEvent;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.uimodule.circlebtnseek.TravelView;
import com.telsanex.uimodule.tablayout.CommonTabLayout;
import com.telsanex.uimodule.tablayout.listener.CustomTabEntity;
import com.telsanex.uimodule.tablayout.listener.OnTabSelectListener;
import com.telsanex.uimodule.tablayout.utils.TabEntity;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.main.comon.CommonDeviceCallBack;
import com.telsanex.v5.main.comon.CommonDeviceUtils;
import com.telsanex.v5.util.AirOperateValueUtils;
import com.telsanex.v5.util.AirOperateValueUtils.AirConditionSource;
import com.telsanex.v5.util.AirOperateValueUtils.LockSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AirConditionControlFragment extends BaseFragment implements TravelView.OnProgressChangeListener {

    /**
     * Set from the arguments in onCreate, then replaced in initView by the loaded device's own
     * number; updateDevice matches incoming events against it.
     */
    private String deviceNo;

    /**
     * Argument key under which newInstance stores the device number and onCreate reads it back.
     */
    public static final String DEVICE_NO = "device_no";

    private TbDevice device;
    private int subType;
    /**
     * Power state as last shown or requested. openDevice changes it before the request is sent and
     * restores it on failure; updateDevice overwrites it from the database.
     */
    private volatile boolean showOpen = false;
    private volatile boolean isOnline = false;

    //mode
    private String modeIcon;
    /**
     * Current panel lock value. lockDevice finds it in the lock list to pick the next state, and
     * initLockBtnState looks up its icon and label.
     */
    private String panelLock;
    /**
     * Setpoint last confirmed by the device. onProgressChanged sends nothing when the dial value
     * equals it, and setTemp updates it only on success.
     */
    private int tempSetting;
    private String curTemp;
    private String waterControlState;

    /**
     * The four option lists are filled only by initData from the config's style JSON, keeping the
     * config's order; entries the lookup maps don't know are dropped.
     */
    private List<AirConditionSource> airconditionModeSouceList = new ArrayList<>();
    private List<AirConditionSource> airconditionSpeedSouceList = new ArrayList<>();
    private List<AirConditionSource> airconditionWindDirectionSouceList = new ArrayList<>();
    private List<LockSource> airconditionLockSouceList = new ArrayList<>();

    @BindView(R.id.tb_air_condition)
    CommonTabLayout tabLayout;
    @BindView(R.id.air_condition_btn_open)
    ImageView btnOpen;
    @BindView(R.id.air_condition_btn_lock)
    ImageView btnLock;
    @BindView(R.id.travel_controller)
    TravelView travelView;
    @BindView(R.id.air_condition_btn_open_text)
    HelveticaTextView btnOpenText;
    @BindView(R.id.air_condition_btn_lock_text)
    HelveticaTextView btnLockText;
    @BindView(R.id.air_condition_temp_view)
    HelveticaTextView tempText;
    @BindView(R.id.air_condition_temp_value)
    HelveticaTextView tempValue;
    @BindView(R.id.rv_air_condition_mode)
    RecyclerView rvAirConditionListView;
    @BindView(R.id.up_image)
    AppCompatImageView upImage;

    /**
     * Dial range. initData replaces these with the config's min/max (or 16 and 30 when absent),
     * and setModeAdapter may recompute them per subtype.
     */
    private int minTemp = 16;
    private int maxTemp = 32;

    private AirConditionDeviceAdapter airConditionDeviceAdapter;

    private int nowTemp = 0;
    // operte device
    private AirConditionSource nowSource = null;

    /**
     * Tab titles in display order; a tab index from the layout is mapped back to a list by
     * comparing these titles with the string resources.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    //config
    private TbAutomaticDeviceGenerateConfig automaticDeviceGenerateConfig;
    /**
     * Stays null until initData parses a config, so setModeAdapter skips range recomputation when
     * the device has none.
     */
    private Map<String, Object> configMap = null;

    /**
     * Android recreates fragments through the public no-argument constructor, so the device number
     * must travel in the arguments set by newInstance.
     */
    public AirConditionControlFragment() {

    }

    public static AirConditionControlFragment newInstance(String deviceNo) {
        AirConditionControlFragment fragment = new AirConditionControlFragment();
        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_NO, deviceNo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick(R.id.air_condition_btn_lock)
    void lockClick() {
        // When offline the lock command is not attempted at all, only a toast is shown.
        if (isOnline) {
            lockDevice();
        } else {
            ToastUtils.myToast(getActivity(), getResources().getString(R.string.device_19997_error), false);
        }

    }

    @OnClick(R.id.air_condition_btn_open)
    void openClick() {
        if (isOnline) {
            // Requests the opposite of the power state currently shown.
            openDevice(!showOpen);
        } else {
            ToastUtils.myToast(getActivity(), getResources().getString(R.string.device_19997_error), false);
        }
    }

    @Override
    public void mainHandleMessage(Message msg) {
        super.mainHandleMessage(msg);
        // Every message this fragment handles carries the clicked AirConditionSource in obj; the
        // what code picks the command kind.
        nowSource = (AirOperateValueUtils.AirConditionSource) msg.obj;
        switch (msg.what) {
            case AirConditionDeviceAdapter.MSG_AIRCONDITION_SPEED_CLICK:
                changeWindSpeed(nowSource);
                break;
            case AirConditionDeviceAdapter.MSG_AIRCONDITION_DIRECTION_CLICK:
                setWindDirection(nowSource);
                break;
            case AirConditionDeviceAdapter.MSG_AIRCONDITION_MODE_CLICK:
                switchMode(nowSource);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            deviceNo = getArguments().getString(DEVICE_NO);
            // The device is looked up only for a non-empty number, and the config only for a
            // device with a non-empty subtype, so both can stay null.
            if (!TextUtils.isEmpty(deviceNo)) {
                // init device data
                device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
                if (device != null && device.getSubType() != null
                        && !device.getSubType().isEmpty()) {
                    // config
                    automaticDeviceGenerateConfig = DeviceTaskHandler.getInstance()
                            .getDeviceConfigFromDbBySubtype(device.getSubType());
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_air_condition_control, container, false);
        ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    public void initView() {
        // The adapter gets the fragment's handler so item clicks come back as messages to
        // mainHandleMessage.
        airConditionDeviceAdapter = new AirConditionDeviceAdapter(getActivity(), handler);
        initRecycler();

        if (device != null) {
            // A missing subtype becomes -1, which matches none of the subtype checks below.
            subType = Integer.parseInt(TextUtils.isEmpty(device.getSubType()) ? "-1" : device.getSubType());
            isOnline = device.isOnline();
            showOpen = device.isOpen();
            deviceNo = device.getDeviceNo();

            modeIcon = device.getValue("mode");
            panelLock = device.getValue("panellock");
            tempSetting = device.getIntegerValue("temperature");
            curTemp = device.getValue("currenttemp");
            waterControlState = device.getValue("watercontrol");

            setCurrentTemp();
            travelView.setDefaultTemp(tempSetting);
            // Queued on the view's message queue so the setpoint is placed after the current setup
            // has run, not during onCreateView.
            travelView.post(new Runnable() {
                @Override
                public void run() {
                    travelView.showTempPosition(tempSetting);
                }
            });

        }
        // Power is drawn as on only when the device is both online and open, so an offline device
        // always shows the power-on button.
        showBtnState(showOpen && isOnline);
        travelView.showOpenState(showOpen && isOnline);
        travelView.setMode(modeIcon);
        travelView.setOnProgressChangeListener(this);
        // Assumes the up arrow's background is an AnimationDrawable; startDrawableAnimation
        // ignores null.
        startDrawableAnimation((AnimationDrawable) upImage.getBackground());
        initData();
        // Subtypes without temperature support hide the current temperature readout and its arrow.
        if (AirOperateValueUtils.hasNoTemp(subType)) {
            tempValue.setVisibility(View.GONE);
            tempText.setVisibility(View.GONE);
            upImage.setVisibility(View.GONE);
        }
    }

    private void initData() {
        Log.e("lake", "initData: ");

        // Without a config no options, tabs or lock button are set up, and the dial keeps its
        // default range.
        if (automaticDeviceGenerateConfig == null) {
            return;
        }
        // The style string is JSON; Gson turns its arrays into lists whose toString looks like
        // "[a, b]".
        configMap = new Gson().fromJson(automaticDeviceGenerateConfig.getStyle(), Map.class);
        // directions
        if (configMap.containsKey("wind_direction")
                && !configMap.get("wind_direction").toString().equals("[]")) {
            String[] strings;
            String directionValue = configMap.get("wind_direction").toString()
                    .replace("[", "").replace("]", "").replace(" ", "");
            if (directionValue.contains(",")) {
                strings = directionValue.split(",");
            } else {
                strings = new String[]{directionValue};
            }
            for (String string : strings) {
                // Each token is looked up by name in the direction map, and only known names are
                // kept.
                if (AirOperateValueUtils.getAirDirectionsSourceMap(getActivity()).get(string) != null) {
                    airconditionWindDirectionSouceList
                            .add(AirOperateValueUtils.getAirDirectionsSourceMap(getActivity()).get(string));
                }
            }
        }
        //mode
        if (configMap.containsKey("mode")
                && !configMap.get("mode").toString().equals("[]")) {
            String[] strings;
            String modeValue = configMap.get("mode").toString()
                    .replace("[", "").replace("]", "").replace(" ", "");
            if (modeValue.contains(",")) {
                strings = modeValue.split(",");
            } else {
                strings = new String[]{modeValue};
            }
            for (String string : strings) {
                if (AirOperateValueUtils.getAirModesSourceMap(getActivity()).get(string) != null) {
                    airconditionModeSouceList
                            .add(AirOperateValueUtils.getAirModesSourceMap(getActivity()).get(string));
                }

            }
        }
        //lock
        if (configMap.containsKey("lock")
                && !configMap.get("lock").toString().equals("[]")) {
            String[] strings;
            // Same bracket stripping and splitting as for directions, applied to the lock list.
            String modeValue = configMap.get("lock").toString()
                    .replace("[", "").replace("]", "").replace(" ", "");
            if (modeValue.contains(",")) {
                strings = modeValue.split(",");
            } else {
                strings = new String[]{modeValue};
            }
            for (String string : strings) {
                if (AirOperateValueUtils.getLockSourceMap(getActivity()).get(string) != null) {
                    airconditionLockSouceList
                            .add(AirOperateValueUtils.getLockSourceMap(getActivity()).get(string));
                }

            }
        }

        if (configMap.containsKey("wind_speed")) {
            // The wind_speed entry is a list of objects; it is re-parsed as a list of string maps
            // so each entry's "Name" can be looked up.
            List<Map<String, String>> maps = new Gson()
                    .fromJson(configMap.get("wind_speed").toString(), new TypeToken<List<Map<String, String>>>() {
                    }.getType());
            // Subtypes 9005 and 9165 use a separate speed map; setWindSpeed makes the same split
            // when it looks up the current value.
            if (subType == 9005 || subType == 9165) {
                for (Map<String, String> map : maps) {
                    if (AirOperateValueUtils.getOtherAirSpeedSourceMap(getActivity()).get(map.get("Name")) != null) {
                        airconditionSpeedSouceList
                                .add(AirOperateValueUtils.getOtherAirSpeedSourceMap(getActivity()).get(map.get("Name")));
                    }

                }
            } else {
                for (Map<String, String> map : maps) {
                    if (AirOperateValueUtils.getAirSpeedSourceMap(getActivity()).get(map.get("Name")) != null) {
                        airconditionSpeedSouceList
                                .add(AirOperateValueUtils.getAirSpeedSourceMap(getActivity()).get(map.get("Name")));
                    }

                }
            }
        }
        // Missing bounds fall back to 16 and 30, and the dial is resized to the result.
        minTemp = configMap.get("min") != null
                ? Integer.parseInt(configMap.get("min").toString()) : 16;
        maxTemp = configMap.get("max") != null
                ? Integer.parseInt(configMap.get("max").toString()) : 30;
        travelView.setTempValue(minTemp, maxTemp);

        String style = configMap.get("style") != null ? configMap.get("style").toString() : "";
        // Unless style is "1", wind direction options are dropped except for subtypes 9075, 9035
        // and 9005. Style "4" drops both speed and direction, whatever the subtype.
        if (!"1".equals(style)) {
            if (subType != 9075
                    && subType != 9035
                    && subType != 9005) {
                airconditionWindDirectionSouceList.clear();
            }
        }
        if ("4".equals(style)) {
            airconditionSpeedSouceList.clear();
            airconditionWindDirectionSouceList.clear();
        }
        // Tabs are built only for non-empty lists, in the order mode, speed, direction. With e.g.
        // modes and speeds but no directions, two tabs appear.
        List<String> list = new ArrayList<>();
        if (airconditionModeSouceList.size() > 0) {
            list.add(getResources().getString(R.string.air_condition_mode));
        }
        if (airconditionSpeedSouceList.size() > 0) {
            list.add(getResources().getString(R.string.air_condition_speed));
        }
        if (airconditionWindDirectionSouceList.size() > 0) {
            list.add(getResources().getString(R.string.air_condition_wind));
        }
        // When all three lists are empty, initTabLayout never runs, so the recycler gets no
        // adapter and shows nothing.
        if (list.size() > 0) {
            initTabLayout(list);
        }
        initLockBtnState();
    }

    private void initRecycler() {
        // Options scroll in one horizontal row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.HORIZONTAL, false);
        rvAirConditionListView.setLayoutManager(layoutManager);
    }

    private void initTabLayout(List<String> list) {
        mTabEntities.clear();
        for (String name : list) {
            mTabEntities.add(new TabEntity(name, 0, 0));
        }
        tabLayout.setTabData(mTabEntities);
        // The selected tab is identified by its title text, not its index, because the set of tabs
        // varies with the config.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                CustomTabEntity customTabEntity = mTabEntities.get(position);
                if (getResources().getString(R.string.air_condition_mode).equals(customTabEntity.getTabTitle())) {
                    setModeAdapter();
                }
                if (getResources().getString(R.string.air_condition_speed).equals(customTabEntity.getTabTitle())) {
                    setWindSpeed();
                }
                if (getResources().getString(R.string.air_condition_wind).equals(customTabEntity.getTabTitle())) {
                    setWindDirection();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // The adapter is attached only here, and the first tab's content is filled with the mode
        // list.
        rvAirConditionListView.setAdapter(airConditionDeviceAdapter);
        setModeAdapter();
    }

    private void lockDevice() {
        // Picks the state after the current one, wrapping around. With lock states [A, B, C]: B
        // gives index 2 (C), C stays at 0 (A), and a value not in the list also gives A.
        int index = 0;
        for (int i = 0; i < airconditionLockSouceList.size(); i++) {
            LockSource source = airconditionLockSouceList.get(i);
            if (panelLock.equals(source.getValue())) {
                if (i != airconditionLockSouceList.size() - 1) {
                    index = i + 1;
                }
                break;
            }
        }
        // Nothing is sent when the config lists no lock states.
        if (airconditionLockSouceList.size() == 0) {
            return;
        }
        LockSource lockSource = airconditionLockSouceList.get(index);
        actionOperateDevice(lockSource.getKey(), "1", lockSource.getValue(), false, false, new MyObserver(getActivity()) {
            @Override
            public void onSuccess(THResult result) {
                // Local lock state changes only after the device accepts the command; the button
                // is redrawn and the record stored.
                panelLock = lockSource.getValue();
                initLockBtnState();
                device.setValue(panelLock, "panellock");
                DeviceTaskHandler.getInstance().put(device);
            }

            @Override
            public void onFail(Throwable e, String failValueJson) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void openDevice(boolean show) {
        // The new state is shown before the request so the button reacts at once.
        showOpen = show;
        showBtnState(showOpen);
        // isOpenDevice is true so actionOperateDevice lets this through even while the device is
        // off.
        actionOperateDevice("16", show ? "1" : "0", "0", true, false, new MyObserver(getActivity()) {
            @Override
            public void onSuccess(THResult result) {
                if (showOpen) {
                    travelView.startOpenAnimation();
                } else {
                    travelView.startCloseAnimation();
                }
                // Marks the cached record open and stores only its state through putJustState,
                // unlike lockDevice, which uses put.
                device.setOpen(showOpen);
                initLockBtnState();
                DeviceTaskHandler.getInstance().putJustState(device);
            }

            @Override
            public void onFail(Throwable e, String failValueJson) {
                // Reverts the optimistic state; onFinish then redraws the button with whichever
                // state stands.
                showOpen = !showOpen;
            }

            @Override
            public void onFinish() {
                showBtnState(showOpen);
            }
        });
    }

    private void showBtnState(boolean open) {
        // While on, the button shows the power-off icon and label, offering the opposite action.
        btnOpen.setImageResource(open ? R.mipmap.btn_equipmentcontrol_power_off2 : R.mipmap.btn_equipmentcontrol_power_off);
        btnOpenText.setText(open ? R.string.power_off : R.string.power_on);
    }

    private void setCurrentTemp() {
        // The current temperature string is shown with a degree Celsius sign.
        tempValue.setText(curTemp + "\u2103");
    }

    private void initLockBtnState() {
        // No lock button when the config has no lock states, or for subtypes 9145 and 9185.
        if (airconditionLockSouceList.size() == 0
                || subType == 9145
                || subType == 9185) {
            btnLock.setVisibility(View.GONE);
            btnLockText.setVisibility(View.GONE);
            return;
        }
        LockSource source = AirOperateValueUtils.getLockSourceMap(getActivity()).get(panelLock);
        if (source != null) {
            // The active icon is used only when the device is online and on; otherwise the lock
            // state's default icon is shown.
            btnLock.setImageResource(isOnline && showOpen ? source.getRes() : source.getDefaultRes());
            btnLockText.setText(source.getName());
        }
        // Made visible even when the current value is unknown; the icon and text then keep their
        // previous content.
        btnLock.setVisibility(View.VISIBLE);
        btnLockText.setVisibility(View.VISIBLE);
    }

    private void setModeAdapter() {
        if (device != null) {
            airConditionDeviceAdapter.setDataSetList(airconditionModeSouceList);
            airConditionDeviceAdapter.setSelectTag(getResources().getString(R.string.air_condition_mode));
            // The mode is re-read from the cached device so the highlight follows updates made
            // elsewhere.
            modeIcon = device.getValue("mode");
            AirConditionSource source = AirOperateValueUtils.getAirModesSourceMap(getActivity()).get(modeIcon);
            airConditionDeviceAdapter.setSelectSource(source != null ? source.getName() : "");
            airConditionDeviceAdapter.notifyDataSetChanged();
            if (configMap != null) {
                int MinTemp = configMap.get("min") != null
                        ? Integer.parseInt(configMap.get("min").toString()) : 16;
                int MaxTemp = configMap.get("max") != null
                        ? Integer.parseInt(configMap.get("max").toString()) : 30;
                // For some subtypes one or both bounds come from AirOperateValueUtils, computed
                // from the device. Subtype 9105 takes both from there, 9012/9125/9145/9155 only
                // the minimum.
                if (subType == 9105) {
                    MaxTemp = AirOperateValueUtils.getMaxTemperature(device);
                }
                if (subType == 9012
                        || subType == 9105
                        || subType == 9125
                        || subType == 9145
                        || subType == 9155) {
                    MinTemp = AirOperateValueUtils.getMinTemperature(device);
                }
                // The dial is resized and the setpoint re-placed only when a bound changed, so
                // repeated tab switches don't redraw it needlessly.
                if (MinTemp != minTemp
                        || MaxTemp != maxTemp) {
                    minTemp = MinTemp;
                    maxTemp = MaxTemp;
                    travelView.setTempValue(minTemp, maxTemp);
                    travelView.showTempPosition(tempSetting);
                }
            }

        }
    }

    private void setWindDirection() {
        // The current direction is looked up by value in the direction map; an unknown value
        // leaves no item highlighted.
        String direction = device.getValue("winddirection");
        AirConditionSource source = AirOperateValueUtils.getAirDirectionsSourceMap(getActivity()).get(direction);
        airConditionDeviceAdapter.setSelectSource(source != null ? source.getName() : "");
        airConditionDeviceAdapter.setDataSetList(airconditionWindDirectionSouceList);
        airConditionDeviceAdapter.setSelectTag(getResources().getString(R.string.air_condition_wind));
        airConditionDeviceAdapter.notifyDataSetChanged();
    }

    private void setWindSpeed() {
        String speed = device.getValue("windspeed");
        // For subtype 9005 a missing speed is shown as "1".
        if (subType == 9005 && speed == null) {
            speed = "1";
        }

        AirConditionSource source;
        if (subType == 9005 || subType == 9165) {
            // The highlight is found by the device's value, while initData built the list by the
            // config's names.
            source = AirOperateValueUtils.getOtherAirSpeedSourceMapByValue(getActivity()).get(speed);
        } else {
            source = AirOperateValueUtils.getAirSpeedSourceMapByValue(getActivity()).get(speed);
        }
        airConditionDeviceAdapter.setSelectSource(source != null ? source.getName() : "");
        airConditionDeviceAdapter.setDataSetList(airconditionSpeedSouceList);
        airConditionDeviceAdapter.setSelectTag(getResources().getString(R.string.air_condition_speed));
        airConditionDeviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateDevice(DeviceEvent deviceEvent) {
        super.updateDevice(deviceEvent);
        // Events for other devices are ignored.
        if (!deviceNo.equals(deviceEvent.getDeviceNo())) {
            return;
        }
        if (device != null) {
            // Reloads the record so state changed outside this screen is picked up; if it has gone
            // from the database, the view keeps what it has.
            TbDevice latest = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
            if (latest == null) {
                return;
            }
            device = latest;
            isOnline = device.isOnline();
            showOpen = device.isOpen();
            modeIcon = device.getValue("mode");
            panelLock = device.getValue("panellock");
            int temp = device.getIntegerValue("temperature");
            curTemp = device.getValue("currenttemp");
            waterControlState = device.getValue("watercontrol");

            setCurrentTemp();
            // The dial moves only when the stored setpoint differs, so it is not reset while
            // unchanged.
            if (temp != tempSetting) {
                tempSetting = temp;
                travelView.showTempPosition(tempSetting);
            }
        }
        showBtnState(showOpen && isOnline);
        travelView.showOpenState(showOpen && isOnline);
        travelView.setMode(modeIcon);

        // Refreshes only the tab currently shown. The index is valid because mTabEntities holds
        // exactly the tabs given to the layout.
        int selectId = tabLayout.getCurrentTab();
        if (mTabEntities.size() > 0) {
            CustomTabEntity customTabEntity = mTabEntities.get(selectId);
            if (getResources().getString(R.string.air_condition_mode).equals(customTabEntity.getTabTitle())) {
                setModeAdapter();
            }
            if (getResources().getString(R.string.air_condition_speed).equals(customTabEntity.getTabTitle())) {
                setWindSpeed();
            }
            if (getResources().getString(R.string.air_condition_wind).equals(customTabEntity.getTabTitle())) {
                setWindDirection();
            }
        }
        initLockBtnState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming replays an event for this device, so the screen reloads from the database even
        // if no event arrived while it was hidden.
        if (!TextUtils.isEmpty(deviceNo)) {
            updateDevice(new DeviceEvent(deviceNo));
        }
    }


    @Override
    public void onProgressChanged(String temp) {
        // Checks run in order empty, offline, powered off; a command goes out only when all pass.
        if (TextUtils.isEmpty(temp)) {
            return;
        }
        Log.e("lake", "onProgressChanged: " + temp);
        if (!isOnline) {
            ToastUtils.myToast(getActivity(), R.string.device_19997_error, false);
            return;
        }

        if (!showOpen) {
            ToastUtils.myToast(getActivity(), R.string.device_off_message, false);
            return;
        }

        // A value is sent only if it differs from the setpoint and lies within the dial range.
        // With 16–30 and setpoint 22, "24" is sent, "22" and "31" are not.
        int newTemp = Integer.parseInt(temp.trim());
        if (newTemp != tempSetting) {
            if (newTemp >= minTemp && newTemp <= maxTemp) {
                setTemp(newTemp);
            }
        }
    }

    private void setTemp(int temp) {
        String value = temp + "";
        // A wait dialog covers the request; every callback path hides it.
        showWaitDialog(R.string.loading_waiting);
        actionOperateDevice("64", "1", value, false, false, new MyObserver(getActivity()) {
            @Override
            public void onSuccess(THResult result) {
                // The setpoint and cached record change only after the device accepts the new
                // temperature.
                tempSetting = temp;
                device.setValue(value, "temperature");
                DeviceTaskHandler.getInstance().putJustState(device);
                hideWaitDialog();
            }

            @Override
            public void onFail(Throwable e, String s) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }

    // 温度 +-
    private void controllTemp(boolean add) {
        // Sends a step up or down through a separate key, with no callback work.
        actionOperateDevice("65", "1", add ? "240" : "241", false, false, new MyObserver(getActivity()) {
            @Override
            public void onSuccess(THResult result) {
            }

            @Override
            public void onFail(Throwable e, String s) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @OnClick(R.id.rl_temp_energy_btn)
    void openEnergyDataPage() {
        // In UDP mode the energy page is not opened and a toast is shown instead.
        if (MyApp.NeedUDP) {
            ToastUtils.myToast(activity, R.string.udp_conntected, false);
        } else {
            if (getActivity() != null) {
                ((AirConditionPageActivity) getActivity()).setViewPagerCurrentItem(1);
            }
        }
    }

    private void changeWindSpeed(AirOperateValueUtils.AirConditionSource source) {
        String key = source.getKey();
        final String value = source.getValue();
        actionOperateDevice(key, "1", value, false, false, new MyObserver(getActivity()) {
            @Override
            public void onSuccess(THResult result) {
                // Stores the new speed, then redraws the speed list so the highlight moves to it.
                device.setValue(value, "windspeed");
                DeviceTaskHandler.getInstance().putJustState(device);
                setWindSpeed();
            }

            @Override
            public void onFail(Throwable e, String s) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void setWindDirection(AirOperateValueUtils.AirConditionSource source) {
        String key = source.getKey();
        final String value = source.getValue();
        actionOperateDevice(key, "1", value, false, false, new MyObserver(getActivity()) {
            @Override
            public void onSuccess(THResult result) {
                // Stores the new direction, then redraws the direction list so the highlight moves
                // to it.
                device.setValue(value, "winddirection");
                DeviceTaskHandler.getInstance().putJustState(device);
                setWindDirection();
            }

            @Override
            public void onFail(Throwable e, String s) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void switchMode(AirOperateValueUtils.AirConditionSource source) {
        String key = source.getKey();
        final String value = source.getValue();
        if (showOpen) {
            // Subtype 9145 cannot change mode while on. With it off, modeSwitching=true lets
            // actionOperateDevice send the command anyway.
            if (subType == 9145) {
                ToastUtils.myToast(getActivity(), R.string.fst_online_mode_prompt, false);
                return;
            }
        }
        actionOperateDevice(key, "1", value, false, true, new MyObserver(getActivity()) {
            @Override
            public void onSuccess(THResult result) {
                // Mode changes on the dial and in the cached record only after success, then the
                // mode list is redrawn and may resize the dial.
                modeIcon = value;
                travelView.setMode(modeIcon);
                device.setValue(value, "mode");
                DeviceTaskHandler.getInstance().putJustState(device);
                setModeAdapter();
            }

            @Override
            public void onFail(Throwable e, String s) {
            }

            @Override
            public void onFinish() {
            }
        });
    }


    public void actionOperateDevice(String key, String itemNo, String newValue, boolean isOpenDevice, boolean modeSwitching, MyObserver myObserver) {
        // Every early return here sends nothing and calls no observer method, so a caller's onFail
        // and onFinish do not run.
        if (TextUtils.isEmpty(deviceNo) || mCurHouseInfo == null) {
            Log.e("lake", "setPatternHide: tbPattern == null || mCurHouseInfo == null");
            return;
        }

        if (!isOnline) {
            ToastUtils.myToast(getActivity(), getResources().getString(R.string.device_19997_error), false);
            return;
        }

        // A command is allowed when the device is on, when it is a power command, or when it is a
        // mode change on subtype 9145; anything else on a powered-off device only shows a toast.
        if ((modeSwitching && subType == 9145) || isOpenDevice || showOpen) {

            String houseId = mCurHouseInfo.getHomeID();
            if (TextUtils.isEmpty(deviceNo) || TextUtils.isEmpty(houseId)) {
                return;
            }
            // Subtype "9255" must pass a switch panel binding check before the command is sent.
            if (device != null && "9255".equals(device.getSubType())) {
                checkSwitchPanelBindingInfo(houseId, device.getDeviceNo(), key, itemNo, newValue, isOpenDevice, myObserver);
            } else {
                OperateRequestUtils.operateDevice(getActivity(), houseId, deviceNo, key, itemNo, newValue, myObserver);
            }

        } else {
            ToastUtils.myToast(getActivity(), getResources().getString(R.string.device_offline_error), false);
            return;
        }
    }

    protected void startDrawableAnimation(AnimationDrawable animationDrawable) {
        // Starting is skipped when the animation is already running.
        if (animationDrawable != null && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    private void checkSwitchPanelBindingInfo(String homeId, String devNo, String key, String itemNo, String value, boolean isOpenDevice, final MyObserver myObserver) {
        // The wait dialog stays up until the binding check calls back.
        showWaitDialog(R.string.loading_waiting);
        CommonDeviceUtils.checkSwitchPanelBindingInfo(getActivity(), devNo, 1, new CommonDeviceCallBack() {
            @Override
            public void onCallBack(int success) {
                hideWaitDialog();
                // Only a result of 1 sends the command. On any other result a pending power change
                // is undone on screen, since the observer never runs to revert it.
                if (success == 1) {
                    OperateRequestUtils.operateDevice(getActivity(), homeId, devNo, key, itemNo, value, myObserver);
                } else {
                    if (isOpenDevice) {
                        showOpen = !showOpen;
                        showBtnState(showOpen);
                    }
                }
            }
        });
    }
}
