/*
 * Shows the coordinators stored in the local database as an expandable list, where each group is a
 * coordinator whose isSlave() is false and its children are the slave coordinators whose
 * getCoordSequence matches that group's getCoordSequence. initData resets the three collections
 * and calls updateCoordinatorList, which splits the database rows, builds or refreshes a
 * CoordinatorAdapter and expands groups. Coordinator list events, onCoordinatorUpdated and a
 * deletion reported back from CoordinatorDeviceActivity all rerun that load. Group and child taps
 * open CoordinatorDeviceActivity for the tapped coordinator's terminal sequence, while the
 * adapter's expand arrow posts MSG_LISTITEM_ITEM_ICON to baseHandler, and mainHandlerMessage
 * handles it.
 */
package com.telsanex.v5.main.my.coor;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.event.UDPEvent;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.service.CoordinatorListEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 协调器管理
 */
public class CoorManagerActivity extends BaseSmallToolbarActivity {

    /**
     * The adapter sends this what code with arg1 as the group position and arg2 as 0 to collapse
     * or 1 to expand.
     */
    public static final int MSG_LISTITEM_ITEM_ICON = 2;//展开/收起分组

    @BindView(R.id.ll_udp_info)
    LinearLayout llUDPInfo;
    @BindView(R.id.elv_coordinator)
    ExpandableListView elvCoordinator;
    @BindView(R.id.tv_coor)
    TextView tvCoor;

    /**
     * Every row read from the database in the last load, masters and slaves together; its size
     * drives the empty check and the auto-expand rule.
     */
    private List<TbCoordinator> coordinatorList;
    /**
     * Slave coordinators grouped under their getCoordSequence value; the adapter looks up a
     * group's children with the master's getCoordSequence, so a slave shows only under a master
     * with the same value.
     */
    private HashMap<String, List<TbCoordinator>> masterIdSlaveHM;
    /**
     * Non-slave coordinators in database order; group position n in the list is index n here,
     * which both click listeners rely on.
     */
    private List<TbCoordinator> mMasterCoordinatorList;
    /**
     * Created on the first load that finds a master, and reused afterwards through updateData.
     */
    private CoordinatorAdapter coordinatorAdapter;

    /**
     * Passed with the CoordinatorDeviceActivity launch so onActivityResult can recognise its
     * result.
     */
    private static final int UPDATE_COORDINATOR_REQUEST_CODE = 1;
    //保证快速点击同一对象时不会多次打开其activity
    private long frontTimeMillis = 0;

    /**
     * 剔除重复的从协调器数据
     */

    private HashMap<String, List<TbCoordinator>> deDuplicationSlaveData(HashMap<String, List<TbCoordinator>> map) {
        // Null or empty input yields a new empty map rather than null, so callers can use the
        // result directly.
        if (map == null || map.size() == 0) {
            return new HashMap<>();
        }
        HashMap<String, List<TbCoordinator>> result = new HashMap<>();

        // Keys of a HashMap are already distinct, so every entry passes the check and is copied;
        // the result holds the same key-to-list pairs in a new map, with the list objects
        // themselves shared.
        for (Map.Entry<String, List<TbCoordinator>> entry : map.entrySet()) {
            // key已存在于result中时跳过
            if (result.containsKey(entry.getKey())) {
                continue;
            } else {
                result.put(entry.getKey(), entry.getValue());
            }
        }
        return result;
    }

    /**
     * 从数据库获取协调器列表并处理数据
     */
    private void updateCoordinatorList() {
        // 清空上次的数据，避免重复添加
        if (mMasterCoordinatorList != null) {
            // When called without initData first, as from onActivityResult, these are the objects
            // last given to the adapter, so clearing them also empties its data until the rebuild
            // below is handed over.
            mMasterCoordinatorList.clear();
        }
        if (masterIdSlaveHM != null) {
            masterIdSlaveHM.clear();
        }

        // 从数据库获取数据
        coordinatorList = CoordinatorTaskHandler.getInstance().getCoordsFromDB();

        // A null or empty result from the database shows the no-data text instead of the list.
        if (coordinatorList != null && coordinatorList.size() > 0) {

            // 解析数据，划分出主、从协调器
            for (int i = 0; i < coordinatorList.size(); i++) {
                TbCoordinator tbCoordinator = coordinatorList.get(i);

                // Slaves are bucketed by getCoordSequence, appending to an existing bucket or
                // starting a new one; everything else becomes a group. Example: a master with
                // sequence A followed by two slaves with sequence A gives masters [master] and map
                // {A: [slave1, slave2]}.
                if (tbCoordinator.isSlave()) {
                    if (masterIdSlaveHM != null) {
                        if (masterIdSlaveHM.containsKey(tbCoordinator.getCoordSequence())) {
                            List<TbCoordinator> slaveCoordList = masterIdSlaveHM.get(tbCoordinator.getCoordSequence());
                            slaveCoordList.add(tbCoordinator);
                            masterIdSlaveHM.put(tbCoordinator.getCoordSequence(), slaveCoordList);
                        } else {
                            List<TbCoordinator> slaveCoordList = new ArrayList<>();
                            slaveCoordList.add(tbCoordinator);
                            masterIdSlaveHM.put(tbCoordinator.getCoordSequence(), slaveCoordList);
                        }
                    }
                } else {
                    if (mMasterCoordinatorList != null) {
                        mMasterCoordinatorList.add(coordinatorList.get(i));
                    }
                }
            }

            // Slaves alone are not shown: without at least one master the list is hidden and the
            // empty text appears.
            if (mMasterCoordinatorList != null && mMasterCoordinatorList.size() > 0) {

                // Replaces the field with a new map object, which is why the adapter must receive
                // it through its constructor or updateData below; inside this branch
                // coordinatorList is non-empty, so the setHiddenView call that follows shows the
                // list.
                masterIdSlaveHM = deDuplicationSlaveData(masterIdSlaveHM);

                // 判断有无数据
                setHiddenView(coordinatorList.size() > 0 ? true : false);

                // 适配器
                if (coordinatorAdapter == null) {
                    // The adapter keeps references to these collections, not copies, and posts its
                    // arrow taps to baseHandler.
                    coordinatorAdapter = new CoordinatorAdapter(this, baseHandler, mMasterCoordinatorList, masterIdSlaveHM);
                    elvCoordinator.setAdapter(coordinatorAdapter);
                } else {
                    //刷新数据
                    coordinatorAdapter.updateData(mMasterCoordinatorList, masterIdSlaveHM);
                }

                // 设置默认状态
                if (coordinatorList.size() <= 10 || mMasterCoordinatorList.size() == 1) {
                    // Uses the adapter's group count, not the flat row count, so only valid group
                    // positions are expanded.
                    int groupCount = elvCoordinator.getExpandableListAdapter().getGroupCount();
                    // Groups are expanded here only when there are at most 10 database rows in
                    // total or exactly one master. Example: 3 masters and 12 rows in all gives 12
                    // > 10 and 3 ≠ 1, so this loop expands nothing.
                    for (int i = 0; i < groupCount; i++) {
                        elvCoordinator.expandGroup(i);
                    }
                }
                // Needed after updateData, which only swaps references and does not redraw the
                // list.
                coordinatorAdapter.notifyDataSetChanged();
            } else {
                setHiddenView(false);
            }
        } else {
            setHiddenView(false);
        }
    }

    @Override
    public void connectUDP(UDPEvent event) {
        super.connectUDP(event);
        // The UDP info bar is visible exactly while MyApp.NeedUDP is true, the same flag that
        // blocks the add button.
        llUDPInfo.setVisibility(MyApp.NeedUDP ? View.VISIBLE : View.GONE);
    }

    /**
     * 协调器状态变化
     */
    @Override
    public void coordinatorListUpdate(CoordinatorListEvent event) {
        super.coordinatorListUpdate(event);
        // initData replaces all three collections with new empty objects before reloading, rather
        // than clearing the ones the adapter holds.
        initData();
    }

    @Override
    protected void initData() {

        coordinatorList = new ArrayList<>();
        mMasterCoordinatorList = new ArrayList<>();
        masterIdSlaveHM = new HashMap<>();

        // 从数据库获取协调器列表并处理数据
        updateCoordinatorList();

        llUDPInfo.setVisibility(MyApp.NeedUDP ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.layout_coor_manager;
    }

    @Override
    protected void initView() {

        setToolbarRightButton(R.drawable.btn_nav_icon_add, view -> {
            // While MyApp.NeedUDP is true, adding is refused with a toast and none of the cached
            // values below are touched.
            if (MyApp.NeedUDP) {
                ToastUtils.myToast(CoorManagerActivity.this, R.string.udp_conntected, false);
                return;
            }

            //清空协调器设置中同步状态是否缓存
            SharedPreferenceUtils.saveSharedPreference(CoorManagerActivity.this, "coordinator_sync_name",
                    "coordinator_sync_key", false);
            //清空协调器设置中房间名称缓存
            SharedPreferenceUtils.saveSharedPreference(CoorManagerActivity.this, "coordinator_add_room_name",
                    "coordinator_add_room_key", "");
            //清空协调器设置中快速房间名称缓存
            SharedPreferenceUtils.saveSharedPreference(CoorManagerActivity.this, "coordinator_add_quick_room_name",
                    "coordinator_add_quick_room_key", "");
            //清空添加协调器设备中设置缓存
            SharedPreferenceUtils.saveSharedPreference(CoorManagerActivity.this, "coordinator_add_coor_device_name",
                    "coordinator_add_coor_device_key", "");
            //清空设备添加中配置信息缓存
            SharedPreferenceUtils.saveSharedPreference(CoorManagerActivity.this, "ys_c_setting_name",
                    "ys_c_setting_key", "");
            //清空添加协调器设备中配置信息缓存
            SharedPreferenceUtils.saveSharedPreference(CoorManagerActivity.this, "ys_c_coor_setting_name",
                    "ys_c_coor_setting_key", "");
            // The six values above are reset to false or an empty string before the add screen
            // opens.
            startActivity(new Intent(CoorManagerActivity.this, CoordinatorAddActivity.class));
        });

        elvCoordinator.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // groupPosition indexes mMasterCoordinatorList directly, matching the adapter's
                // group order.
                if (mMasterCoordinatorList.get(groupPosition) != null) {
                    TbCoordinator tbCoordinator = mMasterCoordinatorList.get(groupPosition);
                    if (tbCoordinator != null) {

                        /**---------重复点击时，等待1200毫秒再实行操作 start---------**/

                        long frontTimeMillis1 = System.currentTimeMillis();
                        // frontTimeMillis is shared by group and child taps, so any tap within
                        // 1200 ms of the last accepted one is ignored. Example: accepted tap at
                        // 5000 ms, next at 5800 ms gives 800 < 1200 and is dropped; one at 6300 ms
                        // passes. Since the field starts at 0, the first tap passes.
                        if ((frontTimeMillis1 - frontTimeMillis) < 1200) {
                            return true;
                        }
                        frontTimeMillis = frontTimeMillis1;
                        /**---------重复点击时，等待1200毫秒再实行操作 end---------**/

                        Intent intent = new Intent(CoorManagerActivity.this, CoordinatorDeviceActivity.class);
                        intent.putExtra("coordinator", tbCoordinator.getTerminalSequence());
                        startActivityForResult(intent, UPDATE_COORDINATOR_REQUEST_CODE);
                    }
                }
                // Returning true consumes the tap, so tapping a group row never expands or
                // collapses it; that is left to the arrow, through mainHandlerMessage.
                return true;
            }
        });

        elvCoordinator.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The child is found by looking up the group's getCoordSequence in masterIdSlaveHM
                // and taking childPosition from that list, the same lookup the adapter uses to
                // draw it.
                if (mMasterCoordinatorList.get(groupPosition).getCoordSequence() != null) {
                    TbCoordinator tbCoordinator =
                            masterIdSlaveHM.get(mMasterCoordinatorList.get(groupPosition).getCoordSequence()).get(childPosition);
                    if (tbCoordinator != null) {

                        /**---------重复点击时，等待1200毫秒再实行操作 start---------**/

                        long frontTimeMillis1 = System.currentTimeMillis();
                        if ((frontTimeMillis1 - frontTimeMillis) < 1200) {
                            return true;
                        }
                        frontTimeMillis = frontTimeMillis1;
                        /**---------重复点击时，等待1200毫秒再实行操作 end---------**/

                        Intent intent = new Intent(CoorManagerActivity.this, CoordinatorDeviceActivity.class);
                        intent.putExtra("coordinator", tbCoordinator.getTerminalSequence());
                        startActivityForResult(intent, UPDATE_COORDINATOR_REQUEST_CODE);
                    }
                }
                // Returns false, reporting the tap as not handled, even when a screen was opened.
                return false;
            }
        });
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        // arg1 is the group position; arg2 of 0 collapses it and any other value expands it,
        // matching what the adapter sends from the arrow.
        if (msg.what == MSG_LISTITEM_ITEM_ICON) {
            if (msg.arg2 == 0) {
                elvCoordinator.collapseGroup(msg.arg1);
            } else {
                elvCoordinator.expandGroup(msg.arg1);
            }
        }
    }

    @Override
    protected void onCoordinatorUpdated() {
        super.onCoordinatorUpdated();
        // Same full reload as for a coordinator list event.
        initData();
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.coordinator_manager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from CoordinatorDeviceActivity that carries
        // delete_coordinator=true reloads the list; any other return leaves it as it is.
        if (requestCode == UPDATE_COORDINATOR_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            boolean isDeletedCoordinator = data.getBooleanExtra("delete_coordinator", false);
            if (isDeletedCoordinator) {
                // Reloads without initData, so the existing collections are cleared and refilled
                // in place.
                updateCoordinatorList();
            }
        }
    }

    /**
     * 拦截返回键
     */
    @Override
    public void onBackPressed() {
        // The add_type preference defaults to true, which just closes this screen; when it is
        // false, MainActivity is started with FLAG_ACTIVITY_CLEAR_TOP, removing activities above
        // it if it is already in the task, and this one finishes.
        if (SharedPreferenceUtils.getSharedPreferenceBoolean(this, "add_type_name", "add_type_key", true)) {
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /***
     *  设置列表及无数据文本显示
     */
    public void setHiddenView(boolean flag) {
        // true shows the list and hides the no-data text; false does the reverse, so exactly one
        // of the two is visible.
        if (flag) {
            tvCoor.setVisibility(View.GONE);
            elvCoordinator.setVisibility(View.VISIBLE);
        } else {
            tvCoor.setVisibility(View.VISIBLE);
            elvCoordinator.setVisibility(View.GONE);
        }
    }
}
