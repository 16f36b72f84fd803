/*
 * Shows the current home's rooms as a two-column grid of cards, with an extra header card for each
 * floor and a whole-house card. The fragment has three entry points: init on view creation,
 * initPicData for a rebuild, and selectedFloor for a floor change or a single device push. Each
 * loads rooms from the local database and passes them through customRooms to add floor headers.
 * getFormatValue then works out per-card summaries (lights on, usable device count, total count,
 * average temperature, sensor state). These go to RoomListAdapter, keyed by floor or room number.
 * Device lists are cached in deviceValue on full loads and reused when a pushed device update only
 * patches one card.
 */
package com.telsanex.v5.main.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.floor.TbFloor;
import com.telsanex.networkmodule.bean.floorPlan.TbFloorPlan;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.event.DeviceEvent;
import com.telsanex.networkmodule.event.VoiceControlEvent;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.FloorPlanRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.FloorPlanTaskHandler;
import com.telsanex.networkmodule.network.task.FloorTaskHandler;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.main.home.NoAlphaItemAnimator;
import com.telsanex.v5.main.home.OnRecyclerViewClickListener;
import com.telsanex.v5.main.home.activity.FloorAndRoomActivity;
import com.telsanex.v5.main.home.adapter.RoomListAdapter;
import com.telsanex.v5.main.my.common.floorplan.FloorPlansActivity;
import com.telsanex.v5.service.RoomListEvent;
import com.telsanex.v5.util.AirFreshOperateValueUtils;
import com.telsanex.v5.util.AirOperateValueUtils;
import com.telsanex.v5.util.DeviceInfoUtils;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.util.WrapContentGridLayoutManager;
import com.telsanex.v5.widget.recycler.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Room list page embedded in MainActivity; device pushes arrive through the updateDevice and
 * roomListUpdate overrides, and voice-control events through EventBus.
 */
public class HomeListFragment extends BaseFragment {

    /**
     * Released nowhere in the shown code; it holds the ButterKnife binding made in init.
     */
    private Unbinder bind;
    @BindView(R.id.rv_room_list)
    RecyclerView rvRoomList;

    /**
     * Set in onAttach from the context, and used for resource strings; selectedFloor does nothing
     * to the list while it is null.
     */
    private Activity mActivity;
    private SpacesItemDecoration spacesItemDecoration;

    private RoomListAdapter roomListAdapter;

    /**
     * Serves both as the request code for FloorPlansActivity and as the adapter view type that the
     * span lookup treats as full-width.
     */
    private final int REQUEST_CODE_FLOOR_PLAN = 16;

    /**
     * Same activity as mActivity, cast to MainActivity in onCreateView; onAttach runs first, so
     * mActivity is set earlier than this field.
     */
    private MainActivity activity;
    /**
     * Last summary map handed to the adapter; it is the same instance as mulRoomValue, because
     * getFormatValue returns that field.
     */
    private HashMap<String, HashMap<String, Object>> formatValue;

    /**
     * Card summaries that accumulate across calls: keyed by floor number for floor headers and by
     * room number for rooms and the whole-house card, and entries are overwritten, never removed.
     */
    private HashMap<String, HashMap<String, Object>> mulRoomValue = new HashMap<>();
    /**
     * Device lists filled only on full loads (playStatus true) and read back on pushed updates, so
     * an update before any full load finds no list and that card is skipped.
     */
    private HashMap<String, List<TbDevice>> deviceValue = new HashMap<>();

    /**
     * Replaced by whatever RoomTaskHandler returns on each reload, so after the first load it is
     * no longer the CopyOnWriteArrayList created here.
     */
    private List<TbRoom> allRoomsFromDB = new CopyOnWriteArrayList<>();
    /**
     * Floor number to floor image URL, filled by initFloorPicMap; floors with an empty number or
     * URL are left out, so their headers get a null image.
     */
    private HashMap<String, String> floorPicMap = new HashMap<>();

    /**
     * Empty string means all floors are shown; any other value is the single floor number being
     * shown.
     */
    private String selectFloor = "";
    //开启了平面图功能 0-未开启 1-开启 默认为关闭
    private String isUse = "0";

    /**
     * Stores the floor number in the arguments under "floor"; the shown code never reads
     * selectFloor from it, so the list starts on all floors.
     */
    public static HomeListFragment newInstance(String floorNo) {
        HomeListFragment fragment = new HomeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("floor", floorNo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 延迟2秒后重新读取家庭设置并刷新列表
     */
    private void againUpdate(String floorNo, boolean playStatus, HashMap<String, HashMap<String, Object>> formatValue) {
        // Runs on the fragment handler after 2000 ms; selectedFloor schedules it only when the
        // house setting was still null, and it re-reads that setting so the adapter gets a
        // non-null value if one exists by then.
        getmHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops once the fragment has left its activity during the delay, so the adapter
                // is not touched for a view that is gone.
                if (roomListAdapter == null) return;
                if (!isAdded() || isDetached()) return;
                if (activity == null) return;
                mCurHouseSetting = HomeTaskHandler.getInstance().getCurHouseSetting(activity);
                // Update mode in the adapter is the inverse of playStatus: false for a full
                // reload, true for a pushed device change.
                roomListAdapter.setUpdate(!playStatus);
                roomListAdapter.setCurrentSelectedFloor(floorNo, mCurHouseSetting, isUse);
                roomListAdapter.setFormatValue(formatValue);
                roomListAdapter.notifyDataSetChanged();
            }
        }, 2000);
    }

    /**
     * Mutates the list in place. A header is inserted before the first room of each run of rooms
     * that share a floor number. Whole-house rooms are only relabelled, never given a header.
     */
    private void customRooms(List<TbRoom> allRoomsFromDB) {
        //在每个楼层的房间前添加一个楼层项
        //如果这些房间属于同一楼层就不添加
        String floorNo = "";
        // The user can hide floor headers through a stored preference; when hidden, rooms keep
        // their own type and no headers are added.
        boolean needShowFloor = !SharedPreferenceUtils.getFloorHideState(activity);
        for (int i = 0; i < allRoomsFromDB.size(); i++) {
            TbRoom allRoomsByHouse = allRoomsFromDB.get(i);
            if (allRoomsByHouse.isDefault()) {
                allRoomsByHouse.setType(mActivity.getResources().getString(R.string.whole_house));
            } else {
                if (needShowFloor) {
                    String newFloorNo = allRoomsByHouse.getFloorNo();
                    // Rooms with no floor number get no header. Headers are only added on a change
                    // of floor between neighbours, so rooms on floor A, A, B give headers before
                    // the first A and before B.
                    if (newFloorNo.isEmpty() || newFloorNo.equals(floorNo)) {
                        continue;
                    }
                    floorNo = newFloorNo;
                    TbRoom tr = new TbRoom();
                    tr.setFloorNo(newFloorNo);
                    tr.setType(mActivity.getResources().getString(R.string.floor_name));//楼层名称
                    tr.setAreaSettingImageURL(floorPicMap.get(floorNo));
                    tr.setName("");
                    // Inserting at i pushes the current room to i+1. The next pass sees that room
                    // with the same floor number and skips it, so the loop does not add a second
                    // header, and size() grows with each insert.
                    allRoomsFromDB.add(i, tr);
                }
            }
        }
    }

    /**
     * Builds summary maps per card. With playStatus true every card is rebuilt from the database
     * and the cache is refreshed. With playStatus false and a device given, the device's new state
     * is patched into the cached lists, and only the cards it belongs to are rebuilt.
     */
    private HashMap<String, HashMap<String, Object>> getFormatValue(String selectFloor, boolean playStatus, TbDevice tbDevice, List<TbRoom> allRoomsFromDB) {
        //遍历房间，筛选出payload值
        boolean isAllFloor = true;
        for (TbRoom room : allRoomsFromDB) {
            // When not reloading, a card is kept only if it is the whole-house card, the header of
            // the device's floor, or the device's own room; all other cards keep their earlier
            // summary.
            if (!playStatus && tbDevice != null) {
                if (room.getType().equals(mActivity.getResources().getString(R.string.whole_house))) {
                    //非所有楼层，整屋房间不做处理
                    if (!isAllFloor) {
                        continue;
                    }
                } else if (room.getType().equals(mActivity.getResources().getString(R.string.floor_name))) {
                    //整屋楼层,且楼层号不同,则跳过
                    if (!tbDevice.getFloorNo().equals(room.getFloorNo())) {
                        continue;
                    }
                } else {
                    //房间,房间号不同,则跳过
                    if (!tbDevice.getRoomNo().equals(room.getRoomNo())) {
                        continue;
                    }
                }
                isAllFloor = false;
            }

            List<TbDevice> devicesFromDBByRoomNo;

            //整屋获取所有设备
            if (room.getType().equals(mActivity.getResources().getString(R.string.whole_house))) {
                if (playStatus) {
                    devicesFromDBByRoomNo = DeviceTaskHandler.getInstance().getDevicesAllOrderFromDB();
                    // The whole-house card stores its device list under its room number, so a
                    // pushed update finds the whole-house devices there.
                    deviceValue.put(room.getRoomNo(), devicesFromDBByRoomNo);
                } else {
                    devicesFromDBByRoomNo = deviceValue.get(room.getRoomNo());
                }
            }
            //整屋的楼层根据floorNo取设备
            else if (room.getType().equals(mActivity.getResources().getString(R.string.floor_name))) {
                if (playStatus) {
                    devicesFromDBByRoomNo = DeviceTaskHandler.getInstance().getFloorDevicesFromDB(room.getFloorNo());
                    // Floor headers are cached under the floor number, which matches the key
                    // getFormatValue writes into mulRoomValue for them.
                    deviceValue.put(room.getFloorNo(), devicesFromDBByRoomNo);
                } else {
                    devicesFromDBByRoomNo = deviceValue.get(room.getFloorNo());
                }
            }

            //普通房间
            else {
                if (playStatus) {
                    devicesFromDBByRoomNo = DeviceTaskHandler.getInstance().getRoomDevicesFromDB(room.getRoomNo());
                    deviceValue.put(room.getRoomNo(), devicesFromDBByRoomNo);
                } else {
                    devicesFromDBByRoomNo = deviceValue.get(room.getRoomNo());
                }
            }
            // A null list means this card was never loaded in full; the card gets no summary entry
            // in this pass.
            if (devicesFromDBByRoomNo != null) {
                if (!playStatus) {
                    if (tbDevice != null) {
                        // Copies the pushed state into the cached instance with the same device
                        // number, so the counts below reflect the new state without a database
                        // read.
                        for (TbDevice device : devicesFromDBByRoomNo) {
                            if (device.getDeviceNo().equals(tbDevice.getDeviceNo())) {
                                device.setState(tbDevice.getState());
                                device.setValue(tbDevice.getValue());
                                device.setIsOnline(tbDevice.getIsOnline());
                                // For these subtypes alone the sensor state is also copied, which
                                // feeds the sensorState value computed further down.
                                if ("6001".equals(tbDevice.getSubType()) || "6010".equals(tbDevice.getSubType())
                                        || "6002".equals(tbDevice.getSubType()) || "6006".equals(tbDevice.getSubType())
                                        || "6005".equals(tbDevice.getSubType()) || "6011".equals(tbDevice.getSubType())
                                        || "6012".equals(tbDevice.getSubType())) {
                                    device.setSensorState(tbDevice.getSensorState());
                                }
                            }
                        }
                    }
                }
                HashMap<String, Object> value = new HashMap<>();
                // Each temperature source keeps a running sum and a count (i, j, k, l), so each
                // can be averaged on its own.
                float temp7003 = 0;
                int i = 0;
                float temp10005 = 0;
                int j = 0;
                float temp10006 = 0;
                int k = 0;
                float temp10004 = 0;
                int l = 0;
                // 获取在线以及开启一个灯
                List<TbDevice> tbDeviceList = new ArrayList<>();
                boolean isShowLight = false;
                int onLineCount = 0;
                // Offline devices are skipped completely, so they count toward neither lights,
                // usable devices nor temperature; totalNum still counts them.
                for (TbDevice device : devicesFromDBByRoomNo) {
                    if (!device.onlineState()) continue;
                    // A light counts only when open and explicitly not hidden; a null hidden flag
                    // also excludes it.
                    if (Utils.hasLight(device.getSubType()) && device.isOpen()
                            && (device.getHidden() != null && !device.isHidden())) {
                        tbDeviceList.add(device);
                        isShowLight = true;
                    }
                    // Counts open, visible devices that support touch-open and are not of the
                    // "another device" category. The card shows this number as available devices.
                    // Type is parsed as an int, so a non-numeric type throws here.
                    if (!DeviceInfoUtils.isAnotherDevice(Integer.parseInt(device.getType())) && DeviceInfoUtils.isSupportTouchOpen(device.getSubType()
                            , Integer.parseInt(device.getType())) && device.isOpen()
                            && (device.getHidden() != null && !device.isHidden())) {
                        onLineCount++;
                    }
                    if (device.getSubType().equals("7003") || Utils.getDeviceClass(device.getType()) == 10005
                            || Utils.getDeviceClass(device.getType()) == 10006 || Utils.getDeviceClass(device.getType()) == 10004) {
                        //传感器和中央空调从payload中取值
                        if (device.getSubType().equals("7003") && !TextUtils.isEmpty(device.getValue("temperature"))) {
                            i++;
                            temp7003 += Float.parseFloat(device.getValue("temperature"));
                        }
                        if (Utils.getDeviceClass(device.getType()) == 10005) {
                            if (device.getValue().contains("currenttemp")) {
                                // Class 10005 and 10004 devices whose subtype the helper marks as
                                // having no temperature or chart are left out of the average.
                                if (!AirOperateValueUtils.hasNoTemp(Integer.parseInt(device.getSubType()))) {
                                    j++;
                                    temp10005 += Float.parseFloat(device.getValue("currenttemp"));
                                }
                            }
                        }
                        if (Utils.getDeviceClass(device.getType()) == 10006) {
                            if (device.getValue().contains("currenttemp")) {
                                k++;
                                temp10006 += Float.parseFloat(device.getValue("currenttemp"));
                            }
                        }
                        if (Utils.getDeviceClass(device.getType()) == 10004) {
                            if (device.getValue().contains("currenttemp")) {
                                if (!AirFreshOperateValueUtils.hasNoChart(Integer.parseInt(device.getSubType()))) {
                                    l++;
                                    temp10004 += Float.parseFloat(device.getValue("currenttemp"));
                                }
                            }
                        }
                    }
                }
                String temp = "";
                // Only one source is used, in fixed priority: 7003 sensors, then class 10005, then
                // 10006, then 10004; if none report, temp stays empty.
                if (i != 0) {
                    temp = getTemp(temp7003, i);
                } else if (j != 0) {
                    temp = getTemp(temp10005, j);
                } else if (k != 0) {
                    temp = getTemp(temp10006, k);
                } else if (l != 0) {
                    temp = getTemp(temp10004, l);
                }
                // Computed over the whole card's device list, offline ones included, unlike the
                // counts above.
                boolean sensorState = DeviceInfoUtils.getSensorState(devicesFromDBByRoomNo);
                value.put("isShowLight", isShowLight);//已开启灯设备
                value.put("onlineNum", onLineCount);//用户可用设备
                value.put("totalNum", devicesFromDBByRoomNo.size());//设备数量
                value.put("lightDevicesFromDB", tbDeviceList);
                value.put("deviceTemp", temp);
                value.put("sensorState", sensorState);

                // Floor headers are keyed by floor number and every other card by room number; the
                // adapter must look summaries up with the same keys.
                String type = "";
                if (room.getType().equals(mActivity.getResources().getString(R.string.floor_name))) {//楼层
                    type = room.getFloorNo();
                } else
                    type = room.getRoomNo();
                mulRoomValue.put(type, value);
            }
        }
        return mulRoomValue;
    }

    /**
     * Averages, then rounds down and drops a trailing ".0"; sum 45.5 over count 2 gives 22.75,
     * then 22.0, then "22" followed by the Celsius sign.
     */
    private static String getTemp(float temp, int count) {
        temp = temp / count;
        // Math.floor rounds toward negative infinity, so -0.5 becomes -1.0 and shows as "-1".
        String s = String.valueOf(Math.floor(temp));//转成字符串
        //xx.0 转字符串后不需要0
        if (s.endsWith(".0")) {
            s = s.replace(".0", "");
        }
        return s + "\u2103";
    }

    private void init(View v) {
        // Must run first so rvRoomList is bound before the layout manager and adapter are set.
        bind = ButterKnife.bind(this, v);

        // 初始化楼层图片
        initFloorPicMap();

        allRoomsFromDB = RoomTaskHandler.getInstance().getAllRoomsFromDB();

        customRooms(allRoomsFromDB);

        WrapContentGridLayoutManager layoutManager = new WrapContentGridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        // Both spacings come out as 0 px, since 0 dp converts to 0 at any density.
        int height8 = dip2px(0);
        int height26 = dip2px(0);
        rvRoomList.setHasFixedSize(true);
        // Reused across view re-creations; removing it before adding keeps one decoration and
        // avoids stacking the same spacing twice.
        if (spacesItemDecoration == null)
            spacesItemDecoration = new SpacesItemDecoration(height8, height26);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                RecyclerView recyclerView = rvRoomList;
                // Falls back to a full row while no adapter is attached, so early layout passes do
                // not ask the adapter for view types.
                if (recyclerView == null || recyclerView.getAdapter() == null) {
                    return layoutManager.getSpanCount();
                }
                if (rvRoomList.getAdapter().getItemViewType(position) == REQUEST_CODE_FLOOR_PLAN) {
                    return layoutManager.getSpanCount();
                }
                // Every other card takes one of the two columns.
                return 1;

            }

        });
        rvRoomList.removeItemDecoration(spacesItemDecoration);
        rvRoomList.addItemDecoration(spacesItemDecoration);
        rvRoomList.setLayoutManager(layoutManager);
        rvRoomList.setItemAnimator(new NoAlphaItemAnimator());

        // Read from the base class house info; the adapter uses it to tell ordinary members apart.
        isOrdinaryMember = Utils.judgeIsOrdinaryMembers(mCurHouseInfo);
        // The adapter is kept if it already exists, so a view re-created after a back-stack return
        // reuses the old adapter and its list.
        if (roomListAdapter == null) {
            roomListAdapter = new RoomListAdapter(getActivity(), allRoomsFromDB, isOrdinaryMember);
            roomListAdapter.setHasStableIds(true);
        }
        roomListAdapter.setOrdinary(isOrdinaryMember);
        roomListAdapter.setUpdate(false);
        rvRoomList.setAdapter(roomListAdapter);

        // 接口回调
        roomListAdapter.setItemClickListener(new OnRecyclerViewClickListener() {

            @Override
            public void onItemClickListener(int position) {
                // Ignores quick repeated taps so the room page is not opened twice.
                if (isFastClick()) return;
                // Position indexes the list held by this fragment, which includes the inserted
                // floor header entries.
                TbRoom tbRoomsListByHouseNo = allRoomsFromDB.get(position);
                showRoomPage(tbRoomsListByHouseNo);
            }

            @Override
            public void onItemIconClickListener(int position) {

            }

            @Override
            public void onFloorPlanItemClickListener(TbRoom tbRoomsListByHouseNo) {
                if (isFastClick()) return;
                showRoomPage(tbRoomsListByHouseNo);
            }

            @Override
            public void onFloorPlanOpen(String floorNo) {
                // An empty floor number opens the floor plan list for a result, and
                // onActivityResult refreshes the cards when it returns.
                if (floorNo.isEmpty()) {
                    startActivityForResult(new Intent(activity, FloorPlansActivity.class), REQUEST_CODE_FLOOR_PLAN);
                } else {
                    //开启平面视图
                    stopOrUseFloorplan(floorNo, "1");
                }
            }
        });

        // Loaded here only when the base class has not supplied it; if it is still null,
        // selectedFloor later schedules a delayed retry.
        if (mCurHouseSetting == null) {
            mCurHouseSetting = HomeTaskHandler.getInstance().getCurHouseSetting(getActivity());
        }
        //判断是否开启平面视图
        if (mCurHouseSetting != null && mCurHouseSetting.getSetting() != null) {
            // "1" means the floor plan view is on; the value decides which positions selectedFloor
            // shifts by one.
            isUse = mCurHouseSetting.getSetting().getIsUseFloorPlan();
        }

        //默认选择所有楼层
        selectedFloor(selectFloor, true, null);
    }

    private void initFloorPicMap() {
        List<TbFloor> allFloor = FloorTaskHandler.getInstance().getAll();
        // Existing entries are overwritten but not cleared, so a floor whose image was removed
        // keeps its old URL in this map.
        for (TbFloor tbFloor : allFloor) {
            if (TextUtils.isEmpty(tbFloor.getFloorNo()) || TextUtils.isEmpty(tbFloor.getAreaSettingImageURL()))
                continue;
            floorPicMap.put(tbFloor.getFloorNo(), tbFloor.getAreaSettingImageURL());
        }
    }

    private void showRoomPage(TbRoom tbRoomsListByHouseNo) {
        if (tbRoomsListByHouseNo == null) return;
        Intent intent = new Intent(activity, FloorAndRoomActivity.class);
        // Whole-house and floor header cards open the target page by floor only; room cards also
        // pass the room number.
        if (tbRoomsListByHouseNo.getType().equals(getResources().getString(R.string.whole_house))
                || tbRoomsListByHouseNo.getType().equals(getResources().getString(R.string.floor_name))) {
            //整屋
            intent.putExtra("floorNo", tbRoomsListByHouseNo.getFloorNo());
        } else {
            //房间
            intent.putExtra("floorNo", tbRoomsListByHouseNo.getFloorNo());
            intent.putExtra("roomNo", tbRoomsListByHouseNo.getRoomNo());
        }
        intent.putExtra("areaSettingImageURL", tbRoomsListByHouseNo.getAreaSettingImageURL());
        // The room object itself goes along as an extra, which needs TbRoom to be a type that an
        // Intent can carry.
        intent.putExtra("allRoomsFromDB", tbRoomsListByHouseNo);
        startActivity(intent);
    }


    /**
     * Sends the floor plan on/off value for one floor to the server. Only on success is the local
     * floor plan record updated with the same value.
     */
    private void stopOrUseFloorplan(String floorNo, String isUse) {
        if (mCurHouseSetting == null) return;
        String homeId = mCurHouseSetting.getHomeID();
        // Without a current home ID no request is made and no wait dialog appears.
        if (TextUtils.isEmpty(homeId)) return;
        showWaitDialog(R.string.loading_text_setting);
        FloorPlanRequestUtils.stopOrUseFloorPlan(activity, homeId, floorNo, isUse, new MyObserver(activity) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                //处理数据库
                TbFloorPlan floorPlan = FloorPlanTaskHandler.getInstance().getByFloorNo(floorNo);
                // Assumes a local floor plan record exists for this floor number; getByFloorNo
                // returning null would fail here.
                floorPlan.setIsUse(isUse);
                FloorPlanTaskHandler.getInstance().put(floorPlan);
                roomListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable cause, String result) {
                hideWaitDialog();
                // Redraws even on failure so the card shows the stored state again rather than the
                // user's unsaved choice.
                roomListAdapter.notifyDataSetChanged();
                ToastUtils.myToast(activity, R.string.set_failed, false);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 根据手机的分辨率dp转成px
     */
    public int dip2px(float dpValue) {
        // Scales by the screen density, then truncates to int; 1.5 dp at density 2 gives 3 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    /**
     * Rebuilds the room list and a new adapter from the database, such as after floor or room
     * images change. The list keeps the current floor selection and scrolls back to the top.
     */
    public void initPicData() {
        //重新获取数据和重新显示用户添加的图标
        initFloorPicMap();
        if (allRoomsFromDB == null) return;
        if (roomListAdapter != null) {
            // Cleared while the old adapter still holds the same list, then dropped, so the old
            // adapter is not left pointing at fresh data.
            allRoomsFromDB.clear();
            roomListAdapter = null;
        }
        if (selectFloor.isEmpty()) {
            allRoomsFromDB = RoomTaskHandler.getInstance().getAllRoomsFromDB();
        } else {
            allRoomsFromDB = RoomTaskHandler.getInstance().getRoomsFromDBByFloorNo(selectFloor);
        }
        customRooms(allRoomsFromDB);
        roomListAdapter = new RoomListAdapter(activity, allRoomsFromDB, isOrdinaryMember);
        roomListAdapter.setRooms(allRoomsFromDB);
        roomListAdapter.setFloor(selectFloor);
        // Full load (playStatus true), so the device cache is refreshed for the new card set.
        formatValue = getFormatValue(selectFloor, true, null, allRoomsFromDB);
        roomListAdapter.setCurrentSelectedFloor(selectFloor, mCurHouseSetting, isUse);
        roomListAdapter.setFormatValue(formatValue);
        roomListAdapter.setmCurHouseInfo();
        roomListAdapter.setOrdinary(isOrdinaryMember);
        rvRoomList.setAdapter(roomListAdapter);
        // Smooth scroll to the first card, so the rebuilt list starts at the top.
        rvRoomList.smoothScrollToPosition(0);
        roomListAdapter.setUpdate(false);
        // 接口回调
        roomListAdapter.setItemClickListener(new OnRecyclerViewClickListener() {

            @Override
            public void onItemClickListener(int position) {
                if (isFastClick()) return;
                TbRoom tbRoomsListByHouseNo = allRoomsFromDB.get(position);
                showRoomPage(tbRoomsListByHouseNo);
            }

            @Override
            public void onItemIconClickListener(int position) {
            }

            @Override
            public void onFloorPlanItemClickListener(TbRoom tbRoomsListByHouseNo) {
                if (isFastClick()) return;
                showRoomPage(tbRoomsListByHouseNo);
            }

            @Override
            public void onFloorPlanOpen(String floorNo) {
                if (floorNo.isEmpty()) {
                    // Unlike the listener in init, this opens the floor plan list without a
                    // request code, so onActivityResult does not refresh on return.
                    startActivity(new Intent(activity, FloorPlansActivity.class));
                } else {
                    //开启平面视图
                    stopOrUseFloorplan(floorNo, "1");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the floor plan list request triggers a redraw, done in full-reload mode.
        if (requestCode == REQUEST_CODE_FLOOR_PLAN && roomListAdapter != null) {
            roomListAdapter.setUpdate(false);
            roomListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = getFragmentView(R.layout.fragment_home, inflater, container);
        // The cast assumes the host is MainActivity; selectedFloor and updateDevice depend on its
        // isNeedRefreshView.
        activity = (MainActivity) getActivity();
        // Runs after the view exists and before it is returned, so the bound RecyclerView is set
        // up.
        init(v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Called for a room list event; only the floor plan flag is refreshed here, not the rooms.
     */
    @Override
    public void roomListUpdate(RoomListEvent event) {
        super.roomListUpdate(event);
        //更新平面视图的状态
        if (activity == null) return;
        // Without a loaded house setting the flag keeps its last value.
        if (mCurHouseSetting == null || mCurHouseSetting.getSetting() == null) return;
        isUse = mCurHouseSetting.getSetting().getIsUseFloorPlan();
        // Reads the flag again after 2000 ms, so a setting updated elsewhere after this event is
        // still picked up.
        rvRoomList.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCurHouseSetting != null && mCurHouseSetting.getSetting() != null) {
                    isUse = mCurHouseSetting.getSetting().getIsUseFloorPlan();
                }
            }
        }, 2000);
    }

    /**
     * With playStatus true, reloads rooms for the floor and rebuilds every summary. With false and
     * a device, it patches that device and refreshes only the affected cards. Synchronized so a
     * device push and a floor change cannot interleave their list changes.
     */
    public synchronized void selectedFloor(String newSelectFloor, boolean playStatus, TbDevice tbDevice) {
        selectFloor = newSelectFloor;
        if (mActivity != null) {
            if (playStatus) {
                if (allRoomsFromDB != null) {
                    // Clears and notifies before reassigning, so the adapter never renders the old
                    // list while the new one is loading.
                    allRoomsFromDB.clear();
                    roomListAdapter.notifyDataSetChanged();
                }
                if (newSelectFloor.isEmpty()) {
                    // 楼层号为空,显示全部楼层
                    allRoomsFromDB = RoomTaskHandler.getInstance().getAllRoomsFromDB();
                } else {
                    // 显示选中的楼层
                    allRoomsFromDB = RoomTaskHandler.getInstance().getRoomsFromDBByFloorNo(newSelectFloor);
                }
                customRooms(allRoomsFromDB);
                roomListAdapter.setFloor(selectFloor);
                roomListAdapter.setRooms(allRoomsFromDB);
            }
            //设备通信
            int tbDevicePosition = -1;
            int floorPosition = -1;
            if (tbDevice != null) {
                // Finds the card of the device's room and, when all floors are shown, the header
                // of its floor.
                for (int i = 0; i < allRoomsFromDB.size(); i++) {
                    TbRoom room = allRoomsFromDB.get(i);
                    if (tbDevice.getRoomNo().equals(room.getRoomNo())) {
                        tbDevicePosition = i;
                    }
                    if (newSelectFloor.isEmpty()) {
                        if (room.getType().equals(mActivity.getResources().getString(R.string.floor_name))) {//楼层号
                            if (tbDevice.getFloorNo().equals(room.getFloorNo())) {
                                floorPosition = i;
                            }
                        }
                    }
                }
                // The device's room is not among the shown cards, so nothing is recomputed or
                // redrawn.
                if (tbDevicePosition == -1) return;
            }
            formatValue = getFormatValue(newSelectFloor, playStatus, tbDevice, allRoomsFromDB);
            // Skips the adapter once the fragment is not attached, but formatValue is still
            // recomputed above.
            if (roomListAdapter != null && isAdded() && !isDetached()) {
                roomListAdapter.setUpdate(!playStatus);
                roomListAdapter.setCurrentSelectedFloor(newSelectFloor, mCurHouseSetting, isUse);
                roomListAdapter.setFormatValue(formatValue);
                if (tbDevice != null) {//设备通信
                    // With the floor plan view on, card positions are shifted by one, and position
                    // 1 rather than 0 gets the whole-house refresh.
                    if (mCurHouseSetting != null && "1".equals(isUse)) {//开启了平面视图
                        tbDevicePosition++;
                        floorPosition++;
                        // The "socketUpdate" payload lets the adapter apply a partial bind for
                        // these positions instead of a full rebind.
                        roomListAdapter.notifyItemChanged(1, "socketUpdate");
                    } else {
                        roomListAdapter.notifyItemChanged(0, "socketUpdate");
                    }
                    // The floor header is refreshed only in the all-floors view, since no headers
                    // are looked up for a single floor.
                    if (newSelectFloor.isEmpty() && floorPosition != -1) {
                        roomListAdapter.notifyItemChanged(floorPosition, "socketUpdate");
                    }
                    roomListAdapter.notifyItemChanged(tbDevicePosition, "socketUpdate");
                } else {//新添设备，选择楼层
                    roomListAdapter.notifyDataSetChanged();
                }
            }
        }
        // 家庭设置尚未取得时，延迟2秒再刷新
        if (mCurHouseSetting == null && formatValue != null) {
            againUpdate(newSelectFloor, playStatus, formatValue);
        }
    }

    /**
     * 接收设备更新推送
     */
    @Override
    public void updateDevice(DeviceEvent event) {
        super.updateDevice(event);
        // An event with an empty device number is dropped before any database read.
        if (activity == null || event.getDeviceNo().isEmpty()) return;
        // The host activity can pause list refreshes.
        if (!activity.isNeedRefreshView()) return;
        // Reads the stored device by number, so the update uses the state already saved in the
        // local database.
        TbDevice tbDevice = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(event.getDeviceNo());
        if (tbDevice == null) return;
        // Only online, non-type-7 devices that support touch-open or are presence sensors can
        // change a card summary; others are ignored.
        if (tbDevice.onlineState() && (Integer.parseInt(tbDevice.getType()) != 7) && (DeviceInfoUtils.isSupportTouchOpen(tbDevice.getSubType()
                , Integer.parseInt(tbDevice.getType())) || DeviceInfoUtils.isSomeoneSensor(tbDevice.getSubType()))) {
            // Hidden devices and those with no hidden flag are not shown on cards, so their
            // changes cause no refresh.
            if (tbDevice.getHidden() == null || tbDevice.isHidden()) return;
            // A partial update on the current floor, which relies on the device cache filled by an
            // earlier full load.
            selectedFloor(selectFloor, false, tbDevice);
        }
    }

    /**
     * Delivered on the main thread by EventBus, so the adapter can be notified directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void voiceControlUpdate(VoiceControlEvent voiceControlEvent) {
        if (roomListAdapter != null) {
            // Redraws from the current summaries without reloading or recomputing them.
            roomListAdapter.notifyDataSetChanged();
        }
    }

}
