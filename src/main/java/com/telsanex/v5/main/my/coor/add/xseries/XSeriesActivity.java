/*
 * Lists the X-series controller choices and, when one is tapped, opens the next add step with a
 * numeric "coor_type" extra for that choice. Five rows are bound as fields, but all six clickable
 * ids, including add_x_k240 which has no field, go to onViewClicked. The add_thdn row goes to
 * InputByHandsActivity, and every other row goes to SelectAddCoorNetWayActivity.
 */
package com.telsanex.v5.main.my.coor.add.xseries;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.my.coor.add.InputByHandsActivity;
import com.telsanex.v5.main.my.coor.add.SelectAddCoorNetWayActivity;
import com.telsanex.v5.widget.ItemSetting;

public class XSeriesActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.add_x)
    ItemSetting addX;
    @BindView(R.id.add_h)
    ItemSetting addH;
    @BindView(R.id.add_thdn)
    ItemSetting addThdn;
    @BindView(R.id.add_xpro)
    ItemSetting addXpro;
    @BindView(R.id.add_hpro)
    ItemSetting addHpro;

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.x_series_cloud_controller);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_xseries;
    }

    /**
     * Left empty because the screen needs no setup beyond its layout and bindings.
     */
    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.add_h, R.id.add_x, R.id.add_thdn, R.id.add_xpro, R.id.add_hpro, R.id.add_x_k240})
    public void onViewClicked(View view) {
        // Returns early when isFastClick() reports true, so no screen is started for that click.
        if (isFastClick()) return;
        // This would stay null only for an id with no case below. Every id in the @OnClick list
        // has a case, so startActivity always receives an intent.
        Intent intent = null;
        // the "coor_type" extra tells the next screen which controller model is being added
        switch (view.getId()) {
            case R.id.add_x:

                intent = new Intent(this, SelectAddCoorNetWayActivity.class);
                intent.putExtra("coor_type", 13);
                break;
            case R.id.add_x_k240:
                intent = new Intent(this, SelectAddCoorNetWayActivity.class);
                intent.putExtra("coor_type", 24);
                break;
            case R.id.add_h:
                intent = new Intent(this, SelectAddCoorNetWayActivity.class);
                intent.putExtra("coor_type", 14);
                break;
            // The add_thdn row skips the SelectAddCoorNetWayActivity step and opens
            // InputByHandsActivity with type 15.
            case R.id.add_thdn:
                intent = new Intent(this, InputByHandsActivity.class);
                intent.putExtra("coor_type", 15);
                break;
            case R.id.add_xpro:
                intent = new Intent(this, SelectAddCoorNetWayActivity.class);
                intent.putExtra("coor_type", 16);
                break;
            case R.id.add_hpro:
                intent = new Intent(this, SelectAddCoorNetWayActivity.class);
                intent.putExtra("coor_type", 17);
                break;
        }
        startActivity(intent);
    }


}
