/*
 * Hosts a wireless switch device's key panel inside a shared page layout, with subclasses
 * supplying the key layout, their view setup and whether a study mode exists. initPopupWindow
 * builds the page, adds the toolbar buttons, inflates the subclass's key layout, binds its views
 * and then calls initView. Study mode is a toggle whose state lives in the inherited isStudyMode
 * flag. Entering it opens StudyModeDesActivity unless a stored preference says to skip it, and
 * that activity is where the preference gets set.
 */
package com.telsanex.v5.device;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.util.Utils;

/**
 * 无线开关布局页面基类
 */
public abstract class BaseWirelessKeysActivity extends BaseBlockActivity {

    public static final String STUDY_MODE_TIP_NOT_SHOW = "study_mode_tip_not_show";
    public LinearLayout wirelessRootLayout;
    public FrameLayout itemFragment;
    public View itemView;
    private Unbinder bind;
    private RelativeLayout rlStudy;
    protected boolean isOrdinaryMember; // 当前是否为普通成员
    /**
     * 切换学习模式，首次进入学习模式时打开说明页
     *
     * @param tvStudyMode 为 true 时说明页显示电视学习说明
     */
    public void changeStudyMode(boolean tvStudyMode) {
        // While NeedUDP is set, study mode cannot change: a toast is shown and nothing is toggled
        // or opened.
        if (MyApp.NeedUDP) {
            ToastUtils.myToast(this, R.string.udp_conntected, false);
            return;
        }
        isStudyMode = !isStudyMode;
        toolbarRightTwoBtn.setBackgroundResource(isStudyMode ? R.drawable.btn_nav_icon_learnon : R.drawable.btn_nav_icon_learn);
        setToolbarLeftTitleText(isStudyMode);
        // The explanation page opens only when switching on, not off, and only until the user has
        // saved the "don't show again" choice.
        boolean isStudyModeTipNotShowCode = SharedPreferenceUtils.getIsStudyModeTipNotShowCode(this);
        if (isStudyMode && !isStudyModeTipNotShowCode) {
            Intent intent = new Intent(this, StudyModeDesActivity.class);
            if (tvStudyMode) {
                intent.putExtra("tv_study_mode", true);
            }
            startActivity(intent);
        }
    }

    public int getLayout() {
        return R.layout.base_wireless_keys_activity;
    }

    @Override
    public void initPopupWindow() {
        // The layout must be installed first so that the findViewById calls below can find their
        // views.
        setupPopupWindow(getLayout());
        selectedStandradToolbar(true);
        initToolbar();
        rlStudy = findViewById(R.id.rl_study);
        // Settings and study buttons are added only when this page shows a single device; a device
        // group gets neither.
        if (deviceGroup == null) {
            setToolbarRightButton(R.drawable.btn_nav_icon_set, v -> showDeviceSettingView());
        }
        if (haveStudyMode() && deviceGroup == null) {
            setToolbarRightTwoButton(R.drawable.btn_nav_icon_learn, v -> changeStudyMode(false));
        }
        setToolbarLeftButton();
        isOrdinaryMember = Utils.judgeIsOrdinaryMembers(mCurHouseInfo);
        wirelessRootLayout = findViewById(R.id.wireless_root_layout);
        itemFragment = findViewById(R.id.item_fragment);
        // The key layout is inflated without a parent and bound by ButterKnife before it is added,
        // so the fields a subclass uses in initView are already set.
        itemView = LayoutInflater.from(this).inflate(getItemLayout(), null);

        bind = ButterKnife.bind(this, itemView);
        itemFragment.addView(itemView);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bind is assigned in initPopupWindow, which has to have run before the page is destroyed.
        bind.unbind();
    }

    public abstract int getItemLayout();
    /**
     * 是否有学习模式按钮
     */
    public abstract boolean haveStudyMode();

    public abstract void initView();


    @Override
    protected void onResume() {
        super.onResume();
        // The title prefers the group name, then the device name, and falls back to an empty
        // string if there is neither.
        String name = deviceGroup != null ? deviceGroup.getName() : (device == null ? "" : device.getName());
        setToolbarLeftText(name == null ? "" : name);
    }

}
