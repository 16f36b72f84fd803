/*
 * Runs the CoordinatorAddStep1Activity pairing step for a robot, then opens RobotAddStep2Activity.
 * It copies the robot extras it received to that screen unchanged.
 */
package com.telsanex.v5.main.my.coor.add.iot;

import android.content.Intent;

import com.telsanex.v5.main.my.coor.add.CoordinatorAddStep1Activity;

public class RobotAddStep1Activity extends CoordinatorAddStep1Activity {

    @Override
    public void startNextActivity() {
        // 京东机器人配对
        Intent intent = new Intent(this, RobotAddStep2Activity.class);
        intent.putExtra("robot_uuid", getIntent().getStringExtra("robot_uuid"));
        intent.putExtra("robot_mac", getIntent().getStringExtra("robot_mac"));
        intent.putExtra("robot_c_id", getIntent().getStringExtra("robot_c_id"));
        // A missing robot_type becomes 1113, so the next screens always get a type.
        intent.putExtra("robot_type", getIntent().getIntExtra("robot_type", 1113));
        intent.putExtra("robot_token", getIntent().getStringExtra("robot_token"));
        intent.putExtra("robot_desc", getIntent().getStringExtra("robot_desc"));
        intent.putExtra("robot_soft_ap_name", getIntent().getStringExtra("robot_soft_ap_name"));
        startActivity(intent);
    }
}
