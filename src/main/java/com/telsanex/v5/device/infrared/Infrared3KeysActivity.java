/*
 * Behaves exactly as WirelessRollerCurtainsActivity, adding nothing to it.
 */
package com.telsanex.v5.device.infrared;

import com.telsanex.v5.device.wireless.WirelessRollerCurtainsActivity;

public class Infrared3KeysActivity extends WirelessRollerCurtainsActivity {

}
