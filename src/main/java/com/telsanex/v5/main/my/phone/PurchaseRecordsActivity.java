/*
 * Lists the home's phone reminder purchases in a paged RecyclerView with pull-to-refresh. initData
 * loads page 1, and pull-to-refresh reloads page 1 and replaces the list. Scrolling near the end
 * asks for the page after the last startIndex the server returned and appends it. Each response is
 * parsed with Gson into PurchaseRecordsBody and merged by updateRecordsData, which hands the whole
 * list to PurchaseRecordsAdapter. While a refresh is in flight, the layout manager's scrolling is
 * switched off.
 */
package com.telsanex.v5.main.my.phone;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.phone.PurchaseRecordData;
import com.telsanex.networkmodule.bean.phone.PurchaseRecordInfo;
import com.telsanex.networkmodule.bean.phone.PurchaseRecordsBody;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.PhoneRemindRequest;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.device.setting.log.OnLoadMoreListener;
import com.telsanex.v5.main.my.phone.adapter.PurchaseRecordsAdapter;
import com.telsanex.v5.widget.ToggledScrollLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc 电话提醒购买记录
 */

public class PurchaseRecordsActivity extends BaseSmallToolbarActivity {
    @BindView(R.id.srl_purchase_records)
    SwipeRefreshLayout srlPurchaseRecords;
    @BindView(R.id.rv_purchase_records)
    RecyclerView rvPurchaseRecords;

    /**
     * A single list shared with the adapter. It is changed only inside updateRecordsData, under
     * its own lock.
     */
    private final List<PurchaseRecordData> purchaseRecordList = new ArrayList<>();
    /**
     * Page number sent in the next request, held as text. It is reset to "1" on refresh.
     */
    private String index = "1";
    /**
     * Page number the server last reported in PurchaseRecordInfo. The next load-more asks for this
     * plus one.
     */
    private String startIndex = "1";
    private PurchaseRecordsAdapter purchaseRecordsAdapter;
    private ToggledScrollLayoutManager layoutManager;

    @Override
    protected String getTitleText() {
        return getString(R.string.purchase_records);
    }

    @Override
    protected void initData() {
        getPurchaseRecordData(false);
    }

    @Override
    protected void initView() {
        layoutManager = new ToggledScrollLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPurchaseRecords.setLayoutManager(layoutManager);

        purchaseRecordsAdapter = new PurchaseRecordsAdapter(PurchaseRecordsActivity.this, baseHandler);
        rvPurchaseRecords.setAdapter(purchaseRecordsAdapter);

        // Load-more is skipped while the list has fewer records than the adapter's item count, or
        // while the record at the last position is null. For example, with 20 records, 20 adapter
        // items and a non-null last record, a new page is requested unless the adapter is marked
        // load-over.
        rvPurchaseRecords.addOnScrollListener(new OnLoadMoreListener() {
            @Override
            protected void loadMore(int pastVisibleItems, int totalItemCount) {
                if (purchaseRecordList.size() < totalItemCount || null == purchaseRecordList.get(totalItemCount - 1)) {
                    return;
                }

                if (!purchaseRecordsAdapter.isLoadOver()) {
                    // With startIndex "2" from the last response, index becomes "3". startIndex
                    // must parse as an integer.
                    index = String.valueOf(Integer.parseInt(startIndex) + 1);
                    getPurchaseRecordData(true);
                }
            }
        });

        srlPurchaseRecords.setColorSchemeColors(getResources().getColor(R.color.color_ff6e00));
        // Refresh resets only index; startIndex is replaced by the next successful response.
        srlPurchaseRecords.setOnRefreshListener(() -> {
            index = "1";
            getPurchaseRecordData(false);
        });
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_purchase_records;
    }

    /**
     * 获取购买记录
     *
     * @param isLoadMore 是否是加载更多
     */
    private void getPurchaseRecordData(boolean isLoadMore) {
        // Nothing is requested without a home ID, and the spinner and scroll lock are then left
        // untouched.
        if (null != mCurHouseInfo && null != mCurHouseInfo.getHomeID()) {
            String homeid = mCurHouseInfo.getHomeID();

            // Only a refresh locks scrolling and shows the spinner. A load-more shows just the
            // wait dialog.
            if (!isLoadMore) {
                layoutManager.setScrollEnabled(false);
                srlPurchaseRecords.setRefreshing(true);
            }
            showWaitDialog(R.string.wait_info);
            // Requests one page of 20 records for the current home.
            PhoneRemindRequest.getPurchaseRecords(PurchaseRecordsActivity.this, homeid, index, String.valueOf(20), new MyObserver(PurchaseRecordsActivity.this) {
                @Override
                public void onSuccess(THResult result) {
                    hideWaitDialog();
                    if (!isLoadMore) {
                        srlPurchaseRecords.setRefreshing(false);
                    }

                    Gson gson = new Gson();
                    PurchaseRecordsBody purchaseRecodsBody = gson.fromJson(result.getBody(), PurchaseRecordsBody.class);
                    // A non-empty page clears the load-over flag and is merged. An empty page on
                    // load-more marks the adapter load-over. An empty page on refresh leaves the
                    // shown list as it is.
                    if (null != purchaseRecodsBody && null != purchaseRecodsBody.getRecordsList() && purchaseRecodsBody.getRecordsList().size() > 0) {
                        purchaseRecordsAdapter.setLoadOver(false);
                        updateRecordsData(purchaseRecodsBody.getRecordsList(), purchaseRecodsBody.getPurchaseRecordInfo(), isLoadMore);
                    } else {
                        if (isLoadMore) {
                            purchaseRecordsAdapter.setLoadOver(true);
                        }
                    }
                    // Scrolling is re-enabled after every successful reply, load-more included.
                    layoutManager.setScrollEnabled(true);
                }

                @Override
                public void onFail(Throwable e, String errorCode) {
                    hideWaitDialog();
                    // After a failed load-more, scrolling and the refresh spinner are left as they
                    // were, since neither was changed for that request.
                    if (!isLoadMore) {
                        layoutManager.setScrollEnabled(true);
                        srlPurchaseRecords.setRefreshing(false);
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    /**
     * 根据isLoadMore判断是更新数据还是加载更多数据
     *
     * @param isLoadMore true:加载更多
     */
    private void updateRecordsData(List<PurchaseRecordData> purchaseRecordData, PurchaseRecordInfo purchaseRecordInfo, boolean isLoadMore) {
        // A refresh clears the list before adding, while a load-more appends. purchaseRecordInfo
        // must be non-null, because its startIndex is read for the next page.
        synchronized (purchaseRecordList) {
            if (!isLoadMore) {
                purchaseRecordList.clear();
            }
            startIndex = purchaseRecordInfo.getStartIndex();
            purchaseRecordList.addAll(purchaseRecordData);
            purchaseRecordsAdapter.setDataSetList(purchaseRecordList);
            purchaseRecordsAdapter.notifyDataSetChanged();
        }
    }

}
