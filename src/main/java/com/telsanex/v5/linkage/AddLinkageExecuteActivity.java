/*
 * Lets the user choose what a linkage does when it fires: a system message, a phone reminder,
 * patterns and devices. The choices go back to the launching activity as a Linkage parcelable.
 * init reads the intent extras and loads devices from the local database for the chosen scope. It
 * then asks the server which devices are addable and keeps only local devices the server also
 * lists. The device and pattern fragments post messages through baseHandler to mainHandlerMessage,
 * which keeps the selection lists. Saving runs checkExecute, which may send the user to the
 * reminder or payment screen first; on return the stored balance is reloaded.
 */
package com.telsanex.v5.linkage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.DeviceAct;
import com.telsanex.networkmodule.bean.device.DeviceActChild;
import com.telsanex.networkmodule.bean.device.DeviceCmdsResult;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.linkage.Contacts;
import com.telsanex.networkmodule.bean.linkage.Linkage;
import com.telsanex.networkmodule.bean.linkage.LinkageExecute;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.bean.phone.PackageBalance;
import com.telsanex.networkmodule.bean.user.TbAccount;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.LinkageRequestUtils;
import com.telsanex.networkmodule.network.request.PhoneRemindRequest;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.UserTaskHandler;
import com.telsanex.v3.wxapi.WXPayEntryActivity;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.linkage.adapter.SelectLinkagePatternExecuteAdapter;
import com.telsanex.v5.main.home.room.utils.FloorRoomNameParse;
import com.telsanex.v5.main.my.phone.PhoneReminderActivity;
import com.telsanex.v5.util.DataHolder;
import com.telsanex.v5.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddLinkageExecuteActivity extends ToolbarActivity {

    /**
     * Request codes for startActivityForResult; onActivityResult reloads the phone balance when
     * either screen returns, whatever its result code.
     */
    private static final int PHONE_REMINDER_OPEN_FLAG = 0X00000010;
    private static final int PHONE_REMINDER_RENEW_FLAG = 0X00000020;

    @BindView(R.id.cb_device_check)
    CheckBox cbDeviceCheck;
    @BindView(R.id.img_icon)
    ImageView imgIcon;
    @BindView(R.id.rl_system_msg)
    RelativeLayout rlSystemMsg;
    @BindView(R.id.rl_system_phone)
    RelativeLayout rlSystemPhone;
    @BindView(R.id.cb_phone_reminder)
    CheckBox cbPhoneReminder;
    @BindView(R.id.rl_execute)
    RelativeLayout rlExecute;
    @BindView(R.id.ll_system)
    LinearLayout llSystem;
    @BindView(R.id.rl_execute_device)
    RelativeLayout rlExecuteDevice;
    @BindView(R.id.rl_execute_pattern)
    RelativeLayout rlExecutePattern;
    @BindView(R.id.fl_content_execute)
    FrameLayout flContentExecute;
    @BindView(R.id.img_icon_device)
    ImageView imgIconDevice;
    @BindView(R.id.img_icon_pattern)
    ImageView imgIconPattern;


    private Unbinder bind;
    /**
     * Device scope taken from the intent, defaulting to 1: initData and parseResult treat 0 as all
     * devices, 1 as one room and 3 as one floor.
     */
    private int mCategory;
    /**
     * Room or floor number matching mCategory; for floor scope the value "10000" selects devices
     * whose floor number is empty (see parseResult).
     */
    private String mBelongNo;
    private String mLinkageNo;
    /**
     * deviceNo to local device, built from mDevices after initData's filter; parseResult uses it
     * to turn server device numbers back into local objects.
     */
    private Map<String, TbDevice> mAllDevicesMap;
    /**
     * Command descriptions per deviceNo, read from DataHolder; may be null, and checkExecute then
     * leaves key and action fields of device executes unset.
     */
    private Map<String, DeviceCmdsResult> mAllCmdsResultsMap;

    /**
     * The same list object is handed to the device fragment; the server response clears and
     * refills it in place rather than reassigning it.
     */
    private List<TbDevice> mDevices;
    private boolean playerType;
    /**
     * Kept in step with the device fragment's check messages; checkExecute still skips entries
     * whose isChecked is false.
     */
    private List<TbDevice> selectedDevices = new ArrayList<>();
    private List<TbPattern> selectedPatterns = new ArrayList<>();
    /**
     * Group headings (floor label plus room name) for the device fragment, rebuilt by
     * showDeviceListView.
     */
    private List<String> mBelongTypes;
    private LinkageConditionDeviceFragment deviceFragment;
    private LinkageExecutePatternFragment patternFragment;
    /**
     * Its balance decides whether checkExecute may add a phone execute; getPhoneBalance replaces
     * it after the reminder or payment screen returns.
     */
    private TbAccount tbAccount;

    /**
     * Called from onCreate after setContentView, so ButterKnife can find the views; the toolbar's
     * save text runs checkExecute.
     */
    @Override
    public void init() {
        bind = ButterKnife.bind(this);
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarLeftButton();
        setToolbarTitle(R.string.linkage_execute_item);
        setRightTextColor(true);
        setToolbarRightTextView(R.string.save, v -> checkExecute());
        // Unchecked cast; the value is null when nothing was stored under that key, which
        // checkExecute guards against.
        mAllCmdsResultsMap = (Map<String, DeviceCmdsResult>) DataHolder.getInstance().getData("device_cmds_result");

        Intent intent = getIntent();
        mLinkageNo = intent.getStringExtra("linkagetrigger");
        mCategory = getIntent().getIntExtra("category", 1);
        mBelongNo = getIntent().getStringExtra("linkage_belong_no");
        playerType = getIntent().getBooleanExtra("linkage_player_type", true);
        tbAccount = UserTaskHandler.getInstance().getCurAccount(this);
        initData();
    }

    /**
     * Builds the result Linkage with executes in a fixed order: message, phone, patterns, devices.
     * If the phone reminder is checked but the balance is not usable, a dialog is shown and the
     * method returns without saving, so the user must press save again afterwards. If the balance
     * is null, the phone execute is left out with no prompt.
     */
    private void checkExecute() {
        Linkage linkage = new Linkage(Parcel.obtain());
        linkage.setLinkageNo(mLinkageNo);
        linkage.setExecutes(new ArrayList<>());
        if (cbDeviceCheck.isChecked()) {
            linkage.getExecutes().add(getSystemSmsExecute());
        }
        if (cbPhoneReminder.isChecked()) {
            // Checks run in this order: not enabled, then expired, then not in use. For example,
            // isEnable "1", isDue "1" and isUse "0" shows the expired dialog (flag 2), not the
            // open dialog.
            if (tbAccount.getBalance() != null) {
                if ("0".equals(tbAccount.getBalance().getIsEnable())) {
                    showOpenDialog(0, R.string.linkage_phone_reminder_not_opening, R.string.activate_now);
                    return;
                } else if ("1".equals(tbAccount.getBalance().getIsDue())) {
                    showOpenDialog(2, R.string.linkage_phone_reminder_expired, R.string.renew);
                    return;
                } else if ("0".equals(tbAccount.getBalance().getIsUse())) {
                    showOpenDialog(1, R.string.linkage_phone_reminder_not_open, R.string.open_now);
                    return;
                } else {
                    linkage.getExecutes().add(getPhoneExecute());
                }
            }
        }
        // Pattern executes are type "P" with order "99"; device executes below use order "0".
        if (selectedPatterns.size() > 0) {
            for (TbPattern item : selectedPatterns) {
                if (item.isChecked()) {
                    LinkageExecute execute = new LinkageExecute(Parcel.obtain());
                    execute.setType("P");
                    execute.setTypeNo(item.getPatternNo());
                    execute.setKey("0");
                    execute.setAction("0");
                    execute.setValue("");
                    execute.setMessage("");
                    execute.setDelayTime("0");
                    execute.setOrderNo("99");
                    execute.setPattern(item);
                    execute.setActName(getString(R.string.execute));
                    linkage.getExecutes().add(execute);
                }
            }
        }
        // Each checked device becomes a type "R" execute whose default key and action come from
        // the first command found for it.
        if (selectedDevices.size() > 0) {
            for (TbDevice item : selectedDevices) {
                if (item.isChecked()) {
                    LinkageExecute execute = new LinkageExecute(Parcel.obtain());
                    execute.setType("R");
                    execute.setTypeNo(item.getDeviceNo());
                    // If the map is missing or lacks this device, key, action, value and names
                    // stay unset; only message, delay, order and device are filled in below.
                    if (mAllCmdsResultsMap != null && mAllCmdsResultsMap.size() > 0) {
                        if (mAllCmdsResultsMap.containsKey(item.getDeviceNo())) {
                            DeviceCmdsResult result = mAllCmdsResultsMap.get(item.getDeviceNo());
                            execute.setDeviceCmdsResult(result);
                            String isMuti = result.getIsMuti();
                            List<DeviceAct> acts = result.getDevacts();

                            // For isMuti "0" the key comes from the first act and children of all
                            // acts are merged before taking the first. With acts A(a1, a2) and
                            // B(b1) that merges to [a1, a2, b1] and a1's action is used. For
                            // isMuti "1" only the first act's children count and its name becomes
                            // keyName. Any other isMuti value sets only the key.
                            if (isMuti != null && acts != null && acts.size() > 0) {
                                execute.setKey(acts.get(0).getKey());
                                if (isMuti.equals("0")) {
                                    execute.setKeyName("");
                                    List<DeviceActChild> actChildList = new ArrayList<>();
                                    if (acts.size() == 1) {
                                        actChildList.addAll(acts.get(0).getChildren());
                                    } else if (acts.size() > 1) {
                                        for (DeviceAct act : acts) {
                                            actChildList.addAll(act.getChildren());
                                        }
                                    }
                                    if (actChildList.size() > 0) {
                                        execute.setAction(actChildList.get(0).getAction());
                                        execute.setValue(actChildList.get(0).getValue());
                                        execute.setActName(actChildList.get(0).getName());
                                    } else {
                                        execute.setAction("0");
                                        execute.setValue("0");
                                        execute.setActName("");
                                    }
                                } else if (isMuti.equals("1")) {
                                    execute.setKeyName(acts.get(0).getName());
                                    List<DeviceActChild> actChildList = acts.get(0).getChildren();
                                    if (actChildList != null && actChildList.size() > 0) {
                                        execute.setAction(actChildList.get(0).getAction());
                                        execute.setValue(actChildList.get(0).getValue());
                                        execute.setActName(actChildList.get(0).getName());
                                    } else {
                                        execute.setAction("0");
                                        execute.setValue("0");
                                        execute.setActName("");
                                    }
                                }
                            } else {
                                execute.setKey("0");
                                execute.setAction("0");
                                execute.setValue("0");
                                execute.setKeyName("");
                                execute.setActName("");
                            }
                        }
                    }
                    execute.setMessage("");
                    execute.setDelayTime("0");
                    execute.setOrderNo("0");
                    execute.setDevice(item);
                    linkage.getExecutes().add(execute);
                }
            }
        }
        // The result travels on the launching intent, so its extras go back too. The linkage is
        // stored under "linkagetrigger" and both child tags are echoed so the caller can match the
        // result to its entry.
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("linkagetrigger", linkage);
        intent.putExtras(bundle);
        intent.putExtra("child_linkage_unique_tag", getIntent().getStringExtra("child_linkage_unique_tag"));
        intent.putExtra("child_linkage_tag", getIntent().getIntExtra("child_linkage_tag", 0));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Fetches the balance for the current home. The account is updated and persisted only when
     * isEnable and the balance detail are both present, so the next save sees the new state;
     * otherwise the old balance stays.
     */
    private void getPhoneBalance() {
        if (mCurHouseInfo.getHomeID() != null) {
            String homeNo = mCurHouseInfo.getHomeID();
            showWaitDialog(R.string.wait_info);
            PhoneRemindRequest.getBalance(this, homeNo, new MyObserver(this) {
                @Override
                public void onSuccess(THResult result) {
                    AddLinkageExecuteActivity.this.hideWaitDialog();
                    PackageBalance mBalance = (new Gson()).fromJson(result.getBody(), PackageBalance.class);
                    if (mBalance != null && mBalance.getIsEnable() != null && mBalance.getBalanceDetail() != null) {
                        tbAccount.setBalance(mBalance);
                        UserTaskHandler.getInstance().update(tbAccount);
                    }
                }

                @Override
                public void onFail(Throwable e, String errorMsg) {
                    AddLinkageExecuteActivity.this.hideWaitDialog();
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }


    /**
     * Phone execute of type "V" with one contact: the logged-in username as the phone number, the
     * householder label as the name and seq "0".
     */
    private LinkageExecute getPhoneExecute() {
        String userName = SharedPreferenceUtils.getUsername(this);
        ArrayList<Contacts> contactsList = new ArrayList<>();
        Contacts contacts = new Contacts();
        contacts.setPhone(userName);
        contacts.setName(getString(R.string.householder));
        contacts.setSeq("0");
        contactsList.add(contacts);
        LinkageExecute phoneExecute = new LinkageExecute(Parcel.obtain());
        phoneExecute.setType("V");
        phoneExecute.setTypeNo("");
        phoneExecute.setKey("0");
        phoneExecute.setAction("");
        phoneExecute.setValue("1");
        phoneExecute.setContacts(contactsList);
        phoneExecute.setDelayTime("");
        phoneExecute.setOrderNo("0");
        return phoneExecute;
    }

    /**
     * System message execute of type "M" with value "1" and no contacts.
     */
    private LinkageExecute getSystemSmsExecute() {
        LinkageExecute smsExecute = new LinkageExecute(Parcel.obtain());
        smsExecute.setType("M");
        smsExecute.setTypeNo("");
        smsExecute.setKey("0");
        smsExecute.setAction("");
        smsExecute.setValue("1");
        smsExecute.setMessage("");
        smsExecute.setDelayTime("");
        smsExecute.setOrderNo("0");
        return smsExecute;
    }

    /**
     * Undoes showDeviceListView: hides the fragment container and brings back the three entry
     * rows. It runs when the device fragment posts MSG_LISTITEM_ITEM_CLICK.
     */
    private void hideDeviceListView() {
        flContentExecute.setVisibility(View.GONE);
        rlExecuteDevice.setVisibility(View.VISIBLE);
        rlExecutePattern.setVisibility(View.VISIBLE);
        llSystem.setVisibility(View.VISIBLE);
        if (deviceFragment != null) {
            if (deviceFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().hide(deviceFragment).commit();
            }
        }
    }

    /**
     * Same as hideDeviceListView but hides the pattern fragment; triggered by
     * MSG_LISTITEM_PATTERN_ITEM_CLICK.
     */
    private void hidePattertListView() {
        flContentExecute.setVisibility(View.GONE);
        rlExecuteDevice.setVisibility(View.VISIBLE);
        rlExecutePattern.setVisibility(View.VISIBLE);
        llSystem.setVisibility(View.VISIBLE);
        if (patternFragment != null) {
            if (patternFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().hide(patternFragment).commit();
            }
        }
    }

    /**
     * Finishes without setResult, so the caller receives a cancelled result and the selections are
     * dropped.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Receives the fragments' messages; arg1 of 0 means unchecked. Removing a device drops every
     * entry with the same deviceNo. Adding does not check for an existing entry, so the lists rely
     * on the fragments sending alternating check and uncheck messages.
     */
    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        switch (msg.what) {
            case LinkageConditionDeviceFragment.MSG_LISTITEM_ITEM_CLICK:
                hideDeviceListView();
                break;
            case LinkageConditionDeviceFragment.MSG_LISTITEM_DEVICE_ITEM_CLICK:
                TbDevice device = (TbDevice) msg.obj;
                if (msg.arg1 == 0) {//未选中，减去该设备
                    Iterator<TbDevice> iterator = selectedDevices.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().getDeviceNo().equals(device.getDeviceNo())) {
                            iterator.remove();
                        }
                    }
                } else {//被选中,添加该设备
                    selectedDevices.add(device);
                }
                break;
            case LinkageExecutePatternFragment.MSG_LISTITEM_PATTERN_ITEM_CLICK:
                hidePattertListView();
                break;
            case SelectLinkagePatternExecuteAdapter.MSG_LINKAGE_PATTERN_ITEM_CHECKED:
                TbPattern pattern = (TbPattern) msg.obj;
                if (msg.arg1 == 0) {//未选中，减去该执行
                    for (int i = 0; i < selectedPatterns.size(); i++) {
                        if (selectedPatterns.get(i).getPatternNo().equals(pattern.getPatternNo())) {
                            selectedPatterns.remove(i);
                        }
                    }
                } else {//被选中,添加该执行
                    selectedPatterns.add(pattern);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Loads devices for the scope, then removes those with a null subtype, one of three excluded
     * subtypes, or type 5 or 6. Other mCategory values leave mDevices unset. The pattern fragment
     * is created here because both show methods hide or show it.
     */
    private void initData() {
        if (mCategory == 0) { //all
            mDevices = DeviceTaskHandler.getInstance().getDevicesAllOrderFromDB();
        } else if (mCategory == 1) {
            mDevices = DeviceTaskHandler.getInstance().getRoomDevicesFromDB(mBelongNo);
        } else if (mCategory == 3) {
            mDevices = DeviceTaskHandler.getInstance().getFloorDevicesFromDB(mBelongNo);
        }
        if (mDevices != null && mDevices.size() > 0) {
            Iterator<TbDevice> iterator = mDevices.iterator();
            while (iterator.hasNext()) {
                TbDevice item = iterator.next();
                // getType must be numeric, because Integer.parseInt throws NumberFormatException
                // otherwise.
                if (item.getSubType() == null || item.getSubType().equals("6013") || item.getSubType().equals("9149") || item.getSubType().equals("9027")
                        || Integer.parseInt(item.getType()) == 5 || Integer.parseInt(item.getType()) == 6) {
                    iterator.remove();
                }
            }
        }

        mAllDevicesMap = new HashMap<>();
        for (TbDevice item : mDevices) {
            mAllDevicesMap.put(item.getDeviceNo(), item);
        }

        // Must run after mAllDevicesMap is filled, because parseResult looks devices up in it.
        actionGetAddableLinkageDevices();
        if (patternFragment == null) {
            patternFragment = new LinkageExecutePatternFragment(baseHandler, this,
                    mCategory, mBelongNo);
        }
    }


    /**
     * Asks the server which devices can be added for this home and scope. On success mDevices is
     * cleared first, so a missing or empty array leaves it empty; a failure also clears it. When
     * no home is known, no request is made and the database list stays as loaded.
     */
    private void actionGetAddableLinkageDevices() {
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
            String homeNo = mCurHouseInfo.getHomeID();
            LinkageRequestUtils.getLinkagesAddableDevices(this, homeNo,
                    String.valueOf(mCategory), mBelongNo,
                    new MyObserver(this, true) {
                        @Override
                        public void onSuccess(THResult result) {
                            mDevices.clear();
                            if (result != null && result.getBody() != null && result.getBody().get("devices") != null) {
                                JsonArray array = result.getBody().get("devices").getAsJsonArray();
                                if (array == null || array.size() <= 0) {
                                    return;
                                }
                                parseResult(array);
                            }
                        }

                        @Override
                        public void onFail(Throwable e, String errorMsg) {
                            mDevices.clear();
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
        }
    }

    /**
     * Keeps only server device numbers found in the local map, in server order, skipping blank
     * numbers. It then applies the subtype exclusion again and the scope rule. Room scope needs
     * roomNo to equal mBelongNo. Floor scope with "10000" takes devices with an empty floor
     * number; any other value needs an equal floor number. For example, scope 3, belong "2" keeps
     * only devices on floor "2".
     */
    private void parseResult(JsonArray array) {
        List<TbDevice> searcheResults = new ArrayList<>();
        if (array == null || array.size() <= 0) {
            return;
        }
        for (int i = 0; i < array.size(); i++) {
            JsonObject object = array.get(i).getAsJsonObject();
            if (object != null) {
                // A JSON object without "deviceNo" makes get return null, and getAsString then
                // throws.
                String deviceNo = object.get("deviceNo").getAsString();
                if (deviceNo == null || deviceNo.isEmpty()) {
                    continue;
                }
                if (mAllDevicesMap != null && mAllDevicesMap.size() > 0) {
                    if (mAllDevicesMap.containsKey(deviceNo)) {
                        TbDevice mDevice = mAllDevicesMap.get(deviceNo);
                        searcheResults.add(mDevice);
                    }
                }
            }
        }
        if (searcheResults.size() > 0) {
            for (TbDevice device : searcheResults) {
                if (device.getSubType() != null && !(device.getSubType().equals("6013") || device.getSubType().equals("9149") || device.getSubType().equals("9027"))) {
                    if (mCategory == 0) {
                        mDevices.add(device);
                    } else if (mCategory == 1) {
                        if (device.getRoomNo().equals(mBelongNo)) {
                            mDevices.add(device);
                        }
                    } else if (mCategory == 3) {
                        if (mBelongNo.equals(String.valueOf(10000))) {
                            if (device.getFloorNo().isEmpty()) {
                                mDevices.add(device);
                            }
                        } else {
                            if (mBelongNo.equals(device.getFloorNo())) {
                                mDevices.add(device);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_linkage_execute);
        init();
    }


    /**
     * Releases the ButterKnife bindings made in init.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }


    /**
     * Sorts devices by floor and builds the group headings before showing the device fragment in
     * place of the entry rows.
     */
    private void showDeviceListView() {
        mBelongTypes = new ArrayList<>();
        // Empty floor numbers sort last and others compare as integers; floors "2", "", "1" become
        // "1", "2", "". Non-numeric floors would throw NumberFormatException.
        Collections.sort(mDevices, (TbDevice tbDevice1, TbDevice tbDevice2) -> {
            if (tbDevice1.getFloorNo().isEmpty() && tbDevice2.getFloorNo().isEmpty()) {
                return 0;
            }
            if (tbDevice1.getFloorNo().isEmpty()) {
                return 1;
            }
            if (tbDevice2.getFloorNo().isEmpty()) {
                return -1;
            }
            return Integer.parseInt(tbDevice1.getFloorNo())
                    - Integer.parseInt(tbDevice2.getFloorNo());
        });

        // Heading is the floor label plus room name; the all-control room name is shown as
        // unallocated. Headings are deduplicated and keep first-seen order.
        for (int index = 0; index < mDevices.size(); index++) {
            TbDevice device = mDevices.get(index);
            String showName = FloorRoomNameParse.parseFloorNo(this,
                    device.getFloorNo()) + device.getRoomName();
            if (getString(R.string.all_controll).equals(device.getRoomName())) {
                showName = getString(R.string.unallocated_room);
            }
            if (!mBelongTypes.contains(showName)) {
                mBelongTypes.add(showName);
            }
        }
        // The unallocated heading moves to the end for scope 0 and is dropped for room and floor
        // scopes.
        int index = mBelongTypes.indexOf(getString(R.string.unallocated_room));
        if (index != -1) {
            mBelongTypes.remove(index);
            if (mCategory == 0) {
                mBelongTypes.add(getString(R.string.unallocated_room));
            }

        }

        flContentExecute.setVisibility(View.VISIBLE);
        rlExecuteDevice.setVisibility(View.GONE);
        rlExecutePattern.setVisibility(View.GONE);
        llSystem.setVisibility(View.GONE);
        // The fragment is built once with the lists as they are now. Later calls assign a new
        // mBelongTypes list that is not passed again to the existing fragment.
        if (deviceFragment == null) {
            deviceFragment = new LinkageConditionDeviceFragment(baseHandler, playerType, mDevices, mBelongTypes);
        }
        if (deviceFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().show(deviceFragment).hide(patternFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content_execute, deviceFragment).show(deviceFragment).hide(patternFragment).commit();
        }
    }

    /**
     * Mirrors showDeviceListView but copes with the device fragment not existing yet.
     * patternFragment is always set by initData.
     */
    private void showPatternListView() {
        flContentExecute.setVisibility(View.VISIBLE);
        rlExecuteDevice.setVisibility(View.GONE);
        rlExecutePattern.setVisibility(View.GONE);
        llSystem.setVisibility(View.GONE);
        if (deviceFragment == null) {
            if (patternFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().show(patternFragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.fl_content_execute, patternFragment).show(patternFragment).commit();
            }
        } else {
            if (patternFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().show(patternFragment).hide(deviceFragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().add(R.id.fl_content_execute, patternFragment).show(patternFragment).hide(deviceFragment).commit();
            }
        }
    }

    /**
     * rl_execute expands or collapses the system section and rotates its arrow 180 degrees when
     * open. The phone row appears only when Utils.judgeIsOrdinaryHouser returns true. The two
     * system rows toggle their checkboxes.
     */
    @OnClick({R.id.rl_system_msg, R.id.rl_system_phone, R.id.rl_execute, R.id.rl_execute_device, R.id.rl_execute_pattern})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_execute:
                if (rlSystemMsg.getVisibility() == View.VISIBLE) {
                    rlSystemMsg.setVisibility(View.GONE);
                    rlSystemPhone.setVisibility(View.GONE);
                    imgIcon.setRotation(0f);
                } else {
                    rlSystemMsg.setVisibility(View.VISIBLE);
                    if (Utils.judgeIsOrdinaryHouser(mCurHouseInfo)) {
                        rlSystemPhone.setVisibility(View.VISIBLE);
                    } else {
                        rlSystemPhone.setVisibility(View.GONE);
                    }
                    imgIcon.setRotation(180f);
                }
                break;
            case R.id.rl_execute_device:
                showDeviceListView();
                break;
            case R.id.rl_execute_pattern:
                showPatternListView();
                break;
            case R.id.rl_system_msg:
                cbDeviceCheck.toggle();
                break;
            case R.id.rl_system_phone:
                cbPhoneReminder.toggle();
                break;

        }
    }

    // reminderFlag: 0 = not activated, 1 = not opened, 2 = expired
    private void showOpenDialog(int reminderFlag, int dialogContentResId, int btnContentResId) {
        // Confirming routes flags 0 and 1 to the phone reminder screen and flag 2 to the payment
        // screen. Either return triggers a balance reload through onActivityResult, and the save
        // is not retried automatically.
        DialogUtil.showPormptDialog(AddLinkageExecuteActivity.this, dialogContentResId, btnContentResId, (dialog, which) -> {
            if (reminderFlag == 0 || reminderFlag == 1) {

                showPhoneReminder();
            } else {
                showActivatePage();
            }
        });
    }

    /**
     * Does not call super and ignores resultCode, so the balance is reloaded even when the user
     * backs out.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PHONE_REMINDER_OPEN_FLAG || requestCode == PHONE_REMINDER_RENEW_FLAG) {
            getPhoneBalance();
        }
    }

    /**
     * Passes the current balance so the reminder screen starts from the stored state.
     */
    private void showPhoneReminder() {
        Intent phoneReminder = new Intent(AddLinkageExecuteActivity.this, PhoneReminderActivity.class);
        phoneReminder.putExtra("packageBalance", tbAccount.getBalance());
        startActivityForResult(phoneReminder, PHONE_REMINDER_OPEN_FLAG);
    }

    /**
     * Opens the payment screen with no extras; its return is handled like the reminder screen's.
     */
    private void showActivatePage() {
        Intent intent = new Intent(AddLinkageExecuteActivity.this, WXPayEntryActivity.class);
        startActivityForResult(intent, PHONE_REMINDER_RENEW_FLAG);
    }

}
