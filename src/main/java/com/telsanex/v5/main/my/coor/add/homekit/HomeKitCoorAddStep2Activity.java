/*
 * Runs the CoordinatorAddStep1Activity pairing step, then registers the gateway through actionReg
 * with thinkId.
 */
package com.telsanex.v5.main.my.coor.add.homekit;

import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep1Activity;

public class HomeKitCoorAddStep2Activity extends CoordinatorAddStep1Activity {

    @Override
    public void startNextActivity() {
        // 网关注册
        actionReg(thinkId);
    }
}
