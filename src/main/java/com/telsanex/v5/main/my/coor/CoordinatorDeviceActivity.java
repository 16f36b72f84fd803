/*
 * Shows one coordinator's details and its attached devices, and leads to its settings screen. The
 * coordinator's terminal sequence arrives as the "coordinator" extra. init looks the coordinator
 * up in the local database, fills the header views bound from the inflated item layout, and hosts
 * a DeviceFragment for the list. onResume repeats the lookup so changes saved elsewhere show on
 * return. getDeviceData serves the device list from local storage, dropping disabled devices. A
 * RESULT_OK from the settings screen is passed back to the caller with a delete flag, and this
 * screen closes.
 */
package com.telsanex.v5.main.my.coor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.RequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.main.CoordinatorProductModel;
import com.telsanex.v5.main.home.room.fragment.DeviceFragment;

import java.util.Iterator;
import java.util.List;

public class CoordinatorDeviceActivity extends ToolbarActivity {

    // 协调器对应的属性
    @BindView(R.id.belong_controller_icon)
    ImageView controllerIcon;
    @BindView(R.id.belong_controller_type_code)
    HelveticaTextView modelTypeCode; // 协调器产品型号
    @BindView(R.id.belong_product_no)
    HelveticaTextView productNo; // 协调器产品编号

    /**
     * Visible only while the device list is in sort mode (see setSortState). Tapping it finishes
     * the sort, and while it is visible the settings button ignores taps.
     */
    TextView sortFinishText;
    public View itemView;
    public FrameLayout itemFragment;
    private TbCoordinator mCoordinator;

    /**
     * Terminal sequence of the shown coordinator; when it is empty nothing is loaded. onResume may
     * replace it with a value kept in shared preferences.
     */
    private String terminalSeq;
    private DeviceFragment deviceFragment;
    /**
     * Request code for the settings screen; onActivityResult matches its result on this value.
     */
    private static final int COORDINATOR_DELETE_OK = 48;
    /**
     * Reloaded from the local database on each getDeviceData call while a coordinator is set;
     * otherwise the previously held list is filtered and returned again.
     */
    private List<TbDevice> tbDeviceList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_coordinator_device);

        selectedStandradToolbar(true);
        initToolbar();
        setToolbarLeftButton();
        sortFinishText = findViewById(R.id.tv_sort_finish);

        itemFragment = findViewById(R.id.item_fragment);
        LayoutInflater inflater = LayoutInflater.from(this);

        // Inflated without a parent and added to itemFragment below. ButterKnife binds against
        // this view rather than the window, because the three header views live in this layout.
        itemView = inflater.inflate(getItemLayout(), null);
        ButterKnife.bind(this, itemView);

        itemFragment.addView(itemView);

        Intent intent = getIntent();
        terminalSeq = intent.getStringExtra("coordinator");
        boolean isBelongList = intent.getBooleanExtra("belong_coordinator", false);

        // Without a terminal sequence, neither the coordinator nor the device list is loaded here,
        // and the header keeps its layout text.
        if(!TextUtils.isEmpty(terminalSeq)) {
            mCoordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(terminalSeq);

            if (mCoordinator != null) {
                setToolbarTitle(mCoordinator.getName()); // toolbar名

                // 显示协调器相关信息
                initCoordinatorIcon(mCoordinator);
            }
            // Built even when the database lookup returned null, so the list fragment exists
            // whenever a sequence was given.
            initDeviceListView();
        }

        // The settings button appears only when belong_coordinator is false or absent; with it set
        // to true the toolbar has no right button.
        if (!isBelongList) {
            setToolbarRightButton(R.drawable.btn_nav_icon_set, v -> {
                if (TextUtils.isEmpty(terminalSeq)) {
                    ToastUtils.myToast(CoordinatorDeviceActivity.this, R.string.ERROR_CODE_10023, false);
                    return;
                }
                // While MyApp.NeedUDP is set, a toast is shown instead of opening settings.
                if(MyApp.NeedUDP) {
                    ToastUtils.myToast(CoordinatorDeviceActivity.this, R.string.udp_conntected, false);
                    return;
                }
                // Rapid repeat taps are dropped, and so are taps while sort mode is on. The
                // settings result returns to onActivityResult under COORDINATOR_DELETE_OK.
                if (!isFastClick()) {
                    if(sortFinishText.getVisibility() != View.VISIBLE) {
                        Intent intentController = new Intent(CoordinatorDeviceActivity.this, CoordinatorSettingActivity.class);
                        intentController.putExtra("coordinator", terminalSeq);
                        CoordinatorDeviceActivity.this.startActivityForResult(intentController, COORDINATOR_DELETE_OK);
                    }
                }
            });
        }
        sortFinishText.setOnClickListener(v -> {
            if(deviceFragment != null) {
                // With the house lock on, sorting waits for the password page; checkPassWordState
                // completes the sort when the check succeeds.
                if (mCurHouseSetting.isLockTotal()) {
                    showPassWordPage();
                } else {
                    deviceFragment.actionSortScene();
                }
            }
        });
    }

    @Override
    public void checkPassWordState(boolean result) {
        super.checkPassWordState(result);
        if(result) {
            if(deviceFragment != null) {
                deviceFragment.actionSortScene();
            }
        }
    }
    /**
     * 初始化协调器Item文件
     */
    private void initCoordinatorIcon(TbCoordinator coordinator) {

        if (coordinator != null) {

            // 图标
            String iconPath = coordinator.getProductImgUrl();
            String productNoText = coordinator.getThinkID(); // 产品编号number
            String model = coordinator.getProductModel(); // 产品型号
            String text = coordinator.getModelName();
            String physicalNum = coordinator.getPhysicalNum();
            // Glide shows the default controller image while loading and on error. With no URL the
            // view keeps whatever image the layout sets.
            if(iconPath != null && !iconPath.isEmpty()) {
                Glide.with(this).load(iconPath).placeholder(R.mipmap.img_controller_default)
                        .error(R.mipmap.img_controller_default).into(controllerIcon);
            }

            // 产品型号
            if (text != null && !text.isEmpty()) {
                if(model != null && !model.isEmpty()) {
                    // 显示后缀名
                    if(model.equals("THP-H9C") ||
                            model.equals("THP-S9C") || model.equals("THP-H9C2") ||
                            model.equals("P9X-YY")) {
                        if(physicalNum != null && !physicalNum.isEmpty()) {
                            text = text + "-" + physicalNum;
                        }
                    }
                }
                // The label is set only when the model name is non-empty; otherwise the view keeps
                // its layout text.
                modelTypeCode.setText(getString(R.string.label_value, getString(R.string.product_model), text));
            }

            // 产品编号
            if (productNoText != null && !productNoText.isEmpty()) {
                productNo.setText(getResources().getString(R.string.thinkid) + ": " + productNoText);
            }
        }
    }

    private void initDeviceListView() {

        // Any earlier fragment is removed before the replace, so repeated calls from onResume
        // leave a single DeviceFragment in the container.
        if(deviceFragment != null && deviceFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(deviceFragment).commit();
        }
        deviceFragment = new DeviceFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.device_list_frame,
                deviceFragment).commit();
    }

    private void updateCoordinatorDevice(String terminalSequence) {
        RequestUtils.getDevicesForTerminal(this, mCurHouseInfo.getHomeID(), terminalSequence, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                if (result != null && result.getBody() != null && result.getBody().get("devices") != null) {
                    JsonElement response = result.getBody().get("devices");
                    List<TbDevice> devices = new Gson().fromJson(response, new TypeToken<List<TbDevice>>() {
                    }.getType());
                    if (devices.size() > 0) {
                        DeviceTaskHandler.getInstance().put(devices);// 本地存储
                    }
                }
            }

            @Override
            public void onFail(Throwable e, String errorCode) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so the caller receives the default canceled result
        // and no delete flag.
        finish();
    }

    private int getItemLayout() {
        return R.layout.activity_device_belong;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from settings is treated as a deletion. The original intent goes back with
        // delete_coordinator set to true, and this screen closes.
        if (requestCode == COORDINATOR_DELETE_OK && resultCode == RESULT_OK) {
            Intent intent = getIntent();
            intent.putExtra("delete_coordinator", true);
            setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    /**
     * Reads the coordinator's devices from local storage and removes those whose isUse is "0". For
     * each remaining device whose own coordinator has the YSV_A product model, it sets isOnline to
     * "1" and writes the device back. When mCoordinator is null, the last held list is used
     * instead and may be null.
     */
    public List<TbDevice> getDeviceData() {
        if(mCoordinator != null) {
            tbDeviceList = DeviceTaskHandler.getInstance().getCoordDevicesFromDB(mCoordinator.getTerminalSequence());
        }

        if (tbDeviceList != null) {
            // 处理无效设备 0为无效设备
            Iterator<TbDevice> it_device = tbDeviceList.iterator();
            while (it_device.hasNext()) {
                TbDevice next = it_device.next();
                if (next.getIsUse().equals("0")) {
                    // Removing through the iterator lets the list be filtered in place without a
                    // ConcurrentModificationException.
                    it_device.remove();
                }
            }
            for(int i = 0;i< tbDeviceList.size();i++) {
                // The coordinator is looked up by each device's own terminal sequence, not by
                // mCoordinator's.
                TbCoordinator coord = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(tbDeviceList.get(i).getTerminalSequence());
                if(coord != null && coord.getProductModel().equals(CoordinatorProductModel.YSV_A.getProductModel())) {
                    tbDeviceList.get(i).setIsOnline("1");
                    DeviceTaskHandler.getInstance().put(tbDeviceList.get(i));// 本地存储
                }
            }
        }
        return tbDeviceList;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!TextUtils.isEmpty(terminalSeq)) {
            // Re-read on every resume so changes saved on the settings screen reach the title and
            // header.
            mCoordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(terminalSeq);
        }
        String coordId = SharedPreferenceUtils.getSharedPreferenceString(this,"coordinator_setting_terminal_name",
                "coordinator_setting_terminal_key");
        // Fallback when no coordinator is loaded: adopt the sequence stored under
        // coordinator_setting_terminal_key and rebuild the device list. The preference is then
        // blanked so the fallback is used only once.
        if(mCoordinator == null && !coordId.isEmpty()) {
            mCoordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithTerminalSeq(coordId);
            terminalSeq = coordId;
            initDeviceListView();
            // shared值设置为空
            SharedPreferenceUtils.saveSharedPreference(this,"coordinator_setting_terminal_name",
                    "coordinator_setting_terminal_key","");
        }
        if(mCoordinator == null) return;
        setToolbarTitle(mCoordinator.getName());
        // 显示协调器相关信息
        initCoordinatorIcon(mCoordinator);
    }

    /**
     * true shows the sort-finish text and false hides it. Its visibility is also what blocks the
     * settings button.
     */
    public void setSortState(boolean state) {
        sortFinishText.setVisibility(state ? View.VISIBLE : View.GONE);
    }
}
