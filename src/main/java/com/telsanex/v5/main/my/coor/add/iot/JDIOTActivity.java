/*
 * Shows a menu of three IoT device kinds. Any of the three buttons opens QrcodeScanActivity with
 * is_manual_input set to true.
 */
package com.telsanex.v5.main.my.coor.add.iot;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.main.my.coor.add.qrcode.QrcodeScanActivity;

public class JDIOTActivity extends BaseSmallToolbarActivity  {

    @Override
    protected int getItemLayout() {

        return R.layout.activity_iot;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.iot_controller);
    }

    /**
     * One handler serves all three buttons and ignores which one was tapped, so the scan screen
     * never learns the chosen kind.
     */
    @OnClick({R.id.add_sweeping_robot, R.id.add_air_purifier, R.id.add_humidifier})
    public void onViewClicked(View view) {
        // 跳转二维码扫描
        Intent intent = new Intent(this, QrcodeScanActivity.class);
        intent.putExtra("is_manual_input", true);
        startActivity(intent);
    }
}
