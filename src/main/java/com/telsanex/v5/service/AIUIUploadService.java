/*
 * Uploads the home's devices, floors, scenes and rooms to an iFlytek AIUI agent as dynamic entity
 * resources. The first intent only creates the agent, using settings read from an asset. When the
 * agent delivers event type 13, onEvent builds four Base64 resource payloads and sends them after
 * a type 7 message. For each sync reply with sync_dtype 3 and arg2 0, processCmdReturnEvent sends
 * the type 10 message built by enableDynamicObject. Later intents to the same instance resend the
 * data directly.
 */
package com.telsanex.v5.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.iflytek.aiui.AIUIAgent;
import com.iflytek.aiui.AIUIEvent;
import com.iflytek.aiui.AIUIListener;
import com.iflytek.aiui.AIUIMessage;
import com.telsanex.basemodule.utils.LogUtils;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.floor.TbFloor;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.FloorTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.util.Base64Utils;
import com.telsanex.v5.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AIUIUploadService extends IntentService implements AIUIListener {

    public static final String TAG = AIUIUploadService.class.getSimpleName();

    public AIUIUploadService() {
        super("AIUIUploadService");
    }

    /**
     * Null until the first intent. onHandleIntent and the listener callbacks share it.
     */
    private AIUIAgent mAIUIAgent;

    /**
     * 打开动态实体
     */
    private void enableDynamicObject() {
        // Produces {"audioparams":{"pers_param":"{\"uid\":\"\"}"}}. The pers_param value is JSON
        // text stored as a string, not a nested object.
        JsonObject params = new JsonObject();

        JsonObject audioSettings = new JsonObject();
        audioSettings.addProperty("pers_param", "{\"uid\":\"\"}");
        params.add("audioparams", audioSettings);
        AIUIMessage msg = new AIUIMessage(10, 0, 0, params.toString(), null);
        // With no agent yet, the message is silently dropped.
        if (mAIUIAgent != null) {
            mAIUIAgent.sendMessage(msg);
        }
    }

    /**
     * 获取AIUI参数
     */
    private String getAIUIParams(Context context) {
        // Returns "" when the asset cannot be read or is not valid JSON. Passing the text through
        // JSONObject checks it and re-serialises it.
        String params = "";

        AssetManager assetManager = context.getResources().getAssets();
        try {
            InputStream ins = assetManager.open("cfg/aiui_phone.cfg");
            // The buffer is sized by available() and filled with a single read call.
            byte[] buffer = new byte[ins.available()];

            ins.read(buffer);
            ins.close();

            // Decoded with the platform default charset.
            params = new String(buffer);
            JSONObject json = new JSONObject(params);
            params = json.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 解析设备动态词条信息
     */
    private String praseDeviceDate() {
        // Each of the four builders uses the same shape: a param object with id_name uid, an empty
        // id_value and a res_name, plus data. data is the Base64 of one JSON object per line. For
        // example, two voice-capable devices give two lines, each ending in a newline, before
        // encoding.
        JsonObject param = new JsonObject();
        param.addProperty("id_name", "uid");
        param.addProperty("id_value", "");
        param.addProperty("res_name", "TELSANEX.device");
        JsonObject paramTop = new JsonObject();
        paramTop.add("param", param);
        String stringBase64 = "";
        List<TbDevice> tbDeviceList = DeviceTaskHandler.getInstance().getDevicesAllOrderFromDB();
        for (TbDevice tbDevice : tbDeviceList) {
            // Only devices that Utils.isSupportVoice accepts for their type and subtype are
            // uploaded.
            if (Utils.isSupportVoice(tbDevice.getType(), tbDevice.getSubType())) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("deviceNo", tbDevice.getDeviceNo());
                jsonObject.addProperty("deviceName", tbDevice.getName());
                stringBase64 += jsonObject.toString() + "\n";
            }
        }
        paramTop.addProperty("data", Base64Utils.getStringBase64(stringBase64));
        return paramTop.toString();
    }

    /**
     * 解析楼层动态词条信息
     */
    private String praseFloorDate() {
        JsonObject param = new JsonObject();
        param.addProperty("id_name", "uid");
        param.addProperty("id_value", "");
        param.addProperty("res_name", "TELSANEX.floor");
        JsonObject paramTop = new JsonObject();
        paramTop.add("param", param);
        String stringBase64 = "";
        List<TbFloor> tbFloorList = FloorTaskHandler.getInstance().getAll();
        for (TbFloor tbFloor : tbFloorList) {
            // Floors without a number are skipped. The spoken name is derived from the number
            // through parseFloorNo, not taken from a stored name.
            if (TextUtils.isEmpty(tbFloor.getFloorNo())) {
                continue;
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("floorNo", tbFloor.getFloorNo());
            jsonObject.addProperty("floorName", FloorRoomNameParse.parseFloorNo(this, tbFloor.getFloorNo()));
            stringBase64 += jsonObject.toString() + "\n";
        }
        paramTop.addProperty("data", Base64Utils.getStringBase64(stringBase64));
        return paramTop.toString();
    }

    /**
     * 解析情景动态词条信息
     */
    private String prasePatternDate() {
        JsonObject param = new JsonObject();
        param.addProperty("id_name", "uid");
        param.addProperty("id_value", "");
        param.addProperty("res_name", "TELSANEX.sence");
        JsonObject paramTop = new JsonObject();
        paramTop.add("param", param);
        String stringBase64 = "";
        // Every scene is included without filtering, under the keys patternNo and senceName.
        List<TbPattern> tbPatternList = PatternTaskHandler.getInstance().getSceneAllFromDB();
        for (TbPattern tbPattern : tbPatternList) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("patternNo", tbPattern.getPatternNo());
            jsonObject.addProperty("senceName", tbPattern.getName());
            stringBase64 += jsonObject.toString() + "\n";
        }
        paramTop.addProperty("data", Base64Utils.getStringBase64(stringBase64));
        return paramTop.toString();
    }

    /**
     * 解析房间动态词条信息
     */
    private String praseRoomDate() {
        JsonObject param = new JsonObject();
        param.addProperty("id_name", "uid");
        param.addProperty("id_value", "");
        param.addProperty("res_name", "TELSANEX.room");
        JsonObject paramTop = new JsonObject();
        paramTop.add("param", param);
        String stringBase64 = "";

        // Every room is included, using its stored name.
        List<TbRoom> tbRoomList = RoomTaskHandler.getInstance().getAllRoomsFromDB();
        for (TbRoom tbRoom : tbRoomList) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("roomNo", tbRoom.getRoomNo());
            jsonObject.addProperty("roomName", tbRoom.getName());
            stringBase64 += jsonObject.toString() + "\n";
        }
        paramTop.addProperty("data", Base64Utils.getStringBase64(stringBase64));
        return paramTop.toString();
    }

    /**
     * 处理命令
     */
    private void processCmdReturnEvent(AIUIEvent event) {
        // arg1 identifies the command the reply belongs to, and event.data carries sync_dtype for
        // both handled cases.
        switch (event.arg1) {
            case 13: {
                int dtype = event.data.getInt("sync_dtype");

                if (3 == dtype) {
                    String sid = event.data.getString("sid");
                    // Only a zero arg2 enables dynamic entities. Each of the four uploads can
                    // succeed on its own, so this can run up to four times per upload.
                    if (event.arg2 == 0) {
                        LogUtils.d("schema数据同步成功，sid=" + sid);
                        // 数据同步成功后开启动态实体
                        enableDynamicObject();
                    } else {
                        LogUtils.d("schema数据同步出错：" + event.arg2 + "，sid=" + sid);
                    }
                }

            }
            break;

            case 24: {
                // 查询数据同步状态
                int syncType = event.data.getInt("sync_dtype");
                // Only replies with sync_dtype 4 are logged; others are ignored.
                if (4 == syncType) {
                    String result = event.data.getString("result");
                    int ret = event.arg2;

                    if (0 == ret) {
                        LogUtils.d(TAG, "查询结果：" + result);
                    } else {
                        LogUtils.d(TAG, "schema数据状态查询出错：" + ret + ", result:" + result);
                    }
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * 更新语音信息
     */
    private void updateVoiceInfo(AIUIAgent mAgent) {
        byte[] deviceByte;
        byte[] floorByte;
        byte[] patternByte;
        byte[] roomByte;
        // All four payloads are built from the database before anything is sent.
        String deviceStr = praseDeviceDate();
        String floorStr = praseFloorDate();
        String patternStr = prasePatternDate();
        String roomStr = praseRoomDate();
        try {
            // UTF-8 is always supported on Java platforms, so the catch exists only because
            // getBytes(String) declares the checked exception.
            deviceByte = deviceStr.getBytes("utf-8");
            floorByte = floorStr.getBytes("utf-8");
            patternByte = patternStr.getBytes("utf-8");
            roomByte = roomStr.getBytes("utf-8");
            AIUIMessage deviceSyn = new AIUIMessage(13, 3, 0, "", deviceByte);
            AIUIMessage floorSyc = new AIUIMessage(13, 3, 0, "", floorByte);
            AIUIMessage patternSyc = new AIUIMessage(13, 3, 0, "", patternByte);
            AIUIMessage roomSyc = new AIUIMessage(13, 3, 0, "", roomByte);
            // The type 7 message goes first. The four sync messages then follow in the order
            // device, floor, scene, room.
            AIUIMessage restartMsg = new AIUIMessage(7, 0, 0, "", null);
            mAgent.sendMessage(restartMsg);
            mAgent.sendMessage(deviceSyn);
            mAgent.sendMessage(floorSyc);
            mAgent.sendMessage(patternSyc);
            mAgent.sendMessage(roomSyc);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * intentService销毁时
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * AIUI监听回调
     *
     * @param event event
     */
    @Override
    public void onEvent(AIUIEvent event) {
        switch (event.eventType) {
            case 13: {
                // Uploads first and then passes the same event on as a command reply, so its arg1
                // decides whether anything more happens.
                updateVoiceInfo(mAIUIAgent);
                LogUtils.d(TAG, "已连接服务器");
                processCmdReturnEvent(event);
            }
            break;

            case 8: {
                processCmdReturnEvent(event);
            }
            break;

            case 2: {
                // arg1 carries the error code and info carries the text.
                LogUtils.d(TAG, "错误: " + event.arg1 + "\n" + event.info);
            }
            break;

            default:
                break;
        }
    }


    /**
     * intentService启动
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The field belongs to this service instance. On the first intent only the agent is
        // created, and the upload waits for its type 13 event.
        if (mAIUIAgent != null) {
            updateVoiceInfo(mAIUIAgent);
        } else {
            // Passing this service as the listener routes all agent events to onEvent.
            mAIUIAgent = AIUIAgent.createAgent(this, getAIUIParams(this), AIUIUploadService.this);
        }
    }
}
