/*
 * Runs an air-conditioner control screen for one device or a device group. initView reads the
 * device state into fields, then initData builds the mode, wind-speed, wind-direction and lock
 * lists from the device's style configuration and shows them as tabs over one shared adapter. User
 * input comes from button clicks, dial callbacks in onProgressChanged and handler messages, and
 * every command goes through actionOperateDevice. On success each callback updates the local
 * fields, the device objects and DeviceTaskHandler, then redraws the affected view. refreshDevice
 * re-reads the same device values and reapplies whichever tab is selected.
 */
package com.telsanex.v5.device.airconditioner;

import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.pattern.TbDeviceGroup;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.uimodule.circlebtnseek.TravelView;
import com.telsanex.uimodule.tablayout.CommonTabLayout;
import com.telsanex.uimodule.tablayout.listener.CustomTabEntity;
import com.telsanex.uimodule.tablayout.listener.OnTabSelectListener;
import com.telsanex.uimodule.tablayout.utils.TabEntity;
import com.telsanex.v5.R;
import com.telsanex.v5.device.BaseWirelessKeysActivity;
import com.telsanex.v5.util.AirOperateValueUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements TravelView.OnProgressChangeListener, so moves of the temperature dial arrive in
 * onProgressChanged as text.
 */
public class AirConditionActivity extends BaseWirelessKeysActivity implements TravelView.OnProgressChangeListener{
    private static final String TAG = AirConditionActivity.class.getName();
    @BindView(R.id.tb_air_condition)
    CommonTabLayout tabLayout;
    @BindView(R.id.rv_air_condition_mode)
    RecyclerView rvAirConditionListView;
    @BindView(R.id.travel_controller)
    TravelView travelView;
    @BindView(R.id.air_condition_btn_lock)
    ImageView btnLock;
    @BindView(R.id.air_condition_btn_lock_text)
    HelveticaTextView btnLockText;
    @BindView(R.id.air_condition_btn_open)
    ImageView btnOpen;
    @BindView(R.id.air_condition_btn_open_text)
    HelveticaTextView btnOpenText;
    @BindView(R.id.air_condition_temp_value)
    HelveticaTextView tempValue;
    @BindView(R.id.air_condition_temp_view)
    HelveticaTextView tempText;

    /**列表适配器*/
    private AirConditionDeviceAdapter airConditionDeviceAdapter = new AirConditionDeviceAdapter(this, baseHandler);
    /**是否显示为开*/
    private volatile boolean showOpen = false;
    /**设备是否在线*/
    private volatile boolean isOnline = false;
    /**设备编号*/
    private String deviceNo;
    /**空调模式值*/
    private String modeIcon;
    /**空调锁定状态值*/
    private String panelLock;
    /**子品类id*/
    private int subType;
    /**设置温度*/
    private int tempSetting;
    /**当前温度*/
    private int curTemp;
    /**最低温度*/
    private int minTemp = 16;
    /**最高温度*/
    private int maxTemp = 32;
    /**模式列表*/
    private List<AirOperateValueUtils.AirConditionSource> airconditionModeSouceList = new ArrayList<>();
    /**风速列表*/
    private List<AirOperateValueUtils.AirConditionSource> airconditionSpeedSouceList = new ArrayList<>();
    /**风向列表*/
    private List<AirOperateValueUtils.AirConditionSource> airconditionWindDirectionSouceList = new ArrayList<>();
    /**锁定状态列表*/
    private List<AirOperateValueUtils.LockSource> airconditionLockSouceList = new ArrayList<>();
    /**标签列表*/
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**设备配置*/
    private Map<String, Object> configMap = null;

    @Override
    public boolean haveStudyMode() {
        return false;
    }

    @Override
    public int getItemLayout() {
        return R.layout.activity_air_condition;
    }

    @Override
    public void initView() {
        // The layout manager is set first; the adapter is only attached later, in initTabLayout.
        initRecycler();
        if(device != null){
            // An empty sub type is replaced by "-1" so parseInt gets a number instead of empty
            // text.
            String subTypeStr = TextUtils.isEmpty(device.getSubType()) ? "-1" : device.getSubType();
            subType = Integer.parseInt(subTypeStr);
            isOnline = device.isOnline();
            showOpen = device.isOpen();
            deviceNo = device.getDeviceNo();
            modeIcon = device.getValue("mode");
            panelLock = device.getValue("panellock");
            tempSetting = device.getIntegerValue("temperature");
            curTemp = device.getIntegerValue("currenttemp");
            //设置温度
            setCurrentTemp();
            travelView.setDefaultTemp(tempSetting);
            // Posted so the marker is placed after this setup pass has finished, rather than
            // during it.
            travelView.post(new Runnable() {
                @Override
                public void run() {
                    travelView.showTempPosition(tempSetting);
                }
            });
        }
        // Runs even when device is null, using showOpen false and a null mode.
        showBtnState(showOpen);
        travelView.showOpenState(showOpen);
        travelView.setMode(modeIcon);
        travelView.setOnProgressChangeListener(this);
        // initData must follow the field reads because it uses subType and, through
        // initLockBtnState, panelLock and showOpen.
        initData();
        //是否存在温度
        if (AirOperateValueUtils.hasNoTemp(subType)) {
            // Sub types without a temperature hide both the current-temperature value and its
            // label.
            tempValue.setVisibility(View.GONE);
            tempText.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新设备
     * */
    @Override
    protected void refreshDevice() {
        if (device != null) {
            isOnline = device.isOnline();
            showOpen = device.isOpen();
            modeIcon = device.getValue("mode");
            panelLock = device.getValue("panellock");
            // Read into a local first so the dial is only moved when the target actually changed,
            // not on every refresh.
            int newTemp = device.getIntegerValue("temperature");
            curTemp = device.getIntegerValue("currenttemp");
            setCurrentTemp();

            if(newTemp != tempSetting) {
                tempSetting = newTemp;
                travelView.showTempPosition(tempSetting);
            }
        }

        showBtnState(showOpen);
        travelView.showOpenState(showOpen);
        travelView.setMode(modeIcon);
        // Reapplies the selected tab so the adapter highlights the refreshed value; the size check
        // is needed because no tab entry exists when no option list was filled.
        int currentTab = tabLayout.getCurrentTab();
        if(mTabEntities.size() > 0) {
            CustomTabEntity previousTabEntity = mTabEntities.get(currentTab);
            if (getResources().getString(R.string.air_condition_mode).equals(previousTabEntity.getTabTitle())) {
                setModeAdapter();
            }
            if (getResources().getString(R.string.air_condition_speed).equals(previousTabEntity.getTabTitle())) {
                setWindSpeed();
            }
            if (getResources().getString(R.string.air_condition_wind).equals(previousTabEntity.getTabTitle())) {
                setWindDirection();
            }
        }
        // Redrawn last because the lock icon depends on both showOpen and panelLock, refreshed
        // above.
        initLockBtnState();
    }

    @OnClick(R.id.air_condition_btn_lock)
    void lockClick() {
        // A group passes even while the device is offline; actionOperateDevice repeats the same
        // check.
        if (!isOnline && deviceGroup == null) {
            ToastUtils.myToast(this, getResources().getString(R.string.device_19997_error), false);
            return;
        }

        lockDevice();
    }

    @OnClick(R.id.air_condition_btn_open)
    void openClick() {
        if (!isOnline && deviceGroup == null) {
            ToastUtils.myToast(this, getResources().getString(R.string.device_19997_error), false);
            return;
        }
        // Requests the opposite of the shown power state.
        openDevice(!showOpen);
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        // The base class handles the message first; the codes below then route adapter picks: 257
        // to switchMode, 258 to changeWindSpeed and 259 to setWindDirection. Any other code is
        // ignored.
        super.mainHandlerMessage(msg);
        int actionId = msg.what;
        AirOperateValueUtils.AirConditionSource source = (AirOperateValueUtils.AirConditionSource)msg.obj;
        switch (actionId) {
            case 257:
                //模式改变
                switchMode(source);
                break;
            case 258:
                //风速改变
                changeWindSpeed(source);
                break;
            case 259:
                //风向
                setWindDirection(source);
                break;
            default:
                break;
        }
    }

    /**
     * 锁定设备
     */
    private void lockDevice() {
        // Cycles to the entry after the current value, wrapping to the first. With three lock
        // entries and panelLock matching index 2, newPos becomes 0; with no match it stays 0.
        int newPos = 0;
        for (int i = 0; i < airconditionLockSouceList.size(); i ++) {
            AirOperateValueUtils.LockSource t = airconditionLockSouceList.get(i);
            if (panelLock.equals(t.getValue())) {
                newPos = i == airconditionLockSouceList.size() - 1 ? 0 : i + 1;
                break;
            }
        }

        final AirOperateValueUtils.LockSource lockSource = airconditionLockSouceList.get(newPos);
        String action = lockSource.getKey();
        String value = lockSource.getValue();

        // forceOperate and modeSwitch are both false, so the command only goes out while showOpen
        // is true.
        actionOperateDevice(action, "1", value, false, false,new MyObserver(this) {

            @Override
            public void onSuccess(THResult response) {
                // Local lock state changes only on success, then the button is redrawn.
                panelLock = lockSource.getValue();
                initLockBtnState();

                // For a group, every member is queued in DeviceTaskHandler and the first online
                // device is updated, so group views show the new value.
                if(deviceGroup != null) {
                    List<TbDevice> tbDevices = deviceGroup.getDevices();
                    if (tbDevices != null) {
                        DeviceTaskHandler.getInstance().put(tbDevices, panelLock, "panellock");
                        deviceGroup.getFirstOnlineDevice().setValue(panelLock, "panellock");
                    }
                }
                // The single device is updated as well, even when a group is present.
                device.setValue(panelLock, "panellock");
                DeviceTaskHandler.getInstance().put(device);
            }

            @Override
            public void onFail(Throwable e, String errorMsg) { }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 打开/关闭 设备
     */
    private void openDevice(boolean open) {
        // The button shows the requested state before the request; the callbacks confirm or revert
        // it.
        showOpen = open;
        showBtnState(showOpen);
        final String value = open ? "1" : "0";
        // forceOperate is true because showOpen is already false when switching off, and without
        // the force actionOperateDevice would reject the off command.
        actionOperateDevice("16", value, "0", true,false, new MyObserver(this) {

            @Override
            public void onSuccess(THResult response) {
                // Picks the dial animation from the confirmed state.
                if (showOpen) {
                    travelView.startOpenAnimation();
                } else {
                    travelView.startCloseAnimation();
                }

                if(deviceGroup != null) {
                    List<TbDevice> tbDevices = deviceGroup.getDevices();
                    if (tbDevices != null) {
                        for (int i = 0; i < tbDevices.size(); i++) {
                            tbDevices.get(i).setOpen(value.equals("1"));
                        }
                        DeviceTaskHandler.getInstance().putInTxJustStates(tbDevices);
                        deviceGroup.getFirstOnlineDevice().setOpen(value.equals("1"));
                    }
                }
                // Stores the power state on the device, redraws the lock icon (which depends on
                // power) and queues only the state in DeviceTaskHandler.
                device.setOpen(showOpen);
                initLockBtnState();
                DeviceTaskHandler.getInstance().putJustState(device);
            }

            @Override
            public void onFail(Throwable e, String errorMsg) { showOpen = !showOpen; }

            @Override
            public void onFinish() {
                // Redraws the button with whatever state success or failure left.
                showBtnState(showOpen);
            }
        });
    }

    /**
     * 初始化数据
     * */
    private void initData() {
        Log.e(TAG, "initData: ");
        // Without a config the lists stay empty, so no tabs are built and configMap stays null.
        if(automaticDeviceConfig == null) {
            return;
        }
        // Parsed into an untyped Map, so JSON arrays arrive as lists whose toString looks like
        // "[a, b]"; the string handling below depends on that form.
        configMap = new Gson().fromJson(automaticDeviceConfig.getStyle(), Map.class);
			/*风向*/
        if (configMap.containsKey("wind_direction") && !configMap.get("wind_direction").toString().equals("[]")) {
            // Brackets and spaces are stripped to leave comma-separated keys, e.g. "[up, down]"
            // becomes "up,down" and then {"up","down"}.
            String wind_directions = configMap.get("wind_direction").toString().replace("[", "").replace("]", "").replace(" ", "");
            String[] arry_wind_directions;
            if (wind_directions.contains(",")) { // 检测是否含有"，"英文逗号
                arry_wind_directions = wind_directions.split(",");
            } else {
                arry_wind_directions = new String[1];
                arry_wind_directions[0] = wind_directions;
            }
            for (String tempKey : arry_wind_directions) {
                // Keys the direction map does not know are skipped.
                if (AirOperateValueUtils.getAirDirectionsSourceMap(this).get(tempKey) != null) {
                    airconditionWindDirectionSouceList.add(AirOperateValueUtils.getAirDirectionsSourceMap(this).get(tempKey));
                }
            }
        }
        /*模式*/
        if (configMap.containsKey("mode") && !configMap.get("mode").toString().equals("[]")) {
            String mode = configMap.get("mode").toString().replace("[", "").replace("]", "").replace(" ", "");
            String[] arry_mode;
            if (mode.contains(",")) { // 检测是否含有"，"英文逗号
                arry_mode = mode.split(",");
            } else {
                arry_mode = new String[1];
                arry_mode[0] = mode;
            }
            //过滤无效模式
            for (String tempKey : arry_mode) {
                // Unknown mode keys are skipped in the same way, so the mode tab lists only modes
                // the map can show.
                if (AirOperateValueUtils.getAirModesSourceMap(this).get(tempKey) != null) {
                    airconditionModeSouceList.add(AirOperateValueUtils.getAirModesSourceMap(this).get(tempKey));
                }
            }
        }
        /*面板锁定*/
        if (configMap.containsKey("lock") && !configMap.get("lock").toString().equals("[]")) {
            String lock = configMap.get("lock").toString().replace("[", "").replace("]", "").replace(" ", "");
            String[] arry_lock;
            if (lock.contains(",")) { // 检测是否含有"，"英文逗号
                arry_lock = lock.split(",");
            } else {
                arry_lock = new String[1];
                arry_lock[0] = lock;
            }
            for (String key : arry_lock) {
                // Lock entries keep config order, which sets the cycle order used by lockDevice.
                if (AirOperateValueUtils.getLockSourceMap(this).get(key) != null) {
                    airconditionLockSouceList.add(AirOperateValueUtils.getLockSourceMap(this).get(key));
                }
            }
        }
        /*风速*/
        if (configMap.containsKey("wind_speed")) {
            // Wind speed is a list of objects rather than plain keys: its text is parsed again
            // with Gson and each entry's "Name" is looked up.
            String wind_speed = configMap.get("wind_speed").toString();
            java.lang.reflect.Type type = new TypeToken<List<Map<String, String>>>() {
            }.getType();
            List<Map<String, String>> jsonObjects = new Gson().fromJson(wind_speed, type);

            // These two sub types use the alternate speed table; setWindSpeed makes the same
            // choice, so names and selected values come from matching tables.
            if (subType == 9005 || subType == 9165) {

                for (Map<String, String> jsonObject : jsonObjects) {
                    if (AirOperateValueUtils.getOtherAirSpeedSourceMap(this).get(jsonObject.get("Name")) != null) {
                        airconditionSpeedSouceList.add(AirOperateValueUtils.getOtherAirSpeedSourceMap(this).get(jsonObject.get("Name")));
                    }
                }
            } else {
                for (Map<String, String> jsonObject : jsonObjects) {
                    if (AirOperateValueUtils.getAirSpeedSourceMap(this).get(jsonObject.get("Name")) != null) {
                        airconditionSpeedSouceList.add(AirOperateValueUtils.getAirSpeedSourceMap(this).get(jsonObject.get("Name")));
                    }
                }
            }
        }

        /*温度范围*/
        if (configMap.get("min") != null) {
            // The range falls back to 16 and 30 when the config has no min or max.
            minTemp = Integer.parseInt(configMap.get("min").toString());
        } else {
            minTemp = 16;
        }
        if (configMap.get("max") != null) {
            maxTemp = Integer.parseInt(configMap.get("max").toString());
        } else {
            maxTemp = 30;
        }
        travelView.setTempValue(minTemp, maxTemp);

        String style = configMap.get("style") != null ? configMap.get("style").toString() : "";
        // The direction list survives only for style "1" or sub types 9075 and 9035; style "4"
        // then also removes the speed list, leaving at most the mode tab.
        if (!"1".equals(style) && (subType != 9075 && subType != 9035)) {
            airconditionWindDirectionSouceList.clear();
        }
        if ("4".equals(style)) {
            airconditionSpeedSouceList.clear();
            airconditionWindDirectionSouceList.clear();
        }

        // Titles are added only for non-empty lists, always in the order mode, speed, direction,
        // so tab positions line up with mTabEntities.
        List<String> strings = new ArrayList<>();
        if(airconditionModeSouceList.size() > 0) {
            strings.add(getResources().getString(R.string.air_condition_mode));
        }
        if(airconditionSpeedSouceList.size() > 0){
            strings.add(getResources().getString(R.string.air_condition_speed));
        }
        if(airconditionWindDirectionSouceList.size() > 0){
            strings.add(getResources().getString(R.string.air_condition_wind));
        }
        if(strings.size() > 0) {
            initTabLayout(strings);
        }
        // Called after the lock list is filled, because an empty list hides the lock button.
        initLockBtnState();
    }

    /**
     * 初始化RecyclerView
     * */
    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        rvAirConditionListView.setLayoutManager(linearLayoutManager);
    }

    /**
     * 设置模式数据适配
     * */
    private void setModeAdapter(){
        // Needs device both to read the current mode and to get the per-sub-type temperature
        // limits.
        if(device == null) {
            return;
        }
        airConditionDeviceAdapter.setDataSetList(airconditionModeSouceList);
        airConditionDeviceAdapter.setSelectTag(getResources().getString(R.string.air_condition_mode));
        modeIcon = device.getValue("mode");
        // An unknown mode value gives an empty selected name for the adapter.
        AirOperateValueUtils.AirConditionSource selectedSource = AirOperateValueUtils.getAirModesSourceMap(this).get(modeIcon);
        String sourceName = selectedSource != null ? selectedSource.getName() : "";
        airConditionDeviceAdapter.setSelectSource(sourceName);
        airConditionDeviceAdapter.notifyDataSetChanged();
        // Recomputes the range from config on each call because some sub types take limits from
        // the device. For example, sub type 9105 takes its maximum from getMaxTemperature(device)
        // and its minimum from getMinTemperature(device) instead of the config min and max.
        if (configMap != null) {
            int curMinTemp = configMap.get("min") != null ? Integer.parseInt(configMap.get("min").toString()) : 16;
            int curMaxTemp = configMap.get("max") != null ? Integer.parseInt(configMap.get("max").toString()) : 30;
            if (subType == 9105) {
                curMaxTemp = AirOperateValueUtils.getMaxTemperature(device);
            }

            if (subType == 9012 || subType == 9105
                    || subType == 9125 || subType == 9145
                    || subType == 9155) {
                curMinTemp = AirOperateValueUtils.getMinTemperature(device);
            }

            // The dial is redrawn only when a limit changed, and the target marker is placed again
            // inside the new range.
            if (curMinTemp != minTemp || curMaxTemp != maxTemp) {
                minTemp = curMinTemp;
                maxTemp = curMaxTemp;
                travelView.setTempValue(minTemp, maxTemp);
                travelView.showTempPosition(tempSetting);
            }
        }
    }

    /**
     * 初始化标签
     * */
    private void initTabLayout(List<String> strings) {
        // Cleared first so the entities match strings exactly.
        mTabEntities.clear();
        for (String title : strings) {
            mTabEntities.add(new TabEntity(title, 0, 0));
        }
        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tabs are matched by title rather than position because which tabs exist depends
                // on the config.
                CustomTabEntity currentTabEntity = mTabEntities.get(position);
                if (getResources().getString(R.string.air_condition_mode).equals(currentTabEntity.getTabTitle())) {
                    setModeAdapter();
                }
                if (getResources().getString(R.string.air_condition_speed).equals(currentTabEntity.getTabTitle())) {
                    setWindSpeed();
                }
                if (getResources().getString(R.string.air_condition_wind).equals(currentTabEntity.getTabTitle())) {
                    setWindDirection();
                }

            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // The adapter is attached only here, so the RecyclerView has no adapter when no tab was
        // built.
        rvAirConditionListView.setAdapter(airConditionDeviceAdapter);

        // The initial list content comes from the mode list.
        setModeAdapter();
    }

    /**
     * 显示状态对应的按钮
     * */
    private void showBtnState(boolean open){
        // While on, the button offers power off, and while off it offers power on.
        btnOpen.setImageResource(open ? R.mipmap.btn_equipmentcontrol_power_off2 : R.mipmap.btn_equipmentcontrol_power_off);
        btnOpenText.setText(open ? R.string.power_off : R.string.power_on);
    }

    /**
     * 设置风速选择
     * */
    private void setWindSpeed(){
        String windSpeedValue = device.getValue("windspeed");
        // For sub type 9005 a missing wind-speed value is treated as "1".
        if(subType == 9005 && windSpeedValue == null) {
            windSpeedValue = "1";
        }
        AirOperateValueUtils.AirConditionSource selectedSource;
        // Looks up by device value, not by name, using the same table choice as initData.
        if (subType == 9005 || subType == 9165) {
            selectedSource = AirOperateValueUtils.getOtherAirSpeedSourceMapByValue(this).get(windSpeedValue);
        }  else {
            selectedSource = AirOperateValueUtils.getAirSpeedSourceMapByValue(this).get(windSpeedValue);
        }
        String sourceName = selectedSource != null ? selectedSource.getName() : "";
        airConditionDeviceAdapter.setSelectSource(sourceName);
        airConditionDeviceAdapter.setDataSetList(airconditionSpeedSouceList);
        airConditionDeviceAdapter.setSelectTag(getResources().getString(R.string.air_condition_speed));
        airConditionDeviceAdapter.notifyDataSetChanged();
    }

    /**
     * 设置风向选择
     * */
    private void setWindDirection(){
        // An unknown or missing direction value gives an empty selected name.
        String windDirectionValue = device.getValue("winddirection");
        AirOperateValueUtils.AirConditionSource selectedSource = AirOperateValueUtils.getAirDirectionsSourceMap(this).get(windDirectionValue);
        String sourceName = selectedSource != null ? selectedSource.getName() : "";
        airConditionDeviceAdapter.setSelectSource(sourceName);
        airConditionDeviceAdapter.setDataSetList(airconditionWindDirectionSouceList);
        airConditionDeviceAdapter.setSelectTag(getResources().getString(R.string.air_condition_wind));
        airConditionDeviceAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化空调锁状态按钮
     */
    private void initLockBtnState() {
        // The lock controls are hidden when no lock entries are configured, and always for sub
        // types 9145 and 9185.
        if (airconditionLockSouceList.size() == 0 || 
        		subType == 9145
        		|| subType == 9185) {
            btnLock.setVisibility(View.GONE);
            btnLockText.setVisibility(View.GONE);
            return;
        }
        // The icon depends on power: getRes while on, getDefaultRes while off. If panelLock has no
        // entry, the previous icon and text stay but the button is still shown.
        AirOperateValueUtils.LockSource lockSource = AirOperateValueUtils.getLockSourceMap(this).get(panelLock);
        if (lockSource != null) {
            btnLock.setImageResource(showOpen ? lockSource.getRes() : lockSource.getDefaultRes());
            btnLockText.setText(lockSource.getName());
        }

        btnLock.setVisibility(View.VISIBLE);
        btnLockText.setVisibility(View.VISIBLE);
    }

    /**
     * 设置温度
     * */
    private void setTemp(final int temp){
        // Checks the same preconditions as actionOperateDevice before showing the wait dialog.
        // Only the observer callbacks hide it, and onProgressChanged has already filtered the
        // offline and powered-off cases.
        String tempStr = temp + "";
        if (TextUtils.isEmpty(deviceNo) || mCurHouseInfo == null) {
            Log.e(TAG, "setTemp: deviceNo empty || mCurHouseInfo == null");
            return;
        }
        showWaitDialog(R.string.loading_waiting);
        //设置温度
        actionOperateDevice("64", "1", tempStr, false,false, new MyObserver(this) {

            @Override
            public void onSuccess(THResult response) {
                // tempSetting changes only on success, so after a failure the same dial value
                // differs again and can be resent.
                tempSetting = temp;
                if(deviceGroup != null) {
                    List<TbDevice> tbDevices = deviceGroup.getDevices();
                    if (tbDevices != null) {
                        // Group members and the first online device receive the same text value as
                        // the single device.
                        DeviceTaskHandler.getInstance().put(tbDevices, tempStr, "temperature");
                        deviceGroup.getFirstOnlineDevice().setValue(tempStr, "temperature");
                    }
                }
                device.setValue(tempStr, "temperature");
                DeviceTaskHandler.getInstance().putJustState(device);
                hideWaitDialog();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) { hideWaitDialog(); }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }

    @Override
    public void onProgressChanged(String text) {
        // Empty text, or a dial move while offline (with no group) or while off, shows a toast or
        // is dropped before any parsing.
        if(TextUtils.isEmpty(text)) {
            return;
        }
        Log.e(TAG, "onProgressChanged: "+text);
        if (deviceGroup == null && !isOnline) {
            ToastUtils.myToast(this, R.string.device_19997_error, false);
            return;
        }
        if (!showOpen) {
            ToastUtils.myToast(this, R.string.device_off_message, false);
            return;
        }
        // Text is trimmed and parsed. With " 24", tempSetting 22 and range 16 to 30, it sends
        // setTemp(24); 24 with tempSetting 24, or 35, sends nothing.
        int currentTemp = Integer.parseInt(text.trim());
        if(currentTemp != tempSetting) {
            if(currentTemp < minTemp || currentTemp > maxTemp){
                return;
            }
            setTemp(currentTemp);
        }
    }

    /**
     * 更改空调模式
     * */
    private void switchMode(final AirOperateValueUtils.AirConditionSource source) {
        final String key = source.getKey();
        final String value = source.getValue();
        // Sub type 9145 refuses mode changes while on; passing modeSwitch true below lets it send
        // while off.
        if (showOpen && subType == 9145) {
            ToastUtils.myToast(this, R.string.fst_online_mode_prompt, false);
            return;
        }
        actionOperateDevice(key, "1", value, false,true, new MyObserver(this) {

            @Override
            public void onSuccess(THResult response) {
                // After success the dial's mode icon, the group copies and the device are updated.
                // setModeAdapter then re-reads the mode from device, so the device must be updated
                // first.
                modeIcon = value;
                travelView.setMode(modeIcon);

                if(deviceGroup != null) {
                    List<TbDevice> tbDevices = deviceGroup.getDevices();
                    if (tbDevices != null) {
                        DeviceTaskHandler.getInstance().put(tbDevices, value, "mode");
                        deviceGroup.getFirstOnlineDevice().setValue(value, "mode");
                    }
                }
                device.setValue(modeIcon, "mode");
                DeviceTaskHandler.getInstance().putJustState(device);
                setModeAdapter();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) { }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 更改风速
     * */
    private void changeWindSpeed(AirOperateValueUtils.AirConditionSource source) {
        final String key = source.getKey();
        final String value = source.getValue();
        // Sent only while showOpen, since forceOperate and modeSwitch are false.
        actionOperateDevice(key, "1", value, false, false, new MyObserver(this) {

            @Override
            public void onSuccess(THResult response) {
                if(deviceGroup != null) {
                    List<TbDevice> tbDevices = deviceGroup.getDevices();
                    if (tbDevices != null) {
                        DeviceTaskHandler.getInstance().put(tbDevices, value, "windspeed");
                        deviceGroup.getFirstOnlineDevice().setValue(value, "windspeed");
                    }
                }
                // The device must hold the new value before setWindSpeed, which reads it back to
                // pick the highlight.
                device.setValue(value, "windspeed");
                DeviceTaskHandler.getInstance().putJustState(device);
                setWindSpeed();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) { }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 设置风向
     * */
    private void setWindDirection(AirOperateValueUtils.AirConditionSource source){
        final String key = source.getKey();
        final String value = source.getValue();
        actionOperateDevice(key, "1", value, false, false, new MyObserver(this) {

            @Override
            public void onSuccess(THResult response) {
                if(deviceGroup != null) {
                    List<TbDevice> tbDevices = deviceGroup.getDevices();
                    if (tbDevices != null) {
                        DeviceTaskHandler.getInstance().put(tbDevices, value, "winddirection");
                        deviceGroup.getFirstOnlineDevice().setValue(value, "winddirection");
                    }
                }
                // Updated before setWindDirection, which reads the value back from the device.
                device.setValue(value, "winddirection");
                DeviceTaskHandler.getInstance().putJustState(device);
                setWindDirection();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) { }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 设置当前温度
     * */
    private void setCurrentTemp(){
        // Shows the current room temperature followed by the degree-Celsius sign.
        tempValue.setText(curTemp + "℃");
    }

    /**
     * 控制温度
     */
    private void controllTemp(final boolean add) {
        // Sends a relative step with action "65", choosing "240" or "241" by direction. The
        // observer ignores the result, so no local state changes.
        final String value = add ? "240" : "241";
        actionOperateDevice("65", "1", value, false, false, new MyObserver(this) {

            @Override
            public void onSuccess(THResult response) {
            }

            @Override
            public void onFail(Throwable e, String errorMsg) { }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 操作设备
     * @param forceOperate 为true时不判断开关状态
     * @param modeSwitch 是否为模式切换
     */
    public void actionOperateDevice(String action, String actionParam, String actionValue, boolean forceOperate, boolean modeSwitch, MyObserver observer) {
        // Without a device number or house info nothing is sent and only a log line is written; in
        // every early return here the observer callbacks never run.
        if (!TextUtils.isEmpty(deviceNo) && mCurHouseInfo != null) {
            // A single device that is offline is refused with a toast, but a group is allowed
            // through.
            if (deviceGroup == null && !isOnline) {
                ToastUtils.myToast(this, getResources().getString(R.string.device_19997_error), false);
                return;
            }
            // Parsed as (modeSwitch && subType == 9145) || forceOperate || showOpen. A 9145 mode
            // change, a forced power command, or any command while on is sent; anything else falls
            // through to the device_offline_error toast.
            if (modeSwitch && subType == 9145 || forceOperate || showOpen) {
                String homeID = mCurHouseInfo.getHomeID();
                // homeID is checked too, since the request needs both identifiers.
                if (!TextUtils.isEmpty(deviceNo) && !TextUtils.isEmpty(homeID)) {
                    // The request is sent through deviceGroup.getDevices(). When deviceGroup
                    // is null, it is sent for the single device instead.
                    if (deviceGroup != null) {
                        OperateRequestUtils.actionOperateDevices(this, homeID, deviceGroup.getDevices(), action, actionParam, actionValue,
                                observer);
                    } else {
                        // A one-element list lets the single device use the same bulk request as a
                        // group.
                        List<TbDevice> singleDevice = new ArrayList<>();
                        singleDevice.add(device);
                        OperateRequestUtils.actionOperateDevices(this, homeID, singleDevice, action, actionParam, actionValue,
                                observer);
                    }
                }
                return;
            }
            // Reached when the device is off and no override applies.
            ToastUtils.myToast(this, getResources().getString(R.string.device_offline_error), false);
            return;
        }
        Log.e(TAG, "setPatternHide: tbPattern == null || mCurHouseInfo == null");
    }

}
