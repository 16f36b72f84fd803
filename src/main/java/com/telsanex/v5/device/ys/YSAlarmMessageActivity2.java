/*
 * Shows one camera's alarm messages for a time window and lets the user mark them as read or
 * delete them, either one at a time or in an edit mode with multi-select and select-all. onCreate
 * binds the views, then initData reads the intent extras, sets a last-seven-days window, starts an
 * SD-storage check and requests page 1, and initView wires the adapter, load-more scrolling and
 * pull-to-refresh. Pages of 20 arrive in updateAlarmList, which appends them to mAlarmMessageList
 * and rebuilds the date headers. Adapter events come back through baseHandler to
 * mainHandlerMessage. Every successful read or delete leaves edit mode and reloads from page 1.
 */
package com.telsanex.v5.device.ys;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.telsanex.v5.device.setting.log.OnLoadMoreListener;
import com.telsanex.v5.device.ys.adapter.YSAlarmMessageAdapter;
import com.telsanex.v5.device.ys.bean.AlarmMessageList;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.util.MyRecycleview;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZStorageStatus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 萤石云拉取报警信息列表
 **/
public class YSAlarmMessageActivity2 extends BaseActivity {

    /**
     * Message codes the adapter sends through baseHandler; mainHandlerMessage dispatches on them,
     * so the adapter and this switch must agree on the values.
     */
    public static final int MSG_YS_ALARM_LIST_ITEM_DELETE = 1;
    public static final int MSG_YS_ALARM_LIST_CLICK_ITEM = 2;
    public static final int MSG_YS_ALARM_LIST_SELECT_ITEM = 3;

    /**
     * Request codes for startActivityForResult: the first for the time-range picker, the second
     * for the playback screen; onActivityResult tells the two results apart by them.
     */
    private static final int RESULT_OK_1 = 0x0030;
    private static final int RESULT_OK_2 = 0x0031;

    /**
     * ButterKnife assigns these views in init(), so they are null until bind has run and no code
     * may touch them earlier.
     */
    @BindView(R.id.rv_alarm_info_list)
    RecyclerView rvAlarmInfoList;
    @BindView(R.id.srl_alarm_info_list)
    SwipeRefreshLayout srlAlarmInfoList;
    @BindView(R.id.tv_alarm_select)
    TextView tvAlarmSelect;
    @BindView(R.id.tv_alarm_title)
    TextView tvAlarmTitle;
    @BindView(R.id.tv_alarm_edit)
    TextView tvAlarmEdit;
    @BindView(R.id.tv_alarm_all_select)
    TextView tvAlarmAllSelect;
    @BindView(R.id.hb_alarm_delete)
    HelveticaButton hbAlarmDelete;
    @BindView(R.id.hb_alarm_read)
    HelveticaButton hbAlarmRead;
    @BindView(R.id.htv_empty_data)
    HelveticaTextView htvEmptyData;
    @BindView(R.id.cl_alarm_read_delete)
    ConstraintLayout clAlarmReadDelete;
    @BindView(R.id.hb_alarm_btn_back)
    HelveticaButton hbAlarmBtnBack;

    /**
     * Kept so onDestroy can release the ButterKnife bindings.
     */
    private Unbinder bind;
    private FloatingItemDecoration floatingItemDecoration;
    /**
     * Created in initData before the first request, because actionGetAlarmMessage calls
     * setScrollEnabled on it straight away.
     */
    private MyRecycleview alarmLayoutManager;//告警列表的布局管理器
    private YSAlarmMessageAdapter alarmAdapter;//实现视频告警消息适配器类
    /**
     * Page number of the last request; reset to 1 on each reload and raised by one for each
     * load-more call.
     */
    private int pageCount = 1;
    private boolean editShowFlag = false;
    /**
     * Starts true and turns false only when the storage check returns nothing; it is passed on to
     * the playback screen.
     */
    private boolean hasSDCard = true;
    /**
     * Set once the storage check finishes, whether or not it succeeded; readItem refuses to open
     * playback until then.
     */
    private boolean isCheckFinish = false;
    private boolean selectSuccess = false;
    /**
     * True while a request is in flight; updateAlarmUI refuses to enter or leave edit mode while
     * it is set.
     */
    private boolean isOnRefresh = false; //是否正在刷新
    private boolean allSelectBtn = false; //点击全部选中按钮

    private String terminalSequence;
    private String startTime;
    private String endTime;
    private int cameraNo;
    private TbDevice device;
    private String homeID;
    /**
     * Alarm ID of the last message received, sent as the cursor with the next load-more request;
     * cleared to "" on each reload.
     */
    private String lastRecordIDLoad;

    /**
     * Every message shown since the last reload, in arrival order; updateAlarmList also uses it as
     * its lock object, which is why the field is final.
     */
    private final ArrayList<AlarmMessageList> mAlarmMessageList = new ArrayList<>();
    /**
     * Current selection, one single-entry map keyed "alarmID" per message; deleteItem and readItem
     * replace the whole list object, so no other code should keep a reference to it.
     */
    private ArrayList<HashMap<String, String>> alarmIDIsSelectList = new ArrayList<>();
    /**
     * Collects every page received since the last reload; the select-all count uses its size once
     * more than one page has been requested.
     */
    private ArrayList<AlarmMessageList> mAlarmMessageListLoadMore = new ArrayList<>();
    /**
     * Date groups rebuilt by rankAlarmMessageList; readItem treats an empty or null value as
     * "nothing loaded yet".
     */
    private ArrayList<HashMap<String, Object>> mAlarmMessageListMap;//存储对应的报警信息集合

    private String thinkID;
    private boolean isSupportPTZ;

    /**
     * With isLoadMore false this is a full reload: cursor, page count and buffers are reset,
     * scrolling is frozen and the spinner shown until the reply arrives. With isLoadMore true the
     * current list is kept and the reply is appended. Either way the request asks for 20 messages
     * for the current window, passing pageNo and lastRecordID unchanged.
     */
    private void actionGetAlarmMessage(final boolean isLoadMore, String pageNo, String lastRecordID) {

        if (!isLoadMore) {
            if (mAlarmMessageListLoadMore != null) {
                mAlarmMessageListLoadMore.clear();
            }
            if (mAlarmMessageListMap != null) {
                mAlarmMessageListMap.clear();
            }
            lastRecordIDLoad = "";
            pageCount = 1;
            alarmLayoutManager.setScrollEnabled(false);
            srlAlarmInfoList.setRefreshing(true);
        }

        // Set before the request so a tap on Edit is ignored until a reply arrives.
        isOnRefresh = true;
        YSRequestUtils.getAlarmMessageList(YSAlarmMessageActivity2.this, terminalSequence, startTime, endTime, lastRecordID,
                pageNo, "20", new MyObserver(YSAlarmMessageActivity2.this, true) {
                    @Override
                    public void onSuccess(THResult result) {
                        if (!isLoadMore) {
                            srlAlarmInfoList.setRefreshing(false);
                        }
                        // On a reload, a missing body returns here and leaves isOnRefresh set to
                        // true. On load more, a missing body clears isOnRefresh and returns
                        // without touching the list.
                        if (result == null || result.getBody() == null) {
                            if (!isLoadMore) {
                                return;
                            }
                            isOnRefresh = false;
                            return;
                        }
                        isOnRefresh = false;
                        // The body's "alarmMessageList" array is parsed into AlarmMessageList
                        // objects; a missing or JSON-null element gives null and the list stays as
                        // it was.
                        JsonElement jsonElement = result.getBody().get("alarmMessageList");
                        Gson gson = new Gson();
                        ArrayList<AlarmMessageList> alarmMessages = gson.fromJson(jsonElement,
                                new TypeToken<List<AlarmMessageList>>() {
                                }.getType());
                        if (alarmMessages != null) {
                            updateAlarmList(alarmMessages, isLoadMore);
                        }
                        // Scrolling frozen by a reload is re-enabled here only for a non-null
                        // body.
                        alarmLayoutManager.setScrollEnabled(true);
                    }

                    @Override
                    public void onFail(Throwable e, String errorMessage) {
                        // On a failed reload the spinner is stopped and scrolling restored; a
                        // failed load-more changes nothing, so pageCount stays at the already
                        // raised value.
                        if (!isLoadMore) {
                            alarmLayoutManager.setScrollEnabled(true);
                            srlAlarmInfoList.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Adapter callback for a tapped checkbox: index is the item position and countSelect the
     * adapter's count of checked items. The item's isCheck flag is read as it is now: if checked,
     * its ID is appended to the selection with no duplicate check; if not, every entry with that
     * ID is removed. The button and title labels are then refreshed from countSelect.
     */
    private void chooseItem(int index, int countSelect) {
        //先把选中的item添加进集合
        if (mAlarmMessageList.size() == 0) {
            return;
        }
        // Throws IndexOutOfBoundsException if index is not a valid position in mAlarmMessageList.
        AlarmMessageList alarmMessage = mAlarmMessageList.get(index);
        HashMap<String, String> ismap = new HashMap<>();
        ismap.put("alarmID", alarmMessage.getAlarmID());

        if (alarmMessage.getIsCheck()) {
            alarmIDIsSelectList.add(ismap);
        } else {
            for (Iterator<HashMap<String, String>> iterator = alarmIDIsSelectList.iterator(); iterator.hasNext(); ) {
                HashMap<String, String> map = iterator.next();
                // A null entry or null ID stops the whole method, so the button and title labels
                // below are not refreshed for that tap.
                if (map == null || map.get("alarmID") == null) {
                    return;
                }
                if (Objects.equals(map.get("alarmID"), ismap.get("alarmID"))) {
                    iterator.remove();
                }
            }
        }
        // With at least one item checked the buttons act on the selection ("1" later); with none
        // they switch to the clear-all and read-all labels, which onViewClicked maps to "3".
        if (countSelect > 0) {
            hbAlarmDelete.setText(getResources().getString(R.string.delete));
            hbAlarmRead.setText(getResources().getString(R.string.readFlag));

        } else {
            hbAlarmDelete.setText(getResources().getString(R.string.clearAll));
            hbAlarmRead.setText(getResources().getString(R.string.readAll));
        }
        //如果被点击的总数等于集合的总数，则我们就默认全选了
        if (countSelect == mAlarmMessageList.size()) {
            allSelectBtn = true;
            tvAlarmAllSelect.setText(getResources().getString(R.string.cancleAll));
        } else {
            allSelectBtn = false;
            tvAlarmAllSelect.setText(getResources().getString(R.string.selectAll));
        }

        // The title shows the adapter's own count rather than countSelect, e.g. a selected-string,
        // then 3, then an item-string when three rows are checked.
        String strSelected = getResources().getString(R.string.selected) + alarmAdapter.getCountSelect() +
                getResources().getString(R.string.item);
        tvAlarmTitle.setText(strSelected);
    }

    /**
     * Swipe-delete of one row: the selection is replaced by that single alarm ID, and the
     * confirmation dialog is then shown with area "1".
     */
    private void deleteItem(int position) {
        if (mAlarmMessageList.size() == 0) {
            return;
        }
        AlarmMessageList alarmMessage = mAlarmMessageList.get(position);
        HashMap hashMap = new HashMap<>();
        hashMap.put("alarmID", alarmMessage.getAlarmID());

        ArrayList<HashMap<String, String>> selectList = new ArrayList<>();
        selectList.add(hashMap);

        // Clearing the old list before the swap discards any multi-select state, so a cancelled
        // confirmation leaves only this item selected.
        alarmIDIsSelectList.clear();
        alarmIDIsSelectList = selectList;
        deleteSelectAlarmMsg("1");
    }

    /**
     * Sends the selected IDs with area to the server behind a wait dialog. On success the matching
     * messages are removed locally, edit mode is left and page 1 is requested again. On failure
     * only the dialog is hidden and the list and selection stay as they were.
     */
    private void deleteSelectMsg(String area) {
        showWaitDialog(R.string.loading);
        YSRequestUtils.deleteAlarmMsg(this, homeID, thinkID, area, alarmIDIsSelectList, new MyObserver(this) {

            @Override
            public void onSuccess(THResult result) {
                //从列表中移除已删除的告警
                for (int j = 0; j < alarmIDIsSelectList.size(); j++) {
                    for (int i = 0; i < mAlarmMessageList.size(); i++) {
                        if (mAlarmMessageList.get(i).getAlarmID().equals(alarmIDIsSelectList.get(j).get("alarmID"))) {
                            mAlarmMessageList.remove(mAlarmMessageList.get(i));
                            // After a removal at a nonzero index, stepping i back makes the next
                            // pass re-examine the element that has moved into that slot.
                            if (i != 0) {
                                --i;
                            }
                        }
                    }
                }
                hideWaitDialog();
                //数据集变化
                alarmAdapter.setDataSetList(mAlarmMessageList);
                //清空按钮变回全选
                tvAlarmAllSelect.setText(getResources().getString(R.string.selectAll));
                allSelectBtn = false;
                // Leaves edit mode before the reload, so the fresh list is drawn without
                // checkboxes.
                updateList();
                //刷新最新的数据
                actionGetAlarmMessage(false, "1", "");
            }

            @Override
            public void onFail(Throwable e, String errorMessage) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Reads the camera details from the intent, with camera number 1 and PTZ support true as
     * defaults when the extras are absent. homeID stays null if there is no current house. The
     * window runs from now minus 604800000 ms (7 × 24 × 3600 × 1000, seven days) to now. initView
     * must run before the reply reaches updateAlarmList, because that method uses alarmAdapter.
     */
    private void initData() {
        terminalSequence = getIntent().getStringExtra("terminal_sequence");
        cameraNo = getIntent().getIntExtra("yingshi_camera_no", 1);
        thinkID = getIntent().getStringExtra("ThinkIDYS");
        String deviceNo = getIntent().getStringExtra("device_no");
        isSupportPTZ = getIntent().getBooleanExtra("is_support_ptz", true);
        // device is looked up by deviceNo and is later used for the floor and room label and by
        // readItem.
        device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);

        TbHouseListInfo curHouse = HomeTaskHandler.getInstance().getCurHouse(this);
        if (curHouse != null) {
            homeID = curHouse.getHomeID();
        }

        long currentTimeMillis = System.currentTimeMillis();
        // Times are formatted with two spaces between date and time, and that exact string is what
        // the request sends.
        startTime = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(currentTimeMillis -
                Long.valueOf(604800000L));
        endTime = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(Long.valueOf(currentTimeMillis));

        pageCount = 1;
        lastRecordIDLoad = "";
        // The layout manager is created here rather than in initView because the request below
        // needs it.
        alarmLayoutManager = new MyRecycleview(this,
                LinearLayoutManager.VERTICAL, false);
        alarmLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Runs the storage check in the background; readItem stays blocked until its onPostExecute
        // sets isCheckFinish.
        new GetStorageStatusTask().execute();
        actionGetAlarmMessage(false, "1", "");
    }

    /**
     * Builds the adapter, passing it baseHandler so its row events reach mainHandlerMessage, and
     * installs the scroll and refresh listeners.
     */
    private void initView() {
        rvAlarmInfoList.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void loadMore(int counts, int total) {
                // A next page is asked for only when the listener's total does not exceed the
                // loaded count, edit mode is off and the adapter has not been marked as fully
                // loaded; pageCount is raised before the call and is not rolled back if it fails.
                if (mAlarmMessageList.size() >= total) {
                    if (!editShowFlag) {
                        if (!alarmAdapter.isLoadOver()) {
                            pageCount++;
                            actionGetAlarmMessage(true, String.valueOf(pageCount), lastRecordIDLoad);
                        }
                    }
                }
            }
        });
        String floor_room_name_str = FloorRoomNameParse.getDeviceFloorRoom(this, device);
        srlAlarmInfoList.setColorSchemeColors(getResources().getColor(R.color.color_FFA200));
        rvAlarmInfoList.removeAllViews();
        alarmAdapter = new YSAlarmMessageAdapter(this, thinkID, floor_room_name_str,
                baseHandler, rvAlarmInfoList, alarmLayoutManager);
        rvAlarmInfoList.setLayoutManager(alarmLayoutManager);
        rvAlarmInfoList.setNestedScrollingEnabled(false);
        rvAlarmInfoList.setHasFixedSize(true);
        rvAlarmInfoList.setAdapter(alarmAdapter);
        // Pull-to-refresh resets the window to the last seven days, dropping any range chosen in
        // the picker, and reloads page 1.
        srlAlarmInfoList.setOnRefreshListener(() -> {
            long currentTimeMillis = System.currentTimeMillis();
            startTime = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(currentTimeMillis -
                    Long.valueOf(604800000L));
            endTime = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss").format(Long.valueOf(currentTimeMillis));
            YSAlarmMessageActivity2.this.actionGetAlarmMessage(false,
                    "1", "");
        });
    }

    /**
     * Rebuilds two groupings of the whole message list from scratch. A message's day is the text
     * before its first space in getAlarmTime, so a null time throws. The first grouping fills
     * mAlarmMessageListMap; the second builds the header labels for the floating item decoration,
     * which replaces any previous one. isUpDate is not read.
     */
    private void rankAlarmMessageList(ArrayList<AlarmMessageList> alarmMessages, boolean isUpDate) {

        int countSize = 0;
        mAlarmMessageListMap = new ArrayList<>();

        for (int i = 0; i < alarmMessages.size(); i++) {
            String time = alarmMessages.get(i).getAlarmTime();
            time = time.split(" ")[0];
            if (i == 0) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("alarmTime", time);
                mAlarmMessageListMap.add(map);
            } else {
                // Adds a new date entry only when the day differs from the entry at countSize, so
                // entries follow runs of equal days: days A, A, B give [A, B], while A, B, A give
                // [A, B, A].
                int k = countSize;
                for (; countSize < mAlarmMessageListMap.size(); countSize++) {
                    if (!time.equals((String) mAlarmMessageListMap.get(countSize).get("alarmTime"))) {
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("alarmTime", time);
                        ++k;
                        mAlarmMessageListMap.add(map);
                    } else {
                        break;
                    }
                }
                countSize = k;
            }
        }
        // Each entry then gets every message with that day from the whole list, so a repeated
        // day's entries both hold all of its messages.
        for (int i = 0; i < mAlarmMessageListMap.size(); i++) {
            HashMap<String, Object> dateMessageHashMap = mAlarmMessageListMap.get(i);
            String time = (String) dateMessageHashMap.get("alarmTime");
            ArrayList<AlarmMessageList> alarmDateMessageList = new ArrayList<>();
            for (int j = 0; j < alarmMessages.size(); j++) {
                AlarmMessageList alarmMessage = alarmMessages.get(j);
                String messageTime = alarmMessage.getAlarmTime();
                messageTime = messageTime.split(" ")[0];
                if (messageTime.equals(time)) {
                    alarmDateMessageList.add(alarmMessage);
                }
            }
            dateMessageHashMap.put("alarmMessageList", alarmDateMessageList);
            mAlarmMessageListMap.set(i, dateMessageHashMap);
        }

        // LinkedHashMap keeps labels in the order first met, which the header positions below
        // depend on.
        Map<String, List<AlarmMessageList>> dataMap = new LinkedHashMap<>();
        long currentTimeMillis = System.currentTimeMillis();
        String time2day = new SimpleDateFormat("yyyy-MM-dd").format(currentTimeMillis);
        String time2Yesterday =
                new SimpleDateFormat("yyyy-MM-dd").format(currentTimeMillis - Long.valueOf(86400000L));
        String time2DYesterday =
                new SimpleDateFormat("yyyy-MM-dd").format(currentTimeMillis - Long.valueOf(172800000L));

        // A message dated today, one day earlier (86400000 ms) or two days earlier (172800000 ms)
        // gets the matching word; any other day gets MM + month string + dd + day string from its
        // yyyy-MM-dd text.
        for (int i = 0; i < alarmMessages.size(); i++) {
            AlarmMessageList alarmMessage2 = alarmMessages.get(i);
            String time = alarmMessage2.getAlarmTime();
            time = time.split(" ")[0];
            String key = "";//此处创建key
            if (time.equals(time2day)) {//如果time等于当前日期取“今天”的结果值
                key = getResources().getString(R.string.today);
            } else if (time.equals(time2Yesterday)) {//如果time等于当前日期的昨天
                key = getResources().getString(R.string.yesterday);
            } else if (time.equals(time2DYesterday)) {     // 前天
                key = getResources().getString(R.string.day_before_yesterday);
            } else {
                key = time.split("-")[1] + getResources().getString(R.string.month)
                        + time.split("-")[2] + getResources().getString(R.string.day);// 9/8
            }
            if (!TextUtils.isEmpty(key)) {
                List<AlarmMessageList> timeList = dataMap.get(key);
                if (timeList == null) {
                    timeList = new ArrayList<>();
                    dataMap.put(key, timeList);// 存入map
                }
                timeList.add(alarmMessage2);// 同类key集合
            }
        }

        // keys maps the count of messages before each label to that label: 3 today then 2
        // yesterday gives {0: today, 3: yesterday}. The positions match the list only when each
        // label's messages are contiguous in it.
        Map<Integer, String> keys = new HashMap<>();
        int size = 0;
        for (Map.Entry<String, List<AlarmMessageList>> alarmMessageLists : dataMap.entrySet()) {
            keys.put(size, alarmMessageLists.getKey());
            size = size + alarmMessageLists.getValue().size();
        }
        // The old decoration is removed first, so headers do not stack up on each rebuild.
        if (floatingItemDecoration != null) {
            rvAlarmInfoList.removeItemDecoration(floatingItemDecoration);
        }
        floatingItemDecoration =
                new FloatingItemDecoration(this, getResources().getColor(R.color.transparent), 0, 0);
        floatingItemDecoration.setTextSize(14);
        floatingItemDecoration.setKeys(keys);
        floatingItemDecoration.showBottomLine(true);
        // Header height is 34 dp converted to pixels for this screen, e.g. 68 px at density 2.0.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 34, this.getResources().getDisplayMetrics());
        floatingItemDecoration.setmTitleHeight(height);
        rvAlarmInfoList.addItemDecoration(floatingItemDecoration);
    }

    /**
     * Tapping a row outside edit mode marks that alarm as read and opens playback for it. The tap
     * is ignored in edit mode and before any list has loaded. A dialog is shown instead if the
     * storage check has not finished.
     */
    private void readItem(int position) {
        if (editShowFlag) {
            return;
        }
        if (mAlarmMessageListMap == null || mAlarmMessageListMap.isEmpty()) {
            return;
        }

        if (!isCheckFinish) {
            DialogUtil.showPormptDialog(YSAlarmMessageActivity2.this, R.string.ys_alarm_sd_mount,
                    (dialog, id) -> dialog.dismiss());
            return;
        }

        AlarmMessageList alarmMessage = mAlarmMessageList.get(position);
        HashMap hashMap = new HashMap<>();
        hashMap.put("alarmID", alarmMessage.getAlarmID());
        ArrayList<HashMap<String, String>> selectList = new ArrayList<>();
        selectList.add(hashMap);
        // As in deleteItem, the selection is replaced by this one ID, so the read request below
        // covers only the tapped alarm.
        alarmIDIsSelectList.clear();
        alarmIDIsSelectList = selectList;
        // The read request and the playback screen start together; the request's success handler
        // later reloads this list while playback is shown.
        updateAllReadUI("1");

        // The tapped AlarmMessageList is passed as an extra together with hasSDCard and
        // isSupportPTZ.
        Intent intent = new Intent(YSAlarmMessageActivity2.this, YSAlarmLivePlayActivity.class);
        intent.putExtra("yingshi_camera_no", cameraNo);
        intent.putExtra("ThinkIDYS", thinkID);
        intent.putExtra("device_no", device.getDeviceNo());
        intent.putExtra("alarmMessage", alarmMessage);
        intent.putExtra("hasSDCard", hasSDCard);
        intent.putExtra("isSupportPTZ", isSupportPTZ);
        startActivityForResult(intent, RESULT_OK_2);
    }

    //更新告警集合
    private void updateAlarmList(ArrayList<AlarmMessageList> alarmMessages, boolean isLoadMoreData) {
        // Merges one parsed page into the list and refreshes the screen, holding
        // mAlarmMessageList's lock throughout.
        synchronized (mAlarmMessageList) {
            if (alarmMessages == null || alarmMessages.size() == 0) {
                // An empty load-more page marks the adapter as fully loaded, which stops the
                // scroll listener from asking for more.
                if (isLoadMoreData) {
                    htvEmptyData.setVisibility(View.GONE);
                    alarmAdapter.setLoadOverFinished(true);
                    alarmAdapter.setLoadOver(true);
                } else {
                    // An empty reload clears everything, hides the list and disables
                    // pull-to-refresh, leaving only the empty-data text.
                    htvEmptyData.setVisibility(View.VISIBLE);
                    mAlarmMessageListLoadMore.clear();
                    srlAlarmInfoList.setEnabled(false);
                    mAlarmMessageList.clear();
                    srlAlarmInfoList.setVisibility(View.GONE);
                    rvAlarmInfoList.setVisibility(View.GONE);
                }
            } else {
                htvEmptyData.setVisibility(View.GONE);
                for (int i = 0; i < alarmMessages.size(); i++) {
                    mAlarmMessageListLoadMore.add(alarmMessages.get(i));
                }
                // The last message's ID becomes the cursor for the next load-more request.
                lastRecordIDLoad = alarmMessages.get(alarmMessages.size() - 1).getAlarmID();
                // A non-empty reload re-arms load-more and replaces the list; a load-more page is
                // appended instead.
                if (!isLoadMoreData) {
                    alarmAdapter.setLoadOverFinished(false);
                    alarmAdapter.setLoadOver(false);
                    mAlarmMessageList.clear();
                }
                mAlarmMessageList.addAll(alarmMessages);
                // Headers are rebuilt over the whole accumulated list, not just the new page.
                rankAlarmMessageList(mAlarmMessageList, true);
                srlAlarmInfoList.setEnabled(true);
                srlAlarmInfoList.setVisibility(View.VISIBLE);
                rvAlarmInfoList.setVisibility(View.VISIBLE);
            }
            // Edit is clickable and highlighted only while there is at least one message.
            if (mAlarmMessageList.size() == 0) {
                tvAlarmEdit.setClickable(false);
                tvAlarmEdit.setTextColor(getResources().getColor(R.color.color_D6D6D6));
            } else {
                tvAlarmEdit.setClickable(true);
                tvAlarmEdit.setTextColor(getResources().getColor(R.color.color_FFA200));
            }
            alarmAdapter.setDataSetList(mAlarmMessageList);
            alarmAdapter.notifyDatasetChanged();
        }
    }

    //更新告警的UI
    private void updateAlarmUI() {
        // Toggles edit mode. It is ignored while a request is in flight, and with an empty list a
        // prompt is shown and nothing changes.
        if (isOnRefresh) {
            return;
        }
        if (mAlarmMessageList.size() == 0) {
            DialogUtil.showPormptDialog(YSAlarmMessageActivity2.this, R.string.ys_alarm_empty,
                    (dialog, id) -> dialog.dismiss());
            return;
        }

        editShowFlag = !editShowFlag;
        alarmAdapter.setCountSelect(0);
        if (editShowFlag) {
            tvAlarmEdit.setText(getResources().getString(R.string.cancel));
            tvAlarmSelect.setVisibility(View.INVISIBLE);
            hbAlarmBtnBack.setVisibility(View.INVISIBLE);
            tvAlarmTitle.setText("已选择0项");
            tvAlarmAllSelect.setVisibility(View.VISIBLE);
            clAlarmReadDelete.setVisibility(View.VISIBLE);
            // Entering edit mode unchecks every item and empties the selection, and
            // pull-to-refresh is disabled so the list cannot change mid-selection.
            updateAllSelectUI(false);
            srlAlarmInfoList.setEnabled(false);
        } else {
            srlAlarmInfoList.setEnabled(true);
            tvAlarmEdit.setText(getResources().getString(R.string.edit));
            tvAlarmSelect.setVisibility(View.VISIBLE);
            hbAlarmBtnBack.setVisibility(View.VISIBLE);
            tvAlarmTitle.setText(getResources().getString(R.string.alarm_information));
            tvAlarmAllSelect.setVisibility(View.INVISIBLE);
            clAlarmReadDelete.setVisibility(View.GONE);
        }
        alarmAdapter.setEditShowFlag(editShowFlag);
        // Both directions reset select-all and put the buttons back to the clear-all and read-all
        // labels, which map to area "3".
        allSelectBtn = false;
        tvAlarmAllSelect.setText(getResources().getString(R.string.selectAll));
        hbAlarmDelete.setText(getResources().getString(R.string.clearAll));
        hbAlarmRead.setText(getResources().getString(R.string.readAll));
        alarmAdapter.notifyDatasetChanged();
    }

    /**
     * Marks the selected IDs as read on the server with area. On success the matching local items
     * get isRead "1" and are unchecked, edit mode is left and page 1 is reloaded. On failure only
     * the wait dialog is hidden.
     */
    private void updateAllReadUI(String area) {
        showWaitDialog(R.string.loading);
        YSRequestUtils.setAlarmMsgIsRead(this, homeID, thinkID, area, alarmIDIsSelectList, new MyObserver(this) {

            @Override
            public void onSuccess(THResult result) {
                //将选中的告警标记为已读
                for (int j = 0; j < alarmIDIsSelectList.size(); j++) {
                    for (int i = 0; i < mAlarmMessageList.size(); i++) {
                        AlarmMessageList alarmMessageList = mAlarmMessageList.get(i);
                        if (alarmMessageList.getAlarmID().equals(alarmIDIsSelectList.get(j).get("alarmID"))) {
                            alarmMessageList.setIsRead("1");
                            alarmMessageList.setIsCheck(false);
                        }
                    }
                }
                hideWaitDialog();
                //数据集变化
                alarmAdapter.setDataSetList(mAlarmMessageList);
                //清空按钮变回全选
                tvAlarmAllSelect.setText(getResources().getString(R.string.selectAll));
                allSelectBtn = false;
                updateList();
                //刷新最新的数据
                actionGetAlarmMessage(false, "1", "");
            }

            @Override
            public void onFail(Throwable e, String errorMessage) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Sets every loaded item's check flag to selectAll and rebuilds the selection to match: all
     * loaded IDs when true, empty when false.
     */
    private void updateAllSelectUI(boolean selectAll) {
        for (int i = 0; i < mAlarmMessageList.size(); i++) {
            mAlarmMessageList.get(i).setIsCheck(selectAll);
        }
        alarmIDIsSelectList.clear();
        if (selectAll) {
            for (int i = 0; i < mAlarmMessageList.size(); i++) {
                AlarmMessageList data = mAlarmMessageList.get(i);
                HashMap hashMap = new HashMap<>();
                hashMap.put("alarmID", data.getAlarmID());
                alarmIDIsSelectList.add(hashMap);
            }
        }
        alarmAdapter.setDataSetList(mAlarmMessageList);
    }

    /**
     * Restores the normal, non-edit header and hides the action bar; unlike updateAlarmUI it does
     * not touch the button labels or the selection list.
     */
    private void updateList() {
        tvAlarmEdit.setText(getResources().getString(R.string.edit));
        tvAlarmSelect.setVisibility(View.VISIBLE);
        hbAlarmBtnBack.setVisibility(View.VISIBLE);
        tvAlarmTitle.setText(getResources().getString(R.string.alarm_information));
        tvAlarmAllSelect.setVisibility(View.INVISIBLE);
        clAlarmReadDelete.setVisibility(View.GONE);
        alarmAdapter.setCountSelect(0);
        alarmAdapter.setEditShowFlag(false);
        alarmAdapter.notifyDataSetChanged();
        editShowFlag = false;
        srlAlarmInfoList.setEnabled(true);
    }

    /**
     * Asks for confirmation before deleting: area "1" shows the single or selected message text,
     * any other value the delete-all text. Only the positive button sends the request.
     */
    public void deleteSelectAlarmMsg(String area) {
        DialogUtil.showWarningDialog(YSAlarmMessageActivity2.this, R.string.prompt,
                area.equals("1") ? R.string.ys_alarm_delete_msg_info : R.string.ys_alarm_delete_all_msg_info,
                R.string.cancel, R.string.delete, (dialog, id) -> {
                    dialog.dismiss();
                }, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                    deleteSelectMsg(area);
                });
    }

    @Override
    public void init() {
        // Binding must come first because initData and initView use the bound views.
        bind = ButterKnife.bind(this);
        initData();
        initView();
    }

    //处理告警列表适配器发来的消息
    @Override
    public void mainHandlerMessage(android.os.Message msg) {
        // arg1 carries the adapter position for every code; the select message also needs obj to
        // be an Integer count, otherwise the cast throws ClassCastException.
        switch (msg.what) {
            case MSG_YS_ALARM_LIST_ITEM_DELETE: //告警列表删除按钮，点击回调
                deleteItem(msg.arg1);
                break;
            case MSG_YS_ALARM_LIST_CLICK_ITEM: //告警列表点击，回放视频监控画面
                readItem(msg.arg1);
                break;
            case MSG_YS_ALARM_LIST_SELECT_ITEM: //告警列表选择回调
                chooseItem(msg.arg1, (int) msg.obj);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 from the time-range picker carries "start_time" and "end_time", which
        // replace the window before a full reload; a null data would throw here.
        if (resultCode == 2 && requestCode == RESULT_OK_1) {
            selectSuccess = true;
            startTime = data.getStringExtra("start_time");
            endTime = data.getStringExtra("end_time");
            actionGetAlarmMessage(false, "1", "");
        }

        // Returning from playback redraws the rows, and result code 3 closes this screen as well.
        if (requestCode == RESULT_OK_2) {
            alarmAdapter.notifyDataSetChanged();
            if (resultCode == 3) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ys_alarm_message_activity);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bind is null if onCreate failed before init ran.
        if(bind!=null) {
            bind.unbind();
        }
    }

    @OnClick({R.id.hb_alarm_btn_back, R.id.tv_alarm_edit, R.id.tv_alarm_select, R.id.hb_alarm_delete,
            R.id.hb_alarm_read, R.id.tv_alarm_all_select})
    public void onViewClicked(View view) {
        // Routes the ButterKnife-bound clicks for back, edit, time-range picker, delete, read and
        // select-all.
        switch (view.getId()) {
            case R.id.hb_alarm_btn_back:
                onBackPressed();
                break;
            case R.id.tv_alarm_edit:
                updateAlarmUI();
                break;
            case R.id.tv_alarm_select: //告警详情选择界面
                Intent intent = new Intent(YSAlarmMessageActivity2.this, AlarmMessageSelectActivity.class);
                startActivityForResult(intent, RESULT_OK_1);
                break;
            case R.id.hb_alarm_delete: //删除
                // The choice of area follows the button's current label: "delete" sends "1", any
                // other label sends "3"; chooseItem, updateAlarmUI and the select-all branch keep
                // the label in step.
                if (hbAlarmDelete.getText().equals(getResources().getString(R.string.delete))) {
                    deleteSelectAlarmMsg("1");
                } else {
                    deleteSelectAlarmMsg("3");
                }
                break;
            case R.id.hb_alarm_read: //已读
                if (hbAlarmRead.getText().equals(getResources().getString(R.string.readFlag))) {
                    updateAllReadUI("1");
                } else {
                    updateAllReadUI("3");
                }
                break;
            case R.id.tv_alarm_all_select: //全选
                // Select-all toggles allSelectBtn, sets the adapter count and labels, and then
                // updateAllSelectUI applies the check flags and selection list.
                allSelectBtn = !allSelectBtn;
                alarmAdapter.setCountSelect(0);
                if (allSelectBtn) {
                    tvAlarmAllSelect.setText(getResources().getString(R.string.cancleAll));
                    // Uses the list size while only page 1 has been requested and the load-more
                    // buffer size afterwards, e.g. 20 on page 1 or 40 after one load-more.
                    int length = pageCount == 1 ? mAlarmMessageList.size() : mAlarmMessageListLoadMore.size();
                    String strSelected = getResources().getString(R.string.selected) + length +
                            getResources().getString(R.string.item);
                    tvAlarmTitle.setText(strSelected);
                    alarmAdapter.setCountSelect(length);
                    hbAlarmDelete.setText(getResources().getString(R.string.delete));
                    hbAlarmRead.setText(getResources().getString(R.string.readFlag));
                } else {
                    String strSelected = getResources().getString(R.string.selected) + alarmAdapter.getCountSelect() +
                            getResources().getString(R.string.item);
                    tvAlarmAllSelect.setText(getResources().getString(R.string.selectAll));
                    tvAlarmTitle.setText(strSelected);
                    alarmAdapter.setCountSelect(0);
                    hbAlarmDelete.setText(getResources().getString(R.string.clearAll));
                    hbAlarmRead.setText(getResources().getString(R.string.readAll));
                }
                updateAllSelectUI(allSelectBtn);
                break;
            default:
                break;
        }
    }

    /**
     * Queries the camera's storage status with EZOpenSDK off the main thread, then writes the
     * result into the activity's fields on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetStorageStatusTask extends AsyncTask<Void, Void, List<EZStorageStatus>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<EZStorageStatus> doInBackground(Void... params) {
            // Any exception from the SDK call leaves the result null, which is treated the same as
            // an empty list.
            List<EZStorageStatus> storageStatuses = null;
            try {
                storageStatuses = EZOpenSDK.getInstance().getStorageStatus(thinkID);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return storageStatuses;
        }

        @Override
        protected void onPostExecute(List<EZStorageStatus> ezStorageStatuses) {
            // hasSDCard is only ever cleared here, never set back to true; isCheckFinish is set
            // whatever the outcome, so a failed check still unblocks playback.
            if (ezStorageStatuses == null || ezStorageStatuses.isEmpty()) {
                hasSDCard = false;
            }
            isCheckFinish = true;
        }
    }
}
