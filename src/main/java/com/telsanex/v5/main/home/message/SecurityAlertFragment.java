/*
 * Shows a paged list of alert log messages for the current home in a swipe-to-refresh RecyclerView
 * and lets the user delete single entries. onCreateView binds the views and initView wires up the
 * adapter, the load-more scroll listener and the refresh gesture, and onStart then requests the
 * first page. initLogData fetches one page at a time and is guarded by the isInitData flag, and
 * every result goes through updateLogList, which fills the shared mDatas list, switches between
 * the list and the empty text, and rebuilds the floating group headers. A delete starts as a
 * handler message from the adapter, passes through a confirm dialog and an optional password
 * check, and ends in deleteSingleLog.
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
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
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

public class SecurityAlertFragment extends BaseFragment {

    /**
     * Filled in by SecurityAlertFragment_ViewBinding during ButterKnife.bind in onCreateView, so
     * these fields are null until then.
     */
    @BindView(R.id.log_refresh_waring_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.rv_log_waring_list)
    RecyclerView logRecyclerView;
    @BindView(R.id.no_log_waring)
    HelveticaTextView noLog;

    /**
     * Sent unchanged, as a string, as the message type parameter of every page request.
     */
    private final static int TYPE_MESSAGE_ALERT = 12;

    /**
     * Scrolling is switched off while a full refresh runs and switched back on when it ends.
     */
    private ToggledScrollLayoutManager layoutManager;

    private BaseActivity parent;
    /**
     * mType and mTypeNo keep their empty initial values in this class and are passed as request
     * filters.
     */
    private String mType = "";
    private String mTypeNo = "";
    private int mMessageType = TYPE_MESSAGE_ALERT;
    public static final int PAGE_COUNT = 20;
    private ItemAdapter adapter;
    /**
     * The single list the adapter is given in initLogList; updateLogList changes it and then calls
     * notifyDataSetChanged.
     */
    private final List<MessageSingle> mDatas = new ArrayList<>();
    FloatingItemDecoration itemDecoration;
    /**
     * Filled by LogDataBean.parseLogData from mDatas and passed to the floating header decoration.
     */
    private Map<Integer, String> keys = new HashMap<>();

    /**
     * Holds the entry from the latest handler message, so checkPassWordState can still delete it
     * after the password page returns.
     */
    private MessageSingle deleteSingle;

    /**
     * True while a page request is pending; each onFail and onSuccess path sets it back to false.
     */
    private boolean isInitData = false;

    /**
     * Returns silently if there is no home ID, entry or type. On success the entry is removed from
     * mDatas and the list is redrawn without a new request. On failure only the wait dialog is
     * hidden and the list stays as it was.
     */
    private void deleteSingleLog(String _type, MessageSingle entity) {
        if (mCurHouseInfo == null) {
            return;
        }

        String homeID = mCurHouseInfo.getHomeID();
        if (TextUtils.isEmpty(homeID)) {
            return;
        }

        if (entity == null || TextUtils.isEmpty(_type)) return;

        showWaitDialog(R.string.log_delete_ing);
        LogRequestUtils.deleteLogMessages(getActivity(), homeID, _type, entity, new MyObserver(getActivity()) {
            @Override
            public void onFail(Throwable e, String errorMsg) {
                SecurityAlertFragment.this.hideWaitDialog();
            }

            @Override
            public void onSuccess(THResult data) {
                SecurityAlertFragment.this.hideWaitDialog();
                mDatas.remove(entity);
                updateLogList(null, false);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Without _curPubTime the query uses the current time in yyyy-MM-dd HH:mm:ss form; load-more
     * passes the pub time of the last loaded item instead.
     */
    private synchronized void initLogData(String _curPubTime, boolean _isLoadMore) {
        if (mCurHouseInfo == null) {
            return;
        }

        String homeID = mCurHouseInfo.getHomeID();
        if (TextUtils.isEmpty(homeID)) {
            return;
        }

        // Because the flag is set before the request, a call made while another is pending does
        // nothing, for example a pull to refresh during a load-more.
        if (isInitData) return;
        isInitData = true;

        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String queryTime = _curPubTime == null ? sd.format(new Date()) : _curPubTime;

        // Only a full refresh locks scrolling and shows the spinner; a load-more leaves the list
        // usable.
        if (!_isLoadMore) {
            layoutManager.setScrollEnabled(false);
            refreshLayout.setRefreshing(true);
        }

        LogRequestUtils.getLogMessages(getActivity(), homeID, String.valueOf(mMessageType), mType, mTypeNo, queryTime, String.valueOf(PAGE_COUNT), new MyObserver(getActivity(), false, true) {
            @Override
            public void onFail(Throwable e, String errorMsg) {
                if (!_isLoadMore) {
                    layoutManager.setScrollEnabled(true);
                    refreshLayout.setRefreshing(false);
                }
                isInitData = false;
            }

            @Override
            public void onSuccess(THResult data) {
                if (!_isLoadMore) refreshLayout.setRefreshing(false);

                // With no body, a full refresh shows the empty text but leaves mDatas untouched.
                if (data == null || data.getBody() == null) {
                    if (!_isLoadMore) noLog.setVisibility(View.VISIBLE);
                    layoutManager.setScrollEnabled(true);
                    isInitData = false;
                    return;
                }

                MessageSingleBody body = new Gson().fromJson(data.getBody(), MessageSingleBody.class);


                // An empty page clears the list on a refresh, but on a load-more it only marks the
                // adapter as loaded over, which stops further load-more calls.
                if (body == null || body.getMessageSingleList() == null || body.getMessageSingleList().size() <= 0) {
                    if (!_isLoadMore) {
                        updateLogList(null, true);
                    } else {
                        adapter.setLoadOver(true);
                    }
                } else {
                    // A non-empty page clears the loaded-over mark, then replaces the list on a
                    // refresh or appends to it on a load-more.
                    adapter.setLoadOver(false);
                    updateLogList(body.getMessageSingleList(), !_isLoadMore);
                }

                layoutManager.setScrollEnabled(true);
                isInitData = false;
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Builds a new adapter around mDatas and a toggleable layout manager; initLogData needs both
     * of them before it runs.
     */
    private void initLogList() {
        logRecyclerView.removeAllViews();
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
        // childCount is used as a count of loaded items: with 20 entries and childCount 20, entry
        // 19 supplies the query time for the next page. Nothing loads if mDatas is shorter than
        // childCount or the adapter is already loaded over.
        logRecyclerView.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void loadMore(int totalCount, int childCount) {
                Log.e("lake", "onLoading: " + childCount);
                if (mDatas.size() < childCount || (mDatas.get(childCount - 1) == null)) return;

                MessageSingle message = mDatas.get(childCount - 1);

                if (message != null && !adapter.isLoadOver()) {
                    initLogData(message.getPubTime(), true);
                }
            }
        });

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_ff6e00));
        initLogList();
        // If a request is pending, the spinner is stopped at once and initLogData returns because
        // of the flag.
        refreshLayout.setOnRefreshListener(() -> {
            if (isInitData) refreshLayout.setRefreshing(false);
            initLogData(null, false);
        });
    }

    /**
     * _isReplace clears the list first; otherwise new rows are appended, so 20 existing plus 20
     * new gives 40. The header keys are rebuilt from the whole list each time, and the old
     * decoration is swapped for a new one whose title height is 50dp in pixels, for example 100 px
     * at density 2.
     */
    private void updateLogList(List<MessageSingle> datas, boolean _isReplace) {
        synchronized (mDatas) {
            if (_isReplace) {
                mDatas.clear();
            }
            if (datas != null && datas.size() != 0) {
                mDatas.addAll(datas);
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

            if (itemDecoration != null) {
                logRecyclerView.removeItemDecoration(itemDecoration);
            }

            itemDecoration = new FloatingItemDecoration(getActivity(), 0, 0.0F, 0.0F);
            itemDecoration.setKeys(keys);
            itemDecoration.setmTitleHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
            logRecyclerView.addItemDecoration(itemDecoration);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A true result deletes the entry stored by mainHandleMessage.
     */
    @Override
    public void checkPassWordState(boolean result) {
        super.checkPassWordState(result);
        if (result) {
            deleteSingleLog("2", deleteSingle);
        }
    }

    /**
     * Every message's obj is stored as deleteSingle. For a delete message, the negative button
     * does nothing; the positive one opens the password page when required, where deletion goes on
     * in checkPassWordState, or else deletes at once.
     */
    @Override
    public void mainHandleMessage(Message msg) {
        super.mainHandleMessage(msg);

        MessageSingle singleLog = (MessageSingle) msg.obj;
        deleteSingle = singleLog;

        int position = msg.arg1;

        // 73: delete request for a single log entry
        if (msg.what == ItemAdapter.MSG_LISTITEM_ITEM_DELETE_LOG) {
            DialogUtil.showMessageDialog(getActivity(), R.string.prompt,
                    R.string.delete_log, (dialog, which) -> { },
                    (dialog, which) -> {
                        if (shouldCheckPassword()) {
                            showPassWordPage();
                        } else {
                            deleteSingleLog("2", deleteSingle);
                        }
                    });
        }
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Kept until onDetach sets it back to null.
        parent = (BaseActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_linkage_waring, container, false);
        // Binding has to come before initView, which uses the bound views.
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
        // Runs on every start, so returning to the fragment reloads the first page and replaces
        // the list.
        initLogData(null, false);
    }

    /**
     * Empties the list and shows the empty text without a network request.
     */
    public void removeAllList() {
        updateLogList(null, true);
    }
}
