/*
 * Hosts a device page as a vertical pager of two fragments: the power switch at index 0 and the
 * energy chart at index 1, both built for the same device number. initPopupWindow sets the layout,
 * binds the views, styles a white toolbar with no background and builds the pager, and it does
 * nothing while device is null. The power fragment calls setBackToolBarBg to match the root layout
 * and status bar to the on or off state. It calls setViewPagerCurrentItem when its arrow is
 * tapped.
 */
package com.telsanex.v5.device.powersupply;

import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.device.BaseBlockActivity;
import com.telsanex.v5.device.airconditioner.EnergyCommonPageAdapter;
import com.telsanex.v5.util.systembar.StatusBarUtil;
import com.telsanex.v5.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class PowerSupplyPageActivity extends BaseBlockActivity {
    private static final String TAG = "PowerSupplyActivity";
    @BindView(R.id.view_pager)
    VerticalViewPager viewPager;
    @BindView(R.id.power_root_layout)
    LinearLayout powerRootLayout;//电源背景布局

    private PowerSupplyFragment powerSupplyFragment;//电源
    private EnergyBarCommonFragment energyBarCommonFragment;//能耗
    private EnergyCommonPageAdapter adapter; //viewPagadapter
    private List<BaseFragment> list;//viewPager的fragment


    private void initView() {
        list = new ArrayList<>();

        powerSupplyFragment = PowerSupplyFragment.newInstance(deviceNo);
        energyBarCommonFragment = EnergyBarCommonFragment.newInstance(deviceNo);
        // This order fixes the page indices that PowerSupplyFragment relies on when it calls
        // setViewPagerCurrentItem(1).
        list.add(powerSupplyFragment);
        list.add(energyBarCommonFragment);

        adapter = new EnergyCommonPageAdapter(getSupportFragmentManager(), list);
        viewPager.setPaging(false);
        viewPager.setAdapter(adapter);

    }

    @Override
    public void initPopupWindow() {
        if (device == null) {
            return;
        }
        // The layout has to be set before ButterKnife.bind, which looks up the bound views in it.
        setupPopupWindow(getLayout());
        ButterKnife.bind(this);
        selectedStandradToolbar(true);
        initToolbar();
        toolbarTitleText.setTextColor(getResources().getColor(R.color.white));
        toolbar.setBackground(null);
        setToolbarRightButton(R.drawable.btn_nav_icon_set_white, view -> showDeviceSettingView());
        setToolbarLeftButton(R.drawable.btn_nav_icon_back_white, view -> onBackPressed());
        initView();
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return false;
    }

    public int getLayout() {
        return R.layout.activity_power_supply_page;
    }

    @Override
    protected void refreshDevice() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is the group name when a group is set, else the device name, else an empty
        // string.
        String name = deviceGroup != null ? deviceGroup.getName() : (device == null ? "" : device.getName());
        setToolbarLeftText(name, -1);
        refreshDevice();
    }

    /**
     * 设置toolbar 背景
     */
    public void setBackToolBarBg(boolean isRunning) {
        // The root layout and the status bar get the same colour, which matches the fragment's own
        // background for that state.
        if (isRunning) {
            powerRootLayout.setBackgroundColor(getResources().getColor(R.color.color_FFA200));
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.color_FFA200));
        } else {
            powerRootLayout.setBackgroundColor(getResources().getColor(R.color.color_494848));
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.color_494848));
        }
    }

    public void setViewPagerCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }

}
