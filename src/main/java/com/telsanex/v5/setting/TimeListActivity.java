/*
 * Shows the list of timed entries for either a device or a pattern, and lets the user add, edit,
 * delete or turn them on and off. In the device case, onResume first fetches the device's command
 * description into cmdsResult, and only then loads the list with source "R". In the pattern case
 * it loads the list directly with source "P". solveTimeSettingList parses the reply, and
 * updateDataAll fills in readable action names from cmdsResult before the adapter gets the list.
 * The adapter reports taps through baseHandler to mainHandlerMessage. Delete and on/off actions
 * can be held in fields behind a password page and resumed in checkPassWordState.
 */
package com.telsanex.v5.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.SystemPasswordUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.DeviceAct;
import com.telsanex.networkmodule.bean.device.DeviceActChild;
import com.telsanex.networkmodule.bean.device.DeviceCmdsResult;
import com.telsanex.networkmodule.bean.timesetting.TimeSetting;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.DeviceRequestUtils;
import com.telsanex.networkmodule.network.request.TimeSettingRequestUtils;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.util.DataHolder;
import com.telsanex.v5.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields device, mPattern, deviceNo, patternNo, mCurHouseInfo, mCurHouseSetting,
 * mDeviceSetting and baseHandler are inherited from BaseSettingActivity; device being non-null
 * selects the device mode, otherwise mPattern selects the pattern mode.
 */
public class TimeListActivity extends BaseSettingActivity {

    /**
     * Both request codes are handled the same way in onActivityResult: on RESULT_OK the list is
     * fetched again for the current device or pattern.
     */
    private static final int REQUEST_ADDTIME = 10;
    private static final int REQUEST_EDITTIME = 11;

    @BindView(R.id.rv_time)
    public RecyclerView rvTime;
    @BindView(R.id.show_no_time)
    HelveticaTextView showNoTime;

    /**
     * Created in initList during initView, so the null checks before using it cover replies that
     * arrive before the view is set up.
     */
    private TimeAdapter mTimeAdapter;

    //定时时间列表
    private List<TimeSetting> mTimeSettings = new ArrayList<>();
    //是否是普通成员
    private boolean isOrdinaryMembers;
    //是否是访客用户
    private boolean isGuestUser;
    /**
     * tSetting, isTUse and tPosition hold the item, requested state and list position of a delete
     * or toggle while the password page is open, so checkPassWordState can finish it afterwards.
     */
    private TimeSetting tSetting;
    private int isTUse;
    private int tPosition;
    //flag=0,删除定时 flag=1，更改定时状态 初始化为-1
    private int flag = -1;

    /**
     * Stays null until the device command request succeeds, and stays null in pattern mode; the
     * add button uses its nullness to choose between the device and the pattern form.
     */
    private DeviceCmdsResult cmdsResult;

    @Override
    public int getItemLayout() {
        return R.layout.activity_time_list;
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Runs on every resume, so the list is reloaded each time the user comes back to this
        // screen; device mode takes precedence over pattern mode.
        if(device!=null){
            setToolbarTitle(R.string.device_timing);
            initDeviceTimeSetting();
        }else if(mPattern!=null){
            setToolbarTitle(R.string.pattern_timing);
            getTimeSettingList("P", mPattern.getPatternNo());
        }
    }

    @Override
    public void initView() {
        // Ordinary members and guest users can't add entries, which is why the add button is
        // hidden below, and they can't open the edit screen in mainHandlerMessage.
        isOrdinaryMembers = Utils.judgeIsOrdinaryMembers(mCurHouseInfo);
        isGuestUser= SharedPreferenceUtils.getIsGuestUser(this);
        setRightTextColor(true);
        setToolbarRightTextView(R.string.add_timing,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In device mode the form is opened only once cmdsResult has loaded; if that
                // request failed and mPattern is null, the tap does nothing.
                if(cmdsResult!=null){
                    Intent data = new Intent(TimeListActivity.this,AddTimeActivity.class);
                    data.putExtra("device_no", deviceNo);
                    // The command result is handed to AddTimeActivity through the DataHolder
                    // singleton under the key "device_cmds_result", not as an Intent extra.
                    DataHolder.getInstance().setData("device_cmds_result", cmdsResult);
                    startActivityForResult(data,REQUEST_ADDTIME);
                }else {
                    if (mPattern != null) {
                        Intent data = new Intent(TimeListActivity.this,AddTimeActivity.class);
                        data.putExtra("pattern_no", mPattern.getPatternNo());
                        startActivityForResult(data, REQUEST_ADDTIME);
                    }
                }
            }
        });
        if(isOrdinaryMembers || isGuestUser){
            showRightTextView(false);
        }
        initList();
    }

    private void initDeviceTimeSetting() {
        getDeviceCmd(deviceNo);
    }

    /**
     * 初始化list设置
     */
    private void initList() {
        // The adapter posts its item events to baseHandler, and they arrive in mainHandlerMessage;
        // the two flags let the adapter restrict editing for these users.
        mTimeAdapter = new TimeAdapter(this,baseHandler,isOrdinaryMembers,isGuestUser);
        rvTime.setLayoutManager(new LinearLayoutManager(this));
        rvTime.setAdapter(mTimeAdapter);
    }

    /**
     * 获取定时设备列表
     */
    private void getTimeSettingList(String source,String number) {
        // The source is "R" with a device number or "P" with a pattern number; the wait dialog is
        // hidden on success, failure and finish alike.
        TimeSettingRequestUtils.getTimeSettings(this, mCurHouseInfo.getHomeID(),source, number, new MyObserver(this) {
            @Override
            public void onSuccess(THResult thResult) {
                hideWaitDialog();
                solveTimeSettingList(thResult);
            }

            @Override
            public void onFail(Throwable e, String message) {
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }

    /**
     * 获取设备指令
     * @param deviceNumber
     */
    private void getDeviceCmd(String deviceNumber){
        // The list request is chained from the success path of this call, so cmdsResult is already
        // set when updateDataAll needs it to resolve names.
        showWaitDialog(R.string.hiflying_smartlinker_waiting);
        DeviceRequestUtils.getDeviceCmd(this, mCurHouseInfo.getHomeID(), deviceNumber, new MyObserver(this) {
            @Override
            public void onSuccess(THResult thResult) {
                praseDeviceCmd(thResult);
            }

            @Override
            public void onFail(Throwable e, String code) {
                // The failure code is mapped to a string resource named "ERROR_CODE_" plus the
                // code. An unknown code gives the resource id 0 and falls back to ERROR_CODE_99.
                int id = getResources().getIdentifier("ERROR_CODE_"+code, "string",
                        getPackageName());
                ToastUtils.myToast(TimeListActivity.this, id != 0 ? id : R.string.ERROR_CODE_99, false);
                hideWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }
        });
    }

    private void praseDeviceCmd(THResult result) {
        // If the body has no "device" element or it doesn't parse, the list is never requested,
        // and cmdsResult keeps its earlier value.
        if(result != null ){
            if(result.getBody()!=null && result.getBody().get("device")!=null) {
                try {
                    JsonElement jsonElement = result.getBody().get("device");
                    cmdsResult = new Gson().fromJson(jsonElement, DeviceCmdsResult.class);
                    getTimeSettingList("R", deviceNo);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除定时设备
     */
    private void actionDeleteTimeSetting(final TimeSetting setting, final int position) {
        // Without a home ID or a setting nothing happens, not even the wait dialog.
        if(mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null){
            String homeID = mCurHouseInfo.getHomeID();
            if(setting != null){
                String tid = setting.getTimeSettingNo();
                showWaitDialog(R.string.hiflying_smartlinker_waiting);
                TimeSettingRequestUtils.deleteTimeSetting(this, homeID, tid, new MyObserver(this) {
                    @Override
                    public void onSuccess(THResult result) {
                        hideWaitDialog();
                        if(mTimeAdapter != null){
                            // The position comes from msg.arg1 of the delete message, recorded
                            // when the item was tapped.
                            mTimeAdapter.removeData(position);
                            if(mTimeSettings.isEmpty()){
                                showNoTime.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onFail(Throwable e, String msg) {
                        hideWaitDialog();
                    }

                    @Override
                    public void onFinish() {
                        hideWaitDialog();
                    }
                });
            }
        }
    }

    private void solveTimeSettingList(THResult result) {
        if(result != null && result.getBody() != null){
            // A reply without a "timeSettings" array leaves the current list and empty label
            // untouched.
            JsonArray array = result.getBody().getAsJsonArray("timeSettings");
            if(array != null){
                // The field is replaced by a new parsed list, not filled in place.
                mTimeSettings = new Gson().fromJson(array, new TypeToken<List<TimeSetting>>() {}.getType());
                if(mTimeSettings.isEmpty()){
                    showNoTime.setVisibility(View.VISIBLE);
                }else {
                    showNoTime.setVisibility(View.GONE);
                }
                if(mTimeAdapter != null){
                    // Names are resolved on the new list before the adapter receives it, so each
                    // row already carries its action text.
                    updateDataAll();
                    mTimeAdapter.setCmdsResult(cmdsResult);
                    mTimeAdapter.setDataSetList(mTimeSettings);
                    mTimeAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        // The value 1 is an edit tap; it only opens the editor for users who are neither guests
        // nor ordinary members.
        switch (msg.what) {
            case 1:
                TimeSetting tempT = (TimeSetting) msg.obj;
                if(tempT != null && !isGuestUser && !isOrdinaryMembers) {
                    Intent intent = new Intent(this, AddTimeActivity.class);
                    intent.putExtra("time_setting", tempT);
                    DataHolder.getInstance().setData("device_cmds_result",cmdsResult);
                    startActivityForResult(intent, REQUEST_EDITTIME);
                }
                break;
            case TimeAdapter.MSG_LISTITEM_DELETE:
                // For a delete, msg.arg1 carries the list position; for a toggle (below), msg.arg2
                // carries the requested state, where 1 means on.
                tPosition = msg.arg1;
                tSetting = (TimeSetting) msg.obj;
                // The password page is shown only when the system password has expired and the
                // house setting has the total lock on. In that case flag records which action is
                // waiting and the method returns without acting. Otherwise the action goes ahead
                // at once.
                if(SystemPasswordUtils.isExpiredPassword(this)){
                    if(mCurHouseSetting != null){
                        if(mCurHouseSetting.isLockTotal()){
                            showPassWordPage();
                            flag = 0;
                            return;
                        }
                    }
                }
                showDeleteTimeDialog(tSetting, tPosition);
                break;
            case TimeAdapter.MSG_LISTITEM_ISUSE:
                isTUse = msg.arg2;
                tSetting = (TimeSetting) msg.obj;
                if(SystemPasswordUtils.isExpiredPassword(this)){
                    if(mCurHouseSetting != null){
                        if(mCurHouseSetting.isLockTotal()){
                            showPassWordPage();
                            flag = 1;
                            return;
                        }
                    }
                }
                actionUpdateTimeSettingState(tSetting, isTUse == 1);
                break;
            default:
                break;
        }
    }

    /**
     * In pattern mode each entry only gets the "execute" text as its first name. In device mode
     * the key, action and value of both slots are matched against the device's acts and their
     * children. A slot with no match gets an empty string.
     */
    private void updateDataAll(){
        if(mTimeSettings != null && mTimeSettings.size() > 0){
            for (TimeSetting setting : mTimeSettings){
                if(device==null){
                    setting.setActName_1(getResources().getString(R.string.execute));
                }else {
                    String firstKey = setting.getKey_1() ;
                    String firstAction = setting.getAction_1();
                    String firstValue = setting.getValue_1();
                    String twoKey = setting.getKey_2();
                    String twoAction = setting.getAction_2();
                    String twoValue = setting.getValue_2();

                    StringBuffer stb1 = new StringBuffer();
                    StringBuffer stb2 = new StringBuffer();
                    if(cmdsResult!=null) {
                        String isMuti = cmdsResult.getIsMuti();
                        List<DeviceAct> devacts = cmdsResult.getDevacts();
                        if(isMuti!=null && devacts!=null && devacts.size()>0) {
                            // When isMuti is "0" and there is one act, each of its children is
                            // compared. When there are several acts, only the first child of each
                            // act is compared. For example, with a single act of key "K" whose
                            // children are (a, 1, "X") and (a, 2, "Y"), key_1 "K", action_1 a and
                            // value_1 2 give actName_1 "Y". Several matches are joined with no
                            // separator.
                            if (isMuti.equals("0")) {
                                int size = devacts.size();
                                if (size == 1) {
                                    String key = devacts.get(0).getKey();
                                    List<DeviceActChild> children = devacts.get(0).getChildren();
                                    if (children != null && children.size() > 0) {
                                        for (DeviceActChild child : children) {
                                            if (child != null) {
                                                if (child.getAction().equals(firstAction) && child.getValue().equals(firstValue) && key.equals(firstKey)) {
                                                    stb1.append(child.getName());
                                                }
                                                if (child.getAction().equals(twoAction) && child.getValue().equals(twoValue) && key.equals(twoKey)) {
                                                    stb2.append(child.getName());
                                                }
                                            }
                                        }
                                    }
                                } else if (size > 1) {
                                    for (DeviceAct devact : devacts) {
                                        String key = devact.getKey();
                                        List<DeviceActChild> children = devact.getChildren();
                                        // An act with a missing or empty children list is
                                        // skipped.
                                        DeviceActChild child = (children != null && !children.isEmpty()) ? children.get(0) : null;
                                        if (child != null) {
                                            if (key.equals(firstKey) && child.getAction().equals(firstAction) && child.getValue().equals(firstValue)) {
                                                stb1.append(child.getName());
                                            }
                                            if (key.equals(twoKey) && child.getAction().equals(twoAction) && child.getValue().equals(twoValue)) {
                                                stb2.append(child.getName());
                                            }
                                        }
                                    }
                                }
                            } else if (isMuti.equals("1")) {
                                for (DeviceAct devact : devacts) {
                                    if (devact != null && devact.getKey() != null) {
                                        if (devact.getKey().equals(firstKey)) {
                                            stb1.append(devact.getName() + " ");
                                            List<DeviceActChild> children = devact.getChildren();
                                            if (children != null && children.size() > 0) {
                                                for (DeviceActChild child : children) {
                                                    if (child != null && child.getAction().equals(firstAction) && child.getValue().equals(firstValue)) {
                                                        stb1.append(child.getName());
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        if (devact.getKey().equals(twoKey)) {
                                            stb2.append(devact.getName() + " ");
                                            List<DeviceActChild> children = devact.getChildren();
                                            if (children != null && children.size() > 0) {
                                                for (DeviceActChild child : children) {
                                                    if (child != null && child.getAction().equals(twoAction) && child.getValue().equals(twoValue)) {
                                                        stb2.append(child.getName());
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }


                        }
                    }

                    // When cmdsResult is null or has no acts, both names are set to empty strings.
                    setting.setActName_1(stb1.toString());
                    setting.setActName_2(stb2.toString());
                }
            }
        }
    }

    /**
     * 删除定时设备弹框
     */
    private void showDeleteTimeDialog(final TimeSetting setting, final int i) {
        // The first listener only closes the dialog; the second starts the delete request with the
        // stored setting and position.
        DialogUtil.showWarningDialog(this, R.string.prompt, R.string.warning_delete_timing,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        actionDeleteTimeSetting(setting, i);
                    }
                });
    }

    /**
     * 启用或关闭定时设备
     */
    private void actionUpdateTimeSettingState(final TimeSetting setting, boolean enable) {
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
            final String homeID = mCurHouseInfo.getHomeID();
            if (setting != null) {
                String tid = setting.getTimeSettingNo();
                // The server state is a string: "1" for on and "0" for off.
                final String newState = enable ? "1" : "0";
                showWaitDialog(R.string.hiflying_smartlinker_waiting);
                TimeSettingRequestUtils.updateTimeSettingState(this, homeID, tid, newState, new MyObserver(this) {

                    @Override
                    public void onSuccess(THResult result) {
                        // On success only the model is updated; the adapter is not redrawn here.
                        setting.setIsUse(newState);
                        hideWaitDialog();
                    }

                    @Override
                    public void onFail(Throwable e, String msg) {
                        hideWaitDialog();
                        // Sets the opposite of the requested state and redraws the list, so the
                        // row shows its state from before the toggle again.
                        setting.setIsUse(newState.equals("1") ? "0" : "1");//打开1变为0，关闭0变为1
                        mTimeAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        }
    }

    @Override
    public void checkPassWordState(boolean isCorrect) {
        super.checkPassWordState(isCorrect);
        // The password is checked first, and the parked action is then resumed only when
        // isCorrect is true.
        if(!isCorrect){
            // A wrong password during a pending toggle redraws the list, so the row matches its
            // stored state again; a pending delete is simply dropped.
            if(flag == 1) mTimeAdapter.notifyDataSetChanged();
            return;
        }
        if(flag == 0){
            showDeleteTimeDialog(tSetting, tPosition);
        }else if(flag == 1){
            actionUpdateTimeSettingState(tSetting, isTUse == 1);
        }
    }

    @Override
    public void onBackPressed() {
        // The count is taken from mTimeSettings as a string, for example three entries give "3",
        // and the setting is queued on DeviceTaskHandler. This only applies when mDeviceSetting is
        // set.
        super.onBackPressed();
        if(mDeviceSetting != null){
            mDeviceSetting.setTimeSettingNum(""+mTimeSettings.size());
            DeviceTaskHandler.getInstance().put(mDeviceSetting);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADDTIME) {
            if (resultCode == TimeListActivity.RESULT_OK) {
                if(device != null){
                    getTimeSettingList("R", deviceNo);
                }else if(mPattern != null){
                    getTimeSettingList("P", patternNo);
                }
            }
        }else if (requestCode == REQUEST_EDITTIME) {
            if (resultCode == TimeListActivity.RESULT_OK) {
                if(device != null){
                    getTimeSettingList("R", deviceNo);
                }else if(mPattern != null){
                    getTimeSettingList("P", patternNo);
                }
            }
        }
    }
}
