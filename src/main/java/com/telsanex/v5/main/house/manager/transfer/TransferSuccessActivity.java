/*
 * Last transfer step: shows the success layout. Both its button and the back key start
 * SwitchHouseActivity in a fresh task and finish this screen.
 */
package com.telsanex.v5.main.house.manager.transfer;

import android.content.Intent;

import butterknife.OnClick;

import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.house.SwitchHouseActivity;

public class TransferSuccessActivity extends BaseSmallToolbarActivity {

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_transfer_success;
    }


    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.transfer_title);
    }

    /**
     * super.onBackPressed() is not called, so going back always leads to the house switcher.
     */
    @Override
    public void onBackPressed() {
        toSwitchHouseView();
        this.finish();
    }

    private void toSwitchHouseView() {
        Intent intent = new Intent(this, SwitchHouseActivity.class);
        // NEW_TASK combined with CLEAR_TASK empties the task before the switcher starts, so back
        // from the switcher cannot return to any transfer screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.btn_tranfer_success)
    public void onViewClicked() {
        toSwitchHouseView();
        this.finish();
    }
}
