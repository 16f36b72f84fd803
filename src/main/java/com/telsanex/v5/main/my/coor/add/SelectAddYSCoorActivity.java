/*
 * Screen for choosing which camera model to add. init binds the click handlers, and onCreate calls
 * it after setContentView. Each model button clears three saved preferences, then opens the QR
 * scanning screen with a model code and manual input enabled. The binding is released in
 * onDestroy.
 */
package com.telsanex.v5.main.my.coor.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseActivity;
import com.telsanex.v5.main.my.coor.add.qrcode.QrcodeScanActivity;

/**
 * 萤石摄像头添加方式选择界面
 */
public class SelectAddYSCoorActivity extends BaseActivity {

    /**
     * Null until init runs. onDestroy checks for null, so it is safe even if binding never
     * happened.
     */
    private Unbinder bind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ys_coor_add_layout);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bind != null){
            bind.unbind();
        }

    }

    @Override
    public void onBackPressed() {
        // Back finishes the screen directly, the same result the toolbar back button reaches
        // through onViewClicked.
        finish();
    }

    /**
     * @introduction  初始化
     */
    @Override
    public void init() {
        bind = ButterKnife.bind(this);
    }

    @OnClick({R.id.hb_alarm_btn_back, R.id.setting_ys_camera_s6tc, R.id.setting_ys_camera_s3w, R.id.setting_ys_camera_ysv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hb_alarm_btn_back:
                onBackPressed();
                break;
            case R.id.setting_ys_camera_s6tc:
                // The codes 70, 71 and 72 are the coor_type values passed for S6TC, S3W and YSV.
                // They are not the 18, 19 and 20 defined in SelectAddCoorNetWayActivity.
                showQrCodePage(70);
                break;
            case R.id.setting_ys_camera_s3w:
                showQrCodePage(71);
                break;

            case R.id.setting_ys_camera_ysv:
                showQrCodePage(72);
                break;
        }
    }

    private void showQrCodePage(int coorType){
        // Each of three preference files has its key set to an empty string. The scanning screen
        // therefore starts with no room, quick room or device name left from an earlier add.
        SharedPreferenceUtils.saveSharedPreference(this, "coordinator_add_room_name", "coordinator_add_room_key", "");
        SharedPreferenceUtils.saveSharedPreference(this, "coordinator_add_quick_room_name", "coordinator_add_quick_room_key", "");
        SharedPreferenceUtils.saveSharedPreference(this, "coordinator_add_coor_device_name", "coordinator_add_coor_device_key","");
        Intent intent = new Intent(this, QrcodeScanActivity.class);
        intent.putExtra("coor_type", coorType);
        intent.putExtra("is_manual_input", true);
        startActivity(intent);
    }
}
