/*
 * Lists one floor-plan entry per floor that has rooms. From the list the user can turn floor plans
 * on or off for the home, turn one floor's plan on or off, clear a floor's plan, or open the
 * floor's room list. initData builds the list from the room database and the floor-plan cache,
 * creating and caching an empty entry for any floor without one. Row actions arrive as handler
 * messages from FloorPlanItemAdapter. Each change can be gated by a password page: the pending
 * action is kept in fields and replayed in checkPassWordState, and server success updates the
 * cache and the list.
 */
package com.telsanex.v5.main.my.common.floorplan;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.floorPlan.TbFloorPlan;
import com.telsanex.networkmodule.bean.house.SettingBean;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.FloorPlanRequestUtils;
import com.telsanex.networkmodule.network.task.FloorPlanTaskHandler;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.widget.ItemSwitch;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FloorPlansActivity extends BaseSmallToolbarActivity {
    @BindView(R.id.floor_plan_open)
    ItemSwitch floorPlanOpen;
    @BindView(R.id.no_floor_plan_text)
    HelveticaTextView noFloorPlanText;
    @BindView(R.id.floor_plan_list)
    RecyclerView floorPlanList;

    /**
     * Backing list handed to the adapter; initData clears and refills this same list.
     */
    private final List<TbFloorPlan> mFloorPlans = new ArrayList<>();
    private FloorPlanItemAdapter floorPlanItemAdapter;
    private Map<String, List<TbRoom>> roomsMap;
    /**
     * Floor number for the pending clear or enable/disable action; both row actions store their
     * target here.
     */
    private String deleteFloorNo = "";
    private boolean isUse;
    /**
     * Pending action for after the password check: 0 clears a floor, 1 enables or disables a
     * floor, 2 sets the home switch; -1 until an action is chosen.
     */
    private int flag = -1;
    /**
     * Adapter row of the pending enable/disable action, redrawn once the request ends.
     */
    private int position = 0;
    /**
     * Requested state of the home switch, read when it is clicked.
     */
    private boolean floorOpen;

    @Override
    protected int getItemLayout() {
        return R.layout.activity_floor_plans;
    }

    private void clearFloorPlanData(String floorNo) {
        // Returns silently without a house setting or home id, showing no dialog.
        if (mCurHouseSetting == null) {
            return;
        }
        final String homeId = mCurHouseSetting.getHomeID();
        if (TextUtils.isEmpty(homeId)) {
            return;
        }

        showWaitDialog(R.string.log_delete_ing);
        FloorPlanRequestUtils.clearFloorplan(this, homeId, floorNo, new MyObserver(this) {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                // On success the floor's plan and its areas both leave the cache, then initData
                // rebuilds the list; the floor still has rooms, so it returns as a new entry with
                // an empty image URL.
                FloorPlanTaskHandler.getInstance().removeByFloorNo(floorNo);
                FloorPlanTaskHandler.getInstance().removeAreaByFloorNo(floorNo);
                initData();
            }

            @Override
            public void onFail(Throwable throwable, String errorMsg) {
                hideWaitDialog();
                ToastUtils.myToast(FloorPlansActivity.this, R.string.delete_failed, false);
            }
        });
    }

    private void initSwitchState(SettingBean settingBean) {
        // Only the value "1" turns the switch on; the list is hidden whenever the switch is off.
        floorPlanOpen.setChecked("1".equals(settingBean.getIsUseFloorPlan()));
        floorPlanList.setVisibility(floorPlanOpen.isChecked() ? View.VISIBLE : View.GONE);
    }

    private void setFloorPlanUse(boolean isUse) {
        if (mCurHouseSetting == null) {
            return;
        }
        final String homeId = mCurHouseSetting.getHomeID();
        if (TextUtils.isEmpty(homeId)) {
            return;
        }

        showWaitDialog(R.string.loading_text_setting);
        FloorPlanRequestUtils.setIsUse(this, homeId, isUse ? "1" : "0", new MyObserver(this) {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                // The new state is stored in the house setting before the views change; the
                // empty-list hint shows only when plans are on and the list is empty.
                mCurHouseSetting.getSetting().setIsUseFloorPlan(isUse ? "1" : "0");
                HomeTaskHandler.getInstance().putHouseSetting(mCurHouseSetting);
                floorPlanList.setVisibility(isUse ? View.VISIBLE : View.GONE);
                if (!isUse) {
                    noFloorPlanText.setVisibility(View.GONE);
                } else if (mFloorPlans.size() == 0) {
                    noFloorPlanText.setVisibility(View.VISIBLE);
                }
                floorPlanOpen.setChecked(isUse);
            }

            @Override
            public void onFail(Throwable throwable, String errorMsg) {
                hideWaitDialog();
                // On failure the switch is set to the opposite of the requested state, since that
                // state was not applied.
                floorPlanOpen.setChecked(!isUse);
                ToastUtils.myToast(FloorPlansActivity.this, R.string.set_failed, false);
            }
        });
    }

    private void showFloorPlanRoomListPage(TbFloorPlan tbFloorPlan) {
        // Opens the room list for this floor, passing its number as the floor extra.
        Intent intent = new Intent(this, FloorPlanRoomListActivity.class);
        intent.putExtra("floor", tbFloorPlan.getFloorNo());
        startActivity(intent);
    }

    //停用或启用楼层平面图
    private void stopOrUseFloorplan(final String floorNo, boolean isUse, final int itemPosition) {
        if (mCurHouseSetting == null) {
            return;
        }
        final String homeId = mCurHouseSetting.getHomeID();
        if (TextUtils.isEmpty(homeId)) {
            return;
        }

        showWaitDialog(R.string.loading_text_setting);
        FloorPlanRequestUtils.stopOrUseFloorPlan(this, homeId, floorNo, isUse ? "1" : "0", new MyObserver(this) {
            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                // Success updates the cached plan's flag, writes it back, swaps it into the shown
                // list and redraws only that row.
                TbFloorPlan byFloorNo = FloorPlanTaskHandler.getInstance().getByFloorNo(floorNo);
                byFloorNo.setIsUse(isUse ? "1" : "0");
                FloorPlanTaskHandler.getInstance().put(byFloorNo);
                updateDatas(byFloorNo);
                floorPlanItemAdapter.notifyItemChanged(itemPosition);
            }

            @Override
            public void onFail(Throwable throwable, String errorMsg) {
                hideWaitDialog();
                // The row is redrawn from unchanged data, so it shows the stored state again.
                floorPlanItemAdapter.notifyItemChanged(itemPosition);
                ToastUtils.myToast(FloorPlansActivity.this, R.string.set_failed, false);
            }
        });
    }

    /**
     * Replaces the shown entry with the same floor number; does nothing if the list is empty or no
     * entry matches.
     */
    private void updateDatas(TbFloorPlan tbFloorPlan) {
        if (mFloorPlans.size() == 0) {
            return;
        }
        for (int i = 0; i < mFloorPlans.size(); i++) {
            TbFloorPlan tbFloorPlan1 = mFloorPlans.get(i);
            if (tbFloorPlan.getFloorNo().equals(tbFloorPlan1.getFloorNo())) {
                mFloorPlans.set(i, tbFloorPlan);
                break;
            }
        }
    }

    /**
     * 启用或禁用平面图
     */
    @OnClick(R.id.floor_plan_open)
    void onViewClick(View view) {
        // The switch's checked state at click time is taken as the requested state; when a
        // password is needed it waits in floorOpen until checkPassWordState.
        floorOpen = floorPlanOpen.isChecked();
        if (shouldCheckPassword()) {
            showPassWordPage();
            flag = 2;
        } else {
            setFloorPlanUse(floorOpen);
        }
    }

    @Override
    public void checkPassWordState(boolean checkSuc) {
        super.checkPassWordState(checkSuc);
        if (checkSuc) {
            // Replays the action recorded in flag, using the values stored when it was requested.
            if (flag == 0) {
                clearFloorPlanData(deleteFloorNo);
            } else if (flag == 1) {
                stopOrUseFloorplan(deleteFloorNo, isUse, position);
            } else if (flag == 2) {
                setFloorPlanUse(floorOpen);
            }
        }
    }

    @Override
    protected void initData() {
        // With no house setting, homeId stays "" and no cached plans are read, so every floor gets
        // a new entry; with a house setting but an empty home id, it returns without touching the
        // list.
        List<TbFloorPlan> tbFloorPlans = new ArrayList<>();
        String homeId = "";
        if (mCurHouseSetting != null) {
            homeId = mCurHouseSetting.getHomeID();
            if (TextUtils.isEmpty(homeId)) {
                return;
            }
            tbFloorPlans = FloorPlanTaskHandler.getInstance().getAllByHomeId(homeId);
            //初始化开关状态
            initSwitchState(mCurHouseSetting.getSetting());
        }
        mFloorPlans.clear();
        roomsMap = RoomTaskHandler.getInstance().getFloorRoomsMapFromDB();
        for (Map.Entry<String, List<TbRoom>> entry : roomsMap.entrySet()) {
            // Floor key "999" and empty keys are skipped. Example: keys "1", "2" and "999" with a
            // cached plan only for "1" give that cached plan plus a new cached entry for "2".
            if (String.valueOf(999).equals(entry.getKey()) || TextUtils.isEmpty(entry.getKey())) {
                continue;
            }
            boolean isContain = false;
            for (TbFloorPlan tbFloorPlan : tbFloorPlans) {
                if (tbFloorPlan.getFloorNo().equals(entry.getKey())) {
                    mFloorPlans.add(tbFloorPlan);
                    isContain = true;
                    break;
                }
            }
            if (!isContain) {
                TbFloorPlan tbFloorPlan = new TbFloorPlan();
                tbFloorPlan.setHomeId(homeId);
                tbFloorPlan.setFloorNo(entry.getKey());
                //默认平面图图片地址为""
                tbFloorPlan.setFloorplanImageURL("");
                // The placeholder is cached too, so later lookups by floor number, such as in
                // stopOrUseFloorplan, find it.
                FloorPlanTaskHandler.getInstance().put(tbFloorPlan);
                mFloorPlans.add(tbFloorPlan);
            }
        }
        noFloorPlanText.setVisibility(mFloorPlans.size() == 0 ? View.VISIBLE : View.GONE);
        // The empty hint stays hidden while floor plans are switched off.
        if (!floorPlanOpen.isChecked()) {
            noFloorPlanText.setVisibility(View.GONE);
        }
        floorPlanItemAdapter.setDataSetList(mFloorPlans);
        floorPlanItemAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        // The adapter posts row events to baseHandler, and they arrive in mainHandlerMessage.
        floorPlanItemAdapter = new FloorPlanItemAdapter(this, baseHandler);
        floorPlanItemAdapter.setDataSetList(mFloorPlans);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        floorPlanList.setLayoutManager(manager);
        floorPlanList.setAdapter(floorPlanItemAdapter);
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        // Row messages carry the floor plan in obj; only the enable/disable message uses arg1 and
        // arg2.
        TbFloorPlan tbFloorPlan = (TbFloorPlan) msg.obj;
        switch (msg.what) {
            case FloorPlanItemAdapter.MSG_LISTITEM_ITEM_CLICK:
                //进入相应平面图
                if (isFastClick()) {
                    return;
                }
                showFloorPlanRoomListPage(tbFloorPlan);
                break;
            case FloorPlanItemAdapter.MSG_LISTITEM_ITEM_DELETE:
                //删除该平面图数据
                if (TextUtils.isEmpty(tbFloorPlan.getFloorplanImageURL())) {
                    DialogUtil.showPormptDialog(this, R.string.floor_plan_no_set_img);
                    return;
                }
                deleteFloorNo = tbFloorPlan.getFloorNo();
                DialogUtil.showWarningDialog(this, R.string.clear_plan_dialog_title, R.string.clear_plan_dialog_content,
                        (dialog, which) -> {

                        }, (dialog, which) -> {
                            if (shouldCheckPassword()) {
                                showPassWordPage();
                                flag = 0;
                            } else {
                                clearFloorPlanData(deleteFloorNo);
                            }
                        });
                break;
            case FloorPlanItemAdapter.MSG_LISTITEM_ITEM_USE:
                //停用或启用当前楼层平面图
                if (TextUtils.isEmpty(tbFloorPlan.getFloorplanImageURL())) {
                    // Redraws all rows so they show the stored state again before the prompt.
                    floorPlanItemAdapter.notifyDataSetChanged();
                    DialogUtil.showPormptDialog(this, R.string.floor_plan_no_set_img);
                    return;
                }
                // arg1 is the row, and arg2 equals 1 to enable or any other value to disable; both
                // are kept for the password path.
                int arg2 = msg.arg2;
                position = msg.arg1;
                isUse = arg2 == 1;
                deleteFloorNo = tbFloorPlan.getFloorNo();
                if (shouldCheckPassword()) {
                    showPassWordPage();
                    flag = 1;
                } else {
                    stopOrUseFloorplan(deleteFloorNo, isUse, position);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.house_chart);
    }
}
