/*
 * Shows the activity_add_coor_state layout under a small toolbar titled with add_coor_state, with
 * the toolbar's left button and text hidden and no data loaded.
 */
package com.telsanex.v5.main.my.coor.add;

import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;

public class AddCoorStateActivity extends BaseSmallToolbarActivity {
    @Override
    protected void initView() {
        hideToolbarLeftButtonAndText();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.add_coor_state);
    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_add_coor_state;
    }
}
