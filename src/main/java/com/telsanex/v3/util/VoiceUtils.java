/*
 * Drives voice control of stored devices and scenes through the speech SDK. A wakeup listener runs
 * until a wake word is heard, then the recognizer listens against a grammar built from the stored
 * device, room, floor and scene names. setVoiceGrammar fills the grammar template and builds it;
 * the build callback saves the returned grammar id and, when mStartSpeak is set, starts recording.
 * A recognized result is parsed into an action plus a device or scene, matched against the lists
 * loaded by initDevices and initScenes, and carried out on a background task that reports through
 * a shared toast. When speech ends or recognition fails, wakeup listening is restarted, so the two
 * listeners take turns.
 */
package com.telsanex.v3.util;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.GrammarListener;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.VoiceWakeuper;
import com.iflytek.cloud.WakeuperListener;
import com.iflytek.cloud.WakeuperResult;
import com.iflytek.cloud.util.ResourceUtil;
import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.PatternAct;
import com.telsanex.core.act.PlugAct;
import com.telsanex.core.act.RoomAct;
import com.telsanex.core.act.TimeSettingAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.DelaySetting;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.DeviceGroup;
import com.telsanex.core.model.Pattern;
import com.telsanex.core.model.Room;
import com.telsanex.core.model.User;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class VoiceUtils {

    private static final String TAG = "VOICE";

    /**
     * Single shared instance handed out by getInstance and cleared by release, so the next
     * getInstance call builds a new one.
     */
    private static VoiceUtils sVoiceUtils = null;

    /**
     * Context used for resources, toasts and data access; getInstance passes the application
     * context, not an activity.
     */
    private Context mActivity = null;

    // 唤醒对象
    private VoiceWakeuper mVoiceWakeuper = null;
    // 识别唤醒对象
    private SpeechRecognizer mSpeechRecognizer = null;

    /**
     * Grammar text read from the asset template with the name lists substituted; it is rebuilt on
     * every setVoiceGrammar call.
     */
    private String mGrammar = "";

    /**
     * One toast made in the constructor and reused by showTip, so each new tip replaces the text
     * of the one showing instead of stacking.
     */
    private Toast mToast = null;

    /**
     * Voice-controllable devices from initDevices; recognized device names are matched against
     * this list.
     */
    private List<Device> mDevices = null;
    /**
     * Scenes of all rooms from initScenes; recognized scene names are matched against this list.
     */
    private List<Pattern> mPatterns = null;
    /**
     * Recognized phrase of the latest result. onResult resets it, and the control tasks put it in
     * front of their success or failure tips, so a newer result changes the text a pending task
     * shows.
     */
    private String mExecution = "";

    /**
     * Cleared when the cloud grammar is built with no device names; onError then tells the user to
     * add equipment instead of showing the raw SDK error.
     */
    private boolean isHaveDevice = true;
    /**
     * Voice features run only when a stored user exists and has voice authorization;
     * setVoiceGrammar and startWakeupListen return early otherwise.
     */
    private boolean isVoiceSet() {
        User user = new UserAct(mActivity).getUser();
        if (user != null && user.isVoiceAuth()) return true;
        else return false;
    }

    /**
     * Whether recording should start once a grammar build finishes. It is set from
     * setVoiceGrammar's argument, set true when speech begins and set false when speech ends.
     */
    private boolean mStartSpeak;

    /**
     * Fixed to "cloud", so every "local" branch below is skipped, and setParam and grammarListener
     * take the cloud path.
     */
    private static final String ENGINE_TYPE = "cloud";

    /**
     * The recognizer is created with mInitListener, which is already assigned because field
     * initializers run before the constructor body. The device and scene lists are loaded at once
     * so matching works before the first grammar build.
     */
    public VoiceUtils(Context context) {
        mActivity = context;
        mToast = Toast.makeText(mActivity, "", Toast.LENGTH_SHORT);
        /**
         * 获取语音识别和唤醒对象
         */
        mSpeechRecognizer = SpeechRecognizer.createRecognizer(mActivity, mInitListener);
        // Created without an init listener; startWakeupListen fetches the current wakeuper again
        // before each use because startRecord and release destroy it.
        mVoiceWakeuper = VoiceWakeuper.createWakeuper(mActivity, null);

        initDevices();
        initScenes();
    }

    /**
     * Lazily creates the shared instance on the application context; the activity argument plays
     * no part. After release, a call here builds a new instance with a fresh recognizer and
     * freshly loaded lists.
     */
    public static VoiceUtils getInstance(Activity activity) {
        if (sVoiceUtils == null) {
            sVoiceUtils = new VoiceUtils(MyApplication.getContext());
        }

        return sVoiceUtils;
    }

    /**
     * Reloads mDevices from the device store, keeping only devices whose class from
     * Utils.getDeviceClass is one of the five codes listed. A device of any other class is never
     * named in the grammar and never matched by voice.
     */
    private void initDevices() {
        mDevices = new ArrayList<>();
        List<Device> devices = new DeviceAct(mActivity).getAllDevices(null, 0);
        String deviceClass = "";
        for (int i = 0; i < devices.size(); i++) {
            Device dev = devices.get(i);
            deviceClass = Utils.getDeviceClass(dev.getViewType());
            if (deviceClass.equals("00001") ||
                    deviceClass.equals("00002") ||
                    deviceClass.equals("00009") ||
                    deviceClass.equals("00007") ||
                    deviceClass.equals("00008")) {

                mDevices.add(dev);
            }
        }
    }

    /**
     * Rebuilds mPatterns from the patterns of every stored room. The list keeps room order, and
     * scene matching in onResult stops at the first pattern whose name and room fit.
     */
    private void initScenes() {
        RoomAct rmAct = new RoomAct(mActivity);

        mPatterns = new ArrayList<>();
        List<Room> rooms = rmAct.getRoomsFromDB();
        for (int i = 0; i < rooms.size(); i++) {
            Room room = rooms.get(i);
            // A null room or a room with a null number is skipped instead of being queried.
            if (room != null && room.getRoomNo() != null) {
                mPatterns.addAll(rmAct.getRoomPatternsFromDB(room.getRoomNo()));
            }
        }
    }

    /** 获取所有设备的DeviceGroup
     */
    private List<DeviceGroup> getAllDeviceGroup() {
        // Builds one group per category and device class, then one per category and special class,
        // dropping null groups. The category array must hold at least six entries, because the
        // sixth one is read as the entry to skip.
        String[] deviceClasses = mActivity.getResources().getStringArray(R.array.device_class);
        String[] categoriesStr = mActivity.getResources().getStringArray(R.array.device_category_options);
        String[] deviceStrAry;
        String[] deviceStrArr;


        List<Device> devices = new DeviceAct(mActivity).getAllDevices(null);
        List<DeviceGroup> deviceGroups = new ArrayList<>();
        String[] specialDevicesArr = mActivity.getResources().getStringArray(R.array.special_device_class);

        DeviceGroup deviceGroup;
        String categoryNo;
        String deviceTypeNo;

        for (String categoryStr : categoriesStr) {
            // Categories are compared by string value, so any entry equal to the sixth one is
            // skipped as well.
            if (categoryStr.equals(categoriesStr[5]))
                continue;

            // Entries are "|"-separated with the number first; for an entry "03|Name", categoryNo
            // becomes "03".
            deviceStrAry = categoryStr.split("\\|");
            categoryNo = deviceStrAry[0];

            // Each category gets its own copy of the full device list, which
            // Utils.createDeviceGroup and createSpecialDeviceGroup filter by their own rules.
            List<Device> navClassDevices = new ArrayList<>();
            for (Device device : devices) {
                navClassDevices.add(device);
            }

            for (String deviceClass : deviceClasses) {
                deviceStrArr = deviceClass.split("\\|");
                deviceTypeNo = deviceStrArr[0];

                deviceGroup = Utils.createDeviceGroup(mActivity, navClassDevices, deviceClass, categoryStr, categoryNo, deviceTypeNo);
                if (deviceGroup != null) {
                    deviceGroups.add(deviceGroup);
                }
            }

            for (String deviceStr : specialDevicesArr) {
                deviceStrArr = deviceStr.split("\\|");
                deviceTypeNo = deviceStrArr[0];
                deviceGroup = createSpecialDeviceGroup(navClassDevices, deviceStr, categoryNo, deviceTypeNo);
                if (deviceGroup != null) {
                    deviceGroups.add(deviceGroup);
                }
            }
        }
        return deviceGroups;
    }

    /**
     * Builds an "all ..." group for one special device type within a category. It returns null
     * when fewer than two devices match, so a single device is never wrapped in a group.
     */
    protected DeviceGroup createSpecialDeviceGroup(List<Device> devices, String deviceStr, String categoryNo, String deviceViewType) {
        String name;
        DeviceGroup deviceGroup = new DeviceGroup();

        List<Device> deviceList = new ArrayList<>();

        boolean isOffline = true;

        for (Device device : devices) {
            // && binds tighter than ||, so the adjustable-light test counts only when
            // deviceViewType is "9092", while an equal view type matches in every case.
            if (deviceViewType.equals("9092") && Utils.isAdjustColorLight(device.getViewType()) ||
                    (device.getViewType().equals(deviceViewType))) {
                deviceList.add(device);

                // 将第一个设备作为修饰设备
                if (deviceGroup.getFirstOnlineDevice() == null) {
                    deviceGroup.setFirstOnlineDevice(device);
                }

                // 判断是否有受密码加锁
                if (deviceGroup.getIsPassWordLock().equals("0") && device.getIsPassWordLock().equals("1")) {
                    deviceGroup.setIsPassWordLock("1");
                }

                // 判断是否多个位被离线，并且有一个在线则True
                if (device.isOnline() && isOffline) {
                    isOffline = false;
                    if (!deviceGroup.getFirstOnlineDevice().isOnline()) {
                        deviceGroup.setFirstOnlineDevice(device);
                    }
                }

            }
        }

        if (deviceList.size() > 1) {
            // The name is the "all" string followed by the second "|" field of deviceStr. For
            // example, "X|Lamp" gives the "all" text plus "Lamp", which is then passed through
            // Utils.deviceGroupNameReplace.
            name = mActivity.getResources().getString(R.string.all) + deviceStr.split("\\|")[1];
            deviceGroup.setName(name);
            deviceGroup.setIdentifyIcon("0" + categoryNo);
            deviceGroup.setIsEditVisible("0");
            // The pattern number joins view type and category; for example, view type "9092" and
            // category "03" give "qz_9092_03".
            deviceGroup.setPatternNo("qz_" + deviceViewType + "_" + categoryNo);
            deviceGroup.setDevices(deviceList);

            deviceGroup.setName(Utils.deviceGroupNameReplace(mActivity, deviceGroup.getName()));
        } else {
            deviceGroup = null;
        }
        return deviceGroup;
    }

    /**
     * Writes each distinct device, room, floor and scene name into the grammar template and asks
     * the recognizer to build it. The build finishes asynchronously in grammarListener, which
     * stores the grammar id and starts recording only if startSpeak was true.
     */
    public void setVoiceGrammar(boolean startSpeak) {
        if (!isVoiceSet()) return;
        // Reloading first means devices and scenes added or renamed since the last build enter the
        // new grammar.
        initDevices();
        initScenes();

        mStartSpeak = startSpeak;

        List<String> sceneList = new ArrayList<>();
        List<String> deviceList = new ArrayList<>();
        List<String> roomList = new ArrayList<>();
        List<String> floorList = new ArrayList<>();

        String scenes = "";
        String devices = "";
        String rooms = "";
        String floors = "";

        int i = 0;

        // Rooms and floors are collected from the devices themselves, so a room or floor with no
        // voice-controllable device never enters the grammar. Duplicates are detected by comparing
        // raw names.
        for (i = 0; i < mDevices.size(); i++) {
            Device device = mDevices.get(i);
            //设备
            if (!deviceList.contains(device.getName())) {
                if (ENGINE_TYPE.equals("local")) {
                    devices += "\"" + replacedName(device.getName()) + "\"|";
                } else {
                    // In cloud mode each alternative carries its own output. For example, a device
                    // named "Desk Lamp" adds "DeskLamp"{out.name = "DeskLamp";}|, so the result
                    // returns the stripped name that onResult compares.
                    devices += "\"" + replacedName(device.getName()) + "\"{out.name = \"" + replacedName(device.getName()) + "\";}|";
                }
                deviceList.add(device.getName());
            }

            //房间
            if (!roomList.contains(device.getRoomName())) {
                if (ENGINE_TYPE.equals("local")) {
                    rooms += "\"" + replacedName(device.getRoomName()) + "\"|";
                } else {
                    rooms += "\"" + replacedName(device.getRoomName()) + "\"{out.name = \"" + replacedName(device.getRoomName()) + "\";}|";
                }
                roomList.add(device.getRoomName());
            }

            //楼层
            try {
                // A floor like "3F" loses the trailing F and goes through Integer.valueOf, adding
                // 3{out.name = "3";}|. "03F" adds 3 as the spoken form but keeps "03" as out.name;
                // onResult appends F again, so "03F" matches the stored floor.
                if (!floorList.contains(device.getFloor())) {
                    String floorNo = replacedName(device.getFloor());
                    if (floorNo.endsWith("F")) {
                        floorNo = floorNo.substring(0, floorNo.length() - 1);
                    }
                    if (ENGINE_TYPE.equals("local")) {
                        floors += Integer.valueOf(floorNo) + "|";
                    } else {
                        floors += Integer.valueOf(floorNo) + "{out.name = \"" + floorNo + "\";}|";
                    }
                    floorList.add(device.getFloor());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Rooms only fill when at least one device exists, so they are trimmed under the same
        // check. The length tests guard a floor list left empty by floors that could not be
        // parsed.
        if (devices.endsWith("|")) {
            devices = devices.substring(0, devices.length() - 1);
            if (rooms.length() > 0) {
                rooms = rooms.substring(0, rooms.length() - 1);
            }
            if (floors.length() > 0) {
                floors = floors.substring(0, floors.length() - 1);
            }
        }

        //场景
        for (i = 0; i < mPatterns.size(); i++) {
            Pattern pattern = mPatterns.get(i);
            if (!sceneList.contains(pattern.getName())) {
                if (ENGINE_TYPE.equals("local")) {
                    scenes += "\"" + replacedName(pattern.getName()) + "\"|";
                } else {
                    scenes += "\"" + replacedName(pattern.getName()) + "\"{out.name = \"" + replacedName(pattern.getName()) + "\";}|";
                }
                sceneList.add(pattern.getName());
            }
        }
        if (scenes.endsWith("|")) {
            scenes = scenes.substring(0, scenes.length() - 1);
        }

        // The local path reads call.bnf, fills its placeholders and builds against offline
        // resources under external storage.
        if (ENGINE_TYPE.equals("local")) {
            mGrammar = FucUtil.readFile(mActivity, "call.bnf", "utf-8");
            mGrammar = mGrammar.replace("%device%", devices);
            mGrammar = mGrammar.replace("%room%", rooms);
            mGrammar = mGrammar.replace("%floor%", floors);
            mGrammar = mGrammar.replace("%scene%", scenes);

            //设置参数
            mSpeechRecognizer.setParameter(SpeechConstant.PARAMS, null);

            mSpeechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, ENGINE_TYPE);
            // 设置grammar路径
            mSpeechRecognizer.setParameter(ResourceUtil.GRM_BUILD_PATH, Environment.getExternalStorageDirectory().getAbsolutePath() + "/msc/test");
            mSpeechRecognizer.setParameter(ResourceUtil.ASR_RES_PATH, ResourceUtil.generateResourcePath(mActivity, ResourceUtil.RESOURCE_TYPE.assets, "asr/common.jet"));

            // 设置文本编码格式
            mSpeechRecognizer.setParameter(SpeechConstant.TEXT_ENCODING, "utf-8");

            int ret = mSpeechRecognizer.buildGrammar("bnf", mGrammar, grammarListener);
            if (ret != ErrorCode.SUCCESS) {
                showTip(String.format(mActivity.getResources().getString(R.string.grammar_construction_error), String.valueOf(ret)));
            }
        } else {
            // The cloud path reads grammar.abnf and builds it on the server; the resulting grammar
            // id arrives in grammarListener.
            mGrammar = FucUtil.readFile(mActivity, "grammar.abnf", "utf-8");

            // The stripping runs again over the whole joined lists, which also removes the spaces
            // inside the output fragments, e.g. {out.name="DeskLamp";}.
            devices = devices.replace("-", "").replace("_", "").replace(" ", "");
            rooms = rooms.replace("-", "").replace("_", "").replace(" ", "");
            floors = floors.replace("-", "").replace("_", "").replace(" ", "");
            scenes = scenes.replace("-", "").replace("_", "").replace(" ", "");
            // With no device names, %device% is not substituted and isHaveDevice is cleared for
            // onError's tip.
            if ("".equals(devices)) {
                isHaveDevice = false;
            } else {
                mGrammar = mGrammar.replace("%device%", devices);
                isHaveDevice = true;
            }
            mGrammar = mGrammar.replace("%room%", rooms);
            mGrammar = mGrammar.replace("%floor%", floors);
            // With no scenes, the scene rule and the alternatives that use it are removed by exact
            // text, so these strings must match grammar.abnf character for character.
            if ("".equals(scenes)) {
                mGrammar = mGrammar.replace("$scene = %scene%;", "");
                mGrammar = mGrammar.replace("$scene{out.scene = rules.scene.name;} | [$room{out.room = rules.room.name;}]$scene{out.scene = rules.scene.name;}", "");
            } else {
                mGrammar = mGrammar.replace("%scene%", scenes);
            }
            mSpeechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, ENGINE_TYPE);
            mSpeechRecognizer.setParameter(SpeechConstant.TEXT_ENCODING, "utf-8");
            // A non-zero return means the build request failed at once; errors found during the
            // build reach grammarListener instead.
            int ret = mSpeechRecognizer.buildGrammar("abnf", mGrammar, grammarListener);
            if (ret != ErrorCode.SUCCESS) {
                showTip(String.format(mActivity.getResources().getString(R.string.grammar_construction_error), String.valueOf(ret)));
            }
        }
    }

    /**
     * Removes '-', '_' and spaces. Stored names are passed through the same removal before they
     * are matched against recognised text.
     */
    private String replacedName(String name) {
        return name.replace("-", "").replace("_", "").replace(" ", "");
    }

    /**
     * Resets recognizer parameters and applies those for the current engine. It returns false in
     * cloud mode when no grammar id has been saved yet, which tells startRecord to build the
     * grammar first. The wav format and save path are set in either case.
     */
    private boolean setParam() {
        boolean result = false;
        //设置参数
        mSpeechRecognizer.setParameter(SpeechConstant.PARAMS, null);
        //设置识别引擎
        mSpeechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, ENGINE_TYPE);
        String grammarId;
        if ("cloud".equalsIgnoreCase(ENGINE_TYPE)) {
            grammarId = SharedPreferenceUtils.getVoiceGrammarId(mActivity);
            if (TextUtils.isEmpty(grammarId)) {
                result = false;
            } else {
                //设置返回结果为json格式
                mSpeechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
                //设置云端识别使用的语法id
                mSpeechRecognizer.setParameter(SpeechConstant.CLOUD_GRAMMAR, grammarId);
                result = true;
            }
        } else {
            // 设置本地识别资源
            mSpeechRecognizer.setParameter(ResourceUtil.ASR_RES_PATH, ResourceUtil.generateResourcePath(mActivity, ResourceUtil.RESOURCE_TYPE.assets, "asr/common.jet"));
            // 设置语法构建路径
            mSpeechRecognizer.setParameter(ResourceUtil.GRM_BUILD_PATH, Environment.getExternalStorageDirectory().getAbsolutePath() + "/msc/test");
            //设置返回结果为json格式
            mSpeechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
            // 设置本地识别使用语法id
            mSpeechRecognizer.setParameter(SpeechConstant.LOCAL_GRAMMAR, "call");
            // 设置识别的门限值
            mSpeechRecognizer.setParameter(SpeechConstant.MIXED_THRESHOLD, "30");
            result = true;
        }

        // 设置音频保存格式和路径
        mSpeechRecognizer.setParameter(SpeechConstant.AUDIO_FORMAT,"wav");
        mSpeechRecognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment.getExternalStorageDirectory() + "/msc/asr.wav");
        return result;
    }

    /**
     * Starts continuous wake-word listening, but only while BaseActivity.sActive is set and voice
     * is authorized; otherwise nothing is started.
     */
    public void startWakeupListen() {
        if (!isVoiceSet()) return;
        if (BaseActivity.sActive) {
            //开启唤醒-lib
            mVoiceWakeuper = VoiceWakeuper.getWakeuper();
            if (mVoiceWakeuper == null) {
                mVoiceWakeuper = VoiceWakeuper.createWakeuper(mActivity, null);
            }
            if (mVoiceWakeuper != null) {
                // 清空参数
                mVoiceWakeuper.setParameter(SpeechConstant.PARAMS, null);
                // 唤醒门限值，按照“id:门限”的格式传入
                mVoiceWakeuper.setParameter(SpeechConstant.IVW_THRESHOLD, "0:" + "10");
                // 设置唤醒模式
                mVoiceWakeuper.setParameter(SpeechConstant.IVW_SST, "wakeup");
                // 设置持续进行唤醒
                mVoiceWakeuper.setParameter(SpeechConstant.KEEP_ALIVE, "1");
                // 设置网络模式
                mVoiceWakeuper.setParameter(SpeechConstant.IVW_NET_MODE, "0");
                // 设置唤醒资源路径
                mVoiceWakeuper.setParameter(SpeechConstant.IVW_RES_PATH, ResourceUtil.generateResourcePath(mActivity, ResourceUtil.RESOURCE_TYPE.assets, "ivw/YOUR_APP_ID.jet"));

                // Each wake result reaches mWakeuperListener.onResult, which hands over to
                // startRecord.
                mVoiceWakeuper.startListening(mWakeuperListener);
            } else {
                showTip(mActivity.getResources().getString(R.string.wake_up_init_failed));
            }
        }
    }

    /**
     * 开始录音，监听音频流
     */
    private void startRecord() {
        // The wakeuper is destroyed before recognition starts; onEndOfSpeech or onError brings it
        // back through startWakeupListen.
        mVoiceWakeuper = VoiceWakeuper.getWakeuper();
        if (mVoiceWakeuper != null) {
            mVoiceWakeuper.destroy();
        }
        // Without a stored grammar id, this builds the grammar with startSpeak true.
        // grammarListener then saves the id and calls startRecord again, and this time setParam
        // succeeds.
        if (!setParam()) {
            setVoiceGrammar(true);
        } else {
            try {
                int ret = mSpeechRecognizer.startListening(mRecognizerListener);
                if (ret != ErrorCode.SUCCESS) {
                    showTip(String.format(mActivity.getResources().getString(R.string.recognise_error), String.valueOf(ret)));
                }
            } catch (Exception e) {
                Log.e(TAG, "VoiceError: " + e);
            }
        }
    }

    /** 释放识别和唤醒资源
     */
    public void release() {
        // 退出时释放连接
        if (mSpeechRecognizer != null) {
            // Any running recognition is cancelled before the recognizer is destroyed. The
            // wakeuper is fetched again because the field may hold one that is already destroyed.
            // Clearing the singleton makes the next getInstance create new SDK objects.
            mSpeechRecognizer.cancel();
            mSpeechRecognizer.destroy();
        }

        mVoiceWakeuper = VoiceWakeuper.getWakeuper();
        if (mVoiceWakeuper != null)
            mVoiceWakeuper.destroy();

        if (sVoiceUtils != null) {
            sVoiceUtils = null;
        }
    }

    /**
     * 语法、词典构建监听器。
     */
    private GrammarListener grammarListener = new GrammarListener() {
        // Only successful cloud builds with a non-empty id are kept, and the saved id is what
        // setParam reads later. Recording starts now only if the build was requested with
        // startSpeak true; a build error shows a tip and starts nothing.
        @Override
        public void onBuildFinish(String grammarId, SpeechError error) {
            if (error == null) {
                if (ENGINE_TYPE.equals(SpeechConstant.TYPE_CLOUD)) {
                        if (!TextUtils.isEmpty(grammarId)) {
                            //构建语法成功，记录下grammarId,下次启动即可以直接使用，无需再次构建语法过程。
                            SharedPreferenceUtils.saveVoiceGrammarId(mActivity, grammarId);
                            SharedPreferenceUtils.saveCloudVoiceAccount(mActivity);

                            if (mStartSpeak)
                                startRecord();
                        }
                }
            } else {
                showTip(String.format(mActivity.getResources().getString(R.string.grammar_construction_error), String.valueOf(error.getErrorCode())));
            }
        }
    };

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        // Sets mStartSpeak and shows the start-speaking tip.
        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            mStartSpeak = true;
            showTip(mActivity.getResources().getString(R.string.start_speak));
        }

        // Error code 10119 gets the not-recognized tip. Otherwise the add-equipment tip is shown
        // when the last cloud build had no devices, and else the SDK description and code. In
        // every case wakeup listening is restarted.
        @Override
        public void onError(SpeechError error) {
            if (error.getErrorCode() == 10119) {
                showTip(mActivity.getString(R.string.command_not_recognized));
            } else if(!isHaveDevice){
                showTip(mActivity.getString(R.string.please_add_equipment));
            }else{
                showTip(error.getErrorDescription() + error.getErrorCode());
            }
            startWakeupListen();
        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            Log.d(TAG, mActivity.getResources().getString(R.string.end_speak));
            // A grammar build still in progress will then not start recording when it finishes.
            // Wakeup listening resumes while the result is still being produced.
            mStartSpeak = false;
            startWakeupListen();
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Parses the JSON result and walks its "ws" words, collecting an action, device,
            // floor, room and scene. Action 2 selects a scene; any other non-negative action is
            // sent to a device.
            if (null != results && !TextUtils.isEmpty(results.getResultString())) {
                Log.d(TAG, "recognizer result：" + results.getResultString());
                JsonParser.parseGrammarResult(results.getResultString(), SpeechConstant.TYPE_CLOUD);

                try {
                    JSONTokener tokener = new JSONTokener(results.getResultString());
                    JSONObject joResult = new JSONObject(tokener);
                    JSONArray words = joResult.getJSONArray("ws");

                    int action = -1;
                    String deviceName = "";
                    String floor = "";
                    String room = "";
                    String scene = "";
                    JSONObject wsItem;
                    JSONObject obj;
                    JSONArray items;

                    mExecution = "";

                    for (int i = 0; i < words.length(); i++) {
                        // 转写结果词，默认使用第一个结果
                        wsItem = words.getJSONObject(i);
                        items = wsItem.getJSONArray("cw");
                        // Only the first candidate of each word is used.
                        obj = items.getJSONObject(0);
                        if (ENGINE_TYPE.equals("local")) {
                            if ("<action>".equals(wsItem.getString("slot"))) {
                                action = obj.getInt("id");
                            }
                            if ("<device>".equals(wsItem.getString("slot"))) {
                                deviceName = obj.getString("w");
                            }
                            if ("<floor>".equals(wsItem.getString("slot"))) {
                                // F is appended so the spoken number matches stored floors such as
                                // "3F".
                                floor = obj.getString("w") + "F";
                            }
                            if ("<room>".equals(wsItem.getString("slot"))) {
                                room = obj.getString("w");
                            }
                            if ("<scene>".equals(wsItem.getString("slot"))) {
                                scene = obj.getString("w");
                            }
                            mExecution += obj.getString("w");
                        } else {
                            // In cloud mode the slot values come from the first "mn" entry, and a
                            // later word overwrites an earlier value of the same slot. mExecution
                            // keeps only the last word's text here, while the local path
                            // concatenates every word.
                            JSONObject jsonObject = obj.getJSONArray("mn").getJSONObject(0);
                            if (jsonObject.has("action")) {
                                action = jsonObject.getInt("action");
                            }
                            if (jsonObject.has("device")) {
                                deviceName = jsonObject.getString("device");
                            }
                            if (jsonObject.has("floor")) {
                                floor = jsonObject.getString("floor") + "F";
                            }
                            if (jsonObject.has("room")) {
                                room = jsonObject.getString("room");
                            }
                            if (jsonObject.has("scene")) {
                                scene = jsonObject.getString("scene");
                            }
                            mExecution = obj.getString("w");
                        }
                    }
                    // Nothing happens unless a device or scene was named and an action was found.
                    if (deviceName.isEmpty() && scene.isEmpty()) return;

                    if (action < 0) return;
                    if (action == 2) {
                        Pattern pattern = null;
                        for (Pattern pat : mPatterns) {
                            // A scene matches when its stripped name equals the spoken scene and
                            // its room exists. That room must be an overall room when no room was
                            // spoken, or its stripped name must equal the spoken room. Patterns
                            // with a null room number never match.
                            if (replacedName(pat.getName()).equals(scene)) {
                                if (pat.getBelongNo() != null) {
                                    Room room1 = new RoomAct(mActivity).getRoomFromDB(pat.getBelongNo());
                                    if (room1 != null) {
                                        if ((room1.isOverall() && room.isEmpty()) || replacedName(room1.getName()).equals(room)) {
                                            pattern = pat;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // When no scene fits, the tip shows the recognized phrase followed by the
                        // execution-error text.
                        if (pattern == null) {
                            showTip(mExecution + mActivity.getResources().getString(R.string.error_execution));
                        } else {
                            // Repeated triggers of the same pattern within the ClickUtils window
                            // are refused.
                            if (ClickUtils.isPatternFastClick(pattern.getPatternNo())) {
                                showTip(mActivity.getString(R.string.control_pattern_too_frequently));
                            } else {
                                // While the password is expired and the user locks single items, a
                                // password-locked scene is refused; otherwise the scene runs on
                                // the thread pool.
                                if (Utils.isExpiredPassword(mActivity)) {
                                    User user = new UserAct(mActivity).getUser();
                                    if (user.isLockSingle() && pattern.isPasswordLock()) {
                                        showTip(mActivity.getString(R.string.scene_has_password));
                                        return;
                                    }
                                }
                                new ControlPatternTask(pattern).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                            }
                        }
                    } else {
                        Device device = null;
                        // The device lookup narrows by whichever of floor and room were spoken.
                        // With neither, the first device in mDevices with the spoken name wins, so
                        // a same-named device elsewhere is reached only by naming its room or
                        // floor.
                        if (floor.isEmpty() && room.isEmpty()) {
                            for (Device dev : mDevices) {
                                if (replacedName(dev.getName()).equals(deviceName)) {
                                    device = dev;
                                    break;
                                }
                            }
                        } else if (!floor.isEmpty() && !room.isEmpty()) {
                            for (Device dev : mDevices) {
                                if (replacedName(dev.getName()).equals(deviceName) && dev.getFloor().equals(floor) && replacedName(dev.getRoomName()).equals(room)) {
                                    device = dev;
                                    break;
                                }
                            }
                        } else if (!floor.isEmpty()) {
                            for (Device dev : mDevices) {
                                if (replacedName(dev.getName()).equals(deviceName) && dev.getFloor().equals(floor)) {
                                    device = dev;
                                    break;
                                }
                            }
                        } else if (!room.isEmpty()) {
                            for (Device dev : mDevices) {
                                if (replacedName(dev.getName()).equals(deviceName) && replacedName(dev.getRoomName()).equals(room)) {
                                    device = dev;
                                    break;
                                }
                            }
                        }
                        // When no device fits, the tip shows the recognized phrase followed by the
                        // execution-error text.
                        if (device == null) {
                            showTip(mExecution + mActivity.getResources().getString(R.string.error_execution));
                        } else {
                            Log.d(TAG, mExecution);
                            // Offline devices are not switched; online ones pass the same password
                            // check as scenes.
                            if (device.isOnline()) {
                                if (Utils.isExpiredPassword(mActivity)) {
                                    User user = new UserAct(mActivity).getUser();
                                    if (user.isLockSingle() && device.isPasswordLock()) {
                                        showTip(mActivity.getString(R.string.device_has_password));
                                        return;
                                    }
                                }
                                // The action number goes to ControlSwitchTask, which combines it
                                // with the device's type and current state to pick the key sent.
                                new ControlSwitchTask(device, action).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                            } else {
                                showTip(mActivity.getResources().getString(R.string.device_offline_title));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(TAG, "recognizer result : null");
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Log.e(TAG, "返回音频数据："+data.length);
        }

        @Override
        public void onEvent(int eventType, int arg0, int arg1, Bundle bundle) {
            Log.d(TAG, "eventType: " + eventType + ", arg1: " + arg0 + ", arg2:" + arg1 + ", obj: " + bundle);
        }
    };

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        // Only a failed recognizer initialisation is reported; success just logs the code.
        @Override
        public void onInit(int code) {
            Log.d(TAG, "SpeechRecognizer init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                showTip(String.format(mActivity.getResources().getString(R.string.grammar_init_error), String.valueOf(code)));
            }
        }
    };

    /**
     * 唤醒监听器。
     */
    private WakeuperListener mWakeuperListener = new WakeuperListener() {

        @Override
        public void onResult(WakeuperResult result) {
            try {
                // A result whose text parses as JSON leads to startRecord; malformed JSON is
                // logged and recognition does not start.
                String text = result.getResultString();
                JSONObject object = new JSONObject(text);
                StringBuffer buffer = new StringBuffer();
                buffer.append("【RAW】 " + text);
                buffer.append("\n");
                buffer.append("【操作类型】" + object.optString("sst"));
                buffer.append("\n");
                buffer.append("【唤醒词id】" + object.optString("id"));
                buffer.append("\n");
                buffer.append("【得分】" + object.optString("score"));
                buffer.append("\n");
                buffer.append("【前端点】" + object.optString("bos"));
                buffer.append("\n");
                buffer.append("【尾端点】" + object.optString("eos"));

                startRecord();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(SpeechError error) {
            // Wakeup errors are only shown; listening is not restarted here.
            showTip(error.getPlainDescription(true));
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEvent(int eventType, int isLast, int arg2, Bundle obj) {
        }

        @Override
        public void onVolumeChanged(int volume) {
        }

    };

    private void showTip(String str) {
        mToast.setText(str);
        mToast.show();
    }

    /**
     * Switches one device on a background thread. The constructor picks the key from device class,
     * view type, current state and spoken action; doInBackground chooses the PlugAct call by
     * device class; on success the key becomes the device's stored state.
     */
    private class ControlSwitchTask extends AsyncTask<Void, Void, Integer> {
        Device device;
        int action;
        String key = "";
        String UDPType = "";

        private ControlSwitchTask(Device device, int action) {
            this.device = device;
            this.action = action;

            String viewType = device.getViewType();
            // In the 00003 and 00004 branches the key comes from view type and current state; the
            // spoken action is not read there.
            if (Utils.getDeviceClass(viewType).equals("00003")) {
                if (viewType.equals("5001") || viewType.equals("5010") || viewType.equals("5005")) {
                    // 1 2 3
                    int state = (device.getStateInt() + 1) % 3;
                    if (state == 0) {
                        key = "3";
                    } else {
                        key = String.valueOf(state);
                    }
                }
                else if (viewType.equals("5002") || viewType.equals("5004") || viewType.equals("5006")) {
                    key = "1";
                } else {
                    // Toggles the state: a current state of 1 gives "2", and any other state gives
                    // "1".
                    key = device.getStateInt() == 1 ? "2" : "1";
                }
            } else if (Utils.getDeviceClass(viewType).equals("00004")) {
                if (viewType.equals("4026")) {
                    // 1 2 3
                    int state = (device.getStateInt() + 1) % 3;
                    if (state == 0) {
                        key = "3";
                    } else {
                        key = String.valueOf(state);
                    }
                } else if (viewType.equals("4002")) {
                    key = "17";
                } else if (viewType.equals("4003") || viewType.equals("4032")){
                    key = device.getStateInt() == 1 ? "2" : "1";
                } else {
                    key = "1";
                }
            } else {
                key = device.isOpen() ? "0" : "1";
                key = String.valueOf(action);
                UDPType = "02";
            }

            if (Utils.getDeviceClass(viewType).equals("00008")) {
                if (viewType.equals("9089")) {
                    key = device.getValue("P").equals("1") ? "2" : "1";
                    key = action == 0 ? "1" : "2";
                }
            } else if (viewType.equals("9027")) {
                key = "0";
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Returns 10000 when the task is cancelled before it starts and 203 when any call
            // throws; onPostExecute treats only 1 as success.
            Integer res;
            if (!isCancelled()) {
                try {
                    PlugAct plugAct = new PlugAct(mActivity);
                    User user = new UserAct(mActivity).getUser();
                    String viewType = device.getViewType();

                    // The PlugAct overload and its arguments depend on class and view type; every
                    // branch passes the account, password, "5" and the device number.
                    if (Utils.getDeviceClass(viewType).equals("00008")) {
                        if (viewType.equals("9016") || viewType.equals("9006") || viewType.equals("9026")
                                || viewType.equals("9036") || viewType.equals("9046")) {
                            res = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "5",
                                    device.getDeviceNo(), "4", key, "");
                        } else if (viewType.equals("9089")) {
                            res = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "5",
                                    device.getDeviceNo(), "80", "1", key);
                        } else if (viewType.equals("9001")) {
                            res = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "5",
                                    device.getDeviceNo(), "1", String.valueOf(action), "");
                        } else {
                            res = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "5",
                                    device.getDeviceNo(), "16", String.valueOf(action), "");
                        }
                    } else if (viewType.equals("9090") || viewType.equals("9092")
                            || Utils.getDeviceClass(viewType) == "00009") {
                        res = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(), "5",
                                device.getDeviceNo(), key);
                    } else if (Utils.getDeviceClass(viewType).equals("00003")
                            || Utils.getDeviceClass(viewType).equals("00004")) {
                        if (viewType.equals("5001") || viewType.equals("5010") || viewType.equals("5005")
                                || viewType.equals("4026")) {
                            // For the cycling types the key is mapped before sending: "1" sends
                            // "3", "3" sends "1", and anything else sends "2".
                            String openByte = "2";
                            if (key.equals("1")) {
                                openByte = "3";
                            } else if (key.equals("3")) {
                                openByte = "1";
                            }
                            res = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(),
                                    "5", device.getDeviceNo(), openByte, "1", "");

                        } else {
                            res = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(),
                                    "5", device.getDeviceNo(), key, "1", "");
                        }

                    } else if (Utils.getDeviceClass(viewType).equals("00007")) {
                        if (viewType.equals("9004")) {
                            int state = (device.getStateInt() + 1) % 3;
                            if (state == 0) {
                                key = "3";
                            } else {
                                key = String.valueOf(state);
                            }
                            key = action == 0 ? "3" : "1";
                            res = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(),
                                    "5", device.getDeviceNo(), "1", key, "");
                        } else {
                            if (viewType.equals("9020") || viewType.equals("9021") || viewType.equals("9022")|| viewType.equals("9030")) {
                                key = device.isOpen() ? "3" : "1";
                                key = action == 0 ? "3" : "1";
                            } else if (viewType.equals("9120")){
                                // 1 2 3
                                int state = (device.getStateInt() + 1) % 3;
                                if (state == 0) {
                                    key = "3";
                                } else {
                                    key = String.valueOf(state);
                                }
                                key = action == 0 ? "3" : "1";
                            }
                            res = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(),
                                    "5", device.getDeviceNo(), "16", key, "");
                        }

                    } else {
                        // View type 9027 uses the longer form with "33" and the key; every other
                        // type here uses the short overload that takes only the key.
                        if (viewType.equals("9027")) {
                            res = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(),
                                    "5", device.getDeviceNo(), "33", key, "");
                        } else {
                            res = plugAct.handleDeviceSwitch(user.getUserAccount(), user.getPassword(),
                                    "5", device.getDeviceNo(), key);
                        }
                    }
                }  catch (Exception ex) {
                    res = 203;
                }
            } else {
                res = 10000;
            }
            return res;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // On success the key is written back into the device and saved, so the next toggle or
            // cycle starts from the new state.
            if (result == 1) {
                if (device.getViewType().equals("9089")) {
                    device.setValue(key, "P");
                } else {
                    device.setState(key);
                }
                new DeviceAct(mActivity).updateDevice(device);
                showTip(mExecution + mActivity.getResources().getString(R.string.execute_success));
            } else {
                showTip(mExecution + mActivity.getResources().getString(R.string.execute_failed));
            }

            // This runs whatever the result. A stored delay setting in use for this device is
            // reset by EditDelayTask, and one that is not in use is deleted.
            List<DelaySetting> delaySettings = DelaySetting.find(DelaySetting.class, "type_no = ?", device.getDeviceNo());
            if (delaySettings.size() > 0) {
                if (delaySettings.get(0).getIsUse()) {
                    new EditDelayTask(device).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    DelaySetting.deleteAll(DelaySetting.class, "type_no = ?", device.getDeviceNo());
                }
            }
        }
    }

    /**
     * Resets the device's delay timer on the server with time "0". On a 200 response the local
     * device loses its delay flag and its open flag and is saved.
     */
    private class EditDelayTask extends AsyncTask<Void, Void, Integer> {
        Device device;

        public EditDelayTask(Device device) {
            this.device = device;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            User user = new UserAct(mActivity).getUser();
            TimeSettingAct act = new TimeSettingAct(mActivity);
            DelaySetting delaySetting = new DelaySetting();
            delaySetting.setTypeNo(device.getDeviceNo());
            delaySetting.setTime("0");
            return act.addDelayTimeSetting(user.getUserAccount(), user.getPassword(), delaySetting, 3249);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == 200) {
                device.setDelaySetting(false);
                device.setOpen(false);
                new DeviceAct(mActivity).updateDevice(device);
            }
        }
    }

    /**
     * Runs a scene on a background thread. Shared patterns use the execute overload with the extra
     * "10" argument. Any exception yields 203, and only 1 counts as success in the tip.
     */
    class ControlPatternTask extends AsyncTask<Void, Void, Integer> {

        Pattern pattern;

        public ControlPatternTask(Pattern pattern) {
            this.pattern = pattern;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            Integer res;
            try {
                User user = new UserAct(mActivity).getUser();
                PatternAct patternAct = new PatternAct(mActivity);
                if (pattern.isSharedPattern()) {
                    res = patternAct.execute(user.getUserAccount(), user.getPassword(), pattern.getPatternNo(), "10");
                } else {
                    res = patternAct.execute(user.getUserAccount(), user.getPassword(), pattern.getPatternNo());
                }

            } catch (Exception ex) {
                res = 203;
            }

            return res;
        }

        @Override
        protected void onPostExecute(Integer result) {
            if (result == 1) {
                showTip(mExecution + mActivity.getResources().getString(R.string.success));
            } else {
                showTip(mExecution + mActivity.getResources().getString(R.string.execute_failed));
            }
        }
    }
}
