/*
 * Turns parsed speech intents into device and scene commands for the current home, and shows each
 * result as an answer card in the bottom sheet. On creation it reads rooms, scenes, floors and
 * devices from the local database into JSON fields. When the recognizer is ready it uploads the
 * name lists as user words, and when the AIUI agent is ready it sends base64-encoded entity data
 * built from the same fields. The parser calls back through OperateInterface, and those callbacks
 * route by device type, subtype and semantic into actionControlDevice, which sends the operate
 * request and, on success, updates the device's local state and posts an answer with follow-up
 * controllers. The needOpen flag chains two requests: a power request first, then the spoken value
 * command from its success callback.
 */
package com.telsanex.v5.voice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.iflytek.aiui.AIUIAgent;
import com.iflytek.aiui.AIUIMessage;
import com.iflytek.cloud.LexiconListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.telsanex.basemodule.utils.LogUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.floor.TbFloor;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.bean.room.TbRoom;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.FloorTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.networkmodule.network.task.RoomTaskHandler;
import com.telsanex.speech.bean.Controller;
import com.telsanex.speech.bean.SpeechContent;
import com.telsanex.speech.view.BaseBottomSheetView;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.main.MainActivity;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.scene.PatternSettingActivity;
import com.telsanex.v5.util.Base64Utils;
import com.telsanex.v5.util.DeviceInfoUtils;
import com.telsanex.v5.util.FloorHeatingValueUtils;
import com.telsanex.v5.util.IntentUtils;
import com.telsanex.v5.util.NumberUtil;
import com.telsanex.v5.util.Utils;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as both the voice answer view and the OperateInterface target of its own parser. Every
 * answer goes through one of the showAnswerText overloads, which append to contentList and refresh
 * the sheet.
 */
public class XFSpeakBottomSheet extends BaseBottomSheetView implements OperateInterface {

    public static final String TAG = XFSpeakBottomSheet.class.getSimpleName();
    private MainActivity mActivity;
    /**
     * True while a spoken command with a value waits for its power request to finish. The next
     * successful operate response clears it and runs controlDevice with the same semantic and
     * value instead of posting an answer. It is cleared on failure, on pause, on controller
     * clicks, and on the light path that sends the value directly.
     */
    private boolean needOpen;
    /**
     * Given to aiuiHelper in aiuiReady. Its results come back through the OperateInterface methods
     * of this class.
     */
    private AiuiPrase aiuiPrase;
    /**
     * The userWords objects hold {name, words} lists for the recognizer lexicon. The json objects
     * hold {param, data} entity payloads for AIUI. All are filled by the prase methods in onCreate
     * and read later by updateSpeech and updateVoiceInfo, so those two methods see empty objects
     * if they run before onCreate.
     */
    private JsonObject userWordsDevice = new JsonObject(), userWordsRoom = new JsonObject(), userWordsPattern = new JsonObject(), userWordsFloor = new JsonObject(), jsonDevice = new JsonObject(), jsonRoom = new JsonObject(), jsonFloor = new JsonObject(), jsonPattern = new JsonObject();

    /**
     * Only logs the upload outcome, so a failed lexicon upload does not change anything the user
     * sees.
     */
    private LexiconListener mLexiconListener = new LexiconListener() {

        @Override
        public void onLexiconUpdated(String lexiconId, SpeechError error) {
            if (error != null) {
                LogUtils.d(TAG, error.toString());
            } else {
                LogUtils.d(TAG, "热词上传成功");
            }
        }
    };

    /**
     * Makes this sheet the parser's operate target, so power, pause and scene intents come back to
     * the methods below.
     */
    public XFSpeakBottomSheet(@NonNull MainActivity activity, ViewGroup contentView) {
        super(activity, contentView);
        mActivity = activity;
        aiuiPrase = new AiuiPrase(getContext());
        aiuiPrase.setOperateInterface(this);
    }

    // 空调新风系统语音操作
    private void actionAirAndFreshDevice(TbDevice dataDevice, boolean isRefresh, String semantic, String value) {
        final String deviceType = dataDevice.getType();
        // A number with a decimal point is rejected before Integer.parseInt, which would throw on
        // it. For type 10005 the value must then lie within the bounds from getDeviceTemp, where
        // false gives the maximum and true gives the minimum.
        if (("number".equals(semantic))) {
            if (value.contains(".")) {
                // The answer is posted 100 ms later through a Handler bound to the calling
                // thread's looper. The same pattern is used for the other delayed answers in this
                // class.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAnswerText(mActivity.getResources().getString(R.string.voice_error_unknow));
                    }
                }, 100L);
                return;
            }
            if (deviceType.equals("10005")) {
                if (Integer.parseInt(value) > VoiceControlUtil.getDeviceTemp(dataDevice, false)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAnswerText(mActivity.getResources().getString(R.string.voice_max_temperature));
                        }
                    }, 100L);
                    return;
                }
                if (Integer.parseInt(value) < VoiceControlUtil.getDeviceTemp(dataDevice, true)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Values of 1 or 2 below the minimum get the generic not-understood
                            // answer rather than the minimum-temperature answer.
                            if (("1").equals(value) || ("2").equals(value)) {
                                showAnswerText(mActivity.getResources().getString(R.string.voice_error_unknow));
                            } else {
                                showAnswerText(mActivity.getResources().getString(R.string.voice_min_temperature));
                            }
                        }
                    }, 100L);
                    return;
                }
            }
        }
        if (("air_mode".equals(semantic))) {
            List<String> airModeList = VoiceControlUtil.getAirModesSourceList(mActivity, dataDevice);
            List<String> airdoModeList = VoiceControlUtil.getAirFreshModesSourceList(dataDevice);
            // The spoken mode must be in the list for the device's type. Each type is checked only
            // against its own list.
            if ((deviceType.equals("10005") && !airModeList.contains(value)) || (deviceType.equals("10004") && !airdoModeList.contains(value))) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAnswerText(mActivity.getResources().getString(R.string.voice_error_unknow));
                    }
                }, 100L);
                return;
            }
        }
        if (("air_windspeed".equals(semantic))) {
            List<String> airSpeedList = VoiceControlUtil.getAirSpeedList(dataDevice);
            List<String> airdoSpeedList = VoiceControlUtil.getAirFreshSpeedList(dataDevice);
            // The wind-speed check mirrors the mode check: each type is tested only against its
            // own speed list.
            if ((deviceType.equals("10005") && !airSpeedList.contains(value)) || (deviceType.equals("10004") && !airdoSpeedList.contains(value))) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAnswerText(mActivity.getResources().getString(R.string.voice_error_unknow));
                    }
                }, 100L);
                return;
            }
        }
        // Only a power request is sent here: key 16, with action 1 for on and 0 for off. A spoken
        // value is applied afterwards by the success callback, because onOperateDevicePower has
        // set needOpen.
        actionControlDevice(dataDevice, "16", isRefresh ? "1" : "0", "", true, semantic, value);
    }

    // 根据控制器子类型进行具体的开关处理
    private void actionControlWirelessAndInfraredDevice(TbDevice device, boolean isRefresh, String voiceUnderstandBack, String voiceValue) {
        // Throws NumberFormatException if the subtype is not numeric.
        int subType = Integer.parseInt(device.getSubType());
        // Each group of subtypes has its own on and off actions. For example, subtype 4032 sends
        // action 3 to open and 1 to close, while 4026 sends 1 and 3. A subtype not listed here
        // sends nothing and shows no answer.
        switch (subType) {
            case 5004:
            case 5003:
            case 5011:
            case 5012:
            case 5035:
                actionControlDevice(device, isRefresh ? "1" : "2", "1", "0", true, voiceUnderstandBack, voiceValue);
                break;
            case 4006:
            case 4030:
            case 5002:
                // These subtypes accept only an open command. A close command gets the
                // not-understood answer.
                if (isRefresh) {
                    actionControlDevice(device, "1", "1", "0", true, voiceUnderstandBack, voiceValue);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showAnswerText(mActivity.getResources().getString(R.string.voice_error_unknow));
                        }
                    }, 100L);
                }
                break;
            case 4032:
                actionControlDevice(device, isRefresh ? "3" : "1", "1", "0", true, voiceUnderstandBack, voiceValue);
                break;
            case 4026:
            case 5010:
            case 5001:
                actionControlDevice(device, isRefresh ? "1" : "3", "1", "0", true, voiceUnderstandBack, voiceValue);
                break;
        }
    }

    // 地暖控制，温度超出范围时给出提示
    private void actionHeatingDevice(TbDevice dataDevice, boolean isRefresh, String semantic, String value) {
        // An empty value skips both range checks. Otherwise the value is parsed as a float and
        // compared with the device's limits.
        if (!value.isEmpty() && Float.parseFloat(value) > FloorHeatingValueUtils.getMaxTemperature(dataDevice)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAnswerText(mActivity.getResources().getString(R.string.voice_max_temperature));
                }
            }, 100L);
        } else if (!value.isEmpty() && Float.parseFloat(value) < FloorHeatingValueUtils.getMinTemperature(dataDevice)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAnswerText(mActivity.getResources().getString(R.string.voice_min_temperature));
                }
            }, 100L);
        } else if (!(FloorHeatingValueUtils.hasNoTemp(Integer.parseInt(dataDevice.getSubType()))) || value.isEmpty() || !("number".equals(semantic))) {
            actionControlDevice(dataDevice, "4", isRefresh ? "1" : "0", "", true, semantic, value);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAnswerText(mActivity.getResources().getString(R.string.voice_error_unknow));
                }
            }, 100L);
        }
    }

    /**
     * Steps the air-conditioner speed one notch down (value 1) or up (value 2) through
     * getAirSpeedList. If the first list entry is below 10, the list holds raw speeds. Otherwise
     * the entries are offset by 100, and the device's speed is shifted to match before lookup and
     * shifted back before sending. For example, with list [101,102,103] and windspeed 2, the
     * lookup finds 102 at index 1, and value 2 moves to index 2 and sends 103-100 = 3.
     */
    private void controlAirSpeedStepDevice(TbDevice device, VoiceControlUtil.AirSource current, String windspeed_title, boolean isRefresh, String semantic, String value) {

        List<String> airSpeedList = VoiceControlUtil.getAirSpeedList(device);
        String windspeed = device.getValue("windspeed");
        int index = Integer.parseInt(airSpeedList.get(0)) < 10 ? airSpeedList.indexOf(windspeed) : airSpeedList.indexOf(String.valueOf(Integer.parseInt(windspeed) + 100));
        // The index is decremented in place, so a speed not found in the list (index -1) also gets
        // the minimum-speed answer.
        if ("1".equals(value) && --index < 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAnswerText(mActivity.getResources().getString(R.string.voice_minimum_speed));
                }
            }, 100L);
            return;
        }
        // The index is incremented in place. Stepping up from the last entry gets the
        // maximum-speed answer and sends nothing.
        if ("2".equals(value) && ++index >= airSpeedList.size()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAnswerText(mActivity.getResources().getString(R.string.voice_maximum_speed));
                }
            }, 100L);
            return;
        }
        windspeed = Integer.parseInt(airSpeedList.get(0)) < 10 ? airSpeedList.get(index) : String.valueOf(Integer.parseInt(airSpeedList.get(index)) - 100);
        actionControlDevice(device, current.getKey(), "1", windspeed, isRefresh, semantic, value);
    }

    /**
     * Dispatches a value command by device type and semantic. The order matters: type 10005 with
     * "number" is caught by the temperature branch before the mode and wind-speed branches are
     * tested. Any combination not matched gets the not-understood answer.
     */
    private void controlDevice(TbDevice device, boolean isRefresh, String semantic, String value) {
        String type = device.getType();
        if ("00002".equals(type)) {
            controlLightDevice(device, isRefresh, semantic, value);
        } else if (("10005".equals(type) || "10006".equals(type)) && ("number".equals(semantic))) {
            controlTemperatureDevice(device, isRefresh, semantic, value);
        } else if (("10004".equals(type) || "10005".equals(type)) && ("air_mode".equals(semantic))) {
            controlModeDevice(device, isRefresh, semantic, value);
        } else if (("10004".equals(type) || "10005".equals(type)) && ("air_windspeed".equals(semantic) || "air_do".equals(semantic))) {
            controlWindSpeedDevice(device, isRefresh, semantic, value);
        } else if (Utils.isMusicDevice(device.getSubType()) && ("device".equals(semantic))) {
            actionControlDevice(device, "80", "1", "1", isRefresh, semantic, value);
        } else if (Utils.isMusicDevice(device.getSubType()) && ("musiccontrol".equals(semantic))) {
            // Music control sends key 81 with value 0 when the spoken value is 1, and value 1
            // otherwise.
            actionControlDevice(device, "81", "1", "1".equals(value) ? "0" : "1", isRefresh, semantic, value);
        } else if (Utils.isMusicDevice(device.getSubType()) && ("volumechange".equals(semantic))) {
            // Volume moves by 10 and is clamped to 0..100. For example, 95 raised gives 100, and 4
            // lowered gives 0.
            int volume = device.getIntegerValue("volume");
            if (value.equals("1")) {
                volume += 10;
                volume = volume > 100 ? 100 : volume;
            } else {
                volume -= 10;
                volume = volume < 0 ? 0 : volume;
            }
            actionControlDevice(device, "48", "1", String.valueOf(volume), isRefresh, semantic, value);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAnswerText(mActivity.getResources().getString(R.string.voice_error_unknow));
                }
            }, 100L);
        }
    }

    /**
     * Steps fresh-air speed through getAirFreshSpeedList, where stepping down moves to the next
     * list entry and the numerically largest entry counts as the slowest. The list must be
     * non-empty, since Collections.max and Collections.min throw on an empty list. For example,
     * with list [1,2,3] and windspeed 2, value 1 gives 3 and value 2 gives 1.
     */
    private void controlFreshSpeedStepDevice(TbDevice device, VoiceControlUtil.AirSource current, String windspeed_title, boolean isRefresh, String semantic, String value) {
        List<String> airFreshSpeedList = VoiceControlUtil.getAirFreshSpeedList(device);
        String windspeed = device.getValue("windspeed");
        String maxWindSpeed = Collections.max(airFreshSpeedList, new Comparator<String>() {
            @Override
            public int compare(String s, String s2) {
                return Integer.parseInt(s) - Integer.parseInt(s2);
            }
        });
        String minWindSpeed = Collections.min(airFreshSpeedList, new Comparator<String>() {
            @Override
            public int compare(String s, String s2) {
                return Integer.parseInt(s) - Integer.parseInt(s2);
            }
        });
        // Speeds 4 and 5 are treated like the slowest entry: stepping down from them gets the
        // minimum-speed answer.
        if ("1".equals(value) && (Integer.parseInt(windspeed) == Integer.parseInt(maxWindSpeed) || Integer.parseInt(windspeed) == 4 || Integer.parseInt(windspeed) == 5)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAnswerText(mActivity.getResources().getString(R.string.voice_minimum_speed));
                }
            }, 100L);
            return;
        }
        if ("2".equals(value) && Integer.parseInt(windspeed) == Integer.parseInt(minWindSpeed)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAnswerText(mActivity.getResources().getString(R.string.voice_maximum_speed));
                }
            }, 100L);
            return;
        }
        if ("1".equals(value)) {
            windspeed = airFreshSpeedList.get(airFreshSpeedList.indexOf(windspeed) + 1);
            // A next entry of 204 is sent as speed 4.
            if ("204".equals(windspeed)) {
                windspeed = "4";
            }
        } else if ("2".equals(value)) {
            // Stepping up from 4 or 5 lands on 3, because these speeds are outside the list order
            // used by indexOf.
            if ("4".equals(windspeed) || "5".equals(windspeed)) {
                windspeed = "3";
            } else {
                windspeed = airFreshSpeedList.get(airFreshSpeedList.indexOf(windspeed) - 1);
            }
        } else {
            // Any value other than 1 or 2 sends the speed passed in as windspeed_title, which
            // controlWindSpeedDevice supplies as the source's value.
            windspeed = windspeed_title;
        }
        actionControlDevice(device, current.getKey(), "1", windspeed, isRefresh, semantic, value);
    }

    /**
     * Raises or lowers brightness by 10 and clamps it to 0..100. The current brightness comes from
     * the device's F value. In "k:v;k:v" form, the entry containing brightnessvalue is used. A
     * single "k:v" uses v. Any other string is used whole. For example,
     * "state:1;brightnessvalue:35" raised gives 45, sent as key 0, action 2.
     */
    private void controlLightDevice(TbDevice device, boolean isRefresh, String semantic, String value) {
        // This on/off default survives only when the semicolon form has no brightnessvalue entry.
        String brightnessvalue = device.isOpen() ? "100" : "0";
        String fvalue = device.getNotNullFValue();
        if (fvalue.contains(";")) {
            for (String f : fvalue.split(";")) {
                if (f.contains("brightnessvalue")) {
                    brightnessvalue = f.split(":")[1];
                }
            }
        } else if (fvalue.contains(":")) {
            String[] s = fvalue.split(":");
            if (s.length == 2) {
                brightnessvalue = s[1];
            }
        } else {
            brightnessvalue = fvalue;
        }
        int i = NumberUtil.toInt(brightnessvalue);
        if (value.equals("1")) {
            i += 10;
            i = i > 100 ? 100 : i;
        } else {
            i -= 10;
            i = i < 0 ? 0 : i;
        }
        actionControlDevice(device, "0", "2", String.valueOf(i), isRefresh, semantic, value);
    }

    /**
     * Maps the spoken value to a mode source and sends that source's key and value. A value with
     * no mapping gets the timeout answer, shown at once rather than delayed.
     */
    private void controlModeDevice(TbDevice device, boolean isRefresh, String semantic, String value) {
        String deviceType = device.getType();
        VoiceControlUtil.AirSource model = VoiceControlUtil.getAirModesSourceMap(mActivity).get(value);
        if (model != null) {
            String mode = model.getValue();
            // For type 10004, a spoken mode of 4 is sent as mode 2.
            if ("10004".equals(deviceType) && "4".equals(value)) {//new air shuinuan 特殊处理
                mode = "2";
            }
            actionControlDevice(device, model.getKey(), "1", mode, isRefresh, semantic, value);
        } else {
            showAnswerText(mActivity.getResources().getString(R.string.voice_error_timeout));
        }
    }

    /**
     * Fresh-air devices (10004) use the fresh stepping rules. All other types use the
     * air-conditioner list.
     */
    private void controlSpeedStepDevice(TbDevice device, VoiceControlUtil.AirSource current, String windspeed_title, boolean isRefresh, String semantic, String value) {
        if ("10004".equals(device.getType())) {
            controlFreshSpeedStepDevice(device, current, windspeed_title, isRefresh, semantic, value);
        } else {
            controlAirSpeedStepDevice(device, current, windspeed_title, isRefresh, semantic, value);
        }
    }

    private void controlTemperatureDevice(TbDevice device, boolean isRefresh, String semantic, String value) {
        // The temperature key is 6 for type 10006 and 64 otherwise. The spoken value is sent
        // unchanged.
        String key = "10006".equals(device.getType()) ? "6" : "64";
        actionControlDevice(device, key, "1", value, isRefresh, semantic, value);
    }

    /**
     * The spoken value selects a speed source, whose key becomes the operate key. The
     * "air_windspeed" semantic sets that speed directly, and "air_do" steps up or down from the
     * current speed. A value with no source gets the timeout answer.
     */
    private void controlWindSpeedDevice(TbDevice device, boolean isRefresh, String semantic, String value) {
        String deviceType = device.getType();
        VoiceControlUtil.AirSource current = VoiceControlUtil.getOtherAirSpeedSourceMap(mActivity).get(value);
        if (current != null) {
            String windspeed = current.getValue();
            String windspeed_title = current.getKey();
            if ("air_windspeed".equals(semantic)) {
                // An open device is refused with the valid-mode answer for subtype 9044 in mode
                // 12, or for subtypes 9064 and 9154 in any mode other than 9 or 10.
                if (device.isOpen() && Integer.parseInt(device.getSubType()) == 9044 && "12".equals(device.getValue("mode"))) {
                    showAnswerText(mActivity.getResources().getString(R.string.valid_mode_message));
                } else if (device.isOpen() && ((Integer.parseInt(device.getSubType()) == 9064) || (Integer.parseInt(device.getSubType()) == 9154)) && !("9".equals(device.getValue("mode")))
                        && !("10".equals(device.getValue("mode")))) {
                    showAnswerText(mActivity.getResources().getString(R.string.valid_mode_message));
                } else {
                    // For type 10004, a spoken 0 is sent as speed 5 and a spoken 204 as speed 4.
                    if ("10004".equals(deviceType) && ("0".equals(value) || "204".equals(value))) {
                        if ("0".equals(value)) {
                            windspeed = "5";
                        }
                        if ("204".equals(value)) {
                            windspeed = "4";
                        }
                    }
                    actionControlDevice(device, windspeed_title, "1", windspeed, isRefresh, semantic, value);
                }
            } else if ("air_do".equals(semantic)) {
                // The source's value, not its key, fills the windspeed_title parameter of the
                // stepping methods.
                controlSpeedStepDevice(device, current, windspeed, isRefresh, semantic, value);
            }
        } else {
            showAnswerText(mActivity.getResources().getString(R.string.voice_error_timeout));
        }
    }

    /**
     * Builds an AIUI message of type 10 whose audioparams.pers_param holds a JSON string with a
     * uid field. Nothing is sent when the agent is null.
     */
    private void enableDynamicObject(AIUIAgent mAIUIAgent) {

        JsonObject paramJsonA = new JsonObject();
        JsonObject authidObjA = new JsonObject();
        JsonObject authidDataObjA = new JsonObject();
        authidDataObjA.addProperty("uid", "");
        authidObjA.addProperty("pers_param", authidDataObjA.toString());
        paramJsonA.add("audioparams", authidObjA);
        AIUIMessage paramReqA = new AIUIMessage(10, 0, 0, paramJsonA.toString(), null);
        if (mAIUIAgent != null) {
            mAIUIAgent.sendMessage(paramReqA);
        }
    }

    /**
     * Each call fills one userWords/json pair, and no call depends on another's output.
     */
    private void initSpeechData() {
        praseRoomDate();
        prasePatternDate();
        praseFloorDate();
        praseDeviceDate();
    }

    /**
     * Builds the device lexicon and entity data in two passes over the voice-capable devices. The
     * first pass adds each name as stored. The second adds a variant of each name that contains
     * digits, with every digit replaced by NumberUtil.toChinese of that digit, so both spoken
     * forms match. Each entry is one JSON line of deviceNo and deviceName, and the lines are
     * base64-encoded without wrapping into the data property.
     */
    private void praseDeviceDate() {
        JsonObject schemaDevice = new JsonObject();
        JsonArray jsonArrayDevice = new JsonArray();
        schemaDevice.addProperty("id_name", "uid");
        schemaDevice.addProperty("res_name", "TELSANEX.device");
        jsonDevice.add("param", schemaDevice);
        String dateDevice = "";
        List<TbDevice> deviceList = DeviceTaskHandler.getInstance().getDevicesAllOrderFromDB();
        for (TbDevice device : deviceList) {
            if (Utils.isSupportVoice(device.getType(), device.getSubType())) {
                JsonObject item = new JsonObject();
                item.addProperty("deviceNo", device.getDeviceNo());
                item.addProperty("deviceName", device.getName());
                jsonArrayDevice.add(device.getName());
                dateDevice += item.toString() + "\n";
            }
        }
        for (TbDevice device : deviceList) {
            if (Utils.isSupportVoice(device.getType(), device.getSubType())) {
                String deviceName = device.getName();
                if (NumberUtil.isContainsNum(deviceName)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("deviceNo", device.getDeviceNo());
                    StringBuilder name = new StringBuilder();
                    // Walks the name one character at a time. The last-index branches use
                    // substring(i), which is the same single final character, so every position is
                    // handled alike. For example, "Lamp2" becomes "Lamp" followed by
                    // toChinese("2").
                    for (int i = 0; i < deviceName.length(); i++) {
                        if (Character.isDigit(deviceName.charAt(i))) {
                            if (i < deviceName.length() - 1) {
                                name.append(NumberUtil.toChinese(deviceName.substring(i, i + 1)));
                            } else {
                                name.append(NumberUtil.toChinese(deviceName.substring(i)));
                            }

                        } else if (i < deviceName.length() - 1) {
                            name.append(deviceName.substring(i, i + 1));
                        } else {
                            name.append(deviceName.substring(i));
                        }
                    }
                    item.addProperty("deviceName", name.toString());
                    jsonArrayDevice.add(name.toString());
                    dateDevice += item.toString() + "\n";
                }
            }
        }
        userWordsDevice.addProperty("name", "userword_deviceName");
        userWordsDevice.add("words", jsonArrayDevice);
        LogUtils.d(TAG, dateDevice);
        String deviceStringBase64 = Base64Utils.getStringBase64NoWrap(dateDevice);
        jsonDevice.addProperty("data", deviceStringBase64);
    }

    /**
     * Floors with an empty number are skipped. The spoken name comes from FloorRoomNameParse
     * rather than from a stored name.
     */
    private void praseFloorDate() {
        JsonObject schemaFloor = new JsonObject();
        JsonArray jsonArrayFloor = new JsonArray();
        schemaFloor.addProperty("id_name", "uid");
        schemaFloor.addProperty("res_name", "TELSANEX.floor");
        jsonFloor.add("param", schemaFloor);
        List<TbFloor> floorList = FloorTaskHandler.getInstance().getAll();
        String dateFloor = "";
        for (TbFloor floor : floorList) {
            if (TextUtils.isEmpty(floor.getFloorNo())) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("floorNo", floor.getFloorNo());
            String floorName = FloorRoomNameParse.parseFloorNo(getContext(), floor.getFloorNo());
            item.addProperty("floorName", floorName);
            jsonArrayFloor.add(floorName);
            dateFloor += item.toString() + "\n";
        }
        LogUtils.d(TAG, dateFloor);
        userWordsFloor.addProperty("name", "userword_floorName");
        userWordsFloor.add("words", jsonArrayFloor);
        String floorStringBase64 = Base64Utils.getStringBase64NoWrap(dateFloor);
        jsonFloor.addProperty("data", floorStringBase64);
    }

    /**
     * Scene entries carry only a name, so the parser can match scenes by name alone.
     */
    private void prasePatternDate() {
        JsonObject schemaPattern = new JsonObject();
        JsonArray jsonArrayPattern = new JsonArray();
        schemaPattern.addProperty("id_name", "uid");
        schemaPattern.addProperty("res_name", "TELSANEX.sence");
        jsonPattern.add("param", schemaPattern);
        List<TbPattern> patternList = PatternTaskHandler.getInstance().getSceneAllFromDB();
        String datePattern = "";
        for (TbPattern pattern : patternList) {
            JsonObject item = new JsonObject();
            item.addProperty("name", pattern.getName());
            jsonArrayPattern.add(pattern.getName());
            datePattern += item.toString() + "\n";
        }
        LogUtils.d(TAG, datePattern);
        userWordsPattern.addProperty("name", "userword_patternName");
        userWordsPattern.add("words", jsonArrayPattern);
        String patternStringBase64 = Base64Utils.getStringBase64NoWrap(datePattern);
        jsonPattern.addProperty("data", patternStringBase64);
    }

    /**
     * Room entries pair roomNo with roomName, one JSON line per room, in the same base64 form as
     * the other entities.
     */
    private void praseRoomDate() {
        JsonObject scheme = new JsonObject();
        JsonArray jsonArray = new JsonArray();
        scheme.addProperty("id_name", "uid");
        scheme.addProperty("res_name", "TELSANEX.room");
        jsonRoom.add("param", scheme);
        List<TbRoom> roomList = RoomTaskHandler.getInstance().getAllRoomsFromDB();
        String data = "";
        for (TbRoom room : roomList) {
            JsonObject item = new JsonObject();
            item.addProperty("roomNo", room.getRoomNo());
            item.addProperty("roomName", room.getName());
            jsonArray.add(room.getName());
            data += item.toString() + "\n";
        }
        userWordsRoom.addProperty("name", "userword_roomName");
        userWordsRoom.add("words", jsonArray);
        LogUtils.d(TAG, data);
        String roomStringBase64 = Base64Utils.getStringBase64NoWrap(data);
        jsonRoom.addProperty("data", roomStringBase64);
    }

    /**
     * Records the sent value into the device field that matches controlDevice's dispatch, then
     * answers with the device's follow-up controllers. The open flag was already set by onSuccess
     * from whether the value is above zero. For example, brightness 5 lowered to 0 marks the light
     * closed and gives the darkest answer, without storing the brightness.
     */
    private void showDeviceAnswer(final TbDevice device, String value, final String semantic, String voiceValue) {
        final String deviceType = device.getType();
        if ("00002".equals(deviceType)) {
            // Reaching 100 on a raise gives the brightest answer instead of the generic success
            // answer.
            if (Integer.parseInt(value) == 100 && voiceValue.equals("1")) {
                device.setValue(value, "brightnessvalue");
                showAnswerText(mActivity.getResources().getString(R.string.voice_light_brightest_ok), device);
                return;
            }
            if (Integer.parseInt(value) < 10 && !device.isOpen() && voiceValue.equals("2")) {
                showAnswerText(mActivity.getResources().getString(R.string.voice_light_darkest_ok), device);
                return;
            }
            device.setValue(value, "brightnessvalue");
        } else if (("10005".equals(deviceType) || "10006".equals(deviceType)) && ("number".equals(semantic))) {
            device.setValue(value, "temperature");
        } else if (("10004".equals(deviceType) || "10005".equals(deviceType)) && ("air_mode".equals(semantic))) {
            device.setValue(value, "mode");
        } else if (("10004".equals(deviceType) || "10005".equals(deviceType)) && ("air_windspeed".equals(semantic) || "air_do".equals(semantic))) {
            device.setValue(value, "windspeed");
        } else if (Utils.isMusicDevice(device.getSubType()) && ("device".equals(semantic))) {
            device.setValue(value, "playstate");
        } else if (Utils.isMusicDevice(device.getSubType()) && ("musiccontrol".equals(semantic))) {
            device.setValue("1", "playstate");
        } else if (Utils.isMusicDevice(device.getSubType()) && ("volumechange".equals(semantic))) {
            device.setValue("1", "playstate");
            device.setValue(value, "volume");
            // Volume mirrors brightness. Reaching 100 on a raise gives the max-volume answer.
            // Reaching 0 on a lower marks the device closed, because onSuccess set open to volume
            // > 0, and gives the min-volume answer.
            if (Integer.parseInt(value) == 100 && voiceValue.equals("1")) {
                showAnswerText(mActivity.getResources().getString(R.string.voice_max_volume), device);
                return;
            }
            if (Integer.parseInt(value) < 10 && !device.isOpen() && voiceValue.equals("2")) {
                showAnswerText(mActivity.getResources().getString(R.string.voice_min_volume), device);
                return;
            }
        }
        showAnswerText(mActivity.getResources().getString(R.string.voice_excute_ok), device);
    }

    /**
     * A thrown error always maps to the timeout answer. Otherwise the server code picks the
     * message. Nothing is shown unless isRefresh is true, which is how controller clicks stay
     * silent.
     */
    private void showErrorInfo(final Throwable e, String code, boolean isRefresh) {
        String title;
        if (e == null) {
            // A code that is not numeric keeps 99 and takes the default lookup.
            int errorCode = 99;
            try {
                errorCode = Integer.parseInt(code);
            } catch (NumberFormatException ignored) {
            }
            switch (errorCode) {
                case 19997:
                    title = mActivity.getResources().getString(R.string.voice_error_timeout);
                    break;
                default:
                    // Looks up a string resource named ERROR_CODE_ followed by the code; a
                    // non-numeric code or one with no such resource falls back to ERROR_CODE_99.
                    int id = mActivity.getResources().getIdentifier("ERROR_CODE_" + errorCode, "string", mActivity.getPackageName());
                    title = mActivity.getResources().getString(id != 0 ? id : mActivity.getResources().getIdentifier("ERROR_CODE_99", "string", mActivity.getPackageName()));
                    break;
            }
        } else {
            title = mActivity.getResources().getString(R.string.voice_error_timeout);
        }
        if (isRefresh)
            showAnswerText(title);
    }

    // 处理其它控制器类型的开关反馈
    private void showOpenOrCloseDeviceAnswer(TbDevice device, String action, String state, boolean isCheck) {
        // Called with the operate key as action and the operate action as state. Keys 0, 4 and 16
        // update the local open flag from whether the action equals 1.
        int subType = Integer.parseInt(device.getSubType());
        if ("0".equals(action) || "4".equals(action) || "16".equals(action)) {
            device.setOpen(state.equals("1"));
        }
        //MUSIC CONLTROL
        if ("81".equals(action)) {
            device.setValue("1", "playstate");
            refreshContent();
        }
        // On the voice path, controller subtypes choose their answer from the key. Key 1 means
        // open, except for subtype 4032, where key 3 means open. Key 2 means pause for 5001, 5010
        // and 4026. Then the key is stored as the controller's state.
        if (isCheck) {
            boolean isOpen = state.equals("1");
            if (DeviceInfoUtils.isWirelessOrInfraredCanClick(subType)) {
                if ((action.equals("1") && subType != 4032) || (action.equals("3") && subType == 4032)) {
                    showAnswerText(mActivity.getResources().getString(R.string.voice_open_ok), device);
                } else if ((subType == 5001 || subType == 5010 || subType == 4026) && "2".equals(action)) {
                    showAnswerText(mActivity.getResources().getString(R.string.voice_pause_ok), device);
                } else {
                    showAnswerText(mActivity.getResources().getString(R.string.voice_close_ok), device);
                }
                device.setState(action);
            } else if (isOpen) {
                showAnswerText(mActivity.getResources().getString(R.string.voice_open_ok), device);
            } else {
                // A curtain (type 00007) sent action 2 by onOperateDevicePause gets the pause
                // answer instead of the close answer.
                if ("00007".equals(device.getType()) && state.equals("2")) {
                    showAnswerText(mActivity.getResources().getString(R.string.voice_pause_ok), device);
                } else {
                    showAnswerText(mActivity.getResources().getString(R.string.voice_close_ok), device);
                }
            }
        } else {
            // Without isCheck, no answer is shown, but a controller still records the key as its
            // state.
            if (DeviceInfoUtils.isWirelessOrInfraredCanClick(subType)) {
                device.setState(action);
            }
        }
    }

    /**
     * Bundles the four user-word lists into one "userword" JSON and uploads it as a cloud lexicon
     * encoded as utf-8. A non-zero return code means the call failed at once. Otherwise the result
     * arrives through mLexiconListener.
     */
    private void updateSpeech(SpeechRecognizer mIat) {
        LogUtils.d(TAG, "Speech is ready");
        JsonObject json = new JsonObject();
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(userWordsDevice);
        jsonArray.add(userWordsPattern);
        jsonArray.add(userWordsRoom);
        jsonArray.add(userWordsFloor);
        json.add("userword", jsonArray);
        mIat.setParameter("engine_type", "cloud");
        mIat.setParameter("text_encoding", "utf-8");
        int ret = mIat.updateLexicon("userword", json.toString(), mLexiconListener);
        if (ret != 0) {
            LogUtils.d(TAG, "上传热词失败,错误码：");
        }
    }

    /**
     * Sends a type 7 message first, then the device, floor, scene and room entity payloads as
     * UTF-8 JSON bytes in type 13 messages. A null agent throws NullPointerException here, which
     * aiuiReady catches.
     */
    private void updateVoiceInfo(AIUIAgent mAIUIAgent) {
        String deviceVoice = jsonDevice.toString();
        LogUtils.d(TAG, deviceVoice);
        String floorVoice = jsonFloor.toString();
        LogUtils.d(TAG, floorVoice);
        String patternVoice = jsonPattern.toString();
        LogUtils.d(TAG, patternVoice);
        String roomVoice = jsonRoom.toString();
        LogUtils.d(TAG, roomVoice);
        // 上传设备、楼层、场景、房间的动态实体数据
        AIUIMessage deviceMsg = new AIUIMessage(13, 3, 0, "", deviceVoice.getBytes(StandardCharsets.UTF_8));
        AIUIMessage floorMsg = new AIUIMessage(13, 3, 0, "", floorVoice.getBytes(StandardCharsets.UTF_8));
        AIUIMessage patternMsg = new AIUIMessage(13, 3, 0, "", patternVoice.getBytes(StandardCharsets.UTF_8));
        AIUIMessage roomMsg = new AIUIMessage(13, 3, 0, "", roomVoice.getBytes(StandardCharsets.UTF_8));
        AIUIMessage controlMsg = new AIUIMessage(7, 0, 0, "", null);
        mAIUIAgent.sendMessage(controlMsg);
        mAIUIAgent.sendMessage(deviceMsg);
        mAIUIAgent.sendMessage(floorMsg);
        mAIUIAgent.sendMessage(patternMsg);
        mAIUIAgent.sendMessage(roomMsg);
    }

    /**
     * Returns silently, with no answer, when there is no current home ID or the device has no
     * number. isCheck also serves as isRefresh for error answers. On success the result is either
     * shown or, when needOpen is set, turned into the follow-up value command.
     */
    public void actionControlDevice(TbDevice device, String key, String action, String value, boolean isCheck, String semantic, String voiceValue) {
        final boolean isRefresh = isCheck;
        TbHouseListInfo houseInfo = ((BaseActivity) mActivity).mCurHouseInfo;
        if (houseInfo == null || houseInfo.getHomeID() == null) {
            return;
        }
        String homeID = ((BaseActivity) mActivity).mCurHouseInfo.getHomeID();
        if (device == null || device.getDeviceNo() == null) {
            return;
        }
        String deviceNo = device.getDeviceNo();
        mActivity.showWaitDialog(R.string.hiflying_smartlinker_waiting);

        OperateRequestUtils.operateDevice(mActivity, homeID, deviceNo, key, action, value, new MyObserver(mActivity, false) {
            @Override
            public void onSuccess(THResult result) {
                // The success path branches on needOpen. When it is false, an empty voiceValue
                // means a plain on/off or pause answer, and a voiceValue means a value answer.
                // After answering, the updated state is saved through putJustState.
                if (!needOpen) {
                    if (voiceValue.isEmpty()) {
                        showOpenOrCloseDeviceAnswer(device, key, action, isRefresh);
                    } else {
                        // For action 1 or 2 on a device that is not a controller, the open flag
                        // follows value > 0. The value must be numeric here, because parseFloat
                        // throws otherwise. Wind-speed commands always mark the device open.
                        if (("2".equals(action) || "1".equals(action)) && !DeviceInfoUtils.isWirelessOrInfraredCanClick(Integer.parseInt(device.getSubType()))) {// 使非控制器成为可控制模式
                            if (!"air_windspeed".equals(semantic)) {
                                device.setOpen(Float.parseFloat(value) > 0);
                            } else {
                                device.setOpen(true);
                            }
                        }
                        // 音乐设备全部设置可操作
                        if ("81".equals(key)) {
                            device.setOpen(true);
                        }
                        showDeviceAnswer(device, value, semantic, voiceValue);
                    }
                    DeviceTaskHandler.getInstance().putJustState(device);
                } else {
                    // The power step succeeded, so the flag is cleared before sending the value
                    // command. This stops that command's own success from looping back here. No
                    // answer or state save happens for the power step itself.
                    needOpen = false;
                    controlDevice(device, isRefresh, semantic, voiceValue);
                }
                // The dialog is hidden in both onSuccess and onFail because onFinish does nothing
                // here.
                mActivity.hideWaitDialog();
            }

            @Override
            public void onFail(Throwable e, String code) {
                // Clearing needOpen on failure drops the pending value command, so a later
                // unrelated success does not run it.
                needOpen = false;
                showErrorInfo(e, code, isRefresh);
                mActivity.hideWaitDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Needs a current home ID and a non-empty pattern number, and returns silently otherwise. The
     * success answer, with the scene's controllers, appears only when isRefresh is true. The voice
     * path passes true and a controller click passes false.
     */
    public void actionExcutePattern(TbPattern tbPattern, boolean isRefresh) {
        TbHouseListInfo houseInfo = ((BaseActivity) mActivity).mCurHouseInfo;
        if (houseInfo == null || houseInfo.getHomeID() == null) {
            return;
        }
        String homeID = ((BaseActivity) mActivity).mCurHouseInfo.getHomeID();
        String patternNo = tbPattern.getPatternNo();
        if (TextUtils.isEmpty(patternNo) || TextUtils.isEmpty(homeID)) {
            return;
        }
        mActivity.showWaitDialog(R.string.hiflying_smartlinker_waiting);
        OperateRequestUtils.operatePattern(mActivity, homeID, patternNo, "", new MyObserver(mActivity, false) {
            @Override
            public void onSuccess(THResult result) {
                if (isRefresh)
                    showAnswerText(mActivity.getResources().getString(R.string.voice_excute_ok), tbPattern);
            }

            @Override
            public void onFail(Throwable e, String code) {
                showErrorInfo(e, code, isRefresh);
            }

            @Override
            public void onFinish() {
                mActivity.hideWaitDialog();
            }
        });
    }


    @Override
    public void aiuiReady(AIUIAgent mAIUIAgent) {
        // Registers the parser before uploading, so intents recognized after this point reach this
        // sheet. A null agent is caught and logged instead of crashing.
        super.aiuiReady(mAIUIAgent);
        LogUtils.d(TAG, "AIUI is ready");
        aiuiHelper.setAiuiPrase(aiuiPrase);
        try {
            updateVoiceInfo(mAIUIAgent);
        } catch (NullPointerException e) {
            e.printStackTrace();
            LogUtils.d(TAG, "AIUI is null");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the lexicon and entity fields from the database. speechReady and aiuiReady upload
        // whatever these fields hold at the moment they fire.
        super.onCreate(savedInstanceState);
        initSpeechData();
    }

    @Override
    public void onOperateDevicePause(TbDevice device) {
        // Clears any pending value command. Subtypes 5001, 5010 and 4026 pause with key 2 and
        // action 1, and other pause devices use key 16 and action 2. The empty semantic and value
        // send the result through the on/off answer path.
        needOpen = false;
        int subType = Integer.parseInt(device.getSubType());
        if (DeviceInfoUtils.isPauseDevice(device)) {
            if (subType == 5001 || subType == 5010 || subType == 4026) {
                actionControlDevice(device, "2", "1", "", true, "", "");
            } else {
                actionControlDevice(device, "16", "2", "", true, "", "");
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAnswerText(mActivity.getResources().getString(R.string.voice_error_unknow));
                }
            }, 100L);
        }
    }

    @Override
    public void onOperateDevicePower(TbDevice device, boolean isRefresh, String semantic, String value) {
        // A null device is ignored without any answer.
        if (device == null) {
            return;
        }
        // A spoken value means a power request should run first, with the value command following
        // on success.
        needOpen = !value.isEmpty();
        String deviceType = device.getType();
        int subType = Integer.parseInt(device.getSubType());
        // Types 00001, 00009 and 00002 send the value command directly, with no power step, so
        // needOpen is cleared first.
        if ("00001".equals(deviceType) || "00009".equals(deviceType) || "00002".equals(deviceType)) {
            if (value.isEmpty()) {//open close
                actionControlDevice(device, "0", isRefresh ? "1" : "0", "", true, semantic, value);
            } else {
                needOpen = false;
                controlDevice(device, true, semantic, value);
            }
        } else if ("10005".equals(deviceType) || "10004".equals(deviceType)) {//空调新风
            actionAirAndFreshDevice(device, isRefresh, semantic, value);
        } else if ("00007".equals(deviceType)) { //窗帘开关控制
            actionControlDevice(device, "16", isRefresh ? "1" : "3", "", true, semantic, value);
        } else if ("10006".equals(deviceType)) {
            actionHeatingDevice(device, isRefresh, semantic, value);
        } else if (Utils.isMusicDevice(device.getSubType())) {
            actionControlDevice(device, "16", isRefresh ? "1" : "0", "", true, semantic, value);
        } else if (DeviceInfoUtils.isWirelessOrInfraredCanClick(subType)) {
            actionControlWirelessAndInfraredDevice(device, isRefresh, semantic, value);
        }
    }

    @Override
    public void onOperatePattern(TbPattern tbPattern) {
        // Scenes started by voice always pass true, so the success answer is shown.
        actionExcutePattern(tbPattern, true);
    }

    @Override
    public void showAnswerText(String text) {
        // Builds a type 1 text card with no controllers, appends it after prepareAnswer, and
        // redraws the sheet.
        prepareAnswer();
        SpeechContent speechContent = new SpeechContent();
        speechContent.setType(1);
        speechContent.setTiltle(text);
        contentList.add(speechContent);
        refreshContent();
    }

    @Override
    public void speechReady(SpeechRecognizer mIat) {
        super.speechReady(mIat);
        updateSpeech(mIat);
    }

    @Override
    protected void onControllerClick(boolean isText, String title, Controller controller) {
        super.onControllerClick(isText, title, controller);
        Controller.Cmd cmd = controller.getDeviceControlMap().get(title);
        if (controller.getParent() instanceof TbDevice) {
            TbDevice device = (TbDevice) controller.getParent();
            if ("action_detail".equals(cmd.getKey())) {
                IntentUtils.startDeviceActivity(mActivity, device, device.getType());
                dismiss();
                return;
            }
            needOpen = false;
            actionControlDevice(device, cmd.getKey(), cmd.getAction(), cmd.getValue(), false, "", "");
        } else if (controller.getParent() instanceof TbPattern) {
            TbPattern pattern = (TbPattern) controller.getParent();
            if ("action_detail".equals(cmd.getKey())) {
                Intent intent = new Intent(mActivity, PatternSettingActivity.class);
                intent.putExtra("pattern_no", pattern.getPatternNo());
                mActivity.startActivity(intent);
                dismiss();
                return;
            }
            // Only the excute_pattern command runs the scene. Any other pattern command does
            // nothing.
            if ("excute_pattern".equals(cmd.getKey())) {
                actionExcutePattern(pattern, false);
            }
        }
    }

    /**
     * Like the text-only overload, but attaches the device's follow-up controllers so the card can
     * be tapped for further commands.
     */
    public void showAnswerText(String text, TbDevice device) {
        prepareAnswer();
        SpeechContent content = new SpeechContent();
        content.setType(1);
        content.setTiltle(text);
        content.setControllerList(VoiceControlUtil.getDeviceControl(mActivity, device));
        contentList.add(content);
        refreshContent();
    }

    /**
     * Attaches the scene's controllers, which lead back into onControllerClick when tapped.
     */
    public void showAnswerText(String text, TbPattern pattern) {
        prepareAnswer();
        SpeechContent content = new SpeechContent();
        content.setType(1);
        content.setTiltle(text);
        content.setControllerList(VoiceControlUtil.getPatternControl(mActivity, pattern));
        contentList.add(content);
        refreshContent();
    }

}
