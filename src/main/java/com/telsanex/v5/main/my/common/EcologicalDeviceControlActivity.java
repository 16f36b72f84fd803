/*
 * Shows and toggles one third-party device control authorization, the entry of type "1", for the
 * signed-in account. initView reads the cached account to set the switch's title and state. A
 * click on the switch sends the new state to the server. On success, the new state is written into
 * the cached account's entries and the account is passed to UserTaskHandler.
 */
package com.telsanex.v5.main.my.common;

import butterknife.BindView;

import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.bean.user.TbAccount;
import com.telsanex.networkmodule.bean.user.ThirdPartyAuth;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.UserRequestUtils;
import com.telsanex.networkmodule.network.task.UserTaskHandler;
import com.telsanex.v5.R;
import com.telsanex.v5.base.BaseSmallToolbarActivity;
import com.telsanex.v5.widget.ItemSwitch;

import java.util.List;

/**
 * 生态设备控制
 */

public class EcologicalDeviceControlActivity extends BaseSmallToolbarActivity {

    @BindView(R.id.it_device_control)
    ItemSwitch itDeviceControl;
    private TbAccount tbAccount;

    @Override
    protected int getItemLayout() {
        return R.layout.activity_ecological_device_control;
    }

    @Override
    protected void initView() {
        // Kept in a field because the success callback edits this same account object.
        tbAccount = UserTaskHandler.getInstance().getCurAccount(this);
        List<ThirdPartyAuth> thirdPartyAuth = tbAccount.getThirdPartyAuth();
        if (thirdPartyAuth != null) {
            for (ThirdPartyAuth tpa : thirdPartyAuth) {
                // If several entries have type "1", the last one decides the switch state.
                if (tpa.getType().equals("1")) {
                    itDeviceControl.setTitle(R.string.iot_jd);
                    itDeviceControl.setChecked(tpa.getIsUse().equals("1"));
                }
            }
        }
    }

    @Override
    protected void initData() {

        // The request carries the switch's checked state at the moment of the click.
        itDeviceControl.setOnClickListener(v -> {
            saveAccountThirdPartyAuthUse();
        });
    }

    /**
     * 保存第三方设备控制授权
     */
    private void saveAccountThirdPartyAuthUse() {
        showWaitDialog(R.string.wait_info);
        UserRequestUtils.saveAccountThirdPartyAuthUse(this, "1", itDeviceControl.isChecked() ? "1" : "0", new MyObserver(this) {
            @Override
            public void onSuccess(THResult thResult) {
                hideWaitDialog();
                List<ThirdPartyAuth> thirdPartyAuth = tbAccount.getThirdPartyAuth();
                if (thirdPartyAuth != null) {
                    for (ThirdPartyAuth tpa : thirdPartyAuth) {
                        if (tpa.getType().equals("1")) {
                            tpa.setIsUse(itDeviceControl.isChecked() ? "1" : "0");
                        }
                    }
                    UserTaskHandler.getInstance().updateAccountInfoFromServer(EcologicalDeviceControlActivity.this,tbAccount);
                }
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFail(Throwable e, String errorMsg) {
                // On failure only the dialog is hidden, and the cached account keeps its old
                // value.
                hideWaitDialog();
            }
        });
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.device_control);
    }
}
