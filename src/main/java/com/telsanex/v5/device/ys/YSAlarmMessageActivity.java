/*
 * Shows a camera device's alarm messages for a time window, grouped by day under floating date
 * headers, with paging, pull-to-refresh, an edit mode for bulk mark-read and delete, and playback
 * of a single alarm. A request fills the current page list and the accumulated list, the
 * accumulated rows are regrouped by date into maps, and those maps are handed to the group adapter
 * and the header decoration. Edit-mode state (edit flag, select-all flag, selected ID list) is
 * shared by the click handlers and the adapter callbacks. Every read or delete that succeeds
 * leaves edit mode and reloads page 1. A background storage check must finish before an alarm can
 * be opened.
 */
package com.telsanex.v5.device.ys;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.YSRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.uimodule.floatitemlistview.FloatingItemDecoration;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.device.ys.adapter.YSAlarmMessageGroupAdapter;
import com.telsanex.v5.device.ys.bean.AlarmMessageList;
import com.telsanex.v5.util.MyRecycleview;
import com.telsanex.v5.widget.ys.LucklyRecyclerView;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZStorageStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives load-more and refresh callbacks from the list view and selection-count callbacks from
 * the group adapter, so list paging and the edit-mode title are driven from here.
 */
public class YSAlarmMessageActivity extends BaseActivity implements LucklyRecyclerView.OnLoadMoreListener,
        LucklyRecyclerView.OnRefreshListener, YSAlarmMessageGroupAdapter.mActivityUpdataUI {

    @BindView(R.id.rv_alarm_list)
    LucklyRecyclerView rvAlarmList;
    @BindView(R.id.htv_empty_data)
    HelveticaTextView htvEmptyData;
    //编辑标题栏
    @BindView(R.id.hb_alarm_btn_back)
    HelveticaButton hbAlarmBtnBack;
    @BindView(R.id.tv_alarm_title)
    TextView tvAlarmTitle;
    @BindView(R.id.tv_alarm_select)
    TextView tvAlarmSelect;
    @BindView(R.id.tv_alarm_edit)
    TextView tvAlarmEdit;
    @BindView(R.id.tv_alarm_all_select)
    TextView tvAlarmAllSelect;

    //编辑报警布局
    @BindView(R.id.cl_alarm_read_delete)
    ConstraintLayout clAlarmReadDelete;
    @BindView(R.id.hb_alarm_delete)
    HelveticaButton hbAlarmDelete;
    @BindView(R.id.hb_alarm_read)
    HelveticaButton hbAlarmRead;

    /**
     * Message code the group adapter posts through baseHandler to delete one row; arg1 carries the
     * group index and obj the child position.
     */
    public static final int MSG_YS_ALARM_LIST_ITEM_DELETE = 1;
    private Unbinder bind;
    /**
     * Request code for the period-selection screen; a result code of 2 from it carries a new start
     * and end time.
     */
    private static final int RESULT_OK_1 = 0x30;
    /**
     * Request code for the alarm playback screen; a result code of 3 from it closes this screen
     * too.
     */
    private static final int RESULT_OK_2 = 0x31;
    /**
     * Serial passed to the alarm list request.
     */
    private String terminalSequence;
    /**
     * Device identifier used for the storage-status query and for the read and delete requests.
     */
    private String thinkID;
    private int cameraNo;
    /**
     * One-based page number of the last requested page; load-more increments it and a failed
     * load-more decrements it again.
     */
    private int pageCount = 1;
    /**
     * True while edit mode is on; row taps only open playback when it is false.
     */
    private Boolean editShowFlag = false;
    private Boolean allSelectBtn = false;
    private boolean isSupportPTZ;

    //获取设备对象
    private TbDevice device;
    //获取homeID
    private String homeID;
    //当前请求返回的报警列表数据
    private ArrayList<AlarmMessageList> mAlarmMessageList;
    //已加载的全部报警列表数据
    private ArrayList<AlarmMessageList> mAlarmMessageListLoadMore = new ArrayList<>();
    /**
     * One HashMap per date group, holding the date under "alarmTime" and that day's ArrayList of
     * alarms under "alarmMessageList"; rebuilt by rankAlarmMessageList and shared with the
     * adapter.
     */
    private ArrayList<HashMap<String, Object>> mAlarmMessageListMap;
    //选中的报警ID
    private ArrayList<HashMap<String, String>> alarmIDIsSelectList = new ArrayList<>();
    /**
     * ID of the last alarm in the most recent non-empty page, sent with load-more requests; reset
     * to "" on each refresh.
     */
    private String lastRecordIDLoad;
    /**
     * Window bounds as "yyyy-MM-dd  HH:mm:ss" strings; the first load and each pull-to-refresh set
     * them to the last seven days, while the period screen can replace them.
     */
    private String startTime;
    private String endTime;

    /**
     * Starts true and only the storage check can clear it; it is passed to playback.
     */
    private boolean hasSDCard = true;
    /**
     * Set once the storage check returns, whether it failed or not.
     */
    private boolean isCheckFinish = false;      //判断是否查询SD卡状态完毕
    /**
     * Set after a custom period is chosen, so returning from playback keeps pull-to-refresh
     * disabled.
     */
    private boolean selectSuccess = false;
    /**
     * Set by pull-to-refresh and cleared when that request succeeds or fails.
     */
    private boolean isOnRefresh = false;

    //更新适配器管理
    private YSAlarmMessageGroupAdapter mGroupAdapter;

    /**
     * 业务处理部分
     */
    @Override
    public void init() {
        // Views must be bound before initData and initEvent touch any of them.
        bind = ButterKnife.bind(this);
        initData();
        initEvent();
    }

    /**
     * Reads the launch extras, sets up the default window and starts the two async jobs; camera
     * number defaults to 1 and PTZ support to true when the extras are absent.
     */
    private void initData() {
        //获取serial
        terminalSequence = getIntent().getStringExtra("terminal_sequence");
        cameraNo = getIntent().getIntExtra("yingshi_camera_no", 1);
        thinkID = getIntent().getStringExtra("ThinkIDYS");
        String deviceNo = getIntent().getStringExtra("device_no");
        isSupportPTZ = getIntent().getBooleanExtra("is_support_ptz", true);
        device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);

        //获取homeid
        TbHouseListInfo curHouse = HomeTaskHandler.getInstance().getCurHouse(this);
        if (null != curHouse) {
            // homeID stays null when no current house is found, and the read and delete requests
            // then receive null.
            homeID = curHouse.getHomeID();
        }

        //默认第一次加载一周数据，startTime为一周前，endTime为当前
        long currentTimeMillis = System.currentTimeMillis();
        // 604800000 ms is 7 × 86400000 ms, so startTime is exactly seven days before endTime.
        Long millisWeekAgo = Long.valueOf("604800000");
        startTime = (new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss")).format(currentTimeMillis - millisWeekAgo);
        endTime = (new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss")).format(currentTimeMillis);

        // Reset here because actionGetAlarmMessage is called with the page number and last ID
        // taken as strings.
        pageCount = 1;
        lastRecordIDLoad = "";

        //检测该设备是否有SD卡
        new GetStorageStatusTask().execute();

        actionGetAlarmMessage(true, pageCount + "", lastRecordIDLoad);
    }


    //请求报警列表数据
    private void actionGetAlarmMessage(final boolean isRefresh, String PageNo, String LastRecordID) {

        // A refresh empties the accumulated rows and the group list before the request is sent, so
        // the response rebuilds everything from page 1.
        if (isRefresh) {
            if (mAlarmMessageListLoadMore != null) {
                mAlarmMessageListLoadMore.clear();
            }
            if (mAlarmMessageListMap != null) {
                mAlarmMessageListMap.clear();
            }
            lastRecordIDLoad = "";
            pageCount = 1;
        }
        // Requests 20 alarms per page; PageNo and LastRecordID are only used as given, so a
        // refresh caller must pass "1" and "" itself.
        YSRequestUtils.getAlarmMessageList(this, terminalSequence, startTime, endTime, LastRecordID, PageNo, "20",
                new MyObserver(this, false) {
            @Override
            public void onSuccess(THResult result) {
                // This flag is cleared when the request succeeds or fails. updateAlarmUI refuses
                // to enter edit mode while it is set.
                isOnRefresh = false;
                // The "alarmMessageList" array in the response body is parsed into the
                // current-page list and passed on with the refresh flag.
                JsonElement jsonElement = result.getBody().get("alarmMessageList");
                mAlarmMessageList = (ArrayList<AlarmMessageList>) new Gson().fromJson(jsonElement, new TypeToken<List<AlarmMessageList>>() {
                }.getType());
                updateAlarmList(mAlarmMessageList, isRefresh);
            }

            @Override
            public void onFail(Throwable e, String msg) {
                isOnRefresh = false;
                // On failure the list view's spinner matching the request kind is stopped.
                if (isRefresh) {
                    rvAlarmList.setRefreshComplete();
                } else {
                    // Undoes the increment made by onLoadMore, so the next load-more asks for the
                    // same page again.
                    pageCount--;
                    rvAlarmList.setLoadingComplete();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Sets up the list view, its paging listeners and the group adapter; device must have been
     * found by initData, since its room name is read here.
     */
    private void initEvent() {
        final MyRecycleview myRecycleview = new MyRecycleview(this, OrientationHelper.VERTICAL, false);
        rvAlarmList.setLayoutManager(myRecycleview);
        rvAlarmList.setItemAnimator(new DefaultItemAnimator());
        // Refresh and load-more are wired to this activity, and tapping the empty or error view
        // also triggers a refresh.
        rvAlarmList.setRecyclerViewType(1);
        rvAlarmList.addLinearDivider(LinearLayoutManager.VERTICAL, getResources().getColor(R.color.color_f6f6f6), 2);
        rvAlarmList.setLoadMoreListener(this);
        rvAlarmList.setOnRefreshListener(this);
        rvAlarmList.setOnClickEmptyOrErrorToRefresh(true);

        //更新适配器管理
        String nickName = device.getRoomName();
        // A room name equal to the all_controll string is shown as the unset_room string instead.
        String roomName = nickName.equals(getString(R.string.all_controll))?getString(R.string.unset_room):nickName;
        // The adapter gets baseHandler so it can post MSG_YS_ALARM_LIST_ITEM_DELETE back to
        // mainHandlerMessage.
        mGroupAdapter = new YSAlarmMessageGroupAdapter(this, thinkID, roomName, baseHandler, rvAlarmList, myRecycleview);
        rvAlarmList.setAdapter(mGroupAdapter);

        //item点击事件
        mGroupAdapter.setOnYSAlarmItemClickListener(new YSAlarmMessageGroupAdapter.OnYSAlarmItemClickListener() {
            @Override
            public void onItemClickListener(View view, int groupPosition, int childPosition) {
                //非编辑状态下点击报警列表跳转,查询SD卡状态未完毕时提示
                if (editShowFlag == false) {
                    // Taps are ignored when nothing is loaded or while edit mode is on.
                    if (mAlarmMessageListMap != null && !mAlarmMessageListMap.isEmpty()) {
                        // Until GetStorageStatusTask has answered, a prompt is shown instead of
                        // opening playback, because hasSDCard is not yet known.
                        if (isCheckFinish == false) {
                            DialogUtil.showPormptDialog(YSAlarmMessageActivity.this, R.string.ys_alarm_sd_mount, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            return;
                        }
                        //非编辑模式点击item直接跳到该报警播放详情页
                        AlarmMessageList alarmMessage = ((ArrayList<AlarmMessageList>) mAlarmMessageListMap.get(groupPosition).get("alarmMessageList")).get(childPosition);

                        // The tapped alarm becomes the only selected ID so the read request below
                        // marks just this one.
                        HashMap<String, String> itemMap = new HashMap<>();
                        itemMap.put("alarmID", alarmMessage.getAlarmID());
                        // Replaces, rather than clears, the list, so a list returned earlier by
                        // the adapter is not touched.
                        alarmIDIsSelectList = new ArrayList<>();
                        alarmIDIsSelectList.add(itemMap);
                        //将该报警设置为已读
                        updateAllReadUI("1");

                        // The read request runs asynchronously, so playback opens without waiting
                        // for it.
                        Intent intent = new Intent(YSAlarmMessageActivity.this, YSAlarmLivePlayActivity.class);
                        intent.putExtra("yingshi_camera_no", cameraNo);
                        intent.putExtra("ThinkIDYS", thinkID);
                        intent.putExtra("device_no", device.getDeviceNo());
                        intent.putExtra("alarmMessage", alarmMessage);
                        intent.putExtra("hasSDCard", hasSDCard);
                        intent.putExtra("isSupportPTZ", isSupportPTZ);
                        // Started for a result so a result code of 3 from playback can also close
                        // this screen.
                        startActivityForResult(intent, RESULT_OK_2);
                    }
                }

            }
        });
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        // Only the single-row delete message is handled; any other code falls through the switch
        // and is ignored.
        switch (msg.what) {
            case MSG_YS_ALARM_LIST_ITEM_DELETE:
                deleteItem(msg.arg1, (int) msg.obj);
                break;
        }
    }

    /**
     * Turns a group index and child position into a one-entry selection and asks for confirmation
     * before deleting with type "1".
     */
    private void deleteItem(int group, int position) {
        if (mAlarmMessageListMap != null && !mAlarmMessageListMap.isEmpty()) {
            ArrayList<AlarmMessageList> mAlarmMessageList = (ArrayList<AlarmMessageList>) mAlarmMessageListMap.get(group).get("alarmMessageList");
            AlarmMessageList alarmMessage = mAlarmMessageList.get(position);
            HashMap<String, String> itemMap = new HashMap<>();
            itemMap.put("alarmID", alarmMessage.getAlarmID());
            // A fresh list, so the adapter's own selection list is left as it was.
            alarmIDIsSelectList = new ArrayList<>();
            alarmIDIsSelectList.add(itemMap);

            deleteSelectAlarmMsg("1");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ys_alarm_message_activity);
        init();
    }

    /**
     * Handles the title-bar and edit-bar buttons; delete and read act on the adapter's selection
     * when it is non-empty (type "1") and on everything otherwise (type "2").
     */
    @OnClick({R.id.tv_alarm_select, R.id.tv_alarm_edit, R.id.tv_alarm_all_select, R.id.hb_alarm_delete, R.id.hb_alarm_read, R.id.hb_alarm_btn_back})
    public void onViewClicked(View view) {

        int countSelected = 0;
        switch (view.getId()) {

            case R.id.hb_alarm_btn_back:
                onBackPressed();
                break;
            case R.id.tv_alarm_select:
                //跳转
                Intent intent = new Intent(YSAlarmMessageActivity.this, AlarmMessageSelectActivity.class);
                startActivityForResult(intent, RESULT_OK_1);
                break;

            case R.id.tv_alarm_edit:
                updateAlarmUI();
                break;

            case R.id.tv_alarm_all_select:
                // Toggles select-all; the count is first reset to 0 and then set to the loaded
                // total when selecting.
                allSelectBtn = !allSelectBtn;
                mGroupAdapter.setCountSelect(countSelected);
                if (allSelectBtn == true) {
                    tvAlarmAllSelect.setText(getResources().getString(R.string.cancleAll));
                    //选中数量为当前已加载的报警条数
                    int selectedCount = 0;
                    // On page 1 the current page holds all loaded rows, so its size is used; after
                    // load-more the accumulated list is counted.
                    if (pageCount == 1) {
                        selectedCount = mAlarmMessageList.size();
                    } else {
                        selectedCount = mAlarmMessageListLoadMore.size();
                    }
                    String multi_hint = getResources().getString(R.string.selected) + selectedCount + getResources().getString(R.string.item);
                    //先将标题进行改变
                    tvAlarmTitle.setText(multi_hint);
                    // Set after the title so the adapter's count matches the number shown.
                    mGroupAdapter.setCountSelect(selectedCount);
                    hbAlarmDelete.setText(getResources().getString(R.string.delete));
                    hbAlarmRead.setText(getResources().getString(R.string.readFlag));
                } else {
                    // The title is built from the adapter's count before it is reset to 0 on the
                    // next line.
                    String multi_hint = getResources().getString(R.string.selected) + mGroupAdapter.getCountSelect() + getResources().getString(R.string.item);
                    tvAlarmAllSelect.setText(getResources().getString(R.string.selectAll));
                    tvAlarmTitle.setText(multi_hint);
                    mGroupAdapter.setCountSelect(0);
                    //恢复按钮文字
                    hbAlarmDelete.setText(getResources().getString(R.string.clearAll));
                    hbAlarmRead.setText(getResources().getString(R.string.readAll));
                }
                updateAllSelectUI(allSelectBtn);
                break;

            case R.id.hb_alarm_delete:
                //有选中项时删除选中项，否则删除全部
                alarmIDIsSelectList = mGroupAdapter.getAlarmIDIsSelectList();
                if (alarmIDIsSelectList.size() > 0) {
                    deleteSelectAlarmMsg("1");
                } else {
                    deleteSelectAlarmMsg("2");
                }
                break;

            case R.id.hb_alarm_read:
                //有选中项时标记选中项已读，否则标记全部已读
                alarmIDIsSelectList = mGroupAdapter.getAlarmIDIsSelectList();
                if (alarmIDIsSelectList.size() > 0) {
                    updateAllReadUI("1");
                } else {
                    updateAllReadUI("2");
                }
                break;
        }
    }

    /**
     * Toggles edit mode and the bars that go with it; refresh, load-more and the footer are
     * disabled while editing.
     */
    private void updateAlarmUI() {
        // Returns without toggling while a pull-to-refresh is still in flight.
        if(isOnRefresh){
            return;
        }
        //若没有数据也不进入“编辑”状态
        if (mAlarmMessageListLoadMore.size() == 0) {
            DialogUtil.showPormptDialog(YSAlarmMessageActivity.this, R.string.ys_alarm_empty, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            return;
        }
        //编辑
        editShowFlag = !editShowFlag;
        // Each toggle starts with no rows counted as selected.
        mGroupAdapter.setCountSelect(0);
        // Leaving edit mode restores the back and period buttons and hides the read/delete bar;
        // entering it does the opposite and unchecks every loaded row.
        if (!editShowFlag) {
            tvAlarmEdit.setText(getResources().getString(R.string.edit));
            tvAlarmSelect.setVisibility(View.VISIBLE);
            hbAlarmBtnBack.setVisibility(View.VISIBLE);
            tvAlarmTitle.setText(getResources().getString(R.string.alarm_information));
            tvAlarmAllSelect.setVisibility(View.INVISIBLE);
            clAlarmReadDelete.setVisibility(View.GONE);

        } else {
            tvAlarmEdit.setText(getResources().getString(R.string.cancel));
            tvAlarmSelect.setVisibility(View.INVISIBLE);
            hbAlarmBtnBack.setVisibility(View.INVISIBLE);
            tvAlarmTitle.setText("已选择0项");
            tvAlarmAllSelect.setVisibility(View.VISIBLE);
            clAlarmReadDelete.setVisibility(View.VISIBLE);
            //设置清空选择
            updateAllSelectUI(false);
        }
        // The adapter is told the new mode after the checks are cleared, so rows redraw without
        // stale ticks.
        mGroupAdapter.setEditShowFlag(editShowFlag);

        rvAlarmList.setRefreshEnable(!editShowFlag);
        rvAlarmList.setLoadingMore(!editShowFlag);
        rvAlarmList.setFooterVisiable(!editShowFlag);
        // Both directions reset select-all and return the buttons to their "all" labels.
        allSelectBtn = false;
        tvAlarmAllSelect.setText(getResources().getString(R.string.selectAll));
        hbAlarmDelete.setText(getResources().getString(R.string.clearAll));
        hbAlarmRead.setText(getResources().getString(R.string.readAll));
    }


    //更新全选的UI部分
    private void updateAllSelectUI(Boolean allSelectBtn) {
        // Sets every loaded alarm's check mark to the given value, group by group; lists that are
        // null or empty are skipped.
        if (mAlarmMessageListMap != null && !mAlarmMessageListMap.isEmpty()) {
            for (int i = 0; i < mAlarmMessageListMap.size(); i++) {
                HashMap<String, Object> alarmUpdate = mAlarmMessageListMap.get(i);
                ArrayList<AlarmMessageList> mAlarmMessageList = (ArrayList<AlarmMessageList>) alarmUpdate.get("alarmMessageList");
                for (int j = 0; mAlarmMessageList != null && !mAlarmMessageList.isEmpty() && j < mAlarmMessageList.size(); j++) {
                    AlarmMessageList alarmMessage = mAlarmMessageList.get(j);
                    alarmMessage.setIsCheck(allSelectBtn);
                }
                alarmUpdate.put("alarmMessageList", mAlarmMessageList);
                mAlarmMessageListMap.set(i, alarmUpdate);
            }
        }
        // The updated groups are pushed back to the adapter so the checks are redrawn.
        mGroupAdapter.addAll(mAlarmMessageListMap);
    }

    //更新选择
    private void updateList() {
        //重新设置编辑状态，以及GroupAdapter所有记住的表记
        tvAlarmEdit.setText(getResources().getString(R.string.edit));
        // Returns the screen to normal mode without the empty-list checks that updateAlarmUI
        // makes; used after a read or delete succeeds.
        tvAlarmSelect.setVisibility(View.VISIBLE);
        hbAlarmBtnBack.setVisibility(View.VISIBLE);
        tvAlarmTitle.setText(getResources().getString(R.string.alarm_information));
        tvAlarmAllSelect.setVisibility(View.INVISIBLE);
        clAlarmReadDelete.setVisibility(View.GONE);

        // The count is cleared before the redraw so the rows and the title agree.
        mGroupAdapter.setCountSelect(0);
        mGroupAdapter.notifyDataSetChanged();
        //设定编辑的可选状态，以及刷新的状态
        mGroupAdapter.setEditShowFlag(false);
        rvAlarmList.setRefreshEnable(true);
        rvAlarmList.setLoadingMore(true);
        // Kept in step with the adapter, so the next Edit tap enters edit mode again.
        editShowFlag = false;
    }

    //将选择的报警设为已读，并更新当前的UI界面
    private void updateAllReadUI(String deletetype) {
        // Sends the selected IDs with the type to mark them read; type "1" is sent for a selection
        // and "2" for all.
        YSRequestUtils.setAlarmMsgIsRead(this, homeID, thinkID, deletetype, alarmIDIsSelectList, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                Boolean isCheckRead = false;
                // For each selected ID, every loaded alarm in every group is compared against it,
                // and those found are flagged read and unchecked before the page-1 reload.
                for (int j = 0; j < alarmIDIsSelectList.size(); j++) {
                    for (int i = 0; i < mAlarmMessageListMap.size(); i++) {
                        HashMap<String, Object> alarmUpdate = mAlarmMessageListMap.get(i);
                        ArrayList<AlarmMessageList> mAlarmMessageList = (ArrayList<AlarmMessageList>) alarmUpdate.get("alarmMessageList");
                        for (int k = 0; k < mAlarmMessageList.size(); k++) {
                            if (mAlarmMessageList.get(k).getAlarmID() == alarmIDIsSelectList.get(j).get("alarmID")) {
                                mAlarmMessageList.get(k).setIsRead("1");
                                mAlarmMessageList.get(k).setIsCheck(isCheckRead);
                            }
                        }
                        alarmUpdate.put("alarmMessageList", mAlarmMessageList);
                        mAlarmMessageListMap.set(i, alarmUpdate);
                    }
                }
                // Pushes the locally updated groups to the adapter before the reload.
                mGroupAdapter.addAll(mAlarmMessageListMap);
                tvAlarmAllSelect.setText(getResources().getString(R.string.selectAll));
                allSelectBtn = false;
                // Leaves edit mode and reloads page 1 of the current window, which rebuilds all
                // groups from the server.
                updateList();
                //重新设置数据，加载数据
                actionGetAlarmMessage(true, "1", "");
            }

            @Override
            public void onFail(Throwable e, String msg) {

            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Shows a confirmation dialog; only the delete button goes on to send the request, and cancel
     * just closes it.
     */
    public void deleteSelectAlarmMsg(String deletetype) {

        // The two listeners are in dialog button order: cancel first, then delete.
        DialogUtil.showWarningDialog(this, R.string.prompt, R.string.ys_alarm_delete_msg_info,
                R.string.cancel, R.string.delete,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // Uses alarmIDIsSelectList as it stands when the button is pressed.
                        deleteSelectMsg(deletetype);
                    }
                });
    }

    //发送请求，删除报警列表回调
    private void deleteSelectMsg(String deletetype) {
        // Sends the delete with the same type rules as the read request; local changes are made
        // only after success.
        YSRequestUtils.deleteAlarmMsg(this, homeID, thinkID, deletetype, alarmIDIsSelectList, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                // For each selected ID, every group's alarm list is searched and the items found
                // are removed from it.
                for (int j = 0; j < alarmIDIsSelectList.size(); j++) {
                    for (int i = 0; i < mAlarmMessageListMap.size(); i++) {
                        HashMap<String, Object> alarmUpdate = mAlarmMessageListMap.get(i);
                        ArrayList<AlarmMessageList> deleteAlarmMessageList = (ArrayList<AlarmMessageList>) alarmUpdate.get("alarmMessageList");
                        ArrayList<AlarmMessageList> checkAlarmMessageList = (ArrayList<AlarmMessageList>) alarmUpdate.get("alarmMessageList");
                        for (int k = 0; k < checkAlarmMessageList.size(); k++) {
                            if (checkAlarmMessageList.get(k).getAlarmID() == alarmIDIsSelectList.get(j).get("alarmID")) {
                                deleteAlarmMessageList.remove(checkAlarmMessageList.get(k));
                            }
                        }
                        alarmUpdate.put("alarmMessageList", deleteAlarmMessageList);
                        mAlarmMessageListMap.set(i, alarmUpdate);
                    }
                }
                //由适配器更新数据适配
                mGroupAdapter.addAll(mAlarmMessageListMap);
                // Resets select-all and edit mode, shows the footer again and reloads page 1, so
                // the server's list replaces the local edits.
                tvAlarmAllSelect.setText(getResources().getString(R.string.selectAll));
                allSelectBtn = false;
                updateList();
                rvAlarmList.setFooterVisiable(true);
                actionGetAlarmMessage(true, "1", "");
            }

            @Override
            public void onFail(Throwable e, String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Handles returns from the period screen and from playback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A new period only applies with result code 2; refresh is then turned off so the chosen
        // window is not swapped back to the default week.
        if (resultCode == 2 && requestCode == RESULT_OK_1) {
            selectSuccess = true;
            //获取周期选择的回传的开始时间，结束时间
            startTime = data.getStringExtra("start_time");
            endTime = data.getStringExtra("end_time");
            // Load-more stays on so paging works within the chosen window.
            rvAlarmList.setRefreshEnable(false);
            rvAlarmList.setLoadingMore(true);
            //按照两个时间段，报警页数1重新刷新当前数据
            actionGetAlarmMessage(true, "1", "");
        }
        // Returning from playback redraws rows so the read flag set on open is shown.
        if (requestCode == RESULT_OK_2) {
            mGroupAdapter.notifyDataSetChanged();
            // A custom window keeps pull-to-refresh disabled, since onRefresh would reset the
            // window to the last seven days.
            if (selectSuccess) {
                rvAlarmList.setRefreshEnable(false);
                rvAlarmList.setLoadingMore(true);
            }
            // Result code 3 from playback closes this screen as well.
            if (resultCode == 3) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back just closes the screen.
        finish();
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Shows the loading footer before the next page is requested.
        rvAlarmList.setLoading();
        // Incremented before the request; onFail decrements it again if the request fails.
        pageCount++;
        // Passes the last loaded alarm ID so the server can continue after it.
        actionGetAlarmMessage(false, pageCount + "", lastRecordIDLoad);
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Blocks entering edit mode until the request finishes.
        isOnRefresh = true;
        long currentTimeMillis = System.currentTimeMillis();
        // Resets the window to the seven days before now, dropping any custom period.
        Long lastWeekMillis = Long.valueOf("604800000");
         startTime = (new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss")).format(currentTimeMillis - lastWeekMillis);
        endTime = (new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss")).format(currentTimeMillis);
        // Passes "1" and "" directly, matching the reset done inside actionGetAlarmMessage.
        actionGetAlarmMessage(true, 1 + "", "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife view bindings made in init.
        if (bind != null) {
            bind.unbind();
        }
    }

    /**
     * 判断是否有存储卡
     */
    @SuppressLint("StaticFieldLeak")
    private class GetStorageStatusTask extends AsyncTask<Void, Void, List<EZStorageStatus>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Queries the device's storage status off the main thread; an SDK exception is only
         * printed, and the task then returns null.
         */
        @Override
        protected List<EZStorageStatus> doInBackground(Void... voids) {
            List<EZStorageStatus> storageStatusList = null;
            // Runs on the background thread, so the UI is updated only in onPostExecute.
            try {
                storageStatusList = EZOpenSDK.getInstance().getStorageStatus(thinkID);
            } catch (BaseException e) {
                e.printStackTrace();
            }

            return storageStatusList;
        }

        @Override
        protected void onPostExecute(List<EZStorageStatus> result) {
            // No storage entries, or a failed query, both mean there is no card.
            if (result == null || result.isEmpty()) {
                hasSDCard = false;
            }
            // Set in all cases, so row taps are unblocked even after a failed query.
            isCheckFinish = true;
        }
    }

    /**
     * 报警列表数据处理
     */
    private void updateAlarmList(final ArrayList<AlarmMessageList> mAlarmMessageList, boolean isRefresh) {

        // Merges one page into the loaded rows, regroups them, and enables or greys the Edit
        // button.
        if (null == mAlarmMessageList || mAlarmMessageList.size() == 0) {
            // An empty load-more only shows the "no more data" footer; loaded rows stay as they
            // are.
            if (!isRefresh) {
                htvEmptyData.setVisibility(View.GONE);
                rvAlarmList.setLoadingNoMore(getString(R.string.ys_alarm_no_more_data));
            } else {
                // An empty refresh shows the empty view and regroups an empty list, which gives
                // the adapter zero groups.
                rvAlarmList.setLoadingNoMore(getString(R.string.ys_alarm_no_data));
                htvEmptyData.setVisibility(View.VISIBLE);
                // rankAlarmMessageList is called with false here, so it stops the load-more
                // spinner rather than the refresh one.
                mAlarmMessageListLoadMore.clear();
                rankAlarmMessageList(mAlarmMessageListLoadMore, false);
            }
        } else {
            // A non-empty page is appended to the accumulated rows in server order.
            htvEmptyData.setVisibility(View.GONE);

            for (int i = 0; i < mAlarmMessageList.size(); i++) {
                mAlarmMessageListLoadMore.add(mAlarmMessageList.get(i));
            }
            // The last row of this page becomes the cursor for the next load-more.
            lastRecordIDLoad = mAlarmMessageList.get(mAlarmMessageList.size() - 1).getAlarmID();
            // After a refresh the accumulated list was emptied first, so the page alone equals all
            // loaded rows; a load-more regroups the whole accumulated list.
            if(isRefresh){
                rankAlarmMessageList(mAlarmMessageList, true);
            }else{
                rankAlarmMessageList(mAlarmMessageListLoadMore, true);
            }
        }
        // Edit is disabled and greyed when nothing is loaded, and enabled in orange otherwise.
        if (mAlarmMessageListLoadMore.size() == 0) {
            tvAlarmEdit.setClickable(false);
            tvAlarmEdit.setTextColor(getResources().getColor(R.color.color_D6D6D6));
        } else {
            tvAlarmEdit.setClickable(true);
            tvAlarmEdit.setTextColor(getResources().getColor(R.color.color_FFA200));
        }
    }

    /**
     * 报警列表按日期分组
     */
    private void rankAlarmMessageList(ArrayList<AlarmMessageList> mAlarmMessageList, boolean isRefresh) {
        // Always points at the newest group, so a date opens a new group only when it differs from
        // the date just before it.
        int removeRepeats = 0;
        // A new list each time, so groups from earlier calls are not reused.
        mAlarmMessageListMap = new ArrayList<>();
        for (int i = 0; i < mAlarmMessageList.size(); i++) {
            // The date is the part of the alarm time before the first space.
            String dateAlarm = mAlarmMessageList.get(i).getAlarmTime().split(" ")[0];
            // The first alarm always opens the first group.
            if (i == 0) {
                HashMap<String, Object> alarmAll = new HashMap<>();
                alarmAll.put("alarmTime", dateAlarm);
                mAlarmMessageListMap.add(alarmAll);
            } else {
                // The loop runs at most once: when the date differs from the newest group it
                // appends a group for that date, and the next check then finds the match. For
                // dates A, A, B the first pass yields groups [A, B].
                int j = removeRepeats;
                //按日期分组，日期与当前组不同时新增一组
                for (; removeRepeats < mAlarmMessageListMap.size()
                        && !dateAlarm.equals((String) mAlarmMessageListMap.get(removeRepeats).get("alarmTime")); removeRepeats++) {
                    HashMap<String, Object> alarmAll = new HashMap<>();
                    alarmAll.put("alarmTime", dateAlarm );
                    j++;
                    mAlarmMessageListMap.add(alarmAll);
                }
                // Moves the pointer to the group just added, or leaves it on the matching one.
                removeRepeats = j;
            }
        }
        // Second pass: each group collects every alarm whose date equals the group's date, keeping
        // server order inside the group.
        for (int i = 0; i < mAlarmMessageListMap.size(); i++) {
            HashMap<String, Object> alarmTimeItem = mAlarmMessageListMap.get(i);
            String dateItem = (String) alarmTimeItem.get("alarmTime");
            //看列表有没有也是同天数据
            ArrayList<AlarmMessageList> mAlarmMessageItemList = new ArrayList<>();
            // Scans the full list for each group, so the cost grows with groups × alarms.
            for (int k = 0; k < mAlarmMessageList.size(); k++) {
                AlarmMessageList alarm = mAlarmMessageList.get(k);
                String alarmTime = alarm.getAlarmTime().split(" ")[0];
                if (alarmTime.equals(dateItem)) {
                    //符合时间，加入到alarmlist中去
                    mAlarmMessageItemList.add(alarm);
                }
            }
            alarmTimeItem.put("alarmMessageList", mAlarmMessageItemList);
            mAlarmMessageListMap.set(i, alarmTimeItem);
        }
        // Pushes the groups to the adapter before the spinners are stopped.
        mGroupAdapter.addAll(mAlarmMessageListMap);
        // When true, the refresh spinner is stopped and the footer shows the pull-to-load-more
        // text; when false only the load-more spinner is stopped.
        if (isRefresh) {
            rvAlarmList.setRefreshComplete();
            rvAlarmList.setLoadingNoMore(getResources().getString(R.string.ys_pull_load_more));
        } else {
            rvAlarmList.setLoadingComplete();
        }
        //解析组日期
        parseFloatingData(mAlarmMessageListMap);

    }

    /**
     * Kept so the previous header decoration can be removed before a new one is added.
     */
    private FloatingItemDecoration floatingItemDecoration;

    //解析当前日期的悬浮日期标题
    private void parseFloatingData(ArrayList<HashMap<String, Object>> mAlarmMessageListMap) {
        // Maps each group index to its header label.
        Map<Integer, String> mGroupHeadData = new HashMap<>();
        for (int i = 0; i < mAlarmMessageListMap.size(); i++) {
            Map<String, Object> alarmTimeItem = mAlarmMessageListMap.get(i);
            String alarmTime = (String) alarmTimeItem.get("alarmTime");
            String dateItem = alarmTime;

            //获取当前时间
            long currentTimeMillis = System.currentTimeMillis();

            //86400000ms,172800000ms分别为1天前，2天前
            Long yesterdayMillis = Long.valueOf("86400000");
            // 86400000 ms and 172800000 ms are one and two days, and the dates derived from them
            // are compared as strings with the group keys.
            Long dayBeforeYesterdayMillis = Long.valueOf("172800000");

            // Today's date and the two days before it are formatted as "yyyy-MM-dd" to match group
            // keys exactly.
            String dateAlarmString = (new SimpleDateFormat("yyyy-MM-dd")).format(currentTimeMillis);
            String dateAMinus1 = (new SimpleDateFormat("yyyy-MM-dd")).format(currentTimeMillis - yesterdayMillis);
            String dateAMinus2 = (new SimpleDateFormat("yyyy-MM-dd")).format(currentTimeMillis - dayBeforeYesterdayMillis);

            //如果为当前日期，显示“今日”，前一天为昨日，前两天为前天，否则显示对应的月份日
            if (alarmTime.equals(dateAlarmString)) {
                mGroupHeadData.put(i, getResources().getString(R.string.today));
            } else if (alarmTime.equals(dateAMinus1)) {
                mGroupHeadData.put(i, getResources().getString(R.string.yesterday));
            } else if (alarmTime.equals(dateAMinus2)) {
                mGroupHeadData.put(i, getResources().getString(R.string.day_before_yesterday));
            } else {
                // Other days use the month and day fields of the "yyyy-MM-dd" key, each followed
                // by its unit string; the year is dropped.
                String multiDateItem = dateItem.split("-")[1] + getResources().getString(R.string.month) + dateItem.split("-")[2] + getResources().getString(R.string.day);
                mGroupHeadData.put(i, multiDateItem);
            }
        }
        // Without removal, each regroup would stack another header decoration on the list.
        if (floatingItemDecoration != null) {
            rvAlarmList.removeItemDecoration(floatingItemDecoration);
        }
        // Headers are keyed by group index and drawn 34 dp tall, converted to pixels using the
        // display density.
        floatingItemDecoration = new FloatingItemDecoration(YSAlarmMessageActivity.this, 0,0,0);
        //1.设置组id和组名
        floatingItemDecoration.setKeys(mGroupHeadData);
        //2.设置标题高度
        floatingItemDecoration.setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34, getResources().getDisplayMetrics()));
        rvAlarmList.addItemDecoration(floatingItemDecoration);
    }


    /**
     * Adapter callback after a row's check changes; a positive count switches the bar to the
     * selected-item labels, zero back to the "all" labels.
     */
    @Override
    public void updateUI(int countSelect) {
        if (countSelect > 0) {
            hbAlarmDelete.setText(getResources().getString(R.string.delete));
            hbAlarmRead.setText(getResources().getString(R.string.readFlag));
        } else {
            hbAlarmDelete.setText(getResources().getString(R.string.clearAll));
            hbAlarmRead.setText(getResources().getString(R.string.readAll));
        }

        // The title count is read from the adapter rather than from the argument.
        String multi_hint = getResources().getString(R.string.selected) + mGroupAdapter.getCountSelect() + getResources().getString(R.string.item);
        tvAlarmTitle.setText(multi_hint);
    }
}
