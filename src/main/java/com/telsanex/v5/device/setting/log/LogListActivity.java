/*
 * Shows a house's log messages in a paged, pull-to-refresh list with a sticky date header over
 * each day's rows, and lets the user delete a row. initLogData asks the server for up to
 * PAGE_COUNT messages from a cursor time. A refresh replaces mDatas and a page loaded by scrolling
 * appends to it; either way updateLogList regroups the rows and rebuilds the header decoration. A
 * delete tap from the adapter arrives in mainHandlerMessage and passes a confirm dialog and, where
 * required, a password check; deleteSingleLog then removes the row on the server and in the list.
 */
package com.telsanex.v5.device.setting.log;

import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.log.MessageSingle;
import com.telsanex.networkmodule.bean.log.MessageSingleBody;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.LogRequestUtils;
import com.telsanex.uimodule.floatitemlistview.FloatingItemDecoration;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.widget.ToggledScrollLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LogListActivity extends BaseSmallToolbarActivity {

    /**
     * Page size sent as the request count; ItemAdapter also compares the row count against it to
     * decide whether to show a footer.
     */
    public final static int PAGE_COUNT = 20;

    ItemAdapter adapter;
    private ToggledScrollLayoutManager layoutManager;

    @BindView(R.id.log_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_log_list)
    RecyclerView logRecyclerView;
    @BindView(R.id.no_log)
    HelveticaTextView noLog;

    private final List<MessageSingle> mDatas = new ArrayList<>();
    FloatingItemDecoration floatingDecoration;

    /**
     * Start offset of each day's rows mapped to its date label, rebuilt by
     * LogDataBean.parseLogData on every update.
     */
    private Map<Integer, String> keys = new HashMap<>();

    /**
     * True while a load request is in flight. initLogData returns early while it is set, and the
     * success and failure callbacks clear it.
     */
    private boolean isInitData = false;

    private int mMessageType;
    private String mType;
    private String mTypeNo;

    /**
     * The row waiting for deletion, kept across the confirm dialog and the password check.
     */
    private MessageSingle deleteSingle;

    @Override
    protected String getTitleText() {
        String text = getIntent().getStringExtra("title");
        return TextUtils.isEmpty(text) ? getResources().getString(R.string.journal) : text;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_log_list;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void initView() {
        // The message type defaults to 1 when the intent has no such extra; type and type_no are
        // null when absent.
        mMessageType = getIntent().getIntExtra("message_type", 1);
        mType = getIntent().getStringExtra("type");
        mTypeNo = getIntent().getStringExtra("type_no");

        logRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void loadMore(int firstVisibleItem, int lastVisibleItem) {
                Log.e("devlog", "onLoading: " + lastVisibleItem);
                // Uses the last visible row's publish time as the cursor for the next page.
                // Example: with 20 rows and lastVisibleItem 20, row index 19 supplies the cursor.
                // No request is made once the adapter reports everything loaded.
                if (mDatas.size() >= lastVisibleItem) {
                    MessageSingle lastData = mDatas.get(lastVisibleItem - 1);
                    if (lastData != null && !adapter.isLoadOver()) {
                        initLogData(lastData.getPubTime(), true);
                    }
                }
            }
        });

        refreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.color_ff6e00));

        initLogList();

        // A pull refresh passes a null cursor, so the query starts from the current time and
        // replaces the list.
        refreshLayout.setOnRefreshListener(() -> initLogData(null, false));
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        deleteSingle = (MessageSingle) msg.obj;
        int position = msg.arg1;
        switch (msg.what) {
            case ItemAdapter.MSG_LISTITEM_ITEM_DELETE_LOG: {
                // The first listener does nothing, so only the second leads to deletion, either
                // directly or after the password page reports success to checkPassWordState.
                DialogUtil.showMessageDialog(this, R.string.prompt, R.string.delete_log, (dialog, which) -> {

                }, (dialog, which) -> {
                    if (shouldCheckPassword()) {
                        showPassWordPage();
                    } else {
                        deleteSingleLog("2", deleteSingle);
                    }
                });
            }
            break;
        }
    }

    @Override
    public void checkPassWordState(boolean checkPassWordSate) {
        super.checkPassWordState(checkPassWordSate);
        if (checkPassWordSate) {
            // Deletes the row remembered in deleteSingle once the password check has passed, with
            // the same type "2" that the no-password path sends.
            deleteSingleLog("2", deleteSingle);
        }
    }

    @Override
    protected void initData() {
        initLogData(null, false);
    }

    /**
     * hideLoading false means a refresh from the top that locks scrolling, shows the refresh
     * spinner and replaces the list. True means an appended page, loaded with only the wait
     * dialog. Calls are dropped when there is no house id or while a request is running.
     */
    private synchronized void initLogData(String pubTime, boolean hideLoading) {
        if (mCurHouseInfo == null){
            return;
        }
        String houseId = mCurHouseInfo.getHomeID();
        if (TextUtils.isEmpty(houseId)){
            return;
        }

        if (isInitData) {
            return;
        }
        isInitData = true;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if(pubTime == null){
            // With no cursor, the current local time is sent as year-month-day and 24-hour time.
            pubTime = sdf.format(new Date());
        }
        String messageType = String.valueOf(mMessageType);      // 消息类型
        String pushTime = pubTime;
        String count = String.valueOf(PAGE_COUNT);
        if(!hideLoading){
            // 禁止页面滚动
            layoutManager.setScrollEnabled(false);
            refreshLayout.setRefreshing(true);
        }
        showWaitDialog(R.string.loading);

        LogRequestUtils.getLogMessages(this, houseId, messageType, mType, mTypeNo, pushTime, count, new MyObserver(LogListActivity.this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();

                if (!hideLoading){
                    // 停止刷新同时可以进行滚动
                    layoutManager.setScrollEnabled(true);
                    refreshLayout.setRefreshing(false);
                }

                // A missing body ends the load; only a refresh shows the empty text, and the flag
                // is cleared so later loads can run.
                if (result == null || result.getBody() == null){
                    if (!hideLoading)
                        noLog.setVisibility(View.VISIBLE);

                    isInitData = false;
                    return;
                }

                Gson gson = new Gson();
                MessageSingleBody messageSingleBody = gson.fromJson(result.getBody(), MessageSingleBody.class);
                if(messageSingleBody != null && messageSingleBody.getMessageSingleList() != null && messageSingleBody.getMessageSingleList().size() > 0){
                    // A non-empty page reopens paging, so the footer shows the loading text again
                    // after a fresh pull.
                    adapter.setLoadOver(false);
                    updateLogList(messageSingleBody.getMessageSingleList(), !hideLoading);
                }else {
                    // An empty answer on a refresh shows the empty text and leaves the old rows in
                    // place, while an empty next page marks the list as fully loaded.
                    if(!hideLoading){
                        noLog.setVisibility(View.VISIBLE);
                    }else
                        adapter.setLoadOver(true);
                }

                isInitData = false;
            }

            @Override
            public void onFail(Throwable throwable, String msg) {
                if (!hideLoading){
                    // 停止刷新同时可以进行滚动
                    layoutManager.setScrollEnabled(true);
                    refreshLayout.setRefreshing(false);
                }
                isInitData = false;
                hideWaitDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void initLogList() {
        logRecyclerView.removeAllViews();

        // The adapter gets the intent's type code for its icons and the base handler for delete
        // taps.
        adapter = new ItemAdapter(LogListActivity.this, mType, baseHandler);
        adapter.setDataSetList(mDatas);
        // This layout manager lets scrolling be turned off, which initLogData does during a
        // refresh.
        layoutManager = new ToggledScrollLayoutManager(LogListActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        logRecyclerView.setLayoutManager(layoutManager);
        logRecyclerView.setHasFixedSize(true);
        logRecyclerView.setAdapter(adapter);
    }

    private void updateLogList(List<MessageSingle> list, boolean refresh){
        synchronized (mDatas) {
            // With refresh true, rows are cleared before adding. With false they are appended, or
            // with a null list the current rows are just re-rendered.
            if (refresh){
                mDatas.clear();
            }
            if(list != null){
                mDatas.addAll(list);
            }

            if(mDatas.size() == 0){
                logRecyclerView.setVisibility(View.GONE);
                noLog.setVisibility(View.VISIBLE);
            }else {
                logRecyclerView.setVisibility(View.VISIBLE);
                noLog.setVisibility(View.GONE);

                // Header offsets are recomputed over the whole list, since appended or removed
                // rows shift them.
                keys.clear();
                LogDataBean.parseLogData(mDatas, keys);

                // The old decoration is removed before a new one is added, so headers are not
                // drawn twice.
                if(floatingDecoration != null){
                    logRecyclerView.removeItemDecoration(floatingDecoration);
                }

                floatingDecoration = new FloatingItemDecoration(this, 0, 0, 0);
                floatingDecoration.setKeys(keys);
                floatingDecoration.setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                        getResources().getDisplayMetrics()));
                logRecyclerView.addItemDecoration(floatingDecoration);

                adapter.notifyDataSetChanged();
            }
        }
    }

    private void deleteSingleLog(String type, MessageSingle data){
        if (mCurHouseInfo == null){
            return;
        }
        String houseId = mCurHouseInfo.getHomeID();
        if (TextUtils.isEmpty(houseId)){
            return;
        }

        if(data == null || TextUtils.isEmpty(type)){
            return;
        }

        showWaitDialog(R.string.log_delete_ing);

        LogRequestUtils.deleteLogMessages(this, houseId, type, data, new MyObserver(LogListActivity.this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                // On success the row is dropped from the list and the list is re-rendered without
                // a new request. Example: removing one of 20 rows leaves 19, so the adapter's
                // footer disappears.
                mDatas.remove(data);
                updateLogList(null, false);
            }

            @Override
            public void onFail(Throwable throwable, String msg) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
