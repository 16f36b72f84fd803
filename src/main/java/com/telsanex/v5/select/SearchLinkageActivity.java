/*
 * Runs a multi-select search over linkage items passed in the intent. It filters them by linkage
 * name into a vertical list and returns the full list with its checked flags on confirm. Filtered
 * results are the same item objects as in the full list, so a check made in the results also marks
 * the full list. Each check the adapter reports through baseHandler recounts the selection shown
 * on the confirm button.
 */
package com.telsanex.v5.select;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.basemodule.utils.ChineseCharToEnUtil;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.networkmodule.bean.pattern.PatternLinkageItem;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSearchActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchLinkageActivity extends BaseSearchActivity {


    private List<PatternLinkageItem> searchList = new ArrayList<>();
    private SelectLinkageAdapter selectLinkageAdapter;
    private ArrayList<PatternLinkageItem> linkageList;

    @BindView(R.id.tv_search_no_data)
    TextView tvSearchNoData;
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    @BindView(R.id.btn_confirm)
    HelveticaButton btnConfirm;

    @Override
    public void init() {
        linkageList = this.getIntent().getParcelableArrayListExtra("all_linkage_search");
        if (linkageList != null) {
            initList();
        }
        // Refreshing the title here shows how many items the caller had already checked.
        refeshTitle();
    }

    @Override
    public int getSearchListLayout() {
        return R.layout.view_search_device;
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);

        switch (msg.what) {
            case SelectLinkageAdapter.MSG_LINKAGE_ITEM_CHECKED:
                refeshTitle();
                break;
        }
    }

    @Override
    public void doSearch(String key) {
        praseSearch(key);
    }

    @Override
    public void clearData() {
        // An empty key matches every item and hides the no-data hint; the results are then cleared
        // so the list is empty.
        doSearch("");
        searchList.clear();
        selectLinkageAdapter.notifyDataSetChanged();
    }


    private void initList() {
        rvDevice.setLayoutManager(new LinearLayoutManager(this));
        selectLinkageAdapter = new SelectLinkageAdapter(this, baseHandler);
        rvDevice.setAdapter(selectLinkageAdapter);

        selectLinkageAdapter.setDataSetList(searchList);
        selectLinkageAdapter.notifyDataSetChanged();
    }


    private void praseSearch(String key) {
        // With no items the search does nothing, leaving earlier results in place.
        if (linkageList != null && linkageList.size() > 0) {
            searchList.clear();
            for (PatternLinkageItem item : linkageList) {
                String name = ChineseCharToEnUtil.getFirstSpell(item.getLinkageName());
                String fullName = ChineseCharToEnUtil.getPingYin(item.getLinkageName());
                // Case-sensitive substring match on the name or on its first-spell or pinyin form;
                // an empty key matches every item.
                if (item.getLinkageName().contains(key) || name.contains(key) || fullName.contains(key)) {
                    this.searchList.add(item);
                }
            }
            if (this.searchList.size() > 0) {
                tvSearchNoData.setVisibility(View.GONE);
            } else {
                tvSearchNoData.setVisibility(View.VISIBLE);
                tvSearchNoData.setText(getString(R.string.selected_no_data, key));
            }
            selectLinkageAdapter.setDataSetList(searchList);
            selectLinkageAdapter.notifyDataSetChanged();
        }
    }


    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        confirm();
    }

    private void confirm() {
        List selectList = new ArrayList<>();
        for (PatternLinkageItem bo : linkageList) {
            if (bo.isChecked()) {
                selectList.add(bo.getLinkageNo());
            }
        }

        Intent intent = new Intent();
        // The whole linkage list goes back under select_devices_no, with each item keeping its
        // checked flag.
        intent.putParcelableArrayListExtra("select_devices_no", linkageList);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void refeshTitle() {
        int num = checkSelectNum();
        // The label joins the ok text with the selected_num string formatted with the count.
        btnConfirm.setText((getString(R.string.ok) + getString(R.string.selected_num, num)));
    }

    private int checkSelectNum() {
        int num = 0;
        // Counts across all items, not just the filtered ones: four items with one checked gives 1
        // in the label.
        for (PatternLinkageItem bo : linkageList) {
            if (bo.isChecked()) {
                num++;
            }
        }
        return num;
    }
}
