/*
 * Turns RecyclerView scroll callbacks into one loadMore hook for subclasses. onScrollStateChanged
 * records whether the list is being dragged or is settling. onScrolled then reads the item count
 * and the last fully visible position from a linear layout manager, and checks the adapter against
 * four known adapter types. When the list is moving and the last fully visible row is the final
 * item with view type 2, loadMore receives the count and position.
 */
package com.telsanex.v5.device.setting.log;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.telsanex.v5.device.ys.adapter.YSAlarmMessageAdapter;
import com.telsanex.v5.main.my.phone.adapter.PurchaseRecordsAdapter;
import com.telsanex.v5.main.my.phone.adapter.UsageRecordsAdapter;

public abstract class OnLoadMoreListener extends RecyclerView.OnScrollListener {

    private ItemAdapter itemAdapter;
    private YSAlarmMessageAdapter alarmItemAdapter;
    private PurchaseRecordsAdapter purchaseRecordsAdapter;
    private UsageRecordsAdapter usageRecordsAdapter;
    /**
     * If the layout manager is not a LinearLayoutManager, lastItem and countItem are not updated.
     * They keep their previous values (initially 0), so the adapter checks then use stale
     * positions.
     */
    private int lastItem;
    private int countItem;
    private RecyclerView.LayoutManager layoutManager;
    // true only while the list is being dragged or settling
    private boolean isScolled = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if ((newState == RecyclerView.SCROLL_STATE_DRAGGING) || (newState == RecyclerView.SCROLL_STATE_SETTLING)) {
            isScolled = true;
        } else {
            isScolled = false;
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // GridLayoutManager extends LinearLayoutManager, so it passes this test too.
        // findLastCompletelyVisibleItemPosition returns -1 when no row is fully visible.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            layoutManager = recyclerView.getLayoutManager();
            countItem = layoutManager.getItemCount();
            lastItem = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
        }
        if (recyclerView.getAdapter() instanceof ItemAdapter) {
            itemAdapter = (ItemAdapter) recyclerView.getAdapter();
            // Example: with 20 items, last fully visible position 19, view type 2 there and the
            // list dragging, this calls loadMore(20, 19). onScrolled fires on every scroll step,
            // so the call repeats for each event while these conditions hold.
            if ((itemAdapter.getItemViewType(lastItem) == 2) && isScolled && (countItem != lastItem) && (lastItem == countItem - 1)) {
                loadMore(countItem, lastItem);
            }
        }

        if (recyclerView.getAdapter() instanceof YSAlarmMessageAdapter) {
            alarmItemAdapter = (YSAlarmMessageAdapter) recyclerView.getAdapter();

            if ((alarmItemAdapter.getItemViewType(lastItem) == 2) && isScolled && (countItem != lastItem) && (lastItem == countItem - 1)) {
                loadMore(countItem, lastItem);
            }
        }


        if (recyclerView.getAdapter() instanceof PurchaseRecordsAdapter) {
            purchaseRecordsAdapter = (PurchaseRecordsAdapter) recyclerView.getAdapter();
            if ((purchaseRecordsAdapter.getItemViewType(lastItem) == 2) && isScolled && (countItem != lastItem) && (lastItem == countItem - 1)) {
                loadMore(countItem, lastItem);
            }
        }

        if (recyclerView.getAdapter() instanceof UsageRecordsAdapter) {
            usageRecordsAdapter = (UsageRecordsAdapter) recyclerView.getAdapter();
            if ((usageRecordsAdapter.getItemViewType(lastItem) == 2) && isScolled && (countItem != lastItem) && (lastItem == countItem - 1)) {
                loadMore(countItem, lastItem);
            }
        }

    }


    /**
     * Called from the scroll callback with the current item count and the last fully visible
     * position, which here is always the count minus 1.
     */
    protected abstract void loadMore(int itemCount, int lastPosition);
}
