/*
 * Menu screen for single smart devices, where each of three tappable entries starts an add flow
 * with a numeric coor_type. The socket (25) and heater (26) entries go to the network-way
 * selection screen, while the smoke-alarm entry (22) goes straight to manual input. Title and
 * layout come from the overrides, and initView and initData do nothing.
 */
package com.telsanex.v5.main.my.coor.add.zhineng;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.my.coor.add.InputByHandsActivity;
import com.telsanex.v5.main.my.coor.add.SelectAddCoorNetWayActivity;

/**
 * 智能单品
 */

public class ZhinengActivity extends BaseSmallToolbarActivity {

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.zhinengdanpin_controller);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_zhineng;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    /**
     * The ids listed here must match the views bound in ZhinengActivity_ViewBinding, which calls
     * this method with the tapped view.
     */
    @OnClick({R.id.add_dianyuanchazuo, R.id.add_yanwubaojinqi, R.id.add_diannuanqi})
    public void onViewClicked(View view) {
        Intent intent = null;
        // When isFastClick reports a repeated tap, intent stays null and the check below starts
        // nothing.
        if (!isFastClick()) {
            switch (view.getId()) {
                case R.id.add_dianyuanchazuo:
                    intent = new Intent(ZhinengActivity.this, SelectAddCoorNetWayActivity.class);
                    intent.putExtra("coor_type", 25);
                    break;
                case R.id.add_yanwubaojinqi:
                    // The smoke-alarm entry skips network-way selection and opens manual entry
                    // instead.
                    intent = new Intent(ZhinengActivity.this, InputByHandsActivity.class);
                    intent.putExtra("coor_type", 22);
                    break;
                case R.id.add_diannuanqi:
                    intent = new Intent(ZhinengActivity.this, SelectAddCoorNetWayActivity.class);
                    intent.putExtra("coor_type", 26);
                    break;
            }
        }
        // An id outside the three cases also leaves intent null, so no screen is started.
        if (intent != null) {
            startActivity(intent);
        }
    }
}
