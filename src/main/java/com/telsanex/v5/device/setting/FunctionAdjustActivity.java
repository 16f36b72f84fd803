/*
 * Shows a three-column grid of nine key buttons for one device, each labelled with a mode word and
 * a temperature, and lets the user relabel a key. initView loads the device from the local store,
 * attaches an adapter that shares dataList, and requests the device's UI customizations. On
 * success it updates and saves the device, then updateView builds uiCustomHashMap and rebuilds
 * dataList, where a server name overrides the default label. Tapping a button opens a mode and
 * temperature picker, sends the new name, and relabels that key once the server accepts it.
 */
package com.telsanex.v5.device.setting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.dialog.PickerDialog;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.KeyBean;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.device.UiCustom;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.uimodule.shadowbtn.ShadowBtnView;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.base.BaseSmallToolbarActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设置校正界面
 */
public class FunctionAdjustActivity extends BaseSmallToolbarActivity {

    /**
     * The adapter holds this same list object, so it is only cleared and refilled in place, never
     * reassigned.
     */
    private List<KeyBean> dataList = new ArrayList<>();
    private KeyAdapter adapter;

    @BindView(R.id.rv_fun_adjust)
    RecyclerView rvFunAdjust;
    /**
     * Entry i becomes key number i + 2, so the nine keys are numbered "2" through "10".
     */
    private String defaultData[] = {
            "自动 23℃", "自动 26℃", "自动 29℃",
            "制冷 23℃", "制冷 26℃", "制冷 29℃",
            "制热 23℃", "制热 26℃", "制热 29℃"
    };
    private String deviceNo;
    private TbDevice device;

    public List<UiCustom> mUiCustomList;
    /**
     * Keyed by UiCustom key; it holds only entries whose name and key are both non-empty.
     */
    private HashMap<String, UiCustom> uiCustomHashMap = new HashMap<String, UiCustom>();

    @Override
    protected int getItemLayout() {
        return R.layout.activity_function_adjust;
    }

    @Override
    protected void initView() {
        deviceNo = getIntent().getStringExtra("device_no");
        // If no device is found, actionGetKeyUICustoms returns early and the grid stays empty.
        device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        rvFunAdjust.setLayoutManager(gridLayoutManager);
        adapter = new KeyAdapter(this, dataList);
        rvFunAdjust.setAdapter(adapter);
        // Runs after the adapter is set, because its callbacks rebuild dataList and notify the
        // adapter.
        actionGetKeyUICustoms();//keyButton自定义
    }

    @Override
    protected void initData() {
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.function_adjust);
    }

    private void showDoublePickers(final KeyBean keyBean, final int position) {
        //在UDP连接下，不能调用网络API
        if (MyApp.NeedUDP) {
            ToastUtils.myToast(this, R.string.udp_conntected, false);
            return;
        }
        final String units[] = {"制热", "制冷", "除湿", "送风", "自动"};
        // 31 labels from 5℃ to 35℃, so index k is (5 + k)℃.
        final String nodes[] = new String[31];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = (5 + i) + "℃";
        }
        int unitIndex = 0;
        int nodeIndex = 0;
        String name = keyBean.getName();
        if (name != null) {
            name.replaceAll(" ", "");
            // The first two characters are matched as the mode and the rest, trimmed, as the
            // temperature. For example, "制冷 26℃" gives unit index 1 and node index 21. Anything
            // unmatched leaves index 0.
            if (name.length() > 1) {
                String unit = name.substring(0, 2);
                for (int i = 0; i < units.length; i++) {
                    if (units[i].equals(unit)) unitIndex = i;
                }
            }
            if (name.length() > 2) {
                String node = name.substring(2).trim();
                for (int i = 0; i < nodes.length; i++) {
                    if (nodes[i].equals(node)) nodeIndex = i;
                }
            }
        }
        DialogUtil.showPickerDialog(getSupportFragmentManager(), units, nodes, unitIndex, nodeIndex,
                new PickerDialog.PickerDialogInterface() {
                    @Override
                    public void onPickerSelected(int position1, int position2, int position3) {
                        // The third picker position is not used; the adapter position is carried
                        // through so the success callback can relabel the right row.
                        actionUpdateKeyUICustomForName(keyBean.getNo(), units[position1], nodes[position2], position);
                    }
                }
        );
    }

    //初始化数据
    private void initCustomsData() {
        dataList.clear();
        int i = 0;
        while (i < defaultData.length) {
            // Key numbers start at 2, to match the keys of uiCustomHashMap.
            addKeyBean(i + 2, defaultData[i]);
            i++;
        }
        adapter.notifyDataSetChanged();
    }

    private void addKeyBean(int i, String name) {
        KeyBean key = new KeyBean(name, String.valueOf(i));
        // A key with a stored but empty name keeps its default label.
        if (uiCustomHashMap.containsKey(key.getNo())) {
            UiCustom uiCustom = uiCustomHashMap.get(String.valueOf(i));
            if (!TextUtils.isEmpty(uiCustom.getName())) {
                key.setName(uiCustom.getName());
            }
        }
        dataList.add(key);

    }

    /**
     * 更新KeyUICustoms
     */
    private void actionUpdateKeyUICustomForName(String keyNo, String unit, final String node, final int position) {
        // With no house or device the update is dropped silently, with no message.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        String homeId = mCurHouseInfo.getHomeID();
        if (device == null) return;
        if (device.getDeviceNo() == null) return;
        String deviceNo = device.getDeviceNo();

        // Built as mode, space, temperature, the same form as the defaults, so showDoublePickers
        // can preselect it next time.
        final String newName = unit + " " + node;
        DeviceRequestUtils.updateKeyUICustomForName(getApplicationContext(), homeId, deviceNo, keyNo, newName, "", "", node, new MyObserver<THResult>(getApplicationContext(), true) {
            @Override
            public void onSuccess(THResult result) {
                // The label changes only on success; onFail leaves the grid as it was.
                dataList.get(position).setName(newName);

                KeyBean keyBean = dataList.get(position);
                keyBean.setName(newName);
                dataList.set(position, keyBean);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable e, String message) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Inner class, so click handling can call the activity's showDoublePickers.
     */
    public class KeyAdapter extends RecyclerView.Adapter<KeyAdapter.KeyViewholder> {
        LayoutInflater layoutInflater;
        private List<KeyBean> dataList = new ArrayList<>();
        private Context context;

        @NonNull
        @Override
        public KeyViewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            View view = layoutInflater.inflate(R.layout.item_key, viewGroup, false);
            KeyViewholder holder = new KeyViewholder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull final KeyAdapter.KeyViewholder viewholder, final int position) {
            final KeyBean keyBean = dataList.get(position);

            viewholder.keyButton.setTag(position);
            viewholder.keyButton.setText(keyBean.getName() == null ? "" : keyBean.getName());

            //单击事件
            viewholder.keyButton.setOnClickListener(v -> {
                showDoublePickers(keyBean, position);
            });

            //长按事件一律不响应
            viewholder.keyButton.setOnLongClickListener(v -> {
                return true;
            });
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        public KeyAdapter(Context context, List<KeyBean> dataList) {
            this.context = context;
            // Replaces the empty list from the field initializer with the activity's list, so both
            // share one object.
            this.dataList = dataList;
            layoutInflater = LayoutInflater.from(context);
        }

        public class KeyViewholder extends RecyclerView.ViewHolder {
            ShadowBtnView keyButton;

            public KeyViewholder(View itemView) {
                super(itemView);
                keyButton = itemView.findViewById(R.id.key_btn);
            }
        }
    }

    /**
     * 通过设备ID，获取设备所有的keyUICustom
     */
    private void actionGetKeyUICustoms() {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        String homeId = mCurHouseInfo.getHomeID();
        if (device == null) return;
        if (device.getDeviceNo() == null) return;
        String deviceNo = device.getDeviceNo();

        // Hidden again in onSuccess and onFail; onFinish does nothing.
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        DeviceRequestUtils.getKeyUICustoms(this, homeId, deviceNo, new MyObserver<THResult>(this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                // A null result or body closes the dialog without rebuilding the grid.
                if (result != null && result.getBody() != null) {
                    JsonElement uiCustoms = result.getBody().get("uiCustoms");
                    JsonElement jsonDevice = result.getBody().get("device");
                    //更新设备信息
                    if (jsonDevice != null) {
                        JsonObject jsonObject = jsonDevice.getAsJsonObject();
                        // A missing or null field is read as null; the support flag then keeps its
                        // earlier value.
                        String isSupport = getAsStringOrNull(jsonObject, "isSupport");
                        String selUICustomKey = getAsStringOrNull(jsonObject, "selUICustomKey");
                        if (isSupport != null) device.setIsSupport(isSupport);//是否支持编辑UIcustom
                        // Unlike isSupport, this is overwritten even when null, and the updated
                        // device is then written back through DeviceTaskHandler.
                        device.setSelUICustomKey(selUICustomKey);
                        DeviceTaskHandler.getInstance().put(device);
                    }
                    //处理自定义按钮
                    if (uiCustoms != null) {
                        // If the field is absent, mUiCustomList keeps its earlier value, and
                        // updateView still runs.
                        mUiCustomList = new Gson().fromJson(uiCustoms, new TypeToken<List<UiCustom>>() {
                        }.getType());
                    }
                    updateView();
                }
            }

            @Override
            public void onFail(Throwable e, String message) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void updateView() {
        // The map must be built first, because addKeyBean reads it while filling the list.
        initUiCustomsMap();
        initCustomsData();
    }

    private void initUiCustomsMap() {
        // A null list leaves the map as it was; it is not cleared.
        if (mUiCustomList != null) {
            uiCustomHashMap.clear();
            for (int i = 0; i < mUiCustomList.size(); i++) {
                UiCustom uiCustom = mUiCustomList.get(i);
                if (uiCustom != null && !TextUtils.isEmpty(uiCustom.getName()) && !TextUtils.isEmpty(uiCustom.getKey())) {
                    uiCustomHashMap.put(uiCustom.getKey(), uiCustom);
                }
            }
        }
    }

    private static String getAsStringOrNull(JsonObject jsonObject, String key) {
        // A missing key or a JSON null both give null; any other element is returned through
        // getAsString.
        JsonElement element = jsonObject.get(key);
        if (element == null || element.isJsonNull()) return null;
        return element.getAsString();
    }
}
