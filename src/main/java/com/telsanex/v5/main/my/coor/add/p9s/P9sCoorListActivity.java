package com.telsanex.v5.main.my.coor.add.p9s;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.my.coor.add.SelectAddCoorNetWayActivity;

/**
 * Entry screen offering two coordinator choices. Tapping either one opens
 * SelectAddCoorNetWayActivity with coor_type 23 or 0. The title and layout come from the two
 * getters, and initView and initData add nothing.
 */
public class P9sCoorListActivity extends BaseSmallToolbarActivity {

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.intelligent_air_switch);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_p9s_coor_list;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.add_p9s, R.id.add_h900})
    public void onViewClicked(View view) {
        // When isFastClick returns true, the tap is dropped and no screen is started.
        if (!isFastClick()){
            Intent intent = null;
            // Only the two ids listed in @OnClick reach this method, and each case sets the
            // intent.
            switch (view.getId()){
                case R.id.add_h900:{
                    intent = new Intent(this,SelectAddCoorNetWayActivity.class);
                    intent.putExtra("coor_type", 23);
                    break;
                }
                case R.id.add_p9s:{
                    intent = new Intent(this,SelectAddCoorNetWayActivity.class);
                    intent.putExtra("coor_type", 0);
                    break;
                }
            }
            startActivity(intent);
        }

    }
}
