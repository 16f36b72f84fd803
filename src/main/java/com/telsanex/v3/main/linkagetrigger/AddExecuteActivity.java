/*
 * Lets the user pick what a linkage should execute (system notifications, scene patterns and
 * devices) and returns the picks to the caller. init wires the toolbar confirm button and reads
 * the linkage number, category and belong number from the launching Intent. It then builds the
 * adapter and starts GetDevicesTask, which fetches devices from the server, fills in room and
 * floor from the local database and keeps only devices that match the category. On confirm, each
 * checked item becomes a LinkageExecute in a new LinkageTrigger, in the order system items,
 * patterns, devices, and that trigger is returned as RESULT_OK data. The options menu attaches the
 * same confirm logic to a menu item, while back finishes without a result.
 */
package com.telsanex.v3.main.linkagetrigger;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;

import com.telsanex.core.act.DeviceAct;
import com.telsanex.core.act.LinkageAct;
import com.telsanex.core.act.UserAct;
import com.telsanex.core.model.Devact;
import com.telsanex.core.model.Device;
import com.telsanex.core.model.LinkageExecute;
import com.telsanex.core.model.LinkageTrigger;
import com.telsanex.core.model.User;
import com.telsanex.core.result.DeviceSettingResult;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;
import com.telsanex.v3.util.AlertUtil;
import com.telsanex.v3.widget.HelveticaTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter supplies the check states and the pattern and device lists; the activity reads them
 * only when the user confirms.
 */
public class AddExecuteActivity extends ToolbarActivity {
    private ExpandableListView mListView;
    private AddExecuteAdapter mAdapter;
    private ProgressBar mProgressbar;

    /**
     * Linkage number taken from the launching Intent's "linkagetrigger" string extra and copied
     * into every LinkageExecute built here.
     */
    private String mLinkageNo;
    /**
     * Chooses how fetched devices are filtered in GetDevicesTask: 0 keeps all, 1 keeps devices
     * whose room number equals mBelongNo, 3 filters by floor; any other value keeps none.
     */
    private int mCategory;
    /**
     * Room number or floor number, depending on mCategory; it is compared as a String against
     * device fields.
     */
    private String mBelongNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the progressBar and expand_listview ids looked up in init.
        setContentView(R.layout.activity_add_pattern_device);
        init();
    }

    @Override
    public void init() {

        initToolbar();
        setToolbarTitle(R.string.linkage_execute_item);
        setToolbarLeftButton();
        // Each tap builds a fresh LinkageTrigger from the current check states.
        // onCreateOptionsMenu attaches an identical copy of this logic, so any change must be made
        // in both places.
        setToolbarRightTextView(R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                LinkageTrigger linkageTrigger = new LinkageTrigger();
                linkageTrigger.setLinkageExecutes(new ArrayList<LinkageExecute>());

                // Each checked notification option adds its own type M entry with value "1", "2"
                // or "4"; for example, App and Email checked give two entries with values "1" and
                // "2", not one joined value.
                if (mAdapter.getAppChecked()) {

                    linkageTrigger.getLinkageExecutes().add(getSystemExecute("1"));
                }

                if (mAdapter.getEmailChecked()) {

                    linkageTrigger.getLinkageExecutes().add(getSystemExecute("2"));
                }

                if (mAdapter.getMessageChecked()) {

                    linkageTrigger.getLinkageExecutes().add(getSystemExecute("4"));
                }

                // Patterns are checked by position, so getPatternChecked(i) must follow the order
                // of getPatterns().
                for (int i = 0; i < mAdapter.getPatterns().size(); i++) {
                    if (mAdapter.getPatternChecked(i)) {
                        // Pattern entries use seq "99", while system and device entries use "0",
                        // and they never carry a device action.
                        LinkageExecute linkageExecute = new LinkageExecute();
                        linkageExecute.setSeq("99"); //序号
                        linkageExecute.setLinkageNo(mLinkageNo); //联动id
                        linkageExecute.setActName(getString(R.string.execute)); //action描述拼接，保存时不用
                        linkageExecute.setImage(mAdapter.getPatterns().get(i).getImage()); //执行图标地址(isCustomImage为0时为执行icon地址)
                        linkageExecute.setIsCustomImage(mAdapter.getPatterns().get(i).getIsCustomImage());
                        linkageExecute.setName(mAdapter.getPatterns().get(i).getName()); //装置名称(情景模式或子模式名称)
                        linkageExecute.setKeyNum("0"); //按键序号
                        linkageExecute.setType("P"); //装置类型(R:设备 M:系统 P:情景模式 U:UI按键)
                        linkageExecute.setDelay("0"); //延时
                        linkageExecute.setMessage(""); //向管理员发送的信息（装置类型为系统，且action为4时）
                        linkageExecute.setAction("0"); //联动动作(装置类型为设备时，选中设备联动动作确定此值)
                        linkageExecute.setValue(""); //值(装置类型为设备时，选中设备联动动作确定此值。type为M时，1：平台APP消息 2：邮件提醒 4：信息通告 | 拼接)
                        linkageExecute.setIdentifyIcon(mAdapter.getPatterns().get(i).getIdentifyIcon()); //情景模式激活时标识图标(value为1时为此图标地址)
                        linkageExecute.setTypeNo(mAdapter.getPatterns().get(i).getPatternNo()); //装置序号(情景模式序号或子模式序号)

                        // Only pattern entries set belongNo.
                        linkageExecute.setBelongNo(mAdapter.getPatterns().get(i).getBelongNo());
                        linkageTrigger.getLinkageExecutes().add(linkageExecute);
                    }
                }

                // Device check state is read from each Device object, unlike patterns, whose state
                // the adapter tracks by index.
                for (Device device : mAdapter.getDevices()) {
                    if (device.isChecked()) {
                        LinkageExecute linkageExecute = new LinkageExecute();
                        linkageExecute.setSeq("0"); //序号
                        linkageExecute.setLinkageNo(mLinkageNo); //联动id
                        linkageExecute.setLocation(device.getLocation());
                        linkageExecute.setRoomName(device.getRoomName());


                        linkageExecute.setSelUICustomKey(device.getSelUICustomKey());
                        linkageExecute.setImage(device.getImage()); //执行图标地址(isCustomImage为0时为执行icon地址)
                        linkageExecute.setViewType(device.getViewType());
                        linkageExecute.setIsCustomImage(device.getIsCustomImage());
                        linkageExecute.setName(device.getName()); //装置名称(情景模式或子模式名称)
                        linkageExecute.setRoomNo(device.getRoomNo());
                        linkageExecute.setIsMuti(device.getIsMuti());
                        linkageExecute.setType("R"); //装置类型(R:设备 M:系统 P:情景模式 U:UI按键)
                        linkageExecute.setDelay("0"); //延时
                        linkageExecute.setTypeNo(device.getDeviceNo()); //装置序号(情景模式序号或子模式序号)
                        // The whole action list is attached as is; the fields below only preselect
                        // its first action.
                        linkageExecute.setDevacts(device.getDevacts()); //联动动作列表

                        // When there is at least one action, the first action's key becomes both
                        // action and keyNum, and its value becomes the display name.
                        if (device.getDevacts() != null && device.getDevacts().size() > 0) {
                            Devact action = device.getDevacts().get(0);
                            linkageExecute.setAction(action.getKey());
                            linkageExecute.setKeyNum(action.getKey());
                            linkageExecute.setActName(action.getValue());

                            // isMuti must be non-null here because equals is called on it. For
                            // isMuti "2" with child options, the first child is appended. For
                            // example, action value "On" plus a first child with value "Low" and
                            // key "1" gives actName "On Low" and value "1".
                            if (device.getIsMuti().equals("2") && action.getChildren() != null && action.getChildren().size() > 0) {
                                linkageExecute.setActName(action.getValue() + " " + action.getChildren().get(0).getValue()); // 级联设备再拼接下级选择项
                                linkageExecute.setValue(action.getChildren().get(0).getKey());
                            } else {
                                linkageExecute.setValue("");
                            }
                        } else {
                            linkageExecute.setKeyNum("0"); //按键序号
                            linkageExecute.setAction("0"); //联动动作(装置类型为设备时，选中设备联动动作确定此值)
                            linkageExecute.setValue(""); //值(装置类型为设备时，选中设备联动动作确定此值。type为M时，1：平台APP消息 2：邮件提醒 4：信息通告 | 拼接)
                        }

                        linkageTrigger.getLinkageExecutes().add(linkageExecute);
                    }
                }

                // The launching Intent is reused as the result, so its incoming extras return too.
                // putExtras then overwrites the "linkagetrigger" string with the serialized
                // trigger under the same key.
                Intent data = getIntent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("linkagetrigger", linkageTrigger);
                data.putExtras(bundle);

                // setResult has to come before finish so the caller receives RESULT_OK together
                // with the trigger.
                setResult(RESULT_OK, data);
                finish();
            }
        });

        // The title is also written directly into the toolbar's own title view, in addition to
        // setToolbarTitle above.
        final HelveticaTextView titleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title);
        titleTextView.setText(R.string.linkage_execute_item);

        // This replaces the navigation icon and click; the click goes through onBackPressed, which
        // finishes without a result.
        toolbar.setNavigationIcon(R.drawable.ic_action_back1);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The linkage number arrives as a String under "linkagetrigger", the same key later used
        // for the returned trigger object.
        mLinkageNo = getIntent().getStringExtra("linkagetrigger");
        // A missing extra defaults to category 1, the room filter.
        mCategory = getIntent().getIntExtra("category", 1);
        // For category 3, equals is called on this value, so that category needs the extra to be
        // present.
        mBelongNo = getIntent().getStringExtra("belong_no");

        mProgressbar = (ProgressBar) findViewById(R.id.progressBar);
        mListView = (ExpandableListView) findViewById(R.id.expand_listview);

        // The adapter receives the same category and belong number that GetDevicesTask filters
        // with.
        mAdapter = new AddExecuteAdapter(this, mCategory, mBelongNo);
        mListView.setAdapter(mAdapter);

        // Every group starts collapsed.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mListView.collapseGroup(i);
        }

        // THREAD_POOL_EXECUTOR runs the fetch in parallel with other AsyncTasks instead of queuing
        // it on the default serial executor.
        new GetDevicesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * An inner task: it uses the activity's progress bar, adapter and filter fields directly, and
     * it uses the activity as the Context for data access.
     */
    class GetDevicesTask extends AsyncTask<Void, Void, DeviceSettingResult> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the fetch; onPostExecute hides the bar whatever the
            // result code.
            mProgressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected DeviceSettingResult doInBackground(Void... voids) {

            // The stored user's account and password are sent as credentials for the device fetch.
            UserAct userAct = new UserAct(AddExecuteActivity.this);
            User user = userAct.getUser();
            return new LinkageAct(AddExecuteActivity.this).getDevicesFromServer(user.getUserAccount(), user.getPassword());
        }

        @Override
        protected void onPostExecute(DeviceSettingResult result) {
            super.onPostExecute(result);
            mProgressbar.setVisibility(View.GONE);
            // Code 1 counts as success. Any other code is handed to AlertUtil as a dialog, and the
            // adapter keeps its current list.
            if (result.getCode() == 1) {
                // The list is cleared first, so a success with a null or empty device list leaves
                // it empty.
                mAdapter.getDevices().clear();
                if (result.getDevices() != null) {

                    List<Device> devices = result.getDevices();
                    DeviceAct deviceAct = new DeviceAct(AddExecuteActivity.this);
                    for (Device device : devices) {

                        // When the device is known locally, floor and room from the database
                        // replace the server values, and the filters below use these merged
                        // values.
                        Device dev = deviceAct.getDeviceFromDB(device.getDeviceNo());
                        if (dev != null) {

                            device.setFloor(dev.getFloor());
                            device.setRoomNo(dev.getRoomNo());
                        }

                        // For example, category 1 with mBelongNo "12" keeps only devices whose
                        // room number is "12". That check calls equals on the device's room
                        // number, so it must be non-null.
                        if (mCategory == 0) {
                            mAdapter.getDevices().add(device);
                        } else if (mCategory == 1) {
                            if (device.getRoomNo().equals(mBelongNo)) {

                                mAdapter.getDevices().add(device);
                            }
                        } else if (mCategory == 3) {
                            // When mBelongNo is the string "10000", only devices whose floor is an
                            // empty string are kept; otherwise the floor must equal mBelongNo.
                            if (mBelongNo.equals(String.valueOf(10000))) {

                                if (device.getFloor().isEmpty()) {

                                    mAdapter.getDevices().add(device);
                                }
                            } else {

                                if (mBelongNo.equals(device.getFloor())) {

                                    mAdapter.getDevices().add(device);
                                }
                            }
                        }
                    }
                }

                // Called on every success, even when nothing matched, so the list redraws with the
                // filtered result.
                mAdapter.notifyDataSetChanged();
            } else {

                // The raw result code is passed to AlertUtil, which picks the dialog to show.
                AlertUtil.showDialog(AddExecuteActivity.this, result.getCode());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_account, menu);
        // The account menu's item is retitled OK and reused as a second confirm button.
        menu.findItem(R.id.action_change_account).setTitle(R.string.ok);
        // The handler matches the toolbar's: system entries, then patterns, then devices, then
        // RESULT_OK with the trigger.
        setRightText(menu.findItem(R.id.action_change_account), R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LinkageTrigger linkageTrigger = new LinkageTrigger();
                linkageTrigger.setLinkageExecutes(new ArrayList<LinkageExecute>());

                if (mAdapter.getAppChecked()) {

                    linkageTrigger.getLinkageExecutes().add(getSystemExecute("1"));
                }

                if (mAdapter.getEmailChecked()) {

                    linkageTrigger.getLinkageExecutes().add(getSystemExecute("2"));
                }

                if (mAdapter.getMessageChecked()) {

                    linkageTrigger.getLinkageExecutes().add(getSystemExecute("4"));
                }

                for (int i = 0; i < mAdapter.getPatterns().size(); i++) {
                    if (mAdapter.getPatternChecked(i)) {
                        LinkageExecute linkageExecute = new LinkageExecute();
                        linkageExecute.setSeq("99"); //序号
                        linkageExecute.setLinkageNo(mLinkageNo); //联动id
                        linkageExecute.setActName(getString(R.string.execute)); //action描述拼接，保存时不用
                        linkageExecute.setImage(mAdapter.getPatterns().get(i).getImage()); //执行图标地址(isCustomImage为0时为执行icon地址)
                        linkageExecute.setIsCustomImage(mAdapter.getPatterns().get(i).getIsCustomImage());
                        linkageExecute.setName(mAdapter.getPatterns().get(i).getName()); //装置名称(情景模式或子模式名称)
                        linkageExecute.setKeyNum("0"); //按键序号
                        linkageExecute.setType("P"); //装置类型(R:设备 M:系统 P:情景模式 U:UI按键)
                        linkageExecute.setDelay("0"); //延时
                        linkageExecute.setMessage(""); //向管理员发送的信息（装置类型为系统，且action为4时）
                        linkageExecute.setAction("0"); //联动动作(装置类型为设备时，选中设备联动动作确定此值)
                        linkageExecute.setValue(""); //值(装置类型为设备时，选中设备联动动作确定此值。type为M时，1：平台APP消息 2：邮件提醒 4：信息通告 | 拼接)
                        linkageExecute.setIdentifyIcon(mAdapter.getPatterns().get(i).getIdentifyIcon()); //情景模式激活时标识图标(value为1时为此图标地址)
                        linkageExecute.setTypeNo(mAdapter.getPatterns().get(i).getPatternNo()); //装置序号(情景模式序号或子模式序号)

                        linkageExecute.setBelongNo(mAdapter.getPatterns().get(i).getBelongNo());
                        linkageTrigger.getLinkageExecutes().add(linkageExecute);
                    }
                }

                for (Device device : mAdapter.getDevices()) {
                    if (device.isChecked()) {
                        LinkageExecute linkageExecute = new LinkageExecute();
                        linkageExecute.setSeq("0"); //序号
                        linkageExecute.setLinkageNo(mLinkageNo); //联动id
                        linkageExecute.setLocation(device.getLocation());
                        linkageExecute.setRoomName(device.getRoomName());


                        linkageExecute.setSelUICustomKey(device.getSelUICustomKey());
                        linkageExecute.setImage(device.getImage()); //执行图标地址(isCustomImage为0时为执行icon地址)
                        linkageExecute.setViewType(device.getViewType());
                        linkageExecute.setIsCustomImage(device.getIsCustomImage());
                        linkageExecute.setName(device.getName()); //装置名称(情景模式或子模式名称)
                        linkageExecute.setRoomNo(device.getRoomNo());
                        linkageExecute.setIsMuti(device.getIsMuti());
                        linkageExecute.setType("R"); //装置类型(R:设备 M:系统 P:情景模式 U:UI按键)
                        linkageExecute.setDelay("0"); //延时
                        linkageExecute.setTypeNo(device.getDeviceNo()); //装置序号(情景模式序号或子模式序号)
                        linkageExecute.setDevacts(device.getDevacts()); //联动动作列表

                        if (device.getDevacts() != null && device.getDevacts().size() > 0) {
                            Devact action = device.getDevacts().get(0);
                            linkageExecute.setAction(action.getKey());
                            linkageExecute.setKeyNum(action.getKey());
                            linkageExecute.setActName(action.getValue());

                            if (device.getIsMuti().equals("2") && action.getChildren() != null && action.getChildren().size() > 0) {
                                linkageExecute.setActName(action.getValue() + " " + action.getChildren().get(0).getValue()); // 级联设备再拼接下级选择项
                                linkageExecute.setValue(action.getChildren().get(0).getKey());
                            } else {
                                linkageExecute.setValue("");
                            }
                        } else {
                            linkageExecute.setKeyNum("0"); //按键序号
                            linkageExecute.setAction("0"); //联动动作(装置类型为设备时，选中设备联动动作确定此值)
                            linkageExecute.setValue(""); //值(装置类型为设备时，选中设备联动动作确定此值。type为M时，1：平台APP消息 2：邮件提醒 4：信息通告 | 拼接)
                        }

                        linkageTrigger.getLinkageExecutes().add(linkageExecute);
                    }
                }

                Intent data = getIntent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("linkagetrigger", linkageTrigger);
                data.putExtras(bundle);

                setResult(RESULT_OK, data);
                finish();
            }
        });

        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * Finishing without setResult delivers RESULT_CANCELED to the caller, so no trigger is
     * returned.
     */
    @Override
    public void onBackPressed() {

        finish();
    }

    /**
     * Builds one system entry of type M. The key passed in ("1", "2" or "4" from the confirm
     * handlers) is stored as its value, with empty name, typeNo and action.
     */
    private LinkageExecute getSystemExecute(String key) {

        LinkageExecute linkageExecute = new LinkageExecute();
        linkageExecute.setSeq("0"); //序号
        linkageExecute.setLinkageNo(mLinkageNo); //联动id
        linkageExecute.setName(""); //装置名称(情景模式或子模式名称)
        linkageExecute.setKeyNum("0"); //按键序号
        linkageExecute.setType("M"); //装置类型(R:设备 M:系统 P:情景模式 U:UI按键)

        linkageExecute.setTypeNo("");
        // For system entries the chosen option lives in value, not in action or keyNum.
        linkageExecute.setValue(key);

        linkageExecute.setAction("");
        return linkageExecute;
    }
}
