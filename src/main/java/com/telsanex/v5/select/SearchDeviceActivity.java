/*
 * Runs a multi-select search over devices handed in through the intent. Each search filters the
 * full list into searchList and shows the matches in a three-column grid, and the confirm button
 * returns the full list with its checked flags. searchList holds the same TbDevice objects as
 * deviceList, so checking an item in the filtered grid also marks it in the full list. The adapter
 * reports each check through baseHandler, which refreshes the count on the button and the
 * select-all box. The grid starts empty because searchList starts empty.
 */
package com.telsanex.v5.select;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.basemodule.utils.ChineseCharToEnUtil;
import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSearchActivity;
import com.telsanex.v5.widget.recycler.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SearchDeviceActivity extends BaseSearchActivity {


    private List<TbDevice> searchList = new ArrayList<>();
    private SelectDeviceAdapter selectDeviceAdapter;
    private ArrayList<TbDevice> deviceList;

    @BindView(R.id.tv_search_no_data)
    TextView tvSearchNoData;
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    @BindView(R.id.btn_confirm)
    HelveticaButton btnConfirm;
    @BindView(R.id.all_device_check)
    CheckBox allDeviceCheck;
    @BindView(R.id.all_check_ly)
    View allCheckLy;

    @Override
    public void init() {
        deviceList = this.getIntent().getParcelableArrayListExtra("all_device_search");
        // The select-all row is wired first, and the grid is built only when the caller passed a
        // list. The title and box refresh last so they reflect flags already set on entry.
        initAllDeviceCheckState();
        if (deviceList != null) {
            initList();
        }
        refeshTitle();
        refeshAllCheckState();
    }

    @Override
    public int getSearchListLayout() {
        return R.layout.view_search_device;
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);

        switch (msg.what) {
            case SelectDeviceAdapter.MSG_LISTITEM_ITEM_CHECKED:
                refeshTitle();
                refeshAllCheckState();
                break;
        }
    }

    @Override
    public void doSearch(String key) {
        praseSearch(key);
        // Runs after filtering so the select-all box matches the new subset rather than the
        // previous one.
        refeshAllCheckState();
    }

    @Override
    public void clearData() {
        // An empty key matches every device and hides the no-data hint; the results are then
        // cleared so the grid shows nothing.
        doSearch("");
        searchList.clear();
        selectDeviceAdapter.notifyDataSetChanged();
    }


    private void initList() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);

        int space = DensityUtils.dip2px(this, 8);
        int edgeSpace = DensityUtils.dip2px(this, 8);
        // Only one spacing decoration is added, so calling initList again does not stack gaps.
        if (rvDevice.getItemDecorationCount() == 0) {
            rvDevice.addItemDecoration(new SpacesItemDecoration(space, edgeSpace));
        }

        rvDevice.setHasFixedSize(true);
        rvDevice.setLayoutManager(layoutManager);

        selectDeviceAdapter = new SelectDeviceAdapter(this, baseHandler);
        rvDevice.setAdapter(selectDeviceAdapter);

        selectDeviceAdapter.setDataSetList(searchList);

        selectDeviceAdapter.notifyDataSetChanged();
    }


    private void praseSearch(String key) {
        // With no devices nothing changes, so earlier results and the hint stay on screen.
        if (deviceList != null && deviceList.size() > 0) {
            searchList.clear();
            for (TbDevice device : deviceList) {
                String name = ChineseCharToEnUtil.getFirstSpell(device.getName());
                String fullName = ChineseCharToEnUtil.getPingYin(device.getName());
                // Matching is a case-sensitive substring test on the raw name, its
                // ChineseCharToEnUtil first-spell form or its pinyin form; an empty key matches
                // every device.
                if (device.getName().contains(key) || name.contains(key) || fullName.contains(key)) {
                    this.searchList.add(device);
                }
            }
            if (this.searchList.size() > 0) {
                tvSearchNoData.setVisibility(View.GONE);
            } else {
                tvSearchNoData.setVisibility(View.VISIBLE);
                tvSearchNoData.setText(getString(R.string.selected_no_data, key));
            }
            selectDeviceAdapter.setDataSetList(searchList);
            selectDeviceAdapter.notifyDataSetChanged();
        }
    }


    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        confirm();
    }

    private void refeshAllCheckState() {
        if (searchList == null || searchList.isEmpty()) {
            allDeviceCheck.setChecked(false);
            return;
        }
        // The box is checked only when every listed result is checked: with three results and two
        // of them checked, it stays unchecked.
        for (TbDevice bo : searchList) {
            if (!bo.isChecked()) {
                allDeviceCheck.setChecked(false);
                return;
            }
        }
        allDeviceCheck.setChecked(true);
    }

    private void confirm() {
        List<String> selectList = new ArrayList<>();
        for (TbDevice bo : deviceList) {
            if (bo.isChecked()) {
                selectList.add(bo.getDeviceNo());
            }
        }

        Intent intent = new Intent();
        // The result carries the whole device list under select_devices_no, so the receiver gets
        // every device together with its checked flag.
        intent.putParcelableArrayListExtra("select_devices_no", deviceList);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void refeshTitle() {
        int num = checkSelectNum();
        btnConfirm.setText((getString(R.string.ok) + getString(R.string.selected_num, num)));
    }

    private int checkSelectNum() {
        int num = 0;
        // Counts over the full list, not the filtered one, so choices hidden by the current search
        // still count: five devices with two checked gives 2.
        for (TbDevice bo : deviceList) {
            if (bo.isChecked()) {
                num++;
            }
        }
        return num;
    }

    private void selectAll(boolean check) {
        if (searchList == null) return;
        // Only the current results change; devices that are filtered out keep their flags, while
        // the title recount still covers them all.
        for (TbDevice bo : searchList) {
            bo.setChecked(check);
        }
        selectDeviceAdapter.notifyDataSetChanged();
        refeshTitle();
    }


    private void initAllDeviceCheckState() {
        allCheckLy.setVisibility(View.VISIBLE);
        allCheckLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no results the tap is ignored, so the box cannot be checked over an empty
                // list. Otherwise the box flips first and its new state is applied to every
                // result.
                if (searchList == null || searchList.isEmpty()) return;
                allDeviceCheck.setChecked(!allDeviceCheck.isChecked());
                selectAll(allDeviceCheck.isChecked());
            }
        });
    }


}
