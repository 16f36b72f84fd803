/*
 * Provides a curtain calibration screen. Five buttons send one-shot commands through
 * actionControlDevice. The limit button runs a two-step sequence tracked by isSetMax: it first
 * sends value "1" through OperateRequestUtils.operateDevice, and on success it switches the icon,
 * label and instructions to the minimum step. The next tap sends value "2", and on success the
 * screen closes. Device refreshes do nothing here.
 */
package com.telsanex.v5.device.curtain;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.OperateRequestUtils;
import com.telsanex.v5.R;

public class CurtainSettingActivity extends BaseCurtainActivity {

    @BindView(R.id.iv_curtain_maximum)
    public ImageView ivMax;

    @BindView(R.id.tv_curtain_maximum)
    public TextView tvMax;

    @BindView(R.id.tv_content)
    public TextView tvContent;

    /**
     * Starts true and turns false only after the maximum request succeeds; from then on the same
     * button sets the minimum.
     */
    private boolean isSetMax = true;

    @Override
    public void initView() {
        // Hides the toolbar right button together with its parent container, so no second action
        // shows on this screen.
        toolbarRightButton.setVisibility(View.GONE);
        ((View) toolbarRightButton.getParent()).setVisibility(View.GONE);
    }

    @OnClick({R.id.iv_curtain_up, R.id.iv_curtain_pause, R.id.iv_curtain_down, R.id.iv_curtain_reverse,
            R.id.iv_curtain_maximum, R.id.iv_curtain_reset})
    public void onClick(View v) {
        // Each case passes a code, action and value as strings straight to actionControlDevice.
        switch (v.getId()) {
            case R.id.iv_curtain_up:
                actionControlDevice("16", "1", "1");
                break;
            case R.id.iv_curtain_pause:
                actionControlDevice("16", "2", "1");
                break;
            case R.id.iv_curtain_down:
                actionControlDevice("16", "3", "1");
                break;
            case R.id.iv_curtain_reverse:
                actionControlDevice("176", "1", "1");
                break;
            case R.id.iv_curtain_reset:
                actionControlDevice("208", "1", "240");
                break;
            case R.id.iv_curtain_maximum:
                // One button serves both limit steps; which request is made depends on whether the
                // maximum has already been accepted.
                if (isSetMax) setMaxLimit();
                else setMinLimit();
                break;

        }
    }

    protected void setMaxLimit() {
        showWaitDialog(R.string.hiflying_smartlinker_waiting);

        // The request needs both the home id and the device number; if either is missing, no
        // request is sent.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        String id = mCurHouseInfo.getHomeID();
        if (device == null || device.getDeviceNo() == null) return;

        OperateRequestUtils.operateDevice(this,
                id,
                device.getDeviceNo(),
                "208",
                "1",
                "1",
                new MyObserver(this) {
                    @Override
                    public void onSuccess(THResult thResult) {
                        // Flipping the flag only on success means that a failed request leaves the
                        // button on the maximum step, so it can be retried.
                        isSetMax = false;
                        ivMax.setImageDrawable(getDrawable(R.drawable.select_icon_curtail_min));
                        tvMax.setText(R.string.blinds_set_minimum);
                        tvContent.setText(R.string.blinds_step_2_message);
                        hideWaitDialog();
                    }

                    @Override
                    public void onFail(Throwable e, String errorStr) {
                        hideWaitDialog();
                    }

                    @Override
                    public void onFinish() {
                    }
                }
        );
    }

    protected void setMinLimit() {
        showWaitDialog(R.string.hiflying_smartlinker_waiting);

        // The same guards as setMaxLimit apply before the minimum request.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) return;
        String id = mCurHouseInfo.getHomeID();
        if (device == null || device.getDeviceNo() == null) return;

        OperateRequestUtils.operateDevice(this,
                id,
                device.getDeviceNo(),
                "208",
                "1",
                "2",
                new MyObserver(this) {
                    @Override
                    public void onSuccess(THResult thResult) {
                        // Success ends calibration by leaving the screen; the wait dialog is
                        // hidden after that.
                        onBackPressed();
                        hideWaitDialog();
                    }

                    @Override
                    public void onFail(Throwable e, String errorStr) {
                        hideWaitDialog();
                    }

                    @Override
                    public void onFinish() {
                    }
                }
        );
    }

    /**
     * Left empty because this screen shows no device state to refresh.
     */
    @Override
    protected void refreshDevice() {

    }

    @Override
    public void refeshView() {

    }

    @Override
    public int getItemLayout() {
        return R.layout.activity_curtain_setting;
    }

    @Override
    public boolean isNeedSecondBtn() {
        return false;
    }
}
