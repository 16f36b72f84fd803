/*
 * A selection screen for pattern linkages that can be added to the current pattern, which are then
 * submitted as a batch. initListView shows a list backed by linkageItems and fetches the addable
 * linkages for the current house and pattern. Taps on rows set each item's checked flag and ask
 * this screen to refresh its title. A search screen can return changed check states, which are
 * copied back by linkage number. save sends the checked items, and on success the screen closes
 * with RESULT_OK.
 */
package com.telsanex.v5.select;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.pattern.PatternLinkageItem;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.SceneRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;

import java.util.ArrayList;
import java.util.List;

public class SelectLinkageActivity extends BaseSelectActivity<PatternLinkageItem> {

    /**
     * This request code ties the search screen's result to onActivityResult.
     */
    public static final int REQUEST_SEARCH_LINKAGE = 0x189;

    SelectLinkageAdapter adapter;
    /**
     * The adapter is given this list once. Each fetch clears and refills this same list and then
     * notifies the adapter, instead of handing it a new list.
     */
    final ArrayList<PatternLinkageItem> linkageItems = new ArrayList<>();
    @Override
    protected void initListView() {
        showRoomListView(false);

        rvSelectList.setLayoutManager(new LinearLayoutManager(this));

        adapter = new SelectLinkageAdapter(this, baseHandler);
        adapter.setDataSetList(linkageItems);
        rvSelectList.setAdapter(adapter);

        // The fetch starts only after the adapter is attached, so its onSuccess can notify an
        // adapter that exists.
        getAddablePatternLinkages();
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        // The row's checkbox listener has already set the item's checked flag before this message
        // is handled, so the refresh runs after the change.
        if (msg.what == SelectLinkageAdapter.MSG_LINKAGE_ITEM_CHECKED) {
            Log.e("lake", "mainHandlerMessage: MSG_LINKAGE_ITEM_CHECKED");
            refeshTitle();
        }
    }

    @Override
    protected boolean isRoomVisible(TbRoom room) {
        // Linkages are not grouped by room, so no room is ever shown, which matches the room list
        // being hidden.
        return false;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.linkage_select);
    }

    @Override
    protected int checkSelectNum() {
        // Counts items whose flag is set; for example, 5 linkages with 2 checked give 2.
        int selectCount = 0;
        for (PatternLinkageItem linkage :
                linkageItems) {
            if (linkage.isChecked()) {
                selectCount++;
            }
        }
        return selectCount;
    }

    @Override
    protected void save() {
        // With nothing checked, only a toast appears and no request is sent.
        if (checkSelectNum() <= 0) {
            ToastUtils.myToast(this, R.string.pattern_add_device_at_least_one_message, false);
        } else {
            actionAddPatternLinkages();
        }
    }

    @Override
    protected void onRoomSelected(TbRoom tbRoom) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled search or a missing intent leaves the current check states unchanged.
        if (requestCode == REQUEST_SEARCH_LINKAGE && resultCode == RESULT_OK && data != null) {
            List<PatternLinkageItem> patternLinkageItems = data.getParcelableArrayListExtra("select_devices_no");
            if (patternLinkageItems != null && !patternLinkageItems.isEmpty()) {
                for (PatternLinkageItem changedLinkage :
                        patternLinkageItems) {
                    // Returned items are matched by linkage number, and only their checked flag is
                    // copied. Returned numbers that are not in the list are ignored.
                    PatternLinkageItem linkage = getLinkageFromList(changedLinkage.getLinkageNo());
                    if (linkage != null) {
                        linkage.setChecked(changedLinkage.isChecked());
                    }
                }


                // The list and title are refreshed only when at least one item came back.
                adapter.notifyDataSetChanged();
                refeshTitle();
            }


        }
    }

    /**
     * A linear search that returns the first item with an equal linkage number, or null when none
     * matches.
     */
    private PatternLinkageItem getLinkageFromList(String linkageNo) {
        for (PatternLinkageItem linkage :
                linkageItems) {
            if (linkage.getLinkageNo().equals(linkageNo)) {
                return linkage;
            }
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // This closes without setting a result and uses a slide-out-to-bottom exit animation
        // instead of the default back behaviour.
        finish();
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the checked flag on every item this screen holds once it is destroyed.
        clearAllLinkageCheckState();
    }

    private void clearAllLinkageCheckState() {
        for (PatternLinkageItem linkage :
                linkageItems) {
            if (linkage.isChecked()) {
                linkage.setChecked(false);
            }
        }
    }

    @Override
    protected void onSearchClicked() {
        Intent intent = new Intent(this, SearchLinkageActivity.class);
        // The search screen gets the full list and, per onActivityResult, sends back changed items
        // under "select_devices_no".
        intent.putParcelableArrayListExtra("all_linkage_search", linkageItems);
        startActivityForResult(intent, REQUEST_SEARCH_LINKAGE);
    }

    /**
     * 获取可添加的联动
     */
    private void getAddablePatternLinkages() {
        // Each missing value (house info, home ID, pattern or pattern number) ends the method
        // quietly before the wait dialog is shown.
        TbHouseListInfo houseListInfo = mCurHouseInfo;
        if (houseListInfo == null) {
            return;
        }

        String houseNo = houseListInfo.getHomeID();
        if (TextUtils.isEmpty(houseNo)) {
            return;
        }
        TbPattern pattern = mPattern;
        if (pattern == null) {
            return;
        }

        String patternNo = pattern.getPatternNo();
        if (TextUtils.isEmpty(patternNo)) {
            return;
        }

        showWaitDialog(R.string.loading);
        SceneRequestUtils.getAddableLinkages(this, houseNo, patternNo, new MyObserver(this) {
            @Override
            public void onFail(Throwable e, String errorMsg) {
                SelectLinkageActivity.this.hideWaitDialog();
            }

            @Override
            public void onSuccess(THResult result) {
                SelectLinkageActivity.this.hideWaitDialog();
                if (result != null) {
                    // The list is cleared only after a non-null result, so a failed request leaves
                    // the items already shown.
                    JsonArray linkageItems = result.getBody().get("patternItems").getAsJsonArray();
                    SelectLinkageActivity.this.linkageItems.clear();
                    for (int i = 0; i < linkageItems.size(); i++) {
                        JsonElement itemJson = linkageItems.get(i);
                        if (itemJson != null) {
                            PatternLinkageItem item = new Gson().fromJson(itemJson, PatternLinkageItem.class);
                            if (item != null) {
                                // When the first condition type is "R" with a non-empty number,
                                // that number is used to look up a device in the local database.
                                // SelectLinkageAdapter builds the row's floor and room label from
                                // this device.
                                if (item.getFirstConditionType() != null && item.getFirstConditionType().equals("R")
                                        && item.getFirstConditionTypeNo()!=null && !item.getFirstConditionTypeNo().isEmpty()) {
                                    String conditionTypeNo = item.getFirstConditionTypeNo();
                                    item.setDevice(DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(conditionTypeNo));
                                }
                                //重置以下字段为默认值
                                item.setKey("0");
                                item.setAction("0");
                                item.setValue("");
                                item.setDelayTime("0");
                            }
                            SelectLinkageActivity.this.linkageItems.add(item);
                        }
                    }
                    adapter.notifyDataSetChanged();

                    // The empty-list message shows when the refilled list has no items and is
                    // hidden otherwise.
                    SelectLinkageActivity.this.showNoDataTv("暂无联动", SelectLinkageActivity.this.linkageItems.size() == 0);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Uses the same guards as the fetch, so save does nothing visible when house or pattern data
     * is missing.
     */
    private void actionAddPatternLinkages() {
        TbHouseListInfo houseListInfo = mCurHouseInfo;
        if (houseListInfo == null) {
            return;
        }

        String houseNo = houseListInfo.getHomeID();
        if (TextUtils.isEmpty(houseNo)) {
            return;
        }
        TbPattern pattern = mPattern;
        if (pattern == null) {
            return;
        }

        String patternNo = pattern.getPatternNo();
        if (TextUtils.isEmpty(patternNo)) {
            return;
        }

        showWaitDialog(R.string.loading_text_setting);
        // Only the checked items are sent; save has already made sure there is at least one.
        SceneRequestUtils.addLinkages(this, houseNo, patternNo, getAllCheckPatternLinkages() ,new MyObserver(this) {
            @Override
            public void onFail(Throwable e, String errorMsg) {
                SelectLinkageActivity.this.hideWaitDialog();
            }

            @Override
            public void onSuccess(THResult result) {
                SelectLinkageActivity.this.hideWaitDialog();
                // RESULT_OK is set only on success. A failure just hides the dialog and keeps the
                // screen open for another try.
                SelectLinkageActivity.this.setResult(RESULT_OK);
                SelectLinkageActivity.this.finish();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private List<PatternLinkageItem> getAllCheckPatternLinkages() {
        // An empty list gives null instead of an empty list. save never reaches this case, because
        // it requires at least one checked item first.
        if (linkageItems.size() == 0) {
            return null;
        }

        List<PatternLinkageItem> allCheckLinkages = new ArrayList<>();
        for (PatternLinkageItem linkage :
                linkageItems) {
            if (linkage.isChecked()) {
                allCheckLinkages.add(linkage);
            }
        }
        return allCheckLinkages;
    }
}
