/*
 * Runs SmartLink pairing: startSmartLink broadcasts the SSID and password through
 * MulticastSmartLinker, and onLinked hands each found module to toRegisterDevice. The first
 * accepted module's MAC is looked up on the server for a thinkID, which actionReg registers under
 * the current home. A successful registration is stored locally and DeviceAddStateActivity opens
 * with result 0. Failures open it for a result with codes 1 to 4, and an OK result restarts
 * linking. The isSearching and isGetMac flags, shared by these callbacks, gate repeated lookups
 * and registrations.
 */
package com.telsanex.v5.main.my.coor.add.rseries.smartlink;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.hiflying.smartlink.ISmartLinker;
import com.hiflying.smartlink.OnSmartLinkListener;
import com.hiflying.smartlink.SmartLinkedModule;
import com.hiflying.smartlink.v7.MulticastSmartLinker;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.networkmodule.network.task.CoordinatorTaskHandler;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.main.my.coor.add.DeviceAddStateActivity;
import com.telsanex.v5.main.my.coor.add.PairNetWorkStateActivity;

public class RSeriesPairNetWorkStateActivity extends PairNetWorkStateActivity implements OnSmartLinkListener {
    public static final String TAG = "RSeriesPairNetWorkStateActivity";

    /**
     * Shared request code for the failure and reconnect screens; onActivityResult restarts linking
     * when either one returns RESULT_OK.
     */
    private static final int REQUEST_FAILED = 101;

    private ISmartLinker mSmartLinker;
    private String ssid = "";
    private String pwd = "";
    private String mMacAddress = "";
    private TbCoordinator coordinator;
    /**
     * Set true when linking starts, and cleared on lookup success, linker failures, back and
     * destroy. actionThinkIDByMac returns at once while it is false, which is what ends the 10022
     * retry loop.
     */
    private boolean isSearching = false;
    /**
     * Latches on the first accepted module so that later onLinked calls are ignored; it is cleared
     * only when a retry restarts linking.
     */
    private boolean isGetMac = false;

    @Override
    protected void initView() {
        super.initView();
        startSmartLink();
    }

    /**
     * 通过Mac获取ThinkID
     */
    private void actionThinkIDByMac() {
        // Without a current home ID the method returns silently, and no failure screen is shown.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null)
            return;

        String homeID = mCurHouseInfo.getHomeID();
        if (mMacAddress == null || !isSearching){
            return;
        }
        CoordinatorRequestUtils.thinkIDByMac(RSeriesPairNetWorkStateActivity.this, homeID, mMacAddress, new MyObserver(RSeriesPairNetWorkStateActivity.this, false) {
            @Override
            public void onFail(Throwable e, String errorCode) {
                // Error 10022 repeats the lookup at once, with no delay or attempt limit; only
                // isSearching turning false stops it. Other error codes do nothing here.
                if ("10022".equals(errorCode)) {
                    actionThinkIDByMac();
                }
            }

            @Override
            public void onSuccess(THResult data) {
                isSearching = false;
                String thinkId = null;
                JsonElement terminal = data.getBody() == null ? null : data.getBody().get("terminal");
                // A missing body, a terminal that is not a JSON object, or a terminal without
                // thinkID all lead to the failure screen.
                JsonObject body = terminal != null && terminal.isJsonObject() ? terminal.getAsJsonObject() : null;
                if (body == null || body.get("thinkID") == null) {
                    showFailedView();
                } else {
                    thinkId = body.get("thinkID").getAsString();
                    actionReg(thinkId);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 终端注册
     */
    private void actionReg(String thinkID) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null)
            return;

        String homeID = mCurHouseInfo.getHomeID();
        if (thinkID == null) {
            return;
        }

        CoordinatorRequestUtils.reg(this, homeID, thinkID, SharedPreferenceUtils.getSharedPreferenceString(this, "coordinator_add_room_name", "coordinator_add_room_key"), new MyObserver(RSeriesPairNetWorkStateActivity.this, false) {
            @Override
            public void onFail(Throwable e, String errorCode) {
                if ("10020".equals(errorCode) || "10021".equals(errorCode) || "10089".equals(errorCode)) {
                    // For these three codes the coordinator is read from the local database by
                    // thinkID so the reconnect screen can receive its terminal sequence;
                    // showReconnectView omits that extra when it is null.
                    coordinator = CoordinatorTaskHandler.getInstance().getCoordFromDBWithThinkID(thinkID);
                    showReconnectView(errorCode);
                } else {
                    showFailedView();
                }
            }

            @Override
            public void onSuccess(THResult data) {
                praseAddSuccess(data);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Inserts a colon after every second character except at the end, so A1B2C3D4E5F6 becomes
     * A1:B2:C3:D4:E5:F6 and an odd-length ABC becomes AB:C. Input already containing a colon is
     * returned unchanged.
     */
    private String formatMac(String mac) {
        StringBuffer macBuffer = new StringBuffer();
        if (mac.contains(":")) {
            return mac;
        } else {
            char[] charMac = mac.toCharArray();
            for (int i = 0; i < charMac.length; i++) {
                macBuffer.append(charMac[i]);
                if (i % 2 == 1 && i != charMac.length - 1) {
                    macBuffer.append(":");
                }
            }
        }
        return macBuffer.toString();
    }

    /**
     * Synchronized so that concurrent onLinked calls cannot both pass the isGetMac check. Once a
     * MAC is accepted, the lookup is posted to the UI thread and the linker is stopped.
     */
    private synchronized void toRegisterDevice(SmartLinkedModule module) {
        String mac = formatMac(module.getMac());
        // Compares the first two characters of the formatted MAC; a MAC shorter than two
        // characters makes substring throw.
        String macType = mac.substring(0, 2);

        if (macType.equals("04")) {
            // Modules starting with 04 are skipped without setting isGetMac, so a later module can
            // still be accepted.
            return;
        }

        mMacAddress = mac;
        if (!isGetMac && !TextUtils.isEmpty(mMacAddress)) {
            isGetMac = true;
            showRegisterState();
            runOnUiThread(() -> actionThinkIDByMac());
            if (mSmartLinker != null){
                mSmartLinker.stop();
            }
        }
    }

    /**
     * Handles each entry of the terminals array: it stores the entry as a coordinator and replaces
     * that terminal's cached devices. It then saves Wi-Fi and coordinator state and opens
     * DeviceAddStateActivity with result 0 and type 10. A missing or empty array returns without
     * opening any screen.
     */
    private void praseAddSuccess(THResult data) {
        try {
            if (data.getBody() == null || data.getBody().get("terminals") == null) {
                return;
            }

            JsonArray array = data.getBody().get("terminals").getAsJsonArray();
            if (array == null || array.size() <= 0) {
                return;
            }

            for (int i = 0; i < array.size(); i++) {
                JsonObject jsonCoord = array.get(i).getAsJsonObject();
                if (jsonCoord == null) {
                    continue;
                }

                coordinator = new Gson().fromJson(jsonCoord, TbCoordinator.class);
                CoordinatorTaskHandler.getInstance().put(coordinator);
                // Old devices of the terminal are removed before the response's devices are put,
                // so the local store mirrors the response instead of accumulating old entries.
                DeviceTaskHandler.getInstance().removeDevicesByTerminal(coordinator.getTerminalSequence());
                // 解析并存储终端与设备关联的json串
                if (jsonCoord.get("devices") != null && jsonCoord.get("devices").isJsonArray()) {
                    JsonArray jsonDevices = jsonCoord.get("devices").getAsJsonArray();
                    if (jsonDevices != null && jsonDevices.size() > 0) {
                        for (int j = 0; j < jsonDevices.size(); j++) {
                            JsonElement thinkDevice = jsonDevices.get(j);
                            TbDevice device = new Gson().fromJson(thinkDevice, TbDevice.class);
                            // 存入设备到数据库
                            DeviceTaskHandler.getInstance().put(device);
                        }
                    }
                }

                if (pairCountDownTime != null) {
                    pairCountDownTime.stopAnimation();
                }
                if (!ssid.isEmpty() && !pwd.isEmpty())
                    SharedPreferenceUtils.saveWifiPassword(this, ssid, pwd);
                SharedPreferenceUtils.saveCoordinatorState(this, coordinator.getThinkID(), true);

                Intent intent = new Intent(RSeriesPairNetWorkStateActivity.this, DeviceAddStateActivity.class);
                if (coordinator != null) {
                    intent.putExtra("coordinator", coordinator.getTerminalSequence());
                }
                intent.putExtra("coordinator_result", 0);
                intent.putExtra("type", "10");
                startActivity(intent);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    private void showFailedView() {
        Intent intent = new Intent(RSeriesPairNetWorkStateActivity.this, DeviceAddStateActivity.class);
        // Result 1 marks a plain failure. The screen is opened for a result so that a retry can
        // come back through onActivityResult.
        intent.putExtra("coordinator_result", 1);
        startActivityForResult(intent, REQUEST_FAILED);
    }

    private void showReconnectView(String errorCode) {
        if (!ssid.isEmpty() && !pwd.isEmpty()) {
            SharedPreferenceUtils.saveWifiPassword(RSeriesPairNetWorkStateActivity.this, ssid, pwd);
        }

        Intent intent = new Intent(RSeriesPairNetWorkStateActivity.this, DeviceAddStateActivity.class);
        if (coordinator != null) {
            intent.putExtra("coordinator", coordinator.getTerminalSequence());
        }
        // Maps the server code to the result shown: 10020 gives 2, 10021 gives 3 and 10089 gives
        // 4. Any other code sets no result extra.
        if ("10020".equals(errorCode)) {
            intent.putExtra("coordinator_result", 2);
        } else if ("10021".equals(errorCode)) {
            intent.putExtra("coordinator_result", 3);
        } else if ("10089".equals(errorCode)) {
            intent.putExtra("coordinator_result", 4);
        }
        startActivityForResult(intent, REQUEST_FAILED);
    }

    private void startSmartLink() {
        ssid = getIntent().getStringExtra("extra_wifi_ssid");
        pwd = getIntent().getStringExtra("extra_wifi_password");

        // The linker is a shared singleton; setMixType needs the concrete MulticastSmartLinker
        // type, hence the cast.
        mSmartLinker = MulticastSmartLinker.getInstance();
        ((MulticastSmartLinker) mSmartLinker).setMixType(1);
        mSmartLinker.setOnSmartLinkListener(this);
        try {
            // Set before start. If start throws, the exception is only logged, isSearching stays
            // true and no failure screen is shown.
            this.isSearching = true;
            mSmartLinker.start(this, pwd, ssid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only an OK result retries. isGetMac is cleared so a new module can be accepted, linking
        // restarts with the same intent credentials, and the countdown is reset.
        if (requestCode == REQUEST_FAILED && resultCode == Activity.RESULT_OK) {
            isGetMac = false;
            startSmartLink();
            resetCountDown();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.isSearching = false;
        if (pairCountDownTime != null) {
            pairCountDownTime.stopAnimation();
        }
        mSmartLinker.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pairCountDownTime != null) {
            pairCountDownTime.stopAnimation();
        }
        this.isSearching = false;
    }

    @Override
    public void onLinked(SmartLinkedModule module) {
        toRegisterDevice(module);
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onTimeOut() {
    }

    @Override
    public void onWifiConnected() {

    }

    @Override
    public void onWifiDisConnected() {

    }

    @Override
    public void onNetWorkFail() {
        // Linker-reported failures clear isSearching and show the failure screen with result 1.
        this.isSearching = false;
        showFailedView();
    }

    @Override
    public void onRegisterFail() {
        this.isSearching = false;
        showFailedView();
    }
}
