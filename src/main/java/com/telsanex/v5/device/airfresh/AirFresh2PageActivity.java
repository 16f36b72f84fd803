/*
 * Shows an air-fresh device as a vertical pager of fragment pages. The control page
 * (AirFresh2Fragment) is always page 0. An energy-chart page is added as page 1 only when the
 * device has a non-empty subtype that AirFreshOperateValueUtils reports as having a chart. Paging
 * is turned off on the pager, so pages change only through setViewPagerCurrentItem.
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

public class AirFresh2PageActivity extends BaseWirelessKeysActivity {

    @BindView(R.id.view_pager)
    VerticalViewPager viewPager;
    @BindView(R.id.air_condition_layout)
    LinearLayout airConditionLayout;
    private List<BaseFragment> list;
    private AirFresh2Fragment airFresh2Fragment;
    private EnergyCommonPageAdapter adapter;
    private EnergyLineCommonFragment energyLineCommonFragment;

    @Override
    public void initView() {
        list = new ArrayList<>();
        airFresh2Fragment = AirFresh2Fragment.newInstance(deviceNo);
        energyLineCommonFragment = EnergyLineCommonFragment.newInstance(deviceNo);
        list.add(airFresh2Fragment);
        // getSubType must not be null, and a non-empty subtype must be numeric, or
        // Integer.parseInt throws NumberFormatException. An empty subtype skips the chart page.
        if (!device.getSubType().isEmpty() && !AirFreshOperateValueUtils.hasNoChart(Integer.parseInt(device.getSubType()))) {
            list.add(energyLineCommonFragment);
        }
        adapter = new EnergyCommonPageAdapter(getSupportFragmentManager(), list);
        viewPager.setPaging(false);
        viewPager.setAdapter(adapter);
    }

    @Override
    public int getItemLayout() {
        return R.layout.activity_air_fresh2_page;
    }


    @Override
    protected void refreshDevice() {

    }

    @Override
    public boolean haveStudyMode() {
        return false;
    }

    /**
     * tag is a page index into the list built in initView: 0 is the control page, and 1 is the
     * chart page, which exists only when it was added.
     */
    public void setViewPagerCurrentItem(int tag) {
        viewPager.setCurrentItem(tag);
    }




}
