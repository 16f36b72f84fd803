/*
 * Runs step two of the YS coordinator add flow: it sets the activation screen's text and image,
 * then on activation either skips straight to step three for B devices or registers the scanned
 * device with the current home. A successful registration rebuilds the local coordinator and
 * device records from the server reply and moves on with the last device number found. A failure
 * coded "10020" falls back to the coordinator already stored for this ThinkID and opens step three
 * with its first device number and the C flag set. Every path into step three goes through
 * startStep3Activity, which forwards the shared flow state.
 */
package com.telsanex.v5.main.my.coor.add.ys;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.main.CoordinatorProductModel;
import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep2Activity;

import java.util.List;

/**
 * 萤石设备配置流程
 */
public class YSCoordinatorAddStep2Activity extends CoordinatorAddStep2Activity {

    @Override
    protected void initView() {
        tvActivationDevice.setText(R.string.active_camera);
        ivActivation.setBackgroundResource(R.mipmap.yingshi);
        tvActivation.setText(R.string.link_btn3);
    }

    @Override
    protected void startActivation() {
        // B devices skip server registration, so step three gets an empty device number and the C
        // flag false.
        if (ysBDevice){
            startStep3Activity("",false);
        }else {
            actionReg(scanResult);
        }
    }

    /**
     * Needs a selected house with a home ID; without one it returns with no request and no
     * navigation. The room name comes from shared preferences saved earlier in the flow, not from
     * the intent.
     */
    private void actionReg(String scanResult) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null)
            return;
        String homeID = mCurHouseInfo.getHomeID();
        String roomName = SharedPreferenceUtils.getSharedPreferenceString(this, "coordinator_add_room_name", "coordinator_add_room_key");
        CoordinatorRequestUtils.reg(this, homeID, thinkId,roomName, new MyObserver<THResult>(YSCoordinatorAddStep2Activity.this, true) {
            @Override
            public void onSuccess(THResult thResult) {
                updateDeviceData(thResult);
            }

            @Override
            public void onFail(Throwable e, String message) {
                // 萤石设备已存在
                if (message.equals("10020")) {
                    // Proceeds only if a coordinator is stored for this ThinkID, its product model
                    // is YSV_A, YSV_B or YSV_C, and its first stored device is non-null; any other
                    // case ends without feedback.
                    TbCoordinator coor = CoordinatorTaskHandler.getInstance().getCoordFromDBWithThinkID(thinkId);
                    if (coor != null && (coor.getProductModel().equals(CoordinatorProductModel.YSV_A.getProductModel())
                            || coor.getProductModel().equals(CoordinatorProductModel.YSV_B.getProductModel())
                            || coor.getProductModel().equals(CoordinatorProductModel.YSV_C.getProductModel()))) {
                        List<TbDevice> devices = DeviceTaskHandler.getInstance().getCoordDevicesFromDB(coor.getTerminalSequence());
                        if (devices != null && devices.size() > 0 && devices.get(0) != null) {
                            //进入修改萤石信息
                            startStep3Activity(devices.get(0).getDeviceNo(), true);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Expects the reply body to hold a terminals array; each terminal is parsed into a
     * coordinator, and each entry of its devices array into a device, all written to the local
     * stores.
     */
    private void updateDeviceData(THResult thResult) {
        JsonElement terminals = thResult.getBody().get("terminals");
        JsonArray ters = terminals.getAsJsonArray();
        TbCoordinator coordinator = null;
        TbDevice device = null;
        if (ters != null && ters.size() > 0) {
            for (int i = 0; i < ters.size(); i++) {
                JsonElement terminalElement = ters.get(i);
                if (terminalElement != null) {
                    JsonObject terObj = terminalElement.getAsJsonObject();
                    coordinator = new Gson().fromJson(terminalElement, TbCoordinator.class);
                    // Old devices of the terminal are removed before the new ones are put, so its
                    // device list reflects this reply alone.
                    DeviceTaskHandler.getInstance().removeDevicesByTerminal(coordinator.getTerminalSequence());
                    CoordinatorTaskHandler.getInstance().put(coordinator);
                    if (terObj.get("devices") != null && terObj.get("devices").isJsonArray()) {
                        JsonArray devicesArray = terObj.get("devices").getAsJsonArray();
                        if (devicesArray != null && devicesArray.size() > 0) {
                            for (int y = 0; y < devicesArray.size(); y++) {
                                JsonElement deviceElement = devicesArray.get(y);
                                device = new Gson().fromJson(deviceElement, TbDevice.class);
                                DeviceTaskHandler.getInstance().put(device);
                            }
                        }
                    }
                }
            }
        }

        // coordinator and device hold the last ones parsed, so with two terminals the model check
        // uses the second, and device may come from the first if the second lists no devices.
        if (coordinator != null && (coordinator.getProductModel().equals(CoordinatorProductModel.YSV_A.getProductModel())
                || coordinator.getProductModel().equals(CoordinatorProductModel.YSV_B.getProductModel())
                || coordinator.getProductModel().equals(CoordinatorProductModel.YSV_C.getProductModel()))) {
            if (device != null && device.getDeviceNo() != null) {
                //修改萤石信息
                startStep3Activity(device.getDeviceNo(), false);
            }
        }
    }

    /**
     * ysCDevice is true only from the existing-device fallback in onFail, and false after a new
     * registration or for a B device.
     */
    private void startStep3Activity(String deviceNo, boolean ysCDevice) {
        Intent intent = new Intent(this, YSCoordinatorAddStep3Activity.class);
        intent.putExtra("coordinator_result", regWayResult);
        intent.putExtra("scan_result", scanResult);
        intent.putExtra("ThinkID", thinkId);
        intent.putExtra("device_no", deviceNo);
        intent.putExtra("ys_b_device", ysBDevice);
        intent.putExtra("ys_device", ysDevice);
        intent.putExtra("ys_c_device", ysCDevice);
        startActivity(intent);
    }
}
