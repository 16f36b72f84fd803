/*
 * Loads the current home's call records one page at a time into usageRecordList, which is handed
 * to the adapter after each non-empty page. Refresh and the first load ask for page "1" and
 * replace the list. Loading more asks for the page after the last startIndex the server answered,
 * and appends. While a first page loads, list scrolling is turned off; either outcome of the
 * request turns it back on and stops the refresh spinner.
 */
package com.telsanex.v5.main.my.phone;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.phone.UsageRecordData;
import com.telsanex.networkmodule.bean.phone.UsageRecordsBody;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.PhoneRemindRequest;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.device.setting.log.OnLoadMoreListener;
import com.telsanex.v5.main.my.phone.adapter.UsageRecordsAdapter;
import com.telsanex.v5.widget.ToggledScrollLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc 电话提醒使用记录: the calls the phone reminder made, 20 a page, pulled down to refresh and
 * loaded further at the end of the list, as the purchase records are. It shares their layout.
 */
public class UsageRecordsActivity extends BaseSmallToolbarActivity {

    private SwipeRefreshLayout srlUsageRecords;
    private RecyclerView rvUsageRecords;

    /**
     * The one list the adapter is handed. It is cleared only when a non-empty first page arrives.
     */
    private final List<UsageRecordData> usageRecordList = new ArrayList<>();
    /**
     * Page sent with the next request; "1" is the first page.
     */
    private String index = "1";
    /**
     * Start index of the last page the server answered; load more asks for the page after it.
     */
    private String startIndex = "1";
    private UsageRecordsAdapter usageRecordsAdapter;
    private ToggledScrollLayoutManager layoutManager;

    @Override
    protected String getTitleText() {
        return getString(R.string.phone_reminder);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_purchase_records;
    }

    @Override
    protected void initView() {
        srlUsageRecords = findViewById(R.id.srl_purchase_records);
        rvUsageRecords = findViewById(R.id.rv_purchase_records);
        layoutManager = new ToggledScrollLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvUsageRecords.setLayoutManager(layoutManager);
        // The adapter gets the list view and baseHandler. Its load-more state is read back through
        // isLoadOver.
        usageRecordsAdapter = new UsageRecordsAdapter(this, rvUsageRecords, baseHandler);
        rvUsageRecords.setAdapter(usageRecordsAdapter);
        rvUsageRecords.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void loadMore(int itemCount, int lastPosition) {
                // Called once the footer row, shown from 20 records on, scrolls into view.
                if (!usageRecordsAdapter.isLoadOver()) {
                    // Worked: after a page answered with startIndex "2", the next request asks for
                    // "3".
                    index = String.valueOf(Integer.parseInt(startIndex) + 1);
                    getUsageRecordData(true);
                }
            }
        });
        srlUsageRecords.setColorSchemeColors(getResources().getColor(R.color.color_ff6e00));
        srlUsageRecords.setOnRefreshListener(() -> {
            // Refresh always restarts from the first page.
            index = "1";
            getUsageRecordData(false);
        });
    }

    @Override
    protected void initData() {
        index = "1";
        getUsageRecordData(false);
    }

    /**
     * @param isLoadMore true appends the next page, false replaces the list with the first one
     */
    private void getUsageRecordData(boolean isLoadMore) {
        // Without a home ID no request is sent.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        if (!isLoadMore) {
            // Scrolling is blocked while the first page replaces the list.
            layoutManager.setScrollEnabled(false);
            srlUsageRecords.setRefreshing(true);
        }
        showWaitDialog(R.string.wait_info);
        // Sends the page index as a string with a fixed page size of 20.
        PhoneRemindRequest.getUsageRecords(this, mCurHouseInfo.getHomeID(), index, String.valueOf(20), new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                srlUsageRecords.setRefreshing(false);
                UsageRecordsBody body = new Gson().fromJson(result.getBody(), UsageRecordsBody.class);
                // An empty or missing page changes nothing shown. After a load more, it also marks
                // the list fully loaded, which stops later load-more requests.
                if (body != null && body.getRecordsList() != null && body.getRecordsList().size() > 0) {
                    if (!isLoadMore) {
                        usageRecordList.clear();
                    }
                    if (body.getUsageRecordInfo() != null) {
                        // The server's startIndex, not index, sets the next page. A missing info
                        // block keeps the previous one.
                        startIndex = body.getUsageRecordInfo().getStartIndex();
                    }
                    usageRecordList.addAll(body.getRecordsList());
                    usageRecordsAdapter.setDataSetList(usageRecordList);
                    // Any non-empty page reopens loading more, so a refresh clears an earlier
                    // end-of-list mark.
                    usageRecordsAdapter.setLoadOver(false);
                } else if (isLoadMore) {
                    usageRecordsAdapter.setLoadOver(true);
                }
                layoutManager.setScrollEnabled(true);
            }

            @Override
            public void onFail(Throwable e, String errorCode) {
                hideWaitDialog();
                srlUsageRecords.setRefreshing(false);
                // Failure keeps the records and startIndex, so the next load more asks for the
                // same page again.
                layoutManager.setScrollEnabled(true);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
