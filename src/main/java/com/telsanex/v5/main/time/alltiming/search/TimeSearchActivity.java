/*
 * Runs a search screen over timed schedules, shown either grouped by pattern or grouped by device
 * depending on the launching intent's action. Each query is passed to the active adapter's filter,
 * and the adapter's filter callback shows or hides a no-results message. From the list the user
 * can open a schedule in AddTimeActivity, switch its use state, or delete it, with each change
 * sent to the server for the current home. When a password check is required, the pending action
 * is stored in flag and the item fields and resumed in checkPassWordState. Changes are reported to
 * the caller through setResult.
 */
package com.telsanex.v5.main.time.alltiming.search;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.DeviceCmdsResult;
import com.telsanex.networkmodule.bean.timesetting.TimeSetting;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.TimeSettingRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSearchActivity;
import com.telsanex.v5.main.time.alltiming.DeviceTimeExpandableAdapter;
import com.telsanex.v5.main.time.alltiming.OnTimeExpandListListener;
import com.telsanex.v5.main.time.alltiming.PatternTimeExpandableAdapter;
import com.telsanex.v5.main.time.alltiming.expendableBean.GroupDevice;
import com.telsanex.v5.main.time.alltiming.expendableBean.GroupPattern;
import com.telsanex.v5.main.time.alltiming.itemview.AllTimeItem;
import com.telsanex.v5.setting.AddTimeActivity;
import com.telsanex.v5.util.DataHolder;
import com.telsanex.v5.util.Utils;

import java.util.ArrayList;

public class TimeSearchActivity extends BaseSearchActivity {
    /**
     * Intent actions that pick which list init builds; any other action leaves both adapters null,
     * so search and clear do nothing.
     */
    public static final String ACTION_PATTERN = "action_pattern";
    public static final String ACTION_DEVICE = "action_device";

    /**
     * Extra keys for the parcelable group lists that init reads for the matching action.
     */
    public static final String DATA_PATTERN_LIST = "data_pattern_list";
    public static final String DATA_DEVICE_LIST = "data_device_list";
    /**
     * Request code for AddTimeActivity; onActivityResult reacts only to this code.
     */
    private static final int REQUEST_EDITTIME = 20;
    private boolean isOrdinaryMembers;
    private boolean isGuestUser;

    private ArrayList<GroupPattern> groupPatternList = new ArrayList<>();
    private ArrayList<GroupDevice> groupDeviceList = new ArrayList<>();
    private PatternTimeExpandableAdapter patternTimeExpandableAdapter;
    private DeviceTimeExpandableAdapter deviceTimeExpandableAdapter;
    private ArrayList<DeviceCmdsResult> allCmdsResult;

    /**
     * Group and item held while a delete waits for the password page, so checkPassWordState can
     * resume it.
     */
    private Object deleteObj;
    private AllTimeItem deleteTime;
    /**
     * Item whose use switch waits for the password page, and is reverted if the password is wrong.
     */
    private AllTimeItem tempTimeItem;
    /**
     * Pending action after a password check: -1 none, 0 use-state change, 1 delete.
     */
    private int flag = -1;

    @BindView(R.id.rv_time_list)
    RecyclerView rvTimeList;
    @BindView(R.id.tv_search_no_data)
    TextView tvSearchNoData;

    /**
     * Query shown in the no-results message; an empty value keeps the message hidden.
     */
    private String searchStr = "";

    @Override
    public int getSearchListLayout() {
        return R.layout.activity_time_search;
    }

    @Override
    public void init() {
        rvTimeList.setLayoutManager(new LinearLayoutManager(this));
        // Both role flags go to the adapters, and either one blocks opening the editor.
        isOrdinaryMembers = Utils.judgeIsOrdinaryMembers(mCurHouseInfo);
        isGuestUser = SharedPreferenceUtils.getIsGuestUser(this);
        if (getIntent() != null) {
            // Command list for all devices, read under the same key that
            // showEditTimeSettingActivity later writes for AddTimeActivity.
            allCmdsResult = (ArrayList<DeviceCmdsResult>) DataHolder.getInstance().getData("device_cmds_result");
            String action = getIntent().getAction();
            if (ACTION_PATTERN.equals(action)) {
                // A missing extra leaves the list empty rather than null.
                ArrayList<GroupPattern> arrayList = getIntent().getParcelableArrayListExtra(DATA_PATTERN_LIST);
                if (arrayList != null) {
                    groupPatternList.addAll(arrayList);
                }
                patternTimeExpandableAdapter = new PatternTimeExpandableAdapter(this, groupPatternList, isOrdinaryMembers, isGuestUser);
                patternTimeExpandableAdapter.setSearchMode(true);
                rvTimeList.setAdapter(patternTimeExpandableAdapter);
                patternTimeExpandableAdapter.notifyDataSetChanged();
                patternTimeExpandableAdapter.setListListener(new OnTimeExpandListListener<GroupPattern>() {
                    @Override
                    public void onClickTimeSetting(AllTimeItem timeSettingItem) {
                        showEditTimeSettingActivity(timeSettingItem.getTimeSetting());
                    }

                    @Override
                    public void onFilterListener() {
                        // The message needs both zero groups and a non-empty query; for example,
                        // query "abc" with no matches shows the text formatted with "abc", while
                        // an empty query hides it even when the list is empty.
                        if (patternTimeExpandableAdapter.getAllGroupBean().size() <= 0 && !searchStr.isEmpty()) {
                            tvSearchNoData.setText(getString(R.string.selected_no_data, searchStr));
                            tvSearchNoData.setVisibility(View.VISIBLE);
                        } else {
                            tvSearchNoData.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onUseTimeSetting(AllTimeItem timeSettingItem) {
                        // With a password required, the item is parked in tempTimeItem with flag 0
                        // so the answer from the password page can finish or undo the change;
                        // otherwise the update is sent at once.
                        if (shouldCheckPassword()) {
                            showPassWordPage();
                            flag = 0;
                            tempTimeItem = timeSettingItem;
                        } else {
                            actionUpdateTimeSettingState(timeSettingItem);
                        }
                    }

                    @Override
                    public void onDeleteTimeSetting(GroupPattern grounpPattern, AllTimeItem timeSettingItem) {
                        showDeleteTimeDialog(grounpPattern, timeSettingItem);
                    }
                });
            } else if (ACTION_DEVICE.equals(action)) {
                ArrayList<GroupDevice> arrayList = getIntent().getParcelableArrayListExtra(DATA_DEVICE_LIST);
                if (arrayList != null) {
                    groupDeviceList.addAll(arrayList);
                }
                deviceTimeExpandableAdapter = new DeviceTimeExpandableAdapter(this, groupDeviceList, isOrdinaryMembers, isGuestUser);
                deviceTimeExpandableAdapter.setSearchMode(true);
                rvTimeList.setAdapter(deviceTimeExpandableAdapter);
                deviceTimeExpandableAdapter.notifyDatasetChanged();
                deviceTimeExpandableAdapter.setListListener(new OnTimeExpandListListener<GroupDevice>() {
                    @Override
                    public void onClickTimeSetting(AllTimeItem timeSettingItem) {
                        showEditTimeSettingActivity(timeSettingItem.getTimeSetting());
                    }

                    @Override
                    public void onFilterListener() {
                        if (deviceTimeExpandableAdapter.getAllGroupBean().size() <= 0 && !searchStr.isEmpty()) {
                            tvSearchNoData.setText(getString(R.string.selected_no_data, searchStr));
                            tvSearchNoData.setVisibility(View.VISIBLE);
                        } else {
                            tvSearchNoData.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onUseTimeSetting(AllTimeItem timeSettingItem) {
                        if (shouldCheckPassword()) {
                            showPassWordPage();
                            flag = 0;
                            tempTimeItem = timeSettingItem;
                        } else {
                            actionUpdateTimeSettingState(timeSettingItem);
                        }
                    }

                    @Override
                    public void onDeleteTimeSetting(GroupDevice grounpDevice, AllTimeItem timeSettingItem) {
                        showDeleteTimeDialog(grounpDevice, timeSettingItem);
                    }
                });
            }
            // Resets the query and runs the active filter once with an empty string before any
            // search.
            clearData();
        }

    }

    @Override
    public void checkPassWordState(boolean isRight) {
        super.checkPassWordState(isRight);
        if (isRight) {
            if (flag == 0) {
                //控制Time的Use变化
                actionUpdateTimeSettingState(tempTimeItem);
            }
            if (flag == 1) {
                deleteTimeSetting(deleteObj, deleteTime);
            }
        } else {
            if (flag == 0) {
                tempTimeItem.toggle();
                tempTimeItem.setDefault();
                tempTimeItem.init(!isOrdinaryMembers && !isGuestUser);
            }
        }
    }

    /**
     * Sends the TimeSetting's current isUse value for the home. It returns without a request or
     * wait dialog when there is no home ID or the item has no TimeSetting.
     */
    private void actionUpdateTimeSettingState(final AllTimeItem timeSettingItem) {
        final TimeSetting timeSetting = timeSettingItem.getTimeSetting();
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        String homeId = mCurHouseInfo.getHomeID();
        if (timeSetting != null) {
            String timeSettingNo = timeSetting.getTimeSettingNo();
            showWaitDialog(R.string.hiflying_smartlinker_waiting);
            TimeSettingRequestUtils.updateTimeSettingState(this, homeId, timeSettingNo, timeSetting.getIsUse(), new MyObserver(this) {
                @Override
                public void onSuccess(THResult thResult) {
                    // RESULT_OK tells the caller a schedule changed; both adapters are refreshed
                    // because either may be the one shown.
                    setResult(Activity.RESULT_OK);
                    hideWaitDialog();
                    if (patternTimeExpandableAdapter != null)
                        patternTimeExpandableAdapter.notifyDataSetChanged();
                    if (deviceTimeExpandableAdapter != null)
                        deviceTimeExpandableAdapter.notifyDatasetChanged();
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onFail(Throwable throwable, String err) {
                    hideWaitDialog();
                    // Reverts the local value after a failed request: "1" becomes "0" and any
                    // other value becomes "1", and the item switch is toggled to match.
                    timeSetting.setIsUse(timeSetting.getIsUse().equals("1") ? "0" : "1");
                    timeSettingItem.toggle();
                }
            });
        }
    }


    /**
     * On success, returns ACTION_DELETE_SUCCESS with the deleted TimeSetting and closes, so the
     * caller updates its own lists; this screen's list is not changed. Like the update, it does
     * nothing without a home ID or TimeSetting.
     */
    private void deleteTimeSetting(final Object group, final AllTimeItem timeSettingItem) {
        final TimeSetting timeSetting = timeSettingItem.getTimeSetting();
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        String homeId = mCurHouseInfo.getHomeID();
        if (timeSetting != null) {
            String timeSettingNo = timeSetting.getTimeSettingNo();
            showWaitDialog(R.string.hiflying_smartlinker_waiting);
            TimeSettingRequestUtils.deleteTimeSetting(this, homeId, timeSettingNo, new MyObserver(this) {
                @Override
                public void onSuccess(THResult thResult) {
                    Intent intent = new Intent();
                    intent.setAction("ACTION_DELETE_SUCCESS");
                    intent.putExtra("time_setting", timeSetting);
                    setResult(Activity.RESULT_OK, intent);
                    hideWaitDialog();
                    finish();
                }

                @Override
                public void onFinish() {
                    // Also hides the wait dialog here, so it is hidden whether the request
                    // succeeds or fails.
                    hideWaitDialog();
                }

                @Override
                public void onFail(Throwable throwable, String err) {
                    hideWaitDialog();
                }
            });
        }
    }

    @Override
    public void doSearch(String query) {
        searchStr = query;
        // Only one adapter exists for a given action; the device adapter is checked first.
        if (deviceTimeExpandableAdapter != null) {
            deviceTimeExpandableAdapter.getFilter().filter(query);
        } else if (patternTimeExpandableAdapter != null) {
            patternTimeExpandableAdapter.getFilter().filter(query);
        }

    }

    @Override
    public void clearData() {
        searchStr = "";
        if (deviceTimeExpandableAdapter != null) {
            deviceTimeExpandableAdapter.getFilter().filter(searchStr);
        } else if (patternTimeExpandableAdapter != null) {
            patternTimeExpandableAdapter.getFilter().filter(searchStr);
        }
    }

    /**
     * Stores the target before showing the dialog, because the password path resumes the delete
     * later through deleteObj and deleteTime. The first listener only dismisses the dialog; the
     * second confirms the delete.
     */
    private void showDeleteTimeDialog(final Object group, final AllTimeItem timeSettingItem) {
        deleteObj = group;
        deleteTime = timeSettingItem;
        DialogUtil.showWarningDialog(this, R.string.warning_delete_timing,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (shouldCheckPassword()) {
                            showPassWordPage();
                            flag = 1;
                        } else
                            deleteTimeSetting(group, timeSettingItem);
                    }
                });
    }

    private void showEditTimeSettingActivity(TimeSetting timeSetting) {
        // Ordinary members and guests cannot edit, so the tap is ignored.
        if (isOrdinaryMembers || isGuestUser) return;
        Intent intent = new Intent(this, AddTimeActivity.class);
        intent.putExtra("time_setting", timeSetting);
        // For type "R", the command set of the device matching typeNo is handed over through
        // DataHolder. It is null when no device matches.
        if ("R".equals(timeSetting.getType())) {
            DeviceCmdsResult deviceCmdsResult = getDeviceCmd(timeSetting.getTypeNo());
            DataHolder.getInstance().setData("device_cmds_result", deviceCmdsResult);
        }
        startActivityForResult(intent, REQUEST_EDITTIME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_EDITTIME:
                // Passes the editor's result and data straight back to this screen's caller and
                // closes; a cancel or missing data keeps the search open.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    setResult(resultCode, data);
                    finish();
                }
                break;
        }
    }

    /**
     * Linear scan that returns the first entry whose device number equals deviceCode, or null when
     * the list is absent or nothing matches. deviceCode must be non-null because equals is called
     * on it.
     */
    private DeviceCmdsResult getDeviceCmd(String deviceCode) {
        if (allCmdsResult != null) {
            for (DeviceCmdsResult cmdsResult : allCmdsResult) {
                if (deviceCode.equals(cmdsResult.getDeviceNo())) {
                    return cmdsResult;
                }
            }
        }
        return null;
    }
}
