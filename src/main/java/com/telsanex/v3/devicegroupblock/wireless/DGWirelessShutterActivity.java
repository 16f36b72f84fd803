/*
 * Group version of the wireless shutter screen, inheriting all of its behavior unchanged.
 */
package com.telsanex.v3.devicegroupblock.wireless;

import com.telsanex.v3.deviceblock.wireless.WirelessShutterActivity;

public class DGWirelessShutterActivity extends WirelessShutterActivity {

}
