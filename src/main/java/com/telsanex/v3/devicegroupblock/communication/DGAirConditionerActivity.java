/*
 * Reuses AirConditionerActivity's behavior unchanged under a separate activity class, adding no
 * members.
 */
package com.telsanex.v3.devicegroupblock.communication;

import com.telsanex.v3.deviceblock.communication.AirConditionerActivity;

public class DGAirConditionerActivity extends AirConditionerActivity {
}
