/*
 * First screen of the home transfer flow: it only shows its layout and title, and its next button
 * opens TransferPhoneActivity, where the receiving account's phone number is entered.
 */
package com.telsanex.v5.main.house.manager.transfer;

import android.content.Intent;

import butterknife.OnClick;

import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;

public class TransferGuideActivity extends BaseSmallToolbarActivity {


    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getItemLayout() {
        return R.layout.activity_transfer_guide;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.transfer_title);
    }

    @OnClick(R.id.btn_tranfer_next)
    public void onViewClicked() {
        // The tap is ignored when isFastClick() is true, so a double tap does not open two phone
        // screens.
        if (isFastClick()) {
            return;
        }
        startActivity(new Intent(this, TransferPhoneActivity.class));
    }
}
