/*
 * Hosts a binding settings screen. It loads the shared base_setting layout, inflates the
 * subclass's item layout into item_fragment and binds the subclass's views against that item view.
 * init reads the target from the launching intent: a device, pattern, local pattern or linkage
 * number plus a bind_type letter. It resolves the matching object from the local database or from
 * the intent, then hands off to the subclass through initView. Server replies from
 * loadSwitchSettings and switchTerminal come back through the overridable hooks
 * initBindingObjectList, initBindingMenuList and terminalChanged, which do nothing here.
 */
package com.telsanex.v5.device.setting.binding;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.coordinator.TbCoordinator;
import com.telsanex.networkmodule.bean.device.SwitchBinding;
import com.telsanex.networkmodule.bean.device.TbDevice;
import com.telsanex.networkmodule.bean.linkage.Linkage;
import com.telsanex.networkmodule.bean.pattern.TbLocalPattern;
import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.BindingRequestUitls;
import com.telsanex.networkmodule.network.task.DeviceTaskHandler;
import com.telsanex.networkmodule.network.task.PatternTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.main.WebViewActivity;

import java.util.List;

public abstract class BaseBindingActivity extends ToolbarActivity {

    protected String homeId;    // 家庭ID
    protected boolean bindingFlag = false;    // 是否完成配对 TODO 没有使用

    /**
     * Decides which number loadSwitchSettings sends and which object init loads. It stays
     * TYPE_DEVICE unless the intent carries a bind_type extra. The one-letter codes below are the
     * values exchanged in that extra and in the server request.
     */
    protected volatile String bindType = TYPE_DEVICE;
    public static final String TYPE_DEVICE = "R";
    public static final String TYPE_PATTERN = "P";
    public static final String TYPE_LOCAL_PATTERN ="N";
    public static final String TYPE_LINKAGE = "L";

    public TbPattern pattern;
    public Linkage linkage;
    public TbDevice device;
    public TbLocalPattern localPattern;

    public String deviceNo;
    public String patternNo;
    public String linkageNo;

    public View rootView;
    public View itemView;
    public FrameLayout itemFragment;

    public abstract int getItemLayout();

    /**
     * Called once at the end of init, after the item views are bound and every intent-derived
     * field is set, so subclasses can read both.
     */
    public abstract void initView();

    @Override
    public void init() {
        setContentView(R.layout.base_setting);
        rootView = LayoutInflater.from(this).inflate(R.layout.base_setting, null);

        selectedStandradToolbar(true);
        initToolbar();
        setToolbarLeftButton();
        setToolbarRightButton(R.drawable.btn_nav_icon_help, view -> {
            goToHelpWeb();
        });

        itemFragment = (FrameLayout) findViewById(R.id.item_fragment);
        itemView = LayoutInflater.from(this).inflate(getItemLayout(), null);

        // Binding against itemView rather than the window lets subclass @BindView fields find
        // views in the item layout. It runs before initView, which would otherwise see null
        // fields.
        ButterKnife.bind(this, itemView);
        itemFragment.addView(itemView);

        //初始化对象
        Intent intent = getIntent();
        deviceNo = intent.getStringExtra("device_no");
        if (intent.getStringExtra("bind_type") != null) bindType = intent.getStringExtra("bind_type");

        patternNo = intent.getStringExtra("pattern_no");
        linkageNo = intent.getStringExtra("linkage_no");

        if (null != deviceNo) {
            device = DeviceTaskHandler.getInstance().getDeviceFromDBByDeviceNo(deviceNo);
        }

        // patternNo serves two bind types. bindType decides whether it is looked up as a TbPattern
        // or a TbLocalPattern, so at most one of pattern and localPattern is set.
        if (null != patternNo) {
            if (bindType.equals(TYPE_PATTERN)) {
                pattern = PatternTaskHandler.getInstance().getPatternFromDBByPatternNo(patternNo);
            }
        }

        if (null != patternNo) {
            if (bindType.equals(TYPE_LOCAL_PATTERN)) {
                localPattern = PatternTaskHandler.getInstance().getLocalPatternFromDBByPatternNo(patternNo);
            }
        }

        // A linkage is not looked up in the database. The whole object arrives as a parcelable
        // under linkage, read only when linkage_no is present.
        if (null != linkageNo) {
            linkage = intent.getParcelableExtra("linkage");
        }

        // homeId stays null without a current house, which makes loadSwitchSettings return early.
        if (mCurHouseInfo != null) {
            homeId = mCurHouseInfo.getHomeID();
        }

        initView();
    }

    @Override
    public void onBackPressed() {
        // Back finishes this screen directly instead of going through the superclass handling.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();
    }

    /**
     * =================================================================
     * Function：帮助页面
     * Param：no param
     * Return：no return type
     * =================================================================
     */
    private void goToHelpWeb() {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("webview_title", getResources().getString(R.string.switch_bind_tip));
        intent.putExtra("can_back", true);
        intent.putExtra("webview_url",
                "http://faq.example/#/mobile/problemhelp?problemID=5f2e510f-0995-45c4-a03c-ad3e367326e4");
        startActivity(intent);
    }

    public int getLayout() {
        return R.layout.base_setting;
    }

    /**
     * 开关数据
     *
     * @param bindings
     */
    protected void initBindingObjectList(List<SwitchBinding> bindings) {

    }

    /**
     * 界面选择数据
     *
     * @param coordinators
     */
    protected void initBindingMenuList(List<TbCoordinator> coordinators) {

    }

    /**
     * Hook run only after the server accepts a terminal change in switchTerminal, with the
     * coordinator that was chosen; empty here.
     */
    protected void terminalChanged(TbCoordinator tbCoordinator) {

    }

    /**
     * =================================================================
     * Function：切换终端
     * Param：
     * Return：
     * =================================================================
     */
    protected void switchTerminal(TbCoordinator coordinator) {
        // Each guard returns silently, before any dialog is shown: no current house, no home id,
        // no coordinator, or an empty terminal sequence. homeId is refreshed from the current
        // house first, so a later loadSwitchSettings uses it too.
        if (mCurHouseInfo == null) return;
        homeId = mCurHouseInfo.getHomeID();
        if (homeId == null) return;
        if (coordinator == null) return;
        final String terminalSequence = coordinator.getTerminalSequence();
        if (TextUtils.isEmpty(terminalSequence)) return;
        // The wait dialog is hidden in both onSuccess and onFail; onFinish does nothing.
        showWaitDialog(R.string.loading);
        BindingRequestUitls.changeTerminal(BaseBindingActivity.this, homeId, terminalSequence, new MyObserver(BaseBindingActivity.this) {
            @Override
            public void onSuccess(THResult result) {
                hideWaitDialog();
                terminalChanged(coordinator);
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
     * =================================================================
     * Function：加载绑定结果
     * Param：no param
     * Return：no return type
     * =================================================================
     */
    protected void loadSwitchSettings() {
        if (TextUtils.isEmpty(homeId)) {
            return;
        }

        String targetNo = "";

        // Picks the number that matches bindType; for example, bindType L with linkageNo 42 sends
        // 42. Both pattern types send patternNo. A bindType outside the four codes leaves targetNo
        // empty, so the request is skipped.
        switch (bindType) {
            case TYPE_DEVICE:
                targetNo = deviceNo;
                break;
            case TYPE_PATTERN:
                targetNo = patternNo;
                break;
            case TYPE_LINKAGE:
                targetNo = linkageNo;
                break;
            case TYPE_LOCAL_PATTERN:
                targetNo = patternNo;
                break;
        }

        if (TextUtils.isEmpty(targetNo)) {
            return;
        }

        BindingRequestUitls.getSwitchSettingsAndInit(this, homeId, bindType, targetNo, new MyObserver<THResult>(this, true) {
            @Override
            public void onSuccess(THResult result) {
                // A switchSettings value that is missing, not an array or empty reaches the
                // subclass as a null list, so initBindingObjectList must accept null.
                JsonArray bindingsArray = result.getBody().get("switchSettings") instanceof JsonArray ? (JsonArray) result.getBody().get("switchSettings") : null;
                if (!(null == bindingsArray || bindingsArray.size() <= 0)) {
                    java.lang.reflect.Type type = new TypeToken<List<SwitchBinding>>() {
                    }.getType();
                    List<SwitchBinding> bindings = new Gson().fromJson(bindingsArray, type);
                    initBindingObjectList(bindings);
                } else {
                    initBindingObjectList(null);
                }

                // Unlike the switch list, an empty terminals array does not call
                // initBindingMenuList at all, so the menu keeps whatever it showed before.
                JsonArray coordinatorArray = result.getBody().get("terminals").getAsJsonArray();
                if (!(null == coordinatorArray || coordinatorArray.size() <= 0)) {
                    java.lang.reflect.Type type = new TypeToken<List<TbCoordinator>>() {
                    }.getType();
                    List<TbCoordinator> coordinators = new Gson().fromJson(coordinatorArray, type);
                    initBindingMenuList(coordinators);
                }
            }

            // No hook is called on failure, so both lists keep their previous contents.
            @Override
            public void onFail(Throwable e, String errorMsg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

}
