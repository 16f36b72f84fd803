/*
 * Lets the user pick the conditions of a linkage and returns them to the calling screen. Setup
 * reads the intent extras and stored coordinates, loads candidate devices from the local database
 * by category, and requests sunrise and sunset times for the house. The condition list adapter and
 * the device fragment report toggles to baseHandler as messages, and mainHandlerMessage turns them
 * into boolean flags and a list of selected devices. Tapping the device group swaps the group list
 * for a filtered, sorted device fragment, and that fragment's item click swaps back. Save turns
 * the flags and devices into LinkageCondition objects inside one Linkage, sets it as the RESULT_OK
 * result and finishes.
 */
package com.telsanex.v5.linkage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonObject;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.linkage.Linkage;
import com.telsanex.networkmodule.bean.linkage.LinkageCondition;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.TimeSettingRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.linkage.adapter.AddLinkageConditionAdapter;
import com.telsanex.v5.main.CoordinatorProductModel;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.util.LinkageUtils;
import com.telsanex.v5.util.PhoneUUIDUtils;
import com.telsanex.v5.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 添加联动条件主页面
 */
public class AddLinkageConditionActivity extends ToolbarActivity {

    /**
     * Permission name kept as a string; initPermission adds it to locationPermissions only when
     * both the device and the app target are newer than Android P.
     */
    private static String BACKGROUND_LOCATION_PERMISSION = "android.permission.ACCESS_BACKGROUND_LOCATION";

    /**
     * Shows the condition groups; hidden while the device fragment is on screen.
     */
    @BindView(R.id.expand_listview)
    ExpandableListView expandListview;
    /**
     * Container for LinkageConditionDeviceFragment; visible only between showDeviceListView and
     * hideDeviceListView.
     */
    @BindView(R.id.fl_device)
    FrameLayout flDevice;

    /**
     * The flags from here to bindChecked are written only by mainHandlerMessage and read by
     * checkCondition, which adds one condition for each flag that is true.
     */
    private boolean systemTimeChecked;
    private boolean sunTimeChecked;
    private boolean outTempChecked;
    private boolean outHumidityChecked;
    private boolean qualityChecked;
    private boolean weatherChecked;
    private boolean leaveChecked; //离家
    private boolean arriveChecked; //到家
    private boolean bindChecked; //绑定关系
    /**
     * Read from the "linkagetrigger" extra as a string; the result sends a Linkage parcelable back
     * under that same key.
     */
    private String mLinkageNo;
    /**
     * Scope of the device list: 0 loads all devices, 1 a room's and 3 a floor's. Any other value
     * leaves mDevices null, so the device list is empty. The default is 1.
     */
    private int mCategory;
    private String mBelongNo;
    private boolean switchBinding; //是否显示绑定关联的开关
    private boolean containLock; //是否显示门锁
    /**
     * Passed unchanged to both the adapter and the device fragment.
     */
    private boolean playerType;
    /**
     * When false, subtype 9159 devices are left out of the device list, and so is each 9099 device
     * that has a coordinator.
     */
    private boolean linkageType;
    private boolean containLocation; //是否显示离家、到家条件

    /**
     * Loaded once in initData and filtered again on each showDeviceListView call.
     */
    private List<TbDevice> mDevices;
    /**
     * Group labels for the device fragment, rebuilt on each showDeviceListView call.
     */
    private List<String> mBelongTypes;
    /**
     * Sunrise and sunset as epoch milliseconds. They stay 0 until the sun time request succeeds,
     * and checkCondition formats them as HH:mm.
     */
    private long mSunriseTime = 0;
    private long mSunsetTime = 0;
    /**
     * Devices the fragment reported as selected. checkCondition still keeps only those whose
     * isChecked is true.
     */
    private List<TbDevice> selectedDevices = new ArrayList<>();

    private Unbinder bind;
    // 纬度
    private String latitude;
    // 经度
    private String longitude;
    // 选择的地理位置
    private String locationInfo;

    /**
     * Created on the first showDeviceListView call and only shown or hidden after that.
     */
    private LinkageConditionDeviceFragment deviceFragment;
    private FragmentTransaction fragmentTransaction;
    private FragmentManager supportFragmentManager;

    /**
     * initPermission replaces this with a three-entry array when the background permission
     * applies.
     */
    protected String[] locationPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,};

    @Override
    public void init() {
        // ButterKnife needs the inflated views, so the layout is set before binding.
        setContentView(R.layout.activity_add_linkage_condition);
        bind = ButterKnife.bind(this);
        selectedStandradToolbar(true);
        // android 10背景定位权限适配
        initPermission();
        initToolbar();
        setToolbarLeftButton();
        setToolbarTitle(R.string.linkage_condition_item);
        setRightTextColor(true);
        // Save. Leaving or arriving conditions need both coarse and fine location granted when the
        // device and the target are API 23 or higher. Without them a dialog appears and nothing is
        // saved. Every other case goes straight to checkCondition.
        setToolbarRightTextView(R.string.save, view -> {
            if (leaveChecked || arriveChecked) {
                if (Build.VERSION.SDK_INT >= 23 && getApplicationInfo().targetSdkVersion >= 23) {
                    //API 23以上动态权限申请
                    if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                            checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        //有权限直接使用
                        checkCondition();
                    } else {
                        // No permission request is made here; the dialog's second button calls
                        // openAppSettings.
                        DialogUtil.showMessageDialog(AddLinkageConditionActivity.this, R.string.linkage_position_location_permission,
                                R.string.linkage_position_location_permission_info, R.string.cancel, R.string.go_set_floor_plan,
                                (dialogInterface, i) -> dialogInterface.dismiss(),
                                (dialogInterface, i) -> openAppSettings());
                    }
                } else {
                    checkCondition();
                }
            } else {
                checkCondition();
            }
        });
        //获取纬度
        latitude = SharedPreferenceUtils.getSharedPreferenceString(this,
                "latitude", "latitude", "");
        //获取经度
        longitude = SharedPreferenceUtils
                .getSharedPreferenceString(this, "longitude",
                        "longitude", "");
        //选择的地理位置
        locationInfo = SharedPreferenceUtils
                .getSharedPreferenceString(this, "locationInfo",
                        "locationInfo", "");

        // Defaults when the caller omits an extra: category 1, binding switch off, and lock,
        // player, linkage type and location all true.
        mLinkageNo = getIntent().getStringExtra("linkagetrigger");
        mCategory = getIntent().getIntExtra("category", 1);
        mBelongNo = getIntent().getStringExtra("linkage_belong_no");
        switchBinding = getIntent().getBooleanExtra("linkage_add_condition_show_switch_binding", false);
        //判断是否需要显示门锁
        containLock = getIntent().getBooleanExtra("linkage_add_condition_contain_lock", true);
        //是否选择播放器
        playerType = getIntent().getBooleanExtra("linkage_player_type", true);
        //联动类型
        linkageType = getIntent().getBooleanExtra("linkage_type", true);
        //判断是否需要显示离家、到家条件
        containLocation = getIntent().getBooleanExtra("linkage_add_condition_contain_location", true);

        // Runs last so that the adapter and the device query receive the extras read above.
        initData();
    }

    /**
     * Builds the adapter, wires group clicks, loads devices for the category and starts the sun
     * time request.
     */
    private void initData() {
        // The adapter posts condition toggles to baseHandler, and they arrive in
        // mainHandlerMessage.
        AddLinkageConditionAdapter addLinkActionAdapter = new AddLinkageConditionAdapter(AddLinkageConditionActivity.this,
                mCategory, baseHandler, mBelongNo, switchBinding, containLock, playerType, containLocation);
        expandListview.setAdapter(addLinkActionAdapter);
        // Every group starts collapsed.
        for (int i = 0; i < addLinkActionAdapter.getGroupCount(); i++) {
            expandListview.collapseGroup(i);
        }
        // Returns true, so the list's default expanding never runs and only this code opens or
        // closes groups. The device group is index 3 when the location group is shown and index 2
        // otherwise. Opening it shows the device fragment instead of expanding. For example, with
        // containLocation false, tapping group 3 simply expands it.
        expandListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (parent.isGroupExpanded(groupPosition)) {
                    parent.collapseGroup(groupPosition);
                } else if (containLocation) {
                    if (groupPosition == 3) {
                        showDeviceListView();
                    } else {
                        parent.expandGroup(groupPosition, false);
                    }
                } else {
                    if (groupPosition == 2) {
                        showDeviceListView();
                    } else {
                        parent.expandGroup(groupPosition, false);
                    }
                }
                return true;
            }
        });

        // Category 0 takes the ordered list of all devices; the room and floor queries use
        // mBelongNo as their key.
        if (mCategory == 0) {
            mDevices = DeviceTaskHandler.getInstance().getDevicesAllOrderFromDB();
        } else if (mCategory == 1) {//房间
            mDevices = DeviceTaskHandler.getInstance().getRoomDevicesFromDB(mBelongNo);
        } else if (mCategory == 3) {//楼层
            mDevices = DeviceTaskHandler.getInstance().getFloorDevicesFromDB(mBelongNo);
        }

        // The times are only needed if a sunrise/sunset condition is saved.
        actionGetSunTime();
    }

    /**
     * Android 10背景定位权限适配
     */
    private void initPermission() {
        // Both the running API level and the app's target must be above P before the background
        // permission is included.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (getApplicationContext().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.P) {
                // Adds the background permission to the coarse and fine pair.
                locationPermissions = new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        BACKGROUND_LOCATION_PERMISSION};
            }
        }
    }

    /**
     * 检查房屋坐标
     *
     * @return true:已设置房屋坐标
     */
    private boolean showCheckHouseLocation() {
        // A null or empty location means no house coordinates are set. A dialog tells the user and
        // the method returns false, which makes checkCondition abandon the save. The dialog's
        // button only reads the three stored preference strings.
        if (mCurHouseInfo.getLocation() == null || mCurHouseInfo.getLocation().isEmpty()) {
            DialogUtil.showMessageDialog(this, R.string.toast_linkage_locatin,
                    (dialog, which) -> {
                        SharedPreferenceUtils
                                .getSharedPreferenceString(AddLinkageConditionActivity.this,
                                        "latitude", "latitude", "");
                        SharedPreferenceUtils
                                .getSharedPreferenceString(AddLinkageConditionActivity.this, "longitude",
                                        "longitude", "");
                        SharedPreferenceUtils
                                .getSharedPreferenceString(AddLinkageConditionActivity.this, "locationInfo",
                                        "locationInfo", "");
                    });
            return false;
        }
        return true;
    }

    private void actionGetSunTime() {
        // Needs a home ID and a non-empty location. Otherwise no request is made and the sun times
        // keep their current values.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null ||
                mCurHouseInfo.getLocation() == null || mCurHouseInfo.getLocation().isEmpty()) {
            return;
        }
        // The location is stored as "first:second". The first part is sent as longitude and the
        // second as latitude, together with the current local time formatted as yyyy-MM-dd HH:mm.
        String homeId = mCurHouseInfo.getHomeID();
        //房屋坐标第一部分
        String longitude = mCurHouseInfo.getLocation().split(":")[0];
        //房屋坐标第二部分
        String latitude = mCurHouseInfo.getLocation().split(":")[1];
        //当前本地时间
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        // Either part being empty stops the request.
        if (longitude.isEmpty() || latitude.isEmpty()) return;
        // Success stores the times. Failure and finish do nothing, so the earlier values remain.
        TimeSettingRequestUtils.getSunTime(this, homeId, longitude, latitude,
                date, new MyObserver<THResult>(this, true) {
                    @Override
                    public void onSuccess(THResult result) {
                        // Each level of the body is checked before use, and a missing sunTime
                        // object skips the update.
                        if (result != null && result.getBody() != null &&
                                result.getBody().get("sunTime") != null) {
                            JsonObject sunTime = result.getBody().get("sunTime").getAsJsonObject();
                            if (sunTime != null) {
                                String sunriseTime = sunTime.get("sunriseTime").getAsString();
                                String sunsetTime = sunTime.get("sunsetTime").getAsString();
                                if (sunriseTime != null && sunsetTime != null) {
                                    try {
                                        // The response uses a different pattern from the request.
                                        // A string that does not match throws ParseException,
                                        // which is only logged. Both strings are parsed before
                                        // either field is assigned, so the fields keep their old
                                        // values together.
                                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                                        Date sunrise = sdf.parse(sunriseTime);
                                        Date sunset = sdf.parse(sunsetTime);
                                        mSunriseTime = sunrise.getTime();
                                        mSunsetTime = sunset.getTime();

                                        // Also stored in shared preferences as longs under
                                        // sunRiseTime and sunSetTime.
                                        SharedPreferenceUtils.saveSharedPreference(AddLinkageConditionActivity.this,
                                                "sunRiseTime", "sunRiseTime", mSunriseTime);
                                        SharedPreferenceUtils.saveSharedPreference(AddLinkageConditionActivity.this,
                                                "sunSetTime", "sunSetTime", mSunsetTime);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onFail(Throwable e, String errorMsg) {
                    }
                });
    }

    @Override
    public void mainHandlerMessage(Message message) {
        // The base class handles the message first. This switch then reacts to the codes from the
        // adapter and the device fragment.
        super.mainHandlerMessage(message);
        switch (message.what) {
            // Each condition toggle carries an Integer in obj: 0 clears the flag and any other
            // value sets it. The cast unboxes, so obj has to be an Integer.
            case AddLinkageConditionAdapter.MSG_LINKAGE_SYSTEM_CONDITION: //系统时间
                int t = (int) message.obj;
                if (t == 0) {
                    systemTimeChecked = false;
                } else {
                    systemTimeChecked = true;
                }
                break;
            case AddLinkageConditionAdapter.MSG_LINKAGE_SUN_CONDITION: //日出日落
                int s = (int) message.obj;
                if (s == 0) {
                    sunTimeChecked = false;
                } else {
                    sunTimeChecked = true;
                }
                break;
            case AddLinkageConditionAdapter.MSG_LINKAGE_OUT_TEMP_CONDITION: //室外温度
                int out_t = (int) message.obj;
                if (out_t == 0) {
                    outTempChecked = false;
                } else {
                    outTempChecked = true;
                }
                break;
            case AddLinkageConditionAdapter.MSG_LINKAGE_OUT_HUMIDITY_CONDITION: //室外湿度
                int out_h = (int) message.obj;
                if (out_h == 0) {
                    outHumidityChecked = false;
                } else {
                    outHumidityChecked = true;
                }
                break;
            case AddLinkageConditionAdapter.MSG_LINKAGE_QUALITY_CONDITION: //空气质量
                int q = (int) message.obj;
                if (q == 0) {
                    qualityChecked = false;
                } else {
                    qualityChecked = true;
                }
                break;
            case AddLinkageConditionAdapter.MSG_LINKAGE_WEATHER_CONDITION: //天气
                int w = (int) message.obj;
                if (w == 0) {
                    weatherChecked = false;
                } else {
                    weatherChecked = true;
                }
                break;
            case AddLinkageConditionAdapter.MSG_LINKAGE_LEAVE_CONDITION: //离家
                int lea = (int) message.obj;
                if (lea == 0) {
                    leaveChecked = false;
                } else {
                    leaveChecked = true;
                }
                break;
            case AddLinkageConditionAdapter.MSG_LINKAGE_ARRIVE_CONDITION: //到家
                int arr = (int) message.obj;
                if (arr == 0) {
                    arriveChecked = false;
                } else {
                    arriveChecked = true;
                }
                break;
            case AddLinkageConditionAdapter.MSG_LINKAGE_BIND_CONDITION: //绑定关系
                int bind = (int) message.obj;
                if (bind == 0) {
                    bindChecked = false;
                } else {
                    bindChecked = true;
                }

                break;
            // The fragment's plain item click returns from the device list to the condition
            // groups.
            case LinkageConditionDeviceFragment.MSG_LISTITEM_ITEM_CLICK:
                //隐藏设备列表
                hideDeviceListView();
                break;
            // An arg1 of 0 removes every selected entry with the same device number, through the
            // iterator so removal during the loop is allowed. Any other value appends the device
            // without checking for an existing entry.
            case LinkageConditionDeviceFragment.MSG_LISTITEM_DEVICE_ITEM_CLICK: //设备选中状态变化
                TbDevice device = (TbDevice) message.obj;
                int state = message.arg1;
                if (state == 0) {
                    Iterator<TbDevice> iterator = selectedDevices.iterator();
                    while (iterator.hasNext()) {
                        TbDevice d = iterator.next();
                        if (d.getDeviceNo().equals(device.getDeviceNo())) {
                            iterator.remove();
                        }
                    }
                } else {
                    selectedDevices.add(device);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Keeps the devices in mDevices that can act as conditions, sorts them, builds unique
     * floor-plus-room labels and shows them in the device fragment in place of the group list.
     */
    private void showDeviceListView() {
        mBelongTypes = new ArrayList<>();
        List<TbDevice> devices = new ArrayList<>();

        if (mDevices != null) {
            for (TbDevice device : mDevices) {
                // Skipped: subtypes 9017 and 9027 always, and 9159 when linkageType is false. A
                // 9099 device is skipped when its coordinator, looked up by terminal sequence, has
                // the YSV_A model or linkageType is false; a 9099 device with no coordinator is
                // kept.
                if (LinkageUtils.isLinkageCondition(device)) {
                    if (device.getSubType().equals("9017") || device.getSubType().equals("9027")) {
                        continue;
                    }
                    if (!linkageType && device.getSubType().equals("9159")) {
                        continue;
                    }
                    if ("9099".equals(device.getSubType())) {
                        //过滤温湿度ypc
                        TbCoordinator coordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(device.getTerminalSequence());
                        if (coordinator != null && (coordinator.getProductModel().equals(CoordinatorProductModel.YSV_A.getProductModel()) || !linkageType)) {
                            continue;
                        }
                    }
                    // 未分配楼层的设备只在类别为0时加入
                    if (mBelongNo.equals(String.valueOf(10000)) && device.getFloorNo().isEmpty()) {
                        if (mCategory == 0) {
                            devices.add(device);
                        }
                    } else if (containLock) { //不过滤门锁
                        devices.add(device);
                    } else { //过滤掉门锁
                        // Lock filtering drops type 10003 and subtypes 9149 and 9017.
                        if (!device.getType().equals("10003")
                                && !device.getSubType().equals("9149")
                                && !device.getSubType().equals("9017")) {
                            devices.add(device);
                        }
                    }

                }
            }
        }

        // Devices without a floor sort last. On different floors the numeric floor values decide,
        // so floor 2 comes before floor 10 (2 - 10 = -8). On the same floor the rooms' orderNo
        // decides. If either room is missing from the database, the equal floor values are used
        // and the pair compares as 0. Floor numbers must parse as integers.
        Collections.sort(devices, new Comparator<TbDevice>() {
            @Override
            public int compare(TbDevice o1, TbDevice o2) {
                if (o1.getFloorNo().isEmpty() && o2.getFloorNo().isEmpty()) {
                    return 0;
                } else if (o1.getFloorNo().isEmpty()) {
                    return 1;
                } else if (o2.getFloorNo().isEmpty()) {
                    return -1;
                } else {
                    int num = 0;
                    int num2 = 0;
                    if (Integer.parseInt(o1.getFloorNo()) - Integer.parseInt(o2.getFloorNo()) == 0) {
                        TbRoom room = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(o1.getRoomNo());
                        TbRoom room2 = RoomTaskHandler.getInstance().getRoomFromDbByRoomNo(o2.getRoomNo());
                        if (room != null && room2 != null) {
                            num = room.getOrderNo();
                            num2 = room2.getOrderNo();
                        } else {
                            num = Integer.parseInt(o1.getFloorNo());
                            num2 = Integer.parseInt(o2.getFloorNo());
                        }
                    } else {
                        num = Integer.parseInt(o1.getFloorNo());
                        num2 = Integer.parseInt(o2.getFloorNo());
                    }
                    return num - num2;
                }
            }
        });

        // Labels follow the sorted device order and each is added once. A room whose name equals
        // the all_controll string is labelled as unallocated instead.
        for (int i = 0; i < devices.size(); i++) {
            TbDevice device = devices.get(i);
            String s = FloorRoomNameParse.parseFloorNo(this, device.getFloorNo()) + device.getRoomName();
            if (this.getString(R.string.all_controll).equals(device.getRoomName())) {
                s = this.getString(R.string.unallocated_room);
            }
            if (!mBelongTypes.contains(s)) {
                mBelongTypes.add(s);
            }
        }
        // The unallocated label is moved to the end when the category is 0 and dropped otherwise.
        int index = mBelongTypes.indexOf(this.getString(R.string.unallocated_room));
        if (index != -1) {
            mBelongTypes.remove(index);
            if (0 == mCategory) {
                mBelongTypes.add(this.getString(R.string.unallocated_room));
            }

        }
        //显示设备列表
        flDevice.setVisibility(View.VISIBLE);
        expandListview.setVisibility(View.GONE);

        // The fragment gets the devices and labels only when it is first created. Later calls just
        // show it, so lists rebuilt on those calls are not passed in.
        supportFragmentManager = getSupportFragmentManager();
        fragmentTransaction = supportFragmentManager.beginTransaction();

        if (deviceFragment == null) {
            deviceFragment = new LinkageConditionDeviceFragment(baseHandler, playerType, devices, mBelongTypes);
            fragmentTransaction.add(R.id.fl_device, deviceFragment).commit();
        } else {
            fragmentTransaction.show(deviceFragment).commit();
        }

    }

    /**
     * Reverses the visibility swap of showDeviceListView. It is reached through the fragment's
     * item click, so the fragment already exists.
     */
    private void hideDeviceListView() {
        flDevice.setVisibility(View.GONE);
        expandListview.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().hide(deviceFragment).commit();
    }


    /**
     * Adds a condition for each set flag in a fixed order (system time, sun, outdoor temperature,
     * outdoor humidity, air quality, weather, leaving, arriving, binding), then one for each
     * checked selected device. Each condition gets relation 1 and orderNo 0.
     */
    private void checkCondition() {
        // Keeps the linkage number from the extras; the condition list starts empty.
        Linkage linkage = new Linkage(Parcel.obtain());
        linkage.setLinkageNo(mLinkageNo);
        linkage.setConditions(new ArrayList<>());

        //系统时间
        if (systemTimeChecked) {
            // Spans 00:00 to 23:59, with a repeat string of seven 1s.
            LinkageCondition linkageCondition = new LinkageCondition(Parcel.obtain());
            linkageCondition.setType("T");
            linkageCondition.setTypeNo("");
            //联动条件=and
            linkageCondition.setRelation("1");
            linkageCondition.setIsStartup("0");
            linkageCondition.setConditionKey("");
            linkageCondition.setStartTime("00:00");
            linkageCondition.setEndTime("23:59");
            linkageCondition.setRepeat("1111111");
            linkageCondition.setOrderNo("0");
            linkage.getConditions().add(linkageCondition);
        }

        //日出日落
        if (sunTimeChecked) {
            // Returns before any result is set when the house has no coordinates. Conditions built
            // so far, such as the system time one, are discarded and the activity stays open.
            if (!showCheckHouseLocation()) { //检查设置房屋坐标
                return;
            }
            LinkageCondition linkageCondition = new LinkageCondition(Parcel.obtain());
            linkageCondition.setType("U");
            linkageCondition.setTypeNo("");
            //联动条件=and
            linkageCondition.setRelation("1");
            linkageCondition.setIsStartup("0");
            linkageCondition.setConditionKey("");
            linkageCondition.setConditionSelectMode("");
            linkageCondition.setStartConditionVal("0");
            linkageCondition.setEndConditionVal("0");

            // The stored epoch times are formatted in the default time zone. For example, a
            // sunrise fetched as 06:12:30 local time becomes "06:12".
            String startTime = new SimpleDateFormat("HH:mm").format(new Date(mSunriseTime));
            String endTime = new SimpleDateFormat("HH:mm").format(new Date(mSunsetTime));

            linkageCondition.setStartTime(startTime);
            linkageCondition.setEndTime(endTime);
            // startType 1 goes with the sunrise start time and endType 2 with the sunset end time.
            linkageCondition.setStartType("1");
            linkageCondition.setEndType("2");
            linkageCondition.setRepeat("1111111");
            linkageCondition.setOrderNo("0");
            linkage.getConditions().add(linkageCondition);
        }

        //室外温度
        if (outTempChecked) {
            // The four outdoor conditions share type E and differ by typeNo 1 to 4. Temperature
            // starts with 8 as both values and humidity with 0. Air quality and weather use key 0
            // and empty values.
            LinkageCondition linkageCondition = new LinkageCondition(Parcel.obtain());
            linkageCondition.setType("E");
            linkageCondition.setTypeNo("1");
            //联动条件=and
            linkageCondition.setRelation("1");
            linkageCondition.setIsStartup("0");
            linkageCondition.setConditionKey("1");
            linkageCondition.setConditionSelectMode("1");
            //设置默认温度
            linkageCondition.setStartConditionVal("8");
            linkageCondition.setEndConditionVal("8");
            linkageCondition.setStartTime("");
            linkageCondition.setEndTime("");
            linkageCondition.setRepeat("1111111");
            linkageCondition.setOrderNo("0");
            linkage.getConditions().add(linkageCondition);
        }

        //室外湿度
        if (outHumidityChecked) {
            LinkageCondition linkageCondition = new LinkageCondition(Parcel.obtain());
            linkageCondition.setType("E");
            linkageCondition.setTypeNo("2");
            //联动条件=and
            linkageCondition.setRelation("1");
            linkageCondition.setIsStartup("0");
            linkageCondition.setConditionKey("1");
            linkageCondition.setConditionSelectMode("1");
            linkageCondition.setStartConditionVal("0");
            linkageCondition.setEndConditionVal("0");
            linkageCondition.setStartTime("");
            linkageCondition.setEndTime("");
            linkageCondition.setRepeat("1111111");
            linkageCondition.setOrderNo("0");
            linkage.getConditions().add(linkageCondition);
        }

        //空气质量
        if (qualityChecked) {
            LinkageCondition linkageCondition = new LinkageCondition(Parcel.obtain());
            linkageCondition.setType("E");
            linkageCondition.setTypeNo("3");
            //联动条件=and
            linkageCondition.setRelation("1");
            linkageCondition.setIsStartup("0");
            linkageCondition.setConditionKey("0");
            linkageCondition.setConditionSelectMode("1");
            linkageCondition.setStartConditionVal("");
            linkageCondition.setEndConditionVal("");
            linkageCondition.setStartTime("");
            linkageCondition.setEndTime("");
            linkageCondition.setRepeat("1111111");
            linkageCondition.setOrderNo("0");
            linkage.getConditions().add(linkageCondition);
        }

        //天气
        if (weatherChecked) {
            LinkageCondition linkageCondition = new LinkageCondition(Parcel.obtain());
            linkageCondition.setType("E");
            linkageCondition.setTypeNo("4");
            //联动条件=and
            linkageCondition.setRelation("1");
            linkageCondition.setIsStartup("0");
            linkageCondition.setConditionKey("0");
            linkageCondition.setConditionSelectMode("1");
            linkageCondition.setStartConditionVal("");
            linkageCondition.setEndConditionVal("");
            linkageCondition.setStartTime("");
            linkageCondition.setEndTime("");
            linkageCondition.setRepeat("1111111");
            linkageCondition.setOrderNo("0");
            linkage.getConditions().add(linkageCondition);
        }

        //离家
        if (leaveChecked) {
            // Leaving and arriving share type L and differ only in conditionKey: 2 for leaving and
            // 1 for arriving. Both carry this phone's UUID, the stored place name and the stored
            // coordinates joined as latitude:longitude.
            LinkageCondition linkageCondition = new LinkageCondition(Parcel.obtain());
            linkageCondition.setType("L");
            linkageCondition.setTypeNo("");
            //联动条件=and
            linkageCondition.setRelation("1");
            linkageCondition.setIsStartup("1");
            linkageCondition.setConditionKey("2");
            linkageCondition.setConditionSelectMode("1");
            linkageCondition.setStartConditionVal("");
            linkageCondition.setEndConditionVal("");
            linkageCondition.setMac(PhoneUUIDUtils.getDeviceUUID(this));
            linkageCondition.setGeographicalPosition(locationInfo);
            linkageCondition.setLongitudeAndlatitude(latitude + ":" + longitude);
            linkageCondition.setStartTime("");
            linkageCondition.setEndTime("");
            linkageCondition.setRepeat("");
            linkageCondition.setOrderNo("0");
            linkage.getConditions().add(linkageCondition);
        }

        //到家
        if (arriveChecked) {
            LinkageCondition linkageCondition = new LinkageCondition(Parcel.obtain());
            linkageCondition.setType("L");
            linkageCondition.setTypeNo("");
            //联动条件=and
            linkageCondition.setRelation("1");
            linkageCondition.setIsStartup("1");
            linkageCondition.setConditionKey("1");
            linkageCondition.setConditionSelectMode("1");
            linkageCondition.setStartConditionVal("");
            linkageCondition.setEndConditionVal("");
            linkageCondition.setMac(PhoneUUIDUtils.getDeviceUUID(this));
            linkageCondition.setGeographicalPosition(locationInfo);
            linkageCondition.setLongitudeAndlatitude(latitude + ":" + longitude);
            linkageCondition.setStartTime("");
            linkageCondition.setEndTime("");
            linkageCondition.setRepeat("");
            linkageCondition.setOrderNo("0");
            linkage.getConditions().add(linkageCondition);
        }

        //绑定关系
        if (bindChecked) {
            // The binding condition has type S, isStartup 1 and key 1, with no times or repeat.
            LinkageCondition linkageCondition = new LinkageCondition(Parcel.obtain());
            linkageCondition.setType("S");
            linkageCondition.setTypeNo("");
            //联动条件=and
            linkageCondition.setRelation("1");
            linkageCondition.setIsStartup("1");
            linkageCondition.setConditionKey("1");
            linkageCondition.setConditionSelectMode("");
            linkageCondition.setStartConditionVal("");
            linkageCondition.setEndConditionVal("");
            linkageCondition.setStartTime("");
            linkageCondition.setEndTime("");
            linkageCondition.setRepeat("");
            linkageCondition.setOrderNo("0");
            linkage.getConditions().add(linkageCondition);
        }


        // Devices whose isChecked is false are skipped even when they are in selectedDevices.
        if (selectedDevices.size() > 0) {
            for (TbDevice device : selectedDevices) {
                if (device.isChecked()) {
                    LinkageCondition linkageCondition = new LinkageCondition(Parcel.obtain());
                    // Devices for which Utils.isLinkageOnleyTypeDDevice is true become type D with
                    // key 0. The others become type R with the default key from LinkageUtils, and
                    // isStartup is 1 except for subtype 9106.
                    if (Utils.isLinkageOnleyTypeDDevice(device.getType(), device.getSubType())) {
                        linkageCondition.setType("D");
                        linkageCondition.setIsStartup("0");
                        linkageCondition.setConditionKey("0");
                    } else {
                        linkageCondition.setType("R");
                        if (device.getSubType().equals("9106")) {
                            linkageCondition.setIsStartup("0");
                        } else {
                            linkageCondition.setIsStartup("1");
                        }
                        linkageCondition.setConditionKey(LinkageUtils.getLinkageDefaultConditionKey(device.getSubType(), device.getType()));
                    }
                    // Stores both the device object and its number as typeNo. Values start at 0 to
                    // 0 with select mode 1.
                    linkageCondition.setDevice(device);
                    linkageCondition.setTypeNo(device.getDeviceNo());
                    //联动条件=and
                    linkageCondition.setRelation("1");
                    linkageCondition.setStartTime("");
                    linkageCondition.setEndTime("");
                    linkageCondition.setRepeat("");
                    linkageCondition.setOrderNo("0");
                    linkageCondition.setConditionSelectMode("1");
                    linkageCondition.setStartConditionVal("0");
                    linkageCondition.setEndConditionVal("0");
                    linkage.getConditions().add(linkageCondition);
                }
            }
        }
        // The launching intent is reused as the result, so its extras go back with the Linkage
        // placed under "linkagetrigger", replacing the string read in init. The child tags are
        // written again, with 0 when child_linkage_tag was absent.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("linkagetrigger", linkage);
        intent.putExtras(bundle);
        intent.putExtra("child_linkage_unique_tag", getIntent().getStringExtra("child_linkage_unique_tag"));
        intent.putExtra("child_linkage_tag", getIntent().getIntExtra("child_linkage_tag", 0));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init does all setup, including setContentView.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in init.
        bind.unbind();
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so the caller receives RESULT_CANCELED and no
        // linkage.
        finish();
    }

}
