/*
 * Shows an air-conditioner device as a vertical pager of fragments: the control page always, and
 * an energy chart page when the device type has a temperature. Both fragments are built from
 * deviceNo in initView. The energy page is added only when device is present, its subtype is not
 * empty and AirOperateValueUtils.hasNoTemp returns false for the parsed subtype. Pages are
 * switched through setViewPagerCurrentItem, which callers such as the fragments can use.
 */
package com.telsanex.v5.device.airconditioner;

import android.widget.LinearLayout;

import butterknife.BindView;

import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseFragment;
import com.telsanex.v5.device.BaseWirelessKeysActivity;
import com.telsanex.v5.util.AirOperateValueUtils;
import com.telsanex.v5.widget.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

public class AirConditionPageActivity extends BaseWirelessKeysActivity {

    @BindView(R.id.view_pager)
    VerticalViewPager viewPager;

    @BindView(R.id.air_condition_layout)
    LinearLayout airConditionLayout;

    private EnergyCommonPageAdapter adapter;
    private List<BaseFragment> list;

    /**
     * Created in initView even when it is left out of the pager.
     */
    private AirConditionControlFragment airConditionControlFragment;
    private EnergyLineCommonFragment energyLineCommonFragment;

    @Override
    public int getItemLayout() {
        return R.layout.activity_air_condition_page;
    }

    @Override
    public boolean haveStudyMode() {
        return false;
    }

    @Override
    protected void refreshDevice() {

    }

    @Override
    public void initView() {
        list = new ArrayList<>();
        airConditionControlFragment = AirConditionControlFragment.newInstance(deviceNo);
        energyLineCommonFragment = EnergyLineCommonFragment.newInstance(deviceNo);
        list.add(airConditionControlFragment);
        // Integer.parseInt throws if the subtype is not numeric; with no device the pager holds
        // only the control page.
        if (device != null && !device.getSubType().isEmpty() && !AirOperateValueUtils.hasNoTemp(Integer.parseInt(device.getSubType()))) {
            list.add(energyLineCommonFragment);
        }
        // The adapter keeps this list itself, so the pages are fixed once it is built here.
        adapter = new EnergyCommonPageAdapter(getSupportFragmentManager(), list);
        viewPager.setPaging(false);
        viewPager.setAdapter(adapter);
    }

    /**
     * 设置显示哪一页面
     *
     * @param position
     */
    public void setViewPagerCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }


}
