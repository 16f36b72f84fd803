/*
 * Shows a house's timed settings in two tabs, one for scenes (type "P") and one for devices (type
 * "R"), and lets the user search, filter by room, edit, enable or disable, and delete them.
 * initData starts one request per type. solveTimeSettingList stores each parsed list in
 * timeSettingMap, and once both keys are present it starts CmdTask. That task groups the settings
 * by target, fills in their action names and builds group objects in the pending lists off the
 * main thread. When it finishes, those groups are copied into the two lists the adapters were
 * built with, and notifyList shows either the current tab's list or its empty view. Toggling and
 * deleting may first pass through a password check, which resumes through checkPassWordState using
 * the flag and the stored item fields.
 */
package com.telsanex.v5.main.time.alltiming;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.DeviceCmdsResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.bean.timesetting.TimeSetting;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.TimeSettingRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.uimodule.tablayout.CommonTabLayout;
import com.telsanex.uimodule.tablayout.listener.CustomTabEntity;
import com.telsanex.uimodule.tablayout.listener.OnTabSelectListener;
import com.telsanex.uimodule.tablayout.utils.TabEntity;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.main.time.alltiming.expendableBean.GroupDevice;
import com.telsanex.v5.main.time.alltiming.expendableBean.GroupPattern;
import com.telsanex.v5.main.time.alltiming.filter.MultiRoomFilterView;
import com.telsanex.v5.main.time.alltiming.itemview.AllTimeItem;
import com.telsanex.v5.main.time.alltiming.search.TimeSearchActivity;
import com.telsanex.v5.setting.AddTimeActivity;
import com.telsanex.v5.util.DataHolder;
import com.telsanex.v5.util.DeviceCmdUtils;
import com.telsanex.v5.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AllTimingActivity extends ToolbarActivity {
    @BindView(R.id.time_select_tab)
    CommonTabLayout timeSelectTab;
    @BindView(R.id.cb_time_filter)
    ImageView cbTimeFilter;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rl_space_line)
    RelativeLayout rlSpaseLine;
    @BindView(R.id.rv_time)
    RecyclerView rvTime;
    @BindView(R.id.cl_nodata)
    ConstraintLayout clNodata;
    @BindView(R.id.iv_null)
    ImageView ivNull;
    @BindView(R.id.tv_null_title)
    TextView tvNullTitle;
    @BindView(R.id.ll_list)
    LinearLayout llList;
    @BindView(R.id.tv_query_no_data)
    TextView tvQueryNoData;

    /**
     * Request codes for the search and edit screens; onActivityResult treats both the same way.
     */
    private final static int REQUEST_SEARCH = 21;
    private final static int REQUEST_EDITTIME = 20;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Holds the latest server list under the key "P" for scenes and "R" for devices. It is never
     * cleared, so once both keys exist, every later response starts CmdTask straight away.
     */
    private Map<String, List<TimeSetting>> timeSettingMap = new HashMap<>();
    /**
     * These two lists are the instances handed to the adapters in initList. CmdTask refills them
     * in place rather than replacing them.
     */
    private ArrayList<GroupPattern> groupPatternList = new ArrayList<>();
    private ArrayList<GroupDevice> groupDeviceList = new ArrayList<>();
    /**
     * Filled by updateDataAll on the CmdTask background thread, then copied into the group lists
     * on the main thread.
     */
    private ArrayList<GroupPattern> pendingPatternList = new ArrayList<>();
    private ArrayList<GroupDevice> pendingDeviceList = new ArrayList<>();
    private PatternTimeExpandableAdapter patternTimeExpandableAdapter;
    private DeviceTimeExpandableAdapter deviceTimeExpandableAdapter;
    /**
     * The item whose toggle is waiting on a password check (flag 0).
     */
    private AllTimeItem tempTimeItem;
    /**
     * The group and item waiting on a password-checked delete (flag 1), kept so that
     * checkPassWordState can reach them after the dialog closes.
     */
    private Object deleteObj;
    private AllTimeItem deleteTime;

    /**
     * Command data for every device, read from DataHolder in initData and searched by device
     * number in getDeviceCmd.
     */
    private ArrayList<DeviceCmdsResult> allCmdsResult;
    private List<TimeSetting> mTimeSettings;
    /**
     * Only the last lookup made in updateDataAll.
     */
    private DeviceCmdsResult cmdsResult;
    private MultiRoomFilterView patternFilertView;
    private MultiRoomFilterView deviceFilterView;
    private List<TbRoom> patternFilter = new ArrayList<>();
    private List<TbRoom> deviceFilter = new ArrayList<>();
    /**
     * Drive the selected state of the filter icon for the scene and device tabs respectively.
     */
    private boolean isFilterPattern;
    private boolean isFilterDevice;
    /**
     * Set by whichever adapter raised the toggle, so actionUpdateTimeSettingState refreshes that
     * adapter on success.
     */
    private boolean patternUse;
    /**
     * Selects which action a correct password resumes: 0 is a toggle, 1 is a delete. It starts at
     * -1 and is overwritten on each new request, never reset.
     */
    private int flag = -1;
    /**
     * Both flags are passed to the adapters and also gate editing in showEditTimeSettingActivity.
     */
    private boolean isOrdinaryMembers;
    private boolean isGuestUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_timing);
        ButterKnife.bind(this);
        // Read before init because initList passes it to both adapters.
        isGuestUser = SharedPreferenceUtils.getIsGuestUser(this);
        init();
    }

    @Override
    public void init() {
        // initTab runs before initList and initFilterCb, so the tab layout has data when
        // getCurrentTab is read. initData only starts the requests; the lists are filled once
        // CmdTask completes.
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarLeftButton();
        setToolbarLeftText(getString(R.string.timing));
        initTab();
        initData();
        initList();
        initEditAction();
        initFilterCb();
    }

    private void initEditAction() {
        // Tapping the search field opens the separate search screen instead of filtering in place.
        etSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchView();
            }
        });
    }

    @OnClick(R.id.cb_time_filter)
    public void onViewClicked() {
        if (timeSelectTab.getCurrentTab() == 0) {   // 场景
            showFilterPatternRoomView(rlSpaseLine);
        } else if (timeSelectTab.getCurrentTab() == 1) { // 选中设备
            showFilterDeviceRoomView(rlSpaseLine);
        }
    }

    /**
     * Shows the filter icon as selected when the current tab has an active room filter.
     */
    private void initFilterCb() {
        int currentTab = timeSelectTab.getCurrentTab();
        if (currentTab == 0) {
            cbTimeFilter.setSelected(isFilterPattern);
        } else if (currentTab == 1) {
            cbTimeFilter.setSelected(isFilterDevice);
        }
    }

    private void showSearchView() {
        // The editor leaves one device's commands under the key; the search reads the list.
        DataHolder.getInstance().setData("device_cmds_result", allCmdsResult);
        if (timeSelectTab.getCurrentTab() == 0) {  // 选中场景
            Intent intent = new Intent(this, TimeSearchActivity.class);
            intent.setAction("action_pattern");
            intent.putParcelableArrayListExtra("data_pattern_list", groupPatternList);
            startActivityForResult(intent, REQUEST_SEARCH);
        } else if (timeSelectTab.getCurrentTab() == 1) {   // 设备
            Intent intent = new Intent(this, TimeSearchActivity.class);
            intent.setAction("action_device");
            intent.putParcelableArrayListExtra("data_device_list", groupDeviceList);
            startActivityForResult(intent, REQUEST_SEARCH);
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result, so the caller receives RESULT_CANCELED.
        finish();
    }

    private void initTab() {
        // 初始化Tab
        mTabEntities.clear();
        mTabEntities.add(new TabEntity(getString(R.string.pattern), 0, 0));
        mTabEntities.add(new TabEntity(getString(R.string.tb_device), 0, 0));

        timeSelectTab.setTabData(mTabEntities);
        timeSelectTab.setOnTabSelectListener(new OnTabSelectListener() {
            // Switching tabs swaps the adapter on the shared RecyclerView and re-checks the empty
            // state.
            @Override
            public void onTabSelect(int position) {
                notifyList();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With returned data, only the one changed setting is patched into its group, with no
        // reload. With no data, everything is reloaded through initData. Results other than
        // RESULT_OK are ignored.
        if ((requestCode == REQUEST_EDITTIME || requestCode == REQUEST_SEARCH) && resultCode == RESULT_OK) {
            if (data != null) {
                // The returned setting's type picks the group kind, and its typeNo is the device
                // or pattern number used to find that group.
                TimeSetting timeSetting = data.getParcelableExtra("time_setting");
                String type = timeSetting.getType();
                if ("ACTION_EDIT_SUCCESS".equals(data.getAction())) {   // 动作：编辑成功
                    if ("R".equals(type)) { // 设备
                        GroupDevice groupDevice = getGroupDevice(timeSetting.getTypeNo());
                        groupDevice.replaceChild(timeSetting);
                        if (deviceTimeExpandableAdapter != null) {
                            deviceTimeExpandableAdapter.notifyDatasetChanged();
                        }
                    } else if ("P".equals(type)) { //场景
                        GroupPattern groupPattern = getGroupPattern(timeSetting.getTypeNo());
                        groupPattern.replaceChild(timeSetting);
                        if (patternTimeExpandableAdapter != null) {
                            patternTimeExpandableAdapter.notifyDatasetChanged();
                        }
                    }
                } else if ("ACTION_DELETE_SUCCESS".equals(data.getAction())) { // 动作：删除成功
                    if ("R".equals(type)) { // 删除设备的时标数据
                        GroupDevice groupDevice = getGroupDevice(timeSetting.getTypeNo());
                        // Removes the setting and drops the group if it became empty, the same
                        // path a delete made on this screen takes.
                        notifyListByDelete(groupDevice, timeSetting);
                    } else if ("P".equals(type)) {
                        GroupPattern groupPattern = getGroupPattern(timeSetting.getTypeNo());
                        notifyListByDelete(groupPattern, timeSetting);
                    }
                }

            } else {
                initData();
            }
        }


    }

    /**
     * 动作：更新时标设置的状态
     */
    private void actionUpdateTimeSettingState(AllTimeItem timeItem) {
        TimeSetting timeSetting = timeItem.getTimeSetting();
        // Without a current house ID nothing is sent, and the item keeps whatever state it already
        // shows.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        String houseNo = mCurHouseInfo.getHomeID();
        if (timeSetting != null) {
            String timeSettingNo = timeSetting.getTimeSettingNo();
            showWaitDialog(R.string.hiflying_smartlinker_waiting);
            // Sends the isUse value the setting currently holds.
            TimeSettingRequestUtils.updateTimeSettingState(this, houseNo, timeSettingNo, timeSetting.getIsUse(), new MyObserver(this) {
                @Override
                public void onSuccess(THResult result) {
                    hideWaitDialog();
                    if (patternUse) {   // 选中场景
                        patternTimeExpandableAdapter.notifyDataSetChanged();
                    } else {
                        deviceTimeExpandableAdapter.notifyDatasetChanged();
                    }
                }

                @Override
                public void onFail(Throwable e, String errorMsg) {
                    hideWaitDialog();
                    // On failure the stored value is flipped back: "1" becomes "0" and anything
                    // else becomes "1". The item is also toggled so the switch matches again.
                    timeSetting.setIsUse(timeSetting.getIsUse().equals("1") ? "0" : "1");
                    timeItem.toggle();
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * Each key is a typeNo whose list was built by updateDataAll. The first setting's type decides
     * whether the key is read as a pattern number or a device number.
     */
    private void initGroupData(Map<String, List<TimeSetting>> timeSettingMap) {
        Set<String> keySet = timeSettingMap.keySet();
        for (String key : keySet) {
            List<TimeSetting> timeSettingList = timeSettingMap.get(key);
            if (timeSettingList.isEmpty()) continue;
            TimeSetting temp = timeSettingList.get(0);
            if ("P".equals(temp.getType())) {
                GroupPattern groupPattern = new GroupPattern();
                TbPattern patternFromDB = PatternTaskHandler.getInstance().getPatternFromDBByPatternNo(key);
                // Settings whose pattern is not in the local database are dropped rather than
                // shown without a header.
                if (patternFromDB == null) continue;
                groupPattern.setPattern(patternFromDB);
                groupPattern.setTimeSettings(timeSettingList);
                pendingPatternList.add(groupPattern);
            } else if ("R".equals(temp.getType())) {
                GroupDevice groupDevice = new GroupDevice();
                TbDevice deviceFromDB = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(key);
                // Same for devices: with no local record, the group is skipped.
                if (deviceFromDB == null) continue;
                groupDevice.setDevice(deviceFromDB);
                groupDevice.setTimeSettings(timeSettingList);
                pendingDeviceList.add(groupDevice);
            }
        }
    }

    /**
     * 处理请求的时标数据
     */
    private void solveTimeSettingList(THResult result, boolean isScene) {
        // A missing body or a missing "timeSettings" array stores nothing, so the task is not
        // started by this response.
        if (result != null && result.getBody() != null) {
            JsonObject resultBody = result.getBody();
            JsonArray timeSettings = resultBody.getAsJsonArray("timeSettings");
            if (timeSettings != null) {
                Gson gson = new Gson();
                mTimeSettings = gson.fromJson(timeSettings, new TypeToken<List<TimeSetting>>() {
                }.getType());
                if (isScene) {  // 场景
                    timeSettingMap.put("P", mTimeSettings);
                } else {
                    timeSettingMap.put("R", mTimeSettings);
                }
                // The first load needs both responses before grouping. Later loads start the task
                // as soon as either arrives, using the other type's previous list.
                if (timeSettingMap.containsKey("P") && timeSettingMap.containsKey("R")) {
                    new CmdTask().execute();
                }
            }
        }
    }

    /**
     * For the current tab, either shows the no-data layout with that tab's text and image, or
     * shows the list. In the list case it attaches that tab's adapter, expands every group and
     * refreshes.
     */
    private void notifyList() {
        int currentTab = timeSelectTab.getCurrentTab();
        if (currentTab == 0) {   // 选中场景
            if (groupPatternList.isEmpty()) {
                llList.setVisibility(View.GONE);
                clNodata.setVisibility(View.VISIBLE);
                tvNullTitle.setText(R.string.msg_no_timing_pattern);
                ivNull.setImageResource(R.mipmap.img_scenetiming);
            } else {
                llList.setVisibility(View.VISIBLE);
                clNodata.setVisibility(View.GONE);
                if (patternTimeExpandableAdapter != null) {
                    // tvQueryNoData is the "no results" message shown when groups exist but the
                    // adapter currently has none to show.
                    if(patternTimeExpandableAdapter.getAllGroupBean().size()>0){
                        tvQueryNoData.setVisibility(View.GONE);
                    }else{
                        if(clNodata.getVisibility() != View.VISIBLE){
                            tvQueryNoData.setVisibility(View.VISIBLE);
                        }
                    }
                    rvTime.setAdapter(patternTimeExpandableAdapter);
                    patternTimeExpandableAdapter.expandAll();
                    patternTimeExpandableAdapter.notifyDataSetChanged();
                }
            }
        } else if (currentTab == 1) {   // 选中设备
            if (groupDeviceList.isEmpty()) {
                llList.setVisibility(View.GONE);
                clNodata.setVisibility(View.VISIBLE);
                tvNullTitle.setText(R.string.msg_no_timing_device);
                ivNull.setImageResource(R.drawable.img_equipmenttiming);
            } else {
                llList.setVisibility(View.VISIBLE);
                clNodata.setVisibility(View.GONE);
                if (deviceTimeExpandableAdapter != null) {
                    if(deviceTimeExpandableAdapter.getGroupCount() >0){
                        tvQueryNoData.setVisibility(View.GONE);
                    }else{
                        if(clNodata.getVisibility() != View.VISIBLE){
                            tvQueryNoData.setVisibility(View.VISIBLE);
                        }
                    }
                    rvTime.setAdapter(deviceTimeExpandableAdapter);
                    deviceTimeExpandableAdapter.expandAll();
                    deviceTimeExpandableAdapter.notifyDataSetChanged();
                }
            }
        }

        // Runs for both tabs so the filter icon follows the tab just shown.
        initFilterCb();
    }

    private void onTabSelected(int position) {
        notifyList();
    }

    /**
     * 更新整个时标（包括动作）
     */
    private void updateDataAll() {
        // Fresh instances each run, so the lists CmdTask picks up afterwards contain only this
        // run's groups.
        pendingPatternList = new ArrayList<>();
        pendingDeviceList = new ArrayList<>();
        Set<String> keySet = timeSettingMap.keySet();
        for (String key : keySet) {
            List<TimeSetting> timeSettingList = timeSettingMap.get(key);
            // The outer key is the type, "P" or "R", as stored by solveTimeSettingList.
            boolean isScene = "P".equals(key);
            if (timeSettingList == null || timeSettingList.size() <= 0) continue;

            // A LinkedHashMap keeps groups in the order each typeNo first appears. For settings
            // with typeNo A, B, A in that order, the result is A holding the first and third
            // settings, then B holding the second.
            Map<String, List<TimeSetting>> tmpTimeSettingMap = new LinkedHashMap<>();
            for (TimeSetting timeSetting : timeSettingList) { // 更新时标的动作（ActName_1）;场景为执行，设备为对应指令
                if (isScene) {  // 选中场景
                    timeSetting.setActName_1(getResources().getString(R.string.execute));
                } else {  // 选中设备
                    // This is null when no command data was loaded or no entry matches the device
                    // number, and that null is passed on to praseDeviceCmd.
                    cmdsResult = getDeviceCmd(timeSetting.getTypeNo());  // 获取设备对应的指令
                    DeviceCmdUtils.praseDeviceCmd(cmdsResult, timeSetting);  // 解析指令，返回动作名字
                }
                String typeNo = timeSetting.getTypeNo();
                List<TimeSetting> temp;
                if (tmpTimeSettingMap.containsKey(typeNo)) {
                    temp = tmpTimeSettingMap.get(typeNo);
                    temp.add(timeSetting);
                } else {
                    temp = new ArrayList<>();
                    temp.add(timeSetting);
                    tmpTimeSettingMap.put(typeNo, temp);
                }
            }
            // Called once per type, appending to the pending lists, so scene and device groups
            // accumulate across both passes.
            initGroupData(tmpTimeSettingMap);
        }
    }


    private void getDeviceSetting() {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        // The wait dialog is hidden on failure here. On success it stays up until CmdTask's
        // onPostExecute hides it.
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        // Requests only device-type settings ("R"); the parsed list lands under the key "R".
        TimeSettingRequestUtils.getTimeSettingsByType(this, mCurHouseInfo.getHomeID(), "R", new MyObserver(this) {
            @Override
            public void onSuccess(THResult deviceResult) {
                solveTimeSettingList(deviceResult, false);
            }

            @Override
            public void onFail(Throwable e, String msg) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
            }
        });


    }

    private void getPatternSettings() {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        // Same as getDeviceSetting for scene-type settings ("P").
        TimeSettingRequestUtils.getTimeSettingsByType(this, mCurHouseInfo.getHomeID(), "P", new MyObserver(this) {
            @Override
            public void onSuccess(THResult patternResult) {
                solveTimeSettingList(patternResult, true);
            }

            @Override
            public void onFail(Throwable e, String msg) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
            }
        });

    }

    private void deleteTimeSetting(Object obj, AllTimeItem timeItem) {
        TimeSetting timeSetting = timeItem.getTimeSetting();
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        String houseNo = mCurHouseInfo.getHomeID();
        if (timeSetting != null) {
            String timeSettingNo = timeSetting.getTimeSettingNo();
            showWaitDialog(R.string.hiflying_smartlinker_waiting);
            // On success, the item is removed locally rather than refetched. obj is the
            // GroupDevice or GroupPattern that holds it.
            TimeSettingRequestUtils.deleteTimeSetting(this, houseNo, timeSettingNo, new MyObserver(this) {
                @Override
                public void onSuccess(THResult result) {
                    hideWaitDialog();
                    notifyListByDelete(obj, timeSetting);
                }

                @Override
                public void onFail(Throwable e, String errorMsg) {
                    hideWaitDialog();
                }

                @Override
                public void onFinish() {
                    hideWaitDialog();
                }
            });
        }
    }

    private void initData() {
        // The same key can hold the full list, left by showSearchView, or a single device's
        // commands or null, left by showEditTimeSettingActivity.
        Object cmds = DataHolder.getInstance().getData("device_cmds_result");
        // A list always replaces the field. Anything else is used only while the field is still
        // null, and then sets it to null, so a single-device entry never overwrites a list already
        // held.
        if (allCmdsResult == null || cmds instanceof ArrayList) {
            allCmdsResult = cmds instanceof ArrayList ? (ArrayList<DeviceCmdsResult>) cmds : null;
        }
        getDeviceSetting();
        getPatternSettings();
    }

    private void initList() {
        rvTime.setLayoutManager(new LinearLayoutManager(this));
        // The role is computed once, when the adapters are created.
        isOrdinaryMembers = Utils.judgeIsOrdinaryMembers(mCurHouseInfo);
        patternTimeExpandableAdapter = new PatternTimeExpandableAdapter(this, groupPatternList, isOrdinaryMembers, isGuestUser);
        deviceTimeExpandableAdapter = new DeviceTimeExpandableAdapter(this, groupDeviceList, isOrdinaryMembers, isGuestUser);

        deviceTimeExpandableAdapter.setListListener(new OnTimeExpandListListener<GroupDevice>() {
            @Override
            public void onClickTimeSetting(AllTimeItem timeItem) {
                TimeSetting timeSetting = timeItem.getTimeSetting();
                showEditTimeSettingActivity(timeSetting);
            }

            @Override
            public void onUseTimeSetting(AllTimeItem timeItem) {
                patternUse = false;
                // When a password is required, the toggle is parked in tempTimeItem with flag 0,
                // and checkPassWordState finishes or reverts it.
                if(shouldCheckPassword()){
                    showPassWordPage();
                    flag = 0;
                    tempTimeItem = timeItem;
                }else{
                    actionUpdateTimeSettingState(timeItem);
                }
            }

            @Override
            public void onDeleteTimeSetting(GroupDevice group, AllTimeItem timeItem) {
                showDeleteTimeDialog(group, timeItem);
            }

            @Override
            public void onFilterListener() {
                if(deviceTimeExpandableAdapter.getAllGroupBean().size()>0){
                    tvQueryNoData.setVisibility(View.GONE);
                }else{
                    if(clNodata.getVisibility() != View.VISIBLE){
                        tvQueryNoData.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        patternTimeExpandableAdapter.setListListener(new OnTimeExpandListListener<GroupPattern>() {
            @Override
            public void onClickTimeSetting(AllTimeItem timeItem) {
                TimeSetting timeSetting = timeItem.getTimeSetting();
                showEditTimeSettingActivity(timeSetting);
            }

            @Override
            public void onUseTimeSetting(AllTimeItem timeItem) {
                patternUse = true;
                if(shouldCheckPassword()){
                    showPassWordPage();
                    flag = 0;
                    tempTimeItem = timeItem;
                }else{
                    actionUpdateTimeSettingState(timeItem);
                }
            }

            @Override
            public void onDeleteTimeSetting(GroupPattern group, AllTimeItem timeItem) {
                showDeleteTimeDialog(group, timeItem);
            }

            @Override
            public void onFilterListener() {
                if(patternTimeExpandableAdapter.getAllGroupBean().size()>0){
                    tvQueryNoData.setVisibility(View.GONE);
                }else{
                    if(clNodata.getVisibility() != View.VISIBLE){
                        tvQueryNoData.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private void showEditTimeSettingActivity(TimeSetting timeSetting) {
        // Ordinary members and guests cannot open the editor, so tapping a setting does nothing
        // for them.
        if (!isOrdinaryMembers && !isGuestUser) {
            Intent intent = new Intent(this, AddTimeActivity.class);
            intent.putExtra("time_setting", timeSetting);
            if ("R".equals(timeSetting.getType())) {
                // Hands the editor just this device's commands, or null when none match, through
                // the key that initData later reads.
                DeviceCmdsResult deviceCmd = getDeviceCmd(timeSetting.getTypeNo());   // 获取设备cmd
                DataHolder.getInstance().setData("device_cmds_result", deviceCmd);
                intent.putExtra("device_no", timeSetting.getTypeNo());
            } else if ("P".equals(timeSetting.getType())) {
                // Clears the key so the editor sees no device commands for a scene.
                DataHolder.getInstance().setData("device_cmds_result", null);
                intent.putExtra("pattern_no", timeSetting.getTypeNo());
            }
            startActivityForResult(intent, REQUEST_EDITTIME);
        }
    }

    private void showDeleteTimeDialog(Object obj, AllTimeItem timeItem) {
        // Kept in fields because the confirm button's action may be resumed later by
        // checkPassWordState.
        this.deleteObj = obj;
        this.deleteTime = timeItem;
        // The first listener only dismisses the dialog. The second, on confirmation, deletes
        // either straight away or after a password check with flag 1.
        DialogUtil.showWarningDialog(this, R.string.prompt, R.string.warning_delete_timing, (dialog, which) ->
                dialog.dismiss(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if(shouldCheckPassword()){
                    showPassWordPage();
                    flag = 1;
                }else {
                    deleteTimeSetting(deleteObj,deleteTime);
                }
            }
        });
    }

    private class CmdTask extends AsyncTask<Boolean, Void, Integer> {
        private ArrayList<GroupPattern> builtPatterns;
        private ArrayList<GroupDevice> builtDevices;

        @Override
        protected Integer doInBackground(Boolean... params) {
            // Any exception thrown while grouping becomes -1, and then the visible lists are left
            // unchanged.
            try {
                updateDataAll();
                // Captured here because updateDataAll assigns new instances to the pending fields
                // on each run.
                builtPatterns = pendingPatternList;
                builtDevices = pendingDeviceList;
            } catch (Exception ex) {
                return -1;
            }
            return 1;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The copy into the adapters' lists and notifyList run on the main thread. The wait
            // dialog is hidden on both outcomes.
            if (result == 1) {
                groupPatternList.clear();
                groupPatternList.addAll(builtPatterns);
                groupDeviceList.clear();
                groupDeviceList.addAll(builtDevices);
                notifyList();
                hideWaitDialog();
            } else {
                hideWaitDialog();
            }
        }
    }

    @Override
    public void checkPassWordState(boolean isRight) {
        super.checkPassWordState(isRight);

        if (isRight) {
            // A correct password resumes whichever action set the flag last, using the item fields
            // stored with it.
            if (flag == 0) {
                actionUpdateTimeSettingState(tempTimeItem);
            }
            if (flag == 1) {
                deleteTimeSetting(deleteObj,deleteTime);
            }
        } else {
            if (flag == 0) {
                // A wrong password for a toggle flips the item back and re-initialises it with the
                // same edit permission used elsewhere.
                tempTimeItem.toggle();
                tempTimeItem.setDefault();
                tempTimeItem.init(!isOrdinaryMembers && !isGuestUser);
            }
        }
    }

    /**
     * Linear search by device number. It returns the first match, or null when the list is absent
     * or nothing matches.
     */
    private DeviceCmdsResult getDeviceCmd(String deviceNo) {
        if (allCmdsResult != null) {
            for (DeviceCmdsResult cmdsResult : allCmdsResult) {
                if (deviceNo.equals(cmdsResult.getDeviceNo())) {
                    return cmdsResult;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first group whose device number matches, or null.
     */
    private GroupDevice getGroupDevice(String deviceNo) {
        if (groupDeviceList != null) {
            for (GroupDevice groupDevice : groupDeviceList) {
                if (deviceNo.equals(groupDevice.getDevice().getDeviceNo()))
                    return groupDevice;
            }
        }
        return null;
    }

    /**
     * Returns the first group whose pattern number matches, or null.
     */
    private GroupPattern getGroupPattern(String pattern) {
        if (groupPatternList != null) {
            for (GroupPattern groupPattern : groupPatternList) {
                if (pattern.equals(groupPattern.getPattern().getPatternNo())) {
                    return groupPattern;
                }
            }
        }
        return null;
    }

    /**
     * obj decides which adapter is updated. Any other type leaves both unchanged.
     */
    private void notifyListByDelete(Object obj, TimeSetting timeSetting) {
        if (obj instanceof GroupDevice) {
            GroupDevice groupDevice = (GroupDevice) obj;
            groupDevice.removeChild(timeSetting);
            int childCount = groupDevice.getChildCount();
            // When the last setting is removed, the adapter drops the group and notifyList
            // re-checks whether the tab is now empty.
            if (childCount < 1) {
                deviceTimeExpandableAdapter.removeDeviceGroup(groupDevice);
                notifyList();
            }
            deviceTimeExpandableAdapter.notifyDatasetChanged();
        } else if (obj instanceof GroupPattern) {
            GroupPattern groupPattern = (GroupPattern) obj;
            groupPattern.removeChild(timeSetting);
            int childCount = groupPattern.getChildCount();
            if (childCount < 1) {
                patternTimeExpandableAdapter.removePatternGroup(groupPattern);
                notifyList();
            }
            patternTimeExpandableAdapter.notifyDatasetChanged();
        }
    }

    private void showFilterPatternRoomView(View view) {
        // Built once on first use and reused on later opens.
        if (patternFilertView == null) {
            patternFilertView = new MultiRoomFilterView(this);
            patternFilertView.setFilterListener(new MultiRoomFilterView.OnFilterListener() {
                @Override
                public void onClearFilter() {
                    if (patternTimeExpandableAdapter != null) {
                        // An empty filter string clears the room filter. The "no results" text is
                        // hidden unless the no-data layout is showing.
                        patternTimeExpandableAdapter.getFilter().filter("");
                        isFilterPattern = false;
                        if (clNodata.getVisibility() != View.VISIBLE) {
                            tvQueryNoData.setVisibility(View.GONE);
                        }
                        initFilterCb();
                    }
                }

                @Override
                public void onFilterRoom(List<TbRoom> rooms) {
                    if (patternTimeExpandableAdapter != null) {
                        isFilterPattern = true;
                        // The selected rooms are passed to the adapter's filter as a JSON array
                        // string.
                        String json = new Gson().toJson(rooms);
                        patternTimeExpandableAdapter.getFilter().filter(json);
                        initFilterCb();
                    }
                }
            });
        }
        patternFilertView.showAsDropDown(view);
    }

    private void showFilterDeviceRoomView(View view) {
        if (deviceFilterView == null) {
            // Same as the scene filter, but for the device adapter and its own isFilterDevice
            // flag.
            deviceFilterView = new MultiRoomFilterView(this, true);
            deviceFilterView.setFilterListener(new MultiRoomFilterView.OnFilterListener() {
                @Override
                public void onClearFilter() {
                    if (deviceTimeExpandableAdapter != null) {
                        deviceTimeExpandableAdapter.getFilter().filter("");
                        isFilterDevice = false;
                        if (clNodata.getVisibility() != View.VISIBLE) {
                            tvQueryNoData.setVisibility(View.GONE);
                        }
                        initFilterCb();
                    }
                }

                @Override
                public void onFilterRoom(List<TbRoom> rooms) {
                    if (deviceTimeExpandableAdapter != null) {
                        isFilterDevice = true;
                        String json = new Gson().toJson(rooms);
                        deviceTimeExpandableAdapter.getFilter().filter(json);
                        initFilterCb();
                    }
                }
            });
        }
        deviceFilterView.showAsDropDown(view);
    }
}
