/*
 * Hosts a floor-heating device page: a vertical pager holding a control fragment and an
 * energy-line fragment, both created for the device number from the launching intent. onCreate
 * inflates the layout, binds views and styles the settings key, then runs init, which reads the
 * device number and builds the pager. Public setters change the title, the warning text, the
 * bubble animation, the current page and the active or inactive styling. The settings key opens
 * the device settings screen for a result, and a returned delete flag closes this page.
 */
package com.telsanex.v5.device.floorheating;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.uimodule.bubbleupview.BubbleUpView;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.base.ToolbarActivity;
import com.telsanex.v5.device.airconditioner.EnergyCommonPageAdapter;
import com.telsanex.v5.device.airconditioner.EnergyLineCommonFragment;
import com.telsanex.v5.device.setting.DeviceSettingActivity;
import com.telsanex.v5.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class FloorHeatingPageActivity extends BaseActivity {

    @BindView(R.id.floor_heating_bubble_bg)
    BubbleUpView bubbleUpView;
    @BindView(R.id.floor_heating_back)
    ImageView btnBack;
    @BindView(R.id.floor_heating_set)
    ImageView btnSet;
    @BindView(R.id.floor_heating_title)
    HelveticaTextView title;
    @BindView(R.id.floor_heating_waring)
    HelveticaTextView waring;
    @BindView(R.id.view_pager)
    VerticalViewPager viewPager;
    @BindView(R.id.air_condition_layout)
    LinearLayout airConditionLayout;
    @BindView(R.id.floor_heating_toolbar)
    LinearLayout toolbar;
    @BindView(R.id.full_page_bg)
    FrameLayout frameLayout;
    @BindView(R.id.floor_heating_toolbar_divider)
    ImageView dividerView;

    /**
     * Read from the "device_no" extra and null if that extra is absent; it is passed unchanged to
     * both fragments and to the settings screen.
     */
    private String deviceNo;

    private List<BaseFragment> list;

    private FloorHeatingFragment floorHeatingFragment;
    private EnergyLineCommonFragment energyLineCommonFragment;
    private EnergyCommonPageAdapter adapter;

    @Override
    public void init() {
        deviceNo = getIntent().getStringExtra("device_no");
        initView();
    }

    /**
     * The order of additions fixes the pager positions: index 0 is the heating control and index 1
     * the energy line, which is what setViewPagerCurrentItem indexes into.
     */
    public void initView() {
        list = new ArrayList<>();
        floorHeatingFragment = FloorHeatingFragment.newInstance(deviceNo);
        energyLineCommonFragment = EnergyLineCommonFragment.newInstance(deviceNo);
        list.add(floorHeatingFragment);
        list.add(energyLineCommonFragment);
        adapter = new EnergyCommonPageAdapter(getSupportFragmentManager(), list);
        viewPager.setPaging(false);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 19 is the request code that showSetting uses, but it is compared with the result code
        // here. Only a non-null intent whose "delete_device" extra is true leads to onBackPressed.
        if (resultCode == 19 && data != null) {
            if (data.getBooleanExtra("delete_device",false)) {
                onBackPressed();
            }
        }
    }

    @OnClick(R.id.floor_heating_back)
    void onBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floor_heating_page);
        // Binding must come before wrapRightKey and init, because both use bound views (btnSet and
        // viewPager).
        ButterKnife.bind(this);
        ToolbarActivity.wrapRightKey(this, btnSet);
        ToolbarActivity.setRightKeyWord(btnSet, R.drawable.btn_nav_icon_set, ToolbarActivity.RIGHT_KEY_WORDS);
        init();
    }

    public void setBubbleUpView(boolean isPower) {
        if (isPower) {
            bubbleUpView.startBubbleAnimation();
        } else {
            bubbleUpView.stopBubbleAnimation();
        }
    }

    public void setTitleName(String name) {
        title.setText(name);
    }

    public void setViewPagerCurrentItem(int index) {
        viewPager.setCurrentItem(index);
    }

    /**
     * The text is set even when it is empty, and the view is then hidden, so null or "" hides the
     * warning and any other text shows it.
     */
    public void setWaringInfo(String error) {
        waring.setText(error);
        waring.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(error)) {
            waring.setVisibility(View.GONE);
        }
    }


    /**
     * Active shows the heating background image, the bubble view, and white icons and text on a
     * transparent toolbar. Inactive uses a flat light background, hides the bubbles, shows the
     * divider, and uses dark icons and text on a white toolbar.
     */
    public void showActiveState(boolean isActive) {
        if (isActive) {
            frameLayout.setBackgroundResource(R.drawable.floor_heating_bg);
        } else {
            frameLayout.setBackgroundColor(Color.parseColor("#f9f9f9"));
        }
        dividerView.setVisibility(isActive ? View.GONE : View.VISIBLE);
        bubbleUpView.setVisibility(isActive ? View.VISIBLE : View.GONE);
        toolbar.setBackgroundColor(!isActive ? Color.WHITE : Color.TRANSPARENT);
        btnBack.setImageResource(isActive ? R.drawable.btn_nav_icon_back_white : R.drawable.btn_nav_icon_back);
        btnSet.setImageResource(isActive ? R.drawable.btn_nav_icon_set_white : R.drawable.btn_nav_icon_set);
        title.setTextColor(isActive ? Color.WHITE : Color.BLACK);
        waring.setTextColor(!isActive ? Color.BLACK : Color.WHITE);
    }

    @OnClick(R.id.floor_heating_set)
    void showSetting(){
        // While the app-wide NeedUDP flag is set, a toast is shown and settings are not opened.
        if (MyApp.NeedUDP) {
            ToastUtils.myToast(this, R.string.udp_conntected, false);
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, DeviceSettingActivity.class);
        intent.putExtra("device_no", deviceNo);
        intent.putExtra("do_not_need_replay",true);
        // The result is handled in onActivityResult, which checks for 19 as the result code rather
        // than the request code.
        startActivityForResult(intent, 19);
    }
}
