/*
 * First step of adding a coordinator: shows a power-up picture and keeps Next unclickable until
 * the user ticks the confirmation check. init copies the registration result, scan text, device
 * flags, subtype, Wi-Fi config type and ThinkID from the launching intent into fields for
 * subclasses. Subclasses decide in startNextActivity what Next does. They may call actionReg to
 * register the coordinator for the current home, and a successful reply goes to praseAddSuccess,
 * which stores each returned terminal with its devices and opens DeviceAddStateActivity.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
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

public abstract class CoordinatorAddStep1Activity extends BaseActivity {

    @BindView(R.id.iv_power)
    ImageView ivPower;
    @BindView(R.id.ctv_next_check)
    CheckedTextView ctvNextCheck;
    @BindView(R.id.tv_next)
    TextView tvNext;

    /**
     * Unbinder from ButterKnife.bind in init, released in onDestroy.
     */
    private Unbinder bind;
    public RegWayResult regWayResult;
    public boolean ysBDevice;
    public boolean ysDevice;
    public int coorSubType;
    public String scanResult;
    public String thinkId;
    /**
     * Read from the wifi_config_type extra, and 0 when that extra is absent.
     */
    protected int wifiConfigType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_link_ap_step1_layout);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null)
            bind.unbind();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void init() {
        // Binding must come first, because the lines below use tvNext and ctvNextCheck.
        bind = ButterKnife.bind(this);
        Intent intent = getIntent();
        regWayResult = intent.getParcelableExtra("coordinator_result");
        scanResult = intent.getStringExtra("scan_result");
        ysBDevice = intent.getBooleanExtra("ys_b_device", false);
        ysDevice = intent.getBooleanExtra("ys_device", false);
        coorSubType = intent.getIntExtra("coor_type", 0);
        wifiConfigType = getIntent().getIntExtra("wifi_config_type", 0);
        thinkId = getIntent().getStringExtra("ThinkID");
        // The next call overrides this one, so Next always starts unclickable whatever the check's
        // initial state.
        tvNext.setClickable(ctvNextCheck.isChecked());
        tvNext.setClickable(false);
        // A subtype from the intent takes precedence; only when it is 0 and a registration result
        // exists is it derived from the product model.
        if (regWayResult != null && coorSubType == 0) coorSubType = CoordinatorAddUtils.getCoorSubType(regWayResult.getProductModel());
        // Glide shows the bundled power mipmap if the remote picture fails to load.
        Glide.with(this).load("http://app-images.example/controller/NetWorkConfig/power.png")
                .error(R.mipmap.power)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivPower);
    }


    @OnClick({R.id.hb_alarm_btn_back, R.id.ctv_next_check, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hb_alarm_btn_back:
                onBackPressed();
                break;
            case R.id.ctv_next_check:
                // Ticking the check both enables Next and swaps its background between the
                // shadowed and unclickable styles.
                ctvNextCheck.toggle();
                tvNext.setClickable(ctvNextCheck.isChecked());
                tvNext.setBackgroundResource(ctvNextCheck.isChecked() ? R.drawable.btn_shadow_bg : R.drawable.btn_bg_unclikable);
                break;
            case R.id.tv_next:
                // Only Next is guarded against rapid repeat taps; the check and the back button
                // are not.
                if (isFastClick()) return;
                startNextActivity();
                break;
        }
    }

    public abstract void startNextActivity();

    public void actionReg(String homeSoftWareVersion) {

        // Nothing happens without a current house that has a HomeID, or when homeSoftWareVersion
        // is null.
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
            String homeID = mCurHouseInfo.getHomeID();
            if (homeSoftWareVersion != null) {
                // A 60-second countdown dialog covers the request, and every callback hides it.
                showCountTimeDialog(R.string.tip_configuring_network_msg, 60);
                // The room name sent is read from shared preferences under
                // coordinator_add_room_name and coordinator_add_room_key.
                CoordinatorRequestUtils.reg(this, homeID, homeSoftWareVersion, SharedPreferenceUtils.getSharedPreferenceString(this, "coordinator_add_room_name", "coordinator_add_room_key"),
                        new MyObserver<THResult>(this, true) {
                            @Override
                            public void onFail(Throwable e, String errorCode) {
                                hideCountTimeDialog();
                                // Only error code 10020 gets a toast, whose text is the string
                                // resource named ERROR_CODE_10020 looked up at run time; other
                                // failures just close the dialog.
                                if (errorCode.equals("10020")) {
                                    ToastUtils.myToast(CoordinatorAddStep1Activity.this, getResources().getIdentifier("ERROR_CODE_" + errorCode, "string", getPackageName()), false);
                                }

                            }

                            @Override
                            public void onSuccess(THResult result) {
                                hideCountTimeDialog();
                                praseAddSuccess(result);

                            }

                            @Override
                            public void onFinish() {
                                hideCountTimeDialog();

                            }
                        });
            }

        }
    }

    protected void praseAddSuccess(THResult result) {
        // Only JsonSyntaxException from Gson mapping is caught, and other runtime errors
        // propagate.
        try {
            if (result.getBody() != null && result.getBody().get("terminals") != null) {
                JsonArray array = result.getBody().get("terminals").getAsJsonArray();
                // An empty terminals array ends here without opening any screen.
                if (array == null || array.size() <= 0) return;
                for (int i = 0; i < array.size(); i++) {
                    JsonObject obj = array.get(i).getAsJsonObject();
                    if (obj == null) continue;
                    TbCoordinator coordinator = new Gson().fromJson(obj, TbCoordinator.class);
                    // Each terminal's stored devices are removed before the reply's devices are
                    // put, so that terminal's device set is replaced rather than merged. A
                    // terminal with no devices array ends up with no devices.
                    CoordinatorTaskHandler.getInstance().put(coordinator);
                    DeviceTaskHandler.getInstance().removeDevicesByTerminal(coordinator.getTerminalSequence());
                    if (obj.get("devices") != null && obj.get("devices").isJsonArray()) {
                        JsonArray deviceArray = obj.get("devices").getAsJsonArray();
                        if (deviceArray != null && deviceArray.size() > 0) {
                            for (int j = 0; j < deviceArray.size(); j++) {
                                JsonElement device = deviceArray.get(j);
                                TbDevice tbDevice = new Gson().fromJson(device, TbDevice.class);
                                DeviceTaskHandler.getInstance().put(tbDevice);
                            }
                        }
                    }
                    // Marks the coordinator state for this ThinkID as true in shared preferences.
                    SharedPreferenceUtils.saveCoordinatorState(this, coordinator.getThinkID(), true);
                    // The activity is started inside the loop, so a reply with several terminals
                    // starts one DeviceAddStateActivity per terminal.
                    Intent intent = new Intent(this, DeviceAddStateActivity.class);
                    if (coordinator != null) intent.putExtra("coordinator", coordinator.getTerminalSequence());
                    intent.putExtra("coordinator_result", 0);
                    intent.putExtra("type", "10");
                    startActivity(intent);
                }

            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
}
