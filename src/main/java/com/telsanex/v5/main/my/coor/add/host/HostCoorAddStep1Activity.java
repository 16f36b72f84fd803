/*
 * Runs the CoordinatorAddStep1Activity pairing step for an edge host, then registers the gateway
 * through actionReg with thinkId.
 */
package com.telsanex.v5.main.my.coor.add.host;

import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep1Activity;

/**
 * 边缘主机配对页面
 */
public class HostCoorAddStep1Activity extends CoordinatorAddStep1Activity {

    @Override
    public void startNextActivity() {
        // 网关注册
        actionReg(thinkId);
    }
}
