/*
 * Shows the house's rooms as a vertical list of picture cards, optionally narrowed to one floor,
 * and fills each card with live device statistics. Rooms come from the room database, customRooms
 * tags the default room and inserts a header row before each floor's first room, and selectedFloor
 * hands the rows and the statistics from getFormatValue to the adapter. Device lists are cached in
 * deviceValue and per-row results in mulRoomValue, keyed by room number or, for floor headers, by
 * floor number. A full reload (reloadRoom true) clears the device cache and rebuilds the rows,
 * while a device event patches the cached device and redraws only the rows it belongs to. Tapping
 * a row opens the room screen through the parent fragment.
 */
package com.telsanex.v5.main.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telsanex.basemodule.Constants.SpConstants;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.floor.TbFloor;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.event.DeviceEvent;
import com.telsanex.networkmodule.event.VoiceControlEvent;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.FloorTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.main.home.NoAlphaItemAnimator;
import com.telsanex.v5.main.home.OnRecyclerViewClickListener;
import com.telsanex.v5.main.home.activity.FloorAndRoomActivity;
import com.telsanex.v5.main.home.adapter.RoomPicAdapter;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.util.AirFreshOperateValueUtils;
import com.telsanex.v5.util.AirOperateValueUtils;
import com.telsanex.v5.util.DeviceInfoUtils;
import com.telsanex.v5.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间列表界面
 */
public class HomePicFragment extends BaseFragment {

    @BindView(R.id.rv_room_list)
    RecyclerView rvRoomList;
    private Activity mActivity;
    private RoomPicAdapter roomPicAdapter;
    /**
     * Per-row statistics from getFormatValue, keyed by room number or, for floor header rows, by
     * floor number; entries are overwritten when recomputed but not removed here, and the same map
     * is handed to the adapter each time.
     */
    private HashMap<String, HashMap<String, Object>> mulRoomValue = new HashMap<>();
    /**
     * Cached device lists under the same keys as mulRoomValue; emptied on every room reload so the
     * next statistics pass reads the database again.
     */
    private HashMap<String, List<TbDevice>> deviceValue = new HashMap<>();
    private HashMap<String, HashMap<String, Object>> formatValue;
    /**
     * Rows currently shown; replaced by whatever list the room handler returns, which customRooms
     * then grows in place with floor header rows.
     */
    private List<TbRoom> allRoomsFromDB = Collections.synchronizedList(new ArrayList<TbRoom>());
    private String firstPage = "";
    private Unbinder bind;
    /**
     * Floor number to floor picture URL, used as the image of each inserted floor header row.
     */
    private HashMap<String, String> floorPicMap = new HashMap<>();
    private String selectFloor = "";//当前选择的楼层  "" = 全屋
    private boolean isNeedRefesh = true;

    /**
     * 默认房间设为全屋类型；楼层未隐藏时，在每层首个房间前插入楼层项
     */
    private synchronized List<TbRoom> customRooms(List<TbRoom> allRooms) {
        // Floor of the last inserted header; a floor that reappears after a different floor gets
        // another header.
        String currentFloor = "";
        boolean floorHide = SharedPreferenceUtils.getFloorHideState(activity);
        for (int i = 0; i < allRooms.size(); i++) {
            TbRoom tbRoom = allRooms.get(i);
            if (tbRoom.isDefault()) {
                // showRoomPage and getFormatValue tell row kinds apart by comparing the type with
                // this string and with the floor-name string.
                tbRoom.setType(activity.getResources().getString(R.string.whole_house));
            } else {
                if (!floorHide){
                    String floorNo = tbRoom.getFloorNo();
                    if (!floorNo.isEmpty() && !floorNo.equals(currentFloor)) {
                        TbRoom newFloorRoom = new TbRoom();
                        newFloorRoom.setFloorNo(floorNo);
                        newFloorRoom.setType(activity.getResources().getString(R.string.floor_name));
                        newFloorRoom.setAreaSettingImageURL(floorPicMap.get(floorNo));
                        newFloorRoom.setName("");
                        // Inserting at i pushes the current room to i+1, where the next iteration
                        // sees it again; its floor now equals currentFloor, so no second header is
                        // added. Example: [living(F1), bed(F1), study(F2)] becomes [F1 header,
                        // living, bed, F2 header, study].
                        allRooms.add(i, newFloorRoom);
                        currentFloor = floorNo;
                    }
                }
            }
        }
        return allRooms;
    }

    /**
     * 进入房间界面
     */
    private void showRoomPage(TbRoom room) {
        Intent intent = new Intent(activity, FloorAndRoomActivity.class);
        // Ordinary rooms send both floor and room number; whole-house and floor header rows send
        // only the floor number.
        if (!room.getType().equals(getResources().getString(R.string.whole_house)) && !room.getType().equals(getResources().getString(R.string.floor_name))) {
            intent.putExtra("floorNo", room.getFloorNo());
            intent.putExtra("roomNo", room.getRoomNo());
        } else {
            intent.putExtra("floorNo", room.getFloorNo());
        }
        intent.putExtra("areaSettingImageURL", room.getAreaSettingImageURL());
        intent.putExtra("allRoomsFromDB", room);
        // The room screen is started by the parent HomeLeftFragment; under any other parent the
        // tap does nothing.
        Fragment fragment = getParentFragment();
        if (fragment instanceof HomeLeftFragment) {
            ((HomeLeftFragment) fragment).startRoomActivity(intent);
        }
    }

    /**
     * Runs on each view creation: binds views, loads the rows for selectFloor, reuses an adapter
     * left from an earlier view, then lets selectedFloor reload the rows and compute statistics.
     */
    private void init(View rootView) {

        //初始化Butterknife
        bind = ButterKnife.bind(this, rootView);
        //加载全屋或所选楼层的房间
        initFloorPicMap();
        if (selectFloor.isEmpty()) {
            allRoomsFromDB = RoomTaskHandler.getInstance().getAllRoomsFromDB();
        } else {
            allRoomsFromDB = RoomTaskHandler.getInstance().getRoomsFromDBByFloorNo(selectFloor);
        }
        //设置全屋类型并插入楼层项
        customRooms(allRoomsFromDB);
        rvRoomList.setLayoutManager(new LinearLayoutManager(activity));
        rvRoomList.setItemAnimator(new NoAlphaItemAnimator());
        //设置是否是普通成员
        isOrdinaryMember = Utils.judgeIsOrdinaryMembers(mCurHouseInfo);
        // An existing adapter is kept when the view is recreated; only its member flag is
        // refreshed below.
        if (roomPicAdapter == null) {
            roomPicAdapter = new RoomPicAdapter(activity, allRoomsFromDB,  isOrdinaryMember);
            roomPicAdapter.setItemClickListener(null);
            roomPicAdapter.setHasStableIds(true);
        }
        roomPicAdapter.setOrdinary(isOrdinaryMember);
        rvRoomList.setAdapter(roomPicAdapter);
        //设置监听事件
        roomPicAdapter.setItemClickListener(new OnRecyclerViewClickListener() {
            @Override
            public void onItemClickListener(int position) {
                // Taps that isFastClick flags are ignored, so one quick double tap does not open
                // the room screen twice.
                if (isFastClick()) {
                    return;
                }
                // Reads the field at tap time, so after selectedFloor swaps the list, positions
                // index the new rows.
                TbRoom room = allRoomsFromDB.get(position);
                showRoomPage(room);
            }

            @Override
            public void onFloorPlanItemClickListener(TbRoom mTbRoom) {
            }

            @Override
            public void onFloorPlanOpen(String floorNo) {

            }

            @Override
            public void onItemIconClickListener(int position) {

            }
        });
        // Reloads the rows from the database once more and fills in statistics through the
        // full-reload path.
        selectedFloor(selectFloor, true, null);
    }

    /**
     * Only floors with both a number and a picture URL are stored; entries are added or
     * overwritten here, never removed.
     */
    private void initFloorPicMap() {
        //初始化楼层图片信息
        List<TbFloor> all = FloorTaskHandler.getInstance().getAll();
        for (TbFloor floor : all) {
            if (!TextUtils.isEmpty(floor.getFloorNo()) && !TextUtils.isEmpty(floor.getAreaSettingImageURL())){
                floorPicMap.put(floor.getFloorNo(), floor.getAreaSettingImageURL());
            }
        }
    }

    /**
     * 创建带楼层参数的实例
     */
    public static HomePicFragment newInstance(String floorNo) {
        HomePicFragment fragment = new HomePicFragment();
        Bundle args = new Bundle();
        // The floor number is stored under the key "floor" in the fragment arguments.
        args.putString("floor", floorNo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 统计各房间/楼层的开启的灯、能耗、开启数量、温度和传感器状态
     */
    private synchronized HashMap<String, HashMap<String, Object>> getFormatValue(String selectFloor, boolean reloadRoom, TbDevice device, List<TbRoom> roomsData) {
        // flag decides whether the current row is recomputed; noRoomUpdated turns false after the
        // first row that matches the device.
        boolean flag = true;
        boolean noRoomUpdated = true;
        for (TbRoom room : roomsData) {
            List<TbDevice> devices;
            //只更新与该设备相关的项，全屋项只在尚未更新其他项时更新
            if (reloadRoom || device == null) {
                flag = true;
            } else {
                // During a device update the whole-house row is recomputed only while no earlier
                // row has matched, floor headers when the device's floor matches, and ordinary
                // rooms when its room number matches. Example: in [whole house, F1 header,
                // kitchen], a kitchen device on F1 refreshes all three, since the whole-house row
                // comes before any match.
                if (room.getType().equals(mActivity.getResources().getString(R.string.whole_house))) {
                    flag = noRoomUpdated;
                } else if (room.getType().equals(mActivity.getResources().getString(R.string.floor_name))) {
                    flag = device.getFloorNo().equals(room.getFloorNo());
                } else {
                    flag = device.getRoomNo().equals(room.getRoomNo());
                }
                if (flag) {
                    noRoomUpdated = false;
                }
            }
            if (flag) {
                if (room.getType().equals(mActivity.getResources().getString(R.string.whole_house))) {
                    // Device lists are cached in deviceValue by room number, or by floor number
                    // for header rows. They are read from the database again after each room reload.
                    if (deviceValue.get(room.getRoomNo()) == null) {
                        devices = DeviceTaskHandler.getInstance().getDevicesAllOrderFromDB();
                        deviceValue.put(room.getRoomNo(), devices);
                    } else {
                        devices = deviceValue.get(room.getRoomNo());
                    }
                } else if (room.getType().equals(mActivity.getResources().getString(R.string.floor_name))) {
                    if (deviceValue.get(room.getFloorNo()) == null) {
                        devices = DeviceTaskHandler.getInstance().getFloorDevicesFromDB(room.getFloorNo());
                        deviceValue.put(room.getFloorNo(), devices);
                    } else {
                        devices = deviceValue.get(room.getFloorNo());
                    }
                } else {
                    if (deviceValue.get(room.getRoomNo()) == null) {
                        devices = DeviceTaskHandler.getInstance().getRoomDevicesFromDB(room.getRoomNo());
                        deviceValue.put(room.getRoomNo(), devices);
                    } else {
                        devices = deviceValue.get(room.getRoomNo());
                    }
                }
                // A null list from the database leaves the row's earlier statistics in
                // mulRoomValue untouched.
                if (devices != null) {
                    if (!reloadRoom && device != null) {
                        // The event's state is copied into the cached device objects in place, so
                        // later passes that reuse the cache see it without a database read.
                        for (TbDevice tbDevice : devices) {
                            if (tbDevice.getDeviceNo().equals(device.getDeviceNo())) {
                                tbDevice.setState(device.getState());
                                tbDevice.setValue(device.getValue());
                                tbDevice.setIsOnline(device.getIsOnline());
                                // Only for the listed sub-types is the sensor state copied as
                                // well.
                                if ("6001".equals(device.getSubType()) || "6010".equals(device.getSubType()) ||
                                        "6002".equals(device.getSubType()) || "6006".equals(device.getSubType()) ||
                                        "6005".equals(device.getSubType()) || "6011".equals(device.getSubType()) || "6012".equals(device.getSubType())) {
                                    tbDevice.setSensorState(device.getSensorState());
                                }
                            }
                        }
                    }
                    HashMap<String, Object> temp = new HashMap<>();
                    List<TbDevice> listLightOpen = new ArrayList<>();
                    int onlineNum = 0;

                    boolean isShowLight = false;
                    boolean isShowEnergy = false;
                    // Temperature sums and counts per device kind; the average below uses the
                    // first kind with a reading, in the order 7003, 10005, 10006, 10004.
                    float tempTotal7003 = 0;
                    int myTempValue7003 = 0;
                    float temVa10005 = 0.0f;
                    int tempValidNum10005 = 0;
                    float temVa10006 = 0.0f;
                    int tempValidNum10006 = 0;
                    float temVa10004 = 0.0f;
                    int tempValidNum10004 = 0;
                    for (TbDevice tmpDevice : devices) {
                        // Energy display depends on any device in the row, online or not.
                        if (!isShowEnergy && Utils.hasEnergy(tmpDevice.getSubType())) {
                            isShowEnergy = true;
                        }
                        //可用开关计算
                        if (tmpDevice.onlineState()) {
                            //灯是否显示
                            if (Utils.hasLight(tmpDevice.getSubType())) {
                                // A light counts only if online, open and its hidden flag is set
                                // and false; a null hidden flag excludes it.
                                if (tmpDevice.isOpen() && tmpDevice.getHidden() != null && !tmpDevice.isHidden()) {
                                    listLightOpen.add(tmpDevice);
                                    isShowLight = true;
                                }
                            }
                            //智能家居设备显示开关数量
                            if (!DeviceInfoUtils.isAnotherDevice(Integer.parseInt(tmpDevice.getType()))) {
                                if (DeviceInfoUtils.isSupportTouchOpen(tmpDevice.getSubType(),Integer.parseInt(tmpDevice.getType())) && tmpDevice.isOpen() && tmpDevice.getHidden() != null && !tmpDevice
                                        .isHidden()) {
                                    // onlineNum counts online, open, visible devices that support
                                    // touch switching, while totalNum below counts every device in
                                    // the row.
                                    onlineNum++;
                                }
                            }

                            //温度处理
                            if (tmpDevice.getSubType().equals("7003") && !TextUtils.isEmpty(tmpDevice.getValue("temperature"))) {
                                myTempValue7003++;
                                // Devices without a temperature value are skipped. Float.parseFloat
                                // still throws if the value is not numeric.
                                tempTotal7003 = tempTotal7003 + Float.parseFloat(tmpDevice.getValue("temperature"));
                            }
                            if (Utils.getDeviceClass(tmpDevice.getType()) == 10005 || Utils.getDeviceClass(tmpDevice.getType()) == 10006 || Utils.getDeviceClass(tmpDevice
                                    .getType()) == 10004) {
                                if (Utils.getDeviceClass(tmpDevice.getType()) == 10005) {
                                    if (tmpDevice.getValue().contains("currenttemp")) {
                                        // Class 10005 and 10004 readings are skipped for sub-types
                                        // the helpers mark as having no temperature or no chart;
                                        // class 10006 counts any value containing currenttemp.
                                        if (!AirOperateValueUtils.hasNoTemp(Integer.parseInt(tmpDevice.getSubType()))) {
                                            tempValidNum10005++;
                                            temVa10005 = temVa10005 + Float
                                                    .parseFloat(tmpDevice.getValue("currenttemp"));
                                        }
                                    }
                                }
                                if (Utils.getDeviceClass(tmpDevice.getType()) == 10006) {
                                    if (tmpDevice.getValue().contains("currenttemp")) {
                                        tempValidNum10006++;
                                        temVa10006 = temVa10006 + Float
                                                .parseFloat(tmpDevice.getValue("currenttemp"));
                                    }
                                }
                                if (Utils.getDeviceClass(tmpDevice.getType()) == 10004) {
                                    if (tmpDevice.getValue().contains("currenttemp")) {
                                        if (!AirFreshOperateValueUtils.hasNoChart(Integer.parseInt(tmpDevice.getSubType()))) {
                                            tempValidNum10004++;
                                            temVa10004 = temVa10004 + Float
                                                    .parseFloat(tmpDevice.getValue("currenttemp"));
                                        }
                                    }
                                }

                            }

                        }
                    }
                    // Example: two 7003 readings of 22 and 25 give getTemp(47, 2) = "23℃", and
                    // readings of the other kinds are then ignored. With no readings the text
                    // stays empty.
                    String averageTem = "";
                    if (myTempValue7003 != 0) {
                        averageTem = getTemp(tempTotal7003, myTempValue7003);
                    } else if (tempValidNum10005 != 0) {
                        averageTem = getTemp(temVa10005, tempValidNum10005);
                    } else if (tempValidNum10006 != 0) {
                        averageTem = getTemp(temVa10006, tempValidNum10006);
                    } else if (tempValidNum10004 != 0) {
                        averageTem = getTemp(temVa10004, tempValidNum10004);
                    }
                    //人体传感器状态
                    boolean sensorState = DeviceInfoUtils.getSensorState(devices);
                    temp.put("isShowLight", isShowLight);
                    temp.put("isShowEnergy", isShowEnergy);
                    temp.put("onlineNum", onlineNum);
                    temp.put("totalNum", devices.size());
                    temp.put("lightDevicesFromDB", listLightOpen);
                    temp.put("deviceTemp", averageTem);
                    temp.put("sensorState", sensorState);
                    // Floor headers are keyed by floor number and all other rows by room number,
                    // matching the deviceValue keys.
                    String key;
                    if (room.getType().equals(mActivity.getResources().getString(R.string.floor_name))) {
                        key = room.getFloorNo();
                    } else {
                        key = room.getRoomNo();
                    }
                    mulRoomValue.put(key, temp);
                }
            }
        }
        // Returns the shared map, which still holds entries of rows not recomputed in this pass.
        return mulRoomValue;
    }

    /**
     * Floors the average and drops a trailing ".0" before adding the degree sign. Example: 51.5
     * over 2 gives 25.75, floored to 25.0 and shown as "25℃"; -7 over 2 gives "-4℃". Callers only
     * pass a non-zero count.
     */
    private static String getTemp(float tempTotal10006, int tempValidNum10006) {
        String average = String.valueOf(Math.floor(tempTotal10006 / tempValidNum10006));
        if (average.endsWith(".0")) {
            average = average.replace(".0", "");
        }
        average = average + "℃";
        return average;
    }

    /**
     * 重新加载全部房间及楼层图片
     */
    public void initPicData() {//初始化房间布局图片
        // Floor pictures are reloaded before the activity check, so the map is refreshed even when
        // nothing is drawn.
        initFloorPicMap();
        if (activity==null){
            return;
        }
        if (roomPicAdapter!=null){
            roomPicAdapter = null;
        }
        // This first loads the whole house; selectedFloor at the end reloads the selected floor.
        allRoomsFromDB = RoomTaskHandler.getInstance().getAllRoomsFromDB();
        //设置全屋类型并插入楼层项
        customRooms(allRoomsFromDB);
        // A new adapter replaces any existing one on every call, so state held by the previous
        // adapter is dropped.
        roomPicAdapter = new RoomPicAdapter(activity, allRoomsFromDB, isOrdinaryMember);
        roomPicAdapter.setItemClickListener(null);
        //将房间推给适配器
        roomPicAdapter.setRooms(allRoomsFromDB);
        //更新当前住宅信息
        roomPicAdapter.setmCurHouseInfo();
        roomPicAdapter.setOrdinary(isOrdinaryMember);
        rvRoomList.setAdapter(roomPicAdapter);

        roomPicAdapter.setItemClickListener(new OnRecyclerViewClickListener() {
            @Override
            public void onItemClickListener(int position) {
                if (isFastClick()) {
                    return;
                }
                // Same tap handling as in init: the row is read from the current list at tap time.
                TbRoom room = allRoomsFromDB.get(position);
                showRoomPage(room);
            }

            @Override
            public void onFloorPlanItemClickListener(TbRoom mTbRoom) {
            }

            @Override
            public void onFloorPlanOpen(String floorNo) {


            }

            @Override
            public void onItemIconClickListener(int position) {

            }
        });
        selectedFloor(selectFloor, true, null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the resource lookups in getFormatValue and selectedFloor; the context must be
        // an Activity or the cast throws.
        this.mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = getFragmentView(R.layout.fragment_home, inflater, container);
        // The view is bound and filled with rows before it is returned.
        init(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("HomePic", "home onResume: "+ SpConstants.initFirstSubPage);
        if (roomPicAdapter != null) {
            // Refreshes the adapter's house information each time the fragment resumes.
            roomPicAdapter.setmCurHouseInfo();
        }
        //初始化主界面或房间子界面
        if (SpConstants.initFirstSubPage) { //只在启动时有效
            Log.e("HomePic", "home onResume: "+ SpConstants.initFirstSubPage);
            // The static flag is cleared first, so the start page opens at most once until the
            // flag is set again.
            SpConstants.initFirstSubPage = false;
            firstPage = SharedPreferenceUtils.getFirstStartPage(getActivity());
            boolean isShowIntelligence = SharedPreferenceUtils
                    .getSharedPreferenceBoolean(getActivity(),
                            "intelligence_guide_name",
                            "intelligence_guide_key", true);
            // The saved start page opens only when the guide preference is false; it defaults to
            // true, so nothing opens if it was never saved.
            if (!isShowIntelligence){ //不显示教程时
                showFirstRoomPage(firstPage);
            }
        }
    }

    /**
     * 切换楼层或设备状态变化时刷新房间列表
     *
     * @param reloadRoom 是否重新加载房间
     */
    public void selectedFloor(String floorNo, boolean reloadRoom, TbDevice device) {
        // selectFloor is stored even when activity is null, so a later init or initPicData loads
        // this floor.
        this.selectFloor = floorNo;
        if (activity == null) {
            return;
        }

        if (reloadRoom) {
            //更新楼层图片信息
            initFloorPicMap();
            // Clearing the cache makes getFormatValue read every device list again from the
            // database.
            deviceValue.clear();
            //切换楼层刷新Adapter
            if (allRoomsFromDB != null) {
                // The old rows are emptied and the adapter notified before the new list is loaded.
                allRoomsFromDB.clear();
                roomPicAdapter.notifyDataSetChanged();
            }
            if (floorNo.isEmpty()) {
                //显示全屋的时候
                allRoomsFromDB = RoomTaskHandler.getInstance().getAllRoomsFromDB();
            } else {
                allRoomsFromDB = RoomTaskHandler.getInstance().getRoomsFromDBByFloorNo(floorNo);
            }
            //设置全屋类型并插入楼层项
            customRooms(allRoomsFromDB);
            roomPicAdapter.setRooms(allRoomsFromDB);
        }
        // For a device update, index is the row of the device's room and floorIndex its floor
        // header, searched only in the whole-house view; if the room is not shown the update is
        // dropped without touching statistics.
        int index = -1;
        int floorIndex = -1;
        if (device != null) {
            for (int i = 0; i < allRoomsFromDB.size(); i++) {
                TbRoom room = allRoomsFromDB.get(i);
                if (device.getRoomNo().equals(room.getRoomNo())){
                    index = i;
                }
                if (floorNo.isEmpty() && room.getType().equals(mActivity.getResources().getString(R.string.floor_name)) && device.getFloorNo().equals
                        (room.getFloorNo())){
                    floorIndex = i;
                }
            }
            if (index == -1) {
                return;
            }
        }
        //遍历房间
        HashMap<String, HashMap<String, Object>> formatValue = getFormatValue(floorNo, reloadRoom, device, allRoomsFromDB);
        this.formatValue = formatValue;
        // The adapter is updated only while the fragment is added and not detached; the statistics
        // are still kept in formatValue otherwise.
        if (roomPicAdapter != null && isAdded() && !isDetached()) {
            roomPicAdapter.setCurrentSelectedFloor(floorNo);
            roomPicAdapter.setmCurHouseInfo();
            roomPicAdapter.setFormatValue(formatValue);
            if (device != null) {
                // A device update redraws position 0, the floor header when found and the device's
                // room row with the socketUpdate payload; any other call redraws every row.
                roomPicAdapter.notifyItemChanged(0, "socketUpdate");
                if (floorNo.isEmpty() && floorIndex != -1){
                    roomPicAdapter.notifyItemChanged(floorIndex, "socketUpdate");
                }
                roomPicAdapter.notifyItemChanged(index, "socketUpdate");
            } else {
                roomPicAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 选择默认界面
     */
    public void showFirstRoomPage(String firstPage) {
        // The first row matching the saved start page opens. A value longer than 20 characters is
        // compared with room numbers; otherwise with a label of the home string, a dash, the
        // parsed floor name (left out for the default room) and the room name.
        for (int i = 0; i < allRoomsFromDB.size(); i++) {
            TbRoom room = allRoomsFromDB.get(i);
            if (firstPage.length() > 20 && firstPage.equals(room.getRoomNo())) {
                showRoomPage(room);
                break;
            } else if (firstPage.equals(getResources().getString(R.string.home) +
                    "-" + (room.isDefault() ? ("") : (FloorRoomNameParse.parseFloorNo(getActivity(), room.getFloorNo()))) + room.getName())) {
                showRoomPage(room);
                break;
            }
        }
    }

    @Override
    public void updateDevice(DeviceEvent event) {
        super.updateDevice(event);
        // Acts only when there is an activity, the event names a device and MainActivity reports
        // that its view needs refreshing.
        if (activity != null && !event.getDeviceNo().isEmpty() && ((MainActivity) activity).isNeedRefreshView()) {
            //设备操作
            TbDevice tbDeviceFromDBByDeviceNo = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(event.getDeviceNo());
            // The event's device number is looked up in the database; unknown numbers are ignored.
            if (tbDeviceFromDBByDeviceNo != null) {
                // Only online, visible devices that are not of type 7 and either support touch
                // switching or are presence sensors trigger a partial refresh of the currently
                // selected floor.
                if (tbDeviceFromDBByDeviceNo.onlineState() && Integer.parseInt(tbDeviceFromDBByDeviceNo.getType()) != 7) {
                    if (DeviceInfoUtils.isSupportTouchOpen(tbDeviceFromDBByDeviceNo.getSubType(), Integer.parseInt(tbDeviceFromDBByDeviceNo.getType())) || DeviceInfoUtils
                            .isSomeoneSensor(tbDeviceFromDBByDeviceNo.getSubType())) {
                        if (tbDeviceFromDBByDeviceNo.getHidden() != null && !tbDeviceFromDBByDeviceNo.isHidden()) {
                            selectedFloor(selectFloor, false, tbDeviceFromDBByDeviceNo);
                        }
                    }
                }
            }
        }
    }


    /**
     * Redraws every row on a voice-control event with the statistics already stored, on the main
     * thread as the EventBus thread mode sets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void voiceControlUpdate(VoiceControlEvent voiceControlEvent) {
        if (roomPicAdapter != null) {
            roomPicAdapter.notifyDataSetChanged();
        }
    }

}
