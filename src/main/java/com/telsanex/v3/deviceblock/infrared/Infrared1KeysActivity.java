/*
 * Inherits all behaviour from the wireless one-key block screen, adding nothing.
 */
package com.telsanex.v3.deviceblock.infrared;

import com.telsanex.v3.deviceblock.wireless.Wireless1KeysActivity;

public class Infrared1KeysActivity extends Wireless1KeysActivity {

}
