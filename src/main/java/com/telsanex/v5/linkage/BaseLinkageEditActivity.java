/*
 * Edits one linkage, made of a main rule and up to ten sub-linkages, shown together in a single
 * RecyclerView whose adapter reports taps, deletes, copies and toggles back through the base
 * handler to mainHandlerMessage. That dispatcher drops messages that arrive too quickly. It then
 * either changes the lists directly or opens a picker dialog or an editing screen, whose results
 * come back through onActivityResult and are written into the main linkage or into the sub-linkage
 * named by the "child_linkage_tag" extra. Saving validates the main linkage and every sub-linkage,
 * may ask for a password first, removes entries that have no type, uploads everything, and on
 * success registers geofences for location conditions again and returns the server's linkage to
 * the caller. Subclasses supply initView, which init calls once the adapter exists.
 */
package com.telsanex.v5.linkage;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcel;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.telsanex.basemodule.dialog.MulPickerDialog;
import com.telsanex.basemodule.dialog.PickerDialog;
import com.telsanex.basemodule.dialog.ThrPickerDialog;
import com.telsanex.basemodule.utils.DialogUtil;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ThreadPoolUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.device.DeviceAct;
import com.telsanex.networkmodule.bean.device.DeviceActChild;
import com.telsanex.networkmodule.bean.device.DeviceCmdsResult;
import com.telsanex.networkmodule.bean.device.SwitchBinding;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.linkage.GeographicalLinkages;
import com.telsanex.networkmodule.bean.linkage.Linkage;
import com.telsanex.networkmodule.bean.linkage.LinkageCondition;
import com.telsanex.networkmodule.bean.linkage.LinkageExecute;
import com.telsanex.networkmodule.bean.linkage.LinkageSCs;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.LinkageRequestUtils;
import com.telsanex.networkmodule.network.task.HomeTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.device.setting.binding.SwitchBindingActivity;
import com.telsanex.v5.linkage.adapter.AllLinkageEditAdapter;
import com.telsanex.v5.linkage.adapter.ChildLinkageEditAdapter;
import com.telsanex.v5.main.WebViewActivity;
import com.telsanex.v5.main.home.room.adapter.ChildLinkageItemTouchHelpCallback;
import com.telsanex.v5.main.house.manager.location.HouseLocationActivity;
import com.telsanex.v5.map.MapGeoFenceManager;
import com.telsanex.v5.setting.ParameterAdjustmentActivity;
import com.telsanex.v5.util.AirFreshOperateValueUtils;
import com.telsanex.v5.util.AirOperateValueUtils;
import com.telsanex.v5.util.LinkageUtils;
import com.telsanex.v5.util.MyRecycleview;
import com.telsanex.v5.util.Utils;
import com.telsanex.v5.widget.SoftKeyInputHidWidget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Subclasses must be started with a "linkage" parcelable extra, because initAllLinkage and
 * initLocationData dereference it without a null check. They implement initView to fill in their
 * own parts of the screen once the adapter has been built.
 */
public abstract class BaseLinkageEditActivity extends ToolbarActivity {

    /**
     * Value of the "type" extra. init also falls back to it when the extra is missing.
     */
    public static final int TYPE_ADD = 0;
    /**
     * 编辑情景
     */
    public static final int TYPE_EDIT = 1;
    /**
     * "what" codes posted by the adapters to baseHandler and handled in mainHandlerMessage. arg1
     * carries a position, obj carries the item, and the message data carries "unique_uuid", which
     * is null for the main linkage, together with "child_linkage_tag", the sub-linkage's adapter
     * position.
     */
    public static final int MSG_LISTITEM_ITEM_CLICK_CONDITION = 1;
    public static final int MSG_LISTITEM_ITEM_CLICK_EXECUTE = 2;
    public static final int MSG_LISTITEM_ITEM_LEFT_CONDITION = 3;
    /**
     * Delete and copy codes start at 48, so they cannot collide with the click codes 1 to 3 above.
     */
    public static final int MSG_LISTITEM_ITEM_DELETE_CONDITION = 48;
    public static final int MSG_LISTITEM_ITEM_DELETE_EXECUTE = 49;
    public static final int MSG_LISTITEM_ITEM_COPY_CONDITION = 50;
    public static final int MSG_LISTITEM_ITEM_COPY_EXECUTE = 51;
    public static final int MSG_LISTITEM_ITEM_DELETE_CHILD_LINKAGE = 52;
    public static final int MSG_LISTITEM_ITEM_HIDE_LINKAGE = 53;
    public static final int MSG_LISTITEM_ITEM_DELETE_LINKAGE = 55;


    /**
     * Numbered between the hide code 53 and the delete code 55, although it is declared after
     * them.
     */
    public static final int MSG_LISTITEM_ITEM_ADD_SUB_LINKAGE = 54;
    /**
     * Request codes checked in onActivityResult. Condition and execute additions come back under
     * 100 and 200; message and reminder edits come back under 300 and 400.
     */
    public static final int RESULT_ADD_CONDITION_SUCCESS = 100;
    public static final int RESULT_ADD_EXECUTE_SUCCESS = 200;
    public static final int RESULT_EDIT_MESSAGE_SUCCESS = 300;
    public static final int RESULT_EDIT_REMINDER_SUCCESS = 400;

    /**
     * Request code for SwitchBindingActivity, which is opened when the user taps an "S" condition.
     * Its result updates switchCount and switchBindings.
     */
    public static final int RESULT_SWITCH_BINDING = 600;
    public static final int EDIT_SUN_TIME_REQUEST_CODE = 700;
    public static final int EDIT_TIME_REQUEST_CODE = 800;
    public static final int LINKAGE_LOCATION_REQUEST_CODE = 900;
    /**
     * Children of the DeviceAct picked most recently in showTriplePickers. Being a field, it keeps
     * its value from one call to the next, and the picker callback overwrites it.
     */
    private List<DeviceActChild> actChildren;
    /**
     * 0，添加情景
     * 1，编辑情景
     */
    protected int type;

    /**
     * Read from the "linkage_type" extra in init.
     */
    protected String linkageType;

    /**
     * Read from the "linkage_belong_no" extra and handed to the adapter's constructor.
     */
    protected String belongNo;

    /**
     * 情景分类，默认1
     */
    protected int category;
    /**
     * The main linkage, edited in place. The adapter holds the same object, and setMainLinkage
     * hands it over again after a structural change so the adapter redraws from it.
     */
    protected Linkage linkage;
    protected LinkedList<ChildLinkageEditAdapter> childAdapters;
    /**
     * Holds the main linkage and, in getDataSetList, the sub-linkages. Position 0 is the header,
     * so the sub-linkage at list index i sits at adapter position i + 1. That is why
     * "child_linkage_tag" minus one is used as the list index.
     */
    protected AllLinkageEditAdapter allAdapter;
    @BindView(R.id.rv_linkage_all)
    RecyclerView rvLinkageAll;
    /**
     * Dragging is started only by hand, from the long-click listener, because the callback has
     * both swipe and drag switched off.
     */
    private ItemTouchHelper helper;
    /**
     * mTimingModelOptions and mTimingModelValues are rebuilt each time a picker opens. The picker
     * callbacks read them only when the user confirms, so they must still hold the values of the
     * dialog that is currently open.
     */
    private List<String> mTimingModelOptions;
    private List<String> mOperateOptions;
    /**
     * Subtype and type of the device behind the condition shown last in showThrPickerDialog or
     * showDoublePickers. hasParamSet and those pickers' callbacks read them. Both start empty, so
     * the string comparisons never see null unless a device returns null.
     */
    private String viewTypePicker = "";
    private String deviceType = "";
    private String[] mTimingModelValues;
    /**
     * Handed to AllLinkageEditAdapter when it is constructed in initAllLinkage.
     */
    protected Map<String, DeviceCmdsResult> cmdMap;
    /**
     * Updated from the "bind_num" result of the switch-binding screen and reset to 0 after switch
     * conditions are deleted on the server. While it is 0, a main linkage with an "S" condition
     * fails the detailed check in checkLinkageInput, and saving stops.
     */
    protected int switchCount;//记录绑定了几个开关条件
    /**
     * Holds the last "S" condition found after conditions were added. When it is non-empty,
     * deleting an "S" condition goes to the server through deleteSwitchConditions instead of being
     * removed only from the local list.
     */
    protected List<LinkageCondition> switchConditions;
    /**
     * Switch bindings sent along with the linkage in updateLinkage. They are rebuilt from the
     * switch-binding screen's result and cleared once switch conditions are deleted.
     */
    protected List<SwitchBinding> switchBindings;
    /**
     * ButterKnife binding made in init and released in onDestroy.
     */
    private Unbinder bind;
    /**
     * Coordinate string of each location condition when the screen opened, keyed by condition
     * number. The location result compares against it to tell whether a condition has been moved
     * back to where it started.
     */
    private Map<String, String> locationMap = new HashMap<>();
    /**
     * removeOriginalFence treats any entry that is true as a sign that the user's position
     * changed.
     */
    private Map<String, Boolean> locationChangeMap = new HashMap<>();//标记每个定位条件的经纬度是否发生变化
    /**
     * initLocation and initMac record the condition's coordinates and mac when the location screen
     * is opened. The returned values are compared with them to decide the change flag.
     */
    private String initLocation = "";
    private String initMac = "";
    protected List<LinkageSCs> linkageSCsList;
    /**
     * Time at which the last handler message was accepted, used by the 1200 ms throttle in
     * mainHandlerMessage.
     */
    private long frontTimeMillis = 0;
    /**
     * Action waiting for password confirmation: 0 means save and 1 means delete the linkage. -1
     * means nothing has been requested yet.
     */
    private int flag = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All setup runs in init, so the activity is built from the launching intent each time it
        // is created.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the view bindings made in init, then the shared thread pool.
        bind.unbind();
        ThreadPoolUtils.getInstance().releaseNow();
    }

    /*打开联动设置说明页面*/
    @OnClick(R.id.iv_add_child)
    public void go2msgBook() {
        // Opens the help page for linkage settings in the in-app web view, with a title and back
        // navigation enabled.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("webview_title", getResources().getString(R.string.linkage_setting_book));
        intent.putExtra("can_back", true);
        intent.putExtra("webview_url",
                "http://faq.example/#/mobile/problemhelp?problemID=00000000-0000-0000-0000-000000000000");
        startActivity(intent);
    }

    @Override
    public void init() {
        // The layout must be inflated before ButterKnife.bind, otherwise rvLinkageAll would not be
        // resolved.
        setContentView(R.layout.base_linkage_edit);
        bind = ButterKnife.bind(this);
        SoftKeyInputHidWidget.assistActivity(this);
        selectedStandradToolbar(true);
        initToolbar();
        setToolbarLeftButton();
        setToolbarTitle(R.string.linkage_setting);
        setRightTextColor(true);
        // Save runs the checks from cheapest to strictest: missing linkage, the main linkage with
        // detailed checks and toasts, then each sub-linkage. The first failure stops it. In edit
        // mode, when a password is needed, flag 0 tells checkPassWordState to upload once the
        // password has been confirmed.
        setToolbarRightTextView(R.string.save, view -> {
            if (linkage == null) return;
            if (!checkLinkageInput(true, true))
                return;
            if (!checkChildLinkage(true))
                return;
            switch (type) {
                case TYPE_ADD:
                    break;
                case TYPE_EDIT:
                    if (shouldCheckPassword()) {
                        showPassWordPage();
                        flag = 0;
                    } else {
                        uploadLinkageData();
                    }
                    break;
            }
        });

        // Extras: "type" defaults to TYPE_ADD and "category" defaults to 1. "linkage" is the
        // parcelable edited on this screen.
        childAdapters = new LinkedList<>();
        type = getIntent().getIntExtra("type", 0);
        linkageType = getIntent().getStringExtra("linkage_type");
        belongNo = getIntent().getStringExtra("linkage_belong_no");
        category = getIntent().getIntExtra("category", 1);
        linkage = getIntent().getParcelableExtra("linkage");
        // Order matters. The adapter needs linkage, initView runs once the adapter exists, and
        // initLocationData records the starting coordinates before any edit can change them.
        initAllLinkage();
        initView();
        initLocationData();
    }

    private void initAllLinkage() {
        MyRecycleview linearLayoutManager = new MyRecycleview(this, LinearLayoutManager.VERTICAL, false);
        rvLinkageAll.setHasFixedSize(true);
        rvLinkageAll.setLayoutManager(linearLayoutManager);
        // Marks the main linkage as expanded when the list is first shown.
        linkage.setIsExpend("1");
        // cmdMap and switchCount are passed before anything has set them. Later switch
        // counts reach the adapter through setSwitchCount.
        allAdapter = new AllLinkageEditAdapter(this, BaseLinkageEditActivity.this.baseHandler, linkage, rvLinkageAll, category, belongNo, switchCount, cmdMap, mCurHouseInfo);

        rvLinkageAll.setAdapter(allAdapter);
        // The header and footer take the first and last adapter positions. Every sub-linkage
        // position is therefore offset by one from its list index.
        allAdapter.setHeaderView(LayoutInflater.from(this).inflate(R.layout.layout_linkage_header, rvLinkageAll, false));
        allAdapter.setFooterView(LayoutInflater.from(this).inflate(R.layout.layout_linkage_footer, rvLinkageAll, false));

        // The callback works with allAdapter so that drags started below move adapter items.
        ChildLinkageItemTouchHelpCallback childLinkageItemTouchHelpCallback = new ChildLinkageItemTouchHelpCallback(allAdapter);
        childLinkageItemTouchHelpCallback.setSwipeEnable(false);
        childLinkageItemTouchHelpCallback.setDragEnable(false);
        helper = new ItemTouchHelper(childLinkageItemTouchHelpCallback);
        helper.attachToRecyclerView(rvLinkageAll);
        allAdapter.setOnLongClickListener(new AllLinkageEditAdapter.OnItemLongClickListener() {
            @Override
            public void onLongClickListener(LinkageSCs childLinkageSC, RecyclerView.ViewHolder viewHolder) {
                if (helper != null) {
                    // A drag starts only for rows strictly between the header and the footer, and
                    // only when there are more than two sub-linkages. setCloseItem runs before the
                    // drag starts.
                    if (viewHolder.getAdapterPosition() > 0 && viewHolder.getAdapterPosition() < (allAdapter.getItemCount() - 1) && allAdapter.getDataSetList().size() > 2) { //头尾布局不可拖拽
                        allAdapter.setCloseItem();
                        helper.startDrag(viewHolder);
                    }
                }
            }
        });
    }

    /**
     * Called once from init, after the adapter, header and footer are in place and before the
     * starting location data is recorded.
     */
    public abstract void initView();


    /**
     * 检查子联动的输入项
     *
     * @return
     */
    private boolean checkChildLinkage(boolean showToast) {
        boolean isCorrect = true;

        if (allAdapter != null && allAdapter.getDataSetList() != null) {
            for (LinkageSCs childLinkageSC : allAdapter.getDataSetList()) {
                isCorrect = childLinkageInputCheck(childLinkageSC, true);
                if (!isCorrect) {
                    break;
                }
            }
        }
        return isCorrect;
    }

    /**
     * Checks run in a fixed order: name present, name characters valid, at least one condition, at
     * least one execute, no empty message, error code not -1, and every "L" condition with a
     * position. The first failure returns false.
     */
    private boolean childLinkageInputCheck(LinkageSCs childLinkageSC, boolean showToast) {
        if (childLinkageSC.getName() == null || childLinkageSC.getName().isEmpty()) {
            if (showToast)
                ToastUtils.myToast(this, getString(R.string.name_empty), false);
            return false;
        }
        if (!Utils.isLinkageNameValidInput(this, childLinkageSC.getName())) {
            if (showToast)
                ToastUtils.myToast(this, getString(R.string.namr_contain_special_characters), false);
            return false;
        }
        if (childLinkageSC.isConditionEmpty()) {
            if (showToast)
                ToastUtils.myToast(this, getString(R.string.must_add_condition), false);
            return false;
        }
        if (childLinkageSC.isExecuteEmpty()) {
            if (showToast)
                ToastUtils.myToast(this, getString(R.string.must_add_execute), false);
            return false;
        }
        if (childLinkageSC.hasEmptyMessages()) {
            if (showToast)
                ToastUtils.myToast(this, getString(R.string.empty_message), false);
            return false;
        }
        // Only error code -1 is rejected for a sub-linkage, while checkLinkageInput also rejects
        // -2 and -3 for the main linkage.
        if (childLinkageSC.getErrorCode() == -1) {
            if (showToast)
                ToastUtils.myToast(this, getString(R.string.alert_modify_triangle_mark), false);
            return false;
        }

        // A location condition needs a non-null geographical position, because isEmpty is called
        // on it directly.
        List<LinkageCondition> conditions = childLinkageSC.getConditions();
        for (LinkageCondition linkageCondition : conditions) {
            if (linkageCondition.getType() != null && linkageCondition.getType().equals("L")) {
                if (linkageCondition.getGeographicalPosition().isEmpty()) {
                    ToastUtils.myToast(this, getString(R.string.linkage_position_setting), false);
                    return false;
                }
            }
        }
        return true;
    }

    /***
     * 上传联动数据
     */
    private void uploadLinkageData() {
        List<LinkageSCs> childLinkageList = new ArrayList<>();

        // getDataSetList must not return null here, unlike in checkChildLinkage, which checks for
        // null.
        if (allAdapter != null && allAdapter.getDataSetList().size() > 0) {
            for (LinkageSCs childLinkage : allAdapter.getDataSetList()) {
                List<LinkageCondition> conditionList = new ArrayList<>();
                for (int i = 0; i < childLinkage.getConditions().size(); i++) {
                    if (childLinkage.getConditions().get(i).getType() != null) {
                        conditionList.add(childLinkage.getConditions().get(i));
                    }
                }
                childLinkage.setConditions(conditionList);

                List<LinkageExecute> linkageExecuteList = new ArrayList<>();
                for (int i = 0; i < childLinkage.getExecutes().size(); i++) {
                    if (childLinkage.getExecutes().get(i).getType() != null) {
                        linkageExecuteList.add(childLinkage.getExecutes().get(i));
                    }
                }
                childLinkage.setExecutes(linkageExecuteList);
                childLinkageList.add(childLinkage);
            }
        }
        // The main linkage is sent as it stands, without the null-type filtering applied to the
        // sub-linkages.
        updateLinkage(linkage, childLinkageList, switchBindings);
        allAdapter.notifyDatasetChanged();
    }

    /***
     * 获取设备密码的状态
     *
     * @param isCheckPassword 是否验证密码的状态是正确
     */
    @Override
    public void checkPassWordState(boolean isCheckPassword) {
        super.checkPassWordState(isCheckPassword);
        if (isCheckPassword) {
            if (flag == 0) {
                uploadLinkageData();
            }
            if (flag == 1) {
                actionDeleteLinkage(linkage);
            }

        }

    }

    /***
     * 删除联动
     *
     * @param linkage
     */
    private void actionDeleteLinkage(Linkage linkage) {
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
            String houseId = mCurHouseInfo.getHomeID();
            if (linkage != null && linkage.getLinkageNo() != null) {
                String linkageNo = linkage.getLinkageNo();
                showWaitDialog(R.string.hiflying_smartlinker_waiting);
                LinkageRequestUtils.deleteLinkage(this, houseId, linkageNo, new MyObserver(this) {
                    @Override
                    public void onSuccess(THResult result) {
                        hideWaitDialog();
                        removeOriginalFence(linkage);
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
        }
    }


    /**
     * 是否显示或关闭情景
     *
     * @param homeId
     * @param linkageNo
     */
    private void updateLinkageHidden(String homeId, String linkageNo, String isHidden) {
        LinkageRequestUtils.getLinkagesHidden(this, homeId, linkageNo, isHidden, new MyObserver(this, true) {
            @Override
            public void onSuccess(THResult result) {
                linkage.setIsHidden(isHidden);
            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Returns the input method manager's answer, which is true only when the keyboard was actually
     * hidden, and false when the service is unavailable. dispatchTouchEvent uses that answer to
     * decide whether to consume the touch.
     */
    public static Boolean hideInputMethod(Context context, View v) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            return imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return false;
    }

    @Override
    public void mainHandlerMessage(Message msg) {
        super.mainHandlerMessage(msg);
        long nowTimeMills = System.currentTimeMillis();
        if (nowTimeMills - frontTimeMillis < 1200) {
            return;
        } else {
            frontTimeMillis = nowTimeMills;
        }
        // Each case treats a null "unique_uuid" as the main linkage. Otherwise "child_linkage_tag"
        // is the sub-linkage's adapter position, and its list index is the tag minus one.
        Bundle bundle = msg.getData();
        switch (msg.what) {
            case MSG_LISTITEM_ITEM_CLICK_CONDITION:
                LinkageCondition linkageCondition = (LinkageCondition) msg.obj;
                int conPositionTag = msg.arg1;
                // An "S" condition is not edited with a picker. The switch-binding screen opens
                // instead and returns its result under RESULT_SWITCH_BINDING.
                if (!linkageCondition.getType().equals("S")) {
                    linkageConditionClick(linkageCondition, conPositionTag, bundle);
                } else {//关联开关特殊处理，弹出开关联动设置界面
                    Intent intentForkey = new Intent(BaseLinkageEditActivity.this, SwitchBindingActivity.class);
                    intentForkey.putExtra("linkage_no", linkage.getLinkageNo());
                    intentForkey.putExtra("linkage", linkage);
                    intentForkey.putExtra("bind_type", "L");
                    startActivityForResult(intentForkey, RESULT_SWITCH_BINDING);
                    break;

                }
                break;
            case MSG_LISTITEM_ITEM_CLICK_EXECUTE:
                final LinkageExecute linkageExecute = (LinkageExecute) msg.obj;
                int exePositionTag = msg.arg1;
                // Picker choice for executes: "R" or "F" with isMuti "1" gets the three-level key
                // and action picker. Other "R", "F" and "P" executes get the delay and action
                // picker. "M" opens the message editor, and "V" opens the reminder editor only
                // when Utils.judgeIsOrdinaryHouser accepts the current house.
                if ((linkageExecute.getType().equals("R") || linkageExecute.getType().equals("F")) && linkageExecute.getDeviceCmdsResult() != null
                        && linkageExecute.getDeviceCmdsResult().getIsMuti() != null && linkageExecute.getDeviceCmdsResult().getIsMuti().equals("1")) {
                    showTriplePickers(linkageExecute, bundle);
                } else if (linkageExecute.getType().equals("R") || linkageExecute.getType().equals("F") || linkageExecute.getType().equals("P")) {
                    showExecuteDoublePickers(linkageExecute, bundle);
                } else if (linkageExecute.getType().equals("M")) {
                    intent2EditMessageActivity(linkageExecute, bundle);

                } else if (linkageExecute.getType().equals("V")) {
                    if (Utils.judgeIsOrdinaryHouser(mCurHouseInfo)) {
                        intent2EditReminderActivity(linkageExecute, bundle);
                    }
                }
                break;
            case MSG_LISTITEM_ITEM_LEFT_CONDITION:
                LinkageCondition b = (LinkageCondition) msg.obj;
                // Switches the relation between "0" and "1". Any value other than "0" becomes "0".
                b.setRelation(b.getRelation().equals("0") ? "1" : "0");
                if (bundle.getString("unique_uuid") == null) {
                    refreshAdapter();
                } else {
                    childAdapterNotify(bundle);
                }
                break;
            case MSG_LISTITEM_ITEM_DELETE_CONDITION:
                final LinkageCondition delCondition = (LinkageCondition) msg.obj;
                final int pos = msg.arg1;

                // On the main linkage, an "S" condition is removed by the server call when switch
                // conditions are known, and that call's success handler edits the list. Otherwise
                // the condition is removed by position. Deleting an "L" condition marks its change
                // flag false so it no longer counts as a moved position.
                if (bundle.getString("unique_uuid") == null) {
                    if (delCondition.getType().toUpperCase().equals("S")) {
                        if (switchConditions != null && switchConditions.size() > 0) {
                            deleteSwitchConditions(linkage.getLinkageNo(), switchConditions);
                        } else {
                            linkage.getConditions().remove(pos);
                        }
                    } else {
                        if ("L".equals(delCondition.getType())) {
                            locationChangeMap.put(delCondition.getConditionNo(), false);
                        }
                        linkage.getConditions().remove(pos);
                    }
                    allAdapter.setMainLinkage(linkage);
                    refreshAdapter();
                } else {
                    // A sub-linkage condition is removed directly from the list entry at tag minus
                    // one, and only that row is redrawn.
                    int index = bundle.getInt("child_linkage_tag") - 1;
                    allAdapter.getDataSetList().get(index).getConditions().remove(pos);
                    childAdapterNotify(bundle);
                }
                break;
            case MSG_LISTITEM_ITEM_DELETE_EXECUTE:
                // Execute deletion uses the same split between the main linkage and a sub-linkage
                // as condition deletion, but has no special cases by type.
                int exePos = msg.arg1;
                if (bundle.getString("unique_uuid") == null) {
                    linkage.getExecutes().remove(exePos);
                    allAdapter.setMainLinkage(linkage);
                    refreshAdapter();
                } else {
                    int index = bundle.getInt("child_linkage_tag") - 1;
                    allAdapter.getDataSetList().get(index).getExecutes().remove(exePos);
                    childAdapterNotify(bundle);
                }
                break;
            // The copy is inserted right after the original. For example, copying the condition at
            // position 2 puts the copy at 3 and moves later entries down by one.
            case MSG_LISTITEM_ITEM_COPY_CONDITION:
                LinkageCondition copyCondition = (LinkageCondition) msg.obj;
                int position = msg.arg1;
                if (bundle.getString("unique_uuid") == null) {
                    LinkageCondition condition = LinkageUtils.getCopyCondition(copyCondition);
                    linkage.getConditions().add(position + 1, condition);
                    allAdapter.setMainLinkage(linkage);
                    refreshAdapter();

                } else {
                    int index = bundle.getInt("child_linkage_tag") - 1;
                    LinkageCondition copyCondition1 = LinkageUtils.getCopyCondition(copyCondition);
                    allAdapter.getDataSetList().get(index).getConditions().add(position + 1, copyCondition1);
                    childAdapterNotify(bundle);

                }

                break;
            case MSG_LISTITEM_ITEM_COPY_EXECUTE:
                // Reuses the position variable declared in the copy-condition case. The copied
                // execute goes in at position + 1 in the same way.
                position = msg.arg1;
                LinkageExecute copyExecute = (LinkageExecute) msg.obj;
                if (bundle.getString("unique_uuid") == null) {
                    LinkageExecute execute = LinkageUtils.getCopyExecute(copyExecute);
                    linkage.getExecutes().add(position + 1, execute);
                    allAdapter.setMainLinkage(linkage);
                    refreshAdapter();
                } else {
                    int index = bundle.getInt("child_linkage_tag") - 1;
                    List<LinkageSCs> dataSetList = allAdapter.getDataSetList();
                    LinkageExecute execute = LinkageUtils.getCopyExecute(copyExecute);
                    dataSetList.get(index).getExecutes().add(position + 1, execute);
                    childAdapterNotify(bundle);
                }
                break;
            case MSG_LISTITEM_ITEM_DELETE_CHILD_LINKAGE:
                // arg1 is the sub-linkage's adapter position. The confirmation dialog turns it
                // into a list index.
                int childPos = msg.arg1;
                LinkageSCs childLinkageSC = (LinkageSCs) msg.obj;
                List<LinkageSCs> childList = allAdapter.getDataSetList();
                showDeleteChildDialog(childList, childPos);
                break;
            case MSG_LISTITEM_ITEM_HIDE_LINKAGE:
                // Runs only when both the house id and the linkage number are available.
                if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
                    String homeId = mCurHouseInfo.getHomeID();
                    if (linkage != null && linkage.getLinkageNo() != null) {
                        String isHidden = String.valueOf(msg.arg1);
                        updateLinkageHidden(homeId, linkage.getLinkageNo(), isHidden);
                    }
                }
                break;
            case MSG_LISTITEM_ITEM_DELETE_LINKAGE:
                // Deletion asks for confirmation first. When a password is needed, flag 1 makes
                // checkPassWordState run the delete after the password has been confirmed.
                DialogUtil.showPormptDialog(this, R.string.delete_message, R.string.ok, (dialog, which) -> {
                    if (shouldCheckPassword()) {
                        showPassWordPage();
                        flag = 1;
                    } else {
                        actionDeleteLinkage(linkage);
                    }
                });
                break;
            case MSG_LISTITEM_ITEM_ADD_SUB_LINKAGE:
                // No more than ten sub-linkages are allowed. Before one is added, the main linkage
                // must pass the basic checks, with toasts, and every existing sub-linkage must be
                // valid. The very first sub-linkage is added only after the user confirms a
                // prompt.
                if (allAdapter.getDataSetList().size() >= 10) {
                    DialogUtil.showPormptDialog(this, R.string.sub_linkage_add_limit);
                    return;
                }
                if (!checkLinkageInput(false, true))
                    return;
                if (!checkChildLinkage(true))
                    return;
                if (allAdapter.getDataSetList().size() == 0) {
                    DialogUtil.showPormptDialog(this, R.string.sub_linkage_add_error, (dialog, which) -> {
                        addNewChildLinkage();
                    });
                } else
                    addNewChildLinkage();
                break;
        }


    }

    /***
     * 刷新主联动列表，并根据主联动输入是否完整显示添加子联动按钮
     */
    protected void refreshAdapter() {
        if (!checkLinkageInput(false, false)) {
            allAdapter.showAddSub(false);
        } else {
            allAdapter.showAddSub(true);
        }
        allAdapter.notifyDatasetChanged();
    }

    /***
     * 更新子联动列表
     */
    protected void refreshChildLinkages(List<LinkageSCs> childLinkageSCList) {
        if (allAdapter != null) {
            allAdapter.setDataSetList(childLinkageSCList);
            allAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike the list edits, the tag is used as it stands, because it is already an adapter
     * position that includes the header.
     */
    private void childAdapterNotify(Bundle bundle) {
        int index = bundle.getInt("child_linkage_tag");
        allAdapter.notifyItemChanged(index);
    }

    /***
     * 添加一个空的子联动
     */
    private void addNewChildLinkage() {
        LinkageSCs newChild = new LinkageSCs();
        newChild.setIsUse("1");
        newChild.setIsExpand("1");
        List<LinkageExecute> linkageExecuteList = new ArrayList<>();
        newChild.setExecutes(linkageExecuteList);
        List<LinkageCondition> linkageConditionList = new ArrayList<>();
        newChild.setConditions(linkageConditionList);
        List<LinkageSCs> childLinkageList = allAdapter.getDataSetList();
        childLinkageList.add(newChild);
        refreshChildLinkages(childLinkageList);
    }

    /***
     * 检查一级情景的输入项
     * @param showToast
     * @return
     */
    protected boolean checkLinkageInput(boolean containDetail, boolean showToast) {
        boolean isCorrect = true;
        if (linkage.getName() == null || linkage.getName().isEmpty()) {
            if (showToast)
                ToastUtils.myToast(this, getString(R.string.name_empty), false);
            return false;
        }
        if (!Utils.isLinkageNameValidInput(this, linkage.getName())) {
            if (showToast)
                ToastUtils.myToast(this, getString(R.string.namr_contain_special_characters), false);
            return false;
        }
        if (linkage.isConditionEmpty()) {
            if (showToast)
                ToastUtils.myToast(this, getString(R.string.must_add_condition), false);
            return false;
        }
        if (linkage.hasEmptyMessages()) {
            if (showToast)
                ToastUtils.myToast(this, getString(R.string.empty_message), false);
            return false;
        }
        if (linkage.getErrorCode() == -2 || linkage.getErrorCode() == -1 || linkage.getErrorCode() == -3) {
            if (showToast)
                ToastUtils.myToast(this, getString(R.string.alert_modify_triangle_mark), false);
            return false;
        }

        if (containDetail) {
            for (LinkageCondition linkageCondition : linkage.getConditions()) {
                if (linkageCondition.getType() != null && linkageCondition.getType().toUpperCase().equals("S")
                        && switchCount == 0) {
                    if (showToast)
                        ToastUtils.myToast(this, getString(R.string.switch_bindingfirst), false);
                    return false;
                }
                if (linkageCondition.getType() != null && linkageCondition.getType().equals("L")) {
                    if (linkageCondition.getGeographicalPosition().isEmpty()) {
                        ToastUtils.myToast(this, getString(R.string.linkage_position_setting), false);
                        return false;
                    }
                }
            }
            // Reminder executes are checked in the main linkage first, then in every sub-linkage,
            // so an unset reminder anywhere blocks saving.
            for (LinkageExecute linkageExecute : linkage.getExecutes()) {
                if (linkageExecute.getType() != null && linkageExecute.getType().equals("V")) {
                    if (linkageExecute.getContacts().size() == 0) {
                        ToastUtils.myToast(this, getString(R.string.linkage_reminder_not_set_info), false);
                        return false;
                    }
                }
            }

            for (LinkageSCs linkageSCs : allAdapter.getDataSetList()) {
                for (LinkageExecute linkageExecute : linkageSCs.getExecutes()) {
                    if (linkageExecute.getType() != null && linkageExecute.getType().equals("V")) {
                        if (linkageExecute.getContacts().size() == 0) {
                            ToastUtils.myToast(this, getString(R.string.linkage_reminder_not_set_info), false);
                            return false;
                        }
                    }
                }
            }


        }

        return isCorrect;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (data.getStringExtra("child_linkage_unique_tag") == null) {
                switch (requestCode) {
                    case RESULT_ADD_EXECUTE_SUCCESS:
                        // New executes are appended. When the main linkage reports that it has no
                        // executes, its list is cleared first, so only the returned executes
                        // remain.
                        Linkage	linkagetrigger= (Linkage) data.getExtras().get("linkagetrigger");
                        if(linkagetrigger!=null&&linkagetrigger.getExecutes().size()>0){
                            if(linkage.isExecuteEmpty()&&linkagetrigger.getExecutes().size()>0){
                                linkage.getExecutes().clear();
                            }
                            linkage.getExecutes().addAll(linkagetrigger.getExecutes());
                            refreshAdapter();
                        }


                        break;
                    case RESULT_ADD_CONDITION_SUCCESS:
                        linkagetrigger= (Linkage) data.getExtras().get("linkagetrigger");
                        if(linkagetrigger!=null&&linkagetrigger.getConditions().size()>0) {
                            if (linkage.isConditionEmpty() && linkagetrigger.getConditions().size() > 0) {
                                linkage.getConditions().clear();
                            }
                            linkage.getConditions().addAll(linkagetrigger.getConditions());
                            // switchConditions is replaced with a new list each time an "S"
                            // condition is met, so it ends up holding only the last one. With two
                            // "S" conditions, only the second is kept.
                            for (LinkageCondition linkageCondition : linkage.getConditions()) {
                                if (linkageCondition.getType() != null && linkageCondition.getType().toUpperCase().equals("S")) {
                                    switchConditions = new ArrayList<>();
                                    switchConditions.add(linkageCondition);
                                }
                            }
                            refreshAdapter();
                        }

                        break;

                    case RESULT_SWITCH_BINDING:
                        // The binding count comes from "bind_num", and the current count is kept
                        // when that extra is missing. The adapter gets the new count before the
                        // list is rebuilt from "switch_bind_list".
                        if (switchBindings != null) {
                            switchBindings.clear();
                        }
                        switchCount = data.getIntExtra("bind_num", switchCount);
                        allAdapter.setSwitchCount(switchCount);
                        final ArrayList<SwitchBinding> bindList = data.getParcelableArrayListExtra("switch_bind_list");
                        List<String> deletedList = (List<String>) data.getSerializableExtra("switch_deleted");
                        if (switchBindings == null || switchBindings.size() == 0) {
                            switchBindings = new ArrayList<>();
                            switchBindings.addAll(bindList);
                        } else {
                            for (Iterator<SwitchBinding> it = switchBindings.iterator(); it.hasNext(); ) {
                                SwitchBinding switchBinding = it.next();
                                if (deletedList == null) {
                                    break;
                                }
                                for (String switchNo : deletedList) {
                                    if (switchBinding.getSwitchNo().equals(switchNo)) {
                                        it.remove();
                                    }
                                }
                            }

                            for (Iterator<SwitchBinding> newSwitchIt = bindList.iterator(); newSwitchIt.hasNext(); ) {
                                SwitchBinding newSwitchBinding = newSwitchIt.next();
                                for (SwitchBinding oldSwitchBinding : switchBindings) {
                                    if (newSwitchBinding.getSwitchNo().equals(oldSwitchBinding.getSwitchNo())) {
                                        newSwitchIt.remove();
                                    }
                                }
                            }

                            for (SwitchBinding origin : switchBindings) {
                                for (SwitchBinding newMount : bindList) {
                                    if (origin.getSwitchNo().equals(newMount.getSwitchNo())) {
                                        newMount.setRemark(origin.getRemark());
                                    }
                                }
                            }

                            switchBindings.addAll(bindList);
                        }
                        refreshAdapter();
                        break;
                    // Copies the start time, end time, repeat and startup flag into the main
                    // condition at "position". When "position" is -1 the condition is left
                    // unchanged, but the list is still refreshed.
                    case EDIT_TIME_REQUEST_CODE:
                        LinkageCondition condition = data.getParcelableExtra("linkage_time");
                        int position = data.getIntExtra("position", -1);
                        if (position >= 0) {
                            LinkageCondition c = linkage.getConditions().get(position);
                            c.setStartTime(condition.getStartTime());
                            c.setEndTime(condition.getEndTime());
                            c.setRepeat(condition.getRepeat());
                            c.setIsStartup(condition.getIsStartup());
                        }
                        refreshAdapter();
                        break;
                    case EDIT_SUN_TIME_REQUEST_CODE:
                        // Sunrise and sunset times are stored in shared preferences under keys
                        // named after them, with 0 when the extra is missing. After that the sun
                        // condition's fields are copied into the condition at "position".
                        LinkageCondition sunConditionTime = data.getParcelableExtra("linkage_sun_time");
                        //保存日出日落时间
                        long sunRiseTime = data.getLongExtra("linkage_sun_time_start", 0);
                        long sunSetTime = data.getLongExtra("linkage_sun_time_end", 0);
                        SharedPreferenceUtils.saveSharedPreference(this, "sunRiseTime", "sunRiseTime", sunRiseTime);
                        SharedPreferenceUtils.saveSharedPreference(this, "sunSetTime", "sunSetTime", sunSetTime);

                        int sunPosition = data.getIntExtra("position", -1);

                        if (sunPosition >= 0) {
                            LinkageCondition c = linkage.getConditions().get(sunPosition);
                            c.setStartConditionVal(sunConditionTime.getStartConditionVal());
                            c.setEndConditionVal(sunConditionTime.getEndConditionVal());
                            c.setStartTime(sunConditionTime.getStartTime());
                            c.setEndTime(sunConditionTime.getEndTime());
                            c.setStartType(sunConditionTime.getStartType());
                            c.setEndType(sunConditionTime.getEndType());
                            c.setRepeat(sunConditionTime.getRepeat());
                            c.setIsStartup(sunConditionTime.getIsStartup());
                        }
                        refreshAdapter();
                        break;
                    case RESULT_EDIT_MESSAGE_SUCCESS:
                        // A returned execute without an execute number is matched to the first "M"
                        // execute with an equal value; otherwise it is matched by execute number.
                        // Only the first match gets the new message.
                        LinkageExecute linkageExecute = (LinkageExecute) data.getExtras().get("linkage_execute");
                        if (linkageExecute != null) {
                            for (LinkageExecute execute : linkage.getExecutes()) {
                                if (linkageExecute.getExecuteNo() == null || linkageExecute.getExecuteNo().isEmpty()) {
                                    if (execute.getType().equals("M") && execute.getValue().equals(linkageExecute.getValue())) {
                                        execute.setMessage(linkageExecute.getMessage());
                                        break;
                                    }
                                } else {
                                    if (linkageExecute.getExecuteNo().equals(execute.getExecuteNo())) {
                                        execute.setMessage(linkageExecute.getMessage());
                                        break;
                                    }
                                }
                            }

                        }
                        refreshAdapter();
                        break;
                    case RESULT_EDIT_REMINDER_SUCCESS:
                        // Works the same way as the message case, but matches "V" executes and
                        // copies their contacts.
                        LinkageExecute reminderLinkageExecute = (LinkageExecute) data.getExtras().get("linkage_execute");
                        if (reminderLinkageExecute != null) {
                            for (LinkageExecute execute : linkage.getExecutes()) {
                                if (reminderLinkageExecute.getExecuteNo() == null || reminderLinkageExecute.getExecuteNo().isEmpty()) {
                                    if (execute.getType().equals("V") && execute.getValue().equals(reminderLinkageExecute.getValue())) {
                                        execute.setContacts(reminderLinkageExecute.getContacts());
                                        break;
                                    }
                                } else {
                                    if (reminderLinkageExecute.getExecuteNo().equals(execute.getExecuteNo())) {
                                        execute.setContacts(reminderLinkageExecute.getContacts());
                                        break;
                                    }
                                }
                            }
                        }
                        refreshAdapter();
                        break;
                    case LINKAGE_LOCATION_REQUEST_CODE:
                        // A missing condition returns early, without a refresh.
                        LinkageCondition location = data.getParcelableExtra("linkage_condition");
                        if (location == null) {
                            return;
                        }
                        int locationPosition = data.getIntExtra("position", -1);
                        if (locationPosition >= 0) {
                            LinkageCondition c = linkage.getConditions().get(locationPosition);
                            // Only the text before the first "|" is kept as the position. For
                            // example, "Home|x" becomes "Home".
                            String gp = location.getGeographicalPosition();
                            if (gp.contains("|")) {
                                gp = location.getGeographicalPosition().split("\\|")[0];
                            }
                            // The flag is set true when the coordinates or the mac differ from the
                            // snapshot taken when the screen was opened. It goes back to false
                            // when the mac matches and the coordinates equal those recorded at
                            // start-up. A condition added after start-up has no recorded
                            // coordinates, so a changed one stays true.
                            if (initLocation == null || !initLocation.equals(location.getLongitudeAndlatitude()) || (initMac == null || !initMac.equals(location.getMac()))) {
                                locationChangeMap.put(location.getConditionNo(), true);
                            }
                            if (initMac != null && initMac.equals(location.getMac()) && location.getLongitudeAndlatitude().equals(locationMap.get(location.getConditionNo()))) {
                                locationChangeMap.put(location.getConditionNo(), false);
                            }
                            c.setGeographicalPosition(gp);
                            c.setLongitudeAndlatitude(location.getLongitudeAndlatitude());
                            c.setMac(location.getMac());
                            c.setPhoneName(location.getPhoneName());
                        }
                        refreshAdapter();
                        break;
                }
            } else {
                // A missing tag defaults to 1, which means list index 0. Sub-linkage results are
                // written straight into the list entry, and only that row is redrawn at pos + 1,
                // without the checks refreshAdapter runs.
                int childLpos = data.getIntExtra("child_linkage_tag", 1);
                int pos = childLpos - 1;
                List<LinkageSCs> childLinkageList = allAdapter.getDataSetList();
                LinkageSCs child = childLinkageList.get(pos);
                switch (requestCode) {
                    case RESULT_ADD_EXECUTE_SUCCESS:
                        Linkage linkagetrigger = (Linkage) data.getExtras().get("linkagetrigger");
                        if(linkagetrigger !=null&&linkagetrigger.getExecutes().size()>0){
                            // The same clear-then-append rule as for the main linkage, decided
                            // here by whether the sub-linkage's execute list is empty.
                            if(child.getExecutes().isEmpty()&&linkagetrigger.getExecutes().size()>0){
                                child.getExecutes().clear();
                            }
                            child.getExecutes().addAll(linkagetrigger.getExecutes());
                        }

                        break;
                    case RESULT_ADD_CONDITION_SUCCESS:
                        linkagetrigger= (Linkage) data.getExtras().get("linkagetrigger");
                        if(linkagetrigger!=null&&linkagetrigger.getConditions().size()>0){
                            if(child.getConditions().isEmpty()&&linkagetrigger.getConditions().size()>0){
                                child.getConditions().clear();
                            }
                            child.getConditions().addAll(linkagetrigger.getConditions());
                        }
                        break;

                    case RESULT_EDIT_MESSAGE_SUCCESS:
                        LinkageExecute linkageExecute = (LinkageExecute) data.getExtras().get("linkage_execute");
                        if (linkageExecute != null) {

                            for (LinkageExecute execute : child.getExecutes()) {

                                if (linkageExecute.getExecuteNo() == null || linkageExecute.getExecuteNo().isEmpty()) {
                                    if (execute.getType().equals("M") && execute.getValue().equals(linkageExecute.getValue())) {
                                        execute.setMessage(linkageExecute.getMessage());
                                        break;
                                    }
                                } else {
                                    if (linkageExecute.getExecuteNo().equals(execute.getExecuteNo())) {
                                        execute.setMessage(linkageExecute.getMessage());
                                        break;
                                    }
                                }

                            }


                        }
                        break;

                    case EDIT_SUN_TIME_REQUEST_CODE:
                        // The same fields as in the main branch, copied into the sub-linkage's
                        // condition. The sunrise and sunset preferences are shared by both
                        // branches.
                        LinkageCondition sunConditionTime = data.getParcelableExtra("linkage_sun_time");
                        //保存日出日落时间
                        long sunRiseTime = data.getLongExtra("linkage_sun_time_start", 0);
                        long sunSetTime = data.getLongExtra("linkage_sun_time_end", 0);
                        SharedPreferenceUtils.saveSharedPreference(this, "sunRiseTime", "sunRiseTime", sunRiseTime);
                        SharedPreferenceUtils.saveSharedPreference(this, "sunSetTime", "sunSetTime", sunSetTime);

                        int sunPosition = data.getIntExtra("position", -1);

                        if (sunPosition >= 0) {
                            LinkageCondition c = child.getConditions().get(sunPosition);
                            c.setStartConditionVal(sunConditionTime.getStartConditionVal());
                            c.setEndConditionVal(sunConditionTime.getEndConditionVal());
                            c.setStartTime(sunConditionTime.getStartTime());
                            c.setEndTime(sunConditionTime.getEndTime());
                            c.setStartType(sunConditionTime.getStartType());
                            c.setEndType(sunConditionTime.getEndType());
                            c.setRepeat(sunConditionTime.getRepeat());
                            c.setIsStartup(sunConditionTime.getIsStartup());
                        }
                        break;
                    case EDIT_TIME_REQUEST_CODE:
                        LinkageCondition condition = data.getParcelableExtra("linkage_time");
                        int position = data.getIntExtra("position", -1);
                        if (position >= 0) {
                            LinkageCondition c = child.getConditions().get(position);
                            c.setStartTime(condition.getStartTime());
                            c.setEndTime(condition.getEndTime());
                            c.setRepeat(condition.getRepeat());
                            c.setIsStartup(condition.getIsStartup());
                        }
                        break;
                    case RESULT_EDIT_REMINDER_SUCCESS:
                        LinkageExecute reminderLinkageExecute = (LinkageExecute) data.getExtras().get("linkage_execute");
                        if (reminderLinkageExecute != null) {
                            for (LinkageExecute execute : child.getExecutes()) {
                                if (reminderLinkageExecute.getExecuteNo() == null || reminderLinkageExecute.getExecuteNo().isEmpty()) {
                                    if (execute.getType().equals("V") && execute.getValue().equals(reminderLinkageExecute.getValue())) {
                                        execute.setContacts(reminderLinkageExecute.getContacts());
                                        break;
                                    }
                                } else {
                                    if (reminderLinkageExecute.getExecuteNo().equals(execute.getExecuteNo())) {
                                        execute.setContacts(reminderLinkageExecute.getContacts());
                                        break;
                                    }
                                }
                            }
                        }
                        break;
                }
                allAdapter.notifyItemChanged(pos + 1);
            }

        }
    }

    /***
     * 设置三级选择框
     *
     * @param execute
     */
    private void showTriplePickers(final LinkageExecute execute, Bundle bundle) {

        String linkageKey = execute.getKey();
        String linkageActionName = execute.getAction();
        String linkageValue = execute.getValue();
        TbDevice tbDevice = execute.getDevice();
        List<DeviceAct> linkageDeviceAct = execute.getDeviceCmdsResult().getDevacts();
        if (linkageDeviceAct == null) return;
        for (DeviceAct deviceAct : linkageDeviceAct) {
            if (tbDevice != null && "9189".equals(tbDevice.getSubType())) {//9189设备通过value匹配
                if (deviceAct.getChildren().get(0).getValue().equals(linkageValue)) {
                    actChildren = deviceAct.getChildren();
                    break;
                }
            } else {
                if (deviceAct.getKey().equals(linkageKey)) {
                    actChildren = deviceAct.getChildren();
                    break;
                }
            }

        }
        if (actChildren == null) {
            actChildren = linkageDeviceAct.get(0).getChildren();
        }
        List<String> keyStingList = Utils.getDevCmdsKeyNameList(linkageDeviceAct);
        List<String> actStingList = Utils.getDevCmdsActNameList(actChildren);

        // Nothing is shown when either list of names cannot be built.
        if (keyStingList == null || actStingList == null) {
            return;
        }
        // Picker start positions: keyPosition is the index of the matched DeviceAct, and
        // actPosition is the child whose action and value both match the execute. Each falls back
        // to 0.
        int keyPosition = 0;
        for (int i = 0; i < linkageDeviceAct.size(); i++) {
            DeviceAct deviceAct = linkageDeviceAct.get(i);
            if (tbDevice != null && "9189".equals(tbDevice.getSubType())) {//9189设备通过value匹配
                if (deviceAct.getChildren().get(0).getValue().equals(linkageValue)) {
                    keyPosition = i;
                    break;
                }
            } else {
                if (deviceAct.getKey().equals(linkageKey)) {
                    keyPosition = i;
                    break;
                }
            }
        }
        int actPosition = 0;
        for (int i = 0; i < actChildren.size(); i++) {
            DeviceActChild child = actChildren.get(i);
            if (child.getAction().equals(linkageActionName) && child.getValue().equals(linkageValue)) {
                actPosition = i;
                break;
            }
        }

        mTimingModelOptions = keyStingList;
        mOperateOptions = actStingList;
        String[] keyOptions = mTimingModelOptions.toArray(new String[mTimingModelOptions.size()]);
        String[] actOptions = mOperateOptions.toArray(new String[mOperateOptions.size()]);

        mTimingModelValues = getResources().getStringArray(R.array.pattern_delay_options_later);
        // Builds an ordered map from key name to that key's action names, which drives the linked
        // second and third columns. When a name is already in the map, the DeviceAct is stored
        // under its name with a space on each side. For example, two acts called "Mode" give the
        // entries "Mode" and " Mode ".
        LinkedHashMap<String, String[]> map = new LinkedHashMap<>();
        for (int i = 0; i < keyOptions.length; i++) {
            String keyName = keyOptions[i];
            for (int j = 0; j < linkageDeviceAct.size(); j++) {
                DeviceAct deviceAct = linkageDeviceAct.get(j);
                if (deviceAct.getName().equals(keyName)) {
                    List<String> actNameList = Utils.getDevCmdsActNameList(deviceAct.getChildren());
                    String[] strings = actNameList.toArray(new String[actNameList.size()]);
                    if (map.containsKey(keyName)) {
                        map.put(" " + deviceAct.getName() + " ", strings);
                    } else {
                        map.put(keyName, strings);
                    }


                }
            }
        }

        List<String> mTimingModelValuesList = Arrays.asList(getResources().getStringArray(R.array.pattern_delay_values_options));
        // indexOf returns -1 when the stored delay is not among the option values.
        int selectedDelayPosition = mTimingModelValuesList.indexOf(execute.getDelayTime());

        // Column A is the delay, B the key and C the action. Key, action, value, key name, action
        // name and delay are written back into the execute, and then the main list is refreshed or
        // the sub-linkage row is redrawn.
        DialogUtil.showLinkPickerDialog(getSupportFragmentManager(), mTimingModelValues, map, selectedDelayPosition, keyPosition, actPosition, new PickerDialog.PickerDialogInterface() {
            @Override
            public void onPickerSelected(int optionIndexA, int optionIndexB, int optionIndexC) {
                int delayTimeIndex = optionIndexA;
                int keyIndex = optionIndexB;
                int actIndex = optionIndexC;
                DeviceAct deviceAct = linkageDeviceAct.get(keyIndex);
                String newKey = deviceAct.getKey();
                String newKeyName = deviceAct.getName();
                actChildren = deviceAct.getChildren();
                DeviceActChild deviceActChild = actChildren.get(actIndex);
                String newAction = deviceActChild.getAction();
                String newValue = deviceActChild.getValue();
                String newAcitonName = deviceActChild.getName();
                execute.setKey(newKey);
                execute.setAction(newAction);
                execute.setValue(newValue);
                execute.setKeyName(newKeyName);
                execute.setActName(newAcitonName);
                // The delay labels and delay values are separate arrays whose entries match by
                // index, so the value stored is the one at the chosen label's index.
                execute.setDelayTime(getResources().getStringArray(R.array.pattern_delay_values_options)[delayTimeIndex]);
                if (bundle.getString("unique_uuid") == null) {
                    refreshAdapter();
                } else {
                    childAdapterNotify(bundle);
                }
            }
        });


    }

    /**
     * 跳转到短信编辑界面
     * linkage_execute_unique_tag,下一个界面用来做区分
     *
     * @param linkageExecute
     */
    private void intent2EditMessageActivity(LinkageExecute linkageExecute, Bundle bundle) {
        Intent intent = new Intent(BaseLinkageEditActivity.this, EditMessageActivity.class);
        intent.putExtra("linkage_execute", linkageExecute);
        intent.putExtra("linkage_execute_unique_tag", linkageExecute.getUNIQUE_TAG());
        intent.putExtra("child_linkage_unique_tag", bundle.getString("unique_uuid"));
        intent.putExtra("child_linkage_tag", bundle.getInt("child_linkage_tag"));
        startActivityForResult(intent, RESULT_EDIT_MESSAGE_SUCCESS);
    }

    /***
     * 跳转到提醒设置界面
     * @param linkageExecute
     * @param bundle
     */
    private void intent2EditReminderActivity(LinkageExecute linkageExecute, Bundle bundle) {
        Intent intent = new Intent(BaseLinkageEditActivity.this, ReminderSettingActivity.class);
        intent.putExtra("linkage_execute", linkageExecute);
        intent.putExtra("linkage_execute_unique_tag", linkageExecute.getUNIQUE_TAG());
        intent.putExtra("child_linkage_unique_tag", bundle.getString("unique_uuid"));
        intent.putExtra("child_linkage_tag", bundle.getInt("child_linkage_tag"));
        startActivityForResult(intent, RESULT_EDIT_REMINDER_SUCCESS);
    }

    /**
     * Records the condition's coordinates and mac before the location screen opens, so the result
     * can be compared with them. No sub-linkage extras are added here.
     */
    private void intent2EditLoaction(LinkageCondition linkageCondition, int position) {
        initLocation = linkageCondition.getLongitudeAndlatitude();
        initMac = linkageCondition.getMac();
        Intent intent = new Intent(BaseLinkageEditActivity.this, HouseLocationActivity.class);
        intent.putExtra("linkage_condition", linkageCondition);
        intent.putExtra("position", position);
        startActivityForResult(intent, LINKAGE_LOCATION_REQUEST_CODE);
    }


    /**
     * 处理条件的点击事件
     *
     * @param linkageCondition
     * @param position
     * @param bundle
     */
    private void linkageConditionClick(LinkageCondition linkageCondition, int position, Bundle bundle) {
        if (linkageCondition.getType().equals("R") || linkageCondition.getType().equals("D")) {
            if (linkageCondition.getDevice().getSubType().equals("7003")) {
                showTemperaturePickers(linkageCondition, bundle);
            } else if (linkageCondition.getDevice().getSubType().equals("7004") || linkageCondition.getDevice().getSubType().equals("7007")) {
                showHumidityPickers(linkageCondition, bundle);
            } else if (linkageCondition.getDevice().getType().equals("10005") || linkageCondition.getDevice().getType().equals("10006")
                    || linkageCondition.getDevice().getType().equals("10004") || linkageCondition.getDevice().getType().equals("00007")
                    || Utils.isMusicDevice(linkageCondition.getDevice().getSubType())) {
                showThrPickerDialog(linkageCondition, bundle);
            } else {
                showDoublePickers(linkageCondition, bundle);
            }
        } else if (linkageCondition.getType().equals("T")) {
            intent2EditTimeActivity(linkageCondition, position, bundle);
        } else if (linkageCondition.getType().equals("U")) {
            // Reloads the current house before the sun-time screen opens.
            mCurHouseInfo = HomeTaskHandler.getInstance().getCurHouse(this);
            intent2EditSunTimeActivity(linkageCondition, position, bundle);
        } else if (linkageCondition.getType().equals("L")) {
            intent2EditLoaction(linkageCondition, position);

        } else if (linkageCondition.getType().equals("E")) {
            switch (linkageCondition.getTypeNo()) {
                case "1":
                    showTemperaturePickers(linkageCondition, bundle);
                    break;
                case "2":
                    showHumidityPickers(linkageCondition, bundle);
                    break;
                case "3":
                case "4":
                    showDoublePickers(linkageCondition, bundle);
                    break;
            }

        }
    }

    /**
     * @param linkageCondition
     * @param bundle
     */
    private void showTemperaturePickers(LinkageCondition linkageCondition, Bundle bundle) {
        MulPickerDialog mulPickerDialog = MulPickerDialog.newInstance();

        mTimingModelOptions = new ArrayList<>();
        if (!linkageCondition.getType().equals("E") && bundle.getString("unique_uuid") == null) {
            mTimingModelOptions.add(getString(R.string.become));
            mTimingModelOptions.add(getString(R.string.at_this_point_just));
        } else {
            mTimingModelOptions.add(getString(R.string.at_this_point_just));
        }
        String[] keyOptions = mTimingModelOptions.toArray(new String[mTimingModelOptions.size()]);


        int selectedOperatorPosition = 0;

        if (Integer.valueOf(linkageCondition.getIsStartup()) == 1) {
            selectedOperatorPosition = 0;
        } else {
            selectedOperatorPosition = 1;
        }

        final Map<String, String> map = LinkageUtils.getLinkageAllStringHm(this, linkageCondition);


        mTimingModelValues = new String[map.keySet().size()];

        Object[] obsT = map.keySet().toArray();

        int index = 0;
        int selectedConditionPosition = 0;

        // The preselected condition is the first map entry whose value equals the condition key,
        // and 0 when none matches. The keys are copied into mTimingModelValues in the map's
        // iteration order, which the callback indexes later.
        for (Object obT : obsT) {
            mTimingModelValues[index] = String.valueOf(obT);
            if (selectedConditionPosition == 0) {
                if (map.get(mTimingModelValues[index]).equals(linkageCondition.getConditionKey())) {
                    selectedConditionPosition = index;
                }
            }
            index++;
        }

        String[] minTemperatures = getResources().getStringArray(R.array.min_temperature_value);
        String[] maxTemperatures = getResources().getStringArray(R.array.max_temperature_value);
        String startConditionVal = linkageCondition.getStartConditionVal();
        String endConditionVal = linkageCondition.getEndConditionVal();
        int minIndex = 0;
        // The minimum defaults to index 0 when the start value is empty, and the maximum defaults
        // to the last index when the end value is empty. For example, start "20" selects the "20℃"
        // entry, if the array has one.
        for (int i = 0; i < minTemperatures.length; i++) {
            if (startConditionVal.isEmpty()) {
                minIndex = 0;
            }
            if (minTemperatures[i].equals(startConditionVal + "℃")) {
                minIndex = i;
            }
        }
        int maxIndex = 0;
        for (int i = 0; i < maxTemperatures.length; i++) {
            if (endConditionVal.isEmpty()) {
                maxIndex = maxTemperatures.length - 1;
            }
            if (maxTemperatures[i].equals(endConditionVal + "℃")) {
                maxIndex = i;
            }
        }
        // Section mode "1" opens the dialog on the section view, and setShowTemp switches it to
        // temperature ranges.
        mulPickerDialog.setShowSection(linkageCondition.getConditionSelectMode().equals("1"));
        mulPickerDialog.setShowTemp(true);
        mulPickerDialog.setValues(keyOptions, mTimingModelValues, keyOptions, minTemperatures, maxTemperatures);
        mulPickerDialog.setSelected(selectedOperatorPosition, selectedConditionPosition, selectedOperatorPosition, minIndex, maxIndex);
        mulPickerDialog.show(getSupportFragmentManager(), "tg6");
        mulPickerDialog.setPickerDialogInterface((optionIndexDialogType, optionIndexA, optionIndexB, optionIndexC, optionIndexD, isSelectSection) -> {
            if (linkageCondition.getType().equals("E")) {
                linkageCondition.setIsStartup("0");
            } else {
                // For types other than "E", isStartup comes from column B in range mode and from
                // the dialog-type column in section mode; index 0 maps to "1". For example, range
                // mode with B = 0 stores "1".
                linkageCondition.setIsStartup(String.valueOf(!isSelectSection ? optionIndexB == 0 ? 1 : 0 : optionIndexDialogType == 0 ? 1 : 0));
            }
            String startValue = "";
            String endValue = "";
            // The first minimum entry means no lower bound and the last maximum entry means no
            // upper bound. When both ends are unbounded the start becomes "8". For example, C = 0
            // and D = last gives start "8" and end "".
            if (optionIndexC != 0) {
                startValue = minTemperatures[optionIndexC].split("℃")[0];
            }
            if (optionIndexD != (maxTemperatures.length - 1)) {
                endValue = maxTemperatures[optionIndexD].split("℃")[0];
            } else {
                if (optionIndexC == 0) {
                    startValue = "8";
                }
            }
            // In range mode a start greater than the end shows a prompt and leaves the dialog
            // open. Otherwise section mode stores the chosen key and clears both bounds, while
            // range mode "2" stores the bounds, and the dialog closes.
            if (!startValue.isEmpty() && !endValue.isEmpty() && Integer.parseInt(startValue) > Integer.parseInt(endValue) && !isSelectSection) {
                DialogUtil.showPormptDialog(this, R.string.toast_linkage_temperture);
            } else {
                if (isSelectSection) {
                    linkageCondition.setConditionKey(map.get(mTimingModelValues[optionIndexA]));
                    linkageCondition.setConditionSelectMode("1");
                    linkageCondition.setStartConditionVal("");
                    linkageCondition.setEndConditionVal("");
                } else {
                    linkageCondition.setConditionSelectMode("2");
                    linkageCondition.setStartConditionVal(startValue);
                    linkageCondition.setEndConditionVal(endValue);
                }
                if (bundle.getString("unique_uuid") == null) {
                    refreshAdapter();
                } else {
                    childAdapterNotify(bundle);
                }
                mulPickerDialog.dismiss();

            }
        });
    }

    /**
     * @param linkageCondition
     * @param bundle
     */
    private void showHumidityPickers(LinkageCondition linkageCondition, Bundle bundle) {
        MulPickerDialog mulPickerDialog = MulPickerDialog.newInstance();
        mTimingModelOptions = new ArrayList<>();
        if (!linkageCondition.getType().equals("E") && bundle.getString("unique_uuid") == null) {
            mTimingModelOptions.add(getString(R.string.become));
            mTimingModelOptions.add(getString(R.string.at_this_point_just));
        } else {
            mTimingModelOptions.add(getString(R.string.at_this_point_just));
        }
        String[] keyOptions = mTimingModelOptions.toArray(new String[mTimingModelOptions.size()]);


        int selectedOperatorPosition = 0;

        if (Integer.valueOf(linkageCondition.getIsStartup()) == 1) {
            selectedOperatorPosition = 0;
        } else {
            selectedOperatorPosition = 1;
        }

        final Map<String, String> map = LinkageUtils.getLinkageAllStringHm(this, linkageCondition);

        mTimingModelValues = new String[map.keySet().size()];
        Object[] obsT = map.keySet().toArray();
        int index = 0;
        int selectedConditionPosition = 0;
        for (Object obT : obsT) {
            mTimingModelValues[index] = String.valueOf(obT);
            if (selectedConditionPosition == 0) {
                if (map.get(mTimingModelValues[index]).equals(linkageCondition.getConditionKey())) {
                    selectedConditionPosition = index;
                }
            }
            index++;
        }

        // Subtype 7007 uses the illuminance option array. Every other device uses 101 generated
        // entries, "0%" to "100%", and the same array supplies both the minimum and the maximum
        // column.
        String[] minTemperatures;
        if (linkageCondition.getDevice() != null && linkageCondition.getDevice().getSubType().equals("7007")) {
            minTemperatures = getResources().getStringArray(R.array.illuminance_options);
        } else {
            minTemperatures = new String[101];
            for (int i = 0; i < minTemperatures.length; i++) {
                minTemperatures[i] = i + "%";
            }
        }

        String startConditionVal = linkageCondition.getStartConditionVal();
        String endConditionVal = linkageCondition.getEndConditionVal();
        int minIndex = 0;
        int maxIndex = 0;
        // The unit suffix is stripped before matching, so "35%" matches a stored "35". A bound
        // that matches nothing stays at index 0.
        for (int i = 0; i < minTemperatures.length; i++) {
            if (linkageCondition.getDevice() != null && linkageCondition.getDevice().getSubType().equals("7007")) {
                String min = minTemperatures[i].split("lux")[0];
                if (min.equals(startConditionVal)) {
                    minIndex = i;
                }
                if (min.equals(endConditionVal)) {
                    maxIndex = i;
                }
            } else {
                String min = minTemperatures[i].split("%")[0];
                if (min.equals(startConditionVal)) {
                    minIndex = i;
                }
                if (min.equals(endConditionVal)) {
                    maxIndex = i;
                }
            }


        }
        mulPickerDialog.setShowSection(linkageCondition.getConditionSelectMode().equals("1"));
        mulPickerDialog.setValues(keyOptions, mTimingModelValues, keyOptions, minTemperatures, minTemperatures);
        mulPickerDialog.setSelected(selectedOperatorPosition, selectedConditionPosition, selectedOperatorPosition, minIndex, maxIndex);
        mulPickerDialog.show(getSupportFragmentManager(), "tg5");
        mulPickerDialog.setPickerDialogInterface((optionIndexDialogType, optionIndexA, optionIndexB, optionIndexC, optionIndexD, isSelectSection) -> {

            if (linkageCondition.getType().equals("E")) {
                linkageCondition.setIsStartup("0");
            } else {
                linkageCondition.setIsStartup(String.valueOf(!isSelectSection ? optionIndexB == 0 ? 1 : 0 : optionIndexDialogType == 0 ? 1 : 0));
            }
            String startValue = "";
            String endValue = "";
            if (linkageCondition.getDevice() != null && linkageCondition.getDevice().getSubType().equals("7007")) {
                // Both ends are parsed as integers below, so every entry must be a number once its
                // suffix is removed.
                startValue = minTemperatures[optionIndexC].split("lux")[0];
                endValue = minTemperatures[optionIndexD].split("lux")[0];
            } else {
                startValue = minTemperatures[optionIndexC].split("%")[0];
                endValue = minTemperatures[optionIndexD].split("%")[0];
            }
            // Unlike the temperature picker, both ends are always set here, so the comparison runs
            // without an emptiness check.
            if (Integer.parseInt(startValue) > Integer.parseInt(endValue) && !isSelectSection) {
                DialogUtil.showPormptDialog(this, R.string.toast_linkage_temperture);
            } else {
                if (isSelectSection) {
                    linkageCondition.setConditionKey(map.get(mTimingModelValues[optionIndexA]));
                    linkageCondition.setConditionSelectMode("1");
                    linkageCondition.setStartConditionVal("");
                    linkageCondition.setEndConditionVal("");
                } else {
                    linkageCondition.setConditionSelectMode("2");
                    linkageCondition.setStartConditionVal(startValue);
                    linkageCondition.setEndConditionVal(endValue);
                }
                if (bundle.getString("unique_uuid") == null) {
                    refreshAdapter();
                } else {
                    childAdapterNotify(bundle);
                }
                mulPickerDialog.dismiss();
            }
        });
    }

    /***
     * 显示三级条件选择框
     *
     * @param linkageCondition
     * @param bundle
     */
    private void showThrPickerDialog(LinkageCondition linkageCondition, Bundle bundle) {
        int selectedOperatorPosition = 0;
        int selectedKeyPosition = 0;
        int selectedConditionPosition = 0;//条件下标

        TbDevice tbDevice = linkageCondition.getDevice();
        if (tbDevice != null) {
            viewTypePicker = tbDevice.getSubType();
            deviceType = tbDevice.getType();
        }
        if ("D".equals(linkageCondition.getType())) {
            selectedConditionPosition = Integer.parseInt(linkageCondition.getConditionKey());
        } else {
            if ("1".equals(linkageCondition.getIsStartup())) {
                selectedOperatorPosition = 1;
            } else if (!viewTypePicker.equals("9106")) {
                selectedKeyPosition = 1;
            }
            String linkageConditionKey = linkageCondition.getConditionKey();

            if (linkageConditionKey != null && !linkageConditionKey.isEmpty() && Integer.parseInt(linkageConditionKey) > 0 && Integer.parseInt(linkageConditionKey) <= 3) {
                selectedConditionPosition = Integer.parseInt(linkageConditionKey) - 1;
            } else {
                selectedConditionPosition = 0;
            }
        }

        // powerMap maps an operator label to a map from key label to option names, which feeds the
        // three linked columns of the dialog.
        LinkedHashMap<String, String[]> windMap = new LinkedHashMap<>();

        LinkedHashMap<String, LinkedHashMap<String, String[]>> powerMap = new LinkedHashMap<>();
        LinkedHashMap<String, String[]> switchMap = new LinkedHashMap<>();

        String[] strsTemp = {getString(R.string.cold), getString(R.string.moderate), getString(R.string.veryhot)};
        String[] strsSwitch = {getString(R.string.device_close), getString(R.string.device_open)};
        windMap.put(getString(R.string.wd), strsTemp);

        String[] keyOptions = null;
        // The subtype is parsed as an integer, so it must be numeric. Only devices with
        // temperature, charts, no music and a type other than 00007 get the temperature column.
        if (!AirOperateValueUtils.hasNoTemp(Integer.parseInt(viewTypePicker)) && !AirFreshOperateValueUtils.hasNoChart(Integer.parseInt(viewTypePicker)) && !Utils.isMusicDevice(viewTypePicker) && !deviceType.equals("00007")) {

            // The two-operator layout is used only for the main linkage and for subtypes other
            // than 9106. Sub-linkages and 9106 get a single operator, and 9106 also loses the
            // temperature key.
            if (bundle.getString("unique_uuid") == null && !viewTypePicker.equals("9106")) {
                keyOptions = new String[2];
                keyOptions[0] = getString(R.string.at_this_point_just);
                keyOptions[1] = getString(R.string.become);

                switchMap.put(getString(R.string.kt_kg), strsSwitch);
                switchMap.put(getString(R.string.wd), strsTemp);

                powerMap.put(getString(R.string.become), windMap);
                powerMap.put(getString(R.string.at_this_point_just), switchMap);

            } else {
                keyOptions = new String[1];
                keyOptions[0] = getString(R.string.at_this_point_just);

                switchMap.put(getString(R.string.kt_kg), strsSwitch);

                if (!viewTypePicker.equals("9106")) {
                    switchMap.put(getString(R.string.wd), strsTemp);
                }
                powerMap.put(getString(R.string.at_this_point_just), switchMap);

            }
        } else {
            //没有温度的触发选项
            keyOptions = new String[1];
            keyOptions[0] = getString(R.string.at_this_point_just);
            switchMap.put(getString(R.string.kt_kg), strsSwitch);
            powerMap.put(getString(R.string.at_this_point_just), switchMap);
        }

        // isStartup becomes column A's index. A = 0 with B = 0 turns the condition into type "D"
        // with key C. Any other choice makes it type "R" with key C + 1, so A = 1, B = 0, C = 2
        // gives "R" with key "3". The type can therefore change between "D" and "R" here.
        ThrPickerDialog pickerDialog = DialogUtil.showPickerDialog(getSupportFragmentManager(), keyOptions, powerMap, selectedOperatorPosition, selectedKeyPosition, selectedConditionPosition, (optionIndexA, optionIndexB, optionIndexC, optionIndexD) -> {
            linkageCondition.setIsStartup(String.valueOf(optionIndexA));

            if (optionIndexA == 0 && optionIndexB == 0) {
                linkageCondition.setType("D");
                linkageCondition.setConditionKey(String.valueOf(optionIndexC));
            } else {
                linkageCondition.setType("R");
                linkageCondition.setConditionKey(String.valueOf(optionIndexC + 1));
            }

            if (bundle.getString("unique_uuid") == null) {
                refreshAdapter();
            } else {
                childAdapterNotify(bundle);
            }
        });
        pickerDialog.setType(1);
        // The parameter button opens ParameterAdjustmentActivity for the condition's device, so
        // the device must be non-null when it is tapped.
        if (hasParamSet(deviceType, viewTypePicker, linkageCondition.getType())) {

            pickerDialog.setParamVisible(true);
            pickerDialog.setPickerDialogParamInterface(new ThrPickerDialog.PickerDialogParamInterface() {
                @Override
                public void onPickerParam(int optionIndexA, int optionIndexB, int optionIndexC) {
                    Intent intent = new Intent(BaseLinkageEditActivity.this, ParameterAdjustmentActivity.class);
                    intent.putExtra("device_no", linkageCondition.getDevice().getDeviceNo());
                    startActivity(intent);

                }
            });
        }
    }

    /**
     * Returns false for the listed subtypes and types, for "E" conditions and for devices that
     * accept only "D" conditions. Both callers pass viewTypePicker as subType, so the field and
     * the parameter hold the same value.
     */
    private boolean hasParamSet(String type, String subType, String linkageType) {
        return !subType.equals("9027") && !type.equals("10003") && !viewTypePicker.equals("9099") && !subType.equals("9149")
                && !subType.equals("9159") && !subType.equals("6013") && !linkageType.equals("E") && !subType.equals("9106") && !Utils.isLinkageOnleyTypeDDevice(type, subType);
    }

    /**
     * @param linkageExecute
     * @param bundle
     */
    private void showExecuteDoublePickers(LinkageExecute linkageExecute, Bundle bundle) {
        int selectedOperatorPosition = 0;
        String linkageExecuteType = linkageExecute.getType();
        List<DeviceActChild> childList = new ArrayList<>();
        mTimingModelOptions = new ArrayList<>();
        String[] keyOptions = null;
        if (linkageExecuteType.equals("R") || linkageExecuteType.equals("F")) {
            DeviceCmdsResult deviceCmdsResult = linkageExecute.getDeviceCmdsResult();
            String key = linkageExecute.getKey();
            String action2 = linkageExecute.getAction();
            String value2 = linkageExecute.getValue();
            // Nothing opens when the device has no commands or every command has an empty child
            // list.
            if (deviceCmdsResult == null || deviceCmdsResult.getDevacts() == null || deviceCmdsResult.getDevacts().size() <= 0) {
                return;
            }
            if (deviceCmdsResult.getDevacts().size() == 1) {
                childList = deviceCmdsResult.getDevacts().get(0).getChildren();//获取明细集合
            } else if (deviceCmdsResult.getDevacts().size() > 1) {
                for (DeviceAct deviceAct : deviceCmdsResult.getDevacts()) {//获取明细集合
                    childList.addAll(deviceAct.getChildren());
                }
            }
            if (childList == null || childList.size() <= 0) {
                return;
            }
            for (int i = 0; i < childList.size(); i++) {
                DeviceActChild deviceActChild = childList.get(i);
                String key1 = "";
                if (deviceCmdsResult.getDevacts().size() == 1) {
                    key1 = deviceCmdsResult.getDevacts().get(0).getKey();
                } else if (deviceCmdsResult.getDevacts().size() > 1) {
                    key1 = DeviceAct.getFlatChildActKey(deviceCmdsResult.getDevacts(), i);
                }
                String actionName1 = deviceActChild.getName();
                String action1 = deviceActChild.getAction();
                String value1 = deviceActChild.getValue();
                mTimingModelOptions.add(actionName1);
                if (key1.equals(key) && action1.equals(action2) && value1.equals(value2)) {
                    selectedOperatorPosition = i;
                }
            }
            keyOptions = mTimingModelOptions.toArray(new String[mTimingModelOptions.size()]);

        } else if (linkageExecuteType.equals("P")) {
            mTimingModelOptions.add(getString(R.string.execute));

            keyOptions = mTimingModelOptions.toArray(new String[mTimingModelOptions.size()]);
        }
        mTimingModelValues = getResources().getStringArray(R.array.pattern_delay_options_later);
        List<String> mTimingModelValuesList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.pattern_delay_values_options)));
        // The preselected delay is -1 when the stored delay is not among the option values.
        int selectedConditionPosition = mTimingModelValuesList.indexOf(linkageExecute.getDelayTime());

        List<DeviceActChild> finalChildList = childList;
        DialogUtil.showPickerDialog(getSupportFragmentManager(), mTimingModelValues, keyOptions, selectedConditionPosition, selectedOperatorPosition, new PickerDialog.PickerDialogInterface() {

            @Override
            public void onPickerSelected(int optionIndexA, int optionIndexB, int optionIndexC) {
                int delayIndex = optionIndexA;
                int exeActionIndex = optionIndexB;

                // Column B indexes the same flat list used to build the options, so the chosen
                // child and its key line up.
                if (linkageExecuteType.equals("R") || linkageExecuteType.equals("F")) {
                    DeviceActChild deviceActChild = finalChildList.get(exeActionIndex);
                    List<DeviceAct> devacts = linkageExecute.getDeviceCmdsResult().getDevacts();
                    String key = "";
                    if (devacts.size() == 1) {
                        key = devacts.get(0).getKey();
                    } else if (devacts.size() > 1) {
                        key = DeviceAct.getFlatChildActKey(devacts, exeActionIndex);
                    }

                    String actionName = deviceActChild.getAction();
                    String value = deviceActChild.getValue();

                    linkageExecute.setKey(key);
                    linkageExecute.setAction(actionName);
                    linkageExecute.setValue(value);
                }
                linkageExecute.setActName(mTimingModelOptions.get(optionIndexB));

                linkageExecute.setDelayTime(getResources().getStringArray(R.array.pattern_delay_values_options)[delayIndex]);//延时时间
                if (bundle.getString("unique_uuid") == null) {
                    refreshAdapter();
                } else {
                    childAdapterNotify(bundle);
                }
            }
        });
    }

    /***
     * 显示条件设备的双级选择框
     *
     * @param linkageCondition
     * @param bundle
     */
    private void showDoublePickers(LinkageCondition linkageCondition, Bundle bundle) {
        int selectedOperatorPosition = 0;
        mTimingModelOptions = new ArrayList<>();
        int selectedConditionPosition = 0;
        TbDevice tbDevice = linkageCondition.getDevice();
        if (tbDevice != null) {
            viewTypePicker = tbDevice.getSubType();
            deviceType = tbDevice.getType();
        }
        if (viewTypePicker.equals("9027") || viewTypePicker.equals("9099") || viewTypePicker.equals("9149") || viewTypePicker.equals("9159") || deviceType.equals("10003")) {

            mTimingModelOptions.add(getString(R.string.become));

        } else {

            if (Utils.isLinkageOnleyTypeDDevice(deviceType, viewTypePicker)) {
                mTimingModelOptions.add(getString(R.string.at_this_point_just));
            } else if (linkageCondition.getType().equals("E") && (linkageCondition.getTypeNo().equals("3") || linkageCondition.getTypeNo().equals("4"))
                    || bundle.getString("unique_uuid") != null) {
                mTimingModelOptions.add(getString(R.string.at_this_point_just));
            } else {

                mTimingModelOptions.add(getString(R.string.become));
                mTimingModelOptions.add(getString(R.string.at_this_point_just));
            }
        }
        String[] keyOptions = mTimingModelOptions.toArray(new String[mTimingModelOptions.size()]);

        // 0 when isStartup is "1" and 1 otherwise, whatever the number of options.
        selectedOperatorPosition = Integer.valueOf(linkageCondition.getIsStartup()) == 1 ? 0 : 1;


        final Map<String, String> map = LinkageUtils.getLinkageAllStringHm(this, linkageCondition);

        mTimingModelValues = new String[map.keySet().size()];

        Object[] obs = map.keySet().toArray();

        int index = 0;

        for (Object ob : obs) {
            mTimingModelValues[index] = String.valueOf(ob);
            if (selectedConditionPosition == 0) {
                if (map.get(mTimingModelValues[index]).equals(linkageCondition.getConditionKey())) {
                    selectedConditionPosition = index;
                }
            }
            index++;
        }

        // isStartup is "1" for subtype 9027 and type 10003. It is "0" for "E" typeNo 3 or 4 and
        // for devices that accept only "D". Otherwise it follows column A, with index 0 giving
        // "1". For example, subtype 9149 shows only "become", and choosing it stores "1" through
        // that last rule.
        PickerDialog pickerDialog = DialogUtil.showPickerDialogInit(getSupportFragmentManager(), keyOptions, mTimingModelValues, selectedOperatorPosition, selectedConditionPosition, (optionIndexA, optionIndexB, optionIndexC) -> {
            if (viewTypePicker.equals("9027") || deviceType.equals("10003")) {
                linkageCondition.setIsStartup("1");
            } else {
                if (linkageCondition.getType().equals("E") && (linkageCondition.getTypeNo().equals("3") || linkageCondition.getTypeNo().equals("4"))) {
                    linkageCondition.setIsStartup("0");
                } else if (Utils.isLinkageOnleyTypeDDevice(deviceType, viewTypePicker)) {
                    linkageCondition.setIsStartup("0");
                } else {
                    linkageCondition.setIsStartup(String.valueOf(optionIndexA == 0 ? 1 : 0));
                }
            }
            // The stored key is the map value behind the chosen label, looked up through
            // mTimingModelValues as it was built above.
            linkageCondition.setConditionKey(map.get(mTimingModelValues[optionIndexB]));

            if (bundle.getString("unique_uuid") == null) {
                refreshAdapter();
            } else {
                childAdapterNotify(bundle);
            }
        });
        if (hasParamSet(deviceType, viewTypePicker, linkageCondition.getType())) {
            pickerDialog.setParamVisible(true);
            pickerDialog.setPickerDialogParamInterface(new PickerDialog.PickerDialogParamInterface() {

                @Override
                public void onPickerParam(int optionIndexA, int optionIndexB, int optionIndexC) {
                    Intent intent = new Intent(BaseLinkageEditActivity.this, ParameterAdjustmentActivity.class);
                    intent.putExtra("device_no", linkageCondition.getDevice().getDeviceNo());
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * The sun-time editor gets the condition, its position and the sub-linkage extras, and returns
     * them under EDIT_SUN_TIME_REQUEST_CODE.
     */
    private void intent2EditSunTimeActivity(LinkageCondition linkageCondition, int position, Bundle bundle) {
        Intent intent = new Intent(BaseLinkageEditActivity.this, LinkageEditSunTimeActivity.class);
        intent.putExtra("linkage_sun_time", linkageCondition);
        intent.putExtra("position", position);
        intent.putExtra("child_linkage_unique_tag", bundle.getString("unique_uuid"));
        intent.putExtra("child_linkage_tag", bundle.getInt("child_linkage_tag"));
        startActivityForResult(intent, EDIT_SUN_TIME_REQUEST_CODE);
    }

    /**
     * The time editor works the same way, returning its result under EDIT_TIME_REQUEST_CODE.
     */
    private void intent2EditTimeActivity(LinkageCondition linkageCondition, int position, Bundle bundle) {
        Intent intent = new Intent(BaseLinkageEditActivity.this, LinkageEditTimeActivity.class);
        intent.putExtra("linkage_time", linkageCondition);
        intent.putExtra("position", position);
        intent.putExtra("child_linkage_unique_tag", bundle.getString("unique_uuid"));
        intent.putExtra("child_linkage_tag", bundle.getInt("child_linkage_tag"));
        startActivityForResult(intent, EDIT_TIME_REQUEST_CODE);
    }

    /***
     * 开关联动绑定清空时，调后台接口执行删除操作，返回为成功则改变adapter相关数据
     *
     * @param linkageNo
     * @param switchConditions
     */
    protected void deleteSwitchConditions(String linkageNo, List<LinkageCondition> switchConditions) {
        String[] conditionNos = new String[switchConditions.size()];
        for (int i = 0; i < switchConditions.size(); i++) {
            conditionNos[i] = switchConditions.get(i).getConditionNo();
        }
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
            LinkageRequestUtils.deleteLinkageSwitchConditions(this, mCurHouseInfo.getHomeID(), linkageNo, conditionNos, new MyObserver(this, true) {

                @Override
                public void onSuccess(THResult result) {
                    BaseLinkageEditActivity.this.switchConditions = null;
                    switchCount = 0;
                    allAdapter.setSwitchCount(switchCount);
                    for (Iterator<LinkageCondition> it = linkage.getConditions().iterator(); it.hasNext(); ) {
                        LinkageCondition c = it.next();
                        if (c.getType() != null && c.getType().toUpperCase().equals("S")) {
                            it.remove();
                        }
                    }
                    if (linkage.getConditions().size() == 0) {
                        linkage.getConditions().add(new LinkageCondition(Parcel.obtain()));
                    }
                    switchBindings.clear();
                    allAdapter.setMainLinkage(linkage);
                    refreshAdapter();
                }

                @Override
                public void onFail(Throwable e, String errorMsg) {
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    /**
     * The linkage is marked as in use before upload. The wait dialog is hidden in onFinish whether
     * the upload succeeds or fails. On success the "linkage" object in the response body is parsed
     * with Gson, its geofences are registered again, and it is returned to the caller as
     * "linkagetrigger" with RESULT_OK before the screen closes. A failure or an empty body leaves
     * the screen open.
     */
    protected void updateLinkage(Linkage linkage, List<LinkageSCs> childLinkageList, List<SwitchBinding> switchBindingList) {
        if (mCurHouseInfo != null && mCurHouseInfo.getHomeID() != null) {
            String houseId = mCurHouseInfo.getHomeID();
            if (linkage != null) {
                linkage.setIsUse("1");
                showWaitDialog(R.string.wait_info);
                LinkageRequestUtils.updateLinkage(this, houseId, linkage, childLinkageList, switchBindingList, new MyObserver(this, true) {

                    @Override
                    public void onFinish() {
                        hideWaitDialog();
                    }

                    @Override
                    public void onSuccess(THResult result) {
                        if (result != null && result.getBody() != null) {
                            if (result.getBody().get("linkage") != null) {
                                JsonElement linkageElement = result.getBody().get("linkage");
                                Gson gson = new Gson();
                                Linkage responLinkage = gson.fromJson(linkageElement, Linkage.class);
                                if(responLinkage!=null){
                                    removeOriginalFence(responLinkage);
                                    Intent intent = new Intent();
                                    intent.putExtra("linkagetrigger", responLinkage);
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }

                            }
                        }
                    }

                    @Override
                    public void onFail(Throwable e, String errorMsg) {
                    }
                });
            }
        }
    }

    /**
     * Deletes the geofences of the current linkage number, then adds one geofence for each "L"
     * condition of the given linkage. The coordinates are the two parts of its coordinate string,
     * split at ":". The tag is username:linkageNo:conditionNo, so each condition has its own
     * fence.
     */
    private void removeOriginalFence(Linkage responseLinkage) {
        List<LinkageCondition> linkageConditionList = responseLinkage.getConditions();
        boolean hasGeographical = false;
        boolean userposition = false;
        String username = SharedPreferenceUtils.getUsername(BaseLinkageEditActivity.this);
        for (LinkageCondition linkageCondition : linkageConditionList) {
            if ("L".equals(linkageCondition.getType())) {
                hasGeographical = true;
            }
        }
        // userposition becomes true when any recorded location condition is marked as changed;
        // null entries are skipped.
        for (String conditionNo : locationChangeMap.keySet()) {
            Boolean newValue = locationChangeMap.get(conditionNo);
            if (newValue == null) continue;
            if (!userposition) {
                userposition = newValue;
            }
        }
        MapGeoFenceManager.getInstance(this).deleteSingleLinkageGeoFence(linkage.getLinkageNo());
        if (hasGeographical) {
            for (LinkageCondition linkageCondition : linkageConditionList) {
                if ("L".equals(linkageCondition.getType())) {
                    String latitudeAndlatitude[] = linkageCondition.getLongitudeAndlatitude().split(":");
                    String UniqueTag = username + ":" + linkage.getLinkageNo() + ":" + linkageCondition.getConditionNo();
                    GeographicalLinkages geographicalLinkages = new GeographicalLinkages();
                    geographicalLinkages.setType(linkageCondition.getConditionKey());
                    geographicalLinkages.setLinkageNo(linkage.getLinkageNo());
                    geographicalLinkages.setMac(linkageCondition.getMac());
                    // When the position changed, a boolean under the linkage number records
                    // whether the condition key is "2". Every "L" condition writes the same key,
                    // so the last one decides.
                    if (userposition) {
                        boolean leave = "2".equals(linkageCondition.getConditionKey());
                        SharedPreferenceUtils.saveSharedPreference(this, linkage.getLinkageNo(), linkage.getLinkageNo(), leave);


                    }
                    MapGeoFenceManager.getInstance(this).addSingleLinkageGeoFence(Double.parseDouble(latitudeAndlatitude[0]), Double.parseDouble(latitudeAndlatitude[1]),
                            UniqueTag, geographicalLinkages);
                }
            }
        }
    }

    /**
     * position is an adapter position, so the list index is one less. For example, position 2
     * removes the second sub-linkage, which is list index 1. The list and the whole adapter are
     * refreshed only after the user confirms.
     */
    private void showDeleteChildDialog(List<LinkageSCs> childList, int position) {
        DialogUtil.showPormptDialog(this, R.string.child_linkage_delete, R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                childList.remove(position - 1);
                allAdapter.setDataSetList(childList);
                allAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 记录定位条件的初始经纬度，并标记为未变化
     */
    private void initLocationData() {
        // Conditions that share a condition number share one entry, and the later condition wins.
        for (LinkageCondition condition : linkage.getConditions()) {
            if ("L".equals(condition.getType())) {
                locationMap.put(condition.getConditionNo(), condition.getLongitudeAndlatitude());
                locationChangeMap.put(condition.getConditionNo(), false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 按下时若需要隐藏输入法，则隐藏软键盘并清除输入框焦点
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获得当前焦点所在的控件
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev) && hideInputMethod(this, v)) {
                EditText view = (EditText) v;
                view.setCursorVisible(false);
                view.clearFocus();
                return true;
            }

        }
        return super.dispatchTouchEvent(ev);
    }


}
