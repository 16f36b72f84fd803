/*
 * Lets the user pick which command a switch binding will send, then passes that choice on to the
 * pairing screen. initView fills the header from the inherited bindType and its target (device
 * "R", scene "P", local scene "N", linkage "L"). Some targets get a fixed open/close choice and
 * skip the picker. For other devices, initSelectData fetches the command groups, initSelectList
 * turns them into picker labels, and onSelectOption opens the picker at once. A pick sets
 * curSelected, actionKey and isAutoOpen and enables next, and onNext puts those values into the
 * Intent.
 */
package com.telsanex.v5.device.setting.binding;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.DeviceAct;
import com.telsanex.networkmodule.bean.device.DeviceActChild;
import com.telsanex.networkmodule.bean.device.DeviceCmdsResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.util.DeviceIconUtils;
import com.telsanex.v5.util.SceneIconUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 开关类设备的选项
 */

public class SwitchOptionSelectActivity extends BaseBindingActivity {

    @BindView(R.id.helveticaTextView)
    HelveticaTextView titleName;  //标题名称
    @BindView(R.id.device_option_image)
    ImageView iconImag;  //图标
    @BindView(R.id.device_option_name)
    HelveticaTextView nameTv;  //设备名称
    @BindView(R.id.device_option_floor)
    HelveticaTextView floor;  //所在楼层
    @BindView(R.id.device_option_tv)
    HelveticaTextView selectedTv;  //已选择选项
    @BindView(R.id.device_option_next)
    HelveticaButton next;

    /**
     * Parsed from the device type only for bind type "R". For scenes and linkages it stays 0, so
     * none of the type checks below match.
     */
    private int deviceType;
    /**
     * Command groups from the server response. The picker's group index p is resolved against this
     * list.
     */
    private List<DeviceAct> mDevacts = new ArrayList<>();
    /**
     * Flattened children of all groups in single mode, in the same order as singleActList, so
     * picker index p selects the matching child.
     */
    private List<DeviceActChild> mActChildren = new ArrayList<>();
    private List<String> singleActList = new ArrayList<>();
    /**
     * LinkedHashMap keeps the groups in server order, so the picker's first index lines up with
     * mDevacts.
     */
    private Map<String, String[]> doubleActList = new LinkedHashMap<>();
    /**
     * Key of the chosen group, or "0" for the preset choices.
     */
    private String actionKey;
    /**
     * True when the server marks the commands as grouped ("1"), which makes the picker two-level.
     */
    private boolean mIsMuti = false;
    /**
     * The action sent to the pairing screen. It is assigned at every point where next is enabled,
     * so onNext never sees it unset once next has been enabled.
     */
    private DeviceActChild curSelected;
    /**
     * "1" when the chosen action name contains "/", for example "On/Off" gives "1" and "On" gives
     * "0". The 1/2/9 device preset also forces "1".
     */
    private String isAutoOpen = "0";

    /**
     * Last picked positions, so the picker reopens on the previous choice.
     */
    private int selected = 0;
    private int selected1 = 0;

    /**
     * 清除数据
     */
    private void clearAllData() {
        // Runs before each rebuild so that labels from an earlier response are not appended twice.
        mDevacts.clear();
        mActChildren.clear();
        singleActList.clear();
        doubleActList.clear();
    }

    /**
     * 获取设备控制命令
     */
    private void initSelectData() {
        // Without a home id no request is made, and the screen keeps whatever initView set.
        if (TextUtils.isEmpty(homeId)) return;
        // Only device bindings with a device number fetch commands. Scenes and linkages keep their
        // preset action.
        if (device != null && !TextUtils.isEmpty(deviceNo)) {
            showWaitDialog(R.string.loading);
            DeviceRequestUtils.getDeviceCmd(this, homeId, deviceNo, new MyObserver(this) {
                @Override
                public void onSuccess(THResult s) {
                    hideWaitDialog();

                    // A null result, or a body without "device", leaves the lists empty. The
                    // picker then does nothing when tapped.
                    if (s == null) return;

                    JsonElement json = s.getBody().get("device");

                    if (json != null) {

                        DeviceCmdsResult result = new Gson().fromJson(json, DeviceCmdsResult.class);

                        initSelectList(result);
                    }
                }

                @Override
                public void onFail(Throwable e, String s) {
                    hideWaitDialog();
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * 初始化选项数据
     */
    private void initSelectList(DeviceCmdsResult result) {
        clearAllData();
        // An empty or missing isMuti leaves mIsMuti at its earlier value instead of resetting it
        // to false.
        if (result.getIsMuti() != null && !result.getIsMuti().isEmpty()) {
            mIsMuti = "1".equals(result.getIsMuti());
        }
        // Replaces the list object, so the earlier clear only matters for the other collections.
        mDevacts = result.getDevacts();
        if (mDevacts != null && mDevacts.size() > 0) {
            // For these device types an extra "open/close" entry (action "0", value "0") is
            // appended to the first group. It then shows up as the last option of that group, or
            // of the flat list.
            if (deviceType == 10004
                    || deviceType == 10005
                    || deviceType == 10006
                    || deviceType == 10009) {

                DeviceActChild deviceActChild = new DeviceActChild();
                deviceActChild.setAction("0");
                deviceActChild.setName(getString(R.string.open_close));
                deviceActChild.setValue("0");
                mDevacts.get(0).getChildren().add(deviceActChild);
            }

            if (mIsMuti) {
                initStringMultiDataList(mDevacts);
            } else {
                // One group is used as is. With several groups, all children are joined in group
                // order, so two groups with 2 and 3 actions give 5 picker rows.
                if (mDevacts.size() == 1) {
                    mActChildren = mDevacts.get(0).getChildren();
                } else if (mDevacts.size() > 1) {
                    mActChildren = new ArrayList<>();
                    for (DeviceAct da : mDevacts) {
                        mActChildren.addAll(da.getChildren());
                    }
                }
                initStringDataList(mActChildren);
            }
        }
    }

    private void initStringDataList(List<DeviceActChild> list) {
        for (DeviceActChild dac : list) {
            String s = dac.getName();
            singleActList.add(s);
        }

        // Opens the picker as soon as the data arrives, so the user does not have to tap the row
        // first.
        onSelectOption();
    }

    private void initStringMultiDataList(List<DeviceAct> list) {
        for (DeviceAct da : list) {
            List<DeviceActChild> dacs = da.getChildren();
            List<String> temp = new ArrayList<>();
            for (DeviceActChild dac : dacs) {
                temp.add(dac.getName());
            }
            // Map keys must be unique, so a repeated group name is stored padded with one space on
            // each side. For example, two "Light" groups become "Light" and " Light ", and the
            // second group does not overwrite the first.
            if (doubleActList.containsKey(da.getName())) {
                String s = " " + da.getName() + " ";
                doubleActList.put(s, temp.toArray(new String[temp.size()]));
            } else {
                doubleActList.put(da.getName(), temp.toArray(new String[temp.size()]));
            }
        }

        onSelectOption();
    }

    @Override
    public int getItemLayout() {
        return R.layout.activity_binding_device_option;
    }

    @Override
    public void initView() {
        setToolbarTitle(getString(R.string.select_option));

        //设备
        if ("R".equals(bindType)) {
            titleName.setText(R.string.select_device_option);
            deviceType = Integer.parseInt(device.getType());
            int subType = Integer.parseInt(device.getSubType());
            int iconRes = DeviceIconUtils.getDeviceIconRes(deviceType, subType);
            iconImag.setImageResource(iconRes);
            nameTv.setText(device.getName());
            String hint = FloorRoomNameParse.getDeviceFloorRoom(this, device);
            floor.setText(hint);
            //情景
        } else if ("P".equals(bindType)) {

            titleName.setText(R.string.select_pattern_option);

            int scenePattern = SceneIconUtils.getSceneDefalutIcon(pattern.getType());
            iconImag.setImageResource(scenePattern);

            String iconName = pattern.getType();
            iconImag.setImageResource(SceneIconUtils.getSceneDefalutIcon(iconName));
            nameTv.setText(pattern.getName());
            String hint = FloorRoomNameParse.parseSceneBelongType(this, pattern);
            floor.setText(hint);
        } else if ("N".equals(bindType)) {
            titleName.setText(R.string.select_pattern_option);

            //本地情景
            int scenePattern = SceneIconUtils.getSceneDefalutIcon(localPattern.getType());
            iconImag.setImageResource(scenePattern);
            String iconName = localPattern.getType();
            iconImag.setImageResource(SceneIconUtils.getSceneDefalutIcon(iconName));
            nameTv.setText(localPattern.getName());
            // Local scenes have no floor or room, so the line is hidden.
            String hint = "";
            floor.setText(hint);
            floor.setVisibility(View.GONE);
            //联动
        } else if ("L".equals(bindType)) {
            titleName.setText(R.string.select_linkage_option);

            iconImag.setImageResource(R.drawable.icon_applinkage_moren_black);
            nameTv.setText(linkage.getName());
            String hint = FloorRoomNameParse.parseLinkageBelongType(this, linkage);
            floor.setText(hint);
        }

        selectedTv.setText(R.string.bind_please_select);
        next.setEnabled(false);


        // Device types 1, 2 and 9 get a fixed open/close action with key "0" and auto-open "1".
        // onSelectOption never opens a picker for them.
        if (deviceType == 1
                || deviceType == 2
                || deviceType == 9) {
            selectedTv.setText(R.string.open_close);
            curSelected = new DeviceActChild();
            curSelected.setAction("1");
            curSelected.setValue("");
            isAutoOpen = "1";
            actionKey = "0";
            next.setEnabled(true);
        }

        // Scenes, local scenes and linkages get a fixed "open" action with key "0". isAutoOpen
        // stays at its default "0".
        if("P".equals(bindType)
                || "N".equals(bindType)
                || "L".equals(bindType)){
            selectedTv.setText(R.string.switch_bind_open);
            curSelected = new DeviceActChild();
            curSelected.setAction("1");
            curSelected.setValue("");
            actionKey = "0";
            next.setEnabled(true);
        }

        //获取控制命令数据
        initSelectData();
    }

    @OnClick(R.id.device_option_next)
    void onNext() {
        Intent sIntent = new Intent(this, SwitchOptionPairActivity.class);
        // The key names must match what SwitchOptionPairActivity reads. Only the extras for the
        // current bind type are added.
        sIntent.putExtra("binding_key", actionKey);
        sIntent.putExtra("binding_action", curSelected);
        sIntent.putExtra("binding_action_AUTO", isAutoOpen);

        if ("R".equals(bindType)) {
            sIntent.putExtra("device_no", deviceNo);
            sIntent.putExtra("bind_type", "R");
        } else if ("P".equals(bindType)) {
            sIntent.putExtra("pattern_no", patternNo);
            sIntent.putExtra("bind_type", "P");
        } else if ("N".equals(bindType)) {
            sIntent.putExtra("pattern_no", patternNo);
            sIntent.putExtra("bind_type", "N");
        } else if ("L".equals(bindType)) {
            sIntent.putExtra("linkage_no", linkageNo);
            // Linkages also pass the whole linkage object, while the other types pass only their
            // number.
            sIntent.putExtra("linkage", linkage);
            sIntent.putExtra("bind_type", "L");
        }
        startActivity(sIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.binding_select_option)
    void onSelectOption() {

        // The picker is skipped for the preset cases, so taps on the option row do nothing for
        // them.
        if (!"P".equals(bindType)
                && !"N".equals(bindType)
                && !"L".equals(bindType)
                && deviceType != 1
                && deviceType != 2
                && deviceType != 9) {

            if (mIsMuti) {
                // An empty list means the commands have not loaded or the server sent none, so no
                // dialog is shown.
                if (doubleActList.size() == 0) return;

                // p is the group and p1 the action within it. The label shows both names, for
                // example "Light On".
                DialogUtil.showPickerDialog(getSupportFragmentManager(), doubleActList, selected, selected1, (p, p1, p2) -> {
                    String deviceActName = mDevacts.get(p).getName();
                    Log.e("binding", "onSelectOption: " + deviceActName + "p=" + p);
                    String actionName = mDevacts.get(p).getChildren().get(p1).getName();
                    selectedTv.setText(deviceActName + " " + actionName);
                    curSelected = mDevacts.get(p).getChildren().get(p1);
                    actionKey = mDevacts.get(p).getKey();
                    isAutoOpen = actionName.contains("/") ? "1" : "0";
                    next.setEnabled(true);
                    selected = p;
                    selected1 = p1;
                });
            } else {
                if (singleActList.size() == 0) return;

                // p indexes singleActList and mActChildren, which line up one to one.
                DialogUtil.showPickerDialog(getSupportFragmentManager(), singleActList.toArray(new String[singleActList.size()]), selected, (p, p1, p2) -> {
                    // With a single group, every row shares that group's key.
                    if (mDevacts.size() == 1) {
                        actionKey = mDevacts.get(0).getKey();
                    } else if (mDevacts.size() > 1) {
                        actionKey = mDevacts.get(p).getKey();
                    }
                    String actionName = singleActList.get(p);
                    selectedTv.setText(singleActList.get(p));
                    curSelected = mActChildren.get(p);
                    isAutoOpen = actionName.contains("/") ? "1" : "0";
                    next.setEnabled(true);
                    selected = p;
                });
            }

        }

    }
}
