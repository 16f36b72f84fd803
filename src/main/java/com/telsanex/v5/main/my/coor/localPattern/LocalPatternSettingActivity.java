/*
 * Shows and edits the device commands of one local scene, chosen by the "pattern_no" intent extra.
 * initView reads the scene record from the local database and builds the RecyclerView adapter over
 * mAddedlocalDeviceItems. initAllData then fetches the home's device command sets and the scene's
 * added items in parallel, joins them with a CountDownLatch, and attaches each item's command set
 * before redrawing. Adapter events reach mainHandlerMessage, which opens sub-screens or picker
 * dialogs or sends add, update and delete requests; each successful request changes
 * mAddedlocalDeviceItems and notifies the adapter. Deleting a device or the scene may first need
 * the password page, with flag, tempItems and tempPosition carrying the pending action into
 * checkPassWordState.
 */
package com.telsanex.v5.main.my.coor.localPattern;

import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.dialog.PickerDialog;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SystemPasswordUtils;
import com.telsanex.basemodule.utils.ThreadPoolUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.DeviceAct;
import com.telsanex.networkmodule.bean.device.DeviceActChild;
import com.telsanex.networkmodule.bean.device.DeviceCmdsResult;
import com.telsanex.networkmodule.bean.pattern.LocalPatternDeviceItem;
import com.telsanex.networkmodule.bean.pattern.TbLocalPattern;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.networkmodule.network.request.LocalPatternRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.WebViewActivity;
import com.telsanex.v5.main.my.coor.localPattern.adapter.LocalPatternDeviceAdapter;
import com.telsanex.v5.select.SelectDeviceActivity;
import com.telsanex.v5.util.DataHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * 本地情景设置界面
 */
public class LocalPatternSettingActivity extends BaseSmallToolbarActivity {

    /**
     * Passed to setResult only after the server has deleted the scene and the local record has
     * been removed, so the calling screen can tell a deletion from a plain close.
     */
    public static final int RESULT_DELETE = 100;//删除情景处理码
    /**
     * Request codes for the sub-screens, matched in onActivityResult; only a RESULT_OK answer
     * triggers a reload.
     */
    public static final int REQUEST_CONFIRM_NAME = 10;
    public static final int REQUEST_CONFIRM_ICON = 11;
    public static final int REQUEST_ADD_DEVICE = 12;
    @BindView(R.id.rv_pattern_setting)
    RecyclerView rvPatternSetting;
    private LocalPatternDeviceAdapter patternDeviceAdapter;
    /**
     * Labels shown in the delay column of both pickers. The picker returns an index, and the same
     * index in mTimingModelDelay gives the value that is stored, so the two arrays must have the
     * same length and order.
     */
    private String[] mTimingModelValues;
    /**
     * Stored delay values; an item's delayTime is looked up here by string equality to preselect
     * the delay column.
     */
    private String[] mTimingModelDelay;
    /**
     * Pending action after a password check: -1 none, 0 delete the devices in tempItems at
     * tempPosition, 1 delete the whole scene; read by checkPassWordState.
     */
    private int flag = -1;

    /**
     * Scene record read from the local database by localPatternNo; it is reloaded after the name
     * or icon screens return OK and handed to the adapter again.
     */
    private TbLocalPattern tbLocalPattern;
    private String localPatternNo;
    /**
     * Device deletion parked while the password page is open; set together with flag = 0.
     */
    private List<LocalPatternDeviceItem> tempItems;
    private int tempPosition;

    @Override
    protected String getTitleText() {
        return getString(R.string.pattern_setting);
    }

    /**
     * Left empty; loading starts from initView through initAllData.
     */
    @Override
    protected void initData() {

    }

    @Override
    public int getItemLayout() {
        return R.layout.activity_pattern_setting;
    }

    /**
     * Receives the adapter's row events through baseHandler. msg.arg1 carries the row position
     * and, for delete and copy, msg.obj carries the row's LocalPatternDeviceItem.
     */
    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        // When isFastClick reports true, the whole message is dropped, so a quick second tap
        // cannot open a second screen or send a second request.
        if (isFastClick()) {
            return;
        }
        // For a delete this position becomes the index removed from mAddedlocalDeviceItems on
        // success; for a click it indexes that list directly.
        int position = msg.arg1;
        switch (msg.what) {
            case LocalPatternDeviceAdapter.MSG_LISTITEM_ITEM_BOOK:
                go2msgBook();
                break;
            case LocalPatternDeviceAdapter.MSG_LISTITEM_ITEM_NAME:
                showPatternNameView();
                break;
            case LocalPatternDeviceAdapter.MSG_LISTITEM_ITEM_TYPE:
                showPatternIconView();
                break;
            case LocalPatternDeviceAdapter.MSG_LISTITEM_ITEM_SETTING_PATTERN:
                showPatternMoreView();
                break;
            case LocalPatternDeviceAdapter.MSG_LISTITEM_ITEM_DELETE_PATTERN:
                showDeleteDialog();
                break;
            case LocalPatternDeviceAdapter.MSG_LISTITEM_ITEM_ADD_DEVICE: {//添加设备
                showAddDeviceView();
                break;
            }
            case LocalPatternDeviceAdapter.MSG_LISTITEM_ITEM_DELETE_DEVICE: {//删除设备
                LocalPatternDeviceItem localPatternDeviceItem = (LocalPatternDeviceItem) msg.obj;
                if (localPatternDeviceItem != null) {
                    List<LocalPatternDeviceItem> itemList = new ArrayList<>();
                    itemList.add(localPatternDeviceItem);
                    // The password page is needed only when SystemPasswordUtils reports the
                    // password as expired and the current house is locked. Otherwise the delete
                    // goes straight to the server.
                    if(SystemPasswordUtils.isExpiredPassword(this) && mCurHouseSetting != null && mCurHouseSetting.isLockTotal()) {
                        flag = 0;
                        tempItems = itemList;
                        tempPosition = position;
                        showPassWordPage();
                    } else {
                        actionDeletePatternDevices(itemList, position);
                    }
                }
                break;
            }
            // A copy sends the same stored item again as an add request. The new row comes from
            // the full reload that actionAddPatternDevices runs afterwards.
            case LocalPatternDeviceAdapter.MSG_LISTITEM_ITEM_COPY_DEVICE: //添加设备
                LocalPatternDeviceItem localPatternDeviceItem = (LocalPatternDeviceItem) msg.obj;
                if (localPatternDeviceItem != null) {
                    List<LocalPatternDeviceItem> itemList = new ArrayList<>();
                    itemList.add(localPatternDeviceItem);
                    actionAddPatternDevices(itemList);
                }
                break;
            case LocalPatternDeviceAdapter.MSG_LISTITEM_ITEM_CLICK: // 设置动作和延迟时间
                // The list index is the adapter row position passed in arg1.
                LocalPatternDeviceItem localPatternDeviceItem1 = mAddedlocalDeviceItems.get(position);
                if (localPatternDeviceItem1 != null) {
                    // isMuti 为 "0" 时用双列选择器，为 "1" 时用联动选择器
                    DeviceCmdsResult patternDeviceCmdsResult = localPatternDeviceItem1.getDeviceCmdsResult();
                    // A picker opens only when the command set has a first act with at least one
                    // child and an isMuti flag. Any isMuti other than "0" or "1" opens nothing.
                    if (patternDeviceCmdsResult != null && patternDeviceCmdsResult.getDevacts() != null && patternDeviceCmdsResult.getDevacts().size() > 0 && patternDeviceCmdsResult.getDevacts().get(0).getChildren() != null && patternDeviceCmdsResult.getDevacts().get(0).getChildren().size() > 0 && patternDeviceCmdsResult.getIsMuti() != null) {
                        if (patternDeviceCmdsResult.getIsMuti().equals("0")) {
                            showDoublePickers(localPatternDeviceItem1);
                        } else if (patternDeviceCmdsResult.getIsMuti().equals("1")) {
                            showTripleDialog(localPatternDeviceItem1);
                        }
                    }
                }
                break;
        }
    }

    //初始化数据
    @Override
    public void initView() {
        // The same scene number keys the database lookup, every request below and the extras
        // passed to sub-screens.
        localPatternNo = getIntent().getStringExtra("pattern_no");
        tbLocalPattern = PatternTaskHandler.getInstance().getLocalPatternFromDBByPatternNo(localPatternNo);
        // Labels and values come from two resource arrays read index by index; see
        // mTimingModelValues.
        mTimingModelValues = getResources().getStringArray(R.array.pattern_delay_options_later);
        mTimingModelDelay = getResources().getStringArray(R.array.pattern_delay_values_options);
        // initList must run first, because initAllData finishes by calling notify on
        // patternDeviceAdapter.
        initList();
        initAllData();
    }

    /**
     * Also run again by updateData, which builds a new adapter each time and rebinds it to the
     * same mAddedlocalDeviceItems list.
     */
    private void initList() {
        rvPatternSetting.setLayoutManager(new LinearLayoutManager(this));
        patternDeviceAdapter = new LocalPatternDeviceAdapter(this, baseHandler, tbLocalPattern);
        rvPatternSetting.setAdapter(patternDeviceAdapter);
        patternDeviceAdapter.setDeviceItemData(mAddedlocalDeviceItems);
        patternDeviceAdapter.notifyDataSetChanged();
    }

    /**
     * Hands every command set of the home to SelectDeviceActivity through DataHolder under
     * "all_device_cmds_result", avoiding intent extras. An OK result comes back as
     * REQUEST_ADD_DEVICE and reloads the list.
     */
    private void showAddDeviceView() {
        Intent intent = new Intent(this, SelectDeviceActivity.class);
        intent.putExtra("pattern_no", localPatternNo);
        intent.putExtra("local_pattern",true);
        intent.putExtra("select_type", 257);
        DataHolder.getInstance().setData("all_device_cmds_result", mAllCmdsResults);
        startActivityForResult(intent, REQUEST_ADD_DEVICE);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.no_anim);
    }

    /**
     * The negative button only dismisses. The positive button deletes at once, or first sets flag
     * = 1 and shows the password page under the same lock rule as a device delete.
     */
    private void showDeleteDialog() {
        DialogUtil.showWarningDialog(this, R.string.prompt, R.string.delete_message, (dialog, which) -> dialog.dismiss(), (dialog, which) -> {
            if(SystemPasswordUtils.isExpiredPassword(this) && mCurHouseSetting != null && mCurHouseSetting.isLockTotal()) {
                flag = 1;
                showPassWordPage();
            } else {
                actionDeletePattern();
            }
        });
    }

    /**
     * Called with the outcome of the password page. On success it resumes the action recorded in
     * flag; on failure nothing is sent. flag 0 also needs tempItems to be set.
     */
    @Override
    public void checkPassWordState(boolean isSucceed) {
        super.checkPassWordState(isSucceed);
        if(isSucceed) {
            if(flag == 0 && tempItems != null) {
                actionDeletePatternDevices(tempItems, tempPosition);
            } else if(flag == 1) {
                actionDeletePattern();
            }
        }
    }

    /**
     * The edit screen is expected to save the new name itself; on OK, onActivityResult rereads the
     * record from the database.
     */
    private void showPatternNameView() {
        Intent intent = new Intent(this, LocalPatternEditActivity.class);
        intent.putExtra("pattern_no", localPatternNo);
        startActivityForResult(intent, REQUEST_CONFIRM_NAME);
    }

    /**
     * Same pattern as the name screen: on OK, onActivityResult rereads the icon from the database.
     */
    private void showPatternIconView() {
        Intent intent = new Intent(this, SelectLocalPatternIconActivity.class);
        intent.putExtra("pattern_no", localPatternNo);
        startActivityForResult(intent, REQUEST_CONFIRM_ICON);
    }

    /**
     * Started without a request code, so nothing here is refreshed when it closes.
     */
    private void showPatternMoreView() {
        Intent intent = new Intent(this, LocalPatternMoreSettingActivity.class);
        intent.putExtra("pattern_no", localPatternNo);
        startActivity(intent);
    }

    /**
     * 情景点击事件，触发动作的选择器
     *
     * @param localPatternDeviceItem
     */
    private void showDoublePickers(LocalPatternDeviceItem localPatternDeviceItem) {
        if (localPatternDeviceItem == null) return;
        List<DeviceActChild> children = new ArrayList<>();

        String key = localPatternDeviceItem.getKey();
        int action = localPatternDeviceItem.getActionInt();
        String devValue = localPatternDeviceItem.getValue();
        String actionName = localPatternDeviceItem.getActionName();
        String delayTime = localPatternDeviceItem.getDelayTime();
        DeviceCmdsResult deviceCmdsResult = localPatternDeviceItem.getDeviceCmdsResult();
        if (deviceCmdsResult == null || deviceCmdsResult.getDevacts() == null || deviceCmdsResult.getDevacts().size() <= 0)
            return;
        // With a single act, children is that act's own list. With more, the children are added
        // into the new list created above.
        if (deviceCmdsResult.getDevacts().size() == 1) {
            children = deviceCmdsResult.getDevacts().get(0).getChildren();
        } else if (deviceCmdsResult.getDevacts().size() > 1) {
            for (DeviceAct deviceAct : deviceCmdsResult.getDevacts()) {
                children.addAll(deviceAct.getChildren());
            }
        }
        final List<DeviceActChild> childList = children;

        if (childList == null || childList.size() <= 0) {
            return;
        }
        // The label array has one slot per row, filled by getDevCmdsActNameList in the same order
        // as childList, so label index equals childList index.
        String[] acts = new String[children.size()];
        getDevCmdsActNameList(childList).toArray(acts);

        // Stays 0 when no row matches, so the picker then opens on the first action.
        int actPosition = 0;
        for (int j = 0; j < childList.size(); j++) {
            DeviceActChild deviceActChild = childList.get(j);
            String keyActCmds = "";
            // With more than one act, the children were flattened in act order, so index j names
            // the child and the act that holds it.
            if (deviceCmdsResult.getDevacts().size() == 1) {
                keyActCmds = deviceCmdsResult.getDevacts().get(0).getKey();
            } else if (deviceCmdsResult.getDevacts().size() > 1) {
                keyActCmds = DeviceAct.getFlatChildActKey(deviceCmdsResult.getDevacts(), j);
            }
            if (keyActCmds.equals(key)) {
                // The stored action is an int and is compared as its decimal string; for example,
                // 2 matches a child action of "2".
                if (deviceActChild.getAction().equals(String.valueOf(action))) {
                    if (deviceActChild.getValue().equals(devValue)) {
                        actPosition = j;
                        break;
                    }
                }
            }
        }

        // Counts the entries before the first delay value equal to the item's delayTime; that
        // count is the preselected delay row.
        int timePosition = 0;
        for (int i = 0; i < mTimingModelDelay.length; i++) {
            if (mTimingModelDelay[i].equals(delayTime)) {
                break;
            }
            timePosition++;
        }

        DialogUtil.showPickerDialog(getSupportFragmentManager(), mTimingModelValues, acts, timePosition, actPosition,
                new PickerDialog.PickerDialogInterface() {
                    @Override
                    public void onPickerSelected(int delayTime, int id1, int id2) {
                        // delayTime here is an index into the delay arrays, id1 is a row of
                        // childList, and the third value is not used by a two-column picker.
                        praseSingleActionDevice(localPatternDeviceItem, delayTime, id1, childList);
                    }
                });
    }

    /**
     * Linked picker: the first column lists acts, at most one per key, and the second lists the
     * children of the chosen act. The act is preselected by the item's key, and the child by
     * action and value inside that act.
     */
    private void showTripleDialog(LocalPatternDeviceItem localPatternDeviceItem) {
        if (localPatternDeviceItem == null) return;
        // This list and the map from initLinkedPickerDialogValue apply the same filtering and
        // order, so the key column index returned by the dialog indexes deviceActList directly.
        List<DeviceAct> deviceActList = getLinkedPickerActs(localPatternDeviceItem.getDeviceCmdsResult());
        List<DeviceActChild> actChildList = null;

        String key = localPatternDeviceItem.getKey();
        String keyName = localPatternDeviceItem.getKeyName();
        int action = localPatternDeviceItem.getActionInt();
        String actionName = localPatternDeviceItem.getActionName();
        String devValue = localPatternDeviceItem.getValue();
        String delayTime = localPatternDeviceItem.getDelayTime();

        int actKeyPosition = 0;
        // If no act key matches, actChildList stays null and the child search below is skipped.
        for (int i = 0; i < deviceActList.size(); i++) {
            DeviceAct deviceAct = deviceActList.get(i);
            if (deviceAct.getKey().equals(key)) {
                actChildList = deviceAct.getChildren();
                break;
            }
            actKeyPosition++;
        }

        int actPosition = 0;
        if (actChildList != null) {
            for (int i = 0; i < actChildList.size(); i++) {
                DeviceActChild deviceActChild = actChildList.get(i);
                // The int action is turned into a string with "" + action before comparing with
                // the child's string action.
                if (deviceActChild.getAction().equals("" + action) && deviceActChild.getValue().equals(devValue)) {
                    break;
                }
                actPosition++;
            }
        }

        int timePosition = 0;
        for (int i = 0; i < mTimingModelDelay.length; i++) {
            if (mTimingModelDelay[i].equals(delayTime)) {
                break;
            }
            timePosition++;
        }

        DialogUtil.showLinkPickerDialog(getSupportFragmentManager(), mTimingModelValues, initLinkedPickerDialogValue(localPatternDeviceItem.getDeviceCmdsResult()), timePosition, actKeyPosition, actPosition,
                new PickerDialog.PickerDialogInterface() {
                    @Override
                    public void onPickerSelected(int delayTime, int id1, int id2) {
                        // id1 is the chosen act in deviceActList and id2 the chosen child within
                        // that act.
                        praseDoubleActionDevice(localPatternDeviceItem, delayTime, id1, id2, deviceActList);
                    }
                });
    }

    /**
     * Maps the chosen picker row back to its child and the key of the act that holds it, then
     * builds the update. With acts A (2 children) and B (3), actIndex 3 is B's second child and
     * uses B's key. childList must be the same list that showDoublePickers labelled.
     */
    private void praseSingleActionDevice(LocalPatternDeviceItem itemToUpload, int delayIndex, int actIndex, List<DeviceActChild> childList) {
        DeviceActChild deviceActChild = childList.get(actIndex);
        List<DeviceAct> deviceActList = itemToUpload.getDeviceCmdsResult().getDevacts();
        String key = "";
        // A single act supplies the key for every child. With more acts, the key is that of the
        // act holding the chosen row, matching the flattening in showDoublePickers.
        if (deviceActList.size() == 1) {
            key = deviceActList.get(0).getKey();
        } else if (deviceActList.size() > 1) {
            key = DeviceAct.getFlatChildActKey(deviceActList, actIndex);
        }

        // The stored value from mTimingModelDelay is sent, not the label shown in the picker.
        fillItemData(deviceActChild, itemToUpload, key, mTimingModelDelay[delayIndex]);
    }

    /**
     * Builds a new item instead of editing the displayed one, so the row keeps its old values
     * unless the server accepts the update. On success actionUpdateLocalPatternDevices copies
     * these fields onto itemToUpload. Unlike fillItemData, this path also sets keyName from the
     * chosen act.
     */
    private void praseDoubleActionDevice(LocalPatternDeviceItem itemToUpload, int delayIndex, int keyIndex, int actIndex, List<DeviceAct> deviceActList) {
        LocalPatternDeviceItem localPatternDeviceItem = new LocalPatternDeviceItem();
        DeviceAct deviceAct = deviceActList.get(keyIndex);
        String key = deviceAct.getKey();
        String keyName = deviceAct.getName();
        String itemNo = itemToUpload.getLocalPatternItemNo();
        localPatternDeviceItem.setLocalPatternItemNo(itemNo);
        localPatternDeviceItem.setKey(key);
        localPatternDeviceItem.setKeyName(keyName);

        DeviceActChild deviceActChild = deviceAct.getChildren().get(actIndex);
        String actName = deviceActChild.getName();
        String action = deviceActChild.getAction();
        String devValue = deviceActChild.getValue();
        localPatternDeviceItem.setAction(action);
        localPatternDeviceItem.setActionName(actName);
        localPatternDeviceItem.setValue(devValue);
        localPatternDeviceItem.setDelayTime(mTimingModelDelay[delayIndex]);
        String deviceNo = itemToUpload.getDeviceNo();
        localPatternDeviceItem.setDeviceNo(deviceNo);

        List<LocalPatternDeviceItem> itemList = new ArrayList<>();
        itemList.add(localPatternDeviceItem);
        actionUpdateLocalPatternDevices(itemList, itemToUpload);
    }

    /**
     * Single-column version of the request item: it carries the existing item number and device
     * number with the chosen key, action, value and delay, but no keyName.
     */
    private void fillItemData(DeviceActChild actChild, LocalPatternDeviceItem item, String key, String timeStr) {
        LocalPatternDeviceItem localPatternDeviceItem = new LocalPatternDeviceItem();
        String actName = actChild.getName();
        String action = actChild.getAction();
        String devValue = actChild.getValue();
        String itemNo = item.getLocalPatternItemNo();
        localPatternDeviceItem.setLocalPatternItemNo(itemNo);
        localPatternDeviceItem.setKey(key);
        localPatternDeviceItem.setAction(action);
        localPatternDeviceItem.setActionName(actName);
        localPatternDeviceItem.setValue(devValue);
        localPatternDeviceItem.setDelayTime(timeStr);
        String deviceNo = item.getDeviceNo();
        localPatternDeviceItem.setDeviceNo(deviceNo);
        List<LocalPatternDeviceItem> itemList = new ArrayList<>();
        itemList.add(localPatternDeviceItem);
        actionUpdateLocalPatternDevices(itemList, item);
    }

    /**
     * Opens the scene help page in WebViewActivity, with a localized title and back navigation
     * allowed.
     */
    public void go2msgBook() {
        Intent i = new Intent(this, WebViewActivity.class);
        i.putExtra("webview_title", getResources().getString(R.string.pattern_setting_book));
        i.putExtra("can_back", true);
        i.putExtra("webview_url", "http://faq.homehelp.example/#/mobile/problemhelp?problemID=5484fd9d-73e9-455b-816f-fffbdd883500");
        startActivity(i);
    }


    /*****************************************************************
     *
     *                                                      网络请求
     *
     *****************************************************************/
    private List<LocalPatternDeviceItem> mAddedlocalDeviceItems = new ArrayList<>();
    /**
     * Command sets for every device of the home, refilled by parseCmdsResult and also passed to
     * the device selection screen through DataHolder.
     */
    private ArrayList<DeviceCmdsResult> mAllCmdsResults = new ArrayList<>();

    /**
     * Returns null for a null or empty list and otherwise the child names in list order;
     * showDoublePickers relies on that order matching childList.
     */
    public List<String> getDevCmdsActNameList(List<DeviceActChild> dataList) {
        if (dataList == null || dataList.size() <= 0) {
            return null;
        }
        List<String> nameList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            nameList.add(dataList.get(i).getName());
        }
        return nameList;
    }

    /**
     * Clears first, so a null result or a body without "devices" leaves an empty list rather than
     * the previous home's sets. Each array entry is parsed with Gson into a DeviceCmdsResult; null
     * entries and null parses are skipped.
     */
    public void parseCmdsResult(THResult result) {
        mAllCmdsResults.clear();
        if (result == null) {
            return;
        }
        if (!result.getBody().has("devices")) {
            return;
        }
        JsonElement element = result.getBody().get("devices");
        if (element == null) {
            return;
        }
        JsonArray devCmdsList = element.getAsJsonArray();
        if (devCmdsList == null || devCmdsList.size() <= 0) {
            return;
        }
        for (int i = 0; i < devCmdsList.size(); i++) {
            JsonElement jsonElement = devCmdsList.get(i);
            if (jsonElement == null) {
                continue;
            }
            DeviceCmdsResult cmdsResult = new Gson().fromJson(devCmdsList.get(i), DeviceCmdsResult.class);
            if (cmdsResult == null) {
                continue;
            }
            mAllCmdsResults.add(cmdsResult);
        }
    }

    /**
     * Fills the display names of a stored item from its device's command set. With isMuti "0" and
     * one act, it searches that act's children by action, value and key. With several acts, only
     * the first child of each act is checked. With isMuti "1", it finds the act by key, sets
     * keyName and searches that act's children. Devices whose local subType is "9189" instead
     * match any act's child on action and value alone.
     */
    private LocalPatternDeviceItem parseCmdInfoToDeviceItem(LocalPatternDeviceItem deviceItem, DeviceCmdsResult deviceCmdsResult) {
        if (deviceItem != null && deviceItem.getDeviceNo() != null && deviceCmdsResult != null && deviceCmdsResult.getDeviceNo() != null
                && deviceItem.getDeviceNo().equals(deviceCmdsResult.getDeviceNo())) {
            String key = deviceItem.getKey();
            String action = deviceItem.getAction();
            String value = deviceItem.getValue();

            String isMulti = deviceCmdsResult.getIsMuti();
            List<DeviceAct> devacts = deviceCmdsResult.getDevacts();
            if (isMulti != null && devacts != null && devacts.size() > 0) {
                if (isMulti.equals("0")) {
                    int size = devacts.size();
                    if (size == 1) {
                        List<DeviceActChild> actChildList = devacts.get(0).getChildren();
                        String keyTemp = devacts.get(0).getKey();
                        if (actChildList != null && actChildList.size() > 0) {
                            for (int i = 0; i < actChildList.size(); i++) {
                                DeviceActChild deviceActChild = actChildList.get(i);
                                if (deviceActChild != null) {
                                    // Every test must hold: a child with the right action and
                                    // value still fails if the act's key differs from the stored
                                    // key.
                                    if (deviceActChild.getAction().equals(action)) {
                                        if (deviceActChild.getValue().equals(value)) {
                                            if (keyTemp.equals(key)) {
                                                String name1 = deviceActChild.getName();
                                                deviceItem.setActionName(name1);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else if (size > 1) {
                        // With several acts in the "0" form, each act stands for one choice, so
                        // only its first child is compared.
                        for (int j = 0; j < devacts.size(); j++) {
                            DeviceAct deviceAct = devacts.get(j);
                            DeviceActChild child = deviceAct.getChildren() == null || deviceAct.getChildren().isEmpty()
                                    ? null : deviceAct.getChildren().get(0);
                            String keyTemp = deviceAct.getKey();
                            if (child != null) {
                                if (child.getAction().equals(action)) {
                                    if (child.getValue().equals(value)) {
                                        if (keyTemp.equals(key)) {
                                            String actName = child.getName();
                                            deviceItem.setActionName(actName);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (isMulti.equals("1") && devacts != null && devacts.size() > 0) {
                    for (int i = 0; i < devacts.size(); i++) {
                        DeviceAct deviceAct = devacts.get(i);
                        String deviceNo = deviceCmdsResult.getDeviceNo();
                        // The device record is read from the local database on every act, and its
                        // subType decides which matching rule applies.
                        String subType = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo).getSubType();
                        if (subType.equals("9189")) {
                            List<DeviceActChild> actChildList = deviceAct.getChildren();
                            if (actChildList != null && actChildList.size() > 0) {
                                for (int j = 0; j < actChildList.size(); j++) {
                                    DeviceActChild deviceActChild = actChildList.get(j);
                                    if (deviceActChild != null) {
                                        if (deviceActChild.getAction().equals(action)) {
                                            if (deviceActChild.getValue().equals(value)) {
                                                String name1 = deviceAct.getName();
                                                deviceItem.setKeyName(name1);
                                                String name2 = deviceActChild.getName();
                                                deviceItem.setActionName(name2);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            if (deviceAct != null) {
                                if (deviceAct.getKey().equals(key)) {
                                    String name1 = deviceAct.getName();
                                    deviceItem.setKeyName(name1);
                                    List<DeviceActChild> actChildList = deviceAct.getChildren();
                                    if (actChildList != null && actChildList.size() > 0) {
                                        for (int k = 0; k < actChildList.size(); k++) {
                                            DeviceActChild deviceActChild = actChildList.get(k);
                                            if (deviceActChild != null) {
                                                if (deviceActChild.getAction().equals(action)) {
                                                    if (deviceActChild.getValue().equals(value)) {
                                                        String name2 = deviceActChild.getName();
                                                        deviceItem.setActionName(name2);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // The break ends the act loop once the key matches, even when
                                    // no child matched, leaving actionName for the fallback below.
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Fallback when no match set an action name: it takes the first act's name and its first
        // child's name. Any exception, such as an empty list, is swallowed and leaves the names
        // unset.
        if (deviceItem.getActionName() == null) {
            try {
                String keyName = deviceCmdsResult.getDevacts().get(0).getName();
                deviceItem.setKeyName(keyName);
                String name = deviceCmdsResult.getDevacts().get(0).getChildren().get(0).getName();
                deviceItem.setActionName(name);
            } catch (Exception e) {
            }
        }
        return deviceItem;
    }

    /**
     * For each item, finds the first command set with the same device number, fills in names
     * through parseCmdInfoToDeviceItem and attaches the set. The list is changed in place; items
     * without a matching set keep their values, and an empty input on either side changes nothing.
     */
    public void updateCmdsToDeviceItem(List<LocalPatternDeviceItem> deviceItems, List<DeviceCmdsResult> cmdsResultList) {
        if (deviceItems == null || deviceItems.size() <= 0 || cmdsResultList == null || cmdsResultList.size() <= 0) {
            return;
        }
        for (int i = 0; i < deviceItems.size(); i++) {
            LocalPatternDeviceItem deviceItem = deviceItems.get(i);
            String deviceNo = deviceItem.getDeviceNo();
            LocalPatternDeviceItem matchedItem = null;
            for (int k = 0; k < cmdsResultList.size(); k++) {
                DeviceCmdsResult patternDevice = cmdsResultList.get(k);
                String deviceNo1 = patternDevice.getDeviceNo();
                if (deviceNo1 != null && deviceNo != null && deviceNo1.equals(deviceNo)) {
                    LocalPatternDeviceItem item = parseCmdInfoToDeviceItem(deviceItem, patternDevice);
                    item.setDeviceCmdsResult(patternDevice);
                    matchedItem = item;
                    break;
                }
            }
            if (matchedItem != null) {
                deviceItems.set(i, matchedItem);
            }
        }
    }

    /**
     * Keeps the first act for each key and drops acts without children. A key is claimed before
     * the children check, so a childless act still hides later acts with the same key. Names that
     * repeat are stored under a space-padded name so the LinkedHashMap keeps both in order; for
     * example, two acts named "Mode" give "Mode" and " Mode ".
     */
    private List<DeviceAct> getLinkedPickerActs(DeviceCmdsResult deviceCmdsResult) {
        Map<String, DeviceAct> actMap = new LinkedHashMap<>();
        Set<String> keySet = new HashSet<>();
        for (DeviceAct deviceAct : deviceCmdsResult.getDevacts()) {
            if (!keySet.add(deviceAct.getKey()) || deviceAct.getChildren() == null || deviceAct.getChildren().isEmpty()) {
                continue;
            }
            actMap.put(actMap.containsKey(deviceAct.getName()) ? " " + deviceAct.getName() + " " : deviceAct.getName(), deviceAct);
        }
        return new ArrayList<>(actMap.values());
    }

    /**
     * Builds the linked picker data: each act name maps to its children's names, in act order.
     * Filtering and name padding follow getLinkedPickerActs, so map entries and list entries line
     * up by index. A null command set gives an empty map.
     */
    private Map<String, String[]> initLinkedPickerDialogValue(DeviceCmdsResult deviceCmdsResult) {
        List<String> children = new ArrayList<>();
        Map<String, String[]> actionMap = new LinkedHashMap<>();

        Set<String> keySet = new HashSet<>();
        if (deviceCmdsResult != null) {
            List<DeviceAct> devacts = deviceCmdsResult.getDevacts();
            if (devacts != null && devacts.size() > 0) {
                for (int i = 0; i < devacts.size(); i++) {
                    DeviceAct deviceAct = devacts.get(i);
                    // Acts with a key already seen are skipped, which leaves fewer picker rows
                    // than acts; getLinkedPickerActs keeps the same acts for keyIndex.
                    if (keySet.contains(deviceAct.getKey())) {
                        continue;
                    }
                    keySet.add(deviceAct.getKey());
                    String key = deviceAct.getName();
                    List<DeviceActChild> actChildList = deviceAct.getChildren();
                    if (actChildList != null && actChildList.size() > 0) {
                        List<String> value = new ArrayList<>();
                        for (int j = 0; j < actChildList.size(); j++) {
                            DeviceActChild deviceActChild = actChildList.get(j);
                            String name = deviceActChild.getName();
                            value.add(name);
                        }
                        String[] strArray = new String[value.size()];
                        if (actionMap.containsKey(deviceAct.getName())) {
                            actionMap.put(" " + deviceAct.getName() + " ", value.toArray(strArray));
                        } else {
                            actionMap.put(deviceAct.getName(), value.toArray(strArray));
                        }
                    }
                }
            }
        }
        return actionMap;
    }

    /**
     * Runs on a single pool thread so the UI thread never waits on the latch. Both requests are
     * posted in parallel, and each of their paths counts the latch down once: early return,
     * success or failure. After both finish, command sets are attached again, because the added
     * items may arrive before the command sets and their first attach would find an empty list.
     */
    private void initAllData() {
        showWaitDialog(R.string.loading);
        ThreadPoolUtils.getInstance().postSingle(() -> {
            CountDownLatch latch = new CountDownLatch(2);
            ThreadPoolUtils.getInstance().post(() -> actionGetDeviceCmdsByHome(latch));
            ThreadPoolUtils.getInstance().post(() -> actionGetAddedPatternDevices(latch));
            try {
                latch.await();
                updateCmdsToDeviceItem(mAddedlocalDeviceItems, mAllCmdsResults);
                runOnUiThread(() -> {
                    hideWaitDialog();
                    patternDeviceAdapter.notifyDatasetChanged();
                });
            } catch (Exception e) {
                // If the wait is interrupted, only the dialog is hidden; the list is not redrawn.
                runOnUiThread(() -> hideWaitDialog());
                e.printStackTrace();
            }
        });
    }

    // 获取所有设备指令集
    private void actionGetDeviceCmdsByHome(CountDownLatch latch) {
        if (mCurHouseInfo == null) {
            latch.countDown();
            return;
        }
        String mHouseId = mCurHouseInfo.getHomeID();
        if (TextUtils.isEmpty(mHouseId)) {
            latch.countDown();
            return;
        }
        DeviceRequestUtils.getDeviceCmdsByHomeInTx(this, mHouseId, "P", new MyObserver(this, false) {
            @Override
            public void onSuccess(THResult result) {
                parseCmdsResult(result);
                latch.countDown();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                latch.countDown();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    // 获取本情景已添加的设备和前端默认的指令到前端显示
    private void actionGetAddedPatternDevices(CountDownLatch latch) {
        if (mCurHouseInfo == null) {
            latch.countDown();
            return;
        }
        String mHouseId = mCurHouseInfo.getHomeID();
        if (TextUtils.isEmpty(mHouseId)) {
            latch.countDown();
            return;
        }
        if (tbLocalPattern == null || localPatternNo == null) {
            latch.countDown();
            return;
        }
        LocalPatternRequestUtils.getAddedDevicesForLocal(this, mHouseId, localPatternNo, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                if (result != null) {
                    // Assumes a successful body contains a "localPatternItems" array, which Gson
                    // turns into the item list.
                    JsonArray jsonArray = result.getBody().get("localPatternItems").getAsJsonArray();
                    List<LocalPatternDeviceItem> deviceItems = new Gson().fromJson(jsonArray, new TypeToken<List<LocalPatternDeviceItem>>() {
                    }.getType());
                    if (deviceItems != null && deviceItems.size() > 0) {
                        updateCmdsToDeviceItem(deviceItems, mAllCmdsResults);
                        if (deviceItems != null && deviceItems.size() > 0) {
                            Collections.sort(deviceItems);
                        }
                        mAddedlocalDeviceItems.clear();
                        mAddedlocalDeviceItems.addAll(deviceItems);
                    }
                }
                latch.countDown();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                latch.countDown();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    // 删除情景
    private void actionDeletePattern() {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String mHouseId = mCurHouseInfo.getHomeID();
        if (tbLocalPattern.getLocalPatternNo() == null) {
            return;
        }
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        LocalPatternRequestUtils.deleteForLocal(this, mHouseId, localPatternNo, new MyObserver(this, true) {
            @Override
            public void onSuccess(THResult result) {
                PatternTaskHandler.getInstance().remove(tbLocalPattern);
                hideWaitDialog();
                setResult(RESULT_DELETE);
                finish();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    // 更新情景内指令
    private void actionUpdateLocalPatternDevices(List<LocalPatternDeviceItem> localPatternDeviceItemList, LocalPatternDeviceItem deviceItem) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String mHouseId = mCurHouseInfo.getHomeID();
        if (tbLocalPattern == null || tbLocalPattern.getLocalPatternNo() == null || localPatternDeviceItemList == null || localPatternDeviceItemList.size() <= 0) {
            return;
        }
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        LocalPatternRequestUtils.updateDevicesForLocal(this, mHouseId, localPatternNo, localPatternDeviceItemList, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                deviceItem.setKey(localPatternDeviceItemList.get(0).getKey());
                deviceItem.setKeyName(localPatternDeviceItemList.get(0).getKeyName());
                deviceItem.setAction(localPatternDeviceItemList.get(0).getAction());
                deviceItem.setActionName(localPatternDeviceItemList.get(0).getActionName());
                deviceItem.setValue(localPatternDeviceItemList.get(0).getValue());
                deviceItem.setDelayTime(localPatternDeviceItemList.get(0).getDelayTime());
                if (mAddedlocalDeviceItems.size() > 0) {
                    Collections.sort(mAddedlocalDeviceItems);
                }
                patternDeviceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    // 添加情景内指令
    private void actionAddPatternDevices(List<LocalPatternDeviceItem> localPatternDeviceItemList) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String mHouseId = mCurHouseInfo.getHomeID();
        if (tbLocalPattern.getLocalPatternNo() == null) {
            return;
        }
        if (localPatternDeviceItemList == null || localPatternDeviceItemList.size() <= 0) {
            return;
        }
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        LocalPatternRequestUtils.addDevicesForLocal(this, mHouseId, localPatternNo, localPatternDeviceItemList, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                CountDownLatch latch = new CountDownLatch(1);
                showWaitDialog(R.string.loading);
                ThreadPoolUtils.getInstance().post(() -> {
                    actionGetAddedPatternDevices(latch);
                    try {
                        latch.await();
                        updateCmdsToDeviceItem(mAddedlocalDeviceItems, mAllCmdsResults);
                        runOnUiThread(() -> {
                            hideWaitDialog();
                            patternDeviceAdapter.notifyDatasetChanged();
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    // 删除情景内指令
    private void actionDeletePatternDevices(List<LocalPatternDeviceItem> localPatternDeviceItemList, int position) {
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        String mHouseId = mCurHouseInfo.getHomeID();
        if (tbLocalPattern == null || tbLocalPattern.getLocalPatternNo() == null) {
            return;
        }
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        LocalPatternRequestUtils.deleteDevicesForLocal(this, mHouseId, localPatternNo, localPatternDeviceItemList, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                mAddedlocalDeviceItems.remove(position);
                patternDeviceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Name and icon changes reload the scene record from the database and redraw; a device add
     * reloads the scene's items from the server.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CONFIRM_NAME && resultCode == RESULT_OK) {
            tbLocalPattern = PatternTaskHandler.getInstance().getLocalPatternFromDBByPatternNo(localPatternNo);
            patternDeviceAdapter.setLocalPattern(tbLocalPattern);
            patternDeviceAdapter.notifyDataSetChanged();
        }
        if (requestCode == REQUEST_CONFIRM_ICON && resultCode == RESULT_OK) {
            tbLocalPattern = PatternTaskHandler.getInstance().getLocalPatternFromDBByPatternNo(localPatternNo);
            patternDeviceAdapter.setLocalPattern(tbLocalPattern);
            patternDeviceAdapter.notifyDataSetChanged();
        }
        if (requestCode == REQUEST_ADD_DEVICE && resultCode == RESULT_OK) {
            // The wait runs on a pool thread, so the dialog is shown through runOnUiThread; the
            // latch is counted down by actionGetAddedPatternDevices on every path.
            ThreadPoolUtils.getInstance().post(() -> {
                CountDownLatch latch = new CountDownLatch(1);
                runOnUiThread(() -> showWaitDialog(R.string.loading));
                actionGetAddedPatternDevices(latch);
                try {
                    latch.await();
                    updateCmdsToDeviceItem(mAddedlocalDeviceItems, mAllCmdsResults);
                    runOnUiThread(() -> {
                        hideWaitDialog();
                        patternDeviceAdapter.notifyDatasetChanged();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Calls releaseNow on the shared ThreadPoolUtils instance when the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThreadPoolUtils.getInstance().releaseNow();
    }

    /**
     * Builds a new adapter and reloads both data sets, matching what initView does after reading
     * the scene record.
     */
    @Override
    public void updateData() {
        super.updateData();
        initList();
        initAllData();
    }
}
