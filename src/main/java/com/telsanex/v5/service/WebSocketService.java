/*
 * Connects a WebSocket push channel to the rest of the app. The service sets itself as the
 * WsManager singleton's message and connection-status listener, and on creation starts a reconnect
 * once a stored user name, access token and current house are all present. After every successful
 * connection it sends a LINK login message built from the access token, the Android ID and the
 * current home ID. Each typed push callback reads its payload, updates the matching device,
 * countdown or local pattern record through the task-handler singletons, and posts an EventBus
 * event so subscribed screens can refresh. It also holds a geofence broadcast receiver and an
 * EventBus subscription for reconnect requests, and releases both in onDestroy.
 */
package com.telsanex.v5.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.telsanex.basemodule.utils.LogUtils;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.TimeUtils;
import com.telsanex.networkmodule.bean.device.TbDevCountDown;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.pattern.TbLocalPattSetting;
import com.telsanex.networkmodule.event.CloseAndReconnectEvent;
import com.telsanex.networkmodule.event.CoorSyncDataEvent;
import com.telsanex.networkmodule.event.CoordinatorDeviceEvent;
import com.telsanex.networkmodule.event.CoordinatorEvent;
import com.telsanex.networkmodule.event.DeviceEvent;
import com.telsanex.networkmodule.event.ReceiveMessageEvent;
import com.telsanex.networkmodule.event.UDPEvent;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.networkmodule.websocket.WsManager;
import com.telsanex.networkmodule.websocket.bean.SocketColorLightSelUICustomKey;
import com.telsanex.networkmodule.websocket.bean.SocketCoordOnlineState;
import com.telsanex.networkmodule.websocket.bean.SocketCountDownInfo;
import com.telsanex.networkmodule.websocket.bean.SocketDataUpdate;
import com.telsanex.networkmodule.websocket.bean.SocketDeviceInfoBean;
import com.telsanex.networkmodule.websocket.bean.SocketDeviceSensorState;
import com.telsanex.networkmodule.websocket.bean.SocketFirmwareUpdate;
import com.telsanex.networkmodule.websocket.bean.SocketHomeStayShareChange;
import com.telsanex.networkmodule.websocket.bean.SocketLocalPatternSync;
import com.telsanex.networkmodule.websocket.bean.SocketTerminalSyncData;
import com.telsanex.networkmodule.websocket.request.Action;
import com.telsanex.v5.geofence.GeoFenceReceiver;
import com.telsanex.v5.main.my.coor.bean.Firmware;
import com.telsanex.v5.main.my.coor.bean.FirmwareEvent;
import com.telsanex.v5.main.my.coor.bean.LocalPatternEvent;
import com.telsanex.v5.util.Utils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 长连接通讯服务
 */

public class WebSocketService extends Service implements WsManager.OnReceiveMessageInterface,WsManager.OnConnectStatusListener{

    /**
     * Holds the default bus, which is registered in onCreate and unregistered in onDestroy. The
     * push handlers post through EventBus.getDefault(), which returns this same instance.
     */
    private EventBus eventBus;
    private static final  String TAG = "WebSocketService";
    private static final String DEF_RELEASE_URL = "ws://dev-wss.company.example:32012";
    /**
     * Snapshot filled by checkIsLogin and used only for its reconnect check; doAuth looks up the
     * current house again instead of reading this field.
     */
    TbHouseListInfo curHouse;
    String username, accessToken;

    /**
     * The same instance must be passed to unregisterReceiver in onDestroy, so it is kept in a
     * field rather than created inline.
     */
    private GeoFenceReceiver geoFenceReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so other components can only start this service, not bind to
        // it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        geoFenceReceiver = new GeoFenceReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // The receiver only gets broadcasts that carry this exact action string.
        intentFilter.addAction("com.telsanex.v5.geofence.round");
        registerReceiver(geoFenceReceiver, intentFilter);
        LogUtils.d(TAG, "onCreate");
        eventBus = EventBus.getDefault();
        // EventBus registration and the WsManager listeners are set up before checkIsLogin, so the
        // connection it may start reports back to this service.
        eventBus.register(this);
        initListener();
        checkIsLogin();
    }

    private void checkIsLogin(){
        username = SharedPreferenceUtils.getUsername(getApplicationContext());
        accessToken = SharedPreferenceUtils.getAccessToken(getApplicationContext());
        curHouse = HomeTaskHandler.getInstance().getCurHouse(this);
        // Only null blocks the reconnect; an empty user name or token still passes this check.
        if(username != null && accessToken != null && curHouse != null){
            // The same call is made by the CloseAndReconnectEvent subscriber, so both a fresh
            // start and an explicit request rebuild the socket the same way.
            WsManager.getInstance().closeAndReconnect();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns the default Service result, adding no restart behaviour of its own.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreate, so the receiver and the bus stop delivering
        // to a destroyed service.
        unregisterReceiver(geoFenceReceiver);
        eventBus.unregister(this);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
    }

    private void sendMessageEventBus(String message){
        // Wraps raw text in a ReceiveMessageEvent and logs it under the "EventBus" tag before
        // posting.
        LogUtils.d("EventBus","send " + message);
        EventBus.getDefault().post(new ReceiveMessageEvent(message));
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // Both callbacks point at this service, so every parsed push and every connection change
        // arrives in the methods below.
        WsManager.getInstance().setReceiveMessageInterface(this);
        WsManager.getInstance().setStatusListener(this);
    }


    /**
     * 设备数据与UI,操作无关数据推送
     * @param socketDataUpdate
     */
    @Override
    public void onReceiveDataUpdatePush(SocketDataUpdate socketDataUpdate) {
        // Type "1" with isUpdate "1" signals that the coordinator list finished syncing. Type "2"
        // carries a coordinator number in typeValue; for example, typeValue "A1" posts
        // CoordinatorDeviceEvent("A1"). Any other type is ignored.
        String type = socketDataUpdate.getDataUpdate().getType();//终端类型 1-协调器
        String typeValue = socketDataUpdate.getDataUpdate().getTypeValue();
        String isUpdate = socketDataUpdate.getDataUpdate().getIsUpdate();//是否新版本同步

        if(type.equals("1")){
            if(isUpdate != null && isUpdate.equals("1")){
                //协调器列表数据同步完成
                EventBus.getDefault().post(new CoordinatorEvent());
            }
        }else if(type.equals("2")){
            // An empty coordinator number posts nothing, so subscribers never receive a blank key.
            if(!TextUtils.isEmpty(typeValue)){
                //根据协调器编号获取设备列表
                EventBus.getDefault().post(new CoordinatorDeviceEvent(typeValue));
            }
        }
    }

    /**
     * 终端数据同步数据推送
     * @param socketTerminalSyncData
     */
    @Override
    public void onReceiveTerminalSyncDataPush(SocketTerminalSyncData socketTerminalSyncData) {
        if (socketTerminalSyncData.getSyncData() != null) {
            // Both sequence numbers must be non-empty. The percent and state values are copied as
            // they arrive, even if they are null.
            if (!socketTerminalSyncData.getSyncData().getCoordSequence().isEmpty() && !socketTerminalSyncData.getSyncData().getTerminalSequence().isEmpty()) {
                String coordSequence = socketTerminalSyncData.getSyncData().getCoordSequence();
                String terminalSequence = socketTerminalSyncData.getSyncData().getTerminalSequence();
                String syncPercent = socketTerminalSyncData.getSyncData().getSyncPercent();
                String syncState = socketTerminalSyncData.getSyncData().getSyncState();
                CoorSyncDataEvent coorSyncDataEvent = new CoorSyncDataEvent();
                coorSyncDataEvent.setCoordSequence(coordSequence);
                coorSyncDataEvent.setTerminalSequence(terminalSequence);
                coorSyncDataEvent.setSyncPercent(syncPercent);
                coorSyncDataEvent.setSyncState(syncState);
                EventBus.getDefault().post(coorSyncDataEvent);
            }
        }
    }

    /**
     * 协调器在线状态推送
     * @param coordOnlineState
     */
    @Override
    public void onReceiveCoordOnlineStatePush(SocketCoordOnlineState coordOnlineState) {
        // Only an offline push (isOnline "0") changes anything here; online pushes for the
        // coordinator leave its devices untouched.
        String coordSequence = coordOnlineState.getCoord().getCoordSequence();
        String isOnline = coordOnlineState.getCoord().getIsOnline();

        if(coordSequence != null && !coordSequence.isEmpty()){
            List<TbDevice> devices = DeviceTaskHandler.getInstance().getCoordDevicesFromDBByCoordSequence(coordSequence);
            //如果协调器状态是离线
            if(isOnline != null && isOnline.equals("0")) {
                //刷新协调器下设备在线状态为离线
                if (devices != null && devices.size() > 0) {
                    // Each device stored under the coordinator is marked offline, saved and
                    // announced on its own. A coordinator with three devices causes three database
                    // writes and three DeviceEvents.
                    for (TbDevice device : devices) {
                        String deviceNo = device.getDeviceNo();
                        device.setIsOnline("0");
                        //更新数据库
                        DeviceTaskHandler.getInstance().put(device);
                        //发送数据更新状态
                        EventBus.getDefault().post(new DeviceEvent(deviceNo));
                    }
                }
            }
        }
    }

    /**
     * 设备状态推送
     * @param deviceInfoBean
     */
    @Override
    public void onReceiveDeviceInfoPush(SocketDeviceInfoBean deviceInfoBean) {
        // Null fields in the push leave the stored values unchanged; only non-null state, value
        // and online flag overwrite the record.
        String deviceNo = deviceInfoBean.getDevice().getDeviceNo();
        String state = deviceInfoBean.getDevice().getState();
        String value = deviceInfoBean.getDevice().getValue();
        String isOnline = deviceInfoBean.getDevice().getIsOnline();
        if(deviceNo != null && !deviceNo.isEmpty()){
            TbDevice device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
            // The countdown is read before any field changes, so the state check further down acts
            // on the record as loaded.
            TbDevCountDown countDown = device != null ? device.getCountDown() : null;
            if(device != null){
                int deviceClass = Utils.getDeviceClass(device.getType());//设备大类
                if(state != null){
                    device.setState(state);
                }
                if(value != null){
                    // Class 2 devices need a value containing "brightnessvalue", and class 9
                    // devices need "colorvalue". Otherwise the method returns here, so nothing is
                    // saved and no DeviceEvent is posted, even though the state was already set on
                    // the in-memory object.
                    if(deviceClass==2&&!value.contains("brightnessvalue")){
                        Log.e("","");
                        return;
                    }
                    if(deviceClass==9&&!value.contains("colorvalue")){
                        Log.e("","");
                        return;
                    }
                    Log.e("deviceValue",value);
                    device.setValue(value);
                }
                if(isOnline != null){
                    device.setIsOnline(isOnline);
                }
                // A state of "0" marks an active countdown as unused (isUse "0"), but only when
                // that countdown has a non-empty number.
                if(countDown != null && countDown.getCountDownNo() != null && !countDown.getCountDownNo().isEmpty()){
                    if(state != null && state.equals("0")){
                        countDown.setIsUse("0");
                        device.setCountDown(countDown);
                    }
                }
                DeviceTaskHandler.getInstance().put(device);
            }
            // Posted whenever deviceNo is non-empty, even if no stored device matched.
            EventBus.getDefault().post(new DeviceEvent(deviceNo));

        }
    }

    /**
     * Home-stay share changes are received but not acted on.
     */
    @Override
    public void onReceiveHomeStayShareChangePush(SocketHomeStayShareChange homeStayShareChange) {

    }

    /**
     * 彩灯界面自定义按键推送
     * @param receiveColorLightSelUICustomKey
     */
    @Override
    public void onReceiveColorLightSelUICustomKeyPush(SocketColorLightSelUICustomKey receiveColorLightSelUICustomKey) {
        // The custom key is written even when it is null, replacing whatever value was stored
        // before.
        String deviceNo = receiveColorLightSelUICustomKey.getDevice().getDeviceNo();
        String selUICustomKey = receiveColorLightSelUICustomKey.getDevice().getSelUICustomKey();
        if (deviceNo != null && !deviceNo.isEmpty()) {
            TbDevice device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);

            if (device != null) {
                device.setSelUICustomKey(selUICustomKey);
                DeviceTaskHandler.getInstance().put(device);
                EventBus.getDefault().post(new DeviceEvent(deviceNo));
            }

        }
    }

    /**
     * 设备传感器数据推送
     * @param deviceSensorState {@link SocketDeviceSensorState}
     */
    @Override
    public void onReceiveDeviceSensorStatePush(SocketDeviceSensorState deviceSensorState) {
        // Only sensorState is saved to the device. sensorStateValue is logged for the other
        // subtypes and types, and is not stored.
        String deviceNo = deviceSensorState.getDevice().getDeviceNo();
        String sensorState = deviceSensorState.getDevice().getSensorState();
        String sensorStateValue = deviceSensorState.getDevice().getSensorStateValue();
        if(deviceNo != null && !deviceNo.isEmpty()){
            TbDevice device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
            if(device != null){
                if(sensorState != null){
                    device.setSensorState(sensorState);
                }
                if(sensorStateValue != null){
                    if(!device.getSubType().equals("9056")&& !device.getSubType().equals("9016") && !device.getType().equals("10005") && !device.getSubType().equals("9066")) {
                        Log.e("deviceValue", sensorStateValue);
                    }
                }
                DeviceTaskHandler.getInstance().put(device);
                // Unlike the other device pushes, this DeviceEvent is built with a second argument
                // of true.
                EventBus.getDefault().post(new DeviceEvent(deviceNo, true));
            }
        }
    }


    @Override
    public void onReceiveFirmwareUpdatePush(SocketFirmwareUpdate socketFirmwareUpdate) {
        // Copies the firmware progress into a Firmware object without touching the database;
        // updateVersion and updateState go into the upgradeVersion and upgradeState setters.
        String terminalSequence = socketFirmwareUpdate.getFirmwareInfo().getTerminalSequence();
        String curVersion = socketFirmwareUpdate.getFirmwareInfo().getCurVersion();
        String updateVersion = socketFirmwareUpdate.getFirmwareInfo().getUpdateVersion();
        String updatePercent = socketFirmwareUpdate.getFirmwareInfo().getUpdatePercent();
        String updateContent = socketFirmwareUpdate.getFirmwareInfo().getUpdateContent();
        String updateState = socketFirmwareUpdate.getFirmwareInfo().getUpdateState();
        Firmware firmware = new Firmware();
        firmware.setTerminalSequence(terminalSequence);
        firmware.setCurVersion(curVersion);
        firmware.setUpgradeVersion(updateVersion);
        firmware.setUpdatePercent(updatePercent);
        firmware.setUpdateContent(updateContent);
        firmware.setUpgradeState(updateState);
        EventBus.getDefault().post(new FirmwareEvent(firmware));
    }

    @Override
    public void onReceiveCountDownInfoPush(SocketCountDownInfo receiveCountDownInfoPush) {
        String countDownNo = receiveCountDownInfoPush.getCountDown().getCountDownNo();
        receiveCountDownInfoPush.getCountDown().getType();
        // typeNo is used as the device number. It is required, because the countdown is attached
        // to the device stored under that number.
        String typeNo = receiveCountDownInfoPush.getCountDown().getTypeNo();
        String delayTime = receiveCountDownInfoPush.getCountDown().getDelayTime();
        String surplus = receiveCountDownInfoPush.getCountDown().getSurplus();
        String isUse = receiveCountDownInfoPush.getCountDown().getIsUse();

        if (typeNo != null && !typeNo.isEmpty()) {
            TbDevice device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(typeNo);
            TbDevCountDown countDown = new TbDevCountDown();
            countDown.setDeviceNo(typeNo);
            if (countDownNo != null) {
                countDown.setCountDownNo(countDownNo);
            }
            if (delayTime != null) {
                countDown.setDelayTime(delayTime);
            }
            if (surplus != null) {
                countDown.setSurplus(surplus);
                try {
                    // The execute time is now plus the remaining seconds, plus 200 ms. For
                    // example, surplus "30" at time T gives T + 30,200 ms, formatted by
                    // millis2String. A non-numeric surplus is caught, leaving the execute time
                    // unset while surplus is still stored.
                    countDown.setExecuteTime(TimeUtils.millis2String(System.currentTimeMillis() + (Long.parseLong(surplus) * 1000) + 200));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (isUse != null) {
                countDown.setIsUse(isUse);
            }
            // The new countdown replaces the device's countdown only if the device exists and the
            // push carried a non-empty countdown number; otherwise nothing is saved and no event
            // is posted.
            if(device != null && countDown.getDeviceNo() != null && countDown.getCountDownNo() != null && !countDown.getCountDownNo().isEmpty()){
                device.setCountDown(countDown);
                DeviceTaskHandler.getInstance().put(device);
                EventBus.getDefault().post(new DeviceEvent(typeNo));
            }
        }
    }

    /**
     * 情景联动组件局部同步
     * @param socketLocalPatternSync {@link SocketLocalPatternSync}
     */
    @Override
    public void onReceiveLocalPatternSyncPush(SocketLocalPatternSync socketLocalPatternSync) {
        String localPatternNo = socketLocalPatternSync.getLocalPattern().getLocalPatternNo();
        String updateState = socketLocalPatternSync.getLocalPattern().getUpdateState();
        String updatePercent = socketLocalPatternSync.getLocalPattern().getUpdatePercent();
        // Missing state or percent defaults to "0", so the event never carries null in these
        // fields and the comparison below cannot throw.
        if(updateState == null || updateState.isEmpty()) updateState = "0";
        if(updatePercent == null || updatePercent.isEmpty()) updatePercent = "0";

        // Only the exact string "100" marks the stored pattern setting as synced; other strings
        // leave it unchanged.
        if (updatePercent.equals("100")) {
            TbLocalPattSetting localPattSetting = PatternTaskHandler.getInstance().getLocalPatternSetByPatternNo(localPatternNo);
            if (localPattSetting != null) {
                localPattSetting.setIsSync("1");
                PatternTaskHandler.getInstance().put(localPattSetting);
            }
        }
        // The progress event is posted on every push, whether or not the setting was found or
        // updated.
        LocalPatternEvent localPatternEvent = new LocalPatternEvent();
        localPatternEvent.setLocalPatternNo(localPatternNo);
        localPatternEvent.setUpdateState(updateState);
        localPatternEvent.setUpdatePercent(updatePercent);
        EventBus.getDefault().post(localPatternEvent);
    }

    @Override
    public void onConnected() {
        // Runs on every connection, reconnects included, so each new socket logs in again.
        doAuth();
    }

    /** 发送长连接登录认证消息 **/
    private void doAuth() {
        // Reads the current house at send time instead of using the curHouse field filled by
        // checkIsLogin.
        TbHouseListInfo curHouse = HomeTaskHandler.getInstance().getCurHouse(this);
        // The Android ID is sent as the deviceToken field of the login message.
        String macId = Settings.Secure.getString(getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        // The message is the word LINK followed by a JSON object built by string concatenation,
        // carrying the token, device token, a fixed client ID, an empty clientValue and the home
        // ID.
        String loginMessage = "LINK {\"accessToken\":\"" + SharedPreferenceUtils.getAccessToken(getApplicationContext()) + "\",\"deviceToken\":\"" + macId + "\",\"clientID\":\"HomeApp_Client_Android\",\"clientValue\":\"\",\"homeID\":\"" + curHouse.getHomeID() + "\"}";
        // Sent as a LOGIN action with null as the second argument.
        WsManager.getInstance().sendReq(Action.LOGIN,null,loginMessage);
    }

    @Override
    public void onDisconnect() {
        // Only logged. This service starts a reconnect only from checkIsLogin and the
        // CloseAndReconnectEvent subscriber.
        LogUtils.e("连接断开");
    }

    @Override
    public void onConnectError() {
        LogUtils.e("连接发生错误");
    }

    @Override
    public void onUDPConnect() {
        // An empty-message UDPEvent signals the connection itself, while onReceiveMessage wraps
        // each received text.
        EventBus.getDefault().post(new UDPEvent(""));
    }

    @Override
    public void onReceiveMessage(String message) {
        //处理所有的udp 广播
        EventBus.getDefault().post(new UDPEvent(message));
    }

    /**
     * 长连接断开重新连接
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseAndReconnectEvent event) {
        // MAIN thread mode means the close-and-reconnect runs on the Android main thread,
        // whichever thread posted the event.
        WsManager.getInstance().closeAndReconnect();
    }

}
