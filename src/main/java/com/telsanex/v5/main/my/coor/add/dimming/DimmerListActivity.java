/*
 * Shows two setting items under the dimming cloud controller title. Tapping either item opens
 * SelectAddCoorNetWayActivity with a coor_type extra that records which item was chosen.
 */
package com.telsanex.v5.main.my.coor.add.dimming;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.my.coor.add.SelectAddCoorNetWayActivity;
import com.telsanex.v5.widget.ItemSetting;

public class DimmerListActivity extends BaseSmallToolbarActivity {
    @BindView(R.id.add_p4ds)
    ItemSetting addP4ds;
    @BindView(R.id.add_p8ds)
    ItemSetting addP8ds;

    @Override
    protected void initView() {

    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_dimmer_list;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.dimming_cloud_controller);
    }

    /**
     * Both items share one handler, and the view id decides the extra: add_p4ds sends coor_type 6
     * and add_p8ds sends 7. An id matching neither case still starts the activity, but with no
     * coor_type.
     */
    @OnClick({R.id.add_p4ds, R.id.add_p8ds})
    public void onViewClicked(View view) {
        Intent intent = new Intent(DimmerListActivity.this,SelectAddCoorNetWayActivity.class);
        switch (view.getId()) {
            case R.id.add_p4ds:
                intent.putExtra("coor_type", 6);
                break;
            case R.id.add_p8ds:
                intent.putExtra("coor_type", 7);
                break;
        }
        startActivity(intent);
    }
}
