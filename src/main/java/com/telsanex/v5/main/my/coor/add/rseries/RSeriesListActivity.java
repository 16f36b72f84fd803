/*
 * Lists five sensor models as setting rows and opens the network-way selection screen for the
 * tapped row, passing its model as an integer coor_type extra. Clicks arrive through the generated
 * binding class, and the base activity's hooks supply the title and content layout.
 */
package com.telsanex.v5.main.my.coor.add.rseries;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.my.coor.add.SelectAddCoorNetWayActivity;
import com.telsanex.v5.widget.ItemSetting;

public class RSeriesListActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.add_r7)
    ItemSetting addR7;
    @BindView(R.id.add_r8)
    ItemSetting addR8;
    @BindView(R.id.add_r8_plus)
    ItemSetting addR8Plus;
    @BindView(R.id.add_r8_pro)
    ItemSetting addR8Pro;
    @BindView(R.id.add_r8_pro_plus)
    ItemSetting addR8ProPlus;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.environmental_sensors);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_rseries_list;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    /**
     * Each row maps to its own coor_type, from 8 for add_r7 up to 12 for add_r8_pro_plus. A click
     * does nothing when isFastClick returns true.
     */
    @OnClick({R.id.add_r7, R.id.add_r8, R.id.add_r8_plus, R.id.add_r8_pro, R.id.add_r8_pro_plus})
    public void onViewClicked(View view) {
        if (!isFastClick()) {
            Intent intent = new Intent(RSeriesListActivity.this, SelectAddCoorNetWayActivity.class);
            switch (view.getId()) {
                case R.id.add_r7:
                    intent.putExtra("coor_type",8);
                    break;
                case R.id.add_r8:
                    intent.putExtra("coor_type",9);
                    break;
                case R.id.add_r8_plus:
                    intent.putExtra("coor_type",10);
                    break;
                case R.id.add_r8_pro:
                    intent.putExtra("coor_type",11);
                    break;
                case R.id.add_r8_pro_plus:
                    intent.putExtra("coor_type",12);
                    break;
            }
            startActivity(intent);
        }
    }
}
