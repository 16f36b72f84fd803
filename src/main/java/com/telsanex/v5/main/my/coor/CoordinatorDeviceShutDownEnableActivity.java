/*
 * Lists one coordinator's devices with a per-device enable switch plus an all-devices row, then
 * saves the choices. initView wires the save button and calls initDevice, which sets up the
 * adapter and fetches the devices. updateDeviceInit stores them locally and puts a placeholder row
 * at index 0. Row clicks arrive as MSG_ITEM_ONCLICK messages, and updateStatus adjusts each
 * device's isUse and the shared enabled count. save sends every real row, either singly or as a
 * batch, and on success updates local storage and the coordinator setting, then closes.
 */
package com.telsanex.v5.main.my.coor;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbCoordSetting;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.my.coor.adapter.DeviceEnableListAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 协调器： 设备全部启用或停用界面
 */
public class CoordinatorDeviceShutDownEnableActivity extends BaseSmallToolbarActivity {

    /**
     * The what code handled in mainHandlerMessage; the adapter receives baseHandler. obj carries
     * the new state as an Integer (1 for on, otherwise off) and arg1 the row position, where 0 is
     * the all-devices row.
     */
    public static final int MSG_ITEM_ONCLICK = 48;
    @BindView(R.id.tv_device)
    CheckedTextView tvDevice;
    @BindView(R.id.rv_device_list)
    RecyclerView rvDeviceList;

    /**
     * Coordinator terminal sequence from the terminal_sequence extra. It is sent with the fetch
     * and the batch save, and used to refresh the coordinator setting.
     */
    private String terminal;

    private DeviceEnableListAdapter adapter;
    /**
     * Adapter rows. After loading, index 0 holds an empty TbDevice for the all-devices switch and
     * the real devices follow it.
     */
    private List<TbDevice> mDevices = new ArrayList<>();
    /**
     * The rows of mDevices without index 0, built by save; the batch response is matched against
     * these.
     */
    private List<TbDevice> resultDevices = new ArrayList<>();
    /**
     * Number of real devices with isUse "1". When it equals mDevices.size() - 1, every device is
     * enabled and the all row shows selected.
     */
    private int count = 0;

    private List<String> defaultDevice = new ArrayList<>();

    @Override
    protected void initView() {
        Intent intent = getIntent();
        terminal = intent.getStringExtra("terminal_sequence");

        // 保存按钮
        setToolbarRightTextView(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shouldCheckPassword()) {
                    showPassWordPage();
                } else {
                    save();
                }
            }
        });
        // Starts false; updateStatus switches it to true after any row change.
        setRightTextColor(false);

        // 初始化
        initDevice();
    }

    /**
     * Sends every row except index 0 with the isUse value it currently holds. More than one device
     * goes as one batch request, exactly one goes through the single-device call, and none just
     * closes the wait dialog. Without a home ID nothing is sent and no dialog opens.
     */
    private void save() {
        TbHouseListInfo house = mCurHouseInfo;
        if (house != null && house.getHomeID() != null) {
            String housId = house.getHomeID();
            showWaitDialog(R.string.loading);

            resultDevices.clear();
            // Starting at 1 skips the all-devices placeholder at index 0.
            for(int i = 1;i < mDevices.size();i++) {
                resultDevices.add(mDevices.get(i));
            }
            if(resultDevices.size()>1) {
                // 批量启用
                mulEnable(housId);
            }else if(!resultDevices.isEmpty()) {
                // 单个启用
                singleEnable(housId, resultDevices.get(0));
            }else {
                hideWaitDialog();
            }
        }
    }

    private void actionGetAllDevices() {
        TbHouseListInfo house = mCurHouseInfo;
        if (house != null && house.getHomeID() != null) {
            String housId = house.getHomeID();
            showWaitDialog(R.string.loading);
            // Success hands the result to updateDeviceInit. Failure only closes the wait dialog
            // and leaves the current rows as they are.
            CoordinatorRequestUtils.getAllDevices(CoordinatorDeviceShutDownEnableActivity.this, housId,
                    terminal, new MyObserver(this) {
                @Override
                public void onFail(Throwable e, String error) {
                    hideWaitDialog();
                }

                @Override
                public void onSuccess(THResult result) {
                    hideWaitDialog();
                    updateDeviceInit(result);
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }
    private void initDevice() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CoordinatorDeviceShutDownEnableActivity.this);
        rvDeviceList.setLayoutManager(linearLayoutManager);
        // Rows report clicks through baseHandler, and those messages end up in mainHandlerMessage.
        adapter = new DeviceEnableListAdapter(CoordinatorDeviceShutDownEnableActivity.this, baseHandler);
        rvDeviceList.setAdapter(adapter);

        actionGetAllDevices();
    }

    /**
     * The server answers with each device's new isUse, which updateDeviceState applies.
     */
    private void mulEnable(String housId) {
        // 批量启用
        CoordinatorRequestUtils.setDevicesStopOrEnable(CoordinatorDeviceShutDownEnableActivity.this, housId,
                terminal,resultDevices, new MyObserver(this) {
                    @Override
                    public void onFail(Throwable e, String errorCode) {
                        hideWaitDialog();
                        errorInfo(errorCode);
                    }

                    @Override
                    public void onSuccess(THResult result) {
                        hideWaitDialog();
                        updateDeviceState(result);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Sends the device's current isUse as the wanted state. On success the device is stored
     * locally and the coordinator setting's device count is set to the size of the locally stored
     * device list. Then the screen closes.
     */
    private void singleEnable(String housId, final TbDevice mCurrentDevice) {
        DeviceRequestUtils.stopOrEnable(CoordinatorDeviceShutDownEnableActivity.this, housId,
                mCurrentDevice.getDeviceNo(), mCurrentDevice.getIsUse(), new MyObserver(this) {
            @Override
            public void onFail(Throwable e, String errorCode) {
                hideWaitDialog();
                errorInfo(errorCode);
            }

            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                mCurrentDevice.setIsUse(mCurrentDevice.getIsUse());
                DeviceTaskHandler.getInstance().put(mCurrentDevice);

                TbCoordSetting coorSet = CoordinatorTaskHandler.getInstance().getCoordSettingFromDBWithTerminalSeq(terminal);
                if(coorSet != null) {
                    List<TbDevice> myCoorList = DeviceTaskHandler.getInstance().getCoordDevicesFromDB(terminal);
                    coorSet.setDeviceUseNum(String.valueOf(myCoorList.size()));
                    CoordinatorTaskHandler.getInstance().updateCoordSettingFromServer(coorSet);// 更新数据库
                }
                finish();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Parses the devices array, stores it locally and rebuilds mDevices. count is taken before the
     * placeholder is inserted, so it covers real devices only. Example: three devices with two
     * enabled give count 2 and a size of 4, so the all row shows unselected. A missing or empty
     * list leaves the current rows untouched.
     */
    private void updateDeviceInit(THResult result) {
        if (result == null || result.getBody() == null || result.getBody().get("devices") == null) {
            return;
        }
        final JsonElement response = result.getBody().get("devices");
        Gson gson = new Gson();
        List<TbDevice> devices = gson.fromJson(response, new TypeToken<List<TbDevice>>() {
        }.getType());

        if(devices != null && !devices.isEmpty()) {
            mDevices.clear();
            count = 0;
            for (TbDevice device : devices) {
                String itemType = device.getType();
                String subType = device.getSubType();
                // Type 7 devices take the subtype stored in their values when it is not "0" and
                // differs from the current one.
                if(itemType.equals("7")) {
                    String itemSubType = device.getValue("subtype");
                    if(!itemSubType.equals("0")) {
                        if(!itemSubType.equals(subType)) {
                            device.setSubType(itemSubType);
                        }
                    }
                }
                mDevices.add(device);
            }

            DeviceTaskHandler.getInstance().put(devices);// 本地存储
            adapter.setDataSetList(mDevices);

            for (TbDevice device : mDevices) {
                if(device.getIsUse().equals("1")) {
                    count++;
                }
            }
            TbDevice tempDevice = new TbDevice();
            mDevices.add(0,tempDevice);// 用来存储全部设备的开关状态
            // 关联状态通过count来控制
            if(count == (mDevices.size()-1)) {
                adapter.setAllSelected(true);
            }else {
                adapter.setAllSelected(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each response entry's isUse is copied to the first resultDevices item with the same
     * deviceNo; entries with no match are skipped. The items are then stored, the coordinator
     * setting's count is refreshed from local storage as in singleEnable, and the screen closes.
     */
    private void updateDeviceState(THResult result) {
        if (result == null || result.getBody() == null || result.getBody().get("devices") == null) {
            return;
        }
        final JsonArray response = result.getBody().get("devices").getAsJsonArray();
        for(int i = 0;i< response.size();i++) {
            JsonObject getObject = response.get(i).getAsJsonObject();
            if(getObject != null) {
                String deviceNo = getObject.get("deviceNo").getAsString();
                String useState = getObject.get("isUse").getAsString();
                for(TbDevice item : resultDevices) {
                    if(item.getDeviceNo().equals(deviceNo)) {
                        item.setIsUse(useState);
                        break;
                    }
                }
            }
        }

        DeviceTaskHandler.getInstance().put(resultDevices);// 本地存储
        TbCoordSetting coorSet = CoordinatorTaskHandler.getInstance().getCoordSettingFromDBWithTerminalSeq(terminal);
        if(coorSet != null) {
            List<TbDevice> myCoorList = DeviceTaskHandler.getInstance().getCoordDevicesFromDB(terminal);
            coorSet.setDeviceUseNum(String.valueOf(myCoorList.size()));
            CoordinatorTaskHandler.getInstance().updateCoordSettingFromServer(coorSet);// 更新数据库
        }

        finish();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.load_equipment_shutdown);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.coordinator_shut_down_enable_layout;
    }

    @Override
    protected void initData() {

    }
    private void errorInfo(String errorCode) {
        // Only error 10033 gets a prompt here, and its button reloads the device list from the
        // server. Other codes get nothing more than the closed wait dialog.
        if(errorCode.equals("10033")){
            DialogUtil.showPormptDialog(CoordinatorDeviceShutDownEnableActivity.this,R.string.ERROR_CODE_10033,(dialog,which) -> {
                dialog.dismiss();
                // 重新获取设备列表
                actionGetAllDevices();
            });
        }
    }

    /**
     * Position 0 sets every row, the placeholder included, and sets count to all or none. Any
     * other position moves count by one. Continuing the example, enabling the third device raises
     * count from 2 to 3, which equals size 4 minus 1, so the all row turns selected.
     */
    private void updateStatus(int openused, int position) {
        if(position == 0) {
            int value = openused;
            for(TbDevice item : mDevices) {
                item.setIsUse(value == 1 ? "1" : "0");
            }
            count = value == 1 ? mDevices.size() -1 : 0;
        }else {
            if(openused == 1) {
                count += 1;
                mDevices.get(position).setIsUse("1");
            }else {
                count -= 1;
                mDevices.get(position).setIsUse("0");
            }
        }
        if(count == (mDevices.size()-1)) {
            adapter.setAllSelected(true);
        }else {
            adapter.setAllSelected(false);
        }
        setRightTextColor(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void checkPassWordState(boolean result) {
        super.checkPassWordState(result);
        if(result) {
           // The save runs only after a successful password check started from the save button.
           save();
        }
    }
    @OnClick(R.id.tv_device)
    public void allDeviceEnable() {
        // Flips the header checkbox, then applies its new state to every row, index 0 included.
        tvDevice.toggle();
        for(int i = 0;i < mDevices.size();i++) {
            mDevices.get(i).setIsUse(tvDevice.isChecked() ? "1" : "0");
        }
        // 第0项为全部设备的占位项，不计入
        count = tvDevice.isChecked() ?  mDevices.size() - 1 : 0;
        adapter.notifyDataSetChanged();
    }

    /**
     * 处理列表项点击传递的消息
     *
     * @param msg msg
     */
    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        switch (msg.what) {
            case MSG_ITEM_ONCLICK:
            {
                // obj is unboxed to int, so the sender must put an Integer there.
                int  openused = (int) msg.obj;
                int position = msg.arg1;
                updateStatus(openused,position);
                break;
            }
          default:
                break;
        }
    }

}
