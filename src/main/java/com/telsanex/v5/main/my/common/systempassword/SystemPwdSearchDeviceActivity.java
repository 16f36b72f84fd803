/*
 * Lets the user search a device list passed in the "all_device_search" extra and toggle a
 * per-device password lock. Typing filters that list by name, first-letter spelling or pinyin into
 * searchList, which backs the adapter. The adapter reports check changes through the handler by
 * position in searchList. These are recorded by device number and, on confirm, written to each
 * device's stored setting before the same list is returned to the caller.
 */
package com.telsanex.v5.main.my.common.systempassword;

import android.content.Intent;
import android.os.Message;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.basemodule.utils.ChineseCharToEnUtil;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.networkmodule.bean.device.TbDevSetting;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSearchActivity;
import com.telsanex.v5.main.my.common.systempassword.adapter.SystemPwdSelectDeviceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SystemPwdSearchDeviceActivity extends BaseSearchActivity {
    /**
     * Sent through baseHandler with arg1 as the position in searchList and obj as the Boolean
     * checked state.
     */
    public static final int MSG_LISTITEM_ITEM_CHECKED = 16;
    @BindView(R.id.btn_confirm)
    HelveticaButton btnConfirm;
    @BindView(R.id.tv_search_no_data)
    TextView tvSearchNoData;
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;

    /**
     * Read from the intent; when absent, initList does not run and the adapter is never created.
     */
    private List<TbDevice> deviceList;
    /**
     * The filtered list shown by the adapter; positions in check messages refer to this list, not
     * deviceList.
     */
    private List<TbDevice> searchList = new ArrayList<>();
    private SystemPwdSelectDeviceAdapter selectDeviceAdapter;
    /**
     * Maps device number to its last chosen state; unchecking keeps an entry with false, so that
     * state is written back too.
     */
    private HashMap<String, Boolean> selectedNOList = new HashMap<>();

    @Override
    public int getSearchListLayout() {
        return R.layout.activity_search_device;
    }

    @Override
    public void init() {
        btnConfirm.setText(R.string.ok);
        deviceList = getIntent().getParcelableArrayListExtra("all_device_search");
        if (deviceList != null) {
            initList();
        }
    }

    private void initList() {
        rvDevice.setHasFixedSize(true);
        rvDevice.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        selectDeviceAdapter = new SystemPwdSelectDeviceAdapter(this, baseHandler);
        rvDevice.setAdapter(selectDeviceAdapter);
        selectDeviceAdapter.setDataSetList(searchList);
        selectDeviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void clearData() {
        // An empty query matches every device, then the list is emptied, so the screen ends with
        // no rows.
        doSearch("");
        searchList.clear();
        selectDeviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void doSearch(String s) {
        praseSearch(s);
    }

    private void praseSearch(String s) {
        // With a null or empty device list nothing changes, not even the no-data text.
        if (deviceList != null && deviceList.size() > 0) {
            searchList.clear();
            for (TbDevice temp : deviceList) {
                String chinese = ChineseCharToEnUtil.getFirstSpell(temp.getName());
                String pinyin = ChineseCharToEnUtil.getPingYin(temp.getName());
                // A device matches when the query is a substring of its name, its first-letter
                // spelling or its full pinyin.
                if (temp.getName().contains(s) || chinese.contains(s) || pinyin.contains(s)) {
                    searchList.add(temp);
                }
            }

            if (searchList.size() > 0) {
                tvSearchNoData.setVisibility(View.GONE);
            } else {
                tvSearchNoData.setVisibility(View.VISIBLE);
                // The no-data message is formatted with the query text.
                tvSearchNoData.setText(getString(R.string.selected_no_data, s));
            }

            selectDeviceAdapter.setDataSetList(searchList);
            selectDeviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        switch (msg.what) {
            case MSG_LISTITEM_ITEM_CHECKED:
                // The position is mapped back to a device number, so the choice stays with the
                // device when later searches rebuild searchList.
                int pos = msg.arg1;
                boolean isChecked = (boolean) msg.obj;
                for (TbDevice tempDevice : deviceList) {
                    if (tempDevice.getDeviceNo().equals(searchList.get(pos).getDeviceNo())) {
                        selectedNOList.put(tempDevice.getDeviceNo(), isChecked);
                    }

                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        saveData();
    }

    /**
     * 根据选择修改单个设备的独立密码开关
     */
    private void saveData() {
        // For each received device with a recorded choice, the stored setting is read by device
        // number, its password-lock flag is set and it is saved back; the TbDevice entries
        // themselves are not changed here.
        if (selectedNOList.size() > 0) {
            for (TbDevice tempDevice : deviceList) {
                for (String UIKey : selectedNOList.keySet()) {
                    if (tempDevice.getDeviceNo().equals(UIKey)) {
                        TbDevSetting devSetting = DeviceTaskHandler.getInstance().getDevSettingFromDBByDeviceNo(tempDevice.getDeviceNo());
                        devSetting.setIsPasswordLock(selectedNOList.get(UIKey));//密码
                        DeviceTaskHandler.getInstance().put(devSetting);
                    }
                }
            }
        }

        Intent intent = new Intent();
        // The received list is returned as it is, with RESULT_OK, even when nothing was selected.
        intent.putParcelableArrayListExtra("all_device_search", (ArrayList<? extends Parcelable>) deviceList);
        setResult(RESULT_OK, intent);
        finish();
    }
}
