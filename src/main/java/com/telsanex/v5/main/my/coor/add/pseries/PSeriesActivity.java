/*
 * Screen that lists five P-series rows as ItemSetting views and, on a tap, opens the next adding
 * screen with an integer coor_type extra for the chosen row. Its fields and its click handler are
 * wired through ButterKnife annotations, so the layout returned by getItemLayout must contain all
 * five ids. The P8, P16 and P16S rows go to InputByHandsActivity, while the P8S and P8PRO rows go
 * to SelectAddCoorNetWayActivity.
 */
package com.telsanex.v5.main.my.coor.add.pseries;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.my.coor.add.InputByHandsActivity;
import com.telsanex.v5.main.my.coor.add.SelectAddCoorNetWayActivity;
import com.telsanex.v5.widget.ItemSetting;

/**
 * 类描述：P系列
 */
public class PSeriesActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.add_p8)
    ItemSetting addP8;
    @BindView(R.id.add_p8s)
    ItemSetting addP8s;
    @BindView(R.id.add_p8pro)
    ItemSetting addP8pro;
    @BindView(R.id.add_p16)
    ItemSetting addP16;
    @BindView(R.id.add_p16s)
    ItemSetting addP16s;

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_pseries;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.relay_cloud_controller);
    }

    @OnClick({R.id.add_p8, R.id.add_p8s, R.id.add_p8pro, R.id.add_p16, R.id.add_p16s})
    public void onViewClicked(View view) {
        // Returns before any Intent is built when the inherited isFastClick check is true.
        if (isFastClick()) return;
        Intent intent = null;
        // Each case pairs a target screen with a coor_type from 1 to 5, in the order the rows are
        // declared; for example, tapping add_p8pro opens SelectAddCoorNetWayActivity with
        // coor_type 3.
        switch (view.getId()) {
            case R.id.add_p8:
                intent = new Intent(this, InputByHandsActivity.class);
                intent.putExtra("coor_type", 1);
                break;
            case R.id.add_p8s:
                intent = new Intent(this, SelectAddCoorNetWayActivity.class);
                intent.putExtra("coor_type", 2);
                break;
            case R.id.add_p8pro:
                intent = new Intent(this, SelectAddCoorNetWayActivity.class);
                intent.putExtra("coor_type", 3);
                break;
            case R.id.add_p16:
                intent = new Intent(this, InputByHandsActivity.class);
                intent.putExtra("coor_type", 4);
                break;
            case R.id.add_p16s:
                intent = new Intent(this, InputByHandsActivity.class);
                intent.putExtra("coor_type", 5);
                break;
        }
        startActivity(intent);
    }
}
