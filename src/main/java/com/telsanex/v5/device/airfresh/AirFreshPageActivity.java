/*
 * Builds a vertical pager of fragments for one device. The air-fresh control fragment always comes
 * first. An energy line-chart fragment follows only when the device's sub type is non-empty and
 * AirFreshOperateValueUtils.hasNoChart returns false for it. Swiping is turned off, so only
 * setViewPagerCurrentItem changes the page. device and deviceNo come from the base class and must
 * be set before initView runs.
 */
package com.telsanex.v5.device.airfresh;

import android.widget.LinearLayout;

import butterknife.BindView;

import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.device.BaseWirelessKeysActivity;
import com.telsanex.v5.device.airconditioner.EnergyCommonPageAdapter;
import com.telsanex.v5.device.airconditioner.EnergyLineCommonFragment;
import com.telsanex.v5.util.AirFreshOperateValueUtils;
import com.telsanex.v5.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class AirFreshPageActivity extends BaseWirelessKeysActivity {

    @BindView(R.id.view_pager)
    VerticalViewPager viewPager;
    @BindView(R.id.air_condition_layout)
    LinearLayout airConditionLayout;
    private List<BaseFragment> list;
    private AirFreshFragment airFreshFragment;
    private EnergyLineCommonFragment energyLineCommonFragment;
    private EnergyCommonPageAdapter adapter;


    @Override
    protected void refreshDevice() {

    }

    @Override
    public void initView() {
        list = new ArrayList<>();
        airFreshFragment = AirFreshFragment.newInstance(deviceNo);
        energyLineCommonFragment = EnergyLineCommonFragment.newInstance(deviceNo);
        list.add(airFreshFragment);
        // The emptiness check keeps an empty sub type away from Integer.parseInt, but a
        // non-numeric one still throws NumberFormatException here.
        if (!device.getSubType().isEmpty() && !AirFreshOperateValueUtils.hasNoChart(Integer.parseInt(device.getSubType()))) {
            list.add(energyLineCommonFragment);

        }

        adapter = new EnergyCommonPageAdapter(getSupportFragmentManager(), list);
        // With paging disabled, the chart page is reachable only by a call to
        // setViewPagerCurrentItem.
        viewPager.setPaging(false);
        viewPager.setAdapter(adapter);
    }

    /**
     * Index 1 exists only when initView added the chart fragment; otherwise the adapter holds a
     * single page at index 0.
     */
    public void setViewPagerCurrentItem(int currentItem) {
        viewPager.setCurrentItem(currentItem);
    }

    @Override
    public boolean haveStudyMode() {
        return false;
    }

    @Override
    public int getItemLayout() {
        return R.layout.activity_air_fresh_page;
    }
}
