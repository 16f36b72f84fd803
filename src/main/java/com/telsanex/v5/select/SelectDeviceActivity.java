/*
 * Lets the user pick devices in a three-column grid for one of three jobs, chosen by the
 * "select_type" intent extra: adding devices to a scene pattern, adding them to a local pattern,
 * or choosing which devices count in energy statistics. initListView starts a request for the
 * candidate devices. Its callback resolves each returned deviceNo against the local device
 * database into allDevices and then builds the room tabs. Selecting a tab points the adapter at
 * all devices or at a refilled filteredDevices list. The selection is the checked flag on the
 * TbDevice objects in allDevices, which the grid, the search screen's result and save() all read
 * or write. save() turns that state into request items and closes with RESULT_OK once the server
 * call succeeds.
 */
package com.telsanex.v5.select;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.DeviceAct;
import com.telsanex.networkmodule.bean.device.DeviceActChild;
import com.telsanex.networkmodule.bean.device.DeviceCmdsResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.pattern.LocalPatternDeviceItem;
import com.telsanex.networkmodule.bean.pattern.PatternDeviceItem;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.bean.statistics.EnergyDeviceSetting;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.LocalPatternRequestUtils;
import com.telsanex.networkmodule.network.request.SceneRequestUtils;
import com.telsanex.networkmodule.network.request.StatisticsRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.util.DataHolder;
import com.telsanex.v5.widget.recycler.SpacesItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The TbDevice type argument makes the inherited select screen work on device tiles; rvSelectList,
 * baseHandler, mCurHouseInfo, mPattern and selectType are inherited fields used throughout.
 */
public class SelectDeviceActivity extends BaseSelectActivity<TbDevice> {

    /**
     * 搜索从设备的ActivityForResult时候的参数
     */
    public static final int REQUEST_SEARCH_DEVICE = 28;

    /**
     * initListView reads one of these from the "select_type" extra; with any other value it starts
     * no request, and save() does nothing beyond its at-least-one check.
     */
    public static final int TYPE_PATTERN = 256;  // 场景从部件选择从设备
    public static final int TYPE_LOCAL_PATTERN = 257;  // 本地配置从部件选择从设备
    public static final int TYPE_ENERGY = 258;  // 能耗中编辑统计设备

    /**
     * Master list of candidate devices; it starts empty and is filled only by updateResultData, so
     * the adapter shows it as soon as it is populated.
     */
    ArrayList<TbDevice> allDevices = new ArrayList<>();
    /**
     * A single list object that is cleared and refilled on each floor or room tab, so the adapter
     * can keep pointing at it.
     */
    List<TbDevice> filteredDevices = new ArrayList<>();
    SelectDeviceAdapter adapter;
    /**
     * Command descriptions taken from DataHolder under "all_device_cmds_result"; they are used
     * only to fill key, action and value for pattern items, and a null value leaves those items
     * without commands.
     */
    private ArrayList<DeviceCmdsResult> mAllCmdsResults;

    /**
     * Stays TYPE_PATTERN until initListView reads the intent; updateResultData, the tab filters,
     * save() and the message handler all branch on it.
     */
    private int TYPE = TYPE_PATTERN;

    //能耗统计设备时，传给能耗统计设备接口的参数
    private String mTypeNo = "";
    /**
     * Overwritten by every device that updateResultData resolves, so it ends up holding the last
     * device's coord sequence; local-pattern tab filters show nothing while it is empty.
     */
    private String curCoordSequence = "";

    @Override
    protected void onRoomSelected(TbRoom room) {
        // 如果全屋
        if (room.getType().equals( this.getResources().getString(R.string.whole_house))) {
            // The whole-house tab shows allDevices itself, so checked flags set here stay visible
            // when switching back to other tabs.
            adapter.setDataSetList(allDevices);
            adapter.notifyDataSetChanged();
            return;
        }

        // Tabs are told apart by comparing getType() with string resources, so getType() must not
        // be null.
        if (room.getType().equals( this.getResources().getString(R.string.floor_name))) {
            // 楼层
            getFloorDevices(room.getFloorNo());
            // getFloorDevices has already refilled filteredDevices, so notifying here redraws the
            // grid with the floor's subset.
            adapter.setDataSetList(filteredDevices);
            adapter.notifyDataSetChanged();
            return;
        }
        //房间分类
        getRoomDevices(room.getRoomNo());
        adapter.setDataSetList(filteredDevices);
        adapter.notifyDataSetChanged();
    }



    @Override
    public void mainHandlerMessage(Message msg) {
        // The base handler processes the message first; this override only adds the title refresh.
        super.mainHandlerMessage(msg);
        switch (msg.what) {
            // The adapter sends this after a tile is toggled, so the title count follows each
            // change.
            case SelectDeviceAdapter.MSG_LISTITEM_ITEM_CHECKED:
                // 刷新标题栏
                refeshTitle();
                // Energy mode can save with nothing checked, so the right text is set active after
                // any toggle rather than only when the count is above zero.
                if(TYPE == TYPE_ENERGY){
                    setRightTextColor(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void checkPassWordState(boolean pwdState) {
        super.checkPassWordState(pwdState);
        // The password page is only shown from save() in energy mode, so a correct password goes
        // straight to the energy save request.
        if (pwdState){
            actionSetIsDeviceStatic();
        }
    }

    @Override
    public void onBackPressed() {
        this.finish();
        // Replaces the default back behaviour so the screen leaves with a slide-out-to-bottom
        // animation.
        this.overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the checked flag on every device object in allDevices, including flags preset
        // from isStatic in energy mode.
        clearAllDeviceCheckState();
    }

    @Override
    protected void initListView() {
        // The right text starts inactive and changes only in the message handler after a tile is
        // toggled in energy mode.
        setRightTextColor(false);
        // Unchecked cast of whatever is stored under this key; a null result is tolerated later by
        // getCmdsResultFromDeviceNo.
        mAllCmdsResults = (ArrayList<DeviceCmdsResult>) DataHolder.getInstance().getData("all_device_cmds_result");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        int hSpace = DensityUtils.dip2px(this, 8);
        int vSpace = DensityUtils.dip2px(this, 8);
        // 如果已添加过分割装饰，就不需要再次添加了
        if (rvSelectList.getItemDecorationCount() == 0) {
            rvSelectList.addItemDecoration(new SpacesItemDecoration(hSpace, vSpace));
        }

        rvSelectList.setHasFixedSize(true);
        rvSelectList.setLayoutManager(gridLayoutManager);
        adapter = new SelectDeviceAdapter(this, baseHandler);
        rvSelectList.setAdapter(adapter);
        // The adapter is bound to allDevices while it is still empty; the request callbacks fill
        // that same list and then only need notifyDataSetChanged.
        adapter.setDataSetList(allDevices);
        adapter.notifyDataSetChanged();
        Intent intent = getIntent();
        // TYPE is set before any request starts, so the asynchronous callbacks see the correct
        // mode in updateResultData.
        TYPE = intent.getIntExtra("select_type", TYPE_PATTERN);
        if (TYPE == TYPE_PATTERN) {
            actionGetAddablePatternDevices();
        } else if (TYPE == TYPE_LOCAL_PATTERN) {
            actionGetAddableLocalPatternDevices();
        } else if (TYPE == TYPE_ENERGY){
            // The inherited selectType carries the belong type used by both energy requests and by
            // isRoomVisible.
            selectType = intent.getStringExtra("belong_type");
            mTypeNo = intent.getStringExtra("type_no");
            //获取能耗统计设备
            actionGetIsDeviceStatic();
        }
    }


    /**
     * 能耗统计查看
     */
    private void actionGetIsDeviceStatic() {
        // With no home ID the list simply stays empty and no message is shown.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeID = mCurHouseInfo.getHomeID();
        // Captured in a local so the callback builds rooms with the belong type that was sent in
        // the request.
        String belongType = selectType;

        StatisticsRequestUtils.getIsDeviceStatic(this, homeID, "1", belongType, mTypeNo, new MyObserver(SelectDeviceActivity.this){
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(THResult response) {
                if(response != null && response.getBody()  != null){
                    // Each element of "settings" must carry deviceNo, and in energy mode also
                    // isStatic, because updateResultData reads both without checks.
                    JsonArray array = response.getBody().getAsJsonArray("settings");
                    updateResultData(array);
                    adapter.notifyDataSetChanged();
                    // Energy mode builds its tabs from the resolved devices and the belong type
                    // rather than through initRoomData.
                    loadRoomsFromDevices( allDevices, belongType);
                } else {
                    showNoDataTv(getString(R.string.no_device), true);
                }
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
            }
        });
    }


    /**
     * 能耗统计修改
     */
    private void actionSetIsDeviceStatic() {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeID = mCurHouseInfo.getHomeID();
        String belongType = selectType;
        String typeNo = mTypeNo;
        // Every device is sent, not only the checked ones, so the server receives each device's on
        // or off state.
        List<EnergyDeviceSetting> items = getAddedEnergyDeviceItems();
        StatisticsRequestUtils.setIsDeviceStatic(this, homeID, "1", belongType, typeNo, items, new MyObserver(SelectDeviceActivity.this) {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(THResult response) {
                Intent intent = getIntent();
                // The same list that was sent goes back to the caller on the launching intent; it
                // is built as an ArrayList, which satisfies the cast.
                intent.putExtra("device", (Serializable) items);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
            }
        });
    }

    /**
     * 添加场景添加部件(场景中)
     */
    private void actionGetAddablePatternDevices() {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeID = mCurHouseInfo.getHomeID();
        // Scene mode needs both a home ID and a pattern number; without either the list stays
        // empty.
        if (mPattern == null || mPattern.getPatternNo() == null) {
            return;
        }
        String patternNo = mPattern.getPatternNo();
        showWaitDialog(R.string.hiflying_smartlinker_waiting);

        SceneRequestUtils.getAddableDevices(this, homeID, patternNo, new MyObserver(SelectDeviceActivity.this, true) {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(THResult response) {
                hideWaitDialog();
                JsonElement element = response.getBody().get("patternItems");
                // An empty or missing "patternItems" array shows the no-device text instead of
                // building tabs.
                if (element != null && element.getAsJsonArray() != null && element.getAsJsonArray().size() > 0) {
                    JsonArray array = element.getAsJsonArray();
                    updateResultData(array);
                    adapter.notifyDataSetChanged();
                    // Room tabs are built after allDevices is filled, because isRoomVisible checks
                    // tabs against its floor and room numbers.
                    initRoomData();
                } else {
                    showNoDataTv(getString(R.string.no_device), true);
                }
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }
        });
    }

    /**
     * 添加场景添加部件(本地配置中)
     */
    private void actionGetAddableLocalPatternDevices() {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeID = mCurHouseInfo.getHomeID();
        showWaitDialog(R.string.hiflying_smartlinker_waiting);

        LocalPatternRequestUtils.getAddableDevicesForLocal(this, homeID, patternNo, new MyObserver(SelectDeviceActivity.this) {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(THResult response) {
                hideWaitDialog();
                JsonElement element = response.getBody().get("localPatternItems");
                if (element != null && element.getAsJsonArray() != null && element.getAsJsonArray().size() > 0) {
                    JsonArray array = element.getAsJsonArray();
                    updateResultData(array);
                    // Local-pattern tabs are built from allDevices before the grid is notified.
                    initLocalPatternRoomData(allDevices);
                    adapter.notifyDataSetChanged();
                } else {
                    showNoDataTv(getString(R.string.no_device), true);
                }
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }
        });
    }

    /**
     * Decides which tabs appear: energy mode shows all of them unless selectType is "3", and
     * local-pattern mode shows all of them. Otherwise the default room is always shown, and a
     * floor or room tab appears only if some device shares its floor or room number. For example,
     * a room numbered "R2" with no device whose roomNo is "R2" returns false.
     */
    @Override
    protected boolean isRoomVisible(TbRoom room) {
        if(TYPE == TYPE_ENERGY){
            return !"3".equals(selectType);
        }
        if(TYPE == TYPE_LOCAL_PATTERN){
            return true;
        }
        if (room.isDefault()) {
            return true;
        }
        if (this.getResources().getString(R.string.floor_name).equals(room.getType())) {
            for (TbDevice device : allDevices) {
                if (room.getFloorNo().equals(device.getFloorNo())) {
                    return true;
                }
            }

        } else {
            for (TbDevice device : allDevices) {
                if (room.getRoomNo().equals(device.getRoomNo())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Appends devices to allDevices in response order. Entries with a blank deviceNo, and numbers
     * the database lookup cannot resolve, are skipped. In energy mode a device is pre-checked when
     * its isStatic equals "1".
     */
    private void updateResultData(JsonArray cmdsArray) {
        List<TbRoom> subRoomList = new ArrayList<>();

        // A null or empty array hides the search box and leaves the list and title unchanged.
        if (cmdsArray == null || cmdsArray.size() <= 0) {
           showSearchEditView(false);
            return;
        }

        Map<String, List<TbDevice>> classifyMap = new LinkedHashMap<>();
        List<String> roomNoList = new ArrayList<>();

        for (int i = 0; i < cmdsArray.size(); i++) {
            JsonObject element = cmdsArray.get(i).getAsJsonObject();
            if (element != null) {
                JsonElement deviceNoElement = element.get("deviceNo");
                // getAsString is called on the deviceNo element directly, so each entry must
                // contain that field.
                String deviceNo = deviceNoElement.getAsString();
                if (deviceNo == null || deviceNo.isEmpty()) {
                    continue;
                }
                TbDevice deviceInfo = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
                if (deviceInfo != null) {
                    if(TYPE == TYPE_ENERGY && "1".equals(element.get("isStatic").getAsString())){
                        deviceInfo.setChecked(true);
                    }
                    // Every resolved device overwrites this field, so after the loop it holds the
                    // last device's coord sequence.
                    curCoordSequence = deviceInfo.getCoordSequence();
                    allDevices.add(deviceInfo);
                }
            }
        }
        // The search box appears once at least one device has resolved.
        if (allDevices.size() >= 1){
            showSearchEditView(true);
        } else {
            showSearchEditView(false);
        }
        // Refreshes the title so devices pre-checked from isStatic are counted straight away.
        refeshTitle();
    }

    @Override
    protected void onSearchClicked() {
        Intent intent = new Intent(SelectDeviceActivity.this, SearchDeviceActivity.class);
        // The whole list goes to the search screen, whatever tab is active, so a search covers
        // every candidate.
        intent.putParcelableArrayListExtra("all_device_search", allDevices);
        startActivityForResult(intent, REQUEST_SEARCH_DEVICE);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH_DEVICE && resultCode == RESULT_OK) {
            if (data != null) {
                // Parcelled devices come back as new objects, so their flags are matched back onto
                // allDevices by deviceNo; returned numbers not in allDevices are ignored, and
                // devices not returned keep their flags.
                ArrayList<TbDevice> resultList = data.getParcelableArrayListExtra("select_devices_no");
                if (resultList != null && resultList.size() > 0) {
                    for (TbDevice pitem : resultList) {
                        TbDevice deviceInfo = getDeviceFromList(pitem.getDeviceNo());
                        if (deviceInfo != null) {
                            deviceInfo.setChecked(pitem.isChecked());
                        }
                    }
                    adapter.notifyDataSetChanged();
                    refeshTitle();
                }

            }
        }
    }

    @Override
    protected void save() {
        // The at-least-one rule applies to both pattern modes; energy mode may save with no device
        // checked, which sends every device as isStatic "0".
        if(checkSelectNum() <= 0 && TYPE != TYPE_ENERGY){
            ToastUtils.myToast(this, R.string.pattern_add_device_at_least_one_message, false);
        } else {
            if (TYPE == TYPE_PATTERN){
                actionAddPatternDevices();
            } else if (TYPE == TYPE_LOCAL_PATTERN){
                actionAddLocalPatternDevices();
            } else if(TYPE == TYPE_ENERGY){
                // When shouldCheckPassword is true, saving waits for checkPassWordState to report
                // a correct password.
                if (shouldCheckPassword()){
                    showPassWordPage();
                } else {
                    actionSetIsDeviceStatic();
                }
            }
        }
    }

    /**
     * 从设备管理添加
     */
    private void actionAddPatternDevices() {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeID = mCurHouseInfo.getHomeID();
        if (mPattern == null || mPattern.getPatternNo() == null) {
            return;
        }
        String patternNo = mPattern.getPatternNo();
        // Only checked devices become items, with their first command attached where one is known.
        List<PatternDeviceItem> items = getAddedDeviceItems();
        showWaitDialog(R.string.hiflying_smartlinker_waiting);

        SceneRequestUtils.addDevices(this, homeID, patternNo, items, new MyObserver(SelectDeviceActivity.this, true) {
            @Override
            public void onFinish() {
                // hideWaitDialog is called from onFinish as well as onFail.
                hideWaitDialog();
            }

            @Override
            public void onSuccess(THResult response) {
                // No data is returned; the caller only gets RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }
        });
    }

    /**
     * 本地场景中添加部件
     */
    private void actionAddLocalPatternDevices() {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeID = mCurHouseInfo.getHomeID();
        List<LocalPatternDeviceItem> items = getAddedLocalDeviceItems();
        // Returns silently with nothing checked, although save() already blocks that case with a
        // toast.
        if(items ==null || items.size() <=0){
            return;
        }
        showWaitDialog(R.string.hiflying_smartlinker_waiting);

        LocalPatternRequestUtils.addDevicesForLocal(this, homeID,patternNo ,items , new MyObserver(SelectDeviceActivity.this) {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(THResult response) {
                hideWaitDialog();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }
        });
    }

    /**
     * Builds one item per checked device with delay "0". If the device has an entry in
     * mAllCmdsResults, key comes from its first act and action and value from that act's first
     * child, each falling back to "0". For example, a first act with key "K" and a first child
     * with action "A" and value "V" gives K, A, V. An entry with no acts gives "0", "0", "0", and
     * a device with no entry gets no key, action or value set.
     */
    private List<PatternDeviceItem> getAddedDeviceItems() {
        if (allDevices == null) {
            return null;
        }
        List<PatternDeviceItem> result = new ArrayList<>();
        for (TbDevice deviceInfo : allDevices) {
            if (deviceInfo.isChecked()) {
                PatternDeviceItem patternDeviceItem = new PatternDeviceItem();
                patternDeviceItem.setDeviceNo(deviceInfo.getDeviceNo());
                patternDeviceItem.setDelayTime("0");
                String key = "0";
                String action = "0";
                String value = "0";
                DeviceCmdsResult result1 = getCmdsResultFromDeviceNo(mAllCmdsResults, deviceInfo.getDeviceNo());
                if (result1 != null) {
                    if (result1.getDevacts() != null && result1.getDevacts().size() > 0) {
                        List<DeviceAct> acts = result1.getDevacts();
                        key = acts.get(0).getKey() != null ? acts.get(0).getKey() : "0";
                        if (acts.get(0).getChildren() != null && acts.get(0).getChildren().size() > 0) {
                            List<DeviceActChild> children = acts.get(0).getChildren();
                            action = children.get(0).getAction() != null ? children.get(0).getAction() : "0";
                            value = children.get(0).getValue() != null ? children.get(0).getValue() : "0";
                        }
                    }
                    patternDeviceItem.setKey(key);
                    patternDeviceItem.setAction(action);
                    patternDeviceItem.setValue(value);
                }

                result.add(patternDeviceItem);
            }
        }
        return result;
    }

    /**
     * 能耗选择设备
     */
    private List<EnergyDeviceSetting> getAddedEnergyDeviceItems() {
        if (allDevices == null) {
            return null;
        }
        List<EnergyDeviceSetting> result = new ArrayList<>();
        for (TbDevice deviceInfo : allDevices) {
            EnergyDeviceSetting patternDeviceItem = new EnergyDeviceSetting();
            patternDeviceItem.setDeviceNo(deviceInfo.getDeviceNo());
            String isStatic = deviceInfo.isChecked() ? "1" : "0";
            patternDeviceItem.setIsStatic(isStatic);
            result.add(patternDeviceItem);
        }
        return result;
    }



    /**
     * Same mapping as getAddedDeviceItems, but into local-pattern items, and null entries are
     * skipped.
     */
    private List<LocalPatternDeviceItem> getAddedLocalDeviceItems() {
        if (allDevices == null) {
            return null;
        }
        List<LocalPatternDeviceItem> result = new ArrayList<>();
        for (TbDevice deviceInfo : allDevices) {
            if (deviceInfo != null && deviceInfo.isChecked()) {
                LocalPatternDeviceItem patternDeviceItem = new LocalPatternDeviceItem();
                patternDeviceItem.setDeviceNo(deviceInfo.getDeviceNo());
                patternDeviceItem.setDelayTime("0");
                String key = "0";
                String action = "0";
                String value = "0";
                DeviceCmdsResult result1 = getCmdsResultFromDeviceNo(mAllCmdsResults, deviceInfo.getDeviceNo());
                if (result1 != null) {
                    if (result1.getDevacts() != null && result1.getDevacts().size() > 0) {
                        List<DeviceAct> acts = result1.getDevacts();
                        key = acts.get(0).getKey() != null ? acts.get(0).getKey() : "0";
                        if (acts.get(0).getChildren() != null && acts.get(0).getChildren().size() > 0) {
                            List<DeviceActChild> children = acts.get(0).getChildren();
                            action = children.get(0).getAction() != null ? children.get(0).getAction() : "0";
                            value = children.get(0).getValue() != null ? children.get(0).getValue() : "0";
                        }
                    }
                    patternDeviceItem.setKey(key);
                    patternDeviceItem.setAction(action);
                    patternDeviceItem.setValue(value);
                }

                result.add(patternDeviceItem);
            }
        }
        return result;
    }


    @Override
    protected String getTitleText() {
        return getString(R.string.devices_select);
    }

    @Override
    protected int checkSelectNum() {
        int selectNum = 0;
        for (TbDevice device : allDevices) {
            if (device.isChecked()) {
                selectNum++;
            }
        }
        return selectNum;
    }

    // 清除选择的设备列表中选中状态
    private void clearAllDeviceCheckState() {
        for (TbDevice sdeviceInfo : allDevices) {
            if (sdeviceInfo.isChecked()) {
                sdeviceInfo.setChecked(false);
            }

        }
    }

    /**
     * Refills filteredDevices with the room's devices; in local-pattern mode a device must also
     * match curCoordSequence.
     */
    private void getRoomDevices(String roomNo) {
        filteredDevices.clear();
        for (TbDevice sdeviceInfo : allDevices) {
            if (roomNo.equals(sdeviceInfo.getRoomNo())) {
                // 添加到显示列表中
                if(TYPE == TYPE_LOCAL_PATTERN){
                    if(!curCoordSequence.isEmpty() && curCoordSequence.equals(sdeviceInfo.getCoordSequence())){
                        filteredDevices.add(sdeviceInfo);
                    }
                }else {
                    filteredDevices.add(sdeviceInfo);
                }
            }
        }
    }

    /**
     * Same filtering as getRoomDevices, but by floor number. On floor "1", devices in the
     * database's default room are left out; for example, a floor-"1" device whose roomNo equals
     * the default room's number is skipped.
     */
    private void getFloorDevices(String floorNo) {
        filteredDevices.clear();
        TbRoom defaultRoom = RoomTaskHandler.getInstance().getDefaultRoomFromDB();
        // The default room is looked up for every floor, so the database lookup must return a
        // room.
        String defaultRoomNo = defaultRoom.getRoomNo();
        for (TbDevice sdeviceInfo : allDevices) {
            if ("1".equals(floorNo) && sdeviceInfo.getRoomNo().equals(defaultRoomNo)) {
                continue;
            }
            if (floorNo.equals(sdeviceInfo.getFloorNo())) {
                // 添加到显示列表中
                if(TYPE == TYPE_LOCAL_PATTERN){
                    if(!curCoordSequence.isEmpty() && curCoordSequence.equals(sdeviceInfo.getCoordSequence())){
                        filteredDevices.add(sdeviceInfo);
                    }
                }else {
                    filteredDevices.add(sdeviceInfo);
                }
            }
        }
    }

    /**
     * Returns the first device with this number, or null; each device in the list must have a
     * non-null deviceNo.
     */
    private TbDevice getDeviceFromList(String deviceNo) {
        for (TbDevice pitem : allDevices) {
            if (pitem.getDeviceNo().equals(deviceNo)) {
                return pitem;
            }
        }
        return null;
    }

    /**
     * Linear search that returns the first non-null entry whose deviceNo matches exactly. It
     * returns null for a null list, a null or empty number, or no match.
     */
    public DeviceCmdsResult getCmdsResultFromDeviceNo(List<DeviceCmdsResult> results, String deviceNO) {
        if (results == null) {
            return null;
        }
        if (deviceNO == null || deviceNO.isEmpty()) {
            return null;
        }
        for (int i = 0; i < results.size(); i++) {
            DeviceCmdsResult temp = results.get(i);
            if (temp != null) {
                if (temp.getDeviceNo() != null) {
                    if (temp.getDeviceNo().equals(deviceNO)) {
                        return temp;
                    }
                }

            }
        }
        return null;
    }

}
