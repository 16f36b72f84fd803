/*
 * Shows the add-controller type layout inside the small-toolbar base screen. It sets up no views,
 * loads no data and returns a null title text; the coor field starts at 0 and is not read in this
 * class.
 */
package com.telsanex.v5.main.my.coor.add;

import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;

public class SelectAddCoorTypeActivity extends BaseSmallToolbarActivity {

    private int coor = 0;

    @Override
    protected int getItemLayout() {
        return R.layout.activity_select_add_coor_way;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getTitleText(){
        return null;
    }
}
