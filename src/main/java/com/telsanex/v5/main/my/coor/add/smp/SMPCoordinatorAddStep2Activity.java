/*
 * Registers a coordinator by its ThinkId against the current home, as a subclass of the generic
 * step-one add screen. When the inherited next action fires and thinkId is set, it sends a
 * registration request that includes the room name saved in shared preferences. A 60-second
 * countdown dialog stays up while it waits. Success is handed to the inherited praseAddSuccess. A
 * failure opens the result screen with a failure code, unless CoordinatorAddUtils handles the
 * error message itself.
 */
package com.telsanex.v5.main.my.coor.add.smp;

import android.content.Intent;

import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.networkmodule.bean.THResult;
import com.telsanex.networkmodule.network.MyObserver;
import com.telsanex.networkmodule.network.request.CoordinatorRequestUtils;
import com.telsanex.v5.R;
import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep1Activity;
import com.telsanex.v5.main.my.coor.add.CoordinatorAddUtils;
import com.telsanex.v5.main.my.coor.add.DeviceAddStateActivity;

/**
 * 功能 ： 【ThinkId】注册指令
 */
public class SMPCoordinatorAddStep2Activity extends CoordinatorAddStep1Activity {

    private void actionReg(String thinkId,String legacySerial) {
        // With no current home or home id, it returns before showing the dialog or sending
        // anything.
        if (mCurHouseInfo == null || mCurHouseInfo.getHomeID() == null) {
            return;
        }
        final String homeID = mCurHouseInfo.getHomeID();
        showCountTimeDialog(R.string.tip_configuring_network_msg,60);
        CoordinatorRequestUtils.reg(this, homeID, thinkId,SharedPreferenceUtils.getSharedPreferenceString(this,"coordinator_add_room_name","coordinator_add_room_key"), new MyObserver<THResult>(this,true) {
            @Override
            public void onSuccess(THResult result) {
                praseAddSuccess(result);
                hideCountTimeDialog();
            }

            @Override
            public void onFail(Throwable e, String msg) {
                hideCountTimeDialog();
                // When coorAddResult returns true for this message, the failure screen is not
                // opened.
                if(CoordinatorAddUtils.coorAddResult(msg)){
                    return;
                }
                showFailInfo();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void showSuccessInfo() {
        Intent mIntent = new Intent(SMPCoordinatorAddStep2Activity.this, DeviceAddStateActivity.class);
        mIntent.putExtra("coordinator_result", 0);
        mIntent.putExtra("type","A");
        startActivity(mIntent);
    }

    private void showFailInfo() {
        Intent mIntent = new Intent(SMPCoordinatorAddStep2Activity.this, DeviceAddStateActivity.class);
        // Result code 1 marks failure on DeviceAddStateActivity; the success variant above sends 0
        // with type "A".
        mIntent.putExtra("coordinator_result", 1);
        startActivity(mIntent);
    }

    @Override
    public void startNextActivity() {
        // thinkId is an inherited field, and nothing is sent until it is non-null.
        if (thinkId != null) {
            actionReg(thinkId,"");
        }
    }
}
