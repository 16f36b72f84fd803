/*
 * Runs a single-device search: the device list from the intent is filtered by name into a
 * three-column grid. Confirm returns one device number plus whether any device is checked. The
 * device checked on entry is kept as bindDevice and given to the adapter along with the full list,
 * while searchList holds only the matches of the latest search. The confirm button shows a plain
 * label with no count.
 */
package com.telsanex.v5.select;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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

public class SearchK8DeviceActivity extends BaseSearchActivity {


    private List<TbDevice> searchList = new ArrayList<>();
    private SelectK8DeviceAdapter selectDeviceAdapter;
    /**
     * Device that was checked on entry; it becomes the fallback result when nothing is checked on
     * confirm.
     */
    private TbDevice bindDevice;
    private List<TbDevice> deviceList;


    @BindView(R.id.tv_search_no_data)
    TextView tvSearchNoData;
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    @BindView(R.id.btn_confirm)
    HelveticaButton btnConfirm;


    @Override
    public void init() {
        deviceList = this.getIntent().getParcelableArrayListExtra("all_device_search");

        if (deviceList != null) {
            for (TbDevice device : deviceList) {
                // If more than one device arrives checked, the last one in list order becomes
                // bindDevice.
                if (device.isChecked()) {
                    bindDevice = device;
                }
            }
            initList();
        }
        btnConfirm.setText(getString(R.string.ok));
    }

    @Override
    public int getSearchListLayout() {
        return R.layout.view_search_device;
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);

        switch (msg.what) {
            case SelectK8DeviceAdapter.MSG_LISTITEM_ITEM_CHECKED:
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
        // An empty key matches every device; the results are then cleared so the grid is empty.
        doSearch("");
        searchList.clear();
        selectDeviceAdapter.notifyDataSetChanged();
    }


    private void initList() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);

        int space = DensityUtils.dip2px(this, 8);
        int edgeSpace = DensityUtils.dip2px(this, 8);
        if (rvDevice.getItemDecorationCount() == 0) {
            rvDevice.addItemDecoration(new SpacesItemDecoration(space, edgeSpace));
        }

        rvDevice.setHasFixedSize(true);
        rvDevice.setLayoutManager(layoutManager);

        // bindDevice is read here, so init must scan the list before it calls initList.
        selectDeviceAdapter = new SelectK8DeviceAdapter(this, baseHandler, bindDevice);
        rvDevice.setAdapter(selectDeviceAdapter);

        selectDeviceAdapter.setDataSetList(searchList);
        selectDeviceAdapter.setTotalList(deviceList);

        selectDeviceAdapter.notifyDataSetChanged();
    }


    private void praseSearch(String key) {
        // Without devices the search does nothing, and the earlier results stay.
        if (deviceList != null && deviceList.size() > 0) {
            searchList.clear();
            for (TbDevice device : deviceList) {
                // The pinyin forms come from the default name while the direct substring test uses
                // the current name, so a device can match on either.
                String name = ChineseCharToEnUtil.getFirstSpell(device.getDefaultName());
                String fullName = ChineseCharToEnUtil.getPingYin(device.getDefaultName());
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

    private void confirm() {
        String deviceNo = "";
        boolean check = false;
        // The last checked device in list order wins, and check records whether any device was
        // checked at all.
        for (TbDevice device : deviceList) {
            if (device.isChecked()) {
                check = true;
                deviceNo = device.getDeviceNo();
            }
        }
        // nothing checked now: fall back to the device that was bound on entry
        if (deviceNo.isEmpty()) {
            if (bindDevice != null) {
                deviceNo = bindDevice.getDeviceNo();
            }
        }
        // For example, entering with device A bound and then unchecking everything returns A's
        // number with device_check false.
        Intent intent = new Intent();
        intent.putExtra("select_devices_no", deviceNo);
        intent.putExtra("device_check", check);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void refeshTitle() {

    }

}
