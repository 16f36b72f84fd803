/*
 * Shows the current home's recent and upcoming timed actions as one scrolling time line, grouped
 * under per-day headers, with a locate icon and room or type filters. Loading runs as a chain. The
 * recent time settings are fetched into per-day lists. Then the home's device commands are
 * fetched, parsed in a background task and joined onto each entry, before the days are flattened
 * into the single list given to the adapter. Filters build per-day copies from the unfiltered days
 * and flatten those instead, and guests have linkage ("L") entries dropped at every flattening.
 * After each rebuild the now, history and repeat flags are recomputed, day headers are re-keyed to
 * list positions, and the list scrolls so the now entry sits under the 50 dp header.
 */
package com.telsanex.v5.main.time;

import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.utils.LogUtils;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.DeviceCmdsResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.bean.timesetting.DayOfTimeAxisInfo;
import com.telsanex.networkmodule.bean.timesetting.TimeAxisInfo;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.networkmodule.network.request.LinkageRequestUtils;
import com.telsanex.networkmodule.network.request.TimeSettingRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.uimodule.floatitemlistview.FloatingItemDecoration;
import com.telsanex.uimodule.floatitemlistview.FloatingItemDecoration.TitleBean;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.main.time.alltiming.AllTimingActivity;
import com.telsanex.v5.util.DataHolder;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.widget.itemview.TimeLineItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Receives the filter window's callbacks and the adapter's toggle messages; each filter callback
 * rebuilds timeAxisInfoList from the per-day lists, notifies the adapter and re-scrolls to the now
 * entry when there is one.
 */
public class TimeFragment extends BaseFragment implements TimeFilterWindow.OnFilterListener {

    /**
     * Request code for AllTimingActivity; onActivityResult reloads the whole time line whenever a
     * result with this code comes back.
     */
    private static final int REQUEST_TIMESETTING = 100;
    @BindView(R.id.iv_timing_line)
    ImageView ivTimingLine;
    @BindView(R.id.tv_time_line)
    TextView tvTimeLine;
    @BindView(R.id.rv_time_line)
    RecyclerView rvTimeLine;
    @BindView(R.id.cb_time_filter)
    ImageView cbTimeFilter;
    @BindView(R.id.cl_nodata)
    ConstraintLayout clNodata;
    @BindView(R.id.iv_null)
    ImageView ivNull;
    @BindView(R.id.tv_null_title)
    TextView tvNullTitle;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    private boolean mShouldScroll;
    private int mToPosition;
    private TimeLineAdapter timeLineAdapter;
    private LinearLayoutManager linearLayoutManager;
    private TimeFilterWindow timeFilterWindow;
    /**
     * Per-day lists as parsed from the server's "timeAxis" array; replaced by a new list on each
     * fetch and read as the unfiltered source by clearFilter, both filters and praseKeys(false).
     */
    private List<DayOfTimeAxisInfo> dayOfTimeAxisInfos = new ArrayList<>();
    /**
     * Per-day copies built by the room or type filter; days stay in place even when emptied, so
     * praseKeys(true) can count entries per day from it.
     */
    private List<DayOfTimeAxisInfo> filterDayOfTimeAxisInfos = new ArrayList<>();
    /**
     * Flat list given to the adapter; every rebuild clears and refills this same object instead of
     * replacing it, and all positions used for headers, visibility checks and scrolling index into
     * it.
     */
    private List<TimeAxisInfo> timeAxisInfoList = new ArrayList<>();
    /**
     * Set by CmdTask on a background thread; stays null when the response has no "devices" key or
     * an empty array, and is handed to AllTimingActivity through DataHolder.
     */
    private ArrayList<DeviceCmdsResult> mAllCmdsResults;
    /**
     * First entry later than the current time, as found by praseTimeAxisShowView; null when every
     * entry is in the past or the list is empty, and then no scroll to it is made.
     */
    private TimeAxisInfo nowTimeAxisInfo;
    private long mLastBackPressTime = 0;

    private List<String> floors = new ArrayList<>();
    /**
     * Rooms, floors or the whole house chosen in the filter window; cleared when the filter is
     * cleared or AllTimingActivity is opened.
     */
    private List<TbRoom> filterList = new ArrayList<>();

    Unbinder unbinder;
    @BindView(R.id.cl_time_title)
    ConstraintLayout clTitle;
    @BindView(R.id.tv_query_no_data)
    TextView tvQueryNoData;
    /**
     * Kept so the previous decoration can be removed before a new one is added; otherwise each
     * rebuild would add another set of headers.
     */
    FloatingItemDecoration floatingItemDecoration;
    /**
     * Read from shared preferences in initListView; when true, linkage entries are removed at
     * every flattening and countShownEntries leaves them out of header positions.
     */
    private boolean isGuestUser;

    /**
     * Takes no arguments; all data is loaded later in onActivityCreated through initTimeView.
     */
    public static TimeFragment newInstance() {
        return new TimeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_time, container, false);
        // Binds the annotated view fields to this view; the returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists, because initTimeView touches the bound views and reads the
        // current house.
        initTimeView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on return from AllTimingActivity whatever the resultCode, so changes made there
        // show up here.
        if (requestCode == REQUEST_TIMESETTING){
            initTimeView();
        }
    }

    /**
     * Home whose entries timeAxisInfoList holds; starts empty, so the first home read in
     * initListView counts as a change.
     */
    private String homeId = "";

    /**
     * Order matters: the house is read first because initListView and the request both use
     * mCurHouseInfo, and the list and adapter must exist before the fetch's callbacks notify them.
     */
    public void initTimeView() {
        mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(activity);
        initFilterView();
        initListView();
        actionGetTimeSettingsInRecentDays();
    }

    @Override
    public void mainHandleMessage(Message msg) {
        super.mainHandleMessage(msg);
        // Only the adapter's check message is handled here; every message still goes to the base
        // class first.
        switch (msg.what) {
            case TimeLineAdapter.MSG_LISTITEM_ITEM_CHECK:
                // The adapter sends the item view in obj and the new checked state in arg1, with 1
                // meaning checked.
                TimeLineItemView mTimeLineItemView = (TimeLineItemView) msg.obj;
                boolean checked = msg.arg1 == 1;
                if (shouldCheckPassword()) {
                    showPassWordPageWithListener(passWordChecked -> {
                        if (passWordChecked) {
                            toogleTime(mTimeLineItemView, checked);
                        } else {
                            // When the password check fails no request is sent; the view is
                            // flipped back and its defaults and states are reset, so it shows the
                            // state it had before the tap.
                            mTimeLineItemView.toggle();
                            mTimeLineItemView.setDefault();
                            mTimeLineItemView.initItemStates();
                        }
                    });
                } else {
                    toogleTime(mTimeLineItemView, checked);
                }
                break;
        }
    }

    /**
     * clearFilter already rebuilds the list, headers and adapter; this also deselects the filter
     * icon and re-scrolls to the now entry when there is one.
     */
    @Override
    public void onClearFilter() {
        cbTimeFilter.setSelected(false);
        filterList.clear();
        clearFilter();
        timeLineAdapter.notifyDataSetChanged();
        if (nowTimeAxisInfo!=null){
            smoothMoveToPosition(rvTimeLine,getScrolltoPosition());
        }
    }

    @OnClick(R.id.tv_timing_line)
    public void onClickedTiming(){
        releaseFilterView();
        filterList.clear();
        // The command results reach AllTimingActivity through DataHolder under this key; they are
        // null if no commands have been parsed.
        DataHolder.getInstance().setData("device_cmds_result",mAllCmdsResults);
        Intent intent = new Intent(getActivity(), AllTimingActivity.class);
        // Started for a result so onActivityResult can reload the time line on return.
        startActivityForResult(intent, REQUEST_TIMESETTING);
    }

    @Override
    public void onFilterRoom(List<TbRoom> list) {
        cbTimeFilter.setSelected(true);

        // The list is replaced, not added to, so only the latest selection filters the entries.
        filterList.clear();
        filterList.addAll(list);
        parseFilterList();
        timeLineAdapter.notifyDataSetChanged();
        if (nowTimeAxisInfo!=null){
            smoothMoveToPosition(rvTimeLine,getScrolltoPosition());
        } else {
            // With no future entry there is nothing to locate, so the locate icon is hidden.
            ivLocation.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFilterType(TimeFilterWindow.SelectType type) {
        cbTimeFilter.setSelected(true);
        // Choosing every type acts as clearing the filter, and onClearFilter turns the filter icon
        // back off again.
        if (TimeFilterWindow.SelectType.ALL_TYPE == type) {
            onClearFilter();
            return;
        }
        parseTypeFilterList(type);
        timeLineAdapter.notifyDataSetChanged();
        if (nowTimeAxisInfo!=null){
            smoothMoveToPosition(rvTimeLine,getScrolltoPosition());
        } else {
            ivLocation.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds filterDayOfTimeAxisInfos with one day per source day, keeping all days even when
     * they become empty so the header positions stay consistent. Each entry is kept only if it
     * matches the selected type. Device categories apply only to "R" entries, and they parse the
     * device's type and subtype as integers. An entry with a missing device or a non-numeric code
     * matches no device category.
     */
    private void parseTypeFilterList(TimeFilterWindow.SelectType type) {
        // Cleared first because praseKeys(true) reads this list to place headers, and stale days
        // would shift them.
        filterDayOfTimeAxisInfos.clear();
        for (DayOfTimeAxisInfo dayOfTimeAxisInfo:dayOfTimeAxisInfos){
            DayOfTimeAxisInfo temp = new DayOfTimeAxisInfo();
            List<TimeAxisInfo> tempInfos = new ArrayList<>();
            temp.setDate(dayOfTimeAxisInfo.getDate());
            temp.setWeek(dayOfTimeAxisInfo.getWeek());
            temp.setTimeAxisInfoes(tempInfos);
            for (TimeAxisInfo axisInfo:dayOfTimeAxisInfo.getTimeAxisInfoes()){
                try {
                switch (type){
                    case ALL_LINKAGE:
                        // Linkage and pattern categories match on the entry type alone and need no
                        // device data.
                        if ("L".equals(axisInfo.getType())){
                            tempInfos.add(axisInfo);
                        }
                        break;
                    case ALL_PATTERN:
                        if ("P".equals(axisInfo.getType())){
                            tempInfos.add(axisInfo);
                        }
                        break;
                    case AIRCON_TYPE:
                        // continue moves to the next entry of the day, not just out of the switch,
                        // so non-device entries never reach the integer parsing below.
                        if (!"R".equals(axisInfo.getType())){
                            continue;
                        }
                        if ((10005 == Integer.parseInt(axisInfo.getTbDevice().getType()))||(10002 == Integer.parseInt(axisInfo.getTbDevice().getType()))){
                            tempInfos.add(axisInfo);
                        }
                        break;
                    case FLOORHEAT_TYPE:
                        if (!"R".equals(axisInfo.getType())){
                            continue;
                        }
                        if (10006 == Integer.parseInt(axisInfo.getTbDevice().getType())){
                            tempInfos.add(axisInfo);
                        }
                        break;
                    case AIRFRESH_TYPE:
                        if (!"R".equals(axisInfo.getType())){
                            continue;
                        }
                        if (10004 == Integer.parseInt(axisInfo.getTbDevice().getType())){
                            tempInfos.add(axisInfo);
                        }
                        break;
                    case MUSIC_TYPE:
                        if (!"R".equals(axisInfo.getType())){
                            continue;
                        }
                        if (10009 == Integer.parseInt(axisInfo.getTbDevice().getType())){
                            // Music entries are device type 10009 minus the four listed subtypes;
                            // an unparsable subtype drops the entry through the catch below.
                            int devSubType = Integer.parseInt(axisInfo.getTbDevice().getSubType());
                            if (devSubType == 9159 ||devSubType == 9169 ||
                                    devSubType == 9179 ||devSubType == 9189){
                                continue;
                            } else {
                                tempInfos.add(axisInfo);
                            }
                        }
                        break;
                    case POWER_TYPE:
                        if (!"R".equals(axisInfo.getType())){
                            continue;
                        }
                        // Power and light compare the device class as text, so no number parsing
                        // can fail here, though a missing device still throws NullPointerException
                        // into the catch below.
                        if ("02".equals(axisInfo.getTbDevice().getDeviceClass())){
                            tempInfos.add(axisInfo);
                        }
                        break;
                    case CURTAIN_TYPE:
                        if (!"R".equals(axisInfo.getType())){
                            continue;
                        }
                        if (7 == Integer.parseInt(axisInfo.getTbDevice().getType())){
                            tempInfos.add(axisInfo);
                        }
                        break;
                    case LIGHT_TYPE:
                        if (!"R".equals(axisInfo.getType())){
                            continue;
                        }
                        if ("01".equals(axisInfo.getTbDevice().getDeviceClass())){
                            tempInfos.add(axisInfo);
                        }
                        break;
                    case REMOTE_TYPE:
                        if (!"R".equals(axisInfo.getType())){
                            continue;
                        }
                        // Remote takes type 3 with one set of subtypes or type 4 with another, so
                        // the same entries are also matched by the wireless or infrared categories
                        // below.
                        if (3 == Integer.parseInt(axisInfo.getTbDevice().getType())){
                            int devSubType = Integer.parseInt(axisInfo.getTbDevice().getSubType());
                            if (devSubType == 5002 ||devSubType == 5004 ||
                                    devSubType == 5005 ||devSubType == 5006){
                                tempInfos.add(axisInfo);
                            }
                        } else if (4 == Integer.parseInt(axisInfo.getTbDevice().getType())){
                            int devSubType = Integer.parseInt(axisInfo.getTbDevice().getSubType());
                            if (devSubType == 4003 ||devSubType == 4006 ||
                                    devSubType == 4007 ||devSubType == 4009||
                                    devSubType == 4018 ||devSubType == 4024){
                                tempInfos.add(axisInfo);
                            }
                        }
                        break;
                    case WIRELESS_TYPE:
                        if (!"R".equals(axisInfo.getType())){
                            continue;
                        }
                        if (3 == Integer.parseInt(axisInfo.getTbDevice().getType())){
                            tempInfos.add(axisInfo);
                        }
                        break;
                    case INFRARED_TYPE:
                        if (!"R".equals(axisInfo.getType())){
                            continue;
                        }
                        if (4 == Integer.parseInt(axisInfo.getTbDevice().getType())){
                            tempInfos.add(axisInfo);
                        }
                        break;
                    case ALL_DEVICE:
                        if ("R".equals(axisInfo.getType())){
                            tempInfos.add(axisInfo);
                        }
                        break;
                }
                } catch (NullPointerException | NumberFormatException e) {
                    // An entry whose device data cannot be read matches no device category.
                }
            }
            // Each day is added even when tempInfos stays empty, keeping one filtered day per
            // source day.
            filterDayOfTimeAxisInfos.add(temp);
        }
        // Order matters: flatten first, then compute flags and the now entry from the flat list,
        // then place headers from the filtered days.
        addFilterList();
        praseTimeAxisShowView();
        initFloatingItem(true);
    }

    /**
     * Builds a new filter window on every call and wires the filter icon to show or dismiss it;
     * the icon starts deselected.
     */
    private void initFilterView(){
        cbTimeFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeFilterWindow.isShowing()){
                    timeFilterWindow.dismiss();
                } else {
                    showFilterView();
                }
            }
        });
        timeFilterWindow = new TimeFilterWindow(getActivity());
        timeFilterWindow.setOnFilterListener(this);
        cbTimeFilter.setSelected(false);
    }

    /**
     * Runs on each initTimeView and creates a new layout manager and adapter, so it must come
     * before any call that scrolls or notifies.
     */
    private void initListView() {
        isGuestUser = SharedPreferenceUtils.getIsGuestUser(activity);
        if (mCurHouseInfo != null) {
            // A different home than last time drops the old entries, so they are not shown for the
            // new home while its data loads.
            if (!mCurHouseInfo.getHomeID().equals(homeId)) {
                if (timeAxisInfoList != null) {
                    timeAxisInfoList.clear();
                }
            }
            homeId = mCurHouseInfo.getHomeID();
        }
        // Guests keep no linkage entries, matching the removal done whenever the list is rebuilt.
        if (isGuestUser) {
            Iterator<TimeAxisInfo> i = timeAxisInfoList.iterator();
            while (i.hasNext()) {
                TimeAxisInfo timeAxisInfo = i.next();
                if (timeAxisInfo.getType().equals("L")) {
                    i.remove();
                }
            }
        }
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvTimeLine.setLayoutManager(linearLayoutManager);
        // Headers are keyed from the unfiltered days here, since no filter is active yet.
        initFloatingItem(false);

        isOrdinaryMember = Utils.judgeIsOrdinaryMembers(mCurHouseInfo);
        // The adapter gets the fragment's handler, so item toggles come back through
        // mainHandleMessage.
        timeLineAdapter = new TimeLineAdapter(getActivity(), handler, isOrdinaryMember);
        rvTimeLine.setAdapter(timeLineAdapter);
        timeLineAdapter.setDataSetList(timeAxisInfoList);
        timeLineAdapter.notifyDataSetChanged();
        rvTimeLine.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The locate icon shows whenever the now entry's row is not visible; with no now
                // entry, getNowTimePosition gives 0 and the first row is checked instead.
                if (!isItemVisible(rvTimeLine, getNowTimePosition())) {
                    ivLocation.setVisibility(View.VISIBLE);
                } else {
                    ivLocation.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns false when the row at position has no laid-out holder, so an off-screen row counts
     * as not visible. The holder is cast to TimeLineItemViewHolder, so the adapter must use that
     * holder at this position.
     */
    private boolean isItemVisible(RecyclerView recyclerView, int position) {
        RecyclerView.ViewHolder holder = recyclerView.
                findViewHolderForAdapterPosition(position);
        if (holder != null) {
            TimeLineAdapter.TimeLineItemViewHolder itemView = (TimeLineAdapter.TimeLineItemViewHolder) holder;
            View _Instants = itemView.itemView;
            // Height of the item's time-line part, used to tell whether that part has slid under
            // the 50 dp floating header.
            int itemViewTop = itemView.timeLineItemView.rlTimeLine.getHeight();
            int height = _Instants.getHeight();
            Rect rect = new Rect();
            _Instants.getLocalVisibleRect(rect);
            LogUtils.d("top:" + rect.top + "bottom:" + rect.bottom + "viewTop:" + _Instants.getTop());
            int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
            // E.g. with 50 dp at 100 px, a row top of -10 px and a 60 px time-line part give -10 -
            // 100 + 60 = -50, below zero, while the rect bottom equals the full height, so the row
            // counts as hidden. A rect bottom at or below zero means the row is scrolled out.
            if (_Instants.getTop() - top + itemViewTop < 0 && rect.bottom == height) {
                return false;
            } else if (rect.bottom <= 0) {
                return false;
            } else {
                return true;
            }

        }
        return false;
    }
    /**
     * Linkages switch through the open/stop linkage request; every other type updates the time
     * setting state. A null view is ignored.
     */
    private void toogleTime(TimeLineItemView itemView, boolean checked){
        if (itemView != null){
            if (!"L".equals(itemView.getTimeAxisInfo().getType())) {
                actionUpdateTimeSettingState(itemView, checked);
            } else {//联动更新需要使用open和stop的接口
                actionOpenOrStopLinkage(itemView, checked);
            }
        }
    }


    /**
     * 获取近期的时间器
     */
    private void actionGetTimeSettingsInRecentDays() {
        // Without a current house id nothing is requested and no wait dialog is shown.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String curHomeID = mCurHouseInfo.getHomeID();
        // The day count is passed to the request as the string "2".
        String days = "2";
        // The dialog stays up on success; it is hidden after the device commands are processed in
        // CmdTask, by the failure callbacks, or when the response lacks "timeAxis".
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        TimeSettingRequestUtils.getTimeSettingsInRecentDays(getActivity(), curHomeID, days, new MyObserver(getActivity()) {
            @Override
            public void onSuccess(THResult result) {
                // The callback can arrive after the fragment is detached, so parsing is skipped
                // then.
                if (isAdded()) {
                    praseTimeLineData(result);
                }
            }

            @Override
            public void onFail(Throwable e, String message) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Counts entries across all days; e.g. days of 0 and 0 entries give 0 and show the no-data
     * panel, while days of 2 and 0 show the list.
     */
    private void updateList(List<DayOfTimeAxisInfo> dayOfTimeAxisInfos) {
        int size = 0;
        for (DayOfTimeAxisInfo dayOfTimeAxisInfo : dayOfTimeAxisInfos) {
            size += dayOfTimeAxisInfo.getTimeAxisInfoes().size();
        }
        if (size > 0) {
            clNodata.setVisibility(View.GONE);
            rvTimeLine.setVisibility(View.VISIBLE);
        } else {
            ivLocation.setVisibility(View.GONE);
            clNodata.setVisibility(View.VISIBLE);
            rvTimeLine.setVisibility(View.GONE);
        }
    }

    private void praseTimeLineData(THResult result) {
        if (!isAdded()) {
            return;
        }
        // A null result or null body leaves every list as it was.
        if (result != null && result.getBody() != null) {
            JsonElement timeAxis = result.getBody().get("timeAxis");
            // A missing "timeAxis" key leaves the old data in place and hides the wait dialog.
            if (timeAxis == null) {
                hideWaitDialog();
                return;
            }
            // Replaces dayOfTimeAxisInfos with a new list; timeAxisInfoList is not rebuilt until
            // the device commands arrive and CmdTask finishes.
            dayOfTimeAxisInfos = new Gson().fromJson(timeAxis, new TypeToken<List<DayOfTimeAxisInfo>>() {
            }.getType());//需要引用 import com.google.gson.reflect.TypeToken;

            updateList(dayOfTimeAxisInfos);

            // The command request follows only a successful parse, so command data is joined onto
            // the day lists just fetched.
            actionGetDeviceCmdsByHome();
        }

    }

    /**
     * Jumps without animation to position n, placed 50 dp below the top so it sits just under the
     * floating day header of the same height.
     */
    private void smoothMoveToPosition(RecyclerView recyclerView, int n) {

        if (linearLayoutManager != null) {
            linearLayoutManager.scrollToPositionWithOffset(n, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
        }
    }
    private int getNowTimePosition(){
        if (nowTimeAxisInfo != null && timeAxisInfoList.size() > 0) {
            // indexOf gives -1 if the now entry is no longer in the list.
            int position = timeAxisInfoList.indexOf(nowTimeAxisInfo);
            return position;
        } else {
            return 0;
        }
    }

    private int getScrolltoPosition(){
        int position = getNowTimePosition();
        // Targets the entry before the now entry so one past entry shows above it; e.g. now at
        // index 5 gives 4, index 0 stays 0, and -1 passes through unchanged.
        if (position > 0) {
            position = position - 1;
        }
        return position;
    }
    private void initFloatingItem(boolean isFilter) {
        // getResources needs an attached fragment, so nothing is rebuilt once detached.
        if (!isAdded()) {
            return;
        }
        if (floatingItemDecoration != null) {//注销之前的装饰器
            rvTimeLine.removeItemDecoration(floatingItemDecoration);
        }
        floatingItemDecoration = new FloatingItemDecoration(getActivity(), 0, 0, 0);
        Map<Integer, TitleBean> keys = praseKeys(isFilter);
        floatingItemDecoration.setMultiKeys(keys);//这里设置数据
        // The 50 dp title height matches the offset in smoothMoveToPosition and the header check
        // in isItemVisible.
        int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        floatingItemDecoration.setmTitleHeight(top);//设置标题高度
        rvTimeLine.addItemDecoration(floatingItemDecoration);//添加装饰器
    }

    /**
     * Maps each day's header to the list position of that day's first shown entry by summing the
     * shown entries of earlier days. E.g. days of 3, 0 and 2 entries give keys 0, 3 and 3; the
     * empty day's header at 3 is replaced by the next day's, since HashMap.put keeps the last
     * value.
     */
    private Map<Integer, TitleBean> praseKeys(boolean isFilter) {
        Map<Integer, TitleBean> keysMap = new HashMap<>();
        int keysCount = 0;
        if (!isFilter) {
            if (dayOfTimeAxisInfos != null && !dayOfTimeAxisInfos.isEmpty()) {
                for (DayOfTimeAxisInfo dayOfTimeAxisInfo : dayOfTimeAxisInfos) {
                    TitleBean titleBean = new TitleBean(dayOfTimeAxisInfo.getWeek(), dayOfTimeAxisInfo.getDate());
                    titleBean.setTextMargin(getResources().getDimension(R.dimen.dp_15));
                    // The key counts only the entries of the day that are shown, so a guest's
                    // linkages, removed from timeAxisInfoList, are left out.
                    keysMap.put(keysCount, titleBean); //每一天的标题放在当天第一条的位置
                    keysCount += countShownEntries(dayOfTimeAxisInfo.getTimeAxisInfoes());
                }
            }
        } else {
            if (filterDayOfTimeAxisInfos != null && !filterDayOfTimeAxisInfos.isEmpty()) {
                for (DayOfTimeAxisInfo dayOfTimeAxisInfo : filterDayOfTimeAxisInfos) {
                    TitleBean titleBean = new TitleBean(dayOfTimeAxisInfo.getWeek(), dayOfTimeAxisInfo.getDate());
                    titleBean.setTextMargin(getResources().getDimension(R.dimen.dp_15));
                    keysMap.put(keysCount, titleBean); //每一天的标题放在当天第一条的位置
                    keysCount += countShownEntries(dayOfTimeAxisInfo.getTimeAxisInfoes());
                }
            }
        }

        return keysMap;
    }

    /**
     * E.g. entries of types P, L and R count as 2 for a guest and 3 for anyone else.
     */
    private int countShownEntries(List<TimeAxisInfo> infos) {
        if (!isGuestUser) {
            return infos.size();
        }
        int count = 0;
        for (TimeAxisInfo info : infos) {
            if (!"L".equals(info.getType())) {
                count++;
            }
        }
        return count;
    }

    /**
     * The timing-line icon re-runs the now calculation through SortTask, which then scrolls to the
     * now entry.
     */
    @OnClick(R.id.iv_timing_line)
    public void onViewClicked() {
        SortTask sortTask = new SortTask();
        sortTask.execute();
    }

    private void actionGetDeviceCmdsByHome() {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String curHomeID = mCurHouseInfo.getHomeID();
        String timesetting = "P";
        // Shown again for this second request; on success CmdTask hides it, on failure the
        // callback does.
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        //获取设备命令列表
        DeviceRequestUtils.getDeviceCmdsByHome(getActivity(), curHomeID, timesetting, new MyObserver(getActivity(), true) {
            @Override
            public void onSuccess(THResult result) {
                CmdTask cmdTask = new CmdTask();
                cmdTask.execute(result);
            }

            @Override
            public void onFail(Throwable e, String message) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Parses the device command list in the background. timeAxisInfoList is rebuilt, the adapter
     * is notified and the headers are rebuilt in onPostExecute on the main thread. A parse
     * exception becomes -1, which only hides the wait dialog.
     */
    private class CmdTask extends AsyncTask<THResult, Void, Integer> {

        @Override
        protected Integer doInBackground(THResult... thResults) {
            // When detached, mAllCmdsResults is left as it was but 1 is still returned; any parse
            // error, such as a "devices" value that is not a JSON array or a null body, makes the
            // task report -1.
            try {
                if (isAdded()) {
                    mAllCmdsResults = parseCmdsResult(thResults[0]);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
            return 1;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (isAdded()) {
                if (integer == 1) {
                    try {
                        // Cleared because updateCmdsToDeviceItem appends every day's entries;
                        // without it, entries would appear twice.
                        timeAxisInfoList.clear();
                        updateCmdsToDeviceItem(dayOfTimeAxisInfos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    hideWaitDialog();
                    // Headers come from the unfiltered days, matching the unfiltered list just
                    // built.
                    initFloatingItem(false);
                    timeLineAdapter.notifyDataSetChanged();
                    if (nowTimeAxisInfo!=null){
                        smoothMoveToPosition(rvTimeLine,getScrolltoPosition());
                    }
                } else {
                    hideWaitDialog();
                }
            }
        }
    }

    /**
     * Recomputes the "now" entry on the main thread once the task runs, then scrolls to it. This
     * is started from the timing-line icon, which acts as a locate action.
     */
    private class SortTask extends AsyncTask<THResult, Void, Integer> {

        @Override
        protected Integer doInBackground(THResult... thResults) {
            // No background work is done; the task only defers the refresh to onPostExecute.
            return 1;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (isAdded()) {
                // Recomputed because time has passed since the last pass, so entries may have
                // become history and a later entry may now be the now entry.
                praseTimeAxisShowView();
                timeLineAdapter.notifyDataSetChanged();
                if (integer == 1 && nowTimeAxisInfo!=null) {
                    smoothMoveToPosition(rvTimeLine, getScrolltoPosition());
                }
            }
        }
    }

    /**
     * Sorts timeAxisInfoList and sets the display flags on every entry. It marks the first entry
     * later than the current time as "now" and every earlier or equal entry as history. It hides
     * the time label on repeats of an earlier time. If no entry lies in the future, it marks the
     * last entry as last. The final visibility change is posted to the UI thread.
     */
    private void praseTimeAxisShowView() {

        // The old now entry may still be in the list, so its flag is cleared before a new one is
        // picked.
        if (nowTimeAxisInfo != null) {
            nowTimeAxisInfo.setNow(false);
        }
        nowTimeAxisInfo = null;
        List<Long> axisDateTimes = new ArrayList<>();
        // Sorted with TimeAxisInfo's own ordering before the flags are set, so which future entry
        // is met first depends on that order.
        Collections.sort(timeAxisInfoList);

        long currentTimeMilliSec = (new Date()).getTime();
        for (TimeAxisInfo timeAxisInfo : timeAxisInfoList) {
            timeAxisInfo.setLast(false);
            timeAxisInfo.setHideTime(false);
            long dateTime = timeAxisInfo.getTimeMillis();
            // E.g. at 9:30 with entries at 9:00, 9:00 and 10:00: both 9:00 entries become history
            // and the second hides its time, while 10:00 becomes the now entry.
            if (axisDateTimes.contains(dateTime)) {
                timeAxisInfo.setHideTime(true);
            } else {
                axisDateTimes.add(dateTime);
            }
            if (currentTimeMilliSec < dateTime) {
                timeAxisInfo.setHistory(false);
                if (nowTimeAxisInfo == null) {
                    timeAxisInfo.setNow(true);
                    nowTimeAxisInfo = timeAxisInfo;
                }
            } else {
                timeAxisInfo.setHistory(true);
            }
        }
        // The last flag goes only on the final entry of the sorted list, and only when no entry
        // lies in the future.
        if (timeAxisInfoList.size() > 0 && nowTimeAxisInfo == null) {
            timeAxisInfoList.get(timeAxisInfoList.size() - 1).setLast(true);
        }

        // Throws NullPointerException if the fragment is detached.
        Objects.requireNonNull(getActivity()).runOnUiThread(() ->
        {
            // The query-no-data label shows only when the list is empty and the no-data panel from
            // updateList is not visible, such as when a filter removes every entry; a non-empty
            // list always hides it.
            if (timeAxisInfoList.size() > 0) {
                tvQueryNoData.setVisibility(View.GONE);
            } else if (clNodata.getVisibility() != View.VISIBLE) {
                tvQueryNoData.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns null for a null result, a missing "devices" key or an empty array; otherwise a list
     * of the parsed items, skipping null elements.
     */
    public ArrayList<DeviceCmdsResult> parseCmdsResult(THResult result) {
        if (result == null) {
            return null;
        }
        JsonElement devices = result.getBody().get("devices");
        if (devices == null) {
            return null;
        }
        ArrayList<DeviceCmdsResult> deviceCmdsResultList = null;
        JsonArray devicesArray = devices.getAsJsonArray();
        if (devicesArray != null && devicesArray.size() > 0) {
            deviceCmdsResultList = new ArrayList<>();
            DeviceCmdsResult cmdsResultItem = null;
            for (int i = 0; i < devicesArray.size(); i++) {
                if (devicesArray.get(i) == null) {
                    continue;
                }
                cmdsResultItem = new Gson().fromJson(devicesArray.get(i), DeviceCmdsResult.class);
                if (cmdsResultItem != null) {
                    deviceCmdsResultList.add(cmdsResultItem);
                }
            }
        }
        return deviceCmdsResultList;
    }

    /**
     * Changes the entries of the given day lists in place, then appends them to timeAxisInfoList,
     * so the caller must clear that list first.
     */
    public void updateCmdsToDeviceItem(List<DayOfTimeAxisInfo> dayOfTimeAxisInfoList) {
        for (DayOfTimeAxisInfo dayOfTimeAxisInfo : dayOfTimeAxisInfoList) {
            for (TimeAxisInfo timeAxisInfo : dayOfTimeAxisInfo.getTimeAxisInfoes()) {
                // Each entry gets its day's date, which it keeps after the days are flattened.
                timeAxisInfo.setDate(dayOfTimeAxisInfo.getDate());
                if ("R".equals(timeAxisInfo.getType())) {
                    String typeNo = timeAxisInfo.getTypeNo();
                    if (typeNo == null) {
                        continue;
                    }
                    // Device entries look up their device by typeNo in the local database; with no
                    // device found, belong type and number stay as parsed.
                    TbDevice tbDevice = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(typeNo);
                    if (tbDevice != null) {
                        timeAxisInfo.setTbDevice(tbDevice);
                        // An empty floor string marks the whole house ("0"); any other floor
                        // value, including null, marks a room ("1"); both use the device's room
                        // number.
                        if ("".equals(timeAxisInfo.getFloor())) {
                            timeAxisInfo.setBelongType("0");//0为全屋
                            timeAxisInfo.setBelongTypeNo(tbDevice.getRoomNo());
                        } else {
                            timeAxisInfo.setBelongType("1");//1为房间
                            timeAxisInfo.setBelongTypeNo(tbDevice.getRoomNo());
                        }
                    }
                    if (mAllCmdsResults != null) {
                        for (DeviceCmdsResult deviceCmdsResult : mAllCmdsResults) {
                            // If several command results share the device number, the last one in
                            // the list is kept.
                            if (typeNo.equals(deviceCmdsResult.getDeviceNo())) {
                                timeAxisInfo.setDeviceCmdsResult(deviceCmdsResult);
                            }
                        }
                    }
                }

                if ("P".equals(timeAxisInfo.getType())) {
                    // Pattern entries take belong type and number from the stored pattern; with no
                    // pattern found they keep the parsed values.
                    TbPattern tbPattrn = PatternTaskHandler.getInstance().getPatternFromDBByPatternNo(timeAxisInfo.getTypeNo());
                    if (tbPattrn != null) {
                        timeAxisInfo.setBelongType(tbPattrn.getBelongType());
                        timeAxisInfo.setBelongTypeNo(tbPattrn.getBelongTypeNo());
                    }
                    LogUtils.d("");
                }
            }
            timeAxisInfoList.addAll(dayOfTimeAxisInfo.getTimeAxisInfoes());
        }
        if (isGuestUser) {
            Iterator<TimeAxisInfo> i = timeAxisInfoList.iterator();
            while (i.hasNext()) {
                TimeAxisInfo timeAxisInfo = i.next();
                if (timeAxisInfo.getType().equals("L")) {
                    i.remove();
                }
            }
        }
        // Flags are computed after the guest removal, so a removed linkage never becomes the now
        // entry.
        praseTimeAxisShowView();
    }


    /**
     * 提交时间列表状态
     */
    private void actionUpdateTimeSettingState(final TimeLineItemView itemView, boolean isCheck) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String curHomeID = mCurHouseInfo.getHomeID();

        final TimeAxisInfo timeAxisInfo = itemView.getTimeAxisInfo();
        if (timeAxisInfo == null) {
            return;
        }
        String timeSettingNo = timeAxisInfo.getTimeSettingNo();

        String mTimeSettingState;
        // Sends "1" to enable and "0" to disable.
        if (isCheck) {
            mTimeSettingState = "1";
        } else {
            mTimeSettingState = "0";
        }

        // Held for the failure callback, which reverts the entry: sending "1" and failing sets
        // isUse to "0" and flips the view back.
        final String currentState = mTimeSettingState;
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        TimeSettingRequestUtils.updateTimeSettingState(getActivity(), curHomeID, timeSettingNo, mTimeSettingState,
                new MyObserver(getActivity()) {
                    @Override
                    public void onSuccess(THResult result) {
                        hideWaitDialog();
                    }

                    @Override
                    public void onFail(Throwable e, String message) {
                        hideWaitDialog();
                        timeAxisInfo.setIsUse(currentState.equals("1") ? "0" : "1");
                        itemView.toggle();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 提交联动开关状态
     */
    private void actionOpenOrStopLinkage(final TimeLineItemView itemView, boolean isCheck) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String curHomeID = mCurHouseInfo.getHomeID();

        final TimeAxisInfo timeAxisInfo = itemView.getTimeAxisInfo();
        if (timeAxisInfo == null) {
            return;
        }
        // Linkages are addressed by the entry's typeNo, not by its timeSettingNo.
        String linkageNo = timeAxisInfo.getTypeNo();
        String linkageState;
        if (isCheck) {
            linkageState = "1";
        } else {
            linkageState = "0";
        }
        // As in the time setting path, a failed request restores isUse to the opposite of the sent
        // state and flips the view back.
        final String currentState = linkageState;
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        LinkageRequestUtils.openOrStopLinkage(getActivity(), curHomeID, linkageNo, linkageState,
                new MyObserver(getActivity()) {
                    @Override
                    public void onSuccess(THResult result) {
                        hideWaitDialog();
                    }

                    @Override
                    public void onFail(Throwable e, String message) {
                        hideWaitDialog();
                        timeAxisInfo.setIsUse(currentState.equals("1") ? "0" : "1");
                        itemView.toggle();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bindings made in onCreateView; the bound views are not to be used after
        // this.
        unbinder.unbind();
    }

    /**
     * Creates the window if it is missing, then shows it under the title bar.
     */
    private void showFilterView() {
        if (timeFilterWindow == null) {
            initFilterView();
        }
        timeFilterWindow.showAsDropDown(clTitle);
        // update() re-applies the popup's state after it is shown.
        timeFilterWindow.update();//更新状态
    }

    /**
     * 释放筛选界面
     */
    private void releaseFilterView() {
        // The icon is deselected only when a window exists.
        if (timeFilterWindow != null) {
            timeFilterWindow.dismiss();
            cbTimeFilter.setSelected(false);
        }
    }

    /**
     * Rebuilds the flat list from the unfiltered days; their entries still carry the device and
     * belong data that updateCmdsToDeviceItem set on these same objects.
     */
    private void clearFilter() {
        timeAxisInfoList.clear();
        for (DayOfTimeAxisInfo dayOfTimeAxisInfo : dayOfTimeAxisInfos) {
            timeAxisInfoList.addAll(dayOfTimeAxisInfo.getTimeAxisInfoes());
        }
        if (isGuestUser) {
            Iterator<TimeAxisInfo> i = timeAxisInfoList.iterator();
            while (i.hasNext()) {
                TimeAxisInfo timeAxisInfo = i.next();
                if (timeAxisInfo.getType().equals("L")) {
                    i.remove();
                }
            }
        }
        praseTimeAxisShowView();
        initFloatingItem(false);
        timeLineAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps an entry when it matches a selected item: a floor item matches belong type "3" on the
     * same floor number, the whole-house item matches belong type "0", and any other item matches
     * belong type "1" with the same room number. An entry is added once for each selected item it
     * matches.
     */
    private void parseFilterList() {
        filterDayOfTimeAxisInfos.clear();
        for (DayOfTimeAxisInfo dayOfTimeAxisInfo:dayOfTimeAxisInfos){
            DayOfTimeAxisInfo temp = new DayOfTimeAxisInfo();
            List<TimeAxisInfo> tempInfos = new ArrayList<>();
            temp.setDate(dayOfTimeAxisInfo.getDate());
            temp.setWeek(dayOfTimeAxisInfo.getWeek());
            temp.setTimeAxisInfoes(tempInfos);
            for (TimeAxisInfo axisInfo:dayOfTimeAxisInfo.getTimeAxisInfoes()){
                for (TbRoom room:filterList){
                    // Items are told apart by comparing their type with localized string
                    // resources, so the filter window must set these exact strings.
                    if (room.getType().equals(getResources().getString(R.string.floor_name))){

                        if ("3".equals(axisInfo.getBelongType()) && room.getFloorNo().equals(axisInfo.getFloor())){
                            tempInfos.add(axisInfo);
                        }
                        continue;
                    }
                    if (room.getType().equals(getResources().getString(R.string.whole_house))){
                        if ("0".equals(axisInfo.getBelongType())){
                            tempInfos.add(axisInfo);
                        }
                        continue;
                    }
                    if ("1".equals(axisInfo.getBelongType()) && room.getRoomNo().equals(axisInfo.getBelongTypeNo())) {
                        tempInfos.add(axisInfo);
                    }
                }
            }
            filterDayOfTimeAxisInfos.add(temp);
        }
        // Same order as the type filter: flatten, then flags, then headers from the filtered days.
        addFilterList();
        praseTimeAxisShowView();
        initFloatingItem(true);
    }

    /**
     * Flattens the filtered days into the display list, clearing it first, and drops linkages for
     * guests.
     */
    private void addFilterList() {
        timeAxisInfoList.clear();
        for (DayOfTimeAxisInfo dayOfTimeAxisInfo : filterDayOfTimeAxisInfos) {
            timeAxisInfoList.addAll(dayOfTimeAxisInfo.getTimeAxisInfoes());
        }
        if (isGuestUser) {
            Iterator<TimeAxisInfo> i = timeAxisInfoList.iterator();
            while (i.hasNext()) {
                TimeAxisInfo timeAxisInfo = i.next();
                if (timeAxisInfo.getType().equals("L")) {
                    i.remove();
                }
            }
        }
    }

}
