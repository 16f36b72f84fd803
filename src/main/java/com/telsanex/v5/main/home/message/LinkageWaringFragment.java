/*
 * Shows the current home's alert log as a paged list with floating group headers, pull-to-refresh
 * and loading on scroll. initLogData asks for PAGE_COUNT entries older than a start time: the
 * first page uses the current time, and later pages use the pubTime of an item already loaded.
 * isInitData lets only one request run at a time, and the request callbacks clear it.
 * updateLogList merges results into mDatas, switches the empty text and rebuilds the header
 * decoration. A delete goes through a confirm dialog and possibly the password page, with the
 * target kept in deleteSingle.
 */
package com.telsanex.v5.main.home.message;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.device.setting.log.ItemAdapter;
import com.telsanex.v5.device.setting.log.LogDataBean;
import com.telsanex.v5.device.setting.log.OnLoadMoreListener;
import com.telsanex.v5.widget.ToggledScrollLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报警页面的fragment
 */
public class LinkageWaringFragment extends BaseFragment {
    /**
     * Number of entries asked for per request, sent as a string.
     */
    public static final int PAGE_COUNT = 20;

    @BindView(R.id.log_refresh_waring_layout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.rv_log_waring_list)
    RecyclerView logRecyclerView;
    /**
     * Replaced on every updateLogList; the reference is kept so the old decoration can be removed
     * before a new one is added.
     */
    FloatingItemDecoration itemDecoration;
    @BindView(R.id.no_log_waring)
    HelveticaTextView noLog;
    private static final int TYPE_MESSAGE_ALERT = 1;
    private String mType = "";
    private String mTypeNo = "";
    /**
     * The message type, mType and mTypeNo are sent unchanged as request filters; the last two stay
     * empty strings here.
     */
    private int mMessageType = TYPE_MESSAGE_ALERT;
    /**
     * The adapter receives this list in initLogList, and updateLogList locks on it while changing
     * it.
     */
    private final List<MessageSingle> mDatas = new ArrayList<>();
    private BaseActivity parent;
    private ItemAdapter adapter;
    private ToggledScrollLayoutManager layoutManager;
    /**
     * Rebuilt from all of mDatas by LogDataBean.parseLogData, then handed to the floating header
     * decoration.
     */
    private Map<Integer, String> keys = new HashMap();
    /**
     * True while a log request is pending; it makes initLogData return at once until a callback
     * resets it.
     */
    private boolean isInitData = false;
    private MessageSingle deleteSingle;

    /**
     * On a passed password check, the entry saved in deleteSingle is deleted with type "2".
     */
    @Override
    public void checkPassWordState(boolean access) {
        super.checkPassWordState(access);
        if (access) {
            deleteSingleLog("2", deleteSingle);
        }
    }



    @Override
    public void mainHandleMessage(Message msg) {
        super.mainHandleMessage(msg);
        // Saved before the switch so that both the confirm lambda and checkPassWordState delete
        // the same entry.
        deleteSingle = (MessageSingle) msg.obj;
        int position = msg.arg1;
        switch (msg.what) {
            case ItemAdapter.MSG_LISTITEM_ITEM_DELETE_LOG:
                DialogUtil.showMessageDialog(getActivity(), R.string.prompt,
                        R.string.delete_log,
                        (dialog, which) -> {
                        },
                        (dialog, which) -> {
                            if (shouldCheckPassword()) {
                                showPassWordPage();
                            } else {
                                deleteSingleLog("2", deleteSingle);
                            }

                        });
                break;
        }
    }

    /**
     * Does nothing on a missing house, an empty home ID, a null entry or an empty type. On success
     * the entry is removed and updateLogList(null, false) keeps the other rows, rechecks the empty
     * state and rebuilds the headers.
     */
    private void deleteSingleLog(String type, MessageSingle single) {
        if (mCurHouseInfo==null){
            return;
        }
        String homeID = mCurHouseInfo.getHomeID();
        if (TextUtils.isEmpty(homeID)) {
            return;
        }
        if (single == null) {
            return;
        }
        if (TextUtils.isEmpty(type)) {
            return;
        }
        showWaitDialog(R.string.log_delete_ing);
        LogRequestUtils.deleteLogMessages(getActivity(), homeID, type, single, new MyObserver(getActivity()) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                mDatas.remove(single);
                updateLogList(null, false);
            }

            @Override
            public void onFail(Throwable throwable, String error) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void initLogList() {
        logRecyclerView.removeAllViews();
        // The handler sends row delete events back to mainHandleMessage; "A" is passed to the
        // adapter as is.
        adapter = new ItemAdapter(getActivity(), "A", handler);
        adapter.setDataSetList(mDatas);
        layoutManager = new ToggledScrollLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        logRecyclerView.setLayoutManager(layoutManager);
        logRecyclerView.setNestedScrollingEnabled(false);
        logRecyclerView.setHasFixedSize(true);
        logRecyclerView.setAdapter(adapter);
    }

    private void initView() {
        // Older entries are loaded only when mDatas has at least totalPage items. The pubTime of
        // item totalPage - 1 becomes the start time: with totalPage 20 and 20 rows, item 19 is
        // used. Nothing is loaded once the adapter reports its load is over.
        logRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void loadMore(int lastRow, int totalPage) {
                Log.e("lake", "onLoading: "+totalPage);
                if (mDatas.size() >= totalPage) {
                    MessageSingle item = mDatas.get(totalPage - 1);
                    if (item != null && !adapter.isLoadOver()) {
                        // The true flag makes initLogData append the page without clearing rows or
                        // showing the spinner.
                        initLogData(item.getPubTime(), true);
                    }
                }
            }
        });
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_ff6e00));
        initLogList();
        // If a load is already running, the spinner is stopped and the call below returns on the
        // isInitData guard. Otherwise a full reload starts from the current time.
        refreshLayout.setOnRefreshListener(() -> {
            if (isInitData) {
                refreshLayout.setRefreshing(false);
            }
            initLogData(null, false);
        });
    }

    /**
     * synchronized plus the isInitData flag limit loading to one request at a time; an early
     * return leaves the UI untouched.
     */
    private synchronized void initLogData(String startTime, boolean pullToRefresh) {
        if (mCurHouseInfo==null){
            return;
        }
        String houseID = mCurHouseInfo.getHomeID();
        if (TextUtils.isEmpty(houseID)) {
            return;
        }
        if (isInitData) {
            return;
        }
        isInitData = true;
        // A null start time becomes the current time, so a full reload gets the newest entries
        // first.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (startTime==null){
            startTime=sdf.format(new Date());
        }
        // A full reload turns off scrolling and shows the spinner; the callbacks undo both.
        if (!pullToRefresh) {
            layoutManager.setScrollEnabled(false);
            refreshLayout.setRefreshing(true);
        }
        LogRequestUtils.getLogMessages(getActivity(), houseID, mMessageType + "", mType, mTypeNo, startTime, PAGE_COUNT + "", new MyObserver(getActivity(), false, true) {
            @Override
            public void onSuccess(THResult result) {
                if (!pullToRefresh) {
                    refreshLayout.setRefreshing(false);
                }
                // On a null result, scrolling is turned back on and loading ends.
                if (result==null||result.getBody()==null){
                    if (!pullToRefresh) {
                        noLog.setVisibility(View.VISIBLE);
                    }
                    layoutManager.setScrollEnabled(true);
                    isInitData = false;
                    return;
                }
                MessageSingleBody body = new Gson().fromJson(result.getBody(), MessageSingleBody.class);
                // An empty page on a full reload clears the rows and shows the empty text. On an
                // appended load it marks the load over, so loadMore stops asking.
                if (body == null || body.getMessageSingleList() == null || body.getMessageSingleList().size() <= 0) {
                    if (!pullToRefresh) {
                        updateLogList(null, true);
                    } else {
                        adapter.setLoadOver(true);
                    }
                } else {
                    // A page with data resets loadOver; a full reload replaces the rows, and an
                    // appended load adds to them.
                    adapter.setLoadOver(false);
                    updateLogList(body.getMessageSingleList(), !pullToRefresh);
                }
                layoutManager.setScrollEnabled(true);
                isInitData = false;
            }

            @Override
            public void onFail(Throwable throwable, String error) {
                // An appended load never turned off scrolling or the spinner, so on failure only
                // the busy flag is cleared.
                if (!pullToRefresh) {
                    layoutManager.setScrollEnabled(true);
                    refreshLayout.setRefreshing(false);
                }
                isInitData = false;
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Clears every row, shows the empty text and leaves an empty header map.
     */
    public void removeAllList() {
        updateLogList(null, true);
    }

    /**
     * With upDateAll the rows are cleared first, then any non-null, non-empty list is appended.
     * Afterwards the empty state and headers are always recomputed from the full mDatas.
     */
    private void updateLogList(List<MessageSingle> messageSingles, boolean upDateAll) {
        synchronized (mDatas) {
            if (upDateAll) {
                mDatas.clear();
            }
            if (messageSingles != null && messageSingles.size() != 0) {
                mDatas.addAll(messageSingles);
            }
            if (mDatas.size() == 0) {
                logRecyclerView.setVisibility(View.GONE);
                noLog.setVisibility(View.VISIBLE);
            } else {
                logRecyclerView.setVisibility(View.VISIBLE);
                noLog.setVisibility(View.GONE);
            }
            keys.clear();
            LogDataBean.parseLogData(mDatas, keys);
            // The old decoration is removed first so header decorations do not pile up on the
            // list.
            if (itemDecoration != null) {
                logRecyclerView.removeItemDecoration(itemDecoration);
            }
            itemDecoration = new FloatingItemDecoration(getActivity(), 0, 0, 0);
            itemDecoration.setKeys(keys);
            // Header height is 50 dp converted to pixels; at density 2.0 that is 100 px.
            itemDecoration.setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,50,getResources().getDisplayMetrics() ));
            logRecyclerView.addItemDecoration(itemDecoration);
            adapter.notifyDataSetChanged();
        }

    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        parent = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_linkage_waring, container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onDetach() {
        parent = null;
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start asks for a full reload; if one is already pending, the isInitData guard
        // drops this call.
        initLogData(null, false);
    }

}
