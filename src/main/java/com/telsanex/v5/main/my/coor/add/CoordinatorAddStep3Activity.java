/*
 * Base screen for one coordinator-add step, whose subclasses supply initView, handleNext and
 * handleOther. onCreate sets the shared layout and calls init, which binds views, copies intent
 * extras into the protected fields, and then calls initView. Clicks on Next and Other pass a
 * fast-click check before reaching the subclass; the checkbox decides whether Next is clickable.
 * actionReg registers the given key for the current home and the room saved earlier. On success,
 * praseAddSuccess stores each returned terminal and its devices and opens DeviceAddStateActivity.
 * The Unbinder from init is released in onDestroy.
 */
package com.telsanex.v5.main.my.coor.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.main.my.coor.bean.RegWayResult;

/**
 * 打开协调器页面的抽象类，用来统一不同协调器的操作流程（例如不同配网方式等）
 */

public abstract class CoordinatorAddStep3Activity extends BaseActivity {
    @BindView(R.id.tv_add_title)
    protected TextView tvAddTitle;
    @BindView(R.id.iv_ys_reset)
    protected ImageView ivYSReset;
    @BindView(R.id.tv_ys_reset)
    protected TextView tvYSReset;
    @BindView(R.id.ctv_next_check)
    protected CheckedTextView ctvNextCheck;
    @BindView(R.id.tv_next)
    protected TextView tvNext;
    @BindView(R.id.tv_other)
    protected TextView tvOther;

    /**
     * Returned by ButterKnife.bind in init. It is null until init runs, hence the null check in
     * onDestroy.
     */
    private Unbinder bind;

    /**
     * wifiConfigType and coorType stay 0 when the intent has no matching int extra.
     */
    protected int wifiConfigType = 0;
    protected RegWayResult coordinatorResult;
    protected int coorType = 0;
    public String thinkId;

    protected String scanResult;

    protected String room;
    protected String deviceNo;
    protected boolean ysDevice;
    protected boolean ysBDevice;

    /**
     * 绑定配网信息
     */
    public void actionReg(String thinkkey) {
        // With no current home, or a home with no ID, nothing is sent and no dialog is shown.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String homeID = mCurHouseInfo.getHomeID();
        if (thinkkey == null) {
            return;
        }

        // The dialog opens before the request. Each outcome below hides it, the success path
        // before parsing the response.
        showCountTimeDialog(R.string.tip_configuring_network_msg, 60);
        // 读取添加协调器时选择的房间
        String roomName = SharedPreferenceUtils.getSharedPreferenceString(this, "coordinator_add_room_name", "coordinator_add_room_key");

        CoordinatorRequestUtils.reg(this, homeID, thinkkey, roomName, new MyObserver<THResult>(this, true) {
            @Override
            public void onSuccess(THResult thResult) {
                hideCountTimeDialog();
                praseAddSuccess(thResult);
            }

            @Override
            public void onFail(Throwable e, String errorCode) {
                hideCountTimeDialog();
                // Only error code 10020 shows a message, and its text resource is looked up by
                // name at runtime. Any other failure just closes the dialog.
                if (errorCode.equals("10020")) {
                    ToastUtils.myToast(CoordinatorAddStep3Activity.this, getResources().getIdentifier("ERROR_CODE_10020", "string", getPackageName()), false);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 处理配网成功的结果
     */
    private void praseAddSuccess(THResult thResult) {
        try {
            // A body without a "terminals" member ends the method with nothing stored and no
            // screen opened, as does an empty array.
            if (thResult.getBody() != null && thResult.getBody().get("terminals") != null) {
                JsonArray infoArray = thResult.getBody().get("terminals").getAsJsonArray();
                if (infoArray == null || infoArray.size() <= 0) {
                    return;
                }
                // Each terminal is handled on its own, so a response with two terminals stores
                // both and starts the result activity twice.
                for (int i = 0; i < infoArray.size(); i++) {
                    JsonObject term = infoArray.get(i).getAsJsonObject();
                    if (term == null) {
                        continue;
                    }
                    Gson gson = new Gson();
                    TbCoordinator coordinator = gson.fromJson(term, TbCoordinator.class);
                    CoordinatorTaskHandler.getInstance().put(coordinator);
                    // The terminal's stored devices are removed before the devices in this
                    // response are added. Afterwards the store holds exactly the devices the
                    // response lists for that terminal.
                    DeviceTaskHandler.getInstance().removeDevicesByTerminal(coordinator.getTerminalSequence());

                    JsonArray array = null;
                    // A "devices" member that is missing or not an array is treated as no devices;
                    // only the old ones are removed.
                    if (term.get("devices") != null && term.get("devices").isJsonArray()) {
                        array = term.get("devices").getAsJsonArray();
                    }
                    if (array != null && array.size() > 0) {
                        for (int j = 0; j < array.size(); j++) {
                            JsonElement element = array.get(j);
                            TbDevice device = gson.fromJson(element, TbDevice.class);
                            // 保存设备信息
                            DeviceTaskHandler.getInstance().put(device);
                        }
                    }
                    // 保存协调器配网成功状态
                    SharedPreferenceUtils.saveCoordinatorState(this, coordinator.getThinkID(), true);

                    // 跳转到设备添加结果页面
                    Intent intent = new Intent(this, DeviceAddStateActivity.class);
                    if (coordinator != null) {
                        intent.putExtra("coordinator", coordinator.getTerminalSequence());
                    }
                    intent.putExtra("coordinator_result", 0);
                    intent.putExtra("type", "10");
                    startActivity(intent);
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.hb_alarm_btn_back, R.id.tv_next, R.id.tv_other, R.id.ctv_next_check})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hb_alarm_btn_back:
                onBackPressed();
                break;
            case R.id.tv_next:
                if (isFastClick()) {
                    return;
                }
                handleNext();
                break;
            case R.id.tv_other:
                if (isFastClick()) {
                    return;
                }
                handleOther();
                break;
            case R.id.ctv_next_check:
                // toggle runs first, so both lines below read the new checked state, keeping
                // clickability and background in step.
                ctvNextCheck.toggle();
                tvNext.setClickable(ctvNextCheck.isChecked());
                tvNext.setBackgroundResource(ctvNextCheck.isChecked() ? R.drawable.btn_shadow_bg : R.drawable.btn_bg_unclikable);
                break;
            default:
                break;
        }
    }

    protected abstract void handleOther();

    protected abstract void handleNext();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_link_ap_step3_layout);
        init();
    }

    // 共用属性
    @Override
    public void init() {
        // Binding must come before the lines below, which read ctvNextCheck and set tvNext.
        bind = ButterKnife.bind(this);
        Intent intent = getIntent();
        wifiConfigType = getIntent().getIntExtra("wifi_config_type", 0);
        coorType = getIntent().getIntExtra("coor_type", 0);
        coordinatorResult = intent.getParcelableExtra("coordinator_result");
        scanResult = intent.getStringExtra("scan_result");
        room = intent.getStringExtra("room");
        deviceNo = intent.getStringExtra("device_no");
        ysBDevice = intent.getBooleanExtra("ys_b_device", false);
        ysDevice = intent.getBooleanExtra("ys_device", false);
        // Next starts disabled, with the unclickable background, unless the checkbox is already
        // checked in the layout.
        tvNext.setClickable(ctvNextCheck.isChecked());
        tvNext.setBackgroundResource(ctvNextCheck.isChecked() ? R.drawable.btn_shadow_bg : R.drawable.btn_bg_unclikable);
        thinkId = getIntent().getStringExtra("ThinkID");
        tvNext.setClickable(ctvNextCheck.isChecked());
        initView();
    }

    protected abstract void initView();

    /**
     * Closes the screen directly; the back button in onViewClicked also ends up here.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null) {
            bind.unbind();
        }
    }
}
