/*
 * Runs the settings screen for one scene: a header with its name and icon, the devices added to it
 * with their chosen action and delay, and its linkages. Each resume of a user who is neither an
 * ordinary member nor a guest starts a chain: the command catalogue for every device in the home
 * is loaded into mAllCmdsResults, then the scene's added devices and linkages are fetched at the
 * same time on pool threads. A CountDownLatch waits for both before the catalogue names are merged
 * into the device items on the UI thread and the adapter is refreshed. The adapter reports taps by
 * posting messages to baseHandler, which mainHandlerMessage turns into pickers or sub-screens. A
 * picker choice becomes an update request, and after a successful reply the local lists are
 * patched in place and re-sorted.
 */
package com.telsanex.v5.scene;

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
import com.telsanex.basemodule.utils.ThreadPoolUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.DeviceAct;
import com.telsanex.networkmodule.bean.device.DeviceActChild;
import com.telsanex.networkmodule.bean.device.DeviceCmdsResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.house.TbHouseListInfo;
import com.telsanex.networkmodule.bean.pattern.PatternDeviceItem;
import com.telsanex.networkmodule.bean.pattern.PatternLinkageItem;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.networkmodule.network.request.SceneRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.main.WebViewActivity;
import com.telsanex.v5.scene.adapter.PatternDeviceAdapter;
import com.telsanex.v5.select.SelectDeviceActivity;
import com.telsanex.v5.select.SelectLinkageActivity;
import com.telsanex.v5.util.DataHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Uses inherited state, namely mPattern, mCurHouseInfo, baseHandler and the
 * isOrdinaryMember/isGuestUser flags, together with inherited helpers for wait dialogs, password
 * checks and pattern reloads.
 */
public class PatternSettingActivity extends BasePatternSettingActivity {

    @BindView(R.id.rv_pattern_setting)
    RecyclerView rvPatternSetting;
    boolean addEnabled = true;
    boolean deleteEnabled = true;
    /**
     * Request codes sent with startActivityForResult and matched in onActivityResult. The name and
     * icon screens lead to a reload of mPattern, while the device and linkage screens lead to a
     * server refetch of that list.
     */
    public static final int REQUEST_CONFIRM_NAME = 10;//设置名字
    public static final int REQUEST_CONFIRM_ICON = 11;//设置场景图标
    public static final int REQUEST_ADD_DEVICE = 12;//添加设备
    public static final int REQUEST_ADD_LINKAGE = 13;//添加联动
    /**
     * Set as the activity result after the scene is deleted on the server, just before finish(),
     * so the caller can tell a deletion from a normal back press.
     */
    public static final int RESULT_DELETE = 100;//设置场景返回

    /**
     * Built in initList with baseHandler, so every tap inside the list arrives in
     * mainHandlerMessage as a Message, not as a direct callback.
     */
    private PatternDeviceAdapter patternDeviceAdapter;

    /**
     * Labels for the delay column of every picker. The index the user picks is used to read the
     * stored value from mTimingModelDelay, so both arrays must have the same length and order.
     */
    private String[] mTimingModelValues;
    /**
     * Stored delay values that match mTimingModelValues by index. A picker choice p1 becomes
     * mTimingModelDelay[p1], and an item's stored delay is turned back into a preselect index by a
     * linear search of this array.
     */
    private String[] mTimingModelDelay;
    /**
     * Labels for the linkage action column. showLinkageDefaultDialog uses a linkage's numeric
     * action directly as the index into this array and writes the picked index back as the action.
     */
    private String[] mLinkageAction;

    /**
     * Command catalogue for every device in the home, rebuilt by parseCmdsResult on each load. It
     * provides the names merged into device items and is also handed to SelectDeviceActivity
     * through DataHolder.
     */
    private final ArrayList<DeviceCmdsResult> mAllCmdsResults = new ArrayList<>();
    /**
     * Devices already added to the scene. The field is final and is only changed in place
     * (clear/addAll/remove/set), so the list given to the adapter in initList stays the list being
     * edited. The position in msg.arg1 indexes this list.
     */
    private final List<PatternDeviceItem> mAddedDeviceItems = new ArrayList<>();
    /**
     * Linkages of the scene. Like the device list it is final and changed only in place, then
     * sorted with Collections.sort after each reload or update.
     */
    private final List<PatternLinkageItem> mLinkageItems = new ArrayList<>();


    @Override
    public int getItemLayout() {
        return R.layout.activity_pattern_setting;
    }

    @Override
    public void initView() {
        setToolbarLeftButton();
        setToolbarTitle(R.string.pattern_setting);

        // The arrays are read before initList, so they are ready by the time any picker can be
        // opened from the list.
        mTimingModelValues = getResources().getStringArray(R.array.pattern_delay_options_later);
        mTimingModelDelay = getResources().getStringArray(R.array.pattern_delay_values_options);
        mLinkageAction = getResources().getStringArray(R.array.pattern_linkage_action);

        initPatternData();
        initList();
    }


    private void initPatternData() {
        TbPattern pattern = mPattern;
        if (pattern == null) return;
        String name = pattern.getName();
    }

    private void initList() {
        // The adapter starts with empty lists. They are filled later by the fetches started in
        // onResume, and each of those ends with a notify call.
        rvPatternSetting.setLayoutManager(new LinearLayoutManager(this));
        patternDeviceAdapter = new PatternDeviceAdapter(this, baseHandler, mPattern,
                isOrdinaryMember, isGuestUser);
        rvPatternSetting.setAdapter(patternDeviceAdapter);

        patternDeviceAdapter.setDeviceItemData(mAddedDeviceItems);
        patternDeviceAdapter.setPatternItemData(mLinkageItems);
        patternDeviceAdapter.notifyDataSetChanged();
    }

    /**
     * Calls onResume directly after the base refresh, which reruns initAllData and reloads the
     * catalogue, devices and linkages for users who are allowed to edit.
     */
    @Override
    public void updateData() {
        super.updateData();
        onResume();
    }

    /**
     * Receives the result of the password page opened from showDeleteDialog. The scene is deleted
     * only when the check passed; a false result does nothing.
     */
    @Override
    public void checkPassWordState(boolean result) {
        super.checkPassWordState(result);
        if (result) {
            actionDeletePattern();
        }
    }

    /**
     * Handles every tap posted by the adapter. isFastClick drops rapid repeats before any case
     * runs. For item messages, msg.arg1 carries the list position and msg.obj carries the item
     * itself for the delete, copy and linkage messages.
     */
    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        if (isFastClick()) {
            return;
        }
        int position = msg.arg1;
        switch (msg.what) {
            case PatternDeviceAdapter.MSG_LISTITEM_ITEM_TYPE:
                // Ordinary members and guests cannot open the icon or name editors. The other
                // cases do not check their role here.
                if (isOrdinaryMember || isGuestUser) {
                    return;
                }
                showPatternIconView();
                break;
            case PatternDeviceAdapter.MSG_LISTITEM_ITEM_NAME:
                if (isOrdinaryMember || isGuestUser) {
                    return;
                }
                showPatternNameView();
                break;
            case PatternDeviceAdapter.MSG_LISTITEM_ITEM_SETTING_PATTERN:
                showPatternMoreView();
                break;
            case PatternDeviceAdapter.MSG_LISTITEM_ITEM_DELETE_PATTERN:
                showDeleteDialog();
                break;
            case PatternDeviceAdapter.MSG_LISTITEM_ITEM_ADD_DEVICE:
                showAddDeviceView();
                break;
            case PatternDeviceAdapter.MSG_LISTITEM_ITEM_CLICK:
                // Looks up the tapped device by position. The picker opens only when the first act
                // has children and isMuti is set. isMuti "0" gives the flat single-level picker,
                // "1" gives the act-then-action picker, and any other value does nothing.
                PatternDeviceItem item = mAddedDeviceItems.get(position);
                if (item != null) {
                    DeviceCmdsResult result = item.getDeviceCmdsResult();
                    if (result != null && result.getDevacts() != null && result.getDevacts().size() > 0
                            && result.getDevacts().get(0).getChildren() != null && result.getDevacts().get(0).getChildren().size() > 0
                            && result.getIsMuti() != null) {
                        if (result.getIsMuti().equals("0")) {
                            showDoubleDialog(item);
                        } else if (result.getIsMuti().equals("1")) {
                            showLinkageDialog(item);
                        }
                    }
                }
                break;
            case PatternDeviceAdapter.MSG_LISTITEM_ITEM_DELETE_DEVICE:
                // The item is wrapped in a one-element list because the delete request takes a
                // list. The position goes along so the row can be removed locally once the server
                // confirms.
                PatternDeviceItem deviceItem = (PatternDeviceItem) msg.obj;
                if (deviceItem != null) {
                    List<PatternDeviceItem> items = new ArrayList<>();
                    items.add(deviceItem);
                    actionDeletePatternDevices(items, position);
                }
                break;
            case PatternDeviceAdapter.MSG_LISTITEM_ITEM_COPY_DEVICE:
                // Copying sends the same item to the add request, which creates a second scene
                // entry for that device. The list is then reloaded from the server rather than
                // appended locally.
                deviceItem = (PatternDeviceItem) msg.obj;
                if (deviceItem != null) {
                    List<PatternDeviceItem> items = new ArrayList<>();
                    items.add(deviceItem);
                    actionAddPatternDevices(items);
                }
                break;
            case PatternDeviceAdapter.MSG_LISTITEM_ITEM_ADD_LINKAGE://添加联动
                showAddLinkageView();
                break;
            case PatternDeviceAdapter.MSG_LISTITEM_ITEM_DELETE_LINKAGE://删除联动
                PatternLinkageItem linkageItem = (PatternLinkageItem) msg.obj;
                if (linkageItem != null) {
                    List<PatternLinkageItem> items = new ArrayList<>();
                    items.add(linkageItem);
                    actionDeletePatternLinkages(items, position);
                }
                break;
            case PatternDeviceAdapter.MSG_LISTITEM_ITEM_LINKAGE_CLICK:
                linkageItem = (PatternLinkageItem) msg.obj;
                if (linkageItem != null) {
                    showLinkageDefaultDialog(linkageItem);
                }
                break;
            case PatternDeviceAdapter.MSG_LISTITEM_ITEM_BOOK:
                go2msgBook();
                break;
        }
    }


    private void showDeleteDialog() {
        // The first listener only dismisses. On confirm, the deletion either waits for the
        // password page, which reports back through checkPassWordState, or runs right away when no
        // password is required.
        DialogUtil.showWarningDialog(this, R.string.prompt, R.string.delete_message, (dialog, which) -> dialog.dismiss(),
                (dialog, which) -> {
                    if (shouldCheckPassword()) {
                        showPassWordPage();
                    } else {
                        actionDeletePattern();
                    }
                });
    }


    private void showPatternIconView() {
        Intent intent = new Intent(this, SelectPatternIconActivity.class);
        // The scene number is the only thing passed. A RESULT_OK return is handled in
        // onActivityResult by reloading mPattern.
        intent.putExtra("pattern_no", mPattern.getPatternNo());
        startActivityForResult(intent, REQUEST_CONFIRM_ICON);
    }


    private void showPatternNameView() {
        Intent intent = new Intent(this, PatternEditActivity.class);
        intent.putExtra("pattern_no", mPattern.getPatternNo());
        startActivityForResult(intent, REQUEST_CONFIRM_NAME);
    }


    private void showPatternMoreView() {
        // Started without a request code, so nothing in onActivityResult reacts when this screen
        // closes. The next onResume reloads devices and linkages.
        Intent intent = new Intent(this, PatternMoreSettingActivity.class);
        intent.putExtra("pattern_no", mPattern.getPatternNo());
        startActivity(intent);
    }


    private void showAddDeviceView() {
        Intent intent = new Intent(this, SelectDeviceActivity.class);
        intent.putExtra("pattern_no", mPattern.getPatternNo());
        // The catalogue goes through the DataHolder singleton under the key
        // all_device_cmds_result, not through the intent. The fixed select type 256 is passed as
        // it stands.
        intent.putExtra("select_type", 256);
        DataHolder.getInstance().setData("all_device_cmds_result", mAllCmdsResults);
        startActivityForResult(intent, REQUEST_ADD_DEVICE);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.no_anim);
    }

    private void showAddLinkageView() {
        // After RESULT_OK, onActivityResult refetches only the linkages. The devices and the
        // catalogue are left as they are.
        Intent intent = new Intent(this, SelectLinkageActivity.class);
        intent.putExtra("pattern_no", mPattern.getPatternNo());
        startActivityForResult(intent, REQUEST_ADD_LINKAGE);
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.no_anim);

    }

    /**
     * 此处需求1到N个
     *
     * @param oneData
     */

    @SuppressWarnings("ConstantConditions")
    private void showDoubleDialog(final PatternDeviceItem oneData) {

        // Builds a two-column picker: delays, then the action names of every child of every act,
        // flattened in act order. Both columns are preselected from the item's stored values
        // before the dialog opens.
        if (oneData == null) {
            return;
        }
        List<DeviceActChild> children = new ArrayList<>();
        String selectKey = oneData.getKey();
        int action = oneData.getActionInt();
        String value = oneData.getValue();
        String actionName = oneData.getActionName();
        String selectTiming = oneData.getDelayTime();
        DeviceCmdsResult result = oneData.getDeviceCmdsResult();
        if (result != null && result.getDevacts() != null && result.getDevacts().size() > 0) {
            // One act uses its child list as it is. Several acts are concatenated into the new
            // list, so for acts A with 2 children and B with 3, indices 0 and 1 come from A and 2
            // to 4 from B.
            if (result.getDevacts().size() == 1) {
                children = result.getDevacts().get(0).getChildren();
            } else if (result.getDevacts().size() > 1) {
                for (DeviceAct act : result.getDevacts()) {
                    children.addAll(act.getChildren());
                }
            }
            if (children != null && children.size() > 0) {
                String[] tempValues = new String[children.size()];
                // Fills the second picker column with child names in the same order as children,
                // so a picked index p2 also indexes children.
                getDevCmdsActNameList(children).toArray(tempValues);
                int k2 = 0;
                String key;
                // With one act, every child shares that act's key. With several acts, child i
                // takes the key of the act whose children hold flattened index i.
                for (int i = 0; i < children.size(); i++) {
                    DeviceActChild child = children.get(i);
                    if (result.getDevacts().size() == 1) {
                        key = result.getDevacts().get(0).getKey();
                    } else if (result.getDevacts().size() > 1) {
                        key = DeviceAct.getFlatChildActKey(result.getDevacts(), i);
                    } else {
                        key = "";
                    }
                    // A row matches only when the act key, the action (compared as the string form
                    // of the stored int) and the value all match. k2 stays 0 when nothing matches.
                    if (key.equals(selectKey) && child.getAction().equals(String.valueOf(action)) && child.getValue().equals(value)) {
                        k2 = i;
                        break;
                    }
                }

                // k1 counts the delay entries before the first equal one. For delays
                // {"0","5","10"} and a stored "5", k1 is 1; when nothing matches, it ends equal to
                // the array length.
                int k1 = 0;
                for (String str : mTimingModelDelay) {
                    if (!str.equals(selectTiming)) {
                        k1++;
                    } else {
                        break;
                    }
                }
                // Copied into a variable that is never reassigned so the anonymous listener can
                // capture it, because children is reassigned above.
                List<DeviceActChild> tempChildren = children;
                DialogUtil.showPickerDialog(getSupportFragmentManager(), mTimingModelValues, tempValues, k1, k2, new PickerDialog.PickerDialogInterface() {
                    @Override
                    public void onPickerSelected(int p1, int p2, int p3) {
                        praseSingleActionDevice(oneData, p1, p2, tempChildren);
                    }
                });

            }
        }
    }


    /**
     * 解析只有一层动作的数据
     *
     * @param oneData
     * @param p1
     * @param p2
     * @param children
     */

    private void praseSingleActionDevice(final PatternDeviceItem oneData, int p1, int p2, List<DeviceActChild> children) {
        // Builds a replacement entry with the same patternItemNo and deviceNo, so the update
        // request changes the existing scene item. The act key comes from the same one-act or
        // flattened-index rule the dialog used, so it stays paired with the picked child.
        DeviceActChild child = children.get(p2);
        DeviceCmdsResult result = oneData.getDeviceCmdsResult();
        List<DeviceAct> devacts = result.getDevacts();
        String key;
        if (devacts.size() == 1) {
            key = devacts.get(0).getKey();
        } else if (devacts.size() > 1) {
            // With several acts, the key is that of the act holding the picked child, matching
            // how the dialog paired children with acts.
            key = DeviceAct.getFlatChildActKey(devacts, p2);
        } else {
            key = "";
        }
        PatternDeviceItem temp = new PatternDeviceItem();
        String actionName = child.getName();
        String action = child.getAction();
        String value = child.getValue();
        temp.setPatternItemNo(oneData.getPatternItemNo());
        temp.setKey(key);
        temp.setAction(action);
        temp.setActionName(actionName);
        temp.setValue(value);
        // p1 is the delay column index. For example, picking the third delay label stores
        // mTimingModelDelay[2].
        temp.setDelayTime(mTimingModelDelay[p1]);
        temp.setDeviceNo(oneData.getDeviceNo());
        List<PatternDeviceItem> list = new ArrayList<>();
        list.add(temp);

        // The original item is passed along and is only changed after the server accepts the
        // update.
        actionUpdatePatternDevices(list, oneData);
    }


    /**
     * 有一个联动的场景显示
     *
     * @param linkData
     */
    @SuppressWarnings("ConstantConditions")
    private void showLinkageDialog(final PatternDeviceItem linkData) {

        // Builds a three-column picker: delays, act names, and the actions of the chosen act. acts
        // and the name-to-actions map are built with the same duplicate-name rule, so act index i
        // matches the i-th map entry.
        if (linkData == null) {
            return;
        }
        List<DeviceAct> acts = getLinkedPickerActs(linkData.getDeviceCmdsResult());

        List<DeviceActChild> children = new ArrayList<>();
        String key = linkData.getKey();
        String keyName = linkData.getKeyName();
        int action = linkData.getActionInt();
        String actionName = linkData.getActionName();
        String value = linkData.getValue();
        String delay = linkData.getDelayTime();
        int deviceSelect = 0;
        int action2Select = 0;
        // deviceSelect counts the acts before the first one whose key and name both match the
        // item. For acts [Light, Fan] and a stored Fan, it is 1.
        for (DeviceAct act : acts) {
            if (act.getKey().equals(key) && act.getName().equals(keyName)) {
                children = act.getChildren();
                break;
            }
            deviceSelect++;
        }

        // When no act matched, children is still the empty list created above, so action2Select
        // stays 0.
        if (children != null) {
            for (DeviceActChild child : children) {
                // action2Select counts the children before the first one whose action string and
                // value match. With no match it equals the child count, which the bound below
                // resets.
                if (child.getAction().equals(action + "") && child.getValue().equals(value)) {
                    break;
                }
                action2Select++;
            }
        }


        int k1 = 0;
        for (String str : mTimingModelDelay) {
            if (!str.equals(delay)) {
                k1++;
            } else {
                break;
            }
        }

        Map<String, String[]> value2Dev = initLinkedPickerDialogValue(linkData.getDeviceCmdsResult());
        // When no act matched, deviceSelect equals the number of picker rows, so the preselection
        // is bounded by the map size.
        if (deviceSelect >= value2Dev.size()) {
            deviceSelect = 0;
            action2Select = 0;
        }
        // Reads the option count for the stored act name and resets the third-column preselect to
        // 0 when it runs past the end.
        String[] action2Array = value2Dev.get(keyName);
        if (action2Array != null && action2Select >= action2Array.length) {
            action2Select = 0;
        }


        DialogUtil.showLinkPickerDialog(getSupportFragmentManager(), mTimingModelValues, value2Dev,
                k1, deviceSelect, action2Select, new PickerDialog.PickerDialogInterface() {

                    @Override
                    public void onPickerSelected(int p1, int p2, int p3) {
                        // acts holds one act per map entry in the same order, so p2 picks the act
                        // shown in the dialog's first column.
                        praseDoubleActionDevice(linkData, p1, p2, p3, acts);
                    }
                });
    }


    /**
     * 解析有两位关联关系的数据
     *
     * @param patternDeviceItem
     * @param p1
     * @param p2
     * @param p3
     * @param acts
     */

    private void praseDoubleActionDevice(final PatternDeviceItem patternDeviceItem, int p1, int p2, int p3, List<DeviceAct> acts) {

        // p2 selects the act and p3 selects a child within that act. Unlike the single-level case,
        // the act name is also stored as keyName so the row can show both levels.
        PatternDeviceItem temp = new PatternDeviceItem();
        DeviceAct act = acts.get(p2);
        String key = act.getKey();
        String actName = act.getName();
        temp.setPatternItemNo(patternDeviceItem.getPatternItemNo());
        temp.setKey(key);
        temp.setKeyName(actName);
        // Throws IndexOutOfBoundsException if p3 is at or past the end of this act's child list.
        DeviceActChild child = act.getChildren().get(p3);
        String actionName = child.getName();
        String action = child.getAction();
        String value = child.getValue();
        temp.setAction(action);
        temp.setActionName(actionName);
        temp.setValue(value);
        temp.setDelayTime(mTimingModelDelay[p1]);
        temp.setDeviceNo(patternDeviceItem.getDeviceNo());
        List<PatternDeviceItem> list = new ArrayList<>();
        list.add(temp);

        actionUpdatePatternDevices(list, patternDeviceItem);
    }


    /**
     * Opens the help page in WebViewActivity with a title and the can_back flag set. It is public,
     * and the adapter's book message calls it.
     */
    public void go2msgBook() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("webview_title", getResources().getString(R.string.pattern_setting_book));
        intent.putExtra("can_back", true);
        intent.putExtra("webview_url", "http://faq.vendor.example/#/mobile/problemhelp?problemID=5484fd9d-73e9-455b-816f-fffbdd883500");
        startActivity(intent);
    }


    /**
     * Maps each act name to the names of its children for the picker. LinkedHashMap keeps act
     * order, and acts with no children are skipped. When an act name repeats on a device accepted
     * by isBS, the second act is stored under the name padded with a space on each side.
     */
    private Map<String, String[]> initLinkedPickerDialogValue(DeviceCmdsResult devResult) {
        List<String> listModel = new ArrayList<>();
        Map<String, String[]> mapModel = new LinkedHashMap<>();
        if (devResult != null) {
            List<DeviceAct> devacts = devResult.getDevacts();
            String deviceNo = devResult.getDeviceNo();
            TbDevice device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);

            if (devacts != null && devacts.size() > 0) {

                for (DeviceAct bean : devacts) {
                    String name = bean.getName();
                    List<DeviceActChild> children = bean.getChildren();
                    if (children != null && children.size() > 0) {
                        List<String> actions = new ArrayList<>();
                        for (DeviceActChild child : children) {
                            actions.add(child.getName());
                        }
                        String[] tempaction = new String[actions.size()];
                        //同名的按键加空格区分
                        if (mapModel.containsKey(bean.getName()) && isBS(device)) {
                            mapModel.put(" " + bean.getName() + " ", actions.toArray(tempaction));
                        } else {
                            mapModel.put(bean.getName(), actions.toArray(tempaction));
                        }
                    }
                }
            }
        }
        return mapModel;
    }

    /**
     * Applies exactly the same skip and padding rules as initLinkedPickerDialogValue, so the
     * returned act list lines up index by index with that map's entries. showLinkageDialog and
     * praseDoubleActionDevice depend on this match.
     */
    private List<DeviceAct> getLinkedPickerActs(DeviceCmdsResult devResult) {
        Map<String, DeviceAct> actModel = new LinkedHashMap<>();
        if (devResult != null && devResult.getDevacts() != null) {
            TbDevice device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(devResult.getDeviceNo());
            for (DeviceAct bean : devResult.getDevacts()) {
                if (bean.getChildren() != null && bean.getChildren().size() > 0) {
                    if (actModel.containsKey(bean.getName()) && isBS(device)) {
                        actModel.put(" " + bean.getName() + " ", bean);
                    } else {
                        actModel.put(bean.getName(), bean);
                    }
                }
            }
        }
        // Copies the map values into a new list in insertion order. Replaced duplicates keep the
        // position of the first act with that name.
        return new ArrayList<>(actModel.values());
    }

    private boolean isBS(TbDevice device) {
        // True only for a non-null device whose subtype is "9049" or "9199". Calling equals on the
        // literal avoids a null pointer when the subtype is null.
        return device != null && ("9049".equals(device.getSubType()) || "9199".equals(device.getSubType()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 填写场景姓名页面返回，更改场景名
        if (requestCode == REQUEST_CONFIRM_NAME && resultCode == RESULT_OK) {
            // refeshPatternData reloads mPattern, and the new instance is handed to the adapter so
            // the header shows the edited name or icon.
            refeshPatternData();
            patternDeviceAdapter.setmPattern(mPattern);
            patternDeviceAdapter.notifyDataSetChanged();

        } else if (requestCode == REQUEST_CONFIRM_ICON && resultCode == RESULT_OK) {
            //选择场景图标页面返回，更改场景的图标
            refeshPatternData();
            patternDeviceAdapter.setmPattern(mPattern);
            patternDeviceAdapter.notifyDataSetChanged();
        } else if (requestCode == REQUEST_ADD_DEVICE && resultCode == RESULT_OK) {
            //添加设备页面
            ThreadPoolUtils.getInstance().post(() -> {
                CountDownLatch latch = new CountDownLatch(1);
                runOnUiThread(() -> showWaitDialog(R.string.loading));
                actionGetAddedPatternDevices(latch);
                try {
                    latch.await();
                    runOnUiThread(() -> {
                        // Merges catalogue names again on the UI thread before the notify, so the
                        // rows shown carry action and key names.
                        updateCmdsToDeviceItem(mAddedDeviceItems, mAllCmdsResults);
                        hideWaitDialog();
                        patternDeviceAdapter.notifyDatasetChanged();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } else if (requestCode == REQUEST_ADD_LINKAGE && resultCode == RESULT_OK) {
            // Here the request starts on the UI thread and only the waiting moves to a pool
            // thread. The latch is counted down on every exit path of getPatternAddedLinkages, so
            // this wait always ends.
            CountDownLatch latch = new CountDownLatch(1);
            showWaitDialog(R.string.loading);
            getPatternAddedLinkages(latch);
            ThreadPoolUtils.getInstance().post(() -> {
                try {
                    latch.await();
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


    @Override
    protected void onResume() {
        super.onResume();
        // Every resume reloads all data for users who can edit. Ordinary members and guests keep
        // whatever the lists already hold.
        if (!isOrdinaryMember && !isGuestUser) {
            initAllData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared thread pool when the screen goes away, so background reloads from
        // this screen do not keep running.
        ThreadPoolUtils.getInstance().releaseNow();
    }

    private void initAllData() {
        // The dialog opened here is closed by whichever step ends the chain: an early exit in
        // actionGetDeviceCmdsByHome, a failure, or the final UI-thread refresh in parseCmdsResult.
        showWaitDialog(R.string.loading);
        //获取支持的所有设备小命令
        actionGetDeviceCmdsByHome();
    }


    /**
     * Fetches the scene's linkages and must count the latch down exactly once on every path,
     * including the early returns and onFail. Otherwise the thread waiting in parseCmdsResult or
     * onActivityResult would block forever.
     */
    private void getPatternAddedLinkages(CountDownLatch countDownLatch) {
        TbHouseListInfo houseinfoitem = mCurHouseInfo;
        if (houseinfoitem == null) {
            countDownLatch.countDown();
            return;
        }

        String mHomeID = houseinfoitem.getHomeID();
        if (TextUtils.isEmpty(mHomeID)) {
            countDownLatch.countDown();
            return;
        }

        if (mPattern == null || mPattern.getPatternNo() == null) {
            countDownLatch.countDown();
            return;
        }

        SceneRequestUtils.getAddedLinkagesInTx(this, mHomeID, mPattern.getPatternNo(), new MyObserver(this, false) {
            @Override
            public void onSuccess(THResult result) {
                // The reply body's patternItems array holds the linkages. An empty array counts
                // down without touching mLinkageItems, so the previous list stays on screen.
                JsonArray scenes = result.getBody().get("patternItems").getAsJsonArray();
                if (scenes == null || scenes.size() <= 0) {
                    countDownLatch.countDown();
                    return;
                }
                List<PatternLinkageItem> linkageItems = new ArrayList<>();
                for (int i = 0; i < scenes.size(); i++) {
                    JsonElement element = scenes.get(i);
                    if (element == null) {
                        continue;
                    }
                    PatternLinkageItem item = new Gson().fromJson(element, PatternLinkageItem.class);
                    // Linkages whose first condition type is "R" and that carry a condition number
                    // get the matching device from the local database attached, looked up by that
                    // number.
                    if (item != null && item.getFirstConditionType() != null && item.getFirstConditionType().equals("R")
                            && item.getFirstConditionTypeNo() != null && !item.getFirstConditionTypeNo().isEmpty()) {
                        String deviceNo = item.getFirstConditionTypeNo();
                        TbDevice device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
                        item.setDevice(device);
                    }
                    linkageItems.add(item);
                }

                Collections.sort(linkageItems);
                // The replacement is posted before the countDown, and the waiter then posts its
                // refresh after it. On the main looper this runs the list swap before the adapter
                // notify, and if onSuccess is already on the UI thread, runOnUiThread runs it at
                // once.
                runOnUiThread(() -> {
                    mLinkageItems.clear();
                    mLinkageItems.addAll(linkageItems);
                });
                countDownLatch.countDown();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                countDownLatch.countDown();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 获取添加过的设备
     */
    private void actionGetAddedPatternDevices(final CountDownLatch countDownLatch) {
        // Fetches the scene's added devices with the same once-per-path latch rule as the linkage
        // fetch. A null result or an empty item list leaves mAddedDeviceItems as it was.
        TbHouseListInfo houseinfoitem = mCurHouseInfo;
        if (houseinfoitem == null) {
            countDownLatch.countDown();
            return;
        }

        String mHomeID = houseinfoitem.getHomeID();
        if (TextUtils.isEmpty(mHomeID)) {
            countDownLatch.countDown();
            return;
        }

        if (mPattern == null || mPattern.getPatternNo() == null) {
            countDownLatch.countDown();
            return;
        }

        SceneRequestUtils.getAddedDevicesInTx(this, mHomeID, mPattern.getPatternNo(),
                new MyObserver(this, false) {
                    @Override
                    public void onSuccess(THResult result) {
                        if (result != null) {
                            JsonArray scenes = result.getBody().get("patternItems").getAsJsonArray();
                            // Parses the whole patternItems array in one call through a TypeToken
                            // for a list of PatternDeviceItem. Names are then filled from
                            // mAllCmdsResults, which is why the catalogue should be loaded first.
                            List<PatternDeviceItem> items = new Gson().fromJson(scenes, new TypeToken<List<PatternDeviceItem>>() {
                            }.getType());
                            if (items != null && items.size() > 0) {
                                //解析命令
                                updateCmdsToDeviceItem(items, mAllCmdsResults);
                                Collections.sort(items);
                                runOnUiThread(() -> {
                                    mAddedDeviceItems.clear();
                                    mAddedDeviceItems.addAll(items);
                                });
                            }
                        }
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onFail(Throwable e, String errorMsg) {
                        countDownLatch.countDown();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    /**
     * 删除场景
     */
    private void actionDeletePattern() {
        // Deletes the whole scene. Unlike the other requests, the home ID is checked only for
        // null, not for being empty.
        TbHouseListInfo houseinfoitem = mCurHouseInfo;
        if (houseinfoitem == null) {
            return;
        }

        String mHomeID = houseinfoitem.getHomeID();
        if (mHomeID == null) {
            return;
        }

        if (mPattern == null || mPattern.getPatternNo() == null) {
            return;
        }
        String patternNo = mPattern.getPatternNo();
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        SceneRequestUtils.delete(this, mHomeID, patternNo, new MyObserver(this, true) {
            @Override
            public void onSuccess(THResult result) {
                // On success the scene is also removed from the PatternTaskHandler cache before
                // the activity returns RESULT_DELETE and closes.
                PatternTaskHandler.getInstance().remove(mPattern);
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
                //nothing
            }
        });

    }


    /**
     * 删除添加过的联动
     */
    private void actionDeletePatternLinkages(List<PatternLinkageItem> items, int position) {
        // Deletes the given linkages on the server, then removes the row at position locally. This
        // assumes the list has not been reordered since the adapter reported that position.
        TbHouseListInfo houseinfoitem = mCurHouseInfo;
        if (houseinfoitem == null) {
            return;
        }

        String mHomeID = houseinfoitem.getHomeID();
        if (TextUtils.isEmpty(mHomeID)) {
            return;
        }

        if (mPattern == null || mPattern.getPatternNo() == null) {
            return;
        }
        String patternNo = mPattern.getPatternNo();
        showWaitDialog(R.string.log_delete_ing);
        SceneRequestUtils.deleteLinkages(this, mHomeID, patternNo, items, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                // The size check skips the local removal if the list shrank while the request was
                // running.
                if (position < mLinkageItems.size()) {
                    mLinkageItems.remove(position);
                }
                patternDeviceAdapter.notifyDatasetChanged();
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
     * 将pattern下已经添加过的设备删除
     */
    private void actionDeletePatternDevices(List<PatternDeviceItem> items, int position) {
        // Same position-based local removal as for linkages. Here the wait dialog is closed in
        // onFail and onFinish, not in onSuccess.
        TbHouseListInfo houseinfoitem = mCurHouseInfo;
        if (houseinfoitem == null) {
            return;
        }
        String mHomeID = houseinfoitem.getHomeID();
        if (mHomeID == null) {
            return;
        }

        if (mPattern == null || mPattern.getPatternNo() == null) {
            return;
        }

        String patternNo = mPattern.getPatternNo();
        if (items == null || items.size() <= 0) {
            return;
        }
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        SceneRequestUtils.deleteDevices(this, mHomeID, patternNo, items, new MyObserver(this, true) {
            @Override
            public void onSuccess(THResult result) {
                if (position < mAddedDeviceItems.size()) {
                    mAddedDeviceItems.remove(position);
                }
                patternDeviceAdapter.notifyDataSetChanged();

            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });

    }

    /**
     * 将pattern下已经添加过的设备更新
     */
    private void actionUpdatePatternDevices(List<PatternDeviceItem> newData, PatternDeviceItem oldData) {
        // Sends the edited entry to the server. On success only the first element of newData is
        // applied, first to oldData and then to every entry in mAddedDeviceItems with the same
        // patternItemNo.
        TbHouseListInfo houseinfoitem = mCurHouseInfo;
        if (houseinfoitem == null) {
            return;
        }
        String mHomeID = houseinfoitem.getHomeID();
        if (mHomeID == null) {
            return;
        }
        if (mPattern == null || mPattern.getPatternNo() == null) {
            return;
        }
        String patternNo = mPattern.getPatternNo();
        if (newData == null || newData.size() <= 0) {
            return;
        }
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        SceneRequestUtils.updateDevices(this, mHomeID, patternNo, newData, new MyObserver(this, true) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();

                // oldData is changed only after the server confirms, so a failed request leaves
                // the displayed values untouched.
                oldData.setKey(newData.get(0).getKey());
                oldData.setKeyName(newData.get(0).getKeyName());
                oldData.setAction(newData.get(0).getAction());
                oldData.setActionName(newData.get(0).getActionName());
                oldData.setValue(newData.get(0).getValue());
                oldData.setDelayTime(newData.get(0).getDelayTime());

                String id = oldData.getPatternItemNo();
                for (PatternDeviceItem item : mAddedDeviceItems) {
                    if (item.getPatternItemNo().equals(id)) {
                        item.setAction(oldData.getAction());
                        item.setActionName(oldData.getActionName());
                        item.setKey(oldData.getKey());
                        item.setKeyName(oldData.getKeyName());
                        item.setValue(oldData.getValue());
                        item.setDelayTime(oldData.getDelayTime());
                    }
                }
                // Sorted again because the fields of one entry just changed. The adapter is
                // notified afterwards to show the new order.
                if (mAddedDeviceItems.size() > 0) {
                    Collections.sort(mAddedDeviceItems);
                }

                patternDeviceAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }


    /**
     * 将pattern下已经添加过的联动更新-点击进来列表中多次选择的话
     */
    private void actionUpdatePatternLinkages(List<PatternLinkageItem> items, PatternLinkageItem oldData) {
        // Sends the changed linkage. On success the key, action, value and delay of the first item
        // are copied onto oldData, which is the instance held in mLinkageItems, and then the list
        // is re-sorted.
        TbHouseListInfo houseinfoitem = mCurHouseInfo;
        if (houseinfoitem == null) {
            return;
        }
        String mHomeID = houseinfoitem.getHomeID();
        if (TextUtils.isEmpty(mHomeID)) {
            return;
        }
        if (mPattern == null || mPattern.getPatternNo() == null) {
            return;
        }
        String patternNo = mPattern.getPatternNo();
        showWaitDialog(R.string.loading_text_setting);
        SceneRequestUtils.updateLinkages(this, mHomeID, patternNo, items, new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();

                oldData.setKey(items.get(0).getKey());
                oldData.setAction(items.get(0).getAction());
                oldData.setValue(items.get(0).getValue());
                oldData.setDelayTime(items.get(0).getDelayTime());
                if (mLinkageItems.size() > 0) {
                    Collections.sort(mLinkageItems);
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


    /**
     * 此处需求是1到N个
     *
     * @param oneData
     */

    @SuppressWarnings("ConstantConditions")
    public void showLinkageDefaultDialog(final PatternLinkageItem oneData) {
        // Builds the linkage picker: delays, then mLinkageAction preselected at the stored numeric
        // action. The stored action therefore has to be a valid index into that array.
        if (oneData == null) {
            return;
        }
        String key = oneData.getKey();
        int action = oneData.getActionInt();
        String value = oneData.getValue();
        String selectTiming = oneData.getDelayTime();

        int k1 = 0;
        for (String str : mTimingModelDelay) {
            if (!str.equals(selectTiming)) {
                k1++;
            } else {
                break;
            }
        }
        // The listener compares against finalK because it can only capture variables that are
        // never reassigned, and k1 is changed in the loop.
        int finalK = k1;
        DialogUtil.showPickerDialog(getSupportFragmentManager(), mTimingModelValues, mLinkageAction, k1, action, new PickerDialog.PickerDialogInterface() {

            @Override
            public void onPickerSelected(int p1, int p2, int p3) {
                // A request is sent only if the action or the delay index changed. For example,
                // with stored action 1 and delay index 0, picking 1 and 0 again sends nothing.
                if (p2 != action || finalK != p1) {
                    // Edits a clone so the displayed item keeps its old values until the server
                    // accepts the change. actionUpdatePatternLinkages then copies them over.
                    PatternLinkageItem newdata = (PatternLinkageItem) oneData.clone();
                    newdata.setAction(p2 + "");
                    newdata.setDelayTime(mTimingModelDelay[p1]);
                    List<PatternLinkageItem> list = new ArrayList<>();
                    list.add(newdata);
                    actionUpdatePatternLinkages(list, oneData);
                }
            }
        });
    }


    /**
     * 新增设备
     */

    private void actionAddPatternDevices(List<PatternDeviceItem> items) {
        // Adds the given entries to the scene. On success the whole device list is refetched and
        // merged with the catalogue, not appended locally, so server-assigned fields such as
        // patternItemNo come from the fresh fetch.
        TbHouseListInfo houseinfoitem = mCurHouseInfo;
        if (houseinfoitem == null) {
            return;
        }
        String mHomeID = houseinfoitem.getHomeID();
        if (mHomeID == null) {
            return;
        }

        if (mPattern == null || mPattern.getPatternNo() == null) {
            return;
        }
        String patternNo = mPattern.getPatternNo();

        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        SceneRequestUtils.addDevices(this, mHomeID, patternNo, items, new MyObserver(this, true) {
            @Override
            public void onSuccess(THResult result) {
                CountDownLatch countDownLatch = new CountDownLatch(1);
                showWaitDialog(R.string.loading);
                ThreadPoolUtils.getInstance().post(() -> {
                    actionGetAddedPatternDevices(countDownLatch);
                    try {
                        countDownLatch.await();
                        runOnUiThread(() -> {
                            updateCmdsToDeviceItem(mAddedDeviceItems, mAllCmdsResults);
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
                hideWaitDialog();
            }
        });
    }


    /***
     * 获取家庭下所有设备的命令信息
     */
    private void actionGetDeviceCmdsByHome() {
        // First step of the reload chain. Without a house or home ID it closes the loading dialog
        // opened by initAllData and shows an error toast, and the added devices and linkages are
        // not fetched.
        TbHouseListInfo houseinfoitem = mCurHouseInfo;
        if (houseinfoitem == null) {
            hideWaitDialog();
            ToastUtils.myToast(this, R.string.ERROR_CODE_49999, false);
            return;
        }

        String mHomeID = houseinfoitem.getHomeID();
        if (TextUtils.isEmpty(mHomeID)) {
            hideWaitDialog();
            ToastUtils.myToast(this, R.string.ERROR_CODE_49999, false);
            return;
        }

        // Requests command data for the home with the fixed type "P". parseCmdsResult continues
        // the chain on success, and a failure only closes the dialog.
        DeviceRequestUtils.getDeviceCmdsByHomeInTx(this, mHomeID, "P", new MyObserver(this) {
            @Override
            public void onSuccess(THResult result) {
                parseCmdsResult(result);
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
     * Returns the child names in list order, or null for a null or empty list. showDoubleDialog
     * calls it only with a non-empty list.
     */
    public List<String> getDevCmdsActNameList(List<DeviceActChild> children) {
        if (children != null && children.size() > 0) {
            List<String> temp = new ArrayList<>();
            for (int i = 0; i < children.size(); i++) {
                temp.add(children.get(i).getName());
            }
            return temp;
        }
        return null;
    }


    /**
     * Clears the catalogue first, so a null result or a missing devices array leaves it empty.
     * Each array element is parsed on its own, and null elements are skipped.
     */
    public void parseCmdsResult(THResult result) {
        mAllCmdsResults.clear();
        if (result == null) {
            hideWaitDialog();
            return;
        }

        if (!result.getBody().has("devices")) {
            hideWaitDialog();
            return;
        }

        JsonElement element = result.getBody().get("devices");
        if (element == null) {
            hideWaitDialog();
            return;
        }
        JsonArray array = element.getAsJsonArray();
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                if (array.get(i) != null) {
                    Gson gson = new Gson();
                    DeviceCmdsResult item = gson.fromJson(array.get(i), DeviceCmdsResult.class);
                    if (item == null) {
                        continue;
                    }
                    mAllCmdsResults.add(item);
                }
            }
        }

        // A coordinator task starts both fetches as separate pool tasks and waits on a latch of 2.
        // Each fetch counts down once on every path, so the wait ends when both have finished or
        // failed.
        ThreadPoolUtils.getInstance().postSingle(() -> {
            CountDownLatch countDownLatch = new CountDownLatch(2);
            ThreadPoolUtils.getInstance().post(() -> actionGetAddedPatternDevices(countDownLatch));
            ThreadPoolUtils.getInstance().post(() -> getPatternAddedLinkages(countDownLatch));

            try {
                countDownLatch.await();
                runOnUiThread(() -> {
                    // Merges catalogue names into the fresh device list on the UI thread, then
                    // closes the dialog and refreshes the whole adapter once for both lists.
                    updateCmdsToDeviceItem(mAddedDeviceItems, mAllCmdsResults);
                    hideWaitDialog();
                    patternDeviceAdapter.notifyDatasetChanged();
                });
            } catch (Exception e) {
                // If the wait is interrupted, the dialog is still closed so the screen does not
                // stay blocked.
                runOnUiThread(this::hideWaitDialog);
                e.printStackTrace();
            }
        });
    }

    /**
     * pattern已经添加过的设备和设备支持的所有webAPI命令数据进行组合，将某个webAPI命令内容添加到PatternDeviceItem中，
     * 目的是在pattern已经添加过的设备显示其对应设备支持的action信息和name
     */

    public void updateCmdsToDeviceItem(List<PatternDeviceItem> patternDevices, List<DeviceCmdsResult> patternAllActionsData) {
        if (patternDevices == null || patternDevices.size() <= 0) {
            return;
        }

        if (patternAllActionsData == null || patternAllActionsData.size() <= 0) {
            return;
        }


        for (int i = 0; i < patternDevices.size(); i++) {
            PatternDeviceItem oldDevice = patternDevices.get(i);
            String oldDeviceNo = oldDevice.getDeviceNo();
            boolean found = false;

            for (int j = 0; j < patternAllActionsData.size(); j++) {
                DeviceCmdsResult item = patternAllActionsData.get(j);
                String newDeviceNo = item.getDeviceNo();
                if (newDeviceNo != null && oldDeviceNo != null && newDeviceNo.equals(oldDeviceNo)) {
                    oldDevice = parseCmdInfoToDeviceItem(oldDevice, item);
                    oldDevice.setDeviceCmdsResult(item);
                    found = true;
                    break;
                }
            }

            if (!found) {
                continue;
            }
            // Writes back the same object parseCmdInfoToDeviceItem returned, so the list keeps its
            // order and size.
            patternDevices.set(i, oldDevice);
        }

    }

    /**
     * 将DeviceCmdsResult里面的 action 的name或者 name的name 映射到patternDevices里面的item里面，便于在UI上面进行显示
     *
     * @param oldDevice
     * @param newDevice
     * @return
     */
    private PatternDeviceItem parseCmdInfoToDeviceItem(PatternDeviceItem oldDevice, DeviceCmdsResult newDevice) {
        // Fills actionName, and for two-level devices keyName, from the catalogue entry for the
        // same device number. The matching rule depends on isMuti and on how many acts the device
        // has.
        if (oldDevice != null && oldDevice.getDeviceNo() != null && newDevice != null
                && newDevice.getDeviceNo() != null && oldDevice.getDeviceNo().equals(newDevice.getDeviceNo())) {
            String key = oldDevice.getKey();
            String action = oldDevice.getAction();
            String value = oldDevice.getValue();
            String muti = newDevice.getIsMuti();
            List<DeviceAct> devacts = newDevice.getDevacts();
            if (muti != null && devacts != null && devacts.size() > 0) {
                if (muti.equals("0")) {
                    int size = devacts.size();
                    // Single-level with one act: the first child whose action and value match gets
                    // its name copied, and the act key must also equal the stored key.
                    if (size == 1) {
                        List<DeviceActChild> childs = devacts.get(0).getChildren();
                        String tempKey = devacts.get(0).getKey();
                        if (childs != null && childs.size() > 0) {
                            for (int i = 0; i < childs.size(); i++) {
                                DeviceActChild temp = childs.get(i);
                                if (temp == null) {
                                    continue;
                                }
                                if (temp.getAction().equals(action) && temp.getValue().equals(value) && tempKey.equals(key)) {
                                    oldDevice.setActionName(temp.getName());
                                    break;
                                }
                            }
                        }
                    } else if (size > 1) {
                        // Single-level with several acts: only the first child of each act is
                        // compared, together with that act's key.
                        for (int i = 0; i < devacts.size(); i++) {
                            DeviceAct temp = devacts.get(i);
                            if (temp.getChildren() == null || temp.getChildren().isEmpty()) {
                                continue;
                            }
                            DeviceActChild child = temp.getChildren().get(0);
                            String tempKey = temp.getKey();
                            if (child == null) {
                                continue;
                            }
                            if (child.getAction().equals(action) && child.getValue().equals(value) && tempKey.equals(key)) {
                                oldDevice.setActionName(child.getName());
                                break;
                            }
                        }
                    }
                } else if (muti.equals("1")) {
                    if (devacts != null && devacts.size() > 0) {
                        for (int i = 0; i < devacts.size(); i++) {
                            DeviceAct temp = devacts.get(i);
                            TbDevice itemDevice = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(newDevice.getDeviceNo());
                            //子类型9189的设备只按动作和值匹配，不比较key
                            if (itemDevice != null && itemDevice.getSubType().equals("9189")) {
                                List<DeviceActChild> childs = temp.getChildren();
                                if (childs != null && childs.size() > 0) {
                                    for (int j = 0; j < childs.size(); j++) {
                                        DeviceActChild child = childs.get(j);
                                        if (child == null) {
                                            continue;
                                        }

                                        if (child.getAction().equals(action) && child.getValue().equals(value)) {
                                            oldDevice.setKeyName(temp.getName());
                                            oldDevice.setActionName(child.getName());
                                            break;
                                        }
                                    }
                                }
                            } else {
                                // For other devices the first act whose key equals the stored key
                                // sets keyName. Its children are then searched for the action
                                // name, and the outer loop stops after that act even if no child
                                // matched.
                                if (temp != null && temp.getKey().equals(key)) {
                                    oldDevice.setKeyName(temp.getName());
                                    List<DeviceActChild> childs = temp.getChildren();
                                    if (childs != null && childs.size() > 0) {
                                        for (int j = 0; j < childs.size(); j++) {
                                            DeviceActChild child = childs.get(j);
                                            if (child == null) {
                                                continue;
                                            }
                                            if (child.getAction().equals(action) && child.getValue().equals(value)) {
                                                oldDevice.setActionName(child.getName());
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Fallback when no action name was found: the first act's name and its first child's name
        // are shown. Any exception from empty or null lists is swallowed, and the names stay as
        // they were.
        if (oldDevice.getActionName() == null) {
            try {
                oldDevice.setKeyName(newDevice.getDevacts().get(0).getName());
                oldDevice.setActionName(newDevice.getDevacts().get(0).getChildren().get(0).getName());
            } catch (Exception e) {
            }
        }
        return oldDevice;
    }
}
